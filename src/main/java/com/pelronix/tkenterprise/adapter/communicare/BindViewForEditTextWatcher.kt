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
                // Both qty and the typed text must parse as Int, or this throws. A value equal to
                // qty is still accepted.
                if (aWareHouseItems.qty.toString().toInt() >= s.toString().toInt()) {
                    aWareHouseItems.pickedQty = s.toString()
                } else {
                    Toast.makeText(holder.mContext,
                            "Picked Quantity Is Greater Then Total Quantity", Toast.LENGTH_LONG).show()
                    // An over-limit entry stores "0" and clears the field. Emptied input below
                    // stores "" instead.
                    aWareHouseItems.pickedQty = "0"
                    holder.aBinding.gbProductQty.setText("")
                }
        } else {
            aWareHouseItems.pickedQty = ""
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
