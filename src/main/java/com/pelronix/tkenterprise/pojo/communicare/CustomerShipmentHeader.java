/*
 * Holds one shipment header as twenty-one public String fields, each with a getter and setter that
 * only read or store it. Values that are numbers, flags or dates elsewhere are kept here as raw
 * text, so callers parse and validate them. All fields but IsLocal start null, and nothing here
 * enforces a call order or links this header to its items.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable, and because every field is a String, the whole header can be written through Java
 * object serialization without extra handling.
 */
public class CustomerShipmentHeader implements Serializable {
    /**
     * Null defaults mean a getter returns null until the field is set, so string methods on an
     * unset field throw NullPointerException.
     */
    public String CSHeaderID = null;
    public String CSNumber = null;
    public String CSDate = null;
    public String BusinessID = null;
    public String Address = null;
    public String Status = null;
    /**
     * Flags and counts are strings here, so parse before use.
     */
    public String IsCollect = null;
    public String IsApplyCollectionCharge = null;
    /**
     * NoOfPallets and NoOfBoxes start null, and Integer.parseInt(null) throws
     * NumberFormatException, so check for null before parsing an unset header.
     */
    public String NoOfPallets = null;
    public String NoOfBoxes = null;
    public String Notes = null;
    public String IsActive = null;
    /**
     * Audit timestamps and user fields are plain text and get no formatting or ordering here.
     */
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * IsLocal is the only non-null field and starts as an empty string.
     */
    public String IsLocal = "";
    /**
     * ShipmentRefNo comes after IsLocal but keeps the null default, so only IsLocal can be read
     * without a null check on a fresh header.
     */
    public String ShipmentRefNo = null;

    /**
     * Each accessor reads or writes its field directly; setters take null and store it, even for
     * IsLocal.
     */
    public String getCSHeaderID() { return CSHeaderID; }
    public void setCSHeaderID(String v) { CSHeaderID = v; }
    public String getCSNumber() { return CSNumber; }
    public void setCSNumber(String v) { CSNumber = v; }
    public String getCSDate() { return CSDate; }
    public void setCSDate(String v) { CSDate = v; }
    public String getBusinessID() { return BusinessID; }
    public void setBusinessID(String v) { BusinessID = v; }
    public String getAddress() { return Address; }
    public void setAddress(String v) { Address = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getIsCollect() { return IsCollect; }
    public void setIsCollect(String v) { IsCollect = v; }
    public String getIsApplyCollectionCharge() { return IsApplyCollectionCharge; }
    public void setIsApplyCollectionCharge(String v) { IsApplyCollectionCharge = v; }
    public String getNoOfPallets() { return NoOfPallets; }
    public void setNoOfPallets(String v) { NoOfPallets = v; }
    public String getNoOfBoxes() { return NoOfBoxes; }
    public void setNoOfBoxes(String v) { NoOfBoxes = v; }
    public String getNotes() { return Notes; }
    public void setNotes(String v) { Notes = v; }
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
    public String getShipmentRefNo() { return ShipmentRefNo; }
    public void setShipmentRefNo(String v) { ShipmentRefNo = v; }
}
