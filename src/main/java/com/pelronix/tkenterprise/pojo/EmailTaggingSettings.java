/*
 * Holds one email tagging settings record as eighteen public String fields with a getter and
 * setter apiece, read and written directly with no parsing. EmailTaggingSettingsID is the
 * same-named field that EmailTaggingFieldMapping holds, so the two can be matched on it by string
 * equality. With only String fields, an instance serializes through Java's default mechanism.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Flags such as IsActive or IsTagEmail are nullable Strings, not Booleans, so callers must compare
 * their text and handle null.
 */
public class EmailTaggingSettings implements Serializable {

    public String EmailTaggingSettingsID = null;
    public String CreatedBy = null;
    public String InboxEmail = null;
    /**
     * The seven Is* flags (IsActive, IsCreateRecord, IsDeleted, IsMobile and the three near the
     * end) are each independent Strings; nothing here ties one to another.
     */
    public String IsActive = null;
    public String IsCreateRecord = null;
    public String IsDeleted = null;
    public String IsMobile = null;
    /**
     * Password and UserName are plain Strings and go out with the object whenever it is
     * serialized, since neither is marked transient.
     */
    public String Password = null;
    public String UserName = null;
    /**
     * CreatedOn, DeletedOn and ModifiedOn are unparsed text, so date ordering requires the caller
     * to parse them first.
     */
    public String CreatedOn = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String ModuleID = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String IsMergeDuplicates = null;
    public String IsShowDuplicatesInView = null;
    public String IsTagEmail = null;
    /**
     * Accessors below only read or assign the field; a setter given null stores null, and any
     * getter may return null.
     */
    public String getEmailTaggingSettingsID() { return EmailTaggingSettingsID; }
    public void setEmailTaggingSettingsID(String EmailTaggingSettingsID) { this.EmailTaggingSettingsID = EmailTaggingSettingsID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getInboxEmail() { return InboxEmail; }
    public void setInboxEmail(String InboxEmail) { this.InboxEmail = InboxEmail; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCreateRecord() { return IsCreateRecord; }
    public void setIsCreateRecord(String IsCreateRecord) { this.IsCreateRecord = IsCreateRecord; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsMobile() { return IsMobile; }
    public void setIsMobile(String IsMobile) { this.IsMobile = IsMobile; }
    public String getPassword() { return Password; }
    public void setPassword(String Password) { this.Password = Password; }
    public String getUserName() { return UserName; }
    public void setUserName(String UserName) { this.UserName = UserName; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getIsMergeDuplicates() { return IsMergeDuplicates; }
    public void setIsMergeDuplicates(String IsMergeDuplicates) { this.IsMergeDuplicates = IsMergeDuplicates; }
    public String getIsShowDuplicatesInView() { return IsShowDuplicatesInView; }
    public void setIsShowDuplicatesInView(String IsShowDuplicatesInView) { this.IsShowDuplicatesInView = IsShowDuplicatesInView; }
    public String getIsTagEmail() { return IsTagEmail; }
    public void setIsTagEmail(String IsTagEmail) { this.IsTagEmail = IsTagEmail; }
}
