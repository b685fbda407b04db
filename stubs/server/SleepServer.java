/*
 * Stand-in for the app's own server (its API host, its config host and its resource host), which
 * can't be had here. Not the real service: a small program on this machine's loopback that does
 * the same jobs from its data files.
 *
 * Run from the project root:  java stubs/server/SleepServer.java <port> [data dir]
 * (single-file source launch; the data dir defaults to stubs/server/data).
 *
 * It speaks the protocol that http/ParamsPacker and http/ServerReturnPaser use (the README names
 * the paths): the catalogue comes from <data>/catalogue.json, read anew on each request, so an edit
 * shows at once; each track's md5sum is the md5 of the file it serves; files come from
 * <data>/music and <data>/images, with Range requests; orders, subscriptions and devices are kept
 * in memory per user. It never answers 401. The gift (a trial) is always answered with no time
 * left. A bad or missing parameter gets 400 {"error_code": n}, the app's error JSON.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SleepServer {

    // error_code values of 400 answers, as http/ErrorCodeToHintText reads them
    static final int REQUIRE_TOKEN = 1001, REQUIRE_USER_NAME = 1002, REQUIRE_DEVICE_ID = 1006,
            REQUIRE_DOLLAR_ID = 1008, INVALID_PLATFORM = 1110, INVALID_APPNAME = 1112,
            INVALID_LANGUAGE = 1113, INVALID_TYPE = 1114, INVALID_VALUE = 1115, INVALID_PRODUCT = 1116,
            INVALID_ORDERS_ID = 1117, UNSUPPORTED_GRANT_TYPE = 1202;
    static final List<String> LANGUAGES = List.of("default", "en_US", "ja_JP", "ko_KR", "zh_TW", "zh_HK");
    static final Map<String, String> ORDER_SECTIONS = Map.of(
            "tracks", "tracks", "subcat_package", "products", "custom_package", "packages");

    static Path data;
    static String root;
    static final AtomicInteger nextOrderId = new AtomicInteger(1000);
    static final Map<Integer, Map<String, Object>> created = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> subscriptions = new ConcurrentHashMap<>();
    static final Set<String> devices = ConcurrentHashMap.newKeySet();
    static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    static class BadRequest extends Exception {
        final int code;
        BadRequest(int code) { this.code = code; }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath();
        root = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SleepServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("SleepServer stand-in on " + root + " serving " + data);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST") || ex.getRequestMethod().equals("PUT")) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Object answer = route(ex, ex.getRequestMethod() + " " + path, path, q);
            if (answer != null) {
                send(ex, 200, Json.write(answer));
            }
        } catch (BadRequest e) {
            send(ex, 400, "{\"error_code\": " + e.code + "}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Json.write(Map.of("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** Answers the request; null when it has answered itself (files, 404). */
    static Object route(HttpExchange ex, String call, String path, Map<String, String> q) throws Exception {
        switch (call) {
            case "GET /brainwaves/category": return changed("categories", q, true);
            case "GET /brainwaves/subcat": return changed("products", q, true);
            case "GET /brainwaves": return withMd5(changed("tracks", q, true));
            case "GET /brainwaves/custompackage": return changed("packages", q, false);
            case "GET /promotions": return changed("promotions", q, false);
            case "GET /banner": return changed("banners", q, false);
            case "GET /subscription/availables": return changed("subscriptions", q, false);
            case "GET /baseurl":
                app(q);
                return Map.of("base_url", root);
            case "GET /version":
                app(q);
                return catalogue().get("version");
            case "POST /oauth/access_token": return token(q);
            case "POST /brainwaves/orders": return createOrder(q, need(q, "type", INVALID_TYPE),
                    need(q, "product_id", INVALID_PRODUCT));
            case "POST /subscription": return createOrder(q, "subscription", plan(q).get("ID").toString());
            case "PUT /brainwaves/orders": return upload(q, false);
            case "PUT /subscription": return upload(q, true);
            case "GET /brainwaves/orders":
                return orders.getOrDefault(user(q), List.of());
            case "GET /subscription/user/main": return mySubscription(user(q));
            case "POST /brainwaves/migration":
                need(q, "device_id", REQUIRE_DEVICE_ID);
                user(q);
                return Map.of();
            case "POST /subapplication/subscription":
                devices.add(need(q, "device_id", REQUIRE_DEVICE_ID));
                return Map.of();
            case "GET /subapplication/subscription":
                need(q, "device_id", REQUIRE_DEVICE_ID);
                // the gift is a trial: the stand-in grants none, so it has ended now
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("deadline_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                gift.put("left_microtime", 0);
                return gift;
        }
        if (ex.getRequestMethod().equals("GET") && path.endsWith("sleepwaveConfig.json")) {
            return catalogue().get("config");
        }
        Path file = data.resolve(path.substring(1)).normalize();
        if (ex.getRequestMethod().equals("GET") && (path.startsWith("/music/") || path.startsWith("/images/"))
                && file.startsWith(data) && Files.isRegularFile(file)) {
            sendFile(ex, Files.readAllBytes(file));
        } else {
            send(ex, 404, "{\"error\": \"not found\"}");
        }
        return null;
    }

    // ---- catalogue ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> catalogue() throws IOException {
        return (Map<String, Object>) Json.read(Files.readString(data.resolve("catalogue.json")));
    }

    /** The section's items changed after the request's timestamp (all when the section has none). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> changed(String section, Map<String, String> q, boolean byTime) throws Exception {
        if (byTime) {
            app(q);
        }
        language(q);
        platform(q);
        long since = 0;
        if (byTime) {
            try {
                since = Long.parseLong(need(q, "timestamp", INVALID_VALUE));
            } catch (NumberFormatException e) {
                throw new BadRequest(INVALID_VALUE);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) catalogue().get(section)) {
            Map<String, Object> item = (Map<String, Object>) o;
            Object at = item.get("updated_at");
            if (!byTime || at == null || ((Number) at).longValue() > since) {
                out.add(item);
            }
        }
        return out;
    }

    static List<Map<String, Object>> withMd5(List<Map<String, Object>> tracks) throws Exception {
        for (Map<String, Object> t : tracks) {
            Path file = data.resolve("music").resolve(fileId(t) + ".music");
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            t.put("md5sum", hex.toString());
        }
        return tracks;
    }

    /** The file name the app asks for: Track.getGoogle_pay_id. */
    static String fileId(Map<String, Object> track) {
        String pid = String.valueOf(track.get("product_identifier"));
        return pid.isEmpty() || pid.equals("0") ? track.get("englishname").toString().replace(" ", "_").toLowerCase() : pid;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> plan(Map<String, String> q) throws Exception {
        String dollarId = need(q, "dollar_id", REQUIRE_DOLLAR_ID);
        for (Object o : (List<Object>) catalogue().get("subscriptions")) {
            Map<String, Object> plan = (Map<String, Object>) o;
            if (String.valueOf(plan.get("dollar_id")).equals(dollarId)) {
                return plan;
            }
        }
        throw new BadRequest(INVALID_VALUE);
    }

    // ---- token, orders, subscriptions ----

    static Object token(Map<String, String> q) throws BadRequest {
        String refresh = need(q, "refresh_token", REQUIRE_TOKEN);
        if (!"refresh_token".equals(q.get("grant_type"))) {
            throw new BadRequest(UNSUPPORTED_GRANT_TYPE);
        }
        refreshTokens.remove(refresh);
        String access = UUID.randomUUID().toString(), next = UUID.randomUUID().toString();
        refreshTokens.put(next, access);
        return Map.of("access_token", access, "refresh_token", next);
    }

    @SuppressWarnings("unchecked")
    static Object createOrder(Map<String, String> q, String type, String productId) throws Exception {
        String username = user(q);
        platform(q);
        if (!type.equals("subscription")) {
            String section = ORDER_SECTIONS.get(type);
            if (section == null) {
                throw new BadRequest(INVALID_TYPE);
            }
            String key = section.equals("packages") ? "package_name" : "englishname";
            boolean known = false;
            for (Object o : (List<Object>) catalogue().get(section)) {
                known |= productId.equals(((Map<String, Object>) o).get(key));
            }
            if (!known) {
                throw new BadRequest(INVALID_PRODUCT);
            }
        }
        int id = nextOrderId.incrementAndGet();
        created.put(id, Map.of("type", type, "product_id", productId, "username", username));
        return Map.of("order_id", String.valueOf(id));
    }

    static Object upload(Map<String, String> q, boolean subscription) throws Exception {
        String username = user(q);
        platform(q);
        Map<String, Object> made;
        int orderId;
        try {
            orderId = Integer.parseInt(need(q, "order_id", INVALID_ORDERS_ID));
            made = created.get(orderId);
        } catch (NumberFormatException e) {
            throw new BadRequest(INVALID_ORDERS_ID);
        }
        String type = subscription ? "subscription" : need(q, "type", INVALID_TYPE);
        if (made == null || !made.get("username").equals(username)) {
            throw new BadRequest(INVALID_ORDERS_ID);
        }
        if (!made.get("type").equals(type)) {
            throw new BadRequest(INVALID_TYPE);
        }
        long now = System.currentTimeMillis() / 1000;
        if (subscription) {
            Map<String, Object> plan = plan(q);
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("subscription_id", plan.get("ID"));
            sub.put("pay_id", q.getOrDefault("google_play_id", ""));
            sub.put("pay_time", now);
            sub.put("deadline_time", now + ((Number) plan.get("duration")).longValue());
            sub.put("renewal", 0);
            subscriptions.put(username, sub);
            return Map.of();
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", orderId);
        order.put("type", type);
        order.put("name", need(q, "name", INVALID_PRODUCT));
        order.put("google_play_id", q.getOrDefault("google_play_id", ""));
        order.put("token", q.getOrDefault("token", ""));
        try {
            order.put("channel", Integer.parseInt(q.getOrDefault("channel", "1")));
            order.put("pay_time", Long.parseLong(q.getOrDefault("pay_time", String.valueOf(now))));
        } catch (NumberFormatException e) {
            throw new BadRequest(INVALID_VALUE);
        }
        List<Map<String, Object>> list = orders.computeIfAbsent(username, k -> new ArrayList<>());
        synchronized (list) {
            list.removeIf(o -> o.get("order_id").equals(orderId));
            list.add(order);
        }
        return Map.of();
    }

    static Object mySubscription(String username) {
        Map<String, Object> sub = subscriptions.get(username);
        if (sub == null) {
            return List.of();
        }
        Map<String, Object> out = new LinkedHashMap<>(sub);
        out.put("left_microtime", Math.max(0, (Long) sub.get("deadline_time") - System.currentTimeMillis() / 1000));
        return out;
    }

    // ---- parameters ----

    static String need(Map<String, String> q, String name, int code) throws BadRequest {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new BadRequest(code);
        }
        return v;
    }

    static String user(Map<String, String> q) throws BadRequest {
        return need(q, "username", REQUIRE_USER_NAME);
    }

    static void app(Map<String, String> q) throws BadRequest {
        if (!"sleep".equals(q.get("appname"))) {
            throw new BadRequest(INVALID_APPNAME);
        }
        platform(q);
    }

    static void platform(Map<String, String> q) throws BadRequest {
        if (!"android".equals(q.get("platform"))) {
            throw new BadRequest(INVALID_PLATFORM);
        }
    }

    static void language(Map<String, String> q) throws BadRequest {
        if (!LANGUAGES.contains(q.get("language"))) {
            throw new BadRequest(INVALID_LANGUAGE);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    // ---- answers ----

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Whole file, or the part a "Range: bytes=a-[b]" asks for (206), or 416 past its end. */
    static void sendFile(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = file.length - 1, status = 200;
        if (range != null && range.startsWith("bytes=") && range.contains("-")) {
            String[] r = range.substring(6).split("-", 2);
            try {
                from = r[0].isEmpty() ? Math.max(0, file.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
                if (!r[0].isEmpty() && !r[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(r[1]));
                }
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from >= file.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                send(ex, 416, "{\"error\": \"range not satisfiable\"}");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file, from, to - from + 1);
        }
    }

    /** Just enough JSON for the data file and the answers. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        static Object read(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.space();
            if (j.i != s.length()) {
                throw new IllegalArgumentException("JSON: extra text at " + j.i);
            }
            return v;
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    space();
                    String k = (String) value();
                    space();
                    expect(':');
                    m.put(k, value());
                    space();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == '}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == ']');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            check(!n.isEmpty());
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n);
        }

        void expect(char c) {
            check(s.charAt(i++) == c);
        }

        void check(boolean ok) {
            if (!ok) {
                throw new IllegalArgumentException("JSON: bad text at " + i);
            }
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) {
                return "null";
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    b.append(b.length() > 1 ? ", " : "").append(write(e.getKey())).append(": ").append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<Object>) v) {
                    b.append(b.length() > 1 ? ", " : "").append(write(o));
                }
                return b.append(']').toString();
            }
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                return b.append('"').toString();
            }
            return String.valueOf(v);
        }
    }
}
