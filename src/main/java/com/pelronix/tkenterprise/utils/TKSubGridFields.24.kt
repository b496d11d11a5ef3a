package com.pelronix.tkenterprise.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.SingleImageView
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * mContext must be set before attachmentUploadCreation runs, and mFragmentManager before any edit
 * click, since both are force-unwrapped there.
 */
class TKSubGridFields : CommonValues {

    var mContext: Context? = null
    val mTKHelper = TKHelper()
    var mFragmentManager: TKFragmentManager? = null
    private var mObjectModule : Module? = null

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
}
