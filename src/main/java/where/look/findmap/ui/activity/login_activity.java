/*
 * Runs a phone-number login screen with two paths. In the SMS path, the user types an 11-digit
 * number, taps the countdown view to request a code, then submits the number and code to
 * DateCommectAPI.add_user. In the quick path, the device's own line number, or the typed one, is
 * submitted with a fixed code. Both paths end the same way on success: they save the number with
 * an 86 prefix under user_phone, call GetHuiYuan to set SubPay from the user's first order, start
 * MainActivity, store a date three days ahead under Count_down and close this screen. The
 * preferences code_phone_login and code_time_login together throttle SMS requests per number.
 */
package where.look.findmap.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.Listener.OnQueryMySelfCallbackInterface;
import where.look.findmap.Listener.OnSmsFriendInterface;
import where.look.findmap.benn.FolloUserBeen;
import where.look.findmap.widget.ActivityStackManager;
import where.look.findmap.widget.CountdownView;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.DoubleClickHelper;
import where.look.findmap.widget.InputTextHelper;
import where.look.findmap.widget.LogUtil;
import where.look.findmap.widget.SingleClick;
import where.look.findmap.widget.TimeUtils;
import where.look.findmap.widget.TrachingUtils;
import where.look.findmap.widget.Utils;
import where.look.findmap.widget.XPreferenceUtil;

public class login_activity extends MyActivity {
    /**
     * Tapping this view requests an SMS code, and start() begins its countdown only after the
     * request succeeds.
     */
    private CountdownView cv_forget_countdown;

    private AppCompatButton btn_commit,btn_quickLogin;


    /**
     * et_phone_1 holds the bare number without a country code, and et_password_code holds the SMS
     * code.
     */
    private EditText et_phone_1, et_password_code;


    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setOnClickListener sends taps on all five views to onClick, but only the three buttons
        // have a branch there.
        et_phone_1 = findViewById(R.id.et_safe_phone);
        et_password_code = findViewById(R.id.et_safe_code);
        cv_forget_countdown = findViewById(R.id.cv_register_countdown);
        btn_commit = findViewById(R.id.btn_register_commit);
        btn_quickLogin = findViewById(R.id.btn_quickLogin);
        setOnClickListener(et_phone_1, et_password_code, btn_commit, cv_forget_countdown,btn_quickLogin);
        // InputTextHelper links both inputs to btn_commit, so the commit button is driven by the
        // state of these two fields.
        InputTextHelper.with(this)
                .addView(et_phone_1)
                .addView(et_password_code)
                .setMain(btn_commit)
                .build();
    }

    /**
     * Nothing is loaded up front, and all work starts from clicks.
     */
    @Override
    protected void initData() {
    }


    @Override
    public void onBackPressed() {
        // The first back press only shows a hint. A second press within DoubleClickHelper's window
        // sends the task to the background, then after 300 ms finishes every activity on the stack
        // and ends the process.
        if (DoubleClickHelper.isOnDoubleClick()) {
            //移动到上一个任务栈（也就是移动到桌面）
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityStackManager.getInstance().finishAllActivities();
                System.exit(0);
            }, 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    /**
     * The commit and send-code branches also check Utils.isFastClick and do nothing when it
     * returns false. The quick-login branch has no such check.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == btn_commit) {

            if (Utils.isFastClick()) {
                // This branch only checks for at least 11 characters, so longer input passes. The
                // send-code branch requires exactly 11.
                if (et_phone_1.getText().toString().length() < 11) {
                    ToastUtils.show("请您输入正确的手机号!");
                } else {
                    if (et_password_code.getText().toString().length() < 6) {
                        ToastUtils.show("请您输入正确的验证码!");
                    } else {
                        // The dialog stays up until add_user calls back with success or fail.
                        showDialog();
                        DateCommectAPI.add_user(getActivity(), et_phone_1.getText().toString(), et_password_code.getText().toString(), new OnSmsFriendInterface() {
                            @Override
                            public void success() {
                                TrachingUtils.getInstance().Event2();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("登录成功");
                                        hideDialog();
                                        // The number is stored with the 86 prefix and read
                                        // straight back for GetHuiYuan, so the member query uses
                                        // the prefixed form: 13800000000 becomes 8613800000000.
                                        XPreferenceUtil.savePreference(getContext(), "user_phone", "86" + et_phone_1.getText().toString().trim());
                                        GetHuiYuan((String) XPreferenceUtil.getPreference(getContext(), "user_phone", ""));
                                        TrachingUtils.getInstance().register(et_phone_1.getText().toString().trim());
                                        // The rest of this runnable still runs after
                                        // startActivity, so Count_down is written before finish()
                                        // closes this screen.
                                        startActivity(new Intent(login_activity.this, MainActivity.class));
                                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Calendar cd = Calendar.getInstance();
                                        // Count_down holds the current time plus three days in
                                        // yyyy-MM-dd HH:mm:ss. For example, a login at 10:00 on
                                        // day 1 stores 10:00 on day 4.
                                        cd.add(Calendar.DATE, 3);//保存3天后的时间
                                        XPreferenceUtil.savePreference(getContext(), "Count_down", sf.format(cd.getTime()));
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void fail() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                    }
                                });
                            }
                        });



                    }
                }
            }
        } else if (v == cv_forget_countdown) {
            if(Utils.isFastClick()) {
                // Requesting a code needs exactly 11 characters.
                if (et_phone_1.getText().toString().length() != 11) {
                    ToastUtils.show("手机号输入不正确");
                } else {
                    // code_phone_login holds the number the last successful code was sent to. The
                    // throttle below applies only when the typed number equals it.
                    String tel = (String) XPreferenceUtil.getPreference(getContext(), "code_phone_login", "1111111111");
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A number different from the stored one skips the time check and always
                    // requests a new code.
                    if (et_phone_1.getText().toString().equals(tel)) {
                        long tim = System.currentTimeMillis();
                        String time = (String) XPreferenceUtil.getPreference(getContext(), "code_time_login", "2019-12-05 16:19:45");
                        Date date = null;
                        try {
                            // code_time_login holds the end of the 30-minute block saved after the
                            // last successful send to that number.
                            date = sf.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A positive delTim means the block has not ended. For example, a stored
                        // 12:30 with the current time at 12:10 gives 20 minutes left, so no
                        // request is sent and only a hint is shown.
                        long delTim = date.getTime() - tim;
                        if (delTim > 0) {
                            // code_login only chooses which hint appears, and it is read here but
                            // never written by this class.
                            String code = (String) XPreferenceUtil.getPreference(getContext(), "code_login", "");
                            if (code.length() == 0) {
                                ToastUtils.show("请稍后获取验证码");
                            } else {
                                ToastUtils.show("验证码已发送请前往短信中心查看填写");
                            }
                        } else {
                            // The block has passed, so a new code is requested for the same
                            // number.
                            showDialog();
                            DateCommectAPI.send_sms(getActivity(), et_phone_1.getText().toString(), new OnSmsFriendInterface() {
                                @Override
                                public void success() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show("验证码已发送，请注意查收");
                                            cv_forget_countdown.start();
                                            Calendar cd = Calendar.getInstance();
                                            // The block is 30 minutes from the moment of success.
                                            // A success at 12:00 blocks this number until 12:30.
                                            cd.add(Calendar.MINUTE, 30);//30分钟内不再重复获取
                                            XPreferenceUtil.savePreference(getActivity(), "code_time_login", sf.format(cd.getTime()));
                                            // Saving the number together with the time limits the
                                            // block to this number, so switching numbers clears
                                            // it.
                                            XPreferenceUtil.savePreference(login_activity.this, "code_phone_login", et_phone_1.getText().toString());
                                            hideDialog();
                                        }
                                    });
                                }

                                @Override
                                public void fail() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideDialog();
                                            ToastUtils.show("获取验证码失败");
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        showDialog();
                        // This is the same send-and-save flow as the throttled branch, used when
                        // the typed number differs from the stored one.
                        DateCommectAPI.send_sms(getActivity(), et_phone_1.getText().toString(), new OnSmsFriendInterface() {
                            @Override
                            public void success() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("验证码已发送，请注意查收");
                                        cv_forget_countdown.start();
                                        Calendar cd = Calendar.getInstance();
                                        cd.add(Calendar.MINUTE, 30);//30分钟内不再重复获取
                                        XPreferenceUtil.savePreference(getActivity(), "code_time_login", sf.format(cd.getTime()));
                                        XPreferenceUtil.savePreference(login_activity.this, "code_phone_login", et_phone_1.getText().toString());
                                        hideDialog();
                                    }
                                });
                            }

                            @Override
                            public void fail() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                        ToastUtils.show("获取验证码失败");
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }else if(v ==  btn_quickLogin){
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Permissions are requested only when none of READ_SMS, READ_PHONE_NUMBERS and
            // READ_PHONE_STATE is granted. This click then returns, so the user must tap again
            // after answering the prompt.
            if( ActivityCompat.checkSelfPermission(login_activity.this, Manifest
                            .permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    &&  ActivityCompat.checkSelfPermission(login_activity.this, Manifest
                    .permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    &&  ActivityCompat.checkSelfPermission(login_activity.this, Manifest
                    .permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                // 没有读取本机号码的权限：先申请，授权后再点一键登录
                ActivityCompat.requestPermissions(login_activity.this, new String[]{Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 1);
                return;
            }
            // getLine1Number may give null or an empty string, and both fall back to the typed
            // number. The null case reaches the fallback through the exception thrown by length().
            String line1Number =tm.getLine1Number();

            try {
                if(line1Number.length() == 0){
                    line1Number = et_phone_1.getText().toString();
                }
            }catch (Exception e){
                e.printStackTrace();
                line1Number = et_phone_1.getText().toString();
            }
            // Values under 11 characters stop here, while longer ones are sent unchanged.
            if(line1Number.length() < 11){
                ToastUtils.show("请输入正确手机号完成一键登录!");
            }else {
                showDialog();
                // finalTel is an effectively final copy, so the anonymous callback can capture it.
                String finalTel = line1Number;
                // Quick login sends a fixed code string where the SMS path sends the user's code.
                DateCommectAPI.add_user(getActivity(), line1Number, "QUICK_LOGIN_CODE_PLACEHOLDER", new OnSmsFriendInterface() {
                    @Override
                    public void success() {
                        TrachingUtils.getInstance().Event2();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("登录成功");
                                hideDialog();
                                // The number is stored the same way as in the SMS path, as 86 plus
                                // the number as read.
                                XPreferenceUtil.savePreference(getContext(), "user_phone", "86"+ finalTel);
                                GetHuiYuan((String) XPreferenceUtil.getPreference(getContext(), "user_phone", ""));
                                TrachingUtils.getInstance().register(finalTel);
                                startActivity(new Intent(login_activity.this, MainActivity.class));
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Calendar cd = Calendar.getInstance();
                                cd.add(Calendar.DATE, 3);//保存3天后的时间
                                XPreferenceUtil.savePreference(getContext(), "Count_down", sf.format(cd.getTime()));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }
                });
            }
            // The chosen number is logged whether or not a login request was made.
            LogUtil.d(""+line1Number);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 10112 that carry data are handled here.
        if (requestCode == 10112 && data != null) {
            //联系人选择结果
            Uri result = data.getData();
            //获取联系人信息
            ContentResolver resolver = getContentResolver();
            String username = null, phoneNum = null;


            Cursor cursor = null;
            if (result != null) {
                // The query asks the picked contact URI for its display name and phone number.
                cursor = resolver.query(result, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }
            // If several rows come back, the values from the last row are the ones kept.
            while(cursor != null && cursor.moveToNext()){
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            if (cursor != null) {
                cursor.close();
            }

            //格式化手机号
            if(phoneNum != null) {
                // Hyphens become spaces and then all spaces are removed, so 138-0000 0000 becomes
                // 13800000000.
                phoneNum = phoneNum.replaceAll("-", " ").replaceAll(" ", "");
            }
            // The picked name and number are only logged, and nothing else in this class uses
            // them.
            LogUtil.d(""+username);
            LogUtil.d(""+phoneNum);

        }
    }



    /**
     * Looks up the user by the stored prefixed number and sets SubPay from the first order of the
     * first returned user. An empty user list, an empty order list, or a first order whose trade
     * state is not SUCCESS leaves SubPay unchanged.
     */
    private void GetHuiYuan(String tel){
        DateCommectAPI.query_user(getApplicationContext(), tel, new OnQueryMySelfCallbackInterface() {
            @Override
            public void Data(List<FolloUserBeen> followUserBeenList) {
                if(followUserBeenList.size() > 0) {
                    String name = followUserBeenList.get(0).getName();
                    XPreferenceUtil.savePreference(getActivity(), "user_name", name);
                    List<FolloUserBeen.Order> list = followUserBeenList.get(0).getOrder_list();
                    if (list.size() > 0) {
                        FolloUserBeen.Order order = list.get(0);
                        if (order.getTrade_state().equals("SUCCESS")) {
                            // Type 1 sets SubPay to true with no expiry check. Types 2 and 3 add
                            // 90 and 30 days to the order time and compare the result with now.
                            // Any other type changes nothing.
                            switch (order.getType()) {
                                case 1:
                                    XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", true);
                                    break;
                                case 2:
                                    // The order time is formatted to a string and parsed back into
                                    // a Date, so whole days can be added with Calendar.
                                    String date_t2 = TimeUtils.getDateToString(order.getT());
                                    SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date  myDate = null;
                                    try {
                                        myDate=format.parse(date_t2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Calendar calendar=Calendar.getInstance();
                                    calendar.setTime(myDate);
                                    calendar.add(Calendar.DATE, 90);//增加90天
                                    String dateForm = format.format(calendar.getTime());
                                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                                    long time = 0;
                                    try {
                                        // time is the number of milliseconds from now until the
                                        // order time plus 90 days.
                                        time = format.parse(dateForm).getTime() - timestamp.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Integer division truncates to whole days, so anything under
                                    // one full day left counts as expired. For example, 1.5 days
                                    // left gives 1 and sets true, while 0.5 days gives 0 and sets
                                    // false.
                                    long timeShow = time/(1000 * 60 * 60 * 24);
                                    if(timeShow <= 0){
                                        XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", false);
                                        LogUtil.d("会员已过期");
                                    }else {
                                        XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", true);
                                    }
                                    break;
                                case 3:
                                    String date_t = TimeUtils.getDateToString(order.getT());
                                     format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                     myDate = null;
                                    try {
                                        myDate=format.parse(date_t);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                     calendar=Calendar.getInstance();
                                    calendar.setTime(myDate);
                                    // This is the same check as type 2 with a 30-day period. An
                                    // order 29 days and 12 hours old has 12 hours left, which
                                    // truncates to 0 and sets SubPay to false.
                                    calendar.add(Calendar.DATE, 30);//增加30天
                                    dateForm = format.format(calendar.getTime());
                                    timestamp = new Timestamp(System.currentTimeMillis());
                                    time = 0;
                                    try {
                                        time = format.parse(dateForm).getTime() - timestamp.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    timeShow = time/(1000 * 60 * 60 * 24);
                                    if(timeShow <= 0){
                                        XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", false);
                                        LogUtil.d("会员已过期");
                                    }else {
                                        XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", true);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // On failure the query repeats after 3 seconds on the main looper and rereads
                // user_phone each time. No retry limit is kept, so repeated failures keep
                // rescheduling it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                    public void run() {
                        GetHuiYuan((String) XPreferenceUtil.getPreference(getApplicationContext(), "user_phone", ""));
                    }
                }, 3000);
            }
        });
    }
}
