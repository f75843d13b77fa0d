/*
 * Builds a themed dialog from a content view plus window settings collected on a chained Builder.
 * The setters only record values. create() builds the BaseDialog once, applies cancelability,
 * animation, width, height and gravity to its window, and caches it, so later create(), show() and
 * dismiss() calls act on that same instance. The generic parameter B lets subclass builders such
 * as ShareDialog.Builder return their own type from the inherited setters. Settings are read only
 * inside create(), so setter calls made after the first create() do not change the dialog.
 */
package where.look.findmap.Base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.local.wiki.R;

import where.look.findmap.Base.action.AnimAction;
import where.look.findmap.Base.action.ResourcesAction;

/**
 * 对话框基类，通过 Builder 设置内容、动画、位置和大小
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * The theme goes straight to AppCompatDialog; the Builder always passes R.style.DialogTheme.
     */
    public BaseDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    /**
     * 对话框构建器；子类构建器以自身类型作为 B，使链式调用返回子类
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements AnimAction, ResourcesAction {

        private final Context mContext;
        /**
         * Cached result of create(); null until the first create() or show().
         */
        private BaseDialog mDialog;
        /**
         * Must be set before findViewById or create(), because both use it directly.
         */
        private View mContentView;

        private boolean mCancelable = true;
        private int mAnimStyle = ANIM_DEFAULT;
        private int mGravity = Gravity.CENTER;
        /**
         * Only the width can be set; create() always forces the height to WRAP_CONTENT.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局（保留根布局自身的 LayoutParams）
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout with attachToRoot false turns the root's
            // own layout attributes into LayoutParams instead of dropping them, without attaching
            // the view to any parent.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            // The unchecked cast holds only when the subclass passes itself as B, as
            // ShareDialog.Builder does.
            return (B) this;
        }

        /**
         * 是否可以通过返回键和点击外部取消
         */
        public B setCancelable(boolean cancelable) {
            // create() uses this one flag for both back-key cancel and outside-touch cancel.
            mCancelable = cancelable;
            return (B) this;
        }

        /**
         * 窗口动画：ANIM_DEFAULT 沿用主题动画，ANIM_EMPTY 无动画，其余为 AnimAction 中的样式
         */
        public B setAnimStyle(@StyleRes int id) {
            // create() compares this with ANIM_DEFAULT; any other value is passed to
            // setWindowAnimations.
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        /**
         * 在内容布局中查找控件
         */
        public <V extends View> V findViewById(@IdRes int id) {
            // Searches only the content view, so it works before the dialog exists, for example
            // inside a subclass constructor.
            return mContentView.findViewById(id);
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        /**
         * 创建对话框（只创建一次）
         */
        public BaseDialog create() {
            // Returning the cached dialog makes repeated create() calls return the same object,
            // which show() and dismiss() rely on.
            if (mDialog != null) {
                return mDialog;
            }
            mDialog = new BaseDialog(mContext, R.style.DialogTheme);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCancelable);

            Window window = mDialog.getWindow();
            if (mAnimStyle != ANIM_DEFAULT) {
                window.setWindowAnimations(mAnimStyle);
            }
            // Reads the current attributes, overrides width, height and gravity, then writes them
            // back, so the theme's other window attributes are kept.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = mGravity;
            window.setAttributes(params);
            return mDialog;
        }

        /**
         * 显示对话框，尚未创建时先创建
         */
        public BaseDialog show() {
            // create() returns the cached dialog if one exists, so repeated show() calls re-show
            // the same window.
            create().show();
            return mDialog;
        }

        public void dismiss() {
            // Does nothing before the first create().
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
