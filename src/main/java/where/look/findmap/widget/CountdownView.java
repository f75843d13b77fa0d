/*
 * A text view that, once started, disables itself and counts down 60 seconds on its own message
 * queue, showing the remaining seconds. At the end it restores its earlier text and enables itself
 * again. A single Runnable re-posts itself every second. start, stop and detaching from the window
 * all remove it first, so only one chain of ticks runs.
 */
package where.look.findmap.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时按钮：start 后禁用并显示“N秒”，倒数到 0 后恢复原文字
 */
public class CountdownView extends AppCompatTextView {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;

    private int mCurrentSecond;
    /** 开始倒计时前的文字 */
    private CharSequence mRecordText;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: start sets 60, so the text shows 60秒 down to 1秒 over 60 ticks one second
            // apart. The next tick sees 0 and calls stop.
            if (mCurrentSecond == 0) {
                stop();
            } else {
                setText(mCurrentSecond + "秒");
                mCurrentSecond--;
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        removeCallbacks(mTick);
        // The text is saved only while the view is enabled. A restart during a countdown therefore
        // keeps the original text instead of saving "N秒".
        if (isEnabled()) {
            mRecordText = getText();
        }
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        post(mTick);
    }

    /**
     * 结束倒计时，恢复文字并可再次点击
     */
    public void stop() {
        removeCallbacks(mTick);
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window; the text is not restored here.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
