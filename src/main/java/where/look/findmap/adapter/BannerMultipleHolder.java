/*
 * RecyclerView holder that caches one TextView. The view is looked up by id once, in the
 * constructor, so binding code reuses it instead of searching the item view again.
 */
package where.look.findmap.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

public class BannerMultipleHolder extends RecyclerView.ViewHolder {
    public TextView textView;


    public BannerMultipleHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.timeview);


    }
}
