package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList

class TKAddFormFragment() : BaseFragment(), Parcelable, ListenerEmbEdit,EmbeddedSubgridRefresh ,
    MccModuleOnItemClickInterface.OnMccModule {

    private var mFormID: String? = null
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? =null
    private var mUserType: String? = null
    private lateinit var mTKHelper: TKHelper
    private var mContext: Context? = null


    /**
     * Configures one multi-line field from its form metadata. It sets the tag, hide registration,
     * required marking, enabled state, input type, default value, length and listeners.
     */
    private fun multiLineTextCreation(aMobileFormField: MobileFormField,
                                      aFiledType: Field,
                                      aFiledSubType: FieldSubType,
                                      aMultiLineEDT: TextInputEditText,
                                      aMulEditTextInput: TextInputLayout,
                                      aType:String,mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
                                      aSaveValue:CommonSaveValue) {


        mTKHelper.hideFieldTitle(aMobileFormField, aMulEditTextInput, aMultiLineEDT)

        val mFormTag = FormTag()
        mFormTag.fieldName = aMobileFormField.fieldName
        mFormTag.internalName = aFiledType.internalName
        mFormTag.mFieldType = aFiledSubType.internalName
        mFormTag.setCommaSeparate(aFiledType.isCommaSeperated)
        mFormTag.fieldID = aFiledType.fieldID;
        mFormTag.fieldLength = aFiledType.fieldLength
        mFormTag.decimalPlace = aFiledType.decimalPlace


        aMultiLineEDT.tag = mFormTag


        // The field is registered for fixed-list hiding only when the action builder reports a
        // hide value for this form and field.
        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
            val builder = FixedListHideModel.Builder()
            val mFixedListHideModelForSpinnerWise = builder
                .setFieldID(aMobileFormField.fieldID ?: "")
                .setView(aMultiLineEDT)
                .setViewGroup(aMulEditTextInput)
                .setIsField(true)
                .build()
            hideAllViewList.add(mFixedListHideModelForSpinnerWise )}



        // This is a case-sensitive match. Any value other than "1" or "0", including null, leaves
        // the required marking unchanged.
        if (aMobileFormField.isRequired.equals("1", ignoreCase = false)) {
            markRequiredInRed(aMulEditTextInput)
        } else if (aMobileFormField.isRequired.equals("0", ignoreCase = false)) {
            markNotRequired(aMulEditTextInput)
        }

        // This flag feeds the outline styling so read-only fields are drawn differently.
        var isReadOnly = false
        // This user type follows only isReadOnly; all others follow isEditable first
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
            if (aMobileFormField.isReadOnly.equals("1", ignoreCase = false)) {
                aMultiLineEDT.isEnabled = false // disable the target field
                isReadOnly = true
            } else if (aMobileFormField.isReadOnly.equals("0", ignoreCase = false)) {
                aMultiLineEDT.isEnabled = true
            }
        } else {
            // Any isEditable value other than "1" disables the field. Under "1", a read-only value
            // other than "1" or "0" leaves the enabled state unchanged.
            when (aMobileFormField.isEditable) {
                "1" -> if (aMobileFormField.isReadOnly.equals("1", ignoreCase = false)) {
                    aMultiLineEDT.isEnabled = false // disable the target field
                    isReadOnly = true
                } else if (aMobileFormField.isReadOnly.equals("0", ignoreCase = false)) {
                    aMultiLineEDT.isEnabled = true
                }
                "0" -> {
                    aMultiLineEDT.isEnabled = false // disable the target field
                    isReadOnly = true
                }
                else -> {
                    aMultiLineEDT.isEnabled = false // disable the target field
                    isReadOnly = true
                }
            }

        }

        // Auto-grow fields get multi-line input. Otherwise only non-required fields get a height
        // cap of 100dp converted to pixels. A required field without auto-grow gets neither.
        if (aMobileFormField.isAllowAutoGrow.equals("1", ignoreCase = false)) {
            aMultiLineEDT.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else if (aMobileFormField.isRequired.equals("0", ignoreCase = false)) {
            aMultiLineEDT.isScrollContainer
            aMultiLineEDT.maxHeight = TKHelper.pxFromDp(mContext!!,100)

        }
        // Clears any earlier error before the default value and listeners are applied.
        aMulEditTextInput.error = null
        aMulEditTextInput.isErrorEnabled = false

        setDefaultValue(aMultiLineEDT, aFiledType.defaultValue)
        mTKHelper.setFiledLength(aMultiLineEDT,aFiledType.fieldLength)

        editTextConcatFocusChangeListener(aMultiLineEDT, aMulEditTextInput, aFiledType,aFiledSubType ,aMobileFormField,false)


        //action Button listener

        if (aSaveValue.isActionBilder()) {
            mActionBuilder.getActionBuilderFunction(mContext, myDynamicLAY, mFragmentList, "1", mFormID)
            editTextConcatFocusChangeListener(aMultiLineEDT, aMulEditTextInput, aFiledType,aFiledSubType ,aMobileFormField,false)
        }


        // A missing alignment falls back to "0".
        mTKHelper.setEditTextGravity(aFiledType.getMobileFieldAlignment()?:"0",aMultiLineEDT);
        mTKHelper.setGlobalSettingforfieldtittleoutline(aMultiLineEDT,aMulEditTextInput,mContext!!,false,isReadOnly)

        mTKHelper.setAlignmentFontSizeColorCore(aMultiLineEDT,aMobileFormField);

    }


    /**
     * Builds one two-column section. Any exception is printed and swallowed. Because addView runs
     * last, a failure leaves the whole section out of parentLayout.
     */
    private fun callMultiDesign(
        parentLayout: LinearLayout,
        aFormsection: MobileFormSection
    ) {
        try {
            val mLayoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val mLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // Inflated with a null root, so the root's XML layout params are ignored.
            // mLayoutParams is what sizes the section when it is added.
            val mView: View = mLayoutInflater.inflate(R.layout.inflate_two_column_section, null, false)

            val mColumnOne = mView.findViewById<View>(R.id.form_column_one) as LinearLayout
            val mColumnTwo = mView.findViewById<View>(R.id.form_column_two) as LinearLayout

            /* check  column one have  some data*/
            if (aFormsection.mMobileFormColOneList != null && aFormsection.mMobileFormColOneList!!.size > 0) {
                createMultiView(aFormsection.mMobileFormColOneList!!, mColumnOne, mView, mLayoutParams)
            }
            /* Check column two have some value*/if (aFormsection.mMobileFormColTwoList != null && aFormsection.mMobileFormColTwoList!!.size > 0) {
                createMultiView(aFormsection.mMobileFormColTwoList!!, mColumnTwo,mView,mLayoutParams)
            }
            parentLayout.addView(mView, mLayoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so the list is shared by every instance of this fragment,
         * and entries added for one form stay in it for the others.
         */
        private var hideAllViewList = ArrayList<FixedListHideModel>()
    }

}
