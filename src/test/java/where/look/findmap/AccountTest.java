package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.local.wiki.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import where.look.findmap.ui.activity.Activity_feedback;
import where.look.findmap.ui.activity.MainActivity;

/** The "mine" page's agreement and the feedback screen. */
public class AccountTest extends AppTest {

    @Test
    public void agreementDialogShowsTheAgreementFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(main.findViewById(R.id.Agreement_rela));

        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webview);
        assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = main.getAssets().open("agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("协议"));
        }
    }

    @Test
    public void feedbackIsAcknowledged() {
        Activity_feedback feedback = Robolectric.buildActivity(Activity_feedback.class).setup().get();
        TextView commit = feedback.findViewById(R.id.btn_commit);
        ((EditText) feedback.findViewById(R.id.trail_phone_tv)).setText("13900000003");
        ((EditText) feedback.findViewById(R.id.trail_email_tv)).setText("a@b.cn");
        assertEquals(false, commit.isEnabled());
        ((EditText) feedback.findViewById(R.id.edit_miaos)).setText("定位不准");
        assertTrue(commit.isEnabled());

        click(commit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("反馈已提交", ((TextView) hint.findViewById(R.id.trial_title)).getText().toString());
    }
}
