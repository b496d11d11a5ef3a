/*
 * Records one pairing of a source module field with a target module field as a Serializable bean
 * of string fields. Each field can be read directly or through a getter and setter over the same
 * field. All values start null, and setters store what they are given unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Object's equals and hashCode apply, so two mappings with identical IDs count as different keys
 * in a HashMap.
 */
public class TriggerBuilderMapping implements Serializable {
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * The source pair and the target pair are four independent strings. Nothing here checks that a
     * field ID belongs to its module ID, or that source and target differ, so a caller that sets
     * one half of a pair must set the other too or the pair is left mismatched.
     */
    public String SourceModuleFieldID;
    public String SourceModuleID;
    public String TargetModuleFieldID;
    public String TargetModuleID;
    public String TriggerBuilderID;
    /**
     * IDs are compared as strings, so use equals rather than ==; "12" and "012" do not match.
     */
    public String TriggerBuilderMappingID;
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
    public String getSourceModuleFieldID() { return SourceModuleFieldID; }
    public void setSourceModuleFieldID(String SourceModuleFieldID) { this.SourceModuleFieldID = SourceModuleFieldID; }
    public String getSourceModuleID() { return SourceModuleID; }
    public void setSourceModuleID(String SourceModuleID) { this.SourceModuleID = SourceModuleID; }
    public String getTargetModuleFieldID() { return TargetModuleFieldID; }
    public void setTargetModuleFieldID(String TargetModuleFieldID) { this.TargetModuleFieldID = TargetModuleFieldID; }
    public String getTargetModuleID() { return TargetModuleID; }
    public void setTargetModuleID(String TargetModuleID) { this.TargetModuleID = TargetModuleID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getTriggerBuilderMappingID() { return TriggerBuilderMappingID; }
    public void setTriggerBuilderMappingID(String TriggerBuilderMappingID) { this.TriggerBuilderMappingID = TriggerBuilderMappingID; }
}
