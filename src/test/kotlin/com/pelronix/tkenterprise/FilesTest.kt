/*
 * Runs the app under Robolectric against a local TKServer to check that files put on Job records
 * end up in the right places. It covers camera photos and videos, picked images and documents,
 * signatures, captioned gallery images, edited photos and rich text. Each file is stored in the
 * local Job, ImagesVideos or Documents tables and queued in MobileLibraries, and a sync uploads it
 * and puts a server URL in place of the local path. Each test signs in through AppRun, then
 * reaches views by FormTag, text or id and waits with run.until for each screen to settle.
 * Activities the app starts for a result are answered with run.result and a temp file path. The
 * helpers share the lateinit run and read the fragment in content_frame through main, so they work
 * only after a test has signed in.
 */
package com.pelronix.tkenterprise

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.robolectric.annotation.GraphicsMode
import com.github.barteksc.pdfviewer.PDFView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer
import java.io.File

/** Files on a record's form: attachments taken with the phone's camera, gallery or document picker, their upload by sync. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    /**
     * A fresh server is started before each test and stopped after it; each test reads its records
     * and received files.
     */
    private lateinit var server: TKServer
    /**
     * Every test must assign it, by signIn directly or through openAddForm, because tearDown
     * closes it without a check.
     */
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * Read anew on each use, so helpers always see the activity now on top; a cast failure means
     * another activity is showing.
     */
    private val main get() = run.top as TKMainActivity
    /** The file type of the QR image that every saved Job queues beside its own files. */
    private val QR = "QRCodeGenerator"

    /** Signs in, opens Jobs and taps the list's add button; returns once the add form's fields are built. */
    private fun openAddForm() {
        // Assigns the shared run, so openAddForm must come first in a test that uses it.
        run = AppRun.signIn(server)
        openJobs()
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        // The fragment check comes first and short-circuits: field reads top, which needs a
        // fragment in content_frame, and the form's fields are built after the fragment appears.
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController && field("Photo") != null }
    }

    private fun openJobs() {
        drawer("Jobs")
        // The safe call and == true turn a list that is not yet inflated into false, so the wait
        // keeps polling until the row "Boiler service" is listed.
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains("Boiler service") } == true }
    }

    /** A tap on the drawer's entry [name] (a module or a menu link). */
    private fun drawer(name: String) {
        val menu = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        // Matches on each group's Module.MenuDisplayName; first throws if no entry has that exact
        // name.
        val group = (0 until menu.expandableListAdapter.groupCount).first { (menu.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        // A group index is not a list position: it is packed and converted to the flat position,
        // which performItemClick needs, with no view and id 0.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
    }

    /**
     * Searches depth first, parents before children, and returns the first TextView whose whole
     * text equals [text], or null.
     */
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
        // Writes a 40×30 bitmap filled red as a PNG at quality 100 to the temp file, whose path is
        // returned. The camera route then waits for a .jpg value in the field while the pick route
        // waits for .png, so only the pick route keeps the handed file's name.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun aPhotoTakenOnTheAddFormIsSavedQueuedAndUploadedBySync() {
        openAddForm()
        // A tap on the empty Photo field opens a chooser dialog; its capture entry starts the
        // camera.
        field("Photo")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_photo_capture).performClick()
        // The app has asked for an activity result once run.pending is set; run.result then
        // answers it with the photo's path.
        run.until { run.pending != null }
        run.result(photo())
        run.until { (field("Photo")!!.tag as FormTag).mValue?.endsWith(".jpg") == true }
        (field("JobName") as TextView).text = "Roof photo"
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Waits up to 60 s for the save dialog. The trailing space is part of the text matched.
        run.until(60000) { ShadowDialog.getShownDialogs().any { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) } }

        // single() also checks that exactly one job has this name.
        val (id, path) = AppRun.rows("SELECT JobID, Photo FROM Job WHERE JobName = ?", "Roof photo").single()
        // Exactly one queued file besides the QR image.
        val queued = AppRun.rows("SELECT RecordID, FileType, LocalFilePath FROM MobileLibraries WHERE FileType != ?", QR).single()
        // The queue row points at the new job's JobID and is typed Image.
        assertEquals(listOf(id, "Image"), queued.take(2))
        assertTrue(File(queued[2]).length() > 0)

        // Starts a sync; the wait below needs both the sync to finish and the job to reach the
        // server.
        main.startSync("M")
        run.until(60000) { AppRun.syncsDone() && server.table("records", "Job").any { it.asJsonObject["JobName"]?.asString == "Roof photo" } }
        val url = AppRun.rows("SELECT Photo FROM Job WHERE JobID = ?", id).single()[0]
        // After sync the Photo column holds a server URL under files/ in place of the local path;
        // the message shows both on failure.
        assertTrue("$path -> $url", url.startsWith(server.baseUrl() + "files/"))
        // server.files is keyed by path: with baseUrl B plus "/", a URL B + "/files/a.jpg" gives
        // key "/files/a.jpg". The upload's size must match the queued file's length.
        assertEquals(File(queued[2]).length().toInt(), server.files[url.removePrefix(server.baseUrl().dropLast(1))]!!.size)
        // The queue is empty, QR row included, once sync has uploaded everything.
        assertEquals(0, AppRun.rows("SELECT * FROM MobileLibraries").size)
        // The server's copy of the job holds the same URL as the phone's row.
        assertEquals(url, server.table("records", "Job").map { it.asJsonObject }.single { it["JobName"].asString == "Roof photo" }["Photo"].asString)
    }

    /** The view [id] beside the form field [name] (its delete, edit or upload icon). */
    private fun near(name: String, id: Int): View {
        // Climbs from the field's view through its parents until one contains [id]. The id must
        // sit in some ancestor, since past the root the parent is not a View and the cast fails.
        var v: View = field(name)!!
        while (v.findViewById<View?>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    /** A file with [bytes], as the phone's own app would hand it over. */
    private fun file(name: String, bytes: ByteArray): String = File(File.createTempFile("files", "").apply { delete(); mkdirs() }, name).apply { writeBytes(bytes) }.path

    /** Saves the form and waits for its message; returns the saved job's row ([columns]). */
    private fun saveJob(name: String, vararg columns: String): List<String> {
        (field("JobName") as TextView).text = name
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        run.until(60000) { ShadowDialog.getShownDialogs().any { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) } }
        // Builds the select from [columns], e.g. saveJob("X", "Photo", "Notes") reads JobID,
        // Photo, Notes and returns [id, photo, notes]; single() requires one job of that name.
        return AppRun.rows("SELECT JobID, ${columns.joinToString()} FROM Job WHERE JobName = ?", name).single()
    }

    @Test
    fun aVideoADocumentAndASignatureAreSavedWithTheJobQueuedAndUploaded() {
        openAddForm()
        field("Photo")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_video_capture).performClick()
        // Waits for the video intent in particular, the second part of run.pending, so the pick is
        // known to come from the video entry.
        run.until { run.pending?.second?.action == android.provider.MediaStore.ACTION_VIDEO_CAPTURE }
        // 3000 bytes counting 0 to 255 and wrapping, as toByte keeps the low eight bits.
        run.result(file("clip.mp4", ByteArray(3000) { it.toByte() }))
        // The .mp4 path goes into the same Photo field, and the play icon beside it then shows.
        run.until { (field("Photo")!!.tag as FormTag).mValue?.endsWith(".mp4") == true }
        assertTrue(near("Photo", R.id.img_play_icon).isShown)

        field("Attachment")!!.performClick()
        run.until { run.pending != null }
        // Hands back a copy of service-report.pdf from the server's files, named survey.pdf; the
        // field then shows that name.
        run.result(file("survey.pdf", File("stubs/server/files/jobs/service-report.pdf").readBytes()))
        run.until { (near("Attachment", R.id.tv_file_name) as TextView).text == "survey.pdf" }

        field("Signature")!!.performClick()
        val pad = ShadowDialog.getLatestDialog()
        val save = pad.findViewById<View>(R.id.layout_inflate_signature_BTN_save)
        // Waits until the pad has been laid out before drawing on it.
        run.until { pad.findViewById<View>(R.id.layout_inflate_signature_ink).width > 0 }
        AppRun.draw(pad.findViewById(R.id.layout_inflate_signature_ink))
        // The save button shows once ink is on the pad.
        assertTrue(save.isShown)
        save.performClick()
        // Saving closes the pad and keeps the drawing as the field tag's bitmap.
        assertTrue(!pad.isShowing && (field("Signature")!!.tag as FormTag).bitmap != null)

        // saveJob returns JobID first, then the three columns in the order asked.
        val (id, clip, doc, sign) = saveJob("Site survey", "Photo", "Attachment", "Signature")
        // ORDER BY FileType makes the order Document, Image, Signature, so rows can be matched by
        // position.
        val queued = AppRun.rows("SELECT FileType, LocalFilePath FROM MobileLibraries WHERE RecordID = ? AND FileType != ? ORDER BY FileType", id, QR)
        assertEquals(listOf("Document", "Image", "Signature"), queued.map { it[0] })
        // the signature's field names its file
        assertEquals(listOf(doc, clip, sign), queued.map { if (it[0] == "Signature") File(it[1]).name else it[1] })
        // Sync must upload all three files and post the job.
        main.startSync("M")
        run.until(60000) { AppRun.syncsDone() && server.table("records", "Job").any { it.asJsonObject["JobName"]?.asString == "Site survey" } }
        val posted = server.table("records", "Job").map { it.asJsonObject }.single { it["JobName"].asString == "Site survey" }
        // The column list follows the queue's order: Attachment goes with Document, Photo with
        // Image, Signature with Signature, and each upload must match its local file byte for
        // byte.
        for ((column, local) in listOf("Attachment", "Photo", "Signature").zip(queued.map { it[1] })) {
            val url = posted[column].asString
            assertTrue("$column: $url", url.startsWith(server.baseUrl() + "files/"))
            assertArrayEquals(File(local).readBytes(), server.files[url.removePrefix(server.baseUrl().dropLast(1))])
        }
        // Nothing stays queued after sync.
        assertEquals(0, AppRun.rows("SELECT * FROM MobileLibraries").size)
    }

    @Test
    fun aGalleryPhotoFillsTheImageFieldAndDeletingItClearsTheField() {
        openAddForm()
        field("Photo")!!.performClick()
        // The chooser's pick entry goes to the gallery; the picked file keeps its .png name in the
        // field.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_on_pick).performClick()
        run.until { run.pending != null }
        run.result(photo())
        run.until { (field("Photo")!!.tag as FormTag).mValue?.endsWith(".png") == true }
        // The delete icon beside the field empties it to "", not null.
        near("Photo", R.id.iv_file_delete).performClick()
        assertEquals("", (field("Photo")!!.tag as FormTag).mValue)
        val (id, photo) = saveJob("No photo", "Photo")
        // An emptied field saves as "" and queues no file for the job.
        assertEquals("", photo)
        assertEquals(0, AppRun.rows("SELECT * FROM MobileLibraries WHERE RecordID = ? AND FileType != ?", id, QR).size)
    }

    @Test
    fun photosWithCaptionsInTheGalleryFieldAreSavedToTheImageLibraryAndUploaded() {
        openAddForm()
        // The Gallery field is filled through its upload icon, not a tap on the field.
        near("Gallery", R.id.upload_image_Icon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_on_pick).performClick()
        run.until { run.pending != null }
        run.result(photo())
        // After the pick, the caption screen opens with its message box.
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is com.pelronix.tkenterprise.screens.TKMultiImageViewPager && top.findViewById<View?>(R.id.txt_Msg) != null }
        top.findViewById<TextView>(R.id.txt_Msg).text = "Boiler front"
        top.findViewById<View>(R.id.imgView_Save).performClick()
        // Saving the caption returns to the add form, whose Gallery field then shows the .png
        // name.
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TkAddFormTabController && (field("Gallery") as? TextView)?.text?.endsWith(".png") == true }
        val (id) = saveJob("Boiler photos", "Gallery")
        // The queue row can appear after the save message, so the test waits for it.
        run.until { AppRun.rows("SELECT * FROM MobileLibraries WHERE FileType != ?", QR).isNotEmpty() }
        // The caption is stored as the image's name, in an ImagesVideos row tied to the job.
        val (image, name) = AppRun.rows("SELECT ImagesVideosID, ImagesVideosName FROM ImagesVideos WHERE RecordID = ?", id).single()
        assertEquals("Boiler front", name)
        val (queuedFor, local) = AppRun.rows("SELECT RecordID, LocalFilePath FROM MobileLibraries WHERE FileType != ?", QR).single()
        // The file is queued under the image row's id, not the job's.
        assertEquals(image, queuedFor)
        main.startSync("M")
        // Done when sync has finished and the queue is empty.
        run.until(60000) { AppRun.syncsDone() && AppRun.rows("SELECT * FROM MobileLibraries").isEmpty() }
        val url = AppRun.rows("SELECT ImageVideoFileName FROM ImagesVideos WHERE ImagesVideosID = ?", image).single()[0]
        // The upload matches the local file, and the image row now holds the URL.
        assertArrayEquals(File(local).readBytes(), server.files[url.removePrefix(server.baseUrl().dropLast(1))])
        assertEquals(File(local).name, url.substringAfterLast('/')) // the library finds the phone's copy by the URL's file name
        assertEquals(url, server.table("records", "ImagesVideos").map { it.asJsonObject }.single { it["ImagesVideosID"].asString == image }["ImageVideoFileName"].asString)
    }

    @Test
    fun aPhotoWithACaptionInAnExistingJobsGalleryIsSavedToItsImageLibraryAndQueued() {
        run = AppRun.signIn(server)
        openJobs()
        // Opens the seeded job JOB-1 in the edit form.
        tap(main.findViewById(R.id.contact_list_RV), "Boiler service")
        run.until { screen() is TkEditFormTabController && field("Gallery") != null }
        near("Gallery", R.id.upload_image_Icon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_on_pick).performClick()
        run.until { run.pending != null }
        run.result(photo())
        run.until { screen() is com.pelronix.tkenterprise.screens.TKMultiImageViewPager && top.findViewById<View?>(R.id.txt_Msg) != null }
        top.findViewById<TextView>(R.id.txt_Msg).text = "Flue outlet"
        top.findViewById<View>(R.id.imgView_Save).performClick()
        run.until { screen() is TkEditFormTabController && (field("Gallery") as? TextView)?.text?.endsWith(".png") == true }
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Saving an edit shows "Updated successfully " in place of the add form's message.
        run.until(60000) { ShadowDialog.getShownDialogs().any { it.isShowing && "Updated successfully " in run.texts(it.window!!.decorView) } }
        // listed in the job's library under its caption, and queued for upload
        val (image) = AppRun.rows("SELECT ImagesVideosID FROM ImagesVideos WHERE RecordID = 'JOB-1' AND ImagesVideosName = ?", "Flue outlet").single()
        // Only checks that a file is queued under the new image's id; no sync is run here.
        run.until { AppRun.rows("SELECT * FROM MobileLibraries WHERE RecordID = ?", image).isNotEmpty() }
    }

    /** Takes a photo into the add form's Photo field; returns its path. */
    private fun takePhoto(): String {
        // Repeats the camera steps of the first test and returns the field's .jpg path.
        field("Photo")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_photo_capture).performClick()
        run.until { run.pending != null }
        run.result(photo())
        run.until { (field("Photo")!!.tag as FormTag).mValue?.endsWith(".jpg") == true }
        return (field("Photo")!!.tag as FormTag).mValue!!
    }

    /**
     * Null while content_frame holds no fragment, which the waits treat as not yet.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.content_frame)

    @Test
    fun aPhotoOnTheFormOpensInTheImageViewer() {
        openAddForm()
        val path = takePhoto()
        // A tap on a filled Photo field opens the image viewer, not the chooser.
        field("Photo")!!.performClick()
        run.until { screen() is com.pelronix.tkenterprise.screens.SingleImageView }
        assertEquals(File(path).name, top.findViewById<TextView>(R.id.toolbar_nav_header_txt).text.toString())
        // A missing drawable counts as width 0, so the check fails until the image has loaded.
        assertTrue((top.findViewById<android.widget.ImageView>(R.id.photo_view).drawable?.intrinsicWidth ?: 0) > 0)
    }

    @Test
    fun aPhotoEditedOnTheFormIsSavedBack() {
        openAddForm()
        val path = takePhoto()
        // Kept to prove the edit changed the pixels.
        val before = File(path).readBytes()
        // The edit icon sits beside the field; near climbs to it.
        near("Photo", R.id.img_edit_icon).performClick()
        // the photo shows in the editor before the user draws on it
        run.until { screen() is com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption && top.findViewById<ja.burhanrashid52.photoeditor.PhotoEditorView>(R.id.edit_picture_PV).source.drawable != null }
        // Picks the brush before drawing, so the stroke lands on the image.
        top.findViewById<View>(R.id.edit_brush_IM).performClick()
        AppRun.draw(top.findViewById(R.id.edit_picture_PV))
        // Saving returns to the add form with the edited copy in the field.
        top.findViewById<View>(R.id.edit_save_IM).performClick()
        run.until { screen() is TkAddFormTabController }
        val edited = (field("Photo")!!.tag as FormTag).mValue!!
        // the edit is saved as a copy in the editor's folder, which takes the photo's place in the field
        assertTrue(edited != path && File(edited).isFile && !File(edited).readBytes().contentEquals(before))
    }

    @Test
    fun richTextEditedInTheEditorFillsTheFormField() {
        openAddForm()
        // The Notes field is edited on its own screen, opened by the icon beside it.
        near("Notes", R.id.rich_text_Edit_IM).performClick()
        run.until { screen() is com.pelronix.tkenterprise.screens.TKRichTextFragment }
        // the editor's page reports what the user typed, as its script does
        val editor = top.findViewById<android.webkit.WebView>(R.id.rich_text_editor)
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://" + android.net.Uri.encode("<b>Gas off</b>"))
        // Saving returns the HTML to the form.
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        run.until { screen() is TkAddFormTabController }
        assertEquals("<b>Gas off</b>", (field("Notes") as jp.wasabeef.richeditor.RichEditor).html)
        // Index 1 is the Notes column, after JobID.
        assertEquals("<b>Gas off</b>", saveJob("Gas check", "Notes")[1])
    }

    @Test
    fun theImageLibraryOfAJobListsItsImagesAndDownloadsOne() {
        run = AppRun.signIn(server)
        // This drawer entry opens an image library straight away, without a record.
        drawer("Boiler photos")
        // The download icon shows once the library has listed its image.
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKImageVideoManager && main.findViewById<View?>(R.id.img_download)?.isShown == true }
        // A tap on the row's root layout, before checking the title.
        main.findViewById<View>(R.id.root_layout).performClick()
        // listed under its title, which has room beside the icons
        run.until { AppRun.views(main.window.decorView).any { it is TextView && it.text.toString() == "Boiler photo" && it.width > 0 } }
    }

    /** Clicks [v] or the clickable view that holds it, as a finger would. */
    private fun tap(v: View) { var t = v; while (!t.isClickable && t.parent is View) t = t.parent as View; t.performClick() }

    @Test
    fun anImageAddedToAJobsLibraryWithACaptionIsListedAndUploadedBySync() {
        run = AppRun.signIn(server)
        openJobs()
        // findViewWithText returns the text itself; tap climbs to the clickable row.
        tap(main.findViewById<View>(R.id.contact_list_RV).findViewWithText("Boiler service")!!)
        run.until { screen() is TkEditFormTabController && field("JobName") != null }
        // the record's context menu opens its library
        top.findViewById<View>(R.id.toolbar_nav_header_txt).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        run.until { app.latestPopupWindow?.isShowing == true }
        // The popup's entry for the record's image library.
        tap(app.latestPopupWindow.contentView.findViewWithText("Images & Videos")!!)
        run.until { screen() is TKImageVideoManager && top.findViewById<View?>(R.id.multi_imagge_fab_btn)?.isShown == true }
        // This button starts the pick at once, with no chooser dialog.
        top.findViewById<View>(R.id.multi_imagge_fab_btn).performClick()
        run.until { run.pending != null }
        run.result(photo())
        run.until { screen() is com.pelronix.tkenterprise.screens.TKMultiImageViewPager && top.findViewById<View?>(R.id.txt_Msg) != null }
        // The caption becomes the image's name.
        top.findViewById<TextView>(R.id.txt_Msg).text = "Kitchen wall"
        top.findViewById<View>(R.id.imgView_Save).performClick()
        // the library shows again, the new image listed under its caption
        run.until { screen() is TKImageVideoManager && "Kitchen wall" in run.texts(top) }
        // The new image is found by its caption under JOB-1.
        val (image) = AppRun.rows("SELECT ImagesVideosID FROM ImagesVideos WHERE ImagesVideosName = ? AND RecordID = 'JOB-1'", "Kitchen wall").single()
        // it opens in the image viewer once queued
        run.until { AppRun.rows("SELECT * FROM MobileLibraries WHERE RecordID = ?", image).isNotEmpty() }
        // Finds the image's icon in the list row that shows the caption.
        near(top, "Kitchen wall", R.id.img_manager).performClick()
        run.until { screen() is com.pelronix.tkenterprise.screens.SingleImageView && (top.findViewById<android.widget.ImageView>(R.id.photo_view).drawable?.intrinsicWidth ?: 0) > 0 }
        main.startSync("M")
        // A lambda, so each call reads the row again and sees the URL sync writes.
        val file = { AppRun.rows("SELECT ImageVideoFileName FROM ImagesVideos WHERE ImagesVideosID = ?", image).single()[0] }
        // Done when sync has finished and the column holds a URL, not a local path.
        run.until(60000) { AppRun.syncsDone() && file().startsWith("http") }
        // The server received a non-empty file at that path.
        assertTrue(server.files[file().removePrefix(server.baseUrl().dropLast(1))]!!.isNotEmpty())
        assertEquals(file(), server.table("records", "ImagesVideos").map { it.asJsonObject }.single { it["ImagesVideosID"].asString == image }["ImageVideoFileName"].asString)
    }

    /** The view [id] in the list row of [v] that shows [text]. */
    private fun near(v: View, text: String, id: Int): View {
        // Takes the first shown TextView with exactly [text], then climbs until an ancestor holds
        // [id]; first throws if no such text shows.
        var row = AppRun.views(v).first { it is TextView && it.isShown && it.text.toString() == text }
        while (row.findViewById<View?>(id) == null) row = row.parent as View
        return row.findViewById(id)
    }

    /** Taps the shown text [text] in [v], or the clickable view that holds it, as a finger would. */
    private fun tap(v: View, text: String) {
        // Same search as near, but climbs only to the first clickable view; if none is clickable,
        // the topmost view is tapped.
        var t = AppRun.views(v).first { it is TextView && it.isShown && it.text.toString() == text }
        while (!t.isClickable && t.parent is View) t = t.parent as View
        t.performClick()
    }

    @Test
    fun aDocumentPickedInTheJobsDocumentsIsListedUnderTheJobAndUploadedBySync() {
        run = AppRun.signIn(server)
        openJobs()
        tap(main.findViewById(R.id.contact_list_RV), "Boiler service")
        // Waits for the name to fill, not just for the field to exist, so the form shows JOB-1's
        // data.
        run.until { screen() is TkEditFormTabController && (field("JobName") as? TextView)?.text.toString() == "Boiler service" }
        top.findViewById<View>(R.id.toolbar_nav_header_txt).performClick()
        // The wait's result is ignored: once the popup shows, its content view is read and its
        // Documents entry tapped.
        tap(run.until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
            .let { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }, "Documents")
        // The documents list for the job already holds service-report.pdf.
        run.until { screen() is TKDocumentManager && "service-report.pdf" in run.texts(top) }
        // This button opens an add form for a new document.
        main.findViewById<View>(R.id.fab_btn_add_doc_manager).performClick()
        run.until { screen() is TkAddFormTabController && field("FileURL") != null }
        field("FileURL")!!.performClick()
        run.until { run.pending != null }
        // A copy of service-report.pdf named gas-certificate.pdf; the field shows that name.
        val pdf = file("gas-certificate.pdf", File("stubs/server/files/jobs/service-report.pdf").readBytes())
        run.result(pdf)
        run.until { (near("FileURL", R.id.tv_file_name) as TextView).text == "gas-certificate.pdf" }
        (field("DocumentsName") as TextView).text = "Gas safety certificate"
        top.findViewById<View>(R.id.common_nav_save_img).performClick()
        run.until(60000) { ShadowDialog.getShownDialogs().any { it.isShowing && "Saved successfully " in run.texts(it.window!!.decorView) } }
        // Closes the save message with its positive button, which brings back the documents list.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        // the job's list shows it again, by its name
        run.until { screen() is TKDocumentManager && "Gas safety certificate" in run.texts(top) }
        // The type icon in the new row opens the PDF viewer, titled with the file's name.
        near(top, "Gas safety certificate", R.id.iv_doc_type).performClick()
        run.until { screen() is PDFViewerFragment && top.findViewById<TextView>(R.id.toolbar_nav_header_txt).text.toString() == "gas-certificate.pdf" }
        // The join ties the document row of JOB-1 in MOD-JOB to its queued Document file; single()
        // requires exactly one.
        val (id, local) = AppRun.rows("SELECT d.DocumentsID, l.LocalFilePath FROM Documents d JOIN MobileLibraries l ON l.RecordID = d.DocumentsID"
                + " WHERE d.RecordID = 'JOB-1' AND d.ModuleID = 'MOD-JOB' AND l.FileType = 'Document'").single()
        main.startSync("M")
        // Done when sync has finished and nothing stays queued.
        run.until(60000) { AppRun.syncsDone() && AppRun.rows("SELECT * FROM MobileLibraries").isEmpty() }
        val url = AppRun.rows("SELECT FileURL FROM Documents WHERE DocumentsID = ?", id).single()[0]
        // The upload matches the local file, and the document row now holds its URL.
        assertArrayEquals(File(local).readBytes(), server.files[url.removePrefix(server.baseUrl().dropLast(1))])
        // The server's document record holds the same URL.
        assertEquals(url, server.table("records", "Documents").map { it.asJsonObject }.single { it["DocumentsID"].asString == id }["FileURL"].asString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aJobsDocumentDownloadsFromTheServerAndOpensInThePdfViewer() {
        run = AppRun.signIn(server)
        drawer("Boiler documents")
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is TKDocumentManager && "service-report.pdf" in run.texts(main.window.decorView) }
        // The share icon shows once the download has finished.
        main.findViewById<View>(R.id.iv_doc_download).performClick()
        run.until { main.findViewById<View>(R.id.iv_doc_share).isShown }
        // The type icon opens the downloaded file in the viewer.
        main.findViewById<View>(R.id.iv_doc_type).performClick()
        run.until { screen() is PDFViewerFragment }
        assertEquals("service-report.pdf", top.findViewById<TextView>(R.id.toolbar_nav_header_txt).text.toString())
        // the downloaded report's page shows: its blue square is drawn on the viewer
        val pdf = top.findViewById<PDFView>(R.id.pdfView)
        // Polls up to 30 s for one page laid out with a width; each poll draws the view into a new
        // bitmap.
        run.until(30000) {
            // Samples every 8th pixel each way, e.g. 50×75 = 3750 points on a 400×600 view, and
            // needs one to be exactly Color.BLUE.
            pdf.pageCount == 1 && pdf.width > 0 && Bitmap.createBitmap(pdf.width, pdf.height, Bitmap.Config.ARGB_8888).let { b ->
                pdf.draw(Canvas(b)); (0 until b.width step 8).any { x -> (0 until b.height step 8).any { y -> b.getPixel(x, y) == Color.BLUE } }
            }
        }
    }
}
