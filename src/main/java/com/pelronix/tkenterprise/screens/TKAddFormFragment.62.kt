package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.subgrid.subTotal
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.WrapContentLinearLayoutManager
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList
import java.util.HashMap

/**
 * Add-form screen that hosts embedded subgrids. Its adapters and add controllers call back into it
 * through the implemented listener interfaces.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mAdapterSingleItem: TKDynamicSimpleListAdapter? = null
    private var totalAdapter: TKSubGridTotalAdapter? = null
    private var mSubTotalList: ArrayList<subTotal> = ArrayList()
    private var embSbgPassedID: String = ""
    private var tkSubGridList: Map<String, Utility.SubLocalList> = HashMap()
    private val subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>> = HashMap()
    /**
     * Parent record ID. It filters embedded rows and is handed to the add controller for new rows.
     */
    var embSbgRecordID: String = ""
    private val embSubGridList: HashMap<String, TKEditFormFragment.EmbLocalModal> = HashMap()

    @Suppress("UNCHECKED_CAST")
    private fun setEmbeddedView(
        dynamicListMap: HashMap<String, Any>,
        aLinkedModuleDetail: Module?,
        aMobileViewListList: ArrayList<MobileViewList>,
        aMobileViewDetail: MobileView,
        aMobileViewTabList: ArrayList<MobileViewTab>,
        rvSubgrid: RecyclerView,
        subGrid: MobileSubgrid,
        isRefresed: Boolean
    ) {
        try {
            //region get values
            val mSubGridListType = dynamicListMap["SubGridListType"].toString()

            val mOrderByFieldName = dynamicListMap["OrderByFieldName"].toString()
            // A missing or wrongly typed entry throws here, and the catch at the end of the method
            // absorbs it.
            val mSortDisplayType =
                dynamicListMap["SortDisplayType"] as Field
            val mSortFields =
                dynamicListMap["SortField"].toString()
            val mFieldList =
                dynamicListMap["FieldList"] as ArrayList<Field>
            val mSortDisplayFieldName =
                dynamicListMap["SortDisplayFieldName"].toString()

            //endregion get values
            if (mSubGridListType == "SingleLineList") { // SINGLE LINE LIST
                val mEmbeddedViewList =
                    dynamicListMap["EmbeddedViewList"] as ArrayList<HashMap<String, String>>
                var mSubGridFilters = mDBHelper.getEmbeddedFilter(
                    subGrid,
                    aMobileViewDetail.associatedMobileFormID ?: ""
                )
                // When the first lookup finds no filter columns, it is retried with the extra flag
                // set, so the filtering below has a second source for its column name.
                if (mSubGridFilters.size == 0) mSubGridFilters =
                    mDBHelper.getEmbeddedFilter(subGrid, aMobileViewDetail.associatedMobileFormID ?: "", true)
                // This is the same list object, not a copy, so linked-module subgrids show every
                // embedded row with no record filter.
                val mEmbeddedViewFilteredList2 = mEmbeddedViewList
                if (subGrid.isLinkedModule == "1") {
                    mEmbeddedViewFilteredList2.let {
                        // With no rows, no adapter is set, so whatever adapter the RecyclerView
                        // already had stays in place.
                        if (it.size > 0) {
                            val aFieldsInMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField",aMobileViewListList[0].mobileViewListID.toString())

                            val aSubgridFields = mDBHelper.getSubGridViewFields(
                                aMobileViewListList[0]
                            )

                            val aMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField",aMobileViewListList[0].mobileViewListID.toString())

                            val aMobileViewListColumn = mDBHelper.getMobileViewListColumn("MobileViewListColumn",aMobileViewListList[0].mobileViewListID.toString())

                            mAdapterSingleItem = TKDynamicSimpleListAdapter(
                                requireActivity(), it,
                                aLinkedModuleDetail,
                                aMobileViewDetail, aMobileViewTabList[0].mobileViewTabID.toString(),
                                aMobileViewListList[0], true, true, subGrid,
                                this@TKAddFormFragment, aFieldsInMobileViewListFields, aSubgridFields,
                                aMobileViewListFields, aMobileViewListColumn
                            )
                            rvSubgrid.layoutManager =
                                WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            rvSubgrid.adapter = mAdapterSingleItem
                        }
                    }
                } else {
                    // only the rows that belong to the current embedded record
                    val mEmbeddedViewFilteredList = mEmbeddedViewList.filter {
                        // Rows are kept when the value in the first filter column matches
                        // embSbgRecordID, ignoring case; rows lacking that column are dropped. An
                        // empty filter list makes the index throw, and the outer catch then leaves
                        // the grid without a new adapter.
                        it[mSubGridFilters[0]].equals(
                            embSbgRecordID,
                            true
                        )
                    } as ArrayList
                    mEmbeddedViewFilteredList.let {
                        if (it.size > 0) {


                            val aFieldsInMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField", aMobileViewListList[0].mobileViewListID.toString())

                            val aSubgridFields = mDBHelper.getSubGridViewFields(
                                aMobileViewListList[0]
                            )

                            val aMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField", aMobileViewListList[0].mobileViewListID.toString())

                            val aMobileViewListColumn = mDBHelper.getMobileViewListColumn("MobileViewListColumn", aMobileViewListList[0].mobileViewListID.toString())

                            mAdapterSingleItem = TKDynamicSimpleListAdapter(
                                requireActivity(), it,
                                aLinkedModuleDetail,
                                aMobileViewDetail,
                                aMobileViewTabList[0].mobileViewTabID.toString(),
                                aMobileViewListList[0], true, true, subGrid,
                                this@TKAddFormFragment, aFieldsInMobileViewListFields,
                                aSubgridFields,aMobileViewListFields,aMobileViewListColumn
                            )
                            rvSubgrid.layoutManager =
                                WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            rvSubgrid.adapter = mAdapterSingleItem
                        }
                    }
                }
            } else {
                // Any list type other than SingleLineList hides the subgrid entirely.
                rvSubgrid.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the add form for one embedded subgrid, using the module, form and tab details stored
     * for that subgrid's internal name.
     */
    fun addNewRecordInEmb(subLocalList: MobileSubgrid?, aEmbSubgridEdit: Utility.EmbSubgridEdit) {
        try {
            val mSubgridName: String = subLocalList?.internalName ?: ""
            // Nothing opens until at least one embedded subgrid has been registered. An unknown
            // subgrid name still opens the form, with null module and form IDs and an empty tab
            // ID.
            if (embSubGridList.size > 0) {
                val aEmbLocalModal =
                    if (embSubGridList.containsKey(mSubgridName)) embSubGridList[mSubgridName] else null

                val mBundle = Bundle()
                mBundle.putSerializable(
                    "pass_Module",
                    aEmbLocalModal?.aLinkedModuleDetail
                )
                mBundle.putString("type", "1")
                mBundle.putString(
                    "AssociatedMobileFormID",
                    aEmbLocalModal?.aMobileViewDetail?.associatedMobileFormID
                )
                mBundle.putString(
                    "AssociatedTabletFormID",
                    aEmbLocalModal?.aMobileViewDetail?.associatedTabletFormID
                )
                mBundle.putString(
                    "Pass_tab",
                    aEmbLocalModal?.aMobileViewTabList?.get(0)?.mobileViewTabID ?: ""
                )
                mBundle.putString("subGridName", mSubgridName)
                // The new controller reports back through this fragment so the embedded subgrid
                // can be refreshed after a record is added. The passed and record IDs tie the new
                // row to its parent.
                val mEditFormTabController = TkAddFormTabController()
                mEditFormTabController.setEmbeddedSubgridRefreshListener(this@TKAddFormFragment)
                mEditFormTabController.subgridPassId = embSbgPassedID
                mEditFormTabController.subgridRecordId = embSbgRecordID
                mEditFormTabController.embSubgdData = subLocalList
                mEditFormTabController.fromData = aEmbSubgridEdit
                mFragmentManager.updateContent(
                    mEditFormTabController,
                    "TkAddFormTabController",
                    mBundle
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes and shows per-field totals for one subgrid from its adapter's stored rows.
     */
    fun showSubgridTotal(subGrid: MobileSubgrid?) {
        // Returns quietly when the subgrid is unregistered or has no list adapter yet.
        if (subGrid == null) return
        try {
            if (!tkSubGridList.containsKey(subGrid.internalName)) return
            val sublocalList = tkSubGridList[subGrid.internalName] ?: return
            val mCurrentAdapter = sublocalList.tkSubGridAdapter ?: return

            val mSubgridTotalFields =
                subGridFieldsList[subGrid.internalName]
            // The field list must exist for this subgrid. A missing entry throws here and is
            // swallowed by the outer catch. Totals are built only when at least one field is
            // flagged for the total view.
            if (mSubgridTotalFields!!.filter { it.showTotalView }.isNotEmpty()) {
                val mUpdateFields =
                    ArrayList<Field>() // fields shown in the total view
                // The list is rebuilt on each call, so totals are recomputed from the stored rows
                // rather than accumulated across calls.
                mSubTotalList =
                    ArrayList()  // totals shown in the total view
                subGridFieldsList[subGrid.internalName]?.let {
                    if (it.size > 0) {
                        it.filter { it.showTotalView }
                            .forEach {
                                val mFieldDetail = mDBHelper.getFieldDetails("Field",it.fieldID ?: "" )
                                mUpdateFields.add(mFieldDetail)
                            }  // get all fields details from db which listed in show total view
                    }
                }

                // Totals are summed over every stored row. For example, rows with Amount "10",
                // "2.5" and "abc" give an Amount total of 12.5.
                val mData = mCurrentAdapter.storedData!!
                mData.forEach {
                    mUpdateFields.forEach { aField ->
                        val mModal = subTotal()
                        if (it.containsKey(aField.internalName)) {
                            try {
                                // A value that does not parse as a number counts as 0.0, so one
                                // bad cell does not stop the rest of the total.
                                val mTotal: Double = try {
                                    it[aField.internalName]!!.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                                val aFieldSubType =
                                    mDBHelper.getFieldSubTypDetails("FieldSubType",aField.fieldSubTypeID ?: "", aField.fieldTypeID ?: "")
                                mModal.aFieldValue = mTotal
                                mModal.aFieldName = aField.fieldName!!
                                mModal.aField = aField
                                mModal.aFieldSubType = aFieldSubType
                                // Totals are grouped by fieldName, not internalName. The first row
                                // creates the entry and later rows add to it.
                                if (mSubTotalList.size > 0) {   // if total list size is greater than 0
                                    val mSize = mSubTotalList.filter { subTotal ->
                                        subTotal.aFieldName == aField.fieldName
                                    }  // totals already kept for this field
                                    if (mSize.isNotEmpty()) mSize.forEach { it.aFieldValue += mTotal }
                                    else mSubTotalList.add(mModal)
                                } else mSubTotalList.add(mModal) //first time add the list
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // The total view is always refreshed, even with an empty list. The card and icon
                // are shown only while the subgrid has rows.
                sublocalList.totalAdapter!!.update(mSubTotalList)
                if (mCurrentAdapter.itemCount == 0){
                    sublocalList.viewBG?.visibility= View.GONE
                    sublocalList.cardTotal?.visibility = View.GONE
                    sublocalList.ivSubGridTotal.visibility=View.GONE
                } else{
                    sublocalList.ivSubGridTotal.visibility=View.VISIBLE
                    sublocalList.cardTotal?.visibility = View.VISIBLE
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
