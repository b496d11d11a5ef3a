package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Nearly every attribute, including flags like IsRequired and numbers like FieldLength or
 * DecimalPlace, is a nullable String that callers parse or compare as text.
 */
class Field : Serializable{
    var FieldID: String? = null
    var MenuLinkSettingsID: String? = null
    var LabelName: String? = null
    var ModuleID: String? = null
    var FieldTypeID: String? = null
    var FieldSubTypeID: String? = null
    var FieldFormat: String? = null
    var FieldLength: String? = null
    var DecimalPlace: String? = null
    var DefaultValue: String? = null
    var MinValue: String? = null
    var MaxValue: String? = null
    var TabID: String? = null
    var IsActive: String? = null
    var Alignment: String? = null
    var IsRequired: String? = null
    var Description: String? = null
    var AssociatedFieldID: String? = null
    var IsReadOnly: String? = null
    var IsCommaSeperated: String? = null
    var IsAllowSharing: String? = null
    var FileSizeTypeID: String? = null
    var InternalName: String? = null
    var DisplayOption: String? = null
    var ShowLabel: String? = null
    var HideLableText: String? = null
    var IconText: String? = null
    var IconID: String? = null
    var IsAllowManualEntry: String? = null
    var Field_moduleInternalName: String? = null
    var MobileFieldAlignment: String? = null
    var MobileFieldFontSize: String? = null
    var MobileFieldFontColor: String? = null
    var MobileFieldIsIncreaseFontSize: String? = null
    var IsFieldEnabledSubGrid: String? = null
    var IsIncludeVideos: String? = null
    var RecommendedDimension: String? = null
    var AllowedFileTypes: String? = null
    var AllowedFileSize: String? = null
    var AllowPhotoEdit: String? = null
    var ShowCurrentLocation: String? = null
    var SearchDistance: String? = null
    var ShowAsButton: String? = null
    var HTMLTextDescription: String? = null
    var IsAuditRequired: String? = null
    var CreatedOn: String? = null
    var DeletedOn: String? = null
    var CreatedBy: String? = null
    var DeletedBy: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var IsDeleted: String? = null
    var IsSystem: String? = null
    var IsCustom: String? = null
    var IsAllowAutoGrow: String? = null
    var MenuLinkSourceFieldId: String? = null
    var MenuLinkTargetFieldId: String? = null
    /**
     * A nullable Int defaulting to 0, unlike the String flags around it, so null must still be
     * handled.
     */
    var ShowConfirmationAlert: Int? = 0
    var ConfirmationdialogueAlertText: String? = null
    var NonConfirmationdialogueAlertText: String? = null
    var ConfirmButtonText: String? = null
    var CanceButtonText: String? = null
    var ImageButtonURL: String? = null
    var ShowImageAsButton: String? = null
    var FieldName: String? = null
    /**
     * Also a nullable Int defaulting to 0; null remains possible after assignment.
     */
    var TaptoSave: Int? = 0
    var IsEnableDirections: String? = null
    var IsShowCoordinateValues: String? = null
    var ShowSymbolInField: String? = null
    var SymbolID: String? = null
    /**
     * Holds a FieldSubType object, kept apart from the FieldSubTypeID string.
     */
    var mFieldSubTypeList: FieldSubType? = null
    var carePlanNewRecord: Boolean = false
    /**
     * Nullable despite its false default, so readers must handle null as well as true and false.
     */
    var isFromLinkedSubgridEnabled: Boolean? = false
}
