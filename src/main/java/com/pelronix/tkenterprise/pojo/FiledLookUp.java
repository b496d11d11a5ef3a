/*
 * Holds one lookup configuration row as twenty-one nullable strings, each a public field with a
 * getter and setter that do no checking. The Is* options, the suggestion length and every
 * identifier are kept as text, so nothing here decides how a lookup behaves; callers read the
 * strings and interpret them. Every field starts null, and a setter call has the same effect as a
 * direct field write.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every Is* flag here is a nullable string rather than a boolean, so compare its text explicitly.
 */
public class FiledLookUp implements Serializable {
    /**
     * AssociatedViewID, ModuleID and LookupModuleRecordID are separate identifiers; none is filled
     * from another, so each must be set on its own.
     */
    public String AssociatedViewID = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldID = null;
    public String FieldLookupID = null;
    public String IsAdd = null;
    public String IsAllowAutoComplete = null;
    /**
     * IsContainsWith and IsStartsWith are independent strings, so both may be set at once; this
     * class does not choose between them.
     */
    public String IsContainsWith = null;
    public String IsDeleted = null;
    /**
     * IsMultiselect is only a string; the class holds no collection of selected values for it to
     * describe.
     */
    public String IsMultiselect = null;
    /**
     * IsSetDefaultValue is stored on its own; this class has no default value field for it to
     * refer to.
     */
    public String IsSetDefaultValue = null;
    public String IsStartsWith = null;
    public String LookupModuleRecordID = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ModuleID = null;
    /**
     * This is text, not a number, so convert it before using it as a count.
     */
    public String NoofSuggestionLength = null;
    /**
     * SecurityRoleID and UserID are both optional strings that start null; nothing here requires
     * either one or stops both from being set.
     */
    public String SecurityRoleID = null;
    public String UserID = null;
    /**
     * Getters return the stored reference directly, so a null field comes back as null rather than
     * as an empty string.
     */
    public String getAssociatedViewID() { return AssociatedViewID; }
    public void setAssociatedViewID(String AssociatedViewID) { this.AssociatedViewID = AssociatedViewID; }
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
    public String getFieldLookupID() { return FieldLookupID; }
    public void setFieldLookupID(String FieldLookupID) { this.FieldLookupID = FieldLookupID; }
    public String getIsAdd() { return IsAdd; }
    public void setIsAdd(String IsAdd) { this.IsAdd = IsAdd; }
    public String getIsAllowAutoComplete() { return IsAllowAutoComplete; }
    public void setIsAllowAutoComplete(String IsAllowAutoComplete) { this.IsAllowAutoComplete = IsAllowAutoComplete; }
    public String getIsContainsWith() { return IsContainsWith; }
    public void setIsContainsWith(String IsContainsWith) { this.IsContainsWith = IsContainsWith; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsMultiselect() { return IsMultiselect; }
    public void setIsMultiselect(String IsMultiselect) { this.IsMultiselect = IsMultiselect; }
    public String getIsSetDefaultValue() { return IsSetDefaultValue; }
    public void setIsSetDefaultValue(String IsSetDefaultValue) { this.IsSetDefaultValue = IsSetDefaultValue; }
    public String getIsStartsWith() { return IsStartsWith; }
    public void setIsStartsWith(String IsStartsWith) { this.IsStartsWith = IsStartsWith; }
    public String getLookupModuleRecordID() { return LookupModuleRecordID; }
    public void setLookupModuleRecordID(String LookupModuleRecordID) { this.LookupModuleRecordID = LookupModuleRecordID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    /**
     * The raw text is returned, so parsing it with Integer.parseInt fails on null or on non-digit
     * text such as "five".
     */
    public String getNoofSuggestionLength() { return NoofSuggestionLength; }
    public void setNoofSuggestionLength(String NoofSuggestionLength) { this.NoofSuggestionLength = NoofSuggestionLength; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
}
