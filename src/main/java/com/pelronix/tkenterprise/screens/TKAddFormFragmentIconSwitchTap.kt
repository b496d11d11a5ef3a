/*
 * Tap handler for an icon switch that toggles on switchText.tag. When the tag is "1", it hands the
 * views to fragment.loadNoData. Otherwise it shows the option's first value and yes image and sets
 * the tag to "1". It then reports the resulting state to the fragment and lets setImage refresh
 * the image from the new tag and text.
 */
package com.pelronix.tkenterprise.screens

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

internal class TKAddFormFragmentIconSwitchTap(private val switchText: TextView,
                                              private val fragment: TKAddFormFragment,
                                              private val option: FieldOption,
                                              private val switchImg: ImageView,
                                              private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue?>,
                                              private val field: Field,
                                              private val switchLayout: RelativeLayout,
                                              private val saveValue: CommonSaveValue
                                              ) : () -> Unit {

    override fun invoke()
    {
        if (switchText.tag == "1") {
            fragment.loadNoData(switchText, option,switchImg)
        } else {
            switchText.text = option.value1
            fragment.LoadSwichImage(option.imageYesURL, switchImg)
            switchText.tag = "1"
            switchImg.clearColorFilter()

        }
        // The flag is computed after the toggle, so it is false only when the tap left the tag at
        // "1".
        fragment.onActionBuilderUpdate(actionBuilderSaveValues, field, switchText, switchLayout, saveValue, switchText.tag != "1",option)
        fragment.setImage(switchImg,switchText,option)
    }

}
