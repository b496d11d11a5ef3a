/*
 * Holds one security role record as twelve public String fields, each with a getter and setter
 * that return or replace the value with no checks, so null or any text is accepted. Callers may
 * read the fields directly or use the accessors, and both reach the same storage. No
 * serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that ID, and copies serialized earlier then fail to read back.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No property has a default value, so a new instance has no ID, name or organization until
 * assigned.
 */
public class SecurityRole implements Serializable {

    public String SecurityRoleID = null;
    public String SecurityRoleName = null;
    public String OrganizationID = null;
    /**
     * IsActive and IsSystem are text, not booleans. Nothing here limits them to a fixed set of
     * values, so comparisons must match whatever strings were stored.
     */
    public String IsActive = null;
    public String IsSystem = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    /**
     * IsDeleted, DeletedOn and DeletedBy are separate Strings with no link between them, so
     * setting IsDeleted leaves the other two unchanged.
     */
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;

    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getSecurityRoleName() { return SecurityRoleName; }
    public void setSecurityRoleName(String SecurityRoleName) { this.SecurityRoleName = SecurityRoleName; }
    public String getOrganizationID() { return OrganizationID; }
    public void setOrganizationID(String OrganizationID) { this.OrganizationID = OrganizationID; }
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
