/*
 * Two-outcome callback, success or fail, with no payload on either path.
 */
package where.look.findmap.Listener;

public interface OnAddResultOninterface {
    void success();
    void fail();
}
