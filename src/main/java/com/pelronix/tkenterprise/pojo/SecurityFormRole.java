/*
 * Pairs a security role with a module form, by SecurityRoleID, ModuleID and FormID, and records
 * the IsInsertable, IsEditable and IsDeletable flags for it. It also carries IsActive, IsSystem
 * and audit columns, all as Strings that start as null. Its layout follows SecurityFieldRole, with
 * FormID in place of FieldID and three action flags in place of IsViewable and IsEditable. Getters
 * and setters only return and assign, with no check across fields.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * The permission flags IsInsertable, IsEditable and IsDeletable are Strings rather than Booleans,
 * so an unset flag reads as null, not false.
 */
public class SecurityFormRole implements Serializable {
    /**
     * SecurityFormRoleID names this entry, and SecurityRoleID names the role it belongs to. As
     * plain Strings they are easy to swap, and the compiler gives no warning.
     */
    public String SecurityFormRoleID = null;
    public String SecurityRoleID = null;
    public String ModuleID = null;
    public String FormID = null;
    /**
     * Each of the three action flags is set on its own. An instance where only IsEditable was set
     * still has IsInsertable and IsDeletable as null.
     */
    public String IsInsertable = null;
    public String IsEditable = null;
    public String IsDeletable = null;
    /**
     * IsActive, IsSystem and IsDeleted are independent text values. Nothing here reconciles them,
     * so a caller filtering entries must test each one it relies on.
     */
    public String IsActive = null;
    public String IsSystem = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * Getters return the stored reference, and setters overwrite it, null included. Public fields
     * allow the same writes directly, with no extra effect either way.
     */
    public String getSecurityFormRoleID() { return SecurityFormRoleID; }
    public void setSecurityFormRoleID(String SecurityFormRoleID) { this.SecurityFormRoleID = SecurityFormRoleID; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
    public String getIsInsertable() { return IsInsertable; }
    public void setIsInsertable(String IsInsertable) { this.IsInsertable = IsInsertable; }
    public String getIsEditable() { return IsEditable; }
    public void setIsEditable(String IsEditable) { this.IsEditable = IsEditable; }
    public String getIsDeletable() { return IsDeletable; }
    public void setIsDeletable(String IsDeletable) { this.IsDeletable = IsDeletable; }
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
