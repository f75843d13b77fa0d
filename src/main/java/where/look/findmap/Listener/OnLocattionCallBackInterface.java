package where.look.findmap.Listener;

/**
 * Has only a success callback; failure is not reported through it.
 */
public interface OnLocattionCallBackInterface {
    void success();
}
