/*
 * Serializable record of twelve public String fields, each with a getter and setter that read or
 * write it directly, with no checks or conversion. Every value is kept as text, including the IDs,
 * the timestamps and the IsActive and IsDeleted flags, so callers parse or compare the strings
 * themselves. Since the fields are public, code can skip the accessors, and both routes touch the
 * same field.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized before the change no longer load.
 */
public class FixedListMasterChildAssignment implements Serializable {
    public String ChildListValueID;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String FieldID;
    public String FixedListMasterChildAssignmentID;
    /**
     * These flags are Strings, so a check compares text and must treat null as its own case.
     */
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ParentListValueID;
    public String getChildListValueID() { return ChildListValueID; }
    public void setChildListValueID(String ChildListValueID) { this.ChildListValueID = ChildListValueID; }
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
    public String getFixedListMasterChildAssignmentID() { return FixedListMasterChildAssignmentID; }
    public void setFixedListMasterChildAssignmentID(String FixedListMasterChildAssignmentID) { this.FixedListMasterChildAssignmentID = FixedListMasterChildAssignmentID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getParentListValueID() { return ParentListValueID; }
    public void setParentListValueID(String ParentListValueID) { this.ParentListValueID = ParentListValueID; }
}
