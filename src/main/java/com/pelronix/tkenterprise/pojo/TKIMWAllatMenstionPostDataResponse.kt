package com.pelronix.tkenterprise.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TKIMWAllatMenstionPostDataResponse : Serializable{
    var statusCode = 0
    var message = ""
    /**
     * Maps the JSON key "Data" and stays null if the response omits it.
     */
    @SerializedName("Data")
    var Data: List<ImwallatMentionData>? = null
}
