/*
 * Serializable record of eleven public String fields holding a UserID and a SecurityRoleID side by
 * side, together with a UserSecurityRoleMappingID, audit stamps and IsActive and IsDeleted flags.
 * Each getter and setter reads or writes one field with no checks or conversion, and since the
 * fields are public, code can also reach them directly.
 */
package com.pelronix.tkenterprise.pojo.GlobalSettings;

import java.io.Serializable;

public class UserRoleMapping implements Serializable {
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * The flags are text, so a caller compares strings and must handle null, which every field
     * holds until it is set.
     */
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * SecurityRoleID and UserID are independent Strings, and nothing here rejects a null or
     * duplicate pair, so any uniqueness must be kept by the code that builds or stores these
     * records.
     */
    public String SecurityRoleID;
    public String UserID;
    public String UserSecurityRoleMappingID;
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
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public String getUserSecurityRoleMappingID() { return UserSecurityRoleMappingID; }
    public void setUserSecurityRoleMappingID(String UserSecurityRoleMappingID) { this.UserSecurityRoleMappingID = UserSecurityRoleMappingID; }
}
