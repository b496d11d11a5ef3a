package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * ByteValue and SortOrder are strings; toInt() throws on null or blank, so parse them defensively.
 */
class FileSizeType :Serializable {
    var ByteValue: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var Description: String? = null
    var FileSizeTypeID: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var Name: String? = null
    var SortOrder: String? = null
}
