package com.pelronix.tkenterprise.pojo

/**
 * Column, row, span and width are nullable strings, so layout arithmetic must parse them and
 * handle null or non-numeric text.
 */
class MobileIcongridField {
    var MobileIcongridFieldID: String? = null
    var MobileIcongridID: String? = null
    var FieldID: String? = null
    var ColumnNo: String? = null
    var RowNo: String? = null
    var ColumnSpan: String? = null
    var Alignment: String? = null
    var ColumnWidth: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null

}
