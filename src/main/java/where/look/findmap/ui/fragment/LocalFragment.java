/*
 * Shows the saved places of one chosen contact and lets the user add or edit them. initData loads
 * the contact list, then seletor_item queries the places of the contact at positon_view and sorts
 * them: types 0, 1 and 2 fill three fixed header slots, and all other types become adapter rows in
 * customPlaces. Taps on a slot, on the add button or on the contact picker open LocalActivity or a
 * popup. Edits come back as a broadcast, which MapResultReceiver sends as an add or update request
 * and then applies to the header texts and lists. The slot flags, the three place beans, slist and
 * positon_view are shared by these steps and are reset when the contact changes.
 */
package where.look.findmap.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;

import where.look.findmap.Base.BaseDialog;
import where.look.findmap.Listener.OnLocattionCallBackInterface;
import where.look.findmap.Listener.OnQueryTipInterface;
import where.look.findmap.Listener.QueryUserCallbackInterface;
import where.look.findmap.adapter.Localadapter;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.benn.LocalBeen;
import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.LocalActivity;
import where.look.findmap.ui.dialog.AddFriends_Hiht;
import where.look.findmap.ui.dialog.WaitDialog;
import where.look.findmap.ui.popupwindow.ListPopup;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.PayUtilsWeChat;
import where.look.findmap.widget.Utils;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * Extends MyFragment, which supplies getLayoutId, initView, initData, findViewById,
 * setOnClickListener, showDialog and hideDialog as used below.
 */
public class LocalFragment extends MyFragment {
    private RecyclerView recycler_view;
    Localadapter localadapter;
    TextView titile_local;
    private ImageView sub_pay_btn;
    private RelativeLayout seletor_btn_view;
    /**
     * Index into slist of the contact whose places are shown. Because it is static, it outlives
     * this fragment instance. initData sets it back to 0 when the contact list has become shorter
     * than it.
     */
    public static int positon_view = 0;
    View footerView;
    View headview;
    private LinearLayout add_address;

    private LinearLayout add_username;

    /**
     * Rows for entries whose type is not 0, 1 or 2. This list is passed to the adapter, and it is
     * the list the receiver appends to or edits by postion - 3.
     */
    List<LocalBeen> customPlaces = new ArrayList<>();
    /**
     * Type 0, 1 and 2 entries of the last query, in server order. addHeadView reads them to fill
     * the three slots.
     */
    List<LocalBeen> fixedPlaces = new ArrayList<>();
    /**
     * Only the entries that actually filled a header slot: at most one per type, and only if
     * reading them did not throw. Slot taps search this list, not fixedPlaces.
     */
    List<LocalBeen> shownFixedPlaces = new ArrayList<>();
    /**
     * True until a slot of that type has been filled in the current header pass. Each flag is
     * reset before a new query result is sorted and when the contact changes.
     */
    boolean homeUnset = true;
    boolean schoolUnset = true;
    boolean companyUnset = true;

    private TextView text_title1;
    private TextView text_title2;
    private TextView text_title3;
    /**
     * Beans behind the three header slots. They are set either by a lookup in shownFixedPlaces on
     * the first tap or by a successful add from the receiver, and the contact picker sets them
     * back to null.
     */
    LocalBeen homePlace = null;
    LocalBeen schoolPlace = null;
    LocalBeen companyPlace = null;

    @Override
    protected int getLayoutId() {
        return R.layout.localfragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titile_local = findViewById(R.id.titile_local);
        seletor_btn_view = findViewById(R.id.seletor_btn_view);
        recycler_view = findViewById(R.id.recycler_view);
        add_address = findViewById(R.id.add_address_loca);
        sub_pay_btn = findViewById(R.id.sub_pay_btn);
        add_username = findViewById(R.id.add_username);
        setOnClickListener(seletor_btn_view, add_address, sub_pay_btn, add_username);
    }

    /**
     * initData sets this to false, and onResume calls initData again only while it is true.
     * Nothing in this class sets it to true, so a reload on resume depends on a write from
     * outside.
     */
    public static boolean localoading = false;

    @Override
    protected void initData() {
        // The whole load runs only when Utils.isFastClicktwo returns true. Otherwise this call
        // does nothing, including the retry from the error view and the reload from the broadcast.
        if (Utils.isFastClicktwo()) {
            localoading = false;
            // Posting the call puts it on the view's message queue, so the dialog appears after
            // the current work on the UI thread. On success it stays open until the place query of
            // seletor_item hides it.
            recycler_view.post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
            // A fresh adapter is made on every load. A reload therefore drops the header, footer,
            // rows and empty view of the previous adapter instead of stacking new ones on them.
            localadapter = new Localadapter();
            // The layout manager is only set when none exists yet, so repeated loads keep the
            // first one.
            if (recycler_view.getLayoutManager() == null) {
                RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(getActivity());
                if (layoutManager != null) {
                    recycler_view.setLayoutManager(layoutManager);
                }
            }

            recycler_view.setAdapter(localadapter);
            // The reply is handled through runOnUiThread, because the callback is not assumed to
            // arrive on the UI thread, and views may only be changed there.
            DateCommectAPI.queryFrient(getActivity(), new QueryUserCallbackInterface() {
                @Override
                public void Data(List<FolloWfriendBeen> friends) {
                    // 页面已关闭（fragment 已分离）时不再处理回复
                    if (getActivity() == null) return;
                    // slist is replaced before anything reads it. seletor_item, the contact popup
                    // and the receiver all index into it with positon_view.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slist = friends;
                            // With at least one contact, the picker, the title and the add button
                            // are shown, and the places of the selected contact are loaded. The
                            // loading dialog is closed later by that query, not here.
                            if (friends.size() > 0) {
                                // 之前选中的好友已不在列表中（被删除）时回到第一个好友
                                if (positon_view >= friends.size()) positon_view = 0;
                                add_username.setVisibility(View.GONE);
                                add_address.setVisibility(View.VISIBLE);
                                seletor_btn_view.setVisibility(View.VISIBLE);
                                titile_local.setVisibility(View.VISIBLE);
                                titile_local.setText(slist.get(positon_view).getName());
                                seletor_item(positon_view);
                            } else {
                                // With no contacts, no place query follows, so the dialog is
                                // closed here. Only the add-contact view stays visible.
                                recycler_view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                    }
                                });

                                add_username.setVisibility(View.VISIBLE);
                                titile_local.setText("");
                                titile_local.setVisibility(View.INVISIBLE);
                                seletor_btn_view.setVisibility(View.GONE);
                                add_address.setVisibility(View.GONE);
                            }
                        }

                    });

                }


                @Override
                public void fail() {
                    if (getActivity() == null) return;
                    recycler_view.post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    });
                    // A failed contact request shows a toast, and AddNetwork then places a retry
                    // view in the empty list.
                    ToastUtils.show("地点信息请求失败");
                    AddNetwork();
                }
            });
        }
    }

    /**
     * Contacts from the last successful queryFrient. It is null until then, so seletor_item, the
     * popup and the receiver all need a first successful load.
     */
    List<FolloWfriendBeen> slist;

    /**
     * Queries the places of contact i in slist by its phone number and rebuilds the header, footer
     * and rows from the reply. i must be a valid index into slist.
     */
    public void seletor_item(int i) {
        DateCommectAPI.querytip(getActivity(), slist.get(i).getTel(), new OnQueryTipInterface() {
            @Override
            public void Data(List<LocalBeen> list) {
                if (getActivity() == null) return;
                // The lists are cleared and the slot flags reset before each query result is
                // sorted. Without this, a repeated query would append duplicates, and the header
                // would keep the texts from the previous result.
                customPlaces.clear();
                fixedPlaces.clear();
                shownFixedPlaces.clear();
                homeUnset = true;
                schoolUnset = true;
                companyUnset = true;
                // The dialog opened by initData is closed once the place reply has arrived,
                // whatever it holds.
                recycler_view.post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
                // Sorting and view changes run on the UI thread. The lists are cleared before this
                // block is queued, so the block always starts from empty lists.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Types 0, 1 and 2 go to the three header slots through fixedPlaces. Every
                        // other type goes to customPlaces and becomes a row in the adapter.
                        for (int i = 0; i < list.size(); i++) {
                            switch (list.get(i).type) {
                                case 0:
                                    fixedPlaces.add(list.get(i));
                                    break;
                                case 1:
                                    fixedPlaces.add(list.get(i));
                                    break;
                                case 2:
                                    fixedPlaces.add(list.get(i));
                                    break;
                                default:
                                    customPlaces.add(list.get(i));
                                    break;
                            }
                        }
                        // The order matters. addHeadView reads fixedPlaces, so it must run after
                        // the sorting loop. The header and footer go onto the adapter before the
                        // rows are handed over with setNewInstance.
                        addHeadView();
                        AddFooterView();
                        localadapter.setNewInstance(customPlaces);
                    }
                });
            }

            @Override
            public void fail() {
                if (getActivity() == null) return;
                // 与好友列表请求失败相同：关掉加载框，显示可点击重试的提示
                recycler_view.post(() -> hideDialog());
                ToastUtils.show("地点信息请求失败");
                AddNetwork();
            }
        });
    }

    /**
     * Subclasses can override this to give the list a different layout manager. It is only used
     * when the list has none yet.
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    //联网失败
    private void AddNetwork() {
        // Builds the error view on the UI thread. Any old empty view is removed first, so only one
        // error view is ever shown.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                localadapter.removeEmptyView();
                // The view is inflated without a parent. Tapping its icon calls initData again,
                // and that retry still depends on the isFastClicktwo check.
                View errorView = getLayoutInflater().inflate(R.layout.norwork_hint_layout_err_smail, null);
                ImageView iv_hint_icon = errorView.findViewById(R.id.iv_hint_icon);
                iv_hint_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
                localadapter.setEmptyView(errorView);
            }
        });
    }

    /**
     * Each call inflates a new footer and overwrites footerView. The contact picker removes only
     * the footer stored here, so this call must run once per reload.
     */
    public void AddFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.locationfragment_footer, null);
        localadapter.addFooterView(footerView);
    }

    public void addHeadView() {
        // Each call inflates a new header with fresh text views and tap handlers. text_title1 to 3
        // then point into the newest header, which the receiver updates.
        headview = getLayoutInflater().inflate(R.layout.local_headview_item, null);
        //家
        text_title1 = headview.findViewById(R.id.text_title1);
        LinearLayout add_adrees1 = headview.findViewById(R.id.add_adrees1);
        add_adrees1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is shared by all three slots and starts at 1. The first tap on any slot
                // saves 2 and opens LocalActivity at once. Every later tap opens it only when
                // PayUtilsWeChat.Is returns true.
                int cancel_page_add = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_add_localfragment", 1);
                if (cancel_page_add == 1) {
                    XPreferenceUtil.savePreference(getContext(), "cancel_page_add_localfragment", 2);
                    try {
                        // homePlace keeps a bean that was set earlier, either by a broadcast or
                        // by a previous tap. Only when it is still null is it looked up among the
                        // shown header entries in shownFixedPlaces. If several entries match, the last one
                        // wins.
                        if (homePlace == null) {
                            for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                if (shownFixedPlaces.get(i).type == 0) {
                                    homePlace = shownFixedPlaces.get(i);
                                }
                            }
                        }
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        // postion 0 names the first slot, and type 1 marks a header slot.
                        // LocalActivity gets ApiType 1 when a bean is known and 0 when it is not,
                        // and the broadcast's ApiType decides between add and update in
                        // MapResultReceiver.
                        intent.putExtra("postion", 0);
                        intent.putExtra("type", 1);
                        intent.putExtra("ApiType", homePlace == null ? 0 : 1);
                        // If no bean was found, homePlace is still null, so reading homePlace.id
                        // throws a NullPointerException. The catch below then opens LocalActivity
                        // with only postion and type.
                        intent.putExtra("id", homePlace.id);
                        intent.putExtra("de", homePlace.de);
                        intent.putExtra("status", homePlace.status);
                        // The bean's x goes out as latitude_r and its y as longitude_r, and the
                        // receiver stores the returned x and y back in the same fields.
                        intent.putExtra("latitude_r", homePlace.x);
                        intent.putExtra("longitude_r", homePlace.y);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This fallback intent carries no place data. It is what LocalActivity
                        // gets when no bean exists for the slot or when reading the bean throws.
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        intent.putExtra("postion", 0);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    // After the first tap, the same lookup and intent run only when
                    // PayUtilsWeChat.Is allows it. Otherwise the tap does nothing.
                    if (PayUtilsWeChat.Is(getActivity())) {
                        try {
                            if (homePlace == null) {
                                for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                    if (shownFixedPlaces.get(i).type == 0) {
                                        homePlace = shownFixedPlaces.get(i);
                                    }
                                }
                            }
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 0);
                            intent.putExtra("type", 1);
                            intent.putExtra("ApiType", homePlace == null ? 0 : 1);
                            intent.putExtra("id", homePlace.id);
                            intent.putExtra("de", homePlace.de);
                            intent.putExtra("status", homePlace.status);
                            intent.putExtra("latitude_r", homePlace.x);
                            intent.putExtra("longitude_r", homePlace.y);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 0);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        //学校
        text_title2 = headview.findViewById(R.id.text_title2);
        LinearLayout add_adrees2 = headview.findViewById(R.id.add_adrees2);
        add_adrees2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cancel_page_add = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_add_localfragment", 1);
                if (cancel_page_add == 1) {
                    XPreferenceUtil.savePreference(getContext(), "cancel_page_add_localfragment", 2);
                    try {
                        // This is the same lookup as the first slot, here for type 1 and
                        // schoolPlace.
                        if (schoolPlace == null) {
                            for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                if (shownFixedPlaces.get(i).type == 1) {
                                    schoolPlace = shownFixedPlaces.get(i);
                                }
                            }
                        }
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        intent.putExtra("postion", 1);
                        intent.putExtra("type", 1);
                        // The test is written the other way round from the first slot, but it
                        // gives the same result: 1 when the bean exists, 0 when it does not.
                        intent.putExtra("ApiType", schoolPlace != null ? 1 : 0);
                        intent.putExtra("id", schoolPlace.id);
                        intent.putExtra("de", schoolPlace.de);
                        intent.putExtra("status", schoolPlace.status);
                        intent.putExtra("latitude_r", schoolPlace.x);
                        intent.putExtra("longitude_r", schoolPlace.y);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        intent.putExtra("postion", 1);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    if (PayUtilsWeChat.Is(getActivity())) {
                        try {
                            if (schoolPlace == null) {
                                for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                    if (shownFixedPlaces.get(i).type == 1) {
                                        schoolPlace = shownFixedPlaces.get(i);
                                    }
                                }
                            }
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 1);
                            intent.putExtra("type", 1);
                            intent.putExtra("ApiType", schoolPlace != null ? 1 : 0);
                            intent.putExtra("id", schoolPlace.id);
                            intent.putExtra("de", schoolPlace.de);
                            intent.putExtra("status", schoolPlace.status);
                            intent.putExtra("latitude_r", schoolPlace.x);
                            intent.putExtra("longitude_r", schoolPlace.y);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 1);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        //公司
        text_title3 = headview.findViewById(R.id.text_title3);
        LinearLayout add_adrees3 = headview.findViewById(R.id.add_adrees3);
        add_adrees3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cancel_page_add = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_add_localfragment", 1);
                if (cancel_page_add == 1) {
                    XPreferenceUtil.savePreference(getContext(), "cancel_page_add_localfragment", 2);
                    try {
                        // This is the same lookup as the first slot, here for type 2 and
                        // companyPlace.
                        if (companyPlace == null) {
                            for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                if (shownFixedPlaces.get(i).type == 2) {
                                    companyPlace = shownFixedPlaces.get(i);
                                }
                            }
                        }
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        intent.putExtra("postion", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("ApiType", companyPlace != null ? 1 : 0);
                        intent.putExtra("id", companyPlace.id);
                        intent.putExtra("de", companyPlace.de);
                        intent.putExtra("status", companyPlace.status);
                        intent.putExtra("latitude_r", companyPlace.x);
                        intent.putExtra("longitude_r", companyPlace.y);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(getContext(), LocalActivity.class);
                        intent.putExtra("postion", 2);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    if (PayUtilsWeChat.Is(getActivity())) {
                        try {
                            if (companyPlace == null) {
                                for (int i = 0; i < shownFixedPlaces.size(); i++) {
                                    if (shownFixedPlaces.get(i).type == 2) {
                                        companyPlace = shownFixedPlaces.get(i);
                                    }
                                }
                            }
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 2);
                            intent.putExtra("type", 1);
                            intent.putExtra("ApiType", companyPlace != null ? 1 : 0);
                            intent.putExtra("id", companyPlace.id);
                            intent.putExtra("de", companyPlace.de);
                            intent.putExtra("status", companyPlace.status);
                            intent.putExtra("latitude_r", companyPlace.x);
                            intent.putExtra("longitude_r", companyPlace.y);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent(getContext(), LocalActivity.class);
                            intent.putExtra("postion", 2);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Each slot flag lets only the first entry of its type fill a header slot. Later entries
        // of the same type are skipped, and they are also not added to shownFixedPlaces.
        for (int i = 0; i < fixedPlaces.size(); i++) {
            // Entries of any other type cannot be in fixedPlaces, because seletor_item only adds
            // types 0, 1 and 2 to it. The switch therefore needs no default.
            switch (fixedPlaces.get(i).type) {
                case 0:
                    //家
                    if (homeUnset) {
                        homeUnset = false;
                        // If reading the entry throws, for example because de is null, the slot
                        // only shows a hint. The entry then stays out of shownFixedPlaces, so a later tap
                        // on that slot finds no bean for it.
                        try {
                            // A non-empty de is shown. If de is empty, the field a is shown
                            // instead. For example, an entry with de "" shows its a text.
                            if (fixedPlaces.get(i).de.length() != 0) {
                                text_title1.setText(fixedPlaces.get(i).de);
                            } else {
                                text_title1.setText(fixedPlaces.get(i).a);
                            }
                            // Only an entry that was shown without an exception becomes searchable
                            // by a later tap on its slot.
                            shownFixedPlaces.add(fixedPlaces.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The hint is only visible while the text view has no text. The view
                            // comes from a newly inflated header, so this holds unless the layout
                            // sets a text.
                            text_title1.setHint("请输入您家的地址");
                        }
                    }
                    break;
                case 1:
                    //学校
                    if (schoolUnset) {
                        schoolUnset = false;
                        try {
                            if (fixedPlaces.get(i).de.length() != 0) {
                                text_title2.setText(fixedPlaces.get(i).de);
                            } else {
                                text_title2.setText(fixedPlaces.get(i).a);
                            }
                            shownFixedPlaces.add(fixedPlaces.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                            text_title2.setHint("请输入您学校的地址");
                        }
                    }
                    break;
                case 2:
                    //公司
                    if (companyUnset) {
                        companyUnset = false;
                        try {
                            if (fixedPlaces.get(i).de.length() != 0) {
                                text_title3.setText(fixedPlaces.get(i).de);
                            } else {
                                text_title3.setText(fixedPlaces.get(i).a);
                            }
                            shownFixedPlaces.add(fixedPlaces.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                            text_title3.setHint("请输入您公司的地址");
                        }
                    }
                    break;
            }
        }
        // The header is added only after its slots are filled, so the adapter receives the
        // finished header view.
        localadapter.addHeaderView(headview);
    }

    @Override
    public void onClick(View v) {
        if (v == seletor_btn_view) {
            // Opening the contact popup needs PayUtilsWeChat.Is to return true. The popup lists
            // slist, so it needs a successful contact load first.
            if (PayUtilsWeChat.Is(getActivity())) {
                new ListPopup.Builder(getActivity())
                        .setList(slist)
                        .setListener((popupWindow, position, s) -> getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Picking a contact resets all per-contact state before the new
                                // query. Otherwise the new header would keep old beans, and the
                                // slot flags would block the new entries.
                                customPlaces.clear();
                                fixedPlaces.clear();
                                shownFixedPlaces.clear();
                                positon_view = position;
                                // 换了好友，上一个好友的家、学校、公司条目不再适用
                                homePlace = null;
                                schoolPlace = null;
                                companyPlace = null;
                                homeUnset = true;
                                schoolUnset = true;
                                companyUnset = true;
                                titile_local.setVisibility(View.VISIBLE);
                                titile_local.setText(slist.get(position).getName());
                                // The old header and footer are removed before seletor_item adds
                                // new ones. Without this, each change of contact would stack one
                                // more header and footer in the list.
                                localadapter.removeFooterView(footerView);
                                localadapter.removeHeaderView(headview);
                                localadapter.notifyDataSetChanged();
                                seletor_item(position);
                            }
                        }))
                        .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        .setBackgroundDimAmount(0.5f)
                        .setYOffset(200)
                        .setXOffset(20)
                        .showAtLocation(seletor_btn_view);
            }
        } else if (v == add_address) {
            // Adding a custom place also needs PayUtilsWeChat.Is to return true.
            if (PayUtilsWeChat.Is(getActivity())) {
                Intent intent = new Intent(getContext(), LocalActivity.class);
                // Custom entries are numbered after the three fixed header slots (0, 1, 2), so a
                // new entry gets the next free number. For example, with two custom entries in
                // customPlaces this sends 2 + 2 + 1 = 5. The receiver turns that number back into a
                // list index with postion - 3.
                intent.putExtra("postion", customPlaces.size() + 2 + 1);
                // type 2 tells the receiver to append a new row, and ApiType 0 tells it to call
                // addtip rather than updatetip.
                intent.putExtra("type", 2);
                intent.putExtra("ApiType", 0);
                startActivity(intent);
            }
        } else if (v == sub_pay_btn) {
            if (PayUtilsWeChat.Is(getActivity())) {
                // The subscribe screen is opened with type 2, and only when PayUtilsWeChat.Is
                // returns true.
                Intent intent = new Intent(getActivity(), Activity_subscribe.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        } else if (v == add_username) {
            // This key has its own default of 1, and nothing in this file writes it. While it
            // stays 1, the add-contact hint opens without the PayUtilsWeChat check.
            int cancel_page_add = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_add_username", 1);
            if (cancel_page_add == 1) {
                AddFriends_Hiht.LiaisonmanHiht(getActivity());
            } else {
                if (PayUtilsWeChat.Is(getActivity())) {
                    AddFriends_Hiht.LiaisonmanHiht(getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads on resume only after a view exists and localoading was set. super.onResume runs
        // after the reload starts.
        if (localoading && recycler_view != null) {
            initData();
        }
        super.onResume();
    }

    /**
     * Null whenever no receiver is registered. The register and unregister methods use this to
     * avoid a double registration or an unregister without a registration.
     */
    private MapResultReceiver mapResultReceiver = null;


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while the fragment lives, but the null check in
        // registerMapResultReceiver keeps it to a single registration. onDestroy removes that
        // registration.
        registerMapResultReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMapResultReceiver();
    }

    /**
     * 注册地点更新的广播
     */
    private void registerMapResultReceiver() {
        if (mapResultReceiver == null) {
            mapResultReceiver = new MapResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.local.wiki");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app itself.
            // The filter matches only the action "com.local.wiki".
            getContext().registerReceiver(mapResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

    }

    /**
     * 解绑注册的MapResultReceiver监听器
     */
    private void unregisterMapResultReceiver() {
        if (mapResultReceiver != null) {
            getContext().unregisterReceiver(mapResultReceiver);
            // The field is set back to null, so a later onStart registers a new receiver.
            mapResultReceiver = null;
        }
    }


    /**
     * Applies a place edit sent back by broadcast. The request is sent to the server first, and
     * the lists and header texts change only after it succeeds.
     */
    public class MapResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // follo_type 1 means a full reload: initData runs again, but only once an adapter
            // exists, meaning initData has run before.
            int folloType = intent.getIntExtra("follo_type", 0);
            if (folloType == 1) {
                if (localadapter != null) {
                    initData();
                }
            } else {
                // These extras are forwarded to the server call as they are. When they are
                // missing, type, postion and ApiType default to 0, t to 100 and status to 1.
                int type = intent.getIntExtra("type", 0);
                String a = intent.getStringExtra("a");
                String x = intent.getStringExtra("x");
                String y = intent.getStringExtra("y");
                int t = intent.getIntExtra("t", 100);
                int postion = intent.getIntExtra("postion", 0);
                String de = intent.getStringExtra("de");
                String id = intent.getStringExtra("id");
                int status = intent.getIntExtra("status", 1);
                int apiType = intent.getIntExtra("ApiType", 0);
                // The dialog cannot be cancelled and is dismissed in the callbacks below, on success
                // or failure.
                BaseDialog waitDialog = new WaitDialog.Builder(context)
                        .setCancelable(false)
                        .create();
                waitDialog.show();

                // apiType 0 adds a new entry for the contact currently selected through
                // positon_view. Any other value updates the entry named by id.
                if (apiType == 0) {
                    // A new place is saved for the contact at positon_view, together with the
                    // phone number stored under "user_phone". This reads slist, so it needs a
                    // successful contact load first.
                    DateCommectAPI.addtip((String) XPreferenceUtil.getPreference(getContext(), "user_phone", ""), slist.get(positon_view).getTel(), de, a, x, y, t, postion, new OnLocattionCallBackInterface() {
                        @Override
                        public void success() {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitDialog.dismiss();
                                    // Intent type 2 means a new custom row, which is appended to
                                    // customPlaces. Otherwise postion 0 to 2 picks the header slot, and
                                    // its bean is replaced and its text refreshed.
                                    if (type == 2) {
                                        // The new row gets only a, x, y and de, not id or status.
                                        // A later update of this row therefore has no id from this
                                        // bean unless it is read again from the server.
                                        LocalBeen localBeen = new LocalBeen();
                                        localBeen.a = a;
                                        localBeen.x = x;
                                        localBeen.y = y;
                                        localBeen.de = de;
                                        customPlaces.add(localBeen);
                                        localadapter.notifyDataSetChanged();
                                    } else {
                                        switch (postion) {
                                            case 0:
                                                // A new bean replaces the slot's bean, so the next
                                                // tap on this slot sends it and reports ApiType 1.
                                                homePlace = new LocalBeen();
                                                homePlace.a = a;
                                                homePlace.x = x;
                                                homePlace.y = y;
                                                homePlace.de = de;
                                                // The same text rule as in addHeadView: de when it
                                                // is not empty, otherwise a.
                                                if (de.length() != 0) {
                                                    text_title1.setText(de);
                                                } else {
                                                    text_title1.setText(a);
                                                }
                                                break;
                                            case 1:
                                                schoolPlace = new LocalBeen();
                                                schoolPlace.a = a;
                                                schoolPlace.x = x;
                                                schoolPlace.y = y;
                                                schoolPlace.de = de;
                                                if (de.length() != 0) {
                                                    text_title2.setText(de);
                                                } else {
                                                    text_title2.setText(a);
                                                }

                                                break;
                                            case 2:
                                                companyPlace = new LocalBeen();
                                                companyPlace.a = a;
                                                companyPlace.x = x;
                                                companyPlace.y = y;
                                                companyPlace.de = de;
                                                if (de.length() != 0) {
                                                    text_title3.setText(de);
                                                } else {
                                                    text_title3.setText(a);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void fail() {
                            // 请求失败也关掉加载框（Dialog.dismiss 可在任意线程调用）
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    // Updates the existing entry by its id and status and then changes the local
                    // copy in place. No new bean is created here.
                    DateCommectAPI.updatetip(id, status, de, a, x, y, t, postion, new OnLocattionCallBackInterface() {
                        @Override
                        public void success() {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitDialog.dismiss();
                                    // type 3 marks a custom row. Any other type falls through to
                                    // the header slots chosen by postion.
                                    if (type == 3) {
                                        // postion comes from a custom entry, so postion - 3 maps
                                        // it back into customPlaces. For example, postion 5 updates
                                        // customPlaces.get(2). Slots 0 to 2 belong to the header and
                                        // are handled below instead.
                                        customPlaces.get(postion - 3).a = a;
                                        customPlaces.get(postion - 3).x = x;
                                        customPlaces.get(postion - 3).y = y;
                                        customPlaces.get(postion - 3).de = de;
                                        localadapter.notifyDataSetChanged();
                                    } else {
                                        switch (postion) {
                                            case 0:
                                                // homePlace is edited in place. If it was found by a
                                                // tap lookup, it is the same object held in
                                                // shownFixedPlaces, so that list sees the change
                                                // too.
                                                homePlace.a = a;
                                                homePlace.x = x;
                                                homePlace.y = y;
                                                homePlace.de = de;
                                                if (de.length() != 0) {
                                                    text_title1.setText(de);
                                                } else {
                                                    text_title1.setText(a);
                                                }
                                                break;
                                            case 1:
                                                // Same in-place update as the first slot, for
                                                // schoolPlace and the second header text.
                                                schoolPlace.a = a;
                                                schoolPlace.x = x;
                                                schoolPlace.y = y;
                                                schoolPlace.de = de;
                                                if (de.length() != 0) {
                                                    text_title2.setText(de);
                                                } else {
                                                    text_title2.setText(a);
                                                }
                                                break;
                                            case 2:
                                                // Same in-place update as the first slot, for
                                                // companyPlace and the third header text.
                                                companyPlace.a = a;
                                                companyPlace.x = x;
                                                companyPlace.y = y;
                                                companyPlace.de = de;
                                                if (de.length() != 0) {
                                                    text_title3.setText(de);
                                                } else {
                                                    text_title3.setText(a);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void fail() {
                            // 请求失败也关掉加载框（Dialog.dismiss 可在任意线程调用）
                            waitDialog.dismiss();
                        }
                    });
                }
            }

        }
    }
}
