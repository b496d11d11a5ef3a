/*
 * Shows a sales order with its product lines so they can be picked, assigned to a driver and saved
 * as a dispatch, or viewed read-only once dispatched. onCreateView runs findView, getBundle,
 * setToolbar, initClickListener and getSalesOrderStatus in that order; getBundle decides the edit
 * mode from the "Status" argument, binds the order and builds the product adapter. Tapping a
 * product opens COMDispatchSupplierProductDetails, which reports back through
 * onProductePickedUpdated and so updates the shared mDispatchHeader, mDispatchItemsList and
 * mDispatchitemsPick. Save requires every product to be checked and a driver to be chosen. It then
 * writes the header, the items, the picks and the warehouse updates through TKDbHelper.
 */
package com.pelronix.tkenterprise.screens.communicare.dispatchmanagement

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerTwoAdapter
import com.pelronix.tkenterprise.databinding.FragmentComDispatchSuppilerDetailBinding
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import java.util.Locale

/**
 * Registers itself as the adapter's onDispatchItemSelectedSupplierListener, so that tapping a
 * product row comes back here through onDispatchItemSelected.
 */
class COMDispatchManagementSupplierDetail : Fragment(), onDispatchItemSelectedSupplierListener {

    /**
     * Cast lazily on first use, so it is only valid while the fragment is attached to an activity.
     */
    val mActivity by lazy { (activity as Activity) }
    /**
     * Used for all navigation on this screen: pushing the product details screen and popping back
     * after a save or a back tap.
     */
    val mFragmentManager by lazy { TKFragmentManager(mActivity as FragmentActivity) }
    val mTKHelper by lazy { TKHelper() }
    /**
     * Every read and write in this screen goes through this helper: orders, products, users,
     * headers, items and picks.
     */
    val mDBHelper by lazy { TKDbHelper(mActivity) }

    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aBinding: FragmentComDispatchSuppilerDetailBinding? = null
    var aIvSubGridMinus: ImageView? = null
    var aLinearLayoutManager: LinearLayoutManager? = null
    var mObjectModule: Module? = null
    var aIvSubGridPlus: ImageView? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    /**
     * Passed as the view-type key to the adapter constructor and to every later adapter call
     * (retreiveData, addLoadingView, removeLoadingView, addFieldsByPosition).
     */
    val viewType = "Dispatch Management Details Suppiler"
    var aViewBg: View? = null
    var mPageType = ""
    var mNestedScrollview: NestedScrollView? = null
    /**
     * Starts as a default instance. Its DR header ID is copied onto the dispatch header and used
     * for the delivery-header status change at save time.
     */
    var mDeliveryRequestHeader = DeliveryRequestHeader()
    var mSalesOrder: SalesOrder? = null
    /**
     * true for a Dispatched or Delivered order, which is shown read-only with save hidden; false
     * while a new dispatch is being built for a Pending order.
     */
    var isForEdit = false
    var mStatus: String? = null
    /**
     * Created by createDispatchHeader for Pending orders and replaced by whatever
     * onProductePickedUpdated passes in. While it is null, insertIntoDB stops after the driver
     * check and writes nothing.
     */
    var mDispatchHeader: DispatchHeader? = null
    /**
     * Holds the ID of the header made by createDispatchHeader. createDispatchItems stamps it on
     * every item, so the header must be created before the items are.
     */
    var aHeaderID: String? = ""
    /**
     * Holds one dispatch item per sales-order product, in the same index order as the product
     * list. insertIntoDB looks items up here by each product's stored position.
     */
    var mDispatchItemsList = ArrayList<DispatchItems>()
    var aCOMBaseRecyclerAdapter: COMBaseRecyclerTwoAdapter? = null
    /**
     * Set while a simulated load is running, so that further scroll events do not add another
     * loading row.
     */
    var isloading = false
    var tvSubgridTitle: TextView? = null
    /**
     * Stays -1 until the details screen reports a picked product back through
     * onProductePickedUpdated.
     */
    var aSelectedPosition = -1
    var aSOProductsItem: SOProductsItem? = null
    /**
     * Collects picks across all products. Each report from the details screen appends to it, and
     * insertPickerItems saves the whole list.
     */
    var mDispatchitemsPick: MutableList<DispatchItemsPick> = ArrayList()
    /**
     * Holds the status values loaded by getSalesOrderStatus. Only the first entry is used, by
     * updateSOStatus.
     */
    private var mListValueList:ArrayList<ListValue> = ArrayList()

    /**
     * Does nothing unless both the tapped product and the sales order are present. It hands the
     * details fragment this fragment as callback target, the current header (or a new empty one),
     * the shared item list and the edit flag. Navigation happens only when not editing. In
     * read-only mode the details fragment is set up but never shown.
     */
    override fun onDispatchItemSelected(
        aPosition: Int,
        isForEdit: Boolean,
        aSOProductsItem: SOProductsItem?
    ) {
        if (aSOProductsItem != null && mSalesOrder != null) {
            val aCOMDispatchProductDetails = COMDispatchSupplierProductDetails()
            val bundle = Bundle()
            // Carries the module to the next screen under the same key that getBundle reads here.
            bundle.putSerializable("pass_Module", mObjectModule as Serializable?)
            aCOMDispatchProductDetails.onDispatchManagementProductes(
                aPosition,
                this,
                mSalesOrder!!,
                aSOProductsItem,
                mDispatchHeader?: DispatchHeader(),
                mDispatchItemsList,
                isForEdit
            )

            if (!isForEdit)
                mFragmentManager.updateContent(
                    aCOMDispatchProductDetails,
                    "COMDispatchProductList",
                    bundle
                )

        }

    }

    /**
     * The order of the calls below matters. findView must cache the views before getBundle builds
     * the list into them. setToolbar reads isForEdit and mObjectModule, which only getBundle sets.
     * getSalesOrderStatus loads the values that the save path later uses.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        aBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_com_dispatch_suppiler_detail,
                container,
                false
            )
        if (aBinding != null) {
            findView(aBinding!!.root)
            getBundle(aBinding!!.root)
            setToolbar(aBinding!!.root)
            initClickListener(aBinding!!.root)
           getSalesOrderStatus()
        }
        return aBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the shared toolbar once the view exists. The status bar colour is set right after
        // to match it.
        requireActivity().let { UIBuildingHelper(it).updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav)) }
        updateStatusBarColor()
    }

    /**
     * Window.statusBarColor only takes effect when the window draws system bar backgrounds and the
     * translucent status flag is off, which is why those flags are changed before the colour is
     * set.
     */
    fun updateStatusBarColor() {
        val uiBuildingHelper = UISettingsHelper(mActivity)
        val color = uiBuildingHelper.getAppHeaderBackground()
        val window = requireActivity().window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = color
    }

    /**
     * A missing or wrong-typed "pass_Module" makes the cast throw. The catch then skips the status
     * handling and the list setup, so the product list is never built.
     */
    private fun getBundle(aView: View) {
        try {
            mObjectModule = Module()
            if (arguments != null) {
                val bundle = requireArguments()
                mObjectModule = bundle.getSerializable("pass_Module") as Module

                if (bundle.containsKey("Sales_Order_Obj")) {
                    mSalesOrder = bundle.getSerializable("Sales_Order_Obj") as SalesOrder
                }
                if (bundle.containsKey("Status")) {
                    mStatus = bundle["Status"] as String
                }
            }

            // Maps the status to a mode. Dispatched or Delivered gives read-only; Pending creates
            // a new header. Any other value, or a blank one, leaves isForEdit false with no header
            // and no order binding, but the list is still built in its non-edit form.
            if (!mStatus.isNullOrBlank()) {
                if (mStatus == "Dispatched" || mStatus == "Delivered") {
                    // Hides save because an existing dispatch cannot be saved again from this
                    // screen.
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    this.isForEdit = true
                    aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT).isEnabled = false
                    bindView(mSalesOrder)
                } else if (mStatus == "Pending") {
                    //Create Header
                    createDispatchHeader()
                    this.isForEdit = false
                    bindView(mSalesOrder)
                }
            }

            // Runs for every status. It loads the products for the current mode and attaches the
            // adapter.
            initRecyclerView(aBinding!!.root, this.mPageType, isForEdit)


        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * In read-only mode it first restores the driver of the existing dispatch. The driver's
     * display name goes into the field and the driver's ID into the layout tag, which is where
     * insertIntoDB and customSingleDialog read the selection. It then adds the business name and a
     * reformatted order date (from yyyy-MM-dd to dd/MM/yyyy) to the order and hands the order to
     * the data-binding layout.
     */
    private fun bindView(aSalesOrder: SalesOrder?) {
        try {
            if (aSalesOrder != null && aBinding != null) {
                if (isForEdit) {
                    val aDispatchHeaderList = mDBHelper.getDispatchRequestHeaderList(
                        mSalesOrder?.getSalesOrderID() ?: "",
                        1221,
                        ""
                    )
                    // Only the first matching dispatch header is used for the assignee.
                    if (aDispatchHeaderList.size > 0) {
                        var aAssignedTo = aDispatchHeaderList[0].getAssignTo() ?: ""
                        var aUSerName = mDBHelper.getCommunicareUserInfo(aAssignedTo)
                        aBinding?.assigntoSpinnerEDT?.setText(aUSerName ?: "")
                        aBinding?.assginPositionLayout?.tag = aAssignedTo
                    }
                }
                aSalesOrder.setIslBusinessName(
                    mDBHelper.getBusinessName(
                        "Business",
                        aSalesOrder.getCustomer() ?: ""
                    )
                )
                aSalesOrder.setIslFormatedData(
                    mTKHelper.convertDateTime(
                        aSalesOrder.getOrderDate() ?: "",
                        "yyyy-MM-dd",
                        "dd/MM/yyyy"
                    )
                )
                aBinding?.tvDrNumber?.text = aSalesOrder.getOrderNumber() ?: ""
                // Setting the binding variable is what fills the layout fields bound to the order.
                aBinding?.salesOrder = aSalesOrder
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * With a back stack count of 1 this screen is the root, so it gets the drawer icon and save is
     * hidden. Otherwise it gets the back icon, and save is shown only when not editing. For
     * non-edit screens the user-type and role check below then overrides save visibility in both
     * branches.
     */
    private fun setToolbar(aView: View) {
        try {
            if (mFragmentManager.getMBackStackCount() == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule?.getModuleName() ?: ""
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                if (isForEdit)
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                else
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule?.getModuleName() ?: ""

            }
            if (!isForEdit) {
                // Users whose type ID matches this fixed value (compared case-insensitively)
                // always see save. Everyone else needs setStaticFormRole to pass for this module
                // with "1".
                if (mTKHelper.getCurrentUserType()
                        .equals("11100000-0000-0000-0000-111000000002", true)
                ) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                        View.VISIBLE

                } else {
                    // mObjectModule is non-null here once getBundle has filled it from the
                    // arguments.
                    if (TKSecurityRole(requireActivity()).setStaticFormRole(
                            mObjectModule!!.getModuleID()
                                ?: "", "1"
                        )
                    ) {
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                            View.VISIBLE
                    } else {
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                            View.GONE
                    }
                }
            }

            // Hides the soft keyboard before popping, so it does not stay open over the previous
            // screen.
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity() as Context)
                mFragmentManager.onBackPress()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Save reads the products back from the adapter and blocks while any of them is unchecked. For
     * example, with 3 products of which 2 are checked, the toast appears and nothing is written.
     * An empty product list passes this check straight through to insertIntoDB.
     */
    private fun initClickListener(aView: View) {
        try {
            aView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                val mSOProductList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<SOProductsItem>
                val aSOProductList =
                    mSOProductList.filter { !it.getIslChecked() }
                if (aSOProductList.size > 0) {
                    Toast.makeText(mActivity, "Kindly pick the all products", Toast.LENGTH_LONG)
                        .show()
                } else
                    insertIntoDB(isForEdit, mSOProductList, aView)

            }

            // Opens the driver picker. The chosen name lands in this field and the chosen ID in
            // the layout's tag.
            aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT)
                .setOnClickListener { view ->
                    customSingleDialog(
                        aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT),
                        aView.findViewById<TextInputLayout>(R.id.assgin_position_layout),
                        mDBHelper.getAssigntoUserInfo(),
                        "Assign To Driver"
                    )
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Caches the list, expand and collapse views used later by initRecyclerView and
     * addExpandListener.
     */
    private fun findView(aView: View) {
        try {
            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById(R.id.ViewBg)
            mNestedScrollview = aView.findViewById(R.id.nestedScrollview)
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
            // Makes the assign-to field act as a tap-only picker instead of a text input.
            setSpinner(
                aView.findViewById<TextInputEditText>(
                    R.id.assignto_spinner_EDT
                )
            )

            // On first creation getBundle has not run yet, so isForEdit still holds false here.
            // getBundle disables the field itself for Dispatched and Delivered orders.
            if (isForEdit) {
                aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT).isEnabled = false
            } else {
                aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT).isEnabled = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * In edit mode it loads the order's products with mode 2 and marks them all checked, so the
     * save check would pass. Otherwise it loads them with mode 1 and builds a fresh dispatch item
     * for each one. The adapter receives empty delivery-request and dispatch-item lists and the
     * loaded products. Expand and collapse are wired only when all four toggle views were found.
     */
    private fun initRecyclerView(aView: View, aPageType: String, aForEdit: Boolean) {

        aIvSubGridPlus?.visibility = View.GONE
        tvSubgridTitle?.text = getString(R.string.products)
        aLinearLayoutManager = LinearLayoutManager(mActivity)
        aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
        var mDeliveryRequestItemList: ArrayList<DeliveryRequestItems> = ArrayList()
        var aSOProductsItneList: ArrayList<SOProductsItem> = ArrayList()
        if (aForEdit) {
            aSOProductsItneList =
                mDBHelper.getSOProductsList(mSalesOrder?.getSalesOrderID() ?: "", 2)
            aSOProductsItneList.map { it.setIslChecked(true) }
        } else {
            aSOProductsItneList =
                mDBHelper.getSOProductsList(mSalesOrder?.getSalesOrderID() ?: "", 1)
            // The result is index-aligned with aSOProductsItneList, which insertIntoDB relies on
            // through each product's stored position.
            mDispatchItemsList = createDispatchItems(aSOProductsItneList)
        }

        if (mDeliveryRequestHeader != null) {
            aCOMBaseRecyclerAdapter =
                COMBaseRecyclerTwoAdapter(
                    mActivity,
                    viewType,
                    mDeliveryRequestItemList,
                    ArrayList<DispatchItems>(),
                    mDeliveryRequestHeader,
                    aSOProductsItneList,
                    aForEdit
                )
        }
        // Without this listener, taps on product rows would never reach onDispatchItemSelected.
        aCOMBaseRecyclerAdapter?.setonDispatchItemSelectedSupplierListener(this)
        aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter

        if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
            addExpandListener(
                aIvSubGridPlus!!,
                aIvSubGridMinus!!,
                aRvGoodArrivalList,
                aIvSubGridAdd!!,
                aViewBg!!
            )
        }
    }

    /**
     * Because the field is not focusable, the first tap goes to its click listener instead of
     * focusing it. With no cursor and no soft keyboard, the text can only change through the
     * dialog.
     */
    private fun setSpinner(text: TextInputEditText) {
        text.isFocusable = false
        text.showSoftInputOnFocus = false
        text.isCursorVisible = false
    }

    /**
     * Plus and minus swap visibility, so only one of them shows at a time. Plus reveals the list
     * and its background view; minus hides both.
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
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fires when the first visible position plus the visible child count reaches the item count.
     * For example, with 10 items, first visible 6 and 4 children, 6 + 4 ≥ 10 triggers. It then
     * shows a loading row and calls loadMoreItems, unless a load is already flagged.
     */
    private fun setPagination() {
        try {
            mNestedScrollview?.setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {

                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {

                    val totalItemCount: Int? = aLinearLayoutManager?.childCount
                    val last = aLinearLayoutManager?.itemCount
                    val firstVisibleItemPosition =
                        aLinearLayoutManager?.findFirstVisibleItemPosition()

                    if (totalItemCount != null && last != null && firstVisibleItemPosition != null) {
                        if (firstVisibleItemPosition + totalItemCount >= last) {
                            if (isloading)
                            else {
                                isloading = true
                                aCOMBaseRecyclerAdapter?.addLoadingView(viewType)
                                loadMoreItems()

                            }
                        }
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * After 5000 ms it clears the loading flag and removes the loading row. No items are added.
     * The Handler posts to the looper of the thread that calls this method.
     */
    private fun loadMoreItems() {
        try {
            Handler().postDelayed({
                isloading = false
                aCOMBaseRecyclerAdapter?.removeLoadingView(viewType)
            }, 5000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The driver ID comes from the layout tag set by the picker or by bindView. If it is empty, an
     * alert is shown and nothing is saved. Otherwise the header gets its audit fields, the driver
     * and a status, and is inserted first. Items are saved only if that succeeds, and picks only
     * if the items succeed. Only full success shows the alert that pops back.
     */
    fun insertIntoDB(
        isForEdit: Boolean,
        aSOProductsItemList: List<SOProductsItem>,
        aView: View
    ) {
        try {
            val aUniqueID: String =
                TKHelper().createUniqueId().uppercase(Locale.getDefault())
            val aCurrentTime = TKHelper().getUTCTime()
            val aCurrentUser = TKHelper().getCurrentUser()
            var aDriverInfoID = ""
            var aAssginLayout = aView.findViewById<TextInputLayout>(R.id.assgin_position_layout)
            aDriverInfoID = if (aAssginLayout.tag != null) {
                aAssginLayout.tag as String
            } else {
                ""
            }
            if (aDriverInfoID.isEmpty()) {
                showBackAlert("Please select assign to driver ", false)
            } else if (mDispatchHeader != null) {
                mDispatchHeader?.setDPDate(aCurrentTime)
                mDispatchHeader?.setDRHeaderID(mDeliveryRequestHeader.getDRHeaderID() ?: "")
                val getPickedItem = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<SOProductsItem>
                // If the adapter's list size equals the passed list's size, the status is "2" and
                // the delivery header and sales order statuses are updated too. Otherwise the
                // status is "1".
                if (getPickedItem.size == aSOProductsItemList.size) {
                    mDispatchHeader?.setStatus("2")
                    mDBHelper.changeStatusINDeliveryHeader(
                        mDeliveryRequestHeader.getDRHeaderID() ?: "",
                        "2"
                    )
                    updateSOStatus(aSOProductsItemList)
                } else
                    mDispatchHeader?.setStatus("1")
                mDispatchHeader?.setIsActive("1")
                // Created and modified timestamps share one UTC time read, so they are equal for a
                // new header.
                mDispatchHeader?.setCreatedOn(aCurrentTime)
                mDispatchHeader?.setCreatedBy(aCurrentUser)
                mDispatchHeader?.setModifiedBy(aCurrentUser)
                mDispatchHeader?.setModifiedOn(aCurrentTime)
                mDispatchHeader?.setIsDeleted("0")
                mDispatchHeader?.setIsLocal("1")
                mDispatchHeader?.setAssignTo(aDriverInfoID)
                // The header is written before any items, which link to it through the DP header
                // ID stamped in createDispatchItems.
                if (mDBHelper.insertDispatchHeader(listOf(mDispatchHeader!!))) {
                    // An empty product list stops here after the header is saved, so no alert is
                    // shown.
                    if (aSOProductsItemList.size > 0) {
                        val aDispatchItemsList = ArrayList<DispatchItems>()
                        aSOProductsItemList.forEach {
                            // Looks up the product's dispatch item by its stored position. For
                            // example, a position of "2" picks mDispatchItemsList[2], and a
                            // missing position falls back to 0. A non-numeric or out-of-range
                            // position throws into the outer catch after the header is already
                            // inserted.
                            var mPosition = it.getIslPostiton()?.toInt() ?: 0
                            var mDispatchItems = mDispatchItemsList[mPosition]
                            mDispatchItems.setIsActive("1")
                            mDispatchItems.setCreatedOn(aCurrentTime)
                            mDispatchItems.setCreatedBy(aCurrentUser)
                            mDispatchItems.setModifiedBy(aCurrentUser)
                            mDispatchItems.setModifiedOn(aCurrentTime)
                            mDispatchItems.setIsDeleted("0")
                            mDispatchItems.setIsLocal("1")
                            aDispatchItemsList.add(mDispatchItems)
                        }
                        if (mDBHelper.insertDispatchitems(aDispatchItemsList)) {
                            // Picks are written only after the items succeed. Success shows an
                            // alert whose OK pops this screen.
                            if (insertPickerItems(mDispatchitemsPick))
                                showBackAlert("Saved successfully ", true)
                            else showBackAlert("Service connection error. Please try again!", false)
                        } else
                            showBackAlert("Service connection error. Please try again!", false)
                    }
                } else
                    showBackAlert("Service connection error. Please try again!", false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing until status values have loaded and at least one product exists. It then sets
     * SOStatus on the SalesOrder row keyed by the first product's sales order ID, using the first
     * loaded status value.
     */
    private fun updateSOStatus(aSOProductsItemList: List<SOProductsItem>) {
        if (mListValueList.size > 0 && aSOProductsItemList.size > 0) {
            mDBHelper.updateDeliveryStatus(
                "SalesOrder",
                "SalesOrderID",
                aSOProductsItemList[0].getSalesOrderID() ?: "",
                "SOStatus",
                mListValueList[0].getListValueID()?: "",
                1
            )
        }
    }

    /**
     * Each call makes a new uppercase unique ID, keeps it in aHeaderID and replaces
     * mDispatchHeader with a header linked to the current sales order.
     */
    fun createDispatchHeader() {
        try {
            aHeaderID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
            val aDispatchHeader = DispatchHeader()
            aDispatchHeader.setDPHeaderID(aHeaderID ?: "")
            aDispatchHeader.setSalesOrderID(mSalesOrder?.getSalesOrderID() ?: "")
            mDispatchHeader = aDispatchHeader
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Builds one item per product, in order, each with its own new ID, the current aHeaderID and
     * the product's SOProducts and sales order IDs. For example, 3 products give items at indexes
     * 0 to 2. If anything throws, the items built so far are returned.
     */
    fun createDispatchItems(aDeilveryItemsList: ArrayList<SOProductsItem>): ArrayList<DispatchItems> {
        val aSOProductsItemList = ArrayList<DispatchItems>()
        try {
            for (x in 0 until aDeilveryItemsList.size) {
                val mDispatchItem = DispatchItems()
                val aUniqueID: String =
                    TKHelper().createUniqueId().uppercase(Locale.getDefault())
                mDispatchItem.setDPItemID(aUniqueID)
                mDispatchItem.setDPHeaderID(aHeaderID ?: "")
                mDispatchItem.setSOProductsID(aDeilveryItemsList[x].getSOProductsID() ?: "")
                mDispatchItem.setSalesOrderID(aDeilveryItemsList[x].getSalesOrderID() ?: "")
                aSOProductsItemList.add(mDispatchItem)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return aSOProductsItemList
    }

    /**
     * Called back by the details screen. It replaces the header and the item list with the ones
     * passed in and appends that product's picks. It then refreshes the row at the selected
     * position through the adapter. Reporting the same product twice appends a second set of
     * picks.
     */
    fun onProductePickedUpdated(
        aSelectedPosition: Int,
        aSOProductsItem: SOProductsItem,
        mDispatchHeader: DispatchHeader?,
        mDispatchItemsList: ArrayList<DispatchItems>,
        list: ArrayList<DispatchItemsPick>
    ) {

        try {
            this.aSelectedPosition = aSelectedPosition
            this.aSOProductsItem = aSOProductsItem
            this.mDispatchHeader = mDispatchHeader
            this.mDispatchItemsList = mDispatchItemsList
            // Stamps each pick with the DP item ID of the selected product's dispatch item before
            // storing it, which is what links the saved picks to their item.
            list.forEach {
                it.setDPItemID(
                    this.mDispatchItemsList[aSelectedPosition].getDPItemID() ?: ""
                )
            }
            mDispatchitemsPick.addAll(list)
            aCOMBaseRecyclerAdapter?.addFieldsByPosition(
                arrayListOf(aSOProductsItem),
                this.aSelectedPosition,
                viewType
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Touches outside the alert do not dismiss it. OK hides the keyboard and pops back only when
     * aStatus is true, so error alerts leave the user on this screen. If the fragment has no
     * activity, the builder is null and create() fails at the !! operator.
     */
    private fun showBackAlert(aMessage: String, aStatus: Boolean) {
        val builder: AlertDialog.Builder? = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(requireActivity().resources.getString(R.string.app_name))
        builder?.setMessage(aMessage)
        builder?.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
            TKHelper().hideKeyboard(mActivity)
            if (aStatus)
                mFragmentManager.onBackPress()

        }
        val dialog: AlertDialog = builder?.create()!!
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Gives each pick a new ID and active, local and audit fields, reading the time separately for
     * each pick. It then inserts the list and updates the warehouse item for each pick. It returns
     * true once both steps finish without throwing and false only when something throws.
     */
    private fun insertPickerItems(aList: MutableList<DispatchItemsPick>): Boolean {
        try {
            val aCurrentUser = TKHelper().getCurrentUser()
            aList.forEachIndexed { index, dispatchItemsPick ->
                val aUniqueID: String =
                    TKHelper().createUniqueId().uppercase(Locale.getDefault())
                val aCurrentTime = TKHelper().getUTCTime()
                dispatchItemsPick.setDPItemPickID(aUniqueID)
                dispatchItemsPick.setWHItemID(dispatchItemsPick.getWHItemID())
                dispatchItemsPick.setPositionsID(dispatchItemsPick.getPositionsID())
                dispatchItemsPick.setBinsID(dispatchItemsPick.getBinsID())
                dispatchItemsPick.setPalletID(dispatchItemsPick.getPalletID())
                dispatchItemsPick.setPalletBarcode(dispatchItemsPick.getPalletBarcode())
                dispatchItemsPick.setBoxBarcode(dispatchItemsPick.getBoxBarcode())
                dispatchItemsPick.setDispatchQty(dispatchItemsPick.getDispatchQty())
                dispatchItemsPick.setIsActive("1")
                dispatchItemsPick.setCreatedOn(aCurrentTime)
                dispatchItemsPick.setCreatedBy(aCurrentUser)
                dispatchItemsPick.setModifiedBy(aCurrentUser)
                dispatchItemsPick.setModifiedOn(aCurrentTime)
                dispatchItemsPick.setIsDeleted("0")
                dispatchItemsPick.setDeletedOn("")
                dispatchItemsPick.setDeletedBy("")
                dispatchItemsPick.setIsLocal("1")
            }

            mDBHelper.insertDispatchitemsPick(aList)
            for (dispatchItemsPick in aList) {
                mDBHelper.updateWarehouseItem(dispatchItemsPick)
            }
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }

    }

    /**
     * Keeps the entries that have a text field or a surname and pre-checks the current selection
     * from the layout tag. The tag may be a single ID string or a list of ListValue. For example,
     * a tag of ID "A" checks the entry whose list value ID is "A". The dialog then shows a
     * searchable single-selection list, and OK writes the chosen name into the field and the
     * chosen ID into the tag.
     */
    private fun customSingleDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aTitleName: String
    ) {
        val aListFilerList = ArrayList<ListValue>()
        if (aListID.size > 0) {
            for (i in 0 until aListID.size) {
                if (!aListID[i].getTextField().isNullOrEmpty() || aListID[i].getSurName().isNotEmpty()) {
                    aListFilerList.add(aListID[i])
                }
            }
        }

        if (aSpinnerLAYTag.tag != null) {
            var aSelectedId = ""
            var aProperties = ArrayList<ListValue>()
            // A tag of any other type leaves both the ID and the list empty, so nothing gets
            // pre-checked.
            when (aSpinnerLAYTag.tag) {
                is String -> {
                    aSelectedId = aSpinnerLAYTag.tag.toString()
                }
                is ArrayList<*> -> {
                    aProperties = aSpinnerLAYTag.tag as ArrayList<ListValue>
                }
            }
            if (!aSelectedId.isNullOrBlank()) {
                aListFilerList.forEach {
                    if (it.getListValueID() == aSelectedId)
                        it.setCheck(true)
                }
            } else {
                aListFilerList.forEach {
                    val aListValueID = it.getListValueID()
                    if (aProperties.filter { aSelectedList -> aSelectedList.getListValueID() == aListValueID }.size > 0)
                        it.setCheck(true)
                }
            }
        }

        var dialog: Dialog? = null
        dialog = Dialog(activity as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled by back or by outside taps, so only OK or Cancel close
        // it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = dialog.findViewById<RecyclerView>(R.id.list_item)
        val aOkBtn = dialog.findViewById<TextView>(R.id.ok_TXT)
        val aSearchFiled = dialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelBtn = dialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNoRecordTxt = dialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearch = dialog.findViewById<EditText>(R.id.item_search_EDT)
        // Re-filters the list on every edit of the search text.
        aSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(), aListFilerList, aNoRecordTxt, aItemRC, aTitleName)
            }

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

        })

        aSearchFiled.text = "${getString(R.string.lookup_title)} ${aTitleName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoRecordTxt.visibility = View.GONE
        } else {
            aNoRecordTxt.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNoRecordTxt.text = "No ${aTitleName.lowercase(Locale.getDefault())} found"
        }

        // Both are fields that each dialog open replaces. filter works on mSingleSelectionAdapter,
        // so it always affects the most recently opened dialog.
        mLayoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(
            requireActivity(),
            aListFilerList
        )
        aItemRC.adapter = mSingleSelectionAdapter
        dialog.show()
        // OK trusts the adapter's current selection. If nothing was chosen, whatever getDataName
        // and getDataID return is written into the field and the tag.
        aOkBtn.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity() as Context)
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            dialog.dismiss()
        }
        aCancelBtn.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Matches case-insensitively, in the default locale, on either the text field or the surname.
     * For example, "ol" keeps an entry whose surname lowercases to contain "ol". An empty search
     * matches every entry, which restores the full list. With no match, the list is hidden, the
     * query is shown in the message and the adapter is left unchanged.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String
    ) {
        val aListValue = ArrayList<ListValue>()
        aItem.forEach {
            if ((it.getTextField() ?: "").lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                it.getSurName().lowercase(Locale.getDefault()).contains(
                        aSearchSTR.lowercase(Locale.getDefault())
                    )
            ) {
                aListValue.add(it)
            }
        }

        if (aListValue.isNotEmpty()) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(aListValue)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName.lowercase(Locale.getDefault())} found for \"${aSearchSTR}\""
            aItemRC.visibility = View.GONE
        }

    }

    /**
     * If no status ID is found, mListValueList stays empty, and updateSOStatus then changes
     * nothing at save time.
     */
    private fun getSalesOrderStatus() {
        val aSalesStatusId = mDBHelper.getSupplierSalesOrderStatusId()
        if (aSalesStatusId.isNotEmpty())
            mListValueList = mDBHelper.getSupplierSalesOrderStatusValue(aSalesStatusId, 2)
    }

}
