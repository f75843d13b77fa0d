/*
 * Shows a centered two-choice dialog and passes the user's choice to the given callback.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.local.wiki.R;

import where.look.findmap.Listener.OnPaycancelInterface;

/**
 * 离开订阅页时的挽留：立即开通 → pay()，残忍离开 → cancel()。
 */
public class sub_celcel_dialog_hiht {

    public static void show(Activity activity, OnPaycancelInterface opci) {
        Dialog dialog = Dialog_Place_View.showCentered(activity, R.layout.dialog_sub_cancel);
        // Both buttons dismiss the dialog first and then call back, so it is already closed when
        // pay or cancel runs.
        dialog.findViewById(R.id.sub_cancel_pay).setOnClickListener(v -> {
            dialog.dismiss();
            opci.pay();
        });
        dialog.findViewById(R.id.sub_cancel_leave).setOnClickListener(v -> {
            dialog.dismiss();
            opci.cancel();
        });
    }
}
