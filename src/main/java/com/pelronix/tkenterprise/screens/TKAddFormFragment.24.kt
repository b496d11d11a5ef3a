package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

@Suppress("DEPRECATION")
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mIsTask = false
    private val mLogger: Logger = Logger()

    private var mFormID = ""

    private var aIsLibrary: String = ""

    private var mFromModule: Module? = null

    private var mBusinessID: String = ""

    private lateinit var mObjectModule: Module

    private var mLookupPassAddData: LookUpPassData? = null

    private var mTaskModule: Module? = null

    private var mEntityModule: Module? = null

    private var mType = ""

    private var aTaskCommonVal: ArrayList<CommonSaveValue> = ArrayList()

    private var mUserType: String = ""

    private var mListItem: HashMap<String, LookUpPassData> = HashMap()

    private var mEntityContext: String = ""

    private var aPassID: String = ""

    private var selected_value: LookUpPassData? = null

    private var aTaskContext: String = ""

    private var mContext: Context? = null

    private var mTKHelper: TKHelper = TKHelper()

    /**
     * Builds the auto-complete lookup field: its visibility, enabled state, tag and
     * adapter, plus its click and text listeners.
     */
    private fun autoLookupCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aActionBiider: ArrayList<ActionBuilderSaveValue?>,
        aSaveValue: CommonSaveValue,
        aSpinnerRel: RelativeLayout,
        aLookupAdd: ImageView,
        aLookupView: ImageView
    ) {


        var aIsaddLookup = "0"
        val aFilledTag = FormTag()

        //close hidden field when is visible is equal to zero
        if (aMobileFormField.isVisible == "0") {
            aSpinnerLAY.visibility = View.GONE
            aSpinnerRel.visibility = View.GONE
        } else {
            aSpinnerRel.visibility = View.VISIBLE
            aSpinnerLAY.visibility = View.VISIBLE
        }

        //get the field lookup information
        var LookupValue = ArrayList<FiledLookUp>()

        var aOption = false
        var aModule = Module()

        //get the field look up value
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            LookupValue = mDBHelper.getFiledLookupIDList(
                "FieldLookup",
                aFiledType.fieldID ?: ""
            )
            if (LookupValue.isNotEmpty()) {
                // A lookup passed in from the caller always suppresses the add icon; otherwise the
                // first lookup row's isAdd decides, with null read as "0".
                aIsaddLookup = if (mLookupPassAddData != null) {
                    "0"
                } else {
                    LookupValue[0].isAdd ?: "0"
                }
                aModule =
                    mDBHelper.getModule("Module", LookupValue[0].moduleID!!)
                // Runs after the isAdd choice so that lookups on the "User" module never offer an
                // add icon, whatever the lookup row says.
                aIsaddLookup = if (aModule.internalName == "User") {
                    "0"
                } else {
                    aIsaddLookup
                }
                // Only an explicit "0" means single-select; "1", null or any other value is tagged
                // as multi-select.
                if (LookupValue[0].isMultiselect == "0") {
                    aFilledTag.multiSelect = "0"
                } else {
                    aFilledTag.multiSelect = "1"
                }
                // aOption is true only for an explicit "1"; it alone decides whether the
                // default-value block below runs.
                if (LookupValue[0].isSetDefaultValue == "1") {
                    aOption = true
                    aFilledTag.isSetDefaultValue = "1"
                } else {
                    aOption = false
                    aFilledTag.isSetDefaultValue = "0"
                }
            }
        }

        aLookupView.visibility = View.VISIBLE

        if (aSaveValue.isActionBilder)
            mActionBuilder.getActionBuilderFunction(
                mContext,
                myDynamicLAY,
                mFragmentList, "1", mFormID
            )

        //hide the title of the field display field
        mTKHelper.hideFieldTitle(aMobileFormField, aSpinnerLAY, aSpinnerEDT)

        // Prefills the field with the lookup row's default record. The lookup list is read again
        // here, so the block only depends on aOption and the subtype check.
        if (aOption) {
            var passFiledSetValue: HashMap<String?, String?>? = null
            if ((aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull")) {
                val listValue = mDBHelper.getFiledLookupIDList(
                    "FieldLookup",
                    aFiledType.fieldID ?: ""
                )
                passFiledSetValue = HashMap<String?, String?>()

                if (listValue?.isNotEmpty() == true) {
                    if (listValue.size > 0) {
                        if ((listValue[0].lookupModuleRecordID != null && aFiledType.internalName != null)) {
                            // The map is keyed by the field's internal name and holds the raw
                            // record ID string, comma-separated for multi-select.
                            passFiledSetValue[aFiledType.internalName!!] =
                                listValue[0].lookupModuleRecordID!!
                        }
                    }
                    val aModuleval = mDBHelper.getFieldSubTypDetails(
                        "FieldSubType",
                        aFiledType.fieldSubTypeID!!,
                        aFiledType.fieldTypeID!!
                    )
                    val aFiledModule = mDBHelper.getModule(
                        "Module",
                        listValue[0].moduleID!!
                    )

                    val filedLookUp = LookUpPassData().apply {
                        module = aFiledModule
                        multiSelect = listValue[0].isMultiselect
                        fieldID = aMobileFormField.fieldID
                        internalName = aFiledModule.internalName
                        moduleName = aFiledModule.moduleName

                    }

                    val idList = ArrayList<String>()
                    val selectedValueList = ArrayList<String>()
                    // Add the selected IDs from listValue to the list of selected IDs
                    if (listValue[0].isMultiselect == "1") {
                        listValue[0].lookupModuleRecordID?.let {
                            idList.addAll(it.split(","))
                        }
                    } else {
                        idList.add(listValue[0].lookupModuleRecordID!!)
                    }
                    filedLookUp.selectedId = idList
                    val internalName = mDBHelper.getModuleInternalName(
                        "Module",
                        aFiledModule.moduleID.toString()
                    )
                    // Add the selected values corresponding to the IDs to the list of selected values
                    idList.forEach {
                        selectedValueList.add(mDBHelper.getBusinessName(internalName, it))
                    }
                    filedLookUp.selectedValue = selectedValueList

                    // mListItem is the same map handed to the add and view click handlers, so they
                    // start from this default selection.
                    mListItem[aMobileFormField.fieldID!!] = filedLookUp
                    selected_value = filedLookUp

                    setlookupLiteSelectedValue(
                        aSpinnerLAY,
                        aSpinnerEDT,
                        aFilledTag,
                        passFiledSetValue,
                        listValue,
                        aFiledType,
                        aModuleval,
                        aSaveValue, aMobileFormField
                    )

                }
            }


        }

        // These fields are written into the same tag object already passed to
        // setlookupLiteSelectedValue. The prefill branches further down may replace the view's tag
        // with a new one that has no fieldID, length or decimal places.
        aFilledTag.fieldID = aMobileFormField.fieldID
        aFilledTag.fieldName = aMobileFormField.fieldName
        aFilledTag.internalName = aFiledType.internalName
        aFilledTag.mFieldType = aFiledSubType.internalName
        aFilledTag.commaSeparate = aFiledType.isCommaSeperated
        aFilledTag.mFieldFormat = aFiledType.fieldFormat
        aFilledTag.fieldLength = aFiledType.fieldLength
        aFilledTag.decimalPlace = aFiledType.decimalPlace
        aSpinnerEDT.tag = aFilledTag

        //Mandatory field highlighted based on the field condition
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aSpinnerLAY)
        } else if (aMobileFormField.isRequired == "0") {
            aSpinnerLAY.markNotRequired()
        }
        var isReadOnly: Boolean = false
        // For this user type isEditable is ignored and only isReadOnly decides; all other users
        // need isEditable "1" before isReadOnly is consulted.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
            // If isReadOnly is neither "1" nor "0", the enabled states are left untouched and
            // isReadOnly stays false.
            if (aMobileFormField.isReadOnly == "1") {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isReadOnly = true
            } else if (aMobileFormField.isReadOnly == "0") {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                isReadOnly = false
            }
        } else {
            when (aMobileFormField.isEditable) {
                "1" -> {
                    if (aMobileFormField.isReadOnly == "1") {
                        aSpinnerEDT.isEnabled = false
                        aLookupAdd.isEnabled = false
                        aLookupView.isEnabled = false
                        isReadOnly = true
                    } else if (aMobileFormField.isReadOnly == "0") {
                        aSpinnerEDT.isEnabled = true
                        aLookupAdd.isEnabled = true
                        aLookupView.isEnabled = true
                        isReadOnly = false
                    }
                }

                "0" -> {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                    isReadOnly = true
                }

                else -> {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                    isReadOnly = true
                }
            }
        }

        // With add enabled, tapping the text does nothing extra and typing uses the adapter.
        // Without it, tapping the text also opens the view picker.
        when (aIsaddLookup) {
            "1" -> {
                // Extra padding is applied only on this branch, where the add icon is shown next
                // to the text.
                when (aFiledType.mobileFieldAlignment) {
                    "2", "3" -> mTKHelper.setPaddingForAutoCompleteEditText(mContext!!, aSpinnerEDT)
                }
                aLookupAdd.visibility = View.VISIBLE
                aLookupAdd.setOnClickListener {
                    PresentViewFragment().presentAddLookUpAutoCompletedText(mContext,mFragmentList,
                        aMobileFormField,aSpinnerLAY, aSpinnerEDT, mListItem)
                }

                aLookupView.setOnClickListener {
                    PresentViewFragment().presentViewLookUpAutoCompletedText(
                        mContext, aMobileFormField, aFiledType, aFiledSubType, mListItem,
                        aSpinnerEDT, aSpinnerLAY, aFiledSubType.internalName, aSaveValue, aFilledTag,
                        aActionBiider, this@TKAddFormFragment
                    )
                }
            }

            else -> {
                aLookupAdd.visibility = View.GONE

                aLookupView.setOnClickListener {
                    PresentViewFragment().presentViewLookUpAutoCompletedText(
                        mContext, aMobileFormField, aFiledType, aFiledSubType, mListItem,
                        aSpinnerEDT, aSpinnerLAY, aFiledSubType.internalName, aSaveValue, aFilledTag,
                        aActionBiider, this@TKAddFormFragment
                    )
                }

                aSpinnerEDT.setOnClickListener {
                    PresentViewFragment().presentViewLookUpAutoCompletedText(
                        mContext, aMobileFormField, aFiledType, aFiledSubType, mListItem,
                        aSpinnerEDT, aSpinnerLAY, aFiledSubType.internalName, aSaveValue,
                        aFilledTag, aActionBiider, this@TKAddFormFragment
                    )
                }
            }
        }

        // A failure while building the suggestion list is only logged. The field then has no
        // adapter or item/text listeners, but the rest of the setup still runs.
        try {
            var listLookupValue = ArrayList<ListValue>()
            // In task mode a ModuleID field lists the task modules of the object module, and a
            // RecordID field lists records of the module chosen in the task's ModuleID value.
            if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals(
                    "ModuleID",
                    ignoreCase = true
                ) && mIsTask
            ) {
                listLookupValue = mDBHelper.getTaskListModule("Module", mObjectModule.moduleID!!)
            } else if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals(
                    "RecordID",
                    ignoreCase = true
                ) && mIsTask
            ) {
                //drop down value from the lookup
                val mModule = aTaskCommonVal.let {
                    if (it.isNotEmpty()) {
                        var aModuleID = ""
                        // If several ModuleID entries exist, the last one wins; with none, an
                        // empty module ID is passed to getTaskRecord.
                        for (i in it) {
                            if (i.internalName.equals("ModuleID", ignoreCase = true)) {
                                aModuleID = i.aDisplayValue!!.trim()
                            }
                        }
                        aModuleID
                    } else
                        ""
                }
                listLookupValue =
                    mDBHelper.getTaskRecord(mModule)
            } else if (LookupValue.size > 0) {
                // Lookups on this module reuse the same module list as a task ModuleID field.
                if (LookupValue[0].moduleID == "20100000-0000-0000-0000-201000000101") {
                    listLookupValue =
                        mDBHelper.getTaskListModule("Module", mObjectModule.moduleID!!)
                } else {
                    // Only modules available on mobile with a non-empty internal name get a
                    // filtered list; otherwise the adapter is attached with an empty list.
                    if (aModule.availableInMobile == "1") {
                        val lookup = aModule.internalName ?: ""
                        if (lookup.isNotEmpty()) {
                            mFilterFunction.getFilterFunction(
                                myDynamicLAY, mFragmentList, "1"
                            )
                            listLookupValue = mFilterFunction
                                .getFilterLookupList(LookupValue, lookup)
                        }
                    }
                }
            }

            val adapter = TKAutoCompleteSingleAdapter(
                mContext!!,
                listLookupValue,
                LookupValue
            )

            aSpinnerEDT.setAdapter(adapter)
            // Suggestions appear after the first typed character.
            aSpinnerEDT.threshold = 1


            // The text shows the display value while the layout tag keeps the record ID; a null
            // item clears both.
            aSpinnerEDT.setOnItemClickListener { _, _, position, _ ->
                // Show the picked record and keep its ID on the layout
                val selectedItem = adapter.getItem(position) as? ListValue
                aSpinnerEDT.setText(selectedItem?.textField ?: "")
                aSpinnerLAY.tag = selectedItem?.id?.toString() ?: ""
            }

            aSpinnerEDT.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Any edit, including the programmatic setText calls below, clears a shown
                // validation error.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    aSpinnerLAY.error = null
                    aSpinnerLAY.isErrorEnabled = false
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } catch (e: Exception) {
            mLogger.e("auto", e.toString())
        }

        //set the display text for edit page
        if (mType == "2") {
            val tableName = mDBHelper.getFiledLookupID(
                "FieldLookup", aMobileFormField.fieldID!!
            )
            val databaseName =
                mDBHelper.getModuleInternalName("Module", tableName)
            if (mBusinessID != "") {
                aSpinnerEDT.setText(
                    mDBHelper.getBusineesIDName(
                        databaseName,
                        mBusinessID
                    )
                )
            }

            aSpinnerLAY.tag = mBusinessID
        }
        //set passing auto lookup value
        if (aPassID != "") {
            // The context value is applied only when both a pass ID and the object module's ID are
            // present.
            if (!mObjectModule.moduleID.isNullOrEmpty()) {
                setLookUpValueFromContext(
                    aMobileFormField,
                    aSpinnerEDT,
                    aSpinnerLAY
                )
            }
        }


        // Clears any error left by the steps above in case none of them changed the text.
        aSpinnerLAY.error = null
        aSpinnerLAY.isErrorEnabled = false

        //Prefill the value from the current user or the calling context
        if (aFiledType.internalName.equals("CreatedBy", ignoreCase = true) || aFiledType.internalName.equals("ModifiedBy",ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFilledLocationTag = FormTag()
                aFilledLocationTag.fieldName = aMobileFormField.fieldName
                aFilledLocationTag.internalName = aFiledType.internalName
                aFilledLocationTag.mFieldType = aFiledSubType.internalName
                aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
                aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFilledLocationTag
                // Text shows the user's full name while the layout tag holds the user value used
                // on save.
                aSpinnerEDT.setText(mTKHelper.currentUserFullName)
                aSpinnerLAY.tag = mTKHelper.currentUser
            }
        } else if (aIsLibrary == "1" && aFiledType.internalName.equals("ModuleID", ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFilledLocationTag = FormTag()
                aFilledLocationTag.fieldName = aMobileFormField.fieldName
                aFilledLocationTag.internalName = aFiledType.internalName
                aFilledLocationTag.mFieldType = aFiledSubType.internalName
                aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
                aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFilledLocationTag
                // In a library the module field holds the calling module's ID as both text and tag
                // and is hidden from the user.
                aSpinnerEDT.setText(mFromModule?.moduleID)
                aSpinnerLAY.tag = mFromModule?.moduleID
                aSpinnerLAY.visibility = View.GONE
                aSpinnerRel.visibility = View.GONE
            }
        } else if (aIsLibrary == "1" && aFiledType.internalName.equals("RecordID", ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFilledLocationTag = FormTag()
                aFilledLocationTag.fieldName = aMobileFormField.fieldName
                aFilledLocationTag.internalName = aFiledType.internalName
                aFilledLocationTag.mFieldType = aFiledSubType.internalName
                aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
                aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFilledLocationTag
                aSpinnerEDT.setText(mBusinessID)
                aSpinnerLAY.tag = mBusinessID
                aSpinnerLAY.visibility = View.GONE
                aSpinnerRel.visibility = View.GONE
            }
        } else if (aTaskContext == "Task" && aFiledType.internalName.equals("ModuleID", ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFilledLocationTag = FormTag()
                aFilledLocationTag.fieldName = aMobileFormField.fieldName
                aFilledLocationTag.internalName = aFiledType.internalName
                aFilledLocationTag.mFieldType = aFiledSubType.internalName
                aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
                aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFilledLocationTag
                // Task-context fields stay visible but the layout is disabled, so the preset
                // module and record cannot be changed.
                aSpinnerEDT.setText(mTaskModule!!.internalName)
                aSpinnerLAY.tag = mTaskModule!!.moduleID
                aSpinnerLAY.visibility = View.VISIBLE
                aSpinnerRel.visibility = View.VISIBLE
                aSpinnerLAY.isEnabled = false
            }
        } else if (aTaskContext == "Task" && aFiledType.internalName.equals("RecordID", ignoreCase = true)) {
            if (aFiledSubType.internalName == "LookupLite"){
                val aFilledLocationTag = FormTag()
                aFilledLocationTag.fieldName = aMobileFormField.fieldName
                aFilledLocationTag.internalName = aFiledType.internalName
                aFilledLocationTag.mFieldType = aFiledSubType.internalName
                aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
                aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
                aSpinnerEDT.tag = aFilledLocationTag
                val mListValues = mDBHelper.getTaskRecordValue(
                    mTaskModule!!.internalName,
                    aPassID
                )
                // The display text comes from the first matching record; the tag is always
                // aPassID, even when no record is found.
                if (mListValues.size > 0) {
                    aSpinnerEDT.setText((mListValues[0] as ListValue).textField)
                }
                aSpinnerLAY.tag = aPassID
                aSpinnerLAY.visibility = View.VISIBLE
                aSpinnerRel.visibility = View.VISIBLE
                aSpinnerLAY.isEnabled = false
            }
        } else if (mEntityContext == "EntityContext" && aFiledSubType.internalName == "LookupLite") {
            val aFilledLocationTag = FormTag()
            aFilledLocationTag.fieldName = aMobileFormField.fieldName
            aFilledLocationTag.internalName = aFiledType.internalName
            aFilledLocationTag.mFieldType = aFiledSubType.internalName
            aFilledLocationTag.commaSeparate = aFiledType.isCommaSeperated
            aFilledLocationTag.mFieldFormat = aFiledType.fieldFormat
            aSpinnerEDT.tag = aFilledLocationTag
            // Only ModuleID and RecordID are prefilled here; other LookupLite fields in entity
            // context get just the replacement tag.
            when (aFiledType.internalName) {
                "ModuleID" -> {
                    aSpinnerEDT.tag = aFilledLocationTag
                    aSpinnerEDT.setText(mEntityModule!!.internalName)
                    aSpinnerLAY.tag = mEntityModule!!.moduleID
                    aSpinnerLAY.visibility = View.VISIBLE
                    aSpinnerRel.visibility = View.VISIBLE
                    aSpinnerLAY.isEnabled = false
                }

                "RecordID" -> {
                    val mListValues = mDBHelper.getTaskRecordValue(
                        mEntityModule!!.internalName,
                        aPassID
                    )
                    if (mListValues.size > 0) {
                        aSpinnerEDT.setText((mListValues[0] as ListValue).textField)
                    }
                    aSpinnerLAY.tag = aPassID
                    aSpinnerLAY.visibility = View.VISIBLE
                    aSpinnerRel.visibility = View.VISIBLE
                    aSpinnerLAY.isEnabled = false
                }
            }
        }
        // Runs last so focus handling, length limit and styling apply to the field's final state;
        // isReadOnly from above drives the read-only styling.
        AutoCompletedTextFocusChangeListener(
            aSpinnerEDT, aSpinnerLAY,aFiledType,aMobileFormField,aFiledSubType
        )
        mTKHelper.setFiledLength(aSpinnerEDT,aFiledType.fieldLength)
        mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
        mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT,aMobileFormField)
    }

}
