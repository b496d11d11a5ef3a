/*
 * Bundles a module's settings with menu-link, checklist, attendance and record-context values in
 * one serializable object, exposed both as public fields and through getters and setters that read
 * or store them unchanged. Each String field starts as "", "0" or null, two primitive booleans
 * start false, and two FieldSubTypeDetails fields start null. How a caller must test for an unset
 * value therefore depends on which default its field has. Three trailing methods return ModuleID,
 * RecordID and MobileFormID under other names, so they always agree with the matching getters.
 */
package com.pelronix.tkenterprise.pojo;

import com.pelronix.tkenterprise.pojo.UserRoleMapping.FieldSubTypeDetails;
import java.io.Serializable;

/**
 * Java serialization covers every field here, so each non-null field value must itself be
 * Serializable. No serialVersionUID is declared, so one is computed from the class shape, and
 * adding, removing or retyping a field makes earlier serialized instances fail to deserialize.
 */
public class Module implements Serializable {
    /**
     * Fields from here to the Boolean flags default to an empty string, so reads need no null
     * check; an unset value is "" rather than null.
     */
    public String MenuDisplayName = "";
    /**
     * MenuLinkName, MenuLinkSettingsID and MenuLinkTypeID are separate strings with no link
     * enforced between them; a setter changes one and leaves the others, so callers keep them
     * consistent.
     */
    public String MenuLinkName = "";
    public String MenuLinkSettingsID = "";
    public String MenuLinkTypeID = "";
    /**
     * ExternalURL is stored exactly as given, with no parsing or checking, so the "" default and a
     * malformed value look alike to this class.
     */
    public String ExternalURL = "";
    public String RecordTypeID = "";
    /**
     * MobileFormID starts as "", and getFormID returns it, so getFormID yields "" rather than null
     * on a fresh instance.
     */
    public String MobileViewID = "";
    public String MobileFormID = "";
    /**
     * RecordID is what getMappedEntityRefID returns; because it starts as "", an isEmpty test
     * catches the unset case on a fresh object, while a null test alone misses it.
     */
    public String RecordID = "";
    public String LookupUsedModuleID = "";
    public String DocumentImagesMobViewID = "";
    public String DocumentImagesMobileFormID = "";
    public String LibraryModuleRecordID = "";
    /**
     * ChecklistID, ExecutedChecklistID and ChecklistEntryID are three distinct strings; setting
     * one leaves the others at their current value, which is "" on a new object.
     */
    public String ChecklistID = "";
    public String ExecutedChecklistID = "";
    public String QRCodeFieldID = "";
    public String MenuID = "";
    public String MenuInternalName = "";
    public String MenuModuleName = "";
    public String CLRecordName = "";
    /**
     * IsNextAssessmentDate is a separate string from NextAssessmentDate below; the two are not
     * kept in step, so clearing one leaves the other as it was.
     */
    public String IsNextAssessmentDate = "";
    public String IncludeAssignedToSignature = "";
    public String IncludeSharedWithSignature = "";
    /**
     * SignatureUsers is one string with no parsing here; any structure inside it is left for the
     * caller to read.
     */
    public String SignatureUsers = "";
    public String NextAssessmentDate = "";
    public String ChecklistEntryID = "";
    /**
     * IsCompleted and CompletedOn are independent; nothing here stamps CompletedOn when
     * IsCompleted changes, and since dates stay as text, comparing them orders by characters, not
     * by time.
     */
    public String IsCompleted = "";
    public String CompletedOn = "";
    /**
     * This defaults to "0" rather than "", so an instance that never had it assigned still
     * compares equal to "0".
     */
    public String IsHideLinkFromAppLeftMenu = "0";
    /**
     * Like the other "" flags, IsLoadFirstViewRecord equals neither "0" nor "1" until set, so a
     * test for "0" does not treat an unset value as "0".
     */
    public String IsLoadFirstViewRecord = "";
    public String MenuLinkLoadRecordViewActionTypeID = "";
    public String WebFormTabID = "";
    public String MobileFormTabID = "";
    public String FieldName = "";
    /**
     * The values from here to RotaAttendanceID are all strings defaulting to "", times and
     * coordinates included, so any arithmetic on them needs parsing, and parsing fails on the ""
     * default.
     */
    public String RotaAttendanceName = "";
    /**
     * ArrivalLatitudeLongitude holds both coordinates in one string; this class neither splits nor
     * checks it, so its format rests with whoever writes it.
     */
    public String ArrivalLatitudeLongitude = "";
    public String ArrivalTime = "";
    public String NotifyTo = "";
    public String ArrivalDate = "";
    public String ActualDepartureTime = "";
    public String OnSite = "";
    public String KPIModifiedOn = "";
    public String DepartLatitudeLongitude = "";
    public String ReportingManager = "";
    public String ExtendedArrivalDateTime = "";
    /**
     * OnSite and OnSiteSwitch are separate strings; updating one leaves the other unchanged.
     */
    public String OnSiteSwitch = "";
    public String Employee = "";
    public String StatusID = "";
    /**
     * DepartTime, ActualDepartureTime and ActualArrivalTime sit beside ArrivalTime as separate
     * strings; none is derived from another, so a caller that updates one must update any related
     * one itself.
     */
    public String DepartTime = "";
    public String ActualArrivalTime = "";
    public String IconSwitchArrival = "";
    public String SharedWith = "";
    public String IconSwitchDepart = "";
    public String RotaAttendanceID = "";
    public String IsLocal = "";
    public String AssignedTo = "";
    public String SiteName = "";
    /**
     * The office attendance values from here to OfficeAttendanceID follow the same rule: all
     * strings, all "" until set, with CheckIn held apart from CheckInTime and CheckInDate.
     */
    public String OfficeAttendanceName = "";
    public String CheckInTime = "";
    public String CheckIn = "";
    public String CheckOutTime = "";
    public String CheckInLocation = "";
    public String CheckInDate = "";
    public String CheckOutDate = "";
    public String CheckOutLocation = "";
    public String OfficeAttendanceID = "";
    /**
     * AvailableInWeb starts as "" while AvailableInMobile starts as null, so code that checks both
     * must handle both kinds of unset value.
     */
    public String AvailableInWeb = "";
    /**
     * SortOrder is text, so comparing two modules by it as strings puts "10" before "9"; a numeric
     * order needs parsing, which fails on the "" default.
     */
    public String SortOrder = "";
    public String IsCustomContextMenuEnabled = "";
    /**
     * EnableStripePayment is only a stored string; nothing in this class acts on it.
     */
    public String EnableStripePayment = "";
    /**
     * Unlike the fields above, this and the fields below default to null. Callers must handle null
     * as well as empty.
     */
    public String AllowAuditing = null;

    /**
     * Although they follow the null-default comment, SourceFieldPassFilter and
     * TargetFieldPassFiletr start as "", like the string fields above AllowAuditing.
     */
    public String SourceFieldPassFilter = "";
    public String TargetFieldPassFiletr = "";

    /**
     * These two are real Booleans defaulting to false, unlike the string-valued flags around them.
     */
    public boolean IsMenuLink = false;
     /**
      * MenuSelect, like IsMenuLink, is a primitive boolean and can never be null; its getter uses
      * a get prefix rather than is.
      */
     public boolean MenuSelect = false;
    /**
     * The Allow strings from here start as null, so AllowActivity.equals("1") throws
     * NullPointerException on a fresh object, while "1".equals(AllowActivity) simply returns
     * false.
     */
    public String AllowActivity = null;
    public String AllowDocument = null;
    public String AllowVideo = null;
    public String AllowImage = null;
    public String AllowIMWall = null;
    public String AreaID = null;
    public String AvailableInMobile = null;
    /**
     * The audit strings CreatedBy through ModifiedOn start as null, unlike the "" defaults above,
     * so a single object can hold both kinds of empty value.
     */
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String CustomModuleIcon = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String Description = null;
    /**
     * EnableAutoSyncOnSave is only stored; no syncing happens in this class.
     */
    public String EnableAutoSyncOnSave = null;
    public String IconID = null;
    public String InternalName = null;
    public String IsActive = null;
    public String IsAllowChecklist = null;
    public String IsAllowTask = null;
    /**
     * IsDeleted is a null-default string kept apart from DeletedBy and DeletedOn; setting it
     * stamps neither of them.
     */
    public String IsDeleted = null;
    public String IsStaticModule = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * ModuleID starts as null and is what getMappedEntityID returns, so that method yields null,
     * not "", until an ID is set.
     */
    public String ModuleID = null;
    public String ModuleName = null;
    public String IsSubgrid = null;
    /**
     * Like IsHideLinkFromAppLeftMenu, this is non-null and starts as "0" rather than null.
     */
    public String isSecure = "0";
    /**
     * isSecure above and isTask here begin with a lowercase letter and have no getter or setter,
     * so code reaches them only through the public fields; isTask starts as null.
     */
    public String isTask = null;
    public String AllowDuplicates = null;
    public String AllowExport = null;
    /**
     * AutoCreateChecklistIDs is one string; this class does not split it into separate IDs.
     */
    public String AutoCreateChecklistIDs = null;
    public String ShowHelp = null;
    /**
     * TaskDescriptionFieldID and TaskTitleFieldID are separate strings, both null until set;
     * nothing here checks them against each other or against any other field.
     */
    public String TaskDescriptionFieldID = null;
    public String AllowImport = null;
    public String AllowQuickCreate = null;
    public String ShowInModuleList = null;
    public String TaskTitleFieldID = null;
    public String IsActivity = null;
    /**
     * IsAllowChecklistExecution and IsAllowChecklistAutoCreate are set independently of
     * IsAllowChecklist, so any combination of the three values can be stored.
     */
    public String IsAllowChecklistExecution = null;
    public String IsAllowChecklistAutoCreate = null;
    public String IsAllowEmailTagging = null;
    public String IsSystem = null;
    public String IsLibrary = null;
    public String ApplyCustomIcon = null;
    /**
     * IsAllowTaskAutoCreate is independent of IsAllowTask; either can be set without the other.
     */
    public String IsAllowTaskAutoCreate = null;
    /**
     * These hold FieldSubTypeDetails objects, not strings. When set, that type must be
     * Serializable, or serializing the Module throws NotSerializableException.
     */
    public FieldSubTypeDetails TargetFieldInternalName = null;
    public FieldSubTypeDetails SourceFieldInternalName = null;
    /**
     * Each getter below returns its field directly and each setter stores its argument unchanged,
     * so passing null to a setter replaces a "" or "0" default with null.
     */
    public String getMenuDisplayName() { return MenuDisplayName; }
    public void setMenuDisplayName(String MenuDisplayName) { this.MenuDisplayName = MenuDisplayName; }
    public String getMenuLinkName() { return MenuLinkName; }
    public void setMenuLinkName(String MenuLinkName) { this.MenuLinkName = MenuLinkName; }
    public String getMenuLinkSettingsID() { return MenuLinkSettingsID; }
    public void setMenuLinkSettingsID(String MenuLinkSettingsID) { this.MenuLinkSettingsID = MenuLinkSettingsID; }
    public String getMenuLinkTypeID() { return MenuLinkTypeID; }
    public void setMenuLinkTypeID(String MenuLinkTypeID) { this.MenuLinkTypeID = MenuLinkTypeID; }
    public String getExternalURL() { return ExternalURL; }
    public void setExternalURL(String ExternalURL) { this.ExternalURL = ExternalURL; }
    public String getRecordTypeID() { return RecordTypeID; }
    public void setRecordTypeID(String RecordTypeID) { this.RecordTypeID = RecordTypeID; }
    public String getMobileViewID() { return MobileViewID; }
    public void setMobileViewID(String MobileViewID) { this.MobileViewID = MobileViewID; }
    public String getMobileFormID() { return MobileFormID; }
    public void setMobileFormID(String MobileFormID) { this.MobileFormID = MobileFormID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getLookupUsedModuleID() { return LookupUsedModuleID; }
    public void setLookupUsedModuleID(String LookupUsedModuleID) { this.LookupUsedModuleID = LookupUsedModuleID; }
    public String getDocumentImagesMobViewID() { return DocumentImagesMobViewID; }
    public void setDocumentImagesMobViewID(String DocumentImagesMobViewID) { this.DocumentImagesMobViewID = DocumentImagesMobViewID; }
    public String getDocumentImagesMobileFormID() { return DocumentImagesMobileFormID; }
    public void setDocumentImagesMobileFormID(String DocumentImagesMobileFormID) { this.DocumentImagesMobileFormID = DocumentImagesMobileFormID; }
    public String getLibraryModuleRecordID() { return LibraryModuleRecordID; }
    public void setLibraryModuleRecordID(String LibraryModuleRecordID) { this.LibraryModuleRecordID = LibraryModuleRecordID; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String ChecklistID) { this.ChecklistID = ChecklistID; }
    public String getExecutedChecklistID() { return ExecutedChecklistID; }
    public void setExecutedChecklistID(String ExecutedChecklistID) { this.ExecutedChecklistID = ExecutedChecklistID; }
    public String getQRCodeFieldID() { return QRCodeFieldID; }
    public void setQRCodeFieldID(String QRCodeFieldID) { this.QRCodeFieldID = QRCodeFieldID; }
    public String getMenuID() { return MenuID; }
    public void setMenuID(String MenuID) { this.MenuID = MenuID; }
    public String getMenuInternalName() { return MenuInternalName; }
    public void setMenuInternalName(String MenuInternalName) { this.MenuInternalName = MenuInternalName; }
    public String getMenuModuleName() { return MenuModuleName; }
    public void setMenuModuleName(String MenuModuleName) { this.MenuModuleName = MenuModuleName; }
    public String getCLRecordName() { return CLRecordName; }
    public void setCLRecordName(String CLRecordName) { this.CLRecordName = CLRecordName; }
    public String getIsNextAssessmentDate() { return IsNextAssessmentDate; }
    public void setIsNextAssessmentDate(String IsNextAssessmentDate) { this.IsNextAssessmentDate = IsNextAssessmentDate; }
    public String getIncludeAssignedToSignature() { return IncludeAssignedToSignature; }
    public void setIncludeAssignedToSignature(String IncludeAssignedToSignature) { this.IncludeAssignedToSignature = IncludeAssignedToSignature; }
    public String getIncludeSharedWithSignature() { return IncludeSharedWithSignature; }
    public void setIncludeSharedWithSignature(String IncludeSharedWithSignature) { this.IncludeSharedWithSignature = IncludeSharedWithSignature; }
    public String getSignatureUsers() { return SignatureUsers; }
    public void setSignatureUsers(String SignatureUsers) { this.SignatureUsers = SignatureUsers; }
    public String getNextAssessmentDate() { return NextAssessmentDate; }
    public void setNextAssessmentDate(String NextAssessmentDate) { this.NextAssessmentDate = NextAssessmentDate; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String ChecklistEntryID) { this.ChecklistEntryID = ChecklistEntryID; }
    public String getIsCompleted() { return IsCompleted; }
    public void setIsCompleted(String IsCompleted) { this.IsCompleted = IsCompleted; }
    public String getCompletedOn() { return CompletedOn; }
    public void setCompletedOn(String CompletedOn) { this.CompletedOn = CompletedOn; }
    /**
     * After setIsHideLinkFromAppLeftMenu(null), the "0" default is gone and
     * IsHideLinkFromAppLeftMenu.equals("0") throws NullPointerException.
     */
    public String getIsHideLinkFromAppLeftMenu() { return IsHideLinkFromAppLeftMenu; }
    public void setIsHideLinkFromAppLeftMenu(String IsHideLinkFromAppLeftMenu) { this.IsHideLinkFromAppLeftMenu = IsHideLinkFromAppLeftMenu; }
    public String getIsLoadFirstViewRecord() { return IsLoadFirstViewRecord; }
    public void setIsLoadFirstViewRecord(String IsLoadFirstViewRecord) { this.IsLoadFirstViewRecord = IsLoadFirstViewRecord; }
    public String getMenuLinkLoadRecordViewActionTypeID() { return MenuLinkLoadRecordViewActionTypeID; }
    public void setMenuLinkLoadRecordViewActionTypeID(String MenuLinkLoadRecordViewActionTypeID) { this.MenuLinkLoadRecordViewActionTypeID = MenuLinkLoadRecordViewActionTypeID; }
    public String getWebFormTabID() { return WebFormTabID; }
    public void setWebFormTabID(String WebFormTabID) { this.WebFormTabID = WebFormTabID; }
    public String getMobileFormTabID() { return MobileFormTabID; }
    public void setMobileFormTabID(String MobileFormTabID) { this.MobileFormTabID = MobileFormTabID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getRotaAttendanceName() { return RotaAttendanceName; }
    public void setRotaAttendanceName(String RotaAttendanceName) { this.RotaAttendanceName = RotaAttendanceName; }
    public String getArrivalLatitudeLongitude() { return ArrivalLatitudeLongitude; }
    public void setArrivalLatitudeLongitude(String ArrivalLatitudeLongitude) { this.ArrivalLatitudeLongitude = ArrivalLatitudeLongitude; }
    public String getArrivalTime() { return ArrivalTime; }
    public void setArrivalTime(String ArrivalTime) { this.ArrivalTime = ArrivalTime; }
    public String getNotifyTo() { return NotifyTo; }
    public void setNotifyTo(String NotifyTo) { this.NotifyTo = NotifyTo; }
    public String getArrivalDate() { return ArrivalDate; }
    public void setArrivalDate(String ArrivalDate) { this.ArrivalDate = ArrivalDate; }
    public String getActualDepartureTime() { return ActualDepartureTime; }
    public void setActualDepartureTime(String ActualDepartureTime) { this.ActualDepartureTime = ActualDepartureTime; }
    public String getOnSite() { return OnSite; }
    public void setOnSite(String OnSite) { this.OnSite = OnSite; }
    public String getKPIModifiedOn() { return KPIModifiedOn; }
    public void setKPIModifiedOn(String KPIModifiedOn) { this.KPIModifiedOn = KPIModifiedOn; }
    public String getDepartLatitudeLongitude() { return DepartLatitudeLongitude; }
    public void setDepartLatitudeLongitude(String DepartLatitudeLongitude) { this.DepartLatitudeLongitude = DepartLatitudeLongitude; }
    public String getReportingManager() { return ReportingManager; }
    public void setReportingManager(String ReportingManager) { this.ReportingManager = ReportingManager; }
    public String getExtendedArrivalDateTime() { return ExtendedArrivalDateTime; }
    public void setExtendedArrivalDateTime(String ExtendedArrivalDateTime) { this.ExtendedArrivalDateTime = ExtendedArrivalDateTime; }
    public String getOnSiteSwitch() { return OnSiteSwitch; }
    public void setOnSiteSwitch(String OnSiteSwitch) { this.OnSiteSwitch = OnSiteSwitch; }
    public String getEmployee() { return Employee; }
    public void setEmployee(String Employee) { this.Employee = Employee; }
    public String getStatusID() { return StatusID; }
    public void setStatusID(String StatusID) { this.StatusID = StatusID; }
    public String getDepartTime() { return DepartTime; }
    public void setDepartTime(String DepartTime) { this.DepartTime = DepartTime; }
    public String getActualArrivalTime() { return ActualArrivalTime; }
    public void setActualArrivalTime(String ActualArrivalTime) { this.ActualArrivalTime = ActualArrivalTime; }
    public String getIconSwitchArrival() { return IconSwitchArrival; }
    public void setIconSwitchArrival(String IconSwitchArrival) { this.IconSwitchArrival = IconSwitchArrival; }
    public String getSharedWith() { return SharedWith; }
    public void setSharedWith(String SharedWith) { this.SharedWith = SharedWith; }
    public String getIconSwitchDepart() { return IconSwitchDepart; }
    public void setIconSwitchDepart(String IconSwitchDepart) { this.IconSwitchDepart = IconSwitchDepart; }
    public String getRotaAttendanceID() { return RotaAttendanceID; }
    public void setRotaAttendanceID(String RotaAttendanceID) { this.RotaAttendanceID = RotaAttendanceID; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String AssignedTo) { this.AssignedTo = AssignedTo; }
    public String getSiteName() { return SiteName; }
    public void setSiteName(String SiteName) { this.SiteName = SiteName; }
    public String getOfficeAttendanceName() { return OfficeAttendanceName; }
    public void setOfficeAttendanceName(String OfficeAttendanceName) { this.OfficeAttendanceName = OfficeAttendanceName; }
    public String getCheckInTime() { return CheckInTime; }
    public void setCheckInTime(String CheckInTime) { this.CheckInTime = CheckInTime; }
    public String getCheckIn() { return CheckIn; }
    public void setCheckIn(String CheckIn) { this.CheckIn = CheckIn; }
    public String getCheckOutTime() { return CheckOutTime; }
    public void setCheckOutTime(String CheckOutTime) { this.CheckOutTime = CheckOutTime; }
    public String getCheckInLocation() { return CheckInLocation; }
    public void setCheckInLocation(String CheckInLocation) { this.CheckInLocation = CheckInLocation; }
    public String getCheckInDate() { return CheckInDate; }
    public void setCheckInDate(String CheckInDate) { this.CheckInDate = CheckInDate; }
    public String getCheckOutDate() { return CheckOutDate; }
    public void setCheckOutDate(String CheckOutDate) { this.CheckOutDate = CheckOutDate; }
    public String getCheckOutLocation() { return CheckOutLocation; }
    public void setCheckOutLocation(String CheckOutLocation) { this.CheckOutLocation = CheckOutLocation; }
    public String getOfficeAttendanceID() { return OfficeAttendanceID; }
    public void setOfficeAttendanceID(String OfficeAttendanceID) { this.OfficeAttendanceID = OfficeAttendanceID; }
    public String getAvailableInWeb() { return AvailableInWeb; }
    public void setAvailableInWeb(String AvailableInWeb) { this.AvailableInWeb = AvailableInWeb; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getIsCustomContextMenuEnabled() { return IsCustomContextMenuEnabled; }
    public void setIsCustomContextMenuEnabled(String IsCustomContextMenuEnabled) { this.IsCustomContextMenuEnabled = IsCustomContextMenuEnabled; }
    public String getEnableStripePayment() { return EnableStripePayment; }
    public void setEnableStripePayment(String EnableStripePayment) { this.EnableStripePayment = EnableStripePayment; }
    /**
     * getAllowAuditing can return null even when the neighbouring getters return "", because this
     * field defaults to null while the fields on either side of it default to "".
     */
    public String getAllowAuditing() { return AllowAuditing; }
    public void setAllowAuditing(String AllowAuditing) { this.AllowAuditing = AllowAuditing; }
    public String getSourceFieldPassFilter() { return SourceFieldPassFilter; }
    public void setSourceFieldPassFilter(String SourceFieldPassFilter) { this.SourceFieldPassFilter = SourceFieldPassFilter; }
    public String getTargetFieldPassFiletr() { return TargetFieldPassFiletr; }
    public void setTargetFieldPassFiletr(String TargetFieldPassFiletr) { this.TargetFieldPassFiletr = TargetFieldPassFiletr; }
    /**
     * The boolean getters return the primitive field, so they never yield null. The setters take a
     * primitive, so passing a null Boolean fails with NullPointerException when it is unboxed.
     */
    public boolean getIsMenuLink() { return IsMenuLink; }
    public void setIsMenuLink(boolean IsMenuLink) { this.IsMenuLink = IsMenuLink; }
    public boolean getMenuSelect() { return MenuSelect; }
    public void setMenuSelect(boolean MenuSelect) { this.MenuSelect = MenuSelect; }
    public String getAllowActivity() { return AllowActivity; }
    public void setAllowActivity(String AllowActivity) { this.AllowActivity = AllowActivity; }
    public String getAllowDocument() { return AllowDocument; }
    public void setAllowDocument(String AllowDocument) { this.AllowDocument = AllowDocument; }
    public String getAllowVideo() { return AllowVideo; }
    public void setAllowVideo(String AllowVideo) { this.AllowVideo = AllowVideo; }
    public String getAllowImage() { return AllowImage; }
    public void setAllowImage(String AllowImage) { this.AllowImage = AllowImage; }
    public String getAllowIMWall() { return AllowIMWall; }
    public void setAllowIMWall(String AllowIMWall) { this.AllowIMWall = AllowIMWall; }
    public String getAreaID() { return AreaID; }
    public void setAreaID(String AreaID) { this.AreaID = AreaID; }
    public String getAvailableInMobile() { return AvailableInMobile; }
    public void setAvailableInMobile(String AvailableInMobile) { this.AvailableInMobile = AvailableInMobile; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCustomModuleIcon() { return CustomModuleIcon; }
    public void setCustomModuleIcon(String CustomModuleIcon) { this.CustomModuleIcon = CustomModuleIcon; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getEnableAutoSyncOnSave() { return EnableAutoSyncOnSave; }
    public void setEnableAutoSyncOnSave(String EnableAutoSyncOnSave) { this.EnableAutoSyncOnSave = EnableAutoSyncOnSave; }
    public String getIconID() { return IconID; }
    public void setIconID(String IconID) { this.IconID = IconID; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsAllowChecklist() { return IsAllowChecklist; }
    public void setIsAllowChecklist(String IsAllowChecklist) { this.IsAllowChecklist = IsAllowChecklist; }
    public String getIsAllowTask() { return IsAllowTask; }
    public void setIsAllowTask(String IsAllowTask) { this.IsAllowTask = IsAllowTask; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsStaticModule() { return IsStaticModule; }
    public void setIsStaticModule(String IsStaticModule) { this.IsStaticModule = IsStaticModule; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    /**
     * getModuleID and getMappedEntityID read the same field, so both change together when
     * setModuleID or a direct write updates it.
     */
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getModuleName() { return ModuleName; }
    public void setModuleName(String ModuleName) { this.ModuleName = ModuleName; }
    public String getIsSubgrid() { return IsSubgrid; }
    public void setIsSubgrid(String IsSubgrid) { this.IsSubgrid = IsSubgrid; }
    public String getAllowDuplicates() { return AllowDuplicates; }
    public void setAllowDuplicates(String AllowDuplicates) { this.AllowDuplicates = AllowDuplicates; }
    public String getAllowExport() { return AllowExport; }
    public void setAllowExport(String AllowExport) { this.AllowExport = AllowExport; }
    public String getAutoCreateChecklistIDs() { return AutoCreateChecklistIDs; }
    public void setAutoCreateChecklistIDs(String AutoCreateChecklistIDs) { this.AutoCreateChecklistIDs = AutoCreateChecklistIDs; }
    public String getShowHelp() { return ShowHelp; }
    public void setShowHelp(String ShowHelp) { this.ShowHelp = ShowHelp; }
    public String getTaskDescriptionFieldID() { return TaskDescriptionFieldID; }
    public void setTaskDescriptionFieldID(String TaskDescriptionFieldID) { this.TaskDescriptionFieldID = TaskDescriptionFieldID; }
    public String getAllowImport() { return AllowImport; }
    public void setAllowImport(String AllowImport) { this.AllowImport = AllowImport; }
    public String getAllowQuickCreate() { return AllowQuickCreate; }
    public void setAllowQuickCreate(String AllowQuickCreate) { this.AllowQuickCreate = AllowQuickCreate; }
    public String getShowInModuleList() { return ShowInModuleList; }
    public void setShowInModuleList(String ShowInModuleList) { this.ShowInModuleList = ShowInModuleList; }
    public String getTaskTitleFieldID() { return TaskTitleFieldID; }
    public void setTaskTitleFieldID(String TaskTitleFieldID) { this.TaskTitleFieldID = TaskTitleFieldID; }
    public String getIsActivity() { return IsActivity; }
    public void setIsActivity(String IsActivity) { this.IsActivity = IsActivity; }
    public String getIsAllowChecklistExecution() { return IsAllowChecklistExecution; }
    public void setIsAllowChecklistExecution(String IsAllowChecklistExecution) { this.IsAllowChecklistExecution = IsAllowChecklistExecution; }
    public String getIsAllowChecklistAutoCreate() { return IsAllowChecklistAutoCreate; }
    public void setIsAllowChecklistAutoCreate(String IsAllowChecklistAutoCreate) { this.IsAllowChecklistAutoCreate = IsAllowChecklistAutoCreate; }
    public String getIsAllowEmailTagging() { return IsAllowEmailTagging; }
    public void setIsAllowEmailTagging(String IsAllowEmailTagging) { this.IsAllowEmailTagging = IsAllowEmailTagging; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsLibrary() { return IsLibrary; }
    public void setIsLibrary(String IsLibrary) { this.IsLibrary = IsLibrary; }
    public String getApplyCustomIcon() { return ApplyCustomIcon; }
    public void setApplyCustomIcon(String ApplyCustomIcon) { this.ApplyCustomIcon = ApplyCustomIcon; }
    public String getIsAllowTaskAutoCreate() { return IsAllowTaskAutoCreate; }
    public void setIsAllowTaskAutoCreate(String IsAllowTaskAutoCreate) { this.IsAllowTaskAutoCreate = IsAllowTaskAutoCreate; }
    /**
     * The getter hands back the stored FieldSubTypeDetails reference itself, so changes made
     * through the returned object alter this Module's state.
     */
    public FieldSubTypeDetails getTargetFieldInternalName() { return TargetFieldInternalName; }
    /**
     * The setter keeps the caller's reference rather than a copy, so later changes the caller
     * makes to that object show through this Module too.
     */
    public void setTargetFieldInternalName(FieldSubTypeDetails TargetFieldInternalName) { this.TargetFieldInternalName = TargetFieldInternalName; }
    public FieldSubTypeDetails getSourceFieldInternalName() { return SourceFieldInternalName; }
    public void setSourceFieldInternalName(FieldSubTypeDetails SourceFieldInternalName) { this.SourceFieldInternalName = SourceFieldInternalName; }
    /** The module and record this object stands for, and its mobile form (record "more" menu). */
    public String getMappedEntityID() { return ModuleID; }
    /**
     * Returns RecordID, which starts as "", unlike getMappedEntityID, whose ModuleID starts as
     * null; callers of the pair must handle both empty forms.
     */
    public String getMappedEntityRefID() { return RecordID; }
    /**
     * Returns MobileFormID, the same value as getMobileFormID, which starts as "" rather than
     * null.
     */
    public String getFormID() { return MobileFormID; }
}
