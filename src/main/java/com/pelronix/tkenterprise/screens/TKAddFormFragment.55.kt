package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref

/**
 * Form fragment that hosts subgrids, receives embedded-edit and refresh callbacks, and opens
 * linked modules for linked subgrids.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    lateinit var mObjectModule: Module
    /**
     * Keyed by subgrid internal name, the same text shown in the subgrid's internal-name TextView,
     * which the add click looks up.
     */
    lateinit var tkSubGridList: Map<String, Utility.SubLocalList>

    /*Subgrid add click: adds a row to an independent subgrid or opens the linked module for a linked subgrid*/
    private fun onSubGridAddClick(
        tvSubgrInternalName: TextView,
        rvSubgrid: Ref.ObjectRef<RecyclerView?>,
        subGrid: MobileSubgrid,
        aSecurityRoleForMobileSubgrid: SecurityRoleForMobileSubgrid,
        ivSubGridAdd: ImageView,
        view: View
    ) {
        if (tkSubGridList.isNotEmpty()) {
            for (key in tkSubGridList.keys) {
                if (key == tvSubgrInternalName.text) {
                    val aSubLocalList: Utility.SubLocalList? = tkSubGridList[tvSubgrInternalName.text]
                    if (aSubLocalList?.subGridType.equals(Utility.SubGridType.Independent.name, ignoreCase = false)) {
                        aSubLocalList?.viewBG?.visibility = View.VISIBLE
                        val hashMap: HashMap<String, String>
                        val uniqueKey: String
                        // With no adapter attached yet, the row is added with no row-limit check
                        // and no getSubGridValues check.
                        if (aSubLocalList?.rvSubgrid?.adapter == null) {
                            uniqueKey = insertRecordinTable(key)
                            val localData = mDBHelper.getAnyTableValues(key)
                            val aSubGridAdapter = aSubLocalList?.tkSubGridAdapter
                            // Takes the last row returned, so this relies on the record just
                            // inserted by insertRecordinTable coming back last from
                            // getAnyTableValues.
                            hashMap = localData[localData.size - 1]
                            hashMap[Utility.uniqueKey] = uniqueKey

                            // The adapter gets a LinkedHashMap copy of the row, so the unique key
                            // put into hashMap above is part of that copy.
                            aSubGridAdapter?.add(LinkedHashMap(hashMap))
                            if (aSubGridAdapter != null) {
                                setDragandDropEnable(
                                    rvSubgrid.element
                                        ?: throw UninitializedPropertyAccessException("lateinit property rvSubgrid has not been initialized"),
                                    aSubGridAdapter
                                )
                            }
                        } else {
                            // Null or empty maximumRowsLimit leaves 0, meaning no limit; a
                            // non-numeric value makes toInt throw NumberFormatException.
                            var maxLimit = 0
                            if (aSubLocalList!!.subGrid.maximumRowsLimit.isNullOrEmpty().not()) {
                                maxLimit = aSubLocalList!!.subGrid.maximumRowsLimit!!.toInt()
                            }

                            // Only a positive limit is enforced, e.g. limit "5" allows adding
                            // while itemCount is 0 to 4 and alerts at 5.
                            if (maxLimit > 0) {
                                //check limit before adding any data
                                if (aSubLocalList!!.tkSubGridAdapter.itemCount.toInt() >= maxLimit) {
                                    mTKHelper.showAlert(mContext!!, "The max. limit has been reached, so you cannot add more.")
                                } else {
                                    // The first row is added without calling getSubGridValues,
                                    // since there are no existing rows to check.
                                    if (aSubLocalList!!.tkSubGridAdapter.itemCount == 0) {
                                        uniqueKey = insertRecordinTable(key)
                                        val localData = mDBHelper.getAnyTableValues(key)
                                        hashMap = localData[localData.size - 1]

                                        hashMap[Utility.uniqueKey] = uniqueKey
                                        aSubLocalList!!.tkSubGridAdapter.add(LinkedHashMap(hashMap))

                                        showSubgridTotal(aSubLocalList!!.subGrid)
                                        // Returning here keeps showSubgridTotal below from running
                                        // a second time for the same add.
                                        return
                                    } else {
                                        // A new row is added only when getSubGridValues returns
                                        // true for this subgrid; the total is refreshed either
                                        // way.
                                        if (getSubGridValues(tvSubgrInternalName.text.toString())) {
                                            uniqueKey = insertRecordinTable(key)
                                            val localData = mDBHelper.getAnyTableValues(key)
                                            hashMap = localData[localData.size - 1]

                                            hashMap[Utility.uniqueKey] = uniqueKey
                                            aSubLocalList!!.tkSubGridAdapter.add(LinkedHashMap(hashMap))
                                        }
                                    }
                                    showSubgridTotal(aSubLocalList!!.subGrid)
                                }
                            } else {
                                // Same first-row and later-row rules as the limited case, without
                                // the limit check.
                                if (aSubLocalList!!.tkSubGridAdapter.itemCount == 0) {
                                    uniqueKey = insertRecordinTable(key)
                                    val localData = mDBHelper.getAnyTableValues(key)
                                    hashMap = localData[localData.size - 1]

                                    hashMap[Utility.uniqueKey] = uniqueKey
                                    aSubLocalList!!.tkSubGridAdapter.add(LinkedHashMap(hashMap))

                                    showSubgridTotal(aSubLocalList!!.subGrid)
                                    return
                                } else {
                                    if (getSubGridValues(tvSubgrInternalName.text.toString())) {
                                        uniqueKey = insertRecordinTable(key)
                                        val localData = mDBHelper.getAnyTableValues(key)
                                        hashMap = localData[localData.size - 1]

                                        hashMap[Utility.uniqueKey] = uniqueKey
                                        aSubLocalList!!.tkSubGridAdapter.add(LinkedHashMap(hashMap))
                                    }
                                }
                                showSubgridTotal(aSubLocalList!!.subGrid)
                            }
                        }
                    } else if (aSubLocalList?.subGridType.equals(Utility.SubGridType.Linked.name, ignoreCase = false)) {
                        // The user-type ID is compared ignoring case; every other user type gets
                        // form roles "1" and "2" set for the current module before the linked
                        // module opens.
                        if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", ignoreCase = true).not()) {
                            TKSecurityRole(requireActivity()).setFormRole(mObjectModule.moduleID!!, "1")
                            TKSecurityRole(requireActivity()).setFormRole(mObjectModule.moduleID!!, "2")
                        }
                        if (aSubLocalList?.subGridType.equals(Utility.SubGridType.Linked.name, ignoreCase = false) && subGrid.isLoadAllDataFromView!! == "true" && aSecurityRoleForMobileSubgrid.isAdd == "1" && aSecurityRoleForMobileSubgrid.isEdit == "1") {

                        }
                        // Nothing opens unless getSubGridValues returns true for this subgrid.
                        if (getSubGridValues(tvSubgrInternalName.text.toString())) {
                            val aSubGrid = aSubLocalList?.subGrid
                            // The limit applies only when maximumRowsLimit is non-empty and
                            // positive; a non-numeric value throws here.
                            if (aSubLocalList!!.subGrid.maximumRowsLimit.isNullOrEmpty().not() && aSubLocalList!!.subGrid.maximumRowsLimit?.toInt()!! > 0) {
                                //check limit before adding any data
                                if (aSubLocalList!!.tkSubGridAdapter.itemCount.toInt() >= aSubLocalList!!.subGrid.maximumRowsLimit!!.toInt()) {
                                    mTKHelper.showAlert(mContext!!, "The max. limit has been reached, so you cannot add more.")
                                } else {
                                    val aLinkedModuleID: String? = aSubGrid?.linkedModuleID
                                    val aLinkedModuleViewId: String? = aSubGrid?.linkedModuleViewID
                                    // A missing linked module ID is looked up as "0" and a missing
                                    // view ID as an empty string.
                                    val obj: Module = mDBHelper.getModule("Module", aLinkedModuleID ?: "0")
                                    val mobileViewTab: ArrayList<MobileViewTab> = mDBHelper.getMobileViewTab("MobileViewTab", aLinkedModuleViewId ?: "")

                                    // With no tabs for the linked view, an alert replaces
                                    // navigation: a module with an ID is reported as hidden,
                                    // otherwise as no record found.
                                    if (mobileViewTab.size == 0 && mContext != null) {
                                        if (obj.moduleID != null) {
                                            mTKHelper.showAlert(mContext!!, "This module " + obj.internalName + " has been hidden.")
                                        } else {
                                            mTKHelper.showAlert(mContext!!, "No Record Found")
                                        }
                                    } else {
                                        // Set before switching screens, so the flag is already
                                        // true when the linked module's tab controller opens.
                                        isLinkedSubgridAdded = true

                                        val args = Bundle()
                                        args.putSerializable("pass_Module", obj)
                                        args.putSerializable("mobile_view", aLinkedModuleViewId)
                                        // The linked module opens on the first tab of its view.
                                        args.putSerializable("Pass_tab", mobileViewTab[0].mobileViewTabID)
                                        args.putSerializable("pass_subgrid", aSubGrid)
                                        args.putSerializable("multi_select", aSubGrid?.isMultiselect)
                                        args.putSerializable("is_ShowCommonItems", aSubGrid?.isShowCommonItems)

                                        args.putSerializable("pass_id", "")
                                        args.putSerializable("Type", mType)

                                        val fragment = TKSubgridTabController()
                                        // Gives the tab controller a reference back to this
                                        // fragment.
                                        fragment.setAddFragment(this@TKAddFormFragment)
                                        mFragmentManager.updateContent(
                                            fragment, "TKSubgridTabController", args
                                        )
                                    }
                                }
                            } else {
                                // No positive row limit, so the linked module opens without
                                // comparing itemCount to a limit.
                                val aLinkedModuleID: String? = aSubGrid?.linkedModuleID
                                val aLinkedModuleViewId: String? = aSubGrid?.linkedModuleViewID
                                val obj: Module = mDBHelper.getModule("Module", aLinkedModuleID ?: "0")
                                val mobileViewTab: ArrayList<MobileViewTab> = mDBHelper.getMobileViewTab("MobileViewTab", aLinkedModuleViewId ?: "")

                                if (mobileViewTab.size == 0 && mContext != null) {
                                    if (obj.moduleID != null) {
                                        mTKHelper.showAlert(mContext!!, "This module " + obj.internalName + " has been hidden.")
                                    } else {
                                        mTKHelper.showAlert(mContext!!, "No Record Found")
                                    }
                                } else {
                                    isLinkedSubgridAdded = true

                                    val args = Bundle()
                                    args.putSerializable("pass_Module", obj)
                                    args.putSerializable("mobile_view", aLinkedModuleViewId)
                                    args.putSerializable("Pass_tab", mobileViewTab[0].mobileViewTabID)
                                    args.putSerializable("pass_subgrid", aSubGrid)
                                    args.putSerializable("multi_select", aSubGrid?.isMultiselect)
                                    args.putSerializable("is_ShowCommonItems", aSubGrid?.isShowCommonItems)

                                    args.putSerializable("pass_id", "")
                                    args.putSerializable("Type", mType)

                                    val fragment = TKSubgridTabController()
                                    fragment.setAddFragment(this@TKAddFormFragment)
                                    mFragmentManager.updateContent(
                                        fragment, "TKSubgridTabController", args
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*Expand and collapse listeners of a subgrid*/
    private fun addExpandListener(
        ivSubGridPlus: ImageView,
        ivSubGridMinus: ImageView,
        rvSubgrid: RecyclerView,
        ivSubGridAdd: ImageView,
        viewBg: View,
        subGrid: MobileSubgrid,
        cardTotal: CardView,
        ivSubGridTotal: ImageView,
        aSubGridFields: ArrayList<MobileSubgridField>,
        tkSubGridList: Map<String, Utility.SubLocalList>,
        aFiledSubType: FieldSubType
    ) {
        // Any exception here is printed and swallowed; if viewBGVisible throws, neither click
        // listener is attached.
        try {
            // The total view is offered only when at least one subgrid field has showTotalView
            // set.
            viewBGVisible(viewBg, cardTotal, subGrid, aSubGridFields.filter { it.showTotalView }.size > 0, ivSubGridTotal)
            val fragment = this
            ivSubGridPlus.setOnClickListener { view ->
                onSubGridPlusClick(
                    ivSubGridPlus, ivSubGridMinus, rvSubgrid, viewBg, fragment, subGrid, ivSubGridAdd,
                    aFiledSubType, cardTotal, aSubGridFields, ivSubGridTotal, view
                )
            }
            ivSubGridMinus.setOnClickListener { view ->
                onSubGridMinusClick(ivSubGridMinus, ivSubGridPlus, rvSubgrid, viewBg, cardTotal, ivSubGridTotal, view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
