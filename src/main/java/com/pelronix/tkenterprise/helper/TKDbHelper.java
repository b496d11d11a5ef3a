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
