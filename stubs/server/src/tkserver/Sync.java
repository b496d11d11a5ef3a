// Stands in for the app's server: the endpoints behind a valid token (sync, profile, logout).
package tkserver;

import com.google.gson.*;
import java.util.*;

class Sync {
    static JsonElement route(TKServer s, JsonObject me, String p, Map<String, String> q, JsonElement body) {
        throw new TKServer.Reply(404, 404, "No such endpoint: " + p);
    }
}
