package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.NewBeen;

/**
 * Data delivers the list; fail is called instead when the query fails.
 */
public interface QueryNewInterface {
    void Data(List<NewBeen> list);
    void fail();
}
