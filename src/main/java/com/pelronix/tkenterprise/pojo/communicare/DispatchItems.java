/*
 * Holds one dispatch item as a plain data record in which every value, including flags and
 * timestamps, is a String. Each field is public and has a getter and setter that read or store it
 * unchanged. Nothing here validates, converts or links the values, so callers must parse any
 * number, date or flag text themselves.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Implements Serializable, so any field type added here must also be serializable, or writing an
 * instance fails at runtime.
 */
public class DispatchItems implements Serializable {



    /**
     * The four ID fields start null and stay null until set, so code that compares or parses them
     * must check for null first.
     */
    public String DPHeaderID = null;
    public String DRItemID = null;
    public String DPItemID = null;

    public String DRHeaderID = null;




    /**
     * IsActive and IsDeleted are text, not booleans. "true".equals(IsActive) returns false for
     * null without throwing, while IsActive.equals(...) throws NullPointerException when the field
     * is unset.
     */
    public String IsActive = null;
    public String CreatedOn = null;

    public String CreatedBy = null;

    public String ModifiedOn = null;

    public String ModifiedBy = null;

    public String IsDeleted = null;

    public String DeletedOn = null;

    public String DeletedBy = null;

    /**
     * IsLocal, SalesOrderID and SOProductsID can never be null and start empty; AssignTo also
     * starts empty but still accepts null.
     */
    public String IsLocal = "";
     public String SalesOrderID = "";
     public String SOProductsID = "";
     public String AssignTo = "";



    /**
     * Accessors read and write the public fields directly, so both routes give the same result.
     * Every setter accepts null, including for the fields that start as empty strings.
     */
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    public String getDRItemID() { return DRItemID; }
    public void setDRItemID(String v) { DRItemID = v; }
    public String getDPItemID() { return DPItemID; }
    public void setDPItemID(String v) { DPItemID = v; }
    public String getDRHeaderID() { return DRHeaderID; }
    public void setDRHeaderID(String v) { DRHeaderID = v; }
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
    public String getSOProductsID() { return SOProductsID; }
    public void setSOProductsID(String v) { SOProductsID = v; }
    public String getAssignTo() { return AssignTo; }
    public void setAssignTo(String v) { AssignTo = v; }
}
