/*
 * Holds one lazily built TKDataBaseHelper for the whole process and exposes its writable database,
 * so getContext must be called before open, and open before getDBDatabase.
 */
package com.pelronix.tkenterprise.helper

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

object TKDBManager{

    private var mTKDbHelper: TKDataBaseHelper? = null
    private lateinit var mSqlDatabase: SQLiteDatabase
    private lateinit var mContext: Context

    fun getContext(aContext: Context){
        mContext = aContext
    }

    @Throws(SQLException::class)
    fun open(): TKDBManager {
        try {
            mSqlDatabase = getDbClient().writableDatabase
        }catch (e: Exception) {
            e.printStackTrace()
            // Any failure reaches callers as android's SQLException with the cause kept, including
            // a missing context, which surfaces as a null-helper error.
            throw if (e is SQLException) e else SQLException(e.message, e)
        }
        return this
    }

    fun close() {
        try {
            // The helper reference is kept after closing, so a later open reuses it.
            mTKDbHelper?.close()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDBDatabase(): SQLiteDatabase {
        return mSqlDatabase
    }

    private fun getDbClient(): TKDataBaseHelper {
        try{
                if(mTKDbHelper == null)
                mTKDbHelper = TKDataBaseHelper(mContext)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return mTKDbHelper!!
    }




}
