/*
 * Binds a RecyclerView row for each signer user and keeps a shared list of checklist entry
 * signature records in step with those rows. onBindViewHolder reads the stored signature for the
 * row's user and this checklistEntryID, prefers a matching record already in the shared list, and
 * passes it to setAssignedToSignature. An existing record is refreshed, previewed from a cached,
 * remote or local image, and added to the list. A record without an ID goes to
 * createNewEntrySignature, which builds or reuses an in-memory record. Taps on the pick area hand
 * the record and the preview views to the OnItemClickSignatureInterface listener.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.screens.checklist.TKCheckListTabController
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.Locale

/**
 * One row per user in aUserDetailList. Each bind looks up that user's stored signature for
 * checklistEntryID and either shows it or builds a new record, and adds the record once to the
 * shared mCheckListEntrySignatureList, whose copy later binds reuse.
 */
class TKChecklistEntrySignaturesAdapter : RecyclerView.Adapter<TKChecklistEntrySignaturesAdapter.ViewHolder> {
    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()
    private val mTAG = TKChecklistEntrySignaturesAdapter::class.java.simpleName

    private lateinit var mContext: Context
    private lateinit var aUserDetailList: ArrayList<Users>
    private lateinit var mOnItemClickSignatureInterface: ChecklistOnItemClickInterface.OnItemClickSignatureInterface
    private lateinit var checklistEntryID: String
    /**
     * Holds the caller's own list reference, not a copy, so records added or changed here are seen
     * by the caller.
     */
    private lateinit var mCheckListEntrySignatureList: ArrayList<ChecklistEntrySignatures>
    private lateinit var mChecklistID: String
    private lateinit var mModule: Module
    private lateinit var mIsCompleted: String
    constructor()

    /**
     * Needs the caller to pass every collaborator, since the fields are lateinit and reading one
     * unset throws.
     */
    constructor(
        mContext: Context,
        aUserDetailList: ArrayList<Users>,
        onItemClickSignatureInterface: ChecklistOnItemClickInterface.OnItemClickSignatureInterface,
        checklistEntryID: String,
        mDBHelper: TKDbHelper,
        aDBHelperChecklist: TKDbHelperChecklist,
        mModule: Module,
        mIsCompleted: String,
        aCheckListEntrySignatureList: ArrayList<ChecklistEntrySignatures>,
        aChecklistID: String
    ) : this() {
        this.mContext = mContext
        this.aUserDetailList = aUserDetailList
        this.mOnItemClickSignatureInterface = onItemClickSignatureInterface
        this.checklistEntryID = checklistEntryID
        this.mModule = mModule
        this.mIsCompleted = mIsCompleted
        this.mDBHelper = mDBHelper
        this.mDBHelperChecklist = aDBHelperChecklist
        this.mDBHelper = TKDbHelper(mContext)
        this.mCheckListEntrySignatureList = aCheckListEntrySignatureList
        mChecklistID = aChecklistID
    }


    /**
     * Replaces mContext with the parent's context before inflating, and the Glide calls and
     * TKHelper styling use it from then on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.mContext = parent.context
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.signaturedata_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Equals the number of users, and is 0 when aUserDetailList is empty.
     */
    override fun getItemCount(): Int {
        if (aUserDetailList.size > 0) return aUserDetailList.size
        return 0
    }



    /**
     * Any exception in the lookup or binding is only logged, so the row may stay partly bound
     * rather than crash the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The row position indexes aUserDetailList directly, so the list and the adapter's
            // positions must stay aligned.
            val aSignUserID: String = aUserDetailList.get(position)!!.userID
            val aStoredSignDetail: ChecklistEntrySignatures =
                mDBHelperChecklist.getEntrySignatureDetail(aSignUserID, checklistEntryID)
            // A record already in the shared list (perhaps just signed) is bound again, not the
            // stored copy.
            val entryUserSignDetail = mCheckListEntrySignatureList.firstOrNull {
                it.checklistEntrySignID == aStoredSignDetail.checklistEntrySignID
            } ?: aStoredSignDetail

            setAssignedToSignature(entryUserSignDetail, position, holder)
            // The signed-date field is hidden on every bind, though its outline styling and focus
            // listener are still set below.
            holder.txtSignedDate.visibility = View.GONE
            holder.setIsRecyclable(true)
            mTKHelper.setImageLableFontandColor(holder.tvAttachmentName, mContext)
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.sigantureUserEDT,
                holder.sigantureUserLAY,
                mContext,
                false
            )
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.txtSignedDate,
                holder.txtLayoutSignedDate,
                mContext,
                false
            )
            // setOnFocusChangeListener replaces any earlier listener, so rebinding a recycled
            // holder does not stack listeners.
            editTextConcatFocusChangeListener(holder.sigantureUserEDT, holder.sigantureUserLAY)
            editTextConcatFocusChangeListener(holder.txtSignedDate, holder.txtLayoutSignedDate)
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }


    private fun setAssignedToSignature(
        entryUserSignDetail: ChecklistEntrySignatures?,
        position: Int,
        holder: ViewHolder
    ) {
        try {
            // The download icon is loaded into downloadImage, while icImgDownload is hidden on
            // every bind.
            Glide.with(mContext!!).load(R.drawable.download_signature).into(holder.downloadImage)
            holder.icImgDownload.visibility = View.GONE
            // Maps the user's signedTypeID to the field hint: "1" to "4" each get a label, and any
            // other value sets no hint here.
            when (aUserDetailList.get(position)!!.signedTypeID) {
                "1" -> holder.sigantureUserLAY.setHint("Assigned To")
                "2" -> holder.sigantureUserLAY.setHint("Shared With")
                "3" -> holder.sigantureUserLAY.setHint("Contact User")
                "4" -> holder.sigantureUserLAY.setHint("Signature By")
            }
            // The field starts as first name plus surname; for users A and B this gives "A B".
            holder.sigantureUserEDT.setText(
                "${aUserDetailList.get(position)!!.firstName} ${aUserDetailList.get(position)!!.surName}"
            )
            holder.tvAttachmentName.text = "Signature"

            // A non-empty checklistEntrySignID marks a record that already exists; a null or empty
            // ID sends the row to createNewEntrySignature.
            if (entryUserSignDetail!!.checklistEntrySignID != null && entryUserSignDetail.checklistEntrySignID!!.isNotEmpty()) {
                entryUserSignDetail.checklistEntrySignID =
                    entryUserSignDetail.checklistEntrySignID
                entryUserSignDetail.signatureImageURL = entryUserSignDetail.signatureImageURL
                entryUserSignDetail.createdOn = entryUserSignDetail.createdOn
                entryUserSignDetail.createdBy = entryUserSignDetail.createdBy
                // The row's user and sign type are written onto the record, so it follows
                // aUserDetailList rather than the stored values.
                entryUserSignDetail.userID = aUserDetailList.get(position)!!.userID
                entryUserSignDetail.signTypeId = aUserDetailList.get(position)!!.signedTypeID
                // Type "4" shows the stored signatureByName in place of the user's name; other
                // types copy the displayed name into signatureByName, for example "A B".
                if (aUserDetailList.get(position)!!.signedTypeID == "4") {
                    holder.sigantureUserEDT.setText(entryUserSignDetail.signatureByName)
                } else {
                    entryUserSignDetail.signatureByName = holder.sigantureUserEDT.text.toString()
                }
                // modifiedOn and modifiedBy are stamped with the current UTC time and user on each
                // bind, even with no change from the user.
                entryUserSignDetail.modifiedOn = mTKHelper.getUTCTime()
                entryUserSignDetail.modifiedBy = mTKHelper.getCurrentUser()
                val mLocalSignatureImagePath: String? = entryUserSignDetail.signatureImageURL
                if (!entryUserSignDetail.signatureImageURL.isNullOrEmpty()) {
                    // Remote signature: show the cached copy, otherwise let the listener fetch it
                    if (entryUserSignDetail.signatureImageURL!!.startsWith("http")) {
                        // The cached file name is the text after the last slash:
                        // ".../files/sig.png" gives "sig.png", and a URL with no slash gives index
                        // 0, the whole string.
                        val aDocumentIndex: Int = mLocalSignatureImagePath!!.lastIndexOf('/') + 1
                        val aDocumentName: String = mLocalSignatureImagePath.substring(aDocumentIndex)
                        // Cached signatures live under the external directory in Checklist/<module
                        // internalName>, created here if absent.
                        val mAppDirectoryPath =
                            File(mTKHelper.getExternalPathDirectory(mContext), "Checklist/" + mModule.internalName)
                        if (!mAppDirectoryPath.exists()) mAppDirectoryPath.mkdirs()
                        val isDocumentExist = mTKHelper.fileExists(mAppDirectoryPath, aDocumentName)
                        if (isDocumentExist) {
                            holder.imgSignaturePreview.visibility = View.VISIBLE
                            Glide.with(mContext)
                                .load(File("$mAppDirectoryPath/$aDocumentName"))
                                .fitCenter()
                                .placeholder(R.drawable.ic_signature_placeholder)
                                .error(R.drawable.ic_signature_not_found)
                                .fallback(R.drawable.ic_signature_placeholder)
                                .into(holder.imgSignaturePreview)
                        } else {
                            // The listener gets the record, the preview and its container; the
                            // container is then shown and the preview hidden until an image
                            // arrives.
                            mOnItemClickSignatureInterface.onItemClickSignature(
                                entryUserSignDetail,
                                holder.imgSignaturePreview,
                                holder.checklistImageLAY
                            )
                            holder.checklistImageLAY.visibility = View.VISIBLE
                            holder.imgSignaturePreview.visibility = View.GONE
                        }
                    } else {

                        // A value not starting with "http" is treated as a local file path and
                        // loaded directly.
                        holder.imgSignaturePreview.visibility = View.VISIBLE
                        Glide.with(mContext)
                            .load(File(entryUserSignDetail.signatureImageURL!!))
                            .fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_not_found)
                            .fallback(R.drawable.ic_signature_placeholder)
                            .into(holder.imgSignaturePreview)
                    }
                }
                // The click passes the same record object that sits in the shared list, so edits
                // the listener makes reach the caller's list.
                holder.rlAttachmentPick.setOnClickListener {

                    mOnItemClickSignatureInterface.onItemClickSignature(
                        entryUserSignDetail,
                        holder.imgSignaturePreview,
                        holder.checklistImageLAY
                    )
                }
                // This runs on every bind of the row; a record already in the list is not added
                // again.
                if (!mCheckListEntrySignatureList.contains(entryUserSignDetail)) {
                    mCheckListEntrySignatureList.add(entryUserSignDetail)
                }
            } else {
                createNewEntrySignature(
                    aUserDetailList.get(position),
                    holder
                )
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Does nothing unless TKCheckListTabController.mChecklistEntryIDForSignature is non-empty; in
     * that case this call sets no record and no click listener on the row.
     */
    private fun createNewEntrySignature(
        aUsers: Users?,
        holder: ViewHolder,
    ) {
        if(TKCheckListTabController.mChecklistEntryIDForSignature.isNotEmpty()) {
            // A record matches on entry ID, user ID and sign type, so rebinding the same row
            // reuses its record and ID instead of making a new one; user U1 with type "2" bound
            // twice gives one record.
            val aExistingSignature = mCheckListEntrySignatureList.firstOrNull {
                it.checklistEntryID == checklistEntryID && it.userID == aUsers!!.userID &&
                    it.signTypeId == aUsers.signedTypeID
            }
            val aChecklistEntrySignatures = aExistingSignature ?: ChecklistEntrySignatures()
            if (aExistingSignature == null) {
                // The new ID is a generated unique ID in upper case, by the default locale.
                var aChecklistEntrySignID =
                    mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                aChecklistEntrySignatures.checklistEntrySignID = aChecklistEntrySignID
                aChecklistEntrySignatures.checklistEntryID = checklistEntryID
                aChecklistEntrySignatures.checklistID = mChecklistID
                aChecklistEntrySignatures.userID = aUsers!!.userID
                // The image URL starts empty and signBitmap null, so the record has no signature
                // until the listener fills it.
                aChecklistEntrySignatures.signatureImageURL = ""
                // signatureByName takes the name shown in the field at this moment, set earlier in
                // setAssignedToSignature.
                aChecklistEntrySignatures.signatureByName = holder.sigantureUserEDT.text.toString()
                aChecklistEntrySignatures.signedOn = mTKHelper.getUTCTime()
                aChecklistEntrySignatures.signTypeId = aUsers!!.signedTypeID
                aChecklistEntrySignatures.isDeleted = "0"
                aChecklistEntrySignatures.createdOn = mTKHelper.getUTCTime()
                aChecklistEntrySignatures.createdBy = mTKHelper.getCurrentUser()
                aChecklistEntrySignatures.modifiedOn = mTKHelper.getUTCTime()
                aChecklistEntrySignatures.modifiedBy = mTKHelper.getCurrentUser()
                aChecklistEntrySignatures.signBitmap = null

                // Only a record made here is added; a reused one is already in the list.
                mCheckListEntrySignatureList.add(aChecklistEntrySignatures)
            }

            holder.rlAttachmentPick.setOnClickListener {
                mOnItemClickSignatureInterface.onItemClickSignature(
                    aChecklistEntrySignatures,
                    holder.imgSignaturePreview,
                    holder.checklistImageLAY
                )
            }
            // The error and fallback drawables are both the placeholder, so a record with no image
            // shows the placeholder.
            Glide.with(mContext)
                .load(File(aChecklistEntrySignatures.signatureImageURL!!))
                .fitCenter()
                .placeholder(R.drawable.ic_signature_placeholder)
                .error(R.drawable.ic_signature_placeholder)
                .fallback(R.drawable.ic_signature_placeholder)
                .into(holder.imgSignaturePreview)


        }
    }

    /**
     * Restyles the outline when focus changes, passing true while focused and false when not,
     * which matches the false used on bind.
     */
    fun editTextConcatFocusChangeListener(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout
    ) {
        aEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aEditText,
                    aEditTextInput,
                    mContext, false
                )
            } else {
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aEditText,
                    aEditTextInput,
                    mContext,
                    true
                )
            }
        }
    }

    /**
     * Looks each child view up once per holder; the first five lookups use !! and throw if the
     * layout lacks that ID.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sigantureUserEDT: TextInputEditText
        val txtSignedDate: TextInputEditText
        val sigantureUserLAY: TextInputLayout
        val txtLayoutSignedDate: TextInputLayout
        val rlAttachmentPick: RelativeLayout
        val tvAttachmentName: TextView
        val imgSignaturePreview: ImageView
        val downloadImage: ImageView
        val checklistImageLAY: FrameLayout
        val icImgDownload: ImageView
        init {
            sigantureUserEDT = itemView.findViewById(R.id.checklist_Signature_User_EDT)!!
            txtSignedDate = itemView.findViewById(R.id.txt_signed_date)!!
            sigantureUserLAY = itemView.findViewById(R.id.checklist_Signature_User_LAY)!!
            txtLayoutSignedDate = itemView.findViewById(R.id.txt_layout_signed_date)!!
            tvAttachmentName = itemView.findViewById(R.id.tv_attachment_name)!!
            // checklistImageLAY is the container the listener receives with the preview, and the
            // bind code shows it while a remote image is still missing.
            rlAttachmentPick = itemView.findViewById(R.id.rl_attachment_pick)
            imgSignaturePreview = itemView.findViewById(R.id.img_attached_preview)
            downloadImage = itemView.findViewById(R.id.imwall_image)
            icImgDownload = itemView.findViewById(R.id.imwall_img_download)
            checklistImageLAY = itemView.findViewById(R.id.checklist_image_LAY)
        }
    }
}
