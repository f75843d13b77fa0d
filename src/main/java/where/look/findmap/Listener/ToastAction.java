/*
 * Mixin that gives implementers toast methods. Every overload forwards straight to the static
 * ToastUtils.show, so any setup ToastUtils needs applies here too.
 */
package where.look.findmap.Listener;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

public interface ToastAction {

    /**
     * 显示 Toast
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }
    /**
     * 显示 Toast
     */
    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }
    /**
     * 显示 Toast
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
