// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served by the registry): makes the header
// every refresh layout uses by default.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
