/*
 * Creates or extends one local table per module so that its columns match the module's field
 * records. For each module it reads the fields, collects the column names to add (every field for
 * a new table, only the missing ones for an existing table) and picks out a primary-key field. It
 * then creates the table from a column definition built by appendFieldType, or passes the list to
 * alterTable. Table and column names come from internalName values, which the !! assertions
 * require to be non-null.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module

class TKCreateTable(aContext: Context){

    var mDBHelper = TKDbHelper(aContext)

    fun createDynamicTables() {
        /*creating table dynamic*/
        print("###======= create dynamic table  starting")
        val fieldList = ArrayList<String>()
        var isColumnExists = false
        var moduleList : List<Module> = ArrayList()
        var moduleFields : List<Field> = ArrayList()

        moduleList = mDBHelper.getModuleID("Module")

        //for loop is iteration as a module wise
        for (moduleLoop in  moduleList.indices) {
            // The list and primaryField are reset per module so names from one module never reach
            // another module's table.
            fieldList.clear()
            moduleFields = mDBHelper.getFieldsName(
                "Field" ,
                moduleList[moduleLoop].moduleID!!
            )
            var primaryField = ""
            //for loop initialization for field
            for (fieldLoop in moduleFields.indices) {
                //when table already exists, collect only the missing columns
                if (mDBHelper.isTableExists(moduleList[moduleLoop].internalName!!)) {

                    isColumnExists = mDBHelper.isColumnExists(
                        moduleList[moduleLoop].internalName!! ,
                        moduleFields[fieldLoop].internalName!!
                    )

                    if (!isColumnExists) {
                        // A field whose type ID equals this constant becomes the primary key
                        // rather than a plain column; if several match, the last one wins, and for
                        // an existing table only when that column is missing.
                        if (moduleFields[fieldLoop].fieldTypeID.equals("00000000-0000-0000-0000-000000000000" , false)) {
                            primaryField = moduleFields[fieldLoop].internalName!!
                        } else {
                            fieldList.add(moduleFields[fieldLoop].internalName!!)
                        }
                    }
                } else {

                    if (moduleFields[fieldLoop].fieldTypeID.equals("00000000-0000-0000-0000-000000000000" , false)) {
                        primaryField = moduleFields[fieldLoop].internalName!!
                    } else {
                        fieldList.add(moduleFields[fieldLoop].internalName!!)
                    }
                }
            }
            if (!mDBHelper.isTableExists(moduleList[moduleLoop].internalName!!)) {
                mDBHelper.createTable(
                    moduleList[moduleLoop].internalName!! ,
                    appendFieldType(fieldList , primaryField)
                )
            } else {
                // If the local flag column is missing its name is added to the list; either way
                // alterTable is called, even when no field columns are missing.
                if (!mDBHelper.isColumnExists(
                        moduleList[moduleLoop].internalName!! ,
                        Utility.isLocal
                    )
                ) {
                    fieldList.add(Utility.isLocal)
                    mDBHelper.alterTable(
                        moduleList[moduleLoop].internalName!! ,
                        fieldList , primaryField
                    )

                } else {
                    mDBHelper.alterTable(
                        moduleList[moduleLoop].internalName!! ,
                        fieldList , primaryField
                    )

                }
            }
        }

        print("###======= create dynamic table  end")
    }

    /**
     * Removes duplicates in place, keeping first-seen order. Example: columns [Name, Code, Name]
     * with key ID give " 'Name' TEXT DEFAULT '', 'Code' TEXT DEFAULT '','ID' TEXT PRIMARY KEY,
     * 'IsLocal' TEXT DEFAULT ''"; the IsLocal column always comes last, so no trailing comma
     * remains.
     */
    private fun appendFieldType(columnList : ArrayList<String> , aPrimaryKey : String) : String {

        val newList = LinkedHashSet(columnList)
        columnList.clear()
        columnList.addAll(newList)
        var stringBuilder = StringBuilder()
        for (column in columnList.indices) {
            stringBuilder.append(" '"+columnList[column]+ "' TEXT DEFAULT ''" + ",")
        }
        // An empty key adds no primary-key clause; with no columns as well the result is only the
        // IsLocal definition.
        if (aPrimaryKey != "") {
            stringBuilder = stringBuilder.append("'"+aPrimaryKey+"' TEXT PRIMARY KEY,")
        }
        stringBuilder = stringBuilder.append(" 'IsLocal' TEXT DEFAULT ''")
        return stringBuilder.toString()
    }
}
