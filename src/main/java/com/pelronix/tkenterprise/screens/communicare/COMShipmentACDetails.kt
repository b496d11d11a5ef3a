/*
 * Builds a screen that lists customer-shipment items for a shipment collection or arrival, lets
 * the user pick a CS number from a searchable dialog, and hands the chosen items to
 * COMShipmentACSignatureFragment. onCreateView runs findView, getBundle, initRecyclerView,
 * setToolbar and initClickListener in that order, because each later step reads the helpers,
 * views, page type or screen type that an earlier step set. The fields mCSHeaderID, mStatus,
 * mPO_ID and CollectionToArrival are shared state: initClickListener and the dialog's OK handler
 * set them, getIsCollectionArrival recomputes CollectionToArrival, and the save handler copies
 * them into a Bundle. ScreenType, the edit flag and CollectionToArrival together decide whether
 * the adapter holds customer shipment items or arrival/collection items.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getCommCustShipmentItemList
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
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
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import java.util.Locale

/**
 * mRefreshListener stays null unless setaRefreshListener is called before the save tap, and
 * whatever value it holds then is handed on to the signature fragment.
 */
class COMShipmentACDetails : Fragment(), CommonValues {
    /**
     * Replaced in getBundle by the pass_Module argument when arguments exist; otherwise it stays
     * an empty Module, whose name and ID still feed the toolbar title and the save-permission
     * check.
     */
    private lateinit var mObjectModule: Module
    /**
     * Filled only in edit mode from the argument stored under the viewType key; in add mode it is
     * null, which is why every read goes through ?. with an empty-string fallback.
     */
    private var mPassGoodsArrivalHeader: ShipmentArrivalCollectionHeader? = null
    private var mEdit_Bool: Boolean = false
    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mView: View
    /**
     * Serves both as the Bundle key for the edit header and as the view-type tag passed to
     * COMBaseRecyclerAdapter when creating it, reading rows back and adding or removing the
     * loading row.
     */
    val viewType = "Shipment Collections"
    /**
     * Copied from the order-number layout's tag whenever a CS number is preselected or chosen,
     * then sent as PO_ID on save; it stays empty when no CS number is available.
     */
    var mPO_ID = ""
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Starts as "Add" and getBundle switches it to "edit" when the arguments contain the edit key;
     * initClickListener compares "Add" case-sensitively but "edit" ignoring case.
     */
    var mPageType = "Add"
    /**
     * Read from the SCREEN argument, or empty when absent; the code branches on
     * "COMShipmentCollectionList" and "COMShipmentArrivalList", and any other value makes the save
     * tap do nothing.
     */
    var ScreenType = ""
    lateinit var mDBHelper: TKDbHelper
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    /**
     * The lazy cast runs on first read, so that read must happen while the fragment is attached; a
     * null activity makes the cast throw.
     */
    val mActivity: Activity by lazy { activity as Activity }
    val mTKHelper: TKHelper by lazy { TKHelper() }
    /**
     * Holds arrival/collection rows loaded in edit mode or in the arrival-from-collection paths;
     * reading it before one of those assignments throws because it is lateinit.
     */
    private lateinit var mGAList: ArrayList<ShipmentArrivalCollectionItem>

    /**
     * ID of the currently selected customer shipment header; it decides which header, items and
     * business details are loaded and is sent as CSHeaderID on save.
     */
    var mCSHeaderID = ""
    /**
     * Either 0 or 1; getIsCollectionArrival rewrites it every time items are fetched or a CS
     * number is chosen, and the current value is passed to each new adapter and into the save
     * Bundle.
     */
    var CollectionToArrival = 0
    /**
     * Set by the scroll listener in setPagination so that only one loading row is added until
     * loadMoreItems clears it.
     */
    var isloading: Boolean = false
    var mRefreshListener: RefreshListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = (inflater.inflate(R.layout.fragment_com_shipment_ac_details, container, false))
        findView(view)
        // mView must be stored before setToolbar and initClickListener run, because the
        // notification count, setShipmentCollectioToArrivalData and the dialog handler all look up
        // views through mView instead of the passed view.
        mView = view
        // getBundle has to precede setToolbar and initClickListener, since both branch on
        // mPageType and ScreenType and setToolbar reads mObjectModule.
        getBundle()
        // Attaches the layout manager before initClickListener assigns the first adapter to the
        // same RecyclerView.
        initRecyclerView(view, mPageType)
        setToolbar(view)
        initClickListener(view)
        updateStatusBarColor()
        return view
    }

    /**
     * Toolbar colouring happens here rather than in onCreateView because this.view is only
     * available once onCreateView has returned; the cast to Toolbar throws if the layout lacks
     * that toolbar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity?.let {
            val uiBuildingHelper = UIBuildingHelper(it)
            uiBuildingHelper.updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav) as Toolbar)
        }
    }
    /**
     * The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
     * FLAG_TRANSLUCENT_STATUS cleared, and clearing FLAG_FULLSCREEN keeps the status bar visible
     * so the colour can be seen.
     */
    fun updateStatusBarColor(){
        val ColorCode = UISettingsHelper(mActivity).getAppHeaderBackground()
        var window: Window =  requireActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(ColorCode);

    }

    // 1 only when the shipment is collected but not yet arrived and this is not the collection screen
    private fun getIsCollectionArrival(aCSHeaderID: String) : Int {

        // Only the first header row returned for aCSHeaderID, with "0" as the third argument,
        // decides the result.
        var commShipmentCollectionHeader =
            mDBHelper.getCommShipmentACHeaderList("comm_ShipmentArrivalHeader", aCSHeaderID,"0")
        // Reset first so that flag pairs without a matching case, such as IsCollected "0" with
        // IsArrived "0", leave 0; the field is written as a side effect that later adapter builds
        // read. Example: IsCollected "1", IsArrived "0" on "COMShipmentArrivalList" gives 1, while
        // the same flags on "COMShipmentCollectionList" give 0.
        CollectionToArrival = 0
        if (commShipmentCollectionHeader.size > 0) {
            if (commShipmentCollectionHeader[0].getIsCollected() == "1" && commShipmentCollectionHeader[0].getIsArrived() == "1") {
                CollectionToArrival = 0
            } else if (commShipmentCollectionHeader[0].getIsCollected() == "1" && commShipmentCollectionHeader[0].getIsArrived() == "0") {
                if (ScreenType == "COMShipmentCollectionList") {
                    CollectionToArrival = 0
                } else {
                    CollectionToArrival = 1
                }
            } else if (commShipmentCollectionHeader[0].getIsCollected() == "0" && commShipmentCollectionHeader[0].getIsArrived() == "1") {
                CollectionToArrival = 0
            }
        } else {
            CollectionToArrival = 0
        }
        return CollectionToArrival
    }


 /**
  * Copies the batch number from the first header row into the batch field and locks it. Callers
  * reach it only when CollectionToArrival is 1 for mCSHeaderID, and getIsCollectionArrival returns
  * 1 only when a header row exists, so the [0] read has a row.
  */
 private fun setShipmentCollectioToArrivalData(){
     var ShipmentCollectionHeader =  mDBHelper.getCommShipmentACHeaderList("comm_ShipmentArrivalHeader",  mCSHeaderID,"0")
     var ShipmentCollectionItems =  mDBHelper.getCommShipmentACItemList("comm_ShipmentArrivalItems",  mCSHeaderID)
     mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText(ShipmentCollectionHeader[0].getBatchNumber())
     mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).isEnabled = false
 }


 /**
  * A fresh Module is set first so setToolbar has an object even when no arguments were passed.
  * Only the presence of the edit key matters, not its value, and the getSerializable casts throw
  * if the expected argument is missing.
  */
 private fun getBundle() {
     mObjectModule = Module()
     if (arguments != null) {
         if (arguments!!.containsKey("edit")) {
             mPageType = "edit"
             mEdit_Bool = true
             mPassGoodsArrivalHeader =
                 requireArguments().getSerializable(viewType) as ShipmentArrivalCollectionHeader
         }
         // A missing SCREEN argument gives an empty ScreenType, which matches none of the branches
         // on save.
         ScreenType = requireArguments().getString("SCREEN") ?: ""

         mObjectModule = requireArguments().getSerializable("pass_Module") as Module
     }
 }

    /**
     * Sets up the initial page content as well as the listeners: in add mode it first collects the
     * CS numbers that have items, then takes one of three branches (edit, arrival from collection,
     * or plain customer items), and finally wires the save icon.
     */
    private fun initClickListener(aView: View) {
        val CSNumberList: ArrayList<ListValue> = ArrayList()
        var aCSList: List<CustomerShipmentItems> = emptyList()
        if (mPageType == "Add") {
            // Keeps only CS numbers for which getCusotmerShipmentItems returns rows. Each of those
            // calls also rewrites CollectionToArrival, so the call for the first kept entry below
            // is what leaves it matching mCSHeaderID. Example: entries A with no items and B with
            // two items give CSNumberList [B] and mCSHeaderID B.
            val csNumberList = mDBHelper.getCSNumberList("comm_CustomerShipmentHeader", ScreenType)
            for (csNum in csNumberList) {
                if (getCusotmerShipmentItems(csNum.getListValueID() ?: "",
                        csNum.getAStatus()).size>0) {
                    CSNumberList.add(csNum)
                }
            }
            if (CSNumberList.size > 0) {
                mCSHeaderID = CSNumberList[0].getListValueID() ?: ""
                mStatus = CSNumberList[0].getAStatus()
                aCSList = getCusotmerShipmentItems(CSNumberList[0].getListValueID()?: "",mStatus)
            } else {
                // With no usable CS number, CollectionToArrival is forced to 0 so the plain branch
                // runs and shows an empty adapter.
                CollectionToArrival = 0
            }
        }
        // In edit mode both input fields are locked and filled from the passed header, and the
        // stored items are loaded by SA header ID (third argument true) into the sixth list
        // argument of the adapter; setToolbar hides the save icon in this mode.
        if (mPageType.equals("edit", true)) {
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setEnabled(false)
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setEnabled(false)
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText(mPassGoodsArrivalHeader?.getBatchNumber()?: "")
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setText(mPassGoodsArrivalHeader?.getCSNumber()?: "")
            aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility = View.VISIBLE
            if(ScreenType == "COMShipmentCollectionList"){
                aView.findViewById<TextView>(R.id.edit_ga_number_txt).setText("SC Number - "+mPassGoodsArrivalHeader?.getSANumber())
            }else{
                aView.findViewById<TextView>(R.id.edit_ga_number_txt).setText("SA Number - "+mPassGoodsArrivalHeader?.getSANumber())
            }
            // The number label is hidden when the SA number is null or empty, even though its text
            // was set just above.
            if(mPassGoodsArrivalHeader?.getSANumber().isNullOrEmpty()){
                aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility = View.GONE
            }
            // Business details are looked up by SA header ID with an empty CS ID, the reverse of
            // the add and dialog paths.
            getBusinessDetails("",mPassGoodsArrivalHeader?.getSAHeaderID()?: "",aView)

            mGAList = mDBHelper.getCommShipmentACItemList(null,mPassGoodsArrivalHeader?.getSAHeaderID()?: "",true)
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                mActivity,
                viewType,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                mGAList,
                true,
                false,
                ScreenType,
                CollectionToArrival
            )
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }else if(CollectionToArrival == 1) {
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setEnabled(true)
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setEnabled(true)
            aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility = View.GONE
            setSpinner(aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT))

            // Status "1" clears the batch number; any other status copies it from the header and
            // disables the field.
            if(mStatus != "1"){
                setShipmentCollectioToArrivalData()
            }else{
                mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText("")
            }

            mGAList = mDBHelper.getCommShipmentACItemList(null,mCSHeaderID,false)
            var filteredlist = ArrayList<ShipmentArrivalCollectionItem>()
            for (CommShipmentACItem in mGAList){
                // An arrival row is kept only when the customer-shipment item lookup for its CS
                // item ID, with flag true and mode 2, returns at least one row; for example three
                // rows of which one matches leave one row in filteredlist.
                if(mDBHelper.getCommCustShipmentItemList(null,CommShipmentACItem.getCSItemID()?: "",true,2).size>0){
                    filteredlist.add(CommShipmentACItem)
                }
            }
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                mActivity,
                viewType,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                filteredlist,
                true,
                false,
                ScreenType,
                CollectionToArrival
            )
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
            // The first CS number is preselected: its ID goes into the layout's tag, which
            // customSingleDialog later reads to pre-check the entry and which is copied into
            // mPO_ID.
            if(CSNumberList.size>0) {
                aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT)
                    .setText(CSNumberList[0].getTextField())
                aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag =
                    CSNumberList[0].getListValueID()
                mCSHeaderID = CSNumberList[0].getListValueID()!!
                mPO_ID = aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag as String
                mStatus = CSNumberList[0].getAStatus()
                getBusinessDetails(CSNumberList[0].getListValueID()!!,"",aView)
            }

            // Tapping the field opens the selection dialog over CSNumberList; setSpinner made the
            // field unfocusable so a single tap reaches this listener.
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setOnClickListener {
                customSingleDialog(
                    aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT),
                    aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout),
                    CSNumberList,
                    "CS Number",aView
                )
            }
        } else {
            // In the plain branch the adapter starts empty and is filled below only when a CS
            // number exists, so an empty CSNumberList leaves an empty list.
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setEnabled(true)
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setEnabled(true)
            aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility = View.GONE
            setSpinner(aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT))
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                mActivity,
                viewType,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                false,
                false,
                ScreenType,
                CollectionToArrival
            )
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter


            if (CSNumberList.size > 0) {
                aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT)
                    .setText(CSNumberList[0].getTextField())
                aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag =
                    CSNumberList[0].getListValueID()
                mCSHeaderID = CSNumberList[0].getListValueID()!!
                mPO_ID = aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag as String
                mStatus = CSNumberList[0].getAStatus()
                // The adapter is cleared before aCSList, computed earlier for the same first
                // entry, is added; the cast requires the helper's list to be an ArrayList at
                // runtime.
                aCOMBaseRecyclerAdapter?.clear()
                aCOMBaseRecyclerAdapter?.addFields(aCSList as ArrayList<CustomerShipmentItems>, viewType)
                getBusinessDetails(CSNumberList[0].getListValueID()!!,"",aView)
            }

            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setOnClickListener {
                customSingleDialog(
                    aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT),
                    aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout),
                    CSNumberList,
                    "CS Number",aView
                )
            }
        }
        // The save tap builds a Bundle and replaces the content with
        // COMShipmentACSignatureFragment. On the collection screen only checked customer items are
        // sent, under isFromCollectionItem; with none checked a toast is shown and navigation is
        // skipped.
        aView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            try{
                var bundle = Bundle()
                if(ScreenType == "COMShipmentCollectionList"){
                    val alist = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<CustomerShipmentItems>
                    val dataArrayList: MutableList<*> = ArrayList<Any?>()
                    val validResultList: MutableList<*> = ArrayList<Any?>()


                    for (obj in alist) {
                        (dataArrayList as MutableList<Any?>).add(obj)
                    }
                    // An item counts as checked only when isChecked() is non-null and get()
                    // returns true; for example five rows with two checked send two items.
                    for (i in dataArrayList.indices) {
                        val checkedItem = dataArrayList[i] as CustomerShipmentItems
                        if (checkedItem.isChecked()?.get() == true ) {
                            (validResultList as MutableList<Any?>).add(checkedItem)
                        }
                    }
                    if(validResultList.size == 0){
                        Toast.makeText(mActivity,"No change in the list",Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }

                    val aBatchNo = aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).text.toString().trim()
                    bundle.putSerializable("pass_Module",mObjectModule)
                    bundle.putString("PO_ID",mPO_ID)
                    bundle.putString("BATCH_NO",aBatchNo)
                    if(validResultList.size>0){
                        bundle.putSerializable("isFromCollectionItem",validResultList as Serializable)
                    }

                    bundle.putString("add","add")
                    bundle.putString("SCREEN",ScreenType)
                    bundle.putString("CSHeaderID",mCSHeaderID)
                    // The current CollectionToArrival and status are forwarded so the next
                    // fragment receives the same state that chose the list shown here.
                    bundle.putInt("CollectionToArrival", CollectionToArrival)
                    bundle.putString("Status", mStatus)

                    var mFragment = COMShipmentACSignatureFragment()
                    mFragment.setRefreshListener(mRefreshListener,mObjectModule)
                    // The same Bundle is set as the fragment's arguments and also passed to
                    // updateContent.
                    mFragment.arguments = bundle
                    mFragmentManager.updateContent(mFragment, "COMShipmentACSignatureFragment", bundle)

                }else if(ScreenType == "COMShipmentArrivalList"){
                    // On the arrival screen the customer shipment header's IsCollect string
                    // decides the row type: "true" means the adapter holds arrival/collection
                    // rows, "false" means customer items, and any other value leaves the tap
                    // without effect.
                    val commShipmentACHeaderList =
                        mDBHelper.getCommCustShipmentHeaderList(null, mCSHeaderID)
                    if(commShipmentACHeaderList.getIsCollect() == "true") {
                        // Here every row in the adapter is sent under isFromArrivalItem, not just
                        // checked ones; the toast appears only when the adapter holds no rows at
                        // all.
                        val alist = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<ShipmentArrivalCollectionItem>
                        val dataArrayList: MutableList<*> = ArrayList<Any?>()
                        for (obj in alist) {
                            (dataArrayList as MutableList<Any?>).add(obj)
                        }
                        if (dataArrayList.size == 0) {
                            Toast.makeText(mActivity, "No change in the list", Toast.LENGTH_LONG)
                                .show()
                            return@setOnClickListener
                        }
                        val aBatchNo =
                            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).text.toString()
                                .trim()
                        bundle.putSerializable("pass_Module", mObjectModule)
                        bundle.putString("PO_ID", mPO_ID)
                        bundle.putString("BATCH_NO", aBatchNo)
                        if (dataArrayList.size > 0) {
                            bundle.putSerializable("isFromArrivalItem", alist as Serializable)
                        }

                        bundle.putString("add", "add")
                        bundle.putString("SCREEN", ScreenType)
                        bundle.putString("CSHeaderID", mCSHeaderID)
                        bundle.putInt("CollectionToArrival", CollectionToArrival)
                        bundle.putString("Status", mStatus)

                        var mFragment = COMShipmentACSignatureFragment()
                        mFragment.setRefreshListener(mRefreshListener, mObjectModule)
                        mFragment.arguments = bundle
                        mFragmentManager.updateContent(
                            mFragment,
                            "COMShipmentACSignatureFragment",
                            bundle
                        )
                    }else if(commShipmentACHeaderList.getIsCollect() == "false"){
                        // Same checked-item selection as the collection screen, sent under
                        // isFromCollectionItem.
                        val alist = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<CustomerShipmentItems>
                        val dataArrayList: MutableList<*> = ArrayList<Any?>()
                        val validResultList: MutableList<*> = ArrayList<Any?>()


                        for (obj in alist) {
                            (dataArrayList as MutableList<Any?>).add(obj)
                        }
                        for (i in dataArrayList.indices) {
                            val checkedItem = dataArrayList[i] as CustomerShipmentItems
                            if (checkedItem.isChecked()?.get() == true ) {
                                (validResultList as MutableList<Any?>).add(checkedItem)
                            }
                        }
                        if(validResultList.size == 0){
                            Toast.makeText(mActivity,"No change in the list",Toast.LENGTH_LONG).show()
                            return@setOnClickListener
                        }

                        val aBatchNo = aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).text.toString().trim()
                        bundle.putSerializable("pass_Module",mObjectModule)
                        bundle.putString("PO_ID",mPO_ID)
                        bundle.putString("BATCH_NO",aBatchNo)
                        if(validResultList.size>0){
                            bundle.putSerializable("isFromCollectionItem",validResultList as Serializable)
                        }

                        bundle.putString("add","add")
                        bundle.putString("SCREEN",ScreenType)
                        bundle.putString("CSHeaderID",mCSHeaderID)
                        bundle.putInt("CollectionToArrival", CollectionToArrival)
                        bundle.putString("Status", mStatus)

                        var mFragment = COMShipmentACSignatureFragment()
                        mFragment.setRefreshListener(mRefreshListener,mObjectModule)
                        mFragment.arguments = bundle
                        mFragmentManager.updateContent(mFragment, "COMShipmentACSignatureFragment", bundle)

                    }
                }
            }
            catch (e:Exception){
                // Any exception in the handler, such as a failed cast of the adapter's data, is
                // only printed and the tap then has no effect.
                e.printStackTrace()
            }


        }
    }
    /**
     * A new adapter instance replaces this one whenever the list source changes, and the save
     * handler always reads whichever instance is current.
     */
    var aCOMBaseRecyclerAdapter: COMBaseRecyclerAdapter? = null
    /**
     * Turns the text field into a dropdown-style control: with focus, keyboard and cursor
     * disabled, taps go straight to its click listener, which opens the selection dialog.
     */
    private fun setSpinner(aSpinnerEDT: TextInputEditText) {
        aSpinnerEDT.setFocusable(false)
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.setCursorVisible(false)
    }
    /**
     * With one back-stack entry the drawer icon shows and save is hidden; otherwise the back icon
     * and save show. The later edit/permission block then overrides save visibility in either
     * case, so in add mode save can reappear even at back-stack count 1.
     */
    private fun setToolbar(aView: View) {
        try {
            if (mFragmentManager.mBackStackCount == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setVisibility(View.VISIBLE)
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).setVisibility(View.GONE)
                aView.findViewById<ImageView>(R.id.common_nav_search_img).setVisibility(View.GONE)
                aView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.GONE)

                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule.getModuleName()
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE


                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName()
            }
            if(mPageType.equals("edit",true)){
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }else {
                // A current user type equal to this fixed ID always gets the save icon; any other
                // user gets it only when setStaticFormRole returns true for the module ID with
                // "1".
                if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                } else {
                    if (TKSecurityRole(requireActivity())
                            .setStaticFormRole(mObjectModule.getModuleID() ?: "", "1")
                    ) {
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                    } else {
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    }
                }
            }
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }
        // Reads mView, so it depends on onCreateView having stored mView before setToolbar; any
        // failure in this method is printed and the remaining toolbar setup is skipped.
        TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)

        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * These views are assigned in findView and stay nullable, so every user goes through ?. or
     * let.
     */
    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    var mNestedScrollview: NestedScrollView? = null
    var tvSubgridTitle: TextView? = null
    var aLinearLayoutManager: LinearLayoutManager? = null

    private fun findView(aView: View) {
        try {
            // The database helper and fragment manager are created here, before any other setup
            // step, because every later step in onCreateView uses them.
            mDBHelper = TKDbHelper(requireActivity())

            mFragmentManager = TKFragmentManager(requireActivity())

            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById(R.id.ViewBg)
            mNestedScrollview = aView.findViewById(R.id.nestedScrollview)
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The plus icon is hidden at start so the list begins in its expanded state; the expand
     * listener is wired only when the minus, plus, add and background views all exist.
     */
    private fun initRecyclerView(aView: View, mPageType: String) {
        aIvSubGridPlus?.visibility = View.GONE
        tvSubgridTitle?.setText(getString(R.string.products))

        aLinearLayoutManager = LinearLayoutManager(mActivity)
        aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
        aIvSubGridMinus?.let {
            aIvSubGridPlus?.let { it1 ->
                aIvSubGridAdd?.let { it2 ->
                    aViewBg?.let { it3 ->
                        addExpandListener(    //method for opening and closing the order items
                            it1, it,
                            aRvGoodArrivalList, it2, it3
                        )
                    }
                }
            }
        }
    }

    /**
     * Plus shows the list and background and swaps itself for minus; minus hides both and swaps
     * back. When rvSubgrid is null only the icons and background change.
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


                if (rvSubgrid != null) {
                    rvSubgrid.visibility = View.VISIBLE
                }

                viewBg.visibility = View.VISIBLE

            }

            ivSubGridMinus.setOnClickListener {
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE

                if (rvSubgrid != null) {
                    rvSubgrid.visibility = View.GONE
                }
                viewBg.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading starts once the first visible position plus the visible child count reaches the
     * total; for example first 8, 5 children and 12 items give 13 ≥ 12, and isloading then blocks
     * repeats until it is cleared.
     */
    private fun setPagination() {
        try {
            mNestedScrollview?.setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView, scrollX: Int, scrollY: Int,
                    oldScrollX: Int, oldScrollY: Int
                ) {
                    val childCount = aLinearLayoutManager?.childCount
                    val totalItemCount = aLinearLayoutManager?.itemCount
                    val firstVisibleItem = aLinearLayoutManager?.findFirstVisibleItemPosition()
                    if (childCount != null && totalItemCount != null && firstVisibleItem != null) {
                        if (firstVisibleItem + childCount >= totalItemCount && !isloading) {
                            isloading = true
                            aCOMBaseRecyclerAdapter?.addLoadingView(viewType)
                            loadMoreItems()
                        }

                    }
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread, which is the main thread
     * when called from the scroll listener; after 5000 ms it clears isloading and removes the
     * loading row without adding items.
     */
    private fun loadMoreItems() {
        try {
            // Delay for 5 seconds
            Handler().postDelayed(Runnable {
                isloading = false
                aCOMBaseRecyclerAdapter?.removeLoadingView(viewType)
            }, 5000) // 5000 milliseconds = 5 seconds
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Status string of the selected CS number: "1" clears the batch field, and in the arrival
     * dialog path "5" routes to the customer-item list even when CollectionToArrival is 1.
     */
    var mStatus = ""
 /**
  * getIsCollectionArrival runs first so CollectionToArrival is current before the lookup mode is
  * chosen: mode 1 on the collection screen, 2 when an arrival follows a collection, and 0
  * otherwise. Example: arrival screen with a collected but not arrived header uses mode 2.
  */
 fun getCusotmerShipmentItems(aCSHeaderID : String, aStatus: String): List<CustomerShipmentItems> {
        var aCSList: List<CustomerShipmentItems> = emptyList()
     getIsCollectionArrival(aCSHeaderID)
        if(ScreenType == "COMShipmentCollectionList") {
            aCSList = mDBHelper.getCommCustShipmentItemList(null, aCSHeaderID,false,1)
        }else{
            if (CollectionToArrival == 1){
                aCSList = mDBHelper.getCommCustShipmentItemList(null, aCSHeaderID,false,2)
            }else{
                aCSList = mDBHelper.getCommCustShipmentItemList(null, aCSHeaderID,false,0)
            }
        }
    return aCSList
}
    /**
     * Entries with null or empty text are dropped. If the layout tag is a String, the entry with
     * that ID is pre-checked; if it is a list, every entry whose ID appears in it is. The checks
     * are set on the ListValue objects themselves, which are shared with CSNumberList.
     */
    private fun customSingleDialog(aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout, aListID: ArrayList<ListValue>, aTitleName: String,aView: View) {
        val aListFilerList = ArrayList<ListValue>()
        aListID.forEach {
            if (!it.getTextField().isNullOrEmpty()) {
                aListFilerList.add(it)
            }
        }

        if (aSpinnerLAYTag.tag != null) {
            var mtag: String = ""
            if (aSpinnerLAYTag.tag  is String)
                mtag = aSpinnerLAYTag.tag  as String
            var arrayListTag: ArrayList<ListValue> = ArrayList()
            if (aSpinnerLAYTag.tag is ArrayList<*> && aSpinnerLAYTag.tag != null) {
                arrayListTag = aSpinnerLAYTag.tag as ArrayList<ListValue>
            }
            if (!mtag.isNullOrBlank()) {
                aListFilerList.forEach { mricanListValues ->
                    if (mricanListValues.getListValueID() == mtag) {
                        mricanListValues.setCheck(true)
                    }
                }
            } else {
                aListFilerList.forEach { mricanListValues ->
                    if (arrayListTag.find { obj -> obj.getListValueID() == mricanListValues.getListValueID() } != null)
                        mricanListValues.setCheck(true)
                }
            }
        }
        // setCancelable(false) means only the OK or Cancel text closes the dialog; back presses
        // and outside taps do not.
        val dialog = Dialog(activity!!)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = dialog.findViewById<RecyclerView>(R.id.list_item)
        val aSaveTXT = dialog.findViewById<TextView>(R.id.ok_TXT)
        val aLableTXT = dialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelTXT = dialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = dialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearchSTR = dialog.findViewById<EditText>(R.id.item_search_EDT)
        // filter runs after every edit of the search text; since any string contains an empty
        // string, clearing the search shows every entry again.
        aSearchSTR.addTextChangedListener(object : TextWatcher{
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
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                filter(s.toString(),aListFilerList,aNodataTXT,aItemRC,aTitleName)
            }

        })
        aLableTXT.text = getString(R.string.lookup_title) +" "+ aTitleName

        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // For example a title of "CS Number" gives the text "No cs number found".
            var mtaxtv: String = ""
            mtaxtv = "No " + aTitleName.lowercase(Locale.getDefault()) + " found"
            aNodataTXT.text = mtaxtv
        }
        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager

        // Each dialog replaces this field, and filter and the OK handler both use it, so they
        // always act on the most recent dialog's adapter.
        mSingleSelectionAdapter =TKSingleSelectionAdapter(requireActivity(),aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter

        dialog.show()
        // OK copies the selection into the field, its layout tag, mStatus, mPO_ID and mCSHeaderID,
        // then recomputes CollectionToArrival; that recompute has to come before the branches
        // below, which read it.
        aSaveTXT.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity())
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            mStatus = mSingleSelectionAdapter.getStatus()
            mPO_ID =   aSpinnerLAYTag.tag as String
            mCSHeaderID = mSingleSelectionAdapter.getDataID()
            getIsCollectionArrival(mCSHeaderID)
            getBusinessDetails(mSingleSelectionAdapter.getDataID(),"",aView)
            if(ScreenType == "COMShipmentArrivalList"){
                // On the arrival screen, a collected but not arrived shipment whose status is not
                // "5" lists its filtered arrival rows; every other case, including the collection
                // screen, lists customer items.
                if (CollectionToArrival == 1 && mStatus !="5") {
                    if(mStatus != "1"){
                        setShipmentCollectioToArrivalData()
                    }else{
                        mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText("")
                    }


                    mGAList = mDBHelper.getCommShipmentACItemList(null,mCSHeaderID,false)
                    var filteredlist = ArrayList<ShipmentArrivalCollectionItem>()
                    for (CommShipmentACItem in mGAList){
                        if(mDBHelper.getCommCustShipmentItemList(null,CommShipmentACItem.getCSItemID()?: "",true,2).size>0){
                            filteredlist.add(CommShipmentACItem)
                        }
                    }
                    aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                        mActivity,
                        viewType,
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        filteredlist,
                        true,
                        false,
                        ScreenType,
                        CollectionToArrival
                    )
                    aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
                }else{
                    // This branch can still have CollectionToArrival 1 when mStatus is "5"; in
                    // that case the status is not "1", so the batch number is copied and locked.
                    if(mStatus != "1" && CollectionToArrival == 1){
                        setShipmentCollectioToArrivalData()
                    }else{
                        mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText("")
                    }
                    // getCusotmerShipmentItems recomputes CollectionToArrival for the same ID,
                    // giving the value just computed; customer items go in the third list argument
                    // of the adapter, whereas arrival rows go in the sixth.
                    var aCSList = getCusotmerShipmentItems(mSingleSelectionAdapter.getDataID(),mSingleSelectionAdapter.getStatus())
                    aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                        mActivity,
                        viewType,
                        ArrayList(),
                        ArrayList(),
                        aCSList as ArrayList<CustomerShipmentItems>,
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        false,
                        false,
                        ScreenType,
                        CollectionToArrival
                    )
                    aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
                }
            }else{
                if(mStatus != "1" && CollectionToArrival == 1){
                    setShipmentCollectioToArrivalData()
                }else{
                    mView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText("")
                }
                var aCSList = getCusotmerShipmentItems(mSingleSelectionAdapter.getDataID(),mSingleSelectionAdapter.getStatus())
                aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                    mActivity,
                    viewType,
                    ArrayList(),
                    ArrayList(),
                    aCSList as ArrayList<CustomerShipmentItems>,
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    false,
                    false,
                    ScreenType,
                    CollectionToArrival
                )
                aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
            }
            // The dialog is dismissed only after the adapter has been rebuilt.
            dialog.dismiss()
        }

        aCancelTXT.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Callers pass either a CS header ID with an empty SA ID (add and dialog paths) or an empty CS
     * ID with an SA header ID (edit path); the three contact fields are overwritten with the
     * result.
     */
    fun getBusinessDetails(aCSHeaderID: String,aSAHeaderID: String,aView: View) {

        val businessInfo = mDBHelper.getBusinessInfoWithCSHeaderID("Business", aCSHeaderID,aSAHeaderID)
        aView.findViewById<TextInputEditText>(R.id.shipment_ac_contact_name_EDT).setText(businessInfo.getCustName())
        aView.findViewById<TextInputEditText>(R.id.shipment_ac_cust_phone_EDt).setText(businessInfo.getCustPhoneNumber())
        aView.findViewById<TextInputEditText>(R.id.shipment_ac_delivery_address_EDt).setText(businessInfo.getCustomerAddress())
    }
    /**
     * Matching is a case-insensitive substring test on textField or surName using the default
     * locale; the items here have non-empty textField because the dialog filtered them. Example:
     * "ab" matches a text of "CS-AB12".
     */
    private fun filter(aSearchSTR: String, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView, aItemRC: RecyclerView,aFiledName: String?) {
        val mSearchDataArray: ArrayList<ListValue> = ArrayList<ListValue>()
        for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                item.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))) {
                mSearchDataArray.add(item)
            }

        }
        // When nothing matches, the adapter's list is left unchanged and only hidden, and the
        // message reads like: No cs number found for "xy".
        if (mSearchDataArray.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE

            mSingleSelectionAdapter.filterList(mSearchDataArray)

        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            var mText = "No "+aFiledName!!.lowercase(Locale.getDefault()) +" found for "+'"'+aSearchSTR+'"'
            aNoRecordTXT.text = mText
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Stores the listener that the save handler passes to COMShipmentACSignatureFragment; it has
     * to be called before save for a non-null listener to be passed on.
     */
    fun setaRefreshListener(
        comGoodsArrivalList: RefreshListener,
        mObjectModule: Module
    ) {
        mRefreshListener = comGoodsArrivalList
    }
}
