package com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping

import java.io.Serializable

/**
 * Every field defaults to an empty string, so an unset value reads as "" and never as null.
 */
class TriggerBuilderDateCalculationMapping : Serializable{
    var TriggerBuilderDateCalculationMappingID: String = ""
    var TriggerBuilderID: String = ""
    var AddDateType: String = ""
    var DateCalculationType: String = ""
    /**
     * The count is held as text; callers must parse it and handle an empty value.
     */
    var AddDateCount: String = ""
    var DateOnFieldType: String = ""
    var IsActive: String = ""
    var CreatedOn: String = ""
    var CreatedBy: String = ""
    var ModifiedOn: String = ""
    var ModifiedBy: String = ""
    var IsDeleted: String = ""
    var DeletedOn: String = ""
    var DeletedBy: String = ""
}
