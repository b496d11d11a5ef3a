/*
 * Returns a click handler that steps the same three-state icon switch as the plain toggle, then
 * saves the form. Two seconds later it rolls the switch back if the save left the ValidationFailed
 * preference set. Before changing anything it records the previous tag and saved text. The delayed
 * check on a Handler uses these to redraw the previous state, restore the old text and point
 * onClick at the state that follows it, then informs the action builder again. The check only sees
 * what has been written to that preference when the delay ends.
 */
package com.pelronix.tkenterprise.screens

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.preference.TKPrefs
import kotlin.jvm.internal.Ref

// Moves the icon switch to its next state, saves the form and restores the previous state if validation failed
@Suppress("LocalVariableName")
internal fun IconButtonSwitchToggleSaveAction(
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
    var OnOffValue = ""
    val oldTextValue = saveValue.textValue
    when (onClick.element) {
        "0" -> {
            // Off
            OnOffValue = switchText.tag.toString()
            // The tag read just above is the state to return to on rollback. A null tag becomes
            // the string "null", which no rollback branch matches.
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value2
            switchText.tag = "0"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoURL,fragment.mObjectModule.internalName!!)
            onClick.element = "1"
            saveValue.textValue = fieldOption.value1
        }
        "1" -> {
            // Yes
            OnOffValue = switchText.tag.toString()
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value1
            switchText.tag = "1"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageYesURL,fragment.mObjectModule.internalName!!)
            saveValue.textValue = fieldOption.value2
            onClick.element = "0"
        }
        "2" -> {
            // NO
            OnOffValue = switchText.tag.toString()
            switchText.visibility = View.VISIBLE
            switchText.text = fieldOption.value2
            switchText.tag = "2"
            TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoStateURL,fragment.mObjectModule.internalName!!)
            saveValue.textValue = fieldOption.value1
            onClick.element = "1"
        }
    }

    fragment.onActionBuilderUpdate(actionBuilderSaveValues, fieldType, switchText, switchLayout, saveValue, if(switchText.tag != "1"){1} else{0},fieldOption)

    fragment.onSaveData!!.OnSave(false)

    val handler = Handler()
    handler.postDelayed({
        // Runs 2000 ms later on the thread whose looper the Handler was built with. A rollback
        // happens only if OnSave(false), or code it triggers, has stored true under
        // ValidationFailed by then.
        val validateSetting = TKPrefs.getBoolean("ValidationFailed", false)
        if (validateSetting) {
            // Example: tag "0"; the click shows value1 with tag "1" and sets onClick to "0". If
            // validation failed, branch "0" here shows value2 again and sets tag "0", onClick "1"
            // and the earlier saved text.
            when (OnOffValue) {
                "0" -> {
                    // Off
                    switchText.visibility = View.VISIBLE
                    switchText.text = fieldOption.value2
                    switchText.tag = "0"
                    TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoURL,fragment.mObjectModule.internalName!!)
                    // Clears any tint on the icon, which the forward step never does.
                    switchImg.setColorFilter(null)
                        onClick.element = "1"
                    saveValue.textValue = oldTextValue
                }
                "1" -> {
                    // Yes
                    switchText.visibility = View.VISIBLE
                    switchText.text = fieldOption.value1
                    switchText.tag = "1"
                    TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageYesURL,fragment.mObjectModule.internalName!!)
                    switchImg.setColorFilter(null)
                        onClick.element = "0"
                    saveValue.textValue = oldTextValue
                }
                "2" -> {
                    // Neutral State
                    switchText.visibility = View.GONE
                    // Unlike the forward "2" branch, the rollback hides the label and leaves its
                    // text unchanged.
                    switchText.tag = "2"
                    TKHelper().loadIconButtonnSwichImage(fragment.mContext!!,switchImg,fieldOption.imageNoStateURL,fragment.mObjectModule.internalName!!)
                    switchImg.setColorFilter(null)
                        onClick.element = "1"
                    saveValue.textValue = oldTextValue

                }
            }
            // Sends the flag again from the restored tag, 0 only for "1", so the dependent actions
            // match the rolled-back state.
            fragment.onActionBuilderUpdate(actionBuilderSaveValues, fieldType, switchText, switchLayout, saveValue, if(switchText.tag != "1"){1} else{0},fieldOption)
        }

    }, 2000)
}
