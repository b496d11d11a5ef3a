/*
 * Carries one settings row as eleven String fields, each with a matching getter and setter that
 * only read or write the public field. Nothing is validated or converted, and flag-like values are
 * kept as text rather than as booleans.
 */
package com.pelronix.tkenterprise.pojo.sitesettings;

import java.io.Serializable;

/**
 * Only CarePlanSettingsID defaults to null; every other field starts as an empty string.
 */
public class TKCareplanSettings implements Serializable {

    /**
     * Callers that compare or parse this ID must check for null first, unlike the fields below,
     * whose empty defaults are safe for String methods.
     */
    public String CarePlanSettingsID = null;
    /**
     * An unset value reads as "", which cannot be told apart from a value that was explicitly set
     * to the empty string.
     */
    public String FieldName = "";
    public String FieldValue = "";
    public String CanDownloadableToMobile = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    /**
     * Any check on this flag compares text, so an unset row reads as "" and not as false or "0".
     */
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";

    public String getCarePlanSettingsID() { return CarePlanSettingsID; }
    public void setCarePlanSettingsID(String CarePlanSettingsID) { this.CarePlanSettingsID = CarePlanSettingsID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getFieldValue() { return FieldValue; }
    public void setFieldValue(String FieldValue) { this.FieldValue = FieldValue; }
    public String getCanDownloadableToMobile() { return CanDownloadableToMobile; }
    public void setCanDownloadableToMobile(String CanDownloadableToMobile) { this.CanDownloadableToMobile = CanDownloadableToMobile; }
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
