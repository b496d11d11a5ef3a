package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKSecurityRole

/**
 * Fragment that hosts the edit-form tabs and receives save, video, save-dialog and fixed-list-hide
 * callbacks from them.
 */
class TkEditFormTabController : Fragment(),TKEditFormFragment.OnSaveData,videointerface,DisplaySaveDialog,HideTabFixedList {

    companion object {
        // shared across instances so the tab alert can switch the current page
        private var viewPager: ViewPager? = null
    }

    var mContext: Context? = null
    private val mTKHelper = TKHelper()
    private var mFormID: String = ""
    private var mAssignedToFieldAvailable: Boolean = false
    private val mLogger = Logger()

    /**
     * Shows a one-button dialog for a pending save. OK sets the ValidationFailed preference,
     * updates the save button and moves the pager to the tab carried in aCommonSaveValue.
     */
    private fun tabChangeAlert(aCommonSaveValue: CommonSaveValue) {
        // The dialog is built on the UI thread, so this can be called from a background thread.
        requireActivity().runOnUiThread {
            AlertDialog.Builder(mContext!!)
                .setMessage(mContext!!.resources.getString(R.string.SaveProgressPendingMessage))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    TKPrefs.putBoolean("ValidationFailed", true)
                    setSaveButtonState(true)
                    viewPager!!.currentItem = aCommonSaveValue.tab
                    dialog.dismiss()
                }
                .show()
        }

    }

    /**
     * Builds the category popup from the context lists and shows it under the toolbar. Menu order
     * follows insertion order: tasks, activity forms, checklist entries, Documents, Images &
     * Videos, IM Wall, sorted view entries, then form entries. The ContextMenu objects passed in
     * are changed in place (displayName, type, diaplayType), so the caller's lists see these
     * edits.
     */
    @SuppressLint("RestrictedApi")
    private fun showCategoryMenu(aToolbar: Toolbar, aFormContext: ArrayList<ContextMenu>, aIsActivityContext: ArrayList<ContextMenu>, aViewContext: ArrayList<ContextMenu>, aLibContext: ArrayList<ContextMenu>) {
        try {

            val contextList = ArrayList<ContextMenu>()
            var submenulist = ArrayList<ContextMenu>()

            var imageFormID = ""
            var docsFormID = ""

            // Task views are relabelled "Tasks" here. The loop over the sorted view list later
            // skips them, so they appear only once.
            for (i in aViewContext) {
                if (i.isTask) {
                    i.mobileFormId.toString()
                    i.displayName = "Tasks"
                    i.type = "1"
                    i.diaplayType = "1"
                    contextList.add(i)
                }
            }

            if (aObjectModule.allowActivity == "1") {

                aIsActivityContext.forEach {
                    // Library, IM wall and task entries are left out because other steps add them.
                    if (!(it.internalName.equals("ImagesVideos") || it.internalName.equals("Documents") || it.internalName.equals("IMWallView")) && it.formName != "Task" && !it.isTask) {
                        it.displayName = it.formName
                        it.type = "1"
                        it.diaplayType = "1"
                        it.activityContext = true
                        contextList.add(it)
                    }
                }
            }
            // checklist option is added if allowChecklist is enabled.

            val appName = mContext!!.resources.getString(R.string.appID)
            if (aObjectModule.allowActivity == "1" && aObjectModule.isAllowChecklist == "1") {
                if (aObjectModule.isAllowChecklistExecution == "1") {

                    // For this user type, checklist entries are added without the security-role
                    // lookup.
                    if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {

                        // "Add Checklist" (type "5") is added only for this app ID, and always
                        // comes just before "Checklists".
                        if(appName == "CarePlan360") {
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Add Checklist"
                                internalName = aObjectModule.internalName
                                displayName = " Add Checklist"
                                type = "5"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }

                        val conList = ContextMenu().apply {
                            moduleId = aObjectModule.moduleID
                            formName = "Checklists"
                            internalName = aObjectModule.internalName
                            displayName = "Checklists"
                            type = "4"
                            diaplayType = "1"
                        }
                        contextList.add(conList)
                    } else {
                        // Other users get checklist entries only if one of their security roles
                        // allows checklist execution for this module.
                        val mSecurtyDevIDs = TKSecurityRole(mContext!!).securityRoleIds
                        val mChecklistExedes = mDBHelper.getChecklistExecutionSecRoles(aObjectModule.moduleID, mSecurtyDevIDs, TKHelper().getCurrentAssingedtoUser())
                        if (mChecklistExedes) {
                            if(appName == "CarePlan360") {
                                val conList = ContextMenu().apply {
                                    moduleId = aObjectModule.moduleID
                                    formName = "Add Checklist"
                                    internalName = aObjectModule.internalName
                                    displayName = " Add Checklist"
                                    type = "5"
                                    diaplayType = "1"
                                }
                                contextList.add(conList)
                            }
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    }
                } else {
                    // Without checklist execution, this user type sees "Checklists" only when the
                    // form has an assigned-to field.
                    if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {

                        if (mAssignedToFieldAvailable) {
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    } else {
                        // Other users get checklist entries only when the record's checklist is
                        // assigned to their login ID.
                        if (mDBHelper.checkAssignedToChecklist(aObjectModule.internalName, mPassId) == mDBHelper.getCurrentUserIDLogins(mTKHelper.getCurrentUser())) {
                            if(appName == "CarePlan360") {
                                val conList = ContextMenu().apply {
                                    moduleId = aObjectModule.moduleID
                                    formName = "Add Checklist"
                                    internalName = aObjectModule.internalName
                                    displayName = " Add Checklist"
                                    type = "5"
                                    diaplayType = "1"
                                }
                                contextList.add(conList)
                            }
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    }
                }
            }

            if (aLibContext.isNotEmpty()) {

                // Documents is added before Images & Videos. If several entries match, the last
                // one's mobileFormId is kept. If none match, the ID stays "" when it is passed to
                // onCategorySelected.
                for (menu in aLibContext.filter { it.formName == "Documents" }) {
                    docsFormID = menu.mobileFormId.toString()
                    menu.displayName = menu.formName
                    menu.type = "1"
                    menu.diaplayType = "1"
                    contextList.add(menu)
                }

                for (menu in aLibContext.filter { it.formName == "Images & Videos" }) {
                    imageFormID = menu.mobileFormId.toString()
                    menu.displayName = menu.formName
                    menu.type = "1"
                    menu.diaplayType = "1"
                    contextList.add(menu)
                }
            }

            // IM Wall is only available if the form is related to IM wall.
            if (this.aObjectModule.allowIMWall == "1" && mDBHelper.checkFormIMWall(aObjectModule.moduleID, mFormID)) {

                // One "IM Wall" entry (type "2") is added for each module whose internal name is
                // IMWall.
                val mModuleList = mDBHelper.getModuleID("Module")
                if (mModuleList.size > 0) {
                    for (imWalllList in mModuleList.filter { it.internalName == "IMWall" }) {
                        val contextMenu = ContextMenu()
                        contextMenu.moduleId = imWalllList.moduleID
                        contextMenu.formName = "IM Wall"
                        contextMenu.internalName = imWalllList.internalName
                        contextMenu.displayName = "IM Wall"
                        contextMenu.type = "2"
                        contextMenu.diaplayType = "1"
                        contextList.add(contextMenu)
                    }
                }
            }

            // sort the context menu list of view based on sqf column.
            val sortedContextMenuList = aViewContext.sortedWith(compareBy { it.sqf })

            mLogger.e("lis", sortedContextMenuList.toString())

            // sortedWith returns a new list holding the same objects, so the edits below also
            // change the entries in aViewContext.
            sortedContextMenuList.forEach {
                if (it.formName != "Task" && !it.isTask && it.internalName != "IMWallView") {
                    if (aObjectModule.isAllowEmailTagging == "1") {
                        // When email tagging is on, any form whose name contains "untagged" (any
                        // case) is shown as "Tagged Emails".
                        if (it.formName!!.contains("untagged", true))
                            it.displayName = "Tagged Emails"
                        else
                            it.displayName = it.formName
                    } else {
                        it.displayName =  it.formName
                    }

                    // With custom context menus, type is copied from isView. View entries show
                    // viewName and the rest show "Add " plus the form name. Any email-tagging
                    // label set above is overwritten here.
                    if (aObjectModule.isCustomContextMenuEnabled == "1") {
                        it.type = it.isView
                        if (it.isView == "1") {
                            it.displayName = it.viewName
                        } else {
                            it.displayName = "Add " + it.formName
                        }
                    } else {
                        it.type = "1"
                    }
                    it.diaplayType = "1"
                    contextList.add(it)
                }
            }

            if (aFormContext.isNotEmpty()) {
                aFormContext.forEach {
                    if (!(it.internalName.equals("ImagesVideos") || it.internalName.equals("Documents") || it.internalName.equals("IMWallView")) && it.formName != "Task" && !it.isTask) {
                        // Form-context entries keep the displayName they came with. Only type and
                        // diaplayType are set.
                        it.type = "6"
                        it.diaplayType = "1"
                        contextList.add(it)
                    }
                }
            }

            val categoryMenu = CategoryDropdownMenu(activity, contextList)

            categoryMenu.height = WindowManager.LayoutParams.WRAP_CONTENT
            categoryMenu.width = WindowManager.LayoutParams.WRAP_CONTENT
            categoryMenu.isOutsideTouchable = true
            categoryMenu.isFocusable = true
            categoryMenu.elevation = 5.0f

            categoryMenu.isClippingEnabled = true
            categoryMenu.setBackgroundDrawable(null)

            // On API 24 and above, the popup is placed at the toolbar's bottom edge in window
            // coordinates. Older versions anchor it with showAsDropDown.
            if (Build.VERSION.SDK_INT >= 24) {
                val loc = IntArray(2)
                aToolbar.getLocationInWindow(loc)

                val decorViewGravity = requireActivity().window.decorView

                val x = loc[1] + (aToolbar.width - TKHelper.pxFromDp(requireActivity(), 150))
                categoryMenu.showAtLocation(decorViewGravity, Gravity.NO_GRAVITY, x, loc[1] + aToolbar.height)
            } else {
                categoryMenu.showAsDropDown(aToolbar)
            }

            // These settings are applied after the popup is shown, and update() refreshes the
            // popup that is already showing.
            categoryMenu.setOverlapAnchor(true)
            categoryMenu.update()

            // The listener is set after the popup is shown and passes on the Documents and Images
            // form IDs captured above.
            categoryMenu.setCategorySelectedListener { position, selected ->
                onCategorySelected(categoryMenu, this, imageFormID, docsFormID, position, selected)
            }
        } catch (e: Exception) {
            // Any exception stops the method and is only printed. If it is thrown before the popup
            // is shown, no menu appears.
            e.printStackTrace()
        }
    }
}
