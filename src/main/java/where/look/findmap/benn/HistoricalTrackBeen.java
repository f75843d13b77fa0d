package where.look.findmap.benn;

/**
 * 历史轨迹中的一个位置：id、手机号、地址 a、纬度 x、经度 y、时间 t
 */
public class HistoricalTrackBeen {

    private long id;
    private String tel;
    private String a;
    private String x;
    private String y;
    private long t;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
