/*
 * Serializable record for a storage bin, covering its name, barcode, location, assignment and
 * audit fields. Flags and timestamps are held as nullable Strings, so callers must parse them
 * themselves.
 */
package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class ComBin : Serializable{
    var BinID: String? =null
    var BinName: String? =null
    var Position: String? =null
    var Isle: String? =null
    var Building: String? =null
    var Level: String? =null
    var Area: String? =null
    var NotifyTo: String? =null
    var StatusID: String? =null
    var AssignedTo: String? =null
    var SharedWith: String? =null
    var BinBarcode: String? =null
    var IsActive: String? =null
    var CreatedOn: String? =null
    var CreatedBy: String? =null
    var ModifiedOn: String? =null
    var ModifiedBy: String? =null
    var IsDeleted: String? =null
    var DeletedOn: String? =null
    var DeletedBy: String? =null
    /**
     * IsLocal alone is non-null, starting as an empty string rather than null.
     */
    var IsLocal: String =""

}
