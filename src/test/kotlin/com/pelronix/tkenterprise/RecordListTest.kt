/*
 * Signs in against a TKServer, opens a drawer module's record list and drives it through its
 * views, asserting what rows, dialogs and the local database show. The helpers chain: open returns
 * the tab controller, list waits for one tab's TKDynamicList fragment to attach and load, page
 * gives its root view, rows binds every adapter position so rows off the screen can be read, and
 * cells, names and row read text out of those. Tests that change fixtures edit the server's tables
 * before open, so the app downloads the changed data at sign-in.
 */
package com.pelronix.tkenterprise

import androidx.appcompat.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** A module's record list (drawer → Jobs): views and tabs, grouping, search, filter, sort, paging, highlight, batch process. */
@RunWith(RobolectricTestRunner::class)
class RecordListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built; JUnit builds a new instance for each test method,
     * so each test gets its own server, stopped in tearDown.
     */
    private val server = TKServer.start(0)
    /**
     * Both are set only by open with signIn true, so every test must call open that way before
     * anything else, and tearDown relies on run having been set.
     */
    private lateinit var run: AppRun
    private lateinit var main: TKMainActivity

    @After
    fun tearDown() { run.close(); server.stop() }

    /** Signs in and opens a drawer module's record list. */
    private fun open(module: String = "Jobs", signIn: Boolean = true): TKDynamicTabController {
        // With signIn false the existing session and activity are reused, which lets a test switch
        // modules and come back within one sign-in.
        if (signIn) { run = AppRun.signIn(server); main = run.top as TKMainActivity }
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Throws NoSuchElementException when no drawer group has that display name.
        val g = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
        // The wait's own result is dropped and the fragment is fetched again once it is in place.
        return run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKDynamicTabController }
            .let { main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKDynamicTabController }
    }

    /** The list of view tab [tab], once it has loaded. */
    private fun list(tabs: TKDynamicTabController, tab: String = "VIEW-Job-T1"): TKDynamicList {
        // Matches the tab by its "tabId" argument and also needs its view, since the fragment can
        // be attached before its view exists.
        fun find() = tabs.childFragmentManager.fragments.firstOrNull { it is TKDynamicList && it.requireArguments().getString("tabId") == tab && it.view != null } as TKDynamicList?
        run.until { find() != null }
        val v = find()!!.requireView()
        // A grouped view shows an expandableListView instead of filling the RecyclerView, so
        // either condition ends the wait; an empty ungrouped list meets neither.
        run.until { (rv(v).adapter?.itemCount ?: 0) > 0 || v.findViewById<View>(R.id.expandableListView).isShown }
        return find()!!
    }

    private fun page(tabs: TKDynamicTabController, tab: String = "VIEW-Job-T1") = list(tabs, tab).requireView()

    private fun all(v: View) = AppRun.views(v)

    private fun rv(page: View) = page.findViewById<RecyclerView>(R.id.contact_list_RV)

    /** Every row as the list's adapter binds it (whatever part of it the screen's height shows). */
    private fun rows(page: View): List<View> {
        // The unchecked cast lets createViewHolder and bindViewHolder be called with the adapter's
        // own holder type.
        @Suppress("UNCHECKED_CAST") val a = rv(page).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is made and bound for each position, because the RecyclerView only has
        // child views for the rows it lays out; the returned views are not attached to the list.
        return (0 until a.itemCount).map { i -> a.createViewHolder(rv(page), a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
    }

    /** The values a row shows. */
    private fun cells(row: View) = all(row).filter { it.id == R.id.dynamic_list_child_TXT }.map { (it as TextView).text.toString() }

    /** The first value (job name) of each row. */
    private fun names(page: View) = rows(page).map { cells(it)[0] }

    /**
     * Matches a name in any cell of a row, not only the first; throws when no row has it.
     */
    private fun row(page: View, name: String) = rows(page).first { cells(it).contains(name) }

    /**
     * Throws when no dialog has been shown yet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()!!

    /** Opens the filter panel from the toolbar's search icon. */
    private fun filterPanel(page: View) {
        (main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKDynamicTabController).requireView().findViewById<View>(R.id.common_nav_search_img).performClick()
        // The panel's search button being shown is the check that the panel opened.
        assertTrue(page.findViewById<View>(R.id.btn_search).isShown)
    }

    /**
     * Waits for exactly this many rows, so search(page, 0) waits for an empty list.
     */
    private fun search(page: View, rows: Int) {
        page.findViewById<View>(R.id.btn_search).performClick()
        run.until { rv(page).adapter!!.itemCount == rows }
    }

    @Test
    fun viewsShowAsTabsAndTheChooserOpensAGroupedViewWhoseGroupsExpand() {
        val tabs = open()
        val first = page(tabs)
        // fixed-list values and date-times show as text, not as their stored ids
        assertEquals(listOf("Boiler service", "Open", "10/01/2025 10:00", "53.8002,-1.5491"), cells(row(first, "Boiler service")))
        assertEquals(listOf("Window repair", "In progress", "13/01/2025 15:30", "53.9623,-1.0819"), cells(row(first, "Window repair")))
        val strip = tabs.requireView().findViewById<TabLayout>(R.id.tabs)
        // Each tab of the default view shows in the strip: the first in ascending order, the
        // second named for its descending sort.
        assertEquals(listOf("All", "Z to A"), (0 until strip.tabCount).map { strip.getTabAt(it)!!.text.toString() })

        tabs.requireView().findViewById<View>(R.id.common_nav_more_img).performClick()
        // The more icon opens a popup listing the module's views.
        val chooser = shadowOf(app).latestPopupWindow.contentView
        assertEquals(listOf("All jobs", "Jobs by status"), run.texts(chooser))
        all(chooser).first { it is TextView && it.text == "Jobs by status" }.performClick()
        run.until { tabs.requireView().findViewById<TextView>(R.id.txt_default_view_name).text == "Jobs by status" }
        val grouped = page(tabs, "VIEW-JobStatus-T1").findViewById<ExpandableListView>(R.id.expandableListView)
        run.until { grouped.expandableListAdapter?.groupCount == 3 }
        // Texts alternate group name and count: 20 Completed, 1 In progress and 1 Open make the 22
        // jobs the paging test loads.
        assertEquals(listOf("Completed", "20", "In progress", "1", "Open", "1"), run.texts(grouped))
        // Index 2 is the "Open" group, the one holding "Boiler service".
        grouped.expandGroup(2)
        run.until { run.texts(grouped).contains("Boiler service") }
        // a record tapped under a group opens its edit form with its stored values
        all(grouped).first { it.parent == grouped && run.texts(it).contains("Boiler service") }.performClick()
        val edit = run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkEditFormTabController }
            .let { main.supportFragmentManager.findFragmentById(R.id.content_frame)!! }
        // The edit form receives the tapped record's id in its "pass_id" argument.
        assertEquals("JOB-1", edit.requireArguments().getString("pass_id"))
        run.until { all(edit.requireView()).any { it is EditText && it.text.toString() == "Annual boiler service" } }
    }

    @Test
    fun aViewWithoutTabsChosenFromTheChooserSaysSoAndEndsItsLoading() {
        // Removing the view's tab rows from the server's structure table before sign-in means the
        // downloaded "Jobs by status" view has no tabs.
        val strip = server.table("structure", "MobileViewTab")
        strip.remove(strip.first { it.asJsonObject["MobileViewID"].asString == "VIEW-JobStatus" })
        // The progress dialog is recognised by its progress_custom view.
        fun loading() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.progress_custom) != null }
        val tabs = open()
        page(tabs)
        run.until { !loading() }
        tabs.requireView().findViewById<View>(R.id.common_nav_more_img).performClick()
        all(shadowOf(app).latestPopupWindow.contentView).first { it is TextView && it.text == "Jobs by status" }.performClick()
        run.until { tabs.requireView().findViewById<View>(R.id.no_data_found).isShown }
        // The no-data message alone is not enough; the progress dialog must also close.
        run.until { !loading() }
    }

    @Test
    fun searchFromTheToolbarNarrowsTheListAndClearBringsTheRowsBack() {
        val tabs = open()
        val page = page(tabs)
        filterPanel(page)
        // The free-text box of the filter panel is the form_add_EDT inside ll_dynamic_filter.
        page.findViewById<View>(R.id.ll_dynamic_filter).let { f -> all(f).first { it.id == R.id.form_add_EDT } as EditText }.setText("boiler")
        search(page, 1)
        assertEquals(listOf("Boiler service"), names(page))
        page.findViewById<View>(R.id.btn_clear).performClick()
        // Clearing restores 20 rows, the first page, not all 22 jobs.
        run.until { rv(page).adapter!!.itemCount == 20 }
    }

    @Test
    fun aSearchForTextWithACommaFindsTheRecordThatHoldsIt() {
        // Renames JOB-1 on the server before open, so the comma is in the data the app downloads.
        server.table("records", "Job").map { it.asJsonObject }.first { it["JobID"].asString == "JOB-1" }.addProperty("JobName", "Boiler service, annual")
        val page = page(open())
        filterPanel(page)
        (all(page.findViewById(R.id.ll_dynamic_filter)).first { it.id == R.id.form_add_EDT } as EditText).setText("service, annual")
        search(page, 1)
        assertEquals(listOf("Boiler service, annual"), names(page))
    }

    @Test
    fun anEmptySearchKeepsEveryRow() {
        val tabs = open()
        val page = page(tabs)
        filterPanel(page)
        // With nothing typed the search returns the full first page of 20 in the default order.
        search(page, 20)
        assertEquals(listOf("Boiler service", "Window repair"), names(page).take(2))
    }

    @Test
    fun aFilterThatMatchesNothingSaysSo() {
        val tabs = open()
        val page = page(tabs)
        filterPanel(page)
        (all(page.findViewById(R.id.ll_dynamic_filter)).first { it.id == R.id.form_add_EDT } as EditText).setText("no such job")
        search(page, 0)
        run.until { page.findViewById<View>(R.id.no_Contact_data_found).isShown }
        assertEquals("No Jobs found", page.findViewById<TextView>(R.id.no_Contact_data_found).text.toString())
    }

    @Test
    fun advancedFilterOnAFixedListFieldKeepsOnlyTheMatchesAndComesBackWhenTheListReopens() {
        val jobs = page(open())
        filterPanel(jobs)
        // The fixed-list field's spinner opens an AlertDialog listing the field's values in their
        // stored order.
        all(jobs.findViewById(R.id.ll_dynamic_filter)).first { it.id == R.id.form_spinner_EDT }.performClick()
        val choose = dialog() as AlertDialog
        assertEquals(listOf("Open", "In progress", "Completed"), (0 until choose.listView.adapter.count).map { choose.listView.adapter.getItem(it).toString() })
        // Position 1 is "In progress", held only by "Window repair".
        choose.listView.performItemClick(null, 1, 0)
        search(jobs, 1)
        assertEquals(listOf("Window repair"), names(jobs))

        // Moving to Customers and back to Jobs without signing in again shows the filter is kept
        // for the module.
        page(open("Customers", signIn = false), "VIEW-Customer-T1")
        val again = page(open(signIn = false))
        run.until { rv(again).adapter!!.itemCount == 1 && names(again) == listOf("Window repair") }
        // The chosen value is shown again in the reopened filter panel.
        assertTrue(all(again.findViewById(R.id.ll_dynamic_filter)).any { it is TextView && it.text.toString() == "In progress" })
    }

    @Test
    fun aTabSortsByItsColumnInTheDirectionItsViewGives() {
        val tabs = open()
        assertEquals(listOf("Boiler service", "Window repair", "Zone check 01"), names(page(tabs)).take(3))
        // Tab index 1 is the descending tab, whose fragment has its own tabId "VIEW-Job-T2".
        tabs.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val desc = page(tabs, "VIEW-Job-T2")
        // Descending order puts the numbered jobs first, from 20 downwards.
        assertEquals(listOf("Zone check 20", "Zone check 19", "Zone check 18"), names(desc).take(3))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageEachRecordOnce() {
        val jobs = list(open())
        val rows = rv(jobs.requireView())
        assertEquals(20, rows.adapter!!.itemCount)
        // Scrolling to the last of the 20 loaded rows triggers the next page, which adds the
        // remaining 2 jobs.
        rows.scrollToPosition(19)
        run.until { rows.adapter!!.itemCount == 22 }
        rows.scrollToPosition(21)
        // Counting distinct JobIDs in the fragment's backing list proves the second scroll
        // appended no record twice.
        assertEquals(22, jobs.dynamicList.map { it["JobID"] }.distinct().size)
    }

    @Test
    fun rowsThatMatchTheViewsHighlightRuleTakeItsColour() {
        val page = page(open())
        fun colour(name: String) = (row(page, name).findViewById<View>(R.id.main_LAY).background as ColorDrawable).color
        // The hex literal is a Long in Kotlin, so toInt gives the Int ARGB value
        // ColorDrawable.color returns.
        assertEquals(0xFFFFE08A.toInt(), colour("Boiler service"))
        assertNotEquals(0xFFFFE08A.toInt(), colour("Window repair"))
    }

    @Test
    fun batchUpdateChangesTheSelectedRecordsLocallyAndTheNextSyncPostsThem() {
        val page = page(open())
        page.findViewById<CheckBox>(R.id.cb_select).performClick()
        row(page, "Boiler service").findViewById<CheckBox>(R.id.batch_select_CB).performClick()
        // The batch process's name is asserted before it is run.
        page.findViewById<TextView>(R.id.tv_batch_process_view_name).also { assertEquals("Mark completed", it.text.toString()) }.performClick()
        (dialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // rows returns every value as text, so IsLocal is compared with "1", marking a local
        // change not yet synced.
        run.until { AppRun.rows("SELECT Status, IsLocal FROM Job WHERE JobID = 'JOB-1'")[0] == listOf("LV-DONE", "1") }
        // The unticked JOB-2 keeps its status.
        assertEquals(listOf("LV-PROGRESS"), AppRun.rows("SELECT Status FROM Job WHERE JobID = 'JOB-2'")[0])

        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Settings is the drawer's last group, and its first child starts a sync.
        val settings = menu.expandableListAdapter.groupCount - 1
        menu.expandGroup(settings)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0)), 0)
        // The server's table is read under the server object's lock, with a longer wait since a
        // full sync must run.
        run.until(60000) { synchronized(server) { server.table("records", "Job").map { it.asJsonObject }.first { it["JobID"].asString == "JOB-1" }["Status"].asString == "LV-DONE" } }
    }

    @Test
    fun batchUpdateOnSelectAllChangesEveryRecordButTheUntickedOne() {
        val page = page(open())
        page.findViewById<CheckBox>(R.id.cb_selectAll).performClick()
        // After select all, unticking one row leaves it out of the batch.
        row(page, "Window repair").findViewById<CheckBox>(R.id.batch_select_CB).performClick()
        page.findViewById<TextView>(R.id.tv_batch_process_view_name).performClick()
        (dialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        run.until { AppRun.rows("SELECT JobID FROM Job WHERE Status <> 'LV-DONE'") == listOf(listOf("JOB-2")) }
    }

    @Test
    fun batchCopyCopiesTheSelectedRecordsIntoTheTargetModule() {
        val page = page(open())
        // The batch actions strip is scrolled right to bring "Follow up" into view.
        page.findViewById<View>(R.id.batch_scroll_right_IM).performClick()
        val action = page.findViewById<RecyclerView>(R.id.batch_process_RV)
        run.until { all(action).any { it is TextView && it.isShown && it.text == "Follow up" } }
        val follow = all(action).first { it is TextView && it.isShown && it.text == "Follow up" }
        ((follow.parent as View).findViewById<CheckBox>(R.id.cb_select)).performClick()
        row(page, "Window repair").findViewById<CheckBox>(R.id.batch_select_CB).performClick()
        follow.performClick()
        (dialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The copy lands in JobItem under the source job's id, marked local.
        run.until { AppRun.rows("SELECT JobItemName, IsLocal FROM JobItem WHERE JobID = 'JOB-2'") == listOf(listOf("Window repair", "1")) }
        // The source job's Priority is set to 1 and marked local too.
        assertEquals(listOf("1", "1"), AppRun.rows("SELECT Priority, IsLocal FROM Job WHERE JobID = 'JOB-2'")[0])
        // The copy is logged with the source record's id.
        assertEquals(listOf("JOB-2", "1"), AppRun.rows("SELECT SourceRecordID, IsLocal FROM ModuleCopyDataLogs")[0])
    }

    @Test
    fun aTapOnARowOpensTheRecord() {
        val page = page(open())
        row(page, "Window repair").performClick()
        val edit = run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkEditFormTabController }
            .let { main.supportFragmentManager.findFragmentById(R.id.content_frame)!! }
        assertEquals("JOB-2", edit.requireArguments().getString("pass_id"))
        run.until { all(edit.requireView()).any { it is EditText && it.text.toString() == "Replace cracked pane" } }
    }
}
