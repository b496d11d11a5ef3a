/*
 * Resolves a module id to its table through Module.InternalName, reads one record of that table
 * and collects every e-mail-shaped match from all of its columns, each address once, in the order
 * it is first met. An unknown module returns an empty list. A database error is printed and
 * returns whatever was collected before it.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.helper.TKDbHelper

/** Finds the e-mail addresses held in a record's values. */
object TKEmailExtraction {
    private val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

    /** Addresses in record [refId] of module [entityId] (its ModuleID), without repeats. */
    fun extractEmailId(db: TKDbHelper, entityId: String?, refId: String?): ArrayList<String> {
        val out = ArrayList<String>()
        try {
            val table = db.getDb().rawQuery("SELECT InternalName FROM Module WHERE ModuleID = ?", arrayOf(entityId ?: "")).use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: return out
            // The key column is the table name plus "ID", so table Contact gives column ContactID.
            // Only the first matching record is scanned.
            db.getDb().rawQuery("SELECT * FROM \"$table\" WHERE \"${table}ID\" = ?", arrayOf(refId ?: "")).use {
                if (it.moveToFirst()) for (i in 0 until it.columnCount) {
                    EMAIL.findAll(it.getString(i) ?: "").forEach { m -> if (!out.contains(m.value)) out.add(m.value) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out
    }
}
