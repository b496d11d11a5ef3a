/*
 * Recomputes a row's remaining quantity after each edit of its quantity field. It reads the
 * product's total from the list and sums what the other rows of that product already hold. It then
 * asks the adapter's getReminigProductQty for the remainder and writes the result to both the row
 * data and the screen.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast

class COMGoodsBreakDownQtyWatcher(
    private val holder: COMGoodsBreakDownAdapterNew.ViewHolder,
    private val mainadaper : COMGoodsBreakDownAdapterNew
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {

        val temp: Int

        Log.e("GBaddTextChangedListener" ,""+holder.absoluteAdapterPosition)


        var qty = 0
        var totalworkcompqty = 0

        // total qty of the product, taken from the last row with the same product name
        val sameproductWithQty =
            mainadaper.aGoodsArrivalListForEdit.filter {
                // Rows are matched by productsName, so all rows of one product share the total and
                // the running sum.
                it.productsName!! == mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].productsName
            }
        for (i in sameproductWithQty) {
            // Each pass overwrites qty, so the last matching row's value wins.
            qty = i.qty!!.toInt()
        }

        // reset this row before summing the qty already entered in rows of the same product
        mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].userEnteredProductQty = 0

        val sameproductWithWorkComplQty =
            mainadaper.aGoodsArrivalListForEdit.filter {
                it.productsName!! == mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].productsName
            }
        for (i in sameproductWithWorkComplQty) {
            // This row was just reset to 0, so the sum covers only the other rows; for example,
            // others holding 4 and 3 give 7.
            totalworkcompqty = totalworkcompqty + (i.userEnteredProductQty ?: 0).toInt()
        }


        if (s.toString().isNotEmpty()) {
            // With 7 held elsewhere and "5" typed, this passes 12 along with the product total and
            // the row position.
            temp = mainadaper.getReminigProductQty(
                s.toString().toInt()+totalworkcompqty, qty, holder.absoluteAdapterPosition)
            // Shows the stored remainingQty first; both branches below then overwrite this field.
            holder.gbRemainingQty.setText(mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].remainingQty)


            if (temp>=0) {

                // The entered value is kept only when the remainder is not negative, so that later
                // sums include it.
                mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].userEnteredProductQty =
                    s.toString().toInt()

                mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].remainingQty =
                    temp.toString()

                holder.gbRemainingQty.setText(temp.toString())

            } else {
                mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].remainingQty =
                    "0"

                holder.gbRemainingQty.setText("0")
                // A negative remainder clears the typed quantity to "0" as well.
                holder.gbProductQty.setText("0")

                Toast.makeText(
                    mainadaper.mContext,
                    "Product Qty Is Greater Then Total Qty",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            // An empty field counts as zero, and the remainder is shown but not stored in
            // remainingQty.
            mainadaper.aGoodsArrivalListForEdit[holder.absoluteAdapterPosition].userEnteredProductQty = 0
            temp = mainadaper.getReminigProductQty(totalworkcompqty, qty, holder.absoluteAdapterPosition)

            holder.gbRemainingQty.setText(temp.toString())

        }




    }
}
