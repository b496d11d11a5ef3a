/*
 * Shows the checklists stored for the module passed in the arguments, and opens
 * TKCheckListTabController when one is tapped. onCreateView inflates the layout and runs init,
 * which binds views, sets up the toolbar and back button, reads the arguments, then queries
 * TKDbHelperChecklist to fill the RecyclerView or show the empty message. getBundleValues must run
 * before getCheckListDetails and before the title is set, because both use the values it reads. A
 * tap arrives through onItemClickModuleChecklist, which clears the shared
 * TKCheckListTabController.checklistEntryID and passes the record, module and sub-grid values on
 * in a new bundle.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Implements the item-click interface so the adapter, which is given this fragment, calls back
 * into onItemClickModuleChecklist.
 */
class TKCheckListFragment : Fragment(), ChecklistOnItemClickInterface.OnItemClickInterfaceModuleChecklist {

    lateinit var mView: View
    var mContext: Context? = null
    var mFragmentManager: TKFragmentManager? = null

    private lateinit var txtRecordTitle: TextView

    private var mPassModule: Module? = null
    private lateinit var mChecklistRC: RecyclerView
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private lateinit var mTKChecklistAdapter: TKChecklistAdapter
    private lateinit var mNochecklistTV: AppCompatTextView
    private var mDBHelper: TKDbHelper? = null

    //post screen data ID and values
    private var mRecordID = ""
    /**
     * These fields are filled in getBundleValues in the order shown, so a missing key stops the
     * reads there and leaves later fields at their defaults.
     */
    private var mRecordName = ""
    private var mInternalName = ""
    private var mFormId = ""
    //menu link
    private var mMenuLink = false
    /**
     * Optional sub-grid values stay empty when their keys are absent and are forwarded unchanged
     * to the tab controller.
     */
    private var SubgridModuleID = ""
    private var subGridRecordID = ""


    /**
     * A separate helper from mDBHelper, created on first use in setToolbar; it relies on init
     * having set mContext first, or the !! throws.
     */
    private val mDbHelper by lazy { TKDbHelper(mContext!!) }
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()
    private val mTAG = TKCheckListFragment::class.java.simpleName


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_checklist, container, false)
        // init runs here so the views exist before onViewCreated applies colours to the toolbar
        // and FAB.
        init()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity -> UIBuildingHelper(activity).updateToolbarColor(requireView().findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
        activity?.let { activity -> UIBuildingHelper(activity).updateFabBackgroundColor(requireView().findViewById<FloatingActionButton>(R.id.add_checklist))
        }
    }

    private fun init() {
        try {
            // Any exception in the steps below skips the rest, leaving later lateinit fields
            // unset; touching them afterwards throws UninitializedPropertyAccessException.
            mContext = context!!
            mFragmentManager = TKFragmentManager(activity!!)
            mDBHelper = TKDbHelper(mContext!!)
            mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
            txtRecordTitle = mView.findViewById(R.id.txt_record_title)

            mChecklistRC = mView.findViewById(R.id.rv_checklist)
            //Setting has fixed size for recycler view true
            mChecklistRC.setHasFixedSize(true)
            mChecklistRC.layoutManager =
                LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)
            mNochecklistTV = mView.findViewById(R.id.no_checklist_data_found)
            //setting page layout
            setToolbar()
            //setting listeners
            clickListener()
            //getting bundle
            getBundleValues()
            //getting checklist details
            getCheckListDetails()

            // Empty when no arguments were passed, since mRecordName keeps its default.
            txtRecordTitle.text = mRecordName

        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    private fun setToolbar() {
        try {
            // A back stack count of 1 means this screen is the root, so the drawer icon is shown;
            // otherwise the back arrow is shown.
            if (mFragmentManager!!.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).setText(getString(R.string.view_checklist))
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).setText(getString(R.string.view_checklist))
            }

        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }

        // With the dynamic home page on, the back arrow is shown even at the root; clickListener
        // runs next and replaces this listener with one that also hides the keyboard.
        if (TKMainActivity.IsEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }

        // Outside the try above, so a failure here propagates to init's catch and skips the bundle
        // read and the list load.
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
            View.VISIBLE
        mTKHelper.setNotificationCountwithNavigation(mDbHelper, mView, mFragmentManager!!)
    }

    private fun clickListener() {
        try {
            // Hides the soft keyboard before popping, so it does not stay open over the previous
            // screen.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mTKHelper.hideKeyboard(activity!!)
                mFragmentManager!!.onBackPress()
            }

        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }

    }

    private fun getBundleValues() {
        try {
            if (arguments != null) {
                val mBundle = arguments
                // Each required key is read with !!, so a missing key throws NullPointerException,
                // which is caught below.
                mRecordID = mBundle!!.getString("business_ID")!!
                mRecordName = mBundle.getString("pass_record_name")!!
                mInternalName = mBundle.getString("InternalName")!!
                mPassModule = mBundle.getSerializable("pass_Module") as Module
                mFormId = mBundle.getString("AssociatedMobileFormID")!!

                // Optional keys are read only when present; mMenuLink stays false otherwise.
                if (mBundle.containsKey("MENULINK"))
                    mMenuLink = mBundle.getBoolean("MENULINK")

                if (mBundle.containsKey("SubGridModuleID"))
                    SubgridModuleID = mBundle.getString("SubGridModuleID")!!

                if (mBundle.containsKey("SubGridRecordID"))
                    subGridRecordID = mBundle.getString("SubGridRecordID")!!

            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }

    }

    private fun getCheckListDetails() {
        try {
            // A null moduleID queries with an empty string; a null mPassModule throws and only the
            // log records it.
            val mCheckListArrayList = mDBHelperChecklist.getChecklistOrderByName(mPassModule!!.moduleID ?: "")
            // Both a null and an empty result show the "no data" text instead of the list.
            if (!(mCheckListArrayList.isNullOrEmpty())) {
                //Setting checklist details
                mChecklistRC.visibility = View.VISIBLE
                mNochecklistTV.visibility = View.GONE

                mTKChecklistAdapter = TKChecklistAdapter(mContext!!, this, mCheckListArrayList)
                mChecklistRC.adapter = mTKChecklistAdapter
                mTKChecklistAdapter.notifyDataSetChanged()
            } else {
                mChecklistRC.visibility = View.GONE
                mNochecklistTV.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume, including after returning from the tab controller, so status
            // bar colour and drawer state are restored.
            activity?.let { activity -> UIBuildingHelper(activity).updateStatusBarColor(activity) }
            (activity as TKMainActivity).setDrawerEnabled(true)
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    override fun onItemClickModuleChecklist(
        aChecklistID: String,
        aIncludeAssignedToSignature: String,
        aIncludeSharedWithSignature: String,
        aIsNextAssessmentDate: String
    ) {
        try {
            // Clears the shared entry ID so the tab controller starts with no entry;
            // ViewPagerTabSelectedListener reads this value to keep the selection on tab index 3.
            TKCheckListTabController.checklistEntryID = ""

            val bundle = Bundle()
            bundle.putString("business_ID", mRecordID)
            bundle.putString("InternalName", mInternalName)
            bundle.putString("AssociatedMobileFormID", mFormId)
            bundle.putSerializable("pass_Module", mPassModule)
            // The checklist ID is a String, so putSerializable stores it as-is.
            bundle.putSerializable("ChecklistID", aChecklistID)
            bundle.putString("IncludeAssignedToSignature", aIncludeAssignedToSignature)
            bundle.putString("IncludeSharedWithSignature", aIncludeSharedWithSignature)
            bundle.putString("IsNextAssessmentDate", aIsNextAssessmentDate)
            bundle.putString("SCREEN", "0")
            bundle.putString("SubGridModuleID", SubgridModuleID.toString())
            bundle.putString("SubGridRecordID", subGridRecordID.toString())

            // Replaces this screen with the tab controller under the tag shown, handing it the
            // bundle built above.
            mFragmentManager!!.updateContent(
                TKCheckListTabController(), "TKCheckListTabController",
                bundle
            )
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

}
