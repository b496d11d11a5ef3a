package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.tabs.TabLayout

// Checklist tab screen: inflates the layout, wires up the toolbar,
// progress bar, view pager and save action.
class TKCheckListTabController : Fragment() {

    internal lateinit var tabLayout: TabLayout
    lateinit var mView: View

    private var mContext: Context? = null

    private lateinit var viewPager: ViewPager

    lateinit var mFragmentList: ArrayList<Fragment>

    var tabNumber: Int = 0

    lateinit var mTKInsertHelper: TKInsertHelper

    lateinit var mDBHelper: TKDbHelper

    lateinit var mDBHelperChecklist: TKDbHelperChecklist

    private var mModuleID: String? = null
    private var mChecklistID: String? = null
    private var mCompletedDate: String? = null
    private var mIsCompleted: String? = null
    private var mIsEdit: String? = null

    private var mFragmentManager: TKFragmentManager? = null

    private var mPassModule: Module? = null

    private var aObjectModule: Module? = null

    private var mMenuLink = false

    private val mTKHelper = TKHelper()
    private var mBoolCoreInformation = true
    private var mBoolComments = true
    private var mBoolQuestions = true
    private var mBoolSignature = true
    private var mRecordID = ""
    private var mInternalName = ""
    private var mFormId = ""
    private val mLogger = Logger()
    private val mTag = TKCheckListTabController::class.java.simpleName
    private var mIsIncludeAssignedToSignature = ""
    private var mIsIncludeSharedWithSignature = ""
    private var mNextAssessmentDateValue = ""
    private var mIsNextAssessmentDate = ""
    var mSignatureUsers: String = ""
    var tabID: String = ""
    private var aCheckListEntryList = ArrayList<ChecklistEntry>()
    private var aChecklistEntryCoreValues = ArrayList<ChecklistEntryCoreValues>()
    private var mCheckListEntrySignatureList = ArrayList<ChecklistEntrySignatures>()
    private var mcheckListEntryCommentsList = ArrayList<ChecklistEntryComments>()
    private var achecklistEntryQuesAnslist = ArrayList<ChecklistEntryQuesAns>()
    private var aChecklistEntryQuesMultipleListUpdate = ArrayList<ChecklistEntryQuesMultiple>()
    private var aChecklistEntryQuesMultipleListAdd = ArrayList<ChecklistEntryQuesMultiple>()
    private var SubgridModuleID = ""
    private var subGridRecordID = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        try {
            mView = inflater.inflate(R.layout.checklist_tab_layout, container, false)
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mView
    }

    /**
     * Runs after onCreateView, so the fragment's own view exists for the toolbar and tab lookups.
     * Each lookup must find its view, because a missing id throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
        activity?.let { UIBuildingHelper(it).updateTabLayoutColor(this.view?.findViewById<TabLayout>(R.id.tabs)!!) }
        // The progress bar is looked up in the activity's layout, not in this fragment's view.
        activity?.let { UIBuildingHelper(it).updateProgressbarColor(activity!!.findViewById(R.id.fore_progressBar)) }
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is reapplied on every resume, not only when the view is created.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    private fun init() {
        try {
            // Throws if the fragment is not attached to an activity. The catch in init then skips
            // the remaining setup.
            mContext = activity!!
            mDBHelper = TKDbHelper(mContext!!)
            mTKInsertHelper = TKInsertHelper(mContext!!)
            mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
            viewPager = mView.findViewById<View>(R.id.viewpager) as ViewPager
            tabLayout = mView.findViewById<View>(R.id.tabs) as TabLayout
            mFragmentManager = TKFragmentManager(activity!!)
            mDBHelper = TKDbHelper(activity!!)
            // The list lives in the companion object, so every instance shares it. Each new view
            // creation replaces it with an empty list, discarding values any earlier instance
            // collected.
            aCommonCheckListArrayList = ArrayList()
            showProgressBar()
            getBundleValue()
            setToolbar()
            setTabNumber()
            // Runs after getBundleValue and setTabNumber, so the pager is built with the arguments
            // already read.
            setupViewPager(viewPager)
            clickListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without arguments or a "_tabNumber" key, tabNumber keeps its default of 0.
     */
    private fun setTabNumber() {
        val bundle = this.arguments
        if (bundle != null) {
            if (bundle.containsKey("_tabNumber")) {
                tabNumber = bundle.getInt("_tabNumber")
            }
        }
    }

    private fun clickListener() {
        try {
            // Tapping the save icon only starts formValidation; nothing is saved directly from
            // this handler.
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                formValidation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * State here is shared by all instances of this screen. Other classes can reach the dialog and
     * entry IDs without holding a fragment reference.
     */
    companion object {
        private var mDialog: Dialog? = null
        /**
         * Both IDs start as empty strings until a setter stores a value.
         */
        private var checklistEntryID: String = ""
        private var mChecklistEntryIDForSignature = ""
        /**
         * Does nothing when no dialog has been assigned.
         */
        fun hideProgressBar() {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        fun getMChecklistEntryIDForSignature(): String {
            return mChecklistEntryIDForSignature
        }

        fun setMChecklistEntryIDForSignature(mChecklistEntryIDForSignature: String) {
            this.mChecklistEntryIDForSignature = mChecklistEntryIDForSignature
        }

        fun getChecklistEntryID(): String {
            return checklistEntryID
        }

        fun setChecklistEntryID(checklistEntryID: String) {
            this.checklistEntryID = checklistEntryID
        }

        lateinit var aCommonCheckListArrayList: ArrayList<CommonChecklistCoreSaveValue>
    }
}
