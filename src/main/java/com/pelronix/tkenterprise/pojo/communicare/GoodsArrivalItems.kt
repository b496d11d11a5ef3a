package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable: every field's type must also be serializable, or writing an instance fails at
 * runtime.
 */
class GoodsArrivalItems : Serializable {

    var AreasID: String? = null
    var BinID: String? = null
    var BuildingID: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var GAHeaderID: String? = null
    var GAItemID: String? = null
    var GANumber: String? = null
    var GBDate: String? = null
    var GBHeaderID: String? = null
    var GBItemID: String? = null
    var GBItemNumber: String? = null
    var GBNumber: String? = null
    var GoodsArrivedOn: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsleID: String? = null
    var LevelID: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var OrderNumber: String? = null
    var POHeaderID: String? = null
    var POItemID: String? = null
    var PalletBarcode: String? = null
    var PalletID: String? = null
    var PalletName: String? = null
    var PalletTypeID: String? = null
    var PositionID: String? = null
    var ProductBarcode: String? = null
    var ProductID: String? = null
    var Qty: String? = null
    var Status: String? = null
    var Supplier: String? = null
    var TotalQty: String? = null
    var WHHeaderID: String? = null
    var WHNumber: String? = null

    @SerializedName("ArrivedQty")
    @Expose
    var t_arrivedQty: String? = null

    @SerializedName("DamagedQty")
    @Expose
    var t_damagedQty: String? = null
    /**
     * Starts as an empty string and is separate from t_arrivedQty. Nothing here copies a value
     * between them.
     */
    var l_ArrivedQty: ObservableField<String>? = ObservableField<String>("")
    var l_DamagedQty: ObservableField<String>? = ObservableField<String>("")
    var IsLocal: String = ""
    var ProductName: String? = ""
    var ProductDescription: String? = ""
    /**
     * Defaults to "0" rather than null, unlike the server fields above, which stay null when their
     * key is absent.
     */
    var MovedQty: String? = "0"
    var MoveQty: String? = "0"
    var Balance: ObservableField<String>? = ObservableField<String>("0")
    var isScanned: Boolean? = false
    var PONotes: String? = ""
    var Comments: String? = ""

    var islChecked: ObservableField<Boolean>? = ObservableField(false);
    /**
     * These quantities are Int here but String in GoodsBreakdownItem.
     */
    var ProductQty: Int? = 0;
    var RemainingQty: Int? = 0;
    var LabelQty: Int? = 0;
    var NProductQty: Int? = 0;
    var PickedQty: String? = "";
    var ProductsName: String? = ""
    var ProductCode: String? = ""
    var PackageName: String = ""
    var PPItemID: String = ""

}
