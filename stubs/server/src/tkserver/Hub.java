// Stands in for the server's SignalR chat hub at <site URL>/TKv2chatHub, which the IM wall connects to.
// It speaks the SignalR protocol that the app's SignalR Java client uses: negotiate (offering the
// long-polling transport), the JSON handshake, and invocation messages separated by 0x1E.
// SendIMWallMessage stores the post on the record's wall and passes it to every connection as
// "IMWall-<record id>".
package tkserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

/**
 * Serves a SignalR hub over long polling: negotiate registers a queue under a fresh token, POSTs
 * carry the handshake and invocations, GETs drain the queue and DELETE ends the connection. An IM
 * wall post is stored under the server lock, then queued for every handshaken, open connection.
 */
class Hub {
    static final String RS = "\u001e";
    final TKServer s;
    final Map<String, Conn> conns = new ConcurrentHashMap<>();

    static class Conn {
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        volatile boolean polled, handshaken, closed;
    }

    Hub(TKServer s) { this.s = s; }

    /** Serves the hub on [h]; held polls need threads of their own. */
    static void mount(TKServer s, HttpServer h) {
        h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "hub"); t.setDaemon(true); return t; }));
        h.createContext("/TKv2chatHub", new Hub(s)::handle);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = TKServer.query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.endsWith("/negotiate")) {
            String id = UUID.randomUUID().toString(), token = UUID.randomUUID().toString();
            conns.put(token, new Conn());
            JsonObject r = new JsonObject(), lp = new JsonObject();
            r.addProperty("negotiateVersion", 1);
            r.addProperty("connectionId", id);
            r.addProperty("connectionToken", token);
            // Only long polling with text frames is offered, whereas ASP.NET Core SignalR also
            // offers WebSockets and server-sent events by default.
            lp.addProperty("transport", "LongPolling");
            lp.add("transferFormats", JsonParser.parseString("[\"Text\"]"));
            JsonArray ts = new JsonArray(); ts.add(lp);
            r.add("availableTransports", ts);
            reply(ex, 200, r.toString());
            return;
        }
        Conn c = conns.get(q.getOrDefault("id", ""));
        if (c == null) { reply(ex, 404, ""); return; }
        switch (method) {
            case "GET": {
                String out = poll(c);
                reply(ex, c.closed ? 204 : 200, out);
                return;
            }
            case "POST":
                for (String m : new String(body, StandardCharsets.UTF_8).split(RS)) if (!m.isBlank()) receive(c, JsonParser.parseString(m).getAsJsonObject());
                reply(ex, 200, "");
                return;
            case "DELETE":
                close(q.get("id"), c);
                reply(ex, 202, "");
                return;
        }
        reply(ex, 405, "");
    }

    /** The first poll answers at once (the transport is up); later ones wait up to 20 s for messages. */
    String poll(Conn c) {
        if (!c.polled || c.closed) { c.polled = true; return ""; }
        StringBuilder b = new StringBuilder();
        try {
            // A held poll gives up after 20 s, whereas ASP.NET Core's long-polling default is 90
            // s.
            String m = c.out.poll(20, TimeUnit.SECONDS);
            while (m != null) { b.append(m); m = c.out.poll(); }
        } catch (InterruptedException ignored) { }
        return b.toString();
    }

    void receive(Conn c, JsonObject m) {
        if (!c.handshaken) { // {"protocol":"json","version":1}
            c.handshaken = true;
            c.out.add("json".equals(TKServer.str(m, "protocol")) ? "{}" + RS : "{\"error\":\"Only the json protocol is served\"}" + RS);
            return;
        }
        int type = m.get("type").getAsInt();
        if (type == 7) { c.closed = true; return; }
        // Client pings are dropped, and this stub never sends pings of its own, unlike ASP.NET
        // Core SignalR, which sends one every 15 s by default.
        if (type != 1) return; // pings
        String target = TKServer.str(m, "target"), error = null;
        JsonArray a = m.getAsJsonArray("arguments");
        if ("SendIMWallMessage".equalsIgnoreCase(target) && a != null && a.size() >= 8) sendIMWallMessage(a);
        else error = "Unknown hub method " + target;
        if (m.has("invocationId")) {
            JsonObject done = new JsonObject();
            done.addProperty("type", 3);
            done.addProperty("invocationId", TKServer.str(m, "invocationId"));
            if (error != null) done.addProperty("error", error);
            c.out.add(done + RS);
        }
    }

    /** Arguments: user id, action type, file type, file URL, comments, module id, record id, IM wall id. */
    void sendIMWallMessage(JsonArray a) {
        String[] v = new String[8];
        for (int i = 0; i < 8; i++) v[i] = a.get(i).isJsonNull() ? "" : a.get(i).getAsString();
        JsonObject user;
        synchronized (s) {
            user = s.user(v[0]);
            if (user != null) v[0] = TKServer.str(user, "LoginID"); // the wall names a post's author by its LoginID
            JsonObject module = Sync.find(s.table("structure", "Module"), "ModuleID", v[5]);
            JsonObject row = new JsonObject();
            row.addProperty("IMWallID", v[7]);
            row.addProperty("IMWallName", "");
            row.addProperty("ModuleID", v[5]);
            row.addProperty("RecordID", v[6]);
            row.addProperty("ModuleInternalName", module == null ? "" : TKServer.str(module, "InternalName"));
            row.addProperty("ActionType", v[1]);
            row.addProperty("FileType", v[2]);
            row.addProperty("FileURL", v[3]);
            row.addProperty("Comments", v[4]);
            row.addProperty("FileName", "");
            for (String k : new String[]{"CreatedBy", "ModifiedBy"}) row.addProperty(k, v[0]);
            String now = s.now() + ".000"; // the wall reads "yyyy-MM-dd HH:mm:ss.SSS"
            for (String k : new String[]{"CreatedOn", "ModifiedOn"}) row.addProperty(k, now);
            row.addProperty("IsActive", "1");
            row.addProperty("IsDeleted", "0");
            Sync.upsert(s, "records", "IMWall", row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", 1);
        out.addProperty("target", "IMWall-" + v[6].toLowerCase(Locale.ROOT));
        JsonArray args = new JsonArray();
        String name = user == null ? "" : (TKServer.str(user, "FirstName") + " " + TKServer.str(user, "SurName")).trim();
        for (String x : new String[]{v[0], v[1], v[2], v[3], v[4], name, "", v[7]}) args.add(x);
        out.add("arguments", args);
        for (Conn c : conns.values()) if (c.handshaken && !c.closed) c.out.add(out + RS);
    }

    void close(String token, Conn c) {
        c.closed = true;
        conns.remove(token);
        c.out.add("");
    }

    static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{\"negotiate") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, code == 204 || b.length == 0 ? -1 : b.length);
        if (b.length > 0 && code != 204) ex.getResponseBody().write(b);
        ex.close();
    }
}
