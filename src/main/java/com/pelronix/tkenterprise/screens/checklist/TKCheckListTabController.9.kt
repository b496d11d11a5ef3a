package com.pelronix.tkenterprise.screens.checklist

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class TKCheckListTabController : Fragment() {

    private var mPassModule: Module? = null
    private var mContext: Context? = null
    private val mTKHelper: TKHelper = TKHelper()
    private var mRecordID = ""
    private var mInternalName = ""
    private var mIsEdit: String? = null
    private var mFormId = ""
    private var mIsCompleted: String? = null
    private var mCompletedDate: String? = null
    private var mChecklistID: String? = null
    private val mLogger = Logger()
    private val mTag = TKCheckListTabController::class.java.simpleName
    private var mNextAssessmentDateValue = ""
    private var mIsNextAssessmentDate = ""
    private var SubgridModuleID = ""
    private var subGridRecordID = ""

    private fun showAssessmentDateDialog(aMainDialog: Dialog) {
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

            // The field cannot be typed into, so only the picker fills it. This keeps its text in
            // the form dateTimePickerDialog splits.
            editRemark.isFocusable = false
            editRemark.setShowSoftInputOnFocus(false)
            editRemark.isCursorVisible = false
            txtRemarksTitle.text = getString(R.string.app_name)

            if (mNextAssessmentDateValue.isNotEmpty()) {
                // The stored value is shown in the field's "dd/MM/yyyy HH:mm" form, so reopening
                // the picker can read it back.
                editRemark.setText(mTKHelper.convertDateTime(mNextAssessmentDateValue, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
            }
            imgDate.setOnClickListener {
                dateTimePickerDialog(editRemark, editRemarkInput, assessmentDateError)
            }

            txtCancel.setOnClickListener {
                dialog.dismiss()
            }
            txtOk.setOnClickListener {
                // A date is required only when mIsNextAssessmentDate is "1". Otherwise an empty
                // field still completes the checklist.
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
        try {
            var mYear = 0
            var mMonth = 0
            var mDay = 0
            var mHours = 0
            var mMinutes = 0
            val calendar = Calendar.getInstance()
            val calendarPH = Calendar.getInstance()
            // An empty field opens both pickers at the current date and time.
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
                    val aDate = aDateTIme[0].split("/")
                    val aTime = aDateTIme[1].split(":")
                    mYear = aDate[2].toInt()
                    // Calendar months are zero-based, so "03" in the field becomes 2 here.
                    mMonth = aDate[1].toInt() - 1
                    mDay = aDate[0].toInt()
                    mHours = aTime[0].toInt()
                    mMinutes = aTime[1].toInt()
                }
            }
            // The date picker runs first, and picking a date opens the time picker. Cancelling the
            // time picker leaves the field and mNextAssessmentDateValue unchanged.
            val datePickerDialog = DatePickerDialog(context as Context, { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendarPH.set(year, month, dayOfMonth)
                val timePickerDialog = TimePickerDialog(context, { _: TimePicker?, hourOfDay: Int, minute: Int ->
                    calendarPH[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendarPH[Calendar.MINUTE] = minute
                    calendarPH[Calendar.SECOND] = 0
                    calendarPH[Calendar.MILLISECOND] = 0

                    aAssessmentErrorTV.visibility = View.GONE
                    // Store the chosen local time as UTC
                    val formBeginDate =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendarPH.time)
                    val mNextAssessmentLocalDate =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(formBeginDate)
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
            // mDialog lives in the companion object, so all instances share it, and
            // hideProgressBar dismisses whichever dialog was created last.
            mDialog = Dialog(activity!!)
            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.setCancelable(false)
            mDialog!!.setContentView(R.layout.loading_view_progress)
            // The transparent window background leaves only the progress layout visible.
            mDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val aProgressBar = mDialog!!.findViewById(R.id.progress_custom) as ProgressBar
            // An unparsable colour string throws before show(), so no dialog appears. "#328AC9" is
            // used when no colour is stored.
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
        // This must follow showProgressBar, because with no dialog yet created mDialog!! throws.
        mDialog!!.dismiss()
    }

    companion object {
        var checklistEntryID = ""

        var mChecklistEntryIDForSignature = ""

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var aCommonCheckListArrayList: java.util.ArrayList<CommonChecklistCoreSaveValue>

        var mDialog: Dialog? = null
    }

    /**
     * Adapter class to add fragments
     */
    inner class TKTabFragmentPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Every new adapter resets mFragmentList, which drops fragments added through an earlier
         * adapter.
         */
        init {
            mFragmentList = ArrayList()
        }

        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * Arguments are rebuilt from the current fields on every call. If anything throws, the
         * fragment at position 0 is returned instead, and that lookup also throws when the list is
         * empty.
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
                // The IScompleted and CompletedOn keys are left out rather than set empty, so a
                // receiver sees them as absent.
                if (mIsCompleted.isNullOrEmpty().not()) {
                    bundle.putSerializable("IScompleted", mIsCompleted)
                }
                if (mCompletedDate.isNullOrEmpty().not()) {
                    bundle.putSerializable("CompletedOn", mCompletedDate)
                }
                bundle.putSerializable("ChecklistID", mChecklistID)
                bundle.putSerializable("Fragment", mFragmentList)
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
            return mFragmentList.size
        }

        /**
         * Fragments and titles are added together so that getPageTitle indexes the same position
         * as getItem.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
