/*
 * Shows the items of one delivery request so they can be dispatched, and saves the resulting
 * dispatch to the local database. With status "Pending" it creates a new dispatch header and one
 * dispatch item per delivery item that has no dispatch yet. It then opens COMDispatchProductList
 * for each picked row; that screen reports back through onProductePickedUpdated, and a dialog
 * records the chosen driver. The save icon writes the header, then the items, then the accumulated
 * picks, and then may start a sync. With status "Dispatched" or "Delivered" the screen loads an
 * existing dispatch read-only. onCreateView must run findView, getBundle, setToolbar and
 * initClickListener in that order, because each step reads state or views the earlier ones set.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getDeliveryRequestHeaderList
import com.pelronix.tkenterprise.helper.getDeliveryRequestItemsList
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import com.pelronix.tkenterprise.databinding.FragmentComDispatchManagementDetailBinding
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
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable

/**
 * Implements onDispatchItemSelectedListener so the adapter's rows can call back into
 * onDispatchItemSelected when a product is tapped.
 */
class COMDispatchManagementDetail : Fragment(), onDispatchItemSelectedListener {

    //holds the activity hosting this fragment
    val mActivity: Activity by lazy {
        // Resolved on first use; reading it before the fragment is attached throws, because a null
        // activity cannot be cast to a non-null Activity.
        activity as Activity
    }

    //mainly to set the framgment manager
    val mFragmentManager: TKFragmentManager by lazy {
        // Used for the back-stack count in setToolbar, for back navigation and for replacing
        // content with the product list screen.
        TKFragmentManager(mActivity!! as FragmentActivity)
    }

    //hold the instance of the helper class
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }

    //hold the object of the DatabaseFile.
    val mDBHelper: TKDbHelper by lazy {
        TKDbHelper(mActivity!!)
    }

    //holds the data binding of this fragment's layout
    var aBinding: FragmentComDispatchManagementDetailBinding? = null

    //hold the object of the module
    var mObjectModule: Module? = null

    /**
     * Assigned only in onViewCreated, so it is null during onCreateView and the setup it runs.
     */
    var mContext: Context? = null


    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var tvSubgridTitle: TextView? = null
    var assignto_spinner_EDT: TextView? = null
    var aViewBg: View? = null
    var aCOMBaseRecyclerAdapter: COMBaseRecyclerTwoAdapter? = null
    var mNestedScrollview: NestedScrollView? = null
    /**
     * The same key is passed to the adapter constructor and to every adapter call here
     * (retreiveData, addLoadingView, removeLoadingView, addFieldsByPosition), so all of them must
     * keep using this exact string.
     */
    val viewType = "Dispatch Management Details"
    /**
     * Guards the scroll listener so only one loading row is added until loadMoreItems clears the
     * flag.
     */
    var isloading = false
    var aLinearLayoutManager: LinearLayoutManager? = null

    //to hold the page type
    var mPageType: String = ""
    /**
     * Taken from the "DeilveryRequestHeader" argument; onProductePickedUpdated replaces it with
     * the value the product screen returns.
     */
    var mDeliveryRequestHeader: DeliveryRequestHeader? = null
    /**
     * Created by createDispatchHeader only in "Pending" mode; insertIntoDB writes nothing while it
     * is null.
     */
    var mDispatchHeader: DispatchHeader? = null
    /**
     * Existing dispatch from the "DispatchRequestHeader" argument; in edit mode its ids drive the
     * lookups of dispatch items and of the delivery request.
     */
    var mDispatchHeaderForEdit: DispatchHeader? = null
    var aDeilverRequest: DeliveryRequestItems? = null
    /**
     * "Dispatched" or "Delivered" selects read-only mode and "Pending" selects new-dispatch mode;
     * any other value, or none, leaves isForEdit false without creating a header.
     */
    var mStatus: String? = null
    var isForEdit: Boolean = false
    /**
     * Id of the new dispatch header; createDispatchItems copies it into every item, so
     * createDispatchHeader must run before it.
     */
    var aHeaderID: String? = ""
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Holds one prepared dispatch item per adapter row, in row order; insertIntoDB and
     * onProductePickedUpdated both look items up by row position.
     */
    var mDispatchItemsList = ArrayList<DispatchItems>()
    var aSelectedPosition = -1
    /**
     * Dispatch items loaded from the database for mDispatchHeaderForEdit in read-only mode.
     */
    var aDispatchItemListForEdit = ArrayList<DispatchItems>()
    /**
     * Collects the picks from every onProductePickedUpdated call; each call appends, so picking
     * the same row twice keeps both sets, and insertPickerItems writes them all on save.
     */
    var mDispatchitemsPick: MutableList<DispatchItemsPick> = ArrayList()
     /**
      * Assigned each time customSingleDialog opens; filter reads it, and filter only runs from
      * that dialog's search box.
      */
     lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter 


    /**
     * Inflates the data-binding layout, then runs the setup steps in dependency order: findView
     * caches the views that initRecyclerView (called inside getBundle) needs, and getBundle sets
     * isForEdit before setToolbar reads it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        aBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_com_dispatch_management_detail,
            container,
            false
        )

        aBinding?.let {
            findView(it.root)
            getBundle(it.root)
            setToolbar(it.root)
            initClickListener(it.root)
        }

        return aBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is set here, after the setup in onCreateView has already run.
        mContext = requireActivity() as Context
        // Recolours the shared toolbar using the app's UI settings.
        UIBuildingHelper(mContext!!).updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav))
        updateStatusBarColor()
    }

    /**
     * Colours the status bar with the configured header background.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared, or the
     * window ignores statusBarColor.
     */
    fun updateStatusBarColor() {
        val appHeaderBackground = UISettingsHelper(mActivity!! as Context).getAppHeaderBackground()

        // Accessing the window object
        val window = requireActivity().window

        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Clearing fullscreen brings the status bar back, so the colour is visible.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Set status bar color
        window.statusBarColor = appHeaderBackground

    }


    /**
     * Reads the navigation arguments, selects new or read-only mode, binds the header and builds
     * the product list. Every failure lands in the single catch, which skips all later steps,
     * including the recycler setup.
     */
    private fun getBundle(aView: View) {
        try {
            // Defaults to an empty Module, so later code sees a non-null module even when no
            // arguments were passed.
            mObjectModule = Module()
            if (arguments != null) {
                val bundle = requireArguments()
                // When arguments exist, "pass_Module" is required: a missing or wrongly typed
                // value throws here and nothing else in this method runs.
                val modules = bundle.getSerializable("pass_Module")
                        as? Module
                        ?: throw NullPointerException("null cannot be cast to non-null type com.pelronix.tkenterprise.pojo.Module")
                mObjectModule = modules

                // The header, dispatch and status keys are optional, but once a key is present a
                // null or wrongly typed value throws.
                if (bundle.containsKey("DeilveryRequestHeader")) {
                    mDeliveryRequestHeader =
                        bundle.getSerializable("DeilveryRequestHeader") as? DeliveryRequestHeader
                            ?: throw NullPointerException("null cannot be cast to non-null type com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader")

                }
                if (bundle.containsKey("DispatchRequestHeader")) {
                    mDispatchHeaderForEdit =
                        bundle.getSerializable("DispatchRequestHeader") as? DispatchHeader
                            ?: throw NullPointerException("null cannot be cast to non-null type com.pelronix.tkenterprise.pojo.communicare.DispatchHeader")
                }
                if (bundle.containsKey("Status")) {
                    mStatus = bundle.get("Status") as? String
                        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                }
            }

            if(!mStatus.isNullOrBlank()){
                if(mStatus.equals("Dispatched") || mStatus.equals("Delivered")){
                    // Read-only statuses hide the save icon; setToolbar leaves it hidden because
                    // it only changes that icon when isForEdit is false.
                    aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.visibility = View.GONE
                    isForEdit = true
                } else if (mStatus.equals("Pending")) {
                    // The header is created before bindView and initRecyclerView because
                    // createDispatchItems stamps every item with aHeaderID.
                    createDispatchHeader()
                    isForEdit = false
                    bindView(mDeliveryRequestHeader)
                }
            }

            // In read-only mode the displayed header is fetched by the dispatch's delivery request
            // id instead of coming from the arguments.
            if(isForEdit && mDispatchHeaderForEdit != null){
                val listDis  = mDBHelper.getDeliveryRequestHeaderList(query = null, mDispatchHeaderForEdit?.getDRHeaderID()?:"", id = 0)
                if(listDis.size>0) {
                    bindView(listDis[0])
                }
            }
            // Runs for every status, including a missing one, which takes the new-dispatch branch
            // with isForEdit false.
            initRecyclerView(aBinding!!.root, mPageType,isForEdit)

            if (isForEdit){
                // Read-only mode disables the driver field, so the assignee cannot be changed.
                aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT)!!.isEnabled = false
            }
            else{
                // In new-dispatch mode the field works as a button that opens the driver dialog
                // (see initClickListener).
                setSpinner(aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT))
                aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT)!!.isEnabled = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the display-only fields on the header before assigning it to the binding, so the
     * layout expressions read the business name and the reformatted date.
     */
    private fun bindView(aRequestHeader: DeliveryRequestHeader?) {
        try {
            aRequestHeader?.let {
                aBinding?.let {

                    // Display business name and formatted data
                    aRequestHeader?.setIslBusinessName(mDBHelper.getBusinessName("Business", aRequestHeader?.getBusinessID().orEmpty()))
                    // Converts the stored year-month-day date into day/month/year for display.
                    aRequestHeader?.setIslFormatedData(mTKHelper.convertDateTime(aRequestHeader?.getDRDate().orEmpty(),"yyyy-MM-dd","dd/MM/yyyy"))
                    // Update the UI with the request data
                    aBinding?.tvDrNumber?.apply {
                        // Prefixes the DR number with the localized label.
                        text = "${mActivity.getString(R.string.dr_number)} ${aRequestHeader?.getDRNumber()}"
                    }

                    // Apply data to data binding model
                    aBinding?.requestHeader = aRequestHeader
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sets up the shared toolbar: the drawer icon or the back icon, the title and the save icon.
     * It also wires back navigation and the notification badge.
     */
    private fun setToolbar(aView: View) {
        try {
            // When this fragment is the only back-stack entry there is nothing to go back to, so
            // the drawer icon replaces the back icon.
            if (mFragmentManager.getMBackStackCount() == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)!!.visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)!!.setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
                aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.visibility = View.GONE

                //toolbar header value
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt)!!.text =
                    if (mObjectModule?.getModuleName() != null) mObjectModule?.getModuleName() else ""
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon)!!.visibility = View.VISIBLE

                aView.findViewById<ImageView>(R.id.common_nav_search_img)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img)!!.visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img)!!.visibility = View.GONE

                //toolbar header value
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt)!!.text =
                    if (mObjectModule?.getModuleName() != null) mObjectModule?.getModuleName() else ""
            }

            // The save icon is decided only for a new dispatch; read-only mode keeps the hidden
            // state set in getBundle.
            if (!isForEdit) {
                // A current user type equal to this fixed identifier (case-insensitive) sees the
                // save icon without a role check.
                if (mTKHelper.getCurrentUserType()
                        .equals("11100000-0000-0000-0000-111000000002", true)
                ) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.visibility =
                        View.VISIBLE
                } else if (TKSecurityRole(requireActivity() as Context).setStaticFormRole(
                        mObjectModule!!.getModuleID() ?: "", "1"
                    )
                ) {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.visibility =
                        View.VISIBLE
                } else {
                    aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.visibility =
                        View.GONE
                }
            }

            aView.findViewById<ImageView>(R.id.toolbar_back_icon)!!.setOnClickListener {
                // Hides the keyboard before popping the back stack, so it does not stay open over
                // the previous screen.
                TKHelper().hideKeyboard(requireActivity() as Context)
                mFragmentManager.onBackPress()
            }

            //set notification counter and Availibility of notification.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, aView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the save icon and the driver field. Saving is refused until every product row has been
     * picked.
     */
    private fun initClickListener(aView: View) {
        try {
            aView.findViewById<ImageView>(R.id.common_nav_save_img)!!
                .setOnClickListener {
                    // retreiveData returns the adapter's current rows; a row counts as picked when
                    // its IslChecked flag is set. For example, with 3 rows and 1 unchecked the
                    // toast is shown and nothing is saved.
                    var list = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<DeliveryRequestItems>
                    var notPickdList = list.filter { !it.getIslChecked() }
                   if(notPickdList.size>0){
                       Toast.makeText(mActivity as Context, "Kindly pick all the products", Toast.LENGTH_LONG).show()
                   } else{
                       insertIntoDB(isForEdit, list, aView)
                   }

                }

            // Reloads the driver list from the database on every tap, so the dialog reflects the
            // current assignable users.
            aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT)!!.setOnClickListener {
            val aList = mDBHelper.getAssigntoUserInfo()
            customSingleDialog(aView.findViewById<TextInputEditText>(R.id.assignto_spinner_EDT)!!,
                aView.findViewById<TextInputLayout>(R.id.assgin_position_layout)!!,aList,"Assign To Driver")
             }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the views that initRecyclerView and addExpandListener use; it must run before
     * getBundle.
     */
    @SuppressLint("WrongViewCast")
    private fun findView(aView: View) {
        try {
            aRvGoodArrivalList = aView.findViewById<RecyclerView>(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById<ImageView>(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById<ImageView>(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById<ImageView>(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById<View>(R.id.ViewBg)
            mNestedScrollview = aView.findViewById<NestedScrollView>(R.id.nestedScrollview)
            tvSubgridTitle = aView.findViewById<TextView>(R.id.tvSubgridTitle)
            assignto_spinner_EDT=aView.findViewById<TextView>(R.id.assignto_spinner_EDT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Function to initialize RecyclerView
    @SuppressLint("SuspiciousIndentation")
    private fun initRecyclerView(
        aView: View,
        mPageType: String,
        isForEdit: Boolean
    ) {
            // Binds the products list: read-only mode shows the saved dispatch items, and new mode
            // shows the delivery items that are not yet dispatched. The adapter is attached and
            // the expand/collapse handlers are wired last.
            aIvSubGridPlus?.setVisibility(View.GONE)
            tvSubgridTitle?.setText(getString(R.string.products))
            var aLayoutManager = LinearLayoutManager(mActivity as Context)
            aLinearLayoutManager = aLayoutManager
            aRvGoodArrivalList?.setLayoutManager(aLayoutManager)

            // Stays empty in read-only mode, where the rows come from the saved dispatch items
            // instead.
            val aDellveryItems = ArrayList<DeliveryRequestItems>()

            if( isForEdit){

                // Loads the saved dispatch items by dispatch header id, and the delivery request
                // by its id, both with lookup mode 0.
                aDispatchItemListForEdit = mDBHelper.getDispatchitemsList(null,mDispatchHeaderForEdit?.getDPHeaderID()?:"",0)
                var aDeliveryList = mDBHelper.getDeliveryRequestHeaderList(null,mDispatchHeaderForEdit?.getDRHeaderID()?:"",0)
                // Without a matching delivery request no adapter is built, and the list stays
                // empty.
                if(aDeliveryList.size > 0) {
               aCOMBaseRecyclerAdapter =
                COMBaseRecyclerTwoAdapter(
                    mActivity!! as Context,
                    viewType,
                    aDellveryItems,
                    aDispatchItemListForEdit,
                    aDeliveryList[0],
                    ArrayList(),
                    isForEdit
                )

                // The driver field shows the assignee of the first loaded dispatch item.
                assignto_spinner_EDT?.text = aDispatchItemListForEdit[0]?.getAssignTo()
                }
            } else{

               // Takes every item of the delivery request (mode 0) and every dispatch item already
               // stored for that request (mode 1).
               var  temp = mDBHelper.getDeliveryRequestItemsList(
                    null, mDeliveryRequestHeader?.getDRHeaderID() ?: "",0
                )
               var tempDispatch = mDBHelper.getDispatchitemsList(
                   null, mDeliveryRequestHeader?.getDRHeaderID() ?: "",1
               )
               var request = ArrayList<DeliveryRequestItems>()

                // Keeps only the delivery items that no dispatch item references, matching
                // DRItemID case-insensitively. For example, items A, B and C with an existing
                // dispatch for B leave rows A and C.
                for (deliveryItems in temp ){
                    var searchList = tempDispatch.filter {
                        it.getDRItemID().equals(deliveryItems.getDRItemID(),true)
                    }
                    if(searchList.size == 0)
                    request.add(deliveryItems)
                }
                // Built from the same filtered list, so prepared item i belongs to adapter row i.
                mDispatchItemsList = createDispatchItems(request)

                if(mDeliveryRequestHeader != null)
                // No adapter is created when there is no delivery request header; the list then
                // stays empty.
                aCOMBaseRecyclerAdapter =
                    COMBaseRecyclerTwoAdapter(
                        mActivity!! as Context,
                        viewType,
                        request,
                        ArrayList(),
                        mDeliveryRequestHeader!!,
                        ArrayList(),
                        isForEdit
                    )
            }

            // Registering this fragment routes row taps to onDispatchItemSelected.
            aCOMBaseRecyclerAdapter?.setonDispatchItemSelectedListener(this)
            aRvGoodArrivalList?.setAdapter(aCOMBaseRecyclerAdapter)


        // The expand and collapse handlers are attached only when all four views were found in the
        // layout.
        if ((aIvSubGridMinus != null) && (aIvSubGridPlus != null) && (aIvSubGridAdd != null) && (aViewBg != null)) {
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
     * Stops the field from taking focus, showing the keyboard or a cursor, so a tap only triggers
     * its click listener.
     */
    private fun setSpinner(aSpinnerEDT: TextInputEditText) {
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.isCursorVisible = false
    }

    //method to expand collapse fragment with sub recycler view
    private fun addExpandListener(
        ivSubGridPlus: ImageView,
        ivSubGridMinus: ImageView,
        rvSubgrid: RecyclerView?,
        ivSubGridAdd: ImageView,
        viewBg: View
    ) {
        // The plus icon shows the list and its background and the minus icon hides them; the two
        // icons swap visibility, so only one is shown at a time.
        try {
            ivSubGridPlus.setOnClickListener {
                ivSubGridPlus.setVisibility(View.GONE)
                ivSubGridMinus.setVisibility(View.VISIBLE)
                rvSubgrid?.setVisibility(View.VISIBLE)
                viewBg.setVisibility(View.VISIBLE)
            }
            ivSubGridMinus.setOnClickListener {
                ivSubGridMinus.setVisibility(View.GONE)
                ivSubGridPlus.setVisibility(View.VISIBLE)
                rvSubgrid?.setVisibility(View.GONE)
                viewBg.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Method for pagination
    private fun setPagination() {
        // Adds a loading row when the last item comes into view. For example, first visible 6 plus
        // 4 visible reaches a total of 10, which triggers it once; isloading blocks repeats until
        // loadMoreItems resets it.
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
                    val visibleItemCount = aLinearLayoutManager?.getChildCount()
                    val totalItemCount = aLinearLayoutManager?.getItemCount()
                    val pastVisibleItems = aLinearLayoutManager?.findFirstVisibleItemPosition()
                    if (visibleItemCount != null && totalItemCount != null && pastVisibleItems != null) {
                        if (((pastVisibleItems + visibleItemCount) >= totalItemCount) && !isloading) {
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

    // Method for pagination loader
    private fun loadMoreItems() {
        // After 5000 ms on the main looper it clears isloading and removes the loading row again.
        try {
            Handler().postDelayed(Runnable {
                isloading = false
                aCOMBaseRecyclerAdapter?.removeLoadingView(viewType)
            }, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Creates the new dispatch header with an upper-cased unique id and links it to the current
     * delivery request.
     */
    fun createDispatchHeader() {
        try {

            aHeaderID = TKHelper().createUniqueId().toUpperCase()
            mDispatchHeader = DispatchHeader()
            mDispatchHeader?.setDPHeaderID(aHeaderID ?: "")
            mDispatchHeader?.setDRHeaderID(mDeliveryRequestHeader?.getDRHeaderID() ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates one dispatch item per delivery item, in the same order, each with a new id, the
     * current aHeaderID and the delivery ids copied over. An exception ends the loop and returns
     * the items built so far.
     */
    fun createDispatchItems(aDeilveryItemsList: ArrayList<DeliveryRequestItems>): ArrayList<DispatchItems> {

        var aDispatchItemsList = ArrayList<DispatchItems>()
        try {
            aDeilveryItemsList.forEach { deliveryItems ->
                var baseDataStructure = mDBHelper.getBaseDataStructure("",deliveryItems.getProductID() ?: "",0)

                var aTKHelper = TKHelper()
                var aDPItemIDID = aTKHelper.createUniqueId().toUpperCase()
                var aDispatchItems = DispatchItems()
                aDispatchItems.setDPItemID(aDPItemIDID)
                aDispatchItems.setDPHeaderID(aHeaderID ?: "")
                aDispatchItems.setDRItemID(deliveryItems.getDRItemID() ?: "")
                aDispatchItems.setDRHeaderID(deliveryItems.getDRHeaderID() ?: "")
                aDispatchItemsList.add(aDispatchItems)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aDispatchItemsList
    }

    /**
     * Opens the product list screen for a tapped row. Read-only mode rebuilds the delivery context
     * from the saved dispatch item; new mode passes the row and the in-progress dispatch state.
     */
    override fun onDispatchItemSelected(
        aPosition: Int,
        isForEdit: Boolean,
        aDeilverRequest: DeliveryRequestItems?,
        aDispatchItems: DispatchItems?
    ) {
            if(isForEdit){

                aDispatchItems?.let {

                    val aFragment = COMDispatchProductList()
                    val aBundle = Bundle()
                    aBundle.putSerializable("pass_Module", mObjectModule as Serializable?)

                    // Looks up the delivery item by the dispatch item's DRItemID (mode 2), then
                    // its header by DRHeaderID (mode 0).
                    var requestItemList = mDBHelper.getDeliveryRequestItemsList(query = null, aDispatchItems!!.getDRItemID()
						?: "",2)
                var requestHeaderList : ArrayList<DeliveryRequestHeader>  = ArrayList<DeliveryRequestHeader>()
                    if(requestItemList.size>0)
                    requestHeaderList = mDBHelper.getDeliveryRequestHeaderList(query = null, requestItemList[0].getDRHeaderID()
						?: "",0)

                    // Navigation happens only when the dispatch header, its items, the delivery
                    // item and the header were all found; otherwise the tap does nothing.
                    if (mDispatchHeaderForEdit != null && aDispatchItemListForEdit.size>0 &&  requestItemList.size>0 && requestHeaderList.size> 0){

                        var basicData = mDBHelper.getBaseDataStructure(
                            requestHeaderList[0].getBusinessID() ?: "",
                            requestItemList[0].getProductID()?:"",
                            0)

                        // The item's total quantity comes from the base data's moved quantity for
                        // the business and product, and the row is marked picked before it is
                        // passed on.
                        requestItemList[0].setIslTotalQty(basicData.getMovedQty())
                        requestItemList[0].setIslChecked(true)

                        // Hands this fragment to the product screen along with the dispatch data
                        // and the tapped position.
                        aFragment.onDispatchManagementProductes(
                            aPosition,
                            requestItemList[0] ,
                            mDispatchHeaderForEdit!!,
                            this,
                            requestHeaderList[0],
                            aDispatchItemListForEdit,
                            isForEdit
                        )
						// Replaces the content with the product list under the
						// "COMDispatchProductList" tag; the bundle carries only the module.
						mFragmentManager.updateContent(
							aFragment, "COMDispatchProductList", aBundle
						)
                    }

                }
            } else{
                // on product pick
                aDeilverRequest?.let {
                var aFragment = COMDispatchProductList()
                var aBundle =  Bundle()

                    aBundle.putSerializable("pass_Module", mObjectModule as Serializable?)

                // Passes the header and prepared items created in getBundle, so the product screen
                // works on the same dispatch that insertIntoDB later saves.
                aFragment.onDispatchManagementProductes(
                    aPosition,
                    aDeilverRequest!! ,
                    mDispatchHeader,
                    this,
                    mDeliveryRequestHeader,
                    mDispatchItemsList,
                    isForEdit
                )
					mFragmentManager.updateContent(aFragment, "COMDispatchProductList", aBundle)
            }
        }
    }

    /**
     * Takes the result of one product pick: it stores the returned state and links each pick to
     * the dispatch item of the picked row. The picks are then added to the pending list and the
     * adapter row is refreshed.
     */
    fun onProductePickedUpdated(
        aSelectedPosition: Int,
        aDeilverRequest: DeliveryRequestItems,
        mDispatchHeader: DispatchHeader?,
        mDeliveryRequestHeader: DeliveryRequestHeader?,
        mDispatchItemsList: ArrayList<DispatchItems>,
        aDispatchitemsPick: ArrayList<DispatchItemsPick>
    ) {
        try {
            this.aSelectedPosition = aSelectedPosition
            this.aDeilverRequest = aDeilverRequest
            this.mDispatchHeader = mDispatchHeader
            this.mDeliveryRequestHeader = mDeliveryRequestHeader
            this.mDispatchItemsList = mDispatchItemsList

            aDispatchitemsPick.forEach {
                // aSelectedPosition must index mDispatchItemsList; a position out of range throws
                // and is caught, after the fields above are already replaced but before any pick
                // is added.
                it.setDPItemID(mDispatchItemsList.get(aSelectedPosition).getDPItemID() ?: "")
            }
            mDispatchitemsPick.addAll(aDispatchitemsPick)

            // Replaces the adapter row at that position with the updated delivery item, which
            // carries the picked flag that the save check reads.
            aCOMBaseRecyclerAdapter?.addFieldsByPosition(
                arrayListOf(aDeilverRequest),
                this.aSelectedPosition, viewType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the new dispatch in three dependent steps: the header, then the dispatch items for the
     * given rows, then the accumulated picks. It stops at the first failure with an error alert.
     */
    fun insertIntoDB(
        isForEdit: Boolean,
        deliveryRequestItems: List<DeliveryRequestItems>,
        aView: View
    ) {

        try {


            var id = TKHelper().createUniqueId().toUpperCase()

            var utcTime = TKHelper().getUTCTime()
            var logged_user_id = TKHelper().getCurrentUser()
            var assignto = ""
                // The chosen driver id is the layout tag set by the dialog's OK button.
                if (aView.findViewById<TextInputLayout>(R.id.assgin_position_layout).getTag() != null) {
                    assignto = aView.findViewById<TextInputLayout>(R.id.assgin_position_layout).getTag() as String
            }
                if (aView.findViewById<TextInputLayout>(R.id.assgin_position_layout).getTag() != null) {
                        assignto = aView.findViewById<TextInputLayout>(R.id.assgin_position_layout).getTag() as String
                    }

                    // Without a driver an alert is shown and nothing is written; a null
                    // mDispatchHeader also writes nothing, and no alert is shown for it.
                    if(assignto.isEmpty()){
                        showBackAlert("Please select assign to driver ", false)
                    } else if (mDispatchHeader != null) {
                        mDispatchHeader?.setDPDate(utcTime)
                        mDispatchHeader?.setDRHeaderID(mDeliveryRequestHeader?.getDRHeaderID() ?: "")

                        var list = (aCOMBaseRecyclerAdapter?.retreiveData(viewType)!!)
                        // When the adapter row count equals the given list size, the dispatch
                        // status becomes "2" and the delivery request header is set to "2" as
                        // well; otherwise it becomes "1".
                        if (list.size == deliveryRequestItems.size) {
                            mDispatchHeader?.setStatus("2")
                            mDBHelper.changeStatusINDeliveryHeader(
                                null,
                                mDeliveryRequestHeader?.getDRHeaderID() ?: "",
                                "2"
                            )
                        } else {
                            mDispatchHeader?.setStatus("1")
                        }


                        // Audit fields share one UTC timestamp and the current user, and the
                        // record is flagged as local.
                        mDispatchHeader?.setIsActive("1")
                        mDispatchHeader?.setCreatedOn(utcTime)
                        mDispatchHeader?.setCreatedBy(logged_user_id)
                        mDispatchHeader?.setModifiedOn(utcTime)
                        mDispatchHeader?.setModifiedBy(logged_user_id)
                        mDispatchHeader?.setIsDeleted("0")
                        mDispatchHeader?.setIsLocal("1")
                        mDispatchHeader?.setAssignTo(assignto)

                        // Items are inserted only after the header insert succeeds, and picks only
                        // after the items succeed.
                        if (mDBHelper.insertDispatchHeader(listOf(mDispatchHeader!!))) {
                            if (deliveryRequestItems.size > 0) {
                                var dispatchItems = ArrayList<DispatchItems>()
                                deliveryRequestItems.forEachIndexed {index, deliveryRequestItem ->
                                   var dispatch = mDispatchItemsList[deliveryRequestItem.getIslPostiton()?.toInt() ?:0]

                                    dispatch.setIsActive("1")
                                    dispatch.setCreatedOn(utcTime)
                                    dispatch.setCreatedBy(logged_user_id)
                                    dispatch.setModifiedOn(utcTime)
                                    dispatch.setModifiedBy(logged_user_id)
                                    dispatch.setIsDeleted("0")
                                    dispatch.setIsLocal("1")
                                    dispatchItems.add(dispatch)
                                }
                                if (mDBHelper.insertDispatchitems(dispatchItems)) {
                                    if (insertPickerItems(mDispatchitemsPick)) {
                                        // A true status makes the alert navigate back and possibly
                                        // start a sync.
                                        showBackAlert("Saved successfully ", true)
                                    } else {
                                        showBackAlert("Service connection error. Please try again!", false)
                                    }
                                } else {
                                    showBackAlert("Service connection error. Please try again!", false)
                                }
                            }
                        } else {
                            showBackAlert("Service connection error. Please try again!", false)
                        }
                    }

        } catch (e: Exception) {
            System.out.println("TEST$e")
            e.printStackTrace()
        }
    }

    /**
     * Shows a non-dismissable alert. On success, pressing OK pops this screen; then, when online
     * and the stored "COMMON_SYNC_TYPE" is empty, it sets "FS", shows the progress bar and starts
     * a one-time sync "A". When offline it only warns about the connection.
     */
    private fun showBackAlert(aMessage: String, aStatus: Boolean) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(requireActivity().resources.getString(R.string.app_name))
        builder.setMessage(aMessage)
        builder.setPositiveButton("Ok") { dialog: DialogInterface, id: Int ->
            dialog.dismiss()
            TKHelper().hideKeyboard(mActivity as Context)
            if (aStatus) {
                mFragmentManager.onBackPress()
				if (NetworkManager().isInternetOn(mActivity as Context)) {
                    // With "A" as the default, a sync starts only when an empty value is stored,
                    // not when the key is absent.
                    if (TKPrefs.getString("COMMON_SYNC_TYPE", "A") == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (mActivity as TKMainActivity).showForeProgressBar()
                        (mActivity as TKMainActivity).startOneTimeSync("A", false)
                    }
                } else {
					TKHelper().showAlert(
						mActivity as Context, "Please check your internet connection"
					)
                }
            }
        }
        val alertDialog = builder.create()
        // Touching outside does not close the alert, so the OK handler always runs before the user
        // continues.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Gives each pick an upper-cased unique id and audit values, inserts them all at once, then
     * updates the warehouse item for each one. It returns true when every call finished without
     * throwing; an empty list still calls insertDispatchitemsPick.
     */
    private fun insertPickerItems(list: List<DispatchItemsPick>): Boolean {

        try {

            var uployyerId = TKHelper().getCurrentUser()
            for (lst in list) {
                var id = TKHelper().createUniqueId().toUpperCase()
                var currentDate = TKHelper().getUTCTime()
                lst.setDPItemPickID(id)
                lst.setWHItemID(lst.getWHItemID())
                lst.setPositionsID(lst.getPositionsID())
                lst.setBinsID(lst.getBinsID())
                lst.setPalletID(lst.getPalletID())
                lst.setPalletBarcode(lst.getPalletBarcode())
                lst.setBoxBarcode(lst.getBoxBarcode())
                lst.setDispatchQty(lst.getDispatchQty())
                lst.setIsActive("1")
                lst.setCreatedOn(currentDate)
                lst.setCreatedBy(uployyerId)
                lst.setModifiedBy(uployyerId)
                lst.setModifiedOn(currentDate)
                lst.setIsDeleted("0")
                lst.setDeletedOn("")
                lst.setDeletedBy("")
                lst.setIsLocal("1")
            }

            mDBHelper.insertDispatchitemsPick(list)

            for (lst in list) {
              mDBHelper.updateWarehouseItem(lst)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds the driver lookup dialog. Entries without a text field or surname are dropped, the
     * previous selection is pre-checked from the layout tag, and OK writes the chosen name and id
     * back to the field.
     */
    private fun customSingleDialog( aSpinnerEDT :TextInputEditText ,  aSpinnerLAYTag : TextInputLayout,
                                    aListID: ArrayList<ListValue>, aTitleName: String) {


        var aListFilerList = ArrayList<ListValue>()
        if (aListID.size > 0) {
            for (aList in aListID) {
                // Keeps an entry when either its text field or its surname is non-empty.
                if (aList.getTextField()?.isNotEmpty() ?: false) {
                    aListFilerList.add(aList)
                }else if (aList.getSurName().isNotEmpty()){
                    aListFilerList.add(aList)
                }
            }
        }
        // The tag is either a single id string from a previous OK or a list of ListValue; each
        // entry whose id matches is marked checked.
        if (aSpinnerLAYTag.tag != null) {
            val aID = if (aSpinnerLAYTag.tag is String) {
                aSpinnerLAYTag.tag as String? ?: ""
            } else if (aSpinnerLAYTag.tag is ArrayList<*>) {
                (aSpinnerLAYTag.tag as ArrayList<ListValue>?)!!
            } else {
                ""
            }
            if (aID is String && !aID.isNullOrBlank()) {
                for (aFilterData in aListFilerList) {
                    if (aFilterData.getListValueID().equals(aID)) {
                        aFilterData.setCheck(true)
                    }
                }
            } else {
                for (aFilterData in aListFilerList) {
                    // a String tag leaves no list of previously selected values
                    val aSpinnerDataList = aID as? ArrayList<ListValue> ?: ArrayList<ListValue>()
                    val aListFilter =
                        aSpinnerDataList.filter { it.getListValueID() == aFilterData.getListValueID() }
                    if (aListFilter.size > 0) {
                        aFilterData.setCheck(true)
                    }
                }
            }
        }
        // Not cancelable, so only OK or Cancel closes it.
        val aDialog = Dialog(activity!! as Context)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aDialog.findViewById(R.id.list_item) as RecyclerView
        val ok_TXT = aDialog.findViewById(R.id.ok_TXT) as TextView
        val lable_txt = aDialog.findViewById(R.id.lable_txt) as TextView
        val cancel_TXT = aDialog.findViewById(R.id.cancel_TXT) as TextView
        //holds the ui for no record found
        val aNodataTXT = aDialog.findViewById(R.id.no_list_data_found) as TextView
        val item_search_EDT = aDialog.findViewById(R.id.item_search_EDT) as EditText
        // Re-filters the list on every edit of the search box.
        item_search_EDT.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                filter(
                    editable.toString(), aListFilerList, aNodataTXT,
                    aItemRC, aTitleName
                )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        lable_txt.text = "${getString(R.string.lookup_title)} $aTitleName"
        // With no entries the list is replaced by a message. For example, the title "Assign To
        // Driver" shows "No assign to driver found".
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            var aName = aTitleName.toLowerCase()
            aNodataTXT.text = "No $aName found"
        }
        mLayoutManager =
            LinearLayoutManager(activity as Context?, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        // A new adapter is created for every opening, so filter always works on the current
        // dialog.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(requireActivity(), aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aDialog.show()
        // OK copies the adapter's selected name into the field and its id into the layout tag,
        // which insertIntoDB reads as the assignee.
        ok_TXT.setOnClickListener({
            TKHelper().hideKeyboard(requireActivity() as Context)
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            aDialog.dismiss()
        })
        cancel_TXT.setOnClickListener(View.OnClickListener { aDialog.dismiss() })
    }

    /**
     * Case-insensitive substring match on the text field or the surname; an empty search matches
     * every entry, since every string contains "". For example, "ve" matches "Driver".
     */
    private fun filter(
        aSearchSTR: String, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
        aItemRC: RecyclerView, aFiledName: String
    ) {
        var aFilterdata = ArrayList<ListValue>()
        for (aRequestData in aItem) {
            if (aRequestData.getTextField()?.toLowerCase()?.contains(aSearchSTR.toLowerCase()) == true
                || aRequestData.getSurName().toLowerCase().contains(aSearchSTR.toLowerCase())
            ) {
                aFilterdata.add(aRequestData)
            }
        }
        if (aFilterdata.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            // Matches are pushed into the dialog's adapter; with no match the list is hidden and
            // the message quotes the search, e.g. No assign to driver found for "xy".
            mSingleSelectionAdapter.filterList(aFilterdata)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            var aName = aFiledName.toLowerCase()
            aNoRecordTXT.text = "No $aName found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }
    }
}
