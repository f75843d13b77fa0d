/*
 * Plain holder for one map place: title, snippet text and coordinates.
 */
package where.look.findmap.widget.Map;

public class LocationBean {
    public String title;
    public String snippet;
    public double longitude;
    public double latitude;
}
