package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.FolloUserBeen;

/**
 * Data delivers the queried list; fail reports that the query did not succeed.
 */
public interface OnQueryMySelfCallbackInterface {
    void Data(List<FolloUserBeen> list);
    void fail();
}
