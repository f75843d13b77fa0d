/*
 * Result callback with no payload on either path: success() or fail().
 */
package where.look.findmap.Listener;

public interface OnSmsFriendInterface {
    void success();
    void fail();
}
