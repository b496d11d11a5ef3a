/*
 * Checks each edit of the moved-quantity field against the item's arrived quantity and writes
 * accepted values into movedQty.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems

// Accepts the moved quantity only if it does not exceed the arrived quantity.
internal class MovedQtyWatcher(
    private val obj: GoodsArrivalItems,
    private val holder: COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            // Both values are parsed as Int, so non-numeric text throws. With arrived 5 and typed
            // 7, the watcher shows a toast, stores "0" and clears the field, and the check above
            // skips the resulting empty text.
            if (Integer.parseInt(obj.l_ArrivedQty?.get().toString()) >= Integer.parseInt(s.toString())) {
                obj.movedQty = s.toString()
            } else {
                Toast.makeText(holder.mContext, "Moved Quantity Is Greater Then Total Quantity", Toast.LENGTH_LONG).show()
                obj.movedQty = "0"
                holder.aBinding.edtMovtedQty.setText("")
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
