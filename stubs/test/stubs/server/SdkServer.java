/*
 * Stand-in for the SDK's server: a small HTTP server on 127.0.0.1 (an ephemeral port) answering
 * the paths the SDK calls (client configuration, init, logins, bindings, payment callbacks,
 * invites, the game's role query). Every default answer is worked out from the request's own
 * parameters; answer(path, body) fixes the answer of one path.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Accounts of the tokens the logins handed out. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Bindings per account (uid, or the token the server never handed out): bind.do adds. */
    private final Map<String, Set<String>> bindings = new ConcurrentHashMap<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Parameters (query, form or JSON body) of each request to that path so far, in order. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** From now on the path answers body, whatever is asked. */
    public void answer(String path, String body) {
        answers.put(path, body);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = readBody(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty()) {
                if (type != null && type.startsWith("application/json")) {
                    JSONObject json = JSON.parseObject(body);
                    for (String key : json.keySet()) {
                        params.put(key, json.getString(key));
                    }
                } else {
                    parseForm(body, params);
                }
            }
            requests.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>()))
                    .add(Collections.unmodifiableMap(params));
            String fixed = answers.get(path);
            String reply = fixed != null ? fixed : defaultAnswer(path, params);
            if (reply == null) {
                send(ex, 404, "{\"code\":404,\"msg\":\"no such path\"}");
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
    }

    private String defaultAnswer(String path, Map<String, String> p) {
        if ("queryUser".equals(p.get("m"))) {
            return roleQuery(p);
        }
        if (path.endsWith("/clientConf.json")) {
            JSONObject conf = new JSONObject();
            conf.put("host", url());
            return conf.toJSONString();
        }
        String token = p.getOrDefault("token", "");
        switch (path) {
            case "/gf/app/sdk/init.do": {
                if (empty(p.get("appid")) || empty(p.get("sign")) || empty(p.get("vtime"))) {
                    return fail(8008, "appid, vtime and sign are required");
                }
                String uuid = empty(p.get("uuid"))
                        ? "u" + md5(p.get("appid") + "|" + p.get("platformid") + "|" + p.get("vtime")).substring(0, 16)
                        : p.get("uuid");
                return ok(obj("uuid", uuid));
            }
            case "/gf/pp/sdk/trylogin.do":
                return login(p.get("trykey"), "@t", p);
            case "/gf/pp/sdk/fgtlogin.do":
                return login(p.get("adid"), "@t", p);
            case "/gf/pp/sdk/googlelogin.do":
                return login(empty(p.get("id_token")) ? null : p.get("client_id") + "|" + p.get("id_token"), "@gg", p);
            case "/gf/pp/sdk/naverlogin.do":
                return login(p.get("access_token"), "@nv", p);
            case "/gf/pp/sdk/logout.do":
                sessions.remove(token);
                return ok(obj("token", token));
            case "/gf/pp/sdk/bindset.do": {
                JSONObject o = obj("uid", uidOf(token));
                o.put("bind", new JSONArray(new ArrayList<Object>(bound(token))));
                return ok(o);
            }
            case "/gf/pp/sdk/unbind.do":
                if (empty(p.get("otype"))) {
                    return fail(8008, "otype is required");
                }
                // the account type may come as its platform id (HttpRequestCode.PLATFORM_ID_*)
                String type = PLATFORMS.getOrDefault(p.get("otype"), p.get("otype"));
                JSONObject u = obj("otype", type);
                u.put("removed", bound(token).remove(type));
                return ok(u);
            case "/gf/pp/sdk/unbindall.do": {
                int n = bound(token).size();
                bound(token).clear();
                return ok(obj("count", n));
            }
            case "/gf/pp/sdk/replacebind.do":
                if (empty(p.get("uid"))) {
                    return fail(8008, "uid is required");
                }
                return ok(obj("uid", p.get("uid")));
            case "/gf/pay/sdk/order.do": {
                if (empty(p.get("appid")) || empty(p.get("extend"))) {
                    return fail(1003, "appid and extend (product) are required");
                }
                String orderNo = "P" + md5(p.get("appid") + "|" + p.get("userid") + "|" + p.get("apporderno")
                        + "|" + p.get("extend") + "|" + p.get("cash")).substring(0, 15);
                JSONObject o = obj("orderno", orderNo);
                o.put("payInfo", orderNo + "|" + p.get("extend") + "|" + p.getOrDefault("userid", ""));
                return ok(o);
            }
            case "/gf/pay/googleplay/callback.do": {
                JSONObject data;
                try {
                    data = JSON.parseObject(p.get("payData"));
                } catch (RuntimeException e) {
                    data = null;
                }
                if (data == null || empty(data.getString("purchaseToken")) || empty(data.getString("productId"))) {
                    return fail(8008, "payData lacks purchaseToken or productId");
                }
                JSONObject o = obj("orderId", data.getString("orderId"));
                o.put("productId", data.getString("productId"));
                return ok(o);
            }
            case "/gf/pay/OneStore/callback.do":
                if (empty(p.get("txid")) || empty(p.get("signdata"))) {
                    return fail(8008, "txid and signdata are required");
                }
                return ok(obj("txid", p.get("txid")));
            case "/gf/pay/googleplay/support.do":
            case "/gf/pay/onestore/support.do": {
                if (empty(p.get("m"))) {
                    return fail(8008, "m is required");
                }
                JSONObject o = obj("m", p.get("m"));
                o.put("appno", p.getOrDefault("appno", ""));
                return ok(o);
            }
            case "/gf/invitesdk/invite.do":
                return invite(p);
            default:
                if (path.matches("/gf/pp/sdk/[^/]+/bind\\.do")) {
                    String otype = path.split("/")[4];
                    if (empty(p.get("access_token"))) {
                        return fail(8008, "access_token is required");
                    }
                    bound(token).add(otype);
                    JSONObject o = obj("otype", otype);
                    o.put("openid", md5(otype + "|" + p.get("access_token")).substring(0, 16));
                    return ok(o);
                }
                if (path.matches("/rest/[^/]+/[^/]+/login\\.do")) {
                    return ok(obj("pWord", p.getOrDefault("pWord", "")));
                }
                return null;
        }
    }

    private String login(String key, String suffix, Map<String, String> p) {
        if (empty(key)) {
            return fail(8008, "login key is missing");
        }
        String uid = String.valueOf(Long.parseLong(md5(key).substring(0, 8), 16));
        JSONObject o = obj("uid", uid);
        o.put("pp", uid + suffix);
        o.put("sid", p.getOrDefault("sid", ""));
        String token = md5(uid + "|" + suffix + "|" + p.getOrDefault("vtime", ""));
        o.put("token", token);
        sessions.put(token, uid);
        return ok(o);
    }

    private String roleQuery(Map<String, String> p) {
        Map<String, String> signed = new TreeMap<>(p);
        String sign = signed.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(sb.toString()).equals(sign)) {
            return fail(8008, "sign error");
        }
        if (empty(p.get("uid"))) {
            return fail(8008, "uid is required");
        }
        JSONObject o = obj("uid", p.get("uid"));
        o.put("player_name", "player" + p.get("uid"));
        o.put("level", String.valueOf(1 + Math.abs(p.get("uid").hashCode() % 99)));
        return ok(o);
    }

    private String invite(Map<String, String> p) {
        String m = p.getOrDefault("m", "");
        String uid = p.getOrDefault("uid", "");
        String roleId = p.getOrDefault("roleid", "");
        switch (m) {
            case "inviteinfo": {
                JSONObject o = obj("invitecode", md5(p.get("gamecode") + "|" + uid + "|" + roleId).substring(0, 8));
                o.put("roleid", roleId);
                return ok(o);
            }
            case "active":
                if (empty(p.get("invitecode")) || empty(p.get("grade"))) {
                    return fail(8008, "invitecode and grade are required");
                }
                JSONObject a = obj("invitecode", p.get("invitecode"));
                a.put("grade", p.get("grade"));
                return ok(a);
            case "awardinfo": {
                JSONObject task = obj("taskid", md5(uid + "|" + roleId).substring(0, 6));
                task.put("roleid", roleId);
                JSONArray tasks = new JSONArray();
                tasks.add(task);
                JSONObject o = obj("roleid", roleId);
                o.put("awards", tasks);
                return ok(o);
            }
            case "takeaward":
                if (empty(p.get("taskid"))) {
                    return fail(8008, "taskid is required");
                }
                return ok(obj("taskid", p.get("taskid")));
            default:
                return fail(8008, "unknown m: " + m);
        }
    }

    private static final Map<String, String> PLATFORMS = Map.of("1", "facebook", "2", "google", "3", "try", "5", "naver");

    private Set<String> bound(String token) {
        String account = sessions.getOrDefault(token, token);
        return bindings.computeIfAbsent(account, t -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private String uidOf(String token) {
        return sessions.getOrDefault(token, "");
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static String ok(JSONObject obj) {
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("msg", "success");
        r.put("obj", obj.toJSONString());
        return r.toJSONString();
    }

    private static String fail(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        r.put("obj", "");
        return r.toJSONString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
