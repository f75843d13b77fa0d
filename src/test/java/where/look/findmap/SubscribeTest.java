package where.look.findmap;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.local.wiki.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.widget.FreeUtils;
import where.look.findmap.widget.XPreferenceUtil;

/** Ordering a plan (the billing stand-in answers unpaid) and the remote trial configuration. */
public class SubscribeTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOrderedPlanStaysUnpaid() throws Exception {
        String me = loggedIn("8613900000070");
        Intent quarter = new Intent(app, Activity_subscribe.class).putExtra("type", 2);
        Activity_subscribe subscribe = Robolectric.buildActivity(Activity_subscribe.class, quarter).setup().get();
        ((CheckBox) subscribe.findViewById(R.id.checkbox_sub)).setChecked(true);
        click(subscribe.findViewById(R.id.btn_sub_commit));
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = ((JSONObject) post("get_user", "tel", me)).getJSONArray("order").getJSONObject(0);
        assertEquals(10800, order.getInt("total_fee"));
        assertEquals(true, order.isNull("trade_state"));

        subscribe.sendBroadcast(new Intent("com.local.pay"));
        waitFor(subscribe::isFinishing);
        next(subscribe, MainActivity.class);
        assertEquals(false, XPreferenceUtil.getPreference(app, "SubPay", false));
    }

    @Test
    public void remoteConfigFreesTheFirstUses() {
        FreeUtils.Sver(app);
        waitFor(() -> (Integer) XPreferenceUtil.getPreference(app, "cancel_page_add_localfragment", 0) == 1);
        for (String key : new String[]{"cancel_page_trial", "cancel_page_add_username", "cancel_page_fooler_frieng", "cancel_page_SoS_Float",
                "cancel_page_myselfejilu"}) {
            assertEquals(key, 1, XPreferenceUtil.getPreference(app, key, 0));
        }
    }
}
