package com.pelronix.tkenterprise.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.screens.SingleImageView
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.io.File
import java.util.ArrayList
import java.util.HashMap

// Click handlers for attachment fields in the subgrid edit screen, which open images,
// documents or signature dialogs.
class TKSubGridFields : CommonValues {
    var mContext: Context? = null
    var mFragmentManager: TKFragmentManager? = null
    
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
}
