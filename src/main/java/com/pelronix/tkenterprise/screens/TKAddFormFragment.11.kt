package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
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
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.MobileIcongrid
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.ScrollWebView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import jp.wasabeef.richeditor.RichEditor

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private lateinit var rlAttachmentPick: RelativeLayout
    private lateinit var imgAttachedPreview: ImageView
    private lateinit var tvAttachmentName: TextView
    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var aImgEditIcon: ImageView
    /**
     * These are nullable, unlike the lateinit attachment views above, but they are set in the same
     * place: each attachment field overwrites them.
     */
    private var linAttachmentDetails: LinearLayout? = null
    private var ivFileType: ImageView? = null
    private var tvFileName: TextView? = null
    private var mFormID: String? = null
    /**
     * Holds the lookup data last computed by callSingleDesign, or null after a non-lookup field
     * resets it.
     */
    private var selected_value: LookUpPassData? = null
    val mLogger: Logger = Logger()
    /**
     * Must be non-null before callSingleDesign reaches a non-subgrid field that has a field
     * format.
     */
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    private var isActiveFirstVisit = false
    /**
     * Grows with every field built; callSingleDesign never clears it.
     */
    private var atotalFieldList = ArrayList<Field>()
    private lateinit var mTKHelper: TKHelper
    /**
     * Must be set before callSingleDesign runs, which dereferences it with !!.
     */
    private var mContext: Context? = null
    lateinit var mActionBuilder: TKActionBuilder

    /**
     * Holds the action builder values of the most recently built field.
     */
    var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null

    // Builds the views of one form section: resolves lookup defaults first, then inflates
    // the view that matches each field's type and adds it to the parent layout.
    private fun callSingleDesign(
        aSelectionID: String,
        parentSectionLayout: RelativeLayout,
        parentLayout: LinearLayout,
        mobileFormSection: MobileFormSection
    ) {
        // Any exception, including every !! below, ends the build at that point. Views and save
        // entries already added stay in place, later fields of the section are skipped, and the
        // error is only printed.
        try {
            val defaultMap = HashMap<String?, AddFormValue>()
            var selectedFieldLookUpHashMap: HashMap<String, ArrayList<FieldLookUpFieldAssignment>> =
                HashMap()

            //Get All Lookup Fields Values
            val mobileFormFieldList = mobileFormSection.mMobileFormFieldList!!
            // First pass: defaults from every lookup's field assignments are gathered before any
            // view is made. A field placed above the lookup that fills it still gets its default
            // in the second pass.
            for (i in mobileFormFieldList) {
                if (i.mFieldList?.mFieldSubTypeList?.internalName == "LookupFull" || i.mFieldList?.mFieldSubTypeList?.internalName == "LookupLite") {

                    val fieldLookUpList: ArrayList<FiledLookUp> =
                        mDBHelper.getFiledLookupIDList("FieldLookup", i.mFieldList?.fieldID!!)
                    // With no FieldLookup rows, the field gets no selection and adds no defaults.
                    if (fieldLookUpList.isNotEmpty()) {

                        // The module comes from the first row's moduleID; a null id throws.
                        val mModule: Module = mDBHelper.getModule(
                            "Module",
                            fieldLookUpList[0].moduleID!!
                        )

                        // Filled from the first FieldLookup row only; any further rows are
                        // ignored.
                        val lookUpPassData = LookUpPassData()
                        lookUpPassData.module = mModule
                        lookUpPassData.multiSelect = fieldLookUpList[0].isMultiselect
                        lookUpPassData.fieldID = fieldLookUpList[0].fieldID
                        lookUpPassData.internalName = mModule.internalName
                        lookUpPassData.moduleName = mModule.moduleName
                        val selectedId = ArrayList<String>()
                        val selectedValue = ArrayList<String>()

                        // Only "1" means multi-select. A multi-select id string is split on commas
                        // with no trimming: "12,15" gives ["12", "15"] and "12, 15" gives ["12", "
                        // 15"]. A null string gives an empty selection.
                        if (fieldLookUpList[0].isMultiselect == "1") {
                            if (fieldLookUpList[0].lookupModuleRecordID != null) {
                                selectedId.addAll(fieldLookUpList[0].lookupModuleRecordID!!.split(","))
                            }
                        } else {

                            // A single-select lookup must have a record id; null throws here and
                            // the outer catch stops the rest of the section.
                            selectedId.add(fieldLookUpList[0].lookupModuleRecordID!!)

                        }

                        lookUpPassData.selectedId = selectedId


                        // The module's internal name is fetched again by its id and passed as the
                        // first argument of every getBusinessName call below.
                        val moduleInternalName = mDBHelper.getModuleInternalName(
                            "Module",
                            mModule.moduleID.toString()
                        )

                        // One name lookup per id, in the same order, so selectedValue[k] names
                        // selectedId[k].
                        for (i1 in selectedId) {

                            selectedValue.add(
                                mDBHelper.getBusinessName(
                                    moduleInternalName,
                                    i1
                                )
                            )


                        }

                        lookUpPassData.selectedValue = selectedValue
                        selected_value = lookUpPassData

                        // The assignment map is keyed by the form field's fieldID, while the
                        // lookup rows above are read with mFieldList's fieldID; these are two
                        // different properties. Without a form fieldID the lookup still sets
                        // selected_value but contributes no defaults.
                        if (i.fieldID != null) {
                            selectedFieldLookUpHashMap[i.fieldID!!] =
                                mDBHelper.getFieldLookUpFieldAssignment(
                                    "FieldLookUpFieldAssignment",
                                    i.fieldID!!
                                )

                            if (selectedFieldLookUpHashMap[i.fieldID!!]!!.isNotEmpty()) {
                                val clientValue =
                                    getDataValues(selectedFieldLookUpHashMap[i.fieldID]!!)
                                for (j in clientValue) {
                                    // Keys are internal names, so when two lookups assign the same
                                    // target field, the one later in the section wins.
                                    defaultMap[j.internalName] = j
                                }

                            }
                        }


                    }
                } else {
                    // Every non-lookup field resets this. After the loop, selected_value holds
                    // lookup data only when no non-lookup field follows the last lookup. A lookup
                    // with no FieldLookup rows leaves it untouched.
                    selected_value = null
                }

            }


            if (mobileFormFieldList.isNotEmpty()) {

                for (i in 0 until mobileFormFieldList.size) {
                    val commonSaveValue = CommonSaveValue()
                    val field = mobileFormFieldList[i]
                    // Per-field timer; the subgrid branch and the end of the loop each log the
                    // elapsed milliseconds from here.
                    val currentTimeStart: Long = System.currentTimeMillis()
                    // Fields without mFieldList get no save entry, no view and no timing log.
                    if (mobileFormFieldList[i].mFieldList != null) {
                        val fieldInfo = mobileFormFieldList[i].mFieldList
                        // Nothing in this method clears atotalFieldList, so it keeps the fields of
                        // every section built before.
                        atotalFieldList.add(fieldInfo!!)
                        var defaultValue: String = ""

                        // A field whose internal name was filled by a lookup's field assignments
                        // takes that mapped value as its default, whatever its subtype. A null
                        // mapped value throws at the !! and the outer catch ends the whole
                        // section.
                        if (defaultMap.containsKey(fieldInfo.internalName)) {

                            defaultValue = ""

                            if (mobileFormFieldList[i].mFieldList?.mFieldSubTypeList?.internalName.equals(
                                    "LookupFull"
                                )
                            ) {
                                defaultValue = ""

                                if (mobileFormFieldList[i].mFieldList?.mFieldSubTypeList?.internalName.equals(
                                        "LookupLite"
                                    )
                                ) {
                                    defaultValue = ""

                                } else {
                                    defaultValue = defaultMap[mobileFormFieldList[i].mFieldList?.internalName]?.value!!
                                    fieldInfo.defaultValue = defaultValue
                                }

                            } else {
                                defaultValue = defaultMap[mobileFormFieldList[i].mFieldList?.internalName]?.value!!
                                fieldInfo.defaultValue = defaultValue

                            }
                        }
                        // The result replaces the member on every field, so after the loop it
                        // holds the last field's action builder values. A null form fieldID throws
                        // here.
                        mActionBilderSaveValue =
                            mActionBuilder.checkActionBuilder(field.fieldID!!)
                        val mFieldSubTypeList = fieldInfo.mFieldSubTypeList!!
                        // mContext must be set before this method runs. This inflater serves only
                        // the subgrid branch; the other branches use the fragment's
                        // layoutInflater.
                        val inflater = mContext!!.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE
                        ) as LayoutInflater
                        // Every view added for this field shares these params: full width, and
                        // height wrapping its content.
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        val layoutInflater = this.layoutInflater
                        commonSaveValue.internalName = fieldInfo.internalName
                        commonSaveValue.fieldName = field.fieldName
                        commonSaveValue.fieldID = field.fieldID
                        commonSaveValue.fieldType = mFieldSubTypeList.internalName
                        commonSaveValue.fieldFormat = fieldInfo.fieldFormat
                        commonSaveValue.tab = mTabPosition
                        commonSaveValue.task = mIsTask
                        // Every entry built by this method is marked with aFormType "1".
                        commonSaveValue.aFormType = "1"
                        commonSaveValue.formAuditing = field.isAuditRequired
                        commonSaveValue.fieldAuditing = fieldInfo.isAuditRequired
                        // Only "1" counts as required; null or any other value is stored as "0".
                        commonSaveValue.require = if (field.isRequired == "1") "1" else "0"
                        commonSaveValue.minValue = fieldInfo.minValue
                        commonSaveValue.maxValue = fieldInfo.maxValue
                        commonSaveValue.length = fieldInfo.fieldLength
                        // Action builder data is attached only when the list has entries; an empty
                        // or null list leaves actionBilder unset on the entry.
                        if (mActionBilderSaveValue != null && mActionBilderSaveValue!!.size > 0) {
                            commonSaveValue.actionBilderSaveValue = mActionBilderSaveValue
                            commonSaveValue.actionBilder = true
                            commonSaveValue.actionBilderFieldName = fieldInfo.internalName
                            mLogger.d(
                                "actionBilderSaveField",
                                mActionBilderSaveValue!!.size.toString() + ""
                            )
                        }

                        commonSaveValue.isSubgrid = field.isSubgrid
                        // The save entry is registered before its view exists, in field order, and
                        // stays even if building the view then throws. Icon grid fields and
                        // subtypes with no branch below still get one.
                        TkAddFormTabController.aCommonArrayList.add(commonSaveValue)
                        // Subgrid fields skip the form-load action builder, the lookup default
                        // override, the type switch and the first-visit check below.
                        if (field.isSubgrid.equals("1")) {
                            // Inflated with a null root, so the layout's root attributes are not
                            // applied here; params travel with the view into getbackSubgridData.
                            val view4 = inflater.inflate(R.layout.inflate_subgrid, null, false)
                            getbackSubgridData(
                                field,
                                fieldInfo,
                                mFieldSubTypeList,
                                parentLayout,
                                params,
                                view4
                            )
                            val currentTimeEnd: Long = System.currentTimeMillis()
                            mLogger.e("Creation", "Call Single")
                            mLogger.e(
                                "Load time $i",
                                "" + (currentTimeEnd - currentTimeStart)
                            )

                        } else {


                            // mActionBilderFromLoad is read only when the field has a format, but
                            // it must then be non-null or the !! throws. The builder runs twice:
                            // once to test for an empty result and once to assign it.
                            if (!fieldInfo.fieldFormat.isNullOrEmpty() && mActionBilderFromLoad!!.size > 0) {
                                if (mActionBuilder.setFormLoadActionBuilder(
                                        mActionBilderFromLoad,
                                        fieldInfo
                                    ).isNotEmpty()
                                ) {
                                    fieldInfo.defaultValue =
                                        mActionBuilder.setFormLoadActionBuilder(
                                            mActionBilderFromLoad,
                                            fieldInfo
                                        )
                                }
                            }

                            // This runs after the form-load action builder result, so a value from
                            // a lookup assignment replaces it. For example, if the action builder
                            // yields "5" and the lookup assigned "7", the field starts at "7". An
                            // empty defaultValue leaves the action builder result in place.
                            if (defaultValue != "") {
                                fieldInfo.defaultValue = defaultValue

                            }
                            // System fields are matched by internal name before the subtype and
                            // before the icon grid check, so they always get this fixed, read-only
                            // layout.
                            when (fieldInfo.internalName) {
                                "CreatedOn", "ModifiedOn" -> {
                                    val createdOnView: View = layoutInflater.inflate(
                                        R.layout.calender_editext_design,
                                        null,
                                        false
                                    )
                                    val calenderLAY: RelativeLayout =
                                        createdOnView.findViewById(R.id.calender_LAY)
                                    val mCreatedOnTxtInputLay: TextInputLayout =
                                        createdOnView.findViewById(R.id.form_editTextDate_LAY)
                                    val mCreatedOnTxt: TextInputEditText =
                                        createdOnView.findViewById(R.id.form_editTextDate_EDT)
                                    val CalendericImg: ImageView =
                                        createdOnView.findViewById(R.id.edit_calender_Icon)
                                    calenderLAY.visibility = View.VISIBLE
                                    mCreatedOnTxtInputLay.visibility = View.VISIBLE
                                    // This marks the shared field model read-only, not just this
                                    // view, so any later reader of field.isReadOnly sees "1".
                                    field.isReadOnly = "1"
                                    dateSystemFieldCreation(
                                        field,
                                        fieldInfo,
                                        mFieldSubTypeList,
                                        mCreatedOnTxtInputLay,
                                        mCreatedOnTxt,
                                        CalendericImg
                                    )
                                    // Created and modified dates reuse the calendar layout but go
                                    // through dateSystemFieldCreation, not the editable calendar
                                    // path used for date subtypes.
                                    parentLayout.addView(createdOnView, params)
                                }


                                "CreatedBy", "ModifiedBy" -> {
                                    val mCreatedByView: View = layoutInflater.inflate(
                                        R.layout.lookup_editext_design,
                                        null,
                                        false
                                    )
                                    val spinnerLAY: RelativeLayout =
                                        mCreatedByView.findViewById(R.id.spinner_LAY)
                                    val mCreatedByTxtInputLay: TextInputLayout =
                                        mCreatedByView.findViewById(R.id.form_spinner_LAY)
                                    val mCreatedByTxt: TextInputEditText =
                                        mCreatedByView.findViewById(R.id.form_spinner_EDT)
                                    spinnerLAY.visibility = View.VISIBLE
                                    mCreatedByTxtInputLay.visibility = View.VISIBLE
                                    field.isReadOnly = "1"
                                    userSystemFieldCreation(
                                        field,
                                        fieldInfo,
                                        mFieldSubTypeList,
                                        mCreatedByTxtInputLay,
                                        mCreatedByTxt
                                    )
                                    // Created-by and modified-by reuse the lookup layout with
                                    // userSystemFieldCreation, after the field was forced
                                    // read-only.
                                    parentLayout.addView(mCreatedByView, params)
                                }

                                else -> {
                                    // Icon grid member fields get no view of their own here,
                                    // though their save entry was already added.
                                    if (!field.isIcongridField.equals("1")) {
                                        // A subtype with no branch below adds no view.
                                        when (mFieldSubTypeList.internalName) {
                                            "TimeOnly", "DateOnly", "DateTime" -> {
                                                val calenderView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.calender_editext_design,
                                                        null,
                                                        false
                                                    )
                                                val calenderLAY: RelativeLayout =
                                                    calenderView.findViewById(R.id.calender_LAY)
                                                val calenderTxtInputLay: TextInputLayout =
                                                    calenderView.findViewById(R.id.form_editTextDate_LAY)
                                                val calenderTxt: TextInputEditText =
                                                    calenderView.findViewById(R.id.form_editTextDate_EDT)
                                                val CalendericImg: ImageView =
                                                    calenderView.findViewById(R.id.edit_calender_Icon)
                                                calenderEditTextCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    calenderTxtInputLay,
                                                    calenderTxt,
                                                    CalendericImg,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue,
                                                    calenderLAY
                                                )
                                                // Alignment, font size and colour come from the form
                                                // field and are applied after
                                                // calenderEditTextCreation has set the view up.
                                                mTKHelper.setAlignmentFontSizeColorCore(
                                                    calenderTxt,
                                                    field
                                                )
                                                parentLayout.addView(calenderView, params)
                                            }


                                            "QRCodeScanner" -> {

                                                val qrCodeScan: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_qrcode_scan_design,
                                                        null,
                                                        false
                                                    )
                                                qrCodeScanCreation(
                                                    qrCodeScan,
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList
                                                )

                                                parentLayout.addView(qrCodeScan, params)

                                            }
                                            "Comment" -> {
                                                val commontCreated: View = layoutInflater.inflate(
                                                    R.layout.inflate_comment_layout_form,
                                                    null,
                                                    false
                                                )
                                                val tv_comment_hint: AppCompatTextView =
                                                    commontCreated.findViewById(R.id.tv_comment_hint)
                                                val txtComment: AppCompatTextView =
                                                    commontCreated.findViewById(R.id.comment_form_txt)
                                                val iconComment: ImageView =
                                                    commontCreated.findViewById(R.id.comment_form_img)
                                                val commentLAY: RelativeLayout =
                                                    commontCreated.findViewById(R.id.comment_form_layout)

                                                commentLAY.visibility = View.VISIBLE
                                                tv_comment_hint.visibility = View.VISIBLE
                                                txtComment.visibility = View.VISIBLE
                                                // When this check passes, the field's root view is
                                                // recorded in hideAllViewList before the view is
                                                // added to the parent.
                                                if (mActionBuilder
                                                        .checkFixedListHideValue(
                                                            requireContext(),
                                                            mFormID,
                                                            field.fieldID ?: ""
                                                        )
                                                ) {
                                                    val aFixedListHideModel =
                                                        FixedListHideModel.Builder()
                                                            .setFieldID(field.fieldID ?: "")
                                                            .setView(commontCreated)
                                                            .setIsField(true).build()
                                                    // hideAllViewList lives in the companion object, so
                                                    // entries from every instance and every call
                                                    // accumulate; nothing in this method removes them.
                                                    hideAllViewList.add(aFixedListHideModel)
                                                }

                                                commentCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    tv_comment_hint,
                                                    txtComment,
                                                    iconComment,
                                                    commentLAY
                                                )
                                                parentLayout.addView(commontCreated, params)

                                            }
                                            "QRCodeGenerator" -> {
                                                val qrCodeView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_qrcode_design,
                                                        null,
                                                        false
                                                    )
                                                qrCodeCreation(
                                                    qrCodeView,
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList
                                                )

                                                parentLayout.addView(qrCodeView, params)

                                            }
                                            "FixedList" -> {
                                                createLookUpView(
                                                    layoutInflater,
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    commonSaveValue,
                                                    params,
                                                    parentLayout
                                                )

                                            }
                                            "IconGrid" -> {
                                                // An empty icon grid list throws at [0], and the
                                                // outer catch then skips the rest of the section.
                                                val iconGridList :ArrayList<MobileIcongrid> = mDBHelper.getMobileIconGridList("MobileIcongrid", fieldInfo.fieldID?:"")
                                                // This branch adds nothing to parentLayout itself;
                                                // the parent is handed to
                                                // generateDynamicViewIconGrid together with an empty
                                                // link map.
                                                val links = HashMap<String, String>()

                                                 generateDynamicViewIconGrid(
                                                     parentLayout,
                                                     iconGridList[0],
                                                     links,
                                                     field,
                                                     mContext
                                                 )
                                            }

                                            "Like" -> {
                                                val likeCreated: View = layoutInflater.inflate(
                                                    R.layout.inflate_like_form,
                                                    null,
                                                    false
                                                )
                                                val tv_like_hint: AppCompatTextView =
                                                    likeCreated.findViewById(R.id.tv_like_hint)
                                                val txtLike: AppCompatTextView =
                                                    likeCreated.findViewById(R.id.like_form_txt)
                                                val iconLike: ImageView =
                                                    likeCreated.findViewById(R.id.like_form_img)
                                                val likeLAY: RelativeLayout =
                                                    likeCreated.findViewById(R.id.like_form_layout)
                                                val label1 :AppCompatTextView = likeCreated.findViewById(R.id.dynamic_list_child_left_label_TXT)
                                                val label2 :AppCompatTextView = likeCreated.findViewById(R.id.dynamic_list_child_top_label_TXT)
                                                val label3 :AppCompatTextView = likeCreated.findViewById(R.id.dynamic_list_child_bottom_label_TXT)


                                                if (mActionBuilder
                                                        .checkFixedListHideValue(
                                                            requireContext(),
                                                            mFormID,
                                                            field.fieldID ?: ""
                                                        )
                                                ) {
                                                    val aFixedListHideModel =
                                                        FixedListHideModel.Builder()
                                                            .setFieldID(field.fieldID ?: "")
                                                            .setView(likeCreated)
                                                            .setIsField(true).build()
                                                    hideAllViewList.add(aFixedListHideModel)
                                                }
                                                likeCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    tv_like_hint,
                                                    txtLike,
                                                    iconLike,
                                                    likeLAY,label1,label2,label3
                                                )
                                                parentLayout.addView(likeCreated, params)

                                            }
                                            "ImageLabel" -> {
                                                //  Create Image Label View
                                                val imageLabelView =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_image_label,
                                                        null,
                                                        false
                                                    )
                                                val labelLayout =
                                                    imageLabelView.findViewById<LinearLayout>(R.id.image_label_layout)
                                                val aTvLabel =
                                                    imageLabelView.findViewById<AppCompatTextView>(R.id.txt_image_label)
                                                val aImgLabel =
                                                    imageLabelView.findViewById<AppCompatImageView>(R.id.img_single_label_img)
                                                labelLayout.visibility = View.VISIBLE
                                                imageLabelCreation(
                                                    fieldInfo,
                                                    field,
                                                    aTvLabel,
                                                    aImgLabel
                                                )
                                                parentLayout.addView(imageLabelView, params)
                                            }
                                            "MultiRichText" -> {
                                                //  Create Rich Text View
                                                val richTextView =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_rich_text_editext,
                                                        null,
                                                        false
                                                    )
                                                val textLayout =
                                                    richTextView.findViewById<RelativeLayout>(R.id.rich_text_LAY)
                                                val ric_Text_hint =
                                                    richTextView.findViewById<AppCompatTextView>(R.id.txt_ric_text_label)
                                                val text_edtor =
                                                    richTextView.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                                val finalEditText =
                                                    richTextView.findViewById<ImageView>(R.id.rich_text_Edit_IM)
                                                // Input is disabled on the editor before
                                                // richTextCreation, which is also called with false.
                                                text_edtor.setInputEnabled(false)
                                                textLayout.visibility = View.VISIBLE
                                                ric_Text_hint.visibility = View.VISIBLE



                                                if (mActionBuilder
                                                        .checkFixedListHideValue(
                                                            requireContext(),
                                                            mFormID,
                                                            field.fieldID ?: ""
                                                        )
                                                ) {
                                                    val aFixedListHideModel =
                                                        FixedListHideModel.Builder()
                                                            .setFieldID(field.fieldID ?: "")
                                                            .setView(richTextView)
                                                            .setIsField(true).build()
                                                    hideAllViewList.add(aFixedListHideModel)
                                                }


                                                richTextCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    ric_Text_hint,
                                                    text_edtor,
                                                    finalEditText,
                                                    false
                                                )
                                                parentLayout.addView(richTextView, params)

                                                // The hint's font and colour are applied after the
                                                // view is already in the parent.
                                                mTKHelper.setImageLableFontandColor(
                                                    ric_Text_hint,
                                                    mContext!!
                                                )


                                            }
                                            "ImageLibraryUploader" -> {
                                                val imageViewerView: View = layoutInflater.inflate(
                                                    R.layout.inflate_image_viewer,
                                                    null,
                                                    false
                                                )
                                                ImageViewerCreation(
                                                    imageViewerView,
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(imageViewerView, params)
                                            }

                                            "KPIindicator" -> {
                                                val genericIndicatorView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_generic_indicator,
                                                        null,
                                                        false
                                                    )
                                                val llgenericIndicator: LinearLayout =
                                                    genericIndicatorView.findViewById(R.id.llGenericIndicator)
                                                val tietgenericIndicator: TextInputEditText =
                                                    genericIndicatorView.findViewById(R.id.form_genericIndicator_Edt)
                                                val tilgenericIndicator: TextInputLayout =
                                                    genericIndicatorView.findViewById(R.id.form_genericIndicator_TL)



                                                llgenericIndicator.visibility = View.VISIBLE

                                                val aFormTag = FormTag()
                                                aFormTag.fieldName = field.fieldName
                                                aFormTag.internalName =
                                                    fieldInfo.internalName
                                                // The edit text is tagged with the field's display
                                                // and internal names before setGenericIndicator
                                                // runs.
                                                tietgenericIndicator.tag = aFormTag


                                                 setGenericIndicator(tietgenericIndicator,tilgenericIndicator, field, "")
                                                parentLayout.addView(
                                                    genericIndicatorView,
                                                    params
                                                )

                                            }

                                            "Signature", "Image", "Video", "Document" -> {
                                                val attachmentView: View = layoutInflater.inflate(
                                                    R.layout.inflate_file_uploading,
                                                    null,
                                                    false
                                                )
                                                // Every attachment field overwrites these members,
                                                // so after the loop they point at the views of the
                                                // last attachment field. The lateinit ones throw if
                                                // read before any attachment field has been built.
                                                tvAttachmentName =
                                                    attachmentView.findViewById(
                                                        R.id.tv_attachment_name
                                                    )
                                                linAttachmentFields =
                                                    attachmentView.findViewById(
                                                        R.id.lin_attachment_fields
                                                    )
                                                imgAttachedPreview =
                                                    attachmentView.findViewById(
                                                        R.id.img_attached_preview
                                                    )
                                                rlAttachmentPick =
                                                    attachmentView.findViewById(
                                                        R.id.rl_attachment_pick
                                                    )
                                                linAttachmentDetails =
                                                    attachmentView.findViewById(
                                                        R.id.lin_attachment_details
                                                    )
                                                ivFileType = attachmentView.findViewById(
                                                    R.id.iv_file_type
                                                )
                                                tvFileName = attachmentView.findViewById(
                                                    R.id.tv_file_name
                                                )
                                                aImgEditIcon = attachmentView.findViewById(
                                                    R.id.img_edit_icon
                                                )
                                                linAttachmentFields.visibility = View.VISIBLE

                                                attachmentUploadCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    imgAttachedPreview,
                                                    rlAttachmentPick,
                                                    tvAttachmentName,
                                                    mFieldSubTypeList.internalName!!,
                                                    "1",
                                                    linAttachmentFields,
                                                    aImgEditIcon
                                                )
                                                parentLayout.addView(attachmentView, params)
                                            }

                                            "SingleLineLable", "MultiLineLable" -> {
                                                //NonEdit View
                                                val webViewForm: View = layoutInflater.inflate(
                                                    R.layout.webview_form_layout,
                                                    null,
                                                    false
                                                )
                                                val webViewLayout: LinearLayout =
                                                    webViewForm.findViewById(R.id.rl_webview_layout)
                                                val labelHeading: TextView =
                                                    webViewForm.findViewById(R.id.txt_label_heading)
                                                val singleLineLabel: TextView =
                                                    webViewForm.findViewById(R.id.txt_label_singleLine_label)
                                                val multiLineLabel: ScrollWebView =
                                                    webViewForm.findViewById(R.id.txt_label_multiLine_label)
                                                val autoGrowLabel: WebView =
                                                    webViewForm.findViewById(R.id.txt_label_multiLine_Auto_growlabel)
                                                // Only "1" shows the heading; null or any other
                                                // value hides it. The heading text is set either
                                                // way.
                                                if (field.isShowLabelText.equals("1")) {
                                                    labelHeading.visibility = View.VISIBLE
                                                } else {
                                                    labelHeading.visibility = View.GONE
                                                }
                                                labelHeading.text = field.fieldName ?: ""

                                                if (mActionBuilder
                                                        .checkFixedListHideValue(
                                                            requireContext(),
                                                            mFormID,
                                                            field.fieldID ?: ""
                                                        )
                                                ) {
                                                    val aFixedListHideModel =
                                                        FixedListHideModel.Builder()
                                                            .setFieldID(field.fieldID ?: "")
                                                            .setView(webViewForm)
                                                            .setIsField(true).build()
                                                    hideAllViewList.add(aFixedListHideModel)
                                                }

                                                nonEditLabelCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    autoGrowLabel,
                                                    singleLineLabel,
                                                    multiLineLabel,
                                                    webViewLayout
                                                )
                                                mTKHelper.borderColor(
                                                    field,
                                                    singleLineLabel,
                                                    autoGrowLabel,
                                                    mFieldSubTypeList.internalName!!,
                                                    multiLineLabel,
                                                    webViewLayout,
                                                    mContext!!
                                                )
                                                mTKHelper.setImageLableFontandColor(
                                                    labelHeading,
                                                    mContext!!
                                                )
                                                parentLayout.addView(webViewForm, params)
                                            }
                                            "MultiHTMLText", "MultiFreeText" -> {
                                                val mUltiLineEditTextView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_multiline_edittext,
                                                        null,
                                                        false
                                                    )
                                                val mUltiLineEditTextLAY: TextInputLayout =
                                                    mUltiLineEditTextView.findViewById(R.id.form_add_mul_TL)
                                                val mUltiLineEditText: TextInputEditText =
                                                    mUltiLineEditTextView.findViewById(R.id.form_add_mul_EDT)
                                                 val multiEditLayout: LinearLayout =
                                                     mUltiLineEditTextView.findViewById(R.id.multi_edit_layout)
                                                 mUltiLineEditTextLAY.visibility = View.VISIBLE
                                                 multiEditLayout.visibility = View.VISIBLE
                                                 // Only MultiFreeText gets LinkMovementMethod, which
                                                 // makes links in its text tappable; MultiHTMLText
                                                 // keeps the default movement method.
                                                 if (mFieldSubTypeList.internalName == "MultiFreeText") {
                                                     mUltiLineEditText.movementMethod = LinkMovementMethod.getInstance()
                                                 }

                                                multiLineTextCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    mUltiLineEditText,
                                                    mUltiLineEditTextLAY,
                                                    "1",
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )

                                                parentLayout.addView(mUltiLineEditTextView, params)
                                            }


                                            "PostCode", "GeoLocation" -> {
                                                val locationView: View = layoutInflater.inflate(
                                                    R.layout.location_editext_design,
                                                    null,
                                                    false
                                                )
                                                val locationLAY: ConstraintLayout =
                                                    locationView.findViewById(R.id.location_LAY)
                                                val locationTxtInputLay: TextInputLayout =
                                                    locationView.findViewById(R.id.form_location_LAY)
                                                val locationTxt: TextInputEditText =
                                                    locationView.findViewById(R.id.form_location_EDT)
                                                val locationIcon: ImageView =
                                                    locationView.findViewById(R.id.location_Icon)
                                                locationLAY.visibility = View.VISIBLE
                                                locationTxtInputLay.visibility = View.VISIBLE
                                                geoLocationCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    locationTxtInputLay,
                                                    locationTxt,
                                                    locationIcon,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(locationView, params)
                                            }

                                            "AppMenuLink", "ModuleTabLink" -> {
                                              val iconButtonLink =
                                                  layoutInflater.inflate(
                                                      R.layout.inflate_icon_button_link,
                                                      null,
                                                      false
                                                  )
                                              dynamicLinkCreation(iconButtonLink, field, fieldInfo, mFieldSubTypeList)
                                              parentLayout.addView(iconButtonLink, params)
                                            }

                                            "Alphanumeric", "Numeric" -> {
                                                val singleLineView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_singleline_edittext,
                                                        null,
                                                        false
                                                    )
                                                val singleLineEditText: TextInputEditText =
                                                    singleLineView.findViewById(R.id.form_add_EDT)
                                                val singleLineTxtInputLay: TextInputLayout =
                                                    singleLineView.findViewById(R.id.form_add_TL)
                                                val singleEditLayout: LinearLayout =
                                                    singleLineView.findViewById(R.id.single_edit_layout)
                                                singleLineTxtInputLay.visibility = View.VISIBLE
                                                singleEditLayout.visibility = View.VISIBLE
                                                // The Alphanumeric and Numeric subtypes go through
                                                // autoIncrementCreation instead of the plain text
                                                // paths further down.
                                                autoIncrementCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    singleLineEditText,
                                                    singleLineTxtInputLay
                                                )
                                                mTKHelper.setAlignmentFontSizeColorCore(
                                                    singleLineEditText,
                                                    field
                                                )
                                                parentLayout.addView(singleLineView, params)
                                            }

                                            "LookupFull", "LookupLite" -> {
                                                // The FieldLookup rows are read again for each
                                                // lookup field. Autocomplete is used only when the
                                                // first row has isAllowAutoComplete "1"; no rows, or
                                                // any other value, falls back to the plain lookup
                                                // view. A null fieldID queries with an empty string.
                                                val fieldLookUpList: ArrayList<FiledLookUp> =
                                                    mDBHelper.getFiledLookupIDList("FieldLookup", fieldInfo.fieldID ?: "")
                                                if (fieldLookUpList.size > 0 ) {
                                                    if (fieldLookUpList[0].isAllowAutoComplete == "1") {
                                                        createAutoCompleteLookUpVIew(layoutInflater, field, fieldInfo, mFieldSubTypeList, commonSaveValue, params, parentLayout)
                                                    }
                                                    else{
                                                    createLookUpView(layoutInflater, field, fieldInfo, mFieldSubTypeList, commonSaveValue, params, parentLayout)

                                                }
                                                }else {
                                                    createLookUpView(layoutInflater, field, fieldInfo, mFieldSubTypeList, commonSaveValue, params, parentLayout)

                                                }

                                            }

                                            "IconButtonSwitch" -> {
                                                val mIconButtonSwitch: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_icon_button_switch,
                                                        null,
                                                        false
                                                    )
                                                val tv_switch_hint: AppCompatTextView =
                                                    mIconButtonSwitch.findViewById(R.id.ic_switch_hint)
                                                val txtSwitch: TextView =
                                                    mIconButtonSwitch.findViewById(R.id.icon_switch_txt)
                                                val iconSwitch: ImageView =
                                                    mIconButtonSwitch.findViewById(R.id.icon_switch_img)
                                                val switchLAY: RelativeLayout =
                                                    mIconButtonSwitch.findViewById(R.id.icon_switch_layout)




                                                iconButtonSwitchCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    tv_switch_hint,
                                                    txtSwitch,
                                                    iconSwitch,
                                                    switchLAY,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(mIconButtonSwitch, params)
                                            }

                                            "ToggleSwitch" -> {
                                                val mSwitchView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_switch_compact,
                                                        null,
                                                        false
                                                    )
                                                val mSwitchTextFieldView: SwitchCompat =
                                                    mSwitchView.findViewById(R.id.form_switch)
                                                val mSwitchTextFieldLAY: LinearLayout =
                                                    mSwitchView.findViewById(R.id.form_SwitchCompat_layout)
                                                // fieldInfo.defaultValue is read here, after the
                                                // lookup-assignment and form-load overrides above
                                                // have been applied.
                                                twoOptionSwitch(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    mSwitchTextFieldLAY,
                                                    mSwitchTextFieldView,
                                                    fieldInfo.defaultValue,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )

                                                parentLayout.addView(mSwitchView, params)
                                            }

                                            //Icon Switch UI Creation
                                            "IconSwitch" -> {
                                                val mIconSwitch: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_icon_switch,
                                                        null,
                                                        false
                                                    )
                                                val tv_icon_switch_hint: AppCompatTextView =
                                                    mIconSwitch.findViewById(R.id.ic_switch_hint)
                                                val txtIconSwitch: TextView =
                                                    mIconSwitch.findViewById(R.id.icon_switch_txt)
                                                val iconSwitch: ImageView =
                                                    mIconSwitch.findViewById(R.id.icon_switch_img)
                                                val icSwitchLAY: RelativeLayout =
                                                    mIconSwitch.findViewById(R.id.icon_switch_layout)
                                                iconSwitchCreation(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    tv_icon_switch_hint,
                                                    txtIconSwitch,
                                                    iconSwitch,
                                                    icSwitchLAY,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(mIconSwitch, params)
                                            }

                                            "Checkbox" -> {
                                                val checkBoxView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_checkbox,
                                                        null,
                                                        false
                                                    )
                                                val mCheckBoxLAY: LinearLayout =
                                                    checkBoxView.findViewById(R.id.form_checkbox_layout)
                                                val mLabel: TextView =
                                                    checkBoxView.findViewById(R.id.form_checkbox_text)
                                                val mCheckbox: AppCompatCheckBox =
                                                    checkBoxView.findViewById(R.id.form_checkbox)




                                                twoOptionCheckBox(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    mCheckBoxLAY,
                                                    mLabel,
                                                    mCheckbox,
                                                    fieldInfo.defaultValue,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(checkBoxView, params)
                                            }

                                            "Radiobutton" -> {
                                                val mRadioButtonView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.inflate_radiogroup,
                                                        null,
                                                        false
                                                    )
                                                val multi_choice_rg: RadioGroup =
                                                    mRadioButtonView.findViewById(R.id.form_radio_group)
                                                val multi_choice_layout: LinearLayout =
                                                    mRadioButtonView.findViewById(R.id.form_RadioGroup_layout)
                                                val label_radio: TextView =
                                                    mRadioButtonView.findViewById(R.id.form_RadioGroup_text)
                                                twoOptionRadioButton(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    multi_choice_layout,
                                                    label_radio,
                                                    multi_choice_rg,
                                                    fieldInfo.defaultValue,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )
                                                parentLayout.addView(mRadioButtonView, params)
                                            }


                                            "DropdownList" -> {
                                                val mSpinnerView: View =
                                                    layoutInflater.inflate(
                                                        R.layout.lookup_editext_design,
                                                        null,
                                                        false
                                                    )
                                                val spinnerLAY: RelativeLayout =
                                                    mSpinnerView.findViewById(R.id.spinner_LAY)
                                                val mSpinnerTxtInputLay: TextInputLayout =
                                                    mSpinnerView.findViewById(R.id.form_spinner_LAY)
                                                val mSpinnerTxt: TextInputEditText =
                                                    mSpinnerView.findViewById(R.id.form_spinner_EDT)
                                                val spinnerIcon: ImageView =
                                                    mSpinnerView.findViewById(R.id.edit_add_Lookup_Icon)
                                                val mSpinnerOptionSpinner: ImageView =
                                                    mSpinnerView.findViewById(R.id.edit_Lookup_Icon)
                                                spinnerLAY.visibility = View.VISIBLE
                                                mSpinnerTxtInputLay.visibility = View.VISIBLE
                                                twoOptionDropDown(
                                                    field,
                                                    fieldInfo,
                                                    mFieldSubTypeList,
                                                    mSpinnerTxtInputLay,
                                                    mSpinnerTxt,
                                                    fieldInfo.defaultValue,
                                                    spinnerLAY,
                                                    spinnerIcon,
                                                    mSpinnerOptionSpinner,
                                                    mActionBilderSaveValue,
                                                    commonSaveValue
                                                )


                                                parentLayout.addView(mSpinnerView, params)
                                            }

                                            "SingleFreeText", "Mobile", "Phone", "Fax", "Email", "Website",
                                            "DefaultInt", "SmallMoney", "Decimal", "SmallInt", "TinyInt",
                                            "BigMoney", "Percentage", "BigInt" -> {
                                                // Numeric subtypes use the numeric layout only when
                                                // isOutlineBorder is exactly "0". Null or any other
                                                // value takes the outlined editLayCreation path,
                                                // which the text subtypes always use.
                                                when (mFieldSubTypeList.internalName) {
                                                    "DefaultInt", "SmallMoney", "Decimal", "SmallInt", "TinyInt", "BigMoney", "Percentage", "BigInt" -> {
                                                        //Check if the field is outlined border
                                                        if (field.isOutlineBorder == "0") {
                                                            numericEditLayCreation(
                                                                layoutInflater,
                                                                fieldInfo,
                                                                mFieldSubTypeList,
                                                                field,
                                                                commonSaveValue,
                                                                params,
                                                                parentLayout
                                                            )
                                                        } else {
                                                            editLayCreation(
                                                                layoutInflater,
                                                                fieldInfo,
                                                                mFieldSubTypeList,
                                                                field,
                                                                commonSaveValue,
                                                                params,
                                                                parentLayout
                                                            )
                                                        }
                                                    }
                                                    else -> {
                                                        editLayCreation(
                                                            layoutInflater,
                                                            fieldInfo,
                                                            mFieldSubTypeList,
                                                            field,
                                                            commonSaveValue,
                                                            params,
                                                            parentLayout
                                                        )


                                                        }
                                                }

                                            }

                                        }

                                    }
                                }

                            }
                                // Logged per field with its index; the time covers save-entry
                                // setup and view creation.
                                val currentTimeEnd: Long = System.currentTimeMillis()
                                mLogger.e("Creation", "Call Single")

                                mLogger.e(
                                    fieldInfo.fieldName + " time " + i,
                                    "" + (currentTimeEnd - currentTimeStart)
                                )
                            // Reached only for non-subgrid fields, because the subgrid branch
                            // never gets here. A section made only of subgrid fields never clears
                            // isActiveFirstVisit in this method.
                            if (onDisableFirstTimeVisit(
                                    i,
                                    mobileFormFieldList.size
                                )
                            ) {
                                isActiveFirstVisit = false
                            }

                        }
                    }
                }

            }else{
                // Only an empty list reaches here; a null list throws earlier and leaves the
                // section visible.
                parentSectionLayout.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment.
         */
        private var hideAllViewList = ArrayList<FixedListHideModel>()
    }

}
