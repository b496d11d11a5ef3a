/*
 * Shows push notifications in a RecyclerView, where each row is either a "Today"/"Earlier" section
 * header or a notification card with read state, module icon, type icon and local time. The
 * constructor takes the caller's list as mNotificationList, and every later change (read marking,
 * single removal, clearing a section, inserts, full replacement) edits that list and then notifies
 * the adapter. Database writes go through TKDbHelper, and counter or navigation events go to the
 * fragment through notificationCount. Module icons come from local folders when present, otherwise
 * from the URL, with a background PRDownloader copy that refreshes the row when it finishes.
 */
package com.pelronix.tkenterprise.adapter.notification

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.notificationCount
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.notification.TKNotificationListFragment
import com.pelronix.tkenterprise.utils.NetworkManager
import java.io.File

/**
 * Binds one row per PushNotification; header rows and cards share a single item layout, and each
 * bind shows one half and hides the other.
 */
class TKNotificationListAdapter(
    val mContext: Context,
    aNotificationList: ArrayList<PushNotification>,
    notificationListFragment: TKNotificationListFragment,
) : RecyclerView.Adapter<TKNotificationListAdapter.ViewHolder>() {
    /**
     * Starts empty but is replaced in init by the list passed in, so removals and inserts here
     * also change the caller's list; update() swaps in a different list the same way.
     */
    var mNotificationList: ArrayList<PushNotification> = arrayListOf()
    /** The rows shown (the list itself, so changes through it change the list). */
    // Get the Items that are currently on the recycler View List
    val values: ArrayList<PushNotification> get() = mNotificationList
    /**
     * Built on first use, which is the first read-click, removal or section clear, not at
     * construction.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    private val mTKHelper = TKHelper()
    /**
     * Set in init to the external directory plus "/Notification_icon"; it is both the download
     * target and the second folder searched for an icon.
     */
    var Notification_PATH = ""
    /**
     * Read only during binding, so a change through setProgressBarVisibility shows up when the
     * last row is next bound.
     */
    var isSpinnerVisible = false
    /**
     * Holds the fragment passed to the constructor; it receives notifyCount, groupNotifyCount and
     * navigation calls.
     */
    var mNotificationListener: notificationCount
    private var mTKFragmentManager: TKFragmentManager
    /**
     * First folder searched for a module icon file before Notification_PATH is tried.
     */
    var mFilePath: File?

    init {
        mNotificationList = aNotificationList
        mNotificationListener = notificationListFragment
        // The cast needs mContext to be a FragmentActivity; any other Context throws
        // ClassCastException here and the adapter is never built.
        mTKFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        val externalPathDirectory = mTKHelper.getExternalPathDirectory(mContext)
        mFilePath = File(externalPathDirectory)
        Notification_PATH = externalPathDirectory + "/Notification_icon"
    }

    // Inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val contactView = inflater.inflate(R.layout.notification_list_item, parent, false)
        return ViewHolder(contactView)
    }

    // Inner class to hold a reference to each item of RecyclerView
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        // Load All UI
        private val aHeaderLayout = itemView.findViewById<RelativeLayout>(R.id.header_layout)
        private val aChildLayout = itemView.findViewById<LinearLayout>(R.id.childLayout)
        private val aHeaderText = itemView.findViewById<TextView>(R.id.header_title_txt)
        private val aHeaderClearImg = itemView.findViewById<ImageView>(R.id.header_clear_img)
        private val aNotifyTitleTXT =
            itemView.findViewById<AppCompatTextView>(R.id.notification_title_txt)
        private val aNotifyCommentTXT =
            itemView.findViewById<AppCompatTextView>(R.id.notification_comment_txt)
        private val aNotifyUserTXT =
            itemView.findViewById<AppCompatTextView>(R.id.notification_user_txt)
        private val aNotifyTimeTXT =
            itemView.findViewById<AppCompatTextView>(R.id.notification_time_txt)
        private val aProgressBar = itemView.findViewById<ProgressBar>(R.id.lazy_load_PB)
        private val aNotifyTypeImg =
            itemView.findViewById<AppCompatImageView>(R.id.tasktype_img)
        private val aNotifyModuleImg =
            itemView.findViewById<ImageView>(R.id.notifi_task_image)

        /**
         * Fills every view of the row on each call, since rows are recycled and would otherwise
         * keep values from the item they showed before.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            val aPosition = adapterPosition
            // Indexes with the position RecyclerView passes to onBindViewHolder, so it must be
            // within mNotificationList.
            val aPushNotification = mNotificationList[position]

            // Handle the Header type
            if (aPushNotification.setHeader == "1") {
                // setHeader "1" or "2" makes the row a section header; the card fields below are
                // still filled but stay hidden inside the gone childLayout.
                aHeaderLayout.visibility = View.VISIBLE
                aChildLayout.visibility = View.GONE
                aHeaderText.text = "Today"
            } else if (aPushNotification.setHeader == "2") {
                aHeaderLayout.visibility = View.VISIBLE
                aChildLayout.visibility = View.GONE
                aHeaderText.text = "Earlier"
            } else {
                aHeaderLayout.visibility = View.GONE
                aChildLayout.visibility = View.VISIBLE
            }

            aNotifyTitleTXT.setText(aPushNotification.notificationTitle)
            aNotifyUserTXT.setText(aPushNotification.userFullName)

            LoadModuleIcon(aPushNotification, aNotifyModuleImg, position)
            showNotificationTypeIcon(aPushNotification, aNotifyTypeImg, aNotifyCommentTXT)

            // read unread Notification Color Differentiate
            if (aPushNotification.isRead == "0") {
                // Unread items (isRead "0") get the active menu colour and read ones white; both
                // branches set it so a recycled row never keeps the old colour.
                aChildLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.menu_bg_color_active
                    )
                )
            } else {
                aChildLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            }

            // The listener captures the item bound now, so the click acts on that item rather than
            // on whatever the row shows later.
            aChildLayout.setOnClickListener {
                // Marks the item read in memory and in the database (code 1), updates the
                // fragment's counter, then redraws all rows so the background colour changes;
                // already-read items skip all of this.
                if (aPushNotification.isRead == "0") {
                    aPushNotification.isRead = "1"
                    mDBHelper.updateNotificationList(aPushNotification, 1)
                    mNotificationListener.notifyCount(1, "1")
                    notifyDataSetChanged()
                }
                // Every type except "144" opens its target through the fragment; a "144" item is
                // only marked read.
                if (aPushNotification.notificationTypeID != "144") {
                    mNotificationListener.navigation(aPushNotification)
                }


                //implement the Navigation using interface
            }

            // The clear icon picks the section from isHeader, the same field removeAt and
            // showAlert filter on, so "1" clears Today and "2" clears Earlier; any other value
            // does nothing.
            aHeaderClearImg.setOnClickListener {
                if (aPushNotification.isHeader == "1") {
                    removeHeaderItem(1)
                } else if (aPushNotification.isHeader == "2") {
                    removeHeaderItem(2)
                }
            }

            // Only the last row shows the spinner while isSpinnerVisible is set, tinted with the
            // stored brand colour or "#328AC9" when none is stored; every other case hides it.
            if (isSpinnerVisible) {
                if (position == mNotificationList.size - 1) {
                    aProgressBar.indeterminateTintList = ColorStateList.valueOf(
                        Color.parseColor(
                            TKPrefs.getString(
                                "progress_bar_color_code",
                                "#328AC9"
                            )
                        )
                    );


                    aProgressBar.visibility = View.VISIBLE
                } else {
                    aProgressBar.visibility = View.GONE
                }
            } else {
                aProgressBar.visibility = View.GONE
            }

            // An empty createdOn leaves the time blank; otherwise the text is reformatted from
            // "yyyy-MM-dd HH:mm:ss.SSS" to "dd/MM/yyyy HH:mm" and then shifted from UTC to local
            // time by TKHelper.
            if (aPushNotification.createdOn.length == 0) {
                aNotifyTimeTXT.text = ""
            } else {
                val aCreatedDate = mTKHelper.convertDateTime(
                    aPushNotification.createdOn,
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    "dd/MM/yyyy HH:mm"
                );
                val aFormatedDate =
                    mTKHelper.convertDateTimeUTCtoLocal("FromNotification", aCreatedDate);
                aNotifyTimeTXT.text = aFormatedDate
            }
        }
    }

    override fun getItemCount(): Int {
        return mNotificationList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    /**
     * Chooses the type icon and the comment text from notificationTypeID: task types 101 to 105
     * show the task icon with notificationText, IM wall types show the wall icon with
     * actualComments, and all others hide the icon and show notificationText.
     */
    private fun showNotificationTypeIcon(
        aNotification: PushNotification,
        aNotifyTypeImg: AppCompatImageView,
        aNotifyCommentTXT: AppCompatTextView,
    ) {
        try {
            when (aNotification.notificationTypeID) {
                "101", "102", "103", "104", "105" -> {
                    // Only Task Related Notification need to show TaskStatus Icon
                    aNotifyTypeImg.visibility = View.VISIBLE
                    aNotifyTypeImg.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_notification_task
                        )
                    )
                    aNotifyCommentTXT.text = aNotification.notificationText
                }
                "131", "132", "133", "134", "136", "145", "146" -> {

                    // Only IMWall Related Notification need to show Message Icon
                    aNotifyTypeImg.visibility = View.VISIBLE
                    aNotifyTypeImg.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_notification_imwall
                        )
                    )
                    aNotifyCommentTXT.text = aNotification.actualComments
                }
                else -> {
                    // Hiding the icon here matters because the view is recycled and may still hold
                    // a task or wall icon from an earlier row.
                    aNotifyTypeImg.visibility = View.GONE
                    aNotifyCommentTXT.text = aNotification.notificationText
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //Remove Header Item when cord Clear image Icon clicked
    private fun removeHeaderItem(i: Int) {
        try {
            if (i == 1) showAlert(mContext, "1")
            else if (i == 2) showAlert(mContext, "2")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Delete the list Item when call Db Update function
    fun removeAt(position: Int) {
        try {
            // Reading the item first means an out-of-range position throws before the database or
            // the list is touched, and the catch leaves both unchanged.
            val aNotificationDT = mNotificationList[position]
            val aOldSize = mNotificationList.size
            // Code 2 is sent for the row before it leaves the list, so the database call still
            // receives the full item.
            mDBHelper.updateNotificationList(aNotificationDT, 2)
            mNotificationList.removeAt(position)
            // If there is earlier list has only one item so remove header too
            if (mNotificationList.filter { it.isHeader.equals("2") }.count() == 1) {
                mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("2") })
                // Hide Red cord Circle Counter; "Empty" clears the whole list, so only when no section is left
                mNotificationListener.notifyCount(1, if (mNotificationList.isEmpty()) "Empty" else "1")
            } else if (mNotificationList.filter { it.isHeader.equals("1") }.count() == 1) {
                mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("1") })
                // Hide Red cord Circle Counter; "Empty" clears the whole list, so only when no section is left
                mNotificationListener.notifyCount(1, if (mNotificationList.isEmpty()) "Empty" else "1")
            } else {
                // When notification is unread status show the red counter cord
                if (aNotificationDT.isRead == "0") {
                    mNotificationListener.notifyCount(1, "1")
                }
            }
            // If a header went with the item, two or more rows changed (size 5 to 3 gives 2), so
            // everything is redrawn; a single row gets the animated removal.
            if (aOldSize - mNotificationList.size > 1) notifyDataSetChanged()
            else notifyItemRemoved(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Replace the list with the given items
    fun update(aPushNotificationList: ArrayList<PushNotification>) {
        try {
            // Takes the given list itself as the adapter's data, so later edits here change that
            // list.
            mNotificationList = aPushNotificationList
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does not notify the adapter; the caller has to trigger a rebind for the spinner to appear or
     * go.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    // Show the clear notifications confirmation dialog
    @SuppressLint("SetTextI18n")
    fun showAlert(aContext: Context, aType: String) {
        try {
            var aMessage = mContext.getString(R.string.lbl_claer_notify)
            val aTitle = if (aType.equals("1", true)) mContext.getString(R.string.lbl_today_notify)
            else mContext.getString(R.string.lbl_earlier_notify)
            aMessage = "$aMessage $aTitle"


            // With brand colours enabled ("is_brand_color_enabled" equal to "1") a custom
            // two-button dialog in the brand colour is used; otherwise a standard AlertDialog is
            // shown.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Not cancelable, so the dialog closes only through its two buttons.
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_twobutton)

                val aTitleTXT = dialog.findViewById<TextView>(R.id.txt_diaTxt)
                aTitleTXT.setText(aMessage)

                val aYesBtn = dialog.findViewById<TextView>(R.id.txt_diaYesBtn)
                aYesBtn.text = aContext.getString(R.string.ok)

                val aNoBtn = dialog.findViewById<TextView>(R.id.txt_diaNoBtn)
                aNoBtn.text = aContext.getString(R.string.cancel)

                // Add Brand Colour for Active Button
                aYesBtn.setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )

                aNoBtn.setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )

                // Add Brand Colour for Active Button Border
                var background: Drawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background
                // The root layout's background must be a GradientDrawable; any other drawable
                // throws here, the outer catch prints it and no dialog is shown.
                background = background as GradientDrawable
                val aBrandColorStr = Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
                // Draws a 3-pixel border in the brand colour around the dialog.
                background.setStroke(3, aBrandColorStr)

                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                    // Clears the section in the database, counts its tagged rows (header included)
                    // before removing them so the count is not zero, then reports that count, "2"
                    // or "Empty" when nothing is left, and the section name to the fragment.
                    if (aType == "1") {
                        // Clear the Db Value
                        mDBHelper.clearNotificationList(1)
                        val aHeaderNo = mNotificationList.filter { it.isHeader.equals("1") }.count()
                        mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("1") })
                        if (mNotificationList.size > 0) mNotificationListener.groupNotifyCount(
                            mNotificationList,
                            aHeaderNo,
                            "2",
                            "Today"
                        )
                        else mNotificationListener.groupNotifyCount(
                            mNotificationList,
                            aHeaderNo,
                            "Empty",
                            "Today"
                        )
                    } else if (aType == "2") {
                        // Clear the Db Value
                        mDBHelper.clearNotificationList(2)
                        val aHeaderNo = mNotificationList.filter { it.isHeader.equals("2") }.count()
                        mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("2") })
                        if (mNotificationList.size > 0) mNotificationListener.groupNotifyCount(
                            mNotificationList,
                            aHeaderNo,
                            "2",
                            "Earlier"
                        )
                        else mNotificationListener.groupNotifyCount(
                            mNotificationList,
                            aHeaderNo,
                            "Empty",
                            "Earlier"
                        )
                    }
                    // A whole section may have gone, so all rows are redrawn before the dialog
                    // closes.
                    notifyDataSetChanged()
                    dialog.dismiss()
                }

                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                // Same confirm logic as the branded dialog, with the app name as title and fixed
                // "Ok" and "Cancel" labels.
                val builder = AlertDialog.Builder(mContext)
                builder.setMessage(aMessage).setTitle(aContext.getString(R.string.app_name))
                    .setCancelable(false).setPositiveButton("Ok") { dialog, id ->
                        if (aType == "1") {
                            // Clear the Db Value
                            mDBHelper.clearNotificationList(1)
                            val aHeaderNo =
                                mNotificationList.filter { it.isHeader.equals("1") }.count()
                            mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("1") })
                            if (mNotificationList.size > 0) mNotificationListener.groupNotifyCount(
                                mNotificationList,
                                aHeaderNo,
                                "2",
                                "Today"
                            )
                            else mNotificationListener.groupNotifyCount(
                                mNotificationList,
                                aHeaderNo,
                                "Empty",
                                "Today"
                            )
                        } else if (aType == "2") {
                            // Clear the Db Value
                            mDBHelper.clearNotificationList(2)
                            val aHeaderNo =
                                mNotificationList.filter { it.isHeader.equals("2") }.count()
                            mNotificationList.removeAll(mNotificationList.filter { it.isHeader.equals("2") })
                            if (mNotificationList.size > 0) mNotificationListener.groupNotifyCount(
                                mNotificationList,
                                aHeaderNo,
                                "2",
                                "Earlier"
                            )
                            else mNotificationListener.groupNotifyCount(
                                mNotificationList,
                                aHeaderNo,
                                "Empty",
                                "Earlier"
                            )
                        }
                        notifyDataSetChanged()
                        dialog.dismiss()
                    }.setNegativeButton("Cancel") { dialog, id ->
                        dialog.dismiss()
                    }
                val alertDialog = builder.create()
                alertDialog.show()
                // The buttons are read after show() because an AlertDialog creates its buttons
                // when it is first shown.
                val btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                val btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                btnPositive.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
                btnNegative.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Update the Current List - insert the new notifications at the top, or after the first item
    fun updateCurrentList(aList: ArrayList<PushNotification>, aPosition: String) {
        if (aPosition == "0") {
            mNotificationList.addAll(0, aList)
            notifyItemRangeInserted(0, aList.size)
        } else {
            mNotificationList.addAll(1, aList)
            notifyItemRangeInserted(1, aList.size)
        }
    }


    /**
     * Used for local icon paths, so Glide keeps them in its disk cache, with the business icon as
     * placeholder.
     */
    fun loadwithGlide(iconPath: String, aNotifyModuleImg: ImageView) {
        Glide.with(mContext).load(iconPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_business_1)
            .into(aNotifyModuleImg)
    }

    /**
     * Used for remote URLs with no disk caching, showing the business icon both while loading and
     * when the load fails.
     */
    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {
        Glide.with(mContext).load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_business_1).error(R.drawable.ic_business_1)
            .into(aNotifyModuleImg)
    }

    /**
     * Finds the icon file name from the last URL segment and loads the icon from the first place
     * it is found. When the name without extension ends in "_MN", it is passed through
     * removeLastNoChar with 3, the length of "_MN", and given the lowercased extension, so
     * "task_MN.PNG" is built from "task_MN" and "png"; other names are used as they stand.
     */
    private fun LoadModuleIcon(
        aNotification: PushNotification,
        aNotifyModuleImg: ImageView,
        position: Int,
    ) {
        try {
            if (aNotification.notificationTypeIconURL.length > 0) {
                var aLastPathSegment =
                    aNotification.notificationTypeIconURL.split("/").toTypedArray()
                // A last segment without a dot gives lastIndexOf -1, so substring throws, the
                // catch prints it and no load is started for this row.
                var moduleIcon = aLastPathSegment.last().substring(
                    0,
                    aLastPathSegment.last()
                        .lastIndexOf('.')
                )

                val aIconExt = aLastPathSegment.last().lastIndexOf(".")

                if (moduleIcon.endsWith("_MN")) {
                    moduleIcon = TKHelper().removeLastNoChar(moduleIcon, 3)
                        .toString() + "." + aLastPathSegment.last().substring(aIconExt + 1)
                        .toLowerCase()
                } else {
                    moduleIcon = aLastPathSegment.last()
                }

                // With both storage permissions, mFilePath is searched first, then
                // Notification_PATH, then the URL; without them only getModuleIconsFromInternal is
                // tried.
                if (writePermission()) {
                    if (!TKHelper().fileExists(mFilePath!!, moduleIcon)) {
                        if (TKHelper().fileExists(File(Notification_PATH), moduleIcon)) {
                            //Load the Icons from local Path
                            val aIconPath =
                                TKHelper().getNotificationIconsFromInternal(moduleIcon, mContext)
                            if (aIconPath.length > 0) {
                                loadwithGlide(aIconPath, aNotifyModuleImg)
                            }
                        } else {
                            // If internet is available in device call the Downlodable Icon
                            if (NetworkManager().isInternetOn(mContext)) {
                                loadFromUrlGlide(
                                    aNotification.notificationTypeIconURL,
                                    aNotifyModuleImg
                                )
                                makeDownload(aNotification, Notification_PATH, position)
                            } else {
                                loadFromUrlGlide(
                                    aNotification.notificationTypeIconURL,
                                    aNotifyModuleImg
                                )
                            }
                        }
                    } else {
                        //Load the Icons from local Path
                        val aIconPath =
                            mTKHelper.getModuleIconsFromInternal(
                                moduleIcon,
                                mContext,
                                true
                            )
                        if (aIconPath.length > 0) {
                            loadwithGlide(aIconPath, aNotifyModuleImg)
                        }
                    }
                } else {
                    //Load the Icons from local Path
                    val aIconPath =
                        mTKHelper.getModuleIconsFromInternal(
                            moduleIcon,
                            mContext,
                            true
                        )
                    if (aIconPath.length > 0) {
                        loadwithGlide(aIconPath, aNotifyModuleImg)
                    }
                }

            } else {
                //Load the Icons from local Path
                val aIconPath = mTKHelper.getModuleIconsFromInternal(
                    aNotification.iconID,
                    mContext,
                    true
                )
                if (aIconPath.length > 0) {
                    loadwithGlide(aIconPath, aNotifyModuleImg)
                }
            }

            // Glide replaces an earlier request on the same view, so for a nonzero downloadID this
            // empty-path load is the one that takes effect.
            if (aNotification.downloadID != 0) {
                loadwithGlide("", aNotifyModuleImg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Download the Icons if it is not available in local folder.
    private fun makeDownload(
        mItem: PushNotification,
        dirPath: String,
        position: Int,
    ): Boolean {
        try {
            val aIconURL = mItem.notificationTypeIconURL
            // The listeners change this local copy of isDownload, not the item's field, and they
            // run after start returns, so the returned value is the item's isDownload as read
            // before the download.
            var isDownlod = mItem.isDownload
            var aLastPathSegment = aIconURL.split("/").toTypedArray()
            var moduleIcon = aLastPathSegment.last().substring(
                0,
                aLastPathSegment.last()
                    .lastIndexOf('.')
            )
            val aIconExt = aLastPathSegment.last().lastIndexOf(".")

            if (moduleIcon.endsWith("_MN")) {
                moduleIcon = TKHelper().removeLastNoChar(moduleIcon, 3)
                    .toString() + "." + aLastPathSegment.last().substring(aIconExt + 1)
                    .toLowerCase()
            } else {
                moduleIcon = aLastPathSegment.last()
            }
            //Launch the download using the PRDownloader library
            PRDownloader.download(aIconURL, dirPath, moduleIcon)
                .build()
                .setOnStartOrResumeListener { }
                .setOnPauseListener { }
                .setOnCancelListener { isDownlod = false }
                .setOnProgressListener { }
                .start(object : OnDownloadListener {
                    // Clears downloadID and rebinds the row at the position captured when the
                    // download began, so the next bind finds the file in Notification_PATH.
                    override fun onDownloadComplete() {
                        isDownlod = false
                        mItem.downloadID = 0
                        notifyItemChanged(position)
                    }

                    // Clears downloadID on failure as well, so the row stops taking the empty-path
                    // load at its next bind.
                    override fun onError(error: com.downloader.Error) {
                        mItem.downloadID = 0
                        isDownlod = true
                    }
                })
            return isDownlod
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached only when building or starting the download threw.
        return false
    }

    /**
     * True only when both write and read external storage permissions are granted; either one
     * missing sends LoadModuleIcon to the local icon lookup only.
     */
    fun writePermission(): Boolean {
        return ((ContextCompat
            .checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) && ((ContextCompat
            .checkSelfPermission(
                mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)))
    }
}
