package com.pelronix.tkenterprise.pojo

import java.io.Serializable
import java.util.ArrayList

/**
 * No serialVersionUID is declared, so changing these properties makes previously serialized
 * instances unreadable.
 */
class MobileFormSection : Serializable {
    var MobileFormSectionID: String? = null
    var MobileFormTabID: String? = null
    var SectionName: String? = null
    var Description: String? = null
    var InternalName: String? = null
    var IsCollapsed: String? = null
    var IsHeaderHidden: String? = null
    var IsVisible: String? = null
    var FieldFocusID: String? = null
    var ColumnInSection: String? = null
    var IsCustom: String? = null
    var IsSystem: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var SortOrder: String? = null
    /**
     * Serializing a section also writes these lists, so MobileFormField must be Serializable; a
     * null list is written as null.
     */
    var mMobileFormFieldList: ArrayList<MobileFormField>? = null
    var mMobileFormColOneList: ArrayList<MobileFormField>? = null
    var mMobileFormColTwoList: ArrayList<MobileFormField>? = null

}
