package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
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

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule

{
    private var mContext: Context? = null
    private lateinit var mTKHelper: TKHelper
    private var mFormID: String? = null
    private var mUserType: String? = null
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    private var displaySaveDialog: DisplaySaveDialog? = null


    // Shows a field as a two-state switch. It applies required, read-only and default rules, then
    // reports state changes to the action builder, optionally through a confirmation alert or a
    // save dialog.
    private fun twoOptionSwitch(aMobileFormField: MobileFormField,
                                aFiledType: Field,
                                aFiledSubType: FieldSubType,
                                aSwitchCompatLayout: LinearLayout,
                                aSwitchCompat: SwitchCompat,
                                defaultValue: String?,
                                mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
                                aSaveValue: CommonSaveValue

    ) {
        aSwitchCompatLayout.visibility = View.VISIBLE
        aSwitchCompat.text = aMobileFormField.fieldName
        aSwitchCompat.showText = false
        val switchDataListTag = FormTag()
        switchDataListTag.fieldName = aMobileFormField.fieldName
        switchDataListTag.internalName = aFiledType.internalName
        switchDataListTag.mFieldType = aFiledSubType.internalName
        switchDataListTag.commaSeparate = aFiledType.isCommaSeperated
        // Throws NullPointerException when fieldID is null, before the null-tolerant check below
        // is reached.
        val fieldOptions: FieldOption = getMDBHelper().getFieldOptions("FieldOption", aMobileFormField.fieldID!!)
        aSwitchCompatLayout.tag = switchDataListTag
        if (getMActionBuilder().checkFixedListHideValue(requireContext(),mFormID, aMobileFormField.fieldID ?: "")) {
            val fixedListHideModel: FixedListHideModel = FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID
                    ?: "").setView_2(aSwitchCompat).setViewGroup_2(aSwitchCompatLayout).setIsField_2(true).build()
            // hideAllViewList is shared by every instance of this fragment. Each call that passes
            // the check adds one more entry.
            hideAllViewList.add(fixedListHideModel)
        }
        // A value other than "1" or "0" leaves the required marking unchanged.
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aSwitchCompat)
        } else if (aMobileFormField.isRequired == "0") {
            markNotRequired(aSwitchCompat)
        }
        // For this user type only isReadOnly counts. For every other user type, isEditable must be
        // "1" and isReadOnly "0" to enable the control. A value other than "0" or "1" leaves the
        // enabled state as it was.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
            if (aMobileFormField.isReadOnly == "1") {
                aSwitchCompat.isEnabled = false
            } else if (aMobileFormField.isReadOnly == "0") {
                aSwitchCompat.isEnabled = true
            }
        } else {
            if (aMobileFormField.isEditable == "1") {
                if (aMobileFormField.isReadOnly == "1") {
                    aSwitchCompat.isEnabled = false
                } else if (aMobileFormField.isReadOnly == "0") {
                    aSwitchCompat.isEnabled = true
                }
            } else if (aMobileFormField.isEditable == "0") {
                aSwitchCompat.isEnabled = false
            } else {
                aSwitchCompat.isEnabled = false
            }
        }
        // default value
        if (defaultValue == null || defaultValue.isEmpty()) {
            aSwitchCompat.isChecked = false
        } else {
            if (defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)) {
                aSwitchCompat.isChecked = true
            } else {
                aSwitchCompat.isChecked = false
            }
        }
        // Runs once, one second after setup, with the state set above. Checked maps to 0 and
        // unchecked to 1, the same mapping the listener below uses.
        Handler().postDelayed({
            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                aSwitchCompat,
                aSwitchCompatLayout,
                aSaveValue, if (aSwitchCompat.isChecked) 0 else 1, fieldOptions)
        }, 1000)
        aSwitchCompat.setOnCheckedChangeListener { view, b ->
            aSwitchCompat.tag = b
            // The tag is set before this check, so it also records changes made in code, such as
            // the cancel revert below. Only a change made while the view is pressed can open a
            // dialog or run an update.
            if (view.isPressed) {
                if (aFiledType.taptoSave == 1) {
                    getDisplaySaveDialog()?.displaySaveDialog(aMobileFormField.fieldID!!, b, aSwitchCompat)
                } else {
                    if (aFiledType.showConfirmationAlert == 1) {
                        val messageText = if (b) aFiledType.confirmationdialogueAlertText
                                ?: requireContext().getString(R.string.alert_save_placeholder) else aFiledType.nonConfirmationdialogueAlertText
                                ?: requireContext().getString(R.string.alert_save_placeholder)
                        val confirmText = aFiledType.confirmButtonText
                                ?: requireContext().getString(R.string.alert_confirm_placeholder)
                        val cancelText = aFiledType.canceButtonText
                                ?: requireContext().getString(R.string.alert_cancel_placeholder)
                        getMTKHelper().showAlertForTwoOptionsStateChange(requireContext(), messageText, confirmText, cancelText, {
                            // Reads isChecked at confirm time, which still equals b unless the
                            // switch changed while the dialog was open.
                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                                aSwitchCompat,
                                aSwitchCompatLayout,
                                aSaveValue,
                                if (aSwitchCompat.isChecked) 0 else 1, fieldOptions)
                        }, {
                            // Reverts the switch. This calls the listener again, and that call
                            // only updates the tag.
                            aSwitchCompat.isChecked = !b
                        })

                    } else {
                        onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                            aSwitchCompat,
                            aSwitchCompatLayout,
                            aSaveValue,
                            if (aSwitchCompat.isChecked) 0 else 1, fieldOptions)
                    }
                }
            }
        }
        // Throws if mContext is null when this runs.
        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
    }


    // Shows a field as a two-button radio group, value1 first and value2 second. It applies the
    // same enabling, default and confirmation rules as the switch.
    private fun twoOptionRadioButton(aMobileFormField: MobileFormField,
                                     aFiledType: Field,
                                     aFiledSubType: FieldSubType,
                                     aRadioGroupLayout: LinearLayout,
                                     aRadioGroupTXT: TextView,
                                     aRadioGroup: RadioGroup,
                                     defaultValue: String?,
                                     mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
                                     aSaveValue: CommonSaveValue) {
        // Counts the buttons added so far; it reaches 2 on the last loop pass.
        var mListenerCount = 0
        aRadioGroupLayout.visibility = View.VISIBLE
        aRadioGroupTXT.text = aMobileFormField.fieldName
        val switchDataListTag = FormTag()
        switchDataListTag.fieldName = aMobileFormField.fieldName
        switchDataListTag.internalName = aFiledType.internalName
        switchDataListTag.mFieldType = aFiledSubType.internalName
        switchDataListTag.commaSeparate = aFiledType.isCommaSeperated
        if (getMActionBuilder().checkFixedListHideValue(requireContext(),mFormID, aMobileFormField.fieldID ?: "")) {
            val fixedListHideModel: FixedListHideModel = FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID
                    ?: "").setView_2(aRadioGroupTXT).setViewGroup_2(aRadioGroupLayout).setIsField_2(true).build()
            hideAllViewList.add(fixedListHideModel)
        }
        aRadioGroupLayout.tag = switchDataListTag
        aRadioGroupTXT.tag = switchDataListTag
        val fieldOptions: FieldOption = getMDBHelper().getFieldOptions("FieldOption", aMobileFormField.fieldID!!)
        // Builds exactly two buttons with view ids 0 and 1. Index 0 shows value1 and is checked
        // for "1" or "true"; index 1 shows value2 and is checked for "0" or "false".
        for (i in 0..1) {
            mListenerCount += 1
            val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val aRadioButton = inflater.inflate(R.layout.inflate_form_rb, null) as RadioButton
            aRadioButton.id = i
            var isDisabled = false
            // Same enabling rules as the switch. isDisabled is passed to the styling call so
            // disabled buttons are drawn differently.
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                if (aMobileFormField.isReadOnly == "1") {
                    aRadioButton.isEnabled = false
                    isDisabled = true
                } else if (aMobileFormField.isReadOnly == "0") {
                    aRadioButton.isEnabled = true
                }
            } else {
                if (aMobileFormField.isEditable == "1") {
                    if (aMobileFormField.isReadOnly == "1") {
                        isDisabled = true
                        aRadioButton.isEnabled = false
                    } else if (aMobileFormField.isReadOnly == "0") {
                        aRadioButton.isEnabled = true
                    }
                } else if (aMobileFormField.isEditable == "0") {
                    isDisabled = true
                    aRadioButton.isEnabled = false
                } else {
                    isDisabled = true
                    aRadioButton.isEnabled = false
                }
            }
            if (i == 0) {
                aRadioButton.text = fieldOptions.value1
                // default value
                if (defaultValue == "1"
                        || defaultValue.equals("true", ignoreCase = true)) {
                    aRadioButton.isChecked = true
                    aRadioButton.tag = "1"
                }

            } else {
                aRadioButton.text = fieldOptions.value2
                if (defaultValue == "0"
                        || defaultValue.equals("false", ignoreCase = true)) {
                    aRadioButton.isChecked = true
                    aRadioButton.tag = "0"
                }
            }
            mTKHelper.setlableRadioButtonFontandColor(aRadioButton, mContext!!, isDisabled)
            aRadioGroup.addView(aRadioButton)
            val rbCount: Int = aRadioGroup.childCount
            val listOfRadioButtons = ArrayList<View>()
            if (rbCount > 0) {
                // Rewrites tags by position: a checked child at index 0 gets "1", and a checked
                // child elsewhere gets "0". The inner i shadows the outer loop index.
                for (i in 0 until rbCount) {
                    val mView: View = aRadioGroup.getChildAt(i)
                    if(mView is RadioButton) {
                        if (i == 0) {
                            if (mView.isChecked) {
                                mView.tag = "1"
                            }
                        } else {
                            if (mView.isChecked) {
                                mView.tag = "0"
                            }
                        }
                        listOfRadioButtons.add(mView)
                    }

                }
            }
            // The group listener and the delayed update are attached only after the second button
            // is added, so each is set once per group.
            if (mListenerCount >= 2) {

                var isAnyRBEnabled = false
                if (rbCount > 0) {
                    for (i in 0 until rbCount) {
                        val mRB: RadioButton = aRadioGroup.getChildAt(i) as RadioButton
                        if (mRB.isChecked) {
                            isAnyRBEnabled = true
                        }
                    }
                }

                // Runs once, one second later. The state comes from defaultValue, not from the
                // buttons: "1" or "true" in any case gives 0; anything else, null included, gives
                // 1.
                Handler().postDelayed({
                    onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                        aRadioGroupTXT,
                        aRadioGroupLayout,
                        aSaveValue,
                        if (defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)) 0 else 1, fieldOptions)
                }, 1000)
                aRadioGroup.setOnCheckedChangeListener { radioGroup: RadioGroup?, checkedId: Int ->
                    if (aFiledType.showConfirmationAlert == 1) {

                        // When the group is cleared, checkedId is -1. No child has that id, so the
                        // lookup returns null and the listener returns without acting.
                        val radioButton: RadioButton = radioGroup?.findViewById(checkedId)
                                ?: return@setOnCheckedChangeListener
                        val isChecked = radioButton.isChecked
                        val messageText = if (isChecked) aFiledType.confirmationdialogueAlertText
                                ?: requireContext().getString(R.string.alert_save_placeholder) else aFiledType.nonConfirmationdialogueAlertText
                                ?: requireContext().getString(R.string.alert_save_placeholder)
                        val confirmText = aFiledType.confirmButtonText
                                ?: requireContext().getString(R.string.alert_confirm_placeholder)
                        val cancelText = aFiledType.canceButtonText
                                ?: requireContext().getString(R.string.alert_cancel_placeholder)
                        mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), messageText, confirmText, cancelText, {
                            // Replaces the "1"/"0" string tag with a Boolean once the user
                            // confirms.
                            radioButton.tag = isChecked

                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                                aRadioGroupTXT,
                                aRadioGroupLayout,
                                aSaveValue,
                                if (isChecked) 0 else 1, fieldOptions)
                        }, {
                            // Re-checks a button by position. When this changes the group's
                            // selection, it goes through this same listener again.
                            if (isChecked) (aRadioGroup.getChildAt(0) as RadioButton).isChecked = true else (aRadioGroup.getChildAt(1) as RadioButton).isChecked = true
                        })
                    } else {

                        val radioButton: RadioButton = radioGroup?.findViewById(checkedId)
                                ?: return@setOnCheckedChangeListener
                        val isChecked = radioButton.isChecked
                        radioButton.tag = isChecked
                        onActionBuilderUpdate(mActionBilderSaveValue, aFiledType,
                            aRadioGroupTXT,
                            aRadioGroupLayout,
                            aSaveValue,
                            if (isChecked) 0 else 1, fieldOptions)
                    }
                }
            }
        }
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aRadioGroupTXT)
        } else if (aMobileFormField.isRequired == "0") {
            markNotRequired(aRadioGroupTXT)
        }
        mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
    }


    // Static state that outlives any single fragment instance.
    companion object {


        val hideAllViewList = ArrayList<FixedListHideModel>()


    }

}
