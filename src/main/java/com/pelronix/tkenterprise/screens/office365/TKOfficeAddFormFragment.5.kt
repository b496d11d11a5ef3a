package com.pelronix.tkenterprise.screens.office365

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Date

class TKOfficeAddFormFragment : Fragment() {
    lateinit var mInflater: LayoutInflater
    private var mPersonUserList: ArrayList<ListValue> = ArrayList()

    /**
     * Used to call Date & Date-Time view creation
     * format  ---> "dateTime" ---> Date-Time Field (dd/MM/yyyy HH:mm)
     * any other format  ---> Date Field (dd/MM/yyyy)
     */
    private fun callDateTimeCreation(fieldDetail: OfficeFieldDetails) {
        // Any exception here, including a ParseException from either parse call, skips addView
        // below, so the field is left out of the form and nothing is shown to the user.
        try {
            // Inflated with no parent, so the root's XML layout params are dropped; mLayoutParam
            // supplies them at addView.
            val mLinearView = mInflater.inflate(R.layout.calender_editext_design, null, false)
            val mDateTimeLAY = mLinearView.findViewById<RelativeLayout>(R.id.calender_LAY)
            val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY)
            val mDateTimeEDT = mLinearView.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
            val mDateTimeIcon = mLinearView.findViewById<ImageView>(R.id.edit_calender_Icon)

            mDateTimeLAY.visibility = View.VISIBLE
            mDynamicInputLayout.visibility = View.VISIBLE

            mDynamicInputLayout.hint = fieldDetail.displayName
            // Not focusable and no keyboard, so the value can only be set through the picker
            // dialogs. Clicks still fire on a non-focusable view.
            mDateTimeEDT.isFocusable = false
            mDateTimeEDT.showSoftInputOnFocus = false
            mDateTimeEDT.isCursorVisible = false

            // With no date-time column the format falls back to "dateTime", so such fields get the
            // Date-Time picker, not the Date one.
            val mFieldFormat = fieldDetail.aDateTimeColumn?.format ?: "dateTime"

            val mDateTag = FormTag()
            mDateTag.fieldName = fieldDetail.displayName
            mDateTag.internalName = fieldDetail.name // Send Name not Display Name
            // The type stays "dateTime" for both pickers; only format tells a date from a
            // date-time.
            mDateTag.mFieldType = "dateTime" // assign constant
            mDateTag.commaSeparate = "0" // Default 0
            mDateTag.format = mFieldFormat
            mDateTag.decimalPlace = "0" // Default 0
            mDateTag.displayAs = fieldDetail.aDateTimeColumn?.displayAs ?: ""

            mDateTimeEDT.tag = mDateTag

            if (fieldDetail.required) {
                mDynamicInputLayout.markRequiredInRed()
            } else {
                mDynamicInputLayout.markNotRequired()
            }

            // Only whether a default exists is checked; its content is never read. The field is
            // prefilled with the current time instead, shown in display format, while the layout
            // tag gets a separate machine-format string.
            fieldDetail.aDefaultValue?.run {
                val convertedDate: Date?
                if (mFieldFormat == "dateTime") {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // A date-only string fails the "yyyy-MM-dd HH:mm:ss" pattern and throws, which
                    // drops the whole field through the catch above.
                    convertedDate = simpleDateFormat.parse("${mTKHelper.getCurrentDate()}")
                    mDateTimeEDT.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
                    // The tag keeps "yyyy-MM-dd HH:mm:ss.SSS" while the box shows "dd/MM/yyyy
                    // HH:mm", so the two texts never share a format.
                    mDynamicInputLayout.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(convertedDate?.time)
                } else {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    convertedDate = simpleDateFormat.parse("${mTKHelper.getCurrentDate()}")
                    mDateTimeEDT.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))
                    mDynamicInputLayout.tag = SimpleDateFormat("yyyy-MM-dd").format(convertedDate?.time)
                }
            }

            mDateTimeEDT.setOnClickListener {
                if (mFieldFormat == "dateTime") {
                    dateTimePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy")
                }
            }
            // The icon opens the same picker as the text box, with the same display pattern.
            mDateTimeIcon.setOnClickListener {
                if (mFieldFormat == "dateTime") {
                    dateTimePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy")
                }
            }

            myDynamicLAY.addView(mLinearView, mLayoutParam)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callLookupCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_auto_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_auto_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        val mIsMulti = fieldDetail.aLookupColumn?.allowMultipleValues ?: false

        if (mIsMulti) {
            // In multi-value mode both typing and the icon are disabled.
            mLookupEDT.isEnabled = false
            mLookupIcon.isEnabled = false
        } else {
            mLookupEDT.isEnabled = true
            mLookupIcon.isEnabled = true
        }

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        // Lookup, person and choice fields all send this same type value.
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0
        // Sent as the string flag "1" or "0", not a boolean.
        mLookupTag.multiSelect = if (mIsMulti) "1" else "0"


        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)

        // A null list becomes empty, so the dialogs below always get a non-null list.
        val mChoiceList = fieldDetail.lookupListValue ?: arrayListOf()

        val filedSearchList = arrayListOf<FiledLookUp>()
        val mFiledLookUp = FiledLookUp()
        mFiledLookUp.isStartsWith = "1"
        mFiledLookUp.noofSuggestionLength = "100"
        filedSearchList.add(mFiledLookUp)

        // Suggestions attach only when the source list is non-null. An empty but non-null list
        // still gets an adapter.
        if (fieldDetail.lookupListValue != null) {
            // Throws if the fragment is not attached to an activity. Unlike the date field,
            // nothing here catches it.
            val mAutoCompleteAdapter = TKAutoCompleteSingleAdapter(activity!!, mChoiceList, filedSearchList)
            mLookupEDT.setAdapter(mAutoCompleteAdapter)
            mLookupEDT.threshold = 1// it will start working from first character
        }

        mLookupIcon.setOnClickListener {
            if (mIsMulti) {
                customMultiDialog(mLookupEDT, mDynamicInputLayout, mChoiceList, fieldDetail)
            } else {
                customSingleDialog(mLookupEDT, mDynamicInputLayout, mChoiceList, fieldDetail)
            }
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

    private fun callPersonGroupCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_auto_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_auto_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        // Person fields are never typed into directly.
        mLookupEDT.isEnabled = false

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0

        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)

        val mIsMulti = fieldDetail.aPersonOrGroupColumn?.allowMultipleSelection ?: false

        val filedSearchList = arrayListOf<FiledLookUp>()
        val mFiledLookUp = FiledLookUp()
        mFiledLookUp.isStartsWith = "1"
        mFiledLookUp.noofSuggestionLength = "100"
        filedSearchList.add(mFiledLookUp)

        // If mPersonUserList is empty at this point, no adapter is set, so entries added later
        // give this field no suggestions.
        if (mPersonUserList.isNotEmpty()) {
            val mAutoCompleteAdapter = TKAutoCompleteSingleAdapter(activity!!, mPersonUserList, filedSearchList)
            mLookupEDT.setAdapter(mAutoCompleteAdapter)
            mLookupEDT.threshold = 1// it will start working from first character
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

    private fun callDropDownCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<TextInputEditText>(R.id.form_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        mLookupEDT.isFocusable = false
        mLookupEDT.showSoftInputOnFocus = false
        mLookupEDT.isCursorVisible = false

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0

        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)
        // The tag starts as the raw default text, or "" when there is none.
        mDynamicInputLayout.tag = mDefaultText

        val mChoiceList = fieldDetail.aChoiceColumn?.choices ?: arrayListOf()
        val mNewChoiceList = arrayListOf<ListValue>()
        // IDs are list positions as strings. For choices A, B, C with default "B", the IDs are
        // "0", "1", "2" and only index 1 is checked. Matching is exact and case-sensitive, and
        // duplicate choices equal to the default are all checked.
        mChoiceList.forEachIndexed { index, choiceItem ->
            val mListValue = ListValue()
            mListValue.textField = choiceItem
            mListValue.listValueID = "$index"
            if (mDefaultText == choiceItem) {
                mListValue.check = true
            }
            mNewChoiceList.add(mListValue)
        }

        // Only a click on the text opens the dialog; the icons get no listener here.
        mLookupEDT.setOnClickListener {
            customChoiceDialog(mLookupEDT, mDynamicInputLayout, mNewChoiceList, fieldDetail)
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

}
