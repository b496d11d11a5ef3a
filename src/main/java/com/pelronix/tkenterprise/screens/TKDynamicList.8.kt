package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.webservice.CommonValues
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    private var mView: View? = null

    private var mTKHelper = TKHelper()

    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mobileViewListGroupList: ArrayList<MobileViewListGroup> = ArrayList()
    private var dynamicGroupList: ArrayList<HashMap<String, String>>? = null
    private var dynamicSubList: LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>? = null

    private var mBusinessList: ExpandableListView? = null
    private var mContactList: RecyclerView? = null
    private var mExpandListAdapter: TKDynamicExpandListAdapter? = null

    private lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mActionBuilder: TKActionBuilder

    private var mRichTextView = ""

    private var mSearchBool = false
    private var aFromSubGRid = false

    private var passTabId: String? = null

    private var sortField = ""

    private var sortASC: String? = null

    private var sortDisplayFieldName = ""

    private var sortaDisplayType: Field? = null

    private var orderbyFiledType: Field? = null

    private var orderbyFieldName = ""

    private var aTaskContext: String? = ""
    private var mEntityContext: String? = ""



    private fun setDynamicListAdapter(isSearch: Boolean) {
        // Hidden rows are stripped from dynamicSubList before the trigger lookup and adapter
        // creation, so the adapter and the empty-state checks below only see the filtered data.
        this.dynamicSubList = mFilterFunction.checkHiddenDataFromGroup(mMobileView.associatedMobileFormID, this.dynamicSubList,
                mPassObject.internalName + "ID", mFilterFunction, mPassObject.internalName!!, mActionBuilder)

        // mobileViewListList and mobileViewListGroupList must each hold at least one entry here;
        // index 0 is read without a size check.
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID
                ?: "", mMobileView.mobileViewID ?: "")

        if (mActionbuilderID != "") {
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)
        }

        // The filter condition is applied only when a filter ID is set, and it runs before the
        // adapter is built.
        if (mFilterID != "") {
            GetActionColorView()
            CheckFilterCondtion_ExpandListView()
        }



            // isShowCount must be non-null: "1" turns counts on, any other value turns them off,
            // and null throws.
            mExpandListAdapter = TKDynamicExpandListAdapter(requireActivity() as Context, mPassObject,
                    this.dynamicGroupList,
                    this.dynamicSubList, this,
                    mobileViewListList[0].mobileViewListID, this.mMobileView, passTabId,
                    mobileViewListList[0], mobileViewListGroupList[0].isShowCount?.equals("1")!!, mEntityContext, aTaskContext, this,
                    aFromSubGRid = aFromSubGRid, mRichTextView = mRichTextView)


            // The expandable list replaces the recycler list whenever this method runs.
            mBusinessList?.visibility = View.VISIBLE
            mContactList?.visibility = View.GONE
            mBusinessList?.setAdapter(mExpandListAdapter)



        // A null or empty group list shows the no-data message and the filter bar is hidden. The
        // search icon stays visible only when this result came from a search, and mSearchBool is
        // cleared.
        if (this.dynamicGroupList == null || this.dynamicGroupList!!.isEmpty()) {
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
            if (isSearch) {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<RelativeLayout>(R.id.rl_filter)!!.visibility = View.GONE
            mSearchBool = false
        } else {
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE
            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE
            // Even with groups present, a null or empty child map still shows the no-data message.
            if (this.dynamicSubList == null || this.dynamicSubList!!.isEmpty()) {
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
                mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
            } else {
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE
                mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE
            }
        }
    }

    private fun setGroupCollapse(mobileViewListGroupList: ArrayList<MobileViewListGroup>) {
        // Runs after the adapter is set. "0" expands every group; any other value leaves groups as
        // the adapter shows them, and null throws.
        if (mobileViewListGroupList[0].isCollapsed?.equals("0")!!) {
            for (i in 0 until mExpandListAdapter!!.groupCount) {
                mBusinessList?.expandGroup(i)
            }
        }
    }

    //Get Sortby field
    private fun getSortbyField() {
        val mobileViewListField = mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        if (!mobileViewListField.isNullOrEmpty()) {
            sortField = mobileViewListField[0].fieldID.toString()
            sortASC = mobileViewListList[0].sortByAsc
            // A null sortByAsc is stored as "0".
            sortASC = sortASC ?: "0"
            // For this ID the field lookup is skipped, so sortDisplayFieldName keeps its previous
            // value.
            if (sortField != "00000000-0000-0000-0000-000000000000") {
                sortaDisplayType = mDBHelper.getFieldDetails("Field", sortField)
                sortDisplayFieldName = sortaDisplayType?.internalName ?: ""
            }
        }
    }



    //Get Order by field
    private fun getOrderbyField(mobileViewList: MobileViewList) {
        // The order field type is reset each call, but orderbyFieldName keeps its old value when
        // no internal name is found.
        orderbyFiledType = Field()
        if (mobileViewList.sortByFieldID != "00000000-0000-0000-0000-000000000000") {
            orderbyFiledType = mDBHelper.getViewFieldDetails("Field", mobileViewList.sortByFieldID.toString())
            if (orderbyFiledType?.internalName != null) {
                orderbyFieldName = orderbyFiledType?.internalName!!
            }
        }
    }

    private var mActionbuilderID = ""
    private var mFilterID = ""


}
