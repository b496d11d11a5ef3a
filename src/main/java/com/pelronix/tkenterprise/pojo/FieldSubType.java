/*
 * Holds one field sub-type row as twelve nullable strings, each reachable through its public field
 * or through a getter and setter that do no checking. Every value starts null and is returned
 * exactly as stored, with no parsing of the flag or date fields. The only link to another type is
 * the FieldTypeID string, which the caller fills and keeps consistent.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * FieldTypeID is a plain string; nothing here checks that it matches an existing FieldType.
 */
public class FieldSubType implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldSubTypeID = null;
    /**
     * FieldSubTypeName and InternalName are stored separately; setting one never updates the
     * other, so both must be filled when an instance is built by hand.
     */
    public String FieldSubTypeName = null;
    public String FieldTypeID = null;
    public String InternalName = null;
    /**
     * IsActive and IsDeleted are independent strings, so an instance can carry any combination of
     * the two, including both null.
     */
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String FieldSubTypeID) { this.FieldSubTypeID = FieldSubTypeID; }
    public String getFieldSubTypeName() { return FieldSubTypeName; }
    public void setFieldSubTypeName(String FieldSubTypeName) { this.FieldSubTypeName = FieldSubTypeName; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String FieldTypeID) { this.FieldTypeID = FieldTypeID; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
