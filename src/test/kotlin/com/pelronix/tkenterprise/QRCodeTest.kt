package com.pelronix.tkenterprise

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer
import java.io.File
import javax.imageio.ImageIO

/** QR codes: a scan into a form's QR field, the record's QR image made on save, and a record found by scanning from its list. */
@RunWith(RobolectricTestRunner::class)
class QRCodeTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    private val main get() = run.top as TKMainActivity

    /** The screen on top (the screens below it stay, hidden). */
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()

    /** A tap on the drawer's entry [name]. */
    private fun drawer(name: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
    }

    /** The layout of the form's field [name]: the view that carries the field's FormTag. */
    private fun field(name: String, v: View = top): View? =
        if ((v.tag as? FormTag)?.internalName == name) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(name, g.getChildAt(it)) } }

    /** The text a QR code image shows, read as a phone's scanner would. */
    private fun read(file: File): String {
        val image = ImageIO.read(file)
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
    }

    @Test
    fun aScannedCodeFillsTheFieldTheSavedJobGetsItsQRImageAndAScanFromTheListFindsIt() {
        run = AppRun.signIn(server)
        drawer("Jobs")
        fun fab(id: Int) = AppRun.views(top).firstOrNull { it.id == id && it.isShown }
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKDynamicTabController && fab(R.id.add_business_fab_btn) != null }
        fab(R.id.add_business_fab_btn)!!.performClick()
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController && field("ScanCode") != null }
        (field("JobName") as TextView).text = "Boiler fix"

        // the scan icon asks the phone's scanner, whose answer fills the field
        AppRun.views(top).first { it.id == R.id.qr_scan_img }.performClick()
        run.until { run.pending?.second?.action == "com.google.zxing.client.android.SCAN" }
        run.result("SN-16")
        run.until { (AppRun.views(top).first { it.id == R.id.form_scan_qr_EDT } as TextView).text.toString() == "SN-16" }

        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        fun saved() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) }
        run.until { saved() != null }
        val (id, code, qr) = AppRun.rows("SELECT JobID, ScanCode, JobQRCode FROM Job WHERE JobName = 'Boiler fix'").single()
        assertEquals(listOf("SN-16", "Boiler fix - Open"), listOf(code, qr))
        // the QR code of the job's mapped fields (name and status) is drawn into an image kept in the job's library
        val image = AppRun.rows("SELECT LocalFilePath FROM MobileLibraries WHERE RecordID = ? AND MobileFormFieldID = 'Jb16Q'", id).single()[0]
        assertEquals("Boiler fix - Open", read(File(image)))
        saved()!!.findViewById<View>(android.R.id.button1).performClick()

        // a sync (drawer → Settings → Sync) uploads the image; the job keeps its code
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val settings = menu.expandableListAdapter.groupCount - 1
        menu.expandGroup(settings)
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 0)), 0)
        run.until { AppRun.syncsDone() && AppRun.rows("SELECT 1 FROM MobileLibraries WHERE RecordID = ?", id).isEmpty() }
        assertEquals("Boiler fix - Open", AppRun.rows("SELECT JobQRCode FROM Job WHERE JobID = ?", id).single()[0])

        // back on the jobs list, a code that matches no job says so, and scanning the job's code opens the job
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKDynamicTabController && fab(R.id.scanner_QR_fab_btn) != null }
        fab(R.id.scanner_QR_fab_btn)!!.performClick()
        run.until { run.pending?.second?.action == "com.google.zxing.client.android.SCAN" }
        run.result("Roof fix - Open")
        run.until { "No Jobs found" in run.texts(top) }
        fab(R.id.scanner_QR_fab_btn)!!.performClick()
        run.until { run.pending?.second?.action == "com.google.zxing.client.android.SCAN" }
        run.result(read(File(image)))
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkEditFormTabController && "Boiler fix" in run.texts(top) }
    }
}
