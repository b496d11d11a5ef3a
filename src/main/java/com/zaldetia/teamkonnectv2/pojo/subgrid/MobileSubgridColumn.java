/*
 * Holds one sub-grid column record as plain text values. Each public field can be read or written
 * directly or through its getter and setter. The accessors touch nothing but their own field, so
 * both routes always see the same value. No field is transient, so Java serialization writes all
 * eleven.
 */
package com.zaldetia.teamkonnectv2.pojo.subgrid;

import java.io.Serializable;

/**
 * Every field defaults to an empty string, so a no-argument constructor exists; numbers and flags
 * stay strings.
 */
public class MobileSubgridColumn implements Serializable {
    public String MobileSubgridColumnID = "";
    public String MobileSubgridID = "";
    public String ColumnNo = "";
    public String Width = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    /**
     * IsDeleted, DeletedOn and DeletedBy are ordinary text here. Nothing in this class hides,
     * filters or rejects an instance whose IsDeleted is set.
     */
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";

    /**
     * A setter stores whatever it is given, null included. After setWidth(null), for example,
     * getWidth returns null instead of the empty default.
     */
    public String getMobileSubgridColumnID() { return MobileSubgridColumnID; }
    public void setMobileSubgridColumnID(String MobileSubgridColumnID) { this.MobileSubgridColumnID = MobileSubgridColumnID; }
    public String getMobileSubgridID() { return MobileSubgridID; }
    public void setMobileSubgridID(String MobileSubgridID) { this.MobileSubgridID = MobileSubgridID; }
    public String getColumnNo() { return ColumnNo; }
    public void setColumnNo(String ColumnNo) { this.ColumnNo = ColumnNo; }
    public String getWidth() { return Width; }
    public void setWidth(String Width) { this.Width = Width; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
}
