/*
 * Hosts four tab pages in a ViewPager linked to a TabLayout and passes activity results on to
 * them. initData builds the adapter in tab order, keeps every page alive and binds the tabs.
 * onActivityResult forwards each result to every fragment the manager holds, so each page has to
 * check the request code itself.
 */
package where.look.findmap.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.local.wiki.R;

import where.look.findmap.Base.BaseFragment;
import where.look.findmap.Base.BaseFragmentAdapter;
import where.look.findmap.Base.MyActivity;
import where.look.findmap.ui.fragment.AccountFragment;
import where.look.findmap.ui.fragment.AddFragment;
import where.look.findmap.ui.fragment.FollowFragment;
import where.look.findmap.ui.fragment.LocalFragment;

/**
 * 主界面：底部标签切换各个页面。
 */
public class MainActivity extends MyActivity {

    private ViewPager viewpager;
    private TabLayout tablayout;
    private BaseFragmentAdapter<BaseFragment> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewpager = findViewById(R.id.main_viewpager);
        tablayout = findViewById(R.id.main_tablayout);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // The order of these calls sets both the page index and the tab order.
        mPagerAdapter.addFragment(new FollowFragment(), "好友");
        mPagerAdapter.addFragment(new LocalFragment(), "地点");
        mPagerAdapter.addFragment(new AddFragment(), "添加");
        mPagerAdapter.addFragment(new AccountFragment(), "我的");
        viewpager.setAdapter(mPagerAdapter);
        // 所有页面常驻，联系人选择等结果回来时接收的页面一定存在
        viewpager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // The tab titles come from the adapter's getPageTitle, so they match the titles given to
        // addFragment.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * 对话框以本界面发起的请求（如选择联系人 10102）交给各页面处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result; a page that ignores requestCode would also react to
        // results meant for another page.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
