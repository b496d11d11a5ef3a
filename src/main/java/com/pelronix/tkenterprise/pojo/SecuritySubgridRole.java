/*
 * Carries the add, edit and delete permissions for one subgrid as sixteen public String fields
 * with plain getter and setter pairs. Who may act is recorded twice: as role ID text in
 * AddableSecurityRoleIds, EditableSecurityRoleIds and DeleteSecurityRoleIds, and as the flags
 * IsAddable, IsEditable and IsDeleteable. Nothing here keeps the two in step. Setters store any
 * value, including null, without checks.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class SecuritySubgridRole implements Serializable {
    public String SecuritySubgridRoleId = null;
    public String SubgridID = null;
    /**
     * Each of these three fields holds all of its role IDs in one String. This class never splits,
     * trims or validates that text, so a reader has to use the same separator as whoever wrote it.
     */
    public String AddableSecurityRoleIds = null;
    public String EditableSecurityRoleIds = null;
    public String DeleteSecurityRoleIds = null;
    /**
     * The three permission flags are independent Strings, and setting one does not change the
     * matching role ID list above.
     */
    public String IsAddable = null;
    public String IsEditable = null;
    public String IsDeleteable = null;
    public String IsMobileSubgrid = null;
    /**
     * This is the only field here with a default: it starts as the string "0", while every other
     * field starts as null.
     */
    public String IsDeleted = "0";
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * Accessor names copy the field spellings exactly, including Id in SecuritySubgridRoleId and
     * ID in SubgridID, so renaming a field means renaming its getter and setter too.
     */
    public String getSecuritySubgridRoleId() { return SecuritySubgridRoleId; }
    public void setSecuritySubgridRoleId(String SecuritySubgridRoleId) { this.SecuritySubgridRoleId = SecuritySubgridRoleId; }
    public String getSubgridID() { return SubgridID; }
    public void setSubgridID(String SubgridID) { this.SubgridID = SubgridID; }
    public String getAddableSecurityRoleIds() { return AddableSecurityRoleIds; }
    public void setAddableSecurityRoleIds(String AddableSecurityRoleIds) { this.AddableSecurityRoleIds = AddableSecurityRoleIds; }
    public String getEditableSecurityRoleIds() { return EditableSecurityRoleIds; }
    public void setEditableSecurityRoleIds(String EditableSecurityRoleIds) { this.EditableSecurityRoleIds = EditableSecurityRoleIds; }
    public String getDeleteSecurityRoleIds() { return DeleteSecurityRoleIds; }
    public void setDeleteSecurityRoleIds(String DeleteSecurityRoleIds) { this.DeleteSecurityRoleIds = DeleteSecurityRoleIds; }
    public String getIsAddable() { return IsAddable; }
    public void setIsAddable(String IsAddable) { this.IsAddable = IsAddable; }
    public String getIsEditable() { return IsEditable; }
    public void setIsEditable(String IsEditable) { this.IsEditable = IsEditable; }
    public String getIsDeleteable() { return IsDeleteable; }
    public void setIsDeleteable(String IsDeleteable) { this.IsDeleteable = IsDeleteable; }
    public String getIsMobileSubgrid() { return IsMobileSubgrid; }
    public void setIsMobileSubgrid(String IsMobileSubgrid) { this.IsMobileSubgrid = IsMobileSubgrid; }
    /**
     * A fresh instance returns "0" here but null from getDeletedOn and getDeletedBy. After
     * setIsDeleted(null) this returns null, because the "0" default is not restored.
     */
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
}
