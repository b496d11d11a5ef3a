package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Flags and dates are nullable unparsed strings; check for null before comparing IsActive or
 * IsDeleted.
 */
class Condition : Serializable
{
    var ConditionID :String? = null
    var Text :String? = null
    var InternalText :String? = null
    var SQLReplaceText :String? = null
    var CreatedBy :String? = null
    var ModifiedBy :String? = null
    var DeletedBy :String? = null
    var CreatedOn :String? = null
    var ModifiedOn :String? = null
    var DeletedOn :String? = null
    var IsCustom :String? = null
    var IsActive :String? = null
    var IsDeleted :String? = null
    var IsSystem :String? = null
}
