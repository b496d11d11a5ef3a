package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.helper.TKDBManager

/** Data type facts of a field, read from the local Field and FieldType tables. */
object OnlineSQLite {

    /** Data type (as a .NET type name) and calculated flag of the field named [key]. */
    class WorkflowParam(var fieldDataType: String = "System.String", var isCalculateField: String = "0")

    fun getWorkflowParams(key: String): ArrayList<WorkflowParam> {
        val out = ArrayList<WorkflowParam>()
        try {
            TKDBManager.getDBDatabase().rawQuery(
                "SELECT t.InternalName, t.FieldTypeName FROM Field f LEFT JOIN FieldType t ON t.FieldTypeID = f.FieldTypeID " +
                    "WHERE f.InternalName = ?", arrayOf(key)
            ).use {
                while (it.moveToNext()) {
                    val type = (it.getString(0) ?: "") + " " + (it.getString(1) ?: "")
                    out.add(WorkflowParam(when {
                        type.contains("Date", true) || type.contains("Time", true) -> "System.DateTime"
                        type.contains("Decimal", true) || type.contains("Currency", true) -> "System.Decimal"
                        type.contains("Number", true) || type.contains("Integer", true) -> "System.Int32"
                        else -> "System.String"
                    }, if (type.contains("Calculat", true)) "1" else "0"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out
    }
}
