package com.pelronix.tkenterprise.pojo.appmenulink

import java.io.Serializable

class MenuLinkType : Serializable{
    var MenuLinkTypeID: String? = null
    var MenuLinkTypeName: String? = null
    /**
     * Held as text; parse it before ordering, since "10" sorts before "2".
     */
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
