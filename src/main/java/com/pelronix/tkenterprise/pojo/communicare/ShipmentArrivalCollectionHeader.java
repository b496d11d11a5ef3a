/*
 * Holds the header of a shipment arrival collection: identifiers, batch and collection details,
 * signature names and file names, audit fields and customer details, all as strings. Fields from
 * BatchNumber to SignPersonName2 start null, while IsLocal and the fields after it start empty.
 * Getters and setters only read and write the public fields. Because every field is a String, the
 * whole header can be serialized as it stands.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field makes previously serialized headers fail to deserialize.
 */
public class ShipmentArrivalCollectionHeader implements Serializable {

    /**
     * Most fields start as null, so a value missing from the source stays null.
     */
    public String BatchNumber = null;
    public String CSHeaderID = null;
    public String CollectedBy = null;
    public String CollectedOn = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsActive = null;
    /**
     * IsArrived, IsCollected, IsActive and IsDeleted are flags held as text that may be null, so
     * compare them as constant.equals(field) rather than field.equals(constant) to avoid a
     * NullPointerException on a new header.
     */
    public String IsArrived = null;
    public String IsCollected = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String Notes = null;
    public String SAHeaderID = null;
    public String SANumber = null;
    /**
     * Two signature slots, each file name paired with a person name by its number; nothing here
     * requires both halves of a pair to be set.
     */
    public String SignFileName1 = null;
    public String SignFileName2 = null;
    public String SignPersonName1 = null;
    public String SignPersonName2 = null;
    /**
     * IsLocal and CSNumber are non-null and start empty, so Kotlin callers need no null check.
     */
    public String IsLocal = "";
    public String CSNumber = "";
    /**
     * NoOfPallets and NoOfBoxes are counts held as text starting empty, so Integer.parseInt on a
     * new header's value throws NumberFormatException.
     */
    public String NoOfPallets = "";
    public String NoOfBoxes = "";
    /**
     * Customer name, phone and address are kept as text here and have no counterpart on
     * ShipmentArrivalCollectionItem.
     */
    public String CustName = "";
    public String CustPhoneNumber = "";
    public String CustomerAddress = "";
    public String Status = "";


    /**
     * Getters for the null-starting fields return null until a setter or deserialization fills
     * them.
     */
    public String getBatchNumber() { return BatchNumber; }
    public void setBatchNumber(String v) { BatchNumber = v; }
    public String getCSHeaderID() { return CSHeaderID; }
    public void setCSHeaderID(String v) { CSHeaderID = v; }
    public String getCollectedBy() { return CollectedBy; }
    public void setCollectedBy(String v) { CollectedBy = v; }
    public String getCollectedOn() { return CollectedOn; }
    public void setCollectedOn(String v) { CollectedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsArrived() { return IsArrived; }
    public void setIsArrived(String v) { IsArrived = v; }
    public String getIsCollected() { return IsCollected; }
    public void setIsCollected(String v) { IsCollected = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getNotes() { return Notes; }
    public void setNotes(String v) { Notes = v; }
    public String getSAHeaderID() { return SAHeaderID; }
    public void setSAHeaderID(String v) { SAHeaderID = v; }
    public String getSANumber() { return SANumber; }
    public void setSANumber(String v) { SANumber = v; }
    public String getSignFileName1() { return SignFileName1; }
    public void setSignFileName1(String v) { SignFileName1 = v; }
    public String getSignFileName2() { return SignFileName2; }
    public void setSignFileName2(String v) { SignFileName2 = v; }
    public String getSignPersonName1() { return SignPersonName1; }
    public void setSignPersonName1(String v) { SignPersonName1 = v; }
    public String getSignPersonName2() { return SignPersonName2; }
    public void setSignPersonName2(String v) { SignPersonName2 = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getCSNumber() { return CSNumber; }
    public void setCSNumber(String v) { CSNumber = v; }
    public String getNoOfPallets() { return NoOfPallets; }
    public void setNoOfPallets(String v) { NoOfPallets = v; }
    public String getNoOfBoxes() { return NoOfBoxes; }
    public void setNoOfBoxes(String v) { NoOfBoxes = v; }
    public String getCustName() { return CustName; }
    public void setCustName(String v) { CustName = v; }
    public String getCustPhoneNumber() { return CustPhoneNumber; }
    public void setCustPhoneNumber(String v) { CustPhoneNumber = v; }
    public String getCustomerAddress() { return CustomerAddress; }
    public void setCustomerAddress(String v) { CustomerAddress = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
}
