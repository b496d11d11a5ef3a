/*
 * Response envelope whose data is read from the JSON "Data" key, with statusCode 0 and message
 * empty until filled.
 */
package com.pelronix.tkenterprise.pojo.checklist

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TKChecklistData : Serializable {
    @SerializedName("Data")
    var data:ChecklistData?=null
    var statusCode:Int=0
    var message:String=""
}
