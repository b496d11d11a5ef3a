/*
 * Returns a click handler that steps a three-state icon switch. The state held in onClick.element
 * picks the label, tag, icon and saved text, then records the state the next click will use, and
 * the fragment's action builder is told of the change afterwards. Because onClick is a shared Ref,
 * the state lasts between calls. Starting from "0", clicks alternate between the "0" and "1"
 * branches; "2" is handled only when the Ref already holds it, and it moves on to "1".
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

// Moves the icon switch to its next state and updates the dependent actions
@Suppress("LocalVariableName")
internal fun IconButtonSwitchToggleAction(
    onClick: Ref.ObjectRef<String>,
    switchText: TextView,
    fieldOption: FieldOption,
    fragment: TKEditFormFragment,
    switchImg: ImageView,
    saveValue: CommonSaveValue,
    actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue>,
    fieldType: Field,
    switchLayout: RelativeLayout
): () -> Unit = {
    when (onClick.element) {
        "0" -> {
            // Off
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value2
            switchText.tag = "0"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoURL,fragment.mObjectModule.internalName!!)
            onClick.element = "1"
            // The label shows value2 while value1 is stored; the "1" branch does the reverse.
            saveValue.textValue = fieldOption.value1

        }
        "1" -> {
            // Yes
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value1
            switchText.tag = "1"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageYesURL,fragment.mObjectModule.internalName!!)
            saveValue.textValue = fieldOption.value2
            onClick.element = "0"
        }

        "2" -> {
            // NO
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value2
            // The tag stays "2" here. Only tag "1" yields 0 in the action-builder call below, so
            // this state passes 1, just as "0" does.
            switchText.tag = "2"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoStateURL,fragment.mObjectModule.internalName!!)
            saveValue.textValue = fieldOption.value1
            onClick.element = "1"
        }
    }

    fragment.onActionBuilderUpdate(actionBuilderSaveValues, fieldType, switchText, switchLayout, saveValue, if(switchText.tag != "1"){1} else{0},fieldOption)
}
