/*
 * Shows a subscription purchase screen with three selectable plans, a countdown label refreshed
 * once a second, and an agreement checkbox that must be ticked before ordering. Selecting a plan
 * through setInst sets the shared sub_type, price and card_title fields. setPay sends those fields
 * to the order server's createOrder endpoint and passes the returned signing fields to
 * WeChatUtils.Pay. The generated order number is saved under the ordno_id preference, so
 * PayResultReceiver can query that order's state when a com.local.pay broadcast arrives; the
 * receiver is registered in onStart and unregistered in onDestroy. Both the back key and the back
 * button go through a confirm dialog that either starts payment or closes the screen.
 */
package where.look.findmap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

import where.look.findmap.Base.BaseDialog;
import where.look.findmap.Base.MyActivity;
import where.look.findmap.Listener.OnPaycancelInterface;
import where.look.findmap.WeChatUtils;
import where.look.findmap.ui.dialog.AddFriends_Hiht;
import where.look.findmap.ui.dialog.WaitDialog;
import where.look.findmap.ui.dialog.sub_celcel_dialog_hiht;
import where.look.findmap.widget.LogUtil;
import where.look.findmap.widget.SingleClick;
import where.look.findmap.widget.TrachingUtils;
import where.look.findmap.widget.XPreferenceUtil;

public class Activity_subscribe extends MyActivity {
    /**
     * Three plan tiles; the selected one gets the selected background and white text, the others
     * the normal background and #5F5EFE text.
     */
    private RelativeLayout sub_pay_one, sub_pay_two, sub_pay_three;
    private Button btn_sub_commit;
    private TextView three_price1, three_price2, three_price3, three_title1, three_title2, three_title3;
    private CheckBox checkbox_sub;
    private LinearLayout back_sub_btn;
    private TextView sub_price_1;
    private TextView sub_price_2;
    private TextView sub_price_3;
    private TextView trails_text_btn;
    /**
     * Deadline in yyyy-MM-dd HH:mm:ss form, read once in initView; setTime counts down to it.
     */
    private String countdownTime;
    private TextView daojishi_time;
    /**
     * These three defaults match what setInst(2) sets, and 2 is also the fallback when the intent
     * carries no type extra.
     */
    private int sub_type = 2;  //默认季卡的
    int price = 108;  //默认季卡的  价格
    private String card_title = "季卡";  //默认季卡的

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sub_price_1 = findViewById(R.id.sub_price_1);
        sub_price_2 = findViewById(R.id.sub_price_2);
        sub_price_3 = findViewById(R.id.sub_price_3);

        three_price1 = findViewById(R.id.three_price1);
        three_price2 = findViewById(R.id.three_price2);
        three_price3 = findViewById(R.id.three_price3);

        three_title1 = findViewById(R.id.three_title1);
        three_title2 = findViewById(R.id.three_title2);
        three_title3 = findViewById(R.id.three_title3);

        sub_price_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        sub_price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        sub_price_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        sub_pay_one = findViewById(R.id.sub_pay_one);
        sub_pay_two = findViewById(R.id.sub_pay_two);
        sub_pay_three = findViewById(R.id.sub_pay_three);
        btn_sub_commit = findViewById(R.id.btn_sub_commit);
        checkbox_sub = findViewById(R.id.checkbox_sub);
        back_sub_btn = findViewById(R.id.back_sub_btn);
        daojishi_time = findViewById(R.id.daojishi);
        trails_text_btn = findViewById(R.id.trails_text_btn);

        setOnClickListener(sub_pay_one, sub_pay_two, sub_pay_three, back_sub_btn, btn_sub_commit,trails_text_btn);

        Intent intent = getIntent();
        // A missing extra falls back to 2; any value other than 1, 2 or 3 leaves the field
        // defaults and restyles no tile.
        int type = intent.getIntExtra("type", 2);
        setInst(type);

        // The fallback date is already in the past, so with no stored deadline the first tick
        // writes a new one a day ahead.
        countdownTime = (String) XPreferenceUtil.getPreference(getContext(), "DAOJiShi_Count_down", "2019-12-05 16:19:45");
        // Starts the self-repeating tick; the first setTime runs right away and later ones follow
        // every 1000 ms.
        handler.sendEmptyMessage(0);

        String agreeMent = "阅读并同意<font color=\"blue\">手机定位服务协议</font>";
        // Html.fromHtml renders the font tag so the agreement name shows in blue; tapping this
        // label opens the agreement in onClick.
        trails_text_btn.setText(Html.fromHtml(agreeMent));
    }

    /**
     * Each message refreshes the label and then posts the next message one second later, so the
     * loop keeps itself going.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTime();
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }

    };

    /**
     * Parses countdownTime on every call; a parse failure is caught and only printed, leaving the
     * label as it was.
     */
    private void setTime() {
        long hours;
        long minutes;
        long seconds;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long now = System.currentTimeMillis();
            Date date = simpleDateFormat.parse(countdownTime);
            long remaining = date.getTime() - now;

            // Once the deadline has passed, a deadline one day from now is written to the
            // preference; countdownTime itself is not reassigned here, so the new value is only
            // read the next time initView runs.
            if (remaining <= 0) {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, 1);
                String time = sd.format(c.getTime());
                XPreferenceUtil.savePreference(getApplicationContext(), "DAOJiShi_Count_down", time);
            } else {
                // hours are the total remaining hours, minutes and seconds the remainder
                hours = (remaining / (60 * 60 * 1000));
                minutes = (remaining / (60 * 1000));
                seconds = (remaining / 1000);

                // Example: 3,723,000 ms left gives hours 1, total minutes 62 and total seconds
                // 3723; subtracting leaves minutes 2 and seconds 3, shown as 01:02:03. Hours are
                // not capped at 24.
                minutes = minutes - hours * 60;
                seconds = seconds - hours * 60 * 60 - minutes * 60;

                // Each part is zero-padded to two digits, and only the seconds are wrapped in a
                // red font tag.
                String str = "限时优惠   " + (hours < 10 ? "0" + hours : "" + hours) + ":"
                        + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + "<font color=\"red\">"
                        + (seconds < 10 ? "0" + seconds : "" + seconds) + "</font>";
                daojishi_time.setText(Html.fromHtml(str));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen only closes through the dialog's cancel branch;
        // its pay branch starts the same order flow as the commit button.
        sub_celcel_dialog_hiht.show(this, new OnPaycancelInterface() {
            @Override
            public void pay() {
                setPay();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Applies one of three plans: type 1 selects the first tile at 198, type 2 the second at 108,
     * type 3 the third at 98. The chosen tile's title, price and struck-through price turn white
     * and the others #5F5EFE; any other type changes nothing.
     */
    public void setInst(int type) {
        if (type == 1) {
            sub_type = 1;
            sub_pay_one.setBackgroundResource(R.mipmap.subscribe_price_base_selected);
            sub_pay_two.setBackgroundResource(R.mipmap.subscribe_price_base_normal);
            sub_pay_three.setBackgroundResource(R.mipmap.subscribe_price_base_normal);

            three_price1.setTextColor(Color.parseColor("#FFFFFF"));
            three_title1.setTextColor(Color.parseColor("#FFFFFF"));
            sub_price_1.setTextColor(Color.parseColor("#FFFFFF"));

            three_price2.setTextColor(Color.parseColor("#5F5EFE"));
            three_title2.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_2.setTextColor(Color.parseColor("#5F5EFE"));

            three_price3.setTextColor(Color.parseColor("#5F5EFE"));
            three_title3.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_3.setTextColor(Color.parseColor("#5F5EFE"));
            card_title = "终身卡";
            price = 198;

        } else if (type == 2) {
            sub_type = 2;
            sub_pay_one.setBackgroundResource(R.mipmap.subscribe_price_base_normal);
            sub_pay_two.setBackgroundResource(R.mipmap.subscribe_price_base_selected);
            sub_pay_three.setBackgroundResource(R.mipmap.subscribe_price_base_normal);

            three_price1.setTextColor(Color.parseColor("#5F5EFE"));
            three_title1.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_1.setTextColor(Color.parseColor("#5F5EFE"));

            three_price2.setTextColor(Color.parseColor("#FFFFFF"));
            three_title2.setTextColor(Color.parseColor("#FFFFFF"));
            sub_price_2.setTextColor(Color.parseColor("#FFFFFF"));

            three_price3.setTextColor(Color.parseColor("#5F5EFE"));
            three_title3.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_3.setTextColor(Color.parseColor("#5F5EFE"));
            card_title = "季卡";
            price = 108;

        } else if (type == 3) {
            sub_type = 3;
            sub_pay_one.setBackgroundResource(R.mipmap.subscribe_price_base_normal);
            sub_pay_two.setBackgroundResource(R.mipmap.subscribe_price_base_normal);
            sub_pay_three.setBackgroundResource(R.mipmap.subscribe_price_base_selected);

            three_price1.setTextColor(Color.parseColor("#5F5EFE"));
            three_title1.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_1.setTextColor(Color.parseColor("#5F5EFE"));

            three_price2.setTextColor(Color.parseColor("#5F5EFE"));
            three_title2.setTextColor(Color.parseColor("#5F5EFE"));
            sub_price_2.setTextColor(Color.parseColor("#5F5EFE"));

            three_price3.setTextColor(Color.parseColor("#FFFFFF"));
            three_title3.setTextColor(Color.parseColor("#FFFFFF"));
            sub_price_3.setTextColor(Color.parseColor("#FFFFFF"));
            card_title = "月卡";
            price = 98;
        }

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == back_sub_btn) {
            sub_celcel_dialog_hiht.show(this, new OnPaycancelInterface() {
                @Override
                public void pay() {
                    setPay();
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else if (v == sub_pay_one) {
            setInst(1);
        } else if (v == sub_pay_two) {
            setInst(2);
        } else if (v == sub_pay_three) {
            setInst(3);
        } else if (v == btn_sub_commit) {
            // Ordering is blocked until the agreement checkbox is ticked.
            if (!checkbox_sub.isChecked()) {
                ToastUtils.show("请允许用户定位协议");
                return;
            }
            setPay();
        } else if (v == trails_text_btn) {
            AddFriends_Hiht.showAgreement(getActivity(), "手机定位服务协议");
        }
    }

    /**
     * Shows a non-cancelable wait dialog and builds a 32-character hex order number from a random
     * UUID with the hyphens removed. It posts that number with the saved phone number, plan title,
     * amount and plan type; totalFee is price times 100, so 108 is sent as 10800.
     */
    public void setPay() {
        BaseDialog dialog = new WaitDialog.Builder(this).setCancelable(false).create();
        dialog.show();
        String uuid = UUID.randomUUID().toString();
        String orderNo = uuid.replace("-", "");
        // The host comes from the findmap.order_host system property, with a built-in fallback;
        // queryOrder uses the same lookup.
        RxHttp.postForm(System.getProperty("findmap.order_host", "http://order-server.example/dw") + "/createOrder")
                .add("tel", (String) XPreferenceUtil.getPreference(Activity_subscribe.this, "user_phone", ""))
                .add("outTradeNo", orderNo)
                .add("body", card_title)
                .add("totalFee", price * 100)
                .add("type", sub_type)
                .asString()
                .subscribe(s -> {
                    // The response is handled on the main thread; the dialog is dismissed before
                    // parsing, so a malformed response only prints the JSONException and no
                    // payment is started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                                ToastUtils.show("下单成功，正在调起支付....");
                                // Saved before payment is launched so that PayResultReceiver can
                                // later query this order.
                                XPreferenceUtil.savePreference(Activity_subscribe.this, "ordno_id", orderNo);
                                // All seven fields must be present, because getString throws on
                                // any missing key.
                                JSONObject json = new JSONObject(s);
                                String sign = json.getString("sign");
                                String prepayId = json.getString("prepayId");
                                String partnerId = json.getString("partnerId");
                                String appId = json.getString("appId");
                                String packageValue = json.getString("packageValue");
                                String timeStamp = json.getString("timeStamp");
                                String nonceStr = json.getString("nonceStr");

                                WeChatUtils.Pay(Activity_subscribe.this, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }, throwable -> {
                    // On request failure the dialog closes and the user is asked to retry; no
                    // order number is saved.
                    dialog.dismiss();
                    ToastUtils.show("支付调起失败，请重新调用");
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times, so the null check in registerPayResultReceiver keeps the
        // receiver from being registered twice.
        registerPayResultReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayResultReceiver();
    }

    /**
     * Non-null only while registered, which is the flag both helper methods test.
     */
    private PayResultReceiver payResultReceiver;

    private void registerPayResultReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.local.pay");
            // Only broadcasts with the com.local.pay action reach the receiver.
            getContext().registerReceiver(payResultReceiver, filter);
        }
    }

    private void unregisterPayResultReceiver() {
        if (payResultReceiver != null) {
            getContext().unregisterReceiver(payResultReceiver);
            // Cleared so that a later register call creates and registers a fresh receiver.
            payResultReceiver = null;
        }
    }

    /**
     * Handles a payment-result broadcast by querying the last saved order number with the server;
     * the intent's extras are not read.
     */
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Empty string if no order has been created here yet.
            final String ordnoId = (String) XPreferenceUtil.getPreference(Activity_subscribe.this, "ordno_id", "");
            RxHttp.postForm(System.getProperty("findmap.order_host", "http://order-server.example/dw") + "/queryOrder")
                    .add("outTradeNo", ordnoId)
                    .asString()
                    .subscribe(s -> {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    String tradeState = json.getString("tradeState");
                                    // Only SUCCESS sets SubPay to true and reports the tracking
                                    // events; any other state still falls through to opening
                                    // MainActivity and closing this screen.
                                    if (tradeState.equals("SUCCESS")) {
                                        LogUtil.d("订单查询成功   " + ordnoId);
                                        XPreferenceUtil.savePreference(Activity_subscribe.this, "SubPay", true);
                                        TrachingUtils.getInstance().Event3();
                                        // Reports the price field as it stands when the response
                                        // arrives, which reflects the plan selected at that
                                        // moment.
                                        TrachingUtils.getInstance().pay(ordnoId, price);
                                    }
                                    startActivity(MainActivity.class);
                                    finish();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }, throwable -> {
                        // A failed query is only logged, and the screen stays open.
                        LogUtil.d("订单查询失败");
                    });
        }
    }

}
