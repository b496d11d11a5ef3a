/*
 * Holds the settings of one tab as nineteen String fields, each exposed both directly and through
 * a getter and setter that pass the value through untouched, so a direct write and a setter call
 * change the same state. The explicit null initializers match Java's default for fields. When an
 * instance is deserialized, the field values come from the stream, not from these initializers.
 * With no serialVersionUID declared, one is computed from the class shape, so changing the field
 * set stops older serialized tabs from being read back.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every field, flags and SortOrder included, is a nullable String, so callers parse the values
 * themselves and must handle null.
 */
public class MobileViewTab implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String Description = null;
    public String InternalName = null;
    public String IsActive = null;
    public String IsCustom = null;
    public String IsDeleted = null;
    /**
     * IsFilterPinned and IsFilterVisible are independent strings; nothing here ties one to the
     * other, so any combination of their values can be stored.
     */
    public String IsFilterPinned = null;
    public String IsFilterVisible = null;
    public String IsSystem = null;
    public String IsVisible = null;
    /**
     * MobileViewID and MobileViewTabID are both text, so linking a tab to its view means comparing
     * strings, where case, padding and leading zeros all count.
     */
    public String MobileViewID = null;
    public String MobileViewTabID = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * Ordering tabs by comparing SortOrder as a String puts "10" before "9". A numeric order needs
     * parsing first, and Integer.parseInt throws NumberFormatException on null, on "" and on
     * non-digit text.
     */
    public String SortOrder = null;
    public String TabName = null;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsFilterPinned() { return IsFilterPinned; }
    public void setIsFilterPinned(String IsFilterPinned) { this.IsFilterPinned = IsFilterPinned; }
    public String getIsFilterVisible() { return IsFilterVisible; }
    public void setIsFilterVisible(String IsFilterVisible) { this.IsFilterVisible = IsFilterVisible; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsVisible() { return IsVisible; }
    public void setIsVisible(String IsVisible) { this.IsVisible = IsVisible; }
    public String getMobileViewID() { return MobileViewID; }
    public void setMobileViewID(String MobileViewID) { this.MobileViewID = MobileViewID; }
    public String getMobileViewTabID() { return MobileViewTabID; }
    public void setMobileViewTabID(String MobileViewTabID) { this.MobileViewTabID = MobileViewTabID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    /**
     * The getter returns the raw text; it neither parses SortOrder nor supplies a default, so a
     * fresh tab yields null.
     */
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getTabName() { return TabName; }
    public void setTabName(String TabName) { this.TabName = TabName; }
}
