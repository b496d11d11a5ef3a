package com.pelronix.tkenterprise

import android.view.View
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.Module
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tkserver.TKServer

/** Maps and location: the map of a list's records, picking a point, postcodes, directions, location on forms. */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        server = TKServer.start(0)
        AppRun.googleMapsAt(server.baseUrl())
    }

    @After
    fun tearDown() { run.close(); server.stop() }

    private fun signIn(): TKMainActivity {
        run = AppRun.signIn(server)
        return run.top as TKMainActivity
    }

    private inline fun <reified T> shown(main: TKMainActivity): T =
        run.until { main.supportFragmentManager.findFragmentById(R.id.content_frame) is T }
            .let { main.supportFragmentManager.findFragmentById(R.id.content_frame) as T }

    /** The drawer's module [name] opens its record list; waits for the row showing [row]. */
    private fun openList(main: TKMainActivity, name: String, row: String) {
        val list = main.findViewById<ExpandableListView>(R.id.nav_menu_list)
        val g = (0 until list.expandableListAdapter.groupCount).first { (list.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains(row) } == true }
    }

    /** The titles of the markers the map shows, each drawn where the map places it. */
    private fun markers(map: MapsFragment): List<String> {
        val view = map.childFragmentManager.findFragmentById(R.id.map)!!.requireView() as android.view.ViewGroup
        return (0 until view.childCount).map { view.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            .map { (it as android.widget.TextView).text.toString() }.filter { it != "My location" }
    }

    @Test
    fun listMapIconShowsTheRecordsWithALocationAsMarkers() {
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        main.findViewById<View>(R.id.common_nav_map).performClick()
        val map = shown<MapsFragment>(main)
        run.until { markers(map).size == 2 }
        assertEquals(listOf("Boiler service", "Window repair"), markers(map).sorted())
    }
}
