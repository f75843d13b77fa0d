/*
 * Reports whether the current call comes within 1500 ms of the last recorded one, using one static
 * timestamp shared by all callers.
 */
package where.look.findmap.widget;

import android.os.SystemClock;

/**
 * 连按判断（如“再按一次退出”）
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔 */
    private static final long TIME_INTERVAL = 1500;

    /** 上一次点击的时间，初始值保证第一次调用不算连按 */
    private static long sLastClickTime = -TIME_INTERVAL;

    private DoubleClickHelper() {
    }

    /**
     * 距离上一次调用不足 1500 毫秒时返回 true
     */
    public static boolean isOnDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // A true result leaves the timestamp unchanged, so only a false result starts a new
        // window. Calls at 0, 1000 and 2000 ms give false, true, false.
        if (time - sLastClickTime < TIME_INTERVAL) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
