package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import com.pelronix.tkenterprise.helper.TKDbHelper

/** Form layouts configured for an app (table FormLayout), each row as a Bundle of its columns. */
class TKiDBActivityConfig private constructor(private val context: Context) {

    /** Layout rows of app [appId] (all apps when empty); none when the table is absent. */
    fun selectFormLayout(context: Context?, appId: String, role: Any?): ArrayList<Bundle> {
        val out = ArrayList<Bundle>()
        try {
            TKDbHelper(this.context).getDb().rawQuery(
                "SELECT * FROM FormLayout" + if (appId.isNotEmpty()) " WHERE AppPropertyID = ?" else "",
                if (appId.isNotEmpty()) arrayOf(appId) else null
            ).use {
                while (it.moveToNext()) {
                    val b = Bundle()
                    for (i in 0 until it.columnCount) b.putString(it.getColumnName(i), it.getString(i))
                    out.add(b)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out
    }

    companion object {
        fun newInstance(context: Context): TKiDBActivityConfig? = TKiDBActivityConfig(context)
    }
}
