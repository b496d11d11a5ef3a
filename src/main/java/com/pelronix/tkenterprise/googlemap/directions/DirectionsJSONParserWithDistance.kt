/*
 * Turns a directions-style JSON response into plain string maps for drawing on a map. parse walks
 * routes, legs and steps, decodes each step's encoded polyline through decodePoly and emits one
 * lat/lng map per point, while getDistanceDuration collects distance and duration text per route.
 * Neither method keeps state between calls, and both return what they gathered before any error
 * instead of throwing.
 */
package com.pelronix.tkenterprise.googlemap.directions

import com.pelronix.tkenterprise.utils.Logger
import com.google.android.gms.maps.model.LatLng

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DirectionsJSONParserWithDistance {

    val mLogger: Logger = Logger()
    val mTag = DirectionsJSONParserWithDistance::class.java.simpleName

    /**
     * Builds nested lists where each inner map holds a "lat" and a "lng" string for one decoded
     * point, in step order.
     */
    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {

        val routes = ArrayList<MutableList<HashMap<String, String>>>()
        var jRoutes: JSONArray?
        var jLegs: JSONArray?
        var jSteps: JSONArray?

        try {

            jRoutes = jObject.getJSONArray("routes")

            /** Traversing all routes  */
            for (i in 0 until jRoutes.length()) {
                jLegs = ((jRoutes.get(i)) as JSONObject).getJSONArray("legs")
                val path = ArrayList<HashMap<String, String>>()

                /** Traversing all legs  */
                for (j in 0 until jLegs.length()) {
                    jSteps = ((jLegs.get(j)) as JSONObject).getJSONArray("steps")

                    /** Traversing all steps  */
                    for (k in 0 until jSteps.length()) {
                        // The casts throw ClassCastException if "polyline" or "points" has another
                        // type, and the generic catch below logs it.
                        val polyline = ((jSteps.get(k)) as JSONObject).get("polyline") as JSONObject
                        val points = polyline.get("points") as String
                        val list = decodePoly(points)

                        /** Traversing all points  */
                        for (l in 0 until list.size) {
                            val hm = HashMap<String, String>()
                            hm["lat"] = (list[l].latitude).toString()
                            hm["lng"] = (list[l].longitude).toString()
                            path.add(hm)
                        }
                    }
                    routes.add(path)
                }
            }

        } catch (e: JSONException) {
            // A failure partway through stops all further parsing, but lists already added to
            // routes are still returned.
            mLogger.e(mTag, e.toString())
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }

        return routes
    }

    /**
     * Returns one single-map list per route, with keys "distance" and "duration" holding the
     * human-readable "text" values.
     */
    fun getDistanceDuration(jObject: JSONObject): List<List<HashMap<String, String>>> {

        val routes = ArrayList<MutableList<HashMap<String, String>>>()
        val jRoutes: JSONArray?
        var jLegs: JSONArray?
        var distance: String
        var duration: String

        try {

            jRoutes = jObject.getJSONArray("routes")

            /** Traversing all routes  */
            for (i in 0 until jRoutes.length()) {
                jLegs = ((jRoutes.get(i)) as JSONObject).getJSONArray("legs")
                val path = ArrayList<HashMap<String, String>>()

                val map = HashMap<String, String>()
                // Only the first leg is read, and a route with an empty legs array makes get(0)
                // throw, which ends the loop for the remaining routes.
                val distanceObject = ((jLegs.get(0)) as JSONObject).get("distance")
                distance = (distanceObject as JSONObject).get("text") as String
                val durationObject = ((jLegs.get(0)) as JSONObject).get("duration")
                duration = (durationObject as JSONObject).get("text") as String

                map["distance"] = distance
                map["duration"] = duration
                path.add(map)
                routes.add(path)
            }

        } catch (e: JSONException) {
            mLogger.e(mTag, e.toString())
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }

        return routes
    }

    /** Method to decode polyline points  */
    private fun decodePoly(encoded: String): List<LatLng> {

        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        // Encoded values are deltas, so lat and lng hold running sums in units of 1E-5 degrees
        // across all points.
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Each character minus 63 is a 6-bit chunk whose low five bits are appended least
                // significant first, and bit 0x20 means another chunk follows.
                b = encoded[index++].toInt() - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            // Bit 0 carries the sign: result 4 gives 4 shr 1 = 2, while result 3 gives (3 shr
            // 1).inv() = -2.
            val dLat = if (result and 1 != 0) ((result shr 1).inv()) else (result shr 1)
            lat += dLat

            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            val dLng = if (result and 1 != 0) ((result shr 1).inv()) else (result shr 1)
            lng += dLng

            // Scaling by 1E5 turns the integer sums into degrees, so 3850000 becomes 38.5.
            val p = LatLng(lat.toDouble() / 1E5, lng.toDouble() / 1E5)
            poly.add(p)
        }

        return poly
    }

}
