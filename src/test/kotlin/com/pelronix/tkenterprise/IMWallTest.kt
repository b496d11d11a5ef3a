package com.pelronix.tkenterprise

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.ExpandableListView
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URI
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKIMWallFragment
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
    private val app = RuntimeEnvironment.getApplication()
    private val server = TKServer.start(0)
    private lateinit var run: AppRun

    @After
    fun tearDown() { run.close(); server.stop() }

    private fun wall(main: TKMainActivity): TKIMWallFragment {
        val module = TKDbHelper(app).getModuleInfoDetails("SELECT * FROM Module WHERE ModuleID = 'MOD-JOB'")[0]
        val b = Bundle()
        b.putString("business_ID", "JOB-1")
        b.putSerializable("from_Module", module)
        b.putString("InternalName", "IMWall")
        b.putSerializable("pass_Module", module)
        TKFragmentManager(main).updateContent(TKIMWallFragment(), "TKIMWallFragment", b)
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKIMWallFragment }
        return main.supportFragmentManager.findFragmentById(R.id.content_frame) as TKIMWallFragment
    }

    /** A manual sync from the drawer's Settings group. */
    private fun sync(main: TKMainActivity) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val settings = menu.expandableListAdapter.groupCount - 1
        menu.expandGroup(settings)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0)), 0)
        run.until(60000) { AppRun.syncsDone() }
    }

    private fun chat(f: TKIMWallFragment) = run.texts(f.requireView().findViewById<RecyclerView>(R.id.recyclerView_Chat))

    @Test
    fun aPostWithAMentionIsShownSentThroughTheHubStoredAndItsMentionSynced() {
        run = AppRun.signIn(server)
        val main = run.top as TKMainActivity
        val f = wall(main)
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        val msg = f.requireView().findViewById<EditText>(R.id.txt_Msg)
        msg.text.append("Parts ordered, @Adr") // typed: the cursor follows the text
        val popup = run.until { shadowOf(app).latestPopupWindow?.isShowing == true }.let { shadowOf(app).latestPopupWindow!! }
        val users = popup.contentView as RecyclerView
        run.until { run.texts(users) == listOf("Adrian Directory") }
        users.getChildAt(0).performClick()
        msg.text.append("please check")
        assertEquals("Parts ordered, @Adrian Directory please check", msg.text.toString())
        f.requireView().findViewById<View>(R.id.btn_Send).performClick()
        run.until { chat(f).contains("Parts ordered, @Adrian Directory please check") }
        val stored = { server.table("records", "IMWall").map { it.asJsonObject }.filter { it["RecordID"].asString == "JOB-1" } }
        run.until { stored().isNotEmpty() }
        assertEquals(listOf("Parts ordered, @Adrian Directory please check", "LGN-1", "MOD-JOB", "Job"), listOf("Comments", "CreatedBy", "ModuleID", "ModuleInternalName").map { stored()[0][it].asString })
        val id = stored()[0]["IMWallID"].asString
        run.until { AppRun.rows("SELECT Comments FROM IMWall WHERE IMWallID = ?", id) == listOf(listOf("Parts ordered, @Adrian Directory please check")) }
        assertEquals(listOf(listOf("USR-3", "1")), AppRun.rows("SELECT UserID, IsLocal FROM IMWall_atMentionUserList WHERE IMWallID = ?", id))
        // the next sync tells the server whom the post mentions
        sync(main)
        assertEquals(listOf("USR-3"), server.table("logs", "IMWallMention").map { it.asJsonObject["UserID"].asString })
    }

    @Test
    fun aMessageAnotherUserSendsThroughTheHubAppearsOnTheOpenWall() {
        run = AppRun.signIn(server)
        val f = wall(run.top as TKMainActivity)
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        val other = HubConnectionBuilder.create(server.baseUrl() + "TKv2chatHub").build()
        other.start().blockingAwait()
        other.invoke("SendIMWallMessage", "LGN-3", "301", "", "", "On my way", "MOD-JOB", "JOB-1", "IMW-OTHER").blockingAwait()
        run.until { chat(f).contains("On my way") }
        run.until { AppRun.rows("SELECT CreatedBy FROM IMWall WHERE IMWallID = 'IMW-OTHER'") == listOf(listOf("LGN-3")) }
        other.stop().blockingAwait()
    }

    @Test
    fun aFilePickedOnTheDeviceIsUploadedAndPostedWithItsComment() {
        run = AppRun.signIn(server)
        val f = wall(run.top as TKMainActivity)
        run.until { f.hubConnection?.connectionState == HubConnectionState.CONNECTED }
        f.requireView().findViewById<View>(R.id.btn_imwall_attachment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Take Photo", "Record Video", "Choose from Gallery", "Choose File", "Cancel"), run.texts(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.txt_on_pick_file).performClick()
        run.until { run.pending != null }
        run.result(File(app.filesDir, "report.pdf").apply { writeText("pdf bytes") }.path)
        val preview = run.until { ShadowDialog.getLatestDialog() != sheet }.let { ShadowDialog.getLatestDialog() }
        preview.findViewById<EditText>(R.id.txt_Comment).setText("The report")
        preview.findViewById<View>(R.id.imgView_Share).performClick()
        run.until { chat(f).contains("The report") }
        val post = run.until { server.table("records", "IMWall").size() > 0 }.let { server.table("records", "IMWall")[0].asJsonObject }
        assertEquals(listOf("302", "document", "The report"), listOf("ActionType", "FileType", "Comments").map { post[it].asString })
        assertEquals("pdf bytes", String(server.files[URI(post["FileURL"].asString).path]!!))
    }
}
