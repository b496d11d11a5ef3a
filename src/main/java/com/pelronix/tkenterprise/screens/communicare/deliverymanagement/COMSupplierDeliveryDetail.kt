/*
 * Shows one delivery's sales order details and its dispatch items, and lets the user move on to a
 * signature screen once every item is ticked. onCreateView calls init, which reads the fragment
 * arguments and then builds the toolbar, order fields and item list in that order. getBundle must
 * run first because isForEdit and mObjectModule decide which toolbar icons appear and how the
 * adapter is built. setupRecyclerView must run before getDispatchItem, because it creates the
 * lateinit adapter that getDispatchItem fills. The save icon's click handler reads the adapter's
 * current items and passes them, with the header and sales order rows, to
 * COMSupplierSignatureFragment.
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DispatchDeliveryItem
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.textfield.TextInputEditText

class COMSupplierDeliveryDetail : Fragment() {
    /**
     * Resolved on first access from the hosting activity, so it and the two lazy fields below may
     * only be touched while the fragment is attached.
     */
    val mContext by lazy { activity as Activity }
    val mFragmentManager by lazy { TKFragmentManager(mContext as FragmentActivity) }
    val mDBHelper by lazy { TKDbHelper(mContext) }

    /**
     * Created by setupRecyclerView. It is read by getDispatchItem and by the save click handler,
     * so neither may run before it exists.
     */
    private lateinit var mDispatchListAdapter: COMBaseRecyclerDeliveryAdapter


    var aLinearLayoutManager: LinearLayoutManager? = null
    var isloading: Boolean = false


    lateinit var mView: View

    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null

    var tvSubgridTitle: TextView? = null
    var mNestedScrollview: NestedScrollView? = null

    /**
     * True only when the passed "Status" equals "Delivered", ignoring case. It hides the save
     * icon, pre-checks every item and is handed to the adapter.
     */
    var isForEdit = false

    var mStatus = ""
    var mPageType = ""

    var mDeliveryRequestHeader: DispatchHeader? = null
    var mDispatchItemList: ArrayList<DispatchDeliveryItem> = arrayListOf()
    /**
     * Filled by getDeliveryInfo and forwarded unchanged under the "SalesOrder" key when the user
     * saves.
     */
    var mSalesOrderInfo: ArrayList<SalesOrder> = arrayListOf()

    /**
     * Set by the caller through setRefreshListener and passed on to the signature fragment. It
     * stays null if never set.
     */
    var mRefreshListener: RefreshListener? = null

    var mObjectModule: Module? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_comsupplier_delivery_detail, container, false)

        // init runs here, before onViewCreated, so every view lookup uses the freshly inflated
        // mView.
        init(mView)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is looked up through requireView(), which returns the view from
        // onCreateView, so this colouring applies to the same toolbar that setToolbar configured.
        if (mContext != null) {
            UIBuildingHelper(mContext).apply {
                val aToolBar = requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)
                updateToolbarColor(aToolBar)
            }

        }

    }

    fun init(mView: View) {
        aRvGoodArrivalList = mView.findViewById(R.id.rvGoodArrivalList)
        aIvSubGridAdd = mView.findViewById(R.id.ivSubGridAdd)
        aIvSubGridMinus = mView.findViewById(R.id.ivSubGridMinus)
        aIvSubGridPlus = mView.findViewById(R.id.ivSubGridPlus)
        aViewBg = mView.findViewById(R.id.ViewBg)
        mNestedScrollview = mView.findViewById(R.id.nestedScrollview)
        tvSubgridTitle = mView.findViewById(R.id.tvSubgridTitle)

        // Order matters: the argument values read here are used by every step after it.
        getBundle(mView)

        setToolbar(mView)

        // The listener only reads the adapter when clicked, so registering it before
        // setupRecyclerView creates the adapter is fine.
        clickListener()

        getDeliveryInfo()
        setupRecyclerView()

        getDispatchItem()
    }

    private fun getBundle(aView: View) {
        try {

            // Defaults to an empty Module when no arguments are passed. In that case mStatus stays
            // "" and isForEdit ends up false.
            mObjectModule = Module()

            val aLoBundle: Bundle? = arguments


            if (aLoBundle != null) {
                mObjectModule = aLoBundle.getSerializable("pass_Module") as Module
                // If "Status" is absent, this throws. The catch below then skips the rest, so
                // isForEdit stays false and the header stays null.
                mStatus = aLoBundle.getString("Status")!!

                if (aLoBundle.containsKey("DispatchRequestHeader")) {
                    mDeliveryRequestHeader =
                        aLoBundle.getSerializable("DispatchRequestHeader") as DispatchHeader
                }
            }

            // For example, "delivered" or "DELIVERED" give true, while "Pending" gives false.
            isForEdit = mStatus.equals("Delivered", true)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setToolbar(aView: View) {
        try {


            // Navigation Bar Initialization

            if (mFragmentManager.getMBackStackCount() == 1) {

                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE

                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }
                // This visibility is overridden by the isForEdit block below, which alone decides
                // whether the save icon shows.
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE

                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule?.getModuleName() ?: ""
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE


                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule?.getModuleName() ?: ""
            }

            if (isForEdit) {
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE
            } else {
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.VISIBLE
                // A current user type matching this fixed ID always gets the save icon. Other
                // users get it only if TKSecurityRole grants the module's form role "1".
                if (TKHelper().getCurrentUserType()
                        .equals("11100000-0000-0000-0000-111000000002", true)
                ) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                        View.VISIBLE
                } else {
                    // mObjectModule!! throws if the module is null. The outer catch then leaves
                    // the rest of the toolbar setup undone, including the back-icon listener.
                    if (TKSecurityRole(requireActivity()).setStaticFormRole(
                            mObjectModule!!.getModuleID() ?: "", "1"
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

            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                // The keyboard is hidden before popping, so it does not stay open over the
                // previous screen.
                TKHelper().hideKeyboard(activity!!)
                mFragmentManager.onBackPress()
            }

            TKHelper().setNotificationCountwithNavigation(
                mDBHelper, mView, mFragmentManager
            )


        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

    private fun clickListener() {
        // The toolbar's save icon acts as the confirm button for this screen.
        val fab = mView.findViewById<ImageView>(R.id.common_nav_save_img)
        fab.setOnClickListener {


            var aLoDispatchItem = mDispatchListAdapter.getDispatchValue()

            if (aLoDispatchItem != null && aLoDispatchItem.size > 0) {

                // Collects the unchecked items. For example, with three items and one unticked,
                // the size is 1, so the alert shows and no navigation happens.
                val aLoCheckitem = aLoDispatchItem.filter { !it.isChecked }

                if (aLoCheckitem.size > 0) {
                    TKHelper().showAlert(mContext, "Kindly Select all products")
                } else {
                    // Only reached when every item is checked. An empty or null list does nothing
                    // at all.
                    val aFragment = COMSupplierSignatureFragment()
                    val aBundle = Bundle()
                    aBundle.putSerializable("pass_Module", mObjectModule)

                    aBundle.putSerializable("DispatchDeliveryItem", aLoDispatchItem)
                    aBundle.putSerializable("DispatchRequestHeader", mDeliveryRequestHeader)
                    aBundle.putSerializable("SalesOrder", mSalesOrderInfo)
                    // Passes on the listener stored through setRefreshListener, which is null if
                    // it was never set.
                    aFragment.setRefreshListener(mRefreshListener, mObjectModule)
                    mFragmentManager.updateContent(
                        aFragment,
                        "COMSupplierSignatureFragment", aBundle
                    )
                }
            }


        }

    }


    private fun getDeliveryInfo() {
        try {
            mView.findViewById<AppCompatTextView>(R.id.tvDrNumber)
                .setText("SO NUMBER - ${mDeliveryRequestHeader?.getOrderNumber()}")

            // The sales order ID comes from the passed header, or "" when there is no header. Only
            // the first returned row fills the form.
            mSalesOrderInfo = mDBHelper.getSalesOrderInfo(
                "SalesOrder",
                mDeliveryRequestHeader?.getSalesOrderID() ?: "",
                "",
                1
            )
            if (mSalesOrderInfo.size > 0) {
                val aObjOrder = mSalesOrderInfo[0]

                mView.findViewById<TextInputEditText>(R.id.customer_contact_no)
                    .setText(aObjOrder.getPhone() ?: "")

                mView.findViewById<TextInputEditText>(R.id.customer_contact_name)
                    .setText(aObjOrder.getCustomerContact() ?: "")

                mView.findViewById<TextInputEditText>(R.id.delivery_address)
                    .setText(aObjOrder.getAddress() ?: "")

                mView.findViewById<TextInputEditText>(R.id.customer_name)
                    .setText(
                        aObjOrder.getCustomer()?.let {
                            // The stored customer value is resolved to a business name through the
                            // "Business" table. A null customer leaves the field empty.
                            mDBHelper.getBusinessName("Business", it)
                        } ?: ""
                    )

                mView.findViewById<TextInputEditText>(R.id.dr_request_date)
                    .setText(aObjOrder.getOrderDate() ?: "")

                // The raw date set just above is replaced with a yyyy-MM-dd to dd/MM/yyyy
                // conversion whenever the date is non-empty.
                if (!aObjOrder.getOrderDate().isNullOrEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.dr_request_date)
                        .setText(
                            TKHelper().convertDateTime(
                                "${aObjOrder.getOrderDate()}",
                                "yyyy-MM-dd",
                                "dd/MM/yyyy"
                            )
                        )
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getDispatchItem() {
        // The items are loaded with the same sales order ID as getDeliveryInfo.
        val aLoDeliveryItem =
            mDBHelper.getDispatchDeliveryList(
                mDeliveryRequestHeader?.getSalesOrderID() ?: "",
                "1"
            )
        // For a delivered record, every item is marked checked before it is handed to the adapter.
        if (isForEdit && aLoDeliveryItem.size > 0) {
            for (item in aLoDeliveryItem) {
                item.setChecked(true)
            }
        }
        // This replaces the empty list the adapter was built with in setupRecyclerView.
        mDispatchListAdapter.update(aLoDeliveryItem)

    }


    private fun setupRecyclerView() {
        try {

            // The list starts with the plus icon hidden. The click pair in addExpandListener swaps
            // the two icons from there.
            aIvSubGridPlus?.visibility = View.GONE
            tvSubgridTitle?.text = getString(R.string.products)


            aLinearLayoutManager = LinearLayoutManager(activity)
            aRvGoodArrivalList?.layoutManager = aLinearLayoutManager

            // The adapter starts from the still-empty mDispatchItemList and receives isForEdit, so
            // getBundle must already have run.
            mDispatchListAdapter = COMBaseRecyclerDeliveryAdapter(
                activity!!
                , mDispatchItemList
                , isForEdit
            )

            aRvGoodArrivalList!!.adapter = mDispatchListAdapter

            // The expand and collapse handlers are wired only when all four views exist in the
            // layout.
            if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {

                addExpandListener(
                    aIvSubGridPlus!!,
                    aIvSubGridMinus!!,
                    aRvGoodArrivalList,
                    aIvSubGridAdd!!,
                    aViewBg!!
                )
            }


        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }

    }


    private fun addExpandListener(
        ivSubGridPlus: ImageView,
        ivSubGridMinus: ImageView,
        rvSubgrid: RecyclerView?,
        ivSubGridAdd: ImageView,
        viewBg: View
    ) {
        try {
            // Expanding hides the plus icon, shows the minus icon, and shows the list and its
            // background.
            ivSubGridPlus.setOnClickListener {
                ivSubGridPlus.visibility = View.GONE
                ivSubGridMinus.visibility = View.VISIBLE
                if (rvSubgrid != null)
                    rvSubgrid.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }
            // Collapsing is the exact reverse of the plus handler, so the two icons are never
            // visible together through these clicks.
            ivSubGridMinus.setOnClickListener {
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE
                if (rvSubgrid != null)
                    rvSubgrid.visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Only the listener is stored here. The caller must invoke this before the save icon is tapped
     * for the listener to reach the signature fragment.
     */
    fun setRefreshListener(refreshListener: RefreshListener, mObjectModule: Module?) {
        this.mRefreshListener = refreshListener
    }
}
