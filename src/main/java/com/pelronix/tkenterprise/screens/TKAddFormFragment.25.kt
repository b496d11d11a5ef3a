package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import kotlin.jvm.internal.Ref

// This file shows part 25 of a long class that is split across several files.
// This part holds the spinner and autocomplete helpers: lookup item clicks,
// focus handling, multi-select value handling and lookup value population.
// Members used here but declared in other parts:
//   fun getMDBHelper(): TKDbHelper
//   fun getMContext(): Context?
//   fun setManualClick(isManualClick: Boolean)
//   fun getMFilterFunction(): TKFilterFunction
//   fun getMTKHelper(): TKHelper
//   private fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String)
//   private fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String, aMobileFormField: MobileFormField)
//   private fun spinnerAddClick(aMobileFormField: MobileFormField, aSpinnerLAY: TextInputLayout, aSpinnerEDT: Any)
//   private fun getSpinnerTextValue(aSpinnerEDT: Any): String
//   by name only: spinnerClick
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    private lateinit var aPassID: String
    private var mContext: Context? = null
    private lateinit var mLogger: Logger
    private lateinit var mTKHelper: TKHelper

    private fun autoLookupAddClick(aMobileFormField: MobileFormField, aSpinnerLAY: TextInputLayout, aSpinnerEDT: AppCompatAutoCompleteTextView, view: View) {
        spinnerAddClick(aMobileFormField,aSpinnerLAY,aSpinnerEDT)
    }

    private fun autoLookupSpinnerClick(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: AppCompatAutoCompleteTextView,
                                       aSpinnerLAY: TextInputLayout, aMobileFormField: MobileFormField, list: ArrayList<FiledLookUp>,
                                       aSaveValue: CommonSaveValue, aTag : FormTag, view: View) {
        spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, list, aSaveValue, aTag)
    }

    private fun autoLookupManualClick(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: AppCompatAutoCompleteTextView,
                                      aSpinnerLAY: TextInputLayout, aMobileFormField: MobileFormField, list: ArrayList<FiledLookUp>,
                                      aSaveValue: CommonSaveValue, aTag : FormTag, view: View) {
        // The manual-click flag is set before spinnerClick so that spinnerClick sees it.
        setManualClick(true)
        spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, list, aSaveValue, aTag)
    }

    private fun autoLookupManualSelect(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: AppCompatAutoCompleteTextView,
                                       aSpinnerLAY: TextInputLayout, aMobileFormField: MobileFormField, list: ArrayList<FiledLookUp>,
                                       aSaveValue: CommonSaveValue, aTag : FormTag, view: View) {
        // Same order as the manual click: the flag must be set before spinnerClick runs.
        setManualClick(true)
        spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, list, aSaveValue, aTag)
    }

    private fun autoLookupItemClick(
        aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter, aLookupModule: Ref.ObjectRef<Module>,
        aSpinnerEDT: AppCompatAutoCompleteTextView, aFiledType: Field, aFieldLookupList: Ref.ObjectRef<ArrayList<FiledLookUp>>,
        parent: AdapterView<*>, view: View, position: Int, id: Long
    ) {
        // The selected row's listValueID becomes the layout tag for every subtype. Only
        // "LookupFull" also broadcasts the selection to the full lookup screen. A null
        // internalName throws here.
        if (aFiledSubType.internalName!! == "LookupFull") {
            val lookUpPassData = LookUpPassData()
            lookUpPassData.internalName = aLookupModule.element.internalName
            lookUpPassData.selectedId = arrayListOf((mAutoCompleteSingleAdapter.getItem(position)!!).listValueID.toString())
            // The display text is read back from the box after the click, not taken from the
            // adapter item.
            lookUpPassData.selectedValue =
                arrayListOf(getSpinnerTextValue(aSpinnerEDT))
            lookUpPassData.moduleName = aLookupModule.element.moduleName
            lookUpPassData.module = aLookupModule.element
            lookUpPassData.fieldID = aFiledType.fieldID
            // This reads the first entry, so the lookup list must be non-empty. Reading .element
            // at click time picks up whatever list and module the holders carry by then.
            lookUpPassData.isMultiSelect = aFieldLookupList.element[0].isMultiselect
            lookUpPassData.moduleViewID = aFieldLookupList.element[0].associatedViewID
            lookUpPassData.aSubgridName = ""
            val bundle = Bundle()
            bundle.putSerializable("Look_up_passing_value", lookUpPassData)

            // The intent action and both extra keys must match what the receiver reads.
            LocalBroadcastManager.getInstance(mContext !!).sendBroadcast(
                Intent("com.pelronix.tkenterprise.project.action.lookup_full")
                    .putExtra("Look_up_passing_bundle", bundle)
            )
        }

        mTKHelper.hideKeyboard(mContext !!)
        aSpinnerLAY.tag = (mAutoCompleteSingleAdapter.getItem(position))!!.listValueID.toString()
    }

    // Focus change listener for the auto complete text box
    fun AutoCompletedTextFocusChangeListener(aEditText: AppCompatAutoCompleteTextView,
                                             aEditTextInput: TextInputLayout,
                                             aFiledType: Field,
                                             aMobileFormField: MobileFormField,
                                             aFiledSubType: FieldSubType) {
        // The outline style follows focus. Alignment, font size and colour are applied again after
        // each change, on both gain and loss.
        aEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                    aEditText,
                    aEditTextInput, mContext !!, false
                )
            } else {
                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                    aEditText,
                    aEditTextInput, mContext !!, true
                )
            }
            mTKHelper.setAlignmentFontSizeColorCore(aEditText, aMobileFormField)
        }
    }

    /**
     * Each ID in aTestList gets a ListValue in the tag, even when no name is found. So the tag can
     * hold more IDs than the text shows names.
     */
    private fun setMultiSelectedValue(
        aTestList: List<String>,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTableName: String,
        aSaveValue: CommonSaveValue,
        aMobileFormField: MobileFormField
    ) {
        val selectedValueId = ArrayList<ListValue>()
        var selectValue = StringBuilder()
        for (j in aTestList.indices) {
            val value = ListValue()
            value.listValueID = aTestList[j]
            selectedValueId.add(value)
            var userListName = ""
            // Only a table named "User" (any case) resolves names through the assigned-user
            // lookup. Any other table uses business names.
            if (aTableName.equals("User", true)) {
                userListName = mDBHelper.getAssiginedUserNAme("User", aTestList[j])
            } else {
                userListName = mDBHelper.getBusinessName(aTableName, aTestList[j])
            }
            if (!userListName.isNullOrEmpty()) selectValue.append(userListName).append(",")
        }
        // For multi-select the tag is an ArrayList<ListValue>. The single-select paths store a
        // String, so readers of the tag must handle both types.
        aSpinnerLAY.tag = selectedValueId
        // The names are joined with a trailing comma, which is removed here. For example, IDs
        // "3,7" with names A and B build "A,B," and show "A,B".
        setSpinnerTextValue(aSpinnerEDT,mFilterFunction.removeLastChar(selectValue.toString()),aMobileFormField)
        // Old and current values both come from the shown text, so a freshly filled field starts
        // out unchanged.
        aSaveValue.oldValue =  mTKHelper.getSpinnerTextValue(aSpinnerEDT)
        aSaveValue.textValue = mTKHelper.getSpinnerTextValue(aSpinnerEDT)
    }

    private fun setlookupLiteSelectedValue(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag,
        aBusinessValues: HashMap<String, String>,
        aModuleID: ArrayList<FiledLookUp>,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSaveValue: CommonSaveValue,
        aMobileFormField: MobileFormField
    ) {
        //Getting view and set values
        val value: String
        var formatedString = ""
        // The first lookup entry decides the module, so aModuleID must be non-empty. Only a module
        // named exactly "User" takes the user branch.
        val str = mDBHelper.getModuleInternalName("Module", aModuleID[0].moduleID.toString())
        if (str == "User") {
            // Only "0" means single select. Any other value, null included, goes to the
            // multi-select path.
            if (aModuleID[0].isMultiselect == "0") {
                aTag.setMultiSelect("0")
                formatedString = mDBHelper.getAssiginedUserNAme(
                    "User", mFilterFunction.setColumnValue(
                        aBusinessValues,
                        aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                )
                aSpinnerLAY.tag = mFilterFunction.setColumnValue(
                    aBusinessValues,
                    aFiledType,
                    aFiledSubType.internalName.toString()
                )
                setSpinnerTextValue(aSpinnerEDT,formatedString,aMobileFormField)
                aSaveValue.oldValue = mTKHelper.getSpinnerTextValue(aSpinnerEDT)
                aSaveValue.textValue = mTKHelper.getSpinnerTextValue(aSpinnerEDT)
            } else {
                // Multi-select fills nothing when there are no business values. The single-select
                // user path above still runs in that case.
                if (aBusinessValues.isNotEmpty()) {
                    aTag.setMultiSelect("1")
                    value = mFilterFunction.setColumnValue(
                        aBusinessValues,
                        aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                    setMultiSelectedValue(value.split(","),aSpinnerLAY,aSpinnerEDT,"User",aSaveValue,aMobileFormField)
                }
            }
        } else if (aModuleID[0].isMultiselect == "0") {
            aTag.setMultiSelect("0")
            // A non-user single select with no module name leaves the field untouched, apart from
            // the multi-select flag and the tag below.
            if (str.isNullOrEmpty().not()) {
                formatedString = mDBHelper.getBusinessName(
                    str, mFilterFunction.setColumnValue(
                        aBusinessValues,
                        aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                )
                aSpinnerLAY.tag = mFilterFunction.setColumnValue(
                    aBusinessValues,
                    aFiledType,
                    aFiledSubType.internalName.toString()
                )
                setSpinnerTextValue(aSpinnerEDT,formatedString,aMobileFormField)
                aSaveValue.oldValue = mTKHelper.getSpinnerTextValue(aSpinnerEDT)
                aSaveValue.textValue = mTKHelper.getSpinnerTextValue(aSpinnerEDT)
            }
        } else {
            if (aBusinessValues.isNotEmpty()) {
                aTag.setMultiSelect("1")
                value = mFilterFunction.setColumnValue(
                    aBusinessValues,
                    aFiledType,
                    aFiledSubType.internalName.toString()
                )
                setMultiSelectedValue(value.split(","), aSpinnerLAY, aSpinnerEDT,str,aSaveValue,aMobileFormField)
            }
        }
        // aSpinnerEDT may be either widget type. Anything else keeps its old tag.
        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }
    }

    private fun setLookUpValueFromContext(
        aMobileFormField: MobileFormField,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout
    ) {
        // Any failure here, such as a null field ID or an uninitialized aPassID, is only logged.
        // The field is then left partly filled.
        try {
            var ModuleId = mDBHelper.getFiledLookupID(
                "FieldLookup",
                aMobileFormField.getFieldID()!!
            )
            var aTableName = mDBHelper.getModuleInternalName("Module", ModuleId)
            // With an empty pass ID the text is not set, but the tag below is still set to the
            // empty ID.
            if (aPassID != "") {
                var businessID =
                    mDBHelper.getBusineesIDName(aTableName, aPassID)
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(businessID)
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(businessID)
                }
            }

            mTKHelper.setAlignmentFontSizeColorCore(
                aSpinnerEDT,
                aMobileFormField
            )

            // The tag stores the raw pass ID rather than the name shown in the box.
            aSpinnerLAY.tag = aPassID
        } catch (e: Exception) {
            mLogger.e("LookupAddValue", e.toString())
        }
    }
}
