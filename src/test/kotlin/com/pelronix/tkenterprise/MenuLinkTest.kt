package com.pelronix.tkenterprise

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDBManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.customapphome.AppHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tkserver.TKServer
import java.io.File

/** App menu links, the custom home page's buttons and icons, and QR codes. */
@RunWith(RobolectricTestRunner::class)
class MenuLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() { server = TKServer.start(0) }

    @After
    fun tearDown() { run.close(); server.stop() }

    /** Signs in with the custom home page on and waits for its tiles. */
    private fun home(): RecyclerView {
        (server.data.getAsJsonObject("structure").getAsJsonArray("GlobalSettings")[0] as JsonObject).addProperty("IsEnableDynamicAppHomePage", "1")
        run = AppRun.signIn(server)
        val main = run.top as TKMainActivity
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is AppHomeFragment }
        val tiles = main.findViewById<RecyclerView>(R.id.rv_app_home_menu)
        run.until { (tiles.adapter?.itemCount ?: 0) > 2 }
        return tiles
    }

    /** The colour at the middle of what [v] shows, once its image has loaded. */
    private fun colour(v: ImageView): Int {
        run.until { v.drawable is BitmapDrawable }
        return (v.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
    }

    @Test
    fun syncDownloadsTheHomePagesIconsAndTheTilesAndDrawerShowThem() {
        val tiles = home()
        val root = TKHelper().getExternalPathDirectory(app)
        assertTrue(File(root, "CustomMenuIcon/GridIcons/MOD-CUSTOMER.png").exists())
        assertTrue(File(root, "ICON-LINK.png").exists())
        assertTrue(File(TKPrefs.getString("CustomAppLogo", "")!!).exists())
        fun icon(name: String) = (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { run.texts(it).contains(name) }.findViewById<ImageView>(R.id.menu_icon)
        assertEquals(0xFF1E88E5.toInt(), colour(icon("Customers")))
        assertEquals(0xFF8E24AA.toInt(), colour(icon("Website")))
        assertEquals(0xFF00695C.toInt(), colour((run.top).findViewById(R.id.app_logo)))
    }

    @Test
    fun theHomePagesSyncButtonPostsALocalRecord() {
        home()
        TKDBManager.getDBDatabase().execSQL("INSERT INTO Customer (CustomerID, CustomerName, IsLocal, IsActive, IsDeleted) VALUES ('CUS-9', 'Home Ltd', '1', '1', '0')")
        run.top.findViewById<View>(R.id.app_sync_lay).performClick()
        run.until { server.table("records", "Customer").any { it.asJsonObject["CustomerID"].asString == "CUS-9" } }
        run.until { AppRun.rows("SELECT IsLocal FROM Customer WHERE CustomerID = 'CUS-9'")[0][0] == "" }
    }
}
