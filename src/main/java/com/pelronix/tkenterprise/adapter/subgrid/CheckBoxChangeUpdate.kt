/*
 * Records a checkbox change in a subgrid row by passing the holder's item list, the subgrid and
 * field names, "1" or "0", and the row id to updateValuesForSubgrid.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import com.pelronix.tkenterprise.pojo.Field
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

class CheckBoxChangeUpdate(
    private val holder: ViewHolder<Any>,
    private val subGrid: MobileSubgrid,
    private val field: Field?,
    private val isChecked: Boolean,
    private val uniQueId: String
) :
    Function0<Unit> {

    /**
     * Nothing is stored at construction; the update happens only when invoke is called.
     */
    override fun invoke() {
        updateSubgridValues()
    }

    internal fun updateSubgridValues() {
        holder.updateValuesForSubgrid(
            holder.subGridItemList,
            subGrid.internalName,
            field?.internalName,
            if (isChecked) "1" else "0",
            uniQueId
        )
    }
}
