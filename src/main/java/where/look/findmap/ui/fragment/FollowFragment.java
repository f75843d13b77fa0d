/*
 * Builds the friends page: a banner carousel, three entry buttons and a list whose first row is
 * the current user and whose later rows are friends. initData picks the list adapter from a stored
 * preference and queries the user's own record. Only once that record arrives does it query the
 * friends and append them, switching to the UI thread for each step. A receiver registered in
 * onStart runs initData again after a friend is added. The SOS and track entries are gated by a
 * free-first-use preference plus the membership check. JumpView passes a friend index to
 * LocalFragment through static fields and switches the main pager.
 */
package where.look.findmap.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.local.wiki.R;
import com.youth.banner.Banner;

import java.util.List;

import where.look.findmap.Listener.OnFollowStateinterface;
import where.look.findmap.Listener.OnQueryMySelfCallbackInterface;
import where.look.findmap.Listener.QueryUserCallbackInterface;
import where.look.findmap.adapter.CircleIndicator;
import where.look.findmap.adapter.Followadapter;
import where.look.findmap.adapter.Followadapter2;
import where.look.findmap.adapter.MultipleTypesAdapter;
import where.look.findmap.benn.BannerBean;
import where.look.findmap.benn.FolloUserBeen;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.ui.activity.Activity_News;
import where.look.findmap.ui.activity.activity_sos;
import where.look.findmap.ui.dialog.Dialog_Place_View;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.PayUtilsWeChat;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * 好友：顶部轮播图，SOS / 消息 / 我的轨迹入口，列表第 0 行是自己，其后是好友。
 */
public class FollowFragment extends MyFragment implements OnFollowStateinterface {

    /**
     * onClick compares these views by identity.
     */
    private LinearLayout sos_entry, news_entry, track_entry;
    private RecyclerView follow_recy;
    /**
     * Null until onStart registers it, and set back to null on unregister, so a later onStart can
     * register again.
     */
    private FriendReceiver friendReceiver = null;
    /**
     * Kept in a field so onDestroyView can stop its countdown.
     */
    private MultipleTypesAdapter bannerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.followfragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Banner banner = findViewById(R.id.banner);
        bannerAdapter = new MultipleTypesAdapter(getContext(), BannerBean.getTestData());
        banner.setAdapter(bannerAdapter);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.addBannerLifecycleObserver(this);
        sos_entry = findViewById(R.id.sos_entry);
        news_entry = findViewById(R.id.news_entry);
        track_entry = findViewById(R.id.track_entry);
        follow_recy = findViewById(R.id.follow_recy);
        follow_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        // MyFragment.setOnClickListener sends all three entries to this fragment's onClick.
        setOnClickListener(sos_entry, news_entry, track_entry);
    }

    @Override
    protected void initData() {
        // 免费期（FreeUtils 存 1）用 Followadapter，否则用要求会员的 Followadapter2
        int free = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_fooler_frieng", 1);
        // The stored value defaults to 1, so Followadapter is used when nothing has been saved.
        // Any other value, such as 2, picks Followadapter2.
        BaseQuickAdapter<FolloWfriendBeen, BaseViewHolder> list_adapter = free == 1
                ? new Followadapter(getActivity(), this) : new Followadapter2(getActivity(), this);
        // Each call installs a new, empty adapter, so a second initData from the receiver rebuilds
        // the list instead of adding to the old rows.
        follow_recy.setAdapter(list_adapter);
        // Empty when no phone is stored; it is passed to query_user as is.
        String user_phone = (String) XPreferenceUtil.getPreference(getContext(), "user_phone", "");
        // 先查自己（第 0 行），再把好友接在后面；回调不在主线程
        DateCommectAPI.query_user(getContext(), user_phone, new OnQueryMySelfCallbackInterface() {
            @Override
            public void Data(List<FolloUserBeen> list) {
                // 页面已关闭时不再处理回复
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // Only the first element of the reply is used. It is added before the friends
                    // query starts, which keeps the user at row 0.
                    list_adapter.addData(list.get(0));
                    // The friends query is nested inside the user reply, so friend rows always
                    // come after the user row.
                    DateCommectAPI.queryFrient(getActivity(), new QueryUserCallbackInterface() {
                        @Override
                        public void Data(List<FolloWfriendBeen> friends) {
                            // Same guard as above: a reply that arrives after the fragment has
                            // lost its activity is dropped.
                            if (getActivity() == null) return;
                            // addData with a list appends all friends in one call, after the user
                            // row.
                            getActivity().runOnUiThread(() -> list_adapter.addData(friends));
                        }

                        @Override
                        public void fail() {
                            // 失败提示已由 queryFrient 给出
                        }
                    });
                });
            }

            @Override
            public void fail() {
                // On this path neither query adds rows, so the list stays empty.
                ToastUtils.show("用户信息请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sos_entry) {
            // The SOS page is free the first time. The preference starts at 1 and is set to 2 when
            // the page opens; after that, PayUtilsWeChat.Is must confirm a subscription, or it
            // opens the subscribe screen and returns false.
            int sos = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_SoS_Float", 1);
            if (sos == 1 || PayUtilsWeChat.Is(getActivity())) {
                XPreferenceUtil.savePreference(getContext(), "cancel_page_SoS_Float", 2);
                startActivity(activity_sos.class);
            }
        } else if (v == news_entry) {
            startActivity(Activity_News.class);
        } else if (v == track_entry) {
            MyselfOnClick();
        }
    }

    /**
     * 查看好友的地点：position 是列表行，第 0 行是自己，所以好友在地点页列表中的下标是 position - 1
     */
    @Override
    public void JumpView(int position) {
        // Example: tapping row 3 sets positon_view to 2, which is the third friend.
        LocalFragment.positon_view = position - 1;
        // 地点页在 onResume 时按 positon_view 重新加载
        LocalFragment.localoading = true;
        // The statics are set before the page change, so the location page finds them when it
        // resumes.
        ViewPager viewPager = getActivity().findViewById(R.id.main_viewpager);
        viewPager.setCurrentItem(1);
    }

    /**
     * 自己的历史轨迹
     */
    @Override
    public void MyselfOnClick() {
        // Same free-first-use rule as the SOS entry, but with its own preference key, so each
        // feature gets its own single free use.
        int myself = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_myselfejilu", 1);
        if (myself == 1 || PayUtilsWeChat.Is(getActivity())) {
            XPreferenceUtil.savePreference(getContext(), "cancel_page_myselfejilu", 2);
            Dialog_Place_View.historicalTrack_view(getActivity(),
                    (String) XPreferenceUtil.getPreference(getContext(), "user_phone", ""));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 只注册一次，onDestroy 时注销
        if (friendReceiver == null) {
            friendReceiver = new FriendReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.local.wiki");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. LiaisonmanUtils
            // sets the package on the intent it sends.
            getContext().registerReceiver(friendReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面关闭时停止轮播图的倒计时；视图重建时 initView 另建适配器
        bannerAdapter.stopCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registering in onStart but unregistering only here means the receiver keeps working
        // while the fragment is stopped.
        if (friendReceiver != null) {
            getContext().unregisterReceiver(friendReceiver);
            friendReceiver = null;
        }
    }

    /**
     * 添加好友成功（follo_type 为 1）后重新加载列表
     */
    private class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without follo_type reads as 0 and is ignored.
            if (intent.getIntExtra("follo_type", 0) == 1) {
                // The receiver is registered without a handler, so this runs on the main thread.
                // initData replaces the adapter and queries the user and friends again.
                initData();
            }
        }
    }
}
