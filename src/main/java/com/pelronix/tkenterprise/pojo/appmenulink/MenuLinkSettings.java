/*
 * Carries the settings of one menu link as a Serializable bean whose fields are all strings, each
 * reachable directly as a public field or through a getter and setter over the same storage. Gson
 * maps it by field, so under its default naming policy the JSON keys match the field names as
 * written, except the QR code field, whose key is fixed by an annotation. Setters copy in their
 * argument unchanged. The form, tab, view, checklist and module IDs are independent, and nothing
 * here checks that they agree with MenuLinkTypeID or with one another.
 */
package com.pelronix.tkenterprise.pojo.appmenulink;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Settings for one menu link. Every field is a nullable string starting null, so IDs, flags and
 * the URL all need null checks before use.
 */
public class MenuLinkSettings implements Serializable {

    /**
     * MenuLinkSettingsID is a string key, so compare it with equals, and note that "5" and "05"
     * would not match. Two instances with the same ID are still unequal objects, because equals is
     * inherited from Object.
     */
    public String MenuLinkSettingsID = null;
    public String LibraryModuleRecordID = null;
    public String MenuLinkName = null;
    public String ModuleID = null;
    /**
     * MenuLinkTypeID sits beside many target IDs, such as MobileFormID, WebFormTabID,
     * MobileFormTabID and MobileViewID. All of these may be set at once, and none is cleared when
     * another is assigned.
     */
    public String MenuLinkTypeID = null;
    public String MobileFormID = null;
    public String WebFormTabID = null;
    public String MobileFormTabID = null;
    public String MobileViewID = null;
    /**
     * ExecutedChecklistID and ChecklistID are separate strings, and no link between them is
     * enforced.
     */
    public String ExecutedChecklistID = null;
    public String ChecklistID = null;
    public String MenuLinkLoadRecordViewActionTypeID = null;
    /**
     * Flags here and below are text rather than Boolean, so callers must agree on how true and
     * false are written.
     */
    public String IsLoadFirstViewRecord = null;
    public String LookupUsedModuleID = null;
    /**
     * RecordID is stored alongside LookupUsedModuleID and ModuleID without any check that it
     * belongs to either.
     */
    public String RecordID = null;
    /**
     * The annotation makes Gson use the key QRCodeFieldID for this lower-case-first field, both
     * when reading and when writing. Without it Gson would expect qRCodeFieldID, and a JSON value
     * under the other key would be left null. Java serialization ignores the annotation.
     */
    @SerializedName("QRCodeFieldID")
    public String qRCodeFieldID = null;
    public String ActivityModuleModuleID = null;
    public String MenuLinkIconID = null;
    /**
     * UserID, SecurityRoleID, RecordTypeID and AreaID are held as independent text, and nothing
     * here restricts which combinations may be set.
     */
    public String UserID = null;
    public String SecurityRoleID = null;
    public String RecordTypeID = null;
    public String AreaID = null;
    /**
     * Stored as a raw string; nothing here checks its form.
     */
    public String ExternalURL = null;
    /**
     * DocumentImagesMobileFormID and DocumentImagesMobViewID are separate from MobileFormID and
     * MobileViewID, so setting one pair leaves the other unchanged.
     */
    public String DocumentImagesMobileFormID = null;
    public String DocumentImagesMobViewID = null;
    /**
     * These three flags may each be null on a fresh instance. Testing them with the constant
     * first, as in CONSTANT.equals(IsActive), avoids a NullPointerException.
     */
    public String IsAvailableForMobile = null;
    public String IsHideLinkFromAppLeftMenu = null;
    public String IsActive = null;
    /**
     * Audit values are text in whatever form the producer used. Nothing here parses them, so
     * ordering by time needs parsing first.
     */
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    /**
     * IsDeleted, DeletedOn and DeletedBy are set independently, so a record can hold a deletion
     * time without the flag, or the flag without a time.
     */
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String getMenuLinkSettingsID() { return MenuLinkSettingsID; }
    public void setMenuLinkSettingsID(String MenuLinkSettingsID) { this.MenuLinkSettingsID = MenuLinkSettingsID; }
    public String getLibraryModuleRecordID() { return LibraryModuleRecordID; }
    public void setLibraryModuleRecordID(String LibraryModuleRecordID) { this.LibraryModuleRecordID = LibraryModuleRecordID; }
    public String getMenuLinkName() { return MenuLinkName; }
    public void setMenuLinkName(String MenuLinkName) { this.MenuLinkName = MenuLinkName; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getMenuLinkTypeID() { return MenuLinkTypeID; }
    public void setMenuLinkTypeID(String MenuLinkTypeID) { this.MenuLinkTypeID = MenuLinkTypeID; }
    public String getMobileFormID() { return MobileFormID; }
    public void setMobileFormID(String MobileFormID) { this.MobileFormID = MobileFormID; }
    public String getWebFormTabID() { return WebFormTabID; }
    public void setWebFormTabID(String WebFormTabID) { this.WebFormTabID = WebFormTabID; }
    public String getMobileFormTabID() { return MobileFormTabID; }
    public void setMobileFormTabID(String MobileFormTabID) { this.MobileFormTabID = MobileFormTabID; }
    public String getMobileViewID() { return MobileViewID; }
    public void setMobileViewID(String MobileViewID) { this.MobileViewID = MobileViewID; }
    public String getExecutedChecklistID() { return ExecutedChecklistID; }
    public void setExecutedChecklistID(String ExecutedChecklistID) { this.ExecutedChecklistID = ExecutedChecklistID; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String ChecklistID) { this.ChecklistID = ChecklistID; }
    public String getMenuLinkLoadRecordViewActionTypeID() { return MenuLinkLoadRecordViewActionTypeID; }
    public void setMenuLinkLoadRecordViewActionTypeID(String MenuLinkLoadRecordViewActionTypeID) { this.MenuLinkLoadRecordViewActionTypeID = MenuLinkLoadRecordViewActionTypeID; }
    public String getIsLoadFirstViewRecord() { return IsLoadFirstViewRecord; }
    public void setIsLoadFirstViewRecord(String IsLoadFirstViewRecord) { this.IsLoadFirstViewRecord = IsLoadFirstViewRecord; }
    public String getLookupUsedModuleID() { return LookupUsedModuleID; }
    public void setLookupUsedModuleID(String LookupUsedModuleID) { this.LookupUsedModuleID = LookupUsedModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    /**
     * The getter and setter names keep the upper-case QR form while the field starts lower-case.
     * The setter parameter shadows the field, which is why the assignment uses this.
     */
    public String getQRCodeFieldID() { return qRCodeFieldID; }
    public void setQRCodeFieldID(String qRCodeFieldID) { this.qRCodeFieldID = qRCodeFieldID; }
    public String getActivityModuleModuleID() { return ActivityModuleModuleID; }
    public void setActivityModuleModuleID(String ActivityModuleModuleID) { this.ActivityModuleModuleID = ActivityModuleModuleID; }
    public String getMenuLinkIconID() { return MenuLinkIconID; }
    public void setMenuLinkIconID(String MenuLinkIconID) { this.MenuLinkIconID = MenuLinkIconID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getRecordTypeID() { return RecordTypeID; }
    public void setRecordTypeID(String RecordTypeID) { this.RecordTypeID = RecordTypeID; }
    public String getAreaID() { return AreaID; }
    public void setAreaID(String AreaID) { this.AreaID = AreaID; }
    public String getExternalURL() { return ExternalURL; }
    public void setExternalURL(String ExternalURL) { this.ExternalURL = ExternalURL; }
    public String getDocumentImagesMobileFormID() { return DocumentImagesMobileFormID; }
    public void setDocumentImagesMobileFormID(String DocumentImagesMobileFormID) { this.DocumentImagesMobileFormID = DocumentImagesMobileFormID; }
    public String getDocumentImagesMobViewID() { return DocumentImagesMobViewID; }
    public void setDocumentImagesMobViewID(String DocumentImagesMobViewID) { this.DocumentImagesMobViewID = DocumentImagesMobViewID; }
    public String getIsAvailableForMobile() { return IsAvailableForMobile; }
    public void setIsAvailableForMobile(String IsAvailableForMobile) { this.IsAvailableForMobile = IsAvailableForMobile; }
    public String getIsHideLinkFromAppLeftMenu() { return IsHideLinkFromAppLeftMenu; }
    public void setIsHideLinkFromAppLeftMenu(String IsHideLinkFromAppLeftMenu) { this.IsHideLinkFromAppLeftMenu = IsHideLinkFromAppLeftMenu; }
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
