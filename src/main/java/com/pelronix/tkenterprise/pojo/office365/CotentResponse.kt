/*
 * Holds a JSON response whose "value" array becomes a list of OfficeContentTypes entries.
 */
package com.pelronix.tkenterprise.pojo.office365

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CotentResponse {
    @SerializedName("value")
    var aContentTypes : ArrayList<OfficeContentTypes> = arrayListOf()
}
