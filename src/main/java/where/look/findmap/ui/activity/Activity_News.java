/*
 * Message screen with two fragment tabs, friend messages and coupons, paged in a ViewPager that is
 * linked to a TabLayout. Unless the "SubPay" preference is set, a stored countdown time is parsed.
 * If that time is still in the future, the coupon tab gets a custom title view, and a selection
 * listener recolours it and shows or hides the mark-read button. The mark-read button copies the
 * current message-hint count into preferences, sets "NewsTx", and broadcasts "com.local.news" with
 * type 1.
 */
package where.look.findmap.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.local.wiki.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import where.look.findmap.Base.BaseFragment;
import where.look.findmap.Base.BaseFragmentAdapter;
import where.look.findmap.Base.MyActivity;
import where.look.findmap.ui.fragment.CouponFragment;
import where.look.findmap.ui.fragment.NewFragment;
import where.look.findmap.widget.SingleClick;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * 消息
 */
public class Activity_News extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    private TabLayout tablayout;
    private ViewPager viewpager;
    private BaseFragmentAdapter<BaseFragment> mPagerAdapter;
    private TextView bioajiread;
    private ImageView back_icon_img;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        back_icon_img = findViewById(R.id.back_icon_img);
        bioajiread = findViewById(R.id.bioajiread);
        setOnClickListener(back_icon_img, bioajiread);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initData() {
        // Tab order follows addFragment order: index 0 is NewFragment and index 1 is
        // CouponFragment.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(new NewFragment(), "好友消息");
        mPagerAdapter.addFragment(new CouponFragment(), "优惠卷");
        viewpager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles, so the tabs exist only
        // after this line, and getTabAt(1) further down relies on that.
        tablayout.setupWithViewPager(viewpager);
        // The preference defaults to false, so the countdown check runs unless SubPay was
        // explicitly saved as true.
        Boolean SubPay = (Boolean) XPreferenceUtil.getPreference(getActivity(), "SubPay", false);
        if (!SubPay) {
            String tiven = (String) XPreferenceUtil.getPreference(getContext(), "Count_down", "2019-12-05 16:19:45");         //时分秒
            // The pattern must match how "Count_down" was stored. The text is parsed in the
            // device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                long systemTimess = System.currentTimeMillis();
                date = simpleDateFormat.parse(tiven);
                // L3 is the milliseconds left until the stored time. For example, a time 10
                // minutes ahead gives L3 = 600000, which is positive, so the custom tab is
                // installed; a past time gives a negative value and nothing changes.
                long L3 = date.getTime() - systemTimess;
                if (L3 > 0) {

                    TabLayout.Tab tab = tablayout.getTabAt(1);
                    tab.setCustomView(R.layout.tab_wait_for_dian);
                    // The listener only reacts to later selection changes, so the initial colours
                    // come from the custom layout itself.
                    tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Tab 1's custom view is fetched whichever tab is selected, since only
                            // that tab has the custom title. Selecting tab 0 greys it and shows
                            // the mark-read button, and selecting tab 1 highlights it and hides
                            // the button.
                            View customView = tablayout.getTabAt(1).getCustomView();
                            if (customView != null) {
                                TextView tv_tab_title = customView.findViewById(R.id.tv_tab_title);
                                if (tab.getPosition() == 0) {
                                    tv_tab_title.setTextColor(Color.parseColor("#999999"));
                                    bioajiread.setVisibility(View.VISIBLE);
                                } else {
                                    tv_tab_title.setTextColor(Color.parseColor("#5F5EFE"));
                                    bioajiread.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
            } catch (Exception e) {
                // A parse failure of the stored string, or a missing tab or view, is printed and
                // leaves the tabs at their defaults.
                e.printStackTrace();
            }

        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == back_icon_img) {
            finish();
        } else if (view == bioajiread) {
            // The button's text is greyed to show that everything has been marked read.
            bioajiread.setTextColor(Color.parseColor("#dddddd"));
            // The current "NewsTishi" count (default 0) is stored as "biaojiNewse", recording how
            // many messages have been marked read.
            XPreferenceUtil.savePreference(getActivity(), "biaojiNewse", (Integer) XPreferenceUtil.getPreference(getContext(), "NewsTishi", 0));
            XPreferenceUtil.savePreference(getActivity(), "NewsTx", true);
            Intent intent = new Intent();
            intent.setAction("com.local.news");
            intent.putExtra("type", 1);//其中1代表发送者想要发送的数据
            // Any receiver registered for "com.local.news" receives type 1 from this click.
            sendBroadcast(intent);
        }


    }

}
