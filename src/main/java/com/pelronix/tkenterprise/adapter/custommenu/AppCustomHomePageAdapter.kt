/*
 * Turns a list of home-menu icon settings into RecyclerView rows. Each row is a fixed container
 * into which one of several item layouts is inflated and styled at bind time. onBindViewHolder
 * hands the setting at a position to the holder, which calls createItemView; that method picks a
 * layout from the column count and the custom-icon and hide-text flags, colors the background,
 * loads the icon from a local file with Glide and wires a click handler. On a tap, the handler
 * either routes through the menu-link helper using the supplied module list or opens a screen
 * through the fragment manager, chosen by module ID. The five-argument constructor must run so
 * that init() creates the helpers that clicks rely on, and mColumnCount and mFilePath are shared
 * fields rewritten for every item.
 */
package com.pelronix.tkenterprise.adapter.custommenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.communicare.COMActiveDispatchDeliveryList
import com.pelronix.tkenterprise.screens.communicare.COMCompletePickMoveList
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalList
import com.pelronix.tkenterprise.screens.communicare.COMGoodsBreakDownList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseCustomerList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseList
import com.pelronix.tkenterprise.screens.communicare.COMPickToMoveInsideWareHouseDetail
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACList
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerDeliveryList
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierDeliveryList
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMSupplierDispatchList
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import java.io.File
import java.io.Serializable

/**
 * Settings flags throughout are strings compared with "1" or "0", and a null flag is treated as
 * "0" through the elvis defaults.
 */
class AppCustomHomePageAdapter : RecyclerView.Adapter<AppCustomHomePageAdapter.ViewHolder> {

    /**
     * Replaced by the parent's context in onCreateViewHolder, so layouts are inflated and icons
     * loaded with whichever context was assigned last.
     */
    private lateinit var mContext: Context
    private lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mDbHelper: TKDbHelper
    /**
     * Built in init() together with the two private helpers; unlike them it is public.
     */
    lateinit var mAppMenuLink: TKAppMenuLink

    /**
     * Recomputed at the start of every createItemView call from the device resource and the main
     * settings; every later step in the same call reads it, so it only holds the value for the
     * item currently being built.
     */
    private var mColumnCount: Int = 0
    /**
     * Reset to empty for each item; an empty value at the end of the icon step means no icon is
     * loaded for that item.
     */
    private var mFilePath: String = ""
    private var mTKHelper = TKHelper()

    private var mAppHomeModuleIconSettingsList = ArrayList<AppHomeModuleIconSettings>()
    private var mAppHomeMainSettings = AppHomeMainSettings()
    private var mHomeMenuLinkList = ArrayList<Module>()
    val aPackageName = "Communicare WMS"
    /**
     * Set only by the five-argument constructor and used solely to choose the two-column tablet
     * layout, while the column count itself follows the isTablet resource.
     */
    private var mIsTablet = false

    /**
     * Leaves every lateinit field unset and does not call init().
     */
    constructor() {
    }

    /**
     * Stores the given lists and settings as passed and then builds the helpers through init(), so
     * aContext must be usable as a FragmentActivity.
     */
    constructor(
        aContext: Context,
        aAppHomeModuleIconSettingsList: ArrayList<AppHomeModuleIconSettings>,
        aAppHomeMainSettings: AppHomeMainSettings,
        aHomeMenuLinkList: ArrayList<Module>,
        aIsTablet: Boolean
    ) {
        mContext = aContext
        mAppHomeModuleIconSettingsList = aAppHomeModuleIconSettingsList
        mAppHomeMainSettings = aAppHomeMainSettings
        mHomeMenuLinkList = aHomeMenuLinkList
        mIsTablet = aIsTablet

        // Runs after mContext is assigned because each helper is created from it.
        init()
    }

    fun init() {
        // The cast throws a ClassCastException unless the context is a FragmentActivity.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        mDbHelper = TKDbHelper(mContext)
        mAppMenuLink = TKAppMenuLink(mContext)
    }

    /**
     * [createItemView] this is get realized when get view call from bindItems
     * @param llParentItem parent layout the item view is added to
     */
    fun createItemView(
        appHomeModuleIconSettings: AppHomeModuleIconSettings,
        llParentItem: LinearLayout
    ) {

        // The inflater is fetched from mContext on every call; item views are inflated with no
        // parent and attached at the end through addView with match-parent width.
        val layoutInflaterService: LayoutInflater =
            mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater

        var inflateView: View? = null

        var menuText: TextView? = null
        var menuIcon: ImageView? = null
        var linLayItem: LinearLayout? = null


        // The column count follows this resource value, not mIsTablet; for example
        // tabletColumnLayout "3" on a device whose resource is true gives 3, while a null setting
        // gives 1.
        val isTablet = mContext.resources.getBoolean(R.bool.isTablet)

        mColumnCount = if (isTablet) {
            mAppHomeMainSettings.tabletColumnLayout?.toInt() ?: 1
        } else {
            mAppHomeMainSettings.mobileColumnLayout?.toInt() ?: 1
        }

        // Single column chooses among three layouts: type_3 when the item has a custom icon,
        // otherwise type_5 when text is hidden, otherwise type_1. The custom-icon check comes
        // first, so a custom-icon item uses type_3 even when text hiding is on.
        if (mColumnCount == 1) {
            val isCustomIcon = appHomeModuleIconSettings.isCustomMenuIcon ?: "0"
            if (isCustomIcon == "1") {
                inflateView = layoutInflaterService.inflate(
                    R.layout.infalte_app_custom_home_list_item_type_3, null, false
                )

                menuText = inflateView.findViewById(R.id.menu_text)
                menuIcon = inflateView.findViewById(R.id.menu_icon)
                linLayItem = inflateView.findViewById(R.id.custom_app_item_lay)
            } else {
                val isHideMenuText = mAppHomeMainSettings.isHideMenuItemText ?: "0"
                if (isHideMenuText == "1") {
                    inflateView = layoutInflaterService.inflate(
                        R.layout.infalte_app_custom_home_list_item_type_5, null, false
                    )

                    menuText = inflateView.findViewById(R.id.menu_text)
                    menuIcon = inflateView.findViewById(R.id.menu_icon)
                    linLayItem = inflateView.findViewById(R.id.custom_app_item_lay)
                } else {
                    inflateView = layoutInflaterService.inflate(
                        R.layout.infalte_app_custom_home_list_item_type_1, null, false
                    )

                    menuText = inflateView.findViewById(R.id.menu_text)
                    menuIcon = inflateView.findViewById(R.id.menu_icon)
                    linLayItem = inflateView.findViewById(R.id.custom_app_item_lay)
                }
            }

        } else if (mColumnCount > 1) {
            // With more than one column, type_4 is used only for exactly two columns on a device
            // flagged as a tablet by the constructor; three columns, or two on a phone, use
            // type_2.
            if (mColumnCount == 2 && mIsTablet) {
                inflateView = layoutInflaterService.inflate(
                    R.layout.infalte_app_custom_home_list_item_type_4, null, false
                )

                menuText = inflateView.findViewById(R.id.menu_text)
                menuIcon = inflateView.findViewById(R.id.menu_icon)
                linLayItem = inflateView.findViewById(R.id.custom_app_item_lay)

            } else {
                inflateView = layoutInflaterService.inflate(
                    R.layout.infalte_app_custom_home_list_item_type_2, null, false
                )

                menuText = inflateView.findViewById(R.id.menu_text)
                menuIcon = inflateView.findViewById(R.id.menu_icon)
                linLayItem = inflateView.findViewById(R.id.custom_app_item_lay)
            }
        }

        // Hiding text applies to every layout. When text is shown, only single-column items
        // without a custom icon are forced visible; the others keep the visibility their layout
        // declares.
        val isHideMenuText = mAppHomeMainSettings.isHideMenuItemText ?: "0"
        if (isHideMenuText == "1") {
            menuText!!.visibility = View.GONE
        } else {
            if (mColumnCount == 1) {
                val isCustomIcon = appHomeModuleIconSettings.isCustomMenuIcon ?: "0"
                if (isCustomIcon != "1") {
                    menuText!!.visibility = View.VISIBLE
                }
            }
        }

        // Display module name in textview and its font style
        setTextViewValuesAndFontStyles(menuText!!, appHomeModuleIconSettings)

        // In single-column mode only non-custom items get the rounded background, and custom-icon
        // rows keep the background of their own layout. The cast to GradientDrawable lets the
        // color be set at runtime and relies on custom_menu_rounded_corners inflating as a shape
        // drawable.
        if (mColumnCount == 1) {
            val isCustomIcon = appHomeModuleIconSettings.isCustomMenuIcon ?: "0"
            if (isCustomIcon != "1") {
                linLayItem!!.setBackgroundResource(R.drawable.custom_menu_rounded_corners)
                val backgroundDrawable = linLayItem!!.background as GradientDrawable

                // 1.Background color single
                if (mColumnCount == 1 && !mAppHomeMainSettings.menuItemBackgroundColorSingle.isNullOrEmpty()) {
                    // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB"; when the
                    // setting is null or empty the drawable keeps the color from its resource.
                    backgroundDrawable.setColor(
                        Color.parseColor(
                            mAppHomeMainSettings.menuItemBackgroundColorSingle
                        )
                    )
                } else
                // 2.Background color multi
                    if (mColumnCount != 1 && !mAppHomeMainSettings.menuItemBackgroundColorMulti.isNullOrEmpty()) {
                        backgroundDrawable.setColor(
                            Color.parseColor(
                                mAppHomeMainSettings.menuItemBackgroundColorMulti
                            )
                        )
                    }
            }
        } else {
            // Every multi-column item gets the rounded background, and since the column count is
            // not 1 here, the multi-column color is the one applied when it is set.
            linLayItem!!.setBackgroundResource(R.drawable.custom_menu_rounded_corners)
            val backgroundDrawable = linLayItem!!.background as GradientDrawable

            // 1.Background color single
            if (mColumnCount == 1 && !mAppHomeMainSettings.menuItemBackgroundColorSingle.isNullOrEmpty()) {
                backgroundDrawable.setColor(
                    Color.parseColor(
                        mAppHomeMainSettings.menuItemBackgroundColorSingle
                    )
                )
            } else
            // 2.Background color multi
                if (mColumnCount != 1 && !mAppHomeMainSettings.menuItemBackgroundColorMulti.isNullOrEmpty()) {
                    backgroundDrawable.setColor(
                        Color.parseColor(
                            mAppHomeMainSettings.menuItemBackgroundColorMulti
                        )
                    )
                }
        }


        // ImageIcon
        mFilePath = ""
        // Custom-icon items take their icon from a file keyed by moduleID under a list or grid
        // folder, and other items from a file keyed by iconID; ".png" is appended to the returned
        // path in every case.
        if (mColumnCount == 1) {
            val isCustomIcon = appHomeModuleIconSettings.isCustomMenuIcon ?: "0"
            if (isCustomIcon == "1") {
                val isHideText = mAppHomeMainSettings.isHideMenuItemText ?: "0"
                // Only an exact "0" counts as shown text here, and any other value takes the
                // iconID path. The custom URL itself is not passed on: it only has to be non-empty
                // for the moduleID-based file to be used, and when it is empty the path stays
                // blank and no icon is loaded.
                if (isHideText == "0") {
                    if (!appHomeModuleIconSettings.customListIconURL.isNullOrEmpty()) {
                        mFilePath = mTKHelper.getPathFromHttpUrlCustomHome(
                            "CustomMenuIcon/ListIcons",
                            appHomeModuleIconSettings.moduleID ?: "", mContext
                        ) + ".png"
                    }
                } else {
                    // A custom-icon item with hidden text uses the same iconID-based file as a
                    // non-custom item, with an empty folder argument.
                    mFilePath = mTKHelper.getPathFromHttpUrl(
                        "",
                        appHomeModuleIconSettings.iconID ?: "", mContext
                    ) + ".png"
                }

            } else {
                mFilePath = mTKHelper.getPathFromHttpUrl(
                    "",
                    appHomeModuleIconSettings.iconID ?: "", mContext
                ) + ".png"
            }

        } else {
            val isCustomIcon = appHomeModuleIconSettings.isCustomMenuIcon ?: "0"
            if (isCustomIcon == "1") {
                // A custom-icon grid item without a grid URL leaves mFilePath empty, so its icon
                // view keeps whatever its layout shows.
                if (!appHomeModuleIconSettings.customGridIconURL.isNullOrEmpty()) {
                    mFilePath = mTKHelper.getPathFromHttpUrlCustomHome(
                        "CustomMenuIcon/GridIcons",
                        appHomeModuleIconSettings.moduleID ?: "", mContext
                    ) + ".png"
                    Log.e("FilePath", mFilePath)
                }
            } else {
                mFilePath = mTKHelper.getPathFromHttpUrl(
                    "",
                    appHomeModuleIconSettings.iconID ?: "", mContext
                ) + ".png"
            }
        }

        // Display moduleIcon
        if (mFilePath.isNotEmpty()) {
            // Both the memory and disk caches are skipped, so the file is decoded from disk on
            // each bind and a replaced file shows at once; a missing or unreadable file shows
            // ic_logo instead.
            Glide.with(mContext)
                .load(File(mFilePath))
                .fitCenter()
                .error(R.drawable.ic_logo)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(menuIcon!!)
        }

        // Attached to the inner item container rather than the whole row, so only taps on that
        // container trigger navigation.
        clickListener(linLayItem!!, appHomeModuleIconSettings)

        // Appends to llParentItem and never removes earlier children, so each call adds one more
        // view to the given parent.
        llParentItem.addView(inflateView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Captures this item's settings object, but every decision is made at tap time, so
     * mHomeMenuLinkList and the database are read when the user taps, not when the row is built.
     */
    private fun clickListener(
        aLinLay: LinearLayout, appHomeModuleIconSettings: AppHomeModuleIconSettings,
    ) {
        aLinLay.setOnClickListener {
            // Any exception in the handler, including a failed Serializable cast of a missing
            // record, is printed and ends the handler without navigating.
            try {
                val isAppMenuLink = appHomeModuleIconSettings.isAppMenuLink ?: "0"
                val isMenuLink = isAppMenuLink == "1"
                if (isMenuLink) {
                    var module = Module()

                    // Menu-link items are matched by menuLinkSettingsID against the item's
                    // moduleID. The loop keeps the last match, so with two matches the second
                    // wins, and with none an empty Module() is passed on.
                    val appHomeViewProRecordModuleList: List<Module> =
                        mHomeMenuLinkList.filter { m -> m.menuLinkSettingsID == appHomeModuleIconSettings.moduleID }
                    appHomeViewProRecordModuleList.forEach {
                        module = it
                    }

                    println("Module ${module.isLoadFirstViewRecord}")
                    mAppMenuLink.menuClickListener(module, mFragmentManager, false, true)
                } else {
                    println("hit moduleID ${appHomeModuleIconSettings.moduleID}" + " '-' " + "${appHomeModuleIconSettings.moduleName}")
                    // Non-link items load a stored module by moduleID and send it as "pass_Module"
                    // to whichever screen the ID selects below.
                    val tempModuleFromDb = mDbHelper.getSingleStaticModuleInfo(
                        "Module",
                        appHomeModuleIconSettings.moduleID ?: ""
                    )
                    val passModuleBundle = Bundle()
                    passModuleBundle.putSerializable("pass_Module", tempModuleFromDb as Serializable)
                    // IDs are compared ignoring case and the first matching branch wins; a null
                    // moduleID matches none of them and goes to the else branch.
                    when {
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000001",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMGoodsArrivalList(),
                                "COMGoodsArrivalList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000002",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMMoveToWarehouseList(),
                                "COMMoveToWarehouseList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000005",
                            true
                        ) -> {
                            // Two IDs open the same COMShipmentACList fragment, and the "SCREEN"
                            // extra, equal to the tag, is what differs between them.
                            passModuleBundle.putString("SCREEN", "COMShipmentArrivalList")
                            mFragmentManager.updateContent(
                                COMShipmentACList(),
                                "COMShipmentArrivalList", passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000004",
                            true
                        ) -> {
                            passModuleBundle.putString("SCREEN", "COMShipmentCollectionList")
                            mFragmentManager.updateContent(
                                COMShipmentACList(),
                                "COMShipmentCollectionList", passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000008",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMMoveToWarehouseCustomerList(),
                                "COMMoveToWarehouseCustomerList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000010",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMActiveDispatchDeliveryList(),
                                "COMActiveDispatchDeliveryList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000011",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMCustomerDeliveryList(),
                                "COMCustomerDeliveryList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000012",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMSupplierDispatchList(),
                                "COMSupplierDispatchList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000013",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMSupplierDeliveryList(),
                                "COMSupplierDeliveryList",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000020",
                            true
                        ) -> {
                            mFragmentManager.updateContent(
                                COMGoodsBreakDownList(),
                                "COMMoveToInsideWareHouseDetail",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000021",
                            true
                        ) -> {
                            // Both pick-and-move screens receive the same "wareHouse" and "edit"
                            // extras alongside the module.
                            passModuleBundle.putSerializable("wareHouse", "" as Serializable)
                            passModuleBundle.putString("edit", "edit")
                            mFragmentManager.updateContent(
                                COMPickToMoveInsideWareHouseDetail(),
                                "COMPickToMoveInsideWareHouseDetail",
                                passModuleBundle
                            )
                        }
                        appHomeModuleIconSettings.moduleID.equals(
                            "15100000-0000-0000-0000-152000000022",
                            true
                        ) -> {
                            passModuleBundle.putSerializable("wareHouse", "" as Serializable)
                            passModuleBundle.putString("edit", "edit")
                            mFragmentManager.updateContent(
                                COMCompletePickMoveList(),
                                "COMCompletePickMoveList",
                                passModuleBundle
                            )
                        }

                        else -> {
                            println("hit moduleID ${appHomeModuleIconSettings.moduleID}" + " '-' " + "${appHomeModuleIconSettings.moduleName}")
                            // Unlisted IDs fall back to a module looked up by name and opened in
                            // the generic TKDynamicTabController with a fresh bundle; the ID-based
                            // bundle built above is not used here.
                            val tempStaticModule = mDbHelper.getCustomHomeModuleByInternalName(
                                appHomeModuleIconSettings.moduleName ?: ""
                            )
                            val passTempStaticModule = Bundle()
                            passTempStaticModule.putSerializable(
                                "pass_Module",
                                tempStaticModule as Serializable
                            )
                            mFragmentManager.updateContent(
                                TKDynamicTabController(),
                                "TKDynamicTabController", passTempStaticModule
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Overwrites the context given to the constructor, while the helpers built in init() keep
        // the earlier one.
        mContext = parent.context
        // Every row uses the same outer layout and viewType is not read; the item-specific layout
        // is added later by createItemView.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.infalte_app_custom_home_list_item, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Returns the list size, and an empty list gives 0 rows.
        return if (mAppHomeModuleIconSettingsList.size > 0) {
            mAppHomeModuleIconSettingsList.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val appHomeModuleIconSettings = mAppHomeModuleIconSettingsList[position]
        holder.bindItems(appHomeModuleIconSettings)
        // createItemView only appends, so the holder is kept out of the recycle pool; a reused
        // holder would still hold the view added for an earlier position and gain a second one.
        holder.setIsRecyclable(false)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Finds the container nested inside the row root and hands it to createItemView, which
         * inflates and attaches the item view.
         */
        fun bindItems(appHomeModuleIconSettings: AppHomeModuleIconSettings) {
            val llParent =
                itemView.findViewById<LinearLayout>(R.id.root_layout_item)
            val llParentItem =
                llParent.findViewById<LinearLayout>(
                    R.id.dynamic_parent_item_layout
                )
            createItemView(appHomeModuleIconSettings, llParentItem)
        }
    }

    /**
     * The main settings decide the font style and color inside TKHelper; any failure is printed
     * and leaves whatever was already applied to the text view.
     */
    private fun setTextViewValuesAndFontStyles(
        aTextView: TextView,
        aAppHomeModuleIconSettings: AppHomeModuleIconSettings
    ) {
        try {
            // A null moduleName shows as empty text.
            aTextView.text = aAppHomeModuleIconSettings.moduleName
            // Assign font style & color to the text view
            mTKHelper.setCustomHomeMenuFont(
                mContext,
                mAppHomeMainSettings, aTextView
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
