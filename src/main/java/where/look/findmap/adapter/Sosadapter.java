/*
 * Lists FolloWfriendBeen contacts by name and phone, and keeps one selected row in the index
 * field. Clicking a row or its radio button stores that row's position, redraws every row so only
 * the matching one is checked, and passes the contact to the SosSeletorListener.
 */
package where.look.findmap.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import java.util.List;

import where.look.findmap.Listener.SosSeletorListener;
import where.look.findmap.benn.FolloWfriendBeen;

public class Sosadapter extends BaseQuickAdapter<FolloWfriendBeen, BaseViewHolder> {
    /**
     * index starts at 0, so the first row shows as checked before any click, even though the
     * listener has not been called for it.
     */
    private int index = 0;
    private final SosSeletorListener sosSeletorListener;

    public Sosadapter(List<FolloWfriendBeen> list, SosSeletorListener sosSeletorListener) {
        super(R.layout.sos_item, list);
        this.sosSeletorListener = sosSeletorListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FolloWfriendBeen followFriendBeen) {
        TextView nickName = baseViewHolder.findView(R.id.name_sos);
        TextView phone = baseViewHolder.findView(R.id.sos_phone);
        RadioButton sos_checkbox = baseViewHolder.findView(R.id.sos_checkbox);
        RelativeLayout sos_item_view = baseViewHolder.findView(R.id.sos_item_view);
        nickName.setText(followFriendBeen.getName());
        phone.setText(followFriendBeen.getTel());
        sos_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = baseViewHolder.getAdapterPosition();
                // Rebinding every row is what unchecks the previously selected one. The checked
                // state always comes from index at the end of convert and is never kept by the
                // button alone.
                notifyDataSetChanged();
                sosSeletorListener.show(followFriendBeen);
            }
        });
        sos_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = baseViewHolder.getAdapterPosition();
                notifyDataSetChanged();
                sosSeletorListener.show(followFriendBeen);
            }
        });
        if (this.index == baseViewHolder.getAdapterPosition()) {
            sos_checkbox.setChecked(true);
        } else {
            sos_checkbox.setChecked(false);
        }
    }
}
