/*
 * Shows goods breakdown rows in a RecyclerView, one row per entry of aGoodsArrivalListForEdit. In
 * each row the user splits a product's total quantity by entering a product or label quantity and
 * picks a pallet type from a searchable single-choice dialog. Row views edit that list directly:
 * text watchers write quantities back to the item at the holder's position, the pallet dialog
 * writes the chosen ID, and the copy and delete icons insert or remove items and notify the
 * adapter. Other list pairs, picked by a screen name string and isForEdit, are filled and returned
 * by the add, update, loading-row and retrieve methods, but the count and binding read only the
 * breakdown list. When isForEditType is "GB completed", rows bind read-only and no quantity
 * watchers are attached.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.databinding.GoodsBreakDownitemBinding
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

/**
 * The constructor lists are the data sets for three screens. The viewType string passed to
 * addFields, updateFields, retreiveData and the loading-row methods picks one of them: "Goods
 * Arrival", "Move to Warehouse" or "Shipment Collections". isForEdit then chooses between the edit
 * list and the non-edit list for that screen. Row count and binding use aGoodsArrivalListForEdit
 * whatever viewType holds. The suppression silences deprecation warnings across the whole class.
 */
@Suppress("DEPRECATION")

class COMGoodsBreakDownAdapterNew(
    val mContext: Context,
    val viewType: String,
    var aWareHouseList: ArrayList<GoodsArrivalItems>,
    val aPurchasePackItemsList: ArrayList<PurchasePackItems>,
    val aShipmentCollections: ArrayList<CustomerShipmentItems>,
    val aGoodsArrivalListForEdit: ArrayList<GoodsBreakdownItem>,
    val aWareHouseListForEdit: ArrayList<WareHouseItems>,
    var aShipmentCollectionsForEdit: ArrayList<ShipmentArrivalCollectionItem>,
    val isForEdit: Boolean = false,
    val isForEditType: String = "",
    val isCollectionForShipment: String = "",
    val aCollectionToArrival: Int = 0
) :
    RecyclerView.Adapter<COMGoodsBreakDownAdapterNew.ViewHolder>(), CommonValues {


    var ab = false
    private var editing: Boolean = false
    private var mDbHelper: TKDbHelper? = null
    lateinit var mObjectModule: Module

    private var mHelper: TKHelper? = null
    /**
     * Each holder built in onCreateViewHolder overwrites these two fields with its own watchers,
     * so after several rows are created they refer only to the last holder's pair.
     */
    lateinit var textWatcherProductQty: TextWatcher
    lateinit var textWatcherLabelQty: TextWatcher
    var mPosition: Int = 0
    var name: String = ""

    /**
     * The ID is just the position. If a copied row is inserted at position 3, every row after it
     * gets a new ID.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * A new instance is built each time customSingleDialog opens. The search filter and the OK
     * handler read this field, so both act on the adapter of the most recently opened dialog.
     */
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter

    /**
     * Set to true by addLoadingView and to false by removeLoadingView, before the placeholder row
     * is added or removed.
     */
    var isLoaderVisible: Boolean = false
    /**
     * Created on first use with the adapter's context. Binding uses it to look up pallet names,
     * and the pallet lookup click uses it to read the pallet type list.
     */
    val mDBHelper: TKDbHelper by lazy {
        TKDbHelper(mContext)
    }
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }

    /**
     * Every position is its own view type. A recycled holder is therefore handed back only to the
     * same position, and each new position makes onCreateViewHolder inflate a fresh row whose
     * viewType argument equals that position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Appends the items to the list chosen by viewType and isForEdit, then refreshes every row.
     * Casting ArrayList<*> to Collection<T> is unchecked, so it never throws here, and elements
     * are only type-checked when later read as T. An unknown viewType adds nothing but still
     * triggers the refresh.
     */
    fun addFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as Collection<GoodsBreakdownItem>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as Collection<PurchasePackItems>)
                    }
                }
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.addAll(addMoreItem as Collection<WareHouseItems>)
                    } else {
                        aWareHouseList.addAll(addMoreItem as Collection<GoodsArrivalItems>)
                    }
                }
                "Shipment Collections" -> {
                    if (isForEdit) aShipmentCollectionsForEdit.addAll(addMoreItem as Collection<ShipmentArrivalCollectionItem>) else aShipmentCollections.addAll(
                        addMoreItem as Collection<CustomerShipmentItems>
                    )
                }
            }
            // A full refresh is used because the appended range is not tracked.
            notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Unlike addFields, this replaces some lists instead of appending. The non-edit warehouse list
     * and both shipment lists end up holding exactly the given items. The edit warehouse list and
     * both "Goods Arrival" lists still get the items appended.
     */
    fun updateFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as Collection<GoodsBreakdownItem>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as Collection<PurchasePackItems>)
                    }
                }
                "Move to Warehouse" -> {
                    if (isForEdit) aWareHouseListForEdit.addAll(addMoreItem as Collection<WareHouseItems>)
                    else {
                        // Reassigning the var puts a fresh copy in place. The list the caller
                        // passed to the constructor no longer sees later changes made through this
                        // adapter.
                        aWareHouseList =  ArrayList(addMoreItem as Collection<GoodsArrivalItems>)
                        notifyDataSetChanged()
                    }

                }
                "Shipment Collections" -> {
                    if (isForEdit) {
                        // This var is also replaced by a copy, so later edits go to the copy and
                        // not to the constructor argument.
                        aShipmentCollectionsForEdit =
                            ArrayList(addMoreItem as Collection<ShipmentArrivalCollectionItem>)
                        notifyDataSetChanged()
                    } else {
                        // This list is a val, so it is emptied and refilled in place, and any
                        // outside reference to it sees the new contents.
                        aShipmentCollections.clear()
                        aShipmentCollections.addAll(addMoreItem as Collection<CustomerShipmentItems>)
                        notifyDataSetChanged()
                    }
                }
            }
            notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Appends a blank placeholder item to the chosen list and announces it at the new last index.
     * For example, a list of 5 becomes 6 and index 5 is inserted. Only aGoodsArrivalListForEdit is
     * counted by getItemCount, so only the "Goods Arrival" edit placeholder shows up as a row.
     */
    fun addLoadingView(viewType: String) {
        isLoaderVisible = true
        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.add(GoodsBreakdownItem())
                        notifyItemInserted(aGoodsArrivalListForEdit.size - 1)
                    } else {
                        aPurchasePackItemsList.add(PurchasePackItems())
                        notifyItemInserted(aPurchasePackItemsList.size - 1)
                    }
                }

                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.add(WareHouseItems())
                        notifyItemInserted(aWareHouseListForEdit.size - 1)
                    } else {
                        aWareHouseList.add(GoodsArrivalItems())
                        notifyItemInserted(aWareHouseList.size - 1)
                    }
                }

                "Shipment Collections" -> {
                    if (isForEdit) {
                        aShipmentCollectionsForEdit.add(ShipmentArrivalCollectionItem())
                        notifyItemInserted(aShipmentCollectionsForEdit.size - 1)
                    } else {
                        aShipmentCollections.add(CustomerShipmentItems())
                        notifyItemInserted(aShipmentCollections.size - 1)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only "Goods Arrival" is handled: the last item of the chosen list is removed and that
     * position reported. For the other view types only the flag changes. On an empty list the
     * index is -1, and the resulting exception is caught and printed.
     */
    fun removeLoadingView(viewType: String) {
        try {
            isLoaderVisible = false
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        val pos = aGoodsArrivalListForEdit.size - 1
                        val item = aGoodsArrivalListForEdit[pos]
                        aGoodsArrivalListForEdit.remove(item)
                        notifyItemRemoved(pos)
                    } else {
                        val pos = aPurchasePackItemsList.size - 1
                        val item = aPurchasePackItemsList[pos]
                        aPurchasePackItemsList.remove(item)
                        notifyItemRemoved(pos)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Subtracts the product quantity from the total, stores the result as text in the row's
     * remainingQty and returns it. For example, total 10 and product 4 give 6; total 10 and
     * product 12 give -2, since nothing clamps the value.
     */
    internal fun getReminigProductQty(aProductQty: Int, aTotalQty: Int, position: Int): Int {
        val aQty = aTotalQty.minus(aProductQty)
        aGoodsArrivalListForEdit[position].remainingQty = aQty.toString()
        return aQty
    }

    /**
     * Opens a non-cancelable, searchable single-choice dialog over the given pallet list. Entries
     * are first mapped so that palletID becomes listValueID and palletName becomes surName, and
     * only entries with a non-empty name are shown. Entries are pre-checked from the layout's tag.
     * On OK, the chosen ID goes to the tag and to the row at position, and the chosen name goes to
     * the text field.
     */
    fun customSingleDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aFiledName: String?,
        position: Int
    ) {
        var aID = ""
        val aSelectedList = ArrayList<ListValue>()
        val array = ArrayList<ListValue>()
        // This mutates the caller's ListValue objects, so the copied ID and name stay on them
        // after the dialog closes.
        for (value in aListID) {
            value.listValueID = value.palletID
            value.surName = value.palletName.toString()
            if (!value.palletName.isNullOrEmpty()) {
                aSelectedList.add(value)
            }
        }

        for (value in aSelectedList) {
            // Entries whose pallet ID is an empty string start out checked.
            if (value.palletID == "") {
                value.check = true
            }
        }
        // The tag holds either one ID string (set by bindItems and by this dialog's OK) or a list
        // of ListValue. A string checks the entry with the same ID; a list checks every entry
        // whose ID appears in it. A blank string falls into the list branch with nothing to match,
        // so no tag-based check is added.
        if (aSpinnerLAYTag.getTag() != null) {
            when (aSpinnerLAYTag.getTag()) {
                is String -> {
                    aID = aSpinnerLAYTag.getTag().toString()
                }
                is ArrayList<*> -> {
                    array.addAll(aSpinnerLAYTag.getTag() as ArrayList<ListValue>)
                }
            }

            if (aID.isNotBlank()) {
                for (value in aSelectedList) {
                    if (value.listValueID.equals(aID)) {
                        value.check = true
                    }
                }
            } else {
                for (value in aSelectedList) {
                    val aItem = ArrayList<ListValue>()
                    for (arrayValue in array) {
                        if (arrayValue.listValueID.equals(value.listValueID)) {
                            aItem.add(arrayValue)
                        }
                    }
                    if (aItem.size > 0) {
                        value.check = true
                    }
                }
            }
        }
        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only OK or Cancel do.
        val aDialog = Dialog(mContext)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)

        val aItemRC = aDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOkTXT = aDialog.findViewById<TextView>(R.id.ok_TXT)
        val aTitleTXT = aDialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelTXT = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNoRecordTXT = aDialog.findViewById<TextView>(R.id.no_list_data_found)
        val aItemEDT = aDialog.findViewById<EditText>(R.id.item_search_EDT)

        // Each edit of the search box refilters the full mapped list, not the previous result, so
        // deleting characters widens the matches again.
        aItemEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(), aSelectedList, aNoRecordTXT, aItemRC, aFiledName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        aTitleTXT.text = mContext.getString(R.string.lookup_title) + " " + aFiledName
        // An empty list shows a "No <field> found" message instead of the list. This is the only
        // path here where aFiledName must be non-null.
        if (aSelectedList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoRecordTXT.visibility = View.GONE
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found"
        }
        aItemRC.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // mContext must be a FragmentActivity, or this cast throws a ClassCastException.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(mContext as FragmentActivity, aSelectedList);
        aItemRC.setAdapter(mSingleSelectionAdapter);
        aDialog.show()

        // The chosen ID is written to the layout tag, so reopening the dialog pre-checks it. It is
        // also written to the row's palletTypeID, so rebinding looks up and shows the same name.
        // The position used is the one captured when the field was clicked.
        aOkTXT.setOnClickListener {
            val name = mSingleSelectionAdapter.getDataName();

            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            aGoodsArrivalListForEdit[position].palletTypeID = mSingleSelectionAdapter.getDataID()
            aSpinnerEDT.setText(name)
            aSpinnerEDT.setTextColor(ContextCompat.getColor(mContext, R.color.black))

            if (name.isEmpty()) {
                TKHelper().setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAYTag,
                    mContext,
                    false
                )
            } else {
                TKHelper().setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAYTag,
                    mContext,
                    false
                )
            }
            // The keyboard raised by the search box is hidden before the dialog is dismissed.
            TKHelper().hideKeyboard(mContext)
            aDialog.dismiss()
        }


        aCancelTXT.setOnClickListener {
            TKHelper().hideKeyboard(mContext)
            aDialog.dismiss()
        }
    }

    /**
     * Keeps entries whose palletName contains the search text, ignoring case under the default
     * locale. An empty search matches every entry because any string contains "". palletName!!
     * holds because customSingleDialog only passes entries with a non-empty name. With no match,
     * the list is hidden and the message quotes the search, but the dialog adapter keeps its
     * previous items.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {
        val temp = ArrayList<ListValue>()
        for (d in aItem) {
            if (d.palletName!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || d.palletName!!.lowercase(
                    Locale.getDefault()
                ).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                temp.add(d)
            }
        }
        //update recyclerview
        if (temp.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterListPallet(temp)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text =
                "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }
    }


    // ViewHolder class
    class GoodsBreakDownViewHolder(
        val aBinding: GoodsBreakDownitemBinding,
        val mContext: Context,
        val mDBHelper: TKDbHelper,
        val mTKHelper: TKHelper,
        val mPurchasePackItemsList: ArrayList<PurchasePackItems>,
        val isforEdit: Boolean
    ) : RecyclerView.ViewHolder(aBinding.root) {

        /**
         * Resets both balance and arrived to the full quantity before binding. Every bind
         * therefore starts a row as fully arrived with a balance equal to qty, which drops earlier
         * arrived edits held in those fields.
         */
        fun bindView(aPurchasePackItems: PurchasePackItems) {
            aPurchasePackItems.balance?.set(aPurchasePackItems.qty)
            aPurchasePackItems.arrived?.set(aPurchasePackItems.qty)
            aBinding.aPurchasePackItems = aPurchasePackItems
            aBinding.isFromEdit = isforEdit
        }

        /**
         * Marks the item checked and shows the pallet field as a spinner before the binding uses
         * the item. Any exception is caught and printed, leaving the row partly bound.
         */
        fun bindViewForEdit(obj: GoodsArrivalItems) {
            try {
                obj.islChecked?.set(true)
                aBinding.isFromEdit = isforEdit
                aBinding.goodsArrivalItems = obj
                mTKHelper.setSpinner(aBinding.gbPalletLayoutSpinnerEDT)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //UPDATE ARRIVE QUANTITY
        fun onArrivedChange(
            data: CharSequence,
            apurchasePackItems: PurchasePackItems,
            aArrivedEditText: EditText
        ) {
            // Keeps balance = qty − arrived − damage, rejecting input where arrived plus damage
            // exceeds qty. Example: qty 10, damage 2 and typed 5 give 7, which is ≤ 10, so arrived
            // becomes "5" and balance 3. Typed 9 gives 11 > 10, so arrived is cleared, balance
            // becomes 8 and a toast is shown. Blank or null fields count as 0. Non-numeric text
            // throws NumberFormatException, which is caught, leaving any earlier writes in place.
            try {
                val aDamage = if (apurchasePackItems.damage?.get()
                        .isNullOrBlank()
                ) 0.0 else apurchasePackItems.damage?.get().toString().toDouble()
                val aQty = if (apurchasePackItems.qty
                        .isNullOrBlank()
                ) 0.0 else apurchasePackItems.qty.toString().toDouble()

                //ARRIVED COULD BE EMPTY THEN BALANCE WILL BE QTY.

                if (data.isBlank()) {
                    apurchasePackItems.arrived?.set("")
                    if (aDamage == 0.0) {
                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        apurchasePackItems.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQty.minus(aDamage)).toString()
                            )
                        )
                    }
                }
                val aArrive =
                    (if (data.toString().isBlank()) 0.0 else data.toString().toDouble()).plus(
                        aDamage
                    )


                // Damage is already included in aArrive, so the check is against arrived plus
                // damage, not arrived alone.
                if (aArrive > aQty) {
                    apurchasePackItems.arrived?.set("")
                    if (aDamage == 0.0) {
                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        apurchasePackItems.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQty.minus(aDamage)).toString()
                            )
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val aBal = aQty.minus(aArrive)
                    apurchasePackItems.arrived?.set(data.toString())
                    apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(aBal.toString()))
                    // isLocal is set to "1" only when a value is accepted, marking the item as
                    // edited on the device.
                    apurchasePackItems.isLocal = "1"
                }

                // Puts the cursor at the end of the field's current text after the model changes.
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //UPDATE DAMAGE QUANTITY
        fun onDamageChange(
            data: CharSequence,
            purchaseProductList: PurchaseProductList,
            edtDamaged: EditText
        ) {
            // Mirror of onArrivedChange for the damaged field: balance = qty − arrived − damaged,
            // and damaged is rejected when damaged plus arrived exceeds qty. Example: qty 10,
            // arrived 6 and typed 3 give 9, so balance becomes 1. Typed 5 gives 11 > 10, so damage
            // is cleared, balance is set to 4 and a toast is shown.
            try {
                val aQty = if (purchaseProductList.qty
                        .isNullOrBlank()
                ) 0.0 else purchaseProductList.qty.toString().toDouble()
                val aArrive = if (purchaseProductList.arrived?.get()
                        .isNullOrBlank()
                ) 0.0 else purchaseProductList.arrived?.get().toString().toDouble()

                // Blank input clears damage and shows qty minus arrived, then falls through to the
                // check below with damage at 0.
                if (data.isBlank()) {
                    purchaseProductList.damage?.set("")
                    if (aArrive == 0.0) {
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        purchaseProductList.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQty.minus(aArrive)).toString()
                            )
                        )
                    }
                }
                val aDamach =
                    (if (data.toString().isBlank()) 0.0 else data.toString().toDouble()).plus(
                        aArrive
                    )

                if (aDamach > aQty) {
                    purchaseProductList.damage?.set("")
                    if (aArrive == 0.0) {
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        purchaseProductList.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQty.minus(aArrive)).toString()
                            )
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val aBal = aQty.minus(aDamach)
                    purchaseProductList.damage?.set(data.toString())
                    purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(aBal.toString()))
                    purchaseProductList.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString())

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //UPDATE DAMAGE QUANTITY FOR EDIT
        fun onDamageChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            edtDamaged: EditText
        ) {
            // Same rule as onDamageChange, but it reads and writes the l_ArrivedQty and
            // l_DamagedQty fields of an edited arrival item. Example: qty 8, arrived 5 and typed 4
            // give 9 > 8, so damage is cleared and balance shows 3.
            try {
                val aQty = if (goodsArrivalItems.qty
                        .isNullOrBlank()
                ) 0.0 else goodsArrivalItems.qty.toString().toDouble()
                val aArrive = if (goodsArrivalItems.l_ArrivedQty?.get()
                        .isNullOrBlank()
                ) 0.0 else goodsArrivalItems.l_ArrivedQty?.get().toString().toDouble()

                if (data.isBlank()) {
                    goodsArrivalItems.l_DamagedQty?.set("")
                    if (aArrive == 0.0) {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((aQty.minus(aArrive)).toString()))
                    }
                }

                val aDamach =
                    (if (data.toString().isBlank()) 0.0 else data.toString().toDouble()).plus(
                        aArrive
                    )

                if (aDamach > aQty) {
                    goodsArrivalItems.l_DamagedQty?.set("")

                    if (aArrive == 0.0) {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((aQty.minus(aArrive)).toString()))
                    }

                    Toast.makeText(
                        mContext, "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val aBal = aQty.minus(aDamach)
                    goodsArrivalItems.l_DamagedQty?.set(data.toString())
                    goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aBal.toString()))
                    goodsArrivalItems.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString())

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //UPDATE ARRIVED QUANTITY FOR EDIT
        fun onArrivedChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            aArrivedEditText: EditText
        ) {
            // Same rule as onArrivedChange, applied to l_ArrivedQty and l_DamagedQty. Example: qty
            // 8, damaged 1 and typed 6 give 7, so arrived becomes "6" and balance 1. Typed 8 gives
            // 9 > 8, so arrived is cleared and balance shows 7.
            try {
                val aDamage = if (goodsArrivalItems.l_DamagedQty?.get()
                        .isNullOrBlank()
                ) 0.0 else goodsArrivalItems.l_DamagedQty?.get().toString().toDouble()
                val aQty = if (goodsArrivalItems.qty
                        .isNullOrBlank()
                ) 0.0 else goodsArrivalItems.qty.toString().toDouble()

                //ARRIVED COULD BE EMPTY THEN BALANCE WILL BE QTY.

                if (data.isBlank()) {
                    goodsArrivalItems.l_ArrivedQty?.set("")
                    if (aDamage == 0.0) {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((aQty.minus(aDamage)).toString()))
                    }
                }


                val aArrive =
                    (if (data.toString().isBlank()) 0.0 else data.toString().toDouble()).plus(
                        aDamage
                    )

                if (aArrive > aQty) {
                    goodsArrivalItems.l_ArrivedQty?.set("")
                    if (aDamage == 0.0) {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aQty.toString()))
                    } else {
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((aQty.minus(aDamage)).toString()))
                    }
                    Toast.makeText(
                        mContext,
                        "Enter Arrived Quantity is greater than Quantity",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val aBal = aQty.minus(aArrive)
                    goodsArrivalItems.l_ArrivedQty?.set(data.toString())
                    goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(aBal.toString()))
                    goodsArrivalItems.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Flips the checked state for the whole pallet. Every listed item with the same pallet
         * barcode is set to the opposite of this item's current state and marked local. If none
         * match, only this item flips. A null checked state leaves everything unchanged.
         */
        fun onArrivedChecked(view: View, aPurchasePackItems: PurchasePackItems) {
            try {
                val list = findBaseonPalletID(aPurchasePackItems)
                if (aPurchasePackItems.islChecked?.get() == true) {
                    if (list.size > 0) {
                        for (mBoxPosition in list) {
                            mBoxPosition?.islChecked?.set(false)
                            mBoxPosition.isLocal = "1"
                        }
                    } else {
                        aPurchasePackItems.islChecked?.set(false)
                        aPurchasePackItems.isLocal = "1"
                    }
                } else if (aPurchasePackItems.islChecked?.get() == false) {
                    if (list.size > 0) {
                        for (mBoxPosition in list) {
                            mBoxPosition?.islChecked?.set(true)
                            mBoxPosition.isLocal = "1"
                        }
                    } else {
                        aPurchasePackItems.islChecked?.set(true)
                        aPurchasePackItems.isLocal = "1"
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Matches on palletBarcode ignoring case, not on an ID. Kotlin's nullable String.equals
         * treats two nulls as equal, so all items without a barcode group together. The result
         * includes the given item itself when it is in the list.
         */
        fun findBaseonPalletID(aPurchasePackItems: PurchasePackItems): List<PurchasePackItems> {
            try {
                return mPurchasePackItemsList.filter {
                    it.palletBarcode.equals(
                        aPurchasePackItems.palletBarcode, ignoreCase = true
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return ArrayList()
            }
        }
    }


    /**
     * Returns total minus label quantity as text. For example, 10 and 3 give "7", and 10 and 12
     * give "-2"; the label watcher relies on that negative result to detect overflow.
     */
    private fun getReminigQty(totalQty: Int, labal_qty: Int): String {
        val res = totalQty.minus(labal_qty).toString()
        return res
    }


    //function to retrive data based on view type

    fun retreiveData(viewType: String): ArrayList<*> {
        // Returns the live list for the screen, not a copy, so callers see and can change the
        // adapter's data. An unknown viewType gets a new empty list.
        return when (viewType) {
            "Goods Arrival" -> {
                if (isForEdit) {
                    aGoodsArrivalListForEdit
                } else {
                    aPurchasePackItemsList
                }
            }
            "Move to Warehouse" -> {
                if (isForEdit) aWareHouseListForEdit else aWareHouseList
            }

            "Shipment Collections" -> {
                if (isForEdit) {
                    aShipmentCollectionsForEdit
                } else {
                    aShipmentCollections
                }
            }
            else -> arrayListOf<Any>()
        }
    }


    /**
     * Empties all six lists in place, including the ones updateFields may have replaced, then
     * redraws. Lists passed to the constructor are cleared too unless they were already replaced.
     */
    fun clear() {
        aWareHouseListForEdit.clear()
        aWareHouseList.clear()
        aPurchasePackItemsList.clear()
        aGoodsArrivalListForEdit.clear()
        aShipmentCollections.clear()
        aShipmentCollectionsForEdit.clear()
        notifyDataSetChanged()
    }


    //Copy same Goods Breakdown row

    var isNewCopy = true

    /**
     * Inserts a blank copy of the source row directly below it. The copy keeps the product
     * identity, total qty, arrival header and item IDs, item number and barcode, while label,
     * product and remaining quantities and the pallet type start empty. The source is read from
     * the argument but the insert goes into aGoodsArrivalListForEdit, so both must be the same
     * list. Copying row 2 puts the new row at 3 and shifts later rows down by one.
     */
    fun copyGoodsBreakDownRowItem(

        mPurchasePackItemsList: ArrayList<GoodsBreakdownItem>,
        absoluteAdapterPosition: Int
    ) {
        try {
            var item = GoodsBreakdownItem()
            item.labelQty = ""
            item.productQty = ""
            item.remainingQty = ""
            item.palletTypeID = ""
            item.productsName = mPurchasePackItemsList[absoluteAdapterPosition].productsName
            item.qty = mPurchasePackItemsList[absoluteAdapterPosition].qty
            item.gaHeaderID = mPurchasePackItemsList[absoluteAdapterPosition].gaHeaderID
            item.gaItemID = mPurchasePackItemsList[absoluteAdapterPosition].gaItemID
            item.gbItemNumber = mPurchasePackItemsList[absoluteAdapterPosition].gbItemNumber
            item.palletBarcode = mPurchasePackItemsList[absoluteAdapterPosition].palletBarcode
            item.productCode = mPurchasePackItemsList[absoluteAdapterPosition].productCode
            aGoodsArrivalListForEdit.add(absoluteAdapterPosition + 1, item)
            notifyItemInserted(absoluteAdapterPosition + 1)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Removes the row at the given position from aGoodsArrivalListForEdit and animates its
     * removal. An out-of-range position throws, and the exception is caught and printed.
     */
    fun removeGoodsBreakDownRowItem(
        mPurchasePackItemsList: ArrayList<GoodsBreakdownItem>,
        absoluteAdapterPosition: Int
    ) {
        try {
            aGoodsArrivalListForEdit.removeAt(absoluteAdapterPosition)
            notifyItemRemoved(absoluteAdapterPosition)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    var mEditType = true
    /**
     * Used as the pallet dialog's title suffix and in its empty messages, for example "No pallet
     * type found".
     */
    var mTittle = "Pallet Type"

    fun setPalletId() {
        val aDialog = Dialog(mContext)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        aDialog.show()
    }

    /**
     * Inflates one row per call; since each position has its own view type, this runs for each new
     * position. In open mode the two watchers are attached once per holder. bindItems later adds
     * its own watchers as well, so an edit runs both sets.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.goods_break_downitem, parent, false)
        return ViewHolder(view).also { holder ->
            // While the breakdown is open, the row's remaining quantity follows its product quantity
            // and its label quantity follows the field.
            if (isForEditType != "GB completed") {
                textWatcherProductQty = COMGoodsBreakDownQtyWatcher(holder, this)
                textWatcherLabelQty = COMGoodsBreakDownLabelWatcher(this, holder)
                holder.gbProductQty.addTextChangedListener(textWatcherProductQty)
                holder.gbLabelQty.addTextChangedListener(textWatcherLabelQty)
            }
        }
    }

    /**
     * Only the goods breakdown edit list is counted, whatever screen the adapter was built for.
     */
    override fun getItemCount(): Int {
        return aGoodsArrivalListForEdit.size
    }

    /**
     * The position argument is passed on, but bindItems indexes by the holder's
     * absoluteAdapterPosition.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(aGoodsArrivalListForEdit, position)
    }

    /**
     * Inner so its click handlers and watchers can reach the adapter's list, helpers and dialog
     * methods. Views are looked up once when the holder is built.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gbProductCopy = itemView.findViewById(R.id.gb_product_copy) as ImageView
        val gbProductQty = itemView.findViewById(R.id.gb_ProductQty) as EditText
        val gbLabelQty = itemView.findViewById(R.id.gb_LabelQty) as EditText
        val gbRemainingQty = itemView.findViewById(R.id.gb_RemainingQty) as EditText
        val gbProductName = itemView.findViewById(R.id.gb_productname) as TextView
        val gbProductBarcode = itemView.findViewById(R.id.gb_productbarcode) as TextView
        val gbTotalQty = itemView.findViewById(R.id.gb_totalqty) as TextView
        val gbPalletLayoutSpinnerEDT =
            itemView.findViewById(R.id.gb_pallet_layout_spinner_EDT) as TextInputEditText
        val gbPalletLayout =
            itemView.findViewById(R.id.gb_pallet_layout) as TextInputLayout
        val gbDeleteIcn = itemView.findViewById(R.id.gb_delete_icn) as ImageView
        val product_code = itemView.findViewById(R.id.product_code) as TextView
        /**
         * Holds the watchers added by the last bind so rebinding can remove them first. Without
         * this, each bind would stack another watcher on the same field.
         */
        private var productQtyWatcher: TextWatcher? = null
        private var labelQtyWatcher: TextWatcher? = null

        /**
         * Fills the row from the item at the holder's current position. In open mode the fields
         * stay enabled and the total shows qty. In completed mode the fields are disabled and the
         * total shows productQty. Click handlers and quantity watchers are then attached in both
         * modes.
         */
        fun bindItems(
            aWareHouseItems: ArrayList<GoodsBreakdownItem>, position: Int
        ) {
            gbProductName.text = aWareHouseItems[absoluteAdapterPosition].productsName
            product_code.text = aWareHouseItems[absoluteAdapterPosition].productCode

            // Quantities stay editable until the breakdown is completed
            if (isForEditType != "GB completed") {
                gbPalletLayoutSpinnerEDT.setEnabled(true)
                gbProductQty.setEnabled(true)
                gbLabelQty.setEnabled(true)
                gbTotalQty.text = aWareHouseItems[absoluteAdapterPosition].qty
                // A null entered quantity shows as an empty field rather than "null".
                gbProductQty.setText(aWareHouseItems[absoluteAdapterPosition].userEnteredProductQty?.toString() ?: "")
                gbLabelQty.setText(aWareHouseItems[absoluteAdapterPosition].labelQty)
                gbRemainingQty.setText(aWareHouseItems[absoluteAdapterPosition].remainingQty)
                val palletID = aWareHouseItems[absoluteAdapterPosition].palletTypeID
                // The tag carries the pallet ID so the lookup dialog can pre-check it. The name
                // comes from the first database match, or is blank when there is no ID or no
                // match.
                gbPalletLayout.tag = palletID
                gbPalletLayoutSpinnerEDT.setText(if (palletID.isNullOrEmpty()) "" else mDBHelper.getPalletName(palletID).firstOrNull()?.palletName ?: "")
            } else {
                gbTotalQty.text = aWareHouseItems[absoluteAdapterPosition].productQty
                gbPalletLayoutSpinnerEDT.setEnabled(false)
                gbProductQty.setEnabled(false)
                gbLabelQty.setEnabled(false)
                gbProductCopy.setEnabled(false)
                gbRemainingQty.setText(aWareHouseItems[absoluteAdapterPosition].remainingQty)
                gbLabelQty.setText(aWareHouseItems[absoluteAdapterPosition].labelQty)
                gbProductQty.setText(aWareHouseItems[absoluteAdapterPosition].productQty)
                // Reads the first pallet returned for the row's pallet type and shows its name in
                // black, since the field cannot be clicked in this mode.
                val label = mDBHelper.getPalletName(aWareHouseItems[absoluteAdapterPosition].palletTypeID)
                gbPalletLayoutSpinnerEDT.setText(label[0].palletName)
                gbPalletLayoutSpinnerEDT.setTextColor(ContextCompat.getColor(mContext, com.pelronix.tkenterprise.R.color.black))
                gbProductBarcode.text = aWareHouseItems[absoluteAdapterPosition].productBarcode
            }
            //pallet type lookup
            gbPalletLayoutSpinnerEDT.setOnClickListener {
                val aPalletList = mDBHelper.getPalletTypeList()
                customSingleDialog(
                    gbPalletLayoutSpinnerEDT, gbPalletLayout, aPalletList, mTittle, absoluteAdapterPosition
                )
            }
            //delete
            gbDeleteIcn.setOnClickListener {
                removeGoodsBreakDownRowItem(
                    aGoodsArrivalListForEdit, absoluteAdapterPosition
                )
            }

            //copy
            gbProductCopy.setOnClickListener {
                // Sums what every row of the same product has entered. E.g. with a total of 10,
                // rows of 4 and 6 give 10 and block the copy, while rows of 4 and 3 give 7 and
                // allow it. A row with no entered product quantity counts as 0.
                var tUserEnterdQty = aGoodsArrivalListForEdit.filter {
                    // Rows are grouped by product name, so names must be non-null here.
                    it.productsName!! == aGoodsArrivalListForEdit[absoluteAdapterPosition].productsName
                }.sumOf {
                    (it.userEnteredProductQty ?: 0).toInt()
                }
                // every row of a product carries the same total, the last one is used
                var tQty = 0
                aGoodsArrivalListForEdit.filter {
                    it.productsName!! == aGoodsArrivalListForEdit[absoluteAdapterPosition].productsName
                }.forEach {
                    // qty must hold an integer string, or toInt throws and the click fails.
                    tQty = it.qty!!.toInt()
                }

                // Copying is allowed only while the entered quantities of the product's rows sum
                // to less than its total.
                if (tUserEnterdQty >= tQty) {
                    TKHelper().showAlert(
                        mContext, "Remaining Quantity Not Available."
                    )
                } else {
                    isNewCopy = false
                    copyGoodsBreakDownRowItem(
                        aGoodsArrivalListForEdit, absoluteAdapterPosition
                    )
                }
            }

            //setEditTextChangeMethod
            productQtyWatcher?.let { gbProductQty.removeTextChangedListener(it) }
            // onTextChanged stores the parsed quantity on every change, including text set by
            // code, and stores null for blank or non-numeric text. afterTextChanged acts only
            // while the field has focus, so binding does not raise the alert. Example: total 10
            // and typed 12 show "Quantity can't be greater than 10", and OK clears the field,
            // which stores null.
            gbProductQty.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    aGoodsArrivalListForEdit[absoluteAdapterPosition].userEnteredProductQty = s.toString().toIntOrNull()
                }

                override fun afterTextChanged(s: Editable?) {
                    if (gbProductQty.isFocused) {

                        aGoodsArrivalListForEdit[absoluteAdapterPosition].userEnteredProductQty = s.toString().toIntOrNull()

                        val totalQty: Int = aGoodsArrivalListForEdit[absoluteAdapterPosition].qty!!.toInt()
                        val productQty = aGoodsArrivalListForEdit[absoluteAdapterPosition].userEnteredProductQty

                        if (productQty != null) {
                            if (productQty > totalQty) {
                                val alertDialog = AlertDialog.Builder(mContext)
                                alertDialog.setCancelable(false)
                                alertDialog.setMessage("Quantity can't be greater than $totalQty")
                                alertDialog.setNeutralButton("Ok") { dialog, which ->
                                    gbProductQty.setText("")
                                    dialog.dismiss()
                                }
                                val dialog: AlertDialog = alertDialog.create()
                                dialog.show()
                                // The dialog size is set in pixels after show, since the window
                                // exists only once the dialog is shown.
                                dialog.window!!.setLayout(1000, 400)
                            }
                        }
                    }
                }
            }.also { productQtyWatcher = it })

            //label quantity updates the product quantity
            labelQtyWatcher?.let { gbLabelQty.removeTextChangedListener(it) }
            // Reacts only while the label field has focus, so the product field set from code does
            // not loop back here. The product quantity becomes the total minus the label quantity,
            // for example total 10 and label 3 give product 7. An empty label gives product 10.
            gbLabelQty.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (gbLabelQty.isFocused) {

                        aGoodsArrivalListForEdit[absoluteAdapterPosition].labelQty = s.toString()

                        val totalQty: Int = aGoodsArrivalListForEdit[absoluteAdapterPosition].qty!!.toInt()
                        val labalQty = aGoodsArrivalListForEdit[absoluteAdapterPosition].labelQty
                        if (!labalQty.isNullOrEmpty()) {
                            val labaleSumRemingQty = getReminigQty(totalQty, labalQty.toInt())
                            aGoodsArrivalListForEdit[absoluteAdapterPosition].userEnteredProductQty = labaleSumRemingQty.toInt()
                            gbProductQty.setText(labaleSumRemingQty)
                            // Example: total 10 and label 12 give -2, so the row is reset.
                            // Clearing the still-focused label re-enters this watcher through the
                            // else branch, which briefly writes the total. The next line then sets
                            // the product field to 0, and the product watcher's onTextChanged
                            // stores 0 in the row.
                            if (labaleSumRemingQty.toInt() < 0) {
                                gbLabelQty.setText("")
                                gbProductQty.setText("0")
                                aGoodsArrivalListForEdit[absoluteAdapterPosition].labelQty = ""
                                // Focus is kept on the label field so the user re-enters a label
                                // quantity that fits the total.
                                gbLabelQty.requestFocus()
                            }

                        } else {
                            val labaleSumRemingQty = getReminigQty(totalQty, 0)
                            aGoodsArrivalListForEdit[absoluteAdapterPosition].userEnteredProductQty = labaleSumRemingQty.toInt()
                            gbProductQty.setText(labaleSumRemingQty)
                        }
                    }
                }
            }.also { labelQtyWatcher = it })

        }
    }
}
