/*
 * Shows stored push notifications in a paged list split into a Today section (type "1") and an
 * Earlier section (type "2"), each led by a synthetic header row, and keeps the toolbar badge
 * count in step with the database. Once storage permission is held, initialDetails builds the
 * adapter and scroll listener and starts GetAllNotificationTask for the first Today page.
 * Scrolling loads further Today pages until they run out, then Earlier pages, appending to
 * mPushNotificationList while mOffset, mEarlierOffset and isCallEarlier track progress.
 * callRefreshScreen resets that paging state and reloads; setSyncNotificationCount merges freshly
 * synced notifications into the shown list.
 */
package com.pelronix.tkenterprise.screens.notification

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.notification.TKNotificationListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKMediaUtils
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.notificationCount
import com.pelronix.tkenterprise.notification.NotificationNavigation
import com.pelronix.tkenterprise.notification.SwipeToDeleteCallback
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.Utility

/**
 *Notification Module
 * @description This class is used for NotificationList module implementation.
 */
class TKNotificationListFragment : Fragment(),notificationCount {
    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it, so any
     * method that touches it must run after onCreateView.
     */
    lateinit var mView : View
    /**
     * Created in setNotificationAdapter and rebuilt on each refresh; the paging and sync methods
     * all assume it already exists.
     */
    lateinit var mNotificationListAdapter: TKNotificationListAdapter
    /**
     * Page index of the last Today page requested. GetAllNotificationTask reads it at 0, and
     * loadNextDataFromApi increments it before querying, so the second Today page uses 1.
     */
    private  var mOffset: Int = 0
    /**
     * Only assigned in initialDetails, so it stays uninitialized when storage permission is
     * refused; onDestroy checks for that.
     */
    private lateinit var mCoRoutineAsyncTask:GetAllNotificationTask
    /**
     * Kept so a refresh can remove the old listener before adding a new one.
     */
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Built lazily from mContext, so its first use must come after init assigns mContext;
     * setToolbar is the first caller.
     */
    @delegate:SuppressLint("SimpleDateFormat")
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    /**
     * Looked up in initialDetails and null until then; the !! uses below depend on that order.
     */
    var mItemRecyclerView : RecyclerView? = null
    lateinit var mContext: Context
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Rows shown in the list: header rows plus notifications, with isHeader "1" for Today and "2"
     * for Earlier. Paging methods append to it, while a refresh or a clear-all empties it.
     */
    var mPushNotificationList = ArrayList<PushNotification>()
    /**
     * Count of stored Earlier notifications from getDaywiseNotificationCount("2"), read again on
     * each setNotificationAdapter.
     */
    private var mEarlierListTotalCount:Int=0
    /**
     * Count of stored Today notifications from getDaywiseNotificationCount("1"); onLoadMore reads
     * this field each time it runs.
     */
    var mTodayListTotalCount:Int=0
    /**
     * Step added to mOffset and mEarlierOffset for each page loaded.
     */
    private val mNoOfPageLoadOffset: Int = 1            //pagerecycler refresh count
    private val mTKHelper: TKHelper by lazy { TKHelper() }
    /**
     * Page index of the next Earlier page; unlike mOffset it is used first and incremented after
     * the query, starting at 0.
     */
    private var mEarlierOffset = 0
    /**
     * UTC date string taken once, on first use, and passed to every list query;
     * setSyncNotificationCount also uses it as a substring to tell Today notifications from
     * Earlier ones.
     */
    @delegate:SuppressLint("SimpleDateFormat")
    val mDate: String by lazy { TKHelper().getUTCDate() }
    /**
     * Set when the first Earlier page has been requested, so the header-building callEarlierList
     * runs once per load and later Earlier pages go through callEarlierLAzyLoad without a new
     * header.
     */
    var isCallEarlier = false
    /**
     * OnCreateView function called when this screen launch
     * @description Inflates the layout and sets up the screen
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_notification_list, container, false)
        // init needs mView for the toolbar and list lookups, so it runs after inflation.
        init()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * By using context view we can apply UI settings
         */
        activity?.let { context ->
            val uiBuildingHelper = UIBuildingHelper(context)
            // requireView is valid here because onCreateView has already returned the view.
            uiBuildingHelper.updateToolbarColor(requireView().findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
    }

    /**
     * Reapplies the status bar colour on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        /**
         * Update status bar color from here such as light or dark color
         */
        activity?.let { activityA ->
            UIBuildingHelper(activityA).updateStatusBarColor(activityA)
        }

    }

    /**
     * Initial function called from this function
     * @description Get context object and set initial data's
     */
    private fun init() {
        // mContext must be set first: setToolbar reaches the lazy mDBHelper, and writePermission
        // checks permissions against this context.
        mContext = activity!!.applicationContext
        mFragmentManager = TKFragmentManager(activity!!)
        setToolbar()
        // Both storage permissions must be granted before the list is built; otherwise the request
        // below is answered in onRequestPermissionsResult under code 123, which runs
        // initialDetails on grant.
        if (writePermission()){
            initialDetails()
        } else{
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),123)
        }
    }

    private fun initialDetails(){
        // App folders are created only here, after permission is confirmed.
        TKMediaUtils(mContext).createAppFolders()
        mItemRecyclerView = mView.findViewById(R.id.item_recycler)
        // The adapter must exist before the task starts, because callEarlierList and the scroll
        // listener call into it.
        setNotificationAdapter()
        // Creating a CoRoutineAsyncTask object
         mCoRoutineAsyncTask = GetAllNotificationTask()
        // Executing the async task
        loadData()


        // Swipe to Delete
        val swipeToDeleteCallback: SwipeToDeleteCallback = object : SwipeToDeleteCallback(mContext) {
            // Before swiping happens
            @SuppressLint("NotifyDataSetChanged")
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Remove from our recyclerview's data source
                    (mItemRecyclerView!!.adapter as TKNotificationListAdapter).removeAt(viewHolder.adapterPosition)
                    (mItemRecyclerView!!.adapter as TKNotificationListAdapter).notifyDataSetChanged()
            }
        }

        // The swipe callback above removes the row through the adapter's removeAt at its adapter
        // position and then redraws the whole list.
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback).apply {
            attachToRecyclerView(mItemRecyclerView!!)
        }
    }
    /**
     * Builds a fresh adapter over mPushNotificationList and a fresh endless-scroll listener. It is
     * called from initialDetails and from each callRefreshScreen, so the totals and page limits
     * set here are recomputed on every refresh.
     */
    private fun setNotificationAdapter() {
        try {

            // Set RecyclerView's LayoutManager
            val myLayoutManager = LinearLayoutManager(mContext)
            mItemRecyclerView!!.layoutManager = myLayoutManager
            mItemRecyclerView!!.setHasFixedSize(true)

            mNotificationListAdapter = TKNotificationListAdapter(activity!!,mPushNotificationList,this)
            mItemRecyclerView!!.adapter = mNotificationListAdapter


            object : DefaultItemAnimator() {
                override fun canReuseUpdatedViewHolder(
                    viewHolder: RecyclerView.ViewHolder,
                    payloads: MutableList<Any>
                ) = true
            }
            // Totals come from the database when this runs; onLoadMore reads mTodayListTotalCount
            // live, but the two page limits below are fixed into the listener.
            mTodayListTotalCount = mDBHelper.getDaywiseNotificationCount("1")
            mEarlierListTotalCount = mDBHelper.getDaywiseNotificationCount("2")
            // Last page index per section at 20 rows per page: 45 Today rows give todayPage 2, 15
            // rows give 0, and no rows also give 0.
            val todayPage = if (mTodayListTotalCount>0) mTodayListTotalCount/"20".toInt() else 0
            val earlierPage = if (mEarlierListTotalCount>0) mEarlierListTotalCount/"20".toInt() else 0
            //On scroll Step wise
            if (::myEndlessScrollListener.isInitialized) mItemRecyclerView!!.removeOnScrollListener(myEndlessScrollListener)
            // Replaces any listener removed just above, so repeated refreshes do not stack several
            // listeners that would each load pages.
            myEndlessScrollListener = object :
                EndlessRecyclerViewScrollListener(myLayoutManager) {
                // Chooses the section to page. While Today rows exist and todayPage >= mOffset, it
                // loads another Today page; otherwise it passes to Earlier paging. With todayPage
                // 2, calls at mOffset 0, 1 and 2 request Today pages 1, 2 and 3, and once mOffset
                // is 3 the Earlier pages follow.
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int,
                    view: RecyclerView
                ) {
                    try {
                        if (mTodayListTotalCount>0){
                            if (todayPage >= mOffset) {
                                mNotificationListAdapter.setProgressBarVisibility(true)
                                // Posting defers the notify until this scroll callback returns, by
                                // which time loadNextDataFromApi below has already appended its
                                // rows. Notifying adapter changes directly from a scroll callback
                                // can make RecyclerView throw.
                                mItemRecyclerView!!.post {
                                    mNotificationListAdapter.notifyDataSetChanged()
                                }
                                loadNextDataFromApi("1")
                            } else {
                                loadEarlierNotification(earlierPage)
                            }
                        } else {
                            loadEarlierNotification(earlierPage)
                        }
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()
                    }
                }
            }
            mItemRecyclerView!!.addOnScrollListener(myEndlessScrollListener)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Loads another Earlier page while its last page index is at least mEarlierOffset, and hides
     * the progress row once pages run out or there are no Earlier rows. With 30 Earlier rows,
     * aEarlierPage is 1, so loads happen at mEarlierOffset 0 and 1 and stop at 2.
     */
    private fun loadEarlierNotification(aEarlierPage : Int) {
        try {
            if (mEarlierListTotalCount > 0) {
                if (aEarlierPage >= mEarlierOffset) {
                    mNotificationListAdapter.setProgressBarVisibility(true)
                    mItemRecyclerView!!.post {
                        mNotificationListAdapter.notifyDataSetChanged()
                    }
                    loadNextDataFromApi("2")
                } else {
                    mNotificationListAdapter.setProgressBarVisibility(false)
                    mItemRecyclerView!!.post {
                        mNotificationListAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                mNotificationListAdapter.setProgressBarVisibility(false)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }
    }


    /**
     * Type "1" moves mOffset forward and appends that Today page tagged "1". An empty page means
     * Today is exhausted, so it switches to Earlier: the first time through callEarlierList, which
     * adds the Earlier header, and afterwards through callEarlierLAzyLoad. Any other type goes
     * straight to Earlier paging.
     */
    private fun loadNextDataFromApi(aType : String) {
        try {
            if (aType == "1") {
                mOffset += mNoOfPageLoadOffset
                // Reads 20 Today rows at the already incremented page index.
                val nextList: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "1", "20", mOffset.toString() + "")
                if (nextList.size > 0) {
                    for (result in nextList) {
                        result.isHeader = "1"
                    }
                    mPushNotificationList.addAll(nextList)
                } else {
                    mNotificationListAdapter.setProgressBarVisibility(true)
                    if (!isCallEarlier) {
                        callEarlierList()
                    } else {
                        callEarlierLAzyLoad()
                    }
                }
            } else {
                callEarlierLAzyLoad()
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Appends the Earlier page at mEarlierOffset without a header, tagging its rows "2", then
     * advances the offset even when the page is empty; an empty page hides the progress row.
     */
    private fun callEarlierLAzyLoad() {
        try {
            val nextList: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "2", "20", mEarlierOffset.toString() + "")
            mEarlierOffset += mNoOfPageLoadOffset
            if (nextList.size > 0) {
                for (result in nextList) {
                    result.isHeader = "2"
                }
                mPushNotificationList.addAll(nextList)
            }else{
                mNotificationListAdapter.setProgressBarVisibility(false)
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * This function holds view for notification count
     * @description Set visibility for toolbar navigation action buttons and render notification count
     */
    private fun setToolbar() {
        // Runs during init before the list exists, so the badge set here comes from the database
        // through the "3" branch rather than from loaded rows.
        try {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE

            // Requires the host activity to be TKMainActivity for the cast in this click handler.
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                getString(R.string.lbl_notification)
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_clear_img).visibility = View.VISIBLE
            // Show through DB
            setNotificationCount(0, "3")
            // Clear Notification from DB
            mView.findViewById<ImageView>(R.id.common_nav_clear_img).setOnClickListener {
                // Asks for confirmation only when rows are loaded; with an empty list it shows the
                // helper's no-notifications message instead.
                if (mPushNotificationList.size > 0) {
                    val msg: String = getString(R.string.lbl_clear_all_notifications)
                    showAlert(mContext, msg)
                } else {
                    mTKHelper.showAlert(activity!!, mTKHelper.showText("Notifications"))
                }
            }
            // When the dynamic home page is enabled, the drawer icon is swapped for a back arrow
            // that pops through mFragmentManager.
            if (TKMainActivity.isEnableDynamicAppHomePage) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    mFragmentManager.onBackPress()
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }


    /**
     * Here we call async task for data retrieve
     */
    private fun loadData(){
        // Reuses the single mCoRoutineAsyncTask created in initialDetails, including when called
        // from callRefreshScreen.
        mCoRoutineAsyncTask.execute()
    }

    /**
     * Hides the clear icon and cancels the load task if it was ever created; it is not created
     * when permission was refused.
     */
    override fun onDestroy() {
        super.onDestroy()
        mView.findViewById<ImageView>(R.id.common_nav_clear_img).visibility = View.GONE
        if (::mCoRoutineAsyncTask.isInitialized) {
            mCoRoutineAsyncTask.cancel(true)
        }
    }

    /**
     * Switches between the list and the empty state by mPushNotificationList size. A non-empty
     * list is shown and handed to the adapter; an empty one shows the no-data layout, hides the
     * badge text and sets the helper's empty message.
     */
    private fun updateNotificationAdapter(){
        try {
            if (mPushNotificationList.size > 0) {
                mItemRecyclerView!!.visibility = View.VISIBLE
                mView.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout).visibility =
                    View.GONE
                mNotificationListAdapter.update(mPushNotificationList)
            } else {
                mItemRecyclerView!!.visibility = View.GONE
                mView.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout).visibility =
                    View.VISIBLE
                mView.findViewById<TextView>(R.id.notification_count_txt).visibility = View.GONE
                if (mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found) != null) {
                    mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).text =
                        mTKHelper.showText("Notifications")
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Adapter callback that forwards straight to setNotificationCount, so aType selects the same
     * branches.
     */
    override fun notifyCount(aCount: Int,aType:String) {
        setNotificationCount(aCount,aType)
    }

    /**
     * Adapter callback for a group action. For "Today" it drops every row tagged isHeader "1" from
     * the given list, including the Today header row because it carries the same tag; for
     * "Earlier" it drops every row tagged "2". It then updates the badge. Any other group type
     * changes nothing.
     */
    override fun groupNotifyCount(aNotificationList: ArrayList<PushNotification>,aCount: Int,aType: String,aGrouptype:String) {
        try {
            if (aGrouptype == "Today") {
                val yourList: MutableList<PushNotification> = ArrayList()
                for (result in aNotificationList) {
                    if (result.isHeader == "1") {
                        yourList.add(result)
                    }
                }
                aNotificationList.removeAll(yourList)
                setNotificationCount(aCount, aType)
            } else if (aGrouptype == "Earlier") {
                val yourList: MutableList<PushNotification> = ArrayList()
                for (result in aNotificationList) {
                    if (result.isHeader == "2") {
                        yourList.add(result)
                    }
                }
                aNotificationList.removeAll(yourList)
                setNotificationCount(aCount, aType)
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }


    /**
     * Compares the notification's createdOn with the stored "GMT_date_time" preference through
     * Utility.compareNotifyModifiedDates. A true result navigates directly; otherwise the
     * notification is handed to the activity and a sync is started first.
     */
    override fun navigation(aPushNotification: PushNotification) {
        try {
            if (Utility.compareNotifyModifiedDates(aPushNotification.createdOn, TKPrefs.getString("GMT_date_time", "").toString())){
                setNavigation(aPushNotification)
            }else{
                (activity as TKMainActivity).setPushNotification(aPushNotification)
                (activity as TKMainActivity).startSync("M", false, true, true)
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }
    private fun setNavigation(aNotification: PushNotification) {
        NotificationNavigation(aNotification, true, activity!!, false)
    }
    /**
     * This function used to set Notification count for below type
     * @param aType "Empty" clears the list, "3" updates the count from db through the helper, "2" shows the db count as is, others show the db count with a 99+ limit
     */
    @SuppressLint("SuspiciousIndentation")
    private fun setNotificationCount(aCount: Int,aType:String){
        try {
            mView.findViewById<TextView>(R.id.notification_count_txt).invalidate()
            // Type "1" and any type other than "Empty", "2" and "3" both show the database count
            // through setNotificationLayout, so a count of 150 shows "99+". Type "2" writes the
            // raw count, so 150 shows "150".
            when (aType) {
                "Empty" -> {
                    mPushNotificationList.clear()
                updateNotificationAdapter()
                }
            "3" -> {
                mTKHelper.setNotificationCount(mDBHelper, mView)
            }
                "1" -> {
                    setNotificationLayout(mDBHelper.getNotificationCount())
                }
                else -> {
                    val pNotificationCount = mDBHelper.getNotificationCount()
                    if (aType =="2") {
                        mView.findViewById<TextView>(R.id.notification_count_txt).visibility =
                            View.VISIBLE
                        mView.findViewById<TextView>(R.id.notification_count_txt).text = pNotificationCount.toString()
                    }else{
                        setNotificationLayout(pNotificationCount)
                    }
                }
            }
            // Each call reattaches the same listener, so tapping the badge always reloads the list
            // from its first page.
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).setOnClickListener {
                callRefreshScreen()
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }

    /**
     * Resets both page offsets and isCallEarlier and empties the list before rebuilding, so the
     * reload starts at Today page 0 and adds the headers again; without the reset the reload would
     * append headers and rows after the old ones.
     */
    private fun callRefreshScreen() {
        mOffset = 0
        mEarlierOffset = 0
        mPushNotificationList.clear()
        isCallEarlier = false
        setNotificationAdapter()
        loadData()
    }

    /**
     * Badge rule: 0 hides the text, 1 to 99 show the number, and anything above 99 shows "99+"; a
     * negative count falls through and is shown as is.
     */
    private fun setNotificationLayout(mNotificationCount: Int, aType: String="") {
        try {
            if (mNotificationCount == 0) {
                mView.findViewById<TextView>(R.id.notification_count_txt).visibility = View.GONE
            } else if (mNotificationCount > 99) {
                mView.findViewById<TextView>(R.id.notification_count_txt).visibility =
                    View.VISIBLE
                mView.findViewById<TextView>(R.id.notification_count_txt).text = "99+"
            } else {
                mView.findViewById<TextView>(R.id.notification_count_txt).visibility =
                    View.VISIBLE
                mView.findViewById<TextView>(R.id.notification_count_txt).text =
                    mNotificationCount.toString()
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }
    /**
     * Asks for confirmation to clear all notifications. On OK, both dialog styles clear type 3
     * from the database, empty mPushNotificationList and redraw, which shows the empty state;
     * Cancel only dismisses. Any exception, such as a colour string that Color.parseColor cannot
     * read, is caught, and then no dialog appears.
     */
    fun showAlert(aContext: Context, aMessage: String) {
        try {
            // The brand-colour branch builds a custom two-button dialog tinted with the stored
            // "progress_bar_color_code" colour; otherwise a standard AlertDialog is used.
            if (TKPrefs.getString("is_brand_color_enabled", "0").equals("1")) {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_twobutton)
                val text: TextView = dialog.findViewById(R.id.txt_diaTxt) as TextView
                text.text = aMessage
                (dialog.findViewById(R.id.txt_diaYesBtn) as TextView).text =
                    getString(R.string.ok)
                (dialog.findViewById(R.id.txt_diaNoBtn) as TextView).text =
                    getString(R.string.cancel)
                (dialog.findViewById(R.id.txt_diaYesBtn) as TextView).setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    ))

                (dialog.findViewById(R.id.txt_diaNoBtn) as TextView).setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    ))

                // The layout's background must be a GradientDrawable for the stroke to be set; a
                // different background makes the cast throw before show, so no dialog appears.
                val gradientDrawable: GradientDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                gradientDrawable.setStroke(
                    3,
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        ))
                )

                (dialog.findViewById(R.id.txt_diaYesBtn) as TextView).setOnClickListener {
                    mDBHelper.clearNotificationList(3)
                    mPushNotificationList.clear()
                    updateNotificationAdapter()
                    dialog.dismiss()
                }

                (dialog.findViewById(R.id.txt_diaNoBtn) as TextView).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            } else {
                val builder = android.app.AlertDialog.Builder(activity)
                builder.setMessage(aMessage) // Message to be displayed
                    .setTitle(aContext.getString(R.string.app_name)) // Title to be displayed

                    .setCancelable(false) // If set to true, dialog is cancelable if touched outside of alert dialog, otherwise not cancelable
                    .setPositiveButton("OK") { dialog, id -> // Clear all notifications and dismiss the dialog
                        mDBHelper.clearNotificationList(3)
                        mPushNotificationList.clear()
                        updateNotificationAdapter()
                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancel") { dialog, id -> dialog.dismiss() }
                val alert: AlertDialog = builder.create()

                alert.show()

                // getButton is read after show() because the dialog's buttons exist only once it
                // is shown. The names are crossed, since alertNegativeButton holds the positive
                // button, but both get colorPrimary, so the result is the same.
                val alertNegativeButton: Button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                val alertPositiveButton: Button = alert.getButton(AlertDialog.BUTTON_NEGATIVE)

                alertNegativeButton.setTextColor(
                    ContextCompat.getColor(
                        aContext,
                        R.color.colorPrimary
                    )
                )
                alertPositiveButton.setTextColor(
                    ContextCompat.getColor(
                        aContext,
                        R.color.colorPrimary
                    )
                )
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }



    /**
     * Initial load task. It shows the progress layout, reads Today page mOffset and, on
     * completion, hides the progress layout and pushes the rows through updateNotificationAdapter.
     * As an inner class, it writes straight into the fragment's list and paging fields.
     */
    inner class GetAllNotificationTask : CoRoutineAsyncTask<Int?, Int?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            mView.findViewById<RelativeLayout>(R.id.progress_LAY).visibility = View.VISIBLE
            Logger().e("onPreExecute", "onPreExecute")
        }

        override fun doInBackground(vararg values: Int?): String? {
            Logger().e("onPreExecute", "doInBackground")

            // Reads the first Today page of 20 rows. Any rows found get a leading header row whose
            // isHeader and setHeader are both "1" and whose title is "Today".
            val list: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "1", "20", mOffset.toString())
           try {
                if (list.size > 0) {
                    val header = PushNotification()
                    header.isHeader = "1"
                    header.setHeader = "1"
                    header.setNotificationTitle("Today")
                    mPushNotificationList.add(header)
                    for (result in list) {
                        result.isHeader = "1"
                    }
                    mPushNotificationList.addAll(list)
                } else {
                    // With no Today rows, the Earlier section is loaded at once with its own
                    // header, unless that already happened since the last reset.
                    if (!isCallEarlier) {
                        callEarlierList()
                    }
                }
           }catch (e:java.lang.Exception){
               e.printStackTrace()
           }


            // Returned even when the block above caught an exception, so onPostExecute still hides
            // the progress layout.
            return "DONE"
        }

        override fun onProgressUpdate(vararg values: Int?) {
            // A null first value is logged as 0.
            val progress = values[0] ?: 0
            Logger().e(progress.toString())
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == "DONE"){
                mView.findViewById<RelativeLayout>(R.id.progress_LAY).visibility = View.GONE
                updateNotificationAdapter()
            }
            Logger().e("onPreExecute", "onPostExecute")
        }
    }

    /**
     * Sets isCallEarlier before querying, so even an empty Earlier result counts as the first
     * Earlier load and later paging uses callEarlierLAzyLoad. Rows found get an "Earlier" header
     * row tagged "2". mEarlierOffset is used and then advanced, so the next Earlier page is 1.
     */
    private fun callEarlierList() {
        isCallEarlier = true
        val earlierList: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "2", "20", mEarlierOffset.toString() + "")
        mEarlierOffset += mNoOfPageLoadOffset

        if (earlierList.size > 0) {
            val headerss = PushNotification()
            headerss.isHeader = "2"
            headerss.setHeader = "2"
            headerss.setNotificationTitle ("Earlier")
            mPushNotificationList.add(headerss)

            for (result in earlierList) {
                result.isHeader = "2"
            }
            mPushNotificationList.addAll(earlierList)
        } else {
            mNotificationListAdapter.setProgressBarVisibility(false)
        }
    }

    /**
     * @param aList The passed notify list object will set to badge value passed param have list object update from db
     * @see setNotificationCount()
     * */
    fun setSyncNotificationCount(aList:ArrayList<PushNotification>){
        // Refreshes the status bar and toolbar counts, then splits aList by whether createdOn
        // contains mDate as a case-insensitive substring. For example, 3 synced items with 2 of
        // them dated today give todayListSize 2 and earlierListSize 1, so the database is asked
        // for 2 rows of type "3" and 1 row of type "4".
        try {
            (this.activity as TKMainActivity).updateNotificationForStatusbar()
            // Notification count for tool bar
            mTKHelper.setNotificationCount(mDBHelper, mView)


            // Sync Notification list based on Created Date
            val todayList: MutableList<PushNotification> = ArrayList()
            for (notify in aList) {
                // Append notify to today notify list If condition is true
                if (notify.createdOn.contains(mDate, ignoreCase = true)) {
                    todayList.add(notify)
                }
            }

            val todayListSize = todayList.size // Get Today created notify list size
            val earlierList: MutableList<PushNotification> = ArrayList()
            for (result in aList) {
                // Append notify to earlier notify list If condition is true
                if (!result.createdOn.contains(mDate, ignoreCase = true)) {
                    earlierList.add(result)
                }
            }
            val earlierListSize = earlierList.size // Get Earlier notify list size
            // Becomes true once any shown row is replaced in place; it then keeps the fetched rows
            // from being added again as new items.
            var adapterNew = false
            val lList = ArrayList<PushNotification>() // List which insert into today

            // For today
            if (todayListSize > 0) {
                val todayCurrentList: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "3", todayListSize.toString())
                // With rows already shown, the Today header decides the path. If a header with
                // setHeader "1" is present, shown rows whose pushNotificationID matches a synced
                // item are replaced in place by a fresh database copy; if none matched, the
                // fetched rows go to updateCurrentList as new. Without that header, getCurrentItem
                // adds one along with the rows.
                if (mNotificationListAdapter.values.size > 0) {

                    // Check Notification TODAY Header is current in adapter or not
                    val values = mNotificationListAdapter.values

                    val yourList = ArrayList<PushNotification>()
                    for (result in values) {
                        if (result.setHeader == "1") {
                            yourList.add(result)
                        }
                    }
                    if (yourList.size > 0) {
                        for (result in todayCurrentList) {
                            result.isHeader = "1"
                        }
                        val shownNotifications = mNotificationListAdapter.values
                        if (!shownNotifications.isNullOrEmpty() && aList.isNotEmpty()) {
                            for (notify in aList) {
                                shownNotifications.forEachIndexed { i, value ->
                                    if (notify.pushNotificationID == value.pushNotificationID) {
                                        // Replace exist notification
                                        val notification: PushNotification? = mDBHelper.getNotification("PushNotifications", mDate, notify.pushNotificationID)
                                        if (notification != null) {
                                            // Set the item at 'i' position in the list items.
                                            mNotificationListAdapter.values[i] = notification
                                            mNotificationListAdapter.notifyItemChanged(i)
                                            mNotificationListAdapter.notifyItemChanged(i)
                                            adapterNew = true
                                        }
                                    }
                                }
                            }
                        }
                        if (!adapterNew) {
                            lList.addAll(todayCurrentList)
                            mNotificationListAdapter.updateCurrentList(lList, "1")
                        }
                    } else {
                        getCurrentItem(todayCurrentList, lList, "1")
                    }
                    hideDefaultscreen()
                } else {
                    // An empty adapter goes through getCurrentItem, which reloads the whole screen
                    // in that case.
                    getCurrentItem(todayCurrentList, lList, "1")
                }
            }
            // For Earlier
            if (earlierListSize > 0) {
                val earlierCurrentList: ArrayList<PushNotification> = mDBHelper.getNotificationList("PushNotifications", mDate, "4", earlierListSize.toString())
                // Same steps as the Today block, but matching the Earlier header (setHeader "2")
                // and tagging the fetched rows "2".
                if (mNotificationListAdapter.values.size > 0) {

                    // Check Notification Earlier Header is current in adapter or not
                    val values = mNotificationListAdapter.values

                    val yourList: MutableList<PushNotification> = ArrayList()
                    for (result in values) {
                        if (result.setHeader == "2") {
                            yourList.add(result)
                        }
                    }
                    if (yourList.size > 0) {
                        for (result in earlierCurrentList) {
                            result.isHeader = "2"
                        }
                        val shownNotifications = mNotificationListAdapter.values
                        if (!shownNotifications.isNullOrEmpty() && aList.isNotEmpty()) {
                            for (notify in aList) {
                                shownNotifications.forEachIndexed { i, value ->
                                    if (notify.pushNotificationID == value.pushNotificationID) {
                                        // Replace exist notification
                                        val notification: PushNotification? = mDBHelper.getNotification("PushNotifications", mDate, notify.pushNotificationID)
                                        if (notification != null) {
                                            // Set the item at 'i' position in the list items.
                                            mNotificationListAdapter.values[i] = notification
                                            mNotificationListAdapter.notifyItemChanged(i)
                                            mNotificationListAdapter.notifyItemChanged(i)
                                            adapterNew = true
                                        }
                                    }
                                }
                            }
                        }
                        if (!adapterNew) {
                            lList.addAll(earlierCurrentList)
                            mNotificationListAdapter.updateCurrentList(lList, "1")
                        }
                    } else {
                        getCurrentItem(earlierCurrentList, lList, "2")
                    }
                    hideDefaultscreen()
                } else {
                    getCurrentItem(earlierCurrentList, lList, "2")
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }

    }

    /**
     * Adds the given notifications under a Today or Earlier header, or reloads the screen when the adapter is empty
     */
    fun getCurrentItem(aTodayCurrentList: ArrayList<PushNotification>, list: ArrayList<PushNotification>, aType: String) {
        // Empty input does nothing. Otherwise the rows are tagged aType behind a fresh header,
        // titled "Today" for "1" and "Earlier" for any other type, and passed to updateCurrentList
        // with "0". An empty adapter gets callRefreshScreen instead, which reloads everything from
        // page 0.
        try {
            val lList = ArrayList<PushNotification>()
            if (aTodayCurrentList.size > 0) {
                val header = PushNotification()
                header.isHeader = aType
                header.setHeader = aType
                header.setNotificationTitle(if (aType.equals("1")) "Today" else "Earlier")
                lList.add(header)
                for (result in aTodayCurrentList) {
                    result.isHeader = aType
                }
                lList.addAll(aTodayCurrentList)
                // Pending data adapted
                if (mNotificationListAdapter!!.values.size > 0) {
                    mNotificationListAdapter!!.updateCurrentList(lList, "0")
                    hideDefaultscreen()
                } else {
                    callRefreshScreen()
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }
    /**
     * Shows the list in place of the empty-state layout and hands the adapter the full
     * mPushNotificationList, so a screen that was empty becomes visible after a sync merge.
     */
    fun hideDefaultscreen(){
        mItemRecyclerView!!.visibility = View.VISIBLE
        mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout).visibility = View.GONE
        mNotificationListAdapter!!.update(mPushNotificationList)
    }

    /**
     * True only when both write and read external storage are granted; it needs mContext, so it is
     * called after init sets it.
     */
    fun writePermission() = ContextCompat.checkSelfPermission(
        mContext,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        mContext,
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Handles the request made in init with code 123. Only the first result, the write permission,
     * is checked before initialDetails runs; a refusal leaves the list and the load task unset.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            123 -> {
                if (requestCode == 123 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialDetails()
                }
            }
        }

    }
}
