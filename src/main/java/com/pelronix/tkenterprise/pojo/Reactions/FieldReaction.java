/*
 * Carries a field-reaction record as sixteen String fields with no initializers, so each is null
 * until set. The fields are two numbered icon URL and label pairs, a ReactionID, display settings
 * such as Alignment and IsShowLabel, FieldID, FieldReactionID and the audit columns. Getters and
 * setters only return and assign the public fields. Implementing Serializable without a declared
 * serialVersionUID ties the serialized form to the current field and method set.
 */
package com.pelronix.tkenterprise.pojo.Reactions;

import java.io.Serializable;

public class FieldReaction implements Serializable {
    /**
     * Nothing keeps the numbered fields in step: setting IconURL1 leaves LabelName1, IconURL2 and
     * LabelName2 as they were, so each of the four must be set on its own.
     */
    public String IconURL2;
    public String LabelName2;
    public String IconURL1;
    public String LabelName1;
    public String ReactionID;
    /**
     * Alignment and IsShowLabel are free text with no check here. The values they may take are
     * decided entirely by the code that reads them, and null must be handled.
     */
    public String Alignment;
    public String IsShowLabel;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * FieldID and FieldReactionID are separate Strings that the compiler cannot tell apart, so
     * swapping them in a setter call compiles without warning.
     */
    public String FieldID;
    public String FieldReactionID;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * Each getter returns the field as stored, null included.
     */
    public String getIconURL2() { return IconURL2; }
    public void setIconURL2(String IconURL2) { this.IconURL2 = IconURL2; }
    public String getLabelName2() { return LabelName2; }
    public void setLabelName2(String LabelName2) { this.LabelName2 = LabelName2; }
    public String getIconURL1() { return IconURL1; }
    public void setIconURL1(String IconURL1) { this.IconURL1 = IconURL1; }
    public String getLabelName1() { return LabelName1; }
    public void setLabelName1(String LabelName1) { this.LabelName1 = LabelName1; }
    public String getReactionID() { return ReactionID; }
    public void setReactionID(String ReactionID) { this.ReactionID = ReactionID; }
    public String getAlignment() { return Alignment; }
    public void setAlignment(String Alignment) { this.Alignment = Alignment; }
    public String getIsShowLabel() { return IsShowLabel; }
    public void setIsShowLabel(String IsShowLabel) { this.IsShowLabel = IsShowLabel; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldReactionID() { return FieldReactionID; }
    public void setFieldReactionID(String FieldReactionID) { this.FieldReactionID = FieldReactionID; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
