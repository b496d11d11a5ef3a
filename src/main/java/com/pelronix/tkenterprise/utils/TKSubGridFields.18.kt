package com.pelronix.tkenterprise.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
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

/**
 * Builds subgrid lookup fields; mDBHelper and mFilterFunction are lateinit and must be set before
 * any method here runs.
 */
class TKSubGridFields : CommonValues {

    private var aFiledSubType: FieldSubType? = null
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mObjectModule: Module? = null
    private var mContext: Context? = null

    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mFilterFunction: TKFilterFunction
    private var aTaskCommonVal: ArrayList<CommonSaveValue>? = null
    private val mTKHelper: TKHelper = TKHelper()

    /**
     * Configures one lookup cell of a subgrid row: tag, required/enabled state, current value,
     * add/view icons and autocomplete list. Errors are printed and swallowed, so a failure leaves
     * the cell partly set up.
     */
    fun autoLookUpCreationInEditForm(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
                                     aSpinnerEDT: AppCompatAutoCompleteTextView, mFragmentManager: TKFragmentManager,
                                     lookUpValue: String?, fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
                                     mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter,
                                     adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>,
                                     fromAdd: Boolean, fromEdit: Boolean, aSpinnerRel: RelativeLayout, aLookupAdd: ImageView,
                                     aLookupView: ImageView, mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType
        var mFieldRequired = "0"
        var mAllowedLookUpList: ArrayList<FiledLookUp> = ArrayList()
        var mModule = Module()
        // Only LookupLite and LookupFull read FieldLookup here; other subtypes keep "0" and an
        // empty list, so the fallback branch below yields no suggestions.
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            mAllowedLookUpList = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (mAllowedLookUpList.size > 0) {
                // Only the first allowed lookup decides; passing mLookupPassAddData always hides
                // the add icon.
                mFieldRequired = if (mLookupPassAddData != null) "0" else mAllowedLookUpList[0].isAdd ?: "0"
                mModule = mDBHelper.getModule("Module", mAllowedLookUpList[0].moduleID!!)
                // The User module never shows the add icon, whatever isAdd says.
                if (mModule.internalName == "User") {
                    mFieldRequired = "0"
                }
            }
        }
        aLookupView.visibility = View.VISIBLE

        try {
            mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)

            val tag = FormTag()
            tag.fieldName = aFiledType.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.fieldID = aFiledType.fieldID
            aSpinnerEDT.tag = tag

            // Values other than "1" or "0" leave the layout styling untouched.
            if (aFiledType.isRequired == "1") {
                markRequiredInRed(aSpinnerLAY)
            } else if (aFiledType.isRequired == "0") {
                markNotRequired(aSpinnerLAY)
            }

            var isReadOnlyField = false
            if (aFiledType.isReadOnly == "1") {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isReadOnlyField = true
            } else if (aFiledType.isReadOnly == "0") {

                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true

                // The subgrid flag overrides the read-only "0" enabling; any value other than "1"
                // or "0" keeps the cell enabled.
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }


            }

            mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)

            // Unlike above, a null fieldID throws here and skips everything after, leaving only
            // the enabled state applied.
            val mRefList: ArrayList<FiledLookUp> = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)

            if (mRefList.size > 0) {
                if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
                    setlookupLiteSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, lookUpValue ?: "", mRefList, aFiledType, aFiledSubType)
                    aSpinnerEDT.tag = tag
                }
            } else {
                setFixedListSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, lookUpValue ?: "", aFiledType, aFiledSubType)
            }

            // mFieldRequired means "show add icon" here: "1" shows it, anything else hides it.
            // Both view branches make the same call.
            if (!mFieldRequired.equals("1")) {
                aLookupAdd.visibility = View.GONE
                aLookupView.setOnClickListener {
                    if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull"
                    ) {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)

                    } else {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    }
                }
            } else {

                aLookupAdd.visibility = View.VISIBLE
                val mobileFieldAlignment = aFiledType.mobileFieldAlignment
                // Extra padding is applied only when the add icon is visible and the alignment is
                // "2" or "3".
                if (mobileFieldAlignment == "2" || mobileFieldAlignment == "3") {
                    mTKHelper.setPaddingForAutoCompleteEditText(mContext!!, aSpinnerEDT)
                }


                aLookupAdd.setOnClickListener {

                    // The add path replaces a null subgrid with an empty MobileSubgrid, while the
                    // view path passes null through.
                    spinnerAddClick(aFiledType, mobileSubgrid ?: MobileSubgrid(), aSpinnerEDT, aSpinnerLAY, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue, fromAdd)

                }

                aLookupView.setOnClickListener {
                    if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    } else {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    }
                }

            }

            // Runs after the selected value is written at 116 or 120, so the label copies the
            // resolved text.
            if (fromSourceFiled) {
                tvLableValue.tag = tag
                tvLableValue.text = aSpinnerEDT.text
            }

            // A failure in this block skips the adapter and listeners but keeps the tag, enabled
            // state and value set above.
            try {
                var mArrayList: ArrayList<ListValue> = ArrayList<ListValue>()

                if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("ModuleID", ignoreCase = true)) {

                    mArrayList = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)

                }
                // Records are looked up by the module chosen in the ModuleID field
                else if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("RecordID", ignoreCase = true)) {

                    var moduleIDType = ""
                    // If several entries are named ModuleID, the last one wins. A null display
                    // value throws and skips the adapter.
                    if (aTaskCommonVal != null && aTaskCommonVal!!.isNotEmpty() && aTaskCommonVal!!.size > 0) {


                        for (items in aTaskCommonVal!!) {
                            if (items.internalName.equals("ModuleID", ignoreCase = true)) {
                                moduleIDType = items.aDisplayValue!!.toString().trim()
                            }
                        }
                    }

                    mArrayList = mDBHelper.getTaskRecord(moduleIDType)

                } else {

                    if (mAllowedLookUpList.size > 0) {

                        if (mAllowedLookUpList[0].moduleID == "20100000-0000-0000-0000-201000000101") {

                            mArrayList = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)


                        } else if (mModule.availableInMobile == "1") {

                            val moduleInternalName = mModule.internalName ?: ""

                            if (moduleInternalName.isNotEmpty()) {
                                // Filtering is primed from the dynamic layout before the list is
                                // built; a null layout throws and skips the adapter.
                                mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")
                                mArrayList = mFilterFunction.getFilterLookupList(mAllowedLookUpList, moduleInternalName)
                            }

                        }

                    }
                }

                val autoCompleteAdapter: TKAutoCompleteSingleAdapter = TKAutoCompleteSingleAdapter(mContext!!, mArrayList, mAllowedLookUpList)

                aSpinnerEDT.setAdapter(autoCompleteAdapter)
                // Suggestions appear after the first typed character.
                aSpinnerEDT.threshold = 1

                aSpinnerEDT.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        aSpinnerLAY.isErrorEnabled = false
                    } else if (aSpinnerEDT.text.toString().trim() == "") {
                        aSpinnerEDT.hint = aSpinnerLAY.hint
                    }
                }

                // The position is resolved through the adapter's itemList rather than mArrayList.
                aSpinnerEDT.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->

                    val changeValue = autoCompleteAdapter.itemList[i]

                    autoLookupSubgridFun(changeValue, mobileSubgrid, aSpinnerLAY, aSpinnerEDT, uniQueID, tkSubGridAdapter, adapterPosition, itemValue, mAllowedLookUpList, aFiledType, aFiledSubType, mModule, subGridType)

                }

                aSpinnerEDT.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // Setting error below turns error display back on, so a cleared required
                        // field still shows the field name.
                        aSpinnerLAY.isErrorEnabled = false
                        if (p0.toString().trim() == "") {
                            if (aFiledType.isRequired == "1") {
                                aSpinnerLAY.error = aFiledType.fieldName
                            }
                            // Clearing the text drops this field's key from the row values, so no
                            // stale selection remains.
                            itemValue.remove(aFiledType.internalName ?: "")
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {

                    }
                })


                AutoCompletedTextFocusChangeListener(aSpinnerEDT, aSpinnerLAY, aFiledType)

                if (fromAdd) {

                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)


                    mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)

                } else {
                    // For existing rows, isDoneVisible "0" styles the cell unless
                    // SubgridEditIconRecord is present and not "1".
                    if ((itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0")) {


                        if (itemValue.containsKey("SubgridEditIconRecord")) {
                            if (itemValue["SubgridEditIconRecord"] == "1") {

                                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                            }
                        } else {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)
                        }

                    } else {

                        if (itemValue.containsKey("SubgridEditIconRecord")) {
                            if (itemValue["SubgridEditIconRecord"] == "1") {

                                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                            }
                        } else if (aFiledType.isFromLinkedSubgridEnabled!!) {

                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                        }
                    }


                    mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
