/*
 * Lets the user choose which stock locations supply one delivery-request item for a dispatch. The
 * caller first passes the item, headers, dispatch items and position through
 * onDispatchManagementProductes. Only then is the view built, and onCreateView reads those fields
 * to show either the add list or the edit list. While the fragment is started, barcode events from
 * EventBus mark matching rows as picked with their full location quantity, capped by the requested
 * quantity. Saving requires the picked quantities to add up exactly to the request. A confirmation
 * dialog then marks the item checked, reports the picks back to the detail screen and pops the
 * fragment.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getDispatchitemsPickList
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import com.pelronix.tkenterprise.adapter.communicare.COMDispatchProductListAdapter
import com.pelronix.tkenterprise.adapter.communicare.setProductSelectListener
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare
import com.pelronix.tkenterprise.preference.TKPrefs

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements setProductSelectListener so the list adapter can report the row the user selects
 * through onProductSelectListener.
 */
class COMDispatchProductList : Fragment(), setProductSelectListener {
    /**
     * The host activity is resolved on first use and then reused, so it must not be read before
     * the fragment is attached.
     */
    val mActivity: Context by lazy { activity as Context }
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mView: View
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mDBHelper: TKDbHelper
    /**
     * Stays -1 until the adapter reports a selection through onProductSelectListener.
     */
    var mAdapterPostion = -1
    var mDispatchItemsPick: DispatchItemsPick? = null
    var mDispatchHeader: DispatchHeader? = null
    var mDispatchitemsPickList: ArrayList<DispatchItemsPick> = ArrayList()
    var mDispatchProductAdapter: com.pelronix.tkenterprise.adapter.communicare.COMDispatchProductListAdapter? = null
    /**
     * Starts as "Add" and is switched to "edit" by getBundle when the arguments contain an "edit"
     * key.
     */
    var mPageType = "Add"
    /**
     * Set only by onDispatchManagementProductes. It picks the list built in onCreateView
     * independently of mPageType.
     */
    private var mIsForEdit = false

    private lateinit var mObjectModule: Module
    var aRvGoodArrivalList: RecyclerView? = null
    var mNestedScrollview: NestedScrollView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    var aLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Index into mDispatchItems of the dispatch item being picked. It stays -1 until
     * onDispatchManagementProductes sets it, and initRecyclerView and insertIntoDB read the
     * DPItemID at this index.
     */
    var aPosition = -1
    var isloading = false
    var aDeilverRequest: DeliveryRequestItems? = null
    var mDeliveryRequestHeader: DeliveryRequestHeader? = null
    var tvSubgridTitle: TextView? = null
    var mDispatchItems: ArrayList<DispatchItems> = ArrayList()
    var comDispatchManagementDetail: COMDispatchManagementDetail? = null

    /**
     * Order matters. init creates mDBHelper and mFragmentManager, which the later steps use.
     * getBundle must run before setToolbar because the toolbar header shows
     * mObjectModule.moduleName.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_comdispatch_product_list, container, false)
        init(mView)
        getBundle()
        setToolbar(mView)
        clickListener(mView)
        setProductDetail()

        // mIsForEdit must already be set by onDispatchManagementProductes. Otherwise it keeps its
        // default of false and the add list is built.
        if(!mIsForEdit)
            initRecyclerView(mView,mPageType)
        else
            initEditRecyclerView(mView,mPageType)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied here rather than in onCreateView because this.view is only available once
        // onCreateView has returned.
        UIBuildingHelper(mActivity).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
    }

    private fun setProductDetail() {
        try{
            // Looks up the product in the local "Products" data by the request item's product ID,
            // using a blank ID when there is no request item.
            val aProduct = mDBHelper.getProductDetail("Products", aDeilverRequest?.getProductID() ?: "")

            // The DR number is always shown. The product code, description and quantities are
            // filled only when the product exists locally.
            mView.findViewById<TextView>(R.id.edit_dr_number_txt).text = mDeliveryRequestHeader?.getDRNumber() ?: ""
            if(aProduct.size > 0){
                mView.findViewById<TextView>(R.id.dispatch_product_code_TXT).text= aDeilverRequest?.getIslProductCode() ?: ""
                mView.findViewById<TextView>(R.id.dispatch_product_description_TXT).text= aDeilverRequest?.getIslProductDescription() ?: ""
                mView.findViewById<TextView>(R.id.dispatch_delivery_qty_TXT).text = aDeilverRequest?.getRequestQty() ?: ""
                mView.findViewById<TextView>(R.id.dispatch_current_qty_TXT).text = aDeilverRequest?.getIslTotalQty() ?: ""
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Creates the database and fragment-manager helpers and binds the sub-grid views that the
     * recycler setup and expand toggle use.
     */
    fun init(aView: View) {
        try {

            mDBHelper = TKDbHelper(activity!!)
            mFragmentManager = TKFragmentManager(activity!!)

            this.aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList) as RecyclerView
            this.aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd) as ImageView
            this.aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus) as ImageView
            this.aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus) as ImageView
            this.aViewBg = aView.findViewById(R.id.ViewBg) as View
            mNestedScrollview = aView.findViewById(R.id.nestedScrollview) as NestedScrollView
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle) as TextView

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBundle() {
        try {
            // reads the page type and the module from the fragment arguments
            mObjectModule = Module()
            // The empty Module created above stays in place when there are no arguments, so
            // setToolbar can still read moduleName.
            if (arguments != null) {
                val aBundle = arguments!!
                if (aBundle.containsKey("edit")) {
                    mPageType = "edit"
                }
                // If "pass_Module" is missing, the cast fails and the catch keeps the empty
                // Module.
                mObjectModule = aBundle.getSerializable("pass_Module") as Module
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapter callback that records the selected row's position and pick object.
     */
    override fun onProductSelectListener(aPostion: Int, aDispatchItemsPick: DispatchItemsPick) {
        mAdapterPostion=aPostion
        mDispatchItemsPick = aDispatchItemsPick
    }

    private fun setToolbar(aView: View) {
        try {
            // A back stack count of 1 means this fragment is the root, so it shows the drawer icon
            // and hides save. Otherwise it shows back, save and scan, and connects the internal
            // scanner when that scan mode is set.
            val mBackStackCount = mFragmentManager.getMBackStackCount()
            if (mBackStackCount == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener { (activity as TKMainActivity).openDrawer() }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
                if(TKPrefs.getString("SETTINGS_SCAN_MODE","").equals("Internal Scanner"))
                {
                    (activity as TKMainActivity).barcodeInternalScanConnect()

                }
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName
            }

            // Any scan-mode setting other than "External Scanner", including an empty one, uses
            // the internal scan.
            mView.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
                if(TKPrefs.getString("SETTINGS_SCAN_MODE","").equals("External Scanner"))
                {
                    (activity as TKMainActivity).barcodeScanClick()
                }
                else{
                    (activity as TKMainActivity).barcodeInternalScan()
                }
            }

            // Runs after the back-stack branch and overrides its visibility, so an item that is
            // already checked never shows save or scan here.
            if (aDeilverRequest?.getIslChecked() == true) {
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
            }else{
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
            }
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(activity!!)
                mFragmentManager.onBackPress()
            }

            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the add list from locations holding this product for the request's business, and
     * attaches the expand/collapse toggle.
     */
    private fun initRecyclerView(mView: View, mPageType: String){
        try{
            this.aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.label_current_location)
            aLinearLayoutManager = LinearLayoutManager(activity)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
            // Keeps only locations with a positive locQty, and a blank locQty counts as 0. For
            // example, rows with "0" or "" are dropped and "3.5" is kept. A non-numeric value
            // throws, and the catch leaves no adapter.
            mDispatchitemsPickList=mDBHelper.getDispatchProductList(aDeilverRequest?.getProductID() ?: "",mDeliveryRequestHeader?.getBusinessID()?:"").filter { d -> (if (d.locQty.isNullOrBlank()) 0.0 else d.locQty?.toDouble())!!>0.0 } as ArrayList<DispatchItemsPick>
            // Picks already saved for this dispatch item (aIsLocal = 0) are passed to the adapter.
            // aPosition must be a valid index here, or the exception skips the adapter setup.
            var aList=mDBHelper.getDispatchitemsPickList(aDPItemID = mDispatchItems[aPosition].getDPItemID()?:"", aIsLocal = 0)

            // The adapter is created only when at least one location remains, so otherwise the
            // save handler stops at the adapter lookup and prints the exception.
            if(mDispatchitemsPickList.size > 0) {
                // The false flag marks add mode. The same list object is given to the adapter, so
                // indexes in mDispatchitemsPickList match row positions in onMessageEvent.
                mDispatchProductAdapter = COMDispatchProductListAdapter(activity!!,mDispatchitemsPickList,mObjectModule,
                    this,false,aDeilverRequest!!,mDeliveryRequestHeader,aList)
                aRvGoodArrivalList!!.adapter = mDispatchProductAdapter
            }
            if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
                this.addExpandListener(this.aIvSubGridPlus!!, this.aIvSubGridMinus!!, this.aRvGoodArrivalList, this.aIvSubGridAdd!!, this.aViewBg!!)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Builds the edit list for this product, business and dispatch header without the
     * positive-quantity filter. mDispatchitemsPickList stays empty in this path, so scans report
     * "Barcode not Available".
     */
    private fun initEditRecyclerView(mView: View, mPageType: String){
        try{
            this.aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.label_current_location)
            aLinearLayoutManager = LinearLayoutManager(activity)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
            val aEditProducts= mDBHelper.getEditDispatchProductList(aDeilverRequest?.getProductID() ?: "", mDeliveryRequestHeader?.getBusinessID()?:"",mDispatchHeader?.getDPHeaderID()?:"")
            if(aEditProducts.size > 0) {
                mDispatchProductAdapter = COMDispatchProductListAdapter(activity!!,aEditProducts,mObjectModule,
                    this,true,aDeilverRequest!!,mDeliveryRequestHeader,ArrayList())
                aRvGoodArrivalList!!.adapter = mDispatchProductAdapter
            }
            if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
                this.addExpandListener(this.aIvSubGridPlus!!, this.aIvSubGridMinus!!, this.aRvGoodArrivalList, this.aIvSubGridAdd!!, this.aViewBg!!)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Plus expands the sub-grid and its background, and minus collapses them. Both list setups
     * hide plus first, so the list starts expanded.
     */
    private fun addExpandListener(
        ivSubGridPlus: ImageView,
        ivSubGridMinus: ImageView,
        rvSubgrid: RecyclerView?,
        ivSubGridAdd: ImageView,
        viewBg: View
    ) {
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
        // getDispatchList returns every row and retrieveData the picked ones. For a request of 10,
        // picks of 4 and 6 pass, while 4 and 5 show the toast. A null dispatchQty counts as 0.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            try{
                val aList=mDispatchProductAdapter!!.getDispatchList()
                val aDispatchPickList = mDispatchProductAdapter?.retrieveData()!!
                if(aDispatchPickList.size > 0) {

                    if (aDispatchPickList.sumOf { it.dispatchQty?.toDouble()?:0.0 } == (aDeilverRequest?.getRequestQty()?:"0").toDouble()) {
                        // Only the rows marked checked are handed on to the dialog and the detail
                        // screen.
                        showBackAlert("Product added successfully ",aList.filter { it.isChecked })
                    }else {
                        Toast.makeText(activity, "Dispatch qty can't be more than delivery request", Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(activity, "Kindly select the product", Toast.LENGTH_LONG).show()
                }
            }catch(e:Exception){
                e.printStackTrace()
            }
        }
    }



    /**
     * Stamps each pick with a new upper-cased unique ID and the parent DPItemID at aPosition. Each
     * pick also gets the current user, one shared UTC time for created and modified, active and
     * not-deleted flags, and isLocal "1". The whole list is then inserted in one call.
     */
    private fun insertIntoDB(aList: List<DispatchItemsPick>) {
        try {
            val aCurrentUser = TKHelper().getCurrentUser()
            for (aDispatchItemsPick in aList) {
                val aId1 = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                val createdDate = TKHelper().getUTCTime()
                aDispatchItemsPick.setDPItemPickID(aId1)
                aDispatchItemsPick.setDPItemID(mDispatchItems[aPosition].getDPItemID().orEmpty())
                aDispatchItemsPick.setWHItemID(aDispatchItemsPick.getWHItemID())
                aDispatchItemsPick.setPositionsID(aDispatchItemsPick.getPositionsID())
                aDispatchItemsPick.setBinsID(aDispatchItemsPick.getBinsID())
                aDispatchItemsPick.setPalletID(aDispatchItemsPick.getPalletID())
                aDispatchItemsPick.setPalletBarcode(aDispatchItemsPick.getPalletBarcode())
                aDispatchItemsPick.setBoxBarcode(aDispatchItemsPick.getBoxBarcode())
                aDispatchItemsPick.setDispatchQty(aDispatchItemsPick.getDispatchQty())
                aDispatchItemsPick.setIsActive("1")
                aDispatchItemsPick.setCreatedOn(createdDate)
                aDispatchItemsPick.setCreatedBy(aCurrentUser)
                aDispatchItemsPick.setModifiedBy(aCurrentUser)
                aDispatchItemsPick.setModifiedOn(createdDate)
                aDispatchItemsPick.setIsDeleted("0")
                aDispatchItemsPick.setDeletedOn("")
                aDispatchItemsPick.setDeletedBy("")
                aDispatchItemsPick.setIsLocal("1")
            }

            mDBHelper.insertDispatchitemsPick(aList)
            showBackAlert("Saved successfully ",aList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the only way out is OK. OK marks
     * the request item checked, passes the position, item, headers, dispatch items and picks to
     * the detail screen, and then goes back.
     */
    private fun showBackAlert(aMessage: String, aList: List<DispatchItemsPick>) {
        try {
            val alertDialog =
                AlertDialog.Builder(activity)
            alertDialog.setTitle(activity!!.resources.getString(R.string.app_name))
            alertDialog.setMessage(aMessage)
            alertDialog.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                aDeilverRequest?.setIslChecked(true)
                TKHelper().hideKeyboard(mActivity)
                comDispatchManagementDetail?.onProductePickedUpdated(aPosition,aDeilverRequest!!,mDispatchHeader,mDeliveryRequestHeader,mDispatchItems,aList as ArrayList<DispatchItemsPick>)
                mFragmentManager.onBackPress()
            })
            val alert = alertDialog.create()
            alert.setCanceledOnTouchOutside(false)
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView and the toolbar
     * and list setup read every field stored here.
     */
    fun onDispatchManagementProductes(
        aPosition: Int,
        aDeilverRequest: DeliveryRequestItems,
        mDispatchHeader: DispatchHeader?,
        comDispatchManagementDetail: COMDispatchManagementDetail,
        mDeliveryRequestHeader: DeliveryRequestHeader?,
        mDispatchItems: ArrayList<DispatchItems>,
        isFromEdit: Boolean
    ) {
        this.aPosition = aPosition
        this.aDeilverRequest = aDeilverRequest
        this.mDispatchHeader = mDispatchHeader
        this.comDispatchManagementDetail = comDispatchManagementDetail
        this.mDeliveryRequestHeader = mDeliveryRequestHeader
        this.mDispatchItems = mDispatchItems
        this.mIsForEdit = isFromEdit

    }


    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means scan events reach this fragment
        // only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // This method will be called when a MessageEvent is posted (in the UI thread for Toast)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventCommunicare) {
        try {
            // The scanned code can match a row's position, pallet barcode or bin barcode. When
            // several rows match, only the first is used.
            var mProductList = mDispatchitemsPickList.filter { it.positions==event.productId || it.palletBarcode==event.productId || it.binBarcode==event.productId }
            if(mProductList.isEmpty()) {
                Toast.makeText(activity,"Barcode not Available", Toast.LENGTH_SHORT).show()
                return
            }
            var aList = mDispatchProductAdapter?.retrieveData()
            // The rows already picked must not add up to more than the request before another row
            // is considered.
            if(aList!!.sumOf { it.dispatchQty?.toDouble()?:0.0 }<=(aDeilverRequest?.getRequestQty()?:"0").toDouble()) {
                // The row's whole location quantity, added to the quantity already picked on other
                // rows, must fit within the request. For example, with a request of 10 and nothing
                // else picked, a locQty of 8 is accepted and a locQty of 12 is rejected. A
                // blank locQty counts as 0.
                var upToLimitQty =aList!!.filter { it !== mProductList[0] }.sumOf { it.dispatchQty?.toDouble()?:0.0 } + (if (mProductList[0].locQty.isNullOrEmpty()) 0.0 else mProductList[0].locQty!!.toDouble()) <= (aDeilverRequest?.getRequestQty()?:"0").toDouble()

                if(upToLimitQty) {
                    // On a row's first scan, the row is marked as position-scanned. If it was
                    // already in edit mode, the handler returns without filling a quantity;
                    // otherwise edit mode is turned on and filling continues. Later scans of the
                    // same row skip this block.
                    if (!(mProductList)[0].isPositionScanned) {
                        mProductList[0].setIsPositionScanned(true)
                        if ((mProductList)[0].isEdit) return else mProductList[0].setIsEdit(true)
                    }
                    // Clears focus from every row so that only the scanned row ends up focused.
                    mDispatchitemsPickList.filter { it.isFocused }.apply {
                        if (this.isNotEmpty()) {
                            this.forEach {
                                it.setIsFocused(false)
                            }
                        }
                    }
                    // The pick takes the row's whole location quantity rather than a partial
                    // amount.
                    mProductList[0].setDispatchQty(mProductList[0].getLocQty())
                    mProductList[0].setIsFocused(true)
                    mProductList[0].setIsChecked(true)
                    mDispatchProductAdapter?.notifyItemChanged(mDispatchitemsPickList.indexOf(mProductList[0]))
                    aRvGoodArrivalList!!.smoothScrollToPosition(mDispatchitemsPickList.indexOf(mProductList[0]))
                }else{
                    Toast.makeText(activity,"Can't dispatch more than delivery request", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(activity,"Can't dispatch more than delivery request", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Besides logging, any failure is shown to the user as an alert with the exception
            // text.
            mTKHelper.showAlert(requireActivity(), e.toString())
        }
    }

}
