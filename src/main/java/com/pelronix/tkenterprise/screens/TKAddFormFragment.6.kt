package com.pelronix.tkenterprise.screens

import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var mTKHelper: TKHelper? = null
    lateinit var mFilterFunction: TKFilterFunction


    private fun setSwitchTagValue(aSwitchCompatLayout: LinearLayout, aModuleValues: ArrayList<AddFormValue>, aSwitchCompat: SwitchCompat, iseEmbSubGridRecordAdd: Boolean) {
        if (aSwitchCompatLayout.tag != null) {
            // Any non-null tag must be a FormTag; another type throws ClassCastException.
            val lFormTag = aSwitchCompatLayout.tag as FormTag
            // Every entry with a matching internalName is applied in turn, so a later duplicate
            // overrides an earlier one.
            for (lAddFormValueCount in aModuleValues.indices) {
                if (lFormTag.internalName == aModuleValues[lAddFormValueCount].internalName) {
                    // The switch is locked only when adding an embedded subgrid record and the
                    // value is for assignment; its checked state is still applied.
                    if (iseEmbSubGridRecordAdd && aModuleValues[lAddFormValueCount].isForAssignment) {
                        aSwitchCompat.isEnabled = false
                    }
                    // Only "1" or "true" in any case checks the switch; any other value, including
                    // empty, unchecks it.
                    aSwitchCompat.isChecked = ((aModuleValues[lAddFormValueCount].value== "1" || aModuleValues[lAddFormValueCount].value.equals("true", ignoreCase = true)))
                }
            }
        }
    }

    private fun setRadioGroupTagValue(aRadioGroupLayout: LinearLayout, aRadioGroup: RadioGroup, aModuleValues: ArrayList<AddFormValue>, iseEmbSubGridRecordAdd: Boolean) {
        if (aRadioGroupLayout.tag != null) {
            val lFormTag = aRadioGroupLayout.tag as FormTag
            for (lAddFormValueCount in aModuleValues.indices) {
                if (lFormTag.internalName == aModuleValues[lAddFormValueCount].internalName) {
                    // Disabling the RadioGroup itself does not change each RadioButton's own
                    // enabled state.
                    if (iseEmbSubGridRecordAdd && aModuleValues[lAddFormValueCount].isForAssignment) {
                        aRadioGroup.isEnabled = false
                    }
                    // The loop below repeats the same selection for each child; it never reads j.
                    val lChildCount = aRadioGroup.childCount
                    if (lChildCount > 0) {
                        for (j in 0 until lChildCount) {
                            // Child 0 is the "1"/true button and child 1 the "0"/false button;
                            // each button's tag mirrors the value it represents.
                            if (aModuleValues[lAddFormValueCount].value== "1" || aModuleValues[lAddFormValueCount].value.equals("true", ignoreCase = true) ) {
                                val button = aRadioGroup.getChildAt(0) as RadioButton
                                button.isChecked = true
                                button.tag = "1"
                            }
                            // Selecting the false button needs at least two children. Values other
                            // than 0/1/true/false leave both buttons as they were.
                            if ((aModuleValues[lAddFormValueCount].value)=="0" || aModuleValues[lAddFormValueCount].value.equals("false", ignoreCase = true) ) {
                                val button = aRadioGroup.getChildAt(1) as RadioButton
                                button.isChecked = true
                                button.tag = "0"
                            }
                        }
                    }
                }
            }

        }
    }

    private fun setMultiTextTagValue(aMultiLineEDT: TextInputEditText, aModuleValues: ArrayList<AddFormValue>, aChild: Int) {
        if (aMultiLineEDT.tag != null) {
            val lFormTag = aMultiLineEDT.tag as FormTag
            for (lAddFormValueCount in aModuleValues.indices) {
                if (lFormTag.internalName == aModuleValues[lAddFormValueCount].internalName) {
                    // aFieldId must be non-null here; the !! throws otherwise, even though the
                    // list lookup below falls back to "".
                    val mField = mDBHelper.getFieldDetails("Field", aModuleValues[lAddFormValueCount].aFieldId!!)
                    val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", mField.fieldSubTypeID!!, mField.fieldTypeID!!)
                    // Comparison is case-sensitive, so "fixedlist" falls through to the generic
                    // branches.
                    if (mFieldSubType.internalName.equals("FixedList", ignoreCase = false)) {
                        val mListID = mDBHelper.getFieldListID("FieldList", aModuleValues[lAddFormValueCount].aFieldId ?: "")
                        val mListModel = mDBHelper.getListData("List", mListID)
                        val mAllListValues = mDBHelper.getListValue("ListValue", mListID)
                        val mSelectedLisrStr = aModuleValues[lAddFormValueCount].value
                        // Assumes the list lookup returned at least one row; an empty result
                        // throws IndexOutOfBoundsException here.
                        if (mListModel[0].isMultiselect == "0") {
                            val mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedLisrStr)
                            aMultiLineEDT.movementMethod = LinkMovementMethod.getInstance()
                            aMultiLineEDT.setText(mSelectedListValueName)
                        } else {
                            // Skipping an empty value matters because split(",") on "" yields one
                            // empty id rather than none.
                            if (mSelectedLisrStr.length > 0) {
                                val mSelectedValueArr = mSelectedLisrStr.split(",")
                                val mSelectedListValueIDs = StringBuilder()
                                val mSelectedListValueNames = StringBuilder()

                                val mSelectedListVal = ArrayList<ListValue>()
                                for (j in mSelectedValueArr.indices) {
                                    val i = ListValue()
                                    i.listValueID =mSelectedValueArr[j]
                                    val mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedValueArr[j])
                                    if (mAllListValues.size > 0) {
                                        // Matching is by display name, ignoring case, so one id
                                        // can add several ListValue entries when list values share
                                        // a name.
                                        for (m in mAllListValues.filter {it -> it.textField.equals(mSelectedListValueName, ignoreCase = true)}) {
                                            mSelectedListVal.add(m)
                                            mSelectedListValueIDs.append(m.listValueID).append(",")
                                            mSelectedListValueNames.append(m.textField).append(",")
                                        }
                                    }
                                }
                                // Counts are compared, not ids, so the text is set only when
                                // matches total the number of ids; for "3,7" with one name each,
                                // it shows "A,B", and with no match for 7 the field is left
                                // untouched. One id whose name matches two entries can offset an
                                // id with none.
                                if (mSelectedValueArr.size == mSelectedListVal.size) {
                                    aMultiLineEDT.movementMethod =  LinkMovementMethod.getInstance()
                                    // mTKHelper starts as null, so it must be assigned before this
                                    // runs or the !! throws.
                                    aMultiLineEDT.setText(mTKHelper!!.removeLastChar(mSelectedListValueNames.toString()))
                                }
                            }
                        }
                    } else {
                        if (mFieldSubType.internalName.equals("FixedList", ignoreCase = false) || mFieldSubType.internalName.equals("LookupLite", ignoreCase = false)
                                || mFieldSubType.internalName.equals("LookupFull", ignoreCase = false)) {
                            // No emptiness check here: an empty value splits to a single empty id,
                            // which still goes through the name resolution below.
                            val mSelectedValueArr = aModuleValues[lAddFormValueCount].value.split(",")
                            val mSelectedListValueNames = StringBuilder()
                            val mSelectedListVal = ArrayList<ListValue>()
                            for (j in mSelectedValueArr.indices) {
                                val i = ListValue()
                                i.listValueID = mSelectedValueArr[j]
                                mSelectedListVal.add(i)
                                // Resolve the display name: user, then list value, then the looked-up module's business name
                                var mSelectedListValueName = mDBHelper.getAssiginedUserNAme("User", mSelectedValueArr[j])
                                if (mSelectedListValueName == "") {
                                    mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedValueArr[j])
                                }
                                if (mSelectedListValueName == "") {
                                    val mFieldLookUpModulesID = mDBHelper.getFiledLookupIDList("FieldLookup", aModuleValues[lAddFormValueCount].aFieldId!!)
                                    if (mFieldLookUpModulesID.size > 0) {
                                        // Only the first FieldLookup module is consulted, even
                                        // when several are returned.
                                        mSelectedListValueName = mDBHelper.getBusinessName(mDBHelper.getModuleInternalName("Module", mFieldLookUpModulesID[0].moduleID.toString()), mSelectedValueArr[j])
                                    }
                                }
                                // Every name is followed by a comma, so ids "4,9" build "Ann,Bob,"
                                // before removeLastChar is applied.
                                mSelectedListValueNames.append(mSelectedListValueName).append(",")
                            }
                            aMultiLineEDT.movementMethod = LinkMovementMethod.getInstance()

                            aMultiLineEDT.setText(mFilterFunction.removeLastChar(mSelectedListValueNames.toString()))
                        } else {
                            aMultiLineEDT.movementMethod = LinkMovementMethod.getInstance()
                            aMultiLineEDT.setText(aModuleValues[lAddFormValueCount].value)
                        }
                    }
                }
            }
        }
    }

    /**
     * isMultiLine only decides whether link movement is enabled; the text is set the same way
     * either way.
     */
    private fun setEditTextTagValue(aEditText: TextInputEditText, aModuleValues: ArrayList<AddFormValue>, isMultiLine: Boolean = false) {
        if (aEditText.tag != null) {
            val lFormTag = aEditText.tag as FormTag
            for (lAddFormValueCount in aModuleValues.indices) {
                if (lFormTag.internalName == aModuleValues[lAddFormValueCount].internalName) {
                    val mField = mDBHelper.getFieldDetails("Field", aModuleValues[lAddFormValueCount].aFieldId!!)
                    val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", mField.fieldSubTypeID!!, mField.fieldTypeID!!)
                    if (mFieldSubType.internalName.equals("FixedList", ignoreCase = false)) {
                        val mListID = mDBHelper.getFieldListID("FieldList", aModuleValues[lAddFormValueCount].aFieldId ?: "")
                        val mListModel = mDBHelper.getListData("List", mListID)
                        val mAllListValues = mDBHelper.getListValue("ListValue", mListID)
                        val mSelectedLisrStr = aModuleValues[lAddFormValueCount].value
                        // Assumes at least one List row; an empty result throws
                        // IndexOutOfBoundsException.
                        if (mListModel[0].isMultiselect == "0") {
                            val mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedLisrStr)
                            if (isMultiLine)
                                aEditText.movementMethod = LinkMovementMethod.getInstance()
                                // Indentation aside, only the movementMethod line depends on
                                // isMultiLine; setText runs in both cases.
                                aEditText.setText(mSelectedListValueName)

                        } else
                         {
                             if (mSelectedLisrStr.length > 0) {
                                    val mSelectedValueArr = mSelectedLisrStr.split(",")
                                    val mSelectedListValueIDs = StringBuilder()
                                    val mSelectedListValueNames = StringBuilder()

                                    val mSelectedListVal = ArrayList<ListValue>()
                                    for (j in mSelectedValueArr.indices) {
                                        val i = ListValue()
                                        i.listValueID =mSelectedValueArr[j]
                                        val mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedValueArr[j])
                                        if (mAllListValues.size > 0) {
                                            for (m in mAllListValues.filter {it -> it.textField.equals(mSelectedListValueName, ignoreCase = true)}) {
                                                mSelectedListVal.add(m)
                                                mSelectedListValueIDs.append(m.listValueID).append(",")
                                                mSelectedListValueNames.append(m.textField).append(",")

                                            }
                                        }
                                    }
                                    // Counts are compared, not ids, so text is set only when
                                    // matches total the number of ids; otherwise the field keeps
                                    // its previous text.
                                    if (mSelectedValueArr.size == mSelectedListVal.size) {
                                        if (isMultiLine)
                                            aEditText.movementMethod = LinkMovementMethod.getInstance()
                                        aEditText.setText(mTKHelper!!.removeLastChar(mSelectedListValueNames.toString()))
                                    }
                                }

                        }
                    } else {
                        if (mFieldSubType.internalName.equals("FixedList", ignoreCase = false) || mFieldSubType.internalName.equals("LookupLite", ignoreCase = false)
                                || mFieldSubType.internalName.equals("LookupFull", ignoreCase = false)) {
                            val mSelectedValueArr = aModuleValues[lAddFormValueCount].value.split(",")
                            val mSelectedListValueNames = StringBuilder()
                            val mSelectedListVal = ArrayList<ListValue>()
                            for (j in mSelectedValueArr.indices) {
                                val i = ListValue()
                                i.listValueID =mSelectedValueArr[j]
                                mSelectedListVal.add(i)

                                // Resolve the display name: user, then list value, then the looked-up module's business name
                                var mSelectedListValueName = mDBHelper.getAssiginedUserNAme("User", mSelectedValueArr[j])

                                if (mSelectedListValueName == "") {
                                    mSelectedListValueName = mDBHelper.getFieldListName("ListValue", mSelectedValueArr[j])
                                }
                                if (mSelectedListValueName == "") {
                                    val mFieldLookUpModulesID = mDBHelper.getFiledLookupIDList("FieldLookup", aModuleValues[lAddFormValueCount].aFieldId!!)
                                    if (mFieldLookUpModulesID.size > 0) {
                                        mSelectedListValueName = mDBHelper.getBusinessName(mDBHelper.getModuleInternalName("Module", mFieldLookUpModulesID[0].moduleID.toString()), mSelectedValueArr[j])
                                    }
                                }
                                mSelectedListValueNames.append(mSelectedListValueName).append(",")
                            }

                            // The lookup branch goes through setSpinnerTextValue instead of
                            // setText and never sets a movement method.
                            setSpinnerTextValue(aEditText, mFilterFunction.removeLastChar(mSelectedListValueNames.toString()))
                        } else {
                            if (isMultiLine)
                                aEditText.movementMethod = LinkMovementMethod.getInstance()
                            aEditText.setText(aModuleValues[lAddFormValueCount].value)
                        }
                    }
                }
            }
        }
    }
}
