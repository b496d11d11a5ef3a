package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.isNotNull
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.Locale

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {


    companion object {
        /**
         * Shared by every instance of this fragment. It holds the views and sections that the
         * fixed-list hide rules show and hide.
         */
        private var hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()
    }

    @JvmField
    var mActionBuilder: TKActionBuilder? = null
    private var mContext: Context? = null
    private var listener: HideTabFixedList? = null
    private var mFormID: String? = null
    private lateinit var mLogger: Logger

    fun getFormValue() {

        val aChildCount = getMyDynamicLAY().childCount
        val mAddFormValueArrayList = ArrayList<AddFormValue>()
        if (aChildCount > 0) {
            for (aChild in 0 until aChildCount) {
                val aView: View = getMyDynamicLAY().getChildAt(aChild)
                // Every child must carry a ttvFormTag view whose tag is a FormTag, otherwise the
                // cast throws.
                val aTagValue: FormTag =
                    aView.findViewById<TextView>(R.id.ttvFormTag).tag as FormTag
                // Only the exact string "1" counts as single-column. Any other value, including
                // null, is read as multi-column.
                if (aTagValue.columnSection == "1") {
                    getSingleFormValue(aView, mAddFormValueArrayList, aChild)
                } else {
                    getMultipleFormValue(aView, mAddFormValueArrayList, aChild)
                }
            }
        }

        //Assigned All the Common Value
        for (aAddFormValue in mAddFormValueArrayList) {
            // Every common entry with a matching internalName is updated. If two form values share
            // a name, the later child's value wins.
            for (aCommonSaveValue in TkAddFormTabController.aCommonArrayList) {
                if (aAddFormValue.internalName == aCommonSaveValue.internalName) {
                    aCommonSaveValue.value = aAddFormValue.value
                    aCommonSaveValue.aDisplayValue = aAddFormValue.displayValue
                    aCommonSaveValue.QRCodeInputType = aAddFormValue.QRCodeInputType
                    aCommonSaveValue.signatureValue = aAddFormValue.signatureValue
                }
            }
        }


    }

    private fun customMultiDialogLambda151(
        aObj: TKAddFormFragment,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aMobFormField: MobileFormField,
        aFiledType: Field,
        aSaveValue: CommonSaveValue,
        aActionArray: ArrayList<ActionBuilderSaveValue>?,
        acsForDialog: Dialog,
        view: View
    ) {
        // When something is selected, the last character of the joined names is dropped before
        // display.
        if (aObj.getMMultiSelectionAdapter().getDataName() != "") {
            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.setText(
                    getMFilterFunction().removeLastChar(
                        aObj.getMMultiSelectionAdapter()
                            .getDataName()
                    )
                )
                getMTKHelper().setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAY,
                    getMContext()!!,
                    false
                )
                getMTKHelper().setAlignmentFontSizeColorCore(aSpinnerEDT, aMobFormField)
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                getMTKHelper().setAlignmentFontSizeColorCore(aSpinnerEDT, aMobFormField)
            }

        } else {
            // With no selection the empty name is still written, so a previous selection is
            // cleared from the field.
            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.setText(aObj.getMMultiSelectionAdapter().getDataName())
                getMTKHelper().setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAY,
                    getMContext()!!,
                    false
                )
                getMTKHelper().setAlignmentFontSizeColorCore(aSpinnerEDT, aMobFormField)
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.setText(
                    aObj.getMMultiSelectionAdapter()
                        .getDataName()
                )
                getMTKHelper().setAlignmentFontSizeColorCore(aSpinnerEDT, aMobFormField)

            }

        }
        // The tag is set first because the hide check and the saved value below both take only
        // aSpinnerLAY.
        aSpinnerLAY.tag = aObj.getMMultiSelectionAdapter().getData()
        // Both fieldSubTypeID and fieldTypeID must be non-null here.
        val aFieldSubType: FieldSubType = getMDBHelper().getFieldSubTypDetails(
            "FieldSubType",
            aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!
        )
        multipleFixedListHideField(
            aSpinnerLAY,
            aMobFormField
        )

        // Add it to later to the save value common class
        val aFixedListCommonSaveValue = CommonSaveValue()
        aFixedListCommonSaveValue.fieldID = aMobFormField.fieldID
        aFixedListCommonSaveValue.fieldType = aFieldSubType.internalName
        val tkHelper = TKHelper()
        aFixedListCommonSaveValue.value = tkHelper.getValueFromSpinnerFixedAsString(aSpinnerLAY)
        // Each call appends a new entry. Selecting again adds another entry rather than replacing
        // the earlier one.
        getASpinFixedCommonVal().add(aFixedListCommonSaveValue)

        // The concat action runs only for this field type and only when the action builder is
        // enabled for the field. The comparison ignores case.
        if (aFiledType.fieldTypeID.equals(
                "17100000-0000-0000-0000-171000000300",
                true
            ) && aSaveValue.isActionBilder
        ) {
            val mTriggerAction = aActionArray?.filter {
                it.triggerActionInternalName.equals(
                    "ConcatAction",
                    true
                ) && it.triggerOnTypeInternalName.equals("FieldOnChange", true)
            }
            if (!mTriggerAction.isNullOrEmpty()) {
                // The action builder is set up with the current layout and fragments before the
                // concat check reads from it.
                getMActionBuilder().getActionBuilderFunction(
                    getMContext(),
                    getMyDynamicLAY(),
                    getMFragmentList(),
                    "1",
                    getMFormID()
                )
                val aFiledValue: ArrayList<String> =
                    getMActionBuilder().checkConcatActionBuilder(
                        aFiledType.fieldID ?: "",
                        "FieldOnChange"
                    )
                // Index 0 holds the field ID and index 1 the value.
                if (aFiledValue.size > 0) {
                    getMLogger().e("FieldId", aFiledValue[0])
                    getMLogger().e("Value", aFiledValue[1])
                }
            }
        }
        // Dismissed last, after the field, tag, saved values and actions are updated, whichever
        // branch ran.
        acsForDialog.dismiss()

    }

    /**
     * Same as the change handler but for the FieldOnLeave trigger. It does not touch the field's
     * value.
     */
    private fun customMultiDialogLambda153(
        aFiledType: Field,
        aSaveValue: CommonSaveValue,
        aActionArray: ArrayList<ActionBuilderSaveValue>?,
        aObj: TKAddFormFragment,
        acsForDialog: Dialog,
        view: View
    ) {
        if (aFiledType.fieldTypeID.equals(
                "17100000-0000-0000-0000-171000000300",
                true
            ) && aSaveValue.isActionBilder
        ) {
            val mTriggerAction = aActionArray?.filter {
                it.triggerActionInternalName.equals(
                    "ConcatAction",
                    true
                ) && it.triggerOnTypeInternalName.equals(
                    "FieldOnLeave",
                    true
                )
            }
            if (!mTriggerAction.isNullOrEmpty()) {
                getMActionBuilder().getActionBuilderFunction(
                    getMContext(),
                    getMyDynamicLAY(),
                    getMFragmentList(),
                    "1",
                    getMFormID()
                )
                val aFiledValue: ArrayList<String> =
                    getMActionBuilder().checkConcatActionBuilder(
                        aFiledType.fieldID ?: "",
                        "FieldOnLeave"
                    )
                if (aFiledValue.size > 0) {
                    getMLogger().e("FieldId", aFiledValue[0])
                    getMLogger().e("Value", aFiledValue[1])
                }
            }
        }
        acsForDialog.dismiss()

    }

    /**
     * Applies only to fields the action builder marks as fixed-list hide fields. All other fields
     * leave visibility untouched.
     */
    private fun multipleFixedListHideField(
        aSpinnerLAY: TextInputLayout,
        aMobFormField: MobileFormField
    ) {
        if (getMActionBuilder().isHiddenFieldFixedList(aMobFormField.fieldID ?: "", mFormID)) {
            val inputValue: String? =
                TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            // Everything is made visible and all tabs are restored before hiding. Hiding therefore
            // reflects only the current selection, and hides from several selected values add up.
            displayAllHideField()
            listener?.displayAllTabs()
            // An empty selection is replaced by a fixed placeholder ID, so the tab and field
            // lookups still run once for it.
            val aRefreshValue =
                if (inputValue.isNullOrEmpty()) "00000000-0000-0000-0000-000000000000"
                else inputValue
            if (!aRefreshValue.isNullOrEmpty()) {
                val multipleValue = aRefreshValue.split(",")
                if (multipleValue.isNotEmpty()) {
                    // Each comma-separated selected value is looked up on its own. This inputValue
                    // shadows the outer one.
                    multipleValue.forEach { inputValue ->

                        val hideTabList =
                            getMActionBuilder().checkFixedListHideTab(
                                requireContext(), inputValue, mFormID,
                                aMobFormField.fieldID ?: "", true
                            )
                        if (hideTabList.isNotEmpty()) {
                            hideTabList.forEach {
                                listener?.hideTabFixedList(
                                    it.tabName!!,
                                    it.mobileFormTabID,
                                    it.sortOrder!!.toInt() - 1
                                )
                            }
                        }
                        // Field hiding is skipped entirely when no views have been registered.
                        if (hideAllViewList.isNotEmpty()) {
                            val hideFieldList =
                                getMActionBuilder().checkFixedListHideField(
                                    requireContext(),
                                    inputValue,
                                    mFormID,
                                    aMobFormField.fieldID ?: "",
                                    true
                                )
                            hideAllViewList.forEach { aFixedListHideModel ->
                                if (hideFieldList.isNotEmpty()) {
                                    hideFieldList.forEach { aHideField ->
                                        val aArrayValue: String =
                                            aHideField.targertHideID ?: ""
                                        if (!aArrayValue.isNullOrEmpty()) {
                                            val aMultipleValue =
                                                aArrayValue.split(
                                                    ","
                                                )
                                            if (aMultipleValue.isNotEmpty()) {
                                                // Each target ID is uppercased and trimmed, then
                                                // matched by case-insensitive substring against the
                                                // registered fieldID. So " abc ,def" checks "ABC"
                                                // and "DEF", and "ABC" also matches any fieldID that
                                                // merely contains it.
                                                aMultipleValue.forEach { aItem ->
                                                    if (aFixedListHideModel.fieldID!!
                                                            .contains(
                                                                aItem.uppercase(Locale.getDefault()).trim(),
                                                                true
                                                            )
                                                    ) {
                                                        //Hide the View or Field Layout
                                                        if (isNotNull(aFixedListHideModel.view)) {
                                                            // A field's own view and its enclosing section are
                                                            // both hidden when present.
                                                            aFixedListHideModel.view!!.visibility =
                                                                View.GONE
                                                        }
                                                        //Hide the ViewGroup or Section Layout
                                                        if (isNotNull(aFixedListHideModel.viewGroup)) {
                                                            aFixedListHideModel.viewGroup!!.visibility =
                                                                View.GONE
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    displayAllHideField()
                    listener?.displayAllTabs()
                }
            } else {
                displayAllHideField()
                listener?.displayAllTabs()
            }


        }

    }

    /**
     * Restores every registered view and section. Does nothing when none are registered.
     */
    private fun displayAllHideField() {
        if (hideAllViewList.isNotEmpty()) {
            hideAllViewList.forEach { aFixedListHideModel ->
                if (isNotNull(aFixedListHideModel.view)) {
                    aFixedListHideModel.view!!.visibility =
                        View.VISIBLE
                }
                if (isNotNull(aFixedListHideModel.viewGroup)) {
                    aFixedListHideModel.viewGroup!!.visibility =
                        View.VISIBLE
                }
            }
        }
    }


}
