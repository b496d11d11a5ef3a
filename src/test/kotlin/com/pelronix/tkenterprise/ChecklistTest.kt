package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.checklist.TKCheckListTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** Checklists run on a record, opened from the module's checklist menu links: the runs, a new run's tabs, its rules, KPI, signatures and sync. */
@RunWith(RobolectricTestRunner::class)
class ChecklistTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity
    private fun texts() = run.texts(main.window.decorView)
    private fun rows(sql: String, vararg args: String) = AppRun.rows(sql, *args)

    /** A tap on the drawer's checklist menu link [name]. */
    private fun link(name: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val g = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
    }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    /** The showing dialog with the text [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && run.texts(it.window!!.decorView).any { t -> text in t } }
        run.until { find() != null }
        return find()!!
    }

    /** Taps the view with the text [button] of the dialog that shows [text]. */
    private fun answer(text: String, button: String) =
        all(dialog(text).window!!.decorView).last { it is TextView && it.text.toString().equals(button, true) }.performClick()

    private val tabs get() = main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKCheckListTabController
    private fun tab() = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem

    /** Signs in, opens the "New vehicle check" link (a new run of the vehicle check on job JOB-1), accepts its notes and saves: the run is created. */
    private fun newRun() {
        run = AppRun.signIn(server)
        link("New vehicle check")
        run.until { texts().contains("I have read and accept the notes") }
        tap(R.id.cb_accept)
        tap(R.id.common_nav_save_img)
        answer("Checklist Created", "Ok")
        run.until { tab() == 0 && question("Tyre condition") != null }
    }

    /** The row of the question whose text starts with [text]. */
    private fun question(text: String): View? = all(main.window.decorView)
        .firstOrNull { it.id == R.id.tv_questions && (it as TextView).text.startsWith(text) }
        ?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.id == R.id.child_Main_LAY } }

    private fun <T : View> inQuestion(text: String, id: Int): T = question(text)!!.findViewById(id)

    /** The text field of the core information field labelled [label]. */
    private fun core(label: String) = all(main.window.decorView).first { it is TextInputLayout && it.hint.toString().removeSuffix(" *") == label }
        .let { (it as TextInputLayout).editText!! }

    /** Picks [value] in the list dialog of fixed-list question [text] and confirms it. */
    private fun pick(text: String, vararg value: String) {
        inQuestion<View>(text, R.id.checklistque_FixedList_spinner_EDT).performClick()
        val d = dialog(text)
        val list = d.findViewById<RecyclerView>(R.id.list_item)
        run.until { all(list).any { it is TextView && it.text.trim() == value[0] } }
        for (v in value) all(list).last { it is TextView && it.text.trim() == v }.let { generateSequence(it) { c -> c.parent as? View }.first { c -> c.parent == list } }.performClick()
        d.findViewById<View>(R.id.ok_TXT).performClick()
    }

    @Test
    fun theModulesChecklistLinkListsTheRecordsRunsSyncedFromTheServer() {
        run = AppRun.signIn(server)
        link("Boiler service checks")
        run.until { texts().containsAll(listOf("Boiler service", "Vehicle safety check", "Completed", "07/01/2025", "Ada Admin")) }
        assertEquals(listOf("Sam Driver", "1"), rows("SELECT AnswerText, IsFlag FROM ChecklistEntryQuesAns WHERE ChecklistEntryQuesID = 'CEQ-6'")[0])
    }

    @Test
    fun pickingAChecklistForTheRecordAndAcceptingItsNotesStartsARun() {
        run = AppRun.signIn(server)
        link("Boiler service checks")
        run.until { main.findViewById<View?>(R.id.add_checklist)?.isShown == true }
        tap(R.id.add_checklist)
        run.until { texts().containsAll(listOf("Vehicle safety check", "CL-001")) }
        main.findViewById<View>(R.id.rl_view_checklist).performClick()
        run.until { tab() == 3 && texts().contains("I have read and accept the notes") }
        tap(R.id.common_nav_save_img)
        answer("Please accept the notes", "Ok")
        assertEquals(0, rows("SELECT * FROM ChecklistEntry WHERE IsLocal = '1'").size)
        tap(R.id.cb_accept)
        tap(R.id.common_nav_save_img)
        answer("Checklist Created", "Ok")
        run.until { tab() == 0 }
        assertEquals(listOf(listOf("CHK-VEHICLE", "MOD-JOB", "JOB-1", "0", "1", "LGN-1")),
            rows("SELECT ChecklistID, ModuleID, RecordID, IsCompleted, IsNotesAccepted, NotesAcceptedBy FROM ChecklistEntry WHERE IsLocal = '1'"))
    }
}
