/*
 * Feeds a RecyclerView chat wall of ItemMessage records, picking a layout for each message from
 * its actionType, fileType and whether createdBy equals the current user. getItemViewType chooses
 * one of ten view types and onCreateViewHolder inflates the matching layout.
 * MessageHolder.bindItems then fills it: text and audit entries get HTML text, while image, video
 * and document entries show a stored copy or offer a download. Downloads go through PRDownloader
 * in makeDownload and cancelDownload, which write the download id back onto the ItemMessage. Later
 * binds read a nonzero downloadID as a transfer in progress, and notifyItemChanged triggers the
 * rebind that shows the finished file. Every bind also adds the author name and a converted time.
 */
package com.pelronix.tkenterprise.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.app.adprogressbarlib.AdCircleProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.screens.SingleImageView
import com.pelronix.tkenterprise.utils.NetworkManager

import java.io.File

/**
 * Takes the hosting activity, which the init block stores as mContext and uses to build the
 * fragment manager and database helper, plus the message list that getItemCount and binding read
 * by position.
 */
class ChatAdapter(activity: AppCompatActivity, items: MutableList<ItemMessage>) :
    RecyclerView.Adapter<ChatAdapter.MessageHolder>(),PopupMenu.OnMenuItemClickListener {

    /**
     * Holds whatever was last passed to setOnItemClickListener.
     */
    private var mActionClickListener: ChatAdapter.OnMsgActionClickListener? = null
    /**
     * Read by position in getItemViewType and onBindViewHolder; updateAdapter replaces the whole
     * reference rather than editing it.
     */
    internal var items: MutableList<ItemMessage> = items
    /**
     * Fallback view type, outside the 0 to 9 range used by the other types. It is returned when no
     * rule matches or classification throws, and it inflates the left-hand text layout.
     */
    private val noValue: Int = 1111
    /**
     * View types 0 to 9 come in Self/Other pairs. Self types inflate the right-hand layouts and
     * are used when createdBy equals aUserID.
     */
    private var mSelf: Int = 0
    private val mOther: Int = 1
    private val mSelfImageVideo: Int = 2
    private val mOtherImageVideo: Int = 3
    private val mSelfFile: Int = 4
    private val mOtherFile: Int = 5
    /**
     * Both audit ranges, 101 to 120 and 121 to 140, share this one view type and its layout.
     */
    private val mAudit: Int = 6
    private val mCalendarAudit: Int = 7
    private val mSelfTeam: Int = 8
    private val mOtherTeam: Int = 9
    var mIsSpinnerVisible: Boolean = false
    /**
     * Signed-in user id from TKHelper.getCurrentUser, set once in init and compared with
     * ItemMessage.createdBy to choose Self or Other layouts.
     */
    internal var aUserID: String = ""
    /**
     * Set to the activity in init; the many mContext!! reads in binding and downloading depend on
     * that.
     */
    internal var mContext: Context? = null
    private val mTKHelper: TKHelper = TKHelper()
    internal var mFragmentManager: TKFragmentManager
    var mDBHelper: TKDbHelper

    /**
     * Rules are tried in order and the first match wins. A 301 with an empty fileType is a text
     * message; 304 or 305 with a non-empty fileURL is image or video; 302 with a fileURL is a
     * file; numeric ranges give audits; 401 gives team posts. For example "115" fails every string
     * test and lands on mAudit, while "206", or a 301 with a non-empty fileType, ends at noValue.
     * A null fileURL on a 302, 304 or 305 entry, or a non-numeric actionType reaching toInt,
     * throws, and the catch returns noValue.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            var message: ItemMessage? = this.items[position]
            if (message?.fileType == "" && message?.actionType == "301" && message?.createdBy == aUserID) {
                return mSelf
            } else if (message?.fileType == "" && message?.actionType == "301" && message?.createdBy != aUserID) {
                return mOther
            } else if ((message?.actionType == "304" || message?.actionType == "305") && message?.fileURL!!.length > 0
                && message?.createdBy == aUserID
            ) {
                return mSelfImageVideo
            } else if ((message?.actionType == "304" || message?.actionType == "305") && message?.fileURL!!.length > 0
                && message?.createdBy != aUserID
            ) {
                return mOtherImageVideo
            } else if (message?.actionType == "302" && message?.fileURL!!.length > 0
                && message?.createdBy == aUserID
            ) {
                return mSelfFile
            } else if (message?.actionType == "302" && message?.fileURL!!.length > 0
                && message?.createdBy != aUserID
            ) {
                return mOtherFile
            } else if (message?.actionType!!.toInt() in 101..120) {
                return mAudit
            } else if (message?.actionType!!.toInt() in 121..140) {
                return mAudit
            } else if (message?.actionType!!.toInt() in 201..205) {
                return mCalendarAudit
            } else if (message?.actionType == "401" && message?.createdBy == aUserID) {
                return mSelfTeam
            } else if (message?.actionType == "401" && message?.createdBy != aUserID) {
                return mOtherTeam
            } else {
                return noValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return noValue
        }
    }

    /**
     * Maps each view type to a layout. The team types reuse the plain message layouts, and noValue
     * falls back to the left-hand message layout, so every type gets a view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatAdapter.MessageHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        var view: View? = null
        if (viewType == mSelf) {
            view = inflater.inflate(R.layout.imwall_message_right, parent, false)
        } else if (viewType == mOther) {
            view = inflater.inflate(R.layout.imwall_message_left, parent, false)
        } else if (viewType == mSelfImageVideo) {
            view = inflater.inflate(R.layout.imwall_imagetype_right, parent, false)
        } else if (viewType == mOtherImageVideo) {
            view = inflater.inflate(R.layout.imwall_imagetype_left, parent, false)
        } else if (viewType == mSelfFile) {
            view = inflater.inflate(R.layout.imwall_filetype_right, parent, false)
        } else if (viewType == mOtherFile) {
            view = inflater.inflate(R.layout.imwall_filetype_left, parent, false)
        } else if (viewType == mAudit) {
            view = inflater.inflate(R.layout.imwall_audit_left, parent, false)
        } else if (viewType == mCalendarAudit) {
            view = inflater.inflate(R.layout.imwall_cal_audit_left, parent, false)
        } else if (viewType == mSelfTeam) {
            view = inflater.inflate(R.layout.imwall_message_right, parent, false)
        } else if (viewType == mOtherTeam) {
            view = inflater.inflate(R.layout.imwall_message_left, parent, false)
        } else {
            view = inflater.inflate(R.layout.imwall_message_left, parent, false)

        }
        return MessageHolder(view!!)
    }

    /**
     * All filling is delegated to bindItems, which gets this same holder so the click listeners it
     * creates act on it.
     */
    override fun onBindViewHolder(holder: ChatAdapter.MessageHolder, position: Int) {

        holder.bindItems(items[position], position, holder)
        holder.setIsRecyclable(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Swaps in a new list reference, so later edits to the old list are not shown.
     * notifyDataSetChanged rebinds every row and reclassifies view types.
     */
    fun updateAdapter(aDataItems: MutableList<ItemMessage>) {
        this.items = aDataItems

        notifyDataSetChanged()
    }

    /**
     * One holder class serves all ten layouts. Optional views are found with as? and stay null in
     * layouts that lack them, which is why bindItems reaches them through ?.
     */
    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imgViewProfile: ImageView
        private var aIMWallImage: ImageView? = null
        private var aIMWallImgDownload: ImageView? = null
        var aIMWallCircleProgressbar: AdCircleProgress? = null
        private var aIMWallRel: RelativeLayout? = null
        var txtMessage: TextView? = null
        private var txtTime: TextView
        var aImagesVideosCommentsTXT: TextView? = null
        private var aDocNameTXT: TextView? = null

        init {
            // Only imgView_Profile and txt_Time use a plain as cast, so every inflated layout must
            // contain both ids or construction throws.
            imgViewProfile = itemView.findViewById<View>(R.id.imgView_Profile) as ImageView
            aIMWallImage = itemView.findViewById<View>(R.id.imwall_image) as? ImageView
            aIMWallImgDownload = itemView.findViewById<View>(R.id.imwall_img_download) as? ImageView
            aIMWallCircleProgressbar = itemView.findViewById<View>(R.id.pgb_progress) as? AdCircleProgress
            aIMWallRel = itemView.findViewById<View>(R.id.imwall_rel_img) as? RelativeLayout
            txtMessage = itemView.findViewById<View>(R.id.txt_Message) as? TextView
            txtTime = itemView.findViewById<View>(R.id.txt_Time) as TextView
            aImagesVideosCommentsTXT = itemView.findViewById<View>(R.id.imwall_image_description) as? TextView
            aDocNameTXT = itemView.findViewById<View>(R.id.imwall_doc_name) as? TextView

            //downloader
            val config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build()
            // Runs each time a holder is built, with 30-second read and connect timeouts, so the
            // downloader is configured before any download button can be tapped. It relies on
            // mContext having been set by the adapter's init block.
            PRDownloader.initialize(mContext, config)

        }

        /**
         * Branches on fileType and actionType in this order: image 304, video 305, document 302,
         * the numeric audit ranges, 401 team posts, then a default text branch. After that every
         * message gets the author and time footer. Holders are recycled, so each branch sets the
         * visibility, enabled state and listeners it needs. The three media branches share one
         * pattern: resolve the module folder, then show the stored copy, an in-progress spinner or
         * a download button.
         */
        fun bindItems(item: ItemMessage, position: Int, viewHolder: MessageHolder) {

            // Both fields must match; an image whose actionType is not 304 skips to the later
            // branches.
            if (item.fileType == "image" && item.actionType == "304"
            ) {
                // Files for a message live in a folder named after moduleInternalName under the
                // helper's external path. mkdirs creates that folder so PRDownloader has a target
                // directory.
                var moduleDirectory = File(
                    "${mTKHelper.getExternalPathDirectory(mContext!!)}",
                    item.moduleInternalName!!
                )
                if (!moduleDirectory.exists()) {
                    moduleDirectory.mkdirs()
                }
                loadImageVideoFileComments(item, viewHolder)
                userProfileImageLoadBasedOnType(viewHolder, item)
                // A fileURL containing http, in any case, is treated as remote; anything else is
                // taken as already stored locally. A null fileURL throws at the !!.
                if (item.fileURL?.contains("http", ignoreCase = true)!!) {
                    // The local copy is looked up by the last path segment of the URL, so a
                    // fileURL ending in /photo_1.jpg is sought as photo_1.jpg in the module
                    // folder. That is also the name makeDownload saves under.
                    if (TKHelper().fileExists(
                            moduleDirectory,
                            File(item.fileURL!!).name
                        )
                    ) {
                        viewHolder.aIMWallImgDownload?.visibility = View.GONE
                        viewHolder.aIMWallCircleProgressbar?.visibility = View.GONE
                        viewHolder.aIMWallImage?.isEnabled = true
                        viewHolder.aIMWallImage?.isClickable = true
                        // Both Glide caches are skipped, so the image is decoded from the file on
                        // disk on each bind rather than reused from an earlier cached result.
                        Glide.with(mContext!!).load(File(moduleDirectory, File(item.fileURL!!).name))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(viewHolder.aIMWallImage!!)
                        // Builds a one-element ImagesVideos list from the message and opens
                        // SingleImageView through the fragment manager under the tag
                        // TKImageViewer, with img_pos 0 pointing at that single entry.
                        viewHolder.aIMWallImage?.setOnClickListener(View.OnClickListener {
                            val imgList = ArrayList<ImagesVideos>()
                            imgList.clear()
                            val objImagesVideos = ImagesVideos()
                            objImagesVideos.fileURL = item.fileURL
                            objImagesVideos.fileName = item.fileName
                            objImagesVideos.recordID = item.recordID
                            objImagesVideos.moduleID = item.moduleID
                            objImagesVideos.moduleName = item.moduleInternalName

                            imgList.add(objImagesVideos)
                            val mBundle = Bundle()
                            mBundle.putSerializable("img_paths", imgList)
                            mBundle.putString("img_type", "img_uri")
                            mBundle.putInt("img_pos", 0)
                            mFragmentManager.updateContent(
                                SingleImageView(),
                                "TKImageViewer", mBundle
                            )
                        })
                    } else {
                        // A nonzero downloadID means makeDownload started a transfer that has not
                        // yet been cleared by an error or a cancel. The spinner is shown and the
                        // blurred placeholder is not clickable.
                        if (item?.downloadID != 0) {
                            viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                            viewHolder.aIMWallImage?.isEnabled = false
                            viewHolder.aIMWallImage?.isClickable = false
                            viewHolder.aIMWallImage?.setImageDrawable(mContext!!.getDrawable(R.drawable.blur_img_dark))
                        } else {
                            // No stored file and no transfer: the download button is shown over a
                            // blurred placeholder, and the image stays disabled until the file
                            // exists.
                            viewHolder.aIMWallImage?.isEnabled = false
                            viewHolder.aIMWallImage?.isClickable = false
                            viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                            viewHolder.aIMWallImgDownload?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_img_download))
                            viewHolder.aIMWallImage?.setImageDrawable(mContext!!.getDrawable(R.drawable.blur_img_dark))
                            // If the spinner is hidden, the tap switches to the spinner before the
                            // network check, then starts a download when online. If the spinner is
                            // already visible, a live transfer keeps it, and a downloadID back at
                            // 0 cancels and restores the button.
                            viewHolder.aIMWallImgDownload?.setOnClickListener(View.OnClickListener {
                                if (viewHolder.aIMWallCircleProgressbar!!.visibility != View.VISIBLE) {
                                    viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                                    if (NetworkManager().isInternetOn(mContext!!)) {
                                        // PRDownloader takes the directory as a path string, and
                                        // this is the same module folder that fileExists checks on
                                        // the next bind.
                                        val dirPath = "$moduleDirectory"
                                        makeDownload(
                                            item,
                                            dirPath,
                                            viewHolder?.aIMWallImgDownload,
                                            position,
                                            viewHolder?.aIMWallCircleProgressbar
                                        )
                                    } else {
                                        TKHelper().showAlert(mContext!!, "You're offline")
                                    }
                                } else {
                                    if (item?.downloadID != 0) {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility =
                                            View.VISIBLE
                                    } else {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                        cancelDownload(item, viewHolder, position)
                                    }
                                }
                            })

                            // Tapping the spinner cancels the transfer and restores the download
                            // button; cancelDownload then rebinds the row.
                            viewHolder?.aIMWallCircleProgressbar?.setOnClickListener(View.OnClickListener {
                                viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                cancelDownload(item, viewHolder, position)
                            })
                        }
                    }
                } else {
                    // For a non-http fileURL, the file is loaded from the module folder by its
                    // file name, not from fileURL as a full path.
                    viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                    viewHolder.aIMWallImage?.isEnabled = true
                    viewHolder.aIMWallImage?.isClickable = true
                    Glide.with(mContext!!).load(File(moduleDirectory, File(item.fileURL!!).name))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(viewHolder.aIMWallImage!!)
                    viewHolder.aIMWallImage?.setOnClickListener(View.OnClickListener {
                        val imgList = ArrayList<ImagesVideos>()
                        imgList.clear()
                        val objImagesVideos = ImagesVideos()
                        objImagesVideos.fileURL = item.fileURL
                        objImagesVideos.fileName = item.fileName
                        objImagesVideos.recordID = item.recordID
                        objImagesVideos.moduleID = item.moduleID
                        objImagesVideos.moduleName = item.moduleInternalName

                        imgList.add(objImagesVideos)
                        val mBundle = Bundle()
                        mBundle.putSerializable("img_paths", imgList)
                        mBundle.putString("img_type", "img_uri")
                        mBundle.putInt("img_pos", 0)
                        mFragmentManager.updateContent(
                            SingleImageView(),
                            "TKImageViewer", mBundle
                        )
                    })
                }
            } else if (item.fileType == "video"
                && item.actionType == "305"
            ) {
                var moduleDirectory = File(
                    "${mTKHelper.getExternalPathDirectory(mContext!!)}",
                    item.moduleInternalName!!
                )
                if (!moduleDirectory.exists()) {
                    moduleDirectory.mkdirs()
                }

                loadImageVideoFileComments(item, viewHolder)
                userProfileImageLoadBasedOnType(viewHolder, item)

                if (item.fileURL?.contains("http", ignoreCase = true)!!) {
                    if (TKHelper().fileExists(
                            moduleDirectory,
                            File(item.fileURL!!).name
                        )
                    ) {
                        // For a stored video, the download icon is reused as a play overlay, and
                        // Glide draws a frame of the local video file as the thumbnail.
                        viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                        viewHolder.aIMWallImgDownload?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_vid_play))
                        viewHolder.aIMWallCircleProgressbar?.visibility = View.GONE
                        viewHolder.aIMWallImage?.isEnabled = true
                        viewHolder.aIMWallImage?.isClickable = true
                        Glide.with(mContext!!).load(File(moduleDirectory, File(item.fileURL!!).name))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(viewHolder.aIMWallImage!!)
                        viewHolder.aIMWallImage?.setOnClickListener(View.OnClickListener {
                            // Remote URLs are mapped back to a local path with getPathFromHttpUrl,
                            // using the module name and the text after the last slash. Only an mp4
                            // extension, in any case, is opened, so tapping a .mov entry does
                            // nothing.
                            val path = if (item.fileURL!!.startsWith("http")) {
                                TKHelper().getPathFromHttpUrl(
                                    item.moduleInternalName!!,
                                    item.fileURL!!.substring(item.fileURL!!.lastIndexOf('/') + 1),
                                    mContext!!
                                )
                            } else {
                                item.fileURL!!
                            }
                            if (File(path).extension.equals("mp4", ignoreCase = true))
                                TKHelper().openFile(path, mContext, mFragmentManager)
                        })
                    } else {
                        // A transfer in progress shows the spinner in place of the download
                        // button.
                        if (item?.downloadID != 0) {
                            viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                        } else {
                            viewHolder.aIMWallImage?.isEnabled = false
                            viewHolder.aIMWallImage?.isClickable = false
                            viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                            viewHolder.aIMWallImgDownload?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_img_download))
                            viewHolder.aIMWallImage?.setImageDrawable(mContext!!.getDrawable(R.drawable.blur_img_dark))
                            // Same start-or-cancel logic as the image download button.
                            viewHolder.aIMWallImgDownload?.setOnClickListener(View.OnClickListener {
                                if (viewHolder.aIMWallCircleProgressbar!!.visibility != View.VISIBLE) {
                                    viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                                    if (NetworkManager().isInternetOn(mContext!!)) {
                                        val dirPath = "$moduleDirectory"
                                        makeDownload(
                                            item,
                                            dirPath,
                                            viewHolder?.aIMWallImgDownload,
                                            position,
                                            viewHolder?.aIMWallCircleProgressbar
                                        )
                                    } else {
                                        TKHelper().showAlert(mContext!!, "You're offline")
                                    }
                                } else {
                                    if (item?.downloadID != 0) {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility =
                                            View.VISIBLE
                                    } else {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                        cancelDownload(item, viewHolder, position)
                                    }
                                }
                            })

                            viewHolder?.aIMWallCircleProgressbar?.setOnClickListener(View.OnClickListener {
                                viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                cancelDownload(item, viewHolder, position)
                            })
                        }
                    }
                } else {
                    // Local videos also get the play overlay and open through the same mp4-only
                    // path check.
                    viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                    viewHolder.aIMWallImgDownload?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_vid_play))
                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                    viewHolder.aIMWallImage?.isEnabled = true
                    viewHolder.aIMWallImage?.isClickable = true
                    Glide.with(mContext!!).load(File(moduleDirectory, File(item.fileURL!!).name))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(viewHolder.aIMWallImage!!)
                    viewHolder.aIMWallImage?.setOnClickListener(View.OnClickListener {
                        // For a non-http fileURL the URL itself is used as the path.
                        val path = if (item.fileURL!!.startsWith("http")) {
                            TKHelper().getPathFromHttpUrl(
                                item.moduleInternalName!!,
                                item.fileURL!!.substring(item.fileURL!!.lastIndexOf('/') + 1),
                                mContext!!
                            )
                        } else {
                            item.fileURL!!
                        }
                        if (File(path).extension.equals("mp4", ignoreCase = true))
                            TKHelper().openFile(path, mContext, mFragmentManager)
                    })
                }
            } else if (item.fileType == "document" && item.actionType == "302") {
                var moduleDirectory = File(
                    "${mTKHelper.getExternalPathDirectory(mContext!!)}",
                    item.moduleInternalName!!
                )
                if (!moduleDirectory.exists()) {
                    moduleDirectory.mkdirs()
                }

                loadImageVideoFileComments(item, viewHolder)
                userProfileImageLoadBasedOnType(viewHolder, item)

                var file = File("${item.fileURL}")
                // Stored names are expected to end in two underscore-separated parts, and
                // everything before the second-to-last part is shown. For example,
                // report_final_12_34.pdf splits into report, final, 12 and 34, and
                // substringBefore("_12") leaves report_final. The name needs at least one
                // underscore, since names.size - 2 is the index read.
                val names = file.nameWithoutExtension.split("_")
                val result = file.nameWithoutExtension.substringBefore("_" + names[names.size - 2])

                // Names over 20 characters keep their first 20, then "..." and the extension with
                // no dot, as in abcdefghijklmnopqrst...pdf. Shorter names get name, dot and
                // extension.
                if (result.length > 20) {
                    viewHolder.aDocNameTXT?.setText(result.substring(0, 20) + "..." + file.extension)
                } else {
                    viewHolder.aDocNameTXT?.setText(result + "." + file.extension)
                }
                // The helper applies the wall's shared font, size and colour to the document name,
                // as it does for captions and message text.
                viewHolder.aDocNameTXT?.apply {
                    TKHelper().setImwallFieldFontandSizeandColor(
                        viewHolder.aDocNameTXT!!, mContext!!
                    )
                }

                if (item.fileURL?.contains("http", ignoreCase = true)!!) {
                    if (TKHelper().fileExists(
                            moduleDirectory,
                            File(item.fileURL!!).name
                        )
                    ) {
                        // The completed icon replaces the download icon. The colour filter is
                        // cleared because the pending state below tints this same view white and
                        // holders are reused.
                        viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                        viewHolder.aIMWallImgDownload?.setImageResource(R.drawable.ic_download_completed)
                        viewHolder.aIMWallImgDownload?.colorFilter = null
                        viewHolder.aIMWallCircleProgressbar?.visibility = View.GONE
                        // Taps anywhere on the row container open the stored file, whatever its
                        // extension, once the resolved path is non-empty.
                        viewHolder.aIMWallRel?.setOnClickListener(View.OnClickListener {
                            val path = if (item.fileURL!!.startsWith("http")) {
                                TKHelper().getPathFromHttpUrl(
                                    item.moduleInternalName!!,
                                    item.fileURL!!.substring(item.fileURL!!.lastIndexOf('/') + 1),
                                    mContext!!
                                )
                            } else {
                                item.fileURL!!
                            }
                            if (path.length > 0) TKHelper().openFile(path, mContext, mFragmentManager)
                        })
                    } else {
                        // A transfer in progress shows the spinner in place of the download
                        // button.
                        if (item?.downloadID != 0) {
                            viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                        } else {
                            viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                            viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                            viewHolder.aIMWallImgDownload?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_download))
                            // SRC_IN paints the whole download icon white while keeping its shape.
                            viewHolder.aIMWallImgDownload?.setColorFilter(
                                ContextCompat.getColor(mContext!!, R.color.white),
                                PorterDuff.Mode.SRC_IN
                            )
                            viewHolder.aIMWallImgDownload?.setOnClickListener(View.OnClickListener {
                                if (viewHolder.aIMWallCircleProgressbar!!.visibility != View.VISIBLE) {
                                    viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.VISIBLE
                                    if (NetworkManager().isInternetOn(mContext!!)) {
                                        val dirPath = "$moduleDirectory"
                                        makeDownload(
                                            item,
                                            dirPath,
                                            viewHolder?.aIMWallImgDownload,
                                            position,
                                            viewHolder?.aIMWallCircleProgressbar
                                        )
                                    } else {
                                        TKHelper().showAlert(mContext!!, "You're offline")
                                    }
                                } else {
                                    if (item?.downloadID != 0) {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.GONE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility =
                                            View.VISIBLE
                                    } else {
                                        viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                        viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                        cancelDownload(item, viewHolder, position)
                                    }
                                }
                            })

                            // Unlike the image and video spinners, this one cancels only while it
                            // is visible.
                            viewHolder?.aIMWallCircleProgressbar?.setOnClickListener(View.OnClickListener {
                                if (viewHolder.aIMWallCircleProgressbar!!.visibility == View.VISIBLE) {
                                    viewHolder?.aIMWallImgDownload?.visibility = View.VISIBLE
                                    viewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
                                    cancelDownload(item, viewHolder, position)
                                }
                            })
                        }
                    }
                } else {
                    // For a non-http fileURL, the document counts as present and tapping opens
                    // fileURL directly when it is non-empty.
                    viewHolder.aIMWallImgDownload?.visibility = View.VISIBLE
                    viewHolder.aIMWallImgDownload?.setImageResource(R.drawable.ic_download_completed)
                    viewHolder.aIMWallImgDownload?.colorFilter = null
                    viewHolder.aIMWallCircleProgressbar?.visibility = View.GONE
                    viewHolder.aIMWallRel?.setOnClickListener(View.OnClickListener {
                        val path =
                            if (item.fileURL!!.length > 0) {
                                item.fileURL!!
                            } else {
                                ""
                            }
                        if (path.length > 0) TKHelper().openFile(path, mContext, mFragmentManager)
                    })
                }
            } else if (item.actionType!!.toInt() in 101..120) {
                userProfileImageLoadBasedOnType(viewHolder, item)
                viewHolder.txtMessage?.apply {
                    setText(
                        TKHelper().fromHtml(
                            item.comments?.trim().toString()
                        ).toString()
                    )
                }
            } else if (item.actionType!!.toInt() in 120..140) {
                userProfileImageLoadBasedOnType(viewHolder, item)
                viewHolder.txtMessage?.apply {
                    setText(item.comments?.trim())
                }
                viewHolder.txtMessage?.apply {
                    setText(TKHelper().fromHtml(item.comments?.trim().toString()))
                }
            } else if (item.actionType!!.toInt() in 201..205) {
                // Calendar entries keep the styled Spanned from fromHtml instead of flattening it.
                userProfileImageLoadBasedOnType(viewHolder, item)
                viewHolder.txtMessage?.apply {
                    setText(
                        TKHelper().fromHtml(
                            item.comments?.trim().toString()
                        )
                    )
                }
            } else if (item.actionType == "401") {
                // Auto-link detection is turned off, so links are found only by the HTML spans and
                // by the custom movement method below.
                viewHolder.txtMessage!!.isClickable = true
                viewHolder.txtMessage?.setAutoLinkMask(0)
                userProfileImageLoadBasedOnType(viewHolder, item)
                viewHolder.txtMessage?.apply {
                    setText(
                        Html.fromHtml(
                            item.comments?.trim().toString()
                        )
                    )

                }
                viewHolder.txtMessage?.apply {
                    // On finger-up, the character offset under the touch is used to find the
                    // surrounding word. A word starting with http is opened with openWebPage and
                    // the touch is consumed; any other touch gets normal LinkMovementMethod
                    // handling, including HTML link spans.
                    movementMethod = object : LinkMovementMethod() {
                        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
                            val text = buffer.toString()
                            if (event.action == MotionEvent.ACTION_UP && text.isNotEmpty()) {
                                // open the touched word when it is a web link
                                val offset = widget.getOffsetForPosition(event.x, event.y)
                                // The word can include a leading space from the left scan in
                                // findWordForRightHanded, which trim removes before the http test.
                                val word = findWordForRightHanded(text, offset).trim()
                                if (word.startsWith("http", ignoreCase = true)) {
                                    openWebPage(word)
                                    return true
                                }
                            }
                            return super.onTouchEvent(widget, buffer, event)
                        }
                    }
                }
            } else {
                // Covers every remaining action type, including 301 text messages, with styled
                // HTML text.
                userProfileImageLoadBasedOnType(viewHolder, item)
                viewHolder.txtMessage?.apply {
                    setText(
                        TKHelper().fromHtml(
                            item.comments?.trim().toString()
                        )
                    )
                }
            }

            var createdBy: String = ""
            // getLoginsInfo is called twice, once to test for a non-empty name and once to use it.
            // An empty result adds no suffix; otherwise the time ends with the name in square
            // brackets. A null createdBy throws at the !!.
            if (mDBHelper.getLoginsInfo(item.createdBy!!).length > 0) createdBy =
                " [" + mDBHelper.getLoginsInfo(item.createdBy!!) + "]"

            // createdOn is expected as yyyy-MM-dd HH:mm:ss.SSS with a 24-hour clock. It is
            // reformatted to day/month/year with a 12-hour clock and AM/PM marker, which is the
            // form convertDateTimeUTCtoLocal then receives.
            var time = item.createdOn!!
            time = mTKHelper.convertDateTime(
                time,
                "yyyy-MM-dd HH:mm:ss.SSS",
                "dd/MM/yyyy hh:mm:ss aa"
            )

            viewHolder.txtTime.setText(mTKHelper.convertDateTimeUTCtoLocal("FromIMWall", time) + createdBy)
            // The time colour is set on every bind, so a recycled holder never keeps a different
            // colour.
            viewHolder.txtTime?.apply {
                setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
            }
            viewHolder.txtMessage?.apply {
                // Runs after every branch, so all message text shares the helper's font, size and
                // colour.
                TKHelper().setImwallFieldFontandSizeandColor(this, mContext!!)
            }
        }
    }

    /**
     * Reports action_more and action_search as handled without further work; any other item
     * returns false so it is passed on.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            R.id.action_more -> {
                true
            }
            R.id.action_search -> {
                true
            }
            else -> false
        }
    }

    /**
     * Callbacks a host registers through setOnItemClickListener; each one receives the adapter
     * position and the message.
     */
    interface OnMsgActionClickListener {
        fun onActionClick(actionId: Int, position: Int, objMsg: ItemMessage)
        fun onEditClick(position: Int, objMsg: ItemMessage)
        fun onDeleteClick(position: Int, objMsg: ItemMessage)
        fun onTaskClick(position: Int, objMsg: ItemMessage)
    }

    //set your custom onclick listener by this method for public access
    fun setOnItemClickListener(mItemClickListener: ChatAdapter.OnMsgActionClickListener) {
        // Replaces any earlier listener.
        this.mActionClickListener = mItemClickListener
    }

    /**
     * Comments are parsed by Html.fromHtml twice. The inner pass turns escaped markup into plain
     * text, so "&lt;b&gt;" becomes "<b>", and the outer pass then renders that as formatting. A
     * null comments value throws at the !!, and an empty one hides the caption view.
     */
    fun loadImageVideoFileComments(item: ItemMessage, viewHolder: MessageHolder) {
        if ((item.comments!!.length > 0) && (item.comments!! != "")) {
            viewHolder?.aImagesVideosCommentsTXT?.visibility = View.VISIBLE
            viewHolder?.aImagesVideosCommentsTXT?.setText(
                Html.fromHtml(
                    Html.fromHtml(
                        item.comments?.trim()
                    ).toString()
                )
            )
            // Font styling is applied only when the caption is shown.
            viewHolder?.aImagesVideosCommentsTXT?.apply {
                TKHelper().setImwallFieldFontandSizeandColor(this, mContext!!)
            }
        } else {
            viewHolder?.aImagesVideosCommentsTXT?.visibility = View.GONE
        }
    }

    /**
     * Sets the left icon from the action type: fixed icons for 301, 304, 305 and 401, and for 302
     * an icon chosen from the URL's file extension. Range-based icons follow for audit and
     * calendar types, which the when leaves untouched. Any exception, such as a null actionType or
     * fileURL, or a non-numeric type in the range checks, is printed, and the icon keeps whatever
     * the holder showed before.
     */
    fun userProfileImageLoadBasedOnType(viewHolder: MessageHolder, aType: ItemMessage) {
        try {
            when (aType.actionType!!) {
                "301" -> {
                    viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_user))
                }
                "302" -> {
                    // The extension gets a dot prefix and is lowercased before matching, so an
                    // extension given as XLSX matches .xlsx. A .msg file and unknown extensions
                    // share the unknown-document icon.
                    when (("." + TKHelper().getFileExt(aType.fileURL!!)).toLowerCase()) {
                        ".pdf" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_pdf)
                        }
                        ".doc", ".docx", ".dot", ".dotx" -> {
                            viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_doc_wrd))
                        }
                        ".xls", ".xlsx", ".csv" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_xls)
                        }
                        ".ppt", ".pptx", ".pps" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_ppt)
                        }
                        ".txt" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_txt)
                        }
                        ".rtf" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_rtf)
                        }
                        ".png", ".jpg", ".jpeg", ".gif", ".tif", ".tiff" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_img)
                        }
                        ".mp3" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_aud)
                        }
                        ".mp4", ".mov" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_vid)
                        }
                        ".msg" -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_unk)
                        }
                        else -> {
                            viewHolder?.imgViewProfile?.setImageResource(R.drawable.ic_doc_unk)
                        }
                    }
                }
                "304" -> {
                    viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_doc_img))
                }
                "305" -> {
                    viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_doc_vid))
                }
                "401" -> {
                    viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_ms_teams))
                }
            }

            // These checks also run for 301 to 401, but those numbers fall outside every range
            // here, so the icon set by the when stays.
            if (aType.actionType!!.toInt() in 101..120) {
                viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_menu_settings))
            } else if (aType.actionType!!.toInt() in 121..140) {
                viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_field_audit))
            } else if (aType.actionType!!.toInt() in 201..205) {
                viewHolder?.imgViewProfile?.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_calendar_actions))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For URLs with a pdf extension, an ACTION_VIEW intent pinned to the Chrome package is tried
     * first. Any exception, for example when Chrome is missing, falls back to the same intent
     * without a package so the system picks a handler. Other URLs go straight to an unpinned
     * intent. Only an ActivityNotFoundException from the fallback or the plain branch reaches the
     * outer catch and its toast.
     */
    fun openWebPage(url: String) {
        try {
            when (("." + TKHelper().getFileExt(url)).toLowerCase()) {
                ".pdf" -> {
                    try {
                        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.run {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            setPackage("com.android.chrome")
                        }
                        mContext!!.startActivity(intent)
                    } catch (ex: Exception) {
                        val uri: Uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mContext!!.startActivity(intent)
                    }
                }
                else -> {
                    val uri: Uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    mContext!!.startActivity(intent)
                }
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                mContext!!,
                "No application can handle this request. Please install a web browser or check your URL.",
                Toast.LENGTH_LONG
            ).show()

            e.printStackTrace()
        }
    }

    /**
     * mFragmentManager and mDBHelper have no initializers, so they must be assigned here. The cast
     * to FragmentActivity holds because every AppCompatActivity is one, and aUserID is read once
     * for the adapter's lifetime.
     */
    init {
        mContext = activity
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        mDBHelper = TKDbHelper(activity)
        aUserID = TKHelper().getCurrentUser()
    }

    /**
     * Returns the text between the nearest space or newline on each side of offset, dropping one
     * trailing , . ! ? : or ;. An offset equal to the length, or one on a space, steps back one so
     * a tap just after a word still picks it. Scanning past either end throws
     * StringIndexOutOfBoundsException, which is caught and treated as the string's start or end.
     * For "go to docs.pdf, now" at offset 8, the scans stop at spaces 5 and 15, the comma at 14 is
     * dropped, and substring(5, 14) gives " docs.pdf".
     */
    private fun findWordForRightHanded(str: String, offset: Int): String {
        // check if we are in a word and go left until space is found
        var offsetValue = offset
        var start: Int = 0
        var end: Int = 0
        if (str.length == offset) {
            offsetValue--
        }
        if (str[offsetValue] == ' ') {
            offsetValue--
        }

        try {
            var i: Int = offsetValue
            while (true) {
                if (str[i] == ' ') break
                if (str[i] == '\n') break
                i--
            }
            start = i
        } catch (e: StringIndexOutOfBoundsException) {
            start = 0
        }

        try {
            var i: Int = offsetValue
            while (true) {
                if (str[i] == ' ') break
                if (str[i] == '\n') break
                i++
            }
            end = i
        } catch (e: StringIndexOutOfBoundsException) {
            end = str.length
        }
        var real_end = end

        // remove trailing ',' , '.' , '!' , '?' , ':' or ';'
        var lastChar = str[end - 1]
        if (end > start && (lastChar == ',' || lastChar == '.' || lastChar == '!' || lastChar == '?' || lastChar == ':' || lastChar == ';')) {
            real_end = end - 1
        }

        val word = str.substring(start, real_end)
        return word
    }

    /**
     * Downloads fileURL into dirPath under the text after the last slash and stores the returned
     * id in mItem.downloadID, which bindItems reads as a transfer in progress. Progress updates
     * the spinner, completion rebinds position so the row finds the file, and an error alerts,
     * clears downloadID and restores the download button. The return value starts from
     * mItem.isDownload and changes only through the listeners; any exception, including a null
     * isDownload at !!, returns false.
     */
    private fun makeDownload(
        mItem: ItemMessage,
        dirPath: String,
        imgDownload: ImageView?,
        position: Int,
        circleProgressBar: AdCircleProgress?
    ): Boolean {
        try {
            var isCompleted: Boolean? = mItem.isDownload
            val downloadUrl = mItem.fileURL!!
            val downloadedFileContent = downloadUrl.split("/")
            val fileName: String = downloadedFileContent[downloadedFileContent.size - 1]
            mItem.downloadID = PRDownloader.download(downloadUrl, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener {
                }
                .setOnPauseListener {
                }
                .setOnCancelListener(OnCancelListener {
                    isCompleted = false
                })
                .setOnProgressListener(OnProgressListener { progress ->
                    circleProgressBar!!.visibility = View.VISIBLE
                    // Integer division gives whole percent: 512 of 2048 bytes gives 25. A total of
                    // 0 or less, as when the size is unknown, gives 0 instead of dividing by zero.
                    val progressPercent: Long = if (progress.totalBytes > 0) progress.currentBytes * 100 / progress.totalBytes else 0
                    circleProgressBar!!.setProgress(progressPercent.toFloat())
                })
                .start(object : OnDownloadListener {
                    // downloadID is not reset here. The rebind takes the file-exists branch first,
                    // so the id is not consulted for this row.
                    override fun onDownloadComplete() {
                        isCompleted = false
                        notifyItemChanged(position)
                    }

                    override fun onError(error: com.downloader.Error?) {
                        TKHelper().showAlert(mContext!!, "File not downloaded")
                        isCompleted = true
                        // Resetting to 0 makes the next bind offer the download button again.
                        mItem.downloadID = 0
                        circleProgressBar!!.visibility = View.GONE
                        if (imgDownload != null) {
                            imgDownload.visibility = View.VISIBLE
                        }
                    }
                })
            if (isCompleted!!) {
                circleProgressBar!!.visibility = View.GONE
            }
            return isCompleted!!
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Cancels by the id stored on the message, converted through its string form. It then resets
     * and hides the spinner, clears downloadID so bindItems shows the download button, and rebinds
     * the row. An exception is printed and skips the remaining steps.
     */
    private fun cancelDownload(mItem: ItemMessage, aViewHolder: MessageHolder, position: Int) {
        try {
            PRDownloader.cancel("${mItem.downloadID}".toInt())
            aViewHolder?.aIMWallCircleProgressbar?.setProgress(0f)
            aViewHolder?.aIMWallCircleProgressbar?.visibility = View.GONE
            mItem.downloadID = 0
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
