/*
 * Tests a record's IM wall under Robolectric: a post with a mention, live messages over the
 * SignalR hub, the home page's team wall tile, a file attachment and likes. The wall is reached
 * through the Customer lookup of a new job, whose row for Contoso Ltd has Comments and Likes
 * cells, or through the home page tile. A second hub connection built by the test sends messages
 * as another user. The checks read the chat list's texts, the server's IMWall, log and reaction
 * tables, and the local database.
 */
package com.pelronix.tkenterprise

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.ExpandableListView
import android.widget.TextView
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URI
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKIMWallFragment
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tkserver.TKServer

/** The IM wall of a record: posts, the live hub, likes. */
@RunWith(RobolectricTestRunner::class)
class IMWallTest {
    /**
     * The application; Robolectric's shadow of it exposes the latest popup window.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created with the test instance; JUnit builds a new instance for each test, so every test
     * gets its own server.
     */
    private val server = TKServer.start(0)
    /**
     * Assigned by signing in, in customerCell or in the test itself; tearDown closes it.
     */
    private lateinit var run: AppRun

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity

    private fun all(v: View) = AppRun.views(v)

    /** Signs in, opens a new job's Customer lookup (Jobs, add); returns the list cell [label] of the customer [name]. */
    private fun customerCell(name: String, label: String): View {
        run = AppRun.signIn(server)
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == "Jobs" }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        run.until { main.findViewById<View?>(R.id.add_business_fab_btn)?.isShown == true }
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // The Customer field is found by the hint of a shown TextInputLayout anywhere in the
        // window; its lookup icon sits in that layout's parent.
        fun customer() = all(main.window.decorView).firstOrNull { it is TextInputLayout && it.isShown && it.hint?.toString() == "Customer" }
        run.until { customer() != null }
        (customer()!!.parent as View).findViewById<View>(R.id.edit_Lookup_Icon).performClick()
        // The lookup list is ready once the named customer's cell can be found.
        run.until { cell(name, label) != null }
        return cell(name, label)!!
    }

    /**
     * Searches only shown lists with the id contact_list_RV; a row is a ViewGroup directly inside
     * the RecyclerView whose texts include name, and first throws if that row has no label equal
     * to label.
     */
    private fun cell(name: String, label: String) = all(main.window.decorView).filter { it.isShown && it.id == R.id.contact_list_RV }.flatMap { all(it) }
        .firstOrNull { it is ViewGroup && it.parent is RecyclerView && run.texts(it).contains(name) }
        ?.let { row -> all(row).first { (it as? TextView)?.text == label }.parent as View }

    /** The IM wall of customer Contoso Ltd, opened by the comment icon of its row in a lookup list. */
    private fun wall(): TKIMWallFragment {
        // Clicks the image in the Comments cell of the Contoso Ltd row.
        customerCell("Contoso Ltd", "Comments").findViewById<View>(R.id.dynamic_list_child_IMG).performClick()
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKIMWallFragment }
        return main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKIMWallFragment
    }

    /** A manual sync from the drawer's Settings group. */
    private fun sync() {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Assumes Settings is the last drawer group and its first child starts the sync.
        val settings = menu.expandableListAdapter.groupCount - 1
        menu.expandGroup(settings)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0)), 0)
        run.until(60000) { AppRun.syncsDone() }
    }

    /**
     * All texts in the wall's chat list, used to check that a message shows.
     */
    private fun chat(f: TKIMWallFragment) = run.texts(f.requireView().findViewById<RecyclerView>(R.id.recyclerView_Chat))

    @Test
    fun aPostWithAMentionIsShownSentThroughTheHubStoredAndItsMentionSynced() {
        val f = wall()
        // Posts go through the hub, so the test waits until the fragment's connection is
        // connected.
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        val msg = f.requireView().findViewById<EditText>(R.id.txt_Msg)
        msg.text.append("Parts ordered, @Adr") // typed: the cursor follows the text
        // Typing @Adr opens the mention popup, whose content is a RecyclerView of the matching
        // users.
        val popup = run.until { shadowOf(app).latestPopupWindow?.isShowing == true }.let { shadowOf(app).latestPopupWindow!! }
        val users = popup.contentView as RecyclerView
        // Exactly one user must match Adr.
        run.until { run.texts(users) == listOf("Adrian Directory") }
        users.getChildAt(0).performClick()
        // The pick inserts the full name followed by a space, so the expected text has a single
        // space before please check.
        msg.text.append("please check")
        assertEquals("Parts ordered, @Adrian Directory please check", msg.text.toString())
        f.requireView().findViewById<View>(R.id.btn_Send).performClick()
        run.until { chat(f).contains("Parts ordered, @Adrian Directory please check") }
        // A lambda, so each call re-reads the server's IMWall rows for customer CUS-2.
        val stored = { server.table("records", "IMWall").map { it.asJsonObject }.filter { it["RecordID"].asString == "CUS-2" } }
        run.until { stored().isNotEmpty() }
        // The stored post names USR-1, the signed-in user, as author, along with the customer
        // module.
        assertEquals(listOf("Parts ordered, @Adrian Directory please check", "USR-1", "MOD-CUSTOMER", "Customer"), listOf("Comments", "CreatedBy", "ModuleID", "ModuleInternalName").map { stored()[0][it].asString })
        val id = stored()[0]["IMWallID"].asString
        // The app then holds the post locally under the same id the server has.
        run.until { AppRun.rows("SELECT Comments FROM IMWall WHERE IMWallID = ?", id) == listOf(listOf("Parts ordered, @Adrian Directory please check")) }
        // The mention of Adrian Directory is stored as USR-3 and stays local until the sync below.
        assertEquals(listOf(listOf("USR-3", "1")), AppRun.rows("SELECT UserID, IsLocal FROM IMWall_atMentionUserList WHERE IMWallID = ?", id))
        // the next sync tells the server whom the post mentions
        sync()
        assertEquals(listOf("USR-3"), server.table("logs", "IMWallMention").map { it.asJsonObject["UserID"].asString })
    }

    @Test
    fun aMessageAnotherUserSendsThroughTheHubAppearsOnTheOpenWall() {
        val f = wall()
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        // A separate hub client on the server's TKv2chatHub path acts as the other user.
        val other = HubConnectionBuilder.create(server.baseUrl() + "TKv2chatHub").build()
        other.start().blockingAwait()
        // Addressed to MOD-CUSTOMER and CUS-2, the record whose wall is open, with the id
        // IMW-OTHER.
        other.invoke("SendIMWallMessage", "USR-3", "301", "", "", "On my way", "MOD-CUSTOMER", "CUS-2", "IMW-OTHER").blockingAwait()
        run.until { chat(f).contains("On my way") }
        // The message is also stored locally, with its sender as author.
        run.until { AppRun.rows("SELECT CreatedBy FROM IMWall WHERE IMWallID = 'IMW-OTHER'") == listOf(listOf("USR-3")) }
        other.stop().blockingAwait()
    }

    @Test
    fun theHomePagesTeamWallTileShowsTheJobsWallPostsAndAnotherUsersLiveMessageEachWithItsTimeAndAuthor() {
        val other = HubConnectionBuilder.create(server.baseUrl() + "TKv2chatHub").build()
        other.start().blockingAwait()
        // on job JOB-1's wall before the app opens it: read back from the server
        other.invoke("SendIMWallMessage", "USR-3", "301", "", "", "Parts arrive Monday", "MOD-JOB", "JOB-1", "IMW-EARLIER").blockingAwait()
        (server.data.getAsJsonObject("structure").getAsJsonArray("GlobalSettings")[0] as JsonObject).addProperty("IsEnableDynamicAppHomePage", "1")
        // Sign-in comes after the earlier post and after the dynamic home page is enabled in
        // GlobalSettings.
        run = AppRun.signIn(server)
        // Elvis binds before the comparison, so a missing list or adapter counts as zero and the
        // wait needs more than two tiles.
        val tiles = run.until { main.findViewById<RecyclerView?>(R.id.rv_app_home_menu)?.adapter?.itemCount ?: 0 > 2 }.findViewById<RecyclerView>(R.id.rv_app_home_menu)
        fun tile() = (0 until tiles.childCount).map { tiles.getChildAt(it) }.firstOrNull { run.texts(it).contains("Team wall") }
        var at = 0
        // While the tile is not bound, each check scrolls to the next position, wrapping at the
        // item count; false.also keeps the condition false while it scrolls.
        run.until { tile() != null || false.also { tiles.scrollToPosition(at++ % tiles.adapter!!.itemCount) } }
        tile()!!.findViewById<View>(R.id.custom_app_item_lay).performClick()
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKIMWallFragment }
        val f = main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKIMWallFragment
        // The wall shows the post made before sign-in, read back from the server.
        run.until { chat(f).contains("Parts arrive Monday") && f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        val msg = f.requireView().findViewById<EditText>(R.id.txt_Msg)
        msg.setText("Boiler checked today")
        f.requireView().findViewById<View>(R.id.btn_Send).performClick()
        run.until { chat(f).contains("Boiler checked today") }
        // The input box is cleared once the message is sent.
        assertEquals("", msg.text.toString())
        // another user's message, sent by its user id, arrives live
        other.invoke("SendIMWallMessage", "USR-3", "301", "", "", "On my way", "MOD-JOB", "JOB-1", "IMW-LIVE").blockingAwait()
        run.until { chat(f).contains("On my way") }
        other.stop().blockingAwait()
        // Each time label reads as date, time, AM or PM, then the author in brackets.
        val times = all(f.requireView().findViewById(R.id.recyclerView_Chat)).filter { it.id == R.id.txt_Time }.map { (it as TextView).text.toString() }
        assertTrue(times.toString(), times.all { Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M \\[.+]").matches(it) })
        // Sorted authors: the signed-in user's own post, plus the two posts sent as USR-3, which
        // show as Adrian Directory.
        assertEquals(listOf("Ada Admin", "Adrian Directory", "Adrian Directory"), times.map { it.substringAfter("[").dropLast(1) }.sorted())
    }

    @Test
    fun aFilePickedOnTheDeviceIsUploadedAndPostedWithItsComment() {
        val f = wall()
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        f.requireView().findViewById<View>(R.id.btn_imwall_attachment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The attachment sheet offers these five entries, in this order.
        assertEquals(listOf("Take Photo", "Record Video", "Choose from Gallery", "Choose File", "Cancel"), run.texts(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.txt_on_pick_file).performClick()
        // Choose File leaves a pending request on run; the test answers it with the path of a file
        // it writes into the app's files directory.
        run.until { run.pending != null }
        run.result(File(app.filesDir, "report.pdf").apply { writeText("pdf bytes") }.path)
        // The preview is the first dialog shown after the sheet.
        val preview = run.until { ShadowDialog.getLatestDialog() != sheet }.let { ShadowDialog.getLatestDialog() }
        preview.findViewById<EditText>(R.id.txt_Comment).setText("The report")
        preview.findViewById<View>(R.id.imgView_Share).performClick()
        run.until { chat(f).contains("The report") }
        // Waits for the first post in the server's records IMWall table.
        val post = run.until { server.table("records", "IMWall").size() > 0 }.let { server.table("records", "IMWall")[0].asJsonObject }
        assertEquals(listOf("302", "document", "The report"), listOf("ActionType", "FileType", "Comments").map { post[it].asString })
        // The uploaded bytes, looked up by the path of FileURL, equal the file's text.
        assertEquals("pdf bytes", String(server.files[URI(post["FileURL"].asString).path]!!))
    }

    @Test
    fun aLikeOnACustomerRowIsCountedShownAndPostedBySyncAndASecondTapTakesItBack() {
        val likes = customerCell("Contoso Ltd", "Likes")
        val label = likes.findViewById<TextView>(R.id.dynamic_list_child_label_TXT)
        // Trimmed, because the label may carry surrounding spaces.
        assertEquals("Like", label.text.toString().trim())
        likes.findViewById<View>(R.id.dynamic_list_child_IMG).performClick()
        assertEquals("Liked 1", label.text.toString())
        // The tap stores the count on the customer row and marks the row local.
        assertEquals(listOf(listOf("1", "1")), AppRun.rows("SELECT Likes, IsLocal FROM Customer WHERE CustomerID = 'CUS-2'"))
        // One ReactionHistory row for the like, with IsDeleted 0 and still local.
        assertEquals(listOf(listOf("Cr10", "FR-Cr10", "0", "1")), AppRun.rows("SELECT FieldID, FieldReactionID, IsDeleted, IsLocal FROM ReactionHistory WHERE RecordID = 'CUS-2'"))
        sync()
        // After the sync the server has one reaction row for CUS-2, and its Customer record
        // carries Likes 1.
        val posted = server.table("structure", "ReactionHistory").map { it.asJsonObject }.filter { it["RecordID"].asString == "CUS-2" }
        assertEquals(listOf(listOf("MOD-CUSTOMER", "Cr10", "0")), posted.map { p -> listOf("ModuleID", "FieldID", "IsDeleted").map { p[it].asString } })
        assertEquals("1", server.table("records", "Customer").map { it.asJsonObject }.first { it["CustomerID"].asString == "CUS-2" }["Likes"].asString)
        // a second tap takes the like back: the count and the same history row go back to none
        val again = cell("Contoso Ltd", "Likes")!!
        again.findViewById<View>(R.id.dynamic_list_child_IMG).performClick()
        assertEquals("Like", again.findViewById<TextView>(R.id.dynamic_list_child_label_TXT).text.toString().trim())
        // One joined row: the same history row is kept, now with IsDeleted 1 and still local,
        // rather than removed.
        assertEquals(listOf(listOf("", "1", "1")), AppRun.rows("SELECT Likes, r.IsDeleted, r.IsLocal FROM Customer, ReactionHistory r WHERE CustomerID = 'CUS-2' AND r.RecordID = 'CUS-2'"))
    }
}
