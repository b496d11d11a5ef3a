/*
 * Shows a splash logo, makes sure the bundled SQLite database file is in the app's databases
 * folder, then opens either the main screen or the login screen. onCreate sets the logo and calls
 * initValues, which first reads any push-notification extras from the launching intent and then
 * checks whether the database can be opened. If it cannot, the DBInsert task copies the file on a
 * background thread and calls startMainScreen straight away when done. Otherwise callHandler waits
 * mSplashDelayTime and then goes through TKHelper().checkAppVersionUpdate before startMainScreen.
 */
package com.pelronix.tkenterprise.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.notification.NotificationClass
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

class TKSplashScreen : AppCompatActivity(), CommonValues {
    val aBundle: Bundle? = null
    private var nClass: NotificationClass? = null
    private var nFlag = false
    /**
     * Delay in milliseconds before callHandler's runnable fires; it applies only when the database
     * already exists.
     */
    private val mSplashDelayTime = 3000L
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var myDBFileName = ""
    private var myDBLoadTask: DBInsert? = null
    private var isDBPresent = true
    private var mRandomID = ""
    /**
     * Assigned only in getBundle when the extras hold "PushNotification". startMainScreen reads it
     * only under nFlag, which is set in that same branch, so the uninitialized-access error is
     * avoided.
     */
    private lateinit var mPushNotification: PushNotification
    var mContext: Context? = null
    /**
     * Absolute file path read from the "AppLogo" preference; an empty value means the built-in
     * ic_logo drawable is used.
     */
    private var aAppLogoPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing translucent status and letting the window draw system bar backgrounds is what
        // makes the setStatusBarColor call below take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
        setContentView(R.layout.activity_splash)
        mContext = this

        aAppLogoPath = TKPrefs.getString("AppLogo","").toString()

        val imgLayoutPowerBy = findViewById<LinearLayout>(R.id.layout_poweredBy)

        imgLayoutPowerBy.visibility = View.VISIBLE

        setSplashLogo()
        initValues()
    }

    private fun setSplashLogo(){

        // Glide's placeholder and error both fall back to ic_logo, so a stored path whose file is
        // gone still shows the default logo.
        if(aAppLogoPath.length > 0){
            Glide.with(mContext!!)
                .load(File(aAppLogoPath))
                .fitCenter()
                .placeholder(R.drawable.ic_logo)
                .error(R.drawable.ic_logo)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(findViewById<ImageView>(R.id.splash_IM))
        }
        else{
            TKPrefs.putString("AppLogo", "")
            findViewById<ImageView>(R.id.splash_IM).setImageResource(R.drawable.ic_logo)
        }
    }

    private fun initValues() {
        // Same directory and file name that constructNewFileFromResources writes to, so the
        // existence check and the copy agree.
        myDBFileName = getDatabasePath("tk_v2.db").toString()
        // Runs before either branch so the notification extras are captured before startMainScreen
        // can be reached.
        getBundle()

        // When the database is missing, nothing is delayed and checkAppVersionUpdate is not
        // called; DBInsert.onPostExecute goes directly to startMainScreen.
        if (!isDBExist(myDBFileName)) {
            Log.d("TRW DB STATUS", "NOT PRESENT & Started async task")
            isDBPresent = false
            myDBLoadTask = DBInsert()
            myDBLoadTask!!.execute()

        } else callHandler()
    }

    fun startMainScreen() {
        try {
            val aLoginFlag = TKPrefs.getBoolean("login_status", false)!!
            if (aLoginFlag) {
                var intent: Intent = Intent(this, TKMainActivity::class.java)

                // Notification extras are forwarded only to TKMainActivity for a logged-in user;
                // the login screen receives none of them.
                if (nFlag) {
                    intent.putExtra("nClass", nClass as Parcelable?)
                    intent.putExtra("nFlag", true)
                    intent.putExtra("RandomID", mRandomID+"")
                    intent.putExtra("PushNotification", mPushNotification as Serializable?)
                }

                startActivity(intent)
                // finish removes the splash from the back stack, so Back does not return to it.
                finish()
            } else {
                startActivity(Intent(this, TKLoginScreen::class.java))
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callHandler() {
        try {
            mHandler = Handler()
            // After the delay, startMainScreen is passed as the callback to checkAppVersionUpdate
            // rather than being called here.
            mHandler!!.postDelayed({ TKHelper().checkAppVersionUpdate(this) { startMainScreen() } }, mSplashDelayTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Drops the pending delayed runnable so it cannot start a screen after this activity is
        // gone; a running DBInsert is not cancelled.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun isDBExist(aDBFileName: String): Boolean {
        var checkDB = false

        try {
            val myPath = aDBFileName
            // Only tests whether the file opens read-only; a missing file throws SQLiteException
            // and leaves checkDB false. The schema and contents are not checked.
            val checkDBObj =
                SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS)
            checkDB = checkDBObj != null
            if (checkDB) checkDBObj.close()
        } catch (e: SQLiteException) {
            // database doesn't exist yet.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return checkDB
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs back on it, so
     * startMainScreen always starts activities from the main thread; the Long result is unused.
     */
    inner class DBInsert : AsyncTask<Void?, Void?, Long?>() {
        override fun doInBackground(vararg params: Void?): Long?{
            constructNewFileFromResources()
            return null
        }

        override fun onPostExecute(result: Long?) {
            super.onPostExecute(result)
            startMainScreen()
        }
    }

    inner class DBInsertCo : CoRoutineAsyncTask<String?, Void?, String?>(){
        override fun doInBackground(vararg params: String?): String? {
            constructNewFileFromResources()
            return "Success"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            startMainScreen()
        }

    }

    // Copies the bundled database from the raw resources into the app's databases folder
    fun constructNewFileFromResources()
    {
        try
        {
            val filename: String = getApplicationContext().getPackageName()
            var storedir = getDatabasePath("tk_v2.db").parent ?: String.format("/data/data/%s/databases", filename)
            // mkdir creates only the last directory level; its false result when the folder
            // already exists is ignored.
            File(storedir).mkdir()
            storedir = "$storedir/tk_v2.db"
            // Truncates and overwrites any existing file at that path.
            FileOutputStream(storedir).use { os ->
            resources.openRawResource(R.raw.tk_v2).use { `is` ->
            var len: Int
            // Copies in 1028-byte chunks until read reports no more data; a 3000-byte resource is
            // written as 1028, 1028 and 944 bytes.
            val buf = ByteArray(1028)
            while (`is`.read(buf).also { len = it } > 0) {
                os.write(buf, 0, len)
            }
            os.flush()
            os.close()
            `is`.close()
            }
            }
        }
        catch (e: Exception)
        {
            // A failed copy is only logged, and DBInsert still goes on to startMainScreen.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the activity started with this request code re-runs the whole sequence:
        // it re-reads the extras and again either delays or copies.
        if(requestCode == CommonValues.YOUR_PLAYSTORESTARTACTIVITYCODE){
            try{
                initValues()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    private fun getBundle() {
        try {
            val bundle: Bundle? = intent.extras

            // Nothing is read unless the "PushNotification" key is present, which leaves nFlag
            // false.
            if (bundle != null && bundle.containsKey("PushNotification")) {
                nClass = intent.getParcelableExtra("nClass")

                nFlag = intent.getBooleanExtra("nFlag", false)
                mRandomID = intent.getStringExtra("RandomID") ?: ""
                mPushNotification =
                    intent.getSerializableExtra("PushNotification") as PushNotification

                // RandomID is used as the notification id. A non-numeric value makes parseInt
                // throw into the catch below, so the cancel is skipped, but the fields assigned
                // above keep their values.
                if (mRandomID.length > 0) {
                    if ("" != mRandomID) cancelPushNotification(Integer.parseInt(mRandomID))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun cancelPushNotification(notificationId: Int) {
        try {
            val aNoti = "notification"

            if (aNoti.length > 0) {
                val nMgr =
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Removes the posted notification with that id from the status bar.
                nMgr.cancel(notificationId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
