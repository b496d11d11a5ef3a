package com.pelronix.tkenterprise.screens

import android.content.Context
import android.location.Location
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.Utility
import com.google.gson.Gson
import java.io.File

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
    private var aLocation: Location? = null
    lateinit var aObjectModule: Module
    private var aSaveGeoCurrentLocation: List<ActionBuilderSaveValue>? = null
    private var aTimeInQueue: List<ActionBuilderSaveValue>? = null
    private var mModule: Module? = null
    lateinit var mPassId: String
    var ispayment = false
    private var abool = true
    private var mFormID = ""
    var mContext: Context? = null
    private var mFormName = ""
    private var attachmentList: ArrayList<MobileLibraries> = ArrayList()
    private var isCheckin = false
    private var mRecordID = ""
    private var mAllowDocument = ""
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()


    private fun insertIntoDB(attachmentList: java.util.ArrayList<MobileLibraries>) {
        val values = StringBuilder()
        var mRecordName = ""
        setCareplanValues()
        if (!aTimeInQueue.isNullOrEmpty()) {

            for (java in Companion.aCommonEditArrayList) {
                if (!aTimeInQueue!!.filter({ value -> java.fieldID == value.actionValue1 }).isNullOrEmpty() && java.aDisplayValue!!.trim().isNotEmpty()) {
                    var mListName = aTimeInQueue!!.filter({ value -> value.actionValue2 == java.value })
                    var mListValue = "00000000-0000-0000-0000-000000000000"
                    if (mListName.isNotEmpty()) {
                        getMDBHelper().getFieldListName("ListValue", mListName[0].actionValue2.toString())
                        mListValue = mListName[0].actionValue3.toString()
                    }
                    val getFormAuditLogsData =
                        getMDBHelper().getModuleFormActionAuditLogsData("4", java.fieldID.toString(), mPassId)
                    if(!getFormAuditLogsData.isNullOrEmpty()) {
                        getMDBHelper().updateModuleRecordFieldAuditLogsID(java, "", mPassId, aObjectModule, mListValue, getMFormID(), java.value,java.oldValue?.trim() != java.aDisplayValue!!.trim())

                    }
                    else {
                        setModuleRecordFieldAuditLogsID(java, "", mPassId, aObjectModule, mListValue, getMFormID(), java.value)

                    }
                }
            }
        }
        for (i in Companion.aCommonEditArrayList) {
            if (getMDBHelper().isColumnExists(aObjectModule.internalName!!, i.internalName!!)) {

                var mFieldinternalName = i.internalName.toString()
                if (mFieldinternalName != "ModifiedOn" && mFieldinternalName != "ModifiedBy" && mFieldinternalName != Utility.isLocal && mFieldinternalName != "CreatedOn" && mFieldinternalName != "CreatedBy") {

                    try {
                        if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                            if (i.fieldType.equals("GeoLocation", true)) {
                                var savefieldlocation: MutableList<ActionBuilderSaveValue> =
                                ArrayList()
                                savefieldlocation =
                                    aSaveGeoCurrentLocation!!.filter({ value -> value.saveOnFieldInternalName == i.internalName }) as MutableList<ActionBuilderSaveValue>
                                for (action in savefieldlocation) {

                                if (aLocation!=null) {
                                    i.value = ""
                                    i.value =
                                        "${aLocation!!.latitude},${aLocation!!.longitude}"
                                }
                                    }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    var value = "\'" + mTKHelper.replaceString(i.value ?: "") + "\'"
                    if (mAllowDocument != null && mAllowDocument.isNotEmpty() && mAllowDocument == "AllowDocument") {
                        if (i.internalName == "RecordID") {
                            value = "\'" + mRecordID + "\'"
                        } else if (i.internalName == "ModuleID") {
                            value = "\'" + mModule!!.moduleID!! + "\'"
                        }
                    }
                    if (i.fieldType != "Like") {
                        values.append(("'" + i.internalName) + "'" + "=" + value)
                        values.append(",")
                    }
                    if (aObjectModule.allowAuditing == "1") {
                        val fiendName = i.fieldName!!
                        val oldValue = i.oldValue
                        val newValue = i.value
                        val textValue = i.textValue
                        if (i.internalName == aObjectModule.internalName + "Name") {
                            if (mRecordName == "") {
                                mRecordName = newValue!!
                            }
                        }

                        if (i.isFormAuditing == "1") {

                            when (i.fieldType) {
                                "Alphanumeric", "Numeric" -> {

                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to $newValue"
                                         else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Fax", "Phone", "Mobile", "Email", "Website", "TinyInt", "SmallInt", "BigInt", "DefaultInt", "Decimal", "SingleFreeText" -> {

                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName has been changed to \"$newValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "Percentage" -> {
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to $newValue%"
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "SmallMoney", "BigMoney" -> {
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to €" + " " + newValue
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "MultiFreeText", "MultiHTMLText" -> {
                                    if (oldValue != newValue) {

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated... \n" + "\"" + newValue + "\""
                                        else
                                            "$fiendName field is cleared "


                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "TimeOnly", "DateOnly", "DateTime" -> {

                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "201",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Radiobutton", "DropdownList" -> {
                                    if (oldValue != newValue) {

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Checkbox", "ToggleSwitch" -> {
                                    if (oldValue != newValue) {
                                        var x = ""
                                        if (newValue == "0")
                                            x = " No"
                                        else if (newValue == "1")
                                            x = " Yes"

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$x\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "FixedList" -> {
                                    if (oldValue != textValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "LookupFull" -> {
                                    if (oldValue != textValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "LookupLite" -> {
                                    if (i.internalName == "AssignedTo") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is assigned to $sb"
                                            } else message = "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "103",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else if (i.internalName == "SharedWith") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is shared with $sb"
                                            } else message = "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "104",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else if (i.internalName == "NotifyTo") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is notify to $sb"
                                            } else message = "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "106",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else {
                                        if (oldValue != textValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName changed to \"$textValue\""
                                            else
                                                "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    }
                                }
                                "Image", "Signature" -> {
                                    if (newValue == "") {
                                        val file = File(oldValue!!)

                                        val newFileName: String = getNewFileName(attachmentList,  fiendName!!)
                                        val newFile = File(newFileName)
                                        if (file.nameWithoutExtension != newFile.nameWithoutExtension) {
                                            val message: String
                                            message = if (newFileName != "")
                                                "$fiendName updated "
                                            else
                                                "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName updated "
                                            else
                                                "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }

                                "Document" -> {
                                    if (newValue == "") {
                                        val file = File(oldValue!!)

                                        val newFileName: String = getNewFileName(attachmentList,  fiendName!!)
                                        val newFile = File(newFileName)
                                        if (file.nameWithoutExtension != newFile.nameWithoutExtension) {
                                            val message: String
                                            message = if (newFileName != "")
                                                "$fiendName link updated "
                                            else
                                                "$fiendName field is cleared "

                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName link updated "
                                            else
                                                "$fiendName field is cleared "

                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }
                                "QRCodeScanner" -> {
                                    if (newValue == "") {

                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName has been changed to \"$newValue\""
                                            else
                                                "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName has been changed to \"$newValue\""
                                            else
                                                "$fiendName field is cleared "
                                            getMTKHelper().saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }

                                else -> {
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$newValue\""
                                        else
                                            "$fiendName field is cleared "
                                        getMTKHelper().saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }
                                }
                            }
                        }

                    }


                }

            }


        }

        values.append("ModifiedOn").append("=")
        values.append("'${getMUTCTime()}'").append(",")
        if (isCheckin) {
            values.append("IsLocal").append("=")
            values.append("0").append(",")
        } else {
            values.append("IsLocal").append("=")
            values.append("1").append(",")
        }
        values.append("ModifiedBy").append("=")
        values.append("'${getMCurrentUser()}'").append(",")

        if (abool) {
            if (Companion.aCommonEditArrayList != null) {
                val query = "UPDATE " + aObjectModule.internalName + " SET "+mTKHelper.removeLastChar(values.toString())+" WHERE "
                val toString =
                    query + aObjectModule.internalName + "ID" + " = " + "'${mPassId}'"

                mLogger.e("editFragment", toString)

                val isPassRecord =
                    getMDBHelper().updateForm(toString)
                setSubGridFieldSave(Companion.aCommonEditArrayList, aObjectModule)

                run loop@{
                    (0..getMFragmentList().size - 1).forEach {
                        var fragment = getMFragmentList()[it] as TKEditFormFragment
                        if (fragment.attachmentList.size > 0) {
                            attachmentList.addAll(fragment.attachmentList)
                        }
                    }
                }

                if (isPassRecord && attachmentList.size > 0) {
                    updateAttachmentintoDb(mPassId, attachmentList)
                    mLogger.e("attachement list", Gson().toJson(attachmentList))
                    mLogger.e("RECORDID", "" + mPassId)
                    if (aObjectModule.allowAuditing == "1") {
                        saveRecordAudit("102", mRecordName)
                    }
                } else {

                    if (getMActionBuilder().setFormActionPopupOnSave(mFormID).isNotEmpty()) {
                        var mHtmlTag = getMActionBuilder().setFormActionPopupOnSave(mFormID)
                        htmlTagValueDialog(mContext!!, mHtmlTag, "SavePopup", mFormName,"EDIT")
                    } else {
                        if (!this.ispayment) {
                            showBackAlert("Updated successfully ")
                        }

                    }

                    if (aObjectModule.allowAuditing == "1") {
                        saveRecordAudit("102", mRecordName)
                    }
                }
                if (aObjectModule.isAllowTask == "1" && aObjectModule.isAllowTaskAutoCreate == "1")
                    getMAutoTaskCreation().createAutoTaskRecord(aObjectModule,Companion.aCommonEditArrayList,mPassId,null,"2")

                getMQRCodecreation().copyEditFormQRDetails(Companion.aCommonEditArrayList, mPassId)

            }
        }
        if (((aObjectModule.enableStripePayment.equals("1")) && ispayment))
            postSiteModuleString()

    }

}
