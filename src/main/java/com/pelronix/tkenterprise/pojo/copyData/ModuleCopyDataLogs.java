/*
 * Holds one copy-data log entry that links a source module and record to a target module and
 * record, with an action type, comments and audit values, all as strings. Gson fills it through
 * the implicit no-argument constructor, so keys missing from the JSON leave a field at its
 * empty-string start, while a key sent as JSON null sets that field to null. It has no
 * Serializable marker.
 */
package com.pelronix.tkenterprise.pojo.copyData;

import com.google.gson.annotations.SerializedName;

public class ModuleCopyDataLogs {

    /**
     * Gson reads the ID from either key but always writes it back as "CopyDataLogsID".
     */
    @SerializedName(value = "CopyDataLogsID", alternate = {"ModuleCopyDataLogsID"})
    public String CopyDataLogsID = "";
    /**
     * These fields have no annotation, so each Java name is its JSON key and renaming one stops
     * that key from being read.
     */
    public String SourceModuleID = "";
    public String SourceRecordID = "";
    public String TargetModuleID = "";
    public String TargetRecordID = "";
    /**
     * LogActionType and ActionComments are free text; no set of allowed values is enforced here.
     */
    public String LogActionType = "";
    public String ActionComments = "";
    public String IsDeleted = "";
    public String CreatedBy = "";
    public String CreatedOn = "";
    public String IsLocal = "";
    public String TriggerBuilderID = "";

    /**
     * When a JSON object carries both CopyDataLogsID and ModuleCopyDataLogsID, Gson keeps
     * whichever value it reads last, so this getter returns that one.
     */
    public String getCopyDataLogsID() { return CopyDataLogsID; }
    public void setCopyDataLogsID(String CopyDataLogsID) { this.CopyDataLogsID = CopyDataLogsID; }
    public String getSourceModuleID() { return SourceModuleID; }
    public void setSourceModuleID(String SourceModuleID) { this.SourceModuleID = SourceModuleID; }
    public String getSourceRecordID() { return SourceRecordID; }
    public void setSourceRecordID(String SourceRecordID) { this.SourceRecordID = SourceRecordID; }
    public String getTargetModuleID() { return TargetModuleID; }
    public void setTargetModuleID(String TargetModuleID) { this.TargetModuleID = TargetModuleID; }
    public String getTargetRecordID() { return TargetRecordID; }
    public void setTargetRecordID(String TargetRecordID) { this.TargetRecordID = TargetRecordID; }
    public String getLogActionType() { return LogActionType; }
    public void setLogActionType(String LogActionType) { this.LogActionType = LogActionType; }
    public String getActionComments() { return ActionComments; }
    public void setActionComments(String ActionComments) { this.ActionComments = ActionComments; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
}
