/*
 * Drives the login screen through Robolectric against the test server held by AppTest, using its
 * click, waitFor and next helpers. It checks the local input checks by their toast text, then a
 * code login in which the test reads the texted code from the server side, and then a quick login
 * from the device's own line number. Each successful login is judged three ways: the screen
 * finishing, MainActivity starting next, and the user_phone preference holding the number with an
 * 86 prefix, although it was typed or set without one.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.local.wiki.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.activity.login_activity;
import where.look.findmap.widget.XPreferenceUtil;

/** The login screen's checks and its logins against the stand-in server. */
public class LoginTest extends AppTest {

    @Test
    public void refusesShortPhoneAndShortCode() {
        login_activity login = Robolectric.buildActivity(login_activity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_safe_phone);
        EditText code = login.findViewById(R.id.et_safe_code);
        // Seven digits is too short, while the six-digit code is well formed, so the first toast
        // can come only from the phone check.
        phone.setText("1390000");
        code.setText("123456");
        click(login.findViewById(R.id.btn_register_commit));
        assertEquals("请您输入正确的手机号!", ShadowToast.getTextOfLatestToast());

        // An eleven-digit phone with a three-digit code, so this toast comes from the code check
        // alone.
        phone.setText("13900000002");
        code.setText("123");
        click(login.findViewById(R.id.btn_register_commit));
        assertEquals("请您输入正确的验证码!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginRefusesAWrongCodeAndEntersWithTheRightOne() {
        login_activity login = Robolectric.buildActivity(login_activity.class).setup().get();
        EditText code = login.findViewById(R.id.et_safe_code);
        ((EditText) login.findViewById(R.id.et_safe_phone)).setText("13900000011");
        // Clicking the countdown requests a code; the wait below holds until code_login in the
        // preferences is no longer empty.
        click(login.findViewById(R.id.cv_register_countdown));
        waitFor(() -> !sent(login).isEmpty());
        // The server keys the texted code by the number with its 86 prefix, e.g. 13900000011
        // becomes 8613900000011.
        String right = server.textedCode("8613900000011");
        // the code reaches the phone alone, never the app
        assertNotEquals(right, sent(login));

        // Picks a six-digit code that always differs from the right one: 111111, or 222222 when
        // 111111 is the right code.
        code.setText(right.equals("111111") ? "222222" : "111111");
        click(login.findViewById(R.id.btn_register_commit));
        waitFor(() -> "验证码输入错误！".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        code.setText(right);
        click(login.findViewById(R.id.btn_register_commit));
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        assertEquals("8613900000011", XPreferenceUtil.getPreference(login, "user_phone", ""));
    }

    @Test
    public void quickLoginUsesThePhonesOwnNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the line number set before the screen is built, so quick
        // login finds 13900000012 and stores it as 8613900000012.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13900000012");
        login_activity login = Robolectric.buildActivity(login_activity.class).setup().get();
        click(login.findViewById(R.id.btn_quickLogin));
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        assertEquals("8613900000012", XPreferenceUtil.getPreference(app, "user_phone", ""));
    }

    /**
     * Defaults to an empty string, so the wait in the code login test stays false until the screen
     * has stored a value.
     */
    private static String sent(login_activity login) {
        return (String) XPreferenceUtil.getPreference(login, "code_login", "");
    }
}
