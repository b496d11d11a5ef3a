package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.ParseException
import java.text.SimpleDateFormat

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit , EmbeddedSubgridRefresh , MccModuleOnItemClickInterface.OnMccModule {

    private var mTKHelper = TKHelper()

    private var mContext: Context? = null

    lateinit var mFilterFunction: TKFilterFunction


    @Throws(ParseException::class)
    private fun setSpinnerValueLookup(assignToFieldID: String?, aSpinnerLAY: TextInputLayout, aSpinnerEDT: Any, aModuleValues: AddFormValue, aValue: LookUpPassData?) {
        val aMField = getMDBHelper().getFieldDetails("Field", assignToFieldID!!)
        val rTypDetails = getMDBHelper().getFieldSubTypDetails("FieldSubType", aMField.fieldSubTypeID!!, aMField.fieldTypeID!!)
        // An empty stored value leaves both the text and the tag unchanged.
        if (aModuleValues.value != "") {
            if (rTypDetails.internalName == "DateTime") {
                aSpinnerLAY.tag = aModuleValues.value
                // Display with the field's own format when it has one
                val fieldFormat = aMField.fieldFormat
                if (!fieldFormat.isNullOrEmpty()) {
                    val df = SimpleDateFormat(fieldFormat)
                    // Stored date-times must match yyyy-MM-dd HH:mm:ss.SSS, or a ParseException
                    // propagates to the caller.
                    val mDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(aModuleValues.value)
                    val date = df.format(mDate ?: "")
                    setSpinnerTextValue(aSpinnerEDT, date)
                } else {
                    // Without a field format the value is parsed and formatted with the same
                    // pattern, so the shown text keeps the stored form.
                    val date =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(aModuleValues.value) ?: "")
                    setSpinnerTextValue(aSpinnerEDT, date)
                }
            } else if (rTypDetails.internalName == "DateOnly") {
                aSpinnerLAY.tag = aModuleValues.value
                // Display with the field's own format when it has one
                val fieldFormat = aMField.fieldFormat
                if (!fieldFormat.isNullOrEmpty()) {
                    val dateDisplayFormat = aMField.fieldFormat ?: "dd-MM-yyyy"
                    val df = SimpleDateFormat(dateDisplayFormat)
                    // Stored dates must match yyyy-MM-dd, or parsing throws.
                    val mDate = SimpleDateFormat("yyyy-MM-dd").parse(aModuleValues.value)
                    val date = df.format(mDate ?: "")
                    setSpinnerTextValue(aSpinnerEDT, date)
                } else {
                    val date = SimpleDateFormat("yyyy-MM-dd").format(
                        SimpleDateFormat("yyyy-MM-dd").parse(aModuleValues.value)
                            ?: ""
                    )
                    setSpinnerTextValue(aSpinnerEDT, date)
                }
            } else if (rTypDetails.internalName == "TimeOnly") {
                aSpinnerLAY.tag = aModuleValues.value
                // Display with the field's own format when it has one
                val fieldFormat = aMField.fieldFormat
                if (!fieldFormat.isNullOrEmpty()) {
                    val timeFormat = aMField.fieldFormat ?: "hh:mm"
                    val df = SimpleDateFormat(timeFormat)
                    // Stored times are 24-hour HH:mm; with a format of hh:mm, a stored 14:30 is
                    // shown as 02:30.
                    val mDate = SimpleDateFormat("HH:mm").parse(aModuleValues.value)
                    val date = df.format(mDate ?: "")
                    setSpinnerTextValue(aSpinnerEDT, date)
                } else {
                    val date =
                        SimpleDateFormat("HH:mm").format(SimpleDateFormat("HH:mm").parse(aModuleValues.value) ?: "")
                    setSpinnerTextValue(aSpinnerEDT, date)
                }
            } else if (rTypDetails.internalName == "DropdownList") {
                aSpinnerLAY.tag = aModuleValues.value
                var mFTag = FormTag()
                when (aSpinnerEDT) {
                    is TextInputEditText -> {
                        mFTag = aSpinnerEDT.tag as FormTag
                    }
                    is AppCompatAutoCompleteTextView -> {
                        mFTag = aSpinnerEDT.tag as FormTag
                    }
                }
                // Throws when the view's FormTag has no field ID, including when the view is
                // neither supported type and the blank FormTag is kept.
                val options = getMDBHelper().getFieldOptions("FieldOption", mFTag.fieldID!!)
                // First option stands for "1"/true, second for "0"/false
                for (i in 0..1) {
                    val mDropDownList = DropDownList()
                    when (i) {
                        0 -> {
                            mDropDownList.mValue = options.value1
                            mDropDownList.checked = false
                            if (aModuleValues.value == "1" || aModuleValues.value.equals("true", ignoreCase = true)) {
                                mDropDownList.checked = true
                                setSpinnerTextValue(aSpinnerEDT, options.value1.toString())
                                // The tag is normalised to "1" or "0" so that "true"/"false" and
                                // "1"/"0" are stored the same way; any other value keeps the raw
                                // tag and leaves the text unchanged.
                                aSpinnerLAY.tag = "1"
                            }
                        }
                        1 -> {
                            mDropDownList.mValue = options.value2
                            mDropDownList.checked = false
                            if (aModuleValues.value == "0" || aModuleValues.value.equals("false", ignoreCase = true)) {
                                mDropDownList.checked = true
                                setSpinnerTextValue(aSpinnerEDT, options.value2.toString())
                                aSpinnerLAY.tag = "0"
                            }
                        }
                    }
                }
            } else if (rTypDetails.internalName == "FixedList") {
                val mFTag = when (aSpinnerEDT) {
                    is TextInputEditText -> {
                        aSpinnerEDT.tag as FormTag
                    }
                    else -> {
                        (aSpinnerEDT as AppCompatAutoCompleteTextView).tag as FormTag
                    }
                }
                val fieldListID = getMDBHelper().getFieldListID("FieldList", mFTag.fieldID ?: "")
                val mListModel = getMDBHelper().getListData("List", fieldListID)
                val mListValue = getMDBHelper().getListValue("ListValue", fieldListID)
                // Throws when the field has no list row, because the first row is read without a
                // size check.
                if (mListModel[0].isMultiselect == "0") {
                    val textField = getMDBHelper().getFieldListName("ListValue", aModuleValues.value)
                    setSpinnerTextValue(aSpinnerEDT, textField)
                    if (mListValue.size > 0) {
                        val listValue =
                            mListValue.filter { mValue -> mValue.textField.equals(textField, true) }
                        for (mValue in listValue) {
                            val listValueID = mValue.listValueID ?: ""
                            // When several list values share the text, the last match wins; with
                            // no match the tag is not set in this branch.
                            aSpinnerLAY.tag = listValueID
                        }
                    }
                } else {
                    if (aModuleValues.value.isNotEmpty()) {
                        // Multi-select values are stored as comma-separated list value IDs, for
                        // example "12,15", which end up as text "A,B" and tag "12,15".
                        val values = aModuleValues.value.split(",")
                        val sBuilder = StringBuilder()
                        val dropdownAdded = StringBuilder()
                        val listValueAdded = ArrayList<ListValue>()
                        for (i in values.indices) {
                            val iValues = ListValue()
                            iValues.listValueID = values[i]
                            val textField = getMDBHelper().getFieldListName("ListValue", values[i])
                            if (mListValue.size > 0) {
                                val listValue =
                                    mListValue.filter { mValue -> mValue.textField.equals(textField, true) }
                                for (mValue in listValue) {
                                    listValueAdded.add(mValue)
                                    sBuilder.append(mValue.listValueID).append(",")
                                    dropdownAdded.append(mValue.textField).append(",")
                                }
                            }
                        }
                        // Only show the selection when every stored ID was resolved
                        if (values.size == listValueAdded.size) {
                            setSpinnerTextValue(aSpinnerEDT, mTKHelper.removeLastChar(dropdownAdded.toString()))
                            aSpinnerLAY.tag = mTKHelper.removeLastChar(sBuilder.toString())
                        }
                    }
                }
            } else if (rTypDetails.internalName == "LookupLite" || rTypDetails.internalName == "LookupFull" || rTypDetails.internalName == "FixedList") {
                aSpinnerLAY.tag = aModuleValues.value
                var mFTag = FormTag()
                when (aSpinnerEDT) {
                    is TextInputEditText -> {
                        mFTag = aSpinnerEDT.tag as FormTag
                    }
                    is AppCompatAutoCompleteTextView -> {
                        mFTag = aSpinnerEDT.tag as FormTag
                    }
                }

                val editValue = aModuleValues.value.split(",")
                val sBuilder = StringBuilder()
                val mLookUpMValues = ArrayList<ListValue>()
                for (i in editValue.indices) {
                    val iValues = ListValue()
                    iValues.listValueID = editValue[i]
                    mLookUpMValues.add(iValues)
                    // Resolve the display name: user, then list value, then the lookup module's record
                    var businessName = getMDBHelper().getAssiginedUserNAme("User", editValue[i])
                    if (businessName == "") {
                        businessName = getMDBHelper().getFieldListName("ListValue", editValue[i])
                    }
                    if (businessName == "") {
                        val mFLup = getMDBHelper().getFiledLookupIDList("FieldLookup", mFTag.fieldID!!)
                        if (mFLup.size > 0) {
                            var moduleInternalName = getMDBHelper().getModuleInternalName("Module", mFLup[0].moduleID.toString())
                            businessName = getMDBHelper().getBusinessName(moduleInternalName, editValue[i])
                        }
                    }
                    sBuilder.append(businessName).append(",")
                    // The tag starts as the raw string but ends as the list of ListValue objects,
                    // one per stored ID, so readers of this tag must handle both types.
                    aSpinnerLAY.tag = mLookUpMValues
                }
                setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(sBuilder.toString()))
            } else {
                aSpinnerLAY.tag = aModuleValues.value
                setSpinnerTextValue(aSpinnerEDT, getDataValue(aValue))
            }
        }
    }

    private fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String) {
        // Only these two view types are filled; any other object is ignored without error.
        when (aSpinnerEDT) {
            is TextInputEditText -> {
                aSpinnerEDT.setText(aValue)
                // Requires mContext to be set before any value is shown.
                mTKHelper.setEditTextValueFontandColor(aSpinnerEDT, mContext!!)
            }
            is AppCompatAutoCompleteTextView -> {
                aSpinnerEDT.setText(aValue)
                mTKHelper.setAutoCompleteTextViewValueFontandColor(aSpinnerEDT, mContext!!)
            }
        }
    }

    private fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String, aMobileFormField: MobileFormField) {
        when (aSpinnerEDT) {
            is TextInputEditText -> {
                aSpinnerEDT.setText(aValue)
                this.mTKHelper.setEditTextValueFontandColor(aSpinnerEDT, this.mContext!!)
                // The field's own alignment, size and colour are applied after the default font
                // and colour, so they take precedence.
                this.mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
            }
            is AppCompatAutoCompleteTextView -> {
                aSpinnerEDT.setText(aValue)
                this.mTKHelper.setAutoCompleteTextViewValueFontandColor(aSpinnerEDT, this.mContext!!)
                this.mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
            }
        }
    }

    private fun getDataValue(aLookUpData: LookUpPassData?): String {
        val aSelectedIDs = aLookUpData?.selectedId
        val mvBuilder = StringBuilder()
        val mSize = aSelectedIDs?.size
        // Throws when the lookup data or its selectedId list is null, so callers must pass a
        // populated LookUpPassData.
        if (mSize!! > 0) {
            for (i in 0 until mSize) {
                val sValue = getMDBHelper().getLookUpModuleValues(aLookUpData!!.internalName!!, aSelectedIDs!![i])
                if ((aLookUpData.internalName == "Contacts") || (aLookUpData.internalName == "Contact")) {
                    mvBuilder.append("${sValue["FirstName"]} ${sValue["Surname"]}").append(",")
                } else if (aLookUpData.internalName == "User") {
                    // The surname key differs in case between users ("SurName") and contacts
                    // ("Surname"), so the two branches cannot be merged.
                    mvBuilder.append("${sValue["FirstName"]} ${sValue["SurName"]}").append(",")
                } else {
                    // Other modules are read from the column named after the module, for example
                    // "Account" reads "AccountName".
                    mvBuilder.append(sValue[aLookUpData.internalName + "Name"]).append(",")
                }
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B"; this is only reached when at least
        // one ID was selected, so the builder is never empty here.
        return if (aSelectedIDs!!.size > 0) mvBuilder.toString().substring(
            0,
            mvBuilder.toString().length - 1
        ) else ""
    }
}
