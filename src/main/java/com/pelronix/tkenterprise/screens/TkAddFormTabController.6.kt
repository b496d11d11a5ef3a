package com.pelronix.tkenterprise.screens

import android.content.Context
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CareplanSubgrid
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import java.util.Locale

/**
 * Handles the follow-up writes after a form record is added: care plan subgrid rows, the lookup
 * selection, the IM wall entry and attachment upload or the closing dialog.
 */
class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog, HideTabFixedList,
    TKEditFormFragment.OnSaveData {

    companion object {
        @JvmField
        var aCommonArrayList: ArrayList<CommonSaveValue>? = null
    }

    var mContext: Context? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private var mFormID = ""
    private var mFormName = ""
    private var mLookupPassAddData: LookUpPassData? = null
    private var ispayment = false
    private var attachmentList = java.util.ArrayList<MobileLibraries>()
    var mTKHelper = TKHelper()

    private fun saveCarePlanSubgrid(
        mUniqueID: String,
        aCommonArrayList: ArrayList<CommonSaveValue>,
        mObjectModule: Module
    ) {
        var mECarePlanSettingsModule: ArrayList<HashMap<String, String>>?
        var mECarePlanSubgridModule: ArrayList<CareplanSubgrid>

        // Get the handover settings for the module
        val mHandOverModuleValue =
            mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandoverResidentName','ShiftAssignmentResidentsModuleName','ShiftAssignmentResidentsID'")

        // Nothing is written unless settings were found and one of their values equals this
        // module's internal name, ignoring case.
        if (!mHandOverModuleValue.isNullOrEmpty()) {

            // Getting module name
            mHandOverModuleValue
                .filter { it.fieldValue.equals(mObjectModule.internalName, true) }
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // Getting resident name
                    var mResidentValue = ""
                    // When several settings or form fields match, the last match wins. With no
                    // match, the resident value stays an empty string. A matching field with a
                    // null value throws, because of the !! on value.
                    mHandOverModuleValue.filter { data ->
                        data.fieldName == "HandoverResidentName"
                    }
                        .forEach {
                            aCommonArrayList.filter { data ->
                                data.internalName.equals(
                                    it.fieldValue,
                                    true
                                )
                            }.forEach { value ->
                                mResidentValue = value.value!!
                            }
                        }

                    // Getting care plans conditions using resident value
                    mECarePlanSettingsModule = mDBHelper.getCarePlanManagerValues(
                        mResidentValue
                    )

                    if (!mECarePlanSettingsModule.isNullOrEmpty()) {

                        // These are read once, so every subgrid row from this save gets the same
                        // timestamps and user names.
                        val mCreateTime = mTKHelper!!.getUTCTime()
                        val mUserName = mTKHelper!!.getCurrentUser()
                        val mAssignedUserName = mTKHelper!!.getCurrentAssingedtoUser()
                        val mEmpImage = mDBHelper.getImageURL(mAssignedUserName)
                        // With site URL S and image a.png this gives "S/tkcontainer/User/a.png".
                        // With no stored site URL, only the image name is left.
                        var mImageURL = TKPrefs.getString("login_siteURL", "") ?: ""
                        if (mImageURL.isNotEmpty()) {
                            mImageURL += "/tkcontainer/User/"
                        }
                        mImageURL += mEmpImage
                        val mCarePlanDesc = mDBHelper.getCarePlanSettingsValue("'CP_ModuleName','CPM_CPDesc'")

                        var uiCarePlan = ""
                        var mModuleName = ""

                        val mCarePlanDesc1 = mCarePlanDesc.filter { data ->
                            data.fieldName.equals(
                                "CPM_CPDesc",
                                ignoreCase = true
                            )
                        }
                        // When there are duplicate CPM_CPDesc settings, the last one sets the
                        // column name.
                        mCarePlanDesc1.forEach {
                            uiCarePlan = it.fieldValue
                        }

                        // CP_ModuleName is matched case-sensitively, unlike CPM_CPDesc above.
                        val mModName = mCarePlanDesc.filter { data ->
                            data.fieldName == "CP_ModuleName"
                        }
                        mModName.forEach {
                            mModuleName = it.fieldValue
                        }


                        // Each care plan manager row gets one subgrid row with a fresh uppercase
                        // ID, linked to the new handover record through mUniqueID.
                        mECarePlanSubgridModule = arrayListOf()
                        mECarePlanSettingsModule!!.forEach {

                            // The description is read from the column named by the CPM_CPDesc
                            // setting. A missing column passes an empty string.
                            val carePlnaDesc =
                                mDBHelper.getDescriptionID(it[uiCarePlan] ?: "");
                            val mCareplanSubgridModule = CareplanSubgrid()
                            mCareplanSubgridModule.carePlanID =
                                mTKHelper!!.createUniqueId().uppercase(Locale.getDefault())
                            mCareplanSubgridModule.careplanDescription = carePlnaDesc
                            mCareplanSubgridModule.careplanManagerID =
                                it["CarePlanManagerID"] ?: ""
                            mCareplanSubgridModule.handoverNotesID = mUniqueID
                            mCareplanSubgridModule.incomingcomments = " No Changes Observed"
                            mCareplanSubgridModule.outgoingcomments = " No Changes Observed"
                            mCareplanSubgridModule.outgoingProfile = mImageURL
                            mCareplanSubgridModule.outgoingNurse = mAssignedUserName
                            mCareplanSubgridModule.createdBy = mUserName
                            mCareplanSubgridModule.createdOn = mCreateTime
                            mCareplanSubgridModule.modifiedBy = mUserName
                            mCareplanSubgridModule.modifiedOn = mCreateTime
                            mCareplanSubgridModule.IsDeleted = "0"
                            mCareplanSubgridModule.deletedOn = ""
                            mCareplanSubgridModule.deletedBy = ""
                            mCareplanSubgridModule.followUp = "0"
                            mCareplanSubgridModule.IsActive = "1"
                            mCareplanSubgridModule.IsLocal = "1"
                            mCareplanSubgridModule.KPIModifiedOn = ""
                            mCareplanSubgridModule.outgoingnurse = ""
                            mCareplanSubgridModule.autoSequenceNo = ""
                            mECarePlanSubgridModule!!.add(mCareplanSubgridModule)
                        }

                        // Adding handover subgrid in care plan
                        mDBHelper.insertCareplanSubgridData(
                            mECarePlanSubgridModule,
                            mModuleName
                        )
                    }
                }
        }
    }

    /**
     * Makes the new record's ID part of the lookup selection.
     */
    private fun checkLookUpAdd(mUniqueID: String) {
        // Assigning the new record's primary key to the lookup selection
        if (mLookupPassAddData != null) {
            // For single select ("0"), the selection becomes just the new ID. Otherwise the ID is
            // appended, and a null list stays null.
            if (mLookupPassAddData!!.isMultiSelect == "0") {
                val mAddPrimaryID: ArrayList<String> = arrayListOf()
                mAddPrimaryID.add(mUniqueID)
                mLookupPassAddData!!.selectedId = mAddPrimaryID
            } else {
                val mValue = mLookupPassAddData!!.selectedId
                mValue?.add(mUniqueID)
                mLookupPassAddData!!.selectedId = mValue
            }
        }
    }


    private fun createIMWallRecord(
        aDefValue: String,
        aUniqueID: String,
        mObjectModule: Module
    ) {

        // Inserting Im wall
        val mCreateTime = mTKHelper!!.getUTCTime()
        val mUserName = mTKHelper!!.getCurrentUser()
        val mComments: String

        // With internal name "Visit", this gives "Visit Created", or with default value A it gives
        // "Visit " A " Created".
        if (aDefValue == "") {
            mComments = mObjectModule.internalName + " Created"
        } else {
            mComments = this.mObjectModule.internalName + " \" " + aDefValue + " \" Created";
        }

        // Insert into IM wall
        val mItemMessage = ItemMessage()
        mItemMessage.iMWallID = mTKHelper!!.createUniqueId().uppercase(Locale.getDefault())
        mItemMessage.iMWallName = ""
        mItemMessage.moduleID = mObjectModule.moduleID
        mItemMessage.recordID = aUniqueID
        mItemMessage.moduleInternalName = mObjectModule.internalName
        mItemMessage.isActive = "1"
        mItemMessage.createdOn = mCreateTime
        mItemMessage.createdBy = mUserName
        mItemMessage.modifiedOn = mCreateTime
        mItemMessage.modifiedBy = mUserName
        mItemMessage.isDeleted = "0"
        mItemMessage.actionType = "101"
        mItemMessage.fileType = ""
        mItemMessage.fileURL = ""
        mItemMessage.comments = mComments
        mItemMessage.fileName = ""
        mItemMessage.deletedOn = ""
        mItemMessage.deletedBy = ""
        mItemMessage.isLocal = "1"
        mTKInsertHelper!!.insertToIMWall(mItemMessage)

    }

    /**
     * Only one of three things happens: attachments go to compression with this fragment as the
     * callback, or the form's save popup is shown, or the save is finished.
     */
    private fun insertAttachmentintoDb(
        aUniqueID: String,
        attachmentList: ArrayList<MobileLibraries>
    ) {
        //Start uploading the attached attachments
        if (attachmentList.size > 0) {
            mTKHelper!!.compressImageVideo(
                context!!,
                attachmentList,
                this,
                aUniqueID,
                mObjectModule,
                aFromModule
            )
        } else if (mActionBuilder.setFormActionPopupOnSave(mFormID).isNotEmpty()) {
            //display form action popup on savemodule
            val mAction = mActionBuilder.setFormActionPopupOnSave(mFormID)
            htmlTagValueDialog(
                mContext!!,
                mAction,
                "SavePopup",
                mFormName,
                "ADD"
            )
        } else {
            // Payment saves skip the success alert and post to the site instead.
            if (!ispayment) {
                showBackAlert("Saved successfully ")
            }
            if (ispayment) {
                postSiteModuleString()
            }

        }

    }

}
