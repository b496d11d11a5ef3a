package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds one filter row as thirteen strings with getters and setters and no other behaviour. Its
 * fields have no initializers, but as Java object fields they still start null, exactly like the
 * explicit null defaults in the neighbouring classes. Every flag, date and identifier is text that
 * this class passes through without checks.
 */
public class Filter implements Serializable {
    /**
     * FilterCondition has a field with the same name, FilterID; this class keeps no list of
     * conditions and checks no link to them.
     */
    public String FilterID;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * FilterFor and ReferenceID are free text; no code here limits them to known values or checks
     * that they agree.
     */
    public String FilterFor;
    public String IsActive;
    /**
     * IsCustom and IsSystem are separate strings, so nothing stops both from holding the same
     * value.
     */
    public String IsCustom;
    public String IsDeleted;
    public String IsSystem;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ReferenceID;
    public String getFilterID() { return FilterID; }
    public void setFilterID(String FilterID) { this.FilterID = FilterID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFilterFor() { return FilterFor; }
    public void setFilterFor(String FilterFor) { this.FilterFor = FilterFor; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getReferenceID() { return ReferenceID; }
    public void setReferenceID(String ReferenceID) { this.ReferenceID = ReferenceID; }
}
