/*
 * Keeps one breakdown header as fifteen public String fields, each read and written unchanged
 * through a getter and setter. Nothing checks the stored IDs, number and date against each other.
 */
package com.pelronix.tkenterprise.pojo.communicare;

/**
 * All fields are nullable strings, so IsActive and IsSynced hold text flags, not booleans.
 */
public class GoodsBreakdownHeader {

    /**
     * This class does not implement Serializable, unlike the arrival and dispatch classes. Passing
     * an instance where Java serialization is required fails with NotSerializableException.
     */
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String GAHeaderID = null;
    /**
     * GBDate is text. Ordering headers by it as strings matches date order only when every value
     * uses the same year-first layout.
     */
    public String GBDate = null;
    public String GBHeaderID = null;
    public String GBNumber = null;
    public String IsActive = null;
    public String IsDeleted = null;
    /**
     * IsLocal starts null here, whereas the arrival and dispatch classes start it as the empty
     * string, so code shared across these classes must handle both.
     */
    public String IsLocal = null;
    public String IsSynced = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * PrintBarcode is stored as given; nothing here builds it from GBNumber or any other field.
     */
    public String PrintBarcode = null;

    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getGAHeaderID() { return GAHeaderID; }
    public void setGAHeaderID(String v) { GAHeaderID = v; }
    public String getGBDate() { return GBDate; }
    public void setGBDate(String v) { GBDate = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getGBNumber() { return GBNumber; }
    public void setGBNumber(String v) { GBNumber = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getIsSynced() { return IsSynced; }
    public void setIsSynced(String v) { IsSynced = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getPrintBarcode() { return PrintBarcode; }
    public void setPrintBarcode(String v) { PrintBarcode = v; }
}
