package com.pelronix.tkenterprise.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * The Application: sets up the settings store before any screen runs and starts WorkManager
 * itself (no library manifest is merged, so its default initializer is absent).
 */
class AppController : Application() {

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        TKPrefs.init(this)
        WorkManager.initialize(this, Configuration.Builder().build())
    }

    companion object {
        private lateinit var mInstance: AppController

        @JvmStatic
        fun getInstance(): AppController = mInstance
    }
}
