package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * All values are nullable Strings with no default; none is parsed here.
 */
class Settings : Serializable{
    var SettingsID: String? = null
    var CommunicareStockRequiredEnabled: String? = null
    var FieldName: String? = null
    var FieldValue: String? = null
    var CreatedOn: String? = null
    var ModifiedOn: String? = null
    var IsDeleted: String? = null
}
