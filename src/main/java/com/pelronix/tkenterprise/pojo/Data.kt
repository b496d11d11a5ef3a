package com.pelronix.tkenterprise.pojo

import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.pojo.GlobalSettings.UserRoleMapping
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.pojo.Reactions.Reaction
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping
import com.pelronix.tkenterprise.pojo.UserRoleMapping.TriggerBuilderSubGridCoreFieldMapping
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkLoadRecordViewActionType
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkSettings
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkType
import com.pelronix.tkenterprise.pojo.autotask.ModuleTaskAction
import com.pelronix.tkenterprise.pojo.autotask.TaskActions
import com.pelronix.tkenterprise.pojo.checklist.CheckListExecutionSettings
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping
import com.pelronix.tkenterprise.pojo.qrCode.FieldQRCode
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.google.gson.annotations.SerializedName
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.io.Serializable

/**
 * Holds one nullable list per JSON key; Gson fills only the keys present, so a missing key leaves
 * its list null rather than empty, and callers must check for null. Java serialization of this
 * object also needs every element type to be Serializable, or writing it fails.
 */
class Data : Serializable{

    @SerializedName("EmailTaggingSettings")
    var EmailTaggingSettings : List<EmailTaggingSettings>? = null
    @SerializedName("EmailTaggingFieldMapping")
    var EmailTaggingFieldMapping : List<EmailTaggingFieldMapping>? = null

    @SerializedName("CustomContextMenu")
    var CustomContextMenu : List<CustomContextMenu>? = null
    @SerializedName("CustomContextMenuPermissions")
    var CustomContextMenuPermissions : List<CustomContextMenuPermissions>? = null

    /**
     * The JSON key is "User" while the property is UserList, so the annotation must stay if the
     * property is renamed.
     */
    @SerializedName("User")
    var UserList: List<Users>? = null

    @SerializedName("GlobalSettings")
    var GlobalSettings: List<Globalsetting>? = null

    /**
     * Key "FieldLookup" maps to FieldLookUpList; the element type is FiledLookUp as spelled.
     */
    @SerializedName("FieldLookup")
    var FieldLookUpList: List<FiledLookUp>? = null

    /**
     * The plural key "Reactions" fills the singular-named property.
     */
    @SerializedName("Reactions")
    var Reaction: List<Reaction>? = null

    @SerializedName("ReactionHistory")
    var ReactionHistory: List<ReactionHistory>? = null

    @SerializedName("FieldReaction")
    var FieldReaction: List<FieldReaction>? = null

    @SerializedName("FieldLookUpFieldAssignment")
    var FieldLookUpAssignmentList: List<FieldLookUpFieldAssignment>? = null

    /**
     * A property named List does not hide the List type, because Kotlin keeps type and property
     * names apart.
     */
    @SerializedName("List")
    var List: List<ListModel>? = null

    /**
     * The plural key "Symbols" fills Symbol.
     */
    @SerializedName("Symbols")
    var Symbol: List<Symbol>? = null

    /**
     * The key's capitalisation, "CarePlanSettings", differs from the property's, CareplanSettings.
     */
    @SerializedName("CarePlanSettings")
    var CareplanSettings: List<TKCareplanSettings>? = null

    var ListValue: List<ListValue>? = null

    @SerializedName("Organisation")
    var Organisation: List<Organisation>? = null

    var MobileView: List<MobileView>? = null

    var MobileForm: List<MobileForm>? = null

    var MobileFormSection: List<MobileFormSection>? = null

    var MobileFormTab: List<MobileFormTab>? = null

    var FixedListMasterChildAssignment: List<FixedListMasterChildAssignment>? = null

    @SerializedName("MobileIcongrid")
    var MobileIcongrid: List<MobileIcongrid>? = null

    /**
     * MobileSubgrid, MobileSubgridField and MobileSubgridColumn come from the
     * com.zaldetia.teamkonnectv2 package, not this one.
     */
    var MobileSubgrid: List<MobileSubgrid>? = null

    var MobileSubgridField: List<MobileSubgridField>? = null

    var FilterCondition: List<FilterCondition>? = null

    var Filter: List<Filter>? = null

    var MobileFormField: List<MobileFormField>? = null

    var FieldList: List<FieldList>? = null

    @SerializedName("MobileIcongridField")
    var MobileIcongridField: List<MobileIcongridField>? = null

    var Logins: List<Logins>? = null

    var Module: List<Module>? = null

    var MobileViewList: List<MobileViewList>? = null

    var MobileViewListField: List<MobileViewListField>? = null

    var TriggerBuilder: List<TriggerBuilder>? = null

    var TriggerBuilderMapping: List<TriggerBuilderMapping>? = null

    var TriggerBuilderBatchActionFieldMapping: List<TriggerBuilderBatchActionFieldMapping>? = null

    var TriggerBuilderCalculationFieldMapping: List<TriggerBuilderCalculationFieldMapping>? = null

    var TriggerBuilderFLDateChangeMapping: List<TriggerBuilderFLDateChangeMapping>? = null

    var MobileSubgridColumn: List<MobileSubgridColumn>? = null

    var MobileViewListColumn: List<MobileViewListColumn>? = null

    var TriggerActionOnType: List<TriggerActionOnType>? = null

    var TriggerOnType: List<TriggerOnType>? = null

    var TriggerAction: List<TriggerAction>? = null

    var ModuleFormActionAuditLogs: List<ModuleFormActionAuditLogs>? = null

    var MobileViewListGroup: List<MobileViewListGroup>? = null

    var FieldSubType: List<FieldSubType>? = null

    var FieldType: List<FieldType>? = null

    var FileSizeType: List<FileSizeType>? = null

    var GlobalFileFormat: List<GlobalFileFormat>? = null

    var FieldOption: List<FieldOption>? = null

    var Field: List<Field>? = null

    var MobileViewTab: List<MobileViewTab>? = null

    var FilterConditionValue: List<FilterConditionValue>? = null

    var SecurityRole: List<SecurityRole>? = null

    var SecuritySubgridRole: List<SecuritySubgridRole>? = null

    var SecurityFormRole: List<SecurityFormRole>? = null

    var SecurityFieldRole: List<SecurityFieldRole>? = null

    var SecurityViewRole: List<SecurityViewRole>? = null

    var Condition: List<Condition>? = null

    var ConditionFieldType: List<ConditionFieldType>? = null

    /**
     * The key is "UserSecurityRoleMapping"; the element type is the GlobalSettings one, not the
     * UserRoleMapping package.
     */
    @SerializedName("UserSecurityRoleMapping")
    var UserRoleMapping: List<UserRoleMapping>? = null

    var Settings: List<Settings>? = null

    @SerializedName("IconSwitchMapping")
    var IconSwitchMapping: List<IconSwitchMapping>? = null

    @SerializedName("SaveOnType")
    var SaveOnType: List<SaveOnType>? = null

    var ModuleCustomActivity: List<ModuleCustomActivity>? = null

    var ModuleTaskAction: List<ModuleTaskAction>? = null

    var TaskActions: List<TaskActions>? = null

    /**
     * The key carries the TriggerBuilder prefix that the property name drops; the element type is
     * imported from the UserRoleMapping package.
     */
    @SerializedName("TriggerBuilderSubGridCoreFieldMapping")
    var SubGridCoreFieldMapping: List<TriggerBuilderSubGridCoreFieldMapping>? = null

    @SerializedName("SubGridActionTaskFieldsMapping")
    var SubGridActionTaskFieldsMapping: List<SubGridActionTaskFieldsMapping>? = null

    @SerializedName("TriggerBuilderDateCalculationMapping")
    var TriggerBuilderDateCalculationMapping: List<TriggerBuilderDateCalculationMapping>? = null

    @SerializedName("TriggerBuilderFixedListCoreFieldMapping")
    var TriggerBuilderFixedListCoreFieldMapping: List<TriggerBuilderFixedListCoreFieldMapping>? = null

    var FilterFunctionFieldTypeMapping: List<FilterFunctionFieldTypeMapping>? = null

    var FilterFunction: List<FilterFunction>? = null

    @SerializedName("FieldQRCode")
    var FieldQRCode: List<FieldQRCode>? = null

    @SerializedName("ModuleCopyDataLogs")
    var ModuleCopyDataLogs: List<ModuleCopyDataLogs>? = null

    @SerializedName("CheckListExecutionSettings")
    var CheckListExecutionSettings: List<CheckListExecutionSettings>? = null

    @SerializedName("AppHomeMainSettings")
    var AppHomeMainSettings: List<AppHomeMainSettings>? = null

    @SerializedName("AppHomeModuleIconSettings")
    var AppHomeModuleIconSettings: List<AppHomeModuleIconSettings>? = null

    @SerializedName("MenuLinkType")
    var MenuLinkType: List<MenuLinkType>? = null

    @SerializedName("MenuLinkSettings")
    var MenuLinkSettings: List<MenuLinkSettings>? = null

    @SerializedName("MenuLinkLoadRecordViewActionType")
    var MenuLinkLoadRecordViewActionType: List<MenuLinkLoadRecordViewActionType>? = null

    @SerializedName("StripePaymentConfiguration")
    var StripePaymentConfiguration: List<StripePaymentConfiguration>? = null
}
