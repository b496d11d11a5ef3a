package com.pelronix.tkenterprise.screens

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

/** Tap-to-save without confirmation text of its own: toggles and saves. */
class IconSwitchPlainClick(
    onClick: Ref.ObjectRef<String>, aSwitchText: TextView, fragment: TKAddFormFragment, aSwitchImg: ImageView,
    aFieldoption: FieldOption, list: ArrayList<*>, aFiledType: Field, aSwitchLayout: RelativeLayout, aSaveValue: CommonSaveValue
) : IconSwitchClick(onClick, aSwitchText, fragment, aSwitchImg, aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue, true)

/** Cancel of the tap-to-save dialog: the switch keeps its state. */
object IconSwitchPlainCancel : () -> Unit { override fun invoke() {} }
