package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKSecurityRole

/**
 * Builds the toolbar category menu from several permission-filtered lists. It also handles saving
 * and the back action for the edit form.
 */
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData, DisplaySaveDialog,
    HideTabFixedList {
    private var mContext: Context? = null

    private var aNotificationFrom: Boolean = false

    fun onClickCategory(view: View) {
        var category = ArrayList<String?>()
        // Category names for this module's "FieldLookup" forms drive the view context menu
        // entries. An empty result adds no view entries.
        category.addAll(mDBHelper.getContextMobileForm("FieldLookup", aObjectModule.moduleID!!))
        val aCopyModules = ArrayList<ContextMenu?>()
        val aActivityModules = ArrayList<ContextMenu?>()
        val aContextMobileFormTaskData = ArrayList<ContextMenu?>()
        val aImageDocuments = ArrayList<ContextMenu?>()
        val query = StringBuilder()
        // Throws if mContext was never set.
        val userGroupID: String =
            TKSecurityRole(mContext!!).securityRoles


        //Copy Module
        val copyModuleData =
            mDBHelper.getCopyDataModulefromTargetRecord("ModuleCopyDataLogs", aObjectModule.moduleID!!, mPassId)
        if (copyModuleData != null && copyModuleData.isNotEmpty()) {
            if (copyModuleData.size > 0) {
                aCopyModules.addAll(copyModuleData)
            }
        }

        // The category-based menu and the custom menu below exclude each other. Both test
        // isCustomContextMenuEnabled, and any value other than "1" counts as off.
        if (aObjectModule.isCustomContextMenuEnabled != "1") {
            // Users of this type are queried per category without a security group. All other
            // users go through userGroupID.
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in category.indices) {
                    aContextMobileFormTaskData.addAll(
                        mDBHelper.getViewContextMenu(
                            "MobileView",
                            category[i]!!
                        )
                    )
                }
            } else {
                if (category.isNotEmpty() && category.size > 0) {
                    for (i in category.indices) {
                        // Each name is quoted and followed by a comma. For example, A and B give
                        // 'A','B', before the last character is removed.
                        query.append(quoteSqlLiteral(category[i])).append(",")
                    }
                    val currentViewFormName = mTKHelper.removeLastChar(query.toString())

                    if (currentViewFormName!!.isNotEmpty() && currentViewFormName.isNotEmpty()) {
                        aContextMobileFormTaskData.addAll(
                            mDBHelper.getCurrentViewContextMenu(
                                currentViewFormName,
                                userGroupID
                            )
                        )
                    }

                }

            }
        }


        if (aObjectModule.allowImage == "1") {
            val aLibraryModules =
                mDBHelper.getLibraryModules("Module", "ImagesVideos")
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in aLibraryModules.indices) {
                    val mModule = aLibraryModules[i]
                    val library =
                        mDBHelper.getAdminViewLibContextMenu("ImagesVideos")
                    for (o in library.indices) {
                        val adminViewLibContextMenu = library[o]
                        adminViewLibContextMenu.formName = mModule.moduleName
                        adminViewLibContextMenu.internalName = mModule.internalName
                        library[o] = adminViewLibContextMenu
                    }
                    aImageDocuments.addAll(library)
                }
            } else {
                for (i in aLibraryModules.indices) {
                    val mModule = aLibraryModules[i]
                    val groupPermission = mDBHelper.getSecViewLibContextMenu(
                        aLibraryModules[i].moduleID!!,
                        userGroupID
                    )
                    // Only the first permitted entry gets the module's names. Any further entries
                    // keep their own.
                    if (groupPermission.isNotEmpty()) {
                        groupPermission[0].formName = mModule.moduleName
                        groupPermission[0].internalName = mModule.internalName
                    }
                    aImageDocuments.addAll(groupPermission)
                }
            }
        }

        // Task entries are added to the same list as the view entries, so they appear together in
        // the menu.
        if (aObjectModule.isAllowTask == "1") {

            val mTaskModule = mDBHelper.getModuleTaskID("Module")
            for (i in mTaskModule.indices) {
                aContextMobileFormTaskData.addAll(
                    mDBHelper.getAdminTaskContextMenu2(
                        "MobileView",
                        mTaskModule[i].moduleID!!
                    )
                )
            }
        }

        //Documents
        if (aObjectModule.allowDocument == "1") {
            val aLibraryDocumentModules =
                mDBHelper.getLibraryModules("Module", "Documents")
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in aLibraryDocumentModules.indices) {
                    val mModule = aLibraryDocumentModules[i]
                    val library =
                        mDBHelper.getAdminViewLibContextMenu("Documents")
                    for (o in library.indices) {
                        val adminViewLibContextMenu = library[o]
                        adminViewLibContextMenu.formName = mModule.moduleName
                        adminViewLibContextMenu.internalName = mModule.internalName
                        library[o] = adminViewLibContextMenu
                    }
                    aImageDocuments.addAll(library)
                }
            } else {
                for (i in aLibraryDocumentModules.indices) {
                    val mModule = aLibraryDocumentModules[i]
                    val groupPermission = mDBHelper.getSecViewLibContextMenu(
                        aLibraryDocumentModules[i].moduleID!!,
                        userGroupID
                    )
                    if (groupPermission.isNotEmpty()) {
                        groupPermission[0].formName = mModule.moduleName
                        groupPermission[0].internalName = mModule.internalName
                    }
                    aImageDocuments.addAll(groupPermission)
                }
            }
        }

        //Activity Modules
        if (aObjectModule.allowActivity == "1") {
            // A failure here is only logged. The menu still opens with the other lists.
            try {

                val aShowInActivityModules = mDBHelper.getModuleShowInContext(
                    "Module",
                    aObjectModule.moduleID!!
                )
                for (i in aShowInActivityModules.indices) {
                    query.append(quoteSqlLiteral(aShowInActivityModules[i].moduleID)).append(",")
                }
                // query still holds any category names appended above. The activity IDs are
                // appended after them.
                val mModuleID: String? = mTKHelper.removeLastChar(query.toString())
                if (mModuleID!!.isNotEmpty() && mModuleID.isNotEmpty()) {
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002",
                            ignoreCase = true
                        )
                    ) {
                        aActivityModules.addAll(mDBHelper.getIsActivityContextMenu("MobileView", mModuleID))
                    } else {
                        // Restricted to what userGroupID may see.
                        aActivityModules.addAll(mDBHelper.getIsActivityFormContextMenuSecurity(mModuleID,userGroupID))

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //Custom context menu
        if (aObjectModule.isCustomContextMenuEnabled == "1") {
            try {
                val strBuilder = StringBuilder()
                if (aFixedListArrayList.isNotEmpty()
                    && aFixedListArrayList.size > 0
                ) {
                    for (n in aFixedListArrayList.indices) {
                        val strIList = aFixedListArrayList[n]
                        // Each fixed-list entry may hold several comma-separated values. They are
                        // trimmed, so "A, B" becomes 'A','B',.
                        val resultListData: List<String?> = strIList!!.split(",")
                            .map { s: String -> s.trim() }
                        for (item in resultListData) {
                            strBuilder.append(quoteSqlLiteral(item)).append(",")
                        }
                    }
                    val s = mTKHelper.removeLastChar(strBuilder.toString())
                    // Querying is skipped when nothing is left after the last character is
                    // removed.
                    if (s!!.isNotEmpty() && s.isNotEmpty()) {
                        if (mTKHelper.currentUserType.equals(
                                "11100000-0000-0000-0000-111000000002",
                                ignoreCase = true
                            )
                        ) {
                            aContextMobileFormTaskData.addAll(
                                mDBHelper.getAdminCustomContextMenuPermission(
                                    aObjectModule.moduleID!!,
                                    s
                                )
                            )
                        } else {
                            aContextMobileFormTaskData.addAll(
                                mDBHelper.getCustomContextMenuPermission(
                                    userGroupID,
                                    aObjectModule.moduleID!!,
                                    s
                                )
                            )
                        }
                    }
                }

            } catch (e: Exception) {
                // Errors are only logged, so the menu shows without custom entries.
                e.printStackTrace()
            }
        }

        val mToolBar =
            mView!!.findViewById<Toolbar>(R.id.common_toolbar_nav)
        showCategoryMenu(
            mToolBar,
            aCopyModules,
            aActivityModules,
            aContextMobileFormTaskData,
            aImageDocuments
        )
    }

    private fun quoteSqlLiteral(value: String?): String {
        // Single quotes are doubled so the value stays one SQL literal. For example, O'Neil gives
        // 'O''Neil'. A null value gives the quoted text null.
        return "'" + value.toString().replace("'", "''") + "'"
    }

    private fun onClickBack(view: View) {
        // When opened from a notification, the previous screen is not refreshed before going back.
        if (aNotificationFrom == true) {
            mFragmentManager!!.onBackPress()
        } else {
            onResumeFragment()
            mFragmentManager!!.onBackPress()
        }

    }

}
