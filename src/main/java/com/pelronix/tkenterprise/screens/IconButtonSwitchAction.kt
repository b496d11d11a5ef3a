/*
 * Handles clicks on a three-state icon switch. Each click advances the state held in the shared
 * onClick reference and updates the label, tag and icon. It then reports the new value through the
 * fragment and starts a save. Two seconds later it reads the "ValidationFailed" preference and, if
 * that is set, puts the label, icon and reference back to the state they had before the click.
 */
package com.pelronix.tkenterprise.screens

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.preference.TKPrefs
import kotlin.jvm.internal.Ref

internal class IconButtonSwitchAction(
    private val onClick: Ref.ObjectRef<String>,
    private val aSwitchText: TextView,
    private val fragment: TKEditFormFragment,
    private val aSwitchImg: ImageView,
    private val aFieldoption: FieldOption,
    private val aFiledType: Field,
    private val aSwitchLayout: RelativeLayout,
    private val aSaveValue: CommonSaveValue,
) : () -> Unit {
    override fun invoke() {
        var previousTag = ""
        // onClick holds the state this click will show, not the current one: "2" shows the blank
        // state, "1" shows value1 and "0" shows value2, so clicks cycle 2→1→0→1→0. Any other value
        // changes nothing and leaves previousTag empty.
        when (onClick.element) {
            "0" -> {
                // The label's tag records the displayed state; it is read before being overwritten
                // so that a failed save can restore it.
                previousTag = aSwitchText.tag.toString()
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value2
                aSwitchText.tag = "0"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.setColorFilter(null)
                onClick.element = "1"
            }
            "1" -> {
                previousTag = aSwitchText.tag.toString()
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value1
                aSwitchText.tag = "1"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageYesURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.setColorFilter(null)
                onClick.element = "0"
            }
            "2" -> {
                previousTag = aSwitchText.tag.toString()
                aSwitchText.visibility = View.GONE
                aSwitchText.tag = "2"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoStateURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.setColorFilter(null)
                onClick.element = "1"
            }
        }
        fragment.onActionBuilderUpdate(
            fragment.mActionBilderSaveValue,
            aFiledType,
            aSwitchText,
            aSwitchLayout,
            aSaveValue,
            if(aSwitchText.tag != "1"){
                1
            }
            else{
                0
            },aFieldoption

        )
        // onSaveData must be set before any click, because it is dereferenced with !!.
        fragment.onSaveData!!.OnSave(false)
        val h = Handler()
        // The flag is read once, 2000 ms after the save starts; a result stored later than that
        // does not roll the switch back.
        h.postDelayed({
            if(TKPrefs.getBoolean("ValidationFailed",false)){
                // fail
                when (previousTag) {
                    "0" -> {
                        aSwitchText.visibility = View.VISIBLE
                        aSwitchText.text = aFieldoption.value2
                        aSwitchText.tag = "0"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.setColorFilter(null)
                        onClick.element = "1"
                    }
                    "1" -> {
                        aSwitchText.visibility = View.VISIBLE
                        aSwitchText.text = aFieldoption.value1
                        aSwitchText.tag = "1"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageYesURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.setColorFilter(null)
                        onClick.element = "0"
                    }
                    "2" -> {
                        aSwitchText.visibility = View.GONE
                        aSwitchText.tag = "2"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoStateURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.setColorFilter(null)
                        onClick.element = "1"
                    }
                }
            }

        }, 2000)
    }
}
