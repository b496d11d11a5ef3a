/*
 * Holds the settings of one date calculation as a Serializable bean of string fields, readable and
 * writable both directly and through matching getters and setters that share the same storage.
 * Setters copy their argument in unchanged, so the starting values last only until something
 * assigns another value, null included. Fields such as AddDateType and DateCalculationType are
 * plain text, so callers decide which values are valid.
 */
package com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping;

import java.io.Serializable;

/**
 * Every field defaults to an empty string, so an unset value reads as "" and never as null.
 */
public class TriggerBuilderDateCalculationMapping implements Serializable {
    public String TriggerBuilderDateCalculationMappingID = "";
    public String TriggerBuilderID = "";
    /**
     * AddDateType, DateCalculationType and DateOnFieldType are independent strings. Nothing here
     * checks that a combination of them makes sense or that any of them is filled in.
     */
    public String AddDateType = "";
    public String DateCalculationType = "";
    /**
     * The count is held as text; callers must parse it and handle an empty value.
     */
    public String AddDateCount = "";
    public String DateOnFieldType = "";
    /**
     * IsActive and IsDeleted are separate text flags that nothing keeps consistent, so a record
     * may hold any pairing of them.
     */
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String getTriggerBuilderDateCalculationMappingID() { return TriggerBuilderDateCalculationMappingID; }
    public void setTriggerBuilderDateCalculationMappingID(String TriggerBuilderDateCalculationMappingID) { this.TriggerBuilderDateCalculationMappingID = TriggerBuilderDateCalculationMappingID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getAddDateType() { return AddDateType; }
    public void setAddDateType(String AddDateType) { this.AddDateType = AddDateType; }
    public String getDateCalculationType() { return DateCalculationType; }
    public void setDateCalculationType(String DateCalculationType) { this.DateCalculationType = DateCalculationType; }
    public String getAddDateCount() { return AddDateCount; }
    /**
     * Passing null here stores null over the default, so code that parses the count must still
     * guard against null once a setter has run; Integer.parseInt(null) throws
     * NumberFormatException.
     */
    public void setAddDateCount(String AddDateCount) { this.AddDateCount = AddDateCount; }
    public String getDateOnFieldType() { return DateOnFieldType; }
    public void setDateOnFieldType(String DateOnFieldType) { this.DateOnFieldType = DateOnFieldType; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
}
