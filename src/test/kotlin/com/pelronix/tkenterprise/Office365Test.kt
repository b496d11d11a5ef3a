/*
 * Robolectric tests for Office 365 sign-in and the SharePoint screens. They run against a TKServer
 * that also serves a Graph replacement under `graph/v1.0/`. The login helpers write the Graph base
 * URL into preferences before launching, then sign in through the login screen's Office 365 button
 * and wait for the first sync. The SharePoint helpers open the screen from the drawer, drive its
 * pickers, forms and list, and poll with run.until or await until the views show the expected
 * texts. Assertions compare what the Graph replacement's in-memory lists hold, and the local
 * SharePointAuditLog rows, with what the screens did. Holding the `server.graph` monitor keeps
 * Graph from answering, so tests can turn the phone or leave a screen while a request is pending.
 */
package com.pelronix.tkenterprise

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tkserver.TKServer
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Office 365 sign-in and the SharePoint screens, against the Graph replacement beside the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen shows several items of a list at once
class Office365Test {
    /**
     * Created at construction, so each test instance holds the application that Robolectric made
     * for that test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        server = TKServer.start(0)
        // Switches on the Graph replacement before any app code runs.
        server.office365()
    }

    @After
    fun tearDown() {
        // `run` is only set by login, so a test that fails before login skips the close.
        if (::run.isInitialized) run.close()
        server.stop()
    }

    /** The login screen's Office 365 sign-in: the site URL (an Office 365 site), the account in the user name field, the Office 365 button. */
    private fun login(user: String) {
        // The preference is written with commit, which blocks until stored, so the app launched
        // next already reads the local Graph URL.
        AppRun.device(app)
        app.getSharedPreferences("TKPrefs", Context.MODE_PRIVATE).edit().putString("office365_graph_url", server.baseUrl() + "graph/v1.0/").commit()
        run = AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val login = run.until { it is TKLoginScreen }
        // Focus is requested before each field's text is set, and the Office 365 button is clicked
        // only once it becomes visible.
        login.findViewById<EditText>(R.id.login_site_url).apply { requestFocus(); setText(server.baseUrl()) }
        login.findViewById<EditText>(R.id.login_username).apply { requestFocus(); setText(user) }
        val office = login.findViewById<Button>(R.id.login_office_button)
        run.until { office.visibility == View.VISIBLE }
        office.performClick()
    }

    /**
     * Waits up to 60 seconds for a main activity that is not finishing, then for all syncs to end,
     * before tests read the database.
     */
    private fun signIn(): TKMainActivity {
        login("olivia@example.org")
        val main = run.until(60000) { it is TKMainActivity && !it.isFinishing } as TKMainActivity
        run.until(60000) { AppRun.syncsDone() }
        return main
    }

    /** Signed in, the drawer's SharePoint link opens the SharePoint screen on the first subsite's first list. */
    private fun sharePoint(): TKMainActivity {
        val main = signIn()
        openSharePoint(main)
        shows("Northwind Traders")
        return main
    }

    /**
     * Finds the drawer group by MenuDisplayName and clicks the group's own flat position, not one
     * of its children.
     */
    private fun openSharePoint(main: TKMainActivity) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val g = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == "SharePoint" }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
    }

    /** A subsite without lists. */
    private fun addArchive() = server.graph.data.getAsJsonArray("sites").add(JsonParser.parseString(
        "{\"id\":\"example.sharepoint.com,root,archive\",\"parent\":\"example.sharepoint.com,root,root\",\"hostname\":\"example.sharepoint.com\",\"path\":\"/Archive\",\"name\":\"Archive\",\"displayName\":\"Archive\"}"))

    /** The phone is turned while Graph holds back its answer to what [action] asks; the screen made anew then loads the first list again. */
    private fun turnWhileGraphWaits(action: () -> Unit) {
        // While this monitor is held the Graph replacement cannot answer. The main looper is idled
        // so the action's request goes out from the old screen before the turn, and the answer
        // comes only after the block ends.
        synchronized(server.graph) {
            action()
            ShadowLooper.idleMainLooper()
            run.turn()
        }
        shows("Northwind Traders")
    }

    /**
     * Trims every text so padded labels still match; by default it reads the whole window of the
     * activity on top.
     */
    private fun texts(v: View = run.top.window.decorView) = run.texts(v).map { it.trim() }
    private fun shows(text: String) = run.until(30000) { text in texts() }
    /**
     * `check` throws IllegalStateException if the latest dialog has already been closed.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!.also { check(it.isShowing) }

    /** Runs the app until [get] gives a value. */
    private fun <T : Any> await(get: () -> T?): T {
        var v: T? = null
        run.until { v = runCatching(get).getOrNull(); v != null }
        return v!!
    }

    /** The choices of the picker dialog shown. */
    private fun radios() = await { all(dialog().window!!.decorView).filterIsInstance<RadioButton>().takeIf { it.isNotEmpty() } }

    /** Picks [name] in the picker that [icon] opens and confirms it. */
    private fun choose(icon: View, name: String) {
        icon.performClick()
        radios().first { it.text.trim() == name }.performClick()
        dialog().findViewById<View>(R.id.ok_TXT).performClick()
    }

    private fun all(v: View) = AppRun.views(v)

    /** The SharePoint screen's list picker, then Search. */
    private fun openList(main: TKMainActivity, name: String, shown: String) {
        choose(main.findViewById(R.id.list_edit_Lookup_Icon), name)
        main.findViewById<View>(R.id.search_BTN).performClick()
        shows(shown)
    }

    /** The form row (a child of the form's field container) whose label is [label]. */
    private fun row(main: TKMainActivity, label: String): View = await {
        main.findViewById<ViewGroup>(R.id.office_dynamic_ll)?.let { f -> (0 until f.childCount).map(f::getChildAt).firstOrNull { labels(it).contains(label) } }
    }

    /**
     * A required column's hint ends in "*", so "Name*" becomes "Name" and matches the label a test
     * passes.
     */
    private fun labels(v: View) = all(v).filterIsInstance<TextInputLayout>().map { it.hint.toString().removeSuffix("*").trim() }
    /**
     * Takes the first EditText inside the labelled row.
     */
    private fun field(main: TKMainActivity, label: String) = all(row(main, label)).filterIsInstance<EditText>().first()

    /** The row of the SharePoint list that shows [text]. */
    private fun tapItem(main: TKMainActivity, text: String) {
        val list = main.findViewById<RecyclerView>(R.id.office_list_RV)
        // Only rows the RecyclerView has laid out are searched, which the tall screen qualifier
        // makes room for.
        await { (0 until list.childCount).map(list::getChildAt).firstOrNull { text in texts(it) } }.findViewById<View>(R.id.office_root_layout).performClick()
    }

    /** The save icon of the screen on top (the screens below it stay, hidden, with their own toolbars). */
    private fun saveIcon(main: TKMainActivity) = main.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView().findViewById<View>(R.id.common_nav_save_img)

    private fun save(main: TKMainActivity, message: String) {
        saveIcon(main).performClick()
        // Waits for a showing AlertDialog whose texts contain the message, then confirms it with
        // the positive button.
        run.until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { message in texts(it.window!!.decorView) } == true }
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Reads the Graph replacement's list by id; `first` fails the test if the id is unknown.
     */
    private fun list(id: String) = server.graph.data.getAsJsonArray("lists").map { it.asJsonObject }.first { it["id"].asString == id }
    private fun items(list: String) = list(list).getAsJsonArray("items").map { it.asJsonObject }

    private fun fields(list: String, id: String): JsonObject = items(list).first { it["id"].asString == id }.getAsJsonObject("fields")

    /**
     * Columns come back in this order, which the tests' expected rows follow.
     */
    private fun audit() = AppRun.rows("SELECT ActionName, SharePointSiteURL, SharePointListName, UserEmail FROM SharePointAuditLog")

    @Test
    fun office365SignInSignsInTheAccountGraphNamesAndRunsTheFirstSync() {
        signIn()
        assertEquals(listOf(listOf("olivia@example.org")), AppRun.rows("SELECT Username FROM LoginInfo"))
        assertTrue(TKPrefs.getBoolean("office365", false))
        assertEquals("olivia@example.org", TKPrefs.getString("userPrincipalName", ""))
        assertTrue(TKPrefs.getString("Office365_AccessToken", "")!!.isNotEmpty() && TKPrefs.getString("token", "")!!.isNotEmpty())
        assertEquals(listOf(listOf("12")), AppRun.rows("SELECT COUNT(*) FROM Module"))
    }

    @Test
    fun signInStopsForAnAccountTheSiteDoesNotKnowOrNoAccountAtAll() {
        login("sam@example.org") // a Microsoft account (Graph knows Sam) without a user on the site
        shows("No active user sam@example.org")
        assertFalse(TKPrefs.getBoolean("office365", false))
        run.top.findViewById<EditText>(R.id.login_username).setText("")
        run.top.findViewById<View>(R.id.login_office_button).performClick()
        shows("Office 365 Authentication failed")
        assertTrue(run.top is TKLoginScreen)
    }

    @Test
    fun theMainScreenRefreshesTheOffice365TokenBeforeItExpires() {
        signIn()
        // Date.toString output, which the SimpleDateFormat pattern below parses back.
        val soon = Date(System.currentTimeMillis() + 60000).toString()
        TKPrefs.putString("Office365Expiry", soon)
        // Advances the main looper's clock five minutes past the one-minute expiry, so the main
        // screen's refresh check comes due.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        run.until { TKPrefs.getString("Office365Expiry", "") != soon }
        val expiry = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(TKPrefs.getString("Office365Expiry", "")!!)!!
        // After the refresh the new expiry must be more than 50 minutes ahead.
        assertTrue(expiry.time - System.currentTimeMillis() > 50 * 60000)
        // Calls Graph's /me directly with the stored token to prove Graph accepts the refreshed
        // token for this account.
        val me = URL(server.baseUrl() + "graph/v1.0/me").openConnection().apply {
            setRequestProperty("Authorization", "Bearer " + TKPrefs.getString("Office365_AccessToken", ""))
        }.getInputStream().reader().readText()
        assertTrue(me.contains("olivia@example.org"))
        run.until(60000) { AppRun.syncsDone() }
    }

    @Test
    fun sharePointOffersTheSubsitesAndTheirVisibleListsAndOpensTheChosenOnes() {
        val main = sharePoint()
        assertEquals("Sales", main.findViewById<EditText>(R.id.site_form_spinner_EDT).text.toString())
        assertEquals("Customers", main.findViewById<EditText>(R.id.list_form_spinner_EDT).text.toString())
        main.findViewById<View>(R.id.list_edit_Lookup_Icon).performClick()
        assertEquals(listOf("Customers", "Orders", "Documents"), radios().map { it.text.trim() })
        dialog().findViewById<View>(R.id.cancel_TXT).performClick()
        main.findViewById<View>(R.id.site_edit_Lookup_Icon).performClick()
        assertEquals(listOf("Sales", "Projects"), radios().map { it.text.trim() })
        dialog().findViewById<View>(R.id.cancel_TXT).performClick()
        choose(main.findViewById(R.id.site_edit_Lookup_Icon), "Projects")
        shows("Plan the launch")
        assertEquals("Tasks", main.findViewById<EditText>(R.id.list_form_spinner_EDT).text.toString())
        assertFalse("Northwind Traders" in texts())
    }

    @Test
    fun aSubsiteWithoutListsShowsNoItemsAndLeavesTheScreenFree() {
        addArchive()
        val main = sharePoint()
        choose(main.findViewById(R.id.site_edit_Lookup_Icon), "Archive")
        run.until { !ShadowDialog.getLatestDialog()!!.isShowing } // the progress dialog
        assertEquals("", main.findViewById<EditText>(R.id.list_form_spinner_EDT).text.toString())
        assertFalse("Northwind Traders" in texts())
    }

    @Test
    fun listShowsItsItemsPageByPageWithLookupTitlesAndPeople() {
        val main = sharePoint()
        val list = main.findViewById<RecyclerView>(R.id.office_list_RV)
        assertEquals(20, list.adapter!!.itemCount)
        list.scrollBy(0, 100000)
        run.until { list.adapter!!.itemCount == 25 }
        list.scrollBy(0, 100000)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(25, list.adapter!!.itemCount)
        openList(main, "Orders", "SO-1002")
        // dropWhile keeps the texts from the first order onward, so the second order's values are
        // matched after it.
        val second = texts(list).dropWhile { it != "SO-1001" }
        assertTrue(second.containsAll(listOf("Fabrikam Inc", "sam@example.org", "12/01/2025", "80")))
        assertTrue(texts(list).containsAll(listOf("Contoso Ltd", "olivia@example.org", "120.5")))
    }

    @Test
    fun aLookupColumnWhoseListIsGoneStillLetsTheItemsShow() {
        list("list-customers").getAsJsonArray("columns").add(JsonParser.parseString(
            "{\"name\":\"Partner\",\"displayName\":\"Partner\",\"hidden\":false,\"readOnly\":false,\"lookup\":{\"allowMultipleValues\":false,\"columnName\":\"Title\",\"listId\":\"list-gone\"}}"))
        sharePoint()
    }

    @Test
    fun turningThePhoneWhileTheSharePointScreenOpensShowsItsList() {
        val main = signIn()
        turnWhileGraphWaits { openSharePoint(main) }
    }

    @Test
    fun turningThePhoneWhileASubsiteWithoutListsLoadsShowsTheFirstList() {
        addArchive()
        val main = sharePoint()
        turnWhileGraphWaits { choose(main.findViewById(R.id.site_edit_Lookup_Icon), "Archive") }
    }

    @Test
    fun turningThePhoneWhileASearchLoadsShowsTheList() {
        val main = sharePoint()
        turnWhileGraphWaits { main.findViewById<View>(R.id.search_BTN).performClick() }
    }

    @Test
    fun leavingTheListWhileItsNextPageLoadsKeepsTheAppRunning() {
        val main = sharePoint()
        synchronized(server.graph) { // Graph answers the next page once the screen is left
            main.findViewById<RecyclerView>(R.id.office_list_RV).scrollBy(0, 100000)
            main.onBackPressed()
            ShadowLooper.idleMainLooper()
        }
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue(main.findViewById<RecyclerView>(R.id.office_list_RV) == null)
    }

    @Test
    fun addFormPostsTheTypedItemToTheListAndLogsIt() {
        val main = sharePoint()
        openList(main, "Orders", "SO-1002")
        main.findViewById<View>(R.id.office_add_form).performClick()
        field(main, "Order").setText("SO-2000")
        field(main, "Amount").setText("42.5")
        choose(row(main, "Customer").findViewById(R.id.edit_auto_Lookup_Icon), "Fabrikam Inc")
        all(main.findViewById(R.id.office_dynamic_ll)).filterIsInstance<SwitchCompat>().first().performClick()
        save(main, "Added successfully")
        val added = fields("list-orders", "3")
        assertEquals(listOf("SO-2000", "3", "42.5", "true"), listOf("Title", "CustomerLookupId", "Amount", "Delivered").map { added[it].asString })
        assertEquals(listOf(listOf("Add", "example.sharepoint.com,root,sales", "list-orders", "olivia@example.org")), audit())
    }

    @Test
    fun aQuickSecondTapOnSaveAddsTheItemOnce() {
        val main = sharePoint()
        openList(main, "Orders", "SO-1002")
        main.findViewById<View>(R.id.office_add_form).performClick()
        field(main, "Order").setText("SO-2000")
        saveIcon(main).performClick()
        save(main, "Added successfully")
        Thread.sleep(500) // a second request, had one been sent, is answered meanwhile
        assertEquals(listOf("SO-1001", "SO-1002", "SO-2000"), items("list-orders").map { it.getAsJsonObject("fields")["Title"].asString })
    }

    @Test
    fun aLookupOfSeveralValuesSavesEveryPickedItem() {
        list("list-orders").getAsJsonArray("columns").add(JsonParser.parseString(
            "{\"name\":\"Partners\",\"displayName\":\"Partners\",\"lookup\":{\"allowMultipleValues\":true,\"columnName\":\"Title\",\"listId\":\"list-customers\"}}"))
        val main = sharePoint()
        openList(main, "Orders", "SO-1002")
        main.findViewById<View>(R.id.office_add_form).performClick()
        field(main, "Order").setText("SO-2000")
        row(main, "Partners").findViewById<View>(R.id.edit_auto_Lookup_Icon).performClick()
        for (name in listOf("Contoso Ltd", "Fabrikam Inc"))
            await { all(dialog().window!!.decorView).filterIsInstance<CheckBox>().firstOrNull { it.text.trim() == name } }.performClick()
        dialog().findViewById<View>(R.id.ok_TXT).performClick()
        save(main, "Added successfully")
        assertEquals("2,3", fields("list-orders", "3")["PartnersLookupId"].asString)
    }

    @Test
    fun addFormRefusesAnEmptyRequiredColumn() {
        val main = sharePoint()
        main.findViewById<View>(R.id.office_add_form).performClick()
        field(main, "City").setText("Leeds")
        save(main, "Please enter name")
        assertEquals(25, items("list-customers").size)
        assertEquals(emptyList<List<String>>(), audit())
    }

    @Test
    fun aFilePickedInTheAddFormBecomesANewItemOfTheLibrary() {
        val main = sharePoint()
        openList(main, "Documents", "Welcome.txt")
        main.findViewById<View>(R.id.office_add_form).performClick()
        row(main, "Name").findViewById<View>(R.id.upload_Icon).performClick()
        dialog().findViewById<View>(R.id.txt_on_pick_file).performClick()
        val file = File(app.cacheDir, "report.txt").apply { writeText("Quarterly report") }
        run.until { run.pending != null }
        run.result(file.path)
        run.until { field(main, "Name").text.toString() == "report.txt" }
        field(main, "Title").setText("Q1 report")
        save(main, "Added successfully")
        val added = items("list-documents").last()
        assertEquals(listOf("report.txt", "Q1 report"), listOf("FileLeafRef", "Title").map { added.getAsJsonObject("fields")[it].asString })
        // The new item's driveItem id finds the bytes Graph stored, which must match the file's
        // text.
        assertEquals("Quarterly report", String(server.graph.files[added["driveItem"].asString]!!))
        assertEquals("Add", audit().single()[0])
    }

    @Test
    fun editFormShowsTheItemAndPatchesItsChangesOnceARefusedEmptyOrderIsFilled() {
        val main = sharePoint()
        openList(main, "Orders", "SO-1002")
        tapItem(main, "SO-1002")
        run.until { field(main, "Order").text.toString() == "SO-1002" }
        // removeSuffix drops a trailing ".0", so an amount shown as 80.0 still matches "80".
        assertEquals(listOf("Fabrikam Inc", "80"), listOf("Customer", "Amount").map { field(main, it).text.toString().removeSuffix(".0") })
        field(main, "Order").setText("")
        save(main, "Please enter order")
        field(main, "Order").setText("SO-1002-B")
        field(main, "Amount").setText("95")
        save(main, "Update successfully")
        shows("SO-1002-B")
        val edited = fields("list-orders", "2")
        assertEquals(listOf("SO-1002-B", "95.0", "3"), listOf("Title", "Amount", "CustomerLookupId").map { edited[it].asString })
        assertEquals(listOf(listOf("Edit", "example.sharepoint.com,root,sales", "list-orders", "olivia@example.org")), audit())
    }

    @Test
    fun theEditFormSaysSoWhenTheServerRefusesTheUpdate() {
        val main = sharePoint()
        openList(main, "Orders", "SO-1002")
        tapItem(main, "SO-1002")
        run.until { field(main, "Order").text.toString() == "SO-1002" }
        // Index 1 is the second item, the order being edited, so Graph can no longer find it when
        // the patch arrives.
        list("list-orders").getAsJsonArray("items").remove(1) // meanwhile deleted on SharePoint
        save(main, "Unable to update the record")
        assertEquals(emptyList<List<String>>(), audit())
    }

    @Test
    fun theEditFormOpensTheDocumentOfALibraryItem() {
        val main = sharePoint()
        openList(main, "Documents", "Welcome.txt")
        tapItem(main, "Welcome.txt")
        val row = row(main, "Name")
        run.until { field(main, "Name").text.toString() == "Welcome.txt" }
        row.findViewById<View>(R.id.visible_Icon).performClick()
        val view = run.until { run.pending != null }.let { run.pending!!.second }
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("Welcome to the Sales documents.", URL(view.data.toString()).readText())
    }

    @Test
    fun syncPostsTheSharePointAuditLogAndEmptiesIt() {
        val main = sharePoint()
        tapItem(main, "Contoso Ltd")
        run.until { field(main, "Name").text.toString() == "Contoso Ltd" }
        save(main, "Update successfully")
        assertEquals(1, audit().size)
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val g = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == "Settings" }
        menu.expandGroup(g)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0) // Sync
        run.until(60000) { server.table("logs", "SharePointAuditLog").size() == 1 && AppRun.syncsDone() }
        val posted = server.table("logs", "SharePointAuditLog")[0].asJsonObject
        assertEquals(listOf("Edit", "list-customers", "olivia@example.org"), listOf("ActionName", "SharePointListName", "UserEmail").map { posted[it].asString })
        run.until { audit().isEmpty() }
    }
}
