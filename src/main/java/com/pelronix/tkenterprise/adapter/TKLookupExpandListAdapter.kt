/*
 * Lets the user pick lookup candidates from an expandable list whose groups are the keys of
 * mSubList, in map order. Each group's child rows are the subChild record lists of its
 * SubListArray entries, joined into one list. Child rows reuse TKDynamicSimpleListAdapter's row
 * colouring and cell binding, with the list fields read from the database once at construction.
 * The current selection is held in two parallel lists, ids and display names, seeded from the
 * value already chosen. recordSelected changes both lists together and getChildView reads the id
 * list to show each row's check marker.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.screens.TKDynamicLookupList
import com.pelronix.tkenterprise.utils.TKSubGridFields

/**
 * Grouped records of a lookup list (TKDynamicLookupList with a group-by field). Tapping a record
 * picks it as the lookup value: with multi-select ("1") it is toggled in the selection and the
 * selection is broadcast (lookup_full, "Look_up_pass_bundle"); with single select the record is
 * delivered (to the subgrid cell, or broadcast with "Look_up_passing_bundle") and the lookup
 * screen closes.
 */
class TKLookupExpandListAdapter(
    private val mActivity: FragmentActivity,
    private val mPassModule: Module,
    private val mGroupList: ArrayList<HashMap<String, String>>,
    private val mSubList: LinkedHashMap<String, ArrayList<SubListArray>>,
    private val mChildListener: TKDynamicExpandListAdapter.ChildListener,
    mobileViewListID: String?,
    private val mMobileView: MobileView,
    private val mPassTabId: String,
    private val mOrderByFieldName: String,
    private val mMobileViewList: MobileViewList,
    private val mSortDisplayType: Field?,
    private val mSortField: String,
    private val isShowCount: Boolean,
    private val mSortDisplayFieldName: String,
    private val mTKDynamicLookupList: TKDynamicLookupList,
    private val mPassField: Field,
    aSelectedValue: LookUpPassData?,
    private val isMultiLookSelect: String,
    private val isFromSubGrid: Boolean,
    private val mSubGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal?
) : BaseExpandableListAdapter() {

    /**
     * Queried once, when the adapter is built; a null mobileViewListID is passed as an empty id.
     */
    private val mListFields = TKDbHelper(mActivity).getMobileViewListFieldForView("MobileViewListField", mobileViewListID ?: "")
    /**
     * A getter, so every call builds a fresh key list in mSubList's insertion order; group
     * positions follow any change made to the map.
     */
    private val mGroupKeys get() = mSubList.keys.toList()
    /**
     * ArrayList(...) copies, so toggling never alters the lists inside the LookUpPassData passed
     * in; index i here pairs with index i of mSelectedValueList.
     */
    private var mSelectedIdList: ArrayList<String> = ArrayList(aSelectedValue?.selectedId ?: arrayListOf())
    private var mSelectedValueList: ArrayList<String> = ArrayList(aSelectedValue?.selectedValue ?: arrayListOf())

    /**
     * Joins every SubListArray under the group's key into one list; a null subChild adds nothing
     * and a missing key gives an empty list. Example: arrays of 3 and 2 records give 5 children,
     * and childPosition 3 is the first record of the second array.
     */
    private fun children(groupPosition: Int): List<LinkedHashMap<String, String>> =
        mSubList[mGroupKeys[groupPosition]]?.flatMap { it.subChild ?: arrayListOf() } ?: emptyList()

    override fun getGroupCount(): Int = mSubList.size

    override fun getChildrenCount(groupPosition: Int): Int = children(groupPosition).size

    override fun getGroup(groupPosition: Int): Any = mGroupKeys[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = children(groupPosition)[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * Ids are plain positions (group and child), so they are not stable across data changes.
     */
    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // Group views are recycled through convertView; child views below are not.
        val view = convertView ?: LayoutInflater.from(mActivity).inflate(R.layout.dynamic_list_group, parent, false)
        view.findViewById<TextView>(R.id.group_title_TXT).text = mGroupKeys[groupPosition]
        val count = view.findViewById<TextView>(R.id.group_count_TXT)
        // The count is of the flattened records, the same number getChildrenCount reports to the
        // list.
        count.text = getChildrenCount(groupPosition).toString()
        count.visibility = if (isShowCount) View.VISIBLE else View.GONE
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Inflated fresh for every child, ignoring convertView, so no marker or click listener is
        // left over from another record.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dynamic_list_item, parent, false)
        val record = children(groupPosition)[childPosition]
        view.findViewById<RelativeLayout>(R.id.main_LAY)
            .setBackgroundColor(TKDynamicSimpleListAdapter.rowColor(mMobileViewList, record, childPosition))
        TKDynamicSimpleListAdapter.bindRecordCells(mActivity, view.findViewById<LinearLayout>(R.id.dynamic_view_vertical_LAY), mPassModule, mMobileViewList, mListFields, record)
        view.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
        val selected = view.findViewById<View>(R.id.selected_item)
        // A record without an id value never matches the selection, so its marker stays hidden.
        selected.visibility = if (mSelectedIdList.contains(record[idKey()])) View.VISIBLE else View.GONE
        view.setOnClickListener { recordSelected(record, selected) }
        return view
    }

    /**
     * For example, module internal name "Customer" gives the key "CustomerID".
     */
    private fun idKey() = mPassModule.internalName + "ID"

    /** User records show "FirstName SurName", other modules their "<module>Name" column. */
    private fun displayName(record: Map<String, String>): String =
        if (mPassModule.internalName.equals("User", ignoreCase = true))
            (record["FirstName"] ?: "") + " " + (record["SurName"] ?: "")
        else record[mPassModule.internalName + "Name"] ?: ""

    private fun recordSelected(record: Map<String, String>, selected: View) {
        // A record with no id is ignored entirely: no toggle, no delivery and no closing of the
        // screen.
        val id = record[idKey()] ?: return
        val name = displayName(record)
        if (isMultiLookSelect == "1") {
            // Position of the tapped id in the selection, taken before any change; -1 means it was
            // not selected.
            val index = mSelectedIdList.indexOf(id)
            if (index >= 0) {
                mSelectedIdList.removeAt(index)
                // Removing at the same index keeps ids and names paired; the size check covers a
                // seeded name list shorter than the id list.
                if (index < mSelectedValueList.size) mSelectedValueList.removeAt(index)
            } else {
                mSelectedIdList.add(id)
                mSelectedValueList.add(name)
            }
            // Uses the index from before the change: a found id was just removed, so its marker is
            // hidden.
            selected.visibility = if (index >= 0) View.GONE else View.VISIBLE
        } else {
            // Single select replaces the whole selection with this one record.
            mSelectedIdList = arrayListOf(id)
            mSelectedValueList = arrayListOf(name)
            selected.visibility = View.VISIBLE
        }
        val data = LookUpPassData()
        data.internalName = mPassModule.internalName
        data.selectedId = mSelectedIdList
        data.selectedValue = mSelectedValueList
        data.moduleName = mPassModule.moduleName
        data.module = mPassModule
        data.fieldID = mPassField.fieldID
        data.multiSelect = isMultiLookSelect
        data.moduleViewID = mMobileView.mobileViewID
        // Outside a subgrid lookup the subgrid name is sent as an empty string.
        data.aSubgridName = mSubGridLookUpLocalData?.mobileSubgrid?.internalName ?: ""
        val manager = LocalBroadcastManager.getInstance(mActivity)
        val action = "com.pelronix.tkenterprise.project.action.lookup_full"
        // Multi-select broadcasts after each toggle and leaves the screen open; the two modes use
        // different bundle keys.
        if (isMultiLookSelect == "1") {
            val bundle = Bundle()
            bundle.putSerializable("Look_up_pass_value", data)
            manager.sendBroadcast(Intent(action).putExtra("Look_up_pass_bundle", bundle))
        } else {
            if (isFromSubGrid) {
                // The subgrid path calls the subgrid fields directly instead of broadcasting; if
                // either the local data or its tKSubGridFields is null, nothing is delivered, but
                // the screen still closes.
                mSubGridLookUpLocalData?.tKSubGridFields?.onLookDateUpdateReceived(mSubGridLookUpLocalData, data)
            } else {
                val bundle = Bundle()
                bundle.putSerializable("Look_up_passing_value", data)
                manager.sendBroadcast(Intent(action).putExtra("Look_up_passing_bundle", bundle))
            }
            // A single pick closes the lookup screen.
            TKFragmentManager(mActivity).onBackPress()
        }
    }
}
