package where.look.findmap.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import where.look.findmap.benn.NewBeen;
import where.look.findmap.widget.TimeUtils;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * News rows; items at or beyond the saved "biaojiNewse" position show the new marker.
 */
public class Newadapter extends BaseQuickAdapter<NewBeen, BaseViewHolder> {
    public Newadapter() {
        super(R.layout.news_actvity_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewBeen NewBeen) {
        TextView title = (TextView) baseViewHolder.findView(R.id.title_name);
        TextView time = (TextView) baseViewHolder.findView(R.id.time_name);
        TextView newhind = (TextView) baseViewHolder.findView(R.id.new_hind);
        int bijiao = ((Integer) XPreferenceUtil.getPreference(getContext(), "biaojiNewse", 0)).intValue();
        // With the stored default 0, every row counts as new.
        if (baseViewHolder.getAdapterPosition() >= bijiao) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            newhind.setVisibility(0);
        } else {
            newhind.setVisibility(8);
        }
        title.setText(NewBeen.msg);
        time.setText(TimeUtils.getTimeStateNew(String.valueOf(NewBeen.time)));
    }
}
