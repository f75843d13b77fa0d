package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.FolloWfriendBeen;

/**
 * Data delivers the friend list, fail is called when the query fails.
 */
public interface QueryUserCallbackInterface {
    void Data(List<FolloWfriendBeen> list);
    void fail();
}
