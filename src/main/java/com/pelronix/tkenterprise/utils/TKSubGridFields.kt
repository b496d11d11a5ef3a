package com.pelronix.tkenterprise.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.subgrid.FieldLookupListener
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.screens.TKActionBuilder
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.util.ArrayList
import java.util.LinkedHashMap
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View.OnFocusChangeListener
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import io.fabric.sdk.android.services.common.CommonUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.pojo.FieldOption
import android.app.Dialog
import android.view.Window
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.pojo.DropDownList
import java.io.File
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue
import android.widget.AdapterView
import com.pelronix.tkenterprise.pojo.FieldList
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.screens.TKDynamicLookupTabController
import java.util.Calendar
import java.text.SimpleDateFormat
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import com.pelronix.tkenterprise.activity.TKMainActivity
import android.widget.DatePicker
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import java.util.Locale
import android.util.Log
import android.widget.Button
import com.pelronix.tkenterprise.pojo.AddFormValue
import android.widget.GridLayout
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import android.content.IntentFilter
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import jp.wasabeef.richeditor.RichEditor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pelronix.tkenterprise.screens.TkEditFormTabController.Companion.myDynamicLAY
import java.util.Date
import com.pelronix.tkenterprise.screens.SingleImageView
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import java.util.HashMap
import android.graphics.Bitmap
import android.view.ViewGroup
import com.simplify.ink.InkView
import java.io.ByteArrayOutputStream
import androidx.appcompat.widget.AppCompatImageView
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Activity
import androidx.core.content.FileProvider

@SuppressLint("SetTextI18n")
class TKSubGridFields :CommonValues{
    private lateinit var mObjectModule: Module
    private lateinit var mType: String
    private lateinit var mContactname: StringBuilder
    private lateinit var docPaths: ArrayList<String>
    private var videoUri: Uri? = null
    private lateinit var photoPaths: ArrayList<String>
    private lateinit var APP_PATH: String
    private lateinit var mBusinessID: String
    private lateinit var mFilterFunction: TKFilterFunction
    private val intMaxCount = 1
    lateinit var mNetworkManager: NetworkManager
    private val mFragmentList:ArrayList<Fragment>

    var formType = 1
    var mContext: Context?
    var mDBHelper: TKDbHelper
    val mTKHelper: TKHelper = TKHelper()
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    private lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    internal var mDropDownAdapterAdapter: TKDropDownAdapter? = null
    var subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>>
    var attachmentList: ArrayList<MobileLibraries>
    var aTaskCommonVal: ArrayList<CommonSaveValue>
    var aSpinFixedCommonVal: ArrayList<CommonSaveValue>
    private var mLayoutManager: LinearLayoutManager? = null
    var mFragmentManager: TKFragmentManager?
    private var mFieldLookupListener: FieldLookupListener? = null
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private var selected_value: LookUpPassData? = null
    private var aFileSizeType: FileSizeType? = null
    private lateinit var aFiledSubType: FieldSubType
    private lateinit var mActionColorCode: String
    /**
     * Holds sub-grid field state for one module and business ID. The context must be a
     * FragmentActivity, because the fragment manager below casts it.
     */
    constructor(mContext: Context , module: Module, mBusinessID: String,mType:String,mFragmentList: ArrayList<Fragment>){
        // Stores the caller's list reference itself, so later changes made by either side are seen
        // by both.
        this.mFragmentList = mFragmentList
        this.mObjectModule=module
        this.mContext=mContext
        this.mDBHelper=TKDbHelper(mContext)
        this.mBusinessID=mBusinessID
        this.mType=mType
        this.mFilterFunction=TKFilterFunction(mContext)
        this.mContactname = StringBuilder()
        // LinkedHashMap keeps the sub-grid keys in the order they were first inserted.
        this.subGridFieldsList = LinkedHashMap<String, ArrayList<MobileSubgridField>>()
        this.docPaths = ArrayList<String>()
        this.attachmentList = ArrayList<MobileLibraries>()
        this.aTaskCommonVal = ArrayList<CommonSaveValue>()
        this.aSpinFixedCommonVal = ArrayList<CommonSaveValue>()
        this.photoPaths = ArrayList<String>()
        this.formType = 1
        this.subGridFieldsList = LinkedHashMap<String, ArrayList<MobileSubgridField>>()
        // Throws ClassCastException when the context is not a FragmentActivity, so this class
        // cannot be built from an application or service context.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        this.attachmentList = ArrayList<MobileLibraries>()
        this.mActionBuilder = TKActionBuilder(mContext)
        this.mNetworkManager = NetworkManager()
        this.APP_PATH = mTKHelper.getExternalPathDirectory(mContext)
        this.mActionColorCode = ""
    }
    var mActionBuilder: TKActionBuilder

    /**
     * Returns that same shared list, not a snapshot.
     */
    fun getMFragmentList():ArrayList<Fragment>{
        return mFragmentList

    }


    // Receives lookup selections and rich-text edits made for sub-grid fields.
    var mBroadcastReceiverForSubgrid: BroadcastReceiver = object : BroadcastReceiver() {

    // Only the two actions below are handled; any other action is ignored.
    override fun onReceive(context: Context, intent: Intent) {
        val aAction = intent.action

        if (aAction == Utility.actionFilterSubgrid) {
            // Nothing happens when the lookup bundle is absent, so no stale selection is applied.
            if (intent.getBundleExtra("Look_up_passing_bundle") != null) {
                val aBundle = intent.getBundleExtra("Look_up_passing_bundle")
                // The bundle must hold a LookUpPassData under this key, or the non-null cast
                // throws.
                setSelected_value(aBundle!!.getSerializable("Look_up_passing_value") as LookUpPassData)
                // The stored selection is set before setFormValue runs.
                setFormValue()
            }
        } else if (aAction == "com.pelronix.tkenterprise.project.action.rich_text_subgrid"
                && intent.getBundleExtra("RICHTEXTPASS") != null) {
            val aPassBundle = intent.getBundleExtra("RICHTEXTPASS")
            // A missing RICHTEXTVALUE entry makes this cast throw, even though the bundle itself
            // was checked for null.
            val aRichTextPassData = aPassBundle
                    ?.getSerializable("RICHTEXTVALUE") as RichTextPassData
            setRichTextValue(aRichTextPassData)
        }

    }

}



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
                    aEditTextInput.addSymbolHint("%")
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
    private fun getTextValue(aView: View?): String {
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

/**
 * Builds the sub-grid form widgets: two-option radio buttons, two-option check boxes and
 * icon switches, setting their visibility, tags, colours and listeners.
 */

    fun twoOptionRadioButton(aFiledType: Field, aFiledSubType: FieldSubType, aRadioGroupLayout: LinearLayout, aRadioGroupTXT: TextView, aRadioGroup: RadioGroup,
                             defaultValue: String?, isFromSourceFiled: Boolean, tvLableValue: AppCompatTextView, itemValue: HashMap<String, String>,
                             fromAdd: Boolean, subgridField: MobileSubgridField) {

        /* todo Field Setup*/
        if (!isFromSourceFiled) {
            // Only "0" hides the field and any other value, including null, shows it. A source
            // field always hides the editor, because its value is shown through tvLableValue
            // instead.
            if (subgridField.isVisible == "0") {/*Field VISIBLE =1 or 0*/
                aRadioGroupLayout.visibility = View.GONE
            } else {
                aRadioGroupLayout.visibility = View.VISIBLE
            }
        } else {
            aRadioGroupLayout.visibility = View.GONE
        }

        aRadioGroupTXT.text = aFiledType.fieldName /*todo Field Name*/

        // Shared across calls, so it holds the sub-type of the most recent field built.
        this.aFiledSubType = aFiledSubType

        /* todo Adding Tag Model for save data */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        aRadioGroupLayout.tag = mTag /*Field Object*/

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isFieldEnabledSubGrid == "1") {
            aRadioGroup.isEnabled = true
        } else if (aFiledType.isFieldEnabledSubGrid == "0") {
            aRadioGroup.isEnabled = false
        }

        var checkHighlight = false
        // Highlight needs the key present with exactly "1".
        if (itemValue.containsKey("is_HighLight_") && itemValue["is_HighLight_"].equals("1")) {
            checkHighlight = true
        }
        // Needs mDBHelper initialised and a non-null fieldID. Otherwise this throws before any
        // button is built.
        val fieldOption = mDBHelper.getFieldOptions("FieldOption", aFiledType.fieldID!!)

        var isReadOnly = false
        // Add a RadioButton to a RadioGroup and set the text of the RadioButton
        for (i in 0..1) {

            /*  todo field dropdown option setup*/
            val inflateFormRB = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so the XML root's layout params are dropped and addView
            // applies the RadioGroup defaults.
            val mRadionButton = inflateFormRB.inflate(R.layout.inflate_form_rb, null) as RadioButton
            if(checkHighlight) {
                // Color.parseColor throws IllegalArgumentException on a malformed code. Null or
                // blank falls back to white.
                mRadionButton.setBackgroundColor(Color.parseColor(if (mActionColorCode == null || mActionColorCode.isNullOrBlank()) "#FFFFFF" else mActionColorCode))
                aRadioGroupLayout.setBackgroundColor(Color.parseColor(if (mActionColorCode == null || mActionColorCode.isNullOrBlank()) "#FFFFFF" else mActionColorCode))
            }else{
                mRadionButton.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                aRadioGroupLayout.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
            }
            // Ids 0 and 1 match the option index: id 0 shows value1 and means "1", id 1 shows
            // value2 and means "0".
            mRadionButton.id = i
            val optionText: String?
            if (i == 0) {
                optionText = fieldOption.value1
                mRadionButton.text = fieldOption.value1
                // Only "1" or "true" (any case) checks the first button and only "0" or "false"
                // checks the second. Null or any other value leaves both unchecked.
                if (defaultValue.equals("1") || defaultValue.equals("true", ignoreCase = true)) {
                    mRadionButton.isChecked = true
                    mRadionButton.tag = "1"
                }
            } else {
                optionText = fieldOption.value2
                mRadionButton.text = fieldOption.value2
                if (defaultValue.equals("0") || defaultValue.equals("false", ignoreCase = true)) {
                    mRadionButton.isChecked = true
                    mRadionButton.tag = "0"

                }
            }
            /*todo set default field enable and disable  */
            if (aFiledType.isReadOnly == "1") {
                // Disabling the RadioGroup does not disable its child buttons, so each button gets
                // its own enabled state here. A read-only "1" always wins over the sub-grid flag,
                // and any other value leaves the button's state unchanged.
                mRadionButton.isEnabled = false
                isReadOnly = true
            } else if (aFiledType.isReadOnly == "0") {
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    mRadionButton.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    mRadionButton.isEnabled = false
                }
            }
            aRadioGroup.addView(mRadionButton)


            // Re-walks the group after every add so the checked child carries a string tag: "1" on
            // the first child and "0" on any later one. The stored value follows the button's
            // position, not its text.
            val len = aRadioGroup.childCount
            val radioButtons = mutableListOf<View>()

            if (len > 0) {
                for (index in 0 until len) {
                    val view = aRadioGroup.getChildAt(index)
                    if (view is RadioButton) {
                        if (index == 0) {
                            if (view.isChecked) {
                                view.tag = "1"
                            }
                        } else {
                            if (view.isChecked) {
                                view.tag = "0"
                            }
                        }
                        radioButtons.add(view)
                    }
                }
            }
            /*todo set lable and value font size and color code*/
            if (fromAdd) {
                mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
            } else if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                        mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                    }
                } else {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                    mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                }
            } else if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"] == "1") {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                    mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                }
            } else {
                // Throws if isFromLinkedSubgridEnabled is null.
                if (aFiledType.isFromLinkedSubgridEnabled!!) {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                }
                mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
            }

            // Runs only on the second pass, once both buttons are in the group, so the required
            // marker and the source label are set once and the loop then ends.
            if (i >= 1) {
                if (aFiledType.isRequired == "1") {
                    markRequiredInRed(aRadioGroupTXT)
                } else if (aFiledType.isRequired == "0") {
                    markNotRequired(aRadioGroupTXT)
                }

                if (isFromSourceFiled) {
                    tvLableValue.tag = mTag
                    tvLableValue.text = optionText
                }
                break
            }
        }

    }

    fun twoOptionCheckBox(itemValue: HashMap<String, String>, aFiledType: Field, aFiledSubType: FieldSubType, aCheckBoxLayout: LinearLayout, aCheckBoxTXT: TextView, aCheckbox: AppCompatCheckBox, defaultValue:String?, isFromSourceFiled: Boolean, tvLableValue:AppCompatTextView, aFieldoption: FieldOption, fromAdd: Boolean, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType

        if (!isFromSourceFiled) {
            if(subgridField.isVisible == "0"){ /*Field VISIBLE =1 or 0*/
                aCheckBoxLayout.visibility = View.GONE
                aCheckBoxTXT.visibility = View.GONE
                aCheckbox.visibility = View.GONE
            }else{
                aCheckBoxLayout.visibility = View.VISIBLE
                aCheckBoxTXT.visibility = View.VISIBLE
                aCheckbox.visibility = View.VISIBLE
            }
        } else {
            aCheckBoxLayout.visibility = View.GONE
            aCheckBoxTXT.visibility = View.GONE
            aCheckbox.visibility = View.GONE
        }
        aCheckBoxTXT.text = aFiledType.fieldName /*todo Field Name*/

        /* todo add tag object one time for save data in Record */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        aCheckBoxLayout.tag = mTag /*Field Object*/

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isReadOnly == "1") {
            aCheckbox.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aCheckbox.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aCheckbox.isEnabled = false
            }
        }

        // Null or empty means unchecked. Otherwise only "1" or "true" (any case) checks the box.
        if (defaultValue.isNullOrEmpty()) { /*todo set default option based on true or false*/
            aCheckbox.isChecked = false
        } else {
            aCheckbox.isChecked = defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)
        }

        /* todo check record and save it */
        aCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.tag != null) {
                // Updates only a tag that is already set, storing a Boolean rather than the
                // "1"/"0" strings the radio buttons use.
                aCheckbox.tag = isChecked
            }
        }

        if (aFiledType.isRequired == "1") {
            markRequiredInRed(aCheckBoxTXT)
        } else if (aFiledType.isRequired == "0") {
            markNotRequired(aCheckBoxTXT)
        }

        if (isFromSourceFiled) {
            tvLableValue.tag = mTag
            // Must follow the checked-state setup above, because it picks value1 when checked and
            // value2 otherwise.
            tvLableValue.text = if (aCheckbox.isChecked) aFieldoption.value1 else aFieldoption.value2
        }

        /*todo set lable font size and color code*/
        if (fromAdd) {
            // Unlike the radio version, with no keys and linked sub-grid disabled the label is
            // left unstyled.
            mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
        } else if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"].equals("0")) {
            if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"].equals("1")) {
                    mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
                }
            } else {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        } else if (itemValue.containsKey("SubgridEditIconRecord")) {
            if (itemValue["SubgridEditIconRecord"].equals("1")) {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        } else {
            // Throws if isFromLinkedSubgridEnabled is null.
            if (aFiledType.isFromLinkedSubgridEnabled!!) {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        }
    }

    fun iconSwitch(aFiledType: Field, aFiledSubType: FieldSubType, defaultValue: String?, isFromSourceFiled: Boolean, tvLableValue: AppCompatTextView, aFieldoption: FieldOption, aSwitchHint: AppCompatTextView, aSwitchImg: ImageView, aSwitchLayout: RelativeLayout, aSwitchText: TextView, tvSwitchImg: ImageView, subgridField: MobileSubgridField){
        /*todo field Setup based on Visibility*/
        if (!isFromSourceFiled) {
            if (subgridField.isVisible == "0") {/*Field VISIBLE =1 or 0*/
                aSwitchLayout.visibility = View.GONE
            } else {
                aSwitchLayout.visibility = View.VISIBLE
            }
        } else {
            aSwitchLayout.visibility = View.GONE
        }

        // Hidden by default and shown again only for source fields below.
        tvSwitchImg.visibility = View.GONE

        aSwitchHint.text = aFiledType.fieldName /*todo field name*/

        /* todo add tag object one time for save data in record */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        // For switches the field's FormTag sits on the hint view, not on the layout as for the
        // radio and check box fields.
        aSwitchHint.tag = mTag

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isReadOnly == "1") {
            aSwitchText.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aSwitchText.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aSwitchText.isEnabled = false
            }
        }

        if (defaultValue.isNullOrEmpty()) { /* todo set data based on default or no data */
            loadNoData(aSwitchText, aFieldoption, aSwitchImg)
        } else {
            if (defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)) { /*todo check dropdown value is 0 or 1 and load image*/
                // Tag "1" marks the yes state; the source image check below compares against it.
                aSwitchText.tag = "1"
                aSwitchText.text = aFieldoption.value1.toString()
                LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
            } else {
                loadNoData(aSwitchText, aFieldoption, aSwitchImg)
            }
        }

        /* the row only consumes the tap; it does not toggle the value here */
        aSwitchLayout.setOnClickListener {
        }
        if (isFromSourceFiled) {
            tvSwitchImg.visibility = View.VISIBLE
            tvLableValue.tag = mTag
            tvLableValue.visibility = View.GONE
            // Depends on the tag set during default loading, so it must stay after that block. Any
            // tag other than "1" shows the no image.
            if (aSwitchText.tag == "1") {
                LoadSwichImage(aFieldoption.imageYesURL, tvSwitchImg)
            } else {
                LoadSwichImage(aFieldoption.imageNoURL, tvSwitchImg)
            }
        }
        /* todo set defsult lable font size and color code*/
        mTKHelper.setImageLableFontandColor(aSwitchHint, mContext!!)
        mTKHelper.setlableValueFontandColor(aSwitchText, mContext!!)
    }

/**
 * All methods dereference mContext with !!, and mNetworkManager, mDBHelper and APP_PATH are
 * lateinit, so each must be set before the first bind, or the calls throw.
 */

    fun loadNoData(
        aSwitchText: TextView,
        aFieldOption: FieldOption,
        aSwitchImg: ImageView
    ) {
        aSwitchText.text = aFieldOption.value2
        // When only the "yes" icon exists, it stands in for "no" by being drawn at half opacity.
        if (aFieldOption.imageYesURL.isNotEmpty() && aFieldOption.imageNoURL.isEmpty()) {
            LoadSwichImage(aFieldOption.imageYesURL, aSwitchImg)
            // This must come after LoadSwichImage, which resets alpha to 1.
            aSwitchImg.alpha = .5f
        } else {
            LoadSwichImage(aFieldOption.imageNoURL, aSwitchImg)
        }
        // "0" marks this switch view as showing its off state.
        aSwitchText.tag = "0"
    }

    fun LoadSwichImage(imageURL: String, aSwitchImg: ImageView) {
        try {
            // Reset first, because an image dimmed by loadNoData may be reused for a full-opacity
            // icon.
            aSwitchImg.alpha = 1f
            if (imageURL.isNotEmpty()) {
                if (mNetworkManager.isInternetOn(mContext!!)) {
                    loadFromUrlGlide(imageURL, aSwitchImg)
                } else {
                    // Offline: fall back to the locally stored copy of the switch icon
                    val fPath = "$APP_PATH/switch_images"
                    // The file name is the last path segment, so ".../icons/on.png" gives
                    // "on.png". A URL ending in "/" gives an empty name.
                    val splitstr = imageURL.split("/")
                    val imageName = splitstr[splitstr.size - 1]
                    val directory = File(fPath)
                    // With no local copy, the view keeps whatever it showed before, now at full
                    // opacity.
                    if (mTKHelper.fileExists(directory, imageName)) {
                        loadFromUrlGlide(mTKHelper.getSwitchIconsFromInternal(imageName, mContext!!), aSwitchImg)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {
        Glide.with(mContext!!)
            .load(url)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_no_image)
            .error(R.drawable.ic_no_image)
            .into(aNotifyModuleImg)
    }

    fun twoOptionSwitch(
        itemValue: HashMap<String, String>,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSwitchCompatLayout: LinearLayout,
        aSwitchCompat: SwitchCompat,
        defaultValue: String?,
        isFromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        aFieldoption: FieldOption, fromAdd: Boolean, subgridField: MobileSubgridField
    ) {

        // The switch row is hidden when the field feeds a source label or the subgrid marks it
        // invisible ("0").
        if (!isFromSourceFiled) {
            if(subgridField.isVisible == "0"){
                aSwitchCompatLayout.visibility = View.GONE
            }else{
                aSwitchCompatLayout.visibility = View.VISIBLE
            }

        } else {
            aSwitchCompatLayout.visibility = View.GONE
        }
        aSwitchCompat.text = aFiledType.fieldName
        aSwitchCompat.showText =false
        val tag = FormTag()
        tag.fieldName = aFiledType.fieldName
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.commaSeparate = aFiledType.isCommaSeperated
        tag.fieldID = aFiledType.fieldID
        aSwitchCompatLayout.tag = tag
        // Only "1" and "0" are handled. Any other isReadOnly or isFieldEnabledSubGrid value leaves
        // the enabled state unchanged.
        if (aFiledType.isReadOnly == "1") {
            aSwitchCompat.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aSwitchCompat.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aSwitchCompat.isEnabled = false
            }
        }
        // Only "1" or "true" (any case) check the switch. Null, empty or any other value leaves it
        // off.
        if (defaultValue.isNullOrEmpty()) {
            aSwitchCompat.isChecked =false
        } else {
            aSwitchCompat.isChecked = defaultValue == "1" || defaultValue.equals("true", true)
        }
        // This listener is attached after the initial isChecked, so the tag holds a Boolean only
        // once the user toggles.
        aSwitchCompat.setOnCheckedChangeListener { _, b ->
            aSwitchCompat.tag = b
        }

        if (isFromSourceFiled) {
            tvLableValue.tag = tag
            // The label is set once from the initial state (value1 = on, value2 = off) and does
            // not follow later toggles.
            tvLableValue.text =
                if (aSwitchCompat.isChecked) aFieldoption!!.value1 else aFieldoption!!.value2
        }

        // Styling always applies when adding. Otherwise it applies when SubgridEditIconRecord is
        // "1". If that key is absent, it applies when isDoneVisible is "0", or else when the field
        // is linked-subgrid enabled (a null result throws).
        if (fromAdd) {
            mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
        } else {
            if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                } else {
                    mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                }
            } else {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                } else {
                    if (aFiledType.isFromLinkedSubgridEnabled()!!) {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                }
            }
        }
    }

    fun twoOptionDropDown(
        itemValue: HashMap<String, String>,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        defaultValue: String?,
        fromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        aSpinnerRel: RelativeLayout, fromAdd: Boolean, subgridField: MobileSubgridField
    ) {
        // Overwritten on every call, so it holds the sub type of the most recently bound dropdown.
        this.aFiledSubType = aFiledSubType
        // Other sub types leave the passed views untouched.
        if (aFiledSubType.internalName == "DropdownList") {
            if (!fromSourceFiled) {
                if(subgridField.isVisible == "0"){
                    aSpinnerLAY.visibility = View.GONE
                    aSpinnerEDT.visibility = View.GONE
                }else{
                    aSpinnerLAY.visibility = View.VISIBLE
                    aSpinnerEDT.visibility = View.VISIBLE
                }

            } else {
                aSpinnerRel.visibility = View.GONE
                aSpinnerLAY.visibility = View.GONE
            }
            // The field takes no typing or keyboard, so its text changes only through the dialog.
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.showSoftInputOnFocus  = false
            aSpinnerEDT.isCursorVisible = false
            aSpinnerLAY.hint = aFiledType.fieldName
            val tag = FormTag()
            tag.fieldName = aFiledType.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.fieldID = aFiledType.fieldID
            aSpinnerEDT.tag = tag
            // Passed to the outline styling. It is true only for read-only fields.
            val isEditText: Boolean
            if (aFiledType.isRequired == "1") {
                markRequiredInRed(aSpinnerLAY)
            } else if (aFiledType.isRequired == "0") {
                markNotRequired(aSpinnerLAY)
            }
            if (aFiledType.isReadOnly == "1") {
                isEditText = true
                aSpinnerEDT.isEnabled = false
            } else if (aFiledType.isReadOnly == "0") {
                aSpinnerEDT.isEnabled = true
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    isEditText = false
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    isEditText = false
                } else {
                    isEditText = false
                }
            } else {
                isEditText = false
            }
            val dropDownList = ArrayList<DropDownList>()
            // A null fieldID throws here.
            val fieldID = aFiledType.fieldID!!
            val fieldOption = mDBHelper.getFieldOptions("FieldOption", fieldID)
            // There are always exactly two entries. Index 0 (value1) pairs with tag "1", and index
            // 1 (value2) with tag "0".
            for (i in 0..1) {
                val list = DropDownList()
                if(i==0){
                    list.mValue = fieldOption.value1
                    list.isChecked =false
                    // If the default matches neither option, nothing is checked, and the text and
                    // layout tag stay unset.
                    if (defaultValue == "1" || defaultValue.equals("true", true)) {
                        list.isChecked =true
                        aSpinnerEDT.setText(fieldOption.value1)
                        aSpinnerLAY.tag = "1"
                    }
                }else if (i==1) {
                    list.mValue = fieldOption.value2
                    list.isChecked =false
                    if (defaultValue == "0" || defaultValue.equals("false", true)) {
                        list.isChecked =true
                        aSpinnerEDT.setText(fieldOption.value2)
                        aSpinnerLAY.tag = "0"
                    }
                }
                dropDownList.add(list)
            }

            // The dialog gets this same list on every open, so changes made to its entries carry
            // over to the next open.
            aSpinnerEDT.setOnClickListener {
                customDropDownDialog(aSpinnerEDT,aSpinnerLAY, dropDownList,aFiledType.fieldName,aFiledType)
            }
            if (fromSourceFiled) {
                tvLableValue.tag = tag
                // The label copies the text once at bind time.
                tvLableValue.text = aSpinnerEDT.text
            }

            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
            } else {
                if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    } else {
                        if (aFiledType.isFromLinkedSubgridEnabled()!!) {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    }
                }
            }
        }
    }

    private fun customDropDownDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<DropDownList>,
        aFiledName: String?,
        aFiledType: Field
    ) {
        val mDropDownDialog = Dialog(mContext!!)
        mDropDownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside touches do not dismiss the dialog. Only the OK and Cancel buttons
        // are wired here.
        mDropDownDialog.setCancelable(false)
        mDropDownDialog.setContentView(R.layout.inflate_layout_drop_down)
        val listview: RecyclerView = mDropDownDialog.findViewById(R.id.list_item)
        val ok: TextView = mDropDownDialog.findViewById(R.id.ok_TXT)
        val tittle: TextView = mDropDownDialog.findViewById(R.id.lable_txt)
        val cancel: TextView = mDropDownDialog.findViewById(R.id.cancel_TXT)
        tittle.text = "Choose your $aFiledName"
        // A LayoutManager can serve only one RecyclerView, so each dialog gets a new one. The
        // field keeps only the latest.
        mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        listview.layoutManager = mLayoutManager
        mDropDownAdapterAdapter=TKDropDownAdapter(
            mContext!! as FragmentActivity,
            aListID
        )
        listview.adapter = mDropDownAdapterAdapter
        mDropDownDialog.show()

        ok.setOnClickListener { view ->
            onDropDownDoneClick(
                aSpinnerEDT,
                this,
                aFiledType,
                aListID,
                mDropDownDialog,
                aSpinnerLAYTag,
                view
            )
        }
        cancel.setOnClickListener { view ->
            onDropDownCancelClick(
                aListID,
                mDropDownDialog,
                aSpinnerEDT,
                view
            )
        }
    }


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
                    var confirmButtonText: String
                    var cancelButtonText: String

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

                    confirmButtonText = aFiledType.getConfirmButtonText()
                        ?: owner.mContext!!.getString(R.string.alert_confirm_placeholder)
                    cancelButtonText = aFiledType.getCanceButtonText()
                        ?: owner.mContext!!.getString(R.string.alert_cancel_placeholder)

                    owner.mTKHelper.showAlertForTwoOptionsStateChange(
                        owner.mContext!!, dialogueAlertText, confirmButtonText, cancelButtonText,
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


    //endregion

    //region: Auto Lookup Creation method
    // Builds the lookup (auto-complete) input of a subgrid field: lookup values, tag,
    // required and enabled states, click and focus listeners and the adapter.
    fun autoLookupCreation(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
                  aSpinnerEDT: AppCompatAutoCompleteTextView, mFragmentManager: TKFragmentManager,
                  fromSourceFiled: Boolean, tvLableValue: AppCompatTextView, mobileSubgrid: MobileSubgrid,
                           uniQueID: String, tkSubGridAdapter: TKSubGridAdapter, adapterPosition: Int, subGridType: String,
                           itemValue: HashMap<String, String>, fromAdd: Boolean, fromEdit:Boolean, aSpinnerRel: RelativeLayout,
                  aLookupAdd:ImageView, aLookupView:ImageView, mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        var alookUpData = ArrayList<FiledLookUp>()
        var isAdd = "0"
        var isCrate = "0"
        var isDefaultValue = "0"
        var aModule = Module()
        this.aFiledSubType = aFiledSubType
        // Lookup values are read only for the LookupLite and LookupFull subtypes. For other
        // subtypes the list stays empty and the add icon stays hidden.
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            alookUpData = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (alookUpData.size > 0) {
                // When add data is passed in, the add icon is suppressed whatever the first lookup
                // row allows.
                if (mLookupPassAddData != null) {
                    isCrate = "0"
                }else {
                    isCrate = if (alookUpData[0].isAdd == null) "0" else alookUpData[0].isAdd!!
                }
                // The first lookup row's moduleID must be non-null. This call runs before the try
                // block, so a null here throws to the caller.
                aModule = mDBHelper.getModule("Module", alookUpData[0].moduleID!!)
                // A null or any other value counts as "1". Only an exact "0" turns the default
                // value off.
                isDefaultValue = if (alookUpData[0].isSetDefaultValue == "0") "0" else "1"
                // Lookups that target the User module never offer the add icon.
                isAdd = if (aModule.internalName == "User") "0" else isCrate
            }
        }

        aLookupView.visibility = View.VISIBLE
        mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)

        val tag = FormTag().apply {
            this.fieldName = aFiledType.fieldName
            this.internalName = aFiledType.internalName
            this.mFieldType = aFiledSubType.internalName
            this.commaSeparate = aFiledType.isCommaSeperated
            this.fieldID = aFiledType.fieldID
        }

        aSpinnerEDT.tag = tag
        // Values other than "1" and "0" leave the layout's required marking unchanged.
        when {
            aFiledType.isRequired == "1" -> markRequiredInRed(aSpinnerLAY)
            aFiledType.isRequired == "0" -> markNotRequired(aSpinnerLAY)
        }
        var isReadOnly = false
        // Values other than "1" and "0" leave the enabled state as it was and keep isReadOnly
        // false.
        when {
            aFiledType.isReadOnly == "1" -> {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isReadOnly = true
            }
            aFiledType.isReadOnly == "0" ->  {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                // The subgrid flag can only disable an editable field. Any value other than "0"
                // keeps it enabled.
                if (aFiledType.isFieldEnabledSubGrid == "1") { //Bind if field enabled
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }
            }
        }

        if (isAdd == "1") {
            aLookupAdd.visibility = View.VISIBLE

            var alignment = aFiledType.mobileFieldAlignment

            // Alignments "2" and "3" get extra padding, applied only when the add icon is visible.
            if(alignment == "2" || alignment == "3") {
                mTKHelper?.setPaddingForAutoCompleteEditText(mContext!!, aSpinnerEDT)
            }
            aLookupAdd.setOnClickListener {
                spinnerAddClick(aFiledType,mobileSubgrid,aSpinnerEDT, aSpinnerLAY,uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue,fromAdd)
            }
            aSpinnerEDT.setOnClickListener {
            }
            aLookupView.setOnClickListener {
                spinnerClick(aFiledType,aFiledSubType!!,aSpinnerEDT, aSpinnerLAY,tag ,fromAdd, mobileSubgrid, uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue)

            }
        } else {
            aLookupAdd.visibility = View.GONE

            aLookupView.setOnClickListener {
                spinnerClick(aFiledType,aFiledSubType,aSpinnerEDT, aSpinnerLAY,tag ,fromAdd,mobileSubgrid,uniQueID,tkSubGridAdapter,adapterPosition,subGridType,itemValue)
            }
        }
        // The default is the first lookup row's record, resolved with the field's own subtype
        // details.
        if(isDefaultValue == "1" && (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull")) {
            val aDefaultLookUpData = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (aDefaultLookUpData != null && aDefaultLookUpData.isNotEmpty()) {
                setlookupLiteSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, aDefaultLookUpData[0].lookupModuleRecordID!!,aDefaultLookUpData,aFiledType,mDBHelper.getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!))
            }
        }
        setSpinnerDefaultValue(aSpinnerEDT, aFiledType.defaultValue, aSpinnerLAY,
            aFiledSubType.internalName, aFiledType, tag)
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)
        // This runs after both default steps, so the label copies the final text.
        if (fromSourceFiled) {
            tvLableValue.tag = tag
            tvLableValue.text = aSpinnerEDT.text
        }
        // Any failure from here is only printed. Listeners and styling after the failing step are
        // not attached.
        try {
            var aResult = ArrayList<ListValue>()
            var aSeletedModuleID = ""
            // A ModuleID field lists the modules for mObjectModule, which must be set beforehand.
            if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("ModuleID", true)) {
                aResult = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)
            } else if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("RecordID", true)) {
                if (aTaskCommonVal != null && aTaskCommonVal.isNotEmpty() && aTaskCommonVal.size > 0){
                    // If several entries match, the last one wins. If none match, the module ID
                    // stays empty.
                    for (i in 0 until aTaskCommonVal.size) {
                        val aValue = aTaskCommonVal[i]
                        if (aValue.internalName.equals("ModuleID", true)){
                            aSeletedModuleID = aValue.aDisplayValue!!.trim()
                        }
                    }
                }
                aResult = mDBHelper.getTaskRecord(aSeletedModuleID)
            } else if (alookUpData!!.size > 0) {
                // This lookup module ID is given the same module list as a ModuleID field.
                if (alookUpData[0].moduleID == "20100000-0000-0000-0000-201000000101") {
                    aResult = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)
                } else if (aModule.availableInMobile == "1") {
                    val aModuleInternalName = aModule.internalName ?: ""
                    if (aModuleInternalName.isNotEmpty()) {
                        // The filter is rebuilt from the current form layout and fragments before
                        // the list is filtered. myDynamicLAY must be non-null.
                        mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")
                        aResult = mFilterFunction.getFilterLookupList(alookUpData!!, aModuleInternalName)
                    }
                }
            }
            val aSpinnerAdapter = TKAutoCompleteSingleAdapter(mContext!!, aResult, alookUpData)
            aSpinnerEDT.setAdapter(aSpinnerAdapter)
            // Suggestions appear after a single typed character.
            aSpinnerEDT.threshold = 1
            aSpinnerEDT.setOnFocusChangeListener { view, hasFocus ->
                if(hasFocus) {
                    onAutoLookupFocusChange(aSpinnerLAY, aSpinnerEDT, view, true)
                }
                else {
                    onAutoLookupFocusChange(aSpinnerLAY, aSpinnerEDT, view, false)
                }
            }
            aSpinnerEDT.onItemClickListener = lookupItemClickListener(aFiledSubType, this, mobileSubgrid, aSpinnerLAY, aSpinnerEDT, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, alookUpData, itemValue, aSpinnerAdapter, aFiledType,aModule)
            aSpinnerEDT.addTextChangedListener(TKSubGridFieldsAutoLookupCreationWatcher(aSpinnerLAY, itemValue, aFiledType))

            AutoCompletedTextFocusChangeListener(aSpinnerEDT, aSpinnerLAY, aFiledType)

            // Rows in add mode always get the outline styling. Existing rows get it only when the
            // flags below allow.
            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT,aSpinnerLAY,mContext!!,false,isReadOnly)
                mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
            } else {
                // With the done icon hidden, the outline is applied unless SubgridEditIconRecord
                // is present and not "1".
                if (itemValue.containsKey("isDoneVisible") && itemValue.get("isDoneVisible") == "0") {
                    if(itemValue.containsKey("SubgridEditIconRecord")) {
                        if(itemValue.get("SubgridEditIconRecord") == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue.get("SubgridEditIconRecord") == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    }else {
                        // This needs isFromLinkedSubgridEnabled to be non-null. A null throws and
                        // is caught above, which skips the alignment step.
                        if(aFiledType.isFromLinkedSubgridEnabled!!) {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false,isReadOnly)
                        }
                    }

                }
                mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

/**
 * Opens lookup and list dialogs for subgrid fields and records the picked values into each row's
 * value map. Picked values are keyed by field internal name.
 */

    /**
     * The view argument is ignored. Clicks on the field and on its layout go through the same
     * path.
     */
    private fun onAutoLookupFieldClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>,
        view: View?
    ) {
        spinnerClick(
            aFiledType,
            aFiledSubType,
            aSpinnerEDT,
            aSpinnerLAY,
            aTag,
            fromAdd,
            aSubGrid,
            aUniqueID,
            aAdapter,
            aAdapterPosition,
            aSubGridType,
            aItemValue
        )
    }

    /**
     * This mirrors onAutoLookupFieldClick, so clicks on the surrounding layout open the same
     * dialog as clicks on the field.
     */
    private fun onAutoLookupLayoutClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>,
        view: View?
    ) {
        spinnerClick(
            aFiledType,
            aFiledSubType,
            aSpinnerEDT,
            aSpinnerLAY,
            aTag,
            fromAdd,
            aSubGrid,
            aUniqueID,
            aAdapter,
            aAdapterPosition,
            aSubGridType,
            aItemValue
        )
    }

    // Clears the typed text when focus leaves without a selected value.
    private fun onAutoLookupFocusChange(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        view: View?,
        hasFocus: Boolean
    ) {
        if (!hasFocus) {
            // The layout tag is set only in onAutoLookupItemClick. A null tag therefore means the
            // user typed text but never picked an entry.
            if (aSpinnerLAY.tag == null) {
                aSpinnerEDT.setText("")
            }
        }
    }

    private fun onAutoLookupItemClick(
        aFiledSubType: FieldSubType,
        aSubGrid: MobileSubgrid,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aFieldLookupList: ArrayList<FiledLookUp>,
        aItemValue: HashMap<String, String>,
        mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter,
        aFiledType: Field,
        aLookupModule: Module,
        adapterView: AdapterView<*>?,
        view: View?,
        pos: Int,
        id1: Long
    ) {
        // This throws if the sub type has no internal name. Only LookupFull forwards the pick to
        // the lookup data callback.
        if (aFiledSubType.internalName!! == "LookupFull") {
            val data = LookUpPassData()
            data.internalName=aLookupModule.internalName
            data.selectedId=arrayListOf(mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID.toString())
            data.selectedValue=arrayListOf(mTKHelper.getSpinnerTextValue(aSpinnerEDT))
            data.moduleName=aLookupModule.moduleName
            data.module=aLookupModule
            data.fieldID=aFiledType.fieldID
            // Only the first lookup row is used. An empty lookup list would throw here.
            data.multiSelect=aFieldLookupList[0].isMultiselect
            data.moduleViewID=aFieldLookupList[0].associatedViewID
            data.aSubgridName=aSubGrid.internalName

            // If no fields are cached for this subgrid, an empty list is passed instead.
            var subList = arrayListOf<MobileSubgridField>()
            if(subGridFieldsList.containsKey(aSubGrid.internalName)){
                subList = subGridFieldsList[aSubGrid.internalName]!!
            }

            onLookDateUpdateReceived(setLookUpLocalData(aSpinnerLAY,aSpinnerEDT,this,aSubGrid,aUniqueID,aAdapter,
                aAdapterPosition, subList,aSubGridType,aFieldLookupList[0].isMultiselect,aItemValue),data)
        }
        // This runs for every sub type and after the LookupFull hand-off. It marks the field as
        // chosen, so the focus-loss handler keeps the text.
        aSpinnerLAY.tag = mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID
            .toString()
        // When the field's internal name is null, the value is stored under the key "".
        aItemValue[aFiledType.internalName ?: ""] =
            mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID.toString()
    }

    /**
     * The same outline and font styling is applied on focus gain and loss. Only the flag passed to
     * the outline helper differs. Both mContext and the stored sub type must be set before focus
     * changes.
     */
    fun AutoCompletedTextFocusChangeListener(
        aEditText: AppCompatAutoCompleteTextView,
        aEditTextInput: TextInputLayout,
        aFiledType: Field
    ) {
        aEditText.onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                        aEditText, aEditTextInput, mContext!!, false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aEditText,
                        aFiledType,
                        aFiledSubType.internalName!!,
                    )
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                        aEditText, aEditTextInput, mContext!!, true
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aEditText,
                        aFiledType,
                        aFiledSubType.internalName!!,
                    )
                }
            }
    }

    // Opens the lookup or list dialog that matches the field's sub type.
    private fun spinnerClick(
        aFiledType: Field,
        aFieldSubType: FieldSubType,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>
    ) {
        // This stores the sub type in the property used by AutoCompletedTextFocusChangeListener.
        // If that listener fires before any spinnerClick, reading the uninitialised lateinit
        // property throws.
        aFiledSubType = aFieldSubType
        if (aFieldSubType.internalName.equals("LookupLite")) {
            val aFieldLookupList =
                mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)
            // An empty lookup list, or a module not flagged "1" as available in mobile, shows "No
            // Record Found" and opens no dialog.
            if (aFieldLookupList.size > 0) {
                val aLookupModule = mDBHelper.getModule(
                    "Module", aFieldLookupList[0].moduleID!!
                )
                if (aLookupModule.availableInMobile == "1") {
                    val aModuleName = mDBHelper.getModuleInternalName(
                        "Module", aFieldLookupList[0].moduleID
                            .toString()
                    )
                    // The user type is compared without regard to case against a fixed ID.
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002", ignoreCase = true
                        )
                    ) {
                        callLookupLiteFunction(
                            aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                            aModuleName, aFiledType
                        )
                    } else {
                        if (aLookupModule.internalName.equals("User", ignoreCase = true)) {
                            callLookupLiteFunction(
                                aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                                aModuleName, aFiledType
                            )
                        } else {
                            callLookupLiteFunction(
                                aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                                aModuleName, aFiledType
                            )
                        }
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, "No Record Found")
                }
            } else {
                mTKHelper.showAlert(mContext!!, "No Record Found")
            }
            // The form tag is attached to the view in every case, including when an alert was
            // shown instead of a dialog.
            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.tag = aTag
            }
        } else if (aFieldSubType.internalName.equals("LookupFull")) {
            val aFieldLookupList =
                mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)
            if (aFieldLookupList.size > 0) {
                // The filter is built from the current dynamic layout and fragment list. Mode "1"
                // is passed when adding and "2" otherwise. This needs myDynamicLAY to be non-null.
                val function = TKLookupFullFilterFunction(mContext!!)
                function.getFilterFunction(
                    TkEditFormTabController.myDynamicLAY!!,
                    mFragmentList, if (fromAdd) "1" else "2"
                )
                val aFilterValue = function.getFilterFieldValue()

                val aLookupModule = mDBHelper.getModule(
                    "Module", aFieldLookupList[0].moduleID!!
                )
                if (aLookupModule.availableInMobile == "1") {
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002", ignoreCase = true
                        )
                    ) {
                        callLookupFullFunction(
                            aLookupModule, aFiledType, aFieldLookupList,
                            aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                            aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                        )
                    } else {
                        if (aLookupModule.internalName.equals("User", ignoreCase = true)) {
                            callLookupFullFunction(
                                aLookupModule, aFiledType, aFieldLookupList,
                                aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                                aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                            )
                        } else {
                            callLookupFullFunction(
                                aLookupModule, aFiledType, aFieldLookupList,
                                aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                                aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                            )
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
        } else {
            val aFieldList =
                mDBHelper.getFieldList("FieldList", aFiledType.fieldID!!)
            // A null list ID is queried as "".
            val aListID = mDBHelper.getListData("List", aFieldList.listID ?: "")
            var aListValue = mDBHelper.getListValue("ListValue", aFieldList.listID ?: "")

            // Child lists are filtered by the value already saved for their parent field.
            if (aFieldList.isChildList.equals("1")) {
                val aChildList = getChildList(
                    aFieldList,
                    aFiledType.fieldID ?: ""
                )
                val aParentValue = getParentValue(aFieldList)
                if (aChildList.size > 0) {
                    aListValue = mDBHelper.getListValueWithChild(
                        aFieldList.listID ?: "",
                        aFiledType.fieldID ?: "", aParentValue
                    )
                } else {
                    // This is a child list with no child rows. If the parent has a value, nothing
                    // can be offered, so the list is emptied. If the parent is empty, the full
                    // list is kept.
                    if (aParentValue != "") aListValue = ArrayList()
                }
            }
            // When no List row exists, the field falls back to single select.
            if (!aListID.isNullOrEmpty()) {
                if (aListID[0].isMultiselect.equals("0")) {
                    aTag.multiSelect = "0"
                    customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
                } else {
                    aTag.multiSelect = "1"
                    customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
                }
            } else {
                aTag.multiSelect = "0"
                customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
            }

            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.tag = aTag
            }
        }
    }

    // Returns the saved value of this child list's parent field, or "" if there is none.
    private fun getParentValue(aFiledList: FieldList): String {
        var aReturnValue = ""

        try {
            var i = 0
            val loop = aSpinFixedCommonVal.size - 1
            // Without this guard the do-while would read index 0 of an empty list. Returning early
            // keeps the result "" when no values are saved.
            if (loop < 0) return aReturnValue
            // With post-increment, a size of 3 gives loop = 2 and visits i = 0, 1 and 2. There is
            // no break, so if several entries share the parent field ID, the last one wins.
            do {
                val aHelper: CommonSaveValue = aSpinFixedCommonVal.get(i)
                if (aHelper.fieldID.equals(
                        aFiledList.parentlistFieldID,
                        ignoreCase = true
                    )
                ) {
                    aReturnValue = aHelper.value ?: ""
                }
            } while (i++ < loop)
        } catch (e: Exception) {
            // Any exception is only printed. The method then returns whatever was matched so far,
            // or "".
            e.printStackTrace()
        }

        return aReturnValue

    }


    /**
     * Returns an empty list when the field is not a child list or the lookup throws.
     */
    private fun getChildList(aFiledList: FieldList, aFieldID: String?): ArrayList<FixedListMasterChildAssignment> {
        var aChildList = ArrayList<FixedListMasterChildAssignment>()
        try {
            if (aFiledList.isChildList == "1") {
                aChildList = mDBHelper.getMasterChildValues(aFieldID, getParentValue(aFiledList))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aChildList
    }

    /**
     * Reads only the first lookup entry. An empty list, a null module name or a null dynamic
     * layout throws, and the catch below means no dialog is shown.
     */
    private fun callLookupLiteFunction(
        aLookupList: ArrayList<FiledLookUp>, aTag: FormTag, aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout, aModuleInternalName: String?,
        aFiledType: Field
    ) {
        try {
            if (!aModuleInternalName!!.isEmpty()) {
                // For the User module the list is limited by security role and user when a role ID
                // is set. Otherwise the full assigned list is used.
                if (aModuleInternalName.equals("User", ignoreCase = true)) {
                    val aListID = ArrayList<ListValue>()
                    val aDialogList: ArrayList<ListValue>
                    if (!aLookupList[0].securityRoleID.isNullOrBlank()) {
                        val role_id: String = mTKHelper.INConditionConverts(aLookupList[0].securityRoleID ?: "")
                        val user_id: String = mTKHelper.INConditionConverts(aLookupList[0].userID ?: "")
                        aListID.addAll(mDBHelper.getAssignedListSecurity(role_id, user_id))
                        aDialogList = aListID
                    } else {
                        aDialogList = mDBHelper.assignedList
                    }
                    // Any isMultiselect value other than "0" opens the multi-select dialog.
                    if (aLookupList[0].isMultiselect == "0") {
                        aTag.setMultiSelect("0")
                        customSingleDialog(aSpinnerEDT, aSpinnerLAY, aDialogList, aFiledType)
                    } else {
                        aTag.setMultiSelect("1")
                        customMultiDialog(aSpinnerEDT, aSpinnerLAY, aDialogList, aFiledType)
                    }
                } else {
                    mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")

                    val aListID = mFilterFunction.getFilterLookupList(aLookupList, aModuleInternalName)
                    if (aLookupList[0].isMultiselect == "0") {
                        aTag.setMultiSelect("0")
                        customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                    } else {
                        aTag.setMultiSelect("1")
                        customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                    }
                }
            } else {
                mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")

                val aListID = mFilterFunction.getFilterLookupList(aLookupList, aModuleInternalName)
                if (aLookupList[0].isMultiselect == "0") {
                    aTag.setMultiSelect("0")
                    customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                } else {
                    aTag.setMultiSelect("1")
                    customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListID, aFiledType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 1 tells the lookup screen a preselection is passed, either the stored value or the
     * field default. Type 0 means none is passed.
     */
    private fun callLookupFullFunction(
        aModule: Module, aFiledType: Field,
        aLookupList: ArrayList<FiledLookUp>,
        aCommonFormValue: ArrayList<CommonSaveValue>, aTag: FormTag,
        mobileSubgrid: MobileSubgrid?, aSpinnerLAY: TextInputLayout?,
        aSpinnerEDT: Any?, tkSubGridAdapter: TKSubGridAdapter?,
        adapterPosition: Int, uniQueID: String?, subGridType: String?,
        itemValue: HashMap<String, String>?
    ) {
        try {
            val aBundle = Bundle()
            aBundle.putSerializable("pass_Module", aModule)
            aBundle.putSerializable("Field", aFiledType)
            aBundle.putSerializable("mLookupList", aLookupList)
            aBundle.putSerializable("CommonForm", aCommonFormValue)
            aBundle.putSerializable("multi_select", aLookupList[0].isMultiselect)

            aTag.setMultiSelect(aLookupList[0].isMultiselect)

            val aFragment: Fragment
            if (selected_value != null) {
                aBundle.putInt("Type", 1)
                aBundle.putSerializable("Look_up_pass_value", selected_value)
            } else {
                if (aLookupList[0].isSetDefaultValue == "1") {
                    val aLookupPassData = LookUpPassData()
                    aLookupPassData.module = aModule
                    aLookupPassData.multiSelect = aLookupList[0].isMultiselect
                    aLookupPassData.internalName = aModule.internalName
                    aLookupPassData.moduleName = aModule.moduleName
                    // This local list shadows the selected_value member inside this branch.
                    val selected_value = ArrayList<String>()
                    val selected_position = ArrayList<Any?>()
                    // Multi-select defaults are comma-separated IDs, for example "4,9" gives two
                    // IDs. A single-select default with a null ID throws and the lookup screen is
                    // not opened.
                    if (aLookupList[0].isMultiselect == "1") {
                        val lookupModuleRecordID = aLookupList[0].lookupModuleRecordID
                        if (lookupModuleRecordID != null) {
                            selected_value.addAll(lookupModuleRecordID.split(","))
                        }
                    } else {
                        selected_value.add(aLookupList[0].lookupModuleRecordID!!)
                    }
                    aLookupPassData.selectedId = selected_value
                    val internalName: String = mDBHelper.getModuleInternalName("Module", "" + aModule.moduleID)
                    for (s in selected_value) {
                        selected_position.add(mDBHelper.getBusinessName(internalName, s))
                    }
                    aBundle.putSerializable("Look_up_pass_value", aLookupPassData)
                    aBundle.putInt("Type", 1)
                } else {
                    aBundle.putInt("Type", 0)
                }
            }

            aFragment = TKDynamicLookupTabController()
            (aFragment as TKDynamicLookupTabController).setFromSubGridValue(true)

            var subgridList = ArrayList<MobileSubgridField>()
            // A null field map or subgrid throws and is caught. A subgrid with no entry gets an
            // empty field list.
            if (subGridFieldsList!!.containsKey(mobileSubgrid!!.internalName)) {
                subgridList = subGridFieldsList!![mobileSubgrid.internalName]!!
            }
            val mobileSubgridFields = setLookUpLocalData(
                aSpinnerLAY!!, aSpinnerEDT!!, this, mobileSubgrid, uniQueID,
                tkSubGridAdapter!!, adapterPosition, subgridList, subGridType, aLookupList[0].isMultiselect,
                itemValue!!
            )
            aFragment.setSubGridLookUpLocal(mobileSubgridFields)
            // Without a fragment manager the lookup fragment is built but never shown.
            if (mFragmentManager != null) {
                (mFragmentManager as TKFragmentManager).updateContent(aFragment, "TKDynamicLookupTabController", aBundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    fun CalenderEditTetxCreation(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText, aCalenderIcon: ImageView,
        fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
        itemValue: HashMap<String?, String?>, fromAdd: Boolean,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue, subgridField: MobileSubgridField
    ) {
        // The subtype is kept in a member for use by other members of this class.
        this.aFiledSubType = aFiledSubType
        // Without manual entry the field takes no focus or keyboard, so the picker icon is the
        // only way to set a value.
        if ((aFiledType).isAllowManualEntry == "1") {
            mTKHelper.setCalenderEditTextInputType(aSpinnerEDT)
            aSpinnerEDT.isFocusable = true
            aSpinnerEDT.showSoftInputOnFocus = true
            aSpinnerEDT.isCursorVisible = true
        } else {
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.showSoftInputOnFocus = false
            aSpinnerEDT.isCursorVisible = false
        }
        mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT as View)
        val aTag = FormTag()
        aTag.setFieldName(aFiledType!!.fieldName)
        aTag.setInternalName(aFiledType.internalName)
        aTag.setMFieldType(aFiledSubType.internalName)
        aTag.setCommaSeparate(aFiledType.isCommaSeperated)
        aTag.setMFieldFormat(aFiledType.fieldFormat)
        aTag.setFieldID(aFiledType.fieldID)
        aSpinnerEDT.setTag(aTag)
        mTKHelper.setEditTextGravity(aFiledType.mobileFieldAlignment ?: "0", aSpinnerEDT)
        // An isRequired value other than "1" or "0" leaves the layout unmarked.
        if ((aFiledType.isRequired == "1")) {
            markRequiredInRed(aSpinnerLAY)
        } else if ((aFiledType.isRequired == "0")) {
            markNotRequired(aSpinnerLAY)
        }
        //Read Only is 1 -> Disabled And is 0 -> Enabled
        val isfieldEnabled: Boolean = if ((aFiledType.isReadOnly == "1")) {
            aSpinnerEDT.isEnabled = false
            aCalenderIcon.isEnabled = false
            true
        } else {
            if ((aFiledType.isReadOnly == "0")) {
                // An isFieldEnabledSubGrid value other than "1" or "0" leaves the enabled state
                // untouched, and so does an isReadOnly value other than "1" or "0".
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    aCalenderIcon.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aCalenderIcon.isEnabled = false
                }
            }
            false
        }

        // DEL clears the whole field instead of one character. Returning true consumes the key so
        // the default deletion does not also run. Every other key returns false and is handled
        // normally.
        aSpinnerEDT.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!aSpinnerEDT!!.text.toString().isEmpty()) {
                    // keep the cleared value only when it is a valid date in the field format
                    if (mTKHelper.isDateValid(
                            aSpinnerEDT.text.toString(),
                            aFiledType.fieldFormat.toString()
                        )
                    ) {
                        aSaveValue.setDateOldValue(aSpinnerEDT!!.text.toString())
                    }
                }
                aSpinnerEDT!!.setText("")
                return@setOnKeyListener true
            }
            false
        }

        // A null isActionBilder throws here. The focus listener is attached even when the action
        // builder layout is null and its setup is skipped.
        if (aSaveValue.isActionBilder!!) {
            val myDynamicLAY = TkEditFormTabController.myDynamicLAY
            if (myDynamicLAY != null) {
                mActionBuilder.getSubGridActionBuilderFunction(mContext, myDynamicLAY)
            }
            CalenderFocusChangeListener(
                aSpinnerEDT, aSpinnerLAY, aSaveValue, mActionBilderSaveValue,
                aFiledType, subgridField
            )
        }

        if (fromAdd) {
            // global setting for field title outline on Add click
            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
        } else {
            // When isDoneVisible is "0", the outline is applied unless SubgridEditIconRecord is
            // present with a value other than "1".
            if (itemValue.containsKey("isDoneVisible") && (itemValue.get("isDoneVisible") == "0")) {
                if (itemValue.containsKey(("SubgridEditIconRecord"))) {
                    if (itemValue.get(("SubgridEditIconRecord")) == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                } else {
                    //global setting for other subgrid fields
                    mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                }
            } else {
                // In the other case, a record with SubgridEditIconRecord gets the outline only
                // when it is "1". Without that key, the outline depends on
                // isFromLinkedSubgridEnabled, which throws if null.
                if (itemValue.containsKey(("SubgridEditIconRecord"))) {
                    if (itemValue.get(("SubgridEditIconRecord")) == "1") {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                } else {
                    //global setting for other subgrid fields
                    //FROM LINKED SUBGRID ENABLED
                    if (aFiledType.isFromLinkedSubgridEnabled!!) {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isfieldEnabled)
                    }
                }
            }
            mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
        }
        if ((aFiledSubType.internalName == "DateTime")) {
            // 16 is the length of the fallback pattern "dd/mm/yyyy HH:mm". DateOnly uses 10
            // ("dd/mm/yyyy") and TimeOnly uses 5 ("HH:mm").
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 16)
            aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                dateTimePickerDialog(
                    aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue,
                    aSaveValue, aFiledType,
                    if (aFiledType.fieldFormat.isNullOrBlank())
                        "dd/mm/yyyy HH:mm" else aFiledType.fieldFormat
                )
            }
        } else if ((aFiledSubType.internalName == "DateOnly")) {
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 10)
            aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                // The -1 values are passed to dateOnlyDialog unchanged when the text is non-empty
                // but splits into fewer than three parts.
                var monthOfYear = -1
                var dayOfMonth = -1
                var year = -1
                //Get the date only
                if (aSpinnerEDT!!.text.toString().isEmpty()) {
                    val c = Calendar.getInstance()
                    year = c[Calendar.YEAR]
                    monthOfYear = c[Calendar.MONTH]
                    dayOfMonth = c[Calendar.DAY_OF_MONTH]
                } else {
                    val dateSplit = mTKHelper.getDateSplitValue(aSpinnerEDT.text.toString())
                    if (dateSplit != null && dateSplit.size > 2) {
                        // Calendar months are zero-based, so the middle part is reduced by one (3
                        // becomes 2). The split parts are read as day, month, year.
                        monthOfYear = dateSplit[1].toInt() - 1
                        dayOfMonth = dateSplit[0].toInt()
                        year = dateSplit[2].toInt()
                    }
                }
                dateOnlyDialog(
                    aSpinnerEDT, aSpinnerLAY,
                    mActionBilderSaveValue,
                    dayOfMonth,
                    monthOfYear, year, aSaveValue, aFiledType, mContext!!
                )
            }
        } else if ((aFiledSubType.internalName == "TimeOnly")) {
            mTKHelper.setEditTextMaxLength(aSpinnerEDT, 5)
            aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
            aCalenderIcon.setOnClickListener { view: View? ->
                callDateEnterActionBuilder(aSpinnerEDT, aSpinnerLAY, mActionBilderSaveValue, aSaveValue, aFiledType)
                // An hour or minute part that comes back empty stays 0 rather than taking the
                // current time.
                var nMinute = 0
                var nHour = 0

                if (aSpinnerEDT!!.text.toString().isEmpty()) {
                    val c = Calendar.getInstance()
                    nHour = c[Calendar.HOUR_OF_DAY]
                    nMinute = c[Calendar.MINUTE]
                } else {
                    val getHours = mTKHelper.getClockHours(aSpinnerEDT.text.toString(), false)
                    val getMins = mTKHelper.getClockHours(aSpinnerEDT.text.toString(), true)
                    if (getHours.length > 0) {
                        nHour = getHours.toInt()
                    }
                    if (getMins.length > 0) {
                        nMinute = getMins.toInt()
                    }
                }
                timeOnlyDialog(
                    aSpinnerEDT, aSpinnerLAY,
                    mActionBilderSaveValue,
                    nMinute,
                    nHour, aSaveValue, aFiledType, mContext!!
                )
            }
        }
        mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)
        // The label shares this FormTag instance and takes the text present at this point.
        if (fromSourceFiled) {
            tvLableValue!!.tag = aTag
            tvLableValue.text = aSpinnerEDT!!.text
        }
    }

// Handles subgrid form fields, including the calendar and date/time entry fields: their click
// handlers, focus and leave handling, and the action builder triggers that run when a date or
// time changes.

    /** Runs the FormOnSave rules of the entered values once every subgrid field was left; each result goes into its save-on value. */
    private fun callOnSaveAction(context: Context?, values: ArrayList<CommonSaveValue>, helper: TKHelper) {
        if (context == null) return
        for (v in ArrayList(values)) for (a in mActionBuilder.checkSUbGridFreuquencyOnSaveActionBuilder(v.FieldID ?: "")) {
            val result = mActionBuilder.setSubGridFreuquencyOnSaveActionBuilder(a, values)
            values.firstOrNull { it.FieldID.equals(a.SaveOnFieldID, true) }?.value = result
        }
    }

    /**
     * Sets up the date field's focus handling: entering runs FieldOnFocus triggers, and leaving
     * runs FieldOnLeave triggers and then may save.
     */
    fun CalenderFocusChangeListener(
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        aSaveValue: CommonSaveValue,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aField: Field,
        subgridField: MobileSubgridField

    ) {
        // This replaces any focus listener already set on the view. When actionBilderSaveValue is
        // null, nothing happens on focus or leave, and the save is skipped too.
        aEditText.setOnFocusChangeListener { view, hasFocus ->
            actionBilderSaveValue?.let {
                when {
                    !hasFocus -> {
                        callDateLeaveActionBuilder(
                            aSaveValue,
                            aField,
                            actionBilderSaveValue,
                            aEditText,
                            aEditTextInputLAY
                        )
                        // The save runs only when aCount equals aSubGridCount and aFieldCount
                        // equals aSubFieldCount. It runs after the leave triggers so that it
                        // follows any values they have just written.
                        if (subgridField.aCount == subgridField.aSubGridCount && subgridField.aFieldCount == subgridField.aSubFieldCount) {
                            callOnSaveAction(mContext, aTaskCommonVal, mTKHelper)
                        }
                    }
                    hasFocus -> {
                        // On focus the text is rewritten with the format looked up for fieldFormat
                        // plus "DataBase". This happens before the enter triggers run, so they see
                        // the rewritten text.
                        aEditText.setText(mTKHelper.convertDateTime(
                            aEditText.text.toString(),
                            aField.fieldFormat.toString(),
                            mTKHelper.getDateTimeFormatBasedOnAction(aField.fieldFormat.toString() + "DataBase")))

                        callDateEnterActionBuilder(
                            aEditText,
                            aEditTextInputLAY,
                            actionBilderSaveValue,
                            aSaveValue,
                            aField
                        )
                    }
                }
            }

        }

    }

    /**
     * Runs the enter triggers, then opens the date picker with the field's format or the fallback.
     */
    private fun onCalenderDateClick(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {

        // Enter triggers run before the picker opens, so they act on the value held before the
        // pick.
        callDateEnterActionBuilder(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField
        )
        // The fallback applies when the field format is null or blank.
        val fieldFormat: String = if (!aField.fieldFormat.isNullOrBlank()) {
            aField.fieldFormat
        } else {
            "dd/mm/yyyy"
        }
         datePickerDialog(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField, fieldFormat
        )

    }

    /**
     * Runs the enter triggers, then opens the time picker with the field's format or the fallback.
     */
    private fun onCalenderTimeClick(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {

        callDateEnterActionBuilder(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField
        )
        // The fallback applies when the field format is null or blank.
        val fieldFormat = if (!aField.fieldFormat.isNullOrBlank()) {
            aField.fieldFormat
        } else {
            "HH:mm"
        }

        timePickerDialog(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField, fieldFormat
        )
    }

    /**
     * Runs each non-ConcatAction FieldOnFocus trigger one at a time through
     * dateAndTimeActionBuilder.
     */
    private fun callDateEnterActionBuilder(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {
        // Any exception stops the remaining triggers, and the stack trace is only printed.
        try {

            // Nothing runs unless the saved value is marked as an action builder and at least one
            // trigger exists.
            if (aSaveValue.isActionBilder && actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    // ConcatAction triggers are never run from the date handlers.
                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        // A trigger refers to this field when any of its four action values equals
                        // the field's internal name, ignoring case.
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // An empty field skips the trigger. An invalid date shows an alert and
                            // skips it, and the loop moves on to the next trigger.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnFocus") {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    // mContext must be set before this point. If it is null, this
                                    // throws, and the catch ends the loop without running later
                                    // triggers.
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    // Each trigger is wrapped in a one-element list so that only
                                    // that trigger runs.
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    dateAndTimeActionBuilder(
                                        aTextView,
                                        aEditTextInput,
                                        aField,
                                        aActionList,
                                        aSaveValue,
                                        "FieldOnFocus"
                                    )
                                    aActionList.clear()
                                }
                            }
                        } else {
                            // Triggers that do not name this field run on focus without checking
                            // the text.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnFocus") {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                dateAndTimeActionBuilder(
                                    aTextView,
                                    aEditTextInput,
                                    aField,
                                    aActionList,
                                    aSaveValue,
                                    "FieldOnFocus"
                                )
                                aActionList.clear()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This mirrors the enter builder, but matches FieldOnLeave triggers.
     */
    private fun callDateLeaveActionBuilder(
        aSaveValue: CommonSaveValue,
        aField: Field, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout
    )
    {

        try {
            if (aSaveValue.isActionBilder && actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // An empty field skips the trigger. An invalid date alerts and skips
                            // it.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnLeave") {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    dateAndTimeActionBuilder(
                                        aTextView,
                                        aEditTextInput,
                                        aField,
                                        aActionList,
                                        aSaveValue,
                                        "FieldOnLeave"
                                    )
                                    aActionList.clear()
                                }
                            }
                        } else {
                            // Triggers that do not name this field run on leave without checking
                            // the text.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnLeave") {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                dateAndTimeActionBuilder(
                                    aTextView,
                                    aEditTextInput,
                                    aField,
                                    aActionList,
                                    aSaveValue,
                                    "FieldOnLeave"
                                )
                                aActionList.clear()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs FieldOnChange triggers after a date is picked, then writes the picked date back into
     * the text view.
     */
    private fun callDateChangeActionBuilder(
        aSaveValue: CommonSaveValue,
        aField: Field,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aTag: FormTag,
        mFromatedDate: Calendar,
        aTaskCommonVal: ArrayList<CommonSaveValue>?
    )
    {
        try {
            // Here isActionBilder is tested per trigger rather than before the loop. Triggers are
            // also not filtered by which field they name.
            if (actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnChange"
                        ) {
                            // When the field is empty, the chosen date is not written into it.
                            if (aTextView.text.toString().isEmpty()) {
                                continue
                            } else {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)

                                if (mActionBuilder.setSubGridDateActionBuilder(
                                        "Date",
                                        aTaskCommonVal,
                                        aActionList
                                    )
                                )
                                    // The text is set from mFromatedDate, formatted with the tag's
                                    // field format.
                                    aTextView.setText(
                                        SimpleDateFormat(aTag.mFieldFormat).format(
                                            mFromatedDate.time
                                        )
                                    )
                                else
                                    aTextView.setText(
                                        SimpleDateFormat(aTag.mFieldFormat).format(
                                            mFromatedDate.time
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    // Normalises the entered date, keeps its database form as the layout tag and runs the
    // triggers of the given event type.
    private fun dateAndTimeActionBuilder(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aField: Field, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue, aAction: String
    )
    {
        // The text view's tag must be a FormTag. This cast sits outside the try below, so a wrong
        // tag is thrown to the caller. The enter and leave builders catch it in their own try.
        val aTag = aTextView.tag as FormTag

        // A fresh list is assigned on every call, so it only ever holds this field's single value.
        aTaskCommonVal = ArrayList()
        val aCommonVal = CommonSaveValue()

        aCommonVal.fieldName = aTag.fieldName
        aCommonVal.internalName = aTag.internalName
        aCommonVal.fieldType = aTag.mFieldType
        aCommonVal.fieldFormat = aTag.mFieldFormat

        // The stored value is converted from the field format to the same format, so it keeps the
        // display form.
        aCommonVal.value = mTKHelper.convertDateTime(
            aTextView.text.toString(),
            aField.fieldFormat.toString(),
            aField.fieldFormat.toString()
        )

        aTaskCommonVal.add(aCommonVal)

        // The layout tag keeps the database form of the date while the text view keeps the display
        // form.
        aEditTextInput.tag = mTKHelper.convertDateTime(
            aTextView.text.toString(),
            aField.fieldFormat.toString(),
            mTKHelper.getDateTimeFormatBasedOnAction(aField.fieldFormat.toString() + "DataBase")
        )

        // The text is normalised before the trigger loop, so the empty and validity checks below
        // test the normalised text.
        aTextView.setText(
            mTKHelper.convertDateTime(
                aTextView.text.toString(),
                aField.fieldFormat.toString(),
                aField.fieldFormat.toString()
            )
        )

        try {
            if (actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // Only triggers whose type equals aAction run, which lets one method
                            // serve both FieldOnFocus and FieldOnLeave.
                            if (aSaveValue.isActionBilder && mOnTypeValue == aAction
                            ) {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    // The list passed here is the one assigned a few lines above,
                                    // holding only this field's value.
                                    if (mActionBuilder.setSubGridDateActionBuilder(
                                            "Date",
                                            aTaskCommonVal,
                                            aActionList
                                        )
                                    )
                                        aTextView.setText(
                                            mTKHelper.convertDateTime(
                                                aTextView.text.toString(),
                                                aField.fieldFormat.toString(),
                                                aField.fieldFormat.toString()
                                            )
                                        )
                                    else
                                        aTextView.setText(
                                            mTKHelper.convertDateTime(
                                                aTextView.text.toString(),
                                                aField.fieldFormat.toString(),
                                                aField.fieldFormat.toString()
                                            )
                                        )
                                }
                            }
                        } else {
                            // Triggers that do not name this field still run, but without the
                            // empty or validity checks.
                            if (aSaveValue.isActionBilder && mOnTypeValue == aAction) {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                if (mActionBuilder.setSubGridDateActionBuilder(
                                        "Date",
                                        aTaskCommonVal,
                                        aActionList
                                    )
                                )
                                    aTextView.setText(
                                        mTKHelper.convertDateTime(
                                            aTextView.text.toString(),
                                            aField.fieldFormat.toString(),
                                            aField.fieldFormat.toString()
                                        )
                                    )
                                else
                                    aTextView.setText(
                                        mTKHelper.convertDateTime(
                                            aTextView.text.toString(),
                                            aField.fieldFormat.toString(),
                                            aField.fieldFormat.toString()
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Focus handler for a date field. b is true on gaining focus. With a null or empty action list
     * nothing runs at all, not even the title update or the date validation.
     */
    private fun calenderFocusChangeListener(
            aTaskActionBuilderList: ArrayList<ActionBuilderSaveValue>?,
            fields: TKSubGridFields,
            aMobileSubgridField: MobileSubgridField,
            aField: Field,
            aEditText_input: TextInputLayout,
            aEditText_Test: TextInputEditText,
            aCommonSaveValue: CommonSaveValue,
            view: View?,
            b: Boolean) {
        try {
            if (aTaskActionBuilderList != null && !aTaskActionBuilderList.isEmpty()) {
                for (aActionBuilder in aTaskActionBuilderList) {
                    val triggerOnTypeInternalName = aActionBuilder.triggerOnTypeInternalName
                    val actionTypeInternalName = aActionBuilder.triggerActionInternalName
                    // The blur handling runs once per action builder, so with several actions the
                    // title update and validity check repeat.
                    if (!b) {
                        mTKHelper.hideFieldTitleSubGrid(aMobileSubgridField, aField, aEditText_input, aEditText_Test as View)
                        if (aEditText_Test.text.toString().isNotEmpty()) {
                            if (!mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                // After clearing, the text is empty for every later action in the
                                // loop. Actions that reference this field are skipped, and the
                                // alert shows only once.
                                aEditText_Test.setText("")
                            }
                        }
                        // ConcatAction entries never fire from focus changes here.
                        if (!actionTypeInternalName.equals("ConcatAction", true)) {
                            // Actions naming this field in any actionValue slot fire only on
                            // non-empty valid text. Actions not naming it fire whatever the text
                            // holds.
                            if (aActionBuilder.actionValue1.equals(aField.internalName, true) || aActionBuilder.actionValue2.equals(aField.internalName, true) || aActionBuilder.actionValue3.equals(aField.internalName, true) || aActionBuilder.actionValue4.equals(aField.internalName, true)) {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnLeave") {
                                        if (aEditText_Test.text.toString().isNotEmpty()) {
                                            if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                // A one-element list makes dateAndTimeActionBuilder
                                                // run just this action. It is cleared once the call
                                                // returns.
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                aActionBuilderList.clear()
                                            } else {
                                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                            }
                                        }
                                    } else if (triggerOnTypeInternalName == "FieldOnChange") {
                                        // A null dateOldValue means FieldOnChange never fires from
                                        // this handler.
                                        if (aCommonSaveValue.dateOldValue != null) {
                                            if (aCommonSaveValue.dateOldValue != aEditText_Test.text.toString()) {
                                                if (aEditText_Test.text.toString().isNotEmpty()) {
                                                    if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                        aActionBuilderList.add(aActionBuilder)
                                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                        aActionBuilderList.clear()
                                                        // Stored after firing so a later blur with unchanged
                                                        // text does not fire the action again.
                                                        aCommonSaveValue.dateOldValue = aEditText_Test.text.toString()
                                                    } else {
                                                        mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnLeave") {
                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                        aActionBuilderList.add(aActionBuilder)
                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                        aActionBuilderList.clear()
                                    } else if (triggerOnTypeInternalName == "FieldOnChange") {
                                        if (aCommonSaveValue.dateOldValue != null) {
                                            if (aCommonSaveValue.dateOldValue != aEditText_Test.text.toString()) {
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                aActionBuilderList.clear()
                                                aCommonSaveValue.dateOldValue = aEditText_Test.text.toString()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mTKHelper.hideFieldTitleSubGrid(aMobileSubgridField, aField, aEditText_input, aEditText_Test as View)
                        if (!actionTypeInternalName.equals("ConcatAction", true)) {
                            // mContext must be a TKMainActivity. A failed cast lands in the catch
                            // below and skips the remaining actions.
                            mTKHelper.show_keyboard(mContext!! as TKMainActivity)
                            if (aActionBuilder.actionValue1.equals(aField.internalName, true) || aActionBuilder.actionValue2.equals(aField.internalName, true) || aActionBuilder.actionValue3.equals(aField.internalName, true) || aActionBuilder.actionValue4.equals(aField.internalName, true)) {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnFocus") {
                                        if (aEditText_Test.text.toString().isNotEmpty()) {
                                            if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, "FieldOnFocus")
                                                aActionBuilderList.clear()
                                            } else {
                                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnFocus") {
                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                        aActionBuilderList.add(aActionBuilder)
                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, "FieldOnFocus")
                                        aActionBuilderList.clear()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop, so later action builders in the list are not run.
            e.printStackTrace()
        }
    }

    /**
     * maxDate is used as the field's display format pattern, both for reading the current text and
     * for writing the picked value. If it is null or empty, the text is written as a full
     * timestamp and no action builder runs.
     */
    private fun dateTimePickerDialog(aTextView: TextInputEditText, aEditText_input: TextInputLayout, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aSaveValue: CommonSaveValue, aField: Field, maxDate: String?) {
        try {
            val c = Calendar.getInstance()
            var startDate = Calendar.getInstance()
            // The picker is seeded from the field only when its text parses as dd/MM/yyyy HH:mm.
            // Otherwise it opens at the current date and time.
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(aTextView.text.toString(), "dd/MM/yyyy HH:mm")) {
                if (aTextView.text!!.isNotEmpty()) {
                    // Converted to yyyy-MM-dd HH:mm:ss.SSS and split on the space. For example,
                    // "…-07-09 08:05:00.000" gives day 9, hour 8 and minute 5.
                    val mDateList = mTKHelper.convertDateTime(aTextView.text.toString(), maxDate.toString(), "yyyy-MM-dd HH:mm:ss.SSS").split(" ")
                    val dateList = mDateList[0].split("-")
                    val timeList = mDateList[1].split(":")
                    mYear = dateList[0].toInt()
                    // Calendar months start at 0, so a month text of 07 becomes 6.
                    mMonth = dateList[1].toInt() - 1
                    mDay = dateList[2].toInt()
                    mHours = timeList[0].toInt()
                    mMinutes = timeList[1].toInt()
                }
            } else {
                mHours = c.get(Calendar.HOUR_OF_DAY)
                mMinutes = c.get(Calendar.MINUTE)
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            }
            // Picking a date opens the time picker. The value is written only after a time is also
            // chosen.
            val datePickerDialog = DatePickerDialog(mContext!!, { view, year, monthOfYear, dayOfMonth ->
                startDate.set(year, monthOfYear, dayOfMonth)
                val timePickerDialog = TimePickerDialog(mContext,
                        { view, hourOfDay, minute ->
                            startDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                            startDate.set(Calendar.MINUTE, minute)
                            // Zero seconds and milliseconds, so the stored timestamp always ends
                            // in :00.000.
                            startDate.set(Calendar.SECOND, 0)
                            startDate.set(Calendar.MILLISECOND, 0)
                            val aTag = aTextView.tag as FormTag
                            if (!maxDate.isNullOrEmpty()) {
                                aTag.mFieldFormat = maxDate.toString()
                                // A fresh list on every pick, so only this field's value reaches
                                // the change action builder.
                                aTaskCommonVal = ArrayList()
                                if (aSaveValue.isActionBilder) {
                                    val aCommonSaveValue = CommonSaveValue()
                                    aCommonSaveValue.fieldName = aField.fieldName
                                    aCommonSaveValue.internalName = aField.internalName
                                    aCommonSaveValue.fieldType = aTag.mFieldType
                                    aCommonSaveValue.value = SimpleDateFormat(aTag.mFieldFormat).format(startDate.time)
                                    aTaskCommonVal.add(aCommonSaveValue)
                                    // The layout tag keeps the canonical timestamp, while the
                                    // visible text uses the field's own format.
                                    aEditText_input.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(startDate.time)
                                    aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                                    // Runs after the text is set, so the action builder sees the
                                    // new value.
                                    callDateChangeActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input,
                                            aTag, startDate, aTaskCommonVal)
                                } else {
                                    aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                                }
                            } else {
                                aTextView.setText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(startDate.time))
                            }
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aTextView, aEditText_input, mContext!!, false, false)
                            mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                            aEditText_input.error = null
                            aEditText_input.isErrorEnabled = false
                        }, mHours, mMinutes, false)
                timePickerDialog.show()
            }, mYear, mMonth, mDay)
            datePickerDialog.show()
            // Cancel runs the leave action builder instead of the change one. No value is written.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialog, which ->
                callDateLeaveActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input)
            }
        } catch (e: Exception) {
            // Covers building and showing the dialogs only. Exceptions thrown later in the pick
            // callbacks are not caught here.
            e.printStackTrace()
        }
    }

    /**
     * Date-only version of the dialog above. The field is seeded only when its text parses as
     * dd/MM/yyyy.
     */
    private fun datePickerDialog(aTextView: TextInputEditText, aEditText_input: TextInputLayout, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aSaveValue: CommonSaveValue, aField: Field, maxDate: String?) {
        try {
            val c = Calendar.getInstance()
            var startDate = Calendar.getInstance()
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(aTextView.text.toString(), "dd/MM/yyyy")) {
                if (aTextView.text!!.isNotEmpty()) {
                    // The converted yyyy-MM-dd text gives year, month and day. The month text is
                    // shifted down by one for Calendar.
                    val mDateList = mTKHelper.convertDateTime(aTextView.text.toString(), maxDate.toString(), "yyyy-MM-dd").split("-")
                    mYear = mDateList[0].toInt()
                    mMonth = mDateList[1].toInt() - 1
                    mDay = mDateList[2].toInt()
                }
            } else {
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            }

            // Launch Date Picker Dialog
            val dpd = DatePickerDialog(mContext!!, { view, year, monthOfYear, dayOfMonth ->
                startDate.set(year, monthOfYear, dayOfMonth)
                val aTag = aTextView.tag as FormTag
                if (!maxDate.isNullOrEmpty()) {
                    aTag.mFieldFormat = maxDate.toString()
                    aTaskCommonVal = ArrayList()
                    if (aSaveValue.isActionBilder) {
                        val aCommonSaveValue = CommonSaveValue()
                        aCommonSaveValue.fieldName = aField.fieldName
                        aCommonSaveValue.internalName = aField.internalName
                        aCommonSaveValue.fieldType = aTag.mFieldType
                        // A picked date has no separate display or code value, so both are sent
                        // blank.
                        aCommonSaveValue.displayValue = ""
                        aCommonSaveValue.codeValue = ""
                        aCommonSaveValue.value = SimpleDateFormat(aTag.mFieldFormat).format(startDate.time)
                        aTaskCommonVal.add(aCommonSaveValue)
                        // The layout tag keeps the canonical yyyy-MM-dd date, apart from the
                        // formatted text shown.
                        aEditText_input.tag = SimpleDateFormat("yyyy-MM-dd").format(startDate.time)
                        aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                        callDateChangeActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input,
                                aTag, startDate, aTaskCommonVal)
                    } else {
                        aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                    }
                } else {
                    // Without a display format, the text falls back to yyyy-MM-dd and no action
                    // builder runs.
                    aTextView.setText(SimpleDateFormat("yyyy-MM-dd").format(startDate.time))
                }
                mTKHelper.setGlobalSettingforfieldtittleoutline(aTextView, aEditText_input, mContext!!, false, false)
                mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                aEditText_input.error = null
                aEditText_input.isErrorEnabled = false
            }, mYear, mMonth, mDay)
            dpd.show()
            /* Set the negative/cancel button and handle clicks */dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    DialogInterface.OnClickListener { dialog, which -> callDateLeaveActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input) })
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

/**
 * Builds the date, time and single-choice lookup inputs for sub-grid fields. mContext is
 * dereferenced at construction, so a null context throws immediately.
 */

    private fun onDatePickerDateSet(
        aCalenderOBJ: Calendar,
        aTextView: TextInputEditText,
        aFieldFormat: String?,
        aCommonField: TKSubGridFields,
        aCommonSaveValue: CommonSaveValue,
        aEditTextInput: TextInputLayout,
        aField: Field,
        aActionBilder: ArrayList<ActionBuilderSaveValue>?,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // DatePicker reports months from 0, the same as Calendar.MONTH, so no offset is needed.
        aCalenderOBJ[Calendar.YEAR] = year
        aCalenderOBJ[Calendar.MONTH] = monthOfYear
        aCalenderOBJ[Calendar.DAY_OF_MONTH] = dayOfMonth
        // The text view's tag must be a FormTag; any other tag throws ClassCastException here.
        val aFormTag: FormTag = aTextView.tag as FormTag
        if (!aFieldFormat.isNullOrEmpty()) {
            aFormTag.setMFieldFormat(aFieldFormat.toString())
            // Replaced with a fresh list on each pick, so it holds only this field's new value.
            aCommonField.aTaskCommonVal = ArrayList<CommonSaveValue>()
            if (
                aCommonSaveValue.isActionBilder
            ) {
                val aSaveValue = CommonSaveValue()
                aSaveValue.fieldName=aField.fieldName
                aSaveValue.internalName = aField.internalName
                aSaveValue.fieldType = aFormTag.getMFieldType()
                aSaveValue.value =  SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time)
                aCommonField.aTaskCommonVal.add(aSaveValue)
                // The layout tag always keeps the yyyy-MM-dd form, while the text uses the field's
                // own format.
                aEditTextInput.tag =  SimpleDateFormat("yyyy-MM-dd").format(aCalenderOBJ.time)
                aTextView.setText( SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time))
                aCommonField.callDateChangeActionBuilder(
                    aCommonSaveValue, aField,
                    aActionBilder, aTextView, aEditTextInput, aFormTag, aCalenderOBJ, aCommonField.aTaskCommonVal)
            } else
                aTextView.setText(SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time))
        }
        else
            aTextView.setText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(aCalenderOBJ.time))
        aEditTextInput.error = null
        aCommonField.mTKHelper.setGlobalSettingforfieldtittleoutline(
            aTextView, aEditTextInput, aCommonField.mContext!!,
            false
        )
        aCommonField.mTKHelper.setAlignmentFontSizeColor(
            aTextView,
            aField,
            aCommonField.aFiledSubType.internalName!!
        )
        aEditTextInput.isErrorEnabled = false
    }

    private fun timePickerDialog(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aActionBilder: ArrayList<ActionBuilderSaveValue>?,
        aCommonSaveValue: CommonSaveValue,
        aField: Field,
        aFieldFormat: String?
    ) {
        try {
            // Two calendars: the first gives the default opening time, and the second is captured
            // by the listener and changed on each pick.
            val mcurrentTime = Calendar.getInstance()
            val mCurrentTime = Calendar.getInstance()
            // Existing text is used only if it is valid HH:mm. Otherwise the picker opens at the
            // current time.
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(
                    (aTextView.text).toString(),
                    "HH:mm"
                )
            ) {
                if (aTextView.text!!.isNotEmpty()) {
                    val aTiming =
                        mTKHelper.convertDateTime(aTextView.text.toString(), "$aFieldFormat", "HH:mm")
                            .split(":")
                    // For example, "14:05" splits into 14 hours and 5 minutes.
                    mHours = aTiming[0].toInt()
                    mMinutes = aTiming[1].toInt()
                }
            } else {
                mHours = mcurrentTime.get(Calendar.HOUR_OF_DAY)
                mMinutes = mcurrentTime.get(Calendar.MINUTE)
            }
            val mTimePicker: TimePickerDialog
            mTimePicker = TimePickerDialog(mContext, { timePicker, selectedHour, selectedMinute ->
                mCurrentTime[Calendar.HOUR_OF_DAY] = selectedHour
                mCurrentTime[Calendar.MINUTE] = selectedMinute
                // Seconds and milliseconds are zeroed so the value does not carry the moment the
                // dialog was opened.
                mCurrentTime[Calendar.SECOND] = 0
                mCurrentTime[Calendar.MILLISECOND] = 0
                val aFormTag: FormTag = aTextView.tag as FormTag
                if (!aFieldFormat.isNullOrEmpty()) {
                    aFormTag.setMFieldFormat(aFieldFormat.toString())
                    aTaskCommonVal = ArrayList<CommonSaveValue>()
                    if (
                        aCommonSaveValue.isActionBilder
                    ) {
                        val aSaveValue = CommonSaveValue()
                        aSaveValue.fieldName=aFormTag.fieldName
                        aSaveValue.internalName = aFormTag.internalName
                        aSaveValue.fieldType = aFormTag.getMFieldType()
                        aSaveValue.value =  SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time)
                        aTaskCommonVal.add(aSaveValue)
                        // The layout tag always keeps 24-hour HH:mm, whatever the display format
                        // is.
                        aEditTextInput.tag =  SimpleDateFormat("HH:mm").format(mCurrentTime.time)
                        aTextView.setText( SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time))
                        callDateChangeActionBuilder(
                            aCommonSaveValue, aField,
                            aActionBilder, aTextView, aEditTextInput, aFormTag, mCurrentTime, aTaskCommonVal)
                    } else
                        aTextView.setText(SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time))
                } else
                    aTextView.setText(SimpleDateFormat("HH:mm").format(mCurrentTime.time))
                aEditTextInput.error = null
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aTextView,
                    aEditTextInput,
                    mContext!!,
                    false
                )
                mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                aEditTextInput.isErrorEnabled = false
            }, mHours, mMinutes, false)
            mTimePicker.show()
            // Cancel runs the leave action builder rather than the change one.
            mTimePicker.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Cancel",
                DialogInterface.OnClickListener { _, _ ->
                    callDateLeaveActionBuilder(
                        aCommonSaveValue, aField,
                        aActionBilder, aTextView, aEditTextInput
                    )
                })
        } catch (ex: Exception) {
            // Any failure is only printed, and no picker appears.
            ex.printStackTrace()
        }
    }

/**
 * Builds the single- and multi-select picker dialogs for sub-grid spinner fields. mContext must be
 * set first, and it must be a FragmentActivity because the adapters are built from a cast of it.
 */

    private fun customSingleDialog(
        aSpinnerEDT: Any,
        aSpinnerLAYTag: TextInputLayout,
        aListValueString: ArrayList<ListValue>,
        field: Field?
    ) {
        // Entries whose label is empty are dropped. A null label passes this test, whereas the
        // multi dialog drops nulls as well.
        val aListFilerList = ArrayList<ListValue>()

        for (aData in aListValueString) {
            if (aData.textField?.isEmpty() == true) {
            } else {
                aListFilerList.add(aData)
            }
        }
        val aListValueDefaultList: ArrayList<ListValue> = arrayListOf()
        for (aData in aListFilerList) {
            if (aData.isDefault.equals("1")) {
                aListValueDefaultList.add(aData)
            }
        }

        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog; only OK or Cancel dismiss it.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)

        val aItemRC: RecyclerView = aDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOKBTN: TextView = aDialog.findViewById<TextView>(R.id.ok_TXT)
        val aCancelBTN: TextView = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT: TextView = aDialog.findViewById<TextView>(R.id.no_data_available_TV)
        val aSearchET: EditText = aDialog.findViewById(R.id.item_search_EDT)
        aSearchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Filtering runs on every edit against the full label list, so narrowing and
                // widening both work.
                filter(editable.toString(), aListFilerList, aNodataTXT, aItemRC, field?.fieldName!!)
            }

        })



        // A new layout manager is built per dialog, because a RecyclerView cannot share one with
        // another list.
        mLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        aItemRC?.layoutManager = mLayoutManager

        if (aSpinnerLAYTag.tag != null) {
            val aValueString = aSpinnerLAYTag.tag as String
            var aValueArrayList: ArrayList<ListValue> = if (aSpinnerLAYTag.tag is String) {
                ArrayList()
            } else {
                aSpinnerLAYTag.tag as ArrayList<ListValue>
            }
            // The tag string holds one ID or comma-separated IDs. With "3,7", items "3" and "7"
            // are checked. Matching compares whole tokens, so "13" is not checked by "3".
            if (aValueString.isNotBlank()) {
                for (aForm2B in aListFilerList) {
                    if (aForm2B.listValueID.equals(aValueString)) {
                        // Checks are set on the caller's ListValue objects, and nothing here
                        // clears them. A Cancel therefore still leaves the opening checks in
                        // place.
                        aForm2B.setCheck(true)
                    } else if (aValueString.contains(",")) {
                        val aValues = aValueString.split(",")
                        val data = aValues.filter { it == aForm2B.listValueID }
                        if (data.isNotEmpty()) {
                            aForm2B.setCheck(true)
                        }
                    }
                }
            } else {
                for (aForm2B in aListFilerList) {
                    var isExisting =
                        aValueArrayList.filter { it.listValueID == aForm2B.listValueID }
                    if (isExisting.isNotEmpty()) {
                        aForm2B.setCheck(true)
                    }
                }
            }

        } else {
            // With no earlier selection, items whose isDefault is "1" start checked.
            for (aForm2B in aListFilerList) {
                if (aForm2B.isDefault.equals("1")) {
                    aForm2B.setCheck(true)
                }
            }
        }


        mSingleSelectionAdapter = TKSingleSelectionAdapter(
            mContext as FragmentActivity,
            aListFilerList
        )
        aItemRC.adapter = mSingleSelectionAdapter

        aDialog.show()
        // The tag is replaced with the adapter's selection before the text is set.
        // getValueFromSpinnerFixedAsString then reads the new tag.
        aOKBTN.setOnClickListener {
            mTKHelper.hideKeyboard(mContext!!)
            val aSearchSTR = mSingleSelectionAdapter.getDataName()
            val aSelectedID = mSingleSelectionAdapter.getDataID()
            aSpinnerLAYTag.tag = aSelectedID
            setSpinnerTextValue(aSpinnerEDT, aSearchSTR)
            if (aSearchSTR.isEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAYTag, mContext!!,
                        false
                    )
                    // aFiledSubType is lateinit and must be assigned before OK is pressed on a
                    // TextInputEditText, or this throws UninitializedPropertyAccessException.
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }


            } else {

                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAYTag, mContext!!,
                        false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!

                    )
                }

            }

            // Each OK appends a new entry. A field confirmed twice leaves two entries in
            // aSpinFixedCommonVal.
            val aData = CommonSaveValue()
            aData.fieldID = field?.fieldID
            aData.fieldType = field?.internalName
            aData.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAYTag)
            aSpinFixedCommonVal.add(aData)
            aDialog.dismiss()
        }
        aCancelBTN.setOnClickListener {
            aDialog.dismiss()
        }
    }

    /**
     * The match is a case-insensitive substring search on textField or surName, using the default
     * locale. An empty search matches every item, so clearing the box restores the full list.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {


        val aFilterData = ArrayList<ListValue>()

        for (aFilter in aItem) {
            // textField is dereferenced with !!, so every item passed in must have a non-null
            // label.
            if (aFilter.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                aFilter.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aFilterData.add(aFilter)
            }
        }
        // With no matches, the adapter is not updated and the list is only hidden. The message
        // uses the lowercased field name, e.g. "No city found for "xy"".
        if (aFilterData.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(aFilterData)

        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            // aFiledName must be non-null here, so the caller's field must carry a fieldName.
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }

    }

    private fun customMultiDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aListData: ArrayList<ListValue>,
        field: Field?
    ) {
        val aListFilerList = ArrayList<ListValue>()

        for (aData in aListData) {
            if (aData.textField.isNullOrEmpty()) {

            } else {
                aListFilerList.add(aData)
            }
        }

        if (aSpinnerLAY.tag != null) {
            var aValueString = ""
            var aValueArrayList: ArrayList<ListValue> = ArrayList()
            if (aSpinnerLAY.tag is String) {
                aValueString = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aValueArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
            }
            if (aValueString.isNotBlank()) {
                for (aForm2B in aListFilerList) {

                    if (aForm2B.listValueID.equals(aValueString)) {
                        aForm2B.setCheck(true)
                    } else if (aValueString.contains(",")) {
                        val aValues = aValueString.split(",")
                        val data = aValues.filter { it == aForm2B.listValueID }
                        if (data.isNotEmpty()) {
                            aForm2B.setCheck(true)
                        }
                    }
                }
            } else {
                for (aForm2B in aListFilerList) {
                    val isExisting =
                        aValueArrayList.filter { it.listValueID == aForm2B.listValueID }
                    if (isExisting.isNotEmpty()) {
                        aForm2B.setCheck(true)
                    }
                }
            }
        } else {
            // This loop walks aListData, not the filtered list. Defaults with empty labels get
            // flagged too but are never shown. The shown items are the same objects, so their
            // flags carry over.
            for (aForm2B in aListData) {
                if (aForm2B.isDefault.equals("1")) {
                    aForm2B.setCheck(true)
                }
            }
        }


        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)


        val aItemRC: RecyclerView = aDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOKBTN: TextView = aDialog.findViewById<TextView>(R.id.ok_TXT)
        val aCancelBTN: TextView = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT: TextView = aDialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearchET: EditText = aDialog.findViewById(R.id.item_search_EDT)
        aSearchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                Multiselectfilter(
                    editable.toString(), aListFilerList, aNodataTXT, aItemRC, field?.fieldName
                )
            }

        })


        mLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        aItemRC.layoutManager = mLayoutManager


        mMultiSelectionAdapter = TKMultiSelectionAdapter(
            mContext as FragmentActivity,
            aListFilerList
        )
        aItemRC.adapter = mMultiSelectionAdapter
        aDialog.show()


        aOKBTN.setOnClickListener {
            val aSearchSTR = mMultiSelectionAdapter.getDataName()
            val aSelectedID = mMultiSelectionAdapter.getData()
            aSpinnerLAY.tag = aSelectedID
            // A non-empty name string loses its final character before display. The empty check
            // keeps removeLastChar from being asked to trim nothing.
            if (aSearchSTR != "") {
                setSpinnerTextValue(aSpinnerEDT, removeLastChar(aSearchSTR))
            } else {
                setSpinnerTextValue(aSpinnerEDT, aSearchSTR)
            }
            if (aSearchSTR.isEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAY, mContext!!, false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }
            } else {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAY, mContext!!, false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }
            }

            val aData = CommonSaveValue()
            aData.fieldID = field?.fieldID
            aData.fieldType = field?.internalName
            aData.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            aSpinFixedCommonVal.add(aData)
            aDialog.dismiss()
        }
        aCancelBTN.setOnClickListener {
            aDialog.dismiss()
        }


    }

    private fun Multiselectfilter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView?,
        aFiledName: String?
    ) {


        val aFilterData = ArrayList<ListValue>()
        for (aFilter in aItem) {
            if (aFilter.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                aFilter.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aFilterData.add(aFilter)
            }
        }
        if (aFilterData.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC?.visibility = View.VISIBLE
            // This updates only the shown rows. aListFilerList itself is never narrowed, so later
            // searches still see every item.
            mMultiSelectionAdapter.filterList(aFilterData)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC?.visibility = View.GONE
        }

    }

    /**
     * Drops the final character, so "abc" becomes "ab". An empty string is returned unchanged,
     * because substring(0, -1) would throw.
     */
    private fun removeLastChar(str: String): String {
        var aDataString = str
        aDataString = if ("" != aDataString) aDataString.substring(0, aDataString.length - 1) else ""
        return aDataString
    }


    private lateinit var mParentFormID: String

    var mOwnerID: Long = 0L

    var mOwnerTypeSTR: String? = null

    private lateinit var mAddFormPresenter: TKAddFormContract.presenter

    private val mYearList: ArrayList<String> = ArrayList()

    private var mWeek: Long = 0L

    private var mDate: Long = 0L

    private var mFormList: FormList? = null

    /**
     * A weight of 1 with wrap_content lets views sharing a row split the leftover space equally.
     */
    private var mLayoutParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        1f
    )

    private var mFields: ArrayList<Field> = ArrayList()

    private var mDefaultDAO: DefaultDAO = DefaultDAO()

    var mRemoveBTN: Button? = null

    var mChildYearList: ArrayList<String> = ArrayList()

    init {
        // The presenter is given this instance as its view.
        mAddFormPresenter = TKAddFormPresenter(this)
    }

    private fun setSpinnerDefaultValue(aSpinnerEDT: Any, defaultValue: String?, aSpinnerLAY: TextInputLayout, internalName: String?, aFiledType: Field, aTag: FormTag) {
        val mFormat: String? = when {
            internalName.equals("DateTime") -> {
                // An empty or null default skips conversion and yields "".
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    // When the field defines its own format, it takes the place of the default
                    // pattern in the second argument; the third argument stays the same pattern in
                    // both cases.
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "yyyy-MM-dd HH:mm:ss.SSS")
                    }
                } else
                    ""
            }
            internalName.equals("DateOnly") -> {
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "yyyy-MM-dd", "yyyy-MM-dd")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "yyyy-MM-dd")
                    }
                } else
                    ""
            }
            internalName.equals("TimeOnly") -> {
                if (defaultValue != null && defaultValue.isNotEmpty()) {
                    if (aFiledType.fieldFormat.isNullOrEmpty()) {
                        mTKHelper.convertDateTime(defaultValue.toString(), "HH:mm", "HH:mm")
                    } else {
                        mTKHelper.convertDateTime(defaultValue.toString(), "${aFiledType.fieldFormat}", "HH:mm")
                    }
                } else
                    ""
            }
            else -> {
                ""
            }
        }
        if (defaultValue != null && defaultValue.isNotEmpty()) {
            if (!mFilterFunction.isNullOrEmpty(defaultValue)) {
                // The layout tag gets the converted value while the field shows the raw default;
                // for types other than the three date/time ones the tag becomes "".
                aSpinnerLAY.tag = mFormat
                setSpinnerTextValue(aSpinnerEDT, defaultValue)
            }
        } else {
            // An empty default on a fixed list falls back to the list's own default items from the
            // database.
            if (internalName.equals("FixedList")) {
                setFixedDefaultValue(aFiledType.fieldID!!, aTag, aSpinnerEDT, aSpinnerLAY)
            }

            // The form tag is attached to the input only when there is no default value; in the
            // other branch this method leaves the view's tag alone.
            if (aSpinnerEDT is TextInputEditText) {
                (aSpinnerEDT as TextInputEditText).tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                (aSpinnerEDT as AppCompatAutoCompleteTextView).tag = aTag
            }
        }
    }

    fun getFixedDefaultValue(fieldID: String): String {
        var valueSet = ""
        try {
            var builder = StringBuilder()
            var fieldList = mDBHelper.getFieldList("FieldList", fieldID)
            var childList = ArrayList<FixedListMasterChildAssignment>()
            var aParentID = ""
            // Child-list values depend on the value chosen in the parent field, so the parent
            // value is resolved before any default is picked.
            if (fieldList.isChildList == "1") {
                childList = getChildList(fieldList, fieldID)
                aParentID = getParentValue(fieldList)
            }
            val listData = mDBHelper.getListData("List", fieldList.listID ?: "")
            val listValue = mDBHelper.getListValue("ListValue", fieldList.listID ?: "")
            if (listData != null && listData.size > 0) {
                // Single-select keeps only the first item flagged as default; later defaults are
                // ignored.
                if (listData[0].isMultiselect == "0") {
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (fieldList.isChildList == "1") {
                                if (childList.size > 0) {
                                    // This lookup does not depend on the current item: it asks
                                    // whether the list has any child values for the parent's
                                    // value, and if none exist, no default is kept.
                                    if (mDBHelper.getListValueWithChild(fieldList.listID ?: "", fieldID, aParentID, true).size > 0) {
                                        builder.append(listValue[i].listValueID).append(",")
                                    }
                                }
                                // For child lists, the first default item ends the loop even when
                                // the child check fails, so the result is then empty rather than
                                // the next default.
                                break
                            } else {
                                builder.append(listValue[i].listValueID).append(",")
                                break
                            }
                        }
                    }
                    // IDs are joined as "4,9," and the trailing comma is dropped, giving "4,9";
                    // with no default the result is "".
                    valueSet = mFilterFunction.removeLastChar(builder.toString())
                } else {
                    //checkBox
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            // Multi-select child lists never get a default, so the result is empty
                            // for them.
                            if (fieldList.isChildList != "1") {
                                builder.append(listValue[i].listValueID).append(",")
                            }
                        }
                    }

                    valueSet = mFilterFunction.removeLastChar(builder.toString())
                }
            } else {
                // With no list metadata, the list is handled as single-select.
                for (i in listValue.indices) {
                    if (listValue[i].isDefault == "1") {
                        if (fieldList.isChildList == "1") {
                            if (childList.size > 0) {
                                if (mDBHelper.getListValueWithChild(fieldList.listID ?: "", fieldID, aParentID, true).size > 0) {
                                    builder.append(listValue[i].listValueID).append(",")
                                }
                            }
                            break
                        } else {
                            builder.append(listValue[i].listValueID).append(",")
                            break
                        }
                    }
                }
                valueSet = mFilterFunction.removeLastChar(builder.toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valueSet
    }

    private fun setFixedDefaultValue(fieldID: String, aTag: FormTag, aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout) {
        try {
            var builder = StringBuilder()
            var checkedBuilder = StringBuilder()
            var fieldList = mDBHelper.getFieldList("FieldList", fieldID)
            var childList = ArrayList<FixedListMasterChildAssignment>()
            var aParentID = ""
            if (fieldList.isChildList == "1") {
                childList = getChildList(fieldList, fieldID)
                aParentID = getParentValue(fieldList)
            }
            val listData = mDBHelper.getListData("List", fieldList.listID ?: "")
            val listValue = mDBHelper.getListValue("ListValue", fieldList.listID ?: "")
            if (listData != null && listData.size > 0) {
                if (listData[0].isMultiselect == "0") {
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (fieldList.isChildList == "1") {
                                if (childList.size > 0) {
                                    if (mDBHelper.getListValueWithChild(fieldList.listID ?: "", fieldID, aParentID, true).size > 0) {
                                        builder.append(listValue[i].textField).append(",")
                                        checkedBuilder.append(listValue[i].listValueID).append(",")
                                    }
                                }
                                break
                            } else {
                                builder.append(listValue[i].textField).append(",")
                                checkedBuilder.append(listValue[i].listValueID).append(",")
                                break
                            }
                        }
                    }
                    aTag.multiSelect = "0"
                    aSpinnerLAY.tag = mFilterFunction.removeLastChar(checkedBuilder.toString())
                    setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
                } else {
                    //checkBox
                    val selectedList = ArrayList<ListValue>()
                    for (i in listValue.indices) {
                        if (listValue[i].isDefault == "1") {
                            if (fieldList.isChildList != "1") {
                                builder.append(listValue[i].textField).append(",")
                                checkedBuilder.append(listValue[i].listValueID).append(",")
                                selectedList.add(listValue[i])
                            }
                        }
                    }

                    aTag.multiSelect = "1"
                    // In multi-select mode the layout tag holds the list of selected ListValue
                    // objects, while the other branches store a comma-joined ID string, so
                    // anything reading this tag must handle both types.
                    aSpinnerLAY.tag = selectedList
                    setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
                }
            } else {
                val selectedList = ArrayList<ListValue>()
                for (i in listValue.indices) {
                    if (listValue[i].isDefault == "1") {
                        if (fieldList.isChildList == "1") {
                            if (childList.size > 0) {
                                if (mDBHelper.getListValueWithChild(fieldList.listID ?: "", fieldID, aParentID, true).size > 0) {
                                    builder.append(listValue[i].textField).append(",")
                                    checkedBuilder.append(listValue[i].listValueID).append(",")
                                }
                            }
                            selectedList.add(listValue[i])
                            break


                        } else {
                            builder.append(listValue[i].textField).append(",")
                            checkedBuilder.append(listValue[i].listValueID).append(",")
                            selectedList.add(listValue[i])
                            break
                        }

                    }
                }
                aTag.multiSelect = "0"
                aSpinnerLAY.tag = mFilterFunction.removeLastChar(checkedBuilder.toString())
                setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(builder.toString()))
            }

            val mCommonDefaultValue = CommonSaveValue()
            mCommonDefaultValue.fieldID = fieldID
            mCommonDefaultValue.fieldType = "FixedList"
            // This must run after the layout tag has been set above, because the saved value is
            // read back from that tag.
            mCommonDefaultValue.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            // Each call appends a new entry, so setting the default twice for the same field
            // leaves two entries for it.
            aSpinFixedCommonVal.add(mCommonDefaultValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int) {
        if (aEditText.tag != null) {
            // The tag must be a FormTag or this cast throws; with no tag, aValue stays unchanged.
            val ft: FormTag = aEditText.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Comma-separated fields drop their grouping commas before saving, so "1,250" is
            // stored as "1250".
            if (ft.isCommaSeparate() == "1") {
                if (getTextValue(aEditText).contains(","))
                    aValue.value = getTextValue(aEditText).replace(",", "")
                else
                    aValue.value = getTextValue(aEditText)
            } else {
                aValue.value = getTextValue(aEditText)
            }
            Log.e("VALUE" + aChild, ft.internalName + ":" + getTextValue(aEditText))
        }
    }

    fun getCheckBoxTagValue(aCheckBoxLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aCheckbox: AppCompatCheckBox) {
        if (aCheckBoxLayout.tag != null) {
            val ft: FormTag = aCheckBoxLayout.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Checked is stored as "1" and unchecked as "0".
            if (aCheckbox.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }

            Log.e("VALUE" + aChild, ft.internalName + ":" + aValue.value)
        }
    }

    fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aChild: Int,
        aSwitchCompat: SwitchCompat
    ) {
        if (aSwitchCompatLayout.tag != null) {
            val ft: FormTag = aSwitchCompatLayout.tag as FormTag
            aValue.internalName = "${ft.internalName}"
            // Stored as "1" when on and "0" when off, the same as checkboxes.
            if (aSwitchCompat.isChecked) {
                aValue.value = "1"
            } else {
                aValue.value = "0"
            }

            Log.e("VALUE" + aChild, ft.internalName + ":" + aValue.value)
        }
    }


    //Get RadioGroup Field Tag Value
    fun getRadioGroupTagValue(
        aRadioGroupLayout: LinearLayout,
        aRadioGroup: RadioGroup,
        aValue: AddFormValue,
        aChild: Int
    ) {

        // The layout tag must be a FormTag, or the cast below throws. A null tag leaves aValue
        // untouched.
        if (aRadioGroupLayout.tag != null) {

            val tag: FormTag = aRadioGroupLayout.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Get Child Count
            val childcount: Int = aRadioGroup.childCount

            if (childcount > 0) {
                for (rg in 0 until childcount) {

                    val child: View = aRadioGroup.getChildAt(rg)

                    if (child is RadioButton) {
                        val radio = child
                        //Get Radio Value
                        if (rg == 0) {

                            // A checked first button maps to "1" and a checked later button maps
                            // to "0". If no button is checked, aValue.value keeps whatever it held
                            // before.
                            if (radio.isChecked) {
                                if (radio.isChecked) {
                                    aValue.value = "1"
                                }
                            }
                        } else {
                            if (radio.isChecked) {
                                aValue.value = "0"
                            }
                        }

                    }

                }
            }

            // The log tag carries the section index, e.g. "VALUE2" for section 2.
            Log.e("VALUE" + aChild, "Radio:" + aValue.value)
        }


    }

    // Get Spinner Field Tag Value
    fun getSpinnerTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aChild: Int,
        aSpinnerLAY: TextInputLayout
    ) {


        //Get Tag Value
        if (aSpinnerEDT.tag != null) {

            val tag: FormTag = aSpinnerEDT.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Check Multiselect Option
            when (tag.multiSelect) {
                "1" -> {

                    if (aSpinnerLAY.tag != null) {
                        // For multi-select fields the layout tag holds the chosen ListValue items,
                        // not a FormTag.
                        val mysubArray = aSpinnerLAY.tag as ArrayList<ListValue>
                        //Get ListValue Count
                        val abc = mysubArray.size - 1
                        //Loop
                        val sb = StringBuilder()
                        // Each ID is followed by a comma, so IDs 4 and 7 build "4,7," before
                        // removeLastChar.
                        for (j in 0..abc) {
                            sb.append(mysubArray[j].listValueID)
                            sb.append(",")
                        }
                        aValue.value = mFilterFunction.removeLastChar(sb.toString())

                    } else {
                        aValue.value = ""
                    }
                }
                else -> {
                    if (aSpinnerLAY.tag != null) {
                        // For single-select fields the layout tag itself is the stored value,
                        // written out through toString().
                        aValue.value = aSpinnerLAY.tag.toString()
                    } else {
                        aValue.value = ""
                    }
                }
            }

            Log.e("VALUE" + aChild, tag.internalName + ":" + aValue.value)
        }


    }

    fun getMultiTextTagValue(aMultiLineEDT: TextInputEditText, aValue: AddFormValue, aChild: Int) {


        //Get Tag Value
        if (aMultiLineEDT.tag != null) {

            val tag: FormTag = aMultiLineEDT.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Get Value
            aValue.value = getTextValue(aMultiLineEDT)

            // getTextValue is called a second time here just for the log line.
            Log.e("VALUE" + aChild, tag.internalName + ":" + getTextValue(aMultiLineEDT))

        }
    }

    //Set Form Value
    private fun setFormValue() {

        // mContext must be set before this runs, or the !! throws.
        mTKHelper.hideKeyboard(mContext!!)

        val mainLAY: LinearLayout? = TkEditFormTabController.myDynamicLAY

        //Get Child count
        val maxChild = mainLAY?.childCount ?: -1


        //Array List
        val gval = ArrayList<AddFormValue>()


        if (maxChild >= 0) {
            if (maxChild > 0) {

                //Loop
                for (i in 0 until maxChild) {


                    val subLAY: View? = TkEditFormTabController.myDynamicLAY?.getChildAt(i)
                    val txtIdentifier: TextView? = subLAY?.findViewById(R.id.dynamic_header_TXT)
                    // Every section must carry a FormTag on its header TextView. A missing view or
                    // tag makes this cast throw.
                    val identifierTag: FormTag = txtIdentifier?.tag as FormTag

                    // A columnSection of "1" marks a single-column section. Any other value is
                    // treated as two columns.
                    if (identifierTag.columnSection == "1") {
                        setSingleFormValue(subLAY, i, gval)
                    } else {
                        setMultipleFormValue(subLAY, i, gval)
                    }
                }

            }
        }
    }

    //Set Multiple Value
    private fun setMultipleFormValue(
        parentView: View?,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>
    ) {


        // Each child of dynamic_parent_layout is a row that holds form_two_column_section with
        // exactly two columns.
        val subLAY: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
        //Get Child Count
        val subFirstChild = subLAY.childCount

        if (subFirstChild > 0) {
            for (j in 0 until subFirstChild) {

                //Get TwoColumnLayout
                //Get LinearLayout Views
                val subOneSubLAY: LinearLayout =
                    subLAY.getChildAt(j).findViewById(R.id.form_two_column_section)
                val subColumnOne: LinearLayout = subOneSubLAY.findViewById(R.id.form_column_one)
                val subColumnTwo: LinearLayout = subOneSubLAY.findViewById(R.id.form_column_two)
                //Get SubferstChild
                val subColumnOneChild = subColumnOne.childCount
                //Get SubSecondChild
                val subColumnTwoChild = subColumnTwo.childCount

                //Loop
                setSubchildValue(subColumnOneChild, subColumnOne, aChild, aModuleValues)
                // Column one is restored before column two, for each row in order.
                setSubchildValue(subColumnTwoChild, subColumnTwo, aChild, aModuleValues)
            }
        }
    }

    //Set Subchild
    private fun setSubchildValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>
    ) {
        if (aColOneCount > 0) {
            for (k in 0 until aColOneCount) {

                //Get mock LAY Views
                val subInsideLAY = aColumnOne.getChildAt(k)

                //Get the parents elements
                val inflateEDT: TextInputEditText =
                    subInsideLAY!!.findViewById(R.id.form_inflate_edit_EDT)
                val inflateMulEDT: TextInputEditText =
                    subInsideLAY.findViewById(R.id.form_add_inflate_mul_EDT)
                val inflateCheckBoxLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_checkbox_layout)
                val inflateCheckBox: AppCompatCheckBox =
                    subInsideLAY.findViewById(R.id.form_inflate_checkbox)
                val inflateSwitchCompatLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_SwitchCompat_layout)
                val inflateSwitchCompat: SwitchCompat =
                    subInsideLAY.findViewById(R.id.form_inflate_switch)
                val inflateRadio: RadioGroup =
                    subInsideLAY.findViewById(R.id.form_inflate_radio_group)
                val inflateRadioLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_RadioGroup_layout)

                //SpinnerView
                val inflatespinnerEDT: TextInputEditText =
                    subInsideLAY.findViewById(R.id.form_spinner_EDT)
                val inflatespinnerLAY: TextInputLayout =
                    subInsideLAY.findViewById(R.id.form_spinner_LAY)

                setEditTextTagValue(inflateEDT, aModuleValues, aChild)
                setEditTextTagValue(inflateMulEDT, aModuleValues, aChild)
                // selected_value must be non-null here. Unlike setSingleFormValue, this path does
                // not check it first.
                setSpinnerTagValue(
                    inflatespinnerEDT,
                    selected_value!!,
                    aChild,
                    inflatespinnerLAY,
                    aModuleValues
                )
                setRadioGroupTagValue(inflateRadioLAY, inflateRadio, aModuleValues, aChild)
                setSwitchTagValue(inflateSwitchCompatLAY, aModuleValues, aChild, inflateSwitchCompat)
                setCheckBoxTagValue(inflateCheckBoxLAY, aModuleValues, aChild, inflateCheckBox)


            }
        }
    }

    //Set Single Value
    private fun setSingleFormValue(
        parentView: View?,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>

    ) {
        //Get First Child
        if (selected_value != null) {


            val parentLAY: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
            val subFirstChild = parentLAY.childCount

            //Loop
            if (subFirstChild > 0) {
                for (j in 0 until subFirstChild) {

                    //Get mock LAY Views
                    val subInsideLAY = parentLAY.getChildAt(j)

                    //Get the parents elements
                    val inflateEDT: TextInputEditText =
                        subInsideLAY!!.findViewById(R.id.form_add_EDT)
                    val inflateMulEDT: TextInputEditText =
                        subInsideLAY.findViewById(R.id.form_add_mul_EDT)
                    val inflateCheckBoxLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_checkbox_layout)
                    val inflateCheckBox: AppCompatCheckBox =
                        subInsideLAY.findViewById(R.id.form_checkbox)
                    val inflateSwitchCompatLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_SwitchCompat_layout)
                    val inflateSwitchCompat: SwitchCompat =
                        subInsideLAY.findViewById(R.id.form_switch)
                    val inflateRadio: RadioGroup =
                        subInsideLAY.findViewById(R.id.form_radio_group)
                    val inflateRadioLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_RadioGroup_layout)

                    //SpinnerView
                    val inflatespinnerEDT: TextInputEditText =
                        subInsideLAY.findViewById(R.id.form_spinner_EDT)
                    val inflatespinnerLAY: TextInputLayout =
                        subInsideLAY.findViewById(R.id.form_spinner_LAY)

                    setEditTextTagValue(inflateEDT, aModuleValues, aChild)
                    setMultiTextTagValue(inflateMulEDT, aModuleValues, aChild)
                    if (inflatespinnerEDT.tag != null) {
                        Log.e("spinner tag", inflatespinnerEDT.tag.toString())
                    }
                    setSpinnerTagValue(
                        inflatespinnerEDT,
                        selected_value!!,
                        aChild,
                        inflatespinnerLAY,
                        aModuleValues
                    )
                    setRadioGroupTagValue(inflateRadioLAY, inflateRadio, aModuleValues, aChild)
                    setSwitchTagValue(
                        inflateSwitchCompatLAY,
                        aModuleValues,
                        aChild,
                        inflateSwitchCompat
                    )
                    setCheckBoxTagValue(inflateCheckBoxLAY, aModuleValues, aChild, inflateCheckBox)

                }
            }
        }
    }

    //Set Checkbox Tag Value
    private fun setCheckBoxTagValue(
        aCheckBoxLayout: LinearLayout,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int,
        aCheckbox: AppCompatCheckBox
    ) {

        if (aCheckBoxLayout.tag != null) {

            val tag: FormTag = aCheckBoxLayout.tag as FormTag

            //Loop Module Values
            val allValue = aModuleValues.size

            if (allValue > 0) {
                for (l in 0 until allValue) {
                    //Check Internel Name
                    if (tag.internalName == aModuleValues[l].internalName) {

                        // The box is checked only for "1" or "true" (any case) and unchecked for
                        // any other value. If several entries share the internalName, the last one
                        // wins.
                        aCheckbox.isChecked =
                            aModuleValues[l].value == "1" ||
                                    aModuleValues[l].value.equals("true", ignoreCase = true)
                    }
                }//Module Values Loop Closed
            }

        }
    }

    //Set Switch Value
    private fun setSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int,
        aSwitchCompat: SwitchCompat
    ) {

        if (aSwitchCompatLayout.tag != null) {

            val tag: FormTag = aSwitchCompatLayout.tag as FormTag

            //Loop Module Values
            val allValue = aModuleValues.size

            if (allValue > 0) {
                for (k in 0 until allValue) {

                    //Check Internel Name
                    if (tag.internalName == aModuleValues[k].internalName) {

                        // This follows the same rule as the checkbox: "1" or "true" (any case)
                        // turns it on, any other value turns it off, and the last matching entry
                        // wins.
                        aSwitchCompat.isChecked =
                            aModuleValues[k].value == "1" ||
                                    aModuleValues[k].value.equals("true", ignoreCase = true)

                    }

                }//Module Values Loop Closed
            }

        }
    }

    //Set Radio Value
    private fun setRadioGroupTagValue(
        aRadioGroupLayout: LinearLayout,
        aRadioGroup: RadioGroup,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int
    ) {


        // This is the reverse of getRadioGroupTagValue: "1" selects the first button and "0"
        // selects the second.
        if (aRadioGroupLayout.tag != null) {

            val tag: FormTag = aRadioGroupLayout.tag as FormTag

            //Loop Module Values
            val allvalue = aModuleValues.size

            if (allvalue > 0) {
                for (i in 0 until allvalue) {

                    //Check Internel Name
                    if (tag.internalName == aModuleValues[i].internalName) {

                        //Get Child Count
                        val childcount: Int = aRadioGroup.childCount

                        if (childcount > 0) {

                            // Each pass of this loop does the same work, so childcount only has to
                            // be above zero for it to run.
                            for (j in 0 until childcount) {
                                //Get Radio Value
                                if (aModuleValues[i].value == "1" ||
                                    aModuleValues[i].value.equals("true", ignoreCase = true)
                                ) {
                                    val firstButton: RadioButton =
                                        aRadioGroup.getChildAt(0) as RadioButton
                                    firstButton.tag = "1"
                                    firstButton.isChecked = true
                                }
                                // "0" or "false" needs a second child. Fewer than two children, or
                                // a child that is not a RadioButton, makes the cast throw.
                                if (aModuleValues[i].value == "0" ||
                                    aModuleValues[i].value.equals("false", ignoreCase = true)
                                ) {

                                    val secondButton: RadioButton =
                                        aRadioGroup.getChildAt(1) as RadioButton
                                    secondButton.tag = "0"
                                    secondButton.isChecked = true
                                }
                            }
                        }
                    }

                }//Module Values Loop Closed
            }
        }
    }

    //Set Multiinput Value
    private fun setMultiTextTagValue(
        aMultiLineEDT: TextInputEditText,
        selectedValue: ArrayList<AddFormValue>,
        aChild: Int
    ) {


        if (aMultiLineEDT.tag != null) {

            val tag: FormTag = aMultiLineEDT.tag as FormTag


            //Loop Module Values
            val allValue = selectedValue.size

            if (allValue > 0) {
                for (l in 0 until allValue) {
                    //Check Internel Name
                    if (tag.internalName == selectedValue[l].internalName) {
                        // The text is replaced by each matching entry, so the last match is what
                        // stays. With no match, the existing text is kept.
                        aMultiLineEDT.setText(selectedValue[l].value)
                    }
                }//Module Values Loop Closed
            }

        }
    }

// Pushes stored form values into the text fields, lookups and image uploaders of a sub grid.

    /**
     * Every value is scanned, so if several share the internal name the last one wins; an empty
     * list leaves the text unchanged. The tag must be a FormTag.
     */
    private fun setEditTextTagValue(aEditText: TextInputEditText, selectedValue: ArrayList<AddFormValue>, aChild: Int) {
        if (aEditText.tag != null) {
            val aFormFieldsTag: FormTag = aEditText.tag as FormTag
            var aIndex: Int = 0
            val aChilds: Int = selectedValue.size
            if (aChilds > 0) {
                while (true) {
                    if (aFormFieldsTag.internalName == selectedValue.get(aIndex).internalName) {
                        aEditText.setText(selectedValue.get(aIndex).value)
                    }
                    if (++aIndex >= aChilds) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Any view other than these two types is ignored. Both branches need a non-null selectedId,
     * since getDataValue throws without it.
     */
    private fun setSpinnerTagMutipleValue(aSpinnerEDT: Any?, aValue: LookUpPassData, aSpinnerLAY: TextInputLayout) {
        if (aSpinnerEDT is TextInputEditText) {
            val aEditText: TextInputEditText = aSpinnerEDT
            if (aEditText.getTag() != null) {
                aSpinnerLAY.setTag(aValue.selectedId?.let { getData(it) })
                aEditText.setText(getDataValue(aValue))
            }
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            val aAutoCompleteView: AppCompatAutoCompleteTextView = aSpinnerEDT
            if (aAutoCompleteView.getTag() != null) {
                aSpinnerLAY.setTag(aValue.selectedId?.let { getData(it) })
                aAutoCompleteView.setText(getDataValue(aValue))
            }
        }
    }

    /**
     * The layout tag and the text both get the raw stored value; if several values share the
     * internal name the last match wins.
     */
    private fun setSpinnerTagValue(aSpinnerEDT: TextInputEditText, aValue: LookUpPassData, aChild: Int, aSpinnerLAY: TextInputLayout, aModuleValues: ArrayList<AddFormValue>) {
        if (aSpinnerEDT.getTag() != null) {
            val aFormFieldsTag: FormTag = aSpinnerEDT.getTag() as FormTag
            var aIndex: Int = 0
            val aItems: Int = aModuleValues.size
            if (aItems > 0) {
                while (true) {
                    if (aFormFieldsTag.internalName == aModuleValues.get(aIndex).internalName) {
                        aSpinnerLAY.setTag(aModuleValues.get(aIndex).value)
                        aSpinnerEDT.setText(aModuleValues.get(aIndex).value)
                    }
                    if (++aIndex >= aItems) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Fills every image uploader field in each tab of the edit form. Any exception is printed and
     * ends the pass, leaving later tabs unfilled.
     */
    fun setMultiImageUploaderValue(aImageVideo: ArrayList<ImagesVideos>) {
        try {
            if (isNotNull(TkEditFormTabController.myDynamicLAY)) {
                val aTabCount: Int = TkEditFormTabController.myDynamicLAY!!.getChildCount()
                if (aTabCount > 0) {
                    var i: Int = 0
                    do {
                        val parentView = TkEditFormTabController.myDynamicLAY!!.getChildAt(i)
                        // A columns value of exactly "1" takes the single column path; any other
                        // value is read as a grid size.
                        if (TkEditFormTabController.aMobileSubgrid.columns == "1") {
                            val aColOneLAY: GridLayout = parentView.findViewById(R.id.gridLayout)
                            val aColOneCount: Int = aColOneLAY.getChildCount()
                            var j: Int = 0
                            if (aColOneCount > 0) {
                                do {
                                    val aSubChildView = aColOneLAY.getChildAt(j)
                                    if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                                        val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                                        if (aEditText.getTag() != null) {
                                            val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                                            // The field type match is case sensitive, while field
                                            // IDs below are compared ignoring case.
                                            if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                                                var k: Int = 0
                                                val aValueCount: Int = aImageVideo.size
                                                if (aValueCount > 0) {
                                                    while (true) {
                                                        if (aImageVideo.get(k).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                                            // Only entries for the sub grid record now open
                                                            // count, and a missing unique key compares against
                                                            // "". One call per field is enough because
                                                            // setMultiImageTagValue rescans the whole list
                                                            // itself.
                                                            if (aImageVideo.get(k).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                                                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                                                setMultiImageTagValue(aEditText, aImageVideo, aViewImgIcon)
                                                                break
                                                            }
                                                        }
                                                        if (++k >= aValueCount) {
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (++j >= aColOneCount) {
                                        break
                                    }
                                } while (true)
                            }
                        } else {
                            // Each tab child must contain gridLayout; otherwise the cast fails and
                            // the outer catch ends the pass.
                            val aColOneLAY: GridLayout = parentView!!.findViewById(R.id.gridLayout)
                            val aColOneCount: Int = aColOneLAY.getChildCount()
                            // Columns and rows must parse as integers; otherwise the outer catch
                            // ends the pass for every remaining tab.
                            val aItrCols: Int = TkEditFormTabController.aMobileSubgrid.columns!!.toInt()
                            val aRows: Int = TkEditFormTabController.aMobileSubgrid.rows!!.toInt()
                            var a: Int = 0
                            if (aColOneCount > 0) {
                                do {
                                    var b: Int = 0
                                    val aItrRows: Int = aRows - 1
                                    if (aItrRows >= 0) {
                                        do {
                                            var c: Int = 0
                                            val aItrCol: Int = aItrCols - 1
                                            if (aItrCol >= 0) {
                                                do {
                                                    val aSubChildView = aColOneLAY.getChildAt(a)
                                                    if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                                                        val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                                                        if (aEditText.getTag() != null) {
                                                            val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                                                            if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                                                                var k: Int = 0
                                                                val aValueCount: Int = aImageVideo.size
                                                                if (aValueCount > 0) {
                                                                    while (true) {
                                                                        if (aImageVideo.get(k).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                                                            if (aImageVideo.get(k).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                                                                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                                                                setMultiImageTagValue(aEditText, aImageVideo, aViewImgIcon)
                                                                                break
                                                                            }
                                                                        }
                                                                        if (++k >= aValueCount) {
                                                                            break
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (c == aItrCol) {
                                                        break
                                                    }
                                                } while (++c != 0)
                                            }
                                            if (b == aItrRows) {
                                                break
                                            }
                                        } while (++b != 0)
                                    }
                                    if (++a >= aColOneCount) {
                                        break
                                    }
                                } while (true)
                            }
                        }
                        if (++i >= aTabCount) {
                            break
                        }
                    } while (true)
                }
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    fun setChildMultiImageValue(aColOneCount: Int, aColumnOne: LinearLayout, aChild: Int, aImagesVideos: ArrayList<ImagesVideos>) {
        if (aColOneCount > 0) {
            var j: Int = 0
            do {
                // aColOneCount must not exceed the child count of aColumnOne, since getChildAt
                // returns null past the end.
                val aSubChildView = aColumnOne.getChildAt(j)
                if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                    val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                    if (aEditText.getTag() != null) {
                        val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                        if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                            // Only the first entry's fieldID is compared, so the list must be
                            // non-empty and hold one field's images. There is no catch here, so an
                            // empty list throws to the caller.
                            if (aImagesVideos.get(0).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                setMultiImageTagValue(aEditText, aImagesVideos, aViewImgIcon)
                            }
                        }
                    }
                }
                if (++j >= aColOneCount) {
                    break
                }
            } while (true)
        }
    }

    /**
     * The tag must be a FormTag. Failures are printed, and whatever was written before the failing
     * step stays.
     */
    fun setMultiImageTagValue(aMultiImage: TextInputEditText, aImageVideo: ArrayList<ImagesVideos>, viewImgIcon: ImageView) {
        try {
            var aImages: ArrayList<ImagesVideos> = ArrayList()
            val aFormFieldsTag: FormTag = aMultiImage.getTag() as FormTag
            val aParamCount: Int = aImageVideo.size
            var aImagesLength: String = ""
            if (aParamCount > 0) {
                var a: Int = 0
                do {
                    if (aImageVideo.get(a).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                        if (aImageVideo.get(a).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                            // Only the first entry matching both field and sub grid record drives
                            // the query, and the stored rows it returns replace the passed list.
                            aImages = mDBHelper.getImagesVideosforField(aImageVideo.get(a).moduleID!!, aImageVideo.get(a).recordID!!, aFormFieldsTag.fieldID.toString(), TkEditFormTabController.aMobileSubgrid.mobileSubgridModuleID.toString(), TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()).toString(), "ImagesVideos", true)
                            break
                        }
                    }
                    if (++a >= aParamCount) {
                        break
                    }
                } while (true)
            }
            if (aImages.size > 0) {
                if (aImages.size > 0) {
                    viewImgIcon.setVisibility(View.VISIBLE)
                } else {
                    viewImgIcon.setVisibility(View.GONE)
                }
                // One image shows its file name after the last slash, e.g.
                // ".../uploads/photo1.jpg" gives "photo1.jpg"; two or more show a fixed summary.
                aImagesLength = if (aImages.size == 1) aImages.get(0).fileURL!!.substring(aImages.get(0).fileURL!!.lastIndexOf('/') + 1) else if (aImages.size > 1) "1+ images uploaded" else ""
            } else {
                // Nothing stored for this field yet, so use the passed list for this sub grid record
                val aSubValue: ArrayList<ImagesVideos> = ArrayList()
                for (j in 0 until aImageVideo.size) {
                    if (aImageVideo.get(j).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                        // Unlike the lookup pass above, a null subGridRecordID is not forced here;
                        // such entries simply never match.
                        if (aImageVideo.get(j).subGridRecordID.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) aSubValue.add(aImageVideo.get(j))
                    }
                }
                aImagesLength = if (aSubValue.size == 1) aSubValue.get(0).fileURL!!.substring(aSubValue.get(0).fileURL!!.lastIndexOf('/') + 1) else if (aSubValue.size > 1) "1+ images uploaded" else ""
                if (aSubValue.size > 0) {
                    viewImgIcon.setVisibility(View.VISIBLE)
                } else {
                    viewImgIcon.setVisibility(View.GONE)
                }
            }
            // A pending last image deletion overrides whatever was found above, so the field shows
            // empty text and the view icon is hidden.
            if (TkAddFormTabController.lastImageDeleted) {
                aImagesLength = ""
                viewImgIcon.setVisibility(View.GONE)
            }
            aMultiImage.setText(aImagesLength)
            aFormFieldsTag.mValue = aImagesLength
            // Values go into the shared item map of the edit form, with the key from
            // Utility.getIsLocal() set to "1".
            TkEditFormTabController.aItemValue.put(Utility.getIsLocal(), "1")
            // The map keeps the display text, a file name or summary, not the image list.
            TkEditFormTabController.aItemValue.put(aFormFieldsTag.internalName!!, aImagesLength)
            val aLoginId: String
            val aCurrentDate: String = mTKHelper.getUTCTime()
            val aLogin: LoginResponse.Logins? = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
            // With no login object saved, this throws and the catch below skips ModifiedOn and
            // ModifiedBy, although the text and item values above are already written.
            aLoginId = (if (aLogin == null) null else aLogin.loginID)!!
            TkEditFormTabController.aItemValue.put("ModifiedOn", aCurrentDate)
            TkEditFormTabController.aItemValue.put("ModifiedBy", aLoginId)
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    // Builds a comma separated list of display names for the selected lookup records
    private fun getDataValue(aLookUpData: LookUpPassData?): String {
        val aSelectedIDs = aLookUpData?.selectedId
        val aStrBuilder: StringBuilder = StringBuilder()
        // A null lookup or a null selectedId list throws here; an empty list returns "".
        val aSelectedItems: Int = aSelectedIDs!!.size
        if (aSelectedItems > 0) {
            var j: Int = 0
            do {
                val aValue = mDBHelper.getLookUpModuleValues(aLookUpData!!.internalName!!, aSelectedIDs.get(j))
                // Contacts and Contact match case sensitively and read "Surname"; User matches in
                // any case and reads "SurName"; any other lookup reads its internal name plus
                // "Name", e.g. "Site" gives "SiteName".
                if (aLookUpData.internalName.equals("Contacts", ignoreCase = false) || aLookUpData.internalName.equals("Contact", ignoreCase = false)) aStrBuilder.append(aValue.get("FirstName").toString() + " " + aValue.get("Surname").toString()).append(",") else if (aLookUpData.internalName.equals("User", ignoreCase = true)) aStrBuilder.append(aValue.get("FirstName").toString() + " " + aValue.get("SurName").toString()).append(",") else aStrBuilder.append(aValue.get(aLookUpData.internalName + "Name")).append(",")
                if (++j >= aSelectedItems) {
                    break
                }
            } while (true)
        }
        // Drops the trailing comma, e.g. "A B,C D," becomes "A B,C D".
        return if (aSelectedIDs.size > 0) aStrBuilder.toString().substring(0, aStrBuilder.toString().length - 1) else ""
    }


    /**
     * Builds the values to copy into the form from the first selected lookup record, one per
     * assigned field present in that record. Returns an empty list when there are no assignments
     * or nothing matches.
     */
    private fun getDataValues(
        aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>,
        lookUpPassData: LookUpPassData
    ): ArrayList<AddFormValue> {
        val mCommonSaveValueList: ArrayList<CommonSaveValue> = ArrayList()
        val mAddFormValueList: ArrayList<AddFormValue> = ArrayList()
        val mModuleFieldFromAssignment: ArrayList<Field> = ArrayList()
        val mSelectedValues: ArrayList<String> = ArrayList()

        if (aLookUpFieldAssignment.size != 0) {

            for (index in aLookUpFieldAssignment.indices) {
                val mSavedFiled: Field? =
                    aLookUpFieldAssignment[index].moduleFieldID?.let {
                        mDBHelper.getFieldDetails("Field", it)
                    }
                // Every assignment must resolve to a stored Field; a null moduleFieldID or a
                // missing record throws here.
                mModuleFieldFromAssignment.add(mSavedFiled!!)
            }
            var mDatabaseValue: HashMap<String, String> = HashMap()

            // Only the first selected id is used to read the lookup record. With no selection the
            // map stays empty and the result is an empty list. selectedId and internalName must be
            // non-null.
            if (lookUpPassData.selectedId?.size!! > 0) {
                mDatabaseValue = mDBHelper.getLookUpModuleValues(
                    lookUpPassData.internalName!!,
                    lookUpPassData.selectedId!![0]
                )
            }

            if (mModuleFieldFromAssignment.size > 0) {

                for (moduleIndex in mModuleFieldFromAssignment.indices) {
                    val commonSaveValue = CommonSaveValue()
                    // Keys in the record map are unique, so each assigned field adds at most one
                    // value.
                    for ((key, value) in mDatabaseValue) {
                        if (key == mModuleFieldFromAssignment[moduleIndex].internalName) {
                            commonSaveValue.internalName = key
                            commonSaveValue.value = value
                            commonSaveValue.fieldID = mModuleFieldFromAssignment[moduleIndex].fieldID
                            mCommonSaveValueList.add(commonSaveValue)
                        }
                    }
                }

            }

            if (mCommonSaveValueList.size > 0) {
                for (index in 0 until mCommonSaveValueList.size) {
                    val addFormValue = AddFormValue()

                    val lookUpFieldAssignmentInlineField = FieldLookUpFieldAssignment()

                    // For each matched value, the assignment is looked up again by this lookup
                    // field and the source field to find the target field, whose internalName
                    // receives the value.
                    val mLookUpFieldAssignment = mDBHelper.getFieldAssginedLookUp(
                        "FieldLookUpFieldAssignment",
                        lookUpPassData.fieldID!!,
                        mCommonSaveValueList[index].fieldID!!
                    )
                    val moduleField: Field = mDBHelper.getFieldDetails(
                        "Field",
                        mLookUpFieldAssignment.assignToFieldID.toString()
                    )
                    addFormValue.internalName = moduleField.internalName.toString()
                    addFormValue.value = mCommonSaveValueList[index].value.toString()

                    mAddFormValueList.add(addFormValue)
                }
            }
        }
        return mAddFormValueList
    }

    /**
     * Joins the ids with commas and no spaces, so ["a","b","c"] gives "a,b,c"; an empty list gives
     * "".
     */
    fun getData(selectedId: ArrayList<String>): String {
        var getData = ""
        for ((index, data) in selectedId.withIndex()) {
            getData = getData + data
            if (index + 1 != selectedId.size)
                getData = "$getData,"
        }
        return getData
    }

    fun setParetLayoutForLookUp(llDynamicParent: LinearLayout) {
        // Stored on TkEditFormTabController, so it is shared by every instance and replaced by the
        // next call.
        TkEditFormTabController.myDynamicLAY = llDynamicParent
    }

    /*------------------Starts----------SubGrid BroadCast Receiver-----------------Start-----*/
    fun registerSubGridBroadCasteReceiver(){
        // mContext and mBroadcastReceiverForSubgrid must be set first: a null context throws here,
        // and the lateinit receiver throws if it was never assigned.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        val filterForSubGrid = IntentFilter()
        filterForSubGrid.addAction(Utility.actionFilterSubgrid)
        filterForSubGrid.addAction("com.pelronix.tkenterprise.project.action.rich_text_subgrid")
        filterForSubGrid.addAction("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiverForSubgrid, filterForSubGrid)
    }

    fun unRegisterSubGridBroadCasteReceiver(){
        if (mLocalBroadcastManager != null) { // No need to remove receiver if we didn't add it
            mLocalBroadcastManager?.unregisterReceiver(mBroadcastReceiverForSubgrid)
        }
    }

    /*------------------Ends------------SubGrid BroadCast Receiver---------------------End------*/

    /*-----------------Starts----Lookup Both Lite And Full Function Methods------------Start-----*/
    fun lookUpCreationInEditForm(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText, mFragmentManager: TKFragmentManager,
        lookUpValue: String?, fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
        mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>,
        fromAdd: Boolean, fromEdit: Boolean, aSpinnerRel: RelativeLayout, aLookupAdd: ImageView,
        aLookupView: ImageView,
        mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType
        val mCommoField: Field = aFiledType
        // Stays "0" unless the subtype is LookupLite or LookupFull, the field has a lookup, and no
        // add pass data was given. A null isAdd on the first lookup also counts as "0".
        var mIsAdd = "0"
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            val mFiledLookupIDList: ArrayList<FiledLookUp> =
                mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID.orEmpty())
            if (mFiledLookupIDList.size > 0) {
                mIsAdd =
                    if (mLookupPassAddData == null) {
                        mFiledLookupIDList[0].isAdd ?: "0"
                    } else {
                        "0"
                    }
                // Lookups on the User module never offer adding a record
                if (mDBHelper.getModule(
                        "Module",
                        mFiledLookupIDList[0].moduleID!!
                    ).internalName == "User"
                ) {
                    mIsAdd = "0"
                }
            }
        }
        aLookupView.visibility = View.VISIBLE

        try {
            // The text field only shows the chosen value; turning off focus, the keyboard and the
            // cursor makes taps act as a picker.
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.setShowSoftInputOnFocus(false)
            aSpinnerEDT.setCursorVisible(false)
            mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)
            val mTag = FormTag()
            mTag.fieldName = mCommoField.fieldName
            mTag.internalName = mCommoField.internalName
            mTag.mFieldType = aFiledSubType.internalName
            mTag.commaSeparate = mCommoField.isCommaSeperated
            mTag.fieldID = mCommoField.fieldID
            // The tag carries the field metadata that later code reads back from this view.
            aSpinnerEDT.tag = mTag

            // Values other than "1" or "0" leave the required marking unchanged.
            if (mCommoField.isRequired.equals("1", ignoreCase = false)) {
                markRequiredInRed(aSpinnerLAY)
            } else if (mCommoField.isRequired.equals("0", ignoreCase = false)) {
                markNotRequired(aSpinnerLAY)
            }
            var aReadOnly = false
            // Read-only wins: isFieldEnabledSubGrid is only consulted when isReadOnly is "0". Any
            // other isReadOnly value leaves the enabled state as the views already had it.
            if (mCommoField.isReadOnly.equals("1", ignoreCase = false)) {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                aReadOnly = true
            } else if (mCommoField.isReadOnly.equals("0", ignoreCase = false)) {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                if (mCommoField.isFieldEnabledSubGrid.equals("1", ignoreCase = false)) {
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (mCommoField.isFieldEnabledSubGrid.equals("0", ignoreCase = false)) {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }
            }
            mTKHelper.setFiledLength(
                aSpinnerEDT, mCommoField.fieldLength
            )
            // Set Business Values to Filed

            val mTempMobileSubgridField: ArrayList<MobileSubgridField> =
                mDBHelper.getMobilbeSubgridField("MobileSubgridField", mCommoField.fieldID!!)
            var mFiledLookupIDList: ArrayList<FiledLookUp> = ArrayList()
            if (mTempMobileSubgridField.size > 0) {
                val mSourceFiledID = "" + mTempMobileSubgridField[0].sourceFieldID
                // If the first subgrid row names a source field other than the all-zero id,
                // lookups are read for that source field. Otherwise, and when there is no subgrid
                // row, they are read for this field's own id.
                mFiledLookupIDList = if (mSourceFiledID == "00000000-0000-0000-0000-000000000000") {
                    mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID!!)
                } else {
                    mDBHelper.getFiledLookupIDList("FieldLookup", mSourceFiledID)
                }
            } else {
                mFiledLookupIDList =
                    mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID!!)
            }
            // When a lookup exists, only the LookupLite and LookupFull subtypes get a value set;
            // other subtypes leave the text unchanged.
            if (mFiledLookupIDList.size > 0) {
                if (aFiledSubType.internalName.equals("LookupLite", ignoreCase = false)
                    || aFiledSubType.internalName.equals("LookupFull", ignoreCase = false)
                ) {
                    setlookupLiteSelectedValue(
                        aSpinnerLAY, aSpinnerEDT, mTag, lookUpValue ?: "",
                        mFiledLookupIDList, aFiledType, aFiledSubType
                    )
                    aSpinnerEDT.tag = mTag
                }
            } else {
                // Fields with no lookup show their value through the fixed-list path.
                setFixedListSelectedValue(
                    aSpinnerLAY,
                    aSpinnerEDT, mTag, lookUpValue ?: "", aFiledType, aFiledSubType
                )
            }
            // With adding allowed, the add icon opens the add flow, the view icon opens the
            // picker, and tapping the text field does nothing. Without it, the text field itself
            // opens the picker.
            if (mIsAdd == "1") {
                aLookupAdd.visibility = View.VISIBLE

                aSpinnerEDT.isClickable = false
                aLookupAdd.setOnClickListener(View.OnClickListener {
                    spinnerAddClick(
                        aFiledType, mobileSubgrid ?: MobileSubgrid(), aSpinnerEDT, aSpinnerLAY,
                        uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue, fromAdd
                    )
                })

                // Replaces any listener set on this view earlier, so taps on the text field do
                // nothing while the icons handle input.
                aSpinnerEDT.setOnClickListener { view -> }

                aLookupView.setOnClickListener(View.OnClickListener {
                    spinnerClickEdit(
                        aFiledType,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT, mTag, fromAdd, mobileSubgrid, uniQueID,
                        tkSubGridAdapter, adapterPosition, subGridType, itemValue
                    )
                })
            } else {
                aLookupAdd.visibility = View.GONE
                aSpinnerEDT.isClickable = true
                aSpinnerEDT.setOnClickListener(View.OnClickListener { view ->
                    spinnerClickEdit(
                        mCommoField,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT, mTag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter,
                        adapterPosition, subGridType, itemValue
                    )
                })
            }
            if (fromSourceFiled) {
                tvLableValue.tag = mTag
                // When fromSourceFiled is set, the label takes the same metadata and the value
                // just shown in the text field.
                tvLableValue.text = aSpinnerEDT.text
            }
            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT, aSpinnerLAY,
                    mContext!!, false, aReadOnly
                )
                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType, aFiledSubType.internalName!!
                )
            } else {
                // Outline styling depends on two row flags. When SubgridEditIconRecord is present,
                // only "1" applies it, whatever isDoneVisible is. When it is absent, styling
                // always applies if isDoneVisible is "0", and otherwise only for fields from a
                // linked subgrid.
                if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(
                            aSpinnerEDT, aSpinnerLAY,
                            mContext!!, false, aReadOnly
                        )
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    } else {
                        if (aFiledType.isFromLinkedSubgridEnabled()!!) {


                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    }
                }
                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType, aFiledSubType.internalName!!
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

/**
 * Builds subgrid lookup fields; mDBHelper and mFilterFunction are lateinit and must be set before
 * any method here runs.
 */

    /**
     * Configures one lookup cell of a subgrid row: tag, required/enabled state, current value,
     * add/view icons and autocomplete list. Errors are printed and swallowed, so a failure leaves
     * the cell partly set up.
     */
    fun autoLookUpCreationInEditForm(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
                                     aSpinnerEDT: AppCompatAutoCompleteTextView, mFragmentManager: TKFragmentManager,
                                     lookUpValue: String?, fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
                                     mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter,
                                     adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>,
                                     fromAdd: Boolean, fromEdit: Boolean, aSpinnerRel: RelativeLayout, aLookupAdd: ImageView,
                                     aLookupView: ImageView, mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType
        var mFieldRequired = "0"
        var mAllowedLookUpList: ArrayList<FiledLookUp> = ArrayList()
        var mModule = Module()
        // Only LookupLite and LookupFull read FieldLookup here; other subtypes keep "0" and an
        // empty list, so the fallback branch below yields no suggestions.
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            mAllowedLookUpList = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID ?: "")
            if (mAllowedLookUpList.size > 0) {
                // Only the first allowed lookup decides; passing mLookupPassAddData always hides
                // the add icon.
                mFieldRequired = if (mLookupPassAddData != null) "0" else mAllowedLookUpList[0].isAdd ?: "0"
                mModule = mDBHelper.getModule("Module", mAllowedLookUpList[0].moduleID!!)
                // The User module never shows the add icon, whatever isAdd says.
                if (mModule.internalName == "User") {
                    mFieldRequired = "0"
                }
            }
        }
        aLookupView.visibility = View.VISIBLE

        try {
            mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)

            val tag = FormTag()
            tag.fieldName = aFiledType.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.fieldID = aFiledType.fieldID
            aSpinnerEDT.tag = tag

            // Values other than "1" or "0" leave the layout styling untouched.
            if (aFiledType.isRequired == "1") {
                markRequiredInRed(aSpinnerLAY)
            } else if (aFiledType.isRequired == "0") {
                markNotRequired(aSpinnerLAY)
            }

            var isReadOnlyField = false
            if (aFiledType.isReadOnly == "1") {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                isReadOnlyField = true
            } else if (aFiledType.isReadOnly == "0") {

                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true

                // The subgrid flag overrides the read-only "0" enabling; any value other than "1"
                // or "0" keeps the cell enabled.
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }


            }

            mTKHelper.setFiledLength(aSpinnerEDT, aFiledType.fieldLength)

            // Unlike above, a null fieldID throws here and skips everything after, leaving only
            // the enabled state applied.
            val mRefList: ArrayList<FiledLookUp> = mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)

            if (mRefList.size > 0) {
                if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
                    setlookupLiteSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, lookUpValue ?: "", mRefList, aFiledType, aFiledSubType)
                    aSpinnerEDT.tag = tag
                }
            } else {
                setFixedListSelectedValue(aSpinnerLAY, aSpinnerEDT, tag, lookUpValue ?: "", aFiledType, aFiledSubType)
            }

            // mFieldRequired means "show add icon" here: "1" shows it, anything else hides it.
            // Both view branches make the same call.
            if (!mFieldRequired.equals("1")) {
                aLookupAdd.visibility = View.GONE
                aLookupView.setOnClickListener {
                    if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull"
                    ) {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)

                    } else {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    }
                }
            } else {

                aLookupAdd.visibility = View.VISIBLE
                val mobileFieldAlignment = aFiledType.mobileFieldAlignment
                // Extra padding is applied only when the add icon is visible and the alignment is
                // "2" or "3".
                if (mobileFieldAlignment == "2" || mobileFieldAlignment == "3") {
                    mTKHelper.setPaddingForAutoCompleteEditText(mContext!!, aSpinnerEDT)
                }


                aLookupAdd.setOnClickListener {

                    // The add path replaces a null subgrid with an empty MobileSubgrid, while the
                    // view path passes null through.
                    spinnerAddClick(aFiledType, mobileSubgrid ?: MobileSubgrid(), aSpinnerEDT, aSpinnerLAY, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue, fromAdd)

                }

                aLookupView.setOnClickListener {
                    if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    } else {
                        spinnerClickEdit(aFiledType, aFiledSubType, aSpinnerLAY, aSpinnerEDT, tag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue)
                    }
                }

            }

            // Runs after the selected value is written at 116 or 120, so the label copies the
            // resolved text.
            if (fromSourceFiled) {
                tvLableValue.tag = tag
                tvLableValue.text = aSpinnerEDT.text
            }

            // A failure in this block skips the adapter and listeners but keeps the tag, enabled
            // state and value set above.
            try {
                var mArrayList: ArrayList<ListValue> = ArrayList<ListValue>()

                if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("ModuleID", ignoreCase = true)) {

                    mArrayList = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)

                }
                // Records are looked up by the module chosen in the ModuleID field
                else if (aFiledSubType.internalName == "LookupLite" && aFiledType.internalName.equals("RecordID", ignoreCase = true)) {

                    var moduleIDType = ""
                    // If several entries are named ModuleID, the last one wins. A null display
                    // value throws and skips the adapter.
                    if (aTaskCommonVal != null && aTaskCommonVal!!.isNotEmpty() && aTaskCommonVal!!.size > 0) {


                        for (items in aTaskCommonVal!!) {
                            if (items.internalName.equals("ModuleID", ignoreCase = true)) {
                                moduleIDType = items.aDisplayValue!!.toString().trim()
                            }
                        }
                    }

                    mArrayList = mDBHelper.getTaskRecord(moduleIDType)

                } else {

                    if (mAllowedLookUpList.size > 0) {

                        if (mAllowedLookUpList[0].moduleID == "20100000-0000-0000-0000-201000000101") {

                            mArrayList = mDBHelper.getTaskListModule("Module", mObjectModule!!.moduleID!!)


                        } else if (mModule.availableInMobile == "1") {

                            val moduleInternalName = mModule.internalName ?: ""

                            if (moduleInternalName.isNotEmpty()) {
                                // Filtering is primed from the dynamic layout before the list is
                                // built; a null layout throws and skips the adapter.
                                mFilterFunction.getFilterFunction(TkEditFormTabController.myDynamicLAY!!, mFragmentList, "1")
                                mArrayList = mFilterFunction.getFilterLookupList(mAllowedLookUpList, moduleInternalName)
                            }

                        }

                    }
                }

                val autoCompleteAdapter: TKAutoCompleteSingleAdapter = TKAutoCompleteSingleAdapter(mContext!!, mArrayList, mAllowedLookUpList)

                aSpinnerEDT.setAdapter(autoCompleteAdapter)
                // Suggestions appear after the first typed character.
                aSpinnerEDT.threshold = 1

                aSpinnerEDT.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        aSpinnerLAY.isErrorEnabled = false
                    } else if (aSpinnerEDT.text.toString().trim() == "") {
                        aSpinnerEDT.hint = aSpinnerLAY.hint
                    }
                }

                // The position is resolved through the adapter's itemList rather than mArrayList.
                aSpinnerEDT.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->

                    val changeValue = autoCompleteAdapter.itemList[i]

                    autoLookupSubgridFun(changeValue, mobileSubgrid, aSpinnerLAY, aSpinnerEDT, uniQueID, tkSubGridAdapter, adapterPosition, itemValue, mAllowedLookUpList, aFiledType, aFiledSubType, mModule, subGridType)

                }

                aSpinnerEDT.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // Setting error below turns error display back on, so a cleared required
                        // field still shows the field name.
                        aSpinnerLAY.isErrorEnabled = false
                        if (text.toString().trim() == "") {
                            if (aFiledType.isRequired == "1") {
                                aSpinnerLAY.error = aFiledType.fieldName
                            }
                            // Clearing the text drops this field's key from the row values, so no
                            // stale selection remains.
                            itemValue.remove(aFiledType.internalName ?: "")
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {

                    }
                })


                AutoCompletedTextFocusChangeListener(aSpinnerEDT, aSpinnerLAY, aFiledType)

                if (fromAdd) {

                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)


                    mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)

                } else {
                    // For existing rows, isDoneVisible "0" styles the cell unless
                    // SubgridEditIconRecord is present and not "1".
                    if ((itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0")) {


                        if (itemValue.containsKey("SubgridEditIconRecord")) {
                            if (itemValue["SubgridEditIconRecord"] == "1") {

                                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                            }
                        } else {
                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)
                        }

                    } else {

                        if (itemValue.containsKey("SubgridEditIconRecord")) {
                            if (itemValue["SubgridEditIconRecord"] == "1") {

                                mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                            }
                        } else if (aFiledType.isFromLinkedSubgridEnabled!!) {

                            mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(aSpinnerEDT, aSpinnerLAY, mContext!!, false, isReadOnlyField)

                        }
                    }


                    mTKHelper.setAlignmentFontSizeColor(aSpinnerEDT, aFiledType, aFiledSubType.internalName!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

/**
 * Builds and updates sub-grid field editors. Values are written into the shared
 * TkEditFormTabController.aItemValue map rather than held here.
 */

    /** Keeps the look-up selection that arrived by broadcast; setFormValue then writes it into the sub-grid. */
    private fun setSelected_value(aValue: LookUpPassData) {
        selected_value = aValue
    }

    /** The item-click listener of a look-up input: the picked record goes to onAutoLookupItemClick. */
    private fun lookupItemClickListener(
        aFiledSubType: FieldSubType, fields: TKSubGridFields, aSubGrid: MobileSubgrid, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView, aUniqueID: String, aAdapter: TKSubGridAdapter, aAdapterPosition: Int,
        aSubGridType: String, aLookupList: ArrayList<FiledLookUp>, aItemValue: HashMap<String, String>,
        aSpinnerAdapter: TKAutoCompleteSingleAdapter, aFiledType: Field, aModule: Module
    ) = SubGridItemClickListener(
        aFiledSubType, fields, aSubGrid, aSpinnerLAY, aSpinnerEDT, aUniqueID, aAdapter, aAdapterPosition, aSubGridType,
        Ref.ObjectRef<Any>().apply { element = aLookupList }, aItemValue, aSpinnerAdapter, aFiledType,
        Ref.ObjectRef<Any>().apply { element = aModule }
    )

    /** Date picker of a DateOnly field opened on the given day (month counted from 0); the pick goes through onDatePickerDateSet. */
    private fun dateOnlyDialog(
        aTextView: TextInputEditText, aLayout: TextInputLayout, aActions: ArrayList<ActionBuilderSaveValue>?,
        aDay: Int, aMonth: Int, aYear: Int, aSaveValue: CommonSaveValue, aField: Field, aContext: Context
    ) {
        val aCalendar = Calendar.getInstance()
        DatePickerDialog(aContext, { view, year, month, day ->
            onDatePickerDateSet(aCalendar, aTextView, aField.fieldFormat, this, aSaveValue, aLayout, aField, aActions, view, year, month, day)
        }, aYear, aMonth, aDay).show()
    }

    /**
     * Time picker of a TimeOnly field opened at aHour:aMinute. The pick is shown in the field format, kept as
     * HH:mm in the layout tag and passed to the date change triggers.
     */
    private fun timeOnlyDialog(
        aTextView: TextInputEditText, aLayout: TextInputLayout, aActions: ArrayList<ActionBuilderSaveValue>?,
        aMinute: Int, aHour: Int, aSaveValue: CommonSaveValue, aField: Field, aContext: Context
    ) {
        TimePickerDialog(aContext, { _, hour, minute ->
            val aTime = Calendar.getInstance()
            aTime[Calendar.HOUR_OF_DAY] = hour
            aTime[Calendar.MINUTE] = minute
            aTime[Calendar.SECOND] = 0
            aTime[Calendar.MILLISECOND] = 0
            val aFormat = if (aField.fieldFormat.isNullOrEmpty()) "HH:mm" else aField.fieldFormat
            aLayout.tag = SimpleDateFormat("HH:mm", Locale.US).format(aTime.time)
            aTextView.setText(SimpleDateFormat(aFormat, Locale.US).format(aTime.time))
            val aTag = aTextView.tag as? FormTag
            if (aSaveValue.isActionBilder && aTag != null) {
                aTaskCommonVal = ArrayList()
                callDateChangeActionBuilder(aSaveValue, aField, aActions ?: ArrayList(), aTextView, aLayout, aTag, aTime, aTaskCommonVal)
            }
        }, aHour, aMinute, true).show()
    }

    /** Hides the keyboard and takes the focus off a date input before its picker opens. */
    private fun hideKeyboardUntilShowCalender(aSpinnerEDT: TextInputEditText, aSpinnerLAY: TextInputLayout) {
        mTKHelper.hideKeyboard(mContext!!)
        aSpinnerEDT.clearFocus()
        aSpinnerLAY.clearFocus()
    }

    /** A typed number with digit grouping for the helper text ("1234567.5" gives "1,234,567.5"); "" when empty. */
    private fun transFormNumber(aText: Editable): String {
        val aNumber = aText.toString().replace(",", "").trim()
        return if (aNumber.isEmpty()) "" else java.text.NumberFormat.getNumberInstance(Locale.US).format(java.math.BigDecimal(aNumber))
    }

    /** Enables the signature dialog's save button once something is drawn, and disables it again on clear. */
    class SignatureInkListener(private val aSaveButton: Button) : InkView.InkListener {
        override fun onInkClear() {
            aSaveButton.isEnabled = false
        }

        override fun onInkDraw() {
            aSaveButton.isEnabled = true
        }
    }

    /**
     * A look-up pick in an edit-form sub-grid row. LookupFull hands the picked record on as look-up data, as
     * onAutoLookupItemClick does; every sub type then keeps the picked id in the layout tag and in the row.
     */
    private fun autoLookupSubgridFun(
        aItem: ListValue, aSubGrid: MobileSubgrid?, aSpinnerLAY: TextInputLayout, aSpinnerEDT: AppCompatAutoCompleteTextView,
        aUniqueID: String?, aAdapter: TKSubGridAdapter, aAdapterPosition: Int, aItemValue: HashMap<String, String>,
        aFieldLookupList: ArrayList<FiledLookUp>, aFiledType: Field, aFiledSubType: FieldSubType, aLookupModule: Module, aSubGridType: String?
    ) {
        if (aFiledSubType.internalName == "LookupFull") {
            val data = LookUpPassData()
            data.internalName = aLookupModule.internalName
            data.selectedId = arrayListOf(aItem.listValueID.toString())
            data.selectedValue = arrayListOf(mTKHelper.getSpinnerTextValue(aSpinnerEDT))
            data.moduleName = aLookupModule.moduleName
            data.module = aLookupModule
            data.fieldID = aFiledType.fieldID
            data.multiSelect = aFieldLookupList[0].isMultiselect
            data.moduleViewID = aFieldLookupList[0].associatedViewID
            data.aSubgridName = aSubGrid?.internalName
            val subList = subGridFieldsList[aSubGrid?.internalName ?: ""] ?: arrayListOf()
            onLookDateUpdateReceived(setLookUpLocalData(aSpinnerLAY, aSpinnerEDT, this, aSubGrid, aUniqueID, aAdapter,
                aAdapterPosition, subList, aSubGridType, aFieldLookupList[0].isMultiselect, aItemValue), data)
        }
        aSpinnerLAY.tag = aItem.listValueID.toString()
        aItemValue[aFiledType.internalName ?: ""] = aItem.listValueID.toString()
    }

    //---------------------------------------FIELD TYPE------------------------------------------------------//
    private fun onEditFormAutoLookupFieldClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aTag: FormTag,
        fromAdd: Boolean,
        subgrid: MobileSubgrid?,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        itemValue: HashMap<String, String>,
        view: View,
    ) {
        // Forwards the click to spinnerClickEdit with the same arguments; the clicked view is not
        // passed on.
        spinnerClickEdit(
            aFiledType,
            aFiledSubType,
            aSpinnerLAY,
            aSpinnerEDT,
            aTag,
            fromAdd,
            subgrid,
            fieldId,
            tkSubGridAdapter,
            childCount,
            recordID,
            itemValue
        )
    }

    private fun onEditFormAutoLookupLayoutClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aTag: FormTag,
        fromAdd: Boolean,
        subgrid: MobileSubgrid?,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        itemValue: HashMap<String, String>,
        view: View,
    ) {
        spinnerClickEdit(
            aFiledType,
            aFiledSubType,
            aSpinnerLAY,
            aSpinnerEDT,
            aTag,
            fromAdd,
            subgrid,
            fieldId,
            tkSubGridAdapter,
            childCount,
            recordID,
            itemValue
        )
    }

    private fun onEditFormAutoLookupFocusChange(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        view: View,
        hasFocus: Boolean
    ) {
        // Runs only when focus is lost. A null layout tag means no list item was picked, so
        // free-typed text is cleared rather than kept as a value.
        if (!hasFocus) {
            if (aSpinnerLAY.tag == null) {
                aSpinnerEDT.setText("")
            }
        }
    }

    private fun onEditFormAutoLookupItemClick(
        aFiledSubType: FieldSubType,
        subgrid: MobileSubgrid?,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        fieldId: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        childCount: Int,
        recordID: String?,
        aFieldLookupList: Ref.ObjectRef<Any>,
        itemValue: HashMap<String, String>,
        mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter,
        aFiledType: Field,
        aLookupModule: Ref.ObjectRef<Any>,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Only LookupFull builds lookup pass data and pushes local updates. Every subtype still
        // records the chosen id below.
        if (aFiledSubType.internalName!! == "LookupFull") {
            val aLookUpPassData = LookUpPassData()
            aLookUpPassData.internalName = (aLookupModule.element as Module).internalName
            aLookUpPassData.selectedId =
                arrayListOf(mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString())
            aLookUpPassData.selectedValue =
                arrayListOf(mTKHelper.getSpinnerTextValue(aSpinnerEDT))
            aLookUpPassData.moduleName = (aLookupModule.element as Module).moduleName
            aLookUpPassData.module = aLookupModule.element as Module
            aLookUpPassData.fieldID = aFiledType.fieldID
            // Multiselect and view id come from the first lookup entry only, so the lookup list
            // must not be empty.
            aLookUpPassData.isMultiSelect = (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].isMultiselect
            aLookUpPassData.moduleViewID =
                (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].associatedViewID
            // The sub-grid is required here; a null one throws before any tag or value is set.
            aLookUpPassData.aSubgridName = subgrid!!.internalName
            var aSubGridLocalFields = ArrayList<MobileSubgridField>()
            if (subGridFieldsList.containsKey(subgrid.internalName)) {
                aSubGridLocalFields = subGridFieldsList[subgrid.internalName]!!
            }

            onLookDateUpdateReceived(
                setLookUpLocalData(aSpinnerLAY,
                    aSpinnerEDT,
                    this@TKSubGridFields,
                    subgrid,
                    fieldId,
                    tkSubGridAdapter,
                    childCount,
                    aSubGridLocalFields,
                    recordID,
                    (aFieldLookupList.element as ArrayList<FiledLookUp>)[0].isMultiselect,
                    itemValue),
                aLookUpPassData)
        }
        // The tag holds the selected id. The focus-loss handler treats a non-null tag as a valid
        // selection and keeps the text.
        aSpinnerLAY.tag = mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString()
        // A field with no internalName is stored under the empty key.
        itemValue[aFiledType.internalName ?: ""] =
            mAutoCompleteSingleAdapter.getItem(position)!!.listValueID.toString()
    }

    private fun spinnerAddClick(
        aFiledType: Field,
        mobileSubgrid: MobileSubgrid,
        aSpinnerEDT: Any?,
        aSpinnerLAY: TextInputLayout,
        uniQueID: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int,
        subGridType: String?,
        itemValue: HashMap<String, String>,
        fromAdd: Boolean
    ) {
        // The add job runs on the IO dispatcher, off the calling thread; this method returns
        // before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            spinnerAddClickJob(
                fromAdd,
                this@TKSubGridFields,
                aFiledType,
                mobileSubgrid,
                aSpinnerLAY,
                aSpinnerEDT!!,
                uniQueID!!,
                tkSubGridAdapter,
                adapterPosition,
                subGridType!!,
                itemValue
            )
        }
    }

    //---------------------------------------FIELD TYPE------------------------------------------------------//

    /**
     * Method To Set Rich Text Value To The Matching Editors Of The Sub Grid
     */

    private fun setRichTextValue(aRichTextPassData: RichTextPassData) {
        try {
            if (TkEditFormTabController.myDynamicLAY.isNotNull()) {
                val countChild = TkEditFormTabController.myDynamicLAY!!.childCount
                if (countChild > 0) {
                    // The do-while body runs once even for zero children, so the count check above
                    // guards it.
                    var i = 0
                    do {
                        val aChild = TkEditFormTabController.myDynamicLAY!!.getChildAt(i)
                        // A columns value of "1" walks the grid's children directly. Any other
                        // value walks rows × columns per child.
                        if (TkEditFormTabController.aMobileSubgrid.columns == "1") {
                            val aColumnOne = aChild.findViewById<GridLayout>(R.id.gridLayout)
                            val aColOneCount = aColumnOne.childCount
                            if (aColOneCount > 0) {
                                var j = 0
                                do {
                                    val aColOneChild = aColumnOne.getChildAt(j)
                                    if (aColOneChild.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                                        val richTextEdit = aColOneChild.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                        if (richTextEdit!!.tag != null) {
                                            val aRichTextTagData = richTextEdit.tag as FormTag
                                            if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                                                // Applies only to the row whose uniqueKey matches
                                                // the record id, ignoring case. A row with no key is
                                                // compared as "".
                                                if (aRichTextPassData.recordID!!.equals(TkEditFormTabController.aItemValue[Utility.uniqueKey] ?: "", ignoreCase = true)) {

                                                    TkEditFormTabController.aItemValue[aRichTextTagData.internalName!!] = aRichTextPassData.textValue.toString()
                                                    // Marks the row edited and local so it is treated as
                                                    // changed.
                                                    TkEditFormTabController.aItemValue[Utility.isEdited] = "1"
                                                    TkEditFormTabController.aItemValue[Utility.isLocal] = "1"

                                                    setRichTextTagValue(richTextEdit, aRichTextPassData)
                                                }
                                            }
                                        }
                                    }
                                    j++
                                } while (j < aColOneCount)
                            }
                        } else {

                            val aColumnOne = aChild!!.findViewById<GridLayout>(R.id.gridLayout)
                            val aColOneCount = aColumnOne.childCount
                            // Columns and rows must parse as integers. A non-numeric value throws,
                            // and the catch below ends the whole walk.
                            val aColumnTwo = Integer.parseInt(TkEditFormTabController.aMobileSubgrid.columns!!)
                            val aRowCount = Integer.parseInt(TkEditFormTabController.aMobileSubgrid.rows!!)
                            if (aColOneCount > 0) {
                                var j = 0
                                do {
                                    for (l in 0..aRowCount - 1) {
                                        for (k in 0..aColumnTwo - 1) {
                                            val aColOneChild = aColumnOne.getChildAt(j)
                                            if (aColOneChild.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                                                val richTextEdit = aColOneChild.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                                if (richTextEdit!!.tag != null) {
                                                    val aRichTextTagData = richTextEdit.tag as FormTag
                                                    if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                                                        if (aRichTextPassData.recordID!!.equals(TkEditFormTabController.aItemValue[Utility.uniqueKey] ?: "", ignoreCase = true)) {

                                                            TkEditFormTabController.aItemValue[aRichTextTagData.internalName!!] = aRichTextPassData.textValue.toString()
                                                            TkEditFormTabController.aItemValue[Utility.isEdited] = "1"
                                                            TkEditFormTabController.aItemValue[Utility.isLocal] = "1"

                                                            setRichTextTagValue(richTextEdit, aRichTextPassData)

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    j++
                                } while (j < aColOneCount)
                            }

                        }
                        i++
                    } while (i < countChild)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Method To Set Rich Text Child
     */
    private fun setChildRichTextValue(aColOneCount: Int, aColumnOne: LinearLayout, aChild: Int, aRichTextPassData: RichTextPassData) {
        if (aColOneCount > 0) {
            var i = 0
            do {
                val aView = aColumnOne.getChildAt(i)
                if (aView.findViewById<RichEditor?>(R.id.rich_text_editor_form) != null) {
                    val richTextEdit = aView.findViewById<RichEditor>(R.id.rich_text_editor_form)
                    if (richTextEdit!!.tag != null) {
                        val aRichTextTagData = richTextEdit.tag as FormTag
                        if (aRichTextTagData.mFieldSubTypeName == "MultiRichText" && aRichTextPassData.fieldID.equals(aRichTextTagData.fieldID, ignoreCase = true)) {
                            setRichTextTagValue(richTextEdit, aRichTextPassData)
                        }
                    }
                }
                i++
            } while (i < aColOneCount)
        }
    }

    /**
     * Method To Set Rich Text Value To Tag
     */
    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            if (aRichEditor.tag != null) {
                // Null text leaves the editor and map untouched. Empty text is still applied, but
                // without the fixed height.
                if (aRichTextPassData.textValue == null) {
                    return
                }
                val aFormTag = aRichEditor.tag as FormTag
                // Fixed-height editors get their height set only when there is text to show.
                if (aFormTag.isAllowAutoGrow != "1") {
                    if (aRichTextPassData.textValue.isNullOrEmpty().not()) {
                        mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                    }
                }
                // The tag, the editor HTML and the item map are updated before the audit stamp. If
                // the stamp fails, the value stays written without ModifiedOn/ModifiedBy.
                aFormTag.mValue = aRichTextPassData.textValue
                aRichEditor.html = aRichTextPassData.textValue
                TkEditFormTabController.aItemValue[Utility.isLocal] = "1"
                TkEditFormTabController.aItemValue[aFormTag.internalName!!] = aRichTextPassData.textValue!!
                val aCurrentDate = mTKHelper.utcTime
                val aLoggedInObject = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)

                // A missing login object or ID throws here and is caught below, so the modified
                // fields are not stamped.
                val aLoginID = aLoggedInObject?.loginID!!
                TkEditFormTabController.aItemValue["ModifiedOn"] = aCurrentDate
                TkEditFormTabController.aItemValue["ModifiedBy"] = aLoginID
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

/**
 * Builds the lookup, lookup-full and fixed-list pickers for sub-grid fields and reads their chosen
 * values back from view tags.
 */

    //*****************************get spinner value for lookup
    fun getSpinnerTagValueAdd(aSpinnerEDT: Any?, aSpinnerLAY: TextInputLayout): ArrayList<String> {
        try {
            val mList = ArrayList<String>()
            var aTag: FormTag = FormTag()
            if (aSpinnerEDT is TextInputEditText) {
                // A tag that is not a FormTag throws here, and the outer catch returns an empty
                // list. Any other view type keeps the blank FormTag and so falls through to the
                // normal branch.
                aTag = aSpinnerEDT.tag as FormTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aTag = aSpinnerEDT.tag as FormTag
            }
            var i: Int
            // LookupFull is tested before multiSelect, so a multi-select LookupFull field takes
            // the first branch.
            when {
                //lookupfull
                aTag.mFieldType.equals("LookupFull", true) -> when {
                    aSpinnerLAY.tag != null -> {
                        when {
                            aSpinnerLAY.tag is String -> {
                                val aText = aSpinnerLAY.tag as String
                                mList.add(aText)
                            }
                            else -> {
                                // The cast is unchecked, so an element that is not a ListValue
                                // only fails when read. The outer catch then drops every ID
                                // already collected.
                                val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                                i = 0
                                while (i <= aArrayList.size - 1) {
                                    val aLookupID = aArrayList[i].listValueID
                                    if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                        mList.add(aLookupID)
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    else -> ArrayList<String>()
                }
                //multiselect
                aTag.multiSelect == "1" -> when {
                    aSpinnerLAY.tag != null -> when {
                        else -> try {
                            // The list cast is tried first. A String tag throws, and the catch
                            // falls back to reading it as one ID.
                            val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                            i = 0
                            while (i <= aArrayList.size - 1) {
                                val aLookupID = aArrayList[i].listValueID
                                if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                    mList.add(aLookupID)
                                }
                                i += 1
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // the tag holds a single id instead of a list
                            val aText = aSpinnerLAY.tag as String
                            // Unlike the other branches, a single String ID here is filtered for
                            // empty and all-zero values.
                            if (aText != "" && aText != "00000000-0000-0000-0000-000000000000")
                                mList.add(aText)
                        }
                    }
                    else -> ArrayList<String>()
                }
                //Normal
                else -> when {
                    aSpinnerLAY.tag != null -> {
                        when {
                            aSpinnerLAY.tag is String -> {
                                val aText = aSpinnerLAY.tag as String
                                mList.add(aText)
                            }
                            else -> {
                                val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                                i = 0
                                while (i <= aArrayList.size - 1) {
                                    val aLookupID = aArrayList[i].listValueID
                                    if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                        mList.add(aLookupID)
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    else -> ArrayList<String>()
                }
            }
            return mList
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return arrayListOf()
    }

    //********************************************* spinner click: lookup lite, lookup full or fixed list
    private fun spinnerClickEdit(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any, aTag: FormTag,
        fromAdd: Boolean,
        mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>
    ) {
        when {
            aFiledSubType.internalName == "LookupLite" -> lookupLiteCreation(
                aFiledType,
                aSpinnerLAY,
                aSpinnerEDT,
                aTag
            )
            aFiledSubType.internalName == "LookupFull" -> {
                // mDBHelper and fieldID must be non-null here, or this throws.
                val mLookupList = mDBHelper!!.getFiledLookupIDList(
                    "FieldLookup",
                    aFiledType.fieldID!!
                )
                if (mLookupList.size > 0) {
                    // Only the first FieldLookup row decides the module and whether the lookup is
                    // multi-select.
                    val mModule = mDBHelper!!.getModule(
                        "Module",
                        mLookupList[0].moduleID!!
                    ) //1.LookupTable get ModuleID
                    if (mModule.availableInMobile == "1") {
                        //collect the current form's filter values for the lookup
                        var commonFormMList: ArrayList<CommonSaveValue>? = null
                        val aLookUpFilter = TKLookupFullFilterFunction(mContext!!)
                        // Filter values are gathered from the current form, with mode "1" for add
                        // and "2" for edit.
                        aLookUpFilter.getFilterFunction(
                            TkEditFormTabController.myDynamicLAY!!, mFragmentList,
                            if (fromAdd) "1" else "2"
                        )
                            commonFormMList = aLookUpFilter.getFilterFieldValue()
                            val bundle = Bundle()
                            // Copying isMultiselect onto the tag makes getSpinnerTagValueAdd read
                            // this field through its multi-select branch once the tag is written
                            // back below.
                            aTag.multiSelect = mLookupList[0].isMultiselect
                            // Type 1 tells the lookup screen that a previous selection is passed
                            // along, and Type 0 means none.
                            if (selected_value != null) {
                                bundle.putInt("Type", 1)
                                bundle.putSerializable(
                                    "Look_up_pass_value",
                                    selected_value
                                )
                            } else {
                                bundle.putInt(
                                    "Type", 0
                                )
                            }
                            bundle.putSerializable(
                                "pass_Module",
                                mModule
                            )
                            bundle.putSerializable(
                                "Field",
                                aFiledType
                            )
                            bundle.putSerializable("mLookupList", mLookupList)
                            bundle.putSerializable("CommonForm", commonFormMList)
                            bundle.putSerializable(
                                "multi_select",
                                mLookupList[0].isMultiselect
                            )
                            val lookUpFragment = TKDynamicLookupTabController()
                            lookUpFragment.setFromSubGridValue(true)
                        // subGridFieldsList must be non-null at this point. A sub-grid whose
                        // internal name is not a key gets an empty field list.
                        lookUpFragment.setSubGridLookUpLocal(setLookUpLocalData(aSpinnerLAY,aSpinnerEDT,this,mobileSubgrid,uniQueID,tkSubGridAdapter,adapterPosition,if (subGridFieldsList?.containsKey(mobileSubgrid?.internalName)!!)subGridFieldsList!![mobileSubgrid?.internalName]!!else arrayListOf(),subGridType,mLookupList[0].isMultiselect,itemValue))
                        mFragmentManager?.updateContent(
                            lookUpFragment,
                            "TKDynamicLookupTabController",
                            bundle
                        )

                    } else
                        mTKHelper.showAlert(
                            mContext!!,
                            "No Record Found"
                        )
                } else
                    mTKHelper.showAlert(
                        mContext!!,
                        "No Record Found"
                    ) //noData Available
                // The updated tag is written back even when an alert was shown instead of opening
                // the lookup.
                when (aSpinnerEDT) {
                    is TextInputEditText -> aSpinnerEDT.tag = aTag
                    is AppCompatAutoCompleteTextView -> aSpinnerEDT.tag = aTag
                }
            }
            else -> fixedListCreation(aSpinnerLAY, aSpinnerEDT, aFiledType, aTag)
        }

    }

// Builds and wires up the calendar, date-time, fixed-list and lookup inputs used inside sub grid forms.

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
                        if (mTKHelper.isDateValid(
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
                    mActionBuilder.getSubGridActionBuilderFunction(mContext, dynamicLayout)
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
                                            aSaveValue, mActionBilderSaveValue ?: ArrayList(), aFiledType,true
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
                                            aSaveValue, mActionBilderSaveValue ?: ArrayList(), aFiledType,true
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

/**
 * Fills sub-grid field widgets (date, time, lookup and fixed list) from a stored business value.
 * The layout's tag holds the value to save (ids or the raw value), the edit text shows the display
 * text, and the edit text's own tag carries the FormTag.
 */

    private fun dateOnlyCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        aBusinessValues: String?,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue?
    ) {

        // Kept on the instance and overwritten by each creation call, so it always reflects the
        // field built most recently.
        this.aFiledSubType = aFiledSubType

        // A null or blank field format falls back to the default date pattern.
        val fieldFormat = aFiledType.getFieldFormat()
        val dateFormat =
            if (fieldFormat != null && fieldFormat.isNotBlank()) fieldFormat else "dd/mm/yyyy"

        // The layout tag keeps the raw stored value, which is expected in yyyy-MM-dd, while only
        // the text is reformatted. A null value leaves a null tag, but the text is converted from
        // an empty string.
        aSpinnerLAY.tag = aBusinessValues

        //set Date to Edit Text
        aSpinnerEDT.setText(
            mTKHelper.convertDateTime(
                aBusinessValues ?: "",
                "yyyy-MM-dd",
                dateFormat
            )
        )

        // The instance is passed in so the companion helper can call back into its instance
        // methods. Every click runs the action builder first and then opens the picker.
        aCalenderIcon.setOnClickListener {
            dateOnlyIconClick(
                this, aSpinnerEDT, aSpinnerLAY,
                mActionBilderSaveValue, aSaveValue, aFiledType, it
            )
        }
    }

    private fun timeOnlyCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        aBusinessValues: String?,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue?
    ) {

        this.aFiledSubType = aFiledSubType

        // The stored time is read as HH:mm, so with no field format the displayed text keeps the
        // same pattern.
        val fieldFormat = aFiledType.getFieldFormat()
        val timeFormat = if (fieldFormat != null && fieldFormat.isNotBlank()) {
            fieldFormat
        } else {
            "HH:mm"
        }


        aSpinnerLAY.tag = aBusinessValues

        //set Time to Edit Text
        aSpinnerEDT.setText(
            mTKHelper.convertDateTime(aBusinessValues ?: "", "HH:mm", timeFormat)
        )

        aCalenderIcon.setOnClickListener {
            timeOnlyIconClick(
                this, aSpinnerEDT, aSpinnerLAY,
                mActionBilderSaveValue, aSaveValue, aFiledType, it
            )
        }
    }

    private fun setlookupLiteSelectedValue(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag,
        aBusinessValues: String,
        aModuleID: ArrayList<FiledLookUp>,
        aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {

        // Only the first lookup entry is consulted, so an empty aModuleID list throws
        // IndexOutOfBoundsException here.
        val moduleInternalName =
            mDBHelper.getModuleInternalName(
                "Module",
                aModuleID[0].getModuleID().toString()
            )

        // User lookups resolve names from the User table instead of the module's own table.
        if (moduleInternalName == "User") {
            // Lookup multi select and No
            if (aModuleID[0].getIsMultiselect() == "0") {
                aTag.multiSelect = "0"
                // Get from User Table

                val assiginedUserNAme = mDBHelper.getAssiginedUserNAme(
                    "User",
                    mFilterFunction.setColumnValueSubGrid(
                        aBusinessValues,
                        aFiledType.getInternalName(),
                        aFiledSubType.getInternalName().toString()
                    )
                )

                // The tag gets the id extracted for this sub-field's column, not the display name.
                aSpinnerLAY.tag =
                    mFilterFunction.setColumnValueSubGrid(
                        aBusinessValues,
                        aFiledType.getInternalName(),
                        aFiledSubType.getInternalName().toString()
                    )

                setSpinnerTextValue(aSpinnerEDT, assiginedUserNAme)

                // Lookup multi select and Yes
            } else {
                // With an empty business value, a multi-select lookup leaves the flag, tag and
                // text untouched.
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect =
                        "1"
                    // The column value is a comma-separated id list, so "12,15" becomes ["12",
                    // "15"] and each id is resolved on its own.
                    val aTestList =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(",")


                    setMultiSelectedValue(
                        aTestList,
                        aSpinnerLAY,
                        aSpinnerEDT, "User"
                    )

                }
            }
        } else {

            // Lookup multi select and No
            if (aModuleID[0].getIsMultiselect() == "0") {
                aTag.multiSelect =
                    "0"
                // Without a module internal name there is no table to query, so the tag and text
                // stay unset while multiSelect is still "0".
                if (!moduleInternalName.isNullOrEmpty()) {

                    val businessName = mDBHelper.getBusinessName(

                        moduleInternalName,
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        )
                    )

                    aSpinnerLAY.tag =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        )

                    setSpinnerTextValue(aSpinnerEDT, businessName)


                }

                // Lookup multi select and Yes
            } else {
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect =
                        "1"
                    setMultiSelectedValue(
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(","),
                        aSpinnerLAY,
                        aSpinnerEDT, moduleInternalName
                    )

                }
            }
        }

        // aSpinnerEDT is typed Any so either widget can be passed. The FormTag is attached only to
        // these two types, and any other type gets no tag.
        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }

    }

    private fun setMultiSelectedValue(
        aTestList: List<String>,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTableName: String
    ) {

        // In multi-select the layout tag becomes a list of ListValue holding only ids, unlike
        // single-select, where it is a plain string.
        var mBasicLookUpList = ArrayList<ListValue?>()

        var idName = StringBuilder()

        for (i in aTestList.indices) {

            var list = ListValue()
            list.setListValueID(aTestList[i])
            mBasicLookUpList.add(list)

            if (aTableName.equals(
                    "User",
                    ignoreCase = true
                )
            )
            // Every name is followed by a comma, and the trailing one is dropped afterwards, so
            // "A,B," becomes "A,B".
            idName.append(mDBHelper.getAssiginedUserNAme("User", aTestList[i])).append(",")
            else
                idName.append(mDBHelper.getBusinessName(aTableName, aTestList[i])).append(",")

        }

        aSpinnerLAY.tag = mBasicLookUpList

        // Named
        setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(idName.toString()))

    }

    private fun setFixedListSelectedValue(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag,
        aBusinessValues: String,
        aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {
        // Resolves the stored value to its list text. That text is used both to find the matching
        // list entry and as the displayed value.
        val fieldListName = mDBHelper.getFieldListName(
            "ListValue",
            mFilterFunction.setColumnValueSubGrid(
                aBusinessValues,
                aFiledType.getInternalName(),
                aFiledSubType.getInternalName().toString()
            )
        )


        // Check Getting List of Data
        val fieldListID = mDBHelper.getFieldListID(
            "FieldList",
            aFiledType.getFieldID()!!
        )
        var displayName = StringBuilder()
        var idName = StringBuilder()
        // An empty list id means the field has no configured list, so the else branch stores the
        // raw column value instead.
        if (fieldListID.isNotEmpty()) {
            // Get From List Value
            val mListValue = mDBHelper.getListData("List", fieldListID)

            // Basic Value for containing default
            val mBasicListValue =
                mDBHelper.getListValue("ListValue", fieldListID)

            // MultiSelect Value
            if (mListValue[0].getIsMultiselect() == "0") {
                aTag.multiSelect = "0"


                if (mBasicListValue.size > 0) {
                    // Entries are matched by text, ignoring case. If several match, the last one's
                    // id ends up in the tag; if none match, the tag keeps whatever it held before.
                    mBasicListValue.filter {
                        it!!.getTextField().equals(fieldListName, ignoreCase = true)
                    }


                        .forEach {
                            // A null list value id is stored as an empty string.
                            aSpinnerLAY.tag = it?.getListValueID() ?: ""

                        }
                }

                setSpinnerTextValue(aSpinnerEDT, fieldListName)

            } else {
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect = "1"
                    val aTestList =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(",")
                    var mBasicLookUpList = ArrayList<ListValue?>()
                    for (i in aTestList.indices) {

                        val listValueName =
                            mDBHelper.getFieldListName(
                                "ListValue",
                                aTestList[i]
                            )

                        var list = ListValue()
                        list.setListValueID(aTestList[i])
                        mBasicLookUpList.add(list)

                        // For each selected id, the list values whose text matches that id's name
                        // contribute their id and text, each followed by a comma.
                        if (mBasicListValue.size > 0) {

                            mBasicListValue.filter {
                                it!!.getTextField().equals(listValueName, ignoreCase = true)
                            }
                                .forEach {
                                    mBasicLookUpList.add(it)
                                    idName.append(it?.getListValueID()).append(",")
                                    displayName.append(it?.getTextField()).append(",")
                                }
                        }
                    }
                    if (aTestList.size == mBasicLookUpList.size) {

                        setSpinnerTextValue(
                            aSpinnerEDT, mTKHelper.removeLastChar(
                                displayName.toString()
                            )
                        )
                        // The tag here is a comma-joined id string, for example "3,7", not a list.
                        aSpinnerLAY.tag = mTKHelper.removeLastChar(idName.toString())

                    } else {
                        setSpinnerTextValue(
                            aSpinnerEDT, mTKHelper.removeLastChar(
                                displayName.toString()
                            )
                        )
                        aSpinnerLAY.tag = mTKHelper.removeLastChar(idName.toString())
                    }

                }
            }

        } else {
            // With no list configured, the raw column value becomes the tag and the text comes
            // from the ListValue lookup.
            aSpinnerLAY.tag = mFilterFunction.setColumnValueSubGrid(
                aBusinessValues,
                aFiledType.getInternalName(),
                aFiledSubType.getInternalName().toString()
            )
            setSpinnerTextValue(aSpinnerEDT, fieldListName)
        }

        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }
    }

    companion object {

        // Click handlers of the SubGrid*Listener classes: each hands on to the instance handler of
        // the look-up, add and attachment inputs it was made for.
        @Suppress("UNCHECKED_CAST")
        private fun map(map: HashMap<*, *>) = map as HashMap<String, String>

        fun onTextInputClick(fields: TKSubGridFields, field: Field, subgrid: MobileSubgrid, textInput: TextInputEditText, layout: TextInputLayout,
                             name: String, adapter: TKSubGridAdapter, index: Int, title: String, map: HashMap<*, *>, flag: Boolean, view: View?) =
            fields.spinnerAddClick(field, subgrid, textInput, layout, name, adapter, index, title, map(map), flag)

        fun onTextInputAltClick(fields: TKSubGridFields, field: Field, subgrid: MobileSubgrid, textInput: TextInputEditText, layout: TextInputLayout,
                                name: String, adapter: TKSubGridAdapter, index: Int, title: String, map: HashMap<*, *>, flag: Boolean, view: View?) =
            fields.spinnerAddClick(field, subgrid, textInput, layout, name, adapter, index, title, map(map), flag)

        fun onDropdownClick(fields: TKSubGridFields, field: Field, subgrid: MobileSubgrid, autoCompleteView: AppCompatAutoCompleteTextView, layout: TextInputLayout,
                            name: String, adapter: TKSubGridAdapter, index: Int, title: String, map: HashMap<*, *>, flag: Boolean, view: View?) =
            fields.spinnerAddClick(field, subgrid, autoCompleteView, layout, name, adapter, index, title, map(map), flag)

        fun onAutoCompleteClick(fields: TKSubGridFields, field: Field, subgrid: MobileSubgrid, autoCompleteView: AppCompatAutoCompleteTextView, layout: TextInputLayout,
                                name: String, adapter: TKSubGridAdapter, index: Int, title: String, map: HashMap<*, *>, flag: Boolean, view: View?) =
            fields.spinnerAddClick(field, subgrid, autoCompleteView, layout, name, adapter, index, title, map(map), flag)

        fun onAutoCompleteSubTypeClick(fields: TKSubGridFields, field: Field, type: FieldSubType, autoCompleteView: AppCompatAutoCompleteTextView, layout: TextInputLayout,
                                       tag: FormTag, flag: Boolean, subgrid: MobileSubgrid, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                                       map: HashMap<*, *>, view: View?) =
            fields.onAutoLookupFieldClick(field, type, autoCompleteView, layout, tag, flag, subgrid, name, adapter, index, title, map(map), view)

        fun onSubTypeInputClick(fields: TKSubGridFields, field: Field, type: FieldSubType, layout: TextInputLayout, autoCompleteView: AppCompatAutoCompleteTextView,
                                tag: FormTag, flag: Boolean, subgrid: MobileSubgrid, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                                map: HashMap<*, *>, view: View?) =
            fields.onEditFormAutoLookupFieldClick(field, type, layout, autoCompleteView, tag, flag, subgrid, name, adapter, index, title, map(map), view!!)

        fun onTextInputSubTypeClick(fields: TKSubGridFields, field: Field, type: FieldSubType, layout: TextInputLayout, textInput: TextInputEditText,
                                    tag: FormTag, flag: Boolean, subgrid: MobileSubgrid, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                                    map: HashMap<*, *>, view: View?) =
            fields.spinnerClickEdit(field, type, layout, textInput, tag, flag, subgrid, name, adapter, index, title, map(map))

        fun onTextInputSubTypeTagClick(fields: TKSubGridFields, field: Field, type: FieldSubType, textInput: TextInputEditText, layout: TextInputLayout,
                                       tag: FormTag, flag: Boolean, subgrid: MobileSubgrid, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                                       map: HashMap<*, *>, view: View?) =
            fields.spinnerClick(field, type, textInput, layout, tag, flag, subgrid, name, adapter, index, title, map(map))

        @Suppress("UNCHECKED_CAST")
        fun onAutoCompleteItemClick(type: FieldSubType, fields: TKSubGridFields, subgrid: MobileSubgrid, layout: TextInputLayout,
                                    autoCompleteView: AppCompatAutoCompleteTextView, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                                    selectedRef: Ref.ObjectRef<*>, map: HashMap<*, *>, autoCompleteAdapter: TKAutoCompleteSingleAdapter, field: Field,
                                    selectedTextRef: Ref.ObjectRef<*>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            fields.onEditFormAutoLookupItemClick(type, subgrid, layout, autoCompleteView, name, adapter, index, title,
                selectedRef as Ref.ObjectRef<Any>, map(map), autoCompleteAdapter, field, selectedTextRef as Ref.ObjectRef<Any>, parent!!, view!!, position, id)

        @Suppress("UNCHECKED_CAST")
        fun onSubGridItemClick(type: FieldSubType, fields: TKSubGridFields, subgrid: MobileSubgrid, layout: TextInputLayout,
                               autoCompleteView: AppCompatAutoCompleteTextView, name: String, adapter: TKSubGridAdapter, index: Int, title: String,
                               selectedRef: Ref.ObjectRef<*>, map: HashMap<*, *>, autoCompleteAdapter: TKAutoCompleteSingleAdapter, field: Field,
                               selectedTextRef: Ref.ObjectRef<*>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            fields.onAutoLookupItemClick(type, subgrid, layout, autoCompleteView, name, adapter, index, title,
                selectedRef.element as ArrayList<FiledLookUp>, map(map), autoCompleteAdapter, field, selectedTextRef.element as Module,
                parent, view, position, id)

        fun onLayoutToggleClick(headerLayout: RelativeLayout, tag: FormTag, field: Field, fields: TKSubGridFields, toggleLayout: RelativeLayout,
                                map: HashMap<*, *>, subgrid: MobileSubgrid, fragment: Fragment, imageView: ImageView, view: View?) =
            fields.onAttachmentEditClick(headerLayout, tag, field, fields, toggleLayout, map(map), subgrid, fragment, imageView, view)

        /** Delete tap of an attachment (SubGridImageToggleClickListener): hides the details and share icon, shows the empty preview and clears the value. */
        @Suppress("UNCHECKED_CAST")
        fun onImageToggleClick(map: HashMap<*, *>, tag: FormTag, layout: LinearLayout, imageView: ImageView, secondImageView: ImageView, fields: TKSubGridFields, view: View?) {
            val row = map as HashMap<String, String>
            if (row.containsKey(Utility.isLocal)) { row[Utility.isLocal] = "1"; row[tag.internalName ?: ""] = "" }
            layout.visibility = View.GONE; secondImageView.visibility = View.GONE; imageView.visibility = View.VISIBLE
            val placeholder = when (tag.mFieldType) {
                "Signature" -> R.drawable.ic_signature_placeholder
                "Image" -> R.drawable.ic_image_placeholder
                "Document" -> R.drawable.ic_file_placeholder
                else -> return
            }
            tag.mValue = ""
            Glide.with(fields.mContext!!).load(Uri.EMPTY).centerCrop().placeholder(placeholder).into(imageView)
            imageView.tag = tag
        }

        private fun dateTimeIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            // The action builder runs before the picker opens. aSaveValue must be non-null, since
            // !! throws otherwise.
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY,
                list,
                aSaveValue!!, aFiledType
            )

            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                // A null or blank field format falls back to the default date-time pattern.
                dateFormat = "dd/mm/yyyy HH:mm"
            }

            subGrid.dateTimePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )
        }

        private fun dateOnlyIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            //call Date Action Builder
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY,
                list,
                aSaveValue!!, aFiledType
            )

            // This format is passed to the picker, so it should match the one used when the field
            // was created.
            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                dateFormat = "dd/mm/yyyy"
            }

            subGrid.datePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )
        }

        private fun timeOnlyIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            //call Date Action Builder
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY, list, aSaveValue!!, aFiledType
            )

            // The time picker gets the field format, or HH:mm when none is set.
            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                dateFormat = "HH:mm"
            }

            subGrid.timePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )

        }


    }


 /**
  * Pushes the values of a chosen lookup record into the sub grid row that asked for it, through
  * the listener and the row's adapter.
  */
 fun onLookDateUpdateReceived(subGridLookUpLocal: SubGridLookUpLocal?, lookUpPassData: LookUpPassData?) {
  // Throws if mContext was never set, before any lookup data is read.
  mTKHelper.hideKeyboard(mContext!!)

  val lstSubGridFields = ArrayList<AddFormValue>()

  lookUpPassData?.let { aValue ->
   var lSubGridFields = ArrayList<AddFormValue>()
   // A null fieldID throws here, so callers must always set it.
   val lLookUpFieldAssignment = mDBHelper.getFieldLookUpFieldAssignment("FieldLookUpFieldAssignment", aValue.fieldID!!)
   lSubGridFields = getDataValues(lLookUpFieldAssignment, aValue)


   // The multi-select path needs both row layouts; if either is null, the single-select logic
   // below runs instead.
   if (subGridLookUpLocal?.multiselect.equals("1") && subGridLookUpLocal?.subgridTextInputLayout != null && subGridLookUpLocal?.subgridEditTextLayout != null) {
    val aFieldID = mDBHelper.getFieldDetailsByInternalName("Field", aValue.fieldID!!)
    setSpinnerTagMutipleValue(subGridLookUpLocal.subgridEditTextLayout!!, aValue, subGridLookUpLocal.subgridTextInputLayout!!)

    // This uses the lateinit member aFiledSubType, not a local one, and throws if it was never
    // assigned.
    mTKHelper.setAlignmentFontSizeColor(subGridLookUpLocal.subgridEditTextLayout!!, aFieldID!!, aFiledSubType.internalName!!)

   } else {

    // With no field assignments, only the lookup field itself can be updated, and only when
    // multiselect is exactly "0".
    if (lLookUpFieldAssignment.size > 0) {
     val lField = Utility.getField(mDBHelper, aValue.fieldID ?: "")
     // This local hides the member of the same name for the rest of this branch.
     val aFiledSubType = Utility.getFieldSubType(mDBHelper, lField)
     if (aFiledSubType.internalName == "LookupFull") {
      // A LookupFull source field gets the selected id first, before the assigned target fields
      // are filled.
      mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
      subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
     }


     for (aModel in lLookUpFieldAssignment) {
      var lFieldName = ""
      // In a Linked grid a match on sourceFieldID runs second, so it overrides a match on fieldID.
      if (subGridLookUpLocal?.subGridType.equals(Utility.SubGridType.Linked.name, true)) {
       val list = subGridLookUpLocal!!.subGridFields.filter { aFields -> aFields.fieldID.equals(aModel.assignToFieldID) }
       if (list.size > 0) {
        lFieldName = list[0].fieldID ?: ""
       }

       val listSourceFieldId = subGridLookUpLocal.subGridFields.filter { aFields -> aFields.sourceFieldID.equals(aModel.assignToFieldID) }
       if (listSourceFieldId.size > 0) {
        lFieldName = listSourceFieldId[0].sourceFieldID ?: ""
       }

      } else if (subGridLookUpLocal?.subGridType.equals(Utility.SubGridType.Independent.name, true)) {
       val list = subGridLookUpLocal!!.subGridFields.filter { aFields -> aFields.fieldID.equals(aModel.assignToFieldID) }
       if (list.size > 0)
        lFieldName = list[0].fieldID ?: ""
      } else {
       // Grid types other than Linked or Independent take no assigned values.
       continue
      }

      // A blank name means no column in this grid takes the assignment, so it is skipped.
      if (lFieldName.isNotBlank()) {
       val lField = Utility.getField(mDBHelper, lFieldName)
       val aFiledSubType = Utility.getFieldSubType(mDBHelper, lField)
       when (aFiledSubType.internalName ?: "") {
        "FixedList",
        "DropdownList",
        "ToggleSwitch",
        "LookupLite",
        "LookupFull",
        "Checkbox", "Radiobutton" -> {
         // Names match without regard to case; with duplicates only the first entry is used.
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (aFiledSubType.internalName.equals("Radiobutton") || aFiledSubType.internalName.equals("Checkbox")
          || aFiledSubType.internalName.equals("ToggleSwitch") || aFiledSubType.internalName.equals("DropdownList")
         ) {
          if (list.size > 0) {
           mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
          }

         } else if (aFiledSubType.internalName.equals("FixedList") || aFiledSubType.internalName.equals("LookupLite")) {
          if (list.size > 0) {
           mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
          }
         } else if (aFiledSubType.internalName.equals("LookupFull")) {
          // When the assignment comes from the lookup's own module, the selected id is written
          // under the lookup field's name instead of the assigned value.
          val aSelectedModule = mDBHelper.getModuleBasedOnFieldID(aModel.moduleFieldID).internalName
          if (aSelectedModule.equals(aValue.module?.internalName)) {
           val aField = Utility.getField(mDBHelper, aValue.fieldID ?: "")
           mFieldLookupListener?.onFiledLookupUpdate(aField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, aField.internalName ?: "", subGridLookUpLocal)

          } else {
           if (list.size > 0) {
            mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
            subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
           }
          }
         }
        }
        "DateOnly", "DateTime", "TimeOnly" -> {
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
         }
        }
        "Signature", "Image", "Document", "Video" -> {

         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          var lValue = list[0].value
          var isUserFile = false
          // for the User lookup, prefix the value with the site's user container path
          if (aValue.internalName.equals("User") && !lValue.isNullOrBlank()) {
           var lSiteUrl = TKPrefs.getString("login_siteURL", "") ?: ""
           if (lSiteUrl.isNotEmpty()) {
            lSiteUrl += "/tkcontainer/User/"
           }
           lValue = lSiteUrl + list[0].value
           isUserFile = true
          }
          mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, lValue, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal, isUserFile)

         }
        }
        "Mobile", "DefaultInt", "Website", "MultiHTMLText", "SmallMoney", "Decimal", "SmallInt", "Fax", "Email", "Phone",
        "TinyInt", "BigMoney", "MultiRichText", "MultiFreeText", "Percentage", "BigInt", "SingleFreeText" -> {
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
         }
        }
        else -> {}
       }
      }
     }


    } else {
     val lField = Utility.getField(mDBHelper, aValue.fieldID ?: "")
     val aFiledSubType = Utility.getFieldSubType(mDBHelper, lField)
     // A null or other multiselect value leaves the row unchanged.
     if (subGridLookUpLocal?.multiselect.equals("0")) {
      when (aFiledSubType.internalName ?: "") {
       "LookupLite", "DateOnly", "TimeOnly", "DateTime", "LookupFull" -> {
        if(mFieldLookupListener!=null)
         mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID
          ?: "", subGridLookUpLocal?.adapterPosition, this)
        subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)

       }
       else -> {}
      }
     }
    }
   }
  }
 }

/**
 * mContext must be set before attachmentUploadCreation runs, and mFragmentManager before any edit
 * click, since both are force-unwrapped there.
 */

    /**
     * Builds one subgrid attachment cell: shows the label, the required mark and a placeholder
     * preview, then wires the edit and pick handlers to a shared FormTag.
     */
    fun attachmentUploadCreation(
        subgridField: MobileSubgridField,
        aFiledType: Field, aFiledSubType: FieldSubType,
        imgAttachedPreview: ImageView, rlAttachmentPick: RelativeLayout?,
        tvAttachmentName: TextView,
        attachmentType: String, parentLayout: RelativeLayout,
        itemValue: HashMap<String, String>, subGrid: MobileSubgrid,
        fromAdd: Boolean, fromEdit: Boolean, aImgEditIcon: ImageView,
        parentFragment: Fragment,
    ) {

        val aTag = FormTag()
        aTag.fieldName = aFiledType.fieldName
        aTag.fieldID = aFiledType.fieldID
        aTag.internalName = aFiledType.internalName
        aTag.mFieldType = aFiledSubType.internalName
        aTag.isIncludeVideos = aFiledType.isIncludeVideos
        aTag.mFieldFormat = aFiledType.fieldFormat
        aTag.mFieldAllowFileType = aFiledType.allowedFileTypes
        aTag.fieldLength = aFiledType.fieldLength
        aTag.decimalPlace = aFiledType.decimalPlace

        // The title is hidden only when the flag is exactly "1".
        if (!subgridField.isHideFieldTitle.isNullOrEmpty() && subgridField.isHideFieldTitle == "1") {
            tvAttachmentName.text = ""
        } else {
            tvAttachmentName.text = aFiledType.fieldName
            mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
        }

        // A required value other than "1" or "0" leaves the label styling untouched.
        if (aFiledType.isRequired == "1") {
            markRequiredInRed(tvAttachmentName)
        } else {
            if (aFiledType.isRequired == "0") {
                markNotRequired(tvAttachmentName)
            }
        }

        // Uri.EMPTY loads nothing, so only the placeholder shows. An unknown attachmentType leaves
        // the preview as it was.
        when (attachmentType) {
            "Image" -> {
                if (aTag.isIncludeVideos == "1") {
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_video_placeholder).into(imgAttachedPreview)
                } else {
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).into(imgAttachedPreview)
                }
            }
            "Signature" -> {
                Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                    .placeholder(R.drawable.ic_signature_placeholder).into(imgAttachedPreview)
            }
            "Document" -> Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                .placeholder(R.drawable.ic_file_placeholder).into(imgAttachedPreview)
            "Video" -> {
                Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                    .placeholder(R.drawable.ic_image_placeholder).into(imgAttachedPreview)
            }
        }

        imgAttachedPreview.tag = aTag
        // The same FormTag object goes on the preview and on the pick area, so a value stored on
        // the tag later is seen by both click handlers. Throws if rlAttachmentPick is null.
        rlAttachmentPick!!.tag = aTag

        // Opens the photo editor for the attached file, resolving remote URLs to local paths
        aImgEditIcon.setOnClickListener {
            // A null or empty value makes the edit icon do nothing.
            if ((aTag.mValue?.length ?: 0) > 0) {
                var finalImagePath = ""
                // Case-insensitive check; only remote values are resolved to a local path. The
                // file name is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg".
                if (aTag.mValue?.length!! > 0 && aTag.mValue!!.startsWith("http", true)) {
                    var pathFileName: String?
                    val FILENAME: String
                    val LastIndex =
                        aTag.mValue!!.lastIndexOf('/')
                    FILENAME = aTag.mValue!!.substring(LastIndex + 1)

                    // Folder order for the remote file: the subgrid's own folder when the URL
                    // contains "<subgrid internalName>/", then "User" if the row has a "User" key,
                    // then "User" if the URL holds "/tkcontainer/User/", else the subgrid folder
                    // again.
                    finalImagePath = if (aTag.mValue!!.contains(
                        "${subGrid.internalName}/", false
                    )
                    ) {
                        pathFileName = mTKHelper.getPathFromHttpUrl(
                            subGrid.internalName ?: "", FILENAME, mContext!!
                        )
                        pathFileName
                    } else if (itemValue.containsKey("User")) {
                        pathFileName =
                            mTKHelper.getPathFromHttpUrl("User", FILENAME, mContext!!)
                        pathFileName
                    } else if (aTag.mValue!!.contains(
                            "/tkcontainer/User/", false
                        )
                    ) {
                        pathFileName =
                            mTKHelper.getPathFromHttpUrl("User", FILENAME, mContext!!)
                        pathFileName
                    } else {
                        pathFileName = mTKHelper.getPathFromHttpUrl(
                            subGrid.internalName ?: "", FILENAME, mContext!!
                        )
                        pathFileName
                    }
                    Log.e("SubgridImagePath", finalImagePath)
                } else {
                    finalImagePath = aTag.mValue.toString()
                }

                // These are shared static fields, so each edit click replaces whatever an earlier
                // field stored there.
                TkEditFormTabController.currentFieldTagDetails = aTag
                TkEditFormTabController.currentField = aFiledType
                TkEditFormTabController.aParentLayout = parentLayout
                TkEditFormTabController.aMobileSubgrid = subGrid

                val bundle = Bundle()
                bundle.putString("PhotoEditFromScreen","AddSubGridPhotoEdit")
                bundle.putString("myPathFrom",finalImagePath)
                bundle.putSerializable("Field",aFiledType)
                bundle.putSerializable("Fragment",mFragmentList)
                bundle.putSerializable("SubGridModule_name",subGrid)
                mFragmentManager!!.updateContent(TKEditImageOption(),
                    TKEditImageOption.TAG,bundle)
            }

        }

        rlAttachmentPick.setOnClickListener { view ->
            onAttachmentPickClick(rlAttachmentPick, aTag, aFiledType,
                parentLayout, itemValue, subGrid, parentFragment, aImgEditIcon, view)
        }

        mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
    }

    /**
     * Handles a tap on the pick area: captures a new attachment when the field is empty, otherwise
     * opens the stored one.
     */
    private fun onAttachmentPickClick(
        layout: RelativeLayout,
        aTag: FormTag, aFiledType: Field,
        parentLayout: RelativeLayout, itemValue: HashMap<String, String>,
        subGrid: MobileSubgrid, parentFragment: Fragment,
        aImgEditIcon: ImageView, view: View?
    ) {
        // Any exception is printed and swallowed, so a failed click leaves the screen as it was.
        try{
            layout.tag = aTag
            // Only "0" disables picking; a null flag counts as enabled. The tag is still stored on
            // the layout before returning.
            if (aFiledType.isFieldEnabledSubGrid != null) {
                if (aFiledType.isFieldEnabledSubGrid == "0") {
                    return
                }
            }
            // A null or empty value starts a new capture (signature pad or file picker); any other
            // value opens the existing attachment.
            if (aTag.mValue == null || aTag.mValue!!.isEmpty()) {
                if (aTag.mFieldType.equals("Signature")) {
                    showSignatureAlert(
                        aFiledType, aTag, parentLayout,
                        itemValue, subGrid,
                    )
                } else {
                    selectAttachment(
                        aTag,
                        aFiledType, parentLayout,
                        itemValue, subGrid, parentFragment
                    )
                }

            } else {
                var finalImagePath = ""
                if (aTag.mFieldType.equals("Document")) {

                    // Unlike the edit icon, this "http" check is case-sensitive, and the folder
                    // comes from mObjectModule rather than the subgrid.
                    finalImagePath = if (aTag.mValue!!.startsWith("http")) {
                        val aFieldValue = aTag.mValue!!.substring(
                            aTag.mValue!!
                                .lastIndexOf('/') + 1
                        )
                        mTKHelper.getPathFromHttpUrl(
                            mObjectModule?.internalName ?: "", aFieldValue,
                            mContext!!
                        )
                    } else {
                        aTag.mValue!!
                    }
                    mTKHelper.openFile(
                        finalImagePath,
                        mContext, mFragmentManager
                    )
                } else {
                    val aImageVault = ArrayList<ImagesVideos>()
                    aImageVault.clear()
                    val aImgVault = ImagesVideos()

                    aImgVault.setFileURL(aTag.mValue)

                    aImgVault.setModuleName(
                        subGrid.internalName ?: ""
                    )
                    aImgVault.setFileName(
                        File(aTag.mValue!!).name
                    )

                    aImageVault.add(aImgVault)
                    val extension = File(aTag.mValue!!).extension
                    // Any ".mp4" file, in any letter case, goes to openFile; a signature that
                    // already has a value does nothing on click.
                    if (extension.equals("mp4", ignoreCase = true)) {
                        mTKHelper.openFile(
                            aTag.mValue!!,
                            mContext, mFragmentManager
                        )
                    } else if (!aTag.mFieldType.equals("Signature")) {

                        if (aFiledType.allowPhotoEdit == "1") {
                            // With photo editing allowed, the click reuses the edit icon's handler
                            // instead of the viewer.
                            aImgEditIcon.callOnClick()

                        } else {
                            val bundle = Bundle()
                            bundle.putSerializable(
                                "img_paths",
                                aImageVault
                            )
                            // The viewer gets a one-item list, so position 0 is the only valid
                            // index.
                            bundle.putInt("img_pos", 0)
                            bundle.putString("img_type", "img_url")
                            bundle.putString("_FRom_SubGrid", "_FRom_SubGrid")
                            mFragmentManager?.updateContent(
                                SingleImageView(),
                                "TKImageViewer",
                                bundle
                            )
                        }
                    }
                }

            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

/**
 * Every method here dereferences mContext with !!, so it must be set before use or the call
 * throws. A null mObjectModule only makes the downloaded-file lookup use an empty folder name.
 */

    /**
     * Attachment builder for subgrid add/edit.
     *
     * @param subgridField the subgrid field being shown
     * @param aFiledType the field definition
     * @param aFiledSubType the field sub type
     * @param imgAttachedPreview an image view that is displaying a preview of an attachment
     * @param rlAttachmentPick a layout that triggers the attachment pick
     * @param tvAttachmentName a textview that displays the field title
     * @param attachmentType "Document", "Signature" or "Image"
     * @param ivFileDeletee icon for deleting the selected or pre-existing attachment
     * @param linAttachmentDetails a layout that contains all items about a selected attachment;
     * ivFileType, tvFileName and imgPlayIcon
     * @param ivFileType icon for file type
     * @param tvFileName selected attachment file name
     * @param imgPlayIcon icon for playing a video
     * @param itemValue data that will be added in the subgrid
     * @param fromAdd from add flag
     * @param fromEdit from edit flag
     * @param aImgEditIcon icon for editing the attachment
     * @param aImgShareIcon icon for sharing the attachment
     */
    fun attachmentUploadCreationForEdit(
        subgridField: MobileSubgridField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        imgAttachedPreview: ImageView,
        rlAttachmentPick: RelativeLayout?,
        tvAttachmentName: TextView,
        attachmentType: String, ivFileDeletee: ImageView, linAttachmentDetails: LinearLayout,
        ivFileType: ImageView, tvFileName: TextView, imgPlayIcon: ImageView,
        parentLayout: RelativeLayout,
        itemValue: HashMap<String, String>,
        subGrid: MobileSubgrid, fromAdd: Boolean, fromEdit: Boolean, aImgEditIcon: ImageView, aImgShareIcon: ImageView,parentFragment:Fragment
    ) {

        // The tag carries the field definition and the current value. It is attached to the
        // preview and the pick layout so their click handlers can read it back.
        val tag = FormTag()
        tag.fieldName = aFiledType.fieldName
        tag.fieldID = aFiledType.fieldID
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.isIncludeVideos = aFiledType.isIncludeVideos
        tag.mFieldAllowFileType = aFiledType.allowedFileTypes
        tag.fieldLength = aFiledType.fieldLength
        tag.decimalPlace = aFiledType.decimalPlace

        // The title is hidden only for exactly "1". A null, empty or any other value shows the
        // title.
        if(!subgridField.isHideFieldTitle.isNullOrEmpty() && subgridField.isHideFieldTitle == "1"){
            tvAttachmentName.text =""
        }else{
            tvAttachmentName.text = aFiledType.fieldName
            mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
        }

        // A value other than "1" or "0" leaves the label's required styling as it was.
        if (aFiledType.isRequired.equals("1")) {
            markRequiredInRed(tvAttachmentName)
        } else if (aFiledType.isRequired.equals("0")) {
            markNotRequired(tvAttachmentName)
        }
        // Read-only hides the delete icon, but the enabled check below is separate, so a hidden
        // icon can still be enabled.
        if (aFiledType.isReadOnly == "1")
            ivFileDeletee.visibility = View.GONE

        if (aFiledType.isFieldEnabledSubGrid.equals("1")) {
            ivFileDeletee.isEnabled = true
        } else if (aFiledType.isFieldEnabledSubGrid.equals("0")) {
            ivFileDeletee.isEnabled = false
        }
        // Any other attachmentType sets no preview, but the tag and the pick and edit listeners
        // are still attached below.
        when (attachmentType) {

            "Signature" -> {
                setUploadingFiles(R.drawable.ic_signature_placeholder , tag,
                    itemValue, imgAttachedPreview, ivFileDeletee, linAttachmentDetails,
                    R.drawable.ic_signature_not_found, imgPlayIcon, ivFileType, tvFileName,subGrid,aImgShareIcon,aFiledType)

            }
            "Image" -> {
                if (tag.isIncludeVideos == "1") {
                    // Loading Uri.EMPTY shows only the placeholder, which clears any previous
                    // image from a reused view.
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_video_placeholder)
                        .into(imgAttachedPreview)
                    setUploadingFiles(R.drawable.ic_image_video_placeholder , tag,
                        itemValue, imgAttachedPreview, ivFileDeletee, linAttachmentDetails,
                        R.drawable.ic_images_not_found, imgPlayIcon, ivFileType, tvFileName,subGrid,aImgShareIcon,aFiledType)
                } else {
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imgAttachedPreview)

                    setUploadingFiles(R.drawable.ic_image_placeholder , tag,
                        itemValue, imgAttachedPreview, ivFileDeletee, linAttachmentDetails,
                        R.drawable.ic_images_not_found, imgPlayIcon, ivFileType, tvFileName,subGrid,aImgShareIcon,aFiledType)
                }
            }
            "Document" ->{
                // Only the entry whose key equals the field's internal name is used. If no key
                // matches, the document views keep their current state.
                for (items in itemValue) {

                    val anInternalName = items.key
                    val url = items.value
                    if (anInternalName == tag.internalName) {
                        var imgName = ""
                        // path used to pick the document type icon
                        var documentPath = url


                        // The match ignores case, so "HTTP" and "https" both count as remote.
                        if (url.isNotEmpty() && url.startsWith("http", true)) { // a remote URL: look for a downloaded copy
                            tag.mValue = url

                            // The file name is the text after the last '/'. For example,
                            // ".../a/report.pdf" gives "report.pdf". With no '/', the index is -1
                            // and the whole string is used.
                            val lastSlashIndex = url.lastIndexOf('/')

                            val imageName = url.substring(lastSlashIndex + 1)

                            imgName = imageName

                            val downloadFileName = imageName

                            val isFileExists =
                                mTKHelper.getPathFromHttpUrl(mObjectModule?.internalName ?: "",
                                downloadFileName, mContext!!)
                            // From here on the icon is chosen from the local lookup result, not
                            // from the URL.
                            documentPath = isFileExists

                            if (!isFileExists.isNullOrEmpty() ) {
                                imgAttachedPreview.visibility = View.GONE
                                linAttachmentDetails.visibility = View.VISIBLE
                                if (aFiledType.isAllowSharing == "1")
                                    aImgShareIcon.visibility = View.VISIBLE
                            } else { // the file is not in the local folder
                                imgAttachedPreview.visibility = View.VISIBLE
                                linAttachmentDetails.visibility = View.GONE
                            }
                        }else {
                            tag.mValue = url
                            // This branch also covers an empty value, which shows the file
                            // placeholder instead of details.
                            if (url != null && url.isNotEmpty()) { // a local file: show its details

                                imgAttachedPreview.visibility = View.GONE
                                linAttachmentDetails.visibility = View.VISIBLE
                                if (aFiledType.isAllowSharing == "1")
                                    aImgShareIcon.visibility = View.VISIBLE
                            } else {  // there is no file yet
                                imgAttachedPreview.visibility = View.VISIBLE
                                linAttachmentDetails.visibility = View.GONE
                                Glide.with(mContext!!).load(R.drawable.ic_file_placeholder)
                                    .fitCenter()
                                    .into(imgAttachedPreview)
                            }
                        }

                        linAttachmentDetails.background =
                            ContextCompat.getDrawable(mContext!!, R.drawable.border_line)
                        tvFileName.setTextColor(
                            ContextCompat.getColor(mContext!!,
                                R.color.black)
                        )
                        // The name is recomputed here for both cases. A local path uses File.name,
                        // and an empty value gives an empty name.
                        imgName = if (url.startsWith("http",true)) {
                            val lastSlashIndex = url.lastIndexOf('/')
                            url.substring(lastSlashIndex + 1)
                        } else {
                            File(url).name
                        }
                        tvFileName.text = imgName
                        mTKHelper.setDocumentIcon(
                            imgAttachedPreview, ivFileType, File(documentPath).extension,
                        )
                        imgAttachedPreview.tag =tag

                        aImgShareIcon.setOnClickListener {
                            // This uses the value captured when the view was built. It throws if
                            // the subgrid has no internal name.
                            TKHelper().urlShare(url, mContext!!,subGrid.internalName!!)
                        }
                        // The stored value is cleared only when the map has the isLocal key.
                        // Otherwise only the views are reset and the map keeps the old value.
                        ivFileDeletee.setOnClickListener {
                            if (itemValue.containsKey(Utility.isLocal)) {
                                itemValue[Utility.isLocal]="1"
                                val internalName = tag.internalName
                                // A null internal name writes the cleared value under the "" key.
                                itemValue[internalName ?: ""] = ""
                            }

                            Log.e("DeletedFilePosition", "${tag.internalName}")
                            linAttachmentDetails.visibility = View.GONE
                            aImgShareIcon.visibility = View.GONE
                            imgAttachedPreview.visibility = View.VISIBLE
                            // mFieldType holds the sub type's internal name. Any name other than
                            // these three leaves tag.mValue unchanged.
                            when (tag.mFieldType) {
                                "Signature" -> {
                                    tag.mValue = ""
                                    Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                                        .placeholder(R.drawable.ic_signature_placeholder)
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = tag
                                }
                                "Image" -> {
                                    tag.mValue = ""
                                    if (tag.isIncludeVideos == "1") {
                                        Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                                            .placeholder(R.drawable.ic_image_placeholder)
                                            .into(imgAttachedPreview)
                                    } else {
                                        Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                                            .placeholder(R.drawable.ic_image_placeholder)
                                            .into(imgAttachedPreview)
                                    }
                                    imgAttachedPreview.tag = tag
                                }
                                "Document" ->{
                                    tag.mValue = ""
                                    Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                                        .placeholder(R.drawable.ic_file_placeholder)
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = tag
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the same object stored on the preview, so a value cleared by delete is seen by
        // the pick and edit handlers.
        val attachmentTag = tag
        // This throws if no pick layout was passed, even though the parameter is nullable.
        rlAttachmentPick!!.tag = attachmentTag

        aImgEditIcon.setOnClickListener {
            onAttachmentPreviewClick(attachmentTag, subGrid, this, itemValue,
                aFiledType,parentLayout,it)

        }
        rlAttachmentPick.setOnClickListener {
            onAttachmentEditClick(rlAttachmentPick, attachmentTag, aFiledType, this,
                parentLayout, itemValue, subGrid, parentFragment,aImgEditIcon,it)
         }
        // Labels are styled when adding. When editing, they are styled if SubgridEditIconRecord is
        // "1". If that key is absent, they are styled when isDoneVisible is present, or otherwise
        // only for linked subgrid fields.
        if (fromAdd) {
            mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
            mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
        }else{
            if (itemValue.containsKey("isDoneVisible")){
                if (itemValue.containsKey("SubgridEditIconRecord")){
                    if (itemValue["SubgridEditIconRecord"]=="1"){
                        mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
                        mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
                    }
                }else{
                    mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
                    mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
                }

            }else{
                if (itemValue.containsKey("SubgridEditIconRecord")){
                    if (itemValue["SubgridEditIconRecord"]=="1"){
                        mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
                        mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
                    }
                }else{
                    // The !! throws if the linked-subgrid flag is null.
                    if (aFiledType.isFromLinkedSubgridEnabled()!!){
                        mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
                        mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
                    }
                }
            }
        }
    }

// Click handlers for attachment fields in the subgrid edit screen, which open images,
// documents or signature dialogs.

    /**
     * Opens the photo edit screen for a non-empty attachment value; an empty or null value does
     * nothing. mContext and mFragmentManager must be set first, since both are force-unwrapped
     * here outside any catch.
     */
    private fun onAttachmentPreviewClick(
        aTag: FormTag,
        subGrid: MobileSubgrid,
        fields: TKSubGridFields,
        itemValue: HashMap<String, String>,
        aFiledType: Field,
        parentLayout: RelativeLayout,
        view: View?,
    ) {
        aTag.mValue?.let {
            if (it.isNotEmpty()) {
                // Values not starting with "http" (any case) are treated as local paths and passed
                // on unchanged.
                var tempPath = if (it.isNotEmpty() && it.startsWith("http", true)) {
                    val fileName = it.substring(it.lastIndexOf('/') + 1)
                    // Folder choice runs in order: a URL containing the subgrid's internal name
                    // plus "/" wins, then a "User" key in the row, then a "/tkcontainer/User/"
                    // URL; anything else falls back to the subgrid folder.
                    val httpPath = if (aTag.mValue!!.contains(subGrid.internalName + "/")) fields.mTKHelper.getPathFromHttpUrl(
                        subGrid.internalName ?: "",
                        fileName,
                        fields.mContext!!
                    ) else if (itemValue.containsKey("User")) fields.mTKHelper.getPathFromHttpUrl(
                        "User",
                        fileName,
                        fields.mContext!!
                    ) else if (it.contains("/tkcontainer/User/")) fields.mTKHelper.getPathFromHttpUrl(
                        "User",
                        fileName,
                        fields.mContext!!
                    ) else fields.mTKHelper.getPathFromHttpUrl(
                        subGrid.internalName ?: "",
                        fileName,
                        fields.mContext!!
                    )
                    Log.e("SubgridImagePath", httpPath)
                    httpPath
                } else "${aTag.mValue}"
                // These static fields are shared, so each new click overwrites what the previous
                // one stored.
                TkEditFormTabController.currentFieldTagDetails = aTag
                TkEditFormTabController.currentField = aFiledType
                TkEditFormTabController.aParentLayout = parentLayout
                TkEditFormTabController.aMobileSubgrid = subGrid
                val bundle = Bundle()
                bundle.putString("PhotoEditFromScreen", "EditSubGridPhotoEdit")
                bundle.putString("myPathFrom", "$tempPath")
                bundle.putSerializable("Field", aFiledType)
                bundle.putSerializable("Fragment", fields.mFragmentList)
                bundle.putSerializable("itemValue", itemValue)
                bundle.putSerializable("SubGridModule_name", subGrid)
                fields.mFragmentManager!!.updateContent(
                    TKEditImageOption(),
                    TKEditImageOption.TAG,
                    bundle
                )
            }
        }
    }

    private fun onAttachmentEditClick(
        layout: RelativeLayout,
        aTag: FormTag,
        aFiledType: Field,
        fields: TKSubGridFields,
        parentLayout: RelativeLayout,
        itemValue: HashMap<String, String>,
        subGrid: MobileSubgrid,
        parentFragment: Fragment,
        aImgEditIcon: ImageView,
        view: View?
    ) {
        try {
            layout.tag = aTag
            // Only the exact string "0" disables the field; null or any other value leaves it
            // clickable.
            if (aFiledType.isFieldEnabledSubGrid != null && aFiledType.isFieldEnabledSubGrid == "0") return
            
            // A signature always reopens its dialog, even when a value exists; other types open
            // the picker only when empty. Read-only fields get neither.
            if (aTag.mValue.isNullOrEmpty() || aTag.mFieldType == "Signature") {
                if (aFiledType.isReadOnly != "1") {
                    if (aTag.mFieldType == "Signature") {
                        showSignatureAlert(aFiledType, aTag, parentLayout, itemValue, subGrid)
                    } else {
                        selectAttachment(
                            aTag,
                            aFiledType,
                            parentLayout,
                            itemValue,
                            subGrid,
                            parentFragment
                        )
                    }
                }
            } else {
                if (aTag.mFieldType == "Document") {
                    // Unlike the preview path, documents always resolve into the subgrid folder,
                    // never "User".
                    val imagePath = if (aTag.mValue!!.startsWith("http")) {
                        val fileName_: String =
                            aTag.mValue!!.substring(aTag.mValue!!.lastIndexOf('/') + 1);
                        fields.mTKHelper.getPathFromHttpUrl(
                            subGrid.internalName ?: "",
                            fileName_,
                            fields.mContext!!
                        )
                    } else aTag.mValue!!
                    fields.mTKHelper.openFile(imagePath, fields.mContext, fields.mFragmentManager)
                } else {
                    val videos: ArrayList<ImagesVideos> = ArrayList()
                    videos.clear()
                    val object_: ImagesVideos = ImagesVideos()
                    object_.fileURL = aTag.mValue
                    object_.moduleName = subGrid.internalName ?: ""
                    // For a URL this yields the last path segment as the name.
                    object_.fileName = File(aTag.mValue!!).name
                    videos.add(object_)
                    if (aTag.mFieldType.contentEquals("Image")) {
                        // This prefix check is case-sensitive, so "HTTP..." is used as a local
                        // path.
                        val imagePath = if (aTag.mValue!!.startsWith("http", false)) {
                            val fileName_: String =
                                aTag.mValue!!.substring(aTag.mValue!!.lastIndexOf('/') + 1);
                            fields.mTKHelper.getPathFromHttpUrl(
                                subGrid.internalName ?: "",
                                fileName_,
                                fields.mContext!!
                            )
                        } else aTag.mValue!!
                        // Extension match ignores case, so "clip.MP4" is opened as a file rather
                        // than shown in the image viewer.
                        val file = File(imagePath).extension
                        if (file.equals("mp4", true)) {
                            fields.mTKHelper.openFile(
                                imagePath,
                                fields.mContext,
                                fields.mFragmentManager
                            )
                        } else {
                            if (aTag.mFieldType != "Signature") {
                                // With photo editing allowed, the edit icon's own click handler
                                // runs instead of the viewer.
                                if (aFiledType.allowPhotoEdit == "1")
                                    aImgEditIcon.callOnClick()
                                else {
                                    val bundle = Bundle()
                                    bundle.putSerializable("img_paths", videos)
                                    bundle.putString("img_type", "img_url")
                                    // The list holds one entry, so position 0 is the only valid
                                    // index.
                                    bundle.putInt(
                                        "img_pos", 0
                                    )
                                    bundle.putString("_FRom_SubGrid", "_FRom_SubGrid")
                                    fields.mFragmentManager?.updateContent(
                                        SingleImageView(),
                                        "TKImageViewer",
                                        bundle
                                    )
                                }
                            }
                        }
                    }
                }
                
            }
        } catch (e: Exception) {
            // Any failure is only printed; the click then has no visible effect.
            e.printStackTrace()
        }
    }

// Handles uploading and displaying attached files in a subgrid, and the signature capture dialog.

    /**
     * Shows the stored file of one field in a subgrid row and wires its share and delete icons.
     * Values starting with "http" (any case) are mapped to a local copy. Other non-empty values
     * are used as local paths. Empty values get a placeholder for the field type. Any exception is
     * printed and leaves the views as far as they got.
     */
    private fun setUploadingFiles(
        icImageUpload: Int,
        aTag: FormTag,
        aBusinessValues: HashMap<String, String>,
        imgAttachedPreview: ImageView,
        ivFileDeletee: ImageView,
        linAttachmentDetails: LinearLayout,
        ivFileNotFound: Int,
        imgPlayIcon: ImageView,
        ivFileType: ImageView,
        tvFileName: TextView,
        subGrid: MobileSubgrid,
        aImgShareIcon: ImageView,
        aFiledType: Field

    ) {
        try {
            // Only the entry whose key equals aTag.internalName is handled. If no key matches, no
            // view, tag or listener is touched.
            for ((key, value) in aBusinessValues) {
                if (key == aTag.internalName) {
                    if (value.isNotEmpty() && value.startsWith("http", true)) {
                        val lastUrl = value.lastIndexOf('/') + 1
                        val fileName = value.substring(lastUrl)
                        var filePath: String? = ""

                        aTag.mValue = value
                        // The URL decides which local folder is searched. A URL containing
                        // "<subgrid internalName>/" wins first, even if it is also a User URL.
                        // Next, a "User" key in the row or "/tkcontainer/User/" in the URL selects
                        // "User". Anything else falls back to the subgrid folder.
                        if (aTag.mValue!!.contains("${subGrid.internalName}/")) {
                            filePath =
                                mTKHelper.getPathFromHttpUrl(
                                    subGrid.internalName ?: "",
                                    fileName,
                                    mContext!!
                                )

                        } else if (aBusinessValues.containsKey("User")) {
                            filePath = mTKHelper.getPathFromHttpUrl("User", fileName, mContext!!)
                        } else if (value.contains("/tkcontainer/User/")) {
                            filePath = mTKHelper.getPathFromHttpUrl("User", fileName, mContext!!)
                        } else {
                            filePath = mTKHelper.getPathFromHttpUrl(
                                subGrid.internalName ?: "",
                                fileName,
                                mContext!!
                            )
                        }

                        Log.e("SubgridImagePath", filePath)
                        // A null or empty path means no local copy was found, so the placeholder
                        // branch below runs instead.
                        if (filePath != null && filePath.isNotEmpty()) {
                            if (aTag.mFieldType == "Signature") {
                                ivFileDeletee.visibility = View.VISIBLE
                                linAttachmentDetails.visibility = View.VISIBLE
                                imgAttachedPreview.setPadding(10,5,10,5)
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                            } else {
                                linAttachmentDetails.visibility = View.VISIBLE
                                // The share icon is only ever shown here, never hidden, so a
                                // VISIBLE state from earlier binding stays.
                                if (aFiledType.isAllowSharing== "1") {
                                    aImgShareIcon.visibility = View.VISIBLE
                                }
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                                // INVISIBLE keeps the name's space in the layout, unlike GONE.
                                tvFileName.visibility = View.INVISIBLE
                                ivFileDeletee.visibility = View.VISIBLE
                            }

                            // Video is detected only by an "mp4" extension, ignoring case; every
                            // other file goes to Glide as an image.
                            if (File(filePath).extension.equals("mp4", true)) {
                                imgPlayIcon.visibility = View.VISIBLE
                                ivFileType.setImageResource(R.drawable.ic_doc_vid)
                                val uri =
                                    Uri.fromFile(File(filePath))
                                Glide.with(mContext!!)
                                    .load(uri)
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(R.drawable.ic_video_not_found)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(imgAttachedPreview)
                            } else {
                                Log.e("SubgridImagePaths", "EMPTY::::::" + filePath)
                                imgPlayIcon.visibility = View.GONE
                                ivFileType.setImageResource(R.drawable.ic_doc_img)
                                Glide.with(mContext!!)
                                    .load(File(filePath))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(R.drawable.ic_images_not_found)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(imgAttachedPreview)
                            }
                            // The tag carries the FormTag so the delete handler can read it back.
                            imgAttachedPreview.tag = aTag

                        } else {
                            linAttachmentDetails.visibility = View.GONE
                            ivFileDeletee.visibility = View.GONE
                            imgAttachedPreview.tag = aTag
                            if (aTag.mFieldType == "Image") {
                                if (aTag.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_video_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)

                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)

                                }


                            } else if (aTag.mFieldType == "Signature") {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_signature_placeholder)
                                    .fitCenter()
                                    .into(imgAttachedPreview)

                                ivFileType.setImageResource(R.drawable.ic_doc_img)
                                ivFileType.visibility = View.GONE
                            }
                        }
                    } else {
                        if (value.isNotEmpty()) {
                            if (aTag.mFieldType == "Signature") {
                                linAttachmentDetails.visibility = View.VISIBLE
                                imgAttachedPreview.setPadding(10,5,10,5)
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileDeletee.visibility = View.VISIBLE
                                ivFileType.visibility = View.GONE
                            } else {
                                if (File(value).extension.equals("mp4", true)) {
                                    imgPlayIcon.visibility = View.VISIBLE
                                } else {
                                    imgPlayIcon.visibility = View.GONE
                                    linAttachmentDetails.visibility = View.VISIBLE
                                    if (aFiledType.isAllowSharing == "1") {
                                        aImgShareIcon.visibility = View.VISIBLE
                                    }

                                }

                                linAttachmentDetails.visibility = View.VISIBLE
                                ivFileDeletee.visibility = View.VISIBLE
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                                tvFileName.visibility = View.INVISIBLE
                            }

                            // A non-blank path containing "storage" (case-sensitive) keeps the
                            // delete icon. Any other non-blank path shows the not-found image as
                            // its placeholder and hides delete. The last branch runs only for a
                            // whitespace-only value.
                            if (value.isNotBlank() && value.contains("storage", false)) {
                                val bytes = ByteArrayOutputStream()
                                val bitMap = mTKHelper.StringToBitMap(value)
                                bitMap?.compress(Bitmap.CompressFormat.PNG, 100, bytes)

                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)

                            } else if (value.isNotBlank() && !value.contains("storage", false)) {
                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(ivFileNotFound)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)
                                ivFileDeletee.visibility = View.GONE
                            } else {

                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)
                            }
                            aTag.mValue = value
                            tvFileName.text = File(value).name

                            ivFileType.setImageResource(R.drawable.ic_doc_img)
                            imgAttachedPreview.tag = aTag

                        } else {
                            // The value is empty here. Every type other than "Image" gets the
                            // signature placeholder, including "Document".
                            linAttachmentDetails.visibility = View.GONE
                            if (aTag.mFieldType == "Image") {
                                if (File(value).extension.equals("mp4", true)) {
                                    imgPlayIcon.visibility = View.VISIBLE
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_video_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = aTag

                                } else {
                                    imgPlayIcon.visibility = View.GONE
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = aTag

                                }


                            } else {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_signature_placeholder)
                                    .fitCenter()
                                    .into(imgAttachedPreview)
                                imgAttachedPreview.tag = aTag
                            }
                        }

                        Log.e("SubgridImagePath", value)
                    }

                    // Listeners are set only for the matched entry and capture its value.
                    // subGrid.internalName must be non-null when share is tapped.
                    aImgShareIcon.setOnClickListener {
                        val mTKHelper= TKHelper()
                        mTKHelper.urlShare(value,mContext!!,subGrid.internalName!!)
                    }
                    ivFileDeletee.setOnClickListener {
                        // The delete handler reads the FormTag back from the preview's tag, which
                        // every branch above sets. It runs outside the try, so a tag of another
                        // type throws here.
                        val previewTag = imgAttachedPreview.tag as FormTag
                        Log.e("DeletedFilePosition", aTag.internalName.toString())
                        linAttachmentDetails.visibility = View.GONE
                        imgAttachedPreview.visibility = View.VISIBLE
                        aImgShareIcon.visibility = View.GONE
                        imgPlayIcon.visibility = View.GONE

                        // Only when the row already has the Utility.isLocal key is the row
                        // changed: the flag becomes "1" and this field's value is emptied.
                        // Otherwise the row keeps the old value and only the views and tags are
                        // cleared.
                        if (aBusinessValues.containsKey(
                                Utility.isLocal
                        )){
                            aBusinessValues[Utility.isLocal] = "1";
                            aBusinessValues[aTag.internalName?: ""] = "";
                        }
                        // Types other than Image, Signature and Document get only the visibility
                        // changes above; their values are not cleared.
                        when (aTag.mFieldType) {
                         "Image" -> {
                            previewTag.mValue = ""
                            aTag.mValue = ""
                             if (aTag.isIncludeVideos=="1"){
                                 // Loading Uri.EMPTY with a placeholder replaces the old preview
                                 // with the empty-state image for the type.
                                 Glide.with(mContext!!)
                                     .load(Uri.EMPTY)
                                     .centerCrop()
                                     .placeholder(R.drawable.ic_image_video_placeholder)
                                     .into(imgAttachedPreview)
                             }else{
                                 Glide.with(mContext!!)
                                     .load(Uri.EMPTY)
                                     .centerCrop()
                                     .placeholder(R.drawable.ic_image_placeholder)
                                     .into(imgAttachedPreview)
                             }

                            imgAttachedPreview.tag = aTag
                        }
                      "Signature" -> {
                            previewTag.mValue = ""
                            aTag.mValue = ""
                            Glide.with(mContext!!)
                                .load(Uri.EMPTY)
                                .centerCrop()
                                .placeholder(R.drawable.ic_signature_placeholder)
                                .into(imgAttachedPreview)
                            imgAttachedPreview.tag = aTag
                        }
                        "Document" -> {
                            previewTag.mValue = ""
                            aTag.mValue = ""
                            Glide.with(mContext!!)
                                .load(Uri.EMPTY)
                                .centerCrop()
                                .placeholder(R.drawable.ic_file_placeholder)
                                .into(imgAttachedPreview)
                            imgAttachedPreview.tag = aTag
                        }
                        else -> {

                        }



                    }

                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a full-width drawing dialog. Save turns the strokes into a bitmap and attaches it to
     * aTag in parentLayout; Close dismisses without saving.
     */
    fun showSignatureAlert(aFiledType: Field,aTag: FormTag, parentLayout: RelativeLayout, itemValue: java.util.HashMap<String, String>,subGrid:MobileSubgrid) {
        val dialog = Dialog(mContext!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_inflate_signature)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnSave: Button = dialog.findViewById(R.id.layout_inflate_signature_BTN_save)
        val btnClear: Button = dialog.findViewById(R.id.layout_inflate_signature_BTN_clear)
        val inkView: InkView = dialog.findViewById(R.id.layout_inflate_signature_ink)
        val imgClose: ImageView = dialog.findViewById<ImageView>(R.id.signature_lay_close)
        inkView.addListener(SignatureInkListener(btnSave))
        btnClear.visibility = View.VISIBLE
        btnSave.setOnClickListener {
            // White is passed as the background color, so the saved bitmap is opaque behind the
            // strokes.
            val newBitmap = inkView.getBitmap(ContextCompat.getColor(mContext!!, R.color.white))
            val selectedContentTypeTexts = ArrayList<String>()
            val wAttachmentUniqueIDValue = ArrayList<String>()
            val selectedFilePath = ArrayList<String>()
            // The list holds the bitmap's toString(), not a file path. The bitmap itself goes to
            // setAttachmentView as newBitmap. Both lists end up with this one entry, and the ID
            // list stays empty.
            selectedFilePath.add(newBitmap.toString())
            selectedContentTypeTexts.addAll(selectedFilePath)
            setAttachmentView(wAttachmentUniqueIDValue,aTag,selectedContentTypeTexts,ArrayList(),newBitmap, parentLayout, aFiledType ,itemValue,subGrid)
            dialog.dismiss()
        }
        btnClear.setOnClickListener {

            // Clear erases the strokes only; the dialog stays open.
            inkView.clear()
        }

        imgClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    // Attaches the last picked file to the sub-grid row after checking its type and, for documents, its size.
    private fun setAttachmentView(filePaths: ArrayList<String>, currentFieldTagDetails: FormTag,
                                  photoPaths: ArrayList<String>?,
                                  docPaths: ArrayList<String>?, aBitmap: Bitmap? = null,
                                  aSubChildView: RelativeLayout,
                                  aFiledType: Field,
                                  itemValue: HashMap<String, String>, subGrid: MobileSubgrid) {
        // The size unit is looked up before branching, but only the Document path uses it.
        val fileSizeDetails =
            mDBHelper.getFileSizeDetails("FileSizeType", aFiledType.fileSizeTypeID)


        val imgAttachedPreview: ImageView = aSubChildView.findViewById(R.id.img_attached_preview)
        val rlAttachmentPickLayout: RelativeLayout = aSubChildView.findViewById(R.id.rl_attachment_pick)
        val linAttachmentDetails: LinearLayout = aSubChildView.findViewById(R.id.lin_attachment_details)
        val fileTypeIcon: ImageView = aSubChildView.findViewById(R.id.iv_file_type)
        val deleteIcon: ImageView = aSubChildView.findViewById(R.id.iv_file_delete)
        val fileName: TextView = aSubChildView.findViewById(R.id.tv_file_name)
        val playIcon: ImageView = aSubChildView.findViewById(R.id.img_play_icon)
        // A file is attached and the delete handler is wired only when the pick layout carries a
        // tag. The label font at the end is applied either way.
        if (rlAttachmentPickLayout.tag != null) {

            if (photoPaths != null)
                filePaths.addAll(photoPaths)
            if (docPaths != null)
                filePaths.addAll(docPaths)
            deleteIcon.tag = imgAttachedPreview.tag as FormTag //to delete correct file at position keeping same tag
            if (filePaths.isNotEmpty()) {
                // A fresh upper-cased unique id is made for each attach call and passed as the
                // file id.
                var split_fileids = mTKHelper.createUniqueId()
                split_fileids = split_fileids.toUpperCase()
                // The newest pick is always the last element, because earlier paths are kept and
                // new photo and document paths are appended after them.
                val filePath: String = if (filePaths.size > 1) {
                    filePaths[filePaths.size - 1]
                } else {
                    filePaths[0]
                }
                // Image and Signature fields attach only when the picked field matches the view's
                // tag. They get no type or size check.
                if (currentFieldTagDetails.mFieldType == "Image") {
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        allowFileAttach(
                            currentFieldTagDetails.fieldID, filePath, split_fileids, targetTag,
                            aBitmap, currentFieldTagDetails.mFieldType!!, imgAttachedPreview,
                            fileName, fileTypeIcon, linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                        )
                } else if (currentFieldTagDetails.mFieldType == "Signature") {
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        allowFileAttach(
                            currentFieldTagDetails.fieldID, filePath, split_fileids, targetTag,
                            aBitmap, currentFieldTagDetails.mFieldType!!, imgAttachedPreview,
                            fileName, fileTypeIcon, linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                        )
                } else if (currentFieldTagDetails.mFieldType == "Document") {
                    val file = File(filePath)
                    val length = file.length()
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        // File.length() returns 0 for an empty or missing file, so both are
                        // rejected before the extension and size rules run.
                        if (length <= 0) {
                            mTKHelper.showAlert(
                                mContext!!, "Please select valid file"
                            )
                        } else if (fileSizeDetails.byteValue != null && fileSizeDetails.byteValue != "") {
                            val targetTag = imgAttachedPreview.tag as FormTag
                            if (currentFieldTagDetails.fieldName == targetTag.fieldName) {
                                val filecheckSize = File(filePath)
                                val tempLength = filecheckSize.length()
                                // allowedFileSize must be non-null here or this throws. It is
                                // compared in the unit named by fileSizeDetails.
                                val maxFileLongValue: Long = aFiledType.allowedFileSize!!.toLong()
                                // Integer division truncates, so a file is over the limit only
                                // when its whole units exceed it. For example, 1,572,864 bytes
                                // gives kb 1536, mb 1 and gb 0, which passes an MB limit of 1.
                                val kb = tempLength / 1024
                                val mb = (kb / 1024)
                                val gb = (mb / 1024)
                                val fileExt = File(filePath).extension

                                // The extension is checked by substring against the allowed-types
                                // text, without the dot. A file with no extension yields an empty
                                // string, which contains() always matches.
                                if (currentFieldTagDetails.mFieldAllowFileType!!.contains(fileExt)) {


                                    // Only KB, MB and GB units are handled. Any other unit shows
                                    // no alert and attaches nothing.
                                    if (fileSizeDetails.internalName.equals("KB", true)) {
                                        if (kb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " KB"
                                            )
                                        } else
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout)


                                    } else if (fileSizeDetails.internalName.equals("MB", true)) {
                                        if (mb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " MB"
                                            )
                                        } else {
                                            rlAttachmentPickLayout.visibility = View.VISIBLE
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                                            )
                                        }
                                    } else if (fileSizeDetails.internalName.equals("GB", true)) {
                                        if (gb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " GB"
                                            )
                                        } else
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                                            )
                                    }
                                } else {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Required file format is " + targetTag.mFieldAllowFileType
                                    )
                                }
                            }

                        } else
                            mTKHelper.showAlert(mContext!!, "No file size exceeds the limit allowed")
                }
            }
            // The tag is read at click time, so the handler clears whichever field the tag then
            // names. mValue is reset before the stored row value is cleared.
            deleteIcon.setOnClickListener {
                val fieldTag = deleteIcon.tag as FormTag
                Log.e("DeletedFilePosition", fieldTag.internalName.toString())

                playIcon.visibility = View.GONE
                linAttachmentDetails.visibility = View.GONE
                imgAttachedPreview.visibility = View.VISIBLE
                fieldTag.mValue = ""
                deleteIcon.tag
                clearImage(
                    fieldTag, imgAttachedPreview,
                    itemValue, subGrid
                )
            }
        }


        mTKHelper.setlableValueFontandColor(fileName, mContext!!)
    }

    /**
     * The row value is blanked only when the row already has the field's key and an isLocal entry.
     * In that case isLocal becomes "1".
     */
    private fun clearImage(
        aTag: FormTag, imgAttachedPreview: ImageView, itemValue: HashMap<String, String>, subGrid: MobileSubgrid
    ) {
        if (itemValue.containsKey(aTag.internalName)) {
            val isLocalPresent = itemValue.containsKey(Utility.isLocal)
            if (isLocalPresent) {
                itemValue[Utility.isLocal] = "1"
                itemValue[aTag.internalName ?: ""] = ""
            }
            // The library record is keyed by the sub-grid's internal name plus "ID". A missing
            // value is passed as an empty string.
            if (itemValue.containsKey(subGrid.internalName + "ID")) {
                val valueFLibID = subGrid.internalName + "ID"
                val mobileLibID = itemValue[valueFLibID]
                mDBHelper.deleteFileInMobileLibraries(mobileLibID ?: "", true)
            }

        }
        // Loading Uri.EMPTY leaves only the type's placeholder in the preview. Field types not
        // listed keep whatever the view showed.
        if (aTag.mFieldType == "Image") {
            if (aTag.isIncludeVideos == "1") {
                Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder).into(imgAttachedPreview)
            } else {
                Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder).into(imgAttachedPreview)
            }
        } else if (aTag.mFieldType == "Document") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview)

        } else if (aTag.mFieldType == "Signature") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_signature_placeholder)
                .into(imgAttachedPreview)
        } else if (aTag.mFieldType == "Video") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview)
        }

    }

/**
 * Shared helper for sub-grid attachment fields; mContext must be non-null before any method that
 * uses it runs, since it is read with !!.
 */

    fun allowFileAttach(
        fieldID: String?,
        filePaths: String,
        aUniqueID: String,
        aTag: FormTag,
        aBitmap: Bitmap?,
        mFieldType: String,
        imgAttachedPreview: ImageView,
        tvFileName: TextView,
        ivFileType: ImageView,
        linAttachmentDetails: LinearLayout,
        imgPlayIcon: ImageView,
        itemValue: HashMap<String, String>,
        rlAttachmentPick: RelativeLayout
    ) {
        when (mFieldType) {
            "Image" -> {
                val fileExtn = File(filePaths).extension
                // The extension check is case-sensitive, so only a lowercase "mp4" is treated as
                // video and gets the play overlay; anything else goes down the image path.
                if (fileExtn == "mp4") {
                    imgPlayIcon.visibility = View.VISIBLE
                    ivFileType.setImageResource(R.drawable.ic_doc_vid)
                } else {
                    mTKHelper.setImageDisplayType(
                        imgAttachedPreview, (aTag.getMDisplaySizeType())
                    )
                    imgPlayIcon.visibility = View.GONE
                    ivFileType.setImageResource(R.drawable.ic_doc_img)
                }
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background =
                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                ivFileType.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the file-name row's space so the preview does
                // not shift.
                tvFileName.visibility = View.INVISIBLE
                Utility.setImageUpload(
                    File(filePaths),
                    TkEditFormTabController.mFragment ?: Fragment(),
                    imgAttachedPreview
                )
                aTag.setMValue(filePaths)
                // Only keys already present in the row are overwritten; a missing key is never
                // added here.
                if (itemValue.containsKey(aTag.getInternalName())) {
                    itemValue[aTag.getInternalName() ?: ""] = aTag.getMValue()!!
                }
                val currentDate: String = mTKHelper.getUTCTime()
                val login: LoginResponse.Logins? =
                    TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
                // A stored login object is required; without one the !! throws after the field
                // value has already been written to the tag and row.
                val userID = login?.userID!!
                // The edited flag and audit fields let the row be picked up as changed.
                itemValue[Utility.isEdited] = "1"
                itemValue["ModifiedOn"] = currentDate
                itemValue["ModifiedBy"] = userID
            }
            "Signature" -> {
                // With a null bitmap nothing is recorded, but the details row below is still
                // shown.
                if (aBitmap != null) {
                    ivFileType.visibility = View.GONE
                    Utility.setImageUploadSignature(
                        aBitmap,
                        null,
                        null,
                        imgAttachedPreview,
                        TkEditFormTabController.mFragment ?: Fragment()
                    )
                    imgAttachedPreview.setPadding(10, 5, 10, 5)
                    // The tag keeps only the bitmap's toString(), while the row map gets the
                    // encoded string from BitMapToString.
                    aTag.setMValue(aBitmap.toString())
                    aTag.setBitmap(aBitmap)
                    if (itemValue.containsKey(aTag.getInternalName())) {
                        itemValue[aTag.getInternalName() ?: ""] = mTKHelper.BitMapToString(aBitmap)
                    }
                    val currentDate: String = mTKHelper.getUTCTime()
                    val login: LoginResponse.Logins? =
                        TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
                    val userID = login?.userID!!
                    itemValue[Utility.isEdited] = "1"
                    itemValue["ModifiedOn"] = currentDate
                    itemValue["ModifiedBy"] = userID
                }
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background =
                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
            }
            "Document" -> {
                // Documents set only the edited flag, not ModifiedOn or ModifiedBy.
                aTag.setMValue(filePaths)
                if (itemValue.containsKey(aTag.getInternalName())) {
                    itemValue[aTag.getInternalName() ?: ""] = aTag.getMValue()!!
                }
                Utility.setImageUpload(
                    File(filePaths),
                    TkEditFormTabController.mFragment ?: Fragment(),
                    imgAttachedPreview
                )
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background =
                    ContextCompat.getDrawable(mContext!!, R.drawable.border_line)
                tvFileName.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                mTKHelper.setDocumentIcon(
                    imgAttachedPreview, ivFileType, File(filePaths).extension
                )
                tvFileName.text = File(filePaths).name
                itemValue[Utility.isEdited] = "1"
            }
        }
        // The local flag is only flipped when the row already carries that key.
        if (itemValue.containsKey(Utility.isLocal)) itemValue[Utility.isLocal] = "1"
        // Both views carry the FormTag so later click handling can recover which field they belong
        // to.
        imgAttachedPreview.tag = aTag
        rlAttachmentPick.tag = aTag
    }

    fun setSubgridFieldsList(subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>>) {
        this.subGridFieldsList = subGridFieldsList
    }

    fun setLookUpLocalData(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        tkSubGridFields: TKSubGridFields,
        mobileSubgrid: MobileSubgrid?,
        uniQueID: String?,
        tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int,
        subGridFields: ArrayList<MobileSubgridField>,
        subGridType: String?,
        isMultiselect: String?,
        itemValue: HashMap<String, String>
    ): SubGridLookUpLocal {
        return SubGridLookUpLocal(
            aSpinnerLAY,
            aSpinnerEDT,
            tkSubGridFields,
            mobileSubgrid,
            uniQueID,
            tkSubGridAdapter,
            adapterPosition,
            subGridFields,
            subGridType,
            isMultiselect,
            itemValue
        )
    }

    fun setActionColorCode(aActionColorCode: String) {
        mActionColorCode = aActionColorCode
    }

    fun setFieldLookupListener(aFieldLookupListener: FieldLookupListener) {
        mFieldLookupListener = aFieldLookupListener
    }

    /**
     * A null argument keeps whichever fragment was registered before; the slot is static and
     * shared by every instance.
     */
    fun setTkAddFormFragmentInstant(tkAddFormFragment: TKAddFormFragment?) {
        if (tkAddFormFragment != null) {
            TkEditFormTabController.mFragment = tkAddFormFragment
        }
    }

    fun setTkEditFormFragmentInstant(tkEditFormFragment: TKEditFormFragment?) {
        if (tkEditFormFragment != null) {
            TkEditFormTabController.mFragment = tkEditFormFragment
        }
    }

    // Appends " (symbol)" to the hint in the gray font color
    private fun TextInputLayout.addSymbolHint(aSymbolText: String) {
        val ssb = SpannableStringBuilder()
        ssb.append(this.hint)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_font))
        val startIndex = ssb.length
        ssb.append(" ($aSymbolText)")
        // Example: hint "Amount" with symbol "$" gives "Amount ($)", colored from index 6 to 10.
        // INCLUSIVE_EXCLUSIVE colors text inserted at the start of the span but not text appended
        // after it.
        ssb.setSpan(colorSpan, startIndex, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        this.hint = SpannedString(ssb)
    }

    fun imageLabelCreation(
        aFiledType: Field,
        aImageLabelText: AppCompatTextView,
        aImageLabelImage: AppCompatImageView,
        aSubGrid: MobileSubgrid,
    ) {
        try {
            aImageLabelText.text = aFiledType.getFieldName() ?: ""
            val imageDescription: String = aFiledType.getHTMLTextDescription() ?: ""
            mTKHelper.setImageLableValueFontandColor(aImageLabelText, mContext!!)
            // Placeholder and error are both the no-image drawable, so an empty description always
            // ends up showing it.
            if (imageDescription.isEmpty() || imageDescription.isBlank()) {
                Glide.with(mContext!!).load(imageDescription).fitCenter()
                    .placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image)
                    .into(aImageLabelImage)
            } else if (imageDescription.startsWith("http", true)) {
                // Takes the text after the last '/', so a URL ending in /logo.png yields
                // "logo.png".
                val imageName = imageDescription.substring(imageDescription.lastIndexOf('/') + 1)
                val fileExtention = mTKHelper.getFileType(imageName)
                // Non-image http URLs, and descriptions not starting with "http", leave the image
                // view unchanged.
                if (fileExtention.equals("image", true)) {
                    val path: String = mTKHelper.getPathFromHttpUrl(
                        aSubGrid.getInternalName() ?: "", imageName, mContext!!
                    )
                    // An empty path means no local copy was found for this sub-grid, so the
                    // no-image drawable is shown.
                    if (path != "" && path.isNotEmpty() && !path.isBlank()) {
                        aImageLabelImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        aImageLabelImage.adjustViewBounds = true
                        Glide.with(mContext!!).load(File(path))
                            .placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image)
                            .into(aImageLabelImage)
                    } else {
                        Glide.with(mContext!!).load(R.drawable.ic_no_image).fitCenter()
                            .into(aImageLabelImage)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, so the label text may already be set while the image is
            // not.
            e.printStackTrace()
        }
    }

    /**
     * Records the clicked field in TkEditFormTabController's static slots so the activity result
     * can be routed back to this row, then opens a picker. mContext must be a TKMainActivity, and
     * photoPaths and docPaths must be initialized; otherwise the exception is caught and nothing
     * opens.
     */
    private fun selectAttachment(
        clickFieldInfo: FormTag,
        aFiledType: Field,
        parentLayout: RelativeLayout,
        itemValue: HashMap<String, String>,
        subGrid: MobileSubgrid,
        parentFragment: Fragment,
    ) {

        try {
            // Nothing happens unless the permission check returns true.
            if (mTKHelper.requestPermission(mContext!! as TKMainActivity)) {
                aFileSizeType = mDBHelper.getFileSizeDetails(
                    "FileSizeType", aFiledType.getFileSizeTypeID()
                )
                // Earlier picks are cleared so results from a previous field do not carry over.
                photoPaths.clear()
                docPaths.clear()
                TkEditFormTabController.currentFieldTagDetails = clickFieldInfo
                TkEditFormTabController.currentField = aFiledType
                TkEditFormTabController.aParentLayout = parentLayout
                TkEditFormTabController.aItemValue = itemValue
                TkEditFormTabController.aMobileSubgrid = subGrid
                if (TkEditFormTabController.currentFieldTagDetails.getMFieldType() == "Image") {
                    val bottomSheetView: View =
                        (mContext as TKMainActivity).layoutInflater.inflate(
                            R.layout.bottom_sheet_options, null
                        )
                    val dialog = BottomSheetDialog(mContext!!)
                    val txtPhotoCapture: TextView =
                        bottomSheetView.findViewById<View>(R.id.txt_photo_capture) as TextView
                    val txtVideoCapture: TextView =
                        bottomSheetView.findViewById<View>(R.id.txt_video_capture) as TextView
                    val txtMedia: TextView =
                        bottomSheetView.findViewById<View>(R.id.txt_on_pick) as TextView
                    // Video capture is offered only when IncludeVideos is "1". In that case photo
                    // capture also needs a comma in the allowed types; when videos are off, photo
                    // capture stays visible.
                    if (!TkEditFormTabController.currentFieldTagDetails.isIncludeVideos()
                            .isNullOrEmpty() && TkEditFormTabController.currentFieldTagDetails.isIncludeVideos() == "1"
                    ) {
                        if (TkEditFormTabController.currentFieldTagDetails.getMFieldAllowFileType()!!
                                .contains(",")
                        ) {
                            txtPhotoCapture.visibility = View.VISIBLE
                        } else {
                            txtPhotoCapture.visibility = View.GONE
                        }
                        txtVideoCapture.visibility = View.VISIBLE
                    } else {
                        txtVideoCapture.visibility = View.GONE
                    }
                    // These listeners run after this method returns, so exceptions from the !!
                    // calls inside them are not caught by the surrounding try.
                    txtPhotoCapture.setOnClickListener {
                        // A comma in the allowed file types is the gate for all three options;
                        // without one an alert is shown instead.
                        if (TkEditFormTabController.currentFieldTagDetails.getMFieldAllowFileType()!!
                                .contains(",")
                        ) {
                            // Compression uses the max size from the FileSizeType row loaded
                            // above, so that row must exist by the time the user taps.
                            ImagePicker.with((mContext as TKMainActivity?)!!).crop()
                                .compress(aFileSizeType!!.mMaxFileSize.toInt())
                                .cameraOnly()
                                .start(REQUEST_SIGNATURE_SUB_GRID_CAMERA_PICKER)
                        } else {
                            AlertDialogUtil.showAlertDialog(
                                (mContext as TKMainActivity?)!!,
                                mContext!!.resources.getString(R.string.Settings),
                                mContext!!.resources.getString(R.string.Photo_not_allow1),
                                mContext!!.resources.getString(R.string.yes),
                                mContext!!.resources.getString(R.string.no)
                            ) { dialog, _ -> dialog.dismiss() }
                        }
                        // The sheet closes whether the picker started or the alert was shown.
                        dialog.dismiss()
                    }
                    txtVideoCapture.setOnClickListener {
                        if (TkEditFormTabController.currentFieldTagDetails.getMFieldAllowFileType()!!
                                .contains(",")
                        ) {
                            (mContext as TKMainActivity).addFileAttachToGallery(
                                "", "Capture_Video"
                            )
                        } else {
                            AlertDialogUtil.showAlertDialog(
                                (mContext as TKMainActivity?)!!,
                                mContext!!.resources.getString(R.string.Settings),
                                mContext!!.resources.getString(R.string.Photo_not_allow1),
                                mContext!!.resources.getString(R.string.yes),
                                mContext!!.resources.getString(R.string.no)
                            ) { dialog, _ -> dialog.dismiss() }
                        }
                        dialog.dismiss()
                    }
                    txtMedia.setOnClickListener {
                        if (TkEditFormTabController.currentFieldTagDetails.getMFieldAllowFileType()!!
                                .contains(",")
                        ) {
                            (mContext as TKMainActivity).addFileAttachToGallery(
                                "", "libs"
                            )
                        } else {
                            AlertDialogUtil.showAlertDialog(
                                (mContext as TKMainActivity?)!!,
                                mContext!!.resources.getString(R.string.Settings),
                                mContext!!.resources.getString(R.string.Photo_not_allow1),
                                mContext!!.resources.getString(R.string.yes),
                                mContext!!.resources.getString(R.string.no)
                            ) { dialog, _ -> dialog.dismiss() }
                        }
                        dialog.dismiss()
                    }
                    dialog.setContentView(bottomSheetView)
                    dialog.show()
                } else if (TkEditFormTabController.currentFieldTagDetails.getMFieldType() == "Document") {
                    var fileTypes = aFiledType.getAllowedFileTypes()!!.replace(".", "")
                    var exts: Array<String?>? = null
                    var extensions: ArrayList<String?> = ArrayList<String?>()
                    if (aFiledType.getAllowedFileTypes()!!.contains(",")) {
                        extensions = fileTypes.split(",") as ArrayList<String?>
                    } else {
                        extensions.add(aFiledType.getAllowedFileTypes()!!)
                    }

                    exts = arrayOfNulls(extensions.size)

                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "application/*"

                    // The result comes back to TKMainActivity under REQUEST_CODE_SUBGRID_PICKER.
                    val chooserIntent = Intent.createChooser(intent, "Choose a file")
                    (mContext as TKMainActivity).startActivityForResult(
                        chooserIntent, REQUEST_CODE_SUBGRID_PICKER
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Opens the camera to take a photo into a new file under APP_PATH.
    private fun captureSubGridImage(dialog: BottomSheetDialog) {
        // Kept in the shared controller so the result for code 210 reads this same path; the
        // millisecond timestamp keeps successive names distinct.
        TkEditFormTabController.mediaFile =
            File("$APP_PATH/IMG_${mTKHelper.getCurrentDateTimeWithMilliSec()}.jpg")
        // The cast throws if mContext is not a TKMainActivity, and the authority must match a
        // FileProvider declared for the app.
        videoUri = FileProvider.getUriForFile(
            mContext as TKMainActivity,
            "com.pelronix.tkenterprise.provider",
            TkEditFormTabController.mediaFile
        )
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra("output", videoUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Throws if the controller holds no fragment.
        TkEditFormTabController.mFragment!!.startActivityForResult(intent, 210)
        dialog.dismiss()
    }

    // Opens the camera to record a high quality video into a new file under APP_PATH.
    private fun captureSubGridVideo(parentFragment: Fragment, dialog: BottomSheetDialog) {
        TkEditFormTabController.mediaFile =
            File("$APP_PATH/VID_${mTKHelper.getCurrentDateTimeWithMilliSec()}.mp4")
        videoUri = FileProvider.getUriForFile(
            mContext as TKMainActivity,
            "com.pelronix.tkenterprise.provider",
            TkEditFormTabController.mediaFile
        )
        val intent = Intent("android.media.action.VIDEO_CAPTURE")
        intent.putExtra("output", videoUri)
        intent.putExtra("android.intent.extra.videoQuality", 1)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        parentFragment.startActivityForResult(intent, 513)
        dialog.dismiss()
    }

    // Opens the photo picker for the sub grid field.
    private fun pickSubGridPhoto(aFiledType: Field, dialog: BottomSheetDialog) {
        Utility.onPickPhotoSubGrid(
            intMaxCount,
            photoPaths,
            docPaths,
            mContext as Activity,
            TkEditFormTabController.mFragment!!,
            TkEditFormTabController.currentFieldTagDetails,
            aFiledType
        )
        dialog.dismiss()
    }

    fun updateImageToSubgridField(
        aRequestCode: Int,
        aPhotoPaths: ArrayList<String>,
        itemValue: HashMap<String, String>
    ) {
        // 210 is the request code captureSubGridImage uses. That result replaces the photo list
        // with just the file held in mediaFile, while 211 and the picker code append. Any other
        // code changes no list but still redraws the attachments.
        if (aRequestCode == 210) {
            Log.e("ImagePath", TkEditFormTabController.mediaFile.absolutePath)
            photoPaths = ArrayList()
            photoPaths.addAll(arrayListOf(TkEditFormTabController.mediaFile.path))
        } else if (aRequestCode == 211) {
            photoPaths.addAll(aPhotoPaths)
        } else if (aRequestCode == CommonValues.REQUEST_CODE_SUBGRID_PICKER) {
            docPaths.addAll(aPhotoPaths)
        }

        // Uses the controller's aItemValue when it is non-null and non-empty, otherwise the
        // itemValue passed in.
        setAttachmentView(
            arrayListOf(),
            TkEditFormTabController.currentFieldTagDetails,
            photoPaths, docPaths, null,
            TkEditFormTabController.aParentLayout, TkEditFormTabController.currentField,
            if (TkEditFormTabController.aItemValue != null && TkEditFormTabController.aItemValue.size > 0) TkEditFormTabController.aItemValue else itemValue,
            TkEditFormTabController.aMobileSubgrid
        )
    }

    /**
     * Only TextInputEditText and AppCompatAutoCompleteTextView get the text; any other type is
     * left unchanged.
     */
    fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String) {
        (aSpinnerEDT as? TextInputEditText)?.setText(aValue)
            ?: (aSpinnerEDT as? AppCompatAutoCompleteTextView)?.setText(
                aValue
            )

    }

    fun dpToPx(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

/**
 * Implements CommonValues. Every SubGridLookUpLocal property has a default, so it can be built
 * with no arguments; adapterPosition starts at -1, which is never a valid list index. Its equals
 * and copy cover all eleven fields.
 */

    // Data holder for the state of a sub-grid lookup.
    data class SubGridLookUpLocal(
        var subgridTextInputLayout: TextInputLayout? = null,
        var subgridEditTextLayout: Any? = null,
        var tKSubGridFields: TKSubGridFields? = null,
        var mobileSubgrid: MobileSubgrid? = null,
        var uniQueID: String? = "",
        var tkSubGridAdapter: TKSubGridAdapter? = null,
        var adapterPosition: Int = -1,
        var subGridFields: ArrayList<MobileSubgridField> = arrayListOf(),
        var subGridType: String? = "",
        var multiselect: String? = "",
        var itemValue: HashMap<String, String>? = hashMapOf()
    )
}
