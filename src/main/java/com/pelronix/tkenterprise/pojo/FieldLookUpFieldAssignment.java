/*
 * Holds one row of field-lookup assignment data as eleven nullable strings. Each string is a
 * public field with a matching getter and setter that read and write it directly. Nothing is
 * computed or validated: the setters accept null or any text, so a direct field write and a setter
 * call have the same effect. Every field starts null, so a freshly built instance reports null for
 * all of them until it is filled.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, adding or removing a field breaks reading previously
 * serialized instances.
 */
public class FieldLookUpFieldAssignment implements Serializable {
    /**
     * AssignToFieldID, FieldID and ModuleFieldID are three separate strings; no code here ties one
     * to another or checks that any of them is set.
     */
    public String AssignToFieldID = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldID = null;
    public String FieldLookUpFieldAssignmentID = null;
    /**
     * IsDeleted is held as text, so callers must agree on its spelling; setting it does not change
     * DeletedBy or DeletedOn.
     */
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ModuleFieldID = null;
    public String getAssignToFieldID() { return AssignToFieldID; }
    public void setAssignToFieldID(String AssignToFieldID) { this.AssignToFieldID = AssignToFieldID; }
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
    public String getFieldLookUpFieldAssignmentID() { return FieldLookUpFieldAssignmentID; }
    public void setFieldLookUpFieldAssignmentID(String FieldLookUpFieldAssignmentID) { this.FieldLookUpFieldAssignmentID = FieldLookUpFieldAssignmentID; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleFieldID() { return ModuleFieldID; }
    public void setModuleFieldID(String ModuleFieldID) { this.ModuleFieldID = ModuleFieldID; }
}
