package com.pelronix.tkenterprise.utils

import android.content.Context
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class TKSubGridFields : CommonValues {

    val mTKHelper: TKHelper
    var mContext: Context? = null
    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mContactname: StringBuilder
    private var aFiledSubType: FieldSubType? = null
    private var mObjectModule: com.pelronix.tkenterprise.pojo.Module? = null
    fun editTextCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        cpInCmt: Boolean,
        cpOutCmt: Boolean,
        itemValue: HashMap<String, String>,
        fromAdd: Boolean,
        fromEdit: Boolean,
        subgridFieldDetails: com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
    ) {
        // This is true only when isReadOnly is "1". It is passed to the outline styling below, but
        // not to the focus listener's calls.
        var mIsReadOnly = false


        val fieldTag = FormTag()
        this.aFiledSubType = aFiledSubType
        fieldTag.fieldName = aFiledType.fieldName
        fieldTag.internalName = aFiledType.internalName
        fieldTag.mFieldType = aFiledSubType.internalName
        fieldTag.commaSeparate =aFiledType.isCommaSeperated
        fieldTag.mReadOnly = aFiledType.isReadOnly
        aEditText.tag = fieldTag

        //hide field title
        mTKHelper.hideFieldTitleSubGrid(subgridFieldDetails, aFiledType, aEditTextInput, aEditText)
        // Only "1" and "0" are handled. Any other value leaves enabled and focusable as they
        // already were, and mIsReadOnly stays false.
        if (aFiledType.isReadOnly.equals("1")) {
            aEditText.isEnabled = false
            mIsReadOnly = true
        } else if (aFiledType.isReadOnly.equals("0")) {
            if (aFiledType.isFieldEnabledSubGrid.equals("1")) {
                aEditText.isEnabled = true
                aEditText.isFocusable = true
            } else if (aFiledType.isFieldEnabledSubGrid.equals("0")) {
                aEditText.isEnabled = false
                aEditText.isFocusable = false
            }
        }

        //Lock the field when it is listed in the Careplan TC/CP out Comments
        if (!aFiledType.carePlanNewRecord!!) {
            if (cpOutCmt) {
                // Both setting names are passed as a single string of quoted, comma-separated
                // names.
                val carePlanOutTC: ArrayList<TKCareplanSettings>? = mDBHelper.getCarePlanSettingsValue("'HandoverTCOutComment','HandoverCPOutComment'")//Fetch the Data From the Careplans
                if (!carePlanOutTC.isNullOrEmpty()) {
                    val tcOutStartList = java.util.ArrayList<TKCareplanSettings>()
                    for (tcOutStartListValue in carePlanOutTC) {
                        // The match against the setting's fieldValue ignores case.
                        if (aFiledType.internalName.equals(
                                tcOutStartListValue.fieldValue, ignoreCase = true
                            )
                        ) {
                            tcOutStartList.add(tcOutStartListValue)
                        }
                    }
                    // The loop variable is unused. One or more matching settings disable the
                    // field, and zero matches leave the earlier enabled state untouched.
                    for (s in tcOutStartList) {
                        aEditText.isEnabled = false
                        aEditText.isFocusable = false

                    }
                }
            }
        }


        //Lock the field when it is listed in the CarePlans TC/CP In Comments
        if (!aFiledType.carePlanNewRecord!!) {
            if (cpInCmt) {
                val carePlanInTC: ArrayList<TKCareplanSettings>? = mDBHelper.getCarePlanSettingsValue("'HandoverTCInComment','HandoverCPInComment'")//Fetch the Data From the Careplans
                if (!carePlanInTC.isNullOrEmpty()) {
                    val tcInStartList = java.util.ArrayList<TKCareplanSettings>()
                    for (tcInStartListValue in carePlanInTC) {
                        if (aFiledType.internalName.equals(
                                tcInStartListValue.fieldValue, ignoreCase = true
                            )
                        ) {
                            tcInStartList.add(tcInStartListValue)
                        }
                    }
                    for (s in tcInStartList) {

                        aEditText.isEnabled = false
                        aEditText.isFocusable = false
                    }
                }
            }
        }


        val symbolId: String?
        var addSymbolHint = false
        when (aFiledSubType.internalName) {


            "BigMoney", "SmallMoney", "Decimal" -> {
                aEditText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER or
                            InputType.TYPE_NUMBER_FLAG_SIGNED or
                            InputType.TYPE_NUMBER_FLAG_DECIMAL

                }
                mTKHelper.setDecimalPoint(aEditText, aFiledType, true)
                // This flag is later passed to setCommaSeparate. It is true for money and decimal
                // types and for signed integers, even when no hint is actually added.
                addSymbolHint = true
                // A symbol hint is shown only when the field title is visible, meaning
                // isHideFieldTitle is empty or not "1", and the symbol is not already shown inside
                // the field.
                if (subgridFieldDetails.isHideFieldTitle.isNullOrEmpty() || (subgridFieldDetails.isHideFieldTitle != "1")) {
                    symbolId = aFiledType.symbolID
                    if (!symbolId.isNullOrEmpty() && aFiledType.showSymbolInField != "1") {
                        mTKHelper.setSymbolHint(mContext!!, aEditTextInput, symbolId ?: "")
                    }
                }
            }


            "Email" -> {
                aEditText.apply {
                    inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
            }
            "Fax", "Mobile", "Phone" -> {
                aEditText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
            }
            "DefaultInt", "SmallInt", "TinyInt", "BigInt" -> {
                aEditText.apply {
                    // TinyInt gets no signed flag, so the keyboard offers no minus sign, and
                    // addSymbolHint stays false.
                    if (aFiledSubType.internalName=="TinyInt"){
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }else{
                        inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_SIGNED
                        addSymbolHint = true
                    }

                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
                if (subgridFieldDetails.isHideFieldTitle.isNullOrEmpty() || (subgridFieldDetails.isHideFieldTitle != "1")) {
                    symbolId = aFiledType.symbolID
                    if (!symbolId.isNullOrEmpty() && aFiledType.showSymbolInField != "1") {
                        mTKHelper.setSymbolHint(mContext!!, aEditTextInput, symbolId ?: "")
                    }
                }
            }
            "MultiFreeText", "MultiHTMLText" -> {
                aEditText.apply {
                    inputType =
                        InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
                // This lets links in multi-line text be tapped.
                aEditText.movementMethod = LinkMovementMethod.getInstance()

            }
            "Percentage" -> {
                aEditText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
                if (subgridFieldDetails.isHideFieldTitle.isNullOrEmpty() || (subgridFieldDetails.isHideFieldTitle != "1")) {
                    if (aFiledType.showSymbolInField != "1") {
                    // Percentage uses a fixed "%" instead of symbolID and leaves the addSymbolHint
                    // flag false.
                    addSymbolHint(aEditTextInput, "%")
                }
                }
            }
            "Website" -> {
                aEditText.apply {
                    inputType =
                        InputType.TYPE_CLASS_TEXT
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
            }
            else -> {
                aEditText.apply {
                    inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS
                }
                mTKHelper.setFiledLength(aEditText, aFiledType.fieldLength)
            }

        }
        // Every subtype gets the Done action, including multi-line text.
        aEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        if (aFiledType.isCommaSeperated == "1") {
            mTKHelper.setCommaSeparate(
                    aEditText,
                    aFiledType,
                    aFiledSubType,
                    addSymbolHint
            )
        }

        // Values other than "1" and "0" leave the required marker unchanged.
        if (aFiledType.isRequired == "1") {
            markRequiredInRed(aEditTextInput)
        } else if (aFiledType.isRequired == "0") {
            markNotRequired(aEditTextInput)
        }
        // This clears any error left on the layout from earlier validation.
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
        // A view holds a single focus listener, so this replaces any listener set earlier.
        editTextConcatFocusChangeListener(aEditText, aEditTextInput, aFiledType, aFiledSubType)

        // The label copies the text once, at build time. This code does not update it afterwards.
        if (fromSourceFiled) {
            tvLableValue.tag = fieldTag
            tvLableValue.text = aEditText.text.toString()
        }
        // Styling depends on the row state. With fromAdd it is always applied. Otherwise a
        // SubgridEditIconRecord key set to "1" applies both outline and alignment, and any other
        // value applies neither. With no such key, outline and alignment are both applied when
        // isDoneVisible is "0". In the remaining case the outline is applied only for linked
        // subgrids, and alignment always.
        if (fromAdd) {
            mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false, mIsReadOnly)
            mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)
        } else if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {

            if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"] == "1") {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false, mIsReadOnly)
                    mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)
                }
            } else {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false, mIsReadOnly)
                mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)
            }
        } else {
            if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"] == "1") {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false, mIsReadOnly)
                    mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)
                }
            } else {

                // This throws if isFromLinkedSubgridEnabled() returns null.
                if(aFiledType.isFromLinkedSubgridEnabled()!!){
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false, mIsReadOnly)
                }
                mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)

            }
        }

    }

    //Updates outline, comma separation and alignment when the field gains or loses focus
    private fun editTextConcatFocusChangeListener(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {
        // In both directions, the outline is applied first, then comma handling, then alignment
        // and font.
        aEditText.setOnFocusChangeListener { mView, isFocused ->
            if (!isFocused) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false)
                mTKHelper.setCommaSeparateHasNotFocus(aEditText, aFiledType, aFiledSubType)

                mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)

            } else {//isFocused
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, true)


                mTKHelper.setCommaSeparateHasFocus(aEditText, aFiledType, aFiledSubType, false)
                mTKHelper.setAlignmentFontSizeColor(aEditText, aFiledType, aFiledSubType.internalName!!)

            }
        }
    }

    //Updates the outline on focus change and builds the contact name from the first name and surname
    private fun setMultiFocusChange(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aFiledSubType: FieldSubType,
        aFiledType: Field
    ) {
        // This replaces the focus listener. mContactname and mObjectModule must be initialised
        // before the first blur, or it throws.
        aEditText.setOnFocusChangeListener { _, isFocused ->
            if (!isFocused) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, false)


                // The module name is compared ignoring case, while the subtype must match exactly.
                if (mObjectModule!!.internalName.equals(
                        "Contact",
                        ignoreCase = true
                    ) && aFiledSubType.internalName == "SingleFreeText"
                ) {
                    if (aFiledType.internalName == "FirstName") {
                        // Each blur appends the current text and a space. Leaving FirstName "Ann"
                        // and then Surname "Lee" gives "Ann Lee ".
                        mContactname.append(aEditText.text).append(" ")
                        setContactName()
                    } else if (aFiledType.internalName == "Surname") {
                        mContactname.append(aEditText.text).append(" ")
                        setContactName()
                    }
                }
            } else {//isFocused
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext!!, true)

            }
        }
    }

}
