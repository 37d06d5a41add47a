/*
 * An in-process HTTP server answers every path through one synchronized handler, which shares the
 * in-memory maps with the test switches, so requests are served one at a time. The handler picks a
 * branch in a fixed order: a form field p goes to the platform routes, a query p goes to the
 * account routes unless ct is empty or "wap", and the rest fall through to logo PNGs, the two
 * config JSONs, HTML pages for GETs, or a bare ok. A RuntimeException on any branch still gets
 * status 200 with code 1 in the body. start must come before stop, since start creates the server
 * and points the JVM-wide http proxy properties at it, and stop clears them. SMS codes are checked
 * against the signature and timeout handed out by send_code, are valid for 300 seconds and work
 * once, while the platform knows each account by its id prefixed with "pf".
 */
package stubs.platform;

import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.sdk.util.StrUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the two servers the app talks to, which are not to be had here:
 * <ul>
 * <li>the SDK's account server: ApiClient requests (ct/ac, p and ts in the query; d of the answer keyed by
 * StrUtil.getEvenStr(md5(ts)+md5(ts))), and the plain GETs of the sdk (side-menu config JSON, red-dot update JSON,
 * logo PNGs, H5 pages);</li>
 * <li>the platform server: PolymerApiUtil requests (ct/ac in the query, form fields p and ts; d of the answer keyed by
 * md5(ts)[0..16)).</li>
 * </ul>
 * Requests reach it whatever host they name, through stubs.net.https.Handler and the http proxy settings start()
 * makes. A request with p in its form body is the platform's, one with p in its query the account server's; both are
 * routed by ct/ac. What users do (accounts, SMS codes, real names, orders, roles, logs) is kept in memory.
 */
public class PlatformStub {

    private static final String KEY = "platform-stub";
    private static final String PAGES = "https://account.dalsavia.example/sdk/";
    private static final String LOGOS = "https://img.dalsavia.example/logo/";
    private static final String OK = "{\"code\":0,\"msg\":\"ok\"}";

    private HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, LocalDate> devices = new HashMap<>();
    private final Map<String, JsonObject> roles = new LinkedHashMap<>();
    private final Set<String> gameIds = new LinkedHashSet<>();
    private final List<String> logs = new ArrayList<>();
    private final Random random = new Random();
    // SMS codes follow a fixed pseudo-random sequence, so a run repeated with the same steps gets the same codes
    private final Random codeSequence = new Random(20261218);
    private int nextId = 100001;
    private String lastSmsCode;
    private String lastOrderId;
    private boolean notices;
    private long noticeTime = System.currentTimeMillis() / 1000;
    private int restrictStatus;
    private String restrictMessage = "";

    static class Account {
        String id, name, password, phone = "", realName = "", alipay = "";
        int realNameStatus, age, isauto;
        boolean forbidden, platformSeen;
        long onlineTime;
        LocalDate created = LocalDate.now();
    }

    /** An order. It stays unpaid, as billing here always answers: only a test may set paid. */
    public static class Order {
        String id;
        Account account;
        long amount;
        public volatile boolean paid;
    }

    public static void main(String[] args) throws IOException {
        int port = new PlatformStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("PlatformStub listening on 127.0.0.1:" + port);
    }

    /** Listens on 127.0.0.1 (port 0 = a free one) and points the JVM's http proxy at it; returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(bound));
        return bound;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- switches for tests and the launcher

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** Makes user/forbids answer 1001, and the platform's user/login refuse, for the account with this user name. */
    public synchronized void forbid(String userName) {
        byName(userName).forbidden = true;
    }

    /** res_status of init/restrict_package: 0 none, 1 block login with the message, 2 end the process. */
    public synchronized void setRestriction(int resStatus, String message) {
        restrictStatus = resStatus;
        restrictMessage = message;
    }

    /** Init answers carry the notices (platform init_notice, its notice4 due now; sdk init_notice and login_notice) while on. */
    public synchronized void carryNotices(boolean on) {
        notices = on;
        noticeTime = System.currentTimeMillis() / 1000;
    }

    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /** The last report of that user's role by that route (role/add, role/login or role/level); null if none. */
    public synchronized JsonObject role(String route, String userId, String roleId) {
        return roles.get(route + " " + userId + "/" + roleId);
    }

    // ---- transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> query = params(uri.getRawQuery());
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String ct = query.getOrDefault("ct", "");
        String route = ct + "/" + query.getOrDefault("ac", "");
        String type = "application/json; charset=utf-8";
        String text;
        byte[] body = null;
        try {
            if (form.containsKey("p")) {
                text = platform(route, decrypt(form.get("p"), md5(form.get("ts")).substring(0, 16)));
            } else if (query.containsKey("p") && !ct.isEmpty() && !ct.equals("wap")) {
                text = account(route, decrypt(query.get("p"), accountKey(query.get("ts"))));
            } else if (path.endsWith(".png")) {
                type = "image/png";
                text = null;
                body = png(path);
            } else if (path.endsWith("conf.json")) {
                text = obj("account", obj("account", PAGES + "account.html", "strategy", PAGES + "strategy.html",
                        "gift", PAGES + "gift.html", "hot", PAGES + "hot.html")).toString();
            } else if (path.endsWith("update.json")) {
                JsonObject dots = new JsonObject();
                for (String gameId : gameIds) {
                    dots.add(gameId, obj("tweet", noticeTime, "package", 0));
                }
                text = dots.toString();
            } else if (ex.getRequestMethod().equals("GET")) {
                type = "text/html; charset=utf-8";
                text = page(path, path.startsWith("/v1/pay") || ct.equals("wap"));
            } else {
                text = OK; // e.g. the monitor uploads, whose addresses the app keeps hidden
            }
        } catch (RuntimeException e) {
            System.out.println("PlatformStub: bad request: " + e);
            text = plain(1, "bad request: " + e);
        }
        if (body == null) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JsonObject decrypt(String p, String key) {
        return JsonParser.parseString(Encryption.decrypt(p, key)).getAsJsonObject();
    }

    private static String md5(String s) {
        return MD5Provider.md5string(s);
    }

    private static String accountKey(String ts) {
        return StrUtil.getEvenStr(md5(ts) + md5(ts));
    }

    private static String platformOk(JsonObject d) {
        String ts = md5(UUID.randomUUID().toString());
        return obj("code", 0, "msg", "ok", "data", obj("d", Encryption.encrypt(d.toString(), md5(ts).substring(0, 16)), "ts", ts)).toString();
    }

    private static String accountOk(JsonObject d) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        return obj("code", 0, "msg", "ok", "data", obj("d", Encryption.encrypt(d.toString(), accountKey(ts)), "ts", ts)).toString();
    }

    private static String plain(int code, String msg) {
        return obj("code", code, "msg", msg).toString();
    }

    /** A JSON object from key, value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- platform server (PolymerApiUtil)

    private String platform(String route, JsonObject p) {
        switch (route) {
            case "api_url/get_setting":
                return platformOk(obj("personal_url", "https://pf-user.dalsavia.example/center.html",
                        "hongbao_url", "https://pf-user.dalsavia.example/hongbao.html",
                        "api_url", "https://pf-api.dalsavia.example/", "wap_url", "https://pf-wap.dalsavia.example/"));
            case "init/": {
                boolean first = !devices.containsKey(s(p, "local_uuid"));
                devices.putIfAbsent(s(p, "local_uuid"), LocalDate.now());
                JsonObject d = obj("tf_planid", s(p, "tf_planid").isEmpty() ? "0" : s(p, "tf_planid"),
                        "tf_pfname", s(p, "tf_pfname").isEmpty() ? "qiji" : s(p, "tf_pfname"),
                        "package_id", s(p, "package_id"), "pay_url", "https://pay.dalsavia.example", "is_register", first ? 1 : 0, "is_ban", 0);
                if (notices) {
                    d.add("init_notice", obj("notice_cfg", obj("notice1", "启动公告: 欢迎来到演示服", "notice2", "登录公告: 今日双倍经验",
                            "notice3", "实名公告: 实名认证已完成", "notice4", "定时公告: 服务器维护提醒", "notice4_pop_time", popTimes()).toString(),
                            "type_id", 1, "title", "公告", "content", "演示服公告"));
                }
                return platformOk(d);
            }
            case "check/active":
                return platformOk(obj("equal_date", LocalDate.now().equals(devices.get(s(p, "local_uuid"))) ? 1 : 0));
            case "user/login": {
                JsonObject data = JsonParser.parseString(s(p, "data")).getAsJsonObject();
                Account a = accounts.get(s(data, "uid"));
                if (a == null || a.forbidden || !s(data, "sign").equals(sign(a.id, s(data, "time")))) {
                    return plain(1, "登录验证失败");
                }
                boolean first = !a.platformSeen;
                a.platformSeen = true;
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                return platformOk(obj("user_id", "pf" + a.id, "new_sign", sign("pf" + a.id, ts), "timestamp", ts,
                        "guid", UUID.randomUUID().toString(), "cp_ext", "", "f_channel", s(data, "channel"), "is_pop", "1",
                        "coupon", first ? "https://pf-user.dalsavia.example/coupon.html" : "",
                        "ext", first ? obj("type", "registerAndLogin") : new JsonObject()));
            }
            case "init/restrict_package":
                return platformOk(obj("restrict_package", obj("res_status", restrictStatus, "message", restrictMessage).toString()));
            case "user/forbids": {
                Account a = byId(s(p, "user_id"));
                return platformOk(obj("code", a != null && a.forbidden ? 1001 : 0));
            }
            case "role/total_time":
                return platformOk(withLogos(obj("hongbao", 0, "n_hb", 0)));
            case "role/add":
            case "role/login":
            case "role/level":
                roles.put(route + " " + s(p, "user_id") + "/" + s(p, "role_id"), p);
                return OK;
            case "pay/make_order":
            case "pay/make_withdrawal_order": {
                Account a = byId(s(p, "user_id"));
                if (a == null) {
                    return plain(1, "用户未登录");
                }
                Order o = new Order();
                o.id = (route.endsWith("withdrawal_order") ? "W" : "P") + System.currentTimeMillis() + orders.size();
                o.account = a;
                o.amount = Long.parseLong(s(p, "amount"));
                orders.put(o.id, o);
                lastOrderId = o.id;
                return platformOk(obj("order_id", o.id, "amount", o.amount, "is_chapy", 0));
            }
            case "order/check_h5":
            case "order/channel_order_query": {
                Order o = orders.get(s(p, "order_id"));
                if (o == null) {
                    return plain(1, "订单不存在");
                }
                return platformOk(obj("status", o.paid ? 1 : 0, "amount", o.amount, "type", 12, "money", o.amount,
                        "equal_date", o.account.created.equals(LocalDate.now()) ? "1" : "0"));
            }
            default: // e.g. the monitor uploads, whose addresses the app keeps hidden: not printed
                return OK;
        }
    }

    /** Adds isdisplay and the five logo URLs (PNGs this stand-in serves) to d. */
    private static JsonObject withLogos(JsonObject d) {
        d.addProperty("isdisplay", "1");
        for (String logo : new String[]{"light", "dark", "left", "right", "login"}) {
            d.addProperty(logo + "_logo", LOGOS + logo + ".png");
        }
        return d;
    }

    /** notice4's "HH:mm" times: this minute and the next two, so the first heartbeat after login finds one. */
    private static String popTimes() {
        LocalTime now = LocalTime.now();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        return now.format(hhmm) + "," + now.plusMinutes(1).format(hhmm) + "," + now.plusMinutes(2).format(hhmm);
    }

    // ---- account server (ApiClient)

    private String account(String route, JsonObject p) {
        if (!s(p, "game_id").isEmpty()) {
            gameIds.add(s(p, "game_id"));
        }
        if (route.startsWith("log/")) {
            logs.add(route + " " + p);
            return OK;
        }
        Account a = byId(s(p, "user_id"));
        if (a == null && p.has("user_id")) {
            return plain(1, "用户不存在");
        }
        switch (route) {
            case "init/": {
                JsonObject d = withLogos(obj("help_url", "800012345_800012346", "hongbao", 0, "phone_login_cfg", 1, "reg_auto_passwd_cfg", 1,
                        "reg_ui_cfg", 0, "quick_register", 1, "agreement_url", PAGES + "agreement.html", "policy_url", PAGES + "policy.html"));
                if (notices) {
                    d.add("login_notice", obj("id", "2", "title", "登录公告", "content", "今日双倍经验"));
                    d.add("init_notice", obj("id", "1", "title", "公告", "content", "欢迎来到演示服", "image", "", "land_image", "",
                            "url", "", "url_type", "0"));
                }
                return accountOk(d);
            }
            case "send_code/": {
                String phone = s(p, "phone");
                if (phone.isEmpty()) {
                    return plain(1, "手机号不能为空");
                }
                lastSmsCode = String.format("%06d", codeSequence.nextInt(1000000));
                smsCodes.put(phone, lastSmsCode);
                String timeout = String.valueOf(System.currentTimeMillis() / 1000 + 300);
                System.out.println("PlatformStub: SMS code for " + phone + " is " + lastSmsCode);
                return accountOk(obj("code_sign", sign(phone + lastSmsCode, timeout), "timeout", timeout));
            }
            case "user/register":
                return register(p);
            case "user/login":
                return login(p);
            case "user/real_name": {
                Integer age = ageOf(s(p, "id_number"));
                if (age == null || s(p, "real_name").isEmpty()) {
                    return plain(1, "姓名或身份证号码无效");
                }
                setRealName(a, s(p, "real_name"), age);
                return accountOk(obj("real_name_status", 1, "age", a.age));
            }
            case "user/bind_phone": {
                String phone = s(p, "phone");
                String err = checkCode(phone, p);
                Account other = byPhone(phone);
                if (err == null && other != null && other != a) {
                    err = "该手机号已绑定其他账号";
                }
                if (err != null) {
                    return plain(1, err);
                }
                a.phone = phone;
                return accountOk(obj("phone", phone));
            }
            case "user/withdrawal_account":
                if (s(p, "alipay_account").isEmpty()) {
                    return plain(1, "账号不能为空");
                }
                a.alipay = s(p, "alipay_account");
                return accountOk(obj("alipay_account_status", 1));
            case "user/user_online_time":
                a.onlineTime += p.get("online_time").getAsLong();
                return plain(0, "在线时长 " + a.onlineTime + " 秒");
            case "user/charge_check":
                return accountOk(obj("charge_real_name_cfg", a.realNameStatus == 1 ? 0 : 2, "charge_limit_cfg", obj("mode", 0),
                        "charge_nonage_cfg", obj("type", a.realNameStatus == 1 && a.age < 18 ? 1 : 0)));
            case "user/withdrawal_check":
                return accountOk(obj("withdrawal_real_name_cfg", a.alipay.isEmpty() ? 1 : 0));
            default:
                System.out.println("PlatformStub: unknown account route " + route);
                return OK;
        }
    }

    /** mode 0: account + password (isauto 1 = quick register); mode 1: phone + SMS code; real_name/id_number optional. */
    private String register(JsonObject p) {
        String name = s(p, "account");
        Integer age = ageOf(s(p, "id_number"));
        if (p.has("id_number") && (age == null || s(p, "real_name").isEmpty())) {
            return plain(1, "姓名或身份证号码无效");
        }
        Account a;
        if (s(p, "mode").equals("1")) {
            String err = checkCode(name, p);
            if (err == null && byPhone(name) != null) {
                err = "该手机号已注册";
            }
            if (err != null) {
                return plain(1, err);
            }
            a = newAccount(name, randomPassword(), 0);
            a.phone = name;
        } else {
            if (name.isEmpty() || s(p, "password").isEmpty()) {
                return plain(1, "用户名密码不能为空");
            }
            if (byName(name) != null) {
                return plain(1, "用户名已存在");
            }
            a = newAccount(name, s(p, "password"), p.get("isauto").getAsInt());
        }
        if (age != null) {
            setRealName(a, s(p, "real_name"), age);
        }
        return accountOk(user(a));
    }

    /** mode 0: name + password; mode 1: phone + SMS code; mode 2: one-key token "token-<phone>". Phones sign up on first use. */
    private String login(JsonObject p) {
        String mode = s(p, "mode");
        Account a;
        if (mode.equals("0")) {
            a = byName(s(p, "account"));
            if (a == null || !a.password.equals(s(p, "password"))) {
                return plain(1, a == null ? "账号不存在" : "密码错误");
            }
        } else if (mode.equals("1")) {
            String err = checkCode(s(p, "account"), p);
            if (err != null) {
                return plain(1, err);
            }
            a = phoneAccount(s(p, "account"));
        } else {
            String token = s(p, "login_token");
            if (!token.startsWith("token-") || token.length() == 6) {
                return plain(1, "一键登录验证失败");
            }
            a = phoneAccount(token.substring(6));
        }
        return accountOk(user(a));
    }

    /** The keys entry.User.parseJson reads; user_id and old_id are the same id. */
    private JsonObject user(Account a) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject u = obj("user_id", a.id, "old_id", a.id, "timestamp", ts, "sign", sign(a.id, ts), "name", a.name,
                "password", a.password, "phone", a.phone, "email", "", "real_name_status", a.realNameStatus, "real_name", a.realName,
                "charge_limit", 0, "login_real_name_cfg", a.realNameStatus == 1 ? 0 : 2,
                "risk_tips_cfg", obj("mode", a.phone.isEmpty() ? 1 : 0, "showtype", 0), "charge_limit_view_cfg", 0, "gm_url", "",
                "isauto", a.isauto);
        if (a.realNameStatus == 1) {
            u.addProperty("age", a.age);
        }
        return u;
    }

    private Account newAccount(String name, String password, int isauto) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.name = name;
        a.password = password;
        a.isauto = isauto;
        accounts.put(a.id, a);
        return a;
    }

    private Account phoneAccount(String phone) {
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone, randomPassword(), 0);
            a.phone = phone;
        }
        return a;
    }

    private String randomPassword() {
        return "pw" + String.format("%06d", random.nextInt(1000000));
    }

    private static void setRealName(Account a, String realName, int age) {
        a.realName = realName;
        a.realNameStatus = 1;
        a.age = age;
    }

    /** Age from the birth date in an 18-digit (yyyyMMdd at 6) or 15-digit (yyMMdd at 6) ID number; null if none. */
    private static Integer ageOf(String idNumber) {
        try {
            if (idNumber.length() != 18 && idNumber.length() != 15) {
                return null;
            }
            String birth = idNumber.length() == 18 ? idNumber.substring(6, 14) : "19" + idNumber.substring(6, 12);
            int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            return age >= 0 ? age : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Checks code, code_sign and code_timeout against the last code sent to the phone; a code works once. */
    private String checkCode(String phone, JsonObject p) {
        String timeout = s(p, "code_timeout");
        if (!s(p, "code").equals(smsCodes.get(phone)) || !s(p, "code_sign").equals(sign(phone + s(p, "code"), timeout))) {
            return "验证码错误";
        }
        if (Long.parseLong(timeout) < System.currentTimeMillis() / 1000) {
            return "验证码已过期";
        }
        smsCodes.remove(phone);
        return null;
    }

    private static String sign(String id, String ts) {
        return md5(id + ts + KEY);
    }

    /** By account id (user_id = old_id) or by the platform's id ("pf" + account id). */
    private Account byId(String id) {
        return accounts.get(id.startsWith("pf") ? id.substring(2) : id);
    }

    private Account byName(String name) {
        return accounts.values().stream().filter(a -> a.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private Account byPhone(String phone) {
        return accounts.values().stream().filter(a -> a.phone.equals(phone)).findFirst().orElse(null);
    }

    // ---- plain GETs

    /** A one-colour 48x48 PNG per logo: light, dark, left, right, login, others grey. */
    private static byte[] png(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int rgb = name.startsWith("light") ? 0xFFE082 : name.startsWith("dark") ? 0x37474F : name.startsWith("left") ? 0x66BB6A
                : name.startsWith("right") ? 0xFFA726 : name.startsWith("login") ? 0x42A5F5 : 0x9E9E9E;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) {
            img.setRGB(i % 48, i / 48, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Any other GET (centre, agreement, coupon, pay and withdrawal H5 pages); pay pages call the app's webView bridge. */
    private static String page(String path, boolean pay) {
        return "<html><body><h3>" + path + "</h3>"
                + (pay ? "<button onclick=\"webView.payClick()\">pay</button> <button onclick=\"webView.PayConfirm()\">close</button>" : "")
                + "</body></html>";
    }
}
