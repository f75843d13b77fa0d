package where.look.findmap;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import where.look.findmap.ui.activity.Activity_News;
import where.look.findmap.ui.activity.activity_sos;

/** SOS texts, and the messages screen with its new marks. */
public class SosTest extends AppTest {

    @Test
    public void sosReachesTheContact() {
        String me = loggedIn("8613900000050");
        befriend(me, user("8613900000051"), "孙七");
        activity_sos sos = Robolectric.buildActivity(activity_sos.class).setup().get();
        RecyclerView contacts = sos.findViewById(R.id.sos_recy);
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
        number.setText("1390000005");
        click(dialog.findViewById(R.id.confirm_btn));
        assertEquals("您输入的手机号不正确!", ShadowToast.getTextOfLatestToast());

        number.setText("13900000053");
        click(dialog.findViewById(R.id.confirm_btn));
        waitFor(() -> !dialog.isShowing());
        assertEquals(true, post("get_msg", "tel", "8613900000053").toString().contains("8613900000052 向您发出紧急求助"));
    }

    @Test
    public void messagesStayNewUntilMarkedRead() {
        String me = loggedIn("8613900000060");
        post("send_sms", "tel", me, "type", "3", "friend_tel", "8613900000061", "friend_name", "周八");
        post("send_sms", "tel", me, "type", "3", "friend_tel", "8613900000062", "friend_name", "吴九");
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.news_recy);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_hind).getVisibility());

        click(news.findViewById(R.id.bioajiread));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_hind).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.new_hind).getVisibility());
    }
}
