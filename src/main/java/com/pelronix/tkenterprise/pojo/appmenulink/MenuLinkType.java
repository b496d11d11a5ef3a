/*
 * Holds one menu link type row as text: an ID, a name, a sort order, an active flag and audit
 * values for creation, change and deletion. Each value is a public String that can be reached
 * directly or through its getter and setter, and both paths touch the same field with no
 * conversion, trimming or validation.
 */
package com.pelronix.tkenterprise.pojo.appmenulink;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so two instances with the same MenuLinkTypeID still compare
 * unequal, and List.contains or a HashSet treats them as distinct.
 */
public class MenuLinkType implements Serializable {
    /**
     * The explicit null matches the default the field would get anyway, so an unset value reads
     * back as null.
     */
    public String MenuLinkTypeID = null;
    public String MenuLinkTypeName = null;
    /**
     * Held as text; parse it before ordering, since "10" sorts before "2".
     */
    public String SortOrder = null;
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String getMenuLinkTypeID() { return MenuLinkTypeID; }
    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field; without it the parameter would be assigned to itself and the field would
     * stay unchanged.
     */
    public void setMenuLinkTypeID(String MenuLinkTypeID) { this.MenuLinkTypeID = MenuLinkTypeID; }
    public String getMenuLinkTypeName() { return MenuLinkTypeName; }
    public void setMenuLinkTypeName(String MenuLinkTypeName) { this.MenuLinkTypeName = MenuLinkTypeName; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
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
