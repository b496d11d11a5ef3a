package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import jp.wasabeef.richeditor.RichEditor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds and updates sub-grid field editors. Values are written into the shared
 * TkEditFormTabController.aItemValue map rather than held here.
 */
class TKSubGridFields : CommonValues {
    /**
     * Activity Context
     */
    private var mContext: Context? = null
    /**
     * Keyed by sub-grid internalName. A lookup on a sub-grid with no entry falls back to an empty
     * field list.
     */
    var subGridFieldsList: Map<String, ArrayList<MobileSubgridField>> = HashMap()
    val mTKHelper = TKHelper


    //---------------------------------------FIELD TYPE------------------------------------------------------//
    private fun autoLookUpCreationInEditFormLambda90(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aTag: FormTag,
        b: Boolean,
        subgrid: MobileSubgrid?,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        itemValue: HashMap<String, String>,
        view: View,
    ) {
        // Forwards the click to spinnerClickEdit with the same arguments; the clicked view is not
        // passed on.
        spinnerClickEdit(
            aFiledType,
            aFiledSubType,
            aSpinnerLAY,
            aSpinnerEDT,
            aTag,
            b,
            subgrid,
            fieldId,
            tkSubGridAdapter,
            childCount,
            recordID,
            itemValue
        )
    }

    private fun autoLookUpCreationInEditFormLambda91(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aTag: FormTag,
        b: Boolean,
        subgrid: MobileSubgrid?,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        itemValue: HashMap<String, String>,
        view: View,
    ) {
        spinnerClickEdit(
            aFiledType,
            aFiledSubType,
            aSpinnerLAY,
            aSpinnerEDT,
            aTag,
            b,
            subgrid,
            fieldId,
            tkSubGridAdapter,
            childCount,
            recordID,
            itemValue
        )
    }

    private fun autoLookUpCreationInEditFormLambda92(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        view: View,
        b: Boolean
    ) {
        // Runs only when focus is lost. A null layout tag means no list item was picked, so
        // free-typed text is cleared rather than kept as a value.
        if (!b) {
            if (aSpinnerLAY.tag == null) {
                aSpinnerEDT.setText("")
            }
        }
    }

    private fun autoLookUpCreationInEditFormLambda94(
        aFiledSubType: FieldSubType,
        subgrid: MobileSubgrid?,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        aFieldLookupList: Ref.ObjectRef<Any>,
        itemValue: HashMap<String, String>,
        mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter,
        aFiledType: Field,
        aLookupModule: Ref.ObjectRef<Any>,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Only LookupFull builds lookup pass data and pushes local updates. Every subtype still
        // records the chosen id below.
        if (aFiledSubType.internalName!! == "LookupFull") {
            val aLookUpPassData = LookUpPassData()
            aLookUpPassData.internalName = (aLookupModule.element as Module).internalName
            aLookUpPassData.selectedId =
                arrayListOf(mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString())
            aLookUpPassData.selectedValue =
                arrayListOf(mTKHelper.getSpinnerTextValue(aSpinnerEDT))
            aLookUpPassData.moduleName = (aLookupModule.element as Module).moduleName
            aLookUpPassData.module = aLookupModule.element as Module
            aLookUpPassData.fieldID = aFiledType.fieldID
            // Multiselect and view id come from the first lookup entry only, so the lookup list
            // must not be empty.
            aLookUpPassData.isMultiSelect = (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].isMultiselect
            aLookUpPassData.moduleViewID =
                (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].associatedViewID
            // The sub-grid is required here; a null one throws before any tag or value is set.
            aLookUpPassData.aSubgridName = subgrid!!.internalName
            var aSubGridLocalFields = ArrayList<MobileSubgridField>()
            if (subGridFieldsList.containsKey(subgrid.internalName)) {
                aSubGridLocalFields = subGridFieldsList[subgrid.internalName]!!
            }

            onLookDateUpdateReceived(
                setLookUpLocalData(aSpinnerLAY,
                    aSpinnerEDT,
                    this@TKSubGridFields,
                    subgrid,
                    fieldId,
                    tkSubGridAdapter,
                    childCount,
                    aSubGridLocalFields,
                    recordID,
                    (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].isMultiselect,
                    itemValue),
                aLookUpPassData)
        }
        // The tag holds the selected id. The focus-loss handler treats a non-null tag as a valid
        // selection and keeps the text.
        aSpinnerLAY.tag = mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString()
        // A field with no internalName is stored under the empty key.
        itemValue[aFiledType.internalName ?: ""] =
            mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString()
    }


    private fun spinnerAddClick(
        aFiledType: Field,
        mobileSubgrid: MobileSubgrid,
        aSpinnerEDT: Any?,
        aSpinnerLAY: TextInputLayout,
        uniQueID: String,
        tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int,
        subGridType: String,
        itemValue: HashMap<String, String>,
        fromAdd: Boolean
    ) {
        // The add job runs on the IO dispatcher, off the calling thread; this method returns
        // before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            spinnerAddClickJob(
                fromAdd,
                this@TKSubGridFields,
                aFiledType,
                mobileSubgrid,
                aSpinnerLAY,
                aSpinnerEDT,
                uniQueID,
                tkSubGridAdapter,
                adapterPosition,
                subGridType,
                itemValue
            )
        }
    }

    //---------------------------------------FIELD TYPE------------------------------------------------------//

    /**
     * Method To Set Rich Text Value To The Matching Editors Of The Sub Grid
     */

    private fun setRichTextValue(aRichTextPassData: RichTextPassData) {
        try {
            if (TkEditFormTabController.myDynamicLAY.isNotNull()) {
                val countChild = TkEditFormTabController.myDynamicLAY!!.childCount
                if (countChild > 0) {
                    // The do-while body runs once even for zero children, so the count check above
                    // guards it.
                    var i = 0
                    do {
                        val aChild = TkEditFormTabController.myDynamicLAY!!.getChildAt(i)
                        // A columns value of "1" walks the grid's children directly. Any other
                        // value walks rows × columns per child.
                        if (TkEditFormTabController.aMobileSubgrid.columns == "1") {
                            val aColumnOne = aChild.findViewById<GridLayout>(R.id.gridLayout)
                            val aColOneCount = aColumnOne.childCount
                            if (aColOneCount > 0) {
                                var j = 0
                                do {
                                    val aColOneChild = aColumnOne.getChildAt(j)
                                    if (aColOneChild.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                                        val richTextEdit = aColOneChild.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                        if (richTextEdit!!.tag != null) {
                                            val aRichTextTagData = richTextEdit.tag as FormTag
                                            if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                                                // Applies only to the row whose uniqueKey matches
                                                // the record id, ignoring case. A row with no key is
                                                // compared as "".
                                                if (aRichTextPassData.recordID!!.equals(TkEditFormTabController.aItemValue[Utility.uniqueKey] ?: "", ignoreCase = true)) {

                                                    TkEditFormTabController.aItemValue[aRichTextTagData.internalName!!] = aRichTextPassData.textValue.toString()
                                                    // Marks the row edited and local so it is treated as
                                                    // changed.
                                                    TkEditFormTabController.aItemValue[Utility.isEdited] = "1"
                                                    TkEditFormTabController.aItemValue[Utility.isLocal] = "1"

                                                    setRichTextTagValue(richTextEdit, aRichTextPassData)
                                                }
                                            }
                                        }
                                    }
                                    j++
                                } while (j < aColOneCount)
                            }
                        } else {

                            val aColumnOne = aChild!!.findViewById<GridLayout>(R.id.gridLayout)
                            val aColOneCount = aColumnOne.childCount
                            // Columns and rows must parse as integers. A non-numeric value throws,
                            // and the catch below ends the whole walk.
                            val aColumnTwo = Integer.parseInt(TkEditFormTabController.aMobileSubgrid.columns!!)
                            val aRowCount = Integer.parseInt(TkEditFormTabController.aMobileSubgrid.rows!!)
                            if (aColOneCount > 0) {
                                var j = 0
                                do {
                                    for (l in 0..aRowCount - 1) {
                                        for (k in 0..aColumnTwo - 1) {
                                            val aColOneChild = aColumnOne.getChildAt(j)
                                            if (aColOneChild.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                                                val richTextEdit = aColOneChild.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                                if (richTextEdit!!.tag != null) {
                                                    val aRichTextTagData = richTextEdit.tag as FormTag
                                                    if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                                                        if (aRichTextPassData.recordID!!.equals(TkEditFormTabController.aItemValue[Utility.uniqueKey] ?: "", ignoreCase = true)) {

                                                            TkEditFormTabController.aItemValue[aRichTextTagData.internalName!!] = aRichTextPassData.textValue.toString()
                                                            TkEditFormTabController.aItemValue[Utility.isEdited] = "1"
                                                            TkEditFormTabController.aItemValue[Utility.isLocal] = "1"

                                                            setRichTextTagValue(richTextEdit, aRichTextPassData)

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    j++
                                } while (j < aColOneCount)
                            }

                        }
                        i++
                    } while (i < countChild)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Method To Set Rich Text Child
     */
    private fun setChildRichTextValue(aColOneCount: Int, aColumnOne: LinearLayout, aChild: Int, aRichTextPassData: RichTextPassData) {
        if (aColOneCount > 0) {
            var i = 0
            do {
                val aView = aColumnOne.getChildAt(i)
                if (aView.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                    val richTextEdit = aView.findViewById<RichEditor>(R.id.rich_text_editor_form)
                    if (richTextEdit!!.tag != null) {
                        val aRichTextTagData = richTextEdit.tag as FormTag
                        if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                            setRichTextTagValue(richTextEdit, aRichTextPassData)
                        }
                    }
                }
                i++
            } while (i < aColOneCount)
        }
    }

    /**
     * Method To Set Rich Text Value To Tag
     */
    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            if (aRichEditor.tag != null) {
                // Null text leaves the editor and map untouched. Empty text is still applied, but
                // without the fixed height.
                if (aRichTextPassData.textValue == null) {
                    return
                }
                val aFormTag = aRichEditor.tag as FormTag
                // Fixed-height editors get their height set only when there is text to show.
                if (aFormTag.isAllowAutoGrow != "1") {
                    if (aRichTextPassData.textValue.isNullOrEmpty().not()) {
                        mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                    }
                }
                // The tag, the editor HTML and the item map are updated before the audit stamp. If
                // the stamp fails, the value stays written without ModifiedOn/ModifiedBy.
                aFormTag.mValue = aRichTextPassData.textValue
                aRichEditor.html = aRichTextPassData.textValue
                TkEditFormTabController.aItemValue[Utility.isLocal] = "1"
                TkEditFormTabController.aItemValue[aFormTag.internalName!!] = aRichTextPassData.textValue!!
                val aCurrentDate = mTKHelper.utcTime
                val aLoggedInObject = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)

                // A missing login object or ID throws here and is caught below, so the modified
                // fields are not stamped.
                val aLoginID = aLoggedInObject?.loginID!!
                TkEditFormTabController.aItemValue["ModifiedOn"] = aCurrentDate
                TkEditFormTabController.aItemValue["ModifiedBy"] = aLoginID
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
