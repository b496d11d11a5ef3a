/*
 * Holds one request header as twenty-five public String fields, each with a getter and setter that
 * only read or store the field. Most fields start null; IsLocal, Statusde and the two isl fields
 * start empty, so which reads need a null check depends on the field. Linked records are named by
 * text IDs and numbers, with no object references, and nothing here validates values or enforces a
 * call order.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable, so any field added must be serializable too; all current fields are Strings.
 */
public class DeliveryRequestHeader implements Serializable {
    /**
     * Null until set, so code using this ID as a map key or in equals must handle the unset case.
     */
    public String DRHeaderID = null;
    /**
     * Non-null and empty by default, unlike the nullable fields around it.
     */
    public String IsLocal = "";
    /**
     * Both numbers are independent text; setting one never fills the other.
     */
    public String DRNumber = null;
    public String DPNumber = null;
    public String DeliverytoName = null;
    public String DeliverytoContact = null;
    public String DeliverytoAddress = null;
    public String SalesOrderID = null;
    /**
     * DRDate and DPDate are unparsed text, and the class does no date checks or formatting.
     */
    public String DRDate = null;
    public String Note = null;
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * Status starts null while Statusde starts "", so reading Status needs a null check that
     * Statusde does not need until null is set.
     */
    public String Status = null;
    public String Statusde = "";
    /**
     * DPHeaderID, DPDate, BusinessID and Address stay null until set and are not derived from
     * other fields.
     */
    public String DPHeaderID = null;
    public String DPDate = null;
    public String BusinessID = null;
    public String Address = null;
    /**
     * The isl fields and Statusde start empty rather than null.
     */
    public String islBusinessName = "";
    public String islFormatedData = "";


    /**
     * Accessors read or write fields directly; setters accept null even for the fields that start
     * empty.
     */
    public String getDRHeaderID() { return DRHeaderID; }
    public void setDRHeaderID(String v) { DRHeaderID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getDRNumber() { return DRNumber; }
    public void setDRNumber(String v) { DRNumber = v; }
    public String getDPNumber() { return DPNumber; }
    public void setDPNumber(String v) { DPNumber = v; }
    public String getDeliverytoName() { return DeliverytoName; }
    public void setDeliverytoName(String v) { DeliverytoName = v; }
    public String getDeliverytoContact() { return DeliverytoContact; }
    public void setDeliverytoContact(String v) { DeliverytoContact = v; }
    public String getDeliverytoAddress() { return DeliverytoAddress; }
    public void setDeliverytoAddress(String v) { DeliverytoAddress = v; }
    public String getSalesOrderID() { return SalesOrderID; }
    public void setSalesOrderID(String v) { SalesOrderID = v; }
    public String getDRDate() { return DRDate; }
    public void setDRDate(String v) { DRDate = v; }
    public String getNote() { return Note; }
    public void setNote(String v) { Note = v; }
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
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getStatusde() { return Statusde; }
    public void setStatusde(String v) { Statusde = v; }
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    public String getDPDate() { return DPDate; }
    public void setDPDate(String v) { DPDate = v; }
    public String getBusinessID() { return BusinessID; }
    public void setBusinessID(String v) { BusinessID = v; }
    public String getAddress() { return Address; }
    public void setAddress(String v) { Address = v; }
    /**
     * The isl getters return whatever text was last stored, with no formatting applied here.
     */
    public String getIslBusinessName() { return islBusinessName; }
    public void setIslBusinessName(String v) { islBusinessName = v; }
    public String getIslFormatedData() { return islFormatedData; }
    public void setIslFormatedData(String v) { islFormatedData = v; }
}
