/*
 * Holds the definition of one form field as public fields with getter and setter pairs that read
 * or write them directly, with no parsing, validation or copying. Most values stay as Strings; the
 * exceptions are two Integer fields, two primitive boolean flags, one Boolean flag and the
 * FieldSubType object in mFieldSubTypeList. Instances are Serializable, so Java serialization
 * writes the whole definition including that nested object, which therefore must itself be
 * Serializable whenever it is set.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Nearly every attribute, including flags like IsRequired and numbers like FieldLength or
 * DecimalPlace, is a nullable String that callers parse or compare as text.
 */
public class Field implements Serializable {
    /**
     * FieldList carries a FieldID of the same String form, so matching the two is a string
     * comparison, sensitive to case and whitespace.
     */
    public String FieldID = null;
    /**
     * Stays null until set; no link between this ID and the MenuLinkSourceFieldId and
     * MenuLinkTargetFieldId fields below is enforced here.
     */
    public String MenuLinkSettingsID = null;
    public String LabelName = null;
    public String ModuleID = null;
    /**
     * FieldTypeID and FieldSubTypeID are text IDs; because the FieldSubTypeID string and the
     * mFieldSubTypeList object are set separately, code that changes one must update the other
     * itself to keep them consistent.
     */
    public String FieldTypeID = null;
    public String FieldSubTypeID = null;
    public String FieldFormat = null;
    /**
     * FieldLength, DecimalPlace, MinValue and MaxValue come as text; a caller using
     * Integer.parseInt or similar must catch NumberFormatException for null, empty or non-numeric
     * values, since nothing here checks them.
     */
    public String FieldLength = null;
    public String DecimalPlace = null;
    /**
     * DefaultValue is stored raw; nothing here checks that it lies between MinValue and MaxValue
     * or fits FieldLength.
     */
    public String DefaultValue = null;
    public String MinValue = null;
    public String MaxValue = null;
    public String TabID = null;
    /**
     * IsActive, IsRequired, IsReadOnly and the many other Is*, Show* and Allow* flags are separate
     * Strings; any combination, null included, can be stored, so readers must choose how to treat
     * unexpected text.
     */
    public String IsActive = null;
    /**
     * Alignment is separate from MobileFieldAlignment; neither falls back to the other here.
     */
    public String Alignment = null;
    public String IsRequired = null;
    public String Description = null;
    public String AssociatedFieldID = null;
    public String IsReadOnly = null;
    /**
     * Names such as IsCommaSeperated, HideLableText and CanceButtonText must be used exactly as
     * spelled, since their accessors and any name-based mapping use that spelling.
     */
    public String IsCommaSeperated = null;
    public String IsAllowSharing = null;
    /**
     * FileSizeTypeID, AllowedFileTypes and AllowedFileSize are held as raw text; no unit or format
     * is applied here.
     */
    public String FileSizeTypeID = null;
    public String InternalName = null;
    public String DisplayOption = null;
    public String ShowLabel = null;
    public String HideLableText = null;
    public String IconText = null;
    public String IconID = null;
    public String IsAllowManualEntry = null;
    /**
     * Field_moduleInternalName is separate from InternalName; this class never syncs the two.
     */
    public String Field_moduleInternalName = null;
    /**
     * MobileFieldFontSize and MobileFieldFontColor are Strings, so the caller must convert them
     * before use.
     */
    public String MobileFieldAlignment = null;
    public String MobileFieldFontSize = null;
    public String MobileFieldFontColor = null;
    public String MobileFieldIsIncreaseFontSize = null;
    public String IsFieldEnabledSubGrid = null;
    /**
     * IsIncludeVideos, RecommendedDimension and AllowPhotoEdit are text settings passed through
     * untouched.
     */
    public String IsIncludeVideos = null;
    public String RecommendedDimension = null;
    public String AllowedFileTypes = null;
    public String AllowedFileSize = null;
    public String AllowPhotoEdit = null;
    /**
     * ShowCurrentLocation and SearchDistance are text; SearchDistance has no unit or range
     * attached here.
     */
    public String ShowCurrentLocation = null;
    public String SearchDistance = null;
    public String ShowAsButton = null;
    /**
     * HTMLTextDescription is kept apart from Description and stored exactly as given, with no
     * escaping here.
     */
    public String HTMLTextDescription = null;
    public String IsAuditRequired = null;
    /**
     * CreatedOn through ModifiedOn are unparsed text, so ordering or comparing them needs parsing
     * first.
     */
    public String CreatedOn = null;
    public String DeletedOn = null;
    public String CreatedBy = null;
    public String DeletedBy = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * IsDeleted, IsSystem and IsCustom are independent text flags with no rule between them.
     */
    public String IsDeleted = null;
    public String IsSystem = null;
    public String IsCustom = null;
    public String IsAllowAutoGrow = null;
    /**
     * These two end in Id while the other IDs end in ID, so their accessors are
     * getMenuLinkSourceFieldId and getMenuLinkTargetFieldId.
     */
    public String MenuLinkSourceFieldId = null;
    public String MenuLinkTargetFieldId = null;
    /**
     * A nullable Int defaulting to 0, unlike the String flags around it, so null must still be
     * handled.
     */
    public Integer ShowConfirmationAlert = 0;
    /**
     * The dialogue and button texts below are plain Strings with no default, so a null one must be
     * replaced by the caller before use.
     */
    public String ConfirmationdialogueAlertText = null;
    public String NonConfirmationdialogueAlertText = null;
    public String ConfirmButtonText = null;
    public String CanceButtonText = null;
    /**
     * ImageButtonURL is stored as given, with no URL parsing or validation here.
     */
    public String ImageButtonURL = null;
    public String ShowImageAsButton = null;
    /**
     * FieldName is independent of LabelName, InternalName and FieldDisplayName; setting one does
     * not change the others.
     */
    public String FieldName = null;
    /**
     * Also a nullable Int defaulting to 0; null remains possible after assignment.
     */
    public Integer TaptoSave = 0;
    /**
     * IsEnableDirections, IsShowCoordinateValues and ShowSymbolInField are text flags like the
     * others; SymbolID is a text ID with no lookup here.
     */
    public String IsEnableDirections = null;
    public String IsShowCoordinateValues = null;
    public String ShowSymbolInField = null;
    public String SymbolID = null;
    /**
     * Holds a FieldSubType object, kept apart from the FieldSubTypeID string.
     */
    public FieldSubType mFieldSubTypeList = null;
    /**
     * A primitive boolean, so it can never be null; a new Field starts with false.
     */
    public boolean carePlanNewRecord = false;
    /**
     * Nullable despite its false default, so readers must handle null as well as true and false.
     */
    public Boolean isFromLinkedSubgridEnabled = false;
    /**
     * Every getter below returns the field as is and every setter assigns its argument unchanged,
     * null included, so no accessor substitutes a default.
     */
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getMenuLinkSettingsID() { return MenuLinkSettingsID; }
    public void setMenuLinkSettingsID(String MenuLinkSettingsID) { this.MenuLinkSettingsID = MenuLinkSettingsID; }
    public String getLabelName() { return LabelName; }
    public void setLabelName(String LabelName) { this.LabelName = LabelName; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String FieldTypeID) { this.FieldTypeID = FieldTypeID; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String FieldSubTypeID) { this.FieldSubTypeID = FieldSubTypeID; }
    public String getFieldFormat() { return FieldFormat; }
    public void setFieldFormat(String FieldFormat) { this.FieldFormat = FieldFormat; }
    public String getFieldLength() { return FieldLength; }
    public void setFieldLength(String FieldLength) { this.FieldLength = FieldLength; }
    public String getDecimalPlace() { return DecimalPlace; }
    public void setDecimalPlace(String DecimalPlace) { this.DecimalPlace = DecimalPlace; }
    public String getDefaultValue() { return DefaultValue; }
    public void setDefaultValue(String DefaultValue) { this.DefaultValue = DefaultValue; }
    public String getMinValue() { return MinValue; }
    public void setMinValue(String MinValue) { this.MinValue = MinValue; }
    public String getMaxValue() { return MaxValue; }
    public void setMaxValue(String MaxValue) { this.MaxValue = MaxValue; }
    public String getTabID() { return TabID; }
    public void setTabID(String TabID) { this.TabID = TabID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getAlignment() { return Alignment; }
    public void setAlignment(String Alignment) { this.Alignment = Alignment; }
    public String getIsRequired() { return IsRequired; }
    public void setIsRequired(String IsRequired) { this.IsRequired = IsRequired; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getAssociatedFieldID() { return AssociatedFieldID; }
    public void setAssociatedFieldID(String AssociatedFieldID) { this.AssociatedFieldID = AssociatedFieldID; }
    public String getIsReadOnly() { return IsReadOnly; }
    public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
    public String getIsCommaSeperated() { return IsCommaSeperated; }
    public void setIsCommaSeperated(String IsCommaSeperated) { this.IsCommaSeperated = IsCommaSeperated; }
    public String getIsAllowSharing() { return IsAllowSharing; }
    public void setIsAllowSharing(String IsAllowSharing) { this.IsAllowSharing = IsAllowSharing; }
    public String getFileSizeTypeID() { return FileSizeTypeID; }
    public void setFileSizeTypeID(String FileSizeTypeID) { this.FileSizeTypeID = FileSizeTypeID; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getDisplayOption() { return DisplayOption; }
    public void setDisplayOption(String DisplayOption) { this.DisplayOption = DisplayOption; }
    public String getShowLabel() { return ShowLabel; }
    public void setShowLabel(String ShowLabel) { this.ShowLabel = ShowLabel; }
    public String getHideLableText() { return HideLableText; }
    public void setHideLableText(String HideLableText) { this.HideLableText = HideLableText; }
    public String getIconText() { return IconText; }
    public void setIconText(String IconText) { this.IconText = IconText; }
    public String getIconID() { return IconID; }
    public void setIconID(String IconID) { this.IconID = IconID; }
    public String getIsAllowManualEntry() { return IsAllowManualEntry; }
    public void setIsAllowManualEntry(String IsAllowManualEntry) { this.IsAllowManualEntry = IsAllowManualEntry; }
    public String getField_moduleInternalName() { return Field_moduleInternalName; }
    public void setField_moduleInternalName(String Field_moduleInternalName) { this.Field_moduleInternalName = Field_moduleInternalName; }
    public String getMobileFieldAlignment() { return MobileFieldAlignment; }
    public void setMobileFieldAlignment(String MobileFieldAlignment) { this.MobileFieldAlignment = MobileFieldAlignment; }
    public String getMobileFieldFontSize() { return MobileFieldFontSize; }
    public void setMobileFieldFontSize(String MobileFieldFontSize) { this.MobileFieldFontSize = MobileFieldFontSize; }
    public String getMobileFieldFontColor() { return MobileFieldFontColor; }
    public void setMobileFieldFontColor(String MobileFieldFontColor) { this.MobileFieldFontColor = MobileFieldFontColor; }
    public String getMobileFieldIsIncreaseFontSize() { return MobileFieldIsIncreaseFontSize; }
    public void setMobileFieldIsIncreaseFontSize(String MobileFieldIsIncreaseFontSize) { this.MobileFieldIsIncreaseFontSize = MobileFieldIsIncreaseFontSize; }
    public String getIsFieldEnabledSubGrid() { return IsFieldEnabledSubGrid; }
    public void setIsFieldEnabledSubGrid(String IsFieldEnabledSubGrid) { this.IsFieldEnabledSubGrid = IsFieldEnabledSubGrid; }
    public String getIsIncludeVideos() { return IsIncludeVideos; }
    public void setIsIncludeVideos(String IsIncludeVideos) { this.IsIncludeVideos = IsIncludeVideos; }
    public String getRecommendedDimension() { return RecommendedDimension; }
    public void setRecommendedDimension(String RecommendedDimension) { this.RecommendedDimension = RecommendedDimension; }
    public String getAllowedFileTypes() { return AllowedFileTypes; }
    public void setAllowedFileTypes(String AllowedFileTypes) { this.AllowedFileTypes = AllowedFileTypes; }
    public String getAllowedFileSize() { return AllowedFileSize; }
    public void setAllowedFileSize(String AllowedFileSize) { this.AllowedFileSize = AllowedFileSize; }
    public String getAllowPhotoEdit() { return AllowPhotoEdit; }
    public void setAllowPhotoEdit(String AllowPhotoEdit) { this.AllowPhotoEdit = AllowPhotoEdit; }
    public String getShowCurrentLocation() { return ShowCurrentLocation; }
    public void setShowCurrentLocation(String ShowCurrentLocation) { this.ShowCurrentLocation = ShowCurrentLocation; }
    public String getSearchDistance() { return SearchDistance; }
    public void setSearchDistance(String SearchDistance) { this.SearchDistance = SearchDistance; }
    public String getShowAsButton() { return ShowAsButton; }
    public void setShowAsButton(String ShowAsButton) { this.ShowAsButton = ShowAsButton; }
    public String getHTMLTextDescription() { return HTMLTextDescription; }
    public void setHTMLTextDescription(String HTMLTextDescription) { this.HTMLTextDescription = HTMLTextDescription; }
    public String getIsAuditRequired() { return IsAuditRequired; }
    public void setIsAuditRequired(String IsAuditRequired) { this.IsAuditRequired = IsAuditRequired; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsAllowAutoGrow() { return IsAllowAutoGrow; }
    public void setIsAllowAutoGrow(String IsAllowAutoGrow) { this.IsAllowAutoGrow = IsAllowAutoGrow; }
    public String getMenuLinkSourceFieldId() { return MenuLinkSourceFieldId; }
    public void setMenuLinkSourceFieldId(String MenuLinkSourceFieldId) { this.MenuLinkSourceFieldId = MenuLinkSourceFieldId; }
    public String getMenuLinkTargetFieldId() { return MenuLinkTargetFieldId; }
    public void setMenuLinkTargetFieldId(String MenuLinkTargetFieldId) { this.MenuLinkTargetFieldId = MenuLinkTargetFieldId; }
    /**
     * Returns Integer, so code that unboxes it, as in an int assignment or a comparison with an
     * int, throws NullPointerException when the field holds null.
     */
    public Integer getShowConfirmationAlert() { return ShowConfirmationAlert; }
    public void setShowConfirmationAlert(Integer ShowConfirmationAlert) { this.ShowConfirmationAlert = ShowConfirmationAlert; }
    public String getConfirmationdialogueAlertText() { return ConfirmationdialogueAlertText; }
    public void setConfirmationdialogueAlertText(String ConfirmationdialogueAlertText) { this.ConfirmationdialogueAlertText = ConfirmationdialogueAlertText; }
    public String getNonConfirmationdialogueAlertText() { return NonConfirmationdialogueAlertText; }
    public void setNonConfirmationdialogueAlertText(String NonConfirmationdialogueAlertText) { this.NonConfirmationdialogueAlertText = NonConfirmationdialogueAlertText; }
    public String getConfirmButtonText() { return ConfirmButtonText; }
    public void setConfirmButtonText(String ConfirmButtonText) { this.ConfirmButtonText = ConfirmButtonText; }
    public String getCanceButtonText() { return CanceButtonText; }
    public void setCanceButtonText(String CanceButtonText) { this.CanceButtonText = CanceButtonText; }
    public String getImageButtonURL() { return ImageButtonURL; }
    public void setImageButtonURL(String ImageButtonURL) { this.ImageButtonURL = ImageButtonURL; }
    public String getShowImageAsButton() { return ShowImageAsButton; }
    public void setShowImageAsButton(String ShowImageAsButton) { this.ShowImageAsButton = ShowImageAsButton; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    /**
     * Same unboxing rule as getShowConfirmationAlert: assigning a null TaptoSave to an int throws
     * NullPointerException.
     */
    public Integer getTaptoSave() { return TaptoSave; }
    public void setTaptoSave(Integer TaptoSave) { this.TaptoSave = TaptoSave; }
    public String getIsEnableDirections() { return IsEnableDirections; }
    public void setIsEnableDirections(String IsEnableDirections) { this.IsEnableDirections = IsEnableDirections; }
    public String getIsShowCoordinateValues() { return IsShowCoordinateValues; }
    public void setIsShowCoordinateValues(String IsShowCoordinateValues) { this.IsShowCoordinateValues = IsShowCoordinateValues; }
    public String getShowSymbolInField() { return ShowSymbolInField; }
    public void setShowSymbolInField(String ShowSymbolInField) { this.ShowSymbolInField = ShowSymbolInField; }
    public String getSymbolID() { return SymbolID; }
    public void setSymbolID(String SymbolID) { this.SymbolID = SymbolID; }
    /**
     * Returns the stored FieldSubType reference itself, so changes made through it change this
     * Field's object too.
     */
    public FieldSubType getMFieldSubTypeList() { return mFieldSubTypeList; }
    public void setMFieldSubTypeList(FieldSubType mFieldSubTypeList) { this.mFieldSubTypeList = mFieldSubTypeList; }
    public boolean getCarePlanNewRecord() { return carePlanNewRecord; }
    public void setCarePlanNewRecord(boolean carePlanNewRecord) { this.carePlanNewRecord = carePlanNewRecord; }
    /**
     * isFromLinkedSubgridEnabled() and getFromLinkedSubgridEnabled() return the same Boolean;
     * using either in an if or with ! unboxes it and throws NullPointerException if it was set to
     * null.
     */
    public Boolean isFromLinkedSubgridEnabled() { return isFromLinkedSubgridEnabled; }
    public Boolean getFromLinkedSubgridEnabled() { return isFromLinkedSubgridEnabled; }
    public void setFromLinkedSubgridEnabled(Boolean isFromLinkedSubgridEnabled) { this.isFromLinkedSubgridEnabled = isFromLinkedSubgridEnabled; }

    // subgrid: date field defaults and dependent look-ups
    public String IsDefaultCurrent = null;
    /**
     * DependentLookupFormula is stored as text and never evaluated here.
     */
    public String DependentLookupFormula = null;
    /** True while the field takes its value from a source field (set by the form that copies it). */
    public boolean SourceFieldEnabled = false;
    public String getIsDefaultCurrent() { return IsDefaultCurrent; }
    public void setIsDefaultCurrent(String IsDefaultCurrent) { this.IsDefaultCurrent = IsDefaultCurrent; }
    public String getDependentLookupFormula() { return DependentLookupFormula; }
    public void setDependentLookupFormula(String DependentLookupFormula) { this.DependentLookupFormula = DependentLookupFormula; }
    /**
     * There is no matching setter, so code that turns the flag on or off must assign
     * SourceFieldEnabled directly.
     */
    public boolean isSourceFieldEnabled() { return SourceFieldEnabled; }

    // add form: the date kind of a date field ("DateOnly", "TimeOnly", date-time), its display name, and the
    // field a date-update fixed list is tied to
    public String FieldType;
    /**
     * FieldDisplayName and FldaftfieladdIDName, like FieldType above, have no initializer, so Java
     * starts them as null, the same as the explicitly nulled fields above.
     */
    public String FieldDisplayName;
    public String FldaftfieladdIDName;
    /**
     * getFieldType returns whatever text was stored, so a value other than the kinds named above
     * passes through unchanged, and null comes back when it was never set.
     */
    public String getFieldType() { return FieldType; }
    public void setFieldType(String FieldType) { this.FieldType = FieldType; }
    public String getFieldDisplayName() { return FieldDisplayName; }
    public void setFieldDisplayName(String FieldDisplayName) { this.FieldDisplayName = FieldDisplayName; }
    public String getFldaftfieladdIDName() { return FldaftfieladdIDName; }
    public void setFldaftfieladdIDName(String FldaftfieladdIDName) { this.FldaftfieladdIDName = FldaftfieladdIDName; }
}
