package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.NetworkManager
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Adapter for a lookup list. Each row's fields are built into a GridLayout, and the adapter tracks
 * which records the user picks. Picks are reported to mFragmentManager as LookUpPassData: one
 * value and one ID in single mode, or the whole value and ID lists in multi mode.
 */
class TKLookupSimpleListAdapter : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {

    private var mContext: Context? = null
    private var mPassModule: Module? = null // This is module Object
    private var mMobileView: MobileView? = null
    private var mSelectedValue: LookUpPassData? = null
    /**
     * "1" switches on multi-select. Any other value, including the empty default, means
     * single-select.
     */
    private var isMultiLookSelect: String = ""
    private lateinit var mDbHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mNetworkManager: NetworkManager
    private lateinit var APP_PATH: String
    /**
     * Kept parallel to mSelectedIdList. Every add or remove below touches both lists in the same
     * click, so index i of each list describes the same record.
     */
    private var mSelectedValueList: ArrayList<String> = ArrayList()
    private var mSelectedIdList: ArrayList<String> = ArrayList()

    private val mTKHelper = TKHelper()

    /**
     * Only changes how the ModuleID and RecordID lookup fields are rendered. Every other field
     * ignores it.
     */
    private var isTask: Boolean = false

    /**
     * Builds the cell for aField from the record aContact into gridLayout, then marks it if its
     * record is already selected and wires the select or deselect click. When aField is null, no
     * selection marking or click listener is set up for the cell.
     */
    private fun uiGenerationForGridLayout(
        aField: MobileViewListField?, aContact:
        HashMap<String, String>, gridLayout: GridLayout, specs: GridLayout.LayoutParams?,
        aPosition : Int,aSelectedItem : View
    ) {
        val inflater = mContext!!
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        if (aField == null) {
            //Error found
            val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
            val aTxtChild =
                aView.findViewById<TextView>(R.id.dynamic_list_child_TXT)
            aTxtChild.setText("")

        } else {
            // Any exception while building the cell is printed and swallowed. The selection
            // marking and click wiring after the catch still run, so a cell that failed part way
            // can still be selected. The !! reads below therefore skip the rest of the cell
            // instead of crashing.
            try {
                //Field Found
                val aFieldID = aField.fieldID!!
                val field: Field = mDbHelper.getFieldViewGeneration(
                    "Field",
                    aFieldID
                )
                val aFieldInternalName = field.internalName!!
                val aFieldModuleID = field.moduleID
                // The module ID is compared case-sensitively. For that module the cell always
                // shows "FirstName SurName", whatever the field is. A missing key prints as
                // "null", so a record with FirstName "X" and no SurName shows "X null".
                if (aFieldModuleID
                        .equals(
                            "15100000-0000-0000-0000-151000000001",
                            ignoreCase = false
                        )
                ) {
                    //Contact Details
                    val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
                    val aTxtChild =
                        aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                    val aIVChild =
                        aView.findViewById<ImageView>(R.id.dynamic_list_child_IMG)
                    aIVChild.setVisibility(View.GONE)
                    val aTxtHeading =
                        aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                    aTxtHeading.setText(aField.label ?: "")

                    if (aField.isHideFieldTitle == "1") {
                        aTxtHeading.setVisibility(View.GONE)
                    } else {
                        aTxtHeading.setVisibility(View.VISIBLE)
                    }
                    aTxtChild.setText(
                        String.format(
                            "%s %s", aContact["FirstName"].toString(),
                            aContact["SurName"].toString()
                        )
                    )


                    mTKHelper.setFieldTextValueANDFieldLabelValue(
                        aTxtChild, aTxtHeading, aField,
                        mContext!!
                    )
                    gridLayout.addView(aView, specs!!)
                } else if (aContact.containsKey(aFieldInternalName)) {
                    // toString() on a missing or null map value yields the text "null", not an
                    // empty string. The fallback branch further down checks for that text.
                    val aValue = aContact[aFieldInternalName].toString()
                    // The record's ID key is the module internal name plus "ID". For example, a
                    // module named "Account" reads the key "AccountID".
                    val aRecordID =
                        aContact[mPassModule!!.internalName + "ID"].toString()

                    val fieldTypeInternalName: String =
                        mDbHelper.getFieldTypInternalName(
                            "FieldType",
                            field.fieldID ?: ""
                        )
                    // Needs both the subtype ID and the type ID. If either is null, !! throws, and
                    // the catch above skips this cell.
                    val fieldSubTypeInternalName: String =
                        mDbHelper.getFieldSubTypInternalName(
                            "FieldSubType",
                            field.fieldSubTypeID!!, field.fieldTypeID!!
                        )

                    // Dispatch is on the field type first. The subtype is only consulted in the
                    // fallback branch, where it picks GeoLocation, MultiRichText, link buttons or
                    // text, and again inside TwoOptions and DateTime.
                    when (fieldTypeInternalName) {
                        "Document" -> {
                            val aView = inflater.inflate(R.layout.inflate_view_document, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aTxtFileName = aView.findViewById<AppCompatTextView>(R.id.tv_file_name)
                            val aLLAttachDetails =
                                aView.findViewById<LinearLayout>(R.id.lin_attachment_details)
                            val aAttachPreview = aView.findViewById<ImageView>(R.id.img_attached_preview)
                            val aImageViewFileIcon = aView.findViewById<ImageView>(R.id.iv_file_type)
                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }

                            previewDocument(
                                aValue, mPassModule!!, aImageViewFileIcon, aTxtFileName,
                                aLLAttachDetails, aAttachPreview
                            )


                            mTKHelper.setFieldLabelValueSettings(aTxtHeading, aField, mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        "KPIindicator" -> {
                            val aView = inflater.inflate(R.layout.inflate_view_kpiindicator, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aIVKPYIndicator = aView.findViewById<AppCompatImageView>(R.id.ivKPYIndicator)
                            val aTxtValue =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                            val aIVThreeDots = aView.findViewById<LinearLayout>(R.id.ll_Threedots)
                            val LL_IVKPYIndicator = aView.findViewById<LinearLayout>(R.id.ivKPYIndicatorLinear)


                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }
                            //Value Setting
                            setGenericIndicator(
                                aIVKPYIndicator, aTxtValue, aValue, aContact,
                                aIVThreeDots
                            )
                            mTKHelper.setFieldTextValueANDFieldLabelValue(
                                aTxtValue, aTxtHeading, aField,
                                mContext!!
                            )

                            // IV KPY Indicator visible configuration
                            mTKHelper.setaIVKPYIndicatorValue(LL_IVKPYIndicator,
                                aField,mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        "Image", "QRCode" ->{
                            val aView = inflater.inflate(R.layout.inflate_view_imageview, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aImageView = aView.findViewById<ImageView>(R.id.dynamic_list_view_IMG)
                            val imgPlayIcon = aView.findViewById<ImageView>(R.id.img_play_icon)
                            val aFrameImage = aView.findViewById<FrameLayout>(R.id.frame_image)

                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }

                            // A blank value never reaches a file lookup. When the field includes
                            // videos, the combined image-or-video placeholder is shown. Otherwise
                            // the blank value is handed to Glide and falls back to ic_no_image
                            // through placeholder and error.
                            if (aValue.isEmpty() || aValue.isBlank()) {
                                // No value: show a placeholder or try loading the raw value
                                if (field.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image_or_video)
                                        .fitCenter().into(aImageView)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(aValue).fitCenter()
                                        .placeholder(R.drawable.ic_no_image)
                                        .error(R.drawable.ic_no_image).into(aImageView)
                                }
                            } else if (aValue.startsWith("http", ignoreCase = true)) {
                                // Remote value: look for the locally stored copy of the file
                                val aFileName = aValue.substring(aValue.lastIndexOf('/') + 1)
                                // The file name is the text after the last '/'. A value ending in
                                // "/files/a.jpg" gives "a.jpg". The local copy is resolved from
                                // the module internal name plus that name, and the module name is
                                // empty when mPassModule is null.
                                val aModuleInternalName = mPassModule?.internalName ?: ""
                                val pathFromHttpUrl =
                                    mTKHelper.getPathFromHttpUrl(aModuleInternalName, aFileName, mContext!!)
                                // If a local path comes back but no file exists there, nothing is
                                // loaded into the image view and no preview listener is set.
                                if (pathFromHttpUrl != "" && pathFromHttpUrl.isNotEmpty() && !pathFromHttpUrl.isBlank()) {
                                    if (File(pathFromHttpUrl).exists()) {
                                        // Only files whose type is "image" (any case) are decoded
                                        // and given a full-width frame. Every other type is shown
                                        // as the video placeholder.
                                        if (mTKHelper.getFileType(aFileName).equals("image", ignoreCase = true)) {
                                            aFrameImage.setLayoutParams(
                                                LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                                )
                                            )
                                            loadViewImage(pathFromHttpUrl, aImageView, imgPlayIcon)
                                        } else {
                                            Glide.with(mContext!!)
                                                .load(R.drawable.ic_video_placeholder)
                                                .fitCenter().into(aImageView)
                                        }
                                        // The preview opens the local path, not the remote value,
                                        // and only when the field allows preview.
                                        if (aField.isAllowImagePreview == "1") {
                                            aImageView.setOnClickListener {
                                                mTKHelper.showImagePreview(mContext!!, pathFromHttpUrl)
                                            }
                                        }
                                    }
                                } else if (field.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image_or_video)
                                        .fitCenter().into(aImageView)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image)
                                        .fitCenter().into(aImageView)
                                }
                            } else if (File(aValue).exists()) {
                                // Here the value is used as a path on the device. The same
                                // image-versus-video split and preview rule apply as for remote
                                // values.
                                val aFileName = aValue.substring(aValue.lastIndexOf('/') + 1)
                                if (mTKHelper.getFileType(aFileName).equals("image", ignoreCase = true)) {
                                    aFrameImage.setLayoutParams(
                                        LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    )
                                    loadViewImage(aValue, aImageView, imgPlayIcon)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_video_placeholder)
                                        .fitCenter().into(aImageView)
                                }
                                if (aField.isAllowImagePreview == "1") {
                                    aImageView.setOnClickListener {
                                        mTKHelper.showImagePreview(mContext!!, aValue)
                                    }
                                }
                            } else if (field.isIncludeVideos == "1") {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_no_image_or_video)
                                    .fitCenter().into(aImageView)
                            } else {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_no_image)
                                    .fitCenter().into(aImageView)
                            }

                            mTKHelper.setFieldLabelValueSettings(aTxtHeading, aField, mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        else -> {
                            // Subtype names are compared case-insensitively here. The TwoOptions
                            // and link checks below do the same.
                            if (fieldSubTypeInternalName.equals("GeoLocation", ignoreCase = true)) {
                                val aView = inflater.inflate(R.layout.inflate_view_geolocation_2, null, false)
                                val aLLGeoLocation =
                                    aView.findViewById<LinearLayout>(R.id.view_geolocation_layout_2)
                                val aTxtHeading =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                                val aTxtGeoChild =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_geo_child_TXT)
                                val aIVGeoIcon = aView.findViewById<ImageView>(R.id.dynamic_list_geo_icon)
                                aTxtGeoChild.setText(aValue)
                                aTxtHeading.setText(aField.label ?: "")

                                if (aField.isHideFieldTitle == "1") {
                                    aTxtHeading.setVisibility(View.GONE)
                                } else {
                                    aTxtHeading.setVisibility(View.VISIBLE)
                                }
                                mTKHelper.setGeoLocationIconInView(
                                    aValue, field.isShowCoordinateValues ?: "0",
                                    aTxtGeoChild, aIVGeoIcon
                                )
                                mTKHelper.setFieldTextValueANDFieldLabelValue(
                                    aTxtGeoChild, aTxtHeading, aField,
                                    mContext!!
                                )
                                mTKHelper.setaIVKPYIndicatorValue(aLLGeoLocation, aField, mContext!!)
                                gridLayout.addView(aView, specs!!)
                            } else if (fieldSubTypeInternalName.equals("MultiRichText", ignoreCase = true)) {
                                mTKHelper.setMultiRichTextCreationForView(
                                    inflater, gridLayout, specs!!, aField, aValue, mContext!!,
                                    mMobileView!!, mFragmentManager, Module(), aContact
                                )
                            } else if (fieldSubTypeInternalName.equals("ModuleTabLink", ignoreCase = true) ||
                                fieldSubTypeInternalName.equals("AppMenuLink", ignoreCase = true)
                            ) {
                                val aView = inflater.inflate(R.layout.inflate_view_icon_button_link, null, false)
                                dynamicLinkCreation(aView, field, fieldSubTypeInternalName, aField, aContact)
                                gridLayout.addView(aView, specs!!)
                            } else {

                                val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
                                val aTxtChild =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                                val aTxtHeading =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)

                                val aIVChild =
                                    aView.findViewById<ImageView>(R.id.dynamic_list_child_IMG)
                                val aTxtChildLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_label_TXT)
                                val aTxtChildLeftLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_left_label_TXT)
                                val aTxtChildTopLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_top_label_TXT)
                                val aTxtChildBottomLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_bottom_label_TXT)



                                //Assigning Value
                                aIVChild.setVisibility(View.GONE)

                                aTxtChild.setVisibility(View.VISIBLE)
                                aTxtChildLeftLabel.setVisibility(View.GONE)
                                aTxtChildTopLabel.setVisibility(View.GONE)
                                aTxtChildBottomLabel.setVisibility(View.GONE)
                                aTxtChild.setTag(field.internalName)


                                //Setting text in UI
                                aTxtHeading.setText(aField.label ?: "")

                                if (aField.isHideFieldTitle == "1") {
                                    aTxtHeading.setVisibility(View.GONE)
                                } else {
                                    aTxtHeading.setVisibility(View.VISIBLE)
                                }

                                when (fieldTypeInternalName) {
                                    "Lookup" -> {
                                        // For task lists, ModuleID shows the module's name rather
                                        // than its ID. RecordID is resolved inside the module that
                                        // the same record's ModuleID points to.
                                        if (aFieldInternalName == "ModuleID" && isTask) {
                                            aTxtChild.setText(
                                                mDbHelper.getModuleName("Module", aContact["ModuleID"] ?: "")
                                            )
                                        } else if (aFieldInternalName == "RecordID" && isTask) {
                                            val aModuleInternalName =
                                                mDbHelper.getModuleInternalName("Module", aContact["ModuleID"] ?: "")
                                            // If several rows come back, the last one's text wins.
                                            // If none come back, the text stays unset.
                                            for (value in mDbHelper.getTaskRecordValue(aModuleInternalName, aValue)) {
                                                aTxtChild.setText(value.textField ?: "")
                                            }
                                        } else {
                                            val filedLookupIDList =
                                                mDbHelper.getFiledLookupIDList("FieldLookup", field.fieldID!!)
                                            // Only the first FieldLookup entry decides the target
                                            // module. With no entries the cell's text is left
                                            // unset.
                                            if (!filedLookupIDList.isNullOrEmpty()) {
                                                val aModuleInternalName = mDbHelper.getModuleInternalName(
                                                    "Module",
                                                    filedLookupIDList[0].moduleID!!
                                                )
                                                // CreatedBy and ModifiedBy are resolved through
                                                // login info rather than the module's lookup list.
                                                if (aFieldInternalName != "CreatedBy" && aFieldInternalName != "ModifiedBy") {
                                                    if (aModuleInternalName.isNotEmpty()) {
                                                        // The "User" module takes its choices from the
                                                        // assigned list. Every other module, including an
                                                        // empty module name, uses that module's business ID
                                                        // list.
                                                        if (aModuleInternalName == "User") {
                                                            setTextValue(
                                                                mDbHelper.getAssignedList(), aValue,
                                                                aTxtChild, aContact, aModuleInternalName
                                                            )
                                                        } else {
                                                            setTextValue(
                                                                mDbHelper.getBusinessIDList(aModuleInternalName),
                                                                aValue, aTxtChild, aContact, aModuleInternalName
                                                            )
                                                        }
                                                    } else {
                                                        setTextValue(
                                                            mDbHelper.getBusinessIDList(aModuleInternalName),
                                                            aValue, aTxtChild, aContact, aModuleInternalName
                                                        )
                                                    }
                                                } else {
                                                    aTxtChild.setText(mDbHelper.getLoginsInfo(aValue))
                                                }
                                            }
                                        }
                                    }
                                    "Like", "Comment" -> {
                                        aIVChild.setVisibility(View.VISIBLE)
                                        aTxtChild.setVisibility(View.GONE)
                                        likeCommentCreation(
                                            fieldSubTypeInternalName, aTxtChildLabel, aIVChild,
                                            aValue, aRecordID, field, aTxtChildLeftLabel,
                                            aTxtChildTopLabel, aTxtChildBottomLabel
                                        )
                                    }
                                    "FixedList" -> {
                                        // FixedList values are matched against the list values of
                                        // the field's FieldList. An empty module name is passed to
                                        // setTextValue for this case.
                                        val fieldListID = mDbHelper.getFieldListID("FieldList", field.fieldID!!)
                                        setTextValue(
                                            mDbHelper.getListValue("ListValue", fieldListID),
                                            aValue, aTxtChild, aContact, ""
                                        )
                                    }
                                    "Currency", "DecimalNumbers" -> {
                                        aTxtChild.setText(
                                            mTKHelper.convertDecimalValue(aValue, field.decimalPlace ?: "0")
                                        )
                                    }
                                    "TwoOptions" -> {
                                        val fieldOptions: FieldOption =
                                            mDbHelper.getFieldOptions("FieldOption", field.fieldID!!)
                                        // Only "1" or "true" (any case) count as yes. "0", an
                                        // empty value and "null" all count as no.
                                        val isYes = aValue == "1" || aValue.equals("true", ignoreCase = true)
                                        if (!fieldSubTypeInternalName.equals("IconSwitch", ignoreCase = true)) {
                                            // IsActive shows the raw 1 or 0 instead of the option
                                            // labels.
                                            if (field.internalName.equals("IsActive", ignoreCase = true)) {
                                                aTxtChild.setText(if (isYes) "1" else "0")
                                            } else {
                                                aTxtChild.setText(if (isYes) fieldOptions.value1 else fieldOptions.value2)
                                            }
                                        } else {
                                            aIVChild.setVisibility(View.VISIBLE)
                                            aTxtChild.setVisibility(View.GONE)
                                            // When the matching image URL is empty, the icon is
                                            // left unset. Only the text is hidden.
                                            if (!isYes) {
                                                if (fieldOptions.imageNoURL.isNotEmpty()) {
                                                    mTKHelper.loadImageForCommon(
                                                        mContext!!, aIVChild, mNetworkManager,
                                                        fieldOptions.imageNoURL, APP_PATH
                                                    )
                                                }
                                            } else if (fieldOptions.imageYesURL.isNotEmpty()) {
                                                mTKHelper.loadImageForCommon(
                                                    mContext!!, aIVChild, mNetworkManager,
                                                    fieldOptions.imageYesURL, APP_PATH
                                                )
                                            }
                                        }
                                    }
                                    "Percentage" -> {
                                        // Show only the whole part of the percentage
                                        if (aValue.contains(".")) {
                                            // Truncates rather than rounds, so "99.9" shows "99"
                                            // and "-0.5" shows "-0". Only the part before the
                                            // first '.' is kept.
                                            aTxtChild.setText(aValue.split(".")[0])
                                        } else {
                                            aTxtChild.setText(aValue)
                                        }
                                    }
                                    "DateTime" -> {
                                        // Any other DateTime subtype leaves the text unset.
                                        when (fieldSubTypeInternalName) {
                                            "DateTime" -> {
                                                aTxtChild.setText(mTKHelper.setDateTimeInView(aValue, field))
                                            }
                                            "DateOnly" -> {
                                                // Stored dates are read as yyyy-MM-dd. With no field
                                                // format they are shown as dd/MM/yyyy; otherwise the
                                                // field format is used as the output pattern.
                                                aTxtChild.setText(
                                                    if (field.fieldFormat.isNullOrEmpty())
                                                        mTKHelper.convertDateTime(aValue, "yyyy-MM-dd", "dd/MM/yyyy")
                                                    else
                                                        mTKHelper.convertDateTime(
                                                            aValue, "yyyy-MM-dd",
                                                            field.fieldFormat.toString()
                                                        )
                                                )
                                            }
                                            "TimeOnly" -> {
                                                // Stored times are read as HH:mm and stay HH:mm
                                                // unless the field has its own format.
                                                aTxtChild.setText(
                                                    if (field.fieldFormat.isNullOrEmpty())
                                                        mTKHelper.convertDateTime(aValue, "HH:mm", "HH:mm")
                                                    else
                                                        mTKHelper.convertDateTime(
                                                            aValue, "HH:mm",
                                                            field.fieldFormat.toString()
                                                        )
                                                )
                                            }
                                        }
                                    }
                                    else -> {
                                        if (aFieldInternalName != "CreatedBy" && aFieldInternalName != "ModifiedBy") {
                                            // "null" comes from toString() on a missing or null
                                            // record value. It is shown as empty.
                                            if (aValue == "null") {
                                                aTxtChild.setText("")
                                            } else {
                                                aTxtChild.setText(aValue)
                                            }
                                        } else {
                                            aTxtChild.setText(mDbHelper.getUserInfo(aValue))
                                        }
                                    }
                                }


                                // Only these four subtypes, with a non-empty value, get a click
                                // action. The value is used as stored, with only a scheme prefix
                                // added.
                                if ((fieldSubTypeInternalName == "Phone" || fieldSubTypeInternalName == "Mobile" ||
                                    fieldSubTypeInternalName == "Email" || fieldSubTypeInternalName == "Website") &&
                                    aValue.isNotEmpty()
                                ) {
                                    aTxtChild.setOnClickListener {
                                        val intent = Intent()
                                        var call: String = aValue
                                        when (fieldSubTypeInternalName) {
                                            "Phone" -> {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in. No call is placed without the user.
                                                intent.action = Intent.ACTION_DIAL
                                                call = "tel:$call"
                                            }
                                            "Mobile" -> {
                                                intent.action = Intent.ACTION_DIAL
                                                call = "tel:$call"
                                            }
                                            "Email" -> {
                                                // ACTION_SENDTO with a mailto: URI targets only apps
                                                // that handle email.
                                                intent.action = Intent.ACTION_SENDTO
                                                call = "mailto:$call"
                                            }
                                            "Website" -> {
                                                intent.action = Intent.ACTION_VIEW
                                                call = "http://$call"
                                            }
                                        }
                                        intent.data = Uri.parse(call)
                                        mContext!!.startActivity(intent)
                                    }
                                }

                                //Value Setting
                                mTKHelper.setFieldTextValueANDFieldLabelValue(
                                    aTxtChild, aTxtHeading, aField,
                                    mContext!!
                                )
                                gridLayout.addView(aView, specs!!)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }

            // The marker is only ever shown here, never hidden. Rows whose record ID matches any
            // previously selected ID start marked.
            if(mSelectedValue != null)
            {
                mPassModule!!.internalName + "ID"
                for (valueList in mSelectedValue!!.selectedId!!) {
                    if(mContactList.toList()[aPosition]["${getMPassModule()!!.internalName}ID"] == valueList)
                    {
                        aSelectedItem.setVisibility(View.VISIBLE)
                    }
                }
                // In multi mode the working lists are replaced by the list objects from
                // mSelectedValue on every cell build. This is a reference assignment, so later add
                // and remove calls also change mSelectedValue's lists.
                if(isMultiLookSelect.equals("1") == true){
                    mSelectedValueList =  mSelectedValue!!.selectedValue!!
                    mSelectedIdList = mSelectedValue!!.selectedId!!
                }
            }
            // Tapping the cell toggles its marker. In multi mode the value list and the ID list
            // are updated together and sent whole. In single mode one value and ID pair is sent.
            gridLayout.setOnClickListener {
                if (aContact["${getMPassModule()!!.internalName}ID"] == mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]) {

                    // In single mode, deselecting only hides the marker. Nothing is sent to
                    // mFragmentManager.
                    if (aSelectedItem.visibility == View.VISIBLE) {
                        aSelectedItem.visibility = View.GONE
                        //Removing selected value in the array
                        if (isMultiLookSelect == "1") {
                            // remove() takes out the first equal entry in each list. The value
                            // removed is the record's text for this field, and the ID removed is
                            // the record's module ID key.
                            mSelectedValueList.remove(mContactList[aPosition][aField.internalName]!!)
                            mSelectedIdList.remove(mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!)

                            mFragmentManager.setLookUpSelectedValue(LookUpPassData(mSelectedValueList, mSelectedIdList))

                        }
                    } else {
                        aSelectedItem.visibility = View.VISIBLE
                        if (isMultiLookSelect == "1") {
                            mSelectedValueList.add(mContactList[aPosition][aField.internalName]!!)
                            mSelectedIdList.add(mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!)
                            mFragmentManager.setLookUpSelectedValue(
                                LookUpPassData(
                                    mSelectedValueList,
                                    mSelectedIdList
                                )
                            )
                        } else {
                            // Single mode reports just this record. Markers on other rows are not
                            // cleared here.
                            mFragmentManager.setLookUpSelectedValue(LookUpPassData(mContactList[aPosition][aField.internalName]!!, mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!))
                        }
                    }
                } else {
                    // In single mode, tapping a row that is already marked does nothing.
                    if (!isMultiLookSelect.equals("1")) {
                        if(aSelectedItem.visibility != View.VISIBLE){
                            aSelectedItem.visibility = View.VISIBLE
                            mFragmentManager.setLookUpSelectedValue(LookUpPassData(mContactList[aPosition][aField.internalName]!!, mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!))
                        }

                    }else{
                        // Same toggle as above: the value list and the ID list are updated in the
                        // same order, and both are sent after each change.
                        if(aSelectedItem.visibility == View.VISIBLE)
                        {
                            aSelectedItem.visibility = View.GONE
                            //Removing selected value in the array
                            mSelectedValueList.remove(mContactList[aPosition][aField.internalName]!!)
                            mSelectedIdList.remove(mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!)

                            mFragmentManager.setLookUpSelectedValue(LookUpPassData(mSelectedValueList, mSelectedIdList))
                        }else{
                            aSelectedItem.visibility = View.VISIBLE
                            mSelectedValueList.add(mContactList[aPosition][aField.internalName]!!)
                            mSelectedIdList.add(mContactList[aPosition]["${getMPassModule()!!.internalName}ID"]!!)
                            mFragmentManager.setLookUpSelectedValue(
                                LookUpPassData(
                                    mSelectedValueList,
                                    mSelectedIdList
                                )
                            )
                        }

                    }
                }
            }
        }
    }




}
