/*
 * Holds one delivery record as twenty-one public String fields, each with a getter and setter that
 * only read or store it. Links to other records are kept as text IDs, not object references, and
 * numbers, flags and dates are raw text for callers to interpret. No method here validates input,
 * enforces an order of calls or keeps fields consistent with one another.
 */
package com.pelronix.tkenterprise.pojo.communicare;

/**
 * Every field defaults to an empty string, so a new header never reads null until null is
 * assigned.
 */
public class DeliveryManagementHeader {

    /**
     * Both header IDs are stored as text keys; the class holds no reference to the records they
     * name.
     */
    public String DMHeaderID = "";
    public String DPHeaderID = "";
    public String DMNumber = "";
    /**
     * Two signature slots, each pairing a file name with a person name.
     */
    public String SignFileName1 = "";
    public String SignPersonName1 = "";
    /**
     * Nothing ties a sign file name to its person name, and setting one leaves the other and the
     * other slot unchanged.
     */
    public String SignFileName2 = "";
    public String SignPersonName2 = "";
    public String Notes = "";
    /**
     * Flags and audit values start as "", so an unset IsActive reads as empty text, not "0" or
     * null.
     */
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
     * The three Deliveryto fields are separate from the two sign slots above; filling
     * DeliverytoSign does not touch SignFileName1 or SignFileName2.
     */
    public String DeliverytoName = "";
    public String DeliverytoContact = "";
    public String DeliverytoSign = "";

    /**
     * Setters store their argument as given, so null can replace the empty-string defaults.
     */
    public String getDMHeaderID() { return DMHeaderID; }
    public void setDMHeaderID(String v) { DMHeaderID = v; }
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    public String getDMNumber() { return DMNumber; }
    public void setDMNumber(String v) { DMNumber = v; }
    public String getSignFileName1() { return SignFileName1; }
    public void setSignFileName1(String v) { SignFileName1 = v; }
    public String getSignPersonName1() { return SignPersonName1; }
    public void setSignPersonName1(String v) { SignPersonName1 = v; }
    public String getSignFileName2() { return SignFileName2; }
    public void setSignFileName2(String v) { SignFileName2 = v; }
    public String getSignPersonName2() { return SignPersonName2; }
    public void setSignPersonName2(String v) { SignPersonName2 = v; }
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
    public String getDeliverytoName() { return DeliverytoName; }
    public void setDeliverytoName(String v) { DeliverytoName = v; }
    public String getDeliverytoContact() { return DeliverytoContact; }
    public void setDeliverytoContact(String v) { DeliverytoContact = v; }
    public String getDeliverytoSign() { return DeliverytoSign; }
    public void setDeliverytoSign(String v) { DeliverytoSign = v; }
}
