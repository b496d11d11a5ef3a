/*
 * Records a single reaction made on a record as sixteen String fields that are null until set. The
 * fields name who reacted (ReactedBy), when (ReactedOn), the ReactionID and FieldReactionID used,
 * and the ModuleID, RecordID and FieldID it applies to, plus audit columns and IsLocal. Getters
 * and setters only return and assign, and no field is checked against another.
 */
package com.pelronix.tkenterprise.pojo.Reactions;

import java.io.Serializable;

public class ReactionHistory implements Serializable {
    public String IsDeleted;
    public String ReactionHistoryID;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String FieldID;
    public String FieldReactionID;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ModuleID;
    /**
     * ReactedOn is text like the audit timestamps. Ordering two entries by string comparison
     * matches time order only when both values use the same fixed-width format.
     */
    public String ReactedBy;
    public String ReactedOn;
    public String ReactionID;
    public String RecordID;
    /**
     * IsLocal has no default here, unlike ModuleFormActionAuditLogs.IsLocal, which starts as "". A
     * check for an unset value must handle null in this class.
     */
    public String IsLocal;
    /**
     * Accessors return and store references as given, so a history entry built field by field can
     * be left with any subset of its IDs still null.
     */
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getReactionHistoryID() { return ReactionHistoryID; }
    public void setReactionHistoryID(String ReactionHistoryID) { this.ReactionHistoryID = ReactionHistoryID; }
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
    public String getFieldReactionID() { return FieldReactionID; }
    public void setFieldReactionID(String FieldReactionID) { this.FieldReactionID = FieldReactionID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getReactedBy() { return ReactedBy; }
    public void setReactedBy(String ReactedBy) { this.ReactedBy = ReactedBy; }
    public String getReactedOn() { return ReactedOn; }
    public void setReactedOn(String ReactedOn) { this.ReactedOn = ReactedOn; }
    public String getReactionID() { return ReactionID; }
    public void setReactionID(String ReactionID) { this.ReactionID = ReactionID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
}
