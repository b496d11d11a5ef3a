package com.pelronix.tkenterprise.app

import android.app.Application
import androidx.work.Configuration
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * The Application: sets up the settings store before any screen runs and starts WorkManager
 * itself (no library manifest is merged, so its default initializer is absent).
 */
class AppController : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        TKPrefs.init(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    companion object {
        private lateinit var mInstance: AppController

        @JvmStatic
        fun getInstance(): AppController = mInstance
    }
}
