package com.pelronix.tkenterprise.screens

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.preference.TKPrefs
import kotlin.jvm.internal.Ref

/**
 * Click action for a three-state icon switch. onClick, shared with the caller, holds the state the
 * next click applies: "2" applies once, then clicks alternate "1" and "0".
 */
private class IconButtonSwitchToggle2(private val onClick: Ref.ObjectRef<String>, private val aSwitchText: TextView, private val fragment: TKAddFormFragment, private val aSwitchImg: ImageView, private val aFieldoption: FieldOption, private val mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>, private val aFiledType: Field, private val aSwitchLayout: RelativeLayout, private val aSaveValue: CommonSaveValue) : () -> Unit {
    override fun invoke() {
        var lastFieldValue = ""
        // Any other onClick value leaves the view as it is and lastFieldValue empty, yet the
        // update and save below still run.
        when (onClick.element) {
            "0" -> {
                // Read before the tag is overwritten so the delayed check can restore it; a null
                // tag reads as "null" and is never restored.
                lastFieldValue = aSwitchText.tag.toString()
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value2
                aSwitchText.tag = "0"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.colorFilter = null
                onClick.element = "1"
            }
            "1" -> {
                lastFieldValue = aSwitchText.tag.toString()
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value1
                aSwitchText.tag = "1"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageYesURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.colorFilter = null
                onClick.element = "0"
            }
            "2" -> {
                lastFieldValue = aSwitchText.tag.toString()
                aSwitchText.visibility = View.GONE
                aSwitchText.tag = "2"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoStateURL, fragment.mObjectModule.internalName!!)
                aSwitchImg.colorFilter = null
                onClick.element = "1"
            }
        }
        // Passes 0 only when the switch now shows "1"; "0" and "2" both pass 1.
        fragment.onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
        fragment.onSaveData!!.OnSave(false)
        // Handler() binds to this thread's Looper, so clicks must arrive on a thread that has one.
        val handler = Handler()
        // Restore the previous switch state when saving reported a validation failure
        handler.postDelayed({
            // Checked one second after saving, so the flag must be set by then. The restore resets
            // only the view and onClick; it skips onActionBuilderUpdate and the save.
            if (TKPrefs.getBoolean("ValidationFailed", false)) {
                when (lastFieldValue) {
                    "0" -> {
                        aSwitchText.visibility = View.VISIBLE
                        aSwitchText.text = aFieldoption.value2
                        aSwitchText.tag = "0"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.colorFilter = null
                        onClick.element = "1"
                    }
                    "1" -> {
                        aSwitchText.visibility = View.VISIBLE
                        aSwitchText.text = aFieldoption.value1
                        aSwitchText.tag = "1"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageYesURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.colorFilter = null
                        onClick.element = "0"
                    }
                    "2" -> {
                        aSwitchText.visibility = View.GONE
                        aSwitchText.tag = "2"
                        TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoStateURL, fragment.mObjectModule.internalName!!)
                        aSwitchImg.colorFilter = null
                        onClick.element = "1"
                    }
                }
            }
        }, 1000)
    }
}
