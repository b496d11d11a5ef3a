/*
 * Gson-mapped, Serializable response carrying a status code, message and optional offline data.
 */
package com.pelronix.tkenterprise.pojo.communicare

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TKStaticData : Serializable {

    var statusCode: Int = 0
    var message: String = ""

    /**
     * Read from the capitalised JSON key "Data"; stays null when absent.
     */
    @SerializedName("Data")
    var data: OfflineStaticData? = null
}
