package com.pelronix.tkenterprise.helper

import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.ProductList
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems

// Warehouse (Communicare) queries whose callers pass named arguments, which Kotlin allows only on Kotlin
// functions: extensions of TKDbHelper (the rest of the warehouse queries are in TKDbHelper.java, "---- comm ----").

private const val NOT_DELETED = " IFNULL(IsDeleted, '0') IN ('0', 'false', '')"

/** A product of the Products table. */
fun TKDbHelper.getProductBasedPurchaseProductsID(productsID: String, isProductBased: Boolean): ArrayList<ProductList> =
    if (isTableExists("Products")) commRows(ProductList::class.java, "SELECT * FROM Products WHERE ProductsID = ?", productsID) else ArrayList()

fun TKDbHelper.getProductBasedPurchaseProductsID(query: String?, productsID: String, isProductBased: Boolean): ArrayList<ProductList> =
    getProductBasedPurchaseProductsID(productsID, isProductBased)

/** The products (PurchaseProducts rows) of a purchase order, or of one product. */
fun TKDbHelper.getCommunicarePurchaseProductList(aPOHeaderID: String = "", aProductID: String = ""): ArrayList<PurchaseProductList> =
    if (!isTableExists("PurchaseProducts")) ArrayList() else commRows(PurchaseProductList::class.java,
        "SELECT * FROM PurchaseProducts WHERE (? = '' OR PurchaseOrderID = ?) AND (? = '' OR ProductsID = ?) AND$NOT_DELETED",
        aPOHeaderID, aPOHeaderID, aProductID, aProductID)

/** One purchase order line (isItemBased: poItemID is a PurchaseProductsID). */
fun TKDbHelper.getCommunicarePurchaseProductList(poItemID: String, isItemBased: Boolean): ArrayList<PurchaseProductList> =
    if (!isTableExists("PurchaseProducts")) ArrayList() else commRows(PurchaseProductList::class.java,
        "SELECT * FROM PurchaseProducts WHERE PurchaseProductsID = ?", poItemID)

/** Received goods of a purchase order, or of one product. */
fun TKDbHelper.getCommunicareGoodsArrivelItemList(aPOHeaderID: String = "", aProductID: String = ""): ArrayList<GoodsArrivalItems> =
    commRows(GoodsArrivalItems::class.java,
        "SELECT * FROM comm_GoodsArrivalItems WHERE (? = '' OR POHeaderID = ?) AND (? = '' OR ProductID = ?) AND$NOT_DELETED",
        aPOHeaderID, aPOHeaderID, aProductID, aProductID)

/** The items of a goods arrival. */
fun TKDbHelper.getCommunicareGoodsArrivelEditItemList(aGAHeaderID: String, aType: String): ArrayList<GoodsArrivalItems> =
    commRows(GoodsArrivalItems::class.java, "SELECT * FROM comm_GoodsArrivalItems WHERE GAHeaderID = ? AND$NOT_DELETED", aGAHeaderID)

/** The items of a goods breakdown. */
fun TKDbHelper.getCommunicareGoodsBreakDownCompletedItemList(aGBHeaderID: String, aType: String): ArrayList<GoodsBreakdownItem> =
    commRows(GoodsBreakdownItem::class.java, "SELECT * FROM Comm_GoodsBreakdownItem WHERE GBHeaderID = ? AND$NOT_DELETED", aGBHeaderID)

/**
 * The packs (pallets/boxes) a purchase order is delivered in: "GoodArrival" those not received yet,
 * "GoodArrivalEdit" all of them.
 */
fun TKDbHelper.getPurchasePackItems(aPOHeaderID: String, aType: String): ArrayList<PurchasePackItems> =
    commRows(PurchasePackItems::class.java, "SELECT * FROM comm_PurchasePackItems WHERE POHeaderID = ? AND$NOT_DELETED" +
            (if (aType == "GoodArrival") " AND PPItemID NOT IN (SELECT IFNULL(PPItemID, '') FROM comm_GoodsArrivalItems)" else ""), aPOHeaderID)

/** Customer shipment items: isItemBased one item (aID a CSItemID), else those of a shipment; status 1 not collected, 2 collected. */
fun TKDbHelper.getCommCustShipmentItemList(csItemID: String, isItemBased: Boolean, status: Int): ArrayList<CustomerShipmentItems> =
    getCommCustShipmentItemList(null, csItemID, isItemBased, status)

fun TKDbHelper.getCommCustShipmentItemList(query: String?, csItemID: String, isItemBased: Boolean, status: Int): ArrayList<CustomerShipmentItems> =
    commRows(CustomerShipmentItems::class.java, "SELECT * FROM comm_CustomerShipmentItems WHERE " +
            (if (isItemBased) "CSItemID" else "CSHeaderID") + " = ? AND$NOT_DELETED" + when (status) {
        1 -> " AND CSItemID NOT IN (SELECT IFNULL(CSItemID, '') FROM comm_ShipmentArrivalItems)"
        2 -> " AND CSItemID IN (SELECT IFNULL(CSItemID, '') FROM comm_ShipmentArrivalItems WHERE IFNULL(CollectedQty, '') != '')"
        else -> ""
    }, csItemID)

/** Put-away items of a warehouse header (isHeader) or of a shipment arrival (whereArg a SAHeaderID). */
fun TKDbHelper.getCommunicareWareHouseItemList(whereClause: String?, whereArg: String, isHeader: Boolean, aType: String): ArrayList<WareHouseItems> =
    commRows(WareHouseItems::class.java, "SELECT * FROM comm_WareHouseItems WHERE " + (if (isHeader) "WHHeaderID" else "SAHeaderID") +
            " = ? AND$NOT_DELETED", whereArg)

/** Delivery requests: id 1 with Status aValue, 0 the request aValue; Statusde is the status' name. */
fun TKDbHelper.getDeliveryRequestHeaderList(query: String?, aValue: String, id: Int): ArrayList<DeliveryRequestHeader> {
    val aList = commRows(DeliveryRequestHeader::class.java, "SELECT * FROM Comm_DeliveryRequestHeader WHERE " +
            (if (id == 1) "Status" else "DRHeaderID") + " = ? AND$NOT_DELETED ORDER BY CreatedOn DESC", aValue)
    aList.forEach { it.setStatusde(when (it.getStatus()) { "2" -> "Dispatched"; "3" -> "Delivered"; else -> "Pending" }) }
    return aList
}

/** Lines of a delivery request: aType 0 of the request aID, 2 the line aID. */
fun TKDbHelper.getDeliveryRequestItemsList(query: String?, aID: String, aType: Int): ArrayList<DeliveryRequestItems> =
    commRows(DeliveryRequestItems::class.java, "SELECT * FROM Comm_DeliveryRequestItems WHERE " +
            (if (aType == 2) "DRItemID" else "DRHeaderID") + " = ? AND$NOT_DELETED", aID)

/** The picks of a dispatch line. */
fun TKDbHelper.getDispatchitemsPickList(aDPItemID: String, aIsLocal: Int): ArrayList<DispatchItemsPick> =
    commRows(DispatchItemsPick::class.java, "SELECT * FROM Comm_DispatchItemsPick WHERE DPItemID = ? AND$NOT_DELETED", aDPItemID)
