package com.pelronix.tkenterprise.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the app's SQLite database (tk_v2.db) for the screens and the sync.
 * Written in Java because its callers use both property and getter forms.
 */
public class TKDbHelper {

    public Context mContext;
    public TKDataBaseHelper mDataBaseHelper;

    public TKDbHelper(Context aContext) {
        mContext = aContext;
        mDataBaseHelper = new TKDataBaseHelper(aContext);
    }

    public SQLiteDatabase getDb() {
        return mDataBaseHelper.getWritableDatabase();
    }

    // ---- start and login ----

    // ---- structure and tables ----

    /** Stores the signed-in login in LoginInfo. */
    public void storeLoginInfo(com.pelronix.tkenterprise.pojo.LoginResponse.Logins aLogins) {
        new TKInsertHelper(mContext).storeLoginInfo(getDb(), aLogins);
    }

    /** Every module row (ModuleID, ModuleName, InternalName). */
    public java.util.List<com.pelronix.tkenterprise.pojo.Module> getModuleID(String aTableName) {
        java.util.ArrayList<com.pelronix.tkenterprise.pojo.Module> aList = new java.util.ArrayList<>();
        android.database.Cursor aCursor = getDb().rawQuery(
                "SELECT ModuleID, ModuleName, InternalName FROM \"" + aTableName + "\"", null);
        while (aCursor.moveToNext()) {
            com.pelronix.tkenterprise.pojo.Module aModule = new com.pelronix.tkenterprise.pojo.Module();
            aModule.setModuleID(aCursor.getString(0));
            aModule.setModuleName(aCursor.getString(1));
            aModule.setInternalName(aCursor.getString(2));
            aList.add(aModule);
        }
        aCursor.close();
        return aList;
    }

    /** The fields of one module (FieldID, InternalName, FieldTypeID), which become its table's columns. */
    public java.util.List<com.pelronix.tkenterprise.pojo.Field> getFieldsName(String aTableName, String aModuleID) {
        java.util.ArrayList<com.pelronix.tkenterprise.pojo.Field> aList = new java.util.ArrayList<>();
        android.database.Cursor aCursor = getDb().rawQuery("SELECT FieldID, InternalName, FieldTypeID FROM \""
                + aTableName + "\" WHERE ModuleID = ?", new String[]{aModuleID});
        while (aCursor.moveToNext()) {
            com.pelronix.tkenterprise.pojo.Field aField = new com.pelronix.tkenterprise.pojo.Field();
            aField.setFieldID(aCursor.getString(0));
            aField.setInternalName(aCursor.getString(1));
            aField.setFieldTypeID(aCursor.getString(2));
            aList.add(aField);
        }
        aCursor.close();
        return aList;
    }

    public boolean isTableExists(String aTableName) {
        android.database.Cursor aCursor = getDb().rawQuery(
                "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{aTableName});
        boolean aExists = aCursor.moveToFirst();
        aCursor.close();
        return aExists;
    }

    public boolean isColumnExists(String aTableName, String aColumnName) {
        return TKHelper.columnNames(getDb(), aTableName).contains(aColumnName);
    }

    /** Creates a module table; aColumns is the column list, e.g. " 'Name' TEXT DEFAULT '', 'IsLocal' TEXT DEFAULT ''". */
    public void createTable(String aTableName, String aColumns) {
        getDb().execSQL("CREATE TABLE IF NOT EXISTS \"" + aTableName + "\" (" + aColumns + ")");
    }

    /** Adds the given columns (and the key column, as a plain one) to an existing module table. */
    public void alterTable(String aTableName, java.util.ArrayList<String> aColumns, String aPrimaryKey) {
        java.util.LinkedHashSet<String> aNew = new java.util.LinkedHashSet<>(aColumns);
        if (!aPrimaryKey.isEmpty()) {
            aNew.add(aPrimaryKey);
        }
        for (String aColumn : aNew) {
            getDb().execSQL("ALTER TABLE \"" + aTableName + "\" ADD COLUMN '" + aColumn + "' TEXT DEFAULT ''");
        }
    }

    // ---- sync ----

    // ---- main screen ----
}
