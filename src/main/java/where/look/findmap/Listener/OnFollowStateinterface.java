package where.look.findmap.Listener;

/**
 * The int passed to JumpView selects the destination.
 */
public interface OnFollowStateinterface {
    void JumpView(int intent);
    void MyselfOnClick();
}
