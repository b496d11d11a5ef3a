/*
 * Pairs a security role with one module field, by SecurityRoleID, ModuleID and FieldID, and
 * records the IsViewable and IsEditable flags for it, plus IsActive, IsSystem and audit columns.
 * Getters and setters only return and assign the public fields. Nothing here relates the two
 * permission flags, so setting one leaves the other as it was. The class implements Serializable
 * without a declared serialVersionUID, so changing its fields or accessors changes its serialized
 * identity.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every field, flags and audit timestamps included, is a nullable String that starts as null;
 * callers must parse flag values themselves.
 */
public class SecurityFieldRole implements Serializable {
    /**
     * SecurityFieldRoleID identifies this entry, while SecurityRoleID refers to a role. Both are
     * Strings, so passing one where the other is expected compiles without complaint.
     */
    public String SecurityFieldRoleID = null;
    public String SecurityRoleID = null;
    public String ModuleID = null;
    public String FieldID = null;
    /**
     * IsViewable and IsEditable can each be null or text independently. An entry may, for example,
     * carry IsEditable with IsViewable still null, and the caller decides what that combination
     * allows.
     */
    public String IsViewable = null;
    public String IsEditable = null;
    public String IsActive = null;
    public String IsSystem = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    /**
     * IsDeleted, IsActive and IsSystem are separate strings. Nothing here keeps them consistent,
     * so an entry can be marked deleted while IsActive still holds its old text.
     */
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * Accessors return the stored value unchanged and accept null, so reading a flag right after
     * construction gives null.
     */
    public String getSecurityFieldRoleID() { return SecurityFieldRoleID; }
    public void setSecurityFieldRoleID(String SecurityFieldRoleID) { this.SecurityFieldRoleID = SecurityFieldRoleID; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getIsViewable() { return IsViewable; }
    public void setIsViewable(String IsViewable) { this.IsViewable = IsViewable; }
    public String getIsEditable() { return IsEditable; }
    public void setIsEditable(String IsEditable) { this.IsEditable = IsEditable; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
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
