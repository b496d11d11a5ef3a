package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    private lateinit var mBusinessID: String
    private lateinit var mFormID: String
    private var mContext: Context? = null
    private lateinit var mType:String
    private lateinit var aIsLibrary:String
    private lateinit var mEntityContext:String
    private lateinit var aTaskContext:String
    private lateinit var aPassID:String
    private lateinit var mTKHelper:TKHelper
    private var selected_value:LookUpPassData? = null

    private lateinit var mUserType: String

    private lateinit var mListItem: HashMap<String, LookUpPassData>
    private var mLookupPassAddData:LookUpPassData? = null
    private var mFromModule:Module? = null
    private var isManualClick:Boolean = false
    private var mTaskModule:Module? = null
    private var mEntityModule:Module? = null
    private var mActionBilderUpdateFixedDateValue:ArrayList<ActionBuilderSaveValue>? = null
    lateinit var mObjectModule: Module

    // Builds and wires a lookup/list field: visibility, default lookup data, enabled state,
    // click handling, context-based values and padding.
    private fun lookupCreation(aMobileFormField: MobileFormField, aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,aSpinnerEDT: TextInputEditText, actionBilderSaveValue:ArrayList<ActionBuilderSaveValue>?, aSaveValue:CommonSaveValue, aSpinnerRel: RelativeLayout, aLookupAdd:ImageView, aLookupView:ImageView) {
        val aTag = FormTag()
        // Any isVisible value other than "0" shows the field, including null or empty.
        if (aMobileFormField!!.isVisible == "0") {
            aSpinnerLAY.visibility = View.GONE
            aSpinnerRel!!.visibility = View.GONE
        } else {
            aSpinnerRel!!.visibility = View.VISIBLE
            aSpinnerLAY!!.visibility = View.VISIBLE
        }
        var isAddable: String = "0"
        var aIsDefaultValueSet = "0"
        if (aFiledSubType.internalName == "LookupLite"||aFiledSubType.internalName=="LookupFull") {
            val filedLookupIDList = getMDBHelper().getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (filedLookupIDList.size > 0) {
                if (filedLookupIDList.size > 0) {
                    // A lookup opened with pass-add data never offers the add button, whatever the
                    // field lookup row allows.
                    isAddable = if (mLookupPassAddData != null) "0" else filedLookupIDList[0].isAdd ?: "0"
                    val module = getMDBHelper().getModule("Module", filedLookupIDList[0].moduleID!!)
                    if (module.internalName == "User") {
                        isAddable = "0"
                    }
                    // Any isMultiselect value other than "0" marks the tag multi-select, but the
                    // default-value branch below splits IDs only when it is exactly "1".
                    if (filedLookupIDList[0].isMultiselect == "0") {
                        aTag.multiSelect = "0"
                    } else {
                        aTag.multiSelect = "1"
                    }
                    // aIsDefaultValueSet becomes "1" only when the first query returned a row, so
                    // the re-query in the default-value block relies on getting at least one row
                    // again.
                    if (filedLookupIDList[0].isSetDefaultValue == "1") {
                        aIsDefaultValueSet = "1"
                        aTag.isSetDefaultValue = "1"
                    } else {
                        aTag.isSetDefaultValue = "0"
                    }
                }
            }

        }
        aLookupView!!.visibility = View.VISIBLE
        if (aSaveValue.isActionBilder) {
            getMActionBuilder().getActionBuilderFunction(mContext, getMyDynamicLAY(), getMFragmentList(), "1", mFormID)
        }
        // The field takes no typed input and shows no keyboard; its value comes only from the
        // lookup picker or the prefill steps below.
        aSpinnerEDT!!.isFocusable = false
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.isCursorVisible = false
        mTKHelper.hideFieldTitle(aMobileFormField, aSpinnerLAY, aSpinnerEDT as View)
        // This applies the default before any context prefill below, which may then overwrite the
        // shown text and the layout tag.
        if (aIsDefaultValueSet == "1" &&
            (aFiledSubType.internalName == "LookupLite"||aFiledSubType.internalName=="LookupFull")) {
            val filedLookupIDList = getMDBHelper().getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            val hashMap = HashMap<String, String>()
            if (filedLookupIDList.size > 0) {
                if (filedLookupIDList[0].lookupModuleRecordID != null && aFiledType.internalName != null) {
                    hashMap.put(aFiledType.internalName!!, filedLookupIDList[0].lookupModuleRecordID!!)
                }
            }
            val fieldSubTypDetails = getMDBHelper().getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)
            val mModule = getMDBHelper().getModule("Module", filedLookupIDList[0].moduleID!!)
            val aLookUpList = LookUpPassData()
            aLookUpList.setModule(mModule)
            aLookUpList.setMultiSelect(filedLookupIDList.get(0).isMultiselect)
            aLookUpList.setFieldID(aMobileFormField.fieldID)
            aLookUpList.setInternalName(mModule.internalName)
            aLookUpList.setModuleName(mModule.moduleName)
            val aList = ArrayList<String>()
            val aSelectedvalue = ArrayList<String>()
            // A multi-select default is a comma-separated ID list, e.g. "a,b" gives two selected
            // IDs. A single-select default is used whole and must be non-null here.
            if (filedLookupIDList[0].isMultiselect == "1") {
                val recordID = filedLookupIDList[0].lookupModuleRecordID
                if (recordID != null) {
                    aList.addAll(recordID.split(","))
                }
            } else {
                aList.add(filedLookupIDList[0].lookupModuleRecordID!!)
            }
            aLookUpList.setSelectedId(aList)
            val getmoduleinternalname = getMDBHelper().getModuleInternalName("Module", mModule.moduleID.toString())
            // Runs one database read per selected ID, so the names stay in the same order as the
            // IDs.
            for (i in aList) {
                val output = getMDBHelper().getBusinessName(getmoduleinternalname, i)
                aSelectedvalue.add(output)
            }
            aLookUpList.setSelectedValue(aSelectedvalue)
            // Keyed by fieldID, so building the same field again replaces its earlier entry.
            mListItem.put(aMobileFormField.fieldID!!, aLookUpList)
            selected_value = aLookUpList
            setlookupLiteSelectedValue(aSpinnerLAY,aSpinnerEDT,aTag,hashMap, filedLookupIDList,aFiledType,fieldSubTypDetails,aSaveValue,aMobileFormField)
        }
        if (aFiledSubType.internalName == "FixedList") {
            setSpinnerDefaultValue(aSpinnerEDT, aFiledType.defaultValue, aSpinnerLAY, aFiledSubType.internalName, aFiledType,aMobileFormField,aTag)
        }
        // aTag was already handed to the default-value calls above. These fields are filled on
        // that same object only now, before it is attached to the edit text.
        aTag.fieldID = aMobileFormField!!.fieldID
        aTag.fieldName = aMobileFormField.fieldName
        aTag.internalName = aFiledType.internalName
        aTag.mFieldType = aFiledSubType.internalName
        aTag.commaSeparate = aFiledType.isCommaSeperated
        aTag.mFieldFormat = aFiledType.fieldFormat
        aTag.fieldLength = aFiledType.fieldLength
        aTag.decimalPlace = aFiledType.decimalPlace
        aSpinnerEDT.tag = aTag
        // Values other than "1" and "0" leave the required marking untouched.
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aSpinnerLAY)
        } else if (aMobileFormField.isRequired == "0") {
            markNotRequired(aSpinnerLAY)
        }
        var isDisable = false
        // For this user type only isReadOnly decides; isEditable is ignored. If isReadOnly is
        // neither "1" nor "0", the enabled state is not changed and isDisable stays false.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
            if ((aMobileFormField.isReadOnly == "1")) {
                aSpinnerEDT!!.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isDisable = true
            } else if ((aMobileFormField.isReadOnly == "0")) {
                aSpinnerEDT!!.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                isDisable = false
            }
        } else if (aMobileFormField.isEditable == "1") {
            if (aMobileFormField.isReadOnly == "1") {
                aSpinnerEDT!!.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isDisable = true
            } else if (aMobileFormField.isReadOnly == "0") {
                aSpinnerEDT!!.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                isDisable = false
            }
        } else if (aMobileFormField.isEditable == "0") {
            aSpinnerEDT!!.isEnabled = false
            aLookupAdd.isEnabled = false
            aLookupView.isEnabled = false
            isDisable = true
        } else {
            aSpinnerEDT!!.isEnabled = false
            aLookupAdd.isEnabled = false
            aLookupView.isEnabled = false
            isDisable = true
        }
        // Addable lookups use the separate add button and the view icon. Non-addable ones open the
        // lookup from the edit text itself and react to text changes.
        if (isAddable == "1") {
            aLookupAdd.visibility = View.VISIBLE
            aSpinnerEDT!!.isClickable = false
            aLookupAdd.setOnClickListener { view -> lookupCreationLambda82(this, aMobileFormField, aSpinnerLAY, aSpinnerEDT, view) }
            aSpinnerEDT!!.setOnClickListener { view -> lookupCreationLambda83(view) }
            aLookupView.setOnClickListener(onLookupViewClick(aFiledType, aFiledSubType,aSpinnerEDT, aSpinnerLAY,aMobileFormField,actionBilderSaveValue, aSaveValue, aTag))
        } else {
            aLookupAdd.visibility = View.GONE
            aSpinnerEDT.isClickable = true
            aSpinnerEDT.setOnClickListener { view -> lookupCreationLambda85(this, aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, actionBilderSaveValue, aSaveValue, aTag, view) }
            aSpinnerEDT.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Text set by a manual click is skipped here, so only programmatic changes
                    // rerun lookupCreationOnTextChange. Each change starts a new main-thread
                    // coroutine.
                    if (!isManualClick()) {
                        CoroutineScope(Dispatchers.Main).launch {
                            lookupCreationOnTextChange(aFiledType, aFiledSubType,aSpinnerEDT, aSpinnerLAY,aMobileFormField,actionBilderSaveValue, aSaveValue, aTag)
                        }
                    }
                }
            })
        }
        // The edit text shows the business name while the layout tag holds the raw mBusinessID.
        // The tag is set even when the ID is empty and no text is shown.
        if (mType == "2") {
            val aLookupID = getMDBHelper().getFiledLookupID("FieldLookup", aMobileFormField.fieldID!!)
            val aLookupInternalName = getMDBHelper().getModuleInternalName("Module", aLookupID)
            if (!mBusinessID.equals("")) {
                val textvalue = getMDBHelper().getBusineesIDName(aLookupInternalName, mBusinessID)
                aSpinnerEDT.setText(textvalue)
            }
            aSpinnerLAY.tag = mBusinessID
        }

        // Context prefill needs both a non-empty aPassID and an object module with an ID.
        if (aPassID!=""&&mObjectModule!!.moduleID.isNullOrEmpty().not()){
            setLookUpValueFromContext(aMobileFormField,aSpinnerEDT,aSpinnerLAY)
        }
        // Clears any error shown from earlier steps so the field starts without one.
        aSpinnerLAY.error = null
        aSpinnerLAY.isErrorEnabled = false
        // Only the first matching branch of this chain runs. Audit fields win over the library and
        // Task context fields.
        if (aFiledType.internalName.equals("CreatedBy", ignoreCase = true) || aFiledType.internalName.equals("ModifiedBy", ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite") {
                // This replacement tag has no fieldID, fieldLength, decimalPlace, multiSelect or
                // isSetDefaultValue. Those set on aTag no longer reach the edit text.
                val aFieldTag = FormTag()
                aFieldTag.fieldName = aMobileFormField.fieldName
                aFieldTag.internalName = aFiledType.internalName
                aFieldTag.mFieldType = aFiledSubType.internalName
                aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                aFieldTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT!!.tag = aFieldTag
                aSpinnerEDT!!.setText(mTKHelper.currentUserFullName)
                aSpinnerLAY!!.tag = mTKHelper.currentUser

            }
        } else if (aIsLibrary=="1"&&aFiledType.internalName.equals("ModuleID", ignoreCase = true))
        {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFieldTag = FormTag()
                aFieldTag.fieldName = aMobileFormField.fieldName
                aFieldTag.internalName = aFiledType.internalName
                aFieldTag.mFieldType = aFiledSubType.internalName
                aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                aFieldTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFieldTag
                aSpinnerEDT.setText(mFromModule?.moduleID)
                aSpinnerLAY.tag = mFromModule?.moduleID
                aSpinnerLAY.visibility = View.GONE
                aSpinnerRel.visibility = View.GONE
            }
        }else if (aIsLibrary=="1"&&aFiledType.internalName.equals("RecordID", ignoreCase = true))
        {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFieldTag = FormTag()
                aFieldTag.fieldName = aMobileFormField.fieldName
                aFieldTag.internalName = aFiledType.internalName
                aFieldTag.mFieldType = aFiledSubType.internalName
                aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                aFieldTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFieldTag
                aSpinnerEDT.setText(mBusinessID)
                aSpinnerLAY.tag = mBusinessID
                aSpinnerLAY.visibility = View.GONE
                aSpinnerRel.visibility = View.GONE
            }
        }
        else if (aTaskContext=="Task"&&aFiledType.internalName.equals("ModuleID", ignoreCase = true))
        {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFieldTag = FormTag()
                aFieldTag.fieldName = aMobileFormField.fieldName
                aFieldTag.internalName = aFiledType.internalName
                aFieldTag.mFieldType = aFiledSubType.internalName
                aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                aFieldTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFieldTag
                aSpinnerEDT.setText(mTaskModule!!.internalName)
                aSpinnerLAY.tag = mTaskModule!!.moduleID
                aSpinnerLAY.visibility = View.VISIBLE
                aSpinnerRel.visibility = View.VISIBLE
                aSpinnerLAY.isEnabled = false
            }
        }else if (aTaskContext=="Task"&&aFiledType.internalName.equals("RecordID", ignoreCase = true))
        {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFieldTag = FormTag()
                aFieldTag.fieldName = aMobileFormField.fieldName
                aFieldTag.internalName = aFiledType.internalName
                aFieldTag.mFieldType = aFiledSubType.internalName
                aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                aFieldTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFieldTag
                // The text shows the first matching record. The layout tag keeps aPassID even when
                // no record is found and the text stays empty.
                val result = getMDBHelper().getTaskRecordValue(mTaskModule!!.internalName,aPassID)
                if (result.size>0){
                    aSpinnerEDT.setText(result[0].textField)
                }
                aSpinnerLAY.tag = aPassID
                aSpinnerLAY.visibility = View.VISIBLE
                aSpinnerRel.visibility = View.VISIBLE
                aSpinnerLAY.isEnabled = false
            }
        }
        else {
            // In entity context only ModuleID and RecordID lookups are prefilled. Other fields get
            // no default at all in this branch.
            if (mEntityContext=="EntityContext"){
                if (aFiledSubType.internalName == "LookupLite"){

                    val aFieldTag = FormTag()
                    aFieldTag.fieldName = aMobileFormField.fieldName
                    aFieldTag.internalName = aFiledType.internalName
                    aFieldTag.mFieldType = aFiledSubType.internalName
                    aFieldTag.commaSeparate = aFiledType.isCommaSeperated
                    aFieldTag.mFieldFormat = aFiledType.fieldFormat
                    aSpinnerEDT.tag = aFieldTag
                    if (aFiledType.internalName=="ModuleID"){
                        aSpinnerEDT.tag = aFieldTag
                        aSpinnerEDT.setText(mEntityModule!!.internalName)
                        aSpinnerLAY.tag = mEntityModule!!.moduleID
                        aSpinnerLAY.visibility = View.VISIBLE
                        aSpinnerRel.visibility = View.VISIBLE
                        aSpinnerLAY.isEnabled = false
                    }else if (aFiledType.internalName=="RecordID"){
                        val result = getMDBHelper().getTaskRecordValue(mEntityModule!!.internalName,aPassID)
                        if (result.size>0){
                            aSpinnerEDT.setText(result[0].textField)
                        }
                        aSpinnerLAY.tag = aPassID
                        aSpinnerLAY.visibility = View.VISIBLE
                        aSpinnerRel.visibility = View.VISIBLE
                        aSpinnerLAY.isEnabled = false

                    }



                }
            }else{

                // The field's own default is used only when no lookup-level default was applied
                // above.
                if (aIsDefaultValueSet=="0"&&(aFiledSubType.internalName=="LookupLite"||aFiledSubType.internalName=="LookupFull")){
                    setSpinnerDefaultValue(aSpinnerEDT, aFiledType.defaultValue, aSpinnerLAY, aFiledSubType.internalName, aFiledType,aMobileFormField,aTag)
                }
                if (aFiledSubType.internalName == "FixedList") {
                    setSpinnerDefaultValue(aSpinnerEDT, aFiledType.defaultValue, aSpinnerLAY, aFiledSubType.internalName, aFiledType,aMobileFormField,aTag)
                }

            }

        }

        // Length and outline settings run after every branch, so they use the final disabled state
        // in isDisable.
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)
        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isDisable)

        // Raised font size takes the place of the padding setup, so neither padding variant is
        // applied in that case.
        if (aMobileFormField.isIncreaseFontSize.isNullOrEmpty().not() && aMobileFormField.isIncreaseFontSize== "1"){
            mTKHelper.setFontSizeAndColorCore(aSpinnerEDT, aMobileFormField)
        }else if(aFiledType.mobileFieldAlignment == "3"){
            aSpinnerEDT.setPadding(dpToPx(12,aSpinnerEDT.context), dpToPx(12,aSpinnerEDT.context), dpToPx(12,aSpinnerEDT.context), dpToPx(12,aSpinnerEDT.context))
        }else {
            // The right padding is 40dp rather than the 12dp used on the other sides.
            aSpinnerEDT.setPadding(dpToPx(12,aSpinnerEDT.context), dpToPx(12,aSpinnerEDT.context), dpToPx(40,aSpinnerEDT.context), dpToPx(12,aSpinnerEDT.context))
        }

        // Collects this field's "UpdateDateFieldAction" rules triggered on "FieldOnChange" within
        // the current form. Both lists must be non-null when the action builder is on. Each call
        // appends, so building the field again adds the same rules again.
        if (aFiledSubType.internalName == "FixedList") {
            if (aSaveValue.isActionBilder){
                if (actionBilderSaveValue!!.isNotEmpty()){
                    val filteredList = actionBilderSaveValue.filter {
                        it.triggerActionInternalName == "UpdateDateFieldAction"
                                && it.triggerOnTypeInternalName == "FieldOnChange"
                                && it.associatedID == aFiledType.fieldID
                                && it.formID == getMFormID()
                    }
                    if (filteredList.isNotEmpty()){
                        mActionBilderUpdateFixedDateValue!!.addAll(filteredList)
                    }
                }
            }
        }
    }
}
