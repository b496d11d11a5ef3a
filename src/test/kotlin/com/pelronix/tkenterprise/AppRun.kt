package com.pelronix.tkenterprise

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.pelronix.tkenterprise.helper.TKDBManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Follows the app from screen to screen as a phone would: each started activity is created and shown. */
class AppRun(first: Intent) {
    companion object {
        /** A phone that is online and whose user allows what the app asks for. */
        fun device(app: Application) {
            // as on a phone, Retrofit hands its answers to the main thread
            System.setProperty("java.vm.name", "Dalvik")
            shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
            val cm = app.getSystemService(ConnectivityManager::class.java)
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }

        /** Forgets the process-wide WorkManager, broadcast manager and database helper, so the next test's app starts its own. */
        fun resetWorkManager() {
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
            for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
                WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            for ((cls, field) in listOf(LocalBroadcastManager::class.java to "mInstance", TKDBManager::class.java to "mTKDbHelper"))
                cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    private val controllers = ArrayList<ActivityController<out Activity>>()
    var top: Activity = start(first)

    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()
    }

    fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** Closes every screen the run opened and resets what the app started. */
    fun close() {
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        resetWorkManager()
    }

    /** Runs the main looper until [done] holds for the screen shown, or fails after [ms] milliseconds. */
    fun until(ms: Long = 20000, done: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + ms
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            shadowOf(top).nextStartedActivity?.let { top = start(it) }
            // a finished screen is destroyed, as on a phone
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            if (done(top)) return top
            check(System.currentTimeMillis() < end) { "timed out on ${top.javaClass.simpleName}: ${texts(top.window.decorView)}" }
            Thread.sleep(20)
        }
    }
}
