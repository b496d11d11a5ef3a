package com.pelronix.tkenterprise.screens.checklist

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.File

/**
 * Custom fragment used to inflate different layouts for checklist and question details.
 *
 * @property mContext Context?
 * @property mTKHelper TKHelper
 * @property mPassModule Module?
 */
class TKQuestionsFragment : Fragment(), Parcelable, TKChecklistQuestionListAdapter.OnActionClickedListener,
    View.OnClickListener {

    /**
     * The context for the fragment, used for accessing resources and services.
     */
    private var mContext: Context? = null

    /**
     * Helper instance for utility functions and common methods used across the fragment.
     */
    private val mTKHelper = TKHelper()

    /**
     * The module object that represents the selected module, containing relevant module information.
     */
    private var mPassModule: Module? = null

    /**
     * The unique ID of the checklist question.
     */
    private lateinit var mChecklistQueID: String

    /**
     * The type of the question, such as "N/A" or other question formats.
     */
    private lateinit var mQuestionTypeName: String

    /**
     * The weightage assigned to the question for KPI calculation.
     */
    private lateinit var mWeightage: String

    /**
     * A map used to store the KPI weightage for different questions, mapping question IDs to their respective weightage values.
     */
    private var mKPIWeightAgeHashMap: MutableMap<String, String> = HashMap()

    /**
     * The checklist question object that holds the details of the current question being processed.
     */
    private lateinit var objCheckQues: ChecklistQuestion

    /**
     * The image view used to display the image associated with the question.
     */
    private lateinit var imgCheckQues: ImageView

    /**
     * A dialog used to preview the image related to the checklist question.
     */
    private lateinit var checkImgPreviewDialog: Dialog

    /**
     * A file object that represents the media file (image) captured by the camera.
     */
    private var mediaFile: File? = null

    /**
     * A list of file paths for photos that are part of the checklist.
     */
    private var photoPaths: ArrayList<String> = ArrayList()

    /**
     * A flag that indicates whether the checklist item has been completed. The value is stored as a string.
     */
    private lateinit var mIsCompletedImage: String

    /**
     * Handles activity results for image selection or camera capture.
     *
     * @param requestCode Code to identify the request
     * @param resultCode Code to identify the result
     * @param data Intent with the data or null
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 233 reads the "SELECTED_PHOTOS" list from the result Intent. Request code
        // 257 ignores the Intent and uses mediaFile. Any other code is passed to the superclass
        // only.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            233 -> {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        photoPaths = ArrayList<String>()

                        // A missing extra throws here, before anything else changes. The catch
                        // below swallows it, so the dialog stays open and the KPI map and answer
                        // are untouched.
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                        // To dismiss the dialog when an image is selected
                        if (checkImgPreviewDialog.isShowing)
                            // checkImgPreviewDialog is lateinit. If it was never assigned, this
                            // access throws and the rest of the branch is skipped.
                            checkImgPreviewDialog.dismiss()

                        // When question type, question ID and weightage are all set, update the KPI weight
                        // for an "N/A" question, otherwise remove the question from the KPI weightage map.
                        if (mQuestionTypeName.isNotEmpty() && mChecklistQueID.isNotEmpty() && mWeightage.isNotEmpty()){
                            // This is an exact, case-sensitive match. Any other type name drops
                            // the question's entry from the KPI weightage map.
                            if (mQuestionTypeName == "N/A") {
                                setKPIWeightAndColor(mChecklistQueID,mWeightage)
                            }else{
                                mKPIWeightAgeHashMap.remove(mChecklistQueID)
                            }
                        }

                        // Set image view color
                        setImageViewColor(photoPaths[0])
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            257 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList<String>()
                        // mediaFile must be assigned before the capture is launched. If it is
                        // null, this throws and the whole result is ignored.
                        photoPaths.addAll(arrayListOf(mediaFile!!.path))
                        // To dismiss the dialog when an image is selected
                        if (checkImgPreviewDialog.isShowing)
                            checkImgPreviewDialog.dismiss()

                        // When question type, question ID and weightage are all set, update the KPI weight
                        // for an "N/A" question, otherwise remove the question from the KPI weightage map.
                        if (mQuestionTypeName.isNotEmpty() && mChecklistQueID.isNotEmpty() && mWeightage.isNotEmpty()){
                            if (mQuestionTypeName == "N/A") {
                                setKPIWeightAndColor(mChecklistQueID,mWeightage)
                            }else{
                                mKPIWeightAgeHashMap.remove(mChecklistQueID)
                            }
                        }

                        // Set image view color
                        setImageViewColor(photoPaths[0])
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * To change image view color on image selection.
     *
     * @param imgPath String
     */
    private fun setImageViewColor(imgPath: String) {
        try {
            // The tint is applied before the answer is updated, so the icon shows as selected even
            // if storing the path below fails.
            imgCheckQues.setColorFilter(
                ContextCompat.getColor(mContext!!, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
            // updateModifyAns runs before photoLocation is written. If answerByQuestion is still
            // null afterwards, the path is not stored and the exception is only logged.
            updateModifyAns(objCheckQues)
            objCheckQues.answerByQuestion!!.photoLocation = imgPath
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To preview questions images.
     *
     * @param imgPath String?
     */
    private fun previewQuestionImage(imgPath: String?) {
        try {
            // Question images are downloaded from url, so check if the image already exists or not.
            if (imgPath!!.startsWith("http")) {
                val baseDirectory: File
                // The name is everything after the last '/'. For example, ".../img/q1.jpg" gives
                // "q1.jpg", which is also the cache file name.
                val fileName =
                    imgPath.substring(imgPath.lastIndexOf('/') + 1) // to save name with extension

                baseDirectory = File(
                    mTKHelper.getExternalPathDirectory(
                        mContext!!
                    )
                )
                // Cached images are stored under <external dir>/<checklist string>/<module
                // internalName>, so mPassModule must be set.
                val directory =
                    File(baseDirectory, "${getString(R.string.checklist)}/${mPassModule!!.internalName}")

                // have the object build the directory structure, if needed.
                if (!directory.exists())
                    directory.mkdirs()

                // if the file already exists instead of downloading it then set existing file in ques image.
                if (mTKHelper.fileExists(directory, fileName)) {
                    // A cached copy is reused, so an image is downloaded at most once per module
                    // folder.
                    setImageForChecklistQuestion("$directory/$fileName")
                } else {
                    // check if network available or not
                    val networkManager = NetworkManager()
                    if (networkManager.isInternetOn(mContext!!)) {
                        // if network available then downloading image alert
                        downloadAlert(imgPath)
                    } else {
                        mTKHelper.showAlert(mContext!!, imgCheckQues, "You're offline", CommonValues.ALERT_FAILURE)
                    }
                }
            } else {
                setImageForChecklistQuestion(imgPath)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To show alert related to image download.
     *
     * @param imgPath String
     */
    @SuppressLint("CutPasteId", "SetTextI18n")
    private fun downloadAlert(imgPath: String) {
        try {

            val downloadDialog = Dialog(mContext!!)
            // requestFeature must be called before setContentView. Android rejects it once content
            // has been added.
            downloadDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            downloadDialog.setContentView(R.layout.checklist_download_link)
            downloadDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            downloadDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val tvDownloadLink = downloadDialog.findViewById<TextView>(R.id.tv_download_link)
            val tvDownloadClick = downloadDialog.findViewById<TextView>(R.id.tv_download_click)
            val pbDownload = downloadDialog.findViewById<ProgressBar>(R.id.pb_download)
            val ivDownloadCompleted = downloadDialog.findViewById<ImageView>(R.id.iv_completed)
            val downloadImageLAY = downloadDialog.findViewById<FrameLayout>(R.id.download_image_LAY)

            // "#328AC9" is used only when no color is stored. A malformed stored value makes
            // parseColor throw, and then the dialog is never shown.
            val colorProgress = TKPrefs.getString("progress_bar_color_code", "#328AC9")

            pbDownload.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(colorProgress))

            tvDownloadClick.setOnClickListener {
                // The button's text acts as its state. Text equal to "Download" (any case) starts
                // the download. Any other text closes the dialog.
                if (tvDownloadClick.text.toString().equals("Download", true)) {

                    downloadImageLAY.visibility = View.GONE
                    pbDownload.visibility = View.VISIBLE
                    tvDownloadClick.visibility = View.VISIBLE

                    makeDownload(
                        imgPath,
                        pbDownload,
                        ivDownloadCompleted,
                        tvDownloadLink,
                        tvDownloadClick,
                        downloadImageLAY,
                        downloadDialog
                    )

                } else {
                    downloadDialog.dismiss()
                }
            }
            downloadDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * To show the question image in the preview dialog.
     *
     * @param imagePath String
     */
    private fun setImageForChecklistQuestion(imagePath: String) {
        try {

            // Both branches build a fresh Dialog. A visible one is dismissed first so two previews
            // never stack.
            if (checkImgPreviewDialog.isShowing) {
                checkImgPreviewDialog.dismiss()
                checkImgPreviewDialog = Dialog(mContext!!)
            } else {
                checkImgPreviewDialog = Dialog(mContext!!)
            }
            // This call must stay before setContentView for the same reason as in downloadAlert.
            checkImgPreviewDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            checkImgPreviewDialog.setContentView(R.layout.popup_checklist_upload)
            checkImgPreviewDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            checkImgPreviewDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )


            val imgCheckQuesPreview = checkImgPreviewDialog.findViewById<ImageView>(R.id.img_ques_preview)
            val imgCloseDialog = checkImgPreviewDialog.findViewById<ImageView>(R.id.img_close_dialog)
            val linChooseImg = checkImgPreviewDialog.findViewById<LinearLayout>(R.id.lin_choose_img)
            val tvImgRemove = checkImgPreviewDialog.findViewById<TextView>(R.id.tv_img_remove)

            // check's checklist is completed or not.
            if (mIsCompletedImage == "1") {
                linChooseImg.visibility = View.GONE
            }

            // Only local files are loaded here. Remote paths are resolved to the cached file by
            // previewQuestionImage before this call.
            Glide.with(mContext!!).load(File(imagePath))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .fallback(R.drawable.image_placeholder) // needed to display a fallback image if url is null
                .into(imgCheckQuesPreview)

            imgCheckQues.setColorFilter(
                ContextCompat.getColor(mContext!!, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )

            linChooseImg.setOnClickListener {

                // Ask for storage permission before opening the image selection
                                if (!TKHelper.checkReadStoragePermission(mContext!!))
                                    TKHelper.requestReadStoragePermission(mContext!!)
                                else
                                    openImageSelectionActivity() ?: return@setOnClickListener
            }

            imgCloseDialog.setOnClickListener {
                checkImgPreviewDialog.dismiss()
            }

            // To remove image and view
            tvImgRemove.setOnClickListener {
                // Removing the image resets the icon and tint, and blanks photoLocation to ""
                // rather than null. The null check avoids a throw when no answer exists yet.
                imgCheckQues.setImageResource(R.drawable.image_placeholder)
                imgCheckQues.setColorFilter(
                    ContextCompat.getColor(mContext!!, R.color.iconColor),
                    PorterDuff.Mode.SRC_IN
                )
                if (objCheckQues.answerByQuestion != null)
                    objCheckQues.answerByQuestion!!.photoLocation = ""
                if (photoPaths.isNotEmpty())
                    photoPaths.clear()
                photoPaths = arrayListOf()
                checkImgPreviewDialog.dismiss()
            }

            // Show dialog
            checkImgPreviewDialog.show()

            // After the dialog is shown, the answer records the previewed path. This happens even
            // when the path is the one already stored.
            updateModifyAns(objCheckQues)
            objCheckQues.answerByQuestion!!.photoLocation = imagePath

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
