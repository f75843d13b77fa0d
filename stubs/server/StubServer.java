/*
 * Stand-in for the three servers the app talks to: the API at DateCommectAPI.Host
 * (/dw/...), the order server of Activity_subscribe (/dw/createOrder, /dw/queryOrder) and the
 * trial config file of FreeUtils (/config/w.json, served from stubs/server/w.json).
 * Plain JDK (com.sun.net.httpserver), state in memory, every reply computed from earlier requests.
 * SMS texts are "sent" by printing them on the console.
 *
 * Run from the repo root:  java stubs/server/StubServer.java 18080
 * then start the app with  -Dfindmap.host=http://127.0.0.1:18080/dw
 *                          -Dfindmap.order_host=http://127.0.0.1:18080/dw
 *                          -Dfindmap.config_url=http://127.0.0.1:18080/config/w.json
 * In tests: StubServer s = StubServer.start(0); ... s.port() ... s.markPaid(no); s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.LongSupplier;

public final class StubServer {
    /** The code login_activity sends for the one-tap login. */
    static final String QUICK_LOGIN_CODE = "QUICK_LOGIN_CODE_PLACEHOLDER";
    /** The trial config file, relative to the repo root (the working directory). */
    static final Path CONFIG_FILE = Path.of("stubs", "server", "w.json");
    static final String APP_ID = "wxstubapp";
    static final String PARTNER_ID = "1900000109";

    static final class User { String name = "", sosTel = ""; }
    static final class Friend { final String tel, friendTel; String friendName;
        Friend(String tel, String friendTel, String friendName) { this.tel = tel; this.friendTel = friendTel; this.friendName = friendName; } }
    record Location(long id, String tel, String a, String x, String y, long t) { }
    static final class Tip { long id, t; int status = 1, type; String tel, friendTel, de, a, x, y, f; }
    record Msg(String tel, String msg, long t) { }
    static final class Order { String outTradeNo, tel, tradeState = "NOTPAY", transactionId = "", timeEnd = "", openid = "";
        int type, totalFee; long t; }

    private final HttpServer http;
    private final Random random = new SecureRandom();
    private final String secret = hex(random.nextLong());
    private LongSupplier clock = System::currentTimeMillis;
    private long nextId = 1;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> loginCodes = new HashMap<>();   // tel -> last login code
    private final Map<String, String> friendCodes = new HashMap<>();  // "tel friend_tel" -> last code
    private final List<Friend> friends = new ArrayList<>();
    private final List<Location> locations = new ArrayList<>();
    private final List<Tip> tips = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Time source for location and message stamps (tests may fix it). */
    public synchronized void setClock(LongSupplier clock) { this.clock = clock; }

    /** The code last texted for a login (key: tel) or a friend request (key: "tel friend_tel"): what the phone shows. */
    public synchronized String textedCode(String key) {
        return loginCodes.containsKey(key) ? loginCodes.get(key) : friendCodes.get(key);
    }

    /** The only way an order becomes paid: the billing stand-in itself always answers unpaid. */
    public synchronized boolean markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null) return false;
        long now = clock.getAsLong();
        o.tradeState = "SUCCESS";
        o.transactionId = "42000" + String.format("%015d", Math.floorMod(now * 31 + o.outTradeNo.hashCode(), 1_000_000_000_000_000L));
        o.timeEnd = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
        o.openid = "o" + sha256(o.tel + secret).substring(0, 27);
        return true;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        String base = "http://127.0.0.1:" + s.port();
        System.out.println("StubServer listening on " + base);
        System.out.println("  -Dfindmap.host=" + base + "/dw -Dfindmap.order_host=" + base + "/dw"
                + " -Dfindmap.config_url=" + base + "/config/w.json");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (path.equals("/config/w.json")) {
                body = Files.readString(CONFIG_FILE, StandardCharsets.UTF_8);
            } else {
                Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object reply = route(path, p);
                if (reply == null) {
                    status = 404;
                    body = json(envelope(404, "not found", null));
                } else {
                    body = json(reply);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = json(envelope(500, String.valueOf(e), null));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Returns the reply object, or null for an unknown path or an unknown order. */
    private synchronized Object route(String path, Map<String, String> p) {
        String tel = p.getOrDefault("tel", "");
        String friendTel = p.getOrDefault("friend_tel", "");
        switch (path) {
            case "/dw/send_sms": return ok(sendSms(p.getOrDefault("type", ""), tel, friendTel, p.getOrDefault("friend_name", "")));
            case "/dw/add_user": {
                String code = p.getOrDefault("code", "");
                boolean good = code.equals(QUICK_LOGIN_CODE) || code.equals(loginCodes.get(tel));
                if (good) users.computeIfAbsent(tel, k -> new User());
                return ok(status(good ? 1 : 0));
            }
            case "/dw/get_user": return ok(userJson(tel));
            case "/dw/update_user": {
                User u = users.get(tel);
                if (u != null) u.name = p.getOrDefault("name", "");
                return ok(status(u != null ? 1 : 0));
            }
            case "/dw/add_friend": return ok(status(addFriend(tel, friendTel, p.getOrDefault("code", ""),
                    p.getOrDefault("name", ""), p.getOrDefault("friend_name", ""))));
            case "/dw/get_friend": {
                List<Object> list = new ArrayList<>();
                for (Friend f : friends) {
                    if (f.tel.equals(tel)) list.add(obj("friend_tel", f.friendTel, "friend_name", f.friendName,
                            "location", locationJson(latest(f.friendTel), false)));
                }
                return ok(list);
            }
            case "/dw/update_friend": {
                Friend f = friend(tel, friendTel);
                if (f != null) f.friendName = p.getOrDefault("friend_name", "");
                return ok(status(f != null ? 1 : 0));
            }
            case "/dw/del_friend": {
                boolean removed = friends.removeIf(f -> f.tel.equals(tel) && f.friendTel.equals(friendTel));
                tips.removeIf(t -> t.tel.equals(tel) && t.friendTel.equals(friendTel));
                return ok(status(removed ? 1 : 0));
            }
            case "/dw/send_location": return ok(obj("id", sendLocation(tel, p.getOrDefault("a", ""),
                    p.getOrDefault("x", ""), p.getOrDefault("y", ""))));
            case "/dw/get_location": {
                List<Object> list = new ArrayList<>();
                for (Location l : locations) if (l.tel().equals(tel)) list.add(locationJson(l, true));
                return ok(list);
            }
            case "/dw/add_tip": {
                Tip t = new Tip();
                t.id = nextId++;
                t.t = clock.getAsLong();
                t.tel = tel;
                t.friendTel = friendTel;
                editTip(t, p);
                tips.add(t);
                return ok(obj("id", String.valueOf(t.id)));
            }
            case "/dw/get_tip": {
                List<Object> list = new ArrayList<>();
                for (Tip t : tips) {
                    if (t.tel.equals(tel) && t.friendTel.equals(friendTel)) list.add(obj("id", String.valueOf(t.id),
                            "de", t.de, "tel", t.tel, "status", t.status, "f", t.f, "friend_tel", t.friendTel,
                            "a", t.a, "x", t.x, "y", t.y, "t", t.t, "type", t.type));
                }
                return ok(list);
            }
            case "/dw/update_tip": {
                Tip t = tip(p.getOrDefault("id", ""));
                if (t != null) {
                    editTip(t, p);
                    t.status = toInt(p.get("status"), t.status);
                }
                return ok(status(t != null ? 1 : 0));
            }
            case "/dw/del_tip": return ok(status(tips.removeIf(t -> String.valueOf(t.id).equals(p.get("id"))) ? 1 : 0));
            case "/dw/get_msg": {
                List<Object> list = new ArrayList<>();
                for (Msg m : msgs) if (m.tel().equals(tel)) list.add(obj("msg", m.msg(), "t", m.t()));
                return ok(list);
            }
            case "/dw/createOrder": return createOrder(p);
            case "/dw/queryOrder": {
                Order o = orders.get(p.getOrDefault("outTradeNo", ""));
                return o == null ? null : obj("tradeState", o.tradeState);
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- rules

    private Object sendSms(String type, String tel, String friendTel, String friendName) {
        switch (type) {
            case "1": {
                String code = newCode();
                loginCodes.put(tel, code);
                System.out.println("[SMS -> " + tel + "] 您的登录验证码是 " + code);
                return status(1);
            }
            case "2": {
                String code = newCode();
                friendCodes.put(tel + " " + friendTel, code);
                System.out.println("[SMS -> " + friendTel + "] " + tel + " 请求添加您为好友，验证码 " + code);
                return status(1);
            }
            case "3": {
                String text = friendName + "，" + friendTel + " 向您发出紧急求助，请尽快联系";
                System.out.println("[SMS -> " + tel + "] " + text);
                if (users.containsKey(tel)) addMsg(tel, text);
                User sender = users.get(friendTel);
                if (sender != null) sender.sosTel = tel;
                return status(1);
            }
            default: throw new IllegalArgumentException("unknown sms type " + type);
        }
    }

    /** 1: right code, tel now follows friend_tel; 2: wrong code. */
    private int addFriend(String tel, String friendTel, String code, String name, String friendName) {
        if (!code.equals(friendCodes.get(tel + " " + friendTel))) return 2;
        Friend f = friend(tel, friendTel);
        if (f == null) friends.add(new Friend(tel, friendTel, friendName));
        else f.friendName = friendName;
        User u = users.get(tel);
        String who = u != null && !u.name.isEmpty() ? u.name : name.isEmpty() ? tel : name;
        addMsg(friendTel, who + "(" + tel + ") 已添加您为好友");
        return 1;
    }

    /** Stores the location, then reports every watching place (status 1) that tel entered or left. */
    private long sendLocation(String tel, String a, String x, String y) {
        Location prev = latest(tel);
        Location now = new Location(nextId++, tel, a, x, y, clock.getAsLong());
        locations.add(now);
        if (prev == null) return now.id();
        for (Tip t : tips) {
            if (!t.friendTel.equals(tel) || t.status != 1) continue;
            double r = toDouble(t.f), before = distance(t, prev), after = distance(t, now);
            if (Double.isNaN(r) || Double.isNaN(before) || Double.isNaN(after)) continue;
            if ((before <= r) == (after <= r)) continue;
            Friend f = friend(t.tel, tel);
            String who = f != null && !f.friendName.isEmpty() ? f.friendName : tel;
            String place = t.de.isEmpty() ? t.a : t.de;
            addMsg(t.tel, who + (after <= r ? " 已到达 " : " 已离开 ") + place);
        }
        return now.id();
    }

    private Object createOrder(Map<String, String> p) {
        Order o = new Order();
        o.outTradeNo = p.getOrDefault("outTradeNo", "");
        o.tel = p.getOrDefault("tel", "");
        o.type = toInt(p.get("type"), 0);
        o.totalFee = toInt(p.get("totalFee"), 0);
        o.t = clock.getAsLong();
        orders.put(o.outTradeNo, o);
        System.out.println("[order] " + o.outTradeNo + " " + o.tel + " " + p.getOrDefault("body", "") + " " + o.totalFee + " NOTPAY");
        Map<String, Object> pay = new TreeMap<>();
        pay.put("appId", APP_ID);
        pay.put("nonceStr", hex(random.nextLong()) + hex(random.nextLong()));
        pay.put("packageValue", "Sign=WXPay");
        pay.put("partnerId", PARTNER_ID);
        pay.put("prepayId", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.t)) + hex(random.nextLong()));
        pay.put("timeStamp", String.valueOf(o.t / 1000));
        StringBuilder signed = new StringBuilder();
        pay.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        Map<String, Object> reply = new LinkedHashMap<>(pay);
        // WeChat Pay signs these fields with MD5 or HMAC-SHA256 under the merchant key; this stub
        // uses a plain SHA-256 of the sorted string and secret, which is made fresh for each
        // server instance, so nothing on the WeChat side can check it.
        reply.put("sign", sha256(signed + "key=" + secret).toUpperCase());
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> userJson(String tel) {
        User u = users.getOrDefault(tel, new User());
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            // the payment fields stay null until the order is paid (query_user drops such orders)
            boolean paid = "SUCCESS".equals(o.tradeState);
            if (o.tel.equals(tel)) list.add(0, obj("out_trade_no", o.outTradeNo, "tel", o.tel, "type", o.type,
                    "total_fee", o.totalFee, "t", o.t, "trade_state", paid ? o.tradeState : null,
                    "transaction_id", paid ? o.transactionId : null, "time_end", paid ? o.timeEnd : null,
                    "openid", paid ? o.openid : null));
        }
        return obj("tel", tel, "name", u.name, "sos_tel", u.sosTel, "location", locationJson(latest(tel), false), "order", list);
    }

    /** {id,a,x,y,t} (plus tel for get_location); zeros and empty strings when there is none. */
    private static Map<String, Object> locationJson(Location l, boolean withTel) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l == null ? 0 : l.id());
        if (withTel) m.put("tel", l == null ? "" : l.tel());
        m.put("a", l == null ? "" : l.a());
        m.put("x", l == null ? "" : l.x());
        m.put("y", l == null ? "" : l.y());
        m.put("t", l == null ? 0 : l.t());
        return m;
    }

    private Location latest(String tel) {
        for (int i = locations.size() - 1; i >= 0; i--) if (locations.get(i).tel().equals(tel)) return locations.get(i);
        return null;
    }

    private Friend friend(String tel, String friendTel) {
        for (Friend f : friends) if (f.tel.equals(tel) && f.friendTel.equals(friendTel)) return f;
        return null;
    }

    private Tip tip(String id) {
        for (Tip t : tips) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    private static void editTip(Tip t, Map<String, String> p) {
        t.de = p.getOrDefault("de", "");
        t.a = p.getOrDefault("a", "");
        t.x = p.getOrDefault("x", "");
        t.y = p.getOrDefault("y", "");
        t.f = p.getOrDefault("f", "");
        t.type = toInt(p.get("type"), 0);
    }

    private void addMsg(String tel, String text) { msgs.add(new Msg(tel, text, clock.getAsLong())); }

    private String newCode() { return String.valueOf(100000 + random.nextInt(900000)); }

    /** Haversine distance in metres from the place's centre (x = lat, y = lng) to the location. */
    static double distance(Tip t, Location l) {
        double lat1 = Math.toRadians(toDouble(t.x)), lat2 = Math.toRadians(toDouble(l.x()));
        double dLat = lat2 - lat1, dLng = Math.toRadians(toDouble(l.y()) - toDouble(t.y));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double toDouble(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    static int toInt(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return fallback; }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) { return obj("code", code, "msg", msg, "data", data); }
    static Map<String, Object> ok(Object data) { return envelope(200, "ok", data); }
    static Map<String, Object> status(int s) { return obj("status", s); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String hex(long v) { return HexFormat.of().toHexDigits(v); }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Minimal JSON writer for maps, lists, strings, numbers, booleans and null. */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append(m.isEmpty() ? "{}" : "}");
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) write(sb.append(i > 0 ? "," : ""), l.get(i));
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
