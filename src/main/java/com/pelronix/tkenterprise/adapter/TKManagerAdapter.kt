/*
 * Shows a list of image or video attachments, one row each, where each item's FileURL is either a
 * local path or an http address. While binding a row, the adapter checks whether a remote file
 * already exists in a per-module folder under the external path directory. Based on that it shows
 * the file, a blurred placeholder with a download icon, or a progress bar. Tapping an undownloaded
 * remote row starts or cancels a PRDownloader download into that same folder. imgSendArray gathers
 * the rows that can be viewed locally, so an image tap can open them as a gallery. The info button
 * opens an edit form through the fragment manager.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.utils.Logger
import java.io.File
import java.io.Serializable

 /**
  * mFileType is matched against "Images", "Videos" and "Documents" in the code below. mContext
  * must be a FragmentActivity, because init casts it. mMenuLink chooses whether the form lookup
  * uses MenuID or ModuleID of mPassModule.
  */
 class TKManagerAdapter(
    val mContext: Context,
    var imgArray: ArrayList<ImagesVideos>,
    val mFileType: String,
    val mModule: Module,
    val mPassModule: Module,
    val mMenuLink: Boolean,
    val mRecordID: String
) : RecyclerView.Adapter<TKManagerAdapter.ViewHolder>() {


    /**
     * Assigned once in init from the context's inflater service.
     */
    private var mLayoutInflater: LayoutInflater

    /**
     * Collects only the items whose file can be shown locally (offline paths and finished
     * downloads), deduplicated by FileURL ignoring case. It fills up as rows get bound, so its
     * order follows bind order, and updateAdapter clears it.
     */
    val imgSendArray = ArrayList<ImagesVideos>()
    /**
     * Used only by the info button to look up the mobile form ID.
     */
    val mTKDbHelper = TKDbHelper(mContext)

    private val mTKHelper: TKHelper

    /**
     * Declared nullable but set in init, so the info click dereferences it with !!.
     */
    var mFragmentManager: TKFragmentManager?

    init {
        mLayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The cast throws ClassCastException if the adapter is built with an application or
        // service context, so construction fails.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        mTKHelper = TKHelper()
        // Read and connect timeouts are both 30000 ms, which is 30 seconds. PRDownloader is
        // initialized again every time an adapter is constructed.
        val config: PRDownloaderConfig = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()

        PRDownloader.initialize(mContext, config)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = mLayoutInflater.inflate(R.layout.infalte_manager, parent, false)
        return ViewHolder(v)
    }


    /**
     * Holders are kept out of the recycle pool, so listeners and a running progress bar stay with
     * the one item they were bound for.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
          holder.bindItems(imgArray[position])
          holder.setIsRecyclable(false)
    }

    /**
     * Replaces the list reference and redraws every row. imgSendArray is cleared and refilled
     * as rows are bound again.
     */
    fun updateAdapter(aImgArray: ArrayList<ImagesVideos>){
        imgArray = aImgArray
        imgSendArray.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return imgArray.size
    }

    /**
     * The ID is simply the position, so it moves with the item whenever the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder made for one position is never offered to
     * another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Chooses one of three states: offline (FileURL has no "http" in any case), remote and not
         * yet in the module folder, or remote and already downloaded. It then sets the share and
         * info listeners for every row. Last, it either sets the download tap or adds the item to
         * imgSendArray.
         */
        fun bindItems(imagesVideos: ImagesVideos) {
            val layout = itemView.findViewById<RelativeLayout>(R.id.root_layout)
            val txtTitle = itemView.findViewById<TextView>(R.id.text_manager_title)
            val textType = itemView.findViewById<TextView>(R.id.text_img_type)
            val imgManager = itemView.findViewById<ImageView>(R.id.img_manager)
            val imgFileType = itemView.findViewById<ImageView>(R.id.img_file_type)
            val imgInfo = itemView.findViewById<ImageView>(R.id.img_info)
            val imgShare = itemView.findViewById<ImageView>(R.id.img_share)
            val imgDownload = itemView.findViewById<ImageView>(R.id.img_download)
            val imgPlayIcon = itemView.findViewById<ImageView>(R.id.img_play_icon)
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
            // The stored color must be a string Color.parseColor accepts, such as the default
            // "#328AC9". A malformed value throws and stops the bind.
            progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(
                TKPrefs.getString("progress_bar_color_code",
                    "#328AC9")
            ))

            // This check is case-sensitive, so any other spelling, such as "images", gets the
            // video icon.
            if (mFileType == "Images") {
                imgFileType.setImageDrawable(mContext.getDrawable(R.drawable.ic_img_file))
            } else {
                imgFileType.setImageDrawable(mContext.getDrawable(R.drawable.ic_vid_file))
            }

            val ExtPath1 = mTKHelper.getExternalPathDirectory(mContext)

            Logger().e("ExtPath1", ExtPath1)

            // ModuleName must not be null, or !! throws. The folder is created on first bind, and
            // mkdirs' result is not checked.
            val moduleName: String = imagesVideos.ModuleName!!
            val folder = File(ExtPath1, moduleName)
            if (!folder.exists()) {
                folder.mkdirs()
            }

            // This is a substring test that ignores case anywhere in the string. A local path like
            // "/x/HTTPfiles/a.jpg" would therefore take the remote branch.
            if (!imagesVideos.FileURL!!.contains("http", true)) {// offline
                txtTitle.visibility = View.VISIBLE
                textType.visibility = View.VISIBLE
                imgManager.visibility = View.VISIBLE
                imgDownload.visibility = View.GONE
                imgInfo.visibility = View.VISIBLE
                imgShare.visibility = View.GONE
                progressBar.visibility = View.GONE

                if(imagesVideos.FileName.isNullOrEmpty()){
                    // The name is the text after the last '/'. For "/sdcard/Mod/pic.jpg" that
                    // gives "pic.jpg". With no slash, lastIndexOf gives -1, so the whole string is
                    // kept.
                    val fileName = imagesVideos.FileURL!!.substring(imagesVideos.FileURL!!.lastIndexOf('/') + 1)
                    imagesVideos.FileName = fileName
                }

                txtTitle.text = imagesVideos.FileName
                //image
                if (mFileType == "Images") {
                    imgPlayIcon.visibility = View.GONE
                    // Disk and memory caching are both off, so a file replaced at the same path is
                    // read again rather than served stale.
                    Glide.with(mContext).load(imagesVideos.FileURL)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_logo)
                        .into(imgManager)
                } else {//video
                    imgPlayIcon.visibility = View.VISIBLE
                    Glide.with(mContext).load(Uri.fromFile(File(imagesVideos.FileURL!!)))
                        .into(imgManager)

                }

                imgManager.setOnClickListener {
                    try {
                        if (mFileType == "Images") {
                            var mPos = 0
                            // Finds where this item sits in imgSendArray. A later duplicate match
                            // would overwrite an earlier one. If nothing matches, mPos stays 0.
                            // For [a, b, c], tapping c passes 2.
                            imgSendArray.forEachIndexed { index, imagesVideos1 ->
                                if (imagesVideos1.FileURL.equals(imagesVideos.FileURL, true)) {
                                    mPos = index
                                }
                            }
                            TKHelper().popupAttachment(
                                "",
                                imgSendArray,
                                mContext,
                                true,
                                mPos,
                                this@TKManagerAdapter
                            )
                        } else {
                            val mOpenFilePath: String = if (imagesVideos.FileURL!!.startsWith("http")) {
                                val mFileName =
                                    imagesVideos.FileURL!!.substring(imagesVideos.FileURL!!.lastIndexOf('/') + 1)
                                TKHelper().getPathFromHttpUrl(mModule.InternalName!!, mFileName, mContext)
                            } else {
                                imagesVideos.FileURL!!
                            }

                            // Only files whose extension is mp4, in any case, are opened. Tapping
                            // a row with any other video type does nothing.
                            if (File(mOpenFilePath).extension.equals("mp4", true)) {
                                TKHelper().openFile(mOpenFilePath, mContext,mFragmentManager)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                if (!TKHelper().fileExists(folder, File(imagesVideos.FileURL!!).name)) {

                    // A nonzero DownloadID means makeDownload started a transfer that has not
                    // since been cancelled or failed. The row is redrawn in its in-progress state.
                    if (imagesVideos.DownloadID != 0) {// when start
                        txtTitle.visibility = View.GONE
                        textType.visibility = View.VISIBLE
                        imgManager.visibility = View.VISIBLE
                        imgDownload.visibility = View.GONE
                        imgInfo.visibility = View.GONE
                        imgShare.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                        layout.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.blur
                            )
                        )
                        // The download icon is set even while hidden, so it is ready when a cancel
                        // or error makes it visible again.
                        imgDownload.setImageDrawable(mContext.getDrawable(R.drawable.ic_img_download))
                        imgManager.setImageDrawable(mContext.getDrawable(R.drawable.blur_img_dark))

                    } else {
                        txtTitle.visibility = View.GONE
                        textType.visibility = View.VISIBLE
                        imgManager.visibility = View.VISIBLE
                        imgDownload.visibility = View.VISIBLE
                        imgInfo.visibility = View.GONE
                        imgShare.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        layout.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.blur
                            )
                        )
                        imgDownload.setImageDrawable(mContext.getDrawable(R.drawable.ic_img_download))
                        imgManager.setImageDrawable(mContext.getDrawable(R.drawable.blur_img_dark))
                    }
                } else { // downloaded
                    // The file is present locally, so the title, info and share controls are all
                    // shown.
                    txtTitle.visibility = View.VISIBLE
                    textType.visibility = View.VISIBLE
                    imgManager.visibility = View.VISIBLE
                    imgInfo.visibility = View.VISIBLE
                    imgShare.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE

                    if(imagesVideos.FileName.isNullOrEmpty()){
                        val fileName = imagesVideos.FileURL!!.substring(imagesVideos.FileURL!!.lastIndexOf('/') + 1)
                        imagesVideos.FileName = fileName
                    }

                    txtTitle.text = imagesVideos.FileName

                    if (mFileType == "Images") {
                        imgPlayIcon.visibility = View.GONE
                        // Loads the local copy from the module folder, not the remote URL.
                        Glide.with(mContext)
                            .load(File(folder, File(imagesVideos.FileURL!!).name))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.ic_logo)
                            .into(imgManager)
                    } else {
                        imgPlayIcon.visibility = View.VISIBLE
                        Glide.with(mContext)
                            .load(Uri.fromFile(File(folder, File(imagesVideos.FileURL!!).name)))
                            .into(imgManager)
                    }
                    imgManager.setOnClickListener {
                        if (mFileType == "Images") {
                            var mPos = 0

                            imgSendArray.forEachIndexed { index, imagesVideos1 ->
                                if (imagesVideos1.FileURL.equals(imagesVideos.FileURL, true)) {
                                    mPos = index
                                }
                            }
                            TKHelper().popupAttachment(
                                "",
                                imgSendArray,
                                mContext,
                                true,
                                mPos,
                                this@TKManagerAdapter
                            )
                        } else {
                            // FileURL here contains "http", so a URL starting with lowercase
                            // "http" is mapped to a local path by module internal name and file
                            // name. This listener has no try/catch, unlike the offline one, so
                            // errors propagate.
                            val mOpenFilePath: String = if (imagesVideos.FileURL!!.startsWith("http")) {
                                val mFileName =
                                    imagesVideos.FileURL!!.substring(imagesVideos.FileURL!!.lastIndexOf('/') + 1)
                                TKHelper().getPathFromHttpUrl(mModule.InternalName!!, mFileName, mContext)
                            } else {
                                imagesVideos.FileURL!!
                            }
                            if (File(mOpenFilePath).extension.equals("mp4", true)) {
                                TKHelper().openFile(mOpenFilePath, mContext,mFragmentManager)
                            }
                        }
                    }
                }
            }

            // Set on every row, though the share button is only visible in the downloaded state.
            // ModuleName-style !! on InternalName throws if it is null.
            imgShare.setOnClickListener {
                TKHelper().urlShare(imagesVideos.FileURL!!, mContext, mModule.InternalName!!)
            }

            // Builds the arguments for the edit form and swaps it in. Any failure is caught and
            // printed, so the screen just stays as it was.
            imgInfo.setOnClickListener {
                try {
                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putSerializable("pass_Module", mPassModule as Serializable)
                    bundle.putString("pass_id",imagesVideos.ImagesVideosID)
                    bundle.putString("Pass_tab", "0")
                    // With mMenuLink the lookup uses MenuID, falling back to "". Otherwise it uses
                    // ModuleID, whose null throws and lands in the catch.
                    val mFormID = if(mMenuLink) {
                        mTKDbHelper.getMobileFormID("MobileForm", mPassModule.MenuID ?: "")
                    }else{
                        mTKDbHelper.getMobileFormID("MobileForm", mPassModule.ModuleID!!)
                    }
                    bundle.putString("AssociatedMobileFormID",mFormID)
                    bundle.putString("AssociatedTabletFormID",mFormID)
                    bundle.putString("pass_record_name","")
                    bundle.putString("ModuleID", imagesVideos.ModuleID)
                    bundle.putString("RecordID", imagesVideos.RecordID)

                    // "Images", "Videos" and "Documents", ignoring case, all give "1". Any other
                    // file type gives "0".
                    if (mFileType.equals("Images", true)) {
                        bundle.putString("IsLibrary", "1")
                    } else if (mFileType.equals("Videos", true)) {
                        bundle.putString("IsLibrary", "1")
                    } else if (mFileType.equals("Documents", true)) {
                        bundle.putString("IsLibrary", "1")
                    } else {
                        bundle.putString("IsLibrary", "0")
                    }

                    mFragmentManager!!.updateContent(
                        TkEditFormTabController(),
                        "TkEditFormTabController", bundle
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Checked again so the click behavior and imgSendArray match what is on disk now.
            // DownloadSuccess is cleared whenever the file is missing.
            if (!TKHelper().fileExists(folder, File(imagesVideos.FileURL!!).name)) {
                imagesVideos.DownloadSuccess = 0

                if (imagesVideos.FileURL!!.contains("http", true)) {

                    // The progress bar's visibility acts as the toggle state. If it is hidden, a
                    // tap starts the download. If it is visible, a tap cancels and restores the
                    // download icon.
                    layout.setOnClickListener {
                        val extPathDir = mTKHelper.getExternalPathDirectory(mContext)
                        val DirPath = extPathDir + File.separator + imagesVideos.ModuleName

                        if (progressBar.visibility != View.VISIBLE) {
                            imgDownload.visibility = View.GONE
                            progressBar.isIndeterminate = true
                            progressBar.visibility = View.VISIBLE
                            makeDownload(imagesVideos, DirPath, progressBar, imgDownload)

                        } else {
                            imgDownload.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                            cancelDownload(imagesVideos)
                        }

                    }
                } else {
                    // Offline items are always viewable, so they join the gallery list unless the
                    // same URL is already present.
                    var isContain = false
                    imgSendArray.forEach {
                        if (it.FileURL.equals(imagesVideos.FileURL, true))
                            isContain = true
                    }
                    if(!isContain)
                        imgSendArray.add(imagesVideos)
                }
            } else {
                // Downloaded remote items join the gallery list under the same URL check.
                var isContain = false
                imgSendArray.forEach {
                    if (it.FileURL.equals(imagesVideos.FileURL, true))
                        isContain = true
                }
                if(!isContain)
                    imgSendArray.add(imagesVideos)
            }
        }
    }

    /**
     * Resetting DownloadID to 0 makes a later bind show the idle, not the in-progress, state.
     * Exceptions from cancel are only printed.
     */
    private fun cancelDownload(imagesVideos: ImagesVideos) {
        try {
            PRDownloader.cancel(imagesVideos.DownloadID)
            imagesVideos.DownloadID = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    private fun makeDownload(mImagesVideos: ImagesVideos, dirPath: String, progressBar: ProgressBar, imgDownload : ImageView) : Boolean {

        try {
            val fileURL = mImagesVideos.FileURL!!
            val mFileName = fileURL.split("/")[fileURL.split("/").size-1]

            var mResult = false

            val downloadID = PRDownloader.download(fileURL, dirPath, mFileName)
                .build()
                .setOnStartOrResumeListener {  }
                .setOnPauseListener {   }
                .setOnCancelListener {
                    mResult = false
                }
                .setOnProgressListener {  }
                .start(object : OnDownloadListener {

                    // Only a local broadcast is sent, and this row's views are not changed here.
                    // The row shows as downloaded once it is rebound and fileExists finds the
                    // file.
                    override fun onDownloadComplete() {

                        try{
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.images_videos").putExtra("download", "download_success"))
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        mResult = true
                    }

                    // Shows an alert, clears DownloadID and puts the download icon back, so the
                    // user can tap to retry.
                    override fun onError(error: com.downloader.Error?) {
                        Log.e("manager",error.toString())
                        TKHelper().showAlert(mContext, "File not downloaded")
                        mResult = false
                        mImagesVideos.DownloadID = 0
                        progressBar.visibility = View.GONE
                        imgDownload.visibility = View.VISIBLE

                    }

                })

            // These are set as soon as the transfer is queued, not on completion. The stored ID
            // lets cancelDownload stop it and keeps a rebind in the in-progress state.
            mImagesVideos.DownloadSuccess = 1
            mImagesVideos.DownloadID = downloadID
            if (mResult) {
                progressBar.visibility = View.GONE
            }

            return mResult
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception is thrown before or while starting the download.
        return false
    }
}
