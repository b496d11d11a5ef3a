package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.tabs.TabLayout

// Fragment that shows the tabs of an add form. Its inner background tasks load the form, tabs and
// section values, save the form and its attachments, and show and hide the save progress dialog.
class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
        HideTabFixedList, TKEditFormFragment.OnSaveData {

    private var mContext: Context? = null
    private var aMobileForm: MobileForm? = null
    private var dialog: Dialog? = null
    private var tab: Int = 0
    /**
     * Must be assigned before MainSaveAsyncTask runs, or onPreExecute throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mgProgressDialog: TKProgressDialog
    /**
     * Assigned on the background thread of GetAllCoRoutineTask. Reading it before that throws.
     */
    lateinit var mTabList: ArrayList<TKAddFormTab>
    var aTablet = false
    var ispayment = false

    /**
     * This class is used to get the all data from database.
     */
    inner class GetAllCoRoutineTask : CoRoutineAsyncTask<Int, Int, String>() {
        var amMobileForm: MobileForm? = null
        var aMobileFormSelectionList = ArrayList<MobileFormSection>()

        // runs in background thread without blocking the Main Thread
        override fun doInBackground(vararg values: Int?): String{
            try {
                if (aTablet) {
                    // On a tablet, a non-empty mTabletID loads the form by that ID with type "T".
                    // Otherwise mFormID is used with type "M".
                    amMobileForm = if(mTabletID.length > 0){
                        mDBHelper.getDynamicMobileFormID("MobileForm", mTabletID, "T")
                    } else {
                        mDBHelper.getDynamicMobileFormID("MobileForm", mFormID, "M")
                    }
                } else {
                    amMobileForm = mDBHelper.getDynamicMobileFormID("MobileForm", mFormID, "M")
                }

                // The tab list uses the same rule as the form: mTabletID on a tablet when it is
                // non-empty, otherwise mFormID.
                mTabList = if (aTablet) {
                    if(mTabletID.length > 0){
                        mDBHelper.getMobileFormTabList("MobileFormTab", mTabletID)
                    } else {
                        mDBHelper.getMobileFormTabList("MobileFormTab", mFormID!!)
                    }
                } else {
                    mDBHelper.getMobileFormTabList("MobileFormTab", mFormID!!)
                }

                if (mTabList.size > 0) {
                    for (aTabMobileForm in mTabList) {
                        aMobileFormSelectionList = mDBHelper.getMobileForSelectionID("MobileFormSection", aTabMobileForm.mTabId!!)
                        if (aMobileFormSelectionList.size > 0) {
                            for (aMobileFormSection in aMobileFormSelectionList) {
                                val aMobileFormSelectionID = aMobileFormSection.mobileFormSectionID
                                // Only a columnInSection of "1" takes the single-value path. Any
                                // other value goes to the multi-value loader.
                                if (aMobileFormSection.columnInSection.toString() == "1") {
                                    getcallsingleValue(aMobileFormSelectionID, aMobileFormSection)
                                } else {
                                    getcallMultiValues(aMobileFormSelectionID, aMobileFormSection)
                                }
                            }
                        }
                        // Every tab gets its own section list, even when that list is empty.
                        aTabMobileForm.aMobileFormSection = aMobileFormSelectionList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "DATA"
        }

        override fun onProgressUpdate(vararg values: Int?) { }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                if (aTablet) {
                    if (amMobileForm!!.isMobileView == "0") {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    }
                } else {
                    // On a phone, the form is shown only when isMobileView is "1". Otherwise the
                    // tabs are hidden, a message is shown and saving is disabled.
                    if (amMobileForm!!.isMobileView == "1") {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        // Clearing aMobileForm makes the safe call below read it as not "1", so
                        // mShowContextMenu becomes false.
                        aMobileForm = null
                        mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.VISIBLE
                        setSaveButton(false)
                        hideProgressBar()
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).text = "This view is not linked to any of the mobile forms. Please contact your TK Administrator"
                    }
                }

                if (aMobileForm?.showInContextMenu == "1") {
                    mShowContextMenu = true
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                } else {
                    mShowContextMenu = false
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                }

                // For a library, the header is the module name plus " Information". For example,
                // "Asset" gives "Asset Information". Otherwise it is the form name, or "" when
                // that is null.
                if (aIsLibrary == "1") {
                    mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.internalName + " Information"
                } else {
                    mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = amMobileForm!!.formName ?: ""
                    // mFormName is passed as the title of the save popup.
                    mFormName = amMobileForm!!.formName ?: ""
                }

                if (result == "DATA") {

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    // Saves the form values, then its attachments or the save popup/confirmation.
    inner class AsyncTaskSave : AsyncTask<String, String, String>() {
        private lateinit var aProgressDialog: TKProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            // mContext must be set before this task executes.
            aProgressDialog = TKProgressDialog(mContext!!)
            aProgressDialog.setMessage("inserting")
        }

        override fun doInBackground(vararg params: String): String? {
            // The ID, UTC time and user are set once per save. The QR details, captions and
            // attachments below all reuse them.
            mUniqueID = mTKHelper.createUniqueId().toUpperCase()
            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()
            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()

            aQRCodecreation.setQRCodeCreation(mObjectModule, "Add", mUTCTime, mCurrentUser)
            aQRCodecreation.generateAddFormQRCodeDetails(aCommonArrayList, mUniqueID)

            // "A" when insertIntoDB returns true, which leads to inserting the attachments. "B"
            // otherwise, which leads to the popup or the confirmation.
            return if (insertIntoDB(attachmentList)) "A" else "B"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (aProgressDialog.isShowing) {
                aProgressDialog.dismiss()
            }
            if (!captionArrayList.isNullOrEmpty()) {
                // Captions are saved under the same mUniqueID before the result is checked.
                TKAddFormFragment().saveImageandVideo(mContext!!, captionArrayList!!, mUniqueID, mObjectModule)
            }
            when {
                result.equals("A") -> insertAttachmentintoDb(mUniqueID, attachmentList)
                result.equals("B") -> run {
                    // A non-empty save popup replaces the success alert. Without a popup, payment
                    // forms post the site module string and show no alert.
                    if (mActionBuilder.setFormActionPopupOnSave(mFormID).length != 0){
                        val value = mActionBuilder.setFormActionPopupOnSave(mFormID)
                        htmlTagValueDialog(mContext!!, value ,"SavePopup", mFormName, "ADD")
                    } else {
                        if (!ispayment){
                            showBackAlert("Saved successfully ")
                        }
                        if (ispayment) {
                            postSiteModuleString()
                        }
                    }
                }
            }
        }
    }


    // Inserts the form values while a non-cancelable progress dialog is shown.
    inner class MainSaveAsyncTask : CoRoutineAsyncTask<Int, Int, String>() {

        override fun doInBackground(vararg values: Int?): String {

            insertFormValuesIntoDB()

            return "DATA"
        }

        override fun onPreExecute() {
            super.onPreExecute()
            mgProgressDialog.setMessage("Saving...")
            mgProgressDialog.show()
            // Not cancelable, so the user cannot dismiss the dialog while values are being
            // inserted.
            mgProgressDialog.setCancelable(false)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (mgProgressDialog.isShowing)
                mgProgressDialog.dismiss()
            if (result == "DATA") {
            }

        }
    }

}
