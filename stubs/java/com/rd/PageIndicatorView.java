// Stand-in for com.romandanylyk:pageindicatorview (not served by the registry): one dot per ViewPager page,
// the selected one in the brand colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    private ViewPager mViewPager;
    private int mSelected;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to View; the library's own piv_ attributes, such as colours, radius,
     * padding and the pager id, are not read, so dot size and colours stay fixed and the pager
     * must be set in code.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        mSelected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                invalidate();
            }
        });
        // 适配器可能在之后才设置，页数在测量和绘制时读取
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> {
            mSelected = viewPager.getCurrentItem();
            requestLayout();
            invalidate();
        });
        requestLayout();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (count * mRadius * 2 + Math.max(0, count - 1) * mRadius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float step = mRadius * 4;
        float x = (getWidth() - (count * step - mRadius * 2)) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#5F5EFE") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
