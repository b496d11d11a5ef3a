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

/**
 * Confirm button of an icon switch dialog on the add form: moves the switch to the state held in
 * [onClick] ("0" = value2/off, "1" = value1/on, "2" = no state), stores the next state, runs the
 * field's rules and, when [save] (tap-to-save), saves the record.
 */
open class IconSwitchClick(
    private val onClick: Ref.ObjectRef<String>, private val aSwitchText: TextView, private val fragment: TKAddFormFragment,
    private val aSwitchImg: ImageView, private val aFieldoption: FieldOption, private val list: ArrayList<*>,
    private val aFiledType: Field, private val aSwitchLayout: RelativeLayout, private val aSaveValue: CommonSaveValue,
    private val save: Boolean
) : () -> Unit {
    override fun invoke() {
        val module = fragment.mObjectModule.internalName ?: ""
        when (onClick.element) {
            "0" -> {
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value2; aSwitchText.tag = "0"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoURL, module)
                onClick.element = "1"
            }
            "1" -> {
                aSwitchText.visibility = View.VISIBLE
                aSwitchText.text = aFieldoption.value1; aSwitchText.tag = "1"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageYesURL, module)
                onClick.element = "0"
            }
            else -> {
                aSwitchText.visibility = View.GONE; aSwitchText.tag = "2"
                TKHelper().loadIconButtonnSwichImage(fragment.mContext!!, aSwitchImg, aFieldoption.imageNoStateURL, module)
                onClick.element = "1"
            }
        }
        aSwitchImg.colorFilter = null
        @Suppress("UNCHECKED_CAST")
        fragment.onActionBuilderUpdate(list as ArrayList<ActionBuilderSaveValue>, aFiledType, aSwitchText, aSwitchLayout,
            aSaveValue, if (aSwitchText.tag != "1") 1 else 0, aFieldoption)
        if (save) fragment.onSaveData?.OnSave(false)
    }
}

/** Tap-to-save with confirmation alert: toggles and saves. */
class IconSwitchConfirmClick(
    onClick: Ref.ObjectRef<String>, aSwitchText: TextView, fragment: TKAddFormFragment, aSwitchImg: ImageView,
    aFieldoption: FieldOption, list: ArrayList<*>, aFiledType: Field, aSwitchLayout: RelativeLayout, aSaveValue: CommonSaveValue
) : IconSwitchClick(onClick, aSwitchText, fragment, aSwitchImg, aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue, true)

/** Cancel of an icon switch dialog: the switch keeps its state. */
object IconSwitchConfirmCancel : () -> Unit { override fun invoke() {} }
