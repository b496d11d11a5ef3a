/*
 * Plain record of sixteen public String fields, each explicitly initialized to null, with a getter
 * and setter per field that reads or writes it directly. The fields hold IDs for a module, a user
 * and source, target and own fields, plus audit stamps. They also hold the IsArrival, IsDeparture,
 * IsMobileField and IsDeleted flags, all as text.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Unlike its sibling models this class is not Serializable, so it cannot go in a Bundle as a
 * Serializable extra.
 */
public class IconSwitchMapping {
    /**
     * The = null initializers match Java's default for reference fields, so removing them changes
     * nothing.
     */
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldID = null;
    public String IconSwitchMappingID = null;
    /**
     * IsArrival and IsDeparture are separate Strings, and nothing here stops both, or neither,
     * from being set, so callers decide what each combination means.
     */
    public String IsArrival = null;
    public String IsDeleted = null;
    public String IsDeparture = null;
    public String IsMobileField = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ModuleID = null;
    /**
     * SourceFieldID and TargetFieldID sit beside FieldID as three independent values, and no
     * accessor derives one from another.
     */
    public String SourceFieldID = null;
    public String TargetFieldID = null;
    public String UserID = null;
    /**
     * The accessors carry no logic, so setting a field to null through a setter is accepted and
     * later returned as null.
     */
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getIconSwitchMappingID() { return IconSwitchMappingID; }
    public void setIconSwitchMappingID(String IconSwitchMappingID) { this.IconSwitchMappingID = IconSwitchMappingID; }
    public String getIsArrival() { return IsArrival; }
    public void setIsArrival(String IsArrival) { this.IsArrival = IsArrival; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsDeparture() { return IsDeparture; }
    public void setIsDeparture(String IsDeparture) { this.IsDeparture = IsDeparture; }
    public String getIsMobileField() { return IsMobileField; }
    public void setIsMobileField(String IsMobileField) { this.IsMobileField = IsMobileField; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getSourceFieldID() { return SourceFieldID; }
    public void setSourceFieldID(String SourceFieldID) { this.SourceFieldID = SourceFieldID; }
    public String getTargetFieldID() { return TargetFieldID; }
    public void setTargetFieldID(String TargetFieldID) { this.TargetFieldID = TargetFieldID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
}
