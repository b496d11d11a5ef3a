/*
 * Shows the delivery details and product checklist for one dispatch, and lets the user move on to
 * a customer signature once every product is ticked. The fragment gets a module, a status string
 * and a dispatch header from its arguments. From these it fills the customer fields from the local
 * database and loads the dispatch items into a recycler adapter. The status decides whether the
 * save action shows and whether items start ticked. The save action checks the adapter's items
 * and, if all are ticked, opens the signature fragment with the header, items and sales orders.
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

import com.pelronix.tkenterprise.helper.getDeliveryRequestHeaderList
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.deliverymanagement.COMBaseRecyclerDeliveryAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchDeliveryItem
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.textfield.TextInputEditText

/**
 * Most fields are filled by init, so they hold values only after onCreateView has run.
 */
class COMCustomerDeliveryDetail : Fragment() {

    lateinit var mView : View
    /**
     * Cast lazily from the host activity, so it must not be read before the fragment is attached.
     */
    val mContext : Activity by lazy { activity as Activity}
    val mFragmentManager : TKFragmentManager by lazy { TKFragmentManager((mContext as FragmentActivity)) }
    val mDBHelper : TKDbHelper by lazy { TKDbHelper(mContext) }
    var mObjectModule : Module? = null
    var mStatus : String = ""
    var mPageType : String = ""
    /**
     * The dispatch header passed in from the arguments. Its DR header ID drives the database
     * lookup, and its DP header ID drives the item query.
     */
    var mDeliveryRequestHeader : DispatchHeader? = null
    var mDispatchItemList : ArrayList<DispatchDeliveryItem> = ArrayList()
    var mSalesOrderInfo : ArrayList<SalesOrder> = ArrayList()
    /**
     * Rows read from the database for the header's DR header ID; only the first row is shown.
     */
    var mDeliveryReqHeader : ArrayList<DeliveryRequestHeader> = ArrayList()
    /**
     * Created in setupRecyclerView, so getDispatchItem and the save click must run after it or the
     * lateinit access throws.
     */
    private lateinit var mDispatchListAdapter : COMBaseRecyclerDeliveryAdapter
    var aRvGoodArrivalList: RecyclerView? = null
    var aLinearLayoutManager: LinearLayoutManager? = null
    var isloading = false
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    var mNestedScrollview: NestedScrollView? = null
    var tvSubgridTitle: TextView? = null
    var aIvSubGridAdd: ImageView? = null
    /**
     * True when the status is "Delivered". It then hides the save action and makes every item
     * start ticked.
     */
    var isForEdit = false



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_comsupplier_delivery_detail, container, false)
        // Building happens here rather than in onViewCreated, so the returned view is already
        // filled.
        init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mContext != null) {
            // Runs after inflation so the toolbar can be found through this.view and tinted.
            UIBuildingHelper(mContext).updateToolbarColor(this.view?.findViewById<View>(R.id.common_toolbar_nav) as Toolbar)
        }
    }

    fun init(mView : View){

        aRvGoodArrivalList = mView.findViewById(R.id.rvGoodArrivalList)
        aIvSubGridAdd = mView.findViewById(R.id.ivSubGridAdd)
        aIvSubGridMinus = mView.findViewById(R.id.ivSubGridMinus)
        aIvSubGridPlus = mView.findViewById(R.id.ivSubGridPlus)
        aViewBg = mView.findViewById(R.id.ViewBg)
        mNestedScrollview = mView.findViewById(R.id.nestedScrollview)
        tvSubgridTitle = mView.findViewById(R.id.tvSubgridTitle)
        // getBundle must come first: setToolbar reads isForEdit and the module, and
        // getDeliveryInfo reads the header.
        getBundle(mView)
        setToolbar(mView)
        clickListener()
        getDeliveryInfo()
        // The adapter is built before getDispatchItem, which hands it the loaded rows.
        setupRecyclerView()
        updateStatusBarColor()
        getDispatchItem()
    }
    fun updateStatusBarColor() {
        // The header colour from the UI settings is reused for the status bar.
        val color = UISettingsHelper(mContext).appHeaderBackground

        val window = requireActivity().window
        // The window must draw system bar backgrounds, with translucent and fullscreen flags
        // cleared, or the statusBarColor assignment has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = color
    }

    private fun getBundle(aView: View?){
        try {
            // A blank Module is the default, so later null-safe reads of the module name still
            // work when no arguments arrive.
            mObjectModule = Module()
            if (arguments != null) {
                // A missing or wrongly typed key throws here; the catch below logs it, and later
                // fields may keep their defaults.
                mObjectModule = requireArguments().getSerializable("pass_Module") as Module
                mStatus = requireArguments().getString("Status") as String
                if (requireArguments().containsKey("DispatchRequestHeader")) {
                    mDeliveryRequestHeader = requireArguments().getSerializable("DispatchRequestHeader") as DispatchHeader
                }
            }
            val mStatusDelivery = "Delivered"
            // The comparison ignores case, so "DELIVERED" and "delivered" both set isForEdit.
            if (mStatus.equals(mStatusDelivery, ignoreCase = true)) {
                isForEdit = true
            } else {
                isForEdit = false
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun setToolbar(aView: View) {
        try {
            // With one back-stack entry the toolbar shows the drawer and search icons; otherwise
            // it shows a back arrow.
            if (mFragmentManager.mBackStackCount == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule?.getModuleName() ?: ""
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule?.getModuleName() ?: ""
            }
            // The save action is hidden for delivered dispatches. Otherwise it is shown when the
            // user type matches the fixed identifier, or when TKSecurityRole grants the module's
            // form role.
            if(isForEdit){
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }else{
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                if(TKHelper().getCurrentUserType().equals("11100000-0000-0000-0000-111000000002",ignoreCase = true)){
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                }else {
                    // mObjectModule is non-null here because getBundle defaults it to a blank
                    // Module before any cast.
                    if(TKSecurityRole(requireActivity()).setStaticFormRole(mObjectModule!!.getModuleID()?:"", "1") ){
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                    }else{
                        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    }
                }
            }
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                // The keyboard is hidden before popping the back stack so it does not stay open
                // over the previous screen.
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }
            // Refreshes the notification count in the toolbar through the database helper and
            // fragment manager.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            // The adapter returns its current items, including ticks the user changed in the list.
            val dispatchValue = mDispatchListAdapter.getDispatchValue()
            // Nothing happens when the adapter has no items.
            if (dispatchValue != null && dispatchValue.size > 0) {
                val dispatchDeliveryItem : ArrayList<DispatchDeliveryItem> = ArrayList()
                for (item in dispatchValue){
                    // Unticked items are collected only to decide whether to block. For example,
                    // three items with one unticked give a size of 1 and show the alert.
                    if (!item.isChecked){
                        dispatchDeliveryItem.add(item)
                    }
                }
                if(dispatchDeliveryItem.size > 0){
                    TKHelper().showAlert(mContext, "Kindly Select all products")
                }else{
                    // Every item is ticked, so the full list is passed on with the module, header
                    // and sales orders to the signature screen.
                    val bundle = Bundle()
                    bundle.putSerializable("pass_Module", mObjectModule)
                    bundle.putSerializable("DispatchDeliveryItem", dispatchValue)
                    bundle.putSerializable("DispatchRequestHeader", mDeliveryRequestHeader)
                    bundle.putSerializable("SalesOrder", mSalesOrderInfo)
                    mFragmentManager.updateContent(COMCustomerSignatureFragment(), "COMCustomerSignatureFragment", bundle)
                }
            }
        }
    }
    private fun getDeliveryInfo() {
        try {
            // The null-safe call means a missing header shows "DR NUMBER - null" rather than
            // failing at this line.
            mView.findViewById<AppCompatTextView>(R.id.tvDrNumber).text = "DR NUMBER - " + mDeliveryRequestHeader?.getDRNumber()
            // The !! throws if the header or its DR header ID is null. The catch then leaves the
            // customer fields empty.
            mDeliveryReqHeader = mDBHelper.getDeliveryRequestHeaderList("Comm_DeliveryRequestHeader", mDeliveryRequestHeader!!.getDRHeaderID()!!, 0)
            if (mDeliveryReqHeader.size > 0){
                val deliveryRequestHeader = mDeliveryReqHeader[0]
                mView.findViewById<TextInputEditText>(R.id.customer_contact_no).setText(deliveryRequestHeader.getDeliverytoContact() ?: "")
                mView.findViewById<TextInputEditText>(R.id.customer_contact_name).setText(deliveryRequestHeader.getDeliverytoName() ?: "")
                mView.findViewById<TextInputEditText>(R.id.delivery_address).setText(deliveryRequestHeader.getDeliverytoAddress() ?: "")
                var businessName:  String? = null
                // A business name is looked up only when the row has a business ID; otherwise the
                // customer name field is left empty.
                if(deliveryRequestHeader.getBusinessID() != null){
                    businessName = mDBHelper.getBusinessName("Business", deliveryRequestHeader.getBusinessID())
                }
                mView.findViewById<TextInputEditText>(R.id.customer_name).setText(businessName ?: "")
                // The raw date is written first. It is replaced with the dd/MM/yyyy form only when
                // the value is non-empty, converted from yyyy-MM-dd.
                mView.findViewById<TextInputEditText>(R.id.dr_request_date).setText(deliveryRequestHeader.getDRDate() ?: "")
                if(!deliveryRequestHeader.getDRDate().isNullOrEmpty()){
                    mView.findViewById<TextInputEditText>(R.id.dr_request_date).setText(TKHelper().convertDateTime(deliveryRequestHeader.getDRDate().toString(), "yyyy-MM-dd", "dd/MM/yyyy"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun getDispatchItem(){
        // An empty string is passed when the header or its DP header ID is null.
        var dispatchItemList = mDBHelper.getDispatchDeliveryList(mDeliveryRequestHeader?.getDPHeaderID() ?: "", "2")
        // For delivered dispatches every loaded item is pre-ticked, so the list shows as complete.
        if(isForEdit){
            if(dispatchItemList.size > 0){
                for(item in dispatchItemList){
                    item.isChecked = true
                }
            }
        }
        // The adapter's contents are replaced with the loaded rows; the empty list passed at
        // construction is only a starting value.
        mDispatchListAdapter.update(dispatchItemList)
    }

    private fun setupRecyclerView() {
        try {
            // The plus icon is hidden at start, since the list begins expanded and only the minus
            // icon collapses it.
            aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.products)
            aLinearLayoutManager = LinearLayoutManager(activity as Context?)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager
            // isForEdit is passed to the adapter at construction, so it must already be set by
            // getBundle.
            mDispatchListAdapter = COMBaseRecyclerDeliveryAdapter(requireActivity(),mDispatchItemList, isForEdit)
            aRvGoodArrivalList!!.adapter = mDispatchListAdapter
            // The expand and collapse handlers are attached only when all four views were found in
            // the layout.
            if (aIvSubGridMinus != null) {
                if (aIvSubGridPlus != null) {
                    if (aIvSubGridAdd != null) {
                        if (aViewBg != null) {
                            addExpandListener(aIvSubGridPlus!!,
                                aIvSubGridMinus!!,
                                aRvGoodArrivalList,
                                aIvSubGridAdd!!,
                                aViewBg!!)
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The two icons act as a toggle: plus shows the list and background, and minus hides them.
     * Each click swaps which icon is visible. ivSubGridAdd is accepted but not used.
     */
    private fun addExpandListener(ivSubGridPlus: ImageView, ivSubGridMinus: ImageView, rvSubgrid: RecyclerView?, ivSubGridAdd: ImageView, viewBg: View) {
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
        }
        catch (e: Exception) {
            // A failure while attaching listeners is only logged, so the list then stays in its
            // current state.
            e.printStackTrace()
        }

    }

}
