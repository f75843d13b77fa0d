/*
 * Checks the stored SubPay flag. When it is not true, it opens the subscribe screen with type 2
 * and returns false, so callers can gate a paid feature on the result.
 */
package where.look.findmap.widget;

import android.app.Activity;
import android.content.Intent;

import where.look.findmap.ui.activity.Activity_subscribe;

/**
 * 会员检查：付费功能入口调用
 */
public class PayUtilsWeChat {

    /**
     * 已订阅返回 true；否则打开订阅界面（套餐 2）并返回 false
     */
    public static boolean Is(Activity activity) {
        // The flag defaults to false when it has never been saved.
        if ((Boolean) XPreferenceUtil.getPreference(activity, "SubPay", false)) {
            return true;
        }
        Intent intent = new Intent(activity, Activity_subscribe.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        return false;
    }
}
