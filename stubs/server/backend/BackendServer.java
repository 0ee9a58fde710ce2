// Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
// com.sun.net.httpserver, plus Gson) answering every request unnamed.ApiHttpHelper makes. Each
// request is a form POST to /<RemoteApi method name>; the saved login travels as "access_token".
// Answers are computed from the request and the in-memory state seeded from stubs/server/seed.json.
// It also stands in for the image store the app uploads avatars to with the Qiniu SDK: it issues upload
// tokens, takes the SDK's multipart form upload at "/" and serves the stored files at their keys.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Requests are routed by path: download/ goes to the generated package, a multipart POST to the
 * root is an upload, a stored key returns its bytes, and any other path becomes a Req whose body
 * fields override same-named query fields. Its answer is computed holding this object's monitor,
 * as are upload and the test accessors, so the shared lists and maps change for one request at a
 * time. answer ties access_token to an unexpired session, lets only PUBLIC paths run without a
 * user, and turns a thrown Fail into an error envelope; a null route result is a 404. Keys
 * starting with "_" are server-side state that userView leaves out.
 */
public class BackendServer {
    /** code / meta.code of an answer to a request whose login is missing or has expired. */
    public static final int LOGIN_EXPIRED = 401;
    static final long DAY = 86_400_000L;
    static final long CODE_TTL = 300_000L, RESEND = 60_000L, TOKEN_TTL = 30 * DAY;

    /** Paths answered in the meta envelope {meta:{code,msg,has_next},results}; all others are flat {code,msg,data}. */
    static final Set<String> META = new HashSet<>(Arrays.asList("loginByMobile", "bindQuickLogin", "transferJd",
            "requestSummary", "fetchPtGoodsInfo", "fetchJdDetailImages", "forgotPassword", "fetchActiveSlides",
            "saveLoginTime", "searchOrder", "claimOrder", "fetchGoods", "fetchMallClassify", "registerTjrByMobile",
            "bindMobile", "fetchTeamSummary", "fetchEarnings", "fetchRecommend", "searchIncome", "fetchTeamSublist",
            "fetchConfiguration", "fetchTeamMemberDetail", "fetchMonthlyIncome"));
    /** Paths served without a login. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("loginByMobile", "loginByPassword", "loginByWechatQq",
            "sendVerifyCode", "verifySmsCode", "registerTjrByMobile", "bindMobile", "forgotPassword", "checkTjr",
            "fetchVersion", "fetchConfiguration", "fetchPtGoodsInfo", "fetchRecommend", "fetchTaoImg", "fetchJdCarousel",
            "fetchJdGoodsDetail", "fetchJdDetailImages", "fetchTaoDetailImages", "transferJd", "requestSummary", "fetchPddUrl",
            "requestPtInfo", "transformUrl", "fetchSettingUrl", "fetchHomeTypeSetting", "fetchActiveSlides",
            "fetchBanners", "fetchGoods", "fetchMallClassify", "searchTaobao", "searchAlimama", "searchPdd", "searchJd",
            "fetchForbiddenWords", "searchAlimamaCookie", "searchJdCookie", "fetchPddPoint", "fetchCommunityTabs",
            "fetchCommunityItems", "fetchCommunityItemList", "fetchFaddishGoods", "fetchFlashSale"));

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Sms { String code; long sent; }

    class Req {
        String path, base;
        Map<String, String> p = new HashMap<>();
        JsonObject user;
        boolean tokenSent;

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k, double def) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
        JsonObject me() {
            if (user == null) throw new Fail(LOGIN_EXPIRED, tokenSent ? "登录已过期，请重新登录" : "请先登录");
            return user;
        }
        String uid() { return user == null ? "" : str(user, "id"); }
    }

    private final HttpServer http;
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<JsonObject> users, goods, orders, ledger, withdrawals, messages, community, faddish;
    private final Map<String, Integer> hot = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();   // token -> {uid, expiry}
    private final Map<String, String[]> codeTokens = new HashMap<>(); // codetoken -> {mobile, type, uid}
    private final Map<String, List<String>> tracks = new HashMap<>();
    private final Set<String> dialogsShown = new HashSet<>();
    private final Map<String, Integer> reports = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();   // upload token -> uid
    private final Map<String, byte[]> files = new HashMap<>();          // key -> stored bytes
    private int serial = 1;

    BackendServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
        long now = System.currentTimeMillis();
        users = load("users", now);
        goods = load("goods", now);
        orders = load("orders", now);
        ledger = load("ledger", now);
        withdrawals = load("withdrawals", now);
        messages = load("messages", now);
        community = load("community", now);
        faddish = load("faddish", now);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hot").entrySet()) hot.put(e.getKey(), e.getValue().getAsInt());
        for (JsonObject g : goods) {
            JsonArray plates = g.getAsJsonArray("plates");
            plates.add(new String[]{"", "taobao", "jd", "pdd"}[num(g, "item_source")]);
            if (dbl(g, "coupon_price") > 0) plates.add("quan");
        }
    }

    /** Copies a seed list; "ago" (days before start) becomes the time "_t" in ms. */
    private List<JsonObject> load(String key, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("ago")) o.addProperty("_t", now - (long) (o.get("ago").getAsDouble() * DAY));
            if (o.has("_ago")) o.addProperty("_t", now - (long) (o.get("_ago").getAsDouble() * DAY));
            list.add(o);
        }
        return list;
    }

    public static BackendServer start(int port) throws IOException {
        JsonObject seed;
        java.nio.file.Path file = Paths.get("stubs/server/seed.json");
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json not found (stubs/server/seed.json or class path)");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, seed);
        http.createContext("/", server::exchange);
        http.start();
        return server;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---- accessors for tests ----

    /** The last SMS code made for this phone, or null. */
    public synchronized String lastSmsCode(String mobile) { return lastSms.get(mobile); }

    /** The withdrawable balance of the user with this id or phone. */
    public synchronized double balance(String idOrMobile) { return balanceOf(str(find(idOrMobile), "id")); }

    /** The referrer id of the user with this id or phone ("" for none). */
    public synchronized String referrerOf(String idOrMobile) { return str(find(idOrMobile), "_tjr"); }

    /** The id of the user an access token belongs to, or null. */
    public synchronized String userOfToken(String token) { String[] s = sessions.get(token); return s == null ? null : s[0]; }

    /** Lets the SMS codes sent so far grow older by ms, as if that time had passed. */
    public synchronized void ageSmsCodes(long ms) { for (Sms s : sms.values()) s.sent -= ms; }

    /** How often a report (path "/" type, e.g. "fetchPoints/2") has come in. */
    public synchronized int reported(String pathAndType) { return reports.getOrDefault(pathAndType, 0); }

    /** Lets every session of this user expire now, as if its time had run out. */
    public synchronized void expireSessions(String idOrMobile) {
        String id = str(find(idOrMobile), "id");
        for (String[] s : sessions.values()) if (s[0].equals(id)) s[1] = "0";
    }

    private JsonObject find(String idOrMobile) {
        for (JsonObject u : users) if (str(u, "id").equals(idOrMobile) || str(u, "mobile").equals(idOrMobile)) return u;
        throw new IllegalArgumentException("no user " + idOrMobile);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("download/")) {
                download(ex, path.substring(9));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.isEmpty() && type != null && type.startsWith("multipart/form-data")) {
                upload(ex, host, type);
                return;
            }
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            r.path = URLDecoder.decode(path, "UTF-8");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            parseForm(body.toString("UTF-8"), r.p);
            String answer;
            synchronized (this) {
                answer = answer(r);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "unknown request " + r.path);
            } else {
                send(ex, 200, r.path.equals("fetchTaoDetailImages") ? "application/javascript; charset=utf-8" : "application/json; charset=utf-8", answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The update package named by the version info: a generated file of the announced size. */
    private void download(HttpExchange ex, String name) throws IOException {
        JsonObject v = seed.getAsJsonObject("version");
        if (!name.equals(str(v, "file"))) {
            send(ex, 404, "text/plain", "no file " + name);
            return;
        }
        byte[] bytes = new byte[num(v, "size")];
        byte[] line = ("stand-in update package " + str(v, "version") + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) bytes[i] = line[i % line.length];
        send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    /** The image store's form upload, as the Qiniu SDK sends it: the fields token, key and file. */
    private void upload(HttpExchange ex, String host, String type) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> form = new HashMap<>();   // field -> bytes as ISO-8859-1 text
        for (String part : body.toString("ISO-8859-1").split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) form.put(name.group(1), part.substring(head + 4, part.length() - 2));
        }
        String token = form.getOrDefault("token", ""), key = form.getOrDefault("key", "");
        JsonObject policy;
        try {
            policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            policy = null;
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        synchronized (this) {
            String uid = uploadTokens.get(token);
            if (uid == null || policy == null || num(policy, "deadline") < System.currentTimeMillis() / 1000) {
                send(ex, 401, "application/json", o("error", "bad token").toString());
            } else if (!str(policy, "scope").equals("avatars:" + key)) {
                send(ex, 403, "application/json", o("error", "key doesn't match with scope").toString());
            } else if (!form.containsKey("file")) {
                send(ex, 400, "application/json", o("error", "file not specified").toString());
            } else {
                files.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
                userById(uid).addProperty("_avatar", "http://" + host + "/" + key);
                // The real image store answers hash with an etag it derives from the file's
                // content; here it is the hex of Arrays.hashCode, so it will not equal a hash that
                // store would give for the same bytes.
                send(ex, 200, "application/json", o("key", key, "hash", Integer.toHexString(Arrays.hashCode(files.get(key)))).toString());
            }
        }
    }

    private String answer(Req r) {
        String token = r.s("access_token");
        r.tokenSent = !token.isEmpty();
        String[] session = sessions.get(token);
        if (session != null && Long.parseLong(session[1]) > System.currentTimeMillis()) r.user = userById(session[0]);
        try {
            if (!PUBLIC.contains(r.path)) r.me();
            Object result = route(r);
            if (result == null) return null;
            return result instanceof String ? (String) result : result.toString();
        } catch (Fail f) {
            return err(r, f.code, f.getMessage()).toString();
        }
    }

    // ---- envelopes ----

    JsonObject ok(Req r, Object payload) { return envelope(r, 200, "success", payload, false); }

    JsonObject ok(Req r, Object payload, boolean hasNext) { return envelope(r, 200, "success", payload, hasNext); }

    JsonObject err(Req r, int code, String msg) { return envelope(r, code, msg, null, false); }

    JsonObject envelope(Req r, int code, String msg, Object payload, boolean hasNext) {
        if (META.contains(r.path)) {
            JsonObject o = o("meta", o("code", code, "msg", msg, "has_next", hasNext));
            if (payload != null) o.add("results", js(payload));
            return o;
        }
        JsonObject o = o("code", code, "msg", msg);
        if (payload != null) o.add("data", js(payload));
        return o;
    }

    // ---- routes ----

    private Object route(Req r) {
        switch (r.path) {
            case "sendVerifyCode": return sendVerifyCode(r);
            case "verifySmsCode": return verifySmsCode(r);
            case "sendSmsWithParams": return sendOwnCode(r, r.s("type"));
            case "sendSms": return sendOwnCode(r, "0");
            case "checkSmsCode": return checkSmsCode(r);
            case "loginByMobile": {
                checkCode(r.s("mobile"), "100", r.s("code"));
                JsonObject u = byMobile(r.s("mobile"));
                if (u == null) throw new Fail(-10001, "该手机号未注册");
                return ok(r, login(u));
            }
            case "loginByPassword": {
                JsonObject u = first(users, x -> (str(x, "ddusername").equals(r.s("name")) || str(x, "mobile").equals(r.s("name")))
                        && !str(x, "_password").isEmpty() && str(x, "_password").equals(r.s("password")));
                if (u == null) throw new Fail(-1, "账号或密码错误");
                return ok(r, login(u));
            }
            case "loginByWechatQq": {
                JsonObject u = byWeb(r.s("web"), r.s("webid"));
                if (u == null) throw new Fail(-1, "该账号尚未注册");
                return ok(r, login(u));
            }
            case "registerTjrByMobile": return register(r);
            case "bindMobile": return bindMobile(r);
            case "forgotPassword": {
                if (r.s("pwd").length() < 6) throw new Fail(-1, "密码至少6位");
                String[] ct = takeCodeToken(r.s("token"), r.s("mobile"), "109");
                JsonObject u = byMobile(ct[0]);
                if (u == null) throw new Fail(-10001, "该手机号未注册");
                u.addProperty("_password", r.s("pwd"));
                sessions.values().removeIf(s -> s[0].equals(str(u, "id")));
                return ok(r, o("message", "密码已重置，请重新登录"));
            }
            case "checkTjr": {
                List<JsonObject> found = referrers(r.s("tjr"), "0");
                if (found.isEmpty()) throw new Fail(-1, "邀请人不存在");
                return ok(r, found.stream().map(u -> o("nickName", str(u, "nickName"), "yaoqingma", str(u, "yaoqingma"),
                        "ddusername", mask(str(u, "ddusername")), "id", str(u, "id"))).collect(Collectors.toList()));
            }
            case "updateTjr": return updateTjr(r);
            case "checkBinding": {
                JsonObject me = r.me();
                if (r.s("tag").equals("2")) me.addProperty(webKey(r.s("web")), "");
                return ok(r, o("qq", str(me, "_qq").isEmpty() ? "1" : "0", "wechat", str(me, "_wechat").isEmpty() ? "1" : "0"));
            }
            case "bindQuickLogin": {
                JsonObject me = r.me(), other = byWeb(r.s("web"), r.s("unionid"));
                if (r.s("unionid").isEmpty()) throw new Fail(-1, "缺少授权信息");
                if (other != null && other != me) throw new Fail(-1, "该账号已绑定其他用户");
                me.addProperty(webKey(r.s("web")), r.s("unionid"));
                return ok(r, o("message", "绑定成功"));
            }
            case "modifyUserInfo": return modifyUserInfo(r);
            case "fetchUserInfo": case "fetchUsersInfo": case "fetchUsersInfoRx": case "observeUserInfo":
                return ok(r, userView(r.me()));
            case "fetchLastMonthIncome": case "observeLastMonthIncome": case "fetchLastMonthIncomeRx": case "fetchLastMonthIncomeDetail":
                return ok(r, lastMonthIncome(r.uid()));
            case "saveLoginTime":
                r.me().addProperty("lastlogintime", time(System.currentTimeMillis()));
                return ok(r, o("message", "ok"));
            case "requestDefault": {
                String name = str(r.me(), "ddusername");
                return o("code", "200", "msg", "success", "data", o("is_chat_ok", name.matches("[A-Za-z0-9_]+") ? "1" : "2", "chat_user", name));
            }
            case "fetchConfiguration": return configuration(r);
            case "fetchVersion": {
                JsonObject v = seed.getAsJsonObject("version");
                if (compareVersions(str(v, "version"), r.s("version")) <= 0) throw new Fail(-30001, "已是最新版本");
                JsonObject data = v.deepCopy();
                data.addProperty("download", r.base + "download/" + str(v, "file"));
                if (compareVersions(r.s("version"), str(v, "min")) < 0) data.addProperty("isup", "1");  // too old to keep: forced
                return ok(r, data);
            }
            case "fetchSettingUrl": {
                JsonObject c = seed.getAsJsonObject("config");
                return ok(r, o("search", "https://s.taobao.com/search?q=" + enc(r.s("q")), "url", r.base, "website", r.base,
                        "qq", str(c, "qq_robot"), "use_mob", num(c, "use_mob"), "tao_fanli", num(c, "tao_fanli_switch"),
                        "search_lm", num(c, "search_lm"), "rate", dbl(c, "tao_rate"), "userAgreement", str(c, "akb_user_agreement"),
                        "aboutM", str(c, "akb_about_me"), "xsrm", str(c, "akb_xsrm")));
            }
            case "fetchPersonalCenterText": {
                JsonElement text = seed.getAsJsonObject("texts").get(r.s("type"));
                if (text == null) throw new Fail(-1, "没有该说明");
                return ok(r, text);
            }
            // goods
            case "fetchGoods": return fetchGoods(r);
            case "fetchRecommend": {
                JsonObject g = goodsOr(1, r.s("pid"));
                List<JsonObject> list = goods.stream().filter(x -> x != g && num(x, "item_source") == num(g, "item_source")
                        && str(x, "cid").equals(str(g, "cid"))).collect(Collectors.toList());
                return ok(r, o("if_see", ifSee(), "goodinfo", new JsonArray(), "shop_info", items(list, r)));
            }
            case "fetchPtGoodsInfo": {
                JsonObject g = goodsOr(r.i("type", 1), r.s("item_id"));
                if (r.user != null) {
                    List<String> t = tracks.computeIfAbsent(r.uid(), k -> new ArrayList<>());
                    t.remove(key(g));
                    t.add(0, key(g));
                }
                if (dbl(g, "commission_rate") <= 0) throw new Fail(-2, "该商品暂无返利");
                return ok(r, item(g, r));
            }
            case "fetchMallClassify": {
                JsonElement cats = seed.getAsJsonObject("categories").get(r.s("mall"));
                if (cats == null) throw new Fail(-1, "没有该商城");
                return ok(r, cats);
            }
            case "fetchTaoImg": return ok(r, o("img", gallery(goodsOr(1, r.s("pid")))));
            case "fetchJdCarousel": return ok(r, o("item", gallery(goodsOr(2, r.s("sku")))));
            case "fetchJdDetailImages": return ok(r, gallery(goodsOr(2, r.s("item_id"))));
            case "fetchJdGoodsDetail": {
                JsonObject g = goodsOr(2, r.s("id"));
                return o("code", 1, "msg", "success", "data", gallery(g).stream().map(u -> u.replaceFirst("^https?:", "")).collect(Collectors.toList()));
            }
            case "fetchTaoDetailImages": {
                JsonObject g = goodsOr(1, r.s("pid"));
                List<String> pages = gallery(g).stream().map(u -> "<img src=\"" + u.replaceFirst("^https?:", "") + "\">").collect(Collectors.toList());
                return "mtopjsonp1(" + o("data", o("wdescContent", o("pages", pages))) + ")";
            }
            case "searchTaobao": case "searchAlimama": case "searchPdd": case "searchJd": return search(r);
            case "fetchForbiddenWords": {
                JsonElement sub = seed.getAsJsonObject("forbidden").get(r.s("kw"));
                if (sub == null || sub.getAsString().isEmpty()) throw new Fail(-20004, "没有可替换的关键词");
                return ok(r, sub.getAsString());
            }
            case "searchAlimamaCookie": case "searchJdCookie": return o("code", 200, "msg", "无可用cookie");
            case "transferJd": case "requestSummary": {
                JsonObject g = goodsOr(2, r.s("item_id"));
                if (!r.s("coupon_url").isEmpty()) {
                    if (num(g, "coupon_left") <= 0) throw new Fail(80001, "优惠券已领完");
                    if (r.s("tag").equals("1")) g.addProperty("coupon_left", num(g, "coupon_left") - 1);
                }
                String url = "https://union-click.jd.com/jdc?e=" + r.uid() + "&p=" + str(g, "data_id") + (r.s("coupon_url").isEmpty() ? "" : "&coupon=1");
                return ok(r, o("url", url, "share_url", url + "&share=1", "share_text", str(g, "title") + " 到手价" + money(useCouponPrice(g)) + "元 " + url));
            }
            case "fetchPddUrl": case "requestPtInfo": {
                JsonObject g = goodsOr(3, r.s("shopid"));
                String url = "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=" + str(g, "data_id") + "&pid=" + r.uid();
                return ok(r, o("url", url, "short_url", url + "&s=1", "mobile_url", url + "&m=1", "mobile_short_url", url + "&m=1&s=1",
                        "shareUrl", url + "&share=1", "shareText", str(g, "title") + " 拼团价" + money(dbl(g, "pingou_price")) + "元 " + url));
            }
            case "fetchTaoCommand": case "requestTaoCommand": {
                JsonObject me = r.me(), g = goodsOr(1, r.s("shopid"));
                if (str(me, "_relation").isEmpty()) throw new Fail(-10004, taoAuthUrl(r));
                String code = Integer.toString(Math.abs((str(g, "data_id") + str(me, "id")).hashCode()), 36);
                String url = "https://uland.taobao.com/coupon/edetail?itemId=" + str(g, "data_id") + "&relationId=" + str(me, "_relation");
                return ok(r, o("kl", "￥" + code + "￥", "shortkl", "￥" + code + "￥", "url", url, "new_url", url, "quan", money(dbl(g, "coupon_price")),
                        "fanli_je", money(commission(g, r)), "shareUrl", url + "&share=1", "shareText", str(g, "title") + " 复制￥" + code + "￥打开淘宝", "tkljump", 1));
            }
            case "checkTaoAuth": {
                JsonObject me = r.me();
                return ok(r, o("relation", str(me, "_relation").isEmpty() ? taoAuthUrl(r) : "", "special", ""));
            }
            case "addSpecial": r.me().addProperty("_authTag", r.s("tag")); return ok(r, taoAuthUrl(r));
            case "fetchTaoReturn": {
                JsonObject me = r.me();
                if (str(me, "_authTag").equals("1")) {   // a shopping (special) authorisation asked for by addSpecial
                    if (!me.has("_special")) me.add("_special", new JsonArray());
                    String name = "tb" + str(me, "id") + "-" + (me.getAsJsonArray("_special").size() + 1);
                    me.getAsJsonArray("_special").add(name);
                    me.remove("_authTag");
                    return ok(r, name);
                }
                me.remove("_authTag");
                if (str(me, "_relation").isEmpty()) me.addProperty("_relation", "2088" + str(me, "id") + (100 + random.nextInt(900)));
                return ok(r, str(me, "_relation"));
            }
            case "transformUrl": {
                if (r.s("type").equals("6")) return ok(r, "https://huodong.taobao.com/scene?id=" + enc(r.s("scene_id")) + "&pid=" + r.uid());
                if (r.s("url").isEmpty()) throw new Fail(-1, "链接为空");
                return ok(r, r.s("url") + (r.s("url").contains("?") ? "&" : "?") + "pid=" + r.uid());
            }
            case "fetchHomeTypeSetting": return homeModules(r);
            case "fetchActiveSlides": {
                JsonArray dialogs = new JsonArray();
                if (r.s("needCommonDialog").equals("1")) for (JsonElement d : seed.getAsJsonArray("dialogs")) {
                    if (r.user == null || dialogsShown.add(r.uid() + "/" + str(d.getAsJsonObject(), "id"))) dialogs.add(d);
                }
                return ok(r, o("is_show_estimate", r.user == null ? 0 : 1, "skip_mode", 0, "slides", seed.getAsJsonArray("slides"), "common_dialog", dialogs));
            }
            case "fetchBanners": {
                List<String> words = hot.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(Map.Entry::getKey).limit(20).collect(Collectors.toList());
                return ok(r, o("if_see", ifSee(), "tkljump", 1, "yaoqingma", r.user == null ? "" : str(r.user, "yaoqingma"),
                        "slides", words.stream().map(w -> o("search", w, "title", w, "choose", 4)).collect(Collectors.toList())));
            }
            case "fetchFlashSale": return flashSale(r);
            case "fetchPddPoint": case "fetchPoints":
                reports.merge(r.path + "/" + r.s("type"), 1, Integer::sum);
                return ok(r, "ok");
            // community
            case "fetchCommunityTabs": return ok(r, seed.getAsJsonArray("tabs"));
            case "fetchCommunityItems": case "fetchCommunityItemList": {
                share(community, r);
                List<JsonObject> list = community.stream().filter(c -> str(c, "tab").equals(r.s("tab"))
                        && (r.s("type").isEmpty() || r.s("type").equals("-1") || str(c, "type").equals(r.s("type"))))
                        .sorted(newest()).collect(Collectors.toList());
                return ok(r, page(list, r.i("page", 1), r.i("pagesize", 10)).stream().map(this::communityView).collect(Collectors.toList()));
            }
            case "fetchFaddishGoods": {
                share(faddish, r);
                List<JsonObject> list = faddish.stream().sorted(newest()).collect(Collectors.toList());
                JsonObject answer = ok(r, page(list, r.i("page", 1), r.i("pagesize", 10)).stream().map(f -> faddishView(f, r)).collect(Collectors.toList()));
                answer.addProperty("ext", ifSee());
                return answer;
            }
            // orders
            case "fetchTaoOrders": case "fetchJdOrders": case "fetchPddOrders": return orderList(r);
            case "searchOrder": {
                int platform = r.i("search_source", 1);
                String q = r.s("order_id"), month = r.s("month");
                List<JsonObject> list = orders.stream().filter(x -> str(x, "uid").equals(r.uid()) && num(x, "platform") == platform
                        && (str(x, "id").contains(q) || str(goodsOf(x), "title").contains(q))
                        && (!r.s("search_type").equals("1") || dateMatches(t(x), month))).sorted(newest()).collect(Collectors.toList());
                return ok(r, o("details", list.stream().map(this::orderView).collect(Collectors.toList())));
            }
            case "fetchClaimList": {
                List<JsonObject> list = claimable(r);
                return ok(r, list.stream().map(x -> o("trade_id_former", str(x, "id"), "title", str(goodsOf(x), "title"),
                        "shop_title", str(goodsOf(x), "shop_name"), "status", statusCode(x), "createTime", time(t(x)),
                        "item_num", "1", "real_pay_fee", money(dbl(x, "price")))).collect(Collectors.toList()));
            }
            case "claimOrder": {
                JsonObject me = r.me();
                for (JsonObject x : claimable(r)) x.addProperty("uid", str(me, "id"));
                message(str(me, "id"), 2, "订单认领成功", "订单" + r.s("order_id") + "已认领，收益将计入您的账户");
                return ok(r, "认领成功");
            }
            case "fetchAllOrders": {
                List<JsonObject> list = orders.stream().filter(x -> str(userById(str(x, "uid")), "_tjr").equals(r.uid()) && !str(x, "uid").isEmpty())
                        .sorted(newest()).collect(Collectors.toList());
                return ok(r, paginator(r, list, r.i("page", 1), r.i("limit", 10), x -> o("order_sn", str(x, "id"),
                        "source", new String[]{"", "淘宝", "京东", "拼多多"}[num(x, "platform")], "order_status", stateIndex(x),
                        "promotion_amount", money(dbl(x, "rebate") * rate("promotion")), "order_pay_time", time(t(x)),
                        "order_verify_time", str(x, "state").equals("settled") ? time(t(x) + 15 * DAY) : "")));
            }
            // money
            case "fetchEarnings": return earnings(r);
            case "fetchIncomeDetails": case "searchIncome": return incomeDetails(r);
            case "fetchMonthlyIncome": return monthlyIncome(r);
            case "submitWithdraw": return withdraw(r);
            case "fetchWithdrawList": {
                List<JsonObject> list = withdrawals.stream().filter(w -> str(w, "uid").equals(r.uid())).sorted(newest()).collect(Collectors.toList());
                // money in cents; status 0 pending, 1 paid, 2 refused (the app's codes)
                return ok(r, o("records", page(list, r.i("page", 1), r.i("page_size", 10)).stream().map(w -> o("trade_sn", str(w, "trade_sn"),
                        "money", Math.round(dbl(w, "money") * 100), "status", str(w, "status"), "why", str(w, "why"), "addtime", time(t(w)))).collect(Collectors.toList())));
            }
            case "fetchBalanceDetails": {
                List<JsonObject> list = ledger.stream().filter(l -> str(l, "uid").equals(r.uid())).sorted(Comparator.comparingLong(l -> t(l))).collect(Collectors.toList());
                List<JsonObject> rows = new ArrayList<>();
                double left = 0;
                for (JsonObject l : list) {
                    left += dbl(l, "money");
                    rows.add(0, o("addtime", time(t(l)), "title", str(l, "title"), "leave_money", money(left),
                            "money", (dbl(l, "money") >= 0 ? "+" : "") + money(dbl(l, "money"))));
                }
                return ok(r, o("records", page(rows, r.i("page", 1), r.i("page_size", 10))));
            }
            // team
            case "fetchTeamManage": case "fetchFriendsCircle": return teamList(r);
            case "fetchFriendsCircleSubordinates": return subordinates(r);
            case "fetchTeamMember": return ok(r, memberInfo(r, teamMember(r, r.s("uid"))));
            case "fetchTeamMemberDetail": return ok(r, teamMemberInfo(teamMember(r, r.s("uid")), depthOf(r.uid(), r.s("uid"))));
            case "fetchTeamSummary": return teamSummary(r);
            case "fetchTeamSublist": {
                String q = r.s("seek_content");
                List<Object[]> list = team(r.uid()).stream().filter(m -> (r.s("type").isEmpty() || r.s("type").equals((int) m[1] == 1 ? "0" : "1"))
                        && (r.s("role_type").isEmpty() || str((JsonObject) m[0], "user_grade").equals(r.s("role_type")))
                        && (q.isEmpty() || str((JsonObject) m[0], "nickName").contains(q) || str((JsonObject) m[0], "mobile").contains(q) || str((JsonObject) m[0], "id").equals(q)))
                        .collect(Collectors.toList());
                int page = r.i("page_no", r.i("page", 1));
                return ok(r, page(list, page, 10).stream().map(m -> teamMemberInfo((JsonObject) m[0], (int) m[1])).collect(Collectors.toList()), page * 10 < list.size());
            }
            // messages
            case "fetchInforms": return informs(r);
            case "fetchNotices": {
                String me = r.me().get("id").getAsString();
                List<JsonObject> list = messages.stream().filter(m -> visible(m, me) && num(m, "category") == 5 && !has(m, "_read", me))
                        .sorted(newest()).collect(Collectors.toList());
                return ok(r, list.stream().map(m -> messageView(m, me)).collect(Collectors.toList()));
            }
            case "changeMsgType": {
                String me = r.me().get("id").getAsString();
                JsonObject m = first(messages, x -> str(x, "msgid").equals(r.s("msg_id")) && visible(x, me));
                if (m == null) throw new Fail(-1, "消息不存在");
                mark(m, "_read", me);
                return ok(r, "ok");
            }
            case "fetchShareUrl": {
                JsonObject me = r.me();
                return ok(r, o("url", "https://www.coupon-app.example/shareRegister?appname=akb&uid=" + str(me, "id") + "&uidcode=" + str(me, "yaoqingma"),
                        "kl_text", "邀请码：" + str(me, "yaoqingma"), "img", seed.getAsJsonArray("posters")));
            }
            default: return null;
        }
    }

    // ---- accounts and SMS ----

    private JsonObject sendVerifyCode(Req r) {
        String mobile = r.s("mobile"), type = r.s("type");
        if (!mobile.matches("1\\d{10}")) throw new Fail(-1, "请输入正确的手机号");
        JsonObject owner = byMobile(mobile);
        boolean boundToWeb = owner != null && !str(owner, webKey(r.s("web"))).isEmpty();
        switch (type) {
            case "100": case "106": case "107": case "109":
                if (owner == null) throw new Fail(-10001, "该手机号未注册");
                break;
            case "108":
                if (owner != null) throw new Fail(-10002, "该手机号已注册，可直接验证码登录");
                break;
            case "104":
                if (owner != null && !r.s("web").isEmpty() && !r.s("web").equals("pwd") && !boundToWeb)
                    throw new Fail(-10005, "该手机号已注册，继续登录将绑定到该账号");
                if (owner != null) throw new Fail(-10002, "该手机号已注册，可直接验证码登录");
                break;
            case "105":
                if (owner != null && !boundToWeb) throw new Fail(-10004, "该手机号已注册，继续登录将绑定到该账号");
                if (owner != null) throw new Fail(-10005, "该手机号已绑定其他账号，继续登录将替换绑定");
                break;
            case "101":
                break;
            default:
                throw new Fail(-1, "不支持的短信类型");
        }
        if (r.s("check_mob").equals("1")) return ok(r, o("expire", 60));
        return sendCode(r, mobile, type);
    }

    private JsonObject sendCode(Req r, String mobile, String type) {
        Sms old = sms.get(mobile + "|" + type);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sent < RESEND) {
            JsonObject answer = err(r, -4, "验证码已发送，请稍后再试");
            if (r.path.equals("sendVerifyCode")) answer.add("data", o("expire", (int) ((RESEND - (now - old.sent)) / 1000) + 1));
            return answer;
        }
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.sent = now;
        sms.put(mobile + "|" + type, s);
        lastSms.put(mobile, s.code);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): " + s.code);
        return ok(r, r.path.equals("sendVerifyCode") ? o("expire", (int) (RESEND / 1000)) : "验证码已发送");
    }

    /** A code to the logged-in user's own phone (change password, referrer or phone). */
    private JsonObject sendOwnCode(Req r, String type) {
        String mobile = str(r.me(), "mobile");
        if (mobile.isEmpty() || mobile.equals("0")) throw new Fail(-1, "请先绑定手机号");
        return sendCode(r, mobile, type);
    }

    private void checkCode(String mobile, String type, String code) {
        Sms s = sms.get(mobile + "|" + type);
        if (s == null || System.currentTimeMillis() - s.sent > CODE_TTL) throw new Fail(-1, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw new Fail(-1, "验证码错误");
        sms.remove(mobile + "|" + type);
    }

    private String codeToken(String mobile, String type, String uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        codeTokens.put(t, new String[]{mobile, type, uid});
        return t;
    }

    /** Takes a one-time code token; mobile and types restrict what it may be (empty = any). */
    private String[] takeCodeToken(String token, String mobile, String... types) {
        String[] ct = codeTokens.get(token);
        if (ct == null || (!mobile.isEmpty() && !ct[0].equals(mobile)) || !Arrays.asList(types).contains(ct[1]))
            throw new Fail(-1, "验证已失效，请重新验证");
        codeTokens.remove(token);
        return ct;
    }

    private JsonObject verifySmsCode(Req r) {
        String mobile = r.s("mobile"), type = r.s("type");
        checkCode(mobile, type, r.s("code"));
        if (type.equals("106") || type.equals("107")) {
            JsonObject u = byMobile(mobile);
            if (u == null) throw new Fail(-10001, "该手机号未注册");
            String id = r.s("unionid").isEmpty() ? r.s("webid") : r.s("unionid");
            for (JsonObject o : users) if (!id.isEmpty() && str(o, webKey(r.s("web"))).equals(id)) o.addProperty(webKey(r.s("web")), "");   // one account per identity
            if (!id.isEmpty()) u.addProperty(webKey(r.s("web")), id);
            JsonObject login = login(u);
            return ok(r, o("user", login.getAsJsonObject("original").get("user"), "token", login.getAsJsonObject("original").get("access_token"),
                    "jg", o("is_exist", "1")));
        }
        return ok(r, o("codetoken", codeToken(mobile, type, ""), "jg", o("is_exist", "0")));
    }

    private JsonObject checkSmsCode(Req r) {
        JsonObject me = r.me();
        String type = r.s("type").isEmpty() ? "0" : r.s("type");
        checkCode(str(me, "mobile"), type, r.s("code"));
        JsonObject answer = ok(r, "验证成功");
        answer.add("ext", o("codetoken", codeToken(str(me, "mobile"), type, str(me, "id"))));
        return answer;
    }

    /** The login answer {headers, original:{access_token, expires_in, user}}; makes a session. */
    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{str(u, "id"), String.valueOf(System.currentTimeMillis() + TOKEN_TTL)});
        u.addProperty("lastlogintime", time(System.currentTimeMillis()));
        u.addProperty("_logins", num(u, "_logins") + 1);
        return o("headers", new JsonObject(), "original", o("access_token", token, "expires_in", TOKEN_TTL / 1000, "user", userView(u)));
    }

    private JsonObject register(Req r) {
        String mobile = r.s("mobile");
        if (byMobile(mobile) != null) throw new Fail(-10002, "该手机号已注册");
        List<JsonObject> found = referrers(r.s("recommender"), r.s("recommender_type"));
        if (found.size() > 1) throw new Fail(50006, "该推荐人对应多个账号，请选择推荐人类型");
        if (found.isEmpty() && !r.s("recommender").isEmpty()) throw new Fail(-1, "推荐人不存在");
        if (!r.s("code_token").isEmpty()) takeCodeToken(r.s("code_token"), mobile, "105", "108");
        else checkCode(mobile, r.s("type").isEmpty() ? "108" : r.s("type"), r.s("code"));
        String id = String.valueOf(users.stream().mapToInt(u -> num(u, "id")).max().orElse(1000) + 1);
        JsonObject u = o("id", id, "ddusername", mobile, "mobile", mobile, "nickName", "用户" + mobile.substring(mobile.length() - 4),
                "qq", "", "alipay", "", "realname", "", "email", "", "yaoqingma", "BF" + id, "user_grade", 0, "if_vip", "0",
                "updateTjr", "1", "jifenbao", 0, "_password", "", "_tjr", found.isEmpty() ? "" : str(found.get(0), "id"),
                "_wechat", "", "_qq", "", "_relation", "", "_t", System.currentTimeMillis());
        if (!r.s("third_party_platform").isEmpty()) {
            String tp = r.s("third_party_unionid").isEmpty() ? r.s("third_party_id") : r.s("third_party_unionid");
            u.addProperty(webKey(r.s("third_party_platform")), tp);
            if (!r.s("third_party_name").isEmpty()) u.addProperty("nickName", r.s("third_party_name"));
        }
        users.add(u);
        if (!found.isEmpty()) message(str(found.get(0), "id"), 2, "新粉丝加入", "用户" + mask(mobile) + "通过您的邀请注册");
        JsonObject login = login(u).getAsJsonObject("original");
        JsonObject answer = ok(r, o("user", login.get("user"), "token", login.get("access_token")));
        answer.getAsJsonObject("meta").addProperty("msg", "注册成功");
        return answer;
    }

    private JsonObject bindMobile(Req r) {
        String mobile = r.s("mobile");
        checkCode(mobile, r.s("type").isEmpty() ? "104" : r.s("type"), r.s("code"));
        JsonObject u = r.s("uid").isEmpty() ? r.user : userById(r.s("uid"));
        if (u == null) throw new Fail(-1, "账号不存在");
        JsonObject owner = byMobile(mobile);
        if (owner != null && owner != u) throw new Fail(-10002, "该手机号已被其他账号绑定");
        u.addProperty("mobile", mobile);
        return ok(r, o("message", "绑定成功"));
    }

    private JsonObject modifyUserInfo(Req r) {
        JsonObject me = r.me();
        String type = r.s("type"), value = r.s("value");
        if (!type.equals("5")) checkCode(type.equals("2") ? value : str(me, "mobile"), "101", r.s("code"));
        JsonObject answer;
        switch (type) {
            case "1":
                if (!value.matches("\\d{5,12}")) throw new Fail(-1, "请输入正确的QQ号");
                me.addProperty("qq", value);
                return ok(r, "QQ修改成功");
            case "2":
                JsonObject owner = byMobile(value);
                if (owner != null && owner != me) throw new Fail(-10002, "该手机号已被其他账号绑定");
                me.addProperty("mobile", value);
                answer = ok(r, "手机号修改成功");
                answer.add("ext", o("codetoken", codeToken(value, "2", str(me, "id"))));
                return answer;
            case "3":
                if (r.s("alipay").isEmpty() || value.isEmpty()) throw new Fail(-1, "请填写支付宝账号和真实姓名");
                if (!str(me, "_alipayChanged").isEmpty()) throw new Fail(-1, "支付宝账号已修改过，如需修改请联系客服");
                if (!str(me, "alipay").isEmpty()) me.addProperty("_alipayChanged", "1");
                me.addProperty("alipay", r.s("alipay"));
                me.addProperty("realname", value);
                return ok(r, "支付宝绑定成功");
            case "5":
                if (value.isEmpty() || value.length() > 16) throw new Fail(-1, "昵称长度为1-16个字");
                me.addProperty("nickName", value);
                return ok(r, "昵称修改成功");
            default:
                throw new Fail(-1, "不支持的修改类型");
        }
    }

    private JsonObject updateTjr(Req r) {
        JsonObject me = r.me();
        if (num(me, "updateTjr") <= 0) throw new Fail(-1, "推荐人修改次数已用完");
        List<JsonObject> found = referrers(r.s("tjrname"), r.s("tjrtype"));
        if (found.size() > 1) throw new Fail(-20008, "该推荐人对应多个账号，请选择推荐人类型");
        if (found.isEmpty()) throw new Fail(-1, "推荐人不存在");
        JsonObject ref = found.get(0);
        if (ref == me || depthOf(str(me, "id"), str(ref, "id")) > 0) throw new Fail(-1, "不能设置自己或自己的粉丝为推荐人");
        takeCodeToken(r.s("code"), str(me, "mobile"), "1", "2");
        me.addProperty("_tjr", str(ref, "id"));
        me.addProperty("updateTjr", String.valueOf(num(me, "updateTjr") - 1));
        return ok(r, "推荐人已修改为" + str(ref, "nickName"));
    }

    /** Users a referrer text names: invite code, else by type "1" phone / "2" QQ / "0" or "" both. */
    private List<JsonObject> referrers(String text, String type) {
        if (text.isEmpty()) return new ArrayList<>();
        JsonObject byCode = first(users, u -> str(u, "yaoqingma").equalsIgnoreCase(text));
        if (byCode != null && !type.equals("1") && !type.equals("2")) return new ArrayList<>(Collections.singletonList(byCode));
        return users.stream().filter(u -> (!type.equals("2") && str(u, "mobile").equals(text)) || (!type.equals("1") && str(u, "qq").equals(text)))
                .collect(Collectors.toList());
    }

    private JsonObject configuration(Req r) {
        JsonObject all = seed.getAsJsonObject("config"), results = new JsonObject();
        if (r.s("name").isEmpty()) results = all.deepCopy();
        else for (String name : r.s("name").split(",")) if (all.has(name.trim())) results.add(name.trim(), all.get(name.trim()));
        if (results.size() == 0) throw new Fail(-1, "配置不存在");
        if (results.has("qiniu_token") && r.user != null) {
            // an upload token for one key, as the image store takes it: access key:signature:policy. The
            // token is kept for its user, so the signature part is only a random one the upload must repeat.
            String key = "avatar/" + r.uid() + "-" + serial++;
            String policy = Base64.getUrlEncoder().encodeToString(o("scope", "avatars:" + key, "deadline",
                    System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
            String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "") + ":" + policy;
            uploadTokens.put(token, r.uid());
            results.addProperty("qiniu_key", key);
            results.addProperty("qiniu_token", token);
        }
        return ok(r, results);
    }

    // ---- user view and money ----

    private JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        String id = str(u, "id");
        JsonObject ref = userById(str(u, "_tjr"));
        double balance = balanceOf(id), withdrawn = withdrawals.stream().filter(w -> str(w, "uid").equals(id)).mapToDouble(w -> dbl(w, "money")).sum();
        List<Object[]> team = team(id);
        v.addProperty("regtime", time(t(u)));
        v.addProperty("filter_ddusername", mask(str(u, "ddusername")));
        v.addProperty("filter_mobile", mask(str(u, "mobile")));
        v.addProperty("filter_alipay", mask(str(u, "alipay")));
        v.addProperty("filter_realname", str(u, "realname").isEmpty() ? "" : "*" + str(u, "realname").substring(1));
        v.addProperty("tjrname", ref == null ? "" : str(ref, "ddusername"));
        v.addProperty("filter_tjrname", ref == null ? "" : mask(str(ref, "ddusername")));
        v.addProperty("check_alipay", str(u, "_alipayChanged").isEmpty() ? "1" : "0");   // "0": changed once, further changes go through customer service
        v.addProperty("money", balance);
        v.addProperty("withdraw_money", money(balance));
        v.addProperty("all_yitixian", withdrawn);
        v.addProperty("sum_withdraw_money", withdrawn);
        v.addProperty("all_money", income(id).stream().filter(x -> (boolean) x[4]).mapToDouble(x -> (double) x[3]).sum());
        v.addProperty("total_money", balance + withdrawn);
        v.addProperty("total_friends", String.valueOf(team.stream().filter(m -> (int) m[1] == 1).count()));
        v.addProperty("valid_members_all", String.valueOf(team.size()));
        v.addProperty("if_fans", ref == null ? 0 : 1);
        v.addProperty("fans_day", (int) ((System.currentTimeMillis() - t(u)) / DAY));
        v.addProperty("period", 0);
        v.addProperty("relationAuth", str(u, "_relation").isEmpty() ? "2" : "1");   // "2": share authorisation not opened
        v.add("specialAuth", u.has("_special") ? u.get("_special").deepCopy() : new JsonArray());
        v.add("items", new JsonArray());
        v.addProperty("avatar", str(u, "_avatar").isEmpty() ? "https://www.coupon-app.example/avatar/" + id + ".png" : str(u, "_avatar"));
        v.addProperty("role_img", "https://www.coupon-app.example/grade/" + str(u, "user_grade") + ".png");
        v.addProperty("user_grade_url", "https://www.coupon-app.example/grade");
        for (Map.Entry<String, JsonElement> e : lastMonthIncome(id).entrySet()) if (e.getKey().endsWith("estimate") || e.getKey().equals("last_month")) v.add(e.getKey(), e.getValue());
        v.addProperty("last_month_money", str(lastMonthIncome(id), "money"));
        return v;
    }

    private double balanceOf(String uid) {
        return Math.round(ledger.stream().filter(l -> str(l, "uid").equals(uid)).mapToDouble(l -> dbl(l, "money")).sum() * 100) / 100.0;
    }

    /** Income rows of a user from valid orders: {time, platform, kind, money, settled, order}. */
    private List<Object[]> income(String uid) {
        List<Object[]> rows = new ArrayList<>();
        for (JsonObject x : orders) {
            if (str(x, "uid").isEmpty() || str(x, "state").equals("invalid")) continue;
            JsonObject buyer = userById(str(x, "uid"));
            JsonObject ref = buyer == null ? null : userById(str(buyer, "_tjr"));
            String kind = str(x, "uid").equals(uid) ? "self" : ref != null && str(ref, "id").equals(uid) ? "promotion"
                    : ref != null && str(ref, "_tjr").equals(uid) ? "dividend" : null;
            if (kind == null) continue;
            double m = dbl(x, "rebate") * (kind.equals("self") ? 1 : rate(kind));
            rows.add(new Object[]{t(x), num(x, "platform"), kind, Math.round(m * 100) / 100.0, str(x, "state").equals("settled"), x});
        }
        rows.sort((a, b) -> Long.compare((long) b[0], (long) a[0]));
        return rows;
    }

    private double sum(List<Object[]> rows, long from, long to, Predicate<Object[]> filter) {
        return rows.stream().filter(x -> (long) x[0] >= from && (long) x[0] < to && filter.test(x)).mapToDouble(x -> (double) x[3]).sum();
    }

    private JsonObject lastMonthIncome(String uid) {
        List<Object[]> rows = income(uid);
        long today = dayStart(0), month = monthStart(0), last = monthStart(-1), end = Long.MAX_VALUE;
        return o("last_month", new SimpleDateFormat("yyyy-MM").format(new Date(last)),
                "today_estimate", money(sum(rows, today, end, x -> true)),
                "yesterday_estimate", money(sum(rows, dayStart(-1), today, x -> true)),
                "month_estimate", money(sum(rows, month, end, x -> true)),
                "last_month_estimate", money(sum(rows, last, month, x -> true)),
                "money", money(sum(rows, last, month, x -> (boolean) x[4])),
                "sum_withdraw_money", money(withdrawals.stream().filter(w -> str(w, "uid").equals(uid)).mapToDouble(w -> dbl(w, "money")).sum()));
    }

    private JsonObject earnings(Req r) {
        long[][] ranges = {{dayStart(0), Long.MAX_VALUE}, {monthStart(0), Long.MAX_VALUE}, {dayStart(-1), dayStart(0)}, {monthStart(-1), monthStart(0)}};
        long[] range = ranges[Math.max(0, Math.min(3, r.i("tab", 1) - 1))];
        List<Object[]> rows = income(r.uid()).stream().filter(x -> (long) x[0] >= range[0] && (long) x[0] < range[1]).collect(Collectors.toList());
        JsonObject results = new JsonObject();
        String[] names = {"other", "tb", "jd", "pdd"};
        for (int p = 0; p < 4; p++) {
            final int platform = p;
            Predicate<Object[]> self = x -> x[2].equals("self") && (platform == 0 || (int) x[1] == platform);
            Predicate<Object[]> promo = x -> x[2].equals("promotion") && (platform == 0 || (int) x[1] == platform);
            JsonObject b = o("self_buy_order", String.valueOf(rows.stream().filter(self).count()), "self_buy_money", money(sum(rows, 0, Long.MAX_VALUE, self)),
                    "promotion_order", String.valueOf(rows.stream().filter(promo).count()), "promotion_money", money(sum(rows, 0, Long.MAX_VALUE, promo)));
            if (p == 0) b.addProperty("achievements_dividend", money(achievement(r.me(), rows)));
            results.add(names[p], b);
        }
        results.add("dividend", o("base_dividend", money(sum(rows, 0, Long.MAX_VALUE, x -> x[2].equals("dividend"))),
                "achievements_dividend", money(achievement(r.me(), rows))));
        return ok(r, results);
    }

    /** Achievement dividend: a share of the team's income, for grade 2 and up. */
    private double achievement(JsonObject user, List<Object[]> rows) {
        return num(user, "user_grade") >= 2 ? sum(rows, 0, Long.MAX_VALUE, x -> !x[2].equals("self")) * rate("achievement") : 0;
    }

    private JsonObject incomeDetails(Req r) {
        boolean search = r.path.equals("searchIncome");
        String date = search ? (r.s("type").equals("1") ? r.s("month") : "") : r.s("date"), q = r.s("order_sn");
        String kind = search ? "" : new String[]{"", "", "self", "promotion", "dividend"}[Math.max(0, Math.min(4, r.i("type", 1)))];
        List<Object[]> dated = income(r.uid()).stream().filter(x -> dateMatches((long) x[0], date)).collect(Collectors.toList());
        List<Object[]> rows = dated.stream().filter(x -> (kind.isEmpty() || x[2].equals(kind))
                && (!search || str((JsonObject) x[5], "id").contains(q) || str(goodsOf((JsonObject) x[5]), "title").contains(q)))
                .collect(Collectors.toList());
        double base = sum(dated, 0, Long.MAX_VALUE, x -> x[2].equals("dividend")), ach = achievement(r.me(), dated);
        List<Object[]> shown = search ? rows : page(rows, r.i("page", 1), r.i("pageSize", 10));
        List<JsonObject> details = shown.stream().map(x -> {
            JsonObject order = (JsonObject) x[5], g = goodsOf(order), buyer = userById(str(order, "uid"));
            return o("create_time", time((long) x[0]), "addtime", time((long) x[0]), "month", new SimpleDateFormat("yyyy-MM").format(new Date((long) x[0])),
                    "shop_income_type", x[2].equals("self") ? "自购收益" : x[2].equals("promotion") ? "推广收益" : "分红收益",
                    "friend", x[2].equals("self") ? "" : str(buyer, "nickName"), "friend_id", x[2].equals("self") ? "" : str(buyer, "id"),
                    "shop_type", String.valueOf(x[1]), "source", str((JsonObject) x[5], "id"), "title", str(g, "title"),
                    "money", "+" + money((double) x[3]), "type", x[2].equals("self") ? 1 : x[2].equals("promotion") ? 2 : 3, "is_tmall", num(g, "is_tmall"));
        }).collect(Collectors.toList());
        return ok(r, o("dividend", o("base_dividend", money(base), "achievements_dividend", money(ach), "sum_dividend", money(base + ach)), "details", details));
    }

    private JsonObject monthlyIncome(Req r) {
        List<Object[]> rows = income(r.uid());
        List<JsonObject> months = new ArrayList<>();
        for (int m = 0; m > -12; m--) {
            long from = monthStart(m), to = monthStart(m + 1);
            if (rows.stream().noneMatch(x -> (long) x[0] >= from && (long) x[0] < to)) continue;
            double self = sum(rows, from, to, x -> x[2].equals("self")), team = sum(rows, from, to, x -> x[2].equals("promotion")),
                    div = sum(rows, from, to, x -> x[2].equals("dividend"));
            months.add(o("month", new SimpleDateFormat("yyyy-MM").format(new Date(from)), "title", new SimpleDateFormat("yyyy年MM月").format(new Date(from)),
                    "status", m < 0 ? "已结算" : "未结算", "self_income", money(self), "team_income", money(team), "dividend_income", money(div),
                    "sum_income", money(self + team + div)));
        }
        int page = r.i("page_no", 1), size = r.i("limit", 10);
        return ok(r, page(months, page, size), page * size < months.size());
    }

    private JsonObject withdraw(Req r) {
        JsonObject me = r.me();
        String id = str(me, "id");
        JsonObject rules = seed.getAsJsonObject("withdraw");
        if (str(me, "alipay").isEmpty() || str(me, "realname").isEmpty()) throw new Fail(-1, "请先绑定支付宝和真实姓名");
        double amount = r.d("money", -1);
        if (amount < dbl(rules, "min") || amount > dbl(rules, "max"))
            throw new Fail(-1, "提现金额需在" + money(dbl(rules, "min")) + "到" + money(dbl(rules, "max")) + "元之间");
        if (amount > balanceOf(id) + 1e-9) throw new Fail(-1, "可提现余额不足");
        if (withdrawals.stream().anyMatch(w -> str(w, "uid").equals(id) && t(w) >= dayStart(0))) throw new Fail(-1, "每天只能提现一次");
        long now = System.currentTimeMillis();
        amount = Math.round(amount * 100) / 100.0;
        withdrawals.add(o("uid", id, "trade_sn", "W" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + (serial++), "money", amount,
                "status", "0", "why", "", "_t", now));
        ledger.add(o("uid", id, "title", "提现", "money", -amount, "_t", now));
        message(id, 2, "提现申请已提交", "提现" + money(amount) + "元已提交，预计1-3个工作日到账");
        return ok(r, "提现申请已提交");
    }

    // ---- orders ----

    private static final String[][] STATUS = {{}, {"2", "5", "4"}, {"0", "1", "-1"}, {"1", "3", "4"}};
    private static final List<String> STATES = Arrays.asList("pending", "settled", "invalid");

    private int stateIndex(JsonObject order) { return STATES.indexOf(str(order, "state")); }

    private String statusCode(JsonObject order) { return STATUS[num(order, "platform")][stateIndex(order)]; }

    /** Whether a status filter of a platform's list takes this order ("" = all; TB "3" and PDD "9" also mean pending). */
    private boolean statusMatches(JsonObject order, String filter) {
        if (filter.isEmpty()) return true;
        int p = num(order, "platform");
        if ((p == 1 && filter.equals("3")) || (p == 3 && filter.equals("9"))) return stateIndex(order) == 0;
        return statusCode(order).equals(filter);
    }

    private JsonObject orderList(Req r) {
        int platform = r.path.equals("fetchTaoOrders") ? 1 : r.path.equals("fetchJdOrders") ? 2 : 3;
        String mall = r.s("mall");
        List<JsonObject> mine = orders.stream().filter(x -> str(x, "uid").equals(r.uid()) && num(x, "platform") == platform
                && (mall.isEmpty() || mall.equals("-1") || str(x, "mall").equals(mall))).collect(Collectors.toList());
        List<JsonObject> dated = mine.stream().filter(x -> dateMatches(t(x), r.s("date"))).collect(Collectors.toList());
        Comparator<JsonObject> order = newest();
        if (r.s("sortedBy").equals("asc")) order = order.reversed();
        List<JsonObject> list;
        if (!r.s("order").isEmpty()) list = mine.stream().filter(x -> str(x, "id").contains(r.s("order"))).sorted(order).collect(Collectors.toList());
        else list = page(dated.stream().filter(x -> statusMatches(x, r.s("status"))).sorted(order).collect(Collectors.toList()), r.i("page", 1), r.i("limit", 10));
        long[] counts = new long[3];
        for (JsonObject x : dated) counts[stateIndex(x)]++;
        String all = String.valueOf(dated.size()), wait = String.valueOf(counts[0]), done = String.valueOf(counts[1]), bad = String.valueOf(counts[2]);
        JsonObject data = o("items", list.stream().map(this::orderView).collect(Collectors.toList()));
        if (platform == 1) data.add("count", o("all", all, "wait", wait, "finish", done, "invalid", bad, "history", String.valueOf(mine.size())));
        if (platform == 2) {
            data.add("count", o("all", all, "wait", wait, "finish", done, "invalid", bad));
            data.addProperty("total", all);
            JsonArray teams = new JsonArray();
            teams.add(o("cid", "-1", "title", "全部"));
            teams.addAll(seed.getAsJsonArray("mallteam"));
            data.add("mallteam", teams);
        }
        if (platform == 3) data.add("total", o("all", all, "wait", wait, "paid", wait, "confirm_receipt", "0", "audit_success", done,
                "audit_fail", bad, "invalid", bad, "group", "0", "account", done, "no_pay", "0"));
        return ok(r, data);
    }

    private JsonObject orderView(JsonObject x) {
        JsonObject g = goodsOf(x);
        String mall = str(x, "mall");
        JsonObject team = first(jsonList(seed.getAsJsonArray("mallteam")), t -> str(t, "cid").equals(mall));
        return o("orderId", str(x, "id"), "month", new SimpleDateFormat("yyyy-MM").format(new Date(t(x))), "createTime", time(t(x)),
                "payTime", time(t(x)), "title", str(g, "title"), "status", statusCode(x), "shop", str(g, "shop_name"),
                "shop_title", str(g, "shop_name"), "mall_id", mall, "mallName", team == null ? "" : str(team, "title"),
                "money", money(dbl(x, "rebate")), "price", dbl(x, "price"), "fanli_je", money(dbl(x, "rebate")),
                "goods_thumbnail_url", image(g, 1), "img", image(g, 1), "order_type", 0, "buy_type", "zg", "itemNum", "1", "notes", "");
    }

    /** Unclaimed orders with exactly this number on the platform the tag names ("0" Taobao, "1" mall, "2" PDD). */
    private List<JsonObject> claimable(Req r) {
        int platform = r.i("tag", -1) + 1;
        List<JsonObject> list = orders.stream().filter(x -> num(x, "platform") == platform && str(x, "id").equals(r.s("order_id"))
                && str(x, "uid").isEmpty()).collect(Collectors.toList());
        if (list.isEmpty()) throw new Fail(-1, "未找到该订单，或订单已被认领");
        return list;
    }

    // ---- goods ----

    private JsonObject fetchGoods(Req r) {
        List<JsonObject> list;
        JsonArray banner = new JsonArray();
        if (r.s("plate").equals("tracks")) {
            list = tracks.getOrDefault(r.uid(), new ArrayList<>()).stream().map(k -> first(goods, g -> key(g).equals(k))).collect(Collectors.toList());
        } else if (!r.s("user_defined").isEmpty()) {
            JsonElement special = seed.getAsJsonObject("specials").get(r.s("user_defined"));
            if (special == null) throw new Fail(-1, "专题不存在");
            banner.add(special);
            list = goods.stream().filter(g -> str(g, "special").equals(r.s("user_defined"))).collect(Collectors.toList());
        } else {
            String cid = r.s("cid");
            list = goods.stream().filter(g -> (r.s("plate").isEmpty() || has(g, "plates", r.s("plate")))
                    && (r.s("item_source").isEmpty() || str(g, "item_source").equals(r.s("item_source")))
                    && (cid.isEmpty() || str(g, "cid").equals(cid) || catId(g).equals(cid) || str(g, "title").contains(cid))).collect(Collectors.toList());
        }
        list = sorted(list, r.s("order_by"), r.s("sort_by"));
        int page = r.i("page_no", 1), size = r.i("page_size", 10);
        return ok(r, o("if_see", ifSee(), "goodinfo", banner, "shop_info", items(page(list, page, size), r)), page * size < list.size());
    }

    private Object search(Req r) {
        boolean ali = r.path.equals("searchAlimama");
        int platform = r.path.equals("searchPdd") ? 3 : r.path.equals("searchJd") ? 2 : 1;
        String q = r.s("q");
        if (q.isEmpty()) throw new Fail(-1, "请输入搜索词");
        boolean forbidden = seed.getAsJsonObject("forbidden").has(q);
        if (forbidden && !ali) throw new Fail(-1, "根据相关法律法规和政策，该搜索词暂不支持");
        hot.merge(q, 1, Integer::sum);
        double low = r.d(ali ? "startPrice" : "start_price", 0), high = r.d(ali ? "endPrice" : "end_price", Double.MAX_VALUE);
        boolean coupon = ali ? r.s("dpyhq").equals("1") : platform == 1 ? r.s("has_coupon").equals("true") : platform == 3 ? r.s("with_coupon").equals("true") : r.s("isCoupon").equals("1");
        List<JsonObject> list = forbidden ? new ArrayList<>() : goods.stream().filter(g -> num(g, "item_source") == platform
                && Arrays.stream(q.toLowerCase().split("\\s+")).allMatch(w -> (str(g, "title") + str(g, "shop_name") + str(g, "cid")).toLowerCase().contains(w))
                && useCouponPrice(g) >= low && useCouponPrice(g) <= high && (!coupon || dbl(g, "coupon_price") > 0)).collect(Collectors.toList());
        String[] sort = (ali ? orderCode(r.s("sortType"), "4", "3", "9", "10") : platform == 3 ? orderCode(r.s("sort_type"), "3", "4", "6", "5")
                : platform == 2 ? new String[]{r.s("sortName").equals("inOrderCount30Days") ? "sell" : r.s("sortName"), r.s("sort")}
                : orderCode(r.s("sort"), "price_asc", "price_des", "total_sales_des", "total_sales_asc")).clone();
        list = sorted(list, sort[0], sort[1]);
        int page = ali ? r.i("toPage", 1) : platform == 2 ? r.i("page", 1) : r.i("page_no", 1);
        int size = ali ? r.i("perPageSize", 10) : platform == 2 ? r.i("pagesize", 10) : r.i("page_size", 10);
        List<JsonObject> items = items(page(list, page, size), r);
        if (ali) return o("code", 200, "msg", "success", "data", o("if_see", ifSee(), "pageList", items),
                "info", o("ok", true, "pvid", UUID.randomUUID().toString(), "message", forbidden ? "根据相关法律法规和政策，部分搜索结果未予显示" : ""));
        if (platform == 2) return ok(r, items);
        if (platform == 3) return ok(r, o("items", items));
        return ok(r, o("if_see", ifSee(), "total", list.size(), "list", items));
    }

    /** {field, direction} for a sort code that is one of: price ascending, price descending, sales descending, sales ascending. */
    private static String[] orderCode(String code, String priceAsc, String priceDesc, String salesDesc, String salesAsc) {
        return code.equals(priceAsc) ? new String[]{"price", "asc"} : code.equals(priceDesc) ? new String[]{"price", "desc"}
                : code.equals(salesDesc) ? new String[]{"sell", "desc"} : code.equals(salesAsc) ? new String[]{"sell", "asc"} : new String[]{"", ""};
    }

    private List<JsonObject> sorted(List<JsonObject> list, String by, String dir) {
        Function<JsonObject, Double> f = by.equals("price") ? this::useCouponPrice : by.equals("quan_price") ? g -> dbl(g, "coupon_price")
                : by.equals("sell") ? g -> dbl(g, "sale_volume") : null;
        if (f == null) return list;
        Comparator<JsonObject> c = Comparator.comparing(f);
        return list.stream().sorted(dir.equals("asc") ? c : c.reversed()).collect(Collectors.toList());
    }

    private List<JsonObject> items(List<JsonObject> list, Req r) {
        return list.stream().map(g -> item(g, r)).collect(Collectors.toList());
    }

    /** A goods item in the canonical keys of CommodityInfo2.Result.Item. */
    private JsonObject item(JsonObject g, Req r) {
        return o("data_id", str(g, "data_id"), "item_source", num(g, "item_source"), "title", str(g, "title"), "goods_desc", str(g, "desc"),
                "shop_name", str(g, "shop_name"), "img", image(g, 1), "goods_gallery_urls", gallery(g), "sale_volume", str(g, "sale_volume"),
                "price", dbl(g, "price"), "coupon_price", dbl(g, "coupon_price"), "use_coupon_price", useCouponPrice(g),
                "commission_rate", dbl(g, "commission_rate"), "commission", commission(g, r), "pingou_price", dbl(g, "pingou_price"),
                "is_tmall", num(g, "is_tmall"), "coupon_url", dbl(g, "coupon_price") > 0 ? "https://uland.taobao.com/quan?id=" + key(g) : "",
                "coupon_start_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(-1))),
                "coupon_end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(30))));
    }

    private double useCouponPrice(JsonObject g) { return Math.round((dbl(g, "price") - dbl(g, "coupon_price")) * 100) / 100.0; }

    /** The rebate the (logged-in) user gets: tao_rate, plus a bonus per grade. */
    private double commission(JsonObject g, Req r) {
        double share = dbl(seed.getAsJsonObject("config"), "tao_rate") + (r.user == null ? 0 : num(r.user, "user_grade") * rate("grade_bonus"));
        return Math.round(useCouponPrice(g) * dbl(g, "commission_rate") * share * 100) / 100.0;
    }

    private String image(JsonObject g, int n) {
        String id = str(g, "data_id");
        switch (num(g, "item_source")) {
            case 2: return "https://img14.360buyimg.com/n1/" + id + "_" + n + ".jpg";
            case 3: return "https://t00img.yangkeduo.com/goods/" + id + "_" + n + ".jpeg";
            default: return "https://img.alicdn.com/imgextra/i1/" + id + "_" + n + ".jpg";
        }
    }

    private List<String> gallery(JsonObject g) { return Arrays.asList(image(g, 1), image(g, 2), image(g, 3)); }

    private String key(JsonObject g) { return str(g, "item_source") + ":" + str(g, "data_id"); }

    private String catId(JsonObject g) {
        JsonArray cats = seed.getAsJsonObject("categories").getAsJsonArray(new String[]{"", "taobao", "jd", "pdd"}[num(g, "item_source")]);
        JsonObject c = first(jsonList(cats), x -> str(x, "title").equals(str(g, "cid")));
        return c == null ? "" : str(c, "catid");
    }

    private JsonObject goodsOr(int platform, String id) {
        JsonObject g = first(goods, x -> num(x, "item_source") == platform && str(x, "data_id").equals(id));
        if (g == null) throw new Fail(-1, "商品不存在或已下架");
        return g;
    }

    private JsonObject goodsOf(JsonObject order) {
        return first(goods, g -> str(g, "data_id").equals(str(order, "goods")));
    }

    private int ifSee() { return num(seed.getAsJsonObject("config"), "tao_fanli_switch"); }

    private String taoAuthUrl(Req r) {
        return "https://oauth.taobao.com/authorize?response_type=code&view=wap&redirect_uri=" + enc("https://other.appserver.example/taoaccredit") + "&state=" + r.uid();
    }

    private JsonObject homeModules(Req r) {
        JsonArray modules = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            JsonArray info = m.has("info") ? m.getAsJsonArray("info") : new JsonArray();
            if (m.has("plate")) {
                goods.stream().filter(g -> has(g, "plates", str(m, "plate"))).limit(num(m, "limit")).forEach(g -> info.add(o("choose", 4,
                        "source", num(g, "item_source"), "goods_id", str(g, "data_id"), "goods_title", str(g, "title"), "img", image(g, 1),
                        "shop_name", str(g, "shop_name"), "sale", num(g, "sale_volume"), "rebate_amount", money(commission(g, r)),
                        "original_price", money(dbl(g, "price")), "coupon_price", money(dbl(g, "price") - dbl(g, "coupon_price")),
                        "coupon_quota", money(dbl(g, "coupon_price")), "is_tmall", num(g, "is_tmall"),
                        "pingou_price", dbl(g, "pingou_price"))));
            }
            if (info.size() > 0) modules.add(o("type", num(m, "type"), "info", info));
        }
        return ok(r, modules);
    }

    private JsonObject flashSale(Req r) {
        List<String> slots = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("flash_slots")) slots.add(e.getAsString());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), current = 0;
        for (int i = 0; i < slots.size(); i++) if (Integer.parseInt(slots.get(i).split(":")[0]) <= hour) current = i;
        JsonArray timeLine = new JsonArray();
        for (String day : new String[]{"1", "2"})
            for (int i = 0; i < slots.size(); i++)
                timeLine.add(o("time", slots.get(i), "today", day, "status", day.equals("2") || i > current ? 2 : i == current ? 1 : -1));
        int asked = current;
        int h = -1;
        try { h = Integer.parseInt(r.s("time").split(":")[0]); } catch (NumberFormatException ignored) { }
        for (int i = 0; i < slots.size(); i++) if (Integer.parseInt(slots.get(i).split(":")[0]) <= h) asked = i;
        final int slot = asked;
        // 淘抢购: Taobao goods only (the app opens every row as a Taobao item); each slot offers them all.
        List<JsonObject> inSlot = goods.stream().filter(g -> has(g, "plates", "flash") && num(g, "item_source") == 1).collect(Collectors.toList());
        long start = dayStart(r.s("today").equals("2") ? 1 : 0) + Integer.parseInt(slots.get(slot).split(":")[0]) * 3_600_000L;
        List<JsonObject> items = page(inSlot, r.i("page", 1), r.i("limit", 10)).stream().map(g -> o("num_iid", str(g, "data_id"), "title", str(g, "title"),
                "pic_url", image(g, 1), "click_url", "https://uland.taobao.com/quan?id=" + key(g), "zk_final_price", dbl(g, "price"),
                "reserve_price", money(dbl(g, "price") * 1.3), "quan_price", dbl(g, "coupon_price"), "quanhou_price", useCouponPrice(g),
                "fanli_je", commission(g, r), "start_time", time(start), "end_time", time(start + 2 * 3_600_000L), "total_amount", num(g, "coupon_left") + num(g, "sold"),
                "sold_num", num(g, "sold"), "category_name", str(g, "cid"))).collect(Collectors.toList());
        return ok(r, o("timestamp", String.valueOf(System.currentTimeMillis() / 1000), "shop_status", r.s("today").equals("2") || slot > current ? 2 : 1, "timeLine", timeLine, "item", items));
    }

    // ---- community ----

    private void share(List<JsonObject> list, Req r) {
        if (!r.s("share").equals("1")) return;
        JsonObject c = first(list, x -> str(x, "id").equals(r.s("baokuanId")));
        if (c == null) throw new Fail(-1, "素材不存在");
        c.addProperty("share_count", num(c, "share_count") + 1);
    }

    private JsonObject communityView(JsonObject c) {
        JsonArray sizes = new JsonArray();
        for (JsonElement img : c.getAsJsonArray("imgs")) sizes.add(o("url", img.getAsString(), "width", 800, "height", 800));
        String t = time(t(c));
        return o("id", num(c, "id"), "type", num(c, "type"), "content", str(c, "content"), "link", str(c, "link"), "share_count", num(c, "share_count"),
                "sort", num(c, "id"), "is_publish", 1, "publish_time", t, "created_at", t, "updated_at", t, "admin_id", 1, "img_type", 1,
                "avatar", "https://www.coupon-app.example/avatar/admin.png", "publish_name", str(c, "publish_name"), "imgs", c.get("imgs"), "imgs_size", sizes);
    }

    private JsonObject faddishView(JsonObject f, Req r) {
        String t = time(t(f));
        List<JsonObject> goodsViews = new ArrayList<>();
        for (JsonElement id : f.getAsJsonArray("goods")) {
            JsonObject g = first(goods, x -> str(x, "data_id").equals(id.getAsString()));
            goodsViews.add(o("id", num(g, "data_id"), "share_sales_id", num(f, "id"), "jump_type", 1, "type", num(g, "item_source"), "status", dbl(g, "coupon_price") > 0 && num(g, "coupon_left") <= 0 ? 1 : 0,
                    "data_id", str(g, "data_id"), "content", str(g, "title"), "created_at", t, "updated_at", t, "imgs", gallery(g), "is_tmall", num(g, "is_tmall"),
                    "open_data", o("title", str(g, "title"), "data_id", str(g, "data_id"), "img", image(g, 1), "small_images", gallery(g),
                            "price", dbl(g, "price"), "commission_rate", dbl(g, "commission_rate"), "nick", str(g, "shop_name"), "sell", num(g, "sale_volume"),
                            "lq_url", "https://uland.taobao.com/quan?id=" + key(g), "quan_price", dbl(g, "coupon_price"), "quanhoujia", useCouponPrice(g),
                            "pingou_price", dbl(g, "pingou_price"), "coupon_start_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(-1))),
                            "coupon_end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(30))), "fanli_je", commission(g, r),
                            "fanli_bl", dbl(g, "commission_rate"), "is_tmall", num(g, "is_tmall"))));
        }
        return o("id", num(f, "id"), "share_user_id", 0, "share_count", num(f, "share_count"), "sort", num(f, "id"), "is_publish", 1, "admin_id", 1,
                "content", str(f, "content"), "commits", "", "publish_time", t, "created_at", t, "updated_at", t,
                "avatar", "https://www.coupon-app.example/avatar/admin.png", "publish_name", "爆款小编", "goods", goodsViews,
                "imgs", goodsViews.stream().map(g -> g.getAsJsonObject("open_data").get("img")).collect(Collectors.toList()));
    }

    // ---- team ----

    /** Everyone below a user: {user, generation}, breadth first. */
    private List<Object[]> team(String uid) {
        List<Object[]> out = new ArrayList<>();
        List<String> level = Collections.singletonList(uid);
        for (int depth = 1; !level.isEmpty() && depth < 10; depth++) {
            List<String> next = new ArrayList<>();
            for (JsonObject u : users) if (level.contains(str(u, "_tjr"))) {
                out.add(new Object[]{u, depth});
                next.add(str(u, "id"));
            }
            level = next;
        }
        return out;
    }

    private int depthOf(String uid, String memberId) {
        for (Object[] m : team(uid)) if (str((JsonObject) m[0], "id").equals(memberId)) return (int) m[1];
        return 0;
    }

    private JsonObject teamMember(Req r, String memberId) {
        if (depthOf(r.uid(), memberId) == 0) throw new Fail(-1, "该用户不是您的团队成员");
        return userById(memberId);
    }

    private long ordersOf(String uid, long from, long to, int platform) {
        return orders.stream().filter(x -> str(x, "uid").equals(uid) && t(x) >= from && t(x) < to
                && (platform == 0 || num(x, "platform") == platform)).count();
    }

    private double spentOf(String uid, long from, long to, int platform) {
        return orders.stream().filter(x -> str(x, "uid").equals(uid) && t(x) >= from && t(x) < to
                && (platform == 0 || num(x, "platform") == platform)).mapToDouble(x -> dbl(x, "price")).sum();
    }

    private JsonObject teamRow(JsonObject u, int depth) {
        String id = str(u, "id");
        JsonObject ref = userById(str(u, "_tjr"));
        long all = Long.MAX_VALUE;
        return o("id", id, "uid", id, "ddusername", mask(str(u, "ddusername")), "qq", str(u, "qq"), "email", str(u, "email"),
                "regtime", time(t(u)), "loginnum", String.valueOf(num(u, "_logins")), "d_id", id, "t_id", str(u, "_tjr"),
                "times", String.valueOf(ordersOf(id, monthStart(0), all, 1)), "totaltimes", String.valueOf(ordersOf(id, 0, all, 1)),
                "jd_totaltimes", String.valueOf(ordersOf(id, 0, all, 2)), "pdd_totaltimes", String.valueOf(ordersOf(id, 0, all, 3)),
                "totalshoptimes", String.valueOf(ordersOf(id, 0, all, 0)), "daishu", String.valueOf(depth), "webname", str(u, "nickName"),
                "tuijianren", ref == null ? "" : str(ref, "ddusername"), "tjr", ref == null ? "" : str(ref, "nickName"), "uidcode", str(u, "yaoqingma"),
                "members", String.valueOf(team(id).stream().filter(m -> (int) m[1] == 1).count()), "friends_total", String.valueOf(team(id).size()),
                "total_money", Math.round(spentOf(id, 0, all, 0) * 100));
    }

    private JsonObject teamList(Req r) {
        int daishu = r.i("daishu", 0);
        List<JsonObject> rows = team(r.me().get("id").getAsString()).stream().filter(m -> daishu == 0 || (daishu == 1 ? (int) m[1] == 1 : (int) m[1] >= 2))
                .map(m -> teamRow((JsonObject) m[0], (int) m[1])).collect(Collectors.toList());
        String field = r.s("orderby").replaceFirst("^.*\\.", "");
        // start/end: a range of the sorted field as shown (total_money in yuan)
        rows.removeIf(x -> { double v = dbl(x, field) / (field.equals("total_money") ? 100 : 1);
            return v < r.d("start", Double.NEGATIVE_INFINITY) || v > r.d("end", Double.POSITIVE_INFINITY); });
        if (!field.isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparing(x -> { try { return Double.parseDouble(str(x, field)); } catch (NumberFormatException e) { return 0.0; } });
            Comparator<JsonObject> byText = Comparator.comparing(x -> str(x, field));
            boolean numeric = rows.stream().allMatch(x -> str(x, field).matches("-?[\\d.]+"));
            Comparator<JsonObject> cmp = numeric ? c : byText;
            rows.sort(r.s("sortby").equals("asc") ? cmp : cmp.reversed());
        }
        int page = r.i("page", 1), size = r.i("limit", 10);
        return ok(r, o("haoyou", o("total", rows.size(), "path", r.base + r.path, "to", Math.min(page * size, rows.size()), "data", page(rows, page, size))));
    }

    private JsonObject subordinates(Req r) {
        List<Object[]> team = team(r.me().get("id").getAsString());
        int page = r.i("page", 1), size = r.i("limit", 10);
        JsonObject data = new JsonObject();
        // "q" (all fields) fills one group per field; a search in one field ("ddusername", "webname" or "uidcode") fills haoyou
        String typed = r.p.containsKey("ddusername") ? "ddusername" : r.p.containsKey("webname") ? "webname" : r.p.containsKey("uidcode") ? "uidcode" : "";
        for (String f : new String[]{"haoyou", "uidcode", "webname", "ddusername"}) {
            String field = f.equals("haoyou") ? typed : f, q = f.equals("haoyou") ? r.s(typed) : r.s("q");
            List<JsonObject> rows = team.stream().map(m -> teamRow((JsonObject) m[0], (int) m[1])).filter(x -> !q.isEmpty() && !field.isEmpty()
                    && (field.equals("ddusername") ? str(userById(str(x, "id")), "ddusername") : str(x, field)).contains(q)).collect(Collectors.toList());
            data.add(f, o("total", rows.size(), "path", r.base + r.path, "data", page(rows, page, size)));
        }
        return ok(r, data);
    }

    private JsonObject teamMemberInfo(JsonObject u, int depth) {
        String id = str(u, "id");
        List<Object[]> sub = team(id);
        long direct = sub.stream().filter(m -> (int) m[1] == 1).count();
        return o("uid", id, "nick_name", str(u, "nickName"), "mobile", mask(str(u, "mobile")), "img", "https://www.coupon-app.example/avatar/" + id + ".png",
                "type", depth == 1 ? 0 : 1, "role_type", num(u, "user_grade"), "role_img", "https://www.coupon-app.example/grade/" + str(u, "user_grade") + ".png",
                "register_time", time(t(u)), "last_login_time", str(u, "lastlogintime"), "total_member", String.valueOf(sub.size()),
                "direct_member", String.valueOf(direct), "indirect_member", String.valueOf(sub.size() - direct),
                "this_month_shopping_count", String.valueOf(ordersOf(id, monthStart(0), Long.MAX_VALUE, 0)),
                "last_month_shopping_count", String.valueOf(ordersOf(id, monthStart(-1), monthStart(0), 0)),
                "this_month_new_member", String.valueOf(sub.stream().filter(m -> t((JsonObject) m[0]) >= monthStart(0)).count()),
                "last_month_new_member", String.valueOf(sub.stream().filter(m -> t((JsonObject) m[0]) >= monthStart(-1) && t((JsonObject) m[0]) < monthStart(0)).count()));
    }

    private JsonObject teamSummary(Req r) {
        JsonObject me = r.me(), ref = userById(str(me, "_tjr"));
        List<Object[]> team = team(str(me, "id"));
        JsonArray sub = new JsonArray();
        for (Map.Entry<String, JsonElement> grade : seed.getAsJsonObject("grades").entrySet()) {
            List<Object[]> members = team.stream().filter(m -> str((JsonObject) m[0], "user_grade").equals(grade.getKey())).collect(Collectors.toList());
            if (members.isEmpty()) continue;
            long direct = members.stream().filter(m -> (int) m[1] == 1).count();
            sub.add(o("team_name", grade.getValue().getAsString(), "role_type", Integer.parseInt(grade.getKey()),
                    "role_img", "https://www.coupon-app.example/grade/" + grade.getKey() + ".png", "total_member", String.valueOf(members.size()),
                    "direct_member", String.valueOf(direct), "indirect_member", String.valueOf(members.size() - direct),
                    "this_month_new_member", String.valueOf(members.stream().filter(m -> t((JsonObject) m[0]) >= monthStart(0)).count()),
                    "last_month_new_member", String.valueOf(members.stream().filter(m -> t((JsonObject) m[0]) >= monthStart(-1) && t((JsonObject) m[0]) < monthStart(0)).count())));
        }
        return ok(r, o("recommend_img", ref == null ? "" : "https://www.coupon-app.example/avatar/" + str(ref, "id") + ".png",
                "recommend_nickname", ref == null ? "" : str(ref, "nickName"), "recommend_mobile", ref == null ? "" : mask(str(ref, "mobile")), "sub_info", sub));
    }

    /** MemberUserInfo.DataBean: this month's figures, "_1" last month, "_2" the month before; money in fen. */
    private JsonObject memberInfo(Req r, JsonObject u) {
        String id = str(u, "id");
        JsonObject ref = userById(str(u, "_tjr"));
        JsonObject d = o("uid", id, "ddusername", mask(str(u, "ddusername")), "jg_username", str(u, "ddusername"), "qq", str(u, "qq"),
                "regtime", time(t(u)), "lastlogintime", str(u, "lastlogintime"), "tuijianren", ref == null ? "" : str(ref, "nickName"),
                "loudou_day", "0", "wallet_leave_jifenbao", "0", "totaltimes", String.valueOf(ordersOf(id, 0, Long.MAX_VALUE, 1)),
                "totalshoptimes", String.valueOf(ordersOf(id, 0, Long.MAX_VALUE, 0)), "jd_totaltimes", String.valueOf(ordersOf(id, 0, Long.MAX_VALUE, 2)),
                "pdd_totaltimes", String.valueOf(ordersOf(id, 0, Long.MAX_VALUE, 3)),
                "zigou_30", String.valueOf(ordersOf(id, dayStart(-30), Long.MAX_VALUE, 0)),
                "tjr_30", String.valueOf(team(id).stream().filter(m -> (int) m[1] == 1 && t((JsonObject) m[0]) >= dayStart(-30)).count()));
        long[][] windows = {{monthStart(0), Long.MAX_VALUE}, {monthStart(-1), monthStart(0)}, {monthStart(-2), monthStart(-1)}};
        for (int w = 0; w < 3; w++) {
            long from = windows[w][0], to = windows[w][1];
            String suffix = w == 0 ? "" : "_" + w;
            List<Object[]> sub = team(id).stream().filter(m -> t((JsonObject) m[0]) >= from && t((JsonObject) m[0]) < to).collect(Collectors.toList());
            d.addProperty("friends" + suffix, String.valueOf(sub.stream().filter(m -> (int) m[1] == 1).count()));
            d.addProperty("members" + suffix, String.valueOf(sub.size()));
            d.addProperty("friends_total" + suffix, String.valueOf(sub.stream().filter(m -> (int) m[1] == 1).count()));
            d.addProperty("members_total" + suffix, String.valueOf(sub.size()));
            d.addProperty("times" + suffix, String.valueOf(ordersOf(id, from, to, 1)));
            d.addProperty("shoppingtimes" + suffix, String.valueOf(ordersOf(id, from, to, 0)));
            d.addProperty("jd_times" + suffix, String.valueOf(ordersOf(id, from, to, 2)));
            d.addProperty("pdd_times" + suffix, String.valueOf(ordersOf(id, from, to, 3)));
            d.addProperty("total_money" + suffix, Math.round(spentOf(id, from, to, 1) * 100));
            d.addProperty("jd_money" + suffix, Math.round(spentOf(id, from, to, 2) * 100));
            d.addProperty("pdd_money" + suffix, Math.round(spentOf(id, from, to, 3) * 100));
            d.addProperty("sharebonuses" + suffix, money(sum(income(r.uid()), from, to, x -> !x[2].equals("self") && str((JsonObject) x[5], "uid").equals(id))));
        }
        return d;
    }

    // ---- messages ----

    /** category is the app's message type: 2 the income tab, 0 the system tab; 5 are the Me tab's notices. */
    private void message(String uid, int category, String title, String content) {
        messages.add(o("msgid", "m" + (messages.size() + 1) + "_" + (serial++), "uid", uid, "category", category, "title", title,
                "content", content, "operation", 0, "_t", System.currentTimeMillis()));
    }

    private boolean visible(JsonObject m, String uid) {
        return (str(m, "uid").isEmpty() || str(m, "uid").equals(uid)) && !has(m, "_deleted", uid);
    }

    private JsonObject messageView(JsonObject m, String uid) {
        JsonObject g = m.has("data_id") ? first(goods, x -> str(x, "data_id").equals(str(m, "data_id"))) : null;
        JsonObject v = o("msgid", str(m, "msgid"), "title", str(m, "title"), "content", str(m, "content"), "addtime", time(t(m)),
                "see", has(m, "_read", uid) ? 1 : 0, "operation", num(m, "operation"), "url", str(m, "url"), "data", "", "data_id", str(m, "data_id"),
                "des", str(m, "des"), "img", g == null ? "" : image(g, 1), "laiyuan_type", g == null ? 0 : num(g, "item_source"),
                "price_jian", dbl(g, "coupon_price"), "discount_price", dbl(g, "price"), "quanhoujia", g == null ? 0 : useCouponPrice(g),
                "fanli_je", g == null ? 0 : commission(g, new Req()), "sell", g == null ? 0 : num(g, "sale_volume"), "nick", str(g, "shop_name"),
                "goods_title", str(g, "title"), "ddusername", "", "xj_uid", "", "xj_username", "", "jg_username", "");
        return v;
    }

    private JsonObject informs(Req r) {
        String me = r.me().get("id").getAsString(), type = r.s("type");
        Predicate<JsonObject> mine = m -> visible(m, me) && (num(m, "category") == 0 || num(m, "category") == 2);
        String del = "";
        if (type.equals("4")) {
            String ids = r.s("delId");
            int before = (int) messages.stream().filter(mine).count();
            for (JsonObject m : messages) {
                if (!mine.test(m)) continue;
                if (ids.equals("del_" + num(m, "category")) || Arrays.asList(ids.split(",")).contains(str(m, "msgid"))) mark(m, "_deleted", me);
            }
            del = "已删除" + (before - messages.stream().filter(mine).count()) + "条消息";
        }
        List<JsonObject> list = messages.stream().filter(mine).filter(m -> (type.equals("2") || type.equals("0")) && num(m, "category") == Integer.parseInt(type))
                .sorted(newest()).collect(Collectors.toList());
        List<JsonObject> shown = page(list, r.i("page", 1), r.i("pageSize", 10));
        List<JsonObject> items = shown.stream().map(m -> messageView(m, me)).collect(Collectors.toList());
        for (JsonObject m : shown) mark(m, "_read", me);
        long unread = messages.stream().filter(mine).filter(m -> !has(m, "_read", me)).count();
        return ok(r, o("tao_fanli", ifSee(), "if_see", String.valueOf(ifSee()), "tot", unread, "total", list.size(), "del", del, "items", items));
    }

    private void mark(JsonObject m, String set, String uid) {
        if (!m.has(set)) m.add(set, new JsonArray());
        if (!has(m, set, uid)) m.getAsJsonArray(set).add(uid);
    }

    // ---- small helpers ----

    private JsonObject userById(String id) { return id == null || id.isEmpty() ? null : first(users, u -> str(u, "id").equals(id)); }

    private JsonObject byMobile(String mobile) { return mobile.isEmpty() ? null : first(users, u -> str(u, "mobile").equals(mobile)); }

    private JsonObject byWeb(String web, String id) { return id.isEmpty() ? null : first(users, u -> str(u, webKey(web)).equals(id)); }

    private static String webKey(String web) { return web.equals("qq") ? "_qq" : "_wechat"; }

    private double rate(String name) { return dbl(seed.getAsJsonObject("rates"), name); }

    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A Laravel-style paginator around one page of rows. */
    private JsonObject paginator(Req r, List<JsonObject> list, int page, int size, Function<JsonObject, JsonObject> view) {
        int last = Math.max(1, (list.size() + size - 1) / size);
        String path = r.base + r.path;
        List<JsonObject> rows = page(list, page, size);
        return o("current_page", page, "data", rows.stream().map(view).collect(Collectors.toList()), "first_page_url", path + "?page=1",
                "from", rows.isEmpty() ? 0 : (page - 1) * size + 1, "last_page", last, "last_page_url", path + "?page=" + last,
                "next_page_url", page < last ? path + "?page=" + (page + 1) : null, "path", path, "per_page", String.valueOf(size),
                "prev_page_url", page > 1 ? path + "?page=" + (page - 1) : null, "to", (page - 1) * size + rows.size(), "total", list.size());
    }

    static Comparator<JsonObject> newest() { return (a, b) -> Long.compare(t(b), t(a)); }

    static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        if (o == null || !o.has(arrayKey)) return false;
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) { return (int) Math.min(Integer.MAX_VALUE, numL(o, k)); }

    static long numL(JsonObject o, String k) {
        try { return (long) Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static long t(JsonObject o) { return numL(o, "_t"); }

    static double dbl(JsonObject o, String k) {
        try { return Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static String mask(String s) {
        if (s.isEmpty() || s.equals("0")) return s;
        if (s.length() >= 7) return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
        return s.charAt(0) + "***" + (s.length() > 1 ? s.substring(s.length() - 1) : "");
    }

    /** Whether a time falls in a "yyyy-MM" or "yyyy-MM-dd" filter (parts may lack leading zeros; "" = any). */
    static boolean dateMatches(long ms, String filter) {
        if (filter.isEmpty()) return true;
        String[] parts = filter.split("-");
        StringBuilder norm = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) norm.append('-').append(parts[i].length() == 1 ? "0" + parts[i] : parts[i]);
        return time(ms).startsWith(norm.toString());
    }

    static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, offset);
        return c.getTimeInMillis();
    }

    static long monthStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c.getTimeInMillis();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parseInt(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }

    /** Builds a JsonObject from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], js(kv[i + 1]));
        return o;
    }

    static JsonElement js(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(js(x));
            return a;
        }
        return new Gson().toJsonTree(v);
    }
}
