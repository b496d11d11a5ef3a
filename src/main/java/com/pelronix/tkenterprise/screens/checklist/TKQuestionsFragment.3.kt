package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.os.AsyncTask
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKCheckListQuestionsHeaderAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKQuestionsFragment : Fragment(), Parcelable,
                            TKChecklistQuestionListAdapter.OnActionClickedListener,
                            View.OnClickListener {

    var mContext: Context? = null

    private lateinit var mRecordID: String
    private lateinit var mInternalName: String
    private lateinit var mFormId: String
    private var mPassModule: Module? = null
    private var mChecklistID: String? = null
    /**
     * This is compared with "1" in onWeightValue. The empty default means weights are ignored.
     */
    private var mIsEdit: String? = ""
    var mIsCompleted: String? = ""
    private var mCompletedDate: String? = ""
    private lateinit var mQuestionScrollview: ScrollView

    private lateinit var mKPILay: LinearLayout
    private lateinit var mChecklistAssessment: LinearLayout

    private lateinit var kpiRvStatusLAY: LinearLayout

    private var mIsShowKPICountOnComplete = false

    private lateinit var rvChecklistQues: RecyclerView
    private lateinit var mRVKpiStatusType: RecyclerView
    private lateinit var linKpiDashboardLAY: LinearLayout

    private lateinit var tvKpiStatusTitleHeader: TextView
    private lateinit var tvKpiStatusCountHeaderCircle: TextView
    private lateinit var imgKpiExpand: ImageView

    private lateinit var mIncludeChecklistAssessmentView: View

    var mChecklistHeader: ArrayList<ChecklistHeader> = ArrayList()
    private lateinit var mTKCheckListQuestionsHeaderAdapter: TKCheckListQuestionsHeaderAdapter

    private var isKPIExpand: Boolean = false
    private var isKPIExpandStatus: Boolean = false

    private var mKPIWeightAgeHashMap: MutableMap<String, String> = HashMap()

    override fun onClick(v: View?) {
        try {
            when(v?.id) {
                R.id.img_kpi_expand -> {
                    // When isKPIExpand is true, the dashboard is hidden and only the title header
                    // shows. This branch restores the dashboard and clears the flag.
                    if(isKPIExpand) {
                        isKPIExpand = false
                        linKpiDashboardLAY.visibility = View.VISIBLE
                        tvKpiStatusTitleHeader.visibility = View.GONE
                        tvKpiStatusCountHeaderCircle.visibility = View.GONE
                        imgKpiExpand.setImageResource(R.drawable.ic_checklistque_up)
                        mRVKpiStatusType.visibility = View.VISIBLE
                        // A null mContext throws here. The catch swallows it, so the visibility
                        // changes made above remain.
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.menu_bg_color_active))
                    } else {
                        isKPIExpand = true
                        // The status flag is also set, so the next status click takes its true
                        // branch.
                        isKPIExpandStatus = true
                        linKpiDashboardLAY.visibility = View.GONE
                        tvKpiStatusTitleHeader.visibility = View.VISIBLE
                        // The count circle appears only when mIsShowKPICountOnComplete is set.
                        // Otherwise it stays as it was.
                        if (mIsShowKPICountOnComplete)
                            tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                        imgKpiExpand.setImageResource(R.drawable.ic_checklistque_down)
                        mRVKpiStatusType.visibility = View.VISIBLE
                        kpiRvStatusLAY.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    }
                }
                R.id.img_kpi_type_status -> {
                    // When true, the status list is shown on the active colour and the flag is
                    // cleared. When false, the list is hidden on white.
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

    private fun getBundleValues() {
        try {
            if (arguments != null) {
                // Reset first, so that if a cast below throws, the list is left empty rather than
                // holding an earlier value.
                mFragmentList = ArrayList()
                val arguments = arguments!!
                // A missing key yields null, so the cast throws. The exception is caught, and this
                // field and every later one stay unassigned.
                mRecordID = arguments.getString("business_ID") as String
                mInternalName = arguments.getString("InternalName") as String
                mPassModule = arguments.getSerializable("pass_Module") as Module
                mChecklistID = arguments.getString("ChecklistID") as String
                mFormId = arguments.getString("AssociatedMobileFormID") as String
                mFragmentList = arguments.getSerializable("Fragment") as ArrayList<Fragment>

                // Optional keys. When absent, the empty-string defaults are kept.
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

    private fun getQuestions() {
        try {
            // A null mChecklistID or header ID throws here. It is caught, so the AsyncTask never
            // runs and the views keep their current visibility.
            mChecklistHeader = mDBHelperChecklist.getChecklistQuestionHeader("ChecklistHeader", mChecklistID!!)

            for (i in mChecklistHeader.indices) {
                val checklistHeaderID = mChecklistHeader[i].getChecklistHeaderID()

                mChecklistHeader[i].headerQuestion
                        .addAll(mDBHelperChecklist.getChecklistQuestions("ChecklistQuestion",
                                checklistHeaderID!!))

                for (j in mChecklistHeader[i].headerQuestion.indices) {
                    // Each answer is looked up by the current entry ID from
                    // TKCheckListTabController and the question itself.
                    val questionAns: ChecklistQuestion = mDBHelperChecklist.getChecklistEntryAnswerDetails(
                        "ChecklistEntryQuesAns",
                            TKCheckListTabController.getChecklistEntryID(),
                            mChecklistHeader[i].headerQuestion[j]
                    )
                    mChecklistHeader[i].headerQuestion[j].answerByQuestion = questionAns
                }
            }

            // Only the adapter is built off the main thread. The database reads above run on the
            // calling thread before this task starts.
            object : AsyncTask<Void, Void, Void>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    // All four sections are hidden while the adapter is built. Only the scroll
                    // view is made visible again in onPostExecute.
                    mKPILay.visibility = View.GONE
                    mChecklistAssessment.visibility = View.GONE
                    mIncludeChecklistAssessmentView.visibility = View.GONE
                    mQuestionScrollview.visibility = View.GONE
                }

                override fun doInBackground(vararg params: Void?): Void? {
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

    override fun questionFlagClicked(childPos: Int, aChecklistQuestion: ChecklistQuestion, isFlag: Boolean?, aCheckBox: CheckBox) {
        try {
            // A null isFlag throws and is caught. In that case neither the stored flag nor the
            // checkbox changes.
            if (isFlag!!) {
                // The flag is stored as the string "1" or "0" and saved before the checkbox is
                // updated.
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
            // If there are no comments, the text is null and the popup is not shown.
            val commentsText = aChecklistQuestion.answerByQuestion.getCommentsText()
            popupComments(commentsText!!, aChecklistQuestion, aImageView, aIsCompleted, aQuestionTypeName)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWeightValue(aChecklistQuestionID: String, aWeightAgeValue: String) {
        try {
            // Weights are only tracked when SCREEN was passed as "1". Any earlier entry for the
            // question is dropped before setKPIWeightAndColor runs.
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

    override fun onFixedListClick(aChecklistFieldID: String,
                                  childPos: Int,
                                  aChecklistQuestion: ChecklistQuestion,
                                  aEdit: TextInputEditText,
                                  aSpinnerLAY: TextInputLayout) {
        showFixedListChecklist(aChecklistFieldID, aChecklistQuestion, aEdit, aSpinnerLAY)
    }

}
