/*
 * Base class for the app's fragments. It inflates the layout a subclass names, then on view
 * creation calls initView and initData in that order, so initData can use views found in initView.
 * It also offers view lookup in the root layout and bulk click registration that routes to
 * onClick. It adds a start-activity shortcut and passes loading-dialog calls to a MyActivity host.
 */
package where.look.findmap.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import where.look.findmap.Base.BaseFragment;
import where.look.findmap.Base.MyActivity;

/**
 * Fragment 基类：加载布局，视图创建后依次调用 initView、initData
 */
public abstract class MyFragment extends BaseFragment implements View.OnClickListener {

    /** 根布局 */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData();
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 查找控件、设置监听 */
    protected abstract void initView(Bundle savedInstanceState);

    /** 加载数据（可再次调用以刷新） */
    protected abstract void initData();

    /**
     * 在根布局中查找控件
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Works only after onCreateView has set mRootView; before that the root is null.
        return mRootView.findViewById(id);
    }

    /**
     * 给多个控件设置本页面为点击监听
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Every view gets this fragment as its listener, so subclasses tell views apart in
            // onClick, as FollowFragment does by identity.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // 子类按需处理点击
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 显示宿主界面的加载对话框
     */
    public void showDialog() {
        // Does nothing when the host is not a MyActivity, including when getActivity returns null,
        // because instanceof is false for null.
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).showDialog();
        }
    }

    /**
     * 隐藏宿主界面的加载对话框
     */
    public void hideDialog() {
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).hideDialog();
        }
    }
}
