/*
 * Describes one trigger-on type as a Serializable bean of string fields, accessible both as public
 * fields and through getters and setters that share the same storage. Every field starts null, and
 * setters copy in their argument unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the fields, and editing them prevents
 * reading instances serialized before the change.
 */
public class TriggerOnType implements Serializable {
    /**
     * ControlType, InternalName and TriggerOnTypeName are unchecked text. Any comparison with
     * String.equals is case-sensitive, so "Text" and "text" differ.
     */
    public String ControlType;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String InternalName;
    /**
     * IsActive and IsDeleted are independent text flags that may each be null. Put the constant
     * first in equals to avoid a NullPointerException.
     */
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String TriggerOnTypeID;
    public String TriggerOnTypeName;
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
    public String getTriggerOnTypeID() { return TriggerOnTypeID; }
    public void setTriggerOnTypeID(String TriggerOnTypeID) { this.TriggerOnTypeID = TriggerOnTypeID; }
    public String getTriggerOnTypeName() { return TriggerOnTypeName; }
    public void setTriggerOnTypeName(String TriggerOnTypeName) { this.TriggerOnTypeName = TriggerOnTypeName; }
}
