package com.pelronix.tkenterprise.screens.checklist

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Parcelize writes only the primary-constructor properties, and there are none, so no fragment
 * state goes into the parcel.
 */
@Parcelize
class TKQuestionsFragment : Fragment(), Parcelable, TKChecklistQuestionListAdapter.OnActionClickedListener, View.OnClickListener {

    private lateinit var checkImgPreviewDialog: Dialog
    private lateinit var imgCheckQues: ImageView
    private var mContext: Context? = null
    private lateinit var objCheckQues: ChecklistQuestion
    private var imageDirectory: String? = null
    private val mTKHelper = TKHelper()
    private val mLogger = Logger()

    /**
     * These values seed the pickers and are overwritten each time a picker is opened.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mMinutes: Int = 0

    private var mHours: Int = 0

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
        // The gray tint marks the question as having no image attached.
        imgCheckQues.setColorFilter(ContextCompat.getColor(getMContext()!!, R.color.gray_font), PorterDuff.Mode.SRC_IN)
        updateModifyAns(objCheckQues)
        objCheckQues.answerByQuestion.photoLocation = ""
        checkImgPreviewDialog.dismiss()
    }

    private fun makeDownload(imgPath: String, progressBar: ProgressBar, ivDownloadCompleted: ImageView, tvDownloadLink: TextView, tvDownloadClick: TextView, downloadImageLay: FrameLayout, downloadDialog: Dialog): Boolean {
        var mResult = false
        try {
            // The file name is the text after the last "/", so "a/b/c.jpg" saves as "c.jpg". A
            // path with no "/" is used whole.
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
                    // Completion is detected when currentBytes equals totalBytes. The dialog then
                    // closes and the downloaded image opens in the preview.
                    if (progress.currentBytes == progress.totalBytes) {
                        progressBar.visibility = View.GONE
                        ivDownloadCompleted.visibility = View.VISIBLE
                        tvDownloadLink.text = getString(R.string.download_completed)
                        tvDownloadClick.text = getString(R.string.ok)
                        downloadDialog.dismiss()
                        previewQuestionImage(imgPath)
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onError(error: com.downloader.Error?) {
                        Log.e("DOWNLOAD_ERROR", "" + error)
                        mTKHelper.showAlert(getMContext()!!, "File not downloaded")
                        progressBar.visibility = View.GONE
                        ivDownloadCompleted.visibility = View.GONE
                        downloadImageLay.visibility = View.VISIBLE
                        mResult = false
                    }

                    override fun onDownloadComplete() {
                        try {
                            progressBar.visibility = View.GONE
                            ivDownloadCompleted.visibility = View.VISIBLE
                            tvDownloadLink.text = getString(R.string.download_completed)
                            tvDownloadClick.text = getString(R.string.ok)
                            val broadcastManager = LocalBroadcastManager.getInstance(getMContext()!!)
                            // Listeners registered for this action are told the download
                            // succeeded.
                            broadcastManager.sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.images_videos")
                                .putExtra("download", "download_success"))
                        } catch (e: Exception) {
                            progressBar.visibility = View.GONE
                            ivDownloadCompleted.visibility = View.GONE
                            downloadImageLay.visibility = View.VISIBLE
                            e.printStackTrace()
                        }
                        // This is set even if the UI updates above threw.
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

    private fun showDateTimePcikerDialogChecklist(aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText, aSpinnerLAY: TextInputLayout) {

        try {

            // Get the current time
            val mcurrentTime = Calendar.getInstance()
            // This starts at the current moment. The date callback replaces only year, month and
            // day, and the time callback then overwrites the time fields.
            val currentCal = Calendar.getInstance()

            // An empty field seeds the pickers with the current date and time. Otherwise they
            // start from the value already shown.
            if (aEdit.text!!.isEmpty()) {
                mHours = mcurrentTime.get(Calendar.HOUR_OF_DAY)
                mMinutes = mcurrentTime.get(Calendar.MINUTE)
                mYear = mcurrentTime.get(Calendar.YEAR)
                mMonth = mcurrentTime.get(Calendar.MONTH)
                mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH)
            } else if (aEdit.text!!.isNotEmpty()) {
                // The field shows "dd/MM/yyyy HH:mm", so it is converted to "yyyy-MM-dd
                // HH:mm:ss.SSS" first. The splits below rely on that layout: a space between date
                // and time, "-" inside the date and ":" inside the time.
                val dateTime = mTKHelper.convertDateTime(aEdit.text.toString(), "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS")
                val splitsDateTime = dateTime.split(" ")
                val splitsDate = splitsDateTime[0].split("-")
                val splitsTime = splitsDateTime[1].split(":")

                mYear = splitsDate[0].toInt()
                // Calendar months are zero-based, so a month of 03 in the text becomes 2 here.
                mMonth = splitsDate[1].toInt() - 1
                mDay = splitsDate[2].toInt()
                mHours = splitsTime[0].toInt()
                mMinutes = splitsTime[1].toInt()
            }

            // DatePickerRequest to get QandA Checklist Date

            val datePickerDialog = DatePickerDialog(context as Context, { view, year, month, dayOfMonth ->

                currentCal.set(year, month, dayOfMonth)

                // The time picker opens only from the date callback, so the time is always picked
                // after the date. It uses the 12-hour display.
                TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    currentCal.set(Calendar.MINUTE, minute)
                    // Clears the seconds and milliseconds that getInstance() took from the current
                    // time, so the stored instant is exactly on the chosen minute.
                    currentCal.set(Calendar.SECOND, 0)
                    currentCal.set(Calendar.MILLISECOND, 0)
                    // Round the minutes to the nearest half hour
                    when {
                        minute in 0..15 -> currentCal.set(Calendar.MINUTE, 0)
                        minute in 16..45 -> currentCal.set(Calendar.MINUTE, 30)
                        minute in 46..59 -> {
                            currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay + 1)
                            currentCal.set(Calendar.MINUTE, 0)
                        }
                    }
                    val myFormat = "dd/MM/yyyy HH:mm"
                    val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
                    val dt = sdf.format(currentCal.time)
                    aSpinnerLAY.hint = ""
                    // The displayed value has no seconds, so ":00.000" is appended before the
                    // conversion. The stored answer is in "yyyy-MM-dd HH:mm:ss.SSS", while the
                    // field keeps "dd/MM/yyyy HH:mm".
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

    private  fun datePickerDialogChecklist(aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText, aSpinnerLAY: TextInputLayout) {

        try {
            // Get Current Date
            val c2 = Calendar.getInstance()
            mYear = c2.get(Calendar.YEAR)
            mMonth = c2.get(Calendar.MONTH)
            mDay = c2.get(Calendar.DAY_OF_MONTH)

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

            // Only an existing answer that parses as "dd/MM/yyyy" preselects the picker. Anything
            // else leaves today's date and shows the custom title instead.
            if (!aChecklistQuestion.answerByQuestion.answerText.isNullOrEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && mTKHelper.isDateValid(aChecklistQuestion.answerByQuestion.answerText.toString(), "dd/MM/yyyy")) {
                val strDate = aChecklistQuestion.answerByQuestion.answerText
                val dateArr = strDate!!.split("/")
                val inputDay = Integer.parseInt(dateArr[0])
                // Calendar and DatePickerDialog take zero-based months, so "…/03/…" becomes 2.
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
                setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, aChecklistQuestion.weightage!!)
            }, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true)

            val customTitle = TextView(activity)
            customTitle.text = getString(R.string.select_time)
            customTitle.setTextColor(Color.BLACK)
            customTitle.textSize = 18f
            dialog.setCustomTitle(customTitle)
            // Back and outside touches cannot dismiss the picker, so it closes only through its
            // own buttons.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
