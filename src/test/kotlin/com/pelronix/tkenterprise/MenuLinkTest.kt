/*
 * Checks menu links and the custom home page of the signed-in app against a local TKServer: icons
 * and the logo downloaded by sync, the home page's sync button, and each type of menu link opened
 * from a tile, from the drawer and from a form's link button. home turns the home page on in the
 * served data, signs in and waits for tiles. tile and drawer tap entries, shown reads the fragment
 * in the content frame, and back waits for background loading to end before pressing back. Links
 * that leave the app are not followed; their intents are read from run.pending and then cleared.
 */
package com.pelronix.tkenterprise

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDBManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDocumentManager
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TKIMWallFragment
import com.pelronix.tkenterprise.screens.TKImageVideoManager
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.checklist.TKViewCheckListFragment
import com.pelronix.tkenterprise.screens.customapphome.AppHomeFragment
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tkserver.TKServer
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/** App menu links, the custom home page's buttons and icons, and QR codes. */
@RunWith(RobolectricTestRunner::class)
class MenuLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /** Signs in with the custom home page on and waits for its tiles. */
    private fun home(): RecyclerView {
        (server.data.getAsJsonObject("structure").getAsJsonArray("GlobalSettings")[0] as JsonObject).addProperty("IsEnableDynamicAppHomePage", "1")
        // Signing in after the setting is changed lets the first sync bring it.
        run = AppRun.signIn(server)
        val main = run.top as TKMainActivity
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is AppHomeFragment }
        val tiles = main.findViewById<RecyclerView>(R.id.rv_app_home_menu)
        // The ?: 0 treats a missing adapter as empty, so the wait goes on.
        run.until { (tiles.adapter?.itemCount ?: 0) > 2 }
        return tiles
    }

    /** The colour at the middle of what [v] shows, once its image has loaded. */
    private fun colour(v: ImageView): Int {
        // Images load asynchronously; only once a BitmapDrawable is shown are there pixels to
        // read.
        run.until { v.drawable is BitmapDrawable }
        // The centre pixel is taken as the icon's colour.
        return (v.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
    }

    @Test
    fun syncDownloadsTheHomePagesIconsAndTheTilesAndDrawerShowThem() {
        val tiles = home()
        // Synced icons are stored under the app's external path directory.
        val root = TKHelper().getExternalPathDirectory(app)
        assertTrue(File(root, "CustomMenuIcon/GridIcons/MOD-CUSTOMER.png").exists())
        assertTrue(File(root, "ICON-LINK.png").exists())
        // The logo's path is kept in the CustomAppLogo preference rather than at a fixed place.
        assertTrue(File(TKPrefs.getString("CustomAppLogo", "")!!).exists())
        fun icon(name: String) = (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { run.texts(it).contains(name) }.findViewById<ImageView>(R.id.menu_icon)
        // Each icon's centre colour must match the colour of the image the server serves for that
        // entry.
        assertEquals(0xFF1E88E5.toInt(), colour(icon("Customers")))
        assertEquals(0xFF8E24AA.toInt(), colour(icon("Website")))
        assertEquals(0xFF00695C.toInt(), colour((run.top).findViewById(R.id.app_logo)))
    }

    @Test
    fun theHomePagesSyncButtonPostsALocalRecord() {
        home()
        // A customer flagged IsLocal is put straight into the app database, so only a sync can
        // send it.
        TKDBManager.getDBDatabase().execSQL("INSERT INTO Customer (CustomerID, CustomerName, IsLocal, IsActive, IsDeleted) VALUES ('CUS-9', 'Home Ltd', '1', '1', '0')")
        run.top.findViewById<View>(R.id.app_sync_lay).performClick()
        // Reads the server's records while holding the server's monitor, so the check does not
        // race the sync writing them.
        run.until { synchronized(server) { server.table("records", "Customer").any { it.asJsonObject["CustomerID"].asString == "CUS-9" } } }
        // After the post succeeds the local flag is cleared to an empty string.
        run.until { AppRun.rows("SELECT IsLocal FROM Customer WHERE CustomerID = 'CUS-9'")[0][0] == "" }
    }

    /** The screen on top (the screens below it stay, hidden). */
    private fun shown() = (run.top as TKMainActivity).supportFragmentManager.findFragmentById(R.id.content_frame)

    /** Runs the app until the screen's background loading (lists, forms) has ended. */
    private fun settled() {
        // Background work runs on AsyncTask's pool and on CoRoutineAsyncTask's private BACKGROUND
        // pool, which is read by reflection.
        val pools = listOf(android.os.AsyncTask.THREAD_POOL_EXECUTOR, CoRoutineAsyncTask::class.java.getDeclaredField("BACKGROUND")
            .apply { isAccessible = true }.get(null)).map { it as ThreadPoolExecutor }
        var quiet = 0
        // Both pools must be idle with empty queues for more than five checks in a row, so a task
        // that starts another is not taken for the end.
        run.until(60000) { quiet = if (pools.all { it.activeCount == 0 && it.queue.isEmpty() }) quiet + 1 else 0; quiet > 5 }
    }

    /** A tap on the home page's tile [name] (scrolled to). */
    private fun tile(tiles: RecyclerView, name: String) {
        fun find() = (0 until tiles.childCount).map { tiles.getChildAt(it) }.firstOrNull { run.texts(it).contains(name) }
        var at = 0
        // Scrolls one position per check, wrapping with the modulo, until the tile is laid out;
        // false.also scrolls while keeping the condition false.
        run.until { find() != null || false.also { tiles.scrollToPosition(at++ % tiles.adapter!!.itemCount) } }
        // The click goes to the tile's item layout, which carries the listener.
        find()!!.findViewById<View>(R.id.custom_app_item_lay).performClick()
    }

    /** A tap on the drawer's entry [name] (the drawer that a screen's menu icon opens). */
    private fun drawer(name: String) {
        val menu = run.top.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        // Entries are tapped as groups, as menu links have no children here.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
    }

    /** Goes back from the screen shown once it has loaded, until [screen] shows again. */
    private fun back(screen: Class<*>) {
        // Waiting first keeps back from being pressed while the screen is still loading.
        settled()
        run.top.onBackPressed()
        run.until { screen.isInstance(shown()) }
    }

    @Test
    fun anExternalLinkOnAPhoneWithNoBrowserSaysSo() {
        val tiles = home()
        shadowOf(app).checkActivities(true) // no app of the phone opens the link
        tile(tiles, "Website")
        run.until { ShadowToast.getTextOfLatestToast()?.startsWith("No application can handle this request.") == true }
    }

    @Test
    fun eachMenuLinkTypeOpensItsTargetFromItsTileTheDrawerAndAFormsLinkButton() {
        val tiles = home()
        // A linked map keeps the order the links are opened in; null marks the external link,
        // which opens no screen of the app.
        val targets = linkedMapOf<String, Class<*>?>(
            "Website" to null, "Our customers" to TKDynamicTabController::class.java, "New job" to TkAddFormTabController::class.java,
            "Edit boiler service" to TkEditFormTabController::class.java, "Team wall" to TKIMWallFragment::class.java,
            "Job documents" to TKDocumentManager::class.java, "Boiler service checks" to TKViewCheckListFragment::class.java,
            "Job images" to TKImageVideoManager::class.java, "Scan a job" to TKDynamicTabController::class.java,
            "Job activities" to TKDynamicTabController::class.java, "Log a job" to TkAddFormTabController::class.java,
            "Open jobs" to TKDynamicTabController::class.java)
        // Each link is opened twice, from its tile and then from the drawer, going back to the
        // home page between.
        for ((name, target) in targets) for (fromTile in listOf(true, false)) {
            if (fromTile) tile(tiles, name) else drawer(name)
            if (target == null) {
                // an external URL opens in the phone's browser
                run.until { run.pending?.second?.data?.toString() == "https://www.example.org/" }
                // Clearing the pending intent means the next wait sees only a new one.
                run.pending = null
                continue
            }
            // isResumed makes sure the screen is fully shown before going back.
            run.until { target.isInstance(shown()) && shown()!!.isResumed }
            // a QR code link scans at once, with the phone's scanner
            if (name == "Scan a job") { run.until { run.pending?.second?.action == "com.google.zxing.client.android.SCAN" }; run.pending = null }
            back(AppHomeFragment::class.java)
        }

        // the edit form's link button opens its menu link (Our customers) on top of the form
        tile(tiles, "Edit boiler service")
        // The form is ready once its link button shows the text Open customers.
        run.until { shown() is TkEditFormTabController && AppRun.views(shown()!!.requireView()).any { it is android.widget.TextView && it.text.toString() == "Open customers" } }
        settled()
        // The link button is the view with id txt_button.
        AppRun.views(shown()!!.requireView()).first { it.id == R.id.txt_button }.performClick()
        run.until { shown() is TKDynamicTabController && run.texts(shown()!!.requireView()).containsAll(listOf("Customers", "Contoso Ltd")) }
        // Back first returns to the edit form kept below, then to the home page.
        back(TkEditFormTabController::class.java)
        back(AppHomeFragment::class.java)
    }
}
