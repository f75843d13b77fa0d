/*
 * Bottom sheet for sharing a web page. The Builder constructor fixes the layout, bottom gravity,
 * slide-up animation and full width, then adds one equal-width button per Platform value. Each
 * button dismisses the sheet and calls UmengClient.share with the fields set through the share
 * setters. The buttons read those fields only when tapped, so the setters can be called at any
 * time before a tap.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.local.wiki.R;

import where.look.findmap.Base.BaseDialog;
import where.look.umeng.Platform;
import where.look.umeng.UmengClient;
import where.look.umeng.UmengShare;

/**
 * 分享面板：从底部弹出，列出可分享的平台；选中一个后关闭面板并通过 UmengClient 分享网页。
 */
public class ShareDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final Activity mActivity;
        private String mTitle;
        private String mDescription;
        private int mLogo;
        private String mUrl;
        private UmengShare.OnShareListener mListener;

        public Builder(Activity activity) {
            super(activity);
            mActivity = activity;
            // The content view must be set first, because the findViewById calls below search it.
            setContentView(R.layout.dialog_share);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(ANIM_BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout platforms = findViewById(R.id.share_platforms);
            // Converts 16 dp to pixels so the spacing looks the same on every screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            // 每个平台一个按钮，平分一行
            for (Platform platform : Platform.values()) {
                TextView item = new TextView(activity);
                item.setText(getPlatformName(platform));
                item.setTextColor(0xFF333333);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, padding, 0, padding);
                // Each loop pass has its own effectively final platform, so each lambda shares the
                // right one.
                item.setOnClickListener(v -> {
                    // This is the inherited builder dismiss, which acts on the dialog cached by
                    // create().
                    dismiss();
                    UmengClient.share(mActivity, platform, mTitle, mDescription, mLogo, mUrl, mListener);
                });
                // Width 0 with weight 1 splits the row equally among the buttons.
                platforms.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
        }

        public Builder setShareTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setShareDescription(String description) {
            mDescription = description;
            return this;
        }

        /**
         * Stays 0 if never set and is passed to UmengClient as it is.
         */
        public Builder setShareLogo(@DrawableRes int logo) {
            mLogo = logo;
            return this;
        }

        public Builder setShareUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 平台在面板上显示的名称
         */
        private static String getPlatformName(Platform platform) {
            switch (platform) {
                case WECHAT:
                    return "微信好友";
                case CIRCLE:
                    return "朋友圈";
                default:
                    // Any other platform shows its enum constant name.
                    return platform.name();
            }
        }
    }
}
