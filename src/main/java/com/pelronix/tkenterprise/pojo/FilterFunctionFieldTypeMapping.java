package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds one row pairing a FilterFunctionID with a FieldTypeID, alongside nine other strings,
 * eleven in all, each with a getter and setter. The two ID fields share their names with the key
 * fields of FilterFunction and FieldType, but only the raw strings are kept; no objects are loaded
 * and no link is checked. Fields start null and are returned exactly as stored.
 */
public class FilterFunctionFieldTypeMapping implements Serializable {
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * Nothing stops two instances from holding the same FieldTypeID and FilterFunctionID pair;
     * duplicates are not detected here.
     */
    public String FieldTypeID;
    public String FilterFunctionFieldTypeMappingID;
    public String FilterFunctionID;
    /**
     * IsActive and IsDeleted are independent strings, so an instance may hold any mix of the two.
     */
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String FieldTypeID) { this.FieldTypeID = FieldTypeID; }
    public String getFilterFunctionFieldTypeMappingID() { return FilterFunctionFieldTypeMappingID; }
    public void setFilterFunctionFieldTypeMappingID(String FilterFunctionFieldTypeMappingID) { this.FilterFunctionFieldTypeMappingID = FilterFunctionFieldTypeMappingID; }
    public String getFilterFunctionID() { return FilterFunctionID; }
    public void setFilterFunctionID(String FilterFunctionID) { this.FilterFunctionID = FilterFunctionID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
