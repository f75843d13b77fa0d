/*
 * List adapter for track records that shows two times per row, both derived from the record's
 * single timestamp getT().
 */
package where.look.findmap.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import where.look.findmap.benn.HistoricalTrackBeen;
import where.look.findmap.widget.TimeUtils;

/**
 * 历史轨迹  适配器
 *
 */
public class HistoricalTrackadapter extends BaseQuickAdapter<HistoricalTrackBeen, BaseViewHolder> {


    public HistoricalTrackadapter() {
        super(R.layout.historicaltrack_item);
    }





    @Override
    protected void convert(BaseViewHolder holder, HistoricalTrackBeen trackBeen) {
        TextView start_time= holder.findView(R.id.start_time);
        TextView end_time= holder.findView( R.id.end_time);

        end_time.setText(TimeUtils.getDateToString(trackBeen.getT()));
        // The start time is the formatted end-time string passed through TimeUtils.ReduceDate, so
        // both text views depend on the same getT() value.
        start_time.setText(TimeUtils.ReduceDate(TimeUtils.getDateToString(trackBeen.getT())));

    }




}
