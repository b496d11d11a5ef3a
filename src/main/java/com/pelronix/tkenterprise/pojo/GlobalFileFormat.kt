/*
 * Holds one file format's fields as fifteen nullable string properties that all start as null, and
 * implements Serializable so Java serialization can carry it.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class GlobalFileFormat : Serializable {

    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var Description: String? = null
    var Extension: String? = null
    var FormatType: String? = null
    var GlobalFileFormatID: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var Name: String? = null
    /**
     * Kept as text, so sorting by this value compares characters: "10" comes before "2" unless it
     * is parsed as a number first.
     */
    var SortOrder: String? = null
}
