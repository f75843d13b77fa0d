/*
 * Callback pair reporting whether a friend-add operation succeeded or failed.
 */
package where.look.findmap.Listener;

public interface OnAddFriendInterface {
    void success();
    void fail();
}
