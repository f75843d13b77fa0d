/*
 * Typed read helpers over an optional Bundle that the implementer supplies through getBundle().
 * Each getter calls getBundle(). When it returns null, the numeric and boolean readers return the
 * caller's default and the object readers return null. Otherwise the getter delegates to the
 * matching Bundle method with the same key.
 */
package where.look.findmap.Base.action;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {

    /**
     * A missing key gives 0, and so does a null Bundle.
     */
    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int  defaultValue) {
        // The null check and the read make separate getBundle() calls, so an implementation should
        // return the same Bundle each time.
        return getBundle() != null ? getBundle().getInt(key, defaultValue) : defaultValue;
    }
    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default is declared int and widens to long, so a default outside the int range can't be
     * passed. getFloat and getDouble take an int default in the same way.
     */
    default long getLong(String key, int  defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getLong(key, defaultValue);
    }
    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int  defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getFloat(key, defaultValue);
    }
    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int  defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        return getBundle() != null ? getBundle().getBoolean(key, defaultValue) : defaultValue;
    }
    default String getString(String key) {
        return getBundle() == null ? null : getBundle().getString(key);
    }
    @SuppressWarnings("unchecked")
    default <P extends Parcelable> P getParcelable(String key) {
        return getBundle() == null ? null : getBundle().getParcelable(key);
    }
    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String key) {
        // The cast to S is unchecked. If the stored value is some other Serializable type, the
        // ClassCastException appears only where the caller assigns the result.
        return getBundle() == null ? null : (S) getBundle().getSerializable(key);
    }
    default ArrayList<String> getStringArrayList(String key) {
        return getBundle() == null ? null : getBundle().getStringArrayList(key);
    }
    default ArrayList<Integer> getIntegerArrayList(String key) {
        return getBundle() == null ? null : getBundle().getIntegerArrayList(key);
    }

    /**
     * 获取 Bundle 对象
     */
    @Nullable
    Bundle getBundle();
}
