// Stands in for the app's server (the organisation's "AppService" web API), which can't be had.
// It serves the endpoints of webservice/TKWebserviceInterface that the app calls, from the data
// file stubs/server/data.json (users, organisation, structure, records), and keeps what the app
// posts in memory, returning it on the next sync.
package tkserver;

import com.google.gson.*;
import com.pelronix.tkenterprise.utils.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class TKServer {
    /** The key each app call site passes to Crypto, per endpoint. */
    static final String[] LOGIN_KEYS = {"YOUR_SECRET_KEY_"}, AD_KEYS = {"<ENCRYPTION_KEY>"},
            REFRESH_KEYS = {"YOUR_16_BYTE_KEY", "CHANGE_ME_16BYTE", "ENCRYPTION_KEY16", "KEY_PLACEHOLDER_"},
            PROFILE_KEYS = {"YOUR_16_CHAR_KEY"};
    static final String AD_MODE = "12100000-0000-0000-0000-121000000003";
    static final String O365_MODE = "12100000-0000-0000-0000-121000000002";

    public final JsonObject data;
    public long tokenTtlMillis = 8 * 3600_000L, otpTtlMillis = 5 * 60_000L;
    final HttpServer http;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String[]> otps = new HashMap<>(); // UserID -> {code, expiry millis}
    /** Change time (millis) of every structure row and record, keyed by table + "/" + row id. */
    final Map<String, Long> changed = new HashMap<>();
    /** A whole second before the start, so that a sync begun in the start's second is after it. */
    final long startedAt = (System.currentTimeMillis() / 1000 - 1) * 1000;
    final SecureRandom random = new SecureRandom();
    /** Uploaded files by their served path ("/files/<id>/<name>"), in any letter case (a request's path is lower-cased). */
    public final Map<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** The Microsoft Graph replacement, served under /graph/v1.0/ (data: graph.json beside data.json). */
    public Graph graph;

    static class Token { JsonObject user; long expires; boolean verified; }

    TKServer(HttpServer http, JsonObject data) { this.http = http; this.data = data; }

    public static TKServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("tkserver.data", "stubs/server/data.json")));
    }

    public static TKServer start(int port, Path dataFile) throws IOException {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TKServer s = new TKServer(h, d);
        JsonObject f = d.getAsJsonObject("files"); // files the data serves (checklist notes, signatures), base64
        if (f != null) for (String k : f.keySet()) s.files.put(k.toLowerCase(Locale.ROOT), Base64.getDecoder().decode(f.get(k).getAsString()));
        h.createContext("/", s::handle);
        s.graph = Graph.load(dataFile.resolveSibling("graph.json"), s);
        h.createContext("/graph/", s.graph::handle);
        s.serveFiles(dataFile.resolveSibling("files"));
        Hub.mount(s, h);
        // the icon files the data's URLs name ("{server}files/icons/<name>")
        Path icons = dataFile.resolveSibling("icons");
        if (Files.isDirectory(icons)) try (DirectoryStream<Path> l = Files.newDirectoryStream(icons)) {
            for (Path p : l) s.files.put("/files/icons/" + p.getFileName(), Files.readAllBytes(p));
        }
        h.start();
        return s;
    }

    /** The organisation becomes an Office 365 site: its login mode and the structure rows of data.json's "office365". */
    public void office365() {
        JsonObject o = data.getAsJsonObject("office365");
        data.getAsJsonObject("organisation").add("LoginMode", o.get("LoginMode"));
        for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("structure").entrySet()) data.getAsJsonObject("structure").add(t.getKey(), t.getValue());
    }

    /** The files beside the data file (files/<path>) are served at /files/<path>; a record's FileURL (an image library's ImageVideoFileName) "files/<path>" names one. */
    void serveFiles(Path dir) throws IOException {
        if (Files.isDirectory(dir)) try (java.util.stream.Stream<Path> all = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator)
                files.put("/files/" + dir.relativize(f).toString().replace('\\', '/').toLowerCase(Locale.ROOT), Files.readAllBytes(f));
        }
        for (String t : data.getAsJsonObject("records").keySet())
            for (JsonElement r : table("records", t))
                for (String c : new String[]{"FileURL", "ImageVideoFileName"})
                    if (str(r, c).startsWith("files/")) r.getAsJsonObject().addProperty(c, baseUrl() + str(r, c));
    }

    /** Every token times out now. */
    public synchronized void expireTokens() { for (Token t : tokens.values()) t.expires = 0; }

    /** The server forgets every token (as after a restart). */
    public synchronized void dropTokens() { tokens.clear(); }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        TKServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        // further arguments: "office365" (LOGIN_MODE=office365 ./start.sh); "Table.Column=value" sets a column of every row of a structure table
        for (int i = 1; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("office365")) { s.office365(); continue; }
            String[] kv = args[i].split("=", 2), tc = kv[0].split("\\.", 2);
            for (JsonElement r : s.table("structure", tc[0])) r.getAsJsonObject().addProperty(tc[1], kv[1]);
        }
        System.out.println("TK server replacement running. Site URL to type: " + s.baseUrl());
    }

    // ---------------------------------------------------------------- plumbing

    static class Reply extends RuntimeException {
        final int http; final JsonObject body;
        Reply(int http, int status, String message) {
            super(message, null, false, false);
            this.http = http; body = new JsonObject();
            body.addProperty("statusCode", status); body.addProperty("message", message);
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200; JsonElement out; boolean tokenFailure = false;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+", "/");
            path = path.replaceFirst("^.*?appservice/api/", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] bytes = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/") && files.containsKey(path)) {
                ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : files.get(path).length);
                if (!"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(files.get(path));
                ex.close();
                return;
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) out = upload(ex, type, bytes);
            else {
                String raw = new String(bytes, StandardCharsets.UTF_8);
                out = route(path, q, raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw), ex);
            }
        } catch (Reply r) {
            code = r.http; out = r.body; tokenFailure = code == 401;
        } catch (RuntimeException e) {
            code = 500; out = new Reply(500, 500, String.valueOf(e)).body;
        }
        byte[] b = out.toString().replace("{server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (tokenFailure) ex.getResponseHeaders().set("TokenFailure", "1");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200); o.addProperty("message", message);
        return o;
    }

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String now() { return fmt(System.currentTimeMillis()); }

    static String fmt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The SyncDate the app sends back (a time this server gave it), as millis; 0 when empty. */
    static long since(JsonElement body) {
        String s = str(body, "SyncDate").trim().replace('T', ' ');
        if (s.isEmpty()) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat(s.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) { throw new Reply(200, 400, "Bad SyncDate: " + s); }
    }

    // ---------------------------------------------------------------- users, passwords, tokens

    JsonArray users() { return data.getAsJsonArray("users"); }

    JsonObject user(String id) {
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            for (String k : new String[]{"UserID", "LoginID", "Username"})
                if (!id.isEmpty() && id.equalsIgnoreCase(str(u, k))) return u;
        }
        return null;
    }

    static String decrypt(String cipher, String[] keys) {
        for (String k : keys) {
            try { return new Crypto().decrypt(cipher, k); } catch (Exception ignored) { }
        }
        return null;
    }

    /** The user whose name and encrypted password match, else a refusal the app shows. */
    JsonObject checkPassword(JsonElement body, String[] keys) {
        JsonObject u = user(str(body, "UserName"));
        String pwd = decrypt(str(body, "Password"), keys);
        if (u == null || pwd == null || !pwd.equals(str(u, "Password")))
            throw new Reply(200, 1302, "Invalid user name or password");
        if (!"1".equals(str(u, "IsActive"))) throw new Reply(200, 1302, "This account is not active");
        return u;
    }

    String issueToken(JsonObject u, boolean verified) {
        byte[] b = new byte[24]; random.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        Token tk = new Token(); tk.user = u; tk.verified = verified;
        tk.expires = System.currentTimeMillis() + tokenTtlMillis;
        tokens.put(t, tk);
        return t;
    }

    /** The user of a valid bearer token; 401 with TokenFailure: 1 otherwise. */
    JsonObject auth(HttpExchange ex) {
        String h = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Token t = tokens.get(h.replaceFirst("(?i)^Bearer\\s+", "").trim());
        if (t == null || !t.verified || t.expires < System.currentTimeMillis())
            throw new Reply(401, 401, "Token expired or invalid");
        return t.user;
    }

    JsonObject loginResponse(JsonObject u, String message) {
        boolean otp = "1".equals(str(u, "EnableAuthentication"));
        JsonObject r = ok(message);
        r.addProperty("accessToken", issueToken(u, !otp));
        JsonObject logins = pick(u, "LoginID", "ModuleID", "UserID", "Username", "LoginModeID", "LoginModeName",
                "IsActive", "IsSystem", "IsReadOnly", "RoleID", "OrganisationID");
        JsonObject info = pick(u, "UserID", "FirstName", "SurName", "EmailID", "PhoneNo", "UserTypeID", "SalutationID",
                "DepartmentID", "JobTitleID", "ReportingToID", "OrganisationID", "RoleID", "IsSystem", "IsActive", "IsReadOnly");
        info.addProperty("EnableAuthentication", otp ? 1 : 0);
        JsonObject d = new JsonObject();
        d.add("Logins", logins); d.add("UserInfo", info);
        r.add("Data", d);
        if (otp) newOtp(u);
        return r;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    void newOtp(JsonObject u) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(str(u, "UserID"), new String[]{code, String.valueOf(System.currentTimeMillis() + otpTtlMillis)});
        System.out.println("OTP for " + str(u, "Username") + ": " + code);
    }

    /** The one-time code last sent to a user (what the user would read in the mail). */
    public String lastOtp(String userId) {
        JsonObject u = user(userId);
        String[] o = u == null ? null : otps.get(str(u, "UserID"));
        return o == null ? null : o[0];
    }

    JsonObject otpUser(JsonElement body) {
        JsonObject u = user(str(body, "UserID"));
        if (u == null) u = user(str(body, "UserName"));
        if (u == null) throw new Reply(200, 404, "Unknown user");
        return u;
    }

    // ---------------------------------------------------------------- endpoints

    JsonElement route(String p, Map<String, String> q, JsonElement body, HttpExchange ex) {
        if (p.startsWith("/maps/api/")) return GoogleMaps.answer(this, p.substring("/maps/api/".length()), q);
        switch (p) {
            case "login/verifyssoenabledinorganization": {
                JsonObject r = ok("Success");
                r.add("LoginMode", data.getAsJsonObject("organisation").get("LoginMode"));
                return r;
            }
            case "login/userlogin": {
                JsonObject u = checkPassword(body, LOGIN_KEYS);
                return loginResponse(u, "Login successful");
            }
            case "login/getwindowsadauthentication": {
                JsonObject u = checkPassword(body, AD_KEYS);
                if (!AD_MODE.equalsIgnoreCase(str(u, "LoginModeID")))
                    throw new Reply(200, 50005, "This user does not sign in with Windows AD");
                return loginResponse(u, "Login successful");
            }
            case "login/userloginotpverification": {
                JsonObject u = otpUser(body);
                String[] o = otps.get(str(u, "UserID"));
                if (o == null || !o[0].equals(str(body, "OTP").trim())) throw new Reply(200, 201, "Invalid code");
                if (Long.parseLong(o[1]) < System.currentTimeMillis()) throw new Reply(200, 202, "Code expired");
                otps.remove(str(u, "UserID"));
                for (Token t : tokens.values()) if (t.user == u) t.verified = true;
                return ok("Code verified");
            }
            case "login/userloginresendotp": {
                newOtp(otpUser(body));
                return ok("A new code has been sent");
            }
            case "login/refreshjwttoken": {
                JsonObject u = user(str(body, "UserName"));
                String pwd = decrypt(str(body, "Password"), REFRESH_KEYS);
                Token old = tokens.get(str(body, "accessToken"));
                boolean byPassword = u != null && pwd != null && pwd.equals(str(u, "Password"));
                boolean byToken = u != null && old != null && old.user == u && old.verified;
                if (!byPassword && !byToken) throw new Reply(200, 401, "Cannot refresh the token");
                tokens.remove(str(body, "accessToken"));
                JsonObject r = ok("Token refreshed");
                r.addProperty("accessToken", issueToken(u, true));
                return r;
            }
            case "login/getssouserinformationbyusername": { // the user Graph named after an Office 365 sign-in
                JsonObject u = user(q.getOrDefault("username", ""));
                if (u == null || !"1".equals(str(u, "IsActive"))) throw new Reply(200, 1302, "No active user " + q.get("username"));
                if (!O365_MODE.equalsIgnoreCase(str(u, "LoginModeID")))
                    throw new Reply(200, 1302, "This user does not sign in with Office 365");
                return loginResponse(u, "Login successful");
            }
            case "login/postpushtokenupdatesbydevice":
                Sync.upsert(this, "logs", "Device", body.getAsJsonObject().deepCopy());
                return ok("Push token updated");
            case "syncmobiledata/postpushnotificationreadflagbyid":
                return markNotification(body, "IsRead", "ReadOn");
        }
        JsonObject me = auth(ex);
        return Sync.route(this, me, p, q, body);
    }

    JsonElement markNotification(JsonElement item, String flag, String at) {
        String id = str(item, "PushNotificationID");
        for (JsonElement n : table("records", "PushNotifications"))
            if (id.equalsIgnoreCase(str(n, "PushNotificationID")) && !"1".equals(str(n, flag))) {
                n.getAsJsonObject().addProperty(flag, "1");
                n.getAsJsonObject().addProperty(at, str(item, at).isEmpty() ? now() : str(item, at));
                touch("PushNotifications", id);
            }
        return ok("Updated");
    }

    /** POST /appservice/api/Uploads/PostFilesToServer: the file part FileToUpload plus text parts. */
    JsonObject upload(HttpExchange ex, String type, byte[] bytes) {
        auth(ex);
        String all = new String(bytes, StandardCharsets.ISO_8859_1), boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        Map<String, String> parts = new HashMap<>();
        String fileName = "file", file = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4).replaceFirst("\r\n$", "");
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                file = value;
            } else parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        if (file == null) throw new Reply(200, 400, "No file in the upload");
        String path = "/files/" + UUID.randomUUID() + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        JsonObject d = new JsonObject();
        d.addProperty("AppReferenceID", parts.getOrDefault("AppRefID", ""));
        d.addProperty("UploadedFileName", fileName);
        d.addProperty("UploadedFileURL", baseUrl() + path.substring(1));
        JsonObject uploaded = d.deepCopy();
        for (Map.Entry<String, String> e : parts.entrySet()) uploaded.addProperty(e.getKey(), e.getValue());
        Sync.upsert(this, "logs", "Upload", uploaded);
        System.out.println("upload " + fileName + " -> " + d.get("UploadedFileURL").getAsString());
        JsonObject r = ok("Uploaded");
        r.add("Data", d);
        return r;
    }

    // ---------------------------------------------------------------- tables

    /** A table of the data file: an array of row objects, or {"cols":[..],"rows":[[..],..]} (expanded here;
     *  a short row leaves its last columns out; a row given as an object is kept as it is). */
    public JsonArray table(String group, String name) {
        JsonObject g = data.getAsJsonObject(group);
        if (g == null) data.add(group, g = new JsonObject());
        JsonElement t = g.get(name);
        if (t == null) g.add(name, t = new JsonArray());
        if (t.isJsonObject()) {
            JsonArray cols = t.getAsJsonObject().getAsJsonArray("cols"), rows = new JsonArray();
            for (JsonElement r : t.getAsJsonObject().getAsJsonArray("rows")) {
                if (r.isJsonObject()) { rows.add(r); continue; } // a row may also be an object (columns the header lacks)
                JsonObject o = new JsonObject();
                for (int i = 0; i < r.getAsJsonArray().size(); i++) o.add(cols.get(i).getAsString(), r.getAsJsonArray().get(i));
                rows.add(o);
            }
            g.add(name, t = rows);
        }
        return t.getAsJsonArray();
    }

    public void touch(String table, String id) { changed.put(table + "/" + id.toUpperCase(Locale.ROOT), System.currentTimeMillis()); }

    long changedAt(String table, String id) {
        return changed.getOrDefault(table + "/" + id.toUpperCase(Locale.ROOT), startedAt);
    }
}
