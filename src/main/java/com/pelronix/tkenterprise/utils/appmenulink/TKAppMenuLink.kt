/*
 * Builds the app's left-menu link list from database menu-link records, and turns a chosen link
 * into a screen, an Office 365 list or a browser intent. setAppMenuLink runs one query per
 * menu-link type, narrows the results by user type and module security, and appends them to the
 * caller's list. menuClickListener dispatches a single Module on its menu-link type and record
 * type, fills a Bundle and hands a new fragment to TKFragmentManager. openDynamicLink repeats the
 * per-type query for one link, matches it by menuLinkSettingsID and opens it through
 * menuClickListener. All three share mUserType and aTypeList, so checkUserType and setTypeList
 * must fill them before any query reads them.
 */
package com.pelronix.tkenterprise.utils.appmenulink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKDocumentManager
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TKEmptyFragment
import com.pelronix.tkenterprise.screens.TKIMWallFragment
import com.pelronix.tkenterprise.screens.TKImageVideoManager
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.checklist.TKCheckListFragment
import com.pelronix.tkenterprise.screens.checklist.TKCheckListTabController
import com.pelronix.tkenterprise.screens.checklist.TKViewCheckListFragment
import com.pelronix.tkenterprise.screens.office365.TKOffice365ListFragment
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.toast

/**
 * Holds the Context used for database access, alerts and starting activities. One instance can
 * both build the menu and handle its clicks, reusing the lazily created helpers below across
 * calls.
 */
class TKAppMenuLink constructor(val mContext: Context) {
    /**
     * Created on first use and then shared by every query in this class. loadRecordViewAction also
     * builds a separate TKDbHelper of its own for the tab sort-order lookup.
     */
    val mDBHelper by lazy { TKDbHelper(mContext) }
    /**
     * Supplies the current user, the current user type and the currently assigned user, and
     * converts the role ID list into the condition strings that the query helpers take.
     */
    val mTKHelper by lazy { TKHelper() }
    /**
     * Source of the current user's security role IDs. Each entry point turns them into the three
     * condition strings before it queries anything.
     */
    val mSecurityRole by lazy { TKSecurityRole(mContext) }
    /**
     * setAppMenuLink points this at the caller's list and then fills that list in place, so the
     * caller sees the added links without a return value. Reading it before that call throws
     * UninitializedPropertyAccessException; menuClickListener and openDynamicLink do not use it.
     */
    lateinit var mModuleList: java.util.ArrayList<Module>
    /**
     * Holds either "A" or "SU" and is written only by checkUserType. Every query and every admin
     * or non-admin branch reads it, so each entry point calls checkUserType before its first
     * query.
     */
    lateinit var mUserType: String
    /**
     * setTypeList refills it with "1", "2" and "3". Module links are queried once per entry for
     * every user, and several other link types are queried once per entry for non-admin users.
     */
    var aTypeList: java.util.ArrayList<String> = java.util.ArrayList<String>()

    init {
        mContext.resources.getBoolean(R.bool.isTablet)
    }


    /**
     * Appends the visible menu links to aModuleList in place and keeps a reference to it in
     * mModuleList. Any exception, including a failed database call, is printed and ends the
     * method, leaving only what was appended before the failure.
     */
    fun setAppMenuLink(aModuleList: java.util.ArrayList<Module>){
        try {
            mModuleList = aModuleList
            // Menu-link type rows drive the loop below. Each row's menuLinkTypeID selects exactly
            // one query.
            val menuLinkType = mDBHelper.menuLinkTypeList
            // The same role ID list yields three condition strings. The one on SecurityRoleID
            // feeds only the external URL query, and the one on CES.SecurityRoleIDs feeds only the
            // checklist query. The IN-style one goes to every other query, to the checklist query
            // as well, and to the module security lookup.
            val aGlobalSecurity = mTKHelper.LikeConditionConverts(mSecurityRole.getSecurityRoleIds(), "SecurityRoleID")
            val aCESGlobalSecurity = mTKHelper.LikeConditionConverts(mSecurityRole.getSecurityRoleIds(), "CES.SecurityRoleIDs")
            val aINSecurity = mTKHelper.INConditionConverts(mSecurityRole.getSecurityRoleIds())
            // Used only by the external URL query.
            val aCurrentAssignedUser = mTKHelper.currentAssingedtoUser
            // The order here matters: mUserType is lateinit, so checkUserType must run before any
            // lookup reads it. setTypeList clears the list first, so repeated calls still leave
            // exactly three entries.
            checkUserType()
            setTypeList()
            // Module IDs that the current roles may open. For non-admin users, a collected link
            // survives the final filter only if its moduleID appears in this list.
            val mSecurityList = mDBHelper.getModuleSecurityRole(aINSecurity)
            // With no menu-link type rows, nothing is appended, not even external links.
            if (!menuLinkType.isNullOrEmpty()) {
                // Collects links from every type except external URL. It is filtered once, after
                // the loop.
                val aList = java.util.ArrayList<Module>()
                // Type IDs that are not listed in this when are skipped silently.
                for (i in menuLinkType) {
                    when (i.menuLinkTypeID) {
                        // IM wall
                        "10000000-0000-0000-0000-000000000003" -> {
                            // A single IM wall query that takes the user type but no type entry.
                            addResultList(
                                    mDBHelper.getIMWallMenuLinkDetails(
                                            aINSecurity,
                                            i.menuLinkTypeID ?: "",
                                            mUserType
                                    ),
                                    aList
                            )

                        }
                        // checklist
                        "10000000-0000-0000-0000-000000000005" -> {

                            // Login IDs of the current user. They are passed to every checklist
                            // query together with the CES condition.
                            val aTableletUserLogin = mDBHelper.getCurrentUserIDLogins(mTKHelper.currentUser)
                            // Each checklist menu value triggers its own query. An empty or null
                            // value list produces no checklist links for either user type.
                            val aCheckListMenuModuleValues = mDBHelper.checkListMenuModule

                            // Admins query each checklist value once with an empty type. Other
                            // users run the full cross product, so two checklist values and the
                            // three type entries give six queries.
                            if (mUserType.equals("A")) {
                                if (!aCheckListMenuModuleValues.isNullOrEmpty()) {
                                    for (item in aCheckListMenuModuleValues) {
                                        addResultList(mDBHelper.getCheckListMenuLinkDetails(
                                                aINSecurity,
                                                i.menuLinkTypeID ?: "",
                                                mUserType,
                                                "",
                                                aTableletUserLogin,
                                                aCESGlobalSecurity,
                                                item
                                        ), aList)
                                    }
                                }
                            } else {
                                // The outer loop runs over the type entries and the inner loop
                                // over the checklist values. Results are therefore grouped by type
                                // entry first.
                                for (item in aTypeList) {
                                    if (!aCheckListMenuModuleValues.isNullOrEmpty()) {
                                        for (item_one in aCheckListMenuModuleValues) {
                                            addResultList(mDBHelper.getCheckListMenuLinkDetails(
                                                    aINSecurity,
                                                    i.menuLinkTypeID ?: "",
                                                    mUserType,
                                                    item,
                                                    aTableletUserLogin,
                                                    aCESGlobalSecurity,
                                                    item_one
                                            ), aList)
                                        }
                                    }
                                }
                            }


                        }
                        // module
                        "10000000-0000-0000-0000-000000000002" -> {
                            // No user-type split here: module links are always queried three
                            // times, once per type entry.
                            for (item in aTypeList) {
                                addResultList(mDBHelper.getModuleLinkDetails(
                                        aINSecurity,
                                        i.menuLinkTypeID ?: "",
                                        mUserType,
                                        item
                                ), aList)
                            }

                        }
                        // external URL
                        "10000000-0000-0000-0000-000000000001" -> {
                            // External URL results are appended straight to mModuleList rather
                            // than to aList. They therefore land ahead of every other link and do
                            // not pass through the hide-flag and security filtering that follows
                            // the loop.
                            addResultList(mDBHelper.getExternalMenuLinkDetails(
                                    aGlobalSecurity,
                                    aCurrentAssignedUser,
                                    i.menuLinkTypeID ?: "",
                                    mUserType
                            ), mModuleList)
                        }
                        // document
                        "10000000-0000-0000-0000-000000000004" -> {
                            // Admins run one document query with an empty type. Other users run
                            // one query per type entry.
                            if (mUserType.equals("A")) {
                                addResultList(mDBHelper.getDocumentMenuLinkDetails(
                                        aINSecurity,
                                        i.menuLinkTypeID ?: "",
                                        mUserType,
                                        ""
                                ), aList)
                            } else {
                                for (item in aTypeList) {
                                    addResultList(mDBHelper.getDocumentMenuLinkDetails(
                                            aINSecurity,
                                            i.menuLinkTypeID ?: "",
                                            mUserType,
                                            item
                                    ), aList)
                                }
                            }
                        }
                        // image / video library
                        "10000000-0000-0000-0000-000000000012" -> {

                            // The same admin and non-admin split as the document branch, applied
                            // to the image and video library query.
                            if (mUserType.equals("A")) {
                                addResultList(mDBHelper.getImageLibMenuLinkDetails(
                                        aINSecurity,
                                        i.menuLinkTypeID ?: "",
                                        mUserType,
                                        ""
                                ), aList)
                            } else {
                                for (item in aTypeList) {
                                    addResultList(mDBHelper.getImageLibMenuLinkDetails(
                                            aINSecurity,
                                            i.menuLinkTypeID ?: "",
                                            mUserType,
                                            item
                                    ), aList)
                                }

                            }

                        }
                        // QR code
                        "10000000-0000-0000-0000-000000000013" ->{
                            // The QR code link type and the three context link types each run a
                            // single query with no type entry, whatever the user type.
                            addResultList(mDBHelper.getQRCodeMenuLinkDetails(
                                aINSecurity,
                                i.menuLinkTypeID ?: "",
                                mUserType
                            ), aList)
                        }
                        // context activities
                        "10000000-0000-0000-0000-000000000009" ->{
                            addResultList(mDBHelper.getContextActivitiesMenuLinkDetails(
                                aINSecurity,
                                i.menuLinkTypeID ?: "",
                                mUserType
                            ), aList)
                        }
                        // context lookup form
                        "10000000-0000-0000-0000-000000000010" ->{
                            addResultList(mDBHelper.getContextLookupFromMenuLinkDetails(
                                aINSecurity,
                                i.menuLinkTypeID ?: "",
                                mUserType
                            ), aList)
                        }
                        // context lookup view
                        "10000000-0000-0000-0000-000000000011" ->{
                            addResultList(mDBHelper.getContextLookupViewMenuLinkDetails(
                                aINSecurity,
                                i.menuLinkTypeID ?: "",
                                mUserType
                            ), aList)
                        }
                    }
                }
                // Admins receive every collected link whose isHideLinkFromAppLeftMenu is "0",
                // compared case-insensitively, in the order in which the links were collected.
                if (mUserType.equals("A")) {
                    val aResultList = aList.filter { it.isHideLinkFromAppLeftMenu.equals("0", true) }
                    mModuleList.addAll(aResultList)
                } else {
                    // For other users the output follows the order of mSecurityList, not of aList.
                    // Given the security list [Y, X] and the links X, Y and a hidden Y, the result
                    // is Y and then X. A module ID that repeats in mSecurityList adds its links
                    // again.
                    if (aList.size > 0) {
                        if (!mSecurityList.isNullOrEmpty()) {
                            for (i in mSecurityList) {
                                val aModuleList = aList.filter { it.moduleID.equals(i, true) && it.isHideLinkFromAppLeftMenu.equals("0", true) }
                                for (m in aModuleList)
                                    mModuleList.add(m)

                            }
                        }
                    }
                }
            }

        }catch (ex: Exception){
            // Because the exception is caught here, the caller gets a partly filled or unchanged
            // list instead of an exception.
            ex.printStackTrace()
        }

    }

    /**
     * Null or empty query results are ignored, so callers can pass any helper result straight in
     * without checking it.
     */
    private fun addResultList(aList: ArrayList<Module>?,aResultModuleList:java.util.ArrayList<Module>) {
        if (!aList.isNullOrEmpty())
            aResultModuleList.addAll(aList)
    }

    /**
     * The list is cleared before it is refilled, so the three entries never accumulate across
     * calls.
     */
    private fun setTypeList() {
        aTypeList.clear()
        aTypeList.add("1")
        aTypeList.add("2")
        aTypeList.add("3")
    }

    // "A" for administrators, "SU" for every other user
    private fun checkUserType(){
        // The current user type ID is compared without regard to case. Any other value, including
        // null, yields "SU".
        if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", true))
            mUserType = "A"
        else
            mUserType = "SU"
    }

    /**
     * Opens the screen for one link based on its menu-link type and, for module, checklist,
     * image/video and document links, its recordTypeID. A recordTypeID other than "1", "2" or "3",
     * or an unknown type, opens nothing. When fromNavMenu is true, clearAllFragments runs before
     * the new fragment is pushed. isForDefaultExternal affects only external URL links. Any
     * exception, such as a null moduleID hitting !!, is printed and nothing further opens.
     */
    fun menuClickListener(aModule: Module,mFragmentManager: TKFragmentManager,isForDefaultExternal:Boolean=false,fromNavMenu:Boolean = false){
        try {
            when (aModule.menuLinkTypeID){
            // module: record type 1 = view, 2 = add, 3 = edit
            "10000000-0000-0000-0000-000000000002" ->{
                when (aModule.recordTypeID) {
                    "1" -> {
                        // The form ID and the current record ID are both fetched before the branch
                        // is chosen. A null moduleID or internalName throws here and lands in the
                        // catch at the end.
                        val mobileFormID = mDBHelper.getMobileFormID("MobileForm", aModule.moduleID!!)
                        val recordID = mDBHelper.getCurrentRecordValues(aModule.internalName!!, "").recordID
                        // When isLoadFirstViewRecord is "1", the link opens a record directly
                        // through its configured action type. Otherwise the module's list opens in
                        // TKDynamicTabController.
                        if (isEnabledLoadRecordViewAction(aModule) == "1") {
                            loadRecordViewAction(aModule, fromNavMenu, mFragmentManager, mobileFormID, recordID)
                        } else {
                            launchDynamicTabController(aModule, fromNavMenu, mFragmentManager, recordID)
                        }
                    }
                    "2" -> {
                        // The add and edit cases both pass the link's own mobileFormID as the
                        // mobile form ID and as the tablet form ID.
                        val bundle = Bundle()
                        bundle.putString("type", "1")
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("AssociatedMobileFormID", aModule.mobileFormID)
                        bundle.putString("AssociatedTabletFormID", aModule.mobileFormID)
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
                    }
                    "3" -> {
                        val bundle = Bundle()
                        bundle.putString("type", "1")
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("AssociatedMobileFormID", aModule.mobileFormID)
                        bundle.putString("AssociatedTabletFormID", aModule.mobileFormID)
                        // Only the edit case carries a record: the link's recordID travels as
                        // pass_id.
                        bundle.putString("pass_id", aModule.recordID)
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)
                    }
                }

            }
            // context activities
            "10000000-0000-0000-0000-000000000009" ->{
                val bundle = Bundle()
                // pass_Module is the module looked up by menuInternalName, while the link itself
                // travels as from_Module. If the lookup returns null, the comparison below is
                // false and the EntityContext keys are used.
                val _module = mDBHelper.getModuleByInternalName("Module", aModule.menuInternalName)
                bundle.putSerializable("pass_Module", _module)
                bundle.putString("business_ID", aModule.recordID)
                bundle.putString("SCREEN", aModule.internalName)
                bundle.putString("mobile_view", aModule.mobileViewID)
                // Only a module whose ID equals this fixed ID, compared case-insensitively, gets
                // the Task keys with the link as Task Module. Every other module, or a missing
                // one, gets EntityContext with the link as EntityModule.
                if (_module?.moduleID.equals("15100000-0000-0000-0000-151000000009", ignoreCase = true)) {
                    bundle.putString("Task", "Task")
                    bundle.putSerializable("Task Module", aModule)
                } else {
                    bundle.putString("EntityContext", "EntityContext")
                    bundle.putSerializable("EntityModule", aModule)
                }
                bundle.putSerializable("from_Module", aModule)
                if (fromNavMenu)
                    mFragmentManager.clearAllFragments()
                mFragmentManager.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
            }

            // external URL
            "10000000-0000-0000-0000-000000000001" -> {
                // A URL containing /SharePoint/Index in any case opens the Office 365 list only
                // when the office365 preference is true. That path calls clearAllFragments
                // whatever fromNavMenu is. When the preference is false, an alert asks the user to
                // log in.
                if (aModule.externalURL.contains("/SharePoint/Index", true))
                    if (TKPrefs.getBoolean("office365", false)) {
                        mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKOffice365ListFragment(),"TKOffice365ListFragment",null)
                    } else
                        mTKHelper?.showAlert(mContext, "Kindly Login with Office365")
                else {
                    // isForDefaultExternal keeps the link inside the app by passing it to
                    // TKEmptyFragment. Otherwise openWebPage hands the URL to another app through
                    // an intent.
                    if (isForDefaultExternal) {
                        val bundle = Bundle()
                        bundle.putSerializable("pass_Module", aModule)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKEmptyFragment(), "TKEmptyFragment", bundle)
                    } else
                        openWebPage(aModule.externalURL)
                }
            }
            // checklist: record type 1 = view, 2 = add, 3 = edit
            "10000000-0000-0000-0000-000000000005" -> {

                when (aModule.recordTypeID) {

                    "1" -> {
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putSerializable("from_Module", aModule)
                        bundle.putString("InternalName", aModule.internalName)
                        bundle.putSerializable("pass_Module", aModule)
                        // The form ID here comes from the database by moduleID, not from the
                        // link's mobileFormID as in the image and document view cases.
                        bundle.putString("AssociatedMobileFormID", mDBHelper.getMobileFormID("MobileForm", aModule.moduleID!!))
                        bundle.putString("pass_record_name", aModule.clRecordName)
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        // isAllowChecklistExecution "0" opens TKCheckListFragment and "1" opens
                        // TKViewCheckListFragment. Any other value opens nothing, although
                        // clearAllFragments has already run if fromNavMenu is true.
                        if (aModule.isAllowChecklistExecution.equals("0")) {
                            mFragmentManager.updateContent(TKCheckListFragment(), "TKCheckListFragment", bundle)
                        } else if (aModule.isAllowChecklistExecution.equals("1"))
                            mFragmentManager.updateContent(TKViewCheckListFragment(), "TKViewCheckListFragment", bundle)
                    }

                    "2" -> {
                        // TKCheckListTabController keeps the entry ID in a shared static. The add
                        // case clears it and the edit case sets it to the link's checklistEntryID,
                        // each time before the controller is created.
                        TKCheckListTabController.checklistEntryID = ""
                        val mobileFormID = mDBHelper.getMobileFormID("MobileForm", aModule.moduleID!!)
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putString("InternalName", aModule.internalName)
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("AssociatedMobileFormID", mobileFormID)
                        bundle.putSerializable("ChecklistID", aModule.checklistID)
                        bundle.putString("IncludeAssignedToSignature",aModule.includeAssignedToSignature)
                        bundle.putString("IncludeSharedWithSignature",aModule.includeSharedWithSignature)
                        bundle.putString("IsNextAssessmentDate",aModule.isNextAssessmentDate)
                        // The add case passes SCREEN "0" and the edit case passes "1". The edit
                        // bundle also carries the completion state, the signature users and the
                        // next assessment date.
                        bundle.putString("SCREEN","0")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKCheckListTabController(), "TKCheckListTabController", bundle)
                    }
                    "3" -> {
                        TKCheckListTabController.checklistEntryID = aModule.checklistEntryID
                        val mobileFormID = mDBHelper.getMobileFormID("MobileForm", aModule.moduleID!!)
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putString("InternalName", aModule.internalName)
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("AssociatedMobileFormID", mobileFormID)
                        bundle.putSerializable("ChecklistID", aModule.checklistID)
                        bundle.putSerializable("IScompleted",aModule.isCompleted)
                        bundle.putSerializable("CompletedOn",aModule.completedOn)
                        bundle.putString("IncludeAssignedToSignature",aModule.includeAssignedToSignature)
                        bundle.putString("IncludeSharedWithSignature",aModule.includeSharedWithSignature)
                        bundle.putString("IsNextAssessmentDate",aModule.isNextAssessmentDate)
                        bundle.putString("SignatureUsers",aModule.signatureUsers)
                        bundle.putString("NextAssessmentDate",aModule.nextAssessmentDate)
                        bundle.putString("SCREEN","1")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKCheckListTabController(), "TKCheckListTabController", bundle)
                    }
                }
            }

            // image / video library: record type 1 = view, 2 = add, 3 = edit
            "10000000-0000-0000-0000-000000000012" -> {
                when (aModule.recordTypeID) {
                    "1" -> {
                        val bundle = Bundle()
                        // The view case uses the link's own mobileFormID.
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putSerializable("from_Module", aModule)
                        bundle.putString("InternalName", aModule.internalName)
                        bundle.putString("AssociatedMobileFormID", aModule.mobileFormID)
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKImageVideoManager(), "TKImageVideoManager", bundle)
                    }
                    "2" -> {
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putSerializable("from_Module", aModule)
                        bundle.putString("SCREEN", aModule.internalName)
                        bundle.putString("type", "2")
                        bundle.putSerializable("pass_Module", aModule)
                        // The add and edit cases use documentImagesMobileFormID instead of
                        // mobileFormID and set IsLibrary to "1". The add case sends type "2" and
                        // passes the link's internalName as SCREEN.
                        bundle.putString("AssociatedMobileFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("IsLibrary", "1")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
                    }

                    "3" -> {
                        val bundle = Bundle()
                        bundle.putString("type", "1")
                        bundle.putSerializable("pass_Module", aModule)
                        // The edit case opens libraryModuleRecordID as pass_id, while the link's
                        // recordID and moduleID are passed separately as RecordID and ModuleID.
                        bundle.putString("pass_id", aModule.libraryModuleRecordID)
                        bundle.putString("Pass_tab", "0")
                        bundle.putString("AssociatedMobileFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("AssociatedTabletFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("pass_record_name", "")
                        bundle.putString("ModuleID", aModule.moduleID)
                        bundle.putString("RecordID", aModule.recordID)
                        bundle.putString("IsLibrary", "1")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)

                    }
                }

            }

            // IM wall
            "10000000-0000-0000-0000-000000000003" -> {

                // The IM wall takes no record type and always opens TKIMWallFragment with the link
                // as both pass_Module and from_Module.
                val bundle = Bundle()
                bundle.putString("business_ID", aModule.recordID)
                bundle.putSerializable("from_Module", aModule)
                bundle.putString("InternalName", aModule.internalName)
                bundle.putString("AssociatedMobileFormID", aModule.mobileFormID)
                bundle.putSerializable("pass_Module", aModule)
                bundle.putBoolean("MENULINK", true)
                if (fromNavMenu)
                    mFragmentManager.clearAllFragments()
                mFragmentManager.updateContent(TKIMWallFragment(), "TKIMWallFragment", bundle)
            }

            // document: record type 1 = view, 2 = add, 3 = edit
            "10000000-0000-0000-0000-000000000004" -> {

                when (aModule.recordTypeID) {

                    "1" -> {
                        // Document links mirror the image and video branch key for key. Only the
                        // view case differs, opening TKDocumentManager instead of
                        // TKImageVideoManager.
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putSerializable("from_Module", aModule)
                        bundle.putString("InternalName", aModule.internalName)
                        bundle.putString("AssociatedMobileFormID", aModule.mobileFormID)
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TKDocumentManager(), "TKDocumentManager", bundle)
                    }
                    "2" -> {
                        val bundle = Bundle()
                        bundle.putString("business_ID", aModule.recordID)
                        bundle.putSerializable("from_Module", aModule)
                        bundle.putString("SCREEN", aModule.internalName)
                        bundle.putString("type", "2")
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("AssociatedMobileFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("IsLibrary", "1")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
                    }

                    "3" -> {
                        val bundle = Bundle()
                        bundle.putString("type", "1")
                        bundle.putSerializable("pass_Module", aModule)
                        bundle.putString("pass_id", aModule.libraryModuleRecordID)
                        bundle.putString("Pass_tab", "0")
                        bundle.putString("AssociatedMobileFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("AssociatedTabletFormID", aModule.documentImagesMobileFormID)
                        bundle.putString("pass_record_name", "")
                        bundle.putString("ModuleID", aModule.moduleID)
                        bundle.putString("RecordID", aModule.recordID)
                        bundle.putString("IsLibrary", "1")
                        bundle.putBoolean("MENULINK", true)
                        if (fromNavMenu)
                            mFragmentManager.clearAllFragments()
                        mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)

                    }
                }

            }
            // QR code
            "10000000-0000-0000-0000-000000000013" -> {
                // QR code links open TKDynamicTabController with QRMenuLink set. Their bundle has
                // no business_ID and no SCREEN key.
                val bundle = Bundle()
                bundle.putSerializable("pass_Module", aModule)
                bundle.putBoolean("MENULINK", true)
                bundle.putBoolean("QRMenuLink",true)
                bundle.putString("mobile_view", aModule.mobileViewID)
                if (fromNavMenu)
                    mFragmentManager.clearAllFragments()
                mFragmentManager.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
            }
            // context lookup form
            "10000000-0000-0000-0000-000000000010" ->{
                // The bundle holds the same keys as the module add case: the link's mobileFormID
                // serves as both form IDs.
                val bundle = Bundle()
                bundle.putString("type", "1")
                bundle.putSerializable("pass_Module", aModule)
                bundle.putString("AssociatedMobileFormID",aModule.mobileFormID)
                bundle.putString("AssociatedTabletFormID", aModule.mobileFormID)
                bundle.putBoolean("MENULINK", true)
                if (fromNavMenu)
                    mFragmentManager.clearAllFragments()
                mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
            }

                // context lookup view
                "10000000-0000-0000-0000-000000000011" ->{
                    val bundle = Bundle()
                    // Works like context activities but without the Task or EntityContext keys.
                    // pass_Module is the module found by menuInternalName and may be null.
                    val _module = mDBHelper.getModuleByInternalName("Module", aModule.menuInternalName)
                    bundle.putSerializable("pass_Module", _module)
                    bundle.putString("business_ID", aModule.recordID)
                    bundle.putString("SCREEN", aModule.internalName)
                    bundle.putString("mobile_view", aModule.mobileViewID)
                    bundle.putSerializable("from_Module", aModule)
                    if (fromNavMenu)
                        mFragmentManager.clearAllFragments()
                    mFragmentManager.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
                }


            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    // "1" when the menu link should open the first record of the view directly
    private fun isEnabledLoadRecordViewAction(aModule: Module): String? {
        return aModule.isLoadFirstViewRecord
    }

    /**
     * Finds the live menu link whose menuLinkSettingsID matches aModule's, compared
     * case-insensitively, and opens it through menuClickListener with the default flags. Returns
     * false when a link was opened. Returns true when none was, when the type is unknown, or when
     * an exception is caught. For non-admin users it is the incoming aModule's moduleID, not the
     * matched row's, that must appear in the security list.
     */
    fun openDynamicLink(aModule: Module,mFragmentManager: TKFragmentManager): Boolean {
        var openMenuNotFound: Boolean = false
        try {
            val aGlobalSecurity = mTKHelper.LikeConditionConverts(mSecurityRole.getSecurityRoleIds(), "SecurityRoleID")
            val aCESGlobalSecurity = mTKHelper.LikeConditionConverts(mSecurityRole.getSecurityRoleIds(), "CES.SecurityRoleIDs")
            val aINSecurity = mTKHelper.INConditionConverts(mSecurityRole.getSecurityRoleIds())
            val aCurrentAssignedUser = mTKHelper.currentAssingedtoUser
            checkUserType()
            setTypeList()
            val mSecurityList = mDBHelper.getModuleSecurityRole(aINSecurity)
            // Collects the query results for the branches that run several queries before
            // matching.
            var menuList: java.util.ArrayList<Module> = java.util.ArrayList()
            when (aModule.menuLinkTypeID) {
                // IM wall
                "10000000-0000-0000-0000-000000000003" -> {
                    val mList = mDBHelper.getIMWallMenuLinkDetails(
                            aINSecurity,
                            aModule.menuLinkTypeID ?: "",
                            mUserType
                    )
                    // When the same setting appears more than once in a result, last() picks the
                    // final occurrence.
                    val aList = mList.filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                    if (!aList.isNullOrEmpty()) {
                        val i = aList.last()
                        if (mUserType.equals("A")) {
                            openMenuNotFound = true
                            menuClickListener(i,mFragmentManager)
                        } else {
                            if (!mSecurityList.isNullOrEmpty()) {
                                val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                if (!aModuleList.isNullOrEmpty()) {
                                    openMenuNotFound = true
                                    menuClickListener(i,mFragmentManager)
                                }
                            }
                        }
                    }
                }
                // checklist
                "10000000-0000-0000-0000-000000000005" -> {

                    // This runs the same set of checklist queries as setAppMenuLink. An empty
                    // checklist value list skips both the queries and the matching, so the method
                    // returns true.
                    val aTableletUserLogin = mDBHelper.getCurrentUserIDLogins(mTKHelper.currentUser)
                    val aCheckListMenuModuleValues = mDBHelper.checkListMenuModule
                    if (!aCheckListMenuModuleValues.isNullOrEmpty()) {
                        if (mUserType.equals("A")) {
                            for (item in aCheckListMenuModuleValues) {
                                addResultList(mDBHelper.getCheckListMenuLinkDetails(
                                        aINSecurity,
                                        aModule.menuLinkTypeID ?: "",
                                        mUserType,
                                        "",
                                        aTableletUserLogin,
                                        aCESGlobalSecurity,
                                        item
                                ), menuList)
                            }
                        } else {
                            for (item in aTypeList) {
                                for (item_one in aCheckListMenuModuleValues) {
                                    addResultList(mDBHelper.getCheckListMenuLinkDetails(
                                            aINSecurity,
                                            aModule.menuLinkTypeID ?: "",
                                            mUserType,
                                            item,
                                            aTableletUserLogin,
                                            aCESGlobalSecurity,
                                            item_one
                                    ), menuList)
                                }
                            }
                        }
                        if (!menuList.isNullOrEmpty()) {
                            val aList = menuList.filter { it?.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                            if (!aList.isNullOrEmpty()) {
                                val i = aList.last()
                                if (mUserType.equals("A")) {
                                    openMenuNotFound = true
                                    menuClickListener(i,mFragmentManager)
                                } else {
                                    if (!mSecurityList.isNullOrEmpty()) {
                                        val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                        if (!aModuleList.isNullOrEmpty()) {
                                            openMenuNotFound = true
                                            menuClickListener(i,mFragmentManager)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // module
                "10000000-0000-0000-0000-000000000002" ->{
                    // Module links are gathered over all three type entries before matching. A
                    // setting that appears under several entries resolves to the one from the last
                    // entry queried, "3".
                    for (item in aTypeList) {
                        addResultList(mDBHelper.getModuleLinkDetails(
                                aINSecurity,
                                aModule.menuLinkTypeID ?: "",
                                mUserType,
                                item
                        ), menuList)
                    }

                    if (!menuList.isNullOrEmpty()) {
                        val aList = menuList.filter { it?.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                        if (!aList.isNullOrEmpty()) {
                            val i = aList.last()
                            // carry the pass-filter settings of the dynamic link over to the found menu link
                            if (aModule.sourceFieldPassFilter!!.length > 0 && aModule.targetFieldPassFiletr!!.length > 0) {
                                i.sourceFieldPassFilter = aModule.sourceFieldPassFilter
                                i.sourceFieldInternalName = aModule.sourceFieldInternalName
                                i.targetFieldPassFiletr = aModule.targetFieldPassFiletr
                                i.targetFieldInternalName = aModule.targetFieldInternalName
                            }
                            if (mUserType.equals("A")) {
                                openMenuNotFound = true
                                menuClickListener(i,mFragmentManager)
                            } else {
                                if (!mSecurityList.isNullOrEmpty()) {
                                    val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                    if (!aModuleList.isNullOrEmpty()) {
                                        openMenuNotFound = true
                                        menuClickListener(i,mFragmentManager)
                                    }
                                }
                            }
                        }
                    }
                }
                // external URL
                "10000000-0000-0000-0000-000000000001" ->{
                    // External links skip the admin and security-list checks used by the other
                    // types.
                    val aList = mDBHelper.getExternalMenuLinkDetails(
                            aGlobalSecurity,
                            aCurrentAssignedUser,
                            aModule.menuLinkTypeID ?: "",
                            mUserType
                    ).filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                    if (!aList.isNullOrEmpty()) {
                        val i = aList.last()
                        menuClickListener(i,mFragmentManager)

                        // An external match returns false straight after opening, without touching
                        // openMenuNotFound. A miss falls through to the final return, which gives
                        // true.
                        return false
                    }

                }
                // document
                "10000000-0000-0000-0000-000000000004" ->{
                    // Admins run one document query with an empty type and other users one per
                    // type entry, as in setAppMenuLink.
                    if (mUserType.equals("A")) {
                        addResultList(mDBHelper.getDocumentMenuLinkDetails(
                                aINSecurity,
                                aModule.menuLinkTypeID ?: "",
                                mUserType,
                                ""
                        ), menuList)
                    } else {
                        for (item in aTypeList) {
                            addResultList(mDBHelper.getDocumentMenuLinkDetails(
                                    aINSecurity,
                                    aModule.menuLinkTypeID ?: "",
                                    mUserType,
                                    item
                            ), menuList)
                        }
                    }
                    if (!menuList.isNullOrEmpty()) {
                        val aList = menuList.filter { it?.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                        if (!aList.isNullOrEmpty()) {
                            val i = aList.last()
                            if (mUserType.equals("A")) {
                                openMenuNotFound = true
                                menuClickListener(i,mFragmentManager)
                            } else {
                                if (!mSecurityList.isNullOrEmpty()) {
                                    val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                    if (!aModuleList.isNullOrEmpty()) {
                                        openMenuNotFound = true
                                        menuClickListener(i,mFragmentManager)
                                    }
                                }
                            }
                        }
                    }

                }
                // image / video library
                "10000000-0000-0000-0000-000000000012" ->{
                    // The same admin and non-admin split as the document branch, applied to the
                    // image and video library query.
                    if (mUserType.equals("A")) {
                        addResultList(mDBHelper.getImageLibMenuLinkDetails(
                                aINSecurity,
                                aModule.menuLinkTypeID ?: "",
                                mUserType,
                                ""
                        ), menuList)
                    } else {
                        for (item in aTypeList) {
                            addResultList(mDBHelper.getImageLibMenuLinkDetails(
                                    aINSecurity,
                                    aModule.menuLinkTypeID ?: "",
                                    mUserType,
                                    item
                            ), menuList)
                        }

                    }
                    if (!menuList.isNullOrEmpty()) {
                        val aList = menuList.filter { it?.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                        if (!aList.isNullOrEmpty()) {
                            val i = aList.last()
                            if (mUserType.equals("A")) {
                                openMenuNotFound = true
                                menuClickListener(i,mFragmentManager)
                            } else {
                                if (!mSecurityList.isNullOrEmpty()) {
                                    val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                    if (!aModuleList.isNullOrEmpty()) {
                                        openMenuNotFound = true
                                        menuClickListener(i,mFragmentManager)
                                    }
                                }
                            }
                        }
                    }

                }

                // context activities
                "10000000-0000-0000-0000-000000000009" ->{
                    // Unlike the other branches, this one returns true directly on each miss. The
                    // result is the same as falling through to the final return with
                    // openMenuNotFound still false.
                    val aList = mDBHelper.getContextActivitiesMenuLinkDetails(
                        aINSecurity,
                        aModule.menuLinkTypeID ?: "",
                        mUserType
                    )
                    if (!aList.isNullOrEmpty()) {
                        val aMenuList = aList.filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                        if (!aMenuList.isNullOrEmpty()) {
                            val i = aMenuList.last()
                            if (!mUserType.equals("A")) {
                                if (!mSecurityList.isNullOrEmpty()) {
                                    val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                    if (!aModuleList.isNullOrEmpty()) {
                                        openMenuNotFound = true
                                        menuClickListener(i,mFragmentManager)
                                    }else
                                        return true
                                }else
                                    return true
                            } else {
                                openMenuNotFound = true
                                menuClickListener(i,mFragmentManager)
                            }
                        } else
                            return true
                    } else
                        return true

                }
                // QR code
                "10000000-0000-0000-0000-000000000013" ->{
                    // The QR code branch checks for a null or empty result before filtering, then
                    // applies the usual admin and security-list rule.
                    val aList = mDBHelper.getQRCodeMenuLinkDetails(
                        aINSecurity,
                        aModule.menuLinkTypeID ?: "",
                        mUserType
                    )
                    if (!aList.isNullOrEmpty()) {
                        val aMenuList = aList.filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                        if (!aMenuList.isNullOrEmpty()) {
                            val i = aMenuList.last()
                            if (!mUserType.equals("A")) {
                                if (!mSecurityList.isNullOrEmpty()) {
                                    val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                    if (!aModuleList.isNullOrEmpty()) {
                                        openMenuNotFound = true
                                        menuClickListener(i,mFragmentManager)
                                    }
                                }
                            } else {
                                openMenuNotFound = true
                                menuClickListener(i,mFragmentManager)
                            }
                        }
                    }

                }
                // context lookup form
                "10000000-0000-0000-0000-000000000010" ->{
                    val aList = mDBHelper.getContextLookupFromMenuLinkDetails(
                        aINSecurity,
                        aModule.menuLinkTypeID ?: "",
                        mUserType
                    )
                    // The context lookup form result is filtered without a prior emptiness check.
                    // An empty list simply gives no match.
                    val aMenuList = aList.filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                    if (aMenuList.isNotEmpty()) {
                        val i = aMenuList.last()
                        if (!mUserType.equals("A")) {
                            if (!mSecurityList.isNullOrEmpty()) {
                                val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                if (!aModuleList.isNullOrEmpty()) {
                                    openMenuNotFound = true
                                    menuClickListener(i,mFragmentManager)
                                }
                            }
                        } else {
                            openMenuNotFound = true
                            menuClickListener(i,mFragmentManager)
                        }
                    }
                }
                // context lookup view
                "10000000-0000-0000-0000-000000000011" ->{
                    val aList = mDBHelper.getContextLookupViewMenuLinkDetails(
                        aINSecurity,
                        aModule.menuLinkTypeID ?: "",
                        mUserType
                    )
                    // The context lookup view follows the same match and security rule as the
                    // context lookup form.
                    val aMenuList = aList.filter { it.menuLinkSettingsID.equals(aModule.menuLinkSettingsID, true) }
                    if (aMenuList.isNotEmpty()) {
                        val i = aMenuList.last()
                        if (!mUserType.equals("A")) {
                            if (!mSecurityList.isNullOrEmpty()) {
                                val aModuleList = mSecurityList.filter { it.equals(aModule.moduleID, true) }
                                if (!aModuleList.isNullOrEmpty()) {
                                    openMenuNotFound = true
                                    menuClickListener(i,mFragmentManager)
                                }
                            }
                        }  else {
                            openMenuNotFound = true
                            menuClickListener(i,mFragmentManager)
                        }

                    }
                }
                else -> return true

            }


            // openMenuNotFound becomes true once a link has been opened, so negating it yields
            // false on success and true otherwise.
            return !openMenuNotFound
        }catch (ex: Exception){
            ex.printStackTrace()
            // On an exception the caller sees the same true result as a link that was not found.
            return true
        }
    }

    /**
     * Picks the record to open for a link whose isLoadFirstViewRecord is "1", then routes on
     * menuLinkLoadRecordViewActionTypeID to one of eight loaders. An unmatched action ID opens
     * nothing. The record comes from the first list of the first tab of the link's mobile view. If
     * TKFilterFunction yields a filter for that list, its first subquery narrows
     * getCurrentRecordValues; otherwise the unfiltered current record is used.
     */
    private fun loadRecordViewAction(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFromID: String?, recordID: String?) {

        val mDbHelper = TKDbHelper(mContext)
        // The sort order of the link's form tab is passed on as _tabNumber. A missing tab ID is
        // sent as an empty string.
        var tabnumber = mDbHelper.getTabSortOrder(aModule.mobileFormTabID ?: "")
        val mobileviewTab = mDBHelper.getMobileViewTab("MobileViewTab", aModule.mobileViewID)
        // When the view has no tab, an empty list is used, so the unfiltered branch below runs.
        val aMobileViewList: java.util.ArrayList<MobileViewList>? = if (!mobileviewTab.isNullOrEmpty()) {
            mDBHelper.getMobileViewList("MobileViewList", mobileviewTab[0].mobileViewTabID ?: "")
        } else java.util.ArrayList()
        val aRecordID: String?
        val aRecordName: String?
        if (!aMobileViewList.isNullOrEmpty()) {
            val mobilfunction = TKFilterFunction(mContext)
            // internalName is read with !!. A null value throws, and the exception propagates to
            // menuClickListener's catch.
            val ViewList: java.util.ArrayList<FilterQueryList>? = mobilfunction.getFilterViewList(aMobileViewList[0], aModule.internalName!!)
            // The record ID and the record name come from two separate getCurrentRecordValues
            // calls with the same arguments.
            aRecordID = if (!ViewList.isNullOrEmpty())
                mDBHelper.getCurrentRecordValues(aModule.internalName!!, "", ViewList[0].aSubquery).recordID
            else
                mDBHelper.getCurrentRecordValues(aModule.internalName!!, "").recordID
            aRecordName = if (!ViewList.isNullOrEmpty())
                mDBHelper.getCurrentRecordValues(aModule.internalName!!, "", ViewList[0].aSubquery).recordName
            else
                mDBHelper.getCurrentRecordValues(aModule.internalName!!, "").recordName
        } else {
            aRecordID = mDBHelper.getCurrentRecordValues(aModule.internalName!!, "").recordID
            aRecordName = mDBHelper.getCurrentRecordValues(aModule.internalName!!, "").recordName
        }

        println("MenuLinkData: ${aModule.menuLinkLoadRecordViewActionTypeID}")
        // Each action type ID maps to exactly one loader. Only the IM wall loader takes no tab
        // number, and only the checklist view loader takes the record name.
        when (aModule.menuLinkLoadRecordViewActionTypeID) {
            "11000000-0000-0000-0000-000000000001" ->{
                loadFirstRecordOfEditFormView(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }
            "11000000-0000-0000-0000-000000000002" ->{
                loadFirstRecordViewOfDocumentList(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }

            "11000000-0000-0000-0000-000000000003" ->{
                loadFirstRecordViewOfImageVideoList(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }

            "11000000-0000-0000-0000-000000000004" ->{
                loadFirstRecordViewOfCheckList(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID,aRecordName)
            }
            "11000000-0000-0000-0000-000000000005" ->{
                loadFirstRecordViewOfAddNewDocument(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }
            "11000000-0000-0000-0000-000000000006" ->{
                loadFirstRecordViewOfAddImageVideo(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }
            "11000000-0000-0000-0000-000000000007" ->{
                loadFirstRecordViewOfAddNewCheckList(aModule,fromNavMenu, mFragmentManager, aFromID, tabnumber,aRecordID)
            }
            "11000000-0000-0000-0000-000000000008" ->{
                loadFirstRecordViewOfIMWallList(aModule,fromNavMenu, mFragmentManager, aFromID,aRecordID)
            }
        }

    }



    /**
     * Opens the found record in the edit form on the link's form tab. With a null or empty record
     * ID, an alert naming the module appears instead. Every loader below follows that rule, and
     * each one needs a non-null internalName for its alert text.
     */
    private fun loadFirstRecordOfEditFormView(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, _id: String?) {
        if (!_id.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putSerializable("pass_Module", aModule)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putString("pass_id", _id)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putString("mobile_view", aModule.mobileViewID)
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }

    }

    private fun loadFirstRecordViewOfDocumentList(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, business_ID: String?) {

        // The Documents module is looked up by internal name and then reloaded by ID. Both lookups
        // run even when no record is found. The bundle passes the link module as from_Module and
        // the Documents module as pass_Module.
        val module = mDBHelper.getModuleByInternalName("Module", "Documents")
        val documentsModule = mDBHelper.getModule("Module", module.moduleID ?: "")
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putSerializable("pass_Module", documentsModule)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKDocumentManager(), "TKDocumentManager", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }

    }

    private fun loadFirstRecordViewOfImageVideoList(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, business_ID: String?) {

        // Opens the image and video list for the found record, with the link as both pass_Module
        // and from_Module, on the link's form tab.
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putSerializable("pass_Module", aModule)
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKImageVideoManager(), "TKImageVideoManager", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }
    }
    /**
     * This loader always opens TKViewCheckListFragment. By contrast, menuClickListener's checklist
     * view case chooses the fragment by isAllowChecklistExecution.
     */
    private fun loadFirstRecordViewOfCheckList(aModule: Module, fromNavMenu: Boolean, mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, business_ID: String?, recordname: String?) {
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putSerializable("pass_Module", aModule)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putString("pass_record_name", recordname)
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKViewCheckListFragment(), "TKViewCheckListFragment", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }
    }

    /**
     * Uses the same Documents lookup as the list loader. AddDocument is set to true, and the
     * bundle carries no tab keys and no MENULINK flag.
     */
    private fun loadFirstRecordViewOfAddNewDocument(aModule: Module, fromNavMenu: Boolean, mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, business_ID: String?) {
        val module = mDBHelper.getModuleByInternalName("Module", "Documents")
        val documentsModule = mDBHelper.getModule("Module", module.moduleID ?: "")
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putSerializable("pass_Module", documentsModule)
            bundle.putBoolean("AddDocument", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKDocumentManager(), "TKDocumentManager", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }

    }

    /**
     * Opens an add form in library mode for the found record. It sends type "2" like
     * menuClickListener's image add case, but uses the view's form ID and tab instead of
     * documentImagesMobileFormID.
     */
    private fun loadFirstRecordViewOfAddImageVideo(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFormID: String?, aNumbertab: Int, business_ID: String?) {
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("SCREEN",aModule.internalName)
            bundle.putString("type","2")
            bundle.putSerializable("pass_Module", aModule)
            bundle.putString("AssociatedMobileFormID", aFormID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putString("IsLibrary", "1")
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TkAddFormTabController(),"TkAddFormTabController",bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }
    }



    private fun loadFirstRecordViewOfAddNewCheckList(aModule: Module, fromNavMenu: Boolean, mFragmentManager: TKFragmentManager, aFromID: String?, aNumbertab: Int, business_ID: String?) {
        if (!business_ID.isNullOrEmpty()) {
            // Clears the shared checklistEntryID, as the add case in menuClickListener does, but
            // only when a record was found.
            TKCheckListTabController.checklistEntryID = ""
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putSerializable("pass_Module", aModule)
            bundle.putString("AssociatedMobileFormID", aFromID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putInt("_tabNumber", aNumbertab)
            bundle.putSerializable("ChecklistID", aModule.checklistID)
            bundle.putString("IncludeAssignedToSignature",aModule.includeAssignedToSignature)
            bundle.putString("IncludeSharedWithSignature",aModule.includeSharedWithSignature)
            bundle.putString("IsNextAssessmentDate",aModule.isNextAssessmentDate)
            bundle.putString("SCREEN","0")
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKCheckListTabController(), "TKCheckListTabController", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }

    }

    private fun loadFirstRecordViewOfIMWallList(aModule: Module,fromNavMenu:Boolean,mFragmentManager: TKFragmentManager, aFormID: String?, business_ID: String?) {
        // Opens the IM wall for the found record. No _tabNumber is passed, because this loader
        // receives none.
        if (!business_ID.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("business_ID", business_ID)
            bundle.putSerializable("from_Module", aModule)
            bundle.putString("InternalName", aModule.internalName)
            bundle.putString("AssociatedMobileFormID", aFormID)
            bundle.putString("Pass_tab", aModule.mobileFormTabID)
            bundle.putSerializable("pass_Module", aModule)
            bundle.putBoolean("MENULINK", true)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKIMWallFragment(), "TKIMWallFragment", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }

    }

    /**
     * Opens the link's module list in TKDynamicTabController. The module reloaded from the
     * database, not the link object, goes in as both pass_Module and from_Module. A module with a
     * null or empty fieldName shows the no-records alert instead. Both pass-filter fields are read
     * with !!, so a null value throws and is caught in menuClickListener.
     */
    private fun launchDynamicTabController(aModule: Module, fromNavMenu: Boolean, mFragmentManager: TKFragmentManager, recordID: String?) {
        val module = mDBHelper.getModule("Module", aModule.moduleID ?: "")
        if (!module.fieldName.isNullOrEmpty()) {
            // carry the pass-filter settings of the menu link over to the target module
            if (aModule.sourceFieldPassFilter!!.length > 0 && aModule.targetFieldPassFiletr!!.length > 0) {
                module.sourceFieldPassFilter = aModule.sourceFieldPassFilter
                module.sourceFieldInternalName = aModule.sourceFieldInternalName
                module.targetFieldPassFiletr = aModule.targetFieldPassFiletr
                module.targetFieldInternalName = aModule.targetFieldInternalName
            }
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", module)
            bundle.putString("mobile_view", aModule.mobileViewID)
            bundle.putString("business_ID", recordID)
            bundle.putSerializable("from_Module", module)
            if (fromNavMenu)
                mFragmentManager.clearAllFragments()
            mFragmentManager.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
        } else {
            TKHelper().showAlert(mContext, "There are no records on the ${aModule.internalName!!} module to open this menu")
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the URL from mContext. A URL whose extension is pdf, in any
     * case, is first sent to Chrome by package name. Any failure of that attempt falls back to
     * whatever app handles the URI. ActivityNotFoundException from either path reaches the outer
     * catch and shows a toast.
     */
    private fun openWebPage(url: String) {
        var uri: Uri
        try {
            // getFileExt's result gets a leading dot and is lowercased. If it returns "PDF", the
            // value becomes ".pdf" and the PDF branch runs.
            var lFileExtension = "." + TKHelper().getFileExt(url)
            lFileExtension = lFileExtension.toLowerCase()

            if (lFileExtension == ".pdf") {
                try {
                    uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage("com.android.chrome")
                    mContext.startActivity(intent)
                } catch (ex: Exception) {
                    // The fallback covers Chrome being absent, which makes the package-bound
                    // startActivity throw. If no app handles the fallback either, the outer catch
                    // shows the toast; any other exception from the fallback leaves this method.
                    uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext.startActivity(intent)
                }

            } else {
                try {
                    uri = Uri.parse(url)
                    // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
                    // When no app can handle the URI, the toast below is shown. Other failures are
                    // only printed here.
                    val intent = Intent(
                            Intent.ACTION_VIEW, uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // Passed on to the outer catch so the toast appears. The generic catch below
                    // would otherwise only print it.
                    throw ex
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        } catch (e: ActivityNotFoundException) {
            // The toast is the only feedback the user gets when no installed app can open the URL.
            toast(mContext, "No application can handle this request. Please install a web browser or check your URL.")
            e.printStackTrace()
        }

    }
}
