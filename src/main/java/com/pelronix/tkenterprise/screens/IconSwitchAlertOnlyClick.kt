package com.pelronix.tkenterprise.screens

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

/** Confirmation alert only: toggles without saving the record. */
class IconSwitchAlertOnlyClick(
    onClick: Ref.ObjectRef<String>, aSwitchText: TextView, fragment: TKAddFormFragment, aSwitchImg: ImageView,
    aFieldoption: FieldOption, list: ArrayList<*>, aFiledType: Field, aSwitchLayout: RelativeLayout, aSaveValue: CommonSaveValue
) : IconSwitchClick(onClick, aSwitchText, fragment, aSwitchImg, aFieldoption, list, aFiledType, aSwitchLayout, aSaveValue, false)

/** Cancel of the confirmation alert: the switch keeps its state. */
object IconSwitchAlertOnlyClickCancel : () -> Unit { override fun invoke() {} }
