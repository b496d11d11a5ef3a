/*
 * Shows one checklist's notes on a tab page and records whether the user accepts them. Notes can
 * be HTML text in a WebView, an image loaded with Glide, or a video or document link. onCreateView
 * runs init, getBundleValues and setNotesValues in that order, then creates the module's checklist
 * folder and keeps its path in imageDirectory for later downloads. Ticking the accept box builds a
 * ChecklistEntry in aCheckListEntryList, using static state on TKCheckListTabController to tell
 * whether an entry already exists. Tapping a link opens YouTube, opens an already saved file, or
 * offers a dialog that downloads the file with PRDownloader into imageDirectory.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistNotes
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.File
import java.util.Locale

/**
 * Parcelable covers only tabPoistion, mRecordID, mInternalName and mFormId; views, helpers and the
 * module are rebuilt in onCreateView from the arguments.
 */
class TKNotesFragment() : Fragment(), CompoundButton.OnCheckedChangeListener,
    View.OnClickListener, Parcelable {
    private lateinit var ivNotesType: ImageView
    private lateinit var ivNotesImage: ImageView
    private lateinit var tvNotesTitle: TextView
    private lateinit var tvNotesLink: TextView
    private lateinit var wvNotesEditor: WebView
    lateinit var mView: View
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var cbAccept: CheckBox
    /**
     * Written only while TKCheckListTabController.checklistEntryID is empty: each tick adds one
     * entry and each untick empties the list, so the box's state decides whether it holds an
     * entry.
     */
    var aCheckListEntryList = ArrayList<ChecklistEntry>()
    var viewPager: ViewPager?=null
    /**
     * Stays -1 until setViewPagerandPostion or the parcel constructor sets it.
     */
    var tabPoistion=-1
    private var mChecklistID: String? = null
    /**
     * Empty until onCreateView finishes; makeDownload saves files into this folder.
     */
    private var imageDirectory = ""
    private  var mRecordID=""
    private var mInternalName=""
    private var mFormId=""
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    /**
     * Filled from the optional "SCREEN" argument and stays empty without it.
     */
    private var mIsEdit =""
    var mContext: Context? = null
    lateinit var mFragmentManager: TKFragmentManager
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()
    private var mPassModule: Module? = null
    /**
     * Both sub-grid IDs stay empty strings when the arguments lack them, and are copied unchanged
     * into any new entry.
     */
    private var SubGridId = ""
    private var SubGridRecordId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Order matters: init needs mView, setNotesValues needs mChecklistID from getBundleValues,
        // and the folder code below needs mPassModule.
        mView = inflater.inflate(R.layout.notesdata_layout, container, false)

        init()
        getBundleValues()
        setNotesValues()

        // Requires init to have set mContext and the arguments to carry pass_Module; both are
        // dereferenced with !! outside any try.
        val aExternalPathDirectory = mTKHelper.getExternalPathDirectory(mContext!!)
        // For example, if the checklist string is "Checklist" and the module's internal name is
        // "Assets", the folder is "Checklist/Assets" under the external path.
        val aChecklistFolderName: String = getString(R.string.checklist) + "/" + mPassModule!!.getInternalName()
        val aCheckListDirectory = File(aExternalPathDirectory, aChecklistFolderName)
        // mkdirs also creates any missing parent folders.
        if (!aCheckListDirectory.exists()) {
            aCheckListDirectory.mkdirs()
        }
        imageDirectory = aCheckListDirectory.toString()
        return mView
    }
    /**
     * Reads fields in the same order writeToParcel writes them (an int, then three strings); a
     * null string throws at !!.
     */
    constructor(parcel: Parcel) : this() {
        tabPoistion = parcel.readInt()
        mRecordID = parcel.readString()!!
        mInternalName = parcel.readString()!!
        mFormId = parcel.readString()!!
    }
    /**
     * Must run after mView is inflated and while the fragment is attached, since context and
     * activity are dereferenced with !!.
     */
    fun init()
    {
        try {
            mContext = context!!
            mDBHelperChecklist= TKDbHelperChecklist(mContext!!)
            mFragmentManager= TKFragmentManager(activity!!)
            ivNotesType=mView.findViewById(R.id.iv_notes_type)
            tvNotesTitle=mView.findViewById(R.id.tv_notes_title)
            ivNotesImage=mView.findViewById(R.id.ivNotesImage)
            tvNotesLink=mView.findViewById(R.id.tv_notes_link)
            wvNotesEditor=mView.findViewById(R.id.wv_noteseditor)
            wvNotesEditor.isHorizontalScrollBarEnabled=false
            wvNotesEditor.isHorizontalScrollBarEnabled=false
            // Width fills the parent and height wraps the content, so the WebView grows with the
            // loaded HTML instead of scrolling inside a fixed box.
            wvNotesEditor.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            wvNotesEditor.settings.builtInZoomControls=false
            wvNotesEditor.settings.loadWithOverviewMode=false
            // A wide viewport honours the page's viewport tag, and with overview mode off the page
            // is not zoomed out to fit the screen.
            wvNotesEditor.settings.useWideViewPort=true
            cbAccept=mView.findViewById(R.id.cb_accept)
            // The listener is attached before setNotesValues, so when that method ticks the box
            // for an existing entry, onCheckedChanged runs and takes its already-exists branch.
            cbAccept.setOnCheckedChangeListener(this)
            tvNotesLink.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * business_ID, InternalName, pass_Module, ChecklistID and AssociatedMobileFormID are required;
     * a missing one throws at !!, the catch prints it, and every later field keeps its default.
     */
    private fun getBundleValues() {
        try {
            if (arguments != null) {
                // Set before the reads below, so mFragmentList is initialised even if a later step
                // throws.
                mFragmentList = ArrayList()
                val mBundle: Bundle = arguments!!
                mRecordID = mBundle.getString("business_ID")!!
                mInternalName = mBundle.getString("InternalName")!!
                mPassModule= mBundle.getSerializable("pass_Module") as Module
                mChecklistID =  mBundle.getString("ChecklistID")!!
                mFormId = mBundle.getString("AssociatedMobileFormID")!!
                // Optional keys are read only when present, so their fields keep the empty-string
                // defaults.
                if (mBundle.containsKey("SubGridModuleID")){
                    SubGridId = mBundle.getString("SubGridModuleID")!!
                }
                if (mBundle.containsKey("SubGridRecordID")){
                    SubGridRecordId = mBundle.getString("SubGridRecordID")!!
                }
                if (mBundle.containsKey("SCREEN")){
                    mIsEdit =  mBundle.getString("SCREEN")!!
                }
                // Requires the parent fragment to be a TKCheckListTabController; otherwise the
                // cast throws and is caught.
                mFragmentList= (parentFragment as TKCheckListTabController).mFragmentList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun setNotesValues()
    {
        try {
            // Notes type codes: "1" is HTML text, "2" an image, "3" a video and "4" a document;
            // any other value leaves the views as the layout inflated them.
            val aCheckListNotes = mDBHelperChecklist .getChecklistNotes("ChecklistNotes", mChecklistID)
            // The inner try lets the accept box be set up even when rendering the notes fails.
            try {
                when (aCheckListNotes.getNotesType()) {
                    "1"->setNotesHtmlTag(aCheckListNotes)
                    "2"->setNotesEditor(aCheckListNotes, "Image", R.drawable.ic_doc_img)
                    "3"->setNotesEditor(aCheckListNotes, "Video", R.drawable.ic_doc_vid)
                    "4"->setNotesEditor(aCheckListNotes, "Document", R.drawable.ic_doc_doc)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A non-empty entry ID means the notes were already accepted, so the box is shown
            // ticked and locked against taps.
            if (TKCheckListTabController.checklistEntryID.isNotEmpty()) {
                cbAccept.isChecked=true
                cbAccept.isClickable=false
                cbAccept.isFocusable=false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Renders the description as HTML in the WebView and hides the type icon and the link; the
     * link also gets the raw text and is made non-clickable.
     */
    private fun setNotesHtmlTag(acheckListNotesDetail: ChecklistNotes) {
        tvNotesTitle.text= getString(R.string.notes)
        wvNotesEditor.visibility= View.VISIBLE
        val customHtml = mTKHelper.convertTextToHTML(acheckListNotesDetail.notesDescription!!)
        // With a null base URL the page loads with an about:blank base.
        wvNotesEditor.loadDataWithBaseURL(null, customHtml, null, "text/html; charset=UTF-8", null)
        ivNotesType.setImageResource(R.drawable.ic_doc_txt)
        ivNotesType.visibility=View.GONE
        tvNotesLink.text=acheckListNotesDetail.notesDescription
        tvNotesLink.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
        tvNotesLink.isClickable=false
        tvNotesLink.visibility= View.GONE
        mTKHelper.setImageLableFontandColor(tvNotesTitle,mContext!!)
        mTKHelper.setlableValueFontandColor(tvNotesLink,mContext!!)
    }
    /**
     * aTitle is both the shown label and the case selector: only "Image" takes the Glide branch,
     * and any other title shows the description as a tappable link with the given icon.
     */
    private fun setNotesEditor(acheckListNotesDetail : ChecklistNotes,aTitle: String,aThumbNailType: Int)
    {
        try {
            tvNotesTitle.text=aTitle
            tvNotesLink.text=acheckListNotesDetail.notesDescription
            wvNotesEditor.visibility=View.GONE
            ivNotesType.setImageResource(aThumbNailType)
            if (aTitle == "Image"){
                tvNotesLink.visibility= View.GONE
                ivNotesImage.visibility=View.VISIBLE
                ivNotesType.visibility=View.GONE
                // For image notes the description holds the image location that Glide loads.
                val yourNotesurl=acheckListNotesDetail.notesDescription!!
                // The placeholder shows while loading and the error drawable if loading fails;
                // fallback applies only to a null model.
                Glide.with(mContext!!).load(yourNotesurl).fitCenter()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_images_not_found)
                    .fallback(R.drawable.ic_image_placeholder).into(ivNotesImage)
            }
            else{
                ivNotesImage.visibility=View.GONE
                tvNotesLink.visibility=View.VISIBLE
                ivNotesType.visibility=View.VISIBLE
            }
            mTKHelper.setImageLableFontandColor(tvNotesTitle,mContext!!)
            mTKHelper.setlableValueFontandColor(tvNotesLink,mContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * With no existing entry, ticking builds a new accepted, local, not completed and not deleted
     * entry, and unticking drops it. With an existing entry the box is forced back to ticked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        try {
            if (TKCheckListTabController.checklistEntryID.isEmpty()) {
                if (isChecked)
                {
                    val aUniqueID = mTKHelper.createUniqueId()
                    aUniqueID.toUpperCase(Locale.getDefault())
                    val aCheckListEntry = ChecklistEntry()
                    // The entry ID comes from the controller's shared signature entry ID, not from
                    // a newly generated one.
                    aCheckListEntry.setChecklistEntryID(TKCheckListTabController.mChecklistEntryIDForSignature)
                    aCheckListEntry.setChecklistID(mChecklistID)
                    aCheckListEntry.setModuleID(mPassModule!!.getModuleID())
                    aCheckListEntry.setRecordID(mRecordID)
                    aCheckListEntry.setChecklistKPITotal("")
                    aCheckListEntry.setModifiedOn(mTKHelper.getUTCTime())
                    aCheckListEntry.setModifiedBy(mTKHelper.getCurrentUser())
                    aCheckListEntry.setIsDeleted("0")
                    aCheckListEntry.setCreatedOn(mTKHelper.getUTCTime())
                    aCheckListEntry.setCreatedBy(mTKHelper.getCurrentUser())
                    aCheckListEntry.setIsCompleted("0")
                    aCheckListEntry.setCompletedOn("")
                    aCheckListEntry.setIsNotesAccepted("1")
                    aCheckListEntry.setIsLocal("1")
                    aCheckListEntry.setNotesAcceptedBy(mTKHelper.getCurrentUser())
                    aCheckListEntry.setNotesAcceptedOn(mTKHelper.getUTCTime())
                    aCheckListEntry.setSubGridId(SubGridId)
                    aCheckListEntry.setSubGridRecordId(SubGridRecordId)
                    // Kept only in memory here; nothing in this class writes it to the database.
                    aCheckListEntryList.add(aCheckListEntry)
                }
                else{
                    aCheckListEntryList.clear()
                }
            }
            else{
                // Setting true on an already ticked box does not fire the listener again, so this
                // cannot recurse.
                cbAccept.isChecked=true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Only the notes link is handled. Text containing "youtu" (which also matches "youtube") goes
     * to openYouTube; other text starting with "http" is treated as a file; any other text does
     * nothing.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.tv_notes_link -> {
                    if ((tvNotesLink.text.toString().contains("youtube")) || (tvNotesLink.text.toString().contains("youtu"))) {
                        mTKHelper.openYouTube(tvNotesLink.getText().toString(), mContext)
                    }
                    else{
                        val aImagePath = tvNotesLink.text.toString()
                        if (aImagePath.startsWith("http")) {
                            val aFileName = aImagePath.substring(aImagePath.lastIndexOf('/') + 1)
                            val aExternalPathDirectory = mTKHelper.getExternalPathDirectory(mContext!!)
                            // Rebuilds the same folder path that onCreateView stored in
                            // imageDirectory, so the existence check and the download use one
                            // location.
                            val aChecklistFolderName: String = getString(R.string.checklist) + "/" + mPassModule!!.getInternalName()
                            val aCheckListDirectory = File(aExternalPathDirectory, aChecklistFolderName)
                            if (!aCheckListDirectory.exists()) {
                                aCheckListDirectory.mkdirs()
                            }
                            // A file already saved under that name opens locally without network
                            // access; otherwise the download is offered only when the device is
                            // online.
                            if (!mTKHelper.fileExists(aCheckListDirectory, aFileName)) {
                                val aNetworkManager = NetworkManager()
                                if (aNetworkManager.isInternetOn(mContext!!)) {
                                    downloadAlert(aImagePath)
                                }
                                else {
                                    mTKHelper.showAlert(mContext!!, tvNotesLink,"You're offline", CommonValues.ALERT_FAILURE)
                                }
                            }
                            else {
                                val aPath = File(aCheckListDirectory, aFileName).absolutePath
                                mTKHelper.openFile(aPath, mContext, mFragmentManager)
                            }
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds a title-less, full-width dialog on a transparent background. Its button starts the
     * download while its text reads "Download" (case ignored); once the download code changes the
     * text to OK, a tap dismisses the dialog.
     */
    private fun downloadAlert(imgPath: String) {
        try {
            val downloadAlertDialog = Dialog(mContext!!)
            downloadAlertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            downloadAlertDialog.setContentView(R.layout.checklist_download_link)
            downloadAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            downloadAlertDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)

            val mTVDownloadLink = downloadAlertDialog.findViewById<TextView>(R.id.tv_download_link)
            val mTVDownloadClick = downloadAlertDialog.findViewById<TextView>(R.id.tv_download_click)
            val mPBDOWNLOAD = downloadAlertDialog.findViewById<ProgressBar>(R.id.pb_download)
            val ivDownloadCompleted = downloadAlertDialog.findViewById<ImageView>(R.id.iv_completed)
            val downloadImageLAY = downloadAlertDialog.findViewById<FrameLayout>(R.id.download_image_LAY)
            // Falls back to "#328AC9" when no color is stored; an unparseable value makes
            // parseColor throw, and the catch then prints it without showing the dialog.
            val progressColor=TKPrefs.getString("progress_bar_color_code","#328AC9")
            mPBDOWNLOAD.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(progressColor))
            mTVDownloadClick.setOnClickListener {
                if (mTVDownloadClick.text.toString().equals("Download", ignoreCase = true)) {
                    // The idle image is hidden and the spinner shown before the download starts;
                    // onError reverses this so the user can retry.
                    downloadImageLAY.visibility = View.GONE
                    mPBDOWNLOAD.visibility = View.VISIBLE
                    mTVDownloadClick.visibility = View.VISIBLE
                    makeDownload(imgPath, mPBDOWNLOAD, ivDownloadCompleted, mTVDownloadLink,
                            mTVDownloadClick, downloadImageLAY)
                } else {
                    downloadAlertDialog.dismiss()
                }
            }
            downloadAlertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Saves the file into imageDirectory under the last path segment, and shows progress and
     * completion through the dialog views passed in. The caller ignores the returned flag.
     */
    private fun makeDownload(imgPath: String, aProgressBar: ProgressBar, ivDownloadCompleted: ImageView,
                             tvDownloadLink : TextView, tvDownloadClick : TextView, downloadImageLAY: FrameLayout): Boolean {
        var isDownloaded = false
        try
        {
            val filename = imgPath.split("/").toTypedArray()
            val downloadId = PRDownloader.download(imgPath, imageDirectory, filename[filename.size - 1]).build()
                    .setOnStartOrResumeListener {}
                    .setOnPauseListener { }
                    .setOnCancelListener {
                        isDownloaded = false
                    }
                    .setOnProgressListener { progress: Progress ->
                        tvDownloadLink?.text= mTKHelper.getProgressDisplayLine(progress.currentBytes, progress.totalBytes)
                        aProgressBar?.isIndeterminate = false
                        // When, for example, 1048576 of 1048576 bytes have arrived, the completed
                        // state is shown even before onDownloadComplete runs; that method sets the
                        // same views again.
                        if (progress.currentBytes == progress.totalBytes) {
                            aProgressBar?.visibility = View.GONE
                            ivDownloadCompleted?.visibility = View.VISIBLE
                            tvDownloadLink?.text = getString(R.string.download_completed)
                            tvDownloadClick?.text=getString(R.string.ok)
                        }
                    }
            downloadId.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    try {
                        aProgressBar?.visibility = View.GONE
                        ivDownloadCompleted?.visibility = View.VISIBLE
                        tvDownloadLink?.text = getString(R.string.download_completed)
                        tvDownloadClick?.text=getString(R.string.ok)
                        // Tells local broadcast receivers for this action that a download
                        // succeeded, using the extra "download" = "download_success".
                        val aIntent = Intent("com.pelronix.tkenterprise.project.action.images_videos")
                        aIntent.putExtra("download", "download_success")
                        LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(aIntent)
                    }
                    catch (e: Exception) {
                        aProgressBar?.visibility = View.GONE
                        ivDownloadCompleted?.visibility = View.GONE
                        downloadImageLAY?.visibility = View.VISIBLE
                        e.printStackTrace()
                    }
                    isDownloaded = true
                }
                // Logs the error, alerts the user and restores the idle image; the button text is
                // unchanged, so another tap starts a new download.
                override fun onError(anError: com.downloader.Error) {
                    mLogger.e("DOWNLOAD_ERROR","" + anError)
                    mTKHelper.showAlert(mContext!!,"File not downloaded")
                    aProgressBar?.visibility = View.GONE
                    ivDownloadCompleted?.visibility = View.GONE
                    downloadImageLAY?.visibility = View.VISIBLE
                    isDownloaded = false
                }
            })
            if (isDownloaded) {
                aProgressBar?.visibility = View.GONE
                ivDownloadCompleted?.visibility = View.VISIBLE
                tvDownloadLink?.text = getString(R.string.download_completed)
                tvDownloadClick?.text=getString(R.string.ok)
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            return false
        }
        return isDownloaded
    }

    /**
     * Stores the pager and tab index; tabPoistion is also carried through the parcel.
     */
    fun setViewPagerandPostion(viewPager: ViewPager?, tabPoistion: Int) {
        try {
            this.viewPager=viewPager
            this.tabPoistion=tabPoistion
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Write order must match the parcel constructor: tab index, record ID, internal name, form ID.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        try {
            parcel.writeInt(tabPoistion)
            parcel.writeString(mRecordID)
            parcel.writeString(mInternalName)
            parcel.writeString(mFormId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Zero declares no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<TKNotesFragment> {
        override fun createFromParcel(parcel: Parcel): TKNotesFragment {
            return TKNotesFragment(parcel)
        }
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TKNotesFragment?> {
            return arrayOfNulls(size)
        }
    }
}
