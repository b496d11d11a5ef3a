/*
 * Tap handler for an icon switch that toggles on switchText.tag, reports the change to the
 * fragment and triggers the fragment's save callback. One second later it checks a stored
 * "ValidationFailed" preference. If that preference is true, it runs the same toggle step again on
 * the same views.
 */
package com.pelronix.tkenterprise.screens

import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.preference.TKPrefs

internal class TKAddFormFragmentIconSwitchTapWithDelay(private val switchText: TextView,
                                                       private val fragment: TKAddFormFragment,
                                                       private val option: FieldOption,
                                                       private val switchImg: ImageView,
                                                       private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue?>,
                                                       private val field: Field,
                                                       private val switchLayout: RelativeLayout,
                                                       private val saveValue: CommonSaveValue) : () -> Unit {

    override fun invoke()
    {
        // An exception from the toggle, the update or the save call is printed and skips the rest,
        // so no delayed check is posted; the delayed block runs later and is outside this try.
        try {
            if (switchText.tag == "1") {
                fragment.loadNoData(switchText, option, switchImg)
            } else {
                switchText.text = option.value1
                fragment.LoadSwichImage(option.imageYesURL, switchImg)
                switchText.tag = "1"
                switchImg.clearColorFilter()

            }
            fragment.onActionBuilderUpdate(actionBuilderSaveValues, field, switchText, switchLayout, saveValue, switchText.tag != "1", option)
            fragment.setImage(switchImg, switchText, option)

            // The save runs only when the fragment has a callback set, and it is always passed
            // false here.
            if (fragment.onSaveData != null) {
                fragment.onSaveData!!.OnSave(false)
            }

            // The no-argument Handler binds to the calling thread's Looper, so this must be
            // invoked on a thread that has one, such as the main thread.
            val handler = Handler()
            handler.postDelayed({
                // The preference is read once, after a fixed 1000 ms, so it reflects the stored
                // value at that moment and a later change is not seen.
                if (TKPrefs.getBoolean("ValidationFailed", false)) {
                    if (switchText.tag == "1") {
                        fragment.loadNoData(switchText, option, switchImg)

                    } else {
                        switchText.text = option.value1
                        fragment.LoadSwichImage(option.imageYesURL, switchImg)
                        switchText.tag = "1"
                        switchImg.clearColorFilter()
                    }
                }
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
