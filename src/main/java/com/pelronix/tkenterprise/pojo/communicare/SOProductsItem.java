/*
 * Holds one product line of a sales order as public fields with plain getters and setters.
 * islChecked is a primitive boolean starting false, and every other field is a String starting
 * empty, including stock, quantities and prices. No field is observable, so views showing an item
 * are not told when a setter runs.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;
/**
 * Quantities, prices and flags are kept as text, so callers parse them before doing arithmetic.
 * This class is not Serializable, unlike the other models here.
 */
public class SOProductsItem {
    /**
     * As a primitive, islChecked can never be null, unlike the boxed isScanned in
     * ShipmentArrivalCollectionItem.
     */
    public boolean islChecked = false;
    /**
     * OpeningStock, Total, Qty and SellingPrice start empty, so Integer.parseInt or
     * Double.parseDouble on a new item's value throws NumberFormatException.
     */
    public String OpeningStock = "";
    public String Total = "";
    public String Qty = "";
    public String SellingPrice = "";
    public String ProductDescription = "";
    public String ProductsName = "";
    public String DeletedBy = "";
    /**
     * SalesOrderID is text with the same name as SalesOrder's ID field; no reference to a
     * SalesOrder object is held.
     */
    public String SalesOrderID = "";
    public String ProductsID = "";
    public String DeletedOn = "";
    public String IsDeleted = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String IsActive = "";
    public String ReorderLevel = "";
    public String ReorderQty = "";
    public String SOProductsID = "";
    public String IsLocal = "";
    /**
     * islDispatchQty is a separate text value from Qty; nothing in this class limits it to Qty or
     * keeps the two in step.
     */
    public String islDispatchQty = "";
    public String islPostiton = "";
    public String LOCQty = "";


    public boolean getIslChecked() { return islChecked; }
    /**
     * Takes a primitive, so unlike the String setters it can never store null.
     */
    public void setIslChecked(boolean v) { islChecked = v; }
    public String getOpeningStock() { return OpeningStock; }
    public void setOpeningStock(String v) { OpeningStock = v; }
    public String getTotal() { return Total; }
    public void setTotal(String v) { Total = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getSellingPrice() { return SellingPrice; }
    public void setSellingPrice(String v) { SellingPrice = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getSalesOrderID() { return SalesOrderID; }
    public void setSalesOrderID(String v) { SalesOrderID = v; }
    public String getProductsID() { return ProductsID; }
    public void setProductsID(String v) { ProductsID = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getReorderLevel() { return ReorderLevel; }
    public void setReorderLevel(String v) { ReorderLevel = v; }
    public String getReorderQty() { return ReorderQty; }
    public void setReorderQty(String v) { ReorderQty = v; }
    public String getSOProductsID() { return SOProductsID; }
    public void setSOProductsID(String v) { SOProductsID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getIslDispatchQty() { return islDispatchQty; }
    public void setIslDispatchQty(String v) { islDispatchQty = v; }
    public String getIslPostiton() { return islPostiton; }
    public void setIslPostiton(String v) { islPostiton = v; }
    public String getLOCQty() { return LOCQty; }
    public void setLOCQty(String v) { LOCQty = v; }
}
