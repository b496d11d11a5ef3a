/*
 * Holds one delivery request package record as mutable string properties, with no logic of its
 * own.
 */
package com.pelronix.tkenterprise.pojo.communicare

class DeliveryRequestPackages {
    var DRPackageID: String? = null
    /**
     * Defaults to an empty string rather than null, so reads never return null.
     */
    var IsLocal: String = ""
    var DRHeaderID: String? = null
    var WHItemID: String? = null
    var PackageQty: String? = null
    var PalletID: String? = null
    var PalletBarcode: String? = null
    var BoxBarcode: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var BinsID: String? = null
    var PositionsID: String? = null

    /**
     * Also non-null with an empty default, unlike the nullable fields above.
     */
    var PalletTypeID : String = ""
}
