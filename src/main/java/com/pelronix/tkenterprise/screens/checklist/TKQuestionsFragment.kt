package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKCheckListQuestionsHeaderAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKFilterFunction
import java.io.File

/**
 * Fragment that is also Parcelable; only the date and time fields go through the Parcel, and
 * everything else is rebuilt in onCreateView.
 */
class TKQuestionsFragment(
): Fragment(), Parcelable, TKChecklistQuestionListAdapter.OnActionClickedListener, View.OnClickListener {
    private val TAG: String = "TKQuestionsFragment"
    lateinit var  mView: View
    private var mRecordID: String = ""
    private var mInternalName: String = ""
    private var mFormId: String = ""
    private var mIsEdit: String = ""
    private var mChecklistID: String = ""
    lateinit var mDBHelper: TKDbHelper
    lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private var mQuestionTypeName: String? = null
    private var mPassModule: Module? = null
    private var mChecklistQueID: String? = null
    private var mIsCompletedImage: String? = null
    var mIsCompleted = ""
    private var mCompletedDate = ""
    var mContext: Context? = null
    var mChecklistHeader = ArrayList<ChecklistHeader?>()
    private var imageUri: Uri? = null
    private var mediaFile: File? = null
    private var checkImgPreviewDialog: Dialog? = null
    private val intMaxCount: Int = 1
    private var imgCheckQues: ImageView? = null
    private var objCheckQues : ChecklistQuestion? = null

    private lateinit var mKPILay                            : LinearLayout
    private lateinit var rvChecklistQues                    : RecyclerView
    private lateinit var mQuestionScrollview                : ScrollView
    private var mLayoutManager                              : LinearLayoutManager? = null

    private lateinit var mKPIHeaderTitleTV                  : TextView
    private lateinit var mKPIStatusCountCircleTV            : TextView
    private lateinit var mKPIStatusDashboardTV              : TextView

    lateinit var mMultiSelectionAdapter     : TKMultiSelectionAdapter
    lateinit var mSingleSelectionAdapter    : TKSingleSelectionAdapter

    private var mTKCheckListQuestionsHeaderAdapter    : TKCheckListQuestionsHeaderAdapter? = null
    var tabPoistion                                   = -1
    var viewPager                                     : ViewPager?=null
    lateinit var mFragmentList                        : ArrayList<Fragment>

    private var photoPaths                            : ArrayList<String?> = ArrayList()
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

    private var isKPIExpand                         = true
    private var isKPIExpandStatus                   = true

    private lateinit var kpi_header_title           : TextView

    private val mTKHelper                           = TKHelper()
    private val mLogger                             = Logger()
    private val mTAG                                = TKQuestionsFragment::class.java.simpleName
    lateinit var mFilterFunction                    : TKFilterFunction

    /**
     * LinkedHashMap keeps KPI entries in insertion order when iterated.
     */
    private var mKPIWeightAgeHashMap    : MutableMap<String,String> = LinkedHashMap()
    private var mIsShowKPICountOnComplete   = false
    private var mWeightage                  : String? = null

    private var mChecklistKPIWeightAgeList  : ArrayList<ChecklistKPIWeightage> = arrayListOf()
    private lateinit var mIncludeChecklistAssessmentView    : View

    private var mMonth   = 0
    private var mDay     = 0
    private var mYear    = 0
    private var mHours   = 0
    private var mMinutes = 0

    /**
     * Reads month, day, year, hours and minutes in that fixed order, so the writing side must use
     * the same order. A short or bad parcel is caught here and leaves the remaining fields at 0.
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
     * Any failure in the steps below is caught and stops the steps after it, but the inflated view
     * is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            mView = inflater.inflate(R.layout.questionsdata_layout, container, false)
            // activity!! throws when the fragment is not attached, and that is caught by the catch
            // below.
            mFilterFunction = TKFilterFunction(activity!!)
            mContext = activity!!
            mDBHelper = TKDbHelper(activity!!)
            mDBHelperChecklist = TKDbHelperChecklist(activity!!)
            // Runs before the image folder is built, because the folder path needs mPassModule.
            getBundleValues()
            // Views must be bound here before the KPI and question data are loaded into them.
            init(mView)
            // Folder holding this module's checklist images
            val root = mTKHelper.getExternalPathDirectory(mContext!!)
            // The folder is <external root>/<checklist string>/<module internalName>. A null
            // mPassModule throws here, so no KPI or question data is loaded.
            val myDir  = File(root, getString(R.string.checklist)+"/"+mPassModule!!.internalName)
            // mkdirs also creates missing parent folders and runs only when the folder is absent.
            if (!myDir.exists()) myDir.mkdirs()
            imageDirectory = myDir.toString()
            // Loaded after imageDirectory is set, so image paths can be built against it.
            getChecklistKPI()
            getQuestions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mView
    }

    fun init(mView: View) {
        try {
            // Sets the context again, so init also works when called without onCreateView.
            mContext = activity!!
            mDBHelper =  TKDbHelper(this.activity!!)
            checkImgPreviewDialog = Dialog(mContext!!)
            // Read and connect timeouts are 30000 ms each, which is 30 seconds.
            val config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build()
            // Initialization runs each time the view is created, applying this config again.
            PRDownloader.initialize(mContext, config)

            mQuestionScrollview = mView.findViewById(R.id.question_Scrollview)
            rvChecklistQues = mView.findViewById(R.id.rv_checklist_ques)
            // The list's own size is treated as independent of adapter content changes.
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
            // A span count of 1 gives a single-column grid.
            val layoutManager = GridLayoutManager(mContext, 1)
            mRVKpiStatusType.layoutManager = layoutManager
            // Called only after every KPI view above has been found, because it uses those views.
            setKPIView()


            mIncludeChecklistAssessmentView = mView.findViewById<View>(R.id.include_checklist_assement) as View
            // Needs the include view looked up on the line above.
            setAssesstmentView()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<TKQuestionsFragment> {
        override fun createFromParcel(parcel: Parcel): TKQuestionsFragment {
            return TKQuestionsFragment(parcel)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<TKQuestionsFragment?> {
            return arrayOfNulls(size)
        }
    }

}
