package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's gateway (UrlConfig.baseUrl(): a server that can't be had here), on the JDK's
 * HttpServer at 127.0.0.1 with an ephemeral port. start() points UrlConfig at it through the system
 * property "hoo.gateway". Every call is a POST with a JSON body, answered in the envelope
 * {"code":"200","message":..,"data":..}; Authorization is the raw token. It keeps what it is told in
 * memory (SMS codes it sent, users, phones, bindings, tokens, settings, feedback, reports, uploads,
 * messages, wallets, orders, real-name records) and answers from that. It also takes the OSS uploads
 * of the upload signs it hands out (PUT/GET /{bucket}/{key}). It credits no order: only the tests' gateway.PaidOrders does.
 */
public class HooGateway {
    public static final String SETTING = "hoo.gateway";
    static final String BUCKET = "hoo";

    /** One account, as the server keeps it. */
    public static class User {
        public String id, area, phone, inviteCode, realName, idCard;
        public final long created = System.currentTimeMillis();
        public final Map<Integer, String[]> binds = new HashMap<>(); // openType 1 wx|2 qq -> {openid, nickname}
        public final JSONObject privacy = new JSONObject();          // hideMessageNotice, forbidVisit*
        public int balance, credited;                                // 星币
        public boolean oldPhoneChecked;                              // 换绑：原手机号已验证
        public final List<JSONObject> messages = new ArrayList<>(), flows = new ArrayList<>();
    }

    /** A non-200 answer. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: body, headers and the caller's account (null when the endpoint needs no login). */
    static class Req {
        JSONObject body;
        com.sun.net.httpserver.Headers headers;
        String token;
        User user;

        String s(String key) {
            String v = body.getString(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            return body.getIntValue(key);
        }
    }

    interface Api {
        Object answer(Req q);
    }

    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> needLogin = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    final Map<String, String> smsCodes = new HashMap<>();     // "area phone type" -> code
    final Map<String, String> lastCodes = new HashMap<>();    // "area phone" -> code
    public volatile String lastCode;                           // the code sent last, to any number
    final Map<String, User> users = new LinkedHashMap<>();    // id -> user
    final Map<String, String> tokens = new HashMap<>();       // token -> user id
    final Set<String> kicked = new HashSet<>();               // tokens replaced by a later login
    final Map<String, String> liveTokens = new HashMap<>();   // liveness token -> user id ("" once used)
    final Set<String> stsTokens = new HashSet<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>(), reports = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>(); // "bucket/key" -> bytes
    int nextUser = 10001, nextOrder = 1;

    // 配置：区号、充值套餐、富文本页面、已知版本
    final JSONArray areas = new JSONArray(), packages = new JSONArray();
    final Map<Integer, String> pages = new HashMap<>();
    JSONObject version;

    public static HooGateway start() throws IOException {
        HooGateway gateway = new HooGateway();
        System.setProperty(SETTING, gateway.url());
        return gateway;
    }

    private HooGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        HooApis.register(this);
        // 每个字母一组（A-Z，依次）：区号页的字母索引固定 26 行，第 i 行跳到第 i+1 组
        String[] countries = {"阿联酋 971,澳大利亚 61", "巴西 55", "朝鲜 850", "德国 49", "俄罗斯 7", "法国 33", "古巴 53", "韩国 82", "",
                "加拿大 1", "卡塔尔 974", "老挝 856", "马来西亚 60,美国 1", "南非 27", "", "葡萄牙 351", "", "日本 81", "沙特阿拉伯 966",
                "泰国 66", "", "", "乌克兰 380", "新加坡 65", "英国 44", "中国大陆 86,中国香港 852,中国澳门 853,中国台湾 886"};
        for (int i = 0; i < 26; i++) area("" + (char) ('A' + i), countries[i]);
        for (int yuan : new int[]{6, 30, 68, 128, 328, 648}) {
            JSONObject p = new JSONObject();
            p.put("id", "1" + String.format("%02d", packages.size() + 1));
            p.put("type", 1);
            p.put("price", yuan * 100);
            p.put("currencyNum", yuan * 10);
            packages.add(p);
        }
        String[] titles = {"星球说明", "H币使用说明", "忘记密码", "应用权限", "社区规范", "隐私政策", "用户协议", "用户注销协议", "用户协议", "隐私政策"};
        for (int id = 1; id <= titles.length; id++) page(id, "<h3>" + titles[id - 1] + "</h3>");
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (url().equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
    }

    void api(String path, boolean login, Api api) {
        apis.put(path, api);
        if (login) needLogin.add(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/" + BUCKET + "/")) {
                oss(ex, path.substring(1), in);
                return;
            }
            JSONObject out = new JSONObject();
            byte[] body;
            synchronized (this) {
                try {
                    Api api = apis.get(path);
                    if (api == null || !"POST".equals(ex.getRequestMethod())) throw new Fail("404", "接口不存在");
                    Req q = new Req();
                    q.headers = ex.getRequestHeaders();
                    String text = new String(in, StandardCharsets.UTF_8);
                    q.body = text.isBlank() ? new JSONObject() : JSON.parseObject(text);
                    q.token = q.headers.getFirst("Authorization");
                    q.user = q.token == null ? null : users.get(tokens.get(q.token));
                    if (needLogin.contains(path)) loggedIn(q);
                    out.put("data", api.answer(q));
                    out.put("code", "200");
                    out.put("message", "成功");
                } catch (Fail f) {
                    out.put("code", f.code);
                    out.put("message", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out.put("code", "500");
                    out.put("message", "请求参数错误");
                }
                body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, body);
        } finally {
            ex.close();
        }
    }

    /** OSS 上传（PUT，需本网关发出的 STS token）与读取（GET），路径风格 /bucket/key */
    private void oss(HttpExchange ex, String key, byte[] in) throws IOException {
        synchronized (this) {
            if ("PUT".equals(ex.getRequestMethod())) {
                if (!stsTokens.contains(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    send(ex, 403, "<Error><Code>InvalidAccessKeyId</Code><Message>unknown security token</Message></Error>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                files.put(key, in);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
                send(ex, 200, new byte[0]);
            } else {
                byte[] file = files.get(key);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- helpers for the endpoints ----

    /** No account for the token: 348 when a later login replaced it, else 340. */
    void loggedIn(Req q) {
        if (q.user == null) throw kicked.contains(q.token) ? new Fail("348", "您的账号已在其他设备登录") : new Fail("340", "登录已失效，请重新登录");
    }

    User byPhone(String area, String phone) {
        for (User u : users.values()) if (u.phone.equals(phone) && u.area.equals(area)) return u;
        return null;
    }

    User newUser(String area, String phone, String inviteCode) {
        User u = new User();
        u.id = "" + nextUser++;
        u.area = area;
        u.phone = phone;
        u.inviteCode = inviteCode;
        u.privacy.put("forbidVisitPet", 0);
        u.privacy.put("forbidVisitPlanet", 0);
        u.privacy.put("forbidVisitResident", 0);
        u.privacy.put("hideMessageNotice", 0);
        users.put(u.id, u);
        return u;
    }

    void sendCode(String area, String phone, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(area + " " + phone + " " + type, code);
        lastCodes.put(area + " " + phone, code);
        lastCode = code;
        System.out.println("[gateway] SMS code for " + area + " " + phone + ": " + code);
    }

    /** A code counts once, for the number and type it was sent for. */
    void checkCode(String area, String phone, String type, String code) {
        String key = area + " " + phone + " " + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) throw new Fail("1002", "验证码错误");
        smsCodes.remove(key);
    }

    /** A login gives a new token; the user's earlier tokens are replaced (348 when used again). */
    JSONObject login(User u, boolean isNew) {
        for (Map.Entry<String, String> e : new ArrayList<>(tokens.entrySet())) {
            if (e.getValue().equals(u.id)) {
                tokens.remove(e.getKey());
                kicked.add(e.getKey());
            }
        }
        String token = newToken();
        tokens.put(token, u.id);
        JSONObject info = new JSONObject();
        info.put("newUser", isNew);
        info.put("id", u.id);
        info.put("username", u.phone);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("hooSpaceToken", newToken());
        data.put("userLoginInfo", info);
        return data;
    }

    void logoutAll(User u) {
        tokens.values().removeIf(u.id::equals);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JSONObject page(List<JSONObject> all, int page, int size) {
        if (size <= 0) size = 40;
        if (page <= 0) page = 1;
        JSONObject data = new JSONObject();
        data.put("current", page);
        data.put("size", size);
        data.put("total", all.size());
        data.put("pages", (all.size() + size - 1) / size);
        data.put("records", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return data;
    }

    static String month(long ms) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(ms));
    }

    private void area(String letter, String list) {
        JSONArray countries = new JSONArray();
        for (String c : list.isEmpty() ? new String[0] : list.split(",")) {
            JSONObject o = new JSONObject();
            o.put("countryName", c.split(" ")[0]);
            o.put("countryPhone", c.split(" ")[1]);
            countries.add(o);
        }
        JSONObject group = new JSONObject();
        group.put("pingYing", letter);
        group.put("countryList", countries);
        areas.add(group);
    }

    // ---- for the host and the tests ----

    /** The last SMS code sent to this number (any type), or null. */
    public synchronized String smsCode(String area, String phone) {
        return lastCodes.get(area + " " + phone);
    }

    /** The account with this phone number, or null. */
    public synchronized User user(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The id of the latest recharge order, or null. */
    public synchronized String lastOrder() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    /** Spends coins of the account with this phone (source as the flow list labels it); false if too few. */
    public synchronized boolean spend(String phone, int coins, int source) {
        User u = user(phone);
        if (u == null || coins <= 0 || u.balance < coins) return false;
        u.balance -= coins;
        flow(u, 1, source, coins, 0);
        return true;
    }

    void flow(User u, int fundType, int source, int coins, int cents) {
        JSONObject f = new JSONObject();
        f.put("fundType", fundType);
        f.put("source", source);
        f.put("amount", "" + coins);
        f.put("rechargeAmount", "" + cents);
        f.put("createTime", System.currentTimeMillis());
        u.flows.add(0, f);
    }

    /** Sends a message to the account with this phone (jumpType 2 web page, 3 other app). */
    public synchronized boolean message(String phone, String title, String content, int jumpType, String jumpSource, String image) {
        User u = user(phone);
        if (u == null) return false;
        JSONObject m = new JSONObject();
        m.put("messageType", 2);
        m.put("title", title);
        m.put("content", content);
        m.put("jumpType", jumpType);
        m.put("jumpSource", jumpSource);
        m.put("image", image);
        m.put("sendTime", System.currentTimeMillis());
        u.messages.add(0, m);
        return true;
    }

    /** Sets the rich-text page with this id. */
    public synchronized void page(int id, String html) {
        pages.put(id, html);
    }

    /** Sets the newest version the server knows (versionCode compared with the app's version-code header). */
    public synchronized void version(String name, int code, int updateStatus, String updateUrl, String updateDesc) {
        version = new JSONObject();
        version.put("version", name);
        version.put("code", code);
        version.put("updateStatus", updateStatus);
        version.put("updateUrl", updateUrl);
        version.put("updateDesc", updateDesc);
        version.put("type", 1);
    }
}
