package com.pelronix.tkenterprise

import android.net.Uri
import androidx.core.content.FileProvider
import com.pelronix.tkenterprise.helper.TKHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Office365Test {
    @Test
    fun scratch() {
        val app = RuntimeEnvironment.getApplication()
        val copy = File(app.cacheDir, "picked/report.txt").apply { parentFile!!.mkdirs(); writeText("hi") }
        val uri: Uri = FileProvider.getUriForFile(app, app.packageName + ".provider", copy)
        println("EXT " + TKHelper().getExternalPathDirectory(app) + " " + File(TKHelper().getExternalPathDirectory(app)).isDirectory)
        println("STREAM " + runCatching { app.contentResolver.openInputStream(uri)!!.readBytes().size })
        app.contentResolver.query(uri, null, null, null, null).use { c -> c!!.moveToFirst(); println("NAME " + c.getString(c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME))) }
        val f = File(TKHelper().getExternalPathDirectory(app), "report.txt")
        println("COPY " + runCatching { app.contentResolver.openInputStream(uri)!!.use { i -> java.io.FileOutputStream(f).use { o -> val b = ByteArray(8192); var n = i.read(b); while (n > 0) { o.write(b, 0, n); n = i.read(b) } } } })
        assertEquals("x", TKHelper().copyFromSource(app, uri))
    }
}
