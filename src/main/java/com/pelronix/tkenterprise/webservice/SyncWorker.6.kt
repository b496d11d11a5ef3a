package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKStructureData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKCreateTable

/**
 * Background WorkManager task that stores the structure payload from the server in the local
 * database. mDBHelper must be assigned before saveStructureData runs, because every write
 * dereferences it with !! and would throw a NullPointerException.
 */
class SyncWorker(private val mContext: Context, params: WorkerParameters) : Worker(mContext, params) {
    private var mDBHelper: TKDbHelper? = null
    /**
     * Must be non-null whenever the gated block in saveStructureData runs, since it is logged with
     * !! there.
     */
    private var mSyncTime: String? = null
    /**
     * Reloaded from the "Module" table at the end of each structural save, so it reflects the
     * modules written in that pass.
     */
    private var mModule: ArrayList<Module>? = null

    /**
     * Writes each section of the payload to its own table. A section that is null or empty is
     * skipped, so rows stored by an earlier sync stay as they were. The one exception is the
     * fixed-list hide mapping, which is cleared when modules arrive without it. aData.data must be
     * non-null: the first !! throws before anything is written.
     */
    private fun saveStructureData(aData: TKStructureData) {
        val field = aData.data!!.field
        val module = aData.data!!.module
        val mobileForm = aData.data!!.mobileForm
        val mobileFormField = aData.data!!.mobileFormField
        val mobileFormSection = aData.data!!.mobileFormSection
        val fieldType = aData.data!!.fieldType
        val fieldSubType = aData.data!!.fieldSubType
        val fileSizeType = aData.data!!.fileSizeType
        val globalFileFormat = aData.data!!.globalFileFormat
        val mobileFormTab = aData.data!!.mobileFormTab
        val list = aData.data!!.list
        val listValue = aData.data!!.listValue
        val fieldOption = aData.data!!.fieldOption
        val fieldList = aData.data!!.fieldList
        val fieldLookUpList = aData.data!!.fieldLookUpList
        val fieldLookUpAssignmentList = aData.data!!.fieldLookUpAssignmentList
        val mobileView = aData.data!!.mobileView
        val mobileViewTab = aData.data!!.mobileViewTab
        val mobileViewListGroup = aData.data!!.mobileViewListGroup
        val mobileViewList = aData.data!!.mobileViewList
        val mobileViewListColumn = aData.data!!.mobileViewListColumn
        val mobileViewListField = aData.data!!.mobileViewListField
        val filter = aData.data!!.filter
        val filterCondition = aData.data!!.filterCondition
        val filterConditionValue = aData.data!!.filterConditionValue
        val filterFunction = aData.data!!.filterFunction
        val filterFunctionFieldTypeMapping = aData.data!!.filterFunctionFieldTypeMapping
        val condition = aData.data!!.condition
        val conditionFieldType = aData.data!!.conditionFieldType
        val settings = aData.data!!.settings
        val careplanSettings = aData.data!!.careplanSettings
        val securityRole = aData.data!!.securityRole
        val securityViewRole = aData.data!!.securityViewRole
        val securityFormRole = aData.data!!.securityFormRole
        val securityFieldRole = aData.data!!.securityFieldRole
        val triggerBuilder = aData.data!!.triggerBuilder
        val triggerBuilderCalculationFieldMapping = aData.data!!.triggerBuilderCalculationFieldMapping
        val triggerBuilderMapping = aData.data!!.triggerBuilderMapping
        val triggerAction = aData.data!!.triggerAction
        val triggerOnType = aData.data!!.triggerOnType
        val triggerBuilderFLDateChangeMapping = aData.data!!.triggerBuilderFLDateChangeMapping
        val moduleFormActionAuditLogs = aData.data!!.moduleFormActionAuditLogs
        val mobileSubgrid = aData.data!!.mobileSubgrid
        val mobileSubgridColumn = aData.data!!.mobileSubgridColumn
        val mobileSubgridField = aData.data!!.mobileSubgridField
        val moduleCustomActivity = aData.data!!.moduleCustomActivity
        val taskActions = aData.data!!.taskActions
        val moduleTaskAction = aData.data!!.moduleTaskAction
        val symbol = aData.data!!.symbol
        val securitySubgridRole = aData.data!!.securitySubgridRole
        val organisation = aData.data!!.organisation
        val globalSettings = aData.data!!.globalSettings
        val saveOnType = aData.data!!.saveOnType
        val userRoleMapping = aData.data!!.userRoleMapping
        val emailTaggingSettings = aData.data!!.emailTaggingSettings
        val emailTaggingFieldMapping = aData.data!!.emailTaggingFieldMapping
        val checkListExecutionSettings = aData.data!!.checkListExecutionSettings
        val subGridCoreFieldMapping = aData.data!!.subGridCoreFieldMapping
        val fieldQRCode = aData.data!!.fieldQRCode
        val fieldReaction = aData.data!!.fieldReaction
        val reaction = aData.data!!.reaction
        val reactionHistory = aData.data!!.reactionHistory
        val menuLinkType = aData.data!!.menuLinkType
        val menuLinkSettings = aData.data!!.menuLinkSettings
        val menuLinkLoadRecordViewActionType = aData.data!!.menuLinkLoadRecordViewActionType
        val triggerBuilderBatchActionFieldMapping = aData.data!!.triggerBuilderBatchActionFieldMapping

        // Written before and outside the gate further down, so this mapping is stored even when no
        // other section arrived.
        if (triggerBuilderBatchActionFieldMapping != null
            && triggerBuilderBatchActionFieldMapping.isNotEmpty()
        ) {
            mDBHelper!!.insertTriggerBuilderBatchActionFieldMapping(triggerBuilderBatchActionFieldMapping)
        }

        // There are three outcomes here. If hide mappings arrived, they are inserted. If none
        // arrived but modules did, the stored mappings are deleted. If neither arrived, the stored
        // mappings are left untouched.
        val triggerBuilderFixedListCoreFieldMapping = aData.data!!.triggerBuilderFixedListCoreFieldMapping
        if (triggerBuilderFixedListCoreFieldMapping != null
            && triggerBuilderFixedListCoreFieldMapping.isNotEmpty()
        ) {
            mDBHelper!!.insertTriggerBuilderFixedListHideMapping(triggerBuilderFixedListCoreFieldMapping)
        } else if (module != null && module.isNotEmpty()) {
            // Modules were refreshed without any hide mappings, so the stored ones are cleared
            mDBHelper!!.deleteTriggerBuilderFixedListHideMapping()
        }
        val moduleCopyDataLogs = aData.data!!.moduleCopyDataLogs
        val appHomeMainSettings = aData.data!!.appHomeMainSettings
        val appHomeModuleIconSettings = aData.data!!.appHomeModuleIconSettings

        val logins = aData.data!!.logins
        val iconSwitchMapping = aData.data!!.iconSwitchMapping
        val customContextMenu = aData.data!!.customContextMenu
        val customContextMenuPermissions = aData.data!!.customContextMenuPermissions
        val mobileIcongrid = aData.data!!.mobileIcongrid
        val mobileIcongridField = aData.data!!.mobileIcongridField
        val stripePaymentConfiguration = aData.data!!.stripePaymentConfiguration
        val triggerBuilderDateCalculationMapping = aData.data!!.triggerBuilderDateCalculationMapping

        val subGridActionTaskFieldsMapping = aData.data!!.subGridActionTaskFieldsMapping

        // Everything from here down to the gate is written whenever its own list is non-empty,
        // independent of the other sections.
        if (logins != null && logins.isNotEmpty()) {
            mDBHelper!!.insertLoginsData(logins)
        }
        if (triggerBuilder != null && triggerBuilder.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderData(triggerBuilder)
        }

        if (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderCalculationFieldMappingData(triggerBuilderCalculationFieldMapping)
        }

        if (triggerBuilderMapping != null && triggerBuilderMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderMappingData(triggerBuilderMapping)
        }

        if (triggerAction != null && triggerAction.isNotEmpty()) {
            mDBHelper!!.insertTriggerActionData(triggerAction)
        }

        if (triggerOnType != null && triggerOnType.isNotEmpty()) {
            mDBHelper!!.insertTriggerOnTypeData(triggerOnType)
        }

        if (triggerBuilderFLDateChangeMapping != null && triggerBuilderFLDateChangeMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderFLDateChangeMapping(triggerBuilderFLDateChangeMapping)
        }

        if (moduleFormActionAuditLogs != null && moduleFormActionAuditLogs.isNotEmpty()) {
            mDBHelper!!.insertModuleFormActionAuditLogsData(moduleFormActionAuditLogs)
        }

        if (securityRole != null && securityRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityRoleData(securityRole)
        }

        if (securityViewRole != null && securityViewRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityViewRoleData(securityViewRole)
        }

        if (securityFormRole != null && securityFormRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityFormRoleData(securityFormRole)
        }

        if (securityFieldRole != null && securityFieldRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityFieldRoleData(securityFieldRole)
        }

        if (settings != null && settings.isNotEmpty()) {
            mDBHelper!!.insertSettingsData(settings)
        }

        if (careplanSettings != null && careplanSettings.isNotEmpty()) {
            mDBHelper!!.insertCareplanSettingData(careplanSettings)
        }

        if (field != null && field.isNotEmpty()) {
            mDBHelper!!.insertFieldData(field)
        }

        if (iconSwitchMapping != null && iconSwitchMapping.isNotEmpty()) {
            mDBHelper!!.insertIconSwitchMapping(iconSwitchMapping)
        }

        if (module != null && module.isNotEmpty()) {
            mDBHelper!!.insertModuleData(module)
        }

        if (mobileForm != null && mobileForm.isNotEmpty()) {
            mDBHelper!!.insertMobileFormData(mobileForm)
        }

        if (mobileFormField != null && mobileFormField.isNotEmpty()) {
            mDBHelper!!.insertMobileFormFieldData(mobileFormField)
        }

        if (mobileFormSection != null && mobileFormSection.isNotEmpty()) {
            mDBHelper!!.insertMobileFormSelectionData(mobileFormSection)
        }

        if (fieldType != null && fieldType.isNotEmpty()) {
            mDBHelper!!.insertFieldTypeData(fieldType)
        }

        if (fieldSubType != null && fieldSubType.isNotEmpty()) {
            mDBHelper!!.insertFieldSubTypeData(fieldSubType)
        }

        if (mobileFormTab != null && mobileFormTab.isNotEmpty()) {
            mDBHelper!!.insertMobileFormTabData(mobileFormTab)
        }

        if (list != null && list.isNotEmpty()) {
            mDBHelper!!.insertListData(list)
        }

        if (listValue != null && listValue.isNotEmpty()) {
            mDBHelper!!.insertListValueData(listValue)
        }

        if (fieldOption != null && fieldOption.isNotEmpty()) {
            mDBHelper!!.insertFieldOptionData(fieldOption)
        }

        if (fieldList != null && fieldList.isNotEmpty()) {
            mDBHelper!!.insertFieldListData(fieldList)
        }

        if (fieldLookUpList != null && fieldLookUpList.isNotEmpty()) {
            mDBHelper!!.insertFiledLookUp(fieldLookUpList)
        }

        if (fieldLookUpAssignmentList != null && fieldLookUpAssignmentList.isNotEmpty()) {
            mDBHelper!!.insertFiledLookUpFieldAssignment(fieldLookUpAssignmentList)
        }

        if (mobileView != null && mobileView.isNotEmpty()) {
            mDBHelper!!.insertMobileViewData(mobileView)
        }

        if (mobileViewTab != null && mobileViewTab.isNotEmpty()) {
            mDBHelper!!.insertMobileViewTabData(mobileViewTab)
        }

        if (mobileViewList != null && mobileViewList.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListData(mobileViewList)
        }

        if (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListGroupData(mobileViewListGroup)
        }

        if (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListColumnData(mobileViewListColumn)
        }

        if (mobileViewListField != null && mobileViewListField.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListFieldData(mobileViewListField)
        }

        if (filter != null && filter.isNotEmpty()) {
            mDBHelper!!.insertFilter(filter)
        }
        if (filterCondition != null && filterCondition.isNotEmpty()) {
            mDBHelper!!.insertFilterCondition(filterCondition)
        }
        if (filterConditionValue != null && filterConditionValue.isNotEmpty()) {
            mDBHelper!!.insertFilterConditionValue(filterConditionValue)
        }
        if (filterFunction != null && filterFunction.isNotEmpty()) {
            mDBHelper!!.insertFilterFunction(filterFunction)
        }
        if (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty()) {
            mDBHelper!!.insertFilterFunctionFieldTypeMapping(filterFunctionFieldTypeMapping)
        }
        if (condition != null && condition.isNotEmpty()) {
            mDBHelper!!.insertCondition(condition)
        }
        if (conditionFieldType != null && conditionFieldType.isNotEmpty()) {
            mDBHelper!!.insertConditionFieldType(conditionFieldType)
        }
        if (fileSizeType != null && fileSizeType.isNotEmpty()) {
            mDBHelper!!.insertFileSizeTypeData(fileSizeType)
        }
        if (globalFileFormat != null && globalFileFormat.isNotEmpty()) {
            mDBHelper!!.insertGlobalFileFormatData(globalFileFormat)
        }

        if (mobileSubgrid != null && mobileSubgrid.isNotEmpty()) {
            mDBHelper!!.insertSubGrid(mobileSubgrid)
        }
        if (mobileSubgridColumn != null && mobileSubgridColumn.isNotEmpty()) {
            mDBHelper!!.insertSubGridColumns(mobileSubgridColumn)
        }
        if (mobileSubgridField != null && mobileSubgridField.isNotEmpty()) {
            mDBHelper!!.insertSubGridFields(mobileSubgridField)
        }
        if (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty()) {
            mDBHelper!!.insertModuleCustomActivityData(moduleCustomActivity)
        }

        if (taskActions != null && taskActions.isNotEmpty()) {
            mDBHelper!!.insertTaskActions(taskActions)
        }
        if (moduleTaskAction != null && moduleTaskAction.isNotEmpty()) {
            mDBHelper!!.insertModuleTaskAction(moduleTaskAction)
        }
        //symbol
        if (symbol != null && symbol.isNotEmpty()) {
            mDBHelper!!.insertSymbolData(symbol)
        }
        if (securitySubgridRole != null && securitySubgridRole.isNotEmpty()) {
            mDBHelper!!.insertSubgridRoleMapping(securitySubgridRole)
        }
        if (organisation != null && organisation.isNotEmpty()) {
            mDBHelper!!.insertOrganisationData(organisation)
        }
        if (globalSettings != null && globalSettings.isNotEmpty()) {
            mDBHelper!!.insertGlobalSetinngData(globalSettings)
        }
        //save on type
        if (saveOnType != null && saveOnType.isNotEmpty()) {
            mDBHelper!!.insertSaveOnType(saveOnType)
        }
        if (userRoleMapping != null && userRoleMapping.isNotEmpty()) {
            mDBHelper!!.insertUserRoleMapping(userRoleMapping)
        }
        if (emailTaggingSettings != null && emailTaggingSettings.isNotEmpty()) {
            mDBHelper!!.insertEmailTaggingSettings(emailTaggingSettings)
        }
        if (emailTaggingFieldMapping != null && emailTaggingFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertEmailTaggingFieldMapping(emailTaggingFieldMapping)
        }
        if (checkListExecutionSettings != null && checkListExecutionSettings.isNotEmpty()) {
            mDBHelper!!.insertCheckListExecutionSettings(checkListExecutionSettings)
        }
        val fixedListMasterChildAssignment = aData.data!!.fixedListMasterChildAssignment
        if (fixedListMasterChildAssignment != null && fixedListMasterChildAssignment.isNotEmpty()) {
            mDBHelper!!.insertFixedListMasterChildAssignment(fixedListMasterChildAssignment)
        }

        if (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertSubGridCoreFieldMapping(subGridCoreFieldMapping)
        }
        if (fieldQRCode != null && fieldQRCode.isNotEmpty()) {
            mDBHelper!!.insertFieldQRCode(fieldQRCode)
        }
        if (fieldReaction != null && fieldReaction.isNotEmpty()) {
            mDBHelper!!.insertFieldReaction(fieldReaction)
        }
        if (reaction != null && reaction.isNotEmpty()) {
            mDBHelper!!.insertReaction(reaction)
        }
        if (reactionHistory != null && reactionHistory.isNotEmpty()) {
            mDBHelper!!.insertReactionHistory(reactionHistory)
        }
        if (menuLinkType != null && menuLinkType.isNotEmpty()) {
            mDBHelper!!.insertMenuLinkType(menuLinkType)
        }
        if (menuLinkSettings != null && menuLinkSettings.isNotEmpty()) {
            mDBHelper!!.insertMenuLinkSettings(menuLinkSettings)
        }
        if (appHomeMainSettings != null && appHomeMainSettings.isNotEmpty()) {
            mDBHelper!!.insertAppHomeMainSettings(appHomeMainSettings)
        }
        if (appHomeModuleIconSettings != null && appHomeModuleIconSettings.isNotEmpty()) {
            mDBHelper!!.insertAppHomeModuleIconSettings(appHomeModuleIconSettings)
        }

        if (moduleCopyDataLogs != null && moduleCopyDataLogs.isNotEmpty()) {
            mDBHelper!!.insertModuleCopyDataLogsData(moduleCopyDataLogs)
        }
        if (triggerBuilderDateCalculationMapping != null && triggerBuilderDateCalculationMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderDateCalculationMapping(triggerBuilderDateCalculationMapping)
        }
        // Gate for the second stage. It is true when at least one of the listed sections arrived
        // non-empty. Sections that are not listed, such as securityRole, settings,
        // userRoleMapping, reaction or appHomeMainSettings, do not open it on their own. When it
        // is false, customContextMenu, customContextMenuPermissions, mobileIcongrid,
        // mobileIcongridField, stripePaymentConfiguration and subGridActionTaskFieldsMapping are
        // not written, even if they arrived. The dynamic-table step, the module reload and the
        // home-icon save are skipped as well.
        if ((field != null && field.isNotEmpty())
            || (module != null && module.isNotEmpty())
            || (mobileForm != null && mobileForm.isNotEmpty())
            || (mobileFormField != null && mobileFormField.isNotEmpty())
            || (mobileFormSection != null && mobileFormSection.isNotEmpty())
            || (fieldType != null && fieldType.isNotEmpty())
            || (fieldSubType != null && fieldSubType.isNotEmpty())
            || (mobileFormTab != null && mobileFormTab.isNotEmpty())
            || (list != null && list.isNotEmpty())
            || (listValue != null && listValue.isNotEmpty())
            || (fieldOption != null && fieldOption.isNotEmpty())
            || (fieldList != null && fieldList.isNotEmpty())
            || (fieldLookUpList != null && fieldLookUpList.isNotEmpty())
            || (mobileView != null && mobileView.isNotEmpty())
            || (mobileViewTab != null && mobileViewTab.isNotEmpty())
            || (mobileViewList != null && mobileViewList.isNotEmpty())
            || (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty())
            || (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty())
            || (mobileViewListField != null && mobileViewListField.isNotEmpty())
            || (filter != null && filter.isNotEmpty())
            || (filterCondition != null && filterCondition.isNotEmpty())
            || (filterConditionValue != null && filterConditionValue.isNotEmpty())
            || (filterFunction != null && filterFunction.isNotEmpty())
            || (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty())
            || (condition != null && condition.isNotEmpty())
            || (conditionFieldType != null && conditionFieldType.isNotEmpty())
            || (triggerBuilder != null && triggerBuilder.isNotEmpty())
            || (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty())
            || (triggerAction != null && triggerAction.isNotEmpty())
            || (triggerOnType != null && triggerOnType.isNotEmpty())
            || (triggerBuilderFLDateChangeMapping != null && triggerBuilderFLDateChangeMapping.isNotEmpty())
            || (moduleFormActionAuditLogs != null && moduleFormActionAuditLogs.isNotEmpty())
            || (conditionFieldType != null && conditionFieldType.isNotEmpty())
            || (fileSizeType != null && fileSizeType.isNotEmpty())
            || (globalFileFormat != null && globalFileFormat.isNotEmpty())
            || (logins != null && logins.isNotEmpty())
            || (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty())
            || (taskActions != null && taskActions.isNotEmpty())
            || (moduleTaskAction != null && moduleTaskAction.isNotEmpty())
            || (symbol != null && symbol.isNotEmpty())
            || (organisation != null && organisation.isNotEmpty())
            || (globalSettings != null && globalSettings.isNotEmpty())
            || (saveOnType != null && saveOnType.isNotEmpty())
            || (menuLinkType != null && menuLinkType.isNotEmpty())
            || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())
            || (fieldQRCode != null && fieldQRCode.isNotEmpty())
            || (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty())) {

            // Stored only when the gate above is open. A payload whose only non-empty section is
            // the custom context menu writes nothing here.
            if (customContextMenu != null && customContextMenu.isNotEmpty()) {
                mDBHelper!!.insertCustomContextMenu(customContextMenu)
            }
            if (customContextMenuPermissions != null && customContextMenuPermissions.isNotEmpty()) {
                mDBHelper!!.insertCustomContextMenuPermissions(customContextMenuPermissions)
            }
            // Same list as the outer gate except triggerBuilderFLDateChangeMapping and
            // moduleFormActionAuditLogs. A payload that opened the outer gate only through those
            // two therefore leaves "Last_updated_time" unchanged.
            if ((field != null && field.isNotEmpty())
                || (module != null && module.isNotEmpty())
                || (mobileForm != null && mobileForm.isNotEmpty())
                || (mobileFormField != null && mobileFormField.isNotEmpty())
                || (mobileFormSection != null && mobileFormSection.isNotEmpty())
                || (fieldType != null && fieldType.isNotEmpty())
                || (fieldSubType != null && fieldSubType.isNotEmpty())
                || (mobileFormTab != null && mobileFormTab.isNotEmpty())
                || (list != null && list.isNotEmpty())
                || (listValue != null && listValue.isNotEmpty())
                || (fieldOption != null && fieldOption.isNotEmpty())
                || (fieldList != null && fieldList.isNotEmpty())
                || (fieldLookUpList != null && fieldLookUpList.isNotEmpty())
                || (mobileView != null && mobileView.isNotEmpty())
                || (mobileViewTab != null && mobileViewTab.isNotEmpty())
                || (mobileViewList != null && mobileViewList.isNotEmpty())
                || (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty())
                || (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty())
                || (mobileViewListField != null && mobileViewListField.isNotEmpty())
                || (filter != null && filter.isNotEmpty())
                || (filterCondition != null && filterCondition.isNotEmpty())
                || (filterConditionValue != null && filterConditionValue.isNotEmpty())
                || (filterFunction != null && filterFunction.isNotEmpty())
                || (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty())
                || (condition != null && condition.isNotEmpty())
                || (conditionFieldType != null && conditionFieldType.isNotEmpty())
                || (triggerBuilder != null && triggerBuilder.isNotEmpty())
                || (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty())
                || (triggerAction != null && triggerAction.isNotEmpty())
                || (triggerOnType != null && triggerOnType.isNotEmpty())
                || (conditionFieldType != null && conditionFieldType.isNotEmpty())
                || (fileSizeType != null && fileSizeType.isNotEmpty())
                || (globalFileFormat != null && globalFileFormat.isNotEmpty())
                || (logins != null && logins.isNotEmpty())
                || (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty())
                || (taskActions != null && taskActions.isNotEmpty())
                || (moduleTaskAction != null && moduleTaskAction.isNotEmpty())
                || (symbol != null && symbol.isNotEmpty())
                || (organisation != null && organisation.isNotEmpty())
                || (globalSettings != null && globalSettings.isNotEmpty())
                || (saveOnType != null && saveOnType.isNotEmpty())
                || (menuLinkType != null && menuLinkType.isNotEmpty())
                || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())
                || (fieldQRCode != null && fieldQRCode.isNotEmpty())
                || (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty())) {
                val tkHelper = TKHelper()
                // The timestamp is written before the icon-grid, payment and subgrid-action
                // inserts below and before the dynamic tables are built. If one of those later
                // steps throws, the stored time has already moved forward.
                TKPrefs.putString("Last_updated_time", tkHelper.currentDate)
            }
            // Home-page refresh flag. It is set only when this block is reached, so
            // appHomeMainSettings or appHomeModuleIconSettings arriving alone leave it unset,
            // because they do not open the outer gate. The flag is only ever set to true here,
            // never cleared.
            if ((module != null && module.isNotEmpty())
                || (appHomeMainSettings != null && appHomeMainSettings.isNotEmpty())
                || (appHomeModuleIconSettings != null && appHomeModuleIconSettings.isNotEmpty())
                || (securityViewRole != null && securityViewRole.isNotEmpty())
                || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())) {
                TKPrefs.putBoolean("CustomHomePageRefresh", true)
            }

            // Like the context menu inserts, these three sections are written only when the outer
            // gate is open.
            if (mobileIcongrid != null && mobileIcongrid.isNotEmpty()) {
                mDBHelper!!.insertMobileIcongridData(mobileIcongrid)
            }
            if (mobileIcongridField != null && mobileIcongridField.isNotEmpty()) {
                mDBHelper!!.insertMobileIcongridFieldData(mobileIcongridField)
            }

            if (stripePaymentConfiguration != null && stripePaymentConfiguration.isNotEmpty()) {
                mDBHelper!!.insertStripePaymentConfigurationData(stripePaymentConfiguration)
            }

            if (subGridActionTaskFieldsMapping != null && subGridActionTaskFieldsMapping.isNotEmpty()) {
                mDBHelper!!.insertSubGridActionTaskFieldsMapping(subGridActionTaskFieldsMapping)
            }

            // Throws a NullPointerException if mSyncTime was never set, before any dynamic table
            // is created.
            Log.e("setting", mSyncTime!!)
            // Called after every insert in this method, so any structure rows it reads from the
            // database already include this pass.
            val table = TKCreateTable(mContext)
            table.createDynamicTables()
            // Read after the module insert above, so the cached list includes modules saved in
            // this call.
            mModule = mDBHelper!!.getModuleInfo("Module")

            // Reached whenever the outer gate is open, including when appHomeModuleIconSettings is
            // null or empty. That value is passed through unchanged.
            saveCustomHomePageIcons(appHomeModuleIconSettings)

        }
    }
}
