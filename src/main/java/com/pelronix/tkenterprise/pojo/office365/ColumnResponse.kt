package com.pelronix.tkenterprise.pojo.office365

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson fills this from the JSON key "value"; when that key is absent the list stays empty.
 */
class ColumnResponse {
    @SerializedName("value")
    var aColumnValue : ArrayList<OfficeFieldDetails> = arrayListOf()
}
