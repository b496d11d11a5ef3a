package com.pelronix.tkenterprise.screens.office365

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class TKOfficeEditFormFragment : Fragment() {

    private var mPersonUserList = ArrayList<ListValue>()
    private val mResultHasMap = HashMap<String, String?>()

    private fun callPersonGroupCreation(aFiledItem: OfficeFieldDetails) {
        // The view is inflated without a parent; the layout params come from the later addView
        // call.
        val llLayout =
            mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val spinnerLAY = llLayout.findViewById<View>(R.id.auto_spinner_LAY) as RelativeLayout
        val formSpinnerLAY =
            llLayout.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout
        val formSpinnerEDT =
            llLayout.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView

        val autoLookUpIcon =
            llLayout.findViewById<View>(R.id.edit_add_auto_Lookup_Icon) as ImageView
        val autoLookUpBtn = llLayout.findViewById<View>(R.id.edit_auto_Lookup_Icon) as ImageView

        spinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.hint = aFiledItem.displayName

        formSpinnerEDT.isEnabled = false
        val formTag = FormTag()
        formTag.fieldName = aFiledItem.displayName
        formTag.internalName = aFiledItem.name
        formTag.mFieldType = "personOrGroup"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        // The tag identifies the field by its internal name and type when the form is read back.
        formSpinnerEDT.tag = formTag

        if (aFiledItem.required) {
            markRequiredInRed(formSpinnerLAY)
        } else {
            markNotRequired(formSpinnerLAY)
        }

        // Set Default Value
        var aDefaultValue: String? = ""
        if (aFiledItem.aDefaultValue?.value != null) {
            aDefaultValue = aFiledItem.aDefaultValue!!.value
        }
        formSpinnerEDT.setText(aDefaultValue)

        // For Multi select
        val allowMultipleSelection = aFiledItem.aPersonOrGroupColumn?.allowMultipleSelection ?: false

        // A saved value replaces the default text. Its lookup ID is read from the separate key
        // formed by the name plus "/lookupid" and is stored on the layout tag.
        if (mResultHasMap.isNotEmpty()) {
            if (mResultHasMap.containsKey(aFiledItem.name)) {
                // A key present with a null value shows an empty field.
                formSpinnerEDT.setText(mResultHasMap[aFiledItem.name] ?: "")
                formSpinnerLAY.tag = mResultHasMap[aFiledItem.name + "/lookupid"]
            }
        }

        // Lookup settings passed to the auto-complete adapter
        val filedLookUpList = ArrayList<FiledLookUp>()
        val mJsonSave = FiledLookUp()
        mJsonSave.setIsStartsWith("1")
        mJsonSave.setNoofSuggestionLength("100")
        filedLookUpList.add(mJsonSave)
        // With no people loaded, no adapter is set and the field offers no suggestions.
        if (mPersonUserList.isNotEmpty()) {
            val aLookUpAdapter = TKAutoCompleteSingleAdapter(
                activity!!,
                mPersonUserList, filedLookUpList
            )
            formSpinnerEDT.setAdapter(aLookUpAdapter)
            // Suggestions start after the first typed character.
            formSpinnerEDT.threshold = 1
        }

        myDynamicLAY.addView(llLayout, mLayoutParam)
    }

    private fun callDropDownCreation(aFiledItem: OfficeFieldDetails) {
        val llLayout = mInflater.inflate(R.layout.lookup_editext_design, null, false)
        val spinnerLAY = llLayout.findViewById<View>(R.id.spinner_LAY) as RelativeLayout
        val formSpinnerLAY = llLayout.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
        val formSpinnerEDT =
            llLayout.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText

        val addLookUpIcon = llLayout.findViewById<View>(R.id.edit_add_Lookup_Icon) as ImageView
        val lookUpBtn = llLayout.findViewById<View>(R.id.edit_Lookup_Icon) as ImageView

        spinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.hint = aFiledItem.displayName
        // The field only shows the chosen value. Tapping it opens the choice dialog instead of the
        // keyboard.
        formSpinnerEDT.isFocusable = false
        formSpinnerEDT.showSoftInputOnFocus = false
        formSpinnerEDT.isCursorVisible = false
        val choiceTag = FormTag()
        choiceTag.fieldName = aFiledItem.displayName
        choiceTag.internalName = aFiledItem.name
        choiceTag.mFieldType = "choice"
        choiceTag.commaSeparate = "0"
        choiceTag.decimalPlace = "0"
        formSpinnerEDT.tag = choiceTag
        if (aFiledItem.required) {
            markRequiredInRed(formSpinnerLAY)
        } else {
            markNotRequired(formSpinnerLAY)
        }
        // Set Default Value
        var aDefaultValue = ""
        if (aFiledItem.aDefaultValue != null) {
            val aValue = aFiledItem.aDefaultValue?.value
            if (aValue != null) {
                aDefaultValue = aValue
            }
        }
        formSpinnerEDT.setText(aDefaultValue)
        // The layout tag mirrors the shown value so the dialog can pre-check it.
        formSpinnerLAY.tag = aDefaultValue

        // add Drop down value

        var choiceList = aFiledItem.aChoiceColumn?.choices ?: ArrayList<String>()
        val dropDownValueList = ArrayList<ListValue>()
        setDropDownValue(choiceList, aDefaultValue, dropDownValueList)

        // A saved result for this field overrides the default. The list is rebuilt so only the
        // saved value is checked. Null or empty saved values keep the default.
        if (mResultHasMap.isNotEmpty()) {
            if (mResultHasMap.containsKey(aFiledItem.name)) {
                val aResultValue = mResultHasMap[aFiledItem.name]
                if (!aResultValue.isNullOrEmpty()) {
                    formSpinnerEDT.setText(aResultValue)
                    formSpinnerLAY.tag = aResultValue
                    setDropDownValue(
                        choiceList,
                        aResultValue,
                        dropDownValueList
                    )
                }

            }
        }

        formSpinnerEDT.setOnClickListener {
            customChoiceDialog(formSpinnerEDT, formSpinnerLAY, dropDownValueList, aFiledItem)
        }

        myDynamicLAY.addView(llLayout, mLayoutParam)
    }

    private fun setDropDownValue(
        aChoiceList: java.util.ArrayList<String>,
        aDefaultValue: String?,
        aChoiceListValue: java.util.ArrayList<ListValue>
    ) {
        try {
            // Clearing first lets a second call replace the entries built from the default.
            // Otherwise every choice would appear twice.
            aChoiceListValue.clear()
            for ((index, item) in aChoiceList.withIndex()) {
                val aListValue = ListValue()

                aListValue.textField = "$item"
                // The ID is the choice's position in the source list, e.g. the third choice gets
                // "2".
                aListValue.listValueID = "$index"
                // This is an exact, case-sensitive match. A default that differs only in case is
                // not checked here.
                if (aDefaultValue == "$item") {
                    aListValue.check = true
                }
                aChoiceListValue.add(aListValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun customChoiceDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aChoiceList: ArrayList<ListValue>, aFiledItem: OfficeFieldDetails
    ) {
        // These are the same ListValue objects as the caller's list. Check flags set here stay on
        // them after the dialog closes.
        val aListFilerList = ArrayList<ListValue>()
        if (aChoiceList.size > 0) {
            for (aChoice in aChoiceList) {
                // Entries with null or empty text are never offered in the dialog.
                if (!aChoice.textField.isNullOrEmpty()) {
                    aListFilerList.add(aChoice)
                }
            }
        }

        if (aSpinnerLAYTag.tag != null) {
            var aEditTextValue = ""
            var mEditTextList = ArrayList<ListValue>()
            // The layout tag holds either one selected value as a String or several as an
            // ArrayList of ListValue. Any other type leaves both empty, so nothing is pre-checked.
            when (aSpinnerLAYTag.tag) {
                is String -> {
                    aEditTextValue = aSpinnerLAYTag.tag as String
                }
                is ArrayList<*> -> {
                    mEditTextList = aSpinnerLAYTag.tag as java.util.ArrayList<ListValue>
                }
            }
            // A blank or absent string means the selection, if any, is in the list form. A
            // non-blank string is matched ignoring case. With a String tag the stored list stays
            // empty, so the list branch marks nothing.
            if (aEditTextValue.isBlank()) {
                for (aChoiceList in aListFilerList) {
                    val mFinalList = mEditTextList.filter {
                        it.textField.equals(aChoiceList.textField)
                    }
                    // An item counts as previously selected when its text equals,
                    // case-sensitively, any entry in the stored list.
                    if (mFinalList.isNotEmpty() && mFinalList.size > 0) {
                        aChoiceList.check = true
                    }
                }
            } else {
                aListFilerList.map {
                    if (it.textField.equals(aEditTextValue, true)) {
                        it.check = true
                    }
                }
            }
        }

        val aDialog = Dialog(activity!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can only be closed through OK or Cancel.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)

        val mLookUpRC = aDialog.findViewById<View>(R.id.list_item) as RecyclerView
        val mOkTxt = aDialog.findViewById<View>(R.id.ok_TXT) as TextView
        val mLabelTxt = aDialog.findViewById<View>(R.id.lable_txt) as TextView
        val mCancelTxt = aDialog.findViewById<View>(R.id.cancel_TXT) as TextView
        val noRecordView = aDialog.findViewById<View>(R.id.no_list_data_found) as TextView
        val itemSearchEDT = aDialog.findViewById<View>(R.id.item_search_EDT) as EditText

        itemSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The list is re-filtered on every edit of the search text.
            override fun afterTextChanged(s: Editable) {
                filter(
                    s.toString(), aListFilerList, noRecordView, mLookUpRC,
                    aFiledItem.displayName
                )
            }
        })

        val mTitle = "${getString(R.string.lookup_title)} ${aFiledItem.displayName}"
        mLabelTxt.text = mTitle

        if (aListFilerList.size > 0) {
            mLookUpRC.visibility = View.VISIBLE
            noRecordView.visibility = View.GONE
        } else {
            noRecordView.visibility = View.VISIBLE
            mLookUpRC.visibility = View.GONE
            val aNoDataTitle = "No ${aFiledItem.displayName.lowercase(Locale.getDefault())} found"
            noRecordView.text = aNoDataTitle
        }

        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mLookUpRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        mLookUpRC.adapter = mSingleSelectionAdapter

        aDialog.show()
        // The trimmed selection is written to both the text and the layout tag. The next time the
        // dialog opens, the tag is what pre-checks the matching item.
        mOkTxt.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aEditTextValue = mSingleSelectionAdapter.getDataName().trim().toString()
            aSpinnerEDT.setText(aEditTextValue)
            aSpinnerLAYTag.tag = aEditTextValue
            aDialog.dismiss()
        }
        mCancelTxt.setOnClickListener {
            aDialog.dismiss()
        }
    }
}
