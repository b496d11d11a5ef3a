/*
 * Shows one checklist's questions, grouped under headers, inside a fragment, records each answer
 * the user gives, and keeps a running KPI score for the checklist entry. onCreateView reads the
 * arguments, binds the views, loads the KPI bands and then the headers with their questions and
 * stored answers, and hands them to a header adapter that calls back into the question handlers
 * here. Each handler writes into the question's answer object and stamps it through
 * updateModifyAns. Scored handlers also store a weight per question ID in mKPIWeightAgeHashMap,
 * which setKPIWeightAndColor totals, setColorandStatus matches to a band and setTotalWeightInText
 * shows and saves on the ChecklistEntry row. Image answers span several calls: onImageUploadClick
 * parks the question and its icon in fields that onActivityResult, the preview dialog and the
 * downloader read later.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKCheckListQuestionsHeaderAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistKpiStatusAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListModel
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.CommonValues
import com.simplify.ink.InkView
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Fragment that acts as the listener for the question adapter, so every tap or edit on a question
 * row arrives here with the question object and the widget that fired it. The Parcelable part
 * carries only the five date and time picker fields; everything else is rebuilt from the arguments
 * and the database in onCreateView.
 */
class TKQuestionsFragment(
): Fragment(), Parcelable, TKChecklistQuestionListAdapter.OnActionClickedListener, View.OnClickListener {
    private val TAG: String = "TKQuestionsFragment"
    lateinit var  mView: View
    private var mRecordID: String = ""
    private var mInternalName: String = ""
    private var mFormId: String = ""
    /**
     * Value of the "SCREEN" argument; onWeightValue only acts on weights reported by the adapter
     * when this is exactly "1", so with any other value those weights never enter the KPI total.
     */
    private var mIsEdit: String = ""
    /**
     * Key for every checklist-level database read here: KPI visibility, completion-data flag, KPI
     * bands, headers and comments. It stays empty until getBundleValues runs, which is why
     * onCreateView calls that before init.
     */
    private var mChecklistID: String = ""
    lateinit var mDBHelper: TKDbHelper
    lateinit var mDBHelperChecklist: TKDbHelperChecklist
    /**
     * This field and mChecklistQueID, mIsCompletedImage and mWeightage are set only in
     * onImageUploadClick. onActivityResult and the preview dialog read them later, so a result
     * arriving before any upload click throws on the unset lateinit and is caught and printed
     * there.
     */
    private lateinit var mQuestionTypeName: String
    private var mPassModule: Module? = null
    private lateinit var mChecklistQueID: String
    private lateinit var mIsCompletedImage: String
    /**
     * "1" marks the checklist as completed. It is passed to the header adapter and gates the
     * assessment block in setAssesstmentView.
     */
    var mIsCompleted = ""
    /**
     * Completion time from the "CompletedOn" argument; setAssessment parses it with the pattern
     * yyyy-MM-dd HH:mm:ss, and an empty value leaves the completed-date field blank.
     */
    private var mCompletedDate = ""
    var mContext: Context? = null
    /**
     * Headers loaded by getQuestions; each header's headerQuestion list is filled with its
     * questions, and each question carries its stored answer in answerByQuestion.
     */
    var mChecklistHeader = ArrayList<ChecklistHeader>()
    private var imageUri: Uri? = null
    /**
     * File the camera writes to. chooseImage sets it, and onActivityResult reads its path for
     * request code 257, so it must still hold the same file when the camera returns.
     */
    private var mediaFile: File? = null
    /**
     * Preview dialog for a question image. init creates an empty one so the isShowing checks in
     * onActivityResult and setImageForChecklistQuestion never meet an unset lateinit;
     * setImageForChecklistQuestion replaces it with a fresh dialog each time it shows an image.
     */
    private lateinit var checkImgPreviewDialog: Dialog
    /**
     * Upper limit handed to the photo picker. onActivityResult only uses photoPaths[0], so a
     * single image is all an answer can hold.
     */
    private val intMaxCount: Int = 1
    /**
     * Icon of the question whose image is being handled; tinted when an image is attached, reset
     * to the placeholder when it is removed, and used as the anchor for the offline alert.
     */
    private lateinit var imgCheckQues: ImageView
    /**
     * Question whose image is being handled; setImageViewColor and setImageForChecklistQuestion
     * write the chosen path into its answer's photoLocation.
     */
    private lateinit var objCheckQues : ChecklistQuestion

    private lateinit var mKPILay                            : LinearLayout
    private lateinit var rvChecklistQues                    : RecyclerView
    private lateinit var mQuestionScrollview                : ScrollView
    private var mLayoutManager                              : LinearLayoutManager? = null

    private lateinit var mKPIHeaderTitleTV                  : TextView
    private lateinit var mKPIStatusCountCircleTV            : TextView
    private lateinit var mKPIStatusDashboardTV              : TextView

    lateinit var mMultiSelectionAdapter     : TKMultiSelectionAdapter
    lateinit var mSingleSelectionAdapter    : TKSingleSelectionAdapter

    private lateinit var mTKCheckListQuestionsHeaderAdapter : TKCheckListQuestionsHeaderAdapter
    var tabPoistion                                   = -1
    var viewPager                                     : ViewPager?=null
    lateinit var mFragmentList                        : ArrayList<Fragment>

    /**
     * Paths from the latest image pick or capture. Each result replaces the list rather than
     * appending, and the preview's remove action empties it.
     */
    private var photoPaths                            : ArrayList<String> = ArrayList()
    /**
     * Module folder for checklist files under the external path, set in onCreateView. makeDownload
     * saves into it, and previewQuestionImage looks in the same folder, so a downloaded file is
     * found on the next preview.
     */
    private var imageDirectory                        = ""

    private lateinit var linKpiDashboardLAY         : LinearLayout
    private lateinit var kpiRvStatusLAY             : LinearLayout
    private lateinit var mRVKpiStatusType           : RecyclerView
    private lateinit var tvKpiStatusTitleHeader     : TextView
    private lateinit var tvKpiStatusTitleDashboard  : TextView
    private lateinit var tvKpiStatusCountHeaderCircle : TextView
    private lateinit var imgKpiExpand               : ImageView
    private lateinit var imgKpiTypeStatus           : ImageView

    private lateinit var mChecklistAssessment       : LinearLayout

    /**
     * True while the KPI dashboard is collapsed; the first click on img_kpi_expand expands it.
     * Collapsing also resets isKPIExpandStatus so the status list toggle starts again from its
     * first state.
     */
    private var isKPIExpand                         = true
    private var isKPIExpandStatus                   = true

    private lateinit var kpi_header_title           : TextView

    private val mTKHelper                           = TKHelper()
    private val mLogger                             = Logger()
    private val mTAG                                = TKQuestionsFragment::class.java.simpleName
    lateinit var mFilterFunction                    : TKFilterFunction

    /**
     * Weight per question ID; the KPI total is the helper's sum over all values. Writing a key
     * replaces that question's earlier weight, so each question contributes once. For example,
     * with q1 at "2" and q2 at "3", changing q1 to "0" leaves only q2's "3" counting. Removing a
     * key without calling setKPIWeightAndColor afterwards leaves the shown total unchanged until
     * the next recompute.
     */
    private var mKPIWeightAgeHashMap    : MutableMap<String,String> = LinkedHashMap()
    /**
     * Set to true by the first setKPIWeightAndColor call. Collapsing the KPI dashboard shows the
     * header count circle again only once a total has been computed.
     */
    private var mIsShowKPICountOnComplete   = false
    private lateinit var mWeightage: String

    /**
     * KPI bands for the checklist. getChecklistKPI loads them and shows them in the status list,
     * and setColorandStatus scans the same list in order to find the band for a total.
     */
    private var mChecklistKPIWeightAgeList  : ArrayList<ChecklistKPIWeightage> = arrayListOf()
    private lateinit var mIncludeChecklistAssessmentView    : View

    /**
     * Seed values for the date and time pickers, and the only state written to and read from a
     * Parcel; mMonth is zero-based, as Calendar and DatePickerDialog use it.
     */
    private var mMonth   = 0
    private var mDay     = 0
    private var mYear    = 0
    private var mHours   = 0
    private var mMinutes = 0

    /**
     * Reads the five ints in exactly the order writeToParcel writes them (month, day, year, hours,
     * minutes); changing either side alone would swap the values. A short parcel throws, is
     * printed, and leaves the rest at zero.
     */
    constructor(parcel: Parcel) : this() {
        try{
            mMonth = parcel.readInt()
            mDay = parcel.readInt()
            mYear = parcel.readInt()
            mHours =parcel.readInt()
            mMinutes =parcel.readInt()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Order matters here. getBundleValues must run before init, because init's setKPIView and
     * setAssesstmentView read mChecklistID and mIsCompleted. getChecklistKPI needs the status
     * RecyclerView bound in init, and getQuestions runs last. An exception skips the remaining
     * steps, but the inflated view is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            mView = inflater.inflate(R.layout.questionsdata_layout, container, false)
            mFilterFunction = TKFilterFunction(activity!!)
            mContext = activity!!
            mDBHelper = TKDbHelper(activity!!)
            mDBHelperChecklist = TKDbHelperChecklist(activity!!)
            getBundleValues()
            init(mView)
            // Folder holding this module's checklist images
            val root = mTKHelper.getExternalPathDirectory(mContext!!)
            val myDir  = File(root, getString(R.string.checklist)+"/"+mPassModule!!.internalName)
            // Creates the module folder up front so PRDownloader, which is given imageDirectory as
            // its target, has an existing directory to write into.
            if (!myDir.exists()) myDir.mkdirs()
            imageDirectory = myDir.toString()
            getChecklistKPI()
            getQuestions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mView
    }

    /**
     * Binds the KPI header, dashboard, status list and assessment views and wires their click
     * listeners. It also initialises PRDownloader with 30000 ms (30 second) read and connect
     * timeouts before any download can start. It applies the KPI and assessment visibility once
     * here, and getQuestions applies it again after loading because its AsyncTask hides those
     * blocks first.
     */
    fun init(mView: View) {
        try {
            mContext = activity!!
            mDBHelper =  TKDbHelper(this.activity!!)
            // Placeholder dialog so later isShowing checks have an object to ask; it is never
            // shown itself.
            checkImgPreviewDialog = Dialog(mContext!!)
            val config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build()
            PRDownloader.initialize(mContext, config)

            mQuestionScrollview = mView.findViewById(R.id.question_Scrollview)
            rvChecklistQues = mView.findViewById(R.id.rv_checklist_ques)
            rvChecklistQues.setHasFixedSize(true)
            rvChecklistQues.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false)

            mKPILay = mView.findViewById(R.id.KPI_LAY)

            mChecklistAssessment = mView.findViewById(R.id.checklist_assestment)
            tvKpiStatusTitleHeader = mView.findViewById(R.id.tv_kpi_status_title_header)
            tvKpiStatusCountHeaderCircle = mView.findViewById(R.id.tv_kpi_status_count_header)
            imgKpiExpand = mView.findViewById(R.id.img_kpi_expand)
            imgKpiExpand.setOnClickListener(this)

            linKpiDashboardLAY = mView.findViewById(R.id.lin_kpi_dashboard_LAY)
            tvKpiStatusTitleDashboard = mView.findViewById(R.id.tv_kpi_status_title)
            mKPIStatusDashboardTV = mView.findViewById(R.id.tv_kpi_status)
            mKPIStatusCountCircleTV = mView.findViewById(R.id.tv_kpi_status_count)

            mKPIHeaderTitleTV = mView.findViewById(R.id.kpi_header_title)

            kpiRvStatusLAY = mView.findViewById(R.id.kpi_rv_status_LAY)
            imgKpiTypeStatus = mView.findViewById(R.id.img_kpi_type_status)
            mRVKpiStatusType = mView.findViewById(R.id.rv_kpi_status_type_list)

            imgKpiTypeStatus = mView.findViewById(R.id.img_kpi_type_status)
            kpi_header_title = mView.findViewById(R.id.kpi_header_title)

            imgKpiTypeStatus.setOnClickListener(this)

            mRVKpiStatusType.setHasFixedSize(true)
            // A grid with a span count of 1 lays the KPI bands out as a single column.
            val layoutManager = GridLayoutManager(mContext, 1)
            mRVKpiStatusType.layoutManager = layoutManager
            setKPIView()


            // Must be bound before setAssesstmentView, which toggles this include together with
            // mChecklistAssessment.
            mIncludeChecklistAssessmentView = mView.findViewById<View>(R.id.include_checklist_assement) as View
            setAssesstmentView()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Standard Parcelable creator; createFromParcel goes through the Parcel constructor, so a
     * recreated instance has only its picker fields restored.
     */
    companion object CREATOR : Parcelable.Creator<TKQuestionsFragment> {

        override fun createFromParcel(parcel: Parcel): TKQuestionsFragment {
            return TKQuestionsFragment(parcel)
        }

        override fun newArray(size: Int): Array<TKQuestionsFragment?> {
            return arrayOfNulls(size)
        }
    
    }
    /**
     * Shows the KPI block only when the checklist's IsShowKPI value is exactly "1"; any other
     * value, including an empty one, hides it. The header title styling is applied only when
     * shown.
     */
    private fun setKPIView() {
        try {

            val mIsShowKPI = mDBHelperChecklist.getCheckListIsShowKPI(
                "Checklist",
                mChecklistID!!
            ) == "1"

            if (mIsShowKPI) {
                mKPILay.visibility = View.VISIBLE
                mTKHelper.setlableValueFontandColor(kpi_header_title, mContext!!)
            } else {
                mKPILay.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the read-only assessment block only when the checklist is completed and its
     * show-completion-data value is "1", then fills it through setAssessment; otherwise both the
     * block and its include are hidden.
     */
    private fun setAssesstmentView() {
        try {

            val mIsShowCompletionData = mDBHelperChecklist.getCheckListShowCompletionData(
                "Checklist",
                mChecklistID!!
            )

            // Local Boolean that shadows the String field of the same name for the rest of this
            // method.
            val mIsCompleted = mIsCompleted == "1"

            if (mIsCompleted && mIsShowCompletionData == "1") {
                mChecklistAssessment.visibility = View.VISIBLE
                mIncludeChecklistAssessmentView.visibility = View.VISIBLE

                setAssessment()
            } else {
                mChecklistAssessment.visibility = View.GONE
                mIncludeChecklistAssessmentView.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the KPI bands for the checklist and binds them to the status list. The same list
     * object stays in mChecklistKPIWeightAgeList, so the bands shown are the ones
     * setColorandStatus matches totals against.
     */
    private fun getChecklistKPI() {
        try {

            mChecklistKPIWeightAgeList =
                mDBHelperChecklist.getChecklistKPIWeightAge(
                     "ChecklistKPIWeightage", mChecklistID!!
                )

            val kpiAdapter = TKChecklistKpiStatusAdapter(
                mContext, mChecklistKPIWeightAgeList)

            mRVKpiStatusType.adapter = kpiAdapter
            kpiAdapter.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the assessment block for the current entry from checklistEntryID on
     * TKCheckListTabController: the latest comment, the completion date, who completed it and a
     * signature image. All three text fields are disabled and styled as read-only outlines before
     * any value is set.
     */
    private fun setAssessment() {
        try {
            val mchecklist_assesment_CompletedDate_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_CompletedDate_EDT)!!
            val mchecklist_assesment_CompletedDate_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_CompletedDate_LAY)!!
            val mchecklist_assesment_Comments_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_Comments_EDT)!!
            val mchecklist_assesment_Comments_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_Comments_LAY)!!
            val mchecklist_assesment_AssignedTo_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_AssignedTo_EDT)!!
            val mchecklist_assesment_AssignedTo_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_AssignedTo_LAY)!!
            val mchecklist_assesment_singnature_IMG: ImageView =
                mView.findViewById(R.id.checklist_assesment_singnature_IMG)

            val mCommentList = mDBHelperChecklist.getChecklistComments(
                "ChecklistEntryComments",
                mChecklistID,
                TKCheckListTabController.checklistEntryID
            )

            mchecklist_assesment_CompletedDate_EDT.isEnabled = false
            mchecklist_assesment_Comments_EDT.isEnabled = false
            mchecklist_assesment_AssignedTo_EDT.isEnabled = false

            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_CompletedDate_EDT,mchecklist_assesment_CompletedDate_LAY, mContext!!,false,false)
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_Comments_EDT,mchecklist_assesment_Comments_LAY, mContext!!,false,false)
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_AssignedTo_EDT,mchecklist_assesment_AssignedTo_LAY, mContext!!,false,false)

            // Only the last element of the returned comment list is shown; with no comments the
            // field stays empty.
            if (mCommentList.size > 0) {
                val lastComment = mCommentList[mCommentList.size - 1]
                mchecklist_assesment_Comments_EDT.setText(lastComment.comments!!)
            }

            if (mCompletedDate.isNotEmpty()) {
                // The stored value is first reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy
                // HH:mm, and that string is then passed to the UTC-to-local helper with the
                // "FromChecklist" tag before display.
                val date =
                    mTKHelper.convertDateTime(mCompletedDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm")
                mchecklist_assesment_CompletedDate_EDT.setText(
                    mTKHelper.convertDateTimeUTCtoLocal("FromChecklist", date)
                )
            }

            //--------Assigned to (Completed By)
            val mChecklistEntryDetails = mDBHelperChecklist.getChecklistEntryDetails(
                "ChecklistEntry",
                TKCheckListTabController.checklistEntryID
            )
            // An empty or null completedBy leaves the field blank instead of looking up a login.
            if (!mChecklistEntryDetails.completedBy.isNullOrEmpty()) {
                mchecklist_assesment_AssignedTo_EDT.setText(mDBHelper.getLoginsInfo(mChecklistEntryDetails.completedBy!!))
            }
            //--------Assigned to (Completed By)

            //--------For signature
            val mEntrySignatureDetailsList =
                mDBHelperChecklist.getEntrySignatureDetailList(TKCheckListTabController.checklistEntryID)
            val mSignatureList = java.util.ArrayList<ChecklistEntrySignatures>()
            // Keeps only the entry signatures whose signTypeId is "1"; the rest are ignored when
            // picking the signature to show.
            for (pos in mEntrySignatureDetailsList.indices) {
                if (mEntrySignatureDetailsList[pos].signTypeId == "1") {
                    mSignatureList.add(mEntrySignatureDetailsList[pos])
                }
            }

            // Get all Users
            val mUsersObj = java.util.ArrayList<Users>()
            for (pos in mSignatureList.indices) {
                mSignatureList[pos].userID
                // Collects every user row returned for each kept signature's userID; the first of
                // these decides whose signature is shown below.
                mUsersObj.addAll(
                    mDBHelper.getAssignedToUserInfo(
                        "User",
                        "",
                        mSignatureList[pos].userID!!
                    )
                )
            }

            // Show the signature of the first matching user, else of the first signature entry
            if (mEntrySignatureDetailsList != null && mEntrySignatureDetailsList.isNotEmpty()) {
                // When a type "1" signature resolves to a user, that user's signature is loaded;
                // otherwise the first entry signature of any type is used. Nothing is loaded when
                // the entry has no signatures.
                if (mUsersObj.isNotEmpty()) {
                    val entryUsersignatureDetails = mDBHelperChecklist.getEntrySignatureDetail(
                        mUsersObj[0].userID,
                        TKCheckListTabController.checklistEntryID
                    )
                    setAssessmentSignature(entryUsersignatureDetails, mchecklist_assesment_singnature_IMG)
                } else {
                    val entryUsersignatureDetails = mDBHelperChecklist.getEntrySignatureDetail(
                        mEntrySignatureDetailsList[0].userID,
                        TKCheckListTabController.checklistEntryID
                    )
                    setAssessmentSignature(entryUsersignatureDetails, mchecklist_assesment_singnature_IMG)
                }
            }
            //--------For signature
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a signature either from the local copy of a remote file or from a local path. For a
     * value starting with "http", the text after the last '/' is the file name, for example
     * ".../sign/a1.png" gives "a1.png". It is looked up under Checklist/<module> on the external
     * path, and the image view is hidden when no copy exists, since nothing is downloaded here. A
     * null signatureImageURL throws, and the caller's catch handles it.
     */
    private fun setAssessmentSignature(
        entryUserSignDetail: ChecklistEntrySignatures,
        aSignatureIM: ImageView
    ) {
        val signatureImageName = entryUserSignDetail.signatureImageURL

        if (signatureImageName!!.startsWith("http")) {
            val lastIndex = signatureImageName.lastIndexOf('/')
            val filrPathString = signatureImageName.substring(lastIndex + 1)

            val extStoreDirectory = File(
                mTKHelper.getExternalPathDirectory(mContext!!),
                "Checklist/${mPassModule!!.internalName}"
            )
            if (!extStoreDirectory.exists()) extStoreDirectory.mkdirs()

            val isFileExits = mTKHelper.fileExists(extStoreDirectory, filrPathString)
            if (isFileExits) {
                Glide.with(mContext!!)
                    .load(File(extStoreDirectory.toString() + "/" + filrPathString))
                    .fitCenter()
                    .placeholder(R.drawable.ic_signature_placeholder)
                    .error(R.drawable.ic_signature_not_found)
                    .fallback(R.drawable.ic_signature_placeholder)
                    .into(aSignatureIM)
            } else {
                aSignatureIM.visibility = View.GONE
            }
        } else {
            Glide.with(mContext!!)
                .load(File(signatureImageName))
                .fitCenter()
                .placeholder(R.drawable.ic_signature_placeholder)
                .error(R.drawable.ic_signature_not_found)
                .fallback(R.drawable.ic_signature_placeholder)
                .into(aSignatureIM)
        }
    }



    /**
     * Handles the two KPI toggles: img_kpi_expand switches between the collapsed header and the
     * full dashboard, and img_kpi_type_status shows or hides the band list with a matching
     * background colour.
     */
    override fun onClick(v: View?) {
        try {
            when(v?.id) {
                R.id.img_kpi_expand -> {
                    // Expanding hides the header title and count circle, shows the dashboard and
                    // band list, and switches the arrow and background to the active colour.
                    if(isKPIExpand) {
                        isKPIExpand = false
                        linKpiDashboardLAY.visibility = View.VISIBLE
                        tvKpiStatusTitleHeader.visibility = View.GONE
                        tvKpiStatusCountHeaderCircle.visibility = View.GONE
                        imgKpiExpand.setImageResource(R.drawable.ic_checklistque_up)
                        mRVKpiStatusType.visibility = View.VISIBLE
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.menu_bg_color_active))
                    } else {
                        isKPIExpand = true
                        isKPIExpandStatus = true
                        linKpiDashboardLAY.visibility = View.GONE
                        tvKpiStatusTitleHeader.visibility = View.VISIBLE
                        // The header count circle comes back only after a KPI total has been
                        // computed at least once.
                        if (mIsShowKPICountOnComplete)
                            tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                        imgKpiExpand.setImageResource(R.drawable.ic_checklistque_down)
                        mRVKpiStatusType.visibility = View.VISIBLE
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    }
                }
                R.id.img_kpi_type_status -> {
                    // Independent of the dashboard toggle; the first click shows the band list
                    // with the active background and the next hides it with a white background.
                    if(isKPIExpandStatus) {
                        isKPIExpandStatus = false
                        mRVKpiStatusType.visibility = View.VISIBLE
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.menu_bg_color_active))
                    } else {
                        isKPIExpandStatus = true
                        mRVKpiStatusType.visibility = View.GONE
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the fragment arguments into fields. The keys read with a plain cast must be present:
     * a missing one throws, is printed, and skips every later assignment. The cast of
     * parentFragment to TKCheckListTabController comes before the optional keys. If it fails,
     * mIsCompleted, mIsEdit and mCompletedDate keep their empty defaults.
     */
    private fun getBundleValues() {
        try {
            if (arguments != null) {
                mFragmentList = ArrayList()
                val arguments = arguments!!
                mRecordID = arguments.getString("business_ID") as String
                mInternalName = arguments.getString("InternalName") as String
                mPassModule = arguments.getSerializable("pass_Module") as Module
                mChecklistID = arguments.getString("ChecklistID") as String
                mFormId = arguments.getString("AssociatedMobileFormID") as String
                mFragmentList = (parentFragment as TKCheckListTabController).mFragmentList

                // Optional keys are checked with containsKey so a missing one leaves the field's
                // empty default instead of aborting.
                if (arguments.containsKey("IScompleted"))
                    mIsCompleted = arguments.getString("IScompleted") as String
                if (arguments.containsKey("SCREEN"))
                    mIsEdit = arguments.getString("SCREEN") as String
                if (arguments.containsKey("CompletedOn"))
                    mCompletedDate = arguments.getString("CompletedOn") as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the checklist synchronously on the calling thread: headers, then each header's
     * questions, then each question's stored answer for the current entry. It then builds the
     * header adapter inside an AsyncTask. onPreExecute hides the KPI, assessment and question
     * scroll views, so onPostExecute must re-run setKPIView and setAssesstmentView to restore them
     * before attaching the adapter.
     */
    private fun getQuestions() {
        try {
            mChecklistHeader = mDBHelperChecklist.getChecklistQuestionHeader("ChecklistHeader", mChecklistID!!)

            for (i in mChecklistHeader.indices) {
                val checklistHeaderID = mChecklistHeader[i].getChecklistHeaderID()

                // addAll appends to the header's list; because mChecklistHeader is reloaded from
                // the database on each call, every header object here starts fresh.
                mChecklistHeader[i].headerQuestion
                        .addAll(mDBHelperChecklist.getChecklistQuestions("ChecklistQuestion",
                                checklistHeaderID!!))

                for (j in mChecklistHeader[i].headerQuestion.indices) {
                    val questionAns: ChecklistEntryQuesAns? = mDBHelperChecklist.getChecklistEntryAnswerDetails(
                        "ChecklistEntryQuesAns",
                            TKCheckListTabController.checklistEntryID,
                            mChecklistHeader[i].headerQuestion[j]
                    )
                    // The answer may be null when the entry has no stored row for this question;
                    // the handlers below dereference answerByQuestion directly.
                    mChecklistHeader[i].headerQuestion[j].answerByQuestion = questionAns
                }
            }

            object : AsyncTask<Void, Void, Void>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    mKPILay.visibility = View.GONE
                    mChecklistAssessment.visibility = View.GONE
                    mIncludeChecklistAssessmentView.visibility = View.GONE
                    mQuestionScrollview.visibility = View.GONE
                }

                override fun doInBackground(vararg params: Void?): Void? {
                    // The fragment is passed in as the adapter's listener, which is how row events
                    // reach the override methods below; mIsCompleted lets the adapter know whether
                    // the checklist is completed.
                    mTKCheckListQuestionsHeaderAdapter = TKCheckListQuestionsHeaderAdapter(mContext!!, mChecklistHeader, mIsCompleted, this@TKQuestionsFragment, mPassModule!!)
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    mQuestionScrollview.visibility = View.VISIBLE

                    setKPIView()
                    setAssesstmentView()

                    rvChecklistQues.setAdapter(mTKCheckListQuestionsHeaderAdapter)
                    mTKCheckListQuestionsHeaderAdapter.notifyDataSetChanged()
                }
            }.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores "1" or "0" as the answer's flag, stamps the change, and sets the checkbox to match. A
     * null isFlag throws on the !! and is only printed, leaving the answer unchanged.
     */
    override fun questionFlagClicked(childPos: Int, aChecklistQuestion: ChecklistQuestion, isFlag: Boolean?, aCheckBox: CheckBox) {
        try {
            if (isFlag!!) {
                aChecklistQuestion.answerByQuestion.setIsFlag("1")
                updateModifyAns(aChecklistQuestion)
                aCheckBox.isChecked = true
            } else {
                aChecklistQuestion.answerByQuestion.setIsFlag("0")
                updateModifyAns(aChecklistQuestion)
                aCheckBox.isChecked = false
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun questionCommentClicked(childPos: Int,
                                        aChecklistQuestion: ChecklistQuestion,
                                        aImageView: ImageView,
                                        aIsCompleted: String,
                                        aQuestionTypeName: String) {
        try {
            // If there are no comments, the text is null and the popup opens with an empty field.
            val commentsText = aChecklistQuestion.answerByQuestion.getCommentsText()
            popupComments(commentsText ?: "", aChecklistQuestion, aImageView, aIsCompleted, aQuestionTypeName)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces this question's weight in the KPI map and recomputes the total, but only in edit
     * mode (mIsEdit "1"); in any other mode the reported value is dropped.
     */
    override fun onWeightValue(aChecklistQuestionID: String, aWeightAgeValue: String) {
        try {
            if (mIsEdit == "1") {
                mKPIWeightAgeHashMap.remove(aChecklistQuestionID)
                setKPIWeightAndColor(aChecklistQuestionID, aWeightAgeValue)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDateClick(childPos: Int,
                             aChecklistQuestion: ChecklistQuestion,
                             aEdit: TextInputEditText,
                             aSpinnerLAY: TextInputLayout) {
        datePickerDialogChecklist(aChecklistQuestion, aEdit, aSpinnerLAY)
    }

    override fun onDateTimeClick(childPos: Int,
                                 aChecklistQuestion: ChecklistQuestion,
                                 aEdit: TextInputEditText,
                                 aSpinnerLAY: TextInputLayout) {
        showDateTimePcikerDialogChecklist(aChecklistQuestion, aEdit, aSpinnerLAY)
    }

    override fun onTimeClick(childPos: Int,
                             aChecklistQuestion: ChecklistQuestion,
                             aEdit: TextInputEditText,
                             aSpinnerLAY: TextInputLayout) {
        showTimePickerDialogChecklist(aChecklistQuestion, aEdit, aSpinnerLAY)
    }

    /**
     * The checklist field ID is passed on as the list ID that showFixedListChecklist uses to load
     * the list definition and its values.
     */
    override fun onFixedListClick(aChecklistFieldID: String,
                                  childPos: Int,
                                  aChecklistQuestion: ChecklistQuestion,
                                  aEdit: TextInputEditText,
                                  aSpinnerLAY: TextInputLayout) {
        showFixedListChecklist(aChecklistFieldID, aChecklistQuestion, aEdit, aSpinnerLAY)
    }


    override fun onSignatureClick(
        aChecklistFieldId: String,
        achildPosition: Int,
        aCheckListQuestion: ChecklistQuestion,
        aSignatureImageView: ImageView
    ) {
        Log.d(TAG, "onSignatureClick: Signature")
        showSignatureAlert(aCheckListQuestion, aSignatureImageView)
    }

    /**
     * Stores the toggle's list value ID as the answer. It looks up the list for the question and
     * asks getListValueIDToggle with "0" when switched on or "1" when off. The question's weight
     * becomes that list value's weightage. Then the rows between startRow and endRow are skipped
     * or restored through skipRowsBasedOnCondition. That runs after the weight update, so skipping
     * can still zero the weights of the affected rows.
     */
    override fun onYesNoClicked(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat,
        startRow: String,
        endRow: String,
        isSkip: Boolean,
        isLoad: Boolean,
        isNeedClearPreviousValues: Boolean,
        previousEndValue: String
    ) {
        try {
            val listID: String =
                mDBHelperChecklist.getListIDFromChecklistQueID(aChecklistQuestion.checklistQuestionID)
            var listValueIDToggle = ""
            if (isFlag!!) {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "0")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "1")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = false
            }
            updateModifyAns(aChecklistQuestion)
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightage: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightage)
            // Works on the adapter's own header list, so the isSkip and refresh flags set there
            // are the ones the adapter renders.
            skipRowsBasedOnCondition(
                startRow,
                endRow,
                mTKCheckListQuestionsHeaderAdapter.getQuestionHeaderList(),
                isSkip,
                isNeedClearPreviousValues,
                previousEndValue,
                isLoad
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same toggle handling as onYesNoClicked, but without a list lookup or skip rules: the answer
     * is one of two fixed list value ID strings, and the weight is that value's weightage.
     */
    override fun onYesNoClickedNoRules(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat,
        isLoad: Boolean
    ) {
        try {
            var listValueIDToggle = ""
            if (isFlag!!) {
                listValueIDToggle = "20000000-0000-0000-0000-100000000001"
                aChecklistQuestion.answerByQuestion.answerText = "20000000-0000-0000-0000-100000000001"
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle = "20000000-0000-0000-0000-100000000002"
                aChecklistQuestion.answerByQuestion.answerText = "20000000-0000-0000-0000-100000000002"
                aSwitchCompat.isChecked = false
            }
            updateModifyAns(aChecklistQuestion)
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightageValue: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightageValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as onYesNoClicked minus the skip rules: the list value ID for the toggle state becomes
     * the answer and its weightage the question's KPI weight.
     */
    override fun onFixedListToggleClicked(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat
    ) {
        try {
            val listID: String =
                mDBHelperChecklist.getListIDFromChecklistQueID(aChecklistQuestion.checklistQuestionID)
            var listValueIDToggle = ""
            if (isFlag!!) {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "0")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "1")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = false
            }

            updateModifyAns(aChecklistQuestion)
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightage: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the typed text as the answer. An empty text sets the weight to "0" so a cleared field
     * stops counting; any other text gives the question its full weightage. A null weightage
     * throws on the !! and is printed, but the answer has already been updated.
     */
    override fun onTextChangeEditText(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        newString: String,
        aEdit: TextInputEditText
    ) {
        try {
            aChecklistQuestion.answerByQuestion.answerText = newString
            updateModifyAns(aChecklistQuestion)
            if (newString.isEmpty()) {
                this.setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, "0")
            } else {
                setKPIWeightAndColor(
                    aChecklistQuestion.checklistQuestionID!!,
                    aChecklistQuestion.weightage!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parks the question, its icon, completion state, type name and weightage in fields, because
     * the picker result and preview dialog need them after this call returns. With no photo yet,
     * the chooser opens only for a checklist that is not completed. With a photo, it is previewed.
     * A null weightage throws before either branch, so nothing opens.
     */
    override fun onImageUploadClick(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        aImageView: ImageView,
        aIsCompleted: String,
        aQuestionTypeName: String
    ) {
        try {
            objCheckQues = aChecklistQuestion
            imgCheckQues = aImageView
            mIsCompletedImage = aIsCompleted
            mQuestionTypeName = aQuestionTypeName
            mChecklistQueID = aChecklistQuestion.checklistQuestionID!!
            mWeightage = aChecklistQuestion.weightage!!
            if (objCheckQues.answerByQuestion.photoLocation.equals("")) {
                if (aIsCompleted != "1") {
                    chooseImage()
                }
            } else {
                previewQuestionImage(objCheckQues.answerByQuestion.photoLocation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a signature pad dialog. Save stays disabled until something is drawn and is disabled
     * again on clear. Saving renders the ink on white, shows it in the row's image view and writes
     * it to a file through the helper. The returned path becomes both signURL and answerText, and
     * the question gets its full weight only when that path is non-empty.
     */
    private fun showSignatureAlert(
        mChecklistQuestion: ChecklistQuestion,
        imgSignaturePreview: ImageView
    ) {
        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_inflate_signature)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val btnSaveDialog = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_save) as Button
            val btnClearDialog = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_clear) as Button
            val cancel_lay = dialog.findViewById<ImageView>(R.id.signature_lay_close)
            val mInk = dialog.findViewById<View>(R.id.layout_inflate_signature_ink) as InkView
            mInk.addListener(object : InkView.InkListener {
                override fun onInkClear() {
                    btnSaveDialog.isEnabled = false
                }

                override fun onInkDraw() {
                    btnSaveDialog.isEnabled = true
                }
            })
            btnClearDialog.visibility = View.VISIBLE
            //Save
            btnSaveDialog.setOnClickListener {
                // getBitmap is given white as the background colour, so the saved signature is not
                // transparent.
                val finalImage = mInk.getBitmap(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.white
                    )
                )
                Glide.with(mContext!!).load(finalImage).fitCenter()
                    .error(R.drawable.ic_signature_not_found)
                    .into(imgSignaturePreview)
                val image =
                    mTKHelper.bitmapToFileChecklistCoreInfo(finalImage, mContext, mPassModule?.internalName)
                mChecklistQuestion.answerByQuestion.signURL = image
                mChecklistQuestion.answerByQuestion.answerText = image
                if (!image.isNullOrEmpty()) {
                    mKPIWeightAgeHashMap.remove(mChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(
                        mChecklistQuestion.checklistQuestionID!!,
                        mChecklistQuestion.weightage!!
                    )
                }
                updateModifyAns(mChecklistQuestion)
                dialog.dismiss()
            }
            //clear
            btnClearDialog.setOnClickListener {
                mInk.clear()
            }
            // Closing without saving keeps the answer as it is; if a signature was saved earlier,
            // the question's full weight is written into the KPI map again.
            cancel_lay.setOnClickListener(View.OnClickListener {
                if (!mChecklistQuestion.answerByQuestion.signURL.isNullOrEmpty()) {
                    mKPIWeightAgeHashMap.remove(mChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(
                        mChecklistQuestion.checklistQuestionID!!,
                        mChecklistQuestion.weightage!!
                    )
                }

                dialog.dismiss()
            })
            dialog.show()
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Offers camera capture or gallery pick in a bottom sheet, with the video option hidden. The
     * camera path builds IMG_<timestamp>.jpg directly under the external path, not in the module
     * folder. It requests code 257 with that file as EXTRA_OUTPUT. The pick path hands the limit
     * of one and photoPaths to Utility, and its result is handled by onActivityResult.
     */
    private fun chooseImage() {
        try {
            val view: View = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
            val dialog = BottomSheetDialog(mContext!!)
            val txtPhotoCapture = view.findViewById<TextView>(R.id.txt_photo_capture)
            val txtVideoCapture = view.findViewById<TextView>(R.id.txt_video_capture)
            val txtOnPick = view.findViewById<TextView>(R.id.txt_on_pick)
            txtPhotoCapture.visibility = View.VISIBLE
            txtVideoCapture.visibility = View.GONE
            txtPhotoCapture.setOnClickListener {
                val filePath = mTKHelper.getExternalPathDirectory(mContext!!) +
                        "/IMG_" + mTKHelper.getCurrentDateTimeWithMilliSec() + ".jpg"
                mediaFile = File(filePath)
                // FileProvider.getUriForFile needs an authority that matches a provider declared
                // by the app and a file under one of its configured paths; otherwise it throws,
                // and the catch below stops the camera from starting.
                imageUri = FileProvider.getUriForFile(
                    activity!!,
                    "com.pelronix.tkenterprise.provider",
                    mediaFile!!
                )
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Lets the camera app read the content URI it is given to write the photo to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityForResult(intent, 257)
                dialog.dismiss()
            }
            txtOnPick.setOnClickListener {
                Utility.onPickPhotoChecklistQuestion(
                    intMaxCount,
                    photoPaths,
                    context as Activity,
                    this@TKQuestionsFragment
                )
                dialog.dismiss()
            }
            dialog.setContentView(view)
            dialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles activity results for image selection or camera capture.
     *
     * @param requestCode Code to identify the request
     * @param resultCode Code to identify the result
     * @param data Intent with the data or null
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both request codes end the same way: photoPaths is replaced with the new path, an open
        // preview is dismissed, the KPI map is updated for "N/A" questions, and setImageViewColor
        // stores photoPaths[0] as the answer's photo. For 233 the path comes from the
        // SELECTED_PHOTOS extra; for 257 it is the file the camera wrote to.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            233 -> {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        photoPaths = ArrayList<String>()

                        // A missing SELECTED_PHOTOS extra throws on the !! and is printed, so the
                        // answer keeps its previous photo.
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                        // To dismiss the dialog when an image is selected
                        if (checkImgPreviewDialog.isShowing)
                            checkImgPreviewDialog.dismiss()

                        // When question type, question ID and weightage are all set, update the KPI weight
                        // for an "N/A" question, otherwise remove the question from the KPI weightage map.
                        if (mQuestionTypeName.isNotEmpty() && mChecklistQueID.isNotEmpty() && mWeightage.isNotEmpty()){
                            if (mQuestionTypeName == "N/A") {
                                setKPIWeightAndColor(mChecklistQueID,mWeightage)
                            }else{
                                mKPIWeightAgeHashMap.remove(mChecklistQueID)
                            }
                        }

                        // Set image view color
                        setImageViewColor(photoPaths[0])
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            257 -> {
                try {
                    // Only RESULT_OK is handled; a cancelled capture leaves the answer and
                    // photoPaths unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList<String>()
                        photoPaths.addAll(arrayListOf(mediaFile!!.path))
                        // To dismiss the dialog when an image is selected
                        if (checkImgPreviewDialog.isShowing)
                            checkImgPreviewDialog.dismiss()

                        // When question type, question ID and weightage are all set, update the KPI weight
                        // for an "N/A" question, otherwise remove the question from the KPI weightage map.
                        if (mQuestionTypeName.isNotEmpty() && mChecklistQueID.isNotEmpty() && mWeightage.isNotEmpty()){
                            if (mQuestionTypeName == "N/A") {
                                setKPIWeightAndColor(mChecklistQueID,mWeightage)
                            }else{
                                mKPIWeightAgeHashMap.remove(mChecklistQueID)
                            }
                        }

                        // Set image view color
                        setImageViewColor(photoPaths[0])
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * To change image view color on image selection.
     *
     * @param imgPath String
     */
    private fun setImageViewColor(imgPath: String) {
        try {
            imgCheckQues.setColorFilter(
                ContextCompat.getColor(mContext!!, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
            updateModifyAns(objCheckQues)
            objCheckQues.answerByQuestion!!.photoLocation = imgPath
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To preview questions images.
     *
     * @param imgPath String?
     */
    private fun previewQuestionImage(imgPath: String?) {
        try {
            // Question images are downloaded from url, so check if the image already exists or not.
            if (imgPath!!.startsWith("http")) {
                val baseDirectory: File
                val fileName =
                    imgPath.substring(imgPath.lastIndexOf('/') + 1) // to save name with extension

                baseDirectory = File(
                    mTKHelper.getExternalPathDirectory(
                        mContext!!
                    )
                )
                val directory =
                    File(baseDirectory, "${getString(R.string.checklist)}/${mPassModule!!.internalName}")

                // have the object build the directory structure, if needed.
                if (!directory.exists())
                    directory.mkdirs()

                // if the file already exists instead of downloading it then set existing file in ques image.
                if (mTKHelper.fileExists(directory, fileName)) {
                    setImageForChecklistQuestion("$directory/$fileName")
                } else {
                    // check if network available or not
                    val networkManager = NetworkManager()
                    if (networkManager.isInternetOn(mContext!!)) {
                        // if network available then downloading image alert
                        downloadAlert(imgPath)
                    } else {
                        mTKHelper.showAlert(mContext!!, imgCheckQues, "You're offline", CommonValues.ALERT_FAILURE)
                    }
                }
            } else {
                setImageForChecklistQuestion(imgPath)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To show alert related to image download.
     *
     * @param imgPath String
     */
    @SuppressLint("CutPasteId", "SetTextI18n")
    private fun downloadAlert(imgPath: String) {
        try {

            val downloadDialog = Dialog(mContext!!)
            downloadDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            downloadDialog.setContentView(R.layout.checklist_download_link)
            downloadDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            downloadDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val tvDownloadLink = downloadDialog.findViewById<TextView>(R.id.tv_download_link)
            val tvDownloadClick = downloadDialog.findViewById<TextView>(R.id.tv_download_click)
            val pbDownload = downloadDialog.findViewById<ProgressBar>(R.id.pb_download)
            val ivDownloadCompleted = downloadDialog.findViewById<ImageView>(R.id.iv_completed)
            val downloadImageLAY = downloadDialog.findViewById<FrameLayout>(R.id.download_image_LAY)

            // Progress colour comes from preferences with a default; a value Color.parseColor
            // cannot read throws, and the catch below means the dialog is not shown.
            val colorProgress = TKPrefs.getString("progress_bar_color_code", "#328AC9")

            pbDownload.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(colorProgress))

            tvDownloadClick.setOnClickListener {
                if (tvDownloadClick.text.toString().equals("Download", true)) {

                    downloadImageLAY.visibility = View.GONE
                    pbDownload.visibility = View.VISIBLE
                    tvDownloadClick.visibility = View.VISIBLE

                    makeDownload(
                        imgPath,
                        pbDownload,
                        ivDownloadCompleted,
                        tvDownloadLink,
                        tvDownloadClick,
                        downloadImageLAY,
                        downloadDialog
                    )

                } else {
                    downloadDialog.dismiss()
                }
            }
            downloadDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To show the question image in the preview dialog.
     *
     * @param imagePath String
     */
    private fun setImageForChecklistQuestion(imagePath: String) {
        try {

            if (checkImgPreviewDialog.isShowing) {
                checkImgPreviewDialog.dismiss()
                checkImgPreviewDialog = Dialog(mContext!!)
            } else {
                checkImgPreviewDialog = Dialog(mContext!!)
            }
            checkImgPreviewDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            checkImgPreviewDialog.setContentView(R.layout.popup_checklist_upload)
            checkImgPreviewDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            checkImgPreviewDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )


            val imgCheckQuesPreview = checkImgPreviewDialog.findViewById<ImageView>(R.id.img_ques_preview)
            val imgCloseDialog = checkImgPreviewDialog.findViewById<ImageView>(R.id.img_close_dialog)
            val linChooseImg = checkImgPreviewDialog.findViewById<LinearLayout>(R.id.lin_choose_img)
            val tvImgRemove = checkImgPreviewDialog.findViewById<TextView>(R.id.tv_img_remove)

            // check's checklist is completed or not.
            if (mIsCompletedImage == "1") {
                linChooseImg.visibility = View.GONE
            }

            Glide.with(mContext!!).load(File(imagePath))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .fallback(R.drawable.image_placeholder) // needed to display a fallback image if url is null
                .into(imgCheckQuesPreview)

            imgCheckQues.setColorFilter(
                ContextCompat.getColor(mContext!!, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )

            linChooseImg.setOnClickListener {

                // Ask for storage permission before opening the image selection
                                if (!TKHelper.checkReadStoragePermission(mContext!!))
                                    TKHelper.requestReadStoragePermission(mContext!!)
                                else
                                    chooseImage()
            }

            imgCloseDialog.setOnClickListener {
                checkImgPreviewDialog.dismiss()
            }

            // To remove image and view
            tvImgRemove.setOnClickListener {
                // Resets the icon to the placeholder in the neutral colour, clears photoLocation
                // and empties photoPaths; the removal does not touch the KPI map.
                imgCheckQues.setImageResource(R.drawable.image_placeholder)
                imgCheckQues.setColorFilter(
                    ContextCompat.getColor(mContext!!, R.color.iconColor),
                    PorterDuff.Mode.SRC_IN
                )
                if (objCheckQues.answerByQuestion != null)
                    objCheckQues.answerByQuestion!!.photoLocation = ""
                if (photoPaths.isNotEmpty())
                    photoPaths.clear()
                photoPaths = arrayListOf()
                checkImgPreviewDialog.dismiss()
            }

            // Show dialog
            checkImgPreviewDialog.show()

            updateModifyAns(objCheckQues)
            objCheckQues.answerByQuestion!!.photoLocation = imagePath

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Click on the checklist image: pick a new image
    private fun onChooseImageClick(view: View) {
        chooseImage()
    }

    // Close the image preview dialog
    private fun onCloseImagePreviewClick(view: View) {
        checkImgPreviewDialog.dismiss()
    }

    // Remove the attached image from the answer and close the preview
    private fun onRemoveImageClick(view: View) {
        imgCheckQues.setColorFilter(ContextCompat.getColor(mContext!!, R.color.gray_font), PorterDuff.Mode.SRC_IN)
        updateModifyAns(objCheckQues)
        objCheckQues.answerByQuestion.photoLocation = ""
        checkImgPreviewDialog.dismiss()
    }

    /**
     * Starts an asynchronous PRDownloader download of the URL into imageDirectory under the text
     * after its last '/'. Progress updates the dialog text. Once currentBytes equals totalBytes,
     * the dialog switches to its completed look.
     */
    private fun makeDownload(imgPath: String, progressBar: ProgressBar, ivDownloadCompleted: ImageView, tvDownloadLink: TextView, tvDownloadClick: TextView, downloadImageLay: FrameLayout, downloadDialog: Dialog): Boolean {
        var mResult = false
        try {
            val splits = imgPath.split("/")
            val fileName = splits[splits.size - 1]
            mResult = false
            PRDownloader.download(imgPath, imageDirectory, fileName)
                .build()
                .setOnStartOrResumeListener { }
                .setOnPauseListener { }
                .setOnCancelListener { mResult = false }
                .setOnProgressListener { progress ->
                    tvDownloadLink.text = mTKHelper.getProgressDisplayLine(progress.currentBytes, progress.totalBytes)
                    progressBar.isIndeterminate = false
                    // When currentBytes equals totalBytes the dialog shows the completed state.
                    // The preview opens from onDownloadComplete, once the file is finalised.
                    if (progress.currentBytes == progress.totalBytes) {
                        progressBar.visibility = View.GONE
                        ivDownloadCompleted.visibility = View.VISIBLE
                        tvDownloadLink.text = getString(R.string.download_completed)
                        tvDownloadClick.text = getString(R.string.ok)
                    }
                }
                .start(object : OnDownloadListener {
                    // On failure an alert is shown, the spinner and tick are hidden, and the
                    // download button layout returns so the user can try again.
                    override fun onError(error: com.downloader.Error?) {
                        Log.e("DOWNLOAD_ERROR", "" + error)
                        mTKHelper.showAlert(mContext!!, "File not downloaded")
                        progressBar.visibility = View.GONE
                        ivDownloadCompleted.visibility = View.GONE
                        downloadImageLay.visibility = View.VISIBLE
                        mResult = false
                    }

                    // Shows the completed state and sends a local broadcast with the images_videos
                    // action and "download_success". It then closes the dialog and calls
                    // previewQuestionImage again, which now finds the file in the module folder
                    // and opens the preview.
                    override fun onDownloadComplete() {
                        try {
                            progressBar.visibility = View.GONE
                            ivDownloadCompleted.visibility = View.VISIBLE
                            tvDownloadLink.text = getString(R.string.download_completed)
                            tvDownloadClick.text = getString(R.string.ok)
                            val broadcastManager = LocalBroadcastManager.getInstance(mContext!!)
                            broadcastManager.sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.images_videos")
                                .putExtra("download", "download_success"))
                            downloadDialog.dismiss()
                            previewQuestionImage(imgPath)
                        } catch (e: Exception) {
                            progressBar.visibility = View.GONE
                            ivDownloadCompleted.visibility = View.GONE
                            downloadImageLay.visibility = View.VISIBLE
                            e.printStackTrace()
                        }
                        mResult = true
                    }
                })
            if (mResult) {
                progressBar.visibility = View.GONE
                ivDownloadCompleted.visibility = View.VISIBLE
                tvDownloadLink.text = getString(R.string.download_completed)
                tvDownloadClick.text = getString(R.string.ok)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return mResult
    }

    /**
     * Seeds the picker from the field when it has a value, otherwise from the current date and
     * time. The date picker then opens a 12-hour time picker. The chosen minute is rounded to a
     * half hour: 0..15 gives :00, 16..45 gives :30, 46..59 gives the next hour at :00, so 14:37
     * becomes 14:30 and 14:50 becomes 15:00. The field shows dd/MM/yyyy HH:mm, while the answer
     * stores the same moment as yyyy-MM-dd HH:mm:ss.SSS.
     */
    private fun showDateTimePcikerDialogChecklist(aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText, aSpinnerLAY: TextInputLayout) {

        try {

            // Get the current time
            val mcurrentTime = Calendar.getInstance()
            val currentCal = Calendar.getInstance()

            if (aEdit.text!!.isEmpty()) {
                mHours = mcurrentTime.get(Calendar.HOUR_OF_DAY)
                mMinutes = mcurrentTime.get(Calendar.MINUTE)
                mYear = mcurrentTime.get(Calendar.YEAR)
                mMonth = mcurrentTime.get(Calendar.MONTH)
                mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH)
            } else if (aEdit.text!!.isNotEmpty()) {
                // The displayed dd/MM/yyyy HH:mm text is reformatted to yyyy-MM-dd HH:mm:ss.SSS so
                // it can be split on the space, '-' and ':' in fixed positions; year, month, day,
                // hour and minute are read from the first five parts.
                val dateTime = mTKHelper.convertDateTime(aEdit.text.toString(), "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS")
                val splitsDateTime = dateTime.split(" ")
                val splitsDate = splitsDateTime[0].split("-")
                val splitsTime = splitsDateTime[1].split(":")

                mYear = splitsDate[0].toInt()
                // Calendar and DatePickerDialog count months from 0, so the stored month number is
                // lowered by one.
                mMonth = splitsDate[1].toInt() - 1
                mDay = splitsDate[2].toInt()
                mHours = splitsTime[0].toInt()
                mMinutes = splitsTime[1].toInt()
            }

            // DatePickerRequest to get QandA Checklist Date

            val datePickerDialog = DatePickerDialog(context as Context, { view, year, month, dayOfMonth ->

                currentCal.set(year, month, dayOfMonth)

                TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    currentCal.set(Calendar.MINUTE, minute)
                    currentCal.set(Calendar.SECOND, 0)
                    currentCal.set(Calendar.MILLISECOND, 0)
                    // Round the minutes to the nearest half hour
                    when {
                        minute in 0..15 -> currentCal.set(Calendar.MINUTE, 0)
                        minute in 16..45 -> currentCal.set(Calendar.MINUTE, 30)
                        minute in 46..59 -> {
                            // At 23:46 or later this sets HOUR_OF_DAY to 24; a lenient Calendar,
                            // which is the default, rolls that over to 00:00 of the next day.
                            currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay + 1)
                            currentCal.set(Calendar.MINUTE, 0)
                        }
                    }
                    val myFormat = "dd/MM/yyyy HH:mm"
                    val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
                    val dt = sdf.format(currentCal.time)
                    aSpinnerLAY.hint = ""
                    // Seconds and milliseconds are appended before reformatting so the answer
                    // always has the full yyyy-MM-dd HH:mm:ss.SSS form.
                    var utc = dt + ":00.000"
                    utc = mTKHelper.convertDateTime(utc, "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS")
                    mLogger.e("ChecklistQueDatetime", utc)
                    aChecklistQuestion.answerByQuestion.answerText = utc

                    aEdit.setText(dt)
                    updateModifyAns(aChecklistQuestion)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, aChecklistQuestion.weightage!!)
                }, mHours, mMinutes, false).show()
            }, mYear, mMonth, mDay)
            datePickerDialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Date-only picker that stores its answer as dd/MM/yyyy, the same text shown in the field. It
     * opens on today. When the existing answer is a valid dd/MM/yyyy date, the picker is moved to
     * it instead, with the month lowered by one for Calendar. Otherwise a custom title is shown.
     */
    private  fun datePickerDialogChecklist(aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText, aSpinnerLAY: TextInputLayout) {

        try {
            // Get Current Date
            val currentDate = Calendar.getInstance()
            mYear = currentDate.get(Calendar.YEAR)
            mMonth = currentDate.get(Calendar.MONTH)
            mDay = currentDate.get(Calendar.DAY_OF_MONTH)

            val c = Calendar.getInstance()

            // create a datePickerDialog with theme to get Dates of Checklist
            val dialog = DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { dp, year, monthOfYear, dayOfMonth ->
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                aChecklistQuestion.answerByQuestion.answerText = format.format(c.time).toString()
                aSpinnerLAY.hint = ""
                aEdit.setText(aChecklistQuestion.answerByQuestion.answerText)
                updateModifyAns(aChecklistQuestion)
                setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, aChecklistQuestion.weightage!!)
            }, this.mYear, this.mMonth, this.mDay)

            if (!aChecklistQuestion.answerByQuestion.answerText.isNullOrEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && mTKHelper.isDateValid(aChecklistQuestion.answerByQuestion.answerText.toString(), "dd/MM/yyyy")) {
                val strDate = aChecklistQuestion.answerByQuestion.answerText
                val dateArr = strDate!!.split("/")
                val inputDay = Integer.parseInt(dateArr[0])
                val inputMonth = Integer.parseInt(dateArr[1]) - 1
                val inputYear = Integer.parseInt(dateArr[2])
                dialog.updateDate(inputYear, inputMonth, inputDay)
            } else {
                val customTitle = TextView(activity)
                customTitle.text = getString(R.string.select_date)
                customTitle.setTextColor(Color.BLACK)
                customTitle.textSize = 18f
                dialog.setCustomTitle(customTitle)
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Time-only picker that always opens on the current time in 24-hour mode and cannot be
     * cancelled by back press or an outside touch. The answer is zero-padded HH:mm, so 9 and 5
     * become "09:05".
     */
    private fun showTimePickerDialogChecklist(aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText, aSpinnerLAY: TextInputLayout) {

        try {
            val currentTime = Calendar.getInstance(TimeZone.getDefault())

            val dialog = TimePickerDialog(mContext, TimePickerDialog.OnTimeSetListener { picker, hourOfDay, minute ->
                // Zero-pad hours and minutes to HH:mm
                val hour = if (hourOfDay < 10) "0$hourOfDay" else "" + hourOfDay
                val min = if (minute < 10) "0$minute" else "" + minute
                aChecklistQuestion.answerByQuestion.answerText = "$hour:$min"
                aSpinnerLAY.hint = ""
                aEdit.setText(aChecklistQuestion.answerByQuestion.answerText)
                updateModifyAns(aChecklistQuestion)
                setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, aChecklistQuestion.weightage!!)
            }, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true)

            val customTitle = TextView(activity)
            customTitle.text = getString(R.string.select_time)
            customTitle.setTextColor(Color.BLACK)
            customTitle.textSize = 18f
            dialog.setCustomTitle(customTitle)
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private var mOnChecklistActionClickedListener: OnChecklistActionClickedListener? = null

    private var mChecklistQuestions = ArrayList<ChecklistQuestion>()
    private lateinit var mChecklistQuestionListAdapter: TKChecklistQuestionListAdapter
    private lateinit var mSignaturePath:String
    private lateinit var mEditText:TextInputEditText
    private lateinit var mEditTextLayOut:TextInputLayout
    private  var mIsComleted = -1
    /**
     * Picks the dialog style from the list definition. isMultiselect "0" opens the single-choice
     * dialog and any other value the multi-choice one. If no List row is found, the single-choice
     * dialog is used with whatever values were loaded.
     */
    private fun showFixedListChecklist(aListID:String,aChecklistQuestion:ChecklistQuestion,aEdit:TextInputEditText,aSpinnerLAY:TextInputLayout) {
        try{
            val listDataList: ArrayList<ListModel>
            val listValue: ArrayList<ListValue>
            listDataList = mDBHelper.getListData("List",aListID)
            listValue = mDBHelper.getListValue("ListValue",aListID)
            if( listDataList.isNotEmpty() )
            {
                if (listDataList[0].isMultiselect == "0") {
                    customSingleDialog(listValue, aEdit,aChecklistQuestion,aSpinnerLAY)

                } else {
                    customMultiDialog(listValue,aEdit,aChecklistQuestion,aSpinnerLAY)
                }
            }else{
                customSingleDialog(listValue,aEdit,aChecklistQuestion,aSpinnerLAY)
            }
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Comment popup for a question. On a completed checklist the text is read-only and OK is
     * hidden. OK refuses an empty text, stores the comment, stamps the answer and switches the row
     * icon. An "N/A" question then gets its full weight, while any other type is only removed from
     * the KPI map, and the shown total waits for the next recompute.
     */
    private fun popupComments(aComments:String,aChecklistQuestion:ChecklistQuestion,aImageView:ImageView,aIsCompleted:String,aQuestionTypeName:String) {

        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_checklist_comments)
            val window: Window? = dialog.window
            window!!.setLayout(
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

             val mEidtComments =dialog.findViewById<TextInputEditText>(R.id.edt_new_comments)
            val mEdittextLayout =dialog.findViewById<TextInputLayout>(R.id.edt_new_comments_layout)
          val mHeading =dialog.findViewById<TextView>(R.id.layout_inflate_signature_TXT_title)
          val mCancel =dialog.findViewById<TextView>(R.id.txt_comment_cancel)
          val mOk =dialog.findViewById<TextView>(R.id.txt_comment_ok)
                if(aIsCompleted =="1"){
                    mOk.visibility =View.GONE
                    mEidtComments.isEnabled =false
                }
            mEidtComments.setText(aComments)

            mCancel.setOnClickListener {
                dialog.dismiss()
            }

            mOk.setOnClickListener {

              val mCmnt =  "${mEidtComments.text}"
                if(mCmnt =="")
                {
                    mTKHelper.showAlert(mContext!!,"Please enter your comments.")

                }else {
                    aChecklistQuestion.answerByQuestion.commentsText = mCmnt
                    updateModifyAns(aChecklistQuestion)
                    aImageView.setImageResource(R.drawable.ic_checklist_que_comment_yes)
                    if(aQuestionTypeName =="N/A")
                        setKPIWeightAndColor(
                            aChecklistQuestion.checklistQuestionID!!,
                            aChecklistQuestion.weightage!!
                        )
                    else
                        mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)


                    dialog.dismiss()
                }
            }

            dialog.show()
            // Styling is applied after show, once the dialog's views are laid out, and the focus
            // listener keeps the outline in step with focus from then on.
            mTKHelper.setImageLableFontandColor(mHeading,mContext!!)
            mTKHelper.setGlobalSettingforfieldtittleoutline(mEidtComments,mEdittextLayout,mContext!!,false)
            editTextConcatFocusChangeListener(mEidtComments,mEdittextLayout)
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Re-styles the field's outline whenever its focus changes, passing true while focused and
     * false otherwise, so the highlight follows the cursor.
     */
    fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout) {
        aEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        false
                    )
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        true
                    )
                }
            }

    }

    /**
     * Single-choice list dialog. Values without text are left out. Values whose listValueID
     * matches an ID in the current answer, ignoring case, start checked. OK stores the selected
     * value's ID as the answer, shows its name, and sets the question's weight to that value's
     * weightage. The ListValue objects are freshly loaded per call, so the isCheck marks do not
     * carry over between openings.
     */
    private fun customSingleDialog(
        aListID:ArrayList<ListValue>,
        aEdit: TextInputEditText,
        aChecklistQuestion: ChecklistQuestion,
        aSpinnerLAY: TextInputLayout,
    ) {
        try {

            // Only entries that carry a text are offered
            var aListFilerList = ArrayList<ListValue>()
            aListID.forEach {
            if (!it.textField.isNullOrEmpty()){
                aListFilerList.add(it)
            }
            }
            var aSelectedDataList = ArrayList<String>()

            // The answer may hold one ID or several joined by ","; each part is matched against
            // the offered values. A null answer throws on the !! and is printed, so no dialog
            // opens.
            if (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty()) {
                if (aChecklistQuestion.answerByQuestion.answerText!!.contains(",")) {
                    aSelectedDataList =
                        aChecklistQuestion.answerByQuestion.answerText!!.split(",") as ArrayList<String>
                } else {
                    aSelectedDataList.add(aChecklistQuestion.answerByQuestion.answerText!!)
                }

                for (selectedItem in aSelectedDataList) {
                    for (item in aListFilerList) {
                        if (item.listValueID.equals(selectedItem, true)) {
                            item.isCheck = true
                        }
                    }
                }
            }
            var aAnswerDataList = ArrayList<ListValue>()

            val postOptionFor = ""
            if( !postOptionFor.isBlank()) {
                for (item in aListFilerList) {
                    if (item.listValueID =="") {
                        item.isCheck = true
                    }
                }
            }else{
                for (item in aListFilerList) {
                    for (selectedItem in aAnswerDataList) {
                        if (item.listValueID.equals(selectedItem.listValueID, false)) {
                            item.isCheck = true
                        }
                    }
                }
            }

            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC:RecyclerView = dialog.findViewById(R.id.list_item)
            val aOkTXT: TextView = dialog.findViewById(R.id.ok_TXT)
            val aListTXT: TextView = dialog.findViewById(R.id.lable_txt)
            val aCancelTXT: TextView = dialog.findViewById(R.id.cancel_TXT)
            val aNodataTXT:TextView = dialog.findViewById(R.id.no_list_data_found)
            val aEdtFilter: EditText = dialog.findViewById(R.id.item_search_EDT)
            // Every change to the search box re-filters through filter(), which drives
            // mSingleSelectionAdapter; that field must hold this dialog's adapter when typing
            // starts.
            aEdtFilter.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(aSearchCHR: Editable) {
                    filter(
                        aSearchCHR.toString(),
                        aListFilerList,
                        aNodataTXT,
                        aItemRC,
                        aChecklistQuestion.questionText
                    )
                }
            })

            aListTXT.text =aChecklistQuestion.questionText
            if (aListFilerList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNodataTXT.visibility = View.GONE
            } else {
                aNodataTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                aNodataTXT.text = getString(R.string.no_data_found)
            }

            mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            aItemRC.layoutManager = mLayoutManager
            // Stored in a field because filter() and the OK handler read the same adapter
            // instance.
            mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
            aItemRC.adapter = mSingleSelectionAdapter
            dialog.show()

            aOkTXT.setOnClickListener {
                mTKHelper.hideKeyboard(mContext!!)
                val singleNAME: String =
                    mSingleSelectionAdapter.getDataName()
                aSpinnerLAY.hint =""
                aEdit.setText(singleNAME)
                val singleID: String =
                    mSingleSelectionAdapter.getDataID()

                aChecklistQuestion.answerByQuestion.answerText =singleID


                updateModifyAns(aChecklistQuestion)
                // The single selection yields one weightage string, which is still passed through
                // sumOFStringarray to get the Double written into the KPI map.
                val AgeList = ArrayList<String>()
                AgeList.add(
                    mDBHelperChecklist.getWeightAgeValueListValueID(
                        "ListValue",
                        singleID
                    )
                )


                if (AgeList.size > 0) {
                    val mKpiValue = mTKHelper.sumOFStringarray(AgeList)
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,mKpiValue.toString())

                }else{
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,"0")

                }

                aEdit.clearFocus()
                dialog.dismiss()

            }
            aCancelTXT.setOnClickListener {
                aEdit.clearFocus()
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Multi-choice list dialog. Values without text are left out, and every value whose
     * listValueID appears in the comma-separated answer, ignoring case, starts checked. Apply
     * shows the selected names and stores the IDs joined by ","; for example, IDs A and B build
     * "A,B," and the last character is removed to give "A,B". The helper's sum of the selected
     * values' weightages becomes the question's weight, and an empty selection sets it to "0".
     */
    private fun customMultiDialog(
        aListData: ArrayList<ListValue>,
        aEdit: TextInputEditText,
        aChecklistQuestion: ChecklistQuestion,
        aSpinnerLAY: TextInputLayout
    ) {
        try {
            val aListFilerList = ArrayList<ListValue>()
            if (aListData.size > 0) {
                for (k in 0 until aListData.size) {
                    val aListValue = aListData[k]
                    if (!aListValue.textField.isNullOrEmpty()){
                        aListFilerList.add(aListValue)
                    }
                }
            }

            if (aChecklistQuestion.answerByQuestion.answerText!! == "MultiSelect" || aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty()) {
                val aExistedAns = mTKHelper.stringToArray(aChecklistQuestion.answerByQuestion.answerText!!, ",")
                for (j in 0 until aExistedAns.size) {
                    val aAns = aExistedAns[j]
                    for (i in 0 until aListFilerList.size) {
                        if (aListFilerList[i].listValueID.equals(aAns, ignoreCase = true)) {
                            aListFilerList[i].check = true
                        }
                    }
                }
            }

            val aDialog = Dialog(activity!!)
            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            aDialog.setCancelable(false)
            aDialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC = aDialog.findViewById<RecyclerView>(R.id.list_item)
            val aApplyTXT = aDialog.findViewById<TextView>(R.id.ok_TXT)
            val aHeaderTXT = aDialog.findViewById<TextView>(R.id.lable_txt)
            val aClearTXT = aDialog.findViewById<TextView>(R.id.cancel_TXT)
            val aNodataTXT = aDialog.findViewById<TextView>(R.id.no_list_data_found)
            val aSearchEDT = aDialog.findViewById<EditText>(R.id.item_search_EDT)
            val aFieldName = aChecklistQuestion.questionText
            aHeaderTXT.text = aFieldName

            // Each change to the search box re-filters through multiSelectFilter, which drives
            // mMultiSelectionAdapter for this dialog.
            aSearchEDT.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    multiSelectFilter(s.toString(), aListFilerList, aNodataTXT, aItemRC, aChecklistQuestion.questionText)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            aItemRC.layoutManager = mLayoutManager

            mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
            aItemRC.adapter = mMultiSelectionAdapter

            aDialog.show()

            // This button closes the dialog without touching the answer, the weight or the
            // displayed text.
            aClearTXT.setOnClickListener { v ->
                aEdit.clearFocus()
                aDialog.dismiss()
            }

            aApplyTXT.setOnClickListener { v ->
                val aAddedList = mMultiSelectionAdapter.getData()
                val aAddedDataName = mMultiSelectionAdapter.getDataName()
                if (aAddedDataName.isEmpty()) {
                    aSpinnerLAY.hint = ""
                    aEdit.setText(aAddedDataName)
                } else {
                    // removeLastChar drops the final character of the names string before display;
                    // an empty string is shown as it is.
                    val aModifiedDataName = mFilterFunction.removeLastChar(aAddedDataName)
                    aSpinnerLAY.hint = ""
                    aEdit.setText(aModifiedDataName)
                }


                val aWeigthAgeList = ArrayList<String>()

                val aListValueID = StringBuilder()
                for (i in 0 until aAddedList.size) {
                    val aListValue = aAddedList[i].listValueID

                    val aWeightAge = mDBHelperChecklist.getWeightAgeValueListValueID(
                        "ListValue", aListValue)

                    aWeigthAgeList.add(aWeightAge)

                    aListValueID.append(aListValue).append(",")
                }

                aChecklistQuestion.answerByQuestion.answerText = mFilterFunction.removeLastChar(aListValueID.toString())
                updateModifyAns(aChecklistQuestion)
                if (aWeigthAgeList.size > 0) {
                    val aWeightAgeTotalValue = mTKHelper.sumOFStringarray(aWeigthAgeList)
                    /* For KPI weight Age calculation */

                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, "$aWeightAgeTotalValue")

                } else {
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,"0")
                }

                aEdit.clearFocus()
                aDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the values whose textField or surName contains the search text, ignoring case. Matches
     * go to the single-choice adapter; if none match, the list is hidden and a message naming the
     * field and quoting the search text is shown. The list passed in is never changed, so each
     * call filters from the full set.
     */
    private fun filter(aSearchSTR: String?, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
                       aItemRC: RecyclerView, aFiledName: String?) {
        try {
            val filteredList = ArrayList<ListValue>()
            for (aTeam in aItem) {
                // if the existing elements contains the search input
                if (aTeam.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR!!.lowercase(Locale.getDefault())) || aTeam.surName.lowercase(Locale.getDefault()).contains(
                        aSearchSTR.lowercase(Locale.getDefault())
                    )) {
                    // add the filtered data to the filteredList
                    filteredList.add(aTeam)
                }
            }

            // Check for filteredList or not
            if (filteredList.size > 0) {
                aNoRecordTXT.visibility = View.GONE
                aItemRC.visibility = View.VISIBLE
                mSingleSelectionAdapter.filterList(filteredList)
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for \"" + aSearchSTR + "\""
                aItemRC.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same matching as filter() but for the multi-choice adapter, and the no-match message shows
     * the search text without quotes.
     */
    private fun multiSelectFilter(aSearchSTR: String?, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
                       aItemRC: RecyclerView, aFiledName: String?) {
        try {
            val filteredList = ArrayList<ListValue>()
            for (aTeam in aItem) {
                // if the existing elements contains the search input
                if (aTeam.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR!!.lowercase(Locale.getDefault())) || aTeam.surName.lowercase(Locale.getDefault()).contains(
                        aSearchSTR.lowercase(Locale.getDefault())
                    )) {
                    // add the filtered data to the filteredList
                    filteredList.add(aTeam)
                }
            }

            // Check for filteredList or not
            if (filteredList.size > 0) {
                aNoRecordTXT.visibility = View.GONE
                aItemRC.visibility = View.VISIBLE
                mMultiSelectionAdapter.filterList(filteredList)
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for " + aSearchSTR
                aItemRC.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single point where the KPI total is recomputed. It stores the value for the question,
     * replacing any earlier one, and hands all stored values to sumOFStringarray. The Double
     * result goes to setColorandStatus. It also marks that a total now exists, which the collapse
     * toggle uses to show the count circle.
     */
    private fun setKPIWeightAndColor(aChecklistQuestionID :String , aValue: String){
        try{
            mKPIWeightAgeHashMap[aChecklistQuestionID] = aValue

            val aKPIWeightAgeList: ArrayList<String> = ArrayList(mKPIWeightAgeHashMap.values)

            val aTotalValue = mTKHelper.sumOFStringarray(aKPIWeightAgeList)
            mIsShowKPICountOnComplete = true
            setColorandStatus(aTotalValue)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    /**
     * Finds the first band, in list order, that contains the total, applies its title and colour,
     * and stops. With both bounds set the range is inclusive. With only a lower bound, any total
     * at or above it matches. When the lower bound is 0 or empty, any total at or below the upper
     * bound matches, and a band with both 0 is skipped. For bands 0–50, 51–80 and 81 with an empty
     * upper bound, 65 matches the second band and 90 the third.
     */
    private fun setColorandStatus(aTotalValue :Double){
        try{
            for (i in 0 until mChecklistKPIWeightAgeList.size){
                // An empty bound counts as 0, which is also how an absent bound is recognised in
                // the checks below.
                var aFromValue = "0".toDouble()
                var aToValue = "0".toDouble()
                if (mChecklistKPIWeightAgeList[i].fromValue!!.isNotEmpty()){
                    aFromValue = mChecklistKPIWeightAgeList[i].fromValue!!.toDouble()
                }
                if (mChecklistKPIWeightAgeList[i].toValue!!.isNotEmpty()){
                    aToValue = mChecklistKPIWeightAgeList[i].toValue!!.toDouble()
                }

                if (aFromValue != 0.0 && aToValue != 0.0){
                    if (aFromValue <= aTotalValue && aTotalValue <= aToValue){
                        updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                            mChecklistKPIWeightAgeList[i].parameterName,
                            mChecklistKPIWeightAgeList[i].kpiColour,
                            aTotalValue)
                        break
                    }

                }else{
                    if (aFromValue != 0.0 && aToValue == 0.0){
                        if (aTotalValue >= aFromValue){
                            updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                                mChecklistKPIWeightAgeList[i].parameterName,
                                mChecklistKPIWeightAgeList[i].kpiColour,
                                aTotalValue)
                            break
                        }
                    }else{
                        if (aFromValue == 0.0){
                            if (aToValue != 0.0){
                                if (aTotalValue <= aToValue){
                                    updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                                        mChecklistKPIWeightAgeList[i].parameterName,
                                        mChecklistKPIWeightAgeList[i].kpiColour,
                                        aTotalValue)
                                    break
                                }
                            }
                        }
                    }
                }
                setTotalWeightInText(aTotalValue)
            }
            // Runs whether or not a band matched, so the count and the stored total update even
            // when no band applies; the title and colour then keep their last values.
            setTotalWeightInText(aTotalValue)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }


    /**
     * Writes the matched band's title into the header and dashboard, its parameter name into the
     * dashboard, and tints both count circles. kpiColour must be a string Color.parseColor
     * accepts, otherwise the rest of the update is skipped by the catch.
     */
    private fun updateWeightAgeKPI(
        kpiTitle: String,
        parameterName: String,
        kpiColour: String,
        aTotalValue: Double
    ) {
        try {
            mKPIStatusDashboardTV.text = kpiTitle
            tvKpiStatusTitleHeader.text = kpiTitle
            tvKpiStatusTitleDashboard.text = parameterName
            mKPIStatusDashboardTV.setTextColor(Color.parseColor(kpiColour))
            tvKpiStatusTitleHeader.setTextColor(Color.parseColor(kpiColour))
            setTotalWeightInText(aTotalValue)
            mKPIStatusCountCircleTV.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(kpiColour))
            tvKpiStatusCountHeaderCircle.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(kpiColour))

            mTKHelper.setlableValueFontandColor(kpi_header_title, mContext!!)
            mTKHelper.setImageLableFontandColor(tvKpiStatusTitleDashboard, mContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the total in both count circles and saves it as text on the current ChecklistEntry
     * row, so every recompute also writes to the database. If validationforDecimalString accepts
     * the digits after the point, only the integer part is shown, so 5.5 would appear as "5";
     * otherwise the full string such as "5.5" is shown.
     */
    private fun setTotalWeightInText(aTotal: Double) {
        try {
            if (aTotal.toString().contains(".")) {
                val decimal = aTotal.toString().split(".")
                val isDecimal = mTKHelper.validationforDecimalString(decimal[1])
                if (isDecimal) {
                    mKPIStatusCountCircleTV.visibility = View.VISIBLE
                    tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                    mKPIStatusCountCircleTV.text = aTotal.toString().split(".")[0]
                    tvKpiStatusCountHeaderCircle.text = aTotal.toString().split(".")[0]
                } else {
                    mKPIStatusCountCircleTV.visibility = View.VISIBLE
                    tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                    mKPIStatusCountCircleTV.text = aTotal.toString()
                    tvKpiStatusCountHeaderCircle.text = aTotal.toString()

                }
            } else {
                // Double.toString always contains a point for finite numbers, so this branch is
                // reached only for values such as NaN or Infinity.
                mKPIStatusCountCircleTV.visibility = View.VISIBLE
                tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                mKPIStatusCountCircleTV.text = aTotal.toString()
                tvKpiStatusCountHeaderCircle.text = aTotal.toString()
            }
            mDBHelper.updateChecklisKPITotal(
                "ChecklistEntry",
                aTotal.toString(),
                TKCheckListTabController.checklistEntryID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the five picker ints in the order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mMonth)
        parcel.writeInt(mDay)
        parcel.writeInt(mYear)
        parcel.writeInt(mHours)
        parcel.writeInt(mMinutes)
    }

    fun setViewPagerAndPosition(viewPager: ViewPager?, tabPoistion: Int){
        this.viewPager = viewPager
        this.tabPoistion = tabPoistion
    }

    /**
     * Sets the skip state of the rows following aSkipFrom until the row before aSkipTo.
     * With aIsFlush, the rows following aSkipFrom up to the row before aSkiptillFrom
     * are unskipped first.
     */
    private fun skipRowsBasedOnCondition(
        aSkipFrom: String,
        aSkipTo: String,
        aChecklistHeader: ArrayList<ChecklistHeader>,
        aIsSkip: Boolean,
        aIsFlush: Boolean,
        aSkiptillFrom: String,
        aIsFromOnLoad : Boolean
    ) {
        try {
            // Row numbers are compared as strings, so the walk only continues across numbers
            // written exactly as their integer form, and a gap in numbering ends it.
            var skipFrom =
                if (aSkipFrom.isBlank()) -1 else aSkipFrom.toInt() + 1
            var skipFromForFlush = skipFrom
            if (aIsFlush) {
                val unSkipFrom =
                    if (aSkiptillFrom.isBlank()) -1 else (aSkiptillFrom.toInt() - 1).toString()
                // Headers are visited in list order, and the current row number advances inside a
                // header as each matching question is handled, so a run of rows can continue from
                // one header into the next.
                aChecklistHeader.forEach { checklistheader ->
                    val countHeader = checklistheader.headerQuestion.filter {
                        it.rowNo.equals(skipFromForFlush.toString())
                    }.size
                    // A header containing a restored row has its skip-notify flag cleared;
                    // restoring a row does not give back the weight it had before it was skipped.
                    if (countHeader > 0) {
                        checklistheader.isSkipNotify.set(false)
                        checklistheader.headerQuestion.forEach {
                            if (it.rowNo.equals(skipFromForFlush.toString())) {
                                it.setIsSkip(false)
                                it.setRefresh(true)
                                if (!it.rowNo?.equals(unSkipFrom)!!)
                                    skipFromForFlush = it.rowNo?.toInt()!! + 1
                            }
                        }
                    }
                }
            }
            val skipTo =
                if (aSkipTo.isBlank()) -1 else (aSkipTo.toInt() - 1).toString()
            skipFrom = if (aSkipFrom.isBlank()) -1 else aSkipFrom.toInt() + 1

            aChecklistHeader.forEach { checklistheader ->
                val countHeader = checklistheader.headerQuestion.filter {
                    it.rowNo.equals(if (skipFrom == -1) (skipFrom).toString() else (skipFrom).toString())
                }.size
                if (countHeader > 0) {
                    checklistheader.headerQuestion.forEach {
                        if (it.rowNo.equals(if (skipFrom == -1) (skipFrom).toString() else (skipFrom).toString())) {
                            it.setIsSkip(aIsSkip)
                            if (aIsSkip) {
                                (mKPIWeightAgeHashMap as MutableMap<String?, String>).remove(it.checklistQuestionID)
                                // Writing "0" for each skipped question keeps it in the map at
                                // zero weight and recomputes the total, so the KPI status reflects
                                // the skipped rows at once.
                                setKPIWeightAndColor(it.checklistQuestionID!!, "0")
                            }
                            it.setRefresh(true)
                            // The walk ends at the row before aSkipTo. If that row is never
                            // reached, the loop runs out without notifying the adapter, though
                            // each touched row is still marked for refresh.
                            if (it.rowNo?.equals(skipTo)!!) {
                                if (!aIsFromOnLoad) {
                                    mTKCheckListQuestionsHeaderAdapter.notifyChanges()
                                }
                                return
                            }
                            skipFrom = it.rowNo?.toInt()!! + 1
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Stamps the answer as changed: current UTC time as ModifiedOn, current user as ModifiedBy and
     * IsLocal "1". Every answer handler calls it before or after writing the new value.
     */
    private fun updateModifyAns(aChecklistQuestions: ChecklistQuestion) {
        try {
            aChecklistQuestions.answerByQuestion.setModifiedOn(mTKHelper.getUTCTime())
            aChecklistQuestions.answerByQuestion.setModifiedBy(mTKHelper.getCurrentUser())
            aChecklistQuestions.answerByQuestion.setIsLocal("1")
        } catch (e: java.lang.Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }


}
