package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import gateway.HooGateway.Fail;

/**
 * Stand-in for the cloud-game SDK's API server (CloudApiClient's base URL, and the archive-status, location and
 * error-log hosts the code names: servers that can't be had here), on the JDK's HttpServer at 127.0.0.1 with an
 * ephemeral port. start() points the code at it through the system property "gamehall.api". It keeps what it is
 * told (every request; BI events, login reports, behaviour reports, error logs, status queries; users by phone or
 * host token) and answers from it. The API's bodies travel AES-encrypted under the native library "key", which is
 * not here: the code's own fallback sends them as plain JSON, and they are answered in the envelope the code reads
 * after decryption, {"returnCode","message","resultData"}; the code's decryption then leaves nothing of it. The
 * error-log host (plain JSON, returnCode) and the archive-status host (plain JSON, resCode/resMessage) answer as is.
 */
public class CloudGameServer {
    public static final String SETTING = "gamehall.api";

    /** One request as it came. */
    public static class Call {
        public String path, ip;
        public Headers headers;
        public JSONObject body;

        String s(String key) {
            String v = body.getString(key);
            return v == null ? "" : v;
        }
    }

    /** One account, as the server keeps it. */
    public static class User {
        public long id;
        public String phone, headUrl = "";
        public long remainTime; // 剩余会员时长（毫秒）
    }

    private final HttpServer server;
    private final Map<String, Function<Call, Object>> apis = new HashMap<>();
    long nextUser = 20001;

    public final List<Call> calls = new ArrayList<>();                                  // every request, in order
    public final List<JSONObject> biEvents = new ArrayList<>(), loginReports = new ArrayList<>(), reports = new ArrayList<>(),
            errorLogs = new ArrayList<>(), statusQueries = new ArrayList<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, String> channels = new HashMap<>();   // sdkKey -> sdkChannel
    public final Map<String, String> tokens = new HashMap<>();     // host token (also "ANDT..") -> phone
    public final Set<String> saving = new HashSet<>();            // "uid|gameId" whose archive is being saved (no uid: "|gameId")

    public static CloudGameServer start() throws IOException {
        CloudGameServer server = new CloudGameServer();
        System.setProperty(SETTING, server.url());
        return server;
    }

    private CloudGameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        api("game/sdkHomePage/v1.0.4.4/sdkInfoByKey", q -> {
            String channel = channels.get(q.s("sdkKey"));
            if (channel == null) throw new Fail("100002", "sdkKey无效");
            return new JSONObject().fluentPut("sdkChannel", channel);
        });
        api("user/userService/v1.0.0.9/createUserByPhone", q -> login(q.s("phone")));
        api("user/userService/v1.0.3.0/checkTokenForJSZT", q -> login(tokens.get(q.s("token"))));
        api("user/userService/checkTokenTemp", q -> login(tokens.get(q.s("token"))));
        api("user/userService/userInfo", q -> {
            User u = user(q);
            return new JSONObject().fluentPut("headUrl", u.headUrl).fluentPut("nickname", u.phone);
        });
        api("member/memberights/v1.0.1.5/queryMemberRightsAndTime", q ->
                new JSONObject().fluentPut("memberRights", new JSONObject().fluentPut("remainTime", user(q).remainTime)));
        api("user/userService/v1.0.2.3/client/location", q -> new JSONObject().fluentPut("ip", q.ip));
        api("report/bilog/addClientEvent", q -> keep(biEvents, q.body.getJSONArray("location")));
        api("user/userService/createUserLoginInfo", q -> keep(loginReports, q.body));
        api("report/report/reportUserBehavior", q -> keep(reports, q.body));
        api("user/userService/reportErrorMsg", q -> keep(reports, q.body));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (url().equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
    }

    /** An endpoint of the API (path without the leading "/"): its resultData from the call. */
    public void api(String path, Function<Call, Object> answer) {
        apis.put(path, answer);
    }

    /** The newest request to that path, or null. */
    public synchronized Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).path.equals(path)) return calls.get(i);
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body;
            synchronized (this) {
                Call q = new Call();
                q.path = ex.getRequestURI().getPath().substring(1);
                q.headers = ex.getRequestHeaders();
                q.ip = ex.getRemoteAddress().getAddress().getHostAddress();
                Object in = null;
                try {
                    in = JSON.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    // 密文或空串
                }
                q.body = in instanceof JSONObject ? (JSONObject) in : new JSONObject();
                calls.add(q);
                body = JSON.toJSONString(answer(q)).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(Call q) {
        JSONObject out = new JSONObject();
        if (q.path.endsWith("appErrorMsg/v8.2.0/reportErrorMsg")) { // 错误日志（明文）
            keep(errorLogs, q.body.getJSONArray("errorInfos"));
            return out.fluentPut("returnCode", "000000").fluentPut("message", "成功");
        }
        if (q.path.endsWith("gameArchive/v1/archiveStatus")) {      // 存档状态（明文）
            statusQueries.add(q.body);
            JSONObject b = q.body; // 未设的字段按 "null" 计入签名，与客户端一致
            String text = b.getString("bid") + "|" + b.getString("uid") + "|" + b.getString("gameId") + "|" + b.getString("source") + "|" + b.getString("timestamp");
            if (!md5(text).equalsIgnoreCase(q.s("token"))) return out.fluentPut("resCode", "000003").fluentPut("resMessage", "签名错误");
            if (saving.contains(q.s("uid") + "|" + q.s("gameId"))) return out.fluentPut("resCode", "000001").fluentPut("resMessage", "游戏正在存档中");
            return out.fluentPut("resCode", "000002").fluentPut("resMessage", "存档已就绪");
        }
        try {
            Function<Call, Object> api = apis.get(q.path);
            if (api == null) throw new Fail("999404", "接口不存在");
            out.put("resultData", api.apply(q));
            out.put("returnCode", "000000");
            out.put("message", "成功");
        } catch (Fail f) {
            out.put("returnCode", f.code);
            out.put("message", f.getMessage());
        }
        return out;
    }

    /** The account of the phone (a new one for a new phone). */
    private JSONObject login(String phone) {
        if (phone == null || phone.isEmpty()) throw new Fail("100003", "登录信息已失效");
        User u = null;
        for (User each : users.values()) if (each.phone.equals(phone)) u = each;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.phone = phone;
            users.put(u.id, u);
        }
        return new JSONObject().fluentPut("userId", u.id).fluentPut("phone", u.phone);
    }

    /** The caller's account, by its userId header. */
    private User user(Call q) {
        String id = q.headers.getFirst("userId");
        User u = id == null || !id.matches("\\d+") ? null : users.get(Long.parseLong(id));
        if (u == null) throw new Fail("100001", "用户未登录");
        return u;
    }

    private static Object keep(List<JSONObject> into, Object what) {
        if (what instanceof JSONArray) {
            for (Object each : (JSONArray) what) if (each instanceof JSONObject) into.add((JSONObject) each);
        } else if (what instanceof JSONObject) {
            into.add((JSONObject) what);
        }
        return null;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
