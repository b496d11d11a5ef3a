package com.pelronix.tkenterprise.screens

import android.app.Dialog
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

class TkEditFormTabController : Fragment(),videointerface,TKEditFormFragment.OnSaveData,DisplaySaveDialog,HideTabFixedList {
    private lateinit var mgProgressDialog:TKProgressDialog
    private var aMobileForm: MobileForm?=null
    private var mMenuLink=false

    companion object{
        /**
         * These companion values are shared by every instance of this fragment.
         */
        var dialog: Dialog? = null
        var tab = 0
    }

    // Loads the form, its tabs and each tab's sections in the background, then shows them.
    inner class AsyncTaskAddFragmentRunner : CoRoutineAsyncTask<Int, Int, String>() {
        var amMobileForm: MobileForm? = null
        var aMobileFormSelectionList: ArrayList<MobileFormSection> = ArrayList()

        public override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg values: Int?): String? {
            try {
                // On a tablet the tablet ID, with type "T", wins when it is non-empty; otherwise,
                // and always on a phone, the form ID with type "M" is used. The tab list below
                // follows the same choice of ID.
                amMobileForm = if (aTablet){
                    if(mTabletID.isNotEmpty()){
                        mDBHelper.getDynamicMobileFormID("MobileForm", mTabletID,"T")
                    }else{
                        mDBHelper.getDynamicMobileFormID("MobileForm", mFormID,"M")
                    }
                }else{
                    mDBHelper.getDynamicMobileFormID("MobileForm", mFormID,"M")
                }
                mTabList = if (aTablet){
                    if(mTabletID.isNotEmpty()){
                        mDBHelper.getMobileFormTabList("MobileFormTab",mTabletID)
                    }else{
                        mDBHelper.getMobileFormTabList("MobileFormTab",mFormID)
                    }
                }else{
                    mDBHelper.getMobileFormTabList("MobileFormTab",mFormID)
                }

                if (mTabList.size > 0) {
                    for (mTabObject in mTabList) {
                        // This is reassigned for every tab, so each tab keeps its own section
                        // list, and after the loop the property holds only the last tab's list.
                        aMobileFormSelectionList = mDBHelper.getMobileForSelectionID(
                            "MobileFormSection", mTabObject.mTabId!!
                        )
                        if (aMobileFormSelectionList.size > 0) {
                            for (mObjectMobileForSection in aMobileFormSelectionList) {
                                val aMobileFormSelectionID = mObjectMobileForSection.mobileFormSectionID
                                // Only a column count of exactly "1" takes the single-value path;
                                // any other value, including null (which becomes "null"), takes
                                // the multi-value path.
                                if (mObjectMobileForSection.columnInSection.toString() == "1") {
                                    getcallsingleValue(
                                        aMobileFormSelectionID,
                                        mObjectMobileForSection
                                    )
                                } else {
                                    getcallMultiValues(
                                        aMobileFormSelectionID,
                                        mObjectMobileForSection
                                    )
                                }
                            }
                        }
                        mTabObject.aMobileFormSection = aMobileFormSelectionList
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "DATA"
        }

        override fun onProgressUpdate(vararg values: Int?) {
        }

        override fun onPostExecute(result: String?) {

            super.onPostExecute(result)
            run {
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = amMobileForm!!.formName ?: ""
                mFormName=amMobileForm!!.formName ?: ""
                aMobileForm = amMobileForm
                if (aTablet) {
                    // Both branches do the same thing, so a tablet shows the form whatever
                    // isMobileView holds.
                    if (amMobileForm!!.isMobileView == "0") {
                        setTabView(amMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {

                        setTabView(amMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    }
                } else {
                    if (amMobileForm!!.isMobileView == "1") {

                        setTabView(amMobileForm)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        // Clearing this skips the context-menu check below; aMobileForm was
                        // already set above and keeps the loaded form.
                        amMobileForm = null
                        mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.VISIBLE
                        setSaveButton(false)
                        hideProgressBar()
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).text = getString(R.string.no_form_link_error)
                    }
                }

                if (amMobileForm != null) {
                    if(amMobileForm!!.showInContextMenu=="1"){
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.VISIBLE
                    }else{
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    }

                }
                // This runs after the showInContextMenu check, so for the "ImagesVideos" and
                // "Documents" modules the more icon stays hidden even when the form would show it.
                if(mMenuLink){
                    if(aObjectModule.internalName.equals("ImagesVideos") ||aObjectModule.internalName.equals("Documents")){
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    }
                }
            }

            if (result == "DATA") {
            }
        }
    }

    // Saves the form values in the background behind a progress dialog.
    public inner class MainSaveAsyncTask : CoRoutineAsyncTask<Int, Int, String>() {
        public override fun onPreExecute() {
            super.onPreExecute()
            mgProgressDialog.setMessage("Saving...")
            mgProgressDialog.show()
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it
            // after the save.
            mgProgressDialog.setCancelable(false)

        }

        override fun doInBackground(vararg values: Int?): String? {
            insertFormValuesIntoDB()

            return "DATA"
        }

        override fun onPostExecute(result: String?) {

            super.onPostExecute(result)
            if (mgProgressDialog.isShowing()) {
                mgProgressDialog.dismiss()
            }

            if (result == "DATA") {
            }
        }
    }
    /**
     * This is assigned only in AsyncTaskAddFragmentRunner.doInBackground, and reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var mTabList:ArrayList<TKAddFormTab>
}
