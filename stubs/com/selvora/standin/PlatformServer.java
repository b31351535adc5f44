package com.selvora.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A plain stand-in of the platform's sign-in and billing server, not a rebuild of it: it answers
 * every path the SDK calls from what it is sent, keeping accounts, sessions, codes, orders and
 * the rest in memory, for the tests and the start command. Orders stay unpaid until a test calls
 * markOrderPaid, or the balance pays them. Run main() to serve on 127.0.0.1:18765.
 */
public class PlatformServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> LOGIN_PATHS = Set.of("/api/bind_phone_code.php", "/api/verify_code.php",
            "/api/bind_phone.php", "/api/realname.php", "/api/messages.php", "/api/message_read.php", "/api/order_create.php",
            "/api/pay_type.php", "/api/gift_code.php", "/api/pay_balance.php", "/api/extra.php");
    private static final String[][] MESSAGES = {
            {"1", "\u6b22\u8fce\u6765\u5230Selvora", "\u795d\u60a8\u6e38\u620f\u6109\u5feb\uff01"},
            {"2", "\u8d26\u53f7\u5b89\u5168\u63d0\u9192", "\u7ed1\u5b9a\u624b\u673a\u53f7\uff0c\u4fdd\u62a4\u60a8\u7684\u8d26\u53f7\u5b89\u5168\u3002"}};
    private static final String[][] GIFTS = {
            {"1", "\u65b0\u624b\u793c\u5305", "\u91d1\u5e01x1000\uff0c\u4f53\u529b\u836fx5"},
            {"2", "\u6bcf\u65e5\u793c\u5305", "\u94bb\u77f3x50"}};

    /** An account and what the server knows of it. */
    private static class User {
        String name, pwd, uid, phone, birthday;
        boolean mayResetPwd;
        long balance;
        final Set<String> read = new HashSet<>();
        final Map<String, String> giftCodes = new HashMap<>();
    }

    private final Random random = new Random();
    private HttpServer server;
    private String domain;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, String> pendingBind = new HashMap<>(), findTokens = new HashMap<>();
    private final Map<String, Boolean> orders = new LinkedHashMap<>();
    private final Map<String, Object> extras = new LinkedHashMap<>();
    private final Set<String> verifiedBind = new HashSet<>();
    private final List<String> rewards = new ArrayList<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private int checkVerified, popShow;
    private String popImg = "", tokenRefusal;

    public static void main(String[] args) throws IOException {
        new PlatformServer().start(18765);
        System.out.println("Platform stand-in on http://127.0.0.1:18765");
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        domain = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets every account, session, code, order and setting; the server keeps running. */
    public synchronized void reset() {
        for (Map<?, ?> map : List.of(users, sessions, codes, lastCodes, pendingBind, findTokens, orders, extras)) {
            map.clear();
        }
        verifiedBind.clear();
        rewards.clear();
        roles.clear();
        checkVerified = 0;
        popShow = 0;
        popImg = "";
        tokenRefusal = null;
    }

    public synchronized void addAccount(String name, String pwd) {
        newUser(name, pwd);
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized void setPopImage(int show, String img) {
        popShow = show;
        popImg = img;
    }

    /** The check_verified of the next logins: 0 none, 1 asked, 2 required. */
    public synchronized void setCheckVerified(int value) {
        checkVerified = value;
    }

    /** The extension the token answers fail with ("5": log in again), or null for good tokens. */
    public synchronized void setTokenRefusal(String extension) {
        tokenRefusal = extension;
    }

    public synchronized void setBalance(String uname, long fen) {
        users.get(uname).balance = fen;
    }

    /** The billing side's word that the order is paid; only a test gives it. */
    public synchronized void markOrderPaid(String orderId) {
        orders.put(orderId, true);
    }

    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : new ArrayList<>(orders.keySet()).get(orders.size() - 1);
    }

    public synchronized int orderCount() {
        return orders.size();
    }

    /** Each reward submission as "user:do:role". */
    public synchronized List<String> rewardSubmissions() {
        return new ArrayList<>(rewards);
    }

    /** The role data submitted, each as the params it came with. */
    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized boolean isBound(String uname) {
        User user = users.get(uname);
        return user != null && user.phone != null;
    }

    /** Overrides one extra (boolean, number or string) for every user. */
    public synchronized void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().toString();
        String path = raw.split("\\?", 2)[0].replaceFirst("^/+", "/");
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String type = "application/json; charset=utf-8";
        int status = 200;
        String body;
        if (path.startsWith("/h5/") && path.endsWith(".php")) {
            type = "text/html; charset=utf-8";
            body = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>Selvora "
                    + path.substring(4, path.length() - 4) + "</h3><p>" + p + "</p></body></html>";
        } else {
            Object reply;
            synchronized (this) {
                reply = answer(path, p);
            }
            if (reply == null) {
                status = 404;
                reply = fail("no such path " + path);
            }
            body = GSON.toJson(reply);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply to one call, null for an unknown path. */
    private Object answer(String path, Map<String, String> p) {
        User me = users.get(sessions.get(p.get("session_id")));
        if (me == null && LOGIN_PATHS.contains(path)) {
            return fail("\u8bf7\u5148\u767b\u5f55");
        }
        String phone = p.get("phone");
        switch (path) {
            case "/api/activate.php":
            case "/api/device.php":
            case "/api/report_pay.php":
            case "/api/report_level.php":
                return ok();
            case "/api/token.php": {
                Map<?, ?> tokenParams = GSON.fromJson(p.get("params"), Map.class);
                String uname = tokenParams == null ? null : (String) tokenParams.get("uname");
                if (uname == null || !uname.equals(sessions.get(tokenParams.get("sessionid")))) {
                    return fail("\u767b\u5f55\u5df2\u5931\u6548");
                }
                if (tokenRefusal != null) {
                    return map("ret", 0, "msg", "\u8bf7\u91cd\u65b0\u767b\u5f55", "extension", tokenRefusal);
                }
                return ok("uid", users.get(uname).uid, "uname", uname, "token", UUID.randomUUID().toString(), "extension", "");
            }
            case "/api/third_login.php":
                return fail("\u6ca1\u6709\u7b2c\u4e09\u65b9\u8d26\u53f7");
            case "/api/login_type.php":
            case "/api/float_view.php":
                return ok("data", 0);
            case "/api/login.php": {
                User user = users.get(p.get("uname"));
                if (user == null || !user.pwd.equals(p.get("pwd"))) {
                    return fail("\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef");
                }
                String sid = id();
                sessions.put(sid, user.name);
                return ok("uname", user.name, "uid", user.uid, "sessionid", sid, "check_verified", checkVerified,
                        "bind_phone", user.phone == null ? 0 : 1, "is_verified", user.birthday == null ? 0 : 1);
            }
            case "/api/logout.php":
                sessions.remove(p.get("session_id"));
                return ok();
            case "/api/guest.php": {
                String name;
                do {
                    name = "yk" + String.format("%06d", random.nextInt(1000000));
                } while (users.containsKey(name));
                String pwd = id().substring(0, 8);
                newUser(name, pwd);
                return ok("uname", name, "pwd", pwd);
            }
            case "/api/register.php": {
                String name = p.get("uname");
                String pwd = p.get("pwd");
                String why = name == null || !name.matches("[A-Za-z0-9]{6,16}") ? "\u8d26\u53f7\u987b\u4e3a6-16\u4f4d\u5b57\u6bcd\u6216\u6570\u5b57"
                        : users.containsKey(name) ? "\u8d26\u53f7\u5df2\u5b58\u5728" : validPwd(pwd) ? null : "\u5bc6\u7801\u987b\u4e3a6-16\u4f4d";
                if (why != null) {
                    return fail(why);
                }
                newUser(name, pwd);
                return ok("uname", name, "pwd", pwd);
            }
            case "/api/register_code.php":
                if (phoneUser(phone) != null) {
                    return fail("\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c");
                }
                makeCode("register", phone);
                return ok("sessionid", p.get("session_id"));
            case "/api/register_phone.php": {
                String pwd = p.get("pwd");
                String why = phoneUser(phone) != null ? "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c" : validPwd(pwd) ? null : "\u5bc6\u7801\u987b\u4e3a6-16\u4f4d";
                if (why != null) {
                    return fail(why);
                }
                if (!useCode("register", phone, p.get("code"))) {
                    return fail("\u9a8c\u8bc1\u7801\u9519\u8bef");
                }
                newUser(phone, pwd).phone = phone;
                return ok("uname", phone, "pwd", pwd);
            }
            case "/api/bind_phone_code.php":
                makeCode("bind", phone);
                pendingBind.put(p.get("session_id"), phone);
                return ok("sessionid", p.get("session_id"));
            case "/api/verify_code.php": {
                String pending = pendingBind.get(p.get("session_id"));
                if (pending == null || !useCode("bind", pending, p.get("code"))) {
                    return fail("\u9a8c\u8bc1\u7801\u9519\u8bef");
                }
                verifiedBind.add(p.get("session_id") + ":" + pending);
                return ok();
            }
            case "/api/bind_phone.php":
                if (!verifiedBind.remove(p.get("session_id") + ":" + phone)) {
                    return fail("\u8bf7\u5148\u9a8c\u8bc1\u624b\u673a\u53f7");
                }
                me.phone = phone;
                return ok();
            case "/api/realname_state.php": {
                User user = users.values().stream().filter(u -> u.uid.equals(p.get("uid"))).findFirst().orElse(null);
                if (user == null) {
                    return fail("\u7528\u6237\u4e0d\u5b58\u5728");
                }
                Map<String, Object> data = map("isVerified", user.birthday == null ? 0 : 1, "loginLimitTime", 0, "brithday", user.birthday);
                if (user.birthday != null && LocalDate.parse(user.birthday, DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now())) {
                    data.put("loginLimitTime", 1);
                }
                return ok("data", data);
            }
            case "/api/realname.php": {
                String name = p.get("real_name");
                String card = p.get("id_card");
                if (name == null || name.length() < 2 || name.length() > 20 || card == null || !card.matches("\\d{17}[\\dX]")) {
                    return fail("\u59d3\u540d\u6216\u8eab\u4efd\u8bc1\u53f7\u9519\u8bef");
                }
                try {
                    LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (RuntimeException e) {
                    return fail("\u8eab\u4efd\u8bc1\u53f7\u9519\u8bef");
                }
                me.birthday = card.substring(6, 14);
                return ok();
            }
            case "/api/role.php":
                roles.add(new HashMap<>(p));
                return ok();
            case "/api/messages.php":
                return ok("data", Arrays.stream(MESSAGES).map(m -> map("id", m[0], "title", m[1], "content", m[2],
                        "read", me.read.contains(m[0]) ? "1" : "0")).collect(Collectors.toList()));
            case "/api/message_read.php":
                if (!has(MESSAGES, p.get("msg_id"))) {
                    return fail("\u6d88\u606f\u4e0d\u5b58\u5728");
                }
                me.read.add(p.get("msg_id"));
                return ok();
            case "/api/find_pwd_code.php": {
                User user = users.get(p.get("uname"));
                if (user == null || user.phone == null || !user.phone.equals(phone)) {
                    return fail("\u8be5\u8d26\u53f7\u672a\u7ed1\u5b9a\u6b64\u624b\u673a\u53f7");
                }
                makeCode("find", phone);
                String token = id();
                findTokens.put(token, user.name);
                return ok("sessionid", token);
            }
            case "/api/find_pwd_verify.php": {
                User user = users.get(p.get("uname"));
                if (user == null || !user.name.equals(findTokens.get(p.get("token"))) || !useCode("find", user.phone, p.get("code"))) {
                    return fail("\u9a8c\u8bc1\u7801\u9519\u8bef");
                }
                findTokens.remove(p.get("token"));
                user.mayResetPwd = true;
                return ok();
            }
            case "/api/modify_pwd.php": {
                User user = users.get(p.get("uname"));
                String why = user == null || (user != me && !user.mayResetPwd) ? "\u6ca1\u6709\u6743\u9650\u4fee\u6539\u5bc6\u7801"
                        : validPwd(p.get("pwd")) ? null : "\u5bc6\u7801\u987b\u4e3a6-16\u4f4d";
                if (why != null) {
                    return fail(why);
                }
                user.pwd = p.get("pwd");
                user.mayResetPwd = false;
                return ok();
            }
            case "/api/version.php":
                return ok("data", "");
            case "/api/find_pwd.php":
                return ok("data", domain + "/h5/find_pwd.php");
            case "/api/bbs.php":
                return ok("data", domain + "/h5/bbs.php");
            case "/api/phone_accounts.php":
                return ok("data", users.values().stream().filter(u -> phone != null && phone.equals(u.phone)).map(u -> u.name).collect(Collectors.toList()));
            case "/api/order_create.php":
                return ok("data", newOrder());
            case "/api/pay_wechat.php":
            case "/api/pay_alipay.php":
                return !orders.containsKey(p.get("order_id")) ? fail("\u8ba2\u5355\u4e0d\u5b58\u5728") : ok("data",
                        (path.contains("wechat") ? "weixin://wxpay/bizpayurl?pr=" : "alipays://platformapi/startapp?order=") + p.get("order_id"));
            case "/api/pay_upmp.php":
                return fail("\u94f6\u8054\u652f\u4ed8\u6682\u672a\u5f00\u653e");
            case "/api/customer_service.php":
                return ok("data", map("phone", "400-800-1234", "qq", "800012345"));
            case "/api/pay_type.php":
                return ok("data", map("support_balance", me.balance > 0 ? "1" : "0", "balance", String.format("%d.%02d", me.balance / 100, me.balance % 100)));
            case "/api/gift_code.php": {
                String giftId = p.get("gift_id");
                if (!has(GIFTS, giftId)) {
                    return fail("\u793c\u5305\u4e0d\u5b58\u5728");
                }
                return ok("data", me.giftCodes.computeIfAbsent(giftId, k -> id().substring(0, 10).toUpperCase()));
            }
            case "/api/gifts.php":
                return ok("data", Arrays.stream(GIFTS).map(g -> map("id", g[0], "name", g[1], "content", g[2])).collect(Collectors.toList()));
            case "/api/announcement.php":
                return ok("data", "\u6b22\u8fce\u6765\u5230Selvora\uff0c\u7965\u60a8\u6e38\u620f\u6109\u5feb");
            case "/api/pop_image.php":
                return ok("show", popShow, "img", popImg);
            case "/api/pay_balance.php": {
                String price = p.get("price");
                if (price == null || !price.matches("[1-9]\\d{0,11}") || me.balance < Long.parseLong(price)) {
                    return fail("\u4f59\u989d\u4e0d\u8db3");
                }
                me.balance -= Long.parseLong(price);
                String order = newOrder();
                orders.put(order, true);
                return ok("data", order);
            }
            case "/api/order_state.php": {
                Boolean paid = orders.get(p.get("order_id"));
                return paid == null ? fail("\u8ba2\u5355\u4e0d\u5b58\u5728") : ok("data", paid ? 1 : 0);
            }
            case "/api/extra.php": {
                Map<String, Object> data = map("wx_gzh_name", "Selvora\u6e38\u620f", "wx_gzh_qrcode", domain + "/h5/qrcode.png",
                        "wxgzh_title_info", "\u5173\u6ce8\u516c\u4f17\u53f7\u9886\u793c\u5305", "hide_mail", false, "hide_gift", false,
                        "message_no_read_num", MESSAGES.length - me.read.size(), "is_show_bpdialog", true,
                        "is_hour_show_bpdialog", false, "show_bpdialog_limit_time", 24);
                data.putAll(extras);
                return ok("data", data);
            }
            case "/api/phone_login_code.php":
                makeCode("login", phone);
                return ok("sessionid", id());
            case "/api/phone_login.php": {
                String code = p.get("code");
                if (!useCode("login", phone, code)) {
                    return fail("\u9a8c\u8bc1\u7801\u9519\u8bef");
                }
                User user = phoneUser(phone);
                if (user == null) {
                    newUser(phone, code).phone = phone;
                    return ok("uname", phone, "pwd", code);
                }
                user.pwd = code;
                return ok("uname", user.name);
            }
            case "/api/reward_activity/start.php":
                return reward(p);
            case "/api/game_center/index.php":
                return ok("data", domain + "/h5/game_center.php?uid=" + encode(p.get("uid")));
            default:
                return null;
        }
    }

    /** The reward activity: its entry page (no action), whether a reward waits, or a submission. */
    private Object reward(Map<String, String> p) {
        String user = p.get("user_name");
        String action = p.get("action");
        if ("has_receive".equals(action)) {
            return ok("data", rewards.stream().anyMatch(r -> r.startsWith(user + ":")) ? 1 : 0);
        }
        if ("submit_reward_advance".equals(action)) {
            rewards.add(user + ":" + p.get("do") + ":" + p.get("role_id"));
            return ok("data", 1);
        }
        String role = p.get("role_id");
        return ok("data", role == null || role.isEmpty() ? map("isAllow", 0, "index", "", "msg", "\u8bf7\u5148\u8fdb\u5165\u6e38\u620f\u521b\u5efa\u89d2\u8272")
                : map("isAllow", 1, "index", domain + "/h5/wallet.php?user_name=" + encode(user), "msg", ""));
    }

    private User newUser(String name, String pwd) {
        User user = new User();
        user.name = name;
        user.pwd = pwd;
        user.uid = String.valueOf(100001 + users.size());
        users.put(name, user);
        return user;
    }

    /** The account named as the phone, or else the one bound to it. */
    private User phoneUser(String phone) {
        return users.containsKey(phone) ? users.get(phone)
                : users.values().stream().filter(u -> phone != null && phone.equals(u.phone)).findFirst().orElse(null);
    }

    private void makeCode(String kind, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[PlatformServer] " + kind + " code for " + phone + ": " + code);
    }

    /** Whether the code is the last one of that kind made for the phone; a matching code is used up. */
    private boolean useCode(String kind, String phone, String code) {
        String key = kind + ":" + phone;
        return code != null && code.equals(codes.get(key)) && codes.remove(key) != null;
    }

    private String newOrder() {
        String orderId = "SO" + System.currentTimeMillis() + orders.size();
        orders.put(orderId, false);
        return orderId;
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean validPwd(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
    }

    private static boolean has(String[][] rows, String id) {
        return Arrays.stream(rows).anyMatch(row -> row[0].equals(id));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = map(pairs);
        map.put("ret", 1);
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return map("ret", 0, "msg", msg);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
