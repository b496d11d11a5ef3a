package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupSimpleListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues

class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener {
    private lateinit var mContactSearch: String
    private var dynamicList = ArrayList<HashMap<String, String>>()
    private var mobileViewListList = ArrayList<MobileViewList>()
    private var mPassID = ""
    private lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mActionBuilder: TKActionBuilder
    private var orderbyFieldName = ""
    private var sortASC = ""
    private var mSubFilter = ""
    private var mPassScreen = ""
    private var mSearchBool = false
    private var mBusinessList: ExpandableListView? = null
    private var mContactList: RecyclerView? = null
    private var mSimpleListAdapter: TKLookupSimpleListAdapter? = null
    private var orderbyFiledType: Field? = null
    private var aSimpleListTotalCount = 0
    private var mTicketPassID = ""

    /**
     * Each call reloads the first page of up to 20 rows and the total count, so paging restarts
     * from the top. Any exception leaves the list as it was, and the adapter is not updated.
     */
    private fun getData(aModuleName: String, isSearch: Boolean, aSubgridFieldList: ArrayList<SubgridView>) {
        // The offset must be zero before the queries below, which read it as the page start.
        setOffset(0)
        try {
            if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) {
                dynamicList.clear()
                // The count uses the same module, screen, ID and filter as the page query, so the
                // adapter can compare loaded rows against the total.
                aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(
                    aModuleName,
                    mPassScreen,
                    mPassID,
                    mSubFilter,
                    false,aSubgridFieldList
                )
                dynamicList.addAll(
                    mDBHelper.getCurrentDbValue(
                        aModuleName,
                        mPassScreen,
                        mPassID,
                        mSubFilter,
                        "20",
                        "" + offSet,
                        sortASC,
                        false,
                        false,
                        false,
                        null,
                        null,
                        aSubgridFieldList,
                        false,
                        null,
                        null,
                    )
                )
            } else {
                dynamicList.clear()
                // "N" makes the care plan path set the count and load the first page. It returns
                // false when no care plan setting matches this module, and only then does the
                // generic query run.
                val isCarePlanSettings = setCareplanValue(aModuleName,aSubgridFieldList,"N")
                if(!isCarePlanSettings) {
                    aSimpleListTotalCount = mDBHelper
                        .getDbValueCount(aModuleName, "", "", mSubFilter, ArrayList())
                    dynamicList.addAll(
                        mDBHelper.getDbValue(
                            aModuleName,
                            mSubFilter, "20", "" + offSet, sortASC,
                            orderbyFieldName, orderbyFiledType, false, aSubgridFieldList, false,
                            null, null, false, null
                        )
                    )
                }
            }
            mContactSearch = "1"
            // Visibility is decided from the rows as loaded, before the hidden-data filter and geo
            // reordering below.
            if (dynamicList.size > 0) {
                val aNoDataFoundTV =
                    mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)
                aNoDataFoundTV?.visibility = View.GONE

                mContactList?.visibility = View.VISIBLE
                mBusinessList?.visibility = View.GONE

                mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).visibility =
                    View.GONE
            } else {

                val aNoDataFoundTV =
                    mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)
                aNoDataFoundTV?.let {
                    // A null moduleName throws here, and the outer catch then skips the adapter
                    // update.
                    it.text =  TKHelper().showText(mPassObject.moduleName!!)
                }
                mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)?.visibility = View.VISIBLE
                mContactList?.visibility = View.GONE

                mBusinessList?.visibility = View.GONE
                mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).visibility =
                    View.GONE
                if (isSearch) {
                    TKDynamicLookupTabController.mViews.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility =
                        View.VISIBLE
                } else {
                    TKDynamicLookupTabController.mViews.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility =
                        View.GONE
                }
                val aFilterLL = mView.findViewById<RelativeLayout>(ViewIds.rl_filter)
                aFilterLL!!.visibility = View.GONE
                mSearchBool = false
            }

            // The key column is the internal name plus "ID", for example "Contact" gives
            // "ContactID".
            dynamicList = mFilterFunction.checkHiddenData(
                mMobileView.associatedMobileFormID, dynamicList,
                mPassObject.internalName+"ID", mFilterFunction,mPassObject.internalName!!,mActionBuilder
            )

            // Same-record removal runs only when email tagging is "1" and a ticket pass ID is set.
            if(mPassObject.isAllowEmailTagging=="1" && mTicketPassID != ""){
                sameRecordIDRemovingSimple()
            }

            // Reorder the rows when a geo location field filter is set
            val geoLocationFieldList = TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
            // This has its own catch, so a failed reorder, including an empty mobileViewListList,
            // keeps the loaded order and still updates the adapter.
            if (geoLocationFieldList!=null && geoLocationFieldList.isNotEmpty()){
                try {
                    val aLViewList =
                        mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
                    val aLGeoLocationFilterResult = getNearestLocationSimple(TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList,aLViewList,dynamicList)
                    dynamicList.clear()
                    dynamicList.addAll((aLGeoLocationFilterResult))
            }catch (e: Exception){
                e.printStackTrace()
                }
            }

            mSimpleListAdapter?.update(dynamicList)
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

    // Loads the care plan shift records when care plan settings exist for this module; returns false otherwise
    private fun setCareplanValue(aModuleName :String,aSubgridFieldList: ArrayList<SubgridView>,aType:String): Boolean {
        try {
            var returnBool = false
           val careplanSettingLst = mDBHelper
                    .getCarePlanSettingsValue("'ShiftAssignmentStarton','ShiftAssignmentEndon','ShiftAssignmentResidentsModuleName','HandoverShiftUserCarer','DONRoleID'")
                if(careplanSettingLst!=null && careplanSettingLst.isNotEmpty()){
                    // The match is on any setting whose value equals the internal name, ignoring
                    // case, not on a specific field name.
                    val moduleLst = careplanSettingLst.filter { it.fieldValue.equals(mPassObject.internalName,true) }
                    if(moduleLst.isNotEmpty()){
                        // This default is kept unless getshitUserCarerValue returns true.
                        var currentUserDetails = "00000000-0000-0000-0000-000000000000"
                        val isCarePlanSettings = getshitUserCarerValue(careplanSettingLst)
                        if (isCarePlanSettings){
                            currentUserDetails = TKHelper().currentAssingedtoUser
                        }
                        var starton = "";var endon = "";var users = "";
                        // If a setting appears more than once, the last value wins.
                        careplanSettingLst.filter { it.fieldName.equals("ShiftAssignmentStarton",true) }.forEach {
                            starton =  it.fieldValue
                        }
                        careplanSettingLst.filter { it.fieldName.equals("ShiftAssignmentEndon",true) }.forEach {
                            endon =  it.fieldValue
                        }
                        careplanSettingLst.filter { it.fieldName.equals("HandoverShiftUserCarer",true) }.forEach {
                            users =  it.fieldValue
                        }

                        if (aType == "N") {
                            aSimpleListTotalCount = mDBHelper
                                .getCarePlanLookupDbValueCount(aModuleName, "", "", mSubFilter, ArrayList(),starton,endon,users,currentUserDetails)
                            dynamicList.addAll(mDBHelper.getCareplanDbValue(
                                aModuleName, mSubFilter, "20", "" + offSet, sortASC,
                                            orderbyFieldName, false, aSubgridFieldList,starton,endon,users,currentUserDetails))
                        }
                        else{
                            val aLResult = mDBHelper.getCareplanDbValue(
                                aModuleName, mSubFilter, "20",""+ offSet, sortASC, orderbyFieldName,
                                false, aSubgridFieldList,starton,endon,users,currentUserDetails)
                            if (!aLResult.isNullOrEmpty())
                                dynamicList.addAll(aLResult)
                            else{
                                mSimpleListAdapter!!.setProgressBarVisibility(false)
                            }
                        }
                        returnBool = true

                    }
                }
                return returnBool
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    // Returns false for tenant users and for users holding one of the DON roles
    private fun getshitUserCarerValue(careplanSettingLst: ArrayList<TKCareplanSettings>): Boolean {
        // Example: securityRoles "'a','b'" becomes "a,b", then ["a", "b"].
        var rolesStr = ArrayList<String>()
        var cpRolesStr = ArrayList<String>()
        // This user type is compared ignoring case and returns before any roles are read.
        if(TKHelper().currentUserType.equals("11100000-0000-0000-0000-111000000002",true)){
            return false
        }
        var mUserRoles = TKSecurityRole(mContext)
        var roles = mUserRoles.securityRoles.let {
            if (it.isNotEmpty()) {
                it.replace("'", "")
            } else ""
        }

        if(roles.contains(",")){
            rolesStr = roles.split(",") as ArrayList<String>
        }else{
            rolesStr.add(roles)
        }

        careplanSettingLst.filter { it.fieldName.equals("DONRoleID",true) }.forEach {
            // A comma list replaces the collected IDs, while a single value is appended to them.
            if(it.fieldValue.contains(","))
                cpRolesStr = it.fieldValue.split(",") as ArrayList<String>
           else
                cpRolesStr.add(it.fieldValue)
        }
        rolesStr.forEach {
            // Role IDs must match exactly. The comparison is case-sensitive and nothing is
            // trimmed, so "a" and " a" differ.
            if (cpRolesStr.filter{it1-> it1==it}.isNotEmpty()){
                return false
            }
        }
        return true
    }

}
