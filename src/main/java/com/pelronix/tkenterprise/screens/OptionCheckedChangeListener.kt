/*
 * Passes each checked-state change of a compound button to
 * TKEditFormFragment.handleOptionCheckedChange, along with eight values fixed at construction.
 * Both the captured box and the buttonView reporting the change are passed on, and this code does
 * not require them to be the same object.
 */
package com.pelronix.tkenterprise.screens

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

/**
 * Checked change listener that forwards the button, its checked state and the captured state to
 * [TKEditFormFragment.handleOptionCheckedChange].
 */
class OptionCheckedChangeListener(
    val box: AppCompatCheckBox,
    val fragment: TKEditFormFragment,
    val field: Field,
    val list: ArrayList<Any?>,
    val view: TextView,
    val layout: LinearLayout,
    val value: CommonSaveValue,
    val option: FieldOption
) : CompoundButton.OnCheckedChangeListener {
    /**
     * isChecked is the new state reported by the framework, so the handler does not need to read
     * box to find out what changed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        TKEditFormFragment.handleOptionCheckedChange(box, fragment, field, list, view, layout, value, option, buttonView, isChecked)
    }
}
