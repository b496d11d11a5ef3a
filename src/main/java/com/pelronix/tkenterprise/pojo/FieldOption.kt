package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class FieldOption : Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DefaultValue: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldID: String? = null
    var FieldOptionID: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var Value1: String? = null
    var Value2: String? = null
    var Value3: String? = null
    /**
     * The image URLs are non-null and start empty, so test them for blank rather than null.
     */
    var ImageYesURL: String = ""
    var ImageNoURL: String = ""
    var ImageNoStateURL: String = ""
}
