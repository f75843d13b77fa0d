package where.look.findmap.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.local.wiki.R;

/**
 * Holder for a banner page that shows a single image (banner_image_view1).
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);
        // Each banner item layout must contain a view with id image, otherwise imageView is null.
        imageView = itemView.findViewById(R.id.image);
    }
}
