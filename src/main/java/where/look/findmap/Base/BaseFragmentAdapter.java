/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of titles, where index i of
 * each list describes page i. addFragment appends to both lists together so they stay the same
 * length, and getItem, getCount and getPageTitle index into them.
 */
package where.look.findmap.Base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，只有当前页会进入 resumed 状态
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mTitleSet = new ArrayList<>();

    public BaseFragmentAdapter(FragmentActivity activity) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stop at STARTED, so only
        // the visible page gets onResume.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * 添加页面及其标题（标题供 TabLayout 显示）
     */
    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mTitleSet.add(title);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleSet.get(position);
    }
}
