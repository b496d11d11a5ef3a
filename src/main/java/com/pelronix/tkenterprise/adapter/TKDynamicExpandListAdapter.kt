package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.screens.TKDynamicList

/**
 * Grouped record list of a module view (TKDynamicList with a group-by field): one group per
 * group value (with its record count when the view asks for it), the group's records as children
 * laid out like the flat list. A tap on a record goes to the ChildListener; in batch mode it
 * ticks the record in TKDynamicList.mBatchContactList instead.
 */
class TKDynamicExpandListAdapter(
    private val mContext: Context,
    private val mPassObject: Module,
    private val mGroupList: ArrayList<HashMap<String, String>>,
    private val mSubList: LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>,
    private val mChildListener: ChildListener,
    mobileViewListID: String?,
    private val mMobileView: MobileView,
    private val mPassTabId: String,
    private val mMobileViewList: MobileViewList,
    private val isShowCount: Boolean,
    private val mEntityContext: String,
    private val mTaskContext: String,
    private val mTKDynamicList: TKDynamicList,
    private val aFromSubGRid: Boolean = false,
    private val mRichTextView: String = ""
) : BaseExpandableListAdapter() {

    /** Callbacks of the list screens that show grouped records. */
    interface ChildListener {
        /** A record row (aBusiness) at aPos was tapped. */
        fun childList(aBusiness: HashMap<String, String>, aPos: Int)

        /** A lookup cell of a row was tapped. */
        fun onClick(aView: View, aLookupID: String?, aRecordID: String?, aTitle: String?, aPosition: String?) {}

        /** The map icon of a row or group was tapped with the locations to show. */
        fun onMapClicked(aView: View?, aLAtLongList: ArrayList<SubListArray?>?, aType: String?) {}

        /** A value shown in a row changed (aKey: field, aFullValue: new value). */
        fun onChange(aFullValue: String?, aKey: String?) {}

        /** A record shown in the list was saved. */
        fun onFormUpdated() {}
    }

    private val mListFields = TKDbHelper(mContext).getMobileViewListFieldForView("MobileViewListField", mobileViewListID ?: "")
    private val mGroupKeys get() = mSubList.keys.toList()
    /**
     * "0" no batch selection, "1" pick rows one by one (mBatchContactList holds the ticked rows),
     * "2" every row selected (mBatchContactList holds the rows unticked, which the batch leaves out).
     */
    private var mBatchType = "0"

    override fun getGroupCount(): Int = mSubList.size

    override fun getChildrenCount(groupPosition: Int): Int = mSubList[mGroupKeys[groupPosition]]?.size ?: 0

    override fun getGroup(groupPosition: Int): Any = mGroupKeys[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = mSubList[mGroupKeys[groupPosition]]!![childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.dynamic_list_group, parent, false)
        view.findViewById<TextView>(R.id.group_title_TXT).text = mGroupKeys[groupPosition]
        val count = view.findViewById<TextView>(R.id.group_count_TXT)
        count.text = getChildrenCount(groupPosition).toString()
        count.visibility = if (isShowCount) View.VISIBLE else View.GONE
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_list_item, parent, false)
        @Suppress("UNCHECKED_CAST")
        val record = getChild(groupPosition, childPosition) as HashMap<String, String>
        view.findViewById<RelativeLayout>(R.id.main_LAY)
            .setBackgroundColor(TKDynamicSimpleListAdapter.rowColor(mMobileViewList, record, childPosition))
        TKDynamicSimpleListAdapter.bindRecordCells(mContext, view.findViewById<LinearLayout>(R.id.dynamic_view_vertical_LAY), mPassObject, mMobileViewList, mListFields, record)
        view.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
        val batchCB = view.findViewById<CheckBox>(R.id.batch_select_CB)
        batchCB.visibility = if (mBatchType == "0") View.GONE else View.VISIBLE
        batchCB.isChecked = TKDynamicList.mBatchContactList.contains(record) != (mBatchType == "2")
        batchCB.setOnCheckedChangeListener { _, checked ->
            if (checked != (mBatchType == "2")) {
                if (!TKDynamicList.mBatchContactList.contains(record)) TKDynamicList.mBatchContactList.add(record)
            } else TKDynamicList.mBatchContactList.remove(record)
        }
        view.setOnClickListener {
            if (mBatchType != "0") batchCB.isChecked = !batchCB.isChecked
            else mChildListener.childList(record, childPosition)
        }
        return view
    }

    /**
     * Batch mode from the batch bar: "1" shows a check box per record, "2" (with aSelectedAll)
     * marks every record, "0" hides the boxes; each starts with an empty mBatchContactList.
     */
    fun updateSelectBatchIndividual(aSelectedType: String, aSelectedAll: Boolean) {
        mBatchType = if (aSelectedAll && aSelectedType == "2") "2" else aSelectedType
        TKDynamicList.mBatchContactList = ArrayList()
        notifyDataSetChanged()
    }
}
