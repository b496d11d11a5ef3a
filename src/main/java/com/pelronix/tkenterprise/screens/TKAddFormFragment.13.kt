package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.Utility
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    internal lateinit var mObjectModule: com.pelronix.tkenterprise.pojo.Module
    private var mContext: Context? = null
    lateinit var mActionBuilder: TKActionBuilder

    private var mFormID: String? = null
    private var mTKHelper: TKHelper = TKHelper()

    companion object {
        // Kept in the companion object, so entries are shared by every instance of this fragment
        // and last for the process.
        private val hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()
    }

    private fun callDynamicIconLink(aField: Field, aFieldSubType: FieldSubType) {
        when (aFieldSubType.getInternalName()) {
            "AppMenuLink" -> {
                // A null settings ID is looked up as "". If no module comes back, the click does
                // nothing.
                val targetDate: com.pelronix.tkenterprise.pojo.Module? = mDBHelper.getSettingsDetials(aField.getMenuLinkSettingsID() ?: "")
                if (targetDate != null) {
                    try {
                        // The source and target filters are set only when both field IDs are
                        // non-empty. A null ID throws at !! and is caught, so targetDate opens
                        // unfiltered.
                        if (aField.getMenuLinkSourceFieldId()!!.isNotEmpty()) {
                            if (aField.getMenuLinkTargetFieldId()!!.isNotEmpty()) {
                                // Called ahead of the aCommonArrayList lookups below, so keep it
                                // before them.
                                getFormValue()
                                val sourceInternalName = mDBHelper.getFieldSubTypeDetail(aField.getMenuLinkSourceFieldId()!!)
                                val targetInternalName = mDBHelper.getFieldSubTypeDetail(aField.getMenuLinkTargetFieldId()!!)
                                targetDate.setSourceFieldInternalName(sourceInternalName!!)
                                targetDate.setTargetFieldInternalName(targetInternalName!!)
                                // Source fields of this type pass their raw value, others their display value
                                val value: String = if (sourceInternalName.getFieldTypeID() == "17100000-0000-0000-0000-171000000100") {
                                    // get(0) throws when no entry has the source field ID. The
                                    // catch below logs it, and the link still opens without a
                                    // source filter value.
                                    TkAddFormTabController.aCommonArrayList.filter(({ it.getFieldID() == aField.getMenuLinkSourceFieldId()!! })).get(0).getValue().toString()
                                } else {
                                    TkAddFormTabController.aCommonArrayList.filter(({ it.getFieldID() == aField.getMenuLinkSourceFieldId()!! })).get(0).getADisplayValue().toString()

                                }
                                targetDate.setSourceFieldPassFilter(value)
                                if (targetInternalName.getFieldTypeID() == "17100000-0000-0000-0000-171000000100") {
                                    targetDate.setTargetFieldPassFiletr(targetInternalName.getFieldInternalName()!!.toString())
                                } else {
                                    targetDate.setTargetFieldPassFiletr(targetInternalName.getFieldInternalName()!!.toString())
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The alert is shown only when openDynamicLink returns true.
                    if (mAppMenuLink.openDynamicLink(targetDate, mFragmentManager)) {
                        mTKHelper.showAlert(mContext!!, mContext!!.getString(R.string.alert_dynamiclink))
                    }
                }
            }
            "ModuleTabLink" -> {
                val tabIndex = mDBHelper.getTabSortOrder(aField.getTabID() ?: "")
                // Only a positive sort order moves the tab. Zero or less shows the alert instead.
                if (tabIndex > 0) {
                    TkAddFormTabController().moveDynamicTab(tabIndex)
                } else {
                    mTKHelper.showAlert(mContext!!, mContext!!.getString(R.string.alert_dynamiclink))
                }
            }
            "TriggerAction" -> {
            }
        }
    }

    /**
     * Binds one dynamic-link field in one of four modes: image button, text button, icon only, or
     * icon with label text. Each mode's visible view opens callDynamicIconLink.
     */
    private fun dynamicLinkCreation(aView: View, aMobileFormField: MobileFormField, aFiled: Field, aFiledSubType: FieldSubType) {
        try {
            val txtLink = aView.findViewById<AppCompatTextView>(R.id.txt_link)
            val icLink = aView.findViewById<ImageView>(R.id.ic_linkicon)
            val txtButton = aView.findViewById<AppCompatTextView>(R.id.txt_button)
            val layout = aView.findViewById<LinearLayout>(R.id.icon_text_layout)
            val btnAsImg = aView.findViewById<AppCompatImageView>(R.id.btn_as_img)
            val helper = TKHelper()
            helper.setLayoutGravity(aFiled.getMobileFieldAlignment() ?: "0", layout)

            val tag = FormTag()
            tag.setFieldName(aMobileFormField.getFieldName())
            tag.setInternalName(aFiled.getInternalName())
            tag.setMFieldType(aFiledSubType.getInternalName())
            tag.setCommaSeparate(aFiled.getIsCommaSeperated())
            tag.setFieldID(aFiled.getFieldID())
            tag.setFieldLength(aFiled.getFieldLength())
            tag.setDecimalPlace(aFiled.getDecimalPlace())
            tag.setMReadOnly(aMobileFormField.getIsReadOnly() ?: "0")
            // A null field ID is stored as "" in the hide list.
            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.getFieldID() ?: "")) {
                hideAllViewList.add(FixedListHideModel.Builder().setFieldID(aMobileFormField.getFieldID() ?: "").setView(aView).setIsField(true).build())
            }
            // Flags count as on only when equal to "1", so null means off. ShowImageAsButton takes
            // precedence over ShowAsButton, which takes precedence over HideLableText.
            if (aFiled.getShowImageAsButton() == "1") {
                layout.setVisibility(View.GONE)
                txtButton.setVisibility(View.GONE)
                btnAsImg.setVisibility(View.VISIBLE)
                val imageButtonURL = aFiled.getImageButtonURL() ?: ""
                // Keeps the text after the last '/', e.g. "icons/a.png" gives "a.png". With no
                // '/', lastIndexOf is -1 and the whole string is kept.
                val iconFileName = imageButtonURL.substring(imageButtonURL.lastIndexOf('/') + 1)
                val imgModulePath = mTKHelper.getPathFromHttpUrl(mObjectModule.getInternalName() ?: "", iconFileName, mContext!!)
                Log.d("Path : ", "" + imgModulePath)
                // An empty or blank path falls back to the ic_no_image drawable.
                if (imgModulePath != "" && !imgModulePath.isEmpty() && !imgModulePath.isBlank()) {
                    Utility.setImageUpload(File(imgModulePath), this as Fragment?, btnAsImg as ImageView)
                } else {
                    Glide.with(mContext!!).load(R.drawable.ic_no_image).fitCenter().into(btnAsImg)
                }

            } else {
                if (aFiled.getShowAsButton() == "1") {
                    layout.setVisibility(View.GONE)
                    txtButton.setVisibility(View.VISIBLE)
                    btnAsImg.setVisibility(View.GONE)
                    txtButton.setText(aFiled.getIconText())
                    val helper1 = TKHelper()
                    helper1.setlableValueFont(txtLink, mContext!!)
                    val background = AppCompatResources.getDrawable(mContext!!, R.drawable.bg_rounded_blue)
                    DrawableCompat.setTint(
                            DrawableCompat.wrap(background!!),
                            Color.parseColor("#328AC9"))
                    txtButton.setBackgroundDrawable(background)
                } else {
                    if (aFiled.getHideLableText() == "1") {
                        layout.setVisibility(View.VISIBLE)
                        txtButton.setVisibility(View.GONE)
                        txtLink.setVisibility(View.GONE)
                        btnAsImg.setVisibility(View.GONE)
                        try {
                            // A null icon ID throws at !! and is caught here, so the icon stays
                            // unset. Other failures in this mode are caught here as well.
                            val fetchImageURL = mTKHelper.getModuleIconsFromInternal(aFiled.getIconID()!!, mContext!!)
                            // Glide is only called for a non-empty path. ic_business_1 shows while
                            // the image loads.
                            if (fetchImageURL.length > 0) {
                                Glide.with(mContext!!).load(fetchImageURL).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_business_1).into(icLink)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        layout.setVisibility(View.VISIBLE)
                        txtButton.setVisibility(View.GONE)
                        btnAsImg.setVisibility(View.GONE)
                        txtLink.setText(aFiled.getIconText())
                        val helper1 = TKHelper()
                        helper1.setlableValueFontandColor(txtLink, mContext!!)
                        try {
                            val fetchImageURL = mTKHelper.getModuleIconsFromInternal(aFiled.getIconID()!!, mContext!!)
                            if (fetchImageURL.length > 0) {
                                Glide.with(mContext!!).load(fetchImageURL).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_business_1).into(icLink)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // All four views share one handler, so whichever mode is visible responds to taps.
            btnAsImg.setOnClickListener({ callDynamicIconLink(aFiled, aFiledSubType) })
            txtButton.setOnClickListener({ callDynamicIconLink(aFiled, aFiledSubType) })
            layout.setOnClickListener({ callDynamicIconLink(aFiled, aFiledSubType) })
            icLink.setOnClickListener({ callDynamicIconLink(aFiled, aFiledSubType) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

}
