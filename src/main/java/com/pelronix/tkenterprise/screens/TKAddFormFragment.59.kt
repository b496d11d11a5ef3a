package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    private var mLoginInfo: LoginResponse.Logins? = null
    lateinit var mObjectModule: Module
    lateinit var mContext: Context
        private set
    lateinit var attachmentList: ArrayList<MobileLibraries>
        private set
    /**
     * Keys are used directly as table names for inserts and reads in the linked-subgrid methods.
     */
    var tkSubGridList: MutableMap<String, Utility.SubLocalList> = HashMap()
    /**
     * Keyed by subgrid internalName, not by the table key used in tkSubGridList.
     */
    val subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>> = HashMap()
    private var docPaths: ArrayList<String> = ArrayList()

    fun addingSubgridAttachments(
        aChangedValues: List<LinkedHashMap<String, String>>,
        aTKSubgrid: Utility.SubLocalList
    ) {
        // Any exception stops the remaining rows and fields. Entries already appended to
        // attachmentList stay there.
        try {
            // Only fields the subgrid adapter has registered as media fields are processed. With
            // none registered, nothing is added.
            if (com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.mediaFieldName.isNotEmpty()) {

                aChangedValues.forEach { map ->
                    val keys = map.keys

                    com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.mediaFieldName.forEach { dataField ->
                        if (keys.contains(dataField.fieldName)) {
                            val imageAttachment = map[dataField.fieldName]
                            var imgPath = ""

                            when (dataField.fileType) {

                                "Image" -> {
                                    // Images that already point at a remote URL are not copied
                                    if (!(map[dataField.fieldName]!!.contains("") && map[dataField.fieldName]!!.contains(
                                            "http"
                                        ))
                                    ) {
                                        // substringAfterLast returns the whole string when there
                                        // is no dot, so "a/b.jpg" gives "jpg" and "photo" gives
                                        // "photo". Only an empty value or one ending in "." skips
                                        // the copy.
                                        val fileType = map[dataField.fieldName]?.substringAfterLast(".")

                                        // A path that already contains "<subgrid internalName>/"
                                        // is kept as it is. Any other path is copied and renamed
                                        // into that subgrid's storage first.
                                        if (map[dataField.fieldName]!!.contains(aTKSubgrid.subGrid.internalName + "/")) {
                                            imgPath = map[dataField.fieldName]!!
                                            map.put(dataField.fieldName, imgPath)
                                        } else {
                                            if (fileType != "") {

                                                imgPath = Utility.copyImageandRename(
                                                    map[dataField.fieldName]!!,
                                                    mContext,
                                                    "",
                                                    aTKSubgrid.subGrid.internalName, "", null
                                                )

                                                map.put(dataField.fieldName, imgPath)
                                            }
                                        }
                                    }
                                }

                                "Signature" -> {
                                    // A non-blank value that looks like neither a storage path nor
                                    // a URL is treated as encoded image data. It is decoded to a
                                    // bitmap and written to a file named under the parent module,
                                    // not the subgrid.
                                    if (!imageAttachment.isNullOrBlank() && !imageAttachment.contains("storage") && !imageAttachment.contains(
                                            "http"
                                        ) && !imageAttachment.contains("https")
                                    ) {
                                        val bitmap: Bitmap =
                                            mTKHelper.StringToBitMap(imageAttachment)
                                        imgPath =
                                            Utility.bitmapToFile(
                                                bitmap,
                                                mContext,
                                                mObjectModule.internalName
                                            )
                                        map.put(dataField.fieldName, imgPath)
                                    }

                                }

                                "Document" -> {
                                    // Document fields always take the first collected document
                                    // path. With none collected, imgPath stays empty and no
                                    // attachment row is added.
                                    if (docPaths.size != 0) {
                                        imgPath = docPaths[0]
                                    }
                                }
                            }

                            // ################### Image Attachment Insertion inf MobileLibraries  ################## //

                            val fileID = mTKHelper.createUniqueId().toUpperCase()
                            // The row's object ID is read from the key "<subgrid internalName>ID",
                            // e.g. subgrid "Items" gives "ItemsID". A missing key becomes ""
                            // below.
                            val objectID = map["${aTKSubgrid.subGrid.internalName}ID"]

                            val isLocalAdded: Boolean

                            // Earlier library entries for this object are removed only when a new
                            // file path exists. A row whose path stayed empty keeps its old
                            // entries.
                            if (imgPath.isNotBlank()) {
                                mDBHelper!!.deleteFileInMobileLibraries(
                                    objectID ?: "", true
                                )

                                // Attachments created here are always flagged as locally added,
                                // and their file ID is upper-cased.
                                isLocalAdded = true

                                attachmentList.add(
                                    MobileLibraries(
                                        fileID, mDBHelper!!.getModuleByInternalName(
                                            null,
                                            aTKSubgrid.subGrid.internalName ?: ""
                                        ).moduleID ?: "", aTKSubgrid.subGrid.internalName ?: "",
                                        objectID ?: "", dataField.filedID, "", imgPath, "0", isLocalAdded
                                    )
                                )
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Only Independent and Linked subgrids, matched ignoring case, have their local rows removed.
     * Other subgrid types are left untouched.
     */
    private fun cleaNotSaveSubGridField() {
        try {
            for (grid in tkSubGridList) {
                if (tkSubGridList[grid.key]?.subGridType.equals(
                        Utility.SubGridType.Independent.name,
                        true
                    ) ||
                    tkSubGridList[grid.key]?.subGridType.equals(
                        Utility.SubGridType.Linked.name,
                        true
                    )
                ) {
                    mDBHelper?.removeRowBasedIsLocal(grid.key)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For each selected ID, the lookup module's record is loaded. Each matching linked subgrid
     * then gets one new row per returned record, with the configured fields copied across.
     */
    fun addingDatatoLinkedSubGrid(selected_value: LookUpPassData?) {
        if (selected_value != null) {
            try {
                selected_value.selectedId?.forEach { primaryKeyId ->

                    val primaryList = mDBHelper?.getCurrentDbValue(
                        selected_value.internalName ?: "",
                        selected_value.internalName ?: "",
                        primaryKeyId, "", "", "", "1", false, false, false,
                        null, null, arrayListOf()
                    )

                    // An ID whose lookup returns no record adds nothing.
                    if ((primaryList?.size ?: 0) > 0) {

                        if (tkSubGridList.size > 0) {

                            for (grid in tkSubGridList.keys) {
                                val tkSubGrid = tkSubGridList[grid]
                                // A subgrid is used only if its linked module, linked view ID and
                                // subgrid name all match the lookup, ignoring case. The separate
                                // null checks let the later equals calls use the values directly.
                                if (tkSubGrid?.linkedModuleName.isNullOrEmpty() ||
                                    selected_value.aSubgridName.isNullOrBlank() ||
                                    tkSubGrid?.subGrid?.internalName.isNullOrBlank() ||
                                    selected_value.aSubgridName == null ||
                                    tkSubGrid?.subGrid?.internalName == null ||
                                    !selected_value.internalName.equals(
                                        tkSubGrid.linkedModuleName, true
                                    ) ||
                                    !selected_value.moduleViewID.equals(
                                        tkSubGrid.linkedViewID, true
                                    ) ||
                                    !tkSubGrid.subGrid.internalName.equals(
                                        selected_value.aSubgridName,
                                        true
                                    )
                                ) {
                                    continue
                                }

                                var mobileSubgridFieldList = ArrayList<MobileSubgridField>()
                                // If the subgrid has no field list yet, no fields are copied. The
                                // row is still inserted with only the link ID.
                                if (subGridFieldsList.containsKey(tkSubGrid.subGrid.internalName ?: "")) {
                                    mobileSubgridFieldList =
                                        subGridFieldsList[tkSubGrid.subGrid.internalName ?: ""]!!
                                }

                                val dataFieldLinkedSubGrid =
                                    findLinkedSubGridFields(mobileSubgridFieldList)

                                // Every returned record becomes its own subgrid row. Only fields
                                // present in the record are copied, under the subgrid's own field
                                // names.
                                for (primaryMap in primaryList as MutableList<HashMap<String, String>>) {
                                    val insertMap: HashMap<String, String?> = HashMap()

                                    for (tkSubgridList in dataFieldLinkedSubGrid) {
                                        if (primaryMap.containsKey(tkSubgridList.fieldInternalName)) {
                                            insertMap.put(
                                                tkSubgridList.subGridFieldInternalName,
                                                primaryMap[tkSubgridList.fieldInternalName]
                                            )
                                        }
                                    }

                                    // This is set after the mapped fields, so it overrides a
                                    // mapped field of the same name. It links the new row to the
                                    // selected record, e.g. linked module "Customer" and id "42"
                                    // give CustomerID = 42.
                                    insertMap.put(
                                        "${tkSubGrid.linkedModuleName}ID",
                                        primaryKeyId
                                    )

                                    val uniqueID: String = Utility.insertValueswithSpecifiedName(
                                        mDBHelper!!,
                                        grid,
                                        insertMap,
                                        mLoginInfo
                                    )

                                    updateUniqueID(
                                        grid,
                                        uniqueID
                                    )

                                    val v1 = mDBHelper!!.getAnyTableValues(grid)
                                    // Takes the table's last row as the one just inserted and tags
                                    // it with the new unique ID before showing it. On an empty
                                    // table this index throws, and the outer catch then ends the
                                    // pass for every remaining selected ID.
                                    val e1: HashMap<String, String> =
                                        v1[v1.size - 1]
                                    e1[Utility.uniqueKey] = uniqueID

                                    // The row is added to the adapter either way. When the
                                    // RecyclerView has no adapter yet, drag and drop is also set
                                    // up with the adapter.
                                    if (tkSubGrid.rvSubgrid.adapter != null) {
                                        com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.add(LinkedHashMap(e1))
                                    } else {
                                        com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.add(LinkedHashMap(e1))
                                        setDragandDropEnable(
                                            tkSubGrid.rvSubgrid,
                                            com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
                                        )
                                    }

                                    // The background is shown and the total recalculated after
                                    // every inserted row, not once per subgrid.
                                    tkSubGrid.viewBG?.visibility = View.VISIBLE
                                    showSubgridTotal(tkSubGrid.subGrid)

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The steps and matching rules are the same as in addingDatatoLinkedSubGrid, so changes to one
     * usually need the same change in the other.
     */
    fun addingDatatoLinkedSubGridAutoLoad(selected_value: LookUpPassData?) {
        if (selected_value != null) {
            try {
                selected_value.selectedId?.forEach { primaryKeyId ->

                    val primaryList = mDBHelper?.getCurrentDbValue(
                        selected_value.internalName ?: "", selected_value.internalName ?: "",
                        primaryKeyId, "", "", "", "1", false, false, false, null, null,
                        arrayListOf()
                    )

                    if ((primaryList?.size ?: 0) > 0) {

                        if (tkSubGridList.size > 0) {

                            for (grid in tkSubGridList.keys) {
                                val tkSubGrid = tkSubGridList[grid]
                                if (tkSubGrid?.linkedModuleName.isNullOrEmpty() ||
                                    selected_value.aSubgridName.isNullOrBlank() ||
                                    tkSubGrid?.subGrid?.internalName.isNullOrBlank() ||
                                    selected_value.aSubgridName == null ||
                                    tkSubGrid?.subGrid?.internalName == null ||
                                    !selected_value.internalName.equals(
                                        tkSubGrid.linkedModuleName, true
                                    ) ||
                                    !selected_value.moduleViewID.equals(
                                        tkSubGrid.linkedViewID, true
                                    ) ||
                                    !tkSubGrid.subGrid.internalName.equals(
                                        selected_value.aSubgridName,
                                        true
                                    )
                                ) {
                                    continue
                                }

                                // values to be add under a subgrid one by one
                                var mobileSubgridFieldList = ArrayList<MobileSubgridField>()
                                if (subGridFieldsList.containsKey(tkSubGrid.subGrid.internalName ?: "")) {
                                    mobileSubgridFieldList =
                                        subGridFieldsList[tkSubGrid.subGrid.internalName ?: ""]!!
                                }

                                val dataFieldLinkedSubGrid =
                                    findLinkedSubGridFields(mobileSubgridFieldList)

                                for (primaryMap in primaryList as MutableList<HashMap<String, String>>) {
                                    val insertMap: HashMap<String, String?> = HashMap()

                                    for (tkSubgridList in dataFieldLinkedSubGrid) {
                                        if (primaryMap.containsKey(tkSubgridList.fieldInternalName)) {
                                            insertMap.put(
                                                tkSubgridList.subGridFieldInternalName,
                                                primaryMap[tkSubgridList.fieldInternalName]
                                            )
                                        }
                                    }

                                    insertMap.put(
                                        "${tkSubGrid.linkedModuleName}ID",
                                        primaryKeyId
                                    )

                                    val uniqueID: String = Utility.insertValueswithSpecifiedName(
                                        mDBHelper!!,
                                        grid,
                                        insertMap,
                                        mLoginInfo
                                    )

                                    updateUniqueID(
                                        grid,
                                        uniqueID
                                    )

                                    val v1 = mDBHelper!!.getAnyTableValues(grid)
                                    val e1: HashMap<String, String> = v1[v1.size - 1]
                                    e1[Utility.uniqueKey] = uniqueID

                                    if (tkSubGrid.rvSubgrid.adapter != null) {
                                        com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.add(LinkedHashMap(e1))
                                    } else {
                                        com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter.add(LinkedHashMap(e1))
                                        setDragandDropEnable(
                                            tkSubGrid.rvSubgrid,
                                            com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
                                        )
                                    }

                                    tkSubGrid.viewBG?.visibility = View.VISIBLE
                                    showSubgridTotal(tkSubGrid.subGrid)

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
