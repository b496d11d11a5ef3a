/*
 * Groups four text input fields and five strings in one mutable holder; every property starts
 * null, so callers must null-check before use.
 */
package com.pelronix.tkenterprise.pojo

import com.google.android.material.textfield.TextInputEditText

import java.io.Serializable

class SubGridActionBuilderValues :Serializable{
    var FirstFieldEditText: TextInputEditText? = null
    var SecondFieldEditText: TextInputEditText? = null
    var SaveOnFieldEditText: TextInputEditText? = null
    var AssociatedFieldEditText: TextInputEditText? = null
    /**
     * Separate from AssociatedFieldEditText, so this string and that field's text can differ.
     */
    var AssociatedField: String?= null
    var TriggerActionInternalName: String?= null
    var TriggerOnTypeInternalName: String? = null
    var SaveOnSubTypeInternalName: String? = null
    var SaveonFieldID: String?=null
}
