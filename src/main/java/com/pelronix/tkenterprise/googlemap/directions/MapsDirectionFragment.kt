/*
 * Lets the user pick an origin and a destination on a map and draws a travel route between them.
 * onCreateView reads the fragment arguments, sets up the toolbar and binds the search fields and
 * mode buttons; onViewCreated asks for the map, and its ready callback enables the my-location
 * layer and drops the passed-in destination marker. An origin or destination chosen through Places
 * autocomplete or the my-location button is stored in mStartingPointLatLong and
 * mDestinationLatLong, with one marker per role kept in mHashMapMarker. Once both are set,
 * drawRoute builds a directions URL for mRouteMode and hands it to DownloadTaskCo, which passes
 * the body to ParserTaskCo, which shows distance and duration, replaces mPolyline and fits the
 * camera. mGoogleMap is only assigned in the ready callback, so marker and route work before that
 * throws inside the callers' catch blocks.
 */
package com.pelronix.tkenterprise.googlemap.directions

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/**
 * Expects arguments with the keys read in getBundleValue; "Field", "Module" and "FormName" back
 * lateinit properties, so a missing one leaves them uninitialized and later reads throw.
 */
class MapsDirectionFragment : Fragment() {

    /**
     * Set to the hosting activity in onCreateView; the location-settings dialogs are built from
     * it.
     */
    var mContext: Context? = null
    lateinit var mView: View
    private val mLogger: Logger = Logger()
    /**
     * Supplies the back-stack count that picks the toolbar icon, and handles the back press.
     */
    private lateinit var mFragmentManager: TKFragmentManager

    // Fragment data
    var mLocation: TKLocation? = null
    /**
     * Read in the map callback (showCurrentLocation); if getBundleValue failed before assigning
     * it, that read throws and the callback's catch skips the destination marker.
     */
    lateinit var mField: Field
    lateinit var mFormName: String
    lateinit var mModule: Module
    /**
     * Built on first access with activity!!; the first access is in setToolbar, so the fragment
     * must be attached by then.
     */
    val mDBHelper: TKDbHelper by lazy {
        TKDbHelper(activity!!)

    }
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }

    // Passed arguments and map state
    private var mPassLatitude: Double? = null
    /**
     * After getBundleValue these hold 0.0 rather than null when a key is absent, because
     * Bundle.getDouble defaults to 0.0; they stay null only if there are no arguments, and the
     * `!!` in the map callback then throws.
     */
    private var mPassLongitutde: Double? = null
    private var mPassPlaceName: String? = null
    private lateinit var mGoogleMap: GoogleMap
    /**
     * Displays "duration (distance)" for whichever mode produced the last route, not just driving,
     * or the no-route text.
     */
    var mCarModeTET: TextView? = null
    /**
     * Holds the single route line on the map; ParserTaskCo removes it before adding a new one, so
     * at most one route is visible.
     */
    private var mPolyline: Polyline? = null
    /**
     * Origin and destination of the route; drawRoute and the mode and swap buttons act only when
     * both are non-null.
     */
    private var mStartingPointLatLong: LatLng? = null
    private var mDestinationLatLong: LatLng? = null
    /**
     * Keys are "Origin" and "Destination"; addMarker and changeMarkerColor call removeMarker
     * first, so each key maps to at most one live marker.
     */
    private val mHashMapMarker: HashMap<String, Marker> = HashMap<String, Marker>()
    private var isFromAdd: Boolean = true
    /**
     * 0 is the start value, 1 driving, 2 bicycling, 3 walking; getDirectionsUrl and
     * setCheckedTextViewChange treat 0 like 1.
     */
    private var mRouteMode: Int = 0
    private lateinit var mMarkerPoints: ArrayList<LatLng>

    // View Binding
    private lateinit var mMapDirectionStartingLAY: TextInputLayout
    private lateinit var mMapDirectionStartingEDT: TextInputEditText
    private lateinit var mMapDirectionDestinationLAY: TextInputLayout
    private lateinit var mMapDirectionDestinationEDT: TextInputEditText
    /**
     * The three mode views behave as a radio group: setCheckedTextViewChange keeps exactly one of
     * them checked.
     */
    private lateinit var mCarModeImageView: CheckedTextView
    private lateinit var mBiCycleModeImageView: CheckedTextView
    private lateinit var mWalkModeImageView: CheckedTextView

    // Search Variables
    private var mStartingPointSearchBool: Boolean = false
    /**
     * Together with mStartingPointSearchBool this records which field opened autocomplete;
     * onActivityResult applies the chosen place to the side whose flag alone is true.
     */
    private var mDestinationPointSearchBool: Boolean = false
    /**
     * Request code that onActivityResult matches to recognise the autocomplete result.
     */
    private val mAutoCompleteRequestCode: Int = 1111

    // Const Variables
    private val mZoomLevel: Float = 15f
    private val mTAG = MapsDirectionFragment::class.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // The layout must contain the map fragment, the toolbar views and the search and mode
        // views looked up below.
        mView = inflater.inflate(R.layout.fragment_map_direction, container, false)
        mFragmentManager = TKFragmentManager(activity!!)
        mContext = activity!!
        mLocation = TKLocation(mContext!!)
        // Must run before setToolbar, which writes mFormName into the toolbar header; if mFormName
        // is still uninitialized, setToolbar's catch stops the rest of the toolbar setup.
        getBundleValue()
        setToolbar()
        initViews()
        clickListener()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map lives in a child fragment of this layout; getMapAsync invokes callback once the
        // GoogleMap is available.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(callback)
        activity?.let {
            // The `!!` assumes the inflated layout includes common_toolbar_nav.
            UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Reapplied on every resume so the status bar matches the configured colours after
            // returning from another screen.
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The map's list of screens cannot go into the saved state, and nothing here reads it.
        arguments?.remove("Fragment")
    }

    /**
     * Runs once the map is ready: stores the map, enables the location button, then places the
     * passed destination through addMarker with mIsFromMapFragment true, which also fills the
     * destination field and mDestinationLatLong.
     */
    private val callback = OnMapReadyCallback { googleMap ->
        try {
            mGoogleMap = googleMap

            // Has its own try block, so a failure there (for example missing location permission
            // when enabling the layer) is logged and the destination marker is still added.
            setCurrentLocationIcon()

            // With showCurrentLocation "1" the marker is placed without checking the coordinates;
            // otherwise only when neither is NaN, so missing keys (0.0, 0.0) still pass.
            if (mField.showCurrentLocation == "1") {
                addMarker("Destination", mPassPlaceName ?: "", mPassLatitude!!, mPassLongitutde!!,
                    true)
            }
            else {
                if (!mPassLatitude!!.isNaN() && !mPassLongitutde!!.isNaN()) {
                    addMarker("Destination", mPassPlaceName ?: "", mPassLatitude!!, mPassLongitutde!!,
                        true)
                }
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Description: Used to get Argument values from Previous Fragment
     */
    private fun getBundleValue() {
        // Assigns the properties in order; a failed cast of "Field" or "Module" throws, and
        // everything after it (mModule, mFormName) stays unassigned while earlier values remain
        // set.
        try {
            arguments?.let { args ->
                args.apply {
                    mPassLatitude = getDouble("latitude")
                    mPassLongitutde = getDouble("longitude")
                    mPassPlaceName = getString("place_name")
                    isFromAdd = getBoolean("FormScreen")
                    // A missing "Field" entry makes this cast throw, which lands in the catch
                    // below.
                    mField = getSerializable("Field") as Field
                    mModule = getSerializable("Module") as Module
                    mFormName = getString("FormName") ?: ""
                }
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Description: Used to set toolbar to take nav icon or back icon
     */
    private fun setToolbar() {
        try {
            // A back-stack count of 1 means this fragment is the root screen, so the drawer icon
            // is shown; otherwise the back icon is shown and wired in clickListener.
            if (mFragmentManager.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName
                // Requires the host activity to be TKMainActivity; any other host makes this cast
                // throw when the icon is tapped.
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                // The search icon is hidden only on the back-icon branch; the drawer branch leaves
                // its visibility as the layout sets it.
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName

            }
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).visibility =
                View.VISIBLE

            //set notification count in toolbar
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
                View.VISIBLE
            // Fills the notification badge made visible just above.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Description: Used to set onclick listener
     */
    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            // Hides the keyboard before popping so it does not stay open over the previous screen.
            TKHelper().hideKeyboard(activity!!)
            mFragmentManager.onBackPress()
        }
    }

    /**
     * Description: Used to initialize view component for xml
     */
    private fun initViews() {
        // Created empty here; the remaining steps bind views and attach listeners and need mView
        // already inflated.
        mMarkerPoints = ArrayList()
        intiSearchViews()
        initDirectionMOdeView()
        intiMapSort()
    }

    /**
     * Description: Used to initialize view ids and on click listener for mode of vehicles
     */
    private fun initDirectionMOdeView() {

        // Binds the mode views and their listeners; each listener only acts if its mode is not
        // already checked and both points exist, so tapping the current mode or tapping before
        // both points are chosen does nothing.
        try {
            mCarModeImageView = mView.findViewById(R.id.map_direction_car)
            mBiCycleModeImageView = mView.findViewById(R.id.map_direction_bicyle)
            mWalkModeImageView = mView.findViewById(R.id.map_direction_walk)
            mCarModeTET = mView.findViewById(R.id.map_direction_car_distance)

            mCarModeImageView.setOnClickListener {
                if (!mCarModeImageView.isChecked &&
                    mStartingPointLatLong != null && mDestinationLatLong != null) {
                    // Set before setCheckedTextViewChange and drawRoute because getDirectionsUrl
                    // reads mRouteMode to pick the travel mode.
                    mRouteMode = 1
                    setCheckedTextViewChange(mRouteMode)
                    drawRoute()
                }
            }

            mBiCycleModeImageView.setOnClickListener {
                if (!mBiCycleModeImageView.isChecked &&
                    mStartingPointLatLong != null && mDestinationLatLong != null) {
                    mRouteMode = 2
                    setCheckedTextViewChange(mRouteMode)
                    drawRoute()
                }
            }

            mWalkModeImageView.setOnClickListener {
                if (!mWalkModeImageView.isChecked &&
                    mStartingPointLatLong != null && mDestinationLatLong != null) {
                    mRouteMode = 3
                    setCheckedTextViewChange(mRouteMode)
                    drawRoute()
                }
            }

        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Description: Used to check value
     * Params: aRouteMode --> Select mode numerical value
     */
    private fun setCheckedTextViewChange(aRouteMode: Int) {
        // Makes the given mode the only checked one; 0 is handled like 1 and any other value
        // changes nothing. Example: mode 2 with bicycle unchecked sets car false, bicycle true,
        // walk false. If the target is already checked, only it is set again and the others are
        // left as they are.
        when (aRouteMode) {
            0, 1 -> {
                if (mCarModeImageView.isChecked) {
                    mCarModeImageView.isChecked = true

                } else {
                    mCarModeImageView.isChecked = true
                    mBiCycleModeImageView.isChecked = false
                    mWalkModeImageView.isChecked = false
                }
            }

            2 -> {
                if (mBiCycleModeImageView.isChecked) {
                    mBiCycleModeImageView.isChecked = true
                } else {
                    mCarModeImageView.isChecked = false
                    mBiCycleModeImageView.isChecked = true
                    mWalkModeImageView.isChecked = false
                }
            }
            3 -> {
                if (mWalkModeImageView.isChecked) {
                    mWalkModeImageView.isChecked = true
                } else {
                    mCarModeImageView.isChecked = false
                    mBiCycleModeImageView.isChecked = false
                    mWalkModeImageView.isChecked = true
                }
            }
        }
    }

    /**
     * Description: Used to map sort for starting and destination lat-Long
     */
    private fun intiMapSort() {
        try {
            // Swaps origin and destination: coordinates and field texts are exchanged, the route
            // is requested again, then both markers are recreated with the swapped titles.
            // Example: start "A" at P and destination "B" at Q become start "B" at Q and
            // destination "A" at P.
            mView.findViewById<ImageView>(R.id.map_direction_sort_IM).setOnClickListener {
                if (mStartingPointLatLong != null && mDestinationLatLong != null) {
                    val mOriginLatLong: LatLng = mStartingPointLatLong!!
                    val mDestLatLong: LatLng = mDestinationLatLong!!
                    // Named for its new role: the current destination text becomes the new origin
                    // name.
                    val mOriginLatLongName: String = mMapDirectionDestinationEDT.text.toString()
                    val mDestinationLatLongName: String = mMapDirectionStartingEDT.text.toString()

                    mStartingPointLatLong = mDestLatLong
                    mDestinationLatLong = mOriginLatLong

                    mMapDirectionDestinationEDT.setText(mDestinationLatLongName)
                    mMapDirectionStartingEDT.setText(mOriginLatLongName)
                    drawRoute()
                    // Called after drawRoute; the route request is handed to DownloadTaskCo, and
                    // the markers are rebuilt here to match the swapped points.
                    changeMarkerColor(mOriginLatLongName, mDestinationLatLongName)
                }
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /**
     * Description: Used to initialize view ids and on click listener for search bar
     */
    private fun intiSearchViews() {
        // The two fields are made unfocusable, with no soft input and no cursor, so a tap opens
        // autocomplete instead of a keyboard; their text is only set by code.
        try {
            //Starting Point
            mMapDirectionStartingLAY = mView.findViewById(R.id.map_Direction_Starting_LAY)
            mMapDirectionStartingEDT = mView.findViewById(R.id.map_Direction_Starting_EDT)
            mMapDirectionStartingEDT.setFocusable(false)
            mMapDirectionStartingEDT.setShowSoftInputOnFocus(false)
            mMapDirectionStartingEDT.setCursorVisible(false)
            mMapDirectionStartingEDT.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            //Destination
            mMapDirectionDestinationLAY = mView.findViewById(R.id.map_Direction_Destination_LAY)
            mMapDirectionDestinationEDT = mView.findViewById(R.id.map_Direction_Destination_EDT)
            mMapDirectionDestinationEDT.setFocusable(false)
            mMapDirectionDestinationEDT.setShowSoftInputOnFocus(false)
            mMapDirectionDestinationEDT.setCursorVisible(false)
            mMapDirectionDestinationEDT.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            //onclicks
            mMapDirectionStartingEDT.setOnClickListener {
                // The string passed here must be exactly "Origin" or "Destination", the values
                // callMapPlaceSuggestions compares against.
                callMapPlaceSuggestions("Origin")
            }

            mMapDirectionDestinationEDT.setOnClickListener {
                callMapPlaceSuggestions("Destination")
            }
        } catch (e: Exception) {
            mLogger.e(mTAG, e.stackTrace.toString())
        }
    }

    /**
     * Description: this method used to call map place search suggestion
     * Params: aSearchType --> Origin or Destination
     */
    private fun callMapPlaceSuggestions(aSearchType: String) {
        // Initialises Places with the key on each tap, sets the side flags, then opens full-screen
        // autocomplete; a search type other than "Origin" or "Destination" leaves the flags from
        // the previous search unchanged.
        try {
            val apiKey: String = CommonValues.onDecodeMapKey(getString(R.string.google_place_api_tkv2))
            Places.initialize(context!!, apiKey)
            if (aSearchType.equals("Origin")) {
                mStartingPointSearchBool = true
                mDestinationPointSearchBool = false
            } else if (aSearchType.equals("Destination")) {
                mStartingPointSearchBool = false
                mDestinationPointSearchBool = true
            }

            // Only ID, NAME and LAT_LNG are requested, which are exactly what onActivityResult
            // reads from the returned Place.
            val fields: List<Place.Field> =
                listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(context!!)
            // Started from the fragment so the result is delivered to this fragment's
            // onActivityResult with the same request code.
            startActivityForResult(intent, mAutoCompleteRequestCode)
        } catch (e: Exception) {
            mLogger.e(mTAG, e.stackTrace.toString())
        }
    }

    /**
     * Enables the my-location layer and handles clicks on its button: sets the
     * current location as origin, or asks to enable location services.
     */
    private fun setCurrentLocationIcon() {
        // Registers the my-location button handler. With location services on, the device position
        // becomes the origin: field text, "Origin" marker and mStartingPointLatLong, then a route
        // if a destination exists. With location services off, one of two dialogs offers the
        // system settings. The listener returns false so the map's default centring on the user
        // still happens.
        try {
            mGoogleMap.isMyLocationEnabled = true
            mGoogleMap.setOnMyLocationButtonClickListener {

                try {
                    if (mLocation!!.isLocationEnabled()) {
                        // Returns null while the layer has no fix; the dereferences below then
                        // throw and the inner catch logs it, leaving the origin unchanged.
                        val mLastLocation = mGoogleMap.getMyLocation()

                        val mLocationName = mTKHelper.getLocationName(context!!,
                            mLastLocation.latitude,
                            mLastLocation.longitude)


                        mMapDirectionStartingEDT.setText(mLocationName)
                        // Passes false so addMarker does not touch the destination field or
                        // mDestinationLatLong.
                        addMarker("Origin", mLocationName, mLastLocation.latitude,
                            mLastLocation.longitude, false)

                        // Assigned after the marker so the check below sees the new origin.
                        mStartingPointLatLong = LatLng(mLastLocation.latitude,
                            mLastLocation.longitude)

                        if (mStartingPointLatLong != null && mDestinationLatLong != null) {
                            drawRoute()
                        }
                    } else {
                        // Brand colouring "1" selects a custom two-button dialog tinted with the
                        // stored colour (default #328AC9); any other value uses the standard
                        // AlertDialog.
                        if(TKPrefs.getString("is_brand_color_enabled", "0").equals("1")){
                            Log.d("TAG", "hit showActionAlertDialog: 1")
                            val dialog = Dialog(
                                mContext!!,
                                R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setCancelable(false)
                            dialog.setContentView(R.layout.custom_dialog_twobutton)
                            dialog.findViewById<TextView>(R.id.txt_diaTxt).text = mContext!!.getString(R.string.location_alert)
                            dialog.findViewById<TextView>(R.id.txt_diaYesBtn).text = mContext!!.getString(R.string.ok)
                            dialog.findViewById<TextView>(R.id.txt_diaNoBtn).text = mContext!!.getString(R.string.cancel)
                            // Color.parseColor throws on a malformed stored value; the inner catch
                            // then logs it and no dialog appears.
                            dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                            dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                            // Requires the dialog layout's root background to be a
                            // GradientDrawable, otherwise this cast throws.
                            val gradientDrawable: GradientDrawable =
                                dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                            // Draws a 3-pixel border in the brand colour around the dialog.
                            gradientDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")));

                            dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                                // Only opens the settings screen; the user must return and press
                                // the location button again for the origin to be set.
                                mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                dialog.dismiss()
                            }

                            dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                                dialog.dismiss()
                            }

                            dialog.show()
                        }
                        else{
                            AlertDialog.Builder(mContext!!)
                                    .setTitle(mContext!!.getString(R.string.app_name))
                                    .setCancelable(false)
                                    .setMessage(mContext!!.getString(R.string.location_alert))
                                    .setPositiveButton("ok") { dialog, which ->
                                        mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                    }
                                    .setNegativeButton("Cancel",null)
                                    .show()
                        }
                    }
                } catch (e: Exception) {
                    mLogger.e(mTAG, e.toString())
                }
                // Returning false lets the map carry out its own button behaviour as well.
                false
            }

        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    private fun gotoCurrentLocation(mLatitude: Double, mLongitude: Double) {
        try {
            val latLng = LatLng(mLatitude, mLongitude)
            // Moves the camera without animation, centred on the point at zoom 15.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mZoomLevel));

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /* request the route between starting point and destination and draw it in map */
    private fun drawRoute() {
        //Define the URL to calculate the route.
        try {
            // The `!!` operators throw if either point is null, so callers check both first; the
            // route arrives later, when DownloadTaskCo and ParserTaskCo finish.
            var url: String = getDirectionsUrl(mStartingPointLatLong!!, mDestinationLatLong!!)!!
            DownloadTaskCo().execute(url)
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }

    }

    /* get url for path drawing in map */
    private fun getDirectionsUrl(origin: LatLng, dest: LatLng): String? {
        // Origin of route
        val str_origin = "origin=" + origin.latitude + "," + origin.longitude

        // Destination of route
        val str_dest = "destination=" + dest.latitude + "," + dest.longitude

        // API key
        val sensor = "key=" + CommonValues.onDecodeMapKey(getString(R.string.google_place_api_tkv2))
        // Example: origin (12.9, 77.6), destination (13.0, 77.7), mode 2 gives
        // "origin=12.9,77.6&destination=13.0,77.7&key=…&sensor=false&mode=bicycling" appended
        // after "directions/json?" on graphResourceUrl.
        var mode = "mode=driving"
        if (mRouteMode == 1) {
            mode = "mode=driving"
            // Modes 1 and 0 (the else branch) also tick the car view here, so a route drawn before
            // any mode is chosen shows driving as selected.
            mCarModeImageView.isChecked = true
        } else if (mRouteMode == 2) {
            mode = "mode=bicycling"
        } else if (mRouteMode == 3) {
            mode = "mode=walking"
        } else {
            mode = "mode=driving"
            mCarModeImageView.isChecked = true
        }

        // Building the parameters to the web service
        val parameters = "$str_origin&$str_dest&$sensor&sensor=false&$mode"

        // Output format
        val output = "json"

        // Building the url to the web service
        return "${com.pelronix.tkenterprise.apiUtils.TKApiClientPostCode.graphResourceUrl}directions/$output?$parameters"
    }

    /**
     * @param strUrl The url to download.
     * Returns the response body as a string, or an empty string on failure.
     */
    @Throws(IOException::class)
    fun downloadUrl(strUrl: String): String? {
        // Stays empty if anything below throws, because the catch logs instead of rethrowing;
        // callers receive "" rather than an exception.
        var data = ""
        var iStream: InputStream? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(strUrl)

            // Creating an http connection to communicate with url
            urlConnection = url.openConnection() as HttpURLConnection

            // Connecting to url
            urlConnection.connect()

            // Reading data from url
            iStream = urlConnection.getInputStream()
            // readLine strips line terminators, so the body is joined without newlines, which JSON
            // parsing does not need.
            val br = BufferedReader(InputStreamReader(iStream))
            val sb = StringBuffer()
            var line: String?

            while ((br.readLine()).also { line = it } != null) {
                sb.append(line)
            }

            // get data source
            data = sb.toString()

            // close reader
            br.close()

        } catch (e: Exception) {
            // HttpURLConnection.getInputStream throws for error status codes, so such responses
            // also end here and yield "".
            mLogger.e(mTAG, e.stackTrace.toString())
        } finally {
            // Runs whether or not the read succeeded, releasing the stream and the connection.
            try {
                iStream?.close()
                urlConnection?.disconnect()
            } catch (e: Exception) {
                mLogger.e(mTAG, e.toString())
            }
        }
        return data
    }


    /**
     * @param aSearchType A string that will be pass which type of search
     *  Possible values are {origin or destination}
     * @param  aLocationName A string that will be pass location name
     * @param  mLatitude This a latitude numerical value
     * @param  mLongitude This a longitude numerical value
     * @param  mIsFromMapFragment Is this method call from map fragment pass true else false
     * This method used to add marker on map
     */
    private fun addMarker(
        aSearchType: String, aLocationName: String, mLatitude: Double,
        mLongitude: Double, mIsFromMapFragment: Boolean,
    ) {

        // Replaces the marker for the given role and moves the camera to it at zoom 15. Only with
        // mIsFromMapFragment true does it also set the destination field, using mPassPlaceName
        // rather than aLocationName, and mDestinationLatLong. A search type other than "Origin" or
        // "Destination" adds no marker but still moves the camera.
        try {
            val latLng = LatLng(mLatitude, mLongitude)
            if (aSearchType.equals("Origin")) {
                removeMarker("Origin")
                val mOriginLatLongMarker = mGoogleMap.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .title(aLocationName)
                )
                // addMarker returns a nullable Marker; the `!!` throws into the catch if it is
                // null, leaving no "Origin" entry.
                mHashMapMarker.put("Origin", mOriginLatLongMarker!!)
            } else if (aSearchType.equals("Destination")) {
                removeMarker("Destination")
                if (mIsFromMapFragment) {
                    mMapDirectionDestinationEDT.setText(mPassPlaceName)
                    mDestinationLatLong = LatLng(mLatitude, mLongitude)
                }

                val mDestinationLatLongMarker = mGoogleMap.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .title(aLocationName)
                )
                mHashMapMarker.put("Destination", mDestinationLatLongMarker!!)
            }

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                mZoomLevel))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param mOriginLatLongName A string that will be pass origin latlong name
     * @param  mDestinationLatLongName A string that will be pass destination latlong name
     * Used to re-add the origin and destination markers
     */
    private fun changeMarkerColor(
        mOriginLatLongName: String,
        mDestinationLatLongName: String,
    ) {
        // Removes and recreates both markers with default icons at the current origin and
        // destination, using the swapped names as titles; it requires both points to be non-null.
        try {
            removeMarker("Origin")
            var latLng = LatLng(mStartingPointLatLong!!.latitude, mStartingPointLatLong!!.longitude)
            val mOriginLatLongMarker = mGoogleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(mOriginLatLongName)
            )
            mHashMapMarker.put("Origin", mOriginLatLongMarker!!)

            removeMarker("Destination")
            latLng = LatLng(
                mDestinationLatLong!!.latitude,
                mDestinationLatLong!!.longitude
            )
            val mDestinationLatLongMarker = mGoogleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(mDestinationLatLongName)
            )
            mHashMapMarker.put("Destination", mDestinationLatLongMarker!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * @param aMarkerSearchKey A string that will be search key
     * Used to remove marker from map view
     */
    private fun removeMarker(aMarkerSearchKey: String) {
        // Removes the marker from the map and its entry from the table; an absent key does
        // nothing.
        if (mHashMapMarker.containsKey(aMarkerSearchKey)) {
            val mMarker = mHashMapMarker.get(aMarkerSearchKey)
            mMarker!!.remove()
            mHashMapMarker.remove(aMarkerSearchKey)
        }
    }


    /* Draw text in Map marker view
 * Here we send the destination name so it will be displayed in
 * marker along with pin
 */
    fun writeOnDrawable(text: String?): BitmapDrawable {
        // The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into a
        // mutable bitmap.
        val bm =
            BitmapFactory.decodeResource(resources, R.drawable.ic_map_direction_destionation)
                .copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.textSize = 20f
        val canvas = Canvas(bm)
        // Text starts at the left edge with its baseline at half the bitmap height, in 20-pixel
        // black type; a null text throws.
        canvas.drawText(text!!, 0f, (bm.height / 2).toFloat(), paint)
        return BitmapDrawable(bm)
    }


    /**
     * Draws the text onto a copy of the destination pin and adds a marker with that image at
     * latLng.
     */
    fun showTextOnMarker(context: Context?, text: String?, latLng: LatLng) {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = 12f
        val paint: Paint = textView.paint
        val boundsText = Rect()
        paint.getTextBounds(text, 0, textView.length(), boundsText)
        // With CENTER alignment the x passed to drawText is the text's centre, so width/2 centres
        // it horizontally; the baseline is 5 pixels plus the bounds' descent above the bottom
        // edge.
        paint.textAlign = Paint.Align.CENTER
        val textBitmap =
            Bitmap.createBitmap(boundsText.width() + 10,
                boundsText.height() + 10,
                Bitmap.Config.ARGB_8888)
        var bm = BitmapFactory.decodeResource(resources, R.drawable.ic_map_direction_destionation)
            .copy(Bitmap.Config.ARGB_8888, true)
        var canvas = Canvas(bm)
        paint.color = Color.BLACK
        canvas.drawText(text!!,
            (canvas.getWidth() / 2).toFloat(),
            (canvas.getHeight() - 5 - boundsText.bottom).toFloat(),
            paint)
        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(bm))
            .anchor(0.5f, 1f)
        mGoogleMap.addMarker(markerOptions)
    }

    /**
     * Fits the camera to every non-null point with 100 pixels of padding; null or empty input
     * returns without moving.
     */
    fun zoomRoute(googleMap: GoogleMap?, lstLatLngRoute: List<LatLng?>?) {
        try {
            if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return
            val boundsBuilder = LatLngBounds.Builder()
            for (latLngPoint in lstLatLngRoute) if (latLngPoint != null) boundsBuilder.include(latLngPoint)
            val routePadding = 100
            // build throws if no point was included (all entries null); the catch logs it and the
            // camera stays put.
            val latLngBounds = boundsBuilder.build()
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding))
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    /*
    * @info Zooms the camera to the starting and destination points
    * in case no route points were found
     */
    fun zoomRouteNoPoints(googleMap: GoogleMap?) {
        // Used when no route came back, so the view still frames the chosen origin and
        // destination; if both are null, build throws and the catch logs it.
        if (googleMap == null) return
        try {
            val lstLatLngRoute = ArrayList<LatLng?>()
            lstLatLngRoute.clear()
            lstLatLngRoute.add(mStartingPointLatLong)
            lstLatLngRoute.add(mDestinationLatLong)
            val boundsBuilder = LatLngBounds.Builder()
            for (latLngPoint in lstLatLngRoute) if (latLngPoint != null) boundsBuilder.include(latLngPoint)
            val routePadding = 100
            val latLngBounds = boundsBuilder.build()
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding))
        } catch (e: Exception) {
            mLogger.e(mTAG, e.toString())
        }
    }

    // ----------------------------CO ROUTINE FOR MAP DRAW DRAW PATH-----------------------------------
    /*
    * @enum  --> 1 . DownloadTaskCo() --> download drawn path in co-routine
    * @enum  --> 2 . ParserTaskCo() --> parser drawn path in Co-Routine
    */
    inner class DownloadTaskCo : CoRoutineAsyncTask<String?, Void, String?>() {

        /**
         * downloadUrl does blocking network I/O, which is why it is called here and not in
         * onPostExecute.
         */
        override fun doInBackground(vararg values: String?): String? {
            var data: String = ""
            try {
                // downloadUrl swallows its own errors and returns "", so this catch mainly covers
                // a null URL argument.
                data = downloadUrl(values[0]!!)!!
            } catch (e: Exception) {
                mLogger.e("Background Task", e.toString())
                return data
            }

            try {
                //We will get json string from below log-cat
                mLogger.e(mTAG + "DownloadTask", "DownloadTask : " + data)
            } catch (e: Exception) {
                mLogger.e("Background Task", e.toString())
            }
            return data
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Each download starts a new parser; a null or empty body reaches the parser, whose
            // JSONObject constructor then throws, giving a null route list.
            ParserTaskCo().execute(result)
        }

        override fun onCancelled(result: String?) {
            super.onCancelled(result)
            mLogger.e("CANCELLED::::::::::::")
        }
    }

    /*
   * In this class we are parsing json data using background thread
    */
    inner class ParserTaskCo :
        CoRoutineAsyncTask<String?, Void, List<List<HashMap<String, String>>>?>() {
        /**
         * Filled by doInBackground and read by onPostExecute, because doInBackground can return
         * only the route list.
         */
        var aDis: List<List<HashMap<String, String>>>? = null


        //In this task we are converting string response to json object for better parsing
        override fun doInBackground(vararg values: String?): List<List<HashMap<String, String>>>? {
            val jObject: JSONObject
            var routes: List<List<HashMap<String, String>>>? = null
            try {
                jObject = JSONObject(values[0]!!)
                val parser = DirectionsJSONParserWithDistance()
                // Starts parsing data
                aDis = parser.getDistanceDuration(jObject)
                routes = parser.parse(jObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return routes
        }

        //In this method we are highlighting path using Polyline Class
        override fun onPostExecute(result: List<List<HashMap<String, String>>>?) {
            // The response can arrive after the fragment is detached; getString and the views used
            // below would then fail.
            if (!isAdded) return
            if (aDis != null && aDis!!.isNotEmpty()) {
                // Only the first entry of the first list is used; example: duration "12 mins" and
                // distance "5.3 km" display as "12 mins \t  (5.3 km)".
                val aDistance = aDis!![0][0]["distance"]
                val aDuration = aDis!![0][0]["duration"]
                mCarModeTET!!.text = "$aDuration \t  ($aDistance)"
                mLogger.e("aDistance_aDuration", "$aDistance \t $aDuration")
                mCarModeTET!!.setVisibility(View.VISIBLE)
            } else {
                mCarModeTET!!.setText(getString(R.string.no_route_found_text))
                mCarModeTET!!.setVisibility(View.VISIBLE)
            }

            // Declared outside the loop, so after it they hold the last route; with several routes
            // only the last one is drawn and zoomed.
            var points: ArrayList<LatLng?>? = null
            var polyLineOptions: PolylineOptions? = null

            // A failed download or parse yields no routes
            val routes = result ?: emptyList()

            // Traversing through all the routes
            for (i in routes.indices) {
                points = ArrayList()
                polyLineOptions = PolylineOptions()
                // Fetching i-th route
                val path = routes.get(i)

                // Fetching all the points in i-th route
                for (j in path.indices) {
                    val point = path[j]
                    // Each point map must have "lat" and "lng" parsable as Double; a missing or
                    // bad value throws here, and onPostExecute has no try block.
                    val lat = point["lat"]!!.toDouble()
                    val lng = point["lng"]!!.toDouble()
                    val position = LatLng(lat, lng)
                    points.add(position)
                }

                // Adding all the points in the route to LineOptions
                polyLineOptions.addAll(points)
                polyLineOptions.width(10f)
                // The `!!` requires the fragment still to have a context, which the isAdded check
                // above ensures at entry.
                polyLineOptions.color(getContext()?.let {
                    ContextCompat.getColor(it,
                        R.color.map_polyline)
                }!!)
            }

            // Drawing polyline in the Google Map for the i-th route
            if (polyLineOptions != null) {
                // A non-empty route list always leaves polyLineOptions set, even if a path is
                // empty; an empty path then gives an empty line, and zoomRoute returns early.
                mPolyline?.remove()
                mPolyline = mGoogleMap.addPolyline(polyLineOptions)
                zoomRoute(mGoogleMap, points)
            } else {
                mPolyline?.remove()
                // No routes at all: the old line is removed, the camera frames the two chosen
                // points and a toast reports that no route was found.
                zoomRouteNoPoints(mGoogleMap)
                mTKHelper.showToast(getContext()!!, getString(R.string.no_route_found))
            }
        }
    }
    // ----------------------------------------------END----------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only the autocomplete request; a cancelled search matches neither branch and
        // changes nothing.
        if (requestCode == mAutoCompleteRequestCode) {
            when (resultCode) {
                AutocompleteActivity.RESULT_OK -> {
                    // The `!!` operators on data and latLng assume a successful result carries a
                    // place with coordinates, which LAT_LNG in the request asks for.
                    val mPlace: Place = Autocomplete.getPlaceFromIntent(data!!)
                    if (mStartingPointSearchBool && !mDestinationPointSearchBool) {
                        mMapDirectionStartingEDT.setText(mPlace.name)
                        mStartingPointLatLong = mPlace.latLng
                        addMarker("Origin", mPlace.name ?: "", mPlace.latLng!!.latitude,
                            mPlace.latLng!!.longitude, false)
                    } else if (!mStartingPointSearchBool && mDestinationPointSearchBool) {
                        mMapDirectionDestinationEDT.setText(mPlace.name)
                        mDestinationLatLong = mPlace.latLng
                        addMarker("Destination", mPlace.name ?: "", mPlace.latLng!!.latitude,
                            mPlace.latLng!!.longitude, false)
                    }

                    // Any successful pick that completes the pair resets the mode to driving and
                    // redraws, even if bicycle or walking was selected before.
                    if (mStartingPointLatLong != null && mDestinationLatLong != null) {
                        mRouteMode = 1
                        setCheckedTextViewChange(mRouteMode)
                        drawRoute()
                    }
                    mLogger.i(mTAG, "Place: ${mPlace.name}, ${mPlace.id}")
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    // On error the status message is logged and no field or marker changes.
                    val status: Status = Autocomplete.getStatusFromIntent(data!!)
                    mLogger.i(mTAG, status.statusMessage ?: status.toString())
                }
            }
        }
    }
}
