/*
 * A no-argument action that flips an icon switch whose on/off state lives in the text view's tag,
 * then stores the resulting state in the subgrid values for this field and row id.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.widget.ImageView
import android.widget.TextView

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Toggles the icon switch's text and image depending on whether its tag is '1', then updates the subgrid values.
 */
internal class IconSwitchToggleAction(
    private val aSwitchText: TextView,
    private val holder: ViewHolder<Any>,
    private val aFieldoption: FieldOption,
    private val aSwitchImg: ImageView,
    private val subGrid: MobileSubgrid,
    private val field: Field?,
    private val uniQueID: String
) : () -> Unit {

    override fun invoke() {
        // Only the exact string "1" counts as on; a null or any other tag goes to the turn-on
        // branch.
        if (aSwitchText.tag == "1") {
            holder.tkSubGridFields.loadNoData(aSwitchText, aFieldoption, aSwitchImg)
        } else {
            aSwitchText.text = aFieldoption.value1
            holder.tkSubGridFields.LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
            aSwitchText.tag = "1"
            aSwitchImg.colorFilter = null
        }
        // The tag is read after the branch, so the stored value follows the new state: a tag of
        // "0" takes the else branch, becomes "1", and "1" is stored.
        holder.updateValuesForSubgrid(
            holder.subGridItemList,
            subGrid.internalName,
            field?.internalName,
            if (aSwitchText.tag == "1") "1" else "0",
            uniQueID
        )
    }
}
