/*
 * Shows the user's saved emergency contacts, lets them pick one, and sends an SOS message to that
 * contact; a second button opens an add-contact dialog. initData builds the adapter, shows a
 * loading view and queries the contacts, and both query callbacks move back to the UI thread. Both
 * the adapter's selector callback and row taps store the chosen contact in folloWfriendBeen, while
 * slist keeps the loaded list for sending. On a failed query an error view with a retry icon
 * replaces the loading view, and tapping that icon runs initData again.
 */
package where.look.findmap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.Listener.OnSmsFriendInterface;
import where.look.findmap.Listener.QueryUserCallbackInterface;
import where.look.findmap.Listener.SosSeletorListener;
import where.look.findmap.adapter.Sosadapter;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.ui.dialog.AddFriends_Hiht;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.HintView.HintLayout;
import where.look.findmap.widget.HintView.StatusAction;
import where.look.findmap.widget.SingleClick;

public class activity_sos extends MyActivity implements StatusAction {

        private RecyclerView sos_recy;
        private LinearLayout add_contacts, Nows_send;
        private Sosadapter sosadapter;
        /**
         * Last contact chosen through the selector callback or a row tap; null until then and not
         * cleared when the list reloads.
         */
        private FolloWfriendBeen folloWfriendBeen;
        /**
         * Starts empty and is replaced only when a non-empty list arrives, so onClick reads the
         * latest loaded contacts.
         */
        private List<FolloWfriendBeen> slist = new ArrayList<>();

        private HintLayout sos_status_hint;

        @Override
        protected int getLayoutId() {
                return R.layout.activity_sos;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
                sos_status_hint= findViewById(R.id.sos_status_hint);
                TitleBar titleBar=findViewById(R.id.title);
                sos_recy = findViewById(R.id.sos_recy);
                add_contacts = findViewById(R.id.add_contacts);
                Nows_send = findViewById(R.id.Nows_send);
                // Both buttons route to onClick, which tells them apart by reference.
                setOnClickListener(add_contacts, Nows_send);
                titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                        @Override
                        public void onLeftClick(View v) {
                              finish();
                        }

                        @Override
                        public void onTitleClick(View v) {

                        }

                        @Override
                        public void onRightClick(View v) {

                        }
                });
        }

        @Override
        protected void initData() {
                // Each initData run, including a retry, builds a new adapter and attaches it in
                // place of the old one.
                sosadapter = new Sosadapter(null, new SosSeletorListener() {
                        @Override
                        public void show(FolloWfriendBeen item) {
                                folloWfriendBeen = item;
                        }
                });
                sos_recy.setLayoutManager(new LinearLayoutManager(this));
                sos_recy.setAdapter(sosadapter);
                // The loading view is queued on the main thread rather than set directly.
                sos_recy.post(new Runnable() {
                        @Override
                        public void run() {
                                sosadapter.setEmptyView(R.layout.loading_view_layout);
                        }
                });
                DateCommectAPI.queryFrient(this, new QueryUserCallbackInterface() {
                        @Override
                        public void Data(List<FolloWfriendBeen> list) {
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                // With no contacts, only the add button stays
                                                // visible and the hint layout shows the no-contacts
                                                // image and text; the adapter keeps its loading
                                                // empty view.
                                                if (list.size() == 0) {
                                                        Nows_send.setVisibility(View.GONE);
                                                        add_contacts.setVisibility(View.VISIBLE);
                                                        showEmpty(R.mipmap.contacts_sos_img,R.string.hint_layout_no_sos);
                                                } else {
                                                        // slist and the adapter now refer to the same list
                                                        // object.
                                                        slist=list;
                                                        Nows_send.setVisibility(View.VISIBLE);
                                                        add_contacts.setVisibility(View.VISIBLE);
                                                        sosadapter.setNewInstance(list);
                                                }
                                        }
                                });

                        }

                        @Override
                        public void fail() {
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                                AddNetwork();
                                        }
                                });

                        }
                });
                sosadapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                folloWfriendBeen = (FolloWfriendBeen) adapter.getData().get(position);
                        }
                });
        }

        /**
         * Called from inside runOnUiThread already, so this inner hop runs straight away when on
         * the main thread.
         */
        private void AddNetwork() {
                getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // The loading view is removed before the error view replaces it.
                                sosadapter.removeEmptyView();

                                // Inflated with no parent, so the root's layout parameters from
                                // the XML are not applied.
                                View errorView = getLayoutInflater().inflate(R.layout.norwork_hint_layout_err, null);
                                ImageView icon = errorView.findViewById(R.id.iv_hint_icon);
                                icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // A retry reruns all of initData: a new adapter, a
                                                // new loading view and a new contacts query.
                                                initData();
                                        }
                                });
                                sosadapter.setEmptyView(errorView);
                        }
                });
        }


        @SingleClick
        @Override
        public void onClick(View v) {
                if (v == add_contacts) {
                        AddFriends_Hiht.SosSubsSend(this);
                } else if (v == Nows_send) {
                        FolloWfriendBeen friend;
                        // With exactly one contact no choice is needed; otherwise the last
                        // selected contact is used.
                        if (slist.size()==1){
                                friend=slist.get(0);
                        }else {
                                friend=folloWfriendBeen;
                        }

                        // The progress dialog stays up until one of the send callbacks hides it.
                        showDialog();
                        String tel;
                        String name;
                        // If no contact was chosen, friend is null and the catch falls back to the
                        // first contact; with an empty slist that fallback throws as well.
                        try {
                                tel=friend.getTel();
                                name=friend.getName();
                        } catch (Exception e) {
                                e.printStackTrace();

                                tel=slist.get(0).getTel();
                                name=slist.get(0).getName();
                        }
                        // Both outcomes only hide the dialog; neither success nor failure is
                        // reported to the user here.
                        DateCommectAPI.send_sossms(this, tel, name, new OnSmsFriendInterface() {
                                @Override
                                public void success() {
                                        runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        hideDialog();
                                                }
                                        });

                                }

                                @Override
                                public void fail() {
                                        runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        hideDialog();
                                                }
                                        });
                                }
                        });
                }

        }


        @Override
        public HintLayout getHintLayout() {
                return sos_status_hint;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
        }
}
