package com.pelronix.tkenterprise.screens

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping

class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
    HideTabFixedList, TKEditFormFragment.OnSaveData {

    var mPassObject: Module? = null

    var passTabId: String? = ""

    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null

    lateinit var mObjectModule: Module

    var mContext: Context? = null

    var embeddedSubgridRefresh: EmbeddedSubgridRefresh? = null

    private var aMobileForm: MobileForm? = null

    var ispayment: Boolean = false

    companion object {
        private var mFragmentManager: TKFragmentManager? = null
        private var dialog: Dialog? = null
    }

    // Shows the save result alert; confirming it finishes the save flow and navigates back.
    private fun showBackAlertDialog(controller: TkAddFormTabController, aMessage: String) {
        // A payment save leaves the payment progress bar up, so it is hidden before the result
        // dialog appears.
        if (ispayment) {
            TKStripePayment().hideProgressBar()
        }
        // The brand colour setting picks the dialog style: "1" gives a custom one-button dialog in
        // the stored brand colour, and anything else gives the platform AlertDialog.
        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
            Log.d("TAG", "hit showActionAlertDialog: 1")
            val dialog = Dialog(controller.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog cannot be cancelled, so its button is the only way out, and that button
            // always runs the back navigation.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_dialog_onebutton)
            dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage

            dialog.findViewById<TextView>(R.id.txt_diaBtn).text = controller.mContext!!.resources.getString(R.string.ok)
            dialog.findViewById<TextView>(R.id.txt_diaBtn)
                .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            val sd = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                .background as GradientDrawable
            sd.setStroke(
                3,
                Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
            )
            dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                dialog.dismiss()
                // For a payment save, every post-save step is skipped, and the button only
                // dismisses the dialog and navigates back.
                if (!ispayment) {
                    // Auto sync runs only when the module's flag is exactly "1" and the device is
                    // online. This branch starts a one-time sync before any mapping runs. The
                    // other branch starts a full sync after all other steps.
                    val isEnableAutoSync = mDBHelper.getModule("Module", controller.mObjectModule.moduleID!!).enableAutoSyncOnSave == "1"
                    if (isEnableAutoSync) {
                        if (NetworkManager().isInternetOn(controller.mContext!!)) {
                            (mContext as TKMainActivity).startOneTimeSync("A", false)
                        }
                    }
                    // Subgrid-to-core mapping needs a loaded form, so with no form this step is
                    // skipped.
                    if (controller.aMobileForm != null) {
                        SubGridToCoreFieldMapping(controller.mContext!!).setSubGridToCoreFieldMapping(
                            controller.mObjectModule,
                            controller.aMobileForm!!,
                            controller.mCopyCatUniqueID,
                            "1"
                        )
                    }
                    // An empty mapping list skips the core value update entirely.
                    if (controller.subgridFieldToCoreFieldList.size > 0) controller.mTKHelper.updateSubgridValueToCoreValue(
                        controller.mCopyCatUniqueID,
                        controller.subgridFieldToCoreFieldList,
                        controller.mDBHelper
                    )
                    controller.setSaveButtonState(true)
                    // The caller is notified only when both a non-blank tab id and a passed module
                    // are present.
                    if (!controller.passTabId.isNullOrBlank() && controller.mPassObject != null) {
                        controller.onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            controller.passTabId!!,
                            controller.mPassObject!!
                        )
                    }
                    if (controller.embeddedSubgridRefresh != null) {
                        controller.embeddedSubgridRefresh?.onRefresh(controller.subGridName)
                    }
                    controller.mCopyModuleData.checkCopyDataFilter(
                        controller.mFormID,
                        controller.mObjectModule,
                        aCommonArrayList,
                        controller.mCopyCatUniqueID
                    )
                    if (controller.mLookupPassAddData != null) {
                        val option = Bundle()
                        // The lookup data sits inside a Bundle, and that Bundle is the intent
                        // extra, both under "lookup_field". Receivers must read the Bundle first.
                        option.putSerializable("lookup_field", controller.mLookupPassAddData)
                        LocalBroadcastManager.getInstance(controller.mContext!!)
                            .sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.lookup_add")
                                    .putExtra("lookup_field", option)
                            )
                        // Cleared after sending, so a later save does not broadcast the same
                        // lookup data again.
                        controller.mLookupPassAddData = null
                    }
                    if (controller.mMenuLink) (controller.context as TKMainActivity).openDrawer()
                }
                // Runs for payment and non-payment saves alike.
                mFragmentManager?.onBackPress()
            }
            dialog.show()
        } else {
            val builder = AlertDialog.Builder(controller.mContext!!)
            builder.setTitle(controller.mContext!!.resources.getString(R.string.app_name))
            builder.setMessage(aMessage)
            builder.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
                if (!ispayment) {
                    if (controller.aMobileForm != null) {
                        SubGridToCoreFieldMapping(controller.mContext!!).setSubGridToCoreFieldMapping(
                            controller.mObjectModule,
                            controller.aMobileForm!!,
                            controller.mCopyCatUniqueID,
                            "1"
                        )
                    }
                    if (controller.subgridFieldToCoreFieldList.size > 0) controller.mTKHelper.updateSubgridValueToCoreValue(
                        controller.mCopyCatUniqueID,
                        controller.subgridFieldToCoreFieldList,
                        controller.mDBHelper
                    )
                    controller.setSaveButtonState(true)
                    if (!controller.passTabId.isNullOrBlank() && controller.mPassObject != null) {
                        controller.onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            controller.passTabId!!,
                            controller.mPassObject!!
                        )
                    }
                    if (controller.embeddedSubgridRefresh != null) {
                        controller.embeddedSubgridRefresh?.onRefresh(controller.subGridName)
                    }
                    controller.mCopyModuleData.checkCopyDataFilter(
                        controller.mFormID,
                        controller.mObjectModule,
                        aCommonArrayList,
                        controller.mCopyCatUniqueID
                    )
                    if (controller.mLookupPassAddData != null) {
                        val option = Bundle()
                        option.putSerializable("lookup_field", controller.mLookupPassAddData)
                        LocalBroadcastManager.getInstance(controller.mContext!!)
                            .sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.lookup_add")
                                    .putExtra("lookup_field", option)
                            )
                        controller.mLookupPassAddData = null
                    }

                    if (controller.mMenuLink) (controller.context as TKMainActivity).openDrawer()
                    // Unlike the branded branch, sync here starts last and sets "IsFormSave"
                    // before starting.
                    val isEnableAutoSync = mDBHelper.getModule("Module", controller.mObjectModule.moduleID!!).enableAutoSyncOnSave == "1"
                    if (isEnableAutoSync) {
                        if (NetworkManager().isInternetOn(controller.mContext!!)) {
                            TKPrefs.putBoolean("IsFormSave", true)
                            (mContext as TKMainActivity).startSync("M")
                        }
                    }
                }
                mFragmentManager?.onBackPress()
            }
            val alertDialog: AlertDialog = builder.create()
            // Only outside touches are blocked. The back key can still dismiss this dialog, and
            // that path bypasses the Ok handler and its post-save steps.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    /**
     * An empty value shows no popup at all.
     */
    private fun setFormPopup(aActionBuilderSaveValue: String,msgMode:String,mFormName:String) {

        if(aActionBuilderSaveValue.isNotEmpty()) {

            htmlTagValueDialog(
                mContext!!,
                aActionBuilderSaveValue, msgMode, mFormName,"ADD"
            )
        }

    }

    fun htmlTagValueDialog(mContext: Context, value: String, PopupType: String, mFormName:String,
                           alertMessage: String) {
        try {
            // Runs on the UI thread so callers on any thread can use it. If the fragment is
            // detached, requireActivity throws, the exception is only printed, and no dialog
            // appears.
            requireActivity().runOnUiThread {
                val aDialog = Dialog(mContext)
                aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                aDialog.setContentView(R.layout.dialog_htmltag)
                // The window size is set after setContentView so the dialog fills the screen width
                // and wraps its height.
                aDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val webViewPopUp: WebView? = aDialog.findViewById(R.id.webview_popup)
                val tvHtmlTagValue: TextView = aDialog.findViewById(R.id.tv_htmltag_value)
                val cancel: TextView = aDialog.findViewById(R.id.txt_html_cancel)
                val ok: TextView = aDialog.findViewById(R.id.txt_html_ok)
                val tvHtmltagsave: TextView = aDialog.findViewById(R.id.tv_htmltag_save)
                ok.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))

                aDialog.findViewById<TextView>(R.id.tv_htmltag_title).text = mFormName

                val noPopupDateFoundLayout: RelativeLayout = aDialog.findViewById(R.id.no_Popup_data_found_layout)

                // Overview mode with a wide viewport scales the HTML to fit the dialog width.
                webViewPopUp!!.settings.builtInZoomControls = false
                webViewPopUp.settings.loadWithOverviewMode = true
                webViewPopUp.settings.useWideViewPort = true

                // With empty content, the web view is hidden and the no-data layout is shown
                // instead.
                if (value.isNotEmpty()) {
                    // With a null base URL, the HTML resolves no relative links. The charset goes
                    // in the MIME type string because the encoding argument is null.
                    webViewPopUp.loadDataWithBaseURL(
                        null,
                        mTKHelper.convertTextToHTML(value),
                        null,
                        "text/html; charset=UTF-8",
                        null
                    )
                    webViewPopUp.visibility = View.VISIBLE
                } else {
                    webViewPopUp.visibility = View.GONE
                    noPopupDateFoundLayout.visibility = View.VISIBLE
                }

                // "FormPopup" hides the save label. "SavePopup" shows it, with text chosen by
                // alertMessage: "ADD" or "EDIT". Any other alertMessage keeps the layout's own
                // text. Any other PopupType leaves the label as the layout defines it.
                if (PopupType == "FormPopup") {
                    tvHtmltagsave.visibility = View.GONE
                } else if (PopupType == "SavePopup") {
                    when (alertMessage) {
                        "ADD" -> {
                            tvHtmltagsave.text = "Saved successfully "
                        }
                        "EDIT" -> {
                            tvHtmltagsave.text = "Updated successfully "

                        }
                    }
                    tvHtmltagsave.visibility = View.VISIBLE
                }

                // Cancel only closes the dialog, with no notification and no back navigation.
                cancel.setOnClickListener {
                    aDialog.dismiss()
                }

                // Ok repeats the post-save notification and subgrid refresh, then navigates back
                // before dismissing.
                ok.setOnClickListener {
                    if (!passTabId.isNullOrBlank() && mPassObject != null) {
                        onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            passTabId!!,
                            mPassObject!!
                        )
                    }
                    if (embeddedSubgridRefresh != null) {
                        embeddedSubgridRefresh?.onRefresh(subGridName)
                    }
                    mFragmentManager?.onBackPress()
                    aDialog.dismiss()
                }

                aDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
