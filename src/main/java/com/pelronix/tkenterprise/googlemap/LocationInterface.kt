package com.pelronix.tkenterprise.googlemap

import android.location.Location

/** Receives the device's last known location once the location provider has one. */
interface LocationInterface {
    fun getLastLocation(aLocation: Location)
}
