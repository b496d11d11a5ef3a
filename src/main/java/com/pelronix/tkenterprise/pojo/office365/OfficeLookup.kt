package com.pelronix.tkenterprise.pojo.office365

/**
 * Unset fields hold empty strings rather than null, and allowMultipleValues defaults to false.
 */
class OfficeLookup {
    var allowMultipleValues: Boolean = false
    var columnName: String = ""
    var listId: String = ""
    var filter: String = ""
}
