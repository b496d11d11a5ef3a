package com.pelronix.tkenterprise.screens

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKBatchProcess
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.batchprocess.BatchProcess
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    /**
     * Lets the host report the batch selection state and how many geo markers were found.
     */
    interface OnDynamicListListener {
        fun selectedItem(aTKBatchProcess: Boolean, aModuleInternalName: String, aSelectedAll: Boolean)
        fun geoLocationCount(aGeoLocationCount: Int)
    }

    //Data Declaration
    var mAttachFile: TKAttachFile? = null
    var mFragmentManager: TKFragmentManager? = null
    private var mExpandListAdapter: TKDynamicExpandListAdapter? = null
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    private var mFilterList = ArrayList<FormTag>()
    private lateinit var mLoadAsync: TKLoadAsync
    private lateinit var mOnDynamicListListener: OnDynamicListListener
    private lateinit var mModule: Module
    lateinit var mMobileView: MobileView
    lateinit var mDBHelper: TKDbHelper
    private var mNextModule = Module()
    private lateinit var mobileViewListList: ArrayList<MobileViewList>
    lateinit var mContext: Context
    private var mGeoLatLanList = ArrayList<GeoLocation>()
    var mGeoLatLanCustomList = ArrayList<MapViewMarker>()
    lateinit var mTKHelper: TKHelper
    lateinit var dynamicList: ArrayList<HashMap<String, String>>
    lateinit var dynamicSubList: LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>
    private lateinit var mFilterFunction: TKFilterFunction
    lateinit var mPassObject: Module
    private var mView: View? = null

    /**
     * Builds map markers from the flat row list, one marker per row per location field that has a
     * value. The marker list is replaced, not appended to.
     */
    private fun getGeoLocationList() {
        mGeoLatLanCustomList = ArrayList()
        val primaryNameField: String = mPassObject?.internalName + "Name"
        val mMobileList: ArrayList<MobileViewListField>
        val mGeoLocationFieldFilterList: ArrayList<String> = ArrayList()
        // This needs at least one MobileViewList with a non-null ID. It runs outside the try, so a
        // failure here reaches the caller.
        mMobileList = mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        for (i in mMobileList) {
            val mLocationInternalName: String = mDBHelper.getLocationFieldDetails(i.fieldID?:"")
            if (mLocationInternalName.length > 0) {
                mGeoLocationFieldFilterList.add(mLocationInternalName)
            }
        }
        try {
            if (dynamicList != null) {
                if (!dynamicList.isNullOrEmpty()) {
                    if (mMobileList.isNotEmpty()) {
                        var geoName = ""
                        for (geoFilter in mGeoLocationFieldFilterList) {
                            try {
                                val geoTypeInfoList = dynamicList.filter {
                                    // getValue throws if a row lacks this field key, which skips
                                    // every row for this field, not just that one.
                                    it.getValue(geoFilter).isNotEmpty()
                                }
                                for (geoInfo in geoTypeInfoList) {
                                    var mLatitude = ""
                                    val primaryName: String
                                    if (geoInfo.containsKey(primaryNameField)) {
                                        primaryName = geoInfo[primaryNameField]?:""
                                        // geoName is not reset per row, so a row without a name
                                        // field takes the title of the previous named row.
                                        geoName = primaryName
                                    }
                                    mLatitude = geoInfo.getValue(geoFilter)
                                    // Values are stored as "latitude,longitude". A value without a
                                    // comma makes geoValue[1] throw, and the catch below then
                                    // drops the remaining rows for this field.
                                    val geoValue: List<String> = mLatitude.split(",")
                                    val mGeoLocation = MapViewMarker()
                                    mGeoLocation.setMLatitude(geoValue[0])
                                    mGeoLocation.setMLongitude(geoValue[1])
                                    mGeoLocation.setMTitle(geoName)
                                    mGeoLatLanCustomList.add(mGeoLocation)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds map markers from the grouped rows, one marker per row per location field that has a
     * value.
     */
    private fun getGeoLocationListExpand() {
        try{
            mGeoLatLanCustomList = ArrayList()
            val primaryNameField: String = mPassObject?.internalName + "Name"
            val mMobileList: ArrayList<MobileViewListField>
            val mGeoLocationFieldFilterList: ArrayList<String> = ArrayList()
            mMobileList = mDBHelper.getMobileViewListField(
                "MobileViewListField",
                mobileViewListList[0].mobileViewListID!!
            )
            for (i in mMobileList) {
                val mLocationInternalName: String = mDBHelper.getLocationFieldDetails(i.fieldID?:"")
                if (mLocationInternalName.length > 0) {
                    mGeoLocationFieldFilterList.add(mLocationInternalName)
                }
            }

            var geoName = ""
            // Groups are read in their LinkedHashMap order, so markers follow the group order.
            for((key, values) in dynamicSubList){
                if(values.size > 0 && mGeoLocationFieldFilterList.isNotEmpty()){


                    for (geoFilter in mGeoLocationFieldFilterList){
                        val geoTypeInfoList = values.filter {
                            it.getValue(geoFilter).isNotEmpty()
                        }

                        for (geoInfo in geoTypeInfoList) {

                            var mLatitude = ""
                            val primaryName: String
                            if (geoInfo.containsKey(primaryNameField)) {
                                primaryName = geoInfo[primaryNameField]?:""
                                geoName = primaryName
                            }

                            mLatitude = geoInfo.getValue(geoFilter)
                            val geoValue: List<String> = mLatitude.split(",")
                            val mGeoLocation = MapViewMarker()
                            mGeoLocation.setMLatitude(geoValue[0])
                            mGeoLocation.setMLongitude(geoValue[1])
                            mGeoLocation.setMTitle(geoName)
                            mGeoLatLanCustomList.add(mGeoLocation)
                        }

                    }
                }

            }

        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    // Keeps in each group only the rows whose geo location is near one of the filter tags.
    private fun getNearestLocationExpandList(
        mGeoLocationFieldFilterList: ArrayList<FormTag>,
        aMobileViewListFields: ArrayList<MobileViewListField>
    ){

        try{

            // Filters the groups in place, so the adapter sees the reduced rows without a new
            // list.
            for (headId in dynamicSubList.keys){
                if(dynamicSubList[headId]!!.isNotEmpty()){
                    for (formTag in mGeoLocationFieldFilterList) {
                        val dynamicList: java.util.ArrayList<java.util.LinkedHashMap<String, String>> =
                            java.util.ArrayList()


                        var uniqueDynamicData:HashSet<LinkedHashMap<String,String>> = HashSet()

                        for (mapField in dynamicSubList[headId]!!) {
                            fields@ for ((internalName, fieldValue) in mapField) {
                                val fieldDetails = mDBHelper.getFieldDetailsByInternalNameModuleID(
                                    "Field",
                                    internalName, mPassObject.moduleID ?: ""
                                )
                                // Only the field bound to this filter tag is tested for distance;
                                // other fields of the row are skipped.
                                if (fieldDetails.fieldID == formTag.fieldID) {
                                    var mMobileList = aMobileViewListFields.filter { return@filter it.fieldID == fieldDetails.fieldID }
                                    for (mobile in mMobileList) {
                                        if (mDBHelper.getFieldSubTypDetails(
                                                "FieldSubType",
                                                fieldDetails.fieldSubTypeID!!,
                                                fieldDetails.fieldTypeID!!
                                            ).internalName == "GeoLocation" && fieldValue.length > 0
                                        ) {
                                            val singleControlValue: List<String> =
                                                fieldValue.split(",")
                                            val latitude = singleControlValue[0]
                                            val longitude = singleControlValue[1]
                                            val isNearestValue = mTKHelper.getNearestLocation(
                                                mGeoLocationFieldFilterList,
                                                latitude,
                                                longitude,
                                                formTag
                                            )
                                            if (isNearestValue) {
                                                dynamicList.add(mapField)
                                                // Once a row matches, its other fields are not
                                                // checked, so each tag adds a row at most once.
                                                break@fields
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Each tag rebuilds the group from the rows kept by the previous tag, so
                        // with several tags a row survives only if it is near the location of
                        // every tag in turn.
                        dynamicSubList[headId]!!.clear()

                        // The HashSet compares rows by content, so rows with identical values
                        // collapse into one, and the group's original row order is not kept.
                        uniqueDynamicData!!.addAll(dynamicList)
                        val uniqueDynamicDataList: java.util.ArrayList<java.util.LinkedHashMap<String, String>> =
                            java.util.ArrayList(uniqueDynamicData)
                        dynamicSubList[headId]!!.addAll(uniqueDynamicDataList)
                    }

                }
            }
        }
        catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }

    }

    // Returns the rows of aNextList whose geo location is near one of the filter tags, without duplicates.
    private fun getNearestLocationSimple(
        aGeoLocationFieldFilterList: java.util.ArrayList<FormTag>,
        aMobileViewListFields: java.util.ArrayList<MobileViewListField>,
        aNextList: java.util.ArrayList<HashMap<String, String>>
    ): ArrayList<HashMap<String, String>> {
        val dynamicList: java.util.ArrayList<java.util.HashMap<String, String>> = ArrayList()
        var uniqueDynamicData:HashSet<HashMap<String,String>> = HashSet()
        try {


            // Unlike the expand version, every tag scans the same aNextList, so a row is kept if
            // it is near any one tag; rows found under several tags are merged by the set below.
            for (formTag in aGeoLocationFieldFilterList) {
                for (mapField in aNextList) {
                    fields@ for ((internalName, fieldValue) in mapField) {
                        val fieldDetails = mDBHelper.getFieldDetailsByInternalNameModuleID(
                            "Field",
                            internalName, mPassObject.moduleID ?: ""
                        )
                        if (fieldDetails.fieldID == formTag.fieldID) {
                            for (mobile in aMobileViewListFields.indices) {
                                if (aMobileViewListFields[mobile].fieldID == fieldDetails.fieldID) {
                                    if (mDBHelper.getFieldSubTypDetails(
                                            "FieldSubType",
                                            fieldDetails.fieldSubTypeID!!,
                                            fieldDetails.fieldTypeID!!
                                        ).internalName == "GeoLocation" && fieldValue.length > 0
                                    ) {
                                        val singleControlValue: Array<String> =
                                            fieldValue.split(",").toTypedArray()
                                        val latitude = singleControlValue[0]
                                        val longitude = singleControlValue[1]
                                        val isNearestValue = mTKHelper.getNearestLocation(
                                            aGeoLocationFieldFilterList,
                                            latitude,
                                            longitude,
                                            formTag
                                        )
                                        if (isNearestValue) {
                                            dynamicList.add(mapField)
                                            break@fields
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        // Rows collected before an exception are still returned, deduplicated by content and in no
        // fixed order.
        uniqueDynamicData!!.addAll(dynamicList)
        return ArrayList(uniqueDynamicData)
    }

    fun setLocationEntry(aMapPassData: MapPassData) {

        try{
            // Applies a location picked on the map to the matching location field in every filter
            // section.
            for (mIndex in 0 until (mView!!.findViewById(R.id.ll_dynamic_filter) as LinearLayout).childCount){
                setSingleMapFormValue((mView!!.findViewById(R.id.ll_dynamic_filter) as LinearLayout).getChildAt(mIndex), mIndex, aMapPassData = aMapPassData);
            }
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

    }
    private fun setSingleMapFormValue(parentView: View?, aChild: Int, aMapPassData:MapPassData) {
        try {
            val mParentLayout: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
            for (mIndex in 0 until mParentLayout.childCount) {
                val childView: View = mParentLayout.getChildAt(mIndex)
                var mTextInputLay: TextInputLayout? = null
                var mTextInputEDT: TextInputEditText? = null
                var mLocationIcon: ImageView? = null
                // Only children that contain a location layout are candidates; other form controls
                // are passed over.
                if (childView.findViewById<View>(R.id.form_location_LAY) != null) {
                    mTextInputLay = childView.findViewById(R.id.form_location_LAY);
                    mTextInputEDT = childView.findViewById(R.id.form_location_EDT);
                    mLocationIcon = childView.findViewById(R.id.location_Icon);
                }
                if(mTextInputLay != null && mTextInputEDT != null){
                    setLocationTagValue(mTextInputEDT,mTextInputLay,aMapPassData,mLocationIcon);
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setLocationTagValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData:MapPassData,
        aLocationIcon: ImageView?
    ) {
        try {
            // A location field without a FormTag tag cannot be matched to the map result and is
            // ignored.
            if(aLocationEDT.tag !=  null){
                var tag: FormTag = aLocationEDT.getTag() as FormTag
                if(aMapPassData.isFromMap){
                    // With no field passed from the map the name is empty, so only a tag whose
                    // internal name is also empty would match.
                    var internalName:String = if (aMapPassData.mField != null) aMapPassData.mField!!.internalName ?: "" else "";
                    var mLatitude = aMapPassData.mLatitude;
                    var mLongitude = aMapPassData.mlongitude;

                    // Only the field the map was opened for takes the picked location; other
                    // location fields in the filter stay as they are.
                    if(tag.internalName == internalName){
                        tag.mLat = mLatitude.toDouble();
                        tag.mLong = mLongitude.toDouble();
                        aLocationEDT.setText("${mLatitude},${mLongitude}");
                        // The layout tag holds the same "latitude,longitude" text that the list
                        // parsers split on.
                        aLocationEditLAY.setTag("${mLatitude},${mLongitude}");
                        // If the row has no location icon this throws after the text is already
                        // set, and the geo icon update below is skipped.
                        mTKHelper.setLocationIconColor(mContext,aLocationIcon!!);
                        mTKHelper.setGeoLocationIconInForm(mContext,tag.aIsShowCoordinateValues?:"",aLocationEDT);
                    }
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only one adapter is in use at a time; the simple list adapter is checked first.
     */
    fun refreshAdapter() {
        Log.e("Refresh adapter" ,"Adapter");
        if (mSimpleListAdapter != null) {
            mSimpleListAdapter!!.notifyDataSetChanged()
        } else if (mExpandListAdapter != null) {
            mExpandListAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Forwards the batch selection mode to whichever adapter is active; nothing happens before an
     * adapter exists.
     */
    private fun setSelectBatchIndividual(aSelectedType: String, aSelectedAll: Boolean) {
        if (mSimpleListAdapter != null) {
            mSimpleListAdapter!!.updateSelectBatchIndividual(aSelectedType, aSelectedAll)
        } else if (mExpandListAdapter != null) {
            mExpandListAdapter!!.updateSelectBatchIndividual(aSelectedType, aSelectedAll)
        }
    }

    /**
     * A new BatchProcess is built on each call, so no batch state is carried between calls.
     */
    override fun setRefreshList(aSelect: Boolean, mSelectedType: Int, aModuleInternalName: String, aTKBatchProcess: TKBatchProcess) {
        val mBatchProcess:BatchProcess = BatchProcess(mContext, mDBHelper, mFilterFunction, this@TKDynamicList, mPassObject, mMobileView.mobileViewID, mFragmentManager)
        mBatchProcess.setBatchProcess(mSelectedType,aModuleInternalName,aTKBatchProcess)
    }
}
