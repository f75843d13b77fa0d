/*
 * Feedback form with phone, email and description fields, a live character counter and a commit
 * button. The title bar's left action closes the screen, and the three inputs and the button are
 * registered with InputTextHelper. Committing hides the soft keyboard and shows the base
 * activity's progress dialog. After 2500 ms that dialog is hidden and Trial_dialog_view is shown.
 */
package where.look.findmap.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.ui.dialog.Trial_dialog_view;
import where.look.findmap.widget.InputTextHelper;

/**
 * 反馈
 */
public class Activity_feedback extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_facebook;
    }

    private EditText trail_phone_tv;
    private EditText trail_email_tv;
    private TextView btn_commit;
    private TextView text_num;
    private EditText edit_miaos;

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar title_fb = findViewById(R.id.title_fb);
        title_fb.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        trail_phone_tv = findViewById(R.id.trail_phone_tv);
        trail_email_tv = findViewById(R.id.trail_email_tv);
        btn_commit = findViewById(R.id.btn_commit);
        text_num = findViewById(R.id.text_num);
        edit_miaos = findViewById(R.id.edit_miaos);

        // build() is called only after every field and the main button have been given to the
        // helper.
        InputTextHelper.with(this)
                .addView(trail_phone_tv)
                .addView(trail_email_tv)
                .addView(edit_miaos)
                .setMain(btn_commit)
                .build();

        setOnClickListener(btn_commit);
        edit_miaos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the description's current length. For example, 42 characters gives
                // "42/100 字". The counter only displays the number and does not cut the text.
                text_num.setText(s.length() + "/100 字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == btn_commit) {
            // The toast does not return, so the keyboard hiding, dialog and delayed result below
            // run whatever the length is.
            if (edit_miaos.length() <= 100) {
                ToastUtils.show("请您描述问题完整。");
            }
            // getCurrentFocus returns null when no view has focus, and isActive confirms the input
            // method is serving that view before it is hidden.
            View focusView = getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive(focusView)) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            showDialog();
            // The Handler posts to the UI thread's looper, so after 2500 ms the result dialog is
            // shown and the progress dialog closed on that thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Trial_dialog_view.showhiht(getActivity());
                    hideDialog();
                }
            }, 2500);

        }
    }
}
