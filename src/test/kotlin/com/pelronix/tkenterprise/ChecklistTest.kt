/*
 * Drives the app's checklist screens under Robolectric against a TKServer that setUp starts for
 * each test. Each test signs in through AppRun, then works only through the drawer, views and
 * dialogs. It checks what the run stored in the app's local tables with rows, and what a sync
 * posted with server.table. The helpers build on each other: link opens a drawer entry and newRun
 * uses it to create a run and wait for its first tab. question and inQuestion find a question's
 * row and controls, and pick, photo, comment and required fill answers through them. tearDown
 * closes run, so each test sets it first, directly or through newRun.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKEmptyFragment
import com.pelronix.tkenterprise.screens.checklist.TKCheckListTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** Checklists run on a record, opened from the module's checklist menu links: the runs, a new run's tabs, its rules, KPI, signatures and sync. */
@RunWith(RobolectricTestRunner::class)
class ChecklistTest {
    /**
     * Stopped in tearDown; tests that edit its tables do so before signing in, so the app syncs
     * the edited data.
     */
    private lateinit var server: TKServer
    /**
     * Set by AppRun.signIn, directly or in newRun; tearDown reads it, so a test that never sets it
     * fails there with an uninitialized-property error.
     */
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * Read on each use, so it follows whatever activity run.top is at that moment; the cast throws
     * if another activity is on top.
     */
    private val main get() = run.top as TKMainActivity
    private fun texts() = run.texts(main.window.decorView)
    /**
     * Queries the app's local database; each row comes back as a list of column strings, and the
     * tests compare them as such.
     */
    private fun rows(sql: String, vararg args: String) = AppRun.rows(sql, *args)

    /** A tap on the drawer's checklist menu link [name]. */
    private fun link(name: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Matches the group by Module.MenuDisplayName; first throws NoSuchElementException if the
        // signed-in user's menu has no such entry.
        val g = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        // The flat position comes from the group's packed position, so the click lands on the
        // group row whichever groups above it are expanded.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
    }

    private fun all(v: View) = AppRun.views(v)

    /** The view [id] of the screen on top (the screens below it stay, hidden). */
    private fun shown(id: Int): View = all(main.window.decorView).first { it.id == id && it.isShown }

    /**
     * Throws NoSuchElementException when no shown view has that id.
     */
    private fun tap(id: Int) = shown(id).performClick()

    /** A tap on the list row that shows [text]. */
    private fun row(text: String) = all(main.window.decorView).first { it is TextView && it.isShown && it.text == text }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()

    /** The showing dialog with the text [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        // Takes the last showing dialog whose texts contain text as a substring, so a message can
        // be matched by part of it; find runs once as the run.until condition and once for the
        // result, and the !! throws if nothing matches then.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && run.texts(it.window!!.decorView).any { t -> text in t } }
        run.until { find() != null }
        return find()!!
    }

    /** The showing dialog that holds the view [id]. */
    private fun dialogWith(id: Int): Dialog {
        // Matches by a view id rather than by text, for dialogs such as the signature pad or the
        // assessment date entry.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View?>(id) != null }
        run.until { find() != null }
        return find()!!
    }

    /** Taps the view with the text [button] of the dialog that shows [text]. */
    private fun answer(text: String, button: String) =
        all(dialog(text).window!!.decorView).last { it is TextView && it.text.toString().equals(button, true) }.performClick()

    private val tabs get() = main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKCheckListTabController
    /**
     * Gives -1 while no pager is in the layout, so a wait on a tab number keeps failing until the
     * run screen is up; the tests treat 1 as questions, 2 as comments, 3 as notes and 4 as the
     * signature picker.
     */
    private fun tab() = main.findViewById<androidx.viewpager.widget.ViewPager?>(R.id.viewpager)?.currentItem ?: -1

    /** Signs in, opens the "New vehicle check" link (a new run of the vehicle check on job JOB-1), accepts its notes and saves: the run is created. */
    private fun newRun() {
        run = AppRun.signIn(server)
        link("New vehicle check")
        // Without the tick, the save shows "Please accept the notes" and creates no entry, as the
        // picking test shows.
        run.until { texts().contains("I have read and accept the notes") }
        tap(R.id.cb_accept)
        tap(R.id.common_nav_save_img)
        answer("Checklist Created", "Ok")
        // Waits for the first tab and the built question rows, which question and the answer
        // helpers need.
        run.until { tab() == 0 && question("Tyre condition") != null }
    }

    /** A run started from the drawer ends on the main screen with the drawer open: the app stays. */
    private fun onTheMainScreen() = run.until { !main.isFinishing && main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKEmptyFragment &&
        main.findViewById<DrawerLayout>(R.id.drawer_layout).apply { computeScroll() }.isDrawerOpen(GravityCompat.START) } // a frame moves the drawer on

    /** The row of the question whose text starts with [text]. */
    private fun question(text: String): View? = all(main.window.decorView)
        .firstOrNull { it.id == R.id.tv_questions && (it as TextView).text.startsWith(text) }
        ?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.id == R.id.child_Main_LAY } }

    /**
     * Throws NullPointerException when no question text starts with text; the prefix match lets
     * "Odometer reading" find "Odometer reading (km)".
     */
    private fun <T : View> inQuestion(text: String, id: Int): T = question(text)!!.findViewById(id)

    /** The text field of the core information field labelled [label]. */
    private fun core(label: String) = all(main.window.decorView).first { it is TextInputLayout && it.hint.toString().removeSuffix(" *") == label }
        .let { (it as TextInputLayout).editText!! }

    /** Picks [value] in the list dialog of fixed-list question [text] and confirms it. */
    private fun pick(text: String, vararg value: String) {
        // The list dialog that opens includes the question text, which is how dialog(text) finds
        // it.
        inQuestion<View>(text, R.id.checklistque_FixedList_spinner_EDT).performClick()
        val d = dialog(text)
        val list = d.findViewById<RecyclerView>(R.id.list_item)
        // Waits only until the first value is bound in the RecyclerView, then taps each value in
        // turn; several values select several items on a multi-select question such as Damage
        // found.
        run.until { all(list).any { it is TextView && it.text.trim() == value[0] } }
        for (v in value) all(list).last { it is TextView && it.text.trim() == v }.performClick()
        // Confirms the picks with the dialog's ok_TXT view.
        d.findViewById<View>(R.id.ok_TXT).performClick()
    }

    /** Takes a photo for question [text] with the phone's camera. */
    private fun photo(text: String) {
        inQuestion<View>(text, R.id.lyt_photos).performClick()
        // The photo source chooser: answer taps its Take Photo entry.
        answer("Take Photo", "Take Photo")
        // A run.until whose condition is true from the start, placed between the camera request
        // and its result.
        run.until { true }
        // Passes the path of a temporary three-byte .png to run.result as the camera's result; the
        // bytes are not a real image.
        run.result(java.io.File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path)
    }

    /** Writes [comment] on question [text]. */
    private fun comment(text: String, comment: String) {
        inQuestion<View>(text, R.id.lyt_comments).performClick()
        // Sets the new comment directly on the Comments dialog's edit field; OK then saves it on
        // the question.
        dialog("Comments").findViewById<TextView>(R.id.edt_new_comments).text = comment
        answer("Comments", "OK")
    }

    /** Answers what the vehicle check requires: its mandatory fields and answers, their photo, comment and rules. */
    private fun required(tyre: Boolean = true) {
        // Finds the core field whose hint, without a trailing " *", is "Registration number".
        core("Registration number").setText("YX19 KLM")
        // tyre is false for a run that already holds a Tyre condition answer, such as the reopened
        // pending run.
        if (tyre) pick("Tyre condition", "Good")
        if (tyre) photo("Tyre condition")
        inQuestion<TextView>("Odometer reading", R.id.checklistque_EDT).text = "48211.5"
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "5"
        inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text = "Sam Driver"
        inQuestion<TextView>("Registration", R.id.checklistque_EDT).text = "YX19 KLM"
        // The comment alone answers Last service date; it is stored with an empty AnswerText, as
        // the answers test shows.
        comment("Last service date", "Garage record seen")
    }

    @Test
    fun theSyncBringsTheRunsWithTheirSignatureImagesAndWhoMayRunChecklistsAndTheLinkListsTheRuns() {
        run = AppRun.signIn(server)
        // The sync at sign-in has brought the stored answers: CEQ-6 has AnswerText "Sam Driver"
        // and IsFlag "1".
        assertEquals(listOf("Sam Driver", "1"), rows("SELECT AnswerText, IsFlag FROM ChecklistEntryQuesAns WHERE ChecklistEntryQuesID = 'CEQ-6'")[0])
        assertEquals(listOf(listOf("MOD-JOB", "ROLE-1")), rows("SELECT ModuleID, SecurityRoleIDs FROM CheckListExecutionSettings"))
        // File.length is 0 while the file does not exist, so the wait lasts until the signature
        // image has been written at this path.
        val sign = java.io.File(main.getExternalFilesDir(null), "Checklist/Job/ce-1-signature.png")
        run.until { sign.length() > 0 }
        link("Boiler service checks")
        // The runs list shows each run's checklist, status, date and person, with one Completed
        // and one Pending run.
        run.until { texts().containsAll(listOf("Boiler service", "Vehicle safety check", "Completed", "07/01/2025", "Ada Admin", "Pending")) }
    }

    @Test
    fun pickingAChecklistForTheRecordAndAcceptingItsNotesStartsARun() {
        run = AppRun.signIn(server)
        link("Boiler service checks")
        // Waits for a shown add_checklist, because the hidden screens below can hold views with
        // the same id.
        run.until { all(main.window.decorView).any { it.id == R.id.add_checklist && it.isShown } }
        tap(R.id.add_checklist)
        run.until { texts().containsAll(listOf("Vehicle safety check", "CL-001")) }
        // CL-001 is the code listed with "Vehicle safety check"; tapping its row starts a run on
        // the notes tab (3).
        row("CL-001")
        run.until { tab() == 3 && texts().contains("I have read and accept the notes") }
        tap(R.id.common_nav_save_img)
        answer("Please accept the notes", "Ok")
        // The refused save left no local ChecklistEntry.
        assertEquals(0, rows("SELECT * FROM ChecklistEntry WHERE IsLocal = '1'").size)
        tap(R.id.cb_accept)
        tap(R.id.common_nav_save_img)
        answer("Checklist Created", "Ok")
        run.until { tab() == 0 }
        // The run starts with IsCompleted "0" and IsNotesAccepted "1", and the acceptance is
        // recorded against the signed-in user USR-1.
        assertEquals(listOf(listOf("CHK-VEHICLE", "MOD-JOB", "JOB-1", "0", "1", "USR-1")),
            rows("SELECT ChecklistID, ModuleID, RecordID, IsCompleted, IsNotesAccepted, NotesAcceptedBy FROM ChecklistEntry WHERE IsLocal = '1'"))
    }

    @Test
    fun answersWithCommentPhotoAndFlagAndTheCoreFieldsAreSavedWithTheRun() {
        newRun()
        required()
        // The core field "Odometer (km)" is separate from the question "Odometer reading (km)"
        // that required fills.
        core("Odometer (km)").setText("48211.5")
        pick("Damage found", "Dent", "Glass")
        inQuestion<TextView>("Remarks", R.id.checklistque__mul_EDT).text = "Clean inside"
        // chk_flagged sets IsFlag "1" on the Tyre condition answer.
        inQuestion<View>("Tyre condition", R.id.chk_flagged).performClick()
        tap(R.id.common_nav_save_img)
        // The Complete prompt offers Save, Cancel and Complete; Save stores the answers and leaves
        // the run not completed.
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").isNotEmpty() }
        // Keeps the answered or commented questions plus Damage found, whose picks go to
        // ChecklistEntryQuesMultiple rather than AnswerText. The CAST orders RowNo as a number, so
        // row 10 sorts after row 9.
        val answers = rows("SELECT q.QuestionText, a.AnswerText, a.IsFlag, a.CommentsText, a.PhotoLocation <> '', a.ChecklistEntryQuesID FROM ChecklistEntryQuesAns a " +
            "JOIN ChecklistQuestion q ON q.ChecklistQuestionID = a.ChecklistQuestionID WHERE a.IsLocal = '1' AND (a.AnswerText <> '' OR a.CommentsText <> '' OR q.QuestionText = 'Damage found') ORDER BY CAST(q.RowNo AS INTEGER)")
        // take(5) drops the generated ChecklistEntryQuesID; the fifth column is "1" only where a
        // photo location was stored, and the typed 48211.5 is stored as 48211.50.
        assertEquals(listOf(listOf("Vehicle off the road?", "20000000-0000-0000-0000-100000000002", "0", "", "0"), listOf("Tyre condition", "LV-GOOD", "1", "", "1"),
            listOf("Damage found", "", "0", "", "0"), listOf("Odometer reading (km)", "48211.50", "0", "", "0"), listOf("Seats fitted", "5", "0", "", "0"),
            listOf("Driver name", "Sam Driver", "0", "", "0"), listOf("Registration", "YX19 KLM", "0", "", "0"), listOf("Remarks", "Clean inside", "0", "", "0"),
            listOf("Last service date", "", "0", "Garage record seen", "0")), answers.map { it.take(5) })
        // answers[2] is the Damage found row, and its id links the two picks.
        assertEquals(listOf("LV-DENT", "LV-GLASS"), rows("SELECT ListValueID FROM ChecklistEntryQuesMultiple WHERE ChecklistEntryQuesID = ? ORDER BY ListValueID", answers[2][5]).map { it[0] })
        // The core value keeps "48211.5" as typed, and CF-ROAD holds the same id as the "Vehicle
        // off the road?" answer.
        assertEquals(listOf(listOf("CF-ODO", "48211.5"), listOf("CF-REG", "YX19 KLM"), listOf("CF-ROAD", "20000000-0000-0000-0000-100000000002")),
            rows("SELECT CheckListFieldID, CoreValue FROM ChecklistEntryCoreValues WHERE IsLocal = '1' AND CoreValue <> '' ORDER BY CheckListFieldID"))
    }

    @Test
    fun aRequiredMultiSelectAnswerStillPassesWhenTheSaveIsAskedForAgain() {
        // Makes Damage found (CQ-03) mandatory in the server's checklist before sign-in, so the
        // synced checklist requires it.
        server.table("checklist", "ChecklistQuestion").map { it.asJsonObject }.single { it["ChecklistQuestionID"].asString == "CQ-03" }.addProperty("IsMandatory", "1")
        newRun()
        required()
        pick("Damage found", "Dent")
        tap(R.id.common_nav_save_img)
        // Cancelling at the Complete prompt and saving again runs the mandatory check a second
        // time with the same single pick.
        answer("Complete", "Cancel")
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").isNotEmpty() }
        // Only the one pick LV-DENT is stored, with no second copy from the cancelled attempt.
        assertEquals(listOf(listOf("LV-DENT")), rows("SELECT ListValueID FROM ChecklistEntryQuesMultiple WHERE IsLocal = '1'"))
    }

    @Test
    fun aRunSentToTheBackgroundAndBackStillSavesItsAnswers() {
        newRun()
        // The app goes to the background after the run is created, and the answers are entered
        // once it is back.
        run.home()
        required()
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1' AND AnswerText = 'Sam Driver'").isNotEmpty() }
    }

    @Test
    fun aRequiredAnswerLeftEmptyStopsTheSaveOnTheQuestionsTab() {
        newRun()
        // Only the core field is set, so the first missing mandatory answer, Tyre condition, stops
        // the save and the pager moves to the questions tab (1).
        core("Registration number").setText("YX19 KLM")
        tap(R.id.common_nav_save_img)
        answer("Please enter Tyre condition", "Ok")
        run.until { tab() == 1 }
        assertEquals(0, rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").size)
    }

    @Test
    fun aYesThatSkipsRowsHidesTheTyreAndDamageQuestionsAndANoShowsThemAgain() {
        newRun()
        // A Yes hides Tyre condition and Damage found, while the switch's own row and Odometer
        // reading stay shown; a No shows them again.
        val off = inQuestion<CompoundButton>("Vehicle off the road?", R.id.checklistque_YesNo_SwitchCompat)
        off.performClick()
        run.until { !question("Tyre condition")!!.isShown && !question("Damage found")!!.isShown }
        assertTrue(question("Odometer reading")!!.isShown && question("Vehicle off the road?")!!.isShown)
        off.performClick()
        run.until { question("Tyre condition")!!.isShown && question("Damage found")!!.isShown }
    }

    @Test
    fun aTimeQuestionIsAnsweredFromItsTimeIcon() {
        newRun()
        // The time is set only through this icon's TimePickerDialog; updateTime(9, 30) and its
        // positive button give "09:30".
        val icon = inQuestion<View>("Departure time", R.id.edit_calender_Time_Icon)
        assertTrue(icon.isShown)
        icon.performClick()
        run.until { ShadowDialog.getLatestDialog() is android.app.TimePickerDialog }
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).apply { updateTime(9, 30) }.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val time = inQuestion<TextView>("Departure time", R.id.checklistque_Time_spinner_EDT)
        assertEquals("09:30" to true, time.text.toString() to time.isShown)
    }

    @Test
    fun anAnswerAgainstItsRuleIsRefusedWithTheRulesMessage() {
        newRun()
        core("Registration number").setText("YX19 KLM")
        // "Low" with a photo answers Tyre condition, so the range and length rules are the ones
        // left to refuse the save.
        pick("Tyre condition", "Low")
        photo("Tyre condition")
        inQuestion<TextView>("Odometer reading", R.id.checklistque_EDT).text = "1200"
        // 12 is outside the range 2 to 9 named in the expected message.
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "12"
        tap(R.id.common_nav_save_img)
        answer("Only values between 2 and 9 For Seats fitted", "Ok")
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "4"
        // "Al" has 2 characters, under the minimum of 3.
        inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text = "Al"
        tap(R.id.common_nav_save_img)
        answer("Minimum characters should be 3 For Driver name", "Ok")
        // Neither refused save stored an answer.
        assertEquals(0, rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").size)
    }

    @Test
    fun theKpiScoreAndBandFollowTheAnswersWeights() {
        newRun()
        // Reads the band label and the score text.
        val kpi = { listOf(main.findViewById<TextView>(R.id.tv_kpi_status).text.toString(), main.findViewById<TextView>(R.id.tv_kpi_status_count).text.toString()) }
        assertEquals(listOf("Poor", "0"), kpi())
        pick("Tyre condition", "High")
        // "High" on Tyre condition scores 10, moving the band from Poor to Fair.
        run.until { kpi() == listOf("Fair", "10") }
        inQuestion<TextView>("Seats fitted", R.id.checklistque_EDT).text = "4"
        // Seats fitted 4 adds 1, for 10 + 1 = 11 and band Good; the entry stores the total as
        // "11.0".
        run.until { kpi() == listOf("Good", "11") }
        assertEquals("11.0", rows("SELECT ChecklistKPITotal FROM ChecklistEntry WHERE IsLocal = '1'")[0][0])
    }

    @Test
    fun aSignedRunIsCompletedWithItsNextAssessmentDateAndTheSyncUploadsItsPhotoAndSignature() {
        newRun()
        required()
        tap(R.id.common_nav_save_img)
        // Completing without a signature is refused with a prompt to upload one.
        answer("Complete", "Complete")
        answer("please upload signature", "Ok")
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 4
        run.until { main.findViewById<View>(R.id.rl_attachment_pick)?.isShown == true }
        tap(R.id.rl_attachment_pick)
        // The pad dialog is found by its ink view's id, as it shows no fixed text.
        val pad = dialogWith(R.id.layout_inflate_signature_ink).findViewById<View>(R.id.layout_inflate_signature_ink)
        val t = android.os.SystemClock.uptimeMillis()
        // One left-to-right stroke at y 60, from x 20 through 120 to 220, with a single timestamp,
        // gives the pad ink to save.
        for ((a, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 220f))
            // Each event is recycled after dispatch, since MotionEvent.obtain takes it from a
            // pool.
            MotionEvent.obtain(t, t, a, x, 60f, 0).let { pad.dispatchTouchEvent(it); it.recycle() }
        answer("Save", "Save")
        tap(R.id.common_nav_save_img)
        answer("Complete", "Complete")
        // The second Complete asks for the next assessment date in a dialog found by its date
        // field's id.
        val date = dialogWith(R.id.checkList_AssessmentDate_EDT)
        date.findViewById<View>(R.id.checklist_assessmentDateIcon_IM).performClick()
        // DatePickerDialog counts months from 0, so updateDate(2026, 5, 30) picks 30 June 2026,
        // the date parsed below.
        run.until { ShadowDialog.getLatestDialog() is android.app.DatePickerDialog }
        (ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).apply { updateDate(2026, 5, 30) }.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        run.until { ShadowDialog.getLatestDialog() is android.app.TimePickerDialog }
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).apply { updateTime(9, 0) }.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        date.findViewById<View>(R.id.txt_assessmentDate_ok).performClick()
        answer("completed with Next Assessment Date", "OK")
        run.until { rows("SELECT * FROM ChecklistEntry WHERE IsLocal = '1' AND IsCompleted = '1'").isNotEmpty() }
        onTheMainScreen()
        // The expected value is the local time 2026-06-30 09:00 written in UTC, so the check holds
        // in any default time zone; in UTC+1 it is 2026-06-30 08:00:00.000.
        val utc = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            .format(java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-06-30 09:00")!!)
        assertEquals(listOf("1", "USR-1", utc), rows("SELECT IsCompleted, CompletedBy, NextAssessmentDate FROM ChecklistEntry WHERE IsLocal = '1'")[0])
        // single requires exactly one local signature row: SignTypeId "4", signed by the signed-in
        // user.
        val sign = rows("SELECT SignTypeId, SignatureByName, SignatureImageURL FROM ChecklistEntrySignatures WHERE IsLocal = '1'").single()
        assertEquals(listOf("4", "Ada Admin"), sign.take(2))
        assertTrue(java.io.File(sign[2]).length() > 0)
        // the files are on the phone's shared storage, where the sync looks for them: it uploads them and keeps the server's URLs
        val entry = rows("SELECT ChecklistEntryID FROM ChecklistEntry WHERE IsLocal = '1'")[0][0]
        fun files() = rows("SELECT PhotoLocation FROM ChecklistEntryQuesAns WHERE ChecklistEntryID = ? AND PhotoLocation <> ''", entry) +
            rows("SELECT SignatureImageURL FROM ChecklistEntrySignatures WHERE ChecklistEntryID = ?", entry)
        // Before the sync, the photo and signature paths are local files on shared storage.
        assertTrue(files().all { it[0].startsWith("/storage/emulated/0/") })
        main.startSync("M")
        // The sync must replace both paths with URLs under the server's files/ route, with up to
        // 60000 allowed.
        run.until(60000) { files().size == 2 && files().all { it[0].startsWith(server.baseUrl() + "files/") } }
        // The server logs one Upload per file, the photo and the signature, against the entry's
        // id.
        assertEquals(2, server.table("logs", "Upload").count { it.asJsonObject["RecordID"].asString == entry })
    }

    @Test
    fun aSavedRunIsPostedByTheNextSync() {
        newRun()
        required()
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE IsLocal = '1'").isNotEmpty() }
        onTheMainScreen()
        val entry = rows("SELECT ChecklistEntryID FROM ChecklistEntry WHERE IsLocal = '1'")[0][0]
        main.startSync("M")
        // Reads under synchronized(server), turns each posted JSON object into a string map and
        // keeps the rows of this entry.
        fun posted(table: String) = synchronized(server) { server.table("checklist", table).map { r -> r.asJsonObject.entrySet().associate { it.key to it.value.asString } } }
            .filter { it["ChecklistEntryID"] == entry }
        run.until(60000) { posted("ChecklistEntryQuesAns").isNotEmpty() }
        // A saved but not completed run is posted with IsCompleted "0".
        assertEquals("0", posted("ChecklistEntry").single()["IsCompleted"])
        // CQ-02 is Tyre condition; it is posted as the list value id LV-GOOD, not the label
        // "Good".
        val tyre = posted("ChecklistEntryQuesAns").single { it["ChecklistQuestionID"] == "CQ-02" }
        assertEquals("LV-GOOD", tyre["AnswerText"])
        assertEquals("YX19 KLM", posted("ChecklistEntryCoreValues").single { it["ChecklistFieldID"] == "CF-REG" }["CoreValue"])
    }

    @Test
    fun aPendingRunReopensWithItsAnswersAndSavesTheChanges() {
        run = AppRun.signIn(server)
        link("Boiler service checks")
        run.until { texts().contains("Pending") }
        row("Pending")
        // The pending run's stored answers fill the form: Driver name shows "Jo Fleet" and Tyre
        // condition "Low".
        run.until { question("Tyre condition") != null && inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text.toString() == "Jo Fleet" }
        assertEquals("Low", inQuestion<TextView>("Tyre condition", R.id.checklistque_FixedList_spinner_EDT).text.trim().toString())
        // tyre = false keeps the loaded "Low" answer instead of picking Good again.
        required(tyre = false)
        inQuestion<TextView>("Driver name", R.id.checklistque_EDT).text = "Jo Fleetwood"
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        // The edit is saved on the existing answer CEQ-26 of run CE-2, now marked local, and the
        // run stays not completed.
        run.until { rows("SELECT * FROM ChecklistEntryQuesAns WHERE ChecklistEntryQuesID = 'CEQ-26' AND IsLocal = '1'").isNotEmpty() }
        assertEquals(listOf("Jo Fleetwood", "CE-2"), rows("SELECT AnswerText, ChecklistEntryID FROM ChecklistEntryQuesAns WHERE ChecklistEntryQuesID = 'CEQ-26'")[0])
        assertEquals("0", rows("SELECT IsCompleted FROM ChecklistEntry WHERE ChecklistEntryID = 'CE-2'")[0][0])
    }

    @Test
    fun aCompletedRunOpensReadOnlyWithItsCompletionSummary() {
        run = AppRun.signIn(server)
        link("Boiler service checks")
        run.until { texts().contains("Completed") }
        row("Completed")
        // A completed run opens on the questions tab (1) with its completion text shown.
        run.until { tab() == 1 && question("Driver name") != null && texts().contains("Tyres replaced last month") }
        assertTrue(texts().containsAll(listOf("Sam Driver", "Ada Admin")))
        // No save icon is shown, and the answer fields are disabled.
        assertTrue(all(main.window.decorView).none { it.id == R.id.common_nav_save_img && it.isShown })
        assertTrue(!inQuestion<View>("Driver name", R.id.checklistque_EDT).isEnabled)
    }

    @Test
    fun theNotesAttachmentIsDownloadedAndOpened() {
        newRun()
        // Tab 3 holds the notes and their attachment link.
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 3
        tap(R.id.tv_notes_link)
        // The first tap downloads the file; the second, after the download, starts an ACTION_VIEW
        // intent for it.
        answer("Download", "Download")
        answer("Download completed", "OK")
        tap(R.id.tv_notes_link)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW to "text/plain", open.action to open.type)
        // The opened content must equal the file the server holds Base64-encoded under
        // /files/checklist/vehicle-safety-rules.txt.
        assertEquals(String(java.util.Base64.getDecoder().decode(server.data.getAsJsonObject("files").get("/files/checklist/vehicle-safety-rules.txt").asString)),
            main.contentResolver.openInputStream(open.data!!)!!.use { String(it.readBytes()) })
    }

    @Test
    fun aCommentWrittenOnTheRunIsSavedWithIt() {
        newRun()
        required()
        // Tab 2 holds the run's own comments, apart from the comments on questions.
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 2
        tap(R.id.add_comments)
        run.until { main.findViewById<View>(R.id.edt_comments)?.isShown == true }
        main.findViewById<TextView>(R.id.edt_comments).text = "Spare wheel missing"
        tap(R.id.common_nav_save_img)
        answer("Complete", "Save")
        run.until { rows("SELECT * FROM ChecklistEntryComments WHERE IsLocal = '1'").isNotEmpty() }
        // The comment is stored with the run's checklist id CHK-VEHICLE.
        assertEquals(listOf("Spare wheel missing", "CHK-VEHICLE"), rows("SELECT Comments, ChecklistID FROM ChecklistEntryComments WHERE IsLocal = '1'").single())
    }
}
