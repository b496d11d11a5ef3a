package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class ContextMenu : Serializable {
    var id: String ?=null
    /**
     * 0 is never a valid Android resource ID, so set this before loading an icon.
     */
    var iconRes :Int  = 0
    var Type :String  ?=null
    var category: String? = null
    var isActivityContext: Boolean  = false
    var DisplayName :String  ?=null
    var FormName: String?  =null
    var AssociatedMobileFormID: String? = null
    var RecordId: String?  =null
    var ModuleId :String  ?=null
    var ViewName: String? = null
    var ColumnInLayout: String? = null
    var InternalName: String? = null
    var MobileFormId: String? = null
    var TabletFormID: String? = null
    var IsTask :Boolean  =false
    var DiaplayType: String? = null
    /**
     * Unlike IsTask, these permission flags are nullable strings.
     */
    var IsAdd:  String? = null
    var IsView: String? = null
    var IsViewable: String ?=null

}
