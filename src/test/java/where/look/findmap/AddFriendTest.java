/*
 * Robolectric test of adding a friend from the phone's contacts. A fake contacts provider answers
 * both the contact lookup and the phone-number lookup. The test picks the contact through an
 * ACTION_PICK result and has the server text a code. It then checks that only the code texted for
 * this pair adds the friend. Friend lists are read straight from the server with post.
 */
package where.look.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.local.wiki.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import where.look.findmap.ui.activity.MainActivity;
import where.look.findmap.ui.fragment.AddFragment;
import where.look.findmap.widget.XPreferenceUtil;

/** Adding a friend from the phone's contacts, confirmed with the code the friend was sent. */
public class AddFriendTest extends AppTest {

    /** The phone's contacts: one person, 张三. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds the row in the caller's projection order. The app must therefore ask for id
            // then name on contact URIs, and for a single number column otherwise.
            // MatrixCursor.addRow throws when the number of values differs from the number of
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Paths starting with "/contacts" get the contact's id and name. Any other path gets
            // the number with dashes, which the app is expected to strip: "139-0000-0021" must
            // show as "13900000021".
            cursor.addRow(uri.getPath().startsWith("/contacts") ? new Object[]{"7", "张三"} : new Object[]{"139-0000-0021"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactBecomesAFriendOnlyWithTheirCode() throws Exception {
        String me = loggedIn("8613900000020");
        // Registers the provider under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity main = openMain();
        // Granted after the activity is set up but before the click, so the contacts button goes
        // on to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(page(main, AddFragment.class).getView().findViewById(R.id.add_contacts));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.phone_btn));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the picker's result as if contact id 7 were chosen; its URI path starts with
        // /contacts.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("13900000021", ((TextView) add.findViewById(R.id.phone_tv)).getText().toString());
        click(add.findViewById(R.id.tv_safe_phone));
        // Polls until the app has saved something under "code", which shows that the send-code
        // reply arrived.
        waitFor(() -> !((String) XPreferenceUtil.getPreference(main, "code", "")).isEmpty());
        // For friend requests the server keys texted codes by "user friend". The friend's number
        // here carries the 86 prefix that the dialog's number lacks.
        String code = server.textedCode(me + " 8613900000021");
        // the code reaches the friend's phone alone, never the app
        assertNotEquals(code, XPreferenceUtil.getPreference(main, "code", ""));
        EditText codeField = add.findViewById(R.id.et_safe_code);

        // Chooses a wrong code that always differs from the real one: 111111, or 222222 when the
        // real code is 111111.
        codeField.setText(code.equals("111111") ? "222222" : "111111");
        click(add.findViewById(R.id.tv_confirm));
        waitFor(() -> "添加好友失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed confirmation must leave the user's friend list on the server empty.
        assertEquals(0, ((JSONArray) post("get_friend", "tel", me)).length());

        codeField.setText(code);
        click(add.findViewById(R.id.tv_confirm));
        waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray friends = (JSONArray) post("get_friend", "tel", me);
        assertEquals("8613900000021", friends.getJSONObject(0).getString("friend_tel"));
        // The friend's name stored on the server must be the contact's name from the provider.
        assertEquals("张三", friends.getJSONObject(0).getString("friend_name"));
    }
}
