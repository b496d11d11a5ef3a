package com.pelronix.tkenterprise.adapter.subgrid

import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.Field
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Writes the switch state into the subgrid values as "1" or "0", first asking for confirmation
 * when the field requests it.
 */
class SubgridSwitchChangeListener(val field: Field?,
                                   val holder: ViewHolder<Any>,
                                   val subGrid: MobileSubgrid,
                                   val uniQueID: String,
                                   val switchCompat: SwitchCompat) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        // Only user presses can show the alert. Changes made in code, such as the revert on
        // cancel, normally arrive unpressed and are stored straight away.
        if (p0!!.isPressed){
            // Only a value of exactly 1 turns the alert on. Null or any other value stores the
            // change directly.
            if (field!!.showConfirmationAlert != null && field.showConfirmationAlert == 1){
                //We're showing an alert
                var alertMessage:String? = ""
                //Check which action the user is taking.
                if (p1){
                    //The user is turning the switch on
                    alertMessage = field.confirmationdialogueAlertText
                    if (alertMessage == null){
                        //We don't have a message- give them a generic one
                        alertMessage = holder.mContext.getString((R.string.alert_save_placeholder))
                    }
                } else {
                    //The user is turning the switch off
                    alertMessage = field.nonConfirmationdialogueAlertText
                    if (alertMessage == null){
                        //We don't have a message- give them a generic one
                        alertMessage = holder.mContext.getString((R.string.alert_save_placeholder))
                    }
                }
                // The switch already shows the new state here, but the value is stored only on
                // confirm. Cancel flips the switch back instead.
                holder.mTKHelper.showAlertForTwoOptionsStateChange(holder.mContext,alertMessage,
                    field.confirmButtonText ?: holder.mContext.getString(R.string.alert_confirm_placeholder),
                    field.canceButtonText ?: holder.mContext.getString(R.string.alert_cancel_placeholder),
                    {
                        //Confirmed: store the new value
                        holder.updateValuesForSubgrid(holder.subGridItemList, subGrid.internalName, field?.internalName,
                            if (p1) "1" else "0", uniQueID)
                    },
                    {
                        //Cancelled: put the switch back
                        switchCompat.isChecked = !p1
                    })
            } else {
                //We're not showing an alert. Change the values directly
                holder.updateValuesForSubgrid(holder.subGridItemList, subGrid.internalName, field?.internalName,
                    if (p1) "1" else "0", uniQueID)
            }
        } else {
            //Don't show an alert (just go for it if the user wasn't the one pressing the toggle)
            holder.updateValuesForSubgrid(holder.subGridItemList, subGrid.internalName, field?.internalName,
                if (p1) "1" else "0", uniQueID)
        }

    }

}
