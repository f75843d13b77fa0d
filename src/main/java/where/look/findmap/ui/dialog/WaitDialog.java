/*
 * Builds a loading dialog from the dialog_wait layout with the toast animation style. Cancelling
 * is turned off, so the caller must dismiss it.
 */
package where.look.findmap.ui.dialog;

import android.content.Context;

import com.local.wiki.R;

import where.look.findmap.Base.BaseDialog;

/**
 * 加载对话框：一个转圈和"加载中..."，默认不可取消。
 */
public class WaitDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(ANIM_TOAST);
            setCancelable(false);
        }
    }
}
