/*
 * Describes a save-on type record as twelve String fields that start as null. The fields are an
 * ID, a SaveOnTypeName, an InternalName, a ControlType, the IsActive and IsDeleted flags and the
 * audit columns. Each getter returns its field as stored, and each setter assigns it, with no
 * conversion, default or check.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Not Serializable, unlike the other classes here, so Java serialization of an instance would
 * fail.
 */
public class SaveOnType {
    /**
     * ControlType is free text; the values it may take are set by the code that reads it, and a
     * null ControlType must be handled there.
     */
    public String ControlType = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * InternalName and SaveOnTypeName are separate fields. Setting one leaves the other unchanged,
     * so code keyed on either cannot assume the other was filled.
     */
    public String InternalName = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String SaveOnTypeID = null;
    public String SaveOnTypeName = null;
    /**
     * A Serializable class that keeps a non-null SaveOnType in a non-transient field cannot be
     * Java-serialized either: the write fails on reaching this object.
     */
    public String getControlType() { return ControlType; }
    public void setControlType(String ControlType) { this.ControlType = ControlType; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSaveOnTypeID() { return SaveOnTypeID; }
    public void setSaveOnTypeID(String SaveOnTypeID) { this.SaveOnTypeID = SaveOnTypeID; }
    public String getSaveOnTypeName() { return SaveOnTypeName; }
    public void setSaveOnTypeName(String SaveOnTypeName) { this.SaveOnTypeName = SaveOnTypeName; }
}
