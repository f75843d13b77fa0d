/*
 * Runs the onboarding pager. As pages scroll, per-page overlays are shown, hidden and animated,
 * and the finish view appears only once the pager rests on the last page, where tapping it opens
 * login_activity and closes this screen. On creation it stores a countdown deadline one day ahead
 * under DAOJiShi_Count_down, the preference Activity_subscribe counts down to, and reports a
 * tracking event. Back presses are ignored, so the finish view is the only way forward.
 */
package where.look.findmap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.local.wiki.R;
import com.rd.PageIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.adapter.GuidePagerAdapter;
import where.look.findmap.widget.SingleClick;
import where.look.findmap.widget.TrachingUtils;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * desc   : 引导页
 */
public final class GuideActivity extends MyActivity
        implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private GuidePagerAdapter mPagerAdapter;
    private PageIndicatorView mIndicatorView;
    /**
     * Stays hidden unless the pager is idle on the last page.
     */
    private View mCompleteView;
    private ImageView img_btn_men;
    private TextView man_text_view;
    private TextView hiht_titile;
    private ImageView small_bell_one, small_bell_two;
    private LinearLayout hiht_comport_btn;
    private TextView man_text_view3;
    private RelativeLayout sub_rela;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.pv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        img_btn_men = findViewById(R.id.img_btn_men);
        sub_rela = findViewById(R.id.sub_rela);
        man_text_view = findViewById(R.id.man_text_view);
        man_text_view3 = findViewById(R.id.man_text_view3);
        hiht_comport_btn = findViewById(R.id.hiht_comport_btn);
        small_bell_one = findViewById(R.id.small_bell_one);
        small_bell_two = findViewById(R.id.small_bell_two);
        hiht_titile = findViewById(R.id.hiht_titile);

        setOnClickListener(mCompleteView);
        mIndicatorView.setViewPager(mViewPager);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String time = sd.format(c.getTime());
        // Overwrites any earlier deadline each time this screen is created, restarting the
        // subscription countdown at 24 hours.
        XPreferenceUtil.savePreference(getApplicationContext(), "DAOJiShi_Count_down", time);
        TrachingUtils.getInstance().Event1();
    }

    @Override
    protected void initData() {
        mPagerAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Both page callbacks read mPagerAdapter.getCount, so they depend on this assignment.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * The body is empty and does not call super, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mCompleteView) {
            startActivity(login_activity.class);
            finish();
        }
    }

    /**
     * Rocks the view between minus and plus shakeDegrees about its center. Each swing lasts
     * time/10, so 1000 gives 100 ms, and it reverses until clearAnimation is called; a null view
     * is ignored.
     */
    private void startShakeByViewAnim(View view, float shakeDegrees, long time) {
        if (view == null) return;
        Animation shakeAnim = new RotateAnimation(-shakeDegrees, +shakeDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shakeAnim.setDuration(time / 10);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setRepeatCount(Animation.INFINITE);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(shakeAnim);
        view.startAnimation(animationSet);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // While the user drags away from the last page with a positive pixel offset, the finish
        // view and its text are hidden; onPageScrollStateChanged shows them again when scrolling
        // stops.
        if (mViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1 && positionOffsetPixels > 0) {
            mCompleteView.setVisibility(View.INVISIBLE);
            man_text_view3.setVisibility(View.INVISIBLE);

        }
        // The checks use getCurrentItem rather than position and run on every scroll callback, so
        // titles, overlays and animations are reapplied repeatedly while dragging.
        if (mViewPager.getCurrentItem() == 2) {
            hiht_titile.setText("紧急求救 SOS");
        }
        if (mViewPager.getCurrentItem() == 0) {
            hiht_titile.setText("实时定位 保留历史轨迹");
            img_btn_men.setVisibility(View.VISIBLE);
            man_text_view.setVisibility(View.VISIBLE);
            sub_rela.setVisibility(View.VISIBLE);
            // The pivot sits at the horizontal center and bottom edge, so the image swings 15
            // degrees either way from its base, 500 ms per swing.
            RotateAnimation animation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            img_btn_men.setAnimation(animation);
        } else {
            // Leaving page 0 hides its overlay and stops the swing.
            img_btn_men.setVisibility(View.INVISIBLE);
            man_text_view.setVisibility(View.INVISIBLE);
            sub_rela.setVisibility(View.INVISIBLE);
            img_btn_men.clearAnimation();
        }

        if (mViewPager.getCurrentItem() == 1) {
            hiht_titile.setText("离开,到达地点通知");
            hiht_comport_btn.setVisibility(View.VISIBLE);
            // Ten degrees either way, 100 ms per swing.
            startShakeByViewAnim(small_bell_two, 10, 1000);
        } else {
            hiht_comport_btn.setVisibility(View.INVISIBLE);
            small_bell_two.clearAnimation();
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 当前必须是滚动结束的状态
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 如果当前是最后一页
            if (mViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                mCompleteView.setVisibility(View.VISIBLE);
            } else {
                // 如果不是最后一页
                mCompleteView.setVisibility(View.INVISIBLE);
            }
            // Same last-page test as above, applied to the text shown with the finish view.
            if (mViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                man_text_view3.setVisibility(View.VISIBLE);
            } else {
                // 如果不是最后一页
                man_text_view3.setVisibility(View.INVISIBLE);
            }
        }
    }

}
