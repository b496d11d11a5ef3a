/*
 * Handles a tap on an icon switch by toggling on switchText.tag: a tag of "1" goes to
 * fragment.loadNoData, and anything else shows the option's first value and yes image with the tag
 * set to "1". The handler then reports the state to the fragment, refreshes the image and calls
 * the save callback with false. After one second it checks the "ValidationFailed" preference, and
 * when that is true it applies the toggle step once more.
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

internal class TKAddFormFragmentIconSwitchTapWithDelayAlt(private val switchText: TextView,
                                                          private val fragment: TKAddFormFragment,
                                                          private val option: FieldOption,
                                                          private val switchImg: ImageView,
                                                          private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue?>,
                                                          private val field: Field,
                                                          private val switchLayout: RelativeLayout,
                                                          private val saveValue: CommonSaveValue) : () -> Unit {

    override fun invoke()
    {
        // If anything before the postDelayed call throws, the trace is printed and no delayed
        // check is scheduled; code inside the posted block is not guarded by this catch.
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

            // No save happens when the fragment's callback is null, and the delayed check is still
            // scheduled in that case.
            if (fragment.onSaveData != null) {
                fragment.onSaveData!!.OnSave(false)
            }

            // A Handler built without a Looper argument uses the current thread's Looper, so the
            // posted block runs on the thread that invoked this handler.
            val handler = Handler()
            handler.postDelayed({
                // The false default means a missing preference skips the second toggle, just as a
                // stored false does.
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
