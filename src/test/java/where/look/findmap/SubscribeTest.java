/*
 * Checks that ordering a plan records an unpaid order on the test server and does not set SubPay,
 * and that the WeChat pay callback activity is reachable under the class name WeChat calls. It
 * also checks that the remote configuration from FreeUtils.Sver sets each cancel_page key to 1
 * once, and that fetching it again does not give the follow page's track entry a second free use.
 * The second fetch is made to answer on the test thread by swapping the RxJava io scheduler, and
 * the swap is undone afterwards.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;

import com.local.wiki.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.fragment.FollowFragment;
import where.look.findmap.widget.FreeUtils;
import where.look.findmap.widget.XPreferenceUtil;
import where.look.findmap.wxapi.WXPayEntryActivity;

/** Ordering a plan (the billing stand-in answers unpaid) and the remote trial configuration. */
public class SubscribeTest extends AppTest {

    /**
     * The application is read once per test instance and used for intents and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOrderedPlanStaysUnpaid() throws Exception {
        String me = loggedIn("8613900000070");
        // Plan type 2, whose order the server records with a total_fee of 10800.
        Intent quarter = new Intent(app, Activity_subscribe.class).putExtra("type", 2);
        Activity_subscribe subscribe = Robolectric.buildActivity(Activity_subscribe.class, quarter).setup().get();
        ((CheckBox) subscribe.findViewById(R.id.checkbox_sub)).setChecked(true);
        click(subscribe.findViewById(R.id.btn_sub_commit));
        // The order is created before the app finds no WeChat, so the toast marks the point where
        // the order can be read back.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = ((JSONObject) post("get_user", "tel", me)).getJSONArray("order").getJSONObject(0);
        assertEquals(10800, order.getInt("total_fee"));
        // A null trade_state means no payment was recorded for the order.
        assertEquals(true, order.isNull("trade_state"));

        // The pay broadcast closes the screen and returns to MainActivity, yet SubPay stays false
        // because nothing was paid.
        subscribe.sendBroadcast(new Intent("com.local.pay"));
        waitFor(subscribe::isFinishing);
        next(subscribe, MainActivity.class);
        assertEquals(false, XPreferenceUtil.getPreference(app, "SubPay", false));

        // WeChat reports the payment to <package>.wxapi.WXPayEntryActivity
        ResolveInfo payEntry = app.getPackageManager().resolveActivity(
                new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity"), 0);
        // A differing targetActivity shows the name WeChat calls is an activity-alias in the
        // manifest, pointing at WXPayEntryActivity.
        assertEquals(WXPayEntryActivity.class.getName(), payEntry.activityInfo.targetActivity);
    }

    @Test
    public void remoteConfigFreesEachFirstUseOnce() {
        FreeUtils.Sver(app);
        // The reply is asynchronous; once one key is set, the remaining keys are checked without
        // waiting.
        waitFor(() -> (Integer) XPreferenceUtil.getPreference(app, "cancel_page_add_localfragment", 0) == 1);
        for (String key : new String[]{"cancel_page_trial", "cancel_page_add_username", "cancel_page_fooler_frieng", "cancel_page_SoS_Float",
                "cancel_page_myselfejilu"}) {
            assertEquals(key, 1, XPreferenceUtil.getPreference(app, key, 0));
        }

        loggedIn("8613900000071");
        MainActivity main = openMain();
        View track = page(main, FollowFragment.class).getView().findViewById(R.id.track_entry);
        click(track);
        // The first use of the track entry is free, so it shows a dialog instead of the subscribe
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the same config fetched again, as at the next start; its reply comes on this thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            FreeUtils.Sver(app);
        } finally {
            RxJavaPlugins.reset();
        }
        // The refetched config must not free the entry again, so this click leads to the subscribe
        // screen.
        click(track);
        next(main, Activity_subscribe.class);
    }
}
