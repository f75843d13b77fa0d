package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.FolloWfriendBeen;

/**
 * Date delivers the friend list, fail is called when the query fails.
 */
public interface QueryUserCallbackInterface {
    void Date(List<FolloWfriendBeen> List);
    void fail();
}
