/*
 * Shows one sales-order product and lists the supplier stock positions it can be dispatched from;
 * the user picks positions through the list adapter or a barcode scan and enters quantities. The
 * caller must call onDispatchManagementProductes before the view is created, because onCreateView
 * reads the product, order, header and edit flag set there to choose between the add list and the
 * edit list. Saving sums the picked quantities from the adapter and requires the total to equal
 * the ordered quantity. After confirmation it marks the product as dispatched, reports back to the
 * parent detail screen and pops the back stack, while scans arrive as EventBus events only between
 * onStart and onStop.
 */
package com.pelronix.tkenterprise.screens.communicare.dispatchmanagement

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMsupplierDispatchProductListAdapter
import com.pelronix.tkenterprise.adapter.communicare.setProductsSelectListener
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.preference.TKPrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * Implements setProductsSelectListener so the adapter can push the last tapped row into
 * mAdapterPostion and mDispatchItemsPick.
 */
class COMDispatchSupplierProductDetails : Fragment(), setProductsSelectListener {

    lateinit var mView: View
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mDBHelper: TKDbHelper

    /**
     * Set to true by getBundle when the arguments contain "edit"; the choice between the add list
     * and the edit list uses mIsForEdit instead.
     */
    private var mEdit_Bool = false
    private lateinit var mObjectModule: Module
    /**
     * Stays -1 until the adapter calls onProductSelectListener.
     */
    var mAdapterPostion = -1
    /**
     * Filled only in the add flow; in edit mode it stays empty, so every scan falls through to the
     * "Barcode not Available" toast.
     */
    var mDispatchitemsPickList = ArrayList<DispatchItemsPick>()
    /**
     * The lazy cast runs on first access, so it must not be touched before the fragment is
     * attached to an activity.
     */
    val mActivity: Context by lazy {
        activity as Context
    }
    var isloading: Boolean = false
    var mSalesOrder: SalesOrder? = null
    var mDispatchItemsPick: DispatchItemsPick? = null
    var mIsForEdit = false
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }
    var mSOProductsItem: SOProductsItem? = null
    var mDispatchHeader: DispatchHeader? = null
    /**
     * Index into mDispatchItems for the row this screen edits; it is handed back to the parent in
     * showBackAlert.
     */
    var aPosition = -1
    var comDispatchManagementDetail: COMDispatchManagementSupplierDetail? = null

    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    var mNestedScrollview: NestedScrollView? = null
    var tvSubgridTitle: TextView? = null

    var mPageType = "Add"
    var aLinearLayoutManager: LinearLayoutManager? = null
    var mDispatchProductAdapter: COMsupplierDispatchProductListAdapter? = null
    var mDispatchItems: ArrayList<DispatchItems> = ArrayList()

    /**
     * Order matters: init creates the DB helper, fragment manager and view refs; getBundle loads
     * the module the toolbar title needs; setProductDetail and the list setup need mDBHelper plus
     * the objects passed in through onDispatchManagementProductes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_comdispatch_product_list, container, false)
        init(mView)
        getBundle()
        setToolbar(mView)
        clickListener(mView)
        setProductDetail()
        // The add flow lists live stock and may connect the internal scanner; the edit flow
        // reloads picks already stored under mDispatchHeader.
        if (!mIsForEdit) {
            initRecyclerView(mView, mPageType)
            if (TKPrefs.getString("SETTINGS_SCAN_MODE", "") == "Internal Scanner") {
                (activity as TKMainActivity).barcodeInternalScanConnect()
            }
        } else {
            initEditRecyclerView(mView, mPageType)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity is a non-null Context, so this block always runs, and this access triggers the
        // lazy cast.
        mActivity?.let {
            val helper = UIBuildingHelper(it)
            val toolbar = requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)
            helper.updateToolbarColor(toolbar)
        }
    }

    private fun setProductDetail() {
        // The DB lookup only tests whether the product exists; the text shown comes from
        // mSOProductsItem, and an empty result leaves the product fields as the layout sets them
        // while the SO number is still written.
        val list = mDBHelper.getProductDetail("Products", mSOProductsItem?.getProductsID() ?: "")
        mView.findViewById<TextView>(R.id.edit_dr_number_txt).text =
            "SO NUMBER - " + mSalesOrder?.getOrderNumber()
        if (list.size > 0) {
            mView.findViewById<TextView>(R.id.dispatch_product_code_TXT).text = mSOProductsItem?.getProductsName()
            mView.findViewById<TextView>(R.id.dispatch_product_description_TXT).text = mSOProductsItem?.getProductDescription()
            // Quantity and total are shown as raw strings, falling back to "" when the item is
            // null.
            mView.findViewById<TextView>(R.id.dispatch_delivery_qty_TXT).text = mSOProductsItem?.getQty() ?: ""
            mView.findViewById<TextView>(R.id.dispatch_current_qty_TXT).text = mSOProductsItem?.getTotal() ?: ""
        }
    }

    fun init(aView: View){
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())

        aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
        aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
        aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
        aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
        aViewBg = aView.findViewById(R.id.ViewBg)
        mNestedScrollview = aView.findViewById(R.id.nestedScrollview)
        tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
    }

    fun getBundle(){
        mObjectModule = Module()
        arguments?.apply {
            if (containsKey("edit")) {
                mPageType = "edit"
                mEdit_Bool = true
            }
            // The arguments must carry a Module under "pass_Module"; a missing value makes the
            // non-null cast throw, while null arguments keep the blank Module().
            mObjectModule = getSerializable("pass_Module") as Module
        }
    }

    private fun setToolbar(aView: View) {
        // A back stack count of 1 treats this as the root screen, with drawer and search icons;
        // deeper screens get back, save and scan instead.
        val mBackStackCount = mFragmentManager.getMBackStackCount()
        if (mBackStackCount == 1) {

            aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE

            aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer();
            }
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

            val title_txt = aView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
            title_txt.text = mObjectModule.getModuleName()

        } else {
            aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
            val title_txt = aView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
            title_txt.text = mObjectModule.getModuleName()
        }

        // Save is forced visible after either branch, and the final visibility of save and scan is
        // then decided by whether the product is already checked.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // The scan icon routes to the external or internal scanner according to the stored
            // scan-mode preference.
            if (TKPrefs.getString("SETTINGS_SCAN_MODE", "") == "External Scanner") {
                (activity as TKMainActivity).barcodeScanClick()
            } else {
                (activity as TKMainActivity).barcodeInternalScan()
            }
        }
        // A product already marked as dispatched hides save and scan, so this screen becomes
        // read-only for it.
        if (mSOProductsItem?.getIslChecked() == true) {
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
        } else {
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
        }
        aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            val helper = TKHelper()
            helper.hideKeyboard(requireActivity())
            mFragmentManager.onBackPress()
        }
    }

    private fun initRecyclerView(mView: View, mPageType: String) {
        try {
            aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.label_current_location)
            aLinearLayoutManager = LinearLayoutManager(activity)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
            // only positions that still hold stock
            mDispatchitemsPickList = mDBHelper.getDispatchProductList(mSOProductsItem?.getProductsID() ?: "",
                "", "Supplier").filter { (it.getLocQty()?.takeIf { it.isNotBlank() }?.toDouble() ?: 0.0) > 0 }.toCollection(ArrayList())
            // With no rows no adapter is created, so a later save dereferences a null adapter,
            // lands in its catch and does nothing.
            if (mDispatchitemsPickList.size > 0) {
                mDispatchProductAdapter = COMsupplierDispatchProductListAdapter(requireActivity(), mDispatchitemsPickList,
                    mObjectModule, this, isForEdit = false,  mSOProductsItem!!, mSalesOrder, arrayListOf())
                aRvGoodArrivalList?.adapter = mDispatchProductAdapter
            }
            // The elvis returns leave the method early if any toggle view is missing, so no expand
            // listeners are attached.
            addExpandListener(aIvSubGridPlus ?: return, aIvSubGridMinus ?: return, aRvGoodArrivalList, aIvSubGridAdd ?: return, aViewBg ?: return)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initEditRecyclerView(mView: View, mPageType: String) {
        try {
            aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.label_current_location)
            aLinearLayoutManager = LinearLayoutManager(activity)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
            val productDataList =
                mDBHelper.getEditDispatchProductList(mSOProductsItem?.getProductsID() ?: "",
                    "", mDispatchHeader?.getDPHeaderID() ?: "", "Supplier")
            if (productDataList.size > 0) {
                mDispatchProductAdapter = COMsupplierDispatchProductListAdapter(requireActivity(), productDataList,
                    mObjectModule, this, isForEdit = true,  mSOProductsItem!!, mSalesOrder, arrayListOf())
                aRvGoodArrivalList?.adapter = mDispatchProductAdapter
            }
            addExpandListener(aIvSubGridPlus ?: return, aIvSubGridMinus ?: return, aRvGoodArrivalList, aIvSubGridAdd ?: return, aViewBg ?: return)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plus and minus swap with each other and show or hide the list together with its background
     * view.
     */
    private fun addExpandListener(ivSubGridPlus: ImageView, ivSubGridMinus: ImageView,
                                  rvSubgrid: RecyclerView?, ivSubGridAdd: ImageView, viewBg: View) {
        try {
            ivSubGridPlus.setOnClickListener {
                ivSubGridPlus.visibility = View.GONE
                ivSubGridMinus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }

            ivSubGridMinus.setOnClickListener {
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clickListener(mView: View) {

        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            try {
                // Rows flagged as local are kept aside; only those that are also checked reach the
                // confirmation dialog.
                val locale = mDispatchProductAdapter!!.getDispatchList().filter { it.getIsLocal()=="1" }
                val mPickedItems = mDispatchProductAdapter?.retrieveData()
                // An empty pick list stops with a toast; a null one throws and is swallowed by the
                // catch.
                if (mPickedItems!!.size <= 0) {
                    Toast.makeText(activity, "Kindly select the product", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                var qty = BigDecimal.ZERO
                // BigDecimal avoids double rounding drift in the total, but an empty quantity
                // string, such as one cleared by a scan, throws and ends the save silently.
                for (item in mPickedItems) {
                    qty+=BigDecimal.valueOf(item.getDispatchQty()?.toDouble()?:0.0)
                }
                // compareTo ignores scale, so picks of 2 and 3 against an ordered "5" give 5.0
                // versus 5.0 and pass; a total of 4 or 6 shows the toast and blocks the save.
                if (qty.compareTo(BigDecimal.valueOf((mSOProductsItem?.getQty()?:"0").toDouble())) != 0){
                    Toast.makeText(activity, "Dispatch qty can't be less than delivery request", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                val selectedItems = locale.filter { it.getIsChecked() }
                // No database write happens here; the picked rows travel to the parent through the
                // dialog callback.
                showBackAlert("Product added successfully ",selectedItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each row gets a fresh upper-case unique ID, is linked to the DPItemID of
     * mDispatchItems[aPosition] and is stamped with one user and one UTC time per row for both
     * created and modified. It is then marked active, not deleted and local, the whole list is
     * inserted in one call and the success dialog follows.
     */
    private fun insertIntoDB(aList: List<DispatchItemsPick>) {
        try {
            val currentUser = TKHelper().getCurrentUser()
            for (i in aList) {
                val mItemPickUpId = TKHelper().createUniqueId().uppercase()
                val utc = TKHelper().getUTCTime()
                i.setDPItemPickID(mItemPickUpId)
                // aPosition must be a valid index; -1 throws, the catch swallows it, and nothing
                // is inserted.
                i.setDPItemID(mDispatchItems[aPosition].getDPItemID()?:"")
                i.setWHItemID(i.getWHItemID())
                i.setPositionsID(i.getPositionsID())
                i.setBinsID(i.getBinsID())
                i.setPalletID(i.getPalletID())
                i.setPalletBarcode(i.getPalletBarcode())
                i.setBoxBarcode(i.getBoxBarcode())
                i.setDispatchQty(i.getDispatchQty())
                i.setIsActive("1")
                i.setCreatedOn(utc)
                i.setCreatedBy(currentUser)
                i.setModifiedBy(currentUser)
                i.setModifiedOn(utc)
                i.setIsDeleted("0")
                i.setDeletedOn("")
                i.setDeletedBy("")
                i.setIsLocal("1")
            }
            mDBHelper.insertDispatchitemsPick(aList)
            showBackAlert("Saved successfully ",aList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Outside touches do not dismiss the dialog. Ok marks the product checked, copies the ordered
     * quantity into its dispatch quantity, notifies the parent and pops the back stack.
     */
    private fun showBackAlert(aMessage: String,aList: List<DispatchItemsPick>) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(requireActivity().resources.getString(R.string.app_name))
        builder.setMessage(aMessage)
        builder.setPositiveButton("Ok") { dialog, which ->
            dialog.dismiss()
            mSOProductsItem?.setIslChecked(true)
            TKHelper().hideKeyboard(mActivity)
            mSOProductsItem?.setIslDispatchQty(mSOProductsItem?.getQty())
            // The cast requires the runtime list to be an ArrayList, and mSOProductsItem must be
            // non-null; the parent receives the same objects this screen changed.
            comDispatchManagementDetail?.onProductePickedUpdated(aPosition,mSOProductsItem!!,mDispatchHeader,mDispatchItems,aList as ArrayList<DispatchItemsPick>)
            mFragmentManager.onBackPress()
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Only records the adapter's latest selection; nothing else happens until save.
     */
    override fun onProductSelectListener(aPostion: Int, aDispatchItemsPick: DispatchItemsPick) {
        mAdapterPostion = aPostion
        mDispatchItemsPick = aDispatchItemsPick
    }

    /**
     * Must run before the fragment's view is created. The objects are stored by reference, so
     * changes made here, such as setIslChecked, are visible to the caller.
     */
    fun onDispatchManagementProductes(aPosition: Int, comDispatchManagementSupplierDetail: COMDispatchManagementSupplierDetail, mSalesOrder: SalesOrder, mSOProductsItem: SOProductsItem, aDispatchHeader: DispatchHeader, aDispatchItems: ArrayList<DispatchItems>, isFromEdit: Boolean){
        this.aPosition = aPosition
        this.comDispatchManagementDetail = comDispatchManagementSupplierDetail
        this.mSalesOrder = mSalesOrder
        this.mSOProductsItem = mSOProductsItem
        this.mDispatchHeader = aDispatchHeader
        this.mDispatchItems = aDispatchItems
        this.mIsForEdit = isFromEdit
    }

    override fun onStart() {
        super.onStart()
        // Scan events are received only while the fragment is started; onStop unregisters so a
        // hidden screen ignores scans.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler updates views and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventCommunicare) {
        try {
            // The list is initialised non-null and never reassigned to null, so this check always
            // passes.
            if (mDispatchitemsPickList!=null){
                // scanned code may match a position, pallet or bin barcode
                val productDetailList = mDispatchitemsPickList.filter { it.getPositions().equals(event.getProductId()) || it.getPalletBarcode().equals(event.getProductId()) || it.getBinBarcode().equals(event.getProductId()) }
                if (productDetailList.size>0){
                    // On the first scan of a row it is marked scanned, and a row already in edit
                    // state returns here without being focused; later scans skip straight to
                    // refocusing.
                    if (!productDetailList[0].getIsPositionScanned()) {
                        productDetailList[0].setIsPositionScanned(true)

                        if (productDetailList[0].getIsEdit()){
                            return
                        }
                        productDetailList[0].setIsEdit(true)
                    }
                    //get focused then unfocused all position
                    mDispatchitemsPickList.filter { it.getIsFocused()}.apply {
                        if (this.size>0){
                            this.forEach { it.setIsFocused(false) }
                        }
                    }
                    productDetailList[0].setIsFocused(true)
                    productDetailList[0].setIsChecked(true)
                    // The quantity is cleared so the user enters a fresh value for the scanned
                    // position.
                    productDetailList[0].setDispatchQty("")
                    // indexOf finds the row by equality so the adapter redraws it and the list
                    // scrolls to it.
                    mDispatchProductAdapter?.notifyItemChanged(mDispatchitemsPickList.indexOf(productDetailList[0]))
                    aRvGoodArrivalList!!.smoothScrollToPosition(mDispatchitemsPickList.indexOf(productDetailList[0]))
                }else{
                    Toast.makeText(activity, "Barcode not Available", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors from the scan handling are shown to the user as an alert as well as logged.
            mTKHelper.showAlert(requireActivity(),e.message ?: e.toString())
        }
    }
}
