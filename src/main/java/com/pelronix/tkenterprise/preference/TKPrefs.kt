package com.pelronix.tkenterprise.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's settings store, reachable without a Context once AppController has called init.
 * "Retain" values live in a second store that survives clear() and is emptied by clearRetain().
 */
object TKPrefs {

    private lateinit var mPrefs: SharedPreferences
    private lateinit var mRetainPrefs: SharedPreferences

    fun init(aContext: Context) {
        mPrefs = aContext.getSharedPreferences("TKPrefs", Context.MODE_PRIVATE)
        mRetainPrefs = aContext.getSharedPreferences("TKPrefsRetain", Context.MODE_PRIVATE)
    }

    fun getString(aKey: String, aDefault: String): String = mPrefs.getString(aKey, aDefault) ?: aDefault

    fun putString(aKey: String, aValue: String?) = mPrefs.edit().putString(aKey, aValue).apply()

    fun getBoolean(aKey: String, aDefault: Boolean): Boolean = mPrefs.getBoolean(aKey, aDefault)

    fun putBoolean(aKey: String, aValue: Boolean) = mPrefs.edit().putBoolean(aKey, aValue).apply()

    fun <T> getObject(aKey: String, aClass: Class<T>): T? =
        mPrefs.getString(aKey, null)?.let { Gson().fromJson(it, aClass) }

    fun putObject(aKey: String, aValue: Any?) = putString(aKey, Gson().toJson(aValue))

    fun getStringRetain(aKey: String, aDefault: String): String = mRetainPrefs.getString(aKey, aDefault) ?: aDefault

    fun clear(): SharedPreferences.Editor = mPrefs.edit().clear()

    fun clearRetain() = mRetainPrefs.edit().clear().apply()
}
