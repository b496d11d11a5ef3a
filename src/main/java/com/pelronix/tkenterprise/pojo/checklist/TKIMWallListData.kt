/*
 * Response envelope holding a list of ItemMessage under the JSON "Data" key; data is nullable, so
 * callers must check it before use.
 */
package com.pelronix.tkenterprise.pojo.checklist

import com.pelronix.tkenterprise.pojo.ItemMessage
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TKIMWallListData : Serializable{
    @SerializedName("Data")
    var data:List<ItemMessage>?=null
    var statusCode:Int=0
    var message:String=""
}
