/*
 * Base activity that fixes the startup order. onCreate sets the layout from getLayoutId,
 * optionally extends it behind the status bar, then calls initView before initData, so subclasses
 * can count on their views existing when data loading starts. It also owns a lazily built,
 * non-cancelable WaitDialog shown and hidden through showDialog and hideDialog, and a main-thread
 * Handler behind postDelayed. onDestroy hides the dialog and clears all pending Handler callbacks
 * before the activity goes away.
 */
package where.look.findmap.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import where.look.findmap.Base.action.BundleAction;
import where.look.findmap.Listener.ToastAction;
import where.look.findmap.ui.dialog.WaitDialog;

/**
 * Activity 基类：加载布局，依次调用 initView、initData，并管理一个加载对话框
 */
public abstract class MyActivity extends AppCompatActivity
        implements View.OnClickListener, ToastAction, BundleAction {

    /** 主线程 Handler，供 postDelayed 使用，界面销毁时清空 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 加载对话框，第一次 showDialog 时创建 */
    private BaseDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so that findViewById calls there find the views.
        setContentView(getLayoutId());
        // 状态栏关闭时布局延伸到状态栏后面，否则布局位于状态栏之下
        if (!isStatusBarEnabled()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        initView(savedInstanceState);
        initData();
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 查找控件、设置监听 */
    protected abstract void initView(Bundle savedInstanceState);

    /** 加载数据 */
    protected abstract void initData();

    /**
     * 布局是否位于状态栏之下
     */
    public boolean isStatusBarEnabled() {
        // A subclass returns false to draw behind the status bar; onCreate checks this only once.
        return true;
    }

    /**
     * 给多个控件设置本界面为点击监听
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Each view gets this activity as its listener, so all clicks land in onClick and are
            // told apart by comparing the view.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // 子类按需处理点击
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public MyActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        // Returns null when the launching Intent carried no extras.
        return getIntent().getExtras();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        if (mDialog == null) {
            // Built once and kept for later calls. setCancelable(false) stops the back key and
            // outside touches from closing it, so only hideDialog closes it.
            mDialog = new WaitDialog.Builder(this).setCancelable(false).create();
        }
        // Because of the isShowing check, calling showDialog again while the dialog is up does
        // nothing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 延迟执行（主线程）
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog window from staying attached to an activity that is being
        // destroyed.
        hideDialog();
        // A null token removes every callback and message, so runnables posted through postDelayed
        // never run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
