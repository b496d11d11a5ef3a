package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field

/** Lookup helpers of the subgrid row editor. */
class TKLookupFunction(val mContext: Context) {

    /**
     * After a value of aField was picked in a subgrid row: shows or clears the field's "should not
     * be blank" error from the picked value (kept on aLayout.tag), and re-enables the row's done
     * view (aDoneRef) once the value is there.
     */
    fun viewDependentLookupValue(aField: Field, aDoneRef: Any?, aLayout: TextInputLayout, aSaveValue: CommonSaveValue,
                                 aAction: String, aActionValues: ArrayList<ActionBuilderSaveValue>?) {
        val aValue = aLayout.tag?.toString()?.takeIf { it != "null" } ?: ""
        val aRequired = aField.isRequired == "1" || aField.isRequired.equals("true", true)
        if (aValue.isBlank() && aRequired) {
            aLayout.isErrorEnabled = true
            aLayout.error = "${aField.labelName ?: aField.internalName} should not be blank"
        } else {
            aLayout.error = null
            aLayout.isErrorEnabled = false
        }
        aSaveValue.value = aValue
        (aDoneRef as? View)?.isEnabled = aValue.isNotBlank() || !aRequired
    }
}
