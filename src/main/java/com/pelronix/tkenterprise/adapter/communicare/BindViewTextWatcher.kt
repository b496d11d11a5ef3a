package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems

class BindViewTextWatcher(private val obj: PickFromWarehouseItems, private val holder: COMPickToMoveInsideBaseRecyclerAdapter.MoveTOInsideWareHouseViewHolder) : TextWatcher {


    override fun beforeTextChanged(s: CharSequence, start: Int,
                                   count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int,
                               before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            if (s.toString().isNotEmpty()) {
                // The stored qty must parse as Int, or this throws; typed text that does not fit
                // an Int is treated as over the limit. A value equal to qty is accepted.
                if (s.toString().toIntOrNull()?.let { obj.qty.toString().toInt() >= it } == true) {
                    obj.pickedQty = s.toString()
                } else {
                    Toast.makeText(holder.mContext,
                            "Picked Quantity Is Greater Then Total Quantity", Toast.LENGTH_LONG).show()
                    // An over-limit entry stores "0" and clears the field.
                    holder.aBinding.gbProductQty.setText("")
                    obj.pickedQty = "0"
                }
            }
        } else{
            // Emptied input stores "" rather than "0".
            obj.pickedQty = ""
        }
    }

    override fun afterTextChanged(s: Editable) {

    }
}
