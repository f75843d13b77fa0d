/*
 * A FrameLayout that keeps its XML children as content and, when show is called, lays a hint view
 * with an icon and text over them. The hint view is inflated from widget_hint_layout and added on
 * the first show. Later calls only update the icon and text, make the view visible and bring it to
 * the top of the child order.
 */
package where.look.findmap.widget.HintView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.local.wiki.R;

/**
 * 状态布局：XML 中的子控件是内容，show 时在内容上面盖一层图标加文字的提示
 */
public class HintLayout extends FrameLayout {

    /** 提示层，第一次 show 时创建 */
    private View mHintView;
    private ImageView mIconView;
    private TextView mTextView;

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示提示层
     */
    public void show(@DrawableRes int iconId, @StringRes int textId) {
        if (mHintView == null) {
            // attachToRoot is false so the inner views can be looked up before addView adds the
            // hint view to this layout.
            mHintView = LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_layout, this, false);
            mIconView = mHintView.findViewById(R.id.iv_hint_layout_icon);
            mTextView = mHintView.findViewById(R.id.tv_hint_layout_text);
            addView(mHintView);
        }
        mIconView.setImageResource(iconId);
        mTextView.setText(textId);
        mHintView.setVisibility(VISIBLE);
        // Moves the hint to the end of the child list, so it draws above children added after it.
        mHintView.bringToFront();
    }

}
