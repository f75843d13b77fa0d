/*
 * ViewPager adapter that shows a fixed run of three full-bleed guide images, creating a new image
 * view for each page.
 */
package where.look.findmap.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.local.wiki.R;

/** 引导页界面ViewPager适配器 */

public final class GuidePagerAdapter extends PagerAdapter {

    /**
     * The array order is the page order. getCount follows the array length, so adding an entry
     * adds a page.
     */
    private static final int[] DRAWABLES = {R.mipmap.guide_bg_1
            , R.mipmap.guide_bg_2, R.mipmap.guide_bg_3};

    @Override
    public int getCount() {
        return DRAWABLES.length;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppCompatImageView imageView = new AppCompatImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(DRAWABLES[position]);
        container.addView(imageView);
        // The view itself is the page key. That is why isViewFromObject compares by identity and
        // destroyItem casts the object back to a View to remove it.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
