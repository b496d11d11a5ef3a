package com.pelronix.tkenterprise.screens

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

@Suppress("CAST_NEVER_SUCCEEDS")
class TKAddFormFragment() : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    @JvmField
    var mActionBuilder: TKActionBuilder? = null
    private var mContext: Context? = null
    private var mFormID: String? = null
    private lateinit var mObjectModule: Module
    private var mTKHelper = TKHelper()
    private lateinit var currentFieldTagDetails: FormTag
    private var currentField: Field? = null

    companion object {
        /**
         * Held in the companion object, so every instance of this fragment shares one list, and
         * each creation call that passes the hide check appends to it.
         */
        private val hideAllViewList = ArrayList<FixedListHideModel>()
    }


    private fun autoIncrementCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
    ) {
        // Any failure is only printed, so the field can be left partly set up, with a tag but no
        // default value.
        try {
            val tag = FormTag()
            tag.fieldName = aMobileFormField.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.mReadOnly = aFiledType.isReadOnly
            tag.formType = aFiledType.isReadOnly

            aEditText.tag = tag
            // Disabled so the user cannot type; the value comes only from the field's default.
            aEditText.isEnabled = false
            mTKHelper.hideFieldTitle(aMobileFormField, aEditTextInput, aEditText)

            setDefaultValue(aEditText, aFiledType.defaultValue)

            aEditTextInput.visibility = View.VISIBLE
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                aEditText, aEditTextInput, mContext!!, readOnly = false, isDropDown = true
            )

            // Fields flagged by this check are recorded with their view and container in the
            // shared hide list.
            if (getMActionBuilder().checkFixedListHideValue(
                    requireContext(), mFormID, aMobileFormField.fieldID ?: ""
                )
            ) {
                val model = FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aEditText as View).setViewGroup_2(aEditTextInput as ViewGroup)
                    .setIsField_2(true).build()
                hideAllViewList.add(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun attachmentUploadCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        imgAttachedPreview: ImageView,
        rlAttachmentPick: RelativeLayout?,
        tvAttachmentName: TextView,
        attachmentType: String,
        aFormType: String,
        linAttachmentFields: LinearLayout,
        aImgEditIcon: ImageView
    ) {

        // Only "0" hides the block; null or any other value shows it.
        if (aMobileFormField.isVisible == "0") {
            linAttachmentFields.visibility = View.GONE
        } else {
            linAttachmentFields.visibility = View.VISIBLE
        }

        val imgOptionEdit: ImageView = aImgEditIcon

        val tag = FormTag().also {
            it.fieldName = aMobileFormField.fieldName
            it.fieldID = aMobileFormField.fieldID
            it.internalName = aFiledType.internalName
            it.mFieldType = aFiledSubType.internalName
            it.includeVideos = aFiledType.isIncludeVideos
            it.mFieldFormat = aFiledType.fieldFormat
            it.mFieldAllowFileType = aFiledType.allowedFileTypes
            it.mDisplaySizeType = aFiledType.displayOption
            it.fieldLength = aFiledType.fieldLength
            it.decimalPlace = aFiledType.decimalPlace
            it.formType = aFormType
        }

        val checkFixedListHideValue =
            getMActionBuilder().checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")

        if (checkFixedListHideValue) {
            val model = FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                .setView_2(tvAttachmentName as View).setViewGroup_2(linAttachmentFields as ViewGroup)
                .setIsField_2(true).build()
            hideAllViewList.add(model)
        }

        // The title is cleared only for exactly "1"; null, empty or other values show the field
        // name.
        if (aMobileFormField.isHideFieldTitle.isNullOrEmpty().not()) {
            if (aMobileFormField.isHideFieldTitle == "1") {
                tvAttachmentName.text = ""
            } else {
                tvAttachmentName.text = aFiledType.fieldName
                mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
            }
        } else {
            tvAttachmentName.text = aFiledType.fieldName
            mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
        }
        // Values other than "1" or "0", including null, leave the label's required marker as it
        // is.
        if (aMobileFormField.isRequired == "1") {
            tvAttachmentName.markRequiredInRed()
        } else if (aMobileFormField.isRequired == "0") {
            tvAttachmentName.markNotRequired()
        }

        // Loading Uri.EMPTY leaves only the placeholder showing. Any other attachmentType leaves
        // the preview untouched.
        when (attachmentType) {
            "Image" -> {
                if (tag.isIncludeVideos == "1") {
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_video_placeholder)
                        .into(imgAttachedPreview)
                } else {
                    Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .into(imgAttachedPreview)
                }
            }
            "Video" -> {
                Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(imgAttachedPreview)
            }
            "Signature" -> {
                Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                    .placeholder(R.drawable.ic_signature_placeholder)
                    .into(imgAttachedPreview)
            }
            "Document" -> {
                Glide.with(mContext!!).load(Uri.EMPTY).fitCenter()
                    .placeholder(R.drawable.ic_file_placeholder)
                    .into(imgAttachedPreview)
            }
        }
        imgOptionEdit.setOnClickListener(View.OnClickListener {
            if (tag.mValue?.isNotEmpty() == true) {
                var myPathFrom: String
                if (tag.mValue?.isNotEmpty() == true && tag.mValue!!.startsWith("http", true)) {
                    val downloadFileName = tag.mValue!!.substring(tag.mValue.toString().lastIndexOf('/') + 1)
                    Log.e("Image_file", downloadFileName)
                    val internalName = mObjectModule.internalName

                    if (tag.mValue!!.contains("${mObjectModule.internalName!!}/")) {
                        myPathFrom = mTKHelper.getPathFromHttpUrl(
                            internalName!!, downloadFileName, mContext!!
                        )
                    } else if (tag.mValue!!.contains("/User/"))
                        myPathFrom = mTKHelper.getPathFromHttpUrl(
                            "User", downloadFileName, mContext!!
                        )
                    else {
                        myPathFrom = mTKHelper.getPathFromHttpUrl(
                            internalName!!, downloadFileName, mContext!!
                        )
                    }
                }else{
                    myPathFrom = tag.mValue.toString()
                }

                // Records which field opened the editor on the fragment, since the editor is
                // reached only through the bundle below.
                currentFieldTagDetails = tag
                currentField = aFiledType

                val bundle = Bundle()
                bundle.putString("PhotoEditFromScreen", "AddFromPhotoEdit")
                bundle.putString("myPathFrom", myPathFrom)
                bundle.putSerializable("Field", aFiledType)
                bundle.putSerializable("Fragment", getMFragmentList())
                bundle.putSerializable("CurrentFormTag", tag)
                getMFragmentManager().updateContent(TKEditImageOption(), TKEditImageOption.TAG, bundle)
            }
        })

        // The preview, the pick layout and both click listeners all hold this same FormTag
        // instance, so a value stored in tag.mValue through any of them is seen by all the others.
        imgAttachedPreview.tag = tag;

        // The pick layout must be non-null. A null throws here, outside any try block.
        rlAttachmentPick!!.tag = tag
        rlAttachmentPick.setOnClickListener(View.OnClickListener {

            rlAttachmentPick.tag = tag

            // A Signature field always reopens the signature dialog, even when it already has a
            // value. Any other empty field opens the picker.
            if (tag.mValue.isNullOrEmpty() || tag.mFieldType == "Signature") {
                if (tag.mFieldType == "Signature") {
                    showSignatureAlert(aFiledType, tag)
                } else {
                    selectAttachment(tag, aFiledType)
                }

            } else if (tag.mValue.isNullOrEmpty().not() && tag.mFieldType != "Signature") {
                if (tag.mFieldType == "Document") {
                    var myFinalPath: String
                    // This prefix check is case-sensitive, unlike the one in the edit handler.
                    if (tag.mValue!!.startsWith("http")) {
                        val downloadFileName =
                            tag.mValue!!.substring(tag.mValue!!.lastIndexOf('/') + 1)
                        myFinalPath =
                            mTKHelper.getPathFromHttpUrl(
                                mObjectModule.internalName!!, downloadFileName, mContext!!
                            )
                    } else {
                        myFinalPath = tag.mValue!!
                    }
                    mTKHelper.openFile(myFinalPath, mContext, getMFragmentManager())
                } else {
                    val viewImageList: ArrayList<ImagesVideos> = ArrayList<ImagesVideos>()
                    viewImageList.clear()
                    val viewImages = ImagesVideos()

                    viewImages.fileURL = tag.mValue
                    viewImages.moduleName = mObjectModule.internalName
                    val file = File(tag.mValue!!).name
                    viewImages.fileName = file
                    mTKHelper.getPathFromHttpUrl(
                        mObjectModule.internalName!!, file, mContext!!
                    )
                    viewImageList.add(viewImages)


                    // The extension is taken from the raw value, so a URL or a local path both
                    // work. "mp4" in any case opens as a file; every other extension is treated as
                    // an image.
                    val downloadFileName = File(tag.mValue!!).extension
                    if (downloadFileName.equals("mp4", ignoreCase = true)) {
                        mTKHelper.openFile(tag.mValue!!, mContext, getMFragmentManager())
                    } else {
                        if (tag.mFieldType != "Signature") {

                            // Photo-editable fields, and this one module ID, reuse the edit icon's
                            // handler, so they get the same local-path mapping and open the editor
                            // instead of the viewer.
                            if (aFiledType.allowPhotoEdit == "1" || mObjectModule.moduleID == "15100000-0000-0000-0000-151000000007") {
                                imgOptionEdit.callOnClick()
                            } else {
                                // The viewer gets a one-item list, so the starting position is
                                // always 0.
                                val b = Bundle()
                                b.putSerializable("img_paths", viewImageList)
                                b.putInt("img_pos", 0)
                                b.putString("img_type", "img_url")
                                getMFragmentManager().updateContent(
                                    SingleImageView(), "TKImageViewer", b
                                )
                            }
                        }
                    }
                }
            }
        })

        mTKHelper.setImageLableFontandColor(tvAttachmentName, mContext!!)
    }
}
