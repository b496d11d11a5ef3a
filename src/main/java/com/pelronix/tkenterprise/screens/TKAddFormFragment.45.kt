package com.pelronix.tkenterprise.screens

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.wasabeef.richeditor.RichEditor

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    /**
     * These fields hold the picker's starting date between calls. mMonth is zero-based, as
     * Calendar uses.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    lateinit var mTKHelper: TKHelper
    private var dialog: Dialog? = null

    /**
     * Each child of aColumnOne always adds exactly one AddFormValue to aFormValue, even when no
     * known widget is found or its tag check fails. A count of zero adds nothing. Each widget is
     * read only if checkEditTextTag accepts it.
     */
    private fun getSubchildValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aChild: Int,
        aFormValue: ArrayList<AddFormValue>
    ) {
        if (aColOneCount > 0) {
            for (aColOne in 0 until aColOneCount) {
                val subChildAt = aColumnOne.getChildAt(aColOne)
                val aValue = AddFormValue()
                // findViewById searches the child itself and its descendants. If several field
                // widgets match, they all fill the same aValue.
                if (subChildAt.findViewById<View>(R.id.form_inflate_edit_EDT) != null) {
                    var aEditText =
                        subChildAt.findViewById<TextInputEditText>(R.id.form_inflate_edit_EDT)
                    if (mTKHelper.checkEditTextTag(aEditText)) {
                        getEditTextTagValue(aEditText, aValue, aChild)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_add_inflate_mul_EDT) != null) {
                    val aEditText =
                        subChildAt.findViewById<TextInputEditText>(R.id.form_add_inflate_mul_EDT)
                    if (mTKHelper.checkEditTextTag(aEditText)) {
                        getEditTextTagValue(aEditText, aValue, aChild)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_spinner_LAY) != null) {
                    val aSpinnerLAY =
                        subChildAt.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                    val aSpinnerEDT =
                        subChildAt.findViewById<TextInputEditText>(R.id.form_spinner_EDT)
                    if (mTKHelper.checkEditTextTag(aSpinnerEDT)) {
                        getSpinnerTagValue(aSpinnerEDT, aValue, aChild, aSpinnerLAY)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_auto_spinner_LAY) != null) {
                    val aAutoSpinnerLAY =
                        subChildAt.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
                    val aAutoCompleteTextView =
                        subChildAt.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView
                    if (mTKHelper.checkEditTextTag(aAutoCompleteTextView)) {
                        getSpinnerTagValue(aAutoCompleteTextView, aValue, aChild, aAutoSpinnerLAY)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_inflate_checkbox_layout) != null) {
                    val aCheckBoxLayout =
                        subChildAt.findViewById<LinearLayout>(R.id.form_inflate_checkbox_layout)
                    val aCheckbox =
                        subChildAt.findViewById<AppCompatCheckBox>(R.id.form_inflate_checkbox)
                    if (mTKHelper.checkEditTextTag(aCheckBoxLayout)) {
                        getCheckBoxTagValue(aCheckBoxLayout, aValue, aChild, aCheckbox)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_inflate_SwitchCompat_layout) != null) {
                    val aSwitchCompat =
                        subChildAt.findViewById<SwitchCompat>(R.id.form_inflate_switch)
                    val aSwitchCompatLayout =
                        subChildAt.findViewById<LinearLayout>(R.id.form_inflate_SwitchCompat_layout)
                    if (mTKHelper.checkEditTextTag(aSwitchCompatLayout)) {
                        getSwitchTagValue(aSwitchCompatLayout, aValue, aChild, aSwitchCompat)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_inflate_RadioGroup_layout) != null) {
                    val aRadioGroup =
                        subChildAt.findViewById<RadioGroup>(R.id.form_inflate_radio_group)
                    val aRadioGroupLayout =
                        subChildAt.findViewById<LinearLayout>(R.id.form_inflate_RadioGroup_layout)
                    if (mTKHelper.checkEditTextTag(aRadioGroupLayout)) {
                        getRadioGroupTagValue(aRadioGroupLayout, aRadioGroup, aValue)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.ic_switch_hint) != null) {
                    val aSwitchHint =
                        subChildAt.findViewById<View>(R.id.ic_switch_hint) as AppCompatTextView
                    val aSwitchTxt =
                        subChildAt.findViewById<View>(R.id.icon_switch_txt) as TextView
                    if (mTKHelper.checkEditTextTag(aSwitchHint)) {
                        getSwitchTxtTagValue(aSwitchTxt, aSwitchHint, aValue)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.img_attached_preview) != null) {
                    val aImgAttachedPreview =
                        subChildAt.findViewById<ImageView>(R.id.img_attached_preview)
                    if (mTKHelper.checkEditTextTag(aImgAttachedPreview)) {
                        getImageViewTagValue(aValue, aImgAttachedPreview)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                    val aEdtDateTimeLAY =
                        subChildAt.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY)
                    var aEditTextDate =
                        subChildAt.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
                    if (mTKHelper.checkEditTextTag(aEditTextDate)) {
                        getDateTimeCalenderTagValue(aEditTextDate, aValue, aChild, aEdtDateTimeLAY)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_location_LAY) != null) {
                    var aEditTextLocationLAY =
                        subChildAt.findViewById<TextInputLayout>(R.id.form_location_LAY)
                    var aEditTextLocation =
                        subChildAt.findViewById<TextInputEditText>(R.id.form_location_EDT)
                    if (mTKHelper.checkEditTextTag(aEditTextLocation)) {
                        getLocationTagValue(aEditTextLocation, aValue, aChild, aEditTextLocationLAY)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.rich_text_editor_form) != null) {
                    var aRichEditor =
                        subChildAt.findViewById<RichEditor>(R.id.rich_text_editor_form)
                    if (mTKHelper.checkEditTextTag(aRichEditor)) {
                        getRichTextTagValue(aRichEditor, aValue, aChild)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_add_qr_lay) != null) {
                    var aEditTextQRCodeLAY: TextInputLayout? =
                        subChildAt.findViewById<View>(R.id.form_add_qr_lay) as TextInputLayout
                    if (mTKHelper.checkEditTextTag(aEditTextQRCodeLAY)) {
                        getQRCodeValue(aEditTextQRCodeLAY!!, aValue, subChildAt)
                    }
                }
                if (subChildAt.findViewById<View>(R.id.form_scan_qr_lay) != null) {
                    var aQRCodeEditLay: TextInputLayout? =
                        subChildAt.findViewById<View>(R.id.form_scan_qr_lay) as TextInputLayout
                    var aQRCodeEditTXT: TextInputEditText? =
                        subChildAt.findViewById<View>(R.id.form_scan_qr_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aQRCodeEditLay)) {
                        // The tag is read from the layout, not from the edit text, and is passed
                        // separately to the scan getter.
                        val aTag = aQRCodeEditLay!!.tag as FormTag
                        getQRScanTextValue(aQRCodeEditTXT!!, aValue, aTag)
                    }
                }
                // The entry is added even if no getter wrote to it, so aFormValue stays aligned
                // one-to-one with the children.
                aFormValue.add(aValue)
            }
        }
    }

    /**
     * Branch order matters because TextInputEditText is itself a TextView. For text views, trim
     * strips every character at or below a space, including control characters. RichEditor HTML is
     * returned untrimmed, and null or empty HTML gives "".
     */
    private fun getTextValue(aView: View): String {
        if (aView is TextInputEditText) {
            return aView.text.toString().trim { it <= ' ' }
        } else if (aView is TextView) {
            return aView.text.toString().trim { it <= ' ' }
        } else if (aView is AppCompatTextView) {
            return aView.text.toString().trim { it <= ' ' }
        } else if (aView is RichEditor) {
            if (aView.html != null && !aView.html.isEmpty()) {
                return aView.html
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

    /**
     * Converting to a plain String drops styling spans only. Any characters already appended to
     * the hint stay.
     */
    private fun markNotRequired(textInputLayout: TextInputLayout) {
        textInputLayout.hint = textInputLayout.hint.toString()
    }

    /**
     * Each call appends another " *". For a hint "Name" (length 4) the span covers positions 4 to
     * 6.
     */
    private fun markRequiredInRed(textInputLayout: TextInputLayout) {
        val builder = SpannableStringBuilder()
        builder.append(textInputLayout.hint)
        val start = builder.length
        builder.append(" *")
        val end = builder.length
        // INCLUSIVE_EXCLUSIVE styles text inserted at the start of the span but not text added
        // after it.
        builder.setSpan(
            ForegroundColorSpan(Color.RED),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textInputLayout.hint = SpannedString(builder)
    }

    private fun markRequiredInRed(textTitle: TextView) {
        val builder = SpannableStringBuilder()
        builder.append(textTitle.text)
        val start = builder.length
        builder.append(" *")
        val end = builder.length
        builder.setSpan(
            ForegroundColorSpan(R.color.gray_font),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textTitle.text = SpannedString(builder)
    }

    /**
     * Converting to a plain String drops styling spans only. Any characters already appended stay.
     */
    private fun markNotRequired(textTitle: TextView) {
        textTitle.text = textTitle.text.toString()
    }

    /**
     * A symbol "kg" turns hint "Weight" into "Weight (kg)". Repeated calls append again.
     */
    private fun addSymbolHint(aTextInputLAY: TextInputLayout, symbol: String) {
        val builder = SpannableStringBuilder()
        builder.append(aTextInputLAY.hint)
        val start = builder.length
        builder.append(" ($symbol)")
        val end = builder.length
        builder.setSpan(
            ForegroundColorSpan(R.color.gray_font),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        aTextInputLAY.hint = SpannedString(builder)
    }

    /**
     * The picker opens on the field's current date when it parses with fieldFormat, and on today
     * otherwise.
     */
    private fun datePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
        aSaveValue: CommonSaveValue,
        aFiledType: Field,
        aMobileFormField: MobileFormField,
        aFiledSubType: FieldSubType
    ) {
        try {
            // Today's date is the fallback when the field is empty or does not match fieldFormat.
            val c = Calendar.getInstance()
            if (!aEditText.text.isNullOrEmpty() && mTKHelper.isDateValid(
                    aEditText.text.toString(), fieldFormat
                )
            ) {
                if (!aEditText.text.isNullOrEmpty()) {
                    val getGivenDate = mTKHelper.convertDateTime(
                        aEditText.text.toString(), fieldFormat, "yyyy-MM-dd"
                    )
                    // This relies on convertDateTime returning year-month-day joined by "-". Any
                    // other shape makes the index or toInt throw. The catch below then swallows it
                    // and the dialog never shows.
                    val split = getGivenDate.toString().split("-")
                    mYear = split[0].toInt()
                    // Calendar months are zero-based, so a month part of 03 becomes 2 for the
                    // picker.
                    mMonth = split[1].toInt().minus(1)
                    mDay = split[2].toInt()
                }
            } else {
                /* Use the current date as the default date in the picker */
                mYear = c[Calendar.YEAR]
                mMonth = c[Calendar.MONTH]
                mDay = c[Calendar.DAY_OF_MONTH]
            }
            // Only year, month and day are overwritten in the callback.
            val selectedDate = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                { view, year, month, day ->
                    val tag = aEditText.tag as FormTag
                    val selectedFieldKey = tag.fieldName
                    val selectedInternalName = tag.internalName
                    val selectedFieldType = tag.mFieldType
                    // The picker also reports months zero-based, which matches Calendar.MONTH, so
                    // no adjustment is needed. selectedDate started as "now", so its time-of-day
                    // fields keep the current time.
                    selectedDate[Calendar.YEAR] = year // Select the passed year in date picker
                    selectedDate[Calendar.MONTH] = month // Select the passed month in date picker
                    selectedDate[Calendar.DAY_OF_MONTH] = day // Select the passed day in date picker
                    // Update TextView with the passed date
                    if (fieldFormat.isNotEmpty()) {
                        // This is rebuilt on every selection, so it holds at most the one value
                        // for this date.
                        aTaskCommonVal = ArrayList()
                        // The `!!` throws if isActionBilder was never set.
                        if (aSaveValue.isActionBilder!!) {
                            val aValue = CommonSaveValue()
                            aValue.fieldName = selectedFieldKey
                            aValue.internalName = selectedInternalName
                            aValue.fieldType = selectedFieldType
                            val simpleDateFormat = SimpleDateFormat(fieldFormat)
                            aValue.value = simpleDateFormat.format(selectedDate.time)
                            aTaskCommonVal!!.add(aValue)
                            // The tag and text are set before the action builder call, so it sees
                            // the newly chosen date.
                            aEditTextInput.tag =
                                SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                            aEditText.setText(SimpleDateFormat(fieldFormat).format(selectedDate.time))
                            callDateChangeActionBuilder(
                                aSaveValue,
                                aFiledType,
                                actionBilderSaveValue,
                                aEditText,
                                aEditTextInput,
                                tag,
                                selectedDate,
                                aTaskCommonVal!!
                            )
                        } else {
                            aEditText.setText(SimpleDateFormat(fieldFormat).format(selectedDate.time))
                        }
                    } else {
                        aEditText.setText(
                            SimpleDateFormat("dd-MM-yyyy").format(
                                selectedDate.time
                            )
                        )
                    }
                    // The `!!` throws if mContext is null when the date is set.
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        false
                    )
                    mTKHelper.setAlignmentFontSizeColorCore(aEditText, aMobileFormField)
                    // The layout tag always holds the date as yyyy-MM-dd, whatever display format
                    // the field uses. This canonical value is kept apart from the text shown to
                    // the user.
                    aEditTextInput.tag =
                        SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                    // Choosing a date clears any earlier validation error on the field.
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                }, mYear, mMonth, mDay
            )
            datePickerDialog.show()
            // Cancel runs the leave action builder instead of only dismissing the dialog.
            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Cancel"
            ) { dialog, which ->
                callDateLeaveActionBuilder(
                    aSaveValue,
                    aFiledType,
                    actionBilderSaveValue,
                    aEditText,
                    aEditTextInput
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
