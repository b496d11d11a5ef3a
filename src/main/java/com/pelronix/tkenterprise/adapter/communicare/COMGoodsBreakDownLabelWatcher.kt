/*
 * Copies the text of a breakdown row's label field into labelQty of that row in the adapter's
 * aGoodsArrivalListForEdit on every change, finding the row through the holder's current absolute
 * adapter position.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher

class COMGoodsBreakDownLabelWatcher(
    private val mainadaper : COMGoodsBreakDownAdapterNew,
    private val holder: COMGoodsBreakDownAdapterNew.ViewHolder
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (s.toString().isNotEmpty()){
            // Stores the raw text unchanged, with no numeric check.
            mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].labelQty = s.toString()
        }else{
            mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].labelQty = ""
        }
    }

    override fun afterTextChanged(s: Editable) {

    }
}
