/*
 * Shows a list in a PopupWindow built by a fluent Builder. The builder collects items, a listener,
 * gravity, offsets and a dim amount. showAtLocation inflates the layout, fills a RecyclerView with
 * each item's String.valueOf text, darkens the activity window and shows the popup at the anchor's
 * window. Selecting a row dismisses the popup and then reports the position and the row's text. A
 * dismiss listener undoes the dimming, so the window alpha is restored whether the popup closes by
 * selection or by an outside touch.
 */
package where.look.findmap.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表弹窗：每一项显示 String.valueOf(item)，选中后关闭弹窗并回调该项显示的文字。
 */
public class ListPopup {

    /**
     * Generic so that a listener typed for String, CharSequence or Object can be passed to
     * setListener, which accepts OnListener<? super String>.
     */
    public interface OnListener<T> {
        /**
         * @param t 选中项显示的文字
         */
        void onSelected(PopupWindow popupWindow, int position, T t);
    }

    public static class Builder {

        private final Activity mActivity;
        /**
         * Items are copied in here, so later changes to the caller's list do not reach the popup.
         */
        private final List<Object> mList = new ArrayList<>();
        private OnListener<? super String> mListener;
        private int mGravity = Gravity.CENTER;
        /**
         * Defaults to 0, which sets the window alpha to 1, meaning no dimming.
         */
        private float mDimAmount;
        private int mXOffset;
        private int mYOffset;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setList(List<?> list) {
            // Replaces any earlier items rather than appending to them.
            mList.clear();
            mList.addAll(list);
            return this;
        }

        public Builder setListener(OnListener<? super String> listener) {
            mListener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * 显示期间背景变暗的程度，0 不变暗，1 全黑
         */
        public Builder setBackgroundDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return this;
        }

        public Builder setXOffset(int xOffset) {
            mXOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            mYOffset = yOffset;
            return this;
        }

        public void showAtLocation(View anchor) {
            View contentView = View.inflate(mActivity, R.layout.popup_list, null);
            // The focusable flag lets the popup take touches and back presses. With the
            // transparent background and outside-touchable set below, a touch outside the popup
            // dismisses it.
            PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);

            RecyclerView recyclerView = contentView.findViewById(R.id.popup_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            BaseQuickAdapter<Object, BaseViewHolder> adapter =
                    new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.popup_list_item, mList) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder holder, Object item) {
                            holder.setText(R.id.popup_item_text, String.valueOf(item));
                        }
                    };
            // Dismissing first runs the dismiss listener, so the window alpha is restored before
            // the callback runs.
            adapter.setOnItemClickListener((a, view, position) -> {
                popupWindow.dismiss();
                if (mListener != null) {
                    // The callback gets the text, not the original object. For items 10 and 20,
                    // picking row 1 delivers "20".
                    mListener.onSelected(popupWindow, position, String.valueOf(mList.get(position)));
                }
            });
            recyclerView.setAdapter(adapter);

            // 变暗：调低界面窗口的透明度，关闭时恢复
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // Example: with a dim amount of 0.4 the alpha becomes 1 - 0.4 = 0.6. The earlier value
            // is saved here and put back on dismiss.
            float oldAlpha = params.alpha;
            params.alpha = 1 - mDimAmount;
            mActivity.getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                attributes.alpha = oldAlpha;
                mActivity.getWindow().setAttributes(attributes);
            });

            // Gravity and offsets are applied within the anchor's window, not relative to the
            // anchor view's own position.
            popupWindow.showAtLocation(anchor, mGravity, mXOffset, mYOffset);
        }
    }
}
