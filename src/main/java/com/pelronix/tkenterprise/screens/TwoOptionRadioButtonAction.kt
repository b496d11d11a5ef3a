/*
 * Works as a deferred action for a two-option radio group. It raises a shared flag and then
 * forwards the chosen button ID to the fragment's action builder update.
 */
package com.pelronix.tkenterprise.screens

import android.widget.LinearLayout
import android.widget.TextView

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

import kotlin.jvm.internal.Ref

class TwoOptionRadioButtonAction( private val isPreviouslyChecked:Ref.BooleanRef, private val fragment:TKAddFormFragment, private val mActionBilderSaveValue:ArrayList<ActionBuilderSaveValue>, private val aFiledType:Field, private val aRadioGroupTXT:TextView, private val aRadioGroupLayout:LinearLayout, private val aSaveValue:CommonSaveValue, private val checkedId:Int, private val aFieldoption:FieldOption) : () -> Unit {

    override fun invoke() {

        // The flag is a Ref.BooleanRef, so any caller holding the same reference sees it become
        // true once this runs.
        isPreviouslyChecked.element = true
        // checkedId is passed as is, whereas the checkbox and switch actions map their state to 0
        // or 1.
        fragment.onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aRadioGroupTXT, aRadioGroupLayout, aSaveValue, checkedId,aFieldoption)
    }
}
