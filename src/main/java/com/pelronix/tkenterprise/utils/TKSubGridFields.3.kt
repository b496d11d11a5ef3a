package com.pelronix.tkenterprise.utils

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.fabric.sdk.android.services.common.CommonUtils

class TKSubGridFields : CommonValues {
    private var aFiledSubType: FieldSubType? = null
    private var mContactname = StringBuilder()
    private var mObjectModule: Module? = null

    val mTKHelper: TKHelper = TKHelper()

    var mContext: Context? = null

    // Fills the read-only ContactName field of every two-column section from its FirstName and Surname fields.
    private fun setContactName() {
        var mTKTabFormSubFiledLAY: LinearLayout
        var mTKTabFormTwoFiledLAY: LinearLayout
        var mTKTabFormColumnOneLAY: LinearLayout
        var mTKTabFormColumnTwoLAY: LinearLayout
        var i = 0
        // Unlike setSingleContactName, this throws if myDynamicLAY is null rather than skipping
        // the walk.
        val mSectionCount = TkEditFormTabController.myDynamicLAY!!.childCount
        if (mSectionCount > 0) {
            do {
                // The counter is incremented before use, so the child index is counter - 1. With m
                // = 3, children 0, 1 and 2 are visited, and the loop ends once j reaches m.
                i++
                mTKTabFormSubFiledLAY =
                    (TkEditFormTabController.myDynamicLAY!!.getChildAt(i - 1)
                        .findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout)
                var j = 0
                val m = mTKTabFormSubFiledLAY.childCount
                // In a do-while, continue jumps to the "i < mSectionCount" check, so a section
                // with no children is skipped and the walk goes on to the next one.
                if (m <= 0) continue
                do {
                    j++
                    mTKTabFormTwoFiledLAY =
                        (mTKTabFormSubFiledLAY.getChildAt(j - 1)
                            .findViewById<View>(R.id.form_two_column_section) as LinearLayout)
                    mTKTabFormColumnOneLAY =
                        mTKTabFormTwoFiledLAY.findViewById<View>(R.id.form_column_one) as LinearLayout
                    mTKTabFormColumnTwoLAY =
                        mTKTabFormTwoFiledLAY.findViewById<View>(R.id.form_column_two) as LinearLayout
                    var mColOneCount = mTKTabFormColumnOneLAY.childCount
                    var mColTwoCount = mTKTabFormColumnTwoLAY.childCount
                    if (mColOneCount > 0) {
                        setColumnContactName(mColOneCount, mTKTabFormColumnOneLAY)
                    }
                    if (mColTwoCount > 0) {
                        setColumnContactName(mColTwoCount, mTKTabFormColumnTwoLAY)
                    }
                    if (j < m) {
                        continue
                    } else {
                        break
                    }
                } while (true)
            } while (i < mSectionCount)
        }
    }
    /**
     * Makes two passes over one column. The first collects FirstName and Surname and stops as soon
     * as both are seen. The second writes them into the first ContactName field marked read-only
     * "1".
     */
    private fun setColumnContactName(aColOneCount: Int, aColumnOne: LinearLayout) {
        var mIndex = 0
        var mEditText: TextInputEditText
        var mFormTag: FormTag
        var mFirstName: String? = null
        var mLastName: String? = null
        if (aColOneCount > 0) {
            do {
                mIndex = mIndex + 1
                mEditText = aColumnOne.getChildAt(mIndex - 1)!!
                    .findViewById<View>(R.id.form_inflate_edit_EDT) as TextInputEditText
                // Untagged fields are skipped. A tag of any type other than FormTag makes the cast
                // throw.
                if (mEditText!!.tag != null) {
                    mFormTag = mEditText!!.tag as FormTag
                    if (mFormTag.internalName.equals("FirstName")) {
                        mFirstName = getTextValue(mEditText!!)
                    }
                    if (mFormTag.internalName.equals("Surname")) {
                        mLastName = getTextValue(mEditText!!)
                    }
                    if (mFirstName != null && mLastName != null) {
                        break
                    }
                }
                if (mIndex < aColOneCount) {
                    continue
                } else {
                    break
                }
            } while (true)
        }
        if (aColOneCount > 0) {
            mIndex = 0
            do {
                mIndex = mIndex + 1
                mEditText = aColumnOne.getChildAt(mIndex - 1)!!
                    .findViewById<View>(R.id.form_inflate_edit_EDT) as TextInputEditText
                if (mEditText!!.tag != null) {
                    mFormTag = mEditText!!.tag as FormTag
                    if (mFormTag.internalName.equals("ContactName") && mFormTag.mReadOnly == "1") {
                        // A name field that was never found is still null here, and the string
                        // template prints it as "null". An empty field gives "" instead, because
                        // getTextValue never returns null. For example, FirstName "Ann" and an
                        // empty Surname give "Ann ".
                        mEditText!!.setText("$mFirstName $mLastName")
                        break
                    }
                }
                if (mIndex < aColOneCount) {
                    continue
                } else {
                    break
                }
            } while (true)
        }
    }

    private fun setSingleFocusChange(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aFiledSubType: FieldSubType,
        aFiledType: Field
    ) {
        aEditText.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // mContext must be set before the field first gains or loses focus, or the !!
                    // throws.
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        false
                    )
                    // If mObjectModule is null, the safe call yields null, and
                    // null.equals("Contact") is false, so no name is collected.
                    if (mObjectModule?.internalName
                            .equals("Contact", ignoreCase = true) && aFiledSubType.internalName
                            .equals("SingleFreeText")
                    ) {
                        if (aFiledType.internalName
                                .equals("FirstName")
                        ) {
                            mContactname.append(aEditText.text).append(" ")
                            setSingleContactName()
                        } else if (aFiledType.internalName
                                .equals("Surname")
                        ) {
                            mContactname.append(aEditText.text).append(" ")
                            setSingleContactName()
                        }
                    }
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        true
                    )
                }
            }
    }

    /**
     * Does the same as setColumnContactName, but reads form_add_EDT fields directly under each
     * section's dynamic_parent_layout. It does nothing when myDynamicLAY is null or has no
     * children.
     */
    private fun setSingleContactName() {
        var mSectionCount = 0
        var mFiledsCount = 0
        var mIndex = 0
        var mSubFieldIndex: Int
        var mSubFieldCount: Int
        var mDynamicLay: LinearLayout?
        var mFiledName: String? = null
        var mContactName: String? = null
        var mFormTag: FormTag
        var mEditText: TextInputEditText
        if (TkEditFormTabController.myDynamicLAY != null) {
            mSectionCount = TkEditFormTabController.myDynamicLAY!!.childCount
        }
        if (TkEditFormTabController.myDynamicLAY != null
            && mSectionCount > 0
        ) { /*  Section Count */
/*  Section Lay Inflate */
            do {
                mIndex = mIndex + 1
                mDynamicLay =
                    TkEditFormTabController.myDynamicLAY!!.getChildAt(mIndex - 1)
                        ?.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout?
                mFiledsCount = mDynamicLay!!.childCount
                // Both names are reset for each section, so a section's ContactName is built only
                // from FirstName and Surname found in that same section.
                mFiledName = null
                mContactName = null
                if (mFiledsCount > 0) {
                    mSubFieldIndex = 0
                    do {
                        mSubFieldIndex = mSubFieldIndex + 1
                        mEditText =
                            mDynamicLay.getChildAt(mSubFieldIndex - 1)!!
                                .findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        if (mEditText!!.tag != null) {
                            mFormTag = mEditText.tag as FormTag
                            if (mFormTag.internalName
                                    .equals("FirstName")
                            ) {
                                mFiledName =
                                    getTextValue(mEditText)
                            }
                            if (mFormTag.internalName
                                    .equals("Surname")
                            ) {
                                mContactName =
                                    getTextValue(mEditText)
                            }
                            if (mFiledName != null
                                && mContactName != null
                            ) {
                                break
                            }
                        }
                        if (mSubFieldIndex < mFiledsCount) {
                            continue
                        } else {
                            break
                        }
                    } while (true)
                }
                if (mFiledsCount > 0) {
                    mSubFieldIndex = 0
                    mSubFieldCount = mDynamicLay.childCount
                    do {
                        mSubFieldIndex = mSubFieldIndex + 1
                        mEditText =
                            mDynamicLay.getChildAt(mSubFieldIndex - 1)!!
                                .findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        if (mEditText!!.tag != null) {
                            mFormTag = mEditText.tag as FormTag
                            if (mFormTag.internalName
                                    .equals("ContactName")
                                && mFormTag.mReadOnly == "1"
                            ) {
                                mEditText.setText("$mFiledName $mContactName")
                                break
                            }
                        }
                        if (mSubFieldIndex < mSubFieldCount) {
                            continue
                        } else {
                            break
                        }
                    } while (true)
                }
                if (mIndex < mSectionCount) {
                    continue
                } else {
                    break
                }
            } while (true)
        }
    }

    /**
     * Appends " *" and colours only those two characters red. For example, "Notes" becomes "Notes
     * *" with the span on indices 5 to 7. Each call appends again, so it should run once per
     * layout.
     */
    private fun markRequiredInRed(inputLayout: TextInputLayout) {
        val builder = SpannableStringBuilder()
        builder.append(inputLayout.hint)
        val redSpannable = ForegroundColorSpan(Color.RED)
        val start = builder.length
        builder.append(" *")
        builder.setSpan(redSpannable, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        inputLayout.hint = SpannedString(builder)
    }
    private fun markRequiredInRed(inputLayout: TextView) {
        val builder = SpannableStringBuilder()
        builder.append(inputLayout.text)
        val redSpannable = ForegroundColorSpan(R.color.gray_font)
        val start = builder.length
        builder.append(" *")
        builder.setSpan(redSpannable, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        inputLayout.text = SpannedString(builder)
    }
    private fun markNotRequired(aLableTv: TextView) {
        aLableTv.text = aLableTv.text.toString()
    }
    /**
     * toString() drops any spans, so the colour is removed while the text itself is kept as plain
     * characters.
     */
    private fun markNotRequired(inputLayout: TextInputLayout) {
        inputLayout.hint = inputLayout.hint.toString()
    }

    private fun setDefaultValue(aEditText: TextInputEditText, aDefaultValue: String?) {
        // A null or empty default leaves the existing text in place instead of clearing it.
        if (!CommonUtils.isNullOrEmpty(aDefaultValue )) {
            aEditText.setText(aDefaultValue)
        }
    }
    private fun editTextChangeListener(
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        isCommaSeperated: String?
    ) {
        // The watcher is attached only when the flag is exactly "1".
        if (isCommaSeperated != null && isCommaSeperated == "1") {
            aEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    try {
                        // Helper text is enabled before the conversion runs. If transFormNumber
                        // throws, the helper stays enabled and keeps the text it had before.
                        aEditTextInputLAY.isHelperTextEnabled = true
                        aEditTextInputLAY.helperText = transFormNumber(s)
                    } catch (nfe: NumberFormatException) {
                        // Not a number; the helper text stays as it was.
                    }
                }
            })
        }
    }

    /**
     * Trims leading and trailing characters at or below ' ' (space and control characters). It
     * returns "" for null or other view types, so the result is never null.
     */
    private fun getTextValue(aView: View?): String? {
        var mValue: String = ""
        if (aView is TextInputEditText) {
            mValue = aView.text.toString().trim { it <= ' ' }
        } else if (aView is TextView) {
            mValue = aView.text.toString().trim { it <= ' ' }
        } else if (aView is AppCompatAutoCompleteTextView) {
            mValue = aView.text.toString().trim { it <= ' ' }
        }
        return mValue
    }

    fun multiLineTextCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType, aMultiLineEDT: TextInputEditText,
        aMulEditTextInput: TextInputLayout, fromSourceFiled: Boolean, tvLableValue: AppCompatTextView) {
        val mFormTag = FormTag()
        mFormTag.fieldName = aFiledType.fieldName
        mFormTag.internalName = aFiledType.internalName
        mFormTag.mFieldType = aFiledSubType.internalName
        mFormTag.commaSeparate = aFiledType.isCommaSeperated
        aMultiLineEDT.tag = mFormTag
        this.aFiledSubType = aFiledSubType
        // Values other than "1" or "0" leave the required marking untouched. The read-only flag
        // below follows the same rule.
        if (aFiledType.isRequired.equals("1")) {
            markRequiredInRed(aMulEditTextInput)
        } else if (aFiledType.isRequired.equals("0")) {
            markNotRequired(aMulEditTextInput)
        }
        if (aFiledType.isReadOnly.equals("1")) {
            aMultiLineEDT.isEnabled = false
        } else if (aFiledType.isReadOnly.equals("0")) {
            aMultiLineEDT.isEnabled = true
        }
        // The default value is applied before the label copy below, so the label shows the default
        // text. The label shares the same FormTag instance as the edit field.
        setDefaultValue(aMultiLineEDT, aFiledType.defaultValue)
        mTKHelper.setFiledLength(aMultiLineEDT, aFiledType.fieldLength)
        if (fromSourceFiled) {
            tvLableValue.tag = mFormTag
            tvLableValue.text = aMultiLineEDT.text.toString()
        }
    }
}
