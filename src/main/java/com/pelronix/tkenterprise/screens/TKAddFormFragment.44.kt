package com.pelronix.tkenterprise.screens

import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

/**
 * TKAddFormFragment shows add form layout
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mTKHelper: TKHelper

    /**
     * Copies a date or time field into aValue in server format, and keeps the typed text as
     * displayValue. Empty text clears both. A view with no tag leaves aValue untouched.
     */
    private fun getDateTimeCalenderTagValue(aSpinnerEDT: TextInputEditText, aValue: AddFormValue, aChild: Int, aSpinnerLAY: TextInputLayout) {

        if (aSpinnerEDT.tag != null) {
            val mFormTag : FormTag = aSpinnerEDT.tag as FormTag
            aValue.internalName = mFormTag.internalName.toString()
            if (aSpinnerEDT.text!!.isNotEmpty()) {
                // DateTime parses with the format keyed "DateTimeManual". Other types use their
                // own type name as the key, e.g. "Date".
                val mDateFormat = if (mFormTag.mFieldType.equals("DateTime")) {
                    mTKHelper.getDateTimeFormatBasedOnAction(mFormTag.mFieldType!! + "Manual")
                }else{
                    mTKHelper.getDateTimeFormatBasedOnAction(mFormTag.mFieldType!!.toString())
                }

                // The target format key is the type plus "DataBase", e.g. "DateDataBase".
                val mServerDateFormat = mTKHelper.getDateTimeFormatBasedOnAction(mFormTag.mFieldType!! + "DataBase")
                val mFieldType = mFormTag.mFieldType
                if (mFormTag.mFieldType.equals("DateTime")){
                    // The manual entry has no seconds, so they are appended before conversion
                    val mTextInputEditText: String = aSpinnerEDT.text!!.toString()+":00.000"
                    val mLocalValue = mTKHelper.convertManualDateTime(mTextInputEditText, mDateFormat, mServerDateFormat)
                    // Only DateTime is shifted to UTC. A null result is stored as an empty string.
                    aValue.value =  mTKHelper.convertLocalToUTCString(mServerDateFormat,mLocalValue,mFieldType!!) ?: ""
                }else{
                    aValue.value = mTKHelper.convertDateTime(aSpinnerEDT.text!!.toString(), mDateFormat, mServerDateFormat)
                }
                aValue.displayValue = aSpinnerEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
        }
    }

    /**
     * The selection is kept in the layout's tag, not the text view. It is either a String already
     * holding the value, or a list of ListValue. A null tag clears both value and displayValue.
     */
    private fun getSpinnerTagValue(aSpinnerEDT: Any, aValue: AddFormValue, aChild: Int, aSpinnerLAY: TextInputLayout) {

        var mFormTag = FormTag()
        if (aSpinnerEDT is TextInputEditText) {
            mFormTag = aSpinnerEDT.tag as FormTag
        }else if (aSpinnerEDT is AppCompatAutoCompleteTextView){
            mFormTag = aSpinnerEDT.tag as FormTag
        }
        aValue.internalName = mFormTag.internalName.toString()
        // Only the LookupFull check ignores case. Both LookupFull and multiSelect "1" join every
        // selected ID.
        if (mFormTag.mFieldType.equals("LookupFull",true)) {
            if (aSpinnerLAY.tag != null){
                // A tag that is neither a list nor a String leaves aValue unchanged here.
                if (aSpinnerLAY.tag is ArrayList<*>) {
                    val mListKeyValueSelected: ArrayList<ListValue> = aSpinnerLAY.tag as ArrayList<ListValue>
                    val mSelectedValue = StringBuilder()
                    // Each ID is followed by a comma, so IDs 3 and 7 build "3,7," before
                    // removeLastChar is applied.
                    for ((mKey) in mListKeyValueSelected.withIndex()) {
                        mSelectedValue.append(mListKeyValueSelected[mKey].listValueID).append(",")
                    }
                    aValue.value = mFilterFunction.removeLastChar(mSelectedValue.toString())
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }else if (aSpinnerLAY.tag is String) {
                    aValue.value =aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }
            }else{
                aValue.value = ""
                aValue.displayValue = ""
            }
        } else if (mFormTag.multiSelect == "1") {
            if (aSpinnerLAY.tag != null){
                if (aSpinnerLAY.tag is String) {
                    aValue.value =aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }else{
                    // Any tag here that is not a String must be an ArrayList<ListValue>, or the
                    // cast throws.
                    val mListKeyValueSelected: ArrayList<ListValue> = aSpinnerLAY.tag as ArrayList<ListValue>
                    val mSelectedValue = StringBuilder()
                    for ((mKey) in mListKeyValueSelected.withIndex()) {
                        mSelectedValue.append(mListKeyValueSelected[mKey].listValueID).append(",")
                    }
                    aValue.value = mFilterFunction.removeLastChar(mSelectedValue.toString())
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }

            }else{
                aValue.value = ""
                aValue.displayValue = ""
            }

        } else {
            if (aSpinnerLAY.tag != null){
                if (aSpinnerLAY.tag is String) {
                    aValue.value =aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }else{
                    val mListKeyValueSelected: ArrayList<ListValue> = aSpinnerLAY.tag as ArrayList<ListValue>
                    // Single select keeps only the first entry. An empty list or a null ID gives
                    // an empty value.
                    if (mListKeyValueSelected.size > 0) {
                        aValue.value = mListKeyValueSelected[0].listValueID ?: ""
                    }else{
                        aValue.value = ""
                    }
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }

            }else{
                aValue.value = ""
                aValue.displayValue = ""
            }

        }
    }

    /**
     * Any view other than these two types yields an empty display text.
     */
    private fun getSpinnerTextValue(aSpinnerEDT:Any) : String{
        if (aSpinnerEDT is TextInputEditText) {
            return aSpinnerEDT.text.toString()
        }else if (aSpinnerEDT is AppCompatAutoCompleteTextView){
            return aSpinnerEDT.text.toString()
        }else{
            return ""
        }
    }

    private fun getMultiTextTagValue(aMultiLineEDT: TextInputEditText, aValue: AddFormValue, aChild: Int) {

        if (aMultiLineEDT.tag != null) {
            val mFormTag : FormTag = aMultiLineEDT.tag as FormTag
            aValue.internalName = mFormTag.internalName.toString()
            aValue.value =  getTextValue(aMultiLineEDT)
        }
    }

    /**
     * When isCommaSeparate is "1", grouping commas are stripped before decimal handling, so
     * "1,234.5" becomes "1234.5".
     */
    private fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int) {
        if (aEditText.tag != null) {
            val mFormTag : FormTag = aEditText.tag as FormTag
            aValue.internalName = mFormTag.internalName.toString()
            if (mFormTag.isCommaSeparate.equals("1")) {
                if (getTextValue(aEditText).contains(",")){
                    aValue.value = getTextValue(aEditText).replace(",", "")
                    checkDecimalTypeField(mFormTag, aValue)
                }else{
                    aValue.value = getTextValue(aEditText)
                    checkDecimalTypeField(mFormTag, aValue)
                }
            }else{
                aValue.value = getTextValue(aEditText)
                checkDecimalTypeField(mFormTag, aValue)
            }
        }
    }

    private fun checkDecimalTypeField(aFormTag: FormTag, aValue: AddFormValue){
        // The type names are matched case-sensitively. Other types keep the raw text.
        if (aFormTag.mFieldType.equals("Decimal") ||
                aFormTag.mFieldType.equals("BigMoney") ||
                aFormTag.mFieldType.equals("SmallMoney") ){
            // A missing fieldID is looked up as "", and a missing decimalPlace is treated as "0".
            val mFieldDetail: Field = mDBHelper.getFieldDetails("Field", aFormTag.fieldID ?: "")
            aValue.value = mTKHelper.convertDecimalValue(aValue.value,mFieldDetail.decimalPlace ?: "0")
        }
    }

    /**
     * Only sections that contain a two-column layout are read. Column one is passed before column
     * two, so its fields are handled first.
     */
    private fun getMultipleFormValue(parentView: View, aFormValue: ArrayList<AddFormValue>, aChild: Int) {
        val main_layout: LinearLayout = parentView.findViewById(R.id.dynamic_parent_layout)
        val mainLayoutCount = main_layout.childCount
        if (mainLayoutCount > 0) {
            for (key: Int in 0  until mainLayoutCount) {
                val dynamicSectionView = main_layout.getChildAt(key)
                if (dynamicSectionView.findViewById<View>(R.id.form_two_column_section) != null) {
                    val mTwoColumnLayout = dynamicSectionView.findViewById<LinearLayout>(R.id.form_two_column_section)
                    val colOneLayout: LinearLayout = mTwoColumnLayout.findViewById(R.id.form_column_one)
                    val colTwoLayout: LinearLayout = mTwoColumnLayout.findViewById(R.id.form_column_two)
                    val mColOneCount = colOneLayout.childCount
                    val mColTwoCount = colTwoLayout.childCount
                    getSubchildValue(mColOneCount, colOneLayout, aChild, aFormValue)
                    getSubchildValue(mColTwoCount, colTwoLayout, aChild, aFormValue)
                }
            }
        }
    }
}
