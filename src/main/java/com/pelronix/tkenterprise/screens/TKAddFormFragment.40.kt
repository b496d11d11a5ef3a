package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.isNotNull
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.Locale

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null

    val mLogger = Logger

    var listener : HideTabFixedList? = null

    var mFormID: String? = null

    lateinit var mActionBuilder : TKActionBuilder

    /**
     * Task-only values, such as module and record, are appended here in the order they are picked.
     */
    var aTaskCommonVal: ArrayList<CommonSaveValue> = arrayListOf()

    /**
     * Re-applies the fixed-list hide rules for this field after a selection: tabs and fields
     * mapped to the chosen ids are hidden, and unmapped fields are shown.
     */
    private fun singleFixedListHideField(aMobFormField: MobileFormField) {
        if (mActionBuilder.isHiddenFieldFixedList(aMobFormField.fieldID ?: "",mFormID)) {
            // Every field and tab is shown first, then hidden again for the current selection, so
            // whatever an earlier selection hid is undone before the new rules apply.
            displayAllHideField()
            listener?.displayAllTabs()
            val dataID = mSingleSelectionAdapter.dataID
            // With no selection, a fixed id is looked up instead, so the rules are still checked
            // once. This means str is never empty and the check below always passes.
            val str = if (dataID.isNullOrEmpty()) "00000000-0000-0000-0000-000000000000" else dataID

            if (str.isNotEmpty()) {
                // dataID may hold several comma-separated ids, and each one is checked on its own.
                val ll = str.split(",")

                if (ll.isNotEmpty()) {

                    for (l in ll) {

                        val li: List<MobileFormTab>? = mActionBuilder.checkFixedListHideTab(requireContext(),
                            l, mFormID, aMobFormField.fieldID ?: "", true)

                        if (!li.isNullOrEmpty()) {

                            for(l  in li){

                                listener?.hideTabFixedList(
                                    l.tabName!!,
                                    l.mobileFormTabID,
                                    l.sortOrder!!.toInt()-1
                                )
                            }

                        }

                        // Field hide rules are only looked up when at least one hideable view has
                        // been registered.
                        if (hideAllViewList.isNotEmpty()) {

                            val sl: List<TriggerBuilderFixedListCoreFieldMapping>? = mActionBuilder.checkFixedListHideField(requireContext(),
                                l, mFormID , aMobFormField.fieldID ?: "", true)

                            for (view in hideAllViewList) {

                                if (!sl.isNullOrEmpty()) {

                                    for (slo in sl) {

                                        val ss = slo.targertHideID

                                        if (!ss.isNullOrEmpty()) {

                                            val s = ss.split(",")

                                            if (s.isNotEmpty()) {

                                                for (ds in s) {

                                                    // Each comma-separated target id is trimmed and
                                                    // matched ignoring case, so " abc" matches a fieldID
                                                    // of "ABC".
                                                    if (view.fieldID!!.equals(ds.uppercase(Locale.getDefault()).trim(), true)) {

                                                        if (isNotNull(view.view)) {
                                                            view.view?.visibility = View.GONE
                                                        }

                                                        if (isNotNull(view.viewGroup)) {
                                                            view.viewGroup?.visibility = View.GONE
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {

                                    if (isNotNull(view.view)) {
                                        view.view?.visibility = View.VISIBLE
                                    }

                                    if (isNotNull(view.viewGroup)) {
                                        view.viewGroup?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * for child condition set the default value
     */
    private fun setChildDefaultValue(aParentFieldID : String?){

        // Any failure while walking the layout is printed, and the remaining rows are skipped.
        try {

            val count =  myDynamicLAY.childCount

            for (i in 0 until count) {

                val parentView = myDynamicLAY.getChildAt(i)
                // Each row of myDynamicLAY is expected to contain dynamic_parent_layout.
                val dynamicParentLAY: LinearLayout = parentView.findViewById(R.id.dynamic_parent_layout)
                val mLayoutCount = dynamicParentLAY.childCount


                for (j in 0 until mLayoutCount) {

                    val aSubChildView = dynamicParentLAY.getChildAt(j)

                    val fieldLAY = aSubChildView.findViewById<View>(R.id.form_spinner_LAY)

                    // Rows without a spinner layout are not fixed-list fields and are passed over.
                    if (fieldLAY != null) {
                        val fixLAY = aSubChildView.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                        val fixEDT: TextInputEditText = aSubChildView.findViewById(R.id.form_spinner_EDT)
                        var formTag: FormTag?

                        if (fixEDT.tag != null) {

                            formTag = fixEDT.tag as FormTag

                            if (formTag.mFieldType == "FixedList") {

                                val aField = mDBHelper.getFieldList("FieldList",formTag.fieldID?:"")

                                // Only child lists whose parentlistFieldID matches the field just
                                // changed, ignoring case, are reset to their default.
                                if (aField.isChildList == "1") {

                                    if (aField.parentlistFieldID.equals(aParentFieldID,true)) {

                                        setFixedDefaultValue(
                                            formTag.fieldID ?: "",
                                            formTag,
                                            fixEDT,
                                            fixLAY
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }



    companion object {

        /**
         * This lives in the companion object, so one list is shared by every instance of this
         * fragment, not held per screen.
         */
        private var hideAllViewList: ArrayList<FixedListHideModel> = arrayListOf()

        /**
         * Applies the value picked in the single-selection dialog, records it and dismisses the dialog.
         */
        private fun customSingleDialog(): (fragment: TKAddFormFragment,
                                           aList: ArrayList<ActionBuilderSaveValue>?,
                                           aFiledType: Field, aSpinnerEDT: Any,
                                           aSpinnerLAYTag: TextInputLayout, aSaveValue: CommonSaveValue,
                                           aMobFormField: MobileFormField, aDialog: Dialog) -> Unit = {
                                               fragment, aList, aFiledType, aSpinnerEDT, aSpinnerLAYTag,
                                               aSaveValue, aMobFormField, aDialog ->

            val aDisplayValue =  fragment.onActionBuilderUpdate(aList, aFiledType, aSpinnerEDT, aSpinnerLAYTag, aSaveValue)

            if (aSpinnerEDT is TextInputEditText) {
                // Hide rules only run for fields shown as TextInputEditText, not for the
                // auto-complete variant.
                fragment.singleFixedListHideField(aMobFormField)
                // A value containing a line break gets a multi-line, sentence-capitalised input.
                // Otherwise it is a single line with word capitals.
                if(aDisplayValue.contains("\n")){
                    aSpinnerEDT.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    aSpinnerEDT.setText(aDisplayValue)
                    fragment.mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAYTag, fragment.mContext!!,false)
                } else {
                    aSpinnerEDT.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT
                    aSpinnerEDT.setText(aDisplayValue)
                    fragment.mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAYTag, fragment.mContext!!,false)
                }

            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                if(aDisplayValue.contains("\n")){
                    aSpinnerEDT.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    aSpinnerEDT.setText(aDisplayValue)
                } else {
                    aSpinnerEDT.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT
                    aSpinnerEDT.setText(aDisplayValue)

                }
            }

            aSpinnerLAYTag.tag = fragment.mSingleSelectionAdapter.dataID

            val aFieldTypeDetails = fragment.mDBHelper.getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)

            val aCommonVal = CommonSaveValue()
            aCommonVal.fieldID = aMobFormField.fieldID
            aCommonVal.fieldType = aFieldTypeDetails.internalName
            aCommonVal.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAYTag)

            fragment.aSpinFixedCommonVal.add(aCommonVal)

            fragment.setChildDefaultValue(aMobFormField.fieldID)

            if (aFiledType.internalName.equals("ModuleID", true) && fragment.mIsTask) {

                // On task forms the picked module is kept in aTaskCommonVal with its display text
                // and selected id.
                val mCommonVal = CommonSaveValue()
                mCommonVal.fieldName = aMobFormField.fieldName
                mCommonVal.internalName = aFiledType.internalName
                mCommonVal.fieldType = aFieldTypeDetails.internalName
                mCommonVal.aDisplayValue = aDisplayValue
                mCommonVal.value = fragment.mSingleSelectionAdapter.dataID
                fragment.aTaskCommonVal.add(mCommonVal)

                if (fragment.aTaskCommonVal.isNotEmpty() && fragment.aTaskCommonVal.size > 0) {
                    // The index range is fixed when the loop starts, so entries added inside the
                    // loop are not visited. One empty entry is added for each RecordID already
                    // recorded.
                    for (k in fragment.aTaskCommonVal.indices) {
                        if (fragment.aTaskCommonVal[k].internalName.equals("RecordID", true)) {
                            fragment.aTaskCommonVal.add(CommonSaveValue())
                            fragment.setSingleContactName("Task")
                        }
                    }
                }

            } else if (aFiledType.internalName.equals("RecordID", true) && fragment.mIsTask) {

                // On task forms the picked record is kept in aTaskCommonVal the same way as a
                // module.
                val mCommonVal = CommonSaveValue()
                mCommonVal.fieldName = aMobFormField.fieldName
                mCommonVal.internalName = aFiledType.internalName
                mCommonVal.fieldType = aFieldTypeDetails.internalName
                mCommonVal.aDisplayValue = aDisplayValue
                mCommonVal.value = fragment.mSingleSelectionAdapter.dataID
                fragment.aTaskCommonVal.add(mCommonVal)
            }

            fragment.mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobFormField)

            if (aFiledType.fieldTypeID.equals("17100000-0000-0000-0000-171000000300", true) &&
                aSaveValue.isActionBilder()) {

                // Only concat actions triggered by a field change are run here. Field-leave
                // actions are handled in customSingle.
                val aConcateList  = aList?.filter { it ->
                    it.triggerActionInternalName.equals("ConcatAction", true) &&
                            it.triggerOnTypeInternalName.equals("FieldOnChange", true)
                }

                if (!aConcateList.isNullOrEmpty() && aConcateList.size > 0) {
                    // The action builder is refreshed with the current layout and fragments before
                    // the concat result is read.
                    fragment.mActionBuilder.getActionBuilderFunction(fragment.mContext, fragment.myDynamicLAY,
                        fragment.mFragmentList, "1", fragment.mFormID)

                    val aActionSaveValue = fragment.mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID ?: "", "FieldOnChange")

                    if (aActionSaveValue.size > 0) {
                        // The first element is logged as the field id and the second as the value.
                        fragment.mLogger.e("FieldId", aActionSaveValue[0])
                        fragment.mLogger.e("Value", aActionSaveValue[1])
                    }
                }
            }

            aDialog.dismiss()
        }

        /**
         * Runs the field-leave concat actions and dismisses the single-selection dialog.
         */
        private fun customSingle(): (aFiledType: Field, aSaveValue: CommonSaveValue,
                                     aList: ArrayList<ActionBuilderSaveValue>?,
                                     fragment: TKAddFormFragment, aDialog : Dialog) -> Unit = {

                                        aFiledType, aSaveValue, aList, fragment, aDialog ->

            if (aFiledType.fieldTypeID.equals("17100000-0000-0000-0000-171000000300", true) &&
                aSaveValue.isActionBilder()) {

                // Only concat actions triggered when the field is left are run here.
                val aConcateList  = aList?.filter { it ->
                    it.triggerActionInternalName.equals("ConcatAction", true) &&
                            it.triggerOnTypeInternalName.equals("FieldOnLeave", true)
                }

                if (!aConcateList.isNullOrEmpty() && aConcateList.size > 0) {
                    fragment.mActionBuilder.getActionBuilderFunction(fragment.mContext, fragment.myDynamicLAY,
                        fragment.mFragmentList, "1", fragment.mFormID)

                    val aActionSaveValue = fragment.mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID ?: "", "FieldOnLeave")

                    if (aActionSaveValue.size > 0) {
                        fragment.mLogger.e("FieldId", aActionSaveValue[0])
                        fragment.mLogger.e("Value", aActionSaveValue[1])
                    }
                }
            }

            aDialog.dismiss()
        }
    }


}
