/*
 * Records the arrival of goods against a purchase order, either as a new entry or as a read-only
 * view of an existing one. onCreateView sets up the screen in a fixed order: findView creates the
 * database and fragment helpers, then getBundle sets mPageType, mObjectModule and the edit header,
 * and the later steps branch on those values. In add mode the user picks an eligible order and its
 * pack items fill COMBaseRecyclerAdapter. The save icon then reads the checked rows back, derives
 * an "Arrived" or "Partially Arrived" status, and either opens COMGoodsArrivalSignatureFragment
 * with a bundle or hands the rows to OnSaveDataWithoutSign. In edit mode the passed header fills
 * disabled fields and its stored items fill the list.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getCommunicareGoodsArrivelEditItemList
import com.pelronix.tkenterprise.helper.getCommunicareGoodsArrivelItemList
import com.pelronix.tkenterprise.helper.getCommunicarePurchaseProductList
import com.pelronix.tkenterprise.helper.getPurchasePackItems
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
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
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.io.Serializable
import java.util.Locale

/**
 * Keeps screen state in fields shared across callbacks: the adapter, the selected order ID and the
 * page mode are written during setup and by the order dialog, then read when save is tapped.
 */
class COMGoodsArrivalDetails : Fragment(), CommonValues {

    /**
     * Set in findView together with mFragmentManager. Both lateinit helpers throw
     * UninitializedPropertyAccessException if findView failed before assigning them, because
     * findView only prints the error.
     */
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    /**
     * Built in initRecyclerView for add mode and in the edit branch of initClickListener for edit
     * mode, because the edit rows go into the constructor. Save reads rows back through
     * retreiveData(viewType), casting them to PurchasePackItems in add mode and GoodsArrivalItems
     * in edit mode.
     */
    var aCOMBaseRecyclerAdapter: COMBaseRecyclerAdapter? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    var getData: Button? = null
    var mNestedScrollview: NestedScrollView? = null
    /**
     * Set by the scroll listener in setPagination and cleared by the delayed task in
     * loadMoreItems, so only one loading row is added until that task runs.
     */
    var isloading: Boolean = false
    private var mEdit_Bool: Boolean = false
    private lateinit var mObjectModule: Module
    var mRefreshListener: RefreshListener? = null
    var aLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Assigned only when the arguments hold an "edit" key. Only edit-mode paths read it, so add
     * mode never touches the uninitialized property.
     */
    private lateinit var mPassGoodsArrivalHeader: GoodsArrivalHeader
    var tvSubgridTitle: TextView? = null
    private lateinit var mGAList: ArrayList<GoodsArrivalItems>
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    /**
     * Assigned in onAttach. The save path without a signature calls it through ?., so a null value
     * makes that call be skipped.
     */
    var onSaveDataWithoutSign: OnSaveDataWithoutSign? = null
    /**
     * Resolved on first access and cached; the cast throws if the fragment has no activity at that
     * moment.
     */
    val mActivity by lazy { activity as Activity }
    /**
     * Passed to the adapter's constructor and to each addFields, retreiveData, addLoadingView and
     * removeLoadingView call.
     */
    val viewType = "Goods Arrival"
    /**
     * ID of the chosen purchase order, set by the preselection in initClickListener and by the
     * dialog's OK button, then sent as "PO_ID" or to OnSaveWithoutSign. It stays empty in edit
     * mode and when no order qualifies.
     */
    var mPO_ID: String = ""
    val mTKHelper by lazy { TKHelper() }

    /**
     * "Add" unless getBundle finds an "edit" key, then "edit". Some checks ignore case and the
     * save handler compares exactly; they agree because only these two spellings are ever
     * assigned.
     */
    var mPageType: String = "Add"


    override fun onAttach(context: Context) {
        super.onAttach(context)


        try {

            // This is a fresh COMGoodsArrivalSignatureFragment, separate from the one the
            // signature path opens at save. If the cast throws, the catch leaves
            // onSaveDataWithoutSign null.
            onSaveDataWithoutSign = COMGoodsArrivalSignatureFragment() as OnSaveDataWithoutSign

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_com_goods_arrival_details, container, false)

        // Order matters: findView creates mDBHelper and mFragmentManager, and getBundle must set
        // mPageType and mObjectModule before initRecyclerView, setToolbar and initClickListener
        // branch on them.
        findView(view)
        getBundle()
        initRecyclerView(view, mPageType)
        setToolbar(view)
        setupUI(view)
        initClickListener(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity has a non-null type, so the let block always runs; it only scopes the helper.
        mActivity.let {
            val uiBuildingHelper = UIBuildingHelper(it)
            uiBuildingHelper.updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
        updateStatusBarColor()
    }

    /**
     * Drawing system bar backgrounds and clearing the translucent flag are needed for
     * statusBarColor to take effect, and clearing fullscreen keeps the bar visible. The color
     * comes from the app header background setting.
     */
    fun updateStatusBarColor() {
        val headerBgColor = UISettingsHelper(mActivity).getAppHeaderBackground()
        val window = requireActivity().window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = headerBgColor
    }

    /**
     * The Module default keeps mObjectModule initialized when there are no arguments. When
     * arguments exist, "pass_Module" must hold a Module, or the cast throws out of onCreateView,
     * since nothing here catches it. Any "edit" key, whatever its value, switches to edit mode and
     * then requires a GoodsArrivalHeader under "GoodsArrival".
     */
    private fun getBundle(){
        mObjectModule = Module()
        if (arguments != null) {
            if (requireArguments().containsKey("edit")) {
                mPageType = "edit"
                mEdit_Bool = true
                mPassGoodsArrivalHeader = requireArguments().getSerializable("GoodsArrival") as GoodsArrivalHeader
            }
            mObjectModule =
                requireArguments().getSerializable("pass_Module") as Module
        }
    }

    /**
     * Walks the whole view tree depth first. Each view that is not an EditText, ViewGroups
     * included, gets a touch listener that hides the keyboard, replacing any touch listener it
     * had.
     */
    fun setupUI(view: View) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    TKHelper().hideSoftKeyBoard(activity as AppCompatActivity)
                    return false
                }
            })
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            val count: Int = view.childCount
            var i = 0
            while (i < count) {
                val innerView: View = view.getChildAt(i)
                setupUI(innerView)
                i++
            }
        }
    }

    private fun initClickListener(aView:View){

        // Add mode: the order and batch fields are editable and the stored GA number label is
        // hidden.
        if (!mPageType.equals("edit", true)) {
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).isEnabled = true
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).isEnabled = true
            aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility =
                View.GONE

            getData?.setOnClickListener {
                aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<GoodsArrivalItems>
            }


            val mPOEDT = aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT)

            setSpinner(mPOEDT)

            // All purchase orders are read, and only those with at least one pack item for this
            // mode are kept; for example, three orders of which one has no pack items leave two
            // entries. getPurchasePackItems queries each order once here and again for the
            // preselected one.
            val mPO = mDBHelper.getPurchaseProductList("PurchaseOrder", ArrayList(), ArrayList())
            val mNewPurchaseList = ArrayList<ListValue>()

            mPO.forEach { purchaseValue ->
                if (getPurchasePackItems(mPageType,purchaseValue.listValueID?:"").size > 0) {
                    mNewPurchaseList.add(purchaseValue)
                }
            }

            // The first eligible order is preselected. Its text fills the order field, and its
            // surName with every hyphen removed fills the supplier name, so "North-East" becomes
            // "NorthEast". Its ID goes into the layout tag, where customSingleDialog looks for the
            // current choice, and into mPO_ID. With no eligible order the fields stay blank and
            // the list stays empty.
            if (mNewPurchaseList.size > 0) {
                aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setText(mNewPurchaseList[0].textField)
                val name = mNewPurchaseList[0].surName.replace("-","")
                aView.findViewById<TextInputEditText>(R.id.supplier_name).setText(name)
                aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag = mNewPurchaseList[0].listValueID
                mPO_ID =
                    aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout).tag as String
                val items = getPurchasePackItems(mPageType,mNewPurchaseList[0].listValueID?:"")
                aCOMBaseRecyclerAdapter?.clear()
                aCOMBaseRecyclerAdapter?.addFields(items, viewType)
            }

            // The dialog always lists the orders captured in mNewPurchaseList when the screen was
            // built.
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setOnClickListener {
                val mPOEDT = aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT)
                val mPOLAY = aView.findViewById<TextInputLayout>(R.id.ga_order_no_layout)

                customSingleDialog(mPOEDT, mPOLAY, mNewPurchaseList, "PO Number")
            }

        } else {
            // Edit mode: the header's order and batch values are shown in disabled fields. The
            // stored supplier ID is turned into a business name, and a null supplier sets the name
            // field empty.
            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).isEnabled = false
            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).isEnabled = false

            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).setText(mPassGoodsArrivalHeader.batchNumber)

            aView.findViewById<TextInputEditText>(R.id.ga_order_no_spinner_EDT).setText(mPassGoodsArrivalHeader.pO_Number)

            val supplier =
                mPassGoodsArrivalHeader.supplier?.let { mDBHelper.getBusinessName("Business", it) }
            aView.findViewById<TextInputEditText>(R.id.supplier_name).setText(supplier)

            aView.findViewById<TextView>(R.id.edit_ga_number_txt).visibility =
                View.VISIBLE
            // The label prefers the GA number and falls back to the order number; for example, a
            // null gaNumber with pO_Number "PO-12" gives "PO Number - PO-12".
            var mGANumber : String? = null
            if (mPassGoodsArrivalHeader.gaNumber != null){
                mGANumber = "GA Number - ${mPassGoodsArrivalHeader.gaNumber}"
            }
            else{
                mGANumber = "PO Number - ${mPassGoodsArrivalHeader.pO_Number}"
            }

            aView.findViewById<TextView>(R.id.edit_ga_number_txt).text = mGANumber
            // gaHeaderID!! throws when the header has no ID, and nothing in this method catches
            // it.
            mGAList = mDBHelper.getCommunicareGoodsArrivelEditItemList(aGAHeaderID = mPassGoodsArrivalHeader.gaHeaderID!!, aType = "GoodArrivalEdit")

            // Built here rather than in initRecyclerView because the stored rows go into the
            // constructor, with isForEdit = true.
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(mActivity,viewType,ArrayList(),ArrayList(),ArrayList(),mGAList ,ArrayList(),ArrayList(), isForEdit = true)
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }

        // The handler is set in both modes, though setToolbar hides the icon in edit mode. Status
        // and rows are gathered into one bundle, then the StockChangesShowSignature setting picks
        // between the signature screen and a direct save.
        aView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {

            try {
                val bundle = Bundle()

                // Add mode needs at least one checked row; with none, the user is asked for an
                // arrived quantity and the save stops.
                if (mPageType == "Add") {
                    if ((aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>).filter { it.islChecked?.get() == true }.size > 0) {
                        // Check if the array is empty
                        val arrayList = (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>)
                            .filter { it.islChecked?.get() == true }
                        if (arrayList.isEmpty()) {
                            // The array is empty, show a Toast message
                            Toast.makeText(mActivity, "no change in the list", Toast.LENGTH_LONG)
                                .show()
                            return@setOnClickListener
                        }

                        // With CommunicareStockRequiredEnabled set to "1", the status compares
                        // quantities over the checked rows. For example, arrived 3 and 5 (total 8)
                        // against totalQty 5 and 5 (total 10) gives "Partially Arrived".
                        // mDamageQTY holds the arrived sum. A null arrived value, or text that is
                        // not an integer, throws, and the outer catch then ends the save with a
                        // message.
                        if (TKPrefs.getString(
                                "CommunicareStockRequiredEnabled",
                                ""
                            ).equals("1", false)
                        ) {

                            var mDamageQTY = 0
                            var mTotalQTY = 0

                            (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>)
                                .filter { it.islChecked?.get() == true }.forEach {

                                mDamageQTY += it.arrived!!.get().toString().toInt()
                                mTotalQTY += it.totalQty.toString().toInt()

                            }
                            // Equal sums mean the checked rows together arrived in full.
                            if (mTotalQTY == mDamageQTY) bundle.putString("Status", "Arrived")
                            else bundle.putString("Status", "Partially Arrived")
                        }
                        else {
                            // Without the stock setting the status counts rows instead of
                            // quantities: 4 rows with 4 checked give "Arrived", and with 3 checked
                            // give "Partially Arrived".
                            if ((aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>).size ==
                                (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>).filter { it.islChecked?.get() == true }.size)
                            {
                                bundle.putString("Status", "Arrived")
                            }
                            else {
                                bundle.putString("Status", "Partially Arrived")
                            }
                        }

                        // The batch number is trimmed and may be empty.
                        val aBatchNo =
                            aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).text.toString()
                        val batchNo = aBatchNo.trim().toString()
                        // The bundle carries the module, "PO_ID", "BATCH_NO", only the checked
                        // rows under "GoodsList", and an "add" marker. filter builds an ArrayList,
                        // which is why the Serializable cast below succeeds.
                        bundle.putSerializable("pass_Module", mObjectModule as Serializable)
                        bundle.putString("PO_ID",mPO_ID)
                        bundle.putString("BATCH_NO",batchNo)
                        bundle.putSerializable(
                            "GoodsList",
                            (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>).filter { it.islChecked?.get() == true } as Serializable
                        )
                        bundle.putString("add","add")

                    } else {
                        Toast.makeText(
                            mActivity, "Kindly enter the arrived quantity",
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }

                }
                else if (mPageType == "edit") {
                    // Edit mode sends every adapter row, checked or not, under "GAList" together
                    // with the header; only an empty list stops the save.
                    val arrayList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<GoodsArrivalItems>
                    if (arrayList.isEmpty()) {
                        // The array is empty, show a Toast message
                        Toast.makeText(mActivity, "no change in the list", Toast.LENGTH_LONG)
                            .show()
                        return@setOnClickListener
                    }
                    bundle.putString("edit", "edit")
                    bundle.putSerializable("GAHeader",mPassGoodsArrivalHeader as Serializable)
                    bundle.putSerializable("GAList",arrayList as Serializable)
                    bundle.putSerializable("pass_Module", mObjectModule as Serializable)


                }

                // Only a first settings row whose value is exactly "1" opens the signature screen;
                // a missing setting counts as "0".
                var bShowSignature = "0"
                val mStoreSetting = mDBHelper.getSettingsInfo(
                    "Settings",
                    "StockChangesShowSignature"
                )
                if (mStoreSetting.isNotEmpty()) {
                    bShowSignature = mStoreSetting[0].fieldValue.toString()
                }
                if (bShowSignature == "1"){
                    // The new fragment gets the refresh listener and module through
                    // setRefreshListener, and the same bundle both as its arguments and through
                    // updateContent.
                    val goodsArrivalFormClass = COMGoodsArrivalSignatureFragment()
                    goodsArrivalFormClass.setRefreshListener(mRefreshListener, mObjectModule)
                    goodsArrivalFormClass.arguments = bundle
                    mFragmentManager.updateContent(
                        goodsArrivalFormClass,
                        "COMGoodsArrivalSignatureFragment",
                        bundle
                    )
                }
                else{
                    // Without a signature, the batch number, checked rows and status are derived
                    // again here, since the bundle built above is not passed on this path.
                    val aBatchNo =
                        aView.findViewById<TextInputEditText>(R.id.ga_batch_no_EDT).text.toString()
                    val batchNo = aBatchNo.trim().toString()
                    val mCheckedList = (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>)
                        .filter { it.islChecked?.get() == true }
                    // Same rule as the bundle status above; for example, checked rows arrived 2
                    // and 4 against totals 2 and 4 give mDamageQTY 6 equal to mTotalQTY 6, so
                    // "Arrived".
                    var mArrivedStatus = "Arrived"
                    if (TKPrefs.getString("CommunicareStockRequiredEnabled", "")
                            .equals("1", false)
                    ) {

                        var mDamageQTY = 0
                        var mTotalQTY = 0

                        (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>)
                            .filter { it.islChecked?.get() == true }.forEach {

                                mDamageQTY += it.arrived!!.get().toString().toInt()
                                mTotalQTY += it.totalQty.toString().toInt()

                            }
                        if (mTotalQTY == mDamageQTY) mArrivedStatus ="Arrived"
                        else{
                            mArrivedStatus = "Partially Arrived"
                        }
                    }

                    else {

                        if ((aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PurchasePackItems>).size ==
                            mCheckedList.size)
                        {
                            mArrivedStatus ="Arrived"
                        }
                        else {
                            mArrivedStatus ="Partially Arrived"
                        }
                    }
                    // All derived values go to the listener in one call, and a null listener skips
                    // the call.
                    onSaveDataWithoutSign?.OnSaveWithoutSign(mPageType,mActivity,mPO_ID,batchNo,mCheckedList as ArrayList<PurchasePackItems>,mFragmentManager,mObjectModule,mArrivedStatus)

                }
            } catch (e: Exception) {
                // Any exception during save ends it with a stack trace and a toast. No screen
                // change follows.
                e.printStackTrace()
                Toast.makeText(
                    mActivity, "Kindly enter a valid arrived quantity",
                    Toast.LENGTH_LONG
                ).show()
            }

        }
    }

    /**
     * The field cannot take focus or show the keyboard or a cursor, so a tap only fires its click
     * listener and the field acts like a dropdown.
     */
    private fun setSpinner(aSpinnerEDT: TextInputEditText) {
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.isCursorVisible = false
    }

    /**
     * A back stack of one means this is the root screen: the drawer icon and search show and save
     * hides; deeper screens show the back arrow and save. The save icon is then decided again:
     * hidden in edit mode, shown for one fixed user-type ID compared ignoring case, and otherwise
     * shown only if TKSecurityRole.setStaticFormRole grants the module ID with "1". That later
     * check can show save even on the root screen. An exception stops the rest of the setup and is
     * only printed.
     */
    @SuppressLint("RestrictedApi")
    private fun setToolbar(aView:View){
        try {
            when {
                mFragmentManager.getMBackStackCount() == 1 -> {
                    aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility=View.VISIBLE
                    aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility=View.VISIBLE
                    aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener(View.OnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    })
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility=View.GONE
                    aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName()
                }
                else -> {
                    aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility=View.VISIBLE
                    aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility=View.VISIBLE
                    aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName()
                }
            }

            if (mPageType.equals("edit", true)) {
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }
            else if(mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)){
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            }
            else {
                if (TKSecurityRole(requireActivity()).setStaticFormRole(mObjectModule.getModuleID() ?: "", "1")) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                }
                else{
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                }
            }
            // Hides the keyboard first, then pops the screen through TKFragmentManager.
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }

            TKHelper().setNotificationCountwithNavigation(mDBHelper, aView, mFragmentManager)
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the helpers and looks up the list and sub-grid views. An exception is only printed,
     * so any field not yet assigned stays null, or uninitialized for the lateinit helpers.
     */
    private fun findView(aView:View){
        try {
            mDBHelper = TKDbHelper(requireActivity())
            mFragmentManager = TKFragmentManager(requireActivity())
            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById(R.id.ViewBg)
            getData = aView.findViewById(R.id.getData)
            mNestedScrollview = aView.findViewById(R.id.nestedScrollview)
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The mPageType parameter shadows the field and carries the same value. Add mode gets an empty
     * adapter now, filled later by initClickListener; edit mode gets its adapter there instead.
     * The plus icon starts hidden, and the expand and collapse listeners are attached only when
     * all four sub-grid views were found.
     */
    private fun initRecyclerView(aView: View, mPageType: String) {
        aIvSubGridPlus?.visibility = View.GONE
        tvSubgridTitle?.text = getString(R.string.products)
        aLinearLayoutManager = LinearLayoutManager(mActivity)
        aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
        if (mPageType != "edit") {
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(mActivity,viewType, ArrayList(),ArrayList(), ArrayList(),ArrayList(), ArrayList(),ArrayList())
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }


        // Local copies of the mutable fields let the null check below smart-cast them to non-null
        // types.
        val aIvSubGridPlus = aIvSubGridPlus
        val aIvSubGridMinus = aIvSubGridMinus
        val aIvSubGridAdd = aIvSubGridAdd
        val aViewBg = aViewBg

        if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
            addExpandListener(aIvSubGridPlus, aIvSubGridMinus, aRvGoodArrivalList, aIvSubGridAdd, aViewBg)
        }

    }

    /**
     * Toggles between two states: plus shows the list and background and swaps to minus, and minus
     * hides them and swaps back.
     */
    private fun addExpandListener(ivSubGridPlus: ImageView, ivSubGridMinus: ImageView, rvSubgrid: RecyclerView?, ivSubGridAdd: ImageView, viewBg : View)
    {
        try {
            ivSubGridPlus.setOnClickListener {
                ivSubGridPlus.visibility = View.GONE
                ivSubGridMinus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }

            ivSubGridMinus.setOnClickListener{
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On each scroll, the end of the list counts as reached when the first visible position plus
     * the visible child count is at least the item count; for example, 6 + 4 >= 10 for ten items.
     * Then, unless a load is pending, isloading is set, a loading row is appended and
     * loadMoreItems runs.
     */
    private fun setPagination() {
        try {
            if (mNestedScrollview != null) {
                mNestedScrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val mLastitemPosition =
                        aLinearLayoutManager?.childCount?.let {
                            aLinearLayoutManager?.itemCount?.let { it1 ->
                                aLinearLayoutManager?.findFirstVisibleItemPosition()
                                    ?.let { it2 ->
                                        if (!isloading &&
                                            it2 + it >= it1
                                        ) {
                                            isloading = true
                                            aCOMBaseRecyclerAdapter?.addLoadingView(viewType)
                                            loadMoreItems()
                                        }
                                    }
                            }
                        }
                })
            }
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After 5000 ms on the current thread's Looper, the flag is cleared and the loading row
     * removed; no rows are added here.
     */
    private fun loadMoreItems() {
        try {
            Handler().postDelayed({
                isloading = false
                aCOMBaseRecyclerAdapter?.removeLoadingView(viewType)
            },(5 * 1000).toLong())
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The balance for each purchase product is its qty minus the sum of matching goods arrival
     * quantities, matched by poItemID ignoring case. For example, qty 10 with arrivals 4 and 3
     * gives 3.0, passed through doubleConverTOString. Products without arrivals keep qty as their
     * balance. Rows whose balance text is "0" or blank are dropped, and the rest record oldBalance
     * and replace the adapter rows. Any exception, including a null balance at the !!, returns an
     * empty list.
     */
    private fun getProductDetail(aProductID: String) : ArrayList<PurchaseProductList> {
        try {
            val glist = mDBHelper.getCommunicareGoodsArrivelItemList(aProductID = aProductID)
            val mPPL = mDBHelper.getCommunicarePurchaseProductList(aProductID = aProductID)

            if (glist.size > 0) {
                for (purchasePackItems in mPPL) {
                    val items = glist.filter { it.poItemID.equals(purchasePackItems.purchaseProductsID, ignoreCase = true) }
                    if (items.size > 0) {
                        var tdamageQty = 0.0
                        for (items1 in items) {
                            // Each arrival counts its arrived value, uses the damaged value only
                            // when arrived is null, and counts 0 when both are null.
                            val arrivedQty = items1.l_ArrivedQty?.get()?.toDouble() ?: items1.l_DamagedQty?.get()?.toDouble() ?: 0.0
                            tdamageQty += arrivedQty
                        }
                        purchasePackItems.balance?.set(mTKHelper.doubleConverTOString(((purchasePackItems.qty?.toDouble() ?: 0.0) - tdamageQty).toString()))
                    } else {
                        purchasePackItems.balance?.set(purchasePackItems.qty)
                    }
                }
            }
            else {
                for (purchasePackItems in mPPL) {
                    purchasePackItems.balance?.set(purchasePackItems.qty)
                }
            }

            val mNewList = mPPL.filter { it.balance?.get()!! != "0" && !it.balance?.get().isNullOrBlank() } as ArrayList<PurchaseProductList>
            mNewList.forEach {
                it.oldBalance = it.balance?.get() ?: ""
            }

            aCOMBaseRecyclerAdapter?.clear()
            aCOMBaseRecyclerAdapter?.addFields(mNewList,viewType)
            return mNewList
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Queries pack items for one order header, with type "GoodArrivalEdit" in edit mode and
     * "GoodArrival" otherwise; the mDBHelper calls take a named aType and are not this method. A
     * database error gives an empty list, which the eligibility check in initClickListener treats
     * as an order with no items.
     */
    fun getPurchasePackItems(mPageType: String, aPOHeaderID: String): ArrayList<PurchasePackItems>{
        try {
            var mGoodsArrivalList = ArrayList<PurchasePackItems>()
            mGoodsArrivalList = if (mPageType.equals("edit", true)){
                mDBHelper.getPurchasePackItems(aPOHeaderID = aPOHeaderID, aType = "GoodArrivalEdit")
            } else{
                mDBHelper.getPurchasePackItems(aPOHeaderID = aPOHeaderID, aType = "GoodArrival")
            }
            return mGoodsArrivalList

        }
        catch (e: Exception){
            e.printStackTrace()
            return  ArrayList()
        }
    }

    /**
     * Keeps only entries with text, and marks as checked those matching the layout tag: one ID
     * when the tag is a String, any listed ID when it is an ArrayList. The entries are shown in a
     * dialog with search, and OK copies the chosen name and ID back to the field and tag and
     * reloads the list.
     */
    private fun customSingleDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout, aListID: ArrayList<ListValue>,
        aTitleName: String
    ) {

        val aListFilerList: ArrayList<ListValue> = ArrayList()


        aListID.forEach {
            if (!it.textField.isNullOrEmpty()) {
                aListFilerList.add(it)
            }
        }

        if (aSpinnerLAYTag.tag != null) {
            var mTagId: String = ""
            var mTagList = ArrayList<ListValue>()
            when (val mTag = aSpinnerLAYTag.tag) {
                is String -> mTagId = mTag
                is ArrayList<*> -> mTagList = mTag as ArrayList<ListValue>
            }
            if (mTagId.isNotBlank()) {
                for (data in aListFilerList) {
                    if (data.listValueID == mTagId) {
                        data.isCheck = true
                    }
                }
            } else {
                for (data in aListFilerList) {
                    if (mTagList.filter { it.listValueID == data.listValueID }.isNotEmpty()) {
                        data.isCheck = true
                    }
                }
            }
        }

        // The dialog cannot be cancelled by the back key or outside taps; only OK and cancel close
        // it.
        @Suppress("DEPRECATION")
        val dialog = activity?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(R.layout.inflate_layout_filter)

        val aItemRC = dialog?.findViewById<RecyclerView>(R.id.list_item)
        val aOkTXT = dialog?.findViewById<TextView>(R.id.ok_TXT)
        val aTitle = dialog?.findViewById<TextView>(R.id.lable_txt)
        val userTypeNoTXT = dialog?.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = dialog?.findViewById<TextView>(R.id.no_list_data_found)
        val mITEMSEDT = dialog?.findViewById<EditText>(R.id.item_search_EDT)


        // Every change to the search text reruns filter over the full entry list, so clearing the
        // search matches and shows every entry again.
        mITEMSEDT?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                filter(editable.toString(), aListFilerList, aNodataTXT!!, aItemRC!!, aTitleName)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        aTitle?.text = getString(R.string.lookup_title) + " " + aTitleName

        // With no entries, the message is built from the title in lowercase; for example, "PO
        // Number" gives "No po number found".
        if (aListFilerList.isNotEmpty()) {
            aItemRC?.visibility = View.VISIBLE
            aNodataTXT?.visibility = View.GONE
        } else {
            aNodataTXT?.visibility = View.VISIBLE
            aItemRC?.visibility = View.GONE
            aNodataTXT?.text = "No " + aTitleName.lowercase(Locale.getDefault()) + " found"
        }

        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC?.layoutManager = mLayoutManager

        // Sort the aListFilerList by isCheck and name.
        val mSortList =
            aListFilerList.sortedWith(compareByDescending<ListValue> { it.isCheck }.thenByDescending { it.textField })

        // Create a new ArrayList and add the sorted list to it.
        val mFilterList = arrayListOf<ListValue>().apply {
            // Entries sort checked first, then by text in descending order, so among unchecked
            // entries "PO-2" comes before "PO-1".
            addAll(mSortList)
        }

        // Create a new TKSingleSelectionAdapter and set it to the RecyclerView.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(requireActivity(), mFilterList)
        aItemRC?.adapter = mSingleSelectionAdapter
        dialog?.show()

        // The chosen name and ID come from mSingleSelectionAdapter, the same adapter that filter
        // narrows.
        aOkTXT?.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity())
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            // A null ID from the adapter leaves mPO_ID empty. Choosing
            // an order replaces all rows with that order's pack items.
            mPO_ID = (aSpinnerLAYTag.tag as? String) ?: ""

            val items = getPurchasePackItems(mPageType,mSingleSelectionAdapter.getDataID()?:"")
            aCOMBaseRecyclerAdapter?.clear()
            aCOMBaseRecyclerAdapter?.addFields(items,viewType)
            dialog?.dismiss()
        }

        // Cancel closes the dialog without touching the field, tag or rows.
        userTypeNoTXT?.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * Matches textField or surName as a substring, ignoring case in the default locale; for
     * example, "12" matches "PO-120". A non-empty match list replaces the adapter's entries. With
     * no match, a message quoting the search text shows and the adapter keeps its last list.
     * textField!! cannot fail here, because customSingleDialog only passes entries with non-empty
     * text.
     */
    private fun filter(
        aSearchSTR: String, aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView, aItemRC: RecyclerView, aFiledName: String)
    {
        val filterItemList: java.util.ArrayList<ListValue> = java.util.ArrayList()
        for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))) {
                filterItemList.add(item)
            }
            else if (item.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))) {
                filterItemList.add(item)
            }
        }
        if (filterItemList.isNotEmpty()) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filterItemList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName.lowercase(Locale.getDefault())} found for \"${aSearchSTR}\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Receives the save without a signature: page type, context, order ID, trimmed batch number,
     * checked rows, fragment manager, module and the derived status, in that order.
     */
    interface OnSaveDataWithoutSign {
        fun OnSaveWithoutSign(
            isAdd: String,
            mContext: Context,
            poID: String,
            batchNo: String,
            aList: ArrayList<PurchasePackItems>,
            mFragmentManager: TKFragmentManager,
            mObjectModule: Module,
            mStatus: String)
    }

    /**
     * Stores the listener that the signature path later passes, with mObjectModule, to
     * COMGoodsArrivalSignatureFragment.setRefreshListener.
     */
    fun setaRefreshListener(comGoodsArrivalList: RefreshListener, mObjectModule: Module) {
        this.mRefreshListener = comGoodsArrivalList
    }
}
