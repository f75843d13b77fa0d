/*
 * Tests the SOS screen, which sends help requests to contacts, and the messages screen with its
 * new marks and coupon countdown, driving each through Robolectric. The test server, reached
 * through AppTest's post and user helpers, is both where the data is seeded and where the sent SOS
 * text is checked, under the contact's 86-prefixed number. The coupon check reads the fragment's
 * private handler to see whether a countdown tick is still queued.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import where.look.findmap.ui.activity.Activity_News;
import where.look.findmap.ui.activity.activity_sos;
import where.look.findmap.ui.fragment.CouponFragment;
import where.look.findmap.widget.XPreferenceUtil;

/** SOS texts, and the messages screen with its new marks. */
public class SosTest extends AppTest {

    @Test
    public void sosReachesTheContact() {
        String me = loggedIn("8613900000050");
        // The contact has to exist as a user on the server; user returns its number for befriend.
        befriend(me, user("8613900000051"), "孙七");
        activity_sos sos = Robolectric.buildActivity(activity_sos.class).setup().get();
        RecyclerView contacts = sos.findViewById(R.id.sos_recy);
        // Both counts are checked so the single row is bound and also laid out before Nows_send is
        // clicked.
        waitFor(() -> contacts.getAdapter().getItemCount() == 1 && contacts.getChildCount() == 1);

        click(sos.findViewById(R.id.Nows_send));
        waitFor(() -> "求助短信已发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, post("get_msg", "tel", "8613900000051").toString().contains("8613900000050 向您发出紧急求助"));
    }

    @Test
    public void sosToANumberNeedsAllItsDigits() {
        loggedIn("8613900000052");
        user("8613900000053");
        activity_sos sos = Robolectric.buildActivity(activity_sos.class).setup().get();
        waitFor(() -> sos.findViewById(R.id.add_contacts).getVisibility() == View.VISIBLE);
        click(sos.findViewById(R.id.add_contacts));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.sos_sub_et);
        // Ten digits is refused locally with a toast and the dialog stays open.
        number.setText("1390000005");
        click(dialog.findViewById(R.id.confirm_btn));
        assertEquals("您输入的手机号不正确!", ShadowToast.getTextOfLatestToast());

        // Eleven digits without the 86 prefix is accepted; the server then files the message under
        // 8613900000053.
        number.setText("13900000053");
        click(dialog.findViewById(R.id.confirm_btn));
        waitFor(() -> !dialog.isShowing());
        assertEquals(true, post("get_msg", "tel", "8613900000053").toString().contains("8613900000052 向您发出紧急求助"));
    }

    @Test
    public void messagesStayNewUntilMarkedRead() {
        String me = loggedIn("8613900000060");
        // Two messages of type 3 are seeded so the list has two rows to mark.
        post("send_sms", "tel", me, "type", "3", "friend_tel", "8613900000061", "friend_name", "周八");
        post("send_sms", "tel", me, "type", "3", "friend_tel", "8613900000062", "friend_name", "吴九");
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.news_recy);
        waitFor(() -> list.getChildCount() == 2);
        // The second row's new mark is checked before marking, so the later GONE is a change.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_hind).getVisibility());

        // The marks are asserted with no wait, so marking all read has to update the rows in the
        // same click.
        click(news.findViewById(R.id.bioajiread));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_hind).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.new_hind).getVisibility());
    }

    @Test
    public void repliesAfterTheMessagesScreenClosedAreDropped() throws Exception {
        loggedIn("8613900000064");
        assertEquals(List.of(), closedBeforeItsReplies(Activity_News.class));
    }

    @Test
    public void couponCountdownEndsAtItsDeadlineOrWithItsScreen() {
        loggedIn("8613900000065");
        // the deadline has passed (the default): the offers hide and the countdown ends
        Activity_News expired = Robolectric.buildActivity(Activity_News.class).setup().get();
        // Runs the tasks posted during setup, so any first tick has been handled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ticking(page(expired, CouponFragment.class)));

        // Stores a deadline one hour ahead, in the form 2030-01-01 13:00:00 for a start at noon,
        // so the countdown keeps a tick queued.
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "Count_down",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3_600_000L)));
        ActivityController<Activity_News> news = Robolectric.buildActivity(Activity_News.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CouponFragment coupon = page(news.get(), CouponFragment.class);
        assertTrue(ticking(coupon));
        // Destroying the screen has to remove the queued tick from the fragment's handler.
        news.pause().stop().destroy();
        assertFalse(ticking(coupon));
    }

    /**
     * The countdown is taken as running while a message with what 0 is waiting on the fragment's
     * private handler.
     */
    private static boolean ticking(CouponFragment coupon) {
        return ((Handler) ReflectionHelpers.getField(coupon, "handler")).hasMessages(0);
    }
}
