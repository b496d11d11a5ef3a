package com.zaldetia.teamkonnectv2.pojo.subgrid

import java.io.Serializable

/**
 * Numbers and flags such as RowNo or IsReadOnly are stored as strings, so callers must parse them.
 * Because every field has a default, a no-arg constructor exists.
 */
data class MobileSubgridField(
        var MobileSubgridID :String? = "",
        var MobileSubgridFieldID :String? = "",
        var MobileSubgridColumnID :String? = "",
        var FieldID :String? = "",
        var SourceFieldID :String? = "",
        var AssignToFieldID :String? = "",
        var IsAutoCreate :String? = "",
        var IsReadOnly :String? = "",
        var IsReferenced :String? = "",
        var RowNo :String? = "",
        var ColumnNo :String? = "",
        var RowSpan :String? = "",
        var ColumnSpan :String? = "",
        var Alignment :String? = "",
        var CreatedOn :String? = "",
        var CreatedBy :String? = "",
        var ModifiedOn :String? = "",
        var ModifiedBy :String? = "",
        var IsDeleted :String? = "",
        var DeletedOn :String? = "",
        var DeletedBy :String? = "",
        var IsAllowSubTotal: String? = "",
        var showTotalView:Boolean = false,
        var IsVisible: String = "",
        var CopyTotalCoreFieldID: String? = "",
        var IsHideFieldTitle: String? = ""
): Serializable {}
