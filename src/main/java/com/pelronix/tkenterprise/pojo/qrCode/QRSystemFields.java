/*
 * Carries six String fields, all starting as null, each with a getter and setter that only read or
 * write the public field, so direct access and the accessors always see the same value.
 */
package com.pelronix.tkenterprise.pojo.qrCode;

import java.io.Serializable;

/**
 * Serializable, so any field added must also be serializable.
 */
public class QRSystemFields implements Serializable {

    /**
     * Null, not an empty string, marks a value never set, so a caller must check for null before
     * calling String methods on any of these fields.
     */
    public String CreatedBy = null;

    public String CreatedOn = null;

    public String ModifiedBy = null;

    public String ModifiedOn = null;

    public String AssignedTo = null;

    public String SharedWith = null;

    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String AssignedTo) { this.AssignedTo = AssignedTo; }
    public String getSharedWith() { return SharedWith; }
    public void setSharedWith(String SharedWith) { this.SharedWith = SharedWith; }
}
