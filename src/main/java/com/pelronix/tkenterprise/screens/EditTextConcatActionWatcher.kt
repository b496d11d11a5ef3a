/*
 * Clears a field's error state on every edit and triggers the concat action builder's
 * FieldOnChange check after edits made while the field has focus. The private constructor takes
 * either an add-form or an edit-form fragment, and exactly one of the two is set. The fragment's
 * onChangeConcatFieldId stops repeated edits to the same field from re-running the check until
 * another field takes it over.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref

/**
 * Declare the field level onChange event
 */
class EditTextConcatActionWatcher private constructor(
    private val aEditText: Any,
    private val fragment: TKAddFormFragment?,
    private val editFragment: TKEditFormFragment?,
    private val aFiledType: Field,
    private val aValue: Ref.ObjectRef<String>?,
    private val aEditTextInput: TextInputLayout
) : TextWatcher {

    /**
     * Add-form variant: it has no value holder, so only the action-builder check runs.
     */
    internal constructor(aEditText: Any, fragment: TKAddFormFragment, aFiledType: Field, aEditTextInput: TextInputLayout) :
            this(aEditText, fragment, null, aFiledType, null, aEditTextInput)

    /**
     * Edit-form variant: aValue receives the edited text before the check runs.
     */
    constructor(aEditText:Any, fragment: TKEditFormFragment, aFiledType:Field, aValue:Ref.ObjectRef<String>,
                aEditTextInput:TextInputLayout) : this(aEditText, null, fragment, aFiledType, aValue, aEditTextInput)

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}


    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
    }


    override fun afterTextChanged(editable: Editable?) {
        if (editFragment != null) {
            // Only focused edits count, so text set in code on an unfocused field starts no
            // action; aEditText must be a TextInputEditText or the cast throws.
            if((aEditText as TextInputEditText).hasFocus()) {
                if (editFragment.onChangeConcatFieldId != aFiledType.fieldID) {
                    aValue!!.element = editable.toString()
                    editFragment.onChangeConcatFieldId = aFiledType.fieldID.toString()
                    editFragment.mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID.orEmpty(), "FieldOnChange")
                }
            }
            return
        }
        // Only the add-form path reaches this point, because the edit-form path has already
        // returned.
        val fragment = fragment!!
        if ((aEditText as TextInputEditText).hasFocus()) {
            if (fragment.onChangeConcatFieldId != aFiledType.fieldID) {
                fragment.onChangeConcatFieldId = aFiledType.fieldID.toString()
                fragment.mActionBuilder
                    .checkConcatActionBuilder(aFiledType.fieldID ?: "", "FieldOnChange")
            }
        }
    }

}
