package com.pelronix.tkenterprise.utils

import android.util.Log

/** Thin wrapper over android.util.Log, with an optional default tag (a name or a class's simple name). */
class Logger(private val mTag: String = "TKEnterprise") {

    constructor(aClass: Class<*>) : this(aClass.simpleName)

    fun e(aTag: String?, aMessage: String?) = Log.e(aTag ?: mTag, aMessage ?: "")

    /** Logs aMessage as an error under the logger's own tag. */
    fun e(aMessage: String?) = Log.e(mTag, aMessage ?: "")

    fun d(aTag: String?, aMessage: String?) = Log.d(aTag ?: mTag, aMessage ?: "")

    fun i(aTag: String?, aMessage: String?) = Log.i(aTag ?: mTag, aMessage ?: "")

    fun v(aTag: String?, aMessage: String?) = Log.v(aTag ?: mTag, aMessage ?: "")

    companion object {
        @JvmStatic
        fun getLogger(aTag: String): Logger = Logger(aTag)

        @JvmStatic
        fun getLogger(aClass: Class<*>): Logger = Logger(aClass)
    }
}
