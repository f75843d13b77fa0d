/*
 * Request lifecycle callback for OkHttp calls. onStart and onEnd default to no-ops, while
 * onSucceed and onFail must be implemented.
 */
package where.look.findmap.Listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /**
     * 请求开始时调用
     */
    default void onStart(Call call) {}

    /**
     * 请求结束时调用（请求成功会调用、请求失败也会调用）
     */
    default void onEnd(Call call) {}

    /**
     * 成功回调
     */
    void onSucceed(T t);

    /**
     * 失败回调
     */
    void onFail(Exception e);
}
