/*
 * Shows a goods breakdown screen for Communicare goods arrivals and saves the breakdown rows to
 * the local database. In edit mode it reads the passed arrival header. A pending breakdown turns
 * that arrival's items into editable rows, while a completed one loads its saved rows read-only.
 * Otherwise the user picks a purchase order and the list fills with that order's pack items. On
 * save, every row is validated and the per-product totals must match the ordered quantity. The
 * user then picks print now or later, a header and its items are inserted, a one-time sync may
 * start, and the screen pops back. Setup runs in a fixed order from init, because later steps read
 * the database helper, page type and module that earlier steps set.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getCommunicareGoodsArrivelEditItemList
import com.pelronix.tkenterprise.helper.getCommunicareGoodsArrivelItemList
import com.pelronix.tkenterprise.helper.getCommunicareGoodsBreakDownCompletedItemList
import com.pelronix.tkenterprise.helper.getCommunicarePurchaseProductList
import com.pelronix.tkenterprise.helper.getPurchasePackItems
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.communicare.COMGoodsBreakDownAdapterNew
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * The fields below hold state shared between the setup steps, the save flow and the dialogs. Most
 * views and helpers are set once in findView and getBundle, then read by the later steps of init
 * and by click listeners.
 */
class COMGoodsBreakDownDetails : Fragment(), CommonValues {


    /**
     * Resolved on first read by casting the host activity, so reading it while the fragment is
     * detached throws instead of returning null.
     */
    val mActivity: Activity by lazy { activity as Activity}
    lateinit var mDBHelper : TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    private var mProgressDialog: TKProgressDialog? = null
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    var mRefreshListener: RefreshListener? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mEditGoodsBreakdownItems: ArrayList<GoodsBreakdownItem>
    lateinit var mView: View
    var aIvSubGridPlus: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridAdd: ImageView? = null
    var mContext: Context? = null
    var aRvGoodArrivalList: RecyclerView? = null
    var tvSubgridTitle: TextView? = null

    var aViewBg: View? = null
    var getData: Button? = null
    /**
     * Assigned only in edit mode from the "GoodsBreakDown" argument; add-mode code checks
     * isInitialized before reading it.
     */
    private lateinit var mPassGoodsArrivalHeader: GoodsArrivalHeader
    private lateinit var mEditGoodsBreakdownHeader: ArrayList<GoodsBreakdownHeader>
    private var mEdit_Bool = false
    /**
     * Passed as the mode key to every adapter call (addFields, retreiveData, loading-row calls),
     * so those calls all see the same screen type.
     */
    val viewType: String = "Goods Arrival"
    var mNestedScrollview: NestedScrollView? = null
    var aCOMBaseRecyclerAdapter: COMGoodsBreakDownAdapterNew? = null
    /**
     * Guards setPagination so that only one loading row is added until loadMoreItems clears the
     * flag five seconds later.
     */
    var isloading = false
    private var barCodecheckBox = false
    var aLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Starts as "Add" and becomes "edit" when the arguments contain an "edit" key; all checks
     * compare it to "edit" ignoring case.
     */
    var mPageType:String = "Add"
    private lateinit var mObjectModule: Module
    var aprintbarCodecheckBox: ImageView? = null
    /**
     * Holds the ID of the currently chosen purchase order, copied from the order field's layout
     * tag on preselect and on dialog OK.
     */
    var mPO_ID: String = ""
    /**
     * Goods-arrival items of the passed header, read only in edit mode and copied into mGBList
     * when the breakdown is pending.
     */
    private lateinit var mGAList: ArrayList<GoodsArrivalItems>
    val mTKHelper: TKHelper by lazy { TKHelper() }
    /**
     * Sent as the sync-type argument of the breakdown post call; nothing in this class assigns it
     * another value.
     */
    private var mSyncType = ""
    /**
     * Arrival header ID; insertIntoDB links each new breakdown header to it.
     */
    private var mGA_ID =""
    /**
     * Breakdown header ID, used to load the saved rows of a completed breakdown.
     */
    private var mGB_ID =""
    private var mbarCodeStatus = "0"
    var isManualSyncComplete = false
    /**
     * Set to false whenever a server call fails in postGoodsBreakDownData or getRefreshToken, just
     * before the exception is thrown.
     */
    private var isSyncSuccess = true
    /**
     * "GB completed" when the passed header already has a GB number, "GB Pending" when it has
     * none, and left empty in add mode; it picks the edit branch and the role check.
     */
    private var aViewStatus =""
    /**
     * Turns false once a completed breakdown is shown read-only.
     */
    private var mEditType = true
    /**
     * Rows given to the adapter in edit mode: either copies of arrival items (pending) or saved
     * breakdown items (completed).
     */
    private var mGBList = ArrayList<GoodsBreakdownItem>()
    /**
     * Status list values filled by getGoodBreakDwonOrderStatus; updateSOStatus uses only the first
     * entry.
     */
    private var mListValueList = ArrayList<ListValue>()
    /**
     * Status label that getGoodBreakDwonOrderStatus maps to a numeric status; pending edits set it
     * to "GB completed".
     */
    private var mStatus = ""




    /**
     * Inflates the layout, keeps it in mView for later findViewById calls, and runs init before
     * returning it, so all listeners are wired before the view is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        mView  = inflater.inflate(R.layout.fragment_com_goods_breakdown_detail, container, false)
        mContext = requireActivity()
        init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView has returned, so this.view is set and the toolbar lookup finds
        // the included toolbar to recolour.
        mContext?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
    }

    /**
     * Each step depends on the earlier ones: findView creates mDBHelper and mFragmentManager, and
     * getBundle sets mPageType and mObjectModule for the toolbar and list setup. Any exception is
     * printed and skips every remaining step.
     */
    fun init(aView: View){
        try{
            findView(aView)
            getBundle()
            initRecyclerView(aView,mPageType)
            setToolbar(aView)
            initClickListener(aView)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only the presence of the "edit" key matters, not its value. A "pass_Module" argument is
     * required whenever arguments exist, because the cast throws on a missing value and init then
     * stops.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            if (requireArguments().containsKey("edit")){
                mPageType = "edit"
                mEdit_Bool = true
                mPassGoodsArrivalHeader = requireArguments().getSerializable("GoodsBreakDown") as GoodsArrivalHeader
                 mGA_ID = mPassGoodsArrivalHeader.getGAHeaderID() ?: ""
                 mGB_ID = mPassGoodsArrivalHeader.getGBHeaderID() ?: ""
                // Example: a header whose GB number is "GB-12" gives "GB completed"; a null or
                // empty GB number gives "GB Pending".
                aViewStatus = if (!mPassGoodsArrivalHeader.getGBNumber().isNullOrEmpty()){
                    "GB completed"
                }else{
                    "GB Pending"
                }
            }
            mObjectModule = requireArguments().getSerializable("pass_Module") as Module
        }
    }

    /**
     * Fills the form and the list for the current mode, then wires the save button. It runs after
     * setToolbar, so any visibility change made here, such as hiding save for a completed
     * breakdown, wins over the toolbar setup.
     */
    private fun initClickListener(aView: View) {

         val pageTypeCheck  = "edit".equals(mPageType,true)
          if (pageTypeCheck){
              // The header ID must be non-null here; the !! throws otherwise and init's catch
              // skips the rest of the setup.
              mGAList  = mDBHelper.getCommunicareGoodsArrivelEditItemList(aGAHeaderID = mPassGoodsArrivalHeader.getGAHeaderID()!!, aType = "GoodArrivalEdit")
              if (aViewStatus == "GB Pending"){
                  // With no arrival items nothing is copied, and the date, numbers and supplier
                  // fields stay as the layout left them.
                  if (mGAList.size > 0){
                      // Each arrival item becomes one breakdown row carrying quantity, product,
                      // barcodes and IDs; pallet type, remaining and label quantities are left for
                      // the user to enter in the adapter.
                      mGAList.forEach { aval ->
                          val aobjectPoItems = GoodsBreakdownItem()
                          aobjectPoItems.setQty(aval.getQty())
                          aobjectPoItems.setProductsName(aval.getProductsName())
                          aobjectPoItems.setProductBarcode(aval.getProductBarcode())
                          aobjectPoItems.setProductCode(aval.getProductCode())
                          aobjectPoItems.setGAHeaderID(aval.getGAHeaderID())
                          aobjectPoItems.setGAItemID(aval.getGAItemID())
                          aobjectPoItems.setPalletBarcode(aval.getPalletBarcode())
                          aobjectPoItems.setPOHeaderID(aval.getPOHeaderID())

                          mGBList?.add(aobjectPoItems)
                      }
                      // Defaults the breakdown date to today, converted from "yyyy-MM-dd HH:mm:ss"
                      // to "dd/MM/yyyy". A stored GB date replaces it a few lines below.
                      mView.findViewById<TextView>(R.id.GB_date_edt).setText(mTKHelper.convertDateTime(mTKHelper.getCurrentDate(),"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy"))
                      // Set before getGoodBreakDwonOrderStatus so the lookup maps "GB completed"
                      // to status 6.
                      mStatus = "GB completed"
                      // Shows the PO number when there is one; otherwise it clears the gb_number
                      // field, which is a different view.
                      if (mPassGoodsArrivalHeader.getPO_Number()!= ""){
                          mView.findViewById<TextView>(R.id.gbDrNumber).setText(mPassGoodsArrivalHeader.getPO_Number())
                      }else{
                          mView.findViewById<TextInputEditText>(R.id.gb_number).setText("")
                      }
                      if (mPassGoodsArrivalHeader.getBatchNumber() != "") {
                          mView.findViewById<TextView>(R.id.batch_number).setText(mPassGoodsArrivalHeader.getBatchNumber())
                      }else {
                          mView.findViewById<TextView>(R.id.batch_number).setText("")
                      }
                      if (mPassGoodsArrivalHeader.getGBDate() != "")  {
                          // The stored GB date is shown in dd/MM/yyyy; a null date leaves the
                          // field with a null text.
                          mView.findViewById<TextView>(R.id.GB_date_edt).setText(mPassGoodsArrivalHeader.getGBDate()?.let { mTKHelper.convertDateTime(it,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy") })
                      }
                      // The supplier ID is resolved to a business name through the database; a
                      // null supplier leaves the field empty.
                      val aSupplierNames = mPassGoodsArrivalHeader.getSupplier()?.let { mDBHelper.getBusinessName("Business", it) }
                      mView.findViewById<TextInputEditText>(R.id.supplier_names).setText(aSupplierNames)
                      getGoodBreakDwonOrderStatus()
                  }
              }else if (aViewStatus == "GB completed"){
                  // A completed breakdown loads its saved rows by breakdown header ID, and
                  // viewFieldType then disables the date and hides save so nothing can be changed.
                  mGBList = mDBHelper.getCommunicareGoodsBreakDownCompletedItemList(aGBHeaderID = mGB_ID, aType = "GoodBreakDownListEdit")
                  mStatus = ""
                  viewFieldType(aView,false)
                  mEditType = false
                  if (mPassGoodsArrivalHeader.getPO_Number()!= ""){
                      mView.findViewById<TextView>(R.id.gbDrNumber).setText(mPassGoodsArrivalHeader.getPO_Number())
                  }else{
                      mView.findViewById<TextInputEditText>(R.id.gb_number).setText("")
                  }
                  if (mPassGoodsArrivalHeader.getBatchNumber() != "") {
                      mView.findViewById<TextView>(R.id.batch_number).setText(mPassGoodsArrivalHeader.getBatchNumber())
                  }else{
                      mView.findViewById<TextView>(R.id.batch_number).setText("")
                  }
                  if (mPassGoodsArrivalHeader.getGBDate() != "") {
                      mView.findViewById<TextView>(R.id.GB_date_edt).setText(mPassGoodsArrivalHeader.getGBDate()?.let { mTKHelper.convertDateTime(it,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy") })
                  }

                  val aSupplierNames = mPassGoodsArrivalHeader.getSupplier()?.let { mDBHelper.getBusinessName("Business", it) }
                  mView.findViewById<TextInputEditText>(R.id.supplier_names).setText(aSupplierNames)
              }
              // Both edit states share one adapter built from mGBList. The trailing true and
              // aViewStatus let the adapter tell pending rows from completed ones.
              aCOMBaseRecyclerAdapter = COMGoodsBreakDownAdapterNew(
                  mActivity,
                  viewType,
                  ArrayList(), ArrayList(), ArrayList(),mGBList, ArrayList(), ArrayList(),true,aViewStatus
              )
              aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
          }else{
              // Add mode lets the user change order and batch number, and hides the GA number
              // label that only edit mode uses.
              aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).isEnabled = true
              aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).isEnabled = true
              aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility = View.GONE
              if (::mPassGoodsArrivalHeader.isInitialized && mPassGoodsArrivalHeader.getBatchNumber() != "") {
                  aView.findViewById<TextView>(R.id.batch_number).setText(mPassGoodsArrivalHeader.getBatchNumber())
              }else{
                  aView.findViewById<TextView>(R.id.batch_number).setText("")
              }
              // Calls the adapter's retreiveData and discards the result; it throws if the adapter
              // is null.
              getData?.setOnClickListener {
                  aCOMBaseRecyclerAdapter?.retreiveData(viewType)!!
              }
              val aOrderNoEDT = aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT)
              // Turns the order text field into a tap-only picker that opens customSingleDialog.
              setSpinner(aOrderNoEDT)
              // Only purchase orders with at least one pack item are offered. Example: three
              // orders where one has no pack items for "GoodArrival" leave two entries in
              // aOrderList.
              val aPOList = mDBHelper.getPurchaseProductList("PurchaseOrder",ArrayList(),ArrayList())
              val aOrderList = ArrayList<ListValue>()
              aPOList.forEach { aval ->
                  if (getPurchasePackItems(mPageType,aval.getListValueID() ?: "").size  > 0){
                      aOrderList.add(aval)
                  }
              }
              // Preselects the first order. Its ID is stored in the layout tag, which
              // customSingleDialog later reads to pre-check it, and the adapter is reloaded with
              // that order's pack items.
              if (aOrderList.size > 0){
                  aView.findViewById<TextView>(R.id.gbDrNumber).setText(aOrderList[0].getTextField())
                  aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag = aOrderList[0].getListValueID()
                  mPO_ID = aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag as String
                  aCOMBaseRecyclerAdapter?.clear()
                  aCOMBaseRecyclerAdapter?.addFields(getPurchasePackItems(mPageType,aOrderList[0].getListValueID() ?: ""),viewType)
              }
              aOrderNoEDT.setOnClickListener {
                  val aSpinnerLAY = aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout)
                  customSingleDialog(aOrderNoEDT,aSpinnerLAY,aOrderList,"PO Number")
              }
          }

        // Save flow: an empty list shows a toast, a missing date shows an alert, then rows are
        // validated one by one before the print dialog appears.
        aView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            // The cast requires retreiveData to return an ArrayList of GoodsBreakdownItem; a null
            // adapter also makes the cast throw.
            val aArrivalList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<GoodsBreakdownItem>
            if (aArrivalList.isEmpty()){
                Toast.makeText(mActivity,"no change in the list",Toast.LENGTH_LONG).show()
            }else{


                // The date field is the only required header field, because insertIntoDB parses it
                // as dd/MM/yyyy.
                if (aView.findViewById<TextView>(R.id.GB_date_edt).text.toString().length==0){
                    TKHelper().showAlert(mActivity, "Please Select Goods Breakdown Date")
                }else {
                    // Checks run in order: pallet type, entered quantity, remaining quantity,
                    // label quantity, then the per-product total. The first failure shows one
                    // alert and stops the loop. saveButtonAction is reached only when the last
                    // index passes, so it opens at most once per tap. Example: with three rows and
                    // row two lacking a pallet type, the alert names row two's product and nothing
                    // is saved.
                    for (i in aArrivalList.indices){
                        val aPalletID = aArrivalList[i].getPalletTypeID()
                        val aLabelQty = aArrivalList[i].getLabelQty()
                        val aRemaingQty = aArrivalList[i].getRemainingQty()
                        val aEnterQty = aArrivalList[i].getUserEnteredProductQty()

                        if (aPalletID.equals("",true) || aPalletID == null){
                            TKHelper().showAlert(mActivity, "Please Select "+aArrivalList[i].getProductsName()+" Pallet Type")
                            break
                        }else if (aEnterQty == null || aEnterQty == 0){
                            TKHelper().showAlert(mActivity, "Please Enter "+aArrivalList[i].getProductsName()+" Product Quantity")
                            break
                        }else if (aRemaingQty.equals("") || aRemaingQty == null){
                            TKHelper().showAlert(mActivity, "Please Enter "+aArrivalList[i].getProductsName()+" Remaining Quantity")
                            break
                        }else if (aLabelQty.equals("0") || aLabelQty.equals("") || aLabelQty == null){
                            TKHelper().showAlert(mActivity, "Please Enter "+aArrivalList[i].getProductsName()+" Label Quantity")
                            break
                        }else{
                            // Sums the entered quantities of every row with the same product name.
                            // Example: ordered 10 split into rows of 6 and 4 gives 10 and passes;
                            // rows of 6 and 3 give 9 and raise the alert. Rows of one product
                            // repeat this check once per row.
                            val aEnteredTotal = aArrivalList.filter { it.getProductsName()!! == aArrivalList[i].getProductsName() }.sumBy { it.getUserEnteredProductQty() ?: 0 }
                            // every row of a product carries the same ordered quantity; the last one is compared
                            var aProductQty = 0
                            // getQty must hold a whole-number string, because it is converted with
                            // toInt.
                            aArrivalList.filter { it.getProductsName()!! == aArrivalList[i].getProductsName() }.forEach { aProductQty = it.getQty()!!.toInt() }
                            if (aEnteredTotal != aProductQty){
                                TKHelper().showAlert(mActivity, "BreakDown Not Completed In This "+aArrivalList[i].getProductsName()+" Product")
                                break
                            }else if (i == aArrivalList.size - 1){
                                saveButtonAction(mActivity,aArrivalList)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the mEditType field, so this only switches the date field and save
     * icon and leaves the field unchanged.
     */
    private fun viewFieldType(
        aView: View,
        mEditType: Boolean,
    ) {
        if (mEditType){
            aView.findViewById<TextView>(R.id.GB_date_edt).isEnabled = true
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
        }else{
            aView.findViewById<TextView>(R.id.GB_date_edt).isEnabled = false
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        }

    }

    /**
     * Without focus, soft keyboard or cursor, taps reach only the click listener, so the field is
     * filled only from the lookup dialog.
     */
    private fun setSpinner(aOrderNoEDT: TextInputEditText) {
        aOrderNoEDT.setFocusable(false);
        aOrderNoEDT.setShowSoftInputOnFocus(false);
        aOrderNoEDT.setCursorVisible(false);
    }


    /**
     * With one entry on the back stack the screen is a root page that shows the drawer icon and
     * search; otherwise it shows back and save. Later steps override save visibility in order:
     * edit mode forces it visible, then the pending role check may hide it again.
     */
    private fun setToolbar(aView: View) {
        try {
            if(mFragmentManager.getMBackStackCount() == 1){
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName()
            }else{
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName()
            }

            if ("edit".equals(mPageType,true)){
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            }
            //To check role
             if (aViewStatus == "GB Pending"){
                 // A user whose type equals this fixed ID always gets save on a pending breakdown.
                 // Any other user needs setStaticFormRole to return true for this module's ID with
                 // "1".
                 if ("11100000-0000-0000-0000-111000000002".equals(mTKHelper.getCurrentUserType(), ignoreCase = true)) {
                     aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                 } else {
                     if (
                         TKSecurityRole(requireActivity()).setStaticFormRole(
                             mObjectModule.getModuleID() ?: "",
                             "1"
                         )
                     ) {
                         aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                     } else {
                         aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                     }
                 }
             }
            // Hides the keyboard before popping so it does not stay open over the previous screen.
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }
            // Updates the notification badge on the toolbar through the shared helper.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, aView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run first in init: it creates the database helper and fragment manager that all later
     * steps use. A missing host activity makes activity!! throw, and the catch prints it.
     */
    private fun findView(aView: View) {
        try {
            mDBHelper = TKDbHelper(activity!!)
            mFragmentManager = TKFragmentManager(activity!!)
            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById(R.id.ViewBg)
            getData = aView.findViewById(R.id.getData)
            aprintbarCodecheckBox = aView.findViewById(R.id.printbarCodecheckBox)
            mNestedScrollview = aView.findViewById(R.id.nestedScrollview)
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
            mProgressDialog = TKProgressDialog(mActivity)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

        /**
         * The plus icon starts hidden, so the list shows as expanded. The expand listener is
         * attached only when the minus, plus, add and background views are all found; aPageType is
         * not read.
         */
        private fun initRecyclerView(aView: View, aPageType: String) {
            aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.products)
            aLinearLayoutManager = LinearLayoutManager(mActivity)
            aRvGoodArrivalList?.setLayoutManager(aLinearLayoutManager)
            aIvSubGridMinus?.let {
                aIvSubGridPlus?.let { it1 ->
                    aIvSubGridAdd?.let { it2 ->
                        aViewBg?.let { it3 ->
                            addExpandListener(
                                it1,
                                it,
                                aRvGoodArrivalList,
                                it2,
                                it3
                            )
                        }
                    }
                }
            }
        }

        /**
         * Plus shows the list and its background and swaps to minus; minus hides them and swaps
         * back, so exactly one of the two icons is visible after a tap.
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

        /**
         * Fires when the visible child count plus the first visible position reaches the item
         * count. Example: 5 children, first visible 15 and 20 items give 20 ≥ 20, so a loading row
         * is added. isloading blocks repeats until loadMoreItems resets it.
         */
        private fun setPagination() {
            try {
                mNestedScrollview?.setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener { w, h, x, y, z ->
                        val totalItemCount = aLinearLayoutManager?.getChildCount()
                        val totalItemNumber = aLinearLayoutManager?.getItemCount()
                        val isLastItemReached = aLinearLayoutManager?.findFirstVisibleItemPosition()
                        if (totalItemCount != null && totalItemNumber != null && isLastItemReached != null
                            && totalItemCount + isLastItemReached >= totalItemNumber && !isloading){
                            isloading = true
                            aCOMBaseRecyclerAdapter?.addLoadingView(viewType)
                            loadMoreItems()
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fetches no items; after five seconds on the current thread's looper it only clears
         * isloading and removes the loading row.
         */
        private fun loadMoreItems() {
            try {
                Handler().postDelayed({

                    isloading = false
                    aCOMBaseRecyclerAdapter?.removeLoadingView(viewType)
                }, 5000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Balance per PO product is the ordered quantity minus what earlier arrivals recorded for
         * that PO item. Products with a zero or blank balance are dropped, and the adapter is
         * reloaded with the rest. Any exception returns an empty list.
         */
        private fun getProductDetail(aProductID: String) : ArrayList<PurchaseProductList>{
            try {
                var aPO_No = aProductID
                val aProductsList = mDBHelper.getCommunicareGoodsArrivelItemList(aPOHeaderID = aPO_No)
                //Single poHeader Product list
                var aPurchaseProductList = mDBHelper.getCommunicarePurchaseProductList(aPOHeaderID = aPO_No)

                //To get balance for spinner based PurchaseOrderProductList
                if (aProductsList.size > 0) {
                    // Arrival items are matched to a PO product by PO item ID, ignoring case.
                    aPurchaseProductList.forEach { poProducts ->
                        run {
                            var aproductList = aProductsList.filter { x ->
                                x.getPOItemID().equals(poProducts.getPurchaseProductsID(), ignoreCase = true)
                            }

                            if (aproductList.isNotEmpty()){
                                var totalProductQty = 0.0
                                aproductList.forEach { gpProducts ->
                                    val headerQty =
                                        gpProducts.getL_ArrivedQty()?.get()?.toDouble() ?: gpProducts.getL_DamagedQty()?.get()
                                            ?.toDouble()
                                            ?: 0.0
                                    totalProductQty += headerQty

                                }
                                val calculatedQty =
                                    mTKHelper.doubleConverTOString(((poProducts.getQty()?.toDouble() ?: 0.0) - totalProductQty).toString())
                                poProducts.getBalance()?.set(calculatedQty)
                            }else{
                                // A product with no matching arrivals keeps its full ordered
                                // quantity as its balance.
                                val calculatedQty = poProducts.getQty()
                                poProducts.getBalance()?.set( calculatedQty)
                            }
                        }
                    }
                } else {
                    // With no arrivals for the order at all, every product's balance is its
                    // ordered quantity.
                    aPurchaseProductList.forEach { poProducts ->
                        run {
                            poProducts.getBalance()?.set(poProducts.getQty())
                        }
                    }
                }
                val aFinalPurchaseProductList = ArrayList<PurchaseProductList>()
                aPurchaseProductList.forEach { aPOProduct ->
                    val balance = aPOProduct.getBalance()?.get()!!
                    // The balance is compared as text, so only the exact string "0" or a blank
                    // value removes a product.
                    if (balance != "0" && balance.isNotBlank()) {
                        aFinalPurchaseProductList.add(aPOProduct)
                    }
                }

                // Keeps the starting balance in old balance before the adapter edits the live one.
                aFinalPurchaseProductList.forEach { aProducts ->  aProducts.setOldBalance(aProducts.getBalance()?.get() ?: "")}
                aCOMBaseRecyclerAdapter?.clear()
                aCOMBaseRecyclerAdapter?.addFields(aFinalPurchaseProductList,viewType)
                return aFinalPurchaseProductList
            }catch (e:Exception){
                e.printStackTrace()
            }
            return ArrayList()
        }

        /**
         * Builds a searchable single-choice lookup over the given list values and writes the
         * choice back to the field and the layout tag. The tag is either one ID string, which
         * pre-checks one entry, or a list of ListValue objects, which pre-checks every entry whose
         * ID is in that list.
         */
        private fun customSingleDialog(
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAYTag: TextInputLayout,
            aListID: ArrayList<ListValue>,
            aTitleName: String
        ) {
            //filter the empty name from the adapter
            var aItemNotNullList = ArrayList<ListValue>()
            // Entries without display text are dropped, so they neither show nor get pre-checked.
            aListID.forEach { aListValue ->
                aListValue.apply {
                    val filedName = getTextField()
                    if (!filedName.isNullOrEmpty())
                        aItemNotNullList?.add(aListValue)
                }
            }
            if (aSpinnerLAYTag.tag != null) {
                var aSpinnerLAYIDList = ArrayList<ListValue>()
                val aIDs = aSpinnerLAYTag.tag

                var aIDsSTR = ""
                when (aIDs) {
                    is String -> {
                        aIDsSTR = aIDs
                    }
                    is ArrayList<*> -> {
                        aSpinnerLAYIDList = aIDs as ArrayList<ListValue>
                    }
                }
                if (aIDsSTR.isNotBlank()) {
                    aItemNotNullList.forEach { aList ->
                        if (aList.getListValueID() == aIDsSTR) {
                            // setCheck changes the shared ListValue object, so the mark is kept in
                            // the caller's list after the dialog closes.
                            aList.setCheck(true)
                        }
                    }
                } else {
                    aItemNotNullList.forEach { aList ->
                        val aPickerList = aSpinnerLAYIDList.filter { x -> x.getListValueID() == aList.getListValueID() }
                        if (aPickerList.isNotEmpty()) {
                            aList.setCheck(true)
                        }
                    }
                }
            }

            val aCustomLookUpDialog = Dialog(activity!!)
            aCustomLookUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so only OK or Cancel closes it.
            aCustomLookUpDialog.setCancelable(false)
            aCustomLookUpDialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC = aCustomLookUpDialog.findViewById<RecyclerView>(R.id.list_item)
            val aOkTXT = aCustomLookUpDialog.findViewById<TextView>(R.id.ok_TXT)
            val aLableTXT = aCustomLookUpDialog.findViewById<TextView>(R.id.lable_txt)
            val aCancleTXT = aCustomLookUpDialog.findViewById<TextView>(R.id.cancel_TXT)
            val aNodataTXT = aCustomLookUpDialog.findViewById<TextView>(R.id.no_list_data_found)
            val aItemSearchEDT = aCustomLookUpDialog.findViewById<EditText>(R.id.item_search_EDT)
            // Re-filters on every edit, always searching the full non-empty list and not the last
            // filtered result.
            aItemSearchEDT.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    filter(p0.toString(), aItemNotNullList, aNodataTXT, aItemRC, aTitleName)
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })

            aLableTXT.text = getString(R.string.lookup_title) + " " + aTitleName
            // With nothing to show, the empty message is built from the title in lower case, such
            // as "No po number found".
            if (aItemNotNullList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNodataTXT.visibility = View.GONE
            } else {
                aNodataTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                val aTitleNameLowCase = aTitleName.lowercase(Locale.getDefault())
                aNodataTXT.text = "No $aTitleNameLowCase found"
            }

            //start set data in adapter
            mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            aItemRC.setLayoutManager(mLayoutManager)
            mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aItemNotNullList)
            aItemRC.setAdapter(mSingleSelectionAdapter)
            aCustomLookUpDialog.show()

            // OK copies the chosen name and ID into the field and tag, updates mPO_ID, and reloads
            // the adapter with that order's pack items; the selection adapter supplies the chosen
            // values.
            aOkTXT.setOnClickListener {
                TKHelper().hideKeyboard(activity!!)
                aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
                aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
                mPO_ID = aSpinnerLAYTag.tag as  String
                aCOMBaseRecyclerAdapter?.clear()
                aCOMBaseRecyclerAdapter?.addFields(getPurchasePackItems(mPageType,mSingleSelectionAdapter.getDataID() ?: ""),viewType)
                aCustomLookUpDialog.dismiss()
            }

            aCancleTXT.setOnClickListener {
                aCustomLookUpDialog.dismiss()
            }
        }

        /**
         * Matches case-insensitively on either the display text or the surname, and both must be
         * non-null because of the !!. An empty search matches every item, since every string
         * contains "". Example: "ab" matches a text of "Tab-01".
         */
        private fun filter(
            aSearchSTR: String,
            aItem: ArrayList<ListValue>,
            aNoRecordTXT: TextView,
            aItemRC: RecyclerView,
            aFiledName: String
        ) {
            val filteredList = ArrayList<ListValue>()
            for (item in aItem) {
                if (item.getTextField()!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) || item.getSurName()!!.lowercase(Locale.getDefault())
                        .contains(aSearchSTR.lowercase(Locale.getDefault()))
                ) {
                    filteredList.add(item)
                }
            }

            if (filteredList.size > 0) {
                aNoRecordTXT.visibility = View.GONE
                aItemRC.visibility = View.VISIBLE
                mSingleSelectionAdapter.filterList(filteredList)
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                val aTitleNameLowCase = aFiledName.lowercase(Locale.getDefault())
                aNoRecordTXT.text = "No $aTitleNameLowCase found for \"$aSearchSTR\""
                aItemRC.visibility = View.GONE
            }
        }

    /**
     * Edit mode reads pack items with the "GoodArrivalEdit" type and any other mode with
     * "GoodArrival"; a failure returns an empty list.
     */
    fun getPurchasePackItems(mPageType: String, aPOHeaderID: String) : ArrayList<PurchasePackItems> {
        try {
            return if ("edit".equals(mPageType,true)){
                mDBHelper.getPurchasePackItems(aPOHeaderID = aPOHeaderID, aType = "GoodArrivalEdit")
            }else{
                mDBHelper.getPurchasePackItems(aPOHeaderID = aPOHeaderID, aType = "GoodArrival")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Writes one new breakdown header and one item per validated row. Items are written only if
     * the header insert returns a value of 0 or more, and the screen pops back only after the item
     * insert does too. Any exception is printed and leaves the screen open.
     */
    private fun insertIntoDB(atype: Boolean, aGoodsArrivalList: List<GoodsBreakdownItem>) {
        try {
            // Despite the name, this new uppercase unique ID becomes the breakdown header ID and
            // each item's parent ID.
            val aGAHeaderID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
            val aISO_CreatedOn = TKHelper().getUTCTime()
            val aCreatedBY: String = TKHelper().getCurrentUser()

            //Goods breakdown date
            var dateinput = mView.findViewById<TextView>(R.id.GB_date_edt).text.toString()

            // Converts the on-screen date back to storage form. Example: "05/03/2024" becomes
            // "2024-03-05".
            val aDate = TKHelper().convertDateTime(dateinput, "dd/MM/yyyy", "yyyy-MM-dd")

            val aListHeader = ArrayList<GoodsBreakdownHeader>()
            val aHeader = GoodsBreakdownHeader()
            aHeader.setGBHeaderID(aGAHeaderID)
            aHeader.setGAHeaderID(mGA_ID)
            aHeader.setGBDate(aDate)
            aHeader.setGBNumber("")
            // Print now stores PrintBarcode "1" and print later stores "0".
            if (atype){
                aHeader.setPrintBarcode("1")
            }else{
                aHeader.setPrintBarcode("0")
            }
            aHeader.setIsActive("1")
            aHeader.setIsSynced("1")
            aHeader.setCreatedOn(aISO_CreatedOn)
            aHeader.setCreatedBy(aCreatedBY)
            aHeader.setModifiedOn(aISO_CreatedOn)
            aHeader.setModifiedBy(aCreatedBY)
            aHeader.setIsDeleted("0")
            aHeader.setDeletedOn("")
            aHeader.setDeletedBy("")
            // The header is marked local and active with an empty GB number.
            aHeader.setIsLocal("1")
            aListHeader.add(aHeader)
            val aHeaderDetails = mDBHelper.insertGoodsBreakdownHeader(aListHeader)

            if (aHeaderDetails >= 0) {
                if (aGoodsArrivalList.isNotEmpty()) {

                    val aGBItemList = ArrayList<GoodsBreakdownItem>()
                    run {
                        // Each row gets its own new item ID and timestamps. The user's entered
                        // quantity is stored as ProductQty, and the remaining and label quantities
                        // are stored as strings.
                        aGoodsArrivalList.forEach { aval ->
                            val gbItemID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                            val aISO_CreatedOn = TKHelper().getUTCTime()
                            val aCreatedBY: String = TKHelper().getCurrentUser()
                            val aGBItem = GoodsBreakdownItem()
                            aGBItem.setGBItemID(gbItemID)
                            aGBItem.setGBHeaderID(aGAHeaderID)
                            aGBItem.setGBItemNumber(aval.getGBItemNumber())
                            aGBItem.setGAHeaderID(aval.getGAHeaderID())
                            aGBItem.setGAItemID(aval.getGAItemID())
                            aGBItem.setPalletTypeID(aval.getPalletTypeID())
                            aGBItem.setPalletBarcode(aval.getPalletBarcode())
                            aGBItem.setProductQty(aval.getUserEnteredProductQty().toString())
                            aGBItem.setRemainingQty(aval.getRemainingQty().toString())
                            aGBItem.setLabelQty(aval.getLabelQty().toString())
                            aGBItem.setIsActive("1")
                            aGBItem.setCreatedOn(aISO_CreatedOn)
                            aGBItem.setCreatedBy(aCreatedBY)
                            aGBItem.setModifiedBy(aCreatedBY)
                            aGBItem.setModifiedOn(aISO_CreatedOn)
                            aGBItem.setIsDeleted("0")
                            aGBItem.setDeletedOn("")
                            aGBItem.setDeletedBy("")
                            aGBItem.setIsLocal("1")
                            aGBItemList.add(aGBItem)
                        }
                        //Insert Item List to database
                        val aDetails = mDBHelper.insertGoodsBreakdownItem(aGBItemList)
                        if (aDetails >= 0) {
                            val cd = NetworkManager()

                            // Online, a one-time sync starts only when the stored sync type is
                            // empty, with "A" as the default when unset. It is set to "FS" first,
                            // so a second save does not start another sync. Offline only shows an
                            // alert, and the screen pops back either way.
                            if (cd.isInternetOn(mContext!!)) {
                                if (TKPrefs.getString("COMMON_SYNC_TYPE", "A") == "") {
                                    TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                                    (mContext as TKMainActivity).showForeProgressBar()
                                    (mContext as TKMainActivity).startOneTimeSync("A", false)
                                }
                            } else {
                                val msg = "Please check your internet connection"
                                TKHelper().showAlert(mContext!!, msg)
                            }
                            mFragmentManager.onBackPress()
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Writes the first looked-up status value into the OrderStatus column of the purchase order
     * named by the first row's PO header ID. Nothing is written unless both the status list and
     * the rows are non-empty.
     */
    private fun updateSOStatus(aGoodsHeader: List<GoodsBreakdownItem>) {
        try{
            if (mListValueList.isNotEmpty() && aGoodsHeader.isNotEmpty()){
                val aPurchaseID = aGoodsHeader[0].getPOHeaderID() ?: ""
                val aOrderStatus = mListValueList[0].getListValueID() ?: ""
                mDBHelper.updateDeliveryStatus("PurchaseOrder","PurchaseOrderID",aPurchaseID,"OrderStatus",aOrderStatus,1)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Maps mStatus to a status number and loads the matching status values into mListValueList.
     * Example: "GB completed" gives 6, "GB Partially Completed" gives 7, and any unknown label
     * gives 1. Status values load only when the supplier PO status ID is non-empty.
     */
    private fun getGoodBreakDwonOrderStatus() {
        try {
            val  aArrivedStatus = when (mStatus) {
                "Package Assigned" -> {
                    2
                }
                "Partially Arrived" -> {
                    3
                }
                "Arrived" -> {
                    4
                }
                "Completed" -> {
                    5
                }
                "GB Partially Completed" -> {
                    7
                }
                "GB completed" -> {
                    6
                }
                else -> {
                    1
                }
            }

            var aStatus = mDBHelper.getSupplierPurchaseOrderStatusId()
            if (aStatus.isNotEmpty()){
                mListValueList = (mDBHelper.getSupplierSalesOrderStatusValue(aStatus,aArrivedStatus))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Asks whether to print labels now or later. Both buttons close the dialog before insertIntoDB
     * runs, and only "now" shows the printer toast. Buttons and border use the stored colour, with
     * "#328AC9" when none is stored.
     */
    fun saveButtonAction(mContext: Context, aList: ArrayList<GoodsBreakdownItem>) {
        val mDialog = Dialog(mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.custom_dialog_twobutton)
        val yesBtn = mDialog.findViewById<TextView>(R.id.txt_diaYesBtn)
        val noBtn = mDialog.findViewById<TextView>(R.id.txt_diaNoBtn)
        val diaTxt = mDialog.findViewById<TextView>(R.id.txt_diaTxt)
        val aLay = mDialog.findViewById<ConstraintLayout>(R.id.lay_dialog)


        diaTxt.text = mContext.getString(R.string.dia_msg)
        yesBtn.text = mContext.getString(R.string.label_print_now)
        noBtn.text = mContext.getString(R.string.label_print_later)

        yesBtn.setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
        noBtn.setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
        // The cast requires the dialog layout's background to be a shape drawable.
        val shape = aLay.background as GradientDrawable
        shape.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
        mDialog.findViewById<View>(R.id.txt_diaYesBtn).setOnClickListener {
            mDialog.dismiss()
            insertIntoDB(true, aList)
            Toast.makeText(mContext, "Labels Sent to Printer", Toast.LENGTH_SHORT).show()
        }
        mDialog.findViewById<View>(R.id.txt_diaNoBtn).setOnClickListener {
            mDialog.dismiss()
            insertIntoDB(false, aList)
        }
        mDialog.show()
    }

    /**
     * Posts the updated breakdown headers and their items as one JSON body. The call uses a
     * blocking execute, so it must run off the main thread, since Android forbids network access
     * there. It returns at once when there are no updated headers.
     */
    @Throws(IOException::class, JSONException::class)
    private fun postGoodsBreakDownData (printNow: Boolean, aHeaderID: String) {

        val aGoodsBreakDownHeaderList: ArrayList<GoodsBreakdownHeader> = mDBHelper.getUpdatedGoodsBreakDownHeaders(aHeaderID)

        if (aGoodsBreakDownHeaderList.isEmpty()) {
            return
        }
        val aGoodsBreakDownItemList: List<GoodsBreakdownItem> = mDBHelper.getUpdatedGoodsBreakDownItems(aHeaderID)
        val aGoodsBreakDownItemMap: MutableMap<String?, MutableList<GoodsBreakdownItem>> = LinkedHashMap()
        for (goodsBreakDownItem in aGoodsBreakDownItemList) {
            // Groups items by breakdown header ID in insertion order, reusing each list once it
            // exists. Example: items for H1, H2, H1 give H1 → [1st, 3rd] and H2 → [2nd].
            var goodsItemList = aGoodsBreakDownItemMap[goodsBreakDownItem.getGBHeaderID()]
            if (goodsItemList == null) {
                goodsItemList = ArrayList()
            }
            goodsItemList.add(goodsBreakDownItem)
            aGoodsBreakDownItemMap[goodsBreakDownItem.getGBHeaderID()] = goodsItemList
        }

        val body: RequestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            createGoodsBreakDownJsonData(aGoodsBreakDownHeaderList, aGoodsBreakDownItemMap, printNow)
        )

        val serverResponse: Response<TKPostDataResponse>? =
            TKApiClient.getService().postGoodsBreakDownDataToServer(
                TKHelper().getCurrentUser(),
                mSyncType,
                printNow,
                body,
                TKHelper.addAuthHeader(mActivity)
            ).execute()

        if (serverResponse == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $serverResponse")
        }

        // A successful HTTP reply still fails unless the body's status code is 200. A failed
        // reply's error body must parse as JSON, or JSONException is thrown before the alert shows
        // the raw text.
        if (serverResponse.isSuccessful) {
            val aResponse = serverResponse.body()!!
            if (aResponse.getStatusCode() != 200) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $serverResponse")
            } else {
                showBackAlert("Saved successfully ")
                Log.d("Server Responce: ", "postWareHouseData() success")
            }
        } else {
            val aErrorResponse = serverResponse.errorBody()!!.string()
            JSONObject(aErrorResponse)
            showBackAlert(aErrorResponse)
        }

    }



    /**
     * Produces {"GoodsBreakdownHeader":[header, …]}, where each header carries a
     * "GoodsBreakdownItems" array only when it has items. An empty header list yields "{}".
     * printNow is not written into the JSON; the caller sends it with the request.
     */
    @Throws(JSONException::class)
    private fun createGoodsBreakDownJsonData(
        goodsBreakdownHeaderList: ArrayList<GoodsBreakdownHeader>,
        goodsBreakdownItemMap: Map<String?, MutableList<GoodsBreakdownItem>>,
        printNow: Boolean
    ): String {

        val dataJObj = JSONObject()

        val aObjectMapper = Gson()
        if (goodsBreakdownHeaderList.isNotEmpty()) {
            val headerArray = JSONArray()

            for (goodsBreakdownItem in goodsBreakdownHeaderList) {
                val headerJObj = JSONObject()
                headerJObj.put("GBHeaderID", goodsBreakdownItem.getGBHeaderID())
                headerJObj.put("GAHeaderID", goodsBreakdownItem.getGAHeaderID())
                headerJObj.put("GBDate", goodsBreakdownItem.getGBDate())
                headerJObj.put("GBNumber", goodsBreakdownItem.getGBNumber())
                headerJObj.put("IsActive", goodsBreakdownItem.getIsActive())
                headerJObj.put("IsSynced", goodsBreakdownItem.getIsSynced())
                headerJObj.put("PrintBarcode", goodsBreakdownItem.getPrintBarcode())
                headerJObj.put("CreatedOn", goodsBreakdownItem.getCreatedOn())
                headerJObj.put("CreatedBy", goodsBreakdownItem.getCreatedBy())
                headerJObj.put("ModifiedOn", goodsBreakdownItem.getModifiedOn())
                headerJObj.put("ModifiedBy", goodsBreakdownItem.getModifiedBy())
                headerJObj.put("IsDeleted", goodsBreakdownItem.getIsDeleted())
                headerJObj.put("DeletedOn", goodsBreakdownItem.getDeletedOn())
                headerJObj.put("DeletedBy", goodsBreakdownItem.getDeletedBy())

                // Headers with no entry in the map get an empty list, so they are sent without an
                // items key.
                val aItemList = goodsBreakdownItemMap[goodsBreakdownItem.getGBHeaderID()] ?: ArrayList()
                if (aItemList.isNotEmpty()) {
                    val productList: JSONArray = JSONArray()
                    for (aDO in aItemList) {
                        val aProductsObject = JSONObject()
                        aProductsObject.put("GBItemID", aDO.getGBItemID())
                        aProductsObject.put("GBHeaderID", aDO.getGBHeaderID())
                        aProductsObject.put("GAHeaderID", aDO.getGAHeaderID())
                        aProductsObject.put("GAItemID",aDO.getGAItemID())
                        aProductsObject.put("GBItemNumber", aDO.getGBItemNumber())
                        aProductsObject.put("PalletTypeID", aDO.getPalletTypeID())
                        aProductsObject.put("PalletBarcode", aDO.getPalletBarcode())
                        aProductsObject.put("ProductQty", aDO.getProductQty())
                        aProductsObject.put("RemainingQty", aDO.getRemainingQty())
                        aProductsObject.put("LabelQty", aDO.getLabelQty())
                        aProductsObject.put("IsActive", aDO.getIsActive())
                        aProductsObject.put("CreatedOn", aDO.getCreatedOn())
                        aProductsObject.put("CreatedBy", aDO.getCreatedBy())
                        aProductsObject.put("ModifiedOn", aDO.getModifiedOn())
                        aProductsObject.put("ModifiedBy", aDO.getModifiedBy())
                        aProductsObject.put("IsDeleted", aDO.getIsDeleted())
                        aProductsObject.put("DeletedOn", aDO.getDeletedOn())
                        aProductsObject.put("DeletedBy", aDO.getDeletedBy())
                        aProductsObject.put("IsLocal", aDO.getIsLocal())
                        productList.put(aProductsObject)
                    }
                    headerJObj.put("GoodsBreakdownItems", productList)
                }
                headerArray.put(headerJObj)
            }
            dataJObj.put("GoodsBreakdownHeader", headerArray)
        }
        return dataJObj.toString()
    }

       @Throws(
           IOException::class,
           InvalidAlgorithmParameterException::class,
           InvalidKeyException::class,
           NoSuchAlgorithmException::class,
           BadPaddingException::class,
           IllegalBlockSizeException::class,
           NoSuchPaddingException::class,
           JSONException::class
       )
       /**
        * Encrypts the stored login password with Crypto and sends it with the user name and
        * current token. A status code of 200 stores the returned access token. A null reply, an
        * HTTP failure or any other status code sets isSyncSuccess to false and throws. The call is
        * blocking, like the post.
        */
       private fun getRefreshToken() {
                        val activate = Crypto()
                        val newPassword =  "KEY_PLACEHOLDER_"
                        val encryptedPassword: String = activate.encrypt(TKPrefs.getString("login_password", ""),newPassword)

                        val aJSonObject = JsonObject()
                        aJSonObject.addProperty("UserName", TKPrefs.getString("login_username", ""))
                        aJSonObject.addProperty("Password",encryptedPassword)
                        aJSonObject.addProperty("accessToken",TKPrefs.getString("token", ""))
                        val serverResponse: Response<ResponseBody>? = TKApiClient.getService().getRefreshToken(aJSonObject, TKHelper.addHeader(mActivity)).execute()
                        if (serverResponse == null) {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $serverResponse")
                        }
                        if (serverResponse.isSuccessful) {
                            val responseStr = serverResponse.body()!!.string()
                            val aResponseJson = JSONObject(responseStr)
                            // The parsed status code is compared as an object, so it must come
                            // back as the integer 200 to count as success.
                            if (aResponseJson.get("statusCode")  != 200) {
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $serverResponse")
                            }else{
                              TKPrefs.putString("token",aResponseJson.get("accessToken").toString())
                            }
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $serverResponse")
                        }
                    }

    /**
     * OK broadcasts the goods-breakdown-list update action with an empty bundle, so a listening
     * list screen can refresh, then closes the dialog and pops back. Touching outside does not
     * dismiss it.
     */
    private fun showBackAlert(aMessage: String) {
        val mAlert_builder = AlertDialog.Builder(activity)
        mAlert_builder.setTitle(activity!!.resources.getString(R.string.app_name))
        mAlert_builder.setMessage(aMessage)
        mAlert_builder.setPositiveButton("Ok",
            DialogInterface.OnClickListener { aDialog, _ ->
                val aBundle = Bundle()
                val broadcastManager = LocalBroadcastManager.getInstance(mActivity!!)
                val aIntent = Intent("com.pelronix.tkenterprise.project.action.goodsbreakdownlist_update").putExtra(
                    "Look_up_passing_bundle",
                    aBundle
                )

                broadcastManager.sendBroadcast(aIntent)

                aDialog.dismiss()
                mFragmentManager.onBackPress()

            }
        )
        val mAlertDialog: AlertDialog = mAlert_builder.create()
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.show()
    }

    /**
     * Stores the refresh listener for later callbacks; the module argument is not kept.
     */
    fun setaRefreshListener(aRefreshListener: RefreshListener, mObjectModule: Module) {
               mRefreshListener = aRefreshListener
           }

}
