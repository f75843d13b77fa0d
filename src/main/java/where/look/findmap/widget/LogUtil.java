/*
 * Writes debug and error logs under a single tag; String.valueOf turns a null message into the
 * text "null".
 */
package where.look.findmap.widget;

import android.util.Log;

/**
 * 日志输出，标签 "findmap"
 */
public class LogUtil {

    private static final String TAG = "findmap";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
