/*
 * Holds one dispatch header as eighteen public String fields, each with a getter and setter that
 * only read or store it. The first six fields start null and the rest start empty, so whether a
 * read needs a null check depends on where the field sits. Linked records are named by text IDs
 * alone, and nothing here validates values or enforces a call order.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable, with only String fields, so the whole header can pass through Java object
 * serialization.
 */
public class DispatchHeader implements Serializable {



    /**
     * SalesOrderName, DRNumber, BusinessID, OrderNumber and DPNumber start null and need null
     * checks before string methods are called on them.
     */
    public String SalesOrderName = null;

    public String DRNumber = null;

    public String BusinessID = null;
    public String OrderNumber = null;
    public String DPNumber = null;



    /**
     * Statusde starts null here but "" in DeliveryRequestHeader, so code that copies between the
     * two must handle both.
     */
    public String Statusde = null;

    /**
     * From here down, fields start as "" rather than null, so an unset value reads as empty text;
     * the last three are non-nullable.
     */
    public String DRHeaderID = "";

    /**
     * DPDate is unparsed text, so any ordering by date needs parsing by the caller.
     */
    public String DPDate = "";

    public String DPHeaderID = "";

    /**
     * Status starts "" while Statusde starts null, so the two fields differ in the checks they
     * need when unset.
     */
    public String Status = "";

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
     * SalesOrderID and AssignTo start empty and are independent of SalesOrderName and OrderNumber
     * above.
     */
    public String SalesOrderID = "";
    public String AssignTo = "";





    /**
     * Accessors read or write fields directly; any field can be set to null, including those that
     * start empty.
     */
    public String getSalesOrderName() { return SalesOrderName; }
    public void setSalesOrderName(String v) { SalesOrderName = v; }
    public String getDRNumber() { return DRNumber; }
    public void setDRNumber(String v) { DRNumber = v; }
    public String getBusinessID() { return BusinessID; }
    public void setBusinessID(String v) { BusinessID = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getDPNumber() { return DPNumber; }
    public void setDPNumber(String v) { DPNumber = v; }
    public String getStatusde() { return Statusde; }
    public void setStatusde(String v) { Statusde = v; }
    public String getDRHeaderID() { return DRHeaderID; }
    public void setDRHeaderID(String v) { DRHeaderID = v; }
    public String getDPDate() { return DPDate; }
    public void setDPDate(String v) { DPDate = v; }
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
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
    public String getSalesOrderID() { return SalesOrderID; }
    public void setSalesOrderID(String v) { SalesOrderID = v; }
    public String getAssignTo() { return AssignTo; }
    public void setAssignTo(String v) { AssignTo = v; }
}
