/*
 * Two-choice callback, pay() or cancel(), neither carrying any data.
 */
package where.look.findmap.Listener;

public interface OnPaycancelInterface {
    void pay();
    void cancel();
}
