package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class ItemMessage : Serializable {

    var ActionType: String? = null
    var Comments: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FileName: String? = null
    var FileType: String? = null
    var FileURL: String? = null
    var IMWallID: String? = null
    var IMWallName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsLocal: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleID: String? = null
    var ModuleInternalName: String? = null
    var RecordID: String? = null
    var UserID: String? = null
    /**
     * DownloadID defaults to 0 and IsDownload to false. IsDownload is nullable, so callers must
     * handle null separately from false.
     */
    var DownloadID: Int = 0
    var IsDownload: Boolean? = false
}
