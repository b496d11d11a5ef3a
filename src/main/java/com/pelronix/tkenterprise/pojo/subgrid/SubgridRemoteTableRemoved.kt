/*
 * Holds a response that Gson maps, taking its list of DataItem entries from the JSON key "Data".
 */
package com.pelronix.tkenterprise.pojo.subgrid

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SubgridRemoteTableRemoved(
        @field:SerializedName("Data") val tableList: ArrayList<DataItem> = ArrayList(),
        val message: String? = "",
        val statusCode: Int? = -1
)
