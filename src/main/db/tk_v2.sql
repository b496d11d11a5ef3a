-- Seed database res/raw/tk_v2 (copied to databases/tk_v2.db by the splash screen).
-- The app's fixed tables (structure, checklist, communicare, sync bookkeeping) with the columns its code
-- writes and reads; every value is TEXT.
-- One table per module is added at run time by utils/TKCreateTable. Built by pom.xml with sqlite3.
PRAGMA user_version = 6;

CREATE TABLE "LoginInfo" (LoginID TEXT PRIMARY KEY, ModuleID TEXT, UserID TEXT, Username TEXT,
    LoginModeID TEXT, LoginModeName TEXT, IsActive TEXT, IsSystem TEXT, IsReadOnly TEXT);
CREATE TABLE "User" (UserID TEXT PRIMARY KEY, FirstName TEXT, SurName TEXT, EmailID TEXT, PhoneNo TEXT,
    UserTypeID TEXT, SalutationID TEXT, DepartmentID TEXT, JobTitleID TEXT, ReportingToID TEXT,
    OrganisationID TEXT, RoleID TEXT, IsSystem TEXT, IsActive TEXT, IsReadOnly TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "Settings" (SettingsID TEXT PRIMARY KEY, CommunicareStockRequiredEnabled TEXT, FieldName TEXT,
    FieldValue TEXT, CreatedOn TEXT, ModifiedOn TEXT, IsDeleted TEXT);
CREATE TABLE "Field" (FieldID TEXT PRIMARY KEY, ModuleID TEXT, FieldName TEXT, InternalName TEXT,
    Description TEXT, FieldTypeID TEXT, FieldSubTypeID TEXT, IsSystem TEXT, IsCustom TEXT, IsActive TEXT,
    IsRequired TEXT, IsReadOnly TEXT, FieldLength TEXT, DecimalPlace TEXT, DefaultValue TEXT,
    FieldFormat TEXT, MinValue TEXT, MaxValue TEXT, IsCommaSeperated TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, AllowedFileTypes TEXT,
    AllowedFileSize TEXT, FileSizeTypeID TEXT, IsIncludeVideos TEXT, DisplayOption TEXT,
    RecommendedDimension TEXT, AssociatedFieldID TEXT, IsAuditRequired TEXT, IsAllowManualEntry TEXT,
    IsAllowAutoGrow TEXT, HTMLTextDescription TEXT, SymbolID TEXT, ShowSymbolInField TEXT,
    ShowCurrentLocation TEXT, IsEnableDirections TEXT, SearchDistance TEXT, LabelName TEXT, Alignment TEXT,
    ShowLabel TEXT, MobileFieldAlignment TEXT, IconText TEXT, IconID TEXT, TabID TEXT,
    MenuLinkSettingsID TEXT, ShowAsButton TEXT, HideLableText TEXT, ShowImageAsButton TEXT,
    ImageButtonURL TEXT, IsShowCoordinateValues TEXT, AllowPhotoEdit TEXT, MobileFieldFontSize TEXT,
    MobileFieldFontColor TEXT, MobileFieldIsIncreaseFontSize TEXT, TaptoSave TEXT, ConfirmButtonText TEXT,
    CanceButtonText TEXT, ConfirmationdialogueAlertText TEXT, ShowConfirmationAlert TEXT,
    NonConfirmationdialogueAlertText TEXT, IsAllowSharing TEXT, MenuLinkSourceFieldId TEXT,
    MenuLinkTargetFieldId TEXT);
CREATE TABLE "Module" (ModuleID TEXT PRIMARY KEY, ModuleName TEXT, InternalName TEXT, Description TEXT,
    IconID TEXT, AreaID TEXT, IsActive TEXT, IsSystem TEXT, IsActivity TEXT, ShowHelp TEXT, AllowIMWall TEXT,
    AllowActivity TEXT, AllowDocument TEXT, AllowImage TEXT, AllowVideo TEXT, AllowQuickCreate TEXT,
    AllowDuplicates TEXT, AllowExport TEXT, AllowImport TEXT, AllowAuditing TEXT, AvailableInMobile TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT, ShowInModuleList TEXT, IsSubgrid TEXT, IsAllowChecklist TEXT, IsLibrary TEXT,
    IsStaticModule TEXT, IsAllowTask TEXT, IsAllowTaskAutoCreate TEXT, TaskTitleFieldID TEXT,
    TaskDescriptionFieldID TEXT, IsAllowChecklistAutoCreate TEXT, AutoCreateChecklistIDs TEXT,
    IsAllowEmailTagging TEXT, IsAllowChecklistExecution TEXT, IsCustomContextMenuEnabled TEXT,
    EnableStripePayment TEXT, SortOrder TEXT, ApplyCustomIcon TEXT, CustomModuleIcon TEXT,
    EnableAutoSyncOnSave TEXT);
CREATE TABLE "MobileForm" (MobileFormID TEXT PRIMARY KEY, ModuleID TEXT, FormName TEXT, InternalName TEXT,
    Description TEXT, ColumnInLayout TEXT, IsClassicLabel TEXT, ShowIMWall TEXT, ShowActivity TEXT,
    SortOrder TEXT, IsQuick TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT, IsMobileView TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT, ShowInContextMenu TEXT, IsDisplayFloatingButtonEnabled TEXT, IMWallPageSize TEXT);
CREATE TABLE "MobileFormField" (MobileFormFieldID TEXT PRIMARY KEY, MobileFormSectionID TEXT, FieldID TEXT,
    FieldName TEXT, ColumnNo TEXT, RowNo TEXT, IsVisible TEXT, IsReadOnly TEXT, IsRequired TEXT,
    IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsSubgrid TEXT, IsAuditRequired TEXT,
    IsAllowManualEntry TEXT, IsAllowAutoGrow TEXT, IsShowLabelText TEXT, ImagePositionID TEXT,
    ImageLabelRows TEXT, IsOutlineBorder TEXT, OutlineBorderColor TEXT, OutlineBorderSize TEXT,
    IsIncreaseFontSize TEXT, FontSize TEXT, FontColor TEXT, IsIcongrid TEXT, IsIcongridField TEXT,
    IsHideFieldTitle TEXT);
CREATE TABLE "MobileIcongrid" (MobileIconGridID TEXT PRIMARY KEY, ParentFieldID TEXT, NoOfColumns TEXT,
    BorderColor TEXT, BorderWidth TEXT, LineColor TEXT, LineWidth TEXT, HideTitle TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "MobileIcongridField" (MobileIcongridFieldID TEXT PRIMARY KEY, MobileIcongridID TEXT,
    FieldID TEXT, RowNo TEXT, ColumnNo TEXT, ColumnSpan TEXT, Alignment TEXT, ColumnWidth TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "StripePaymentConfiguration" (StripePaymentConfigurationID TEXT PRIMARY KEY, ModuleID TEXT,
    PaymentAmountFieldID TEXT, PaymentTitleFieldID TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "SubgridActionTaskFieldsMapping" (SubgridActionTaskID TEXT PRIMARY KEY, TriggerBuilderID TEXT,
    SourceFieldID TEXT, TargetFieldID TEXT, IsAutoMapping TEXT, IsCurrentDate TEXT, IsCurrentDateTime TEXT,
    IsCurrentUser TEXT, IsSpecificUser TEXT, DateActionValue1 TEXT, DateActionValue2 TEXT,
    DateActionValue3 TEXT, DateActionValue4 TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MobileFormSection" (MobileFormSectionID TEXT PRIMARY KEY, MobileFormTabID TEXT,
    SectionName TEXT, InternalName TEXT, Description TEXT, SortOrder TEXT, ColumnInSection TEXT,
    FieldFocusID TEXT, IsHeaderHidden TEXT, IsVisible TEXT, IsCollapsed TEXT, IsActive TEXT, IsSystem TEXT,
    IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FieldType" (FieldTypeID TEXT PRIMARY KEY, FieldTypeName TEXT, InternalName TEXT, IconID TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FieldSubType" (FieldSubTypeID TEXT PRIMARY KEY, FieldTypeID TEXT, FieldSubTypeName TEXT,
    InternalName TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MobileFormTab" (MobileFormTabID TEXT PRIMARY KEY, MobileFormID TEXT, TabName TEXT,
    InternalName TEXT, Description TEXT, SortOrder TEXT, IsVisible TEXT, IsActive TEXT, IsSystem TEXT,
    IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "List" (ListID TEXT PRIMARY KEY, ListName TEXT, Description TEXT, IsMultiselect TEXT,
    IsGlobal TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsSystem TEXT);
CREATE TABLE "ListValue" (ListValueID TEXT PRIMARY KEY, ListID TEXT, ValueField TEXT, TextField TEXT,
    SortOrder TEXT, IsDefault TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    Weightage TEXT, GlobalListValueID TEXT, ColorCode TEXT);
CREATE TABLE "FieldOption" (FieldOptionID TEXT PRIMARY KEY, FieldID TEXT, Value1 TEXT, Value2 TEXT,
    Value3 TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, DefaultValue TEXT, ImageYesURL TEXT, ImageNoURL TEXT, ImageNoStateURL TEXT);
CREATE TABLE "FieldList" (FieldListID TEXT PRIMARY KEY, FieldID TEXT, ListID TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    ParentlistFieldID TEXT, IsChildList TEXT);
CREATE TABLE "MobileView" (MobileViewID TEXT PRIMARY KEY, ModuleID TEXT, ViewName TEXT, InternalName TEXT,
    Description TEXT, IsShowinContextMenu TEXT, ViewOrder TEXT, AssociatedMobileFormID TEXT,
    AssociatedTabletFormID TEXT, IsActive TEXT, IsDefault TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsShowLocationPin TEXT, IsQRScannerShow TEXT, QRCodeGeneratorFieldID TEXT, IsViewOnly TEXT);
CREATE TABLE "MobileViewTab" (MobileViewTabID TEXT PRIMARY KEY, MobileViewID TEXT, TabName TEXT,
    InternalName TEXT, Description TEXT, SortOrder TEXT, IsVisible TEXT, IsActive TEXT, IsSystem TEXT,
    IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsFilterVisible TEXT, IsFilterPinned TEXT);
CREATE TABLE "MobileViewList" (MobileViewListID TEXT PRIMARY KEY, MobileViewTabID TEXT, IsShowAlphabets TEXT,
    SortByFieldID TEXT, SortByAsc TEXT, OddRowColor TEXT, EvenRowColor TEXT, ListType TEXT, Rows TEXT,
    Columns TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MobileViewListGroup" (MobileViewListGroupID TEXT PRIMARY KEY, MobileViewListID TEXT,
    GroupByFieldID TEXT, IsShowCount TEXT, IsCollapsed TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "MobileViewListColumn" (MobileViewListColumnID TEXT PRIMARY KEY, MobileViewListID TEXT,
    ColumnNumber TEXT, Width TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MobileViewListField" (MobileViewListFieldID TEXT PRIMARY KEY, MobileViewListID TEXT,
    FieldID TEXT, Label TEXT, FieldType TEXT, RowNo TEXT, ColumnNo TEXT, ColSpan TEXT, RowSpan TEXT,
    Alignment TEXT, FontName TEXT, FontSize TEXT, FontColor TEXT, TitleFontName TEXT, TitleFontSize TEXT,
    TitleFontColor TEXT, TitleAlignment TEXT, IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsEnableBriefFull TEXT, NoofWords TEXT, ReadMore TEXT, IsAllowImagePreview TEXT, IsHideFieldTitle TEXT,
    IsAllowAutoGrow TEXT);
CREATE TABLE "Filter" (FilterID TEXT PRIMARY KEY, FilterFor TEXT, ReferenceID TEXT, IsActive TEXT,
    IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FilterCondition" (FilterConditionID TEXT PRIMARY KEY, FilterID TEXT, FieldID TEXT,
    ConditionID TEXT, SequenceNo TEXT, ValueType TEXT, IsJoinAnd TEXT, FilterType TEXT, IsActive TEXT,
    IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FilterConditionValue" (FilterConditionValueID TEXT PRIMARY KEY, FilterConditionID TEXT,
    SequenceNo TEXT, Value TEXT, ReferenceID TEXT, ExcludeYear TEXT, IsActive TEXT, IsSystem TEXT,
    IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, Value1 TEXT, IsSecurityRole TEXT);
CREATE TABLE "FilterFunction" (FilterFunctionID TEXT PRIMARY KEY, FilterFunctionText TEXT, InternalText TEXT,
    SQLReplaceText TEXT, IsDynamic TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FilterFunctionFieldTypeMapping" (FilterFunctionFieldTypeMappingID TEXT PRIMARY KEY,
    FilterFunctionID TEXT, FieldTypeID TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "Condition" (ConditionID TEXT PRIMARY KEY, Text TEXT, InternalText TEXT, SQLReplaceText TEXT,
    IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ConditionFieldType" (ConditionFieldTypeID TEXT PRIMARY KEY, ConditionID TEXT, FieldTypeID TEXT,
    IsActive TEXT, IsSystem TEXT, IsCustom TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FieldLookup" (FieldLookupID TEXT PRIMARY KEY, FieldID TEXT, ModuleID TEXT, IsMultiselect TEXT,
    IsAdd TEXT, AssociatedViewID TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, SecurityRoleID TEXT, UserID TEXT,
    IsAllowAutoComplete TEXT, IsContainsWith TEXT, IsStartsWith TEXT, NoofSuggestionLength TEXT,
    IsSetDefaultValue TEXT, LookupModuleRecordID TEXT);
CREATE TABLE "FieldLookUpFieldAssignment" (FieldLookUpFieldAssignmentID TEXT PRIMARY KEY, FieldID TEXT,
    ModuleFieldID TEXT, AssignToFieldID TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "SecurityRole" (SecurityRoleID TEXT PRIMARY KEY, SecurityRoleName TEXT, OrganizationID TEXT,
    IsActive TEXT, IsSystem TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "SecurityViewRole" (SecurityViewRoleID TEXT PRIMARY KEY, SecurityRoleID TEXT, ModuleID TEXT,
    ViewID TEXT, IsViewable TEXT, IsImportable TEXT, IsExportable TEXT, IsDeletable TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "SecurityFormRole" (SecurityFormRoleID TEXT PRIMARY KEY, SecurityRoleID TEXT, ModuleID TEXT,
    FormID TEXT, IsInsertable TEXT, IsEditable TEXT, IsDeletable TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "SecurityFieldRole" (SecurityFieldRoleID TEXT PRIMARY KEY, SecurityRoleID TEXT, ModuleID TEXT,
    FieldID TEXT, IsViewable TEXT, IsEditable TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ModuleCustomActivity" (ModuleCustomActivityID TEXT PRIMARY KEY, ModuleID TEXT,
    ActivityModuleID TEXT, IsShowinContextMenu TEXT, SortOrder TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TaskActions" (TaskActionID TEXT PRIMARY KEY, TaskActionName TEXT, IsActive TEXT, SortOrder TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "ModuleTaskAction" (ModuleTaskActionID TEXT PRIMARY KEY, ModuleID TEXT, TaskActionID TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "MobileSubgrid" (MobileSubgridID TEXT PRIMARY KEY, ParentModuleID TEXT, ParentFieldID TEXT,
    MobileSubgridModuleID TEXT, FieldSubTypeID TEXT, LinkedModuleID TEXT, LinkedModuleViewID TEXT,
    MobileSubgridName TEXT, InternalName TEXT, Description TEXT, Rows TEXT, Columns TEXT, IsActive TEXT,
    IsSystem TEXT, IsMultiselect TEXT, IsShowSerialNo TEXT, IsAdd TEXT, IsEdit TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsLinkedModule TEXT, LinkedMobileSubgridIDs TEXT, IsShowCommonItems TEXT, IsEditOnIconClick TEXT,
    IsUpdateCorefield TEXT, SubgridFieldID TEXT, CoreFieldID TEXT, IsEnableRowReOrder TEXT,
    MaximumRowsLimit TEXT, LinkedMobileLookupID TEXT, IsShowFilter TEXT, IsAllowCheckList TEXT,
    OrderByFieldID TEXT, SortOrder TEXT, ChecklistEntityNameField TEXT, IsLoadAllDataFromView TEXT);
CREATE TABLE "MobileSubgridField" (MobileSubgridFieldID TEXT PRIMARY KEY, MobileSubgridID TEXT,
    MobileSubgridColumnID TEXT, FieldID TEXT, SourceFieldID TEXT, AssignToFieldID TEXT, IsAutoCreate TEXT,
    IsReadonly TEXT, IsReferenced TEXT, RowNo TEXT, ColumnNo TEXT, RowSpan TEXT, ColumnSpan TEXT,
    Alignment TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsAllowSubTotal TEXT, IsVisible TEXT, CopyTotalCoreFieldID TEXT,
    IsHideFieldTitle TEXT);
CREATE TABLE "MobileSubgridColumn" (MobileSubgridColumnID TEXT PRIMARY KEY, MobileSubgridID TEXT,
    ColumnNo TEXT, Width TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerBuilder" (TriggerBuilderID TEXT PRIMARY KEY, TriggerActionID TEXT, TriggerOnTypeID TEXT,
    AssociatedID TEXT, IsWebTrigger TEXT, IsFormTrigger TEXT, SaveOnFieldID TEXT, ActionValue1 TEXT,
    ActionValue2 TEXT, ActionValue3 TEXT, ActionValue4 TEXT, ActionValue5 TEXT, ActionValue6 TEXT,
    ActionValue7 TEXT, ActionValue8 TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, FormID TEXT, IsOverwrite TEXT,
    SourceModulePrimaryFields TEXT, TargetModulePrimaryFields TEXT, IsBatchProcessCopyData TEXT,
    BatchProcessTriggerBuilderID TEXT, ShowSourceRecordLink TEXT, SourceRecordLinkName TEXT);
CREATE TABLE "TriggerBuilderCalculationFieldMapping" (
    TriggerBuilderCalculationFieldMappingID TEXT PRIMARY KEY, TriggerBuilderID TEXT, MarkerText TEXT,
    FieldMap TEXT, ModuleID TEXT, RecordID TEXT, FieldID TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerBuilderMapping" (TriggerBuilderMappingID TEXT PRIMARY KEY, TriggerBuilderID TEXT,
    SourceModuleID TEXT, TargetModuleID TEXT, SourceModuleFieldID TEXT, TargetModuleFieldID TEXT,
    IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedBy TEXT, ModifiedOn TEXT, DeletedBy TEXT,
    DeletedOn TEXT);
CREATE TABLE "TriggerAction" (TriggerActionID TEXT PRIMARY KEY, TriggerActionName TEXT, InternalName TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerOnType" (TriggerOnTypeID TEXT PRIMARY KEY, TriggerOnTypeName TEXT, InternalName TEXT,
    ControlType TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerBuilderFLDateChangeMapping" (TriggerBuilderFLDateChangeMappingID TEXT PRIMARY KEY,
    TriggerBuilderID TEXT, ListValueID TEXT, AddType TEXT, ActionType TEXT, AddFrom TEXT, AddDays TEXT,
    IsExcludeSaturday TEXT, IsExcludeSunday TEXT, SaveOnFieldID TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ModuleFormActionAuditLogs" (ModuleRecordFieldAuditLogsID TEXT PRIMARY KEY, ModuleID TEXT,
    RecordID TEXT, FieldID TEXT, FormID TEXT, Comments TEXT, ListFieldID TEXT, ListValueID TEXT,
    TimeInQueueModifiedOn TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT);
CREATE TABLE "Logins" (LoginID TEXT PRIMARY KEY, ModuleID TEXT, RecordID TEXT, Username TEXT, FirstName TEXT,
    SurName TEXT, UserFullName TEXT, LoginModeID TEXT, IsActive TEXT, IsSystem TEXT, CreatedOn TEXT,
    ModifiedOn TEXT, IsReadOnly TEXT, IsDeleted TEXT);
CREATE TABLE "IMWall" (IMWallID TEXT PRIMARY KEY, IMWallName TEXT, ModuleID TEXT, RecordID TEXT,
    ModuleInternalName TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, ActionType TEXT, FileType TEXT, FileURL TEXT,
    Comments TEXT, FileName TEXT, IsLocal TEXT);
CREATE TABLE "ChecklistFieldType" (ChecklistFieldTypeID TEXT PRIMARY KEY, ChecklistFieldTypeName TEXT,
    FieldTypeID TEXT, FieldSubTypeID TEXT, SortOrder TEXT, MinValue TEXT, MaxValue TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "ChecklistQuestionType" (ChecklistQuestionTypeID TEXT PRIMARY KEY, QuestionTypeName TEXT,
    FieldTypeID TEXT, FieldSubTypeID TEXT, SortOrder TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistFields" (ChecklistFieldID TEXT PRIMARY KEY, CheckListID TEXT, FieldLabelName TEXT,
    FieldSubTypeID TEXT, FieldLabelDescription TEXT, IsMandatory TEXT, RowNo TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsAllowVideo TEXT, AllowedFileTypes TEXT, AllowedMaximumSize TEXT);
CREATE TABLE "ChecklistFixedList" (ChecklistFixedListID TEXT PRIMARY KEY, ChecklistID TEXT,
    FixedListName TEXT, ChecklistFieldID TEXT, ListID TEXT, IsToggleSwitch TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistHeader" (ChecklistHeaderID TEXT PRIMARY KEY, ChecklistID TEXT, RowNo TEXT,
    ChecklistHeaderName TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistQuestion" (ChecklistQuestionID TEXT PRIMARY KEY, ChecklistID TEXT,
    ChecklistHeaderID TEXT, RowNo TEXT, QuestionText TEXT, ChecklistQuestionTypeID TEXT, IsMandatory TEXT,
    IsPhotoRequired TEXT, IsCommentsRequired TEXT, IsRules TEXT, ChecklistFixedListID TEXT, Weightage TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT);
CREATE TABLE "ChecklistQuesRules" (ChecklistQuesRulesID TEXT PRIMARY KEY, ChecklistID TEXT,
    ChecklistHeaderID TEXT, ChecklistQuestionID TEXT, Rules TEXT, ChecklistRuleDescription TEXT,
    RulesValues TEXT, MaximumValue TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistNotes" (CheckListNotesID TEXT PRIMARY KEY, ChecklistID TEXT, NotesType TEXT,
    NotesDescription TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistEntry" (ChecklistEntryID TEXT PRIMARY KEY, ChecklistID TEXT, ModuleID TEXT,
    RecordID TEXT, ChecklistKPITotal TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT, IsCompleted TEXT, CompletedBy TEXT, CompletedOn TEXT,
    IsNotesAccepted TEXT, NotesAcceptedBy TEXT, NotesAcceptedOn TEXT, SignatureUsers TEXT,
    NextAssessmentDate TEXT, IsLocal TEXT, SubGridId TEXT, SubGridRecordId TEXT);
CREATE TABLE "ChecklistEntryComments" (ChecklistEntryCommentsID TEXT PRIMARY KEY, ChecklistEntryID TEXT,
    ChecklistID TEXT, Comments TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT);
CREATE TABLE "ChecklistEntrySignatures" (ChecklistEntrySignID TEXT PRIMARY KEY, ChecklistEntryID TEXT,
    ChecklistID TEXT, UserID TEXT, SignatureImageURL TEXT, SignatureByName TEXT, SignedOn TEXT,
    SignTypeId TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsLocal TEXT);
CREATE TABLE "ChecklistEntryCoreMultiple" (ChecklistEntryCoreMultipleID TEXT PRIMARY KEY,
    ChecklistEntryCoreID TEXT, CoreValue TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsLocal TEXT);
CREATE TABLE "ChecklistEntryCoreValues" (ChecklistEntryCoreID TEXT PRIMARY KEY, ChecklistEntryID TEXT,
    ChecklistID TEXT, CheckListFieldID TEXT, CoreValue TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsLocal TEXT);
CREATE TABLE "ChecklistEntryQuesAns" (ChecklistEntryQuesID TEXT PRIMARY KEY, ChecklistEntryID TEXT,
    ChecklistQuestionID TEXT, RowNo TEXT, AnswerText TEXT, AnswerIsMandatory TEXT, PhotoLocation TEXT,
    PhotoIsMandatory TEXT, CommentsText TEXT, CommentIsMandatory TEXT, IsFlag TEXT, CheckListRulesID TEXT,
    IsHidden TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT, IsLocal TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, SignURL TEXT);
CREATE TABLE "ChecklistEntryQuesMultiple" (ChecklistEntryQuesMultipleID TEXT PRIMARY KEY,
    ChecklistEntryQuesID TEXT, ListValueID TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsLocal TEXT);
CREATE TABLE "ChecklistEntryQuesSignatures" (ChecklistEntryQuesSignID TEXT PRIMARY KEY, ChecklistEntryID TEXT,
    ChecklistEntryQuesID TEXT, ChecklistID TEXT, ChecklistQuestionID TEXT, SignatureImageURL TEXT,
    SignatureName TEXT, IsDeleted TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsLocal TEXT);
CREATE TABLE "ModuleCheckLists" (ModuleCheckListID TEXT PRIMARY KEY, ModuleID TEXT, ChecklistID TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "ChecklistKPIWeightage" (ChecklistKPIWeightageID TEXT PRIMARY KEY, ChecklistID TEXT,
    ParameterName TEXT, KPITitle TEXT, KPIColour TEXT, FromValue TEXT, ToValue TEXT, RowNo TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT, IsLocal TEXT);
CREATE TABLE "ModuleCopyDataLogs" (ModuleCopyDataLogsID TEXT PRIMARY KEY, SourceModuleID TEXT,
    SourceRecordID TEXT, TargetModuleID TEXT, TargetRecordID TEXT, LogActionType TEXT, ActionComments TEXT,
    IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, IsLocal TEXT, TriggerBuilderID TEXT);
CREATE TABLE "PushNotifications" (PushNotificationID TEXT PRIMARY KEY, ModuleID TEXT, RecordID TEXT,
    ActivityModuleID TEXT, ActivityModulePKID TEXT, UserID TEXT, NotificationTypeID TEXT,
    NotificationTitle TEXT, NotificationText TEXT, CreatedOn TEXT, CreatedBy TEXT, IsRead TEXT, ReadOn TEXT,
    IsArchived TEXT, ArchivedOn TEXT, FileType TEXT, IMWallCreatedOn TEXT, ActualComments TEXT,
    ModuleIconURL TEXT, NotificationTypeIconURL TEXT, IsSent TEXT, SentOn TEXT, IsCustomNotification TEXT,
    IsDeleted TEXT);
CREATE TABLE "TriggerBuilderDateCalculationMapping" (TriggerBuilderDateCalculationMappingID TEXT PRIMARY KEY,
    TriggerBuilderID TEXT, AddDateType TEXT, DateCalculationType TEXT, AddDateCount TEXT,
    DateOnFieldType TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "Symbol" (SymbolID TEXT PRIMARY KEY, SymbolAlignment TEXT, SymbolDescription TEXT,
    SymbolText TEXT, FieldRelationID TEXT, IsActive TEXT, SortOrder TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "SecuritySubgridRole" (SecuritySubgridRoleId TEXT PRIMARY KEY, SubgridID TEXT,
    AddableSecurityRoleIds TEXT, EditableSecurityRoleIds TEXT, DeleteSecurityRoleIds TEXT, IsAddable TEXT,
    IsEditable TEXT, IsDeleteable TEXT, IsMobileSubgrid TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "Organisation" (OrganisationID TEXT PRIMARY KEY, OrganisationName TEXT, RegistrationNumber TEXT,
    VATNumber TEXT, Address TEXT, PhoneNumber TEXT, SiteTitle TEXT, SiteCoreURL TEXT, LoginModeID TEXT,
    SPSiteURL TEXT, SPAdminUserName TEXT, SPAdminPassword TEXT, SPSubSiteName TEXT, TaskListName TEXT,
    MSTeamsName TEXT, MSTeamsAdminUsername TEXT, MSTeamsAdminUserPassword TEXT, ADHostName TEXT,
    ADDomainName TEXT, PhoneSplashLogoURL TEXT, TabletSplashLogoeURL TEXT, IsSPTaskSyncEnabled TEXT,
    IsEnableSSO TEXT, IsSystem TEXT, IsActive TEXT, IsMSTeamsSyncEnabled TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, SiteCollectionURL TEXT,
    StripeApiKey TEXT, EnableStripePayment TEXT, StripWebHookUrl TEXT, StripeMobileApiKey TEXT);
CREATE TABLE "GlobalSettings" (GlobalSettingsID TEXT PRIMARY KEY, AppFieldTitleFontName TEXT,
    AppFieldTitleFontColor TEXT, AppFieldTitleFontSize TEXT, AppFieldValueFontName TEXT,
    AppFieldValueFontColor TEXT, AppFieldValueFontSize TEXT, AppFieldOutlineBorderColor TEXT,
    AppFieldOutlineBorderFocusColor TEXT, AppIMWALLFontName TEXT, AppIMWALLFontColor TEXT,
    AppIMWALLFontSize TEXT, AppHeaderBackgroundColor TEXT, AppTabBackgroundColor TEXT,
    AppSectionBackgroundColor TEXT, AppFloatingButtonBackgroundColor TEXT, IsActive TEXT, IsDefault TEXT,
    IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsEnableDynamicAppHomePage TEXT, IsBrandingColorEnabledProgressBar TEXT);
CREATE TABLE "SaveOnType" (SaveOnTypeID TEXT PRIMARY KEY, SaveOnTypeName TEXT, InternalName TEXT,
    ControlType TEXT, IsActive TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "UserRoleMapping" (UserSecurityRoleMappingID TEXT PRIMARY KEY, UserID TEXT, SecurityRoleID TEXT,
    IsActive TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "EmailTaggingSettings" (EmailTaggingSettingsID TEXT PRIMARY KEY, ModuleID TEXT, InboxEmail TEXT,
    UserName TEXT, Password TEXT, IsCreateRecord TEXT, IsTagEmail TEXT, IsMergeDuplicates TEXT,
    IsShowDuplicatesInView TEXT, IsMobile TEXT, IsActive TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "EmailTaggingFieldMapping" (EmailTaggingFieldMappingID TEXT PRIMARY KEY,
    EmailTaggingSettingsID TEXT, SourceModuleID TEXT, TargetModuleID TEXT, SourceModuleFieldID TEXT,
    TargetModuleFieldID TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FixedListMasterChildAssignment" (FixedListMasterChildAssignmentID TEXT PRIMARY KEY,
    FieldID TEXT, ParentListValueID TEXT, ChildListValueID TEXT, IsActive TEXT, IsDeleted TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "CarePlanSettings" (CarePlanSettingsID TEXT PRIMARY KEY, FieldName TEXT, FieldValue TEXT,
    CanDownloadableToMobile TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "CheckListExecutionSettings" (CheckListExecutionSettingsID TEXT PRIMARY KEY, ModuleID TEXT,
    SecurityRoleIDs TEXT, SecurityUserIDs TEXT, IsActive TEXT, IsDeleted TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerBuilderSubGridCoreFieldMapping" (
    TriggerBuilderSubGridCoreFieldMappingID TEXT PRIMARY KEY, TriggerBuilderID TEXT, SubGridFieldID TEXT,
    CoreFieldID TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "FieldReaction" (FieldReactionID TEXT PRIMARY KEY, CreatedBy TEXT, CreatedOn TEXT,
    DeletedBy TEXT, DeletedOn TEXT, IsDeleted TEXT, ModifiedOn TEXT, ModifiedBy TEXT, FieldID TEXT,
    ReactionID TEXT, LabelName1 TEXT, LabelName2 TEXT, IconURL1 TEXT, IconURL2 TEXT, IsShowLabel TEXT,
    Alignment TEXT);
CREATE TABLE "Reaction" (ReactionID TEXT PRIMARY KEY, CreatedBy TEXT, CreatedOn TEXT, DeletedBy TEXT,
    DeletedOn TEXT, IsDeleted TEXT, ModifiedOn TEXT, ModifiedBy TEXT, ReactionName TEXT, IconFileName1 TEXT,
    IconFileName2 TEXT, IsActive TEXT);
CREATE TABLE "ReactionHistory" (ReactionHistoryID TEXT PRIMARY KEY, CreatedBy TEXT, CreatedOn TEXT,
    DeletedBy TEXT, DeletedOn TEXT, IsDeleted TEXT, ModifiedOn TEXT, ModifiedBy TEXT, ModuleID TEXT,
    FieldID TEXT, FieldReactionID TEXT, ReactionID TEXT, ReactedOn TEXT, ReactedBy TEXT, RecordID TEXT,
    IsLocal TEXT);
CREATE TABLE "FieldQRCode" (FieldQRCodeID TEXT PRIMARY KEY, FieldID TEXT, QRCodeInputTypeID TEXT,
    IsShowTextBox TEXT, MappingFieldIDs TEXT, SeparationSymbolID TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MenuLinkType" (MenuLinkTypeID TEXT PRIMARY KEY, MenuLinkTypeName TEXT, SortOrder TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MenuLinkSettings" (MenuLinkSettingsID TEXT PRIMARY KEY, MenuLinkName TEXT, MenuLinkIconID TEXT,
    MenuLinkTypeID TEXT, AreaID TEXT, ExternalURL TEXT, IsAvailableForMobile TEXT, SecurityRoleID TEXT,
    UserID TEXT, RecordTypeID TEXT, ModuleID TEXT, MobileViewID TEXT, MobileFormID TEXT, RecordID TEXT,
    LookupUsedModuleID TEXT, DocumentImagesMobViewID TEXT, DocumentImagesMobileFormID TEXT,
    LibraryModuleRecordID TEXT, ChecklistID TEXT, ExecutedChecklistID TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    ActivityModuleModuleID TEXT, QRCodeFieldID TEXT, IsHideLinkFromAppLeftMenu TEXT,
    IsLoadFirstViewRecord TEXT, MenuLinkLoadRecordViewActionTypeID TEXT, WebFormTabID TEXT,
    MobileFormTabID TEXT);
CREATE TABLE "TriggerBuilderBatchActionFieldMapping" (
    TriggerBuilderBatchActionFieldMappingID TEXT PRIMARY KEY, TriggerBuilderID TEXT, ViewFieldID TEXT,
    ViewFieldInternalName TEXT, AssignValue TEXT, ValueType TEXT, DaysCount TEXT, IsDeleted TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "TriggerBuilderFixedListCoreFieldMapping" (
    TriggerBuilderFixedListCoreFieldMappingID TEXT PRIMARY KEY, TriggerBuilderID TEXT, FormID TEXT,
    TargertHideID TEXT, TargetMap TEXT, ListValueID TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedBy TEXT,
    ModifiedOn TEXT, DeletedBy TEXT, DeletedOn TEXT, IsDeleted TEXT, FixedListFieldID TEXT);
CREATE TABLE "AppHomeMainSettings" (AppHomeMainSettingsID TEXT PRIMARY KEY, MenuItemFontName TEXT,
    MenuItemFontColor TEXT, MenuItemFontSize TEXT, MenuItemBackgroundColorSingle TEXT,
    MenuItemBackgroundColorMulti TEXT, HomeScreenBackgroundColor TEXT, IsHideMenuItemText TEXT,
    MobileColumnLayout TEXT, MobileLogoURL TEXT, TabletColumnLayout TEXT, TabletLogoURL TEXT,
    PoweredByLogoMode TEXT, SettingMenuBackgroundColor TEXT, SettingMenuPosition TEXT,
    SettingIconTextFontColor TEXT, PrivacyPolicyURL TEXT, IsHideSettingMenuText TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT, IsHideMainLogo TEXT, IsHideNavigationBar TEXT, PoweredByPosition TEXT,
    MobileBackgroundImageURL TEXT, TabletBackgroundImageURL TEXT, HidePoweredbyTKLogo TEXT);
CREATE TABLE "AppHomeModuleIconSettings" (AppHomeModuleIconSettingsID TEXT PRIMARY KEY, ModuleID TEXT,
    IsCustomMenuIcon TEXT, CustomListIconURL TEXT, CustomGridIconURL TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsAppMenuLink TEXT, SortOrder TEXT);
CREATE TABLE "IconSwitchMapping" (IconSwitchMappingID TEXT PRIMARY KEY, ModuleID TEXT, FieldID TEXT,
    SourceFieldID TEXT, TargetFieldID TEXT, CreatedBy TEXT, CreatedOn TEXT, ModifiedBy TEXT, ModifiedOn TEXT,
    IsDeleted TEXT, DeletedBy TEXT, DeletedOn TEXT, IsArrival TEXT, IsMobileField TEXT, IsDeparture TEXT,
    UserID TEXT);
CREATE TABLE "SharePointAuditLog" (SharePointAuditLogID TEXT PRIMARY KEY, ActionName TEXT, Description TEXT,
    SharePointSiteURL TEXT, SharePointListName TEXT, UserEmail TEXT, CreatedOn TEXT, CreatedBy TEXT);
CREATE TABLE "CustomContextMenu" (CustomContextMenuID TEXT PRIMARY KEY, ModuleID TEXT, FormID TEXT,
    ListFieldID TEXT, ListID TEXT, FixedListFieldID TEXT, IsMobileForm TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "CustomContextMenuPermissions" (ContextMenuPermissionID TEXT PRIMARY KEY,
    CustomContextMenuID TEXT, ListValueID TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, LookUpModuleID TEXT,
    IsAdd TEXT, IsView TEXT);
CREATE TABLE "comm_WareHouseHeader" (WHHeaderID TEXT PRIMARY KEY, GAHeaderID TEXT, SAHeaderID TEXT,
    BinID TEXT, PositionID TEXT, WHNumber TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, AreasID TEXT,
    BuildingID TEXT, IsleID TEXT, LevelID TEXT, GBHeaderID TEXT, Status TEXT, OrderNumber TEXT, GANumber TEXT,
    BusinessName TEXT, ModifiedBy TEXT, SANumber TEXT, GBNumber TEXT);
CREATE TABLE "comm_WareHouseItems" (WHItemID TEXT PRIMARY KEY, WHHeaderID TEXT, GAHeaderID TEXT,
    GAItemID TEXT, SAHeaderID TEXT, SAItemID TEXT, MovedQty TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedBy TEXT, ModifiedOn TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsLocal TEXT, DispatchQty TEXT, GBHeaderID TEXT, GBItemID TEXT, PickedQty TEXT, PalletName TEXT, Qty TEXT,
    PWHItemID TEXT, RemainingQty TEXT, Arrived TEXT, ProductName TEXT, ProductDescription TEXT,
    OrderNumber TEXT, GANumber TEXT, ProductID TEXT, PalletTypeID TEXT, ProductBarcode TEXT, PalletID TEXT,
    PalletBarcode TEXT, GoodsArrivedOn TEXT, MoveQty TEXT, PackageName TEXT, PONotes TEXT, Comments TEXT,
    ProductsName TEXT, ProductQty TEXT, PositionID TEXT, LabelQty TEXT, ProductCode TEXT);
CREATE TABLE "FileSizeType" (FileSizeTypeID TEXT PRIMARY KEY, Name TEXT, InternalName TEXT, Description TEXT,
    ByteValue TEXT, SortOrder TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "GlobalFileFormat" (GlobalFileFormatID TEXT PRIMARY KEY, Name TEXT, InternalName TEXT,
    Description TEXT, Extension TEXT, FormatType TEXT, SortOrder TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT);
CREATE TABLE "MobileLibraries" (MobileLibrariesID TEXT PRIMARY KEY, ModuleID TEXT, ModuleInternalName TEXT,
    RecordID TEXT, MobileFormFieldID TEXT, FileType TEXT, LocalFilePath TEXT, IsDeleted TEXT);
CREATE TABLE "comm_GoodsArrivalHeader" (GAHeaderID TEXT PRIMARY KEY, No_Boxs TEXT, Notes TEXT,
    No_Pallets TEXT, GBDate TEXT, PO_Number TEXT, Status TEXT, Supplier TEXT, IsActive TEXT, IsDeleted TEXT,
    GBHeaderID TEXT, POItemID TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    DeletedOn TEXT, DeletedBy TEXT, GANumber TEXT, GBNumber TEXT, POHeaderID TEXT, DeliveryPersonName TEXT,
    SignPersonName1 TEXT, SignPersonName2 TEXT, SignFileName1 TEXT, SignFileName2 TEXT, PalletBarcode TEXT,
    PalletName TEXT, ProductBarcode TEXT, ProductID TEXT, BatchNumber TEXT, PalletID TEXT, IsLocal TEXT,
    GADate TEXT);
CREATE TABLE "comm_GoodsArrivalItems" (GAItemID TEXT PRIMARY KEY, AreasID TEXT, BinID TEXT, BuildingID TEXT,
    CreatedBy TEXT, CreatedOn TEXT, DeletedBy TEXT, DeletedOn TEXT, GAHeaderID TEXT, GANumber TEXT,
    GBDate TEXT, GBHeaderID TEXT, GBItemID TEXT, GBItemNumber TEXT, GBNumber TEXT, GoodsArrivedOn TEXT,
    IsActive TEXT, IsDeleted TEXT, IsleID TEXT, LevelID TEXT, ModifiedBy TEXT, ModifiedOn TEXT,
    OrderNumber TEXT, POHeaderID TEXT, POItemID TEXT, PalletBarcode TEXT, PalletID TEXT, PalletName TEXT,
    PalletTypeID TEXT, PositionID TEXT, ProductBarcode TEXT, ProductID TEXT, Qty TEXT, Status TEXT,
    Supplier TEXT, TotalQty TEXT, WHHeaderID TEXT, WHNumber TEXT, IsLocal TEXT, ProductName TEXT,
    ProductDescription TEXT, MovedQty TEXT, MoveQty TEXT, PONotes TEXT, Comments TEXT, ProductQty TEXT,
    RemainingQty TEXT, LabelQty TEXT, NProductQty TEXT, PickedQty TEXT, ProductsName TEXT, ProductCode TEXT,
    PackageName TEXT, PPItemID TEXT, ArrivedQty TEXT, DamagedQty TEXT);
CREATE TABLE "comm_GoodsBreakdownHeader" (GBHeaderID TEXT PRIMARY KEY, CreatedBy TEXT, CreatedOn TEXT,
    DeletedBy TEXT, DeletedOn TEXT, GAHeaderID TEXT, GBDate TEXT, GBNumber TEXT, IsActive TEXT,
    IsDeleted TEXT, IsLocal TEXT, IsSynced TEXT, ModifiedBy TEXT, ModifiedOn TEXT, PrintBarcode TEXT);
CREATE TABLE "Comm_GoodsBreakdownItem" (GBItemID TEXT PRIMARY KEY, CreatedBy TEXT, CreatedOn TEXT,
    DeletedBy TEXT, DeletedOn TEXT, GAHeaderID TEXT, GAItemID TEXT, GBHeaderID TEXT, GBItemNumber TEXT,
    IsActive TEXT, IsDeleted TEXT, IsLocal TEXT, LabelQty TEXT, ModifiedBy TEXT, ModifiedOn TEXT,
    POHeaderID TEXT, PalletBarcode TEXT, PalletTypeID TEXT, ProductBarcode TEXT, ProductCode TEXT,
    ProductQty TEXT, ProductsName TEXT, Qty TEXT, RemainingQty TEXT, Supplier TEXT, UserEnteredProductQty TEXT);
CREATE TABLE "comm_ShipmentArrivalHeader" (SAHeaderID TEXT PRIMARY KEY, BatchNumber TEXT, CSHeaderID TEXT,
    CollectedBy TEXT, CollectedOn TEXT, CreatedBy TEXT, CreatedOn TEXT, DeletedBy TEXT, DeletedOn TEXT,
    IsActive TEXT, IsArrived TEXT, IsCollected TEXT, IsDeleted TEXT, ModifiedBy TEXT, ModifiedOn TEXT,
    Notes TEXT, SANumber TEXT, SignFileName1 TEXT, SignFileName2 TEXT, SignPersonName1 TEXT,
    SignPersonName2 TEXT, IsLocal TEXT, CSNumber TEXT, NoOfPallets TEXT, NoOfBoxes TEXT, CustName TEXT,
    CustPhoneNumber TEXT, CustomerAddress TEXT, Status TEXT);
CREATE TABLE "comm_ShipmentArrivalItems" (SAItemID TEXT PRIMARY KEY, ArrivedQty TEXT, Barcode TEXT,
    CSHeaderID TEXT, CSItemID TEXT, CSNumber TEXT, CSPalletBarcode TEXT, CSPalletID TEXT, CollectedQty TEXT,
    CreatedBy TEXT, CreatedOn TEXT, DeletedBy TEXT, DeletedOn TEXT, IsActive TEXT, IsDeleted TEXT,
    ModifiedBy TEXT, ModifiedOn TEXT, PalletBarcode TEXT, PalletID TEXT, PalletName TEXT, ProductBarcode TEXT,
    ProductCode TEXT, ProductID TEXT, Qty TEXT, SAHeaderID TEXT, SANumber TEXT, ShipmentArrivedOn TEXT,
    IsLocal TEXT, ProductName TEXT, ProductDescriptionLocal TEXT, PackageName TEXT);
CREATE TABLE "comm_CustomerShipmentHeader" (CSHeaderID TEXT PRIMARY KEY, CSNumber TEXT, CSDate TEXT,
    BusinessID TEXT, Address TEXT, Status TEXT, IsCollect TEXT, IsApplyCollectionCharge TEXT,
    NoOfPallets TEXT, NoOfBoxes TEXT, Notes TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT,
    ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT,
    ShipmentRefNo TEXT);
CREATE TABLE "comm_CustomerShipmentItems" (CSItemID TEXT PRIMARY KEY, CSHeaderID TEXT, IsActive TEXT,
    Barcode TEXT, Qty TEXT, BalanceQty TEXT, IsLocal TEXT, ArrivedorCollected TEXT, CreatedBy TEXT,
    CreatedOn TEXT, DeletedBy TEXT, DeletedOn TEXT, IsDeleted TEXT, ModifiedBy TEXT, ModifiedOn TEXT,
    ProductID TEXT, ProductCode TEXT, ProductDescription TEXT, PalletTypeID TEXT, PalletID TEXT,
    PalletBarcode TEXT, ProductName TEXT, ProductDescriptionLocal TEXT, PackageName TEXT);
CREATE TABLE "Comm_DeliveryRequestHeader" (DRHeaderID TEXT PRIMARY KEY, IsLocal TEXT, DRNumber TEXT,
    DPNumber TEXT, DeliverytoName TEXT, DeliverytoContact TEXT, DeliverytoAddress TEXT, SalesOrderID TEXT,
    DRDate TEXT, Note TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, Status TEXT, Statusde TEXT, DPHeaderID TEXT, DPDate TEXT,
    BusinessID TEXT, Address TEXT);
CREATE TABLE "Comm_DeliveryRequestItems" (DRItemID TEXT PRIMARY KEY, DRHeaderID TEXT, ProductID TEXT,
    RequestQty TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT);
CREATE TABLE "Comm_DeliveryRequestPackages" (DRPackageID TEXT PRIMARY KEY, IsLocal TEXT, DRHeaderID TEXT,
    WHItemID TEXT, PackageQty TEXT, PalletID TEXT, PalletBarcode TEXT, BoxBarcode TEXT, IsActive TEXT,
    CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT,
    DeletedBy TEXT, BinsID TEXT, PositionsID TEXT, PalletTypeID TEXT);
CREATE TABLE "Comm_DispatchHeader" (DPHeaderID TEXT PRIMARY KEY, SalesOrderName TEXT, DRNumber TEXT,
    BusinessID TEXT, OrderNumber TEXT, DPNumber TEXT, Statusde TEXT, DRHeaderID TEXT, DPDate TEXT,
    Status TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, SalesOrderID TEXT, AssignTo TEXT);
CREATE TABLE "Comm_Dispatchitems" (DPItemID TEXT PRIMARY KEY, DPHeaderID TEXT, DRItemID TEXT, DRHeaderID TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, SalesOrderID TEXT, SOProductsID TEXT, AssignTo TEXT);
CREATE TABLE "Comm_DispatchItemsPick" (DPItemPickID TEXT PRIMARY KEY, DPItemID TEXT, BoxBarcode TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, DispatchQty TEXT, Barcode TEXT, PalletBarcode TEXT, WHItemID TEXT,
    IsLocal TEXT, PositionsID TEXT, LevelID TEXT, IsleID TEXT, AreasID TEXT, BinsID TEXT, BuildingID TEXT,
    PalletID TEXT, LocQty TEXT, PositionsName TEXT, LevelsName TEXT, IslesName TEXT, AreasName TEXT,
    BinsName TEXT, BuildingsName TEXT, PalletName TEXT, Positions TEXT, BinBarcode TEXT, TotalQty TEXT);
CREATE TABLE "Comm_DeliveryManagementHeader" (DMHeaderID TEXT PRIMARY KEY, DPHeaderID TEXT, DMNumber TEXT,
    SignFileName1 TEXT, SignPersonName1 TEXT, SignFileName2 TEXT, SignPersonName2 TEXT, Notes TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, DeliverytoName TEXT, DeliverytoContact TEXT,
    DeliverytoSign TEXT);
CREATE TABLE "Comm_DeliveryManagementItems" (DMItemID TEXT PRIMARY KEY, DMHeaderID TEXT, DPHeaderID TEXT,
    DPItemID TEXT, DeliveredQty TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, Status TEXT,
    BusinessName TEXT);
CREATE TABLE "comm_PurchasePackItems" (PPItemID TEXT PRIMARY KEY, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    POHeaderID TEXT, POItemID TEXT, ProductID TEXT, Qty TEXT, TotalQty TEXT, PalletTypeID TEXT, PalletID TEXT,
    PalletBarcode TEXT, IsLocal TEXT, PONotes TEXT, Comments TEXT, ProductsName TEXT, ProductDescription TEXT,
    ProductBarcode TEXT, ProductCode TEXT, PalletName TEXT);
CREATE TABLE "comm_PickFromWarehouseHeader" (PWHHeaderID TEXT PRIMARY KEY, PickedDate TEXT, AreasID TEXT,
    BuildingID TEXT, IsleID TEXT, LevelID TEXT, BinID TEXT, PositionID TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsSynced TEXT, IsLocal TEXT);
CREATE TABLE "comm_PickFromWarehouseItems" (PWHItemID TEXT PRIMARY KEY, WHItemID TEXT, WHHeaderID TEXT,
    PalletID TEXT, BinID TEXT, AreasID TEXT, LevelID TEXT, PickedDate TEXT, PickedQty TEXT, ProductsID TEXT,
    IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT,
    DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, IsSynced TEXT, ProductsName TEXT, ProductCode TEXT,
    Supplier TEXT, BuildingID TEXT, IsleID TEXT, PalletBarcode TEXT, PalletTypeID TEXT, WHNumber TEXT,
    OrderNumber TEXT, ProductName TEXT, ProductDescription TEXT, PWHHeaderID TEXT, ProductBarcode TEXT,
    GBHeaderID TEXT, GBItemID TEXT, ProductQty TEXT, Qty TEXT, PositionID TEXT, LabelQty TEXT,
    PalletName TEXT, RemainingQty TEXT);
CREATE TABLE "comm_MoveInsideWHHeader" (MIWHHeaderID TEXT PRIMARY KEY, MovedDate TEXT, AreasID TEXT,
    BuildingID TEXT, IsleID TEXT, LevelID TEXT, BinID TEXT, PositionID TEXT, IsActive TEXT, CreatedOn TEXT,
    CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT,
    IsSynced TEXT, IsLocal TEXT);
CREATE TABLE "comm_MoveInsideWHItems" (MIWHItemID TEXT PRIMARY KEY, MIWHHeaderID TEXT, PWHItemID TEXT,
    PalletTypeID TEXT, MovedQty TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT,
    ModifiedBy TEXT, IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, IsSynced TEXT,
    ProductName TEXT, WHItemID TEXT, ProductDescription TEXT, ProductsName TEXT, GBHeaderID TEXT,
    GBItemID TEXT, ProductQty TEXT, Qty TEXT, PositionID TEXT, PickedQty TEXT, LabelQty TEXT,
    PalletBarcode TEXT, PalletName TEXT, RemainingQty TEXT);
CREATE TABLE "IMWall_atMentionUserList" (IMWallID TEXT, UserID TEXT, FirstName TEXT, SurName TEXT, FullName TEXT,
    ModuleID TEXT, RecordID TEXT, IsActive TEXT, CreatedOn TEXT, CreatedBy TEXT, ModifiedOn TEXT, ModifiedBy TEXT,
    IsDeleted TEXT, DeletedOn TEXT, DeletedBy TEXT, IsLocal TEXT, PRIMARY KEY (IMWallID, UserID));
