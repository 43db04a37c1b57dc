// Stand-in for the TinyMall shop server (API_HOST): answers every TinyMallApi path, the two
// upload URLs of BizConstants and GETs of the files it hands out, keeping real state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ShopServer {

    /** Request header carrying the session token (the one BusinessInterceptor adds). */
    public static final String TOKEN_HEADER = "token";
    /** Envelope code for a missing or dead token on an authenticated endpoint (BusinessInterceptor.SESSION_EXPIRED_CODE). */
    public static final int SESSION_EXPIRED = 401;
    /** Envelope code of every successful answer (with result true). */
    public static final int SUCCESS = 0;
    /** Request header with the app's language ("ZH" or "EN"); messages follow it, English by default. */
    public static final String LANGUAGE_HEADER = "language";

    // Business error codes. The app itself checks 520503, 522004, 522006 and 622006.
    static final int BAD_REQUEST = 400;
    static final int WRONG_PASSWORD = 500101;
    static final int WRONG_SMS_CODE = 500102;
    static final int PHONE_TAKEN = 500103;
    static final int NO_ACCOUNT = 500104;
    static final int WEAK_PASSWORD = 500105;
    static final int NO_RIGHT = 520401;
    static final int NOT_FOUND = 520404;
    static final int COMB_LOCKED = 520501;
    static final int CANNOT_BUY = 520502;
    static final int NO_SHOP_PERMISSION = 520503;
    static final int WRONG_COMB_PASSWORD = 520505;
    static final int INVITE_UNKNOWN = 522001;
    static final int INVITE_EXPIRED = 522002;
    static final int ALREADY_MEMBER = 522004;   // result screen: approved
    static final int APPLICATION_SENT = 522006; // result screen: approved (waiting for audit)
    static final int APPLICATION_FAILED = 622006; // result screen: failed

    static final class User {
        String userId, phone, countryNumber, password, nickname, avatar, orgId, origin, createTime, updateTime;
        int role; // 0 main account (super admin), 1 admin, 2 user
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> unlocked = new LinkedHashSet<>(); // encrypted combos opened with their password
    }

    static final class Org {
        String orgId, orgName, logo, country, province, city, area, addr;
        final List<String> banners = new ArrayList<>();
        boolean shopPermission;
    }

    static final class Block {
        String blockId, blockNo, orgId, stoneName, grade;
        float lng, width, high;
        int headUp, lookDown;
    }

    static final class Combo {
        String combId, orgId, combName, password, createTime;
        final List<String> blocks = new ArrayList<>();
        boolean forSale, needShopPermission;
    }

    static final class Invite {
        String markCode, orgId, userId;
        long expiresAt;
    }

    static final class Apply {
        String applyId, userId, orgId, origin, reviewer, mergeDetail = "", createTime, updateTime;
        String fromOrgName, fromOrgLogo; // the applicant's shop when they applied
        int mergeStatus, applyStatus; // applyStatus 0 waiting, 1 agreed, 2 refused
    }

    record Sms(String code, long at) {}

    /** A business answer other than success. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String zh;

        ApiError(int code, String en, String zh) {
            super(en);
            this.code = code;
            this.zh = zh;
        }
    }

    private static final String[] GRADES = {"A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-"};
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final float DENSITY = 2.7f; // t/m³ of marble

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final ShopFiles files = new ShopFiles();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, Block> blocks = new LinkedHashMap<>();
    private final Map<String, Combo> combos = new LinkedHashMap<>();
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private final Map<String, Apply> applies = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();  // token -> userId
    private final Map<String, Sms> sms = new HashMap<>();        // phone -> code last sent
    private final Set<String> usedSms = new java.util.HashSet<>();
    private final Map<String, Set<String>> purchases = new HashMap<>(); // combId -> buying orgIds
    private final List<JsonObject> countries = new ArrayList<>();
    private JsonObject version;
    private int seq = 100;

    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private record Req(JsonObject body, User user, HttpExchange ex, byte[] raw, boolean zh) {}

    // ------------------------------------------------------------------ start / stop / test API

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed.json of the classpath. */
    public static ShopServer start(int port) {
        return start(port, "seed.json");
    }

    /** Starts with another seed: a classpath resource or a file path. */
    public static ShopServer start(int port, String seed) {
        try {
            return new ShopServer(port, seed);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server: " + e, e);
        }
    }

    private ShopServer(int port, String seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        loadSeed(seed);
        routes();
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API host, e.g. "http://127.0.0.1:8088/" (KV "api_host"). */
    public String baseUrl() {
        return baseUrl;
    }

    /** Where the server's small H5 pages live (KV "h5_host"). */
    public String h5Url() {
        return baseUrl + "h5/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, as its owner reads it; null if none was sent. */
    public synchronized String smsCode(String phone) {
        Sms s = sms.get(digits(phone));
        return s == null ? null : s.code();
    }

    /** The userId a token belongs to, or null when the token is unknown or ended. */
    public synchronized String userIdOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Ends every session of this phone's account, as a login elsewhere or a timeout would. */
    public synchronized void expireSessions(String phone) {
        User u = userByPhone(digits(phone));
        if (u != null) tokens.values().removeIf(u.userId::equals);
    }

    /** Publishes a new latest app version (updateMode 1 = forced). */
    public synchronized void publishVersion(int versionCode, String versionName, int updateMode) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("updateMode", updateMode);
    }

    /** The block's data as its H5 page hands it to the app's bridge (BlockJsonData JSON). */
    public synchronized String blockJson(String blockId) {
        Block b = blocks.get(blockId);
        if (b == null) throw new IllegalArgumentException("no block " + blockId);
        return gson.toJson(blockData(b));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        ShopServer s = start(port, args.length > 1 ? args[1] : "seed.json");
        System.out.println("TinyMall shop server on " + s.baseUrl() + "  (api_host=" + s.baseUrl()
                + "  h5_host=" + s.h5Url() + ")");
        System.out.println("SMS codes are printed here as they are sent. Ctrl-C stops it.");
        s.printSms = true;
    }

    private volatile boolean printSms;

    // ------------------------------------------------------------------ seed

    private void loadSeed(String seed) throws IOException {
        InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(seed);
        if (in == null && Files.exists(Path.of(seed))) in = Files.newInputStream(Path.of(seed));
        if (in == null) throw new IOException("seed not found: " + seed);
        JsonObject s;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : arr(s, "countries")) countries.add(e.getAsJsonObject());
        for (JsonElement e : arr(s, "orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org g = new Org();
            g.orgId = str(o, "orgId");
            g.orgName = str(o, "orgName");
            g.logo = str(o, "logo");
            for (JsonElement b : arr(o, "banners")) g.banners.add(b.getAsString());
            g.shopPermission = bool(o, "shopPermission");
            g.country = str(o, "country");
            g.province = str(o, "province");
            g.city = str(o, "city");
            g.area = str(o, "area");
            g.addr = str(o, "addr");
            orgs.put(g.orgId, g);
        }
        for (JsonElement e : arr(s, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = str(o, "userId");
            u.phone = str(o, "phone");
            u.countryNumber = str(o, "countryNumber");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.avatar = str(o, "avatar");
            u.orgId = str(o, "orgId");
            u.role = o.has("role") ? o.get("role").getAsInt() : 2;
            u.origin = str(o, "origin");
            u.createTime = u.updateTime = "2024-04-01 08:00:00";
            for (JsonElement f : arr(o, "follows")) u.follows.add(f.getAsString());
            users.put(u.userId, u);
        }
        for (JsonElement e : arr(s, "blocks")) {
            JsonObject o = e.getAsJsonObject();
            Block b = new Block();
            b.blockId = str(o, "blockId");
            b.blockNo = str(o, "blockNo");
            b.orgId = str(o, "orgId");
            b.stoneName = str(o, "stoneName");
            b.grade = str(o, "grade");
            b.lng = o.get("long").getAsFloat();
            b.width = o.get("width").getAsFloat();
            b.high = o.get("high").getAsFloat();
            b.headUp = o.get("headUp").getAsInt();
            b.lookDown = o.has("lookDown") ? o.get("lookDown").getAsInt() : 0;
            blocks.put(b.blockId, b);
        }
        for (JsonElement e : arr(s, "combos")) {
            JsonObject o = e.getAsJsonObject();
            Combo c = new Combo();
            c.combId = str(o, "combId");
            c.orgId = str(o, "orgId");
            c.combName = str(o, "combName");
            for (JsonElement b : arr(o, "blocks")) c.blocks.add(b.getAsString());
            c.forSale = bool(o, "forSale");
            c.password = str(o, "password");
            c.needShopPermission = bool(o, "needShopPermission");
            c.createTime = str(o, "createTime");
            combos.put(c.combId, c);
        }
        for (JsonElement e : arr(s, "invites")) {
            JsonObject o = e.getAsJsonObject();
            Invite i = new Invite();
            i.markCode = str(o, "markCode");
            i.orgId = str(o, "orgId");
            i.userId = str(o, "userId");
            i.expiresAt = System.currentTimeMillis() + (long) (o.get("expiresInDays").getAsDouble() * DAY_MS);
            invites.put(i.markCode, i);
        }
        for (JsonElement e : arr(s, "applications")) {
            JsonObject o = e.getAsJsonObject();
            Apply a = new Apply();
            a.applyId = str(o, "applyId");
            a.userId = str(o, "userId");
            a.orgId = str(o, "orgId");
            a.mergeStatus = o.get("mergeStatus").getAsInt();
            a.applyStatus = o.get("applyStatus").getAsInt();
            a.origin = str(o, "origin");
            a.reviewer = str(o, "reviewer");
            if (o.has("mergeDetail")) a.mergeDetail = str(o, "mergeDetail");
            a.createTime = a.updateTime = str(o, "createTime");
            Org from = users.containsKey(a.userId) ? orgs.get(users.get(a.userId).orgId) : null;
            if (from != null) {
                a.fromOrgName = from.orgName;
                a.fromOrgLogo = from.logo;
            }
            applies.put(a.applyId, a);
        }
        version = s.getAsJsonObject("version");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Function<Req, Object> route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json;charset=utf-8", envelope(404, "No such path: " + path, null));
                return;
            }
            JsonObject body = new JsonObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || !type.toLowerCase().startsWith("multipart/"))) {
                try {
                    JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
                } catch (RuntimeException badJson) {
                    send(ex, 200, "application/json;charset=utf-8", envelope(BAD_REQUEST, "Malformed JSON body", null));
                    return;
                }
            }
            String answer;
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
                User user = token == null ? null : users.get(tokens.get(token));
                boolean zh = "ZH".equalsIgnoreCase(ex.getRequestHeaders().getFirst(LANGUAGE_HEADER));
                try {
                    answer = envelope(SUCCESS, zh ? "成功" : "success", route.apply(new Req(body, user, ex, raw, zh)));
                } catch (ApiError e) {
                    answer = envelope(e.code, zh ? e.zh : e.getMessage(), null);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", envelope(500, "Server error: " + e, null));
        }
    }

    private String envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : gson.toJsonTree(data));
        o.addProperty("result", code == SUCCESS);
        return gson.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** GETs: files/img/NAME[_WxH].png, files/block/ID/ID-up-I[-s].png|ID-down-I.png|ID-stone.png, files/upload/..., files/apk/NAME.apk, h5/PAGE. */
    private void get(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        if (path.startsWith("files/img/") && p.length == 3 && p[2].endsWith(".png")) {
            String name = p[2].substring(0, p[2].length() - 4);
            int w = 240, h = 240;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.*)_(\\d{1,4})x(\\d{1,4})$").matcher(name);
            if (m.matches()) {
                name = m.group(1);
                w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
                h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(3))));
            }
            send(ex, 200, "image/png", files.png(name, w, h));
            return;
        }
        if (path.startsWith("files/block/") && p.length == 4) {
            byte[] img = blockImage(p[2], p[3]);
            if (img != null) {
                send(ex, 200, "image/png", img);
                return;
            }
        }
        if (path.startsWith("files/upload/")) {
            ShopFiles.Stored f = files.upload(path.substring("files/".length()));
            if (f != null) {
                send(ex, 200, f.contentType(), f.data());
                return;
            }
        }
        if (path.startsWith("files/apk/") && p.length == 3) {
            byte[] apk;
            synchronized (this) {
                apk = p[2].equals(apkName()) ? latestApk() : null;
            }
            if (apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
        }
        if (path.startsWith("h5/") && p.length >= 2) {
            String page = path.substring(3);
            String q = ex.getRequestURI().getRawQuery();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(page) + "</title></head><body>"
                    + "<h1>" + esc(page) + "</h1><p>" + esc(q == null ? "" : URLDecoder.decode(q, StandardCharsets.UTF_8))
                    + "</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html);
            return;
        }
        send(ex, 404, "text/plain;charset=utf-8", "not found: " + path);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private byte[] blockImage(String blockId, String file) {
        Block b;
        synchronized (this) {
            b = blocks.get(blockId);
        }
        if (b == null || !file.startsWith(blockId + "-") || !file.endsWith(".png")) return null;
        String[] k = file.substring(blockId.length() + 1, file.length() - 4).split("-");
        try {
            if (k.length == 1 && k[0].equals("stone")) return files.png(b.stoneName, 320, 240);
            int i = Integer.parseInt(k[1]);
            if (k[0].equals("up") && i >= 0 && i < b.headUp) {
                return k.length == 3 && k[2].equals("s") ? files.png(b.blockNo + " #" + (i + 1), 160, 120)
                        : k.length == 2 ? files.png(b.blockNo + " #" + (i + 1), 640, 480) : null;
            }
            if (k[0].equals("down") && k.length == 2 && i >= 0 && i < b.lookDown) return files.png(b.blockNo + " top " + (i + 1), 640, 480);
        } catch (RuntimeException bad) {
            return null;
        }
        return null;
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        routes.put("mmSms/sendSmsVerifyCode", r -> {
            String phone = need(r, "phone");
            String code = String.format("%04d", random.nextInt(10000));
            sms.put(phone, new Sms(code, System.currentTimeMillis()));
            usedSms.remove(phone);
            if (printSms) System.out.println("SMS to +" + country(r) + " " + phone + ": " + code);
            return "sent";
        });
        routes.put("mmCountry/getCountryList", r -> countries);
        routes.put("mmAppVersion/getLatestVersion", r -> versionInfo());
        routes.put("userRegister", r -> {
            String phone = need(r, "phone"), cc = country(r);
            String password = str(r.body, "password");
            if (password == null || password.length() < 6) throw new ApiError(WEAK_PASSWORD, "The password needs at least 6 characters", "密码至少需要6位");
            if (userByPhone(phone) != null) throw new ApiError(PHONE_TAKEN, "This phone number is already registered", "该手机号已注册");
            checkSms(phone, str(r.body, "smsCode"));
            User u = newUser(phone, cc, "Registered");
            u.password = password;
            String follow = str(r.body, "orgId");
            if (follow != null && orgs.containsKey(follow)) u.follows.add(follow);
            return newToken(u);
        });
        routes.put("login", r -> {
            String phone = need(r, "phone"), cc = country(r);
            User u = userByPhone(phone);
            int type = r.body.has("accountType") ? r.body.get("accountType").getAsInt() : 1;
            if (type == 4) {
                if (u == null || !u.countryNumber.equals(cc)) throw new ApiError(NO_ACCOUNT, "This phone number is not registered", "该手机号未注册");
                checkSms(phone, str(r.body, "smsCode"));
            } else if (type == 1 || type == 2) {
                if (u == null || !u.countryNumber.equals(cc) || u.password == null || !u.password.equals(str(r.body, "password"))) {
                    throw new ApiError(WRONG_PASSWORD, "Incorrect phone number or password", "手机号或密码错误");
                }
            } else {
                throw new ApiError(BAD_REQUEST, "Unknown account type " + type, "未知的账号类型 " + type);
            }
            return newToken(u);
        });
        routes.put("mmUserAuth/resetPassword", r -> {
            String phone = need(r, "phone"), cc = country(r);
            String password = str(r.body, "password");
            User u = userByPhone(phone);
            if (u == null || !u.countryNumber.equals(cc)) throw new ApiError(NO_ACCOUNT, "This phone number is not registered", "该手机号未注册");
            if (password == null || password.length() < 6) throw new ApiError(WEAK_PASSWORD, "The password needs at least 6 characters", "密码至少需要6位");
            checkSms(phone, str(r.body, "smsCode"));
            u.password = password;
            u.updateTime = now();
            return "Password reset";
        });
        routes.put("mmUser/getUserInfo", r -> userInfo(auth(r)));
        routes.put("mmUser/updateUserInfo", r -> {
            User u = auth(r);
            String id = str(r.body, "userId");
            if (id != null && !id.equals(u.userId)) throw new ApiError(NO_RIGHT, "You can only edit your own profile", "只能修改自己的资料");
            String nickname = str(r.body, "nickname");
            if (nickname != null) {
                nickname = nickname.trim();
                if (nickname.isEmpty() || nickname.codePointCount(0, nickname.length()) > 10) {
                    throw new ApiError(BAD_REQUEST, "The nickname must have 1 to 10 characters", "昵称需为1到10个字符");
                }
                u.nickname = nickname;
            }
            String avatar = str(r.body, "avatar");
            if (avatar != null) u.avatar = avatar;
            u.updateTime = now();
            return "Saved";
        });
        routes.put("mmOrg/getOrgInfo", r -> {
            User u = auth(r);
            return orgInfo(org(orElse(str(r.body, "orgId"), u.orgId)));
        });
        routes.put("mmOrg/getHomePageShare", r -> {
            User u = auth(r);
            Org g = org(orElse(str(r.body, "orgId"), u.orgId));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bannerImg", url("img/" + g.orgId + "-poster_600x900.png"));
            m.put("qrCode", h5Url() + "shareDownload?from=app&orgId=" + g.orgId + "&orgName=" + g.orgName);
            return m;
        });
        routes.put("mmOrgBlock/getHomePageData", r -> {
            User u = auth(r);
            Org own = orgs.get(u.orgId);
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> followed = new ArrayList<>();
            for (String id : u.follows) if (orgs.containsKey(id)) followed.add(orgInfo(orgs.get(id)));
            List<Object> shops = new ArrayList<>();
            for (Org g : orgs.values()) if (!g.orgId.equals(u.orgId) && !g.banners.isEmpty()) shops.add(orgInfo(g));
            List<String> images = new ArrayList<>();
            if (own != null) for (String b : own.banners) images.add(url(b));
            if (images.isEmpty()) images.add(defaultImg());
            List<Combo> hot = new ArrayList<>(combos.values());
            hot.sort(Comparator.comparingInt((Combo c) -> -purchases.getOrDefault(c.combId, Set.of()).size())
                    .thenComparing(c -> c.createTime, Comparator.reverseOrder()));
            List<Object> combList = new ArrayList<>();
            List<String> small = new ArrayList<>();
            for (Combo c : hot.subList(0, Math.min(6, hot.size()))) {
                Map<String, Object> e = new LinkedHashMap<>();
                List<String> big = images(c, false), thumbs = images(c, true);
                e.put("combId", c.combId);
                e.put("combName", c.combName);
                e.put("headUpImg", big.isEmpty() ? null : big.get(0));
                e.put("canPurchase", String.valueOf(canPurchase(u, c)));
                e.put("headUpCompressionImg", thumbs.isEmpty() ? null : thumbs.get(0));
                combList.add(e);
                if (!thumbs.isEmpty()) small.add(thumbs.get(0));
            }
            m.put("userFollowList", followed);
            m.put("orgList", shops);
            m.put("imageList", images);
            m.put("combList", combList);
            m.put("headUpCompressionImg", small);
            return m;
        });
        routes.put("mmComb/getNewMmCombList", r -> {
            User u = auth(r);
            return page(r, u, null).get("records");
        });
        routes.put("mmComb/getMmCombList", r -> {
            User u = auth(r);
            return page(r, u, org(orElse(str(r.body, "orgId"), u.orgId)).orgId);
        });
        routes.put("mmCombEncrypt/checkCombEncrypt", r -> {
            User u = auth(r);
            Combo c = combo(need(r, "combId"));
            if (c.password != null && !c.password.equals(str(r.body, "password"))) {
                throw new ApiError(WRONG_COMB_PASSWORD, "Incorrect password", "密码错误");
            }
            u.unlocked.add(c.combId);
            return "Unlocked";
        });
        routes.put("mmOrgBlock/purchaseBlock", r -> {
            User u = auth(r);
            Combo c = combo(need(r, "combId"));
            if (encrypted(u, c)) throw new ApiError(COMB_LOCKED, "Enter the password of this combination first", "请先输入该组合的密码");
            Org buyer = org(u.orgId);
            if (c.needShopPermission && !buyer.shopPermission) {
                throw new ApiError(NO_SHOP_PERMISSION, "Your shop has no purchase permission yet; complete the shop settings first", "您的店铺尚无购买权限，请先完成店铺设置");
            }
            if (canPurchase(u, c) == 0) {
                if (c.orgId.equals(u.orgId)) throw new ApiError(CANNOT_BUY, "This combination belongs to your own shop", "这是您自己店铺的组合");
                if (!c.forSale) throw new ApiError(CANNOT_BUY, "This combination is not for sale", "该组合不出售");
                throw new ApiError(CANNOT_BUY, "Your shop has already bought this combination", "您的店铺已购买该组合");
            }
            purchases.computeIfAbsent(c.combId, k -> new LinkedHashSet<>()).add(buyer.orgId);
            return "Purchased";
        });
        routes.put("mmUserOrg/getMyColleagueList", r -> {
            User u = auth(r);
            String key = orElse(str(r.body, "keyword"), "").toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            for (User c : members(u.orgId)) {
                if (!key.isEmpty() && !c.nickname.toLowerCase(Locale.ROOT).contains(key) && !c.phone.contains(key)) continue;
                Map<String, Object> e = colleague(c);
                e.put("roles", c.role);
                list.add(e);
            }
            return list;
        });
        routes.put("mmUserOrg/getMyColleagueDetail", r -> {
            User u = auth(r);
            User c = user(need(r, "userId"));
            if (!c.orgId.equals(u.orgId)) throw new ApiError(NO_RIGHT, "This person is not your colleague", "该用户不是您的同事");
            return colleague(c);
        });
        routes.put("mmUserOrg/delOrgUser", r -> {
            User u = auth(r);
            User c = user(need(r, "userId"));
            if (u.role > 1) throw new ApiError(NO_RIGHT, "Only administrators can remove colleagues", "只有管理员可以删除同事");
            if (!c.orgId.equals(u.orgId)) throw new ApiError(NO_RIGHT, "This person is not your colleague", "该用户不是您的同事");
            if (c == u) throw new ApiError(NO_RIGHT, "You cannot remove yourself", "不能删除自己");
            if (c.role == 0 || c.role <= u.role && u.role != 0) throw new ApiError(NO_RIGHT, "You cannot remove this colleague", "您不能删除该同事");
            ownShop(c, "Removed from " + org(u.orgId).orgName);
            return "Removed";
        });
        routes.put("mmUserOrg/transferMainUser", r -> {
            User u = auth(r);
            User c = user(need(r, "userId"));
            if (u.role != 0) throw new ApiError(NO_RIGHT, "Only the main account can hand over the shop", "只有主账号可以转让店铺");
            if (c == u || !c.orgId.equals(u.orgId)) throw new ApiError(NO_RIGHT, "Choose another colleague of your shop", "请选择本店铺的其他同事");
            c.role = 0;
            u.role = 2; // the old owner stays on as a plain member, as the app tells them
            c.updateTime = u.updateTime = now();
            return "Transferred";
        });
        routes.put("mmUserOrg/cancelShop", r -> {
            User u = auth(r);
            if (u.role != 0) throw new ApiError(NO_RIGHT, "Only the main account can unregister the shop", "只有主账号可以注销店铺");
            Org old = org(u.orgId);
            for (User m : members(old.orgId)) ownShop(m, m == u ? "Founder" : "Shop " + old.orgName + " closed");
            dropOrg(old.orgId);
            return "Unregistered";
        });
        routes.put("mmUserOrg/inviteMember", r -> {
            User u = auth(r);
            if (u.role > 1) throw new ApiError(NO_RIGHT, "Only administrators can invite colleagues", "只有管理员可以邀请同事");
            Invite i = new Invite();
            do {
                i.markCode = String.valueOf(10000000 + random.nextInt(90000000));
            } while (invites.containsKey(i.markCode));
            i.orgId = u.orgId;
            i.userId = u.userId;
            i.expiresAt = System.currentTimeMillis() + 7 * DAY_MS;
            invites.put(i.markCode, i);
            return invite(i);
        });
        routes.put("mmUserInvite/getInviteByMarkCode", r -> {
            User u = auth(r);
            Invite i = liveInvite(str(r.body, "markCode"), INVITE_UNKNOWN, INVITE_EXPIRED);
            if (i.orgId.equals(u.orgId)) throw new ApiError(ALREADY_MEMBER, "You are already a member of " + org(i.orgId).orgName, "您已是" + org(i.orgId).orgName + "的成员");
            for (Apply a : applies.values()) {
                if (a.userId.equals(u.userId) && a.orgId.equals(i.orgId) && a.applyStatus == 0) {
                    throw new ApiError(APPLICATION_SENT, "Your application is waiting for the shop's approval", "您的申请正在等待店铺审核");
                }
            }
            return invite(i);
        });
        routes.put("mmOrgApply/applyJoinCompany", r -> {
            auth(r);
            String phone = need(r, "phone"), cc = country(r);
            Invite i = null;
            String markCode = str(r.body, "markCode");
            if (markCode != null) {
                i = liveInvite(markCode, APPLICATION_FAILED, APPLICATION_FAILED);
            }
            String orgId = i != null ? i.orgId : str(r.body, "orgId");
            if (orgId == null || !orgs.containsKey(orgId)) throw new ApiError(APPLICATION_FAILED, "This company no longer exists", "该公司已不存在");
            checkSms(phone, str(r.body, "smsCode"));
            User applicant = userByPhone(phone);
            if (applicant != null && !applicant.countryNumber.equals(cc)) throw new ApiError(NO_ACCOUNT, "This phone number belongs to another country code", "该手机号属于其他国家区号");
            if (applicant == null) applicant = newUser(phone, cc, "Registered");
            if (applicant.orgId.equals(orgId)) throw new ApiError(APPLICATION_FAILED, "You are already a member of " + org(orgId).orgName, "您已是" + org(orgId).orgName + "的成员");
            Apply a = null;
            for (Apply x : applies.values()) if (x.userId.equals(applicant.userId) && x.orgId.equals(orgId) && x.applyStatus == 0) a = x;
            if (a == null) {
                a = new Apply();
                a.applyId = "a" + (++seq);
                a.userId = applicant.userId;
                a.orgId = orgId;
                a.createTime = now();
                applies.put(a.applyId, a);
            }
            String inviter = i == null ? null : orElse(str(r.body, "userId"), i.userId);
            a.origin = inviter != null && users.containsKey(inviter) ? "Invited by " + users.get(inviter).nickname : "Applied";
            a.mergeStatus = r.body.has("mergeStatus") ? r.body.get("mergeStatus").getAsInt() : 0;
            a.fromOrgName = org(applicant.orgId).orgName;
            a.fromOrgLogo = org(applicant.orgId).logo;
            a.updateTime = now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", APPLICATION_SENT);
            m.put("mes", r.zh ? "已向" + org(orgId).orgName + "提交申请，等待审核" : "Application sent to " + org(orgId).orgName + "; waiting for approval");
            return m;
        });
        routes.put("mmOrgApply/getApplyJoinList", r -> {
            User u = auth(r);
            if (u.role > 1) throw new ApiError(NO_RIGHT, "Only administrators can review applications", "只有管理员可以审核申请");
            List<Apply> list = new ArrayList<>();
            for (Apply a : applies.values()) if (a.orgId.equals(u.orgId) && users.containsKey(a.userId)) list.add(a);
            list.sort(Comparator.comparing((Apply a) -> a.createTime).reversed());
            List<Object> out = new ArrayList<>();
            for (Apply a : list) {
                User c = users.get(a.userId);
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("avatar", c.avatar == null ? null : url(c.avatar));
                e.put("nickname", c.nickname);
                e.put("applyStatus", a.applyStatus);
                e.put("account", c.phone);
                e.put("applyId", a.applyId);
                e.put("userId", c.userId);
                out.add(e);
            }
            return out;
        });
        routes.put("mmOrgApply/getApplyJoinDetail", r -> {
            User u = auth(r);
            Apply a = apply(need(r, "applyId"), u);
            User c = user(a.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            String who = c.nickname + " (+" + c.countryNumber + " " + c.phone + ")", to = org(a.orgId).orgName;
            String by = a.reviewer != null && users.containsKey(a.reviewer) ? users.get(a.reviewer).nickname : r.zh ? "店铺" : "the shop";
            m.put("inviteContent", r.zh ? who + " 申请加入" + to + " · " + a.origin : who + " asks to join " + to + " · " + a.origin);
            m.put("agreeContent", a.applyStatus == 0 ? (r.zh ? "等待审核" : "Waiting for review")
                    : r.zh ? (a.applyStatus == 1 ? "已同意：" : "已拒绝：") + by : (a.applyStatus == 1 ? "Approved by " : "Refused by ") + by);
            m.put("applyStatus", a.applyStatus);
            m.put("orgName", orElse(a.fromOrgName, "-"));
            m.put("orgLogo", a.fromOrgLogo == null ? null : url(a.fromOrgLogo));
            m.put("mergeStatus", a.mergeStatus);
            m.put("updateTime", a.updateTime);
            m.put("mergeDetail", a.mergeDetail);
            return m;
        });
        routes.put("mmOrgApply/getRefuseJoin", r -> {
            User u = auth(r);
            Apply a = apply(need(r, "applyId"), u);
            if (a.applyStatus != 0) throw new ApiError(BAD_REQUEST, "This application has already been handled", "该申请已处理");
            a.applyStatus = 2;
            a.reviewer = u.userId;
            a.updateTime = now();
            return "Refused";
        });
        routes.put("mmUserOrg/agreeJoinOrg", r -> {
            User u = auth(r);
            if (u.role > 1) throw new ApiError(NO_RIGHT, "Only administrators can review applications", "只有管理员可以审核申请");
            String userId = need(r, "userId");
            Apply a = null;
            for (Apply x : applies.values()) if (x.userId.equals(userId) && x.orgId.equals(u.orgId) && x.applyStatus == 0) a = x;
            if (a == null) throw new ApiError(NOT_FOUND, "No waiting application from this user", "该用户没有待审核的申请");
            int member = flag(r, "memberStatus"), block = flag(r, "blockStatus"), comb = flag(r, "combStatus");
            User c = user(userId);
            String oldOrg = c.orgId;
            boolean owner = c.role == 0;
            List<User> others = new ArrayList<>(members(oldOrg));
            others.remove(c);
            join(c, u.orgId, a.origin);
            if (owner && member == 1) for (User m : others) join(m, u.orgId, "Merged from " + org(oldOrg).orgName);
            if (owner && comb == 1) for (Combo x : combos.values()) if (x.orgId.equals(oldOrg)) x.orgId = u.orgId;
            if (owner && block == 1) for (Block x : blocks.values()) if (x.orgId.equals(oldOrg)) x.orgId = u.orgId;
            List<User> left = members(oldOrg);
            if (left.isEmpty()) dropOrg(oldOrg);
            else if (owner) left.get(0).role = 0; // the shop left behind keeps a main account
            a.applyStatus = 1;
            a.reviewer = u.userId;
            a.mergeDetail = member + "," + block + "," + comb;
            a.updateTime = now();
            return "Approved";
        });
        routes.put("mmAttachment/uploadFile", r -> {
            auth(r);
            for (ShopFiles.Part p : parts(r)) if ("file".equals(p.name()) && p.fileName() != null) return uploaded(p);
            throw new ApiError(BAD_REQUEST, "No file in the upload", "没有上传文件");
        });
        routes.put("mmAttachment/uploadFileList", r -> {
            auth(r);
            List<Object> out = new ArrayList<>();
            for (ShopFiles.Part p : parts(r)) if ("fileList".equals(p.name()) && p.fileName() != null) out.add(uploaded(p));
            if (out.isEmpty()) throw new ApiError(BAD_REQUEST, "No file in the upload", "没有上传文件");
            return out;
        });
    }

    // ------------------------------------------------------------------ helpers: auth, lookups

    private User auth(Req r) {
        if (r.user == null) throw new ApiError(SESSION_EXPIRED, "Your session has expired, please log in again", "登录已过期，请重新登录");
        return r.user;
    }

    private String need(Req r, String key) {
        String v = str(r.body, key);
        if (v == null || v.isBlank()) throw new ApiError(BAD_REQUEST, "Missing " + key, "缺少参数 " + key);
        return key.equals("phone") ? digits(v) : v.trim();
    }

    private String country(Req r) {
        String cc = digits(orElse(str(r.body, "countryNumber"), ""));
        if (cc.isEmpty()) throw new ApiError(BAD_REQUEST, "Missing countryNumber", "缺少国家区号");
        return cc;
    }

    private static int flag(Req r, String key) {
        return r.body.has(key) && !r.body.get(key).isJsonNull() && r.body.get(key).getAsInt() == 1 ? 1 : 0;
    }

    private void checkSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (code == null || s == null || usedSms.contains(phone) || !s.code().equals(code.trim())
                || System.currentTimeMillis() - s.at() > SMS_VALID_MS) {
            throw new ApiError(WRONG_SMS_CODE, "The verification code is wrong or has expired", "验证码错误或已过期");
        }
        usedSms.add(phone);
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(NOT_FOUND, "No such user", "用户不存在");
        return u;
    }

    private Org org(String id) {
        Org g = id == null ? null : orgs.get(id);
        if (g == null) throw new ApiError(NOT_FOUND, "No such shop", "店铺不存在");
        return g;
    }

    private Combo combo(String id) {
        Combo c = combos.get(id);
        if (c == null) throw new ApiError(NOT_FOUND, "No such combination", "组合不存在");
        return c;
    }

    private Apply apply(String id, User reviewer) {
        if (reviewer.role > 1) throw new ApiError(NO_RIGHT, "Only administrators can review applications", "只有管理员可以审核申请");
        Apply a = applies.get(id);
        if (a == null || !a.orgId.equals(reviewer.orgId)) throw new ApiError(NOT_FOUND, "No such application", "申请不存在");
        return a;
    }

    private Invite liveInvite(String markCode, int unknown, int expired) {
        Invite i = markCode == null ? null : invites.get(markCode.trim());
        if (i == null || !orgs.containsKey(i.orgId)) throw new ApiError(unknown, "This invitation code does not exist", "邀请码不存在");
        if (System.currentTimeMillis() > i.expiresAt) throw new ApiError(expired, "This invitation code has expired", "邀请码已过期");
        return i;
    }

    private List<User> members(String orgId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (orgId.equals(u.orgId)) list.add(u);
        list.sort(Comparator.comparingInt((User u) -> u.role).thenComparing(u -> u.createTime));
        return list;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.userId);
        return t;
    }

    /** A new account with its own new shop, as registering makes one. */
    private User newUser(String phone, String cc, String origin) {
        User u = new User();
        u.userId = "u" + (++seq);
        u.phone = phone;
        u.countryNumber = cc;
        u.nickname = "User" + phone.substring(Math.max(0, phone.length() - 4));
        u.createTime = u.updateTime = now();
        users.put(u.userId, u);
        ownShop(u, origin);
        return u;
    }

    /** Gives the user a new empty shop of which they are the main account. */
    private void ownShop(User u, String origin) {
        Org g = new Org();
        g.orgId = "org" + (++seq);
        g.orgName = "Shop-" + u.phone.substring(Math.max(0, u.phone.length() - 4));
        g.logo = "img/" + g.orgId + "-logo_240x240.png";
        orgs.put(g.orgId, g);
        u.orgId = g.orgId;
        u.role = 0;
        u.origin = origin;
        u.updateTime = now();
    }

    private void join(User u, String orgId, String origin) {
        u.orgId = orgId;
        u.role = 2;
        u.origin = origin;
        u.updateTime = now();
    }

    private void dropOrg(String orgId) {
        orgs.remove(orgId);
        combos.values().removeIf(c -> c.orgId.equals(orgId));
        blocks.values().removeIf(b -> b.orgId.equals(orgId));
        invites.values().removeIf(i -> i.orgId.equals(orgId));
        for (User u : users.values()) u.follows.remove(orgId);
    }

    private List<ShopFiles.Part> parts(Req r) {
        return ShopFiles.multipart(r.raw, r.ex.getRequestHeaders().getFirst("Content-Type"));
    }

    private Map<String, Object> uploaded(ShopFiles.Part p) {
        String path = files.store(p.fileName(), p.contentType(), p.data());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fileUrl", url(path));
        m.put("filePath", path);
        return m;
    }

    // ------------------------------------------------------------------ helpers: answers

    private String url(String rel) {
        return rel == null || rel.startsWith("http://") || rel.startsWith("https://") ? rel : baseUrl + "files/" + rel;
    }

    private String defaultImg() {
        return url("img/default-banner_750x300.png");
    }

    private Map<String, Object> userInfo(User u) {
        Org g = orgs.get(u.orgId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatar", u.avatar == null ? null : url(u.avatar));
        m.put("createTime", u.createTime);
        m.put("createUser", u.userId);
        m.put("defaultImg", defaultImg());
        m.put("nickname", u.nickname);
        m.put("orgId", u.orgId);
        m.put("orgName", g == null ? null : g.orgName);
        m.put("updateTime", u.updateTime);
        m.put("updateUser", u.userId);
        m.put("userId", u.userId);
        m.put("isMainAcc", u.role == 0 ? 1 : 0);
        return m;
    }

    private Map<String, Object> orgInfo(Org g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orgId", g.orgId);
        m.put("orgName", g.orgName);
        m.put("orgLogo", url(g.logo));
        List<String> b = new ArrayList<>();
        for (String s : g.banners) b.add(url(s));
        m.put("banner", b.isEmpty() ? null : String.join(",", b));
        return m;
    }

    private Map<String, Object> colleague(User c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatar", c.avatar == null ? null : url(c.avatar));
        m.put("nickname", c.nickname);
        m.put("phone", c.phone);
        m.put("orgId", c.orgId);
        m.put("origin", orElse(c.origin, "-"));
        m.put("userId", c.userId);
        return m;
    }

    private Map<String, Object> invite(Invite i) {
        Org g = org(i.orgId);
        User by = users.get(i.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("failTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(i.expiresAt)));
        m.put("markCode", i.markCode);
        m.put("nickname", by == null ? g.orgName : by.nickname);
        m.put("orgId", g.orgId);
        m.put("orgLogo", url(g.logo));
        m.put("orgName", g.orgName);
        m.put("url", h5Url() + "invite?markCode=" + i.markCode);
        m.put("userId", i.userId);
        m.put("code", 0);
        return m;
    }

    private boolean encrypted(User u, Combo c) {
        return c.password != null && !u.unlocked.contains(c.combId) && !c.orgId.equals(u.orgId);
    }

    private int canPurchase(User u, Combo c) {
        boolean bought = purchases.getOrDefault(c.combId, Set.of()).contains(u.orgId);
        return c.forSale && !c.orgId.equals(u.orgId) && !bought ? 1 : 0;
    }

    private List<String> images(Combo c, boolean small) {
        List<String> list = new ArrayList<>();
        for (String id : c.blocks) {
            Block b = blocks.get(id);
            if (b != null) for (int i = 0; i < b.headUp; i++) list.add(blockUrl(b, "up-" + i + (small ? "-s" : "")));
        }
        return list;
    }

    private String blockUrl(Block b, String kind) {
        return baseUrl + "files/block/" + b.blockId + "/" + b.blockId + "-" + kind + ".png";
    }

    private static float volume(Block b) {
        return Math.round(b.lng * b.width * b.high * 100f) / 100f;
    }

    private Map<String, Object> page(Req r, User u, String orgId) {
        int pageNum = Math.max(1, r.body.has("pageNum") ? r.body.get("pageNum").getAsInt() : 1);
        int size = Math.max(1, Math.min(100, r.body.has("pageSize") ? r.body.get("pageSize").getAsInt() : 10));
        String key = orElse(str(r.body, "keyword"), "").toLowerCase(Locale.ROOT);
        List<Combo> all = new ArrayList<>();
        for (Combo c : combos.values()) {
            if (orgId != null && !orgId.equals(c.orgId)) continue;
            if (!key.isEmpty() && !c.combName.toLowerCase(Locale.ROOT).contains(key)) continue;
            all.add(c);
        }
        all.sort(Comparator.comparing((Combo c) -> c.createTime).reversed());
        List<Object> records = new ArrayList<>();
        for (int i = (pageNum - 1) * size; i < Math.min(all.size(), pageNum * size); i++) {
            Combo c = all.get(i);
            float vol = 0, weight = 0;
            int pieces = 0;
            for (String id : c.blocks) {
                Block b = blocks.get(id);
                if (b == null) continue;
                pieces++;
                vol += volume(b);
                weight += volume(b) * DENSITY;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("combId", c.combId);
            e.put("canPurchase", canPurchase(u, c));
            e.put("combName", c.combName);
            e.put("pieces", pieces);
            e.put("totalVolume", Math.round(vol * 100f) / 100f);
            e.put("totalWeight", String.format(Locale.ROOT, "%.2f", weight));
            e.put("headUpImg", images(c, false));
            e.put("showImage", false);
            e.put("headUpCompressionImg", images(c, true));
            e.put("encrypt", encrypted(u, c));
            e.put("seen", false);
            records.add(e);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", records);
        m.put("total", all.size());
        m.put("size", size);
        m.put("current", pageNum);
        m.put("pages", (all.size() + size - 1) / size);
        return m;
    }

    private Map<String, Object> blockData(Block b) {
        Org g = orgs.get(b.orgId);
        List<String> up = new ArrayList<>(), down = new ArrayList<>();
        long bytes = 0;
        for (int i = 0; i < b.headUp; i++) {
            up.add(blockUrl(b, "up-" + i));
            bytes += files.png(b.blockNo + " #" + (i + 1), 640, 480).length;
        }
        for (int i = 0; i < b.lookDown; i++) down.add(blockUrl(b, "down-" + i));
        int grade = java.util.Arrays.asList(GRADES).indexOf(b.grade);
        float vol = volume(b);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("blockId", b.blockId);
        d.put("blockNo", b.blockNo);
        d.put("headUpImg", up.isEmpty() ? null : up.get(0));
        d.put("lookDownImg", down.isEmpty() ? null : down.get(0));
        d.put("mmGradeStr", b.grade);
        d.put("mmGrade", Math.max(0, grade));
        d.put("mmHigh", b.high);
        d.put("mmLong", b.lng);
        d.put("mmWeight", Math.round(vol * DENSITY * 100f) / 100f);
        d.put("mmWidth", b.width);
        d.put("mmVolume", String.format(Locale.ROOT, "%.2f", vol));
        d.put("orgAddr", g == null ? null : g.addr);
        d.put("orgArea", g == null ? null : g.area);
        d.put("orgCity", g == null ? null : g.city);
        d.put("orgCountry", g == null ? null : g.country);
        d.put("orgProvince", g == null ? null : g.province);
        d.put("orgId", b.orgId);
        d.put("orgName", g == null ? null : g.orgName);
        d.put("qrCode", h5Url() + "quarryStoneDetail?blockId=" + b.blockId + "&orgId=" + b.orgId);
        d.put("stoneImg", blockUrl(b, "stone"));
        d.put("stoneName", b.stoneName);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headUpImgTotalSize", Math.round(bytes / 1024f / 1024f * 1000f) / 1000f);
        m.put("headUpImgList", up);
        m.put("lookDownImgList", down);
        m.put("mmOrgBlockDto", d);
        return m;
    }

    private String apkName() {
        return "tinymall-" + version.get("versionName").getAsString() + ".apk";
    }

    private byte[] latestApk() {
        return files.apk(version.get("versionName").getAsString(), version.get("versionCode").getAsInt());
    }

    private Map<String, Object> versionInfo() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appIcon", url("img/tinymall-icon_96x96.png"));
        m.put("appName", "lsmall");
        m.put("appSize", String.valueOf(latestApk().length));
        m.put("appStatus", 1);
        m.put("appUrl", baseUrl + "files/apk/" + apkName());
        m.put("appVersionId", "v" + version.get("versionCode").getAsInt());
        m.put("publicStatus", 1);
        m.put("platform", 1);
        m.put("remark", str(version, "remark"));
        m.put("updateMode", version.get("updateMode").getAsInt());
        m.put("versionCode", version.get("versionCode").getAsInt());
        m.put("versionName", version.get("versionName").getAsString());
        return m;
    }

    // ------------------------------------------------------------------ helpers: json, text

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String orElse(String v, String other) {
        return v == null || v.isBlank() ? other : v;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
