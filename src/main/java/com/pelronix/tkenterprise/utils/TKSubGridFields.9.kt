package com.pelronix.tkenterprise.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicLookupTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.util.Calendar

public class TKSubGridFields(
    private var mDBHelper: TKDbHelper, private var mContext: Context?,
    private val mFragmentList: ArrayList<Fragment>, private var mFragmentManager: TKFragmentManager?
) : CommonValues {
    private val mTKHelper: TKHelper
    private var mFilterFunction: TKFilterFunction
    private var aFiledSubType: FieldSubType? = null
    private var selected_value: LookUpPassData? = null
    private var subGridFieldsList: Map<String?, ArrayList<MobileSubgridField?>>? = null

    init {
        mTKHelper = TKHelper()
        mFilterFunction = TKFilterFunction(mContext, mDBHelper)
    }

    /**
     * Returns an empty list when the field is not a child list or the lookup throws.
     */
    private fun getChildList(aFiledList: FieldList, aFieldID: String?): ArrayList<FixedListMasterChildAssignment> {
        var aChildList = ArrayList<FixedListMasterChildAssignment>()
        try {
            if (aFiledList.isChildList == "1") {
                aChildList = mDBHelper.getMasterChildValues(aFieldID, getParentValue(aFiledList))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aChildList
    }

    /**
     * Reads only the first lookup entry. An empty list, a null module name or a null dynamic
     * layout throws, and the catch below means no dialog is shown.
     */
    private fun callLookupLiteFunction(
        aLookupList: ArrayList<FiledLookUp>, aTag: FormTag, aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout, aModuleInternalName: String?,
        aFiledType: Field
    ) {
        try {
            if (!aModuleInternalName!!.isEmpty()) {
                // For the User module the list is limited by security role and user when a role ID
                // is set. Otherwise the full assigned list is used.
                if (aModuleInternalName.equals("User", ignoreCase = true)) {
                    val aListID = ArrayList<ListValue>()
                    val aListID1: ArrayList<ListValue>
                    if (!aLookupList[0].securityRoleID.isNullOrBlank()) {
                        val role_id: String = mTKHelper.INConditionConverts(aLookupList[0].securityRoleID ?: "")
                        val user_id: String = mTKHelper.INConditionConverts(aLookupList[0].userID ?: "")
                        aListID.addAll(mDBHelper.getAssignedListSecurity(role_id, user_id))
                        aListID1 = aListID
                    } else {
                        aListID1 = mDBHelper.assignedList
                    }
                    // Any isMultiselect value other than "0" opens the multi-select dialog.
                    if (aLookupList[0].isMultiselect == "0") {
                        aTag.setMultiSelect("0")
                        customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID1, aFiledType)
                    } else {
                        aTag.setMultiSelect("1")
                        customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID1, aFiledType)
                    }
                } else {
                    mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")

                    val aListID = mFilterFunction.getFilterLookupList(aLookupList, aModuleInternalName)
                    if (aLookupList[0].isMultiselect == "0") {
                        aTag.setMultiSelect("0")
                        customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                    } else {
                        aTag.setMultiSelect("1")
                        customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                    }
                }
            } else {
                mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")

                val aListID = mFilterFunction.getFilterLookupList(aLookupList, aModuleInternalName)
                if (aLookupList[0].isMultiselect == "0") {
                    aTag.setMultiSelect("0")
                    customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                } else {
                    aTag.setMultiSelect("1")
                    customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 1 tells the lookup screen a preselection is passed, either the stored value or the
     * field default. Type 0 means none is passed.
     */
    private fun callLookupFullFunction(
        aModule: Module, aFiledType: Field,
        aLookupList: ArrayList<FiledLookUp>,
        aCommonFormValue: ArrayList<CommonSaveValue?>, aTag: FormTag,
        mobileSubgrid: MobileSubgrid?, aSpinnerLAY: TextInputLayout?,
        aSpinnerEDT: Any?, tkSubGridAdapter: TKSubGridAdapter?,
        adapterPosition: Int, uniQueID: String?, subGridType: String?,
        itemValue: HashMap<String?, String?>?
    ) {
        try {
            val aBundle = Bundle()
            aBundle.putSerializable("pass_Module", aModule)
            aBundle.putSerializable("Field", aFiledType)
            aBundle.putSerializable("mLookupList", aLookupList)
            aBundle.putSerializable("CommonForm", aCommonFormValue)
            aBundle.putSerializable("multi_select", aLookupList[0].isMultiselect)

            aTag.setMultiSelect(aLookupList[0].isMultiselect)

            val aFragment: Fragment
            if (selected_value != null) {
                aBundle.putInt("Type", 1)
                aBundle.putSerializable("Look_up_pass_value", selected_value)
            } else {
                if (aLookupList[0].isSetDefaultValue == "1") {
                    val aLookupPassData = LookUpPassData()
                    aLookupPassData.module = aModule
                    aLookupPassData.multiSelect = aLookupList[0].isMultiselect
                    aLookupPassData.internalName = aModule.internalName
                    aLookupPassData.moduleName = aModule.moduleName
                    // This local list shadows the selected_value member inside this branch.
                    val selected_value = ArrayList<String>()
                    val selected_position = ArrayList<Any?>()
                    // Multi-select defaults are comma-separated IDs, for example "4,9" gives two
                    // IDs. A single-select default with a null ID throws and the lookup screen is
                    // not opened.
                    if (aLookupList[0].isMultiselect == "1") {
                        val lookupModuleRecordID = aLookupList[0].lookupModuleRecordID
                        if (lookupModuleRecordID != null) {
                            selected_value.addAll(lookupModuleRecordID.split(","))
                        }
                    } else {
                        selected_value.add(aLookupList[0].lookupModuleRecordID!!)
                    }
                    aLookupPassData.selectedId = selected_value
                    val internalName: String = mDBHelper.getModuleInternalName("Module", "" + aModule.moduleID)
                    for (s in selected_value) {
                        selected_position.add(mDBHelper.getBusinessName(internalName, s))
                    }
                    aBundle.putSerializable("Look_up_pass_value", aLookupPassData)
                    aBundle.putInt("Type", 1)
                } else {
                    aBundle.putInt("Type", 0)
                }
            }

            aFragment = TKDynamicLookupTabController()
            (aFragment as TKDynamicLookupTabController).fromSubGridValue = true

            var subgridList = ArrayList<MobileSubgridField?>()
            // A null field map or subgrid throws and is caught. A subgrid with no entry gets an
            // empty field list.
            if (subGridFieldsList!!.containsKey(mobileSubgrid!!.internalName)) {
                subgridList = subGridFieldsList!![mobileSubgrid.internalName]!!
            }
            val mobileSubgridFields = setLookUpLocalData(
                aSpinnerLAY, aSpinnerEDT, this, mobileSubgrid, uniQueID,
                tkSubGridAdapter, adapterPosition, subgridList, subGridType, aLookupList[0].isMultiselect,
                itemValue!!
            )
            aFragment.setSubGridLookUpLocal(mobileSubgridFields)
            // Without a fragment manager the lookup fragment is built but never shown.
            if (mFragmentManager != null) {
                (mFragmentManager as TKFragmentManager).updateContent(aFragment, "TKDynamicLookupTabController", aBundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    fun CalenderEditTetxCreation(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText, aCalenderIcon: ImageView,
        fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
        itemValue: HashMap<String?, String?>, fromAdd: Boolean,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue, subgridField: MobileSubgridField
    ) {
        // The subtype is kept in a member for use by other members of this class.
        this.aFiledSubType = aFiledSubType
        // Without manual entry the field takes no focus or keyboard, so the picker icon is the
        // only way to set a value.
        if ((aFiledType).isAllowManualEntry == "1") {
            mTKHelper.setCalenderEditTextInputType(aSpinnerEDT)
            aSpinnerEDT.isFocusable = true
            aSpinnerEDT.showSoftInputOnFocus = true
            aSpinnerEDT.isCursorVisible = true
        } else {
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.showSoftInputOnFocus = false
            aSpinnerEDT.isCursorVisible = false
        }
        mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT as View)
        val aTag = FormTag()
        aTag.setFieldName(aFiledType!!.fieldName)
        aTag.setInternalName(aFiledType.internalName)
        aTag.setMFieldType(aFiledSubType.internalName)
        aTag.setCommaSeparate(aFiledType.isCommaSeperated)
        aTag.setMFieldFormat(aFiledType.fieldFormat)
        aTag.setFieldID(aFiledType.fieldID)
        aSpinnerEDT.setTag(aTag)
        mTKHelper.setEditTextGravity(aFiledType.mobileFieldAlignment ?: "0", aSpinnerEDT)
        // An isRequired value other than "1" or "0" leaves the layout unmarked.
        if ((aFiledType.isRequired == "1")) {
            markRequiredInRed(aSpinnerLAY)
        } else if ((aFiledType.isRequired == "0")) {
            markNotRequired(aSpinnerLAY)
        }
        //Read Only is 1 -> Disabled And is 0 -> Enabled
        val isfieldEnabled: Boolean = if ((aFiledType.isReadOnly == "1")) {
            aSpinnerEDT.isEnabled = false
            aCalenderIcon.isEnabled = false
            true
        } else {
            if ((aFiledType.isReadOnly == "0")) {
                // An isFieldEnabledSubGrid value other than "1" or "0" leaves the enabled state
                // untouched, and so does an isReadOnly value other than "1" or "0".
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    aCalenderIcon.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aCalenderIcon.isEnabled = false
                }
            }
            false
        }

        // DEL clears the whole field instead of one character. Returning true consumes the key so
        // the default deletion does not also run. Every other key returns false and is handled
        // normally.
        aSpinnerEDT.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!aSpinnerEDT!!.text.toString().isEmpty()) {
                    // keep the cleared value only when it is a valid date in the field format
                    if (mTKHelper.isDateValid(
                            aSpinnerEDT.text.toString(),
                            aFiledType.fieldFormat.toString()
                        )
                    ) {
                        aSaveValue.setDateOldValue(aSpinnerEDT!!.text.toString())
                    }
                }
                aSpinnerEDT!!.setText("")
                return@setOnKeyListener true
            }
            false
        }

        // A null isActionBilder throws here. The focus listener is attached even when the action
        // builder layout is null and its setup is skipped.
        if (aSaveValue.isActionBilder!!) {
            val myDynamicLAY = TkEditFormTabController.myDynamicLAY
            if (myDynamicLAY != null) {
                getMActionBuilder().getSubGridActionBuilderFunction(getMContext(), myDynamicLAY)
            }
            CalenderFocusChangeListener(
                aSpinnerEDT, aSpinnerLAY, aSaveValue, mActionBilderSaveValue,
                aFiledType, subgridField
            )
        }

        if (fromAdd) {
            // global setting for field title outline on Add click
            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
        } else {
            // When isDoneVisible is "0", the outline is applied unless SubgridEditIconRecord is
            // present with a value other than "1".
            if (itemValue.containsKey("isDoneVisible") && (itemValue.get("isDoneVisible") == "0")) {
                if (itemValue.containsKey(("SubgridEditIconRecord"))) {
                    if (itemValue.get(("SubgridEditIconRecord")) == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                } else {
                    //global setting for other subgrid fields
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                }
            } else {
                // In the other case, a record with SubgridEditIconRecord gets the outline only
                // when it is "1". Without that key, the outline depends on
                // isFromLinkedSubgridEnabled, which throws if null.
                if (itemValue.containsKey(("SubgridEditIconRecord"))) {
                    if (itemValue.get(("SubgridEditIconRecord")) == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                } else {
                    //global setting for other subgrid fields
                    //FROM LINKED SUBGRID ENABLED
                    if (aFiledType.isFromLinkedSubgridEnabled!!) {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                }
            }
            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
        }
        if ((aFiledSubType.internalName == "DateTime")) {
            // 16 is the length of the fallback pattern "dd/mm/yyyy HH:mm". DateOnly uses 10
            // ("dd/mm/yyyy") and TimeOnly uses 5 ("HH:mm").
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 16)
            aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                dateTimePickerDialog(
                    aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue,
                    aSaveValue, aFiledType,
                    if (aFiledType.fieldFormat.isNullOrBlank())
                        "dd/mm/yyyy HH:mm" else aFiledType.fieldFormat
                )
            }
        } else if ((aFiledSubType.internalName == "DateOnly")) {
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 10)
            aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                // The -1 values are passed to dateOnlyDialog unchanged when the text is non-empty
                // but splits into fewer than three parts.
                var monthOfYear = -1
                var dayOfMonth = -1
                var year = -1
                //Get the date only
                if (aSpinnerEDT!!.text.toString().isEmpty()) {
                    val c = Calendar.getInstance()
                    year = c[Calendar.YEAR]
                    monthOfYear = c[Calendar.MONTH]
                    dayOfMonth = c[Calendar.DAY_OF_MONTH]
                } else {
                    val dateSplit = mTKHelper.getDateSplitValue(aSpinnerEDT.text.toString())
                    if (dateSplit != null && dateSplit.size > 2) {
                        // Calendar months are zero-based, so the middle part is reduced by one (3
                        // becomes 2). The split parts are read as day, month, year.
                        monthOfYear = dateSplit[1].toInt() - 1
                        dayOfMonth = dateSplit[0].toInt()
                        year = dateSplit[2].toInt()
                    }
                }
                dateOnlyDialog(
                    aSpinnerEDT, aSpinnerLAY,
                    mActionBilderSaveValue,
                    dayOfMonth,
                    monthOfYear, year, aSaveValue, aFiledType, mContext!!
                )
            }
        } else if ((aFiledSubType.internalName == "TimeOnly")) {
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 5)
            aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                // An hour or minute part that comes back empty stays 0 rather than taking the
                // current time.
                var nMinute = 0
                var nHour = 0

                if (aSpinnerEDT!!.text.toString().isEmpty()) {
                    val c = Calendar.getInstance()
                    nHour = c[Calendar.HOUR_OF_DAY]
                    nMinute = c[Calendar.MINUTE]
                } else {
                    val getHours = mTKHelper.getClockHours(aSpinnerEDT.text.toString(), false)
                    val getMins = mTKHelper.getClockHours(aSpinnerEDT.text.toString(), true)
                    if (getHours.length > 0) {
                        nHour = getHours.toInt()
                    }
                    if (getMins.length > 0) {
                        nMinute = getMins.toInt()
                    }
                }
                timeOnlyDialog(
                    aSpinnerEDT, aSpinnerLAY,
                    mActionBilderSaveValue,
                    nMinute,
                    nHour, aSaveValue, aFiledType, mContext!!
                )
            }
        }
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)
        // The label shares this FormTag instance and takes the text present at this point.
        if (fromSourceFiled) {
            tvLableValue!!.tag = aTag
            tvLableValue.text = aSpinnerEDT!!.text
        }
    }
}
