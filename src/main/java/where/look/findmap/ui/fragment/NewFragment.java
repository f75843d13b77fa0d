/*
 * Message list screen: it shows a loading view, requests messages through DateCommectAPI.get_msg,
 * then fills the RecyclerView, shows a no-data hint, or shows a network error view whose icon
 * retries. Each reply with data stores the message count under two preference keys. A receiver for
 * the "com.local.news" action is registered in onStart and removed in onDestroy. A broadcast with
 * type 1, or with no type, redraws the list.
 */
package where.look.findmap.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

import java.util.List;

import where.look.findmap.Listener.QueryNewInterface;
import where.look.findmap.adapter.Newadapter;
import where.look.findmap.benn.NewBeen;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.HintView.HintLayout;
import where.look.findmap.widget.HintView.StatusAction;
import where.look.findmap.widget.XPreferenceUtil;

public class NewFragment  extends MyFragment implements StatusAction {

    private HintLayout news_status_hint;
    private RecyclerView news_recy;
    private Newadapter newadapter;

    @Override
    protected int getLayoutId() {
        return R.layout.newfragment_item;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        news_status_hint = findViewById(R.id.news_status_hint);
        news_recy = findViewById(R.id.news_recy);
        // One adapter per created view, shared by the load callbacks, the error view and the
        // broadcast receiver.
        newadapter = new Newadapter();
        news_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        news_recy.setAdapter(newadapter);
    }

    @Override
    protected void initData() {
        // Posted to the RecyclerView's queue, so the loading view is set on the main thread after
        // work already queued there.
        news_recy.post(new Runnable() {
            @Override
            public void run() {
                newadapter.setEmptyView(R.layout.loading_view_layout);
            }
        });
        // The callbacks may arrive off the main thread, so both switch to the UI thread before
        // touching views; a reply that comes after the screen closed (fragment detached) is
        // dropped.
        DateCommectAPI.get_msg(getActivity(),new QueryNewInterface() {
            @Override
            public void Data(List<NewBeen> news) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count is read inside the UI task, after the detach check above.
                        int size = news.size();
                        // The same count is saved under two keys, one through getActivity() and
                        // one through getContext().
                        XPreferenceUtil.savePreference(getActivity(),"NewsHiht",size);
                        XPreferenceUtil.savePreference(getContext(),"NewsTishi", size);
                        // Zero messages shows the no-data hint through StatusAction.showEmpty,
                        // which works on the HintLayout from getHintLayout, instead of filling the
                        // list.
                        if (size == 0) {
                            showEmpty(R.mipmap.contacts_news_img, R.string.hint_layout_no_data);
                        }else {
                            // Replaces the adapter's data with the received list, which takes the
                            // place of the loading view.
                            newadapter.setNewInstance(news);
                        }
                    }
                });
            }

            @Override
            public void fail() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // AddNetwork posts again to the UI thread, so the error view is built one
                        // queue turn later.
                        AddNetwork();
                    }
                });
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return news_status_hint;
    }

    private void AddNetwork(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading view is removed before the error view is inflated and set as the new
                // empty view.
                newadapter.removeEmptyView();
                View view = getLayoutInflater().inflate(R.layout.norwork_hint_layout_err, null);
                ImageView errorHintView = view.findViewById(R.id.iv_hint_icon);
                errorHintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reruns the whole of initData: the loading view again and a new
                        // request.
                        initData();
                    }
                });
                newadapter.setEmptyView(view);
            }
        });
    }

    private NewsResultReceiver newsResultReceiver;
    /**
     * Non-static inner class, so it can reach this fragment's adapter.
     */
    public class NewsResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra defaults to 1 and triggers a redraw; any other value is
            // ignored.
            int type = intent.getIntExtra("type",1);
            if (type == 1){
                if (newadapter!=null) {
                    // Only redraws the data the adapter already holds; nothing is requested again.
                    newadapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Registers on every start. The null guard in registerNewsResultReceiver prevents a second
     * registration while one is active.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerNewsResultReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onStop, so the receiver stays active while the
        // fragment is stopped.
        unregisterNewsResultReceiver();
    }

    private void registerNewsResultReceiver(){
        if (newsResultReceiver == null){
            newsResultReceiver = new NewsResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.local.news");
            // Registered on getContext(); unregisterNewsResultReceiver removes it through
            // getContext() as well.
            getContext().registerReceiver(newsResultReceiver,intentFilter);
        }
    }

    private void unregisterNewsResultReceiver(){
        if (newsResultReceiver!= null) {
            getContext().unregisterReceiver(newsResultReceiver);
            // Clearing the field lets a later onStart register a fresh receiver.
            newsResultReceiver = null;
        }
    }
}
