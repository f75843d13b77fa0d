/*
 * Data holder for the signed-in user. It inherits phone number, name and latest location from
 * FolloWfriendBeen and adds a help number and a list of subscription orders. Each Order holds one
 * purchase record; only type, t and trade_state have getters, and the other fields can only be
 * set.
 */
package where.look.findmap.benn;

import java.util.List;

/**
 * 当前用户：好友列表的一行（手机号、名字、最新位置），另有求助号码和订单
 */
public class FolloUserBeen extends FolloWfriendBeen {

    private String sos_tel;
    /**
     * Its getter returns the list as stored, not a copy.
     */
    private List<Order> order_list;

    public void setSos_tel(String sos_tel) {
        this.sos_tel = sos_tel;
    }

    public List<Order> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Order> order_list) {
        this.order_list = order_list;
    }

    /**
     * 位置：与好友的位置相同（id、地址 a、纬度 x、经度 y、上报时间 t）
     */
    public static class LocationBean extends FolloWfriendBeen.LocationBean {
    }

    /**
     * 订阅订单：type 为套餐（1 永久，2 九十天，3 三十天），t 为下单时间，trade_state 为支付状态
     */
    public static class Order {

        private String out_trade_no;
        private String tel;
        private int type;
        private int total_fee;
        private long t;
        /**
         * Kept as the raw string rather than mapped to a type, so any check has to match its exact
         * text.
         */
        private String trade_state;
        private String transaction_id;
        private String time_end;
        private String openid;

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        /**
         * Returns the plan code as a plain int with no range check.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTotal_fee(int total_fee) {
            this.total_fee = total_fee;
        }

        /**
         * Order time as a long, kept as given.
         */
        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public String getTrade_state() {
            return trade_state;
        }

        public void setTrade_state(String trade_state) {
            this.trade_state = trade_state;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
