/*
 * Fills a lookup payload with the records linked to the current form through a subgrid and then
 * loads them into the subgrid. It reads the subgrid's linked module, queries that module's table
 * for rows tied to aPassID, and drops rows flagged as local or deleted. It builds parallel name
 * and ID lists from those rows, sets the payload up as a multi-select with no field ID, and runs
 * addingDatatoLinkedSubGridAutoLoad in the given scope. It waits for that job to finish before
 * hiding the add icon.
 */
package com.pelronix.tkenterprise.screens

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun TKAddFormFragment.loadFormFieldSubgrid(scope: CoroutineScope, subGrid: MobileSubgrid, subLocal: Utility.SubLocalList?, aLookUpPassData: LookUpPassData, ivSubGridAdd: ImageView) {
    val mEmployeeSelectDetailSelectedID = ArrayList<String>()
    val mEmployeeSelectDetailSelectedValue = ArrayList<String>()
    val loadModuleViewID = subGrid?.linkedModuleViewID
    // A missing linkedModuleID is looked up as "0".
    val lookUpModule = mDBHelper.getModule("Module", subGrid.linkedModuleID ?: "0")
    // Rows are matched on the column named after the current form's module plus "ID", compared
    // with aPassID.
    val mTableData = mDBHelper.getTableValuesBasedColumnValue(
        lookUpModule.internalName!!,
        "${mObjectModule.internalName}ID",
        aPassID,
        subGrid.isShowCommonItems ?: "",
        subLocal?.subGridType.equals(Utility.SubGridType.Linked.name),
        lookUpModule.internalName ?: "",
        subGrid, true
    )
    Log.e("Corotuinre_status", "Start")
    // Filtered rows; the lookup lists below are built from these rows
    val finalArrayToReturn = mTableData.filter {
        (it[Utility.IsLocal].equals("0") || it[Utility.IsLocal].isNullOrEmpty()) && (it["IsDeleted"].equals("0") || it["IsDeleted"].isNullOrEmpty())
    } as ArrayList

    // For a linked module named Task, names come from the TaskName column and IDs from TaskID; a
    // missing value is stored as "" so both lists stay the same length and index-aligned.
    for (i in 0 until finalArrayToReturn.size) {
        val mTableList = finalArrayToReturn[i]
        val mTableName = "${lookUpModule.internalName}Name"
        val mTableID = "${lookUpModule.internalName}ID"
        mEmployeeSelectDetailSelectedValue.add(if (mTableList[mTableName] == null) "" else mTableList[mTableName]!!)
        mEmployeeSelectDetailSelectedID.add(if (mTableList[mTableID] == null) "" else mTableList[mTableID]!!)
    }
    aLookUpPassData.internalName = lookUpModule.internalName
    aLookUpPassData.selectedId = mEmployeeSelectDetailSelectedID
    aLookUpPassData.selectedValue = mEmployeeSelectDetailSelectedValue
    aLookUpPassData.moduleName = lookUpModule.moduleName
    aLookUpPassData.module = lookUpModule
    aLookUpPassData.fieldID = null
    aLookUpPassData.multiSelect = "1"
    aLookUpPassData.moduleViewID = loadModuleViewID
    aLookUpPassData.aSubgridName = subGrid?.internalName ?: ""
    try {
        val aJob = scope.launch {
            if (aLookUpPassData != null) {
                Log.e("Corotuinre_status", "StartData")
            }
            addingDatatoLinkedSubGridAutoLoad(aLookUpPassData)
        }
        // join suspends until the auto-load job finishes, so the icon is hidden only afterwards;
        // if anything in the try block throws, the catch skips this step and the icon stays
        // visible.
        aJob.join()
        Log.e("Corotuinre_status", "Completed ")

        ivSubGridAdd.visibility = View.GONE

    } catch (e: Exception) {
        e.printStackTrace()
    }

}
