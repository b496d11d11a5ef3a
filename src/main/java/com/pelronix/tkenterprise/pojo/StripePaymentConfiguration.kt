package com.pelronix.tkenterprise.pojo

/**
 * Unlike its neighbours this class does not implement Serializable, so Java serialization of it
 * throws NotSerializableException.
 */
class StripePaymentConfiguration {
    var StripePaymentConfigurationID: String? = null
    var ModuleID: String? = null
    var PaymentAmountFieldID: String? = null
    var PaymentTitleFieldID: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
