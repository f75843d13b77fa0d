/*
 * Plain data holder for one friend: phone number tel, display name and a nested LocationBean with
 * the last reported position. Coordinates are stored as strings rather than numbers, so callers
 * must parse x and y before using them on a map.
 */
package where.look.findmap.benn;

/**
 * 好友：手机号、备注名和最新位置
 */
public class FolloWfriendBeen {

    private String tel;
    private String name;
    private LocationBean location;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    /**
     * 列表弹窗（ListPopup）通过 String.valueOf 显示好友名字
     */
    @Override
    public String toString() {
        // Changing this changes the text the popup list shows for each friend.
        return name;
    }

    /**
     * 位置：id、地址 a、纬度 x、经度 y、上报时间 t
     */
    public static class LocationBean {

        private long id;
        private String a;
        /**
         * x holds the latitude and y the longitude, both as strings; LocalActivity likewise sends
         * them as String.valueOf(double).
         */
        private String x;
        private String y;
        private long t;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }
    }
}
