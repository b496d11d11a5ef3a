package com.pelronix.tkenterprise.pojo.notification

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TKNotification : Serializable {
    var statusCode: Int = 0
    var message: String = ""
    var ServerGMTTimeForApp: String = ""

    /**
     * Reads the JSON key "Data"; without this, Gson would look for "DataList".
     */
    @SerializedName("Data")
    var DataList: ArrayList<PushNotification> = ArrayList()
}
