package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController.Companion.myDynamicLAY
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Builds and wires up the calendar, date-time, fixed-list and lookup inputs used inside sub grid forms.
class TKSubGridFields(
    private var mContext: Context?,
    aTKHelper: TKHelper,
    aEnterpriseItem: String,
    aTableName: String
) : CommonValues {

    /**
     * Must be assigned before lookupLiteCreation runs for a non-User module. Otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mFilterFunction: TKFilterFunction

    /**
     * One database per enterprise item and table name. All list and lookup reads in this class go
     * through it.
     */
    private var mDBHelper = TKDbHelper(mContext, aTKHelper.createDataBaseName(aEnterpriseItem, aTableName))
    private lateinit var aFiledSubType: FieldSubType
    private val mTKHelper = aTKHelper

    fun CalenderEditTextCreationInEditForm(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        lookUpValue: String?,
        fromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        itemValue: HashMap<String, String>,
        fromAdd: Boolean,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        subgridField: MobileSubgridField
    ) {
        try {
            this.aFiledSubType = aFiledSubType
            // Only "1" allows typing. Otherwise focus, the soft keyboard and the cursor are all
            // turned off, so the value can change only through the picker icon or the DEL handler.
            if (aFiledType.isAllowManualEntry == "1") {
                mTKHelper.setCalenderEditTextInputType(aSpinnerEDT)
                aSpinnerEDT.isFocusable = true
                aSpinnerEDT.showSoftInputOnFocus = true
                aSpinnerEDT.isCursorVisible = true
            } else {
                aSpinnerEDT.isFocusable = false
                aSpinnerEDT.showSoftInputOnFocus = false
                aSpinnerEDT.isCursorVisible = false
            }

            mTKHelper.hideFieldTitleSubGrid(
                subgridField,
                aFiledType,
                aSpinnerLAY,
                aSpinnerEDT as View
            )

            // The FormTag carries field metadata on the edit text. The listeners and save code
            // read it back from the view, so it must be set before they run.
            val tag = FormTag()
            tag.fieldName = aFiledType.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.mFieldFormat = aFiledType.fieldFormat
            tag.fieldID = aFiledType.fieldID
            aSpinnerEDT.tag = tag

            mTKHelper.setEditTextGravity(aFiledType.mobileFieldAlignment ?: "0", aSpinnerEDT)
            // Only "1" and "0" change the required marking. Any other value leaves the layout as
            // it was.
            if (aFiledType.isRequired == "1") {
                markRequiredInRed(aSpinnerLAY)
            } else if (aFiledType.isRequired == "0") {
                markNotRequired(aSpinnerLAY)
            }

            // isDisabled becomes true only for read-only fields. A field disabled through
            // isFieldEnabledSubGrid = "0" still passes false to the outline styling below. Values
            // other than "0" and "1" leave the enabled state untouched.
            var isDisabled = false
            if (aFiledType.isReadOnly == "1") {
                aSpinnerEDT.isEnabled = false
                aCalenderIcon.isEnabled = false
                isDisabled = true
            } else if (aFiledType.isReadOnly == "0") {
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    aCalenderIcon.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aCalenderIcon.isEnabled = false
                }

            }

            // DEL clears the whole field at once instead of one character. If the current text
            // still parses in the field format, it is saved first as the old value so the picker
            // can reopen at it. The key action is not checked, so this runs on both key down and
            // key up; the second call sees empty text and saves nothing. Returning true consumes
            // DEL, and all other keys pass through.
            aSpinnerEDT.setOnKeyListener { view, i, keyEvent ->
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (aSpinnerEDT.text.toString().isNotEmpty()) {
                        if (getMTKHelper().isDateValid(
                                aSpinnerEDT.text.toString(),
                                aFiledType.fieldFormat.toString()
                            )
                        ) {
                            aSaveValue.setDateOldValue(aSpinnerEDT.text.toString())
                        }
                    }
                    aSpinnerEDT.setText("")
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }

            // The action builder is wired only for action builder forms. The sub grid function
            // runs only when the shared dynamic layout exists, but the focus listener is installed
            // either way.
            if (aSaveValue.isActionBilder()) {
                val dynamicLayout = TkEditFormTabController.myDynamicLAY
                if (dynamicLayout != null) {
                    mActionBuilder.getSubGridActionBuilderFunction(getMContext(), dynamicLayout)
                }
                CalenderFocusChangeListener(
                    aSpinnerEDT,
                    aSpinnerLAY,
                    aSaveValue,
                    mActionBilderSaveValue,
                    aFiledType,
                    subgridField
                )
            }

            when {
                aFiledSubType.internalName == "DateTime" -> {
                    // These lengths match the display patterns: "dd/MM/yyyy HH:mm" has 16
                    // characters, "dd/MM/yyyy" has 10 and "HH:mm" has 5. Manual entry longer than
                    // the pattern is cut off.
                    mTKHelper.setEditTextMaxLength(aSpinnerEDT, 16)
                    aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
                    dateTimeCreation(
                        aFiledType,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT,
                        aCalenderIcon,
                        lookUpValue,
                        mActionBilderSaveValue,
                        aSaveValue,
                        itemValue
                    )
                }

                aFiledSubType.internalName == "DateOnly" -> {
                    mTKHelper.setEditTextMaxLength(aSpinnerEDT, 10)
                    aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
                    dateOnlyCreation(
                        aFiledType,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT,
                        aCalenderIcon,
                        lookUpValue,
                        mActionBilderSaveValue,
                        aSaveValue
                    )
                }

                aFiledSubType.internalName == "TimeOnly" -> {
                    mTKHelper.setEditTextMaxLength(aSpinnerEDT, 5)
                    aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
                    timeOnlyCreation(
                        aFiledType,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT, aCalenderIcon,
                        lookUpValue,
                        mActionBilderSaveValue,
                        aSaveValue
                    )
                }
            }
            //Adding default value

            if (lookUpValue.isNullOrBlank()) {
                // A default value is applied only when no lookup value was given. The layout tag
                // keeps the raw "yyyy-MM-dd HH:mm:ss.SSS" value and the edit text shows the field
                // format. When the field has no format, "dd/mm/yyyy HH:mm" is used.
                if (!aFiledType.defaultValue.isNullOrBlank()) {
                    val mDateFormat =
                        if (aFiledType.fieldFormat.isNullOrBlank()) "dd/mm/yyyy HH:mm" else aFiledType.fieldFormat.toString()
                    aSpinnerLAY.tag = aFiledType.defaultValue
                    aSpinnerEDT.setText(
                        mTKHelper.convertDateTime(
                            aFiledType.defaultValue ?: "",
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            mDateFormat
                        ),
                    )
                }

            }

            // A source field mirrors the tag and the display text onto its label, so the label
            // shows the default or business value set above.
            if (fromSourceFiled) {
                tvLableValue.tag = tag
                tvLableValue.text = aSpinnerEDT.text
            }

            // New rows always get the outline styling. For existing rows, a SubgridEditIconRecord
            // entry decides: only "1" styles. Without that entry, isDoneVisible "0" always styles,
            // while any other value styles only when linked subgrid is enabled. A null from
            // isFromLinkedSubgridEnabled throws, and the catch below then skips the alignment step
            // too.
            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAY,
                    mContext!!,
                    false,
                    isDisabled
                )
                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType,
                    aFiledSubType.internalName!!
                )
            } else {
                if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY,
                                mContext!!,
                                false,
                                isDisabled
                            )
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(
                            aSpinnerEDT,
                            aSpinnerLAY,
                            mContext!!,
                            false,
                            isDisabled
                        )
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY,
                                mContext!!,
                                false,
                                isDisabled
                            )
                        }
                    } else {
                        if (aFiledType.isFromLinkedSubgridEnabled()!!){
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY,
                                mContext!!,
                                false,
                                isDisabled
                            )
                        }
                    }
                }

                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType,
                    aFiledSubType.internalName!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fixedListCreation(aSpinnerLAY: TextInputLayout, aSpinnerEDT: Any, field: Field, aTag: FormTag) {
        // Requires a field ID. The list ID taken from FieldList feeds all three reads, and a
        // missing list ID becomes "".
        val mListID: FieldList = mDBHelper.getFieldList("FieldList", field.fieldID!!)
        val listData = mDBHelper.getListData("List", mListID.listID ?: "")
        var aListID = mDBHelper.getListValue("ListValue", mListID.listID ?: "")
        // For a child list, values are filtered by the parent's value when child rows exist. With
        // no child rows, a non-empty parent value, or a null one, since null differs from "",
        // yields an empty list. An empty parent value keeps the full list.
        if (mListID.isChildList == "1") {
            val childList = getChildList(mListID, field.fieldID ?: "")
            val parentValue = getParentValue(mListID)
            when {
                childList.size > 0 -> {
                    aListID =
                        mDBHelper.getListValueWithChild(mListID.listID ?: "", field.fieldID ?: "", parentValue ?: "")
                }
                parentValue != "" -> aListID = ArrayList()
            }
        }

        // Multiselect is decided by the first List row alone. With no List rows, the field falls
        // back to single select.
        if (!listData.isNullOrEmpty()) {
            if (listData[0].isMultiselect == "0") {
                aTag.multiSelect = "0"
                customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, field)
            } else {
                aTag.multiSelect = "1"
                customMultiDialog(aSpinnerEDT, aSpinnerLAY,  aListID, field)
            }
        } else {
            aTag.multiSelect = "0"
            customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, field)
        }
        // The tag is stored only on these two view types. Any other view passed in never receives
        // it.
        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }
    }

    /**
     * The first FieldLookup row alone decides the module, the role filter and multiselect. No
     * rows, or a module not available on mobile, shows "No Record Found", and the tag is still
     * stored.
     */
    private fun lookupLiteCreation(
        aFiledType: Field,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag
    ) {
        val aFiledLookUp: ArrayList<FiledLookUp> =
            mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)
        if (aFiledLookUp.size > 0) {
            val modules = mDBHelper.getModule(
                "Module", aFiledLookUp[0].moduleID!!
            )
            if (modules.availableInMobile == "1") {
                val aInternalName =
                    mDBHelper.getModuleInternalName("Module", "${aFiledLookUp[0].moduleID}")
                if (aInternalName.isNotEmpty()) {
                    // The User module (case-insensitive) lists assigned users. When a security
                    // role ID is set, the list is restricted by role and user; otherwise the full
                    // assigned list is used. An empty internal name takes the same filter path as
                    // any other module.
                    if (aInternalName.equals("User", true)) {
                        var aListID = ArrayList<ListValue>()
                        if (aFiledLookUp[0].securityRoleID != null && aFiledLookUp[0].securityRoleID != "") {
                           val role= mTKHelper.INConditionConverts(aFiledLookUp[0].securityRoleID?:"")
                            val user= mTKHelper.INConditionConverts(aFiledLookUp[0].userID?:"")
                            aListID.addAll(mDBHelper.getAssignedListSecurity(role,user))

                        } else {
                            aListID = mDBHelper.getAssignedList()
                        }

                        if (aFiledLookUp[0].isMultiselect == "0") {
                            aTag.multiSelect = "0"
                            customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                        } else {
                            aTag.multiSelect = "1"
                            customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                        }
                    } else {
                        val liteObjects = mFilterFunction.getFilterLookupList(aFiledLookUp,aInternalName)
                        if (aFiledLookUp[0].isMultiselect == "0") {
                            aTag.multiSelect = "0"
                            customSingleDialog(aSpinnerEDT, aSpinnerLAY,liteObjects, aFiledType)
                        } else {
                            aTag.multiSelect = "1"
                            customMultiDialog(aSpinnerEDT, aSpinnerLAY,liteObjects, aFiledType)
                        }
                    }
                } else {
                    val liteObjects = mFilterFunction.getFilterLookupList(aFiledLookUp,aInternalName)
                    if (aFiledLookUp[0].isMultiselect == "0") {
                        aTag.multiSelect = "0"
                        customSingleDialog(aSpinnerEDT, aSpinnerLAY,liteObjects, aFiledType)
                    } else {
                        aTag.multiSelect = "1"
                        customMultiDialog(aSpinnerEDT, aSpinnerLAY,liteObjects, aFiledType)

                    }
                }
            } else {
                mTKHelper.showAlert(mContext!!, "No Record Found")
            }
        } else {
            mTKHelper.showAlert(mContext!!, "No Record Found")
        }
        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }
    }

    private fun dateTimeCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        aBusinessValues: String?,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        itemValue: HashMap<String, String>
    ) {
        try {
            this.aFiledSubType = aFiledSubType
            val mDateFormat =
                if (aFiledType.fieldFormat.isNullOrBlank()) "dd/mm/yyyy HH:mm" else aFiledType.fieldFormat.toString()
            // The layout tag holds the stored value, possibly null. The text shows that value
            // converted to the field format and then from UTC to local time.
            aSpinnerLAY.tag = aBusinessValues
            val mDisplayDate =
                mTKHelper.convertDateTime(aBusinessValues ?: "", "yyyy-MM-dd HH:mm:ss.SSS", mDateFormat)
            aSpinnerEDT.setText(mTKHelper.convertDateTimeUTCtoLocal("FromSubGrid",mDisplayDate))
            aCalenderIcon.setOnClickListener {
                hideKeyboardUntilShowCalender(aSpinnerEDT, aSpinnerLAY)
                // Assumes the edit text sits exactly three parents below a TextInputLayout. Any
                // other nesting throws a ClassCastException, which the catch below absorbs, so the
                // picker does not open.
                val textInputLayout = aSpinnerEDT.parent.parent.parent as TextInputLayout
                textInputLayout.isErrorEnabled = false
                textInputLayout.error = null
                // Clears the error state on the row registered under this field's name in the
                // error index. The row is looked up in myDynamicLAY, which must be non-null
                // whenever the index has that entry.
                for (i in 0 until aSaveValue.getErrorIndex().size) {
                    if (aSaveValue.getErrorIndex().containsKey(aFiledType.fieldName)) {
                        val grid = myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                        grid.isErrorEnabled = false
                    }
                }
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aSpinnerLAY,
                    mContext!!,
                    true,
                    true
                )

                val mDateFormat =
                    if (aFiledType.fieldFormat.isNullOrBlank()) "dd/mm/yyyy HH:mm" else aFiledType.fieldFormat.toString()

                val timePickerDialog = CustomDateTimePickerSubGrid(aSpinnerEDT.context)
                // Picks the picker's starting value. A source field always starts empty. If the
                // text is empty, a default-current field starts empty and any other field starts
                // from the stored value in the layout tag. If the text is present, the value saved
                // on DEL or on a previous pick is converted from display format back to
                // "yyyy-MM-dd HH:mm:ss.SSS"; without such a value, the layout tag is used.
                val oldValue = if (aSpinnerEDT.text.toString().isNullOrBlank()) {
                    if (aFiledType.isSourceFieldEnabled()) {
                        ""
                    } else {
                        if (aFiledType.isDefaultCurrent == "1") {
                            ""
                        } else {
                            aSpinnerLAY.tag.toString()
                        }
                    }
                } else {
                    if (aFiledType.isSourceFieldEnabled()) {
                        ""
                    } else {
                        if (aSaveValue.getDateOldValue().isNullOrBlank()) {
                            aSpinnerLAY.tag.toString()
                        } else
                            mTKHelper.convertDateTime(
                                aSaveValue.getDateOldValue().toString(),
                                mDateFormat,
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )
                    }
                }
                timePickerDialog.setDate(oldValue)
                timePickerDialog.setOnDateSetTimeClickListener(object :
                    CustomDateTimePickerSubGrid.ICustomDateTimeListener {
                    // The picker value comes back as UTC text in "MM/dd/yyyy HH:mm". It is
                    // reformatted three ways. The edit text shows the field format. The layout tag
                    // keeps the stored "yyyy-MM-dd HH:mm:ss.SSS" form that later saves read. The
                    // old value is kept in display format, which the reopen path converts back.
                    override fun onSet(dialog: androidx.appcompat.app.AlertDialog, date: Date) {
                        val value = mTKHelper.getFormatedTextUTC(date)
                        aSpinnerEDT.setText(
                            mDateFormat.let {
                                SimpleDateFormat(it, Locale.US).format(
                                    SimpleDateFormat(
                                        "MM/dd/yyyy HH:mm",
                                        Locale.US
                                    ).parse(
                                        value
                                    )
                                )
                            }
                        )

                        aSpinnerLAY.tag = mTKHelper.convertDateTime(value, "MM/dd/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS")
                        // Stored in display format so that the DEL handler and this value agree on
                        // format when the picker reopens.
                        aSaveValue.setDateOldValue(mTKHelper.convertDateTime(value,"MM/dd/yyyy HH:mm",mDateFormat))

                        val doneEditText: TextInputEditText? = aSaveValue.getFromDoneRef()
                        if (doneEditText != null) {
                            mTKHelper.enableDoneIcon(doneEditText, aSpinnerLAY)
                        }
                        // When isDoneVisible is "0", validation and dependent lookups run right
                        // after the pick. When it is "1", they run only if the row is already
                        // showing an error, and the final done icon is re-enabled first.
                        if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                            if (aFiledType.dependentLookupFormula.isNullOrEmpty()) {
                                if (aSaveValue.getErrorIndex().containsKey(aFiledType.fieldName)) {
                                    val grid = TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                    if (grid.isErrorEnabled) {
                                        grid.error = "${aFiledType.fieldName} should not be blank"
                                    }
                                }
                            } else {
                                TKLookupFunction(mContext!!).viewDependentLookupValue(
                                    aFiledType,
                                    aSaveValue.getFromDoneRef(),
                                    aSpinnerLAY,
                                    aSaveValue,
                                    "intermediatesubgridfinaldoneaction",
                                    mActionBilderSaveValue
                                )
                            }
                            mActionBuilder.getActionBilderDynamicFunction(
                                mContext!!,
                                TKUtils.myDynamicLAY!!
                            )
                            for (z in 0 until aSaveValue.getErrorIndex().size) {
                                if (aSaveValue.getErrorIndex().containsKey(aFiledType.fieldName)) {
                                    val grid =
                                        TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                    if (grid.isErrorEnabled) {
                                        grid.error = "${aFiledType.fieldName} should not be blank"
                                    }
                                }
                            }
                        } else {
                            // When isDoneVisible is "1", the field name must have an entry in the
                            // error index. The "!!" lookup runs inside the listener, outside the
                            // surrounding try, so a missing entry is not caught here.
                            if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "1") {
                                val finaldoneEditText: TextInputEditText? = aSaveValue.getFinalDoneRef()
                                val grid = TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                if (grid.isErrorEnabled) {
                                    if (finaldoneEditText != null)
                                        mTKHelper.enableDoneIcon(finaldoneEditText, aSpinnerLAY)
                                    if (aFiledType.dependentLookupFormula.isNullOrEmpty()) {
                                        if (aSaveValue.getErrorIndex()
                                                .containsKey(aFiledType.fieldName)
                                        ) {
                                            val grid =
                                                TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                            if (grid.isErrorEnabled) {
                                                grid.error =
                                                    "${aFiledType.fieldName} should not be blank"
                                            }
                                        }
                                    } else {
                                        TKLookupFunction(mContext!!).viewDependentLookupValue(
                                            aFiledType,
                                            aSaveValue.getFromDoneRef(),
                                            aSpinnerLAY,
                                            aSaveValue,
                                            "intermediatesubgridfinaldoneaction",
                                            mActionBilderSaveValue
                                        )
                                    }
                                    mActionBuilder.getActionBilderDynamicFunction(
                                        mContext!!,
                                        TKUtils.myDynamicLAY!!
                                    )
                                }
                            }
                        }
                        if (aSaveValue.isActionBilder()) {
                            mActionBuilder.getSubGridActionBuilderFunction(
                                mContext!!,
                                myDynamicLAY!!
                            )
                            // Replaces the focus listener on every pick so the calendar change
                            // event fires when the field loses focus. An earlier listener, such as
                            // one installed for the action builder, is dropped.
                            aSpinnerEDT.onFocusChangeListener =
                                View.OnFocusChangeListener { _, hasFocus ->
                                    if (!hasFocus) {
                                        mActionBuilder.getCalenderChangeEvent(
                                            aSpinnerEDT, aSpinnerLAYTag = aSpinnerLAY,
                                            aSaveValue, mActionBilderSaveValue, aFiledType,true
                                        )
                                    }
                                }
                        }
                    }

                })
                // Same flow as the UTC listener, but the picked date is formatted as local time.
                timePickerDialog.setOnTimeZoneClickListener(object :
                    CustomDateTimePickerSubGrid.ICustomDateTimeListener {
                    override fun onSet(dialog: androidx.appcompat.app.AlertDialog, date: Date) {

                        val value = mTKHelper.getFormatedTextLocal(date)
                        aSpinnerEDT.setText(
                            mDateFormat.let {
                                SimpleDateFormat(it, Locale.US).format(
                                    SimpleDateFormat(
                                        "MM/dd/yyyy HH:mm",
                                        Locale.US
                                    ).parse(
                                        value
                                    )
                                )
                            }
                        )

                        aSpinnerLAY.tag = mTKHelper.convertDateTime(value, "MM/dd/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS")
                        aSpinnerEDT.setText(mTKHelper.convertDateTime(value,"MM/dd/yyyy HH:mm",mDateFormat))

                        val doneEditText: TextInputEditText? = aSaveValue.getFromDoneRef()
                        if (doneEditText != null)
                            mTKHelper.enableDoneIcon(doneEditText, aSpinnerLAY)
                        if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                            // In this listener, the "0" case defers validation, dependent lookup
                            // and action builder work until the field loses focus. This replaces
                            // any focus listener set earlier.
                            aSpinnerEDT.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                                if (!hasFocus) {
                                    if (aFiledType.dependentLookupFormula.isNullOrEmpty()) {
                                        if (aSaveValue.getErrorIndex().containsKey(aFiledType.fieldName)) {
                                            val grid =
                                                TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                            if (grid.isErrorEnabled) {
                                                grid.error = "${aFiledType.fieldName} should not be blank"
                                            }
                                        }
                                    } else {
                                        TKLookupFunction(mContext!!).viewDependentLookupValue(
                                            aFiledType,
                                            aSaveValue.getFromDoneRef(),
                                            aSpinnerLAY,
                                            aSaveValue,
                                            "intermediatesubgridfinaldoneaction",
                                            mActionBilderSaveValue
                                        )
                                    }
                                    if (aSaveValue.isActionBilder()) {
                                        mActionBuilder.getSubGridActionBuilderFunction(mContext!!,
                                            myDynamicLAY!! )
                                        mActionBuilder.getCalenderChangeEvent(
                                            aSpinnerEDT, aSpinnerLAYTag = aSpinnerLAY,
                                            aSaveValue, mActionBilderSaveValue, aFiledType,true
                                        )
                                    }
                                    mActionBuilder.getActionBilderDynamicFunction(
                                        mContext!!,
                                        TKUtils.myDynamicLAY!!
                                    )
                                }
                            }
                        } else {
                            if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "1") {
                                val finaldoneEditText: TextInputEditText? = aSaveValue.getFinalDoneRef()
                                val grid = TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()
                                    .get(aFiledType.fieldName)!!) as TextInputLayout
                                if (grid.isErrorEnabled) {
                                    if (finaldoneEditText != null)
                                        mTKHelper.enableDoneIcon(finaldoneEditText, aSpinnerLAY)
                                    if (aFiledType.dependentLookupFormula.isNullOrEmpty()) {
                                        if (aSaveValue.getErrorIndex()
                                                .containsKey(aFiledType.fieldName)
                                        ) {
                                            val grid =
                                                TKUtils.myDynamicLAY!!.getChildAt(aSaveValue.getErrorIndex()[aFiledType.fieldName]!!) as TextInputLayout
                                            if (grid.isErrorEnabled) {
                                                grid.error =
                                                    "${aFiledType.fieldName} should not be blank"
                                            }
                                        }
                                    } else {
                                        // This branch passes the final done reference and no
                                        // action builder values, unlike the "0" branch, which
                                        // passes the from-done reference and the current values.
                                        TKLookupFunction(mContext!!).viewDependentLookupValue(
                                            aFiledType,
                                            aSaveValue.getFinalDoneRef(),
                                            aSpinnerLAY,
                                            aSaveValue,
                                            "intermediatesubgridfinaldoneaction",
                                            null
                                        )
                                    }
                                    mActionBuilder.getActionBilderDynamicFunction(
                                        mContext!!,
                                        TKUtils.myDynamicLAY!!
                                    )
                                }
                            }
                        }
                        if (aSaveValue.isActionBilder()) {
                            mActionBuilder.getSubGridActionBuilderFunction(
                                mContext!!,
                                myDynamicLAY!!
                            )
                        }


                    }
                })
                // This second setDate overrides the value set above in every branch except
                // default-current. A source field restarts from the business value, or from the
                // layout tag when that is empty. A default-current field keeps the earlier value.
                // Any other field uses the layout tag when it is non-empty.
                if (aFiledType.isSourceFieldEnabled()) {
                    if (aBusinessValues.isNullOrEmpty()) {
                        timePickerDialog.setDate(aSpinnerLAY.tag.toString())
                        timePickerDialog.show()
                    } else {
                        timePickerDialog.setDate(aBusinessValues)
                        timePickerDialog.show()
                    }
                } else {
                    if (aFiledType.isDefaultCurrent == "1") {
                        timePickerDialog.show()
                    } else {
                        if (aSpinnerLAY.tag.toString().isNullOrEmpty()) {
                            timePickerDialog.show()
                        } else {
                            timePickerDialog.setDate(aSpinnerLAY.tag.toString())
                            timePickerDialog.show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
