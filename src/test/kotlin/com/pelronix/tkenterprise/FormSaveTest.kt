/*
 * Checks what the app does around saving an add form, under Robolectric against a TKServer started
 * before each test. Most tests call openAddForm, which signs in and opens a module's add form from
 * the drawer. The test then fills fields through the views that carry their FormTag and taps the
 * save or pay icon. Effects are read from the local database through AppRun.rows and, after sync,
 * from the server's tables: automatic and copied tasks, copy logs and the payment log.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TKEmptyFragment
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** What runs after an add form's save: automatic tasks, copied records, and save and pay. */
@RunWith(RobolectricTestRunner::class)
class FormSaveTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity
    /**
     * Read afresh on each use; null until a fragment is in the content frame.
     */
    private val screen: Fragment? get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)
    /** The screen on top (the screens below it stay, hidden). */
    private val top get() = screen!!.requireView()

    /** Signs in, opens [module] from the drawer and taps its list's add button; returns once the add form shows [field]. */
    private fun openAddForm(module: String, field: String) {
        // Assigns run, which tearDown closes, so tests that use this helper need not sign in
        // themselves.
        run = AppRun.signIn(server)
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == module }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // The add button is tapped only once the list screen shows it.
        run.until { screen is TKDynamicTabController && top.findViewById<View>(R.id.add_business_fab_btn)?.isShown == true }
        top.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // The form counts as ready only once its view exists and the given field is among its
        // inputs.
        run.until { screen is TkAddFormTabController && screen!!.view != null && field(field) != null }
    }

    /** The input of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View = top): View? =
        if ((v.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /**
     * Sets the text directly, without giving the field the focus first.
     */
    private fun type(name: String, text: String) { (field(name) as TextView).text = text }

    /** The showing dialog with the text [text], once the app shows it. */
    private fun dialog(text: String): Dialog {
        // Unlike an exact match, text only needs to occur inside one of the dialog's texts; the
        // last showing match in the list is taken.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && run.texts(it.window!!.decorView).any { t -> text in t } }
        run.until(30000) { find() != null }
        return find()!!
    }

    private fun sync() {
        main.startSync("M")
        // Returns only once AppRun reports that all syncs are done.
        run.until(60000) { AppRun.syncsDone() }
    }

    /**
     * The server's single Task record with the given TaskName; throws if there is none or more
     * than one.
     */
    private fun postedTask(name: String) = server.table("records", "Task").map { it.asJsonObject }.single { it["TaskName"].asString == name }

    @Test
    fun aNewCustomerGetsTheAutomaticTaskOfItsModulesTaskActionAndSyncPostsIt() {
        openAddForm("Customers", "City")
        type("CustomerName", "Fabrikam")
        type("City", "Leeds")
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        dialog("Saved successfully ")

        val id = AppRun.rows("SELECT CustomerID FROM Customer WHERE CustomerName = 'Fabrikam'").single()[0]
        // The task's name is the customer name plus Task, its details are the city, and it points
        // back to the new customer; IsAutoTask and IsLocal are both 1 before the sync.
        assertEquals(listOf(listOf("Leeds", id, "MOD-CUSTOMER", "1", "1")),
            AppRun.rows("SELECT TaskDetails, RecordID, ModuleID, IsAutoTask, IsLocal FROM Task WHERE TaskName = 'Fabrikam Task'"))
        sync()
        assertEquals(id, postedTask("Fabrikam Task")["RecordID"].asString)
    }

    @Test
    fun aNewItemRowOnAJobGetsTheTaskOfItsSubgridRule() {
        openAddForm("Jobs", "JobName")
        type("JobName", "Boiler swap")
        val tabs = top.findViewById<TabLayout>(R.id.form_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Items" }.view.performClick()
        // The subgrid's add button shows only after the Items tab has been selected.
        run.until { top.findViewById<View>(R.id.ivSubGridAdd)?.isShown == true }
        top.findViewById<View>(R.id.ivSubGridAdd).performClick()
        run.until { AppRun.views(top.findViewById(R.id.rvSubgrid)).any { (it.tag as? FormTag)?.internalName == "JobItemName" } }
        (AppRun.views(top.findViewById(R.id.rvSubgrid)).first { (it.tag as? FormTag)?.internalName == "JobItemName" } as TextView).text = "Flue kit"
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        dialog("Saved successfully ")

        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = 'Boiler swap'").single()[0]
        // The task takes the item's name and records the job with its module and the subgrid
        // module; the IN clause requires SubGridRecordID to be a stored JobItem.
        assertEquals(listOf(listOf(job, "MOD-JOB", "MOD-JOBITEM", "1")), AppRun.rows("SELECT RecordID, ModuleID, SubGridModuleID, IsLocal FROM Task " +
            "WHERE TaskName = 'Flue kit' AND SubGridRecordID IN (SELECT JobItemID FROM JobItem)"))
    }

    @Test
    fun aSavedJobIsCopiedIntoATaskAfterTheSavedMessageAndSyncPostsTheCopyLog() {
        openAddForm("Jobs", "JobName")
        type("JobName", "Gutter repair")
        type("Description", "Clear the gutters")
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Dismissing the saved message comes first; the copied task is checked only after the list
        // is back.
        dialog("Saved successfully ").findViewById<View>(android.R.id.button1).performClick()
        run.until { screen is TKDynamicTabController }

        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = 'Gutter repair'").single()[0]
        // single requires one task of that name for this job; its details are copied from the
        // Description.
        val (task, details) = AppRun.rows("SELECT TaskID, TaskDetails FROM Task WHERE TaskName = 'Gutter repair' AND RecordID = ?", job).single()
        assertEquals("Clear the gutters", details)
        // The copy-log table holds exactly this one row, still local.
        assertEquals(listOf(listOf(job, "MOD-TASK12", task, "1")),
            AppRun.rows("SELECT SourceRecordID, TargetModuleID, TargetRecordID, IsLocal FROM ModuleCopyDataLogs"))
        sync()
        val log = server.table("structure", "ModuleCopyDataLogs").map { it.asJsonObject }.single { it["SourceRecordID"].asString == job }
        assertEquals(task, log["TargetRecordID"].asString)
        assertEquals(job, postedTask("Gutter repair")["RecordID"].asString)
        // After the sync the local copy-log table is empty.
        assertEquals(0, AppRun.rows("SELECT * FROM ModuleCopyDataLogs").size)
    }

    @Test
    fun saveAndPayAsksTheServerForTheIntentAndTheUnavailablePaymentLeavesThePostedRecordUnpaid() {
        // Payment is enabled on every Organisation row on the server before the app signs in.
        server.table("structure", "Organisation").forEach { it.asJsonObject.addProperty("EnableStripePayment", "1") }
        openAddForm("Jobs", "Price")
        val pay = top.findViewById<View>(R.id.common_nav_payment_fab)
        assertTrue(pay.isShown)
        type("JobName", "Boiler repair")
        type("Price", "25")
        pay.performClick()
        // Keeps the activity that shows the form, so the wait below ends only when its argument is
        // some other activity and the content frame holds TKEmptyFragment.
        val form = main
        dialog("Payment failed").findViewById<View>(android.R.id.button1).performClick()
        run.until { it !== form && screen is TKEmptyFragment }

        val job = AppRun.rows("SELECT JobID FROM Job WHERE JobName = 'Boiler repair'").single()[0]
        // The record keeps the local status 3 and is still posted to the server.
        assertEquals(listOf(listOf("3")), AppRun.rows("SELECT StripePaymentStatus FROM Job WHERE JobID = ?", job))
        assertTrue(server.table("records", "Job").any { it.asJsonObject["JobID"].asString == job })
        val payment = server.table("logs", "StripePayment").map { it.asJsonObject }.single()
        // The price 25 is logged as an Amount of 2500, a hundredfold, and PaymentStatus matches
        // the local status.
        assertEquals(listOf(job, "MOD-JOB", "2500", "3", "0"), listOf("PKId", "ModuleID", "Amount", "PaymentStatus", "PaymentPaid").map { payment[it].asString })
        assertTrue(payment["PaymentIndentId"].asString.startsWith("pi_"))
    }

    @Test
    fun aCopyLogTheServerSentIsNotPostedBackByLaterSyncs() {
        // A copy log as the server holds it, already marked IsLocal 0; it is added to the server's
        // table before sign-in.
        val log = JsonObject().apply { addProperty("ModuleCopyDataLogsID", "LOG-SRV"); addProperty("SourceRecordID", "JOB-1"); addProperty("IsLocal", "0") }
        server.table("structure", "ModuleCopyDataLogs").add(log)
        run = AppRun.signIn(server)
        sync()
        // The second sync runs when the row is already in the local table.
        sync()
        // a post would send the app's copy back (under its own key) and empty the table
        assertFalse(log.has("CopyDataLogsID"))
        // The app keeps the row under its server key with IsLocal 0.
        assertEquals(listOf(listOf("LOG-SRV", "0")), AppRun.rows("SELECT ModuleCopyDataLogsID, IsLocal FROM ModuleCopyDataLogs"))
    }
}
