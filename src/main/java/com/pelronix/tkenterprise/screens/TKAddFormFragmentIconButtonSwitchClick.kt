/*
 * Click handler for an icon button switch that cycles a field option through states held as
 * strings in a Ref. Each click paints the text and image for the current state, records that state
 * in switchText.tag and moves the Ref to the next state. It then reports the change to the
 * fragment. The state lives in the Ref rather than in this object, so the cycle carries on between
 * clicks through that holder.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

import kotlin.jvm.internal.Ref

internal class TKAddFormFragmentIconButtonSwitchClick(private val onClick: Ref.ObjectRef<String>,
                                                      private val switchText: TextView,
                                                      private val fragment: TKAddFormFragment,
                                                      private val switchImg: ImageView,
                                                      private val option: FieldOption,
                                                      private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue?>,
                                                      private val field: Field,
                                                      private val switchLayout: RelativeLayout,
                                                      private val saveValue: CommonSaveValue) : () -> Unit {

    override fun invoke()
    {
        // States run "2"→"1"→"0"→"1"→"0"…, so "2" is only ever an entry state; any other value
        // matches no branch, and then only the update call at the end runs, with the tag left
        // unchanged.
        when (onClick.element) {
            "0" -> {
                switchText.visibility = View.VISIBLE
                switchText.text = option.value2
                switchText.tag = "0"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, switchImg, option.imageNoURL, fragment.mObjectModule.internalName!!)
                switchImg.clearColorFilter()
                onClick.element = "1"
            }
            "1" -> {
                switchText.visibility = View.VISIBLE
                switchText.text = option.value1
                switchText.tag = "1"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, switchImg, option.imageYesURL, fragment.mObjectModule.internalName!!)
                switchImg.clearColorFilter()
                onClick.element = "0"
            }
            "2" -> {
                // The no-state case hides the text instead of showing one of the option's values.
                switchText.visibility = View.GONE
                switchText.tag = "2"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, switchImg, option.imageNoStateURL, fragment.mObjectModule.internalName!!)
                switchImg.clearColorFilter()
                onClick.element = "1"
            }
        }
        // The flag is true for tags "0" and "2" and false for "1"; for example, starting from "2",
        // three clicks give tags "2", "1", "0" and flags true, false, true.
        fragment.onActionBuilderUpdate(actionBuilderSaveValues, field, switchText, switchLayout, saveValue, (switchText.tag != "1"), option)
    }

}
