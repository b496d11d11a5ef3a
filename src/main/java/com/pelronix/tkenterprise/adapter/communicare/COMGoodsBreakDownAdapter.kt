/*
 * Shows goods breakdown rows in a RecyclerView for three screens chosen by the viewType string:
 * "Goods Arrival", "Move to Warehouse" and "Shipment Collections". Each screen has a new-entry
 * list and an edit list, and isForEdit picks between them. getItemCount, getItemViewType,
 * addFields, updateFields, retreiveData and the loading-row methods all resolve the same list from
 * that pair. Paging works in steps: addLoadingView appends an empty placeholder and sets
 * isLoaderVisible, so the last position renders as the progress row; removeLoadingView drops it;
 * then addFields appends the next page. Only Goods Arrival rows are data-bound; their edit rows
 * also get a row-copy button, a quantity watcher and a pallet-type picker dialog fed from
 * TKDbHelper.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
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
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Locale

/**
 * The six lists are held by reference. addFields, addLoadingView, removeLoadingView and clear
 * change them in place, so the lists the caller passed in see those changes. updateFields can
 * instead replace aShipmentCollectionsForEdit (edit) or aWareHouseList (new entry) with a fresh
 * copy. After that, the caller's original list is no longer the one displayed.
 */
class COMGoodsBreakDownAdapter(
    val mContext: Context,
    val viewType: String,
    var aWareHouseList: ArrayList<GoodsArrivalItems>,
    val aPurchasePackItemsList: ArrayList<PurchasePackItems>,
    val aShipmentCollections: ArrayList<CustomerShipmentItems>,
    val aGoodsArrivalListForEdit: ArrayList<GoodsArrivalItems>,
    val aWareHouseListForEdit: ArrayList<WareHouseItems>,
    var aShipmentCollectionsForEdit: ArrayList<ShipmentArrivalCollectionItem>,
    val isForEdit: Boolean = false,
    val isForCustomerwarehouse: Boolean = false,
    val isCollectionForShipment: String = "",
    val aCollectionToArrival: Int = 0
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommonValues {

    /**
     * Both are assigned each time a Goods Arrival holder is created. mHelper is lateinit and is
     * read by the OK handler in customSingleDialog. That holds because the dialog is only opened
     * from a bound type 2 row.
     */
    private var mDbHelper: TKDbHelper? = null
    private lateinit var mHelper: TKHelper

    /**
     * A single lazily created instance of each helper is shared by every GoodsBreakDownViewHolder
     * and by the pallet picker.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mObjectModule: Module
    /**
     * Set by addLoadingView and cleared by removeLoadingView. While it is true, getItemViewType
     * reports the last index of the active list as -1, the progress row.
     */
    var isLoaderVisible = false
    var ab = false
    /**
     * Overwritten on every onBindViewHolder call, so it holds only the most recently bound
     * position, not a particular row.
     */
    var mPosition: Int = 0
    var name = ""

    /**
     * The Int viewType parameter shadows the String property inside this method. -1 gives the
     * progress row, 2 gives a data-bound goods row, and every other code (0, 1, 3) gets the plain
     * subgrid row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.loading_view, parent, false)
                ProgressViewHolder(view)
            }
            2 -> {
                // Recreated for every type 2 holder, so these fields always refer to the instances
                // made for the latest holder.
                mDbHelper = TKDbHelper(mContext)
                mHelper = TKHelper()

                val mGoodsBrekDownItemBinding = DataBindingUtil.inflate<GoodsBreakDownitemBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.goods_break_downitem, parent, false
                )
                // The holder gets aPurchasePackItemsList by reference, so its pallet-barcode
                // lookup always searches the adapter's current new-entry list.
                GoodsBreakDownViewHolder(
                    mGoodsBrekDownItemBinding,
                    mContext,
                    mDBHelper,
                    mTKHelper,
                    aPurchasePackItemsList,
                    isForEdit
                )
            }
            else -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.subgrid_row_item, parent, false)
                EmptyViewHolder(view)
            }
        }

    }

    // -1 marks the trailing loading row; 1 = warehouse, 2 = goods arrival, 3 = shipment collections
    override fun getItemViewType(position: Int): Int {
        // While loading, the placeholder is the last element of the active list. For example, with
        // ten real Goods Arrival items plus the placeholder (size 11), position 10 returns -1 and
        // positions 0 to 9 return 2.
        if (isLoaderVisible) {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        return if (position == aGoodsArrivalListForEdit.size - 1) {
                            -1
                        } else
                            2
                    } else {
                        return if (position == aPurchasePackItemsList.size - 1) {
                            -1
                        } else
                            2
                    }
                }

                "Move to Warehouse" -> {
                    if (isForEdit) {
                        return if (position == aWareHouseListForEdit.size - 1) {
                            -1
                        } else
                            1

                    } else {
                        return if (position == aWareHouseList.size - 1) {
                            -1
                        } else
                            1
                    }

                }
                "Shipment Collections" -> {
                    if (isForEdit) {
                        return if (position == aShipmentCollectionsForEdit.size - 1) {
                            -1
                        } else
                            3
                    } else {
                        return if (position == aShipmentCollections.size - 1) {
                            -1
                        } else
                            3
                    }
                }
            }
        }
        // An unrecognised viewType string gives 0, which onCreateViewHolder turns into an
        // EmptyViewHolder; getItemCount reports 0 rows for such a string anyway.
        return when (viewType) {
            "Goods Arrival" -> 2
            "Shipment Collections" -> 3
            "Move to Warehouse" -> 1
            else -> 0
        }
    }

    /**
     * The count includes the loading placeholder while it is present, because the placeholder is a
     * real element of the list.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            "Goods Arrival" -> {
                return if (isForEdit)
                    aGoodsArrivalListForEdit.size
                else
                    aPurchasePackItemsList.size
            }
            "Shipment Collections" -> {
                return if (isForEdit)
                    aShipmentCollectionsForEdit.size
                else
                    aShipmentCollections.size
            }
            "Move to Warehouse" -> {
                return if (isForEdit) {
                    aWareHouseListForEdit.size
                } else {
                    aWareHouseList.size
                }
            }
            else -> 0
        }
    }

    /**
     * Appends a page to the active list through an unchecked cast. Because of generic erasure, a
     * list of the wrong element type is not rejected here; it fails only when an element is later
     * read as the expected class. Callers should call removeLoadingView first. Otherwise the empty
     * placeholder stays in the middle of the list and is bound as an ordinary row.
     */
    fun addFields(addMoreItem: ArrayList<*>, viewType: String) {

        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as ArrayList<GoodsArrivalItems>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as ArrayList<PurchasePackItems>)
                    }
                }
                "Shipment Collections" -> {
                    if (isForEdit) {
                        aShipmentCollectionsForEdit.addAll(addMoreItem as ArrayList<ShipmentArrivalCollectionItem>)
                    } else {
                        aShipmentCollections.addAll(addMoreItem as ArrayList<CustomerShipmentItems>)
                    }
                }
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.addAll(
                            addMoreItem as ArrayList<WareHouseItems>
                        )
                    } else {
                        aWareHouseList.addAll(
                            addMoreItem as ArrayList<GoodsArrivalItems>
                        )
                    }
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Behaviour differs per screen. Goods Arrival and edit Move to Warehouse append, as addFields
     * does. Edit Shipment Collections and new-entry Move to Warehouse swap in a copy of the given
     * list. New-entry Shipment Collections clears and refills the existing list. Every path ends
     * with a full refresh.
     */
    fun updateFields(addMoreItem: ArrayList<*>, viewType: String) {

        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as ArrayList<GoodsArrivalItems>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as ArrayList<PurchasePackItems>)
                    }
                }
                "Shipment Collections" -> {
                    if (isForEdit) {
                        // The new ArrayList is detached from the argument and from the list passed
                        // to the constructor. Later appends, placeholder changes and clear() act
                        // on this copy.
                        aShipmentCollectionsForEdit =
                            ArrayList(addMoreItem as ArrayList<ShipmentArrivalCollectionItem>)
                        notifyDataSetChanged()
                    } else {
                        // Clearing and refilling keeps the same list object the caller supplied,
                        // so the caller's reference stays in sync.
                        aShipmentCollections.clear()
                        aShipmentCollections.addAll(addMoreItem as ArrayList<CustomerShipmentItems>)
                        notifyDataSetChanged()
                    }
                }
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.addAll(
                            addMoreItem as ArrayList<WareHouseItems>
                        )
                    } else {
                        aWareHouseList =
                            ArrayList(addMoreItem as ArrayList<GoodsArrivalItems>)
                        notifyDataSetChanged()
                    }
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is set before the insert, so the new last position is already reported as -1 when
     * RecyclerView queries view types. Each branch appends a default-constructed item of the
     * list's element type. Example: with 20 items, the placeholder lands at index 20 and
     * notifyItemInserted(20) is sent.
     */
    fun addLoadingView(viewType: String) {
        isLoaderVisible = true
        try {
            when (viewType) {
                "Goods Arrival" -> {
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.add(GoodsArrivalItems())
                        notifyItemInserted(aGoodsArrivalListForEdit.size - 1)
                    } else {
                        aPurchasePackItemsList.add(PurchasePackItems())
                        notifyItemInserted(aPurchasePackItemsList.size - 1)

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
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.add(
                            WareHouseItems()
                        )
                        notifyItemInserted(aWareHouseListForEdit.size - 1)
                    } else {
                        aWareHouseList.add(GoodsArrivalItems())
                        notifyItemInserted(aWareHouseList.size - 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes whatever is last in the active list, so it must be paired with exactly one earlier
     * addLoadingView. On an empty list the index is -1, and the resulting exception is only
     * printed. Goods Arrival removes by element; the other screens remove by index.
     */
    fun removeLoadingView(viewType: String) {
        try {
            // Cleared first, so once the row is removed, no remaining position is reported as the
            // loader.
            isLoaderVisible = false
            // The active list of each view type drops the trailing placeholder that addLoadingView
            // appended.
            if (viewType == "Goods Arrival") {
                if (isForEdit) {
                    val position: Int = aGoodsArrivalListForEdit.size - 1
                    val module: GoodsArrivalItems = aGoodsArrivalListForEdit[position]
                    aGoodsArrivalListForEdit.remove(module)
                    notifyItemRemoved(position)
                } else {
                    val position: Int = aPurchasePackItemsList.size - 1
                    val module: PurchasePackItems = aPurchasePackItemsList[position]
                    aPurchasePackItemsList.remove(module)
                    notifyItemRemoved(position)
                }
            } else if (viewType == "Shipment Collections") {
                val position: Int = if (isForEdit) aShipmentCollectionsForEdit.size - 1 else aShipmentCollections.size - 1
                if (isForEdit) aShipmentCollectionsForEdit.removeAt(position) else aShipmentCollections.removeAt(position)
                notifyItemRemoved(position)
            } else if (viewType == "Move to Warehouse") {
                val position: Int = if (isForEdit) aWareHouseListForEdit.size - 1 else aWareHouseList.size - 1
                if (isForEdit) aWareHouseListForEdit.removeAt(position) else aWareHouseList.removeAt(position)
                notifyItemRemoved(position)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only Goods Arrival rows bound to a GoodsBreakDownViewHolder receive data. Progress and plain
     * rows are left as inflated. Listeners are reattached on every bind because holders are
     * recycled across positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            mPosition = position
            when (viewType) {
                "Goods Arrival" -> {
                    if (holder is GoodsBreakDownViewHolder) {

                        if (isForEdit) {
                            val purchasePackItems: GoodsArrivalItems =
                                aGoodsArrivalListForEdit[position]
                            // Marks the edit row as checked and hands it to the layout binding,
                            // then styles the pallet field.
                            holder.bindViewForEdit(purchasePackItems)
                            println("###==ProductQty Holder:" + position + " " + aGoodsArrivalListForEdit.get(
                                position
                            ).productQty)

                            // The click lambda captures the position at bind time. After a copy
                            // inserts a row, notifyDataSetChanged rebinds every row, so each
                            // lambda gets its new position.
                            holder.aBinding.gbProductCopy.setOnClickListener {
                                copyGoodsBreakDownRowItem(aGoodsArrivalListForEdit, position)
                            }

                            // A new watcher is built per bind, capturing this row's item and
                            // position, so it must be removed before the holder is reused (see the
                            // focus listener below).
                            val watcher: TextWatcher = object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {}

                                // qty is read as the total for the product before anything else.
                                // Zeroing productQty before parsing means that if the text is not
                                // an integer, toInt throws and the row keeps 0 rather than its
                                // previous value. The remaining and per-product totals computed
                                // here are only written to the log.
                                override fun afterTextChanged(s: Editable) {
                                    val aTotalDispatchQty =
                                        purchasePackItems.qty!!.toInt()
                                    if (holder.aBinding.gbProductQty.length() != 0) {

                                        purchasePackItems.productQty = 0
                                        purchasePackItems.productQty = s.toString().toInt()
                                        // This row's productQty has just been set, so the typed
                                        // value is counted both as aProductQty and inside the list
                                        // sum. With qty 10, typed 3 and one other row at 2, the
                                        // result is 10 - (3 + 5) = 2.
                                        val aTotalReminig = getReminigProductQty(
                                            holder.aBinding.gbProductQty.text.toString()
                                                .toInt(), aTotalDispatchQty, position
                                        )
                                        println("###==aTotalDispatchQty " + aTotalDispatchQty)
                                        println("###==aTotalReminig " + aTotalReminig)

                                        val aListReminingQtyProduct: ArrayList<GoodsArrivalItems> =
                                            ArrayList();
                                        for (aPurchasePackSet in aGoodsArrivalListForEdit) {
                                            // Rows are grouped by product name, which
                                            // copyGoodsBreakDownRowItem keeps identical across
                                            // copies. A row with a null name throws here.
                                            if (aPurchasePackSet.productsName!! == purchasePackItems.productsName) {
                                                aListReminingQtyProduct.add(
                                                    aPurchasePackSet
                                                )
                                            }
                                        }

                                        var pcount = 0
                                        aListReminingQtyProduct.forEach {
                                            pcount = pcount + it.productQty!!
                                        }

                                        Log.e("ProductTotalQty", "" + pcount)


                                    }
                                }
                            }

                            // the quantity watcher is only attached while the field has focus
                            holder.aBinding.gbProductQty.onFocusChangeListener =
                                OnFocusChangeListener { v, hasFocus ->
                                    if (hasFocus) {
                                        // Text set by data binding while the field is unfocused,
                                        // for example on a rebind, therefore never reaches the
                                        // watcher.
                                        holder.aBinding.gbProductQty.addTextChangedListener(
                                            watcher
                                        )
                                    } else holder.aBinding.gbProductQty.removeTextChangedListener(
                                        watcher
                                    )
                                }

                            // The pallet type list is read from the database on each click. The
                            // chosen name goes into this field, and the chosen ID is stored as the
                            // layout's tag.
                            holder.aBinding.gbPalletLayoutSpinnerEDT.setOnClickListener {
                                val mListPallet = mDBHelper.palletTypeList
                                customSingleDialog(
                                    holder.aBinding.gbPalletLayoutSpinnerEDT,
                                    holder.aBinding.gbPalletLayout,
                                    mListPallet,
                                    mTittle
                                )

                            }
                        } else {
                            // New-entry rows only receive their data here; no listeners are
                            // attached in this branch.
                            holder.bindView(aPurchasePackItemsList[position])


                        }

                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns aTotalDispatchQty minus (aProductQty plus the productQty of every row in the edit
     * list, across all products). Any row with a null productQty throws. Example: dispatch 12,
     * aProductQty 4, rows summing to 6 gives 12 - 10 = 2.
     */
    internal fun getReminigProductQty(
        aProductQty: Int,
        aTotalDispatchQty: Int,
        position: Int
    ): Int {
        var totalQty = 0
        for (i in 0 until aGoodsArrivalListForEdit.size) {
            Log.e("aGoodsArrivalListForEditProductQty", "" + aGoodsArrivalListForEdit[i].productQty)
            totalQty = totalQty + aGoodsArrivalListForEdit[i].productQty!!
        }
        Log.e("TotalProductQty", "" + totalQty)

        var toalValue = 0
        toalValue = aTotalDispatchQty - (aProductQty + totalQty)
        return toalValue

    }


    /**
     * Replaced each time customSingleDialog runs. filter and the OK handler always act on the
     * adapter of the most recently opened dialog.
     */
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    /**
     * Passed as the field name, so it appears in the dialog title and in the "No ... found"
     * messages.
     */
    var mTittle = "Pallet Type"
    /**
     * Builds a searchable single-choice list of pallet types in a dialog. On OK, the picked name
     * is written into aSpinnerEDT and the picked ID into aSpinnerLAYTag's tag.
     */
    fun customSingleDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aFiledName: String?
    ) {
        val mList = ArrayList<ListValue>()
        // Mutates the passed pallet entries: their ID and name are copied into the list-value ID
        // and surname. Entries with a null or empty pallet name are left out of mList.
        for (list in aListID) {
            list.setListValueID(list.palletID)
            list.setSurName(list.palletName.toString())
            if (!list.palletName.isNullOrEmpty()) {
                mList.add(list)
            }
        }

        for (aListValue in mList) {
            if (aListValue?.palletID == "") {
                aListValue.setCheck(true)
            }
        }


        // Not cancelable, so only the OK or Cancel text closes the dialog.
        val mContactDialog = Dialog(mContext)
        mContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mContactDialog.setCancelable(false)
        mContactDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = mContactDialog.findViewById<View>(R.id.list_item) as RecyclerView
        val aOkTXT = mContactDialog.findViewById<View>(R.id.ok_TXT) as TextView
        val aLableTXT = mContactDialog.findViewById<View>(R.id.lable_txt) as TextView
        val aCancelTXT = mContactDialog.findViewById<View>(R.id.cancel_TXT) as TextView
        val aNoDataTXT = mContactDialog.findViewById<View>(R.id.no_list_data_found) as TextView
        val mSearchEDT = mContactDialog.findViewById<EditText>(R.id.item_search_EDT)

        // Each edit of the search text re-filters mList into the selection adapter.
        mSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                filter(
                    s.toString(),
                    mList,
                    aNoDataTXT,
                    aItemRC,
                    aFiledName
                )
            }
        })

        aLableTXT.text = "${mContext.getString(R.string.lookup_title)} $aFiledName"
        // With no pallet types, the list is hidden and the message uses the lowercased field name,
        // for example "No pallet type found".
        if (mList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoDataTXT.visibility = View.GONE
        } else {
            aNoDataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNoDataTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found"
        }
        aItemRC.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Requires the adapter to have been built with a FragmentActivity context; any other
        // Context makes this cast throw.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(mContext as FragmentActivity, mList)
        aItemRC.adapter = mSingleSelectionAdapter
        mContactDialog.show()

        // The name and ID come from whatever the selection adapter reports as selected. The ID
        // lives only in the layout tag, not in the text field.
        aOkTXT.setOnClickListener {
            mHelper.hideKeyboard(mContext)
            var name = ""
            name = mSingleSelectionAdapter.getDataName()
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            System.out.println("##======mPalletID" + mSingleSelectionAdapter.getDataID())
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
            TKHelper().hideKeyboard(mContext)
            mContactDialog.dismiss()

        }
        // Closing via Cancel leaves the field text and tag unchanged.
        aCancelTXT.setOnClickListener {
            TKHelper().hideKeyboard(mContext)
            mContactDialog.dismiss()
        }
    }

    /**
     * Holder for the -1 loading row; it has no binding.
     */
    class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holder for view codes other than -1 and 2; onBindViewHolder gives it no data.
     */
    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    /**
     * Case-insensitive substring match on palletName, using the default locale. The !! cannot fail
     * here because customSingleDialog already dropped null and empty names. With no matches, the
     * list is hidden but the adapter keeps its previous contents. Example: searching "eur" keeps a
     * pallet named "Euro".
     */
    private fun filter(
        aSearchSTR: String,
        aItem: java.util.ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {
        val filterLst = java.util.ArrayList<ListValue>()

        for (mBaseJson in aItem) {

            if (mBaseJson.palletName!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
                || mBaseJson.palletName!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filterLst.add(mBaseJson)
            }
        }
        if (filterLst.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterListPallet(filterLst)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE

        }


    }

    /**
     * Binds one goods row and holds the quantity handlers used for it. The handlers keep arrived
     * plus damaged no larger than qty, with balance equal to qty minus both. Input that breaks the
     * rule is rolled back with a toast. Any accepted change marks the item local with
     * setIsLocal("1").
     */
    class GoodsBreakDownViewHolder(val aBinding: GoodsBreakDownitemBinding,
                                   val mContext: Context,
                                   val mDBHelper: TKDbHelper,
                                   val mTKHelper: TKHelper,
                                   val mPurchasePackItemsList: ArrayList<PurchasePackItems>,
                                   val  isforEdit: Boolean) :
        RecyclerView.ViewHolder(aBinding.root) {

        fun bindView(aPurchasePackItems: PurchasePackItems) {
            // The row starts fully arrived, balance and arrived at the full qty, on its first bind
            // only (balance is blank until then); a rebind keeps the values entered since.
            if (aPurchasePackItems.balance?.get().isNullOrEmpty()) {
                aPurchasePackItems.balance?.set(aPurchasePackItems.qty)
                aPurchasePackItems.arrived?.set(aPurchasePackItems.qty)
            }
            aBinding.aPurchasePackItems = aPurchasePackItems
            aBinding.isFromEdit = isforEdit

        }


        /**
         * Every edit row is set checked on each bind, so an unchecked state set earlier does not
         * survive a rebind. Exceptions are printed and the bind continues.
         */
        fun bindViewForEdit(obj: GoodsArrivalItems) {
            try {
                obj.islChecked?.set(true)
                aBinding.isFromEdit = isforEdit
                aBinding.goodsArrivalItems = obj
                mTKHelper.setSpinner(aBinding.gbPalletLayoutSpinnerEDT)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        /**
         * Reads damage and qty as doubles, treating blank as 0. Example with qty 10 and damage 2:
         * typing 5 gives total 7, so arrived becomes 5 and balance 3. Typing 9 gives total 11,
         * which exceeds 10, so arrived is cleared, balance reset to 8 and a toast shown.
         */
        fun onArrivedChange(
            data: CharSequence,
            apurchasePackItems: PurchasePackItems,
            aArrivedEditText: EditText
        ) {

            try {
                var aDamagedQty = 0.0
                var aQtyID = 0.0
                if (!apurchasePackItems?.damage?.get().isNullOrBlank()) {
                    aDamagedQty = apurchasePackItems?.damage?.get()?.toDouble() ?: 0.0
                }

                if (!apurchasePackItems?.qty.isNullOrBlank()) {
                    aQtyID = apurchasePackItems?.qty?.toDouble() ?: 0.0
                }

                // For blank input, the later comparison uses 0. Unless damage alone exceeds qty,
                // the else branch then runs as well, writing the same empty arrived value and
                // balance and marking the row local.
                if (data.isNullOrBlank()) {
                    apurchasePackItems?.arrived?.set("")
                    if (aDamagedQty == 0.0) {
                        apurchasePackItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        apurchasePackItems?.balance?.set(
                            mTKHelper.doubleConverTOString((aQtyID - aDamagedQty).toString())
                        )
                    }
                }


                val mTotalValuequantity =
                    (if (data.isNullOrBlank()) 0.0 else data.toString().toDouble()) + aDamagedQty
                if (mTotalValuequantity > aQtyID) {

                    apurchasePackItems?.arrived?.set("")

                    if (aDamagedQty == 0.0) {
                        apurchasePackItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        apurchasePackItems?.balance?.set(
                            mTKHelper.doubleConverTOString((aQtyID - aDamagedQty).toString())
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val totalValue = aQtyID - mTotalValuequantity
                    apurchasePackItems?.arrived?.set(
                        data.toString()
                    )
                    apurchasePackItems?.balance?.set(
                        mTKHelper.doubleConverTOString(
                            totalValue.toString()
                        )
                    )

                    apurchasePackItems?.setIsLocal("1")
                }
                // Runs on both the accepted and rejected paths, after the bound value has changed,
                // using the field's current text.
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString())

            } catch (e: Exception) {
                e.printStackTrace()

            }

        }


        /**
         * Mirror of onArrivedChange for the damage field of a PurchaseProductList. Here the
         * arrived value is the other term in the sum. Example: qty 10 and arrived 6 with damage 5
         * gives 11 > 10, so damage is cleared, balance set to 4 and a toast shown.
         */
        fun onDamageChange(
            data: CharSequence, purchaseProductList: PurchaseProductList,
            edtDamaged: EditText
        ) {

            try {

                var aQtyID = 0.0
                var aArrivedQty = 0.0
                if (!purchaseProductList?.qty.isNullOrBlank()) {
                    aQtyID = purchaseProductList?.qty?.toDouble() ?: 0.0
                }

                if (!purchaseProductList?.arrived?.get().isNullOrBlank()) {
                    aArrivedQty = purchaseProductList?.arrived?.get()?.toDouble() ?: 0.0
                }

                if (data.isNullOrBlank()) {
                    purchaseProductList?.damage?.set("")
                    if (aArrivedQty == 0.0) {
                        purchaseProductList?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        purchaseProductList?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQtyID - aArrivedQty).toString()
                            )
                        )
                    }


                }


                // Unlike the blank branch, this check applies to any numeric entry, including a
                // value that equals the old damage.
                val mTotalValuequantity =
                    (if (data.isNullOrBlank()) 0.0 else data.toString().toDouble()) + aArrivedQty
                if (mTotalValuequantity > aQtyID) {
                    purchaseProductList?.damage?.set("")
                    if (aArrivedQty == 0.0) {
                        purchaseProductList?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        purchaseProductList?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQtyID - aArrivedQty).toString()
                            )
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val totalValue = aQtyID - mTotalValuequantity
                    purchaseProductList?.damage?.set(data.toString())
                    purchaseProductList?.balance?.set(
                        mTKHelper.doubleConverTOString(
                            totalValue.toString()
                        )
                    )
                    purchaseProductList?.setIsLocal("1")
                }


                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString())


            } catch (e: Exception) {
                e.printStackTrace()

            }

        }


        /**
         * Same rule as onDamageChange, applied to an edit row's l_DamagedQty and l_ArrivedQty.
         * Example: qty 8, arrived 5, damage 3 gives 8, which does not exceed qty, so balance
         * becomes 0.
         */
        fun onDamageChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            edtDamaged: EditText
        ) {

            try {

                var aQtyID = 0.0
                var aArrivedQty = 0.0
                if (!goodsArrivalItems?.qty.isNullOrBlank()) {
                    aQtyID = goodsArrivalItems?.qty?.toDouble() ?: 0.0
                }

                if (!goodsArrivalItems?.l_ArrivedQty?.get().isNullOrBlank()) {
                    aArrivedQty = goodsArrivalItems?.l_ArrivedQty?.get()?.toDouble() ?: 0.0
                }

                if (data.toString().isNullOrBlank()) {
                    goodsArrivalItems?.l_DamagedQty?.set("")
                    if (aArrivedQty == 0.0) {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQtyID - aArrivedQty).toString()
                            )
                        )
                    }
                }


                val mTotalValuequantity =
                    (if (data.isNullOrBlank()) 0.0 else data.toString().toDouble()) + aArrivedQty
                if (mTotalValuequantity > aQtyID) {
                    goodsArrivalItems?.l_DamagedQty?.set("")
                    if (aArrivedQty == 0.0) {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                (aQtyID - aArrivedQty).toString()
                            )
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val totalValue = aQtyID - mTotalValuequantity
                    goodsArrivalItems?.l_DamagedQty?.set(data.toString())
                    goodsArrivalItems?.balance?.set(
                        mTKHelper.doubleConverTOString(
                            totalValue.toString()
                        )
                    )
                    goodsArrivalItems?.setIsLocal("1")
                }


                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString())


            } catch (e: Exception) {
                e.printStackTrace()

            }

        }

        /**
         * Same rule as onArrivedChange, applied to an edit row's l_ArrivedQty against
         * l_DamagedQty. Example: qty 8, damage 3, typing 6 gives 9 > 8, so arrived is cleared and
         * balance set to 5.
         */
        fun onArrivedChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            aArrivedEditText: EditText
        ) {

            try {
                var aDamagedQty = 0.0
                var aQtyID = 0.0
                if (!goodsArrivalItems?.l_DamagedQty?.get().isNullOrBlank()) {
                    aDamagedQty = goodsArrivalItems?.l_DamagedQty?.get()?.toDouble() ?: 0.0
                }

                if (!goodsArrivalItems?.qty.isNullOrBlank()) {
                    aQtyID = goodsArrivalItems?.qty?.toDouble() ?: 0.0
                }

                if (data.toString().isNullOrBlank()) {
                    goodsArrivalItems?.l_ArrivedQty?.set("")
                    if (aDamagedQty == 0.0) {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString((aQtyID - aDamagedQty).toString())
                        )
                    }
                }


                val mTotalValuequantity =
                    (if (data.isNullOrBlank()) 0.0 else data.toString().toDouble()) + aDamagedQty
                if (mTotalValuequantity > aQtyID) {

                    goodsArrivalItems?.l_ArrivedQty?.set("")

                    if (aDamagedQty == 0.0) {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString(
                                aQtyID.toString()
                            )
                        )
                    } else {
                        goodsArrivalItems?.balance?.set(
                            mTKHelper.doubleConverTOString((aQtyID - aDamagedQty).toString())
                        )
                    }
                    Toast.makeText(
                        mContext, "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val totalValue = aQtyID - mTotalValuequantity
                    goodsArrivalItems?.l_ArrivedQty?.set(data.toString())
                    goodsArrivalItems?.balance?.set(
                        mTKHelper.doubleConverTOString(totalValue.toString())
                    )
                    goodsArrivalItems?.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString())

            } catch (e: Exception) {
                e.printStackTrace()

            }

        }

        /**
         * Toggles the checked state for a whole pallet. If any rows share this row's barcode, each
         * of them is set to the opposite of this row's current state and marked local. Example:
         * three rows on one pallet, clicking a checked one unchecks all three. If islChecked is
         * null, neither branch runs.
         */
        fun onArrivedChecked(view: View, aPurchasePackItems: PurchasePackItems) {

            try {
                val aGoodsArrivalItems = findBaseonPalletID(aPurchasePackItems)
                if (aPurchasePackItems?.islChecked?.get() == true) {
                    if (aGoodsArrivalItems.size > 0) {
                        for (mGoodsArrivalItems in aGoodsArrivalItems) {
                            mGoodsArrivalItems?.islChecked?.set(false)
                            mGoodsArrivalItems.setIsLocal("1")
                        }
                    } else {
                        aPurchasePackItems?.islChecked?.set(false)
                        aPurchasePackItems?.setIsLocal("1")

                    }

                } else {
                    if (aPurchasePackItems?.islChecked?.get() == false) {
                        if (aGoodsArrivalItems.size > 0) {
                            for (mGoodsArrivalItems in aGoodsArrivalItems) {
                                mGoodsArrivalItems?.islChecked?.set(true)
                                mGoodsArrivalItems.setIsLocal("1")

                            }
                        } else {
                            aPurchasePackItems?.islChecked?.set(true)
                            aPurchasePackItems?.setIsLocal("1")

                        }

                    }

                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Matches barcodes ignoring case. Kotlin's nullable equals treats two nulls as equal, so
         * rows with no barcode all match one another. On an exception, an empty list is returned,
         * which makes onArrivedChecked toggle only the clicked row.
         */
        fun findBaseonPalletID(aPurchasePackItems: PurchasePackItems): List<PurchasePackItems> {
            try {
                val filterListPalletType: MutableList<PurchasePackItems> = mutableListOf()

                mPurchasePackItemsList.forEach {
                    if (it.palletBarcode.equals(aPurchasePackItems.palletBarcode, true))
                        filterListPalletType.add(it)
                }

                return filterListPalletType
            } catch (e: Exception) {
                e.printStackTrace()
                return arrayListOf()
            }
        }

    }


    /**
     * Subtracts usedQty from totalQty and returns the result as text; for example, 10 and 3 give
     * "7".
     */
    private fun getReminigQty(totalQty: Int, usedQty: Int): String {

        val  totalDataqty = totalQty
        val initialQty = usedQty

        return (totalDataqty - initialQty).toString()

    }


    /**
     * Returns the live active list rather than a copy, including the loading placeholder if one is
     * present. Changes a caller makes are not announced to RecyclerView. An unknown viewType gets
     * a new empty list.
     */
    fun retreiveData(viewType: String): ArrayList<*> {
        return when (viewType) {
            "Goods Arrival" -> {
                return if (isForEdit) {
                    aGoodsArrivalListForEdit
                } else {
                    aPurchasePackItemsList
                }
            }
            "Shipment Collections" -> {
                return if (isForEdit) {
                    aShipmentCollectionsForEdit
                } else {
                    aShipmentCollections
                }
            }
            "Move to Warehouse" -> {
                return if (isForEdit) {
                    aWareHouseListForEdit
                } else {
                    aWareHouseList
                }
            }
            else -> {
                return arrayListOf<Any>()
            }

        }
    }

    /**
     * Empties every list in place, including those the caller passed in. isLoaderVisible is not
     * reset here.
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

    /**
     * Splits a product into another row. Rows are counted by product name, and a copy is added
     * only while that count differs from the product's qty.
     */
    fun copyGoodsBreakDownRowItem(
        mPurchasePackItemsList: ArrayList<GoodsArrivalItems>,
        absoluteAdapterPosition: Int
    ) {
        try {
            val aPurchasePackItems: GoodsArrivalItems =
                mPurchasePackItemsList.get(absoluteAdapterPosition)
            val aListReminingQtyProduct: ArrayList<GoodsArrivalItems> = ArrayList();
            var pcount = 0
            for (aPurchasePackSet in mPurchasePackItemsList) {
                if (aPurchasePackSet.productsName!! == aPurchasePackItems.productsName) {
                    aListReminingQtyProduct.add(
                        aPurchasePackSet
                    )
                }
            }

            aListReminingQtyProduct.forEach {
                // every row of a product carries the product's total qty, the last one is used. A
                // null or non-integer qty throws and is caught below, and nothing is inserted.
                pcount = it.qty!!.toInt()
            }
            Log.e("BreakQty", "" + pcount)
            // A qty of 0, or rows without a product name match, leave pcount or the list empty, so
            // nothing is copied.
            if (aListReminingQtyProduct.size > 0 && pcount > 0) {
                if (aListReminingQtyProduct.size != pcount) {
                    // A new row of the same product goes after this one, with the product's name,
                    // code, IDs, barcode and total qty; its entered product qty starts at 0.
                    // Example: qty 3 allows rows to be copied until the product has 3 rows.
                    val aCopy = GoodsArrivalItems()
                    aCopy.productsName = aPurchasePackItems.productsName
                    aCopy.qty = aPurchasePackItems.qty
                    aCopy.gaHeaderID = aPurchasePackItems.gaHeaderID
                    aCopy.gaItemID = aPurchasePackItems.gaItemID
                    aCopy.gbItemNumber = aPurchasePackItems.gbItemNumber
                    aCopy.palletBarcode = aPurchasePackItems.palletBarcode
                    aCopy.productCode = aPurchasePackItems.productCode
                    // The copy goes directly after its source row. The full refresh rebinds every
                    // row, so each position captured by the click and text listeners is renewed.
                    mPurchasePackItemsList.add(absoluteAdapterPosition + 1, aCopy)
                    notifyDataSetChanged()
                } else {
                    Log.e("BreakQty", "reached count")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a titleless dialog with the same filter layout as customSingleDialog, without filling
     * its list or attaching any handlers. setCancelable is left at its default.
     */
    fun setPalletId() {
        val mContactDialog = Dialog(mContext)
        mContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mContactDialog.setContentView(R.layout.inflate_layout_filter)
        mContactDialog.show()
    }

}
