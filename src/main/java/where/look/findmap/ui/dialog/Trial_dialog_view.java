/*
 * Shows a centered hint dialog with a fixed title and message. The two public methods only choose
 * the text; the shared helper fills the layout and closes the dialog when its close view is
 * tapped.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.local.wiki.R;

/**
 * 简单提示框：反馈已提交、联系客服。
 */
public class Trial_dialog_view {

    /**
     * 反馈提交后的提示
     */
    public static void showhiht(Activity activity) {
        showHint(activity, "反馈已提交", "感谢您的反馈，我们会尽快处理");
    }

    /**
     * 客服提示
     */
    public static void showFail(Activity activity) {
        showHint(activity, "联系客服", "客服工作时间 9:00-18:00，请在公众号内留言");
    }

    private static void showHint(Activity activity, String title, String content) {
        Dialog dialog = Dialog_Place_View.showCentered(activity, R.layout.dialog_trial_hint);
        TextView title_tv = dialog.findViewById(R.id.trial_title);
        TextView content_tv = dialog.findViewById(R.id.trial_content);
        title_tv.setText(title);
        content_tv.setText(content);
        // The lambda captures this dialog instance, so each tap dismisses only the dialog it was
        // set on.
        dialog.findViewById(R.id.trial_close).setOnClickListener(v -> dialog.dismiss());
    }
}
