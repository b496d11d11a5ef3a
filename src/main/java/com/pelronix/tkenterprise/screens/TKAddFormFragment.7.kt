package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import jp.wasabeef.richeditor.RichEditor
import java.text.ParseException

/**
 * Fills input views from saved or assigned form values. Each view is matched to a value through
 * the internalName in its FormTag tag.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null
    private var mTKHelper: TKHelper? = null

    private fun setCalenderEditTextTagValue(aSpinnerEDT: TextInputEditText, iseEmbSubGridRecordAdd: Boolean, aModuleValues: ArrayList<AddFormValue>) {
        var localTag: FormTag? = null
        // A view without a tag is left unchanged. A tag of any other type makes the cast throw.
        if (aSpinnerEDT.tag != null) {
            localTag = aSpinnerEDT.tag as FormTag
        }
        if (localTag != null) {
            val size = aModuleValues.size
            if (size > 0) {
                for (i in 0 until size) {
                    // Every matching entry rewrites the text, so the last match in the list wins.
                    if (localTag.internalName == aModuleValues[i].internalName) {
                        var isDisabled: Boolean
                        if (iseEmbSubGridRecordAdd) {
                            isDisabled = aModuleValues[i].isForAssignment
                        }

                        //DateTimeFormat setting here base on action wise and field type wise
                        val aDateTimeFormat = mTKHelper!!.getDateTimeFormatBasedOnAction(localTag.mFieldType!!.toString())
                        // The stored value is parsed with the "<fieldType>DataBase" format and
                        // shown in the field type's display format.
                        val aDBFormat = mTKHelper!!.getDateTimeFormatBasedOnAction(localTag.mFieldType!! + "DataBase")
                        val aDateTime = mTKHelper!!.convertManualDateTime(aModuleValues[i].value, aDBFormat, aDateTimeFormat)
                        aSpinnerEDT.setText(aDateTime)
                    }
                }
            }
        }
    }


    private fun setRichEditorTagValue(aRichEditor: RichEditor, selectedValue: ArrayList<AddFormValue>) {
        var localTag: FormTag? = null
        if (aRichEditor.tag != null) {
            localTag = aRichEditor.tag as FormTag
        }
        if (localTag != null) {
            val size = selectedValue.size
            if (size > 0) {
                var i = 0
                while (i < size) {
                    if (localTag.internalName == selectedValue[i].internalName) {
                        val value = selectedValue[i].value
                        // A null or empty value leaves the editor's current content as it is.
                        if (!value.isNullOrEmpty()) {
                            // Unless auto-grow is "1", the editor gets a fixed height with
                            // scrollbars. This is set before setHtml so the content loads into the
                            // limited view.
                            if (localTag.isAllowAutoGrow != "1") {
                                mTKHelper!!.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                                aRichEditor.setHorizontalScrollBarEnabled(true)
                                aRichEditor.setVerticalScrollBarEnabled(true)
                                aRichEditor.settings.setLoadWithOverviewMode(false)
                                aRichEditor.settings.setUseWideViewPort(false)
                            }
                            aRichEditor.setHtml(value)
                        }
                    }
                    i++
                }
            }
        }
    }

    @Throws(ParseException::class)
    private fun setSpinnerTagValue(aSpinnerEDT: Any, aValue: LookUpPassData, aSpinnerLAY: TextInputLayout, iseEmbSubGridRecordAdd: Boolean, aModuleValues: ArrayList<AddFormValue>, aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>) {
        // If the view is neither supported type, this empty tag stays in place and matches by its
        // default internalName.
        var formTag = FormTag()
        val iseSpinnerEDT: Boolean = aSpinnerEDT is TextInputEditText
        if (iseSpinnerEDT) {
            formTag = (aSpinnerEDT as TextInputEditText).tag as FormTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            formTag = aSpinnerEDT.tag as FormTag
        }
        var field: Field? = Field()
        field = aValue.fieldID?.let { mDBHelper.getFieldDetails("Field", it) }
        // Throws when the lookup has no fieldID or the field cannot be found, so a resolved field
        // is a precondition.
        field!!
        if (aModuleValues.size > 0) {
            val size = aModuleValues.size
            var i = 0
            while (i < size) {
                if (formTag.internalName == aModuleValues[i].internalName) {
                    // The view is bound to a different field than the lookup's own field, so its
                    // value comes through the assignment at the same index.
                    if (formTag.internalName != field.internalName) {
                        // aLookUpFieldAssignment must line up by position with aModuleValues, at
                        // least up to every matching index.
                        val assignToFieldID = aLookUpFieldAssignment[i].assignToFieldID
                        val localSpinnerEDT = aSpinnerEDT
                        setSpinnerValueLookup(assignToFieldID, aSpinnerLAY, localSpinnerEDT, aModuleValues[i], aValue)
                    } else {
                        // Only values flagged for assignment are locked, and only while adding an
                        // embedded subgrid record.
                        if (iseEmbSubGridRecordAdd && aModuleValues[i].isForAssignment) {
                            if (iseSpinnerEDT) {
                                (aSpinnerEDT as TextInputEditText).isEnabled = false
                            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                                aSpinnerEDT.isEnabled = false
                            }
                        }
                        // The layout tag holds the selected record's data and the text shows its
                        // display value. A null selectedId clears the tag.
                        aSpinnerLAY.tag = aValue.selectedId?.let { getData(it) }
                        setSpinnerTextValue(aSpinnerEDT, getDataValue(aValue))
                        // Alignment, font size and colour from the first mobile form field apply
                        // only to this field subtype.
                        if (field.fieldSubTypeID == "18100000-0000-0000-0000-181000000402") {
                            val aMobileFormFieldList: ArrayList<MobileFormField>? = mDBHelper.getMobileFormField("MobileFormField", field.fieldID!!)
                            if (!aMobileFormFieldList.isNullOrEmpty() && aMobileFormFieldList.size > 0) {
                                aMobileFormFieldList[0].mFieldList = field
                                mTKHelper!!.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormFieldList[0])
                            }
                        }
                    }
                } else if (formTag.internalName == field.internalName) {
                    aSpinnerLAY.tag = aValue.selectedId?.let { getData(it) }
                    setSpinnerTextValue(aSpinnerEDT, getDataValue(aValue))
                }
                i++
            }
        } else {
            // With no module values, only the lookup's own field is filled. It is always locked in
            // embedded subgrid add mode.
            if (formTag.internalName == field.internalName) {
                if (iseEmbSubGridRecordAdd) {
                    if (iseSpinnerEDT) {
                        (aSpinnerEDT as TextInputEditText).isEnabled = false
                    } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                        aSpinnerEDT.isEnabled = false
                    }
                }
                aSpinnerLAY.tag = aValue.selectedId?.let { getData(it) }
                setSpinnerTextValue(aSpinnerEDT, getDataValue(aValue))
            }
            val collection = ArrayList<AddFormValue>()
            for (element in aModuleValues) {
                if (!element.isForAssignment) {
                    collection.add(element)
                }
            }
            if (collection.size > 0) {
                val collection2 = ArrayList<AddFormValue>()
                for (element2 in aModuleValues) {
                    if (!element2.isForAssignment) {
                        collection2.add(element2)
                    }
                }
                for (aFormValue in collection2) {
                    if (formTag.internalName == aFormValue.internalName) {
                        var fieldID: String? = mDBHelper.getFieldDetailsByInternalName("Field", aFormValue.internalName).fieldID
                        if (fieldID == null) {
                            fieldID = ""
                        }
                        val localSpinnerEDT = aSpinnerEDT
                        setSpinnerValueLookup(fieldID, aSpinnerLAY, localSpinnerEDT, aFormValue, aValue)
                    }
                }
            }
        }
    }

}
