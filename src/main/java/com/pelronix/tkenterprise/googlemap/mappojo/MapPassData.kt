package com.pelronix.tkenterprise.googlemap.mappojo

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag

class MapPassData {

    /**
     * Both flags default to false and the string fields to empty until a caller sets them.
     */
    var IsFromPhotoEdit = false
    var mField: Field? = null
    var mLatitude = ""
    var mlongitude = ""
    var mFieldString = ""
    var mImageURLString = ""
    var mImageFromScreen = ""
    var mMultiImageURLPosition = ""
    var currentFieldTagDetailsDub = FormTag()
    var mItemValue: HashMap<String, String> = HashMap<String, String>()
    var IsFromMap = false
}
