/*
 * Shows a dialog with the fixed account name. The copy button closes the dialog, puts the name on
 * the clipboard, then opens WeChat through its launch intent if the package is installed, or shows
 * only a toast if it is not.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

/**
 * 公众号：显示公众号名称，复制到剪贴板后打开微信。
 */
public class Dialog_wechao_Uri {

    /** 公众号名称 */
    private static final String WECHAT_ACCOUNT = "位查查";

    public static void show(Activity activity) {
        Dialog dialog = Dialog_Place_View.showCentered(activity, R.layout.dialog_wechat_uri);
        TextView name_tv = dialog.findViewById(R.id.wechat_name);
        name_tv.setText(WECHAT_ACCOUNT);
        dialog.findViewById(R.id.wechat_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.wechat_copy_open).setOnClickListener(v -> {
            dialog.dismiss();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The name is copied before the install check, so it is on the clipboard either way.
            clipboard.setPrimaryClip(ClipData.newPlainText("公众号", WECHAT_ACCOUNT));
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, which leads to the install hint.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                ToastUtils.show("已复制公众号，请先安装微信");
            } else {
                ToastUtils.show("已复制公众号，请在微信中搜索关注");
                activity.startActivity(intent);
            }
        });
    }
}
