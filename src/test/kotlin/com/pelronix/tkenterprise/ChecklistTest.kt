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

    /** The view [id] of the screen on top (the screens below it stay, hidden). */
    private fun shown(id: Int): View = all(main.window.decorView).first { it.id == id && it.isShown }

    private fun tap(id: Int) = shown(id).performClick()

    /** A tap on the list row that shows [text]. */
    private fun row(text: String) = all(main.window.decorView).first { it is TextView && it.isShown && it.text == text }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.id == R.id.rl_view_checklist } }.performClick()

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
    private fun tab() = main.findViewById<androidx.viewpager.widget.ViewPager?>(R.id.viewpager)?.currentItem ?: -1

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
        for (v in value) all(list).last { it is TextView && it.text.trim() == v }.performClick()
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
        run.until { all(main.window.decorView).any { it.id == R.id.add_checklist && it.isShown } }
        tap(R.id.add_checklist)
        run.until { texts().containsAll(listOf("Vehicle safety check", "CL-001")) }
        row("CL-001")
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

    @Test
    fun answersWithCommentPhotoAndFlagAndTheCoreFieldsAreSavedWithTheRun() {
        newRun()
        core("Registration number").setText("YX19 KLM")
        core("Odometer (km)").setText("48211.5")
        pick("Tyre condition", "Good")
        pick("Damage found", "Dent", "Glass")
        inQuestion<TextView>("Odometer reading", R.id.checklistque_EDT).text = "48211.5"
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "5"
        inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text = "Sam Driver"
        inQuestion<TextView>("Registration", R.id.checklistque_EDT).text = "YX19 KLM"
        inQuestion<TextView>("Remarks", R.id.checklistque__mul_EDT).text = "Clean inside"
        inQuestion<View>("Tyre condition", R.id.chk_flagged).performClick()
        inQuestion<View>("Tyre condition", R.id.lyt_photos).performClick()
        answer("Take Photo", "Take Photo")
        run.until { true }
        run.result(java.io.File.createTempFile("tyre", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path)
        inQuestion<View>("Last service date", R.id.lyt_comments).performClick()
        dialog("Comments").findViewById<TextView>(R.id.edt_new_comments).text = "Garage record seen"
        answer("Comments", "OK")
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").isNotEmpty() }
        val answers = rows("SELECT q.QuestionText, a.AnswerText, a.IsFlag, a.CommentsText, a.PhotoLocation <> '', a.ChecklistEntryQuesID FROM ChecklistEntryQuesAns a " +
            "JOIN ChecklistQuestion q ON q.ChecklistQuestionID = a.ChecklistQuestionID WHERE a.IsLocal = '1' AND (a.AnswerText <> '' OR a.CommentsText <> '' OR q.QuestionText = 'Damage found') ORDER BY CAST(q.RowNo AS INTEGER)")
        assertEquals(listOf(listOf("Vehicle off the road?", "20000000-0000-0000-0000-100000000002", "0", "", "0"), listOf("Tyre condition", "LV-GOOD", "1", "", "1"),
            listOf("Damage found", "", "0", "", "0"), listOf("Odometer reading (km)", "48211.50", "0", "", "0"), listOf("Seats fitted", "5", "0", "", "0"),
            listOf("Driver name", "Sam Driver", "0", "", "0"), listOf("Registration", "YX19 KLM", "0", "", "0"), listOf("Remarks", "Clean inside", "0", "", "0"),
            listOf("Last service date", "", "0", "Garage record seen", "0")), answers.map { it.take(5) })
        assertEquals(listOf("LV-DENT", "LV-GLASS"), rows("SELECT ListValueID FROM ChecklistEntryQuesMultiple WHERE ChecklistEntryQuesID = ? ORDER BY ListValueID", answers[2][5]).map { it[0] })
        assertEquals(listOf(listOf("CF-ODO", "48211.5"), listOf("CF-REG", "YX19 KLM"), listOf("CF-ROAD", "20000000-0000-0000-0000-100000000002")),
            rows("SELECT CheckListFieldID, CoreValue FROM ChecklistEntryCoreValues WHERE IsLocal = '1' AND CoreValue <> '' ORDER BY CheckListFieldID"))
    }

    @Test
    fun aRequiredAnswerLeftEmptyStopsTheSaveOnTheQuestionsTab() {
        newRun()
        core("Registration number").setText("YX19 KLM")
        tap(R.id.common_nav_save_img)
        answer("Please enter Tyre condition", "Ok")
        run.until { tab() == 1 }
        assertEquals(0, rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").size)
    }

    @Test
    fun aYesThatSkipsRowsHidesTheTyreAndDamageQuestionsAndANoShowsThemAgain() {
        newRun()
        val off = inQuestion<CompoundButton>("Vehicle off the road?", R.id.checklistque_YesNo_SwitchCompat)
        off.performClick()
        run.until { !question("Tyre condition")!!.isShown && !question("Damage found")!!.isShown }
        assertTrue(question("Odometer reading")!!.isShown && question("Vehicle off the road?")!!.isShown)
        off.performClick()
        run.until { question("Tyre condition")!!.isShown && question("Damage found")!!.isShown }
    }

    @Test
    fun anAnswerAgainstItsRuleIsRefusedWithTheRulesMessage() {
        newRun()
        core("Registration number").setText("YX19 KLM")
        pick("Tyre condition", "Low")
        inQuestion<View>("Tyre condition", R.id.lyt_photos).performClick()
        answer("Take Photo", "Take Photo")
        run.until { true }
        run.result(java.io.File.createTempFile("tyre", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path)
        inQuestion<TextView>("Odometer reading", R.id.checklistque_EDT).text = "1200"
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "12"
        tap(R.id.common_nav_save_img)
        answer("Only values between 2 and 9 For Seats fitted", "Ok")
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "4"
        inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text = "Al"
        tap(R.id.common_nav_save_img)
        answer("Minimum characters should be 3 For Driver name", "Ok")
        assertEquals(0, rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").size)
    }

    @Test
    fun theKpiScoreAndBandFollowTheAnswersWeights() {
        newRun()
        val kpi = { listOf(main.findViewById<TextView>(R.id.tv_kpi_status).text.toString(), main.findViewById<TextView>(R.id.tv_kpi_status_count).text.toString()) }
        assertEquals(listOf("Poor", "0"), kpi())
        pick("Tyre condition", "High")
        run.until { kpi() == listOf("Fair", "10") }
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "4"
        run.until { kpi() == listOf("Good", "11") }
        assertEquals("11.0", rows("SELECT ChecklistKPITotal FROM ChecklistEntry WHERE IsLocal = '1'")[0][0])
    }
}
