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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null
    internal lateinit var mObjectModule: Module
    private val mTKHelper: TKHelper = TKHelper()

    /**
     * Picks one of four display modes, in this priority: image button, text button, icon without
     * text, icon with text. A null flag never equals "1", so it falls through to the next mode.
     * Any exception in here, including a null mContext or an uninitialised mObjectModule, is
     * caught below. The view is then left half set up and none of the click listeners are
     * attached.
     */
    private fun iconGridDynamicLinkCreation(aView: View, aMobileFormField: MobileFormField, aFiled: Field, aFiledSubType: FieldSubType, labelText: AppCompatTextView) {
        try {

            val txt_link: AppCompatTextView = aView.findViewById(R.id.txt_link)
            val ic_linkicon: ImageView = aView.findViewById(R.id.ic_linkicon)
            val txt_button: AppCompatTextView = aView.findViewById(R.id.txt_button)
            val icon_text_layout: LinearLayout = aView.findViewById(R.id.icon_text_layout)
            val btn_as_img: AppCompatImageView = aView.findViewById(R.id.btn_as_img)

            TKHelper().setLayoutGravity(aFiled.mobileFieldAlignment ?: "0", icon_text_layout)

            labelText.text = aMobileFormField.fieldName
            mTKHelper.setlableValueFontandColor(labelText, mContext!!)
            val tag = FormTag()
            tag.fieldName = aMobileFormField.fieldName
            tag.internalName = aFiled.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiled.isCommaSeperated
            tag.fieldID = aFiled.fieldID
            tag.fieldLength = aFiled.fieldLength
            tag.decimalPlace = aFiled.decimalPlace
            tag.mReadOnly = aMobileFormField.isReadOnly ?: "0"

            if (aFiled.showImageAsButton.equals("1")) {
                icon_text_layout.visibility = View.GONE
                txt_button.visibility = View.GONE
                btn_as_img.visibility = View.VISIBLE
                var mBuilder = aFiled.imageButtonURL ?: ""
                // Keeps only the text after the last '/', e.g. "a/b/icon.png" gives "icon.png".
                // With no slash, lastIndexOf returns -1, so the whole string is kept.
                mBuilder = mBuilder.substring(mBuilder.lastIndexOf('/') + 1)
                val mImageRelativePath = mTKHelper.getPathFromHttpUrl(objectName = mObjectModule.internalName ?: "", fileName = mBuilder, aContext = mContext!!)
                Log.d("Path : ", "" + mImageRelativePath)
                var imgPath = ""
                // A blank or whitespace-only path counts as missing and falls through to the
                // placeholder image.
                imgPath = if (mImageRelativePath != "" && mImageRelativePath.length != 0 && !mImageRelativePath.isBlank()) {
                    mImageRelativePath
                } else {
                    ""
                }
                if (imgPath != "") {
                    val imgFile = File(imgPath)
                    Utility.setImageUpload(imgFile, this, btn_as_img)
                } else {
                    Glide.with(mContext!!)
                            .load(R.drawable.ic_no_image)
                            .fitCenter()
                            .into(btn_as_img)
                }
            } else if (aFiled.showAsButton.equals("1")) {
                icon_text_layout.visibility = View.GONE
                txt_button.visibility = View.VISIBLE
                btn_as_img.visibility = View.GONE
                txt_button.text = aFiled.iconText
                TKHelper().setlableValueFont(txt_link, mContext!!)
                val backdrawable = AppCompatResources.getDrawable(mContext!!, R.drawable.bg_rounded_blue)
                val wrapDrawable = DrawableCompat.wrap(backdrawable!!)
                DrawableCompat.setTint(wrapDrawable, Color.parseColor("#328AC9"))
                txt_button.setBackgroundDrawable(backdrawable)
            } else if (aFiled.hideLableText.equals("1")) {
                icon_text_layout.visibility = View.VISIBLE
                txt_button.visibility = View.GONE
                txt_link.visibility = View.GONE
                btn_as_img.visibility = View.GONE
                try {
                    // A null iconID throws here and is caught just below. The icon then keeps
                    // whatever the layout shows, but the click listeners are still attached.
                    val mIconName = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, mContext!!)
                    if (mIconName.isNotEmpty()) {

                        Glide.with(mContext!!)
                                .load(mIconName)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(ic_linkicon)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                icon_text_layout.visibility = View.VISIBLE
                txt_button.visibility = View.GONE
                btn_as_img.visibility = View.GONE
                txt_link.text = aFiled.iconText
                TKHelper().setlableValueFontandColor(txt_link, mContext!!)
                try {
                    val mIconName = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, mContext!!)
                    if (mIconName.isNotEmpty()) {

                        Glide.with(mContext!!)
                                .load(mIconName)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(ic_linkicon)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The same handler is set on all four views whatever the mode. Only the ones left
            // visible above can actually be clicked.
            btn_as_img.setOnClickListener { callDynamicIconLink(aFiled, aFiledSubType) }
            txt_button.setOnClickListener { callDynamicIconLink(aFiled, aFiledSubType) }
            icon_text_layout.setOnClickListener { callDynamicIconLink(aFiled, aFiledSubType) }
            ic_linkicon.setOnClickListener { callDynamicIconLink(aFiled, aFiledSubType) }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Single-selection overload: the selected name and ID come from mSingleSelectionAdapter.
     * aSpinnerEDT must be a TextInputEditText, or the cast below throws when a mapping matches.
     * The selected name is returned even when no trigger fires.
     */
    private fun onActionBuilderUpdate(actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aFiledType: Field, aSpinnerEDT: Any?, aSpinnerLAYTag: TextInputLayout, aSaveValue: CommonSaveValue): String? {

        // Hides the keyboard first so it is gone before any date fields are updated.
        mTKHelper.hideKeyboard(mContext!!)
        val dataName = mSingleSelectionAdapter.getDataName()
        val dataID = mSingleSelectionAdapter.getDataID()

        if (actionBilderSaveValue != null) {
            val triggerActionMapList = ArrayList<ActionBuilderSaveValue>()
            for (valueTrigger in actionBilderSaveValue) {
                // A trigger applies only if all four match: the date-update action, fired on field
                // change, bound to this field, on the current form.
                if (valueTrigger.triggerActionInternalName.equals("UpdateDateFieldAction") && valueTrigger.triggerOnTypeInternalName.equals("FieldOnChange") && valueTrigger.associatedID.equals(aFiledType.fieldID) && valueTrigger.formID.equals(mFormID)) {
                    triggerActionMapList.add(valueTrigger)
                }
            }
            if (triggerActionMapList.isNotEmpty()) {
                for (map in triggerActionMapList) {
                    val triggerBuilderMappingFLList = ArrayList<TriggerBuilderFLDateChangeMapping>()
                    // Mappings are loaded per trigger builder. A null or empty result means this
                    // trigger has nothing to update.
                    val mappingArrayList = mDBHelper.getTriggerBuilderFLDateChangeMapping("TriggerBuilderFLDateChangeMapping", map.triggerBuilderID.toString())
                    if (mappingArrayList != null && mappingArrayList.size > 0) {
                        triggerBuilderMappingFLList.addAll(mappingArrayList)
                    }
                    /*keep only the mappings for the selected list value*/
                    val triggerBuilderMappingFLListMap = ArrayList<TriggerBuilderFLDateChangeMapping>()
                    for (valueTriggerBuilderFL in triggerBuilderMappingFLList) {
                        if (valueTriggerBuilderFL.listValueID.equals(dataID)) {
                            triggerBuilderMappingFLListMap.add(valueTriggerBuilderFL)
                        }
                    }
                    if (triggerBuilderMappingFLListMap.isNotEmpty()) {
                        Log.e("FLUpdateDateSize", triggerBuilderMappingFLListMap.size.toString())
                        FLUpdateDateTimeActionBuilder(aSpinnerEDT as TextInputEditText, aSpinnerLAYTag, aFiledType, triggerActionMapList, aSaveValue, "FieldOnChange",
                                triggerBuilderMappingFLListMap)
                    }
                }
            }
        }
        return dataName
    }

    /**
     * Two-option overload: unlike the one above, the selected value comes from checkedState and
     * aFieldoption, not from an adapter. aSpinnerEDT and layout are passed through uncast.
     */
    internal fun onActionBuilderUpdate(actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aFiledType: Field, aSpinnerEDT: Any?, layout: Any?, aSaveValue: CommonSaveValue, checkedState: Int,
                                       aFieldoption: FieldOption): String? {
        mTKHelper.hideKeyboard(mContext!!)
        // A checkedState of 0 selects value1. Any other number selects value2.
        val dataName: String = if (checkedState == 0) {
            aFieldoption.value1 ?: ""
        } else {
            aFieldoption.value2 ?: ""
        }
        // Fixed IDs stand for the two options, so mappings for two-option fields must store
        // exactly these strings in listValueID to be matched below.
        val dataID: String = if (checkedState == 0) {
            "10000001-0000-0000-0000-000000000001"
        } else {
            "10000001-0000-0000-0000-000000000002"
        }
        if (actionBilderSaveValue != null) {
            val triggerActionMapList = ArrayList<ActionBuilderSaveValue>()
            for (valueTrigger in actionBilderSaveValue) {
                // Same four-way match as the list version, but with the two-option action name.
                if (valueTrigger.triggerActionInternalName.equals("UpdateDateFieldBasedOnTwoOptionValue") && valueTrigger.triggerOnTypeInternalName.equals("FieldOnChange") && valueTrigger.associatedID.equals(aFiledType.fieldID) && valueTrigger.formID.equals(mFormID)) {
                    triggerActionMapList.add(valueTrigger)
                }
            }
            if (triggerActionMapList.isNotEmpty()) {
                for (map in triggerActionMapList) {
                    val triggerBuilderMappingFLList = ArrayList<TriggerBuilderFLDateChangeMapping>()
                    val mappingArrayList = mDBHelper.getTriggerBuilderFLDateChangeMapping("TriggerBuilderFLDateChangeMapping", map.triggerBuilderID.toString())
                    if (mappingArrayList != null && mappingArrayList.size > 0) {
                        triggerBuilderMappingFLList.addAll(mappingArrayList)
                    }

                    /*keep only the mappings for the selected option*/
                    val triggerBuilderMappingFLListMap = ArrayList<TriggerBuilderFLDateChangeMapping>()
                    for (valueTriggerBuilderFL in triggerBuilderMappingFLList) {
                        // Only mappings for the chosen option are applied. If none match, the
                        // field is left unchanged for this trigger.
                        if (valueTriggerBuilderFL.listValueID.equals(dataID)) {
                            triggerBuilderMappingFLListMap.add(valueTriggerBuilderFL)
                        }
                    }

                    if (triggerBuilderMappingFLListMap.isNotEmpty()) {
                        Log.e("FLUpdateDateSize", triggerBuilderMappingFLListMap.size.toString())
                        FLUpdateDateTimeActionBuilder(aSpinnerEDT, aFiledType, triggerActionMapList, aSaveValue, "FieldOnChange",
                                layout, triggerBuilderMappingFLListMap)
                    }
                }
            }
        }
        return dataName
    }
}
