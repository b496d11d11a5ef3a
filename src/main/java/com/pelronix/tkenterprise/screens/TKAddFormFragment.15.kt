package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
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
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), MccModuleOnItemClickInterface.OnMccModule, ListenerEmbEdit, Parcelable,EmbeddedSubgridRefresh {
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    lateinit var mActionBuilder: TKActionBuilder
    private var mContext: Context? = null
    lateinit var mObjectModule: Module
    private var mFormID: String? = null
    var mTKHelper: TKHelper = TKHelper()
    private var mUserType: String? = null

    companion object {
        /**
         * This list lives in the companion object, so it is shared by every instance of this
         * fragment and outlives any single one.
         */
        private var hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()
    }

    // Click handling of an icon switch: toggles directly or asks for confirmation first,
    // depending on the field's tap-to-save and confirmation settings.
    private fun onIconSwitchClick(
        aFiledType: Field,
        aSwitchText: TextView,
        aFieldoption: FieldOption,
        aSwitchImg: ImageView,
        list: ArrayList<ActionBuilderSaveValue>?,
        aSwitchLayout: RelativeLayout,
        aSaveValue: CommonSaveValue
    ) {
        // Tag "2" (no state) and "0" (no) use the confirmation text, and "1" uses the
        // non-confirmation text. Each falls back to a string resource when the field's text is
        // null.
        if (aFiledType.taptoSave == 1 && aFiledType.showConfirmationAlert == 1) {
            val aAlertText = when (aSwitchText.tag) {
                "2", "0" -> aFiledType.confirmationdialogueAlertText
                    ?: requireContext().getString(R.string.alert_save_placeholder)
                else -> aFiledType.nonConfirmationdialogueAlertText
                    ?: requireContext().getString(R.string.alert_save_placeholder)
            }
            // The cancel callback is empty, so declining leaves the text, tag and image untouched.
            // The state changes only inside the confirm callback.
            mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), aAlertText,
                aFiledType.confirmButtonText ?: requireContext().getString(R.string.alert_confirm_placeholder),
                aFiledType.canceButtonText ?: requireContext().getString(R.string.alert_cancel_placeholder),
                {
                    if (aSwitchText.tag == "1") {
                        loadNoData(aSwitchText, aFieldoption, aSwitchImg)
                    } else {
                        aSwitchText.text = aFieldoption.value1
                        LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
                        aSwitchText.tag = "1"
                        aSwitchImg.colorFilter = null
                    }
                    // The flag is read after the toggle, so it reflects the new tag. It is 0 when
                    // the switch has just been set to "1", and 1 otherwise.
                    onActionBuilderUpdate(list, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
                    setImage(aSwitchImg, aSwitchText, aFieldoption)
                }) { }
            return
        }
        // Only a field with neither tap-to-save nor a confirmation alert toggles without a dialog.
        // Every other combination asks first.
        if (aFiledType.taptoSave != 1) {
            if (aFiledType.showConfirmationAlert != 1) {
                if (aSwitchText.tag == "1") {
                    loadNoData(aSwitchText, aFieldoption, aSwitchImg)
                } else {
                    aSwitchText.text = aFieldoption.value1
                    LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
                    aSwitchText.tag = "1"
                    aSwitchImg.colorFilter = null
                }
                onActionBuilderUpdate(list, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
                setImage(aSwitchImg, aSwitchText, aFieldoption)
            } else {
                val aAlertText = when (aSwitchText.tag) {
                    "2", "0" -> aFiledType.confirmationdialogueAlertText
                        ?: requireContext().getString(R.string.alert_save_placeholder)
                    else -> aFiledType.nonConfirmationdialogueAlertText
                        ?: requireContext().getString(R.string.alert_save_placeholder)
                }
                mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), aAlertText,
                    aFiledType.confirmButtonText ?: requireContext().getString(R.string.alert_confirm_placeholder),
                    aFiledType.canceButtonText ?: requireContext().getString(R.string.alert_cancel_placeholder),
                    {
                        if (aSwitchText.tag == "1") {
                            loadNoData(aSwitchText, aFieldoption, aSwitchImg)
                        } else {
                            aSwitchText.text = aFieldoption.value1
                            LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
                            aSwitchText.tag = "1"
                            aSwitchImg.colorFilter = null
                        }
                        onActionBuilderUpdate(list, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
                        setImage(aSwitchImg, aSwitchText, aFieldoption)
                    }) { }
            }
        } else {
            // In tap-to-save mode without a confirmation alert, the confirmation text is used for
            // every state. Both branches pick the same text.
            val aAlertText = when (aSwitchText.tag) {
                "2", "0" -> aFiledType.confirmationdialogueAlertText
                    ?: requireContext().getString(R.string.alert_save_placeholder)
                else -> aFiledType.confirmationdialogueAlertText
                    ?: requireContext().getString(R.string.alert_save_placeholder)
            }
            mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), aAlertText,
                aFiledType.confirmButtonText ?: requireContext().getString(R.string.alert_confirm_placeholder),
                aFiledType.canceButtonText ?: requireContext().getString(R.string.alert_cancel_placeholder),
                {
                    if (aSwitchText.tag == "1") {
                        loadNoData(aSwitchText, aFieldoption, aSwitchImg)
                    } else {
                        aSwitchText.text = aFieldoption.value1
                        LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
                        aSwitchText.tag = "1"
                        aSwitchImg.colorFilter = null
                    }
                    onActionBuilderUpdate(list, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
                    setImage(aSwitchImg, aSwitchText, aFieldoption)
                }) { }
        }
    }

    fun setImage(aImageView: ImageView, aTextView: TextView, aFieldoption: FieldOption) {
        val vto: ViewTreeObserver = aImageView.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so the size and padding are computed once, on
                // the first pre-draw after this call.
                aImageView.getViewTreeObserver().removeOnPreDrawListener(this)
                val aLblTextHeight = aTextView.measuredHeight
                val aScreenWidth = Resources.getSystem().displayMetrics.widthPixels
                val aMaxSize: Int
                // This centres the image on the full display width, not on its parent. Each branch
                // computes (screen - wider + narrower) / 2. For example, a 1080 px screen with a
                // 300 px label and a 100 px image gives (1080 - 300 + 100) / 2 = 440 px of left
                // padding.
                if (aTextView.measuredWidth > aImageView.measuredWidth) {
                    aMaxSize =
                        ((aScreenWidth - aTextView.measuredWidth) + aImageView.measuredWidth) / 2
                } else {
                    aMaxSize =
                        ((aScreenWidth - aImageView.measuredWidth) + aTextView.measuredWidth) / 2
                }
                val layoutParams = aImageView.getLayoutParams()
                layoutParams.width = aImageView.measuredWidth
                // The image is made as tall as the label so the two line up.
                layoutParams.height = aLblTextHeight
                aImageView.setLayoutParams(layoutParams)

                // A non-positive result, which happens when the views are as wide as the display,
                // falls back to a fixed 20 px padding.
                if (aMaxSize <= 0) {
                    aImageView.setPadding(20, 0, 0, 0)
                } else aImageView.setPadding(aMaxSize, 0, 0, 0)

                // Returning true lets this frame draw with the new layout params.
                return true
            }
        })
    }

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    @SuppressLint("WrongConstant", "SetTextI18n")
    private fun iconButtonSwitchCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        mTvTextForMultiText: AppCompatTextView,
        mTvButtonTextForMultiText: TextView,
        ivImage: ImageView,
        llMultiSwitch: RelativeLayout,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue
    ) {
        try {
            mTvTextForMultiText.text = (aMobileFormField.fieldName)
            aMobileFormField.fieldID
            val aTag = FormTag()
            aTag.fieldID = aMobileFormField.fieldID
            aTag.fieldName = (aMobileFormField.fieldName)
            aTag.internalName = (aFiledType.internalName)
            aTag.mFieldType = aFiledSubType.internalName
            aTag.commaSeparate = (aFiledType.isCommaSeperated)
            aTag.fieldLength = (aFiledType.fieldLength)
            aTag.decimalPlace = (aFiledType.decimalPlace)

            // The label and the layout share one FormTag instance, so a change made through either
            // is seen by both.
            mTvTextForMultiText.tag = aTag
            llMultiSwitch.tag = aTag
            val aFixedHideHelper = mActionBuilder
            // A field on the fixed hide list registers two entries: the switch value with its
            // layout, and the label alone without a view group.
            if (aFixedHideHelper.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
                val aFixedHideModelforIconSwitche: FixedListHideModel = FixedListHideModel.Builder()
                    .setFieldID(aMobileFormField.fieldID ?: "")
                    .setView(mTvButtonTextForMultiText as View)
                    .setViewGroup(llMultiSwitch as ViewGroup)
                    .setIsField(true)
                    .build()
                val aFixedHideModelforLabel: FixedListHideModel = FixedListHideModel.Builder()
                    .setFieldID(aMobileFormField.fieldID ?: "")
                    .setView(mTvTextForMultiText as View)
                    .setIsField(true)
                    .build()
                hideAllViewList.add(aFixedHideModelforIconSwitche)
                hideAllViewList.add(aFixedHideModelforLabel)
            }
            // An isRequired value other than "1" or "0" leaves the label's marking unchanged.
            if (aMobileFormField.isRequired.equals("1")) {
                mTvTextForMultiText.markRequiredInRed()
            } else if (aMobileFormField.isRequired.equals("0")) {
                mTvTextForMultiText.markNotRequired()
            }
            // For this user type, isEditable is ignored and only isReadOnly decides. An isReadOnly
            // value other than "1" or "0" keeps the current enabled state.
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                if (aMobileFormField.isReadOnly.equals("1")) {
                    llMultiSwitch.isEnabled = false
                } else if (aMobileFormField.isReadOnly.equals("0")) {
                    llMultiSwitch.isEnabled = true
                }
            } else {
                // For other users, the switch is enabled only when isEditable is "1" and
                // isReadOnly is "0". Any other isEditable value disables it.
                when (aMobileFormField.isEditable) {
                    "1" -> {
                        if (aMobileFormField.isReadOnly.equals("1")) {
                            llMultiSwitch.isEnabled = false
                        } else if (aMobileFormField.isReadOnly.equals("0")) {
                            llMultiSwitch.isEnabled = true
                        }
                    }
                    "0" -> llMultiSwitch.isEnabled = false
                    else -> llMultiSwitch.isEnabled = false
                }
            }

            // Any exception in this setup, such as a null fieldID, mContext or module
            // internalName, lands in the catch below. The rest of the setup is then skipped, so
            // the switch gets no click listener and no label fonts.
            val aTemp: FieldOption = mDBHelper.getFieldOptions("FieldOption", aMobileFormField.fieldID!!)
            var aFlag: String = ""

            // The tag records the switch state that the click handler reads: "2" means no state,
            // "1" means yes and "0" means no. The literal string "NULL" counts as no state. Any
            // other default value leaves the tag, text and image unset.
            if (aTemp.defaultValue == "2" || aTemp.defaultValue == "NULL") {
                mTvButtonTextForMultiText.visibility = View.GONE
                TKHelper().loadIconButtonnSwichImage(mContext!!, ivImage, aTemp.imageNoStateURL, mObjectModule.internalName!!)
                mTvButtonTextForMultiText.tag = "2"
                aFlag = "1"
            } else if (aTemp.defaultValue == "1") {
                mTvButtonTextForMultiText.visibility = View.VISIBLE
                TKHelper().loadIconButtonnSwichImage(mContext!!, ivImage, aTemp.imageYesURL, mObjectModule.internalName!!)
                mTvButtonTextForMultiText.text = (aTemp.value1)
                mTvButtonTextForMultiText.tag = "1"
                aFlag = "0"
                // The initial state is reported one second later rather than immediately, with
                // flag 1 for a default of "1". Handler() without a looper binds to the calling
                // thread's looper.
                val mUpdateSwitchStatue = Runnable {
                    onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 1, aTemp)
                }
                val mHandlerSwitch = Handler()
                mHandlerSwitch.postDelayed(mUpdateSwitchStatue, 1000)
            } else if (aTemp.defaultValue == "0") {
                mTvButtonTextForMultiText.visibility = View.VISIBLE
                mTvButtonTextForMultiText.text = (aTemp.value2)
                TKHelper().loadIconButtonnSwichImage(mContext!!, ivImage, aTemp.imageNoURL, mObjectModule.internalName!!)
                mTvButtonTextForMultiText.tag = "0"
                aFlag = "1"
                // Same delayed report as above, with flag 0 for a default of "0".
                val mUpdateSwitchStatue = Runnable {
                    onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 0, aTemp)
                }
                val mHandlerSwitch = Handler()
                mHandlerSwitch.postDelayed(mUpdateSwitchStatue, 1000)
            }
            llMultiSwitch.setOnClickListener {
                if (aFiledType.taptoSave == 1) {
                    val title = aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
                    mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), title,
                        aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                        aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                        {
                            // Tap-to-save takes priority over the confirmation setting here. It
                            // always shows the confirmation text, and both "1" and "0" go to
                            // loadNoData. Only "2" or an unset tag switches to yes.
                            if (mTvButtonTextForMultiText.tag == "1" || mTvButtonTextForMultiText.tag == "0") {
                                loadNoData(mTvButtonTextForMultiText, aTemp, ivImage)
                            } else {
                                mTvButtonTextForMultiText.text = (aTemp.value1)
                                LoadSwichImage(aTemp.imageYesURL, ivImage)
                                mTvButtonTextForMultiText.tag = "1"
                                ivImage.colorFilter = null
                            }
                            // In both dialog paths the update always gets flag 1, whatever the
                            // resulting tag. It is called both before and after setImage.
                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 1, aTemp)
                            setImage(ivImage, mTvButtonTextForMultiText, aTemp)
                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 1, aTemp)
                        }) { }
                } else if (aFiledType.showConfirmationAlert == 1) {
                    var mDialogAlert = ""
                    // Tags "0" and "2" (not yet yes) use the confirmation text. Tag "1" uses the
                    // non-confirmation text.
                    mDialogAlert = if (mTvButtonTextForMultiText.tag == "0" || mTvButtonTextForMultiText.tag == "2") {
                        aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
                    } else {
                        aFiledType.nonConfirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
                    }
                    mTKHelper.showAlertForTwoOptionsStateChange(requireContext(), mDialogAlert,
                        aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                        aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                        {
                            if (mTvButtonTextForMultiText.tag == "1" || mTvButtonTextForMultiText.tag == "0") {
                                loadNoData(mTvButtonTextForMultiText, aTemp, ivImage)
                            } else {
                                mTvButtonTextForMultiText.text = (aTemp.value1)
                                LoadSwichImage(aTemp.imageYesURL, ivImage)
                                mTvButtonTextForMultiText.tag = "1"
                                ivImage.colorFilter = null
                            }
                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 1, aTemp)
                            setImage(ivImage, mTvButtonTextForMultiText, aTemp)
                            onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, 1, aTemp)
                        }) { }
                } else {
                    // Without a dialog, only "1" goes to loadNoData. Both "0" and "2" become "1".
                    if (mTvButtonTextForMultiText.tag == "1") {
                        loadNoData(mTvButtonTextForMultiText, aTemp, ivImage)
                    } else {
                        mTvButtonTextForMultiText.text = (aTemp.value1)
                        LoadSwichImage(aTemp.imageYesURL, ivImage)
                        mTvButtonTextForMultiText.tag = "1"
                        ivImage.colorFilter = null
                    }
                    onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, mTvButtonTextForMultiText, llMultiSwitch, aSaveValue, if (mTvButtonTextForMultiText.tag == "1") 1 else 0, aTemp)
                    setImage(ivImage, mTvButtonTextForMultiText, aTemp)
                    aFlag = if (mTvButtonTextForMultiText.tag == "1") "0" else "1"
                }
            }
            // Fonts are applied last, after the listener is set.
            mTKHelper.setImageLableFontandColor(mTvTextForMultiText, mContext!!)
            mTKHelper.setlableValueFontandColor(mTvButtonTextForMultiText, mContext!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
