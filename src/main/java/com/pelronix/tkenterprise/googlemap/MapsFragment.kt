/*
 * Shows a map screen for picking a single location for a form field, or for viewing one or many
 * saved locations. onCreateView reads the launch arguments through getBundleValue, sets up the
 * toolbar and search box, and shows a progress dialog. onViewCreated then requests the map, and
 * the ready callback draws markers for the chosen mode and dismisses the dialog. Map taps, the
 * my-location button and place autocomplete all move one shared marker by updating
 * mLatitude/mLongitude before calling addMarker. Saving passes those coordinates to every fragment
 * in mFragmentList through setLatLongValue, and the direction button forwards the same state to
 * MapsDirectionFragment.
 */
package com.pelronix.tkenterprise.googlemap

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.directions.MapsDirectionFragment
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.screens.TKDynamicLookupList
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TKLinkedSubgridList
import com.pelronix.tkenterprise.screens.office365.TKOfficeAddFormFragment
import com.pelronix.tkenterprise.screens.office365.TKOfficeEditFormFragment
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

/**
 * Flags set from the arguments (isOffice365, mFromTab, isFromView, isFromAdd, postCode) decide
 * which markers are drawn, which controls are visible and which fragment type receives the result.
 */
class MapsFragment : Fragment() {
	lateinit var mView: View
	var mContext: Context? = null
	private lateinit var mFragmentManager: TKFragmentManager
	/**
	 * Used only to check whether device location is switched on before reading the map's own
	 * location.
	 */
	var mLocation: TKLocation? = null
	var mField: Field? = null
	lateinit var mModule: Module
	private var mpostcodeAddress: String? = null
	private var postCode: String? = null
	var mFragmentList = ArrayList<Fragment>()
	/**
	 * Built on first access, which happens in setToolbar, so it needs the fragment to be attached
	 * because of activity!!.
	 */
	val mDBHelper by lazy { TKDbHelper(activity!!) }
	/**
	 * Assigned only in the map-ready callback; helpers that touch it before then throw
	 * UninitializedPropertyAccessException, which their try blocks log.
	 */
	private lateinit var mGoogleMap: GoogleMap
	/**
	 * Filled only when the map is opened from a list item icon; the callback reads it when no
	 * Field was passed.
	 */
	val aMapViewMarker = MapViewMarker()
	var mCircle: Circle? = null
	/**
	 * Together with mLongitude this holds the selected point; the pair (0.0, 0.0) means no
	 * location, so the callback substitutes a default and setLatLongValue writes empty strings.
	 */
	private var mLatitude = 0.0
	private var mLongitude = 0.0
	/**
	 * Matched against "AddFrom", "EditFrom", "DynamicListView", "DynamicLookUpListView" and
	 * "LinkedSubGridView" in setLatLongValue to choose the cast applied to each fragment in
	 * mFragmentList.
	 */
	var isFromAdd: String? = ""
	private var mSearchDistance = ""
	/**
	 * Only the default argument branch overwrites this, so in the other modes it stays "0" and the
	 * direction button is hidden.
	 */
	private var mIsEnableDirections = "0"
	private val mZoomLevel = 15f
	/**
	 * Overwritten by every addMarker call, so it always matches the title of the current marker;
	 * the direction button forwards it as "place_name".
	 */
	private var mSearchPlaceName: String? = null
	private lateinit var mMapDirectionFAB: FloatingActionButton
	private lateinit var mMapCurrentLocationIM: ImageView
	private lateinit var mMapSearchLocationEDT: TextInputEditText
	private lateinit var mMapSearchLocationLAY: TextInputLayout
	private var mGeoLatLanCutomList: ArrayList<MapViewMarker> = ArrayList()
	/**
	 * Collects the markers drawn by addViewMarker so that aLatLongBounds can fit the camera around
	 * them.
	 */
	private var mViewMarkers: ArrayList<Marker?> = ArrayList()
	var isFromFromAdvanceFilter = false
	var isOffice365 = false
	lateinit var mFormName: String
	var mFieldString = ""
	val mLogger = Logger()
	val mTKHelper = TKHelper()
	/**
	 * Looked up by removeMarker, which removes the entry from both the map and this table.
	 */
	val mHashMapMarker = HashMap<String, Marker>()
	var isFromView = false
	val TAG: String = MapsFragment::class.java.simpleName
	var mFromTab = false
	/**
	 * onActivityResult uses this code to recognise the autocomplete result.
	 */
	private val mAutoCompleteRequestCode = 1111
	/**
	 * Set in onViewCreated before getMapAsync, so setCurrentLocationIcon can search it for the
	 * built-in location button.
	 */
	private var mMapView: View? = null

	/**
	 * The order matters: mGoogleMap must be stored before setCurrentLocationIcon and clickListener
	 * use it. Modes are checked in priority order: Office 365, then tab, then a passed Field, then
	 * a single list-item marker.
	 */
	private val callback = OnMapReadyCallback { map ->
		try {
			mGoogleMap = map
			map.uiSettings.isMapToolbarEnabled = false
			setCurrentLocationIcon()
			clickListener()
			// In Office 365 mode no marker is drawn, so the map opens at its default camera
			// position.
			if(isOffice365){
				if(dialog != null && dialog.isShowing){
					hideProgressBar()
				}
			}else{
				if(mFromTab){
					setViewAllMarkers()
				}else{
					if(mField!= null){
						// When showCurrentLocation is "1", the passed coordinates are used even if
						// a postcode was also supplied.
						if(mField?.showCurrentLocation.equals("1")){
							// Only an exact (0.0, 0.0) falls back to the default point;
							// Bundle.getDouble returns 0.0 when the key is missing, so absent
							// coordinates end up here too.
							if (mLatitude == 0.0 && mLongitude == 0.0) {
								//This is Default Dublin Lat Long
								mLatitude = "53.34662".toDouble()
								mLongitude = "-6.268798".toDouble()
								addMarker("Dublin", mLatitude, mLongitude)
								if (dialog != null && dialog.isShowing) {
									hideProgressBar()
								}
							} else {
								// getLocationName supplies the marker title and search-box text
								// for the passed coordinates.
								addMarker(mTKHelper.getLocationName(context!!,
									mLatitude,
									mLongitude), mLatitude, mLongitude)
								if (dialog != null && dialog.isShowing) {
									hideProgressBar()
								}
							}
						}else {
							// In postcode mode the marker title is mpostcodeAddress; if that
							// argument was missing, the !! throws, the outer catch logs it, and
							// the progress dialog stays open.
							if (postCode != null && postCode!!.isNotEmpty()) {
								addMarker(mpostcodeAddress!!, mLatitude, mLongitude)
								if (dialog != null && dialog.isShowing) {
									hideProgressBar()
								}
							} else {
								if (mLatitude == 0.0 && mLongitude == 0.0) {
									//This is Default Dublin Lat Long
									mLatitude = "53.34662".toDouble()
									mLongitude = "-6.268798".toDouble()
									addMarker("Dublin", mLatitude, mLongitude)
									if (dialog != null && dialog.isShowing) {
										hideProgressBar()
									}
								} else {
									addMarker(mTKHelper.getLocationName(context!!,
										mLatitude,
										mLongitude), mLatitude, mLongitude)
									if (dialog != null && dialog.isShowing) {
										hideProgressBar()
									}
								}
							}
						}
					}else{
						// The latitude string comes from Double.toString, so a value of 0.0
						// becomes "0.0" and no marker is drawn, while "53.3" draws one.
						if(aMapViewMarker.mLatitude.isNotEmpty() && (aMapViewMarker.mLatitude.toDouble() != 0.0)){
							addMarker(aMapViewMarker.mTitle, aMapViewMarker.mLatitude.toDouble(),
								aMapViewMarker.mLongitude.toDouble())
						}
						// The dialog is dismissed whether or not a marker was drawn.
						if(dialog != null && dialog.isShowing){
							hideProgressBar()
						}
					}
				}
			}
		} catch (e: Exception) {
			// Errors are only logged; if one occurs before hideProgressBar runs, the progress
			// dialog remains on screen.
			mLogger.e(TAG, e.toString())
		}
	}


	/**
	 * mContext must be set before TKLocation and showProgressBar use it, and getBundleValue must
	 * run before setToolbar and initViews, because they read mFormName, mIsEnableDirections and
	 * mFromTab.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		mView = inflater.inflate(R.layout.fragment_maps, container, false)
		mFragmentManager = TKFragmentManager(activity!!)
		mContext = activity!!
		mLocation = TKLocation(mContext!!)
		getBundleValue()
		setToolbar()
		initViews()
			// This dialog stays up until the map-ready callback or setViewAllMarkers dismisses it.
			showProgressBar()
		return mView
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Throws ClassCastException if R.id.map is not a SupportMapFragment in the child fragment
		// manager.
		val mapFragment =
			childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
		mMapView = mapFragment.view
		// The map is delivered asynchronously to callback, after this fragment's views already
		// exist.
		mapFragment.getMapAsync(callback)
		// Both helpers run only while an activity is attached.
		activity?.let { UIBuildingHelper(it).updateToolbarColor(view.findViewById(R.id.common_toolbar_nav)); }
		activity?.let { UIBuildingHelper(it).updateFabBackgroundColor(view.findViewById(R.id.map_direction_FAB)); }
	}

	override fun onResume() {
		super.onResume()
		activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
	}
	override fun onPause() {
		super.onPause()
		// The form fragments cannot go into the saved state; getBundleValue has read them into
		// mFragmentList already.
		arguments?.remove("Fragment")
	}
	/**
	 * Arguments are matched in this order: FromListItemIconClick, FromAdvanceFilter, FromTab,
	 * Office_365, then the default form mode. FormScreen and PostCode are read first because the
	 * default branch needs postCode. A missing or wrongly typed serializable makes the cast throw,
	 * which is logged, and every assignment after that point in the branch is skipped.
	 */
	private fun getBundleValue() {
		try {
			if (arguments != null) {
				if (arguments!!.containsKey("FormScreen")) {
					isFromAdd = arguments!!.getString("FormScreen")
				}
				if (arguments!!.containsKey("PostCode")) {
					postCode = arguments!!.getString("PostCode")!!
				}
				if (arguments!!.containsKey("FromListItemIconClick")) {
					mLatitude = arguments!!.getDouble("latitude")
					mLongitude = arguments!!.getDouble("longitude")
					// If this cast fails, mFormName stays uninitialised, and setToolbar's later
					// read of it throws inside its own try.
					mModule = arguments!!.getSerializable("pass_Module") as Module
					mFormName = mModule.internalName.orEmpty()
					aMapViewMarker.mLatitude = mLatitude.toString()
					aMapViewMarker.mLongitude = mLongitude.toString()
					aMapViewMarker.mTitle = arguments!!.getString("place_name").orEmpty()
					// The same instance is kept both as the single marker and as a one-item list.
					mGeoLatLanCutomList.add(aMapViewMarker)
					// View mode turns off map-tap selection and the save icon, and disables the
					// my-location layer.
					isFromView = true
				} else if (arguments!!.containsKey("FromAdvanceFilter")) {
					isFromFromAdvanceFilter = true
					mField = arguments!!.getSerializable("Field") as Field
					mModule = arguments!!.getSerializable("Module") as Module
					mFormName = mModule.internalName.orEmpty()
					mLatitude = arguments!!.getDouble("latitude")
					mLongitude = arguments!!.getDouble("longitude")
					// Unchecked cast; a list holding anything other than fragments only fails
					// later, when setLatLongValue casts each element.
					mFragmentList =
						arguments!!.getSerializable("Fragment") as ArrayList<Fragment>
				} else if (arguments!!.containsKey("FromTab")) {
					mGeoLatLanCutomList =
						arguments!!.getSerializable("LatLanListHashMap") as ArrayList<MapViewMarker>
					mModule = arguments!!.getSerializable("Module") as Module
					// The key's presence selects this branch, but the callback uses the boolean's
					// value; if false, the callback takes the Field/aMapViewMarker path instead of
					// drawing the list.
					mFromTab = arguments!!.getBoolean("FromTab")
					mFormName = mModule.internalName.orEmpty()
					isFromView = true
				} else if (arguments!!.containsKey("Office_365")) {
					// Office 365 mode reads no coordinates, so mLatitude/mLongitude stay 0.0 until
					// the user picks a point.
					isOffice365 = arguments!!.getBoolean("Office_365")
					mFieldString = arguments!!.getString("Field").orEmpty()
					mFormName = arguments!!.getString("FormName").orEmpty()
					mFragmentList =
						arguments!!.getSerializable("Fragment") as ArrayList<Fragment>
				}
				else {
					// The two sub-branches differ only in that the postcode branch also reads
					// "postcode_address".
					if (postCode != null && postCode!!.isNotEmpty()) {
						mLatitude = arguments!!.getDouble("latitude")
						mLongitude = arguments!!.getDouble("longitude")
						mSearchPlaceName = arguments!!.getString("place_name")
						mpostcodeAddress = arguments!!.getString("postcode_address")
						mField = arguments!!.getSerializable("Field") as Field
						mModule = arguments!!.getSerializable("Module") as Module
						mFormName = arguments!!.getString("FormName").orEmpty()
						mFragmentList =
							arguments!!.getSerializable("Fragment") as ArrayList<Fragment>

					} else {
						mLatitude = arguments!!.getDouble("latitude")
						mLongitude = arguments!!.getDouble("longitude")
						mSearchPlaceName = arguments!!.getString("place_name")
						mField = arguments!!.getSerializable("Field") as Field
						mModule = arguments!!.getSerializable("Module") as Module
						mFormName = arguments!!.getString("FormName").orEmpty()
						mFragmentList =
							arguments!!.getSerializable("Fragment") as ArrayList<Fragment>
					}
					// mField is non-null here only if the cast above succeeded; otherwise the !!
					// throws and both values keep their defaults.
					mSearchDistance = mField!!.searchDistance.orEmpty()
					mIsEnableDirections = mField!!.isEnableDirections.orEmpty()
				}
			}
		} catch (e: Exception) {
			mLogger.e(TAG, e.toString())
		}

	}

	/**
	 * Picks one of three toolbar layouts. A back-stack count of 1 shows the drawer icon.
	 * Otherwise, a postcode shows back without save, and all other cases show back with save. View
	 * mode then hides save in every case.
	 */
	private fun setToolbar() {
		try {
			val mBackStackCount: Int = mFragmentManager.mBackStackCount
			// The count check comes first, so with one stack entry the postcode layout is never
			// used.
			if (mBackStackCount == 1) {
				mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
				mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
				mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName
				mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
					.setOnClickListener {
						(activity as TKMainActivity).openDrawer()
					}
			}
			else if (postCode != null && postCode!!.isNotEmpty()){
				mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
				mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
				mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName
			}else {
				mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
				mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
				mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
				mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
				mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName
			}
			if (isFromView) {
				mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
			}
			mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).visibility = View.VISIBLE
			mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
				View.VISIBLE
			// Fills the notification badge made visible just above.
			TKHelper().setNotificationCountwithNavigation(mDBHelper,
				mView,
				mFragmentManager)
		} catch (e: Exception) {
			mLogger.e(TAG, e.toString())
		}
	}

	private fun initViews() {
		mMapDirectionFAB = mView.findViewById(R.id.map_direction_FAB)
		// Only the exact string "0" hides the button; a null isEnableDirections becomes "" through
		// orEmpty and therefore shows it.
		if (mIsEnableDirections == "0") {
			mMapDirectionFAB.hide()
		} else {
			mMapDirectionFAB.show()
		}
		initSearchViews()

	}

	private fun initSearchViews() {
		try {
			mMapCurrentLocationIM = mView.findViewById(R.id.current_location_im)
			mMapSearchLocationLAY = mView.findViewById(R.id.map_SearchLocation_LAY)
			mMapSearchLocationEDT = mView.findViewById(R.id.map_SearchLocation_EDT)
			// The field never takes keyboard input; a tap only opens the autocomplete screen.
			mMapSearchLocationEDT.isFocusable = false
			mMapSearchLocationEDT.showSoftInputOnFocus = false
			mMapSearchLocationEDT.isCursorVisible = false
			mMapSearchLocationEDT.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
			mMapSearchLocationEDT.setOnClickListener {
				// Places is initialised with the decoded key on every tap, immediately before the
				// autocomplete intent is built.
				val apiKey = CommonValues.onDecodeMapKey(getString(R.string.google_place_api_tkv2))
				Places.initialize(context!!, apiKey)
				callMapPlaceSuggestions()
			}
			// Tab mode shows many markers and offers no search.
			if(mFromTab){
				mMapSearchLocationLAY.visibility = View.GONE
			}else{
				mMapSearchLocationLAY.visibility = View.VISIBLE
			}
		} catch (e: Exception) {
			mLogger.e(TAG, e.toString())
		}
	}

	/**
	 * Asks only for the place id, name and coordinates, which is all onActivityResult reads.
	 * Starting it from the fragment routes the result back to this fragment's onActivityResult.
	 */
	private fun callMapPlaceSuggestions() {
		val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
		val intent = Autocomplete.IntentBuilder(
			AutocompleteActivityMode.FULLSCREEN, fields
		).build(context!!)
		startActivityForResult(intent, mAutoCompleteRequestCode)
	}

	/**
	 * clear() removes every marker and circle, so at most one marker exists after this call. The
	 * parameters shadow the fields, so the fields are not updated here; callers set
	 * mLatitude/mLongitude before calling.
	 */
	private fun addMarker(mLocationName: String, mLatitude: Double, mLongitude: Double) {
		try {
			mGoogleMap.clear()
			mMapSearchLocationEDT.setText(mLocationName)
			mSearchPlaceName = mLocationName
			val lng = LatLng(mLatitude, mLongitude)
			mGoogleMap.addMarker(
				MarkerOptions().position(lng).title(mLocationName).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.ic_defaultmapicon_bmp_2)
				)
			)
			// Moves instantly rather than animating, at the fixed zoom of 15.
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, mZoomLevel))
		} catch (e: Exception) {
			mLogger.e(TAG, e.toString())
		}
	}
	/**
	 * Unlike addMarker, this neither clears the map nor sets a custom icon, so repeated calls add
	 * markers side by side.
	 */
	private fun addViewMarker(mLatitude: Double, mLongitude: Double,mTitle:String) {
		try {
			val lng = LatLng(mLatitude, mLongitude)
			val optionBuilder:Marker? = mGoogleMap.addMarker(MarkerOptions().position(lng).title(mTitle))
			if (optionBuilder != null) {
				mViewMarkers.add(optionBuilder)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	/**
	 * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
	 * mViewMarkers must be non-empty.
	 */
	private  fun aLatLongBounds(){
		val builder = LatLngBounds.Builder()
		for (marker in mViewMarkers) {
			builder.include(marker!!.position)
		}

		val bounds = builder.build()

		val width = resources.displayMetrics.widthPixels
		val height = resources.displayMetrics.heightPixels
		// For example, a 1080-pixel-wide screen gives a 108-pixel padding on every side.
		val padding:Int = (width * 0.10).toInt() // offset from edges of the map 10% of screen width



		// Passing explicit width and height lets the bounds update be computed without waiting for
		// the map's layout size.
		val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)

		mGoogleMap.moveCamera(cu)

	}
	/**
	 * Parses each entry's strings, draws its marker, and widens the bounds to include it. The
	 * progress dialog is dismissed before the camera moves.
	 */
	fun setViewAllMarkers(){
		mGoogleMap.clear()
		// With an empty list nothing is drawn and the progress dialog is dismissed in the else branch.
		if(mGeoLatLanCutomList.size > 0){
			val builder = LatLngBounds.Builder()
			for (marker in mGeoLatLanCutomList) {
				addViewMarker(marker.mLatitude.toDouble(), marker.mLongitude.toDouble(),marker.mTitle)
				//the include method will calculate the min and max bound.
				builder.include(LatLng(marker.mLatitude.toDouble(), marker.mLongitude.toDouble()))
			}
			val bounds = builder.build()

			val width = resources.displayMetrics.widthPixels
			val height = resources.displayMetrics.heightPixels
			val padding:Int = (width * 0.10).toInt() // offset from edges of the map 10% of screen width
			val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)

			if(dialog != null && dialog.isShowing){
				hideProgressBar()
			}
			// The fit-to-bounds move runs only once the map reports it has finished loading.
			mGoogleMap.setOnMapLoadedCallback{
				mGoogleMap.moveCamera(cu)
			}
		}else{
			if(dialog != null && dialog.isShowing){
				hideProgressBar()
			}
		}

	}
	/**
	 * Does nothing when the key is absent.
	 */
	private fun removeMarker(aMarkerSearchKey: String) {
		if (mHashMapMarker.containsKey(aMarkerSearchKey)) {
			val mCurrentMarker = mHashMapMarker[aMarkerSearchKey]
			mCurrentMarker!!.remove()
			mHashMapMarker.remove(aMarkerSearchKey)
		}
	}

	/**
	 * Configures the my-location layer for the three modes; only pick mode turns it on. Enabling
	 * it without location permission throws SecurityException, which the outer catch logs, and the
	 * listeners below are then never set.
	 */
	private fun setCurrentLocationIcon() {
		try {
			if(mFromTab){
				mGoogleMap.isMyLocationEnabled = false
				mMapSearchLocationLAY.visibility = View.GONE
				mMapSearchLocationEDT.visibility = View.GONE
				mMapCurrentLocationIM.visibility = View.GONE
			}else if(isFromView){
				mGoogleMap.isMyLocationEnabled = false
				mMapSearchLocationLAY.visibility = View.VISIBLE
				mMapSearchLocationEDT.visibility = View.VISIBLE
				mMapCurrentLocationIM.visibility = View.GONE
			}
			else{
				mGoogleMap.isMyLocationEnabled = true
				mMapSearchLocationLAY.visibility = View.VISIBLE
				mMapSearchLocationEDT.visibility = View.VISIBLE
				// The custom current-location image is hidden in all three branches, so the
				// built-in button is the visible control.
				mMapCurrentLocationIM.visibility = View.GONE
			}
			// Moves the button only when the lookup finds it; otherwise it stays where the map
			// placed it.
			if (mMapView != null && mMapView!!.findViewById<View?>("1".toInt()) != null) {
				// Find the map's my-location button through its parent view
				val mLocationButton =
					(mMapView!!.findViewById<View>("1".toInt()).parent as View).findViewById<View>(
						"2".toInt())
				val rl = mLocationButton.layoutParams as RelativeLayout.LayoutParams
				// position on top right
				rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
				rl.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
				// The 180 top margin is in raw pixels, not dp, so the offset looks different on
				// screens of different density.
				rl.setMargins(0, 180, 0, 0)
			}
			// Reads the map's last known location; before a fix it is null, and the resulting
			// exception is caught and logged. If device location is off, a dialog offers to open
			// the system location settings.
			mMapCurrentLocationIM.setOnClickListener {
				try {
					if (mLocation!!.isLocationEnabled()) {
						val myLocation = mGoogleMap.myLocation
						mLatitude = myLocation.latitude
						mLongitude = myLocation.longitude
						addMarker(mTKHelper.getLocationName(context!!,
							myLocation.latitude,
							myLocation.longitude),
							myLocation.latitude,
							myLocation.longitude)
					} else {
						// The branded dialog takes its button colours and border from
						// progress_bar_color_code; a malformed stored colour makes parseColor
						// throw, and no dialog is shown.
						if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
							Log.d(TAG, "hit showActionAlertDialog: ${"1"}")
							val aDialog = Dialog(mContext!!,R.style.Theme_AppCompat_DayNight_Dialog_Alert)
							aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
							aDialog.setCancelable(false)
							aDialog.setContentView(R.layout.custom_dialog_twobutton)
							aDialog.findViewById<TextView>( R.id.txt_diaTxt ).text = mContext!!.getString(R.string.location_alert)
							aDialog.findViewById<TextView>( R.id.txt_diaYesBtn ).text = this@MapsFragment.getString(R.string.ok)
							aDialog.findViewById<TextView>( R.id.txt_diaNoBtn ).text = this@MapsFragment.getString(R.string.cancel)
							aDialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(Color.parseColor(
								TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							aDialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(Color.parseColor(
								TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							val gradientDrawable = aDialog.findViewById<ConstraintLayout>( R.id.lay_dialog).background as GradientDrawable
							gradientDrawable.setStroke(3,Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							aDialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
								mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
								aDialog.dismiss()
							}
							aDialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
								aDialog.dismiss()
							}
							aDialog.show()
						}else {
							// The plain dialog's OK button only opens settings, and Cancel just
							// closes it.
							AlertDialog.Builder(mContext!!)
									.setTitle(mContext!!.getString(R.string.app_name))
									.setCancelable(false)
								.setMessage(mContext!!.getString(R.string.location_alert))
								.setPositiveButton("ok") { dialog, which ->
									mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
								}
								.setNegativeButton("Cancel", null)
								.show()
						}

					}
				} catch (e: Exception) {
					mLogger.e(TAG, e.toString())
				}
			}
			// Same flow as the image listener above, triggered by the map's built-in button.
			mGoogleMap.setOnMyLocationButtonClickListener {
				try {
					if (mLocation!!.isLocationEnabled()) {
						val myLocation = mGoogleMap.myLocation
						mLatitude = myLocation.latitude
						mLongitude = myLocation.longitude
						addMarker(mTKHelper.getLocationName(context!!,
							myLocation.latitude,
							myLocation.longitude),
							myLocation.latitude,
							myLocation.longitude )
					} else {
						if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
							Log.d(TAG, "hit showActionAlertDialog: ${"1"}")
							val aDialog = Dialog(mContext!!,R.style.Theme_AppCompat_DayNight_Dialog_Alert)
							aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
							aDialog.setCancelable(false)
							aDialog.setContentView(R.layout.custom_dialog_twobutton)
							aDialog.findViewById<TextView>( R.id.txt_diaTxt ).text = mContext!!.getString(R.string.location_alert)
							aDialog.findViewById<TextView>( R.id.txt_diaYesBtn ).text = this@MapsFragment.getString(R.string.ok)
							aDialog.findViewById<TextView>( R.id.txt_diaNoBtn ).text = this@MapsFragment.getString(R.string.cancel)
							aDialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(Color.parseColor(
								TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							aDialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(Color.parseColor(
								TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							val gradientDrawable = aDialog.findViewById<ConstraintLayout>( R.id.lay_dialog).background as GradientDrawable
							gradientDrawable.setStroke(3,Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
							aDialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
								mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
								aDialog.dismiss()
							}
							aDialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
								aDialog.dismiss()
							}
							aDialog.show()
						}else {
							AlertDialog.Builder(mContext!!)
									.setTitle(mContext!!.getString(R.string.app_name))
									.setCancelable(false)
								.setMessage(mContext!!.getString(R.string.location_alert))
								.setPositiveButton("ok") { dialog, which ->
									mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
								}
								.setNegativeButton("Cancel", null)
								.show()
						}

					}
				} catch (e: Exception) {
					mLogger.e(TAG, e.toString())
				}
				// Returning false lets the map also run its default step of centring on the user
				// after the marker is placed.
				false
			}
		} catch (e: Exception) {
			mLogger.e(TAG, e.toString())
		}
	}

	/**
	 * Wires the toolbar and map listeners once the map exists. Map-tap selection is not installed
	 * in view and tab modes.
	 */
	private fun clickListener() {

			mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
				TKHelper().hideKeyboard(activity!!)
				mFragmentManager.onBackPress()
			}
			mView.findViewById<ImageView>(R.id.common_nav_save_img)
				.setOnClickListener {
					TKHelper().hideKeyboard(activity!!)
					// The values must be handed to the form fragments before popping back, because
					// the form screen is shown again right after.
					setLatLongValue()
					mFragmentManager.onBackPress()
				}
			if(!isFromView){
				if(mGoogleMap != null){
					// Each tap replaces the single marker and stores the tapped point for save and
					// directions.
					mGoogleMap.setOnMapClickListener { latLong ->
						try {
							mLatitude = latLong.latitude
							mLongitude = latLong.longitude
							addMarker(mTKHelper.getLocationName(context!!,
								mLatitude,
								mLongitude),mLatitude, mLongitude)
						}catch (e:Exception){
							mLogger.e(TAG,e.toString())
						}

					}
				}

			}
			mMapDirectionFAB.setOnClickListener {
				try {
					// Throws if mModule was never initialised; the exception is caught and logged,
					// and the directions screen does not open.
					val mBundle: Bundle? = Bundle()
					mBundle!!.putDouble("latitude", mLatitude)
					mBundle.putDouble("longitude", mLongitude)
					mBundle.putString("place_name", mSearchPlaceName)
					mBundle.putSerializable("Field", mField)
					mBundle.putSerializable("Fragment", mFragmentList)
					mBundle.putSerializable("Module", mModule)
					mBundle.putSerializable("FormName",mFormName)
					mBundle.putString("FormScreen",isFromAdd)
					// Forwards the full form context so the directions screen can pass it on
					// again.
					mFragmentManager.updateContent(MapsDirectionFragment(),"MapsDirectionFragment", mBundle)
				} catch (e: Exception) {
					mLogger.e(TAG, e.toString())
				}
			}

	}

	/**
	 * Only the destination is put into the URI; the source arguments are not used. Pinning the
	 * class to the Maps app makes startActivity throw when that app is missing, and the exception
	 * is logged.
	 */
	private fun callGoogleMapNavigation(
		sLatitude: String,
		sLonitude: String,
		dLatitude: String,
		dLonitude: String
	) {
		try {
			val uri = "http://maps.google.com/maps?saddr=&daddr=$dLatitude,$dLonitude"
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
			intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity")
			startActivity(intent)
		}catch (e:Exception){
			mLogger.e(TAG,e.toString())
		}

	}

	/**
	 * Builds one MapPassData and hands it to every fragment in mFragmentList. The cast is chosen
	 * by isOffice365 and isFromAdd; a fragment of the wrong type throws ClassCastException, which
	 * stops the loop and is logged.
	 */
	private fun setLatLongValue(){
		try {
			val mMapPassData  = MapPassData()
			mMapPassData.mField = mField
			// Zero becomes an empty string; for example, 53.34662 becomes "53.34662" and 0.0
			// becomes "".
			mMapPassData.mLatitude  = if(mLatitude != 0.0){mLatitude.toString()}else{""}
			mMapPassData.mlongitude  = if(mLongitude != 0.0){mLongitude.toString()}else{""}
			mMapPassData.isFromMap  = true

			if(isOffice365){
				if(isFromAdd == "AddFrom"){
					mMapPassData.mFieldString = mFieldString
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKOfficeAddFormFragment
						aFragment.setLocationEntry(mMapPassData)
					}
				}else{
					mMapPassData.mFieldString = mFieldString
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKOfficeEditFormFragment
						aFragment.setLocationEntry(mMapPassData)
					}
				}

			}else {
				if(isFromAdd == "AddFrom"){
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKAddFormFragment
						aFragment.setLocationEntry(mMapPassData)
					}
				}else if(isFromAdd == "EditFrom"){
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKEditFormFragment
						aFragment.setLocationEntry(mMapPassData)
					}
				}else if(isFromAdd == "DynamicListView"){
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKDynamicList
						aFragment.setLocationEntry(mMapPassData)
					}
				}else if(isFromAdd == "DynamicLookUpListView"){
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKDynamicLookupList
						aFragment.setLocationEntry(mMapPassData)
					}
				}else if(isFromAdd == "LinkedSubGridView"){
					for(aFragments in mFragmentList){
						val aFragment = aFragments as TKLinkedSubgridList
						aFragment.setLocationEntry(mMapPassData)
					}
				}
			}
		}catch (e:Exception){
			mLogger.e(TAG,e.toString())
		}

	}

	/**
	 * Reverse-geocodes the current point, keeps at most one result, and only logs its parts.
	 * Geocoder lookups can throw IOException without network access, which is caught.
	 */
	private fun getAddressFromLatLong() {
		try {
			val geocoder = Geocoder(activity!!, Locale.getDefault())
			val addresses: List<Address?> =
				geocoder.getFromLocation(mLatitude, mLongitude, 1)
			if (addresses.isNotEmpty()) {
				val address =
					addresses[0]!!.getAddressLine(0) //This will display the complete address
				val city = addresses[0]!!.locality
				val state = addresses[0]!!.adminArea
				val country = addresses[0]!!.countryName
				val postalCode = addresses[0]!!.postalCode
				val knownName = addresses[0]!!.featureName
				Log.e("address", address)
				Log.e("city", city)
				Log.e("state", state)
				Log.e("country", country)
				Log.e("postalCode", postalCode)
				Log.e("knownName", knownName)
			}
		}catch (e:Exception){
			mLogger.e(TAG,e.toString())
		}

	}

	/**
	 * Draws a 500-metre circle on mGoogleMap but animates the camera of the map passed in. The
	 * circle is kept in mCircle; any later addMarker call clears it.
	 */
	private fun drawMarkerWithCircle(position: LatLng, googleMap: GoogleMap) {
		val circleOptions = CircleOptions()
				.center(position)   //set center
				.radius(500.0)   //set radius in meters
				.fillColor(0x44ff0000)
				.strokeColor(Color.RED)
				.strokeWidth(8f)
		mCircle = mGoogleMap?.addCircle(
				circleOptions
		)
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
	}

	/**
	 * Measures the straight-line distance in metres between two fixed points and only logs it.
	 */
	fun getDistance() {
		val startPoint = Location("locationA")
		startPoint.latitude = 17.372102
		startPoint.longitude = 78.484196
		val endPoint = Location("locationA")
		endPoint.latitude = 17.375775
		endPoint.longitude = 78.469218
		val distance = startPoint.distanceTo(endPoint).toDouble()
		Log.e("Distance Between",distance.toString())
	}

	/**
	 * Only the autocomplete request code is handled. On success the field, the stored coordinates
	 * and the marker are updated. On error the status is logged, and cancellation does nothing.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == mAutoCompleteRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				val place: Place = Autocomplete.getPlaceFromIntent(data!!)
				mMapSearchLocationEDT.setText(place.name)
				// The fields are set first because addMarker does not update them itself.
				mLatitude = place.latLng!!.latitude
				mLongitude = place.latLng!!.longitude
				addMarker(place.name!!, place.latLng!!.latitude, place.latLng!!.longitude)
				mLogger.i(TAG, "Place: " + place.name + ", " + place.id)
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				val status: Status = Autocomplete.getStatusFromIntent(data!!)
				mLogger.i(TAG, status.statusMessage ?: status.toString())
			}
		}
	}

	/**
	 * Created by showProgressBar; reading it before that call throws, which the callback avoids
	 * because onCreateView always shows the dialog first.
	 */
	lateinit var dialog: Dialog
	/**
	 * Each call creates a new dialog and replaces the reference, so hideProgressBar can dismiss
	 * only the latest one.
	 */
	fun showProgressBar() {
		try {
			dialog = Dialog(mContext!!)
			dialog.setCanceledOnTouchOutside(false)
			dialog.setCancelable(false)
			dialog.setContentView(R.layout.loading_view_progress)
			dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
			val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_custom)
			// Tinted with the same preference colour used by the branded location dialog.
			progressBar.indeterminateTintList = ColorStateList.valueOf(
					Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
			)
			dialog.show()
		}catch (e:Exception){
			e.printStackTrace()
		}

	}

	/**
	 * Failures during dismissal are printed and logged rather than thrown.
	 */
	fun hideProgressBar() {
		try {
			dialog.dismiss()
		} catch (e: Exception) {
			Log.d("TKDynamicTabController ", "${e.printStackTrace()}")
		}
	}
	/**
	 * Has an empty body; toolbar back presses go through TKFragmentManager.onBackPress in
	 * clickListener.
	 */
	fun onbackPress(){

	}



}
