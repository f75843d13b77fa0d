/*
 * Wraps the app's server endpoints as helpers that post a form to Host plus a path with RxHttp and
 * report the outcome to a listener passed in by the caller. Many calls read the logged-in phone
 * from the "user_phone" preference, so that preference must be set before they are used. Replies
 * are parsed with org.json inside the success lambda. An exception thrown there is passed by
 * RxJava to the error lambda, so a malformed reply ends on the failure path. Some calls also show
 * a blocking wait dialog or toasts themselves.
 */
package where.look.findmap.widget;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

import where.look.findmap.Base.BaseDialog;
import where.look.findmap.Listener.OnAddFriendInterface;
import where.look.findmap.Listener.OnAddResultOninterface;
import where.look.findmap.Listener.OnFollowBackInterface;
import where.look.findmap.Listener.OnLocattionCallBackInterface;
import where.look.findmap.Listener.OnQueryMySelfCallbackInterface;
import where.look.findmap.Listener.OnQueryTipInterface;
import where.look.findmap.Listener.OnSmsFriendInterface;
import where.look.findmap.Listener.OnUpdateNameInterface;
import where.look.findmap.Listener.QueryLocationInterface;
import where.look.findmap.Listener.QueryNewInterface;
import where.look.findmap.Listener.QueryUserCallbackInterface;
import where.look.findmap.benn.FolloUserBeen;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.benn.HistoricalTrackBeen;
import where.look.findmap.benn.LocalBeen;
import where.look.findmap.benn.NewBeen;
import where.look.findmap.ui.dialog.WaitDialog;

public class DateCommectAPI {
    /**
     * Base URL for every endpoint path below. It comes from the findmap.host system property when
     * set, else from the built-in default, and is read once when the class loads.
     */
    public final static String Host = System.getProperty("findmap.host", "https://api.example/dw");


    /*
     * 发送短信
     * 输入：登录人的手机号
     * */
    public static void send_sms(final Activity activity, String phone, final OnSmsFriendInterface osfi) {
        // The phone is sent prefixed with "86" and with type "1". The reply body is never
        // inspected, so any successful HTTP answer counts as sent.
        RxHttp.postForm(Host + "/send_sms")
                .add("tel", "86" + phone)
                .add("type", "1")
                .asString()
                .subscribe(s -> {
                    // 验证码只以短信发到该手机，登录时由服务器核对；这里只记下已发送
                    XPreferenceUtil.savePreference(activity, "code_login", "sent");
                    osfi.success();
                }, throwable -> {
                    // Failure only reports back to the caller. No toast is shown here, unlike the
                    // SOS variant.
                    osfi.fail();
                    LogUtil.d("失败");
                });
    }


    /*
     * 发送添加好友短信
     * 输入：被添加好友的手机号
     * */
    public static void send_friendsms(final Activity activity, final String phone, final OnSmsFriendInterface osfi) {
        // The user's own number comes unprefixed from the "user_phone" preference, and only the
        // friend's number gets the "86" prefix. A missing preference sends an empty string.
        RxHttp.postForm(Host + "/send_sms")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_tel", "86" + phone)
                .add("type", 2)
                .asString()
                .subscribe(s -> {
                    // 验证码只以短信发到好友手机，添加时由服务器核对；这里只记下已发送
                    XPreferenceUtil.savePreference(activity, "code", "sent");
                    osfi.success();
                }, throwable -> {
                    LogUtil.d("失败" + throwable.getMessage());
                    osfi.fail();
                });

    }

    /*
     * 发送sos短信
     * 输入：sos添加好友的电话号码
     * */
    public static void send_sossms(final Activity activity, String tel, String friendName, final OnSmsFriendInterface osfi) {
        // The roles are reversed from send_friendsms. The target number goes in tel as given, with
        // no "86" prefix, and the logged-in user's number goes in friend_tel together with
        // friend_name.
        RxHttp.postForm(Host + "/send_sms")
                .add("tel", tel)
                .add("type", 3)
                .add("friend_tel", XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_name", friendName)
                .asString()
                .subscribe(s -> {
                    // This method shows its own success and failure toasts before calling back, so
                    // callers need not.
                    ToastUtils.show("求助短信已发送成功");
                    osfi.success();
                }, throwable -> {
                    osfi.fail();
                    ToastUtils.show("短信发送失败");

                });
    }


    /*
     * 手机号登录
     * 输入：登录人的手机号  验证码
     * */

    public static void add_user(Activity activity, final String phone, final String code, final OnSmsFriendInterface osfi) {

        // The code is checked on the server side, and the reply's data.status decides the outcome.
        RxHttp.postForm(Host + "/add_user")
                .add("tel", "86" + phone)
                .add("code", code)
                .add("type", 1)
                .asString()
                .subscribe(s -> {

                    // A missing data object or status makes these calls throw inside the success
                    // handler. RxJava then routes the exception to the error handler below, so a
                    // malformed reply ends as the login-failure toast.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    int status = jsonObject1.getInt("status");
                    // Only status 1 counts as success. Any other value, such as 0, is treated as a
                    // wrong code.
                    if (status == 1) {
                        osfi.success();
                    } else {
                        ToastUtils.show("验证码输入错误！");

                        osfi.fail();
                    }
                }, throwable -> {
                    LogUtil.d("失败");
                    ToastUtils.show("登录失败");
                    osfi.fail();
                });
    }

    /*
     * 更新用户名字
     * 输入： 手机号  昵称
     * */
    public static void update_user(final Activity activity, String name, final OnUpdateNameInterface ouni) {
        // The user is identified by the stored "user_phone". The name is written to preferences
        // only after the server accepts it, so a failed update leaves the cached "user_name" as it
        // was.
        RxHttp.postForm(Host + "/update_user")
                .add("tel", XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("name", name)
                .asString()
                .subscribe(s -> {
                    ToastUtils.show("名称修改成功");
                    XPreferenceUtil.savePreference(activity, "user_name", name);
                    ouni.success(name);
                }, throwable -> {
                    LogUtil.d("失败");
                    ouni.fail();

                });
    }


    /*
     * 查询个人信息
     * 输入：手机号
     * */
    public static void query_user(Context context, String tel, final OnQueryMySelfCallbackInterface oqmsci) {
        // A new list is made per call, and it receives exactly one user before being handed to
        // Data.
        List<FolloUserBeen> followUserList = new ArrayList<>();
        RxHttp.postForm(Host + "/get_user")
                .add("tel", tel)
                .asString()
                .subscribe(s -> {
                    FolloUserBeen followUser = new FolloUserBeen();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    followUser.setTel(jsonObject1.getString("tel"));
                    followUser.setName(jsonObject1.getString("name"));
                    followUser.setSos_tel(jsonObject1.getString("sos_tel"));


                    // Defaults used when the reply has no location object: id and t stay 0 and the
                    // strings stay null.
                    long id = 0;
                    String tel1 = null, x = null, y = null;
                    long t = 0;

                    // Catching JSONException keeps a user without a location usable. A location
                    // missing only some fields keeps the values read before the missing one.
                    try {
                        JSONObject object = jsonObject1.getJSONObject("location");
                        id = object.getLong("id");
                        tel1 = object.getString("a");
                        x = object.getString("x");
                        y = object.getString("y");
                        t = object.getLong("t");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The location bean is attached even when parsing failed, so callers get
                    // default values instead of no location.
                    FolloUserBeen.LocationBean locationBean = new FolloUserBeen.LocationBean();
                    locationBean.setId(id);
                    locationBean.setA(tel1);
                    locationBean.setX(x);
                    locationBean.setY(y);
                    locationBean.setT(t);
                    followUser.setLocation(locationBean);

                    // Unlike location, the order array is required. If it is absent, the exception
                    // reaches the error handler and the caller gets fail().
                    JSONArray jsonArray = jsonObject1.getJSONArray("order");
                    List<FolloUserBeen.Order> orderList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        FolloUserBeen.Order order = new FolloUserBeen.Order();
                        JSONObject jsonObject5 = jsonArray.getJSONObject(i);
                        String out_trade_no = jsonObject5.getString("out_trade_no");
                        String tel2 = jsonObject5.getString("tel");
                        int type = jsonObject5.getInt("type");
                        int total_fee = jsonObject5.getInt("total_fee");
                        long t1 = jsonObject5.getLong("t");
                        String trade_state = null, transaction_id = null, time_end = null, openid = null;

                        // These four payment fields are optional. The first missing one stays
                        // null, and so do all the fields after it.
                        try {
                            trade_state = jsonObject5.getString("trade_state");
                            transaction_id = jsonObject5.getString("transaction_id");
                            time_end = jsonObject5.getString("time_end");
                            openid = jsonObject5.getString("openid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        order.setOut_trade_no(out_trade_no);
                        order.setTel(tel2);
                        order.setType(type);
                        order.setTotal_fee(total_fee);
                        order.setT(t1);
                        order.setTrade_state(trade_state);
                        order.setTransaction_id(transaction_id);
                        order.setTime_end(time_end);
                        order.setOpenid(openid);
                        // Only orders with a real trade_state are kept. An order missing the
                        // field, or holding the text "null", is dropped, so three orders where one
                        // lacks trade_state give a list of two.
                        if (trade_state != null && !trade_state.equals("null")) {
                            orderList.add(order);
                        }

                    }
                    followUser.setOrder_list(orderList);

                    followUserList.add(followUser);
                    oqmsci.Data(followUserList);
                    LogUtil.d(s);


                }, t -> {
                    LogUtil.d("失败");
                    oqmsci.fail();
                });
    }

    /*
     * 添加好友
     * 输入： 好友手机号  验证码 设置的昵称   好友名称
     * */

    public static void AddFrient(final Activity activity, final String phone, String code, String name, final String friendName, final OnAddFriendInterface oafi) {
        // The code the friend received is checked by the server. name carries the caller's chosen
        // nickname and friend_name carries the friend's name.
        RxHttp.postForm(Host + "/add_friend")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_tel", "86" + phone)
                .add("code", code)
                .add("name", name)
                .add("friend_name", friendName)
                .asString()
                .subscribe(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    int status = jsonObject1.getInt("status");
                    // Status 1 is success. Status 2 shows a wrong-invite-code toast. Any other
                    // value fails without a toast.
                    if (status == 1) {
                        oafi.success();
                    } else if (status == 2) {
                        ToastUtils.show("您输入的邀请码不正确");
                        oafi.fail();
                    } else {
                        oafi.fail();
                    }
                }, throwable -> {
                    LogUtil.d("失败");
                    oafi.fail();
                });
    }

    /*
     * 删除好友
     * 输入： 登录的手机号  好友手机号 position
     * */
    public static void DelFrient(Activity activity, String friend_tel, final OnFollowBackInterface ofbi, final int position) {
        // A non-cancelable wait dialog blocks the screen during the request. Both handlers dismiss
        // it.
        final BaseDialog dialog = new WaitDialog.Builder(activity).setCancelable(false).create();
        dialog.show();
        RxHttp.postForm(Host + "/del_friend")
                .add("tel", XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_tel", friend_tel)
                .asString()
                .subscribe(s -> {
                    dialog.dismiss();
                    // position is passed through unchanged so the caller can remove the matching
                    // row. On failure the listener is not called and only a toast appears.
                    ofbi.DeleteFriend(position);
                    LogUtil.d(s);
                }, throwable -> {
                    dialog.dismiss();
                    LogUtil.d("失败");
                    ToastUtils.show("删除好友失败");

                });
    }

    /*
     * 邀请好友列表查询
     * 输入： 手机号
     * */
    public static void queryFrient(final Activity activity, final QueryUserCallbackInterface quci) {

        RxHttp.postForm(Host + "/get_friend")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .asString()
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(s -> {
                    List<FolloWfriendBeen> followWfriendList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both branches hand Data a list, so an empty friend array gives an empty list
                    // rather than a failure.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FolloWfriendBeen followWfriend = new FolloWfriendBeen();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String tel = null, friend_name = null;
                            // Entries may use friend_tel or tel, and friend_name or name. The
                            // fallback lookup sits outside any try, so an entry with neither key
                            // throws and sends the whole query to the error handler.
                            try {
                                tel = jsonObject1.getString("friend_tel");
                            } catch (JSONException e) {
                                tel = jsonObject1.getString("tel");
                                e.printStackTrace();
                            }
                            followWfriend.setTel(tel);

                            try {
                                friend_name = jsonObject1.getString("friend_name");
                            } catch (JSONException e) {
                                friend_name = jsonObject1.getString("name");
                                e.printStackTrace();
                            }
                            followWfriend.setName(friend_name);

                            long id = 0;
                            String location = null, x = null, y = null;
                            long t = 0;

                            // As in query_user, a missing or partial location leaves defaults (0
                            // and null) instead of dropping the friend.
                            try {
                                JSONObject object = jsonObject1.getJSONObject("location");
                                id = object.getLong("id");
                                location = object.getString("a");
                                x = object.getString("x");
                                y = object.getString("y");
                                t = object.getLong("t");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            FolloWfriendBeen.LocationBean locationBean = new FolloWfriendBeen.LocationBean();
                            locationBean.setId(id);
                            locationBean.setA(location);
                            locationBean.setX(x);
                            locationBean.setY(y);
                            locationBean.setT(t);
                            followWfriend.setLocation(locationBean);

                            followWfriendList.add(followWfriend);
                        }
                        quci.Data(followWfriendList);
                        LogUtil.d("queryFrient: " + s);
                    } else {
                        quci.Data(followWfriendList);
                    }

                }, throwable -> {
                    ToastUtils.show("好友信息请求失败");
                    quci.fail();
                });

    }

    /*
     * 更改好友名称
     * */
    public static void updateFrient(Activity activity, String tel, final String friendname, final OnFollowBackInterface ofbi, final int position) {
        // Same blocking wait dialog as DelFrient, dismissed on both paths.
        final BaseDialog dialog = new WaitDialog.Builder(activity).setCancelable(false).create();
        dialog.show();
        RxHttp.postForm(Host + "/update_friend")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_tel", tel)
                .add("friend_name", friendname)
                .asString()
                .subscribe(s -> {
                    // The listener gets the position and new name before the dialog closes. On
                    // failure the listener is not informed, only a toast is shown.
                    ofbi.UpdateName(position, friendname);
                    dialog.dismiss();
                    LogUtil.d(s);
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.show("修改好友名称失败");
                    LogUtil.d("失败");
                });
    }


    /*
     * 上报位置
     * 输入: 地址名字，经度，纬度
     * */
    public static void sendlocation(Context context, String a, String x, String y, final OnAddResultOninterface oninterface) {
        // Reports a position for the stored "user_phone". a, x and y are forwarded as given, and
        // the reply body is only logged.
        RxHttp.postForm(Host + "/send_location")
                .add("tel", (String) XPreferenceUtil.getPreference(context, "user_phone", ""))
                .add("a", a)
                .add("x", x)
                .add("y", y)
                .asString()
                .subscribe(s -> {
                    LogUtil.d("上报位置成功" + s);
                    oninterface.success();
                }, throwable -> {
                    oninterface.fail();
                    LogUtil.d("上报位置失败");

                });
    }


    /*
     * 获取所有位置
     * 输入：手机号
     * */
    public static void getlocation(String tel, final QueryLocationInterface qli) {
        // Raw points gathered from the reply, in server order, before thinning.
        final List<HistoricalTrackBeen> trackList = new ArrayList<>();
        RxHttp.postForm(Host + "/get_location")
                .add("tel", tel)
                .asString()
                .subscribe(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every field of a point is required. One missing key aborts parsing, and the
                    // caller then gets an empty list from the error handler.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        HistoricalTrackBeen bean = new HistoricalTrackBeen();
                        long id = jsonObject1.getLong("id");
                        String tel1 = jsonObject1.getString("tel");
                        String a = jsonObject1.getString("a");
                        String x = jsonObject1.getString("x");
                        String y = jsonObject1.getString("y");
                        long t = jsonObject1.getLong("t");
                        bean.setId(id);
                        bean.setTel(tel1);
                        bean.setA(a);
                        bean.setX(x);
                        bean.setY(y);
                        bean.setT(t);
                        trackList.add(bean);
                    }


                    final List<HistoricalTrackBeen> historicalTrackBeenList = new ArrayList<>();

                    long newtime = 1568691336000L;

                    // Thins the track. A point is kept only when TimeUtils.isHourApart holds
                    // between the last kept time and its t, and that t then becomes the new
                    // baseline. Each point is compared with the last kept point, not with its
                    // neighbour: for times A, B, C where B fails against A, C is still tested
                    // against A.
                    for (int i = 0; i < trackList.size(); i++) {
                        if (TimeUtils.isHourApart(newtime, trackList.get(i).getT())) {
                            historicalTrackBeenList.add(trackList.get(i));
                            newtime = trackList.get(i).getT();
                        }
                    }

                    qli.Data(historicalTrackBeenList);
                }, throwable -> {
                    LogUtil.d("失败");
                    ToastUtils.show("轨迹请求失败");
                    // On failure the listener gets an empty list instead of a fail call. Only the
                    // toast tells an error apart from an empty track.
                    qli.Data(new ArrayList<>());
                });
    }


    /*
     * 添加安全提示
     * 输入：当前账号手机号，好友手机号，提示内容，地址，经度，纬度，f，类型
     * */
    public static void addtip(String tel, String friendTel, String detailed,
                              String address, String latitude, String longitude,
                              int radius, int type, final OnLocattionCallBackInterface olcbi) {
        // The latitude argument is sent as x and longitude as y. radius is turned into a string
        // for f, whereas updatetip sends it as a number.
        RxHttp.postForm(Host + "/add_tip")
                .add("tel", tel)
                .add("friend_tel", friendTel)
                .add("de", detailed)
                .add("a", address)
                .add("x", latitude)
                .add("y", longitude)
                .add("f", String.valueOf(radius))
                .add("type", type)
                .asString()
                .subscribe(s -> {
                    ToastUtils.show("地点添加成功");
                    olcbi.success();
                }, throwable -> {
                    ToastUtils.show("地点添加失败");
                    LogUtil.d("失败");
                    olcbi.fail();
                });

    }


    /*
     * 查询安全地点 ，足迹提示
     * 输入： 当前账号手机号 好友手机号
     * */
    public static void querytip(Activity activity, String friendTel, final OnQueryTipInterface oqti) {
        RxHttp.postForm(Host + "/get_tip")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .add("friend_tel", friendTel)
                .asString()
                .subscribe(s -> {
                    // Each tip must carry all eleven fields read below. A missing one sends the
                    // whole call to fail().
                    final List<LocalBeen> followList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LocalBeen localBeen = new LocalBeen();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String de = jsonObject1.getString("de");
                        String tel = jsonObject1.getString("tel");
                        int status = jsonObject1.getInt("status");
                        String f = jsonObject1.getString("f");
                        String friend_tel = jsonObject1.getString("friend_tel");
                        String a = jsonObject1.getString("a");
                        String x = jsonObject1.getString("x");
                        String y = jsonObject1.getString("y");
                        long t = jsonObject1.getLong("t");
                        int type = jsonObject1.getInt("type");

                        // The bean's fields are set directly, and id and f stay as the strings
                        // received.
                        localBeen.id = id;
                        localBeen.de = de;
                        localBeen.tel = tel;
                        localBeen.friend_tel = friend_tel;
                        localBeen.a = a;
                        localBeen.x = x;
                        localBeen.y = y;
                        localBeen.t = t;
                        localBeen.f = f;
                        localBeen.status = status;
                        localBeen.type = type;
                        followList.add(localBeen);
                    }
                    oqti.Data(followList);
                }, throwable -> {
                    LogUtil.d("失败");
                    oqti.fail();
                });
    }

    /*
     * 修改安全提醒
     * 输入: 安全地点。地址，经度，纬度
     * */
    public static void updatetip(String id, int status, String detailed, String a, String x, String y,
                                 int radius, int type, OnLocattionCallBackInterface olcbi) {
        // Edits a tip by its id alone, with no phone sent. status travels with the place data, so
        // both can change in one call.
        RxHttp.postForm(Host + "/update_tip")
                .add("id", id)
                .add("de", detailed)
                .add("status", status)
                .add("a", a)
                .add("x", x)
                .add("y", y)
                .add("f", radius)
                .add("type", type)
                .asString()
                .subscribe(s -> {
                    // No toast on success, unlike addtip. Only failure shows one.
                    olcbi.success();
                }, throwable -> {
                    ToastUtils.show("地点修改失败");
                    LogUtil.d("失败");
                    olcbi.fail();
                });
    }

    /**
     * An instance method, unlike the others, so calling it needs a DateCommectAPI object. Success
     * is ignored and failure is only logged, with no callback.
     */
    public void del_tip(String id) {
        RxHttp.postForm(Host + "/del_tip")
                .add("id", id)
                .asString()
                .subscribe(s -> {

                }, throwable -> {
                    LogUtil.d("失败");
                });
    }

    /*
     * 获取最新消息
     * 输入：登录的手机号
     * */
    public static void get_msg(Activity activity, final QueryNewInterface qni) {
        RxHttp.postForm(Host + "/get_msg")
                .add("tel", (String) XPreferenceUtil.getPreference(activity, "user_phone", ""))
                .asString()
                .subscribe(s -> {
                    // An empty data array and a filled one both reach Data, so a successful call
                    // always yields a list. Each message keeps its msg text and its t as time.
                    List<NewBeen> newList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewBeen been = new NewBeen();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String msg = jsonObject1.getString("msg");
                            long t = jsonObject1.getLong("t");
                            been.msg = msg;
                            been.time = t;
                            newList.add(been);
                        }
                        qni.Data(newList);
                    }else {
                        qni.Data(newList);
                    }

                }, throwable -> {
                    LogUtil.d("失败");
                    qni.fail();
                });
    }
}
