/*
 * Opens the "tk_v2.db" SQLite database at schema version 6 and hands version upgrades to TKHelper,
 * while onCreate creates nothing.
 */
package com.pelronix.tkenterprise.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.webservice.DBCommonValues

import java.sql.SQLException

class TKDataBaseHelper(context:Context): SQLiteOpenHelper(context, "tk_v2.db", null, 6) {

    var mContext: Context = context
    var mTKHelper: TKHelper = TKHelper()
    var mLogger: Logger = Logger()

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(aDB: SQLiteDatabase, aOldVersion: Int, aNewVersion: Int) {
        mLogger.e("TeamDataBaseHelper", "TKDBChecklistDBHelper onUpgrade called " + aOldVersion
                + " NEW" + aNewVersion
        )
        try {
            // From version 1, unless TKHelper reports a first install, DBCommonValues.DBVersion is
            // set and all tables are dropped and recreated.
            if (aOldVersion == 1) {
                if (!mTKHelper.isFirstInstall(mContext)) {
                    DBCommonValues.DBVersion = true
                    mTKHelper.dropTable(aDB)
                    mTKHelper.createAllTables(aDB)

                }
            }else if(aOldVersion == 2 || aOldVersion == 3 ||  aOldVersion == 4) {
                // Versions 2 to 4 pass the old version to alterTableFun, and version 5 falls
                // through with no change.
                mTKHelper.alterTableFun(aDB,aOldVersion)


            }

        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

}
