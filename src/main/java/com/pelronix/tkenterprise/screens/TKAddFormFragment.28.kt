package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    companion object {
        /**
         * Lives in the companion object, so one list is shared by every instance of this fragment
         * and outlives any single one. The methods here only add to it, and each entry holds a
         * View.
         */
        private var hideAllViewList = ArrayList<FixedListHideModel>()
    }

    lateinit var mActionBuilder: TKActionBuilder
    private var mContext: Context? = null
    private var mFormID: String? = null
    private lateinit var mTKHelper: TKHelper
    private var mUserType: String? = null
    private val mLogger = Logger

    private fun fixedListChangeActionBuilder(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aFiledType: Field,
        aSaveValue: CommonSaveValue,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?
    ) {
        try {
            if (aSaveValue.isActionBilder) {
                // Only ConcatAction rules triggered on FieldOnChange count. A null or empty match
                // list skips the setup entirely.
                actionBilderSaveValue?.filter { aFilter -> aFilter.triggerActionInternalName.equals("ConcatAction", true) && aFilter.triggerOnTypeInternalName.equals("FieldOnChange", true) }?.let { fieldID ->
                    if (fieldID.isNotEmpty()) { // ----- FORM FIELD ONLY CONCAT ACTION -----
                        mActionBuilder.getActionBuilderFunction(mContext, myDynamicLAY, mFragmentList, "1", mFormID)
                        editTextConcatActionChangeListener(aSpinnerEDT, aSpinnerLAY, aFiledType)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed, so the field stays usable but has no concat
            // listener.
            e.printStackTrace()
        }
    }

    private fun fixedListEnterActionBuilder(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aFiledType: Field,
        aSaveValue: CommonSaveValue,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?
    ) {
        try {
            if (aSaveValue.isActionBilder) {
                // Any action on FieldOnFocus or FieldOnLeave qualifies, but the check below asks
                // only for FieldOnFocus.
                actionBilderSaveValue?.filter { aFilter ->
                    aFilter.triggerOnTypeInternalName.equals(
                        "FieldOnFocus",
                        true
                    ) || aFilter.triggerOnTypeInternalName.equals("FieldOnLeave", true)
                }?.let { fieldID ->
                    if (fieldID.isNotEmpty()) {
                        mActionBuilder.getActionBuilderFunction(mContext, myDynamicLAY, mFragmentList, "1", mFormID)
                        // A null field id becomes an empty string rather than skipping the lookup.
                        val mActionBuilder1 = mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID ?: "","FieldOnFocus")
                        if(mActionBuilder1.size>0) {
                            // The first two entries are read as the field id and its value.
                            mLogger.e("FieldId", mActionBuilder1[0])
                            mLogger.e("Value", mActionBuilder1[1])
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(ParseException::class)
    private fun dateSystemFieldCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aCalenderEditLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView
    ) {
        // System date fields are never edited by hand: the text is not focusable, shows no
        // keyboard and the picker icon is off.
        aSpinnerEDT.isEnabled = false
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.setShowSoftInputOnFocus(false)
        aSpinnerEDT.isCursorVisible = false
        aCalenderIcon.isEnabled = false
        mTKHelper.hideFieldTitle(aMobileFormField, aCalenderEditLAY, aSpinnerEDT)
        val tag = FormTag() // Form Tag
        tag.setFieldID(aMobileFormField.getFieldID())
        tag.setFieldName(aMobileFormField.getFieldName())
        tag.setInternalName(aFiledType.getInternalName())
        tag.setMFieldType(aFiledSubType.getInternalName())
        tag.setCommaSeparate(aFiledType.getIsCommaSeperated())
        tag.setMFieldFormat(aFiledType.getFieldFormat())
        tag.setFieldLength(aFiledType.getFieldLength())
        tag.setDecimalPlace(aFiledType.getDecimalPlace())

        // -- hide field ------
        if (mActionBuilder.checkFixedListHideValue(
                requireContext(),
                mFormID,
                aMobileFormField.getFieldID() ?: ""
            )
        ) {
            val hideFieldModel = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.getFieldID() ?: "")
                .setView_2(aSpinnerEDT)
                .setViewGroup_2(aCalenderEditLAY)
                .setIsField_2(true)
                .build()
            // Each call appends; the same field built twice gets two entries.
            hideAllViewList.add(hideFieldModel)
        }
        // -- hide field ------
        aSpinnerEDT.tag = tag
        // ----- SET MODIFIED ON AND CREATED ON VALUE -----
        if (aFiledType.getInternalName().equals("CreatedOn", true) ||
            aFiledType.getInternalName().equals("ModifiedOn", true)
        ) {
            // Subtype names match case-sensitively here, unlike the CreatedOn/ModifiedOn check
            // above. Any other subtype keeps the icon from the layout.
            if (aFiledSubType.getInternalName().equals("DateTime")) {
                aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
            } else if (aFiledSubType.getInternalName().equals("DateOnly")) {
                aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
            } else if (aFiledSubType.getInternalName().equals("TimeOnly")) {
                aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
            }
            // Only the parse can throw ParseException, hence the @Throws. The date needs the exact
            // "yyyy-MM-dd HH:mm:ss" shape, so with no Locale or lenient setting, a string in
            // another shape fails the whole method.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mTKHelper.getCurrentDate() + "")
            // The shown text is the UTC time in display form. The tag on the layout holds the
            // current date from getCurrentDate in storage form, so the two can differ by the
            // time-zone offset.
            aSpinnerEDT.setText(
                mTKHelper.convertDateTime(
                    mTKHelper.getUTCTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy HH:mm"
                )
            )
            // Milliseconds are added here, so the stored value is "yyyy-MM-dd HH:mm:ss.SSS" (23
            // characters), not the 19-character parse pattern.
            aCalenderEditLAY.tag =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date?.time)
        }
        // ----- SET MODIFIED ON AND CREATED ON VALUE -----
        mTKHelper.setGlobalSettingforfieldtittleoutline(
            aSpinnerEDT,
            aCalenderEditLAY,
            mContext!!,
            false
        )
        mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
    }

    private fun calenderEditTextCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aCalenderEditLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aCalenderLAY: RelativeLayout,
    ) {
        // ----- Calender Date Visibility Hide/Show ------
        if (aMobileFormField.getIsVisible() == "1") {
            aCalenderLAY.visibility = View.VISIBLE
            aCalenderEditLAY.visibility = View.VISIBLE
        } else {
            aCalenderLAY.visibility = View.GONE
            aCalenderEditLAY.visibility = View.GONE
        }

        // ----- Calender Date Manual Entry Controll ------
        if (aMobileFormField.getIsAllowManualEntry() == "1") {
            mTKHelper.setCalenderEditTextInputType(aSpinnerEDT)
            aCalenderEditLAY.isEnabled = true
            aCalenderEditLAY.visibility = View.VISIBLE
            aSpinnerEDT.isFocusable = true
            aSpinnerEDT.setShowSoftInputOnFocus(true)
            aSpinnerEDT.isCursorVisible = true
            aSpinnerEDT.isEnabled = true
        } else {
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.setShowSoftInputOnFocus(false)
            aSpinnerEDT.isCursorVisible = false
        }
        mTKHelper.hideFieldTitle(aMobileFormField, aCalenderEditLAY, aSpinnerEDT)
        val tag = FormTag() // Form Tag
        tag.setFieldID(aMobileFormField.getFieldID())
        tag.setFieldName(aMobileFormField.getFieldName())
        tag.setInternalName(aFiledType.getInternalName())
        tag.setMFieldType(aFiledSubType.getInternalName())
        tag.setCommaSeparate(aFiledType.getIsCommaSeperated())
        tag.setMFieldFormat(aFiledType.getFieldFormat())
        tag.setFieldLength(aFiledType.getFieldLength())
        tag.setDecimalPlace(aFiledType.getDecimalPlace())

        aSpinnerEDT.tag = tag
        mTKHelper.setEditTextGravity(aFiledType.getMobileFieldAlignment() ?: "0", aSpinnerEDT)

        // -- hide field ------
        if (mActionBuilder.checkFixedListHideValue(
                requireContext(),
                mFormID,
                aMobileFormField.getFieldID() ?: ""
            )
        ) {
            // Two hide entries with the same field id: one for the text and its layout, one for
            // the picker icon alone, so hiding the field also hides the icon.
            val hideFieldModel = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.getFieldID() ?: "").setView_2(aSpinnerEDT)
                .setViewGroup_2(aCalenderEditLAY).setIsField_2(true).build()
            val hideAllIconModel = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.getFieldID() ?: "").setView_2(aCalenderIcon)
                .setIsField_2(true).build()
            hideAllViewList.add(hideFieldModel)
            hideAllViewList.add(hideAllIconModel)
        }
        // -- hide field ------

        if (aMobileFormField.getIsRequired().equals("1", false)) { // Required true
            markRequiredInRed(aCalenderEditLAY)
        } else if (aMobileFormField.getIsRequired().equals("0", false)) { // Required false
            markNotRequired(aCalenderEditLAY)
        }
        // Passed to setGlobalSettingforfieldtittleoutline at the end so the styling can reflect
        // the read-only state.
        var readOnly = false
        // For this user type IsEditable is ignored and only IsReadOnly decides. For every other
        // type IsEditable must be "1" before IsReadOnly is looked at. If IsReadOnly is neither "1"
        // nor "0", the enabled state set by the manual-entry block stands.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            if (aMobileFormField.getIsReadOnly().equals("1", false)) { // readonly TRUE
                aSpinnerEDT.isEnabled = false
                aCalenderIcon.isEnabled = false
                readOnly = true
            } else if (aMobileFormField.getIsReadOnly().equals("0", false)) { // readonly FALSE
                aSpinnerEDT.isEnabled = true
                aCalenderIcon.isEnabled = true
            }
        } else {
            if (aMobileFormField.getIsEditable() == "1") {
                if (aMobileFormField.getIsReadOnly().equals("1", false)) { // readonly TRUE
                    aSpinnerEDT.isEnabled = false
                    aCalenderIcon.isEnabled = false
                    readOnly = true
                } else if (aMobileFormField.getIsReadOnly().equals("0", false)) { // readonly FALSE
                    aSpinnerEDT.isEnabled = true
                    aCalenderIcon.isEnabled = true
                }
            } else if (aMobileFormField.getIsEditable() == "0") {
                aSpinnerEDT.isEnabled = false
                readOnly = true
            } else {
                aSpinnerEDT.isEnabled = false
                readOnly = true
            }
        }


        // The lambda ignores v and hasFocus, so it runs the same way on both gaining and losing
        // focus.
        aSpinnerEDT.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                CalenderFocusChangeListener(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    aMobileFormField,
                    aFiledType
                )
            }
        if (aFiledSubType.getInternalName().equals("DateTime")) {
            // 16 is the length of "dd/MM/yyyy HH:mm", the display pattern used for date-time
            // values.
            mTKHelper.setEditTextMaxLength(aSpinnerEDT,16)
            aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
            aCalenderIcon.setOnClickListener {
                CalenderEditTextChangeListener(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    actionBilderSaveValue,
                    aSaveValue,
                    aFiledType,
                    aMobileFormField,
                    aFiledSubType
                )
            }
        } else if (aFiledSubType.getInternalName().equals("DateOnly")) {
            // 10 is the length of "dd/MM/yyyy".
            mTKHelper.setEditTextMaxLength(aSpinnerEDT,10)
            aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
            aCalenderIcon.setOnClickListener {
                CalenderEditTextChangeListener(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    actionBilderSaveValue,
                    aSaveValue,
                    aFiledType,
                    aMobileFormField,
                    aFiledSubType
                )
            }
        } else if (aFiledSubType.getInternalName().equals("TimeOnly")) {
            // 5 is the length of "HH:mm".
            mTKHelper.setEditTextMaxLength(aSpinnerEDT,5)
            aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
            aCalenderIcon.setOnClickListener {
                CalenderEditTextChangeListener(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    actionBilderSaveValue,
                    aSaveValue,
                    aFiledType,
                    aMobileFormField,
                    aFiledSubType
                )
            }
        }

        // The action builder is set up before the concat listener and focus handler are attached,
        // so they act on a loaded builder.
        if (aSaveValue.isActionBilder) {
            mActionBuilder.getActionBuilderFunction(
                mContext,
                myDynamicLAY,
                mFragmentList,
                "1",
                mFormID
            )
            // Both names compare case-insensitively. A null list or no matching action attaches no
            // concat listener.
            actionBilderSaveValue?.filter { aFilter ->
                aFilter.triggerActionInternalName.equals("ConcatAction", true) && aFilter.triggerOnTypeInternalName.equals(
                    "FieldOnChange",
                    true
                )
            }?.let {
                if (it.isNotEmpty()) { // ----- FORM FIELD ONLY CONCAT ACTION -----
                    editTextConcatActionChangeListener(aSpinnerEDT, aCalenderEditLAY, aFiledType)
                }
            }

            CalenderFocusChangeListener(aSpinnerEDT,aCalenderEditLAY,aSaveValue,actionBilderSaveValue,aFiledType,aMobileFormField)
        }

        // Attached whether or not action builder values exist, unlike the calls inside the block
        // above.
        CalenderEditTextChangeListener(
            aSpinnerEDT,
            aCalenderEditLAY,
            aFiledSubType,
            aSaveValue,
            aFiledType,
            aMobileFormField
        )
        // Runs after all listeners are attached, with the same FormTag already set on the text
        // field.
        setCalenderEditTextDefaultValue(
            aSpinnerEDT,
            aFiledType.getDefaultValue(),
            aCalenderEditLAY,
            aFiledSubType.getInternalName(),aFiledType,aMobileFormField,tag
        )
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.getFieldLength())
        mTKHelper.setGlobalSettingforfieldtittleoutline(
            aSpinnerEDT,
            aCalenderEditLAY,
            mContext!!,
            false,
            readOnly
        )
        mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
    }

}
