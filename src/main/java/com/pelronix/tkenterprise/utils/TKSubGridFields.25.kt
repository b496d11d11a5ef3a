package com.pelronix.tkenterprise.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.io.File
import java.util.HashMap

/**
 * Every method here dereferences mContext with !!, so it must be set before use or the call
 * throws. A null mObjectModule only makes the downloaded-file lookup use an empty folder name.
 */
class TKSubGridFields : CommonValues {
    private val mTKHelper = TKHelper()
    private var mObjectModule: Module? = null
    private var mContext: Context? = null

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
            attachmentEditIconClick(attachmentTag, subGrid, this, itemValue,
                aFiledType,parentLayout,it)

        }
        rlAttachmentPick.setOnClickListener {
            attachmentPickClick(rlAttachmentPick, attachmentTag, aFiledType, this,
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
}
