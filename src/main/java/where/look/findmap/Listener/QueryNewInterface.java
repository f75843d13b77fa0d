package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.NewBeen;

/**
 * Date delivers the list; fail is called instead when the query fails.
 */
public interface QueryNewInterface {
    void Date(List<NewBeen> List);
    void fail();
}
