/*
 * Finds the device's position through the fused location provider and feeds it into a form's
 * location field, a map screen and a stored preference. A caller first records the module, form
 * name and screen mode with one of the detail methods and, for form filling, the target views with
 * getformFields. Each lookup method rebuilds a GoogleApiClient, checks permissions and whether a
 * provider is on, and reads the cached fix, falling back to a one-shot request whose callback
 * updates mlat and mlong. Fixes reach setformDetails, which writes the "currentlocation"
 * preference and, in add mode, fills the field and wires the icon to open MapsFragment;
 * AutoFillLastLocation instead writes to a FormTag and the views it is given. When permission or
 * location is off, a dialog offers the system location settings, styled from stored brand colors
 * when that option is set.
 */
package com.pelronix.tkenterprise.googlemap

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Built with a Context that must be a FragmentActivity, because mFragmentManager casts it while
 * the instance is being created. The instance registers itself as connection and failure callback
 * on every GoogleApiClient made by buildGoogleApiClient, so onConnected and onConnectionFailed run
 * for that client. Dialogs and toasts are also shown through mContext, so it has to be an activity
 * that can host a window.
 */
class TKLocation(val mContext: Context) : LocationListener, ConnectionCallbacks,
    OnConnectionFailedListener, LocationInterface {

    /**
     * Holds the most recent client from buildGoogleApiClient; each rebuild disconnects the one
     * stored here before replacing it. onLocationChanged reads it only to test for null.
     */
    internal var mGoogleApiClient: GoogleApiClient? = null
    var mLogger = Logger()
    /**
     * Back stack handed to MapsFragment in every bundle under "Fragment". getformFields replaces
     * it, while AutoFillLastLocation uses its own parameter of the same name and leaves this field
     * alone.
     */
    var mFragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * These three views are the ones setformDetails fills in add mode. They are lateinit, so
     * getformFields must run before a fix reaches setformDetails with isFromAdd equal to
     * "AddFrom", or the access throws; inside the location listeners that exception is caught and
     * printed, and the form simply stays empty.
     */
    private lateinit var mLocationEDT: TextInputEditText
    private lateinit var mLocationEditLAY : TextInputLayout
    /**
     * Latitude of the last fix delivered to mLocationCallback or onLocationChanged; it stays 0.0
     * until one arrives. The cached-fix paths in the lookup methods do not write it, so it can lag
     * behind what setformDetails last received.
     */
    var mlat: Double = 0.0
    var mTKHelper: TKHelper = TKHelper()
    private lateinit var mLocationIcon: ImageView
    /**
     * Longitude paired with mlat; both are written in the same steps from the same Location
     * object.
     */
    var mlong: Double = 0.0
    /**
     * Set by addFormDetail and editFromDetail, and to an empty string by both
     * dynamicListViewDetail overloads. Being lateinit, it throws if a map bundle reads it before
     * any of those calls.
     */
    lateinit var mFormName: String
    /**
     * Screen mode that steers behaviour: "AddFrom" lets setformDetails fill the form,
     * "DynamicListView" in any letter case stops AutoFillLastLocation from writing the text field,
     * and the value is sent to MapsFragment as "FormScreen". The second dynamicListViewDetail
     * overload can store any string here.
     */
    var isFromAdd: String = ""
    private lateinit var mFiledType: Field
    /**
     * Sent to MapsFragment under "Module"; lateinit, so one of the detail methods must run before
     * any map bundle is built.
     */
    lateinit var mModule: Module
    /**
     * Created from mContext when the instance is constructed. requestNewLocationData and
     * onConnected each replace it with a fresh client, and mLocationCallback later removes its
     * updates through whichever client is stored here at that moment.
     */
    var mFusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext)
    /**
     * The cast throws ClassCastException during construction when mContext is not a
     * FragmentActivity. Every map screen opened by this class goes through updateContent on this
     * manager.
     */
    var mFragmentManager= TKFragmentManager(mContext as FragmentActivity)

    /**
     * Puts the instance in edit mode: setformDetails then only stores the "currentlocation"
     * preference, and map bundles carry "EditFrom" as their screen.
     */
    fun editFromDetail(
        tkEditFormFragment: TKEditFormFragment,
        mObjectModule: Module,
        aFormName: String
    ) {
        mModule = mObjectModule
        mFormName = aFormName
        isFromAdd = "EditFrom"

    }

    /**
     * Puts the instance in add mode, the only mode in which setformDetails writes a fix into the
     * form views, so getformFields must also be called before a fix arrives.
     */
    fun addFormDetail(
        tkAddFormFragment: TKAddFormFragment,
        mObjectModule: Module,
        aFormName: String
    ) {
        mModule = mObjectModule
        mFormName = aFormName
        isFromAdd = "AddFrom"

    }

    /**
     * List-view mode with an empty form name; AutoFillLastLocation then leaves the text field
     * untouched even when auto-fill is requested, and setformDetails only stores the preference.
     */
    fun dynamicListViewDetail(
        aTKDynamicList: TKDynamicList,
        mObjectModule: Module,
        s: String
    ) {
        mModule = mObjectModule
        mFormName = ""
        isFromAdd = "DynamicListView"

    }
    /**
     * Stores aStr as the mode exactly as given. Passing "AddFrom" makes setformDetails fill the
     * form, passing "DynamicListView" in any case suppresses the text fill in
     * AutoFillLastLocation, and any other value only travels to MapsFragment as the screen name.
     */
    fun dynamicListViewDetail(
        mObjectModule: Module,
        aStr: String
    ) {
        mModule = mObjectModule
        mFormName = ""
        isFromAdd = aStr

    }

    /**
     * Registers the views and field that setformDetails uses in add mode and the back stack sent
     * to the map. A later call replaces all five, and setformDetails reads the fields at the time
     * a fix arrives, so the newest views are the ones filled and rewired.
     */
    fun getformFields(aLocationEDT: TextInputEditText, aLocationEditLAY : TextInputLayout, aLocationIcon: ImageView, aFiledType: Field, aFragmentList : ArrayList<Fragment>) {
        mLocationEDT = aLocationEDT
        mLocationEditLAY = aLocationEditLAY
        mLocationIcon = aLocationIcon
        mFiledType = aFiledType
        mFragmentList = aFragmentList
    }

    /**
     * Written only by onLocationChanged; reading it before that has run throws because it is
     * lateinit.
     */
    internal lateinit var mLastLocation: Location

    /**
     * Set only in onConnected; requestNewLocationData builds its own local request under the same
     * name and never assigns this field.
     */
    internal lateinit var mLocationRequest: LocationRequest
    /**
     * Shared by requestNewLocationData and onConnected. Because onLocationResult removes every
     * request registered with this callback once a result with a location arrives, even the
     * repeating request started in onConnected delivers at most one fix to setformDetails.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        // A fix arriving here updates mlat and mlong, stops the updates sharing this callback and
        // is passed to setformDetails. A null lastLocation makes the !! throw, which is caught and
        // printed, and the previous values stay.
        override fun onLocationResult(locationResult: LocationResult) {
            try {
                val aLastLocation = locationResult.lastLocation
                mlat = aLastLocation!!.latitude
                mlong = aLastLocation.longitude
                val latLng = LatLng(mlat, mlong)
                mFusedLocationClient.removeLocationUpdates(this)
                setformDetails(aLastLocation)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Needs both fine and coarse permission and at least one of the GPS or network providers on.
     * When all hold, the cached fix is read asynchronously. A non-null fix goes to setformDetails.
     * A missing one triggers a single fresh request, whose result goes to mlat, mlong and setformDetails.
     * Otherwise the user is asked to open location settings. The listener runs asynchronously, so
     * the fix is delivered through setformDetails.
     */
    fun getLastLocation(): Location? {
        var mRetLocation: Location? = null
        try {
            // Rebuilding disconnects the previous client and connects a new one; once connected,
            // onConnected registers a request on mLocationCallback if fine permission is granted.
            // So a fix can reach setformDetails both from that request and from the cached lookup
            // below.
            buildGoogleApiClient()

            // Both permissions and at least one provider must hold. Example: fine and coarse
            // granted but GPS and network both off makes isLocationEnabled false, so the settings
            // prompt below appears instead of a lookup.
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED&&
                isLocationEnabled()
            ) {

                try {
                    mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                        try {
                            // A failed task or a device with no cached fix leaves mRetLocation
                            // null, which starts requestNewLocationData; that request's result
                            // arrives later through mLocationCallback.
                            if (task.isSuccessful && task.result != null) {
                                mRetLocation = task.result as Location?
                            }
                            if (mRetLocation == null) {
                                requestNewLocationData()
                            }
                            else {
                                //throw Accurate Lat Long
                                setformDetails(mRetLocation!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Brand styling is used only when the stored flag is exactly "1"; a missing key
                // reads as "0" and falls through to the plain AlertDialog.
                if (TKPrefs.getString(
                        "is_brand_color_enabled",
                        "0"
                    ) == "1"
                ) {
                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    // The custom dialog drops its title bar; requestWindowFeature has to run
                    // before setContentView, because Android does not allow window features to be
                    // requested once content has been added.
                    val dialog = Dialog(
                        mContext,
                        R.style.Theme_AppCompat_DayNight_Dialog_Alert
                    )
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Not cancelable, so the back key and taps outside cannot close it; only the
                    // two buttons dismiss it.
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.custom_dialog_twobutton)

                    dialog.findViewById<TextView>(ViewIds.txt_diaTxt)
                        .setText(mContext.getString(R.string.location_alert))
                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                        .setText(mContext.getString(R.string.ok))
                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                        .setText(mContext.getString(R.string.cancel))
                    // Both buttons and the border take the stored progress-bar color, falling back
                    // to the built-in default string. Color.parseColor throws
                    // IllegalArgumentException on a malformed stored value; the outer catch prints
                    // it and the dialog is never shown.
                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn).setBackgroundColor(
                        Color.parseColor(
                            TKPrefs.getString(
                                "progress_bar_color_code",
                                "#328AC9"
                            )
                        )
                    )
                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn).setBackgroundColor(
                        Color.parseColor(
                            TKPrefs.getString(
                                "progress_bar_color_code",
                                "#328AC9"
                            )
                        )
                    )
                    // The cast expects the layout's background to be a GradientDrawable; any other
                    // drawable throws ClassCastException, which the outer catch prints. setStroke
                    // draws a 3-pixel border in the same color.
                    val background = dialog.findViewById<ConstraintLayout>(ViewIds.lay_dialog).background as GradientDrawable
                    background.setStroke(
                        3,
                        Color.parseColor(
                            TKPrefs.getString(
                                "progress_bar_color_code",
                                "#328AC9"
                            )
                        )
                    )
                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                        .setOnClickListener {
                            // Opens the system location settings. Nothing rechecks when the user
                            // returns, so a lookup only happens if one of the lookup methods is
                            // called again.
                            mContext.startActivity(
                                Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                            )

                            dialog.dismiss()
                        }
                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                        .setOnClickListener { dialog.dismiss() }
                    // show() returns at once; getLastLocation then returns without waiting for
                    // either button.
                    dialog.show()
                } else {
                    // Plain variant of the same prompt: "ok" opens location settings and "Cancel"
                    // only closes it.
                    AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.app_name))
                        .setCancelable(false)
                        .setMessage(mContext.getString(R.string.location_alert))
                        .setPositiveButton("ok") { _, _ ->
                            mContext.startActivity(
                                Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                            )
                        }
                        .setNegativeButton("Cancel", null)
                        .show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mRetLocation
    }

    /**
     * Same lookup as getLastLocation, including the client rebuild and the routing of a cached or
     * fresh fix to setformDetails, but silent: when a permission is missing or both providers are
     * off it shows no prompt. The listener runs after the method returns, so the value returned is
     * the initial null.
     */
    fun getLastLocationatFirst(): Location? {
        var mRetLocation: Location? = null
        try {
            buildGoogleApiClient()

            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED&&
                isLocationEnabled()
            ) {

                try {
                    mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                        try {
                            if (task.isSuccessful && task.result != null) {
                                mRetLocation = task.result as Location?
                            }
                            if (mRetLocation == null) {
                                requestNewLocationData()
                            }
                            else {
                                //throw Accurate Lat Long
                                setformDetails(mRetLocation!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mRetLocation
    }

    /**
     * Looks up a fix for one field, writes it into aTag and, when aAutoFillValue is true, into the
     * given views, and wires aLocationIcon to open MapsFragment. If permissions and a provider are
     * available now, the icon is wired only after a cached fix is found; otherwise the icon is
     * wired at once and repeats the checks on each tap. Task listeners run on the main thread, so
     * when this is called there the return value is the initial null.
     */
    fun AutoFillLastLocation(aEditTxt: TextInputEditText, aLocationEditLAY: TextInputLayout, aLocationIcon: ImageView, aFiledType: Field, mFragmentList: ArrayList<Fragment>, aTag : FormTag, aFromAdvanceFilter :Boolean,aViewName : String,aAutoFillValue : Boolean): Location? {
        var mRetLocation: Location? = null
        try {
            // Same rebuild as in getLastLocation; any fix from the request that onConnected starts
            // goes to setformDetails, not to aTag or the views passed here.
            buildGoogleApiClient()

            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED&&
                isLocationEnabled()
            ) {

                try {
                    mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                        try {
                            // A successful task with a cached fix is the only way aTag and the
                            // views are filled on this path.
                            if (task.isSuccessful && task.result != null) {
                                mRetLocation = task.result as Location?
                            }

                            // With no cached fix, requestNewLocationData runs and its fix goes to
                            // setformDetails, so aTag stays as it was and the icon keeps whatever
                            // listener it already had.
                            if (mRetLocation == null) {
                                requestNewLocationData()
                            }
                            else {
                                //throw Accurate Lat Long

                                aTag.setMLat(mRetLocation?.latitude)
                                aTag.setMLong(mRetLocation?.longitude)

                                // The tag coordinates are set even when aAutoFillValue is false;
                                // only the views depend on the flag. Example: a fix at 12.5, 77.25
                                // gives text and layout tag "12.5,77.25"; in "DynamicListView"
                                // mode the text is skipped but the layout tag and icon color still
                                // change.
                                if(aAutoFillValue) {
                                    if(!isFromAdd.equals("DynamicListView",true)){
                                        aEditTxt.setText(
                                            mRetLocation?.latitude.toString() + "," + mRetLocation?.longitude.toString()
                                        )
                                    }
                                    mTKHelper.setLocationIconColor(mContext, aLocationIcon)

                                    aLocationEditLAY.setTag(
                                        mRetLocation?.latitude.toString() + "," + mRetLocation?.longitude.toString()
                                    )
                                }

                                // The listener runs later, on a tap, outside the try around this
                                // block, so an exception inside it is not caught here. It reads
                                // aTag at tap time, so any change to the tag in between is what
                                // the map receives.
                                aLocationIcon
                                    .setOnClickListener(View.OnClickListener {

                                        // Offline taps only show a toast. Online, this branch
                                        // checks only fine permission, not whether a provider is
                                        // on.
                                        if(NetworkManager().isInternetOn(mContext)) {
                                            if (locationPermission()) {
                                                val bundle = Bundle()
                                                // getMLat and getMLong must be non-null here or !!
                                                // throws; on this path both were set from the fix
                                                // just before the listener was attached.
                                                bundle.putDouble("latitude", aTag.getMLat()!!)
                                                bundle.putDouble("longitude", aTag.getMLong()!!)
                                                bundle.putSerializable("Field", aFiledType)
                                                bundle.putSerializable("Fragment", mFragmentList)
                                                bundle.putSerializable("Module", mModule)
                                                // Advance-filter calls name the screen by aViewName
                                                // and always send "DynamicListView"; otherwise the
                                                // stored form name and the current mode are sent.
                                                if (aFromAdvanceFilter) {
                                                    bundle.putString("FormName", aViewName)
                                                    bundle.putString(
                                                        "FormScreen",
                                                        "DynamicListView"
                                                    )
                                                } else {
                                                    bundle.putSerializable("FormName", mFormName)
                                                    bundle.putString("FormScreen", isFromAdd)
                                                }
                                                // Each tap opens a new MapsFragment through the
                                                // shared manager, carrying coordinates, field, back
                                                // stack, module and screen names in the bundle.
                                                mFragmentManager.updateContent(
                                                    MapsFragment(),
                                                    "MapsFragment",
                                                    bundle
                                                )
                                            } else {
                                                // Without fine permission the same settings prompt
                                                // appears, but here its negative button still opens
                                                // the map with the tag's current values.
                                                if (TKPrefs.getString(
                                                        "is_brand_color_enabled",
                                                        "0"
                                                    ) == "1"
                                                ) {
                                                    Log.d("TAG", "hit showActionAlertDialog: 1")
                                                    val dialog = Dialog(
                                                        mContext,
                                                        R.style.Theme_AppCompat_DayNight_Dialog_Alert
                                                    )
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                                    dialog.setCancelable(false)
                                                    dialog.setContentView(R.layout.custom_dialog_twobutton)

                                                    dialog.findViewById<TextView>(ViewIds.txt_diaTxt)
                                                        .setText(mContext.getString(R.string.location_alert))
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                                        .setText(mContext.getString(R.string.ok))
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                                        .setText(mContext.getString(R.string.cancel))
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                                        .setBackgroundColor(
                                                            Color.parseColor(
                                                                TKPrefs.getString(
                                                                    "progress_bar_color_code",
                                                                    "#328AC9"
                                                                )
                                                            )
                                                        )
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                                        .setBackgroundColor(
                                                            Color.parseColor(
                                                                TKPrefs.getString(
                                                                    "progress_bar_color_code",
                                                                    "#328AC9"
                                                                )
                                                            )
                                                        )
                                                    val background =
                                                        dialog.findViewById<ConstraintLayout>(ViewIds.lay_dialog).background as GradientDrawable
                                                    background.setStroke(
                                                        3,
                                                        Color.parseColor(
                                                            TKPrefs.getString(
                                                                "progress_bar_color_code",
                                                                "#328AC9"
                                                            )
                                                        )
                                                    )
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                                        .setOnClickListener {
                                                            mContext.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

                                                            dialog.dismiss()
                                                        }
                                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                                        .setOnClickListener {
                                                            // An empty text field resets the tag to 0.0, 0.0
                                                            // before opening the map; a non-empty field keeps
                                                            // the tag's values, which must then be non-null for
                                                            // the !! below to pass.
                                                            if (aEditTxt.text!!.isEmpty()) {
                                                                aTag.setMLat(0.0)
                                                                aTag.setMLong(0.0)
                                                            }
                                                            val bundle = Bundle()
                                                            bundle.putDouble(
                                                                "latitude",
                                                                aTag.getMLat()!!
                                                            )
                                                            bundle.putDouble(
                                                                "longitude",
                                                                aTag.getMLong()!!
                                                            )
                                                            bundle.putSerializable(
                                                                "Field",
                                                                aFiledType
                                                            )
                                                            bundle.putSerializable(
                                                                "Fragment",
                                                                mFragmentList
                                                            )
                                                            bundle.putSerializable(
                                                                "Module",
                                                                mModule
                                                            )
                                                            if (aFromAdvanceFilter) {
                                                                bundle.putString(
                                                                    "FormName",
                                                                    aViewName
                                                                )
                                                                bundle.putString(
                                                                    "FormScreen",
                                                                    "DynamicListView"
                                                                )
                                                            } else {
                                                                bundle.putSerializable(
                                                                    "FormName",
                                                                    mFormName
                                                                )
                                                                bundle.putString(
                                                                    "FormScreen",
                                                                    isFromAdd
                                                                )
                                                            }
                                                            mFragmentManager.updateContent(
                                                                MapsFragment(),
                                                                "MapsFragment",
                                                                bundle
                                                            )
                                                            dialog.dismiss()
                                                        }
                                                    dialog.show()
                                                } else {
                                                    // Plain variant: "ok" opens settings, while "Cancel"
                                                    // runs the same map opening as the custom dialog's
                                                    // negative button, with the same empty-field reset.
                                                    AlertDialog.Builder(mContext)
                                                        .setTitle(mContext.getString(R.string.app_name))
                                                        .setCancelable(false).setMessage(
                                                            mContext.getString(
                                                                R.string.location_alert
                                                            )
                                                        )
                                                        .setPositiveButton("ok") { p0, p1 ->
                                                            mContext.startActivity(
                                                                Intent(
                                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                                )
                                                            )
                                                        }
                                                        .setNegativeButton("Cancel") { p0, p1 ->
                                                            if (aEditTxt.text!!.isEmpty()) {
                                                                aTag.setMLat(0.0)
                                                                aTag.setMLong(0.0)
                                                            }
                                                            val bundle = Bundle()
                                                            bundle.putDouble(
                                                                "latitude",
                                                                aTag.getMLat()!!
                                                            )
                                                            bundle.putDouble(
                                                                "longitude",
                                                                aTag.getMLong()!!
                                                            )
                                                            bundle.putSerializable(
                                                                "Field",
                                                                aFiledType
                                                            )
                                                            bundle.putSerializable(
                                                                "Fragment",
                                                                mFragmentList
                                                            )
                                                            bundle.putSerializable(
                                                                "Module",
                                                                mModule
                                                            )
                                                            if (aFromAdvanceFilter) {
                                                                bundle.putString(
                                                                    "FormName",
                                                                    aViewName
                                                                )
                                                                bundle.putString(
                                                                    "FormScreen",
                                                                    "DynamicListView"
                                                                )
                                                            } else {
                                                                bundle.putSerializable(
                                                                    "FormName",
                                                                    mFormName
                                                                )
                                                                bundle.putString(
                                                                    "FormScreen",
                                                                    isFromAdd
                                                                )
                                                            }
                                                            mFragmentManager.updateContent(
                                                                MapsFragment(),
                                                                "MapsFragment",
                                                                bundle
                                                            )
                                                        }
                                                        .show()
                                                }
                                            }
                                        }else  Toast.makeText(
                                            mContext,
                                            "You're offline",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    })
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {

                // Reached when a permission or both providers are off at call time. The icon is
                // wired at once and each tap repeats the checks, so granting permission or turning
                // on location later makes the next tap work without calling this method again.
                aLocationIcon
                    .setOnClickListener(View.OnClickListener {
                        if(NetworkManager().isInternetOn(mContext)) {
                            // Unlike the first branch, a tap here needs a provider to be on as
                            // well as fine permission.
                            if (locationPermission() && isLocationEnabled()) {
                                // A cached fix goes straight to the map without touching the text
                                // field, layout tag or icon color; a null one starts
                                // requestNewLocationData, whose fix goes to setformDetails while
                                // this tap opens no map.
                                mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                                    try {
                                        // The result is read without checking isSuccessful; on a
                                        // failed task getResult throws, and the catch below prints
                                        // it.
                                        mRetLocation = task.result as Location?
                                        if (mRetLocation == null) {
                                            requestNewLocationData()
                                        } else {

                                            // aTag is written from this fix before the bundle
                                            // reads it, so the !! calls below see non-null values
                                            // on this path.
                                            aTag.setMLat(mRetLocation?.latitude)
                                            aTag.setMLong(mRetLocation?.longitude)

                                            val bundle = Bundle()
                                            bundle.putDouble(
                                                "latitude",
                                                aTag.getMLat()!!
                                            )
                                            bundle.putDouble(
                                                "longitude",
                                                aTag.getMLong()!!
                                            )
                                            bundle.putSerializable(
                                                "Field",
                                                aFiledType
                                            )
                                            bundle.putSerializable(
                                                "Fragment",
                                                mFragmentList
                                            )
                                            bundle.putSerializable(
                                                "Module",
                                                mModule
                                            )
                                            if (aFromAdvanceFilter) {
                                                bundle.putString(
                                                    "FormName",
                                                    aViewName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    "DynamicListView"
                                                )
                                            } else {
                                                bundle.putSerializable(
                                                    "FormName",
                                                    mFormName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    isFromAdd
                                                )
                                            }
                                            mFragmentManager.updateContent(
                                                MapsFragment(),
                                                "MapsFragment",
                                                bundle
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                // Same styled or plain settings prompt as in the first branch,
                                // with the negative button again opening the map.
                                if (TKPrefs.getString(
                                        "is_brand_color_enabled",
                                        "0"
                                    ) == "1"
                                ) {
                                    Log.d("TAG", "hit showActionAlertDialog: 1")
                                    val dialog = Dialog(
                                        mContext,
                                        R.style.Theme_AppCompat_DayNight_Dialog_Alert
                                    )
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                    dialog.setCancelable(false)
                                    dialog.setContentView(R.layout.custom_dialog_twobutton)

                                    dialog.findViewById<TextView>(ViewIds.txt_diaTxt)
                                        .setText(mContext.getString(R.string.location_alert))
                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                        .setText(mContext.getString(R.string.ok))
                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                        .setText(mContext.getString(R.string.cancel))
                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                        .setBackgroundColor(
                                            Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        )
                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                        .setBackgroundColor(
                                            Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        )
                                    val background = dialog.findViewById<ConstraintLayout>(ViewIds.lay_dialog).background as GradientDrawable
                                    background.setStroke(
                                        3,
                                        Color.parseColor(
                                            TKPrefs.getString(
                                                "progress_bar_color_code",
                                                "#328AC9"
                                            )
                                        )
                                    )
                                    dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                                        .setOnClickListener {
                                            mContext.startActivity(
                                                Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                )
                                            )

                                            dialog.dismiss()
                                        }
                                    dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                        .setOnClickListener {
                                            // Same reset rule: empty text sets the tag to 0.0,
                                            // 0.0; otherwise the stored values are used and must
                                            // not be null.
                                            if (aEditTxt.text!!.isEmpty()) {
                                                aTag.setMLat(0.0)
                                                aTag.setMLong(0.0)
                                            }
                                            val bundle = Bundle()
                                            bundle.putDouble(
                                                "latitude",
                                                aTag.getMLat()!!
                                            )
                                            bundle.putDouble(
                                                "longitude",
                                                aTag.getMLong()!!
                                            )
                                            bundle.putSerializable(
                                                "Field",
                                                aFiledType
                                            )
                                            bundle.putSerializable(
                                                "Fragment",
                                                mFragmentList
                                            )
                                            bundle.putSerializable(
                                                "Module",
                                                mModule
                                            )
                                            if (aFromAdvanceFilter) {
                                                bundle.putString(
                                                    "FormName",
                                                    aViewName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    "DynamicListView"
                                                )
                                            } else {
                                                bundle.putSerializable(
                                                    "FormName",
                                                    mFormName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    isFromAdd
                                                )
                                            }
                                            mFragmentManager.updateContent(
                                                MapsFragment(),
                                                "MapsFragment",
                                                bundle
                                            )

                                            dialog.dismiss()
                                        }
                                    dialog.show()
                                } else {
                                    AlertDialog.Builder(mContext)
                                        .setTitle(mContext.getString(R.string.app_name))
                                        .setCancelable(false)
                                        .setMessage(mContext.getString(R.string.location_alert))
                                        .setPositiveButton("ok") { p0, p1 ->
                                            mContext.startActivity(
                                                Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                )
                                            )
                                        }
                                        .setNegativeButton("Cancel") { p0, p1 ->
                                            if (aEditTxt.text!!.isEmpty()) {
                                                aTag.setMLat(0.0)
                                                aTag.setMLong(0.0)
                                            }
                                            val bundle = Bundle()
                                            bundle.putDouble(
                                                "latitude",
                                                aTag.getMLat()!!
                                            )
                                            bundle.putDouble(
                                                "longitude",
                                                aTag.getMLong()!!
                                            )
                                            bundle.putSerializable(
                                                "Field",
                                                aFiledType
                                            )
                                            bundle.putSerializable(
                                                "Fragment",
                                                mFragmentList
                                            )
                                            bundle.putSerializable(
                                                "Module",
                                                mModule
                                            )
                                            if (aFromAdvanceFilter) {
                                                bundle.putString(
                                                    "FormName",
                                                    aViewName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    "DynamicListView"
                                                )
                                            } else {
                                                bundle.putSerializable(
                                                    "FormName",
                                                    mFormName
                                                )
                                                bundle.putString(
                                                    "FormScreen",
                                                    isFromAdd
                                                )
                                            }
                                            mFragmentManager.updateContent(
                                                MapsFragment(),
                                                "MapsFragment",
                                                bundle
                                            )
                                        }
                                        .show()
                                }
                            }
                        }else  Toast.makeText(
                            mContext,
                            "You're offline",
                            Toast.LENGTH_SHORT
                        ).show()
                    })

            }
        } catch (e: Exception) {
            // Exceptions thrown while setting up are printed, and the method still returns
            // mRetLocation.
            e.printStackTrace()
        }
        return mRetLocation
    }

    /**
     * The checks and lookup run 200 ms later on the calling thread's Looper, so this must be
     * called from a thread that has one, or Handler() throws. The runnable can only run after this
     * method has returned, on that same thread, so it returns null; the fix it finds goes to
     * setformDetails, as in getLastLocation.
     */
    fun getLastCurrentLocation(): Location? {
        var mRetLocation: Location? = null
        val handler = Handler()
        // The runnable repeats getLastLocation's steps: rebuild the client, check both permissions
        // and a provider, then read the cached fix or request a new one, or show the settings
        // prompt.
        val runnable = Runnable {
            try {
                buildGoogleApiClient()
                if (ActivityCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED&&
                    isLocationEnabled()
                ) {
                    try {
                        mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                            try {
                                if (task.isSuccessful && task.result != null) {
                                    mRetLocation = task.result as Location?
                                }
                                if (mRetLocation == null) {
                                    requestNewLocationData()
                                } else {
                                    setformDetails(mRetLocation!!)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // The prompt is built inside the delayed runnable; if the hosting activity has
                    // finished by then, show() throws and the catch below prints it.
                    if (TKPrefs.getString(
                            "is_brand_color_enabled",
                            "0"
                        ) == "1"
                    ) {
                        Log.d("TAG", "hit showActionAlertDialog: 1")
                        val dialog = Dialog(
                            mContext,
                            R.style.Theme_AppCompat_DayNight_Dialog_Alert
                        )
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.custom_dialog_twobutton)

                        dialog.findViewById<TextView>(ViewIds.txt_diaTxt)
                            .setText(mContext.getString(R.string.location_alert))
                        dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                            .setText(mContext.getString(R.string.ok))
                        dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                            .setText(mContext.getString(R.string.cancel))
                        dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        val background = dialog.findViewById<ConstraintLayout>(ViewIds.lay_dialog).background as GradientDrawable
                        background.setStroke(
                            3,
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(ViewIds.txt_diaYesBtn)
                            .setOnClickListener {
                                mContext.startActivity(
                                    Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                    )
                                )

                                dialog.dismiss()
                            }
                        dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                            .setOnClickListener { dialog.dismiss() }
                        dialog.show()
                    } else {
                        AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.app_name))
                            .setCancelable(false)
                            .setMessage(mContext.getString(R.string.location_alert))
                            .setPositiveButton("ok") { _, _ ->
                                mContext.startActivity(
                                    Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                    )
                                )
                            }
                            .setNegativeButton("Cancel", null)
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each call queues its own runnable, so two quick calls rebuild the client twice and can
        // show two prompts.
        handler.postDelayed(runnable, 200)

        return mRetLocation
    }

    /**
     * Routes a fix by mode. Every mode stores it under "currentlocation" as "lat,long" built from
     * Double.toString, e.g. 12.5 and 77.25 give "12.5,77.25". Only "AddFrom", matched with exact
     * case, also fills mLocationEDT and the layout tag and rewires mLocationIcon, using the views
     * set by getformFields.
     */
    fun setformDetails(location: Location) {
        mLogger.e("LatLong", location.latitude.toString() + "," + location.longitude)
        if (isFromAdd == "AddFrom") {
            TKPrefs.putString("currentlocation", location.latitude.toString() + "," + location.longitude)
            // NaN in either coordinate skips only the view update; the preference above has
            // already been written and then holds "NaN".
            if (!location.latitude.isNaN() && !location.longitude.isNaN())
            {
                mLocationEDT.setText(
                    location.latitude.toString() + "," + location.longitude
                )
                mLocationEditLAY.setTag(location.latitude.toString() + "," + location.longitude)
            }
            // Each call replaces the icon's listener, so a tap opens the map at the latest fix
            // passed here. The place name is looked up through mTKHelper when the icon is tapped,
            // not when the fix arrives.
            mLocationIcon.setOnClickListener {
                val bundle = Bundle()
                bundle.putDouble(
                    "latitude",
                    location.latitude
                )
                bundle.putDouble(
                    "longitude",
                    location.longitude
                )
                bundle.putString(
                    "place_name",
                    mTKHelper.getLocationName(
                        mContext,
                        location.latitude,
                        location.longitude
                    )
                )
                bundle.putSerializable("Field", mFiledType)
                bundle.putSerializable("Fragment", mFragmentList)
                bundle.putSerializable("Module", mModule)
                bundle.putSerializable("FormName", mFormName)
                bundle.putString("FormScreen", isFromAdd)
                mFragmentManager.updateContent(
                    MapsFragment(),
                    "MapsFragment",
                    bundle
                )
            }
        } else {
            // Other modes keep only the preference; the views and icon are left unchanged, so edit
            // and list-view screens are not filled from here.
            TKPrefs.putString("currentlocation", location.latitude.toString() + "," + location.longitude)
        }
    }
    /**
     * Asks for one high-accuracy fix. numUpdates 1 ends the request after the first result,
     * interval 1000 ms sets the target rate, and fastestInterval 0 accepts a result as soon as one
     * is available. The result goes only to mLocationCallback, that is, to mlat, mlong and setformDetails. Without
     * both permissions nothing is requested and nothing is reported.
     */
    fun requestNewLocationData() {

        try {
            // This local shadows the mLocationRequest field, so the field keeps the request built
            // in onConnected.
            val mLocationRequest = LocationRequest()
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequest.interval = 1000
            mLocationRequest.fastestInterval = 0
            mLocationRequest.numUpdates = 1
            // A fresh client replaces the shared one; mLocationCallback later removes its updates
            // through whichever client the field holds then.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Looper.myLooper() is the looper of the calling thread; when this runs from a
                // Task completion listener, which by default runs on the main thread, results
                // arrive on the main thread.
                mFusedLocationClient.requestLocationUpdates(
                    mLocationRequest, mLocationCallback,
                    Looper.myLooper()
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * True when either GPS or the network provider is on; e.g. GPS off with network on still
     * returns true. Permissions are not checked here.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /**
     * Locks on this instance, so two threads cannot interleave building and assigning
     * mGoogleApiClient. The client built by an earlier call is disconnected and replaced.
     */
    @Synchronized
    protected fun buildGoogleApiClient() {
        // The previous client is disconnected before the field is overwritten, so it is not left
        // connected once its reference is replaced.
        mGoogleApiClient?.disconnect()
        mGoogleApiClient = GoogleApiClient.Builder(mContext)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API).build()
        // connect() returns at once; onConnected or onConnectionFailed runs later.
        mGoogleApiClient!!.connect()
    }


    /**
     * Runs after each client built by buildGoogleApiClient connects. It starts a repeating
     * balanced-power request at 1000 ms, fastest 1000 ms, on mLocationCallback, which removes it
     * after the first result with a location, so each connection yields at most one extra fix to
     * setformDetails. Only fine permission is checked here.
     */
    override fun onConnected(p0: Bundle?) {
        mLocationRequest = LocationRequest()
        mLocationRequest.setInterval(1000)
        mLocationRequest.fastestInterval = 1000
        mLocationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                Looper.myLooper())
        }
    }

    /**
     * Nothing is done on suspension; any request made in onConnected is not registered again here.
     */
    override fun onConnectionSuspended(p0: Int) {

    }

    /**
     * Records the fix in mLastLocation, mlat and mlong and removes the requests made with
     * mLocationCallback once a client has been built. Unlike the callback path, it does not call
     * setformDetails.
     */
    override fun onLocationChanged(aLocation: Location) {
        mLastLocation = aLocation
        mlat = aLocation.latitude
        mlong = aLocation.longitude
        if (mGoogleApiClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
        }
    }

    /**
     * After a failed connection onConnected never runs for that client, so no repeating request is
     * started from it; the cached lookups use mFusedLocationClient and go ahead regardless.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    /**
     * Checks only fine permission; the lookup methods also require coarse permission, so this can
     * be true while they still show the settings prompt.
     */
    fun locationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            mContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Implements LocationInterface by showing a short "Success" toast; it stores nothing and
     * changes no field.
     */
    override fun getLastLocation(aLocation: Location) {
        Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the system setting instead of provider states, using the context passed in rather than
     * mContext. From KitKat on, any mode other than LOCATION_MODE_OFF counts as on and a missing
     * setting returns false; before KitKat a non-empty allowed-providers string counts as on.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationMode: Int
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // locationMode is a val assigned once inside the try; the catch returns, so it is
                // definitely assigned when compared below.
                locationMode = Settings.Secure.getInt(context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            !TextUtils.isEmpty(locationProviders)
        }
    }

}
