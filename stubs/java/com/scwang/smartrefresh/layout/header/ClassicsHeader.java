// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served by the registry): the classic
// "下拉刷新" header, optionally with the last refresh time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setEnableLastTime(true);
    }

    /** Shows or hides the "上次更新" line under the pull hint. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        // Time stays fixed; the library's header updates it.
        setText(enable ? "下拉刷新\n上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()) : "下拉刷新");
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
