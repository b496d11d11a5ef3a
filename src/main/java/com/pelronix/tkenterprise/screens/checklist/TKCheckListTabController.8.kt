package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.Locale

class TKCheckListTabController : Fragment() {
    private val mTKHelper = TKHelper()

    private lateinit var aObjectModule: Module
    private var mModuleID: String? = null
    private var mRecordID = ""
    private var mFragmentManager: TKFragmentManager? = null
    private var mChecklistID: String? = null
    private var mIsEdit: String? = null
    private var mIsCompleted: String? = null
    private var mCompletedDate: String? = null
    private var mInternalName = ""
    private var mFormId: String? = ""
    private var mPassModule: Module? = null
    private var mContext: Context? = null
    lateinit var mView: View
    lateinit var tabLayout: TabLayout
    private val mLogger = Logger()
    private val mTag = TKCheckListTabController::class.java.simpleName
    private var mIsIncludeAssignedToSignature = ""
    private var mIsIncludeSharedWithSignature = ""
    private var mNextAssessmentDateValue = ""
    private var mIsNextAssessmentDate = ""
    private var mSignatureUsers = ""
    private var tabID = ""
    private var mMenuLink = false
    private var mCheckListEntrySignatureList = ArrayList<ChecklistEntrySignatures>()
    private  var mcheckListEntryCommentsList = ArrayList<ChecklistEntryComments>()
    private var achecklistEntryQuesAnslist = ArrayList<ChecklistEntryQuesAns>()
    private  var aChecklistEntryQuesMultipleListUpdate=ArrayList<ChecklistEntryQuesMultiple>()
    private  var aChecklistEntryQuesMultipleListAdd=ArrayList<ChecklistEntryQuesMultiple>()
    private var SubgridModuleID=""
    private var subGridRecordID=""


    /**
     * Method to customise Complete status Dialog.
     * */
    private fun callCompletedStatusDialog(aValue: String, aMainDialog: Dialog) {
        try {
            // Throws when mContext is null; the exception is logged and no dialog is shown.
            val aStatusDialog = Dialog(mContext!!)
            aStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            aStatusDialog.setContentView(R.layout.dialog_checklist_completed_status)
            val window: Window? = aStatusDialog.window
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The dialog cannot be cancelled, so OK is the only way to close it and continue.
            aStatusDialog.setCancelable(false)
            aStatusDialog.setCanceledOnTouchOutside(false)

            val aCompletedStatusTV =
                aStatusDialog.findViewById<AppCompatTextView>(R.id.checklist_completed_alertStatus_TV)
            val aOKTV = aStatusDialog.findViewById<TextView>(R.id.txt_completed_ok)

            aCompletedStatusTV.text = aValue

            aOKTV.setOnClickListener {
                // The dialog is dismissed before the completed data is written.
                aStatusDialog.dismiss()
                insertCompleteData()
            }

            aStatusDialog.show()
        } catch (exp: Exception) {
            mLogger.e(mTag, exp.toString())
        }
    }









    /**
     * Method used to insert value in database
     * */
    private fun insertAllCheckListValuesintoDB() {
        try {
            // Core information is written before the child rows below.
            insertcoreinformation()

            val aCurrentDateTime = mTKHelper.getUTCTime()
            val aCurrentUser = mTKHelper.getCurrentUser()
            // Every signature gets the same timestamp and user, taken once before the loop.
            for (i in 0 until mCheckListEntrySignatureList.size) {
                mCheckListEntrySignatureList[i].modifiedOn = aCurrentDateTime
                mCheckListEntrySignatureList[i].signedOn = aCurrentDateTime
                mCheckListEntrySignatureList[i].modifiedBy = aCurrentUser
            }
            mTKInsertHelper.insertChecklistEntrySignatureData(mCheckListEntrySignatureList,"1")
            mTKInsertHelper.insertChecklistEntryCommentsData(mcheckListEntryCommentsList,"1")
            // Answers are flagged isLocal = "1" before insertion.
            for (i in 0 until achecklistEntryQuesAnslist.size) {
                achecklistEntryQuesAnslist[i].isLocal = "1"
            }
            insertChecklistQueAns(achecklistEntryQuesAnslist)
            // mIsEdit == "1" writes the update list of multiple-choice answers. Any other value,
            // including null when "SCREEN" was not passed, writes the add list.
            if(mIsEdit=="1")
            {
              insertChecklistQueAnsMultiList(aChecklistEntryQuesMultipleListUpdate)
            }
            else
            {
                insertChecklistQueAnsMultiList(aChecklistEntryQuesMultipleListAdd)
            }

        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Method used to update local status in checklist entry table
     * */
    private fun updateEntryTableLocalStatus() {
        try {
            // Uses the shared companion checklistEntryID, not a per-instance value.
            mTKInsertHelper.updateChecklistEntryLocal(checklistEntryID,mSignatureUsers)
        }
        catch (exp:Exception){
            exp.printStackTrace()
        }
    }




    /**
     * Reads the values passed in the fragment arguments.
     */
    private fun getBundleValue() {
        try {
            // Assigned first so the lateinit property is initialised even when there are no
            // arguments or a later read throws.
            aObjectModule = Module()
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("Pass_tab")) {
                    tabID = bundle.getString("Pass_tab")!!
                }
                // "pass_Module", "business_ID", "InternalName" and "AssociatedMobileFormID" are
                // read without a key check. If any is missing, an exception skips every read after
                // it, and those fields keep their defaults.
                aObjectModule = bundle.getSerializable("pass_Module") as Module
                mRecordID = bundle.getString("business_ID")!!
                mModuleID = aObjectModule.moduleID ?: ""
                mInternalName = bundle.getString("InternalName")!!
                mFormId=bundle.getString("AssociatedMobileFormID")!!
                mPassModule = bundle.getSerializable("pass_Module") as Module
                // The keys below are optional and only override their defaults when present.
                if (bundle.containsKey("ChecklistID"))
                    mChecklistID =
                        bundle.getSerializable("ChecklistID") as String

                if (bundle.containsKey("SCREEN"))
                    mIsEdit =
                        bundle.getString("SCREEN")!!

                if (bundle.containsKey("IScompleted"))
                    mIsCompleted = bundle.getString("IScompleted")!!

                if (bundle.containsKey("CompletedOn"))
                    mCompletedDate = bundle.getString("CompletedOn")!!
                if (bundle.containsKey("IncludeAssignedToSignature"))
                    mIsIncludeAssignedToSignature = bundle.getString("IncludeAssignedToSignature")!!
                if (bundle.containsKey("IncludeSharedWithSignature"))
                    mIsIncludeSharedWithSignature = bundle.getString("IncludeSharedWithSignature")!!
                if (bundle.containsKey("SignatureUsers"))
                    mSignatureUsers = bundle.getString("SignatureUsers")!!
                if (bundle.containsKey("NextAssessmentDate"))
                    mNextAssessmentDateValue = bundle.getString("NextAssessmentDate")!!
                if (bundle.containsKey("IsNextAssessmentDate"))
                    mIsNextAssessmentDate = bundle.getString("IsNextAssessmentDate")!!
                if (bundle.containsKey("MENULINK"))
                    mMenuLink = bundle.getBoolean("MENULINK")
                if (bundle.containsKey("SubGridModuleID"))
                    SubgridModuleID = bundle.getString("SubGridModuleID")!!
                if (bundle.containsKey("SubGridRecordID"))
                    subGridRecordID = bundle.getString("SubGridRecordID")!!
            }
        }
        catch (exp:Exception){
            exp.printStackTrace()
        }
    }

    /**
     * Method used to set toolbar.
     */
    private fun setToolbar() {
        try{
            // A back stack count of 1 means this screen is the root, so it shows the drawer icon.
            // Deeper screens show the back icon and the notification count instead.
            if (mFragmentManager!!.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

                // The save icon is hidden for a completed checklist, so it can no longer be saved
                // from the toolbar.
                if (mIsCompleted=="1") {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                } else {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                }

                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = aObjectModule.moduleName ?: ""
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text= getString(R.string.checklist)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    mFragmentManager!!.onBackPress()
                }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                if (mIsCompleted=="1") {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                        View.GONE
                } else {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img)
                        .visibility = View.VISIBLE
                }
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text= getString(R.string.checklist)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { mFragmentManager!!.onBackPress() }

                mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
                    View.VISIBLE

                mTKHelper.setNotificationCountwithNavigation(
                    mDBHelper,
                    mView,
                    mFragmentManager!!
                )
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text= getString(R.string.checklist)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { mFragmentManager!!.onBackPress() }
            }
            // With the dynamic home page enabled, the back icon is always shown, overriding the
            // root-screen layout above.
            if (TKMainActivity.IsEnableDynamicAppHomePage) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { mFragmentManager!!.onBackPress() }
            }
            (activity as TKMainActivity).hideProgressBar()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Method to customise the setup viewpager and tablayout component.
     *
     */
    private fun setupViewPager(viewPager: ViewPager) {
        try {
            val adapter = TKTabFragmentPagerAdapter(childFragmentManager)
            adapter.addFragment(TKCoreInformationFragment(), "Core Information")
            adapter.addFragment(TKQuestionsFragment(), "Questions")
            adapter.addFragment(TKCommentsFragment(), "Comments")
            adapter.addFragment(TKNotesFragment(), "Notes")
            adapter.addFragment(TKSignatureFragment(), "Signature")
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            // With five pages, a limit of 4 keeps every tab alive from any position, so no tab's
            // fragment is destroyed while the user moves between tabs.
            viewPager.offscreenPageLimit = 4
            // Tab indexes follow the addFragment order above: 1 is Questions, 3 is Notes. A
            // completed entry opens on Questions, and a new entry (empty checklistEntryID) opens
            // on Notes. Reordering the pages changes which tab is chosen.
            if (!mIsCompleted.isNullOrEmpty() && mIsCompleted == "1") {
                tabLayout.getTabAt(1)?.select()
            }
            else {
                if (checklistEntryID.isEmpty())
                {
                    tabLayout.getTabAt(3)?.select()
                }

            }

            if (checklistEntryID.isNotEmpty()) {
                mChecklistEntryIDForSignature = checklistEntryID
            } else {
                // A new entry has no id yet, so an uppercased unique id is generated for its
                // signatures.
                mChecklistEntryIDForSignature = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        catch (exp:Exception){
            exp.printStackTrace()
        }
    }


    /**
     * Method to set Notification count in toolbar.
     *
     */
    fun setNotificationCount() {
        (activity as TKMainActivity?)!!.updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }

    companion object{

        /**
         * Held in the companion object, so the value is shared by every instance of this screen
         * and survives the fragment being recreated. Nothing here resets it, so a later screen
         * sees the last value stored.
         */
        private var checklistEntryID: String = ""
        /**
         * Signature id for the entry. setupViewPager reuses checklistEntryID when it is set,
         * otherwise a new id is generated.
         */
        private var mChecklistEntryIDForSignature: String = ""
    }

}
