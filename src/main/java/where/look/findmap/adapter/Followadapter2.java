/*
 * Friend-row list adapter, built on BaseQuickAdapter. Every click on a row's more button first
 * requires PayUtilsWeChat.Is(mactivity) to return true. When it does, position 0 opens a dialog
 * for renaming oneself and any other position opens a settings dialog for that friend. The dialog
 * callbacks rename or remove the entry in getData(), redraw the whole list and set
 * LocalFragment.localoading. All of these list edits are posted to the UI thread through
 * runOnUiThread.
 */
package where.look.findmap.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import where.look.findmap.Listener.OnFollowBackInterface;
import where.look.findmap.Listener.OnFollowStateinterface;
import where.look.findmap.Listener.OnUpdateNameInterface;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.ui.dialog.Dialog_Place_View;
import where.look.findmap.ui.fragment.LocalFragment;
import where.look.findmap.widget.PayUtilsWeChat;

/*
 * 关注我的人的适配器
 */
public class Followadapter2 extends BaseQuickAdapter<FolloWfriendBeen, BaseViewHolder> {

    /**
     * Hosts the dialogs, is passed to the PayUtilsWeChat.Is check, and runs the list edits on its
     * UI thread.
     */
    private final Activity mactivity;
    /**
     * Handed unchanged to each settings dialog.
     */
    private OnFollowStateinterface followStateinterface;

    public Followadapter2(Activity activity, OnFollowStateinterface followStateinterface) {
        super(R.layout.follow_fragment_item);
        mactivity = activity;
        this.followStateinterface = followStateinterface;
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, FolloWfriendBeen item) {
        LinearLayout linearLayout = baseViewHolder.findView(R.id.btn_more);
        TextView titile_name = baseViewHolder.findView(R.id.titile_name);
        TextView phone_tv = baseViewHolder.findView(R.id.phone_tv);
        TextView address_tv = baseViewHolder.findView(R.id.address_tv);
        titile_name.setText(item.getName());
        phone_tv.setText(item.getTel());
        // getA() is called on the location with no null check, so every item needs a non-null
        // location.
        address_tv.setText(item.getLocation().getA());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Is returns false, the click does nothing: no dialog is shown and no data
                // changes.
                if(PayUtilsWeChat.Is(mactivity)){
                    // The position is taken at click time, so it reflects removals made since the
                    // row was bound. Position 0 takes the rename-self path.
                    if(baseViewHolder.getAdapterPosition() == 0){
                        Dialog_Place_View.updateMyselfname_dialog_view(mactivity, new OnUpdateNameInterface() {
                            @Override
                            public void success(String name) {
                                mactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The position is re-read on the UI thread because the
                                        // list may have changed while the dialog was open.
                                        int position = baseViewHolder.getAdapterPosition();
                                        getData().get(position).setName(name);
                                        // The whole list is redrawn, not only the renamed row.
                                        notifyDataSetChanged();
                                    }
                                });

                            }

                            // Nothing changes when the rename fails.
                            @Override
                            public void fail() {

                            }
                        });
                    }else {
                        // Any exception from the lookup or from opening the dialog falls through
                        // to the fallback in the catch.
                        try{
                            FolloWfriendBeen friendBeen = getData().get(baseViewHolder.getAdapterPosition());
                            Dialog_Place_View.moreSetting_view(mactivity,friendBeen, followStateinterface, baseViewHolder.getAdapterPosition(), new OnFollowBackInterface() {
                                @Override
                                public void UpdateName(int position, String friend_name) {
                                    mactivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This callback ignores its position argument and uses
                                            // the holder's current position, whereas DeleteFriend
                                            // uses the argument.
                                            getData().get(baseViewHolder.getAdapterPosition()).setName(friend_name);
                                            notifyDataSetChanged();
                                            // The shared static flag is set after each rename or
                                            // delete from a settings dialog.
                                            LocalFragment.localoading = true;
                                        }
                                    });

                                }

                                @Override
                                public void DeleteFriend(int position) {
                                    mactivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removes by the reported position; each later item
                                            // moves down one index.
                                            getData().remove(position);
                                            notifyDataSetChanged();
                                            LocalFragment.localoading = true;
                                        }
                                    });

                                }
                            });
                        }catch (Exception ex){
                            ex.printStackTrace();
                            // At least two items and a row above that exists (a holder with no
                            // position, -1, has none) are needed to step back one row; otherwise
                            // the user is asked to refresh.
                            if (getData().size()>1 && baseViewHolder.getAdapterPosition() > 0 && baseViewHolder.getAdapterPosition() <= getData().size()){
                                // The row above is shown and its position is passed on to the
                                // dialog.
                                FolloWfriendBeen folloWfriendBeen= getData().get(baseViewHolder.getAdapterPosition()-1);
                                // Example: with 4 items and holder position 4, the lookup above
                                // failed; since 4 ≤ 4, item 3 is shown here. Both callbacks of
                                // this dialog use their position argument.
                                Dialog_Place_View.moreSetting_view(mactivity, folloWfriendBeen, followStateinterface, baseViewHolder.getAdapterPosition()-1, new OnFollowBackInterface() {


                                    @Override
                                    public void UpdateName(int position, String friend_name) {
                                        mactivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getData().get(position).setName(friend_name);
                                                notifyDataSetChanged();
                                                LocalFragment.localoading = true;
                                            }
                                        });

                                    }

                                    @Override
                                    public void DeleteFriend(int position) {
                                        mactivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getData().remove(position);
                                                notifyDataSetChanged();
                                                LocalFragment.localoading = true;
                                            }
                                        });

                                    }
                                });
                            }else {
                                // Reached with at most one item, with position -1, or with a
                                // position greater than the size.
                                ToastUtils.show("数据解析错误，请点击下拉刷新数据");
                            }

                        }
                    }
                }


            }
        });


    }





}
