/*
 * Enables a main view only while every registered text view has text, and disables it otherwise.
 * Callers chain with, addView and setMain, then call build. build attaches this object as a text
 * watcher to each view and sets the initial state. After that, every text change checks all views
 * again.
 */
package where.look.findmap.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextHelper implements TextWatcher {

    private final List<TextView> mViewSet = new ArrayList<>();
    /**
     * Must be set before build, since notifyChanged enables or disables it directly.
     */
    private View mMainView;

    private InputTextHelper() {
    }

    /**
     * @param activity 输入框所在的界面
     */
    public static InputTextHelper with(Activity activity) {
        return new InputTextHelper();
    }

    public InputTextHelper addView(TextView view) {
        mViewSet.add(view);
        return this;
    }

    public InputTextHelper setMain(View view) {
        mMainView = view;
        return this;
    }

    /**
     * 给每个输入框添加监听，并立即刷新主按钮状态
     */
    public InputTextHelper build() {
        for (TextView view : mViewSet) {
            // The same watcher instance serves all views, so any change checks every view, not
            // just the one that changed.
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    /**
     * 按输入框内容刷新主按钮
     */
    public void notifyChanged() {
        for (TextView view : mViewSet) {
            // The first empty view disables the main view and ends the check. With no views
            // registered the loop is skipped and the main view is enabled.
            if (view.getText().length() == 0) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}
