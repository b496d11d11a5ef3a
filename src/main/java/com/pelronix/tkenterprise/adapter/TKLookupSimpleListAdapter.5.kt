package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import java.io.File
import java.util.HashMap

// Builds the dynamic link views for a list row and routes their clicks to the tab or menu link target.
class TKLookupSimpleListAdapter : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {


    private val mTKHelper = TKHelper()

    private var mLastClickTime: Long = 0


    private var mPassTabId: String = ""

    private var mPassModule: Module? = null

    private var mContext: Context? = null

    private var mMobileView: MobileView? = null

    private fun dynamicLinkCreation(view: View, aFiled: Field, mInternalName: String, aMVField: MobileViewListField, aContact: HashMap<String, String>) {
        // Any exception ends setup here. The click listeners at the end are attached only if every
        // earlier step succeeded.
        try {
            val dynamicView = view.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
            val dynamicLink = view.findViewById<AppCompatTextView>(R.id.txt_link)
            val dynamicImgLink = view.findViewById<ImageView>(R.id.ic_linkicon)
            val dynamicBTNLink = view.findViewById<AppCompatTextView>(R.id.txt_button)
            val linearLayout = view.findViewById<LinearLayout>(R.id.icon_text_layout)
            val imageAsBTN = view.findViewById<AppCompatImageView>(R.id.btn_as_img)

            dynamicView.visibility = View.VISIBLE
            dynamicView.text = aMVField.label ?: ""

            // Flags are compared to the string "1". Any other value, including null, keeps the
            // label shown.
            if (aMVField.isHideFieldTitle == "1") dynamicView.visibility = View.GONE else dynamicView.visibility = View.VISIBLE

            // mContext must be set before rows are bound, or this throws and the catch below skips
            // the rest of setup.
            val context = mContext!!

            mTKHelper.setFieldLabelValueSettings(dynamicView, aMVField, context)

            // The branches are checked in order: an image button wins over a text button, then
            // icon-only, then icon with text. Each branch sets its own visibility for the shared
            // views.
            if (aFiled.showImageAsButton == "1") {
                linearLayout.visibility = View.GONE
                dynamicBTNLink.visibility = View.GONE
                imageAsBTN.visibility = View.VISIBLE



                var btnImg = aFiled.imageButtonURL  ?: ""
                // Only the file name after the last slash is kept, so "a/b/c.png" becomes "c.png".
                // With no slash, lastIndexOf gives -1 and the whole string is kept.
                btnImg = btnImg.substring(btnImg.lastIndexOf("/") + 1)
                val path = mTKHelper.getPathFromHttpUrl(mPassModule!!.internalName  ?: "", btnImg, context)

                Log.d("Path : ", path)
                // An empty or blank local path shows the no-image drawable instead of loading a
                // file.
                if (path == "" || path.length == 0 || path.isBlank()) {
                    Glide.with(context).load(R.drawable.ic_no_image).fitCenter().into(imageAsBTN)
                } else {
                    Glide.with(context)
                            .load(File(path))
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .into(imageAsBTN)
                }


            } else if (aFiled.showAsButton == "1") {
                linearLayout.visibility = View.GONE
                dynamicBTNLink.visibility = View.VISIBLE
                imageAsBTN.visibility = View.GONE
                dynamicBTNLink.text = aFiled.iconText
                val drawable  = AppCompatResources.getDrawable(context, R.drawable.bg_rounded_blue)!!
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.parseColor("#328AC9"))
                dynamicBTNLink.background = drawable
                mTKHelper.setFieldTextValueSettings(dynamicBTNLink, aMVField, mContext!!)
            } else if (aFiled.hideLableText == "1") {
                linearLayout.visibility = View.VISIBLE
                dynamicBTNLink.visibility = View.GONE
                dynamicLink.visibility = View.GONE
                imageAsBTN.visibility = View.GONE

                // Icon loading has its own catch, so a null iconID or a failed lookup still lets
                // the layout settings below run.
                try {
                    val iconUrl = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, context)
                    if (iconUrl.isNotEmpty()) {
                        Glide.with(context)
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(dynamicImgLink)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mTKHelper.setViewLayoutSettings(linearLayout, dynamicBTNLink, aMVField, context)

            } else {
                linearLayout.visibility = View.VISIBLE
                dynamicBTNLink.visibility = View.GONE
                imageAsBTN.visibility = View.GONE
                dynamicLink.text = aFiled.iconText

                val tkHelper = TKHelper()
                tkHelper.setlableValueFontandColor(dynamicLink, context)

                try {
                    val iconUrl = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, context)
                    if (iconUrl.isNotEmpty()) {
                        Glide.with(context)
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(dynamicImgLink)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mTKHelper.setViewLayoutSettings(linearLayout, dynamicLink, aMVField, mContext!!)
            }
            // All four views get the same listener whatever branch ran. The hidden ones simply
            // receive no taps.
            imageAsBTN.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            dynamicBTNLink.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            linearLayout.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            dynamicImgLink.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callDynamicIconLink(aField: Field, mInternalName: String, aContact: HashMap<String, String>) {
        // Names other than these three do nothing on click.
        when (mInternalName) {
            "ModuleTabLink" -> {
                val context = mContext!!
                val dbHelper = TKDbHelper(context)
                var tabNumber = dbHelper.getTabSortOrder(aField.tabID  ?: "")
                // A sort order of 0 or less means the tab cannot be opened, so an alert is shown
                // instead.
                if (tabNumber > 0) {
                    val mCurrentMillis = TKDateHelper().currentTimeMillis
                    // Clicks within 1000 ms of the last accepted tab-link click are ignored. The
                    // time is recorded only when a click is accepted, so a burst of taps opens the
                    // form once.
                    if (mCurrentMillis - mLastClickTime > 1000) {
                        mLastClickTime = mCurrentMillis
                        // Record keys come from the module's internal name. For "Contact", the
                        // keys are "ContactID" and "ContactName". A missing key passes an empty
                        // string.
                        val elements = "${mPassModule!!.internalName}ID"
                        val names = "${mPassModule!!.internalName}Name"
                        val id = aContact[elements] ?: ""
                        val name = aContact[names] ?: ""
                        val bundle = Bundle()
                        bundle.putString("AssociatedMobileFormID", mMobileView!!.associatedMobileFormID)
                        bundle.putString("AssociatedTabletFormID", mMobileView!!.associatedTabletFormID)
                        bundle.putSerializable("pass_Module", mPassModule)
                        bundle.putString("type", "1")
                        bundle.putString("pass_id", id)
                        bundle.putString("pass_record_name", name)
                        bundle.putString("Pass_tab", mPassTabId)
                        bundle.putSerializable("Pass_mobile_view", mMobileView)
                        // The form controller receives one less than the stored sort order. For
                        // example, a sort order of 3 is passed as _tabNumber 2.
                        tabNumber -= 1
                        bundle.putInt("_tabNumber", tabNumber)
                        val tkEditFormTabController = TkEditFormTabController()
                        mFragmentManager.updateContent(tkEditFormTabController, "TkEditFormTabController", bundle)
                    }
                } else {

                    val alertText = context.getString(R.string.alert_dynamiclink)

                    mTKHelper.showAlert(context, alertText)
                }
            }
            "AppMenuLink" -> {
                val context = mContext!!
                val dbHelper = TKDbHelper(context)
                // If no settings exist for the menu link, the click does nothing.
                val settings = dbHelper.getSettingsDetials(aField.menuLinkSettingsID ?: "") ?: return
                // A true result shows the same alert used for a tab link with no sort order.
                if (mAppMenuLink.openDynamicLink(settings, mFragmentManager)) {
                    val alertText = context.getString(R.string.alert_dynamiclink)
                    mTKHelper.showAlert(context, alertText)
                }

            }
            "TriggerAction" -> {
                // Trigger actions have no link to open here.
            }
        }
    }
}
