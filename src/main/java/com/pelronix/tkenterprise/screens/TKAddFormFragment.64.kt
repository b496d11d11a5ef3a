package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {


    private lateinit var mTKHelper: TKHelper
    private lateinit var mLogger: Logger
    private lateinit var mIntentFilter: IntentFilter
    private var mLatitude:Double= 0.0
    private var tKSubGridFields: TKSubGridFields? = null
    private lateinit var currentFieldTagDetails: FormTag
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    private var mLocalBroadcastManager: LocalBroadcastManager?=null
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()
    private var formType: Int = 0
    private var mContext: Context?=null



    private fun setMultipleMapFormValue(viewgrouppara: View?,aMapPassData: MapPassData) {

        //============ set location value ===============
        val parentSection = viewgrouppara!!.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout
        val childCount = parentSection.childCount
        var i = 0

        // The do-while behind this guard visits indexes 0 until childCount exactly once each. With
        // no rows, nothing runs.
        if (childCount > 0) {
            do {
                var j = i + 1
                val rowSection = parentSection.getChildAt(i)
                // Rows without a two-column section are skipped. Both columns are searched, so a
                // location field is found whichever side it is on.
                if (rowSection.findViewById<View?>(R.id.form_two_column_section)!=null) {
                    val columnSection = rowSection.findViewById<View>(R.id.form_two_column_section) as LinearLayout
                    val columnOne = columnSection.findViewById<View>(R.id.form_column_one) as LinearLayout
                    val columnTwo = columnSection.findViewById<View>(R.id.form_column_two) as LinearLayout

                    val columnOneCount = columnOne.childCount
                    val columnTwoCount = columnTwo.childCount
                    setSubchildMapValue(columnOneCount, columnOne,aMapPassData)
                    setSubchildMapValue(columnTwoCount,columnTwo,aMapPassData)

                }
                i = j
                if (j >= childCount) {
                    break
                }
            } while (true)
        }


    }

    private fun setSubchildMapValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aMapPassData: MapPassData
    ) {

        if (aColOneCount > 0) {
            var m = 0
            do {
                var n = m + 1
                val colOneChild = aColumnOne.getChildAt(m) as View
                var locationEditLAY: TextInputLayout? = null
                var textInenspoutBox: TextInputEditText? = null
                var locationIcon: ImageView?=null

                if (colOneChild.findViewById<View?>(R.id.form_location_LAY)!=null) {
                    // it's location layout
                    locationEditLAY = colOneChild.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                    textInenspoutBox = colOneChild.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                    locationIcon=colOneChild.findViewById<View>(R.id.location_Icon) as ImageView
                }

                // locationEditLAY is set only when form_location_LAY exists. In that case the edit
                // text cast above has already succeeded, so the !! cannot fail.
                if (locationEditLAY!=null) {
                    setLocationTagValue(textInenspoutBox!!, locationEditLAY, aMapPassData,locationIcon)
                }

                m = n
            } while (n < aColOneCount)
        }
    }




    /**
     * Each direct child of dynamic_parent_layout is handled as one field view.
     */
    private fun setSingleMapFormValue(rowSection: View?, aMapPassData: MapPassData) {
        //============ set location value ===============
        val parentSection = rowSection!!.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout
        val childCount = parentSection.childCount
        var i = 0

        if (childCount > 0) {
            do {
                var j = i + 1
                val columnSection = parentSection.getChildAt(i) as View
                var locationEditLAY: TextInputLayout? = null
                var textInenspoutBox: TextInputEditText? = null
                var locationIcon: ImageView?=null

                if (columnSection.findViewById<View?>(R.id.form_location_LAY)!=null) {
                    locationEditLAY = columnSection.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                    textInenspoutBox = columnSection.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                    locationIcon = columnSection.findViewById<View>(R.id.location_Icon) as ImageView

                }

                if (locationEditLAY!=null) {
                    setLocationTagValue(textInenspoutBox!!, locationEditLAY, aMapPassData,locationIcon)
                }
                i = j

                if (j >= childCount) {
                    break
                }
            } while (true)
        }

    }

    private fun setLocationTagValue(
        aEditText: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData: MapPassData,
        aLocationIcon: ImageView?) {
        // Only fields whose edit text carries a FormTag can take a map result. Untagged location
        // fields are skipped.
        if (aEditText.tag != null) {
            val aTag:FormTag = aEditText.tag as FormTag
            if (aMapPassData.isFromMap) {
                val aInternalName:String = aMapPassData.mField?.internalName?:""
                val aLatitude=aMapPassData.mLatitude
                val aLongitude=aMapPassData.mlongitude
                println("====  aTag.internalName :" + aTag.internalName + " ")
                println("====  aInternalName :" + aInternalName + " ")
                // The result goes only to the field whose internalName matches the field the map
                // was opened for. Every other location field in the form keeps its value.
                if (aTag.internalName==aInternalName) {
                    aTag.mLat = aLatitude.toDouble()
                    aTag.mLong = aLongitude.toDouble()
                    // The text and the layout tag both hold the pair as "lat,long". For example
                    // 12.5 and 77.6 become "12.5,77.6". The layout tag is replaced with this
                    // string.
                    aEditText.setText("$aLatitude,$aLongitude")
                    aLocationEditLAY.tag = "$aLatitude,$aLongitude"

                    // mContext is force-unwrapped here, so it must be set before a map result
                    // arrives.
                    mTKHelper.setGeoLocationIconInForm(
                        mContext!!,
                        aTag.aIsShowCoordinateValues ?: "",
                        aEditText
                    )
                    // A matching field must have a location_Icon view, or this throws.
                    mTKHelper.setLocationIconColor(mContext!!,aLocationIcon!!)
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aLocationEditLAY,
                        mContext!!,
                        false
                    )
                }
            }
        }

    }

    /**
     * Every direct child of myDynamicLAY must have a dynamic_label whose tag is a FormTag. There
     * is no catch here, so a missing label or tag throws out of this method.
     */
    fun setLocationEntry(aMapPassData: MapPassData) {



        // ========== set location field value ==============
        val parentSection = myDynamicLAY
        val childCount = parentSection.childCount
        var i = 0

        if (childCount > 0) {
            do {
                var j = i + 1
                val labelText = parentSection.getChildAt(i).findViewById<TextView>(R.id.dynamic_label)
                val rowSection = parentSection.getChildAt(i)
                val currentFieldTagDetailLabel=labelText.tag as FormTag

                // A columnSection of "1" means a single-column row. Any other value, including
                // null, is treated as two columns.
                if (currentFieldTagDetailLabel.columnSection=="1") {
                    // ===== single column section =========
                    println("==== setSingleMapFormValue")
                    setSingleMapFormValue(rowSection,aMapPassData)

                } else {
                    println("==== setMultipleMapFormValue")
                    // ===== 2 column section  =========
                    setMultipleMapFormValue(rowSection,aMapPassData)
                }

                i = j

                if (j >= childCount) {
                    break
                }
            } while (true)
        }


    }

    fun setPhotoEditSetImage(aPhotoEditPassData:MapPassData) {
        val string = aPhotoEditPassData.mImageFromScreen
        // Only the two mImageFromScreen values below are handled. Any other value leaves the form
        // unchanged.
        if (string=="AddFromPhotoEdit") {
            photoPaths.clear()
            // photoPaths ends up holding exactly the one edited image, not the earlier selection.
            photoPaths= ArrayList()
            val imagePaths=ArrayList<String>()
            imagePaths.add(aPhotoEditPassData.mImageURLString)
            photoPaths.addAll(imagePaths)
            // This also sets the current field that later QR results are matched against.
            currentFieldTagDetails = aPhotoEditPassData.currentFieldTagDetailsDub
            mLogger.e("PHOTO_PATHS", Gson().toJson(photoPaths))

            try {
                // A formType of "1" gives a single preview and "2" gives multiple previews. Any
                // other value shows nothing. A null formType throws, and the catch below swallows
                // it.
                if (currentFieldTagDetails.formType!! == "1") {
                    setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths,null)
                }else if (currentFieldTagDetails.formType!! == "2") {
                    setImageUploadPreviewMultiple(currentFieldTagDetails, photoPaths, docPaths,null)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (string=="AddSubGridPhotoEdit") {
            var  imagePaths1=ArrayList<String>()
            imagePaths1.add(aPhotoEditPassData.mImageURLString)
            // tKSubGridFields must be non-null here, or this throws.
            tKSubGridFields!!.updateImageToSubgridField(211, imagePaths1,HashMap())
        }

    }

    override fun onResume() {
        super.onResume()

        // mBroadcastReceiver and mIntentFilter are lateinit, and the manager is force-unwrapped.
        // All three must be set before the fragment resumes.
        mLocalBroadcastManager!!.registerReceiver((mBroadcastReceiver)!!, mIntentFilter)
        (activity as TKMainActivity?)!!.setDrawerEnabled(false)

        mLocalBroadcastManager!!.registerReceiver((mBroadcastReceiver)!!, mIntentFilter)
    }

    fun setQRScanValue(aBarcode: String) {
        try {
            val parentSection = myDynamicLAY
            val childCount = parentSection.childCount
            var i = 0

            // Same walk as setLocationEntry. Here the first row that throws ends the scan for the
            // remaining rows.
            if (childCount > 0) {
                do {
                    var j = i + 1
                    val labelText = parentSection.getChildAt(i)
                        .findViewById<TextView>(R.id.dynamic_label)
                    val rowSection = parentSection.getChildAt(i)

                    val currentFieldTagDetailLabel = labelText.tag as FormTag
                    if (currentFieldTagDetailLabel.columnSection == "1") {
                        // ===== single column section =========
                        setSingleQRFormValue(rowSection,aBarcode)

                    } else {
                        // ===== 2 column section  =========
                        setMultipleQRFormValue(rowSection,aBarcode)
                    }
                    i = j

                    if (j >= childCount) {
                        break
                    }
                } while (true)
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun setSingleQRFormValue(rowSection: View?, aBarcode: String) {
        try {
            //============ set QR value ===============
            val parentSection =
                rowSection!!.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout
            val childCount = parentSection.childCount
            var i = 0

            if (childCount > 0) {
                do {
                    var j = i + 1
                    val columnSection = parentSection.getChildAt(i) as View
                    var locationEditLAY: TextInputLayout
                    var textInenspoutBox: TextInputEditText



                    // Only views holding a form_scan_qr_lay are QR fields. Other fields in the row
                    // are left alone.
                    if (columnSection.findViewById<View?>(R.id.form_scan_qr_lay)!=null) {
                        locationEditLAY =
                            columnSection.findViewById<View>(R.id.form_scan_qr_lay) as TextInputLayout
                        textInenspoutBox =
                            columnSection.findViewById<View>(R.id.form_scan_qr_EDT) as TextInputEditText


                        setQRTagValue(textInenspoutBox,locationEditLAY, aBarcode)

                    }

                    i = j

                    if (j >= childCount) {
                        break
                    }
                } while (true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    private fun setQRTagValue(
        aEditText: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aBarcode: String) {
            try {
                // QR fields keep their FormTag on the layout, while location fields keep theirs on
                // the edit text.
                if (aLocationEditLAY.tag != null) {
                    val aTag: FormTag = aLocationEditLAY.tag as FormTag
                    // currentFieldTagDetails is lateinit. If no field has been chosen yet, this
                    // throws, the catch below swallows it, and nothing is filled.
                    if (aTag.internalName==currentFieldTagDetails.internalName) {
                        aEditText.setText(aBarcode)
                        // The scanned text is written both to the screen and to the tag's mValue,
                        // so the stored value matches what is shown.
                        aTag.mValue=aBarcode
                        aLocationEditLAY.tag = aTag

                    }

                }
            }catch (e:Exception) {
                e.printStackTrace()
            }

    }

    private fun setMultipleQRFormValue(rowSection: View?, aBarcode: String) {
        try {

            //============ set QR value ===============
            val parentSection =
                rowSection!!.findViewById<View>(R.id.dynamic_parent_layout) as LinearLayout
            val childCount = parentSection.childCount
            var i = 0

            if (childCount > 0) {
                do {
                    var j = i + 1
                    val rowSection = parentSection.getChildAt(i)
                    // Rows without a two-column section are skipped, the same as in
                    // setMultipleMapFormValue.
                    if (rowSection.findViewById<View?>(R.id.form_two_column_section)!=null) {
                        val columnSection: LinearLayout =
                            rowSection.findViewById<View>(R.id.form_two_column_section) as LinearLayout
                        val columnOne =
                            columnSection.findViewById<View>(R.id.form_column_one) as LinearLayout
                        val columnTwo =
                            columnSection.findViewById<View>(R.id.form_column_two) as LinearLayout

                        val columnOneCount = columnOne.childCount
                        val columnTwoCount = columnTwo.childCount
                        setSubchildQRValue(columnOneCount, columnOne,aBarcode)
                        setSubchildQRValue(columnTwoCount, columnTwo,aBarcode)

                    }



                    i = j

                    if (j >= childCount) {
                        break
                    }
                } while (true)
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }

    }

    private fun setSubchildQRValue(aColOneCount: Int, aColumnOne: LinearLayout, aBarcode: String) {
        var locationEditLAY: TextInputLayout
        var textInenspoutBox: TextInputEditText



        if (aColOneCount > 0) {
            var m = 0
            do {
                var n = m + 1
                try {
                    val colOneChild = aColumnOne.getChildAt(m)
                    if (colOneChild.findViewById<View?>(R.id.form_scan_qr_lay)!=null) {
                        // it's a QR scan layout
                        locationEditLAY =
                            colOneChild.findViewById<View>(R.id.form_scan_qr_lay) as TextInputLayout
                        textInenspoutBox =
                            colOneChild.findViewById<View>(R.id.form_scan_qr_EDT) as TextInputEditText

                        setQRTagValue(textInenspoutBox,locationEditLAY, aBarcode)

                    }
                }catch (e:Exception) {
                    e.printStackTrace()
                    // A failure on one child stops the rest of this column. The caller still runs
                    // the other column.
                    return
                }

                m = n

            } while (n < aColOneCount)
        }
    }
}
