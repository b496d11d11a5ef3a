/*
 * Drives the Job form end to end under Robolectric against a TKServer started before each test.
 * Each test signs in through AppRun, reaches the Jobs list from the drawer, then opens the add
 * form or the record JOB-1 and works the form's views directly. Fields are found by the FormTag on
 * their input view, dialogs by their text, and list rows by a shown TextView's exact text. Results
 * are read from the app's local database through AppRun.rows and, after a sync started with
 * startSync, from the server's tables. Every test must assign run, because tearDown closes it
 * before stopping the server.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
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
import tkserver.TKServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The Job form's logic: its trigger rules on change and on save, a second user's security role, and the audit trail. */
@RunWith(RobolectricTestRunner::class)
class FormLogicTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * The activity AppRun reports on top, cast to TKMainActivity; the cast throws if a different
     * activity is on top.
     */
    private val main get() = run.top as TKMainActivity
    /**
     * Read afresh on every call, so the helpers follow navigation between the list and the form;
     * null until a fragment sits in the content frame.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.content_frame)
    /**
     * Throws while no screen or screen view exists, so it is used only after a wait has found the
     * screen.
     */
    private val top get() = screen()!!.requireView()

    /** A tap on the drawer's Jobs entry; returns once its list shows "Boiler service". */
    private fun openJobs() {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // The first drawer group whose Module has the display name Jobs; first throws if the
        // drawer has none.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == "Jobs" }
        // The click goes to the group's flat position, which is worked out from its packed group
        // position.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // The wait needs both the list screen and the seeded row Boiler service, so the list's
        // data has loaded before a test taps in it.
        run.until { screen() is TKDynamicTabController && screen()?.view?.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { text(it, "Boiler service") } != null }
    }

    private fun openAddForm() {
        openJobs()
        top.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // Waiting for the Enabled field, not just the screen type, ensures the form's fields exist
        // before anything is typed.
        run.until { screen() is TkAddFormTabController && field("Enabled") != null }
    }

    /** Opens JOB-1 from the drawer's Jobs list, or from the list shown when [fromDrawer] is false. */
    private fun openJob1(fromDrawer: Boolean = true) {
        // With fromDrawer false the drawer is skipped, and the list must already be on screen, as
        // it is after a save's dialog has been dismissed.
        if (fromDrawer) openJobs()
        else run.until { screen() is TKDynamicTabController && screen()?.view?.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { text(it, "Boiler service") } != null }
        tap(text(top.findViewById(R.id.contact_list_RV), "Boiler service")!!)
        // The edit form counts as ready once JobName shows the record's loaded name.
        run.until { screen() is TkEditFormTabController && (field("JobName") as? TextView)?.text.toString() == "Boiler service" }
    }

    /**
     * Depth-first in child order: the first shown TextView whose whole text equals s wins, and
     * hidden views and partial matches are skipped.
     */
    private fun text(v: View, s: String): View? =
        if (v is TextView && v.isShown && v.text.toString() == s) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), s) } }

    private fun tap(v: View) {
        var t = v
        // Climbs to the nearest clickable ancestor, such as a list row around its label; if none
        // is clickable, the topmost view reached gets the click.
        while (!t.isClickable && t.parent is View) t = t.parent as View
        t.performClick()
    }

    /** The input of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View? = screen()?.view): View? =
        if ((v?.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /** Types [s] into the field [name] after a touch has given it the focus. */
    private fun type(name: String, s: String) { (field(name) as TextView).apply { requestFocus() }.text = s }

    private fun save() = top.findViewById<View>(R.id.common_nav_save_img).performClick()

    private fun dialog(text: String): Dialog {
        // The match is exact, so callers pass the message with its trailing space; of the showing
        // dialogs, the last one listed is taken.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in run.texts(it.window!!.decorView) }
        run.until { find() != null }
        return find()!!
    }

    /** Taps the fixed-list field [name] and picks [value] in its list. */
    private fun pick(name: String, value: String) {
        tap(field(name)!!)
        // The picker is found by its title, Select followed by the field name.
        val d = dialog("Select $name")
        val list = d.findViewById<RecyclerView>(R.id.list_item)
        // Items are trimmed before comparing, and the wait lets the list's adapter bind its rows.
        run.until { AppRun.views(list).any { it is TextView && it.text.trim() == value } }
        AppRun.views(list).last { it is TextView && it.text.trim() == value }.performClick()
        // The choice is applied only after OK is tapped.
        d.findViewById<View>(R.id.ok_TXT).performClick()
    }

    /** Whether the field [name] shows on the form. */
    private fun shown(name: String) = AppRun.views(top).any { it is TextView && (it.tag as? FormTag)?.internalName == name && it.isShown }

    /**
     * The name is bound as a parameter, and single throws unless exactly one Job row has that
     * JobName.
     */
    private fun job(name: String, vararg cols: String) =
        AppRun.rows("SELECT ${cols.joinToString()} FROM Job WHERE JobName = ?", name).single()

    @Test
    fun theNameJoinsTheDescriptionInTheSummaryAsItIsTypedAndTheTotalIsWorkedOutOnSave() {
        run = AppRun.signIn(server)
        openAddForm()
        // Description is typed first, so once JobName is typed the summary joins both: Roof
        // repair, a dash, then the description.
        type("Description", "Replace the ridge tiles")
        type("JobName", "Roof repair")
        assertEquals("Roof repair - Replace the ridge tiles", (field("Summary") as TextView).text.toString())
        type("Quantity", "3")
        type("Price", "40.50")
        // The total exists only after save: a quantity of 3 times a price of 40.50 gives 121.5.
        save()
        dialog("Saved successfully ")
        assertEquals(listOf("Roof repair - Replace the ridge tiles", "121.5"), job("Roof repair", "Summary", "Total"))
    }

    @Test
    fun aCompletedStatusHidesPriorityAndTheItemsTabAndDatesTheJob() {
        run = AppRun.signIn(server)
        openAddForm()
        val tabs = top.findViewById<TabLayout>(R.id.form_tabs)
        assertTrue(shown("Priority"))
        pick("Status", "Completed")
        run.until { !shown("Priority") }
        // Tab index 2 is the third tab; its tab view is hidden, not removed.
        assertEquals(View.GONE, tabs.getTabAt(2)!!.view.visibility)
        // The expected value is today's date, built at assertion time in the day/month/year
        // pattern of the default locale.
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date()), (field("CompletedOn") as TextView).text.toString())
    }

    @Test
    fun theTimeAJobEntersTheQueueIsLoggedOnceForItsStatusFieldAndPostedBySync() {
        run = AppRun.signIn(server)
        openJob1()
        pick("Status", "In progress")
        save()
        // button1 is the dialog's positive button; tapping it returns to the list that
        // openJob1(fromDrawer = false) waits for.
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        fun logs() = AppRun.rows("SELECT ListFieldID, ListValueID, FieldID, IsLocal FROM ModuleFormActionAuditLogs WHERE RecordID = 'JOB-1'")
        // One row after the first status change, still marked local.
        assertEquals(listOf(listOf("Jb25", "LV-PROGRESS", "Jb24", "1")), logs())

        openJob1(fromDrawer = false)
        pick("Status", "Completed")
        save()
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        // Still exactly one row after the second change, updated in place with the new list value.
        assertEquals(listOf(listOf("Jb25", "LV-DONE", "00000000-0000-0000-0000-000000000000", "1")), logs())

        main.startSync("M")
        // Waits until every sync has finished and the log row is no longer marked local.
        run.until(60000) { AppRun.syncsDone() && logs()[0][3] == "0" }
        val posted = server.table("structure", "ModuleFormActionAuditLogs").map { it.asJsonObject }.single { it["RecordID"].asString == "JOB-1" }
        assertEquals("LV-DONE", posted["ListValueID"].asString)
        // The posted comment is also the failure message; the expected text names the earlier
        // status by its list value id and the new one by its shown name.
        assertTrue(posted["Comments"].asString, posted["Comments"].asString.startsWith("Status has been changed from LV-PROGRESS to Completed on "))
    }

    @Test
    fun aStatusChangedAgainAfterASyncIsPostedByTheNextSync() {
        run = AppRun.signIn(server)
        for ((i, status) in listOf("In progress", "Completed").withIndex()) {
            openJob1(fromDrawer = i == 0)
            pick("Status", status)
            save()
            dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
            main.startSync("M")
            // The check reads row 0, so it relies on JOB-1 having a single audit row.
            run.until(60000) { AppRun.syncsDone() && AppRun.rows("SELECT IsLocal FROM ModuleFormActionAuditLogs WHERE RecordID = 'JOB-1'")[0][0] == "0" }
            // single also requires the server to hold just one log row for JOB-1 after each round.
            val posted = server.table("structure", "ModuleFormActionAuditLogs").map { it.asJsonObject }.single { it["RecordID"].asString == "JOB-1" }
            assertTrue(posted["Comments"].asString, posted["Comments"].asString.contains(" to $status on "))
        }
    }

    @Test
    fun theFormsSavePopupShowsItsMessageInsteadOfThePlainOne() {
        // The trigger is switched on in the server's data before the app signs in; single throws
        // if no trigger has the id TB-12A-POPUP.
        server.table("structure", "TriggerBuilder").map { it as JsonObject }.single { it["TriggerBuilderID"].asString == "TB-12A-POPUP" }.addProperty("IsActive", "1")
        run = AppRun.signIn(server)
        openAddForm()
        type("JobName", "Gutter clean")
        save()
        val d = dialog("Saved successfully ")
        // The saved dialog shows the trigger's HTML in a WebView, and Robolectric's shadow exposes
        // the data last loaded into it.
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.webview_popup)).lastLoadDataWithBaseURL.data.contains("Please book the engineer."))
        // The record is already stored while the popup is still open.
        assertEquals(1, AppRun.rows("SELECT 1 FROM Job WHERE JobName = 'Gutter clean'").size)
        d.findViewById<View>(R.id.txt_html_ok).performClick()
        run.until { screen() is TKDynamicTabController }
    }

    @Test
    fun aPlannersRoleHidesAViewAndAFieldMakesOneReadOnlyAndKeepsJobsFromBeingEdited() {
        run = AppRun.signIn(server, "planner", "Planner@123")
        openJobs()
        // the view chooser offers the one view the role may see
        top.findViewById<View>(R.id.common_nav_more_img).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        // If no popup window is showing, the default view's name is compared instead, so either
        // way the role must see only All jobs.
        assertEquals(listOf("All jobs"), chooser?.let { run.texts(it) } ?: listOf(top.findViewById<TextView>(R.id.txt_default_view_name).text.toString()))
        tap(text(top.findViewById(R.id.contact_list_RV), "Boiler service")!!)
        run.until { screen() is TkEditFormTabController && (field("JobName") as? TextView)?.text.toString() == "Boiler service" }
        // A field the role hides is never built, so no view carries its tag.
        assertEquals(null, field("Priority"))
        assertFalse(field("Description")!!.isEnabled)
        assertTrue(field("JobName")!!.isEnabled)
        assertFalse(top.findViewById<View>(R.id.common_nav_save_img).isShown)
    }

    @Test
    fun aChangedAuditedFieldIsWrittenOnTheRecordsWallAndPostedBySync() {
        run = AppRun.signIn(server)
        openJob1()
        ((field("Urgent") as ViewGroup).getChildAt(0) as CompoundButton).isChecked = false
        save()
        dialog("Updated successfully ").findViewById<View>(android.R.id.button1).performClick()
        fun wall() = AppRun.rows("SELECT Comments, IsLocal FROM IMWall WHERE RecordID = 'JOB-1' AND Comments LIKE 'Urgent%'")
        // The comment quotes the new value with a space before No.
        assertEquals(listOf(listOf("Urgent changed to \" No\"", "1")), wall())
        main.startSync("M")
        run.until(60000) { AppRun.syncsDone() && wall()[0][1] == "" }
        assertTrue(server.table("records", "IMWall").any { it.asJsonObject["Comments"]?.asString == "Urgent changed to \" No\"" })
    }
}
