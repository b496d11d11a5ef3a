/*
 * Resolves a storage root once through TKHelper, derives three subfolder paths from it and creates
 * all four directories when external storage reports mounted. The paths are fixed at construction,
 * and the folders exist only once createAppFolders has run while storage was mounted.
 */
package com.pelronix.tkenterprise.helper

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File

class TKMediaUtils(context: Context) {
    private val mTKHelper: TKHelper = TKHelper()
    val APP_PATH: String?

    init {
        APP_PATH = mTKHelper.getExternalPathDirectory(context)
    }

    /**
     * This is declared after the init block, so it reads the already-assigned APP_PATH, and a null
     * root becomes the literal text null here.
     */
    val Notification_PATH = "$APP_PATH/Notification_icon"
    val view_PATH = "$APP_PATH/SingeleView_images"
    val switch_PATH = "$APP_PATH/switch_images"


    fun getApplicationName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }


    /*  createAppFolders Method used to created application Folders */
    fun createAppFolders(): Boolean {
        var isCreated = false
        try {
            if (isExternalStoragePresent()) {
                // A null APP_PATH makes File throw NullPointerException, which the catch below
                // turns into a false result.
                var folders = File(APP_PATH)
                if (!folders.exists()) folders.mkdirs()

                folders = File(Notification_PATH)
                if (!folders.exists()) folders.mkdirs()


                folders = File(view_PATH)
                if (!folders.exists()) folders.mkdirs()

                folders = File(switch_PATH)
                if (!folders.exists()) folders.mkdirs()

                // This is reached after all four checks, so true means storage was mounted and
                // nothing threw.
                isCreated = true
            }
        } catch (e: Exception) {
            Log.e("createFolders", "ExceptionClass Occurs $e")
        }
        return isCreated
    }

    /*  isExternalStoragePresent Method used to check sdcard available or not */
    private fun isExternalStoragePresent(): Boolean {
        var isSDCardPresent = false
        try {
            isSDCardPresent =
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            if (isSDCardPresent) {
                isSDCardPresent = true
            }
        } catch (e: Exception) {
            Log.e("isExternalPresent", "ExceptionClass Occurs $e")
        }
        return isSDCardPresent
    }

}
