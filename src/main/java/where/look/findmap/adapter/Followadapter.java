/*
 * List adapter for friend rows, built on BaseQuickAdapter. convert fills in the name, phone and
 * address text and wires the row's more button. Position 0 opens a dialog for renaming oneself;
 * any other position opens a settings dialog for that friend. The dialog callbacks rename or
 * remove the entry in getData(), redraw the whole list and set LocalFragment.localoading. Every
 * list edit made from a dialog callback is posted to the UI thread through runOnUiThread.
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

/*
 * 关注我的人的适配器
 */
public class Followadapter extends BaseQuickAdapter<FolloWfriendBeen, BaseViewHolder> {

    /**
     * Hosts the dialogs and provides runOnUiThread for posting list edits made from callbacks.
     */
    private final Activity mactivity;
    /**
     * Passed through unchanged to every settings dialog.
     */
    private OnFollowStateinterface followStateinterface;

    public Followadapter(Activity activity, OnFollowStateinterface followStateinterface) {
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
        // Binding needs a non-null location on every item, because getA() is called on it
        // directly.
        address_tv.setText(item.getLocation().getA());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than bind time, so rows moved by
                // earlier removals map to their current index. Position 0 takes the rename-self
                // path.
                if(baseViewHolder.getAdapterPosition() == 0){
                    Dialog_Place_View.updateMyselfname_dialog_view(mactivity, new OnUpdateNameInterface() {
                        @Override
                        public void success(String name) {
                            mactivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The position is read again inside the posted task, because
                                    // the list may have changed while the dialog was open.
                                    int position = baseViewHolder.getAdapterPosition();
                                    getData().get(position).setName(name);
                                    // notifyDataSetChanged redraws every row, not just the edited
                                    // one.
                                    notifyDataSetChanged();
                                }
                            });

                        }

                        // A failed rename leaves the list untouched.
                        @Override
                        public void fail() {

                        }
                    });
                }else {
                    // If the item lookup or the dialog call throws, the catch below tries a
                    // fallback.
                    try{
                        FolloWfriendBeen friendBeen = getData().get(baseViewHolder.getAdapterPosition());
                        Dialog_Place_View.moreSetting_view(mactivity, friendBeen, followStateinterface, baseViewHolder.getAdapterPosition(), new OnFollowBackInterface() {
                            @Override
                            public void UpdateName(int position, String friend_name) {
                                mactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike DeleteFriend, this callback ignores its position
                                        // argument and uses the holder's current position.
                                        getData().get(baseViewHolder.getAdapterPosition()).setName(friend_name);
                                        notifyDataSetChanged();
                                        // The shared static flag is set after every rename or
                                        // delete made from a settings dialog.
                                        LocalFragment.localoading = true;
                                    }
                                });

                            }

                            @Override
                            public void DeleteFriend(int position) {
                                mactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removes the item at the position the dialog reports;
                                        // remove(int) shifts each later item down by one.
                                        getData().remove(position);
                                        notifyDataSetChanged();
                                        LocalFragment.localoading = true;
                                    }
                                });

                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                        // The fallback needs more than one item and a row above that exists (a
                        // holder with no position, -1, has none); otherwise the user is told to
                        // pull to refresh.
                        if (getData().size()>1 && baseViewHolder.getAdapterPosition() > 0 && baseViewHolder.getAdapterPosition() <= getData().size()){
                            // Shows the row above and passes its position on to the dialog.
                            FolloWfriendBeen folloWfriendBeen= getData().get(baseViewHolder.getAdapterPosition()-1);
                            // Example: with 3 items and position 3, the lookup above failed, and 3
                            // ≤ 3 selects item 2 here. This dialog's callbacks use their position
                            // argument for both rename and delete.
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
                            ToastUtils.show("数据解析错误，请点击下拉刷新数据");
                        }

                    }
                }



            }
        });


    }





}
