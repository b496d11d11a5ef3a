/*
 * Holds one form tab's data as seventeen public String fields, each with a getter and setter that
 * only read or assign the field, with no checks or conversion. Code may use the field or the
 * accessor interchangeably, since both touch the same storage. No constructor is declared, so
 * instances come from the implicit no-argument constructor with every field null, and callers fill
 * them one value at a time.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing properties breaks reading earlier
 * serialized instances. Flags here are strings, not booleans.
 */
public class MobileFormTab implements Serializable {
    /**
     * The explicit null initializers match Java's default for object fields, so each getter
     * returns null until its setter or a direct assignment runs.
     */
    public String MobileFormTabID = null;
    public String MobileFormID = null;
    public String TabName = null;
    public String InternalName = null;
    public String Description = null;
    public String IsVisible = null;
    public String IsCustom = null;
    public String IsSystem = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * SortOrder is text, so ordering tabs by comparing the raw strings is lexical: "10" sorts
     * before "2" because '1' precedes '2'. For numeric order, parse first and handle null or
     * non-numeric values, which Integer.parseInt rejects with NumberFormatException.
     */
    public String SortOrder = null;

    /**
     * equals and hashCode are not overridden, so two tabs holding the same values are distinct
     * objects to equals and to hash-based collections.
     */
    public String getMobileFormTabID() { return MobileFormTabID; }
    public void setMobileFormTabID(String MobileFormTabID) { this.MobileFormTabID = MobileFormTabID; }
    public String getMobileFormID() { return MobileFormID; }
    public void setMobileFormID(String MobileFormID) { this.MobileFormID = MobileFormID; }
    public String getTabName() { return TabName; }
    public void setTabName(String TabName) { this.TabName = TabName; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getIsVisible() { return IsVisible; }
    public void setIsVisible(String IsVisible) { this.IsVisible = IsVisible; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
}
