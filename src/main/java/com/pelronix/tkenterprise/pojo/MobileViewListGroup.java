/*
 * Holds fifteen String values, each reachable both as a public field and through a getter and
 * setter that read or store it unchanged, so the two routes share one piece of state and neither
 * validates anything. No field has an initializer, so every value, the flag-like ones included,
 * starts as null, and readers must handle null everywhere. No serialVersionUID is declared, so
 * Java serialization derives one from the class shape, and adding, removing or retyping a field
 * stops earlier serialized copies from being read back.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class MobileViewListGroup implements Serializable {
    /**
     * GroupByFieldID and MobileViewListID are plain strings, so matching them against other
     * records is text equality: "7" and "07" differ even where both are meant as the same number.
     */
    public String GroupByFieldID;
    /**
     * IsCollapsed and IsShowCount are strings, not booleans, so a test must compare text and allow
     * for null; no conversion happens in this class.
     */
    public String IsCollapsed;
    public String IsShowCount;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    public String IsSystem;
    public String MobileViewListGroupID;
    public String MobileViewListID;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * Getters return the field as stored, so an unset value comes back as null rather than any
     * default.
     */
    public String getGroupByFieldID() { return GroupByFieldID; }
    public void setGroupByFieldID(String GroupByFieldID) { this.GroupByFieldID = GroupByFieldID; }
    public String getIsCollapsed() { return IsCollapsed; }
    public void setIsCollapsed(String IsCollapsed) { this.IsCollapsed = IsCollapsed; }
    public String getIsShowCount() { return IsShowCount; }
    public void setIsShowCount(String IsShowCount) { this.IsShowCount = IsShowCount; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getMobileViewListGroupID() { return MobileViewListGroupID; }
    public void setMobileViewListGroupID(String MobileViewListGroupID) { this.MobileViewListGroupID = MobileViewListGroupID; }
    public String getMobileViewListID() { return MobileViewListID; }
    public void setMobileViewListID(String MobileViewListID) { this.MobileViewListID = MobileViewListID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
