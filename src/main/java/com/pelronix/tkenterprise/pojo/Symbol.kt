package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Flags and SortOrder are nullable Strings here, so callers must parse and null-check them.
 */
class Symbol : Serializable{
    var CreatedBy: String? = null
    var CreatedOn: String?=null
    var DeletedBy: String?=null
    var DeletedOn: String?=null
    var FieldRelationID: String?=null
    var IsActive: String?=null
    var IsDeleted: String?=null
    var ModifiedBy: String?=null
    var ModifiedOn: String?=null
    var SortOrder: String?=null
    var SymbolID: String?=null
    var SymbolAlignment: String?=null
    var SymbolDescription: String?=null
    var SymbolText: String?=null
}
