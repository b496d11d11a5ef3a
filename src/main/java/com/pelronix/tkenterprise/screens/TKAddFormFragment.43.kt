package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.ArrayList
import jp.wasabeef.richeditor.RichEditor

// Reads the entered value of each form field from its tagged view into an AddFormValue.
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
        EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var mContext: Context? = null
    internal lateinit var mObjectModule: com.pelronix.tkenterprise.pojo.Module

    private lateinit var mTKHelper: TKHelper

    private lateinit var attachmentList: ArrayList<MobileLibraries>

    private fun getSingleFormValue(parentView: View, aFormValue: ArrayList<AddFormValue>, aChild: Int) {
        // parentView must contain a LinearLayout with id dynamic_parent_layout, otherwise the cast
        // throws. With no children, aFormValue is left unchanged.
        val parentLinear = parentView.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout
        val childCount = parentLinear.childCount
        if (childCount > 0) {
            for (i in 0 until parentLinear.childCount) {
                // A child that holds more than one of the field ids below fills the same mValue,
                // and the later block overwrites what an earlier one set.
                val childView = parentLinear.getChildAt(i)
                val mValue = AddFormValue()
                //EDIT TEXT
                if (childView.findViewById<View>(R.id.form_add_EDT) != null) {
                    val aEditText = childView.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aEditText)) {
                        getEditTextTagValue(aEditText, mValue, aChild)
                    }
                }
                //MULTI LINE
                if (childView.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                    val aMultiline = childView.findViewById<View>(R.id.form_add_mul_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aMultiline)) {
                        getMultiTextTagValue(aMultiline, mValue, aChild)
                    }
                }
                //SPINNER
                if (childView.findViewById<View>(R.id.form_spinner_LAY) != null) {
                    val aSpinnerLAY = childView.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
                    // The layout id decides the branch, but the tag that is checked and read
                    // belongs to the edit text.
                    val aSpinnerEDT = childView.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aSpinnerEDT)) {
                        getSpinnerTagValue(aSpinnerEDT, mValue, aChild, aSpinnerLAY)
                    }
                }
                //Auto SPINNER
                if (childView.findViewById<View>(R.id.form_auto_spinner_LAY) != null) {
                    val aSpinnerLAY = childView.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout
                    val aSpinnerEDT = childView.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView
                    if (mTKHelper.checkEditTextTag(aSpinnerEDT)) {
                        getSpinnerTagValue(aSpinnerEDT, mValue, aChild, aSpinnerLAY)
                    }
                }
                //Check Box
                if (childView.findViewById<View>(R.id.form_checkbox_layout) != null) {
                    val aCheckBoxLayout = childView.findViewById<View>(R.id.form_checkbox_layout) as LinearLayout
                    val aCheckBox = childView.findViewById<View>(R.id.form_checkbox) as AppCompatCheckBox
                    // Checkbox, switch and radio tags are kept on their wrapping layouts rather
                    // than on the controls.
                    if (mTKHelper.checkEditTextTag(aCheckBoxLayout)) {
                        getCheckBoxTagValue(aCheckBoxLayout, mValue, aChild, aCheckBox)
                    }
                }
                //SWITCH
                if (childView.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                    val aSwitchCompat = childView.findViewById<View>(R.id.form_switch) as SwitchCompat
                    val aSwitchCompatLayout = childView.findViewById<View>(R.id.form_SwitchCompat_layout) as LinearLayout
                    if (mTKHelper.checkEditTextTag(aSwitchCompatLayout)) {
                        getSwitchTagValue(aSwitchCompatLayout, mValue, aChild, aSwitchCompat)
                    }
                }
                //RADIO
                if (childView.findViewById<View>(R.id.form_RadioGroup_layout) != null) {
                    val aRadioGroup = childView.findViewById<View>(R.id.form_radio_group) as RadioGroup
                    val aRadioGroupLayout = childView.findViewById<View>(R.id.form_RadioGroup_layout) as LinearLayout
                    if (mTKHelper.checkEditTextTag(aRadioGroupLayout)) {
                        getRadioGroupTagValue(aRadioGroupLayout, aRadioGroup, mValue)
                    }
                }
                //SWITCH TEXTVIEW
                if (childView.findViewById<View>(R.id.ic_switch_hint) != null) {
                    val aSwitchHint = childView.findViewById<View>(R.id.ic_switch_hint) as AppCompatTextView
                    val aSwitchTxt = childView.findViewById<View>(R.id.icon_switch_txt) as TextView
                    if (mTKHelper.checkEditTextTag(aSwitchHint))
                        getSwitchTxtTagValue(aSwitchTxt, aSwitchHint, mValue)
                }
                //IMAGE VIEW
                if (childView.findViewById<View>(R.id.img_attached_preview) != null) {
                    val aImageView = childView.findViewById<View>(R.id.img_attached_preview) as ImageView
                    if (mTKHelper.checkEditTextTag(aImageView)) {
                        getImageViewTagValue(mValue, aImageView)
                    }
                }
                //TEXTEDIT DATE TIME
                if (childView.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                    val aSpinnerLAY = childView.findViewById<View>(R.id.form_editTextDate_LAY) as TextInputLayout
                    val aSpinnerEDT = childView.findViewById<View>(R.id.form_editTextDate_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aSpinnerEDT)) {
                        getDateTimeCalenderTagValue(aSpinnerEDT, mValue, aChild, aSpinnerLAY)
                    }
                }
                //Location
                if (childView.findViewById<View>(R.id.form_location_LAY) != null) {
                    val aLocationEditLAY = childView.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                    val aLocationEDT = childView.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aLocationEDT)) {
                        getLocationTagValue(aLocationEDT, mValue, aChild, aLocationEditLAY)
                    }
                }
                //RICH TEXT EDITOR
                if (childView.findViewById<View>(R.id.rich_text_editor_form) != null) {
                    val addRichEditor: RichEditor = childView.findViewById<View>(R.id.rich_text_editor_form) as RichEditor
                    if (mTKHelper.checkEditTextTag(addRichEditor)) {
                        getRichTextTagValue(addRichEditor, mValue, aChild)
                    }
                }
                //QR CODE
                if (childView.findViewById<View>(R.id.form_add_qr_lay) != null) {
                    val qrCodeEditLay: TextInputLayout = childView.findViewById<View>(R.id.form_add_qr_lay) as TextInputLayout
                    if (mTKHelper.checkEditTextTag(qrCodeEditLay)) {
                        getQRCodeValue(qrCodeEditLay, mValue, childView)
                    }
                }
                if (childView.findViewById<View>(R.id.form_scan_qr_lay) != null) {
                    val qrCodeEditLay: TextInputLayout = childView.findViewById<View>(R.id.form_scan_qr_lay) as TextInputLayout
                    val qrCodeEditText: TextInputEditText = childView.findViewById<View>(R.id.form_scan_qr_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(qrCodeEditLay)) {
                        // This reader takes the FormTag from the layout, not the edit text, and
                        // casts it without a null check. Any exception is caught and printed in
                        // getQRScanTextValue only after the call has begun.
                        getQRScanTextValue(qrCodeEditText, mValue, qrCodeEditLay.tag as FormTag)
                    }
                }
                // Every child adds exactly one entry, even when none of the field layouts above
                // matched, so the list stays index-aligned with the children of
                // dynamic_parent_layout. An unmatched child adds an AddFormValue with its default
                // fields.
                aFormValue.add(mValue)
            }
        }
    }

    private fun getQRScanTextValue(aQRCodeEditTXT: TextInputEditText, aValue: AddFormValue, aTag: FormTag) {
        try {
            getTextValue(aQRCodeEditTXT)
            // Logs the scanned text under the "VVVV" tag at error level.
            Log.e("VVVV", getTextValue(aQRCodeEditTXT))
            // value and textValue receive the same scanned text. If an exception occurs, the
            // fields set before it remain set.
            aValue.internalName = aTag.internalName.toString()
            aValue.value = getTextValue(aQRCodeEditTXT)
            aValue.textValue = getTextValue(aQRCodeEditTXT)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun getQRCodeValue(aQRCodeEditLay: TextInputLayout, aValue: AddFormValue, childView: View) {
        try {
            if (aQRCodeEditLay.tag != null) {
                val aTag = aQRCodeEditLay.tag as FormTag
                val aQRCodeEditTXT = childView.findViewById<View>(R.id.form_add_qr_EDT) as TextInputEditText
                aValue.internalName = aTag.internalName.toString()
                aValue.value = getTextValue(aQRCodeEditTXT)
                // The input type is copied from the layout's tag. This variant leaves textValue
                // untouched.
                aValue.QRCodeInputType = aTag.QRCodeInputType
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getSwitchTxtTagValue(aSwitchTxt: TextView, aSwitchHint: AppCompatTextView, aValue: AddFormValue) {
        try {
            if (aSwitchHint.tag != null) {
                val aTag = aSwitchHint.tag as FormTag
                aValue.internalName = aTag.internalName.toString()
                // Tag "2" maps to the literal string "NULL" and "1" maps to "1". Any other tag,
                // including a null one, gives "0".
                when (aSwitchTxt.tag) {
                    "2" -> aValue.value = "NULL"
                    "1" -> aValue.value = "1"
                    else -> aValue.value = "0"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getLocationTagValue(aLocationEDT: TextInputEditText, aValue: AddFormValue, aChild: Int, aLocationEditLAY: TextInputLayout) {
        try {
            // The internal name comes from the edit text's tag, which must be a FormTag. The
            // layout tag only selects a branch, and both branches store the same text in value,
            // textValue and displayValue.
            val aTag = aLocationEDT.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            if (aLocationEditLAY.tag != null) {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            } else {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getRichTextTagValue(aRichEditor: RichEditor, aValue: AddFormValue, aChild: Int) {
        if (aRichEditor.tag != null) {
            val aTag = aRichEditor.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            // The rich editor's content is read through getTextValue. Nothing is set when the
            // editor has no tag.
            aValue.value = getTextValue(aRichEditor)
        }
    }

    private fun getImageViewTagValue(aValue: AddFormValue, imgAttachedPreview1: ImageView) {
        if (imgAttachedPreview1.tag != null) {
            val aTag = imgAttachedPreview1.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            // Image and Document fields pass the stored mValue straight through, with null
            // becoming "".
            if (aTag.mFieldType == "Image" || aTag.mFieldType == "Document") {
                aValue.value = aTag.mValue ?: ""
            } else {
                // The signature branch runs only when mValue is a non-empty string and a bitmap is
                // present. Otherwise the stored mValue passes through, or "" when it is null.
                if (aTag.mValue != null && !(aTag.mValue as String).isEmpty()) {
                    if (aTag.bitmap != null) {
                        if (aTag.mFieldType == "Signature") {
                            // Save the signature to a file and point the matching attachment of every fragment at it
                            val signaturePath: String = Utility.bitmapToFile(aTag.bitmap, mContext, mObjectModule.internalName)
                            for (i in 0..mFragmentList.size - 1) {
                                val mTkOneEmbSubgridListFragment: TKAddFormFragment = mFragmentList[i] as TKAddFormFragment
                                // Only the first attachment per fragment whose mobileFormFieldID
                                // equals this field's id gets the new path, because of the break.
                                for (z in 0..mTkOneEmbSubgridListFragment.attachmentList.size - 1) {
                                    if (aTag.fieldID == mTkOneEmbSubgridListFragment.attachmentList[z].mobileFormFieldID) {
                                        mTkOneEmbSubgridListFragment.attachmentList[z].localFilePath = signaturePath
                                        break
                                    }
                                }
                            }
                            val file: File = File(signaturePath)
                            // mValue is replaced on the tag itself. value then carries only the
                            // file name, while signatureValue keeps the full path. Because the
                            // bitmap stays set, a later read writes the file again.
                            aTag.mValue = file.name
                            aValue.signatureValue = signaturePath
                        }
                        aValue.value = aTag.mValue ?: ""
                    } else {
                        aValue.value = aTag.mValue ?: ""
                    }
                } else {
                    aValue.value = aTag.mValue ?: ""
                }
            }
        }
    }

    private fun getCheckBoxTagValue(aCheckBoxLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aCheckbox: AppCompatCheckBox) {
        if (aCheckBoxLayout.tag != null) {
            val aTag = aCheckBoxLayout.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            // A checked box stores "1" and an unchecked one stores "0". Nothing is set when the
            // layout has no tag.
            if (aCheckbox.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }
        }
    }

    private fun getSwitchTagValue(aSwitchCompatLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aSwitchCompat: SwitchCompat) {
        if (aSwitchCompatLayout.tag != null) {
            val aTag = aSwitchCompatLayout.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            // The switch state is stored as "1" or "0" in the same way as a checkbox.
            if (aSwitchCompat.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }
        }
    }

    private fun getRadioGroupTagValue(aRadioGroupLayout: LinearLayout, aRadioGroup: RadioGroup, aValue: AddFormValue) {
        if (aRadioGroupLayout.tag != null) {
            val aTag = aRadioGroupLayout.tag as FormTag
            aValue.internalName = aTag.internalName.toString()
            val childCount = aRadioGroup.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childView = aRadioGroup.getChildAt(i)
                    if (childView is RadioButton) {
                        // The first button stands for "1" and any other checked button for "0". If
                        // nothing is checked, value is never set and keeps its default.
                        if (i == 0 && childView.isChecked) {
                            if (childView.isChecked) {
                                aValue.value = "1"
                            }
                        } else {
                            if (childView.isChecked) {
                                aValue.value = "0"
                            }
                        }
                    }
                }
            }
        }

    }

}
