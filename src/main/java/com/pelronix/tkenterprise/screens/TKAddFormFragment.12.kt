package com.pelronix.tkenterprise.screens;
import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit;
import com.pelronix.tkenterprise.helper.TKHelper;
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface;
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue;
import com.pelronix.tkenterprise.pojo.CommonSaveValue;
import com.pelronix.tkenterprise.pojo.Field;
import com.pelronix.tkenterprise.pojo.FieldSubType;
import com.pelronix.tkenterprise.pojo.FormTag;
import com.pelronix.tkenterprise.pojo.MobileFormField;
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import droidninja.filepicker.fragments.BaseFragment;
import java.util.ArrayList;

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    companion object {
        /**
         * Held in the companion object, so every instance of this fragment shares one list.
         * Entries are only ever added here and keep references to the inflated views.
         */
        private var hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()
    }

    // Scanner Object for SubForm Fields
    private var currentField: Field? = null
    private var currentFieldTagDetails: FormTag? = null

    // Set user type
    private var mUserType: String? = null

    private var mFormID: String? = null

    private lateinit var mTKHelper: TKHelper

    private var mContext: Context? = null

    private var mActionBilderSaveValue: java.util.ArrayList<ActionBuilderSaveValue>? = null

    lateinit var mActionBuilder: TKActionBuilder

    private fun numericEditLayCreation(
        aInflater: LayoutInflater,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aMobileFormField: MobileFormField,
        aSaveValue: CommonSaveValue,
        aLayoutParam: LinearLayout.LayoutParams,
        parentLayout: LinearLayout
    ) {

        // Inflated without a parent; the layout params are applied when the view is added to
        // parentLayout.
        val singleLineView: View =
            aInflater.inflate(R.layout.inflate_singleline_noborder_edittext, null, false)

        val formAddEdit: TextInputEditText =
            singleLineView.findViewById(R.id.form_add_EDT)
        val formAddTextInputLay: TextInputLayout =
            singleLineView.findViewById(R.id.form_add_TL)
        val singleEditLinearLay: LinearLayout =
            singleLineView.findViewById(R.id.single_edit_layout)

        formAddEdit.gravity = Gravity.CENTER
        formAddTextInputLay.visibility = View.VISIBLE
        singleEditLinearLay.visibility = View.VISIBLE

        // For Numeric
        mTKHelper.setSymbolToControls(
            mContext!!,
            aFiledType,
            aFiledSubType.internalName!!,
            formAddEdit,
            false,
            aMobileFormField
        )

        // A null fieldID is passed as "". The view and its layout are registered before
        // editTextCreation runs.
        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
            hideAllViewList.add(
                FixedListHideModel.Builder()
                    .setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(formAddEdit)
                    .setViewGroup_2(formAddTextInputLay)
                    .setIsField_2(true)
                    .build()
            )
        }

        // For Numeric
        editTextCreation(
            aMobileFormField, aFiledType, aFiledSubType, formAddEdit, formAddTextInputLay, "1",
            mActionBilderSaveValue, aSaveValue, singleEditLinearLay, false
        )

        mTKHelper.setAlignmentFontSizeColorCore(formAddEdit, aMobileFormField)

        parentLayout.addView(singleLineView, aLayoutParam)
    }

    private fun editLayCreation(
        aInflater: LayoutInflater,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aMobileFormField: MobileFormField,
        aSaveValue: CommonSaveValue,
        aLayoutParam: LinearLayout.LayoutParams,
        parentLayout: LinearLayout
    ) {

        val singleLineView: View = aInflater.inflate(R.layout.inflate_singleline_edittext, null, false)

        val formAddEdit: TextInputEditText =
            singleLineView.findViewById(R.id.form_add_EDT)
        val formAddTextInputLay: TextInputLayout =
            singleLineView.findViewById(R.id.form_add_TL)
        val singleEditLinearLay: LinearLayout =
            singleLineView.findViewById(R.id.single_edit_layout)

        formAddEdit.gravity = Gravity.CENTER
        formAddTextInputLay.visibility = View.VISIBLE
        singleEditLinearLay.visibility = View.VISIBLE

        mTKHelper.setSymbolToControls(
            mContext!!,
            aFiledType,
            aFiledSubType.internalName!!,
            formAddEdit
        )

        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
            hideAllViewList.add(
                FixedListHideModel.Builder()
                    .setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(formAddEdit)
                    .setViewGroup_2(formAddTextInputLay)
                    .setIsField_2(true)
                    .build()
            )
        }

        editTextCreation(
            aMobileFormField, aFiledType, aFiledSubType, formAddEdit, formAddTextInputLay, "1",
            mActionBilderSaveValue, aSaveValue, singleEditLinearLay
        )

        mTKHelper.setAlignmentFontSizeColorCore(formAddEdit, aMobileFormField)

        parentLayout.addView(singleLineView, aLayoutParam)
    }

    private fun qrCodeCreation(
        aView: View, aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {
        // Any failure is only logged, which can leave the view half set up, for example without
        // its tag.
        try {
            val mQrHeadingTXT: AppCompatTextView = aView.findViewById(R.id.dynamic_qrcode_title_TXT)
            var mQRCodeIMG: AppCompatImageView =
                aView.findViewById(R.id.dynamic_qrcode_IMG)  /* QR Code Image */
            var formAddTextInputLay: TextInputLayout =
                aView.findViewById(R.id.form_add_qr_lay)
            var formAddEdit: TextInputEditText = aView.findViewById(R.id.form_add_qr_EDT)
            val mFormTag = FormTag()

            mFormTag.fieldName = aMobileFormField.fieldName

            mFormTag.internalName = aFiledType.internalName

            mFormTag.mFieldType = aFiledSubType.internalName

            mFormTag.setCommaSeparate(aFiledType.getIsCommaSeperated())

            mFormTag.fieldID = aFiledType.getFieldID()

            mFormTag.fieldLength = aFiledType.fieldLength

            mFormTag.decimalPlace = aFiledType.decimalPlace

            // A null isReadOnly is stored as "0".
            mFormTag.mReadOnly = aMobileFormField.isReadOnly ?: "0"

            mQrHeadingTXT.text = aMobileFormField.fieldName ?: ""

            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
                hideAllViewList.add(
                    FixedListHideModel.Builder()
                        .setFieldID_2(aMobileFormField.fieldID ?: "")
                        .setView_2(aView)
                        .setIsField_2(true)
                        .build()
                )
            }

            // A value other than "1" or "0", including null, leaves the label as inflated.
            if (aMobileFormField.isRequired.equals("1")) {
                markRequiredInRed(mQrHeadingTXT)
            } else if (aMobileFormField.isRequired.equals("0")) {
                markNotRequired(mQrHeadingTXT)
            }

            // Check the user type
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
                if (aMobileFormField.isReadOnly == "1") {
                    formAddEdit.isEnabled = false
                } else if (aMobileFormField.isReadOnly == "0") {
                    formAddEdit.isEnabled = true
                } else {
                    formAddEdit.isEnabled = true
                }
            } else {
                // Otherwise the input is enabled only when isEditable is "1" and isReadOnly is not
                // "1". Any other isEditable value, including null, disables it.
                when (aMobileFormField.isEditable) {
                    "1" -> {
                        when (aMobileFormField.isReadOnly) {
                            "1" -> {
                                formAddEdit.isEnabled = false
                            }
                            "0" -> {
                                formAddEdit.isEnabled = true
                            }
                            else -> {
                                formAddEdit.isEnabled = true
                            }
                        }
                    }
                    "0" -> {
                        formAddEdit.isEnabled = false
                    }
                    else -> {
                        formAddEdit.isEnabled = false
                    }
                }
            }

            val mFieldQrCode = mDBHelper.getFieldQRCode(aFiledType.getFieldID() ?: "")

            /* User Input and Mapping*/
            mFieldQrCode?.let { field ->

                val mListValue = mDBHelper.getQRCodeListValue()

                if (!mListValue.isNullOrEmpty()) {

                    // Only list values whose ID matches this field's input type are applied. If
                    // several match, the last one sets QRCodeInputType.
                    val mUserInputList = mListValue.filter { it.listValueID == field.QRCodeInputTypeID }

                    for (singleValue in mUserInputList) {
                        if (singleValue.textField.equals("Field Mapping", true)) {


                            // "Field Mapping" shows the text box only when isShowTextBox is "true"
                            // in any case or "1". "User Input" always shows it. With no QR config
                            // or an empty list, visibility stays as inflated.
                            if (field.isShowTextBox.equals("true", true) || field.isShowTextBox == "1") {
                                formAddTextInputLay.visibility = (View.VISIBLE)
                            }

                            mFormTag.QRCodeInputType = singleValue.textField ?: ""

                        } else if (singleValue.textField.equals("User Input", true)) {
                            formAddTextInputLay.visibility = (View.VISIBLE)
                            mFormTag.QRCodeInputType = singleValue.textField ?: ""
                        }
                    }
                }
            }

            // The tag carries the field metadata built above, so it is set only after
            // QRCodeInputType has been decided.
            formAddTextInputLay.tag = mFormTag

            mTKHelper.setImageLableFontandColor(mQrHeadingTXT, mContext!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun qrCodeScanCreation(
        aView: View,
        aMobileFormField: MobileFormField,
        aFiled: Field,
        aFiledSubType: FieldSubType
    ) {
        try {


            val mSubFormTextInputLayout: TextInputLayout =
                aView.findViewById(R.id.form_scan_qr_lay)
            val mSubFormTextInputREdt: TextInputEditText = aView.findViewById(R.id.form_scan_qr_EDT)
            val mQRCodeIMG: AppCompatImageView =
                aView.findViewById(R.id.qr_scan_img)

            val mFormTag = FormTag()

            mFormTag.fieldName = aMobileFormField.fieldName

            mFormTag.internalName = aFiled.internalName

            mFormTag.mFieldType = aFiledSubType.internalName

            mFormTag.setCommaSeparate(aFiled.getIsCommaSeperated())

            mFormTag.fieldID = aFiled.getFieldID()

            mFormTag.fieldLength = aFiled.fieldLength

            mFormTag.decimalPlace = aFiled.decimalPlace

            mFormTag.mReadOnly = aMobileFormField.isReadOnly ?: "0"

            // Runs before the required marker and enable rules, so those apply to whatever
            // hideFieldTitle leaves in place.
            mTKHelper.hideFieldTitle(
                aMobileFormField,
                mSubFormTextInputLayout,
                mSubFormTextInputREdt
            )

            // The whole inflated view is registered here, not just the input, so hiding affects
            // the icon and layout too.
            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
                hideAllViewList.add(
                    FixedListHideModel.Builder()
                        .setFieldID_2(aMobileFormField.fieldID ?: "")
                        .setView_2(aView)
                        .setIsField_2(true)
                        .build()
                )
            }

            if (aMobileFormField.isRequired.equals("1")) {
                markRequiredInRed(mSubFormTextInputLayout)
            } else if (aMobileFormField.isRequired.equals("0")) {
                markNotRequired(mSubFormTextInputLayout)
            }

            if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
                // In this branch the scan icon is disabled only when isReadOnly is "1"; otherwise
                // it keeps its inflated state.
                if (aMobileFormField.isReadOnly == "1") {
                    mSubFormTextInputREdt.isEnabled = false
                    mQRCodeIMG.isEnabled = false
                } else if (aMobileFormField.isReadOnly == "0") {
                    mSubFormTextInputREdt.isEnabled = true
                } else {
                    mSubFormTextInputREdt.isEnabled = true
                }
            } else {
                when (aMobileFormField.isEditable) {
                    "1" -> {
                        when {
                            aMobileFormField.isReadOnly == "1" -> {
                                mSubFormTextInputREdt.isEnabled = false
                                mQRCodeIMG.isEnabled = false
                            }
                            aMobileFormField.isReadOnly == "0" -> {
                                mSubFormTextInputREdt.isEnabled = true
                            }
                            else -> {
                                mSubFormTextInputREdt.isEnabled = true
                            }
                        }
                    }
                    "0" -> {
                        mSubFormTextInputREdt.isEnabled = false
                        mQRCodeIMG.isEnabled = false
                    }
                    else -> {
                        mSubFormTextInputREdt.isEnabled = false
                        mQRCodeIMG.isEnabled = false
                    }
                }
            }

            // The edit text ends up disabled whatever the branches above decided, so its value can
            // only come from a scan; those branches only affect whether the scan icon stays
            // enabled.
            mSubFormTextInputREdt.isEnabled = false

            mQRCodeIMG.setOnClickListener {
                // The clicked field's tag and Field are stored before the scan starts so the
                // result, delivered later to this fragment, can be matched to the field. Only one
                // pair is kept, so the most recent click wins.
                currentFieldTagDetails = mFormTag
                currentField = aFiled
                // The scan result comes back through this fragment rather than its activity.
                IntentIntegrator.forSupportFragment(this)
                    .initiateScan()
            }

            mSubFormTextInputLayout.tag = mFormTag

            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mSubFormTextInputREdt,
                mSubFormTextInputLayout,
                mContext!!,
                false
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    
}
