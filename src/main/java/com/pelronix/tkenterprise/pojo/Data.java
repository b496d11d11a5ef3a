/*
 * Collects the record lists of one JSON payload, from users, modules, forms, views and subgrids to
 * filters, trigger builder rules, security roles and app settings, into one object. Gson fills the
 * public list fields by reflection, taking each key from @SerializedName where present and
 * otherwise from the field name, and does not call the setters. The getters and setters only read
 * and replace whole lists. Nothing here relates one list to another; records in different lists
 * carry matching ID strings, such as CustomContextMenuID in CustomContextMenu and
 * CustomContextMenuPermissions, and callers join them.
 */
package com.pelronix.tkenterprise.pojo;

import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting;
import com.pelronix.tkenterprise.pojo.GlobalSettings.UserRoleMapping;
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction;
import com.pelronix.tkenterprise.pojo.Reactions.Reaction;
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory;
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping;
import com.pelronix.tkenterprise.pojo.UserRoleMapping.TriggerBuilderSubGridCoreFieldMapping;
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkLoadRecordViewActionType;
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkSettings;
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkType;
import com.pelronix.tkenterprise.pojo.autotask.ModuleTaskAction;
import com.pelronix.tkenterprise.pojo.autotask.TaskActions;
import com.pelronix.tkenterprise.pojo.checklist.CheckListExecutionSettings;
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs;
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings;
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings;
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping;
import com.pelronix.tkenterprise.pojo.qrCode.FieldQRCode;
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings;
import com.google.gson.annotations.SerializedName;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField;
import java.io.Serializable;
import java.util.List;

/**
 * Holds one nullable list per JSON key; Gson fills only the keys present, so a missing key leaves
 * its list null rather than empty, and callers must check for null. Java serialization of this
 * object also needs every element type to be Serializable, or writing it fails.
 */
public class Data implements Serializable {

    /**
     * The annotation pins the key to the same text as the field, so renaming the Java field keeps
     * the key "EmailTaggingSettings"; an unannotated field would change its key along with its
     * name.
     */
    @SerializedName("EmailTaggingSettings")
    public List<EmailTaggingSettings> EmailTaggingSettings = null;
    @SerializedName("EmailTaggingFieldMapping")
    public List<EmailTaggingFieldMapping> EmailTaggingFieldMapping = null;

    /**
     * Gson builds each element with CustomContextMenu's no-argument constructor, so an element
     * whose JSON lacks IsActive keeps "1", while an explicit "IsActive": null sets it to null.
     */
    @SerializedName("CustomContextMenu")
    public List<CustomContextMenu> CustomContextMenu = null;
    /**
     * Elements tie to CustomContextMenu entries only through their CustomContextMenuID text;
     * finding one menu's permissions means scanning this list for equal IDs.
     */
    @SerializedName("CustomContextMenuPermissions")
    public List<CustomContextMenuPermissions> CustomContextMenuPermissions = null;

    /**
     * The JSON key is "User" while the property is UserList, so the annotation must stay if the
     * property is renamed.
     */
    @SerializedName("User")
    public List<Users> UserList = null;

    /**
     * The element type Globalsetting, singular with a lower-case s, comes from the GlobalSettings
     * package, while the JSON key is the plural field name.
     */
    @SerializedName("GlobalSettings")
    public List<Globalsetting> GlobalSettings = null;

    /**
     * Key "FieldLookup" maps to FieldLookUpList; the element type is FiledLookUp as spelled.
     */
    @SerializedName("FieldLookup")
    public List<FiledLookUp> FieldLookUpList = null;

    /**
     * The plural key "Reactions" fills the singular-named property.
     */
    @SerializedName("Reactions")
    public List<Reaction> Reaction = null;

    /**
     * ReactionHistory and FieldReaction come from the Reactions package like Reaction above, but
     * here key and field name are the same.
     */
    @SerializedName("ReactionHistory")
    public List<ReactionHistory> ReactionHistory = null;

    @SerializedName("FieldReaction")
    public List<FieldReaction> FieldReaction = null;

    /**
     * The key "FieldLookUpFieldAssignment" names the element type; the property drops the second
     * Field and adds List, so the accessors are getFieldLookUpAssignmentList and
     * setFieldLookUpAssignmentList.
     */
    @SerializedName("FieldLookUpFieldAssignment")
    public List<FieldLookUpFieldAssignment> FieldLookUpAssignmentList = null;

    /**
     * A property named List does not hide the List type, because Kotlin keeps type and property
     * names apart.
     */
    @SerializedName("List")
    public List<ListModel> List = null;

    /**
     * The plural key "Symbols" fills Symbol.
     */
    @SerializedName("Symbols")
    public List<Symbol> Symbol = null;

    /**
     * The key's capitalisation, "CarePlanSettings", differs from the property's, CareplanSettings.
     */
    @SerializedName("CarePlanSettings")
    public List<TKCareplanSettings> CareplanSettings = null;

    /**
     * No annotation, so under Gson's default naming the key is the field name "ListValue";
     * renaming this field moves it to a new key and it then reads as null from the same JSON.
     */
    public List<ListValue> ListValue = null;

    /**
     * The key keeps the s spelling, so a payload sending "Organization" would leave this list
     * null.
     */
    @SerializedName("Organisation")
    public List<Organisation> Organisation = null;

    /**
     * MobileView through MobileFormTab are unannotated, so each field's name is its key; a key in
     * other casing, such as "mobileView", is ignored and the list stays null.
     */
    public List<MobileView> MobileView = null;

    public List<MobileForm> MobileForm = null;

    public List<MobileFormSection> MobileFormSection = null;

    public List<MobileFormTab> MobileFormTab = null;

    /**
     * Also keyed by its field name; the element type lives in this package, unlike the fixed-list
     * core field mapping imported from fixedlisthide further down.
     */
    public List<FixedListMasterChildAssignment> FixedListMasterChildAssignment = null;

    /**
     * The key keeps the lower-case g of "Icongrid", the same as the field here and
     * MobileIcongridField below.
     */
    @SerializedName("MobileIcongrid")
    public List<MobileIcongrid> MobileIcongrid = null;

    /**
     * MobileSubgrid, MobileSubgridField and MobileSubgridColumn come from the
     * com.zaldetia.teamkonnectv2 package, not this one.
     */
    public List<MobileSubgrid> MobileSubgrid = null;

    /**
     * MobileSubgridField shares the teamkonnectv2 package with MobileSubgrid; MobileSubgridColumn
     * from the same package is declared further down, apart from these two.
     */
    public List<MobileSubgridField> MobileSubgridField = null;

    /**
     * Filter conditions, filters and, further down, condition values are held as three separate
     * top-level lists in this object, each keyed by its field name.
     */
    public List<FilterCondition> FilterCondition = null;

    public List<Filter> Filter = null;

    /**
     * MobileFormField and FieldList are read from keys equal to their field names.
     */
    public List<MobileFormField> MobileFormField = null;

    public List<FieldList> FieldList = null;

    @SerializedName("MobileIcongridField")
    public List<MobileIcongridField> MobileIcongridField = null;

    /**
     * Logins is plural in both field and element type and is keyed by the field name, unlike
     * UserList, which is filled from the key "User".
     */
    public List<Logins> Logins = null;

    /**
     * A field named Module beside a type named Module is legal because fields and types use
     * separate namespaces, but inside this class a bare Module.x refers to the field, not the
     * type; the same holds for the other fields named after their types.
     */
    public List<Module> Module = null;

    public List<MobileViewList> MobileViewList = null;

    public List<MobileViewListField> MobileViewListField = null;

    /**
     * The TriggerBuilder lists from here to TriggerBuilderFLDateChangeMapping are unannotated,
     * while TriggerBuilderDateCalculationMapping and TriggerBuilderFixedListCoreFieldMapping
     * further down carry annotations equal to their names; both styles end up with the field name
     * as key.
     */
    public List<TriggerBuilder> TriggerBuilder = null;

    public List<TriggerBuilderMapping> TriggerBuilderMapping = null;

    public List<TriggerBuilderBatchActionFieldMapping> TriggerBuilderBatchActionFieldMapping = null;

    public List<TriggerBuilderCalculationFieldMapping> TriggerBuilderCalculationFieldMapping = null;

    public List<TriggerBuilderFLDateChangeMapping> TriggerBuilderFLDateChangeMapping = null;

    /**
     * Imported from teamkonnectv2 with the other subgrid types and keyed by its field name.
     */
    public List<MobileSubgridColumn> MobileSubgridColumn = null;

    public List<MobileViewListColumn> MobileViewListColumn = null;

    /**
     * TriggerActionOnType, TriggerOnType and TriggerAction are read from keys equal to their field
     * names.
     */
    public List<TriggerActionOnType> TriggerActionOnType = null;

    public List<TriggerOnType> TriggerOnType = null;

    public List<TriggerAction> TriggerAction = null;

    /**
     * Audit log entries arrive as one more unannotated list keyed "ModuleFormActionAuditLogs".
     */
    public List<ModuleFormActionAuditLogs> ModuleFormActionAuditLogs = null;

    public List<MobileViewListGroup> MobileViewListGroup = null;

    /**
     * FieldSubType, FieldType, FileSizeType, GlobalFileFormat and FieldOption are unannotated
     * lists keyed by their field names.
     */
    public List<FieldSubType> FieldSubType = null;

    public List<FieldType> FieldType = null;

    public List<FileSizeType> FileSizeType = null;

    public List<GlobalFileFormat> GlobalFileFormat = null;

    public List<FieldOption> FieldOption = null;

    public List<Field> Field = null;

    public List<MobileViewTab> MobileViewTab = null;

    public List<FilterConditionValue> FilterConditionValue = null;

    /**
     * The five security role lists are held separately, and nothing in this class checks that a
     * subgrid, form, field or view role points at an entry in SecurityRole.
     */
    public List<SecurityRole> SecurityRole = null;

    public List<SecuritySubgridRole> SecuritySubgridRole = null;

    public List<SecurityFormRole> SecurityFormRole = null;

    public List<SecurityFieldRole> SecurityFieldRole = null;

    public List<SecurityViewRole> SecurityViewRole = null;

    /**
     * Condition and ConditionFieldType are keyed by their field names, like the filter lists
     * above.
     */
    public List<Condition> Condition = null;

    public List<ConditionFieldType> ConditionFieldType = null;

    /**
     * The key is "UserSecurityRoleMapping"; the element type is the GlobalSettings one, not the
     * UserRoleMapping package.
     */
    @SerializedName("UserSecurityRoleMapping")
    public List<UserRoleMapping> UserRoleMapping = null;

    /**
     * Settings is unannotated and separate from GlobalSettings and CareplanSettings, each of which
     * is read from its own key.
     */
    public List<Settings> Settings = null;

    /**
     * IconSwitchMapping and SaveOnType carry annotations equal to their field names, so either
     * field can be renamed in Java without changing its key.
     */
    @SerializedName("IconSwitchMapping")
    public List<IconSwitchMapping> IconSwitchMapping = null;

    @SerializedName("SaveOnType")
    public List<SaveOnType> SaveOnType = null;

    /**
     * ModuleCustomActivity's type is in this package, while ModuleTaskAction and TaskActions below
     * come from the autotask package.
     */
    public List<ModuleCustomActivity> ModuleCustomActivity = null;

    public List<ModuleTaskAction> ModuleTaskAction = null;

    public List<TaskActions> TaskActions = null;

    /**
     * The key carries the TriggerBuilder prefix that the property name drops; the element type is
     * imported from the UserRoleMapping package.
     */
    @SerializedName("TriggerBuilderSubGridCoreFieldMapping")
    public List<TriggerBuilderSubGridCoreFieldMapping> SubGridCoreFieldMapping = null;

    /**
     * Key and field name match here, unlike SubGridCoreFieldMapping just above.
     */
    @SerializedName("SubGridActionTaskFieldsMapping")
    public List<SubGridActionTaskFieldsMapping> SubGridActionTaskFieldsMapping = null;

    @SerializedName("TriggerBuilderDateCalculationMapping")
    public List<TriggerBuilderDateCalculationMapping> TriggerBuilderDateCalculationMapping = null;

    /**
     * The element type comes from the fixedlisthide package; key and field name both keep the full
     * TriggerBuilder name.
     */
    @SerializedName("TriggerBuilderFixedListCoreFieldMapping")
    public List<TriggerBuilderFixedListCoreFieldMapping> TriggerBuilderFixedListCoreFieldMapping = null;

    /**
     * FilterFunctionFieldTypeMapping and FilterFunction are unannotated and keyed by their field
     * names.
     */
    public List<FilterFunctionFieldTypeMapping> FilterFunctionFieldTypeMapping = null;

    public List<FilterFunction> FilterFunction = null;

    /**
     * FieldQRCode, ModuleCopyDataLogs and CheckListExecutionSettings each take their element type
     * from a sub-package of their own: qrCode, copyData and checklist.
     */
    @SerializedName("FieldQRCode")
    public List<FieldQRCode> FieldQRCode = null;

    @SerializedName("ModuleCopyDataLogs")
    public List<ModuleCopyDataLogs> ModuleCopyDataLogs = null;

    @SerializedName("CheckListExecutionSettings")
    public List<CheckListExecutionSettings> CheckListExecutionSettings = null;

    /**
     * Both app home lists take their element types from the custommenu package.
     */
    @SerializedName("AppHomeMainSettings")
    public List<AppHomeMainSettings> AppHomeMainSettings = null;

    @SerializedName("AppHomeModuleIconSettings")
    public List<AppHomeModuleIconSettings> AppHomeModuleIconSettings = null;

    /**
     * The three menu link lists come from the appmenulink package and are read from keys equal to
     * their field names.
     */
    @SerializedName("MenuLinkType")
    public List<MenuLinkType> MenuLinkType = null;

    @SerializedName("MenuLinkSettings")
    public List<MenuLinkSettings> MenuLinkSettings = null;

    @SerializedName("MenuLinkLoadRecordViewActionType")
    public List<MenuLinkLoadRecordViewActionType> MenuLinkLoadRecordViewActionType = null;

    /**
     * If Gson writes this object back out with its default settings, any list still null, this one
     * included, is left out of the JSON instead of being written as null.
     */
    @SerializedName("StripePaymentConfiguration")
    public List<StripePaymentConfiguration> StripePaymentConfiguration = null;
    /**
     * Each setter stores the list it is given, not a copy, so later changes to that list show
     * through the getter; a getter returns null for any key the JSON lacked.
     */
    public List<EmailTaggingSettings> getEmailTaggingSettings() { return EmailTaggingSettings; }
    public void setEmailTaggingSettings(List<EmailTaggingSettings> EmailTaggingSettings) { this.EmailTaggingSettings = EmailTaggingSettings; }
    public List<EmailTaggingFieldMapping> getEmailTaggingFieldMapping() { return EmailTaggingFieldMapping; }
    public void setEmailTaggingFieldMapping(List<EmailTaggingFieldMapping> EmailTaggingFieldMapping) { this.EmailTaggingFieldMapping = EmailTaggingFieldMapping; }
    public List<CustomContextMenu> getCustomContextMenu() { return CustomContextMenu; }
    public void setCustomContextMenu(List<CustomContextMenu> CustomContextMenu) { this.CustomContextMenu = CustomContextMenu; }
    public List<CustomContextMenuPermissions> getCustomContextMenuPermissions() { return CustomContextMenuPermissions; }
    public void setCustomContextMenuPermissions(List<CustomContextMenuPermissions> CustomContextMenuPermissions) { this.CustomContextMenuPermissions = CustomContextMenuPermissions; }
    /**
     * Returns what Gson read from the "User" key; the name UserList appears only on the Java side.
     */
    public List<Users> getUserList() { return UserList; }
    public void setUserList(List<Users> UserList) { this.UserList = UserList; }
    public List<Globalsetting> getGlobalSettings() { return GlobalSettings; }
    public void setGlobalSettings(List<Globalsetting> GlobalSettings) { this.GlobalSettings = GlobalSettings; }
    /**
     * The key "FieldLookup" has a lower-case u while the accessor names use LookUp; a key spelled
     * "FieldLookUp" would not be read.
     */
    public List<FiledLookUp> getFieldLookUpList() { return FieldLookUpList; }
    public void setFieldLookUpList(List<FiledLookUp> FieldLookUpList) { this.FieldLookUpList = FieldLookUpList; }
    /**
     * Returns the whole list read from the "Reactions" key, not a single reaction.
     */
    public List<Reaction> getReaction() { return Reaction; }
    public void setReaction(List<Reaction> Reaction) { this.Reaction = Reaction; }
    public List<ReactionHistory> getReactionHistory() { return ReactionHistory; }
    public void setReactionHistory(List<ReactionHistory> ReactionHistory) { this.ReactionHistory = ReactionHistory; }
    public List<FieldReaction> getFieldReaction() { return FieldReaction; }
    public void setFieldReaction(List<FieldReaction> FieldReaction) { this.FieldReaction = FieldReaction; }
    public List<FieldLookUpFieldAssignment> getFieldLookUpAssignmentList() { return FieldLookUpAssignmentList; }
    public void setFieldLookUpAssignmentList(List<FieldLookUpFieldAssignment> FieldLookUpAssignmentList) { this.FieldLookUpAssignmentList = FieldLookUpAssignmentList; }
    /**
     * In these signatures List sits in a type position, so it means java.util.List, not the field
     * named List.
     */
    public List<ListModel> getList() { return List; }
    public void setList(List<ListModel> List) { this.List = List; }
    public List<Symbol> getSymbol() { return Symbol; }
    public void setSymbol(List<Symbol> Symbol) { this.Symbol = Symbol; }
    /**
     * Holds what was read from "CarePlanSettings"; the capital P exists only in the key.
     */
    public List<TKCareplanSettings> getCareplanSettings() { return CareplanSettings; }
    public void setCareplanSettings(List<TKCareplanSettings> CareplanSettings) { this.CareplanSettings = CareplanSettings; }
    public List<ListValue> getListValue() { return ListValue; }
    public void setListValue(List<ListValue> ListValue) { this.ListValue = ListValue; }
    public List<Organisation> getOrganisation() { return Organisation; }
    public void setOrganisation(List<Organisation> Organisation) { this.Organisation = Organisation; }
    public List<MobileView> getMobileView() { return MobileView; }
    public void setMobileView(List<MobileView> MobileView) { this.MobileView = MobileView; }
    public List<MobileForm> getMobileForm() { return MobileForm; }
    public void setMobileForm(List<MobileForm> MobileForm) { this.MobileForm = MobileForm; }
    public List<MobileFormSection> getMobileFormSection() { return MobileFormSection; }
    public void setMobileFormSection(List<MobileFormSection> MobileFormSection) { this.MobileFormSection = MobileFormSection; }
    public List<MobileFormTab> getMobileFormTab() { return MobileFormTab; }
    public void setMobileFormTab(List<MobileFormTab> MobileFormTab) { this.MobileFormTab = MobileFormTab; }
    public List<FixedListMasterChildAssignment> getFixedListMasterChildAssignment() { return FixedListMasterChildAssignment; }
    public void setFixedListMasterChildAssignment(List<FixedListMasterChildAssignment> FixedListMasterChildAssignment) { this.FixedListMasterChildAssignment = FixedListMasterChildAssignment; }
    public List<MobileIcongrid> getMobileIcongrid() { return MobileIcongrid; }
    public void setMobileIcongrid(List<MobileIcongrid> MobileIcongrid) { this.MobileIcongrid = MobileIcongrid; }
    /**
     * The MobileSubgrid accessors take and return the teamkonnectv2 types imported above, so
     * callers need those same imports.
     */
    public List<MobileSubgrid> getMobileSubgrid() { return MobileSubgrid; }
    public void setMobileSubgrid(List<MobileSubgrid> MobileSubgrid) { this.MobileSubgrid = MobileSubgrid; }
    public List<MobileSubgridField> getMobileSubgridField() { return MobileSubgridField; }
    public void setMobileSubgridField(List<MobileSubgridField> MobileSubgridField) { this.MobileSubgridField = MobileSubgridField; }
    public List<FilterCondition> getFilterCondition() { return FilterCondition; }
    public void setFilterCondition(List<FilterCondition> FilterCondition) { this.FilterCondition = FilterCondition; }
    public List<Filter> getFilter() { return Filter; }
    public void setFilter(List<Filter> Filter) { this.Filter = Filter; }
    public List<MobileFormField> getMobileFormField() { return MobileFormField; }
    public void setMobileFormField(List<MobileFormField> MobileFormField) { this.MobileFormField = MobileFormField; }
    public List<FieldList> getFieldList() { return FieldList; }
    public void setFieldList(List<FieldList> FieldList) { this.FieldList = FieldList; }
    public List<MobileIcongridField> getMobileIcongridField() { return MobileIcongridField; }
    public void setMobileIcongridField(List<MobileIcongridField> MobileIcongridField) { this.MobileIcongridField = MobileIcongridField; }
    public List<Logins> getLogins() { return Logins; }
    public void setLogins(List<Logins> Logins) { this.Logins = Logins; }
    public List<Module> getModule() { return Module; }
    public void setModule(List<Module> Module) { this.Module = Module; }
    public List<MobileViewList> getMobileViewList() { return MobileViewList; }
    public void setMobileViewList(List<MobileViewList> MobileViewList) { this.MobileViewList = MobileViewList; }
    public List<MobileViewListField> getMobileViewListField() { return MobileViewListField; }
    public void setMobileViewListField(List<MobileViewListField> MobileViewListField) { this.MobileViewListField = MobileViewListField; }
    public List<TriggerBuilder> getTriggerBuilder() { return TriggerBuilder; }
    public void setTriggerBuilder(List<TriggerBuilder> TriggerBuilder) { this.TriggerBuilder = TriggerBuilder; }
    public List<TriggerBuilderMapping> getTriggerBuilderMapping() { return TriggerBuilderMapping; }
    public void setTriggerBuilderMapping(List<TriggerBuilderMapping> TriggerBuilderMapping) { this.TriggerBuilderMapping = TriggerBuilderMapping; }
    public List<TriggerBuilderBatchActionFieldMapping> getTriggerBuilderBatchActionFieldMapping() { return TriggerBuilderBatchActionFieldMapping; }
    public void setTriggerBuilderBatchActionFieldMapping(List<TriggerBuilderBatchActionFieldMapping> TriggerBuilderBatchActionFieldMapping) { this.TriggerBuilderBatchActionFieldMapping = TriggerBuilderBatchActionFieldMapping; }
    public List<TriggerBuilderCalculationFieldMapping> getTriggerBuilderCalculationFieldMapping() { return TriggerBuilderCalculationFieldMapping; }
    public void setTriggerBuilderCalculationFieldMapping(List<TriggerBuilderCalculationFieldMapping> TriggerBuilderCalculationFieldMapping) { this.TriggerBuilderCalculationFieldMapping = TriggerBuilderCalculationFieldMapping; }
    public List<TriggerBuilderFLDateChangeMapping> getTriggerBuilderFLDateChangeMapping() { return TriggerBuilderFLDateChangeMapping; }
    public void setTriggerBuilderFLDateChangeMapping(List<TriggerBuilderFLDateChangeMapping> TriggerBuilderFLDateChangeMapping) { this.TriggerBuilderFLDateChangeMapping = TriggerBuilderFLDateChangeMapping; }
    public List<MobileSubgridColumn> getMobileSubgridColumn() { return MobileSubgridColumn; }
    public void setMobileSubgridColumn(List<MobileSubgridColumn> MobileSubgridColumn) { this.MobileSubgridColumn = MobileSubgridColumn; }
    public List<MobileViewListColumn> getMobileViewListColumn() { return MobileViewListColumn; }
    public void setMobileViewListColumn(List<MobileViewListColumn> MobileViewListColumn) { this.MobileViewListColumn = MobileViewListColumn; }
    public List<TriggerActionOnType> getTriggerActionOnType() { return TriggerActionOnType; }
    public void setTriggerActionOnType(List<TriggerActionOnType> TriggerActionOnType) { this.TriggerActionOnType = TriggerActionOnType; }
    public List<TriggerOnType> getTriggerOnType() { return TriggerOnType; }
    public void setTriggerOnType(List<TriggerOnType> TriggerOnType) { this.TriggerOnType = TriggerOnType; }
    public List<TriggerAction> getTriggerAction() { return TriggerAction; }
    public void setTriggerAction(List<TriggerAction> TriggerAction) { this.TriggerAction = TriggerAction; }
    public List<ModuleFormActionAuditLogs> getModuleFormActionAuditLogs() { return ModuleFormActionAuditLogs; }
    public void setModuleFormActionAuditLogs(List<ModuleFormActionAuditLogs> ModuleFormActionAuditLogs) { this.ModuleFormActionAuditLogs = ModuleFormActionAuditLogs; }
    public List<MobileViewListGroup> getMobileViewListGroup() { return MobileViewListGroup; }
    public void setMobileViewListGroup(List<MobileViewListGroup> MobileViewListGroup) { this.MobileViewListGroup = MobileViewListGroup; }
    public List<FieldSubType> getFieldSubType() { return FieldSubType; }
    public void setFieldSubType(List<FieldSubType> FieldSubType) { this.FieldSubType = FieldSubType; }
    public List<FieldType> getFieldType() { return FieldType; }
    public void setFieldType(List<FieldType> FieldType) { this.FieldType = FieldType; }
    public List<FileSizeType> getFileSizeType() { return FileSizeType; }
    public void setFileSizeType(List<FileSizeType> FileSizeType) { this.FileSizeType = FileSizeType; }
    public List<GlobalFileFormat> getGlobalFileFormat() { return GlobalFileFormat; }
    public void setGlobalFileFormat(List<GlobalFileFormat> GlobalFileFormat) { this.GlobalFileFormat = GlobalFileFormat; }
    public List<FieldOption> getFieldOption() { return FieldOption; }
    public void setFieldOption(List<FieldOption> FieldOption) { this.FieldOption = FieldOption; }
    public List<Field> getField() { return Field; }
    public void setField(List<Field> Field) { this.Field = Field; }
    public List<MobileViewTab> getMobileViewTab() { return MobileViewTab; }
    public void setMobileViewTab(List<MobileViewTab> MobileViewTab) { this.MobileViewTab = MobileViewTab; }
    public List<FilterConditionValue> getFilterConditionValue() { return FilterConditionValue; }
    public void setFilterConditionValue(List<FilterConditionValue> FilterConditionValue) { this.FilterConditionValue = FilterConditionValue; }
    public List<SecurityRole> getSecurityRole() { return SecurityRole; }
    public void setSecurityRole(List<SecurityRole> SecurityRole) { this.SecurityRole = SecurityRole; }
    public List<SecuritySubgridRole> getSecuritySubgridRole() { return SecuritySubgridRole; }
    public void setSecuritySubgridRole(List<SecuritySubgridRole> SecuritySubgridRole) { this.SecuritySubgridRole = SecuritySubgridRole; }
    public List<SecurityFormRole> getSecurityFormRole() { return SecurityFormRole; }
    public void setSecurityFormRole(List<SecurityFormRole> SecurityFormRole) { this.SecurityFormRole = SecurityFormRole; }
    public List<SecurityFieldRole> getSecurityFieldRole() { return SecurityFieldRole; }
    public void setSecurityFieldRole(List<SecurityFieldRole> SecurityFieldRole) { this.SecurityFieldRole = SecurityFieldRole; }
    public List<SecurityViewRole> getSecurityViewRole() { return SecurityViewRole; }
    public void setSecurityViewRole(List<SecurityViewRole> SecurityViewRole) { this.SecurityViewRole = SecurityViewRole; }
    public List<Condition> getCondition() { return Condition; }
    public void setCondition(List<Condition> Condition) { this.Condition = Condition; }
    public List<ConditionFieldType> getConditionFieldType() { return ConditionFieldType; }
    public void setConditionFieldType(List<ConditionFieldType> ConditionFieldType) { this.ConditionFieldType = ConditionFieldType; }
    /**
     * Returns the list read from "UserSecurityRoleMapping", typed with the GlobalSettings
     * package's UserRoleMapping.
     */
    public List<UserRoleMapping> getUserRoleMapping() { return UserRoleMapping; }
    public void setUserRoleMapping(List<UserRoleMapping> UserRoleMapping) { this.UserRoleMapping = UserRoleMapping; }
    public List<Settings> getSettings() { return Settings; }
    public void setSettings(List<Settings> Settings) { this.Settings = Settings; }
    public List<IconSwitchMapping> getIconSwitchMapping() { return IconSwitchMapping; }
    public void setIconSwitchMapping(List<IconSwitchMapping> IconSwitchMapping) { this.IconSwitchMapping = IconSwitchMapping; }
    public List<SaveOnType> getSaveOnType() { return SaveOnType; }
    public void setSaveOnType(List<SaveOnType> SaveOnType) { this.SaveOnType = SaveOnType; }
    public List<ModuleCustomActivity> getModuleCustomActivity() { return ModuleCustomActivity; }
    public void setModuleCustomActivity(List<ModuleCustomActivity> ModuleCustomActivity) { this.ModuleCustomActivity = ModuleCustomActivity; }
    public List<ModuleTaskAction> getModuleTaskAction() { return ModuleTaskAction; }
    public void setModuleTaskAction(List<ModuleTaskAction> ModuleTaskAction) { this.ModuleTaskAction = ModuleTaskAction; }
    public List<TaskActions> getTaskActions() { return TaskActions; }
    public void setTaskActions(List<TaskActions> TaskActions) { this.TaskActions = TaskActions; }
    /**
     * Getter and setter follow the shortened Java name, not the key
     * "TriggerBuilderSubGridCoreFieldMapping".
     */
    public List<TriggerBuilderSubGridCoreFieldMapping> getSubGridCoreFieldMapping() { return SubGridCoreFieldMapping; }
    public void setSubGridCoreFieldMapping(List<TriggerBuilderSubGridCoreFieldMapping> SubGridCoreFieldMapping) { this.SubGridCoreFieldMapping = SubGridCoreFieldMapping; }
    public List<SubGridActionTaskFieldsMapping> getSubGridActionTaskFieldsMapping() { return SubGridActionTaskFieldsMapping; }
    public void setSubGridActionTaskFieldsMapping(List<SubGridActionTaskFieldsMapping> SubGridActionTaskFieldsMapping) { this.SubGridActionTaskFieldsMapping = SubGridActionTaskFieldsMapping; }
    public List<TriggerBuilderDateCalculationMapping> getTriggerBuilderDateCalculationMapping() { return TriggerBuilderDateCalculationMapping; }
    public void setTriggerBuilderDateCalculationMapping(List<TriggerBuilderDateCalculationMapping> TriggerBuilderDateCalculationMapping) { this.TriggerBuilderDateCalculationMapping = TriggerBuilderDateCalculationMapping; }
    public List<TriggerBuilderFixedListCoreFieldMapping> getTriggerBuilderFixedListCoreFieldMapping() { return TriggerBuilderFixedListCoreFieldMapping; }
    public void setTriggerBuilderFixedListCoreFieldMapping(List<TriggerBuilderFixedListCoreFieldMapping> TriggerBuilderFixedListCoreFieldMapping) { this.TriggerBuilderFixedListCoreFieldMapping = TriggerBuilderFixedListCoreFieldMapping; }
    public List<FilterFunctionFieldTypeMapping> getFilterFunctionFieldTypeMapping() { return FilterFunctionFieldTypeMapping; }
    public void setFilterFunctionFieldTypeMapping(List<FilterFunctionFieldTypeMapping> FilterFunctionFieldTypeMapping) { this.FilterFunctionFieldTypeMapping = FilterFunctionFieldTypeMapping; }
    public List<FilterFunction> getFilterFunction() { return FilterFunction; }
    public void setFilterFunction(List<FilterFunction> FilterFunction) { this.FilterFunction = FilterFunction; }
    public List<FieldQRCode> getFieldQRCode() { return FieldQRCode; }
    public void setFieldQRCode(List<FieldQRCode> FieldQRCode) { this.FieldQRCode = FieldQRCode; }
    public List<ModuleCopyDataLogs> getModuleCopyDataLogs() { return ModuleCopyDataLogs; }
    public void setModuleCopyDataLogs(List<ModuleCopyDataLogs> ModuleCopyDataLogs) { this.ModuleCopyDataLogs = ModuleCopyDataLogs; }
    public List<CheckListExecutionSettings> getCheckListExecutionSettings() { return CheckListExecutionSettings; }
    public void setCheckListExecutionSettings(List<CheckListExecutionSettings> CheckListExecutionSettings) { this.CheckListExecutionSettings = CheckListExecutionSettings; }
    public List<AppHomeMainSettings> getAppHomeMainSettings() { return AppHomeMainSettings; }
    public void setAppHomeMainSettings(List<AppHomeMainSettings> AppHomeMainSettings) { this.AppHomeMainSettings = AppHomeMainSettings; }
    public List<AppHomeModuleIconSettings> getAppHomeModuleIconSettings() { return AppHomeModuleIconSettings; }
    public void setAppHomeModuleIconSettings(List<AppHomeModuleIconSettings> AppHomeModuleIconSettings) { this.AppHomeModuleIconSettings = AppHomeModuleIconSettings; }
    public List<MenuLinkType> getMenuLinkType() { return MenuLinkType; }
    public void setMenuLinkType(List<MenuLinkType> MenuLinkType) { this.MenuLinkType = MenuLinkType; }
    public List<MenuLinkSettings> getMenuLinkSettings() { return MenuLinkSettings; }
    public void setMenuLinkSettings(List<MenuLinkSettings> MenuLinkSettings) { this.MenuLinkSettings = MenuLinkSettings; }
    public List<MenuLinkLoadRecordViewActionType> getMenuLinkLoadRecordViewActionType() { return MenuLinkLoadRecordViewActionType; }
    public void setMenuLinkLoadRecordViewActionType(List<MenuLinkLoadRecordViewActionType> MenuLinkLoadRecordViewActionType) { this.MenuLinkLoadRecordViewActionType = MenuLinkLoadRecordViewActionType; }
    /**
     * Replacing this list through the setter does not touch any other list; each setter here
     * changes only its own field.
     */
    public List<StripePaymentConfiguration> getStripePaymentConfiguration() { return StripePaymentConfiguration; }
    public void setStripePaymentConfiguration(List<StripePaymentConfiguration> StripePaymentConfiguration) { this.StripePaymentConfiguration = StripePaymentConfiguration; }
}
