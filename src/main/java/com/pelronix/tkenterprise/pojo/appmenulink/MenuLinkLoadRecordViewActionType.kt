/*
 * Holds one action type's ID, name, sort order, status and audit fields, all as nullable strings
 * that stay null until assigned.
 */
package com.pelronix.tkenterprise.pojo.appmenulink

import java.io.Serializable

/**
 * Java serialization can write and restore instances because every field is a String, which is
 * itself serializable.
 */
class MenuLinkLoadRecordViewActionType : Serializable{

    var MenuLinkLoadRecordViewActionTypeID: String? = null
    var MenuLinkLoadRecordViewActionTypeName: String? = null
    var SortOrder: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
