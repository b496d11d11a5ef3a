/*
 * Status code, message and a nested Data object, all Java-serializable and filled from JSON by
 * Gson.
 */
package com.pelronix.tkenterprise.pojo.notification

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TKNotificationResponse : Serializable {
    var statusCode: Int = 0
    var message: String = ""


    /**
     * Gson reads the JSON key "Data" here; without this it would look for "CommonData".
     */
    @SerializedName("Data")
    var CommonData: Data? = null

    inner class Data : Serializable {
        var StatusCode: Int = 0
        var StatusDescription: String = ""
    }
}
