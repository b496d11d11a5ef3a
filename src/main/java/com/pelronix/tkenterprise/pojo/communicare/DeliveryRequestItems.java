/*
 * Holds one request item as nineteen public String fields and one primitive boolean, each with a
 * getter and setter that only read or store its field. The item's server-side values start null,
 * while the isl fields, isLocaQty and IsLocal start empty. Quantities are text throughout, so any
 * comparison between requested, total and dispatched amounts is left to callers.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable; quantities are stored as text, so parse before comparing or summing.
 */
public class DeliveryRequestItems implements Serializable {
    public String DRItemID = null;
    public String DRHeaderID = null;
    public String ProductID = null;
    /**
     * RequestQty starts null, and Integer.parseInt(null) throws NumberFormatException, so check it
     * before parsing.
     */
    public String RequestQty = null;
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * The isl fields start as "", and parsing an unset islTotalQty or islDispatchQty with
     * Integer.parseInt throws NumberFormatException.
     */
    public String islProductCode = "";
    public String islProductDescription = "";
    public String islTotalQty = "";
    public String islDispatchQty = "";
    public String islPostiton = "";
    /**
     * isLocaQty and IsLocal are two distinct fields that differ only in spelling; writing one
     * never changes the other.
     */
    public String isLocaQty = "";
    public String IsLocal = "";
    /**
     * The only non-String field; a new item starts unchecked.
     */
    public boolean islChecked = false;


    /**
     * Accessors read or write their field directly, with no parsing or null checks.
     */
    public String getDRItemID() { return DRItemID; }
    public void setDRItemID(String v) { DRItemID = v; }
    public String getDRHeaderID() { return DRHeaderID; }
    public void setDRHeaderID(String v) { DRHeaderID = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getRequestQty() { return RequestQty; }
    public void setRequestQty(String v) { RequestQty = v; }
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
    public String getIslProductCode() { return islProductCode; }
    public void setIslProductCode(String v) { islProductCode = v; }
    public String getIslProductDescription() { return islProductDescription; }
    public void setIslProductDescription(String v) { islProductDescription = v; }
    public String getIslTotalQty() { return islTotalQty; }
    public void setIslTotalQty(String v) { islTotalQty = v; }
    public String getIslDispatchQty() { return islDispatchQty; }
    public void setIslDispatchQty(String v) { islDispatchQty = v; }
    public String getIslPostiton() { return islPostiton; }
    public void setIslPostiton(String v) { islPostiton = v; }
    /**
     * isLocaQty() and getLocaQty() both return the same String, and setLocaQty is its only setter.
     */
    public String isLocaQty() { return isLocaQty; }
    public String getLocaQty() { return isLocaQty; }
    public void setLocaQty(String v) { isLocaQty = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    /**
     * Uses a get prefix for a primitive boolean; it can never return null, and a new item reads
     * false.
     */
    public boolean getIslChecked() { return islChecked; }
    public void setIslChecked(boolean v) { islChecked = v; }
}
