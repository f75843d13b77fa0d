/*
 * Binds each LocalBeen to one row of the local_fragment_item layout, with a fixed location icon
 * and a title. Tapping the row's add_adrees container opens LocalActivity and passes that entry's
 * fields as intent extras.
 */
package where.look.findmap.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import where.look.findmap.benn.LocalBeen;
import where.look.findmap.ui.activity.LocalActivity;

public class Localadapter extends BaseQuickAdapter<LocalBeen, BaseViewHolder> {
    public Localadapter() {
        super(R.layout.local_fragment_item);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final LocalBeen localBeen) {
        ImageView imageView = baseViewHolder.findView(R.id.home_img_view);
        TextView textView = baseViewHolder.findView(R.id.text_title);
        LinearLayout addr = baseViewHolder.findView(R.id.add_adrees);
        // de must not be null, or length() throws; an empty de falls back to a.
        if (localBeen.de.length() != 0) {
            textView.setText(localBeen.de);
        } else {
            textView.setText(localBeen.a);
        }
        imageView.setImageResource(R.mipmap.places_pop_icon_location);
        // The hint is only visible when the text set above is empty, for example when de is empty
        // and a is empty or null.
        textView.setHint("请输入地址");
        addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it follows rows that moved
                // since binding; it is RecyclerView.NO_POSITION (-1) if the row has been removed.
                int position = baseViewHolder.getAdapterPosition();
                Intent intent = new Intent(Localadapter.this.getContext(), LocalActivity.class);
                // The key is spelled "postion" and carries the adapter position plus 2, so the
                // first row sends 2; the receiver must read the same key.
                intent.putExtra("postion", position + 2);
                intent.putExtra("type", 3);
                intent.putExtra("ApiType", 1);
                intent.putExtra("id", localBeen.id);
                intent.putExtra("de", localBeen.de);
                intent.putExtra("status", localBeen.status);
                // x is sent as latitude_r and y as longitude_r, both as Strings.
                intent.putExtra("latitude_r", localBeen.x);
                intent.putExtra("longitude_r", localBeen.y);
                Localadapter.this.getContext().startActivity(intent);
            }
        });
    }
}
