package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds one filter function row as thirteen strings with plain getters and setters. InternalText,
 * FilterFunctionText and SQLReplaceText are three separate texts that this class stores and
 * returns unchanged, and it never derives one from another. All fields start null because none is
 * initialized.
 */
public class FilterFunction implements Serializable {
    public String InternalText;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * FilterFunctionFieldTypeMapping has a field with the same name, FilterFunctionID, but this
     * class holds no mapping list and checks no link.
     */
    public String FilterFunctionID;
    public String FilterFunctionText;
    public String IsActive;
    public String IsDeleted;
    /**
     * IsDynamic is text, so nothing here changes behaviour on its value; readers must compare the
     * string themselves.
     */
    public String IsDynamic;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * SQLReplaceText is held and returned verbatim; no trimming, escaping or validation happens in
     * this class.
     */
    public String SQLReplaceText;
    public String getInternalText() { return InternalText; }
    public void setInternalText(String InternalText) { this.InternalText = InternalText; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFilterFunctionID() { return FilterFunctionID; }
    public void setFilterFunctionID(String FilterFunctionID) { this.FilterFunctionID = FilterFunctionID; }
    public String getFilterFunctionText() { return FilterFunctionText; }
    public void setFilterFunctionText(String FilterFunctionText) { this.FilterFunctionText = FilterFunctionText; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsDynamic() { return IsDynamic; }
    public void setIsDynamic(String IsDynamic) { this.IsDynamic = IsDynamic; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    /**
     * The getter hands back the same reference the setter stored, so a null set earlier comes back
     * as null.
     */
    public String getSQLReplaceText() { return SQLReplaceText; }
    public void setSQLReplaceText(String SQLReplaceText) { this.SQLReplaceText = SQLReplaceText; }
}
