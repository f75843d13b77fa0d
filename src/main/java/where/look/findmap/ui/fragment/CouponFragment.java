/*
 * Coupon screen with three pulsing price buttons that open the subscription page with type 1, 2 or
 * 3, plus a countdown to an expiry time read from preferences. initData loads the expiry string
 * and sends the first Handler message. Each tick queues the next one a second later and then calls
 * setTime. setTime redraws the three countdown labels or, once the time has passed, hides the
 * three coupon blocks and empties the Handler queue to end the loop. onDestroyView also empties
 * the queue.
 */
package where.look.findmap.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.local.wiki.R;

import java.text.SimpleDateFormat;

import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.widget.XPreferenceUtil;

public class CouponFragment  extends MyFragment{

    private TextView sub_price_one, sub_price_two, sub_price_three, countdown_view, countdown_view2, countdown_view3;
    private LinearLayout coupon_Linerarone, coupon_Linerartwo, coupon_Linerarthree;
    /**
     * Must match the "yyyy-MM-dd HH:mm:ss" pattern used in setTime; it is set in initData before
     * the first tick reads it.
     */
    private String failureTime;

    @Override
    protected int getLayoutId() {
        return R.layout.couporfragment_item;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sub_price_one = findViewById(R.id.sub_price_one);
        sub_price_two = findViewById(R.id.sub_price_two);
        sub_price_three = findViewById(R.id.sub_price_three);
        countdown_view = findViewById(R.id.countdown_view);
        countdown_view2 = findViewById(R.id.countdown_view2);
        countdown_view3 = findViewById(R.id.countdown_view3);
        coupon_Linerarone = findViewById(R.id.coupon_Linerarone);
        coupon_Linerartwo = findViewById(R.id.coupon_Linerartwo);
        coupon_Linerarthree = findViewById(R.id.coupon_Linerarthree);
        //里面依次为 :起始伸缩倍数，产生动画结束时的伸缩倍数，（如果有上面的两个动画那么此为最终X坐标的大小），起始点的类型和坐标，终点的类型和坐标
        setOnClickListener(sub_price_one, sub_price_two, sub_price_three);
        // Scales 1.0 to 1.1 around the view centre and repeats forever, so the pulse never stops
        // on its own.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One cycle lasts 600 ms; fillAfter keeps the scaled size when a cycle ends.
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        // The same animation instance drives all three buttons, so they pulse in step.
        sub_price_one.startAnimation(animation);//开始动画
        sub_price_two.startAnimation(animation);//开始动画
        sub_price_three.startAnimation(animation);//开始动画
    }

    @Override
    protected void initData() {
        // If the key was never stored, a fixed fallback timestamp string is used.
        failureTime = (String) XPreferenceUtil.getPreference(getContext(), "Count_down", "2019-12-05 16:19:45");
        // The first tick runs immediately with what = 0, the same what value as the delayed
        // messages from obtainMessage().
        handler.sendEmptyMessage(0);
    }

    // 每秒刷新一次倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-arms itself every 1000 ms before drawing, so the expiry branch in setTime, which
            // clears the queue, ends the loop.
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            setTime();
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面关闭时停止倒计时；视图重建时 initData 会重新开始
        handler.removeCallbacksAndMessages(null);
    }

    private void setTime() {
        // A new formatter is created on each tick; it parses in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long currentTime = System.currentTimeMillis();
            // A parse failure is caught below and leaves the labels unchanged. The loop keeps
            // running because the next tick was already queued before setTime.
            long stardate = simpleDateFormat.parse(failureTime).getTime();
            long timeLen = stardate - currentTime;//时间差
            // At or past expiry the coupons are hidden and the loop stops.
            if (timeLen <= 0) {
                coupon_Linerarone.setVisibility(View.GONE);
                coupon_Linerartwo.setVisibility(View.GONE);
                coupon_Linerarthree.setVisibility(View.GONE);
                handler.removeMessages(0);
                // Passing null removes every pending message, including the one queued just before
                // setTime ran; without it the tick would keep firing.
                handler.removeCallbacksAndMessages(null);
                return;
            }
            //还剩几天
            long day2 = timeLen / (1000 * 60 * 60 * 24);
            //还剩几小时
            long day = timeLen / (60 * 60 * 1000);
            // Example: timeLen 90,061,000 ms gives day2 = 1 and day = 25. Removing one day leaves
            // 3,661,000, and the hour step leaves 61,000. min is then 1 and second is 1, so the
            // labels read 25 hours 1 min 1 s: day holds total hours.
            if (day2 > 0) {
                timeLen = timeLen - day2 * (1000 * 60 * 60 * 24);
            }
            if (day > 0) {
                // Drops whole hours from what remains, leaving less than one hour for the minute
                // and second steps.
                timeLen = timeLen - (timeLen / (3600 * 1000)) * 3600 * 1000;
            }
            //还剩几分钟
            long min = timeLen / (60 * 1000);
            if (min > 0) {
                timeLen = timeLen - (60 * 1000) * min;
            }
            // 还剩秒
            long second = timeLen / 1000;
            // The same text goes to all three labels.
            countdown_view.setText("倒计时" + day + "小时" + min + "分" + second + "秒");
            countdown_view2.setText("倒计时" + day + "小时" + min + "分" + second + "秒");
            countdown_view3.setText("倒计时" + day + "小时" + min + "分" + second + "秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The Intent is built on every tap, but only the three price buttons are registered, so
        // one of the branches always matches.
        Intent sub = new Intent(getContext(), Activity_subscribe.class);
        if (v == sub_price_one) {
            sub.putExtra("type", 1);
            startActivity(sub);
        } else if (v == sub_price_two) {
            sub.putExtra("type", 2);
            startActivity(sub);
        } else if (v == sub_price_three) {
            sub.putExtra("type", 3);
            startActivity(sub);
        }
    }
}
