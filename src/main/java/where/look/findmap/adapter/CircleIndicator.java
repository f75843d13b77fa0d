/*
 * Banner page indicator that draws one circle per page in a row, with the current page's circle in
 * the selected color and size. Each radius is half of the configured width. onMeasure sizes the
 * view to fit all circles and gaps, and onDraw walks the row left to right using the same widths,
 * so the two must agree. With one page or none, both methods stop after the superclass call.
 */
package where.look.findmap.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class CircleIndicator extends BaseIndicator {
    private int mNormalRadius;
    private int mSelectedRadius;

    /**
     * Vertical centre shared by every circle, set in onMeasure. It stays 0 until onMeasure runs
     * with more than one page.
     */
    private int maxRadius;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalRadius = config.getNormalWidth() / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        mNormalRadius = config.getNormalWidth() / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;
        maxRadius = Math.max(mSelectedRadius, mNormalRadius);

        // Example: 4 pages, normal width 10, selected width 20 and spacing 5 give 15 + 20 + 30 =
        // 65 wide and max(10, 20) = 20 high.
        int indicatorSpace = (count - 1) * config.getIndicatorSpace();
        int normalWidthSpace = (count - 1) * config.getNormalWidth();

        setMeasuredDimension(indicatorSpace + config.getSelectedWidth() + normalWidthSpace, Math.max(config.getNormalWidth(), config.getSelectedWidth()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float left = 0;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() :
                    config.getNormalColor());
            int width = config.getCurrentPosition() == i ? config.getSelectedWidth() :
                    config.getNormalWidth();
            float radius = config.getCurrentPosition() == i ? mSelectedRadius : mNormalRadius;
            canvas.drawCircle(left + radius, maxRadius, radius, mPaint);
            // The cursor advances by the full width plus spacing, not by the radius, so the next
            // circle starts after the gap.
            left += width + config.getIndicatorSpace();
        }
    }
}
