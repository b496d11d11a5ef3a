/*
 * Holds one link between a core field and a sub-grid field for a trigger builder, as a bean of
 * string fields readable directly or through getters and setters over the same storage. Setters
 * store their argument as given, so IDs, flags and audit values carry whatever text the caller
 * supplies.
 */
package com.pelronix.tkenterprise.pojo.UserRoleMapping;

/**
 * Not Serializable, and every field is nullable and starts null.
 */
public class TriggerBuilderSubGridCoreFieldMapping {
    /**
     * Because the class does not implement Serializable, ObjectOutputStream.writeObject throws
     * NotSerializableException on an instance, or on a Serializable object holding one in a
     * non-transient field.
     */
    public String CoreFieldID = null;
    /**
     * CoreFieldID and SubGridFieldID are independent strings. Nothing here checks that either is
     * set, or that they differ.
     */
    public String TriggerBuilderSubGridCoreFieldMappingID = null;
    public String TriggerBuilderID = null;
    public String SubGridFieldID = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    /**
     * IsDeleted is text, so a null-safe check puts the constant first in equals.
     */
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String getCoreFieldID() { return CoreFieldID; }
    public void setCoreFieldID(String CoreFieldID) { this.CoreFieldID = CoreFieldID; }
    public String getTriggerBuilderSubGridCoreFieldMappingID() { return TriggerBuilderSubGridCoreFieldMappingID; }
    public void setTriggerBuilderSubGridCoreFieldMappingID(String TriggerBuilderSubGridCoreFieldMappingID) { this.TriggerBuilderSubGridCoreFieldMappingID = TriggerBuilderSubGridCoreFieldMappingID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getSubGridFieldID() { return SubGridFieldID; }
    public void setSubGridFieldID(String SubGridFieldID) { this.SubGridFieldID = SubGridFieldID; }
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
