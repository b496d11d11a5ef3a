package com.pelronix.tkenterprise.screens

import android.content.Context
import android.database.DatabaseUtils
import android.location.Location
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.Utility

class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
    HideTabFixedList, TKEditFormFragment.OnSaveData {


    private var aLocation: Location? = null
    private var aSaveGeoCurrentLocation: MutableList<ActionBuilderSaveValue>? = null
    private var aTimeInQueue: MutableList<ActionBuilderSaveValue>? = null
    var mContext: Context? = null
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var mLookupPassAddData: LookUpPassData? = null
    private var abool = true
    private var attachmentList: ArrayList<MobileLibraries> = ArrayList()
    private var mUniqueID= ""
    private var mCopyCatUniqueID= ""
    private var mTKHelper= TKHelper()
    private var embSbgRecordID: String? = null


    // Writes the add form's values to the local database (or updates the record when editing an
    // embedded subgrid row), then runs the follow-up saves for subgrids, audit logs, tasks and QR codes.
    private fun insertIntoDB(attachmentList: ArrayList<MobileLibraries>): Boolean {
        mTKHelper.hideKeyboard(mContext!!)
        val aQuery = StringBuilder()
        var aColumn = StringBuilder()
        var aValue = StringBuilder()

        aColumn.append(mObjectModule.internalName + "ID").append(",")
        var RefendFieldValue = ""
        mCopyCatUniqueID = mUniqueID
        if (!embSbgRecordID.isNullOrBlank()) {
            mUniqueID = embSbgRecordID!!
        }
        aValue.append("'$mUniqueID'").append(",")
        if (!aTimeInQueue.isNullOrEmpty()) {
            for (mCommon in aCommonArrayList!!) {
                val mbooleanList = aTimeInQueue!!.filter {
                    mCommon.fieldID.equals(it.actionValue1) }.toMutableList()
                if (mbooleanList.isNotEmpty() && mCommon.aDisplayValue!!.trim()
                        .isNotEmpty()
                ) {
                    val alist =
                        aTimeInQueue!!.filter { it.actionValue2.equals(mCommon.value) }
                            .toMutableList()
                    val sListValues: String
                    if (alist.isNotEmpty()) {
                        mDBHelper.getFieldListName("ListValue", alist[0].actionValue2.toString())
                        sListValues = alist[0].actionValue3.toString()
                    } else {
                        sListValues = "00000000-0000-0000-0000-000000000000"
                    }

                    val mCheckList = mDBHelper?.getModuleFormActionAuditLogsData("4", mCommon.fieldID.toString(), mUniqueID)
                    if (mCheckList.isNullOrEmpty()) {
                        setModuleRecordFieldAuditLogsID(mCommon,"", mUniqueID, mObjectModule, sListValues, mFormID, mCommon.value)
                    } else {
                        mDBHelper.updateModuleRecordFieldAuditLogsID(mCommon,"",mUniqueID,mObjectModule,sListValues,mFormID, mCommon.value, !(mCommon.oldValue?.trim()?.toString() == mCommon!!.aDisplayValue!!.trim().toString()))
                    }
                }
            }
        }

        for (mCommon in aCommonArrayList!!) {
            if (mDBHelper.isColumnExists(mObjectModule.internalName!!,mCommon.internalName!!)) {
                if (mCommon.internalName.toString() != "CreatedOn"
                    && mCommon.internalName.toString() != "CreatedBy"
                    && mCommon.internalName.toString() != "ModifiedOn"
                    && mCommon.internalName.toString() != "ModifiedBy"
                    && mCommon.internalName.toString() != Utility.isLocal
                    && mCommon.internalName.toString() != "IsActive"
                ) {
                    try {
                        if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                            if (mCommon.fieldType.equals("GeoLocation",true)) {
                                val mbooleanList = aSaveGeoCurrentLocation!!.filter{ it.saveOnFieldInternalName.equals(mCommon.internalName,false) }.toMutableList()
                                mbooleanList.forEach {
                                    mCommon.value = ""
                                    if (aLocation != null) {
                                        mCommon.value="${aLocation!!.latitude},${aLocation!!.longitude}"
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val mValue = mCommon.value
                    // Create IM Walls
                    if (mObjectModule.allowAuditing == "1") {
                        if (mCommon.internalName!! == (mObjectModule.internalName + "Name")) {
                            if (RefendFieldValue == "")
                                RefendFieldValue = mValue!!
                        }
                    }

                    aColumn.append("'${mCommon.internalName}'").append(",")
                    aValue.append(
                        "'" + mTKHelper.replaceString(mCommon.value ?: "") + "'"
                    ).append(",")
                    aQuery.append("${mCommon.internalName}=${"'" +mTKHelper.replaceString(mCommon.value ?: "") + "'"}")
                    aQuery.append(",")
                }
            }

        }

        aColumn.append("CreatedOn").append(",")
        aValue.append("'$mUTCTime'").append(",")

        aColumn.append("ModifiedOn").append(",")
        aValue.append("'$mUTCTime'").append(",")

        aColumn.append("IsDeleted").append(",")
        aValue.append("0").append(",")

        aColumn.append(Utility.isLocal).append(",")
        aValue.append("1").append(",")

        aColumn.append("IsActive").append(",")
        aValue.append("1").append(",")

        aColumn.append("ModifiedBy").append(",")
        aValue.append("'$mCurrentUser'").append(",")

        aColumn.append("CreatedBy").append(",")
        aValue.append("'$mCurrentUser'").append(",")

        aQuery.append("ModifiedOn").append("=")
        aQuery.append("'$mUTCTime'").append(",")

        aQuery.append("IsLocal").append("=")
        aQuery.append("1").append(",")

        aQuery.append("ModifiedBy").append("=")
        aQuery.append("'$mCurrentUser'").append(",")

        return if (abool) {
            val updateForm = if (mEmbEditData?.isFromEmbEdit != null && mEmbEditData?.isFromEmbEdit!!) {
                val mWhereCondition = mObjectModule.internalName + "ID"
                if(mEmbEditData?.aContact != null) {
                if (mEmbEditData?.aContact!!.size > 0) {
                    val mPassValueInWhere = mEmbEditData?.aContact?.get(mWhereCondition)
                    val mQuery =
                        ("UPDATE ${mObjectModule.internalName} SET ${mTKHelper.removeLastChar(aQuery.toString())} WHERE $mWhereCondition = ${DatabaseUtils.sqlEscapeString(mPassValueInWhere.toString())}")
                        mDBHelper.updateForm(mQuery)
                    } else {
                        false
                    }
                }else {
                    false
                }

            } else {
                val mQuery = ("INSERT INTO '${mObjectModule.internalName}' ("
                        + mTKHelper.removeLastChar(aColumn.toString())
                        + ") VALUES ("
                        + mTKHelper.removeLastChar(aValue.toString())
                        + ")")
                mDBHelper.insertAddForm(mQuery)
            }

            saveCarePlanSubgrid(mUniqueID, aCommonArrayList!!, mObjectModule)

            setSubGridFieldSave(mUniqueID, aCommonArrayList!!, mObjectModule)

            var i = 0
            while (i <= mFragmentList.size - 1) {
                val fragment = mFragmentList[i] as TKAddFormFragment
                if (fragment.attachmentList.size > 0) attachmentList.addAll(fragment.attachmentList)
                i++
            }

            if (mObjectModule.allowAuditing == "1") {
                createIMWallRecord(
                    RefendFieldValue,
                    mUniqueID, mObjectModule
                )
            }

            //CreateTaskRecord

            if (mObjectModule.isAllowTask == "1" && mObjectModule.isAllowTaskAutoCreate == "1") {
                mAutoTaskCreation.createAutoTaskRecord(
                    mObjectModule,
                    aCommonArrayList,
                    mUniqueID,
                    null,
                    "1"
                )
            }

            aQRCodecreation.copyAddFormQRDetails(aCommonArrayList,mUniqueID)

            if (mLookupPassAddData != null) {
                checkLookUpAdd(mUniqueID)
            }
            updateForm
        } else {
            false
        }
    }

}
