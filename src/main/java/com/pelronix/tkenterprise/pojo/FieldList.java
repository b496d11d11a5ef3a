/*
 * Holds one record as twelve public String fields, each with a getter and setter that read or
 * write the field directly. FieldID uses the same String form as Field.FieldID, so a record can be
 * matched to a Field by string equality, while ListID and ParentlistFieldID are further text IDs
 * with no lookup here. With only String fields, an instance serializes through Java's default
 * mechanism.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * IDs and the IsChildList flag are all nullable strings, so callers must null-check and parse
 * them.
 */
public class FieldList implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldID = null;
    public String FieldListID = null;
    /**
     * IsChildList and ParentlistFieldID are set independently; nothing here requires one when the
     * other is present.
     */
    public String IsChildList = null;
    public String IsDeleted = null;
    public String ListID = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ParentlistFieldID = null;
    /**
     * Accessors follow the same alphabetical order as the fields, and each one only reads or
     * assigns, so a null that is set stays null.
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
    public String getFieldListID() { return FieldListID; }
    public void setFieldListID(String FieldListID) { this.FieldListID = FieldListID; }
    public String getIsChildList() { return IsChildList; }
    public void setIsChildList(String IsChildList) { this.IsChildList = IsChildList; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getListID() { return ListID; }
    public void setListID(String ListID) { this.ListID = ListID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getParentlistFieldID() { return ParentlistFieldID; }
    public void setParentlistFieldID(String ParentlistFieldID) { this.ParentlistFieldID = ParentlistFieldID; }
}
