/*
 * Writes a switch's state into the subgrid row matching the unique ID, as "1" when checked and "0"
 * otherwise, under the field's internal name. It runs as a no-argument callback.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import com.pelronix.tkenterprise.pojo.Field
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

class SwitchUpdateAction(
    private val viewHolder: ViewHolder<*>,
    private val subGrid: MobileSubgrid,
    private val field: Field,
    private val isChecked: Boolean,
    private val uniQueID: String
) : Function0<Unit> {
    override fun invoke() {
        viewHolder.updateValuesForSubgrid(
            viewHolder.subGridItemList,
            subGrid.internalName, field.internalName,
            if (isChecked) "1" else "0", uniQueID
        )

    }
}
