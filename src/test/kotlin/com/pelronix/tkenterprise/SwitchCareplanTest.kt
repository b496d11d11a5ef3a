/*
 * Robolectric UI tests for a job's switches and a care-plan site's handover notes. Each test signs
 * in against a fresh TKServer. It moves through the drawer, the record list and the edit form by
 * finding views by their shown text or by a FormTag internal name, then taps them and answers
 * dialogs. Every wait goes through run.until, which polls until its condition holds. Results are
 * checked twice: in the device's SQLite rows through AppRun.rows, and in the server's stored
 * records, which are filled either by the save's immediate post or by a later sync.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** Two-option and icon switches on a job (tap-to-save, confirmation, attendance check-in/out) and a care-plan site's handovers. */
@RunWith(RobolectricTestRunner::class)
class SwitchCareplanTest {
    /**
     * A new server is started before each test and stopped after it, so no test sees another
     * test's records or tokens.
     */
    private lateinit var server: TKServer
    /**
     * Each test sets this with AppRun.signIn as its first step; tearDown closes it before stopping
     * the server.
     */
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    /**
     * The app run is closed before the server stops, so the app makes no further calls to a
     * stopped server.
     */
    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * Casts whatever activity is on top, so it throws ClassCastException if the sign-in left any
     * other activity in front.
     */
    private val main get() = run.top as TKMainActivity
    /**
     * Null until a fragment is attached to content_frame; the tests tell the record list from the
     * edit or add form by this fragment's type.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.content_frame)

    /**
     * Depth-first search that returns the first shown TextView whose text equals s exactly, or
     * null. Hidden views never match, and trailing spaces count, which is why some labels are
     * given as "Reviewed " or "Updated successfully ".
     */
    private fun text(v: View, s: String): View? =
        if (v is TextView && v.isShown && v.text.toString() == s) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), s) } }

    /** Clicks [v] or the clickable view that holds it. */
    private fun tap(v: View) {
        // Climbs from a label to the first clickable ancestor, since row and button labels are
        // often inside the view that takes the click.
        var t = v
        // If no ancestor is clickable, the loop stops at the root and clicks that view.
        while (!t.isClickable && t.parent is View) t = t.parent as View
        t.performClick()
    }

    /** A finger's tap on [v]: the view is pressed while it clicks (a switch takes only a change made by a finger). */
    private fun finger(v: View) {
        // The switch accepts a change only while it is pressed; it is released after the click so
        // that later changes made by code are not taken as a finger's.
        v.isPressed = true
        v.performClick()
        v.isPressed = false
    }

    /** The drawer's [module] entry, then its list's row showing [row]. */
    private fun openList(module: String, row: String) {
        // Reads the drawer's ExpandableListView, whose groups are Module objects.
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Index of the group whose MenuDisplayName equals module; first() throws
        // NoSuchElementException if the drawer has no such entry.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        // Clicks the group at its flat list position, as a tap on that drawer entry would.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // Waits for both the list screen and the row, because the screen can attach before its
        // rows have loaded.
        run.until { screen() is TKDynamicTabController && list()?.let { text(it, row) } != null }
    }

    /**
     * Null while no screen or view is attached, which lets the waits in openList keep polling.
     */
    private fun list() = screen()?.view?.findViewById<RecyclerView?>(R.id.contact_list_RV)

    /** Opens the list row [row] and waits until its form shows the field [name]. */
    private fun openRecord(row: String, name: String) {
        Thread.sleep(1000) // the list takes no second tap within a second of its last one, as a finger's pace gives
        // Throws if the row is not shown, so a missing record fails here rather than in a later
        // wait.
        tap(text(list()!!, row)!!)
        // Waits until the edit form has replaced the list and has built the field that the test
        // will use next.
        run.until { screen() is TkEditFormTabController && field(name) != null }
    }

    /** The view of the form's field [name] that carries its FormTag. */
    private fun field(name: String, v: View? = screen()?.view): View? =
        if ((v?.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /** The text of the icon switch [name], which a finger taps (the tap goes to the switch's layout that holds it), and what it shows. */
    private fun iconSwitch(name: String) = (field(name)!!.parent as View).findViewById<View>(R.id.icon_switch_txt)
    /**
     * Reads the label beside the tagged field, such as "Checked out" or "Checked in", which
     * changes once the switch's state has been saved.
     */
    private fun iconText(name: String) = (field(name)!!.parent as View).findViewById<TextView>(R.id.icon_switch_txt).text.toString()

    /** The showing dialog with [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        // Takes the last dialog that is still showing and has [text] among its texts, so closed
        // dialogs and older dialogs are skipped.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in run.texts(it.window!!.decorView) }
        // The dialog is searched for again after the wait, because the app may show it only after
        // a save or post has finished.
        run.until { find() != null }
        return find()!!
    }

    /** Taps [button] of the dialog showing [dialog] and waits until the dialog has closed. */
    private fun press(dialog: String, button: String) {
        // Waits for the dialog first, so the button is found only once the dialog is on screen.
        val d = dialog(dialog)
        tap(text(d.window!!.decorView, button)!!)
        // Waiting for the dialog to close keeps the next press from matching this dialog again.
        run.until { !d.isShowing }
    }

    /**
     * Builds "SELECT a, b FROM Job WHERE JobID = 'JOB-1'" from the column names and returns the
     * first row; for example job("CheckIn") gives a one-element list.
     */
    private fun job(vararg cols: String) = AppRun.rows("SELECT ${cols.joinToString()} FROM Job WHERE JobID = 'JOB-1'")[0]
    /** The job as the server holds it. */
    private fun posted(vararg cols: String) = server.table("records", "Job").map { it.asJsonObject }.single { it["JobID"].asString == "JOB-1" }.let { j -> cols.map { j[it]?.asString } }

    @Test
    fun checkInTakesThePhonesPositionAndCheckOutSavesTheJobAgainEachPostedAtOnce() {
        // The default admin sign-in, whose Jobs list shows the job called Boiler service.
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        openRecord("Boiler service", "CheckIn")
        // The icon switch starts out checked out.
        assertEquals("Checked out", iconText("CheckIn"))
        // Sets the phone's position before the tap, because the check-in stores the position that
        // is current when the switch is tapped.
        AppRun.location(53.8, -1.55)
        tap(iconSwitch("CheckIn"))
        press("Updated successfully ", "Ok")
        // Saved on the device as "1" plus the position written as "latitude,longitude".
        assertEquals(listOf("1", "53.8,-1.55"), job("CheckIn", "CheckInLocation"))
        // Reaches the server without any sync being started, because the save posts the job at
        // once.
        run.until { posted("CheckIn", "CheckInLocation") == listOf("1", "53.8,-1.55") }

        // After Ok, the app goes back from the form to the list.
        run.until { screen() is TKDynamicTabController }
        openRecord("Boiler service", "CheckIn")
        // The reopened form shows the saved state, so the next tap checks out.
        assertEquals("Checked in", iconText("CheckIn"))
        AppRun.location(53.9623, -1.0819)
        tap(iconSwitch("CheckIn"))
        press("Updated successfully ", "Ok")
        // Check-out writes "0" and overwrites CheckInLocation with the new position.
        assertEquals(listOf("0", "53.9623,-1.0819"), job("CheckIn", "CheckInLocation"))
        // The check-out is posted at once as well.
        run.until { posted("CheckIn", "CheckInLocation") == listOf("0", "53.9623,-1.0819") }
    }

    @Test
    fun aCheckInWithThePhonesLocationOffStaysCheckedOutWhenItsPromptOpensTheSettingsAndIsSavedWhenItIsCancelled() {
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        openRecord("Boiler service", "CheckIn")
        // Robolectric's shadow of the LocationManager, through which the test switches providers
        // off.
        val gps = org.robolectric.Shadows.shadowOf(main.getSystemService(android.location.LocationManager::class.java))
        // Both the GPS and the network provider are disabled, so the app treats location as turned
        // off.
        for (provider in listOf("gps", "network")) gps.setProviderEnabled(provider, false)
        tap(iconSwitch("CheckIn"))
        // Choosing "ok" opens the phone's location settings instead of saving the check-in.
        press("Location is turned off. Turn on location to capture the current position.", "ok")
        run.pending = null // the phone's location settings, left with back
        // Still checked out after the settings screen, so no check-in was recorded.
        assertEquals("Checked out", iconText("CheckIn"))
        tapOn(R.id.common_nav_save_img)
        press("Updated successfully ", "Ok")
        // Saving the form from the toolbar stores "0" for CheckIn.
        assertEquals(listOf("0"), job("CheckIn"))

        run.until { screen() is TKDynamicTabController }
        openRecord("Boiler service", "CheckIn")
        // The providers are still off, so the same prompt appears again.
        tap(iconSwitch("CheckIn"))
        press("Location is turned off. Turn on location to capture the current position.", "Cancel")
        press("Updated successfully ", "Ok")
        // Choosing Cancel saves the check-in without a position.
        assertEquals(listOf("1"), job("CheckIn"))
    }

    @Test
    fun aCheckInThatTheServerRefusesIsPostedByTheNextSync() {
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        openRecord("Boiler service", "CheckIn")
        // The save still reports success after the immediate post is refused; the row waits for
        // the sync.
        server.expireTokens() // the post at once is refused; the sync refreshes the token
        tap(iconSwitch("CheckIn"))
        press("Updated successfully ", "Ok")
        run.until { screen() is TKDynamicTabController }
        // Starts a sync directly on the activity instead of through the drawer.
        main.startSync("M")
        // The longer timeout gives the sync time to refresh the token and post the job.
        run.until(60000) { AppRun.syncsDone() && posted("CheckIn") == listOf("1") }
    }

    @Test
    fun aTapToSaveSwitchAsksFirstAndSavesTheJobThatTheNextSyncPosts() {
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        openRecord("Boiler service", "Arrived")
        // The SwitchCompat inside the Arrived field, tapped by finger() so that the app accepts
        // the change.
        val arrived = field("Arrived")!!.findViewById<SwitchCompat>(R.id.form_switch)
        finger(arrived)
        // Choosing "Not now" undoes the change.
        press("Save the job now?", "Not now")
        assertFalse(arrived.isChecked)
        // Nothing was written: both columns are empty, so the row is not marked for upload either.
        assertEquals(listOf("", ""), job("Arrived", "IsLocal"))

        finger(arrived)
        press("Save the job now?", "Save")
        press("Updated successfully ", "Ok")
        // Saving sets Arrived and marks the row IsLocal = "1", meaning it waits for the next sync.
        assertEquals(listOf("1", "1"), job("Arrived", "IsLocal"))
        run.until { screen() is TKDynamicTabController }
        main.startSync("M")
        // The sync clears IsLocal once the job has been posted.
        run.until(60000) { AppRun.syncsDone() && job("IsLocal")[0] == "" }
        // The server holds the job with Arrived set, which confirms that the sync sent it.
        assertEquals("1", server.table("records", "Job").map { it.asJsonObject }.single { it["JobID"].asString == "JOB-1" }["Arrived"].asString)
    }

    @Test
    fun anIconSwitchWithAConfirmationChangesOnlyOnItsOkAndThenSaves() {
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        openRecord("Boiler service", "SignedOff")
        // Tapping a switch that needs confirmation shows a question before the state changes.
        tap(iconSwitch("SignedOff"))
        press("Sign off the job?", "Cancel")
        // Cancel leaves the label at its unsigned text.
        assertEquals("Open", iconText("SignedOff"))

        tap(iconSwitch("SignedOff"))
        press("Sign off the job?", "Sign off")
        press("Updated successfully ", "Ok")
        // Once confirmed, the form saves the job locally and marks it for upload.
        assertEquals(listOf("1", "1"), job("SignedOff", "IsLocal"))
        run.until { screen() is TKDynamicTabController }
        openRecord("Boiler service", "SignedOff")
        // The reopened form reads back the saved state.
        assertEquals("Signed off", iconText("SignedOff"))
        tap(iconSwitch("SignedOff"))
        // Tapping again asks a different question to undo the sign-off; the test only checks that
        // this dialog appears.
        dialog("Take the sign-off back?")
    }

    @Test
    fun onACarePlanSiteACarerOutsideTheDirectorsRoleListsOnlyTheHandoversSheWrote() {
        // A carer's sign-in, whose role is not the director's.
        run = AppRun.signIn(server, "carer", "Carer@123")
        openList("Handover notes", "Mrs Smith")
        // The handover written by another user is not in the list, even though the carer's own
        // handover has loaded.
        assertEquals(null, text(list()!!, "Mr Jones"))
    }

    /** Taps [id] on the top screen. */
    private fun tapOn(id: Int) = screen()!!.requireView().findViewById<View>(id).performClick()

    @Test
    fun aCarerReviewsAHandoverAndAddsOneWithTheResidentsCarePlansWhichSyncPosts() {
        run = AppRun.signIn(server, "carer", "Carer@123")
        openList("Handover notes", "Mrs Smith")
        openRecord("Mrs Smith", "NotesStatus")
        // Tapping the status field opens its picker dialog.
        tap(field("NotesStatus")!!)
        val pick = dialog("Select Status")
        // The option's text ends with a space, and text() matches it exactly.
        tap(text(pick.window!!.decorView, "Reviewed ")!!)
        // The picker applies the choice only when its ok_TXT is tapped.
        pick.findViewById<View>(R.id.ok_TXT).performClick()
        tapOn(R.id.common_nav_save_img)
        press("Updated successfully ", "Ok")
        // The status is stored as a lookup value ID, and ReviewedBy is set to the carer's user ID.
        assertEquals(listOf(listOf("LV-12C-REVIEWED", "USR-12C")), AppRun.rows("SELECT NotesStatus, ReviewedBy FROM HandoverNotes WHERE HandoverNotesID = 'HO-12C-1'"))

        run.until { screen() is TKDynamicTabController }
        Thread.sleep(1000) // a second after the record's tap, as above
        // The add button on the list opens a blank add form.
        tapOn(R.id.add_business_fab_btn)
        // Waits for the add form's Resident field, which the next step fills.
        run.until { screen() is TkAddFormTabController && field("Resident") != null }
        // Each field takes the focus before its text is set, as it does when a user types into it.
        for ((name, s) in listOf("Resident" to "Mrs Smith", "Notes" to "Ate well")) (field(name) as TextView).apply { requestFocus() }.text = s
        tapOn(R.id.common_nav_save_img)
        press("Saved successfully ", "Ok")
        // The new handover's generated ID is read back by its note text.
        val id = AppRun.rows("SELECT HandoverNotesID FROM HandoverNotes WHERE Notes = 'Ate well'")[0][0]
        // Saving the handover also copied the resident's care plans into CarePlan2906, linked by
        // the new handover's ID with the carer as outgoing nurse; the ORDER BY fixes their order.
        assertEquals(listOf(listOf("Walks with a frame", "USR-12C"), listOf("Soft food diet", "USR-12C")),
            AppRun.rows("SELECT CareplanDescription3012, OutgoingNurse3014 FROM CarePlan2906 WHERE HandoverNotesID = ? ORDER BY CareplanManagerID3018", id))
        // Two rows for the same resident are now listed: the reviewed handover and the new one.
        run.until { screen() is TKDynamicTabController && AppRun.views(list()!!).count { it is TextView && it.text.toString() == "Mrs Smith" } == 2 }

        main.startSync("M")
        // Waits until no care-plan row is still marked for upload.
        run.until(60000) { AppRun.syncsDone() && AppRun.rows("SELECT * FROM CarePlan2906 WHERE IsLocal = '1'").isEmpty() }
        // Sorted, so the check does not depend on the order in which the server stored the rows.
        assertEquals(listOf("Soft food diet", "Walks with a frame"), server.table("records", "CarePlan2906").map { it.asJsonObject }
            .filter { it["HandoverNotesID"].asString == id }.map { it["CareplanDescription3012"].asString }.sorted())
        // The review made earlier reached the server through the same sync.
        assertEquals("USR-12C", server.table("records", "HandoverNotes").map { it.asJsonObject }.single { it["HandoverNotesID"].asString == "HO-12C-1" }["ReviewedBy"].asString)
    }
}
