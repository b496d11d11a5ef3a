/*
 * Drives the signed-in app end to end under Robolectric against a TKServer started fresh for each
 * test. It checks the navigation drawer, the profile and settings screens, logging out, the update
 * prompt and upgrade broadcast, and the custom home page. Each test signs in through AppRun, which
 * leaves the main activity on top. It then taps views and waits with run.until for the app's
 * background work to reach the expected state. The server's JSON data serves two roles: tests edit
 * it before signing in to shape what sync brings, and they read it afterwards to see what the app
 * wrote. setUp must have run before signIn or launch assigns run, and tearDown closes that run
 * before stopping the server.
 */
package com.pelronix.tkenterprise

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.activity.TKSplashScreen
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TKProfileFragment
import com.pelronix.tkenterprise.screens.customapphome.AppHomeFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.screens.TKSettingsFragment
import com.pelronix.tkenterprise.webservice.SyncWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tkserver.TKServer

/** The signed-in main screen: drawer, profile, settings, log out, and the app-update paths of the start. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The Robolectric application the app runs in; the tests reach its package manager,
     * WorkManager and database through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new server per test, so data edited in one test never reaches another.
     */
    private lateinit var server: TKServer
    /**
     * Set by signIn or launch and closed in tearDown, so every test must call one of them before
     * it ends.
     */
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * A cold start from the launcher intent after AppRun.device prepares the device; which screen
     * comes first is left to the app's own launch logic.
     */
    private fun launch(): AppRun {
        AppRun.device(app)
        // The !! fails the test at once if the package has no launcher intent; also keeps the new
        // run as the one tearDown closes.
        return AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).also { run = it }
    }

    /** From the launcher through the login screen and the first sync to the main screen. */
    private fun signIn(remember: Boolean = false): TKMainActivity {
        // AppRun.signIn returns with the main activity on top, which the cast below relies on.
        run = AppRun.signIn(server, remember = remember)
        return run.top as TKMainActivity
    }

    private fun texts(v: View) = run.texts(v)

    /**
     * A dismissed latest dialog gives null, so waits on a dialog keep going until one is actually
     * showing.
     */
    private fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A tap on the drawer entry [group], then on its child [child] (the Settings group's Sync, Profile, Settings, Logout). */
    private fun menu(main: TKMainActivity, group: String, child: String) {
        val list = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // first throws if no group has this display name, which fails the test with no further
        // steps.
        val g = (0 until list.expandableListAdapter.groupCount).first { (list.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == group }
        // The group is expanded first because its children only have flat list positions while it
        // is open.
        list.expandGroup(g)
        // Children are compared as plain strings, since the Settings group's children are names
        // rather than Module objects.
        val c = (0 until list.expandableListAdapter.getChildrenCount(g)).first { list.expandableListAdapter.getChild(g, it) == child }
        // performItemClick needs a flat position, so the packed group-and-child position is
        // converted through the expanded list.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0)
        // Runs queued main-thread work so the fragment change from the click has happened before
        // the caller looks for it.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Waits until the content frame holds a T, then returns it; reified T lets both the is and the
     * as check the type at run time.
     */
    private inline fun <reified T> fragment(main: TKMainActivity): T =
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is T }
            .let { main.supportFragmentManager.findFragmentById(R.id.content_frame) as T }

    @Test
    fun drawerListsTheSyncedModulesAndTheSettingsGroupAndOpensAModulesRecordList() {
        val main = signIn()
        val adapter = main.findViewById<ExpandableListView>(R.id.nav_menu_list).expandableListAdapter
        // Menu links are filtered out, so only the synced modules and the Settings group, in
        // adapter order, are compared.
        assertEquals(listOf("Checklists", "Customers", "Handover notes", "Jobs", "Settings"), (0 until adapter.groupCount).map { adapter.getGroup(it) as Module }.filter { !it.isMenuLink }.map { it.MenuDisplayName })
        // Takes the Settings group as the adapter's last group.
        val settings = adapter.groupCount - 1
        assertEquals(listOf("Sync", "Profile", "Settings", "Logout"), (0 until adapter.getChildrenCount(settings)).map { adapter.getChild(settings, it) })
        val list = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val customers = (0 until adapter.groupCount).first { (adapter.getGroup(it) as Module).MenuDisplayName == "Customers" }
        // Customers is tapped as a group position, not a child, which is how a module's record
        // list is opened here.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(customers)), 0)
        // The Module reaches the tab controller through its arguments under pass_Module; its
        // InternalName is the singular Customer while the menu shows Customers.
        assertEquals("Customer", (fragment<TKDynamicTabController>(main).requireArguments().getSerializable("pass_Module") as Module).InternalName)
        // The list fills in the background; the ?. copes with the list not yet inflated, and the
        // wait ends only when a known row is bound.
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { texts(it).contains("Contoso Ltd") } == true }
        // Idles once more so rows still being posted are bound before the count of 3 is read.
        ShadowLooper.idleMainLooper()
        assertEquals(3, main.findViewById<RecyclerView>(R.id.contact_list_RV).adapter!!.itemCount)
    }

    @Test
    fun profileShowsTheServersUserAndSavesNameAndPasswordToIt() {
        val main = signIn()
        menu(main, "Settings", "Profile")
        val profile = fragment<TKProfileFragment>(main).requireView()
        // The profile loads the user asynchronously, so the first name is awaited before the other
        // fields are read.
        run.until { profile.findViewById<EditText>(R.id.first_name_EDT).text.toString() == "Ada" }
        // containsAll ignores order and extra texts, so these values need only appear somewhere in
        // the profile.
        assertTrue(texts(profile).containsAll(listOf("Admin", "ada@example.org", "Super Admin", "Field staff", "Ms", "Operations", "Manager")))

        profile.findViewById<EditText>(R.id.first_name_EDT).setText("Adele")
        profile.findViewById<EditText>(R.id.old_password_EDT).setText("Admin@123")
        profile.findViewById<EditText>(R.id.new_password_EDT).setText("Secret@99")
        profile.findViewById<EditText>(R.id.re_new_password_EDT).setText("Secret@99")
        profile.findViewById<View>(R.id.common_nav_save_img).performClick()
        // The wait below polls this same object, so it passes only if the server updates that
        // object in place.
        val user = server.data.getAsJsonArray("users")[0].asJsonObject
        run.until { user["FirstName"].asString == "Adele" }
        assertEquals("Secret@99", user["Password"].asString)
        // The new name must also reach the local database, read through the helper for user USR-1.
        run.until { TKDbHelper(app).getAssignedToUserInfo("User", "", "USR-1")[0].firstName == "Adele" }
    }

    @Test
    fun settingsSyncSwitchTurnsTheBackgroundSyncOffAndOn() {
        val main = signIn()
        menu(main, "Settings", "Settings")
        val switch = fragment<TKSettingsFragment>(main).requireView().findViewById<View>(R.id.sync_switch)
        val work = WorkManager.getInstance(app)
        // Background sync counts as on while any work with the sync worker's tag is enqueued;
        // get() blocks on WorkManager's future.
        fun periodic() = work.getWorkInfosByTag(SyncWorker.SYNC_WORKER_TAG).get().any { it.state == WorkInfo.State.ENQUEUED }
        // Signing in has already scheduled the periodic sync.
        assertTrue(periodic())
        switch.performClick()
        // The preference is written on the click itself, so no wait; the default is the opposite
        // of the expected value, so a missing key fails too.
        assertFalse(TKPrefs.getBoolean("sync_switch_state", true))
        // Cancelling the work is not immediate, so its end is awaited.
        run.until { !periodic() }
        switch.performClick()
        assertTrue(TKPrefs.getBoolean("sync_switch_state", false))
        run.until { periodic() }
    }

    @Test
    fun logOutSyncsTellsTheServerAndReturnsToTheLoginScreen() {
        val main = signIn()
        // The device log entry the server keeps for this sign-in; IsLoggedIn is held as the string
        // 1 or 0.
        val device = server.data.getAsJsonObject("logs").getAsJsonArray("Device")[0].asJsonObject
        assertEquals("1", device["IsLoggedIn"].asString)
        menu(main, "Settings", "Logout")
        // android.R.id.button1 is the dialog's positive button, which confirms the log out.
        showingDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        // Log out syncs before it leaves, so this wait is given 60000 instead of the default.
        run.until(60000) { it is TKLoginScreen }
        assertEquals("0", device["IsLoggedIn"].asString)
        // The default of false means a missing key passes as well as a cleared one.
        assertFalse(TKPrefs.getBoolean("login_status", false))
        assertEquals("", TKPrefs.getString("token", ""))
    }

    @Test
    fun startOffersANewerVersionThatTheServerAsksToAlert() {
        // Signing in first leaves a session, so after the prompt the later cold start goes on to
        // the main screen.
        signIn()
        (server.data["appVersion"] as JsonObject).apply {
            // A version code of 999 is meant to exceed the app's own, and IsAlertRequired set to 1
            // asks the app to show the prompt.
            addProperty("AppVersion", "5.8.0"); addProperty("AppVersionCode", "999"); addProperty("IsAlertRequired", "1")
        }
        // until returns the activity on top once the condition holds; the dialog must appear on
        // the splash screen.
        val splash = launch().until(10000) { showingDialog() != null }
        assertTrue(splash is TKSplashScreen)
        assertTrue(texts(showingDialog()!!.window!!.decorView).containsAll(listOf("TK Enterprise 5.8.0", "Update", "Later")))
        // android.R.id.button2 is the negative button, Later, after which the start carries on.
        showingDialog()!!.findViewById<View>(android.R.id.button2).performClick()
        run.until { it is TKMainActivity }
    }

    @Test
    fun appUpgradeEndsTheSessionAndKeepsRememberedCredentialsOnly() {
        fun upgrade() {
            // The broadcast the system sends an app after it is replaced, limited here to this
            // package.
            app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
            ShadowLooper.idleMainLooper()
        }
        signIn(remember = true)
        upgrade()
        // A default of true makes a missing key fail as well, so the session flag must really be
        // false.
        assertFalse(TKPrefs.getBoolean("login_status", true))
        // With remember on, the user name survives the upgrade.
        assertEquals("admin", TKPrefs.getString("login_username", ""))
        // A fresh start then stops at the login screen instead of the main screen.
        launch().until { it is TKLoginScreen }

        // Second round: with remember off, the upgrade must clear both the stored user name and
        // site URL.
        TKPrefs.putBoolean("remember_status", false)
        upgrade()
        assertEquals("", TKPrefs.getString("login_username", ""))
        assertEquals("", TKPrefs.getString("login_siteURL", ""))
    }

    @Test
    fun customHomePageShowsTheModuleTilesAndATileOpensItsRecordList() {
        (server.data.getAsJsonObject("structure").getAsJsonArray("GlobalSettings")[0] as JsonObject).addProperty("IsEnableDynamicAppHomePage", "1")
        // The setting was turned on in the served data before sign-in, so the first sync brings it
        // and the home page opens.
        val main = signIn()
        val home = fragment<AppHomeFragment>(main).requireView()
        val tiles = home.findViewById<RecyclerView>(R.id.rv_app_home_menu)
        // Waits until the adapter exists and holds 14 items, the count expected from this seeded
        // data.
        run.until { tiles.adapter != null && tiles.adapter!!.itemCount == 14 }
        run.until { texts(tiles).containsAll(listOf("Customers", "Jobs")) }
        // The click goes to the item layout inside the row; the row must be laid out for
        // findViewHolderForAdapterPosition to return it.
        tiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.custom_app_item_lay).performClick()
        // Only checks that a record list opens; fragment fails by timing out otherwise.
        fragment<TKDynamicTabController>(main)
    }

    @Test
    fun customHomePagesPrivacyMenuOpensTheBrowserWhenNoPolicyURLIsConfigured() {
        (server.data.getAsJsonObject("structure").getAsJsonArray("GlobalSettings")[0] as JsonObject).addProperty("IsEnableDynamicAppHomePage", "1")
        server.table("structure", "AppHomeMainSettings").remove(0) // no main settings, so no privacy policy URL either
        val main = signIn()
        fragment<AppHomeFragment>(main).requireView().findViewById<View>(R.id.app_privacy_lay).performClick()
        // Only the action of the intent Robolectric recorded is checked, not its data.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }
}
