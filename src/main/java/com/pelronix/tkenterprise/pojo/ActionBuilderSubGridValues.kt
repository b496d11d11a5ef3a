/*
 * A plain holder of nullable string properties with no logic: ten ID and internal-name fields that
 * default to null, plus eight numbered action values.
 */
package com.pelronix.tkenterprise.pojo

class ActionBuilderSubGridValues {
    var AssociatedFieldID: String? = null
    var SaveonFieldID: String? = null
    var TriggerOnTypeInternalName: String? = null
    var TriggerActionInternalName: String? = null
    var SaveOnInternalName: String? = null
    var AssociatedInternalName: String? = null
    var FirstInternalName: String? = null
    var SecondInternalName: String? = null
    var SaveOnSubTypeInternalName: String? = null
    var AssociatedSubTypeInternalName: String? = null
    /**
     * The action values start as empty strings, not null, so an unset value reads as "", though
     * null can still be assigned.
     */
    var ActionValue1: String? = ""
    var ActionValue2: String? = ""
    var ActionValue3: String? = ""
    var ActionValue4: String? = ""
    var ActionValue5: String? = ""
    var ActionValue6: String? = ""
    var ActionValue7: String? = ""
    var ActionValue8: String? = ""
}
