/*
 * Drives the app's add-record form in Robolectric through AppRun, against a TKServer started
 * before each test. Each test signs in via openAddForm, then locates inputs by the FormTag
 * internal name carried in their view tag. It types values, taps the save icon and waits for a
 * dialog showing the expected text. It then checks the Job table through AppRun.rows and, in the
 * sync test, the records the server received. tearDown closes the run before stopping the server,
 * so background work can settle while the server still answers.
 */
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
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** Adding a record from a module's list: the add form's field types, its checks, the offline save and the next sync's post. */
@RunWith(RobolectricTestRunner::class)
class AddFormTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * This casts whatever screen is on top at each read. It throws ClassCastException if another
     * activity is showing.
     */
    private val main get() = run.top as TKMainActivity

    /** A tap on the drawer's [module] entry; returns once one of its record lists (a tab of its view) shows [row]. */
    private fun openList(module: String, row: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // This is the index of the first drawer group whose Module has the given MenuDisplayName.
        // first throws NoSuchElementException when no group matches.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        // The group index is turned into a flat list position through its packed position. The
        // click then lands on the group even when groups above it are expanded.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        fun all(v: View) = AppRun.views(v)
        // For every adapter position, rows creates and binds a fresh view holder and collects the
        // text of each TextView in it. Rows scrolled off screen are therefore read too. A list
        // without an adapter gives an empty list.
        @Suppress("UNCHECKED_CAST")
        fun rows(rv: RecyclerView) = (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.let { a ->
            (0 until a.itemCount).flatMap { i -> all(a.createViewHolder(rv, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView).mapNotNull { (it as? TextView)?.text?.toString() } }
        } ?: emptyList()
        // Several tabs can hold a list with this id, so every view in the window is searched.
        // findViewById would return only the first match.
        run.until { all(main.window.decorView).any { it.id == R.id.contact_list_RV && rows(it as RecyclerView).contains(row) } }
    }

    /** Signs in, opens Jobs and taps the list's add button; returns once the add form's fields are built. */
    private fun openAddForm() {
        run = AppRun.signIn(server)
        openList("Jobs", "Boiler service")
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // The content fragment can be in place before its fields are built. Waiting for the
        // Enabled field as well keeps field lookups from returning null.
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController && field("Enabled") != null }
    }

    /** The screen on top (the screens below it stay, hidden). */
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()

    /** The input of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View = top): View? =
        if ((v.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    private fun type(name: String, text: String) { (field(name) as TextView).text = text }

    /** The names the form shows for its fields: the titles above text boxes, the other fields' labels and their boxes' hints. */
    private fun names() = AppRun.views(top).filter { it.isShown }.mapNotNull { (it as? TextInputLayout)?.hint ?: (it as? TextView)?.text }.map { it.toString() }

    private fun save() = top.findViewById<View>(R.id.common_nav_save_img).performClick()

    /** The showing dialog with the text [text] (the save's message), once the app shows it. */
    private fun dialog(text: String): Dialog {
        // Matching uses list membership on the dialog's shown texts, not a substring. The expected
        // text must therefore equal a whole shown text, including trailing spaces. Among matches,
        // the newest showing dialog wins.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in run.texts(it.window!!.decorView) }
        run.until { find() != null }
        return find()!!
    }

    /**
     * The column order fixes the positions the assertions use. Index 9 is IsLocal. AppRun.rows
     * turns SQL nulls into empty strings.
     */
    private fun job(name: String) = AppRun.rows("SELECT JobName, Email, Description, Quantity, Weight, StartDate, Urgent, Enabled, Status, IsLocal FROM Job WHERE JobName = ?", name)

    @Test
    fun aJobAddedWithSeveralFieldTypesIsStoredLocallyListedAndPostedByTheNextSync() {
        openAddForm()
        type("JobName", "Roof repair")
        type("Email", "roofs@example.org")
        type("Description", "Replace the ridge tiles")
        type("Quantity", "3")
        type("Weight", "12.5")
        type("StartDate", "15/02/2025")
        // The view carrying a checkbox field's FormTag is a container. Its first child is the
        // CompoundButton that is ticked.
        for (box in listOf("Urgent", "Enabled")) ((field(box) as ViewGroup).getChildAt(0) as CompoundButton).isChecked = true
        save()
        val saved = dialog("Saved successfully ")
        // Weight 12.5 comes back as 12.50, and the day/month/year date typed is stored
        // year-month-day. Both ticked boxes read 1, Status reads LV-OPEN, and IsLocal reads 1
        // while the record has not yet been posted.
        assertEquals(listOf(listOf("Roof repair", "roofs@example.org", "Replace the ridge tiles", "3", "12.50", "2025-02-15", "1", "1", "LV-OPEN", "1")), job("Roof repair"))

        // android.R.id.button1 is the dialog's positive button. The wait after it lets the main
        // screen come back before its list is opened.
        saved.findViewById<View>(android.R.id.button1).performClick()
        run.until { it is TKMainActivity && !it.isFinishing }
        openList("Jobs", "Roof repair")

        main.startSync("M")
        // The wait lasts up to 60000 ms and needs both conditions. The server must have stored the
        // record, and no one-time sync may still be queued or running, so the local update that
        // follows the post has also been made.
        run.until(60000) { AppRun.syncsDone() && server.table("records", "Job").any { it.asJsonObject["JobName"]?.asString == "Roof repair" } }
        val posted = server.table("records", "Job").map { it.asJsonObject }.single { it["JobName"].asString == "Roof repair" }
        assertEquals("roofs@example.org", posted["Email"].asString)
        assertEquals("2025-02-15", posted["StartDate"].asString)
        // After a successful post, the IsLocal column reads empty, meaning null or an empty string
        // in the database.
        assertEquals("", job("Roof repair")[0][9])
    }

    @Test
    fun aDatesLastDigitDeletedWithTheKeyboardStaysDeleted() {
        openAddForm()
        type("StartDate", "15/02/2025")
        (field("StartDate") as TextView).editableText.delete(9, 10)
        assertEquals("15/02/202", (field("StartDate") as TextView).text.toString())
    }

    @Test
    fun theFormNamesItsFieldsAndAMissingRequiredFieldOrAnInvalidEmailKeepsItOpenWithTheAppsMessage() {
        openAddForm()
        val shown = listOf("Job name *", "Job number", "E-mail", "Quantity", "Small count", "Weight", "Customer", "Site contact", "Start date", "Urgent", "Enabled")
        // names() collects shown hints as well as label texts. Internal field names must not
        // appear anywhere. The full list is the failure message, so a mismatch shows what the form
        // displayed.
        assertTrue(names().toString(), names().containsAll(shown) && names().none { it in listOf("JobName", "SmallCount", "SiteContact", "StartDate") })
        type("Email", "roofs@example.org")
        // Typing into a box must keep its hint among the shown names, so the title stays visible
        // once the field has text.
        assertTrue(names().containsAll(shown))
        save()
        // The job name is still empty at this point, so this save must stop at the required-field
        // message.
        dialog("Please enter job name").findViewById<View>(android.R.id.button1).performClick()

        type("JobName", "Roof repair")
        type("Email", "roofs at example")
        save()
        dialog("Please enter valid email address ")
        // The form must still be the content fragment after the invalid e-mail. The second check
        // confirms that no Job row was written.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController)
        assertEquals(0, job("Roof repair").size)
    }
}
