/*
 * Binds NewBeen items to the news_actvity_item layout, showing each item's message and formatted
 * time. A new-item marker appears on rows at or past a read mark stored under biaojiNewse.
 */
package where.look.findmap.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import where.look.findmap.benn.NewBeen;
import where.look.findmap.widget.TimeUtils;
import where.look.findmap.widget.XPreferenceUtil;

public class Newadapter extends BaseQuickAdapter<NewBeen, BaseViewHolder> {
    public Newadapter() {
        super(R.layout.news_actvity_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewBeen item) {
        TextView title = baseViewHolder.findView(R.id.title_name);
        TextView time = baseViewHolder.findView(R.id.time_name);
        TextView newhind = baseViewHolder.findView(R.id.new_hind);
        int readMark = (int) XPreferenceUtil.getPreference(getContext(), "biaojiNewse", 0);
        // With the default mark of 0 every row shows the marker; with a mark of 3, rows 0 to 2
        // hide it. The cast needs the stored value to be an Integer.
        if (baseViewHolder.getAdapterPosition() >= readMark) {
            newhind.setVisibility(View.VISIBLE);
        } else {
            newhind.setVisibility(View.GONE);
        }
        title.setText(item.msg);
        // The long timestamp is converted to its decimal String before TimeUtils formats it.
        time.setText(TimeUtils.getTimeStateNew(String.valueOf(item.time)));
    }
}
