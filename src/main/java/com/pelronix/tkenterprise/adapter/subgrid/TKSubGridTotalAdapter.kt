/*
 * Shows subgrid totals, one row per subtotal entry, each with a title, the formatted total and a
 * symbol text read through the database helper. The constructor copies the given list and creates
 * a database helper, and update replaces the list and redraws all rows. On each bind the adapter
 * looks up the symbol, then the holder picks the number format from the field's subtype.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.subgrid.subTotal

import kotlin.math.roundToInt

class TKSubGridTotalAdapter(
    val aContext: Context,
    aSubTotalList: ArrayList<subTotal?>) :
    RecyclerView.Adapter<TKSubGridTotalAdapter.ViewHolder>() {
    var mContext: Context? = aContext
    /**
     * Filled by init and replaced by update; the caller's list is copied, not kept.
     */
    var mSubTotalList: ArrayList<subTotal?> = ArrayList()
    private var mTKDbHelper: TKDbHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.infalte_subgrid_total, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The symbol is looked up again on every bind; a null entry or a null aField throws here.
        val aSymbolValue = setSymbolHint(mSubTotalList[position]!!.aField!!.symbolID ?: "")
        holder.bindItems(mSubTotalList, position, aSymbolValue)
        // The last row hides its separator; every other row shows it, so a holder rebound after
        // the list grows gets its separator back.
        if (position == mSubTotalList.size - 1) {
            holder.aTotalView.visibility = View.GONE
        } else {
            holder.aTotalView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mSubTotalList.size
    }

    /*update row item*/
    fun update(aSubTotalList: ArrayList<subTotal?>) {
        mSubTotalList.clear()
        mSubTotalList.addAll(aSubTotalList)
        notifyDataSetChanged()
    }
    fun setSymbolHint(aSymbolID: String): String {
        var aSymbolValue = ""
        try {
            val par = "Symbol"
            // Missing or empty symbol text gives an empty string, and any exception from the
            // lookup is printed and also gives an empty string.
            val aSyData = mTKDbHelper.getSymbolData(par, aSymbolID)
            if (aSyData.symbolText != null && aSyData.symbolText.length != 0) {
                aSymbolValue = aSyData.symbolText
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aSymbolValue
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aTotalTitle: TextView = itemView.findViewById(R.id.tvSubgrid_Total_title)
        val aTotalValue: TextView = itemView.findViewById(R.id.tvSubgrid_Total_value)
        val aTotalView: View = itemView.findViewById(R.id.tvSubgrid_Total_view)
        fun bindItems(aSubList: ArrayList<subTotal?>, position: Int,aSymbolValue:String) {
            val aFieldValue = aSubList[position]!!.aFieldValue
            val aField = aSubList[position]!!.aField
            // A name already containing "Total", in any case, is used as it is; others get "
            // Total" added. "Amount" with symbol "$" shows "Amount Total ($)", and an empty symbol
            // still shows "()".
            if (aSubList[position]!!.aFieldName!!.contains("Total", true)) {
                aTotalTitle.text =
                    aSubList[position]!!.aFieldName.toString() + " (" + aSymbolValue + ")"
            } else {
                aTotalTitle.text =
                    aSubList[position]!!.aFieldName.toString() + " Total" + " (" + aSymbolValue + ")"
            }
            // Without a subtype, the value only goes through doubleConverTOString.
            val typeInternalName: String? = aSubList[position]!!.aFieldSubType?.internalName
            if (typeInternalName != null) {
                when (typeInternalName) {
                    "DefaultInt", "SmallInt", "TinyInt", "Percentage", "BigInt" -> {
                        // Integer subtypes round to the nearest whole number, so 12.6 shows as 13;
                        // roundToInt throws on NaN.
                        if (aField!!.isCommaSeperated == "1") {
                            var aInString =
                                TKHelper().getIndianCurrencyFormat("" + aFieldValue!!.roundToInt())
                            aTotalValue.text = aInString
                        } else {
                            aTotalValue.text = "" + aFieldValue!!.roundToInt()
                        }
                    }
                    "SmallMoney", "Decimal", "BigMoney" -> {
                        // Money subtypes apply the field's decimal places, defaulting to "0",
                        // after any comma formatting.
                        if (aField!!.isCommaSeperated == "1") {
                            val userAmount =
                                TKHelper().getIndianCurrencyFormat("" + aFieldValue)
                            aTotalValue.text =
                                TKHelper().convertDecimalValue(userAmount, aField.decimalPlace ?: "0")
                        } else {
                            aTotalValue.text = "" + TKHelper().convertDecimalValue(
                                aFieldValue.toString(),
                                aField.decimalPlace ?: "0"
                            )
                        }
                    }
                    else -> {
                        aTotalValue.text = TKHelper().doubleConverTOString(aFieldValue.toString())
                    }
                }
            } else {
                aTotalValue.text = TKHelper().doubleConverTOString(aFieldValue.toString())
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is never reused for another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Runs after the property initializers above, so mSubTotalList already exists; mTKDbHelper has
     * no initializer and must be assigned here before any bind.
     */
    init {
        this.mSubTotalList.addAll(aSubTotalList)
        mTKDbHelper = TKDbHelper(aContext)

    }
}
