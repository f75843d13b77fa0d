package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(false, XPreferenceUtil.getPreference(app, "onac", true));
    }

    @Test
    public void withoutSavedPhoneGoesToLogin() {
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
        assertTrue(guide.isFinishing());
    }
}
