package com.pelronix.tkenterprise.pojo

import com.pelronix.tkenterprise.pojo.UserRoleMapping.FieldSubTypeDetails
import java.io.Serializable

/**
 * Java serialization covers every field here, so each non-null field value must itself be
 * Serializable. No serialVersionUID is declared, so one is computed from the class shape, and
 * adding, removing or retyping a field makes earlier serialized instances fail to deserialize.
 */
class Module : Serializable{
    /**
     * Fields from here to the Boolean flags default to an empty string, so reads need no null
     * check; an unset value is "" rather than null.
     */
    var MenuDisplayName: String = ""
    var MenuLinkName: String = ""
    var MenuLinkSettingsID: String = ""
    var MenuLinkTypeID: String = ""
    var ExternalURL: String = ""
    var RecordTypeID: String = ""
    var MobileViewID: String = ""
    var MobileFormID: String = ""
    var RecordID: String = ""
    var LookupUsedModuleID: String = ""
    var DocumentImagesMobViewID: String = ""
    var DocumentImagesMobileFormID: String = ""
    var LibraryModuleRecordID: String = ""
    var ChecklistID: String = ""
    var ExecutedChecklistID: String = ""
    var QRCodeFieldID: String = ""
    var MenuID: String = ""
    var MenuInternalName: String = ""
    var MenuModuleName: String = ""
    var CLRecordName: String = ""
    var IsNextAssessmentDate: String = ""
    var IncludeAssignedToSignature: String = ""
    var IncludeSharedWithSignature: String = ""
    var SignatureUsers: String = ""
    var NextAssessmentDate: String = ""
    var ChecklistEntryID: String = ""
    var IsCompleted: String = ""
    var CompletedOn: String = ""
    /**
     * This defaults to "0" rather than "", so an instance that never had it assigned still
     * compares equal to "0".
     */
    var IsHideLinkFromAppLeftMenu: String = "0"
    var IsLoadFirstViewRecord: String = ""
    var MenuLinkLoadRecordViewActionTypeID: String = ""
    var WebFormTabID: String = ""
    var MobileFormTabID: String = ""
    var FieldName: String = ""
    var RotaAttendanceName: String = ""
    var ArrivalLatitudeLongitude: String = ""
    var ArrivalTime: String = ""
    var NotifyTo: String = ""
    var ArrivalDate: String = ""
    var ActualDepartureTime: String = ""
    var OnSite: String = ""
    var KPIModifiedOn: String = ""
    var DepartLatitudeLongitude: String = ""
    var ReportingManager: String = ""
    var ExtendedArrivalDateTime: String = ""
    var OnSiteSwitch: String = ""
    var Employee: String = ""
    var StatusID: String = ""
    var DepartTime: String = ""
    var ActualArrivalTime: String = ""
    var IconSwitchArrival: String = ""
    var SharedWith: String = ""
    var IconSwitchDepart: String = ""
    var RotaAttendanceID: String = ""
    var IsLocal: String = ""
    var AssignedTo: String = ""
    var SiteName: String = ""
    var OfficeAttendanceName: String = ""
    var CheckInTime: String = ""
    var CheckIn: String = ""
    var CheckOutTime: String = ""
    var CheckInLocation: String = ""
    var CheckInDate: String = ""
    var CheckOutDate: String = ""
    var CheckOutLocation: String = ""
    var OfficeAttendanceID: String = ""
    var AvailableInWeb: String = ""
    var SortOrder: String = ""
    var IsCustomContextMenuEnabled: String = ""
    var EnableStripePayment: String = ""
    /**
     * Unlike the fields above, this and the fields below default to null. Callers must handle null
     * as well as empty.
     */
    var AllowAuditing: String? = null

    var SourceFieldPassFilter: String = ""
    var TargetFieldPassFiletr: String = ""

    /**
     * These two are real Booleans defaulting to false, unlike the string-valued flags around them.
     */
    var IsMenuLink: Boolean = false
     var MenuSelect: Boolean = false
    var AllowActivity: String? = null
    var AllowDocument: String? = null
    var AllowVideo: String? = null
    var AllowImage: String? = null
    var AllowIMWall: String? = null
    var AreaID: String? = null
    var AvailableInMobile: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var CustomModuleIcon: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var Description: String? = null
    var EnableAutoSyncOnSave: String? = null
    var IconID: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsAllowChecklist: String? = null
    var IsAllowTask: String? = null
    var IsDeleted: String? = null
    var IsStaticModule: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleID: String? = null
    var ModuleName: String? = null
    var IsSubgrid: String? = null
    /**
     * Like IsHideLinkFromAppLeftMenu, this is non-null and starts as "0" rather than null.
     */
    var isSecure: String = "0"
    var isTask: String? = null
    var AllowDuplicates: String? = null
    var AllowExport: String? = null
    var AutoCreateChecklistIDs: String? = null
    var ShowHelp: String? = null
    var TaskDescriptionFieldID: String? = null
    var AllowImport: String? = null
    var AllowQuickCreate: String? = null
    var ShowInModuleList: String? = null
    var TaskTitleFieldID: String? = null
    var IsActivity: String? = null
    var IsAllowChecklistExecution: String? = null
    var IsAllowChecklistAutoCreate: String? = null
    var IsAllowEmailTagging: String? = null
    var IsSystem: String? = null
    var IsLibrary: String? = null
    var ApplyCustomIcon: String? = null
    var IsAllowTaskAutoCreate: String? = null
    /**
     * These hold FieldSubTypeDetails objects, not strings. When set, that type must be
     * Serializable, or serializing the Module throws NotSerializableException.
     */
    var TargetFieldInternalName: FieldSubTypeDetails? = null
    var SourceFieldInternalName: FieldSubTypeDetails? = null
}
