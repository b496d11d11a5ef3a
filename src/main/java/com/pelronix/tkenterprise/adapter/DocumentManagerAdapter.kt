/*
 * Shows a list of documents as RecyclerView rows, each with a title, file name, type icon, size
 * and download/share controls. For each row, onBindViewHolder checks whether the file already sits
 * in the module's folder under the external path and sets that row's download flag to 1 or 0. The
 * click handlers then read that flag. Downloading goes through PRDownloader via makeDownload,
 * which updates the row's progress views and the flag as callbacks arrive. cancelDownload stops a
 * running download using the id stored in the same field. Tapping the name of a downloaded
 * document opens an edit-form fragment.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Documents
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKDocumentManager
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.File

/**
 * Only the secondary constructor sets the lateinit fields; an instance built with the empty
 * primary constructor throws UninitializedPropertyAccessException on first bind or count.
 */
class DocumentManagerAdapter() : RecyclerView.Adapter<DocumentManagerAdapter.ViewHolder>() {
    private lateinit var mContext: Context
    private lateinit var mModule: Module
    private lateinit var mPassModule: Module
    /**
     * Shared with the caller and changed in place. Each item's download ID is 1 once the file is
     * on disk, 0 when it is not, and the PRDownloader id while a download runs.
     */
    private lateinit var mDocumentList: java.util.ArrayList<Documents>
    private lateinit var tkDocumentManager: TKDocumentManager
    /**
     * Sent as "business_ID" in the bundle for the edit form.
     */
    private var mRecordID = ""
    private lateinit var mTKDbHelper: TKDbHelper
    /**
     * Chooses whether the form ID is looked up by the pass module's menu ID or by its module ID.
     */
    private var mMenuLink: Boolean = false
    private val mTKHelper: TKHelper = TKHelper()
    var mFragmentManager : TKFragmentManager? = null


    constructor(
        mContext: Context,
        mDocumentList: ArrayList<Documents>,
        tkDocumentManager: TKDocumentManager,
        mModule: Module,
        mPassModule: Module,
        aRecordID: String,
        aMenuLink: Boolean,
    ) : this() {

        this.mContext = mContext
        this.mDocumentList = mDocumentList
        this.tkDocumentManager = tkDocumentManager
        this.mModule = mModule
        this.mPassModule = mPassModule
        this.mRecordID = aRecordID
        this.mMenuLink = aMenuLink
        // init needs mContext, so it must run after the fields above are assigned.
        init()
    }

    private fun init() {
        mTKDbHelper = TKDbHelper(mContext)
        // The cast throws ClassCastException unless the adapter was given an activity context.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        // Sets 30-second read and connect timeouts. PRDownloader is initialized again each time an
        // adapter is constructed.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(mContext, config);
    }

    /**
     * Holds each row's views, looked up once when the row is created, so binding does not have to
     * search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivDocType: ImageView = itemView.findViewById(R.id.iv_doc_type)
        val tvDocTitle: TextView = itemView.findViewById(R.id.tv_doc_title)
        val tvDocName: TextView = itemView.findViewById(R.id.tv_doc_name)
        val tvFileSize: TextView = itemView.findViewById(R.id.tv_file_size)
        val progressBarDoc: ProgressBar = itemView.findViewById(R.id.pb_doc)
        val textProgressCount: TextView = itemView.findViewById(R.id.tv_progress_count)
        val ivDocDownload: ImageView = itemView.findViewById(R.id.iv_doc_download)
        val ivDocShare: ImageView = itemView.findViewById(R.id.iv_doc_share)
        val imgAttachedPreview: ImageView = itemView.findViewById(R.id.img_attached_preview)
        val linDocOpen: LinearLayout = itemView.findViewById(R.id.lin_doc_open)
        val linDocName: LinearLayout = itemView.findViewById(R.id.lin_doc_name)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,

        ): ViewHolder {
        // Replaces the constructor's context with the parent's. Later file paths, alerts and
        // broadcasts use this one.
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.content_document_manager,
            parent, false
        )

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // An empty list yields 0 rows.
        return if (mDocumentList.size > 0) {
            mDocumentList.size
        } else 0
    }


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,

        ) {


        // The !! on the next line throws if the document has no URL, so every listed document
        // needs one.
        val mFileURLArray = mDocumentList[position].getFileURL()


        holder.tvDocTitle.text = mDocumentList[position].getFileName()
        holder.tvDocName.text = TKHelper().splitFileName(mFileURLArray!!)

        TKHelper().setDocumentIcon(
            holder.imgAttachedPreview,
            holder.ivDocType,
            (File(mFileURLArray)).extension
        )
        // Used to build the per-module folder where downloads are saved and looked up.
        val externalPathDirectory = mTKHelper.getExternalPathDirectory(mContext)
        val mPathString = externalPathDirectory + "/." +
                TKHelper().getApplicationName(mContext)
        val dir =
            File(externalPathDirectory, mModule.getInternalName()!!)

        // Makes sure the download folder exists before it is checked for the file and used as a
        // download target.
        if (!dir.exists()) dir.mkdirs()

        if (mFileURLArray.isNotEmpty() && mFileURLArray.startsWith("http", true)) {
            val fileName = mFileURLArray.substring(
                mFileURLArray.lastIndexOf('/') + 1
            )
            if (TKHelper().fileExists(dir, fileName)) {
                holder.ivDocDownload.setImageResource(R.drawable.ic_download_completed)
                holder.ivDocDownload.setVisibility(View.GONE)
                // Marks the item as downloaded so the open, name and download handlers below can
                // tell.
                mDocumentList[position].setDownloadID(1)
                val filesize =
                    TKHelper().getFileSize(File(dir, fileName))
                holder.tvFileSize.setVisibility(View.VISIBLE)
                holder.ivDocShare.setVisibility(View.VISIBLE)
                holder.tvFileSize.setText(filesize)

                Logger().e("FileSize", filesize)
            } else {
                holder.ivDocDownload.setImageResource(R.drawable.ic_download)
                holder.ivDocDownload.setVisibility(View.VISIBLE)
                holder.tvFileSize.setVisibility(View.GONE)
                holder.ivDocShare.setVisibility(View.GONE)
                // Resets the flag to 0 so a rebound row offers the download button again.
                mDocumentList[position].setDownloadID(0)
            }

        } else {
            val fileName = mFileURLArray.substring(
                mFileURLArray.lastIndexOf('/') + 1
            )
            if (TKHelper().fileExists(dir, fileName)) {
                holder.ivDocDownload.setImageResource(R.drawable.ic_download_completed)
                holder.ivDocDownload.setVisibility(View.GONE)
                mDocumentList[position].setDownloadID(1)

                val filesize =
                    TKHelper().getFileSize(File(dir, fileName))

                holder.tvFileSize.setVisibility(View.VISIBLE)
                holder.ivDocShare.setVisibility(View.VISIBLE)
                holder.tvFileSize.setText(filesize)
            } else {
                holder.ivDocDownload.setImageResource(R.drawable.ic_download)
                holder.ivDocDownload.setVisibility(View.VISIBLE)
                holder.tvFileSize.setVisibility(View.GONE)
                holder.ivDocShare.setVisibility(View.GONE)
                mDocumentList[position].setDownloadID(0)
            }
        }

        // Listeners capture this bind's position and URL. They look the item up again on click, so
        // the flag they read is its current one.
        holder.ivDocShare.setOnClickListener {
            TKHelper().urlShare(mFileURLArray, mContext, mModule.getInternalName()!!)
        }
        holder.ivDocDownload.setOnClickListener {
            try {
                // When offline, nothing starts and an alert is shown instead.
                if (NetworkManager().isInternetOn(mContext)) {
                    val mLibraryObj = mDocumentList[position]


                    // Already-downloaded items ignore the tap. During a download the flag holds
                    // the downloader id, so the tap reaches the branch below.
                    if (mLibraryObj.getDownloadID() != 1) {

                        // Same folder as the one checked during binding: external path, separator,
                        // module internal name.
                        val mPathString =
                            mTKHelper.getExternalPathDirectory(mContext) + File.separator + mModule.getInternalName()

                        // A visible progress bar means a download is running, so a tap cancels it
                        if (holder.progressBarDoc.visibility != View.VISIBLE) {
                            holder.ivDocDownload.setVisibility(View.GONE)
                            holder.ivDocShare.visibility = View.GONE
                            holder.progressBarDoc.isIndeterminate = true
                            holder.progressBarDoc.visibility = View.VISIBLE
                            holder.textProgressCount.visibility = View.VISIBLE
                            // The color comes from preferences with a default hex. An unparsable
                            // stored value makes parseColor throw, and the surrounding catch only
                            // logs it.
                            holder.progressBarDoc.indeterminateTintList = ColorStateList.valueOf(
                                Color.parseColor(
                                    TKPrefs.getString(
                                        "progress_bar_color_code",
                                        "#328AC9"
                                    )
                                )
                            );

                            // The Boolean result is not read here. Progress and completion are
                            // shown through the views passed in.
                            makeDownload(
                                mLibraryObj, mPathString, holder.progressBarDoc,
                                holder.ivDocDownload, holder.textProgressCount, holder.tvFileSize
                            )

                        } else {
                            holder.ivDocDownload.setVisibility(View.VISIBLE)
                            holder.ivDocShare.visibility = View.GONE
                            holder.progressBarDoc.visibility = View.GONE
                            // Uses the item's download ID, which makeDownload set to the
                            // downloader id when the download started.
                            cancelDownload(mLibraryObj)
                        }

                    }
                } else {
                    TKHelper().showAlert(
                        mContext,
                        holder.linDocOpen,
                        "You're offline",
                        CommonValues.ALERT_FAILURE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holder.ivDocType.setOnClickListener {

            val mLibraryObj = mDocumentList[position]

            var mFileURLArray = mFileURLArray
            // Opening only works once the file is on disk; taps on undownloaded items do nothing.
            if (mLibraryObj.getDownloadID() == 1) {

                if (mFileURLArray.isNotEmpty() && mFileURLArray.startsWith("http", true)) {
                    val mFileName = mFileURLArray.substring(
                        mFileURLArray.lastIndexOf('/') + 1
                    )
                    // A web URL is turned into the local path of its downloaded copy. Any other
                    // value is passed to openFile unchanged.
                    mFileURLArray = TKHelper().getPathFromHttpUrl(
                        mModule.getInternalName()!!, mFileName, mContext
                    )
                }
                TKHelper().openFile(mFileURLArray, mContext, mFragmentManager)
            }
        }
        holder.linDocName.setOnClickListener {

            // Only downloaded documents open the edit form.
            if (mDocumentList[position].getDownloadID() == 1) {

                val bundle = Bundle()

                bundle.putString(
                    "type",
                    "1"
                )
                bundle.putSerializable("pass_Module", mPassModule)
                bundle.putString(
                    "pass_id",
                    mDocumentList[position].getImagesVideosID()
                )
                bundle.putString(
                    "Pass_tab",
                    "0"
                )

                if (mMenuLink) {
                    // A missing menu ID is looked up as an empty string. With the menu link off, a
                    // missing module ID throws at the !! below.
                    val mFormID = mTKDbHelper.getMobileFormID("MobileForm", mPassModule.getMenuID() ?: "")
                    bundle.putString(
                        "AssociatedMobileFormID",
                        mFormID
                    )
                    // The same form ID is passed under both the mobile and the tablet key.
                    bundle.putString(
                        "AssociatedTabletFormID",
                        mFormID
                    )
                } else {
                    val mFormID = mTKDbHelper.getMobileFormID("MobileForm", mPassModule.getModuleID()!!)
                    bundle.putString(
                        "AssociatedMobileFormID",
                        mFormID
                    )
                    bundle.putString(
                        "AssociatedTabletFormID",
                        mFormID
                    )
                }

                bundle.putString("IsLibrary", "1")
                bundle.putString("Document", "AllowDocument")
                bundle.putSerializable("from_Module", mModule)
                bundle.putString("business_ID", mRecordID)
                bundle.putString("pass_record_name", "")
                bundle.putBoolean("MENULINK", mMenuLink)

                var mFragment: Fragment? = null
                var mTag = ""
                mFragment = TkEditFormTabController()
                mTag = "TkEditFormTabController"

                // Throws if the fragment manager was never created. init sets it, so this relies
                // on the secondary constructor.
                mFragmentManager!!.updateContent(mFragment, mTag, bundle)

            }
        }
        holder.setIsRecyclable(true)
    }


    /**
     * Starts an asynchronous download of the item's URL into dirPath. Callbacks update the given
     * row views and the item's download ID. The returned flag reflects only what the callbacks
     * have set by the time start returns.
     */
    private fun makeDownload(
        mImagesVideos: Documents, dirPath: String,
        progressBar: ProgressBar, imgDownload: ImageView,
        textProgressCount: TextView, tvFileSize:TextView
    ): Boolean {
        var result = false
        try {
            val mUrl: String = mImagesVideos.getFileURL()!!
            val mSplitUrl: List<String> = mUrl.split("/")
            // The file name is the last '/' segment, the same name binding checks for. A URL
            // ending in '/' gives an empty name.
            val mFileName = mSplitUrl[mSplitUrl.size - 1]

            val  mDownloadId = PRDownloader.download(mUrl, dirPath, mFileName)
                .build()
                .setOnStartOrResumeListener {

                }
                .setOnPauseListener {

                }
                .setOnCancelListener {
                    // The cancel listener only clears the result. cancelDownload's caller has
                    // already reset the row's views.
                    result = false
                }
                .setOnProgressListener {
                    it.let {
                        val currentProgress: Int =
                            if (it.totalBytes > 0) (it.currentBytes * 100 / it.totalBytes).toInt() else 0
                        progressBar.progress = currentProgress
                        textProgressCount.text=TKHelper().getProgressDisplayLine(it.currentBytes, it.totalBytes)
                        // The first progress event switches the bar from the indeterminate spinner
                        // set on tap to a determinate one.
                        progressBar.isIndeterminate = false
                        // When all bytes have arrived, the row is switched to its completed state
                        // here. The full rebind then re-reads the file's presence on disk.
                        if(it.currentBytes == it.totalBytes)
                        {
                            progressBar.visibility = View.GONE
                            textProgressCount.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                            imgDownload.setImageResource(R.drawable.ic_download_completed)
                            mImagesVideos.setDownloadID(1)
                            notifyDataSetChanged()
                        }
                    }
                }

                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        try {
                            progressBar.visibility = View.GONE
                            textProgressCount.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                            imgDownload.setImageResource(R.drawable.ic_download_completed)
                            mImagesVideos.setDownloadID(1)

                            // Tells local listeners for this action that a download succeeded,
                            // with extra "download" set to "download_success".
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.images_videos")
                                    .putExtra("download", "download_success")
                            )
                        } catch (e: Exception) {
                            // If updating the views or sending the broadcast throws, the row goes
                            // back to its not-downloaded state and the flag is set to 0.
                            progressBar.visibility = View.GONE
                            textProgressCount.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                            imgDownload.setImageResource(R.drawable.ic_download)
                            mImagesVideos.setDownloadID(0)
                            e.printStackTrace()
                        }
                        result = true
                    }

                    // Shows an alert and resets the row and flag so the user can try again.
                    override fun onError(error: com.downloader.Error?) {
                        TKHelper().showAlert(
                           mContext,
                            "File not downloaded"
                        )
                        result = false
                        progressBar.visibility = View.GONE
                        textProgressCount.visibility = View.GONE
                        imgDownload.visibility = View.VISIBLE
                        imgDownload.setImageResource(R.drawable.ic_download)
                        mImagesVideos.setDownloadID(0)
                    }

                })
            // Stores the downloader id in the item, where cancelDownload reads it. This overwrites
            // any 0 or 1 a callback set before start returned.
            mImagesVideos.setDownloadID(mDownloadId)

            if(result) {
                progressBar.visibility = View.GONE
                textProgressCount.visibility = View.GONE
                imgDownload.visibility = View.VISIBLE
                imgDownload.setImageResource(R.drawable.ic_download_completed)
                mImagesVideos.setDownloadID(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return result
    }

    private fun cancelDownload(imagesVideos: Documents) {
        // Passes the stored id to PRDownloader. Its cancel listener then clears makeDownload's
        // result.
        PRDownloader.cancel(imagesVideos.getDownloadID())
    }
}
