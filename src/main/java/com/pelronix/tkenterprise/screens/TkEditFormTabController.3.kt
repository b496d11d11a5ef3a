package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Hosts the tabbed edit form and owns its toolbar: which icons show, whether saving is shown and
 * enabled, and whether the payment button appears. Visibility depends on back stack depth, the
 * user's security role and the mobile form's settings.
 */
class TkEditFormTabController : Fragment(), videointerface,
    TKEditFormFragment.OnSaveData, DisplaySaveDialog, HideTabFixedList {

    val mTKHelper: TKHelper = TKHelper()
    private var aTablet = false

    private var isCheckin = false
    var ispayment = false
    var mContext: Context? = null
    private var mMenuLink = false
    private var mFormID = ""
    private var mTabletID = ""

    /**
     * These live in the companion, so every instance shares one dialog, fragment manager and view
     * pager; a newer instance overwrites what an older one set.
     */
    companion object {
        private var dialog: Dialog? = null
        private var mFragmentManager: TKFragmentManager? = null
        private var viewPager: ViewPager? = null
    }

    /**
     * Order matters here. The back stack branch sets save visibility first, the role check below
     * overrides it, the dynamic home page setting then overrides the nav icon, and the
     * RotaAttendance check hides the save image last.
     */
    private fun setToolbar() {
        // A back stack count of 1 means this is the first screen, so it gets the drawer icon and
        // no save button; deeper screens get a back icon instead.
        if (mFragmentManager!!.getMBackStackCount() == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            setSaveButton(false)

            (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                aObjectModule.getModuleName() ?: ""

            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            setSaveButton(true)
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                aObjectModule.getModuleName() ?: ""
        }

        // The comparison ignores case. Only the user type compared against here skips the role
        // check and always gets the save button, even on the first screen.
        if (!mTKHelper.getCurrentUserType().equals(
                "11100000-0000-0000-0000-111000000002",
                true
            )
        ) {
            setSecurityRole()
        } else {
            setSaveButton(true)
        }

        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)

        if (TKMainActivity.getIsEnableDynamicAppHomePage()) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener {
                    mFragmentManager!!.onBackPress()
                }
        }
       // Whitespace is stripped before a case-sensitive match, so "Rota Attendance" matches but
       // "rotaattendance" does not.
       if (aObjectModule.getModuleName()
                ?.replace("\\s".toRegex(), "").equals("RotaAttendance", ignoreCase = false)
        ) {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        }

        (activity as TKMainActivity).hideProgressBar()
    }

    private fun setSecurityRole() {
        // Menu links check the role against the menu ID, other screens against the module ID. The
        // module ID must not be null in the second case, or the !! throws.
        val hasRole = if (mMenuLink) {
            TKSecurityRole(requireActivity()).setFormRole(aObjectModule.getMenuID(), "2")
        } else {
            TKSecurityRole(requireActivity()).setFormRole(aObjectModule.getModuleID()!!, "2")
        }
        if (hasRole) {
            setSaveButton(true)
        } else {
            setSaveButton(false)
        }
    }

    /**
     * tabNumber is 1-based: tab 1 selects page index 0. Nothing happens when no view pager is set.
     */
    fun moveDynamicTab(tabNumber: Int) {
        viewPager?.setCurrentItem(tabNumber - 1)
    }

    /**
     * Any exception is printed and swallowed, so a failed form lookup leaves the buttons as they
     * were. The payment button is only ever made visible here, never hidden again.
     */
    private fun setSaveButton(aIsVisible: Boolean) {
        try {
            if (aIsVisible) {
                // The tablet form is used only on a tablet that has a tablet form ID; otherwise
                // the mobile form ("M") is read.
                val mobileForm = if (aTablet && mTabletID.isNotEmpty()) {
                    mDBHelper!!.getDynamicMobileFormID("MobileForm", mTabletID, "T")
                } else {
                    mDBHelper!!.getDynamicMobileFormID("MobileForm", mFormID, "M")
                }
                // A missing setting counts as "0". A value of "1" shows the floating save button
                // in place of the toolbar save icon.
                if (mobileForm.getIsDisplayFloatingButtonEnabled() ?: "0" == "1") {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).show()
                } else {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
                }
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
            }
           if (aObjectModule.getModuleName()
                    ?.replace("\\s".toRegex(), "")
                    .equals("RotaAttendance", ignoreCase = false)
            ) {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }

            if (mDBHelper!!.organisation.enableStripePayment == "1" && aObjectModule.getEnableStripePayment() == "1") {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Enables or disables the save icon, the save button and the payment button together. It then
     * reapplies the RotaAttendance hide and the payment visibility rule.
     */
    private fun setSaveButtonState(aState: Boolean) {
        try {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setEnabled(aState)
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setClickable(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setEnabled(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab)
                .setClickable(aState)

            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setEnabled(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                .setClickable(aState)

           if (aObjectModule.getModuleName()
                    ?.replace("\\s".toRegex(), "")
                    .equals("RotaAttendance", ignoreCase = false)
            ) {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }

            if (mDBHelper!!.organisation.enableStripePayment == "1" && aObjectModule.getEnableStripePayment() == "1") {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProgressBar() {
        try {
            // A new dialog is built only when none is showing, so repeated calls do not stack
            // spinners.
            if (dialog == null || !dialog!!.isShowing()) {
                dialog = Dialog(requireActivity())
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setContentView(R.layout.loading_view_progress)
                dialog!!.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
                val mProgressBar =
                    dialog!!.findViewById<View>(R.id.progress_custom) as ProgressBar
                // The spinner color comes from preferences, falling back to "#328AC9". A stored
                // value that parseColor rejects throws, which is caught, so no dialog is shown.
                val color = Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
                mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color))
                dialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs a dialog already created by showProgressBar; before that the !! throws.
     */
    fun hideProgressBar() {
        dialog!!.dismiss()
    }

    private fun clickListener() {

        mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setOnClickListener {
            try {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).invalidate()
                // The button is disabled before the save starts, so a second tap cannot start a
                // second save while the first is running.
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setEnabled(false)
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab)
                    .setClickable(false)
                // Both flags are cleared so the save runs as a plain save, not a check-in or a
                // payment.
                isCheckin = false
                ispayment = false
                MainSaveAsyncTask().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setOnClickListener {
            try {
                // Status "1" (initiated) and "2" (success) only show an alert. Any other status
                // starts a payment: the button is disabled and the save runs with ispayment set.
                if (paymentStatus == "1") {
                    TKStripePayment().showAlert(
                        mContext!!,
                        mContext!!.resources.getString(R.string.payment_initiated),
                        mContext!!.resources.getString(R.string.payment_initiated_msg)
                    )
                } else if (paymentStatus == "2") {
                    TKStripePayment().showAlert(
                        mContext!!,
                        mContext!!.resources.getString(R.string.payment_success),
                        mContext!!.resources.getString(R.string.payment_success_msg)
                    )
                } else {
                    mTKHelper.hideKeyboard(mContext!!)
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).invalidate()
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setEnabled(
                        false
                    )
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .setClickable(false)

                    TKStripePayment().showProgressBar(mContext!!)
                    isCheckin = false
                    ispayment = true
                    MainSaveAsyncTask().execute()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            try {
                mTKHelper.hideKeyboard(mContext!!)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).invalidate()
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setEnabled(false)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setClickable(false)
                isCheckin = false
                ispayment = false
                MainSaveAsyncTask().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // The menu is rebuilt on every tap. setForceShowIcon makes the item icons show in the
        // popup.
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val menuBuilder = MenuBuilder(requireActivity())
            val inflater = MenuInflater(requireActivity())
            inflater.inflate(R.menu.menu_native_form, menuBuilder)
            val optionsMenu = MenuPopupHelper(requireActivity(), menuBuilder, it)
            optionsMenu.setForceShowIcon(true)
            menuBuilder.setCallback(object : MenuBuilder.Callback {
                override fun onMenuModeChange(menuBuilder: MenuBuilder) {}
                override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
                    val optionID = menuItem.itemId
                    when (optionID) {
                        R.id.refresh_native_form -> {
                            loadDynamicForm(aObjectModule.getMappedEntityID(), aObjectModule.getMappedEntityRefID())
                        }
                        R.id.action_add_note -> {
                            loadFragment(
                                TKAddNotesFragment.newInstance(
                                    aObjectModule.getMappedEntityID(),
                                    aObjectModule.getMappedEntityRefID()
                                ), aObjectModule.getModuleName()
                            )
                        }
                        R.id.email_send_option -> {
                            val emailIDList = TKEmailExtraction.extractEmailId(
                                mDBHelper!!,
                                aObjectModule.getMappedEntityID(),
                                aObjectModule.getMappedEntityRefID()
                            )
                            TKMailTo.newInstance(emailIDList)
                                .show(requireActivity().supportFragmentManager, "Send Mail")
                        }

                        // The copied link holds the form ID, the parent entity IDs and this
                        // device's mobile ID as SourceID.
                        R.id.email_copylink_option -> {
                            val text = ClipData.newPlainText(
                                "TKCopyMessageText",
                                "${TKPrefs.getString("BaseUrl", "")}dataform.mvc?FormID=${
                                    aObjectModule.getFormID()
                                }&ParentID=${aObjectModule.getMappedEntityID()}&ParentRefID=${aObjectModule.getMappedEntityRefID()}&SourceID=${
                                    TKPrefs.getString(
                                        TKConstants.KEY_MOBILE_ID,
                                        ""
                                    )
                                }"
                            )
                            val clipboard =
                                requireActivity().getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(text)
                            mTKHelper.displayToast(getString(R.string.ERS_MSG_LINK_COPIED_TO_CLIPBOARD))
                        }
                        R.id.email_view_audit -> {
                            (requireActivity() as TKMainActivity).onLoadAuditCenter(
                                aObjectModule.getMappedEntityID(),
                                aObjectModule.getMappedEntityRefID()
                            )
                        }

                        R.id.audit_center_share -> {
                            val createMeetingDialog = ShareDialog()
                            createMeetingDialog.setData(
                                aObjectModule.getMappedEntityID(),
                                aObjectModule.getMappedEntityRefID()
                            )

                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state. In that case the dialog may be dropped
                            // if the activity is recreated.
                            val ft = activity!!.supportFragmentManager.beginTransaction()
                            ft.add(createMeetingDialog, "")
                            ft.commitAllowingStateLoss()
                        }
                    }
                    // Every selection is reported as handled, including IDs that none of the
                    // branches above match.
                    return true
                }

            })
            optionsMenu.show()
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon)
            .setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
    }


}
