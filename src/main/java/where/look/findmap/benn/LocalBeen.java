/*
 * Plain data holder for one location entry; Localadapter reads a, de, id, status, x and y.
 */
package where.look.findmap.benn;

public class LocalBeen {
    public String a;
    public String de;
    public String f;
    public String friend_tel;
    public String id;
    public int status;
    public long t;
    public String tel;
    public int type;
    public String x;
    public String y;
}
