package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.tabs.TabLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

// Fragment that hosts the form tabs. It validates min and max values, loads the view pager and
// its tabs, and shows the progress and back-alert dialogs.
class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
    HideTabFixedList, TKEditFormFragment.OnSaveData {

    private var mFormID: String =""
    lateinit var adapter: ViewPagerAdapter
    private var embSubGridPassed: MobileSubgrid? = null
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var embSbgPassID: String? = null
    private var embSbgRecordID: String? = null
    private var embeddedSubgridRefresh: EmbeddedSubgridRefresh? = null
    private var ispayment = false
    lateinit var mFragmentList: ArrayList<Fragment>
    private var abool:Boolean =true
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        var aMsg = ""
        try {
            // Bounds are checked only when at least one of min or max is set. An empty value is
            // never checked.
            if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                // Both bounds are set here, so the "between" message is built first. The
                // single-bound checks below run too and overwrite it. For min 10, max 100 and
                // value 150, the final message is "less than 100".
                if(!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() &&
                    !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()){
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be between "+
                                    aCommonSaveValue.minValue +" & "+ aCommonSaveValue.maxValue +" "
                            abool = false
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be between "+
                                    aCommonSaveValue.minValue +" & "+ aCommonSaveValue.maxValue +" "
                            abool = false
                        }
                    }

                }
                if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                    if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be less than "+ aCommonSaveValue.maxValue+" "
                        abool = false
                    }
                }
                if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                    if (!aCommonSaveValue.minValue.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be greater than  "+ aCommonSaveValue.minValue+" "
                            abool = false
                        }
                    }

                }
            }

        } catch (e: Exception) {
            // Any parse failure counts as valid input.
            e.printStackTrace()
            return ""
        }
        // abool is a field, and nothing shown here sets it back to true. The result follows its
        // state, not only this field's checks.
        return if (!abool) {
            aMsg
        } else {
            ""
        }

    }

    //This Method is used to setup view pager

    private fun setupViewPager(viewPager: ViewPager) {
        // This launch does not switch dispatcher, so the dialog is posted through runOnUiThread.
        // It throws if the fragment is detached.
        GlobalScope.launch {
            Dispatchers.Main
            activity!!.runOnUiThread {
                showProgressBar()
            }
        }
        val getAllCoRoutineTask = GetAllCoRoutineTask()
        getAllCoRoutineTask.execute()
    }

    fun showProgressBar() {
        try {
            // The dialog is kept in the companion, so every instance shares one loading dialog.
            dialog = Dialog(activity!!)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.loading_view_progress)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val mProgressBar: ProgressBar = dialog!!.findViewById(R.id.progress_custom)
            // Color.parseColor throws on a malformed stored color. The catch then skips show(),
            // and the dialog stays created but hidden.
            mProgressBar.indeterminateTintList = ColorStateList.valueOf(
                Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
            )
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun moveDynamicTab(tabNumber: Int) {
        // tabNumber is 1-based. Passing 1 selects the first page.
        viewPager?.currentItem = tabNumber - 1
    }

    fun hideProgressBar() {
        // This throws if showProgressBar never created the dialog.
        dialog!!.dismiss()
    }


    //This method is used to create tab view
    private fun setTabView(aMobileForm: MobileForm) {
        adapter = ViewPagerAdapter(childFragmentManager)
        if (mTabList.size > 1) {
            mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.VISIBLE
        } else {
            // With no tabs there is nothing to load, so the loading dialog is dismissed here.
            if (mTabList.size == 0) {
                hideProgressBar()
            }
            mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
        }

        val aStartTabsTime = System.currentTimeMillis()
        for (i in mTabList.indices) {
            // Each tab carries its index as its tag, which onTabSelected reads back.
            mTabList[i].setTagValue(i)
            val tab = mView.findViewById<TabLayout>(R.id.form_tabs).newTab()
            tab.setText(mTabList[i].mTabName!!).tag = i
            mView.findViewById<TabLayout>(R.id.form_tabs).addTab(tab)

            val tKAddFormFragment: TKAddFormFragment =
                TKAddFormFragment(this@TkAddFormTabController)
            tKAddFormFragment.setEmbSubgridPassed(embeddedSubgridRefresh != null)
            tKAddFormFragment.setEmbSubgridData(mEmbEditData)
            tKAddFormFragment.setEmbSubgridModule(embSubGridPassed)
            tKAddFormFragment.setEmbSbgPassID(embSbgPassID)
            tKAddFormFragment.setSubgridRecordId(embSbgRecordID)
            tKAddFormFragment.setEmbSubgridFormID(mFormID)
            adapter.addFragment(tKAddFormFragment, mTabList[i].mTabName!!)
        }
        viewPager!!.adapter = adapter
        viewPager!!.currentItem = 0
        // All tab fragments stay alive, so entered values survive switching tabs.
        viewPager!!.offscreenPageLimit = mTabList.size
        val endtime = System.currentTimeMillis()
        Log.e("tab Load time ", "" + (endtime - aStartTabsTime))
        mView.findViewById<TabLayout>(R.id.form_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setAPage(tab!!.position)
                var aSelectedTab = 0
                // Tag 0 falls back to the tab position. Any other tag is used as the page index.
                aSelectedTab = if (tab.tag as Int == 0) {
                    tab.position
                } else {
                    tab.tag as Int
                }
                viewPager!!.currentItem = aSelectedTab
                val tab1: TabLayout.Tab? = mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(aSelectedTab)
                tab1!!.select()

                // Selecting a tab reads the form values of the tab before it. mFragmentList must
                // be initialised first.
                if (aSelectedTab != 0) {
                    (mFragmentList[aSelectedTab - 1] as TKAddFormFragment).getFormValue()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Together with the next line, this keeps swipes and tab taps in sync in both directions.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mView.findViewById<TabLayout>(R.id.form_tabs)))
        mView.findViewById<TabLayout>(R.id.form_tabs).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        adapter.notifyDataSetChanged()

    }
    internal fun showBackAlert(aMessage:String){

        try {
            // Posted to the UI thread so this can be called from any thread.
            requireActivity().runOnUiThread {
                AlertDialog.Builder(requireActivity())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(aMessage)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialogInterface, _ ->
                        if(ispayment){
                            ispayment = false
                            // The key is Constants.DJ_FLAGS with index 0 appended. Only the flag
                            // "2" finishes the activity early.
                            val aDJFlag = TKPrefs.getString("${Constants.DJ_FLAGS}${0}", "0")
                            if(aDJFlag=="2"){
                                activity!!.finish()
                            }
                        }
                        // The dummy record is cleared before going to the landing screen. The form
                        // activity is then finished so back does not return to it.
                        clearDummyRecord()
                        dialogInterface.dismiss()
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                TkLandingScreen::class.java
                            )
                        )
                        requireActivity().finish()


                    }
                    .setNegativeButton(
                        android.R.string.cancel
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }.show()
            }
        }catch (e:Exception){
            if(ispayment){
               var aStripePaymentScreen = TKStripePayment()
                aStripePaymentScreen.hideProgressBar()
            }
            e.printStackTrace()

        }
    }

companion object {
    /**
     * This is static and shared across instances, and it outlives any single fragment's view.
     */
    var viewPager: ViewPager? = null
    private var dialog: Dialog? = null
    private var tab:Int = 0


}

}
