/*
 * Constants for window animation styles. Each value except ANIM_DEFAULT and ANIM_EMPTY is a style
 * resource id from the app's or the platform's resources; those two are plain fixed literals.
 */
package where.look.findmap.Base.action;

import com.local.wiki.R;

/**
 *  功能动画
 */
public interface AnimAction {

    int ANIM_DEFAULT = -1;

    int ANIM_EMPTY = 0;

    /** 底部弹出 */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /** 顶部弹出 */
    int ANIM_TOP = R.style.TopAnimStyle;

    /** 左边弹出 */
    int ANIM_LEFT = R.style.LeftAnimStyle;

    /** 右边弹出 */
    int ANIM_RIGHT = R.style.RightAnimStyle;

    /** 缩放弹出 */
    int ANIM_SCALE = R.style.ScaleAnimStyle;

    /** IOS 动画 */
    int ANIM_IOS = R.style.IOSAnimStyle;

    /** 吐司动画 */
    int ANIM_TOAST = android.R.style.Animation_Toast;
}
