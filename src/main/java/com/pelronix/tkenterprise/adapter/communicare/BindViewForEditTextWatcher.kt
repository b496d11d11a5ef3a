package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems

class BindViewForEditTextWatcher(private val aWareHouseItems: PickFromWarehouseItems, private val holder: COMPickToMoveInsideBaseRecyclerAdapter.MoveTOInsideWareHouseViewHolder) : TextWatcher {


    override fun beforeTextChanged(s: CharSequence, start: Int,
                                   count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int,
                               before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
                // qty must parse as Int, or this throws; typed text that does not fit an Int is
                // treated as over the limit. A value equal to qty is still accepted.
                if (s.toString().toIntOrNull()?.let { aWareHouseItems.qty.toString().toInt() >= it } == true) {
                    aWareHouseItems.pickedQty = s.toString()
                } else {
                    Toast.makeText(holder.mContext,
                            "Picked Quantity Is Greater Then Total Quantity", Toast.LENGTH_LONG).show()
                    // An over-limit entry stores "0" and clears the field. Emptied input below
                    // stores "" instead.
                    holder.aBinding.gbProductQty.setText("")
                    aWareHouseItems.pickedQty = "0"
                }
        } else {
            aWareHouseItems.pickedQty = ""
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
