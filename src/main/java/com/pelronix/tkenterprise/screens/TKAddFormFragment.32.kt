package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null
    var mTKHelper: TKHelper = TKHelper()
    private var mFormID: String? = null
    private var mUserType: String? = null
    private var mActionBilderSaveValue = arrayListOf<ActionBuilderSaveValue>()

    companion object {
        var hideAllViewList = arrayListOf<FixedListHideModel>()

        // Handles a check change in a two-option radio group, asking for confirmation first when
        // the field's showConfirmationAlert is 1.
        private fun twoOptionRadioButtonChanged(
            aFiledType: Field,
            aRadioGroup: RadioGroup,
            fragment: TKAddFormFragment,
            list: ArrayList<ActionBuilderSaveValue>,
            aRadioGroupTXT: TextView,
            aRadioGroupLayout: LinearLayout,
            aSaveValue: CommonSaveValue,
            aFieldoption: FieldOption,
            isPreviouslyChecked: Ref.BooleanRef,
            radioGroup: RadioGroup,
            checkedId: Int
        ) {
            radioGroup.findViewById<RadioButton>(checkedId)?.let { radioButton ->
                (radioButton).let {
                    // Only taps count here, so checks set from code (restoring after a cancelled
                    // dialog) never open another dialog or fire an update.
                    if (it.isPressed) {
                        if (aFiledType.showConfirmationAlert == 1) {
                            var message = ""
                            val groupCount: Int = radioGroup.childCount
                            var p = 0
                            // Radio buttons use their position as view id; the second option gets the non-confirmation text
                            if (groupCount > 0) {
                                do {
                                    val childAt = aRadioGroup.findViewById<RadioButton>(p)
                                    if (childAt.id == radioButton.id) {
                                        message = if (p == 1) {
                                            aFiledType.nonConfirmationdialogueAlertText ?: fragment.requireContext().getString(R.string.alert_save_placeholder)
                                        } else {
                                            aFiledType.confirmationdialogueAlertText ?: fragment.requireContext().getString(R.string.alert_save_placeholder)
                                        }
                                    }
                                    p++
                                } while (p < groupCount)
                            }
                            fragment.mTKHelper.showAlertForTwoOptionsStateChange(
                                fragment.requireContext(),
                                message,
                                aFiledType.confirmButtonText ?: fragment.requireContext().getString(R.string.alert_confirm_placeholder),
                                aFiledType.canceButtonText ?: fragment.requireContext().getString(R.string.alert_cancel_placeholder),
                                {
                                    // Remembers that a choice was confirmed, so a later cancel
                                    // restores the other option instead of clearing the group.
                                    isPreviouslyChecked.element = true
                                    fragment.onActionBuilderUpdate(list, aFiledType, aRadioGroupTXT, aRadioGroupLayout, aSaveValue, checkedId, aFieldoption)
                                },
                                {
                                    // On cancel, a group that had a confirmed choice gets back the
                                    // option that was not just tapped; otherwise nothing stays
                                    // selected.
                                    if (isPreviouslyChecked.element) {
                                        val groupCounts: Int = radioGroup.childCount
                                        var i = 0
                                        if (groupCounts > 0) {
                                            do {
                                                val childAt2 = aRadioGroup.findViewById<RadioButton>(i++)
                                                if (childAt2.id != radioButton.id) {
                                                    // This check is set from code, so the isPressed
                                                    // guard above keeps it from re-entering this
                                                    // handler.
                                                    childAt2.isChecked = true
                                                }
                                            } while (i < groupCounts)
                                        }
                                    } else {
                                        aRadioGroup.clearCheck()
                                    }
                                }
                            )
                        } else {
                            fragment.onActionBuilderUpdate(list, aFiledType, aRadioGroupTXT, aRadioGroupLayout, aSaveValue, checkedId, aFieldoption)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up a two-option checkbox field: its label, required marking, enabled state and default
     * value, plus updates with optional confirmation.
     */
    private fun twoOptionCheckBox(aMobileFormField: MobileFormField,
                                  aFiledType: Field, aFiledSubType: FieldSubType,
                                  aCheckBoxLayout: LinearLayout, aCheckBoxTXT: TextView,
                                  aCheckbox: AppCompatCheckBox, defaultValue: String?, aActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
                                  aSaveValue: CommonSaveValue) {

        aCheckBoxLayout.visibility = View.VISIBLE
        aCheckBoxTXT.visibility = View.VISIBLE
        aCheckbox.visibility = View.VISIBLE
        aCheckBoxTXT.text = aMobileFormField.fieldName
        val fieldTag = FormTag()
        fieldTag.fieldName = aMobileFormField.fieldName
        fieldTag.internalName = aFiledType.internalName
        fieldTag.mFieldType = aFiledSubType.internalName
        fieldTag.commaSeparate = aFiledType.isCommaSeperated
        aCheckBoxLayout.tag = fieldTag
        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
            val fixedListHideModel: FixedListHideModel = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.fieldID ?: "")
                .setView_2(aCheckBoxTXT)
                .setViewGroup_2(aCheckBoxLayout)
                .setIsField_2(true).build()

            // The list lives in the companion object, so entries from every instance add up until
            // something clears it.
            hideAllViewList.add(fixedListHideModel)
        }
        // An isRequired value other than "1" or "0" leaves the label style unchanged.
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aCheckBoxTXT)
        } else if (aMobileFormField.isRequired == "0") {
            markNotRequired(aCheckBoxTXT)
        }
        // Throws if the field has no ID.
        val fieldOption: FieldOption = mDBHelper.getFieldOptions("FieldOption", aMobileFormField.fieldID!!)
        // For this user type only isReadOnly decides; values other than "1" or "0" leave the
        // enabled state as it was.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
            if (aMobileFormField.isReadOnly == "1") {
                aCheckbox.isEnabled = false
            } else if (aMobileFormField.isReadOnly == "0") {
                aCheckbox.isEnabled = true
            }
        } else {
            // For other users the box is enabled only when isEditable is "1" and isReadOnly is
            // "0"; an isEditable of anything but "1" disables it.
            val isEditable = aMobileFormField.isEditable
            if (isEditable == "1") {
                if (aMobileFormField.isReadOnly == "1") {
                    aCheckbox.isEnabled = false
                } else {
                    if (aMobileFormField.isReadOnly == "0") {
                        aCheckbox.isEnabled = true
                    }
                }
            } else if (isEditable == "0") {
                aCheckbox.isEnabled = false
            } else {
                aCheckbox.isEnabled = false
            }
        }
        // An empty or null default leaves the box unchecked; only "1" or "true" in any case checks
        // it.
        if (defaultValue?.isEmpty() == true) {
            aCheckbox.isChecked = false
        } else {
            aCheckbox.isChecked = defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)
        }
        // Pushes the initial checkbox state to the action builder one second later, without any
        // user interaction.
        Handler().postDelayed({
            // The state argument is inverted: checked sends 0 and unchecked sends 1.
            onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aCheckBoxTXT, aCheckBoxLayout, aSaveValue,  if (!aCheckbox.isChecked) 1 else 0, fieldOption)
        } , 1000)

        aCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.tag != null) { aCheckbox.tag = isChecked }
            if (buttonView.isPressed) {
                if (aFiledType.showConfirmationAlert != 1) {
                    onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aCheckBoxTXT, aCheckBoxLayout, aSaveValue,  if (!aCheckbox.isChecked) 1 else 0, fieldOption)
                } else {
                    mTKHelper.showAlertForTwoOptionsStateChange(
                        requireContext(),
                        if (isChecked) {
                            aFiledType.confirmationdialogueAlertText ?: requireContext().getString(R.string.alert_save_placeholder)
                        } else {
                            aFiledType.nonConfirmationdialogueAlertText ?: requireContext().getString(R.string.alert_save_placeholder)
                        },
                        aFiledType.confirmButtonText ?: requireContext().getString(R.string.alert_confirm_placeholder),
                        aFiledType.canceButtonText ?: requireContext().getString(R.string.alert_cancel_placeholder),
                        {
                            // Reads the box's state when Confirm is pressed, which is still the
                            // state the user just set.
                            onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aCheckBoxTXT, aCheckBoxLayout, aSaveValue,  if (!aCheckbox.isChecked) 1 else 0, fieldOption)
                        },
                        { aCheckbox.isChecked = !isChecked}
                    )
                }
            }
        }
        // Throws if mContext has not been set.
        mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
    }

}
