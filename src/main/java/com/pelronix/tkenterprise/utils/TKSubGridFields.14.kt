package com.pelronix.tkenterprise.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class TKSubGridFields(
    aContext_: Context?,
    aFormName_: Int,
    aYearList_: ArrayList<String>,
    aDate_: Long,
    aMonth_: Long,
    aWeek_: Long,
    mOwnerTypeSTR: String?,
    aOwnerID_: Long,
    aFormList_: FormList?,
    aParentFormID_: Int?,
    aEntityID_: String?,
    aEntityName_: String?,
    aEntityTitle_: String?,
    aParentRecordID_: String?,
    aParentInternalName_: String?,
    aParentFieldDetail_: FieldList?
) : CommonValues {
    private lateinit var mParentFormID: String
    var mContext: Context? = aContext_
    var mOwnerID: Long = aOwnerID_
    var mOwnerTypeSTR: String? = mOwnerTypeSTR
    private lateinit var mAddFormPresenter: TKAddFormContract.presenter
    private val mYearList: ArrayList<String> = aYearList_
    private var mWeek: Long = aWeek_
    private var mMonth: Long = aMonth_
    private var mDate: Long = aDate_
    private var mFormList: FormList? = null
    /**
     * A weight of 1 with wrap_content lets views sharing a row split the leftover space equally.
     */
    private var mLayoutParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        1f
    )



    private var mFields: ArrayList<Field> = ArrayList()
    private lateinit var mDBHelper: TKDbHelper
    private var mDefaultDAO: DefaultDAO = DefaultDAO()
    var mRemoveBTN: Button? = null
    var mChildYearList: ArrayList<String> = ArrayList()
    private lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    private var mFilterFunction: TKFilterFunction = TKFilterFunction()
    private var aSpinFixedCommonVal: ArrayList<CommonSaveValue> = ArrayList()
    private val mTKHelper: TKHelper = TKHelper()


    init {
        // The presenter is given this instance as its view.
        mAddFormPresenter = TKAddFormPresenter(this)
    }



    private fun setSpinnerDefaultValue(aSpinnerEDT: Any, defaultValue: String?, aSpinnerLAY: TextInputLayout, internalName: String?, aFiledType: Field, aTag: FormTag) {
        val mFormat: String? = when {
            internalName.equals("DateTime") -> {
                // An empty or null default skips conversion and yields "".
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    // When the field defines its own format, it takes the place of the default
                    // pattern in the second argument; the third argument stays the same pattern in
                    // both cases.
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "yyyy-MM-dd HH:mm:ss.SSS")
                    }
                } else
                    ""
            }
            internalName.equals("DateOnly") -> {
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "yyyy-MM-dd", "yyyy-MM-dd")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "yyyy-MM-dd")
                    }
                } else
                    ""
            }
            internalName.equals("TimeOnly") -> {
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "HH:mm", "HH:mm")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "HH:mm")
                    }
                } else
                    ""
            }
            else -> {
                ""
            }
        }
        if (defaultValue != null && defaultValue.isNotEmpty()) {
            if (!mFilterFunction.isNullOrEmpty(defaultValue)) {
                // The layout tag gets the converted value while the field shows the raw default;
                // for types other than the three date/time ones the tag becomes "".
                aSpinnerLAY.tag = mFormat
                setSpinnerTextValue(aSpinnerEDT, defaultValue)
            }
        } else {
            // An empty default on a fixed list falls back to the list's own default items from the
            // database.
            if (internalName.equals("FixedList")) {
                setFixedDefaultValue(aFiledType.fieldID!!, aTag, aSpinnerEDT, aSpinnerLAY)
            }

            // The form tag is attached to the input only when there is no default value; in the
            // other branch this method leaves the view's tag alone.
            if (aSpinnerEDT is TextInputEditText) {
                (aSpinnerEDT as TextInputEditText).tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                (aSpinnerEDT as AppCompatAutoCompleteTextView).tag = aTag
            }
        }
    }

    fun getFixedDefaultValue(fieldID: String): String {
        var valueSet = ""
        try {
            var builder = StringBuilder()
            var mFieldList1 = mDBHelper.getFieldList("FieldList", fieldID)
            var lists1 = ArrayList<FixedListMasterChildAssignment>()
            var aParentID = ""
            // Child-list values depend on the value chosen in the parent field, so the parent
            // value is resolved before any default is picked.
            if (mFieldList1.isChildList == "1") {
                lists1 = getChildList(mFieldList1, fieldID)
                aParentID = getParentValue(mFieldList1)
            }
            val listData = mDBHelper.getListData("List", mFieldList1.listID ?: "")
            val listValue = mDBHelper.getListValue("ListValue", mFieldList1.listID ?: "")
            if (listData != null && listData.size > 0) {
                // Single-select keeps only the first item flagged as default; later defaults are
                // ignored.
                if (listData[0].isMultiselect == "0") {
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (mFieldList1.isChildList == "1") {
                                if (lists1.size > 0) {
                                    // This lookup does not depend on the current item: it asks
                                    // whether the list has any child values for the parent's
                                    // value, and if none exist, no default is kept.
                                    if (mDBHelper.getListValueWithChild(mFieldList1.listID ?: "", fieldID, aParentID, true).size > 0) {
                                        builder.append(listValue[i].listValueID).append(",")
                                    }
                                }
                                // For child lists, the first default item ends the loop even when
                                // the child check fails, so the result is then empty rather than
                                // the next default.
                                break
                            } else {
                                builder.append(listValue[i].listValueID).append(",")
                                break
                            }
                        }
                    }
                    // IDs are joined as "4,9," and the trailing comma is dropped, giving "4,9";
                    // with no default the result is "".
                    valueSet = mFilterFunction.removeLastChar(builder.toString())
                } else {
                    //checkBox
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            // Multi-select child lists never get a default, so the result is empty
                            // for them.
                            if (mFieldList1.isChildList != "1") {
                                builder.append(listValue[i].listValueID).append(",")
                            }
                        }
                    }

                    valueSet = mFilterFunction.removeLastChar(builder.toString())
                }
            } else {
                // With no list metadata, the list is handled as single-select.
                for (i in listValue.indices) {
                    if (listValue[i].isDefault == "1") {
                        if (mFieldList1.isChildList == "1") {
                            if (lists1.size > 0) {
                                if (mDBHelper.getListValueWithChild(mFieldList1.listID ?: "", fieldID, aParentID, true).size > 0) {
                                    builder.append(listValue[i].listValueID).append(",")
                                }
                            }
                            break
                        } else {
                            builder.append(listValue[i].listValueID).append(",")
                            break
                        }
                    }
                }
                valueSet = mFilterFunction.removeLastChar(builder.toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valueSet
    }

    private fun setFixedDefaultValue(fieldID: String, aTag: FormTag, aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout) {
        try {
            var builder = StringBuilder()
            var checkedBuilder = StringBuilder()
            var mFieldList1 = mDBHelper.getFieldList("FieldList", fieldID)
            var lists1 = ArrayList<FixedListMasterChildAssignment>()
            var aParentID = ""
            if (mFieldList1.isChildList == "1") {
                lists1 = getChildList(mFieldList1, fieldID)
                aParentID = getParentValue(mFieldList1)
            }
            val listData = mDBHelper.getListData("List", mFieldList1.listID ?: "")
            val listValue = mDBHelper.getListValue("ListValue", mFieldList1.listID ?: "")
            if (listData != null && listData.size > 0) {
                if (listData[0].isMultiselect == "0") {
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (mFieldList1.isChildList == "1") {
                                if (lists1.size > 0) {
                                    if (mDBHelper.getListValueWithChild(mFieldList1.listID ?: "", fieldID, aParentID, true).size > 0) {
                                        builder.append(listValue[i].textField).append(",")
                                        checkedBuilder.append(listValue[i].listValueID).append(",")
                                    }
                                }
                                break
                            } else {
                                builder.append(listValue[i].textField).append(",")
                                checkedBuilder.append(listValue[i].listValueID).append(",")
                                break
                            }
                        }
                    }
                    aTag.multiSelect = "0"
                    aSpinnerLAY.tag = mFilterFunction.removeLastChar(checkedBuilder.toString())
                    setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
                } else {
                    //checkBox
                    val selectedList = ArrayList<ListValue>()
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (mFieldList1.isChildList != "1") {
                                builder.append(listValue[i].textField).append(",")
                                checkedBuilder.append(listValue[i].listValueID).append(",")
                                selectedList.add(listValue[i])
                            }
                        }
                    }

                    aTag.multiSelect = "1"
                    // In multi-select mode the layout tag holds the list of selected ListValue
                    // objects, while the other branches store a comma-joined ID string, so
                    // anything reading this tag must handle both types.
                    aSpinnerLAY.tag = selectedList
                    setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
                }
            } else {
                val selectedList = ArrayList<ListValue>()
                for (i in listValue.indices) {
                    if (listValue[i].isDefault == "1") {
                        if (mFieldList1.isChildList == "1") {
                            if (lists1.size > 0) {
                                if (mDBHelper.getListValueWithChild(mFieldList1.listID ?: "", fieldID, aParentID, true).size > 0) {
                                    builder.append(listValue[i].textField).append(",")
                                    checkedBuilder.append(listValue[i].listValueID).append(",")
                                }
                            }
                            selectedList.add(listValue[i])
                            break


                        } else {
                            builder.append(listValue[i].textField).append(",")
                            checkedBuilder.append(listValue[i].listValueID).append(",")
                            selectedList.add(listValue[i])
                            break
                        }

                    }
                }
                aTag.multiSelect = "0"
                aSpinnerLAY.tag = mFilterFunction.removeLastChar(checkedBuilder.toString())
                setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
            }

            val mCommonDefaultValue = CommonSaveValue()
            mCommonDefaultValue.fieldID = fieldID
            mCommonDefaultValue.fieldType = "FixedList"
            // This must run after the layout tag has been set above, because the saved value is
            // read back from that tag.
            mCommonDefaultValue.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            // Each call appends a new entry, so setting the default twice for the same field
            // leaves two entries for it.
            aSpinFixedCommonVal.add(mCommonDefaultValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun Multiselectfilter(aSearchSTR: String, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
                                  aItemRC: RecyclerView, aFiledName: String?) {
        val mFilterList: ArrayList<ListValue> = ArrayList()
        for (item in aItem) {
            // Matching ignores case and checks both the text and the surname, so both must be
            // non-null or this throws; an empty search string matches every item.
            if (item.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
                || item.surName!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))) {
                mFilterList.add(item)
            }
        }

        if (mFilterList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            // The adapter must already be set up before filtering, since it is a lateinit
            // property.
            mMultiSelectionAdapter.filterList(mFilterList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text =
                "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }
    }

    fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int) {
        if (aEditText.tag != null) {
            // The tag must be a FormTag or this cast throws; with no tag, aValue stays unchanged.
            val ft: FormTag = aEditText.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Comma-separated fields drop their grouping commas before saving, so "1,250" is
            // stored as "1250".
            if (ft.isCommaSeparate() == "1") {
                if (getTextValue(aEditText).contains(","))
                    aValue.value = getTextValue(aEditText).replace(",", "")
                else
                    aValue.value = getTextValue(aEditText)
            } else {
                aValue.value = getTextValue(aEditText)
            }
            Log.e("VALUE" + aChild, ft.internalName + ":" + getTextValue(aEditText))
        }
    }

    fun getCheckBoxTagValue(aCheckBoxLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aCheckbox: AppCompatCheckBox) {
        if (aCheckBoxLayout.tag != null) {
            val ft: FormTag = aCheckBoxLayout.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Checked is stored as "1" and unchecked as "0".
            if (aCheckbox.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }

            Log.e("VALUE" + aChild, ft.internalName + ":" + aValue.value)
        }
    }

    fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aChild: Int,
        aSwitchCompat: SwitchCompat
    ) {
        if (aSwitchCompatLayout.tag != null) {
            val ft: FormTag = aSwitchCompatLayout.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Stored as "1" when on and "0" when off, the same as checkboxes.
            if (aSwitchCompat.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }

            Log.e("VALUE" + aChild, ft.internalName + ":" + aValue.value)
        }
    }

}
