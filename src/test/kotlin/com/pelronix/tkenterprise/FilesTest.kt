package com.pelronix.tkenterprise

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.TKDocumentManager
import com.pelronix.tkenterprise.screens.TKImageVideoManager
import com.pelronix.tkenterprise.screens.PDFViewerFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer
import java.io.File

/** Files on a record's form: attachments taken with the phone's camera, gallery or document picker, their upload by sync. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity

    /** Signs in, opens Jobs and taps the list's add button; returns once the add form's fields are built. */
    private fun openAddForm() {
        run = AppRun.signIn(server)
        openJobs()
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController && field("Photo") != null }
    }

    private fun openJobs() {
        drawer("Jobs")
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains("Boiler service") } == true }
    }

    /** A tap on the drawer's entry [name] (a module or a menu link). */
    private fun drawer(name: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
    }

    private fun View.findViewWithText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findViewWithText(text) } }

    /** The screen on top (the screens below it stay, hidden). */
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()

    /** The first view that carries the FormTag of the form's field [name] (an attachment's pick area). */
    private fun field(name: String, v: View = top): View? =
        if ((v.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /** A small photo, as the camera would take it. */
    private fun photo(): String = File.createTempFile("site", ".png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun aPhotoTakenOnTheAddFormIsSavedQueuedAndUploadedBySync() {
        openAddForm()
        field("Photo")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_photo_capture).performClick()
        run.until { run.pending != null }
        run.result(photo())
        run.until { (field("Photo")!!.tag as FormTag).mValue?.endsWith(".jpg") == true }
        (field("JobName") as TextView).text = "Roof photo"
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        run.until(60000) { ShadowDialog.getShownDialogs().any { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) } }

        val (id, path) = AppRun.rows("SELECT JobID, Photo FROM Job WHERE JobName = ?", "Roof photo").single()
        val queued = AppRun.rows("SELECT RecordID, FileType, LocalFilePath FROM MobileLibraries").single()
        assertEquals(listOf(id, "Image"), queued.take(2))
        assertTrue(File(queued[2]).length() > 0)

        main.startSync("M")
        run.until(60000) { AppRun.syncsDone() && server.table("records", "Job").any { it.asJsonObject["JobName"]?.asString == "Roof photo" } }
        val url = AppRun.rows("SELECT Photo FROM Job WHERE JobID = ?", id).single()[0]
        assertTrue("$path -> $url", url.startsWith(server.baseUrl() + "files/"))
        assertEquals(File(queued[2]).length().toInt(), server.files[url.removePrefix(server.baseUrl().dropLast(1))]!!.size)
        assertEquals(0, AppRun.rows("SELECT * FROM MobileLibraries").size)
        assertEquals(url, server.table("records", "Job").map { it.asJsonObject }.single { it["JobName"].asString == "Roof photo" }["Photo"].asString)
    }

    @Test
    fun theImageLibraryOfAJobListsItsImagesAndDownloadsOne() {
        run = AppRun.signIn(server)
        drawer("Boiler photos")
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKImageVideoManager && main.findViewById<View?>(R.id.img_download)?.isShown == true }
        main.findViewById<View>(R.id.root_layout).performClick()
        run.until { "boiler.png" in run.texts(main.window.decorView) }
    }

    @Test
    fun aJobsDocumentDownloadsFromTheServerAndOpens() {
        run = AppRun.signIn(server)
        drawer("Boiler documents")
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKDocumentManager && "service-report.pdf" in run.texts(main.window.decorView) }
        main.findViewById<View>(R.id.iv_doc_download).performClick()
        run.until { main.findViewById<View>(R.id.iv_doc_share).isShown }
        main.findViewById<View>(R.id.iv_doc_type).performClick()
        run.until { run.pending != null }
        val (app, open) = run.pending!!
        assertEquals(listOf(Intent.ACTION_VIEW, "application/pdf"), listOf(open.action, open.type))
        assertArrayEquals(File("stubs/server/files/jobs/service-report.pdf").readBytes(), app.contentResolver.openInputStream(open.data!!)!!.use { it.readBytes() })
    }
}
