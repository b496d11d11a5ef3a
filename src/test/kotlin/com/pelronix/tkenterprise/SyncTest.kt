/*
 * Tests of the app's sync. Each test signs in through the real login screen and counts finished
 * syncs through a local broadcast receiver. It writes rows straight into the app's SQLite
 * database, marked IsLocal = '1' as the forms would, and starts a sync in one of several ways: the
 * drawer's Settings entry, WorkManager's periodic work, the foreground loop, or startSync. The
 * checks then look at TKServer's tables and uploaded files and at the rows left on the device.
 * `ends` records each sync's final syncStatus; signIn clears it after the first sync, so each test
 * counts its own syncs from zero.
 */
package com.pelronix.tkenterprise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.ExpandableListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.pelronix.tkenterprise.webservice.SyncWorker
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import android.widget.TextView
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test has its own server, started as the
     * instance is built and stopped in tearDown.
     */
    private val server = tkserver.TKServer.start(0)
    /**
     * Lazy, so the database helper opens on first use, after the sign-in has created the app's
     * tables.
     */
    private val db by lazy { TKDbHelper(app).db }
    private lateinit var run: AppRun

    @After
    fun tearDown() {
        // If the test failed before signIn set run, there is no app to close, and only
        // AppRun.resetWorkManager is called.
        if (::run.isInitialized) run.close() else AppRun.resetWorkManager()
        server.stop()
    }

    /** Signs in through the login screen; returns once the first sync has opened the main screen. */
    private fun signIn(): Pair<AppRun, TKMainActivity> {
        AppRun.device(app)
        // Registered before the app is launched, so the broadcast that ends the first sync is
        // counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        // Launches the package's launcher activity and stores the run at once, so tearDown can
        // close it even if sign-in fails.
        val run = AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).also { this.run = it }
        // until returns the first activity that matches, here the login screen.
        val login = run.until { it is TKLoginScreen }
        // Fills the site URL with the local server's base URL and the admin user's credentials.
        for ((id, text) in listOf(R.id.login_site_url to server.baseUrl(), R.id.login_username to "admin", R.id.login_password to "Admin@123"))
            login.findViewById<TextView>(id).text = text
        login.findViewById<TextView>(R.id.login_button).performClick()
        // The longer timeout covers the sign-in and the start of the first sync.
        val main = run.until(60000) { it is TKMainActivity } as TKMainActivity
        // Waits for the first sync to end; clearing the list makes the next sync ends[0].
        run.until { ends.size >= 1 } // the first sync
        ends.clear()
        return run to main
    }

    /**
     * Reads every row as a list of strings, with SQL NULL read as "". use closes the cursor, and
     * the sequence stops when moveToNext returns false.
     */
    private fun rows(sql: String, vararg args: String): List<List<String>> = db.rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) ?: "" } else null }.toList()
    }

    /** Finished syncs (their final broadcasts' syncStatus), as SyncWorker reports them. */
    private val ends = mutableListOf<Boolean>()
    /**
     * Counts only the broadcasts whose resultData bundle contains isNotifiSync; other status
     * broadcasts from the same action are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, i: Intent) {
            // The !! throws inside onReceive if a broadcast on this action has no resultData
            // bundle.
            val r = i.getBundleExtra("resultData")!!
            if (r.containsKey("isNotifiSync")) ends += r.getBoolean("syncStatus")
        }
    }

    /**
     * The server's copy of a customer, or null if it has not been posted.
     */
    private fun customer(id: String) = server.table("records", "Customer").map { it.asJsonObject }.firstOrNull { it["CustomerID"].asString == id }

    /** A customer saved on the device (IsLocal = 1), as the add form stores it. */
    private fun saveLocally(id: String, name: String) =
        db.execSQL("INSERT INTO Customer (CustomerID, CustomerName, City, IsLocal, IsActive, IsDeleted) VALUES (?, ?, 'Bath', '1', '1', '0')", arrayOf(id, name))

    @Test
    fun firstSyncStoresStructureAndRecordsAndListsTheModules() {
        val (_, main) = signIn()
        // The sign-in stored its logged-in flag in the app's preferences.
        assertTrue(TKPrefs.getBoolean("login_status", false))
        // Both sides are sorted, so the module table's row order does not matter.
        assertEquals(listOf("Customers", "Jobs", "Checklists", "Job items", "IM Wall", "Images & Videos", "Documents", "Tasks", "Handover notes", "Care plan manager", "Care plan", "Customer jobs").sorted(), rows("SELECT ModuleName FROM Module").map { it[0] }.sorted())
        assertEquals(listOf("CUS-1", "CUS-2", "CUS-3"), rows("SELECT CustomerID FROM Customer ORDER BY CustomerID").map { it[0] })
        // The job arrives with its customer reference as stored on the server.
        assertEquals(listOf("Boiler service", "JOB-1", "CUS-1"), rows("SELECT JobName, JobID, Customer FROM Job WHERE JobID = 'JOB-1'")[0])
        assertTrue(rows("SELECT COUNT(*) FROM Field WHERE ModuleID = 'MOD-JOB'")[0][0].toInt() > 5)
        assertEquals(listOf("Job assigned"), rows("SELECT NotificationTitle FROM PushNotifications").map { it[0] })
        assertTrue(rows("SELECT COUNT(*) FROM ChecklistQuestion")[0][0].toInt() > 0)
        val device = server.table("logs", "Device").single().asJsonObject // registered, with the UDID the app keeps
        // The server's device log holds the same UDID the app saved in its preferences, together
        // with the signed-in user.
        assertEquals(listOf("1", "USR-1", TKPrefs.getString("UDID", "")), listOf("IsLoggedIn", "UserID", "UDID").map { device[it].asString })
        // GMT_date_time is written as "yyyy-MM-dd HH:mm:ss.SSS".
        assertTrue(TKPrefs.getString("GMT_date_time", "").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}")))
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list).expandableListAdapter
        // Menu links are dropped, so only module entries and the last group are compared.
        val names = (0 until menu.groupCount).map { menu.getGroup(it) as Module }.filter { !it.isMenuLink }.map { it.ModuleName }
        assertEquals(listOf("Checklists", "Customers", "Handover notes", "Jobs", null), names.dropLast(1).sorted() + names.last()) // subgrids stay out; Settings last
    }

    @Test
    fun manualSyncFromTheDrawerUploadsQueuedFilesAndPostsLocalRecords() {
        val (run, main) = signIn()
        // A customer added on the device, waiting for upload.
        saveLocally("CUS-9", "Local Ltd")
        db.execSQL("INSERT INTO JobItem (JobItemID, JobID, JobItemName, IsLocal) VALUES ('JI-9', 'JOB-1', 'Valve', '1')") // a subgrid row
        val photo = java.io.File(app.filesDir, "photo.jpg").apply { writeText("jpeg bytes") }
        // The job's Photo column holds the local file path until the upload replaces it.
        db.execSQL("INSERT INTO Job (JobID, JobName, Photo, IsLocal) VALUES ('JOB-9', 'Photo job', ?, '1')", arrayOf(photo.path))
        // The MobileLibraries row queues the same file for upload against JOB-9's field Jb30.
        db.execSQL("INSERT INTO MobileLibraries (MobileLibrariesID, ModuleID, ModuleInternalName, RecordID, MobileFormFieldID, FileType, LocalFilePath, IsDeleted)"
            + " VALUES ('ML-1', 'MOD-JOB', 'Job', 'JOB-9', 'Jb30', 'Image', ?, '0')", arrayOf(photo.path))
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Settings is the drawer's last group; its first child is the manual sync entry that this
        // test uses.
        val settings = menu.expandableListAdapter.groupCount - 1
        menu.expandGroup(settings)
        // The child's flat position depends on the group being expanded first.
        val sync = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0))
        menu.performItemClick(null, sync, 0)
        run.until { ends.size >= 1 }
        // Exactly one sync ran, and it ended successfully.
        assertEquals(listOf(true), ends)
        assertEquals("Local Ltd", customer("CUS-9")!!["CustomerName"].asString)
        // The upload cleared the row's IsLocal flag on the device.
        assertEquals(listOf("Local Ltd", ""), rows("SELECT CustomerName, IsLocal FROM Customer WHERE CustomerID = 'CUS-9'")[0])
        assertEquals("Valve", server.table("records", "JobItem").map { it.asJsonObject }.single { it["JobItemID"].asString == "JI-9" }["JobItemName"].asString)
        // The server's Photo value is a URL; its path is the key under which server.files holds
        // the upload.
        val url = server.table("records", "Job").map { it.asJsonObject }.single { it["JobID"].asString == "JOB-9" }["Photo"].asString
        assertEquals("jpeg bytes", String(server.files[java.net.URI(url).path]!!))
        // On the device, the local path was replaced by the server URL and the row is no longer
        // marked local.
        assertEquals(listOf(url, ""), rows("SELECT Photo, IsLocal FROM Job WHERE JobID = 'JOB-9'")[0])
        // The upload queue is empty after a successful upload.
        assertEquals(0, rows("SELECT * FROM MobileLibraries").size)
    }

    @Test
    fun backgroundAndForegroundSyncsPostLocalRecords() {
        // The foreground loop is switched off, so the first sync after sign-in can only come from
        // the background worker.
        TKPrefs.putBoolean("fore_sync_switch_state", false)
        val (run, main) = signIn()
        // Sign-in left exactly one periodic work request under the sync tag, waiting in ENQUEUED.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(SyncWorker.SYNC_WORKER_TAG).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        saveLocally("CUS-8", "Background Ltd")
        // The interval passes: the request was enqueued 16 minutes ago; WorkManager looks at its work again.
        thread {
            // Moving the last enqueue time back 16 minutes makes the interval look elapsed.
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().setLastEnqueueTime(work.id.toString(), System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(16))
            // Runs on its own thread and is joined, so the rescheduling is done before the test
            // waits for the sync.
            WorkManagerImpl.getInstance(app).rescheduleEligibleWork()
        }.join()
        run.until { ends.size >= 1 }
        assertEquals("Background Ltd", customer("CUS-8")!!["CustomerName"].asString)
        // The foreground loop, once Settings switches it on, syncs every fore_sync_interval (3) minutes.
        TKPrefs.putBoolean("fore_sync_switch_state", true)
        // Starts the foreground loop now that its preference is on.
        main.checkForeGroundSync()
        saveLocally("CUS-5", "Foreground Ltd")
        // Advancing the main looper by 3 minutes runs the loop's delayed sync.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES)
        // The second sync, the foreground one, has ended.
        run.until { ends.size >= 2 }
        assertEquals("Foreground Ltd", customer("CUS-5")!!["CustomerName"].asString)
    }

    @Test
    fun syncRefreshesAnExpiredOrDroppedTokenAndGoesOn() {
        val (run, main) = signIn()
        // Kept for comparison with the refreshed token.
        val first = TKPrefs.getString("token", "")
        server.expireTokens() // refreshed with the old token (no password is stored without "remember me")
        saveLocally("CUS-7", "Expired Ltd")
        main.startSync("M")
        run.until { ends.size >= 1 }
        val second = TKPrefs.getString("token", "")
        // The sync succeeded after the refresh and stored a new, non-empty token.
        assertTrue(ends[0] && second != first && second.isNotEmpty())
        assertEquals("Expired Ltd", customer("CUS-7")!!["CustomerName"].asString)
        server.dropTokens() // refreshed with the stored user name and password ("remember me")
        TKPrefs.putString("login_password", "Admin@123")
        saveLocally("CUS-6", "Dropped Ltd")
        main.startSync("M")
        run.until { ends.size >= 2 }
        // The second refresh, done with the stored credentials, replaced the token again.
        assertTrue(ends[1] && TKPrefs.getString("token", "") != second)
        assertEquals("Dropped Ltd", customer("CUS-6")!!["CustomerName"].asString)
        server.dropTokens() // no password: the refresh is refused and the sync ends as failed
        TKPrefs.putString("login_password", "")
        main.startSync("M")
        run.until { ends.size >= 3 }
        // With no token and no password, the sync reports false.
        assertEquals(false, ends[2])
    }

    @Test
    fun laterSyncsBringOnlyWhatChangedOnTheServerSinceTheLastSync() {
        val (run, main) = signIn()
        db.execSQL("UPDATE Customer SET City = 'Kept' WHERE CustomerID = 'CUS-2'") // unchanged on the server: not sent again
        // The server-side change lands in the next delta only because touch marks the record as
        // changed.
        customer("CUS-1")!!.addProperty("City", "Leeds 2")
        customer("CUS-1")!!.addProperty("Phone", "0111")
        // touch marks CUS-1 as changed since the last sync.
        server.touch("Customer", "CUS-1")
        // A field added on the server: the next sync adds its column to the module table.
        server.table("structure", "Field").add(com.google.gson.JsonParser.parseString(
            """{"FieldID":"Cr10","ModuleID":"MOD-CUSTOMER","FieldName":"Phone","InternalName":"Phone","FieldSubTypeID":"18100000-0000-0000-0000-181000000101"}"""))
        // The new field is touched as well, so the structure delta includes it.
        server.touch("Field", "Cr10")
        main.startSync("M")
        run.until { ends.size >= 1 }
        // CUS-2 keeps the local City value because the server did not send it again; CUS-3 has an
        // empty Phone because the new column is NULL for rows the delta did not carry.
        assertEquals(listOf(listOf("CUS-1", "Leeds 2", "0111"), listOf("CUS-2", "Kept", ""), listOf("CUS-3", "Hull", "")),
            rows("SELECT CustomerID, City, Phone FROM Customer ORDER BY CustomerID"))
    }

    @Test
    fun warehouseDataGoesUpAndComesBackWhenTheOrganisationEnablesIt() {
        // The first Settings row is the warehouse switch; its value must be set before sign-in so
        // that the first sync already includes warehouse data.
        server.table("structure", "Settings")[0].asJsonObject.addProperty("FieldValue", "1") // CommunicareStockRequiredEnabled
        val (run, main) = signIn()
        // Local warehouse header and item, marked for upload.
        db.execSQL("INSERT INTO comm_WareHouseHeader (WHHeaderID, WHNumber, BinID, IsLocal) VALUES ('WH-1', 'WH-0001', 'BIN-1', '1')")
        db.execSQL("INSERT INTO comm_WareHouseItems (WHItemID, WHHeaderID, MovedQty, IsLocal) VALUES ('WI-1', 'WH-1', '4', '1')")
        main.startSync("M")
        run.until { ends.size >= 1 }
        assertEquals(true, ends[0])
        // Warehouse rows are posted into the server's "static" tables, not into "records".
        assertEquals("WH-0001", server.table("static", "WareHouseHeader").single().asJsonObject["WHNumber"].asString)
        assertEquals("4", server.table("static", "WareHouseItems").single().asJsonObject["MovedQty"].asString)
        // After the post, IsLocal is cleared on the device; IFNULL makes a NULL compare as "".
        assertEquals(listOf(listOf("WH-0001", "")), rows("SELECT WHNumber, IFNULL(IsLocal, '') FROM comm_WareHouseHeader"))
        assertEquals(listOf(listOf("4", "")), rows("SELECT MovedQty, IFNULL(IsLocal, '') FROM comm_WareHouseItems"))
    }

    @Test
    fun aWarehouseItemsPickedQuantityGoesUpAsItStands() {
        server.table("structure", "Settings")[0].asJsonObject.addProperty("FieldValue", "1") // CommunicareStockRequiredEnabled
        val (run, main) = signIn()
        db.execSQL("INSERT INTO comm_WareHouseHeader (WHHeaderID, WHNumber, BinID, IsLocal) VALUES ('WH-1', 'WH-0001', 'BIN-1', '1')")
        db.execSQL("INSERT INTO comm_WareHouseItems (WHItemID, WHHeaderID, MovedQty, PickedQty, IsLocal) VALUES ('WI-1', 'WH-1', '4', '3', '1')") // none dispatched
        main.startSync("M")
        run.until { ends.size >= 1 }
        // PickedQty is posted unchanged, even though nothing was dispatched against it.
        assertEquals("3", server.table("static", "WareHouseItems").single().asJsonObject["PickedQty"].asString)
    }

    @Test
    fun reactionsLogsAndMentionsArePostedOnce() {
        val (run, main) = signIn()
        db.execSQL("INSERT INTO ReactionHistory (ReactionHistoryID, ModuleID, RecordID, ReactionID, IsDeleted, IsLocal) VALUES ('RH-1', 'MOD-JOB', 'JOB-1', 'R-1', '0', '1')")
        db.execSQL("INSERT INTO ModuleFormActionAuditLogs (ModuleRecordFieldAuditLogsID, ModuleID, RecordID, Comments, IsLocal) VALUES ('AL-1', 'MOD-JOB', 'JOB-1', 'Opened', '1')")
        db.execSQL("INSERT INTO ModuleCopyDataLogs (ModuleCopyDataLogsID, SourceModuleID, SourceRecordID, IsLocal) VALUES ('CL-1', 'MOD-JOB', 'JOB-1', '1')")
        db.execSQL("INSERT INTO SharePointAuditLog (SharePointAuditLogID, ActionName) VALUES ('SP-1', 'Upload')")
        for (user in listOf("USR-2", "USR-3")) // one IM wall post mentions two users
            db.execSQL("INSERT INTO IMWall_atMentionUserList (IMWallID, UserID, ModuleID, RecordID, IsLocal) VALUES ('IW-1', ?, 'MOD-JOB', 'JOB-1', '1')", arrayOf(user))
        // Two syncs in a row; the second would post each row again if the first had left it marked
        // local.
        repeat(2) { n -> main.startSync("M"); run.until { ends.size >= 1 + n } }
        assertEquals(listOf(true, true), ends)
        // Each reached the server once, stored there as posted (not as changed on a device, which would
        // send it back up from the next device that syncs it); on this device it is no longer marked for posting.
        for (table in listOf("ReactionHistory", "ModuleFormActionAuditLogs", "ModuleCopyDataLogs", "SharePointAuditLog")) {
            // A row may be stored in either the structure or the logs table, so both are searched.
            val posted = server.table("structure", table) + server.table("logs", table)
            // Exactly one copy of each row exists on the server, and a missing IsLocal counts as
            // "0".
            assertEquals(table, listOf("0"), posted.map { it.asJsonObject["IsLocal"]?.asString ?: "0" })
            // SharePointAuditLog is excluded here because its local rows are deleted after
            // posting, as the next check shows.
            if (table != "SharePointAuditLog") assertEquals(table, 0, rows("SELECT * FROM $table WHERE IsLocal = '1'").size)
        }
        assertEquals(0, rows("SELECT * FROM SharePointAuditLog").size)
        // One mention row per mentioned user, in the order they were inserted.
        assertEquals(listOf("USR-2", "USR-3"), server.table("logs", "IMWallMention").map { it.asJsonObject["UserID"].asString })
        assertEquals(0, rows("SELECT * FROM IMWall_atMentionUserList WHERE IsLocal = '1'").size)
    }
}
