/*
 * Gives each bindable property name a fixed int id, from 0 for _all through 22 for soItem.
 * InnerBrLookup in DataBinderMapperImpl maps the same ids back to these names, so the two tables
 * must change together.
 */
package com.pelronix.tkenterprise;

public class BR {
    public static final int ProductName = 1;
    /**
     * _all holds 0, set apart from the named properties, which count upward from 1.
     */
    public static final int _all = 0;
    public static final int aChecklistQuestion = 2;
    public static final int aGoodsArrival = 3;
    public static final int aMoveInsideWHItems = 4;
    public static final int aMoveTOWare = 5;
    public static final int aPickFromWarehouseItems = 6;
    public static final int aPurchasePackItems = 7;
    public static final int aPurchaseProductList = 8;
    public static final int aShipmentCollection = 9;
    public static final int aViewHolder = 10;
    public static final int aWareHouseItem = 11;
    public static final int aWareHouseItems = 12;
    public static final int customerShipmentItems = 13;
    public static final int dispatchHeader = 14;
    public static final int goodsArrivalItems = 15;
    public static final int goodsArrivalViewHolder = 16;
    public static final int isForEdit = 17;
    public static final int isFromEdit = 18;
    public static final int requestHeader = 19;
    public static final int requestItem = 20;
    public static final int salesOrder = 21;
    public static final int soItem = 22;
}
