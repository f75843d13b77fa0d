package where.look.findmap.benn;

/**
 * 历史轨迹中的一个位置：手机号加上位置的 id、地址 a、纬度 x、经度 y、时间 t
 */
public class HistoricalTrackBeen extends FolloWfriendBeen.LocationBean {

    /**
     * tel tells whose track this point belongs to. The position fields come from LocationBean.
     */
    private String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
