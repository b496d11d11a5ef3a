/*
 * Shows a list of media file URLs as swipeable pages and, on save, takes the edited ImagesVideos
 * list back from the pager adapter and sends it down one of three paths. The order of steps is
 * onCreateView, then init, which finds the views, registers a local receiver, reads the arguments
 * and builds the pager. The save handler has three paths: from the IM wall it broadcasts the list,
 * from an add form it appends the list to TkAddFormTabController, and otherwise
 * assignAndInsertData writes one ImagesVideos row per item. assignAndInsertData fills aUniqueArray
 * and attachmentList, which the compressmultiImageVideo task later reads index by index.
 */
package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.DocumentManagerAdapter
import com.pelronix.tkenterprise.adapter.ViewPagerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.iceteck.silicompressorr.SiliCompressor

import id.zelory.compressor.Compressor

import java.io.File
import java.util.Locale

class TKMultiImageViewPager : Fragment() {

    /**
     * Set in init and set again by assignAndInsertData from its context argument.
     */
    var mContext: Context? = null
    var imgViewPager: ViewPager2? = null
    lateinit var aFabBtn: FloatingActionButton
    var mFragmentManager: TKFragmentManager? = null
    lateinit var mView: View
    var mTETTitle: TextView? = null
    var mImgViewClose: ImageView? = null
    var mImgViewSave: ImageView? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Read from the "MultiImageList" argument. While it is null, setloadImagelist builds no pages
     * and attaches no save listener.
     */
    var mFileURLList: ArrayList<String>? = null
    /**
     * Passed straight to ViewPagerAdapter, read from the "ViewPagerShow" argument.
     */
    var mViewOnlyViewpAger = false
    /**
     * When true, saving only broadcasts the caption list and writes nothing to the database.
     */
    var mFromIMwall = false
    private lateinit var mDBHelper: TKDbHelper

    private var rvDocManager: RecyclerView? = null
    lateinit var adapter: DocumentManagerAdapter
    private var noManagerDataFound: AppCompatTextView? = null
    /**
     * An empty string means the caller did not supply the ID; later steps test isNotEmpty before
     * stamping it onto items.
     */
    private var mRecordID = ""
    private var mModule: Module? = null
    private var mPassModule: Module? = null
    private var FieldID = ""
    private var SubgridID = ""
    private var SubgridRecordID = ""
    private var mInternalName = ""
    private var mFormId = ""
    /**
     * Scratch buffer holding the column name and value pairs for one row. It is cleared for each
     * media object and read by insertOrUpdate.
     */
    val aImagesVideosFromValueList = ArrayList<AddFormValue>()
    /**
     * Grows by one entry for each ImageVideoFileName column handled and is passed whole to the
     * compression task.
     */
    var attachmentList = ArrayList<MobileLibraries>()
    var aAdapterViewPager: ViewPagerAdapter? = null
    var isFromAdd = false
    /**
     * IDs generated for the ImagesVideosID column, in media order. The compression task reads this
     * list by position, so its order must match attachmentList.
     */
    var aUniqueArray = ArrayList<String>()
    /**
     * Defaults to true and changes only when the "IsAllowEdit" argument is present.
     */
    var isAllowEdit: Boolean = true
    /**
     * Set to false on the edit path so that assignAndInsertData ends by calling onBackPress
     * itself.
     */
    var isFromAddSave: Boolean = true
    /**
     * Holds the list most recently taken from the adapter by the save handler.
     */
    var aCaptionArray = ArrayList<ImagesVideos>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        mView = inflater.inflate(R.layout.multi_image_viewpager_dialog_lay, container, false)
        // init must run after mView is assigned, because every view lookup in it goes through
        // mView.
        init()
        return mView
    }

    private fun init() {
        mContext = requireContext()
        mFragmentManager = TKFragmentManager(requireActivity())
        mDBHelper = TKDbHelper(mContext!!)
        mTETTitle = mView.findViewById<View>(R.id.txtTitle) as TextView
        mImgViewClose = mView.findViewById<View>(R.id.imgView_Close) as ImageView
        mImgViewSave = mView.findViewById<View>(R.id.imgView_Save) as ImageView
        imgViewPager = mView.findViewById<View>(R.id.view_pager2) as ViewPager2
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        // mIntentFilter is a property initialised when the fragment is constructed, so it already
        // exists here even though it is declared further down.
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.multi_imageEdit")
        // This registration is matched by unregisterReceiver in onDestroy, not onDestroyView.
        mLocalBroadcastManager!!.registerReceiver(onComplete, mIntentFilter)
        setToolbar()
        // getBundleValues must run before setloadImagelist, which reads mFileURLList, mModule and
        // the ID fields it fills.
        getBundleValues()
        setloadImagelist()
    }

    private fun setToolbar() {
        mImgViewClose!!.setOnClickListener {
            mFragmentManager!!.onBackPress()
        }
    }

    private fun getBundleValues() {
        val aBundle: Bundle?
        try {
            // With no arguments every field keeps its default and the pager stays empty.
            if (arguments != null) {
                aBundle = requireArguments()
                // A missing required key makes its cast throw. The catch below then skips all
                // later keys, so for example a missing "AssociatedMobileFormID" also leaves
                // mRecordID, mModule and mPassModule unset.
                mFileURLList =
                    aBundle.getSerializable("MultiImageList") as ArrayList<String>
                mViewOnlyViewpAger = aBundle.getBoolean("ViewPagerShow")
                mFormId = aBundle.getString("AssociatedMobileFormID") as String
                mRecordID = aBundle.getString("RecordID") as String
                mModule = aBundle.getSerializable("Module_ID") as Module
                mPassModule = aBundle.getSerializable("pass_Module") as Module
                mFromIMwall = aBundle.getBoolean("pass_ImWall")
                // Optional keys replace the defaults only when present, so a missing "FieldID"
                // leaves FieldID empty.
                if (aBundle.containsKey("IsAllowEdit")) {
                    isAllowEdit = aBundle.getBoolean("IsAllowEdit")
                }
                if (aBundle.containsKey("AddFrom")) {
                    isFromAdd = aBundle.getBoolean("AddFrom")
                }
                if (aBundle.containsKey("FieldID")) {
                    FieldID = aBundle.getString("FieldID", "")
                }
                if (aBundle.containsKey("SubGridID")) {
                    SubgridID = aBundle.getString("SubGridID", "")
                }

                if (aBundle.containsKey("SubGridRecordID")) {
                    SubgridRecordID = aBundle.getString("SubGridRecordID", "")
                }
            }
        } catch (e: Exception) {
            // Values read before the failure are kept.
            e.printStackTrace()
        }
    }


    /**
     * Builds one ImagesVideos per URL and stamps each context ID only when it is non-empty, so
     * unset IDs stay at the ImagesVideos defaults. It requires mModule and its moduleID to be
     * non-null whenever the URL list is present. setMultiImageUpdate calls it again to rebuild the
     * pager.
     */
    fun setloadImagelist() {
        var site: ImagesVideos
        val aCaptionPosition = ArrayList<ImagesVideos>()
        if (mFileURLList != null) {
            for (aMedia in mFileURLList!!) {
                site = ImagesVideos()
                site.fileURL = aMedia.toString()
                if (FieldID.isNotEmpty()) {
                    site.fieldID = FieldID
                }

                if (SubgridID.isNotEmpty()) {
                    site.subGridID = SubgridID
                }
                // The `!!` throws if "Module_ID" was missing or has no moduleID.
                if (mModule!!.moduleID!!.isNotEmpty()) {
                    site.moduleID = mModule!!.moduleID!!
                }

                if (mRecordID.isNotEmpty()) {
                    site.recordID = mRecordID
                }

                if (SubgridRecordID.isNotEmpty()) {
                    site.subGridRecordID = SubgridRecordID
                }
                aCaptionPosition.add(site)
            }
            // An empty URL list leaves aAdapterViewPager as it was, which is null on the first
            // call.
            if (imgViewPager != null && aCaptionPosition.isNotEmpty()) {
                // Keeps every page alive instead of only its neighbours; 4 URLs give a limit of 4.
                // The size is at least 1 here, which ViewPager2 requires.
                imgViewPager!!.offscreenPageLimit = aCaptionPosition.size
                val aAdapter =
                    ViewPagerAdapter(
                        mContext!!,
                        aCaptionPosition,
                        mViewOnlyViewpAger,
                        mFragmentManager
                    )
                // Kept in a field so that the save handler, the broadcast receiver and
                // setMultiImageUpdate can reach the adapter.
                aAdapterViewPager = aAdapter
                imgViewPager!!.setAdapter(aAdapter)
                imgViewPager!!.currentItem = 0
            }
            // The listener is attached even when no adapter was built; a click then does nothing
            // because aAdapterViewPager is null.
            mImgViewSave!!.setOnClickListener {
                if (aAdapterViewPager != null) {
                    // The adapter's list carries each page's edits, and it replaces the field so
                    // that the later steps use it.
                    aCaptionArray = aAdapterViewPager!!.geCationList()
                    if (!mFromIMwall) {
                        // Cleared before each save so that index 0 of aUniqueArray belongs to the
                        // first item of this batch.
                        aUniqueArray.clear()
                        if (aCaptionArray.isNotEmpty()) {
                            for (aObject in aCaptionArray) {
                                // Missing IDs are back-filled only for subgrid saves; otherwise
                                // items keep whatever the adapter returned.
                                if (SubgridRecordID.isNotEmpty()) {
                                    if (aObject.subGridRecordID.isNullOrEmpty()) {
                                        aObject.subGridRecordID = SubgridRecordID
                                    }

                                    if (aObject.fieldID.isNullOrEmpty()) {
                                        aObject.fieldID = FieldID
                                    }

                                    if (aObject.subGridID.isNullOrEmpty()) {
                                        aObject.subGridID = SubgridID
                                    }

                                    if (aObject.moduleID.isNullOrEmpty()) {
                                        aObject.moduleID = mModule!!.moduleID!!
                                    }

                                    if (aObject.recordID.isNullOrEmpty()) {
                                        aObject.recordID = mRecordID
                                    }
                                }
                            }
                            // isFromAdd from the "AddFrom" argument picks between writing rows now
                            // and handing the list to the add form.
                            if (!isFromAdd) {
                                // No onBackPress follows in this branch, because passing false
                                // makes assignAndInsertData call it.
                                isFromAddSave = false
                                assignAndInsertData(
                                    mContext!!,
                                    aCaptionArray,
                                    mRecordID,
                                    FieldID,
                                    SubgridID,
                                    SubgridRecordID,
                                    mPassModule!!,
                                    mModule!!,
                                    isFromAddSave
                                )
                                // Runs after assignAndInsertData, so it receives the items with
                                // the recordID and moduleID that method set on subgrid items.
                                TkEditFormTabController.setCaptionArrayListEdit(aCaptionArray)
                            } else {
                                // The add path writes nothing to the database. The items join
                                // TkAddFormTabController.captionArrayList, and the safe call adds
                                // nothing if that list is null.
                                TkAddFormTabController.setLastImageDeleted(false)
                                TkAddFormTabController.captionArrayList?.addAll(aCaptionArray)
                                // An empty SubgridID means a main-form field, so only FieldID is
                                // broadcast.
                                if (SubgridID.isEmpty()) {
                                    LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                                        Intent("com.pelronix.tkenterprise.project.action.multi_image_upload")
                                            .putExtra("MULTI_IMAGE_PASS_BUNDLE", FieldID)
                                    )
                                } else {
                                    LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                                        Intent("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
                                            .putExtra(
                                                "MULTI_IMAGE_PASS_BUNDLE_SUBGRID",
                                                Bundle().apply {
                                                    // Sends the whole accumulated captionArrayList, not
                                                    // only this batch, and the `!!` throws if that list
                                                    // is null.
                                                    putSerializable(
                                                        "ImageLibraryUploader",
                                                        TkAddFormTabController.captionArrayList!!
                                                    )
                                                }
                                            )
                                    )
                                }
                                // Runs after the broadcast is sent.
                                if (mFragmentManager != null) {
                                    mFragmentManager!!.onBackPress()
                                }
                            }
                        }
                    } else {

                        // Come from IM Wall Page
                        try {
                            // putParcelableArrayListExtra needs ImagesVideos to be Parcelable.
                            // Receivers get the edited list under "CaptionArray".
                            LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.images_videos")
                                    .putExtra("download", "download_success")
                                    .putParcelableArrayListExtra("CaptionArray", aCaptionArray)
                            )
                            if (mFragmentManager != null) {
                                mFragmentManager!!.onBackPress()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * For each media object, asks the database for the ImagesVideos column names, builds a value
     * for every column it recognises and inserts one row. It then sends the upload broadcasts and
     * finally starts background compression of the copied files. The parameters shadow the
     * same-named fields, so inside this method mRecordID, mModule and aCaptionArray refer to the
     * arguments, while mFragmentManager and mDBHelper are still the fields.
     */
    fun assignAndInsertData(
        mContext: Context,
        aCaptionArray: ArrayList<ImagesVideos>,
        mRecordID: String,
        fieldId: String,
        subgridId: String,
        subgridRecId: String,
        mPassModule: Module,
        mModule: Module,
        isFromAddSave: Boolean
    ) {
        var mobileLibraries: MobileLibraries
        if (aCaptionArray.isNotEmpty()) {
            // Replaces the fragment's context and database helper with ones built from the
            // argument.
            this.mContext = mContext
            mDBHelper = TKDbHelper(mContext)
            for (mediaObject in aCaptionArray) {
                // The column list is read again for each media object; columns the when below does
                // not name get no value.
                val columnList = mDBHelper.getColumnName("ImagesVideos")
                // When the table has no columns no row is inserted, but the broadcasts below are
                // still sent for that item.
                if (columnList.size > 0) {
                    aImagesVideosFromValueList.clear()
                    for (str in columnList) {
                        // A new ID is generated on every column pass; only the ImagesVideosID
                        // branch keeps it.
                        val aUniqueId = TKHelper().createUniqueId()
                        val aMyUniqueId = aUniqueId.uppercase(Locale.getDefault())
                        when (str) {
                            "ModuleInternalName" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mModule.moduleName.toString()
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "RecordID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mRecordID
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "ModuleID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mModule.moduleID!!
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "Notes" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = ""
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "SubGridRecordID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mediaObject.subGridRecordID.toString()
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "ImagesVideosID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                // One ID is added per media object, provided the table has an
                                // ImagesVideosID column, which keeps aUniqueArray in media order.
                                aUniqueArray.add(aMyUniqueId)
                                mAddFormValue1.value = aMyUniqueId
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "ImageVideoFileName" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                // The target folder is named after the column name itself, under
                                // the app's external path.
                                val aPath: String? = TKHelper().getExternalPathDirectory(mContext)
                                val aBaseDirectory = File(aPath, str)
                                if (!aBaseDirectory.exists()) {
                                    aBaseDirectory.mkdirs()
                                }
                                // The copied file's path is stored as the column value and also
                                // becomes the attachment's local path for compression.
                                val localMediaFile = Utility.copyImageandRename(
                                    mediaObject.fileURL.toString(),
                                    mContext,
                                    aBaseDirectory.toString(),
                                    mPassModule.internalName!!,
                                    str,
                                    null
                                )
                                mAddFormValue1.value = localMediaFile
                                aImagesVideosFromValueList.add(mAddFormValue1)
                                // Compress media
                                mobileLibraries = MobileLibraries(
                                    TKHelper().createUniqueId().uppercase(Locale.getDefault()),
                                    mPassModule.moduleID.toString(),
                                    mPassModule.internalName.toString(),
                                    "",
                                    "B11B237D-F53C-4243-A080-41DF03CB601B",
                                    "Image",
                                    localMediaFile,
                                    "0"
                                )
                                // Each recognised ImageVideoFileName column adds one attachment,
                                // so attachmentList and aUniqueArray line up one to one only when
                                // the table has both columns.
                                attachmentList.add(mobileLibraries)
                            }

                            "URIPath" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mediaObject.fileURL.toString()
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "ImagesVideosName" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                var fileName: String? = ""
                                // Falls back to the last path segment. For example
                                // "/dcim/a/p1.jpg" gives "p1.jpg", and a URL with no slash gives
                                // lastIndexOf -1 + 1 = 0, which keeps the whole string.
                                fileName = if (mediaObject.fileName.isNullOrEmpty()) {
                                    mediaObject.fileURL!!.substring(
                                        mediaObject.fileURL!!
                                            .lastIndexOf("/") + 1
                                    )
                                } else {
                                    mediaObject.fileName.toString()
                                }
                                mAddFormValue1.value = fileName
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "FieldID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mediaObject.fieldID.toString()
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }

                            "SubGridID" -> {
                                val mAddFormValue1 = AddFormValue()
                                mAddFormValue1.internalName = str
                                mAddFormValue1.value = mediaObject.subGridID.toString()
                                aImagesVideosFromValueList.add(mAddFormValue1)
                            }
                        }
                    }
                    // A row is inserted only when at least one column value was collected.
                    if (aImagesVideosFromValueList.size > 0) {
                        insertOrUpdate()
                    }
                }
                // Broadcast Sender here for multi Image Upload
                System.out.println(if (mediaObject.fileName == null) "" else mediaObject.fileName)
                Log.e(
                    "SDSDSDSD",
                    if (mediaObject.fileName == null) "" else mediaObject.fileName.toString()
                )
                // The flag is reset before each upload broadcast so that receivers see a fresh
                // state.
                TkAddFormTabController.setLastImageDeleted(false)
                // Each item chooses between the plain and the subgrid broadcast by its own
                // subGridID, not by the fragment's SubgridID.
                if (mediaObject.subGridID.isNullOrEmpty()) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        Intent("com.pelronix.tkenterprise.project.action.multi_image_upload")
                            .putExtra("MULTI_IMAGE_PASS_BUNDLE", mediaObject.fieldID)
                    )
                } else {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        Intent("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
                            .putExtra(
                                "MULTI_IMAGE_PASS_BUNDLE_SUBGRID", Bundle().apply {
                                    // This changes the media object itself, so the caller's list,
                                    // which is later given to TkEditFormTabController, also
                                    // carries these IDs.
                                    mediaObject.recordID = mRecordID
                                    mediaObject.moduleID = mModule.moduleID!!
                                    putSerializable(
                                        "ImageLibraryUploader",
                                        arrayListOf(mediaObject)
                                    )
                                }
                            )
                    )
                }
                try {
                    // This action string matches the IM wall action used in the save handler.
                    // Only receivers registered for this exact string get it.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        Intent("com.pelronix.tkenterprise.project.action.images_videos")
                            .putExtra("download", "download_success")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Background Compress
            compressmultiImageVideo("", mPassModule, mModule).execute(attachmentList)
        }
        // Runs even when the list was empty and no rows were written.
        if (!isFromAddSave) {
            if (mFragmentManager != null) {
                mFragmentManager!!.onBackPress()
            }
        }
    }


    // Compress Multi media
    @SuppressLint("StaticFieldLeak")
    inner class compressmultiImageVideo(
        val aUniqueID: String,
        val mObjectModule: Module,
        private val aImageModule: Module
    ) :
        AsyncTask<ArrayList<MobileLibraries>, Void, String>() {
        /**
         * Background task: for each attachment it assigns the generated record ID, compresses
         * non-video files, picks a module folder, then compresses the video or copies and renames
         * the image there. The entries that got through are saved in onPostExecute. It is an inner
         * class so that it can read the fragment's aUniqueArray, mContext and mDBHelper.
         */
        private var aCompressList = java.util.ArrayList<MobileLibraries>()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Only params[0] is used. The String result is always empty.
         */
        override fun doInBackground(vararg params: ArrayList<MobileLibraries>): String {
            var aHelper: TKHelper
            var saveFileName = ""
            try {
                    val aList = params[0]
                    for (i in 0..< aList.size) {
                        try {
                        val mSaveFile =
                            File(aList[i].localFilePath)
                        if (!aList[i].isSubgrid) {
                            // The i-th attachment takes the i-th ID generated for the
                            // "ImagesVideosID" column. This pairing holds only if each media
                            // object added exactly one ID and one attachment, in the same order.
                            // An index past the end of aUniqueArray throws, which the catch below
                            // turns into skipping this entry, so it is neither compressed nor
                            // inserted.
                            aList[i].recordID = aUniqueArray[i]
                        }
                        // A video is left to the video compressor below (the image one can't decode it)
                        if (mSaveFile.extension != "mp4") {
                            val compressedImageFile =
                                Compressor(mContext).compressToFile(mSaveFile)
                            // Later steps work on the compressed copy instead of the first copy.
                            aList[i].localFilePath = compressedImageFile.toString()
                        }
                        // Folder choice: the ImagesVideos and Documents modules use the image
                        // module's name, other subgrid entries use their own moduleInternalName,
                        // and everything else uses the object module's name. For example an object
                        // module named "Documents" gives <external path>/<image module name>.
                        aHelper = TKHelper()
                        val aPath = aHelper.getExternalPathDirectory(mContext!!)
                        var baseDirectory: File? = null
                        baseDirectory = if (mObjectModule.internalName == "ImagesVideos") {
                            File(aPath, aImageModule.internalName!!)
                        } else if (mObjectModule.internalName == "Documents") {
                            File(aPath, aImageModule.internalName!!)
                        } else if (aList[i].isSubgrid) {
                            File(aPath, aList[i].moduleInternalName.toString())
                        } else {
                            File(aPath, mObjectModule.internalName!!)
                        }
                        if (!baseDirectory.exists()) {
                            baseDirectory.mkdirs()
                        }
                        // Replaces null with "" so that the `!!` in the copy call below does not
                        // throw; the earlier branches still use `!!` directly.
                        if (aImageModule.internalName == null) {
                            aImageModule.internalName = ""
                        }
                        // Images now point at the compressed file, while mp4 paths are unchanged,
                        // so this test still sends videos to SiliCompressor.
                        if (File(aList[i].localFilePath).extension == "mp4") {
                            // The returned path of the compressed video replaces the entry's path.
                            saveFileName = SiliCompressor.with(mContext).compressVideo(
                                aList[i].localFilePath,
                                baseDirectory.toString()
                            )
                            aList[i].localFilePath = saveFileName
                        } else {
                            // The entry itself is passed so that the copy can use its fields; the
                            // returned path becomes the stored path.
                            saveFileName = Utility.copyImageandRename(
                                aList[i].localFilePath,
                                mContext,
                                baseDirectory.toString(),
                                mObjectModule.internalName!!,
                                aImageModule.internalName!!,
                                aList[i]
                            )
                            aList[i].localFilePath = saveFileName
                        }
                        // Reached only when every step above succeeded for this entry.
                        aCompressList.add(aList[i])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            } catch (e: Exception) {
                // Catches failures outside the per-item loop, such as an empty params array.
                e.printStackTrace()
            }
            return ""
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            TKHelper().myMethod(result)
            // Runs on the main thread after doInBackground. aCompressList holds only the entries
            // that finished without an exception, so a failed item is skipped and the rest are
            // saved.
            mDBHelper.insertMobileLibraries(aCompressList)
        }
    }

    // Insert to ImagesVideos Table
    private fun insertOrUpdate() {
        // Builds one INSERT statement: seven system columns first, then each collected pair in
        // collection order, with every value run through replaceString and wrapped in single
        // quotes. For example, a buffer holding only RecordID=R1 gives columns
        // "CreatedOn,...,ModifiedBy ,RecordID" and values "'<time>',0,1,...,'R1'".
        var insertQuery = ""
        val aColumnBuilder = StringBuilder()
        val aListBuilder = StringBuilder()
        val aUpdateBuilder = StringBuilder()
        try {
            generateSystemColumn(aColumnBuilder, aListBuilder, aUpdateBuilder)
            for (str in aImagesVideosFromValueList) {
                aColumnBuilder.append(str.internalName).append(",")
                val aNewTxt = TKHelper().replaceString(str.value)
                aListBuilder.append("'$aNewTxt'").append(",")
            }
            // Each column and value was appended with a comma after it, so the last comma must go
            // before the lists are wrapped in parentheses.
            val aCollum = TKHelper().removeLastChar(aColumnBuilder.toString())
            val aValue = TKHelper().removeLastChar(aListBuilder.toString())
            insertQuery = "INSERT INTO " + "'ImagesVideos'" + " ($aCollum) VALUES ($aValue)"
            // The returned status is only logged; a failed insert does not stop the loop in
            // assignAndInsertData.
            val aStatus = mDBHelper.insertAddForm(insertQuery)
            Log.e("Insert", aStatus.toString())
        } catch (e: Exception) {
            // Any failure is logged and leaves this media object without a row.
            e.printStackTrace()
        }
    }

    /**
     * Appends the audit columns and their values in matching order, one column and one value each
     * time. Keeping the two builders the same length is what lets insertOrUpdate pair them.
     * Numbers go in unquoted and text goes in quoted.
     */
    private fun generateSystemColumn(
        aColumn: StringBuilder,
        aValue: StringBuilder,
        aUpdateBuilder: StringBuilder
    ) {
        try {
            // Computed once so that CreatedOn and ModifiedOn get the same timestamp and CreatedBy
            // and ModifiedBy the same user.
            val aCreatedOn = "'" + TKHelper().utcTime + "'"
            val aCreatedBy = "'" + TKHelper().currentUser + "'"

            // CreatedOn
            aColumn.append("CreatedOn").append(",")
            aValue.append(aCreatedOn).append(",")

            // IsDeleted
            aColumn.append("IsDeleted").append(",")
            aValue.append("0").append(",")

            // IsActive
            aColumn.append("IsActive").append(",")
            aValue.append("1").append(",")

            // CreatedBy
            aColumn.append("CreatedBy ").append(",")
            aValue.append(aCreatedBy).append(",")

            // ModifiedOn
            aColumn.append("ModifiedOn").append(",")
            aValue.append(aCreatedOn).append(",")

            // Is_Local
            aColumn.append(Utility.isLocal).append(",")
            aValue.append("1").append(",")

            // ModifiedBy
            aColumn.append("ModifiedBy ").append(",")
            aValue.append(aCreatedBy).append(",")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // activity is null when the fragment is detached, in which case the status bar is left
        // alone.
        val activity = activity as androidx.fragment.app.FragmentActivity?
        if (activity != null) {
            // Runs on every resume, so the colour is applied again whenever the user returns to
            // this screen.
            UIBuildingHelper(activity).updateStatusBarColor(activity)
        }
    }

    /**
     * Starts empty; init adds the multi_imageEdit action before registering.
     */
    val mIntentFilter = IntentFilter()
    /**
     * Another screen reports an edited image through this receiver, which swaps in the new URL at
     * the given position in the pager.
     */
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == "com.pelronix.tkenterprise.project.action.multi_imageEdit") {
                    val aGetPass = intent.getStringExtra("download")
                    val NewUrl = intent.getStringExtra("ImageURL")
                    val aPositi = intent.getStringExtra("ImageURLPosition")

                    // Reset Data
                    if (aGetPass.equals("download_success")) {
                        val aPass = MapPassData()
                        aPass.mImageURLString = NewUrl.toString()
                        aPass.mMultiImageURLPosition = aPositi.toString()
                        // Throws when no adapter was built, which happens when the URL list was
                        // empty; the catch below absorbs it.
                        aAdapterViewPager!!.updateImageURL(aPass)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Get value and Update URL
    fun setMultiImageUpdate(aPass: MapPassData) {
        // Refresh Adapter
        setloadImagelist()
        // The `!!` throws if the URL list was null or empty, because then no adapter exists.
        aAdapterViewPager!!.updateImageURL(aPass)
    }

    fun setNotificationCount() {
        // Uses the helper and mView, so it needs init to have run first.
        TKHelper().setNotificationCount(mDBHelper, mView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mLocalBroadcastManager is set only in init, so this needs onCreateView to have run at
        // least once.
        mLocalBroadcastManager!!.unregisterReceiver(onComplete)
    }

    /**
     * Shows a one-button message that cannot be dismissed by cancelling. Its OK button calls
     * onBackPress, and the "is_brand_color_enabled" preference selects between a brand-coloured
     * custom dialog and a plain AlertDialog.
     */
    private fun showBackAlert(aMessage: String?, nActivity: FragmentActivity) {
        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
            Log.d("TAG", "hit showActionAlertDialog: 1")
            val dialog = Dialog(
                requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_dialog_onebutton)
            val dia_txt = dialog.findViewById<TextView>(R.id.txt_diaTxt)
            dia_txt.text = aMessage
            val button = dialog.findViewById<TextView>(R.id.txt_diaBtn)
            button.text = getString(R.string.ok)
            // When no colour is stored, the default "#328AC9" string is parsed.
            button.setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            val drawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background
            // The cast requires the custom layout's background to be a GradientDrawable, otherwise
            // it throws ClassCastException.
            val gradientDrawable = drawable as GradientDrawable
            // The stroke is 3 pixels wide and uses the same brand colour as the button.
            gradientDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            button.setOnClickListener { v: View? ->
                dialog.dismiss()
                if (mFragmentManager != null) {
                    mFragmentManager!!.onBackPress()
                }
            }
            dialog.show()
        } else {
            // The builder uses the activity passed in, while the title text comes from
            // requireActivity.
            val mAlert = AlertDialog.Builder(nActivity)
            mAlert.setTitle(requireActivity().resources.getString(R.string.app_name))
            mAlert.setMessage(aMessage)
            mAlert.setPositiveButton(
                "Ok"
            ) { dialog, whichButton ->
                dialog.dismiss()
                if (mFragmentManager != null) {
                    mFragmentManager!!.onBackPress()
                }
            }
            val nAlertDialog = mAlert.create()
            // Together with setCancelable on the other branch, this keeps the user from dismissing
            // the dialog without pressing OK.
            nAlertDialog.setCanceledOnTouchOutside(false)
            nAlertDialog.show()
        }
    }

}
