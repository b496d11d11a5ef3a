/*
 * Builds a configurable home screen from settings kept in the local database and in preferences.
 * It places the menu bar, logo, powered-by badge and header bar, picks the background image or
 * color and the status bar color, and fills a RecyclerView of menu tiles as a grid or a list. On
 * creation, init binds the views, reads the stored logo and background paths, wires the menu bar
 * clicks and calls callCustomMenuLink, which applies the settings and then starts SetRecyclerView.
 * mAppHomeMainSettings is the shared state: getHomePageSettings replaces it, and the click
 * handlers, status bar methods and background task read it afterwards. onResume runs the load
 * again only while the CustomHomePageRefresh preference is set, but it reapplies the background
 * and status bar on every resume.
 */
package com.pelronix.tkenterprise.screens.customapphome

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.custommenu.AppCustomHomePageAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKProfileFragment
import com.pelronix.tkenterprise.screens.TKSettingsFragment
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.SpacesItemDecoration
import com.pelronix.tkenterprise.utils.TKProgressDialog

import java.io.File

/**
 * All view fields are bound in init(), which onCreateView calls, so no lateinit view may be read
 * before onCreateView has run.
 */
class AppHomeFragment : Fragment() {
    private val mLogger: Logger = Logger()
    lateinit var mView: View
    private lateinit var mContext: Context
    lateinit var mTKHelper: TKHelper
    private lateinit var mBackGroundIV: ImageView
    /**
     * Begins as an empty settings object rather than lateinit, so code that reads it before the
     * first database load, or after a load that returns no rows, sees getters whose results the
     * code treats as nullable instead of an uninitialized field.
     */
    private var mAppHomeMainSettings: AppHomeMainSettings = AppHomeMainSettings()
    private lateinit var mLayoutBackground: RelativeLayout
    private lateinit var mNavigationMenuLayout: LinearLayout
    private lateinit var mAppLogo: ImageView
    private lateinit var mSettingMenuText: AppCompatTextView
    private lateinit var mProfileMenuText: AppCompatTextView
    private lateinit var mSyncMenuText: AppCompatTextView
    private lateinit var mPrivacyMenuText: AppCompatTextView
    private lateinit var mLogoutMenuText: AppCompatTextView
    private lateinit var mSettingMenuImg: ImageView
    private lateinit var mProfileMenuImg: ImageView
    private lateinit var mSyncMenuImg: ImageView
    private lateinit var mPrivacyMenuImg: ImageView
    private lateinit var mLogoutMenuImg: ImageView
    private lateinit var mAppLogoLayout: ConstraintLayout
    private lateinit var mRvAppHomeMenu: RecyclerView
    lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mLinPowerBy: LinearLayout
    private lateinit var mImgPowerBy: ImageView
    /**
     * Local file path read from the CustomAppLogo preference. When it is empty,
     * getHomePageSettings skips setAppImage and the logo keeps its layout image.
     */
    private var mAppLogoPath: String = ""
    private var mScreenSize: Int = 0
    private lateinit var mAppCustomHomePageAdapter: AppCustomHomePageAdapter
    private var mIsTablet: Boolean = false
    /**
     * Written by doInBackground from the tablet or mobile column setting and read by onPostExecute
     * to choose between a grid and a list. It stays 0 until the first load finishes.
     */
    private var aColumnCount: Int = 0
    private lateinit var mHomeLay: View
    /**
     * Local path read from the CustomAppBackground preference. The background image is shown only
     * when this path and the settings' mobile background URL are both non-empty.
     */
    private var mBackGroundImagePath: String = ""
    lateinit var mDBHelper: TKDbHelper
    private var aFrameImage: FrameLayout? = null
    private val mTag = AppHomeFragment::class.simpleName

    val aPackageName: String = "Sample Portal"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView must be set before init runs, because init finds every view through it.
        // attachToRoot is false because the fragment host adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_app_home, container, false)
        init()
        return mView
    }

    /**
     * The order matters: mContext, the helpers and every view field must be set before
     * clickListener and callCustomMenuLink, since both read them. If any step throws, for example
     * activity!! while the fragment is detached, the rest of setup is skipped and later lateinit
     * fields stay unset.
     */
    fun init() {
        try {
            mFragmentManager = TKFragmentManager(activity!!)
            mContext = activity!!
            // The boolean comes from resources, so it follows the device's resource qualifiers. It
            // decides which column setting doInBackground uses and whether the tablet padding
            // rules in onPostExecute apply.
            mIsTablet = mContext.resources.getBoolean(R.bool.isTablet)
            mDBHelper = TKDbHelper(activity!!)
            mTKHelper = TKHelper()
            mScreenSize = mTKHelper.getDeviceHeight(mContext)
            mBackGroundIV = mView.findViewById(R.id.app_back_ground_im)
            mLayoutBackground = mView.findViewById(R.id.lay_home)
            mNavigationMenuLayout = mView.findViewById(R.id.lin_nav_lay)
            mAppLogo = mView.findViewById(R.id.app_logo)
            mSettingMenuText = mView.findViewById(R.id.text_menu_setting)
            mProfileMenuText = mView.findViewById(R.id.text_menu_profile)
            mSyncMenuText = mView.findViewById(R.id.text_menu_sync)
            mPrivacyMenuText = mView.findViewById(R.id.text_menu_privacy)
            mLogoutMenuText = mView.findViewById(R.id.text_menu_logout)
            mSettingMenuImg = mView.findViewById(R.id.img_menu_setting)
            mProfileMenuImg = mView.findViewById(R.id.img_menu_profile)
            mSyncMenuImg = mView.findViewById(R.id.img_menu_sync)
            mPrivacyMenuImg = mView.findViewById(R.id.img_menu_privacy)
            mLogoutMenuImg = mView.findViewById(R.id.img_menu_logout)
            mAppLogoLayout = mView.findViewById(R.id.logo_layout)
            mRvAppHomeMenu = mView.findViewById(R.id.rv_app_home_menu)
            mLinPowerBy = mView.findViewById(R.id.layout_poweredBy)
            mImgPowerBy = mView.findViewById(R.id.app_power_by_logo)
            mHomeLay = mView.findViewById(R.id.common_include_layout) as View
            mRvAppHomeMenu.setHasFixedSize(true)
            // This vertical list is only the starting layout; onPostExecute replaces the layout
            // manager once the column count is known.
            mRvAppHomeMenu.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
            // The preference result is turned into a non-null String, and the default "" means no
            // custom image has been stored.
            mAppLogoPath = TKPrefs.getString("CustomAppLogo", "").toString()
            mBackGroundImagePath = TKPrefs.getString("CustomAppBackground", "").toString()
            clickListener()
            // Called last so that every field it depends on is already set.
            callCustomMenuLink()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the click listeners of the menu bar items.
     */
    private fun clickListener() {
        try {
            // Each menu bar item opens its screen through TKFragmentManager, passing the
            // fragment's class name as the tag.
            mView.findViewById<LinearLayout>(R.id.app_setting_lay).setOnClickListener {
                mFragmentManager.updateContent(TKSettingsFragment(), "TKSettingsFragment", null)
            }
            mView.findViewById<LinearLayout>(R.id.app_profile_lay).setOnClickListener {
                mFragmentManager.updateContent(TKProfileFragment(), "TKProfileFragment", null)
            }
            mView.findViewById<LinearLayout>(R.id.app_sync_lay).setOnClickListener {
                // IsFormSave is cleared before the manual sync "M" starts. The cast requires the
                // host activity to be TKMainActivity.
                TKPrefs.putBoolean("IsFormSave", false)
                (mContext as TKMainActivity).startSync("M")
            }
            mView.findViewById<LinearLayout>(R.id.app_privacy_lay).setOnClickListener {
                // The privacy page opens only when the device is online; otherwise the
                // check_network alert is shown.
                val manager = NetworkManager()
                if (manager.isInternetOn(mContext)) {
                    // The URL comes from the settings loaded by getHomePageSettings. It is empty
                    // if those settings have not loaded or the value is null.
                    val aPrivacyUrl = mAppHomeMainSettings.getPrivacyPolicyURL() ?: ""
                    var uri = Uri.parse(aPrivacyUrl)
                    if (!(aPrivacyUrl.startsWith("http://") || aPrivacyUrl.startsWith("https://")))
                        uri = Uri.parse("http://" + aPrivacyUrl)
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    mContext.startActivity(i)
                } else {
                    mTKHelper.showAlert(mContext, getString(R.string.check_network))
                }
            }
            mView.findViewById<LinearLayout>(R.id.app_logout_lay).setOnClickListener {
                // Logout only asks for confirmation here. The Yes button in showActionAlertDialog
                // starts startSync("M", true).
                showActionAlertDialog(mContext, getString(R.string.label_logout))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method used to set header bar settings.
     */
    private fun setHeaderBarSettings() {
        try {
            val titleText = mView.findViewById<AppCompatTextView>(R.id.custom_header_title_tv)
            // The title is always "Home". The toolbar color is applied to custom_home_lay only
            // while the fragment is attached.
            titleText.text = "Home"
            if (activity != null) {
                UIBuildingHelper(activity!!).updateToolbarColorCustomHome(mView.findViewById<RelativeLayout>(R.id.custom_home_lay))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Method used to apply the home page settings.
     */
    private fun getHomePageSettings() {
        try {
            // Only the first stored row is used. If there are no rows, the previous value is kept,
            // which is either the empty default or the result of an earlier load.
            val mAppHomeMainSettingsList = mDBHelper.getAppHomeMainSettings()
            if (!mAppHomeMainSettingsList.isNullOrEmpty())
                mAppHomeMainSettings = mAppHomeMainSettingsList[0]
            // "1" aligns the badge to the start, "2" to the end, and any other value, including
            // null, centers it. Each branch first removes the other two rules, because the same
            // LayoutParams object persists between loads and old rules would otherwise still
            // apply.
            if (mAppHomeMainSettings.getPoweredByPosition() == "1") {
                var params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_START)
                mLinPowerBy.setLayoutParams(params)
            } else if (mAppHomeMainSettings.getPoweredByPosition() == "2") {
                var params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                mLinPowerBy.setLayoutParams(params)
            } else {
                var params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                mLinPowerBy.setLayoutParams(params)
            }
            // Only "1" hides the five menu labels. Any other non-empty value shows them, and an
            // empty value leaves them as they are.
            if (!mAppHomeMainSettings.getIsHideSettingMenuText().isNullOrEmpty()) {
                if (mAppHomeMainSettings.getIsHideSettingMenuText() == "1") {
                    mSettingMenuText.visibility = View.GONE
                    mProfileMenuText.visibility = View.GONE
                    mSyncMenuText.visibility = View.GONE
                    mPrivacyMenuText.visibility = View.GONE
                    mLogoutMenuText.visibility = View.GONE
                } else {
                    mSettingMenuText.visibility = View.VISIBLE
                    mProfileMenuText.visibility = View.VISIBLE
                    mSyncMenuText.visibility = View.VISIBLE
                    mPrivacyMenuText.visibility = View.VISIBLE
                    mLogoutMenuText.visibility = View.VISIBLE
                }
            }
            // Color.parseColor throws IllegalArgumentException on text it cannot parse. The outer
            // catch then handles it, and every later step of this method is skipped for this pass.
            if (!mAppHomeMainSettings.getSettingIconTextFontColor().isNullOrEmpty()) {
                val color = Color.parseColor(mAppHomeMainSettings.getSettingIconTextFontColor().toString())
                mSettingMenuText.setTextColor(color)
                mProfileMenuText.setTextColor(color)
                mSyncMenuText.setTextColor(color)
                mPrivacyMenuText.setTextColor(color)
                mLogoutMenuText.setTextColor(color)
            }
            // MULTIPLY with opaque white leaves the icon pixels unchanged, so white is skipped.
            // The check ignores case, so "#FFFFFF" is also skipped, but other spellings such as
            // "#FFFFFFFF" still apply the filter.
            if (!mAppHomeMainSettings.getSettingIconTextFontColor().isNullOrEmpty() &&
                    !mAppHomeMainSettings.getSettingIconTextFontColor()
                            .equals("#ffffff", true)) {
                val color_code = mAppHomeMainSettings.getSettingIconTextFontColor().toString()
                val color = Color.parseColor(color_code)
                val mode = PorterDuff.Mode.MULTIPLY
                mSyncMenuImg.setColorFilter(color, mode)
                mPrivacyMenuImg.setColorFilter(color, mode)
                mSettingMenuImg.setColorFilter(color, mode)
                mProfileMenuImg.setColorFilter(color, mode)
                mLogoutMenuImg.setColorFilter(color, mode)
            }
            if (!mAppHomeMainSettings.getSettingMenuBackgroundColor().isNullOrEmpty()) {
                mNavigationMenuLayout.setBackgroundColor(Color.parseColor(mAppHomeMainSettings.getSettingMenuBackgroundColor().toString()))
            }
            // Runs after mAppHomeMainSettings has been replaced above, so the background and
            // status bar follow the newly loaded settings.
            setAppStatusBarBackground()
            // A null value counts as "0", so the logo is shown unless the setting is exactly "1".
            if ((mAppHomeMainSettings.getIsHideMainLogo() ?: "0") == "1") {
                mAppLogoLayout.visibility = View.GONE
            } else {
                mAppLogoLayout.visibility = View.VISIBLE
            }
            // "1", and any non-empty value other than "2", puts the menu bar at the parent bottom,
            // the header at the top, the logo below the header and the badge just above the bar.
            // "2" puts the bar under the header, the logo under the bar and the badge at the
            // parent bottom. Null or empty keeps the current rules.
            if (!mAppHomeMainSettings.getSettingMenuPosition().isNullOrEmpty()) {
                if ((mAppHomeMainSettings.getSettingMenuPosition() == "1")) {
                    var params = mNavigationMenuLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    // Removes the BELOW rule that the "2" branch may have set in an earlier load.
                    // Otherwise the bar would carry both a BELOW rule and an ALIGN_PARENT_BOTTOM
                    // rule.
                    params.removeRule(RelativeLayout.BELOW)
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    mNavigationMenuLayout.setLayoutParams(params)
                    params = mAppLogoLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.common_include_layout)
                    mAppLogoLayout.setLayoutParams(params)
                    params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.addRule(RelativeLayout.ABOVE, R.id.lin_nav_lay)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    mLinPowerBy.setLayoutParams(params)
                    // The tile list sits between the logo above and the badge below, through the
                    // BELOW and ABOVE rules.
                    params = mRvAppHomeMenu.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ABOVE, R.id.layout_poweredBy)
                    params.addRule(RelativeLayout.BELOW, R.id.logo_layout)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params = mHomeLay.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    mHomeLay.setLayoutParams(params)
                } else if ((mAppHomeMainSettings.getSettingMenuPosition() == "2")) {
                    var params = mNavigationMenuLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    // Undoes the bottom alignment from the other branch so that the BELOW rule
                    // decides where the bar goes.
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.addRule(RelativeLayout.BELOW, R.id.common_include_layout)
                    mNavigationMenuLayout.setLayoutParams(params)
                    params = mAppLogoLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.lin_nav_lay)
                    mAppLogoLayout.setLayoutParams(params)
                    params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                    // Removes the ABOVE rule from the other branch so that the badge can settle at
                    // the parent bottom.
                    params.removeRule(RelativeLayout.ABOVE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    mLinPowerBy.setLayoutParams(params)
                    params = mRvAppHomeMenu.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ABOVE, R.id.layout_poweredBy)
                    params.addRule(RelativeLayout.BELOW, R.id.logo_layout)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    mRvAppHomeMenu.setLayoutParams(params)
                } else {
                    var params = mNavigationMenuLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.BELOW)
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    mNavigationMenuLayout.setLayoutParams(params)
                    params = mAppLogoLayout.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.common_include_layout)
                    mAppLogoLayout.setLayoutParams(params)
                    params = mLinPowerBy.getLayoutParams() as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.addRule(RelativeLayout.ABOVE, R.id.lin_nav_lay)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    mLinPowerBy.setLayoutParams(params)
                    params = mRvAppHomeMenu.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ABOVE, R.id.layout_poweredBy)
                    params.addRule(RelativeLayout.BELOW, R.id.logo_layout)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params = mHomeLay.getLayoutParams() as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    mHomeLay.setLayoutParams(params)
                }
            }
            // code for hide and show home header bar
            if ((mAppHomeMainSettings.getIsHideNavigationBar() ?: "1") == "0") {
                mHomeLay.visibility = View.VISIBLE
                setHeaderBarSettings()
            } else {
                mHomeLay.visibility = View.GONE
            }
            // This inner catch keeps a failure in loading the logo from skipping the powered-by
            // steps that follow.
            if (mAppLogoPath.isNotEmpty()) {
                try {
                    setAppImage(mAppLogoPath, mAppLogo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Powered-by logo hide and show condition
            if (!mAppHomeMainSettings.getHidePoweredbyTKLogo().isNullOrEmpty()) {
                if (mAppHomeMainSettings.getHidePoweredbyTKLogo() != "1") {
                    mImgPowerBy.visibility = View.VISIBLE
                } else {
                    mImgPowerBy.visibility = View.GONE
                }
            }
            // "2" picks the light drawable and any other non-empty value picks the dark one. The
            // same drawable is used as placeholder and error image, so the badge shows it while
            // loading or if loading fails.
            if (!mAppHomeMainSettings.getPoweredByLogoMode().isNullOrEmpty()) {
                if (mAppHomeMainSettings.getPoweredByLogoMode() == "2") {
                    Glide.with(mContext)
                            .load(R.drawable.ic_poweredby_logo_light)
                            .placeholder(R.drawable.ic_poweredby_logo_light)
                            .error(R.drawable.ic_poweredby_logo_light)
                            .diskCacheStrategy(DiskCacheStrategy.DATA).into(mImgPowerBy)
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.ic_poweredby_logo_dark)
                            .placeholder(R.drawable.ic_poweredby_logo_dark)
                            .error(R.drawable.ic_poweredby_logo_dark)
                            .diskCacheStrategy(DiskCacheStrategy.DATA).into(mImgPowerBy)
                }
            }
        } catch (e: Exception) {
            // Exceptions here go to mLogger under mTag. Examples are a color string that cannot be
            // parsed or LayoutParams that are not RelativeLayout.LayoutParams. Whatever comes
            // after the failing step is not applied in this pass.
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Called from getHomePageSettings, onViewStateRestored and onResumeFragment. The image
     * background needs both the settings URL and a stored local path; with a URL but no local
     * path, this method changes no background. It ends by calling setStatusBarColorAppHome, which
     * runs last and so sets the final status bar color.
     */
    private fun setAppStatusBarBackground() {
        try {
            if (!mAppHomeMainSettings.getMobileBackgroundImageURL().isNullOrEmpty()) {
                if (mBackGroundImagePath.isNotEmpty()) {
                    // With the header shown, the status bar gets the full-screen style. With it
                    // hidden, the status bar takes the home screen background color, if one is
                    // set.
                    if ((mAppHomeMainSettings.getIsHideNavigationBar()
                                    ?: "1") == "0") {
                        if (activity != null) {
                            (UIBuildingHelper(activity!!)).updateStatusBarColorCustomHomeFullScreen(activity!!)
                        }
                    } else {
                        if (activity != null && !mAppHomeMainSettings.getHomeScreenBackgroundColor().isNullOrEmpty()) {
                            UIBuildingHelper(activity!!).updateStatusBarColorCustomColor(activity!!, Color.parseColor(mAppHomeMainSettings.getHomeScreenBackgroundColor().toString()))
                        }
                    }
                    // The local file is loaded center-cropped into the background image view.
                    // mLayoutBackground's color is not changed on this path, so any color set
                    // earlier stays behind the image.
                    mBackGroundIV.visibility = View.VISIBLE
                    val imgFile = File(mBackGroundImagePath)
                    val requestBuilder = Glide.with(mContext)
                            .load(imgFile)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                    requestBuilder.into(mBackGroundIV)
                }
            } else if (!mAppHomeMainSettings.getHomeScreenBackgroundColor().isNullOrEmpty()) {
                mBackGroundIV.visibility = View.GONE
                mLayoutBackground.setBackgroundColor(Color.parseColor(mAppHomeMainSettings.getHomeScreenBackgroundColor().toString()))
            }
            setStatusBarColorAppHome()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The is_brand_color_enabled preference picks the style. "1" gives a custom two-button layout
     * tinted with progress_bar_color_code, which defaults to "#328AC9". Any other value gives a
     * standard AlertDialog titled with app_name and black button text. Both dialogs are
     * non-cancelable, so only Yes or No closes them.
     */
    private fun showActionAlertDialog(aContext: Context, aMessage: String) {
        try {
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_twobutton)
                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).text = getString(R.string.label_yes)
                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).text = getString(R.string.label_no)
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                // The cast requires the background of lay_dialog in custom_dialog_twobutton to be
                // a GradientDrawable. The border is 3 px wide and uses the same brand color as the
                // buttons.
                val shape: GradientDrawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                shape.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                    (mContext as TKMainActivity).startSync("M", true)
                    // The dialog is dismissed after the sync has been started. The cast requires
                    // the host activity to be TKMainActivity.
                    dialog.dismiss()
                }

                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener { dialog.dismiss() }
                dialog.show()
            } else {
                val builder = AlertDialog.Builder(aContext)
                builder.setMessage(aMessage)
                        .setTitle(aContext.getString(R.string.app_name))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.label_yes)) { dialog, id ->
                            (mContext as TKMainActivity).startSync("M", true)
                            dialog.dismiss()
                        }
                        .setNegativeButton(getString(R.string.label_no)) { dialog, id -> //  Action for 'NO' Button
                            dialog.dismiss()
                        }
                //Creating dialog box
                val alert = builder.create()
                // AlertDialog creates its buttons only when it is shown, so getButton is called
                // after show() to set the text colors.
                alert.show()
                alert.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(aContext, R.color.black))
                alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(aContext, R.color.black))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the fragment is marked menu-visible, the activity's fore_progressBar is recolored
     * through UIBuildingHelper. If the fragment is not attached yet, activity!! throws, and the
     * exception is caught and printed.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            try
            {
                UIBuildingHelper(activity!!).updateProgressbarColor(activity!!.findViewById<ProgressBar>(R.id.fore_progressBar))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }

        }
    }
    /**
     * Reapplies the background and status bar to the restored view using whatever
     * mAppHomeMainSettings holds at that moment.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setAppStatusBarBackground()
    }

    override fun onResume() {
        super.onResume()
        try {
            onResumeFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public, so the host can call it as well as onResume. The settings and tiles are reloaded
     * only while the CustomHomePageRefresh flag is true, but the background and status bar are
     * reapplied on every call.
     */
    fun onResumeFragment() {
        try {
            if (TKPrefs.getBoolean("CustomHomePageRefresh", false)) {
                callCustomMenuLink()
            }
            setAppStatusBarBackground()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Settings are applied first so that mAppHomeMainSettings is current when the task reads the
     * column settings and passes the settings to the adapter. The refresh flag is cleared as soon
     * as the task starts, not when it finishes. If anything here throws before the flag is
     * cleared, the flag stays set and the next onResumeFragment tries again.
     */
    private fun callCustomMenuLink() {
        try {
            getHomePageSettings()
            SetRecyclerView().execute()
            TKPrefs.putBoolean("CustomHomePageRefresh", false)
        } catch (e: Exception) {
        }
    }

    /**
     * Loads the home menu items in the background and binds them to the RecyclerView.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SetRecyclerView : CoRoutineAsyncTask<Int?, Int?, String?>() {
        /**
         * Created in onPreExecute with the message "Loading..." and made non-cancelable.
         * onPostExecute dismisses it only if it is showing.
         */
        private var aHomeProgressDialog: TKProgressDialog? = null
        var aAppHomeAppLinkStatic: ArrayList<AppHomeModuleIconSettings> = ArrayList()
        var aAppHomeAppLinkDynamic: ArrayList<AppHomeModuleIconSettings> = ArrayList()

        /**
         * The tile list that doInBackground builds and onPostExecute passes to the adapter.
         * callCustomMenuLink creates a new task each time, so this list belongs to one run.
         */
        private val aAppHomeModuleIconSettingsList: ArrayList<AppHomeModuleIconSettings> = ArrayList()
        /**
         * Keyed by module ID, so an ID seen twice keeps the position of its first entry but takes
         * the later value. For example, A, B, A2 with A2 sharing A's ID gives two entries: A2's
         * value in A's slot, then B.
         */
        private val aAppHomeModuleIconSettingsListHashMap = LinkedHashMap<String, AppHomeModuleIconSettings>()
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                aHomeProgressDialog = TKProgressDialog(mContext)
                aHomeProgressDialog!!.setCancelable(false)
                aHomeProgressDialog!!.setMessage("Loading...")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Runs on the result of doInBackground. Only "DONE" binds the adapter, which gets the
         * built list, the current settings, TKMainActivity.mHomeMenuLinkList and the tablet flag.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (aHomeProgressDialog != null) {
                if (aHomeProgressDialog!!.isShowing()) {
                    aHomeProgressDialog!!.dismiss()
                }
            }
            if (result == "DONE") {
                mAppCustomHomePageAdapter = AppCustomHomePageAdapter(mContext, aAppHomeModuleIconSettingsList, mAppHomeMainSettings, TKMainActivity.mHomeMenuLinkList, mIsTablet)
                mRvAppHomeMenu.setAdapter(mAppCustomHomePageAdapter)
                // Every reload adds a spacing decoration, so old ones are removed first. Without
                // this loop, the spacing would pile up with each refresh.
                while (mRvAppHomeMenu.getItemDecorationCount() > 0) {
                    mRvAppHomeMenu.removeItemDecorationAt(0)
                }
                // With 1 column, a vertical LinearLayoutManager is used.
                if (aColumnCount > 1) {
                    // More than one column gives a grid with spacing 25. For example, a tablet
                    // setting of "3" gives three spans.
                    mRvAppHomeMenu.setLayoutManager(GridLayoutManager(context, aColumnCount))
                    mRvAppHomeMenu.addItemDecoration(SpacesItemDecoration(25))
                } else {
                    mRvAppHomeMenu.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
                    mRvAppHomeMenu.addItemDecoration(SpacesItemDecoration(15))
                }
                // A tablet with two columns gets margin_85 padding on the left and right. If a
                // later load picks another layout, the padding is cleared only while the left
                // padding still equals that value, so other padding is left alone.
                if (aColumnCount == 2 && mIsTablet) {
                    val px = resources.getDimensionPixelOffset(R.dimen.margin_85)
                    mRvAppHomeMenu.setPadding(px, 0, px, 0)
                } else if (mIsTablet && mRvAppHomeMenu.paddingLeft == resources.getDimensionPixelOffset(R.dimen.margin_85)) {
                    mRvAppHomeMenu.setPadding(0, 0, 0, 0)
                }
            }
        }

        /**
         * Each row from getAppHomeModulesListNew is looked up by its IsAppMenuLink value: "1" as
         * an app link, "0" as a module, and any other value is skipped. A looked-up item is kept
         * only if it has a non-empty module ID. No views are touched here; only onPostExecute
         * binds results.
         */
        override fun doInBackground(vararg values: Int?): String? {
            aAppHomeAppLinkStatic.clear()
            aAppHomeAppLinkDynamic.clear()
            aAppHomeModuleIconSettingsList.clear()
            for (appHome: AppHomeModuleIconSettings in mDBHelper.getAppHomeModulesListNew()) {
                if (appHome.getIsAppMenuLink() == "1") {
                    var mAppHomeAppLinks: AppHomeModuleIconSettings
                    // The boolean passed to getAppHomeAppLinks is true when the menu settings for
                    // this module ID have a MenuLinkSettingsID. A null module ID is passed as "".
                    if (!mDBHelper.getMenuSettingsDetails(appHome.getModuleID() ?: "").getMenuLinkSettingsID().isNullOrEmpty()) {
                        mAppHomeAppLinks = mDBHelper.getAppHomeAppLinks(appHome.getModuleID() ?: "", true)
                    } else {
                        mAppHomeAppLinks = mDBHelper.getAppHomeAppLinks(appHome.getModuleID() ?: "", false)
                    }
                    if (!mAppHomeAppLinks.getModuleID().isNullOrEmpty()) {
                        // Links of this link type ID are added only when IsAvailableForMobile is
                        // "1". Links of every other type are added without that check.
                        if (mAppHomeAppLinks.getMenuLinkTypeID() == "10000000-0000-0000-0000-000000000001") {
                            if (mAppHomeAppLinks.getIsAvailableForMobile() == "1")
                                aAppHomeModuleIconSettingsList.add(mAppHomeAppLinks)
                        } else
                            aAppHomeModuleIconSettingsList.add(mAppHomeAppLinks)
                    }
                } else if (appHome.getIsAppMenuLink() == "0") {
                    val mAppHomeMAppHomeModuleIconSettings = mDBHelper.getAppHomeModules(appHome.getModuleID() ?: "")
                    if (!mAppHomeMAppHomeModuleIconSettings.getModuleID().isNullOrEmpty()) {
                        aAppHomeModuleIconSettingsList.add(mAppHomeMAppHomeModuleIconSettings)
                    }
                }
            }
            // Unless the current user type equals this ID, ignoring case, the list is filtered
            // against TKMainActivity.mHomeAllModuleList. Plain modules must match a module's ID,
            // and menu links must match a module's MenuLinkSettingsID. Users of this type keep the
            // full list.
            if (!TKHelper().getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {
                val tempArrayList: ArrayList<AppHomeModuleIconSettings> = arrayListOf()
                tempArrayList.addAll(aAppHomeModuleIconSettingsList)
                aAppHomeModuleIconSettingsList.clear()
                aAppHomeModuleIconSettingsListHashMap.clear()
                aAppHomeAppLinkStatic.clear()
                aAppHomeAppLinkDynamic.clear()

                for (appHomePortalModel in tempArrayList) {
                    if (appHomePortalModel.getIsAppMenuLink() == "0") {
                        val moduleInfoPojos: List<Module> = TKMainActivity.mHomeAllModuleList.filter { it.getModuleID() == appHomePortalModel.getModuleID() }
                        for (moduleInfoPojo in moduleInfoPojos) {
                            // The same key is written once per match, so any number of matches
                            // keeps the item once and no match drops it. The !! holds because
                            // every item added above passed the non-empty module ID check.
                            aAppHomeModuleIconSettingsListHashMap[appHomePortalModel.getModuleID()!!] = appHomePortalModel
                        }
                    } else {
                        val moduleInfoPojos: List<Module> = TKMainActivity.mHomeAllModuleList.filter { it.getMenuLinkSettingsID() == appHomePortalModel.getModuleID() }
                        for (moduleInfoPojo in moduleInfoPojos) {
                            aAppHomeModuleIconSettingsListHashMap[appHomePortalModel.getModuleID()!!] = appHomePortalModel
                        }
                    }
                }
                aAppHomeModuleIconSettingsList.clear()
                aAppHomeAppLinkDynamic.clear()
                aAppHomeAppLinkStatic.clear()
                // The list is rebuilt in map order, which follows each ID's first appearance in
                // the unfiltered list.
                if (aAppHomeModuleIconSettingsListHashMap.isNotEmpty()) {
                    for ((_, value) in aAppHomeModuleIconSettingsListHashMap) {
                        aAppHomeModuleIconSettingsList.add(value)
                    }
                }
            }
            // Tablets read the tablet column setting and phones the mobile one, with null counting
            // as "1". Text that is not a number makes toInt throw here, before "DONE" is returned.
            aColumnCount = if (mIsTablet) (mAppHomeMainSettings.getTabletColumnLayout() ?: "1").toInt() else (mAppHomeMainSettings.getMobileColumnLayout() ?: "1").toInt()
            return "DONE"
        }
    }

    /**
     * Checked in priority order: with the header shown, the standard status bar color; otherwise,
     * with a background URL, the full-screen style; otherwise the home screen background color, if
     * set. When none of these applies, the status bar is left unchanged.
     */
    private fun setStatusBarColorAppHome() {
        try {
            if ((mAppHomeMainSettings.getIsHideNavigationBar() ?: "1") == "0") {
                if (activity != null) {
                    (UIBuildingHelper(activity!!)).updateStatusBarColor(activity!!)
                }
            } else if (!mAppHomeMainSettings.getMobileBackgroundImageURL().isNullOrEmpty()) {
                if (activity != null) {
                    UIBuildingHelper(activity!!).updateStatusBarColorCustomHomeFullScreen(activity!!)
                }
            } else {
                if (!mAppHomeMainSettings.getHomeScreenBackgroundColor().isNullOrEmpty()) {
                    if (activity != null) {
                        UIBuildingHelper(activity!!).updateStatusBarColorCustomColor(activity!!, Color.parseColor(mAppHomeMainSettings.getHomeScreenBackgroundColor().toString()))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun dummy() {
        if ((mAppHomeMainSettings.getIsHideNavigationBar() ?: "1") == "0") {
            if (activity != null) {
                UIBuildingHelper(activity!!).updateStatusBarColorCustomHomeFullScreen(activity!!)
            }
        } else {
            if (activity != null) {
                UIBuildingHelper(activity!!).updateStatusBarColorCustomColor(activity!!, Color.parseColor(mAppHomeMainSettings.getHomeScreenBackgroundColor().toString()))
            }
        }
        if (activity != null) {
            UIBuildingHelper(activity!!).updateStatusBarColorCustomColor(activity!!, Color.parseColor(mAppHomeMainSettings.getHomeScreenBackgroundColor().toString()))
        }
    }

    /**
     * Sets the logo view's height in pixels before the load, so the image is laid out at the
     * capped size.
     */
    private fun setAppImage(aImagePath: String, aImageView: ImageView?) {
        // The target height is screen height / 3.8, clamped to 100..200. For 1920 px, scaledHeight ≈ 505.3
        // and height = 200. An image of size 150 then gets 150, while one of size 200 or more gets
        // 200.
        val scaledHeight = getScreenHeight() / 3.8
        val height = if (scaledHeight <= 100) 100 else if (scaledHeight >= 200) 200 else scaledHeight.toInt()

        // The height is changed only when the file exists. For a missing file, the layout height
        // stays and the load below shows the error drawable.
        val file = File(aImagePath)
        if (file.exists()) {
            val size = mTKHelper.getImageSize(aImagePath)
            // An image smaller than the cap keeps its own size, so it is not enlarged; a larger
            // one is held to the cap.
            if (size < height) {
                aImageView!!.layoutParams.height = size
            } else {
                aImageView!!.layoutParams.height = height
            }
        }
        // fitCenter scales the logo to fit inside the view while keeping its aspect ratio. The
        // same drawable is used as placeholder and error image, so the view is not blank while
        // loading or after a failure.
        val requestBuilder = Glide.with(mContext)
                .load(File(mAppLogoPath))
                .fitCenter()
                .placeholder(R.drawable.ic_logo_glide_homepage)
                .error(R.drawable.ic_logo_glide_homepage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
        requestBuilder.into(mAppLogo)
    }

    /**
     * Reads the system Resources display metrics, so no fragment context is needed. The value is
     * the full display height in pixels, not the height of this fragment's view.
     */
    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }
}
