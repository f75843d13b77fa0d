/*
 * Callback reporting a renamed or deleted friend by list position.
 */
package where.look.findmap.Listener;

public interface OnFollowBackInterface {
    void UpdateName(int position,String friend_name);
    void DeleteFriend(int position);
}
