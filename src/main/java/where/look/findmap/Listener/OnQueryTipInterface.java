package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.LocalBeen;

/**
 * Delivers the list of results, or fail when the request failed.
 */
public interface OnQueryTipInterface {
    void Data(List<LocalBeen> list);

    void fail();
}
