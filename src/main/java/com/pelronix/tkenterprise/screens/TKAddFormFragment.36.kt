package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.ScrollWebView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.ParseException
import java.util.ArrayList
import java.util.HashMap
import jp.wasabeef.richeditor.RichEditor

/**
 * Fragment that turns mobile form field definitions into rows, one inflated layout per field. It
 * queues a CommonSaveValue for each non-subgrid field in TkAddFormTabController.aCommonArrayList.
 */
class TKAddFormFragment : BaseFragment(),
    MccModuleOnItemClickInterface.OnMccModule,
    ListenerEmbEdit, EmbeddedSubgridRefresh,
    Parcelable {
    private var mContext: Context? = null
    private val mLogger: Logger = Logger()
    private var mFormID: String? = null

    /**
     * Must be non-null by the time a field with a non-empty fieldFormat is built.
     */
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    /**
     * Holds the action builder list of the field being built; overwritten on every pass.
     */
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null

    private var isActiveFirstVisit = false

    /**
     * Must be initialised before createMultiView runs. Otherwise the first field with a field list
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mActionBuilder: TKActionBuilder

    private var mTKHelper: TKHelper = TKHelper()
    /**
     * Collects the field list of every built field, subgrid ones included.
     */
    private var atotalFieldList: ArrayList<Field> = ArrayList()

    private lateinit var aImgEditIcon: ImageView
    private lateinit var imgAttachedPreview: ImageView
    private lateinit var ivFileType: ImageView
    private lateinit var linAttachmentDetails: LinearLayout
    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var rlAttachmentPick: RelativeLayout
    private lateinit var tvAttachmentName: TextView
    private lateinit var tvFileName: TextView

    @Throws(ParseException::class)
    private fun createMultiView(
        aMobileForm: ArrayList<MobileFormField>,
        aColumnOne: LinearLayout,
        aView: View,
        aLayoutParam: LinearLayout.LayoutParams
    ) {
        // Each pass starts its own timer and a fresh CommonSaveValue, so no value object is shared
        // between fields.
        for (i in aMobileForm.indices) {
            val aStartTime = System.currentTimeMillis()
            val value = CommonSaveValue()
            val aMobileFormField: MobileFormField = aMobileForm[i]
            // Entries without a field list are skipped entirely: no view, no save value and no
            // timing log.
            if (aMobileFormField.mFieldList != null) {
                val mFieldList = aMobileFormField.mFieldList

                // This member is overwritten for each field, so it only describes the field of the
                // current pass, which is why the helpers below get it passed in. A null fieldID
                // throws here, before anything for the field is recorded.
                mActionBilderSaveValue = mActionBuilder.checkActionBuilder(aMobileFormField.fieldID!!)
                // Recorded before the subgrid check, so subgrid fields are in atotalFieldList too.
                // The list grows on every call and is never cleared here.
                atotalFieldList.add(mFieldList!!)
                val layoutInflater = layoutInflater
                // A field list without a sub type list throws here.
                val mFieldSubTypeList = mFieldList.mFieldSubTypeList!!
                // Set in both branches, though only the non-subgrid branch later queues this
                // value.
                value.setIsSubgrid(aMobileFormField.isSubgrid)
                // Subgrid rows only get the subgrid layout and a timing log. No CommonSaveValue is
                // queued, and isActiveFirstVisit is not touched in this branch.
                if (aMobileFormField.isSubgrid.equals("1")) {
                    // Inflating with a null root and attachToRoot false leaves the row detached.
                    // Its layout params come from the later addView.
                    val inflate = layoutInflater.inflate(R.layout.inflate_subgrid, null, false)
                    // The subgrid view is filled before it is attached to aColumnOne.
                    getbackSubgridData(aMobileFormField, mFieldList, mFieldSubTypeList, aColumnOne, aLayoutParam, inflate)

                    aColumnOne.addView(inflate)
                    val aEndTime = System.currentTimeMillis()
                    mLogger.e("Creation", "Call Multi")
                    mLogger.e("Load time $i", "" + (aEndTime - aStartTime))

                } else {

                    value.internalName = mFieldList.internalName
                    value.fieldName = aMobileFormField.fieldName
                    value.fieldType = mFieldSubTypeList.internalName
                    value.setFieldFormat(mFieldList.fieldFormat)
                    value.fieldID = aMobileFormField.fieldID
                    value.task = mIsTask
                    value.tab = mTabPosition
                    // Every non-subgrid field built here gets the same aFormType, "2". The
                    // attachment helper below is passed the same literal.
                    value.aFormType = "2"
                    // Only "1" marks the field as required; null or any other value becomes "0".
                    value.require =
                        if (aMobileFormField.isRequired == "1") "1" else "0"
                    value.minValue = mFieldList.minValue
                    value.maxValue = mFieldList.maxValue
                    value.length = mFieldList.fieldLength

                    // An empty list is treated like null, so the action builder flag is only set
                    // when at least one action exists.
                    if (mActionBilderSaveValue != null) {
                        if (mActionBilderSaveValue!!.size > 0) {
                            value.actionBilderSaveValue = mActionBilderSaveValue
                            value.setActionBilder(true)
                        }
                    }
                    // The save value goes into the shared TkAddFormTabController.aCommonArrayList
                    // before any view exists. So every non-subgrid field with a field list gets an
                    // entry even when no view is built below: audit fields, icon-grid fields, a
                    // null sub type name and an unmatched sub type all still add one.
                    TkAddFormTabController.aCommonArrayList.add(value)
                    val aLparam: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    // Shared by every row below that is added with aLparam: full width, content
                    // height, centred.
                    aLparam.gravity = Gravity.CENTER
                    // The form-load result replaces defaultValue before the widget switch because
                    // several helpers below read mFieldList.defaultValue. Done after them, they
                    // would get the stored default instead. mActionBilderFromLoad must be non-null
                    // whenever a field has a non-empty format, or this throws.
                    if (!mFieldList.fieldFormat.isNullOrEmpty()) {
                        if (mActionBilderFromLoad!!.size > 0 && mActionBuilder.setFormLoadActionBuilder(
                                mActionBilderFromLoad,
                                mFieldList
                            ).length > 0
                        ) {
                            // An empty form-load result keeps the existing default. A non-empty
                            // one is fetched a second time here and stored.
                            mFieldList.defaultValue = mActionBuilder.setFormLoadActionBuilder(
                                mActionBilderFromLoad,
                                mFieldList
                            )
                        }
                    }
                    // System audit fields are always shown read-only; every other field is built from its sub type
                    when (mFieldList.internalName) {

                        "CreatedOn", "ModifiedOn" -> {
                            val inflate =
                                layoutInflater.inflate(
                                    R.layout.calender_editext_design,
                                    null,
                                    false
                                )
                            // CreatedOn and ModifiedOn reuse the calendar layout of the date sub
                            // types but go through dateSystemFieldCreation instead.
                            val rlCalender = inflate.findViewById(R.id.calender_LAY) as RelativeLayout
                            val formDateLay =
                                inflate.findViewById(R.id.form_editTextDate_LAY) as TextInputLayout
                            val formDateEdt =
                                inflate.findViewById(R.id.form_editTextDate_EDT) as TextInputEditText
                            val editCalenderIcon =
                                inflate.findViewById(R.id.edit_calender_Icon) as ImageView

                            rlCalender.visibility = View.VISIBLE
                            formDateLay.visibility = View.VISIBLE
                            // Read-only is forced on the field model before the helper runs, so
                            // the helper treats the field as read-only whatever the form
                            // definition said.
                            aMobileFormField.isReadOnly = "1"
                            dateSystemFieldCreation(
                                aMobileFormField,
                                mFieldList,
                                mFieldSubTypeList,
                                formDateLay,
                                formDateEdt,
                                editCalenderIcon
                            )
                            aColumnOne.addView(inflate, aLparam)
                        }
                        "CreatedBy", "ModifiedBy" -> {
                            val inflate =
                                layoutInflater.inflate(
                                    R.layout.lookup_editext_design,
                                    null,
                                    false
                                )
                            val rlCalender = inflate.findViewById(R.id.spinner_LAY) as RelativeLayout
                            val formDateLay =
                                inflate.findViewById(R.id.form_spinner_LAY) as TextInputLayout
                            val formDateEdt =
                                inflate.findViewById(R.id.form_spinner_EDT) as TextInputEditText
                            val addLookupCalenderIcon =
                                inflate.findViewById(R.id.edit_add_Lookup_Icon) as ImageView
                            val lookupCalenderIcon =
                                inflate.findViewById(R.id.edit_Lookup_Icon) as ImageView

                            rlCalender.visibility = View.VISIBLE
                            formDateLay.visibility = View.VISIBLE
                            // Audit user fields show only the lookup icon; the add icon stays
                            // gone.
                            addLookupCalenderIcon.visibility = View.GONE
                            lookupCalenderIcon.visibility = View.VISIBLE

                            // Same as the date audit fields: read-only is forced before
                            // userSystemFieldCreation sees the field.
                            aMobileFormField.isReadOnly = "1"
                            userSystemFieldCreation(
                                aMobileFormField,
                                mFieldList,
                                mFieldSubTypeList,
                                formDateLay,
                                formDateEdt
                            )
                            aColumnOne.addView(inflate, aLparam)
                        }
                        else -> {
                            // Fields flagged as icon-grid get no view from this loop, though their
                            // save value is already queued above.
                            if (aMobileFormField.isIcongridField != "1") {
                                // No view is built when the sub type has no internal name.
                                if (mFieldSubTypeList.internalName != null) {
                                    val internalName = mFieldSubTypeList.internalName
                                    when (internalName) {
                                        "Alphanumeric", "Numeric" -> {
                                            val inflate = layoutInflater.inflate(
                                                R.layout.inflate_multiview_singleline_edittext,
                                                null,
                                                false
                                            )
                                            val formAddInflateEdit =
                                                inflate.findViewById(R.id.form_inflate_edit_TL) as TextInputLayout
                                            val formAddInflateEdittext =
                                                inflate.findViewById(R.id.form_inflate_edit_EDT) as TextInputEditText
                                            val lLmultiViewSingeLayout =
                                                inflate.findViewById(R.id.multiview_single_edit_layout) as LinearLayout
                                            lLmultiViewSingeLayout.visibility = View.VISIBLE
                                            formAddInflateEdit.visibility = View.VISIBLE
                                            autoIncrementCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                formAddInflateEdittext,
                                                formAddInflateEdit
                                            )

                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "BigInt", "TinyInt", "SmallInt", "Decimal", "SmallMoney", "DefaultInt", "BigMoney", "Percentage" ->
                                            if (aMobileFormField.isOutlineBorder == "0") {
                                                numericEditLayMultiCreation(layoutInflater,mFieldList,mFieldSubTypeList,aMobileFormField,value,aLparam,aColumnOne)
                                            } else {
                                                editLayMultiCreation(layoutInflater,mFieldList,mFieldSubTypeList,aMobileFormField,value,aLparam,aColumnOne)
                                            }

                                        "TimeOnly", "DateTime", "DateOnly" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.calender_editext_design,
                                                    null,
                                                    false
                                                )
                                            val rlCalender = inflate.findViewById(R.id.calender_LAY) as RelativeLayout
                                            val formDateLay =
                                                inflate.findViewById(R.id.form_editTextDate_LAY) as TextInputLayout
                                            val formDateEdt =
                                                inflate.findViewById(R.id.form_editTextDate_EDT) as TextInputEditText
                                            val editCalenderIcon =
                                                inflate.findViewById(R.id.edit_calender_Icon) as ImageView

                                            rlCalender.visibility = View.VISIBLE
                                            formDateLay.visibility = View.VISIBLE

                                            calenderEditTextCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                formDateLay,
                                                formDateEdt,
                                                editCalenderIcon,
                                                mActionBilderSaveValue,
                                                value,
                                                rlCalender
                                            )

                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "LookupLite","LookupFull" -> {

                                            // Only the first lookup row decides between the
                                            // autocomplete view and the plain lookup view. When
                                            // there is no row for this field, the plain view is
                                            // used.
                                            val filedLookUpList = mDBHelper.getFiledLookupIDList("FieldLookup", mFieldList.fieldID ?: "")
                                            if (filedLookUpList.size > 0) {
                                                if (filedLookUpList[0].isAllowAutoComplete == "1") {
                                                    createAutoCompleteLookUpVIew(layoutInflater,aMobileFormField,mFieldList,mFieldSubTypeList,value,aLparam,aColumnOne)
                                                } else {
                                                    createLookUpView(layoutInflater,aMobileFormField,mFieldList,mFieldSubTypeList,value,aLparam,aColumnOne)
                                                }

                                            } else {
                                                createLookUpView(layoutInflater,aMobileFormField,mFieldList,mFieldSubTypeList,value,aLparam,aColumnOne)
                                            }
                                        }
                                        "FixedList" -> {

                                                createLookUpView(
                                                    layoutInflater,
                                                    aMobileFormField,
                                                    mFieldList,
                                                    mFieldSubTypeList,
                                                    value,
                                                    aLparam,
                                                    aColumnOne
                                                )

                                        }
                                        "ToggleSwitch" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_multiview_switch,
                                                    null,
                                                    false
                                                )
                                            val switchCompat =
                                                inflate.findViewById(R.id.form_inflate_switch) as SwitchCompat
                                            val linearLayout =
                                                inflate.findViewById(R.id.form_inflate_SwitchCompat_layout) as LinearLayout
                                            twoOptionSwitch(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                linearLayout,
                                                switchCompat,
                                                mFieldList.defaultValue,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "IconSwitch" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_icon_switch,
                                                    null,
                                                    false
                                                )
                                            val tvHint =
                                                inflate.findViewById(R.id.ic_switch_hint) as AppCompatTextView
                                            val tvText =
                                                inflate.findViewById(R.id.icon_switch_txt) as TextView
                                            val imgSwitch =
                                                inflate.findViewById(R.id.icon_switch_img) as ImageView
                                            val rlBackGround =
                                                inflate.findViewById(R.id.icon_switch_layout) as RelativeLayout
                                            iconSwitchCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                tvHint,
                                                tvText,
                                                imgSwitch,
                                                rlBackGround,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)

                                        }
                                        "IconButtonSwitch" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_icon_button_switch,
                                                    null,
                                                    false
                                                )
                                            val tvHint =
                                                inflate.findViewById(R.id.ic_switch_hint) as AppCompatTextView
                                            val tvText =
                                                inflate.findViewById(R.id.icon_switch_txt) as TextView
                                            val imgSwitch =
                                                inflate.findViewById(R.id.icon_switch_img) as ImageView
                                            val rlBackGround =
                                                inflate.findViewById(R.id.icon_switch_layout) as RelativeLayout
                                            iconButtonSwitchCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                tvHint,
                                                tvText,
                                                imgSwitch,
                                                rlBackGround,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            // This row, and several below, are added with the
                                            // caller's aLayoutParam instead of the centred
                                            // MATCH_PARENT/WRAP_CONTENT aLparam. Their width and
                                            // gravity therefore come from the caller.
                                            aColumnOne.addView(inflate, aLayoutParam)

                                        }
                                        "Checkbox" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_multiview_check_box,
                                                    null,
                                                    false
                                                )
                                            val checkboxLayout =
                                                inflate.findViewById(R.id.form_inflate_checkbox_layout) as LinearLayout
                                            val checkboxText =
                                                inflate.findViewById(R.id.form_inflate_checkbox_text) as TextView
                                            val checkboxField =
                                                inflate.findViewById(R.id.form_inflate_checkbox) as AppCompatCheckBox
                                            twoOptionCheckBox(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                checkboxLayout,
                                                checkboxText,
                                                checkboxField,
                                                mFieldList.defaultValue,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)

                                        }
                                        "Radiobutton" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_multiview_radio_button,
                                                    null,
                                                    false
                                                )
                                            val radioButtonLayout =
                                                inflate.findViewById(R.id.form_inflate_RadioGroup_layout) as LinearLayout
                                            val radioButtonText =
                                                inflate.findViewById(R.id.form_inflate_RadioGroup_text) as TextView
                                            val radioGroup =
                                                inflate.findViewById(R.id.form_inflate_radio_group) as RadioGroup
                                            twoOptionRadioButton(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                radioButtonLayout,
                                                radioButtonText,
                                                radioGroup,
                                                mFieldList.defaultValue,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)

                                        }
                                        "DropdownList" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.lookup_editext_design,
                                                    null,
                                                    false
                                                )
                                            val rlCalender = inflate.findViewById(R.id.spinner_LAY) as RelativeLayout
                                            val formDateLay =
                                                inflate.findViewById(R.id.form_spinner_LAY) as TextInputLayout
                                            val formDateEdt =
                                                inflate.findViewById(R.id.form_spinner_EDT) as TextInputEditText
                                            val addLookupCalenderIcon =
                                                inflate.findViewById(R.id.edit_add_Lookup_Icon) as ImageView
                                            val lookupCalenderIcon =
                                                inflate.findViewById(R.id.edit_Lookup_Icon) as ImageView

                                            // Only the container and the input layout are made
                                            // visible here. Icon visibility is left to
                                            // twoOptionDropDown, which gets both icons.
                                            rlCalender.visibility = View.VISIBLE
                                            formDateLay.visibility = View.VISIBLE

                                            twoOptionDropDown(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                formDateLay,
                                                formDateEdt,
                                                mFieldList.defaultValue,
                                                rlCalender,
                                                addLookupCalenderIcon,
                                                lookupCalenderIcon,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)

                                        }
                                        "SingleFreeText", "Phone", "Email", "Fax", "Website", "Mobile" -> {
                                            // These text-like sub types share the edit layout with
                                            // numeric fields whose outline border is not "0".
                                            editLayMultiCreation(layoutInflater,mFieldList,mFieldSubTypeList,aMobileFormField,value,aLparam,aColumnOne)
                                        }
                                        "Signature","Video","Image","Document" -> {
                                            val inflate = layoutInflater.inflate(
                                                R.layout.inflate_file_uploading,
                                                null,
                                                false
                                            )
                                            // Attachment views go into fragment-level properties,
                                            // so each Signature, Video, Image or Document field
                                            // overwrites them. After the loop they point at the
                                            // last attachment row built. Reading them before any
                                            // such row exists throws
                                            // UninitializedPropertyAccessException.
                                            tvAttachmentName =
                                                inflate.findViewById(R.id.tv_attachment_name) as TextView
                                            linAttachmentFields =
                                                inflate.findViewById(R.id.lin_attachment_fields) as LinearLayout
                                            imgAttachedPreview =
                                                inflate.findViewById(R.id.img_attached_preview) as ImageView
                                            rlAttachmentPick =
                                                inflate.findViewById(R.id.rl_attachment_pick) as RelativeLayout
                                            linAttachmentDetails =
                                                inflate.findViewById(R.id.lin_attachment_details) as LinearLayout
                                            ivFileType =
                                                inflate.findViewById(R.id.iv_file_type) as ImageView
                                            tvFileName =
                                                inflate.findViewById(R.id.tv_file_name) as TextView
                                            aImgEditIcon =
                                                inflate.findViewById(R.id.img_edit_icon) as ImageView
                                            linAttachmentFields.visibility = View.VISIBLE
                                            attachmentUploadCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                imgAttachedPreview,
                                                rlAttachmentPick,
                                                tvAttachmentName,
                                                mFieldSubTypeList.internalName!!,
                                                "2",
                                                linAttachmentFields,
                                                aImgEditIcon
                                            )
                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "MultiHTMLText", "MultiFreeText" -> {
                                            val inflate = layoutInflater.inflate(
                                                R.layout.inflate_multiview_multiline_edittext,
                                                null,
                                                false
                                            )
                                            val formAddInflateEdit =
                                                inflate.findViewById(R.id.form_add_inflate_mul_TL) as TextInputLayout
                                            val formAddInflateEdittext =
                                                inflate.findViewById(R.id.form_add_inflate_mul_EDT) as TextInputEditText
                                            val lLmultiViewSingeLayout =
                                                inflate.findViewById(R.id.multiview_multi_edit_layout) as LinearLayout
                                            lLmultiViewSingeLayout.visibility = View.VISIBLE
                                            formAddInflateEdit.visibility = View.VISIBLE
                                            // Only MultiFreeText gets LinkMovementMethod, so
                                            // clickable spans in its text respond to taps.
                                            // MultiHTMLText keeps the default movement method.
                                            if (mFieldSubTypeList.internalName == "MultiFreeText") {
                                                formAddInflateEdittext.movementMethod =
                                                    LinkMovementMethod.getInstance()
                                            }
                                            multiLineTextCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                formAddInflateEdittext,
                                                formAddInflateEdit,
                                                "1",
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "PostCode", "GeoLocation" -> {
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.location_editext_design,
                                                    null,
                                                    false
                                                )
                                            val rlCalender =
                                                inflate.findViewById(R.id.location_LAY) as ConstraintLayout
                                            val formLocationLayout =
                                                inflate.findViewById(R.id.form_location_LAY) as TextInputLayout
                                            val formLocationEdt =
                                                inflate.findViewById(R.id.form_location_EDT) as TextInputEditText
                                            val geoLocationIcon =
                                                inflate.findViewById(R.id.location_Icon) as ImageView

                                            rlCalender.visibility = View.VISIBLE
                                            formLocationLayout.visibility = View.VISIBLE
                                            geoLocationCreation(
                                                aMobileFormField,
                                                mFieldList,
                                                mFieldSubTypeList,
                                                formLocationLayout,
                                                formLocationEdt,
                                                geoLocationIcon,
                                                mActionBilderSaveValue,
                                                value
                                            )
                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "SingleLineLable", "MultiLineLable" ->{

                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.webview_form_layout,
                                                    null,
                                                    false
                                                )
                                            val rlWebView =
                                                inflate.findViewById(R.id.rl_webview_layout) as LinearLayout
                                            val txtLabelHeading =
                                                inflate.findViewById(R.id.txt_label_heading) as TextView
                                            val txtLabelSingleLine =
                                                inflate.findViewById(R.id.txt_label_singleLine_label) as TextView
                                            val txtLabelMultiLine =
                                                inflate.findViewById(R.id.txt_label_multiLine_label) as ScrollWebView

                                            val labelMutliLineTXTAutoGrow =
                                                inflate.findViewById(R.id.txt_label_multiLine_Auto_growlabel) as WebView

                                            // The heading is shown only for exactly "1". Otherwise
                                            // it is set to GONE, so it takes no space.
                                            if(aMobileFormField.isShowLabelText == "1"){
                                                txtLabelHeading.visibility = View.VISIBLE
                                            }else{
                                                txtLabelHeading.visibility = View.GONE
                                            }
                                            // A null field name shows as an empty heading.
                                            txtLabelHeading.text = if(aMobileFormField.fieldName == null) "" else aMobileFormField.fieldName
                                            // mContext must be set before this runs, or the !!
                                            // throws.
                                            mTKHelper.setImageLableFontandColor(txtLabelHeading,mContext!!)


                                            // When the action builder reports this field as hidden
                                            // by a fixed list, the inflated row is registered in
                                            // hideAllViewList under its field ID, with an empty
                                            // string used for a null ID.
                                            if(mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!)){
                                                hideAllViewList.add(FixedListHideModel.Builder().setFieldID_2(if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!).setView_2(inflate).setIsField_2(true).build())
                                            }
                                            nonEditLabelCreation(aMobileFormField,mFieldList,mFieldSubTypeList,labelMutliLineTXTAutoGrow,txtLabelSingleLine,txtLabelMultiLine,rlWebView)
                                            mTKHelper.borderColor(aMobileFormField,txtLabelSingleLine,labelMutliLineTXTAutoGrow, mFieldSubTypeList.internalName!!,txtLabelMultiLine,rlWebView,mContext!!)

                                            aColumnOne.addView(inflate, aLparam)

                                        }
                                        "ImageLabel" ->{
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_image_label,
                                                    null,
                                                    false
                                                )
                                            val imageLabelLayout = inflate.findViewById(R.id.image_label_layout) as LinearLayout
                                            val txtImageLabel = inflate.findViewById(R.id.txt_image_label) as AppCompatTextView
                                            val imgSingleLabel = inflate.findViewById(R.id.img_single_label_img) as AppCompatImageView
                                            imageLabelLayout.visibility = View.VISIBLE
                                            imageLabelCreation(mFieldList,aMobileFormField,txtImageLabel,imgSingleLabel)
                                            aColumnOne.addView(inflate,aLparam)

                                        }
                                        "Like"->{
                                            val inflate = layoutInflater.inflate(R.layout.inflate_like_form, null, false)
                                            val tvHint = inflate.findViewById(R.id.tv_like_hint) as AppCompatTextView
                                            val tvText = inflate.findViewById(R.id.like_form_txt) as AppCompatTextView
                                            val imgMedia = inflate.findViewById(R.id.like_form_img) as ImageView
                                            val rlBackGround = inflate.findViewById(R.id.like_form_layout) as RelativeLayout
                                            val headerText = inflate.findViewById(R.id.dynamic_list_child_left_label_TXT) as AppCompatTextView
                                            val headerText1 = inflate.findViewById(R.id.dynamic_list_child_top_label_TXT) as AppCompatTextView
                                            val headerText2 = inflate.findViewById(R.id.dynamic_list_child_bottom_label_TXT) as AppCompatTextView
                                            // Same hide registration as the label rows, using the
                                            // inflated like row.
                                            if(mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!)){
                                                hideAllViewList.add(FixedListHideModel.Builder().setFieldID_2(if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!).setView_2(inflate).setIsField_2(true).build())
                                            }
                                            likeCreation(aMobileFormField,mFieldList,mFieldSubTypeList,tvHint,tvText,imgMedia, rlBackGround,headerText,headerText1,headerText2)
                                            aColumnOne.addView(inflate, aLayoutParam)
                                        }
                                        "MultiRichText" ->{
                                            val inflate =
                                                layoutInflater.inflate(
                                                    R.layout.inflate_rich_text_editext,
                                                    null,
                                                    false
                                                )
                                            val formLocationLayout =
                                                inflate.findViewById(R.id.rich_text_LAY) as RelativeLayout
                                            val formLocationLabel =
                                                inflate.findViewById(R.id.txt_ric_text_label) as AppCompatTextView
                                            val formRichTextEdit =
                                                inflate.findViewById(R.id.rich_text_editor_form) as RichEditor

                                            val richTextIcon =
                                                inflate.findViewById(R.id.rich_text_Edit_IM) as ImageView

                                            // With input disabled, the editor cannot be typed into
                                            // in place. richTextCreation also gets the edit icon.
                                            formRichTextEdit.setInputEnabled(false)
                                            formLocationLayout.visibility = View.VISIBLE
                                            formLocationLabel.visibility = View.VISIBLE
                                            if(mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!)){
                                                // Unlike the other hideable rows, this one registers
                                                // the caller's aView rather than the inflated rich
                                                // text row.
                                                hideAllViewList.add(FixedListHideModel.Builder().setFieldID_2(if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!).setView_2(aView).setIsField_2(true).build())
                                            }
                                            richTextCreation(aMobileFormField,mFieldList, mFieldSubTypeList,formLocationLabel,formRichTextEdit,richTextIcon,true)
                                            aColumnOne.addView(inflate, aLparam)
                                            // Label font and colour are applied after the row is
                                            // attached.
                                            mTKHelper.setImageLableFontandColor(formLocationLabel,mContext!!)


                                        }
                                        "QRCodeGenerator" ->{
                                            val inflate = layoutInflater.inflate(R.layout.inflate_qrcode_design,null, false)
                                            qrCodeCreation(inflate,aMobileFormField,mFieldList,mFieldSubTypeList)
                                            aColumnOne.addView(inflate, aLayoutParam)

                                        }
                                        "QRCodeScanner" ->{
                                            val inflate = layoutInflater.inflate(R.layout.inflate_qrcode_scan_design,null, false)

                                            qrCodeScanCreation(inflate,aMobileFormField,mFieldList,mFieldSubTypeList)
                                            aColumnOne.addView(inflate, aLayoutParam)

                                        }
                                        "Comment" -> {
                                            val inflate = layoutInflater.inflate(R.layout.inflate_comment_layout_form, null, false)
                                            val tvHint = inflate.findViewById(R.id.tv_comment_hint) as AppCompatTextView
                                            val tvText = inflate.findViewById(R.id.comment_form_txt) as AppCompatTextView
                                            val imgMedia = inflate.findViewById(R.id.comment_form_img) as ImageView
                                            val rlBackGround = inflate.findViewById(R.id.comment_form_layout) as RelativeLayout
                                            rlBackGround.visibility = View.VISIBLE
                                            tvHint.visibility = View.VISIBLE
                                            tvText.visibility = View.VISIBLE

                                            // Same hide registration, using the inflated comment
                                            // row.
                                            if(mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!)){
                                                hideAllViewList.add(FixedListHideModel.Builder().setFieldID_2(if(aMobileFormField.fieldID == null) "" else aMobileFormField.fieldID!!).setView_2(inflate).setIsField_2(true).build())
                                            }

                                            commentCreation(aMobileFormField,mFieldList,mFieldSubTypeList,tvHint,tvText,imgMedia,rlBackGround)
                                            aColumnOne.addView(inflate, aLayoutParam)
                                        }
                                        "KPIindicator" ->{
                                            val inflate = layoutInflater.inflate(R.layout.inflate_generic_indicator, null, false)
                                            val llGenericIndicator = inflate.findViewById(R.id.llGenericIndicator) as LinearLayout
                                            val formGenericIndicatorEdt = inflate.findViewById(R.id.form_genericIndicator_Edt) as TextInputEditText
                                            val formGenericIndicatorTL = inflate.findViewById(R.id.form_genericIndicator_TL) as TextInputLayout
                                            llGenericIndicator.visibility = View.VISIBLE
                                            // The tag keeps the field name and internal name with
                                            // the input view.
                                            var formTag = FormTag()
                                            formTag.setFieldName(aMobileFormField.fieldName)
                                            formTag.setInternalName(mFieldList.internalName)
                                            formGenericIndicatorEdt.tag = formTag
                                            setGenericIndicator(formGenericIndicatorEdt,formGenericIndicatorTL,aMobileFormField,"")
                                            aColumnOne.addView(inflate, aLparam)
                                        }
                                        "IconGrid" ->{
                                            // Only the first icon grid row is used, and an empty
                                            // result throws IndexOutOfBoundsException. A null
                                            // fieldID is looked up as an empty string.
                                            val mobileIconGrid = mDBHelper.getMobileIconGridList(
                                                "MobileIcongrid",
                                                if (mFieldList.fieldID == null) "" else mFieldList.fieldID!!
                                            )
                                            // A new empty map is passed on every call; nothing
                                            // here reads it back.
                                            val imageID0 = HashMap<String, String>()

                                            // The helper gets aColumnOne itself, so no addView
                                            // follows in this branch.
                                            generateDynamicViewIconGrid(
                                                aColumnOne,mobileIconGrid[0],imageID0,aMobileFormField,mContext
                                            )


                                        }
                                        "AppMenuLink", "ModuleTabLink" ->{
                                            val inflate = layoutInflater.inflate(
                                                R.layout.inflate_icon_button_link,
                                                null,
                                                false
                                            )
                                            dynamicLinkCreation(inflate, aMobileFormField, mFieldList, mFieldSubTypeList)
                                            aColumnOne.addView(inflate, aLayoutParam)
                                        }

                                        "ImageLibraryUploader" ->{
                                            val inflate = layoutInflater.inflate(
                                                R.layout.inflate_image_viewer,
                                                null,
                                                false
                                            )
                                            ImageViewerCreation(inflate,aMobileFormField, mFieldList, mFieldSubTypeList,value)
                                            aColumnOne.addView(inflate, aLayoutParam)
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Logs the elapsed milliseconds since this iteration began, at error level,
                    // tagged with the field name and loop index.
                    val aEndTime = System.currentTimeMillis()
                    mLogger.e("Creation", "Call Multi")
                    mLogger.e(mFieldList.fieldName + " time $i", "" + (aEndTime - aStartTime))

                    // onDisableFirstTimeVisit decides from the index and list size when the
                    // first-visit flag is cleared. This check only runs for non-subgrid fields.
                    if (onDisableFirstTimeVisit(i, aMobileForm.size)) {
                        isActiveFirstVisit = false
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Kept in the companion object, so the list is shared by every instance of this fragment
         * and keeps its views as long as the class stays loaded. Entries are only ever added here.
         */
        private var hideAllViewList = ArrayList<FixedListHideModel>()
    }
}
