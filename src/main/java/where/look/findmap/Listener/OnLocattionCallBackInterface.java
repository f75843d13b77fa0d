package where.look.findmap.Listener;

/**
 * Reports whether a place was saved: success, or fail when the request failed.
 */
public interface OnLocattionCallBackInterface {
    void success();

    void fail();
}
