package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.Utility.SubGridType
import com.pelronix.tkenterprise.utils.WrapContentLinearLayoutManager
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    var mFragmentManager: TKFragmentManager? = null

    private var mBusinessID: String? = null
    private var mType: String? = null
    private var mFormID: String? = null

    lateinit var mObjectModule: Module
    private var embSbgPassedID: String? = null
    private var embSbgRecordID: String? = null
    private var tKSubGridFields: TKSubGridFields? = null

    /**
     * These sets are shared by every subgrid's adapter built by this fragment.
     */
    private var filterFieldsList: LinkedHashSet<Utility.SpanPosition>? = LinkedHashSet()
    private var notCreatList: LinkedHashSet<Utility.NotCreate>? = LinkedHashSet()

    var mFragmentList: ArrayList<Fragment>? = null
    private var mEmbEditData: Utility.EmbSubgridEdit? = null

    private var mLookupPassAddData: LookUpPassData? = null

    private var totalAdapter: TKSubGridTotalAdapter? = null

    var mDBHelper: TKDbHelper? = null
    private lateinit var mTKHelper: TKHelper
    /**
     * Must be initialised before setSubGridView runs; otherwise access throws and the catch skips
     * the subgrid.
     */
    private lateinit var tkSubGridList: MutableMap<String, Utility.SubLocalList>
    private val subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>> = LinkedHashMap()
    private var IsAutoPopulate=false;

    // Builds a subgrid: loads its fields (and rows when editing an embedded record), creates its
    // adapter and layout, registers it in tkSubGridList and schedules auto-populate for linked subgrids.
    private fun setSubGridView(
        mContext: Context?,
        rvSubgrid: RecyclerView,
        subGridFieldsList: Map<String, ArrayList<MobileSubgridField>>,
        subGrid: MobileSubgrid,
        subGridType: String,
        cardTotal: CardView,
        tvSubgridTotaledit: EditText,
        viewBg: View,
        ivSubGridTotal: ImageView,
        rvSubgridProgressView: ProgressBar,
        aSecurityRoleForMobileSubgrid: SecurityRoleForMobileSubgrid
    ) {
        try {

            // Core-field update details are set only when the flag is "1" and both field IDs are
            // non-empty.
            if (subGrid.getIsUpdateCorefield() == "1") {
                if (subGrid.getSubgridFieldID() != "" && subGrid.getCoreFieldID() != "") {
                    setSubgridUpdateDetails(mObjectModule.getInternalName(), subGrid)
                }
            }

            // The embedded-edit path loads stored rows. If any helper below is null, the subgrid
            // gets no adapter and no entry in tkSubGridList.
            if (mEmbEditData != null && mEmbEditData!!.isFromEmbEdit()) {
                if (mDBHelper != null && mFragmentManager != null && mContext != null && tKSubGridFields != null) {
                    // Only Independent and Linked subgrids are built; any other type is skipped.
                    if (subGridType == SubGridType.Independent.name || subGridType == SubGridType.Linked.name) {
                        var aFieldList = java.util.ArrayList<MobileSubgridField>()
                        if (subGridFieldsList.containsKey(subGrid.getInternalName())) {
                            aFieldList = subGridFieldsList[subGrid.getInternalName()]!!
                            // The total card is only ever made visible here, never hidden, and
                            // only when at least one field has showTotalView.
                            if (aFieldList.filter { x -> x.showTotalView }.isNotEmpty()) {
                                cardTotal.visibility =
                                    View.VISIBLE
                            }
                        }
                        filterSpans(aFieldList, subGrid)

                        // A missing linked module ID falls back to "0".
                        var linkedModuleID = subGrid.getLinkedModuleID() ?: "0";
                        var linkedmodule = mDBHelper!!.getModule(
                            "Module",
                            linkedModuleID
                        )
                        var aIsShowCommonItems = subGrid.getIsShowCommonItems() ?: ""
                        var aIsLinked = false
                        if (subGridType == SubGridType.Linked.name) aIsLinked = true
                        // Rows are matched on the column named after the module plus "ID" (module
                        // "Order" gives "OrderID") against embSbgRecordID.
                        val aTableValuesList =
                            mDBHelper!!.getTableValuesBasedColumnValue(
                                subGrid.getInternalName()!!,
                                "${mObjectModule.getInternalName()}ID",
                                embSbgRecordID,
                                aIsShowCommonItems, aIsLinked, linkedmodule.getInternalName() ?: "", subGrid,
                                false
                            )
                        // Keep rows stored locally, or server rows that are not deleted
                        var aTableValues =
                             aTableValuesList.filter { x ->
                                (x[Utility.isLocal] != null && x[Utility.isLocal]!!.isNotEmpty() && x[Utility.isLocal] == "1")
                                        || (x[Utility.isLocal]==null||x[Utility.isLocal]!!.isEmpty())&&x["IsDeleted"]=="0"
                            } as ArrayList<LinkedHashMap<String, String>>
                        // Each row that carries its own "<subgrid>ID" column gets that value as
                        // its uniqueKey and passes it to updateUniqueID. Rows without that column
                        // get no uniqueKey here.
                        for (item in aTableValues) {
                            if (item.containsKey("${subGrid.getInternalName()}ID")) {
                                updateUniqueID(
                                    subGrid.getInternalName() ?: "",
                                    item["${subGrid.getInternalName()}ID"] ?: ""
                                )

                                item[Utility.uniqueKey] =
                                    item["${subGrid.getInternalName()}ID"]
                                        ?: ""
                            }
                        }

                        // Unlike the add path, this passes "" and embSbgPassedID in place of mType
                        // and mBusinessID, and uses this fragment as the last argument.
                        val tkSubGridAdapter = TKSubGridAdapter(
                            mContext,
                            aFieldList,
                            mDBHelper!!,
                            mObjectModule,
                            "",
                            embSbgPassedID,
                            mFragmentManager!!,
                            subGrid,
                            filterFieldsList,
                            notCreatList!!, subGridType,
                            aTableValues,
                            mFragmentList!!,
                            tKSubGridFields!!, false, true, this, null,
                            "0", mFormID,
                            rvSubgridProgressView, rvSubgrid,mLookupPassAddData,isAddDetails = false,isAutoPopulate = false,this@TKAddFormFragment
                        )
                        // The third argument sets reverseLayout, so item 0 is drawn at the bottom
                        // of the list. Item prefetch is turned off for this list.
                        rvSubgrid.layoutManager =
                            WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
                        (rvSubgrid.layoutManager as WrapContentLinearLayoutManager).isItemPrefetchEnabled =
                            false

                        // Drag and drop is enabled only when at least one row was loaded.
                        if (aTableValues.size > 0) {
                            setDragandDropEnable(rvSubgrid, tkSubGridAdapter)
                        }

                        val aNotCreate =
                            Utility.setFieldsDonotNeedCheck(notCreatList, aFieldList, mDBHelper!!)
                        var linkedModuleName = ""
                        var mappedViewID = ""
                        if (subGridType == SubGridType.Linked.name) {
                            val module = mDBHelper!!.getModule(
                                "Module",
                                subGrid.getLinkedModuleID()
                                    ?: "0"
                            )
                            linkedModuleName = module.getInternalName() ?: ""
                            mappedViewID = subGrid.getLinkedModuleViewID()
                        }

                        // Keyed by internal name ("" when null), so a later subgrid with the same
                        // name replaces the earlier entry.
                        tkSubGridList.put(
                            subGrid.getInternalName() ?: "",
                            Utility.SubLocalList(
                                tkSubGridAdapter,
                                subGridType,
                                subGrid,
                                rvSubgrid,
                                aNotCreate,
                                linkedModuleName,
                                mappedViewID,
                                totalAdapter, tvSubgridTotaledit, viewBg, cardTotal, ivSubGridTotal

                            )
                        )
                    }
                }
            } else {
                if (mDBHelper != null && mFragmentManager != null && mContext != null && mObjectModule != null) {
                    if (tKSubGridFields != null && (subGridType == SubGridType.Independent.name || subGridType == SubGridType.Linked.name)) {
                        if (subGridType == SubGridType.Linked.name) {
                            val isLoadAllDataFromView = subGrid.getIsLoadAllDataFromView()
                            if (isLoadAllDataFromView!!.equals("true")) {
                            }
                        }
                        var aFieldList = java.util.ArrayList<MobileSubgridField>()
                        if (subGridFieldsList.containsKey(subGrid.getInternalName())) {
                            aFieldList = subGridFieldsList[subGrid.getInternalName()]!!
                        }
                        filterSpans(aFieldList, subGrid)

                        // In add mode the adapter starts with an empty row list.
                        val tkSubGridAdapter = TKSubGridAdapter(
                            mContext, aFieldList, mDBHelper!!,
                            mObjectModule, mType, mBusinessID, mFragmentManager!!,
                            subGrid, filterFieldsList, notCreatList!!, subGridType,
                            java.util.ArrayList<LinkedHashMap<String, String>>(),
                            mFragmentList!!, tKSubGridFields!!, true, false,
                            this, null, "0", mFormID,
                            rvSubgridProgressView, rvSubgrid,mLookupPassAddData,isAddDetails = false,isAutoPopulate = false,requireParentFragment()
                        )
                        rvSubgrid.layoutManager =
                            WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
                        val aNotCreate =
                            Utility.setFieldsDonotNeedCheck(notCreatList, aFieldList, mDBHelper!!)
                        var linkedModuleName = ""
                        var mappedViewID = ""
                        if (subGridType == SubGridType.Linked.name) {
                            val module = mDBHelper!!.getModule(
                                "Module",
                                subGrid.getLinkedModuleID()
                                    ?: "0"
                            )
                            linkedModuleName = module.getInternalName() ?: ""
                            mappedViewID = subGrid.getLinkedModuleViewID()
                        }
                        tkSubGridList.put(
                            subGrid.getInternalName() ?: "",
                            Utility.SubLocalList(
                                tkSubGridAdapter,
                                subGridType,
                                subGrid,
                                rvSubgrid,
                                aNotCreate,
                                linkedModuleName,
                                mappedViewID,
                                totalAdapter, tvSubgridTotaledit, viewBg, cardTotal, ivSubGridTotal
                            )
                        )
                        var isAddRights=false
                        var isEditRights=false
                        // The comparison ignores case. Users of this type get add and edit rights
                        // without a security-role lookup.
                        if(mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002",true))
                        {
                            isAddRights=true
                            isEditRights=true
                        }
                        else{
                            // Form rights are looked up with "1" for add and "2" for edit.
                            isAddRights=TKSecurityRole(requireActivity()).setFormRole(mObjectModule.getModuleID()!!, "1")
                             isEditRights= TKSecurityRole(requireActivity()).setFormRole(mObjectModule.getModuleID()!!, "2")
                        }
                        // For Independent subgrids mappedViewID stays "", so the lookup uses an
                        // empty view ID.
                        val mobileViewTabList = mDBHelper!!.getMobileViewTab(
                            "MobileViewTab",
                            mappedViewID.toString()
                        )
                       if(mobileViewTabList.size>0) {

                           var mobileViewlist = mDBHelper!!.getMobileViewList(
                               "MobileViewList",
                               mobileViewTabList.get(0).getMobileViewTabID().toString()
                           )

                           var aSubGridModule =
                               mDBHelper!!.getModule("Module",
                                   subGrid.getLinkedModuleID() ?: "0"
                               )
                       }
                        // Auto-populate needs all four grants: the subgrid role's add and edit
                        // flags equal to "1", plus the form-level add and edit rights.
                        if (subGridType == SubGridType.Linked.name) {
                            val isLoadAllDataFromView = subGrid.getIsLoadAllDataFromView()
                            // A null here throws and is caught below. The subgrid is already in
                            // tkSubGridList by then, so only auto-populate is skipped.
                            if (isLoadAllDataFromView!! == "true") {
                                if(aSecurityRoleForMobileSubgrid.getIsAdd()=="1"&& aSecurityRoleForMobileSubgrid.getIsEdit()=="1"&&isAddRights&&isEditRights) {
                                   // Set before the delayed call runs and not cleared in this
                                   // method.
                                   IsAutoPopulate = true;
                                   var data=LookUpPassData()
                                    // Handler() binds to the current thread's looper. The populate
                                    // call runs at least 100 ms later, after this method has
                                    // returned and the subgrid is registered.
                                    val handler = Handler()
                                    handler.postDelayed({
                                          setSubGridViewLambda207(subGrid, this, data)
                                    }, 100)
                                }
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
