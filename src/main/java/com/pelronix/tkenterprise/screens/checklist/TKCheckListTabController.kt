/*
 * Hosts a checklist in a five-page ViewPager and turns presses of the toolbar save icon into
 * validation and database writes. init reads the fragment arguments, then builds the toolbar and
 * pager. Each save press runs formValidation over the child pages in page order; while the shared
 * checklistEntryID is empty, it only creates the entry from the notes page. Once an entry exists,
 * core values and answers are validated, comments and signatures are collected, and a save or
 * complete dialog is offered; complete first checks required signatures and may ask for a next
 * assessment date. The companion object holds the entry ID, core value list and loading dialog for
 * every instance and for other classes.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

// Checklist tab screen: inflates the layout, wires up the toolbar,
// progress bar, view pager and save action.
class TKCheckListTabController : Fragment() {

    /**
     * Tab strip linked to viewPager in setupViewPager; selecting a tab also moves the pager
     * through the listener added there.
     */
    internal lateinit var tabLayout: TabLayout
    /**
     * Root view inflated in onCreateView. init, clickListener and setToolbar find every toolbar
     * and pager view through it, so it must be set before init runs.
     */
    lateinit var mView: View

    /**
     * Set to the host activity in init. The dialogs dereference it with !!, so they only work
     * while the fragment is attached.
     */
    private var mContext: Context? = null

    /**
     * Pager whose current page the alert buttons set, sending the user to the page that needs
     * attention.
     */
    private lateinit var viewPager: ViewPager

    /**
     * Child pages in adapter order. The TKTabFragmentPagerAdapter init block creates the list and
     * addFragment fills it; formValidation reads each page's state straight from these instances.
     */
    lateinit var mFragmentList: ArrayList<Fragment>

    /**
     * Read from the "_tabNumber" argument by setTabNumber; stays 0 when the argument is absent.
     */
    var tabNumber: Int = 0

    /**
     * Created in init. Used for every insert and for the local-status update this screen performs.
     */
    lateinit var mTKInsertHelper: TKInsertHelper

    /**
     * Created in init. confirmTabChange and insertCompleteData use it to mark the entry, and
     * checkNextAssessmentDateValidation reads the settings table through it.
     */
    lateinit var mDBHelper: TKDbHelper

    /**
     * Created in init. Supplies question types, rules, field type names and stored multi-select
     * rows to the validation and multi-select methods.
     */
    lateinit var mDBHelperChecklist: TKDbHelperChecklist

    /**
     * Taken from the module passed in the arguments, or empty when the module has no moduleID.
     */
    private var mModuleID: String? = null
    /**
     * From the "ChecklistID" argument. insertcoreinformation writes it into every core value row,
     * and getItem passes it to each page.
     */
    private var mChecklistID: String? = null
    /**
     * From the "CompletedOn" argument; passed on to the pages only when it is non-empty.
     */
    private var mCompletedDate: String? = null
    /**
     * From the "IScompleted" argument. "1" hides the save icon in setToolbar and opens the pager
     * on the questions page.
     */
    private var mIsCompleted: String? = null
    /**
     * From the "SCREEN" argument. "1" selects edit mode: stored multi-select rows are rewritten
     * and save or complete leaves with one back press. "0" leaves with two back presses; any other
     * value with none.
     */
    private var mIsEdit: String? = null

    /**
     * Navigation wrapper built from the activity in init. setToolbar reads its back stack count,
     * and its onBackPress closes this screen after save or complete.
     */
    private var mFragmentManager: TKFragmentManager? = null

    /**
     * Module from the "pass_Module" argument. Its isAllowChecklistExecution picks the signature
     * check run on complete, and its internalName names the signature image folder and enables the
     * contact signature check.
     */
    private var mPassModule: Module? = null

    /**
     * Starts as an empty Module in getBundleValue and is then replaced by the same "pass_Module"
     * argument. Supplies moduleID and moduleName.
     */
    private lateinit var aObjectModule: Module

    /**
     * From the "MENULINK" argument. When true, save and complete open the navigation drawer after
     * leaving the screen.
     */
    private var mMenuLink = false

    private val mTKHelper = TKHelper()
    /**
     * Gates for the save dialog in formValidation, which shows it only when all four are true.
     * mBoolCoreInformation and mBoolQuestions are lowered by the core and question checks and
     * raised again by the next check that succeeds. mBoolComments and mBoolSignature are only ever
     * set to true in this class.
     */
    private var mBoolCoreInformation = true
    private var mBoolComments = true
    private var mBoolQuestions = true
    private var mBoolSignature = true
    /**
     * mRecordID, mInternalName and mFormId come from the "business_ID", "InternalName" and
     * "AssociatedMobileFormID" arguments. getItem hands them unchanged to every page.
     */
    private var mRecordID = ""
    private var mInternalName = ""
    private var mFormId = ""
    private val mLogger = Logger()
    /**
     * Log tag for the mLogger calls in the dialog and validation methods.
     */
    private val mTag = TKCheckListTabController::class.java.simpleName
    /**
     * These come from the "IncludeAssignedToSignature" and "IncludeSharedWithSignature" arguments.
     * A value of "1" makes validateAssignedToSignature require the matching signature type on
     * complete.
     */
    private var mIsIncludeAssignedToSignature = ""
    private var mIsIncludeSharedWithSignature = ""
    /**
     * Starts from the "NextAssessmentDate" argument. The date picker replaces it with the chosen
     * time as UTC text, and insertCompleteData stores it with the completed entry.
     */
    private var mNextAssessmentDateValue = ""
    /**
     * From the "IsNextAssessmentDate" argument. "1" makes the date mandatory in
     * showAssessmentDateDialog.
     */
    private var mIsNextAssessmentDate = ""
    /**
     * Starts from the "SignatureUsers" argument and is replaced by the core page's value during
     * validation. updateEntryTableLocalStatus writes it, and getItem passes it to the pages.
     */
    var mSignatureUsers: String = ""
    /**
     * From the "Pass_tab" argument when present.
     */
    var tabID: String = ""
    /**
     * Entries taken from the notes page when the entry is first created, then written by
     * insertChecklistEntryData.
     */
    private var aCheckListEntryList = ArrayList<ChecklistEntry>()
    /**
     * Core value rows built by insertcoreinformation from aCommonCheckListArrayList and written in
     * one batch.
     */
    private var aChecklistEntryCoreValues = ArrayList<ChecklistEntryCoreValues>()
    /**
     * Signature rows taken from the signature page. A row with an empty signatureImageURL counts
     * as unsigned in the complete checks.
     */
    private var mCheckListEntrySignatureList = ArrayList<ChecklistEntrySignatures>()
    /**
     * Comment rows taken from the comments page, each marked local before it is kept.
     */
    private var mcheckListEntryCommentsList = ArrayList<ChecklistEntryComments>()
    /**
     * Answers that passed validation, in question order, written by insertChecklistQueAns.
     */
    private var achecklistEntryQuesAnslist = ArrayList<ChecklistEntryQuesAns>()
    /**
     * Multi-select rows for edit mode: stored rows marked deleted plus new rows. Written only when
     * mIsEdit is "1".
     */
    private var aChecklistEntryQuesMultipleListUpdate = ArrayList<ChecklistEntryQuesMultiple>()
    /**
     * Multi-select rows for a new checklist. Written when mIsEdit is not "1", and also used to
     * decide which joined answer texts are emptied before saving.
     */
    private var aChecklistEntryQuesMultipleListAdd = ArrayList<ChecklistEntryQuesMultiple>()
    /**
     * From the "SubGridModuleID" and "SubGridRecordID" arguments; only passed on to the pages.
     */
    private var SubgridModuleID = ""
    private var subGridRecordID = ""

    /**
     * Inflates the layout and runs init. Exceptions from either are only printed, so the screen
     * can come up with parts of its setup left undone.
     */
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and tab strip are looked up in this fragment's view after it exists.
        activity?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
        activity?.let { UIBuildingHelper(it).updateTabLayoutColor(this.view?.findViewById<TabLayout>(R.id.tabs)!!) }
        // The progress bar is looked up in the activity's layout, not in this fragment's.
        activity?.let { UIBuildingHelper(it).updateProgressbarColor(activity!!.findViewById(R.id.fore_progressBar)) }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the status bar color each time the screen returns to the foreground.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mDialog lives in the companion object, so this closes whichever loading dialog the
        // latest instance opened and clears the shared reference.
        mDialog?.dismiss()
        mDialog = null
    }

    /**
     * Builds the helpers from the host activity, finds the pager and tabs, then sets up the
     * screen. Any exception stops the remaining steps and is only printed.
     */
    private fun init() {
        try {
            mContext = activity!!
            mDBHelper = TKDbHelper(mContext!!)
            mTKInsertHelper = TKInsertHelper(mContext!!)
            mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
            viewPager = mView.findViewById<View>(R.id.viewpager) as ViewPager
            tabLayout = mView.findViewById<View>(R.id.tabs) as TabLayout
            mFragmentManager = TKFragmentManager(activity!!)
            mDBHelper = TKDbHelper(activity!!)
            // Gives this screen a new empty core value list. Because the list lives in the
            // companion object, this replaces whatever an earlier checklist screen left there.
            aCommonCheckListArrayList = ArrayList()
            // The loading dialog opens before the arguments are read. getBundleValue must run
            // before setToolbar and setupViewPager, since both read mIsCompleted, mIsEdit and the
            // other argument fields.
            showProgressBar()
            getBundleValue()
            setToolbar()
            setTabNumber()
            setupViewPager(viewPager)
            clickListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTabNumber() {
        // The "_tabNumber" key is optional; without it tabNumber keeps its previous value.
        val bundle = this.arguments
        if (bundle != null) {
            if (bundle.containsKey("_tabNumber")) {
                tabNumber = bundle.getInt("_tabNumber")
            }
        }
    }

    private fun clickListener() {
        try {
            // Every press of the save icon runs the whole validation again from the first page.
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                formValidation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by every instance of this class, so opening another checklist replaces the entry
         * id that the save and complete steps use. Empty means no checklist entry has been created
         * yet, and formValidation then only runs the notes stage.
         */
        var checklistEntryID = ""

        /**
         * Filled once by setupViewPager and never changed by formValidation, so after the notes
         * step creates an entry it can differ from checklistEntryID.
         */
        var mChecklistEntryIDForSignature = ""

        /**
         * Core field values read by checkValidationChecklist and insertcoreinformation. Each item
         * supplies the value, mandatory flag, field type name, bounds, tab index and an optional
         * existing core ID. init replaces it with an empty list.
         */
        lateinit var aCommonCheckListArrayList: java.util.ArrayList<CommonChecklistCoreSaveValue>

        /**
         * Loading dialog opened by showProgressBar. Shared by all instances, so a newer screen's
         * dialog replaces the reference to an older one.
         */
        var mDialog: Dialog? = null

        fun hideProgressBar() {
            // Unlike the instance method of the same name, this does nothing when mDialog is null.
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }
    }
    /**
     * Three-argument variant that collects changes into aChecklistEntryQuesMultipleListUpdate. For
     * each selected value, every stored row with a different listValueID is marked deleted and
     * appended, then a new row is appended per selected value. Traced with stored rows A and B and
     * answer "A,B": value A appends row B, value B appends row A, so both stored rows end up
     * deleted, and new rows for A and B follow.
     */
    private fun updateCheckListQueMultiSelectValues(aAnswerText: String,aChecklistEntryQuesID :String?,aChecklistEntryQuesAns: ChecklistEntryQuesAns){
        try {
            val aHashMap: HashMap<String, String> =
                HashMap()

            var aMultiSelectValueList: ArrayList<String> = ArrayList()
            // A comma means several values: "A,B" gives two entries. Text without a comma becomes
            // a one-item list, even when it is empty.
            if (aAnswerText.contains(",")) {
                aMultiSelectValueList = aAnswerText.split(",") as ArrayList<String>
            } else {
                aMultiSelectValueList.add(aAnswerText)
            }

            // Stored rows for this answer. A null aChecklistEntryQuesID makes the !! throw, and
            // the catch ends the method.
            val allChecklistEntryQuesMultipleCompare =
                mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)

            // Existing values that differ from a selected value are marked as deleted
            for(value in aMultiSelectValueList){
                for (aChecklistEntryQuesMultiple in allChecklistEntryQuesMultipleCompare){
                    if(value != aChecklistEntryQuesMultiple.listValueID){
                        aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID
                        aChecklistEntryQuesMultiple.checklistEntryQuesID
                        aChecklistEntryQuesMultiple.listValueID
                        aChecklistEntryQuesMultiple.createdOn
                        aChecklistEntryQuesMultiple.createdBy
                        // Each differing row is stamped with the current time and user and flagged
                        // deleted and local before it is queued.
                        aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
                        aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
                        aChecklistEntryQuesMultiple.isDeleted = "1"
                        aChecklistEntryQuesMultiple.isLocal = "1"

                        aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
                    }
                }
            }
            var aSplitListQueMultiAdd: ArrayList<String> = ArrayList()
            if (aAnswerText.contains(",")) {
                aSplitListQueMultiAdd = aAnswerText.split(",") as ArrayList<String>
            } else {
                aSplitListQueMultiAdd.add(aAnswerText)
            }

            // New rows go into the Update list, not the Add list, and each gets a fresh upper-case
            // unique ID.
            for (aValue in aSplitListQueMultiAdd) {
                var aChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
                aChecklistEntryQuesMultiple!!.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                aChecklistEntryQuesMultiple!!.checklistEntryQuesID = aChecklistEntryQuesAns!!.checklistEntryQuesID
                aChecklistEntryQuesMultiple!!.createdBy = mTKHelper.currentUser
                aChecklistEntryQuesMultiple!!.createdOn = mTKHelper.utcTime
                aChecklistEntryQuesMultiple!!.isDeleted = "0"
                aChecklistEntryQuesMultiple!!.modifiedOn = mTKHelper.utcTime
                aChecklistEntryQuesMultiple!!.modifiedBy = mTKHelper.currentUser
                aChecklistEntryQuesMultiple!!.listValueID = aValue
                aChecklistEntryQuesMultiple!!.isLocal = "1"
                // The answer's joined text is emptied, leaving the values only in the rows.
                aChecklistEntryQuesAns!!.answerText = ""

                aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
            }

        }catch (aException: Exception){
            aException?.printStackTrace()
        }
    }

    /**
     * Used by formValidation in edit mode. Every save rewrites the whole selection: with stored
     * rows A and B and answer "A,C", rows A and B are appended as deleted, then new rows A and C
     * are appended, so even an unchanged value gets a fresh row. With no try block, a null
     * aChecklistEntryQuesID throws into formValidation's catch, and the pages after it are not
     * processed.
     */
    private fun replaceCheckListQueMultiSelectValues(aAnswerText: String, aChecklistEntryQuesID: String?) {
        // All stored values are marked as deleted and the selected ones are added again
        for (aChecklistEntryQuesMultiple in mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)) {
            aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID
            aChecklistEntryQuesMultiple.checklistEntryQuesID
            aChecklistEntryQuesMultiple.listValueID
            aChecklistEntryQuesMultiple.createdBy
            aChecklistEntryQuesMultiple.createdOn
            aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.isDeleted = "1"
            aChecklistEntryQuesMultiple.isLocal = "1"

            aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
        }

        // The same comma split as elsewhere; an answer without a comma becomes a single value.
        var aMultiSelectValueList: ArrayList<String> = ArrayList()
        if (aAnswerText.contains(",")) {
            aMultiSelectValueList = aAnswerText.split(",") as ArrayList<String>
        } else {
            aMultiSelectValueList.add(aAnswerText)
        }

        for (aValue in aMultiSelectValueList) {
            val aChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
            aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            aChecklistEntryQuesMultiple.checklistEntryQuesID = aChecklistEntryQuesID
            aChecklistEntryQuesMultiple.createdBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.createdOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.isDeleted = "0"
            aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.listValueID = aValue
            aChecklistEntryQuesMultiple.isLocal = "1"

            aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
        }
    }


    /**
     * Runs on each press of the save icon and visits the pages in adapter order. The notes page at
     * index 3 decides whether the entry is created; once it exists, the core page at index 0 is
     * checked before the questions page at index 1 reads mBoolCoreInformation. An exception
     * reaches the outer catch and stops the loop for the remaining pages.
     */
    private fun formValidation() {

        try{

            // These lists are cleared so that a repeated validation does not add the same core
            // values, answers or multi-select rows twice.
            aChecklistEntryCoreValues?.clear()
            achecklistEntryQuesAnslist.clear()
            aChecklistEntryQuesMultipleListUpdate.clear()
            aChecklistEntryQuesMultipleListAdd.clear()

            for(aFragment in mFragmentList.indices)
            {

                val aFragments = mFragmentList[aFragment]

                // While no entry exists, only the notes page is handled; every other page is
                // passed over on this press.
                if(checklistEntryID.isNullOrEmpty()){

                    if(aFragments is TKNotesFragment)
                    {
                        aFragments.setViewPagerandPostion(viewPager,aFragment)
                        // A non-empty entry list on the notes page counts as accepted notes. An
                        // empty one shows the accept alert on page 3 and ends the pass.
                        if(aFragments.aCheckListEntryList!!.size > 0){
                            try{
                                // The first entry's ID becomes the shared checklistEntryID, so the
                                // next press takes the full validation branch.
                                checklistEntryID = aFragments.aCheckListEntryList!!.get(0).checklistEntryID!!

                                // Appended, not replaced: this list is not cleared at the start of
                                // a pass.
                                aCheckListEntryList.addAll(aFragments.aCheckListEntryList!!)

                                mTKInsertHelper.insertChecklistEntryData(aCheckListEntryList,"1")
                                // The accept checkbox is checked and locked so the notes cannot be
                                // withdrawn once the entry is written.
                                aFragments.cbAccept.isChecked = true
                                aFragments.cbAccept.isClickable = false
                                aFragments.cbAccept.isFocusable = false

                                // Ends the pass here. This press only creates the entry, and the
                                // alert's button moves to page 0 so the user continues with core
                                // information.
                                tabChangeAlertNotes("Checklist Created", "0")
                                return
                            }catch (aException: Exception) {
                                aException.printStackTrace()
                            }

                        }else{
                            tabChangeAlertNotes("Please accept the notes","3")
                            return
                        }

                    }
                }
                else {
                    if (aFragments is TKCoreInformationFragment)
                    {
                        aFragments.formValue
                        // The signature users chosen on the core page replace the value from the
                        // arguments; updateEntryTableLocalStatus later writes this value.
                        mSignatureUsers = aFragments.mSignatureUsers
                        aFragments.setViewPagerandPostion(viewPager, aFragment)
                        // Sets mBoolCoreInformation and shows an alert for the first failing core
                        // value; the questions page below depends on the result.
                        this.checkValidationChecklist()

                    }
                    else if (aFragments is TKSignatureFragment)
                    {
                        aFragments.setViewPagerAndPosition(viewPager,aFragment)
                        // Each signature with a bitmap is saved as an image file in a folder named
                        // from the checklist string and the module's internalName, and the
                        // returned path becomes signatureImageURL. Rows without a bitmap keep
                        // their URL, so an empty one still marks them unsigned for the complete
                        // checks.
                        if (aFragments.aCheckListEntrySignatureList.size > 0) {
                            for (signatureInfo: Int in 0..aFragments.aCheckListEntrySignatureList.size-1) {
                                if (aFragments.aCheckListEntrySignatureList[signatureInfo].signBitmap != null) {
                                    val signatureDirectoryPath: String = mTKHelper.bitmapToFileChecklistCoreInfo(
                                        aFragments.aCheckListEntrySignatureList[signatureInfo].signBitmap,
                                        mContext!!,
                                        getString(R.string.checklist) + "/" + mPassModule!!.internalName
                                    )
                                    aFragments.aCheckListEntrySignatureList[signatureInfo].signatureImageURL =
                                        signatureDirectoryPath
                                }
                            }
                            // The list is only taken when the page has rows; an empty page leaves
                            // the list from an earlier pass in place.
                            mBoolSignature = true
                            mCheckListEntrySignatureList = aFragments.aCheckListEntrySignatureList
                        }
                    }
                    else if (aFragments is TKCommentsFragment)
                    {
                        aFragments.setViewPagerandPosition(viewPager, aFragment)
                        // An empty comment list leaves the list from an earlier pass in place.
                        if (aFragments.checkListEntryCommentsList.size > 0) {
                            for (ii: ChecklistEntryComments in aFragments.checkListEntryCommentsList) {
                                ii.isLocal = "1"
                            }
                            mcheckListEntryCommentsList = aFragments.checkListEntryCommentsList
                            mBoolComments = true
                        }

                    }
                    else if (aFragments is TKQuestionsFragment)
                    {
                        aFragments.setViewPagerAndPosition(viewPager, aFragment)
                        // Questions are only validated when the core check passed. Otherwise
                        // mBoolQuestions keeps its last value and the dialog below is not shown.
                        if (mBoolCoreInformation && aFragments.mChecklistHeader.size > 0) {
                            headerLoop@ for (headerInfo in 0..aFragments.mChecklistHeader.size-1) {
                                for (questionInfo in 0..aFragments.mChecklistHeader[headerInfo].headerQuestion.size-1) {
                                    // Each answer is tied to the shared entry ID before it is
                                    // validated and collected.
                                    aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.checklistEntryID = checklistEntryID
                                    val aPhotoURL: String? = aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.photoLocation
                                    if (!aPhotoURL.isNullOrEmpty()) {
                                        if (!aPhotoURL!!.startsWith("http")) {
                                            val file = File(aPhotoURL!!)
                                        }
                                    }
                                    // The first question that fails stops both loops. Answers
                                    // before it stay collected, but nothing is written unless the
                                    // dialog's save or complete is used.
                                    if (!checkCheckListQueAnsValidation(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo]))
                                    {
                                        mBoolQuestions = false
                                        break@headerLoop
                                    }
                                    else
                                    {
                                        if(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.isMultiSelect == "1") {
                                            var answerText = aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText ?: ""
                                            // The literal text "MultiSelect" is treated as no
                                            // selection, so such a question adds no multi-select
                                            // rows.
                                            if (answerText == "MultiSelect")
                                                answerText =""
                                            if (answerText.isNotEmpty()) {
                                                // Edit mode rewrites stored rows through the Update
                                                // list. A new checklist only adds rows through the
                                                // Add list, which insertAllCheckListValuesintoDB
                                                // later uses to empty the joined answer text.
                                                if(mIsEdit.equals("1")) {
                                                    replaceCheckListQueMultiSelectValues(
                                                        answerText, aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.checklistEntryQuesID)
                                                }
                                                else{
                                                    addCheckListQueMultiSelectValues(
                                                        aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion, answerText)
                                                }
                                            }
                                        }
                                        // Decimal answers pass through convertDecimalValue before
                                        // they are collected, so the stored text can differ from
                                        // what was typed.
                                        if(mDBHelperChecklist.getChecklistQuestionType("ChecklistQuestionType", aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].checklistQuestionTypeID!!).questionTypeName.equals("Decimal")){
                                            aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText = mTKHelper.convertDecimalValue(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText,"2")
                                        }

                                        // Only answers that passed validation are collected. The
                                        // flag is raised after each one, so a pass with no failing
                                        // question leaves mBoolQuestions true.
                                        achecklistEntryQuesAnslist.add(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion)
                                        mBoolQuestions = true

                                    }
                                }
                            }

                        }

                        // Checked right after the questions page, before the comments and
                        // signature pages of the same loop. Dialog clicks can only arrive after
                        // this loop returns on the main thread, so by then
                        // mcheckListEntryCommentsList and mCheckListEntrySignatureList hold this
                        // pass's values.
                        if (mBoolCoreInformation && mBoolQuestions && mBoolComments && mBoolSignature) {
                            tabChangeAlert(mContext!!)

                        }
                    }
                }
            }

        }
        catch(aException: Exception)
        {
            aException?.printStackTrace()
        }
    }

	// Checklist Question multiselect values
	private fun updateCheckListQueMultiSelectValues3(objMsg: String, aChecklistEntryQuesID: String?) {

		// Collects changes for one answer into aChecklistEntryQuesMultipleListUpdate. The first
		// pass appends, for each selected value, every stored row whose listValueID differs,
		// marked deleted. A row that differs from two selected values is appended twice.
		val aChecklistEntryQuesMultipleList = mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)

		var objMsgkit = ArrayList<String>()
		if (objMsg.contains(",")) {
			objMsgkit = objMsg.split(",") as ArrayList<String>
		} else {
			objMsgkit.add(objMsg)
		}

		for (istVal in objMsgkit) {

			for (ft in aChecklistEntryQuesMultipleList.filter{it.listValueID != istVal}) {

				ft.modifiedOn = mTKHelper.getUTCTime()
				ft.modifiedBy = mTKHelper.getCurrentUser()
				ft.isDeleted = "1"
				ft.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(ft)

			}
		}


		// Stored rows are read again. For each one, a new row is made for every selected value
		// that differs from it: with stored row A and answer "A,B", row A is marked deleted and
		// one new row B is made. With nothing stored, no new rows are made at all.
		val aChecklistEntryQuesMultipleListEdit = mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)


		var objMsgkitNew = ArrayList<String>()
		if (objMsg.contains(",")) {
			objMsgkitNew = objMsg.split(",") as ArrayList<String>
		} else {
			objMsgkitNew.add(objMsg)
		}



		for (ver in aChecklistEntryQuesMultipleListEdit) {

			for (tni in objMsgkitNew.filter{it != ver.listValueID}) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				// New rows from this variant leave the modified fields empty, unlike the other
				// variants, which stamp them.
				aChecklistNew.modifiedOn = ""
				aChecklistNew.modifiedBy = ""
				aChecklistNew.listValueID = tni
				aChecklistNew.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(aChecklistNew)

			}
		}

	}

	/**
	 * Two-argument variant that works with set differences. With stored values A and B and answer
	 * "B,C": A remains after removing the selection, so stored rows holding A are marked deleted.
	 * C remains after removing the stored values, so one new row C is made, and B is left
	 * untouched.
	 */
	private fun updateCheckListQueMultiSelectValues(objMsg: String, aChecklistEntryQuesID: String?) {

		try {

			// Treated as the list of stored values for this answer, and changed in place by
			// removeAll below.
			val aChecklistMultiselectListValueEdit = mDBHelperChecklist.getChecklistMultiselectListValueFromID("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)
			var objMsgkit = ArrayList<String>()
			if (objMsg.contains(",")) {
				objMsgkit = objMsg.split(",") as ArrayList<String>
			} else {
				objMsgkit.add(objMsg)
			}


			// Removing every value that is still selected leaves only the deselected ones.
			aChecklistMultiselectListValueEdit.removeAll(objMsgkit);
			val aChecklistEntryQuesMultipleList = mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)

			for (i in aChecklistMultiselectListValueEdit.indices) {

				if (aChecklistEntryQuesMultipleList.size > 0) {
					for (i2 in aChecklistEntryQuesMultipleList.indices) {

						if (aChecklistMultiselectListValueEdit[i] == aChecklistEntryQuesMultipleList[i2].listValueID) {

							val checklistEntryQuesMultipleID = aChecklistEntryQuesMultipleList[i2].checklistEntryQuesMultipleID
							val aChecklistEntryQuesID = aChecklistEntryQuesMultipleList[i2].checklistEntryQuesID
							val listValueID = aChecklistEntryQuesMultipleList[i2].listValueID
							val createdOn = aChecklistEntryQuesMultipleList[i2].createdOn
							aChecklistEntryQuesMultipleList[i2].modifiedOn = mTKHelper.getUTCTime()
							aChecklistEntryQuesMultipleList[i2].modifiedBy = mTKHelper.getCurrentUser()
							aChecklistEntryQuesMultipleList[i2].isDeleted = "1"
							aChecklistEntryQuesMultipleList[i2].isLocal = "1"

							aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultipleList[i2])
						}
					}
				}
			}

			// The stored values are read again because the earlier list was reduced by removeAll.
			val aChecklistMultiselectListValueEditNew = mDBHelperChecklist.getChecklistMultiselectListValueFromID("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)
			var objMsgkitNew = ArrayList<String>()
			if (objMsg.contains(",")) {
				objMsgkitNew = objMsg.split(",") as ArrayList<String>
			} else {
				objMsgkitNew.add(objMsg)
			}

			// Removing the stored values leaves only the newly selected ones.
			objMsgkitNew.removeAll(aChecklistMultiselectListValueEditNew);

			for (tni in objMsgkitNew) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				aChecklistNew.modifiedOn = mTKHelper.getUTCTime()
				aChecklistNew.modifiedBy = mTKHelper.getCurrentUser()
				aChecklistNew.listValueID = tni
				aChecklistNew.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(aChecklistNew)
			}


		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Used for a new checklist: one row per selected value goes into
	 * aChecklistEntryQuesMultipleListAdd, with no comparison against stored rows. Values are not
	 * trimmed, so "A, B" yields "A" and " B".
	 */
	private fun addCheckListQueMultiSelectValues(aChecklistEntryQuesAns: ChecklistEntryQuesAns, aAnswerText: String) {

		try {

			var objMsgKit = ArrayList<String>()
			if (aAnswerText.contains(","))
				objMsgKit = aAnswerText.split(",") as ArrayList<String>
			else
				objMsgKit.add(aAnswerText)
			for (itm in objMsgKit) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesAns.checklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				aChecklistNew.modifiedOn = mTKHelper.getUTCTime()
				aChecklistNew.modifiedBy = mTKHelper.getCurrentUser()
				aChecklistNew.listValueID = itm
				aChecklistNew.isLocal = "1"
				aChecklistEntryQuesMultipleListAdd.add(aChecklistNew)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Checklist Question Answers
	private fun insertChecklistQueAns(achecklistEntryQuesAns: ArrayList<ChecklistEntryQuesAns>) {

		try {


			// Writes the answers with the source label "Manual" and the edit flag. When the
			// "SCREEN" argument was missing, mIsEdit is null, the !! throws, and the catch leaves
			// the answers unwritten.
			mTKInsertHelper.insertChecklistEntryQuesAnsData(achecklistEntryQuesAns, "Manual", mIsEdit!!)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Validation Checklist Question data
	private fun checkCheckListQueAnsValidation(checklistQuestion: ChecklistQuestion): Boolean {
		// Returns true only when the question passes these checks in order: mandatory answer,
		// decimal form, required comments, required photo, then rulesvalidation. Each failure
		// shows an alert whose button moves the pager to page 1 and returns false. An exception
		// also returns false, without an alert.
		try {
			var validateFlag = false

			val aChecklistQuestionType = mDBHelperChecklist.getChecklistQuestionType("ChecklistQuestionType", checklistQuestion.checklistQuestionTypeID !!)
			if (checklistQuestion.isMandatory == "1") {
				if (checklistQuestion.answerByQuestion.answerText.isNullOrEmpty()) {
					tabChangeAlertNotes("Please enter " + checklistQuestion.questionText !!, "1")
					return validateFlag
				}
			}

			// The listed strings hold only a dot, or a leading minus with dots and zeros, and are
			// rejected as decimal input. For example "-0." fails here, while "0" goes on to the
			// other checks.
			if ( ! checklistQuestion.answerByQuestion.answerText.isNullOrEmpty() && aChecklistQuestionType.questionTypeName == "Decimal") {
				val answstring = checklistQuestion.answerByQuestion.answerText
				if ( answstring == "." || answstring == "-." || answstring == "-.0" || answstring == "-.00" || answstring == "-0.0" || answstring == "-0.00" ||answstring == "-0."|| answstring == "-0") {
					tabChangeAlertNotes("Please enter " + checklistQuestion.questionText !!, "1")
					return validateFlag
				} else {
					if (checklistQuestion.isCommentsRequired == "1") {
						if (checklistQuestion.answerByQuestion.commentsText.isNullOrEmpty()) {
							tabChangeAlertNotes("Please enter comments for " + checklistQuestion.questionText !!, "1")
							return validateFlag
						}
					}

					if (checklistQuestion.isPhotoRequired == "1") {
						if (checklistQuestion.answerByQuestion.photoLocation.isNullOrEmpty()) {
							tabChangeAlertNotes("Please enter photo for " + checklistQuestion.questionText !!, "1")
							return validateFlag
						}
					}
					validateFlag = rulesvalidation(checklistQuestion)
				}
			} else {
				// Non-decimal answers and empty answers land here, so the comment, photo and rule
				// checks also apply to an empty optional answer.
				if (checklistQuestion.isCommentsRequired == "1") {
					if (checklistQuestion.answerByQuestion.commentsText.isNullOrEmpty()) {
						tabChangeAlertNotes("Please enter comments for " + checklistQuestion.questionText !!, "1")
						return validateFlag
					}
				}

				if (checklistQuestion.isPhotoRequired == "1") {
					if (checklistQuestion.answerByQuestion.photoLocation.isNullOrEmpty()) {
						tabChangeAlertNotes("Please enter photo for " + checklistQuestion.questionText !!, "1")
						return validateFlag
					}
				}

				validateFlag = rulesvalidation(checklistQuestion)
			}
			return validateFlag

		} catch (e: java.lang.Exception) {
			e.printStackTrace()
			return false
		}
	}



    private fun rulesvalidation(aChecklistQuestion: ChecklistQuestion): Boolean {
        try {
            var mISBOOL = true
            if (aChecklistQuestion.isRules == "1") {
                val aChecklistQuestionRules =  mDBHelperChecklist.getChecklistQuestionRules("ChecklistQuesRules", aChecklistQuestion.checklistQuestionID!!)
                when (aChecklistQuestionRules.rules) {
                    // minimum number of characters
                    "92000000-0000-0000-0000-800000000104" -> {
                        // Length is compared with the limit as a Double. With rulesValues "5", the
                        // answer "abc" (3 characters) fails and "abcde" passes.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || aChecklistQuestion.answerByQuestion.answerText!!.length < (aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Minimum characters should be $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // value between minimum and maximum
                    "92000000-0000-0000-0000-800000000105" -> {
                        // The operators group as: empty answer, missing maximum, missing minimum,
                        // answer above the maximum, or answer below the minimum. With minimum "1"
                        // and maximum "10", "12" and "0.5" fail while "10" passes.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || aChecklistQuestionRules.maximumValue.isNullOrEmpty() || aChecklistQuestionRules.rulesValues.isNullOrEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestionRules.maximumValue.isNullOrEmpty().not()) && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() > aChecklistQuestionRules.maximumValue!!.toDouble() || aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestionRules.rulesValues.isNullOrEmpty().not() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() < aChecklistQuestionRules.rulesValues!!.toDouble()) {
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            val mMax = mTKHelper.doubleConverTOString(aChecklistQuestionRules.maximumValue.toString())
                            tabChangeAlertNotes("Only values between $mMin and $mMax For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // greater than
                    "92000000-0000-0000-0000-800000000106" -> {
                        // Strictly greater: with rulesValues "5", the answer "5" fails and "5.1"
                        // passes.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() <= aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values greater than $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // greater than or equal to
                    "92000000-0000-0000-0000-800000000107" -> {
                        // With rulesValues "5", "5" passes and "4.9" fails. This rule and those
                        // below do not lower mBoolQuestions themselves; formValidation lowers it
                        // when false is returned.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() < aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values greater or equal to $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // less than
                    "92000000-0000-0000-0000-800000000108" -> {
                        // With rulesValues "5", "5" fails and "4.9" passes.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() >= aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values less than $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // less than or equal to
                    "92000000-0000-0000-0000-800000000109" -> {
                        // With rulesValues "5", "5" passes and "5.1" fails.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() > aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values less than or equal to$mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // upper case
                    "92000000-0000-0000-0000-800000000110" -> {
                        // This rule fails on a null or empty answer or one that is not all upper
                        // case. rulesValues appears here only in the message.
                        if (aChecklistQuestion.answerByQuestion.answerText.isNullOrEmpty() || aChecklistQuestion.answerByQuestion.answerText != aChecklistQuestion.answerByQuestion.answerText!!.uppercase(Locale.getDefault())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Value should be in upper case letters$mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                }
            }
            return mISBOOL
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
    private fun insertChecklistQueAnsMultiList( achecklistEntryQuesAns: ArrayList<ChecklistEntryQuesMultiple>) {
        try {
            // Writes whichever multi-select list insertAllCheckListValuesintoDB passes, in one
            // call with flag "1".
            mTKInsertHelper.insertChecklistEntryQuesMultipleData(achecklistEntryQuesAns, "1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * add/edit the checklist core
     */
    private fun insertcoreinformation() {
        // Turns every item of the shared aCommonCheckListArrayList into a ChecklistEntryCoreValues
        // row for the current entry and writes them in one batch. An empty list writes nothing.
        try {
            val mLocalValue = "1"
            val mCreatedTime = mTKHelper.utcTime
            val mCreatedBy = mTKHelper.currentUser
            val mCount = aCommonCheckListArrayList.size
            if (mCount > 0) {
                for (mLoop in 0 until mCount) {
                    // A new upper-case ID is made for each row but only used when the item has no
                    // checklistEntryCoreID yet, so an edited value keeps its existing row ID.
                    var aChecklistEntryCoreUniqueID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    val aChecklistEntryCoreValuess = ChecklistEntryCoreValues()
                    if(aCommonCheckListArrayList[mLoop].checklistEntryCoreID!=null && aCommonCheckListArrayList[mLoop].checklistEntryCoreID!="") {
                        aChecklistEntryCoreValuess.checklistEntryCoreID = aCommonCheckListArrayList[mLoop].checklistEntryCoreID
                    }else{
                        aChecklistEntryCoreValuess.checklistEntryCoreID = aChecklistEntryCoreUniqueID
                    }
                    aChecklistEntryCoreValuess.checklistID = mChecklistID
                    aChecklistEntryCoreValuess.checklistEntryID = checklistEntryID
                    aChecklistEntryCoreValuess.checklistFieldID = aCommonCheckListArrayList[mLoop].checklistFieldID
                    when(mDBHelperChecklist.getChecklistFieldTypeName(aChecklistEntryCoreValuess.checklistFieldID!!)){
                        "Image","Document","Signature"->{}
                    }
                    // A multi-select value is stored as separate rows keyed by the core ID, while
                    // the core row itself keeps an empty coreValue. That is why the core ID must
                    // be settled above before this call.
                    if (aCommonCheckListArrayList[mLoop].isMultiSelect == "1") {
                        aChecklistEntryCoreValuess.coreValue = aCommonCheckListArrayList[mLoop].value
                        replaceCoreInformationMultiSelectValues(aChecklistEntryCoreValuess.coreValue!!, aChecklistEntryCoreValuess.checklistEntryCoreID!!)
                        aChecklistEntryCoreValuess.coreValue = ""
                    } else {
                        aChecklistEntryCoreValuess.coreValue = aCommonCheckListArrayList[mLoop].value
                    }
                    aChecklistEntryCoreValuess.isDeleted = "0"
                    aChecklistEntryCoreValuess.createdOn = mTKHelper.utcTime
                    aChecklistEntryCoreValuess.createdBy = mTKHelper.currentUser
                    aChecklistEntryCoreValuess.modifiedOn = mCreatedTime
                    aChecklistEntryCoreValuess.modifiedBy = mCreatedBy
                    aChecklistEntryCoreValuess.isLocal = mLocalValue
                    aChecklistEntryCoreValues.add(aChecklistEntryCoreValuess)
                }
            }
            // The list was cleared by formValidation, so it holds only this pass's rows.
            if (aChecklistEntryCoreValues.size > 0) {
                mTKInsertHelper.insertChecklistEntryCoreValuesData(aChecklistEntryCoreValues, mLocalValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * add core value to the checklist entry multiple list values
     */
    private fun replaceCoreInformationMultiSelectValues( aCoreValue: String, aChecklistEntryCoreID: String ) {
        // In edit mode every stored row for the core ID is queued as deleted and the current
        // selection is added as new rows, so the write replaces the selection as a whole.
        // Otherwise only new rows are written.
        try {
            val mDeletedvalue = "1"
            val mDLocalValue = "1"
            val mAddvalue = "0"
            val mLocalValue = "1"
            if (mIsEdit == "1") {
                val achecklistEntryMultipleArrayList = ArrayList<ChecklistEntryCoreMultiple>()
                val mCheckListEntryCoreMultipleList = mDBHelperChecklist.getAllChecklistEntryCoreMultipleIDUngrouped(aChecklistEntryCoreID)
                // mark the existing entries as deleted
                for (aChecklistEntryCoreMultiple4 in mCheckListEntryCoreMultipleList) {
                        aChecklistEntryCoreMultiple4.modifiedOn = mTKHelper.utcTime
                        aChecklistEntryCoreMultiple4.modifiedBy = mTKHelper.currentUser
                        aChecklistEntryCoreMultiple4.isDeleted = mDeletedvalue
                        aChecklistEntryCoreMultiple4.isLocal = mDLocalValue
                        achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple4)
                }
                var aMultipleListValues = ArrayList<String>()
                // Unlike the add path, edit mode does not trim the values. A blank value adds no
                // row, so clearing every selection leaves only the deleted rows.
                if (aCoreValue.contains(",")) { aMultipleListValues = aCoreValue.split(",") as ArrayList<String> }
                else if (aCoreValue.isNotBlank()) aMultipleListValues.add(aCoreValue)
                for(i in aMultipleListValues){
                    val aChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                    aChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    aChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                    aChecklistEntryCoreMultiple.coreValue = i
                    aChecklistEntryCoreMultiple.createdBy = mTKHelper.currentUser
                    aChecklistEntryCoreMultiple.createdOn = mTKHelper.utcTime
                    aChecklistEntryCoreMultiple.isDeleted = mAddvalue
                    aChecklistEntryCoreMultiple.modifiedOn = mTKHelper.utcTime
                    aChecklistEntryCoreMultiple.modifiedBy = mTKHelper.currentUser
                    aChecklistEntryCoreMultiple.isLocal = mLocalValue
                    achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple)
                }
                if(achecklistEntryMultipleArrayList.size>0) {
                    mTKInsertHelper.insertChecklistEntryCoreMultipleData(achecklistEntryMultipleArrayList, mDLocalValue)
                }
            }else{
                val achecklistEntryMultipleArrayList = ArrayList<ChecklistEntryCoreMultiple>()
                // Add mode: a blank value writes nothing. "A, B" is trimmed into rows "A" and "B",
                // which carry no modified fields and no local flag of their own.
                if(aCoreValue.isNotBlank()){
                    val aMultipleListValues = aCoreValue.split(",").map { it.trim() } // Trim spaces from each value
                    for (i in aMultipleListValues) {
                        val aChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                        aChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                        aChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                        aChecklistEntryCoreMultiple.coreValue = i
                        aChecklistEntryCoreMultiple.isDeleted = mAddvalue
                        aChecklistEntryCoreMultiple.createdOn = mTKHelper.utcTime
                        aChecklistEntryCoreMultiple.createdBy = mTKHelper.currentUser
                        achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple)
                    }
                    if(achecklistEntryMultipleArrayList.size>0){
                        mTKInsertHelper.insertChecklistEntryCoreMultipleData(achecklistEntryMultipleArrayList, mDLocalValue)
                    }
                }
            }
        } catch (e: java.lang.Exception) { e.printStackTrace() }
    }


    /**
     * Saves the selected values of a multi-select core field. In edit mode, deselected saved values
     * are marked deleted and newly selected values are added.
     */

    private fun addCoreInformationMultiSelectValues(
        aCoreValue: String,
        aChecklistEntryCoreID: String
    ) {
        try {

            if (mIsEdit.equals("1")) {
                val mArrChecklistEntryCoreMultiple: ArrayList<ChecklistEntryCoreMultiple> =
                    ArrayList<ChecklistEntryCoreMultiple>()
                // Strings compared below with each saved row's coreValue. Removing the selection
                // from them leaves the values that were deselected.
                val mArrCheckListCoreMultipleID: ArrayList<String> = mDBHelperChecklist
                    .getChecklistEntryMultiCoreID(aChecklistEntryCoreID)
                val mArrSelectedCheckListID: ArrayList<String> = ArrayList<String>()
                if (aCoreValue.contains(",")) {
                    mArrSelectedCheckListID.addAll(aCoreValue.split(","))
                } else {
                    mArrSelectedCheckListID.add(aCoreValue)
                }

                mArrCheckListCoreMultipleID.removeAll(mArrSelectedCheckListID)

                val mArrSavedChecklistEntryCoreMultipleValue: ArrayList<ChecklistEntryCoreMultiple> =
                    mDBHelperChecklist.getAllChecklistEntryCoreMultipleID(
                        aChecklistEntryCoreID
                    )

                // With saved values A and B and core value "B,C", only A is left here, and every
                // saved row holding A is marked deleted.
                for (mIntCheckListCoreMultipleID in mArrCheckListCoreMultipleID.indices) {
                    if (mArrSavedChecklistEntryCoreMultipleValue.size > 0) {
                        for (mSavedCheckCoreMultipleLoop in mArrSavedChecklistEntryCoreMultipleValue.indices) {
                            if (mArrCheckListCoreMultipleID[mIntCheckListCoreMultipleID] == mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].coreValue) {
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].checklistEntryCoreMultipleID
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].checklistEntryCoreID
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].coreValue
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].createdOn
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].modifiedOn =
                                    mTKHelper.getUTCTime()
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].modifiedBy =
                                    mTKHelper.getCurrentUser()
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].isDeleted =
                                    "1"
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].isLocal =
                                    "1"
                                mArrChecklistEntryCoreMultiple.add(
                                    mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop]
                                )
                            }

                        }
                    }
                }

                // Read again because the earlier list was reduced by removeAll. What remains of
                // the selection after removing these is the newly chosen values, C in the example
                // above.
                val mArrSavedCheckListCoreMultipleID: ArrayList<String> = mDBHelperChecklist
                    .getChecklistEntryMultiCoreID(aChecklistEntryCoreID)
                val mArrSelectedCoreTabMultiCheckListID: ArrayList<String> = ArrayList<String>()
                if (aCoreValue.contains(",")) {
                    mArrSelectedCoreTabMultiCheckListID.addAll(aCoreValue.split(","))
                } else {
                    mArrSelectedCoreTabMultiCheckListID.add(aCoreValue)
                }
                mArrSelectedCoreTabMultiCheckListID.removeAll(mArrSavedCheckListCoreMultipleID)

                for (mCheckListCoreMultipleID in mArrSelectedCoreTabMultiCheckListID.indices) {
                    val mChecklistEntryCoreMultiple: ChecklistEntryCoreMultiple =
                        ChecklistEntryCoreMultiple()
                    mChecklistEntryCoreMultiple.checklistEntryCoreMultipleID =
                        mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    mChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                    mChecklistEntryCoreMultiple.coreValue =
                        mArrSelectedCoreTabMultiCheckListID[mCheckListCoreMultipleID]
                    mChecklistEntryCoreMultiple.createdBy = mTKHelper.getCurrentUser()
                    mChecklistEntryCoreMultiple.createdOn = mTKHelper.getUTCTime()
                    mChecklistEntryCoreMultiple.isDeleted = "0"
                    mChecklistEntryCoreMultiple.modifiedOn = mTKHelper.getUTCTime()
                    mChecklistEntryCoreMultiple.modifiedBy = mTKHelper.getCurrentUser()
                    mChecklistEntryCoreMultiple.isLocal = "1"
                    mArrChecklistEntryCoreMultiple.add(mChecklistEntryCoreMultiple)
                }
                if (mArrChecklistEntryCoreMultiple.size > 0) {
                    mTKInsertHelper.insertChecklistEntryCoreMultipleData(
                        mArrChecklistEntryCoreMultiple,
                        "1"
                    )
                }
            } else {
                val arrChecklistEntryCoreMultiple: ArrayList<ChecklistEntryCoreMultiple> =
                    ArrayList<ChecklistEntryCoreMultiple>()
                // Add mode trims the split values and writes nothing for a blank value.
                if (aCoreValue.isNotBlank()) {
                    val mArrayListCoreValue: List<String> =
                        aCoreValue.split(",").map { it.trim() }
                    for (mCoreValue in mArrayListCoreValue) {
                        val mChecklistEntryCoreMultiple: ChecklistEntryCoreMultiple =
                            ChecklistEntryCoreMultiple()
                        mChecklistEntryCoreMultiple.checklistEntryCoreMultipleID =
                            mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                        mChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                        mChecklistEntryCoreMultiple.coreValue = mCoreValue
                        mChecklistEntryCoreMultiple.isDeleted = "0"
                        mChecklistEntryCoreMultiple.createdOn = mTKHelper.getUTCTime()
                        mChecklistEntryCoreMultiple.createdBy = mTKHelper.getCurrentUser()
                        arrChecklistEntryCoreMultiple.add(mChecklistEntryCoreMultiple)
                    }
                    if (arrChecklistEntryCoreMultiple.size > 0) {
                        mTKInsertHelper.insertChecklistEntryCoreMultipleData(
                            arrChecklistEntryCoreMultiple,
                            "1"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To check for validation of filled values above the previous tab
     */
    private fun checkValidationChecklist() {
        try {
            // Walks the shared core values in order and stops at the first failure, leaving
            // mBoolCoreInformation false and showing an alert whose button moves the pager to that
            // value's tab. Each value that passes sets the flag true at the end of its iteration,
            // so an empty list leaves the flag as it was. A null field type name or an unparsable
            // value throws, and the catch sets the flag false without an alert.
            for (mCheckListCoreValueLoop in aCommonCheckListArrayList.indices) {
                val mAdapValue: Any = aCommonCheckListArrayList[mCheckListCoreValueLoop]

                val aCommonSaveValue: CommonChecklistCoreSaveValue =
                    mAdapValue as CommonChecklistCoreSaveValue

                // An empty mandatory value of any field type is reported first and ends the walk.
                if (aCommonSaveValue.isMandatory.equals("1")) {
                    if (aCommonSaveValue.value.isNullOrEmpty()) {
                        mBoolCoreInformation = false
                        tabChangeAlert(
                            "Please enter ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}",
                            aCommonSaveValue
                        )
                        break
                    }
                }

                // Decimal fields take one of the two branches below, depending on the mandatory
                // flag. Both reject sign-only input such as "-0." and pass other values to
                // checkMinAndMaxValidation, which returns a non-empty message only when the range
                // check fails.
                if (aCommonSaveValue.isMandatory.equals("1") && aCommonSaveValue.checklistFieldTypeName!!.toString() == "Decimal") {
                    if (!aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value.equals(".") || aCommonSaveValue.value.equals("-.") || aCommonSaveValue.value.equals(
                                "-.0"
                            ) || aCommonSaveValue.value.equals("-.00")
                            || aCommonSaveValue.value.equals("-0.0") || aCommonSaveValue.value.equals(
                                "-0.00"
                            ) || aCommonSaveValue.value.equals("-0.") || aCommonSaveValue.value.equals("-0")
                        ) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "Please enter valid ${aCommonSaveValue.fieldLabelName}",
                                aCommonSaveValue
                            )
                            break
                        } else {
                            // A range failure leaves the method through return;
                            // mBoolCoreInformation was already lowered inside
                            // checkMinAndMaxValidation.
                            this.checkMinAndMaxValidation(aCommonSaveValue).takeIf { it.isNotEmpty() }
                                ?.let {
                                    tabChangeAlert(
                                        it,
                                        aCommonSaveValue
                                    )
                                    return
                                }
                        }
                    }
                } else if (aCommonSaveValue.checklistFieldTypeName!!.toString() == "Decimal") {
                    if (!aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value.equals(".") || aCommonSaveValue.value.equals("-.") || aCommonSaveValue.value.equals(
                                "-.0"
                            ) || aCommonSaveValue.value.equals("-.00")
                            || aCommonSaveValue.value.equals("-0.0") || aCommonSaveValue.value.equals(
                                "-0.00"
                            ) || aCommonSaveValue.value.equals("-0") || aCommonSaveValue.value.equals(
                                "-0."
                            )
                        ) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "Please enter valid ${aCommonSaveValue.fieldLabelName}",
                                aCommonSaveValue
                            )
                            break
                        }else {
                            this.checkMinAndMaxValidation(aCommonSaveValue).takeIf { it.isNotEmpty() }
                                ?.let { tabChangeAlert(it, aCommonSaveValue); return }
                        }
                    }
                    //numeric and range validation
                } else if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                    /**
                     * When both the maximum and minimum values are set, the value must lie between them
                     */
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        // Non-decimal fields with a minimum or maximum arrive here. When both
                        // bounds and a value are set, a value outside them gets the "between"
                        // message: with minimum "1" and maximum "10", "12" stops the walk with
                        // "must be between 1 & 10".
                        if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                                mBoolCoreInformation = false
                                tabChangeAlert(
                                    "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}" + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue}" + " ",
                                    aCommonSaveValue
                                )
                                break
                            }
                        }
                        if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                                mBoolCoreInformation = false
                                tabChangeAlert(
                                    "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}" + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} " + " ",
                                    aCommonSaveValue
                                )
                                break
                            }
                        }
                    }
                    // With a single bound, or with both bounds and an in-range value, these
                    // single-bound checks run. The value "12" against maximum "10" alone gets the
                    // "less than" message.
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(
                                    Locale.getDefault()
                                )}" + ".The value must be less than ${aCommonSaveValue.maxValue}" + " ",
                                aCommonSaveValue
                            )
                            break
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.minValue!!.toDouble() > aCommonSaveValue.value!!.toDouble()) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(
                                    Locale.getDefault()
                                )}" + ".The value must be greater than  ${aCommonSaveValue.minValue}" + " ",
                                aCommonSaveValue
                            )
                            break
                        }
                    }
                }
                // Reached only when none of the checks above broke out, so the flag stays true for
                // a value that passes.
                mBoolCoreInformation = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mBoolCoreInformation = false
        }
    }


    /**
     * Returns a range message or an empty string. Later checks overwrite earlier ones: with
     * minimum "1", maximum "10" and value "12", the "between" message is built first and then
     * replaced by "must be less than 10". The message is returned only while mBoolCoreInformation
     * is false, which every out-of-range branch ensures.
     */
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonChecklistCoreSaveValue): String {
            var valueRange = ""
            try {
                if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                                if (aCommonSaveValue.value!!.toDouble() >  aCommonSaveValue.maxValue!!.toDouble()) {
                                    mBoolCoreInformation = false
                                    valueRange =
                                        "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                            .lowercase(Locale.getDefault()) +
                                                ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                                }
                            }
                            if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                                if (aCommonSaveValue.value!!.toDouble() <  aCommonSaveValue.minValue!!.toDouble()) {
                                    mBoolCoreInformation = false
                                    valueRange =
                                        "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                            .lowercase(Locale.getDefault()) +
                                                ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + "  "
                                }
                            }
                        }
                    }
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() >  aCommonSaveValue.maxValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            valueRange =
                                "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                    .lowercase(Locale.getDefault()) +
                                        ".The value must be less than " + aCommonSaveValue.maxValue + " "
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            valueRange = "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                .lowercase(Locale.getDefault()) +
                                    ".The value must be greater than  " + aCommonSaveValue.minValue + " "
                        }
                    }
                }
                if (!mBoolCoreInformation) {
                    return valueRange
                } else
                    valueRange = ""
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
            return valueRange

    }

    private fun tabChangeAlert(
        aMessage: String,
        aCommonSaveValue: CommonChecklistCoreSaveValue
    ) {
        // Shows a one-button alert for a core value whose button moves the pager to the value's
        // tab. With the "is_brand_color_enabled" preference at "1", it builds the custom layout
        // tinted with the "progress_bar_color_code" preference or its fixed default; otherwise it
        // shows a plain AlertDialog titled with the app name.
        try {
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")

                val dialog = Dialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)

                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaBtn).text =
                    getString(R.string.ok)
                dialog.findViewById<TextView>(R.id.txt_diaBtn)
                    .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val shapeDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable
                shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    viewPager.currentItem = aCommonSaveValue.tab
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity!!.resources.getString(R.string.app_name))
                builder.setMessage(aMessage)
                builder.setPositiveButton("Ok") { di, _ ->
                    viewPager.currentItem = aCommonSaveValue.tab
                    di.dismiss()
                }

                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun tabChangeAlertNotes(aMessage: String, aTabPostition: String) {
        // Same two alert styles as the method above, but the target page comes as a string. "0" to
        // "4" move the pager to that page; any other value only closes the dialog. Question checks
        // pass "1", and the notes step passes "0" or "3".
        try {
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")

                val dialog = Dialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)

                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaBtn).text =
                    getString(R.string.ok)
                dialog.findViewById<TextView>(R.id.txt_diaBtn)
                    .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val shapeDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable
                shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {

                    when (aTabPostition) {
                        "0" -> {
                            viewPager.currentItem = 0
                            dialog.dismiss()
                        }
                        "1" -> {
                            viewPager.currentItem = 1
                            dialog.dismiss()
                        }
                        "2" -> {
                            viewPager.currentItem = 2
                            dialog.dismiss()
                        }
                        "3" -> {
                            viewPager.currentItem = 3
                            dialog.dismiss()
                        }
                        "4" -> {
                            viewPager.currentItem = 4
                            dialog.dismiss()
                        }
                        else -> {}
                    }
                    // Also closes the dialog for values outside "0" to "4".
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity!!.resources.getString(R.string.app_name))
                builder.setMessage(aMessage)
                builder.setPositiveButton("Ok") { di, _ ->
                    when (aTabPostition) {
                        "0" -> {
                            viewPager.currentItem = 0
                            di.dismiss()
                        }
                        "1" -> {
                            viewPager.currentItem = 1
                            di.dismiss()
                        }
                        "2" -> {
                            viewPager.currentItem = 2
                            di.dismiss()
                        }
                        "3" -> {
                            viewPager.currentItem = 3
                            di.dismiss()
                        }
                        "4" -> {
                            viewPager.currentItem = 4
                            di.dismiss()
                        }
                        else -> {}
                    }
                    di.dismiss()
                }

                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun tabChangeAlert(
        aContext: Context
    ) {
        // Save or complete dialog shown once all checks pass. Save goes to confirmTabChange and
        // complete to checkTabChangeSignatures; the other two buttons close it, one of them moving
        // the pager back to page 0. Back and outside touches are disabled, so one of the buttons
        // must be used.
        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_checklist_complete_save)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            val mLnrBack = dialog.findViewById<TextView>(R.id.LnrBackTo)
            val mLnK = dialog.findViewById<TextView>(R.id.LnrOk)

            dialog.findViewById<TextView>(R.id.txt_checklist_complete).text = mContext!!.getString(R.string.complete)
            dialog.findViewById<TextView>(R.id.txt_checklist_save).text = mContext!!.getString(R.string.save)
            dialog.findViewById<TextView>(R.id.txt_checklist_complete).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            dialog.findViewById<TextView>(R.id.txt_checklist_save).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            val shapeDrawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_checklist).background as GradientDrawable
            shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

            mLnK.setOnClickListener {
                viewPager.currentItem = 0
                dialog.dismiss()
            }

            mLnrBack.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.txt_checklist_save).setOnClickListener { confirmTabChange(this, dialog, it) }
            dialog.findViewById<TextView>(R.id.txt_checklist_complete).setOnClickListener { checkTabChangeSignatures(this, aContext, dialog, it) }
            dialog.show()

        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }



    private fun confirmTabChange(tkCheckListTabController: TKCheckListTabController, aDialog: Dialog, view: View){
        // Save path: writes every collected value, closes the dialog, updates the entry's local
        // status and marks the entry through updateChecklisIsCompletedonSave. It then leaves with
        // one back press in edit mode, two for a new checklist, and none for any other mode value.
        tkCheckListTabController.insertAllCheckListValuesintoDB()
        aDialog.dismiss()
        tkCheckListTabController.updateEntryTableLocalStatus()

        tkCheckListTabController.mDBHelper.updateChecklisIsCompletedonSave("ChecklistEntry", checklistEntryID)

        if (tkCheckListTabController.mIsEdit == "1") {
            tkCheckListTabController.mFragmentManager?.onBackPress()
        } else if (tkCheckListTabController.mIsEdit == "0") {
            tkCheckListTabController.mFragmentManager?.onBackPress()
            tkCheckListTabController.mFragmentManager?.onBackPress()
        }

        if (tkCheckListTabController.mMenuLink) {
            (tkCheckListTabController.context as TKMainActivity).openDrawer()
        }

    }

    private fun checkTabChangeSignatures(tkCheckListTabController: TKCheckListTabController, aContext: Context, aDialog: Dialog, view: View){

        // Complete path. When the module's isAllowChecklistExecution is "1", only unsigned type
        // "4" rows block completion; otherwise validateAssignedToSignature applies the argument
        // flags. The next assessment date step runs only after the check passes.
        if (tkCheckListTabController.mPassModule!!.isAllowChecklistExecution == "1") {

            if(tkCheckListTabController.validateSignatureBY(aContext, aDialog)) {
                tkCheckListTabController.checkNextAssessmentDateValidation(aDialog)
            }
        } else {

            if(tkCheckListTabController.validateAssignedToSignature(aContext, aDialog)) {
                tkCheckListTabController.checkNextAssessmentDateValidation(aDialog)
            }
        }

    }


    private fun insertCompleteData(){
        // Final step of completing: the same writes as save, but the entry is marked completed
        // together with mNextAssessmentDateValue. That value is empty unless it came from the
        // arguments or the date picker.
        insertAllCheckListValuesintoDB()
        mDBHelper.updateCheckLisIsCompleted("ChecklistEntry", checklistEntryID, mNextAssessmentDateValue)
        updateEntryTableLocalStatus()

        if (mIsEdit == "1") {
            mFragmentManager?.onBackPress()
        } else if (mIsEdit == "0") {
            mFragmentManager?.onBackPress()
            mFragmentManager?.onBackPress()
        }

        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }

    }

    private fun checkNextAssessmentDateValidation(aMainDialog: Dialog){

        try {

            // A date is asked for only when the "IsNextAssessmentDateEnabled" settings row exists
            // and its first fieldValue is "1". With no row or any other value, the checklist
            // completes at once. In the date case the main dialog stays open until the date
            // dialog's OK.
            val logoOrientationList: ArrayList<Settings> = mDBHelper.getSettingsInfo("Settings", "IsNextAssessmentDateEnabled")

            if(logoOrientationList.size > 0){
                if(logoOrientationList[0].fieldValue  == "1"){
                    showAssessmentDateDialog(aMainDialog)
                } else {
                    aMainDialog.dismiss()
                    insertCompleteData()
                }
            } else {
                aMainDialog.dismiss()
                insertCompleteData()
            }

        } catch (e: Exception){
            mLogger.e(mTag, e.toString())
        }

    }


    private fun validateSignatureBY(aContext: Context, aMainDialog: Dialog) : Boolean{

        try {

            // Only type "4" rows without an image path block completion. An exception is only
            // logged, and the method still returns true.
            val checkListSQBY = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "4" }

            if(checkListSQBY.isNotEmpty()){
                aMainDialog.dismiss()
                tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload signature")
                return false
            }

        } catch (e: Exception){
            mLogger.e(e.toString())
        }

        return true
    }


    private fun validateAssignedToSignature(aContext: Context, aMainDialog: Dialog) : Boolean{

        try {

            // Unsigned rows are checked by signTypeId: "1" assigned to, "2" shared with, "3"
            // contact users. Which types are required depends on the two include flags. With
            // neither flag set, only contact rows are checked, and only for modules whose
            // internalName is "Business" or "Contact". The first gap closes the main dialog and
            // shows the matching alert; an exception returns false.
            if(mIsIncludeAssignedToSignature == "1" && mIsIncludeSharedWithSignature == "1"){

                // With both flags set, an empty list fails outright. With rows present, missing
                // assigned-to and shared-with signatures are reported together before either
                // alone, then contact gaps.
                if(mCheckListEntrySignatureList.size == 0) {
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Assigned To and Shared With signatures")
                    return false
                } else if(mCheckListEntrySignatureList.isNotEmpty()) {

                    val checkListAssignedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "1" }
                    val checkListSharedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "2" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }

                    if(checkListAssignedToSQ.isNotEmpty() && checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Assigned To and Shared With signatures")
                        return false
                    } else if(checkListAssignedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                        return false
                    } else if(checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }

                }

            } else if(mIsIncludeAssignedToSignature == "1"){
                // With only the assigned-to flag, an empty list fails; otherwise type "1" gaps are
                // reported before type "3".
                if(mCheckListEntrySignatureList.isEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                    return false
                } else {
                    val checkListAssignedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "1" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }
                    if(checkListAssignedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }
                }

            }  else if(mIsIncludeSharedWithSignature == "1"){
                // With only the shared-with flag, an empty list fails; otherwise type "2" gaps are
                // reported before type "3".
                if(mCheckListEntrySignatureList.isEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                    return false
                } else {

                    val checkListSharedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "2" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }

                    if(checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }
                }
            } else if(mPassModule!!.internalName == "Business" || mPassModule!!.internalName == "Contact") {
                val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }
                if(checkListContactSQ.isNotEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                    return false
                }
            }

        } catch (e: Exception){
            mLogger.e(mTag, e.toString())
            return false
        }

        return true
    }


    private fun tabChangeAlertSignatureAlert(aContext : Context, aMessage : String) {


        try {

            // Alert for a missing signature, in the same two styles as the other alerts. Its OK
            // moves the pager to page 4, the signature page.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {

                Log.d("TAG", "hit showActionAlertDialog: 1")
                val tkDialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                tkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                tkDialog.setCancelable(false)
                tkDialog.setContentView(R.layout.custom_dialog_onebutton)
                tkDialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                tkDialog.findViewById<TextView>(R.id.txt_diaBtn).text = getString(R.string.ok)

                (tkDialog.findViewById<TextView>(R.id.txt_diaBtn)).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                ((tkDialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)).background as GradientDrawable).setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                // Closing the alert jumps to the signature tab
                tkDialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    tkDialog.dismiss()
                    viewPager.currentItem = 4
                }

                tkDialog.show()


            } else {

                val builder = AlertDialog.Builder(aContext)
                builder.setMessage(aMessage)
                    .setTitle(aContext.getString(R.string.app_name)).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                        DialogInterface.OnClickListener { di, i ->
                            di.dismiss()

                            viewPager.currentItem = 4

                        })
                    .setNegativeButton(getString(R.string.complete),
                        DialogInterface.OnClickListener { di, i ->
                            di.dismiss()
                        })

                val alert = builder.create()
                alert.setCanceledOnTouchOutside(false)
                alert.show()

                // The buttons are read after show(), once the dialog has built them. The negative
                // button is then hidden, leaving OK as the only choice.
                val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))

                val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
                negativeButton.visibility= View.GONE
            }


        } catch ( e: Exception){
            e.printStackTrace()
        }


    }



    /**
     * Method to customise Complete status Dialog.
     * */
    private fun callCompletedStatusDialog(aValue: String, aMainDialog: Dialog) {
        // Shows the completion message. Its OK runs insertCompleteData, so the checklist is only
        // written and marked completed after this dialog is acknowledged; it cannot be dismissed
        // any other way.
        try {
            val aStatusDialog = Dialog(mContext!!)
            aStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            aStatusDialog.setContentView(R.layout.dialog_checklist_completed_status)
            val window: Window? = aStatusDialog.window
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            aStatusDialog.setCancelable(false)
            aStatusDialog.setCanceledOnTouchOutside(false)

            val aCompletedStatusTV =
                aStatusDialog.findViewById<AppCompatTextView>(R.id.checklist_completed_alertStatus_TV)
            val aOKTV = aStatusDialog.findViewById<TextView>(R.id.txt_completed_ok)

            aCompletedStatusTV.text = aValue

            aOKTV.setOnClickListener {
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
            // Shared by save and complete. Core values are written first, then signatures stamped
            // with one time and user, comments, answers, and finally the multi-select list that
            // matches mIsEdit. An exception from the signature or comment insert skips the steps
            // after it; the other steps catch their own errors.
            insertcoreinformation()

            val aCurrentDateTime = mTKHelper.getUTCTime()
            val aCurrentUser = mTKHelper.getCurrentUser()
            // Every signature row gets the same time for modifiedOn and signedOn, so the stored
            // signing time is the moment of writing.
            for (i in 0 until mCheckListEntrySignatureList.size) {
                mCheckListEntrySignatureList[i].modifiedOn = aCurrentDateTime
                mCheckListEntrySignatureList[i].signedOn = aCurrentDateTime
                mCheckListEntrySignatureList[i].modifiedBy = aCurrentUser
            }
            mTKInsertHelper.insertChecklistEntrySignatureData(mCheckListEntrySignatureList,"1")
            mTKInsertHelper.insertChecklistEntryCommentsData(mcheckListEntryCommentsList,"1")
            for (i in 0 until achecklistEntryQuesAnslist.size) {
                achecklistEntryQuesAnslist[i].isLocal = "1"
                // The joined text of a new multi-select answer is emptied once its values are
                // held in rows.
                if (mIsEdit != "1" && achecklistEntryQuesAnslist[i].isMultiSelect == "1" && aChecklistEntryQuesMultipleListAdd.any { it.checklistEntryQuesID == achecklistEntryQuesAnslist[i].checklistEntryQuesID }) {
                    achecklistEntryQuesAnslist[i].answerText = ""
                }
            }
            insertChecklistQueAns(achecklistEntryQuesAnslist)
            // Edit mode writes the Update list of deleted and new rows; a new checklist writes the
            // Add list.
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
            // Writes the current signature users against the shared entry ID; save and complete
            // both call it after the values are written.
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
        // Keys read with getString(...)!! and no containsKey check, such as "business_ID",
        // "InternalName" and "AssociatedMobileFormID", must be present. A missing one throws, the
        // catch prints it, and every field read after it keeps its default.
        try {
            aObjectModule = Module()
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("Pass_tab")) {
                    tabID = bundle.getString("Pass_tab")!!
                }
                aObjectModule = bundle.getSerializable("pass_Module") as Module
                mRecordID = bundle.getString("business_ID")!!
                mModuleID = aObjectModule.moduleID ?: ""
                mInternalName = bundle.getString("InternalName")!!
                mFormId=bundle.getString("AssociatedMobileFormID")!!
                mPassModule = bundle.getSerializable("pass_Module") as Module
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
            // Shows a drawer icon when this screen is the only back stack entry and a back icon
            // otherwise. Both cases hide the save icon for a completed checklist.
            if (mFragmentManager!!.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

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

                // The notification badge is only set up in the stacked case, where the
                // notification layout is made visible.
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
            // The dynamic home page setting overrides the branches above and always shows the back
            // icon.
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
            // The order here fixes the page indices used across the class: 0 core information, 1
            // questions, 2 comments, 3 notes, 4 signature.
            adapter.addFragment(TKCoreInformationFragment(), "Core Information")
            adapter.addFragment(TKQuestionsFragment(), "Questions")
            adapter.addFragment(TKCommentsFragment(), "Comments")
            adapter.addFragment(TKNotesFragment(), "Notes")
            adapter.addFragment(TKSignatureFragment(), "Signature")
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            // A limit of 4 with five pages keeps every page alive once created, so all instances
            // in mFragmentList stay in place while formValidation reads them.
            viewPager.offscreenPageLimit = 4
            // A completed checklist opens on questions. A screen with no entry yet opens on notes,
            // the only page formValidation handles before the entry exists.
            if (!mIsCompleted.isNullOrEmpty() && mIsCompleted == "1") {
                tabLayout.getTabAt(1)?.select()
            }
            else {
                if (checklistEntryID.isEmpty())
                {
                    tabLayout.getTabAt(3)?.select()
                }

            }

            // The existing entry ID is reused; otherwise a fresh upper-case unique ID is made.
            if (checklistEntryID.isNotEmpty()) {
                mChecklistEntryIDForSignature = checklistEntryID
            } else {
                mChecklistEntryIDForSignature = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Keeps the pager in step with a tab tapped by the user.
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
        // Refreshes the toolbar badge from the database after the activity's own update; the !!
        // above throws if the fragment has no activity.
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }

    private fun showAssessmentDateDialog(aMainDialog: Dialog) {
        // Date dialog for completion. The text field is read-only and filled only by the picker
        // behind the calendar icon, or prefilled by passing mNextAssessmentDateValue to
        // convertDateTime with the shown patterns. Cancel closes only this dialog and leaves the
        // save or complete dialog open.
        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_checklist_assessmendate)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val editRemark = dialog.findViewById(R.id.checkList_AssessmentDate_EDT) as TextInputEditText
            val editRemarkInput = dialog.findViewById(R.id.checkList_AssessmentDate_LAY) as TextInputLayout
            val txtRemarksTitle = dialog.findViewById(R.id.checkList_AssessmentDate_Title) as TextView
            val assessmentDateError = dialog.findViewById(R.id.checklist_assessmentDate_alert_TV) as AppCompatTextView
            val txtCancel = dialog.findViewById(R.id.txt_assessmentDate_cancel) as TextView
            val txtOk = dialog.findViewById(R.id.txt_assessmentDate_ok) as TextView
            val imgDate = dialog.findViewById(R.id.checklist_assessmentDateIcon_IM) as ImageView

            editRemark.isFocusable = false
            editRemark.setShowSoftInputOnFocus(false)
            editRemark.isCursorVisible = false
            txtRemarksTitle.text = getString(R.string.app_name)

            if (mNextAssessmentDateValue.isNotEmpty()) {
                editRemark.setText(mTKHelper.convertDateTime(mNextAssessmentDateValue, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
            }
            imgDate.setOnClickListener {
                dateTimePickerDialog(editRemark, editRemarkInput, assessmentDateError)
            }

            txtCancel.setOnClickListener {
                dialog.dismiss()
            }
            txtOk.setOnClickListener {
                // An empty field is only rejected when mIsNextAssessmentDate is "1"; otherwise the
                // checklist completes without a date. Either way callCompletedStatusDialog shows
                // the outcome, and its OK performs the write.
                if (editRemark.text.toString().isEmpty() && mIsNextAssessmentDate == "1") {
                    assessmentDateError.text = "Please enter the Next Assessment Date"
                    assessmentDateError.visibility = View.VISIBLE
                } else {
                    assessmentDateError.text = ""
                    assessmentDateError.visibility = View.GONE
                    val aNextAssessmentDate = editRemark.text.toString()
                    aMainDialog.dismiss()
                    if (aNextAssessmentDate.isNotEmpty()) {
                        callCompletedStatusDialog("The Checklist has been completed with Next Assessment Date...!", aMainDialog)
                    } else {
                        callCompletedStatusDialog("The Checklist has been completed without Next Assessment Date...!", aMainDialog)
                    }
                    dialog.dismiss()
                }
            }
            dialog.show()
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    private fun dateTimePickerDialog(aEditText: TextInputEditText, aEditTextInput: TextInputLayout, aAssessmentErrorTV: AppCompatTextView) {
        // Opens a date picker and then a time picker, starting from the field's current value or
        // from now. The chosen local time goes into the field as "dd/MM/yyyy HH:mm" and into
        // mNextAssessmentDateValue as UTC text in "yyyy-MM-dd HH:mm:ss.SSS".
        try {
            var mYear = 0
            var mMonth = 0
            var mDay = 0
            var mHours = 0
            var mMinutes = 0
            val calendar = Calendar.getInstance()
            val calendarPH = Calendar.getInstance()
            if (aEditText.text.isNullOrEmpty()) {
                mHours = calendar[Calendar.HOUR_OF_DAY]
                mMinutes = calendar[Calendar.MINUTE]
                mYear = calendar[Calendar.YEAR]
                mMonth = calendar[Calendar.MONTH]
                mDay = calendar[Calendar.DAY_OF_MONTH]
            } else if (aEditText.text!!.isNotEmpty()) {
                if (!aEditText.text.isNullOrEmpty()) {
                    // The field shows the date as "dd/MM/yyyy HH:mm"
                    val aDateTIme = aEditText.text.toString().split(" ")
                    // The text is split on the space, then on "/" and ":". Calendar months count
                    // from 0, hence the minus one. A value without a time part makes aDateTIme[1]
                    // throw, and the picker is not shown.
                    val aDate = aDateTIme[0].split("/")
                    val aTime = aDateTIme[1].split(":")
                    mYear = aDate[2].toInt()
                    mMonth = aDate[1].toInt() - 1
                    mDay = aDate[0].toInt()
                    mHours = aTime[0].toInt()
                    mMinutes = aTime[1].toInt()
                }
            }
            val datePickerDialog = DatePickerDialog(context as Context, { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendarPH.set(year, month, dayOfMonth)
                // The time picker opens only after a date is chosen; false selects a 12-hour
                // clock.
                val timePickerDialog = TimePickerDialog(context, { _: TimePicker?, hourOfDay: Int, minute: Int ->
                    calendarPH[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendarPH[Calendar.MINUTE] = minute
                    // Seconds and milliseconds are zeroed so the stored value holds only the
                    // chosen minute.
                    calendarPH[Calendar.SECOND] = 0
                    calendarPH[Calendar.MILLISECOND] = 0

                    aAssessmentErrorTV.visibility = View.GONE
                    // Store the chosen local time as UTC
                    val formBeginDate =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendarPH.time)
                    val mNextAssessmentLocalDate =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(formBeginDate)
                    // Formatting in the default time zone and parsing back gives the same instant;
                    // formatting that instant in UTC shifts the clock time. On a device at UTC+2,
                    // a pick of 14:30 is stored as 12:30:00.000 while the field still shows 14:30.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val d = sdf.format(mNextAssessmentLocalDate!!)
                    mNextAssessmentDateValue = d
                    val formatPH = SimpleDateFormat("dd/MM/yyyy HH:mm")
                    aEditText.setText(formatPH.format(calendarPH.time))
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                }, mHours, mMinutes, false)
                timePickerDialog.show()
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ -> timePickerDialog.dismiss() }
            }, mYear, mMonth, mDay)
            datePickerDialog.show()
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ -> datePickerDialog.dismiss() }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Method to show the progress dialog
     */
    fun showProgressBar() {
        try {
            // Opens a non-cancellable loading dialog tinted from the progress color preference and
            // stores it in the shared mDialog, replacing any reference held there.
            mDialog = Dialog(activity!!)
            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.setCancelable(false)
            mDialog!!.setContentView(R.layout.loading_view_progress)
            mDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val aProgressBar = mDialog!!.findViewById(R.id.progress_custom) as ProgressBar
            aProgressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            mDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method to hide the progress dialog
     */
    fun hideProgressBar() {
        // Unlike the companion version, the !! throws when mDialog is null, for example after
        // onDestroy has cleared it.
        mDialog!!.dismiss()
    }

    /**
     * Adapter class to add fragments
     */
    inner class TKTabFragmentPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Each adapter starts a new mFragmentList, so addFragment must be called on this adapter
         * after it is built, and getItem then indexes that same list. The resume-only-current
         * behavior leaves the other pages no further than started.
         */
        init {
            mFragmentList = ArrayList()
        }

        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * Gives every page the same arguments, built fresh from this screen's fields, plus its own
         * "Tabpos"; the completion fields are added only when set. If building fails, the first
         * page is returned.
         */
        override fun getItem(position: Int): Fragment {
            try {
                val bundle = Bundle()
                bundle.putString("SCREEN", mIsEdit)
                bundle.putString("business_ID", mRecordID)
                bundle.putString("InternalName", mInternalName)
                bundle.putString("AssociatedMobileFormID", mFormId)
                bundle.putSerializable("pass_Module", mPassModule)
                bundle.putSerializable("Tabpos", position)
                if (mIsCompleted.isNullOrEmpty().not()) {
                    bundle.putSerializable("IScompleted", mIsCompleted)
                }
                if (mCompletedDate.isNullOrEmpty().not()) {
                    bundle.putSerializable("CompletedOn", mCompletedDate)
                }
                bundle.putSerializable("ChecklistID", mChecklistID)
                bundle.putString("SignatureUsers", mSignatureUsers)
                bundle.putString("NextAssessmentDate", mNextAssessmentDateValue)
                bundle.putString("SubGridModuleID", SubgridModuleID).toString()
                bundle.putString("SubGridRecordID", subGridRecordID).toString()
                mFragmentList[position].setArguments(bundle)
                return mFragmentList[position]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mFragmentList[0]
        }

        override fun getCount(): Int {
            // The page count is the number of fragments added through addFragment.
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * Titles shown on the tabs through setupWithViewPager, in the order the pages were added.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

}
