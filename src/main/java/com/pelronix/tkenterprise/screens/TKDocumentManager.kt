/*
 * Shows the documents stored locally for one record in a vertical list and offers a floating
 * button that opens the add-form screen. onCreateView inflates the layout, and init then reads the
 * arguments before building the toolbar, looking up the form ID, setting the button's visibility
 * and possibly going straight to the add form. The list is read again from the database on every
 * resume and whenever the fragment is shown again. A local broadcast receiver, registered only
 * between onResume and onPause, redraws the current list after a download finishes.
 */
package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.DocumentManagerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TKDocumentManager : Fragment() {

    /**
     * Assigned only by setDocumentList when the list is non-empty, so reading it before then
     * throws, which the receiver's try block catches.
     */
    lateinit var adapter: DocumentManagerAdapter
    private lateinit var rvDocManager: RecyclerView
    lateinit var aFabBtn: FloatingActionButton
    lateinit var mView: View
    var mContext: Context? = null
    var mFragmentManager: TKFragmentManager? = null
    private lateinit var mDBHelper: TKDbHelper
    private var mModule: Module? = null
    private var mPassModule: Module? = null
    private var mRecordID = ""
    private var mInternalName = ""
    /**
     * Set first from the arguments, then replaced by getImageVideoForm whenever a pass module was
     * given.
     */
    private var mFormId = ""
    private var mMenuLink = false
    private var isAddNewDocument = false
    private lateinit var noManagerDataFound: AppCompatTextView

    // Refreshes the list once an image/video download has finished
    private val onComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The filter already matches this action; the extra "download" must also equal
                // "download_success", so other messages on the same action are ignored.
                if (intent.action == "com.pelronix.tkenterprise.project.action.images_videos"
                    && intent.getStringExtra("download") == "download_success"
                ) {
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_document_manager, container, false)
        init()
        return mView
    }

    private fun init() {
        // The not-null assertions rely on init running from onCreateView, while the fragment is
        // attached to its activity.
        mContext = context!!
        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(mContext!!)
        rvDocManager = mView.findViewById<View>(R.id.rv_doc_manager) as RecyclerView
        rvDocManager.setHasFixedSize(true)
        rvDocManager.setLayoutManager(LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false))
        aFabBtn = mView.findViewById<View>(R.id.fab_btn_add_doc_manager) as FloatingActionButton
        if (mContext != null) {
            UIBuildingHelper(mContext!!).updateFabBackgroundColor(aFabBtn)
        }
        noManagerDataFound = mView.findViewById<View>(R.id.no_manager_data_found) as AppCompatTextView
        // The arguments must be read first: setToolbar depends on mMenuLink, getImageVideoForm and
        // checkSecurityRole on mPassModule, and addNewDocumentFromMenuLink on isAddNewDocument.
        getBundleValues()
        setToolbar()
        getImageVideoForm()
        checkSecurityRole()
        addNewDocumentFromMenuLink()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mContext != null) {
            val toolbar: Toolbar = view.findViewById(R.id.common_toolbar_nav)
            UIBuildingHelper(mContext!!).updateToolbarColor(toolbar)
        }
    }

    private fun checkSecurityRole() {
        try {
            // A user type equal to this fixed ID, ignoring case, always gets the button. With a
            // pass module, the form role "1" is checked against the menu ID when opened from a
            // menu link, or the module ID otherwise. With no pass module, the button is shown.
            if (TKHelper().getCurrentUserType()
                    .equals("11100000-0000-0000-0000-111000000002", true)
            ) {

                aFabBtn.show()

            } else if (mPassModule != null) {
                val isRole: Boolean = if (mMenuLink) {
                    val role = TKSecurityRole(activity!!)
                    role.setFormRole(mPassModule!!.menuID, "1")
                } else {
                    val role = TKSecurityRole(activity!!)
                    role.setFormRole(mPassModule!!.moduleID, "1")
                }
                if (isRole) {

                    aFabBtn.show()

                } else {

                    aFabBtn.hide()
                }

            } else {
                aFabBtn.show()
            }

            // The listener is attached even when the button was hidden above. It sends the same
            // bundle that addNewDocumentFromMenuLink builds, with type "2" and IsLibrary "1".
            aFabBtn.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("business_ID", mRecordID)
                bundle.putSerializable("from_Module", mModule)
                bundle.putString("SCREEN", mInternalName)
                bundle.putString("type", "2")
                bundle.putSerializable("pass_Module", mPassModule)
                bundle.putString("AssociatedMobileFormID", mFormId)
                bundle.putString("IsLibrary", "1")
                mFragmentManager!!.updateContent(
                    TkAddFormTabController(),
                    "TkAddFormTabController",
                    bundle
                )
            }
        } catch (e: Exception) {
            // An exception thrown before this point leaves the button at its layout visibility and
            // without a click listener.
            e.printStackTrace()
        }
    }

    private fun addNewDocumentFromMenuLink() {
        if (isAddNewDocument) {
            // Removes this fragment in its own asynchronously committed transaction, then opens
            // the add form with the stored record, modules, internal name and form ID.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            val bundle = Bundle()
            bundle.putString("business_ID", mRecordID)
            bundle.putSerializable("from_Module", mModule)
            bundle.putString("SCREEN", mInternalName)
            bundle.putString("type", "2")
            bundle.putSerializable("pass_Module", mPassModule)
            bundle.putString("AssociatedMobileFormID", mFormId)
            bundle.putString("IsLibrary", "1")
            mFragmentManager!!.updateContent(
                TkAddFormTabController(),
                "TkAddFormTabController",
                bundle
            )
        }
    }

    private fun setToolbar() {
        // Default state: back arrow shown and drawer icon hidden. The menu-link branch below
        // overrides this.
        mView.findViewById<View>(R.id.toolbar_nav_icon).setVisibility(View.GONE)
        mView.findViewById<View>(R.id.toolbar_back_icon).setVisibility(View.VISIBLE)
        mView.findViewById<View>(R.id.common_nav_more_img).setVisibility(View.GONE)
        mView.findViewById<View>(R.id.common_nav_save_img).setVisibility(View.GONE)
        mView.findViewById<View>(R.id.common_nav_search_img).setVisibility(View.GONE)
        (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text = "Documents"
        mView.findViewById<View>(R.id.notification_count_layout).setVisibility(View.VISIBLE)
        // Needs mDBHelper and mFragmentManager, which init creates before calling setToolbar.
        TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)
        (mView.findViewById<View>(R.id.toolbar_back_icon) as ImageView).setOnClickListener { mFragmentManager!!.onBackPress() }
        if (mMenuLink) {
            mView.findViewById<View>(R.id.toolbar_nav_icon).setVisibility(View.VISIBLE)
            mView.findViewById<View>(R.id.toolbar_back_icon).setVisibility(View.GONE)
            (mView.findViewById<View>(R.id.toolbar_nav_icon) as ImageView).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            // When opened from a menu link, a dynamic home page keeps the back arrow; otherwise
            // the drawer icon replaces it and opens the activity's drawer.
            if (TKMainActivity.IsEnableDynamicAppHomePage) {
                mView.findViewById<View>(R.id.toolbar_nav_icon).setVisibility(View.GONE)
                mView.findViewById<View>(R.id.toolbar_back_icon).setVisibility(View.VISIBLE)
                mView.findViewById<View>(R.id.common_nav_more_img).setVisibility(View.GONE)
                (mView.findViewById<View>(R.id.toolbar_back_icon) as ImageView).setOnClickListener { mFragmentManager!!.onBackPress() }
            } else {
                mView.findViewById<View>(R.id.toolbar_nav_icon).setVisibility(View.VISIBLE)
                mView.findViewById<View>(R.id.toolbar_back_icon).setVisibility(View.GONE)
                mView.findViewById<View>(R.id.common_nav_more_img).setVisibility(View.GONE)
                (mView.findViewById<View>(R.id.toolbar_nav_icon) as ImageView).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            }
        } else {
            mView.findViewById<View>(R.id.toolbar_nav_icon).setVisibility(View.GONE)
            mView.findViewById<View>(R.id.toolbar_back_icon).setVisibility(View.VISIBLE)
        }
        (activity as TKMainActivity).hideProgressBar()
    }

    private fun getBundleValues() {
        try {
            if (arguments != null) {
                val bundle = arguments!!

                // A missing key leaves that field at its default.
                mRecordID = bundle.getString("business_ID") ?: ""
                // A missing key gives null. A value of another type throws ClassCastException,
                // which is caught below and leaves the later fields at their defaults.
                mModule = bundle.getSerializable("from_Module") as Module?
                mInternalName = bundle.getString("InternalName") ?: ""
                mPassModule = bundle.getSerializable("pass_Module") as Module?
                mFormId = bundle.getString("AssociatedMobileFormID") ?: ""

                // The containsKey checks keep the flags false when the caller did not send them.
                if (bundle.containsKey("AddDocument")) {
                    isAddNewDocument = bundle.getBoolean("AddDocument", false)
                }
                if (bundle.containsKey("MENULINK")) {
                    mMenuLink = bundle.getBoolean("MENULINK")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getImageVideoForm() {
        if (mPassModule != null) {
            // Looks the form ID up in "MobileForm" by the pass module's module ID, using an empty
            // string if that ID is null, and overwrites the value taken from the arguments.
            mFormId = mDBHelper.getMobileFormID("MobileForm", mPassModule!!.moduleID ?: "")
        }
    }

    private fun setDocumentList() {
        try {
            // If mModule or its module ID is null, the assertion throws. The catch below then
            // leaves the list and the empty-state text as they were.
            val list = mDBHelper.getDocumnts(mModule?.moduleID!!, mRecordID, mInternalName)
            if (list != null && !list.isEmpty()) {
                rvDocManager.setVisibility(View.VISIBLE)
                noManagerDataFound.setVisibility(View.GONE)
                // A new adapter is built on each refresh. It requires both mModule and mPassModule
                // to be non-null; a null pass module also ends in the catch.
                adapter =
                    DocumentManagerAdapter(
                        mContext!!,
                        list,
                        this,
                        mModule!!,
                        mPassModule!!,
                        mRecordID,
                        mMenuLink
                    )
                rvDocManager.setAdapter(adapter)
                adapter.notifyDataSetChanged()
            } else {
                // A null or empty result hides the list and shows the no-data text.
                rvDocManager.setVisibility(View.GONE)
                noManagerDataFound.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up documents added on the form screen.
        setDocumentList()
        activity?.let { activity ->
            UIBuildingHelper(activity).updateStatusBarColor(activity)
        }
        // Registered here and unregistered in onPause, so the receiver only runs while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(mContext!!).registerReceiver(
            onComplete,
            IntentFilter("com.pelronix.tkenterprise.project.action.images_videos")
        )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(onComplete)
    }

    // A screen opened on top (the add form) hides this one rather than pausing it, so the list is
    // read again, as on resume, when it shows again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) setDocumentList()
    }

    /**
     * Asks the activity to refresh the status-bar notifications, then redraws the count inside
     * this fragment's view.
     */
    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        TKHelper().setNotificationCount(mDBHelper, mView)
    }
}
