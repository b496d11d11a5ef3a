// Stands in for Microsoft Graph v1.0, which can't be reached here: the calls of the app's Office 365
// screens (me, users, sites, lists, columns, content types, list items, drive uploads), served under
// <server>/graph/v1.0/ from the users, sites, lists, items and files of stubs/server/graph.json, which
// it keeps in memory as the app changes them. Access tokens are the MSAL stand-in's unsigned JWTs:
// the "upn" claim names the user, "exp" (seconds) ends the token.
package tkserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Serves the Graph calls it knows from one JSON document held in memory, and new items, field
 * changes and uploaded file bytes are written into that document and the files map. Because handle
 * is synchronized, requests are answered one at a time. Only a token's upn and exp claims are
 * checked, where Graph also validates the token's signature, issuer and audience.
 */
public class Graph {
    public final JsonObject data;
    final TKServer server;
    /** File contents by drive item id. */
    public final Map<String, byte[]> files = new HashMap<>();
    int nextId = 1000;

    static class Err extends RuntimeException {
        final int http; final String code;
        Err(int http, String code, String message) { super(message, null, false, false); this.http = http; this.code = code; }
    }

    Graph(JsonObject data, TKServer server) {
        this.data = data; this.server = server;
        for (JsonElement l : data.getAsJsonArray("lists")) {
            JsonObject list = l.getAsJsonObject();
            for (JsonElement c : list.getAsJsonArray("columns")) { // what Graph shows of a column the data leaves out
                JsonObject col = c.getAsJsonObject();
                for (String k : new String[]{"hidden", "readOnly", "required", "indexed", "enforceUniqueValues"}) if (!col.has(k)) col.addProperty(k, false);
                if (!col.has("id")) col.addProperty("id", UUID.nameUUIDFromBytes((TKServer.str(list, "id") + "/" + TKServer.str(col, "name")).getBytes(StandardCharsets.UTF_8)).toString());
                if (!col.has("columnGroup")) col.addProperty("columnGroup", "Custom Columns");
                if (!col.has("description")) col.addProperty("description", "");
            }
            JsonObject t = list.getAsJsonObject("items");
            JsonArray items = new JsonArray();
            for (JsonElement r : t.getAsJsonArray("rows")) { // {"cols":[..],"rows":[[..]..]}: item ids 1, 2, ...
                JsonObject f = new JsonObject();
                for (int i = 0; i < r.getAsJsonArray().size(); i++) f.add(t.getAsJsonArray("cols").get(i).getAsString(), r.getAsJsonArray().get(i));
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(items.size() + 1));
                item.add("fields", f);
                items.add(item);
                if (list.has("drive")) {
                    item.addProperty("driveItem", "di-" + list.get("id").getAsString() + "-" + items.size());
                    JsonElement text = list.has("files") ? list.getAsJsonObject("files").get(TKServer.str(f, "FileLeafRef")) : null;
                    files.put(TKServer.str(item, "driveItem"), text == null ? new byte[0] : text.getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
            list.add("items", items);
        }
    }

    static Graph load(Path file, TKServer server) throws IOException {
        return new Graph(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject(), server);
    }

    String base() { return server.baseUrl() + "graph/"; }

    public synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200; byte[] out; String type = "application/json";
        try {
            String raw = ex.getRequestURI().getRawPath();
            List<String> p = new ArrayList<>();
            for (String s : raw.replaceFirst("^/graph/", "").split("/")) p.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            // A library file's webUrl is served from this server without any token, where Graph
            // gives a SharePoint address.
            if (p.get(0).equals("files") && p.size() == 3) { // the webUrl of a library file
                out = files.get(p.get(1));
                if (out == null) throw new Err(404, "itemNotFound", "The file does not exist");
                type = "application/octet-stream";
            } else {
                if (!p.get(0).equals("v1.0")) throw new Err(400, "BadRequest", "Invalid version");
                JsonObject me = auth(ex);
                JsonElement r = route(ex.getRequestMethod(), p.subList(1, p.size()), q, body, me);
                if (r instanceof JsonObject && r.getAsJsonObject().has("@created")) { code = 201; r.getAsJsonObject().remove("@created"); }
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Err e) {
            code = e.http;
            out = error(e.code, e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = error("invalidRequest", String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String error(String code, String message) {
        JsonObject e = new JsonObject(), o = new JsonObject();
        e.addProperty("code", code); e.addProperty("message", message);
        o.add("error", e);
        return o.toString();
    }

    /** Query keys lower-cased, with or without their "$". */
    static Map<String, String> query(String raw) {
        Map<String, String> m = TKServer.query(raw), out = new HashMap<>();
        for (Map.Entry<String, String> e : m.entrySet()) out.put(e.getKey().replaceFirst("^\\$", ""), e.getValue());
        return out;
    }

    /** The user named by the bearer token's "upn" claim, while the token lasts. */
    JsonObject auth(HttpExchange ex) {
        String h = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("(?i)^Bearer\\s+", "").trim();
        String[] parts = h.split("\\.");
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject u = find(data.getAsJsonArray("users"), "userPrincipalName", TKServer.str(claims, "upn"));
            if (u != null && claims.get("exp").getAsLong() * 1000 > System.currentTimeMillis()) return u;
        } catch (RuntimeException ignored) { }
        throw new Err(401, "InvalidAuthenticationToken", "Access token is empty, invalid or has expired.");
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) if (TKServer.str(e, key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject values(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("value", rows);
        return o;
    }

    JsonElement route(String method, List<String> p, Map<String, String> q, byte[] body, JsonObject me) {
        if (p.size() == 6 && p.get(0).equals("drives") && p.get(3).equals("root:") && p.get(4).endsWith(":") && p.get(5).equals("content")) {
            if (method.equals("PUT")) return upload(p.get(1), p.get(4).replaceFirst(":$", ""), body);
        }
        List<String> shape = new ArrayList<>(p); // ids replaced by {}: sites/{}/lists/{}/items/{}
        for (int i = 1; i < shape.size(); i += 2) shape.set(i, "{}");
        String at = method + " " + String.join("/", shape);
        switch (at) {
            case "GET me": return me;
            case "GET users": return values(data.getAsJsonArray("users"));
            case "GET sites/{}": return site(p.get(1));
            case "GET sites/{}/sites": {
                String parent = TKServer.str(site(p.get(1)), "id");
                JsonArray out = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("sites")) if (parent.equals(TKServer.str(s, "parent"))) out.add(s);
                return values(out);
            }
            case "GET sites/{}/lists": {
                String siteId = TKServer.str(site(p.get(1)), "id");
                JsonArray out = new JsonArray();
                for (JsonElement l : data.getAsJsonArray("lists"))
                    if (siteId.equals(TKServer.str(l, "site"))) {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"id", "name", "displayName", "description", "webUrl", "list"}) o.add(k, l.getAsJsonObject().get(k));
                        if (q.getOrDefault("expand", "").contains("drive") && l.getAsJsonObject().has("drive")) o.add("drive", l.getAsJsonObject().get("drive"));
                        out.add(o);
                    }
                return values(out);
            }
            case "GET sites/{}/lists/{}/columns": return values(list(p).getAsJsonArray("columns"));
            case "GET sites/{}/lists/{}/contentTypes": {
                JsonArray out = new JsonArray();
                // Only each content type's name is given, where Graph's contentType also carries
                // an id and other properties.
                for (JsonElement n : list(p).getAsJsonArray("contentTypes")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("name", n.getAsString());
                    out.add(t);
                }
                return values(out);
            }
            case "GET sites/{}/lists/{}/items": return items(p, q);
            case "POST sites/{}/lists/{}/items": {
                JsonObject list = list(p), item = new JsonObject();
                item.addProperty("id", String.valueOf(list.getAsJsonArray("items").size() + 1));
                item.add("fields", new JsonObject());
                setFields(list, item, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("fields"));
                list.getAsJsonArray("items").add(item);
                JsonObject r = itemJson(list, item, "fields");
                r.addProperty("@created", true);
                return r;
            }
            case "GET sites/{}/lists/{}/items/{}": {
                JsonObject list = list(p);
                return itemJson(list, item(list, p.get(5)), q.getOrDefault("expand", ""));
            }
            case "PATCH sites/{}/lists/{}/items/{}": {
                JsonObject list = list(p), item = item(list, p.get(5));
                setFields(list, item, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("fields"));
                return fields(list, item, null);
            }
            case "GET drives/{}/items/{}/listitem": {
                JsonObject list = library(p.get(1));
                for (JsonElement i : list.getAsJsonArray("items"))
                    if (TKServer.str(i, "driveItem").equals(p.get(3))) return itemJson(list, i.getAsJsonObject(), "");
                throw new Err(404, "itemNotFound", "The resource could not be found.");
            }
        }
        throw new Err(400, "BadRequest", "Unsupported request: " + method + " " + String.join("/", p));
    }

    /** A site by its id, or by "hostname" / "hostname:/server-relative-path" (a leading "/" is allowed). */
    JsonObject site(String key) {
        String k = key.replaceFirst("^/", "");
        for (JsonElement s : data.getAsJsonArray("sites")) {
            String path = TKServer.str(s, "hostname") + (TKServer.str(s, "path").isEmpty() ? "" : ":" + TKServer.str(s, "path"));
            if (k.equalsIgnoreCase(TKServer.str(s, "id")) || k.equalsIgnoreCase(path)) return s.getAsJsonObject();
        }
        throw new Err(404, "itemNotFound", "Requested site could not be found");
    }

    JsonObject list(List<String> p) {
        String siteId = TKServer.str(site(p.get(1)), "id");
        for (JsonElement l : data.getAsJsonArray("lists"))
            if (siteId.equals(TKServer.str(l, "site")) && (p.get(3).equalsIgnoreCase(TKServer.str(l, "id")) || p.get(3).equalsIgnoreCase(TKServer.str(l, "name"))))
                return l.getAsJsonObject();
        throw new Err(404, "itemNotFound", "List not found");
    }

    JsonObject library(String driveId) {
        for (JsonElement l : data.getAsJsonArray("lists"))
            if (l.getAsJsonObject().has("drive") && driveId.equals(TKServer.str(l.getAsJsonObject().get("drive"), "id"))) return l.getAsJsonObject();
        throw new Err(404, "itemNotFound", "Drive not found");
    }

    static JsonObject item(JsonObject list, String id) {
        JsonObject i = find(list.getAsJsonArray("items"), "id", id);
        if (i == null) throw new Err(404, "itemNotFound", "The specified list item was not found");
        return i;
    }

    static JsonObject column(JsonObject list, String name) {
        return find(list.getAsJsonArray("columns"), "name", name);
    }

    /** One page of items: "top" items (default 200) from the "skiptoken" position, with a nextLink to the rest. */
    JsonObject items(List<String> p, Map<String, String> q) {
        JsonObject list = list(p);
        JsonArray all = list.getAsJsonArray("items"), page = new JsonArray();
        // The skiptoken here is the index of the page's first item, where Graph's is an opaque
        // token. Only top, skiptoken and expand are read, so $filter, $orderby and the other query
        // options that Graph honours are ignored.
        int top = Integer.parseInt(q.getOrDefault("top", "200")), from = Integer.parseInt(q.getOrDefault("skiptoken", "0"));
        String expand = q.getOrDefault("expand", "");
        for (int i = from; i < Math.min(all.size(), from + top); i++) page.add(itemJson(list, all.get(i).getAsJsonObject(), expand));
        JsonObject r = values(page);
        if (from + top < all.size())
            r.addProperty("@odata.nextLink", base() + "v1.0/sites/" + p.get(1) + "/lists/" + p.get(3) + "/items?expand="
                    + URLEncoder.encode(expand, StandardCharsets.UTF_8) + "&top=" + top + "&skiptoken=" + (from + top));
        return r;
    }

    /** An item as Graph shows it; expand "fields", "fields(select=A,B)" and "driveItem" add those parts. */
    JsonObject itemJson(JsonObject list, JsonObject item, String expand) {
        JsonObject o = new JsonObject();
        String id = TKServer.str(item, "id");
        // The etag joins the item id and a hash of its stored fields, where Graph gives a GUID and
        // a version number.
        o.addProperty("@odata.etag", "\"" + id + "," + item.getAsJsonObject("fields").hashCode() + "\"");
        o.addProperty("id", id);
        boolean file = item.has("driveItem");
        o.addProperty("webUrl", file ? base() + "files/" + TKServer.str(item, "driveItem") + "/"
                + URLEncoder.encode(TKServer.str(item.get("fields"), "FileLeafRef"), StandardCharsets.UTF_8).replace("+", "%20")
                : TKServer.str(list, "webUrl") + "/DispForm.aspx?ID=" + id);
        String e = expand.toLowerCase(Locale.ROOT);
        if (e.matches("(^|.*,)\\s*fields\\b.*")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)fields\\(\\$?select=([^)]*)\\)").matcher(expand);
            o.add("fields", fields(list, item, m.find() ? Arrays.asList(m.group(1).split(",")) : null));
        }
        if (file && e.contains("driveitem")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", TKServer.str(item, "driveItem"));
            d.addProperty("name", TKServer.str(item.get("fields"), "FileLeafRef"));
            d.addProperty("size", files.get(TKServer.str(item, "driveItem")).length);
            o.add("driveItem", d);
        }
        return o;
    }

    /**
     * The item's fields (only the selected ones when select is given). A lookup column X is stored
     * as XLookupId and shown as X and XLookupId: the looked-up item id, or for several values
     * [{LookupId, LookupValue}]; a person column as {LookupId, LookupValue, Email} (an array for several).
     */
    JsonObject fields(JsonObject list, JsonObject item, List<String> select) {
        JsonObject stored = item.getAsJsonObject("fields"), all = new JsonObject();
        all.addProperty("@odata.etag", "\"" + TKServer.str(item, "id") + "," + stored.hashCode() + "\"");
        all.addProperty("id", TKServer.str(item, "id"));
        for (Map.Entry<String, JsonElement> f : stored.entrySet()) all.add(f.getKey(), f.getValue());
        for (JsonElement c : list.getAsJsonArray("columns")) {
            String name = TKServer.str(c, "name");
            JsonObject lookup = c.getAsJsonObject().getAsJsonObject("lookup"), person = c.getAsJsonObject().getAsJsonObject("personOrGroup");
            if ((lookup == null && person == null) || !stored.has(name + "LookupId")) continue;
            String[] ids = TKServer.str(stored, name + "LookupId").split(",");
            boolean many = lookup != null ? lookup.get("allowMultipleValues").getAsBoolean() : person.get("allowMultipleSelection").getAsBoolean();
            JsonArray values = new JsonArray();
            for (String lid : ids) {
                JsonObject v = new JsonObject();
                v.addProperty("LookupId", lid.trim());
                if (lookup != null) {
                    JsonObject target = find(listById(TKServer.str(lookup, "listId")).getAsJsonArray("items"), "id", lid.trim());
                    v.addProperty("LookupValue", target == null ? "" : TKServer.str(target.get("fields"), TKServer.str(lookup, "columnName")));
                } else {
                    JsonObject u = find(data.getAsJsonArray("users"), "id", lid.trim());
                    v.addProperty("LookupValue", TKServer.str(u, "displayName"));
                    v.addProperty("Email", TKServer.str(u, "mail"));
                }
                values.add(v);
            }
            all.add(name, many ? values : lookup != null ? new JsonPrimitive(ids[0].trim()) : values.get(0));
        }
        if (select == null) return all;
        JsonObject o = new JsonObject();
        o.add("@odata.etag", all.get("@odata.etag"));
        for (String s : select) if (all.has(s.trim())) o.add(s.trim(), all.get(s.trim()));
        return o;
    }

    JsonObject listById(String id) {
        JsonObject l = find(data.getAsJsonArray("lists"), "id", id);
        if (l == null) throw new Err(404, "itemNotFound", "Lookup list not found");
        return l;
    }

    /** Writes posted fields, as SharePoint does: known writable columns only, numbers and booleans converted. */
    void setFields(JsonObject list, JsonObject item, JsonObject posted) {
        if (posted == null) throw new Err(400, "invalidRequest", "The request has no fields");
        JsonObject stored = item.getAsJsonObject("fields");
        for (Map.Entry<String, JsonElement> f : posted.entrySet()) {
            String name = f.getKey();
            JsonObject c = column(list, name.replaceFirst("LookupId$", ""));
            if (c == null || (name.endsWith("LookupId") && !c.has("lookup") && !c.has("personOrGroup")))
                throw new Err(400, "invalidRequest", "Field '" + name + "' is not recognized");
            if (c.has("readOnly") && c.get("readOnly").getAsBoolean())
                throw new Err(400, "invalidRequest", "Field '" + name + "' is read-only");
            JsonElement v = f.getValue();
            if (c.has("number") || c.has("currency")) {
                String s = v.getAsString().trim();
                try { v = s.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(Double.parseDouble(s)); }
                catch (NumberFormatException e) { throw new Err(400, "invalidRequest", "Cannot convert '" + s + "' for field '" + name + "'"); }
            } else if (c.has("boolean") && v.isJsonPrimitive() && !v.getAsJsonPrimitive().isBoolean()) {
                v = new JsonPrimitive(v.getAsString().equals("1") || v.getAsString().equalsIgnoreCase("true"));
            } else if (v.isJsonArray()) { // several lookup ids
                StringBuilder ids = new StringBuilder();
                for (JsonElement e : v.getAsJsonArray()) ids.append(ids.length() > 0 ? "," : "").append(e.getAsString());
                v = new JsonPrimitive(ids.toString());
            }
            stored.add(name, v);
        }
    }

    /** PUT drives/{id}/items/root:/{name}:/content: the body is the file; a new name adds an item to the library. */
    JsonObject upload(String driveId, String name, byte[] body) {
        JsonObject list = library(driveId), item = null;
        for (JsonElement i : list.getAsJsonArray("items"))
            if (TKServer.str(i.getAsJsonObject().get("fields"), "FileLeafRef").equalsIgnoreCase(name)) item = i.getAsJsonObject();
        boolean created = item == null;
        if (created) {
            item = new JsonObject();
            item.addProperty("id", String.valueOf(list.getAsJsonArray("items").size() + 1));
            item.addProperty("driveItem", "di-" + TKServer.str(list, "id") + "-" + (++nextId));
            JsonObject f = new JsonObject();
            f.addProperty("FileLeafRef", name);
            item.add("fields", f);
            list.getAsJsonArray("items").add(item);
        }
        files.put(TKServer.str(item, "driveItem"), body);
        JsonObject d = itemJson(list, item, "driveItem").getAsJsonObject("driveItem");
        d.addProperty("webUrl", TKServer.str(itemJson(list, item, ""), "webUrl"));
        if (created) d.addProperty("@created", true);
        return d;
    }
}
