/*
 * Runs the fragment's spinner click handler and then suspends for one second. A coroutine that
 * calls this cannot move on to its next step until the pause ends.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.delay

suspend fun TKAddFormFragment.spinnerClickDelay(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: TextInputEditText,
                                                aSpinnerLAY: TextInputLayout,
                                                aMobileFormField: MobileFormField?, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
                                                aSaveValue: CommonSaveValue, aTag: FormTag) {

    // The mobile form field is asserted non-null here. Passing null throws a NullPointerException
    // before spinnerClick runs.
    spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY,aMobileFormField!!,
            actionBilderSaveValue, aSaveValue, aTag)
    // delay suspends the coroutine rather than blocking the thread it runs on.
    delay(1000)
}
