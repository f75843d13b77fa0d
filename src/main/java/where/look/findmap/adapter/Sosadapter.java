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

/**
 * Single-choice contact list; index holds the selected adapter position, so the first row starts
 * checked.
 */
public class Sosadapter extends BaseQuickAdapter<FolloWfriendBeen, BaseViewHolder> {
    private int index = 0;
    private final SosSeletorListener esosSeletorListener;

    public Sosadapter(List<FolloWfriendBeen> folowbean, SosSeletorListener esosSeletorListener) {
        super(R.layout.sos_item, folowbean);
        this.esosSeletorListener = esosSeletorListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FolloWfriendBeen followFriendBeen) {
        TextView nickeName = (TextView) baseViewHolder.findView(R.id.name_sos);
        TextView phone = (TextView) baseViewHolder.findView(R.id.sos_phone);
        RadioButton sos_ra_byt = (RadioButton) baseViewHolder.findView(R.id.sos_checkbox);
        RelativeLayout sos_item_view = (RelativeLayout) baseViewHolder.findView(R.id.sos_item_view);
        nickeName.setText(followFriendBeen.getName());
        phone.setText(followFriendBeen.getTel());
        sos_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap and radio tap do the same thing: set the selection, redraw every row so
                // only one stays checked, then report the contact.
                Sosadapter.this.index = baseViewHolder.getAdapterPosition();
                // A full redraw is needed because the previously checked row must also be rebound
                // to clear its check.
                Sosadapter.this.notifyDataSetChanged();
                Sosadapter.this.esosSeletorListener.show(followFriendBeen);
            }
        });
        sos_ra_byt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sosadapter.this.index = baseViewHolder.getAdapterPosition();
                Sosadapter.this.notifyDataSetChanged();
                Sosadapter.this.esosSeletorListener.show(followFriendBeen);
            }
        });
        // The check state is set on every bind because holders are reused and would otherwise keep
        // a stale check.
        if (this.index == baseViewHolder.getAdapterPosition()) {
            sos_ra_byt.setChecked(true);
        } else {
            sos_ra_byt.setChecked(false);
        }
    }
}
