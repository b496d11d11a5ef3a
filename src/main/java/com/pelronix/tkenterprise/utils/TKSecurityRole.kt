/*
 * Filters module views, form fields and form permissions for the current user by matching them
 * against security-role rows read through TKDbHelper. Most methods first call getSecurityRoles,
 * which gets the current assigned user from TKHelper and asks the helper for that user's role
 * mapping as one string; the string is passed back into later helper queries. An empty mapping
 * hides every view, yet returns all form fields untouched. Matching role rows grant access if any
 * one of them allows it. The list, check and subgrid methods catch any exception, print it, and
 * return what was built so far or their default.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SecurityFieldRole
import com.pelronix.tkenterprise.pojo.SecurityFormRole
import com.pelronix.tkenterprise.pojo.SecurityRole
import com.pelronix.tkenterprise.pojo.SecurityViewRole
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.preference.TKPrefs
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Takes a Context only to build its own TKDbHelper; the user objects below come from TKPrefs
 * instead.
 */
class TKSecurityRole(val mContext: Context) {
    var mDBHelper: TKDbHelper = TKDbHelper(mContext)
    /**
     * Read once when the instance is built, so later changes to the stored user are not seen by
     * this instance; accessed with safe calls because it may be null.
     */
    var aUserInfo = TKPrefs.getObject("User_object", LoginResponse.UserInfo::class.java)
    var aLoginInfo: LoginResponse.Logins? =
        TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
    fun getSecurityRole(): SecurityRole {
        // When aUserInfo is null, both the role ID and the organisation ID are passed to the
        // helper as null.
        return mDBHelper.getSecurityRole("SecurityRole", aUserInfo?.roleID, aUserInfo?.organisationID)
    }
    /**
     * Callers test this string only for emptiness and otherwise hand it back to the helper as the
     * role filter, so its format is whatever the helper's view, field and form queries expect.
     */
    fun getSecurityRoles(): String {
        return mDBHelper.getUserSecurityRoleMapping(TKHelper().getCurrentAssingedtoUser())
    }
    fun getSecurityRoleIds(): String {
        return mDBHelper.getUserSecurityRoleMappingIds(TKHelper().getCurrentAssingedtoUser())
    }
    /**
     * Compares the given role ID with the current assigned user value from getUserRoleID; the
     * Boolean comes straight from the helper.
     */
    fun getSecurityRoleID(securityRoleID: String): Boolean {
        return mDBHelper.getSecurityRoleIDForHide(securityRoleID,getUserRoleID())
    }
    /**
     * Returns the same current-assigned-user value that the mapping lookups above key on.
     */
    fun getUserRoleID(): String {
        return TKHelper().getCurrentAssingedtoUser()
    }
    fun getSecurityRoleLikeIds(): String {
        return mDBHelper.getUserSecurityRoleMappingLikeIds(TKHelper().getCurrentAssingedtoUser())
    }
    fun getSucurityRoleNames(): String {
        return mDBHelper.getSecurityRoleName(TKHelper().getCurrentAssingedtoUser())
    }
    /**
     * If the helper throws, the exception is printed and an empty list is returned instead of a
     * partial one.
     */
    fun getNavigationMenu(): ArrayList<Module> {
        var mModuleMenuInfo: ArrayList<Module> = ArrayList()
        try {
            mModuleMenuInfo = mDBHelper.getModuleMenuInfo("Module")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mModuleMenuInfo
    }

    /**
     * Keeps a view only if at least one role row with the same view ID has isViewable "1". For
     * example, views V1 and V2 with role rows (V1,"0"), (V1,"1") and (V2,"0") yield only V1. If
     * the user has no role mapping, the result is empty and every view is hidden.
     */
    fun setViewSecurityRole(mModuleID:String): ArrayList<MobileView> {

        val aQueryResults = ArrayList<MobileView>()
        try {
            val aSecurityRoles = getSecurityRoles()
            // The view list is fetched before the role check, so a helper failure here also ends
            // in an empty result.
            val aMobileViewList: List<MobileView> =
                mDBHelper.getModuleView(mModuleID, "MobileView")
            if (aSecurityRoles.isNotEmpty()) {
                // Role rows are limited to this module, so views from other modules cannot be
                // matched.
                val aSecurityViewRole = mDBHelper.getSecurityViewRoleForView(aSecurityRoles,mModuleID)
                if (aMobileViewList != null && aMobileViewList.isNotEmpty()) {
                    for (aMobileView: MobileView in aMobileViewList) {
                        val aViewQuery: MutableList<SecurityViewRole> = ArrayList()
                        // Nested scan over every role row for every view; the cost grows with
                        // views times rows.
                        for (aSecurityView in aSecurityViewRole) {
                            if (aMobileView.mobileViewID == aSecurityView.viewID) {
                                // Only the exact string "1" counts; any other value leaves the
                                // view out.
                                if(aSecurityView.isViewable == "1"){
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                        }
                        if (aViewQuery.size > 0) {
                            aQueryResults.add(aMobileView)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aQueryResults
    }

    /**
     * Returns the fields of section aSelectionID, filtered and flagged by role. If no roles are
     * mapped, every field is returned with its flags as stored. If roles exist but the helper
     * gives no field rows, the result is empty. For example, field F with rows (F, edit "0") and
     * (F, edit "1") is kept with isViewable "1" and isEditable "1"; a field with no row is
     * dropped.
     */
    fun setFieldSecurityRole(moduleID : String?, aSelectionID:String): ArrayList<MobileFormField> {
        return run {
            val aQueryResults = ArrayList<MobileFormField>()
            try {
                val aSecurityRoles = getSecurityRoles()
                val aMobileViewList: List<MobileFormField> =
                    mDBHelper.getMobileFormFieldListwithsection("MobileFormField", aSelectionID)
                val length = aSecurityRoles.length
                if (length > 0) {
                    // One query per call fetches all role rows for the section; each field is then
                    // matched in memory.
                    val aSecurityViewRole = mDBHelper.getSecurityViewRoleForField(aSecurityRoles,aSelectionID)
                    if (aSecurityViewRole != null && aSecurityViewRole.isNotEmpty()) {
                        for (aMobileView: MobileFormField in aMobileViewList) {
                            val aViewQuery: MutableList<SecurityFieldRole> = ArrayList()
                            for (aSecurityView in aSecurityViewRole) {
                                // Field IDs are compared ignoring case, unlike the exact view ID
                                // match in setViewSecurityRole.
                                if (aMobileView.fieldID.equals(aSecurityView.fieldID,true)) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0 ) {
                                // Sets the flag on the object from the helper's list rather than
                                // on a copy made here, so the caller receives those same objects.
                                aMobileView.isViewable = "1"
                                val aEdit: MutableList<SecurityFieldRole> = ArrayList()
                                for(aQuery in aViewQuery){
                                    if (aQuery.isEditable.equals("1")) {
                                        aEdit.add(aQuery)
                                    }
                                }
                                // Editable if any single matching row grants edit, so permissions
                                // from several roles add up.
                                if (aEdit.size > 0) {
                                    aMobileView.isEditable = "1"
                                } else {
                                    aMobileView.isEditable = "0"
                                }
                                aQueryResults.add(aMobileView)
                            }
                        }
                    }
                } else {
                    // Only reached when the role mapping is empty, not when the role query returns
                    // nothing.
                    aQueryResults.addAll(aMobileViewList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            aQueryResults
        }
    }

    /**
     * Same rules as setFieldSecurityRole, but the candidate fields come from the column-one query,
     * while the role rows are still fetched for the whole section.
     */
    fun setFieldColumnOneSecurityRole(moduleID : String?, aSelectionID:String): ArrayList<MobileFormField> {
        return run {
            val aQueryResults = ArrayList<MobileFormField>()
            try {
                val aSecurityRoles = getSecurityRoles()
                val aMobileViewList: List<MobileFormField> =
                    mDBHelper.getMobileFormFieldColumnOne("MobileFormField", aSelectionID)
                val length = aSecurityRoles.length
                if (length > 0) {
                    val aSecurityViewRole = mDBHelper.getSecurityViewRoleForField(aSecurityRoles,aSelectionID)
                    if (aSecurityViewRole != null && aSecurityViewRole.isNotEmpty()) {
                        for (aMobileView: MobileFormField in aMobileViewList) {
                            val aViewQuery: MutableList<SecurityFieldRole> = ArrayList()
                            for (aSecurityView in aSecurityViewRole) {
                                if (aMobileView.fieldID.equals(aSecurityView.fieldID,true)) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0) {
                                aMobileView.isViewable = "1"
                                val aEdit: MutableList<SecurityFieldRole> = ArrayList()
                                for(aQuery in aViewQuery){
                                    if (aQuery.isEditable.equals("1")) {
                                        aEdit.add(aQuery)
                                    }
                                }
                                if (aEdit.size > 0) {
                                    aMobileView.isEditable = "1"
                                } else {
                                    aMobileView.isEditable = "0"
                                }
                                aQueryResults.add(aMobileView)
                            }
                        }
                    }
                } else {
                    aQueryResults.addAll(aMobileViewList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            aQueryResults
        }
    }

    /**
     * Same rules as setFieldSecurityRole for the column-two field list; role rows are again
     * fetched for the whole section.
     */
    fun setFieldColumnTwoSecurityRole(moduleID : String?, aSelectionID:String): ArrayList<MobileFormField> {
        return run {
            val aQueryResults = ArrayList<MobileFormField>()
            try {
                val aSecurityRoles = getSecurityRoles()
                val aMobileViewList: List<MobileFormField> =
                    mDBHelper.getMobileFormFieldColumnTwo("MobileFormField", aSelectionID)
                val length = aSecurityRoles.length
                if (length > 0) {
                    val aSecurityViewRole = mDBHelper.getSecurityViewRoleForField(aSecurityRoles,aSelectionID)
                    if (aSecurityViewRole != null && aSecurityViewRole.isNotEmpty()) {
                        for (aMobileView: MobileFormField in aMobileViewList) {
                            val aViewQuery: MutableList<SecurityFieldRole> = ArrayList()
                            for (aSecurityView in aSecurityViewRole) {
                                if (aMobileView.fieldID.equals(aSecurityView.fieldID,true)) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0) {
                                aMobileView.isViewable = "1"
                                val aEdit: MutableList<SecurityFieldRole> = ArrayList()
                                for(aQuery in aViewQuery){
                                    if (aQuery.isEditable.equals("1")) {
                                        aEdit.add(aQuery)
                                    }
                                }
                                if (aEdit.size > 0) {
                                    aMobileView.isEditable = "1"
                                } else {
                                    aMobileView.isEditable = "0"
                                }
                                aQueryResults.add(aMobileView)
                            }
                        }
                    }
                } else {
                    aQueryResults.addAll(aMobileViewList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            aQueryResults
        }
    }

    /**
     * Decides whether the user may act on the module's form: aType "IMWall" needs insert, edit or
     * delete, "1" needs insert, and any other value needs edit. aType is also passed to the helper
     * query, so it shapes both which rows come back and which flag is checked. With no role
     * mapping or no rows, the answer is false.
     */
    fun setFormRole(
        moduleID: String?,
        aType: String
    ): Boolean {
        return run {
            // Stays false; a grant returns true early from inside run, and every other path falls
            // through to this value.
            val aQueryResults: Boolean = false
            try {
                val aSecurityRoles = getSecurityRoles()
                val aRole:String = aSecurityRoles

                if (aSecurityRoles.isNotEmpty()) {
                    // moduleID.toString() makes a null ID into the text "null" rather than
                    // throwing.
                    val aSecurityViewRole = mDBHelper.getSecurityViewRoleForAddForm("SecurityFormRole",aRole,moduleID.toString(),aType)
                    if (aSecurityViewRole != null && aSecurityViewRole.isNotEmpty()) {
                        if (aType == "IMWall") { //Check if Mapping of ModuleID has Access to Insert, Edit or Delete Form
                            val aViewQuery: MutableList<SecurityFormRole> = ArrayList()
                            for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                                if (aSecurityView.isInsertable.equals("1") || aSecurityView.isEditable.equals("1") || aSecurityView.isDeletable.equals("1")) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0) {
                                // run is inline, so this return exits setFormRole itself with true
                                // as soon as one row grants access.
                                return true
                            }
                        } else if (aType == "1") {
                            val aViewQuery: MutableList<SecurityFormRole> = ArrayList()
                            for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                                if (aSecurityView.isInsertable.equals("1")) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0) {
                                return true
                            }
                        } else {
                            val aViewQuery: MutableList<SecurityFormRole> = ArrayList()
                            for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                                if (aSecurityView.isEditable.equals("1")) {
                                    aViewQuery.add(aSecurityView)
                                }
                            }
                            if (aViewQuery.size > 0) {
                                return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            aQueryResults
        }
    }

    /**
     * Same decision as setFormRole, with the same query and the same three aType branches.
     */
    fun setStaticFormRole(
        moduleID: String?,
        aType: String
    ): Boolean {
        return run {
            var aQueryResults: Boolean = false
            try {
                val aSecurityRoles = getSecurityRoles()
                val aRole:String = aSecurityRoles
            if (aSecurityRoles.isNotEmpty()) {
                val aSecurityViewRole = mDBHelper.getSecurityViewRoleForAddForm("SecurityFormRole",aRole,moduleID.toString(),aType)
                        if (aSecurityViewRole != null && aSecurityViewRole.isNotEmpty()) {
                    if (aType == "IMWall") { //Check if Mapping of ModuleID has Access to Insert, Edit or Delete Form
                        val aViewQuery : MutableList<SecurityFormRole> = ArrayList()
                        for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                            if (aSecurityView.isInsertable.equals("1") || aSecurityView.isEditable.equals("1") || aSecurityView.isDeletable.equals("1")) {
                                aViewQuery.add(aSecurityView)
                            }
                        }
                        if(aViewQuery.size > 0) {
                            // Non-local return out of run, ending setStaticFormRole with true on
                            // the first grant.
                            return true
                        }
                    } else if (aType == "1") {
                        val aViewQuery : MutableList<SecurityFormRole> = ArrayList()
                        for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                            if (aSecurityView.isInsertable.equals("1")) {
                                aViewQuery.add(aSecurityView)
                            }
                        }
                        if(aViewQuery.size > 0) {
                            return true
                        }
                    } else {
                        val aViewQuery : MutableList<SecurityFormRole> = ArrayList()
                        for (aSecurityView: SecurityFormRole in aSecurityViewRole) {
                            if (aSecurityView.isEditable.equals("1")) {
                                aViewQuery.add(aSecurityView)
                            }
                        }
                        if(aViewQuery.size > 0) {
                            return true
                        }
                    }
                }
            }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // False when no row granted access, when there is no mapping, or after a caught
            // exception.
            aQueryResults
        }
    }


    /**
     * Looks up subgrid permissions for one role and subgrid. A null role skips the query and gives
     * a freshly built SecurityRoleForMobileSubgrid; null IDs in the arguments are passed as empty
     * strings.
     */
    fun getMobilSubgridSecurityRole(
        aMobileSubgrid: MobileSubgrid,
        aSecurityRole: SecurityRole?
    ): SecurityRoleForMobileSubgrid {
        var aSecurityRoleForMobileSubgrid: SecurityRoleForMobileSubgrid =
            SecurityRoleForMobileSubgrid()
        try {
            if (aSecurityRole != null) {
                // The first (table name) parameter keeps its default value
                aSecurityRoleForMobileSubgrid =
                    mDBHelper.getSubgridSecurityRole(
                        aSecurityRole.securityRoleID ?: "",
                        aMobileSubgrid.mobileSubgridID ?: ""
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns the default object when the role is null or when the helper throws.
        return aSecurityRoleForMobileSubgrid
    }
}
