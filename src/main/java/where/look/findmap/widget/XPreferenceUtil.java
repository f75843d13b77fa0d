/*
 * Stores and reads app settings in the private "findmap" SharedPreferences file through static
 * helpers, each of which builds a fresh wrapper from the application context. savePreference
 * chooses the typed put call from the runtime class of the value. getPreference chooses the typed
 * get call from the class of the default, so the default decides what type is read back.
 * Commitclear removes every key and writes synchronously, while savePreference uses apply.
 */
package where.look.findmap.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（SharedPreferences 文件 "findmap"）
 */
public class XPreferenceUtil {

    private static final String FILE_NAME = "findmap";

    private final SharedPreferences mPreferences;

    private XPreferenceUtil(Context context) {
        // Only the SharedPreferences taken from the application context is kept, so a passed-in
        // Activity is not held by the wrapper.
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 系统按文件名缓存 SharedPreferences，这里每次从当前应用取得
     */
    public static XPreferenceUtil getInstance(Context context) {
        return new XPreferenceUtil(context);
    }

    /**
     * 保存一个值，支持 String、Integer、Boolean、Long、Float
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getInstance(context).mPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value or any other type, such as Double, ends here before apply, so nothing
            // is written.
            throw new IllegalArgumentException("不支持保存的类型：" + value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * 读取一个值，按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getInstance(context).mPreferences;
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null default also fails here. A key saved as one type and read with a default of
        // another type throws ClassCastException from SharedPreferences; for example, save 1 under
        // "k" and then read "k" with a default of "".
        throw new IllegalArgumentException("不支持读取的类型：" + defaultValue);
    }

    /**
     * 清空所有配置（同步写入）
     */
    public static void Commitclear(Context context) {
        // commit blocks until the file is written, so the caller can rely on the cleared state
        // before it goes on.
        getInstance(context).mPreferences.edit().clear().commit();
    }
}
