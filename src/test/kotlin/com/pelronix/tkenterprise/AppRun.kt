package com.pelronix.tkenterprise

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.apiUtils.TKApiClientPostCode
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.webservice.SyncWorker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.pelronix.tkenterprise.helper.TKDBManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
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
            // a phone's shared storage is /storage/emulated/0; the app's folder there (getExternalFilesDir) is new with each install, here each run
            val storage = java.nio.file.Files.createDirectories(java.nio.file.Paths.get("/storage/emulated/0"))
            val own = java.nio.file.Files.createTempDirectory(java.nio.file.Files.createDirectories(storage.resolve("Android/data")), app.packageName + "-")
            Runtime.getRuntime().addShutdownHook(Thread { own.toFile().deleteRecursively() })
            ShadowEnvironment.setExternalStorageDirectory(storage)
            ShadowEnvironment.setExternalStoragePublicDirectory(own)
            // as on a phone, the connectivity broadcast is sticky: a receiver registered for it hears the state at once
            app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        }

        /** Forgets the process-wide WorkManager, broadcast manager and database helper, so the next test's app starts its own. */
        fun resetWorkManager() {
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
            for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
                WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            for ((cls, field) in listOf(LocalBroadcastManager::class.java to "mInstance", TKDBManager::class.java to "mTKDbHelper"))
                cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
            // FileProvider keeps its roots, made under the last test's data folder
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }

        /** Starts the app from its launcher, signs in to [server] through the login screen and waits until the main screen's first sync is done. */
        fun signIn(server: tkserver.TKServer, user: String = "admin", password: String = "Admin@123", remember: Boolean = false): AppRun {
            val app = RuntimeEnvironment.getApplication()
            device(app)
            val run = AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            // a sign-in that fails closes its run, as the test never gets it to close
            try {
                val login = run.until { it is TKLoginScreen }
                for ((id, text) in listOf(R.id.login_site_url to server.baseUrl(), R.id.login_username to user, R.id.login_password to password))
                    login.findViewById<TextView>(id).text = text
                login.findViewById<CheckBox>(R.id.login_remember_password_CB).isChecked = remember
                login.findViewById<View>(R.id.login_button).performClick()
                run.until(60000) { it is TKMainActivity && !it.isFinishing }
                run.until(60000) { syncsDone() }
            } catch (e: Throwable) { run.close(); throw e }
            return run
        }

        /** No one-time sync (the main screen's first "M" sync, a manual sync) is waiting or running. */
        fun syncsDone() = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(SyncWorker::class.java.name).get()
            .none { SyncWorker.SYNC_WORKER_TAG !in it.tags && !it.state.isFinished }

        /** An activity of the app itself (declared in its manifest), not one of the phone's own apps (camera, gallery, document picker, scanner). */
        fun isOwn(a: Activity, i: Intent) = i.component?.let { runCatching { a.packageManager.getActivityInfo(it, 0) }.isSuccess } == true

        /**
         * Answers [request], which [a] started for a result from one of the phone's own apps, as that app would: the file
         * [arg] is written where the app asked (a camera's EXTRA_OUTPUT) or handed over as a content URI the app can read
         * (gallery, document picker); any other [arg] is the text a scanner read.
         */
        fun answer(a: Activity, request: Intent, arg: String) {
            val file = File(arg)
            val data = Intent()
            val out = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            when {
                file.isFile && out != null -> a.contentResolver.openOutputStream(out)!!.use { o -> file.inputStream().use { it.copyTo(o) } }
                file.isFile -> {
                    val copy = File(a.cacheDir, "picked/" + file.name).apply { parentFile!!.mkdirs() }
                    file.copyTo(copy, true)
                    data.data = FileProvider.getUriForFile(a, a.packageName + ".provider", copy)
                    data.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // a picker inside the app (FilePicker, Matisse) hands back the file's path under the key it asked with
                    for (key in listOf("SELECTED_PHOTOS", "extra_result_selection_path")) if (request.hasExtra(key)) data.putStringArrayListExtra(key, arrayListOf(copy.path))
                }
                else -> data.putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE")
            }
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, data)
        }

        /** The phone's paired Bluetooth barcode scanner. */
        const val SCANNER = "00:11:22:33:44:55"

        /** Bluetooth discovery as the phone runs it: once the app starts it, it finds the paired scanner and ends. */
        fun discover(app: Application) {
            val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
            if (adapter == null || !adapter.isDiscovering) return
            adapter.cancelDiscovery()
            val scanner = adapter.getRemoteDevice(SCANNER)
            shadowOf(scanner).setName("Barcode scanner")
            shadowOf(scanner).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED)
            app.sendBroadcast(Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND).putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, scanner))
            app.sendBroadcast(Intent(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        }

        /** The paired scanner reads [code] and sends it (a line) to the app connected to it; false when none is. */
        fun scan(code: String): Boolean {
            val socket = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SCANNER)
                .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
            if (!socket.isConnected) return false
            shadowOf(socket).inputStreamFeeder.apply { write((code + "\r\n").toByteArray()); flush() }
            return true
        }

        /** Points the app's Google web services setting (google_maps_api_url) at [server]'s stand-in for them; the client built for an earlier one is dropped. */
        fun googleMapsAt(server: String) {
            RuntimeEnvironment.getApplication().getSharedPreferences("TKPrefs", Context.MODE_PRIVATE).edit().putString("google_maps_api_url", server + "maps/api/").commit()
            TKApiClientPostCode::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        }

        /** The phone's position: its GPS and network providers are on and report it. */
        fun location(lat: Double, lng: Double) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                shadowOf(manager).setProviderEnabled(provider, true)
                shadowOf(manager).simulateLocation(Location(provider).apply {
                    latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
                })
            }
        }

        /** The result of [finished] to [caller] when it started [finished] for a result. */
        fun handBack(finished: Activity, caller: Activity) {
            runCatching { shadowOf(caller).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
        }

        /** [v] and every view inside it. */
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

        /** A finger stroke across [v], as on a signature pad. */
        fun draw(v: View) {
            val t = android.os.SystemClock.uptimeMillis()
            for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex())
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, v.width * (0.2f + 0.2f * i), v.height * (0.3f + 0.1f * i), 0))
        }

        /** A finger put on the middle of [v], moved slowly by [dx], [dy] pixels and lifted where it stopped (no fling), as the window hands it on. */
        fun drag(v: View, dx: Float, dy: Float) {
            val at = android.graphics.Rect().also { v.getGlobalVisibleRect(it) } // the part of [v] on screen
            val t = android.os.SystemClock.uptimeMillis()
            for (i in 0..11) MotionEvent.obtain(t, t + 50L * i + (if (i == 11) 200 else 0), if (i == 0) MotionEvent.ACTION_DOWN else if (i == 11) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE,
                at.exactCenterX() + dx * minOf(i, 10) / 10, at.exactCenterY() + dy * minOf(i, 10) / 10, 0).let { v.rootView.dispatchTouchEvent(it); it.recycle() }
        }

        /** A finger swipes the row that holds [v] to the left or right. */
        fun swipe(v: View, left: Boolean) = drag(v, v.rootView.width * if (left) -0.75f else 0.75f, 0f)

        /** The text view of [list] that shows [text] whole; if none does, a finger scrolls the list half its shown height on and it is null. */
        fun scrollTo(list: View, text: String): View? {
            val r = android.graphics.Rect()
            views(list).firstOrNull { it is TextView && it.text.toString().trim().equals(text, true) && it.getGlobalVisibleRect(r) && r.height() == it.height }?.let { return it }
            // the list scrolls, or the view that holds it (a list laid out whole in a scroll view)
            check(generateSequence(list) { it.parent as? View }.any { it.canScrollVertically(1) }) { "no row of the list shows '$text'" }
            drag(list, 0f, -r.apply { list.getGlobalVisibleRect(this) }.height() / 2f)
            return null
        }

        /**
         * Hands [json] (a push message's data keys) to the app's messaging service, as Firebase's cloud and the phone's
         * Google Play services would, on a background thread; {"token": ..} is a new push token instead.
         */
        fun push(json: String) {
            val data = com.google.gson.JsonParser.parseString(json).asJsonObject
            val intent = Intent(if (data.has("token")) "com.google.firebase.messaging.NEW_TOKEN" else "com.google.android.c2dm.intent.RECEIVE")
            for ((k, v) in data.entrySet()) intent.putExtra(k, v.asString)
            val service = Robolectric.buildService(com.example.notification.fcm.TKFirebaseMessagingService::class.java).create().get()
            kotlin.concurrent.thread { service.handleIntent(intent) }.join()
        }

        /** The system notifications the app shows now (the notification shade), by title. */
        fun notifications(): Map<String, android.app.Notification> =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications
                .associateBy { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString() }

        /** The rows of [sql] on the app's database, every column as text. */
        fun rows(sql: String, vararg args: String): List<List<String>> = TKDBManager.getDBDatabase().rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) ?: "" } else null }.toList()
        }
    }

    private val controllers = ArrayList<ActivityController<out Activity>>()
    var top: Activity = start(first)
    /** The activity waiting for a result from one of the phone's own apps, and what it asked for. */
    var pending: Pair<Activity, Intent>? = null

    /** Answers the pending request with [arg] (see [answer]). */
    fun result(arg: String) {
        val (a, request) = checkNotNull(pending) { "no activity waits for a result" }
        pending = null
        answer(a, request, arg)
    }

    private fun start(intent: Intent): Activity {
        // CLEAR_TOP onto an open singleTop screen: the screens above it close and it gets the intent (onNewIntent)
        val open = controllers.lastOrNull { it.get().javaClass.name == intent.component!!.className && !it.get().isDestroyed }
        if (open != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            controllers.drop(controllers.indexOf(open) + 1).filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            return open.newIntent(intent).get()
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()
    }

    /** The phone's home key and back to the app: the screen on top pauses and stops, the state it saves goes to the system (written to a parcel), and it shows again. */
    fun home() {
        val c = controllers.last { it.get() === top }
        val state = android.os.Bundle()
        c.pause().stop().saveInstanceState(state)
        android.os.Parcel.obtain().apply { writeBundle(state); recycle() }
        c.restart().start().resume()
    }

    /** The phone is turned: the screen on top is made anew from the state it saved, as on any change of its configuration. */
    fun turn() {
        top = controllers.last { it.get() === top }.recreate().get()
    }

    fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** Closes every screen the run opened and resets what the app started. */
    fun close() {
        // the app's background tasks end first: one still running would reach the next test's app and its database
        val pools = listOf(android.os.AsyncTask.THREAD_POOL_EXECUTOR, com.pelronix.tkenterprise.utils.CoRoutineAsyncTask::class.java
            .getDeclaredField("BACKGROUND").apply { isAccessible = true }.get(null)).map { it as java.util.concurrent.ThreadPoolExecutor }
        // and hand their results to their screens while these are still there; a task just handed to its pool is not active yet, so the pools count as done when three checks in a row find them idle
        val end = System.currentTimeMillis() + 30000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20)
            quiet = if (pools.any { it.activeCount > 0 } || !shadowOf(top.mainLooper).isIdle) 0 else quiet + 1
        }
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        resetWorkManager()
    }

    /** Runs the main looper until [done] holds for the screen shown, or fails after [ms] milliseconds. */
    fun until(ms: Long = 20000, done: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + ms
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            discover(top.application)
            shadowOf(top).nextStartedActivity?.let { if (isOwn(top, it)) top = start(it) else pending = top to it }
            // a finished screen is destroyed, as on a phone
            // a finished screen hands its result to the screen below it, which shows again
            if (top.isFinishing) controllers.map { it.get() }.lastOrNull { !it.isFinishing }?.let { below -> handBack(top, below); top = below }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            if (done(top)) return top
            check(System.currentTimeMillis() < end) { "timed out on ${top.javaClass.simpleName}: ${texts(top.window.decorView)}" }
            Thread.sleep(20)
        }
    }
}
