package where.look.findmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;
import where.look.findmap.ui.activity.Activity_Load;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.fragment.LocalFragment;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * Base of the app's tests: one stand-in server per Robolectric sandbox, started before the app's
 * classes read its address, and the few steps that many tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so all tests in one Robolectric sandbox share one server; each sandbox has its own
     * copy.
     */
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0);
            String base = "http://127.0.0.1:" + server.port();
            // Set only on the first start: later tests find the same server and the properties
            // already set.
            System.setProperty("findmap.host", base + "/dw");
            System.setProperty("findmap.order_host", base + "/dw");
            System.setProperty("findmap.config_url", base + "/config/w.json");
        }
        // Robolectric's MediaPlayer plays no real media: it is told the splash video's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Runs the main looper until done holds: replies arrive from OkHttp threads (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the main-thread work queued so far, which includes replies handed over from the
            // OkHttp threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is tested once more after each idle before the deadline fails the
            // test.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short real pause lets the background threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks guarded by Utils.isFastClick need 800 ms of wall time since the last one. */
    protected static void click(View view) {
        try {
            // 850 ms leaves 50 ms of margin over the 800 ms guard.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app from its launcher: the splash, its permission request allowed, then the clock past it. */
    protected static Activity_Load launch() {
        Activity_Load splash = Robolectric.buildActivity(Activity_Load.class).setup().get();
        // The splash must have asked for permissions by now, or request is null and this fails.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric doesn't deliver the result itself, so it is handed to the splash directly.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Moves the main looper's clock 4 s on, past the splash's delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes the next started intent off the queue; a second call sees the one after
        // it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A form post straight to the stand-in server, for a test's own setup; returns data. */
    protected static Object post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments come in key, value pairs; only values are URL-encoded, and an odd count
            // throws.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/dw/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // null when the reply has no data.
                return reply.opt("data");
            }
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered with the server through a login code. */
    protected static String user(String tel) {
        post("send_sms", "tel", tel, "type", "1");
        // The login code the server recorded for this number in the step above.
        post("add_user", "tel", tel, "code", server.textedCode(tel), "type", "1");
        return tel;
    }

    /** A user registered with the server and logged in on this device. */
    protected static String loggedIn(String tel) {
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "user_phone", user(tel));
        return tel;
    }

    /** tel follows friendTel under name, confirmed with the code the friend was sent. */
    protected static void befriend(String tel, String friendTel, String name) {
        post("send_sms", "tel", tel, "friend_tel", friendTel, "type", "2");
        post("add_friend", "tel", tel, "friend_tel", friendTel, "code", server.textedCode(tel + " " + friendTel),
                "name", tel, "friend_name", name);
    }

    /**
     * The main screen of a fresh process: the friend the places page shows is a static that a
     * process starts at 0; and that page loads only 800 ms of wall time after its last load.
     */
    protected static MainActivity openMain() {
        // Reset by hand, since the static outlives each test in the sandbox.
        LocalFragment.positon_view = 0;
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen and closes it before the server answers; returns what RxJava caught from the late replies. */
    protected static List<Throwable> closedBeforeItsReplies(Class<? extends Activity> type) throws InterruptedException {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Thread.sleep(850);  // the places page loads only 800 ms after its last load
            synchronized (server) {  // the server answers under this lock: its replies wait until the screen is gone
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().stop().destroy();
            }
            // A second for the held replies to arrive after the screen is gone.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            return errors;
        } finally {
            // Cleared even on failure, so later tests get RxJava's default error handling.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** The page of the given type that MainActivity (or another paged screen) hosts. */
    protected static <F extends Fragment> F page(FragmentActivity main, Class<F> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
