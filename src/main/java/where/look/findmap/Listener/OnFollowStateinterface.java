package where.look.findmap.Listener;

/**
 * The position passed to JumpView is the friend's row in the list.
 */
public interface OnFollowStateinterface {
    void JumpView(int position);
    void MyselfOnClick();
}
