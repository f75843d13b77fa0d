/*
 * Robolectric tests of the "mine" page on the main screen, and of the feedback screen. Each test
 * opens the page, clicks an entry with click, and then checks the latest dialog, toast, clipboard,
 * started activity or saved preferences. mine() reaches the page by moving the ViewPager to its
 * last item and then finding the AccountFragment among the activity's fragments.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.local.wiki.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.os.Looper;

import where.look.findmap.ui.activity.Activity_feedback;
import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.activity.login_activity;
import where.look.findmap.ui.fragment.AccountFragment;
import where.look.findmap.widget.XPreferenceUtil;

/** The "mine" page: agreement, share, official account, logout, customer service; and feedback. */
public class AccountTest extends AppTest {

    @Test
    public void agreementDialogShowsTheAgreementFile() throws Exception {
        MainActivity main = openMain();
        click(mine(main).findViewById(R.id.Agreement_rela));

        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webview);
        // Checks two things: the URL the WebView was told to load, and that the asset itself opens
        // and contains the agreement text.
        assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = main.getAssets().open("agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("协议"));
        }
    }

    @Test
    public void shareWithoutWeChatReportsAnError() {
        click(mine().findViewById(R.id.share_app));
        ViewGroup platforms = ShadowDialog.getLatestDialog().findViewById(R.id.share_platforms);
        // Taps the first platform in the share dialog; the test expects the failure path and its
        // error toast.
        click(platforms.getChildAt(0));
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialAccountIsCopied() {
        MainActivity main = openMain();
        click(mine(main).findViewById(R.id.rela_wechao_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_copy_open));
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // Reads back the first clip item to prove that the copy button put the account name on the
        // clipboard.
        assertEquals("位查查", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制公众号，请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = openMain();
        // A saved phone number marks the session as logged in, and logout has to remove it.
        XPreferenceUtil.savePreference(main, "user_phone", "8613900000004");
        click(mine(main).findViewById(R.id.phone_rela));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // next fails the test unless the activity started last from main is login_activity.
        next(main, login_activity.class);
        assertEquals("", XPreferenceUtil.getPreference(main, "user_phone", ""));
        // Reading false against a default of true proves that "onac" was stored as false after
        // logout, not just removed. The phone check above, with its empty default, passes whether
        // the key is gone or blank.
        assertEquals(false, XPreferenceUtil.getPreference(main, "onac", true));
    }

    @Test
    public void customerServiceHintShows() {
        click(mine().findViewById(R.id.customer_rela));
        assertEquals("联系客服", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.trial_title)).getText().toString());
    }

    /** The "mine" page, the last tab of the main screen. */
    private static View mine(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // Selects the last item before page() searches the activity's attached fragments for
        // AccountFragment.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        return page(main, AccountFragment.class).getView();
    }

    private static View mine() {
        return mine(openMain());
    }

    @Test
    public void feedbackIsAcknowledged() {
        Activity_feedback feedback = Robolectric.buildActivity(Activity_feedback.class).setup().get();
        TextView commit = feedback.findViewById(R.id.btn_commit);
        ((EditText) feedback.findViewById(R.id.trail_phone_tv)).setText("13900000003");
        ((EditText) feedback.findViewById(R.id.trail_email_tv)).setText("a@b.cn");
        // Phone and email alone leave the submit button disabled; entering the description enables
        // it.
        assertEquals(false, commit.isEnabled());
        ((EditText) feedback.findViewById(R.id.edit_miaos)).setText("定位不准");
        assertTrue(commit.isEnabled());

        click(commit);
        // Moves the main looper's clock forward 2.6 s, so that tasks posted with a delay after
        // submit can run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("反馈已提交", ((TextView) hint.findViewById(R.id.trial_title)).getText().toString());
    }
}
