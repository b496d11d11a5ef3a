/*
 * Holds one delivered item as sixteen public String fields, each with a getter and setter that
 * only read or store it. The item refers to its headers and source item by text IDs alone, and the
 * class enforces no link, range or call order.
 */
package com.pelronix.tkenterprise.pojo.communicare;

/**
 * Fields start as empty strings; DeliveredQty is text and must be parsed before any arithmetic.
 */
public class DeliveryManagementItems {

    /**
     * Four text keys tie this item to its headers and its source item; the class only stores them
     * and never checks that they match.
     */
    public String DMItemID = "";
    public String DMHeaderID = "";
    public String DPHeaderID = "";
    public String DPItemID = "";
    /**
     * Integer.parseInt("") throws NumberFormatException, so an item whose DeliveredQty was never
     * set must be handled before parsing.
     */
    public String DeliveredQty = "";
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String IsLocal = "";
    /**
     * Status and BusinessName also default to "", so an item with no status reads as empty text.
     */
    public String Status = "";
    public String BusinessName = "";


    /**
     * Accessors read or write fields with no conversion; setting null overrides the empty default.
     */
    public String getDMItemID() { return DMItemID; }
    public void setDMItemID(String v) { DMItemID = v; }
    public String getDMHeaderID() { return DMHeaderID; }
    public void setDMHeaderID(String v) { DMHeaderID = v; }
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    public String getDPItemID() { return DPItemID; }
    public void setDPItemID(String v) { DPItemID = v; }
    public String getDeliveredQty() { return DeliveredQty; }
    public void setDeliveredQty(String v) { DeliveredQty = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getBusinessName() { return BusinessName; }
    public void setBusinessName(String v) { BusinessName = v; }
}
