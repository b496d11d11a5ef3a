package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.adapter.checklist.TKCheckListQuestionsHeaderAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.utils.Logger

class TKQuestionsFragment() : Fragment(), Parcelable,
    TKChecklistQuestionListAdapter.OnActionClickedListener,
    View.OnClickListener {

    private val mTAG: String
    private val mLogger: Logger
    private val mTKHelper: TKHelper
    private var mMonth = 0
    private var mDay = 0
    private var mYear = 0
    private var mHours = 0
    private var mMinutes = 0
    private var viewPager: ViewPager? = null
    private var tabPoistion = 0
    private var mChecklistHeader: ArrayList<ChecklistHeader>? = null

    private lateinit var mKPIStatusCountCircleTV: TextView
    private lateinit var mKPIStatusDashboardTV: TextView
    private lateinit var tvKpiStatusCountHeaderCircle: TextView
    private lateinit var tvKpiStatusTitleDashboard: TextView
    private lateinit var tvKpiStatusTitleHeader: TextView
    private lateinit var kpi_header_title: TextView

    private lateinit var mTKCheckListQuestionsHeaderAdapter: TKCheckListQuestionsHeaderAdapter
    private var mContext: Context? = null
    private var mKPIWeightAgeHashMap: MutableMap<String, String>? = null

    private fun updateWeightAgeKPI(
        kpiTitle: String,
        parameterName: String,
        kpiColour: String,
        aTotalValue: Double
    ) {
        // An unparsable colour throws after the titles are already set, leaving the old colours
        // and total. A null mContext does the same at the helper calls.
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

    private fun setTotalWeightInText(aTotal: Double) {
        try {
            // Example: 12.5 splits into "12" and "5". If the helper accepts "5", only "12" is
            // shown, otherwise "12.5". NaN and Infinity have no "." and are shown whole.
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
                mKPIStatusCountCircleTV.visibility = View.VISIBLE
                tvKpiStatusCountHeaderCircle.visibility = View.VISIBLE
                mKPIStatusCountCircleTV.text = aTotal.toString()
                tvKpiStatusCountHeaderCircle.text = aTotal.toString()
            }
            // The stored total is always the full string, whatever the circles display.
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
     * Only the five date and time ints are written, in this order, and they must be read back in
     * the same order. Views, pager and checklist state are not carried.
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
            // Rows strictly between the two markers are touched: aSkipFrom "3" with aSkipTo "7"
            // walks rows 4, 5 and 6. A non-numeric marker throws, and rows already changed keep
            // their new state.
            var skipFrom =
                if (aSkipFrom.isBlank()) -1 else aSkipFrom.toInt() + 1
            var skipFromForFlush = skipFrom
            // Flush clears the skip on consecutive rows from skipFrom up to the row before
            // aSkiptillFrom. A blank aSkiptillFrom gives Int -1, which never equals a String
            // rowNo, so every consecutive row is unskipped.
            if (aIsFlush) {
                val unSkipFrom =
                    if (aSkiptillFrom.isBlank()) -1 else (aSkiptillFrom.toInt() - 1).toString()
                aChecklistHeader.forEach { checklistheader ->
                    val countHeader = checklistheader.headerQuestion.filter {
                        it.rowNo.equals(skipFromForFlush.toString())
                    }.size
                    if (countHeader > 0) {
                        checklistheader.isSkipNotify.set(false)
                        checklistheader.headerQuestion.forEach {
                            if (it.rowNo.equals(skipFromForFlush.toString())) {
                                it.setIsSkip(false)
                                it.setRefresh(true)
                                // The chain only advances to rowNo + 1, so it needs row numbers to
                                // be consecutive and in header order.
                                if (!it.rowNo?.equals(unSkipFrom)!!)
                                    skipFromForFlush = it.rowNo?.toInt()!! + 1
                            }
                        }
                    }
                }
            }
            // Blank aSkipTo becomes Int -1 and never matches, so the walk covers every following
            // consecutive row and the adapter is never notified.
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
                                setKPIWeightAndColor(it.checklistQuestionID!!, "0")
                            }
                            it.setRefresh(true)
                            // Reaching the end row ends the whole method, not just this header.
                            // Adapter notification is left out during load.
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

    companion object CREATOR : Parcelable.Creator<TKQuestionsFragment> {
        override fun createFromParcel(parcel: Parcel): TKQuestionsFragment {
            return TKQuestionsFragment(parcel)
        }

        override fun newArray(size: Int): Array<TKQuestionsFragment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun updateModifyAns(aChecklistQuestions: ChecklistQuestion) {
        try {
            // The answer is stamped with UTC time and the current user, and isLocal "1" marks it
            // as changed on the device.
            aChecklistQuestions.answerByQuestion.setModifiedOn(mTKHelper.getUTCTime())
            aChecklistQuestions.answerByQuestion.setModifiedBy(mTKHelper.getCurrentUser())
            aChecklistQuestions.answerByQuestion.setIsLocal("1")
        } catch (e: java.lang.Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

}
