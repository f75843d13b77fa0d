/*
 * Gives any screen that exposes a HintLayout a default showEmpty, which passes the icon and text
 * to HintLayout.show.
 */
package where.look.findmap.widget.HintView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 界面状态：在 HintLayout 上显示空数据等提示
 */
public interface StatusAction {

    /**
     * 界面中的状态布局
     */
    HintLayout getHintLayout();

    /**
     * 显示空数据提示（图标和文字）
     */
    default void showEmpty(@DrawableRes int iconId, @StringRes int textId) {
        getHintLayout().show(iconId, textId);
    }
}
