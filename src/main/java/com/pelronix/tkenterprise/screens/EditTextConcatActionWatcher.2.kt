package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref

class EditTextConcatActionWatcher(private val aEditText:Any, private val fragment: TKEditFormFragment, private val aFiledType:Field, private val aValue:Ref.ObjectRef<String>,
                                  private val aEditTextInput:TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
    }

    override fun afterTextChanged(editable: Editable?) {
        // Throws ClassCastException unless aEditText is a TextInputEditText. Changes made while
        // the field is unfocused, such as programmatic setText, are ignored.
        if((aEditText as TextInputEditText).hasFocus()) {
            // Only the first change since another field became current fires the concat action.
            // Later edits to the same field do not update aValue.
            if (fragment.onChangeConcatFieldId != aFiledType.fieldID) {
                aValue.element = editable.toString()
                fragment.onChangeConcatFieldId = aFiledType.fieldID.toString()
                fragment.mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID.orEmpty(), "FieldOnChange")
            }
        }
    }
}
