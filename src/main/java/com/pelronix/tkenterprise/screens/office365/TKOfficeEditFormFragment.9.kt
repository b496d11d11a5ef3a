package com.pelronix.tkenterprise.screens.office365

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Form editing helpers: date and date-time pickers that store a machine-readable value on the
 * input layout's tag, attachment selection, required-field markers, and search filtering for
 * selection lists.
 */
class TKOfficeEditFormFragment : Fragment() {
    var mContext: Context? = null
    private var mMonth: Int = 0
    private var mYear: Int = 0
    private var mDay: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()

    /**
     * Shows the picked date in the field's own format but stores it on the layout's tag as
     * "yyyy-MM-dd", so the stored value never depends on the display format.
     */
    private fun setDateFromPicker(
        aEditText: TextInputEditText,
        calendar: Calendar,
        fieldFormat: String,
        aEditTextInput: TextInputLayout,
        datePicker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int,
    ) {
        // The field's tag must be a FormTag; the cast throws otherwise.
        val firstTag = aEditText.tag as FormTag
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        aEditText.setText(SimpleDateFormat(fieldFormat).format(calendar.time))
        aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
    }

    private fun dateTimePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String,
    ) {
        val c: Calendar = Calendar.getInstance()
        val newCalendar = Calendar.getInstance()

        // An empty field, or text that does not parse in fieldFormat, seeds both pickers with the
        // current date and time.
        if (aEditText.text.isNullOrEmpty() || !mTKHelper.isDateValid(aEditText.text.toString(), fieldFormat)) {
            mHours = c.get(Calendar.HOUR_OF_DAY)
            mMinutes = c.get(Calendar.MINUTE)
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
        } else {
            if (!aEditText.text.isNullOrEmpty()) {
                // Normalising to "yyyy-MM-dd HH:mm:ss.SSS" gives fixed positions: the space splits
                // date from time, and "-" and ":" split the parts. The seconds part is not read.
                val DateTime = mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd HH:mm:ss.SSS").split(" ")
                val date = DateTime[0].split("-")
                val time = DateTime[1].split(":")
                mYear = date[0].toInt()
                // Calendar and DatePickerDialog count months from zero, so a stored "01" becomes
                // 0.
                mMonth = date[1].toInt() - 1
                mDay = date[2].toInt()
                mHours = time[0].toInt()
                mMinutes = time[1].toInt()

            }
        }

        // The time picker only opens after a date is set, so the tag gets a full timestamp only
        // once both dialogs complete.
        DatePickerDialog(
            context as Context,
            { _, YEAR, mon, dayOfMonth ->
                newCalendar.set(YEAR, mon, dayOfMonth)

                TimePickerDialog(
                    context,
                    { _, hourOfDay, minute ->
                        newCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                        newCalendar[Calendar.MINUTE] = minute
                        // Seconds and milliseconds are zeroed, so the stored value always ends in
                        // ":00.000".
                        newCalendar[Calendar.SECOND] = 0
                        newCalendar[Calendar.MILLISECOND] = 0

                        val firstTag = aEditText.tag as FormTag
                        aEditText.setText(SimpleDateFormat(fieldFormat).format(newCalendar.time))
                        aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(newCalendar.time)
                        aEditTextInput.error = null
                        aEditTextInput.isErrorEnabled = false
                    },
                    mHours,
                    mMinutes,
                    false
                ).apply {

                    //show time picker dialog
                    this.show()
                    setButton(
                        DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    ) { dialogInterface, which ->
                        onTimePickerCancel(dialogInterface, which)
                    }
                }
            },
            mYear,
            mMonth,
            mDay
        ).apply {
            this.show()
            setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel",
            ) { dialogInterface, which ->
                onDatePickerCancel(dialogInterface, which)
            }
        }
    }

    /**
     * Does nothing unless the permission request succeeds. Earlier photo and document selections
     * are cleared each time the sheet opens. Any exception is printed and no sheet is shown.
     */
    private fun selectAttachment(
    ) {
        try {
            if (TKHelper().requestPermission(activity)) {
                photoPaths.clear()
                docPaths.clear()

                val view = layoutInflater.inflate(R.layout.bottom_sheet_options, null)

                val dialog = BottomSheetDialog(mContext!!)

                val capture = view.findViewById<TextView>(R.id.txt_photo_capture)
                val vidcapture = view.findViewById<TextView>(R.id.txt_video_capture)
                val pickUp = view.findViewById<TextView>(R.id.txt_on_pick)
                val pickdoc = view.findViewById<TextView>(R.id.txt_on_pick_file)
                capture.visibility = View.VISIBLE
                vidcapture.visibility = View.VISIBLE
                pickdoc.visibility = View.VISIBLE
                capture.setOnClickListener {
                    val imgPath = mTKHelper.getExternalPathDirectory(mContext!!)
                    // The millisecond timestamp in the name keeps repeated captures from
                    // overwriting each other.
                    mediaFile = File(imgPath + "/IMG_" + TKHelper().getCurrentDateTimeWithMilliSec() + ".jpg")

                    // mediaFile and videoUri are fields so the capture target outlives this
                    // listener. The URI comes from FileProvider under the app's authority, and the
                    // camera app writes into it.
                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Each source uses its own request code (257 photo, 513 video, 1024 document)
                    // so results can be told apart.
                    startActivityForResult(intent, 257)
                    dialog.dismiss()
                }

                vidcapture.setOnClickListener {
                    val imgPath = mTKHelper.getExternalPathDirectory(mContext!!)
                    mediaFile = File(imgPath + "/VID_" + TKHelper().getCurrentDateTimeWithMilliSec() + ".mp4")
                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)

                    val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    // 1 selects high quality for MediaStore video capture.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(takeVideoIntent, 513)
                    dialog.dismiss()
                }

                pickUp.setOnClickListener {
                    // Stripping the dots gives "jpg,png,gif,jpeg,mp4", which splits into five bare
                    // extensions.
                    val ext = ".jpg,.png,.gif,.jpeg,.mp4".replace(".", "")
                    val extlist: List<String>
                    extlist = if (".jpg,.png,.gif,.jpeg,.mp4".contains(",")) {
                        ext.split(",")
                    } else {
                        emptyList()
                    }
                    val extensionlist = extlist.toTypedArray()


                    // Limited to one file. photoPaths was cleared above, so the picker opens with
                    // nothing preselected.
                    FilePickerBuilder.instance.setMaxCount(1).setSelectedFiles(photoPaths)
                        .enableVideoPicker(true)
                        .enableCameraSupport(false)
                        .enableImagePicker(true)
                        .addFileSupport("", extensionlist)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setCameraPlaceholder(R.drawable.ic_camera)
                        .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .sortDocumentsBy(SortingTypes.name)
                        .pickPhoto(this)
                    dialog.dismiss()
                }
                pickdoc.setOnClickListener {
                    // Removing the dots makes every entry a bare extension, whether or not it had
                    // a leading dot.
                    val extentionList = ".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3".replace(".", "");
                    val extlist: List<String>
                    extlist = if (".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3".contains(",")) {
                        extentionList.split(",")
                    } else {
                        emptyList()
                    }

                    val extensionlist = Array<String?>(extlist.size) { null }
                    val intent: Intent

                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)

                    intent.type = "application/*"
                    startActivityForResult(
                        Intent.createChooser(intent, "Choose a file"), 1024
                    )
                    dialog.dismiss()
                }
                dialog.setContentView(view)
                dialog.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun markNotRequired(textInputLayout: TextInputLayout) {
        // Converting to a String drops every span, including the red colour. The text itself is
        // kept.
        textInputLayout.hint = textInputLayout.hint.toString()
    }

    /**
     * The span starts after the existing hint, so only the appended " *" is coloured. Each call
     * appends another asterisk.
     */
    private fun markRequiredInRed(textInputLayout: TextInputLayout) {
        val ss = SpannableStringBuilder()
        ss.append(textInputLayout.hint)
        val start = ss.length
        ss.append(" *")
        ss.setSpan(
            ForegroundColorSpan(Color.RED), start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textInputLayout.hint = SpannedString(ss)
    }

    private fun markRequiredInRed(textView: TextView) {
        val ss = SpannableStringBuilder()
        ss.append(textView.text)
        val start = ss.length
        ss.append(" *")
        ss.setSpan(
            ForegroundColorSpan(R.color.gray_font), start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = SpannedString(ss)
    }

    private fun markNotRequired(textView: TextView) {
        textView.text = textView.text.toString()
    }

    /**
     * Case-insensitive substring match on textField or surName. An empty search string matches
     * every item. textField must be non-null for every item, and aFiledName must be non-null
     * whenever nothing matches.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?,
    ) {
        val filteredList: ArrayList<ListValue> = java.util.ArrayList()
       for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || item.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(item)
            }
        }

        if (filteredList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            // The single-selection adapter receives only the matching items; the original list is
            // left unchanged.
            mSingleSelectionAdapter.filterList(filteredList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"${aSearchSTR}\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Same matching as filter, but results go to the multi-selection adapter and the search text
     * is not quoted in the message.
     */
    private fun Multiselectfilter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?,
    ) {
        val filteredList: ArrayList<ListValue> = java.util.ArrayList()
        for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || item.surName.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(item)
            }
        }

        if (filteredList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mMultiSelectionAdapter.filterList(filteredList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for $aSearchSTR"
            aItemRC.visibility = View.GONE
        }
    }

}
