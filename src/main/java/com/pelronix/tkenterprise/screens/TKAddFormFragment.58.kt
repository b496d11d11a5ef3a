package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKSubGridAuditing
import com.pelronix.tkenterprise.utils.TKSubGridAutoTaskCreation
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import droidninja.filepicker.fragments.BaseFragment

/**
 * Form fragment for adding a record. It keeps the subgrid lists and, per subgrid, the keys of rows
 * inserted while the form is open, so that saving can link those rows to the new parent record.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var viewPager: ViewPager? = null
    /**
     * Maps a subgrid internal name to the unique keys inserted for it. Duplicates are kept. It is
     * lateinit and must be assigned before updateUniqueID or a save runs.
     */
    private lateinit var uniqueIDs: MutableMap<String, ArrayList<String>>
    private var mContext: Context? = null
    private lateinit var tkSubGridList: MutableMap<String, Utility.SubLocalList>
    private var mLoginInfo: LoginResponse.Logins? = null
    private var tabPoistion = 0
    /**
     * Loads every row of the subgrid's linked module and passes them as a multi-select lookup to
     * addingDatatoLinkedSubGridAutoLoad. All state is read from mObjectAddFormFrag, not from this
     * instance.
     */
    private fun setSubGridViewLambda(
        aSubGridforthatModule: MobileSubgrid,
        mObjectAddFormFrag: TKAddFormFragment,
        selectedValue: LookUpPassData

    ) {

        val selectedValues = ArrayList<String>()
        val fieldID = ArrayList<String>()

        val linkedModuleViewId = aSubGridforthatModule.linkedModuleViewID
        val mObjectModule =
            mObjectAddFormFrag.mDBHelper.getModule("Module", aSubGridforthatModule.linkedModuleID ?: "0")

        val tableName = "MobileViewTab"
        val tabList =
            mObjectAddFormFrag.mDBHelper.getMobileViewTab(tableName, linkedModuleViewId.toString())
        // With no view tab or no view list, the fragment's sort, order and filter fields are left
        // as they are before the query below.
        if (tabList.isNotEmpty()) {
            val listtableName = "MobileViewList"
            val mobileViewList =
                mObjectAddFormFrag.mDBHelper.getMobileViewList(
                    listtableName,
                    tabList[0].mobileViewTabID.toString()
                )
            if (mobileViewList.isNotEmpty()) {
                // These run before getDbValue, which is passed the fragment's sortASC,
                // orderbyFieldName and mSubFilter, so they must keep this order.
                mObjectAddFormFrag.getsortbyField(mobileViewList[0])
                mObjectAddFormFrag.getOrderbyField(mobileViewList[0])
                mObjectAddFormFrag.applyDefaultFilter(mobileViewList, mObjectModule)
            }
        }
        val isShowCommonItems = aSubGridforthatModule.isShowCommonItems
        // Only the exact value "1" turns common items on; null, blank or anything else means off.
        val isshowCommonItems = !isShowCommonItems.isNullOrBlank() && isShowCommonItems == "1"

        val linkedData = mObjectAddFormFrag.mDBHelper.getDbValue(
            mObjectModule!!.internalName!!,
            mObjectAddFormFrag.mSubFilter, "",
            "0", mObjectAddFormFrag.sortASC,
            mObjectAddFormFrag.orderbyFieldName,
            mObjectAddFormFrag.orderbyFiledTypedummy,
            isshowCommonItems,
            ArrayList<String>(), false, null,
            null,
            true,
            aSubGridforthatModule
        )

        Log.e("Corotuinre_status", "Start")
        val filterList = linkedData.filter {
            it[Utility.isLocal] == "0" || it[Utility.isLocal].isNullOrEmpty() && it["IsDeleted"] == "0" || it["IsDeleted"].isNullOrEmpty()
        }
        // The rows are taken in reverse order from the full result
        val valueData = linkedData.reversed()

        // Column names come from the module's internal name, e.g. "Product" gives "ProductName"
        // and "ProductID".
        val name = mObjectModule.internalName + "Name"
        val id = mObjectModule.internalName + "ID"
        valueData.forEachIndexed { index, map ->
            val value = map[name] ?: ""
            val valueID = map[id] ?: ""
            selectedValues.add(value)
            fieldID.add(valueID)
        }

        selectedValue.internalName = mObjectModule.internalName
        selectedValue.selectedId = fieldID
        selectedValue.selectedValue = selectedValues
        selectedValue.moduleName = mObjectModule.moduleName
        selectedValue.module = mObjectModule

        selectedValue.fieldID = null
        selectedValue.multiSelect = "1"
        selectedValue.moduleViewID = linkedModuleViewId
        selectedValue.aSubgridName = aSubGridforthatModule.internalName ?: ""
        // A failure while loading is only printed; the lookup fields above stay set.
        try {
            Log.e("Corotuinre_status", "StartData")
            mObjectAddFormFrag.addingDatatoLinkedSubGridAutoLoad(selectedValue)
            Log.e("Corotuinre_status", "Completed ")

        } catch (e: Exception) {
            e.printStackTrace()

        }


    }

    fun updateUniqueID(internalName: String, uniqueID: String) {
        try {
            // An empty internal name is ignored. An uninitialised uniqueIDs is caught and only
            // printed.
            if (internalName.isNotEmpty()) {
                if (uniqueIDs.containsKey(internalName)) {
                    val list = uniqueIDs[internalName]
                    list?.add(uniqueID)

                } else {
                    uniqueIDs[internalName] = arrayListOf(uniqueID)

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Returns "" if the insert fails. On success the key is recorded under the subgrid name, so
     * that saving later links that row to the parent.
     */
    fun insertRecordinTable(it: String): String {
        return try {
            val uniqueKey =
                Utility.insertValuesinSubGridTable(mDBHelper, it, mLoginInfo)
            updateUniqueID(it, uniqueKey)
            uniqueKey
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }

    }

    fun setViewPagerandPostion(viewPager: ViewPager?, tabPoistion: Int) {
        this.viewPager = viewPager
        this.tabPoistion = tabPoistion
    }

    fun setFormSavedSuccesfully(
        isSave: Boolean,
        aUniqueID: String,
        aCommonArrayList: ArrayList<CommonSaveValue>,
        mObjectModule: Module
    ) {
        // Nothing happens unless the save succeeded. Any exception in the block stops work on all
        // remaining subgrids.
        if (isSave) {
            try {
                // Auditing runs only if the module allows it and at least one Independent, Linked
                // or Embedded subgrid field has form auditing set to "1".
                var isNeedtoCheckAudit = false
                if (mObjectModule.allowAuditing == "1") {
                    if (aCommonArrayList.isNotEmpty()) {
                        aCommonArrayList.forEach {
                            if (it.isFormAuditing == "1" && (it.fieldType == Utility.SubGridType.Independent.name || it.fieldType == Utility.SubGridType.Linked.name || it.fieldType == Utility.SubGridType.Embedded.name)
                            ) {
                                isNeedtoCheckAudit = true
                            }
                        }

                    }
                }
                // Runs before the loops below strip the edit markers and rewrite the stored rows.
                if (isNeedtoCheckAudit) {
                    TKSubGridAuditing().checkAuditSubGridValues(
                        mObjectModule,
                        tkSubGridList,
                        mContext,
                        aUniqueID
                    )
                }
                if (tkSubGridList.isNotEmpty()) {
                    tkSubGridList.keys.forEach {
                        val tkSubgrid = tkSubGridList[it]
                        val aSubgridList = tkSubgrid?.tKSubGridAdapter?.storedData
                        if (tkSubgrid != null && aSubgridList != null && aSubgridList.isNotEmpty()) {
                            val storedData = aSubgridList.filter {
                                it.containsKey("IsEdited") || it.containsKey(
                                    "SubgridNewRecord"
                                )
                            }
                            storedData.forEach {
                                // The filter keeps any row with an IsEdited key, but only "1" or a
                                // new-record marker creates a task.
                                if (it["IsEdited"] == "1" || it.containsKey("SubgridNewRecord")) {
                                    // Throws if mContext is null, which ends the whole save block.
                                    TKSubGridAutoTaskCreation(mContext!!).createAutoTaskSubGridItem(
                                        mFormID,
                                        it,
                                        tkSubgrid,
                                        aUniqueID,
                                        aCommonArrayList,
                                        mObjectModule,
                                        "ADD"
                                    )
                                }
                            }

                            // Rows flagged local are written back to the subgrid table.
                            val changedValues =
                                aSubgridList.filter { it[Utility.isLocal] == "1" }
                            if (changedValues.isNotEmpty()) {
                                addingSubgridAttachments(changedValues, tkSubgrid)
                                // These UI-only keys are removed first because every remaining key
                                // becomes a column in the SET clause.
                                for (map in changedValues) {
                                    if (map.containsKey(Utility.isEdited)) {
                                        map.remove(Utility.isEdited)

                                    }
                                    if (map.containsKey("SubgridNewRecord")) {
                                        map.remove("SubgridNewRecord")

                                    }
                                    if (map.containsKey("AutoCountNumber")) {
                                        map.remove("AutoCountNumber")

                                    }
                                    if (map.containsKey("isDoneVisible")) {
                                        map.remove("isDoneVisible")

                                    }
                                    if (map.containsKey("isFromEdit")) {
                                        map.remove("isFromEdit")

                                    }
                                    if (map.containsKey("SubgridEditIconRecord")) {
                                        map.remove("SubgridEditIconRecord")

                                    }
                                    if (map.containsKey("is_HighLight_")) {
                                        map.remove("is_HighLight_")

                                    }
                                    if (map.containsKey("_Done_Click")) {
                                        map.remove("_Done_Click")

                                    }
                                    val stringBuilder = StringBuilder()

                                    for (key in map.keys) {
                                        // The unique key is never written as a column.
                                        if (key != Utility.uniqueKey) {
                                            // Single quotes are doubled for the SQL literal, e.g.
                                            // it's becomes 'it''s'. A null value throws here.
                                            stringBuilder.append("$key='${map[key]!!.replace("'","''")}'")
                                            stringBuilder.append(",")
                                        }
                                    }
                                    val subGridInternalName =
                                        tkSubgrid.subGrid.internalName + "ID"
                                    val subGridID = map[subGridInternalName] ?: ""
                                    // For subgrid "Product" and a row with ProductID 5 this gives
                                    // UPDATE Product SET a='x',b='y' WHERE ProductID = '5'. The
                                    // trailing comma from the loop is passed to removeLastChar.
                                    val query =
                                        "UPDATE " + tkSubgrid.subGrid.internalName + " SET " + mTKHelper.removeLastChar(
                                            stringBuilder.toString()
                                        ) + " WHERE " + subGridInternalName + " = '" + subGridID.replace("'", "''") + "'"
                                    val updateForm = mDBHelper.updateForm(query)
                                    mLogger.e(
                                        tkSubgrid.subGrid.internalName + "add",
                                        updateForm.toString()
                                    )


                                }

                            }
                            // Rows whose IDs were inserted during this form are linked to the
                            // saved parent record.
                            if (uniqueIDs.containsKey(tkSubgrid.subGrid.internalName)) {
                                val uniquesIDs =
                                    uniqueIDs[tkSubgrid.subGrid.internalName]
                                if (uniquesIDs != null && uniquesIDs.isNotEmpty() && aSubgridList.isNotEmpty()) {
                                    val producTIDKey =
                                        tkSubgrid.subGrid.internalName + "ID"

                                    val productIDDataList =
                                        ArrayList<LinkedHashMap<String, String>>()
                                    uniquesIDs.forEach { singleID ->
                                        val dataofProductID = aSubgridList.filter {
                                            // The match ignores case. A key recorded twice adds
                                            // the same row twice, so it is updated twice.
                                            it[producTIDKey].equals(singleID, true)
                                        }
                                        if (dataofProductID.isNotEmpty()) {
                                            productIDDataList.addAll(dataofProductID)

                                        }
                                    }
                                    if (productIDDataList.isNotEmpty()) {
                                        addingSubgridAttachments(
                                            productIDDataList,
                                            tkSubgrid
                                        )
                                        for (map in productIDDataList) {
                                            if (map.containsKey(Utility.isEdited)) {
                                                map.remove(Utility.isEdited)

                                            }
                                            if (map.containsKey("SubgridNewRecord")) {
                                                map.remove("SubgridNewRecord")

                                            }
                                            if (map.containsKey("AutoCountNumber")) {
                                                map.remove("AutoCountNumber")

                                            }
                                            if (map.containsKey("isDoneVisible")) {
                                                map.remove("isDoneVisible")

                                            }
                                            if (map.containsKey("isFromEdit")) {
                                                map.remove("isFromEdit")

                                            }
                                            if (map.containsKey("SubgridEditIconRecord")) {
                                                map.remove("SubgridEditIconRecord")

                                            }
                                            if (map.containsKey("is_HighLight_")) {
                                                map.remove("is_HighLight_")

                                            }
                                            if (map.containsKey("_Done_Click")) {
                                                map.remove("_Done_Click")

                                            }
                                            val stringBuilder = StringBuilder()

                                            for (key in map.keys) {
                                                if (key != Utility.uniqueKey) {
                                                    stringBuilder.append("$key='${map[key]!!.replace("'", "''")}'")
                                                    stringBuilder.append(",")

                                                }

                                            }
                                            // Marks the row local and sets the parent module's ID
                                            // column to the new record's unique ID, e.g. Order
                                            // parent gives OrderID='<aUniqueID>'.
                                            stringBuilder.append(Utility.isLocal + "=1")
                                                .append(",")
                                            // The parent module is looked up again for each row. A
                                            // null parent module ID is looked up as "".
                                            stringBuilder.append(
                                                mDBHelper.getModule(
                                                    "Module",
                                                    tkSubgrid.subGrid.parentModuleID
                                                        ?: ""
                                                ).internalName + "ID" + "='" + aUniqueID.replace("'", "''") + "'"
                                            )
                                                .append(",")
                                            val subGridInternalName =
                                                tkSubgrid.subGrid.internalName + "ID"
                                            val subGridID = map[subGridInternalName] ?: ""
                                            val query =
                                                "UPDATE " + tkSubgrid.subGrid.internalName + " SET " + mTKHelper.removeLastChar(
                                                    stringBuilder.toString()
                                                ) + " WHERE " + subGridInternalName + " = '" + subGridID.replace("'", "''") + "'"
                                            mDBHelper.updateForm(query)

                                        }

                                    }

                                }
                            }

                        }

                    }

                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
    }

}
