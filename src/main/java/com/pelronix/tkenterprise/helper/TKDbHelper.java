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

    // ---- sync ----

    // ---- main screen ----
}
