/*
 * Robolectric tests that drive the signed-in app against a local TKServer and check push
 * notifications, the notification list and notification sync. Each test starts a fresh server on a
 * free port. Most tests then sign in through AppRun, act through views, system notifications or
 * direct database writes, and poll with run.until until both the local SQLite tables and the
 * server's tables agree. The shared getters `main` and `shown` are read anew on every call, so
 * they always see the activity and the fragment now on top. Teardown closes the app run if one was
 * made, then stops the server.
 */
package com.pelronix.tkenterprise

import android.Manifest
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDBManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.notification.TKNotificationListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tkserver.TKServer

/** Push messages and token, the notification list, notification sync, and opening the record a notification points to. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun
    /**
     * Casts whatever activity is on top, so it throws once anything other than the main screen is
     * in front.
     */
    private val main get() = run.top as TKMainActivity
    /**
     * The fragment now in the main content frame; `!!` fails the test if the frame is empty.
     */
    private val shown get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)!!

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { if (::run.isInitialized) run.close() else AppRun.resetWorkManager(); server.stop() }

    /**
     * Reads the server's notification table while holding the server's monitor, as every
     * server-table access in these tests does; `first` throws if no row has the id.
     */
    private fun serverNotification(id: String) = synchronized(server) {
        server.table("records", "PushNotifications").map { it.asJsonObject }.first { it["PushNotificationID"].asString == id }
    }

    /**
     * The column name is pasted into the SQL text and the id is bound as a parameter. The result
     * is the first column of the first row, so a missing notification fails with an index error.
     */
    private fun flag(id: String, column: String) = AppRun.rows("SELECT $column FROM PushNotifications WHERE PushNotificationID = ?", id)[0][0]

    /** The bell (unread count) of the visible screen's toolbar. */
    private fun bell() = shown.requireView().findViewById<TextView>(R.id.notification_count_txt).text.toString()

    /** The record's edit screen opened from a notification, once its form shows the record's stored name. */
    private fun editScreenOf(record: String) = AppRun.rows("SELECT JobName FROM Job WHERE JobID = ?", record)[0][0].let { name ->
        run.until(60000) { shown is TkEditFormTabController && shown.requireArguments().getString("pass_id") == record && name in run.texts(shown.requireView()) }
    }

    /**
     * The push token is posted to the server before a message is sent. The message's tap intent
     * must carry the record it names, and the unread count must then include it.
     */
    @Test
    fun pushTokenGoesToTheServerAndAMessageIsShownAndFetched() {
        run = AppRun.signIn(server)
        AppRun.push("""{"token":"tok-1"}""")
        // Polls the server's Device log until it holds the new token.
        run.until { synchronized(server) { server.table("logs", "Device").any { it.asJsonObject["PushTokenID"]?.asString == "tok-1" } } }
        assertEquals("tok-1", TKPrefs.getString("PushTokenID", ""))

        // PN-9 is stored on the server and passed to touch before the push is sent, so the fetch
        // that follows the push can find it.
        synchronized(server) {
            server.table("records", "PushNotifications").add(JsonParser.parseString("""{"PushNotificationID":"PN-9","ModuleID":"MOD-JOB","RecordID":"JOB-2",
                "UserID":"USR-1","NotificationTypeID":"141","NotificationTitle":"Job changed","NotificationText":"Window repair was changed",
                "IsRead":"0","IsArchived":"0","IsDeleted":"0","CreatedOn":"${TKHelper().getUTCTime()}"}"""))
            server.touch("PushNotifications", "PN-9")
        }
        AppRun.push("""{"PushNotificationType":"141","ModuleID":"MOD-JOB","RecordID":"JOB-2","title":"Job changed","body":"Window repair was changed","PushNotificationID":"PN-9"}""")
        // The system notification is looked up by its title; its content intent must carry a
        // serialized PushNotification naming the record.
        val tap = shadowOf(AppRun.notifications()["Job changed"]!!.contentIntent).savedIntent
        assertEquals("JOB-2", (tap.getSerializableExtra("PushNotification") as PushNotification).RecordID)
        // the push's event makes the main screen fetch the user's notifications: the bell counts it
        run.until { AppRun.rows("SELECT * FROM PushNotifications WHERE PushNotificationID = 'PN-9'").isNotEmpty() && bell() == "2" }
    }

    /**
     * Runs without signing in, so teardown takes the WorkManager reset path; the image URL names a
     * file the server does not serve.
     */
    @Test
    fun aMessageWhosePictureCannotBeLoadedIsStillShown() {
        AppRun.push("""{"PushNotificationType":"141","ModuleID":"MOD-JOB","RecordID":"JOB-1","title":"Job photo","body":"Boiler fitted",
            "PushNotificationID":"PN-1","NotificationImageURL":"${server.baseUrl()}files/icons/gone.png"}""")
        org.robolectric.shadows.ShadowLooper.idleMainLooper() // the push's event reaches the main thread before the test ends
        assertTrue("Job photo" in AppRun.notifications())
    }

    @Test
    fun theBellOpensTheListWhereASwipeArchivesAndATapMarksReadAndOpensTheRecord() {
        synchronized(server) {
            server.table("records", "PushNotifications").add(JsonParser.parseString("""{"PushNotificationID":"PN-2","ModuleID":"MOD-JOB","RecordID":"JOB-2",
                "UserID":"USR-1","NotificationTypeID":"141","NotificationTitle":"Job due","NotificationText":"Window repair is due",
                "IsRead":"0","IsArchived":"0","IsDeleted":"0","CreatedOn":"${TKHelper().getUTCTime()}"}"""))
        }
        run = AppRun.signIn(server)
        assertEquals("2", bell())
        shown.requireView().findViewById<View>(R.id.notification_count_layout).performClick()
        val rv = run.until { shown is TKNotificationListFragment }.let { shown.requireView().findViewById<RecyclerView>(R.id.item_recycler) }
        // PN-2, created now, falls under the "Today" header and the older PN-1 falls under
        // "Earlier".
        run.until { run.texts(rv).containsAll(listOf("Today", "Job due", "Earlier", "Job assigned")) }

        // A left swipe on PN-2's row archives it. The row leaves the list, and the local
        // IsArchived flag must read 1.
        AppRun.swipe(AppRun.views(rv).first { it is TextView && it.text == "Job due" }, left = true)
        run.until { !run.texts(rv).contains("Job due") }
        assertEquals("1", flag("PN-2", "IsArchived"))

        // Searches only the rows the RecyclerView has laid out, for the one holding PN-1's title.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { run.texts(it).contains("Job assigned") }
        row.findViewById<View>(R.id.childLayout).performClick()
        // Checked right after the click, so the read flag is written locally before the record
        // opens; the server's copy is only awaited later.
        assertEquals("1", flag("PN-1", "IsRead"))
        editScreenOf("JOB-1")
        run.until { serverNotification("PN-1")["IsRead"].asString == "1" }
    }

    /**
     * With storage permissions denied, the list must still open, and back must still leave it.
     */
    @Test
    fun theListOpenedWithTheStoragePermissionDeniedClosesAgain() {
        run = AppRun.signIn(server)
        shadowOf(main.application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shown.requireView().findViewById<View>(R.id.notification_count_layout).performClick()
        run.until { shown is TKNotificationListFragment }
        main.onBackPressed()
        run.until { shown !is TKNotificationListFragment }
    }

    @Test
    fun syncPostsTheFlagsAndBringsTheNotificationOfAChangedRecordToTheBell() {
        run = AppRun.signIn(server)
        // archived in the list, and a record of the user changed on the device (as the edit form saves it)
        com.pelronix.tkenterprise.helper.TKDbHelper(main).updateNotificationList(PushNotification().apply { PushNotificationID = "PN-1" }, 2)
        // IsLocal = '1' marks the job as edited on the device, so the sync posts it.
        TKDBManager.getDBDatabase().execSQL("UPDATE Job SET JobName = 'Boiler check', IsLocal = '1' WHERE JobID = 'JOB-1'")
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val settings = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).InternalName == "Settings" }
        menu.expandGroup(settings)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0)), 0)

        // With JobName 'Boiler check', the expected text is "Boiler check was changed"; the wait
        // is up to 60 seconds because it covers a full sync.
        run.until(60000) { AppRun.rows("SELECT NotificationText FROM PushNotifications WHERE NotificationTitle = 'Job changed'") == listOf(listOf("Boiler check was changed")) }
        assertEquals("1", serverNotification("PN-1")["IsArchived"].asString)
        run.until { bell() == "1" }
    }

    @Test
    fun aTappedSystemNotificationSyncsAndOpensItsRecord() {
        run = AppRun.signIn(server)
        AppRun.push("""{"PushNotificationType":"141","ModuleID":"MOD-JOB","RecordID":"JOB-1","title":"Job assigned","body":"Boiler service",
            "PushNotificationID":"PN-1","NotificationCreatedOn":"${TKHelper().getUTCTime()}"}""")
        AppRun.notifications()["Job assigned"]!!.contentIntent.send()
        editScreenOf("JOB-1")
        assertFalse("Job assigned" in AppRun.notifications())
        run.until { serverNotification("PN-1")["IsRead"].asString == "1" }
    }
}
