package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.LocalBeen;

/**
 * Delivers the list of results; no failure callback exists.
 */
public interface OnQueryTipInterface {
    void Date(List<LocalBeen> List);
}
