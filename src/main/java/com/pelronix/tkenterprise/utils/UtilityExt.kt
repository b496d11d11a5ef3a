package com.pelronix.tkenterprise.utils

import android.content.Context
import android.widget.Toast

/** True when aValue is set (not null). */
fun isNotNull(aValue: Any?): Boolean = aValue != null

/** Shows aMessage as a short toast; nothing when there is no context. */
fun toast(aContext: Context?, aMessage: String) {
    if (aContext != null) Toast.makeText(aContext, aMessage, Toast.LENGTH_SHORT).show()
}

/** True when this value is set (not null). */
@JvmName("isNotNullValue")
fun Any?.isNotNull(): Boolean = this != null
