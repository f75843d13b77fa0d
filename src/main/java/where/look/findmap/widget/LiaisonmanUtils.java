/*
 * Handles the result from a contact picker. It reads the chosen contact's name and first phone
 * number from the contacts provider, strips the number of formatting, and opens the add-friend
 * dialog with both. When the friend is added, it sends a package-limited broadcast that
 * FollowFragment's receiver treats as a request to reload the friend list.
 */
package where.look.findmap.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.hjq.toast.ToastUtils;

import where.look.findmap.Listener.OnAddResultOninterface;
import where.look.findmap.ui.dialog.AddFriends_Hiht;

/**
 * 处理通讯录选择结果：读取联系人的名字和号码，打开添加好友对话框
 */
public class LiaisonmanUtils {

    public static void init(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a contact Uri, ends here with no message.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        String number = null;

        // 选择器返回联系人 Uri：先读名字和 id，再按 CONTACT_ID 读手机号
        Cursor contact = resolver.query(data.getData(),
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (contact != null) {
            if (contact.moveToFirst()) {
                // Columns are read in projection order: 0 is _ID and 1 is DISPLAY_NAME.
                String id = contact.getString(0);
                name = contact.getString(1);
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                if (phone != null) {
                    // When the contact has several numbers, only the first phone row is used; the
                    // query order decides which one that is.
                    if (phone.moveToFirst()) {
                        number = phone.getString(0);
                    }
                    phone.close();
                }
            }
            contact.close();
        }

        // Also reached when the contact query finds nothing, so a missing contact gets the same
        // message.
        if (number == null) {
            ToastUtils.show("该联系人没有手机号");
            return;
        }
        // 去掉空格、横线和 +86 前缀
        number = number.replace(" ", "").replace("-", "");
        // Example: "+86 138-0000-0000" becomes "+8613800000000" and then "13800000000".
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        final String phoneNumber = number;
        LogUtil.d("联系人：" + name + " " + phoneNumber);

        AddFriends_Hiht.LiaisonmanPhone(activity, name, phoneNumber, new OnAddResultOninterface() {
            @Override
            public void success() {
                // 通知好友列表重新加载
                Intent intent = new Intent("com.local.wiki");
                // follo_type 1 is the value FollowFragment's receiver checks before it reloads.
                intent.putExtra("follo_type", 1);
                // Setting the package keeps the broadcast within this app, which matches the
                // not-exported receiver.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            }

            @Override
            public void fail() {
                // 失败提示已由添加好友对话框给出
                LogUtil.d("添加好友失败：" + phoneNumber);
            }
        });
    }
}
