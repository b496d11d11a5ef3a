/*
 * Holds one product row as text: descriptive fields, prices, reorder and stock figures, people and
 * status fields, ids, a pallet reference and audit fields. Each is public with a pass-through
 * getter and setter. No field is computed from another and nothing is validated, so numeric fields
 * need parsing and unset values show as "".
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;
/**
 * Unlike the item classes beside it, this is not Serializable. Every field starts as "" rather
 * than null, so an unset value reads as empty text.
 */
public class ProductList {

    public String ProductDescription = "";
    public String ProductBarcode = "";
    /**
     * Prices and stock levels are text and need parsing before any arithmetic.
     */
    public String SellingPrice = "";
    /**
     * Parsed the same way as SellingPrice: Double.parseDouble("12.50") gives 12.5, while "" throws
     * NumberFormatException, so test for empty first.
     */
    public String CostPrice = "";
    /**
     * Only ProductsName exists here. MoveInsideWHItems and PickFromWarehouseItems have both
     * ProductsName and ProductName, so mapping into them means choosing which one to fill.
     */
    public String ProductsName = "";
    public String Category = "";
    public String ProductLine = "";
    /**
     * ReorderQty, ReorderLevel and OpeningStock are text as well. Compared as Strings, "9" sorts
     * after "10", so parse them before comparing.
     */
    public String ReorderQty = "";
    public String ReorderLevel = "";
    public String OpeningStock = "";
    /**
     * SalesMarkup is stored apart from the prices; nothing here applies it to CostPrice or
     * SellingPrice.
     */
    public String SalesMarkup = "";
    public String AssignedTo = "";
    public String SharedWith = "";
    public String Supplier = "";
    public String NotifyTo = "";
    public String StatusID = "";
    public String ProductsID = "";
    public String ProductCode = "";
    public String IsLocal = "";

    /**
     * PalletBarcode starts as "" here, whereas MoveInsideWHItems and PickFromWarehouseItems start
     * it as null. An unset pallet therefore reads differently depending on the class.
     */
    public String PalletID = "";
    public String PalletName = "";
    public String PalletBarcode = "";

    /**
     * Audit values are text too: IsActive and IsDeleted are compared as strings, and "" means
     * unset.
     */
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String ModifiedBy = "";


    /**
     * Getters hand back the field itself and setters store any value given, including null, which
     * then replaces the "" default.
     */
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getSellingPrice() { return SellingPrice; }
    public void setSellingPrice(String v) { SellingPrice = v; }
    public String getCostPrice() { return CostPrice; }
    public void setCostPrice(String v) { CostPrice = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getCategory() { return Category; }
    public void setCategory(String v) { Category = v; }
    public String getProductLine() { return ProductLine; }
    public void setProductLine(String v) { ProductLine = v; }
    public String getReorderQty() { return ReorderQty; }
    public void setReorderQty(String v) { ReorderQty = v; }
    public String getReorderLevel() { return ReorderLevel; }
    public void setReorderLevel(String v) { ReorderLevel = v; }
    public String getOpeningStock() { return OpeningStock; }
    public void setOpeningStock(String v) { OpeningStock = v; }
    public String getSalesMarkup() { return SalesMarkup; }
    public void setSalesMarkup(String v) { SalesMarkup = v; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String v) { AssignedTo = v; }
    public String getSharedWith() { return SharedWith; }
    public void setSharedWith(String v) { SharedWith = v; }
    public String getSupplier() { return Supplier; }
    public void setSupplier(String v) { Supplier = v; }
    public String getNotifyTo() { return NotifyTo; }
    public void setNotifyTo(String v) { NotifyTo = v; }
    public String getStatusID() { return StatusID; }
    public void setStatusID(String v) { StatusID = v; }
    public String getProductsID() { return ProductsID; }
    public void setProductsID(String v) { ProductsID = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
}
