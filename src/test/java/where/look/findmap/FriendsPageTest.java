/*
 * Robolectric tests of the friends page on the main screen, with the screen height set to 900dp.
 * open() registers and logs in a user, names them on the server, adds two friends and waits until
 * the list shows three rows, the user first. It sets the main and list fields that the helpers
 * share. more() taps a row's settings button and, given an option id, taps that option in the
 * dialog. The tests drive rename, delete, track, navigation, places, the entry buttons and login.
 * They check the rows, dialogs and toasts, and also the server's own data.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import com.local.wiki.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import where.look.findmap.ui.activity.Activity_News;
import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.activity.activity_sos;
import where.look.findmap.ui.activity.login_activity;
import where.look.findmap.ui.fragment.FollowFragment;
import where.look.findmap.ui.fragment.LocalFragment;
import where.look.findmap.widget.XPreferenceUtil;

/** The friends page: the user and the friends, their settings, tracks, places and the entries. */
@Config(qualifiers = "h900dp")
public class FriendsPageTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView list;

    /** The friends page of a user called 我 with the friends 妈妈 and 爸爸. */
    private String open(String me) {
        loggedIn(me);
        post("update_user", "tel", me, "name", "我");
        // Each friend number is the user's number with 1 or 2 appended, so each test's data stays
        // separate through its own user number.
        befriend(me, me + "1", "妈妈");
        befriend(me, me + "2", "爸爸");
        main = openMain();
        list = page(main, FollowFragment.class).getView().findViewById(R.id.follow_recy);
        // Rows appear only after the server replies, so the list is polled until the user and both
        // friends are laid out.
        waitFor(() -> list.getChildCount() == 3);
        return me;
    }

    private String name(int row) {
        // getChildAt counts laid-out child views, not adapter positions; the two match only while
        // every row is on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.titile_name)).getText().toString();
    }

    /** Opens a row's settings and picks one of them. */
    private void more(int row, int option) {
        click(list.getChildAt(row).findViewById(R.id.btn_more));
        // Option 0 means only tap the settings button and leave whatever dialog it opens to the
        // caller.
        if (option != 0) {
            click(ShadowDialog.getLatestDialog().findViewById(option));
        }
    }

    @Test
    public void listsTheUserFirstThenTheFriends() {
        open("861390000008");
        assertEquals("我", name(0));
        assertEquals("妈妈", name(1));
        assertEquals("爸爸", name(2));
    }

    @Test
    public void renamesTheUserButNotToNothing() {
        String me = open("861390000009");
        // The test expects the user's own row to open the name dialog directly, without the
        // settings menu.
        more(0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming while the field is still empty must only show the empty-name toast.
        click(dialog.findViewById(R.id.dialog_name_confirm));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_name_et)).setText("小明");
        click(dialog.findViewById(R.id.dialog_name_confirm));
        waitFor(() -> "小明".equals(name(0)));
        // The new name is checked on the server as well as on screen.
        assertEquals("小明", ((JSONObject) post("get_user", "tel", me)).optString("name"));
    }

    @Test
    public void renamesThenDeletesAFriend() throws Exception {
        String me = open("861390000010");
        more(1, R.id.more_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_name_et)).setText("老妈");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_name_confirm));
        waitFor(() -> "老妈".equals(name(1)));

        // Delete is expected to act at once: the list drops to two rows, and the server keeps only
        // the other friend.
        more(1, R.id.more_delete);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("爸爸", name(1));
        JSONArray friends = (JSONArray) post("get_friend", "tel", me);
        assertEquals(1, friends.length());
        assertEquals("爸爸", friends.getJSONObject(0).getString("friend_name"));
    }

    @Test
    public void historyTrackKeepsPointsAnHourApart() {
        String friend = "8613900000111";
        // Rounds the fixed instant down to a multiple of 86,400,000 ms and adds 12 hours, so the
        // stored times do not depend on when the test runs.
        long noon = 1_780_000_000_000L - 1_780_000_000_000L % 86_400_000L + 12 * 3_600_000L;
        // the last point is two whole days after the second
        long[] times = {noon, noon + 2 * 3_600_000L, noon + 2 * 3_600_000L + 600_000L, noon + 50 * 3_600_000L};
        try {
            for (long t : times) {
                // The server stamps each location with the clock it is given; t is a fresh
                // variable in each iteration, so the lambda can capture it.
                server.setClock(() -> t);
                post("send_location", "tel", friend, "a", "北京市", "x", "39.9", "y", "116.4");
            }
        } finally {
            // Restores the real clock even if a post fails, so later tests get current timestamps.
            server.setClock(System::currentTimeMillis);
        }
        open("861390000011");
        more(1, R.id.more_track);
        RecyclerView track = ShadowDialog.getLatestDialog().findViewById(R.id.track_recycler);
        // Of the four points, the one 10 minutes after noon+2h is less than an hour from the point
        // before it. The track is therefore expected to hold three points: noon, noon+2h and
        // noon+50h.
        waitFor(() -> track.getAdapter().getItemCount() == 3 && track.getChildCount() == 3);
    }

    @Test
    public void aRowTappedWhileTheListChangesOpensTheFriendItShows() {
        open("861390000016");
        View more = list.getChildAt(2).findViewById(R.id.btn_more);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // while the rows rebind they have no position: nothing opens
        adapter.notifyDataSetChanged();
        // Called directly, without click's wait and looper run, so the tap lands before the layout
        // pass that gives the rebound rows their positions back.
        more.performClick();
        assertEquals("数据解析错误，请点击下拉刷新数据", ShadowToast.getTextOfLatestToast());
        // Lets the pending layout run, so the rows have positions again before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the last friend gone before the list was told: the row above opens, and its rename lands on it
        adapter.getData().remove(2);
        // The data now holds two items while the view still shows three. The tapped row's position
        // 2 is past the end, and the test expects the app to fall back to the entry at position 1.
        click(more);
        Dialog settings = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.more_rename));
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_name_et);
        assertEquals("妈妈", name.getText().toString());
        name.setText("老妈");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_name_confirm));
        waitFor(() -> "老妈".equals(name(1)));
    }

    @Test
    public void bannerCountsDownUntilThePageCloses() {
        loggedIn("861390000017");
        // Built here instead of with openMain, so the controller can pause, stop and destroy the
        // activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Banner<?, ?> banner = page(controller.get(), FollowFragment.class).getView().findViewById(R.id.banner);
        // Takes the adapter's private Handler by reflection, so its queued ticks can be checked
        // after the page closes.
        Handler ticks = ReflectionHelpers.getField(banner.getAdapter(), "handler");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TextView time = banner.findViewById(R.id.timeview);
        // The countdown must read hh:mm:ss with 23 or 24 hours; on failure the shown text is the
        // assertion message.
        assertTrue(time.getText().toString(), time.getText().toString().matches("2[34]:\\d\\d:\\d\\d"));
        controller.pause().stop().destroy();
        // After destroy, no message with what 0 may remain queued, or the countdown would go on
        // ticking with no page.
        assertFalse(ticks.hasMessages(0));
    }

    @Test
    public void navigationWithoutAMapAppSaysSo() {
        open("861390000012");
        more(1, R.id.more_navigation);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gaode_btn_view));
        // On the test device no such app is installed, so choosing it must show the install hint
        // instead of navigating.
        assertEquals("请安装高德地图方可导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placesOfAFriendOpenOnThePlacesTab() {
        open("861390000013");
        more(2, R.id.more_place);
        // Item 1 of the ViewPager is the places tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        View places = page(main, LocalFragment.class).getView();
        // The places page's title has to switch to the friend chosen from row 2.
        waitFor(() -> "爸爸".equals(((TextView) places.findViewById(R.id.titile_local)).getText().toString()));
    }

    @Test
    public void sosAndMessagesEntriesOpenTheirScreens() {
        open("861390000014");
        View page = page(main, FollowFragment.class).getView();
        click(page.findViewById(R.id.news_entry));
        next(main, Activity_News.class);
        click(page.findViewById(R.id.sos_entry));
        next(main, activity_sos.class);
        // The same entry is tapped a second time, and this time the subscription screen is
        // expected instead of the SOS screen.
        click(page.findViewById(R.id.sos_entry));
        next(main, Activity_subscribe.class);
    }

    @Test
    public void loginRestoresMembershipOfAPaidOrder() throws Exception {
        // user() registers the number without saving it on the device, so the login has to happen
        // through the screen.
        String me = user("8613900000015");
        post("createOrder", "tel", me, "outTradeNo", "order15", "body", "终身卡", "totalFee", "19800", "type", "1");
        // The order is paid before the login, so the app has to discover it while logging in.
        server.markPaid("order15");
        login_activity login = Robolectric.buildActivity(login_activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_safe_phone)).setText("13900000015");
        click(login.findViewById(R.id.cv_register_countdown));
        // Polls until the app has saved the send-code reply under "code_login", which means the
        // request has finished.
        waitFor(() -> !((String) XPreferenceUtil.getPreference(app, "code_login", "")).isEmpty());
        ((EditText) login.findViewById(R.id.et_safe_code)).setText(server.textedCode(me));
        click(login.findViewById(R.id.btn_register_commit));
        // Login must store "SubPay" as true because of the paid order; the screen is then expected
        // to be finishing.
        waitFor(() -> (Boolean) XPreferenceUtil.getPreference(app, "SubPay", false));
        assertTrue(login.isFinishing());
    }
}
