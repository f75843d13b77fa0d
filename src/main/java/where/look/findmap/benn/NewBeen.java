/*
 * Serializable news entry holding a message and a numeric timestamp.
 */
package where.look.findmap.benn;

import java.io.Serializable;

public class NewBeen implements Serializable {
    public String msg;
    public long time;
}
