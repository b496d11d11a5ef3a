/*
 * Turns a JSON object shaped as routes, legs and steps into lists of points for drawing. parse
 * walks the three levels, hands each step's encoded polyline to decodePoly, and stores every
 * decoded point as a map holding latitude and longitude as strings under "lat" and "lng". The
 * parser keeps no state between calls.
 */
package com.pelronix.tkenterprise.googlemap.directions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

    /**
     * Receives a JSONObject and returns a list of lists containing latitude and longitude
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;

        try {
            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();

                /** Traversing all legs */
                for (int j = 0; j < jLegs.length(); j++) {
                    jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = "";
                        // Each step must hold a polyline object with a points string; a missing
                        // key or wrong type throws and ends the whole parse.
                        polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(((LatLng) list.get(l)).latitude));
                            hm.put("lng", Double.toString(((LatLng) list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }


        // Parsing stops at the first failure, but the routes added before it are still returned,
        // so a caller may receive a partial or empty list.
        return routes;
    }


    /**
     * Method to decode polyine points
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // After subtracting 63, each character carries 5 bits of the value; bit 0x20 set
                // means another chunk follows, and chunks fill result from the low bits up.
                b = (int) encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit holds the sign: result 4 gives 2, while result 3 gives ~1, which is -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Each pair is a delta, so lat and lng are running totals and every point is relative
            // to the one before it.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = (int) encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are kept as integers scaled by 1E5, so a running total of 3850000
            // becomes 38.5 degrees.
            LatLng p = new LatLng(((double) lat / 1E5),
                    ((double) lng / 1E5));
            poly.add(p);
        }

        return poly;
    }
}
