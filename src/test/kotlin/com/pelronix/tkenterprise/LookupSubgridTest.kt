/*
 * Drives the app's Job and Customer forms in Robolectric against a TKServer started for each test.
 * It checks the lookups (the full-screen list, its search, the lite single and multi-select
 * dialogs, the autocomplete and add-from-lookup) and the subgrids (item rows, linked records, drag
 * reordering, the row limit and audit entries). Each test signs in through AppRun.signIn, opens a
 * module from the drawer's ExpandableListView, then acts on views found by the FormTag internal
 * name they carry or by their shown text. After every step that changes the screen, run.until
 * waits for a condition that proves the next state has arrived. Results are checked in the app's
 * local database through AppRun.rows and, after main.startSync, in the server's tables; some tests
 * edit the server's structure tables before signing in.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicLookupTabController
import com.pelronix.tkenterprise.screens.TKSubgridTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tkserver.TKServer

/** A new Job's lookups: the Customers list and what a pick fills in. */
@RunWith(RobolectricTestRunner::class)
class LookupSubgridTest {
    /**
     * Started fresh before each test; structure rows that a test edits here only take effect if
     * the edit comes before AppRun.signIn.
     */
    private lateinit var server: TKServer
    /**
     * Set only by openAddForm or openRecord, so each test must call one of them before tearDown
     * reads it.
     */
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    /**
     * The app side is closed first, then the server it talks to.
     */
    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * Casts whatever activity AppRun has on top; it throws if a screen other than TKMainActivity
     * is on top.
     */
    private val main get() = run.top as TKMainActivity
    /**
     * Null until the first screen is placed in content_frame, which is why the waits below check
     * it with `is` before using it.
     */
    private val screen: Fragment? get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)
    /** The screen on top (the screens below it stay, hidden). */
    private val top get() = screen!!.requireView()

    /** Signs in, opens Jobs from the drawer and taps the list's add button; returns once the add form is built. */
    private fun openAddForm() {
        // Creates run here, so any test that opens the add form also gets its AppRun session.
        run = AppRun.signIn(server)
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Picks the drawer group by its display name; first throws if no group is called Jobs.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == "Jobs" }
        // Clicks the group's row at its flat position (a packed group position converted for the
        // list), with no row view passed.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // The list showing a known seeded job proves the Jobs list has loaded from the database.
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains("Boiler service") } == true }
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // The Enabled field is one of the add form's fields, so its presence means the form's
        // fields have been built, not just the fragment.
        run.until { screen is TkAddFormTabController && screen!!.view != null && field("Enabled") != null }
    }

    /** The input of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View = top): View? =
        if ((v.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /**
     * A shorthand for AppRun.views; the helpers below only filter its result for ids, texts and
     * tags.
     */
    private fun views(v: View) = AppRun.views(v)

    /** Taps the shown text [text] under [root] as a finger would: its nearest clickable view takes the tap. */
    private fun tapText(root: View, text: String) {
        // Matches the text exactly, so a label that carries a trailing space must be passed with
        // it (pickLite adds one); first throws if nothing matches.
        var v: View = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs to the nearest clickable ancestor; if none is clickable, the cast fails once the
        // parent is no longer a View.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /**
     * Looked up under the top screen, because the screens hidden below it carry the same save icon
     * id.
     */
    private fun save() = top.findViewById<View>(R.id.common_nav_save_img).performClick()

    /**
     * `in` tests list membership, so one of the dialog's texts must equal "Saved successfully "
     * exactly, trailing space included.
     */
    private fun savedDialog() = run.until { ShadowDialog.getShownDialogs().any { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) } }

    @Test
    fun aCustomerPickedFromTheLookupListFillsTheFieldAndItsMappedEmail() {
        openAddForm()
        (field("JobName") as TextView).text = "Gutter clean"
        // The field's input sits inside a spinner_LAY block that also holds the lookup icon; the
        // loop climbs to that block.
        var icon = field("Customer")!!
        while (icon.id != R.id.spinner_LAY) icon = icon.parent as View
        icon.findViewById<View>(R.id.edit_Lookup_Icon).performClick()
        // Waits until the lookup screen is on top and lists Contoso Ltd.
        run.until { (screen as? TKDynamicLookupTabController)?.view?.let { "Contoso Ltd" in run.texts(it) } == true }

        tapText(screen!!.requireView(), "Contoso Ltd")
        // A pick closes the lookup and writes the row's text into the Customer field of the form
        // below.
        run.until { screen is TkAddFormTabController && (field("Customer") as TextView).text.toString() == "Contoso Ltd" }
        // The Email field is filled from the picked customer's record, not typed.
        assertEquals("info@contoso.example", (field("Email") as TextView).text.toString())
        // The text typed before the lookup opened survives the trip to the lookup screen and back.
        assertEquals("Gutter clean", (field("JobName") as TextView).text.toString())

        save()
        savedDialog()
        // The row stores the customer's id, CUS-2, not its name, together with the copied email.
        assertEquals(listOf(listOf("CUS-2", "info@contoso.example")), AppRun.rows("SELECT Customer, Email FROM Job WHERE JobName = ?", "Gutter clean"))
    }

    /** The shown view with id [id] on the top screen (the lookup list's pages carry a hidden toolbar of their own). */
    private fun shown(id: Int): View = views(top).first { it.id == id && it.isShown }

    /** The values shown in the lookup list's rows. */
    private fun lookupRows() = views(shown(R.id.contact_list_RV)).filter { it.id == R.id.dynamic_list_child_TXT }.map { (it as TextView).text.toString() }

    @Test
    fun theLookupListsSearchNarrowsItAndTheChosenRowComesBackToTheForm() {
        openAddForm()
        type(field("JobName") as EditText, "Roof check")
        var icon = field("Customer")!!
        while (icon.id != R.id.spinner_LAY) icon = icon.parent as View
        icon.findViewById<View>(R.id.edit_Lookup_Icon).performClick()
        run.until { (screen as? TKDynamicLookupTabController)?.view?.let { "Contoso Ltd" in lookupRows() } == true }

        // shown() picks the visible search icon, because the lookup's pages carry a hidden toolbar
        // with the same ids.
        shown(R.id.common_nav_search_img).performClick()
        // The filter's input is found inside the visible filter panel, by its id form_add_EDT.
        type(views(shown(R.id.ll_dynamic_filter)).first { it.id == R.id.form_add_EDT } as EditText, "fab")
        shown(R.id.btn_search).performClick()
        // Only Fabrikam Inc contains "fab" among the three seeded customers, so the search must
        // drop the other two.
        run.until { lookupRows().let { "Fabrikam Inc" in it && "Contoso Ltd" !in it && "Northwind Traders" !in it } }

        tapText(top, "Fabrikam Inc")
        run.until { screen is TkAddFormTabController && (field("Customer") as TextView).text.toString() == "Fabrikam Inc" }
        assertEquals("hello@fabrikam.example", (field("Email") as TextView).text.toString())
        save()
        savedDialog()
        // Fabrikam Inc is stored as CUS-3.
        assertEquals(listOf(listOf("CUS-3", "hello@fabrikam.example")), AppRun.rows("SELECT Customer, Email FROM Job WHERE JobName = ?", "Roof check"))
    }

    /** Taps the lite lookup [name], ticks [picks] in its dialog (titled with the field's [label]) and confirms. */
    private fun pickLite(name: String, label: String, vararg picks: String) {
        // A lite lookup opens a dialog on a tap of the field itself, with no separate icon.
        field(name)!!.performClick()
        // The dialog's title is "Select " followed by the field's label, which tells this dialog
        // apart from any other showing one.
        val dialog = run.until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Select $label" in run.texts(it.window!!.decorView) } != null }
            .let { ShadowDialog.getLatestDialog()!!.window!!.decorView }
        // The dialog's rows show each name followed by a space, so the pick is passed with a
        // trailing space to match exactly.
        for (pick in picks) tapText(dialog, "$pick ")
        // Confirms the ticks; before ok_TXT is clicked, the field is not expected to change.
        dialog.findViewById<View>(R.id.ok_TXT).performClick()
    }

    @Test
    fun theLiteSingleAndMultiSelectDialogsFillTheirFieldsAndTheJobKeepsThePicks() {
        openAddForm()
        type(field("JobName") as EditText, "Gate repair")
        // SiteContact takes one pick; OtherCustomers below takes several.
        pickLite("SiteContact", "Site contact", "Fabrikam Inc")
        run.until { (field("SiteContact") as TextView).text.toString() == "Fabrikam Inc" }
        pickLite("OtherCustomers", "Other customers", "Contoso Ltd", "Northwind Traders")
        run.until { (field("OtherCustomers") as TextView).text.contains("Northwind Traders") }

        save()
        savedDialog()
        // The multi-select stores its ids joined by commas: Contoso Ltd gives CUS-2 and Northwind
        // Traders gives CUS-1, in the order "CUS-2,CUS-1".
        assertEquals(listOf(listOf("CUS-3", "CUS-2,CUS-1")), AppRun.rows("SELECT SiteContact, OtherCustomers FROM Job WHERE JobName = ?", "Gate repair"))
    }

    @Test
    fun aCustomerAddedFromTheLookupIsSavedAndFillsTheField() {
        openAddForm()
        type(field("JobName") as EditText, "Shed build")
        var icon = field("Customer")!!
        while (icon.id != R.id.spinner_LAY) icon = icon.parent as View
        // edit_add_Lookup_Icon, next to edit_Lookup_Icon in the same block, opens an add form for
        // a new customer rather than the list.
        icon.findViewById<View>(R.id.edit_add_Lookup_Icon).performClick()
        // The customer add form sits over the Job form as the same controller type, so
        // CustomerName is present and JobName is absent.
        run.until { screen is TkAddFormTabController && screen!!.view != null && field("CustomerName") != null && field("JobName") == null }
        type(field("CustomerName") as EditText, "Globex Corp")
        type(field("CustomerEmail") as EditText, "sales@globex.example")
        save()
        savedDialog()
        // Confirms the saved dialog, which leads back to the Job form.
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(android.R.id.button1).performClick()
        // single() requires exactly one Globex Corp customer; its generated id is then expected on
        // the job.
        val id = AppRun.rows("SELECT CustomerID FROM Customer WHERE CustomerName = ?", "Globex Corp").single()[0]
        // After returning, the new customer's name must fill the Customer field, and the job's
        // name must still be there.
        run.until { field("JobName") != null && (field("Customer") as TextView).text.toString() == "Globex Corp" }
        assertEquals("Shed build", (field("JobName") as TextView).text.toString())

        save()
        savedDialog()
        assertEquals(listOf(listOf(id)), AppRun.rows("SELECT Customer FROM Job WHERE JobName = ?", "Shed build"))
    }

    /** The text inputs of the subgrid's rows (newest row first), each a map of its field's name to its input. */
    private fun subgridRows(): List<Map<String, EditText>> {
        // Only the row views that the RecyclerView has attached are read, so rows scrolled out of
        // view would be missed.
        val rv = top.findViewById<RecyclerView>(R.id.rvSubgrid)
        // Each row maps its field names to its inputs; associateBy keeps the last input if two
        // share a name, and !! throws on a FormTag with no internal name.
        return (0 until rv.childCount).map { i -> views(rv.getChildAt(i)).filterIsInstance<EditText>().filter { it.tag is FormTag }.associateBy { (it.tag as FormTag).internalName!! } }
    }

    /** Types [text] into [input] as the start command does: focus, clear, then the typed characters. */
    private fun type(input: EditText, text: String) { input.requestFocus(); input.setText(""); input.text.append(text) }

    /** The subgrid's totals as shown. */
    private fun totals() = views(top).filter { it.id == R.id.tvSubgrid_Total_value && it.isShown }.map { (it as TextView).text.toString() }

    @Test
    fun itemRowsAddedOnANewJobAreSavedWithItTotalledAndPostedBySync() {
        openAddForm()
        type(field("JobName") as EditText, "Loft insulation")
        for ((item, qty, price) in listOf(Triple("Roll", "3", "20.00"), Triple("Tape", "2", "4.50"))) {
            top.findViewById<View>(R.id.ivSubGridAdd).performClick()
            // The add icon inserts an empty row; its blank JobItemName marks it as the one to type
            // into.
            run.until { subgridRows().any { it["JobItemName"]?.text?.isEmpty() == true } }
            val row = subgridRows().first { it["JobItemName"]!!.text.isEmpty() }
            type(row["JobItemName"]!!, item); type(row["ItemQty"]!!, qty); type(row["ItemPrice"]!!, price)
        }
        // Two totals must show: the quantities 3 + 2 = 5 and the prices 20.00 + 4.50 = 24.50.
        run.until { totals().containsAll(listOf("5", "24.50")) }

        save()
        savedDialog()
        // single() requires exactly one job with this name; its id ties the rows below to it.
        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = ?", "Loft insulation").single()[0]
        // Sorting by JobItemName makes the order Roll then Tape, whatever order the rows were
        // stored in.
        assertEquals(listOf(listOf("Roll", "3", "20.00"), listOf("Tape", "2", "4.50")),
            AppRun.rows("SELECT JobItemName, ItemQty, ItemPrice FROM JobItem WHERE JobID = ? ORDER BY JobItemName", job))

        // The sync goes through the server, so the wait below is given 60000.
        main.startSync("M")
        // Done once the syncs have finished and the server holds both items for this job.
        run.until(60000) { AppRun.syncsDone() && server.table("records", "JobItem").count { it.asJsonObject["JobID"]?.asString == job } == 2 }
    }

    @Test
    fun aContactTypedIntoTheAutocompleteLookupIsPickedFromItsSuggestionsAndSaved() {
        openAddForm()
        type(field("JobName") as EditText, "Chimney sweep")
        val contact = field("Contact") as AutoCompleteTextView
        // Typing "Con" filters the suggestions; only Contoso Ltd matches among the seeded names.
        type(contact, "Con")
        // the suggestions the typed text filters (the popup itself needs window focus, which the test's window lacks)
        run.until { contact.adapter.count == 1 }
        assertEquals(listOf("Contoso Ltd"), (0 until contact.adapter.count).map { (contact.adapter.getItem(it) as ListValue).textField })
        // Calls the listener directly with position 0, as a tap on the first suggestion row would,
        // with no parent view passed.
        contact.onItemClickListener.onItemClick(null, contact, 0, 0) // the popup row's tap
        run.until { contact.text.toString() == "Contoso Ltd" }

        save()
        savedDialog()
        // As with the lookup list, the autocomplete stores the id CUS-2, not the text.
        assertEquals(listOf(listOf("CUS-2")), AppRun.rows("SELECT Contact FROM Job WHERE JobName = ?", "Chimney sweep"))
    }

    /** The rows a subgrid titled [title] on the top screen shows, each as its texts. */
    private fun <T : View> subgrid(title: String, id: Int = R.id.rvSubgrid): T {
        // Finds the subgrid by its shown title; first throws if no title matches.
        val t = views(top).first { it.id == R.id.tvSubgridTitle && (it as TextView).text.toString() == title }
        var block = t.parent as View
        // Climbs from the title until an ancestor holds a view with [id], so two subgrids on one
        // form each resolve to their own list or icon.
        while (block.findViewById<View?>(id) == null) block = block.parent as View
        // The caller's T is not checked; a wrong type only fails where the result is used.
        return block.findViewById(id)
    }

    /**
     * The texts of each attached row, one list per row; it overloads shown(id) above by its
     * RecyclerView argument.
     */
    private fun shown(rv: RecyclerView) = (0 until rv.childCount).map { run.texts(rv.getChildAt(it)) }

    @Test
    fun theLinkedSubgridListsTheRecordsOfTheOpenRecordOpensOneAndLinksPickedJobsThatSyncPosts() {
        openCustomer("Contoso Ltd")
        // Jobs lists the records pointing at this customer, while Linked jobs lists those joined
        // through CustomerJob; the test waits for both.
        run.until { shown(subgrid("Jobs")).any { "Window repair" in it } && shown(subgrid("Linked jobs")).any { "Boiler service" in it } }
        // Tapping a row of the Jobs subgrid opens that job's form.
        tapText(subgrid("Jobs"), "Window repair")
        run.until { screen is TkAddFormTabController && screen!!.view != null && (field("JobName") as? TextView)?.text?.toString() == "Window repair" }

        // back on the customer: two jobs picked one after the other are both linked, one picked again is refused
        main.onBackPressed()
        // Boiler service is linked already; the two zone checks are added by link.
        val linked = listOf("Boiler service", "Zone check 01", "Zone check 02")
        link("Zone check 01", "Zone check 02")
        // Each row's last text is the job's name; sorting compares the names regardless of row
        // order.
        assertEquals(linked, shown(subgrid("Linked jobs")).map { it.last() }.sorted())
        link("Zone check 02")
        // A job that is already linked is refused with a dialog, and the subgrid must stay as it
        // was.
        dialog("The selected record already exists in the sub-grid.").findViewById<View>(android.R.id.button1).performClick()
        assertEquals(linked, shown(subgrid("Linked jobs")).map { it.last() }.sorted())
        save()
        dialog("Updated successfully").findViewById<View>(android.R.id.button1).performClick()
        main.startSync("M")
        // Checks that the server's CustomerJob records for CUS-2 include both new links, ignoring
        // any others.
        run.until(60000) { AppRun.syncsDone() && server.table("records", "CustomerJob").map { it.asJsonObject }
            .filter { it["CustomerID"].asString == "CUS-2" }.map { it["JobID"].asString }.containsAll(listOf("JOB-Z01", "JOB-Z02")) }
    }

    /** Signs in, opens [module] from the drawer and taps its record [name]. */
    private fun openRecord(module: String, name: String) {
        run = AppRun.signIn(server)
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // As in openAddForm: first throws if no drawer group carries the name [module].
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains(name) } == true }
        // Taps the record's row in the module's list, which opens its form.
        tapText(main.findViewById(R.id.contact_list_RV), name)
    }

    /** Signs in, opens Customers from the drawer and taps the customer [name]; returns once its form shows its subgrids. */
    private fun openCustomer(name: String) {
        openRecord("Customers", name)
        // The edit form is known to be ready once a subgrid title is shown on it.
        run.until { screen is TkEditFormTabController && screen!!.view != null && views(top).any { it.id == R.id.tvSubgridTitle } }
    }

    @Test
    fun theJobsSubgridListsTheCustomersJobsWhenItsViewListStartsWithAnEmptyCell() {
        // The row is added before openCustomer signs in, so the app reads it with the rest of the
        // structure.
        server.table("structure", "MobileViewListField").add(JsonObject().apply {
            // Adds a cell to the view list VIEW-Job-L1 at row 0, column 1.
            for ((k, v) in listOf("MobileViewListFieldID" to "VIEW-Job-L1-F0", "MobileViewListID" to "VIEW-Job-L1",
                    "FieldID" to "00000000-0000-0000-0000-000000000000", "RowNo" to "0", "ColumnNo" to "1")) addProperty(k, v)
        })
        openCustomer("Contoso Ltd")
        // The Jobs subgrid must still list Window repair with that cell present.
        run.until { shown(subgrid("Jobs")).any { "Window repair" in it } }
    }

    /** Taps the customer's Linked jobs add icon, ticks [jobs] in the picker and goes back to the customer. */
    private fun link(vararg jobs: String) {
        // Waits until the customer's form is shown again, so its Linked jobs add icon can be
        // found.
        run.until { screen is TkEditFormTabController && screen!!.view?.isShown == true }
        subgrid<View>("Linked jobs", R.id.ivSubGridAdd).performClick()
        // The picker is known to be loaded once Zone check 02 shows.
        run.until { screen is TKSubgridTabController && "Zone check 02" in run.texts(top) }
        // Each tap ticks one job; going back applies the ticks to the customer's subgrid.
        for (job in jobs) tapText(top, job)
        main.onBackPressed()
        run.until { screen is TkEditFormTabController && screen!!.view?.isShown == true }
    }

    /** Signs in, opens Jobs from the drawer and taps the job [name]; returns once its form shows its Items rows. */
    private fun openJob(name: String) {
        openRecord("Jobs", name)
        // Returns only once the Items subgrid has at least one row, so the seeded items are shown.
        run.until { screen is TkEditFormTabController && screen!!.view?.findViewById<RecyclerView?>(R.id.rvSubgrid) != null && subgridRows().isNotEmpty() }
    }

    /** Taps the subgrid's add icon and types [values] (field name to text) into the new, empty row. */
    private fun addRow(vararg values: Pair<String, String>) {
        // Uses the first rvSubgrid and add icon on the screen, so it suits forms with one subgrid.
        top.findViewById<View>(R.id.ivSubGridAdd).performClick()
        run.until { subgridRows().any { it["JobItemName"]?.text?.isEmpty() == true } }
        val row = subgridRows().first { it["JobItemName"]!!.text.isEmpty() }
        // Types only the named fields; a name the row lacks makes !! throw.
        for ((name, text) in values) type(row[name]!!, text)
    }

    /** The subgrid row view whose item is [item]. */
    private fun rowOf(item: String): View {
        val rv = top.findViewById<RecyclerView>(R.id.rvSubgrid)
        // Matches the row whose JobItemName input shows [item]; first throws if none does.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { r -> views(r).any { (it.tag as? FormTag)?.internalName == "JobItemName" && (it as EditText).text.toString() == item } }
    }

    /** The showing dialog with the text [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        // Joins a dialog's texts with spaces and searches them as one string, so [text] may span
        // several views; the latest matching dialog wins.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in run.texts(it.window!!.decorView).joinToString(" ") }
        run.until { find() != null }
        // Searched again after the wait, so the dialog returned is the one showing at that moment.
        return find()!!
    }

    /**
     * Null when the server holds no JobItem with that id, which the wait below treats as not yet
     * synced.
     */
    private fun serverItem(id: String) = server.table("records", "JobItem").map { it.asJsonObject }.firstOrNull { it["JobItemID"].asString == id }

    @Test
    fun anItemRowEditedAndAnotherDeletedOnAJobAreStoredAndPostedBySync() {
        openJob("Boiler service")
        // The job's seeded items, sorted so their order on screen doesn't matter.
        assertEquals(listOf("Filter", "Gasket"), subgridRows().map { it["JobItemName"]!!.text.toString() }.sorted())
        type(subgridRows().first { it["JobItemName"]!!.text.toString() == "Gasket" }["ItemQty"]!!, "3")
        rowOf("Filter").findViewById<View>(R.id.ivSubgridRowDelete).performClick()
        // The deleted row leaves the list at once, before the save.
        run.until { subgridRows().map { it["JobItemName"]!!.text.toString() } == listOf("Gasket") }

        save()
        dialog("Updated successfully").findViewById<View>(android.R.id.button1).performClick()
        // The edit and the deletion are both stored: JI-1 (Filter) is kept with IsDeleted 1, JI-2
        // (Gasket) has the quantity 3, and both are marked IsLocal until they are synced.
        assertEquals(listOf(listOf("JI-1", "1", "1", "1"), listOf("JI-2", "3", "0", "1")),
            AppRun.rows("SELECT JobItemID, ItemQty, IsDeleted, IsLocal FROM JobItem WHERE JobID = 'JOB-1' ORDER BY JobItemID"))

        main.startSync("M")
        // Done once the server's JI-1 is marked deleted and its JI-2 has the quantity 3.
        run.until(60000) { AppRun.syncsDone() && serverItem("JI-1")?.get("IsDeleted")?.asString == "1" && serverItem("JI-2")?.get("ItemQty")?.asString == "3" }
    }

    @Test
    fun onlyTheItemRowWhoseValueChangedIsAuditedOnTheJobsWall() {
        // Turns on auditing for the form field MJb43, as anItemRowAddedOnANewJob... does, before
        // sign-in reads it.
        for (r in server.table("structure", "MobileFormField")) if (r.asJsonObject["MobileFormFieldID"].asString == "MJb43") r.asJsonObject.addProperty("IsAuditRequired", "1")
        openJob("Boiler service")
        // the filter's quantity changes; the gasket's is typed again as it was
        type(subgridRows().first { it["JobItemName"]!!.text.toString() == "Filter" }["ItemQty"]!!, "2")
        type(subgridRows().first { it["JobItemName"]!!.text.toString() == "Gasket" }["ItemQty"]!!, "2")
        save()
        dialog("Updated successfully")
        // One entry only: Filter's old values '1' | '15.00' | '1' | 'Filter' become '1' | '15.00'
        // | '2' | 'Filter', and the unchanged Gasket row adds none.
        assertEquals(listOf(listOf("A line item has been updated in the sub-grid Items. Details below.<br><br>Old data:<br>'1' | '15.00' | '1' | 'Filter'<br><br>New data:<br>'1' | '15.00' | '2' | 'Filter'")),
            AppRun.rows("SELECT Comments FROM IMWall WHERE RecordID = 'JOB-1' AND Comments LIKE 'A line item%'"))
    }

    @Test
    fun itemRowsDraggedOnANewJobAreSavedInTheirNewOrderAndAnAddPastTheMaximumIsRefused() {
        // With every subgrid capped at two rows, a third add must be refused.
        for (r in server.table("structure", "MobileSubgrid")) r.asJsonObject.addProperty("MaximumRowsLimit", "2")
        openAddForm()
        type(field("JobName") as EditText, "Attic boarding")
        addRow("JobItemName" to "Board", "ItemQty" to "6")
        addRow("JobItemName" to "Screws", "ItemQty" to "1")
        top.findViewById<View>(R.id.ivSubGridAdd).performClick()
        dialog("The max. limit has been reached, so you cannot add more.").findViewById<View>(android.R.id.button1).performClick()
        // The refused add leaves exactly the two rows typed so far.
        assertEquals(2, subgridRows().size)

        // a long press drags the first row (Board, shown at the bottom) over the second, as ItemTouchHelper calls its callback
        val rv = top.findViewById<RecyclerView>(R.id.rvSubgrid)
        val touch = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback, read here by
        // reflection so that onMove can be called as a drag would.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch) as ItemTouchHelper.Callback
        // Moves adapter position 0 over position 1.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        // Board reaching position 1 proves the move took effect.
        run.until { rv.findViewHolderForAdapterPosition(1)?.itemView?.let { r -> views(r).any { it is EditText && it.text.toString() == "Board" } } == true }

        save()
        savedDialog()
        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = ?", "Attic boarding").single()[0]
        // AutoSequenceNo follows the order on screen: Screws is 1 and Board is 2.
        assertEquals(listOf(listOf("Screws", "1"), listOf("Board", "2")), // Board, added first, now follows Screws
            AppRun.rows("SELECT JobItemName, AutoSequenceNo FROM JobItem WHERE JobID = ? ORDER BY AutoSequenceNo", job))
    }

    @Test
    fun aRowWithoutItsItemIsRefusedNamingItAndOnceFilledTheItemNamesAreCopiedToTheItemListField() {
        openAddForm()
        type(field("JobName") as EditText, "Gutter repair")
        addRow("ItemQty" to "4")
        // Nothing may be stored while a row lacks its required item.
        save() // the save's background thread checks the row: its message shows, nothing is saved
        // The message uses the field's display name, read from the Field table, not its internal
        // name.
        val item = AppRun.rows("SELECT FieldName FROM Field WHERE InternalName = 'JobItemName'").single()[0]
        // The refusal comes as a toast "<field name> is required", not a dialog.
        run.until { ShadowToast.getTextOfLatestToast() == "$item is required" }
        assertEquals(0, AppRun.rows("SELECT JobID FROM Job WHERE JobName = ?", "Gutter repair").size)
        type(subgridRows().single()["JobItemName"]!!, "Bracket")
        save()
        savedDialog()
        // Confirms the saved dialog; ItemList is then filled, so the wait below polls the
        // database.
        dialog("Saved successfully").findViewById<View>(android.R.id.button1).performClick()
        // The job's ItemList field receives the item names of its rows, here the single "Bracket".
        run.until { AppRun.rows("SELECT ItemList FROM Job WHERE JobName = ?", "Gutter repair") == listOf(listOf("Bracket")) }
    }

    @Test
    fun anItemRowAddedOnANewJobIsAuditedOnTheJobsWall() {
        // the Job form's Items field asks for auditing
        for (r in server.table("structure", "MobileFormField")) if (r.asJsonObject["MobileFormFieldID"].asString == "MJb43") r.asJsonObject.addProperty("IsAuditRequired", "1")
        openAddForm()
        type(field("JobName") as EditText, "Drain survey")
        addRow("JobItemName" to "Camera", "ItemQty" to "1", "ItemPrice" to "80.00")
        save()
        savedDialog()
        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = ?", "Drain survey").single()[0]
        // A new row is logged with ActionType 102 and the row's values quoted in order: '1' |
        // '80.00' | '1' | 'Camera'.
        assertEquals(listOf(listOf("102", "A new line item has been inserted in the sub-grid Items. Details below.<br>'1' | '80.00' | '1' | 'Camera'")),
            AppRun.rows("SELECT ActionType, Comments FROM IMWall WHERE RecordID = ? AND ActionType = '102'", job))
    }

    @Test
    fun aRowAddedAfterADragOnAReorderableSubgridIsNumberedAfterTheDraggedRows() {
        // Hides the serial number column and turns on row reordering for every subgrid before
        // sign-in.
        for (r in server.table("structure", "MobileSubgrid")) r.asJsonObject.apply { addProperty("IsShowSerialNo", "0"); addProperty("IsEnableRowReOrder", "1") }
        openAddForm()
        type(field("JobName") as EditText, "Attic boarding")
        addRow("JobItemName" to "Board")
        addRow("JobItemName" to "Screws")
        // Board (shown at the bottom) is dragged over Screws, as in itemRowsDraggedOnANewJob...; then a third row is added
        val rv = top.findViewById<RecyclerView>(R.id.rvSubgrid)
        val touch = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch) as ItemTouchHelper.Callback
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        // Nails is added after the drag, so it must be numbered after both dragged rows.
        addRow("JobItemName" to "Nails")

        save()
        savedDialog()
        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = ?", "Attic boarding").single()[0]
        // Screws 1 and Board 2 come from the drag, and Nails takes 3 rather than reusing a number.
        assertEquals(listOf(listOf("Screws", "1"), listOf("Board", "2"), listOf("Nails", "3")),
            AppRun.rows("SELECT JobItemName, AutoSequenceNo FROM JobItem WHERE JobID = ? ORDER BY AutoSequenceNo", job))
    }
}
