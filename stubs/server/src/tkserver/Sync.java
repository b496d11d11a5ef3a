// Stands in for the app's server: the endpoints behind a valid token (sync up and down, uploads,
// notifications, profile, logout, app version), working on TKServer's data.
package tkserver;

import com.google.gson.*;
import java.util.*;

/**
 * Answers the app's sync, upload, notification and profile paths from TKServer's JSON data, with
 * route choosing the work by path. Reads go through changedSince and since: a since of 0 returns
 * every row, otherwise only rows whose TKServer.changedAt is at or after it, and the user's
 * organisation group replaces or adds to the site's rows of the same id. Writes go through upsert,
 * which merges into the row with the same id, or appends, and touches that id so a later sync
 * returns it. Posted records also run notifyRules, and storeGroups turns each nested list into a
 * table of its own.
 */
class Sync {
    static final String[] STATIC_POSTS = {"goodsarrival", "shipmentarrival", "warehouse", "dispatch",
            "deliverymanagement", "pickfromwarehouse", "goodsbreakdown", "moveinsidewarehouse"};

    /** The columns of the app's User table. */
    static final String[] USER_COLS = {"UserID", "FirstName", "SurName", "EmailID", "PhoneNo", "UserTypeID", "SalutationID",
            "DepartmentID", "JobTitleID", "ReportingToID", "OrganisationID", "RoleID", "IsSystem", "IsReadOnly"};

    static JsonElement route(TKServer s, JsonObject me, String p, Map<String, String> q, JsonElement body) {
        long since = TKServer.since(body);
        switch (p) {
            case "syncofflinedata/getservergmtdatetime": {
                JsonObject r = TKServer.ok("Success"); long t = System.currentTimeMillis();
                // to the millisecond: a whole second would hand back, as changed, the rows this sync just posted
                r.addProperty("GMTDateTime", TKServer.fmt(t) + String.format(".%03d", t % 1000));
                return r;
            }
            case "syncstructure/listallofflinestructureformobileapp": {
                JsonObject d = changedSince(s, me, "structure", since);
                d.add("User", people(s, since, "User"));
                d.add("Logins", people(s, since, "Logins"));
                d.add("UserSecurityRoleMapping", people(s, since, "UserSecurityRoleMapping"));
                return withData(d);
            }
            case "syncofflinedata/listallofflinedatafromserver": {
                JsonObject d = new JsonObject();
                for (JsonElement m : changedSince(s, me, "structure", 0).getAsJsonArray("Module")) {
                    String name = TKServer.str(m, "InternalName");
                    d.add(name, since(s, "records", name, since));
                }
                d.add("User", people(s, since, "User"));
                return withData(d);
            }
            case "syncmobiledata/postmobiledatatoserver":
            case "syncmobiledata/postmobilesubgriddatatoserver": {
                String table = TKServer.str(body, "InternalTableName");
                if (find(changedSince(s, me, "structure", 0).getAsJsonArray("Module"), "InternalName", table) == null) throw new TKServer.Reply(200, 404, "Unknown module " + table);
                for (JsonElement row : JsonParser.parseString(TKServer.str(body, "JsonData")).getAsJsonArray()) {
                    JsonObject clean = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet())
                        clean.add(e.getKey().replace("'", ""), e.getValue());
                    clean.remove("IsLocal");
                    upsert(s, "records", table, clean);
                    notifyRules(s, me, table, id(table, clean));
                }
                return TKServer.ok("Saved");
            }
            case "syncmobiledata/postreactionhistoryfrommobileapp": return store(s, "structure", "ReactionHistory", body);
            case "syncmobiledata/postmodulecopydatainfotoserver": return store(s, "structure", "ModuleCopyDataLogs", body);
            case "syncmobiledata/getstripepaymentintentid": {
                // Stripe can't be reached here: the intent is made up, and it is never paid
                JsonObject pay = body.getAsJsonObject().deepCopy();
                pay.addProperty("StripePaymentId", UUID.randomUUID().toString().toUpperCase());
                pay.addProperty("StripePaymentID", TKServer.str(pay, "StripePaymentId"));
                pay.addProperty("PaymentIndentId", "pi_" + UUID.randomUUID().toString().replace("-", "") + "_secret_test");
                upsert(s, "logs", "StripePayment", pay);
                JsonObject r = TKServer.ok("Success");
                r.add("Data", TKServer.pick(pay, "StripePaymentId", "PaymentIndentId"));
                return r;
            }
            case "syncmobiledata/poststripepaymentdatatoserver": {
                // the record's payment as the app reports it; its intent is never paid, so the answer is "failure"
                JsonObject pay = body.getAsJsonObject().deepCopy();
                JsonObject intent = find(s.table("logs", "StripePayment"), "PaymentIndentId", TKServer.str(pay, "PaymentIndentId"));
                if (intent != null) pay.addProperty("StripePaymentId", TKServer.str(intent, "StripePaymentId"));
                else pay.addProperty("StripePaymentId", UUID.randomUUID().toString().toUpperCase());
                pay.addProperty("StripePaymentID", TKServer.str(pay, "StripePaymentId"));
                pay.addProperty("PaymentPaid", "0");
                upsert(s, "logs", "StripePayment", pay);
                return TKServer.ok("failure");
            }
            case "syncmobiledata/postmoduleformactionauditlogs": return store(s, "structure", "ModuleFormActionAuditLogs", body);
            case "syncofflinedata/postsharepointauditlogfrommobileapp": return store(s, "logs", "SharePointAuditLog", body);
            case "syncmobiledata/postimwallteamsnotificationfrommobileapp": {
                JsonArray res = new JsonArray();
                for (JsonElement row : body.getAsJsonArray()) {
                    JsonObject m = row.getAsJsonObject(); // one row per post and mentioned user
                    m.addProperty("IMWallMentionID", TKServer.str(m, "IMWallID") + "/" + TKServer.str(m, "UserID"));
                    upsert(s, "logs", "IMWallMention", m);
                    JsonObject o = TKServer.pick(row.getAsJsonObject(), "IMWallId", "UserId");
                    if (o.get("IMWallId").getAsString().isEmpty()) o.addProperty("IMWallId", TKServer.str(row, "IMWallID"));
                    o.addProperty("StatusCode", "200"); o.addProperty("StatusDescription", "Sent");
                    res.add(o);
                }
                JsonObject r = TKServer.ok("Success"); r.add("Data", res);
                return r;
            }
            case "syncstructure/listallmoduleiconsformobileapp": {
                JsonObject d = new JsonObject();
                d.add("ModuleIcons", s.table("structure", "ModuleIcons"));
                return withData(d);
            }
            case "login/postappuserdevicedetails": {
                JsonObject dev = body.getAsJsonObject().deepCopy();
                JsonObject old = find(s.table("logs", "Device"), "DeviceID", TKServer.str(dev, "DeviceID"));
                dev.addProperty("UDID", old != null ? TKServer.str(old, "UDID") : UUID.randomUUID().toString().toUpperCase());
                upsert(s, "logs", "Device", dev);
                JsonObject r = TKServer.ok("Device registered");
                r.add("Data", TKServer.pick(dev, "UDID"));
                return r;
            }
            case "syncnotification/listallnotificationsbyuser": {
                JsonArray out = new JsonArray();
                for (JsonElement n : since(s, "records", "PushNotifications", since)) {
                    String to = TKServer.str(n, "UserID");
                    if (to.isEmpty() || to.equalsIgnoreCase(TKServer.str(me, "UserID")) || to.equalsIgnoreCase(TKServer.str(me, "LoginID")))
                        out.add(n);
                }
                JsonObject r = TKServer.ok("Success");
                r.addProperty("ServerGMTTimeForApp", s.now());
                r.add("Data", out);
                return r;
            }
            case "syncnotification/postpushnotificationsreadflag":
            case "syncnotification/postpushnotificationsarchivedflag": {
                boolean read = p.endsWith("readflag");
                for (JsonElement n : body.getAsJsonArray())
                    s.markNotification(n, read ? "IsRead" : "IsArchived", read ? "ReadOn" : "ArchivedOn");
                JsonObject d = new JsonObject();
                d.addProperty("StatusCode", 200); d.addProperty("StatusDescription", "Updated");
                JsonObject r = TKServer.ok("Updated"); r.add("Data", d);
                return r;
            }
            case "syncofflinedata/listallofflinechecklistdatafromserver": return withData(changedSince(s, "checklist", since));
            case "syncmobiledata/postchecklistexecutionsdatatoserver": return storeGroups(s, "checklist", body);
            case "syncofflinedata/listallofflinestaticdatafromserver": return withData(changedSince(s, me, "static", since));
            case "syncofflinedata/listimwalldataonlinebymodulerecord": {
                JsonArray out = new JsonArray();
                for (JsonElement m : s.table("records", "IMWall"))
                    if (TKServer.str(m, "RecordID").equalsIgnoreCase(TKServer.str(body, "RecordID"))) out.add(m);
                JsonObject r = TKServer.ok("Success"); r.add("Data", out);
                return r;
            }
            case "login/getuserprofiledetails": {
                JsonObject u = s.user(q.getOrDefault("userid", ""));
                if (u == null) throw new TKServer.Reply(200, 404, "Unknown user");
                JsonObject r = TKServer.ok("Success");
                r.add("Data", profile(u));
                return r;
            }
            case "login/postuserprofileupdates": return updateProfile(s, body);
            case "login/postappuserlogout": {
                JsonObject dev = find(s.table("logs", "Device"), "UDID", TKServer.str(body, "UDId"));
                if (dev != null) dev.addProperty("IsLoggedIn", "0");
                s.tokens.values().removeIf(t -> t.user == me);
                return TKServer.ok("Logged out");
            }
            case "syncofflinedata/getmobileappversionupdates": {
                JsonObject r = TKServer.ok("Success");
                r.add("AppVersionUpdates", s.data.get("appVersion"));
                return r;
            }
        }
        for (String k : STATIC_POSTS)
            if (p.equals("syncmobiledata/post" + k + "datatoserver")) return storeGroups(s, own(s, me, "static"), body);
        throw new TKServer.Reply(404, 404, "No such endpoint: " + p);
    }

    /**
     * The data file's notificationRules: a saved record of a rule's Table gets a notification for
     * the user its UserColumn names, with the Text's {Column}s filled from the record.
     */
    static void notifyRules(TKServer s, JsonObject me, String table, String id) {
        JsonObject row = find(s.table("records", table), table + "ID", id);
        JsonArray rules = s.data.getAsJsonArray("notificationRules");
        if (row == null || rules == null) return;
        for (JsonElement r : rules) {
            String to = TKServer.str(row, TKServer.str(r, "UserColumn"));
            if (!table.equalsIgnoreCase(TKServer.str(r, "Table")) || to.isEmpty()) continue;
            String text = TKServer.str(r, "Text");
            for (String k : row.keySet()) text = text.replace("{" + k + "}", TKServer.str(row, k));
            JsonObject n = new JsonObject();
            n.addProperty("PushNotificationID", UUID.randomUUID().toString().toUpperCase());
            n.addProperty("ModuleID", TKServer.str(module(s, table), "ModuleID"));
            n.addProperty("RecordID", id);
            n.addProperty("UserID", to);
            n.addProperty("NotificationTypeID", TKServer.str(r, "NotificationTypeID"));
            n.addProperty("NotificationTitle", TKServer.str(r, "Title"));
            n.addProperty("NotificationText", text);
            for (String k : new String[]{"IsRead", "IsArchived", "IsDeleted"}) n.addProperty(k, "0");
            n.addProperty("CreatedOn", s.now() + ".000");
            n.addProperty("CreatedBy", TKServer.str(me, "UserID"));
            n.addProperty("UserFullName", TKServer.str(me, "FirstName") + " " + TKServer.str(me, "SurName"));
            upsert(s, "records", "PushNotifications", n);
            // Firebase's cloud can't be had: the message it would carry, as the start command's push takes it
            JsonObject push = new JsonObject();
            for (String[] k : new String[][]{{"PushNotificationType", "NotificationTypeID"}, {"ModuleID", "ModuleID"}, {"RecordID", "RecordID"},
                    {"title", "NotificationTitle"}, {"body", "NotificationText"}, {"PushNotificationID", "PushNotificationID"}, {"NotificationCreatedOn", "CreatedOn"}})
                push.add(k[0], n.get(k[1]));
            System.out.println("push " + push);
        }
    }

    static JsonObject withData(JsonObject d) {
        JsonObject r = TKServer.ok("Success");
        r.add("Data", d);
        return r;
    }

    static JsonObject module(TKServer s, String internalName) {
        return find(s.table("structure", "Module"), "InternalName", internalName);
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement r : rows) if (!value.isEmpty() && value.equalsIgnoreCase(TKServer.str(r, key))) return r.getAsJsonObject();
        return null;
    }

    /** The row's id: the column "<table>ID", else the first column ending in "ID". */
    static String id(String table, JsonObject row) {
        String id = TKServer.str(row, table + "ID");
        if (id.isEmpty()) for (String k : row.keySet()) if (k.endsWith("ID")) return TKServer.str(row, k);
        return id;
    }

    static void upsert(TKServer s, String group, String table, JsonObject row) {
        JsonArray rows = s.table(group, table);
        String id = id(table, row);
        for (int i = 0; i < rows.size(); i++)
            if (id.equalsIgnoreCase(id(table, rows.get(i).getAsJsonObject()))) {
                JsonObject merged = rows.get(i).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : row.entrySet()) merged.add(e.getKey(), e.getValue());
                s.touch(table, id);
                return;
            }
        rows.add(row);
        s.touch(table, id);
    }

    static JsonObject store(TKServer s, String group, String table, JsonElement body) {
        for (JsonElement row : body.getAsJsonArray()) {
            if (row.getAsJsonObject().has("IsLocal")) row.getAsJsonObject().addProperty("IsLocal", "0");
            upsert(s, group, table, row.getAsJsonObject());
        }
        return TKServer.ok("Saved");
    }

    /** Tables whose posted name differs from the one the app downloads. */
    static final Map<String, String> POSTED_AS = Map.of("GoodsBreakdownItems", "GoodsBreakdownItem",
            "MoveInsideWareHouseHeader", "MoveInsideWHHeader", "MoveInsideWareHouseItems", "MoveInsideWHItems");

    /** A posted object of lists keyed by table name (checklist entries, Communicare documents). */
    static JsonObject storeGroups(TKServer s, String group, JsonElement body) {
        for (JsonElement part : body.isJsonArray() ? body.getAsJsonArray() : single(body)) storeLists(s, group, part.getAsJsonObject());
        return TKServer.ok("Saved");
    }

    /** Each list of the object is a table, a row's own lists (a header's items) too. */
    static void storeLists(TKServer s, String group, JsonObject part) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(part.entrySet()))
            if (e.getValue().isJsonArray()) {
                part.remove(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray())
                    if (row.isJsonObject()) {
                        storeLists(s, group, row.getAsJsonObject());
                        if (row.getAsJsonObject().has("IsLocal")) row.getAsJsonObject().addProperty("IsLocal", "0");
                        String table = POSTED_AS.getOrDefault(e.getKey(), e.getKey());
                        upsert(s, group, table, row.getAsJsonObject());
                        Warehouse.complete(s, group, table, id(table, row.getAsJsonObject()));
                    }
            }
    }

    static JsonArray single(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    static JsonArray since(TKServer s, String group, String table, long since) {
        JsonArray out = new JsonArray();
        for (JsonElement r : s.table(group, table)) {
            JsonObject row = group.equals("records") ? r.getAsJsonObject() : defaults(s, table, r.getAsJsonObject());
            if (since == 0 || s.changedAt(table, id(table, row)) >= since) out.add(row);
        }
        return out;
    }

    /** [group] as user [me] sees it: the site's tables, with the rows of the user's organisation (group
     *  "<group>:<OrganisationID>") in place of the site's rows of the same id, or added. */
    static JsonObject changedSince(TKServer s, JsonObject me, String group, long since) {
        JsonObject d = changedSince(s, group, since), own = changedSince(s, group + ":" + TKServer.str(me, "OrganisationID"), since);
        for (String t : own.keySet()) {
            JsonArray rows = d.has(t) ? d.getAsJsonArray(t) : new JsonArray();
            for (JsonElement r : own.getAsJsonArray(t)) {
                JsonObject same = find(rows, t + "ID", id(t, r.getAsJsonObject()));
                if (same != null) rows.remove(same);
                rows.add(r);
            }
            d.add(t, rows);
        }
        return d;
    }

    /** The user's organisation's own [group] when the data has one, else the site's. */
    static String own(TKServer s, JsonObject me, String group) {
        String g = group + ":" + TKServer.str(me, "OrganisationID");
        return s.data.has(g) ? g : group;
    }

    static JsonObject changedSince(TKServer s, String group, long since) {
        JsonObject d = new JsonObject();
        JsonObject g = s.data.getAsJsonObject(group);
        if (g != null) for (String t : new ArrayList<>(g.keySet())) d.add(t, since(s, group, t, since));
        return d;
    }

    /** Columns the data file leaves out, filled from its "defaults" (per table, and "*" for all);
     *  a Field without FieldTypeID takes the type of its FieldSubType. */
    static JsonObject defaults(TKServer s, String table, JsonObject row) {
        String admin = TKServer.str(s.users().get(0), "UserID"), start = TKServer.fmt(s.startedAt);
        for (String k : new String[]{"CreatedOn", "ModifiedOn"}) if (!row.has(k)) row.addProperty(k, start);
        for (String k : new String[]{"CreatedBy", "ModifiedBy"}) if (!row.has(k)) row.addProperty(k, admin);
        JsonObject all = s.data.getAsJsonObject("defaults");
        for (String t : new String[]{"*", table})
            if (all != null && all.has(t))
                for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(t).entrySet())
                    if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : row.entrySet()) // a file of the data ("/files/...") is sent as its URL
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/files/"))
                e.setValue(new JsonPrimitive(s.baseUrl() + e.getValue().getAsString().substring(1)));
        if (table.equals("Field") && !row.has("FieldTypeID")) {
            JsonObject st = find(s.table("structure", "FieldSubType"), "FieldSubTypeID", TKServer.str(row, "FieldSubTypeID"));
            row.addProperty("FieldTypeID", TKServer.str(st, "FieldTypeID"));
        }
        return row;
    }

    /** The User, Logins and role-mapping rows made from the data file's users. */
    static JsonArray people(TKServer s, long since, String table) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.users()) {
            JsonObject u = e.getAsJsonObject(), row;
            if (table.equals("User")) row = TKServer.pick(u, USER_COLS);
            else if (table.equals("Logins")) {
                row = TKServer.pick(u, "LoginID", "ModuleID", "Username", "FirstName", "SurName", "LoginModeID", "IsSystem", "IsReadOnly");
                row.addProperty("RecordID", TKServer.str(u, "UserID"));
                row.addProperty("UserFullName", TKServer.str(u, "FirstName") + " " + TKServer.str(u, "SurName"));
            } else {
                row = TKServer.pick(u, "UserID");
                row.addProperty("UserSecurityRoleMappingID", "M" + TKServer.str(u, "UserID"));
                row.addProperty("SecurityRoleID", TKServer.str(u, "RoleID"));
            }
            row.addProperty("IsActive", TKServer.str(u, "IsActive"));
            row.addProperty("IsDeleted", "0");
            if (since == 0 || s.changedAt("User", TKServer.str(u, "UserID")) >= since)
                out.add(table.equals("User") ? row : defaults(s, table, row)); // User rows go straight into the app's User table
        }
        return out;
    }

    static JsonObject profile(JsonObject u) {
        return TKServer.pick(u, "UserID", "SalutationID", "FirstName", "SurName", "DepartmentID", "JobTitleID", "PhoneNo",
                "EmailID", "Username", "UserTypeID", "UserTypeName", "ReportingToID");
    }

    static JsonObject updateProfile(TKServer s, JsonElement body) {
        JsonObject u = s.user(TKServer.str(body, "UserID"));
        if (u == null) throw new TKServer.Reply(200, 404, "Unknown user");
        String oldEnc = TKServer.str(body, "OldPassword"), newEnc = TKServer.str(body, "NewPassword");
        if (!newEnc.isEmpty()) {
            String old = TKServer.decrypt(oldEnc, TKServer.PROFILE_KEYS), neu = TKServer.decrypt(newEnc, TKServer.PROFILE_KEYS);
            if (old == null || !old.equals(TKServer.str(u, "Password")))
                throw new TKServer.Reply(200, 201, "The old password is not correct");
            if (neu == null || neu.isEmpty()) throw new TKServer.Reply(200, 400, "The new password is not valid");
            u.addProperty("Password", neu);
        }
        for (String k : new String[]{"FirstName", "SurName", "EmailID", "PhoneNo", "SalutationID", "DepartmentID", "JobTitleID"})
            if (body.getAsJsonObject().has(k)) u.addProperty(k, TKServer.str(body, k));
        s.touch("User", TKServer.str(u, "UserID"));
        JsonObject r = TKServer.ok("Profile updated");
        r.add("Data", profile(u));
        return r;
    }

}
