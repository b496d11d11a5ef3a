/*
 * Stores a subgrid radio choice and, for fields with confirmation alerts, asks the user to confirm
 * it. onCheckedChanged writes "1" or "0" into the row keyed by the unique ID, based on the chosen
 * button's position. When the change comes from a user press, it also shows a two-option dialog.
 * The dialog's callbacks share the isPreviouslyChecked flag to decide how a cancel restores the
 * group.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.Field
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlin.jvm.internal.Ref

class RadioGroupCheckedListener(
    private val field: Field?,
    private val radioGroup: RadioGroup,
    private val viewHolder: ViewHolder<*>,
    private val subGrid: MobileSubgrid,
    private val uniQueID: String,
    private val isPreviouslyChecked: Ref.BooleanRef
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // A cleared group reports no checked id, so no button is found and the listener returns;
        // this also keeps clearCheck in the cancel callback from storing a value.
        val radioButton = group?.findViewById<RadioButton>(checkedId) ?: return
        // Only a change made by a press raises the dialog; setting isChecked from code goes
        // straight to storing the value.
        var isPressedData = radioButton.isPressed

        if (isPressedData) {
            if (field!!.showConfirmationAlert == 1) {
                // Each index is used as an id to look up a button, and its id is compared with the
                // pressed one. If none match, positionPos stays -1 and the message stays empty.
                var positionPos = -1
                for (i in 0 until radioGroup!!.childCount) {
                    if (radioGroup.findViewById<RadioButton>(i).id == radioButton.id) {
                        positionPos = i
                    }
                }
                var actionDisplayMsg = ""
                // The button at position 1 gets the non-confirmation text, and any other found
                // position gets the confirmation text; each falls back to a placeholder string.
                if (positionPos == 1) {
                    actionDisplayMsg =
                        field.nonConfirmationdialogueAlertText
                            ?: viewHolder.mContext.getString(R.string.alert_save_placeholder)
                } else if (positionPos != -1) {
                    actionDisplayMsg =
                        field.confirmationdialogueAlertText
                            ?: viewHolder.mContext.getString(R.string.alert_save_placeholder)
                }

                viewHolder.mTKHelper.showAlertForTwoOptionsStateChange(
                    viewHolder.mContext,
                    actionDisplayMsg,
                    field.confirmButtonText
                        ?: viewHolder.mContext.getString(R.string.alert_confirm_placeholder),
                    field.canceButtonText
                        ?: viewHolder.mContext.getString(R.string.alert_cancel_placeholder),
                    {
                        isPreviouslyChecked.element = true
                    },
                    {
                        // On cancel after an earlier confirmation, every other button is checked,
                        // so in a two-button group the other option comes back; with no earlier
                        // confirmation, the group is left empty.
                        if (isPreviouslyChecked.element) {
                            for (i in 0 until radioGroup.childCount) {
                                val view = radioGroup!!.findViewById<RadioButton>(i)
                                if (view!!.id != radioButton.id) {
                                    view.isChecked = true
                                }
                            }
                        } else {
                            radioGroup.clearCheck()
                        }
                    })
            }
        }
        // The value is written at once, before the dialog is answered; a cancel that checks
        // another button calls this listener again and overwrites it.
        for (i in 0 until radioGroup.childCount) {
            val view = radioGroup.getChildAt(i)
            if (view == radioButton) {
                val key: String?
                if (field != null) {
                    key = field.internalName
                } else {
                    key = null
                }
                // Even-positioned options store "1", odd-positioned ones "0"
                if (i % 2 == 0) {
                    viewHolder.updateValuesForSubgrid(
                        viewHolder.subGridItemList,
                        subGrid.internalName, key, "1", uniQueID
                    )
                } else {
                    viewHolder.updateValuesForSubgrid(
                        viewHolder.subGridItemList,
                        subGrid.internalName, key, "0", uniQueID
                    )
                }
            }
        }
    }

}
