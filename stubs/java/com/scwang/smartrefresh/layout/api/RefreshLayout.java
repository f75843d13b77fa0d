// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served by the registry): the layout a
// header is created for; no caller needs any of its members.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
