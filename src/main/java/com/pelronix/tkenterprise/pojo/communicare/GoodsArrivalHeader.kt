package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class GoodsArrivalHeader  : Serializable {




    var GAHeaderID: String? =null


    /**
     * Box and pallet counts are kept as text and may be null, so they must be parsed before use.
     */
    var No_Boxs: String? =null
    var Notes: String? =null
    var No_Pallets: String? =null
    var GBDate: String? =null

    var PO_Number: String? =null

    var Status: String? =null

    var Supplier: String? =null
    var IsActive: String? =null

    var IsDeleted: String? =null

    var GBHeaderID: String? =null
    var POItemID: String? =null


    var CreatedOn: String? =null
    var CreatedBy: String? =null


    var ModifiedOn: String? =null
    var ModifiedBy: String? =null


    var DeletedOn: String? =null
    var DeletedBy: String? =null


    var GANumber: String? =null
    var GBNumber: String? =null
    var POHeaderID: String? =null


    var DeliveryPersonName: String? =null
    var SignPersonName1: String? =null
    var SignPersonName2: String? =null
    var SignFileName1: String? =null
    var SignFileName2: String? =null
    var PalletBarcode: String? =null

    var PalletName: String? =null

    var ProductBarcode: String? =null

    var ProductID: String? =null

    var BatchNumber: String? =null

    var PalletID: String? =null


    /**
     * IsLocal and GADate are never null and start empty, unlike GBDate above.
     */
    var IsLocal: String = ""


    var GADate: String = ""




    /**
     * Nullable despite its false default, so reads must handle null as well as true and false.
     */
    var isScanned: Boolean? = false



}
