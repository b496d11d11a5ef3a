package com.pelronix.tkenterprise.pojo

/**
 * IDs and names default to null, while ActionValue1 to ActionValue8 default to "". An unset action
 * value therefore reads as empty text.
 */
class ActionBuilderSaveValue {
    var TriggerBuilderID: String? = null
    var TriggerOnTypeInternalName: String? = null
    var TriggerActionInternalName: String? = null
    var SaveOnFieldID: String? = null
    var SaveOnFieldInternalName: String? = null
    var AssociatedID: String? = null
    var AssociatedInternalName: String? = null
    var ReadOnlyInternalName: String? = null
    var SaveOnFieldSubTypeInternalName: String? = null
    var ControlType: String? = null
    var FieldType: String? = null
    var FormID: String? = null
    /**
     * IsFormTrigger and IsWebTrigger are strings, unlike the Boolean IsStatus.
     */
    var IsFormTrigger: String? = null
    var IsWebTrigger: String? = null
    var ActionValue1: String? = ""
    var ActionValue2: String? = ""
    var ActionValue3: String? = ""
    var ActionValue4: String? = ""
    var ActionValue5: String? = ""
    var ActionValue6: String? = ""
    var ActionValue7: String? = ""
    var ActionValue8: String? = ""
    var IsStatus:Boolean = false
    /**
     * A string flag that starts as "0".
     */
    var isOverWrite: String = "0"
    var SourceModulePrimaryFields: String = ""
    var TargetModulePrimaryFields: String = ""
    var AllowMinuesValue: Boolean = false
}
