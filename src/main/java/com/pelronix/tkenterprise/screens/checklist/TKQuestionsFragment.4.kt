package com.pelronix.tkenterprise.screens.checklist

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKCheckListQuestionsHeaderAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.simplify.ink.InkView
import java.io.File
import java.util.ArrayList

class TKQuestionsFragment : Fragment(), Parcelable,
    TKChecklistQuestionListAdapter.OnActionClickedListener, View.OnClickListener {

    private lateinit var objCheckQues: ChecklistQuestion
    private var imageUri: Uri? = null
    private var mediaFile: File? = null
    private var imgCheckQues: ImageView? = null
    private var mIsCompletedImage: String? = null
    private var mQuestionTypeName: String? = null
    private var mChecklistQueID: String? = null
    /**
     * This is the runtime class's simple name, so a subclass logs under its own name.
     */
    private val TAG: String = this::class.java.simpleName
    private var mKPIWeightAgeHashMap: MutableMap<String, String> = HashMap()
    var mContext: Context? = null
    private var mWeightage: String? = null
    private val mTKHelper: TKHelper
    private val mLogger: Logger
    private val mTAG: String
    private var mPassModule: Module? = null
    private lateinit var mTKCheckListQuestionsHeaderAdapter: TKCheckListQuestionsHeaderAdapter

    /**
     * Opens the signature pad for this question. The result goes straight into the question's
     * answer and into the given image view.
     */
    override fun onSignatureClick(
        aChecklistFieldId: String,
        achildPosition: Int,
        aCheckListQuestion: ChecklistQuestion,
        aSignatureImageView: ImageView
    ) {
        Log.d(TAG, "onSignatureClick: Signature")
        showSignatureAlert(aCheckListQuestion, aSignatureImageView)
    }

    override fun onYesNoClicked(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat,
        startRow: String,
        endRow: String,
        isSkip: Boolean,
        isLoad: Boolean,
        isNeedClearPreviousValues: Boolean,
        previousEndValue: String
    ) {
        try {
            val listID: String =
                mDBHelperChecklist.getListIDFromChecklistQueID(aChecklistQuestion.checklistQuestionID)
            var listValueIDToggle = ""
            // A null isFlag throws here and is caught, so neither the answer nor the switch
            // changes. true picks the list value stored under "0", false the one under "1".
            if (isFlag!!) {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "0")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "1")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = false
            }
            updateModifyAns(aChecklistQuestion)
            // The question's old weight entry is dropped before the weight of the newly chosen
            // list value is applied.
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightage: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightage)
            // Runs only after the answer and weight are updated, over the whole header list, so
            // the shown rows follow the new toggle value.
            skipRowsBasedOnCondition(
                startRow,
                endRow,
                mTKCheckListQuestionsHeaderAdapter.questionHeaderList,
                isSkip,
                isNeedClearPreviousValues,
                previousEndValue,
                isLoad
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onYesNoClickedNoRules(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat,
        isLoad: Boolean
    ) {
        try {
            var listValueIDToggle = ""
            if (isFlag!!) {
                // No list lookup here: each switch state maps to one fixed list value ID, which
                // also becomes the answer text.
                listValueIDToggle = "20000000-0000-0000-0000-100000000001"
                aChecklistQuestion.answerByQuestion.answerText = "20000000-0000-0000-0000-100000000001"
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle = "20000000-0000-0000-0000-100000000002"
                aChecklistQuestion.answerByQuestion.answerText = "20000000-0000-0000-0000-100000000002"
                aSwitchCompat.isChecked = false
            }
            updateModifyAns(aChecklistQuestion)
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightageValue: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightageValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same toggle handling as onYesNoClicked, but without skipping any rows.
     */
    override fun onFixedListToggleClicked(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        isFlag: Boolean?,
        aSwitchCompat: SwitchCompat
    ) {
        try {
            val listID: String =
                mDBHelperChecklist.getListIDFromChecklistQueID(aChecklistQuestion.checklistQuestionID)
            var listValueIDToggle = ""
            if (isFlag!!) {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "0")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = true
            } else {
                listValueIDToggle =
                    mDBHelperChecklist.getListValueIDToggle("ListValue", listID, "1")
                aChecklistQuestion.answerByQuestion.answerText = listValueIDToggle
                aSwitchCompat.isChecked = false
            }

            updateModifyAns(aChecklistQuestion)
            mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
            val weightage: String = mDBHelperChecklist.getWeightAgeValueListValueID(
                "ListValue",
                listValueIDToggle
            )
            setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, weightage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTextChangeEditText(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        newString: String,
        aEdit: TextInputEditText
    ) {
        try {
            aChecklistQuestion.answerByQuestion.answerText = newString
            updateModifyAns(aChecklistQuestion)
            // Clearing the text sets the weight to "0". Any non-empty text gives the question's
            // full weightage, so partial and full answers score the same.
            if (newString.isEmpty()) {
                this.setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, "0")
            } else {
                setKPIWeightAndColor(
                    aChecklistQuestion.checklistQuestionID!!,
                    aChecklistQuestion.weightage!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onImageUploadClick(
        childPos: Int,
        aChecklistQuestion: ChecklistQuestion,
        aImageView: ImageView,
        aIsCompleted: String,
        aQuestionTypeName: String
    ) {
        try {
            // The question, its image view and its flags are kept in fields because the photo
            // arrives later in a separate callback, after this method has returned.
            objCheckQues = aChecklistQuestion
            imgCheckQues = aImageView
            mIsCompletedImage = aIsCompleted
            mQuestionTypeName = aQuestionTypeName
            mChecklistQueID = aChecklistQuestion.checklistQuestionID!!
            mWeightage = aChecklistQuestion.weightage!!
            // An empty photoLocation means no photo yet: the picker opens only when the question
            // is not completed ("1"). Any stored photo is previewed instead, whether or not the
            // question is completed.
            if (objCheckQues.answerByQuestion.photoLocation.equals("")) {
                if (aIsCompleted != "1") {
                    chooseImage()
                }
            } else {
                previewQuestionImage(objCheckQues.answerByQuestion.photoLocation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showSignatureAlert(
        mChecklistQuestion: ChecklistQuestion,
        imgSignaturePreview: ImageView
    ) {
        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_inflate_signature)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val btnSaveDialog = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_save) as Button
            val btnClearDialog = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_clear) as Button
            val cancel_lay = dialog.findViewById<ImageView>(R.id.signature_lay_close)
            val mInk = dialog.findViewById<View>(R.id.layout_inflate_signature_ink) as InkView
            // Save is enabled only after something has been drawn and is disabled again when the
            // ink is cleared.
            mInk.addListener(object : InkView.InkListener {
                override fun onInkClear() {
                    btnSaveDialog.isEnabled = false
                }

                override fun onInkDraw() {
                    btnSaveDialog.isEnabled = true
                }
            })
            btnClearDialog.visibility = View.VISIBLE
            //Save
            btnSaveDialog.setOnClickListener {
                // The signature is flattened onto a white background before it is shown and
                // written to a file.
                val finalImage = mInk.getBitmap(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.white
                    )
                )
                Glide.with(mContext!!).load(finalImage).fitCenter()
                    .error(R.drawable.ic_signature_not_found)
                    .into(imgSignaturePreview)
                val image =
                    mTKHelper.bitmapToFileChecklistCoreInfo(finalImage, mContext, mPassModule?.internalName)
                // The saved file path is stored both as the sign URL and as the answer text.
                mChecklistQuestion.answerByQuestion.signURL = image
                mChecklistQuestion.answerByQuestion.answerText = image
                // The weight is applied only when the file was written, which is shown by a
                // non-empty path. The answer is still saved either way.
                if (!image.isNullOrEmpty()) {
                    mKPIWeightAgeHashMap.remove(mChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(
                        mChecklistQuestion.checklistQuestionID!!,
                        mChecklistQuestion.weightage!!
                    )
                }
                updateModifyAns(mChecklistQuestion)
                dialog.dismiss()
            }
            //clear
            btnClearDialog.setOnClickListener {
                mInk.clear()
            }
            cancel_lay.setOnClickListener(View.OnClickListener {
                // Closing without saving keeps the question's weight if an earlier signature
                // already exists.
                if (!mChecklistQuestion.answerByQuestion.signURL.isNullOrEmpty()) {
                    mKPIWeightAgeHashMap.remove(mChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(
                        mChecklistQuestion.checklistQuestionID!!,
                        mChecklistQuestion.weightage!!
                    )
                }

                dialog.dismiss()
            })
            dialog.show()
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    private val intMaxCount: Int
    private var photoPaths: ArrayList<String> = ArrayList()
    private fun chooseImage() {
        try {
            val view: View = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
            val dialog = BottomSheetDialog(mContext!!)
            val txtPhotoCapture = view.findViewById<TextView>(R.id.txt_photo_capture)
            val txtVideoCapture = view.findViewById<TextView>(R.id.txt_video_capture)
            val txtOnPick = view.findViewById<TextView>(R.id.txt_on_pick)
            // Only photo capture and picking from the gallery are offered here, so video capture
            // stays hidden.
            txtPhotoCapture.visibility = View.VISIBLE
            txtVideoCapture.visibility = View.GONE
            txtPhotoCapture.setOnClickListener {
                val filePath = mTKHelper.getExternalPathDirectory(mContext!!) +
                        "/IMG_" + mTKHelper.getCurrentDateTimeWithMilliSec() + ".jpg"
                mediaFile = File(filePath)
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws and the catch below swallows it, so the camera never opens.
                imageUri = FileProvider.getUriForFile(
                    activity!!,
                    "com.pelronix.tkenterprise.provider",
                    mediaFile!!
                )
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // With EXTRA_OUTPUT the camera writes the photo into mediaFile and the result
                // intent may carry no data, so the file and its Uri are kept in fields to be read
                // when request 257 returns.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Lets the camera app open the content Uri, which it could not reach through a
                // plain file path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityForResult(intent, 257)
                dialog.dismiss()
            }
            txtOnPick.setOnClickListener {
                // context must be an Activity for this cast, or the tap throws and the click is
                // caught without effect. Picked photos are collected in photoPaths, up to
                // intMaxCount.
                Utility.onPickPhotoChecklistQuestion(
                    intMaxCount,
                    photoPaths,
                    context as Activity,
                    this@TKQuestionsFragment
                )
                dialog.dismiss()
            }
            dialog.setContentView(view)
            dialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
