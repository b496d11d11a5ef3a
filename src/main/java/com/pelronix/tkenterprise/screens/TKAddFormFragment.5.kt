package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import jp.wasabeef.richeditor.RichEditor
import java.io.File
import java.util.Locale

/**
 * Fragment that fills form field views from stored values. Several callback roles are implemented
 * here, and it is Parcelable as well.
 */
class TKAddFormFragment : BaseFragment(),
    Parcelable,
    ListenerEmbEdit,
    EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule
{

    // A Conext.
    var mContext: Context? = null
    // A Module object.
    internal lateinit var mObjectModule: Module
    // The selected lookup data.
    var selected_value: LookUpPassData? = null
    // A TkHelper object.
    lateinit var mTKHelper: TKHelper
    // An Arraylist collection holds the Mobile Libraries information.
    var attachmentList = ArrayList<MobileLibraries>()

    // Fills the views of an embedded subgrid row with the given values.
    private fun setSingleFormValue(parrentView: View?,aModuleValues:ArrayList<AddFormValue>,iseEmbSubGridRecordAdd: Boolean,aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>){
        // Any exception is only printed. It also stops the loop, so the remaining rows are left
        // unfilled. A null parrentView ends up here too, through the !! below.
        try {
            // Nothing is filled while no lookup value is selected. The same check also gates the
            // spinner and image fillers.
            if (selected_value!=null) {
                val llRows =
                    parrentView!!.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
                val aTotalChildCount = llRows.childCount
                // An empty container leaves every field untouched.
                if (aTotalChildCount > 0) {
                    for (i in 0..aTotalChildCount - 1) {
                        val child = llRows.getChildAt(i)

                        // The checks are independent ifs rather than else-ifs. A row holding
                        // several recognised views is filled once per match, in this order.
                        if (child.findViewById<TextInputEditText>(R.id.form_add_EDT) != null) {
                            val aEditText = child.findViewById<TextInputEditText>(R.id.form_add_EDT)
                            setEditTextTagValue(aEditText, aModuleValues, iseEmbSubGridRecordAdd)
                        }
                        if (child.findViewById<TextInputEditText>(R.id.form_add_mul_EDT) != null) {
                            val aMultiLineEDT = child.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
                            // This filler takes a fixed 0 instead of the subgrid-add flag that the
                            // other fillers receive.
                            setMultiTextTagValue(aMultiLineEDT, aModuleValues,0)
                        }
                        if (child.findViewById<TextInputLayout>(R.id.form_spinner_LAY) != null) {
                            val aSpinnerLAY = child.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                            val aSpinnerEDT = child.findViewById<TextInputEditText>(R.id.form_spinner_EDT)
                            // selected_value was checked at entry, but it is a mutable property.
                            // So it is read again with !!, and a later null would throw into the
                            // catch.
                            setSpinnerTagValue(aSpinnerEDT,selected_value!!,aSpinnerLAY, iseEmbSubGridRecordAdd, aModuleValues, aLookUpFieldAssignment)
                        }
                        if (child.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY) != null) {
                            val aSpinnerLAY = child.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
                            val aSpinnerEDT =
                                child.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
                            setSpinnerTagValue(aSpinnerEDT,selected_value!!,aSpinnerLAY, iseEmbSubGridRecordAdd, aModuleValues, aLookUpFieldAssignment)
                        }
                        if (child.findViewById<LinearLayout>(R.id.form_checkbox_layout) != null) {
                            val aCheckBoxLayout = child.findViewById<LinearLayout>(R.id.form_checkbox_layout)
                            val aCheckbox = child.findViewById<AppCompatCheckBox>(R.id.form_checkbox)
                            setCheckBoxTagValue(aCheckBoxLayout, aModuleValues, aCheckbox, iseEmbSubGridRecordAdd)
                        }
                        if (child.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout) != null) {
                            val aSwitchCompatLayout = child.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
                            val aSwitchCompat = child.findViewById<SwitchCompat>(R.id.form_switch)
                            setSwitchTagValue(aSwitchCompatLayout, aModuleValues, aSwitchCompat, iseEmbSubGridRecordAdd)
                        }
                        if (child.findViewById<LinearLayout>(R.id.form_RadioGroup_layout) != null) {
                            val aRadioGroupLayout = child.findViewById<LinearLayout>(R.id.form_RadioGroup_layout)
                            val aRadioGroup = child.findViewById<RadioGroup>(R.id.form_radio_group)
                            setRadioGroupTagValue(aRadioGroupLayout, aRadioGroup, aModuleValues, iseEmbSubGridRecordAdd)
                        }
                        // The date row is found by its layout, but only its edit text is passed
                        // on.
                        if (child.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                            val aSpinnerEDT = child.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
                            setCalenderEditTextTagValue(aSpinnerEDT, iseEmbSubGridRecordAdd, aModuleValues)
                        }
                        if (child.findViewById<LinearLayout>(R.id.llGenericIndicator) != null) {
                            val llGenericIndicator =
                                child.findViewById<LinearLayout>(R.id.llGenericIndicator)
                            val genericIndicatorTL =
                                child.findViewById<TextInputLayout>(R.id.form_genericIndicator_TL)
                            val genericIndicatorEdt =
                                child.findViewById<TextInputEditText>(R.id.form_genericIndicator_Edt)
                            setKPIIndicatorForEmb(
                                llGenericIndicator,
                                genericIndicatorEdt,
                                genericIndicatorTL,
                                aModuleValues,
                                iseEmbSubGridRecordAdd
                            )
                        }
                        // Location rows reuse the plain edit-text filler.
                        if (child.findViewById<View>(R.id.form_location_LAY) != null) {
                            val aLocationEDT = child.findViewById<TextInputEditText>(R.id.form_location_EDT)
                            setEditTextTagValue(aLocationEDT, aModuleValues, iseEmbSubGridRecordAdd)
                        }
                        if (child.findViewById<ImageView>(R.id.img_attached_preview) != null) {
                            val imgAttachedPreview = child.findViewById<ImageView>(R.id.img_attached_preview)
                            val linAttachmentDetails = child.findViewById<LinearLayout>(R.id.lin_attachment_details)
                            val ivFileType = child.findViewById<ImageView>(R.id.iv_file_type)
                            val tvFileName = child.findViewById<TextView>(R.id.tv_file_name)
                            val ivFileDeletee = child.findViewById<ImageView>(R.id.iv_file_delete)
                            setImageLookupValue(aModuleValues, iseEmbSubGridRecordAdd, imgAttachedPreview, linAttachmentDetails, ivFileType, tvFileName, ivFileDeletee)
                        }
                        if (child.findViewById<View>(R.id.rich_text_LAY) != null) {
                            val richEditor = child.findViewById<RichEditor>(R.id.rich_text_editor_form)
                            setRichEditorTagValue(richEditor, aModuleValues)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the image of a lookup value in the attachment preview.
    private fun setImageLookupValue(
        aModuleValues: ArrayList<AddFormValue>,
        iseEmbSubGridRecordAdd: Boolean,
        imgAttachedPreview: ImageView,
        linAttachmentDetails: LinearLayout,
        ivFileType: ImageView,
        tvFileName: TextView,
        ivFileDeletee: ImageView
    ) {
        // Runs only when the preview carries a tag. A tag that is not a FormTag throws a
        // ClassCastException, which the catch absorbs.
        try {
            if (imgAttachedPreview.tag != null) {
                val aTag = imgAttachedPreview.tag as FormTag
                // One id is made per call. If several values match, every attachment entry added
                // below shares this id.
                val mFieldRecordId = mTKHelper.createUniqueId()
                val pojoRecordId = mFieldRecordId.uppercase(Locale.getDefault())
                // Names are matched ignoring case here. The checkbox and indicator fillers compare
                // exactly.
                val aAddFormValue = aModuleValues.filter { obj: AddFormValue ->
                    obj.internalName.equals(aTag.internalName, ignoreCase = true)
                }
                for (mAddFormValue in aAddFormValue) {
                    if (selected_value != null) {
                        if (!mAddFormValue.value.isNullOrEmpty()) {
                            var aPath = ""
                            // "User" lookups are not copied and are not added to attachmentList.
                            // The stored value becomes a path under the configured root. For
                            // example, a root of "R" and a value of "a.jpg" give "R/User/a.jpg".
                            if (selected_value!!.internalName.equals("User", ignoreCase = true)) {
                                val settings1 = mDBHelper.getSettingsInfo(
                                    "Settings",
                                    "FileStorageRootPath"
                                )
                                // This resolved path drives the preview and the file name, even
                                // when the stored value uses the configured root.
                                aPath = mTKHelper.getPathFromHttpUrl(
                                    "User",
                                    mAddFormValue.value,
                                    mContext!!
                                )
                                // Only the first settings row is used, and it is cast to Settings.
                                // With no rows, the resolved path is stored instead.
                                if (!settings1.isNullOrEmpty()) {
                                    aTag.mValue =
                                        (settings1[0] as Settings).fieldValue + "/User/" + mAddFormValue.value
                                } else {
                                    aTag.mValue = aPath
                                }
                            } else {
                                // Other lookups are copied into module-specific storage. The
                                // copy's path is both stored and queued as a new attachment.
                                aPath = Utility.copyImageandRenameLookUp(
                                    mAddFormValue.value,
                                    mContext!!,
                                    mObjectModule.internalName ?: "",
                                    selected_value!!.internalName ?: ""
                                )
                                aTag.mValue = aPath
                                // Adding the attachments to the list.
                                attachmentList.add(
                                    MobileLibraries(
                                        pojoRecordId,
                                        mObjectModule.moduleID.toString(),
                                        mObjectModule.internalName.toString(),
                                        "",
                                        aTag.fieldID.toString(),
                                        aTag.mFieldType!!,
                                        aPath,
                                        "0"
                                    )
                                )
                            }
                            linAttachmentDetails.visibility = View.VISIBLE
                            val file = File(aPath)
                            // The extension is compared case-sensitively, so only a lowercase
                            // "mp4" gets the video icon. Everything else is treated as an image.
                            if (file.extension == "mp4") {
                                ivFileType.setImageResource(R.drawable.ic_doc_vid)
                            } else {
                                ivFileType.setImageResource(R.drawable.ic_doc_img)
                                // The display size is applied only to images.
                                mTKHelper.setImageDisplayType(
                                    imgAttachedPreview,
                                    aTag.mDisplaySizeType
                                )
                            }
                            tvFileName.text = file.name
                            // Glide shows the no-image drawable both while loading and on failure.
                            Glide.with(mContext!!)
                                .load(aPath)
                                .fitCenter()
                                .placeholder(R.drawable.ic_no_image)
                                .error(R.drawable.ic_no_image)
                                .into(imgAttachedPreview)

                            // The delete handler reads the FormTag from here, so it must be set
                            // before any tap.
                            ivFileDeletee.tag = aTag
                        }
                    }
                }

                // The listener is attached even when no value was shown. It runs later, outside
                // the try above.
                ivFileDeletee.setOnClickListener {
                    val imagetag = ivFileDeletee.tag as FormTag
                    // The value is cleared before clearImage is called, so the tag no longer holds
                    // a path when it is cleared.
                    linAttachmentDetails.visibility = View.GONE
                    imgAttachedPreview.visibility = View.VISIBLE
                    imagetag.mValue = ""
                    ivFileDeletee.tag
                    clearImage(imagetag, imgAttachedPreview)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setKPIIndicatorForEmb(llGenericIndicator: LinearLayout, genericIndicatorEdt: TextInputEditText, genericIndicatorTL: TextInputLayout, aModuleValues: ArrayList<AddFormValue>, iseEmbSubGridRecordAdd: Boolean) {
        try {
            if (genericIndicatorEdt.tag != null) {
                val aTag = genericIndicatorEdt.tag as FormTag
                // Every matching entry is applied in turn, so the last match wins.
                for ((x, i) in (aModuleValues.indices).withIndex()) {
                    if (aTag.internalName == aModuleValues[x].internalName) {
                        // The field is enabled whatever the subgrid-add flag is.
                        genericIndicatorEdt.isEnabled = true
                        setGenericIndicator(
                            genericIndicatorEdt, genericIndicatorTL, null,
                            aModuleValues[x].value
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // There is no local try here. A wrong tag type propagates to setSingleFormValue's catch, which
    // aborts the rest of the rows.
    private fun setCheckBoxTagValue(aCheckBoxLayout: LinearLayout, aModuleValues: ArrayList<AddFormValue>, aCheckbox: AppCompatCheckBox, iseEmbSubGridRecordAdd: Boolean) {
        if (aCheckBoxLayout.tag != null) {
            val aTag = aCheckBoxLayout.tag as FormTag
            for ((x, i) in (aModuleValues.indices).withIndex()) {
                if (aTag.internalName == aModuleValues[x].internalName) {
                    // Only assignment values in a newly added subgrid record are locked. This
                    // method never re-enables the box.
                    if (iseEmbSubGridRecordAdd == true && aModuleValues[x].isForAssignment==true) {
                        aCheckbox.isEnabled = false
                    }
                    // Only "1" or "true" (in any case) check the box. Any other value, including
                    // null, unchecks it.
                    aCheckbox.isChecked = (aModuleValues[x].value == "1" || aModuleValues[x].value.equals("true", ignoreCase = true))
                }
            }
        }
    }

}
