package com.pelronix.tkenterprise.pojo.UserRoleMapping

import java.io.Serializable

/**
 * All fields start null, so readers must handle each one being absent.
 */
class FieldSubTypeDetails : Serializable{

    var FieldSubTypeID: String? = null
    var FieldSubTypeName: String? = null
    var FieldID: String? = null
    var FieldTypeID: String? = null
    var FieldInternalName: String? = null

}
