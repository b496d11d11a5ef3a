/*
 * Opens job and customer records from drawer lists under Robolectric against a TKServer. It checks
 * the edit form's values, a refused and an accepted save, the sync post and the record's context
 * menu. openRecord taps a drawer module and a list row, then waits until the edit form controller
 * fills content_frame with the name field showing the expected text. field finds each input by the
 * FormTag internalName on its view, and shows reads what it displays. Stored results are read from
 * the local Job and Customer tables and from the server's records; tearDown closes run, so each
 * test sets it first.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** A record opened from its list: the stored values on the edit form, the update and its post, and the record's context menu. */
@RunWith(RobolectricTestRunner::class)
class EditFormTest {
    /**
     * Tests that edit its data do so before signing in, so the app syncs the edited records.
     */
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity
    /**
     * Holds the edit form controller after openRecord, and the list controller after a save or a
     * back press.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** A tap on the drawer's [module] entry, then on the list row showing [row]; returns once the record's form is filled. */
    private fun openRecord(module: String, row: String, shown: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Matches the module by MenuDisplayName; first throws if the signed-in user's menu has no
        // such entry.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // Waits until the list holds a shown TextView with exactly the row text.
        run.until { screen()?.view?.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { text(it, row) } != null }
        tap(text(screen()!!.requireView().findViewById(R.id.contact_list_RV), row)!!)
        // The form counts as filled once its CustomerName or JobName input shows the expected
        // text, which covers both customer and job forms.
        run.until { screen() is TkEditFormTabController && ((field("CustomerName") ?: field("JobName")) as? TextView)?.text.toString() == shown }
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals s; null when there
     * is none.
     */
    private fun text(v: View, s: String): View? =
        if (v is TextView && v.isShown && v.text.toString() == s) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), s) } }

    /** Clicks [v] or the clickable view that holds it, as a finger would. */
    private fun tap(v: View) {
        var t = v
        // Stops at the root view if no ancestor is clickable.
        while (!t.isClickable && t.parent is View) t = t.parent as View
        t.performClick()
    }

    /** The input of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View? = screen()?.view): View? =
        if ((v?.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /** The text the field [name] shows. */
    private fun shows(name: String): String = field(name).let { if (it is TextView) it.text.toString() else run.texts(it!!).joinToString("|") }

    /**
     * Uses the current screen's own save icon, not one on a hidden screen below.
     */
    private fun save() = screen()!!.requireView().findViewById<View>(R.id.common_nav_save_img).performClick()

    /** The showing dialog with the text [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        // text must equal one whole text of the dialog, so "Updated successfully " keeps its
        // trailing space.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in run.texts(it.window!!.decorView) }
        run.until { find() != null }
        return find()!!
    }

    /**
     * The stored Job row, with IsLocal last, which job()[7] reads.
     */
    private fun job() = AppRun.rows("SELECT JobName, Description, Customer, Status, Priority, StartDate, Urgent, IsLocal FROM Job WHERE JobID = 'JOB-1'")[0]

    @Test
    fun aRecordShowsItsStoredValuesRefusesAClearedRequiredFieldAndSavesAChangeThatTheNextSyncPosts() {
        run = AppRun.signIn(server)
        openRecord("Jobs", "Boiler service", "Boiler service")
        // The form shows display values; the stored row below holds ids such as CUS-1 and LV-OPEN
        // and the date as 2025-01-10.
        assertEquals(listOf("Annual boiler service", "Northwind Traders", "Open", "High", "10/01/2025", "120.00"),
            listOf("Description", "Customer", "Status", "Priority", "StartDate", "Price").map { shows(it) })
        // Urgent's input is a group whose first child is the compound button.
        assertTrue(((field("Urgent") as ViewGroup).getChildAt(0) as CompoundButton).isChecked)

        (field("JobName") as TextView).text = ""
        save()
        // button1 is the dialog's positive button; after the refused save the stored row is
        // unchanged and IsLocal is "".
        dialog("Please enter job name").findViewById<View>(android.R.id.button1).performClick()
        assertEquals(listOf("Boiler service", "Annual boiler service", "CUS-1", "LV-OPEN", "1", "2025-01-10", "1", ""), job())

        (field("JobName") as TextView).text = "Boiler service"
        (field("Description") as TextView).text = "Gas boiler annual service"
        save()
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        // The accepted save marks the row IsLocal "1" and adds an "Updated" line for JOB-1 to
        // IMWall.
        assertEquals(listOf("Boiler service", "Gas boiler annual service", "CUS-1", "LV-OPEN", "1", "2025-01-10", "1", "1"), job())
        assertEquals(listOf("Job \" Boiler service \" Updated"), AppRun.rows("SELECT Comments FROM IMWall WHERE RecordID = 'JOB-1'").map { it[0] })
        run.until { screen() is TKDynamicTabController }

        main.startSync("M")
        // Done once syncs report done and IsLocal is "" again; the server's Job record then holds
        // the new description.
        run.until(60000) { AppRun.syncsDone() && job()[7] == "" }
        assertEquals("Gas boiler annual service", server.table("records", "Job").map { it.asJsonObject }.single { it["JobID"].asString == "JOB-1" }["Description"].asString)
    }

    @Test
    fun anEditSavedOnThePhoneShowsItsTimeAsModifiedOn() {
        run = AppRun.signIn(server)
        openRecord("Jobs", "Boiler service", "Boiler service")
        // Formats in UTC to the minute; one value from before the save and one from after allow
        // for a minute boundary passing meanwhile.
        val utc = java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val before = utc.format(java.util.Date())
        (field("Description") as TextView).text = "Gas boiler annual service"
        save()
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        run.until { screen() is TKDynamicTabController }
        openRecord("Jobs", "Boiler service", "Boiler service")
        assertTrue(shows("ModifiedOn"), shows("ModifiedOn") in setOf(before, utc.format(java.util.Date())))
    }

    @Test
    fun aJobAnotherUserSavedShowsHerNameAsModifiedBy() {
        // her phone's save wrote her login's id as ModifiedBy, and the server hands it on
        val carer = server.data.getAsJsonArray("users").map { it.asJsonObject }.single { it["Username"].asString == "carer" }
        server.table("records", "Job").map { it.asJsonObject }.single { it["JobID"].asString == "JOB-1" }.add("ModifiedBy", carer["LoginID"])
        run = AppRun.signIn(server)
        openRecord("Jobs", "Boiler service", "Boiler service")
        assertEquals(listOf("Ada Admin", "Cara Carer"), listOf("CreatedBy", "ModifiedBy").map { shows(it) })
    }

    @Test
    fun aFieldStaffCarerSeesTheJobsAndCustomersFieldsThroughHerRole() {
        // Signs in as carer instead of the default user.
        run = AppRun.signIn(server, "carer", "Carer@123")
        openRecord("Jobs", "Boiler service", "Boiler service")
        assertEquals(listOf("Annual boiler service", "120.00", "Ada Admin"), listOf("Description", "Price", "CreatedBy").map { shows(it) })
        assertTrue(field("Description")!!.isEnabled)
        openRecord("Customers", "Contoso Ltd", "Contoso Ltd")
        assertEquals(listOf("info@contoso.example", "York"), listOf("CustomerEmail", "City").map { shows(it) })
        assertTrue(field("City")!!.isEnabled)
    }

    @Test
    fun theContextMenuListsWhatTheModuleAllowsAndAnEntryOpensItsScreen() {
        run = AppRun.signIn(server)
        // Opens the menu by tapping the toolbar header text, then returns the content view of the
        // latest showing popup window.
        fun menu(): View {
            screen()!!.requireView().findViewById<View>(R.id.toolbar_nav_header_txt).performClick()
            return run.until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
                .let { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }
        }
        openRecord("Jobs", "Boiler service", "Boiler service")
        assertEquals(listOf("Checklists", "Documents", "Images & Videos", "IM Wall"), run.texts(menu()))

        openRecord("Customers", "Contoso Ltd", "Contoso Ltd")
        val entries = menu()
        // jobs look customers up; customers allow no checklists
        assertTrue(run.texts(entries).contains("Jobs") && !run.texts(entries).contains("Checklists"))
        // Jobs lists only the jobs linked to this customer: Window repair is shown and Boiler
        // service is not.
        tap(text(entries, "Jobs")!!)
        run.until { screen() is TKDynamicTabController && screen()?.view?.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).isNotEmpty() } == true }
        val list = screen()!!.requireView().findViewById<RecyclerView>(R.id.contact_list_RV)
        assertTrue(run.texts(list).contains("Window repair"))
        assertTrue(!run.texts(list).contains("Boiler service"))

        // back to the record: its form shows its values and saves a change
        main.onBackPressed()
        // Back returns to the customer's form with its values.
        run.until { screen() is TkEditFormTabController && (field("CustomerName") as? TextView)?.text.toString() == "Contoso Ltd" }
        (field("CustomerName") as TextView).text = "Contoso Limited"
        save()
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        // CUS-2 is Contoso's row, marked IsLocal "1" for the next sync.
        assertEquals(listOf("Contoso Limited", "1"), AppRun.rows("SELECT CustomerName, IsLocal FROM Customer WHERE CustomerID = 'CUS-2'")[0])
        // the list the record was opened from shows the change
        run.until { screen() is TKDynamicTabController && screen()!!.requireView().findViewById<RecyclerView>(R.id.contact_list_RV).let { run.texts(it).contains("Contoso Limited") } }
    }
}
