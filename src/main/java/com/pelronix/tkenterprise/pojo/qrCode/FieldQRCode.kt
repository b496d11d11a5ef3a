package com.pelronix.tkenterprise.pojo.qrCode

/**
 * Every field here, flags and timestamps included, is a nullable String, and nothing in this class
 * parses or checks the values.
 */
class FieldQRCode {

    var FieldQRCodeID: String? = null

    var FieldID: String? = null

    var QRCodeInputTypeID: String? = null

    var IsShowTextBox: String? = null

    var MappingFieldIDs: String? = null

    var SeparationSymbolID: String? = null

    var IsActive: String? = null

    var CreatedOn: String? = null

    var CreatedBy: String? = null

    var ModifiedOn: String? = null

    var ModifiedBy: String? = null

    var IsDeleted: String? = null

    var DeletedOn: String? = null

    var DeletedBy: String? = null

}
