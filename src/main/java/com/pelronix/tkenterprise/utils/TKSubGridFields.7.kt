package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class TKSubGridFields: CommonValues {

    //region: private variables
    private val mTKHelper = TKHelper()
    private val mFragmentList = arrayListOf<Fragment>()
    private var mContext: Context? = null
    private lateinit var mFilterFunction: TKFilterFunction
    private var mObjectModule: Module? = null
    private lateinit var mDBHelper: TKDbHelper
    private lateinit var aTaskCommonVal: ArrayList<CommonSaveValue>
    private var aFiledSubType: FieldSubType? = null
    //endregion

    //region: Auto Lookup Creation method
    // Builds the lookup (auto-complete) input of a subgrid field: lookup values, tag,
    // required and enabled states, click and focus listeners and the adapter.
    fun autoLookupCreation(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
                  aSpinnerEDT: AppCompatAutoCompleteTextView, mFragmentManager: TKFragmentManager,
                  fromSourceFiled: Boolean, tvLableValue: AppCompatTextView, mobileSubgrid: MobileSubgrid,
                           uniQueID: String, tkSubGridAdapter: TKSubGridAdapter, adapterPosition: Int, subGridType: String,
                           itemValue: HashMap<String, String>, fromAdd: Boolean, fromEdit:Boolean, aSpinnerRel: RelativeLayout,
                  aLookupAdd:ImageView, aLookupView:ImageView, mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        var alookUpData = ArrayList<FiledLookUp>()
        var isAdd = "0"
        var isCrate = "0"
        var isDefaultValue = "0"
        var aModule = Module()
        this.aFiledSubType = aFiledSubType
        // Lookup values are read only for the LookupLite and LookupFull subtypes. For other
        // subtypes the list stays empty and the add icon stays hidden.
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            alookUpData = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (alookUpData.size > 0) {
                // When add data is passed in, the add icon is suppressed whatever the first lookup
                // row allows.
                if (mLookupPassAddData != null) {
                    isCrate = "0"
                }else {
                    isCrate = if (alookUpData[0].isAdd == null) "0" else alookUpData[0].isAdd!!
                }
                // The first lookup row's moduleID must be non-null. This call runs before the try
                // block, so a null here throws to the caller.
                aModule = mDBHelper.getModule("Module", alookUpData[0].moduleID!!)
                // A null or any other value counts as "1". Only an exact "0" turns the default
                // value off.
                isDefaultValue = if (alookUpData[0].isSetDefaultValue == "0") "0" else "1"
                // Lookups that target the User module never offer the add icon.
                isAdd = if (aModule.internalName == "User") "0" else isCrate
            }
        }

        aLookupView.visibility = View.VISIBLE
        mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)

        val tag = FormTag().apply {
            this.fieldName = aFiledType.fieldName
            this.internalName = aFiledType.internalName
            this.mFieldType = aFiledSubType.internalName
            this.commaSeparate = aFiledType.isCommaSeperated
            this.fieldID = aFiledType.fieldID
        }

        aSpinnerEDT.tag = tag
        // Values other than "1" and "0" leave the layout's required marking unchanged.
        when {
            aFiledType.isRequired == "1" -> markRequiredInRed(aSpinnerLAY)
            aFiledType.isRequired == "0" -> markNotRequired(aSpinnerLAY)
        }
        var isReadOnly = false
        // Values other than "1" and "0" leave the enabled state as it was and keep isReadOnly
        // false.
        when {
            aFiledType.isReadOnly == "1" -> {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isReadOnly = true
            }
            aFiledType.isReadOnly == "0" ->  {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                // The subgrid flag can only disable an editable field. Any value other than "0"
                // keeps it enabled.
                if (aFiledType.isFieldEnabledSubGrid == "1") { //Bind if field enabled
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }
            }
        }

        if (isAdd == "1") {
            aLookupAdd.visibility = View.VISIBLE

            var alignment = aFiledType.mobileFieldAlignment

            // Alignments "2" and "3" get extra padding, applied only when the add icon is visible.
            if(alignment == "2" || alignment == "3") {
                mTKHelper?.setPaddingForAutoCompleteEditText(mContext!!, aSpinnerEDT)
            }
            aLookupAdd.setOnClickListener {
                spinnerAddClick(aFiledType,mobileSubgrid,aSpinnerEDT, aSpinnerLAY,uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue,fromAdd)
            }
            aSpinnerEDT.setOnClickListener {
            }
            aLookupView.setOnClickListener {
                spinnerClick(aFiledType,aFiledSubType!!,aSpinnerEDT, aSpinnerLAY,tag ,fromAdd, mobileSubgrid, uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue)

            }
        } else {
            aLookupAdd.visibility = View.GONE

            aLookupView.setOnClickListener {
                spinnerClick(aFiledType,aFiledSubType,aSpinnerEDT, aSpinnerLAY,tag ,fromAdd,mobileSubgrid,uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue)
            }
        }
        // The default is the first lookup row's record, resolved with the field's own subtype
        // details.
        if(isDefaultValue == "1" && (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull")) {
            val aDefaultLookUpData = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (aDefaultLookUpData != null && aDefaultLookUpData.isNotEmpty()) {
                setlookupLiteSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, aDefaultLookUpData[0].lookupModuleRecordID!!,aDefaultLookUpData,aFiledType,mDBHelper.getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!))
            }
        }
        setSpinnerDefaultValue(aSpinnerEDT, aFiledType.defaultValue, aSpinnerLAY,
            aFiledSubType.internalName, aFiledType, tag)
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)
        // This runs after both default steps, so the label copies the final text.
        if (fromSourceFiled) {
            tvLableValue.tag = tag
            tvLableValue.text = aSpinnerEDT.text
        }
        // Any failure from here is only printed. Listeners and styling after the failing step are
        // not attached.
        try {
            var aResult = ArrayList<ListValue>()
            var aSeletedModuleID = ""
            // A ModuleID field lists the modules for mObjectModule, which must be set beforehand.
            if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("ModuleID", true)) {
                aResult = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)
            } else if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("RecordID", true)) {
                if (aTaskCommonVal != null && aTaskCommonVal.isNotEmpty() && aTaskCommonVal.size > 0){
                    // If several entries match, the last one wins. If none match, the module ID
                    // stays empty.
                    for (i in 0 until aTaskCommonVal.size) {
                        val aValue = aTaskCommonVal[i]
                        if (aValue.internalName.equals("ModuleID", true)){
                            aSeletedModuleID = aValue.aDisplayValue!!.trim()
                        }
                    }
                }
                aResult = mDBHelper.getTaskRecord(aSeletedModuleID)
            } else if (alookUpData!!.size > 0) {
                // This lookup module ID is given the same module list as a ModuleID field.
                if (alookUpData[0].moduleID == "20100000-0000-0000-0000-201000000101") {
                    aResult = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)
                } else if (aModule.availableInMobile == "1") {
                    val aModuleInternalName = aModule.internalName ?: ""
                    if (aModuleInternalName.isNotEmpty()) {
                        // The filter is rebuilt from the current form layout and fragments before
                        // the list is filtered. myDynamicLAY must be non-null.
                        mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")
                        aResult = mFilterFunction.getFilterLookupList(alookUpData!!, aModuleInternalName)
                    }
                }
            }
            val aSpinnerAdapter = TKAutoCompleteSingleAdapter(mContext!!, aResult, alookUpData)
            aSpinnerEDT.setAdapter(aSpinnerAdapter)
            // Suggestions appear after a single typed character.
            aSpinnerEDT.threshold = 1
            aSpinnerEDT.setOnFocusChangeListener { view, hasFocus ->
                if(hasFocus) {
                    autoLookupFocusChange(aSpinnerLAY, aSpinnerEDT, view, true)
                }
                else {
                    autoLookupFocusChange(aSpinnerLAY, aSpinnerEDT, view, false)
                }
            }
            aSpinnerEDT.onItemClickListener = lookupItemClickListener(aFiledSubType, this, mobileSubgrid, aSpinnerLAY, aSpinnerEDT, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, alookUpData, itemValue, aSpinnerAdapter, aFiledType,aModule)
            aSpinnerEDT.addTextChangedListener(lookupTextWatcher(aSpinnerLAY, itemValue, aFiledType))

            AutoCompletedTextFocusChangeListener(aSpinnerEDT, aSpinnerLAY, aFiledType)

            // Rows in add mode always get the outline styling. Existing rows get it only when the
            // flags below allow.
            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT,aSpinnerLAY,mContext!!,false,isReadOnly)
                mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
            } else {
                // With the done icon hidden, the outline is applied unless SubgridEditIconRecord
                // is present and not "1".
                if (itemValue.containsKey("isDoneVisible") && itemValue.get("isDoneVisible") == "0") {
                    if(itemValue.containsKey("SubgridEditIconRecord")) {
                        if(itemValue.get("SubgridEditIconRecord") == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue.get("SubgridEditIconRecord") == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    }else {
                        // This needs isFromLinkedSubgridEnabled to be non-null. A null throws and
                        // is caught above, which skips the alignment step.
                        if(aFiledType.isFromLinkedSubgridEnabled!!) {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    }

                }
                mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion


}
