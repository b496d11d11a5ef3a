package com.pelronix.tkenterprise.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TKStructureData :Serializable{

    var statusCode:Int = 0
    var message :String = ""
    /**
     * Type and property share the name Data, and the annotation fixes the key.
     */
    @SerializedName("Data")
    var Data:Data? = null
}
