/*
 * Holds one record as thirteen public String fields, each with a getter and setter that read or
 * write it directly without parsing or validation. It pairs a source module and field ID with a
 * target module and field ID, and its EmailTaggingSettingsID matches the same-named field of
 * EmailTaggingSettings so the two can be joined by string equality. Java serialization works with
 * the default mechanism, since every field is a String.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every field, including IDs, IsDeleted and timestamps, is a nullable String, so unset values stay
 * null.
 */
public class EmailTaggingFieldMapping implements Serializable {
    public String EmailTaggingFieldMappingID = null;
    public String EmailTaggingSettingsID = null;
    /**
     * IsDeleted is text, so a check must compare strings; nothing here fixes which text means
     * deleted.
     */
    public String IsDeleted = null;
    /**
     * Timestamps stay unparsed Strings, so ordering or comparing them needs explicit parsing by
     * the caller.
     */
    public String CreatedOn = null;
    public String DeletedOn = null;
    public String CreatedBy = null;
    public String DeletedBy = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * The source and target pairs are independent fields; nothing here checks that a field ID
     * belongs to its module ID.
     */
    public String SourceModuleID = null;
    public String SourceModuleFieldID = null;
    public String TargetModuleID = null;
    public String TargetModuleFieldID = null;
    /**
     * Each accessor pair below is a plain read or write of the field above it, so going through an
     * accessor or the public field gives the same result.
     */
    public String getEmailTaggingFieldMappingID() { return EmailTaggingFieldMappingID; }
    public void setEmailTaggingFieldMappingID(String EmailTaggingFieldMappingID) { this.EmailTaggingFieldMappingID = EmailTaggingFieldMappingID; }
    public String getEmailTaggingSettingsID() { return EmailTaggingSettingsID; }
    public void setEmailTaggingSettingsID(String EmailTaggingSettingsID) { this.EmailTaggingSettingsID = EmailTaggingSettingsID; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSourceModuleID() { return SourceModuleID; }
    public void setSourceModuleID(String SourceModuleID) { this.SourceModuleID = SourceModuleID; }
    public String getSourceModuleFieldID() { return SourceModuleFieldID; }
    public void setSourceModuleFieldID(String SourceModuleFieldID) { this.SourceModuleFieldID = SourceModuleFieldID; }
    public String getTargetModuleID() { return TargetModuleID; }
    public void setTargetModuleID(String TargetModuleID) { this.TargetModuleID = TargetModuleID; }
    public String getTargetModuleFieldID() { return TargetModuleFieldID; }
    public void setTargetModuleFieldID(String TargetModuleFieldID) { this.TargetModuleFieldID = TargetModuleFieldID; }
}
