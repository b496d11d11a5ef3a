package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistKpiStatusAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File

class TKQuestionsFragment : Fragment , View.OnClickListener , Parcelable,TKChecklistQuestionListAdapter.OnActionClickedListener{

    private var mContext: Context? = null

    private var mPassModule: Module? = null
    private var mChecklistID: String? = null
    private var mIsCompleted: String? = null
    private var mCompletedDate: String = ""

    private lateinit var mKPILay: LinearLayout
    private lateinit var kpi_header_title: TextView
    private lateinit var mChecklistAssessment: LinearLayout
    private lateinit var mIncludeChecklistAssessmentView: View
    private lateinit var mRVKpiStatusType: RecyclerView
    private var mChecklistKPIWeightAgeList: ArrayList<ChecklistKPIWeightage>? = null

    private val mTKHelper = TKHelper()

    /**
     * Shows or hides the KPI block for the current checklist and styles its header.
     */
    private fun setKPIView() {
        // Any failure, including a null checklist id or context, is only printed. The views then
        // keep their previous visibility.
        try {

            val mIsShowKPI = mDBHelperChecklist.getCheckListIsShowKPI(
                "Checklist",
                mChecklistID!!
            ) == "1"

            // The KPI section is shown only when the checklist flag is exactly "1". Any other
            // value, including null, hides it.
            if (mIsShowKPI) {
                mKPILay.visibility = View.VISIBLE
                mTKHelper.setlableValueFontandColor(kpi_header_title, mContext!!)
            } else {
                mKPILay.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAssesstmentView() {
        try {

            val mIsShowCompletionData = mDBHelperChecklist.getCheckListShowCompletionData(
                "Checklist",
                mChecklistID!!
            )

            // This local shadows the field. Only the string "1" counts as completed.
            val mIsCompleted = mIsCompleted == "1"

            // The assessment section appears only when the entry is completed and the checklist is
            // set to show completion data. Both flags must be "1".
            if (mIsCompleted && mIsShowCompletionData == "1") {
                mChecklistAssessment.visibility = View.VISIBLE
                mIncludeChecklistAssessmentView.visibility = View.VISIBLE

                setAssessment()
            } else {
                mChecklistAssessment.visibility = View.GONE
                mIncludeChecklistAssessmentView.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getChecklistKPI() {
        try {

            mChecklistKPIWeightAgeList =
                mDBHelperChecklist.getChecklistKPIWeightAge(
                     "ChecklistKPIWeightage", mChecklistID!!
                )

            // The adapter receives the list as it is returned from the database, which may be
            // empty or null.
            val kpiAdapter = TKChecklistKpiStatusAdapter(
                mContext, mChecklistKPIWeightAgeList)

            mRVKpiStatusType.adapter = kpiAdapter
            kpiAdapter.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the read-only assessment block: last comment, completion date, completing user and
     * signature.
     */
    private fun setAssessment() {
        try {
            val mchecklist_assesment_CompletedDate_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_CompletedDate_EDT)!!
            val mchecklist_assesment_CompletedDate_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_CompletedDate_LAY)!!
            val mchecklist_assesment_Comments_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_Comments_EDT)!!
            val mchecklist_assesment_Comments_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_Comments_LAY)!!
            val mchecklist_assesment_AssignedTo_EDT =
                mView.findViewById<TextInputEditText>(R.id.checklist_assesment_AssignedTo_EDT)!!
            val mchecklist_assesment_AssignedTo_LAY =
                mView.findViewById<TextInputLayout>(R.id.checklist_assesment_AssignedTo_LAY)!!
            val mchecklist_assesment_singnature_IMG: ImageView =
                mView.findViewById(R.id.checklist_assesment_singnature_IMG)

            val mCommentList = mDBHelperChecklist.getChecklistComments(
                "ChecklistEntryComments",
                mChecklistID,
                TKCheckListTabController.checklistEntryID
            )

            // The assessment fields only display a completed entry, so they are not editable.
            mchecklist_assesment_CompletedDate_EDT.isEnabled = false
            mchecklist_assesment_Comments_EDT.isEnabled = false
            mchecklist_assesment_AssignedTo_EDT.isEnabled = false

            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_CompletedDate_EDT,mchecklist_assesment_CompletedDate_LAY, mContext!!,false,false)
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_Comments_EDT,mchecklist_assesment_Comments_LAY, mContext!!,false,false)
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                mchecklist_assesment_AssignedTo_EDT,mchecklist_assesment_AssignedTo_LAY, mContext!!,false,false)

            if (mCommentList.size > 0) {
                // Only the latest comment is shown, taken as the last element of the list.
                val lastComment = mCommentList[mCommentList.size - 1]
                mchecklist_assesment_Comments_EDT.setText(lastComment.comments!!)
            }

            if (mCompletedDate.isNotEmpty()) {
                // The stored completion date is reformatted from "yyyy-MM-dd HH:mm:ss" to
                // "dd/MM/yyyy HH:mm", then converted from UTC to local time. An empty date leaves
                // the field blank.
                val date =
                    mTKHelper.convertDateTime(mCompletedDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm")
                mchecklist_assesment_CompletedDate_EDT.setText(
                    mTKHelper.convertDateTimeUTCtoLocal("FromChecklist", date)
                )
            }

            //--------Assigned to (Completed By)
            val mChecklistEntryDetails = mDBHelperChecklist.getChecklistEntryDetails(
                "ChecklistEntry",
                TKCheckListTabController.checklistEntryID
            )
            if (!mChecklistEntryDetails.completedBy.isNullOrEmpty()) {
                // completedBy holds a user id that is resolved to login info for display.
                mchecklist_assesment_AssignedTo_EDT.setText(mDBHelper.getLoginsInfo(mChecklistEntryDetails.completedBy!!))
            }
            //--------Assigned to (Completed By)

            //--------For signature
            val mEntrySignatureDetailsList =
                mDBHelperChecklist.getEntrySignatureDetailList(TKCheckListTabController.checklistEntryID)
            // Only entries with signTypeId "1" are used to look up users.
            val mSignatureList = java.util.ArrayList<ChecklistEntrySignatures>()
            for (pos in mEntrySignatureDetailsList.indices) {
                if (mEntrySignatureDetailsList[pos].signTypeId == "1") {
                    mSignatureList.add(mEntrySignatureDetailsList[pos])
                }
            }

            // Get all Users
            val mUsersObj = java.util.ArrayList<Users>()
            for (pos in mSignatureList.indices) {
                mSignatureList[pos].userID
                mUsersObj.addAll(
                    mDBHelper.getAssignedToUserInfo(
                        "User",
                        "",
                        mSignatureList[pos].userID!!
                    )
                )
            }

            // Show the signature of the first matching user, else of the first signature entry
            if (mEntrySignatureDetailsList != null && mEntrySignatureDetailsList.isNotEmpty()) {
                // The signature shown is that of the first user found for a type "1" signature. If
                // no such user is found, it falls back to the first entry of the full list,
                // whatever its sign type.
                if (mUsersObj.isNotEmpty()) {
                    val entryUsersignatureDetails = mDBHelperChecklist.getEntrySignatureDetail(
                        mUsersObj[0].userID,
                        TKCheckListTabController.checklistEntryID
                    )
                    setAssessmentSignature(entryUsersignatureDetails, mchecklist_assesment_singnature_IMG)
                } else {
                    val entryUsersignatureDetails = mDBHelperChecklist.getEntrySignatureDetail(
                        mEntrySignatureDetailsList[0].userID,
                        TKCheckListTabController.checklistEntryID
                    )
                    setAssessmentSignature(entryUsersignatureDetails, mchecklist_assesment_singnature_IMG)
                }
            }
            //--------For signature
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAssessmentSignature(
        entryUserSignDetail: ChecklistEntrySignatures,
        aSignatureIM: ImageView
    ) {
        val signatureImageName = entryUserSignDetail.signatureImageURL

        // A value starting with "http" is a remote signature. Only the file name after the last
        // '/' is used, to find a copy already stored locally, so ".../sign_12.png" is looked up as
        // "sign_12.png".
        if (signatureImageName!!.startsWith("http")) {
            val lastIndex = signatureImageName.lastIndexOf('/')
            val filrPathString = signatureImageName.substring(lastIndex + 1)

            val extStoreDirectory = File(
                mTKHelper.getExternalPathDirectory(mContext!!),
                "Checklist/${mPassModule!!.internalName}"
            )
            // The module folder under the external directory is created here even when it is only
            // being checked, so later saves into it find it present.
            if (!extStoreDirectory.exists()) extStoreDirectory.mkdirs()

            val isFileExits = mTKHelper.fileExists(extStoreDirectory, filrPathString)
            // Nothing is downloaded here. If no local copy exists, the signature image is hidden
            // instead of loaded from the URL.
            if (isFileExits) {
                Glide.with(mContext!!)
                    .load(File(extStoreDirectory.toString() + "/" + filrPathString))
                    .fitCenter()
                    .placeholder(R.drawable.ic_signature_placeholder)
                    .error(R.drawable.ic_signature_not_found)
                    .fallback(R.drawable.ic_signature_placeholder)
                    .into(aSignatureIM)
            } else {
                aSignatureIM.visibility = View.GONE
            }
        } else {
            // Any other value is taken as a local file path and loaded as it is.
            Glide.with(mContext!!)
                .load(File(signatureImageName))
                .fitCenter()
                .placeholder(R.drawable.ic_signature_placeholder)
                .error(R.drawable.ic_signature_not_found)
                .fallback(R.drawable.ic_signature_placeholder)
                .into(aSignatureIM)
        }
    }


}
