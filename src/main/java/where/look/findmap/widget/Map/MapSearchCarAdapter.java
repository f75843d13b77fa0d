/*
 * Binds a list of LocationBean entries to list rows built from one item layout, setting each row's
 * two text views from that entry's snippet and title.
 */
package where.look.findmap.widget.Map;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import java.util.List;

public class MapSearchCarAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    /**
     * These fields are reassigned on every bind, so they only ever hold the views of the last row
     * bound.
     */
    private TextView tv_serarch_titile, tv_serarch_message;

    public MapSearchCarAdapter(List<LocationBean> data) {
        super(R.layout.mapserarchcara_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocationBean locationBean) {
        tv_serarch_message = helper.findView(R.id.tv_serarch_message);
        tv_serarch_titile = helper.findView(R.id.tv_serarch_titile);
        tv_serarch_message.setText(locationBean.snippet);
        tv_serarch_titile.setText(locationBean.title);
    }
}
