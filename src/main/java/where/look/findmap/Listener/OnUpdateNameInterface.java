/*
 * Rename result callback: success carries the new name, and fail carries nothing.
 */
package where.look.findmap.Listener;

public interface OnUpdateNameInterface {
    void success(String name);
    void fail();
}
