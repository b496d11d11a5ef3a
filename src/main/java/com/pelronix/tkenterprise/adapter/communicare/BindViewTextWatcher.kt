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
                // Both the stored qty and the typed text must parse as Int, or this throws. A
                // value equal to qty is accepted.
                if (obj.qty.toString().toInt() >= s.toString().toInt()) {
                    obj.pickedQty = s.toString()
                } else {
                    Toast.makeText(holder.mContext,
                            "Picked Quantity Is Greater Then Total Quantity", Toast.LENGTH_LONG).show()
                    // An over-limit entry stores "0" and clears the field.
                    obj.pickedQty = "0"
                    holder.aBinding.gbProductQty.setText("")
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
