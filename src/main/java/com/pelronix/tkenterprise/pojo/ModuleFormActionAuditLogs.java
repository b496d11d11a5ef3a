/*
 * Carries an audit-log record as plain String fields, with matching getters and setters that
 * return and assign the public fields unchanged. The first eight fields, the state and audit
 * columns, start as null. The ten identifying and descriptive fields start as an empty string. A
 * freshly built instance therefore mixes null and "" for unset values, and a check for "not set"
 * has to match the field's group. As with the other Serializable classes here, no serialVersionUID
 * is declared, so changing the field set breaks reading back older serialized forms.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class ModuleFormActionAuditLogs implements Serializable {
    /**
     * These eight fields start as null. A caller comparing IsActive or IsDeleted with a literal
     * should write literal.equals(field) so that an unset value gives false rather than a
     * NullPointerException.
     */
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * From here on fields are non-null and default to an empty string, so an unset value reads as
     * "" rather than null.
     */
    public String ModuleRecordFieldAuditLogsID = "";
    public String ModuleID = "";
    public String RecordID = "";
    public String FieldID = "";
    public String ListFieldID = "";
    public String ListValueID = "";
    public String FormID = "";
    public String Comments = "";
    /**
     * TimeInQueueModifiedOn is text like ModifiedOn but starts as "" rather than null, so code
     * that treats the two timestamps alike must test for both forms of "unset".
     */
    public String TimeInQueueModifiedOn = "";
    public String IsLocal = "";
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
    public String getModuleRecordFieldAuditLogsID() { return ModuleRecordFieldAuditLogsID; }
    public void setModuleRecordFieldAuditLogsID(String ModuleRecordFieldAuditLogsID) { this.ModuleRecordFieldAuditLogsID = ModuleRecordFieldAuditLogsID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getListFieldID() { return ListFieldID; }
    public void setListFieldID(String ListFieldID) { this.ListFieldID = ListFieldID; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String ListValueID) { this.ListValueID = ListValueID; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
    public String getComments() { return Comments; }
    public void setComments(String Comments) { this.Comments = Comments; }
    public String getTimeInQueueModifiedOn() { return TimeInQueueModifiedOn; }
    public void setTimeInQueueModifiedOn(String TimeInQueueModifiedOn) { this.TimeInQueueModifiedOn = TimeInQueueModifiedOn; }
    public String getIsLocal() { return IsLocal; }
    /**
     * Setters do not keep the "" default: setIsLocal(null), or a null passed to any setter in the
     * "" group, stores null. The non-null state holds only until such a call or a direct
     * assignment.
     */
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
}
