/*
 * Holds the definition of one core-information field of a checklist as public strings, with bean
 * accessors that only read or assign. ChecklistID ties it to a checklist, FieldSubTypeID matches
 * the same-named field of ChecklistFieldType, and RowNo gives its place in the form. The
 * mandatory, video and file-limit settings are stored as text and not interpreted here, so any
 * rule they imply is applied by callers.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A core-information field of a checklist (table ChecklistFields).
 */
public class ChecklistFields implements Serializable {
    public String ChecklistFieldID;
    public String ChecklistID;
    public String FieldLabelName;
    public String FieldSubTypeID;
    public String FieldLabelDescription;
    /**
     * IsMandatory is text. Check it with equals, not ==, since == on Strings compares references.
     */
    public String IsMandatory;
    /**
     * RowNo is text. Sorted as strings, rows "2" and "10" come out as "10", "2", so convert to a
     * number before ordering.
     */
    public String RowNo;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;
    public String IsAllowVideo;
    /**
     * AllowedFileTypes and AllowedMaximumSize pass through unparsed. This class sets no format or
     * unit for them, and each stays null when not supplied.
     */
    public String AllowedFileTypes;
    public String AllowedMaximumSize;

    public String getChecklistFieldID() { return ChecklistFieldID; }
    public void setChecklistFieldID(String v) { ChecklistFieldID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getFieldLabelName() { return FieldLabelName; }
    public void setFieldLabelName(String v) { FieldLabelName = v; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String v) { FieldSubTypeID = v; }
    public String getFieldLabelDescription() { return FieldLabelDescription; }
    public void setFieldLabelDescription(String v) { FieldLabelDescription = v; }
    public String getIsMandatory() { return IsMandatory; }
    public void setIsMandatory(String v) { IsMandatory = v; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String v) { RowNo = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getIsAllowVideo() { return IsAllowVideo; }
    public void setIsAllowVideo(String v) { IsAllowVideo = v; }
    public String getAllowedFileTypes() { return AllowedFileTypes; }
    public void setAllowedFileTypes(String v) { AllowedFileTypes = v; }
    public String getAllowedMaximumSize() { return AllowedMaximumSize; }
    public void setAllowedMaximumSize(String v) { AllowedMaximumSize = v; }
}
