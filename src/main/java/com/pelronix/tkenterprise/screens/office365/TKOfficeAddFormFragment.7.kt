package com.pelronix.tkenterprise.screens.office365

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class TKOfficeAddFormFragment : Fragment() {

    private var mContext: Context? = null
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var mHours = 0
    private var mMinutes = 0

    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()
    private lateinit var videoUri: Uri
    private lateinit var mediaFile: File

    private fun customMultiDialog(aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout, aListData: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails) {

        val aListFilerList = ArrayList<ListValue>()
        aListData.forEach { item ->
            if (!item.textField.isNullOrEmpty()) aListFilerList.add(item)
        }

        // The layout tag holds the earlier selection, either one list value ID as a String or an
        // ArrayList<ListValue> saved by OK. Only items whose IDs match it are pre-checked.
        if (aSpinnerLAY.tag != null) {
            var tag: ArrayList<ListValue> = arrayListOf()
            val tagValue = if (aSpinnerLAY.tag is String) {
                aSpinnerLAY.tag as String
            } else {
                if (aSpinnerLAY.tag is ArrayList<*>) {
                    tag = aSpinnerLAY.tag as ArrayList<ListValue>
                }
                ""
            }

            // A list tag leaves tagValue empty, so it falls through to matching IDs against the
            // saved list.
            if (!tagValue.isBlank()) {
                aListFilerList.forEach { item ->
                    if (item.listValueID == tagValue) item.check = true
                }
            } else {
                aListFilerList.forEach { item ->
                    val filterPOJO = tag.filter { it.listValueID == item.listValueID }
                    if (filterPOJO.isNotEmpty()) {
                        item.check = true
                    }
                }
            }
        } else {
            // With no earlier selection, items whose isDefault is "1" start checked. Items with an
            // empty textField never reach the dialog.
            aListData.forEach { item ->
                if (item.isDefault == "1") item.check = true
            }
        }

        // activity!! throws if the fragment is no longer attached when the dialog is built.
        val mCustomDialog = Dialog(activity!!)
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be dismissed by back or by touching outside it. Only OK or Cancel
        // close it.
        mCustomDialog.setCancelable(false)
        mCustomDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = mCustomDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOkTXT = mCustomDialog.findViewById<TextView>(R.id.ok_TXT)
        val aLableTXT = mCustomDialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelTXT = mCustomDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = mCustomDialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearchEDT = mCustomDialog.findViewById<EditText>(R.id.item_search_EDT)
        aLableTXT.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit filters the list that excludes empty text fields, never the full
                // aListData.
                Multiselectfilter(s.toString(), aListFilerList, aNodataTXT, aItemRC, fieldDetail.displayName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager

        mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mMultiSelectionAdapter

        mCustomDialog.show()
        aOkTXT.setOnClickListener {
            val dataName = mMultiSelectionAdapter.getDataName()
            if (dataName.isNotEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                }
            } else {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(dataName)
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(dataName)
                }
            }
            // The adapter's selection replaces the tag, so the next opening takes the list branch
            // above.
            aSpinnerLAY.tag = mMultiSelectionAdapter.getData()
            mCustomDialog.dismiss()
        }
        aCancelTXT.setOnClickListener {
            mCustomDialog.dismiss()
        }
    }

    @Suppress("DEPRECATION")
    private fun datePickerDialog(aEditText: TextInputEditText, aEditTextInput: TextInputLayout, fieldFormat: String) {
        // Any failure, such as a non-numeric part from convertDateTime, is only printed, and no
        // picker appears.
        try {

            // Get Current Date
            val c = Calendar.getInstance()

            // Empty text, or text that does not parse with fieldFormat, opens the picker on
            // today's date.
            if (aEditText.text.isNullOrEmpty() ||
                !mTKHelper.isDateValid(
                    aEditText.text.toString(),
                    fieldFormat
                )
            ) {
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            } else {
                if (!aEditText.text.isNullOrEmpty()) {
                    val date =
                        mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd").split("-")
                    mYear = date[0].toInt()
                    // Calendar months start at 0, so month 03 in "yyyy-MM-dd" becomes index 2.
                    mMonth = date[1].toInt() - 1
                    mDay = date[2].toInt()
                }
            }

            val cNew = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                activity!!,
                { _, year, monthOfYear, dayOfMonth ->
                    val tag = aEditText.tag as FormTag
                    cNew.set(Calendar.YEAR, year)
                    cNew.set(Calendar.MONTH, monthOfYear)
                    cNew.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    val df = SimpleDateFormat(fieldFormat)
                    aEditText.setText(df.format(cNew.time))
                    // The field shows fieldFormat, but the layout tag keeps the value as
                    // "yyyy-MM-dd" whatever the display format.
                    aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd").format(cNew.time)
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                },
                mYear,
                mMonth,
                mDay
            )
            datePickerDialog.show()
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i -> onDatePickerCancel(di, i) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * There is no try here, so parse errors from the current text reach the caller.
     */
    private fun dateTimePickerDialog(aEditText: TextInputEditText, aEditTextInput: TextInputLayout, fieldFormat: String) {
        // Get Current Date
        val c = Calendar.getInstance()
        val cNew = Calendar.getInstance()

        if (aEditText.text.isNullOrEmpty() ||
            !mTKHelper.isDateValid(
                aEditText.text.toString(),
                fieldFormat
            )
        ) {
            mHours = c.get(Calendar.HOUR_OF_DAY)
            mMinutes = c.get(Calendar.MINUTE)

            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
        } else {
            if (!aEditText.text.isNullOrEmpty()) {
                // The text is first brought to "yyyy-MM-dd HH:mm:ss.SSS". Splitting on the space
                // gives the date part and then the time part.
                val date =
                    mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd HH:mm:ss.SSS")
                        .split(" ")
                val firstDate = date[0].split("-")
                val timeDate = date[1].split(":")

                mYear = firstDate[0].toInt()
                mMonth = firstDate[1].toInt() - 1
                mDay = firstDate[2].toInt()

                // HH is 0 to 23, which is the range TimePickerDialog expects.
                mHours = timeDate[0].toInt()
                mMinutes = timeDate[1].toInt()
            }
        }

        val datePickerDialog = DatePickerDialog(
            context as Context,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

                cNew.set(year, monthOfYear, dayOfMonth)

                // The time picker opens only after a date is chosen. Cancelling either step leaves
                // the field and tag unchanged.
                val timeAction = TimePickerDialog.OnTimeSetListener { _, p1, p2 ->
                    cNew.set(Calendar.HOUR_OF_DAY, p1)
                    cNew.set(Calendar.MINUTE, p2)
                    // Seconds and milliseconds are zeroed, so the stored value always ends in
                    // ":00.000".
                    cNew.set(Calendar.SECOND, 0)
                    cNew.set(Calendar.MILLISECOND, 0)

                    val tag = aEditText.tag as FormTag
                    val df = SimpleDateFormat(fieldFormat)
                    aEditText.setText(df.format(cNew.time))
                    // The layout tag keeps the full timestamp in one fixed format, separate from
                    // the displayed fieldFormat.
                    aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cNew.time)
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                }
                // false shows a 12-hour clock. The listener still receives hours from 0 to 23.
                val timePickerDialog = TimePickerDialog(context, timeAction, mHours, mMinutes, false)
                timePickerDialog.show()
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i ->
                    onTimePickerCancel(di, i)
                }
            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i -> onDateTimePickerCancel(di, i) }
    }

    private fun selectAttachment() {
        try {
            val permission = TKHelper().requestPermission(activity)
            // Nothing is shown unless requestPermission reports true.
            if (permission) {
                // Paths from an earlier pick are dropped before a new choice is made.
                photoPaths.clear()
                docPaths.clear()
                val sheetView: View = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
                val mBottomSheetDialog = BottomSheetDialog(mContext!!)
                val aPhotoCaptureTXT = sheetView.findViewById<TextView>(R.id.txt_photo_capture)
                val videoCaptureTXT = sheetView.findViewById<TextView>(R.id.txt_video_capture)
                val onPickTXT = sheetView.findViewById<TextView>(R.id.txt_on_pick)
                val onPickFileTXT = sheetView.findViewById<TextView>(R.id.txt_on_pick_file)

                aPhotoCaptureTXT.visibility = View.VISIBLE
                videoCaptureTXT.visibility = View.VISIBLE
                onPickFileTXT.visibility = View.VISIBLE

                aPhotoCaptureTXT.setOnClickListener {
                    // The file name carries a millisecond timestamp, so repeated captures get
                    // distinct files.
                    mediaFile =
                        File("${mTKHelper.getExternalPathDirectory(mContext!!)}/IMG_${TKHelper().getCurrentDateTimeWithMilliSec()}.jpg")
                    // The authority must match the FileProvider declared in the manifest, or
                    // getUriForFile throws. The file and URI are kept in fields so they outlive
                    // this click.
                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    // The camera app writes to EXTRA_OUTPUT, so no image data comes back in the
                    // result intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Request code for the camera capture result
                    startActivityForResult(intent, 257)
                    mBottomSheetDialog.dismiss()
                }

                videoCaptureTXT.setOnClickListener {
                    onVideoCaptureClick(this, mBottomSheetDialog, it)
                }
                onPickTXT.setOnClickListener {
                    onPickClick(this, mBottomSheetDialog, it)
                }
                onPickFileTXT.setOnClickListener {
                    onPickFileClick(this, mBottomSheetDialog, it)
                }

                mBottomSheetDialog.setContentView(sheetView)
                mBottomSheetDialog.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
