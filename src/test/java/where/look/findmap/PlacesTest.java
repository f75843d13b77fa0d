/*
 * Exercises the places page of MainActivity (LocalFragment), the place panel of LocalActivity, the
 * place search and LocationService's arrival reports, with the data seeded straight into the test
 * server through AppTest's post helper. Each tip carries a title (de), an address (a), latitude x,
 * longitude y, a radius-like f and a type: the tests show type 0 in text_title1, type 2 in
 * text_title3 and type 3 in the recycler list. After acting on the screens, the tests read tips
 * and messages back from the server with get_tip and get_msg. Because loading is asynchronous,
 * every check on the page runs inside waitFor.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.view.WindowManagerGlobal;

import server.StubServer;
import where.look.findmap.ui.Float.FloatLayout;
import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.LocalActivity;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.activity.activity_search;
import where.look.findmap.ui.fragment.LocalFragment;
import where.look.findmap.ui.server.LocationService;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.XPreferenceUtil;

/** A friend's safe places: listed, added through the place search, and watched as they move. */
public class PlacesTest extends AppTest {

    @Test
    public void placesOfTheFriendAreListed() {
        // Tips are posted before the page opens, so the first load of the page already has to show
        // both of them.
        String me = loggedIn("8613900000030");
        befriend(me, "8613900000031", "李四");
        post("add_tip", "tel", me, "friend_tel", "8613900000031", "de", "家", "a", "北京市东城区", "x", "39.9", "y", "116.4", "f", "200", "type", "0");
        post("add_tip", "tel", me, "friend_tel", "8613900000031", "de", "公园", "a", "北京市西城区", "x", "39.93", "y", "116.38", "f", "500", "type", "3");
        // The friend's name goes in titile_local, the type 0 tip in the header slot, and the type
        // 3 tip in the list.
        View page = page(openMain(), LocalFragment.class).getView();

        waitFor(() -> "家".equals(text(page, R.id.text_title1)));
        assertEquals("李四", text(page, R.id.titile_local));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> "公园".equals(text(list, R.id.text_title)));
    }

    @Test
    public void aCustomPlaceIsEdited() throws Exception {
        String me = loggedIn("8613900000039");
        befriend(me, "8613900000040", "丙");
        post("add_tip", "tel", me, "friend_tel", "8613900000040", "de", "公园", "a", "北京市", "x", "39.93", "y", "116.38", "f", "500", "type", "3");
        MainActivity main = openMain();
        RecyclerView list = page(main, LocalFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> "公园".equals(text(list, R.id.text_title)));
        // The list row's edit button opens LocalActivity; its panel is looked up through the
        // window list because it is not in the activity's own view tree.
        click(list.findViewById(R.id.add_adrees));
        next(main, LocalActivity.class);
        ((EditText) panel().findViewById(R.id.addree_de)).setText("湖边");
        click(panel().findViewById(R.id.btn_cofire));
        waitFor(() -> "湖边".equals(text(list, R.id.text_title)));
        // Only the title was changed, so the server must still hold the old latitude 39.93 next to
        // the new title.
        JSONObject tip = ((JSONArray) post("get_tip", "tel", me, "friend_tel", "8613900000040")).getJSONObject(0);
        assertEquals("湖边", tip.getString("de"));
        assertEquals("39.93", tip.getString("x"));

        // with the server out of reach the wait dialog still closes
        click(list.findViewById(R.id.add_adrees));
        next(main, LocalActivity.class);
        // The port is kept so the server can be restarted at the same address, the one the app is
        // already set to call, however the steps below end.
        int port = server.port();
        server.stop();
        try {
            click(panel().findViewById(R.id.btn_cofire));
            // Taken straight after the click, so this is the wait dialog of this save and not an
            // earlier one.
            Dialog wait = ShadowDialog.getLatestDialog();
            waitFor(() -> !wait.isShowing());
            assertEquals("地点修改失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server = StubServer.start(port);
        }
    }

    @Test
    public void onlyMembersSwitchFriendsAndSeeTheirPlaces() throws Exception {
        String me = loggedIn("8613900000036");
        befriend(me, "8613900000037", "甲");
        befriend(me, "8613900000038", "乙");
        post("add_tip", "tel", me, "friend_tel", "8613900000037", "de", "家", "a", "北京市", "x", "39.9", "y", "116.4", "f", "500", "type", "0");
        post("add_tip", "tel", me, "friend_tel", "8613900000038", "de", "公司", "a", "北京市", "x", "39.9", "y", "116.4", "f", "500", "type", "2");
        MainActivity main = openMain();
        View page = page(main, LocalFragment.class).getView();
        // With two friends, the first befriended (甲) is the one shown at start.
        waitFor(() -> "甲".equals(text(page, R.id.titile_local)) && "家".equals(text(page, R.id.text_title1)));
        // Without SubPay the friend switcher opens the subscribe screen instead of the friend
        // list.
        click(page.findViewById(R.id.seletor_btn_view));
        next(main, Activity_subscribe.class);

        XPreferenceUtil.savePreference(main, "SubPay", true);
        // 甲 already has a home, so the home button asks LocalActivity to edit (ApiType 1).
        click(page.findViewById(R.id.add_adrees1));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("ApiType", -1));
        click(page.findViewById(R.id.seletor_btn_view));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of the popup is the second friend, 乙.
        click(((RecyclerView) popup.getContentView().findViewById(R.id.popup_recycler)).getChildAt(1));
        waitFor(() -> "乙".equals(text(page, R.id.titile_local)) && "公司".equals(text(page, R.id.text_title3)));
        // 乙 has no home: it is added, and 甲's stays as it is
        click(page.findViewById(R.id.add_adrees1));
        // For 乙 the default ApiType 0 and no id mean a new place, leaving 甲's home untouched.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(0, home.getIntExtra("ApiType", 0));
        assertNull(home.getStringExtra("id"));

        // 乙 removed elsewhere: the reload falls back to the first friend
        post("del_friend", "tel", me, "friend_tel", "8613900000038");
        Thread.sleep(850);
        // The broadcast is limited to the app's own package; follo_type 1 makes the page reload
        // its friends, and since 乙 is gone it shows 甲.
        main.sendBroadcast(new Intent("com.local.wiki").setPackage(main.getPackageName()).putExtra("follo_type", 1));
        waitFor(() -> "甲".equals(text(page, R.id.titile_local)));
    }

    @Test
    public void aPlaceFoundBySearchIsSavedForTheFriend() throws Exception {
        String me = loggedIn("8613900000032");
        befriend(me, "8613900000033", "王五");
        MainActivity main = openMain();
        View page = page(main, LocalFragment.class).getView();
        // The button exists only once the page has loaded, so it is waited for before the click.
        waitFor(() -> page.findViewById(R.id.add_adrees1) != null);
        click(page.findViewById(R.id.add_adrees1));
        LocalActivity local = next(main, LocalActivity.class);

        click(local.findViewById(R.id.local_search_btn));
        ShadowActivity.IntentForResult request = shadowOf(local).getNextStartedActivityForResult();
        // Robolectric does not launch the started activity, so the test builds the search screen
        // from the captured intent and later hands its result back by hand.
        activity_search search = Robolectric.buildActivity(activity_search.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.dialog_search_et)).setText("天安门");
        RecyclerView tips = search.findViewById(R.id.serach_recycl);
        // The tip list in the search stub answers on a later main-looper task, so the rows appear
        // only after waiting.
        waitFor(() -> tips.getChildCount() > 0);
        // the bus-line tip has no point to pick
        assertEquals(1, tips.getAdapter().getItemCount());
        tips.getChildAt(0).performClick();
        shadowOf(local).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        FloatLayout panel = panel();
        ((EditText) panel.findViewById(R.id.addree_de)).setText("家");
        click(panel.findViewById(R.id.btn_cofire));
        waitFor(() -> "家".equals(text(page, R.id.text_title1)));
        JSONObject tip = ((JSONArray) post("get_tip", "tel", me, "friend_tel", "8613900000033")).getJSONObject(0);
        // The panel sets no radius, so f holds 100, and x comes from the picked tip, 39.90374,
        // which lies within 0.1 of 39.9.
        assertEquals(0, tip.getInt("type"));
        assertEquals("100", tip.getString("f"));
        assertEquals(39.9, Double.parseDouble(tip.getString("x")), 0.1);
    }

    @Test
    public void aDeletedPlaceIsGone() throws Exception {
        String me = loggedIn("8613900000044");
        JSONObject tip = (JSONObject) post("add_tip", "tel", me, "friend_tel", "8613900000045", "de", "家", "a", "北京市", "x", "39.9", "y", "116.4", "f", "200", "type", "0");
        // The delete is called on the app's API class directly, and the server is polled until the
        // tip list is empty.
        new DateCommectAPI().del_tip(tip.getString("id"));
        waitFor(() -> ((JSONArray) post("get_tip", "tel", me, "friend_tel", "8613900000045")).length() == 0);
    }

    @Test
    public void repliesAfterThePlacesPageClosedAreDropped() throws Exception {
        String me = loggedIn("8613900000046");
        befriend(me, "8613900000047", "戊");
        assertEquals(List.of(), closedBeforeItsReplies(MainActivity.class));
    }

    @Test
    public void arrivingAtAndLeavingAPlaceIsReportedToItsOwner() throws Exception {
        String owner = user("8613900000034");
        String me = loggedIn("8613900000035");
        befriend(owner, me, "赵六");
        // The owner sets a type 1 place for me with f 200 around 39.9087, 116.3975.
        post("add_tip", "tel", owner, "friend_tel", me, "de", "学校", "a", "北京市", "x", "39.9087", "y", "116.3975", "f", "200", "type", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        // The first fix is far off in Shanghai; the wait for one stored location shows the service
        // is reporting before the arrival is tested.
        moveTo(31.23, 121.47);
        waitFor(() -> ((JSONArray) post("get_location", "tel", me)).length() == 1);
        // This point is 0.0001° off in both axes, about 11 m north and 8.5 m east, some 14 m in
        // all, well inside the 200 of f, so an arrival is reported.
        moveTo(39.9088, 116.3976);
        waitFor(() -> messages(owner).contains("赵六 已到达 学校"));
        moveTo(31.23, 121.47);
        waitFor(() -> messages(owner).contains("赵六 已离开 学校"));
    }

    /**
     * Advances the main looper clock by 61 seconds before each fix, so the fixes fed in are more
     * than a minute apart and any task posted for that span runs first.
     */
    private static void moveTo(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ShadowLocationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // The GPS provider is switched on before each fix so the simulated location is delivered.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.simulateLocation(location);
    }

    private static String messages(String tel) {
        return post("get_msg", "tel", tel).toString();
    }

    /** LocalActivity's bottom panel lives in a window of its own (the newest, when several are open). */
    private static FloatLayout panel() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i) instanceof FloatLayout) {
                return (FloatLayout) views.get(i);
            }
        }
        throw new AssertionError("no place panel");
    }

    /**
     * Gives null for a missing view instead of throwing, so waitFor conditions simply stay false
     * until the view exists.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
