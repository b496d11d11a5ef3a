package com.pelronix.tkenterprise

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app from its launcher activity, as a phone's launcher would, with Robolectric as the
 * Android host, and takes commands from standard input, one a line:
 *   tap <view id or text> | type <view id> <text> | back | wait [seconds] | screen | shot [file.png] | quit
 *   tap <view id>:<text or label>: the view with that id nearest to that text (e.g. a field's lookup icon)
 *   result <file or text>: answers the camera, gallery, document picker or scanner the app waits for (AppRun.answer);
 *     with none waiting, the connected Bluetooth scanner reads the text (AppRun.scan)
 *   scroll <list id>: scrolls a list to its last row, as a finger would; scroll <list id> <text>: scrolls it to the row that shows the text
 *   swipe <view id or text> left|right: a finger swipes the row that holds the view
 *   location <lat> <lng>: the phone's position, as its GPS and network providers report it (AppRun.location)
 *   touch <view id> <x> <y>: a finger's tap at that point of the view, in pixels from its top left (a map)
 *   draw <view id>: a finger stroke across the view (a signature pad)
 *   a view id may end in #n: the n-th view with that id (e.g. the field of a list's second row)
 *   push <json>: a push message with these data keys reaches the app (AppRun.push); tap <its title> then opens it
 * After each command it prints the texts of the visible screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    /** The activity waiting for a result from one of the phone's own apps, and what it asked for. */
    private var pending: Pair<Activity, Intent>? = null
    /** The bitmap and canvas each frame is drawn into (settle). */
    private var frame: Bitmap? = null
    private val canvas = Canvas()

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        AppRun.device(app)
        // the Microsoft Graph replacement beside the server replacement (start.sh)
        System.getProperty("office365_graph_url")?.let { app.getSharedPreferences("TKPrefs", Context.MODE_PRIVATE).edit().putString("office365_graph_url", it).commit() }
        AppRun.googleMapsAt("http://127.0.0.1:${System.getenv("PORT") ?: "8099"}/")
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        ShadowLooper.idleMainLooper()
        screen()
        shot(File("target/screenshots/start.png"))
        settle(0)
        screen()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> "); System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val parts = line.split(" ", limit = 3)
            try {
                when (parts[0]) {
                    "tap" -> line.substringAfter(' ').let { k ->
                        // a title that no view shows: the system notification with that title
                        val n = AppRun.notifications()[k]
                        if (n != null && runCatching { find(k) }.isFailure) n.contentIntent.send() else tap(find(k))
                    }
                    "push" -> { AppRun.push(line.substringAfter(' ')); AppRun.notifications().keys.forEach { println("== notification: $it") } }
                    "type" -> line.substringAfter(' ').split(' ').let { w -> // a label may hold spaces: the longest one that names a field
                        val n = (w.size - 1 downTo 1).firstOrNull { k -> runCatching { find(w.take(k).joinToString(" "), true) }.isSuccess } ?: 1
                        (find(w.take(n).joinToString(" "), true) as TextView).apply { requestFocus() }.let { t -> // as typed: the cursor follows the text (an @mention pops up)
                        if (t is EditText) { t.setText(""); t.text.append(w.drop(n).joinToString(" ")) } else t.text = w.drop(n).joinToString(" ") } }
                    "back" -> top.onBackPressed()
                    "scroll" -> find(parts[1]).let { l -> if (parts.size > 2) while (AppRun.scrollTo(l, parts[2]) == null) settle(300) else if (l is RecyclerView) l.smoothScrollToPosition(l.adapter!!.itemCount - 1) else (l as AbsListView).smoothScrollToPosition(l.count - 1) }
                    "wait" -> settle(((parts.getOrNull(1)?.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    "screen" -> {}
                    "shot" -> shot(File(parts.getOrNull(1) ?: "target/screenshots/screen.png"))
                    "location" -> AppRun.location(parts[1].toDouble(), parts[2].toDouble())
                    "touch" -> line.split(" ").let { touch(find(it[1]), it[2].toFloat(), it[3].toFloat()) }
                    "draw" -> AppRun.draw(find(parts[1]))
                    "swipe" -> AppRun.swipe(find(line.substringAfter(' ').substringBeforeLast(' ')), line.endsWith(" left"))
                    "result" -> pending?.let { (a, request) -> pending = null; AppRun.answer(a, request, line.substringAfter(' ')) } ?: if (!AppRun.scan(line.substringAfter(' '))) println("! no activity waits for a result") else Unit
                    "quit" -> break
                    else -> println("commands: tap <id|text>, type <id> <text>, draw <id>, swipe <id|text> left|right, back, wait [s], screen, shot [file], result <file|text>, push <json>, scroll <list id> [text], location <lat> <lng>, touch <id> <x> <y>, quit")
                }
            } catch (e: Exception) {
                println("! $e")
            }
            settle(1000)
            screen()
        }
    }

    private fun start(intent: Intent) {
        // CLEAR_TOP onto an open singleTop screen: the screens above it close and it gets the intent (onNewIntent)
        val open = stack.indexOfLast { it.get().javaClass.name == intent.component!!.className }
        if (open >= 0 && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            while (stack.size > open + 1) stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack[open].newIntent(intent)
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper for about [ms] milliseconds and follows the activities the app starts or finishes. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            AppRun.discover(top.application)
            // a phone draws every frame; drawing also moves sliding views such as the drawer
            // (into one bitmap and canvas, kept while the window's size stays: a canvas holds its bitmap's native
            // pixels until a collection frees it, so a new one per frame piled them up)
            top.window.decorView.let { if (it.width > 0) { if (frame?.width != it.width || frame?.height != it.height) { frame?.recycle(); frame = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888); canvas.setBitmap(frame) }; it.draw(canvas) } }
            shadowOf(top).nextStartedActivity?.let { if (AppRun.isOwn(top, it)) start(it) else { pending = top to it; println("== waiting for a result: ${it.action ?: it.component?.className}") } }
            while (stack.size > 1 && stack[stack.size - 2].get().isFinishing) stack.removeAt(stack.size - 2).destroy()
            if (top.isFinishing) { if (stack.size > 1) AppRun.handBack(top, stack[stack.size - 2].get()); stack.removeAt(stack.size - 1).destroy(); if (stack.isEmpty()) { println("== the app closed"); System.exit(0) } }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun roots(): List<View> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow // e.g. a list's view chooser
        // every showing dialog, the latest last (a date picker's dialog closes onto the dialog that opened it)
        return listOf(top.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } +
            listOfNotNull(popup?.takeIf { it.isShowing }?.contentView)
    }

    private fun find(key: String, field: Boolean = false): View {
        // "<view id>:<text or label>": the view with that id nearest to the text (a field's lookup icon, a list cell's icon)
        if (':' in key && !key.contains("://")) {
            val near = top.resources.getIdentifier(key.substringBefore(':'), "id", top.packageName)
            // near a text or label, else near a form field by its name (location_Icon:PostCode)
            var p: View? = runCatching { find(key.substringAfter(':')) }.recoverCatching { find(key.substringAfter(':'), true) }.getOrNull()
            while (near != 0 && p != null) { all(p).firstOrNull { it.id == near && it.isShown }?.let { return it }; p = p.parent as? View }
        }
        val id = top.resources.getIdentifier(key.substringBefore('#'), "id", top.packageName)
        // <id>#<n>: the n-th view with that id (a list's n-th row)
        if (key.contains('#')) return roots().flatMap { all(it) }.filter { it.id == id && id != 0 }[key.substringAfter('#').toInt() - 1]
        for (root in roots().reversed()) {
            // the one on screen first (a view pager's other tab holds a list with the same id beside it, off screen)
            if (id != 0) all(root).filter { it.id == id && it.isShown }.let { s -> s.lastOrNull { it.getGlobalVisibleRect(android.graphics.Rect()) } ?: s.lastOrNull() ?: root.findViewById<View>(id) }?.let { return it }
            if (!field) all(root).lastOrNull { it is TextView && it.isShown && it.text.toString().trim().equals(key, true) }?.let { return it }
            // a text field by its label (a required field's label ends in " *"), or a form field by its name
            all(root).lastOrNull { it is TextInputLayout && it.isShown && it.hint?.toString()?.removeSuffix("*")?.trim().equals(key, true) }
                ?.let { return (it as TextInputLayout).editText ?: it }
            // a text field by the title above its box
            all(root).lastOrNull { it.id == R.id.form_field_title_TXT && it.isShown && (it as TextView).text.toString().removeSuffix("*").trim().equals(key, true) }
                ?.let { t -> return all(t.parent as View).first { it is EditText } }
            if (field) all(root).lastOrNull { it is EditText && it.isShown && (it.tag as? com.pelronix.tkenterprise.pojo.FormTag)?.internalName == key }?.let { return it }
        }
        error("no view with id or text '$key'")
    }

    /** Clicks [v], or the list row or clickable view that holds it. */
    private fun tap(v: View) {
        if (v.isFocusableInTouchMode) v.requestFocus() // as a touch on a text field does
        var child = v
        var parent = v.parent
        while (parent is View) {
            if (child.isClickable) break // a row with its own click listener takes the tap, as on a phone
            if (parent is AdapterView<*>) { parent.performItemClick(child, parent.getPositionForView(child), 0); return }
            child = parent; parent = parent.parent
        }
        (if (child.isClickable) child else v).performClick()
    }

    /** A finger down and up at ([x], [y]) pixels of [v]. */
    private fun touch(v: View, x: Float, y: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(t, t, action, x, y, 0).let { v.dispatchTouchEvent(it); it.recycle() }
    }

    private fun all(v: View) = AppRun.views(v)

    private var toasts = 0

    private fun screen() {
        println("== ${top.javaClass.simpleName}")
        // a toast shown since the last screen (it floats over the screen for a moment)
        if (ShadowToast.shownToastCount() > toasts) { toasts = ShadowToast.shownToastCount(); println("  (toast) ${ShadowToast.getTextOfLatestToast()}") }
        for (root in roots()) for (v in all(root)) {
            if (!v.isShown) continue
            val id = if (v.id > 0) try { "#" + v.resources.getResourceEntryName(v.id) + " " } catch (e: Exception) { "" } else ""
            when {
                v is TextInputLayout -> println("  $id[${v.hint}]")
                v is TextView && v.text.isNotEmpty() -> println("  $id${v.text}")
            }
        }
    }

    private fun shot(out: File) {
        val root = top.window.decorView
        out.absoluteFile.parentFile.mkdirs()
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.forEach { d ->
            val c = Canvas(bmp); c.translate(((root.width - d.width) / 2).toFloat(), ((root.height - d.height) / 2).toFloat()); d.draw(c)
        }
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${out.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
