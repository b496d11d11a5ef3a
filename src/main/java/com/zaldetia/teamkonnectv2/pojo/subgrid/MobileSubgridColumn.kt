package com.zaldetia.teamkonnectv2.pojo.subgrid

import java.io.Serializable

/**
 * Every field defaults to an empty string, so a no-argument constructor exists; numbers and flags
 * stay strings.
 */
data class MobileSubgridColumn(
    var MobileSubgridColumnID: String = "",
    var MobileSubgridID: String = "",
    var ColumnNo: String = "",
    var Width: String = "",
    var CreatedOn: String = "",
    var CreatedBy: String = "",
    var ModifiedOn: String = "",
    var ModifiedBy: String = "",
    var IsDeleted: String = "",
    var DeletedOn: String = "",
    var DeletedBy: String = "") : Serializable
