/*
 * Backs an expandable navigation menu whose groups are the Module objects in ListTitle and whose
 * children are the strings stored under each module in ListDetail. getGroupView draws a module
 * row: it hides the row by flag, picks the title, resolves an icon path through TKHelper and loads
 * it with Glide or falls back to a placeholder, and rotates the expand indicator. For the row
 * whose module reports getMenuSelect, it also writes that module's name and ID into TKPrefs and
 * applies the active background. getChildView maps a child's text to a fixed icon. Every module in
 * ListTitle needs a ListDetail entry, or getChild and getChildrenCount throw.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs

class TKMenuListAdapter(
    val mContext: Context,
    private val ListTitle: ArrayList<Module>,
    private val ListDetail: LinkedHashMap<Module, List<String>>
) : BaseExpandableListAdapter() {

    /**
     * Resolves module icon file names to local paths in getGroupView.
     */
    private val mTKHelper = TKHelper()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // ListDetail is keyed by the Module object itself, so the lookup depends on Module's
        // equality; a group with no entry makes the `!!` throw a NullPointerException.
        return ListDetail[ListTitle[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // IDs are plain positions, and hasStableIds reports false, so the list view does not treat
        // them as identities across data changes.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // convertView is a recycled row; a new one is inflated only when none is supplied, so
        // every view state set below must be set on each bind.
        var mConverView = convertView
        val expandedListText = getChild(groupPosition, childPosition) as String
        if (mConverView == null) {
            val layoutInflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mConverView = layoutInflater.inflate(R.layout.layout_inflate_list_child, null)
        }
        val menuName = mConverView!!.findViewById<TextView>(R.id.inflate_nav_child_menu_title)
        val menuImage = mConverView.findViewById<ImageView>(R.id.inflate_nav_child_menu_image)
        val textAppVersion = mConverView.findViewById<TextView>(R.id.tv_app_version)
        menuName.text = expandedListText

        //Tint Image
        menuImage.setColorFilter(
            ContextCompat.getColor(
                mContext,
                R.color.gray_font
            )
        )
        try {
            // "Logout" hides the version text and returns; "Sync", "Profile" and "Settings" return
            // without touching its visibility, so a recycled row keeps whatever visibility it had.
            // Any other text, e.g. "Help", gets the settings icon and falls through to hide the
            // version text.
            when (expandedListText) {

                "Logout" -> {
                    menuImage.setImageResource(R.drawable.ic_logout)
                    textAppVersion.visibility = View.GONE
                    return mConverView
                }

                "Sync" -> {
                    menuImage.setImageResource(R.drawable.ic_sync)
                    return mConverView
                }

                "Profile" -> {
                    menuImage.setImageResource(R.drawable.ic_contact)
                    return mConverView
                }

                "Settings" -> {
                    menuImage.setImageResource(R.drawable.ic_settings)
                    return mConverView
                }

                else -> menuImage.setImageResource(R.drawable.ic_settings)

            }
            textAppVersion.visibility = View.GONE
        } catch (e: Exception) {
            // An exception here, such as a layout without tv_app_version, is only printed, and the
            // row is returned as far as it was set up.
            e.printStackTrace()
        }
        return mConverView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Uses the same unchecked lookup as getChild, so it throws for a module missing from
        // ListDetail.
        return ListDetail[ListTitle[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return ListTitle[groupPosition]
    }

    override fun getGroupCount(): Int {
        return ListTitle.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var mConverView = convertView
        val listTitle = getGroup(groupPosition) as Module
        if (mConverView == null) {
            val layoutInflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mConverView = layoutInflater.inflate(R.layout.layout_inflate_list_group, null)
        }

        //Views
        val menuName = mConverView!!.findViewById<TextView>(R.id.inflate_nav_group_menu_title)
        val menuIndicator = mConverView.findViewById<ImageView>(R.id.inflate_nav_group_indicator)
        val menuImage = mConverView.findViewById<ImageView>(R.id.inflate_nav_group_menu_image)
        val menuLayout = mConverView.findViewById<RelativeLayout>(R.id.inflate_nav_group_menu_layout)
        val textAppVersion = mConverView.findViewById<TextView>(R.id.tv_app_version)

        // Only the exact string "1" hides the row; any other value, including null, shows it. A
        // hidden row is still returned and keeps its slot in the list.
        if (listTitle.getIsHideLinkFromAppLeftMenu() == "1") {
            mConverView.visibility = View.GONE
            menuLayout.visibility = View.GONE
        } else {
            mConverView.visibility = View.VISIBLE
            menuLayout.visibility = View.VISIBLE
        }

        //Title is left blank for this module unless it is a menu link
        if (listTitle.getIsMenuLink()) {
            menuName.text = listTitle.getMenuDisplayName()
        } else {
            // For modules that are not menu links, this one module ID is matched literally and
            // given a blank title; every other module and every menu link shows
            // getMenuDisplayName.
            if (listTitle.getModuleID() != "15100000-0000-0000-0000-151000000008")
                menuName.text = listTitle.getMenuDisplayName()
            else
                menuName.text = ""
        }

        //DisplayName
        Log.e("Module_MenuName", listTitle.getMenuDisplayName().toString())

        // Settings uses the bundled icon and skips the file lookup entirely.
        if (listTitle.getInternalName() == "Settings") {
            menuImage.setImageResource(R.drawable.ic_settings)
        } else {

            // Any exception in the lookup or load, such as a null custom icon or icon ID hitting
            // `!!`, is printed and leaves menuImage showing whatever the recycled view last held.
            try {
                // Stays empty unless a helper returns a path; an empty path means menuImage
                // shows the placeholder.
                var textModuleFilePath = ""

                //Get Image from InternalStorage
                if (listTitle.getApplyCustomIcon().equals("1", ignoreCase = false) &&
                    listTitle.getCustomModuleIcon()!!.startsWith("http", ignoreCase = true)
                ) {

                    // The custom branch runs only when getApplyCustomIcon is exactly "1" and the
                    // custom icon value starts with "http" in any case; the right-hand check is
                    // not evaluated otherwise.
                    val customModuleIcon = listTitle.getCustomModuleIcon()!!
                    // Keeps the part after the last '/', e.g. ".../icons/truck.png" gives
                    // "truck.png"; with no '/' at all, lastIndexOf returns -1, so the start is 0
                    // and the whole string is used.
                    val strIconFileName: String = customModuleIcon.substring(
                        customModuleIcon.lastIndexOf('/') + 1
                    )
                    textModuleFilePath =
                        mTKHelper.getCustomModuleIcon(strIconFileName, mContext)

                } else {

                    // Without a usable custom icon, the module's icon ID is looked up among icons
                    // saved in internal storage.
                    val strIconFileName = listTitle.getIconID()!!
                    textModuleFilePath =
                        mTKHelper.getModuleIconsFromInternal(strIconFileName, mContext)
                }

                //Load Image If Image File Path is Available
                if (textModuleFilePath.isNotEmpty()) {
                    // Loads from the resolved path, showing the placeholder until the load
                    // finishes; DiskCacheStrategy.ALL caches both the source and the transformed
                    // image.
                    Glide.with(mContext)
                        .load(textModuleFilePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_business_1)
                        .into(menuImage)
                } else {
                    // Clearing cancels any Glide request still attached to this recycled
                    // ImageView, so an older load cannot replace the placeholder set next.
                    Glide.with(mContext).clear(menuImage)
                    menuImage.setImageResource(R.drawable.ic_business_1)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //Rotate Arrow
        if (isExpanded) {
            // The arrow is turned 180 degrees while the group is open and reset otherwise, because
            // recycled rows keep their rotation.
            menuIndicator.rotation = 180f
        } else {
            menuIndicator.rotation = 0f
        }

        //Save Pref and Bg Layout
        if (ListTitle[groupPosition].getMenuSelect()) {

            // A selected Settings row is highlighted but not stored as the selected menu. For
            // other selected rows, the prefs are rewritten each time the row is bound, not only
            // when it is clicked.
            if (listTitle.getInternalName() != "Settings") {

                TKPrefs.putString(
                    "NAVIGATION_SELECTED_MENU",
                    ListTitle[groupPosition].getMenuDisplayName()
                )

                // Menu links store their link settings ID; modules store their module ID, or ""
                // when it is null.
                if (listTitle.getIsMenuLink()) {

                    TKPrefs.putString(
                        "NAVIGATION_SELECTED_MENU_ID",
                        ListTitle[groupPosition].getMenuLinkSettingsID()
                    )
                } else {

                    TKPrefs.putString(
                        "NAVIGATION_SELECTED_MENU_ID",
                        ListTitle[groupPosition].getModuleID() ?: ""
                    )
                }
            }
            // Both branches set a background, so a recycled row never keeps another row's
            // highlight.
            menuLayout.setBackgroundDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_active)
            )
        } else {
            menuLayout.setBackgroundDrawable(
                ContextCompat
                    .getDrawable(mContext, R.drawable.bg_rounded_white)
            )
        }

        // The indicator shows only for a module with a non-empty child list. A missing ListDetail
        // entry is tolerated here, unlike in getChildrenCount.
        val moduleDetailList = ListDetail[listTitle]
        if (moduleDetailList != null && moduleDetailList.isNotEmpty())
            menuIndicator.visibility = View.VISIBLE
        else menuIndicator.visibility = View.GONE

        return mConverView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Every child row can be selected.
        return true
    }
}
