// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served by the registry): a refresh header.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view shown above the content while pulling. */
    View getView();
}
