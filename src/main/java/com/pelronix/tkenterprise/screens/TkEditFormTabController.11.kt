package com.pelronix.tkenterprise.screens

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.checklist.TKCheckListFragment
import com.pelronix.tkenterprise.screens.checklist.TKViewCheckListFragment
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import java.io.Serializable

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
    private var passTabId: String = ""

    private var mContext: Context? = null
    private var mPassObject: Module? = null
    private var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null

    companion object {
        /**
         * Held in the companion, so every instance shares one dialog and one fragment manager,
         * including the new instance opened for type "6" entries.
         */
        private var dialog: Dialog? = null
        private var mFragmentManager: TKFragmentManager? = null
    }

    // Opens the screen that matches the chosen context menu entry
    private fun showCategoryMenuAction(dropdownMenu: CategoryDropdownMenu, fragment: TkEditFormTabController, aImageFormID: String, aDocsID: String, position: Int, aMobileForm: ContextMenu) {
        // Any failure here, including a null hit by a !! below or a failed Serializable cast, is
        // only printed, and the menu stays dismissed with no navigation. Type values other than
        // "0" to "6" also do nothing.
        try {

            dropdownMenu.dismiss()
            val aObjectDBModule = mDBHelper.getViewModule("Module", aMobileForm.moduleId!!)
            if (aMobileForm.type == "0") {
                val bundle = Bundle()
                bundle.putString("business_ID", mPassId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("SCREEN", aObjectModule.internalName)
                bundle.putString("type", "2")
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)

                // With isAdd "1" the associated form id is passed; otherwise the entry's own form
                // id is used.
                if (aMobileForm.isAdd == "1") {
                    bundle.putString("AssociatedMobileFormID", aMobileForm.associatedMobileFormID)
                } else {
                    bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                }
                // The match is case-insensitive and "Images" is tested first, so a name containing
                // both words is treated as images. Either word sets IsLibrary to "1".
                if (aMobileForm.displayName!!.contains("Images", true)) {
                    bundle.putString("IsLibrary", "1")
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {
                    bundle.putString("IsLibrary", "1")
                } else {
                    bundle.putString("IsLibrary", "0")
                }

                mFragmentManager!!.updateContent(
                    TkAddFormTabController(), "TkAddFormTabController",
                    bundle
                )
            } else if (aMobileForm.type == "1") {

                if (aMobileForm.displayName!!.contains("Images", true)) {

                    val aBundle = Bundle()
                    aBundle.putString("business_ID", mPassId)
                    aBundle.putSerializable("from_Module", aObjectModule)
                    aBundle.putString("InternalName", aMobileForm.internalName)
                    // An empty image form id falls back to the entry's own form id. The documents
                    // branch below does the same.
                    if (aImageFormID != "") {
                        aBundle.putString("AssociatedMobileFormID", aImageFormID)
                    } else {
                        aBundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    }
                    aBundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    mFragmentManager!!.updateContent(
                        TKImageVideoManager(), "TKImageVideoManager",
                        aBundle
                    )
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {

                    val aBundle = Bundle()
                    aBundle.putString("business_ID", mPassId)
                    aBundle.putSerializable("from_Module", aObjectModule)
                    aBundle.putString("InternalName", aMobileForm.internalName)
                    if (aDocsID != "") {
                        aBundle.putString("AssociatedMobileFormID", aDocsID)
                    } else {
                        aBundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    }
                    aBundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    mFragmentManager!!.updateContent(
                        TKDocumentManager(), "TKDocumentManager",
                        aBundle
                    )
                } else {
                    // The edit list is stored under the back stack depth read before the new
                    // screen is pushed. For example, a depth of 3 stores it under "3".
                    mContextBool = true
                    val mBackStackCount: Int = mFragmentManager!!.mBackStackCount
                    (activity as TKMainActivity).putEditBackStackHashMap(
                        mBackStackCount.toString(),
                        aCommonEditArrayList
                    )

                    val bundle = Bundle()
                    bundle.putString("business_ID", mPassId)
                    bundle.putString("SCREEN", aObjectModule.internalName)
                    bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    bundle.putString("mobile_view", aMobileForm.mobileFormId)
                    bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    bundle.putString("type", "2")
                    bundle.putSerializable("from_Module", aObjectModule)

                    // Task extras are added only when the module allows tasks and the entry is a
                    // task by name or flag.
                    if ((aObjectModule.isAllowTask == "1") && (aMobileForm.formName.equals("Task", true) || aMobileForm.isTask)) {
                        bundle.putString("Task", "Task")
                        bundle.putSerializable("Task Module", aObjectModule)
                    }

                    if (aMobileForm.isActivityContext()) {
                        bundle.putString("EntityContext", "EntityContext")
                        bundle.putSerializable("EntityModule", aObjectModule)
                    }
                    mFragmentManager!!.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
                }
            } else if (aMobileForm.type == "2") {

                val bun1 = Bundle()
                bun1.putString("business_ID", mPassId)
                bun1.putSerializable("from_Module", aObjectModule)
                bun1.putString("InternalName", aMobileForm.internalName)
                bun1.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                bun1.putSerializable("pass_Module", aObjectDBModule as Serializable)

                // mFragmentList must be Serializable or the cast throws and navigation is dropped.
                bun1.putSerializable("Fragment", mFragmentList as Serializable)
                mFragmentManager!!.updateContent(
                    TKIMWallFragment(), "TKIMWallFragment",
                    bun1
                )
            } else if (aMobileForm.type == "3") {
                val bundle = Bundle()
                bundle.putString("business_ID", mPassId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("InternalName", aMobileForm.internalName)
                // Unlike the other types, this one passes this screen's form id rather than the
                // entry's.
                bundle.putString("AssociatedMobileFormID", mFormID)
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                mFragmentManager!!.updateContent(
                    TKCheckListFragment(), "TKCheckListFragment",
                    bundle
                )
            } else if (aMobileForm.type == "4") {
                val bun = Bundle()
                bun.putString("business_ID", mPassId)
                // Types "4" and "5" pass aObjectModule as pass_Module rather than the module
                // looked up from the database, and a null form id becomes "".
                bun.putString("pass_record_name", mPassName)
                bun.putString("InternalName", aMobileForm.internalName)
                bun.putString("AssociatedMobileFormID", aMobileForm.mobileFormId ?: "")
                bun.putSerializable("pass_Module", aObjectModule as Serializable)
                mFragmentManager!!.updateContent(
                    TKViewCheckListFragment(), "TKViewCheckListFragment",
                    bun
                )
            } else if (aMobileForm.type == "5") {
                val bundle = Bundle()
                // This opens the same fragment as type "3", told apart by SCREEN "1".
                bundle.putString("SCREEN", "1")
                bundle.putString("business_ID", mPassId)
                bundle.putString("pass_record_name", mPassName)
                bundle.putSerializable("pass_Module", aObjectModule as Serializable)
                bundle.putString("InternalName", aMobileForm.internalName)
                bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId ?: "")
                mFragmentManager!!.updateContent(
                    TKCheckListFragment(), "TKCheckListFragment",
                    bundle
                )
            } else if (aMobileForm.type == "6") {
                val bundle = Bundle()
                // This opens another edit screen of this class for the entry's record, using the
                // same form id for both mobile and tablet.
                bundle.putString("pass_id", aMobileForm.recordId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("SCREEN", aObjectModule.internalName)
                bundle.putString("type", "1")
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                bundle.putString("AssociatedTabletFormID", aMobileForm.mobileFormId)
                if (aMobileForm.displayName!!.contains("Images", true)) {
                    bundle.putString("IsLibrary", "1")
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {
                    bundle.putString("IsLibrary", "1")
                } else {
                    bundle.putString("IsLibrary", "0")
                }
                mFragmentManager!!.updateContent(
                    TkEditFormTabController(), "TkEditFormTabController",
                    bundle
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setonFormUpdateListener(
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        passTabId: String,
        mPassObject: Module
    ) {
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.passTabId = passTabId
        this.mPassObject = mPassObject

    }

    var dialogAlert: Dialog? = null

    private var ispayment: Boolean = false

    fun showBackAlert(aMessage: String) {
        // requireActivity throws if the fragment is detached. That is caught below, and no alert
        // is shown.
        try {

            requireActivity().runOnUiThread {
                // This hides the payment progress bar before the alert appears so it does not stay
                // over the dialog.
                if (ispayment) {
                    TKStripePayment().hideProgressBar()
                }
                // When brand colours are enabled, a custom one-button dialog tinted with the
                // stored colour is shown. Otherwise a plain system alert is used.
                if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {

                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    // Any earlier alert is closed first so two never stack.
                    dialogAlert?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    dialogAlert = Dialog(mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    dialogAlert!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // The dialog is not cancelable, so the button is the only way out, and it
                    // always navigates back.
                    dialogAlert!!.setCancelable(false)
                    dialogAlert!!.setContentView(R.layout.custom_dialog_onebutton)

                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).text =
                        mContext!!.resources.getString(R.string.ok)
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).setBackgroundColor(
                        Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
                    )
                    (dialogAlert!!.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable).setStroke(
                        3,
                        Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
                    )
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                        dialogAlert?.dismiss()
                        activity?.runOnUiThread {
                            dialogAlert?.dismiss()
                            // The field is cleared so a later call does not try to dismiss a
                            // dialog that is already gone.
                            dialogAlert = null
                            mFragmentManager?.onBackPressed()
                        }
                    }

                    dialogAlert!!.show()

                } else {

                    AlertDialog.Builder(mContext!!).apply {
                        setTitle(mContext!!.resources.getString(R.string.app_name))
                        setMessage(aMessage)
                        setCancelable(false)
                        setPositiveButton("Ok") { _, _ ->
                            requireActivity().runOnUiThread {
                                mFragmentManager!!.onBackPressed()

                            }
                        }
                    }.create().apply {
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }
        } catch (e: Exception) {
            // This hides the progress bar on failure too, so it is not left spinning with no alert
            // shown.
            if (ispayment) {
                TKStripePayment().hideProgressBar()
            }
            e.printStackTrace()
        }
    }

}
