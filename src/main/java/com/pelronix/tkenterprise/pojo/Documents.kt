package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * FileURLlist starts as an empty list rather than null, so callers can iterate it directly.
 */
class Documents : Serializable {
    var RecordID: String? = null
    var DownloadID: Int = 0
    var FileName: String? = null
    var FileURL: String? = null
    var ImagesVideosID: String? = null
    var ModuleID: String? = null
    var ModuleName: String? = null
    var Notes: String? = null
    var ParentModuleName: String? = null
    var ModuleInternalName: String? = null

    var FileURLlist: ArrayList<String> = ArrayList()

}
