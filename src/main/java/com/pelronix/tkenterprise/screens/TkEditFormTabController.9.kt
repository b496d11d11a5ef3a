package com.pelronix.tkenterprise.screens

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// This excerpt is part 9 of the TkEditFormTabController class. It holds the tab setup,
// the min/max validation message builder and the tab-change alert dialog.
// Members of the class used here but declared in other parts:
//   val mView: View
//   var aPage: Int
//   val mTabList: ArrayList<TKAddFormTab>
//   private fun setSaveButtonState(aState: Boolean)
//   fun showProgressBar()
//   fun hideProgressBar()
//   inner class ViewPagerAdapter : FragmentPagerAdapter
//   inner class AsyncTaskAddFragmentRunner : CoRoutineAsyncTask<Int, Int, String>
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {

    companion object {
        /**
         * Companion members are shared by every instance of this controller. viewPager must be
         * assigned before setTabView, or its !! throws into the catch and no tabs are wired up.
         */
        private var dialog: Dialog? = null
        private var tab: Int = 0
        private var viewPager: ViewPager? = null
    }

    /**
     * Assigned in setTabView. Reading it before then throws.
     */
    lateinit var adapter: ViewPagerAdapter
    var ispayment = false

    private var tabNumber: Int = 0

    private var abool = true

    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        try {
            var aMessage = ""
            // Checking only runs when at least one bound is set. A blank or null value is never
            // compared against either bound.
            if((aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty()) || (aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty())){

                if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                    && aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()){

                    if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        abool = false
                        aMessage = "You've entered wrong value of  " + aCommonSaveValue.fieldName.toString()
                            .toLowerCase() + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} "
                    }

                    if(aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() <aCommonSaveValue.minValue!!.toDouble()){
                        abool = false
                        aMessage = "You've entered wrong value of  " +
                                aCommonSaveValue.fieldName.toString().toLowerCase() +
                                ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} "
                    }
                }
                // These single-bound checks run after the range block and on the same conditions,
                // so they replace its message. With min 1, max 10 and value 12, the result ends
                // "must be less than 10". Moving them above the range block would change which
                // text the user sees.
                if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                    && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()){
                    abool = false
                    aMessage = "You've entered wrong value of  " +
                            aCommonSaveValue.fieldName.toString().toLowerCase() +
                            ".The value must be less than " +
                            aCommonSaveValue.maxValue +
                            " "
                }
                if(aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()){
                    abool = false
                    aMessage = "You've entered wrong value of  " +
                            aCommonSaveValue.fieldName.toString().toLowerCase() +
                            ".The value must be greater than  " + aCommonSaveValue.minValue + " "

                }
            }
            // abool is class state and this method only ever sets it to false, so the result also
            // depends on earlier calls.
            return if(abool) {""}else{ aMessage  }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The progress bar is posted to the UI thread because this may run off it. The fragments are
     * then added by AsyncTaskAddFragmentRunner.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        GlobalScope.launch {
            Dispatchers.Main
            requireActivity().runOnUiThread { showProgressBar() }
        }
        AsyncTaskAddFragmentRunner().execute()
    }

    private fun setTabView(aMobileForm: MobileForm) {
        try {
            adapter = ViewPagerAdapter(childFragmentManager)

            // A single tab needs no strip. With zero tabs nothing will load, so the progress bar
            // is hidden here.
            if (mTabList.size > 1) {
                mView.findViewById<TabLayout>(R.id.form_tabs).visibility =
                    View.VISIBLE
            } else {
                if (mTabList.size == 0) hideProgressBar()
                mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
            }

            val start = System.currentTimeMillis()

            for (i in 0 until mTabList.size) {

                val tab = mTabList[i]
                // The index is stored on both the form tab and the TabLayout tab; onTabSelected
                // reads it back as Int.
                tab.setTagValue(i)

                // set the title and the position for this tab
                val tabPageName = mView.findViewById<TabLayout>(R.id.form_tabs)
                    .newTab().setText(tab.mTabName!!).setTag(i)
                mView.findViewById<TabLayout>(R.id.form_tabs).addTab(tabPageName)

                adapter.addFragment(
                    TKEditFormFragment(
                        this@TkEditFormTabController
                    ),
                    tab.mTabName!!
                )
            }




            viewPager!!.adapter = adapter
            viewPager!!.currentItem = tabNumber
            // Keeps every tab's fragment alive, so entered values survive switching tabs.
            viewPager!!.offscreenPageLimit = mTabList.size
            Log.e("tab Load time ", "" + (System.currentTimeMillis() - start))

            mView.findViewById<TabLayout>(R.id.form_tabs)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        aPage = tab.position
                        val position = tab.tag as Int
                        // A tag of 0 falls back to the clicked position.
                        viewPager!!.currentItem = if (position == 0) tab.position else position
                        mView.findViewById<TabLayout>(R.id.form_tabs)
                            .getTabAt(if (position == 0) tab.position else position)!!.select()
                    }
                })
            // Together with the listener below, this keeps the pager and the tab strip in step in
            // both directions.
            viewPager!!.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                    mView.findViewById(R.id.form_tabs)
                )
            )
            mView.findViewById<TabLayout>(
                R.id.form_tabs
            ).addOnTabSelectedListener(
                TabLayout.ViewPagerOnTabSelectedListener(
                    viewPager
                )
            )
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All UI work is posted to the UI thread, so this can be called from a background task.
     */
    private fun tabChangeAlert(aMessage: String, aCommonSaveValue: CommonSaveValue) {
        try {
            requireActivity().runOnUiThread {
                if (ispayment) {
                    TKStripePayment().hideProgressBar()
                }
                // The pref holds "1" when brand colours are on. The custom dialog then takes its
                // button fill and border from progress_bar_color_code, default "#328AC9".
                if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    val dialog = Dialog(
                        requireActivity(),
                        R.style.Theme_AppCompat_DayNight_Dialog_Alert
                    )
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Not cancelable, so the OK button is the only way out and its handler always
                    // runs.
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.custom_dialog_onebutton)
                    dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialog.findViewById<TextView>(R.id.txt_diaBtn)
                        .text = getString(R.string.ok)

                    dialog.findViewById<TextView>(R.id.txt_diaBtn)
                        .setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )

                    (dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                        .background as GradientDrawable).setStroke(
                            3, Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                    // OK marks the validation as failed, re-enables saving and jumps the pager to
                    // the tab that holds the failing field.
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener { View ->
                        TKPrefs.putBoolean("ValidationFailed", true)
                        setSaveButtonState(true)
                        viewPager!!.currentItem = aCommonSaveValue.tab
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    // Default path: a plain system alert with the same OK behaviour, which does
                    // not close on an outside touch.
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(requireActivity().resources.getString(R.string.app_name))
                    builder.setMessage(aMessage)
                    builder.setPositiveButton("Ok") { dialogInterface, i ->
                        TKPrefs.putBoolean("ValidationFailed", true)
                        setSaveButtonState(true)
                        viewPager!!.currentItem = aCommonSaveValue.tab
                        dialogInterface.dismiss()
                    }
                    val alertDialog = builder.create()
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
