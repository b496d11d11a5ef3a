/*
 * Bundles nullable lists of businesses, contacts and users into one serializable object.
 */
package com.pelronix.tkenterprise.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfflineData : Serializable {

    var Business: List<Business>? = null

    var Contacts: List<Contacts>? = null
    /**
     * Gson reads and writes this list under the JSON key "User".
     */
    @SerializedName("User")
    var Users: List<Users>? = null
}
