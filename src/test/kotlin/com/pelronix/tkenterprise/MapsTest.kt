/*
 * Exercises the app's map screens under Robolectric on a small fixed screen, against a TKServer
 * whose base URL AppRun.googleMapsAt sets for the app's map calls. Markers, place search, postcode
 * lookup and directions are all answered by that local server. Tests sign in, open the Jobs list
 * or its add form, and reach MapsFragment from the list's map icon, the filter's location icon or
 * a form field's icon. markers reads the map's markers as the visible TextView children of the map
 * view. AppRun.location sets the device position the app reads; a point picked on the map comes
 * back as lat,lng text in the filter or form, and saved forms are checked in the local Job table.
 */
package com.pelronix.tkenterprise

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.pojo.FormTag
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.googlemap.directions.MapsDirectionFragment
import com.pelronix.tkenterprise.pojo.Module
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tkserver.TKServer

/** Maps and location: the map of a list's records, picking a point, postcodes, directions, location on forms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MapsTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        server = TKServer.start(0)
        // Runs before any sign-in so that every map request the app makes in the test goes to this
        // server.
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
        // first throws if the drawer has no module of this name.
        val g = (0 until list.expandableListAdapter.groupCount).first { (list.expandableListAdapter.getGroup(it) as Module).MenuDisplayName == name }
        // Tapping the group itself opens the module's record list.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0)
        // The list loads asynchronously; waiting for a known row means data is bound, not just the
        // list inflated.
        run.until { main.findViewById<RecyclerView?>(R.id.contact_list_RV)?.let { run.texts(it).contains(row) } == true }
    }

    /** The titles of the markers the map shows, each drawn where the map places it. */
    private fun markers(map: MapsFragment): List<String> {
        // The map view's children are the drawn markers plus the My location control.
        val view = mapView(map)
        // Hidden children are dropped, and the My location control is removed because it is a
        // control, not a marker.
        return (0 until view.childCount).map { view.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            .map { (it as TextView).text.toString() }.filter { it != "My location" }
    }

    /**
     * The fragment under R.id.map is nested in MapsFragment's child fragment manager; its root
     * view holds the markers.
     */
    private fun mapView(map: MapsFragment) = map.childFragmentManager.findFragmentById(R.id.map)!!.requireView() as ViewGroup

    /** The list's filter, then its location field's map. */
    private fun filterMap(main: TKMainActivity): MapsFragment {
        main.findViewById<View>(R.id.common_nav_search_img).performClick()
        // The location icon is only shown once the filter panel is open, so it is awaited before
        // the tap.
        run.until { main.findViewById<View>(R.id.location_Icon).isShown }
        main.findViewById<View>(R.id.location_Icon).performClick()
        return shown(main)
    }

    /** Saves the point picked on [map]; back on the list, the filter's location text. */
    private fun save(main: TKMainActivity, map: MapsFragment): String {
        map.requireView().findViewById<View>(R.id.common_nav_save_img).performClick()
        // The list's tab controller must be back before the filter's location field can be read.
        shown<TKDynamicTabController>(main)
        return main.findViewById<TextView>(R.id.form_location_EDT).text.toString()
    }

    private fun touch(v: View, x: Float, y: Float) {
        // A down then an up at one point makes a tap; coordinates are in the view's own pixels.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Each event is recycled once dispatched, as MotionEvent.obtain requires.
            MotionEvent.obtain(0, 0, action, x, y, 0).let { v.dispatchTouchEvent(it); it.recycle() }
    }

    @Test
    fun listMapIconShowsTheRecordsWithALocationAsMarkers() {
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        main.findViewById<View>(R.id.common_nav_map).performClick()
        val map = shown<MapsFragment>(main)
        // Only records that have a location get a marker; two of the seeded jobs do.
        run.until { markers(map).size == 2 }
        // Sorted, so the order the map adds markers in does not matter.
        assertEquals(listOf("Boiler service", "Window repair"), markers(map).sorted())
    }

    @Test
    fun mapPicksATappedPointASearchedPlaceAndMyLocation() {
        // The position is set before sign-in so the map opens on it.
        AppRun.location(53.80, -1.55)
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        val map = filterMap(main)
        // A point's marker is titled lat, lng with a space, unlike the comma-only text the filter
        // and form show.
        run.until { markers(map) == listOf("53.8, -1.55") }
        val surface = mapView(map)
        // Taps 200 pixels right of the centre at the same height, so the picked point keeps its
        // latitude and moves east.
        touch(surface, surface.width / 2f + 200, surface.height / 2f)
        // single fails if the tap left more than one marker.
        val (lat, lng) = markers(map).single().split(", ").map { it.toDouble() }
        assertEquals(53.8, lat, 1e-6)
        // Any longitude east of -1.55 but west of -1.5 is accepted, since the exact value depends
        // on the map's scale.
        assertTrue(lng > -1.55 && lng < -1.5)

        // Tapping the search field starts the Places autocomplete screen.
        map.requireView().findViewById<View>(R.id.map_SearchLocation_EDT).performClick()
        val search = run.until { it is AutocompleteActivity }
        search.findViewById<EditText>(R.id.places_autocomplete_search_input).setText("york")
        run.until { run.texts(search.window.decorView).contains("York Minster") }
        (search.window.decorView as ViewGroup).let { root -> all(root).first { it is TextView && it.text == "York Minster" }.performClick() }
        // Picking a place returns to the main activity and the one marker takes the place's name.
        run.until { it is TKMainActivity && markers(map) == listOf("York Minster") }

        // The My location control is found among the map view's children, where it is drawn.
        all(surface).first { it is TextView && it.text == "My location" }.performClick()
        run.until { markers(map) == listOf("53.8, -1.55") }
        // 53.80 prints as 53.8, so the saved text is 53.8,-1.55 with no space.
        assertEquals("53.8,-1.55", save(main, map))
    }

    @Test
    fun listLocationFilterKeepsTheRecordsNearThePlacePicked() {
        AppRun.location(53.9620, -1.0815)
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        // The filter's location becomes the device position saved from the map.
        assertEquals("53.962,-1.0815", save(main, filterMap(main)))
        // btn_search applies the filter; the wait needs Window repair kept and Boiler service
        // dropped near this position.
        main.findViewById<View>(R.id.btn_search).performClick()
        val rows = main.findViewById<RecyclerView>(R.id.contact_list_RV)
        run.until { run.texts(rows).contains("Window repair") && !run.texts(rows).contains("Boiler service") }
    }

    /** The Jobs list's add form. */
    private fun openAddForm(main: TKMainActivity): View {
        openList(main, "Jobs", "Boiler service")
        // The add button of the Jobs list opens its add form.
        main.findViewById<View>(R.id.add_business_fab_btn).performClick()
        return shown<TkAddFormTabController>(main).requireView()
    }

    /** The input of the form's field [name] (the view carrying its FormTag), once the form shows it. */
    private fun field(form: View, name: String): TextView =
        run.until { all(form).any { (it.tag as? FormTag)?.internalName == name } }.let { all(form).first { (it.tag as? FormTag)?.internalName == name } as TextView }

    /** Its icon beside the location field [name]. */
    private fun icon(form: View, name: String) = (field(form, name).parent.parent.parent as View).findViewById<View>(R.id.location_Icon)

    /** Saves [form]; the saved job Survey's [column]. */
    private fun saveForm(form: View, column: String): String {
        form.findViewById<View>(R.id.common_nav_save_img).performClick()
        // The column is put straight into the SQL, which every caller here fills with a fixed
        // field name; the wait ends once a Survey row exists.
        run.until { AppRun.rows("SELECT $column FROM Job WHERE JobName = 'Survey'").isNotEmpty() }
        // single().single() requires exactly one Survey row and one value in it.
        return AppRun.rows("SELECT $column FROM Job WHERE JobName = 'Survey'").single().single()
    }

    @Test
    fun geoLocationFieldTakesTheCurrentLocationOnOpeningAndFromItsIconsMap() {
        // Turns on ShowCurrentLocation for field Jb35 in the served structure before sign-in, so
        // the synced form uses it.
        server.table("structure", "Field").map { it.asJsonObject }.first { it["FieldID"].asString == "Jb35" }.addProperty("ShowCurrentLocation", "1")
        AppRun.location(53.80, -1.55)
        val main = signIn()
        val form = openAddForm(main)
        // The current location fills the field as the form opens.
        run.until { field(form, "Location").text.toString() == "53.8,-1.55" }
        icon(form, "Location").performClick()
        val map = shown<MapsFragment>(main)
        run.until { markers(map) == listOf("53.8, -1.55") }
        map.requireView().findViewById<View>(R.id.map_SearchLocation_EDT).performClick()
        searchPlace("york", "York Minster")
        run.until { markers(map) == listOf("York Minster") }
        map.requireView().findViewById<View>(R.id.common_nav_save_img).performClick()
        shown<TkAddFormTabController>(main)
        // The position of the place picked on the map replaces the current location in the field.
        assertEquals("53.9623,-1.0819", field(form, "Location").text.toString())
        field(form, "JobName").text = "Survey"
        // The field's value is saved unchanged into the Job table.
        assertEquals("53.9623,-1.0819", saveForm(form, "Location"))
    }

    @Test
    fun geoLocationFieldWithNoKnownPositionOnOpeningTakesTheNextFix() {
        server.table("structure", "Field").map { it.asJsonObject }.first { it["FieldID"].asString == "Jb35" }.addProperty("ShowCurrentLocation", "1")
        val form = openAddForm(signIn())
        // Waits for the field to exist while no position is known, so the fill below must come
        // from a later fix.
        field(form, "Location")
        AppRun.location(53.80, -1.55)
        run.until { field(form, "Location").text.toString() == "53.8,-1.55" }
    }

    /** The place search the app opened: types [text] and picks [place] from its list. */
    private fun searchPlace(text: String, place: String) {
        // until returns the activity on top, here the Places search screen.
        val search = run.until { it is AutocompleteActivity }
        search.findViewById<EditText>(R.id.places_autocomplete_search_input).setText(text)
        run.until { run.texts(search.window.decorView).contains(place) }
        all(search.window.decorView).first { it is TextView && it.text == place }.performClick()
        // Picking a place returns to the main activity.
        run.until { it is TKMainActivity }
    }

    @Test
    fun postCodeIconShowsThePostCodesAddressOnTheMap() {
        val main = signIn()
        val form = openAddForm(main)
        // The postcode is looked up through the local server and the marker takes the address it
        // returns.
        field(form, "PostCode").text = "YO1 7HH"
        icon(form, "PostCode").performClick()
        val map = shown<MapsFragment>(main)
        run.until { markers(map) == listOf("Deangate, York YO1 7HH, UK") }
    }

    @Test
    fun directionsFromAPlaceToThePointOfTheMapGiveTheTimeAndDistanceOfEachMode() {
        AppRun.location(53.80, -1.55)
        val main = signIn()
        icon(openAddForm(main), "Location").performClick()
        val map = shown<MapsFragment>(main)
        run.until { markers(map) == listOf("53.8, -1.55") }
        // The directions button opens directions to the map's point.
        map.requireView().findViewById<View>(R.id.map_direction_FAB).performClick()
        val directions = shown<MapsDirectionFragment>(main).requireView()
        directions.findViewById<View>(R.id.map_Direction_Starting_EDT).performClick()
        searchPlace("hull", "Hull Minster")
        val distance = directions.findViewById<TextView>(R.id.map_direction_car_distance)
        // Car mode is shown first; the app puts a tab between the time and the distance.
        run.until { distance.text.toString() == "1 hour 36 mins \t  (80.2 km)" }
        directions.findViewById<View>(R.id.map_direction_walk).performClick()
        // Walking changes the time while the distance stays the same.
        run.until { distance.text.toString() == "16 hours 3 mins \t  (80.2 km)" }
    }

    @Test
    fun theFormsRuleSavesTheCurrentLocationIntoItsFieldOnSave() {
        AppRun.location(53.80, -1.55)
        val main = signIn()
        val form = openAddForm(main)
        field(form, "JobName").text = "Survey"
        // No position is typed into the form; SavedAt is filled with the device position by the
        // form's rule on save.
        assertEquals("53.8,-1.55", saveForm(form, "SavedAt"))
    }

    @Test
    fun aListsFilterMapSentToTheBackgroundAndBackStillFillsTheFilter() {
        AppRun.location(53.9620, -1.0815)
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        val map = filterMap(main)
        run.until { markers(map) == listOf("53.962, -1.0815") }
        // run.home sends the app to the background and brings it back before the save.
        run.home()
        assertEquals("53.962,-1.0815", save(main, map))
    }

    @Test
    fun directionsFromAFilterMapSentToTheBackgroundAndBackLeadBackToTheMap() {
        AppRun.location(53.9620, -1.0815)
        val main = signIn()
        openList(main, "Jobs", "Boiler service")
        val map = filterMap(main)
        run.until { markers(map) == listOf("53.962, -1.0815") }
        map.requireView().findViewById<View>(R.id.map_direction_FAB).performClick()
        shown<MapsDirectionFragment>(main)
        run.home()
        // Back from the directions screen returns to the filter map, which shown then finds and
        // save uses.
        main.onBackPressed()
        assertEquals("53.962,-1.0815", save(main, shown(main)))
    }

    private fun all(v: View) = AppRun.views(v)
}
