/*
 * Holds one map marker's position and title as plain strings.
 */
package com.pelronix.tkenterprise.googlemap.mappojo

class MapViewMarker {
    var mLatitude: String = ""
    var mLongitude: String = ""
    var mTitle: String = ""
}
