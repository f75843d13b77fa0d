// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served by the registry): only the global
// default-header setting, kept for refresh layouts to use.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;

public final class SmartRefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private SmartRefreshLayout() {}

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static DefaultRefreshHeaderCreator getDefaultRefreshHeaderCreator() {
        return sHeaderCreator;
    }
}
