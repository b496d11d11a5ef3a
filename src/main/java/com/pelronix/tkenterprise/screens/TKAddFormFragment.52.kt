package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.simplify.ink.InkView
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0


    private var mModuleID: String? = null
    private var mBusinessID: String? = null
    private var mTabPosition: Int = 0

    private var mScreenFrom: String? = null
    private var mType: String? = null


    lateinit var mObjectModule: Module
    var filterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    var notCreatList: LinkedHashSet<Utility.NotCreate>? = null
    var mContext: Context? = null
    private var mIsTask: Boolean = false


    private var isLinkedSubgridAdded = false


    private lateinit var photoPaths: java.util.ArrayList<String>
    private lateinit var docPaths: java.util.ArrayList<String>

    private lateinit var attachmentList: java.util.ArrayList<MobileLibraries>

    private var mSignature: String? = null
    var mClickListener: ListenerEmbEdit? = null

    //Embedded subgrid
    var isEmbSubGridRecordAdd: Boolean = false

    var embSubGridPassed: MobileSubgrid? = null


    lateinit var mTKHelper: TKHelper

    private lateinit var currentFieldTagDetails: FormTag

    private fun setImageUploadPreviewSingle(
        currentFieldTagDetails: FormTag,
        photoPaths: ArrayList<String>,
        docPaths: ArrayList<String>,
        aBitmap: Bitmap?
    ) {
        // Cleared on entry and set again only after a save in edit mode, so a save outside edit
        // mode leaves it false.
        isEmbeddedSubGridEditMode = false

        var filePath: String? = null
        var bitmap: Bitmap? = null

        when (currentFieldTagDetails.mFieldType) {
            // An image field with no picked photo returns at once, before a unique number is
            // generated.
            Constants.IMAGE -> {
                filePath = if (photoPaths.size > 0) {
                    photoPaths[0]
                } else {
                    return
                }
            }
            "Document" -> if (docPaths.size > 0) {
                filePath = docPaths[0]
            }
            "Signature" -> if (mSignature != null) {
                bitmap = aBitmap
                filePath = bitmap.toString()
            }
        }

        // Generated before the empty-field check, so a number can be consumed even when nothing is
        // stored.
        val aUniqueNumber = Utility.generateUniqueNumber(mContext!!)

        // Storing happens only when the field is still empty ("", a single space, or "No File
        // Selected" in any case) and its type is Document, Image or Video. Otherwise the method
        // does nothing beyond the steps above.
        if ((currentFieldTagDetails.getValue() == "" || currentFieldTagDetails.getValue() == " " || currentFieldTagDetails.getValue()
                .equals(
                    "No File Selected",
                    true
                ))
            && (currentFieldTagDetails.mFieldType == "Document" || currentFieldTagDetails.mFieldType == Constants.IMAGE || currentFieldTagDetails.mFieldType == "Video")
        ) {
            if (currentFieldTagDetails.mFieldType == "Signature") {
                if (setAttachmentList(
                        currentFieldTagDetails.getFieldID()!!,
                        filePath!!,
                        aUniqueNumber,
                        currentFieldTagDetails,
                        bitmap,
                        currentFieldTagDetails.mFieldType!!
                    )
                ) {
                    currentFieldTagDetails.isAttachmentRemoved = false

                    // forEach keeps overwriting, so the tag ends up with the unique ID of the last
                    // matching entry.
                    attachmentList.filter { it.mobileFormFieldID == currentFieldTagDetails.fieldID }
                        .forEach {
                            currentFieldTagDetails.mLibrariesUniqueID = it.uniqueId
                        }
                }
            } else {
                if (setAttachmentList(
                        currentFieldTagDetails.getFieldID()!!,
                        filePath!!,
                        aUniqueNumber,
                        currentFieldTagDetails,
                        bitmap,
                        currentFieldTagDetails.mFieldType!!
                    )
                )
                    currentFieldTagDetails.isAttachmentRemoved = false

                attachmentList.filter { it.mobileFormFieldID == currentFieldTagDetails.fieldID }
                    .forEach {
                        currentFieldTagDetails.mLibrariesUniqueID = it.uniqueId
                    }
            }


            if (currentFieldTagDetails.getFormDataMode() == Constants.FORM_EDIT_MODE) {
                isEmbeddedSubGridEditMode = true
                mTKHelper.showToast(mContext!!, "Attachment Saved successfully")
            }

            return
        }

    }

    private fun setImageUploadPreviewMultiple(
        currentFieldTagDetails: FormTag,
        photoPaths: ArrayList<String>,
        docPaths: ArrayList<String>,
        aBitmap: Bitmap?
    ) {

        isEmbeddedSubGridEditMode = false

        // Only Image and Document add entries. Other types store nothing here but still get the
        // edit-mode toast below.
        if (currentFieldTagDetails.mFieldType == Constants.IMAGE) {
            // The value is reset first because setAttachmentList writes each accepted file name
            // over it. After the loop it holds the last accepted name, or stays "".
            currentFieldTagDetails.mValue = ""
            for (photoPath in photoPaths) {
                // Blank paths are skipped rather than turned into attachments.
                if (photoPath != "") {


                    val aUniqueNumber = Utility.generateUniqueNumber(mContext!!)

                    if (setAttachmentList(
                            currentFieldTagDetails.getFieldID()!!,
                            photoPath,
                            aUniqueNumber,
                            currentFieldTagDetails,
                            null,
                            currentFieldTagDetails.mFieldType!!
                        )
                    )
                        currentFieldTagDetails.isAttachmentRemoved = false


                    attachmentList.filter { it.mobileFormFieldID == currentFieldTagDetails.fieldID }
                        .forEach {
                            currentFieldTagDetails.mLibrariesUniqueID = it.uniqueId
                        }
                }
            }
        } else if (currentFieldTagDetails.mFieldType == "Document") {
            for (docPath in docPaths) {
                if (docPath != "") {


                    val aUniqueNumber = Utility.generateUniqueNumber(mContext!!)
                    if (setAttachmentList(
                            currentFieldTagDetails.getFieldID()!!,
                            docPath,
                            aUniqueNumber,
                            currentFieldTagDetails,
                            null,
                            currentFieldTagDetails.mFieldType!!
                        )
                    )
                        currentFieldTagDetails.isAttachmentRemoved = false

                    attachmentList.filter { it.mobileFormFieldID == currentFieldTagDetails.fieldID }
                        .forEach {
                            currentFieldTagDetails.mLibrariesUniqueID = it.uniqueId
                        }
                }
            }
        }

        if (currentFieldTagDetails.getFormDataMode() == Constants.FORM_EDIT_MODE) {
            isEmbeddedSubGridEditMode = true
            mTKHelper.showToast(mContext!!, "Attachment Saved successfully")
        }
    }

    private fun clearImage(aTag: FormTag, imgAttachedPreview1: ImageView) {
        // Removes only the first attachment for this field, then resets the preview to the
        // placeholder for the field type.
        if (attachmentList.size > 0 && attachmentList.size - 1 >= 0) {
            for (i in 0..(attachmentList.size - 1)) {
                if (attachmentList[i].mobileFormFieldID == aTag.fieldID) {
                    attachmentList.removeAt(i)
                    break
                }
            }
        }


        if (aTag.mFieldType == "Image") {
            if (aTag.isIncludeVideos() == "1") {

                // The cast picks Glide's Uri overload. Loading an empty Uri leaves the placeholder
                // on screen.
                Glide.with(mContext!!).load(Uri.EMPTY as Uri?).centerCrop()
                    .placeholder(R.drawable.ic_image_video_placeholder)
                    .into(imgAttachedPreview1)

            } else {

                mTKHelper.setImageDisplayType(imgAttachedPreview1, "3")

                Glide.with(mContext!!).load(Uri.EMPTY as Uri?).centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(imgAttachedPreview1)

            }

        } else if (aTag.mFieldType == "Document") {
            Glide.with(mContext!!).load(Uri.EMPTY as Uri?).centerCrop()
                .placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview1)
        } else if (aTag.mFieldType == "Signature") {
            Glide.with(mContext!!).load(Uri.EMPTY as Uri?).centerCrop()
                .placeholder(R.drawable.ic_signature_placeholder)
                .into(imgAttachedPreview1)
        } else if (aTag.mFieldType == "Video") {
            Glide.with(mContext!!).load(Uri.EMPTY as Uri?).centerCrop()
                .placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview1)
        }
    }

    private fun setAttachmentList(
        fieldID: String,
        filePaths: String,
        aUniqueID: String,
        aTag: FormTag,
        bitmap: Bitmap?,
        mFieldType: String
    ): Boolean {
        val aFileName: String
        val aFilePath: String
        // for all types of files
        if (mFieldType == "Signature") {
            aFileName = bitmap.toString()
            aFilePath = bitmap.toString()
            aTag.bitmap = bitmap
        } else {
            val file = File(filePaths)
            aFileName = file.name
            aFilePath = filePaths
        }

        // Drops only the first entry already held for this field ID before adding the new one.
        if (attachmentList.size > 0 && attachmentList.size - 1 >= 0) {
            for (i in 0..(attachmentList.size - 1)) {
                if (attachmentList[i].mobileFormFieldID == fieldID) {
                    attachmentList.removeAt(i)
                    break
                }
            }
        }


        if (aTag.mFieldType == "Signature") {

            // The stored field ID comes from currentFieldTagDetails, not the fieldID argument, so
            // currentFieldTagDetails must be assigned before this method runs.
            attachmentList.add(
                MobileLibraries(
                    aUniqueID,
                    mObjectModule.moduleID.toString(),
                    mObjectModule.internalName.toString(),
                    "",
                    currentFieldTagDetails.fieldID.toString(),
                    aTag.mFieldType!!,
                    aFilePath,
                    "0"
                )
            )

            aTag.mValue = aFileName

        } else if (aTag.mFieldType == "Image") {
            // only for image
            val aExtension = File(aFilePath).extension

            // The match is a case-insensitive substring test on the allowed-type text. With
            // allowed ".jpg,.png", "a.PNG" passes. A file with no extension gives "", which every
            // string contains, so it always passes.
            if (aTag.mFieldAllowFileType!!.contains(aExtension, true)) {

                attachmentList.add(
                    MobileLibraries(
                        aUniqueID,
                        mObjectModule.moduleID.toString(),
                        mObjectModule.internalName.toString(),
                        "",
                        currentFieldTagDetails.fieldID.toString(),
                        aTag.mFieldType!!,
                        aFilePath,
                        "0"
                    )
                )
                aTag.mValue = aFileName
            } else {
                // An extension that is not listed is refused only when the allowed type is exactly
                // ".mp4" (case ignored). Any other mismatch still falls through and is stored like
                // a match.
                if (aTag.mFieldAllowFileType.equals(".mp4", true)) {
                    mTKHelper.showAlert(
                        mContext!!,
                        "Required file format is ${aTag.mFieldAllowFileType}"
                    )
                    return false
                }

                attachmentList.add(
                    MobileLibraries(
                        aUniqueID,
                        mObjectModule.moduleID.toString(),
                        mObjectModule.internalName.toString(),
                        "",
                        currentFieldTagDetails.fieldID.toString(),
                        aTag.mFieldType!!,
                        aFilePath,
                        "0"
                    )
                )
                aTag.mValue = aFileName
            }

        } else {
            // for documents and other file types
            val aExtension = File(aFilePath).extension
            // A mismatch here returns false and stores nothing, but only "Document" fields show
            // the format alert. Other types are refused silently.
            if (aTag.mFieldAllowFileType!!.contains(aExtension, true)) {
                attachmentList.add(
                    MobileLibraries(
                        aUniqueID,
                        mObjectModule.moduleID.toString(),
                        mObjectModule.internalName.toString(),
                        "",
                        currentFieldTagDetails.fieldID.toString(),
                        aTag.mFieldType!!,
                        aFilePath,
                        "0"

                    )
                )
                aTag.mValue = aFileName
            } else {
                if (aTag.mFieldType == "Document") {
                    mTKHelper.showAlert(
                        mContext!!,
                        "Required file format is ${aTag.mFieldAllowFileType}"
                    )
                }
                return false
            }
        }
        return true
    }

    private fun onAttachmentDeleteClick(
        ivFileDeletee: ImageView,
        fragment: TKAddFormFragment,
        imgPlayIcon: ImageView,
        linAttachmentDetails: LinearLayout,
        imgAttachedPreview1: ImageView
    ) {

        // The delete view's tag must be a FormTag, or the cast throws ClassCastException.
        val viewTag = ivFileDeletee.tag as FormTag
        fragment.mLogger.e("DeletedFilePosition", viewTag.internalName.toString())
        imgPlayIcon.visibility = View.GONE
        linAttachmentDetails.visibility = View.GONE
        imgAttachedPreview1.visibility = View.VISIBLE

        // The value is cleared before clearImage, so the field reads as empty even though
        // clearImage removes only one attachment entry.
        viewTag.mValue = ""

        val teg = ivFileDeletee.tag

        fragment.clearImage(viewTag, imgAttachedPreview1)
    }

    private var aBitmap: Bitmap? = null
    var mLogger: Logger = Logger.getLogger(TKAddFormFragment::class.java.simpleName)


    /**
     * mContext must be non-null before this is called, since the dialog and color lookup use it
     * with !!.
     */
    fun showSignatureAlert(aFiledType: Field, aTag: FormTag) {
        currentFieldTagDetails = aTag

        val signatureDialog = Dialog(mContext!!)
        signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        signatureDialog.setContentView(R.layout.layout_inflate_signature)

        val dialogWindow = signatureDialog.window!!
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )


        val btnSave = signatureDialog.findViewById<View>(R.id.layout_inflate_signature_BTN_save) as Button

        val btnClear =
            signatureDialog.findViewById<View>(R.id.layout_inflate_signature_BTN_clear) as Button

        val mInkView =
            signatureDialog.findViewById<View>(R.id.layout_inflate_signature_ink) as InkView
        mInkView.addListener(SignatureInkListener(btnSave))

        val imgBackBtn =
            signatureDialog.findViewById<ImageView>(R.id.signature_lay_close)

        btnClear.isVisible = true
        btnSave.setOnClickListener {

            // The stroke image is rendered on a white background.
            aBitmap = mInkView.getBitmap(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.white
                )
            )

            // currentFieldTagDetails can be reassigned by a later call before Save is pressed. The
            // signature is stored, and the dialog closed, only while it still names this field.
            if (currentFieldTagDetails.fieldName == aTag.fieldName) {
                // The path lists are replaced with one entry, the bitmap's text form, so the
                // preview methods see exactly one "photo".
                photoPaths = java.util.ArrayList()
                docPaths = java.util.ArrayList()
                val bitmapList = java.util.ArrayList<String>()
                bitmapList.add(aBitmap.toString())
                photoPaths.addAll(bitmapList)

                // "1" takes the single path and "2" the multiple path. Any other form type stores
                // nothing, yet the dialog still closes.
                if (currentFieldTagDetails.formType == "1") {
                    setImageUploadPreviewSingle(
                        currentFieldTagDetails,
                        photoPaths,
                        docPaths,
                        aBitmap
                    )

                } else {
                    if (currentFieldTagDetails.formType == "2") {
                        setImageUploadPreviewMultiple(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths,
                            aBitmap
                        )
                    }
                }

                signatureDialog.dismiss()
            }
        }

        btnClear.setOnClickListener {
            mInkView.clear()
        }

        imgBackBtn.setOnClickListener { signatureDialog.dismiss() }
        signatureDialog.show()
    }


    /**
     * Field order here is the wire format. Any reader must consume the same values in the same
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mMonth)
        parcel.writeInt(mDay)
        parcel.writeInt(mYear)
        parcel.writeInt(mHours)
        parcel.writeInt(mMinutes)
        parcel.writeString(mModuleID)
        parcel.writeString(mBusinessID)
        parcel.writeInt(mTabPosition)
        parcel.writeString(mScreenFrom)
        parcel.writeString(mType)
        // The boolean is written as a byte, 1 for true and 0 for false.
        parcel.writeByte(if (mIsTask) 1.toByte() else 0.toByte())

        parcel.writeString(mSignature)

        // A null bitmap is written as a null marker, so this also holds when no signature was
        // drawn.
        parcel.writeParcelable(aBitmap, flags)

        parcel.writeInt(formType)
        parcel.writeString(aIsLibrary)
        parcel.writeByte(if (isLinkedSubgridAdded) 1 else 0)

    }


    override fun describeContents(): Int {
        return 0
    }

    var isEmbeddedSubGridEditMode = false
    var embSbgPassedID: String = ""

    /**
     * The arguments are ignored. The IDs forwarded are the stored ones, so refreshEmbeddedSubgrid
     * must run first to set the unique ID.
     */
    override fun onEditEmbedClick(aUUID: String?, aMobileFormID: String?) {


        if (mClickListener != null)
            mClickListener!!.onEditEmbedClick(mMobileSubGridFormUniqueID, mMobileFormID)
    }

    /**
     * Only the unique ID is kept; mSubgridID is not stored.
     */
    override fun refreshEmbeddedSubgrid(aMobileUniqueID: String, mSubgridID: String) {
        mMobileSubGridFormUniqueID = aMobileUniqueID
    }

    override fun setOnLinkingAdapterListener(aMobileTabID: String) {

    }

    override fun onEmbItemClick(
        aModel: Any?,
        linkingAdapterPosition: Int,
        isEmbEdit: Boolean,
        sbgUUID: String,
        sbgFormID: String
    ) {

    }

    var formType: Int = 0
    private var aIsLibrary: String? = null
}
