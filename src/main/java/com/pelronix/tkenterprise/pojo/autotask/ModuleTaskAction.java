/*
 * Carries one row linking a module to a task action, identified by its own ModuleTaskActionID and
 * holding ModuleID and TaskActionID as text, plus audit values. Fields are public and paired with
 * plain getters and setters that store and return each value unchanged, null included.
 */
package com.pelronix.tkenterprise.pojo.autotask;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field makes instances serialized before the change fail to
 * deserialize.
 */
public class ModuleTaskAction implements Serializable {
    public String ModuleTaskActionID;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ModuleID;
    public String TaskActionID;
    public String getModuleTaskActionID() { return ModuleTaskActionID; }
    /**
     * this. is needed here because the parameter hides the field of the same name.
     */
    public void setModuleTaskActionID(String ModuleTaskActionID) { this.ModuleTaskActionID = ModuleTaskActionID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getTaskActionID() { return TaskActionID; }
    public void setTaskActionID(String TaskActionID) { this.TaskActionID = TaskActionID; }
}
