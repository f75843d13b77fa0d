/*
 * Callback that hands one selected friend record to the implementer through show().
 */
package where.look.findmap.Listener;

import where.look.findmap.benn.FolloWfriendBeen;

public interface SosSeletorListener {
    void show(FolloWfriendBeen folloWfriendBeen);
}
