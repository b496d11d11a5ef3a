package com.pelronix.tkenterprise.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.subgrid.FieldLookupListener
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.io.File

/**
 * Shared helper for sub-grid attachment fields; mContext must be non-null before any method that
 * uses it runs, since it is read with !!.
 */
class TKSubGridFields : CommonValues {
    private var aFileSizeType: FileSizeType? = null
    private lateinit var mDBHelper: TKDbHelper
    private var subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>>? = null
    private lateinit var photoPaths: ArrayList<String>
    private lateinit var docPaths: ArrayList<String>
    private val mTKHelper = TKHelper
    private var mContext: Context? = null
    var mFieldLookupListener: FieldLookupListener? = null
    lateinit var mActionColorCode: String

    fun allowFileAttach(
        fieldID: String?,
        filePaths: String,
        aUniqueID: String,
        aTag: FormTag,
        aBitmap: Bitmap?,
        mFieldType: String,
        imgAttachedPreview1: ImageView,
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
                        imgAttachedPreview1, (aTag.getMDisplaySizeType())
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
                    imgAttachedPreview1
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
                        imgAttachedPreview1,
                        TkEditFormTabController.mFragment ?: Fragment()
                    )
                    imgAttachedPreview1.setPadding(10, 5, 10, 5)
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
                    imgAttachedPreview1
                )
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background =
                    ContextCompat.getDrawable(mContext!!, R.drawable.border_line)
                tvFileName.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                mTKHelper.setDocumentIcon(
                    imgAttachedPreview1, ivFileType, File(filePaths).extension
                )
                tvFileName.text = File(filePaths).name
                itemValue[Utility.isEdited] = "1"
            }
        }
        // The local flag is only flipped when the row already carries that key.
        if (itemValue.containsKey(Utility.isLocal)) itemValue[Utility.isLocal] = "1"
        // Both views carry the FormTag so later click handling can recover which field they belong
        // to.
        imgAttachedPreview1.tag = aTag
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
}
