package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class TKSubGridFields(
    context: Context,
    aTKDBHelper: TKDbHelper,
    mFragmentManager: TKFragmentManager?,
    module: String?,
    mRecordID: String?,
    subIdEntity: String?
) : CommonValues {

    var mContext: Context? = null
    private lateinit var mDBHelper: TKDbHelper
    val mTKHelper = TKHelper()
    internal var mDropDownAdapterAdapter: TKDropDownAdapter? = null
    private var aFiledSubType: FieldSubType? = null

    private fun onDropDownDoneClick(
        aSpinnerEDT: TextInputEditText, owner: TKSubGridFields, aFiledType: Field, aListID: ArrayList<DropDownList>,
        aDialog: Dialog, aSpinnerLAYTag: TextInputLayout, view: View
    ) {
        val enteredValue = aSpinnerEDT.text.toString()

        // The adapter's selected name is compared with the text already shown; if they match, the
        // selection did not change and the dialog only closes.
        if (enteredValue != owner.mDropDownAdapterAdapter?.getDataName()) {

            if (aFiledType.getShowConfirmationAlert() == 1) {
                // Ask for confirmation only when an item is checked
                var hasChecked = false
                for (item in aListID) {
                    if (item.isChecked) {
                        hasChecked = true
                    }
                }


                if (hasChecked) {

                    var kc = 0

                    var dialogueAlertText: String = ""
                    var dialogButton1: String
                    var dialogButtonText2: String

                    for (item in aListID) {

                        // Only the first two list positions choose the text: a checked item at
                        // index 0 picks the confirmation text, at index 1 the non-confirmation
                        // text. If both are checked, index 1 wins because it is assigned later; a
                        // checked item at index 2 or beyond leaves the text unchanged.
                        if (item.isChecked && kc == 0) {
                            dialogueAlertText = aFiledType.getConfirmationdialogueAlertText()
                                ?: owner.mContext!!.getString(R.string.alert_save_placeholder)
                        } else if (item.isChecked && kc == 1) {
                            dialogueAlertText = aFiledType.getNonConfirmationdialogueAlertText()
                                ?: owner.mContext!!.getString(R.string.alert_save_placeholder)
                        }
                        // kc counts every item, checked or not, so it is the list index and not
                        // the number of checked items.
                        kc++
                    }

                    dialogButton1 = aFiledType.getConfirmButtonText()
                        ?: owner.mContext!!.getString(R.string.alert_confirm_placeholder)
                    dialogButtonText2 = aFiledType.getCanceButtonText()
                        ?: owner.mContext!!.getString(R.string.alert_cancel_placeholder)

                    owner.mTKHelper.showAlertForTwoOptionsStateChange(
                        owner.mContext!!, dialogueAlertText, dialogButton1, dialogButtonText2,
                        {
                            aSpinnerLAYTag.tag = owner.mDropDownAdapterAdapter?.getDataID()
                            aSpinnerEDT.setText(owner.mDropDownAdapterAdapter?.getDataName())
                            aDialog.dismiss()
                        },
                        { })

                } else {
                    // With confirmation enabled but nothing checked, the dialog closes without
                    // writing a tag or text.
                    aDialog.dismiss()
                }

            } else {
                owner.mTKHelper.hideKeyboard(owner.mContext!!)
                val nameToShow = owner.mDropDownAdapterAdapter?.getDataName()
                aSpinnerLAYTag.tag = owner.mDropDownAdapterAdapter?.getDataID()
                aSpinnerEDT.setText(nameToShow)
                aDialog.dismiss()
            }

        } else {
            aDialog.dismiss()
        }
    }

    /**
     * Re-syncs the checked flags with the committed text, so reopening the picker shows the saved
     * value and not the abandoned choice. Matching is by display value, so every item with that
     * value becomes checked.
     */
    private fun onDropDownCancelClick(aListID: ArrayList<DropDownList>, aDialog: Dialog, aSpinnerEDT: TextInputEditText, view: View) {
        for (item in aListID) {
            if (item.getMValue() == aSpinnerEDT.text.toString()) {
                item.isChecked = true
            } else {
                item.isChecked = false
            }
        }
        aDialog.dismiss()
    }

    fun lookupCreation(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout, aSpinnerEDT: TextInputEditText,
        mFragmentManager: TKFragmentManager, fromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView, mobileSubgrid: MobileSubgrid, uniQueID: String?,
        tkSubGridAdapter: TKSubGridAdapter, adapterPosition: Int, subGridType: String?,
        itemValue: java.util.HashMap<String, String>, fromAdd: Boolean, fromEdit: Boolean,
        aSpinnerRel: RelativeLayout, aLookupAdd: ImageView, aLookupView: ImageView,
        mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {

        this.aFiledSubType = aFiledSubType
        var lookupAdd = false
        var setDefaultValue = false

        if (aFiledSubType.getInternalName() == "LookupLite" || aFiledSubType.getInternalName() == "LookupFull") {
            val lFiledLookupIDList = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.getFieldID() ?: "")
            if (lFiledLookupIDList.size > 0) {
                // Adding a record is offered only when no LookUpPassData was passed in and the
                // first FieldLookup row has isAdd "1"; only that first row is used.
                lookupAdd = if (mLookupPassAddData == null) {
                    lFiledLookupIDList[0].isAdd == "1"
                } else {
                    false
                }

                val getModuleName = mDBHelper.getModule("Module", lFiledLookupIDList[0].moduleID!!)
                // Lookups into the "User" module never offer the add icon.
                if (getModuleName.getInternalName() == "User") {
                    lookupAdd = false
                }
                // Any value other than "0", including null, turns on the lookup default.
                setDefaultValue = lFiledLookupIDList[0].isSetDefaultValue != "0"
            }
        }

        aLookupView.visibility = View.VISIBLE
        // The text field is not typed into; it only acts as a tap target for the picker.
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.isCursorVisible = false

        mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)

        val tag = FormTag()
        tag.fieldName = aFiledType.getFieldName()
        tag.internalName = aFiledType.getInternalName()
        tag.mFieldType = aFiledSubType.getInternalName()
        tag.commaSeparate = aFiledType.getIsCommaSeperated()
        tag.fieldID = aFiledType.getFieldID()
        aSpinnerEDT.tag = tag

        // Values other than "1" and "0" leave the required styling as it was.
        if (aFiledType.getIsRequired() == "1") {
            markRequiredInRed(aSpinnerLAY)
        } else if (aFiledType.getIsRequired() == "0") {
            markNotRequired(aSpinnerLAY)
        }

        // For "1", all three views are disabled. For "0", they are enabled unless the subgrid flag
        // is "0". Any other value leaves the enabled state untouched and counts as not read-only.
        val isReadOnly: Boolean = if (aFiledType.getIsReadOnly() == "1") {
            aSpinnerEDT.isEnabled = false
            aLookupAdd.isEnabled = false
            aLookupView.isEnabled = false
            true
        } else if (aFiledType.getIsReadOnly() == "0") {
            aSpinnerEDT.isEnabled = true
            aLookupAdd.isEnabled = true
            aLookupView.isEnabled = true
            if (aFiledType.getIsFieldEnabledSubGrid() == "1") {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
            } else if (aFiledType.getIsFieldEnabledSubGrid() == "0") {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
            }
            false
        } else {
            false
        }

        // When the add icon shows, taps on the text do nothing; the picker opens from the view
        // icon instead.
        if (lookupAdd) {
            aLookupAdd.visibility = View.VISIBLE
            aSpinnerEDT.isClickable = false

            aLookupAdd.setOnClickListener { spinnerAddClick(aFiledType, mobileSubgrid, aSpinnerEDT, aSpinnerLAY, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue, fromAdd) }
            aSpinnerEDT.setOnClickListener {  }

            aLookupView.setOnClickListener {
                spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, tag, fromAdd,
                    mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue
                )
            }
        } else {
            aLookupAdd.visibility = View.GONE
            aSpinnerEDT.isClickable = true

            aSpinnerEDT.setOnClickListener {
                spinnerClick(aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, tag, fromAdd,
                    mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue
                )
            }
        }

        if (setDefaultValue) {
            if (aFiledSubType.getInternalName() == "LookupLite" || aFiledSubType.getInternalName() == "LookupFull") {
                val lFiledLookupIDList = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.getFieldID() ?: "")
                if (lFiledLookupIDList.size > 0) {
                    val mSubTypeDetails = mDBHelper.getFieldSubTypDetails(
                        "FieldSubType", aFiledType.getFieldSubTypeID()!!,
                        aFiledType.getFieldTypeID()!!
                    )
                    setlookupLiteSelectedValue(
                        aSpinnerLAY, aSpinnerEDT, tag, lFiledLookupIDList[0].lookupModuleRecordID!!,
                        lFiledLookupIDList, aFiledType, mSubTypeDetails
                    )
                }
            }
        }

        // This runs after the lookup default, so both may write to the same field.
        setSpinnerDefaultValue(
            aSpinnerEDT, aFiledType.getDefaultValue(),
            aSpinnerLAY, aFiledSubType.getInternalName(), aFiledType, tag
        )
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.getFieldLength())

        // The label copies the text only after both defaults are applied, so it shows the
        // defaulted value.
        if (fromSourceFiled) {
            tvLableValue.tag = tag
            tvLableValue.text = aSpinnerEDT.text
        }

        if (fromAdd) {
            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnly)
            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.getInternalName()!!)
        } else {
            // With isDoneVisible "0", the outline is applied unless SubgridEditIconRecord is
            // present with a value other than "1".
            if ((itemValue.containsKey("isDoneVisible") && (itemValue["isDoneVisible"] == "0"))) {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnly)
                    }
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnly)
                }
            } else {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnly)
                    }
                } else if (aFiledType.isFromLinkedSubgridEnabled()!!) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnly)
                }
            }

            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.getInternalName()!!)
        }
    }
}
