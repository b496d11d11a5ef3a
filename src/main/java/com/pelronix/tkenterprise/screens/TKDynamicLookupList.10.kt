package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKDynamicLookupList : Fragment(), CommonValues,
    TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {


    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    val mTKHelper: TKHelper = TKHelper()
    private val mLogger: Logger = Logger()
    var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    var dynamicSubList: LinkedHashMap<String, ArrayList<SubListArray>> = LinkedHashMap()
    var mGeoLatLanCustomList: ArrayList<MapViewMarker> = ArrayList()

    fun showMapLocationIcon(aIsLocationPin: String) {
        // Only the exact string "1" shows the map icon, and any other value hides it.
        if (aIsLocationPin == "1") {
            TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility =
                View.VISIBLE
            TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map)
                .setOnClickListener {
                    if (NetworkManager().isInternetOn(mContext)) {
                        // The flat list takes precedence, and the expandable sub list is used only
                        // when the flat list is empty.
                        if (!dynamicList.isNullOrEmpty()) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationList()
                        } else if (!dynamicSubList.isNullOrEmpty()) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationListExpand()
                        }

                        // The map opens only when at least one marker was built. Otherwise a toast
                        // says no location was found.
                        if (!mGeoLatLanCustomList.isNullOrEmpty()) {
                            val bundle = Bundle()
                            // The map screen gets the module, a from-tab flag and the marker list
                            // under these keys.
                            bundle.putSerializable("Module", mPassObject)
                            bundle.putBoolean("FromTab", true)
                            bundle.putSerializable(
                                "LatLanListHashMap",
                                mGeoLatLanCustomList
                            )
                            mFragmentManager
                                .updateContent(MapsFragment(), "MapsFragment", bundle)
                        } else {
                            mTKHelper.showToast(context!!, getString(R.string.no_location_found))
                        }
                    } else mTKHelper.showAlert(
                        mContext, mView,
                        "You're offline", CommonValues.ALERT_FAILURE
                    )
                    // Both sizes are logged after every tap, whether or not the device is online.
                    mLogger.e("dynamicSubList", dynamicSubList.size.toString())
                    mLogger.e("dynamicList", dynamicList.size.toString())
                }
        } else TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility =
            View.GONE
    }

    private fun getGeoLocationList() {
        mGeoLatLanCustomList = ArrayList()
        // The marker title is read from the key formed by the module's internal name plus "Name",
        // for example "Site" becomes "SiteName".
        val mDynamicListName = mPassObject.internalName + "Name"
        val mLocationFilterList: ArrayList<String> = ArrayList()
        val mMobileViewListFilter: ArrayList<MobileViewListField> = mDBHelper.getMobileViewListField(
            "MobileViewListField",
            mobileViewListList[0].mobileViewListID!!
        )
        for (i1 in mMobileViewListFilter.indices) {
            val mLocationFieldDetails: String = mDBHelper.getLocationFieldDetails(
                if (mMobileViewListFilter[i1].fieldID != null) mMobileViewListFilter[i1].fieldID!! else ""
            )
            // Fields with no location details are left out, so only location columns are scanned
            // below.
            if (mLocationFieldDetails.isNotEmpty()) mLocationFilterList.add(
                mLocationFieldDetails
            )
        }

        try {
            if (!dynamicList.isNullOrEmpty()) {
                if (mMobileViewListFilter.size > 0) {
                    // The name is kept from the previous column when a row lacks it
                    var mNameInfo = ""
                    // There is one pass per location column, so a row with two filled location
                    // columns yields two markers.
                    for (columnName in mLocationFilterList) {
                        try {
                            val tkModuleList =
                                ArrayList<HashMap<String, String>>()
                            for (i in 0 until dynamicList.size) {
                                // getValue throws when a row has no entry for this column. The
                                // inner catch turns that into no markers for the remainder of this
                                // column, while other columns are still processed.
                                if (dynamicList[i].getValue(columnName).isNotEmpty()) tkModuleList.add(
                                    dynamicList[i]
                                )
                            }
                            for (hashMap in tkModuleList) {
                                if (hashMap.containsKey(mDynamicListName)) mNameInfo = hashMap[mDynamicListName] ?: ""
                                // Each value is split on commas, with index 0 taken as latitude
                                // and index 1 as longitude, so "12.5,77.3" gives latitude "12.5"
                                // and longitude "77.3". A value without a comma throws here. The
                                // inner catch then drops the rest of this column, but markers
                                // already added stay in the list.
                                val dynamicColumnValue = hashMap.getValue(columnName).split(",")
                                val aModuleData = MapViewMarker()
                                aModuleData.mLatitude = dynamicColumnValue[0]

                                aModuleData.mLongitude = dynamicColumnValue[1]
                                aModuleData.mTitle = mNameInfo
                                mGeoLatLanCustomList.add(aModuleData)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGeoLocationListExpand() {
        try {
            mGeoLatLanCustomList = ArrayList()
            val mDynamicListName = mPassObject.internalName + "Name"
            val mLocationFilterList: ArrayList<String> = ArrayList()
            val mMobileViewListFilter: ArrayList<MobileViewListField> =
                mDBHelper.getMobileViewListField(
                    "MobileViewListField",
                    mobileViewListList[0].mobileViewListID!!
                )
            for (i1 in mMobileViewListFilter.indices) {
                val mLocationFieldDetails: String = mDBHelper.getLocationFieldDetails(
                    if (mMobileViewListFilter[i1].fieldID != null) mMobileViewListFilter[i1].fieldID!! else ""
                )
                if (mLocationFieldDetails.isNotEmpty()) mLocationFilterList.add(
                    mLocationFieldDetails
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getNearestLocationSimple(
        mGeoLocationFieldFilterList: ArrayList<FormTag>,
        aMobileViewListFields: ArrayList<MobileViewListField>,
        aNextList: java.util.ArrayList<java.util.HashMap<String, String>>
    ): java.util.ArrayList<java.util.HashMap<String, String>> {
        val mNearestLocationList = java.util.ArrayList<java.util.HashMap<String, String>>()

        //_________Distinct array list___
        val mNearestLocationListSet = java.util.HashSet<java.util.HashMap<String, String>>()

        try {
            for (mGeoLocationField in mGeoLocationFieldFilterList) {
                for (nextHashMap in aNextList) {
                    val moduleList = nextHashMap
                    entries@ for (next in moduleList.entries) {
                        val key = next.key
                        val value = next.value
                        // This database lookup runs for every entry of every row for each filter
                        // field.
                        val mField = mDBHelper.getFieldDetailsByInternalNameModuleID(
                            "Field", key,
                            mPassObject.moduleID ?: ""
                        )
                        if (mField.fieldID == mGeoLocationField.fieldID) {
                            for (i in aMobileViewListFields.indices) {
                                if (aMobileViewListFields[i].fieldID == mField.fieldID) {
                                    val mFieldSubType = mDBHelper.getFieldSubTypDetails(
                                        "FieldSubType",
                                        mField.fieldSubTypeID!!,
                                        mField.fieldTypeID!!
                                    )
                                    // Only fields of the GeoLocation subtype are tested against
                                    // the nearest-location check.
                                    if (mFieldSubType.internalName == "GeoLocation") {
                                        val data = value

                                        if (data.isNotEmpty()) {
                                            val topDest: List<String> = data
                                                .split(",")
                                            // The stored value is split the same way as in
                                            // getGeoLocationList, with index 0 as latitude and
                                            // index 1 as longitude.
                                            if (mTKHelper.getNearestLocation(
                                                    mGeoLocationFieldFilterList,
                                                    topDest[0],
                                                    topDest[1], mGeoLocationField
                                                )
                                            ) {
                                                mNearestLocationList.add(moduleList)
                                                // The break leaves this row's entries after its
                                                // first match, so a row is added at most once per
                                                // filter field. It can still be added again under
                                                // another filter field, which is why the list is
                                                // de-duplicated below.
                                                break@entries
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //_____Distinct here______
        mNearestLocationListSet.addAll(mNearestLocationList)
        mNearestLocationList.clear()
        mNearestLocationList.addAll(mNearestLocationListSet)
        return mNearestLocationList
    }

    fun setLocationEntry(aMapPassData: MapPassData) {
        try {
            // Every filter row is visited, and each one's dynamic children are searched for
            // location inputs.
            val aSize = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter).childCount
            if (aSize > 0) {
                for (index in 0 until aSize) {
                    setSingleMapFormValue(
                        mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter).getChildAt(index),
                        aMapPassData
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSingleMapFormValue(
        parentView: View?,
        aMapPassData: MapPassData
    ) {
        try {
            val childCount =
                parentView!!.findViewById<LinearLayout>(R.id.dynamic_parent_layout).childCount
            if (childCount > 0) {

                var mLocationEDT: TextInputEditText?
                var mLocationEditLAY: TextInputLayout?
                var mLocationIcon: ImageView?

                for (index in 0 until childCount) {

                    // These are reset on every child so that a child without the location layout
                    // cannot reuse the views found in an earlier child.
                    mLocationEDT = null
                    mLocationEditLAY = null
                    mLocationIcon = null
                    val child =
                        parentView.findViewById<LinearLayout>(R.id.dynamic_parent_layout).getChildAt(
                            index
                        )
                    // Only children holding the location input layout are treated as location
                    // fields.
                    if (child.findViewById<View>(R.id.form_location_LAY) != null) {
                        mLocationEditLAY =
                            child.findViewById(R.id.form_location_LAY)
                        mLocationEDT =
                            child.findViewById(R.id.form_location_EDT)
                        mLocationIcon =
                            child.findViewById(R.id.location_Icon)
                    }


                    if (mLocationEditLAY != null && mLocationEDT != null) {
                        setLocationTagValue(
                            mLocationEDT,
                            mLocationEditLAY,
                            aMapPassData,
                            mLocationIcon
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setLocationTagValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData: MapPassData,
        aLocationIcon: ImageView?
    ) {
        try {
            if (aLocationEDT.tag != null) {
                val mFormTag = aLocationEDT.tag as FormTag
                if (aMapPassData.isFromMap) {
                    val aInternalName =
                        if (aMapPassData.mField != null) aMapPassData.mField!!.internalName
                            ?: "" else ""
                    val aLatitude = aMapPassData.mLatitude
                    val aLongitude = aMapPassData.mlongitude
                    // Only the field whose internal name matches the field sent back from the map
                    // is updated. When mField is null, only a tag with an empty internal name
                    // matches.
                    if (mFormTag.internalName == aInternalName) {
                        mFormTag.mLat = aLatitude.toDouble()
                        mFormTag.mLong = aLongitude.toDouble()
                        aLocationEDT.setText("$aLatitude,$aLongitude")
                        // The layout tag carries the same "lat,long" string as the visible text.
                        aLocationEditLAY.tag = "$aLatitude,$aLongitude"
                        mTKHelper.setGeoLocationIconInForm(
                            mContext,
                            mFormTag.aIsShowCoordinateValues ?: "", aLocationEDT
                        )
                        mTKHelper.setLocationIconColor(mContext, aLocationIcon!!)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(
        aView: View,
        aLookupID: String?,
        aRecordID: String?,
        aTitle: String?,
        aPosition: String?
    ) {

    }

    override fun onMapClicked(
        aView: View?,
        aLAtLongList: ArrayList<SubListArray?>?,
        aType: String?
    ) {
    }

    override fun onChange(aFullValue: String?, aKey: String?) {

    }

    override fun onFormUpdated() {

    }
}
