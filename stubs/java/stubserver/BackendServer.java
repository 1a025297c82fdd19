/*
 * Stands in for the app's backend (the endpoints of unnamed.ApiService) and for WeChat's web API
 * that turns an auth code into user info. The real services cannot be reached here; the start
 * command and the tests run the app against this local server. Not part of the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Backend stand-in on the JDK HTTP server, bound to 127.0.0.1 on a free port. Requests are
 * form-encoded POSTs answered as {"code", "message", "data"}, data in the app's bean field names; WeChat's
 * web API is served under "wx/" as plain WeChat JSON, web pages under "h5/" and one icon image for
 * every path under "img/". Each user's state lives in memory and every
 * reply is computed from the request and that state. Time can be moved on with {@link #advance}.
 */
public class BackendServer implements HttpHandler {

    /** Lives: at most MAX_LIVES, one more every LIFE_SECONDS; a video gives VIDEO_LIVES, VIDEO_TIMES a day. */
    public static final int MAX_LIVES = 5, LIFE_SECONDS = 300, VIDEO_LIVES = 2, VIDEO_TIMES = 5;
    /** Daily counts: tips, shakes, red rains, removable reds, lottery draws. */
    public static final int TIPS = 3, SHAKES = 5, RAINS = 3, REMOVE_REDS = 6, DRAWS = 5;
    /** Waits in seconds after a shake, a red rain and a money-tree red. */
    public static final int SHAKE_WAIT = 60, RAIN_WAIT = 600, TREE_WAIT = 1800;
    /** Right answers per grade, highest grade, right answers per lucky (question) red. */
    public static final int LEVEL_STEP = 10, MAX_LEVEL = 9, LUCKY_STEP = 5;
    public static final double NEW_USER_RED = 1.5;
    public static final String[] LEVEL_NAMES = {"", "答题新手", "答题学徒", "答题能手", "答题高手", "答题达人",
            "答题专家", "答题大师", "答题宗师", "答题神官"};
    /** Normal withdraw options: id, amount; all but the first need a verified phone. */
    static final double[][] NORMAL_RULES = {{1, 0.3}, {2, 1}, {3, 5}, {4, 10}};
    /** Level withdraw options: id, grade needed, amount. */
    static final double[][] LEVEL_RULES = {{11, 2, 0.5}, {12, 3, 1}, {13, 5, 3}, {14, 9, 10}};
    static final double[] SIGN_REDS = {0.1, 0.1, 0.2, 0.2, 0.3, 0.3, 0.5};
    static final double[] PRIZES = {0.1, 0.2, 0.5, 0, 1, 0.3, 0.05, 2};
    static final String[] PRIZE_NAMES = {"0.1元", "0.2元", "0.5元", "谢谢参与", "1元", "0.3元", "0.05元", "2元"};
    /** Tasks: id, target, type; 1 sign in today (type 1 sign), 2 answer right today (2 level), 3 draw the lottery today (3 lottery). */
    static final int[][] TASKS = {{1, 1, 1}, {2, 10, 2}, {3, 3, 3}};
    static final String[] TASK_TITLES = {"", "完成每日签到", "今日答对10题", "幸运转盘抽奖3次"};
    static final double[] TASK_REDS = {0, 0.1, 0.3, 0.2};

    /** One user's state. Fields are public so tests can read and set them (e.g. money). */
    public static class User {
        public int uid;
        public String deviceId, uname, pic = "", phone, openid, unionid;
        public double money;
        public int level = 1, answered, answeredToday, tips = TIPS, lives = MAX_LIVES, videoDay = VIDEO_TIMES;
        public long lifeAt, shakeAt, rainAt, treeAt;
        public int shakes = SHAKES, rains = RAINS, draws = DRAWS, luckyTaken;
        /** The koi red questionred offered and not yet taken or closed (did, or null), and its amount. */
        public String luckyDid;
        public double luckyRed;
        public boolean newUserRedTaken, phoneVerified;
        /** The new-user red's button: 1 counts down to the video, 0 waits for a tap. */
        public int nuserRedSwitch = 1;
        /** Whether the home page's buttons show (its images' switches), and whether grades come as icons (img/). */
        public boolean homeSwitches = true, gradeIcons;
        /** The config's ad_switch: 1 ads on, 0 all ads off. */
        public int adSwitch = 1;
        /** The withdraw reply's contact_tips: 1 asks for the amount popup, any other value for a plain tip. */
        public int contactTips = 1;
        public int status = 1;
        public String guide = "1,2,3";
        public int signDays;
        public long signDay = -1, withdrawDay = -1, day;
        public final List<Integer> withdrawn = new ArrayList<Integer>();
        /** Level withdraw ids whose transfer failed, with the reason; withdrawing one again retries it. */
        public final Map<Integer, String> failed = new HashMap<Integer, String>();
        public final boolean[] removed = new boolean[REMOVE_REDS];
        public final List<Integer> tasksTaken = new ArrayList<Integer>();
        /** Rewards by did: amount; a did may be doubled once through Users/wgold. */
        public final Map<String, Double> rewards = new LinkedHashMap<String, Double>();
        public int drawsToday;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, Object>> questions;
    /** The image served for every img/ path. */
    private final byte[] icon;
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> devices = new HashMap<String, Integer>();
    private final List<Map<String, Object>> reds = new ArrayList<Map<String, Object>>();
    private final List<Map<String, String>> adReports = new ArrayList<Map<String, String>>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> wxTokens = new HashMap<String, String>();
    private final Random random = new Random(7);
    private int nextUid = 10001, nextDid = 1;
    private long offset;

    private BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stubserver/questions.json");
        questions = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        in.close();
        icon = readAll(BackendServer.class.getResourceAsStream("/stubserver/icon.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's base URL, "http://127.0.0.1:PORT/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The WeChat web API base URL, served by the same server under "wx/". */
    public String getWechatBaseUrl() {
        return getBaseUrl() + "wx/";
    }

    /** Ad reports (Users/advert) received so far, oldest first, each the request's form fields. */
    public synchronized List<Map<String, String>> getAdReports() {
        return new ArrayList<Map<String, String>>(adReports);
    }

    /** The user with this id (the uid appConfig gives), or null. Change its fields under this server's lock. */
    public synchronized User getUser(String uid) {
        return users.get(toInt(uid, -1));
    }

    /** Sets a user's balance in yuan. */
    public synchronized void setMoney(String uid, double money) {
        getUser(uid).money = money;
    }

    /** The last code sent to this phone through Users/sendCode, or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Moves the server's clock on (lives refill, countdowns run out, days change). */
    public synchronized void advance(long millis) {
        offset += millis;
    }

    private long now() {
        return System.currentTimeMillis() + offset;
    }

    private long today() {
        long t = now();
        return (t + TimeZone.getDefault().getOffset(t)) / 86400000L;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> form = new LinkedHashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), form);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
        if (!form.containsKey("user_id") && ex.getRequestHeaders().getFirst("HEADER") != null) {
            form.put("user_id", ex.getRequestHeaders().getFirst("HEADER"));
        }
        Object reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("wx/")) {
                reply = wechat(path.substring(3), form);
            } else if (path.startsWith("img/")) {
                reply = icon;
                type = "image/png";
            } else if (path.startsWith("h5/")) {
                reply = "<html><body>" + path.substring(3) + "</body></html>";
                type = "text/html; charset=utf-8";
            } else {
                try {
                    reply = result(200, "success", dispatch(path, form));
                } catch (Fail f) {
                    reply = result(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    reply = result(500, String.valueOf(e), null);
                }
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    /** An error reply: the code and message go to the app. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** An amount as text without trailing zeros, e.g. 1.0 -> "1", 0.30 -> "0.3". */
    static String yuan(double d) {
        return new java.math.BigDecimal(String.valueOf(round(d))).stripTrailingZeros().toPlainString();
    }

    private Object dispatch(String path, Map<String, String> f) {
        if (path.equals("Index/appConfig")) {
            return appConfig(f.get("device_id"));
        }
        User u = users.get(toInt(f.get("user_id"), -1));
        if (u == null) {
            throw new Fail(401, "用户不存在，请重新登录");
        }
        newDay(u);
        refill(u);
        if (path.equals("userindex")) {
            return home(u);
        } else if (path.equals("getuserlive")) {
            return userLive(u, f.get("type"));
        } else if (path.equals("question") || path.equals("userlive")) {
            return answerPage(u);
        } else if (path.equals("answer")) {
            return answer(u, f);
        } else if (path.equals("tipstatus")) {
            // type video: the tip a rewarded video granted, used at once; otherwise one of today's.
            if (!"video".equals(f.get("type"))) {
                if (u.tips <= 0) {
                    throw new Fail(3004, "今日提示次数已用完");
                }
                u.tips--;
            }
            return map("tip_status", u.tips);
        } else if (path.equals("questionred")) {
            if (u.answered / LUCKY_STEP <= u.luckyTaken) {
                throw new Fail(3005, "锦鲤红包还未解锁，继续答题吧");
            }
            // Only offered: it stays pending until taken (updatequestionred) or closed.
            u.luckyTaken++;
            u.luckyDid = "d" + nextDid++;
            u.luckyRed = round(0.2 + 0.1 * Math.min(u.luckyTaken, 5));
            return map("red", u.luckyRed, "did", u.luckyDid, "money", u.money);
        } else if (path.equals("updatequestionred") || path.equals("closequestionred")) {
            // Taking credits the pending koi red, closing drops it uncredited.
            if (u.luckyDid == null) {
                throw new Fail(3007, "锦鲤红包已领取");
            }
            Map<String, Object> r = path.startsWith("update") ? credit(u, u.luckyDid, u.luckyRed) : map();
            u.luckyDid = null;
            r.put("level", toInt(f.get("level"), 0));
            r.put("question_red_record", u.answered / LUCKY_STEP <= u.luckyTaken);
            return r;
        } else if (path.equals("roleup")) {
            if (!canLevelUp(u)) {
                throw new Fail(3006, "答对" + LEVEL_STEP * u.level + "题后才能升级");
            }
            u.level++;
            return map("user_level", u.level, "is_up_level", canLevelUp(u) ? 1 : 0, "img", map("renwu_icon", gradeIcon(u, "renwu"), "lv_icon", gradeIcon(u, "lv")));
        } else if (path.equals("shakered")) {
            if (u.shakes <= 0) {
                throw new Fail(4001, "今日摇一摇次数已用完，请明日再来~");
            }
            checkReady(u.shakeAt);
            u.shakes--;
            u.shakeAt = now() + SHAKE_WAIT * 1000L;
            return red(u, 0.05 + random.nextInt(20) / 100.0);
        } else if (path.equals("rainred")) {
            if (u.rains <= 0) {
                throw new Fail(4001, "今日红包雨次数已用完，请明日再来~");
            }
            checkReady(u.rainAt);
            u.rains--;
            u.rainAt = now() + RAIN_WAIT * 1000L;
            return red(u, 0.1 + random.nextInt(30) / 100.0);
        } else if (path.equals("yqsgetred")) {
            if (u.answered < LEVEL_STEP) {
                throw new Fail(4002, "答题升级解锁摇钱树可领取现金~");
            }
            checkReady(u.treeAt);
            double r = treeRed(u);
            u.treeAt = now() + TREE_WAIT * 1000L;
            return red(u, r);
        } else if (path.equals("getremovered")) {
            return removedRed(u, toInt(f.get("index"), -1));
        } else if (path.equals("redlist")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = reds.size() - 1; i >= 0 && list.size() < 20; i--) {
                if (reds.get(i).get("day").equals(today())) {
                    Map<String, Object> r = reds.get(i);
                    list.add(map("uname", r.get("uname"), "money", r.get("money"), "time", r.get("time")));
                }
            }
            // The answer screen's removable reds: status 1 still closed, 0 opened.
            List<Map<String, Object>> removable = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < REMOVE_REDS; i++) {
                removable.add(map("index", i, "status", u.removed[i] ? 0 : 1));
            }
            return map("list", list, "red_list", removable);
        } else if (path.equals("ranklist")) {
            return rank(u);
        } else if (path.equals("Draw/index")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < PRIZES.length; i++) {
                list.add(map("id", i + 1, "name", PRIZE_NAMES[i], "red", PRIZES[i]));
            }
            return map("num", u.draws, "list", list);
        } else if (path.equals("Draw/go")) {
            return draw(u);
        } else if (path.equals("taskList")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int[] t : TASKS) {
                int done = Math.min(taskDone(u, t[0]), t[1]);
                int status = u.tasksTaken.contains(t[0]) ? 2 : done >= t[1] ? 1 : 0;
                list.add(map("id", t[0], "title", TASK_TITLES[t[0]], "num", t[1], "done_num", done,
                        "red", TASK_REDS[t[0]], "status", status, "type", t[2]));
            }
            return map("list", list);
        } else if (path.equals("taskred")) {
            int id = toInt(f.get("task_id"), 0);
            if (id < 1 || id > TASKS.length || u.tasksTaken.contains(id)) {
                throw new Fail(5001, "任务奖励已领取");
            }
            if (taskDone(u, id) < TASKS[id - 1][1]) {
                throw new Fail(5002, "任务还未完成");
            }
            u.tasksTaken.add(id);
            Map<String, Object> r = red(u, TASK_REDS[id]);
            return map("red", r.get("red"), "did", r.get("did"));
        } else if (path.equals("checkguide")) {
            String type = f.get("type") == null ? "" : f.get("type");
            if ("update".equals(f.get("action"))) {
                u.guide = u.guide.replace(type, "").replaceAll(",+", ",").replaceAll("^,|,$", "");
            }
            return map("is_guide", u.guide.contains(type) ? 0 : 1);
        } else if (path.equals("Users/signPage")) {
            return signPage(u);
        } else if (path.equals("Users/signed")) {
            if (u.signDay == today()) {
                throw new Fail(6001, "今日已签到");
            }
            u.signDays = u.signDay == today() - 1 && u.signDays < SIGN_REDS.length ? u.signDays + 1 : 1;
            u.signDay = today();
            Map<String, Object> r = red(u, SIGN_REDS[u.signDays - 1]);
            return map("red", r.get("red"), "days", u.signDays, "did", r.get("did"));
        } else if (path.equals("Users/nuserRed")) {
            if (u.newUserRedTaken) {
                throw new Fail(6002, "新人红包已领取");
            }
            u.newUserRedTaken = true;
            Map<String, Object> r = red(u, NEW_USER_RED);
            return map("hongbao_gold", yuan((Double) r.get("red")), "did", r.get("did"));
        } else if (path.equals("Users/wgold")) {
            Double amount = u.rewards.remove(f.get("did"));
            if (amount == null) {
                throw new Fail(6003, "奖励已翻倍或不存在");
            }
            u.money = round(u.money + amount);
            addRedRecord(u, amount);
            return map("gold", amount, "msg", "翻倍成功，获得" + yuan(amount) + "元");
        } else if (path.equals("Users/advert")) {
            adReports.add(new LinkedHashMap<String, String>(f));
            return null;
        } else if (path.equals("Users/info")) {
            return wallet(u);
        } else if (path.equals("Users/withdraw")) {
            return withdraw(u, toInt(f.get("withdraw_id"), 0));
        } else if (path.equals("Users/bindWx")) {
            String openid = f.get("openid");
            if (openid == null || openid.isEmpty()) {
                throw new Fail(7001, "微信授权失败");
            }
            for (User o : users.values()) {
                if (o != u && openid.equals(o.openid)) {
                    throw new Fail(7002, "该微信已绑定其他账号");
                }
            }
            u.openid = openid;
            u.unionid = f.get("unionid");
            if (f.get("nickname") != null) {
                u.uname = f.get("nickname");
            }
            if (f.get("headimgurl") != null) {
                u.pic = f.get("headimgurl");
            }
            return map("uname", u.uname, "pic", u.pic);
        } else if (path.equals("Users/sendCode")) {
            String phone = f.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Fail(8001, "手机号格式不正确");
            }
            smsCodes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
            return null;
        } else if (path.equals("Users/bindPhone")) {
            String phone = f.get("phone");
            if (phone == null || smsCodes.get(phone) == null || !smsCodes.get(phone).equals(f.get("code"))) {
                throw new Fail(8002, "验证码错误");
            }
            smsCodes.remove(phone);
            u.phone = phone;
            u.phoneVerified = true;
            return map("phone", phone);
        } else if (path.equals("Users/umengVerify")) {
            String token = f.get("token");
            if (token == null || token.isEmpty() || token.startsWith("fail")) {
                throw new Fail(8003, "本机号码校验失败");
            }
            u.phoneVerified = true;
            u.phone = "1" + String.format("%010d", Math.abs((long) token.hashCode()) % 10000000000L);
            throw new Fail(211, "认证成功");
        } else if (path.equals("Users/clearUser")) {
            users.remove(u.uid);
            devices.remove(u.deviceId);
            return null;
        }
        throw new Fail(404, "未知接口 " + path);
    }

    // ---- user and home ----

    private Map<String, Object> appConfig(String device) {
        if (device == null || device.isEmpty()) {
            throw new Fail(400, "缺少设备号");
        }
        Integer uid = devices.get(device);
        boolean created = uid == null;
        if (created) {
            User u = new User();
            u.uid = nextUid++;
            u.deviceId = device;
            u.uname = "用户" + u.uid;
            u.lifeAt = now();
            u.day = today();
            users.put(u.uid, u);
            devices.put(device, u.uid);
            uid = u.uid;
        }
        User u = users.get(uid);
        newDay(u);
        Map<String, Object> data = map("uid", String.valueOf(u.uid), "pic", u.pic, "uname", u.uname,
                "gold", yuan(u.money),
                // A new user sees the new-user red amount; others their balance.
                "money", yuan(u.newUserRedTaken ? u.money : NEW_USER_RED),
                "nuser_red_switch", u.nuserRedSwitch, "is_new", u.newUserRedTaken ? 0 : 1, "is_old", !created);
        return map("sign_pop_switch", u.signDay != today(), "is_guide", u.guide, "withdraw_gold", yuan(NORMAL_RULES[0][1]),
                "keep_alive", false, "compliance_switch", 0, "tool_switch", 0, "ad_switch", u.adSwitch, "xjhb_switch", true,
                "app_stop_url", "", "ta_sdk_switch", 0, "tool_h5_url", getBaseUrl() + "h5/tool", "app_status", 1,
                "splash_screen_pic_url", "", "nuser_red_double", 1, "red_switch", 1, "red_need_news_num", 0,
                "user_data", data);
    }

    /** Resets the daily counts when the day has changed since the user's last request. */
    private void newDay(User u) {
        if (u.day == today()) {
            return;
        }
        u.day = today();
        u.tips = TIPS;
        u.videoDay = VIDEO_TIMES;
        u.shakes = SHAKES;
        u.rains = RAINS;
        u.draws = DRAWS;
        u.drawsToday = 0;
        u.answeredToday = 0;
        u.tasksTaken.clear();
        Arrays.fill(u.removed, false);
    }

    /** Adds the lives earned since lifeAt, one per LIFE_SECONDS. */
    private void refill(User u) {
        long step = LIFE_SECONDS * 1000L;
        if (u.lives >= MAX_LIVES) {
            u.lifeAt = now();
            return;
        }
        long n = (now() - u.lifeAt) / step;
        if (n > 0) {
            u.lives = (int) Math.min(MAX_LIVES, u.lives + n);
            u.lifeAt = u.lives >= MAX_LIVES ? now() : u.lifeAt + n * step;
        }
    }

    /** Seconds until the next life, -1 when lives are full. */
    private int nextLife(User u) {
        if (u.lives >= MAX_LIVES) {
            return -1;
        }
        return (int) ((u.lifeAt + LIFE_SECONDS * 1000L - now() + 999) / 1000);
    }

    private Map<String, Object> live(User u) {
        int next = nextLife(u);
        return map("lifeTitle", next < 0 ? "体力已满" : "体力恢复中", "lives", u.lives,
                "up_time", next < 0 ? 0 : now() / 1000 + next, "next_live_time", next,
                "video_day_num", u.videoDay, "video_num", VIDEO_LIVES);
    }

    private Map<String, Object> userLive(User u, String type) {
        if ("video".equals(type)) {
            if (u.videoDay <= 0) {
                throw new Fail(3003, "今日视频领取体力次数已用完");
            }
            u.videoDay--;
            u.lives = Math.min(MAX_LIVES, u.lives + VIDEO_LIVES);
            refill(u);
        }
        return live(u);
    }

    private int secondsTo(long at) {
        return at > now() ? (int) ((at - now() + 999) / 1000) : 0;
    }

    /** Fails while a countdown runs. */
    private void checkReady(long at) {
        if (at > now()) {
            throw new Fail(4003, "还不能领取，稍等一下~");
        }
    }

    private double treeRed(User u) {
        return round(0.1 + 0.05 * u.level);
    }

    private boolean canLevelUp(User u) {
        return u.level < MAX_LEVEL && u.answered >= LEVEL_STEP * u.level;
    }

    private Map<String, Object> profile(User u) {
        return map("id", u.uid, "user_id", u.uid, "level_name", LEVEL_NAMES[u.level], "user_level", u.level,
                "uname", u.uname, "pic", u.pic, "is_up_level", canLevelUp(u) ? 1 : 0,
                "questions_num", u.answered + 1, "tip_status", u.tips, "openid", u.openid != null);
    }

    /** The first level withdraw option not yet taken whose grade is above the user's, or null. */
    private double[] nextLevelRule(User u) {
        for (double[] r : LEVEL_RULES) {
            if (r[1] > u.level && !u.withdrawn.contains((int) r[0])) {
                return r;
            }
        }
        return null;
    }

    /** Right answers still needed to reach a grade. */
    private int questionsTo(User u, int grade) {
        return Math.max(0, LEVEL_STEP * (grade - 1) - u.answered);
    }

    /** The URL of the user's grade icon of this kind, or "" when grades are not sent as icons. */
    private String gradeIcon(User u, String kind) {
        return u.gradeIcons ? getBaseUrl() + "img/" + kind + "_" + u.level + ".png" : "";
    }

    private Map<String, Object> home(User u) {
        double[] rule = nextLevelRule(u);
        Map<String, Object> images = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"dzp", "hby", "login", "lv", "phb", "renwu", "set", "task", "yyy", "yqs"}) {
            images.put(k + "_icon", "");
            images.put(k + "_switch", u.homeSwitches);
        }
        images.put("renwu_icon", gradeIcon(u, "renwu"));
        images.put("lv_icon", gradeIcon(u, "lv"));
        int next = nextLife(u);
        return map("ti_li_url", getBaseUrl() + "h5/tili?uid=" + u.uid, "hby_url", getBaseUrl() + "h5/hby?uid=" + u.uid,
                "waiter_url", getBaseUrl() + "h5/waiter", "zhu_xiao_url", getBaseUrl() + "h5/zhuxiao?uid=" + u.uid,
                "rain_red_num", u.rains, "rain_red_next_live_time", u.rains > 0 ? secondsTo(u.rainAt) : 0,
                "shake_num", u.shakes, "shake_num_next_live_time", u.shakes > 0 ? secondsTo(u.shakeAt) : 0,
                "withdrawalLimit", u.money, "userProfile", profile(u),
                "drawRule", map("money", rule == null ? 0 : rule[2], "num", rule == null ? 0 : questionsTo(u, (int) rule[1])),
                "live", map("lives", u.lives, "next_live_time", next < 0 ? 0 : next, "video_day_num", u.videoDay,
                        "video_num", String.valueOf(VIDEO_LIVES)),
                "images", images,
                "moneyTree", map("next_live_time", secondsTo(u.treeAt), "red", (float) treeRed(u),
                        "unlock", u.answered >= LEVEL_STEP ? 1 : 0, "money_tree_close", false));
    }

    // ---- questions ----

    private Map<String, Object> question(User u) {
        Map<String, Object> q = questions.get(u.answered % questions.size());
        return map("id", ((Number) q.get("id")).intValue(), "questions_num", u.answered + 1, "question", q.get("question"),
                "voice_question", q.get("question"), "choice", q.get("choice"), "right_anser", q.get("answer"));
    }

    private Map<String, Object> answerPage(User u) {
        int removable = 0;
        for (boolean b : u.removed) {
            removable += b ? 0 : 1;
        }
        boolean luckyWaiting = u.answered / LUCKY_STEP > u.luckyTaken;
        Map<String, Object> m = map("live", live(u), "ti_li_url", getBaseUrl() + "h5/tili?uid=" + u.uid,
                "withdrawalLimit", u.money, "withdrawal_limit", u.money, "questions", question(u), "user_profile", profile(u),
                "level_rate_start", luckyWaiting ? LUCKY_STEP : u.answered % LUCKY_STEP, "level_rate_end", LUCKY_STEP,
                "remove_red_num", removable, "flow_record", false, "tip_status", u.tips,
                "question_red_record", !luckyWaiting, "is_first_get_question_red", u.luckyTaken == 0);
        m.putAll(withdrawRule(u));
        return m;
    }

    /** Progress towards the next level withdraw option; -1 rates hide it when none is left. */
    private Map<String, Object> withdrawRule(User u) {
        double[] rule = nextLevelRule(u);
        if (rule == null) {
            return map("withdraw_rate_start", -1, "withdraw_rate_end", -1, "withdraw_rule_money", 0.0,
                    "withdraw_rule_num", 0, "withdraw_rule_msg", "提现任务已全部完成");
        }
        int need = LEVEL_STEP * ((int) rule[1] - 1);
        int left = questionsTo(u, (int) rule[1]);
        return map("withdraw_rate_start", need - left, "withdraw_rate_end", need, "withdraw_rule_money", rule[2],
                "withdraw_rule_num", left, "withdraw_rule_msg", "再答对" + left + "题升到" + LEVEL_NAMES[(int) rule[1]]
                        + "可提现" + yuan(rule[2]) + "元");
    }

    private Map<String, Object> answer(User u, Map<String, String> f) {
        Map<String, Object> q = question(u);
        if (toInt(f.get("question_id"), -1) != (Integer) q.get("id")) {
            throw new Fail(3001, "题目已更新，请刷新");
        }
        if (u.lives <= 0) {
            throw new Fail(3002, "体力不足");
        }
        boolean right = q.get("right_anser").equals(f.get("answer"));
        if (right) {
            u.answered++;
            u.answeredToday++;
        } else {
            u.lives--;
            refill(u);
        }
        Map<String, Object> m = map("levelMsg", right ? "恭喜通过第" + q.get("questions_num") + "关" : "回答错误，扣除1点体力",
                "right", right, "red", right && u.answered % LUCKY_STEP == 0 ? 1 : 0,
                "money_tree_rate_start", Math.min(u.answered, LEVEL_STEP), "money_tree_rate_end", LEVEL_STEP,
                "one", level(u, u.level), "two", u.level < MAX_LEVEL ? level(u, u.level + 1) : null,
                "user_question_num", u.answered, "user_flow_Nums", u.answeredToday, "user_live", live(u));
        Map<String, Object> rule = withdrawRule(u);
        rule.remove("withdraw_rate_start");
        rule.remove("withdraw_rate_end");
        m.putAll(rule);
        return m;
    }

    private Map<String, Object> level(User u, int grade) {
        double red = 0;
        for (double[] r : LEVEL_RULES) {
            red = r[1] == grade ? r[2] : red;
        }
        return map("level", grade, "level_name", LEVEL_NAMES[grade], "red", red);
    }

    // ---- red packets ----

    /** Credits a red packet, records it in today's list and gives it a did for doubling. */
    private Map<String, Object> red(User u, double amount) {
        return credit(u, "d" + nextDid++, round(amount));
    }

    /** Credits a red to the user's balance; its did may be doubled once. */
    private Map<String, Object> credit(User u, String did, double amount) {
        u.money = round(u.money + amount);
        u.rewards.put(did, amount);
        addRedRecord(u, amount);
        return map("red", amount, "did", did, "money", u.money);
    }

    private void addRedRecord(User u, double amount) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        reds.add(map("uname", u.uname, "money", amount, "time", fmt.format(new Date(now())), "day", today()));
    }

    private Map<String, Object> removedRed(User u, int index) {
        if (index < 0) {
            for (int i = 0; i < REMOVE_REDS && index < 0; i++) {
                index = u.removed[i] ? -1 : i;
            }
        }
        if (index < 0 || index >= REMOVE_REDS || u.removed[index]) {
            throw new Fail(4004, "今日红包已拆完，请明日再来");
        }
        u.removed[index] = true;
        return red(u, 0.05 + 0.05 * (index % 3));
    }

    private Map<String, Object> draw(User u) {
        if (u.draws <= 0) {
            throw new Fail(4005, "今日抽奖次数已用完，请明日再来~");
        }
        u.draws--;
        u.drawsToday++;
        int index;
        do {
            index = random.nextInt(PRIZES.length);
        } while (PRIZES[index] >= 1);
        String did = "";
        if (PRIZES[index] > 0) {
            did = (String) red(u, PRIZES[index]).get("did");
        }
        return map("index", index, "red", PRIZES[index], "num", u.draws, "did", did);
    }

    private int taskDone(User u, int id) {
        return id == 1 ? (u.signDay == today() ? 1 : 0) : id == 2 ? u.answeredToday : u.drawsToday;
    }

    private Map<String, Object> rank(User u) {
        List<User> list = new ArrayList<User>(users.values());
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return a.money != b.money ? Double.compare(b.money, a.money) : a.uid - b.uid;
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (User o : list.subList(0, Math.min(50, list.size()))) {
            out.add(map("uname", o.uname, "pic", o.pic, "user_level", o.level, "money", o.money));
        }
        return map("list", out, "my_rank", list.indexOf(u) + 1);
    }

    private Map<String, Object> signPage(User u) {
        boolean signedToday = u.signDay == today();
        // A missed day (or a full round) starts a new round.
        int days = signedToday || (u.signDay == today() - 1 && u.signDays < SIGN_REDS.length) ? u.signDays : 0;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < SIGN_REDS.length; i++) {
            list.add(map("day", i + 1, "red", SIGN_REDS[i], "status", i < days ? 1 : 0));
        }
        return map("signed_finish", signedToday, "days", days, "list", list);
    }

    // ---- wallet ----

    private Map<String, Object> wallet(User u) {
        List<Map<String, Object>> normal = new ArrayList<Map<String, Object>>();
        for (double[] r : NORMAL_RULES) {
            normal.add(map("withdraw_id", (int) r[0], "money", r[1], "level", 0, "user_level", u.level,
                    "describe", "余额满" + yuan(r[1]) + "元可提现", "withdraw_status", u.money >= r[1] ? 2 : 1,
                    "withdraw_error_msg", "", "is_verify_phone", r[0] > 1 && !u.phoneVerified ? 1 : 0));
        }
        List<Map<String, Object>> level = new ArrayList<Map<String, Object>>();
        for (double[] r : LEVEL_RULES) {
            String error = u.failed.get((int) r[0]);
            int status = error != null ? 4 : u.withdrawn.contains((int) r[0]) ? 3 : u.level >= r[1] ? 2 : 1;
            level.add(map("withdraw_id", (int) r[0], "money", r[2], "level", (int) r[1], "user_level", u.level,
                    "describe", "升到" + LEVEL_NAMES[(int) r[1]] + "(" + (int) r[1] + "级)可提现", "withdraw_status", status,
                    "withdraw_error_msg", error == null ? "" : error, "is_verify_phone", !u.phoneVerified ? 1 : 0));
        }
        return map("money", u.money, "bind_wx", u.openid != null, "status", u.status,
                "withdraw_rule_url", getBaseUrl() + "h5/withdraw_rule",
                "normal_withdraw", map("title", "普通提现", "desc", "每天可提现一次", "rule_list", normal),
                "level_withdraw", map("title", "等级提现", "desc", "答题升级解锁更多提现", "rule_list", level));
    }

    private Map<String, Object> withdraw(User u, int id) {
        double money = 0;
        int grade = 0;
        for (double[] r : NORMAL_RULES) {
            money = r[0] == id ? r[1] : money;
        }
        for (double[] r : LEVEL_RULES) {
            if (r[0] == id) {
                grade = (int) r[1];
                money = r[2];
            }
        }
        if (money == 0) {
            throw new Fail(11000, "提现选项不存在");
        }
        if (u.money < money) {
            throw new Fail(11001, "账户余额不足");
        }
        if (grade > u.level) {
            throw new Fail(11005, "请先完成任务");
        }
        if (grade > 0 && u.withdrawn.contains(id)) {
            throw new Fail(11006, "该提现任务已完成");
        }
        if (u.openid == null) {
            throw new Fail(11002, "请先绑定微信");
        }
        if ((grade > 0 || id > 1) && !u.phoneVerified) {
            throw new Fail(11003, "请先验证手机号");
        }
        if (u.status == 2) {
            throw new Fail(11007, "系统检测账号状态异常，提现失败！");
        }
        if (u.withdrawDay == today()) {
            throw new Fail(11004, "您今日已经提现过一次，请明日再来");
        }
        u.withdrawDay = today();
        u.money = round(u.money - money);
        if (grade > 0) {
            u.withdrawn.add(id);
            u.failed.remove(id);
        }
        double[] next = nextLevelRule(u);
        return map("money", yuan(money), "contact_tips", u.contactTips, "withdraw_tips", next == null ? ""
                : "升到" + LEVEL_NAMES[(int) next[1]] + "可提现" + yuan(next[2]) + "元");
    }

    // ---- WeChat web API ----

    private Object wechat(String path, Map<String, String> f) {
        String code = f.get("code");
        if (path.equals("sns/oauth2/access_token")) {
            // Only the code is read here: appid, secret and grant_type are ignored, and a code is
            // never used up, so the same code can be exchanged again, while WeChat checks the
            // app's credentials and accepts each code once.
            if (code == null || code.isEmpty() || code.startsWith("fail")) {
                return map("errcode", 40029, "errmsg", "invalid code");
            }
            // Token, refresh token, openid and unionid are all made from the code (code abc gives
            // token_abc, openid wx_abc and union_abc), where WeChat issues its own values; the
            // tokens kept here never expire, although expires_in says 7200.
            String token = "token_" + code;
            wxTokens.put(token, "wx_" + code);
            return map("access_token", token, "expires_in", 7200, "refresh_token", "refresh_" + code,
                    "openid", "wx_" + code, "scope", "snsapi_userinfo", "unionid", "union_" + code);
        } else if (path.equals("sns/userinfo")) {
            // Unlike WeChat, which takes access_token and openid, this also accepts a code in
            // place of the token, and openid may be left out; a code that starts with fail falls
            // back to the token lookup.
            String openid = code != null && !code.startsWith("fail") ? "wx_" + code : wxTokens.get(f.get("access_token"));
            if (openid == null || (f.get("openid") != null && !f.get("openid").equals(openid))) {
                return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            }
            // The reply holds only openid, nickname, sex, headimgurl and unionid, without the
            // province, city, country and privilege fields WeChat sends; for openid wx_abc123 the
            // id is abc123, the nickname ends in c123 and the avatar is an h5/avatar path on this
            // server.
            String id = openid.substring(3);
            return map("openid", openid, "nickname", "微信用户" + id.substring(Math.max(0, id.length() - 4)),
                    "sex", 1, "headimgurl", getBaseUrl() + "h5/avatar/" + id + ".png", "unionid", "union_" + id);
        }
        return map("errcode", 40066, "errmsg", "invalid url");
    }
}
