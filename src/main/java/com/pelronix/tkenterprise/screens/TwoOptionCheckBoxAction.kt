/*
 * Works as a deferred action for a two-option checkbox. It runs only when the source view carries
 * a tag. It then stores the checked state on the checkbox tag and forwards the field to the
 * fragment's action builder update with an option index.
 */
package com.pelronix.tkenterprise.screens

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

class TwoOptionCheckBoxAction( private val buttonView:CompoundButton?, private val aCheckbox:AppCompatCheckBox,private val isChecked:Boolean,private val fragment:TKAddFormFragment, private val mActionBilderSaveValue:ArrayList<ActionBuilderSaveValue>, private val aFiledType:Field, private val aCheckBoxTXT:TextView, private val aCheckBoxLayout:LinearLayout, private val aSaveValue:CommonSaveValue, private val aFieldoption:FieldOption):()->Unit {

    override fun invoke() {
        // An untagged source view skips the update. A null buttonView throws.
        if(buttonView!!.tag != null){
            // The tag takes the isChecked value captured when the action was built, which may
            // differ from the live state read below.
            aCheckbox.tag = isChecked
            // The index comes from the checkbox's state when invoke runs: checked gives 0 and
            // unchecked gives 1.
            fragment.onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aCheckBoxTXT, aCheckBoxLayout, aSaveValue,  if (aCheckbox.isChecked) 0 else 1,aFieldoption)
        }
    }
}
