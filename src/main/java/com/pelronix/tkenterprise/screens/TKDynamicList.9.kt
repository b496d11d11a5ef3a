package com.pelronix.tkenterprise.screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.DBCommonValues

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    var mContactList: RecyclerView? = null
    private var mFromModule = Module()
    var aFieldList = ArrayList<Field>()
    var orderbyFieldName: String = ""
    var orderbyFiledType: Field?=null
    var sortASC: String = ""
    private var mRichTextView: String = ""

    private var mPassScreen: String = ""
    var mPassID: String = ""
    var mEntityContext = ""
    var aTaskContext: String = ""

    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    var mContactSearch = "1"
    var aFromSubGRid = false
    var mSubFilter: String = ""

    var mFilterID = ""
    private var mActionbuilderID = ""
    var isFormContext = false
    var mListType: String = ""
    var passTabId: String = ""

    var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    var mMobileViewListFields: ArrayList<MobileViewListField> = ArrayList()
    private lateinit var dynamicListAsyncTask: DynamicListAsyncTask
    var mCareplanBool = false
    var aSimpleListTotalCount = 0
    var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    private var mActivity: FragmentActivity? = null

    private fun getData(aModuleName: String, isSearch: Boolean, moduleObj: Module, aSubgridFieldList: ArrayList<SubgridView>, isScannen: Boolean, aScannerFiledInternalName: String, aScannenValue: String) {
        try {
            // Paging restarts at the first page on every fresh load, so the offset passed to each
            // query below is always 0 here.
            setOffset(0)
            if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) {
                dynamicList.clear()
                if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
                    aSimpleListTotalCount = mDBHelper.getCurrentTaskDbValueCount(aModuleName, mPassScreen, mPassID, mSubFilter, sortASC, mPassID)
                    dynamicList.addAll(mDBHelper.getCurrentTaskDbValue(aModuleName, mPassScreen, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                } else if (moduleObj.moduleID!!.equals("15100000-0000-0000-0000-151000000017", true)) {
                    // This branch passes empty filter, page size, offset and sort, and does not
                    // set aSimpleListTotalCount.
                    dynamicList.addAll(mDBHelper.getCurrentTaskDbValue(aModuleName, aModuleName, mPassID, "", "", "", "", mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                } else if (isFormContext) {
                    if (mFromModule.moduleID != null) {
                        val selectFieldList: ArrayList<Field> = mDBHelper.getCurrentContextLookupField(mFromModule.moduleID
                                ?: "", moduleObj.moduleID ?: "")
                        // A non-empty mRichTextView takes precedence over the looked-up field. For
                        // internalName "Patient" the filter column becomes "PatientID". Index 0 is
                        // only read when the lookup list is non-empty.
                        if (!selectFieldList.isNullOrEmpty() || mRichTextView != "") {
                            var aFieldValue = ""
                            if (mRichTextView != "") {
                                aFieldValue = mFromModule.internalName + "ID"
                            } else {
                                aFieldValue = selectFieldList[0].internalName ?: ""
                            }
                            aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(aModuleName, aFieldValue, mPassID, mSubFilter, true, aSubgridFieldList)
                            dynamicList.addAll(mDBHelper.getCurrentDbValue(aModuleName, aFieldValue, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, false, true, false, null, orderbyFieldName, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                        }
                    }
                } else {
                    aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(aModuleName, mPassScreen, mPassID, mSubFilter, false, aSubgridFieldList)
                    dynamicList.addAll(mDBHelper.getCurrentDbValue(aModuleName, mPassScreen, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, false, false, false, null, orderbyFieldName, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                }
                dynamicList.toString()
            } else {
                dynamicList.clear()
                // Requires mobileViewListList to be non-empty and its first entry to have a
                // mobileViewListID. Otherwise the exception is caught below, the list stays
                // cleared and no async task starts.
                val mobileViewListFields: ArrayList<MobileViewListField> = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
                if (!mobileViewListFields.isNullOrEmpty()) {
                    // getting total count
                    aSimpleListTotalCount = mDBHelper.getDbValueCount(aModuleName, "", "", mSubFilter, aSubgridFieldList)
                    if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
                        dynamicList.addAll(mDBHelper.getTaskDbValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, orderbyFiledType, mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                    } else {
                        if (!mCareplanBool) {
                            IconButtonPassThroughFilter()
                            // This branch relies on the count taken above. The care plan branch
                            // replaces that count with its own.
                            dynamicList.addAll(mDBHelper.getDbValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, orderbyFiledType, false, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                        } else {
                            aSimpleListTotalCount = mDBHelper.getCarePlanDbValueCount(aModuleName, "", "", mSubFilter, aSubgridFieldList)
                            dynamicList.addAll(mDBHelper.getCarePlanListValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, false, aSubgridFieldList))
                        }
                    }
                }
            }
            mContactSearch = "1"
            dynamicListAsyncTask = DynamicListAsyncTask(aSubgridFieldList, isSearch, isScannen, aScannerFiledInternalName, aScannenValue)
            dynamicListAsyncTask.execute()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setCareplanValue(): Boolean {
        // This user type never gets the care plan list, whatever its roles are.
        if (TKHelper().currentUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            return false
        }
        // Quotes are stripped and the rest is split on commas with no trimming. "'A','B'" becomes
        // [A, B], but "A, B" would give [A, " B"].
        val aSecurityRole = TKSecurityRole(mContext).securityRoles.replace("'","")
        var aSecurityRoleList=ArrayList<String>()
        if(aSecurityRole?.contains(",") == true){
            aSecurityRoleList=ArrayList(aSecurityRole.split(","))
        }else{
            aSecurityRoleList.add(aSecurityRole ?: "")
        }
        // Do care plan implementations in site settings
        val aCarePlanSettings = mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','DONRoleID'")
        if (!aCarePlanSettings.isNullOrEmpty()) {
            // Care plan applies only when some setting value names the current module.
            val aCareplanSettingFil = aCarePlanSettings.filter { s -> s.fieldValue.equals(mPassObject.internalName, true) }
            if (aCareplanSettingFil.isNotEmpty()) {
                var aSecurityList=ArrayList<String>()
                val aDONSettingFil = aCarePlanSettings.filter { s -> s.fieldName.equals("DONRoleID", true) }
                for(i in aDONSettingFil){
                    if(i.fieldValue.contains(",")){
                        aSecurityList = ArrayList(i.fieldValue?.split(","))
                    }else{
                        aSecurityList.add(i.fieldValue)
                    }
                }
                // Role matching is exact and case-sensitive. Any of the user's roles found in the
                // DONRoleID list turns care plan off. With roles [A, B] and DONRoleID "B,C", the
                // result is false.
                for(i in aSecurityRoleList){
                    val aCount = aSecurityList.filter { s -> s.equals(i)}
                            for(j in aCount){
                                return false
                            }
                }
                return true
            }
        }
        return false
    }

    private fun setupRecyclerView(aSubgridFieldList: java.util.ArrayList<SubgridView>) {
        var aTotalPage = 0
        val mLayoutManager = LinearLayoutManager(mContext)
        mContactList?.layoutManager = mLayoutManager
        mContactList?.setHasFixedSize(true)
        // This writes shared static state, so the latest list set up here decides the tab ID seen
        // by other code reading DBCommonValues.
        DBCommonValues.mMobileviewTabID = mobileViewListList[0].mobileViewTabID
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID ?: "", mMobileView?.mobileViewID
                ?: "")
        // The filter ID is only looked up when a trigger builder exists for this tab and view.
        // Otherwise mFilterID keeps whatever value it already had.
        if (mActionbuilderID != "") {
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)
        }
        if (mFilterID != "") {
            GetActionColorView()
            CheckFilterCondtion_View()
        }

        mMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID.toString())
        val aSubGridList = mDBHelper.getSubGridViewFields(mobileViewListList[0])
        val aMobileViewListFieldList = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID.toString())
        val aColumnList = mDBHelper.getMobileViewListColumn("MobileViewListColumn", mobileViewListList[0].mobileViewListID.toString())
        // mActivity must already be set, or the non-null assertion throws here.
        mSimpleListAdapter = TKDynamicSimpleListAdapter(mActivity!!, dynamicList, mPassObject, this@TKDynamicList, mMobileView, passTabId, mobileViewListList[0], aFieldList, this@TKDynamicList, mListType, mEntityContext, aTaskContext, aFromSubGRid, mMobileViewListFields, aSubGridList, aMobileViewListFieldList, aColumnList,mRichTextView)
        mContactList?.adapter = mSimpleListAdapter
        if (aSimpleListTotalCount > 0) {
            // Integer division gives 45 rows / 20 = 2. Fewer than 20 rows give 0.
            aTotalPage = aSimpleListTotalCount / Integer.parseInt("20")
        }
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    // Triggered only when new data needs to be appended to the list
                    if (aSimpleListTotalCount > 0) {
                        when {
                            // More rows are requested while the current offset has not passed the
                            // computed page count.
                            aTotalPage >= getOffSet() -> {
                                mSimpleListAdapter!!.setProgressBarVisibility(true)
                                // Posting delays the adapter refresh until after the scroll
                                // callback. RecyclerView throws if the adapter is notified while
                                // it is scrolling or computing a layout.
                                mContactList!!.post {
                                    mSimpleListAdapter!!.notifyDataSetChanged()
                                }
                                // Action colours and filter conditions are re-applied before each
                                // extra page, not only once at setup.
                                if (mFilterID != "") {
                                    GetActionColorView()
                                    CheckFilterCondtion_View()
                                }
                                loadNextDataFromApi(aSubgridFieldList)
                            }
                            else -> {
                                mSimpleListAdapter!!.setProgressBarVisibility(false)
                                mContactList!!.post {
                                    mSimpleListAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        mContactList!!.addOnScrollListener(myEndlessScrollListener)
    }
}
