package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    /**
     * This must be assigned before editTextCreation runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTKHelper: TKHelper
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? =
        null

    companion object {
        /**
         * This list lives in the companion object, so every instance of this fragment shares it.
         * Each field that passes the fixed-list-hide check adds two entries here.
         */
        private var hideAllViewList = java.util.ArrayList<FixedListHideModel>()
    }
  
    private var mContext: Context? = null
    private var mUserType: String? = null
    private var mFormID: String? = null
    internal lateinit var mObjectModule: Module
    private fun editTextCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aIsRecordDetailsView: String,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
        aSaveValue: CommonSaveValue,
        aEdit_Layout: LinearLayout,
        aIsNumericOutline: Boolean
    ) {
        // Every branch of the when below must assign this val exactly once, or the code will not
        // compile. Any new field type needs its own assignment.
        val isNumber: Boolean

        val tag = FormTag()
        tag.fieldName = aMobileFormField.fieldName
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.isCommaSeparate = aFiledType.isCommaSeperated
        tag.isMReadOnly = aFiledType.isReadOnly
        tag.fieldID = aFiledType.fieldID
        tag.setFieldLength(aFiledType.fieldLength)
        tag.decimalPlace = aFiledType.decimalPlace
        aEditText.tag = tag
        mTKHelper.hideFieldTitle(aMobileFormField, aEditTextInput, aEditText)
        // Only the exact string "0" hides the field. Null or any other value shows it.
        if (aMobileFormField.isVisible == "0") {
            aEditTextInput.visibility = View.GONE
            aEdit_Layout.visibility = View.GONE
        } else {
            aEditTextInput.visibility = View.VISIBLE
            aEdit_Layout.visibility = View.VISIBLE
        }
        var fieldhideAllInList: FixedListHideModel? = null
        var fieldhideAllInListL: FixedListHideModel? = null
        // Two entries are registered under the same field ID: one holds the edit text and its
        // input layout, the other holds the outer LinearLayout. Hiding by that ID can then remove
        // the whole row, not just the input.
        if (mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,aMobileFormField.fieldID?:"")) {
            fieldhideAllInList = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.fieldID ?: "")
                .setView_2(aEditText)
                .setViewGroup_2( aEditTextInput as ViewGroup)
                .setIsField_2(true)
                .build()
            fieldhideAllInListL = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.fieldID ?: "")
                .setViewGroup_2(aEdit_Layout as ViewGroup)
                .setIsField_2(true)
                .build()
            hideAllViewList.add(fieldhideAllInList)
            hideAllViewList.add(fieldhideAllInListL)
        }
        val fieldInternalName = aFiledSubType.internalName
        when (fieldInternalName) {

            "SmallMoney", "Decimal", "BigMoney" -> {
                // Money and decimal fields accept a sign and a decimal point. The decimal places
                // come from the Field definition.
                aEditText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                isNumber = true
                mTKHelper.setDecimalPoint(aEditText, aFiledType, true)

                // A symbol hint needs four things: a visible title, a non-empty symbol ID,
                // showSymbolInField not "1", and outline mode.
                if (aMobileFormField.isHideFieldTitle.isNullOrEmpty() || aMobileFormField.isHideFieldTitle != "1") {
                    if (!aFiledType.symbolID.isNullOrEmpty() && !aFiledType.showSymbolInField.equals(
                            "1",
                            false
                        ) && aIsNumericOutline
                    ) {
                        mTKHelper.setSymbolHint(
                            mContext!!,
                            aEditTextInput,
                            aFiledType.symbolID ?: ""
                        )
                    }
                }
            }
            "Email" -> {
                aEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                mTKHelper!!.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false
            }
            "Website" -> {
                aEditText.setInputType(InputType.TYPE_CLASS_TEXT)
                mTKHelper!!.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false
            }
            "Phone" -> {
                // Phone-style fields use a digits-only keyboard but are not numbers, so comma
                // separation does not format them as amounts.
                aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                mTKHelper!!.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false
            }
            "Fax" -> {
                aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                mTKHelper!!.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false

            }
            "Mobile" -> {
                aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                mTKHelper!!.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false
            }

            "DefaultInt", "SmallInt", "TinyInt", "BigInt" -> {
                // TinyInt is unsigned and flagged as non-numeric. Comma separation therefore
                // treats it like text, while the other integer types accept a sign and count as
                // numbers.
                if (aFiledSubType.internalName.equals("TinyInt", false)) {
                    aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                    isNumber = false
                } else {
                    aEditText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    isNumber = true
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)

                if (aMobileFormField.isHideFieldTitle.isNullOrEmpty() || aMobileFormField.isHideFieldTitle != "1") {
                    if (!aFiledType.symbolID.isNullOrEmpty() && !aFiledType.showSymbolInField.equals(
                            "1",
                            false
                        ) && aIsNumericOutline
                    ) {
                        mTKHelper.setSymbolHint(
                            mContext!!,
                            aEditTextInput,
                            aFiledType.symbolID ?: ""
                        )
                    }
                }
            }
            "Percentage" -> {
                // The percentage keyboard has no sign or decimal point, and isNumber stays false,
                // so comma formatting treats the value as text.
                aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)

                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false

                // The "%" hint is only added when the title is shown, the symbol is not inside the field and the outline is numeric
                if ((!aMobileFormField.isHideFieldTitle.isNullOrEmpty() && aMobileFormField.isHideFieldTitle == "1") || aFiledType.showSymbolInField.equals("1",false) || !aIsNumericOutline) {
                } else {
                    addSymbolHint(aEditTextInput, "%")
                }


            }
            else -> {
                // Unlisted subtypes fall back to capitalised free text limited to the field
                // length.
                aEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
                isNumber = false
            }
            
        }
        aEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Contact-name focus handling is attached only in the Contact module. It uses "1" for the
        // single listener and "2" for the multi listener; any other value attaches neither.
        if (mObjectModule.internalName.equals("Contact", true)) {
            if (aIsRecordDetailsView == "1") {
                setSingleFocusChange(aEditText, aFiledSubType, aFiledType)
            } else if (aIsRecordDetailsView == "2") {
                setMultiFocusChange(aEditText, aFiledSubType, aFiledType)
            }
        }
        // This clears any error a reused layout may still show from earlier validation.
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
        // Comma separation runs only when the flag is exactly "1". Null skips it.
        if (aFiledType.isCommaSeperated != null) {
            if (aFiledType.isCommaSeperated == "1") {
                mTKHelper!!.setCommaSeparate(aEditText, aFiledType, aFiledSubType, isNumber)
            }
        }
        // This runs after the tag is attached to the view, so the read-only value it writes is the
        // one the tag keeps.
        setEditTextSecurityRole(aMobileFormField, aEditText, aEditTextInput, tag)
        editTextConcatFocusChangeListener(
            aEditText,
            aEditTextInput,
            aFiledType,
            aFiledSubType,
            aMobileFormField, isNumber, aIsNumericOutline
        )
        setDefaultValue(aEditText, aFiledType.defaultValue)
        if (aSaveValue.isActionBilder) {
            mActionBuilder.getActionBuilderFunction(
                mContext,
                myDynamicLAY, mFragmentList, "1", mFormID
            )
            editTextConcatFocusChangeListener(
                aEditText,
                aEditTextInput,
                aFiledType,
                aFiledSubType,
                aMobileFormField, isNumber, aIsNumericOutline
            )
            editTextConcatActionChangeListener(aEditText, aEditTextInput, aFiledType)
        }
        mTKHelper.setEditTextGravity(
          aFiledType.mobileFieldAlignment ?: "0",
            aEditText
        )
        if (aIsNumericOutline) {
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                aEditText,
                aEditTextInput,
                mContext!!, false
            )
        } else {
            // Without outline mode, the floating hint is blanked.
            aEditTextInput.hint = ""
        }

        mTKHelper.setNumericCurrencyPercentFontSizeColor(aFiledSubType, aMobileFormField, aEditText)

        mTKHelper.setAlignmentFontSizeColorCore(aEditText, aMobileFormField)

    }

    // Returns true when the field ends up disabled
    private fun setEditTextSecurityRole(
        aMobileFormField: MobileFormField,
        aEditText: TextInputEditText, aEditTextInput: TextInputLayout, aTag: FormTag
    ): Boolean {
        // A null form-level read-only flag becomes "0". This overwrites the value the tag took
        // from the Field definition.
        aTag.isMReadOnly = aMobileFormField.isReadOnly ?: "0"
        // Required and not-required markers are applied only when the title is shown. A null or
        // any other isRequired value leaves the layout's marker untouched.
        if (!aMobileFormField.isHideFieldTitle.isNullOrEmpty() && aMobileFormField.isHideFieldTitle == "1") {

        } else {
            if (aMobileFormField.isRequired.equals("1", false)) {
                markRequiredInRed(aEditTextInput)
            } else if (aMobileFormField.isRequired.equals("0", false)) {
                markNotRequired(aEditTextInput)
            }
        }
        // For this user type, isEditable is ignored and only isReadOnly == "1" disables the field.
        // For all other users, isEditable must be exactly "1", and null or any other value
        // disables the field.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            when (aMobileFormField.isReadOnly) {
                "1" -> {
                    aEditText.isEnabled = false
                    return true
                }
                "0" -> {
                    aEditText.isEnabled = true
                    return false
                }
                else -> {
                    aEditText.isEnabled = true
                    return false
                }
            }
        } else {
            when (aMobileFormField.isEditable) {
                "1" -> {
                    when (aMobileFormField.isReadOnly) {
                        "1" -> {
                            aEditText.isEnabled = false
                            return true
                        }
                        "0" -> {
                            aEditText.isEnabled = true
                            return false
                        }
                        else -> {
                            aEditText.isEnabled = true
                            return false
                        }
                    }
                }
                "0" -> {
                    aEditText.isEnabled = false
                    return true
                }
                else -> {
                    aEditText.isEnabled = false
                    return true
                }
            }
        }
    }

    private fun setSingleFocusChange(aEditText: TextInputEditText, aFiledSubType: FieldSubType, aFiledType: Field) {
        aEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, aHasFocus ->
                if (!aHasFocus) {
                    if (mObjectModule.internalName.equals(
                            "Contact",
                            true
                        )
                    ) {

                        // Only the SingleFreeText subtype is considered, and the match is
                        // case-sensitive. On focus loss, FirstName or Surname text is appended
                        // with a trailing space, so "Ann" adds "Ann ".
                        if (aFiledSubType.internalName.equals("SingleFreeText",false))
                        {
                            if (aFiledType.internalName == "FirstName") {
                                mContactname.append(aEditText.text).append(" ")
                                setSingleContactName("Contact")
                            } else if (aFiledType.internalName == "Surname") {
                                mContactname.append(aEditText.text).append(" ")
                                setSingleContactName("Contact")
                            }

                        }
                    }
                }
            }
    }


}
