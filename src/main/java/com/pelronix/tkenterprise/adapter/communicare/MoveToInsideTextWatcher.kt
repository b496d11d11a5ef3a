/*
 * Keeps an item's movedQty in step with the text typed into its row, and rejects any amount larger
 * than the item's qty. Empty text clears movedQty.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems

class MoveToInsideTextWatcher(
    private val aWareHouseItems: MoveInsideWHItems,
    private val holder: COMMoveToInsideBaseRecyclerAdapter.MoveTOInsideWareHouseViewHolder
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            // Both values are parsed as Int, so text that is not numeric throws. For example, with
            // qty 5, typing "7" shows the toast, sets movedQty to "0" and clears the field.
            if (aWareHouseItems.qty.toString().toInt() >= s.toString().toInt())
                aWareHouseItems.movedQty = (s.toString())
            else {
                Toast.makeText(holder.mContext,"Moved Quantity Is Greater Then Total Quantity",Toast.LENGTH_LONG).show()
                aWareHouseItems.movedQty = ("0")
                holder.aBinding.gbProductQty.setText("")
            }
        } else {
            aWareHouseItems.movedQty = "" }
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
