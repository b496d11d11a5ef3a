package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.utils.NetworkManager
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    lateinit var mNetworkManager: NetworkManager
    private lateinit var mTKHelper: TKHelper
    private var mContext: Context? = null
    private lateinit var APP_PATH: String
    internal lateinit var mObjectModule: com.pelronix.tkenterprise.pojo.Module


    internal fun LoadSwichImage(imageURL: String, aSwitchImg: ImageView) {
        try {
            // The alpha is reset even when the URL is empty, which leaves the current image in
            // place.
            aSwitchImg.alpha = 1f
            if (imageURL.length > 0) {
                if (mNetworkManager.isInternetOn(mContext!!)) {
                    loadFromUrlGlide(imageURL, aSwitchImg)
                } else {
                    // Offline: fall back to the locally stored copy of the switch icon, if any
                    val mTemp = APP_PATH + "/" + "switch_images"
                    val myDirectoryTemp = File(mTemp)
                    // The local file is matched by the last path segment of the URL. For example,
                    // ".../icons/on.png" is looked up as "on.png" under APP_PATH/switch_images.
                    val imageName = imageURL.split("/")
                    // If there is no local copy while offline, the image view is left unchanged.
                    if (mTKHelper.fileExists(
                            myDirectoryTemp,
                            imageName[(imageName.size - 1)]
                        )
                    ) {
                        loadFromUrlGlide(
                            mTKHelper.getSwitchIconsFromInternal(
                                imageName[(imageName.size - 1)],
                                mContext!!
                            ), aSwitchImg
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {
        // Tablets decode at 800x1000 and phones at 1400x1600. Nothing is written to Glide's disk
        // cache, so each load fetches the image again. Both placeholder and error show
        // ic_no_image.
        if (mContext!!.resources.getBoolean(R.bool.isTablet)) {
            Glide.with(mContext!!)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(
                    DiskCacheStrategy.NONE
                )

                .override(800, 1000)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(aNotifyModuleImg)
        } else {
            Glide.with(mContext!!)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(
                    DiskCacheStrategy.NONE
                )

                .override(1400, 1600)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(aNotifyModuleImg)
        }
    }

    internal fun loadNoData(aSwitchText: TextView, aFieldOption: FieldOption,
                            aSwitchImg: ImageView) {
        aSwitchText.setText(aFieldOption.value2)
        // When only the "yes" image exists, it doubles as the "off" icon at half opacity. The
        // alpha is set after the call because LoadSwichImage resets it to 1.
        if (aFieldOption.imageYesURL.length > 0 && aFieldOption.imageNoURL.length == 0) {
            LoadSwichImage(aFieldOption.imageYesURL, aSwitchImg)
            aSwitchImg.alpha = 0.5f
        } else {
            LoadSwichImage(aFieldOption.imageNoURL, aSwitchImg)
        }
        // Tag "0" marks the switch as off for the click handlers.
        aSwitchText.setTag("0")
    }

    // Icon switch tap: asks for confirmation when tap-to-save or the confirmation alert is enabled,
    // otherwise toggles the switch state directly
    private fun onSwitchClick(
        aFiledType: Field,
        aSwitchText: TextView,
        fragment: TKAddFormFragment,
        onClick: Ref.ObjectRef<String>,
        aSwitchImg: ImageView,
        aFieldoption: FieldOption,
        list: ArrayList<Any>,
        aSwitchLayout: RelativeLayout,
        aSaveValue: CommonSaveValue,
        view: View
    ) {
        // Branch order matters: a field with both tap-to-save and the confirmation alert enabled
        // is caught here, before the tap-to-save-only and alert-only branches below.
        if (aFiledType!!.showConfirmationAlert != null &&
            aFiledType.showConfirmationAlert == 1 &&
            aFiledType.taptoSave != null &&
            aFiledType.taptoSave == 1
        ) {
            // Tags "0" and "2" mean the switch is currently off or has no state, so the dialog
            // asks about turning it on; tag "1" uses the text for turning it off.
            val lcConfrmText = if ((aSwitchText.tag == "0" || aSwitchText.tag == "2"))
                aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
            else
                aFiledType.nonConfirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)

            mTKHelper!!.showAlertForTwoOptionsStateChange(
                requireContext(),
                lcConfrmText,
                aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                IconSwitchConfirmClick(onClick, aSwitchText, fragment, aSwitchImg,
                    aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue),
                IconSwitchConfirmCancel
            )
        } else if (aFiledType.taptoSave == 1) {
            val lcConfrmText = if ((aSwitchText.tag == "0" || aSwitchText.tag == "2"))
                aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
            else
                aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)

            mTKHelper!!.showAlertForTwoOptionsStateChange(
                requireContext(),
                lcConfrmText,
                aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                IconSwitchPlainClick(onClick, aSwitchText, fragment, aSwitchImg,
                    aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue),
                IconSwitchPlainCancel
            )
        } else if (aFiledType!!.showConfirmationAlert != null && aFiledType.showConfirmationAlert == 1) {
            val lcConfrmText = if ((aSwitchText.tag == "0" || aSwitchText.tag == "2"))
                aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
            else
                aFiledType.nonConfirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)

            mTKHelper!!.showAlertForTwoOptionsStateChange(
                requireContext(),
                lcConfrmText,
                aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                IconSwitchSecondClick(onClick, aSwitchText, fragment, aSwitchImg,
                    aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue),
                IconSwitchSecondCancel
            )
        } else{
            // onClick.element holds the state the next tap moves to, not the current one. "0" and
            // "2" both lead to "1" next, and "1" leads back to "0", so after the first tap the
            // no-state image never returns here.
            when (onClick.element) {
                "0" -> {
                    aSwitchText!!.visibility = View.VISIBLE
                    aSwitchText.setText(aFieldoption.value2)
                    aSwitchText.setTag("0")
                    TKHelper().loadIconButtonnSwichImage(
                        mContext!!,
                        aSwitchImg,
                        aFieldoption.imageNoURL,
                        mObjectModule.internalName!!
                    )
                    // Clears any tint left on the icon so the state image shows in its own
                    // colours.
                    aSwitchImg.setColorFilter(null)
                    onClick.element = "1"
                }

                "1" -> {
                    aSwitchText!!.visibility = View.VISIBLE
                    aSwitchText.setText(aFieldoption.value1)
                    aSwitchText.setTag("1")
                    TKHelper().loadIconButtonnSwichImage(
                        mContext!!, aSwitchImg,
                        aFieldoption.imageYesURL, mObjectModule.internalName!!
                    )
                    aSwitchImg.setColorFilter(null)
                    onClick.element = "0"
                }

                "2" -> {
                    aSwitchText!!.visibility = View.GONE
                    aSwitchText.setTag("2")
                    TKHelper().loadIconButtonnSwichImage(
                        mContext!!, aSwitchImg,
                        aFieldoption.imageNoStateURL, mObjectModule.internalName!!
                    )
                    aSwitchImg.setColorFilter(null)
                    onClick.element = "1"
                }
            }
            // The saved value follows the new tag: tag "0" or "2" passes 1 and tag "1" passes 0.
            // For example, a tap in state "1" sets tag "1" and saves 0.
            fragment!!.onActionBuilderUpdate(
                list,
                aFiledType,
                aSwitchText,
                aSwitchLayout,
                aSaveValue, if (aSwitchText.tag != "1") 1 else 0,
                aFieldoption
            )

        }
    }

    private fun onSwitchOffClick(
        fragment: TKAddFormFragment,
        list: ArrayList<Any>,
        aFiledType: Field,
        aSwitchText: TextView,
        aSwitchLayout: RelativeLayout,
        aSaveValue: CommonSaveValue,
        aFieldoption: FieldOption
    ) {
        // Always saves 0 (off), whatever the current tag.
        fragment!!.onActionBuilderUpdate(
            list,
            aFiledType,
            aSwitchText,
            aSwitchLayout,
            aSaveValue,
            0,
            aFieldoption
        )
    }

    private fun onSwitchOnClick(
        fragment: TKAddFormFragment,
        list: ArrayList<Any>,
        aFiledType: Field,
        aSwitchText: TextView,
        aSwitchLayout: RelativeLayout,
        aSaveValue: CommonSaveValue,
        aFieldoption: FieldOption
    ) {
        // Always saves 1 (on), whatever the current tag.
        fragment!!.onActionBuilderUpdate(
            list,
            aFiledType,
            aSwitchText,
            aSwitchLayout,
            aSaveValue,
            1,
            aFieldoption
        )
    }
}
