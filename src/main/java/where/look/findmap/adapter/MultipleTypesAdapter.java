/*
 * Feeds a banner carousel with pages of four view types and drives a shared countdown shown on the
 * type 2, 3 and 4 pages. Creating a type 1 holder loads the target time from preferences and
 * starts the handler loop. Binding a type 2, 3 or 4 page stores its text view in a field that
 * setTime writes on every tick. The target is stored under DAOJiShi_Count_down and moved one day
 * ahead whenever it is reached. The loop only ends through stopCountdown, because each tick queues
 * the next one.
 */
package where.look.findmap.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import where.look.findmap.benn.BannerBean;
import where.look.findmap.widget.XPreferenceUtil;

public class MultipleTypesAdapter extends BannerAdapter<BannerBean, RecyclerView.ViewHolder> {
    private Context context;
    private String countdownTime;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * Ticks once a second once started: each message redraws the countdown and queues the next,
     * until stopCountdown clears the queue when the banner's screen closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTime(msg.what);
            handler.sendMessageDelayed(handler.obtainMessage(), 1000L);
        }
    };

    public MultipleTypesAdapter(Context context, List<BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    // Updates the countdown text views; once the target time has passed, a new target one day ahead is stored.
    private void setTime(int msg) {
        long remaining;
        long day;
        long hours;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long nowTime = System.currentTimeMillis();
            // countdownTime must match yyyy-MM-dd HH:mm:ss. A null or unparseable value lands in
            // the catch below, so that tick changes no text.
            remaining = simpleDateFormat.parse(this.countdownTime).getTime() - nowTime;
            // On expiry this tick draws nothing. On the next tick remaining is just under one day,
            // for example 86,399,999 ms, which gives day 0, hours 23, min 59, second 59 and
            // displays 23:59:59.
            if (remaining <= 0) {
                SimpleDateFormat simpleDateFormatDaoJiShi = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DATE, 1);
                Date strDate = date.getTime();
                this.countdownTime = simpleDateFormatDaoJiShi.format(strDate);
                XPreferenceUtil.savePreference(this.context, "DAOJiShi_Count_down", this.countdownTime);
                return;
            }
            day = remaining / DateUtils.DAY_IN_MILLIS;
            // hours is the total number of hours, not the remainder after whole days, so a target
            // 50 hours away shows 50. day is only used to find the part of remaining that falls
            // within the last day.
            hours = remaining / DateUtils.HOUR_IN_MILLIS;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Worked example: remaining 3,723,000 ms gives day 0 and hours 1; withinDay is
            // 3,723,000, withinHour is 123,000, min is 2 and second is 3, shown as 01:02:03.
            long withinDay = remaining - day * DateUtils.DAY_IN_MILLIS;
            long withinHour = withinDay - withinDay / DateUtils.HOUR_IN_MILLIS * DateUtils.HOUR_IN_MILLIS;
            long min = withinHour / DateUtils.MINUTE_IN_MILLIS;
            long second = (withinHour - DateUtils.MINUTE_IN_MILLIS * min) / DateUtils.SECOND_IN_MILLIS;
            // Values below 10 are padded to two digits; hours of 100 or more print in full.
            String hourStr = hours < 10 ? "0" + hours : "" + hours;
            String minStr = min < 10 ? "0" + min : "" + min;
            String secondStr = second < 10 ? "0" + second : "" + second;
            // Text views stay null until their banner pages are bound; each bound one is updated.
            if (this.textView1 != null) this.textView1.setText(hourStr + ":" + minStr + ":" + secondStr);
            if (this.textView2 != null) this.textView2.setText(hourStr + ":" + minStr + ":" + secondStr);
            if (this.textView3 != null) this.textView3.setText(hourStr + ":" + minStr + ":" + secondStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /** Stops the countdown; called when the screen that shows the banner closes. */
    public void stopCountdown() {
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The default is a time already past, so on first run the first tick finds it
                // expired, stores a target one day from now, and the countdown appears from the
                // second tick.
                this.countdownTime = (String) XPreferenceUtil.getPreference(this.context, "DAOJiShi_Count_down", "2019-12-05 16:19:45");
                this.handler.sendEmptyMessage(0);
                return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image_view1));
            case 2:
                return new BannerMultipleHolder(BannerUtils.getView(parent, R.layout.banner_multipleholder));
            case 3:
                return new BannerMultipleHolder(BannerUtils.getView(parent, R.layout.banner_multipleholder2));
            case 4:
                return new BannerMultipleHolder(BannerUtils.getView(parent, R.layout.banner_multipleholder3));
            default:
                return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image_view1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getRealPosition maps the carousel position to an index in the data list, and that item's
        // viewType is the value onCreateHolder switches on.
        return getData(getRealPosition(position)).viewType;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerBean data, int position, int size) {
        switch (holder.getItemViewType()) {
            case 1:
                ((ImageHolder) holder).imageView.setImageResource(data.imageRes);
                return;
            case 2:
                // Holds the most recently bound type 2 page; binding another one replaces it, and
                // setTime only writes to the view held here.
                this.textView1 = ((BannerMultipleHolder) holder).textView;
                return;
            case 3:
                this.textView2 = ((BannerMultipleHolder) holder).textView;
                return;
            case 4:
                this.textView3 = ((BannerMultipleHolder) holder).textView;
                return;
            default:
                return;
        }
    }
}
