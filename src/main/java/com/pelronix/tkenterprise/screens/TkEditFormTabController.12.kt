package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

// This file shows part of the TkEditFormTabController class. This part handles the back alert
// actions, the HTML tag value dialog, date comparison and saving sub-grid values. The members
// it uses that are declared elsewhere in the class are:
//   val mDBHelper: TKDbHelper
//   val mFragmentList: ArrayList<Fragment>
//   val mPassId: String
//   val mFormID: String
//   val mCopyModuleData: TKCopyModuleData
//   val subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField>
//   val dialogAlert: Dialog?
//   private fun setSaveButtonState(aState: Boolean)
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData, DisplaySaveDialog, HideTabFixedList {

    var mContext: Context? = null
    val mTKHelper: TKHelper = TKHelper()
    private var mMenuLink = false
    lateinit var aObjectModule: Module
    private var aMobileForm: MobileForm? = null
    var ispayment = false
    var passTabId: String? = ""
    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null


    /**
     * Shared by all instances. Reading aCommonEditArrayList before it is assigned throws.
     */
    companion object {
        lateinit var aCommonEditArrayList: ArrayList<CommonSaveValue>
        private var mFragmentManager: TKFragmentManager? = null
    }
    var mPassObject: Module? = null

    /**
     * The button is disabled before dismissing so a second tap while the dialog closes cannot run
     * these save steps twice.
     */
    private fun onBackAlertConfirm(kotlinClass: TkEditFormTabController, view: View) {
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.ViewIds.txt_diaBtn).isClickable = false
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.ViewIds.txt_diaBtn).isFocusable = false
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.ViewIds.txt_diaBtn).isEnabled = false
        kotlinClass.dialogAlert!!.dismiss()
        // In payment mode this only dismisses the dialog and stays on the screen, unlike
        // onBackAlertNo, which still goes back.
        if (!kotlinClass.ispayment) {
            if (kotlinClass.aMobileForm != null) {
                // Sub-grid mapping runs before the core-field update below, so that update sees
                // the mapped values.
                val aSubGridToCoreFieldMapping = SubGridToCoreFieldMapping(kotlinClass.mContext!!)
                aSubGridToCoreFieldMapping.setSubGridToCoreFieldMapping(kotlinClass.aObjectModule, kotlinClass.aMobileForm!!, kotlinClass.mPassId, "2")
            }

            if (kotlinClass.subgridFieldToCoreFieldList.size > 0) {
                kotlinClass.mTKHelper.updateSubgridValueToCoreValue(kotlinClass.mPassId, kotlinClass.subgridFieldToCoreFieldList, kotlinClass.mDBHelper)
            }

            kotlinClass.setSaveButtonState(true)
            // The listener is told only when a non-blank tab id and a passed module are both
            // present.
            if (null != kotlinClass.passTabId && !kotlinClass.passTabId!!.isBlank() && kotlinClass.mPassObject != null) {
                if (kotlinClass.onFormUpdatedAndEditListener != null) {
                    kotlinClass.onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(kotlinClass.passTabId!!, kotlinClass.mPassObject!!)
                }
            }
            kotlinClass.mCopyModuleData.checkCopyDataFilter(kotlinClass.mFormID, kotlinClass.aObjectModule, aCommonEditArrayList, kotlinClass.mPassId)

            // The host must be TKMainActivity; the cast throws otherwise.
            if (kotlinClass.mMenuLink) {
                (kotlinClass.context as TKMainActivity).openDrawer()
            }
            // Sync starts only when the module has auto-sync on save set to "1" and the device is
            // online. IsFormSave is stored before sync starts.
            if (kotlinClass.mDBHelper.getModule("Module", kotlinClass.aObjectModule.moduleID!!).enableAutoSyncOnSave == "1") {
                if (NetworkManager().isInternetOn(kotlinClass.mContext!!)) {
                    TKPrefs.putBoolean("IsFormSave", true)
                    (kotlinClass.mContext as TKMainActivity).startSync("M")
                }
            }
            // Does nothing while the shared fragment manager is null.
            mFragmentManager?.onBackPress()
        }
    }

    private fun onBackAlertNo(kotlinClass: TkEditFormTabController, dialog: DialogInterface, which: Int) {

        dialog.dismiss()
        if (!kotlinClass.ispayment) {
            if (kotlinClass.aMobileForm != null) {
                val aSubGridToCoreFieldMapping = SubGridToCoreFieldMapping(kotlinClass.mContext!!)
                aSubGridToCoreFieldMapping.setSubGridToCoreFieldMapping(kotlinClass.aObjectModule, kotlinClass.aMobileForm!!, kotlinClass.mPassId, "2")
            }

            if (kotlinClass.subgridFieldToCoreFieldList.size > 0) {
                kotlinClass.mTKHelper.updateSubgridValueToCoreValue(kotlinClass.mPassId, kotlinClass.subgridFieldToCoreFieldList, kotlinClass.mDBHelper)
            }

            kotlinClass.setSaveButtonState(true)
            if (null != kotlinClass.passTabId && !kotlinClass.passTabId!!.isBlank() && kotlinClass.mPassObject != null) {
                if (kotlinClass.onFormUpdatedAndEditListener != null) {
                    kotlinClass.onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(kotlinClass.passTabId!!, kotlinClass.mPassObject!!)
                }
            }
            kotlinClass.mCopyModuleData.checkCopyDataFilter(kotlinClass.mFormID, kotlinClass.aObjectModule, aCommonEditArrayList, kotlinClass.mPassId)

            if (kotlinClass.mMenuLink) {
                (kotlinClass.context as TKMainActivity).openDrawer()
            }
            if (kotlinClass.mDBHelper.getModule("Module", kotlinClass.aObjectModule.moduleID!!).enableAutoSyncOnSave == "1") {
                if (NetworkManager().isInternetOn(kotlinClass.mContext!!)) {
                    TKPrefs.putBoolean("IsFormSave", true)
                    (kotlinClass.mContext as TKMainActivity).startSync("M")
                }
            }
        }

        // Runs even in payment mode, so this choice always leaves the screen.
        mFragmentManager?.onBackPress()
    }

    /**
     * Returns true when selectedDate is on or before repeatDate, and false when it is later or
     * either value fails to parse. sFormat is the input pattern of selectedDate, and any value
     * other than "DateOnly" is read as full date-time. repeatDate must already be in the pattern
     * for the column type.
     */
    private fun CheckDates(selectedDate: String, repeatDate: String, sFormat: String, selectedColumnType: String): Boolean {
        var selectedDateLocal = ""
        // The selected date is rewritten into the column type's pattern so both values parse with
        // the same formatter. For a "DateOnly" column the time is dropped, so two values on the
        // same day compare equal.
        selectedDateLocal = if (selectedColumnType == "DateTime") {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            }
        } else if (selectedColumnType == "DateOnly") {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
            }
        } else {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            }
        }
        val month_date: SimpleDateFormat
        month_date = if (selectedColumnType == "DateTime") {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

        } else if (selectedColumnType == "DateOnly") {
            SimpleDateFormat("yyyy-MM-dd")
        } else {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        }
        var isCheckRestrictDate = false
        try {
            val date: Date = month_date.parse(selectedDateLocal)
            val dateRepeatDate: Date = month_date.parse(repeatDate)
            // The after() test is the same check as before() with the operands swapped; together
            // with equals() this is "not later than".
            isCheckRestrictDate = ((date.before(dateRepeatDate) || dateRepeatDate.after(date)) || date.equals(dateRepeatDate))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isCheckRestrictDate
    }

    /**
     * Every fragment in mFragmentList must be a TKEditFormFragment. A failed cast stops the loop,
     * skips the remaining fragments and is only logged.
     */
    private fun setSubGridFieldSave(aCommonEditArrayList: ArrayList<CommonSaveValue>, aObjectModule: Module) {

        try {
            for (i in 0..mFragmentList.size - 1) {
                (mFragmentList.get(i) as TKEditFormFragment).setFormSavedSuccesfully(true, aCommonEditArrayList, aObjectModule)

            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun htmlTagValueDialog(mContext: Context, value: String, PopupType: String, mFormName: String, alertMessage: String) {
        try {
            // Views are built on the UI thread. If already on it, the block runs at once and its
            // exceptions reach the catch below. From another thread it is posted, and they do not.
            // A detached fragment makes requireActivity throw, which is caught and logged.
            requireActivity().runOnUiThread {
                val dialog = Dialog(mContext)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_htmltag)
                val window = dialog.window!!
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val mWebView = dialog.findViewById<WebView>(R.ViewIds.webview_popup)
                val cancelText = dialog.findViewById<TextView>(R.ViewIds.txt_html_cancel)
                val okText = dialog.findViewById<TextView>(R.ViewIds.txt_html_ok)
                val tv_htmltag_save = dialog.findViewById<TextView>(R.ViewIds.tv_htmltag_save)
                okText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                val htmltag_title_txt = dialog.findViewById<TextView>(R.ViewIds.tv_htmltag_title)
                htmltag_title_txt.text = mFormName
                val noPopupDataLayout = dialog.findViewById<RelativeLayout>(R.ViewIds.no_Popup_data_found_layout)
                mWebView.getSettings().setBuiltInZoomControls(false)
                mWebView.getSettings().setLoadWithOverviewMode(true)
                mWebView.getSettings().setUseWideViewPort(true)
                // An empty value hides the web view and shows the no-data layout instead.
                if (value.isNotEmpty()) {
                    mWebView.visibility = View.VISIBLE
                    mWebView.loadDataWithBaseURL(null, mTKHelper.convertTextToHTML(value), null, "text/html; charset=UTF-8", null)
                } else {
                    mWebView.visibility = View.GONE
                    noPopupDataLayout.visibility = View.VISIBLE
                }
                // A PopupType other than these two leaves the save label as the layout defines it.
                // An alertMessage other than ADD or EDIT shows the label with its layout text.
                if (PopupType == "FormPopup") {
                    tv_htmltag_save.visibility = View.GONE
                } else if (PopupType == "SavePopup") {
                    if (alertMessage == "ADD") {
                        tv_htmltag_save.text = "Saved successfully "
                    } else if (alertMessage == "EDIT") {
                        tv_htmltag_save.text = "Updated successfully "
                    }
                    tv_htmltag_save.visibility = View.VISIBLE
                }
                // Cancel only closes the dialog and stays on the form.
                cancelText.setOnClickListener {
                    dialog.dismiss()
                }

                // OK notifies the listener, leaves the screen, then closes the dialog.
                okText.setOnClickListener {
                    if (null != passTabId && !passTabId!!.isBlank() && mPassObject != null) {
                        if (onFormUpdatedAndEditListener != null) {
                            onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(passTabId!!, mPassObject!!)
                        }
                    }
                    mFragmentManager?.onBackPress()
                    dialog.dismiss()
                }

                dialog.show()
            }

        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

}
