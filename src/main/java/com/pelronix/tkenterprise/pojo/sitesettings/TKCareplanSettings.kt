package com.pelronix.tkenterprise.pojo.sitesettings

import java.io.Serializable

/**
 * Only CarePlanSettingsID defaults to null; every other field starts as an empty string.
 */
class TKCareplanSettings : Serializable {

    var CarePlanSettingsID: String? = null
    var FieldName :String=""
    var FieldValue :String=""
    var CanDownloadableToMobile :String=""
    var CreatedOn :String=""
    var CreatedBy :String=""
    var ModifiedOn :String=""
    var ModifiedBy :String=""
    var IsDeleted :String=""
    var DeletedOn:String=""
    var DeletedBy:String=""

}
