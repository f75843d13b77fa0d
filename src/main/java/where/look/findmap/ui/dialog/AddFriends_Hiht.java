/*
 * Builds and shows standalone dialogs through static methods: a chooser that either asks for
 * contact permission and opens the system contact picker or opens a share sheet, a form that
 * requests an SMS code and then adds a friend, a form that submits an emergency number, and an
 * agreement viewer. Each method inflates its own layout into a fresh Dialog and wires click
 * handlers, with no fields. The code form shares state across calls through the code_phone,
 * code_time and code preferences. Server callbacks return to the UI thread with runOnUiThread
 * before touching any view or dialog.
 */
package where.look.findmap.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import where.look.findmap.Base.BaseDialog;
import where.look.findmap.Listener.OnAddFriendInterface;
import where.look.findmap.Listener.OnAddResultOninterface;
import where.look.findmap.Listener.OnSmsFriendInterface;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.LogUtil;
import where.look.findmap.widget.Utils;
import where.look.findmap.widget.XPreferenceUtil;
import where.look.umeng.Platform;
import where.look.umeng.UmengShare;

/**
 * Every method needs a live Activity: it is the dialog context, the toast and permission host, and
 * the target of startActivityForResult and runOnUiThread.
 */
public class AddFriends_Hiht {

    /**
     * Only forwards, so both entry points show the same two-button chooser.
     */
    public static void LiaisonmanHiht(Activity activity) {
        LiaisonmanWxchao(activity);
    }


    public static void LiaisonmanWxchao(Activity activity) {
        // A new Dialog is built on every call and nothing is cached, so two calls put two dialogs
        // on screen.
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_liaisonmanwxchao, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding plus a transparent window background lets the inflated layout's own
        // background define the visible edges instead of the theme's frame.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // Full width, content height, centred; the same window setup is repeated in the other
        // builders.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        LinearLayout phone_btn_view = inflate.findViewById(R.id.phone_btn);
        LinearLayout wechao_btn_view = inflate.findViewById(R.id.wechao_btn);
        // Both buttons dismiss the chooser first, so the permission prompt or share sheet that
        // follows is not stacked on top of it.
        phone_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                XXPermissions.with(activity)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                try {
                                    // The picker opens only when isAll is true, meaning every
                                    // requested permission was granted; with only READ_CONTACTS
                                    // requested, a grant always opens it.
                                    if (isAll) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                        // The chosen contact comes back through the activity's
                                        // onActivityResult under request code 10102, so that
                                        // handler must check the same code. Any throwable from the
                                        // launch, such as no app handling ACTION_PICK, is only
                                        // printed.
                                        activity.startActivityForResult(intent, 10102);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Only on a quick denial is the settings page opened as well; an
                                // ordinary denial shows a hint, and tapping the button again asks
                                // again.
                                if (quick) {
                                    ToastUtils.show(R.string.common_permission_fail);
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, new String[]{Manifest.permission.READ_CONTACTS});
                                } else {
                                    ToastUtils.show(R.string.common_permission_hint);
                                }
                            }
                        });
            }
        });


        wechao_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Title, description, logo and page address are fixed; each share outcome only
                // shows a toast and nothing is stored.
                new ShareDialog.Builder(activity)
                        .setShareTitle("位查查，守护家人就用它")
                        .setShareDescription("超爽手机定位神器，一键查看，SOS报警")
                        .setShareLogo(R.mipmap.icon)
                        .setShareUrl("http://share.example/share2/index.html")
                        .setListener(new UmengShare.OnShareListener() {
                            @Override
                            public void onSucceed(Platform platform) {
                                //分享成功
                                ToastUtils.show("分享成功");
                            }

                            @Override
                            public void onError(Platform platform, Throwable t) {
                                //分享出错
                                ToastUtils.show("分享出错");
                            }

                            @Override
                            public void onCancel(Platform platform) {
                                //分享取消
                                ToastUtils.show("分享取消");
                            }
                        })
                        .show();
            }
        });


    }

    /**
     * 手机联系人
     *
     * @param activity
     */
    public static void LiaisonmanPhone(Activity activity, String name, String phone_num, OnAddResultOninterface onAddResultOninterface) {
        // The caller's name and number are shown read-only and read back from these TextViews on
        // submit, so what is sent is exactly what is displayed. onAddResultOninterface is called
        // at most once per submit, on the UI thread, after the server answers.
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_liaisonmanphoneshare, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        TextView tv_safe_phone=inflate.findViewById(R.id.tv_safe_phone);
        EditText et_safe_code=inflate.findViewById(R.id.et_safe_code);
        TextView confirm_tv = inflate.findViewById(R.id.tv_confirm);
        TextView hiht_title = inflate.findViewById(R.id.hiht_title);
        TextView phone_name = inflate.findViewById(R.id.phone_name);
        TextView phone_tv = inflate.findViewById(R.id.phone_tv);
        ImageView back_icon_view = inflate.findViewById(R.id.back_icon_tv);
        phone_name.setText(name);
        phone_tv.setText(phone_num);
        back_icon_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing unless Utils.isFastClick() returns true; the checks and the
                // request below run only for clicks that pass that gate.
                if (Utils.isFastClick()) {
                    // Validation is by length only: a number shorter than 11 characters is
                    // rejected with a toast and no request. A longer value passes, so a
                    // 12-character entry is accepted.
                    if (phone_tv.getText().toString().length() < 11) {
                        ToastUtils.show("请您输入正确的手机号!");
                        return;
                    }

                    // The code must be at least 6 characters; nothing else about it is checked
                    // before sending.
                    if (et_safe_code.getText().toString().length()<6) {
                        ToastUtils.show("您输入的验证码不正确!");
                        return;
                    }

                    // The wait dialog cannot be cancelled by the user, so both server callbacks
                    // below must dismiss it or it stays on screen.
                    BaseDialog waitDialog = new WaitDialog.Builder(activity).setCancelable(false).create();
                    waitDialog.show();
                    // Arguments in order: the friend's number, the typed code, this user's number
                    // from the user_phone preference (empty string if never saved), and the
                    // friend's displayed name.
                    DateCommectAPI.AddFrient(activity, phone_tv.getText().toString()
                            ,et_safe_code.getText().toString()
                            , (String) XPreferenceUtil.getPreference(activity, "user_phone", "")
                            ,phone_name.getText().toString()

                            , new OnAddFriendInterface() {
                                @Override
                                public void success() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            waitDialog.dismiss();
                                            ToastUtils.show("添加好友成功");
                                            // On success the flag is saved, the form closes and
                                            // the caller is notified, in that order.
                                            XPreferenceUtil.savePreference(activity,"cancel_page_add_username",2);
                                            dialog.dismiss();
                                            onAddResultOninterface.success();
                                        }
                                    });
                                }

                                @Override
                                public void fail() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure the form stays open with its inputs, so
                                            // the user can correct the code and submit again.
                                            waitDialog.dismiss();
                                            ToastUtils.show("添加好友失败");
                                            onAddResultOninterface.fail();
                                        }
                                    });
                                }
                            });
                }
            }
        });


        // Requests an SMS code for the displayed number, but does not resend while a code sent to
        // the same number is still inside its window. code_phone holds the last number a code was
        // sent to, and code_time holds the expiry as a yyyy-MM-dd HH:mm:ss string.
        tv_safe_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastClick()){
                    String code_phone = (String) XPreferenceUtil.getPreference(activity, "code_phone", "1111111111");
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Same number as last time, so the stored expiry is compared with now.
                    // Example: a code sent at 10:00 stores 10:30. A tap at 10:20 gives a positive
                    // difference and sends nothing; a tap at 10:31 gives a negative one and sends
                    // a new SMS.
                    if ( phone_tv.getText().toString().equals(code_phone)){
                        //验证码 只有半个小时有效
                        long currentTimeMillis = System.currentTimeMillis();
                        String code_time = (String) XPreferenceUtil.getPreference(activity, "code_time", "2019-12-05 16:19:45");
                        Date date = null;
                        try {
                            date = sf.parse(code_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time = date.getTime() - currentTimeMillis;
                        if (time > 0) {
                            String code = (String) XPreferenceUtil.getPreference(activity, "code", "");
                            // Inside the window the code preference picks the message: if it is
                            // non-empty the sent hint is shown, and if it is empty the user is
                            // asked to wait and the hint is hidden.
                            if (code.length() != 0) {
                                ToastUtils.show("验证码已发送，请与好友索要并填写 ");
                                hiht_title.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show("请稍后获取验证码");
                                hiht_title.setVisibility(View.GONE);
                            }
                        } else {
                            // Window expired: send again on the same path used for a new number.
                            DateCommectAPI.send_friendsms(activity, phone_tv.getText().toString(), new OnSmsFriendInterface() {
                                @Override
                                public void success() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The expiry is computed only after the send succeeds,
                                            // so a failed send leaves the old code_time and
                                            // code_phone as they were and the next tap tries
                                            // again.
                                            Calendar instance = Calendar.getInstance();
                                            instance.add(Calendar.MINUTE, 30);
                                            // Written with the same formatter that parses it
                                            // above; the two format patterns must stay identical
                                            // or the expiry check stops working.
                                            XPreferenceUtil.savePreference(activity, "code_time", sf.format(instance.getTime()));
                                            XPreferenceUtil.savePreference(activity, "code_phone",  phone_tv.getText().toString());
                                            ToastUtils.show("验证码已发送，请注意查收");
                                            tv_safe_phone.setText("已发送");
                                            hiht_title.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }

                                @Override
                                public void fail() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show("获取验证码失败");
                                            LogUtil.d("");
                                            // INVISIBLE keeps the hint's space in the layout,
                                            // while the wait case above uses GONE.
                                            hiht_title.setVisibility(View.INVISIBLE);
                                        }

                                    });
                                }
                            });
                        }
                    }else {
                        // A number different from code_phone always sends a new SMS, even if a
                        // window is still open. On success code_phone is overwritten, so the
                        // window then covers only this number.
                        DateCommectAPI.send_friendsms(activity, phone_tv.getText().toString(), new OnSmsFriendInterface() {
                            @Override
                            public void success() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Calendar instance = Calendar.getInstance();
                                        instance.add(Calendar.MINUTE, 30);
                                        XPreferenceUtil.savePreference(activity, "code_time", sf.format(instance.getTime()));
                                        XPreferenceUtil.savePreference(activity, "code_phone",  phone_tv.getText().toString());
                                        ToastUtils.show("验证码已发送，请注意查收");
                                        tv_safe_phone.setText("已发送");
                                        hiht_title.setVisibility(View.VISIBLE);
                                    }
                                });

                            }

                            @Override
                            public void fail() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("获取验证码失败");
                                        LogUtil.d("");
                                        hiht_title.setVisibility(View.INVISIBLE);
                                    }

                                });
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 一键联系人发送
     *
     * @param activity
     */
    public static void SosSubsSend(Activity activity) {
        // Same setup as the other builders, except the width is WRAP_CONTENT, so the dialog is
        // only as wide as its layout.
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_sossubssend, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        TextView cancel_tv = inflate.findViewById(R.id.cancel_btn);
        TextView confirm_tv = inflate.findViewById(R.id.confirm_btn);
        EditText sos_sub_et = inflate.findViewById(R.id.sos_sub_et);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked: fewer than 11 characters is rejected with a toast
                // and no request.
                if (sos_sub_et.getText().toString().length() < 11) {
                    ToastUtils.show("您输入的手机号不正确!");
                    return;
                }
                BaseDialog waitDialog = new WaitDialog.Builder(activity).setCancelable(false).create();
                waitDialog.show();
                // The typed number is passed twice, once with "86" prepended and once as typed.
                DateCommectAPI.send_sossms(activity, "86" + sos_sub_et.getText().toString(), sos_sub_et.getText().toString(), new OnSmsFriendInterface() {
                    @Override
                    public void success() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success closes both dialogs; failure closes only the wait
                                // dialog, so the number can be edited and resent. Neither path
                                // shows a toast.
                                waitDialog.dismiss();
                                dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void fail() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitDialog.dismiss();

                            }
                        });
                    }
                });


            }
        });
    }


    /**
     * 协议
     *
     * @param activity
     * @param title
     */
    public static void showAgreement(Activity activity, String title) {
        // The caller supplies only the title; the body is always the bundled agreement.html asset.
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_agreement_view, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        WebView webview = inflate.findViewById(R.id.webview);
        // JavaScript is enabled for the asset page before it loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/agreement.html");
        TitleBar titleBar = inflate.findViewById(R.id.title);
        titleBar.setTitle(title);
        // Besides the normal cancel, only the title bar's left button closes the dialog; title and
        // right clicks do nothing.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });


    }

}
