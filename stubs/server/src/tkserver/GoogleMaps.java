// Stands in for Google's map web services (geocoding, place search, directions), which can't be had. It
// answers from the places of the data file (data.json "maps"/"Places": name, address, postcode and
// position), and gives as the route between two points the straight line, with its length and the time
// it takes at the travel mode's speed. The app reaches it through the setting google_maps_api_url
// (<server>/maps/api/).
package tkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Answers from the data file's places instead of a real map index: geocoding matches a postcode or
 * a substring of a place's name or address, and text search matches substrings. Directions give
 * one straight great-circle step at a fixed speed per mode, where Google follows roads.
 */
final class GoogleMaps {
    /** Travel speeds in km/h. */
    static final Map<String, Double> SPEEDS = Map.of("driving", 50.0, "bicycling", 15.0, "walking", 5.0);

    private GoogleMaps() {
    }

    static JsonObject answer(TKServer s, String service, Map<String, String> q) {
        JsonObject r = new JsonObject();
        JsonArray results = new JsonArray();
        if (q.getOrDefault("key", "").isBlank()) {
            r.addProperty("status", "REQUEST_DENIED");
            r.addProperty("error_message", "You must use an API key to authenticate each request.");
            r.add("results", results);
            return r;
        }
        switch (service) {
            // A geocode request with neither an address nor a postal_code component gives
            // ZERO_RESULTS here, where Google answers INVALID_REQUEST.
            case "geocode/json": {
                String components = q.getOrDefault("components", "");
                String postcode = components.startsWith("postal_code:") ? components.substring(12) : null;
                for (JsonElement p : s.table("maps", "Places"))
                    if (postcode != null ? key(postcode).equals(key(TKServer.str(p, "postcode")))
                            : !q.getOrDefault("address", "").isBlank() && matches(p, q.get("address"))) results.add(result(p));
                break;
            }
            case "place/textsearch/json":
                // An empty or missing query likewise gives ZERO_RESULTS here, where Google's text
                // search answers INVALID_REQUEST.
                for (JsonElement p : s.table("maps", "Places"))
                    if (!q.getOrDefault("query", "").isBlank() && matches(p, q.get("query"))) results.add(result(p));
                break;
            case "directions/json":
                return directions(s, q);
            default:
                throw new TKServer.Reply(404, 404, "No such map service: " + service);
        }
        r.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        r.add("results", results);
        return r;
    }

    static String key(String postcode) {
        return postcode.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
    }

    static boolean matches(JsonElement place, String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        return TKServer.str(place, "name").toLowerCase(Locale.ROOT).contains(t) || TKServer.str(place, "address").toLowerCase(Locale.ROOT).contains(t);
    }

    static JsonObject result(JsonElement p) {
        JsonObject r = new JsonObject(), geometry = new JsonObject();
        r.addProperty("place_id", TKServer.str(p, "id"));
        r.addProperty("name", TKServer.str(p, "name"));
        r.addProperty("formatted_address", TKServer.str(p, "address"));
        geometry.add("location", point(p.getAsJsonObject().get("lat").getAsDouble(), p.getAsJsonObject().get("lng").getAsDouble()));
        r.add("geometry", geometry);
        return r;
    }

    static JsonObject point(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    /** "lat,lng", or the first place whose name or address holds the text; null when neither. */
    static double[] locate(TKServer s, String text) {
        String[] parts = text.split(",");
        try {
            if (parts.length == 2) return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException ignored) {
        }
        for (JsonElement p : s.table("maps", "Places"))
            if (!text.isBlank() && matches(p, text))
                return new double[]{p.getAsJsonObject().get("lat").getAsDouble(), p.getAsJsonObject().get("lng").getAsDouble()};
        return null;
    }

    static JsonObject directions(TKServer s, Map<String, String> q) {
        JsonObject r = new JsonObject();
        JsonArray routes = new JsonArray();
        r.add("routes", routes);
        double[] from = locate(s, q.getOrDefault("origin", "")), to = locate(s, q.getOrDefault("destination", ""));
        // Google also accepts the transit mode, which has no speed here and so gives
        // INVALID_REQUEST.
        Double speed = SPEEDS.get(q.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT));
        if (from == null || to == null || speed == null) {
            r.addProperty("status", speed == null ? "INVALID_REQUEST" : "NOT_FOUND");
            return r;
        }
        double metres = metres(from, to);
        long seconds = Math.round(metres / (speed / 3.6));
        JsonObject distance = new JsonObject(), duration = new JsonObject(), polyline = new JsonObject();
        distance.addProperty("text", metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        duration.addProperty("text", duration(seconds));
        duration.addProperty("value", seconds);
        polyline.addProperty("points", encode(from) + encode(to, from));
        JsonObject step = new JsonObject(), leg = new JsonObject(), route = new JsonObject();
        step.add("distance", distance);
        step.add("duration", duration);
        step.add("start_location", point(from[0], from[1]));
        step.add("end_location", point(to[0], to[1]));
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("distance", distance);
        leg.add("duration", duration);
        leg.add("start_location", point(from[0], from[1]));
        leg.add("end_location", point(to[0], to[1]));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        routes.add(route);
        r.addProperty("status", "OK");
        return r;
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dLa = la2 - la1, dLo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "1 min", "25 mins", "1 hour 5 mins", "3 hours" (whole minutes, at least one). */
    static String duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0)), h = minutes / 60, m = minutes % 60;
        String hours = h == 0 ? "" : h + (h == 1 ? " hour" : " hours");
        String mins = m == 0 ? "" : m + (m == 1 ? " min" : " mins");
        return (hours + " " + mins).trim();
    }

    /** A point of an encoded polyline (the web services' format: 1e-5 degree steps from the previous point). */
    static String encode(double[] p, double[]... previous) {
        double[] prev = previous.length > 0 ? previous[0] : new double[]{0, 0};
        return encode(Math.round(p[0] * 1e5) - Math.round(prev[0] * 1e5)) + encode(Math.round(p[1] * 1e5) - Math.round(prev[1] * 1e5));
    }

    static String encode(long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        StringBuilder b = new StringBuilder();
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        return b.append((char) (v + 63)).toString();
    }
}
