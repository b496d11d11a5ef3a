package com.pelronix.tkenterprise.pojo

/**
 * Unlike the form classes, this is not Serializable, so Java serialization throws
 * NotSerializableException. Counts and widths are strings and need parsing.
 */
class MobileIcongrid {

    var MobileIconGridID: String? = null
    var ParentFieldID: String? = null
    var HideTitle: String? = null
    var NoOfColumns: String? = null
    var LineColor: String? = null
    var LineWidth: String? = null
    var BorderColor: String? = null
    var BorderWidth: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null

}
