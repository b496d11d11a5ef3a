/*
 * Shows the people expected to sign a checklist entry and lets the user draw a signature for one
 * of them or download a signature image that is already stored. onCreateView inflates the layout,
 * then initSignatureViews runs init, getBundleValues and setUserSignature in that order.
 * setUserSignature builds one user list from the local database and the bundle arguments, and
 * hands it to TKChecklistEntrySignaturesAdapter. The adapter calls back into onItemClickSignature,
 * which opens the drawing dialog or starts makeDownload. Most steps read the static entry ID on
 * TKCheckListTabController and the fields mPassModule and mIsCompleted, which are filled from the
 * arguments.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistEntrySignaturesAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.CommonValues
import com.simplify.ink.InkView
import java.io.File

/**
 * Implements the adapter's signature click callback. It is also Parcelable, and only tabPosition,
 * mRecordID, mInternalName and mFormId go through a Parcel.
 */
class TKSignatureFragment() : Fragment(), ChecklistOnItemClickInterface.OnItemClickSignatureInterface,
    Parcelable {

    /**
     * Set from the fragment's context in init. The later `!!` reads throw if they run before init.
     */
    var mContext: Context? = null
    /**
     * Assigned in onCreateView before initSignatureViews runs, because init looks up the list
     * views through it.
     */
    lateinit var mView: View

    private lateinit var rvSignatureList: RecyclerView
    private lateinit var noManagerDataFound: AppCompatTextView

    private lateinit var mTKChecklistEntrySignaturesAdapter: TKChecklistEntrySignaturesAdapter

    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    lateinit var mFragmentList: ArrayList<Fragment>
    var viewPager: ViewPager? = null
    /**
     * Passed to the adapter as a shared instance. This fragment never adds rows to it.
     */
    val aCheckListEntrySignatureList = ArrayList<ChecklistEntrySignatures>()

    /*parcelable initializes*/
    private var tabPosition: Int = -1
    /**
     * Comes from the "business_ID" argument and selects the record for the assigned-to and
     * shared-with database lookups.
     */
    private var mRecordID: String = ""
    private var mInternalName: String = ""
    private var mFormId: String = ""
    private var mIsEdit: String = ""
    /*parcelable initializes ends*/

    private var mIsCompleted = ""
    private var mPassModule: Module? = null
    /**
     * Comma-separated IDs from the "SignatureUsers" argument. An empty value yields no type "3"
     * signers.
     */
    private var mSignatureUsers = ""
    private val mLogger: Logger = Logger()
    private var mTKHelper: TKHelper = TKHelper()
    private val mTAG: String = TKSignatureFragment::class.java.simpleName

    private var mChecklistID: String = ""
    private lateinit var mgProgressDialog: TKProgressDialog
    /**
     * Holds the bitmap from the most recent Save in the drawing dialog.
     */
    private var aBitmap: Bitmap? = null
    /**
     * Set only when the static entry ID is non-empty, so it stays empty otherwise. makeDownload
     * saves files into this folder.
     */
    private var imageDirectory:String= ""
    /**
     * Becomes true only after setUserSignature and the directory setup have completed without
     * throwing.
     */
    private var mHasLoadedOnce: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_signature_list, container, false)
        // Needs mView to be assigned first, since init calls findViewById on it.
        initSignatureViews()
        return mView
    }

    /**
     * Reads values in the same order writeToParcel writes them. Each `!!` throws if a stored
     * string is null.
     */
    constructor(parcel: Parcel) : this() {
        tabPosition = parcel.readInt()
        mRecordID = parcel.readString()!!
        mInternalName = parcel.readString()!!
        mFormId = parcel.readString()!!
    }

    /**
     * The write order here must match the Parcel constructor. A failure is logged and not
     * rethrown.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        try {
            parcel.writeInt(tabPosition)
            parcel.writeString(mRecordID)
            parcel.writeString(mInternalName)
            parcel.writeString(mFormId)
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order matters. setUserSignature needs the helpers and views from init, plus mPassModule
     * and mIsCompleted from getBundleValues. If any step throws, the catch skips every later step,
     * including the directory setup and mHasLoadedOnce.
     */
    private fun initSignatureViews() {
        try {
            init()
            getBundleValues()
            // An empty entry ID leaves both the list and imageDirectory untouched.
            if (TKCheckListTabController.mChecklistEntryIDForSignature.isNotEmpty()) {
                setUserSignature()

                // The folder is the external root plus the checklist string resource plus the
                // module's InternalName. For a module named Business, that is
                // root/<checklist>/Business.
                val rootDirectory = mTKHelper.getExternalPathDirectory(mContext!!)
                val file = File(
                    rootDirectory,
                    "${getString(R.string.checklist)}/${mPassModule!!.InternalName}"
                )

                // mkdirs also creates any missing parent folders.
                if (!file.exists())
                    file.mkdirs()
                imageDirectory = file.toString()

                mHasLoadedOnce = true
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    fun init() {
        try {
            mContext = context
            // Both database helpers and the progress dialog are bound to the same context captured
            // above.
            mDBHelper = TKDbHelper(mContext!!)
            mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
            mgProgressDialog = TKProgressDialog(mContext!!)

            rvSignatureList = mView.findViewById(R.id.rv_signature_list)
            // This tells the RecyclerView that content changes will not resize it, so it can skip
            // some layout passes.
            rvSignatureList.setHasFixedSize(true)
            rvSignatureList.layoutManager = LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
            )
            noManagerDataFound = mView.findViewById(R.id.no_manager_data_found)
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * The five required keys are read with `!!`. A missing key throws, the error is logged, and
     * every field after it keeps its default. Optional keys are checked with containsKey first.
     * The parent cast throws if the fragment is not hosted in TKCheckListTabController.
     */
    private fun getBundleValues() {
        try {
            if (arguments != null) {
                // Placeholder only; it is replaced by the tab controller's list below.
                mFragmentList = mutableListOf<Fragment>() as ArrayList<Fragment>
                mRecordID = requireArguments().getString("business_ID")!!
                mInternalName = requireArguments().getString("InternalName")!!
                mPassModule = requireArguments().getSerializable("pass_Module") as Module
                mChecklistID = requireArguments().getString("ChecklistID")!!
                mFormId = requireArguments().getString("AssociatedMobileFormID")!!

                if (requireArguments().containsKey("IScompleted"))
                    mIsCompleted =
                        requireArguments().getString("IScompleted")!!

                if (requireArguments().containsKey("SCREEN"))
                    mIsEdit = requireArguments().getString("SCREEN")!!

                if (requireArguments().containsKey("SignatureUsers"))
                    mSignatureUsers = requireArguments().getString("SignatureUsers")!!

                // Points at the parent's own list instance, not a copy. Changes made through
                // either reference are seen by both.
                mFragmentList =
                    (parentFragment as TKCheckListTabController).mFragmentList
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    // Users who signed a completed checklist
    private fun IsCompletedCheckList(): ArrayList<Users> {
        // Returns an empty list unless mIsCompleted is "1". Otherwise, for each stored signature
        // row it looks up the user and copies that row's signTypeId onto the user, using "" when
        // it is null. For example, two rows with types "1" and "3" give two users carrying those
        // types.
        val aUserList = ArrayList<Users>()
        try {
            /*get user signature form db*/
            val entryDetailsList =
                mDBHelperChecklist.getEntrySignatureDetailList(TKCheckListTabController.mChecklistEntryIDForSignature)
            if (mIsCompleted == "1") {
                for (mUser in entryDetailsList) {
                    // One stored row can resolve to several users, and each of them gets that
                    // row's type.
                    val signedUsers = mDBHelper.getAssignedToUserInfo("User", "", mUser.userID!!)
                    for (user in signedUsers) {
                        val signedTypeId = mUser.signTypeId ?: ""
                        user.signedTypeID = signedTypeId
                    }
                    aUserList.addAll(signedUsers)
                }
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
        return aUserList
    }

    /**
     * Builds the signer list along one of two paths, depending on the module's
     * IsAllowChecklistExecution flag. In both paths a completed checklist shows only the users
     * recorded in its stored signature rows.
     */
    private fun setUserSignature() {
        try {
            val entryDetailsList =
                mDBHelperChecklist.getEntrySignatureDetailList(TKCheckListTabController.mChecklistEntryIDForSignature)

            /*for inspector*/
            var aUserList = ArrayList<Users>()

            /*for inspector sign*/
            if (mPassModule!!.IsAllowChecklistExecution == "1") {
                // A completed checklist takes its signers only from the stored rows, whatever
                // their types.
                if (mIsCompleted == "1") {
                    aUserList = IsCompletedCheckList()
                } else {
                    // With no stored rows yet, the current assigned-to user is the only signer,
                    // marked as type "4".
                    if (entryDetailsList.isNullOrEmpty()) {
                        aUserList.addAll(
                            mDBHelper.getAssignedToUserInfo(
                                "User",
                                "",
                                mTKHelper.getCurrentAssingedtoUser()
                            )
                        )
                        for (mUser in aUserList) {
                            mUser.signedTypeID = "4"
                        }
                    } else {
                        /*check if already inspector added */
                        val filterList = entryDetailsList.filter {
                            // Keeps only the stored rows of type "4" and lists their users as the
                            // signers.
                            it.signTypeId == "4"
                        } as ArrayList<ChecklistEntrySignatures>

                        for (mUserId in filterList) {
                            aUserList.addAll(
                                mDBHelper.getAssignedToUserInfo(
                                    "User",
                                    "",
                                    mUserId.userID!!
                                )
                            )
                        }
                        for (mUser in aUserList) {
                            mUser.signedTypeID = "4"
                        }
                    }
                }
            } else {
                // Outside the execution mode, the signers are combined from three sources.
                if (mIsCompleted == "1") {
                    aUserList = IsCompletedCheckList()
                } else {
                    /*get assign to user id*/
                    val assignedToUserList = getAssignedToUsers(entryDetailsList)
                    // The lists are appended in this order: assigned-to users ("1"), shared-with
                    // users ("2"), then signature users ("3"). Nothing removes duplicates across
                    // them, so a user found in two sources appears twice.
                    if (assignedToUserList.size > 0)
                        aUserList.addAll(assignedToUserList)

                    /*get share with user ids*/
                    val sharedWithUserList = getShareWithUsers(entryDetailsList)
                    if (sharedWithUserList.size > 0)
                        aUserList.addAll(sharedWithUserList)

                    /*get signature user ids*/
                    val signatureUsers = getSignatureUsers(entryDetailsList)
                    if (signatureUsers.size > 0)
                        aUserList.addAll(signatureUsers)
                }
            }

            // When the list is empty, the RecyclerView is hidden and the no-data text is shown
            // instead.
            if (aUserList.size > 0) {
                rvSignatureList.visibility = View.VISIBLE
                noManagerDataFound.visibility = View.GONE
                // The adapter gets this fragment as its click callback, along with the entry ID,
                // both helpers and the completion flag. A new adapter is built on every call.
                mTKChecklistEntrySignaturesAdapter = TKChecklistEntrySignaturesAdapter(
                    mContext!!, aUserList, this,
                    TKCheckListTabController.mChecklistEntryIDForSignature,
                    mDBHelper, mDBHelperChecklist, mPassModule!!,
                    mIsCompleted, aCheckListEntrySignatureList, mChecklistID
                )
                rvSignatureList.adapter = mTKChecklistEntrySignaturesAdapter
                mTKChecklistEntrySignaturesAdapter.notifyDataSetChanged()
            } else {
                rvSignatureList.visibility = View.GONE
                noManagerDataFound.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Looks up the assigned-to value for the module and record, resolves it to user rows, and
     * marks each row as type "1".
     */
    private fun getAssignedToUsers(
        entryUserSignDetailList: ArrayList<ChecklistEntrySignatures>?
    ): ArrayList<Users> {
        val aAssignedToUserList = ArrayList<Users>()
        try {
            /*get assigned to user id*/
            val mAssignedToUser =
                mDBHelper.getAssignedToUsers(mPassModule!!.InternalName, mRecordID)
            aAssignedToUserList.addAll(
                mDBHelper.getAssignedToUserInfo(
                    "User", "",
                    mAssignedToUser
                )
            )

            for (mUser in aAssignedToUserList) {
                mUser.signedTypeID = "1"
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
        return aAssignedToUserList
    }

    /**
     * Splits the stored shared-with value on commas and uses the HashMap keys to drop repeated
     * IDs. For example, "12,15,12" leads to two lookups, for 12 and 15. The lookups run in HashMap
     * order, not in the order stored.
     */
    private fun getShareWithUsers(entryUserSignDetailList: ArrayList<ChecklistEntrySignatures>?): ArrayList<Users> {
        val aSharedWithUserList = ArrayList<Users>()
        val hashMapValue = HashMap<String, String>()
        try {
            /*get share with user ids*/
            hashMapValue.clear()
            val mSharedWithUsersList =
                mDBHelper.getSharedWithValue(mPassModule!!.InternalName, mRecordID)
            if (mSharedWithUsersList.isNotEmpty()) {
                for (shareWithUserId in mTKHelper.stringToArray(mSharedWithUsersList, ",")) {
                    hashMapValue[shareWithUserId] = shareWithUserId
                }

                aSharedWithUserList.clear()
                for (mUserId in hashMapValue.values) {
                    aSharedWithUserList.addAll(
                        mDBHelper.getAssignedToUserInfo(
                            "User", "",
                            mUserId
                        )
                    )

                    // Each pass marks every user gathered so far, so in the end all returned users
                    // carry "2".
                    for (mUser in aSharedWithUserList) {
                        mUser.signedTypeID = "2"
                    }
                }
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
        return aSharedWithUserList
    }

    /**
     * Applies only to the Business and Contact modules and returns an empty list for any other. It
     * matches each ID in mSignatureUsers against the Contact list values and builds a Users object
     * from the match. For example, "7,9" matched against contacts 7, 8 and 9 gives two users. An
     * ID listed twice gives two entries.
     */
    private fun getSignatureUsers(entryUserSignDetailList: ArrayList<ChecklistEntrySignatures>?): ArrayList<Users> {
        val aSignatureUsersList = ArrayList<Users>()
        try {
            if (mPassModule!!.InternalName == "Business" ||
                mPassModule!!.InternalName == "Contact"
            ) {
                /*if the user is in the list, we will add them into list*/
                val aBusinessIDList =
                    mDBHelper.getBusinessIDList("Contact")
                if (mSignatureUsers.isNotEmpty()) {
                    val userListID = mTKHelper.stringToArray(mSignatureUsers, ",")
                    for (user in aBusinessIDList) {
                        for (id in userListID) {
                            if (id == user.ListValueID) {
                                val mUser = Users()
                                mUser.userID = user.ListValueID
                                mUser.firstName = user.TextField
                                mUser.surName = user.SurName
                                aSignatureUsersList.add(mUser)
                            }
                        }
                    }
                }

                /*mark as signature users*/
                for (mUser in aSignatureUsersList) {
                    // Every matched contact is marked as type "3".
                    mUser.signedTypeID = "3"
                }
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
        return aSignatureUsersList
    }

    /**
     * The tabPosition stored here is one of the values written to a Parcel.
     */
    fun setViewPagerAndPosition(viewPager: ViewPager?, tabPosition: Int) {
        try {
            this.viewPager = viewPager
            this.tabPosition = tabPosition
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Opens the drawing dialog. Save puts the drawn bitmap into the given preview and onto the
     * row. Clear wipes the ink, and the close icon dismisses the dialog without saving anything.
     */
    private fun showSignatureAlert(mUser: ChecklistEntrySignatures, imgSignaturePreview: ImageView) {
        try {
            /*show signature*/
            val signatureDialog = Dialog(mContext!!)
            signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            signatureDialog.setContentView(R.layout.layout_inflate_signature)

            val window = signatureDialog.window!!
            // Makes the dialog span the full screen width, with its height fitted to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            /*signature layout elements*/
            val btnSave =
                signatureDialog.findViewById(R.id.layout_inflate_signature_BTN_save) as Button
            val btnClear =
                signatureDialog.findViewById(R.id.layout_inflate_signature_BTN_clear) as Button
            val inkView =
                signatureDialog.findViewById(R.id.layout_inflate_signature_ink) as InkView
            val closeImage = signatureDialog.findViewById<ImageView>(R.id.signature_lay_close)

            inkView.addListener(object : InkView.InkListener {
                // Clearing the ink hides Save again, and drawing any stroke shows it.
                override fun onInkClear() {
                    btnSave.visibility = View.GONE
                }

                override fun onInkDraw() {
                    btnSave.visibility = View.VISIBLE
                }
            })

            btnClear.visibility = View.VISIBLE
            btnSave.setOnClickListener {
                // Renders the strokes over a white background taken from the color resource.
                aBitmap = inkView.getBitmap(ContextCompat.getColor(mContext!!, R.color.white))

                Glide.with(mContext!!)
                    .load(aBitmap)
                    .fitCenter()
                    .error(R.drawable.ic_signature_not_found)
                    .into(imgSignaturePreview)

                signatureDialog.dismiss()
                // This runs after the dialog is dismissed and uses the same bitmap that was just
                // shown in the preview.
                addUserSignatureList(mUser, aBitmap!!)
            }

            //clear the track
            btnClear.setOnClickListener {
                inkView.clear()
            }
            //close the alert
            closeImage.setOnClickListener {
                signatureDialog.dismiss()
            }

            signatureDialog.show()
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Changes the passed row in place and does not write to the database. It sets the signing and
     * modified times to the same UTC value and marks the row as local with "1".
     */
    private fun addUserSignatureList(mUser: ChecklistEntrySignatures, aBitmap: Bitmap) {
        try {
            mUser.signBitmap = aBitmap
            mUser.signedOn = mTKHelper.getUTCTime()
            mUser.modifiedOn = mTKHelper.getUTCTime()
            mUser.modifiedBy = mTKHelper.getCurrentUser()
            mUser.isLocal = "1"

            // For type "4" rows, the signer becomes the current assigned-to user and the current
            // user's full name.
            if (mUser.signTypeId == "4") {
                mUser.userID = mTKHelper.getCurrentAssingedtoUser()
                mUser.signatureByName = mTKHelper.getCurrentUserFullName()
            }

        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Rebuilds instances through the Parcel constructor, so only the four parcelled fields come
     * back.
     */
    companion object CREATOR : Parcelable.Creator<TKSignatureFragment> {
        override fun createFromParcel(parcel: Parcel): TKSignatureFragment {
            return TKSignatureFragment(parcel)
        }

        override fun newArray(size: Int): Array<TKSignatureFragment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Names the local file after the last "/" segment of the path, so "a/b/sig.png" is saved as
     * sig.png in imageDirectory. PRDownloader runs the download in the background and reports back
     * through the listeners.
     */
    private fun makeDownload(imgPath: String, imgSignaturePreview: ImageView, checklistImageLAY: FrameLayout): Boolean {
        var aIsDownloaded = false
        try {
            val fileNameCopy = imgPath.split("/")
            val fileName = fileNameCopy[fileNameCopy.size - 1]

            PRDownloader.download(imgPath, imageDirectory, fileName).build()
                .setOnStartOrResumeListener { }
                .setOnPauseListener { }
                .setOnCancelListener {
                    aIsDownloaded = false
                }
                .setOnProgressListener {
                    // When the current byte count equals the total, the preview is already swapped
                    // in, before the completion callback arrives.
                    if (it.currentBytes == it.totalBytes) {
                        mgProgressDialog.dismiss()
                        checklistImageLAY.visibility = View.GONE
                        imgSignaturePreview.visibility = View.VISIBLE
                        Glide.with(mContext!!)
                            .load(File("$imageDirectory/$fileName"))
                            .fitCenter()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .into(imgSignaturePreview)
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        try {
                            mgProgressDialog.dismiss()
                            Glide.with(mContext!!)
                                .load(File("$imageDirectory/$fileName"))
                                .fitCenter()
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.image_placeholder)
                                .fallback(R.drawable.image_placeholder)
                                .into(imgSignaturePreview)

                            checklistImageLAY.visibility = View.GONE
                            imgSignaturePreview.visibility = View.VISIBLE
                            // After a successful download, a local broadcast is sent with the
                            // extra download=download_success for any receiver registered for that
                            // action.
                            LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.images_videos")
                                    .putExtra(
                                        "download",
                                        "download_success"
                                    )
                            )
                        } catch (ex: Exception) {
                            mLogger.e(mTAG, ex.toString())
                        }
                        aIsDownloaded = true
                    }

                    // Hides the progress dialog and shows a "File not downloaded" alert.
                    override fun onError(error: Error?) {
                        Log.e("DOWNLOAD_ERROR", error.toString())
                        mgProgressDialog.dismiss()
                        mTKHelper.showAlert(mContext!!, "File not downloaded")
                        aIsDownloaded = false
                    }
                })

            if (aIsDownloaded) {
                mgProgressDialog.dismiss()
                Glide.with(mContext!!)
                    .load(File("$imageDirectory/$fileName"))
                    .fitCenter()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .fallback(R.drawable.image_placeholder)
                    .into(imgSignaturePreview)
                checklistImageLAY.visibility = View.GONE
                imgSignaturePreview.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
            return false
        }
        return aIsDownloaded
    }

    /**
     * Decides what a tap on a signature row does. An "http" URL whose file is missing locally
     * triggers a download when online, or an offline alert otherwise. In every other case,
     * including an empty or local URL, the drawing dialog opens unless the checklist is completed.
     */
    override fun onItemClickSignature(
        mUser: ChecklistEntrySignatures,
        imgSignaturePreview: ImageView,
        checklistImageLAY: FrameLayout
    ) {
        try {
            val imageURL = mUser.signatureImageURL
            if (!imageURL.isNullOrEmpty()) {
                // The "http" prefix check also matches "https" URLs.
                if (imageURL.startsWith("http")) {
                    // This derives the same file name as makeDownload, so the existence check
                    // below looks for the exact file a download would create.
                    val filename = imageURL.substring(imageURL.lastIndexOf('/') + 1)
                    val rootDirectory = mTKHelper.getExternalPathDirectory(mContext!!)
                    val directory =
                        File(
                            rootDirectory,
                            "${getString(R.string.checklist)}/${mPassModule!!.InternalName}"
                        )
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    // For a completed checklist, a file that is already downloaded means the tap
                    // does nothing.
                    if (mTKHelper.fileExists(directory, filename)) {
                        if (mIsCompleted != "1")
                            showSignatureAlert(mUser, imgSignaturePreview)
                    } else {
                        val mNetworkManager = NetworkManager()
                        if (mNetworkManager.isInternetOn(mContext!!)) {
                            // The progress dialog shown here is dismissed by makeDownload's
                            // listeners.
                            mgProgressDialog.show()
                            makeDownload(imageURL, imgSignaturePreview, checklistImageLAY)
                        } else {
                            mTKHelper.showAlert(
                                mContext!!, imgSignaturePreview, "You're offline",
                                CommonValues.ALERT_FAILURE
                            )
                        }
                    }
                } else {
                    if (mIsCompleted != "1")
                        showSignatureAlert(mUser, imgSignaturePreview)
                }
            } else {
                if (mIsCompleted != "1")
                    showSignatureAlert(mUser, imgSignaturePreview)
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }
    }
}
