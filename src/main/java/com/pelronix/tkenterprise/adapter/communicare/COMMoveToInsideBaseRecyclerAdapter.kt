/*
 * Feeds a RecyclerView with warehouse rows of one of three kinds, picked by the viewType string
 * ("Move to Warehouse", "Goods Arrival" or "Shipment Collections"). Each kind is read either from
 * a fresh list or, when isForEdit is set, from a matching edit list, so six caller-supplied lists
 * stand behind one adapter. Paging goes through addLoadingView, which appends a blank placeholder
 * and flags the last row as a loader, then removeLoadingView, which drops that last element, and
 * only then addFields or updateFields with the next page. The nested view holders fill item
 * objects from local database lookups and turn typed quantities into a balance. They write that
 * balance into the item's observable fields and mark the item with IsLocal "1". Rejected input
 * gets a toast and a reset of the balance or the field.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.getCommCustShipmentItemList
import com.pelronix.tkenterprise.helper.getCommunicarePurchaseProductList
import com.pelronix.tkenterprise.helper.getProductBasedPurchaseProductsID
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.databinding.GoodsMoveInsideBreakDownitemBinding
import com.pelronix.tkenterprise.databinding.GoodsPickToMoveInsideBreakDownitemBinding
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.communicare.ComPosition
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems
import com.pelronix.tkenterprise.pojo.communicare.ProductList
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText

/**
 * Holds the lists by reference, so additions, removals and clear() here change the same ArrayList
 * objects the caller passed in, until updateFields swaps one of them for a copy. The viewType
 * field is fixed for the adapter's life, but addFields, updateFields, addLoadingView,
 * removeLoadingView and retreiveData each take their own viewType argument, which shadows the
 * field and picks the list on its own. aCollectionToArrival is passed through to the shipment edit
 * binding, where 1 selects the status 2 lookup.
 */
class COMMoveToInsideBaseRecyclerAdapter(
    val mContext: Context,
    val viewType: String,
    var aWareHouseList: ArrayList<GoodsArrivalItems>,
    val aPurchasePackItemsList: ArrayList<PurchasePackItems>,
    val aShipmentCollections: ArrayList<CustomerShipmentItems>,
    val aGoodsArrivalListForEdit: ArrayList<MoveInsideWHItems>,
    val aWareHouseListForEdit: ArrayList<MoveInsideWHItems>,
    var aShipmentCollectionsForEdit: ArrayList<ShipmentArrivalCollectionItem>,
    val isForEdit: Boolean = false,
    val isForCustomerwarehouse: Boolean = false,
    val isCollectionForShipment: String = "",
    val aCollectionToArrival: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommonValues {

    /**
     * Set by addLoadingView and cleared by removeLoadingView; while true, getItemViewType reports
     * -1 for the last position of the active list.
     */
    var isLoaderVisible = false
    /**
     * Created on first use from mContext and then handed to every view holder this adapter
     * creates, so all rows query through one database helper.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    /**
     * Also created on first use and shared with every holder, which call its doubleConverTOString
     * and editTextMoveCursor after each quantity change.
     */
    val mTKHelper: TKHelper by lazy { TKHelper() }
    var name: String = ""
    var ab: Boolean = false

    /**
     * Always inflates goods_move_inside_break_downitem and returns a
     * MoveTOInsideWareHouseViewHolder, whatever the int view type, so the loader row of type -1
     * gets the same layout as item rows. The holder receives the shared helpers and the adapter's
     * isForEdit flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val aBinding: GoodsMoveInsideBreakDownitemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.goods_move_inside_break_downitem,
            parent,
            false
        )
        return MoveTOInsideWareHouseViewHolder(
            aBinding,
            mDBHelper,
            mContext,
            mTKHelper,
            isForEdit
        )
    }

    // -1 marks the trailing loading row while the loader is visible
    override fun getItemViewType(position: Int): Int {
        if (isLoaderVisible) {
            // The test compares against the same list that getItemCount counts for this viewType
            // and isForEdit pair. Example: a fresh Move to Warehouse list with 5 rows plus the
            // placeholder has size 6, so position 5 returns -1 and positions 0 to 4 return 1.
            when (viewType) {
                "Move to Warehouse" -> return if (isForEdit) {
                    if (position == aWareHouseListForEdit.size - 1) -1 else 1
                } else {
                    if (position == aWareHouseList.size - 1) -1 else 1
                }

                "Goods Arrival" -> return if (isForEdit) {
                    if (position == aGoodsArrivalListForEdit.size - 1) -1 else 2
                } else {
                    if (position == aPurchasePackItemsList.size - 1) -1 else 2
                }

                "Shipment Collections" -> return if (isForEdit) {
                    if (position == aShipmentCollectionsForEdit.size - 1) -1 else 3
                } else {
                    if (position == aShipmentCollections.size - 1) -1 else 3
                }
            }
        }

        // Without a loader, every row of a kind gets one fixed number: 2 for Goods Arrival, 1 for
        // Move to Warehouse, 3 for Shipment Collections, and 0 for any other string, including
        // while the loader flag is set.
        return when (viewType) {
            "Goods Arrival" -> 2
            "Move to Warehouse" -> 1
            "Shipment Collections" -> 3
            else -> 0
        }
    }

    /**
     * Counts the list that onBindViewHolder reads for the same viewType and isForEdit, so a
     * placeholder added by addLoadingView is part of the count. An unknown viewType string gives
     * an empty adapter.
     */
    override fun getItemCount(): Int {
        when (viewType) {
            "Move to Warehouse" ->
                return if (isForEdit) aWareHouseListForEdit.size else aWareHouseList.size

            "Goods Arrival" ->
                return if (isForEdit) aGoodsArrivalListForEdit.size else aPurchasePackItemsList.size

            "Shipment Collections" ->
                return if (isForEdit) aShipmentCollectionsForEdit.size else aShipmentCollections.size

            else -> return 0
        }
    }

    /**
     * Appends a page to the list chosen by the viewType argument and isForEdit, then redraws
     * everything. The casts are unchecked: at run time only the ArrayList class is tested, so
     * elements of another class go in unnoticed and only throw when onBindViewHolder assigns them
     * to a typed value. A non-ArrayList argument throws ClassCastException, which is printed, and
     * notifyDataSetChanged is then skipped. Any placeholder still in the list stays in front of
     * the new items, so removeLoadingView has to run first.
     */
    fun addFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Move to Warehouse" ->
                    if (isForEdit) {
                        aWareHouseListForEdit.addAll(addMoreItem as ArrayList<MoveInsideWHItems>)
                    } else {
                        aWareHouseList.addAll(addMoreItem as ArrayList<GoodsArrivalItems>)
                    }

                "Goods Arrival" ->
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as ArrayList<MoveInsideWHItems>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as ArrayList<PurchasePackItems>)
                    }

                "Shipment Collections" ->
                    if (isForEdit) {
                        aShipmentCollectionsForEdit.addAll(addMoreItem as ArrayList<ShipmentArrivalCollectionItem>)
                    } else {
                        aShipmentCollections.addAll(addMoreItem as ArrayList<CustomerShipmentItems>)
                    }
            }

            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike addFields, some branches replace rather than append. Move to Warehouse outside edit
     * mode and Shipment Collections in edit mode point the field at a new copy of the argument.
     * Shipment Collections outside edit mode clears and refills its list. The three other cases
     * append. After a copy replaces a list, the adapter and the caller no longer share it, so
     * later changes on one side are not seen by the other.
     */
    fun updateFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.addAll(addMoreItem as ArrayList<MoveInsideWHItems>)
                    } else {
                        aWareHouseList =
                            ArrayList(addMoreItem as ArrayList<GoodsArrivalItems>)
                        notifyDataSetChanged()
                    }
                }

                "Goods Arrival" ->
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.addAll(addMoreItem as ArrayList<MoveInsideWHItems>)
                    } else {
                        aPurchasePackItemsList.addAll(addMoreItem as ArrayList<PurchasePackItems>)
                    }

                "Shipment Collections" -> {
                    if (isForEdit) {
                        aShipmentCollectionsForEdit =
                            ArrayList(addMoreItem as ArrayList<ShipmentArrivalCollectionItem>)
                        notifyDataSetChanged()
                    } else {
                        // Clearing and refilling keeps the same list object, so the caller that
                        // passed aShipmentCollections still shares it.
                        aShipmentCollections.clear()
                        aShipmentCollections.addAll(addMoreItem as ArrayList<CustomerShipmentItems>)
                        notifyDataSetChanged()
                    }
                }
            }
            // Runs after every branch, including those that already notified, so each update
            // redraws the whole list.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the loader flag before anything else, then appends a default-constructed item of the
     * list's element type as the placeholder row and announces only that one insertion. The
     * placeholder is a real element: getItemCount and retreiveData include it until
     * removeLoadingView runs. Example: 20 rows become 21, and position 20 is the loader. A second
     * call appends another placeholder, and only the last one is reported as -1.
     */
    fun addLoadingView(viewType: String) {
        isLoaderVisible = true
        try {
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        aWareHouseListForEdit.add(MoveInsideWHItems())
                        notifyItemInserted(aWareHouseListForEdit.size - 1)
                    } else {
                        aWareHouseList.add(GoodsArrivalItems())
                        notifyItemInserted(aWareHouseList.size - 1)
                    }
                }

                "Goods Arrival" ->
                    if (isForEdit) {
                        aGoodsArrivalListForEdit.add(MoveInsideWHItems())
                        notifyItemInserted(aGoodsArrivalListForEdit.size - 1)
                    } else {
                        aPurchasePackItemsList.add(PurchasePackItems())
                        notifyItemInserted(aPurchasePackItemsList.size - 1)
                    }

                "Shipment Collections" ->
                    if (isForEdit) {
                        aShipmentCollectionsForEdit.add(ShipmentArrivalCollectionItem())
                        notifyItemInserted(aShipmentCollectionsForEdit.size - 1)
                    } else {
                        aShipmentCollections.add(CustomerShipmentItems())
                        notifyItemInserted(aShipmentCollections.size - 1)
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the flag, then removes whatever element is currently last in the chosen list and
     * announces that removal. It relies on the placeholder still being last, so it has to run
     * before addFields or updateFields appends the next page. On an empty list the index is -1,
     * the lookup throws, and the exception is printed with the flag already cleared.
     */
    fun removeLoadingView(viewType: String) {
        try {
            isLoaderVisible = false
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit) {
                        val position = aWareHouseListForEdit.size - 1
                        val item: MoveInsideWHItems = aWareHouseListForEdit[position]
                        aWareHouseListForEdit.remove(item)
                        notifyItemRemoved(position)
                    } else {
                        val position = aWareHouseList.size - 1
                        val item: GoodsArrivalItems = aWareHouseList[position]
                        aWareHouseList.remove(item)
                        notifyItemRemoved(position)
                    }
                }

                "Goods Arrival" ->
                    if (isForEdit) {
                        val position = aGoodsArrivalListForEdit.size - 1
                        val item: MoveInsideWHItems = aGoodsArrivalListForEdit[position]
                        aGoodsArrivalListForEdit.remove(item)
                        notifyItemRemoved(position)
                    } else {
                        val position = aPurchasePackItemsList.size - 1
                        val item: PurchasePackItems = aPurchasePackItemsList[position]
                        aPurchasePackItemsList.remove(item)
                        notifyItemRemoved(position)
                    }

                "Shipment Collections" ->
                    if (isForEdit) {
                        val position = aShipmentCollectionsForEdit.size - 1
                        val item: ShipmentArrivalCollectionItem =
                            aShipmentCollectionsForEdit.get(position)
                        aShipmentCollectionsForEdit.remove(item)
                        notifyItemRemoved(position)
                    } else {
                        val position = aShipmentCollections.size - 1
                        val item: CustomerShipmentItems = aShipmentCollections[position]
                        aShipmentCollections.remove(item)
                        notifyItemRemoved(position)
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overwritten on every bind, so it holds the position most recently passed to onBindViewHolder
     * rather than any row chosen by the user.
     */
    var mPosition: Int = 0
    /**
     * Picks the list from viewType and isForEdit and binds only when the holder is of the class
     * that branch checks for. No branch looks at the -1 view type, so a placeholder appended by
     * addLoadingView is bound like an ordinary item. Any exception, such as an index past the end
     * of a list, is printed and that row is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            mPosition = position
            when (viewType) {
                "Move to Warehouse" -> {
                    if (holder is MoveTOInsideWareHouseViewHolder) {
                        if (isForEdit) {
                            val aWareHouseItems: MoveInsideWHItems =
                                aWareHouseListForEdit[position]
                            holder.bindViewForEdit(aWareHouseItems)
                        } else {
                            val aWareHouseItems = aWareHouseList[position]
                            holder.bindView(aWareHouseItems)
                        }
                    }
                }

                "Goods Arrival" -> {
                    if (holder is MoveTOInsideWareHouseViewHolder) {
                        if (isForEdit) {
                            val obj: MoveInsideWHItems = aGoodsArrivalListForEdit[position]
                            holder.bindViewForEdit(obj)
                        }
                    }
                }

                "Shipment Collections" -> {
                    if (holder is ShipmentArrivalCollectionViewHolder) {
                        if (isForEdit) {
                            val aShipmentArrivalCollectionItem: ShipmentArrivalCollectionItem =
                                aShipmentCollectionsForEdit.get(position)
                            // aCollectionToArrival decides which status the holder uses when it
                            // looks the shipment item up again.
                            holder.bindViewForEdit(
                                aShipmentArrivalCollectionItem,
                                aCollectionToArrival
                            )
                        } else {
                            val aShipmentCollectionItem: CustomerShipmentItems =
                                aShipmentCollections[position]
                            holder.bindView(aShipmentCollectionItem)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the live list the adapter is showing, not a copy. The result includes a loading
     * placeholder if one is present, and changes the caller makes to it show up only after the
     * adapter is notified. Quantities typed into rows are already in these objects, because the
     * view holders write straight into the items. An unknown viewType gives a new empty list.
     */
    fun retreiveData(viewType: String): ArrayList<*> {
        when (viewType) {
            "Move to Warehouse" ->
                return if (isForEdit) aWareHouseListForEdit else aWareHouseList

            "Goods Arrival" ->
                return if (isForEdit) aGoodsArrivalListForEdit else aPurchasePackItemsList

            "Shipment Collections" ->
                return if (isForEdit) aShipmentCollectionsForEdit else aShipmentCollections

            else -> return ArrayList<Any>()
        }
    }

    /**
     * Empties all six lists, not only the one the current viewType shows, and redraws. Because the
     * lists are shared by reference, the caller's lists are emptied too, except one that
     * updateFields has already replaced with a copy. The loader flag is left as it is.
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
     * Row holder for goods_move_inside_break_downitem. bindView enriches a GoodsArrivalItems from
     * the database before giving it to the binding. bindViewForEdit shows a MoveInsideWHItems and
     * wires the quantity field. The movedQty methods keep move quantity and balance in step with
     * what is typed.
     */
    class MoveTOInsideWareHouseViewHolder(
        val aBinding: GoodsMoveInsideBreakDownitemBinding,
        val mDBHelper: TKDbHelper,
        val mContext: Context,
        val mTKHelper: TKHelper,
        val isForEdit: Boolean
    ) : RecyclerView.ViewHolder(aBinding.root) {
        /**
         * The MoveToInsideTextWatcher attached to gbProductQty by the last edit bind, kept so the
         * next bindViewForEdit can detach it; null until the first edit bind.
         */
        private var aQtyWatcher: TextWatcher? = null

        /**
         * Fills in display fields the item does not carry. The PO item ID finds purchase products,
         * the first product's ID finds product records, and the first record's description is
         * copied into both description and name. A null ID becomes an empty string for the lookup.
         * If either lookup is empty, description, name and package name stay as they were. The
         * pallet type ID then finds a "Pallet" position whose name becomes the package name. A
         * blank name is stored as an empty string, and a null name leaves the package name
         * untouched.
         */
        fun bindView(aWareHouseItems: GoodsArrivalItems) {
            val aPurchaseProductList = mDBHelper.getCommunicarePurchaseProductList(
                poItemID = aWareHouseItems.getPOItemID() ?: "", isItemBased = true
            )
            if (aPurchaseProductList.size > 0) {
                val aProductList = mDBHelper.getProductBasedPurchaseProductsID(
                    productsID = aPurchaseProductList[0].getProductsID()
                        ?: "", isProductBased = true
                )
                if (aProductList.size > 0) {
                    aWareHouseItems.setProductDescription(
                        aProductList[0].getProductDescription() ?: ""
                    )
                    aWareHouseItems.setProductName(aProductList[0].getProductDescription() ?: "")
                    val aCommunicarePosition: ComPosition =
                        mDBHelper.getCommunicarePosition(
                            "Pallet",
                            aWareHouseItems.getPalletTypeID() ?: ""
                        )
                    if (aCommunicarePosition.getPositionName() != null) {
                        aWareHouseItems.setPackageName(
                            if (!aCommunicarePosition.getPositionName()!!.isNullOrBlank()) aCommunicarePosition.getPositionName() ?: ""
                            else ""
                        )
                    }
                }
            }
            // The notes button edits the first purchase product found above, and with no product a
            // tap does nothing. setOnClickListener replaces the listener from an earlier bind, so
            // a recycled row acts on its current item.
            aBinding.ivNotesAdd.setOnClickListener {
                if (aPurchaseProductList.isNotEmpty()) {
                    showNoteswarehouse(mContext, aPurchaseProductList[0])
                }
            }
            // The balance starts at "0"; once movedQtyChanged has worked it out from a typed moved
            // quantity (and marked the item local), a rebind keeps it.
            if (aWareHouseItems.getIsLocal() != "1") aWareHouseItems.getBalance()?.set("0")
            aBinding.aGoodsArrival = aWareHouseItems
            aBinding.isFromEdit = isForEdit

        }

        /**
         * Opens a title-less dialog at full width, prefilled with the product's description. OK
         * with an exactly empty field shows an alert and keeps the dialog open, while whitespace
         * is accepted. Any other text replaces the description on the passed object and closes the
         * dialog. Cancel discards the typing, and nothing here writes to the database.
         */
        private fun showNoteswarehouse(
            mContext: Context,
            aPurchaseProductList: PurchaseProductList
        ) {
            val dialog = Dialog(mContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_alert_dialog_notes)
            val window: Window = dialog.getWindow()!!
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val edtNewComments: TextInputEditText = dialog.findViewById(R.id.edt_new_comments);
            val txt_Cancel: TextView = dialog.findViewById(R.id.txt_comment_cancel);
            val txt_Ok: TextView = dialog.findViewById(R.id.txt_comment_ok);

            var strComments: String =
                if (aPurchaseProductList.getProductDescription() != null) aPurchaseProductList.getProductDescription()!!
                else "";
            edtNewComments.setText(strComments);

            txt_Cancel.setOnClickListener {
                dialog.dismiss();
            }

            txt_Ok.setOnClickListener {
                strComments = edtNewComments.getText().toString();
                if (strComments.equals("")) {
                    TKHelper().showAlert(mContext, "Please enter your Notes..");
                } else {
                    dialog.dismiss();
                    aPurchaseProductList.setProductDescription(strComments);

                }
            }
            dialog.show();
        }

        /**
         * Same dialog and rules as showNoteswarehouse, but the accepted text is written into a
         * ProductList record instead of a PurchaseProductList.
         */
        private fun showNoteswarehouseeidt(
            mContext: Context,
            aPurchaseProductList: ProductList
        ) {
            val dialog = Dialog(mContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_alert_dialog_notes)
            val window: Window = dialog.getWindow()!!
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val edtNewComments: TextInputEditText = dialog.findViewById(R.id.edt_new_comments);
            val txt_Cancel: TextView = dialog.findViewById(R.id.txt_comment_cancel);
            val txt_Ok: TextView = dialog.findViewById(R.id.txt_comment_ok);

            var strComments: String =
                if (aPurchaseProductList.getProductDescription() != null) aPurchaseProductList.getProductDescription()!!
                else "";
            edtNewComments.setText(strComments);

            txt_Cancel.setOnClickListener {
                dialog.dismiss();
            }

            txt_Ok.setOnClickListener {
                strComments = edtNewComments.getText().toString();
                if (strComments.equals("")) {
                    TKHelper().showAlert(mContext, "Please enter your Notes..");
                } else {
                    dialog.dismiss();
                    aPurchaseProductList.setProductDescription(strComments);

                }
            }
            dialog.show();
        }


        /**
         * Shows a MoveInsideWHItems. The location field is disabled and filled with the pallet
         * name, the product code field gets the product name, and the quantity field takes focus.
         * All of this runs inside try, so a failure part way leaves the row partly bound and only
         * prints the exception.
         */
        fun bindViewForEdit(aWareHouseItems: MoveInsideWHItems) {
            try {
                aBinding.isFromEdit = isForEdit
                aBinding.aMoveInsideWHItems = aWareHouseItems
                aBinding.pmProductLocationSpinnerEDT.isEnabled = false
                aBinding.pmProductLocationSpinnerEDT.setText(aWareHouseItems.getPalletName().toString())
                aBinding.productcode.setText(aWareHouseItems.getProductsName().toString())
                aBinding.gbProductQty.requestFocus()
                // The watcher of the item this holder showed before is removed, so typing updates
                // only the item bound now.
                aBinding.gbProductQty.removeTextChangedListener(aQtyWatcher)
                aQtyWatcher = MoveToInsideTextWatcher(aWareHouseItems, this)
                aBinding.gbProductQty.addTextChangedListener(aQtyWatcher)
                // After every change to the quantity text, editTextMoveCursor is called with the
                // field and its new text.
                aBinding.gbProductQty.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        mTKHelper.editTextMoveCursor(aBinding.gbProductQty, s.toString())
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Checks a typed move quantity against the item's arrived quantity and keeps the balance
         * at arrived minus moved. A null or blank arrived value counts as 0. Example: with arrived
         * 10, typing 4 stores move 4 and balance 6 and marks the item local. Typing 12 exceeds 10,
         * so the field is reset to "0" with a toast and the item keeps its earlier values. Text
         * that is not a number throws NumberFormatException, which is printed.
         */
        fun movedQtyChanged(
            data: CharSequence,
            aGoodsArrivalItems: GoodsArrivalItems,
            edtMovtedQty: EditText
        ) {
            try {
                val arrived: Double =
                    if (aGoodsArrivalItems.getL_ArrivedQty()?.get() == null || aGoodsArrivalItems.getL_ArrivedQty()
                            ?.get()!!.isBlank()
                    ) {
                        0.0
                    } else {
                        aGoodsArrivalItems.getL_ArrivedQty()?.get()!!.toDouble()
                    }
                // Clearing the field shows the whole arrived amount as the balance but keeps the
                // last stored move quantity and local flag.
                if (data.isBlank()) {
                    aGoodsArrivalItems.getBalance()?.set(mTKHelper.doubleConverTOString(arrived.toString()))
                    return
                }
                var moveQty: Double = 0.0
                if (!data.toString().isBlank()) moveQty = data.toString().toDouble()
                if (moveQty > arrived) {
                    // setText runs the field's text watchers again with the text "0".
                    edtMovtedQty.setText("0")
                    Toast.makeText(
                        mContext,
                        "Move quantity is geater than arrived qty",
                        Toast.LENGTH_LONG
                    ).show();
                } else {

                    val balance = arrived - moveQty

                    aGoodsArrivalItems.setMoveQty(mTKHelper.doubleConverTOString(moveQty.toString()))
                    aGoodsArrivalItems.getBalance()?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    aGoodsArrivalItems.setIsLocal("1")
                }
                // The cursor is moved on both the accepted and the rejected path, using the
                // field's current text.
                mTKHelper.editTextMoveCursor(edtMovtedQty, edtMovtedQty.text.toString());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Edit variant where the available amount is arrived minus moved. Example: arrived 10 and
         * moved 3 allow up to 7, and typing 5 gives balance 2 and stores 5 as the move quantity,
         * keeping moved 3 for the next keystroke.
         * A null arrived counts as 0. There is no try/catch, so a null moved quantity with arrived
         * set, or text that is not a number, throws to the caller.
         */
        fun movedQtyChangedForEdit(
            data: CharSequence,
            aWareHouseItems: WareHouseItems,
            edtMovtedQty: EditText
        ) {
            val arrived: Double =
                if (aWareHouseItems.getArrived() == null) 0.0 else aWareHouseItems.getArrived()!!
                    .toDouble() - aWareHouseItems.getMovedQty()!!.toDouble()
            // A blank field shows the whole available amount as the balance, 7 for arrived 10 and
            // moved 3, and leaves the stored move quantity and local flag untouched.
            if (data.isBlank()) {
                aWareHouseItems.getBalance()?.set(mTKHelper.doubleConverTOString(arrived.toString()))
                return
            }
            var moveQty: Double = 0.0;
            if (!data.toString().isBlank()) moveQty = data.toString().toDouble();
            if (moveQty > arrived) {
                edtMovtedQty.setText("0")
                Toast.makeText(
                    mContext,
                    "Move quantity is geater than arrived qty",
                    Toast.LENGTH_LONG
                ).show();
            } else {

                val balance = arrived - moveQty

                aWareHouseItems.setMoveQty(mTKHelper.doubleConverTOString(moveQty.toString()))
                aWareHouseItems.getBalance()?.set(mTKHelper.doubleConverTOString(balance.toString()))
                aWareHouseItems.setIsLocal("1")
            }
            mTKHelper.editTextMoveCursor(edtMovtedQty, edtMovtedQty.text.toString());

        }

    }

    /**
     * Row holder for the goods-arrival form that stores itself in the binding variable
     * goodsArrivalViewHolder. Its arrived and damaged handlers share one rule: arrived plus
     * damaged may not exceed the item's quantity, and balance is quantity minus both.
     */
    class GoodsArrivalViewHolder(
        val aBinding: GoodsMoveInsideBreakDownitemBinding,
        val mContext: Context,
        val mDBHelper: TKDbHelper,
        val mTKHelper: TKHelper,
        val mPurchasePackItemsList: ArrayList<MoveInsideWHItems>,
        val isforEdit: Boolean,
    ) :
        RecyclerView.ViewHolder(aBinding.root) {
        fun bindView(aPurchasePackItems: MoveInsideWHItems) {
            aBinding.isFromEdit = isforEdit
            aBinding.aMoveInsideWHItems = aPurchasePackItems
            aBinding.isFromEdit = isforEdit
            aBinding.goodsArrivalViewHolder = this
        }

        fun bindViewForEdit(obj: MoveInsideWHItems) {
            try {
                aBinding.isFromEdit = isforEdit
                aBinding.goodsArrivalViewHolder = this

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Arrived qty
         * */
        fun onArrivedChange(
            data: CharSequence,
            apurchasePackItems: PurchasePackItems,
            aArrivedEditText: EditText
        ) {
            try {
                // Balance is quantity minus damaged minus the typed arrived amount. Example:
                // quantity 10 and damaged 2 with 5 typed give a total of 7, so arrived becomes "5"
                // and balance 3. Typing 9 gives 11, over 10, so arrived is cleared, balance falls
                // back to 8 and a toast appears. A null or blank damage or quantity counts as 0.
                // On rejection the field text is not reset; only the item's arrived value is
                // cleared.
                val damaged: Double =
                    if (apurchasePackItems.getDamage()?.get() == null || apurchasePackItems.getDamage()
                            ?.get()!!.isBlank()
                    ) 0.0 else apurchasePackItems.getDamage()?.get()!!.toDouble()
                val balance: Double =
                    if (apurchasePackItems.getQty() == null || apurchasePackItems.getQty()!!.isBlank()
                    ) 0.0 else apurchasePackItems.getQty()!!.toDouble()
                // A blank field clears arrived and restores the balance, but the code carries on.
                // The total then equals the damaged amount, which, when within the quantity,
                // reaches the else branch: the blank text is stored as arrived, the same balance
                // is set again and the item is marked local.
                if (data.isBlank()) {
                    apurchasePackItems.getArrived()?.set("")
                    if (damaged == 0.0) apurchasePackItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else apurchasePackItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damaged).toString())
                        )
                }
                val arrivedQty: Double = damaged + if (data.isBlank()) 0.0 else data.toString()
                    .toDouble()
                if (arrivedQty > balance) {
                    apurchasePackItems.getArrived()?.set("")
                    if (damaged == 0.0) apurchasePackItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else apurchasePackItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damaged).toString())
                        )
                    Toast.makeText(
                        mContext,
                        "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    // This local value shadows the quantity read above and from here on means what
                    // is left.
                    val balance = balance - arrivedQty
                    // The raw text is stored rather than the parsed number, so "05" stays "05" in
                    // the item.
                    apurchasePackItems.getArrived()?.set(data.toString())
                    apurchasePackItems.getBalance()?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    apurchasePackItems.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Damage qty
         * */
        fun onDamageChange(
            data: CharSequence,
            purchaseProductList: PurchaseProductList,
            edtDamaged: EditText
        ) {
            try {
                // Mirror of onArrivedChange with the roles swapped: here the typed value is the
                // damage, and the stored arrived value is the other part of the total.
                val balance: Double =
                    if (purchaseProductList.getQty() == null || purchaseProductList.getQty()!!
                            .isBlank()
                    ) 0.0 else purchaseProductList.getQty()!!.toDouble()
                // The value named damagedQty is read from the arrived field, so the check is
                // arrived plus typed damage against quantity. Example: quantity 10 and arrived 6
                // with damage 3 give 9, so damage becomes "3" and balance 1. Damage 5 gives 11,
                // over 10, so damage is cleared, balance returns to 4 and a toast appears.
                val damagedQty: Double =
                    if (purchaseProductList.getArrived()?.get() == null || purchaseProductList.getArrived()
                            ?.get()!!.isBlank()
                    ) 0.0 else {
                        purchaseProductList.getArrived()?.get()!!.toDouble()
                    }

                if (data.isBlank()) {
                    purchaseProductList.getDamage()?.set("")
                    if (damagedQty == 0.0) purchaseProductList.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else purchaseProductList.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damagedQty).toString())
                        )
                }
                val qty: Double = damagedQty + if (data.isBlank()) 0.0 else data.toString()
                    .toDouble()
                if (qty > balance) {
                    purchaseProductList.getDamage()?.set("")
                    if (damagedQty == 0.0) purchaseProductList.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else purchaseProductList.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damagedQty).toString())
                        )
                    Toast.makeText(
                        mContext,
                        "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    // damageQty holds the remaining balance, not an amount of damage.
                    val damageQty = balance - qty
                    purchaseProductList.getDamage()?.set(data.toString())
                    purchaseProductList.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(damageQty.toString()))
                    purchaseProductList.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same rule as onDamageChange, applied to a GoodsArrivalItems through its local
         * L_ArrivedQty and L_DamagedQty observables: balance is quantity minus local arrived minus
         * the typed damage. Example: quantity 12 and local arrived 7 with damage 5 give exactly
         * 12, which is accepted with balance 0. Damage 6 is rejected, and the balance goes back to
         * 5.
         */
        fun onDamageChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            edtDamaged: EditText
        ) {
            try {
                val balance: Double =
                    if (goodsArrivalItems.getQty() == null || goodsArrivalItems.getQty()!!
                            .isBlank()
                    ) 0.0 else goodsArrivalItems.getQty()!!.toDouble()
                val damagedQty: Double =
                    if (goodsArrivalItems.getL_ArrivedQty()?.get() == null || goodsArrivalItems.getL_ArrivedQty()
                            ?.get()!!.isBlank()
                    ) 0.0 else goodsArrivalItems.getL_ArrivedQty()
                        ?.get()!!.toDouble()

                if (data.isBlank()) {
                    goodsArrivalItems.getL_DamagedQty()?.set("")
                    if (damagedQty == 0.0) goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else goodsArrivalItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damagedQty).toString())
                        )
                }
                val qty: Double = damagedQty + if (data.isBlank()) 0.0 else data.toString()
                    .toDouble()
                if (qty > balance) {
                    goodsArrivalItems.getL_DamagedQty()?.set("")
                    if (damagedQty == 0.0) goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else goodsArrivalItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damagedQty).toString())
                        )
                    Toast.makeText(
                        mContext,
                        "Enter damaged qty is greater than balance",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    val damageQty = balance - qty
                    goodsArrivalItems.getL_DamagedQty()?.set(data.toString())
                    goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(damageQty.toString()))
                    goodsArrivalItems.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(edtDamaged, edtDamaged.text.toString());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same rule as onArrivedChange, applied to a GoodsArrivalItems: reads local L_DamagedQty
         * and writes L_ArrivedQty. Example: quantity 12 and no damage with 12 typed give balance
         * 0. Typing 13 is over, so arrived is cleared and the balance goes back to the full 12
         * through the damaged == 0 branch.
         */
        fun onArrivedChangeForEdit(
            data: CharSequence,
            goodsArrivalItems: GoodsArrivalItems,
            aArrivedEditText: EditText
        ) {
            try {
                val damaged: Double =
                    if (goodsArrivalItems.getL_DamagedQty()?.get() == null || goodsArrivalItems.getL_DamagedQty()
                            ?.get()!!.isBlank()
                    ) 0.0 else goodsArrivalItems.getL_DamagedQty()?.get()!!.toDouble()
                val balance: Double =
                    if (goodsArrivalItems.getQty() == null || goodsArrivalItems.getQty()!!.isBlank()
                    ) 0.0 else goodsArrivalItems.getQty()!!.toDouble()
                if (data.isBlank()) {
                    goodsArrivalItems.getL_ArrivedQty()?.set("")
                    if (damaged == 0.0) goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else goodsArrivalItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damaged).toString())
                        )
                }
                val arrivedQty: Double = damaged + if (data.isBlank()) 0.0 else data.toString()
                    .toDouble()
                if (arrivedQty > balance) {
                    goodsArrivalItems.getL_ArrivedQty()?.set("")
                    if (damaged == 0.0) goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString())) else goodsArrivalItems.getBalance()
                        ?.set(
                            mTKHelper.doubleConverTOString((balance - damaged).toString())
                        )
                    Toast.makeText(
                        mContext,
                        "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    val balance = balance - arrivedQty
                    goodsArrivalItems.getL_ArrivedQty()?.set(data.toString())
                    goodsArrivalItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    goodsArrivalItems.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Toggles the checked state of the item, or of all items sharing its pallet
         * */
        fun onArrivedChecked(view: View, aPurchasePackItems: PurchasePackItems) {
            try {
                // The tapped item's checked state sets the new state for the whole group returned
                // by findBaseonPalletID, so a group with mixed states ends up wholly opposite to
                // the tapped item. With an empty group only the tapped item flips. A null checked
                // observable or value matches neither branch and nothing changes.
                val aPurchasePackItemsList: List<PurchasePackItems?> =
                    findBaseonPalletID(aPurchasePackItems)
                if (aPurchasePackItems.getIslChecked()?.get() == true) {
                    if (aPurchasePackItemsList.isNotEmpty()) {
                        for (aTmpPurchasePackItems in aPurchasePackItemsList) {
                            aTmpPurchasePackItems?.getIslChecked()?.set(false)
                            aTmpPurchasePackItems?.setIsLocal("1")
                        }
                    } else {
                        aPurchasePackItems.getIslChecked()?.set(false)
                        aPurchasePackItems.setIsLocal("1")
                    }
                } else {
                    if (aPurchasePackItems.getIslChecked()?.get() == false) {
                        if (aPurchasePackItemsList.isNotEmpty()) {
                            for (aTmpPurchasePackItems in aPurchasePackItemsList) {
                                aTmpPurchasePackItems?.getIslChecked()?.set(true)
                                aTmpPurchasePackItems?.setIsLocal("1")
                            }
                        } else {
                            aPurchasePackItems.getIslChecked()?.set(true)
                            aPurchasePackItems.setIsLocal("1")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun findBaseonPalletID(aPurchasePackItems: PurchasePackItems): List<PurchasePackItems?> {
            return ArrayList()
        }
    }

    /**
     * Row holder for shipment collections on goods_pick_to_move_inside_break_downitem. bindView
     * and bindViewForEdit fill display fields from the database, and setChecked groups rows by
     * pallet barcode within aShipmentCollectionsList. The onArrivedChanged handlers keep the
     * balance at quantity minus the typed amount.
     */
    class ShipmentArrivalCollectionViewHolder(
        val aBinding: GoodsPickToMoveInsideBreakDownitemBinding,
        val mContext: Context,
        val mDBHelper: TKDbHelper,
        val mTKHelper: TKHelper,
        val aShipmentCollectionsList: ArrayList<CustomerShipmentItems>,
        val isForEdit: Boolean,
        val isCollectionForShipment: String,
    ) :
        RecyclerView.ViewHolder(aBinding.root) {

        /**
         * Looks up products by the item's product ID and copies the first one's description into
         * both the local description and the name. It then sets the package name from the "Pallet"
         * position of the pallet type: a blank position name is stored as empty, and a null one
         * leaves the package name alone. With no product found, only the notes listener is set.
         */
        fun bindView(aCustomerShipmentItems: CustomerShipmentItems) {
            try {

                val tmpProductItems: List<ProductList> = mDBHelper.getProductBasedPurchaseProductsID(
                    productsID = aCustomerShipmentItems.getProductID() ?: "", isProductBased = true
                )
                if (tmpProductItems.size > 0) {
                    aCustomerShipmentItems.setProductDescriptionLocal(
                        tmpProductItems[0].getProductDescription() ?: ""
                    )

                    aCustomerShipmentItems.setProductName(
                        tmpProductItems[0].getProductDescription() ?: ""
                    )
                    var aCommunicarePosition: ComPosition = mDBHelper.getCommunicarePosition(
                        "Pallet", aCustomerShipmentItems.getPalletTypeID() ?: ""
                    )
                    if (aCommunicarePosition.getPositionName() != null) {
                        aCustomerShipmentItems.setPackageName(
                            if (!aCommunicarePosition.getPositionName()!!.isNullOrBlank()) aCommunicarePosition.getPositionName() ?: ""
                            else ""
                        )
                    }
                }
                // The notes button edits the first product record found, and with none a tap does
                // nothing.
                aBinding.ivNotesAdd.setOnClickListener {
                    ShipmentArrivalCollectionItem()
                    if (tmpProductItems.isNotEmpty()) {
                        showNotesDialog(mContext, tmpProductItems[0])
                    }
                }

            } catch (E: Exception) {
                E.printStackTrace()
            }
        }

        /**
         * Flips every row sharing the tapped row's pallet barcode, taking the new state from the
         * tapped row. Example: three rows on one pallet, the tapped one unchecked and the others
         * checked, all become checked and are marked local. Grouping ignores case, and two null
         * barcodes compare equal, so rows without a barcode form one group. If the group is empty,
         * as when the tapped item is missing from aShipmentCollectionsList, only the tapped item
         * flips. A null checked state changes nothing.
         */
        fun setChecked(aView: View, aCustomerShipmentItems: CustomerShipmentItems) {
            try {
                val aShipmentCollectionsList: List<CustomerShipmentItems?> =
                    findBaseonPalletIDForShipmentAdd(aCustomerShipmentItems)
                if (aCustomerShipmentItems.isChecked()?.get() == true) {
                    if (aShipmentCollectionsList.isNotEmpty()) {
                        for (sItems in aShipmentCollectionsList) {
                            sItems?.isChecked()?.set(false)
                            sItems?.setIsLocal("1")
                        }
                    } else {
                        aCustomerShipmentItems.isChecked()?.set(false)
                        aCustomerShipmentItems.setIsLocal("1")
                    }
                } else {
                    if (aCustomerShipmentItems.isChecked()?.get() == false) {
                        if (aShipmentCollectionsList.isNotEmpty()) {
                            for (sItems in aShipmentCollectionsList) {
                                sItems?.isChecked()?.set(true)
                                sItems?.setIsLocal("1")
                            }
                        } else {
                            aCustomerShipmentItems.isChecked()?.set(true)
                            aCustomerShipmentItems.setIsLocal("1")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Rebuilds the display fields of an edit row from the customer shipment item found by its
         * CS item ID, using status 2 when aCollectionToArrival is 1 and status 0 otherwise. It
         * copies quantity, pallet barcode and barcode, then sets the balance. In mode 1 the
         * balance is quantity minus collected, and collected is copied into arrived: quantity 10
         * and collected 4 give balance 6 and arrived 4. Otherwise the balance is quantity minus
         * arrived, with a null arrived counting as 0.
         */
        fun bindViewForEdit(
            aShipmentArrival: ShipmentArrivalCollectionItem,
            aCollectionToArrival: Int
        ) {
            try {
                val tmpCustomerShipmentItems: List<CustomerShipmentItems> =
                    if (aCollectionToArrival == 1) mDBHelper.getCommCustShipmentItemList(
                        csItemID = aShipmentArrival.getCSItemID() ?: "",
                        isItemBased = true,
                        status = 2
                    )
                    else mDBHelper.getCommCustShipmentItemList(
                        csItemID = aShipmentArrival.getCSItemID() ?: "",
                        isItemBased = true,
                        status = 0
                    )
                // The first shipment item is read before the size check, so an empty lookup throws
                // here, and the catch leaves the row's item unchanged.
                var projectList: List<ProductList> = mDBHelper.getProductBasedPurchaseProductsID(
                    productsID = tmpCustomerShipmentItems[0].getProductID() ?: "", isProductBased = true
                )
                if (tmpCustomerShipmentItems.size > 0) {
                    if (projectList.size > 0) {
                        aShipmentArrival.setProductDescriptionLocal(projectList[0].getProductDescription() ?: "")

                        aShipmentArrival.setProductName(projectList[0].getProductDescription() ?: "")

                    }
                    aShipmentArrival.setQty(tmpCustomerShipmentItems[0].getQty())
                    aShipmentArrival.setCSPalletBarcode(tmpCustomerShipmentItems[0].getPalletBarcode())

                    aShipmentArrival.setBarcode(tmpCustomerShipmentItems[0].getBarcode())
                    if (aCollectionToArrival == 1) {
                        aShipmentArrival.getBalance()
                            ?.set(
                                mTKHelper.doubleConverTOString(
                                    (tmpCustomerShipmentItems[0].getQty()?.toDouble()
                                        ?.minus(aShipmentArrival.getCollectedQty()?.toDouble()
                                            ?: 0.0)).toString()
                                )
                            )
                        aShipmentArrival.setArrivedQty(aShipmentArrival.getCollectedQty())
                    } else {
                        aShipmentArrival.getBalance()
                            ?.set(
                                mTKHelper.doubleConverTOString(
                                    (tmpCustomerShipmentItems[0].getQty()?.toDouble()
                                        ?.minus(aShipmentArrival.getArrivedQty()?.toDouble()
                                            ?: 0.0)).toString()
                                )
                            )
                    }
                    // The bind-time balance is copied into LocalBalance, so it stays available
                    // after later typing changes Balance.
                    aShipmentArrival.setLocalBalance(
                        aShipmentArrival.getBalance()?.get() ?: ""
                    )
                    // The package name comes from the looked-up shipment item's pallet type, not
                    // from the edit row.
                    var aCommunicarePosition: ComPosition = mDBHelper.getCommunicarePosition(
                        "Pallet", tmpCustomerShipmentItems[0].getPalletTypeID() ?: ""
                    )
                    if (aCommunicarePosition.getPositionName() != null) {
                        aShipmentArrival.setPackageName(
                            if (!aCommunicarePosition.getPositionName()!!.isNullOrBlank()) aCommunicarePosition.getPositionName() ?: ""
                            else ""
                        )
                    }
                }
            } catch (E: Exception) {
                E.printStackTrace()
            }
        }


        /**
         * Same notes dialog as the warehouse holder, writing accepted text into the ProductList's
         * description. The dialog is built on aContext, while the empty-text alert uses the
         * holder's mContext.
         */
        fun showNotesDialog(aContext: Context, productList: ProductList) {
            val dialog = Dialog(aContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_alert_dialog_notes)
            val window: Window = dialog.getWindow()!!
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val edtNewComments: TextInputEditText = dialog.findViewById(R.id.edt_new_comments);
            val txt_Cancel: TextView = dialog.findViewById(R.id.txt_comment_cancel);
            val txt_Ok: TextView = dialog.findViewById(R.id.txt_comment_ok);

            var strComments: String =
                if (productList.getProductDescription() != null) productList.getProductDescription()!!
                else "";
            edtNewComments.setText(strComments);

            txt_Cancel.setOnClickListener {
                dialog.dismiss();
            }

            txt_Ok.setOnClickListener {
                strComments = edtNewComments.getText().toString();
                if (strComments.equals("")) {
                    TKHelper().showAlert(mContext, "Please enter your Notes..");
                } else {
                    dialog.dismiss();
                    productList.setProductDescription(strComments);

                }
            }
            dialog.show();
        }


        /**
         * Keeps the balance at quantity minus the typed arrived or collected amount; a null or
         * blank quantity counts as 0. Example: quantity 8 with 3 typed stores "3" and balance 5
         * and marks the item local. Typing 9 resets the field to "0", which runs the text watchers
         * again, restores balance 8 and shows a toast.
         */
        fun onArrivedChanged(
            data: CharSequence,
            customerShipmentItems: CustomerShipmentItems,
            aArrivedEditText: EditText
        ) {
            try {
                // A blank field copies the quantity string into the balance without formatting and
                // returns, leaving the stored arrived value as it was.
                if (data.isNullOrBlank()) {
                    customerShipmentItems.getBalance()
                        ?.set(customerShipmentItems.getQty())
                    return;
                }
                val qty: Double = if (customerShipmentItems.getQty() == null || customerShipmentItems.getQty()!!
                        .isBlank()
                ) 0.0 else customerShipmentItems.getQty()!!.toDouble()
                val arrivedQty =
                    if (data.toString().isBlank()) 0.0 else data.toString().toDouble()
                if (arrivedQty > qty) {
                    aArrivedEditText.setText("0")
                    customerShipmentItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    Toast.makeText(
                        mContext,
                        "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    customerShipmentItems.setArrivedorCollected(data
                        .toString()
                    )
                    customerShipmentItems.getBalance()
                        ?.set(mTKHelper.doubleConverTOString((qty - arrivedQty).toString()))
                    customerShipmentItems.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString());

            } catch (E: Exception) {
                E.printStackTrace()
            }
        }

        /**
         * Edit-row twin of onArrivedChanged for a ShipmentArrivalCollectionItem, writing
         * ArrivedQty. The limit is the item's full quantity, not the LocalBalance set at bind
         * time: quantity 10 with 4 already collected still accepts up to 10.
         */
        fun onArrivedChangedForEdit(
            data: CharSequence,
            aShipmentArrivalCollectionItem: ShipmentArrivalCollectionItem,
            aArrivedEditText: EditText
        ) {
            try {
                if (data.isNullOrBlank()) {
                    aShipmentArrivalCollectionItem.getBalance()
                        ?.set(aShipmentArrivalCollectionItem.getQty())
                    return;
                }
                val qty: Double = if (aShipmentArrivalCollectionItem.getQty() == null || aShipmentArrivalCollectionItem.getQty()!!
                        .isBlank()
                ) 0.0 else aShipmentArrivalCollectionItem.getQty()!!.toDouble()
                val arrivedQty =
                    if (data.toString().isBlank()) 0.0 else data.toString().toDouble()
                if (arrivedQty > qty) {
                    aArrivedEditText.setText("0")
                    aShipmentArrivalCollectionItem.getBalance()
                        ?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    Toast.makeText(
                        mContext,
                        "Enter arrived qty is greater than qty",
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    aShipmentArrivalCollectionItem.setArrivedQty(data
                        .toString()
                    )
                    aShipmentArrivalCollectionItem.getBalance()
                        ?.set(mTKHelper.doubleConverTOString((qty - arrivedQty).toString()))
                    aShipmentArrivalCollectionItem.setIsLocal("1")
                }
                mTKHelper.editTextMoveCursor(aArrivedEditText, aArrivedEditText.text.toString());

            } catch (E: Exception) {
                E.printStackTrace()
            }
        }

        /**
         * Returns every row of aShipmentCollectionsList whose pallet barcode matches the given
         * item's, ignoring case; the item itself is included when it is in that list. Any
         * exception gives an empty list, which makes setChecked act on the tapped item alone.
         */
        fun findBaseonPalletIDForShipmentAdd(aCustomerShipmentItems: CustomerShipmentItems): List<CustomerShipmentItems?> {
            return try {
                aShipmentCollectionsList.filter {
                    it.getPalletBarcode().equals(
                        aCustomerShipmentItems.getPalletBarcode(), true
                    )
                }
            } catch (E: Exception) {
                E.printStackTrace()
                ArrayList()
            }
        }

        fun setEditChecked(aView: View, aShipmentArrivalCollectionItem: ShipmentArrivalCollectionItem) {

        }
    }

    /**
     * Plain holders around a given view, with no binding logic of their own.
     */
    class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
