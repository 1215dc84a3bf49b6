/*
 * Stand-in for the app's own back end (AdApi, the update check) and for Qiniu's upload host, which
 * can't be had here: one small HTTP server on loopback (JDK com.sun.net.httpserver).
 * Ads, pictures, the holiday and the latest versions come from the JSON files of its data folder
 * (stubs/server-data; "${server}" in them becomes this server's address). Accounts, backups,
 * uploaded photos and upload tokens are kept in memory while it runs. Backup requests are checked
 * the way utils/TokenFactory signs them; a wrong token or an unknown uid gets an error reply.
 * Start: StubServer.start(port, dataDir) and stop() in-process, or main [port] [dataDir].
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    public static final int DEFAULT_PORT = 38411;

    /** The salts of TokenFactory.createToken and createAltToken. */
    private static final String SALT = "YOUR_TOKEN_SALT";
    private static final String ALT_SALT = "YOUR_ALT_TOKEN_SALT";

    private final File dataDir;
    private HttpServer server;

    /** "platform/account" to uid. */
    private final Map<String, Integer> accounts = new HashMap<>();
    /** uid to its backup's data_json. */
    private final Map<Integer, String> backups = new HashMap<>();
    /** Uploaded photos by key. */
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer stub = new StubServer(dataDir);
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        start(port, dataDir);
        System.out.println("stub server on http://127.0.0.1:" + port + ", data from " + dataDir);
    }

    /** An error reply: its HTTP status and message. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/pictures/")) {
                File file = new File(new File(dataDir, "pictures"), path.substring("/pictures/".length()));
                if (!file.isFile()) throw new Refused(404, "no such picture");
                reply(ex, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] photo = photos.get(path.substring("/files/".length()));
                if (photo == null) throw new Refused(404, "no such file");
                reply(ex, 200, "image/jpeg", photo);
                return;
            }
            if (path.equals("/qiniu/")) {
                upload(ex, body);
                return;
            }
            Map<String, String> p = params(ex, body);
            reply(ex, 200, "application/json; charset=utf-8", api(path, p, base).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Refused e) {
            replyError(ex, e.status, e.getMessage());
        } catch (Exception e) {
            replyError(ex, 500, String.valueOf(e));
        }
    }

    private JSONObject api(String path, Map<String, String> p, String base) throws Exception {
        switch (path) {
            case "/countdown/ads/": {
                JSONObject app = data("ads.json", base).optJSONObject(String.valueOf(p.get("app")));
                JSONArray apps = app == null ? null : app.optJSONArray(String.valueOf(p.get("position")));
                return new JSONObject().put("apps", apps == null ? new JSONArray() : apps);
            }
            case "/countdown/ad/info/":
                return nextHoliday(data("holiday.json", base).getJSONArray("holidays"));
            case "/countdown/pictures/": {
                JSONArray all = data("pictures.json", base).getJSONArray("photos");
                int size = intParam(p, "size", 30);
                int from = (intParam(p, "page", 1) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = Math.max(from, 0); i < Math.min(from + size, all.length()); i++) {
                    page.put(all.get(i));
                }
                return new JSONObject().put("base_url", base + "/pictures/").put("photos", page);
            }
            case "/common/app/update/": {
                JSONObject latest = data("update.json", base).optJSONObject(String.valueOf(p.get("package_name")));
                if (latest == null) throw new Refused(404, "unknown package");
                return latest;
            }
            case "/countdown/user/login/":
                return new JSONObject().put("uid", login(p));
            case "/countdown/backup/check/":
            case "/countdown/backup/uptoken/":
                signedUid(p, SALT);
                return new JSONObject().put("qiniu_token", newUpToken());
            case "/countdown/backup/": {
                int uid = signedUid(p, ALT_SALT);
                String dataJson = required(p, "data_json");
                new JSONObject(dataJson);
                backups.put(uid, dataJson);
                return new JSONObject().put("backuped", 1);
            }
            case "/countdown/backup/fetch/": {
                String dataJson = backups.get(signedUid(p, ALT_SALT));
                return dataJson == null ? new JSONObject().put("backuped", 0)
                        : new JSONObject().put("backuped", 1).put("data_json", dataJson);
            }
            case "/countdown/backup/images/": {
                signedUid(p, SALT);
                if (!upTokens.contains(p.get("up_token"))) throw new Refused(403, "invalid upload token");
                JSONObject reply = new JSONObject();
                for (String key : required(p, "data").split(",")) {
                    if (key.isEmpty()) continue;
                    boolean kept = photos.containsKey(key);
                    // "e" is 1 for a photo this server doesn't hold.
                    reply.put(key, new JSONObject().put("url", kept ? base + "/files/" + key : "").put("e", kept ? 0 : 1).toString());
                }
                return reply;
            }
            default:
                throw new Refused(404, "no such endpoint");
        }
    }

    /** The same account gets the same uid; QZone is QQ's sign-in and SinaWeibo Weibo's. */
    private int login(Map<String, String> p) throws Refused {
        String platform = required(p, "platform").replace("QZone", "QQ").replace("SinaWeibo", "Weibo");
        required(p, "access_token");
        String key = platform + "/" + required(p, "open_id");
        Integer uid = accounts.get(key);
        if (uid == null) {
            uid = accounts.size() + 1;
            accounts.put(key, uid);
        }
        return uid;
    }

    /** Checks token == hash(sig + uid + salt), as TokenFactory makes it, and that the uid exists. */
    private int signedUid(Map<String, String> p, String salt) throws Refused {
        String uid = required(p, "uid");
        if (!required(p, "token").equals(md5((required(p, "sig") + uid + salt).getBytes(StandardCharsets.UTF_8)))) {
            throw new Refused(403, "invalid token");
        }
        int id = intParam(p, "uid", 0);
        if (!accounts.containsValue(id)) throw new Refused(404, "unknown uid");
        return id;
    }

    /** In Qiniu's upload token form, access key:sign:policy, which its SDK reads before uploading. */
    private String newUpToken() throws Exception {
        String policy = new JSONObject().put("scope", "countdown")
                .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        // The middle part is a random id, not a signature of the policy as in Qiniu's upload
        // tokens, so the token passes here only because this server keeps it in upTokens.
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        upTokens.add(token);
        return token;
    }

    /** Qiniu's form upload: multipart token, key and file; the reply names the stored key. */
    private void upload(HttpExchange ex, byte[] body) throws Exception {
        Map<String, byte[]> parts = multipart(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        byte[] token = parts.get("token");
        // Any token this server issued passes, however old: the deadline in its policy is never
        // checked, whereas Qiniu refuses a token past its deadline.
        if (token == null || !upTokens.contains(new String(token, StandardCharsets.UTF_8))) {
            throw new Refused(401, "invalid upload token");
        }
        if (parts.get("key") == null || parts.get("file") == null) throw new Refused(400, "key and file needed");
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        photos.put(key, parts.get("file"));
        // The hash is the file's MD5 in hex, unlike Qiniu, whose hash is its own SHA-1-based etag.
        reply(ex, 200, "application/json", new JSONObject().put("key", key).put("hash", md5(parts.get("file")))
                .toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject nextHoliday(JSONArray holidays) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        String todayText = format.format(today.getTime());
        JSONObject next = null;
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject holiday = holidays.getJSONObject(i);
            String date = today.get(Calendar.YEAR) + "-" + holiday.getString("date");
            if (date.compareTo(todayText) < 0) {
                date = (today.get(Calendar.YEAR) + 1) + "-" + holiday.getString("date");
            }
            if (next == null || date.compareTo(next.getString("date")) < 0) {
                next = new JSONObject().put("name", holiday.getString("name")).put("date", date);
            }
        }
        if (next == null) throw new Refused(404, "no holiday");
        return next;
    }

    private JSONObject data(String name, String base) throws Exception {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text.replace("${server}", base));
    }

    private static String required(Map<String, String> p, String name) throws Refused {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new Refused(400, name + " missing");
        return value;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) throws Refused {
        try {
            return p.containsKey(name) ? Integer.parseInt(p.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new Refused(400, name + " is not a number");
        }
    }

    /** The query and, for a form post, the body's fields. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return parts;
        byte[] boundary = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"")
                    .matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void replyError(HttpExchange ex, int status, String message) throws IOException {
        try {
            reply(ex, status, "application/json; charset=utf-8",
                    new JSONObject().put("error", message).toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Qiniu's SDK takes a reply without a request id for one from a foreign server.
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
