/*
 * Robolectric tests of where the splash screen leads and of the guide. launch() runs the splash
 * with its permissions granted and its clock moved 4 s ahead, and next() asserts which screen it
 * started. The route follows the saved "onac" flag and phone: no "onac" leads to the guide, "onac"
 * false without a phone leads to login, and a saved phone leads to the main screen. The last test
 * checks that the splash releases its MediaPlayer on destroy.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import where.look.findmap.ui.activity.Activity_Load;
import where.look.findmap.ui.activity.GuideActivity;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.activity.login_activity;
import where.look.findmap.widget.XPreferenceUtil;

/** Where the splash screen leads, and the guide's way on. */
public class LaunchTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchShowsTheGuideOnce() {
        next(launch(), GuideActivity.class);
        // Reading false against a default of true shows that the guide route actually wrote "onac"
        // as false, so the next launch skips the guide.
        assertEquals(false, XPreferenceUtil.getPreference(app, "onac", true));
    }

    @Test
    public void withoutSavedPhoneGoesToLogin() {
        // Stored as false here so the launch takes the login route instead of the guide.
        XPreferenceUtil.savePreference(app, "onac", false);
        next(launch(), login_activity.class);
    }

    @Test
    public void withSavedPhoneGoesToMain() {
        XPreferenceUtil.savePreference(app, "onac", false);
        XPreferenceUtil.savePreference(app, "user_phone", "8613900000001");
        next(launch(), MainActivity.class);
    }

    @Test
    public void guideEndsInLogin() {
        GuideActivity guide = next(launch(), GuideActivity.class);
        click(guide.findViewById(com.local.wiki.R.id.btn_guide_complete));
        next(guide, login_activity.class);
        // Finishing the guide keeps it out of the back stack once login opens.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashReleasesItsVideoWhenItCloses() {
        ActivityController<Activity_Load> splash = Robolectric.buildActivity(Activity_Load.class).setup();
        // Reads the splash's private player field by reflection, since the activity does not
        // expose it.
        MediaPlayer player = ReflectionHelpers.getField(splash.get(), "player");
        splash.pause().stop().destroy();
        // END is the MediaPlayer state after release(), so this proves that destroy released the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
