/*
 * STAND-IN for the app's backend API server (the service behind RetroClass's base URL, every
 * endpoint of remote/ApiService.kt) and for the bank payment gateway its payment_url points to.
 * It is not the real service: it answers from stubs/server/seed.json plus in-memory state that the
 * calls change. The SMS that carries the login code is stood in for by a console line
 * ("OTP for <mobile>: <code>") and by lastCode(mobile) for in-process tests.
 *
 * Run alone:  java ... money.minimum.payment.stub.StubServer [port]   (default 8080, 0 = any free port)
 * In tests:   StubServer s = StubServer.start(0); s.baseUrl(); ... s.stop();
 * The seed is read from stubs/server/seed.json relative to the working directory (or its parents),
 * or from the file named by the system property stub.seed.
 */
package money.minimum.payment.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StubServer {

    static final long OTP_TTL_MS = 120_000;
    static final int PAGE = 15;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** An HTTP error answered as {"meta":{"message":...}} (plus meta.errors when given). */
    static class Fail extends RuntimeException {
        final int code; final JsonObject errors;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, JsonObject errors) { super(msg); this.code = code; this.errors = errors; }
    }

    static class User {
        int id; String mobile, invitationCode; Integer inviterId; int cash; int earned;
        String fullName, nationalCode, email, address, birthDate; int gender = 1;
        byte[] avatar; String avatarType; int avatarVersion;
        int walletKey; String walletName, walletPassword; int defaultAmount; long balance;
        String fcmToken;
        boolean followedInstagram;
        final Set<Integer> bookmarks = new HashSet<>(), couponBookmarks = new HashSet<>(), medals = new HashSet<>();
        final Map<Integer, Integer> votes = new HashMap<>(); // vote group id -> in_vote id
        final List<JsonObject> pointTx = new ArrayList<>(), walletTx = new ArrayList<>(), cards = new ArrayList<>();
        final List<JsonObject> support = new ArrayList<>();
    }

    static class Serial {
        int id, userId, couponId; String code; LocalDateTime paid; LocalDate expire; int newBalance;
    }

    static class Payment {
        int id, userId, payType; Integer couponId, serialId; long amount; String state = "pending";
    }

    private HttpServer http;
    private String base;
    private final long started = System.currentTimeMillis();
    private JsonObject seed;
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), companies = new LinkedHashMap<>(),
            products = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), teams = new HashMap<>();
    private final Map<Integer, Integer> couponProduct = new HashMap<>();
    private final Map<Integer, int[]> votesCount = new HashMap<>(); // in_vote id -> {votes}
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>(); // mobile -> {code, expiresAtMillis}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>(); // mobile -> the SMS Retriever message with the app's hash
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Map<Integer, Serial> serials = new LinkedHashMap<>();
    private final Map<Integer, Payment> payments = new HashMap<>();
    private final List<JsonObject> adRequests = new ArrayList<>();
    private final List<String> requests = new ArrayList<>(); // "METHOD path" of every request, in order
    private final Set<String> drops = new HashSet<>();
    private int nextUser = 100, nextSerial = 5001, nextPayment = 1, nextCard = 1, nextMsg = 1, nextWalletKey = 20000001;
    private int newVersion; private boolean force; private String changeInfo;

    // ------------------------------------------------------------------ lifecycle

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on " + s.baseUrl());
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        try { s.load(); } catch (IOException | RuntimeException e) { s.http.stop(0); throw e; }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:<port>/", the value the app's base URL takes. */
    public String baseUrl() { return base; }

    /** The last OTP code sent to this mobile (what the user would read in the SMS), or null. */
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }

    /** The last login SMS to this mobile as SMS Retriever delivers it: "<#> ...", the code, the app hash that sendotp carried. */
    public synchronized String lastSms(String mobile) { return lastSms.get(mobile); }

    /** How many requests of this method and path (without the query) the stand-in has had. */
    public synchronized int requests(String method, String path) { return Collections.frequency(requests, method + " " + path); }

    /** Changes what appsetting/checkupdate answers (the seed says 149, not forced). */
    public synchronized void setVersion(int newVersion, boolean force) { this.newVersion = newVersion; this.force = force; }

    /** The next request to this path (without the query) loses its connection with no answer, as a network failure does. */
    public synchronized void dropNext(String path) { drops.add(path); }

    // ------------------------------------------------------------------ seed

    private void load() throws IOException {
        Path p = System.getProperty("stub.seed") != null ? Paths.get(System.getProperty("stub.seed")) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); p == null && dir != null; dir = dir.getParent())
            if (Files.exists(dir.resolve("stubs/server/seed.json"))) p = dir.resolve("stubs/server/seed.json");
        if (p == null) throw new IOException("stubs/server/seed.json not found");
        seed = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        JsonObject v = seed.getAsJsonObject("version");
        newVersion = v.get("new_version").getAsInt(); force = v.get("is_force").getAsBoolean(); changeInfo = v.get("change_info").getAsString();
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("teams")) teams.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.put(id(e), e.getAsJsonObject());
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("coupons")) { coupons.put(id(c), c.getAsJsonObject()); couponProduct.put(id(c), id(e)); }
        }
        for (JsonElement g : seed.getAsJsonArray("vote_groups"))
            for (JsonElement iv : g.getAsJsonObject().getAsJsonArray("in_vote")) votesCount.put(id(iv), new int[]{iv.getAsJsonObject().get("votes").getAsInt()});
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject(); User u = new User();
            u.id = id(j); u.mobile = str(j, "mobile"); u.fullName = str(j, "full_name"); u.invitationCode = str(j, "invitation_code");
            u.walletKey = j.get("wallet_key").getAsInt(); u.walletName = str(j, "wallet_name"); u.defaultAmount = j.get("default_amount").getAsInt();
            u.balance = j.get("balance").getAsLong(); u.cash = j.get("cash").getAsInt(); u.birthDate = newUser().get("birth_date").getAsString();
            users.put(u.id, u);
        }
    }

    private JsonObject newUser() { return seed.getAsJsonObject("new_user"); }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200; JsonElement out; String location = null; byte[] raw = null; String rawType = null;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody()).readAllBytes();
            String m = ex.getRequestMethod();
            synchronized (this) {
                if (drops.remove(path)) { ex.close(); return; }
                requests.add(m + " " + path);
                if (path.startsWith("img/")) { raw = PNG; rawType = "image/png"; out = null; }
                else if (path.startsWith("avatar/")) {
                    User u = users.get(num(path.substring(7)));
                    if (u == null || u.avatar == null) throw new Fail(404, "تصویر یافت نشد");
                    raw = u.avatar; rawType = u.avatarType; out = null;
                } else if (m.equals("GET") && path.startsWith("gateway/")) {
                    location = gateway(num(path.substring(8)), "1".equals(q.get("cancel"))); code = 302; out = null;
                } else out = route(m, path, q, body, ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Fail f) {
            code = f.code;
            JsonObject meta = o("message", f.getMessage(), "status", false);
            if (f.errors != null) meta.add("errors", f.errors);
            out = o("meta", meta);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500; out = o("meta", o("message", "خطای سرور: " + e, "status", false));
        }
        if (location != null) ex.getResponseHeaders().set("Location", location);
        byte[] bytes = raw != null ? raw : out != null ? GSON.toJson(out).getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", raw != null ? (rawType != null ? rawType : "application/octet-stream") : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private String[] g; // groups of the last match

    private boolean at(String method, String m, String regex, String path) {
        if (!method.equals(m)) return false;
        Matcher mt = Pattern.compile(regex).matcher(path);
        if (!mt.matches()) return false;
        g = new String[mt.groupCount() + 1];
        for (int i = 0; i <= mt.groupCount(); i++) g[i] = mt.group(i);
        return true;
    }

    // ------------------------------------------------------------------ routes

    private JsonElement route(String m, String path, Map<String, String> q, byte[] raw, String auth, String ctype) {
        Integer page = q.containsKey("page") ? num(q.get("page")) : null;
        if (at("POST", m, "auth/sendotp", path)) return sendOtp(json(raw));
        if (at("POST", m, "auth/otpconfirm", path)) return confirmOtp(json(raw));
        // The app asks for the version before anyone is logged in (with an empty Authorization), so it is open.
        if (at("GET", m, "appsetting/checkupdate", path)) {
            long vc = q.containsKey("version_code") ? Long.parseLong(q.get("version_code")) : 0;
            return ok(o("new_version", newVersion, "is_force", force && vc < newVersion, "change_info", changeInfo));
        }
        Integer uid = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (uid == null) throw new Fail(401, "لطفا دوباره وارد شوید");
        User u = users.get(uid);

        if (at("POST", m, "auth/checkwithfcm", path)) return checkWithFcm(u, json(raw));
        if (at("POST", m, "auth/inviter", path)) return inviter(u, json(raw));
        if (at("POST", m, "user/info", path))
            return ctype != null && ctype.startsWith("multipart/") ? avatar(u, raw, ctype) : updateProfile(u, json(raw));
        if (at("POST", m, "user/followinstagram", path)) { u.followedInstagram = true; award(u, "instagram_follow"); return ok(null); }

        if (at("GET", m, "slide/list", path)) return ok(seed.getAsJsonArray("slides"));
        if (at("GET", m, "adver/indexlist", path)) {
            JsonObject d = new JsonObject(); String[] slot = {"top", "middle", "bottom"};
            for (JsonElement e : seed.getAsJsonArray("adverts")) {
                JsonObject a = e.getAsJsonObject(); String s = slot[a.get("adver_position").getAsInt()];
                if (a.get("is_active").getAsInt() == 1 && !d.has(s)) d.add(s, a);
            }
            return ok(d);
        }
        if (at("GET", m, "category/list/(\\d+)", path)) return paged(new ArrayList<>(categories.values()), num(g[1]), page);
        if (at("GET", m, "category/(\\d+)/product/list/(\\d+)", path)) {
            if (!categories.containsKey(num(g[1]))) throw new Fail(404, "دسته بندی یافت نشد");
            int cat = num(g[1]);
            return paged(productsWhere(u, p -> p.get("category_id").getAsInt() == cat), num(g[2]), page);
        }
        if (at("GET", m, "category/(\\d+)/product/random/(\\d+)", path)) {
            int cat = num(g[1]), pid = num(g[2]);
            List<JsonElement> l = productsWhere(u, p -> p.get("category_id").getAsInt() == cat && id(p) != pid);
            Collections.shuffle(l, RND);
            return ok(arr(l));
        }
        if (at("GET", m, "product/listcanpay/(\\d+)", path))
            return paged(productsWhere(u, p -> firstCoupon(p).get("price").getAsInt() <= u.cash), num(g[1]), page);
        if (at("GET", m, "product/listscored/(\\d+)", path)) return paged(productsWhere(u, p -> p.get("scored").getAsBoolean()), num(g[1]), page);
        if (at("GET", m, "product/listelected/(\\d+)", path)) return paged(productsWhere(u, p -> p.get("elected").getAsBoolean()), num(g[1]), page);
        if (at("GET", m, "amazingdiscount/productlist/(\\d+)", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("amazing")) {
                int left = remaining(e.getAsJsonObject().get("remaining").getAsInt());
                if (left <= 0) continue;
                JsonObject p = product(u, products.get(e.getAsJsonObject().get("product_id").getAsInt()));
                p.addProperty("remaining", left);
                l.add(p);
            }
            if (l.isEmpty()) throw new Fail(404, "تخفیف شگفت انگیزی وجود ندارد");
            return paged(l, num(g[1]), page);
        }
        if (at("GET", m, "company/listindex", path)) {
            JsonArray top = new JsonArray(), bottom = new JsonArray();
            for (JsonObject c : companies.values()) ("top".equals(str(c, "index")) ? top : bottom).add(company(c));
            return ok(o("top", top, "bottom", bottom));
        }
        if (at("GET", m, "company/list/(\\d+)", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject c : companies.values()) l.add(company(c));
            return paged(l, num(g[1]), page);
        }
        if (at("GET", m, "company/(\\d+)", path)) return ok(company(companyOr404(num(g[1]))));
        if (at("GET", m, "companycontact/show/(\\d+)", path)) return ok(companyOr404(num(g[1])).getAsJsonObject("contact"));
        if (at("GET", m, "companyinfo/show/company/(\\d+)", path)) {
            JsonObject c = companyOr404(num(g[1])), info = c.getAsJsonObject("info").deepCopy();
            info.addProperty("company_id", id(c)); info.addProperty("company_name", str(c, "name"));
            return ok(info);
        }
        if (at("GET", m, "product/company/(\\d+)/activelist/(\\d+)", path)) {
            int co = num(g[1]);
            return paged(productsWhere(u, p -> p.get("company_id").getAsInt() == co), num(g[2]), page);
        }
        if (at("GET", m, "product/(\\d+)/company/(\\d+)", path)) {
            int pid = num(g[1]), co = num(g[2]);
            return ok(arr(productsWhere(u, p -> p.get("company_id").getAsInt() == co && id(p) != pid)));
        }
        if (at("GET", m, "product/(\\d+)", path)) return ok(product(u, productOr404(num(g[1]))));
        if (at("GET", m, "product/(\\d+)/couponlist/(\\d+)", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement c : productOr404(num(g[1])).getAsJsonArray("coupons")) l.add(coupon(u, c.getAsJsonObject()));
            return paged(l, num(g[2]), page);
        }
        if (at("GET", m, "company/(\\d+)/coupon/(\\d+)", path)) {
            JsonObject c = couponOr404(num(g[2]));
            if (products.get(couponProduct.get(id(c))).get("company_id").getAsInt() != num(g[1])) throw new Fail(404, "کوپن یافت نشد");
            return ok(coupon(u, c));
        }
        if (at("POST", m, "product/(bookmark|unbookmark)", path)) {
            int pid = productOr404(intField(json(raw), "product_id")).get("id").getAsInt();
            if (g[1].equals("bookmark")) u.bookmarks.add(pid); else u.bookmarks.remove(pid);
            return ok(null);
        }
        if (at("GET", m, "bookmark/product/list", path)) return paged(productsWhere(u, p -> u.bookmarks.contains(id(p))), PAGE, page);
        if (at("POST", m, "coupon/(bookmark|unbookmark)", path)) {
            int cid = id(couponOr404(intField(json(raw), "coupon_id")));
            if (g[1].equals("bookmark")) u.couponBookmarks.add(cid); else u.couponBookmarks.remove(cid);
            return ok(null);
        }
        if (at("GET", m, "serial/lastsecond/(\\d+)", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("last_second")) {
                JsonObject s = e.getAsJsonObject();
                int left = remaining(s.get("remaining_time").getAsInt());
                if (left <= 0) continue;
                l.add(o("coupon", coupon(u, couponOr404(s.get("coupon_id").getAsInt())), "remaining_time", left,
                        "remaining_percent", (int) (left * 100L / s.get("total_time").getAsInt())));
            }
            return paged(l, num(g[1]), page);
        }

        if (at("GET", m, "acceptor/list", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("acceptors")) l.add(acceptor(e.getAsJsonObject()));
            return paged(l, PAGE, page);
        }
        if (at("GET", m, "acceptor/(\\d+)", path)) {
            for (JsonElement e : seed.getAsJsonArray("acceptors")) if (id(e) == num(g[1])) return ok(acceptor(e.getAsJsonObject()));
            throw new Fail(404, "پذیرنده یافت نشد");
        }
        if (at("GET", m, "jeton/list", path)) return paged(list(seed.getAsJsonArray("jetons")), PAGE, page);
        if (at("GET", m, "notification/mylist", path)) return paged(list(seed.getAsJsonArray("notifications")), PAGE, page);

        // game
        if (at("GET", m, "gamemedal/levelmedal", path)) {
            JsonArray a = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("medals")) {
                JsonObject md = e.getAsJsonObject().deepCopy();
                md.addProperty("is_passed", u.medals.contains(id(md)) ? 1 : 0);
                a.add(md);
            }
            return ok(a);
        }
        if (at("GET", m, "gamelevel/mylevel", path)) {
            JsonObject lv = levelOf(u.earned), next = null;
            for (JsonElement e : seed.getAsJsonArray("levels")) if (next == null && e.getAsJsonObject().get("min_score").getAsInt() > u.earned) next = e.getAsJsonObject();
            int min = lv.get("min_score").getAsInt();
            int pct = next == null ? 100 : (int) ((u.earned - min) * 100L / (next.get("min_score").getAsInt() - min));
            return ok(o("id", id(lv), "title", str(lv, "title"), "logo_address", str(lv, "logo_address"), "banner_address", str(lv, "banner_address"),
                    "color", str(lv, "color"), "is_active", true, "level", lv.get("level").getAsInt(), "score", u.earned, "percent_complete", pct));
        }
        if (at("GET", m, "gamelevel/leader", path)) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("leaders")) {
                JsonObject j = e.getAsJsonObject().deepCopy();
                j.addProperty("level", levelOf(j.get("score").getAsInt()).get("level").getAsInt()); j.addProperty("is_me", false);
                l.add(j);
            }
            for (User x : users.values()) if (x.earned > 0 || x == u) l.add(leader(x, x == u));
            l.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(10, l.size()); i++) a.add(l.get(i));
            a.add(leader(u, true)); // the last entry is always the current user's own row
            return ok(a);
        }
        if (at("GET", m, "levellogo/list/(\\d+)", path)) {
            int lvl = levelOf(u.earned).get("level").getAsInt();
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("level_logos")) {
                JsonObject j = e.getAsJsonObject();
                l.add(o("id", id(j), "enable_logo_address", str(j, "enable_logo_address"), "disable_logo_address", str(j, "disable_logo_address"),
                        "is_passed", j.get("level").getAsInt() <= lvl));
            }
            return paged(l, num(g[1]), page);
        }

        // zojino
        if (at("GET", m, "zojino/votegroup/list", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("vote_groups")) l.add(voteGroup(u, e.getAsJsonObject()));
            return paged(l, PAGE, page);
        }
        if (at("POST", m, "zojino/votegroup/new", path)) return vote(u, intField(json(raw), "in_vote_id"));
        if (at("GET", m, "zojino/(five|sixteen|seven|nine)winner", path)) {
            JsonArray a = new JsonArray();
            for (JsonElement e : seed.getAsJsonObject("winners").getAsJsonArray(g[1])) {
                JsonArray w = e.getAsJsonArray(); JsonObject t = teams.get(w.get(0).getAsInt());
                JsonObject j = o("id", id(t), "logo_address", str(t, "logo_address"), "group_name", str(t, "group_name"),
                        "score", w.get(1).getAsInt(), "item_color", str(t, "item_color"), "info", str(t, "info"));
                if (g[1].equals("seven")) { j.addProperty("banner_address", str(t, "logo_address")); j.addProperty("show_time", w.get(2).getAsString()); }
                if (g[1].equals("five") || g[1].equals("nine")) j.addProperty("is_active", a.size() == 0 ? 1 : 0);
                a.add(j);
            }
            return ok(a);
        }

        // wallet, cards, purchases
        if (at("GET", m, "wallet/info", path))
            return ok(o("user_name", userName(u), "wallet_name", u.walletName, "wallet_key", u.walletKey, "default_amount", u.defaultAmount, "balance", (int) u.balance));
        if (at("PUT", m, "wallet", path)) {
            JsonObject b = json(raw);
            String pw = str(b, "password");
            if (pw != null && !pw.isEmpty()) {
                if (!pw.equals(str(b, "password_confirmation"))) throw new Fail(422, "رمز دوم و تکرار آن یکسان نیستند");
                u.walletPassword = pw;
            }
            if (str(b, "wallet_name") != null) u.walletName = str(b, "wallet_name");
            if (b.has("default_amount") && !b.get("default_amount").isJsonNull()) {
                long d = b.get("default_amount").getAsLong();
                if (d < 0) throw new Fail(422, "مبلغ پیش فرض نامعتبر است");
                u.defaultAmount = (int) d;
            }
            return ok(null);
        }
        if (at("GET", m, "wallettransaction/list", path)) return paged(reversed(u.walletTx), PAGE, page);
        if (at("GET", m, "transaction/mylist", path)) return paged(reversed(u.pointTx), PAGE, page);
        if (at("POST", m, "wallet/requestsend", path)) {
            User r = walletOr404(str(json(raw), "wallet_key"));
            if (r == u) throw new Fail(422, "انتقال به کیف پول خودتان ممکن نیست");
            return ok(o("wallet_name", r.walletName, "wallet_key", String.valueOf(r.walletKey), "need_password", u.walletPassword != null,
                    "default_amount", r.defaultAmount, "lock_amount", r.defaultAmount > 0));
        }
        if (at("POST", m, "wallet/confirmsend", path)) {
            JsonObject b = json(raw);
            User r = walletOr404(str(b, "wallet_key"));
            long amount = b.has("amount") && !b.get("amount").isJsonNull() ? b.get("amount").getAsLong() : 0;
            if (r == u) throw new Fail(422, "انتقال به کیف پول خودتان ممکن نیست");
            if (amount <= 0) throw new Fail(422, "مبلغ نامعتبر است");
            if (r.defaultAmount > 0 && amount != r.defaultAmount) throw new Fail(422, "مبلغ باید " + r.defaultAmount + " ریال باشد");
            if (u.walletPassword != null && !u.walletPassword.equals(str(b, "password"))) throw new Fail(422, "رمز دوم اشتباه است");
            if (amount > u.balance) throw new Fail(422, "موجودی کیف پول کافی نیست");
            u.balance -= amount; r.balance += amount;
            u.walletTx.add(o("type_id", 3, "type_name", "انتقال به " + r.walletName, "amount", amount));
            r.walletTx.add(o("type_id", 0, "type_name", "دریافت از " + u.walletName, "amount", amount));
            return ok(null);
        }
        if (at("POST", m, "wallet/(chargewallet|samin)", path)) {
            long amount = json(raw).has("amount") ? json(raw).get("amount").getAsLong() : 0;
            if (amount <= 0) throw new Fail(422, "مبلغ نامعتبر است");
            return pay(u, g[1].equals("samin") ? 0 : 1, null, amount);
        }
        if (at("POST", m, "payment/pay", path)) {
            JsonObject c = couponOr404(intField(json(raw), "coupon_id"));
            long rial = Long.parseLong(str(c, "rial_price"));
            if (rial <= 0) throw new Fail(422, "این کوپن با درگاه بانکی قابل خرید نیست");
            return pay(u, 2, id(c), rial);
        }
        if (at("POST", m, "serial/buy", path)) {
            JsonObject c = couponOr404(intField(json(raw), "coupon_id"));
            int price = c.get("price").getAsInt();
            if (price > u.cash) throw new Fail(422, "امتیاز شما برای خرید این کوپن کافی نیست");
            u.cash -= price;
            u.pointTx.add(o("type", "spend", "amount", price, "information", "خرید کوپن", "coupon", str(c, "title"), "logo", companyLogo(c)));
            award(u, "buy_serial");
            Serial s = newSerial(u, c, u.cash);
            return ok(serialJson(s, u));
        }
        if (at("POST", m, "payment/paywithwallet", path)) {
            JsonObject c = couponOr404(intField(json(raw), "coupon_id"));
            int price = c.get("wallet_price").getAsInt();
            if (c.get("with_wallet").getAsInt() == 0 || price <= 0) throw new Fail(422, "این کوپن با کیف پول قابل خرید نیست");
            if (price > u.balance) throw new Fail(422, "موجودی کیف پول کافی نیست");
            u.balance -= price;
            Serial s = newSerial(u, c, (int) u.balance);
            u.walletTx.add(o("type_id", 4, "type_name", "خرید " + str(c, "title"), "amount", price));
            award(u, "buy_serial");
            return ok(serialJson(s, u));
        }
        if (at("POST", m, "serial/showbought", path)) {
            Serial s = serials.get(intField(json(raw), "serial_id"));
            if (s == null || s.userId != u.id) throw new Fail(404, "سریال یافت نشد");
            return ok(serialJson(s, u));
        }
        if (at("GET", m, "transaction/myboughtlist", path)) {
            List<JsonElement> l = new ArrayList<>();
            for (Serial s : serials.values()) if (s.userId == u.id) {
                JsonObject c = coupons.get(s.couponId), co = companyOf(c);
                l.add(0, o("serial_id", s.id, "company_link", str(co.getAsJsonObject("contact"), "web_address"),
                        "company_cafe_link", str(co.getAsJsonObject("contact"), "cafe_link"), "company_google_link", str(co.getAsJsonObject("contact"), "google_link"),
                        "company_logo", str(co, "logo"), "title", str(c, "title"), "expire_date", persian(s.expire), "serial", s.code,
                        "state", s.expire.isBefore(LocalDate.now()) ? 2 : 1));
            }
            return paged(l, PAGE, page);
        }
        if (at("GET", m, "bankcard/list(?:/(\\d+))?", path)) return paged(new ArrayList<>(u.cards), g[1] != null ? num(g[1]) : PAGE, page);
        if (at("POST", m, "bankcard", path)) {
            String n = digits(str(json(raw), "card_number"));
            if (n == null || !n.matches("\\d{16}")) throw new Fail(422, "شماره کارت باید ۱۶ رقم باشد");
            for (JsonObject c : u.cards) if (n.equals(str(c, "card_number"))) return ok(c); // a card already on the list is not added again
            JsonObject bank = null;
            for (JsonElement e : seed.getAsJsonArray("banks")) if (bank == null && n.startsWith(str(e.getAsJsonObject(), "prefix"))) bank = e.getAsJsonObject();
            JsonObject card = o("id", nextCard++, "card_number", n, "bank_name", str(bank, "bank_name"), "logo_address", str(bank, "logo_address"),
                    "cover_address", str(bank, "cover_address"), "color", str(bank, "color"), "score", 0, "card_info", null);
            u.cards.add(card);
            return ok(card);
        }
        if (at("POST", m, "bankcard/info", path)) {
            JsonObject b = json(raw);
            JsonObject card = null;
            for (JsonObject c : u.cards) if (str(c, "id").equals(digits(str(b, "card_id")))) card = c;
            if (card == null) throw new Fail(404, "کارت یافت نشد");
            String nc = digits(str(b, "national_code"));
            if (!validNationalCode(nc)) throw new Fail(422, "کد ملی معتبر نیست", o("national_code", arr1("کد ملی معتبر نیست")));
            card.add("card_info", o("national_code", nc, "name", str(b, "name"), "family", str(b, "family")));
            return ok(card);
        }

        // support, ads
        if (at("POST", m, "support", path)) {
            String msg = str(json(raw), "message");
            if (msg == null || msg.isBlank()) throw new Fail(422, "متن پیام خالی است");
            JsonObject mine = o("id", nextMsg++, "is_me", true, "message", msg, "created_at", persianTime(LocalDateTime.now()));
            u.support.add(mine);
            u.support.add(o("id", nextMsg++, "is_me", false, "message", "پیام شما دریافت شد؛ به زودی پاسخ می دهیم.", "created_at", persianTime(LocalDateTime.now())));
            return ok(o("id", mine.get("id"), "message", msg, "created_at", mine.get("created_at")));
        }
        if (at("GET", m, "support/list/(\\d+)", path)) return paged(new ArrayList<>(u.support), num(g[1]), page);
        if (at("POST", m, "requestad", path)) {
            JsonObject b = json(raw);
            if (str(b, "fullname") == null || str(b, "fullname").isBlank() || str(b, "request_text") == null || str(b, "request_text").isBlank())
                throw new Fail(422, "نام و متن درخواست لازم است");
            b.addProperty("user_id", u.id);
            adRequests.add(b);
            return ok(null);
        }
        throw new Fail(404, "مسیر یافت نشد: " + m + " " + path);
    }

    // ------------------------------------------------------------------ auth

    private JsonElement sendOtp(JsonObject b) {
        String mobile = digits(str(b, "mobile"));
        if (mobile == null || !mobile.matches("09\\d{9}")) throw new Fail(422, "شماره موبایل معتبر نیست");
        String[] pending = otps.get(mobile);
        if (pending != null && Long.parseLong(pending[1]) > System.currentTimeMillis())
            throw new Fail(425, "کد قبلی هنوز معتبر است؛ لطفا کمی صبر کنید");
        String code = String.valueOf(10000 + RND.nextInt(90000));
        otps.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + OTP_TTL_MS)});
        lastCodes.put(mobile, code);
        lastSms.put(mobile, "<#> کد ورود شما:\n" + code + "\n" + str(b, "app_signaler"));
        System.out.println("OTP for " + mobile + ": " + code);
        return ok(null);
    }

    private JsonElement confirmOtp(JsonObject b) {
        String mobile = digits(str(b, "mobile")), code = digits(str(b, "code"));
        String[] pending = mobile == null ? null : otps.get(mobile);
        if (pending == null || Long.parseLong(pending[1]) < System.currentTimeMillis() || !pending[0].equals(code))
            throw new Fail(401, "کد وارد شده صحیح نیست");
        otps.remove(mobile);
        User u = null;
        for (User x : users.values()) if (x.mobile.equals(mobile)) u = x;
        if (u == null) {
            u = new User(); u.id = nextUser++; u.mobile = mobile;
            u.cash = newUser().get("cash").getAsInt(); u.balance = newUser().get("balance").getAsLong(); u.birthDate = newUser().get("birth_date").getAsString();
            u.walletKey = nextWalletKey++; u.walletName = "کیف پول " + mobile.substring(7);
            do u.invitationCode = String.valueOf(10000000 + RND.nextInt(90000000)); while (byInvitation(u.invitationCode) != null);
            users.put(u.id, u);
        }
        byte[] t = new byte[20]; RND.nextBytes(t);
        StringBuilder token = new StringBuilder();
        for (byte x : t) token.append(String.format("%02x", x));
        tokens.put(token.toString(), u.id);
        return ok(o("token", token.toString(), "show_invitation_code", u.inviterId == null));
    }

    private JsonElement checkWithFcm(User u, JsonObject b) {
        String device = str(b, "device_id");
        if (device != null) {
            Set<String> mobiles = devices.computeIfAbsent(device, k -> new HashSet<>());
            if (!mobiles.contains(u.mobile) && mobiles.size() >= 3) throw new Fail(400, "با یک دستگاه بیش از سه شماره نمی توان استفاده کرد");
            mobiles.add(u.mobile);
        }
        u.fcmToken = str(b, "fcm_token");
        return ok(o("id", u.id, "phone", u.mobile, "cash", u.cash, "invitation_code", u.invitationCode, "profile", profile(u)));
    }

    private JsonElement inviter(User u, JsonObject b) {
        User inv = byInvitation(digits(str(b, "invitation_code")));
        if (inv == null) throw new Fail(404, "کد معرف معتبر نیست");
        if (inv == u) throw new Fail(408, "خودتان نمی توانید معرف خودتان باشید");
        if (u.inviterId != null) throw new Fail(409, "کد معرف قبلا ثبت شده است");
        u.inviterId = inv.id;
        award(u, "invited");
        award(inv, "inviter");
        return ok(null);
    }

    private User byInvitation(String code) {
        for (User x : users.values()) if (x.invitationCode.equals(code)) return x;
        return null;
    }

    // ------------------------------------------------------------------ profile

    private JsonObject profile(User u) {
        return o("full_name", u.fullName, "national_code", u.nationalCode, "email", u.email, "postal_address", u.address,
                "birth_date", u.birthDate, "avatar_address", u.avatar == null ? null : base + "avatar/" + u.id + "?v=" + u.avatarVersion, "gender", u.gender);
    }

    private JsonElement updateProfile(User u, JsonObject b) {
        JsonObject errors = new JsonObject();
        String nc = digits(str(b, "national_code")), bd = digits(str(b, "birth_date"));
        if (nc != null && !nc.isEmpty() && !validNationalCode(nc)) errors.add("national_code", arr1("کد ملی وارد شده معتبر نیست"));
        for (User x : users.values()) if (x != u && nc != null && nc.equals(x.nationalCode)) errors.add("national_code", arr1("این کد ملی برای کاربر دیگری ثبت شده است"));
        LocalDate birth = null;
        if (bd != null && !bd.isEmpty()) {
            try {
                birth = LocalDate.parse(bd);
                if (birth.isAfter(LocalDate.now())) errors.add("birth_date", arr1("تاریخ تولد نمی تواند در آینده باشد"));
            } catch (RuntimeException e) { errors.add("birth_date", arr1("تاریخ تولد باید به شکل yyyy-MM-dd باشد")); }
        }
        if (errors.size() > 0) throw new Fail(422, "اطلاعات وارد شده معتبر نیست", errors);
        if (str(b, "fullname") != null) u.fullName = str(b, "fullname");
        if (str(b, "email") != null) u.email = str(b, "email");
        if (str(b, "address") != null) u.address = str(b, "address");
        if (nc != null) u.nationalCode = nc.isEmpty() ? null : nc;
        if (birth != null) u.birthDate = persian(birth);
        String gender = digits(str(b, "gender"));
        if (gender != null && gender.matches("[12]")) u.gender = Integer.parseInt(gender);
        if (notBlank(u.fullName) && notBlank(u.nationalCode) && notBlank(u.email)) award(u, "profile_completion");
        return ok(profile(u));
    }

    /** Multipart user/info: keeps the bytes of the part named "avatar" and serves them at avatar/<user id>. */
    private JsonElement avatar(User u, byte[] raw, String ctype) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) throw new Fail(422, "فایل تصویر ارسال نشده است");
        String s = new String(raw, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        for (int at = s.indexOf(delim); at >= 0; ) {
            int next = s.indexOf("\r\n" + delim, at + delim.length());
            if (next < 0) break;
            String part = s.substring(at + delim.length(), next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0 && part.substring(0, h).matches("(?is).*name=\"avatar\".*")) {
                Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(part.substring(0, h));
                u.avatar = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
                u.avatarType = tm.find() && !tm.group(1).contains("*") ? tm.group(1).trim() : "application/octet-stream";
                u.avatarVersion++;
                return ok(profile(u));
            }
            at = next + 2;
        }
        throw new Fail(422, "فایل تصویر ارسال نشده است");
    }

    static boolean validNationalCode(String nc) {
        if (nc == null || !nc.matches("\\d{10}") || nc.chars().distinct().count() == 1) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (nc.charAt(i) - '0') * (10 - i);
        int r = sum % 11, check = nc.charAt(9) - '0';
        return r < 2 ? check == r : check == 11 - r;
    }

    /** Gregorian to Persian (Solar Hijri) as "yyyy/MM/dd". */
    static String persian(LocalDate d) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = d.getYear(), gm = d.getMonthValue(), gd = d.getDayOfMonth();
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365; }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", jy, jm, jd);
    }

    static String persianTime(LocalDateTime t) {
        return persian(t.toLocalDate()) + String.format(java.util.Locale.ROOT, " %02d:%02d", t.getHour(), t.getMinute());
    }

    // ------------------------------------------------------------------ game

    /** Grants the medal of this event once, crediting its score as earned points. */
    private void award(User u, String event) {
        for (JsonElement e : seed.getAsJsonArray("medals")) {
            JsonObject md = e.getAsJsonObject();
            if (event.equals(str(md, "event_name")) && u.medals.add(id(md))) earn(u, md.get("score").getAsInt(), str(md, "title"), str(md, "scenario_logo_address"));
        }
    }

    private void earn(User u, int points, String info, String logo) {
        u.cash += points; u.earned += points;
        u.pointTx.add(o("type", "earn", "amount", points, "information", info, "coupon", null, "logo", logo));
    }

    private JsonObject levelOf(int score) {
        JsonObject lv = null;
        for (JsonElement e : seed.getAsJsonArray("levels")) if (e.getAsJsonObject().get("min_score").getAsInt() <= score) lv = e.getAsJsonObject();
        return lv;
    }

    private JsonObject leader(User x, boolean me) {
        return o("user_name", userName(x), "user_avatar", profile(x).get("avatar_address"), "is_me", me,
                "level", levelOf(x.earned).get("level").getAsInt(), "score", x.earned);
    }

    private JsonObject voteGroup(User u, JsonObject vg) {
        JsonArray in = new JsonArray(); int total = 0;
        for (JsonElement e : vg.getAsJsonArray("in_vote")) total += votesCount.get(id(e))[0];
        Integer mine = u.votes.get(id(vg));
        for (JsonElement e : vg.getAsJsonArray("in_vote")) {
            JsonObject t = teams.get(e.getAsJsonObject().get("team").getAsInt());
            int v = votesCount.get(id(e))[0];
            in.add(o("id", id(e), "group_name", str(t, "group_name"), "logo_address", str(t, "logo_address"),
                    "my_vote", mine != null && mine == id(e), "percent", total == 0 ? 0 : Math.round(v * 100f / total)));
        }
        boolean end = vg.get("is_end").getAsBoolean();
        return o("id", id(vg), "logo_address", str(vg, "logo_address"), "info", str(vg, "info"), "is_end", end,
                "can_vote", !end && mine == null, "in_vote", in);
    }

    private JsonElement vote(User u, int inVoteId) {
        for (JsonElement e : seed.getAsJsonArray("vote_groups")) {
            JsonObject vg = e.getAsJsonObject();
            for (JsonElement iv : vg.getAsJsonArray("in_vote")) if (id(iv) == inVoteId) {
                if (vg.get("is_end").getAsBoolean()) throw new Fail(422, "این رای گیری به پایان رسیده است");
                if (u.votes.containsKey(id(vg))) throw new Fail(422, "شما قبلا در این رای گیری شرکت کرده اید");
                u.votes.put(id(vg), inVoteId);
                votesCount.get(inVoteId)[0]++;
                int score = vg.get("vote_score").getAsInt();
                earn(u, score, "رای در زوجینو", str(vg, "logo_address"));
                award(u, "vote");
                return ok(o("vote_score", score));
            }
        }
        throw new Fail(404, "گزینه رای یافت نشد");
    }

    // ------------------------------------------------------------------ products, payments

    interface Pred { boolean test(JsonObject p); }

    private List<JsonElement> productsWhere(User u, Pred pred) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject p : products.values()) if (pred.test(p)) l.add(product(u, p));
        return l;
    }

    private JsonObject firstCoupon(JsonObject p) { return p.getAsJsonArray("coupons").get(0).getAsJsonObject(); }

    private Integer amazingId(int productId) {
        for (JsonElement e : seed.getAsJsonArray("amazing"))
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId && remaining(e.getAsJsonObject().get("remaining").getAsInt()) > 0) return id(e);
        return null;
    }

    private JsonObject product(User u, JsonObject p) {
        JsonObject cat = categories.get(p.get("category_id").getAsInt()), co = companies.get(p.get("company_id").getAsInt());
        JsonObject j = o("id", id(p), "company_id", id(co), "company_name", str(co, "name"), "category_id", id(cat), "category_name", str(cat, "name"),
                "category_logo", str(cat, "logo_address"), "amazing_id", amazingId(id(p)), "name", str(p, "name"), "is_product", 1, "is_active", 1,
                "information", str(p, "information"), "about_product", str(p, "about_product"), "hints_product", str(p, "hints_product"),
                "most_know", str(p, "most_know"), "product_url", str(co.getAsJsonObject("contact"), "web_address"),
                "coin_cash_back", p.get("coin_cash_back").getAsInt(), "money_cash_back", p.get("money_cash_back").getAsInt(),
                "bookmark", u.bookmarks.contains(id(p)));
        j.add("photos", photos(p, id(firstCoupon(p))));
        j.add("coupon", coupon(u, firstCoupon(p)));
        return j;
    }

    private JsonArray photos(JsonObject p, int couponId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("photos")) a.add(o("id", id(e), "coupon_id", couponId, "image_address", str(e.getAsJsonObject(), "image_address")));
        return a;
    }

    private JsonObject coupon(User u, JsonObject c) {
        JsonObject p = products.get(couponProduct.get(id(c))), co = companies.get(p.get("company_id").getAsInt()), contact = co.getAsJsonObject("contact");
        JsonObject j = c.deepCopy();
        j.remove("valid_days");
        int sold = 0;
        for (Serial s : serials.values()) if (s.couponId == id(c)) sold++;
        JsonObject cat = categories.get(p.get("category_id").getAsInt());
        j.add("category", o("id", id(cat), "name", str(cat, "name"), "logo_address", str(cat, "logo_address")));
        for (Object[] kv : new Object[][]{{"product_id", id(p)}, {"amazing_id", amazingId(id(p))}, {"company_id", id(co)}, {"company_name", str(co, "name")},
                {"company_link", str(contact, "web_address")}, {"company_cafe_link", str(contact, "cafe_link")}, {"company_google_link", str(contact, "google_link")},
                {"short_description", str(co, "short_description")}, {"is_product", 1}, {"status", 1}, {"total_serial_sold", sold}, {"total_serial_count", sold},
                {"bookmark", u.bookmarks.contains(id(p)) || u.couponBookmarks.contains(id(c))}})
            j.add((String) kv[0], el(kv[1]));
        j.add("photos", photos(p, id(c)));
        return j;
    }

    private JsonObject company(JsonObject c) {
        return o("id", id(c), "logo", str(c, "logo"), "name", str(c, "name"), "description", str(c, "description"),
                "short_description", str(c, "short_description"), "cover", str(c, "cover"));
    }

    private JsonObject acceptor(JsonObject a) {
        JsonObject j = a.deepCopy(), cat = categories.get(a.get("category_id").getAsInt());
        j.remove("category_id");
        j.addProperty("category_name", str(cat, "name"));
        j.addProperty("category_logo", str(cat, "logo_address"));
        return j;
    }

    private JsonObject companyOf(JsonObject coupon) { return companies.get(products.get(couponProduct.get(id(coupon))).get("company_id").getAsInt()); }

    private String companyLogo(JsonObject coupon) { return str(companyOf(coupon), "logo"); }

    private Serial newSerial(User u, JsonObject c, int newBalance) {
        Serial s = new Serial();
        s.id = nextSerial++; s.userId = u.id; s.couponId = id(c); s.newBalance = newBalance;
        s.paid = LocalDateTime.now(); s.expire = LocalDate.now().plusDays(c.get("valid_days").getAsInt());
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
        s.code = code.toString();
        serials.put(s.id, s);
        return s;
    }

    private JsonObject serialJson(Serial s, User u) {
        JsonObject c = coupons.get(s.couponId), co = companyOf(c), contact = co.getAsJsonObject("contact");
        return o("id", s.id, "pay_date", persianTime(s.paid), "seller", str(co, "name"), "description_of_purchase", str(c, "title"),
                "expire_date", persian(s.expire), "company_logo", str(co, "logo"), "discount_serial", s.code, "new_balance", s.newBalance,
                "company_link", str(contact, "web_address"), "company_google_link", str(contact, "google_link"), "company_cafe_link", str(contact, "cafe_link"));
    }

    /** Starts a gateway payment: pay_type 2 coupon, 1 wallet charge, 0 samin. */
    private JsonElement pay(User u, int payType, Integer couponId, long amount) {
        Payment p = new Payment();
        p.id = nextPayment++; p.userId = u.id; p.payType = payType; p.couponId = couponId; p.amount = amount;
        payments.put(p.id, p);
        return ok(o("payment_url", base + "gateway/" + p.id));
    }

    /** The bank gateway page: completes (or with cancel, fails) the payment once and redirects to the app. */
    private String gateway(int id, boolean cancel) {
        Payment p = payments.get(id);
        if (p == null) throw new Fail(404, "پرداخت یافت نشد");
        User u = users.get(p.userId);
        if (p.state.equals("pending")) {
            if (cancel) p.state = "cancel";
            else {
                p.state = "done";
                if (p.payType == 2) {
                    JsonObject c = coupons.get(p.couponId);
                    award(u, "buy_serial");
                    p.serialId = newSerial(u, c, u.cash).id;
                } else if (p.payType == 1) {
                    u.balance += p.amount;
                    u.walletTx.add(o("type_id", 1, "type_name", "شارژ کیف پول", "amount", p.amount));
                }
            }
        }
        return "app://payapp.example?status=" + p.state.equals("done") + "&iswallet=" + (p.payType == 1) + "&pay_type=" + p.payType
                + "&serial_id=" + p.serialId + "&amount=" + p.amount;
    }

    private User walletOr404(String key) {
        String k = digits(key);
        for (User x : users.values()) if (String.valueOf(x.walletKey).equals(k)) return x;
        throw new Fail(404, "کد کیف پول معتبر نیست");
    }

    private JsonObject productOr404(int id) { if (!products.containsKey(id)) throw new Fail(404, "محصول یافت نشد"); return products.get(id); }
    private JsonObject couponOr404(int id) { if (!coupons.containsKey(id)) throw new Fail(404, "کوپن یافت نشد"); return coupons.get(id); }
    private JsonObject companyOr404(int id) { if (!companies.containsKey(id)) throw new Fail(404, "فروشگاه یافت نشد"); return companies.get(id); }

    private int remaining(int seconds) { return (int) (seconds - (System.currentTimeMillis() - started) / 1000); }

    private String userName(User u) { return notBlank(u.fullName) ? u.fullName : u.mobile.substring(0, 4) + "***" + u.mobile.substring(8); }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject ok(JsonElement data) {
        JsonObject j = new JsonObject();
        j.add("data", data == null ? JsonNull.INSTANCE : data);
        j.add("meta", o("message", "ok", "status", true));
        return j;
    }

    /** Cuts a list into pages of count (page 1 when no ?page), with meta current_page/last_page/total. */
    static JsonObject paged(List<JsonElement> all, int count, Integer page) {
        int size = count > 0 ? count : PAGE, p = page == null || page < 1 ? 1 : page;
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) data.add(all.get(i));
        JsonObject j = new JsonObject();
        j.add("data", data);
        j.add("meta", o("current_page", p, "last_page", last, "total", all.size(), "message", "ok", "status", true));
        j.add("links", o("next", null));
        return j;
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonArray arr(Iterable<JsonElement> l) { JsonArray a = new JsonArray(); for (JsonElement e : l) a.add(e.deepCopy()); return a; }

    static List<JsonElement> list(JsonArray a) { List<JsonElement> l = new ArrayList<>(); for (JsonElement e : a) l.add(e); return l; }

    static JsonArray arr1(String s) { JsonArray a = new JsonArray(); a.add(s); return a; }

    static List<JsonElement> reversed(List<JsonObject> l) { List<JsonElement> r = new ArrayList<>(l); Collections.reverse(r); return r; }

    static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }

    static String str(JsonObject j, String k) { return j == null || !j.has(k) || j.get(k).isJsonNull() ? null : j.get(k).getAsString(); }

    static JsonObject json(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        try { return JsonParser.parseString(s).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(400, "بدنه درخواست JSON معتبر نیست"); }
    }

    static int intField(JsonObject b, String k) {
        String v = digits(str(b, k));
        if (v == null || !v.matches("\\d+")) throw new Fail(422, "مقدار " + k + " لازم است");
        return Integer.parseInt(v);
    }

    static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new Fail(404, "یافت نشد"); }
    }

    /** Persian and Arabic-Indic digits to ASCII (a Persian-locale client may send them); null stays null. */
    static String digits(String s) {
        if (s == null) return null;
        StringBuilder b = new StringBuilder();
        for (char ch : s.trim().toCharArray())
            b.append(ch >= '۰' && ch <= '۹' ? (char) ('0' + ch - '۰') : ch >= '٠' && ch <= '٩' ? (char) ('0' + ch - '٠') : ch);
        return b.toString();
    }

    static boolean notBlank(String s) { return s != null && !s.isBlank(); }
}
