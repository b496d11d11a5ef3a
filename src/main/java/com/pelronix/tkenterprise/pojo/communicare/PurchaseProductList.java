/*
 * Models one product on a purchase order, with audit, pricing and reorder fields held as text and
 * received quantities held as data-binding observables. Arrived, Damage and Balance are
 * ObservableField instances that views watch, while OldBalance is plain text beside them. Getters
 * and setters only read and write the public fields, with no checks or conversion.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;
import java.io.Serializable;

/**
 * Serializable covers every field, so any field added here must be serializable too.
 */
public class PurchaseProductList implements Serializable {

    /**
     * All String fields start empty, so a new instance holds no nulls until a setter stores one.
     */
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String PurchaseOrderID = "";
    public String ModifiedBy = "";
    public String ProductsID = "";
    /**
     * Total, Qty, CostPrice, ReorderQty and ReorderLevel are numbers held as text; nothing here
     * keeps Total in step with Qty and CostPrice.
     */
    public String Total = "";
    public String Qty = "";
    public String CostPrice = "";
    public String ReorderQty = "";
    public String ReorderLevel = "";
    public String ProductDescription = "";
    public String ProductsName = "";
    public String PurchaseProductsID = "";
    public String IsLocal = "";

    /**
     * ObservableField implements Serializable, so these observables are written out with the rest
     * of the object; a deserialized copy has new instances that previously bound views do not
     * watch.
     */
    public ObservableField<String> Arrived = new ObservableField<>("");
    public ObservableField<String> Damage = new ObservableField<>("");
    /**
     * Balance starts at "0" while Arrived and Damage start empty.
     */
    public ObservableField<String> Balance = new ObservableField<>("0");
    /**
     * OldBalance is a plain String, so changing it does not notify bound views.
     */
    public String OldBalance = "";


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
    public String getPurchaseOrderID() { return PurchaseOrderID; }
    public void setPurchaseOrderID(String v) { PurchaseOrderID = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getProductsID() { return ProductsID; }
    public void setProductsID(String v) { ProductsID = v; }
    public String getTotal() { return Total; }
    public void setTotal(String v) { Total = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getCostPrice() { return CostPrice; }
    public void setCostPrice(String v) { CostPrice = v; }
    public String getReorderQty() { return ReorderQty; }
    public void setReorderQty(String v) { ReorderQty = v; }
    public String getReorderLevel() { return ReorderLevel; }
    public void setReorderLevel(String v) { ReorderLevel = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getPurchaseProductsID() { return PurchaseProductsID; }
    public void setPurchaseProductsID(String v) { PurchaseProductsID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public ObservableField<String> getArrived() { return Arrived; }
    /**
     * Replaces the Arrived object outright; setDamage and setBalance below do the same for their
     * fields.
     */
    public void setArrived(ObservableField<String> v) { Arrived = v; }
    public ObservableField<String> getDamage() { return Damage; }
    public void setDamage(ObservableField<String> v) { Damage = v; }
    /**
     * Returns the live Balance instance; calling set() on it changes this item and notifies its
     * bound views.
     */
    public ObservableField<String> getBalance() { return Balance; }
    public void setBalance(ObservableField<String> v) { Balance = v; }
    /**
     * On a fresh item this returns the empty string while Balance holds "0", so the two differ
     * until a caller sets OldBalance.
     */
    public String getOldBalance() { return OldBalance; }
    public void setOldBalance(String v) { OldBalance = v; }
}
