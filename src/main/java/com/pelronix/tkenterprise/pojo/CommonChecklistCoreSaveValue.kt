package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class CommonChecklistCoreSaveValue:Serializable {
    var ChecklistEntryCoreID:String?= null
    var ChecklistFieldID:String?= null
    var ChecklistFieldTypeName:String?= null
    var FieldLabelName:String?= null
    var IsMandatory:String?= null
    var maxValue:String?= null
    var minValue:String?= null
    var value:String?= null
    var IsMultiSelect:String?= null
    /**
     * Tab is the only non-null field and defaults to 0. All others start as null.
     */
    var Tab: Int=0
    var IsLocal:String?= null
}
