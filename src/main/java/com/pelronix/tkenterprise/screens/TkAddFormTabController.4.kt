package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.preference.TKPrefs

class TkAddFormTabController :
    Fragment(),
    videointerface,
    DisplaySaveDialog,
    HideTabFixedList,
    TKEditFormFragment.OnSaveData {

    private var ispayment = false


    lateinit var mActionBuilder: TKActionBuilder

    @SuppressLint("StaticFieldLeak")
    var mContext: Context? = null

    private var mTKInsertHelper: TKInsertHelper? = null

    private var abool: Boolean = true
    private var mFormID = ""
    private var mFormName = ""
    private var attachmentList = ArrayList<MobileLibraries>()
    private var mUniqueID = ""
    var mTKHelper: TKHelper = TKHelper()

    var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField>

    var mModuleFormActionAuditLogs: ArrayList<ModuleFormActionAuditLogs>

    override fun fromValidation() {
        try {
            for (i in 0 until mFragmentList.size) {
                // Every page must be a TKAddFormTabController's TKAddFormFragment. Any other page
                // type throws here, and the outer catch only prints it, so nothing is saved.
                val fragment = mFragmentList[i] as TKAddFormFragment
                fragment.setViewPagerandPostion(viewPager, i)

                fragment.getFormValue()
                // Appends to the list and never clears it, so each call adds the pages' entries
                // again.
                subgridFieldToCoreFieldList.addAll(fragment.getSubgridFieldToCoreFieldList())
            }
            checkValidation()

            if (abool) {
                TKPrefs.putBoolean("ValidationFailed", false)


                for (fragment in mFragmentList) {
                    // The first page whose subgrid check fails re-enables Save and returns before
                    // an ID is made or anything is written.
                    if (( fragment as TKAddFormFragment).checkSubgridValue(mView)) {

                    } else {
                        setSaveButtonState(true)
                        return
                    }
                }

                if (abool) {
                    // The ID, UTC time and user must be set before the QR code step, which
                    // dereferences mUTCTime and mCurrentUser with !!.
                    mUniqueID = mTKHelper.createUniqueId()!!.uppercase()
                    mUTCTime = mTKHelper.utcTime
                    mCurrentUser = mTKHelper.currentUser



                    // Order matters because all three steps can overwrite the same field's value.
                    // The calculation step runs last, so its value wins.
                    checkSubGridFrequencyActionBuilder()
                    checkConCatActionBuilder()
                    checkCalculationOnSaveActionBuilder()

                    // To generate QR Code

                    aQRCodecreation.setQRCodeCreation(mObjectModule,"Add",mUTCTime!!,mCurrentUser!!)
                    aQRCodecreation.generateAddFormQRCodeDetails(aCommonArrayList,mUniqueID!!)

                    // Images and videos are saved under mUniqueID whatever this returns.
                    val successInsertingIntoDB = insertIntoDB(attachmentList)

                    if (!CaptionArrayList.isNullOrEmpty()) {
                        val tkAddFormFragment = TKAddFormFragment()
                        tkAddFormFragment.saveImageandVideo(
                            mContext!!,
                            CaptionArrayList!!,
                            mUniqueID!!,
                            mObjectModule!!
                        )
                    }

                    if (successInsertingIntoDB) {
                        insertAttachmentintoDb(mUniqueID, attachmentList)
                    }
                    else
                    {
                        // Shows alert on form add
                        if (mActionBuilder.setFormActionPopupOnSave(mFormID).isNotEmpty()) {
                            val alertMessage =
                                mActionBuilder.setFormActionPopupOnSave(mFormID)
                            htmlTagValueDialog(
                                mContext!!,
                                alertMessage,
                                "SavePopup",
                                mFormName,
                                "ADD"
                            )
                        } else{
                            // ispayment picks exactly one ending: the saved message, or posting
                            // the site module string.
                            if (!ispayment){
                                showBackAlert("Saved successfully ")
                            }
                            if (ispayment){
                                postSiteModuleString()
                            }
                        }

                    }
                }
            }
            // The back handler is attached even when validation failed, but not when the subgrid
            // check returned early.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mTKHelper.hideKeyboard(requireActivity())
                mFragmentManager!!.onBackPress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkConCatActionBuilder() {
        val aConCatList =  mActionBuilder.checkConcateOnSaveActionBuilder(mFormID, aCommonArrayList)

        var i: Int = 0

        // For the list ["F1", "v1"], the field with ID "F1" (case-insensitive) gets "v1". Value
        // entries are matched as IDs too.
        for (j in aConCatList) {
            // every field matching this entry takes the entry that follows it
            var count = ++i
                aCommonArrayList.filter { it?.getFieldID().equals(j, true) }.forEach {
                    var consistArrayList = aConCatList
                    it.value = consistArrayList[count]
                }
        }

    }

    private fun checkCalculationOnSaveActionBuilder() {

        val aCalculationOverOnPopulateField =  mActionBuilder.checkCalculationOnSaveActionBuilder(mFormID, aCommonArrayList)
        // Keys are field IDs, matched case-insensitively. Every matching field takes the mapped
        // value.
        for (j in aCalculationOverOnPopulateField) {
            aCommonArrayList.filter { it.getFieldID().equals(j.key, true) }.forEach {
                it.value = j.value
            }
        }

    }

    private fun checkSubGridFrequencyActionBuilder() {

        try{
            var mSubGridList : ArrayList<ActionBuilderSaveValue>
            if(aCommonArrayList.size > 0) {

                for (i in 0 until aCommonArrayList.size) {
                    // Only fields flagged "1" are subgrids. Each one loads its subgrid record and
                    // its save rules.
                    if (aCommonArrayList[i].isSubgrid.equals("1")) {
                        val mSubGrid = mDBHelper.getSubGrid("MobileSubgrid", aCommonArrayList[i].fieldID!!)
                        mSubGridList = mActionBuilder.checkSUbGridFreuquencyOnSaveActionBuilder(aCommonArrayList[i].fieldID!!)!!

                        if (mSubGridList!!.size > 0) {

                            for (j in 0 until mSubGridList!!.size) {
                                var subgridInternalName = mSubGrid.getInternalName()
                                for (fragment in mFragmentList) {
                                    val isSubgridIsLocalValue = (fragment as TKAddFormFragment).checkSubgridIsLocalValue(subgridInternalName!!)
                                    if (isSubgridIsLocalValue){
                                        var mproperty = mSubGridList[j]
                                        var concateValueOnSubGrid =  mActionBuilder.setSubGridFreuquencyOnSaveActionBuilder(mproperty,aCommonArrayList )
                                        // An empty result leaves the target field unchanged, and
                                        // the next page is tried.
                                        if (concateValueOnSubGrid!!.isNotEmpty()) {
                                            aCommonArrayList.filter { it.getFieldID()!!.equals(mSubGridList[j].getSaveOnFieldID(), true) }.forEach {
                                                var valueOnSubgrid = concateValueOnSubGrid
                                                it.value = valueOnSubgrid
                                            }
                                            // Only the first page holding local subgrid data with
                                            // a non-empty result writes the value for this rule.
                                            break;
                                        }
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }  catch (e:Exception) {
            // An exception skips the remaining subgrids but does not stop the save.
            e.printStackTrace();}
    }


    /**
     * Builds and inserts one local audit row for a changed field.
     */
    fun setModuleRecordFieldAuditLogsID(aCommon: CommonSaveValue, aDateDiffe: String, mPassId: String,
                                        aObjectModule: com.pelronix.tkenterprise.pojo.Module, aTargetfieldID: String?, mFormID: String, listvalueID: String?) {

        val createdOn = mTKHelper.utcTime
        val createdBy = mTKHelper.currentUser
        // For example: "Status has been changed from Open to Closed on <display time>".
        val MachineName = aCommon.fieldName + " has been changed from " +aCommon.oldValue + " to " + aCommon.aDisplayValue +" on "+ mTKHelper.currentDateTimeDisplay
        // This local shadows the mModuleFormActionAuditLogs property, which is left untouched.
        val mModuleFormActionAuditLogs = ModuleFormActionAuditLogs()
        var value = mTKHelper.createUniqueId()
        var uniqueId = value!!.uppercase()
        mModuleFormActionAuditLogs!!.moduleRecordFieldAuditLogsID = uniqueId
        mModuleFormActionAuditLogs.moduleID = aObjectModule!!.getModuleID().toString()
        mModuleFormActionAuditLogs.formID = mFormID
        mModuleFormActionAuditLogs.listFieldID = aCommon.getFieldID().toString()
        // toString() on a null listvalueID stores the text "null", not an empty value.
        mModuleFormActionAuditLogs!!.listValueID = listvalueID.toString()
        mModuleFormActionAuditLogs.timeInQueueModifiedOn = createdOn
        mModuleFormActionAuditLogs.recordID = mPassId
        mModuleFormActionAuditLogs.fieldID = aTargetfieldID.toString()
        mModuleFormActionAuditLogs.comments = MachineName
        mModuleFormActionAuditLogs.isActive = "1"
        // The same timestamp is used for the created, modified and queue times.
        mModuleFormActionAuditLogs.createdOn = createdOn
        mModuleFormActionAuditLogs.createdBy = createdBy
        mModuleFormActionAuditLogs.modifiedOn = createdOn
        mModuleFormActionAuditLogs.modifiedBy = createdBy
        mModuleFormActionAuditLogs.isDeleted = "0"
        mModuleFormActionAuditLogs.deletedOn = ""
        mModuleFormActionAuditLogs.deletedBy = ""
        mModuleFormActionAuditLogs.isLocal = "1"
        mTKInsertHelper!!.insertModuleFormActionAuditLogsData(
            listOf(mModuleFormActionAuditLogs)
        )
    }

    companion object {
        /**
         * Shared by all instances. Reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var aCommonArrayList: ArrayList<CommonSaveValue>
        private var mFragmentManager: TKFragmentManager? = null
        private var viewPager: ViewPager? = null
        var CaptionArrayList: ArrayList<ImagesVideos>? = ArrayList()
    }
}
