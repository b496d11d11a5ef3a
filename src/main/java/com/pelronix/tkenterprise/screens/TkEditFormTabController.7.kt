package com.pelronix.tkenterprise.screens

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * Covers deprecated calls such as String.toUpperCase().
 */
@Suppress("DEPRECATION")
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {


    var mModuleFormActionAuditLogs: ArrayList<ModuleFormActionAuditLogs> = ArrayList()
    lateinit var aObjectModule: Module

    private var mTKInsertHelper: TKInsertHelper? = null

    private var attachmentList: ArrayList<MobileLibraries> = ArrayList<MobileLibraries>()


    private val mTKHelper = TKHelper()

    fun setModuleRecordFieldAuditLogsID(
        aCommon: CommonSaveValue,
        aDateDiffe: String,
        mPassId: String,
        aObjectModule: Module,
        aTargetfieldID: String?,
        mFormID: String,
        listvalueID: String?
    ) {
        // One timestamp is reused for the queue, created and modified times, so all three are
        // always equal on a new entry.
        val aCurrentDateTime = mTKHelper.getUTCTime()
        val aCurrentUser = mTKHelper.getCurrentUser()
        // For example, field "Status" changed from "Open" to "Closed" gives "Status has been
        // changed from Open to Closed on <display time>".
        val aDescription =
			"${aCommon.fieldName} ${"has been changed from"} ${aCommon.oldValue} ${"to"} ${aCommon.aDisplayValue} ${"on"} ${mTKHelper.getCurrentDateTimeDisplay()}"

        // This local shadows the class-level list of the same name, so that list is never touched
        // here; only the single new entry is inserted.
        val mModuleFormActionAuditLogs = ModuleFormActionAuditLogs()
        mModuleFormActionAuditLogs.moduleRecordFieldAuditLogsID =
            mTKHelper.createUniqueId().toUpperCase()
        mModuleFormActionAuditLogs.moduleID = aObjectModule.moduleID.toString()
        mModuleFormActionAuditLogs.formID = mFormID.toString()
        mModuleFormActionAuditLogs.listFieldID = aCommon.fieldID.toString()
        // A null listvalueID becomes the literal text "null" through toString(), not an empty
        // string. The same applies to aTargetfieldID below.
        mModuleFormActionAuditLogs.listValueID = listvalueID.toString()
        mModuleFormActionAuditLogs.timeInQueueModifiedOn = aCurrentDateTime
        mModuleFormActionAuditLogs.recordID = mPassId
        mModuleFormActionAuditLogs.fieldID = aTargetfieldID.toString()
        mModuleFormActionAuditLogs.comments = aDescription
        mModuleFormActionAuditLogs.isActive = "1"
        mModuleFormActionAuditLogs.createdOn = aCurrentDateTime
        mModuleFormActionAuditLogs.createdBy = aCurrentUser
        mModuleFormActionAuditLogs.modifiedOn = aCurrentDateTime
        mModuleFormActionAuditLogs.modifiedBy = aCurrentUser
        mModuleFormActionAuditLogs.isDeleted = "0"
        mModuleFormActionAuditLogs.deletedOn = ""
        mModuleFormActionAuditLogs.deletedBy = ""
        mModuleFormActionAuditLogs.isLocal = "1"

        // mTKInsertHelper starts as null and must be assigned before this call, otherwise the !!
        // throws a NullPointerException.
        mTKInsertHelper!!.insertModuleFormActionAuditLogsData(listOf(mModuleFormActionAuditLogs))
    }

    // Fills the handover reviewer, reviewer photo and outgoing carer fields from the care plan settings
    private fun setCareplanValues() {
        try {
            val aCurrentUser = mTKHelper.getCurrentAssingedtoUser()
            val aCareplanSettingslist =
                getMDBHelper().getCarePlanSettingsValue("'HandoverModuleName','HandoverNotesStatus','HandoverNSReviewed','HandoverNSHandover','HandoverResidentName','HandoverOutgoingShiftUserCarer','HandoverReviewedBy','HandoverReviewedByPhoto'")
            if (!aCareplanSettingslist.isNullOrEmpty()) {
                // Nothing is filled in unless some setting's value matches this module's internal
                // name, ignoring case.
                val getHandoverModuleName = aCareplanSettingslist.filter {
                    it.fieldValue.equals(aObjectModule.internalName, true)
                }
                if (getHandoverModuleName.isNotEmpty()) {
                    val sGetResidentid = aCareplanSettingslist.filter {
                        it.fieldName.equals("HandoverNotesStatus", true)
                    }.map { it.fieldValue }
                    var outgoingcarerUsername = ""
                    sGetResidentid.forEach { sourceid ->
                        aCommonEditArrayList.filter { it.internalName.equals(sourceid, true) }.forEach { common ->
                            val getHandoverNSReviewedvalue =
                                aCareplanSettingslist.filter { it.fieldName.trim().equals("HandoverNSReviewed", true) }
                            getHandoverNSReviewedvalue.forEach { it1 ->
                                if (common.aDisplayValue.trim().equals(it1.fieldValue, true)) {
                                    val aGetHandoverReviewedBy =
                                        aCareplanSettingslist.filter { it.fieldName.trim().equals("HandoverReviewedBy", true) }
                                    aGetHandoverReviewedBy.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                it.value = aCurrentUser
                                            }

                                    }

                                    val aGetHandoverReviewedByPhoto =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverReviewedByPhoto", true) }
                                    aGetHandoverReviewedByPhoto.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                val aGetpictureID = getMDBHelper().getImageURL(aCurrentUser)
                                                var mBaseURLwithKey: String = TKPrefs.getString("login_siteURL", "") ?: ""
                                                if (mBaseURLwithKey.length > 0) {
                                                    mBaseURLwithKey += "/tkcontainer/User/"
                                                }
                                                it.value = mBaseURLwithKey + "" + aGetpictureID
                                            }
                                    }
                                }
                            }

                            val outgoingcarerUsernameid =
                                aCareplanSettingslist.filter { it.fieldName.equals("HandoverNSHandover", true) }
                            outgoingcarerUsernameid.forEach { it1 ->
                                if (common.aDisplayValue.trim().equals(it1.fieldValue, true)) {
                                    val outgoingUserResidentid =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverResidentName", true) }
                                    outgoingUserResidentid.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                // Each matching resident field overwrites the name,
                                                // so the last match wins. If none matches, the name
                                                // stays "" and the outgoing carer fields below are
                                                // set to "".
                                                outgoingcarerUsername =
                                                    getMDBHelper().getCarPlanOutgoingUserList(it.value ?: "")
                                            }
                                    }
                                    val mOutgoingID =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverOutgoingShiftUserCarer", true) }
                                    mOutgoingID.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                it.value = outgoingcarerUsername
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure stops the filling partway, so fields changed before it keep their new
            // values.
            e.printStackTrace()
        }
    }

    private fun getNewFileName(attachmentList: ArrayList<MobileLibraries>, aFieldName: String): String {
        var mfileName = ""
        for (i in 0 until attachmentList.size) {
            val aMobile = attachmentList[i]
            val sGetFielsNAme = getMDBHelper().getFieldDetails("Field", aMobile.mobileFormFieldID)

            // Each attachment needs one field lookup. When several attachments map to the same
            // field, the last one's path is returned, and "" is returned when none match.
            if (sGetFielsNAme.internalName == aFieldName) {
                mfileName = aMobile.localFilePath
            }
        }
        return mfileName
    }

    fun saveRecordAudit(sActionType: String, aDefValue: String) {
        // Auditing runs only when allowAuditing is exactly "1".
        if (aObjectModule.allowAuditing == "1") {
            // For example, module "Visit" gives "Visit Updated" with no value, and `Visit " abc "
            // Updated` with value "abc".
            val sAuditDescription = if (aDefValue == "")
                aObjectModule.internalName + " Updated"
            else
                aObjectModule.internalName + " \" " + aDefValue + " \" Updated"
            mTKHelper.saveIMWall(sActionType, sAuditDescription, aObjectModule, requireContext(), getMPassId())

        }
    }

    private fun updateAttachmentintoDb(aID: String, attachmentList: ArrayList<MobileLibraries>) {
        mTKHelper.editCompressImageVideo(
            requireContext(),
            attachmentList,
            this,
            aID,
            aObjectModule,
            aObjectModule
        )
    }

    companion object {

        /**
         * Shared by every instance of this class, and it must be set before setCareplanValues
         * runs. An unset value throws inside that method's try and is only printed.
         */
        lateinit var aCommonEditArrayList: ArrayList<CommonSaveValue>
    }

}
