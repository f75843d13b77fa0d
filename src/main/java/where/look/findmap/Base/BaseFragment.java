package where.look.findmap.Base;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：BaseFragmentAdapter 的页面类型，界面逻辑在 ui.fragment.MyFragment 中
 */
public abstract class BaseFragment extends Fragment {
}
