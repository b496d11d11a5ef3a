/*
 * Copies lists of server-supplied model objects into local SQLite tables, mostly one fixed table
 * per method, and also offers single-row writes, single-column updates and runners for
 * caller-built SQL. A store method builds one ContentValues per record, usually turning null
 * properties into empty text or "0", inserts it with replace on conflict and wraps the whole list
 * in one transaction that commits only if no insert throws. Methods that take a SQLiteDatabase
 * argument write through that handle; the rest use the handle fetched from TKDBManager at
 * construction. Most failures are printed, not rethrown, and only the two warehouse methods return
 * a value.
 */
package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pelronix.tkenterprise.pojo.CareplanSubgrid
import com.pelronix.tkenterprise.pojo.Condition
import com.pelronix.tkenterprise.pojo.ConditionFieldType
import com.pelronix.tkenterprise.pojo.CustomContextMenu
import com.pelronix.tkenterprise.pojo.CustomContextMenuPermissions
import com.pelronix.tkenterprise.pojo.EmailTaggingFieldMapping
import com.pelronix.tkenterprise.pojo.EmailTaggingSettings
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.FilterCondition
import com.pelronix.tkenterprise.pojo.FilterConditionValue
import com.pelronix.tkenterprise.pojo.FilterFunction
import com.pelronix.tkenterprise.pojo.FilterFunctionFieldTypeMapping
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.pojo.GlobalSettings.UserRoleMapping
import com.pelronix.tkenterprise.pojo.IconSwitchMapping
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.ListModel
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.Logins
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.MobileFormTab
import com.pelronix.tkenterprise.pojo.MobileIcongrid
import com.pelronix.tkenterprise.pojo.MobileIcongridField
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListColumn
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.ModuleCustomActivity
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.Organisation
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.pojo.Reactions.Reaction
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.SaveOnType
import com.pelronix.tkenterprise.pojo.SecurityFieldRole
import com.pelronix.tkenterprise.pojo.SecurityFormRole
import com.pelronix.tkenterprise.pojo.SecurityRole
import com.pelronix.tkenterprise.pojo.SecuritySubgridRole
import com.pelronix.tkenterprise.pojo.SecurityViewRole
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.SubGridActionTaskFieldsMapping
import com.pelronix.tkenterprise.pojo.Symbol
import com.pelronix.tkenterprise.pojo.TriggerAction
import com.pelronix.tkenterprise.pojo.TriggerBuilder
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderCalculationFieldMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderMapping
import com.pelronix.tkenterprise.pojo.TriggerOnType
import com.pelronix.tkenterprise.pojo.UserRoleMapping.TriggerBuilderSubGridCoreFieldMapping
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkSettings
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkType
import com.pelronix.tkenterprise.pojo.autotask.ModuleTaskAction
import com.pelronix.tkenterprise.pojo.autotask.TaskActions
import com.pelronix.tkenterprise.pojo.checklist.CheckListExecutionSettings
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesSignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFieldType
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFields
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFixedList
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ChecklistNotes
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuesRules
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestionType
import com.pelronix.tkenterprise.pojo.checklist.ModuleCheckLists
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.pojo.qrCode.FieldQRCode
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * Holds one database handle and more than a hundred table writers. Most methods declare their own
 * SQLiteDatabase parameter named mDataBase, which shadows the field below, so they write through
 * whatever handle the caller passes and could run against a different database than the field. The
 * audit log, IM wall, checklist, copy log, push notification and date calculation writers, and the
 * checklist update helpers, declare no such parameter and always use the field. Keep that split in
 * mind when moving code between methods: the same name can refer to two different handles.
 */
class TKInsertHelper(val mContext: Context) : CommonValues {
    // Database attributes.
    val TAG = TKInsertHelper::class.java.simpleName
    private val DATABASE_VERSION = 6
    /**
     * Assigned once in init and read only by the methods that have no database parameter of their
     * own; inside a method that does take a parameter named mDataBase, this field is hidden and
     * never touched.
     */
    private lateinit var mDataBase: SQLiteDatabase
    /**
     * Created on first access through the lazy delegate from LoggerFactory. The store methods
     * write one debug line per batch through it, and in many of them that line comes only after
     * the success mark, so seeing it in the log means the batch reached the commit step.
     */
    val mLogger by lazy(LoggerFactory)

    /**
     * Runs once per instance, so every new TKInsertHelper asks TKDBManager for the database again
     * before any of its methods can be called.
     */
    init {
        // Get the context and database object.
        TKDBManager.getContext(mContext)
        TKDBManager.open()
        mDataBase = TKDBManager.getDBDatabase()
    }

    /**
     * This function is used to insert data into LoginInfo
     */

    fun storeLoginInfo(mDataBase: SQLiteDatabase, aLoginInfo: LoginResponse.Logins) {
        // Only SQLException is caught below, so any other exception thrown inside the block skips
        // the success mark, is rolled back by endTransaction in finally and then propagates to the
        // caller, unlike most writers in this class, which catch every Exception.
        try {
            mLogger.d(TAG, "Store Login info in DB")

            mDataBase.beginTransaction()

            // A record with an empty LoginID is skipped entirely, but the transaction is still
            // marked successful further down, so the call commits an empty transaction and gives
            // the caller no sign that nothing was written.
            if (aLoginInfo.loginID.length > 0) {

                val loginInfo = ContentValues()
                loginInfo.put("LoginID", aLoginInfo.loginID ?: "")
                loginInfo.put("ModuleID", aLoginInfo.moduleID ?: "")
                loginInfo.put("UserID", aLoginInfo.userID ?: "")
                loginInfo.put("Username", aLoginInfo.username ?: "")
                loginInfo.put("LoginModeID", aLoginInfo.loginModeID ?: "")
                loginInfo.put("LoginModeName", aLoginInfo.loginModeName ?: "")
                // These three flags fall back to "0" rather than empty text, so a missing flag is
                // stored in the same form as an explicit off value, while the ID and name columns
                // above fall back to empty text.
                loginInfo.put("IsActive", aLoginInfo.isActive ?: "0")
                loginInfo.put("IsSystem", aLoginInfo.isSystem ?: "0")
                loginInfo.put("IsReadOnly", aLoginInfo.isReadOnly ?: "0")

                // Replace on conflict means a LoginInfo row that clashes with this one on a unique
                // or primary key is deleted and this row inserted in its place; a column not put
                // into the ContentValues is not kept from the old row but gets its column default.
                // If the list path below were ever used here, duplicates would resolve the same
                // way, the last write winning.
                mDataBase.insertWithOnConflict(
                    "LoginInfo",
                    null,
                    loginInfo,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

            }
            // Marked even when the branch above was skipped, so this method's commit never depends
            // on whether a row was actually written.
            mDataBase.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // This function is used to insert data into User
    fun storeUserInfo(mDataBase: SQLiteDatabase, aUserInfo: LoginResponse.UserInfo) {
        // beginTransaction runs before the try, so if it fails the exception goes straight to the
        // caller and the finally block, with its endTransaction, is never entered; begin and end
        // therefore always pair up.
        mDataBase.beginTransaction()
        try {
            mLogger.d(TAG, "Store User info in DB")

            // Without an EmailID nothing is inserted, and because the success mark sits inside
            // this branch, the transaction ends unmarked and rolls back, which here changes
            // nothing. If the caller already holds an outer transaction, an unmarked nested end
            // makes the outer one roll back as well when it finishes.
            if (aUserInfo.emailID.length > 0) {
                val userInfo = ContentValues()
                userInfo.put("FirstName", aUserInfo.firstName ?: "")
                userInfo.put("SurName", aUserInfo.surName ?: "")
                userInfo.put("EmailID", aUserInfo.emailID ?: "")
                userInfo.put("PhoneNo", aUserInfo.phoneNo ?: "")
                userInfo.put("UserTypeID", aUserInfo.userTypeID ?: "")
                userInfo.put("SalutationID", aUserInfo.salutationID ?: "")
                userInfo.put("DepartmentID", aUserInfo.departmentID ?: "")
                userInfo.put("JobTitleID", aUserInfo.jobTitleID ?: "")
                userInfo.put("ReportingToID", aUserInfo.reportingToID ?: "")
                userInfo.put("OrganisationID", aUserInfo.organisationID ?: "")
                userInfo.put("RoleID", aUserInfo.roleID ?: "")
                userInfo.put("IsSystem", aUserInfo.isSystem ?: "0")
                userInfo.put("IsActive", aUserInfo.isActive ?: "0")
                userInfo.put("IsReadOnly", aUserInfo.isReadOnly ?: "0")


                // insertUsers writes the same User table with UserID and the Created, Modified and
                // Deleted columns that this method leaves out, while this method writes
                // SalutationID, DepartmentID, JobTitleID, ReportingToID, OrganisationID, RoleID,
                // IsSystem and IsReadOnly that insertUsers leaves out. Because replace rebuilds
                // the whole row, whichever method replaces a clashing row last resets the other
                // method's columns to their defaults.
                mDataBase.insertWithOnConflict(
                    "User",
                    null,
                    userInfo,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                mDataBase.setTransactionSuccessful()
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // This function is used to insert settings data into DB.
    fun insertSettingsData(mDataBase: SQLiteDatabase, aMobileViewList: List<Settings>) {
        // The transaction starts before the try, so a failure to begin reaches the caller without
        // an unmatched endTransaction. If the caller already has a transaction open on this
        // handle, this one becomes nested inside it, and a nested end without the success mark
        // makes the whole outer transaction roll back when the caller ends it.
        mDataBase.beginTransaction()
        try {
            // Each Settings record becomes one row. If any insert throws, control jumps to the
            // catch, the success mark is skipped and endTransaction rolls back every row of this
            // call, including those already inserted, so a single bad record leaves the table
            // exactly as it was before the call.
            for (index in aMobileViewList.indices) {
                val settingsValues = ContentValues()
                settingsValues.put("SettingsID", aMobileViewList[index].settingsID ?: "")
                // CommunicareStockRequiredEnabled is read from each record and written on every
                // row next to that record's FieldName and FieldValue, so the same flag may be
                // repeated across many settings rows.
                settingsValues.put(
                    "CommunicareStockRequiredEnabled",
                    aMobileViewList[index].communicareStockRequiredEnabled ?: ""
                )
                settingsValues.put("FieldName", aMobileViewList[index].fieldName ?: "")
                settingsValues.put("FieldValue", aMobileViewList[index].fieldValue ?: "")
                settingsValues.put("CreatedOn", aMobileViewList[index].createdOn ?: "")
                settingsValues.put("ModifiedOn", aMobileViewList[index].modifiedOn ?: "")
                // Records the server marks as deleted are stored like any other; nothing here
                // filters on IsDeleted, so the table can hold rows flagged deleted until something
                // else removes them.
                settingsValues.put("IsDeleted", aMobileViewList[index].isDeleted ?: "")

                // Insert a row.
                mDataBase.insertWithOnConflict(
                    "Settings", null, settingsValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            // Logged after the success mark, so the line appears only for a batch that
            // endTransaction will commit; a rolled-back batch leaves only the printed stack trace.
            mLogger.d(TAG, "Store Settings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // This function is used to insert field data into DB.
    fun insertFieldData(mDataBase: SQLiteDatabase, aFieldData: List<Field>) {
        // Begun before the try, like the settings writer, so a failed begin reaches the caller
        // directly and the finally with its unguarded endTransaction is skipped.
        mDataBase.beginTransaction()
        try {
            // Each Field record becomes one Field row of 68 columns. Every key must name an
            // existing column of the local table: an unknown column makes insertWithOnConflict
            // throw, the catch skips the success mark and all Field rows of this call are rolled
            // back, leaving the previous rows in place.
            for (index in aFieldData.indices) {
                val fieldValues = ContentValues()
                fieldValues.put("FieldID", aFieldData[index].fieldID ?: "")
                fieldValues.put("ModuleID", aFieldData[index].moduleID ?: "")
                fieldValues.put("FieldName", aFieldData[index].fieldName ?: "")
                fieldValues.put("InternalName", aFieldData[index].internalName ?: "")
                fieldValues.put("Description", aFieldData[index].description ?: "")
                fieldValues.put("FieldTypeID", aFieldData[index].fieldTypeID ?: "")
                fieldValues.put("FieldSubTypeID", aFieldData[index].fieldSubTypeID ?: "")
                fieldValues.put("IsSystem", aFieldData[index].isSystem ?: "")
                fieldValues.put("IsCustom", aFieldData[index].isCustom ?: "")
                fieldValues.put("IsActive", aFieldData[index].isActive ?: "")
                fieldValues.put("IsRequired", aFieldData[index].isRequired ?: "")
                fieldValues.put("IsReadOnly", aFieldData[index].isReadOnly ?: "")
                fieldValues.put("FieldLength", aFieldData[index].fieldLength ?: "")
                fieldValues.put("DecimalPlace", aFieldData[index].decimalPlace ?: "")
                fieldValues.put("DefaultValue", aFieldData[index].defaultValue ?: "")
                fieldValues.put("FieldFormat", aFieldData[index].fieldFormat ?: "")
                fieldValues.put("MinValue", aFieldData[index].minValue ?: "")
                fieldValues.put("MaxValue", aFieldData[index].maxValue ?: "")
                fieldValues.put("IsCommaSeperated", aFieldData[index].isCommaSeperated ?: "")
                fieldValues.put("CreatedOn", aFieldData[index].createdOn ?: "")
                fieldValues.put("CreatedBy", aFieldData[index].createdBy ?: "")
                fieldValues.put("ModifiedOn", aFieldData[index].modifiedOn ?: "")
                fieldValues.put("ModifiedBy", aFieldData[index].modifiedBy ?: "")
                fieldValues.put("IsDeleted", aFieldData[index].isDeleted ?: "")
                fieldValues.put("DeletedOn", aFieldData[index].deletedOn ?: "")
                fieldValues.put("DeletedBy", aFieldData[index].deletedBy ?: "")
                fieldValues.put("AllowedFileTypes", aFieldData[index].allowedFileTypes ?: "")
                fieldValues.put("AllowedFileSize", aFieldData[index].allowedFileSize ?: "")
                fieldValues.put("FileSizeTypeID", aFieldData[index].fileSizeTypeID ?: "")
                fieldValues.put("IsIncludeVideos", aFieldData[index].isIncludeVideos ?: "")
                fieldValues.put("DisplayOption", aFieldData[index].displayOption ?: "")
                fieldValues.put(
                    "RecommendedDimension",
                    aFieldData[index].recommendedDimension ?: ""
                )
                fieldValues.put("AssociatedFieldID", aFieldData[index].associatedFieldID ?: "")
                fieldValues.put("IsAuditRequired", aFieldData[index].isAuditRequired ?: "")
                fieldValues.put("IsAllowManualEntry", aFieldData[index].isAllowManualEntry ?: "")
                fieldValues.put("IsAllowAutoGrow", aFieldData[index].isAllowAutoGrow ?: "")
                fieldValues.put(
                    "HTMLTextDescription", aFieldData[index].htmlTextDescription ?: ""
                )
                fieldValues.put("SymbolID", aFieldData[index].symbolID ?: "")
                fieldValues.put(
                    "ShowSymbolInField", aFieldData[index].showSymbolInField
                        ?: ""
                )
                fieldValues.put(
                    "ShowCurrentLocation", aFieldData[index].showCurrentLocation
                        ?: ""
                )
                fieldValues.put(
                    "IsEnableDirections", aFieldData[index].isEnableDirections
                        ?: ""
                )
                fieldValues.put("SearchDistance", aFieldData[index].searchDistance ?: "")
                fieldValues.put("LabelName", aFieldData[index].labelName ?: "")
                fieldValues.put("Alignment", aFieldData[index].alignment ?: "")
                fieldValues.put("ShowLabel", aFieldData[index].showLabel ?: "")
                fieldValues.put(
                    "MobileFieldAlignment", aFieldData[index].mobileFieldAlignment
                        ?: ""
                )
                fieldValues.put("IconText", aFieldData[index].iconText ?: "")
                fieldValues.put("IconID", aFieldData[index].iconID ?: "")
                fieldValues.put("TabID", aFieldData[index].tabID ?: "")
                fieldValues.put(
                    "MenuLinkSettingsID", aFieldData[index].menuLinkSettingsID
                        ?: ""
                )
                fieldValues.put("ShowAsButton", aFieldData[index].showAsButton ?: "")
                fieldValues.put("HideLableText", aFieldData[index].hideLableText ?: "")
                fieldValues.put(
                    "ShowImageAsButton", aFieldData[index].showImageAsButton
                        ?: ""
                )
                fieldValues.put("ImageButtonURL", aFieldData[index].imageButtonURL ?: "")
                fieldValues.put(
                    "IsShowCoordinateValues", aFieldData[index].isShowCoordinateValues
                        ?: ""
                )
                fieldValues.put("AllowPhotoEdit", aFieldData[index].allowPhotoEdit ?: "")
                // From this column to the end of the row the values are put with no empty-text
                // fallback, so any of these properties that is null is stored as SQL NULL, while
                // every column above stores empty text for a missing value. A query that tests
                // these columns against empty text will therefore not match rows where the server
                // sent nothing.
                fieldValues.put(
                    "MobileFieldFontSize", aFieldData[index].mobileFieldFontSize
                )
                fieldValues.put(
                    "MobileFieldFontColor", aFieldData[index].mobileFieldFontColor
                )
                fieldValues.put(
                    "MobileFieldIsIncreaseFontSize",
                    aFieldData[index].mobileFieldIsIncreaseFontSize
                )
                fieldValues.put("TaptoSave", aFieldData[index].taptoSave)
                fieldValues.put("ConfirmButtonText", aFieldData[index].confirmButtonText)
                fieldValues.put("CanceButtonText", aFieldData[index].canceButtonText)
                fieldValues.put(
                    "ConfirmationdialogueAlertText",
                    aFieldData[index].confirmationdialogueAlertText
                )
                fieldValues.put(
                    "ShowConfirmationAlert",
                    aFieldData[index].showConfirmationAlert
                )
                fieldValues.put(
                    "NonConfirmationdialogueAlertText",
                    aFieldData[index].nonConfirmationdialogueAlertText
                )
                fieldValues.put("IsAllowSharing", aFieldData[index].isAllowSharing)
                fieldValues.put("MenuLinkSourceFieldId",aFieldData[index].menuLinkSourceFieldId)
                fieldValues.put("MenuLinkTargetFieldId",aFieldData[index].menuLinkTargetFieldId)

                // Insert a row.
                mDataBase.insertWithOnConflict(
                    "Field", null, fieldValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // Reached only when all Field rows were inserted without an exception; endTransaction
            // in finally then commits the batch as one unit.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store Field in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Writes server-supplied lists into the local Module and MobileForm tables, one transaction per
     * call.
     */
    // Stores the modules in one transaction, replacing rows that already exist.
    fun insertModuleData(mDataBase: SQLiteDatabase, aFieldData: List<Module>) {
        try {
            // beginTransaction sits inside the try here, so the finally always runs. If
            // beginTransaction itself failed, endTransaction would find no open transaction and
            // throw, which is why that call has its own try and catch in the finally block.
            mDataBase.beginTransaction()
            for (i in aFieldData.indices) {
                val values = ContentValues()
                values.put("ModuleID", aFieldData[i].moduleID ?: "")
                values.put("ModuleName", aFieldData[i].moduleName ?: "")
                values.put("InternalName", aFieldData[i].internalName ?: "")
                values.put("Description", aFieldData[i].description ?: "")
                values.put("IconID", aFieldData[i].iconID ?: "")
                values.put("AreaID", aFieldData[i].areaID ?: "")
                values.put("IsActive", aFieldData[i].isActive ?: "")
                values.put("IsSystem", aFieldData[i].isSystem ?: "")
                values.put("IsActivity", aFieldData[i].isActivity ?: "")
                values.put("ShowHelp", aFieldData[i].showHelp ?: "")
                values.put("AllowIMWall", aFieldData[i].allowIMWall ?: "")
                values.put("AllowActivity", aFieldData[i].allowActivity ?: "")
                values.put("AllowDocument", aFieldData[i].allowDocument ?: "")
                values.put("AllowImage", aFieldData[i].allowImage ?: "")
                values.put("AllowVideo", aFieldData[i].allowVideo ?: "")
                values.put("AllowQuickCreate", aFieldData[i].allowQuickCreate ?: "")
                values.put("AllowDuplicates", aFieldData[i].allowDuplicates ?: "")
                values.put("AllowExport", aFieldData[i].allowExport ?: "")
                values.put("AllowImport", aFieldData[i].allowImport ?: "")
                values.put("AllowAuditing", aFieldData[i].allowAuditing ?: "")
                values.put("AvailableInMobile", aFieldData[i].availableInMobile ?: "")
                values.put("CreatedOn", aFieldData[i].createdOn ?: "")
                values.put("CreatedBy", aFieldData[i].createdBy ?: "")
                values.put("ModifiedOn", aFieldData[i].modifiedOn ?: "")
                values.put("ModifiedBy", aFieldData[i].modifiedBy ?: "")
                values.put("IsDeleted", aFieldData[i].isDeleted ?: "")
                values.put("DeletedOn", aFieldData[i].deletedOn ?: "")
                values.put("DeletedBy", aFieldData[i].deletedBy ?: "")
                values.put("ShowInModuleList", aFieldData[i].showInModuleList ?: "")
                values.put("IsSubgrid", aFieldData[i].isSubgrid ?: "")
                values.put("IsAllowChecklist", aFieldData[i].isAllowChecklist ?: "")
                values.put("IsLibrary", aFieldData[i].isLibrary ?: "")
                values.put("IsStaticModule", aFieldData[i].isStaticModule ?: "")
                values.put("IsAllowTask", aFieldData[i].isAllowTask ?: "")
                // IsAllowTaskAutoCreate, IsAllowChecklistAutoCreate and EnableAutoSyncOnSave fall
                // back to "0" when missing, while every other column of the module row falls back
                // to empty text.
                values.put("IsAllowTaskAutoCreate", aFieldData[i].isAllowTaskAutoCreate ?: "0")
                values.put("TaskTitleFieldID", aFieldData[i].taskTitleFieldID ?: "")
                values.put("TaskDescriptionFieldID", aFieldData[i].taskDescriptionFieldID ?: "")
                values.put("IsAllowChecklistAutoCreate", aFieldData[i].isAllowChecklistAutoCreate ?: "0")
                // AutoCreateChecklistIDs is stored as one string exactly as received; nothing here
                // splits it, counts the IDs or checks that the checklists it names exist locally.
                values.put("AutoCreateChecklistIDs", aFieldData[i].autoCreateChecklistIDs ?: "")
                values.put("IsAllowEmailTagging", aFieldData[i].isAllowEmailTagging ?: "")
                values.put("IsAllowChecklistExecution", aFieldData[i].isAllowChecklistExecution ?: "")
                values.put("IsCustomContextMenuEnabled", aFieldData[i].isCustomContextMenuEnabled ?: "")
                values.put("EnableStripePayment", aFieldData[i].enableStripePayment ?: "")
                values.put("SortOrder", aFieldData[i].sortOrder ?: "")
                values.put("ApplyCustomIcon", aFieldData[i].applyCustomIcon ?: "")
                values.put("CustomModuleIcon", aFieldData[i].customModuleIcon ?: "")
                values.put("EnableAutoSyncOnSave", aFieldData[i].enableAutoSyncOnSave ?: "0")

                // A module row that clashes on a key is replaced as a whole, so a column added to
                // the Module table but not listed above would be reset to its default on every
                // resync rather than keep a locally set value.
                mDataBase.insertWithOnConflict("Module", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store Module in DB")

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // A failure while ending the transaction, which includes a failed commit, is
                // printed here and not rethrown, so the caller cannot tell a committed batch from
                // a lost one except through the log.
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Stores the mobile forms in one transaction, replacing rows that already exist.
    fun insertMobileFormData(mDataBase: SQLiteDatabase, aMobileFormData: List<MobileForm>) {
        try {
            mDataBase.beginTransaction()
            // One MobileForm row per record, holding layout settings such as ColumnInLayout,
            // IsClassicLabel, ShowIMWall, ShowActivity and IMWallPageSize exactly as received;
            // nothing here sorts the forms by SortOrder.
            for (i in aMobileFormData.indices) {
                val values = ContentValues()
                values.put("MobileFormID", aMobileFormData[i].mobileFormID ?: "")
                values.put("ModuleID", aMobileFormData[i].moduleID ?: "")
                values.put("FormName", aMobileFormData[i].formName ?: "")
                values.put("InternalName", aMobileFormData[i].internalName ?: "")
                values.put("Description", aMobileFormData[i].description ?: "")
                values.put("ColumnInLayout", aMobileFormData[i].columnInLayout ?: "")
                values.put("IsClassicLabel", aMobileFormData[i].isClassicLabel ?: "")
                values.put("ShowIMWall", aMobileFormData[i].showIMWall ?: "")
                values.put("ShowActivity", aMobileFormData[i].showActivity ?: "")
                values.put("SortOrder", aMobileFormData[i].sortOrder ?: "")
                values.put("IsQuick", aMobileFormData[i].isQuick ?: "")
                values.put("IsActive", aMobileFormData[i].isActive ?: "")
                values.put("IsSystem", aMobileFormData[i].isSystem ?: "")
                values.put("IsCustom", aMobileFormData[i].isCustom ?: "")
                values.put("IsMobileView", aMobileFormData[i].isMobileView ?: "")
                values.put("CreatedOn", aMobileFormData[i].createdOn ?: "")
                values.put("CreatedBy", aMobileFormData[i].createdBy ?: "")
                values.put("ModifiedOn", aMobileFormData[i].modifiedOn ?: "")
                values.put("ModifiedBy", aMobileFormData[i].modifiedBy ?: "")
                values.put("IsDeleted", aMobileFormData[i].isDeleted ?: "")
                values.put("DeletedOn", aMobileFormData[i].deletedOn ?: "")
                values.put("DeletedBy", aMobileFormData[i].deletedBy ?: "")
                values.put("ShowInContextMenu", aMobileFormData[i].showInContextMenu ?: "")
                values.put("IsDisplayFloatingButtonEnabled", aMobileFormData[i].isDisplayFloatingButtonEnabled ?: "")
                values.put("IMWallPageSize", aMobileFormData[i].iMWallPageSize ?: "")

                mDataBase.insertWithOnConflict("MobileForm", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mDataBase.setTransactionSuccessful()
            // Logged only after the success mark, so the line's presence in the log means the
            // forms reached the commit step; a rolled-back batch leaves only a stack trace.
            mLogger.d(TAG, "Store MobileForm in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores mobile form field, icon grid, icon grid field and Stripe payment configuration
     * rows into the local database inside a transaction.
     */
    fun insertMobileFormFieldData(mDataBase: SQLiteDatabase, aMobileFormFieldData: List<MobileFormField>) {
        try {
            // The inner try catches failures from beginTransaction and from the inserts; the outer
            // try exists only to attach the finally, so endTransaction runs on every path and its
            // own failure, such as ending when begin never succeeded, is caught separately.
            try {
                mDataBase.beginTransaction()
                // Each record places one field in a form section through MobileFormSectionID,
                // RowNo and ColumnNo, together with its visibility, read-only, required, border,
                // font and icon grid settings.
                for (i in aMobileFormFieldData.indices) {
                    val values = ContentValues()
                    values.put("MobileFormFieldID", aMobileFormFieldData[i].mobileFormFieldID?:"")
                    values.put("MobileFormSectionID", aMobileFormFieldData[i].mobileFormSectionID?:"")
                    values.put("FieldID", aMobileFormFieldData[i].fieldID?:"")
                    values.put("FieldName", aMobileFormFieldData[i].fieldName?:"")
                    values.put("ColumnNo", aMobileFormFieldData[i].columnNo?:"")
                    values.put("RowNo", aMobileFormFieldData[i].rowNo?:"")
                    values.put("IsVisible", aMobileFormFieldData[i].isVisible?:"")
                    values.put("IsReadOnly", aMobileFormFieldData[i].isReadOnly?:"")
                    values.put("IsRequired", aMobileFormFieldData[i].isRequired?:"")
                    values.put("IsActive", aMobileFormFieldData[i].isActive?:"")
                    values.put("IsSystem", aMobileFormFieldData[i].isSystem?:"")
                    values.put("IsCustom", aMobileFormFieldData[i].isCustom?:"")
                    values.put("CreatedOn", aMobileFormFieldData[i].createdOn?:"")
                    values.put("CreatedBy", aMobileFormFieldData[i].createdBy?:"")
                    values.put("ModifiedOn", aMobileFormFieldData[i].modifiedOn?:"")
                    values.put("ModifiedBy", aMobileFormFieldData[i].modifiedBy?:"")
                    values.put("IsDeleted", aMobileFormFieldData[i].isDeleted?:"")
                    values.put("DeletedOn", aMobileFormFieldData[i].deletedOn?:"")
                    values.put("DeletedBy", aMobileFormFieldData[i].deletedBy?:"")
                    // IsSubgrid is the one column here put without a fallback, so a null value is
                    // stored as SQL NULL while every other column of the row gets empty text for a
                    // missing value.
                    values.put("IsSubgrid", aMobileFormFieldData[i].isSubgrid)
                    values.put("IsAuditRequired", aMobileFormFieldData[i].isAuditRequired?:"")
                    values.put("IsAllowManualEntry", aMobileFormFieldData[i].isAllowManualEntry?:"")

                    values.put("IsAllowAutoGrow", aMobileFormFieldData[i].isAllowAutoGrow?:"")
                    values.put("IsShowLabelText", aMobileFormFieldData[i].isShowLabelText?:"")
                    values.put("ImagePositionID", aMobileFormFieldData[i].imagePositionID?:"")
                    values.put("ImageLabelRows", aMobileFormFieldData[i].imageLabelRows?:"")
                    values.put("IsOutlineBorder", aMobileFormFieldData[i].isOutlineBorder?:"")
                    values.put("OutlineBorderColor", aMobileFormFieldData[i].outlineBorderColor?:"")
                    values.put("OutlineBorderSize", aMobileFormFieldData[i].outlineBorderSize?:"")
                    values.put("IsIncreaseFontSize", aMobileFormFieldData[i].isIncreaseFontSize?:"")
                    values.put("FontSize", aMobileFormFieldData[i].fontSize?:"")
                    values.put("FontColor", aMobileFormFieldData[i].fontColor?:"")
                    values.put("IsIcongrid", aMobileFormFieldData[i].isIcongrid?:"")
                    values.put("IsIcongridField", aMobileFormFieldData[i].isIcongridField?:"")
                    values.put("IsHideFieldTitle", aMobileFormFieldData[i].isHideFieldTitle?:"")

                    // A row that clashes on a key is replaced whole; if MobileFormFieldID is the
                    // table's key, a field moved to another section by the server ends up with the
                    // new section ID rather than as a second row.
                    mDataBase.insertWithOnConflict("MobileFormField", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store MobileFormField in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores icon grid containers in MobileIcongrid, each with its ParentFieldID, column count,
     * border and line colours and widths and whether the title is hidden. All rows share one
     * transaction: an exception in any insert rolls back the whole list, and the guarded
     * endTransaction keeps a failed begin or commit from reaching the caller.
     */
    fun insertMobileIcongridData(mDataBase: SQLiteDatabase, aMobileIcongridData: List<MobileIcongrid>) {
        try {
            try {
                mDataBase.beginTransaction()
                for (i in aMobileIcongridData.indices) {
                    val values = ContentValues()
                    values.put("MobileIconGridID", aMobileIcongridData[i].mobileIconGridID?:"")
                    values.put("ParentFieldID", aMobileIcongridData[i].parentFieldID?:"")
                    values.put("NoOfColumns", aMobileIcongridData[i].noOfColumns?:"")
                    values.put("BorderColor", aMobileIcongridData[i].borderColor?:"")
                    values.put("BorderWidth", aMobileIcongridData[i].borderWidth?:"")
                    values.put("LineColor", aMobileIcongridData[i].lineColor?:"")
                    values.put("LineWidth", aMobileIcongridData[i].lineWidth?:"")
                    values.put("HideTitle", aMobileIcongridData[i].hideTitle?:"")
                    values.put("IsActive", aMobileIcongridData[i].isActive?:"")
                    values.put("CreatedOn", aMobileIcongridData[i].createdOn?:"")
                    values.put("CreatedBy", aMobileIcongridData[i].createdBy?:"")
                    values.put("ModifiedOn", aMobileIcongridData[i].modifiedOn?:"")
                    values.put("ModifiedBy", aMobileIcongridData[i].modifiedBy?:"")
                    values.put("IsDeleted", aMobileIcongridData[i].isDeleted?:"")
                    values.put("DeletedOn", aMobileIcongridData[i].deletedOn?:"")
                    values.put("DeletedBy", aMobileIcongridData[i].deletedBy?:"")

                    mDataBase.insertWithOnConflict("MobileIcongrid", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store MobileIcongrid in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the cells of icon grids in MobileIcongridField, each tying a FieldID to a
     * MobileIcongridID with row, column, span, alignment and width. This runs in its own
     * transaction, separate from insertMobileIcongridData, so the grid rows can commit while their
     * cells roll back, or the reverse.
     */
    fun insertMobileIcongridFieldData(mDataBase: SQLiteDatabase, aMobileIcongridFieldData: List<MobileIcongridField>) {
        try {
            try {
                mDataBase.beginTransaction()
                for (i in aMobileIcongridFieldData.indices) {
                    val values = ContentValues()
                    values.put("MobileIcongridFieldID", aMobileIcongridFieldData[i].mobileIcongridFieldID?:"")
                    values.put("MobileIcongridID", aMobileIcongridFieldData[i].mobileIcongridID?:"")
                    values.put("FieldID", aMobileIcongridFieldData[i].fieldID?:"")
                    values.put("RowNo", aMobileIcongridFieldData[i].rowNo?:"")
                    values.put("ColumnNo", aMobileIcongridFieldData[i].columnNo?:"")
                    values.put("ColumnSpan", aMobileIcongridFieldData[i].columnSpan?:"")
                    values.put("Alignment", aMobileIcongridFieldData[i].alignment?:"")
                    values.put("ColumnWidth", aMobileIcongridFieldData[i].columnWidth?:"")
                    values.put("IsActive", aMobileIcongridFieldData[i].isActive?:"")
                    values.put("CreatedOn", aMobileIcongridFieldData[i].createdOn?:"")
                    values.put("CreatedBy", aMobileIcongridFieldData[i].createdBy?:"")
                    values.put("ModifiedOn", aMobileIcongridFieldData[i].modifiedOn?:"")
                    values.put("ModifiedBy", aMobileIcongridFieldData[i].modifiedBy?:"")
                    values.put("IsDeleted", aMobileIcongridFieldData[i].isDeleted?:"")
                    values.put("DeletedOn", aMobileIcongridFieldData[i].deletedOn?:"")
                    values.put("DeletedBy", aMobileIcongridFieldData[i].deletedBy?:"")

                    mDataBase.insertWithOnConflict("MobileIcongridField", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store MobileIcongridField in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores per-module Stripe payment settings naming the fields that hold the payment amount and
     * title. If any row fails, the rollback leaves the configuration rows from the previous sync
     * untouched, so the old settings stay in force locally.
     */
    fun insertStripePaymentConfigurationData(mDataBase: SQLiteDatabase, aStripePaymentConfigurationData: List<StripePaymentConfiguration>) {
        try {
            try {
                mDataBase.beginTransaction()
                for (i in aStripePaymentConfigurationData.indices) {
                    val values = ContentValues()
                    values.put("StripePaymentConfigurationID", aStripePaymentConfigurationData[i].stripePaymentConfigurationID?:"")
                    values.put("ModuleID", aStripePaymentConfigurationData[i].moduleID?:"")
                    values.put("PaymentAmountFieldID", aStripePaymentConfigurationData[i].paymentAmountFieldID?:"")
                    values.put("PaymentTitleFieldID", aStripePaymentConfigurationData[i].paymentTitleFieldID?:"")
                    values.put("IsActive", aStripePaymentConfigurationData[i].isActive?:"")
                    values.put("CreatedOn", aStripePaymentConfigurationData[i].createdOn?:"")
                    values.put("CreatedBy", aStripePaymentConfigurationData[i].createdBy?:"")
                    values.put("ModifiedOn", aStripePaymentConfigurationData[i].modifiedOn?:"")
                    values.put("ModifiedBy", aStripePaymentConfigurationData[i].modifiedBy?:"")
                    values.put("IsDeleted", aStripePaymentConfigurationData[i].isDeleted?:"")
                    values.put("DeletedOn", aStripePaymentConfigurationData[i].deletedOn?:"")
                    values.put("DeletedBy", aStripePaymentConfigurationData[i].deletedBy?:"")

                    mDataBase.insertWithOnConflict("StripePaymentConfiguration", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store StripePaymentConfiguration in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes subgrid action task field mappings that pair a SourceFieldID with a TargetFieldID
     * under a TriggerBuilderID, together with the auto-mapping, current-date, current-date-time,
     * current-user and specific-user flags and the four DateActionValue columns, all copied as
     * received.
     */
    fun insertSubGridActionTaskFieldsMapping(
        mDataBase: SQLiteDatabase,
        aSubGridActionTaskFieldsMapping: List<SubGridActionTaskFieldsMapping>
    ) {
        try {
            mDataBase.beginTransaction()
            for (i in aSubGridActionTaskFieldsMapping.indices) {
                val values = ContentValues()
                // The if-else null checks have the same effect as the elvis fallback used
                // elsewhere in this class: a null property is written as empty text and anything
                // else as is.
                values.put(
                    "SubgridActionTaskID",
                    if (aSubGridActionTaskFieldsMapping[i].subgridActionTaskID == null) "" else aSubGridActionTaskFieldsMapping[i].subgridActionTaskID
                )
                values.put(
                    "TriggerBuilderID",
                    if (aSubGridActionTaskFieldsMapping[i].triggerBuilderID == null) "" else aSubGridActionTaskFieldsMapping[i].triggerBuilderID
                )
                values.put(
                    "SourceFieldID",
                    if (aSubGridActionTaskFieldsMapping[i].sourceFieldID == null) "" else aSubGridActionTaskFieldsMapping[i].sourceFieldID
                )
                values.put(
                    "TargetFieldID",
                    if (aSubGridActionTaskFieldsMapping[i].targetFieldID == null) "" else aSubGridActionTaskFieldsMapping[i].targetFieldID
                )
                values.put(
                    "IsAutoMapping",
                    if (aSubGridActionTaskFieldsMapping[i].isAutoMapping == null) "" else aSubGridActionTaskFieldsMapping[i].isAutoMapping
                )
                values.put(
                    "IsCurrentDate",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentDate == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentDate
                )
                values.put(
                    "IsCurrentDateTime",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentDateTime == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentDateTime
                )
                values.put(
                    "IsCurrentUser",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentUser == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentUser
                )
                values.put(
                    "IsSpecificUser",
                    if (aSubGridActionTaskFieldsMapping[i].isSpecificUser == null) "" else aSubGridActionTaskFieldsMapping[i].isSpecificUser
                )
                values.put(
                    "DateActionValue1",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue1 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue1
                )
                values.put(
                    "DateActionValue2",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue2 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue2
                )
                values.put(
                    "DateActionValue3",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue3 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue3
                )
                values.put(
                    "DateActionValue4",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue4 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue4
                )
                values.put(
                    "IsActive",
                    if (aSubGridActionTaskFieldsMapping[i].isActive == null) "" else aSubGridActionTaskFieldsMapping[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aSubGridActionTaskFieldsMapping[i].createdOn == null) "" else aSubGridActionTaskFieldsMapping[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aSubGridActionTaskFieldsMapping[i].createdBy == null) "" else aSubGridActionTaskFieldsMapping[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aSubGridActionTaskFieldsMapping[i].modifiedOn == null) "" else aSubGridActionTaskFieldsMapping[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aSubGridActionTaskFieldsMapping[i].modifiedBy == null) "" else aSubGridActionTaskFieldsMapping[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aSubGridActionTaskFieldsMapping[i].isDeleted == null) "" else aSubGridActionTaskFieldsMapping[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aSubGridActionTaskFieldsMapping[i].deletedOn == null) "" else aSubGridActionTaskFieldsMapping[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aSubGridActionTaskFieldsMapping[i].deletedBy == null) "" else aSubGridActionTaskFieldsMapping[i].deletedBy
                )
                // Replace on conflict makes a second record with the same key, later in the same
                // list, overwrite the first, so for duplicates only the last one in list order
                // remains after the commit.
                mDataBase.insertWithOnConflict(
                    "SubgridActionTaskFieldsMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store SubgridActionTaskFieldsMapping in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes one MobileFormSection row per record, each carrying its MobileFormTabID and its
     * SortOrder, ColumnInSection, FieldFocusID and header, visibility and collapse flags. A single
     * transaction covers the whole list, and begin, inserts and success mark sit in one try so any
     * failure lands in the catch.
     */
    fun insertMobileFormSelectionData(
        mDataBase: SQLiteDatabase,
        aMobileFormSelectionData: List<MobileFormSection>
    ) {
        try {
            mDataBase.beginTransaction()
            for (i in aMobileFormSelectionData.indices) {
                val values = ContentValues()

                values.put(
                    "MobileFormSectionID",
                    if (aMobileFormSelectionData[i].mobileFormSectionID == null) "" else aMobileFormSelectionData[i].mobileFormSectionID
                )
                values.put(
                    "MobileFormTabID",
                    if (aMobileFormSelectionData[i].mobileFormTabID == null) "" else aMobileFormSelectionData[i].mobileFormTabID
                )
                values.put(
                    "SectionName",
                    if (aMobileFormSelectionData[i].sectionName == null) "" else aMobileFormSelectionData[i].sectionName
                )
                values.put(
                    "InternalName",
                    if (aMobileFormSelectionData[i].internalName == null) "" else aMobileFormSelectionData[i].internalName
                )
                values.put(
                    "Description",
                    if (aMobileFormSelectionData[i].description == null) "" else aMobileFormSelectionData[i].description
                )
                values.put(
                    "SortOrder",
                    if (aMobileFormSelectionData[i].sortOrder == null) "" else aMobileFormSelectionData[i].sortOrder
                )
                values.put(
                    "ColumnInSection",
                    if (aMobileFormSelectionData[i].columnInSection == null) "" else aMobileFormSelectionData[i].columnInSection
                )
                values.put(
                    "FieldFocusID",
                    if (aMobileFormSelectionData[i].fieldFocusID == null) "" else aMobileFormSelectionData[i].fieldFocusID
                )
                values.put(
                    "IsHeaderHidden",
                    if (aMobileFormSelectionData[i].isHeaderHidden == null) "" else aMobileFormSelectionData[i].isHeaderHidden
                )
                values.put(
                    "IsVisible",
                    if (aMobileFormSelectionData[i].isVisible == null) "" else aMobileFormSelectionData[i].isVisible
                )
                values.put(
                    "IsCollapsed",
                    if (aMobileFormSelectionData[i].isCollapsed == null) "" else aMobileFormSelectionData[i].isCollapsed
                )
                values.put(
                    "IsActive",
                    if (aMobileFormSelectionData[i].isActive == null) "" else aMobileFormSelectionData[i].isActive
                )
                values.put(
                    "IsSystem",
                    if (aMobileFormSelectionData[i].isSystem == null) "" else aMobileFormSelectionData[i].isSystem
                )
                values.put(
                    "IsCustom",
                    if (aMobileFormSelectionData[i].isCustom == null) "" else aMobileFormSelectionData[i].isCustom
                )
                values.put(
                    "CreatedOn",
                    if (aMobileFormSelectionData[i].createdOn == null) "" else aMobileFormSelectionData[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aMobileFormSelectionData[i].createdBy == null) "" else aMobileFormSelectionData[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aMobileFormSelectionData[i].modifiedOn == null) "" else aMobileFormSelectionData[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aMobileFormSelectionData[i].modifiedBy == null) "" else aMobileFormSelectionData[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aMobileFormSelectionData[i].isDeleted == null) "" else aMobileFormSelectionData[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aMobileFormSelectionData[i].deletedOn == null) "" else aMobileFormSelectionData[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aMobileFormSelectionData[i].deletedBy == null) "" else aMobileFormSelectionData[i].deletedBy
                )
                mDataBase.insertWithOnConflict(
                    "MobileFormSection",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileFormSection in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the FieldType lookup rows. Field rows from insertFieldData carry a FieldTypeID column
     * as well, but the two lists are written in separate transactions and nothing here checks that
     * the IDs match, so a type can be missing while fields already refer to it.
     */
    fun insertFieldTypeData(mDataBase: SQLiteDatabase, aFieldType: List<FieldType>) {
        try {
            mDataBase.beginTransaction()
            for (i in aFieldType.indices) {
                val values = ContentValues()
                values.put(
                    "FieldTypeID",
                    if (aFieldType[i].fieldTypeID == null) "" else aFieldType[i].fieldTypeID
                )
                values.put(
                    "FieldTypeName",
                    if (aFieldType[i].fieldTypeName == null) "" else aFieldType[i].fieldTypeName
                )
                values.put(
                    "InternalName",
                    if (aFieldType[i].internalName == null) "" else aFieldType[i].internalName
                )
                values.put(
                    "IconID",
                    if (aFieldType[i].iconID == null) "" else aFieldType[i].iconID
                )
                values.put(
                    "IsActive",
                    if (aFieldType[i].isActive == null) "" else aFieldType[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aFieldType[i].createdOn == null) "" else aFieldType[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aFieldType[i].createdBy == null) "" else aFieldType[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aFieldType[i].modifiedOn == null) "" else aFieldType[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aFieldType[i].modifiedBy == null) "" else aFieldType[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aFieldType[i].isDeleted == null) "" else aFieldType[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aFieldType[i].deletedOn == null) "" else aFieldType[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aFieldType[i].deletedBy == null) "" else aFieldType[i].deletedBy
                )
                mDataBase.insertWithOnConflict(
                    "FieldType",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldType in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FieldSubType rows, each carrying the FieldTypeID of its parent type; like the type
     * list, this list commits or rolls back on its own, with no check that the parent type row
     * exists.
     */
    fun insertFieldSubTypeData(mDataBase: SQLiteDatabase, aFieldSubType: List<FieldSubType>) {
        try {
            mDataBase.beginTransaction()
            for (i in aFieldSubType.indices) {
                val values = ContentValues()

                values.put(
                    "FieldSubTypeID",
                    if (aFieldSubType[i].fieldSubTypeID == null) "" else aFieldSubType[i].fieldSubTypeID
                )
                values.put(
                    "FieldTypeID",
                    if (aFieldSubType[i].fieldTypeID == null) "" else aFieldSubType[i].fieldTypeID
                )
                values.put(
                    "FieldSubTypeName",
                    if (aFieldSubType[i].fieldSubTypeName == null) "" else aFieldSubType[i].fieldSubTypeName
                )
                values.put(
                    "InternalName",
                    if (aFieldSubType[i].internalName == null) "" else aFieldSubType[i].internalName
                )
                values.put(
                    "IsActive",
                    if (aFieldSubType[i].isActive == null) "" else aFieldSubType[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aFieldSubType[i].createdOn == null) "" else aFieldSubType[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aFieldSubType[i].createdBy == null) "" else aFieldSubType[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aFieldSubType[i].modifiedOn == null) "" else aFieldSubType[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aFieldSubType[i].modifiedBy == null) "" else aFieldSubType[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aFieldSubType[i].isDeleted == null) "" else aFieldSubType[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aFieldSubType[i].deletedOn == null) "" else aFieldSubType[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aFieldSubType[i].deletedBy == null) "" else aFieldSubType[i].deletedBy
                )
                mDataBase.insertWithOnConflict(
                    "FieldSubType",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldSubType in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores MobileFormTab rows, each carrying a MobileFormID. Sections written by
     * insertMobileFormSelectionData carry MobileFormTabID and form fields carry
     * MobileFormSectionID, so forms, tabs, sections and fields are linked only by these ID
     * columns, each level written by a separate call and transaction.
     */
    fun insertMobileFormTabData(mDataBase: SQLiteDatabase, aMobileFormTab: List<MobileFormTab>) {
        try {
            mDataBase.beginTransaction()
            for (i in aMobileFormTab.indices) {
                val values = ContentValues()
                values.put(
                    "MobileFormTabID",
                    if (aMobileFormTab[i].mobileFormTabID == null) "" else aMobileFormTab[i].mobileFormTabID
                )
                values.put(
                    "MobileFormID",
                    if (aMobileFormTab[i].mobileFormID == null) "" else aMobileFormTab[i].mobileFormID
                )
                values.put(
                    "TabName",
                    if (aMobileFormTab[i].tabName == null) "" else aMobileFormTab[i].tabName
                )
                values.put(
                    "InternalName",
                    if (aMobileFormTab[i].internalName == null) "" else aMobileFormTab[i].internalName
                )
                values.put(
                    "Description",
                    if (aMobileFormTab[i].description == null) "" else aMobileFormTab[i].description
                )
                values.put(
                    "SortOrder",
                    if (aMobileFormTab[i].sortOrder == null) "" else aMobileFormTab[i].sortOrder
                )
                values.put(
                    "IsVisible",
                    if (aMobileFormTab[i].isVisible == null) "" else aMobileFormTab[i].isVisible
                )
                values.put(
                    "IsActive",
                    if (aMobileFormTab[i].isActive == null) "" else aMobileFormTab[i].isActive
                )
                values.put(
                    "IsSystem",
                    if (aMobileFormTab[i].isSystem == null) "" else aMobileFormTab[i].isSystem
                )
                values.put(
                    "IsCustom",
                    if (aMobileFormTab[i].isCustom == null) "" else aMobileFormTab[i].isCustom
                )
                values.put(
                    "CreatedOn",
                    if (aMobileFormTab[i].createdOn == null) "" else aMobileFormTab[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aMobileFormTab[i].createdBy == null) "" else aMobileFormTab[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aMobileFormTab[i].modifiedOn == null) "" else aMobileFormTab[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aMobileFormTab[i].modifiedBy == null) "" else aMobileFormTab[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aMobileFormTab[i].isDeleted == null) "" else aMobileFormTab[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aMobileFormTab[i].deletedOn == null) "" else aMobileFormTab[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aMobileFormTab[i].deletedBy == null) "" else aMobileFormTab[i].deletedBy
                )
                mDataBase.insertWithOnConflict(
                    "MobileFormTab",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileFormTab in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads each ListModel through getter functions rather than properties; a null getter result
     * becomes empty text. One List row is written per record, and an empty list leaves the table
     * unchanged while the empty transaction still commits.
     */
    fun insertListData(
        mDataBase: SQLiteDatabase,
        aListData: List<ListModel>
    ) {
        try {
            mDataBase.beginTransaction()
            for (index in aListData.indices) {
                val listContentValues = ContentValues()
                val list = aListData[index]
                listContentValues.put(
                    "ListID",
                    if (list.getListID() == null) "" else list.getListID()
                )
                listContentValues.put(
                    "ListName",
                    if (list.getListName() == null) "" else list.getListName()
                )
                listContentValues.put(
                    "Description",
                    if (list.getDescription() == null) "" else list.getDescription()
                )
                listContentValues.put(
                    "IsMultiselect",
                    if (list.getIsMultiselect() == null) "" else list.getIsMultiselect()
                )
                listContentValues.put(
                    "IsGlobal",
                    if (list.getIsGlobal() == null) "" else list.getIsGlobal()
                )
                listContentValues.put(
                    "CreatedOn",
                    if (list.getCreatedOn() == null) "" else list.getCreatedOn()
                )
                listContentValues.put(
                    "CreatedBy",
                    if (list.getCreatedBy() == null) "" else list.getCreatedBy()
                )
                listContentValues.put(
                    "ModifiedOn",
                    if (list.getModifiedOn() == null) "" else list.getModifiedOn()
                )
                listContentValues.put(
                    "ModifiedBy",
                    if (list.getModifiedBy() == null) "" else list.getModifiedBy()
                )
                listContentValues.put(
                    "IsDeleted",
                    if (list.getIsDeleted() == null) "" else list.getIsDeleted()
                )
                listContentValues.put(
                    "DeletedOn",
                    if (list.getDeletedOn() == null) "" else list.getDeletedOn()
                )
                listContentValues.put(
                    "DeletedBy",
                    if (list.getDeletedBy() == null) "" else list.getDeletedBy()
                )
                listContentValues.put(
                    "IsSystem",
                    if (list.getIsSystem() == null) "" else list.getIsSystem()
                )
                mDataBase.insertWithOnConflict(
                    "List",
                    null,
                    listContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store List in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores ListValue rows, each carrying the ListID also written by insertListData, with its
     * ValueField and TextField, sort order, default flag, Weightage, GlobalListValueID and
     * ColorCode, all copied as received.
     */
    fun insertListValueData(
        mDataBase: SQLiteDatabase,
        aListValueData: List<ListValue>
    ) {
        try {
            mDataBase.beginTransaction()
            // The two variables are declared once outside the loop, but a fresh ContentValues is
            // assigned on every pass, so no column from one list value can carry over into the
            // next row.
            var listValueContentValues: ContentValues
            var listValue: ListValue
            for (index in aListValueData.indices) {
                listValueContentValues = ContentValues()
                listValue = aListValueData[index]
                listValueContentValues.put(
                    "ListValueID",
                    if (listValue.getListValueID() == null) "" else listValue.getListValueID()
                )
                listValueContentValues.put(
                    "ListID",
                    if (listValue.getListID() == null) "" else listValue.getListID()
                )
                listValueContentValues.put(
                    "ValueField",
                    if (listValue.getValueField() == null) "" else listValue.getValueField()
                )
                listValueContentValues.put(
                    "TextField",
                    if (listValue.getTextField() == null) "" else listValue.getTextField()
                )
                listValueContentValues.put(
                    "SortOrder",
                    if (listValue.getSortOrder() == null) "" else listValue.getSortOrder()
                )
                listValueContentValues.put(
                    "IsDefault",
                    if (listValue.getIsDefault() == null) "" else listValue.getIsDefault()
                )
                listValueContentValues.put(
                    "IsActive",
                    if (listValue.getIsActive() == null) "" else listValue.getIsActive()
                )
                listValueContentValues.put(
                    "IsSystem",
                    if (listValue.getIsSystem() == null) "" else listValue.getIsSystem()
                )
                listValueContentValues.put(
                    "IsCustom",
                    if (listValue.getIsCustom() == null) "" else listValue.getIsCustom()
                )
                listValueContentValues.put(
                    "CreatedOn",
                    if (listValue.getCreatedOn() == null) "" else listValue.getCreatedOn()
                )
                listValueContentValues.put(
                    "CreatedBy",
                    if (listValue.getCreatedBy() == null) "" else listValue.getCreatedBy()
                )
                listValueContentValues.put(
                    "ModifiedOn",
                    if (listValue.getModifiedOn() == null) "" else listValue.getModifiedOn()
                )
                listValueContentValues.put(
                    "ModifiedBy",
                    if (listValue.getModifiedBy() == null) "" else listValue.getModifiedBy()
                )
                listValueContentValues.put(
                    "IsDeleted",
                    if (listValue.getIsDeleted() == null) "" else listValue.getIsDeleted()
                )
                listValueContentValues.put(
                    "DeletedOn",
                    if (listValue.getDeletedOn() == null) "" else listValue.getDeletedOn()
                )
                listValueContentValues.put(
                    "DeletedBy",
                    if (listValue.getDeletedBy() == null) "" else listValue.getDeletedBy()
                )
                listValueContentValues.put(
                    "Weightage",
                    if (listValue.getWeightage() == null) "" else listValue.getWeightage()
                )
                listValueContentValues.put(
                    "GlobalListValueID",
                    if (listValue.getGlobalListValueID() == null) "" else listValue.getGlobalListValueID()
                )
                listValueContentValues.put(
                    "ColorCode",
                    if (listValue.getColorCode() == null) "" else listValue.getColorCode()
                )
                mDataBase.insertWithOnConflict(
                    "ListValue",
                    null,
                    listValueContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store ListValue in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Passes every getter result straight through without the empty-text fallback most writers
     * use, so a null option value lands in FieldOption as SQL NULL, and the image URL columns may
     * hold NULL or text depending on what the server sent.
     */
    fun insertFieldOptionData(
        mDataBase: SQLiteDatabase,
        aFieldOptionData: List<FieldOption>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aFieldOptionData.size
            // A hand-written index loop: index starts at 0 and stops when it reaches size, so
            // three options give passes 0, 1 and 2, and an empty list inserts nothing while the
            // empty transaction still commits.
            while (index < size) {
                val fieldOption = aFieldOptionData[index]
                val fieldOptionContentValue = ContentValues()
                fieldOptionContentValue.put(
                    "FieldOptionID",
                    fieldOption.getFieldOptionID()
                )
                fieldOptionContentValue.put("FieldID", fieldOption.getFieldID())
                fieldOptionContentValue.put("Value1", fieldOption.getValue1())
                fieldOptionContentValue.put("Value2", fieldOption.getValue2())
                fieldOptionContentValue.put("Value3", fieldOption.getValue3())
                fieldOptionContentValue.put("CreatedOn", fieldOption.getCreatedOn())
                fieldOptionContentValue.put("CreatedBy", fieldOption.getCreatedBy())
                fieldOptionContentValue.put("ModifiedOn", fieldOption.getModifiedOn())
                fieldOptionContentValue.put("ModifiedBy", fieldOption.getModifiedBy())
                fieldOptionContentValue.put("IsDeleted", fieldOption.getIsDeleted())
                fieldOptionContentValue.put("DeletedOn", fieldOption.getDeletedOn())
                fieldOptionContentValue.put("DeletedBy", fieldOption.getDeletedBy())
                fieldOptionContentValue.put(
                    "DefaultValue",
                    fieldOption.getDefaultValue()
                )
                fieldOptionContentValue.put(
                    "ImageYesURL",
                    fieldOption.getImageYesURL()
                )
                fieldOptionContentValue.put("ImageNoURL", fieldOption.getImageNoURL())
                fieldOptionContentValue.put(
                    "ImageNoStateURL",
                    fieldOption.getImageNoStateURL()
                )
                mDataBase.insertWithOnConflict(
                    "FieldOption",
                    null,
                    fieldOptionContentValue,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldOption in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FieldList rows linking a FieldID to a ListID; ParentlistFieldID and IsChildList are
     * copied as received, and nothing here checks that the parent field or the list exists
     * locally.
     */
    fun insertFieldListData(
        mDataBase: SQLiteDatabase,
        aFieldListData: List<FieldList>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aFieldListData.size
            // Same hand-written loop as the field option writer: with two records, index takes 0
            // and 1 and the test 2 < 2 ends the loop.
            while (index < size) {
                val fieldList = aFieldListData[index]
                val fieldListContentValues = ContentValues()
                fieldListContentValues.put(
                    "FieldListID",
                    if (fieldList.getFieldListID() == null) "" else fieldList.getFieldListID()
                )
                fieldListContentValues.put(
                    "FieldID",
                    if (fieldList.getFieldID() == null) "" else fieldList.getFieldID()
                )
                fieldListContentValues.put(
                    "ListID",
                    if (fieldList.getListID() == null) "" else fieldList.getListID()
                )
                fieldListContentValues.put(
                    "CreatedOn",
                    if (fieldList.getCreatedOn() == null) "" else fieldList.getCreatedOn()
                )
                fieldListContentValues.put(
                    "CreatedBy",
                    if (fieldList.getCreatedBy() == null) "" else fieldList.getCreatedBy()
                )
                fieldListContentValues.put(
                    "ModifiedOn",
                    if (fieldList.getModifiedOn() == null) "" else fieldList.getModifiedOn()
                )
                fieldListContentValues.put(
                    "ModifiedBy",
                    if (fieldList.getModifiedBy() == null) "" else fieldList.getModifiedBy()
                )
                fieldListContentValues.put(
                    "IsDeleted",
                    if (fieldList.getIsDeleted() == null) "" else fieldList.getIsDeleted()
                )
                fieldListContentValues.put(
                    "DeletedOn",
                    if (fieldList.getDeletedOn() == null) "" else fieldList.getDeletedOn()
                )
                fieldListContentValues.put(
                    "DeletedBy",
                    if (fieldList.getDeletedBy() == null) "" else fieldList.getDeletedBy()
                )
                fieldListContentValues.put(
                    "ParentlistFieldID",
                    if (fieldList.getParentlistFieldID() == null) "" else fieldList.getParentlistFieldID()
                )
                fieldListContentValues.put(
                    "IsChildList",
                    if (fieldList.getIsChildList() == null) "" else fieldList.getIsChildList()
                )
                mDataBase.insertWithOnConflict(
                    "FieldList",
                    null,
                    fieldListContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldList in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores MobileView rows, including the AssociatedMobileFormID and AssociatedTabletFormID
     * columns, view order, default flag and the location-pin, QR scanner, QR code generator field
     * and view-only settings, in one transaction.
     */
    fun insertMobileViewData(
        mDataBase: SQLiteDatabase,
        aMobileViewList: List<MobileView>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aMobileViewList.size
            while (index < size) {
                val listMobileView = aMobileViewList[index]
                val mobileviewContentValues = ContentValues()
                mobileviewContentValues.put(
                    "MobileViewID",
                    if (listMobileView.getMobileViewID() == null) "" else listMobileView.getMobileViewID()
                )
                mobileviewContentValues.put(
                    "ModuleID",
                    if (listMobileView.getModuleID() == null) "" else listMobileView.getModuleID()
                )
                mobileviewContentValues.put(
                    "ViewName",
                    if (listMobileView.getViewName() == null) "" else listMobileView.getViewName()
                )
                mobileviewContentValues.put(
                    "InternalName",
                    if (listMobileView.getInternalName() == null) "" else listMobileView.getInternalName()
                )
                mobileviewContentValues.put(
                    "Description",
                    if (listMobileView.getDescription() == null) "" else listMobileView.getDescription()
                )
                mobileviewContentValues.put(
                    "IsShowinContextMenu",
                    if (listMobileView.getIsShowinContextMenu() == null) "" else listMobileView.getIsShowinContextMenu()
                )
                mobileviewContentValues.put(
                    "ViewOrder",
                    if (listMobileView.getViewOrder() == null) "" else listMobileView.getViewOrder()
                )
                mobileviewContentValues.put(
                    "AssociatedMobileFormID",
                    if (listMobileView.getAssociatedMobileFormID() == null) "" else listMobileView.getAssociatedMobileFormID()
                )
                mobileviewContentValues.put(
                    "AssociatedTabletFormID",
                    if (listMobileView.getAssociatedTabletFormID() == null) "" else listMobileView.getAssociatedTabletFormID()
                )
                mobileviewContentValues.put(
                    "IsActive",
                    if (listMobileView.getIsActive() == null) "" else listMobileView.getIsActive()
                )
                mobileviewContentValues.put(
                    "IsDefault",
                    if (listMobileView.getIsDefault() == null) "" else listMobileView.getIsDefault()
                )
                mobileviewContentValues.put(
                    "IsSystem",
                    if (listMobileView.getIsSystem() == null) "" else listMobileView.getIsSystem()
                )
                mobileviewContentValues.put(
                    "IsCustom",
                    if (listMobileView.getIsCustom() == null) "" else listMobileView.getIsCustom()
                )
                mobileviewContentValues.put(
                    "CreatedOn",
                    if (listMobileView.getCreatedOn() == null) "" else listMobileView.getCreatedOn()
                )
                mobileviewContentValues.put(
                    "CreatedBy",
                    if (listMobileView.getCreatedBy() == null) "" else listMobileView.getCreatedBy()
                )
                mobileviewContentValues.put(
                    "ModifiedOn",
                    if (listMobileView.getModifiedOn() == null) "" else listMobileView.getModifiedOn()
                )
                mobileviewContentValues.put(
                    "ModifiedBy",
                    if (listMobileView.getModifiedBy() == null) "" else listMobileView.getModifiedBy()
                )
                mobileviewContentValues.put(
                    "IsDeleted",
                    if (listMobileView.getIsDeleted() == null) "" else listMobileView.getIsDeleted()
                )
                mobileviewContentValues.put(
                    "DeletedOn",
                    if (listMobileView.getDeletedOn() == null) "" else listMobileView.getDeletedOn()
                )
                mobileviewContentValues.put(
                    "DeletedBy",
                    if (listMobileView.getDeletedBy() == null) "" else listMobileView.getDeletedBy()
                )
                mobileviewContentValues.put(
                    "IsShowLocationPin",
                    if (listMobileView.getIsShowLocationPin() == null) "" else listMobileView.getIsShowLocationPin()
                )
                mobileviewContentValues.put(
                    "IsQRScannerShow",
                    if (listMobileView.getIsQRScannerShow() == null) "" else listMobileView.getIsQRScannerShow()
                )
                mobileviewContentValues.put(
                    "QRCodeGeneratorFieldID",
                    if (listMobileView.getQRCodeGeneratorFieldID() == null) "" else listMobileView.getQRCodeGeneratorFieldID()
                )
                mobileviewContentValues.put(
                    "IsViewOnly",
                    if (listMobileView.getIsViewOnly() == null) "" else listMobileView.getIsViewOnly()
                )
                mDataBase.insertWithOnConflict(
                    "MobileView",
                    null,
                    mobileviewContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileView in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

	/**
	 * Stores MobileViewTab rows, each with its MobileViewID, sort order, visibility and the filter
	 * visibility and pinning flags, through a do-while loop that a guard keeps from running on an
	 * empty list.
	 */
	fun insertMobileViewTabData(
		mDataBase: SQLiteDatabase,
		aMobileViewTabList: List<MobileViewTab>) {
			try{

				try {
					mDataBase.beginTransaction()
					// lastIndex is the list size minus one, so it is -1 for an empty list and the
					// guard below skips the loop; the transaction then commits with nothing
					// written.
					val lastIndex = aMobileViewTabList.size - 1
					var nextIndex = 0
					if (lastIndex >= 0) {
						var index: Int
						// With three tabs, lastIndex is 2: index takes 0, 1 and 2, nextIndex runs
						// one ahead, and after index 2 the test 2 + 1 <= 2 fails, so exactly three
						// rows are inserted.
						do {
							index = nextIndex
							nextIndex++
							val mobileViewTabVal = ContentValues()
							val mobileViewTab = aMobileViewTabList[index]

							mobileViewTabVal.put("MobileViewTabID",
								((mobileViewTab.mobileViewTabID) ?: ""))
							mobileViewTabVal.put("MobileViewID",
								(((mobileViewTab.mobileViewID)) ?: ""))
							mobileViewTabVal.put("TabName",
								(((mobileViewTab.tabName)) ?: ""))
							mobileViewTabVal.put("InternalName",
								(((mobileViewTab.internalName)) ?: ""))
							mobileViewTabVal.put("Description",
								(((mobileViewTab.description)) ?: ""))
							mobileViewTabVal.put("SortOrder",
								((mobileViewTab.sortOrder) ?: ""))
							mobileViewTabVal.put("IsVisible",
								((mobileViewTab.isVisible) ?: ""))
							mobileViewTabVal.put("IsActive",
								((mobileViewTab.isActive) ?: ""))
							mobileViewTabVal.put("IsSystem",
								((mobileViewTab.isSystem) ?: ""))
							mobileViewTabVal.put("IsCustom",
								((mobileViewTab.isCustom) ?: ""))
							mobileViewTabVal.put("CreatedOn",
								((mobileViewTab.createdOn) ?: ""))
							mobileViewTabVal.put("CreatedBy",
								((mobileViewTab.createdBy) ?: ""))
							mobileViewTabVal.put("ModifiedOn",
								((mobileViewTab.modifiedOn) ?: ""))
							mobileViewTabVal.put("ModifiedBy",
								((mobileViewTab.modifiedBy) ?: ""))
							mobileViewTabVal.put("IsDeleted",
								((mobileViewTab.isDeleted) ?: ""))
							mobileViewTabVal.put("DeletedOn",
								(((mobileViewTab.deletedOn)) ?: ""))
							mobileViewTabVal.put("DeletedBy",
								((mobileViewTab.deletedBy) ?: ""))
							mobileViewTabVal.put("IsFilterVisible",
								(((mobileViewTab.isFilterVisible)) ?: ""))
							mobileViewTabVal.put("IsFilterPinned",
								((mobileViewTab.isFilterPinned) ?: ""))
							mDataBase.insertWithOnConflict("MobileViewTab",
								null as String?,
								mobileViewTabVal,
								5)
						} while (index + 1 <= lastIndex)
					}
					mDataBase.setTransactionSuccessful()
					mLogger.d(TAG, "Store MobileViewTab in DB")

			} catch (exp_: Exception) {
				exp_.printStackTrace()

			}
		} finally {
			try {
				// If beginTransaction failed inside the inner try, there is no transaction to end,
				// and the exception endTransaction throws for that is caught and printed here
				// instead of reaching the caller.
				mDataBase.endTransaction()
			} catch (ee: Exception) {
				ee.printStackTrace()
			}
		}
	}

	/**
	 * Stores MobileViewList rows with their list layout: IsShowAlphabets, the sort field and
	 * direction, odd and even row colours, list type and the row and column counts. It loops
	 * exactly like the tab writer above.
	 */
	fun insertMobileViewListData(
		mDataBase: SQLiteDatabase,
		aMobileViewList: List<MobileViewList>) {
			try{

			try {
				mDataBase.beginTransaction()
				val lastIndex = aMobileViewList.size - 1
				var nextIndex = 0
				// For a single record, lastIndex is 0, the body runs once with index 0, and the
				// test 0 + 1 <= 0 ends the loop.
				if (lastIndex >= 0) {
					var index: Int
					do {
						index = nextIndex
						nextIndex++
						val mobileViewListVal = ContentValues()
						val mobileViewList = aMobileViewList[index]

						mobileViewListVal.put("MobileViewListID",
							((mobileViewList.mobileViewListID) ?: ""))
						mobileViewListVal.put("MobileViewTabID",
							((mobileViewList.mobileViewTabID) ?: ""))
						mobileViewListVal.put("IsShowAlphabets",
							((mobileViewList.isShowAlphabets) ?: ""))
						mobileViewListVal.put("SortByFieldID", ((mobileViewList.sortByFieldID) ?: ""))
						mobileViewListVal.put("SortByAsc",
							((mobileViewList.sortByAsc) ?: ""))
						mobileViewListVal.put("OddRowColor",
							((mobileViewList.oddRowColor) ?: ""))
						mobileViewListVal.put("EvenRowColor",
							((mobileViewList.evenRowColor) ?: ""))
						mobileViewListVal.put("ListType",
							((mobileViewList.listType) ?: ""))
						mobileViewListVal.put("Rows",
							((mobileViewList.rows) ?: ""))
						mobileViewListVal.put("Columns",
							((mobileViewList.columns) ?: ""))
						mobileViewListVal.put("IsActive",
							((mobileViewList.isActive) ?: ""))
						mobileViewListVal.put("IsSystem",
							((mobileViewList.isSystem) ?: ""))
						mobileViewListVal.put("IsCustom",
							((mobileViewList.isCustom) ?: ""))
						mobileViewListVal.put("CreatedOn",
							((mobileViewList.createdOn) ?: ""))
						mobileViewListVal.put("CreatedBy",
							((mobileViewList.createdBy) ?: ""))
						mobileViewListVal.put("ModifiedOn",
							((mobileViewList.modifiedOn) ?: ""))
						mobileViewListVal.put("ModifiedBy",
							((mobileViewList.modifiedBy) ?: ""))
						mobileViewListVal.put("IsDeleted",
							((mobileViewList.isDeleted) ?: ""))
						mobileViewListVal.put("DeletedOn",
							((mobileViewList.deletedOn) ?: ""))
						mobileViewListVal.put("DeletedBy",
							((mobileViewList.deletedBy) ?: ""))
						mDataBase.insertWithOnConflict("MobileViewList",
							null as String?,
							mobileViewListVal,
							5)
					} while (index + 1 <= lastIndex)
				}
				mDataBase.setTransactionSuccessful()
				mLogger.d(TAG, "Store MobileViewList in DB")
			} catch (exp_: Exception) {
				exp_.printStackTrace()

			}

			} finally {
			try {
				mDataBase.endTransaction()
			} catch (ee: Exception) {
				ee.printStackTrace()
			}
		}
	}

	/**
	 * Stores MobileViewListGroup rows, each naming the GroupByFieldID of a view list together with
	 * the count and collapse flags, in one transaction with the same guarded do-while loop.
	 */
	fun insertMobileViewListGroupData(
		mDataBase: SQLiteDatabase,
		aMobileViewListGroup: List<MobileViewListGroup>) {
			try{

				try {
					mDataBase.beginTransaction()
					val lastIndex = aMobileViewListGroup.size - 1
					var nextIndex = 0
					if (lastIndex >= 0) {
						var index: Int
						do {
							index = nextIndex
							nextIndex++
							val mobileViewListGroupVal = ContentValues()
							val mobileViewListGroup = aMobileViewListGroup[index]
							mobileViewListGroupVal.put("MobileViewListGroupID",
								(mobileViewListGroup.mobileViewListGroupID) ?: "")
							mobileViewListGroupVal.put("MobileViewListID",
								(mobileViewListGroup.mobileViewListID) ?: "")
							mobileViewListGroupVal.put("GroupByFieldID",
								(mobileViewListGroup.groupByFieldID) ?: "")
							mobileViewListGroupVal.put("IsShowCount",
								(mobileViewListGroup.isShowCount) ?: "")
							mobileViewListGroupVal.put("IsCollapsed",
								((mobileViewListGroup.isCollapsed) ?: ""))
							mobileViewListGroupVal.put("IsActive",
								(mobileViewListGroup.isActive) ?: "")
							mobileViewListGroupVal.put("IsSystem",
								(mobileViewListGroup.isSystem) ?: "")
							mobileViewListGroupVal.put("IsCustom",
								(mobileViewListGroup.isCustom) ?: "")
							mobileViewListGroupVal.put("CreatedOn",
								(mobileViewListGroup.createdOn) ?: "")
							mobileViewListGroupVal.put("CreatedBy",
								(mobileViewListGroup.createdBy) ?: "")
							mobileViewListGroupVal.put("ModifiedOn",
								(mobileViewListGroup.modifiedOn) ?: "")
							mobileViewListGroupVal.put("ModifiedBy",
								(mobileViewListGroup.modifiedBy) ?: "")
							mobileViewListGroupVal.put("IsDeleted",
								(mobileViewListGroup.isDeleted) ?: "")
							mobileViewListGroupVal.put("DeletedOn",
								((mobileViewListGroup.deletedOn) ?: ""))
							mobileViewListGroupVal.put("DeletedBy",
								(mobileViewListGroup.deletedBy) ?: "")
							mDataBase.insertWithOnConflict("MobileViewListGroup",
								null as String?,
								mobileViewListGroupVal,
								5)
						} while (index + 1 <= lastIndex)
					}
					mDataBase.setTransactionSuccessful()
					mLogger.d(TAG, "Store MobileViewListGroup in DB")
				} catch (exp_: Exception) {
					exp_.printStackTrace()
				}
			}  finally {
				try {
					mDataBase.endTransaction()
				} catch (ee: Exception) {
					ee.printStackTrace()
				}
			}
	}

	/**
	 * Stores MobileViewListColumn rows that give each ColumnNumber of a view list its Width; like
	 * its neighbours, a failure in any insert rolls back all columns of the call.
	 */
	fun insertMobileViewListColumnData(
		mDataBase: SQLiteDatabase,
		aMobileViewListColumn: List<MobileViewListColumn>) {
			try{

				try {
					mDataBase.beginTransaction()
					val lastIndex = aMobileViewListColumn.size - 1
					var nextIndex = 0
					if (lastIndex >= 0) {
						var index: Int
						do {
							index = nextIndex
							nextIndex++
							val mobileViewListColumnVal = ContentValues()
							val mobileViewListColumn = aMobileViewListColumn[index]

							mobileViewListColumnVal.put("MobileViewListColumnID",
								((mobileViewListColumn.mobileViewListColumnID) ?: ""))
							mobileViewListColumnVal.put("MobileViewListID",
								((mobileViewListColumn.mobileViewListID) ?: ""))
							mobileViewListColumnVal.put("ColumnNumber",
								(((mobileViewListColumn.columnNumber)) ?: ""))
							mobileViewListColumnVal.put("Width",
								(((mobileViewListColumn.width)) ?: ""))
							mobileViewListColumnVal.put("IsActive",
								(((mobileViewListColumn.isActive)) ?: ""))
							mobileViewListColumnVal.put("IsSystem",
								((mobileViewListColumn.isSystem) ?: ""))
							mobileViewListColumnVal.put("IsCustom",
								((mobileViewListColumn.isCustom) ?: ""))
							mobileViewListColumnVal.put("CreatedOn",
								((mobileViewListColumn.createdOn) ?: ""))
							mobileViewListColumnVal.put("CreatedBy",
								((mobileViewListColumn.createdBy) ?: ""))
							mobileViewListColumnVal.put("ModifiedOn",
								((mobileViewListColumn.modifiedOn) ?: ""))
							mobileViewListColumnVal.put("ModifiedBy",
								(((mobileViewListColumn.modifiedBy)) ?: ""))
							mobileViewListColumnVal.put("IsDeleted",
								((mobileViewListColumn.isDeleted) ?: ""))
							mobileViewListColumnVal.put("DeletedOn",
								((mobileViewListColumn.deletedOn) ?: ""))
							mobileViewListColumnVal.put("DeletedBy",
								(((mobileViewListColumn.deletedBy)) ?: ""))
							mDataBase.insertWithOnConflict("MobileViewListColumn",
								null as String?,
								mobileViewListColumnVal,
								5)
						} while (index + 1 <= lastIndex)
					}
					mDataBase.setTransactionSuccessful()
					mLogger.d(TAG, "Store MobileViewListColumn in DB")
				} catch (exp_: Exception) {
					exp_.printStackTrace()
				}
			}  finally {
				try {
					mDataBase.endTransaction()
				} catch (ee: Exception) {
					ee.printStackTrace()
				}
			}
	}

    // Writes mobile view list fields, filters, filter conditions and filter
    // condition values into the local SQLite database in bulk transactions.
    fun insertMobileViewListFieldData(mDataBase: SQLiteDatabase, aMobileViewListField: List<MobileViewListField>) {
        // Begun inside the try, so the finally always runs, and endTransaction there is guarded in
        // case beginTransaction was the call that failed.
        try {
            mDataBase.beginTransaction()
            // A for-each over the records; an empty list skips the body and the empty transaction
            // still commits, leaving existing rows untouched.
            for (mMobileViewListField in aMobileViewListField) {
                val cv = ContentValues()
                cv.put("MobileViewListFieldID", mMobileViewListField.mobileViewListFieldID ?: "")
                cv.put("MobileViewListID", mMobileViewListField.mobileViewListID ?: "")
                cv.put("FieldID", mMobileViewListField.fieldID ?: "")
                cv.put("Label", mMobileViewListField.label ?: "")
                cv.put("FieldType", mMobileViewListField.fieldType ?: "")
                cv.put("RowNo", mMobileViewListField.rowNo ?: "")
                cv.put("ColumnNo", mMobileViewListField.columnNo ?: "")
                cv.put("ColSpan", mMobileViewListField.colSpan ?: "")
                cv.put("RowSpan", mMobileViewListField.rowSpan ?: "")
                cv.put("Alignment", mMobileViewListField.alignment ?: "")
                cv.put("FontName", mMobileViewListField.fontName ?: "")
                cv.put("FontSize", mMobileViewListField.fontSize ?: "")
                cv.put("FontColor", mMobileViewListField.fontColor ?: "")
                cv.put("TitleFontName", mMobileViewListField.titleFontName ?: "")
                cv.put("TitleFontSize", mMobileViewListField.titleFontSize ?: "")
                cv.put("TitleFontColor", mMobileViewListField.titleFontColor ?: "")
                cv.put("TitleAlignment", mMobileViewListField.titleAlignment ?: "")
                cv.put("IsActive", mMobileViewListField.isActive ?: "")
                cv.put("IsSystem", mMobileViewListField.isSystem ?: "")
                cv.put("IsCustom", mMobileViewListField.isCustom ?: "")
                cv.put("CreatedOn", mMobileViewListField.createdOn ?: "")
                cv.put("CreatedBy", mMobileViewListField.createdBy ?: "")
                cv.put("ModifiedOn", mMobileViewListField.modifiedOn ?: "")
                cv.put("ModifiedBy", mMobileViewListField.modifiedBy ?: "")
                cv.put("IsDeleted", mMobileViewListField.isDeleted ?: "")
                cv.put("DeletedOn", mMobileViewListField.deletedOn ?: "")
                cv.put("DeletedBy", mMobileViewListField.deletedBy ?: "")
                // IsEnableBriefFull, NoofWords and ReadMore are copied as received; nothing here
                // checks that NoofWords is a number before it is stored.
                cv.put("IsEnableBriefFull", mMobileViewListField.isEnableBriefFull ?: "")
                cv.put("NoofWords", mMobileViewListField.noofWords ?: "")
                cv.put("ReadMore", mMobileViewListField.readMore ?: "")
                cv.put("IsAllowImagePreview", mMobileViewListField.isAllowImagePreview ?: "")
                cv.put("IsHideFieldTitle", mMobileViewListField.isHideFieldTitle ?: "")
                cv.put("IsAllowAutoGrow", mMobileViewListField.isAllowAutoGrow ?: "")

                mDataBase.insertWithOnConflict("MobileViewListField", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileViewListField in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores Filter rows; FilterFor and ReferenceID are stored exactly as received, with no check
     * that the referenced record exists locally. One transaction covers the whole list.
     */
    fun insertFilter(mDataBase: SQLiteDatabase, aFilter: List<Filter>) {
        try {
            mDataBase.beginTransaction()
            for (mFilter in aFilter) {
                val cv = ContentValues()
                cv.put("FilterID", mFilter.filterID ?: "")
                cv.put("FilterFor", mFilter.filterFor ?: "")
                cv.put("ReferenceID", mFilter.referenceID ?: "")
                cv.put("IsActive", mFilter.isActive ?: "")
                cv.put("IsSystem", mFilter.isSystem ?: "")
                cv.put("IsCustom", mFilter.isCustom ?: "")
                cv.put("CreatedOn", mFilter.createdOn ?: "")
                cv.put("CreatedBy", mFilter.createdBy ?: "")
                cv.put("ModifiedOn", mFilter.modifiedOn ?: "")
                cv.put("ModifiedBy", mFilter.modifiedBy ?: "")
                cv.put("IsDeleted", mFilter.isDeleted ?: "")
                cv.put("DeletedOn", mFilter.deletedOn ?: "")
                cv.put("DeletedBy", mFilter.deletedBy ?: "")

                mDataBase.insertWithOnConflict("Filter", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store Filter in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FilterCondition rows, each carrying the FilterID also written by insertFilter plus a
     * FieldID, ConditionID, SequenceNo, ValueType, IsJoinAnd and FilterType; nothing here orders
     * the conditions by SequenceNo, so readers must sort them.
     */
    fun insertFilterCondition(mDataBase: SQLiteDatabase, aFilterCondition: List<FilterCondition>) {
        try {
            mDataBase.beginTransaction()
            for (mFilterCondition in aFilterCondition) {
                val cv = ContentValues()
                cv.put("FilterConditionID", mFilterCondition.filterConditionID ?: "")
                cv.put("FilterID", mFilterCondition.filterID ?: "")
                cv.put("FieldID", mFilterCondition.fieldID ?: "")
                cv.put("ConditionID", mFilterCondition.conditionID ?: "")
                cv.put("SequenceNo", mFilterCondition.sequenceNo ?: "")
                cv.put("ValueType", mFilterCondition.valueType ?: "")
                cv.put("IsJoinAnd", mFilterCondition.isJoinAnd ?: "")
                cv.put("FilterType", mFilterCondition.filterType ?: "")
                cv.put("IsActive", mFilterCondition.isActive ?: "")
                cv.put("IsSystem", mFilterCondition.isSystem ?: "")
                cv.put("IsCustom", mFilterCondition.isCustom ?: "")
                cv.put("CreatedOn", mFilterCondition.createdOn ?: "")
                cv.put("CreatedBy", mFilterCondition.createdBy ?: "")
                cv.put("ModifiedOn", mFilterCondition.modifiedOn ?: "")
                cv.put("ModifiedBy", mFilterCondition.modifiedBy ?: "")
                cv.put("IsDeleted", mFilterCondition.isDeleted ?: "")
                cv.put("DeletedOn", mFilterCondition.deletedOn ?: "")
                cv.put("DeletedBy", mFilterCondition.deletedBy ?: "")

                mDataBase.insertWithOnConflict("FilterCondition", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FilterCondition in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FilterConditionValue rows carrying the FilterConditionID written by
     * insertFilterCondition; Value, Value1, ReferenceID, ExcludeYear and IsSecurityRole are copied
     * as received.
     */
    fun insertFilterConditionValue(mDataBase: SQLiteDatabase, aFilterConditionValue: List<FilterConditionValue>) {
        try {
            mDataBase.beginTransaction()
            for (mFilterConditionValue in aFilterConditionValue) {
                val cv = ContentValues()
                cv.put("FilterConditionValueID", mFilterConditionValue.filterConditionValueID ?: "")
                cv.put("FilterConditionID", mFilterConditionValue.filterConditionID ?: "")
                cv.put("SequenceNo", mFilterConditionValue.sequenceNo ?: "")
                cv.put("Value", mFilterConditionValue.value ?: "")
                cv.put("ReferenceID", mFilterConditionValue.referenceID ?: "")
                cv.put("ExcludeYear", mFilterConditionValue.excludeYear ?: "")
                cv.put("IsActive", mFilterConditionValue.isActive ?: "")
                cv.put("IsSystem", mFilterConditionValue.isSystem ?: "")
                cv.put("IsCustom", mFilterConditionValue.isCustom ?: "")
                cv.put("CreatedOn", mFilterConditionValue.createdOn ?: "")
                cv.put("CreatedBy", mFilterConditionValue.createdBy ?: "")
                cv.put("ModifiedOn", mFilterConditionValue.modifiedOn ?: "")
                cv.put("ModifiedBy", mFilterConditionValue.modifiedBy ?: "")
                cv.put("IsDeleted", mFilterConditionValue.isDeleted ?: "")
                cv.put("DeletedOn", mFilterConditionValue.deletedOn ?: "")
                cv.put("DeletedBy", mFilterConditionValue.deletedBy ?: "")
                cv.put("Value1", mFilterConditionValue.value1 ?: "")
                cv.put("IsSecurityRole", mFilterConditionValue.isSecurityRole ?: "")

                mDataBase.insertWithOnConflict("FilterConditionValue", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FilterConditionValue in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Stores filter, condition and field lookup records in the local database, each list
    // inside one transaction; rows with a conflicting key are replaced.
    fun insertFilterFunction(mDataBase: SQLiteDatabase, aFilterFunction:List<FilterFunction>) : Unit
    {
        // Begin, inserts and success mark all sit in this one try, so a failure anywhere,
        // including in beginTransaction, lands in the catch and then in the guarded finally.
        try
        {
            mDataBase.beginTransaction()

            // 0..size - 1 is an empty range when the list is empty, so for zero records the body
            // never runs and the empty transaction commits; for two records i takes 0 and 1.
            for (i in 0..aFilterFunction.size - 1)
            {
                var mValues = ContentValues()
                var aObjFilterFunction = aFilterFunction[i]

                mValues.put("FilterFunctionID",aObjFilterFunction.getFilterFunctionID()?:"")
                mValues.put("FilterFunctionText",aObjFilterFunction.getFilterFunctionText()?:"")
                mValues.put("InternalText",aObjFilterFunction.getInternalText()?:"")
                // SQLReplaceText is stored verbatim; this method neither inspects nor changes the
                // text.
                mValues.put("SQLReplaceText",aObjFilterFunction.getSQLReplaceText()?:"")
                mValues.put("IsDynamic",aObjFilterFunction.getIsDynamic()?:"")
                mValues.put("IsActive",aObjFilterFunction.getIsActive()?:"")
                mValues.put("CreatedOn",aObjFilterFunction.getCreatedOn()?:"")
                mValues.put("CreatedBy",aObjFilterFunction.getCreatedBy()?:"")
                mValues.put("ModifiedOn",aObjFilterFunction.getModifiedOn()?:"")
                mValues.put("ModifiedBy",aObjFilterFunction.getModifiedBy()?:"")
                mValues.put("IsDeleted",aObjFilterFunction.getIsDeleted()?:"")
                mValues.put("DeletedOn",aObjFilterFunction.getDeletedOn()?:"")
                mValues.put("DeletedBy",aObjFilterFunction.getDeletedBy()?:"")
                mDataBase.insertWithOnConflict("FilterFunction",null,mValues,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG,"Store FilterFunction in DB")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        finally {
            try
            {
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FilterFunctionFieldTypeMapping rows pairing a FilterFunctionID with a FieldTypeID,
     * the same ID columns that insertFilterFunction and insertFieldTypeData write; the pairs
     * commit or roll back on their own.
     */
    fun insertFilterFunctionFieldTypeMapping(mDataBase: SQLiteDatabase,
                                             aFilterFunctionFieldTypeMapping:List<FilterFunctionFieldTypeMapping>) : Unit
    {
        try
        {
            mDataBase.beginTransaction()

            for (i in 0..aFilterFunctionFieldTypeMapping.size - 1)
            {
                var mValues = ContentValues()
                var aObjFilterFunctionFieldTypeMapping = aFilterFunctionFieldTypeMapping[i]

                mValues.put("FilterFunctionFieldTypeMappingID",aObjFilterFunctionFieldTypeMapping.getFilterFunctionFieldTypeMappingID()?:"")
                mValues.put("FilterFunctionID",aObjFilterFunctionFieldTypeMapping.getFilterFunctionID()?:"")
                mValues.put("FieldTypeID",aObjFilterFunctionFieldTypeMapping.getFieldTypeID()?:"")
                mValues.put("IsActive",aObjFilterFunctionFieldTypeMapping.getIsActive()?:"")
                mValues.put("CreatedOn",aObjFilterFunctionFieldTypeMapping.getCreatedOn()?:"")
                mValues.put("CreatedBy",aObjFilterFunctionFieldTypeMapping.getCreatedBy()?:"")
                mValues.put("ModifiedOn",aObjFilterFunctionFieldTypeMapping.getModifiedOn()?:"")
                mValues.put("ModifiedBy",aObjFilterFunctionFieldTypeMapping.getModifiedBy()?:"")
                mValues.put("IsDeleted",aObjFilterFunctionFieldTypeMapping.getIsDeleted()?:"")
                mValues.put("DeletedOn",aObjFilterFunctionFieldTypeMapping.getDeletedOn()?:"")
                mValues.put("DeletedBy",aObjFilterFunctionFieldTypeMapping.getDeletedBy()?:"")
                mDataBase.insertWithOnConflict("FilterFunctionFieldTypeMapping",null,mValues,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG,"Store FilterFunctionFieldTypeMapping in DB")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        finally {
            try
            {
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores Condition rows with their Text, InternalText and SQLReplaceText copied unchanged, and
     * the active, system and custom flags as received.
     */
    fun insertCondition(mDataBase: SQLiteDatabase, aCondition:List<Condition>) : Unit
    {
        try
        {
            mDataBase.beginTransaction()

            for (i in 0..aCondition.size - 1)
            {
                var mValues = ContentValues()
                var aObjCondition = aCondition[i]

                mValues.put("ConditionID",aObjCondition.getConditionID()?:"")
                mValues.put("Text",aObjCondition.getText()?:"")
                mValues.put("InternalText",aObjCondition.getInternalText()?:"")
                mValues.put("SQLReplaceText",aObjCondition.getSQLReplaceText()?:"")
                mValues.put("IsActive",aObjCondition.getIsActive()?:"")
                mValues.put("IsSystem",aObjCondition.getIsSystem()?:"")
                mValues.put("IsCustom",aObjCondition.getIsCustom()?:"")
                mValues.put("CreatedOn",aObjCondition.getCreatedOn()?:"")
                mValues.put("CreatedBy",aObjCondition.getCreatedBy()?:"")
                mValues.put("ModifiedOn",aObjCondition.getModifiedOn()?:"")
                mValues.put("ModifiedBy",aObjCondition.getModifiedBy()?:"")
                mValues.put("IsDeleted",aObjCondition.getIsDeleted()?:"")
                mValues.put("DeletedOn",aObjCondition.getDeletedOn()?:"")
                mValues.put("DeletedBy",aObjCondition.getDeletedBy()?:"")
                mDataBase.insertWithOnConflict("Condition",null,mValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG,"Store Condition in DB")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        finally {
            try
            {
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores ConditionFieldType rows pairing a ConditionID with a FieldTypeID; they are written in
     * their own transaction, apart from the conditions themselves, so either list can be present
     * without the other.
     */
    fun insertConditionFieldType(mDataBase: SQLiteDatabase,
                                 aConditionFieldType:List<ConditionFieldType>) : Unit
    {
        try
        {
            mDataBase.beginTransaction()

            for (i in 0..aConditionFieldType.size - 1)
            {
                var mValues = ContentValues()
                var aObjConditionFieldType = aConditionFieldType[i]

                mValues.put("ConditionFieldTypeID",aObjConditionFieldType.getConditionFieldTypeID()?:"")
                mValues.put("ConditionID",aObjConditionFieldType.getConditionID()?:"")
                mValues.put("FieldTypeID",aObjConditionFieldType.getFieldTypeID()?:"")
                mValues.put("IsActive",aObjConditionFieldType.getIsActive()?:"")
                mValues.put("IsSystem",aObjConditionFieldType.getIsSystem()?:"")
                mValues.put("IsCustom",aObjConditionFieldType.getIsCustom()?:"")
                mValues.put("CreatedOn",aObjConditionFieldType.getCreatedOn()?:"")
                mValues.put("CreatedBy",aObjConditionFieldType.getCreatedBy()?:"")
                mValues.put("ModifiedOn",aObjConditionFieldType.getModifiedOn()?:"")
                mValues.put("ModifiedBy",aObjConditionFieldType.getModifiedBy()?:"")
                mValues.put("IsDeleted",aObjConditionFieldType.getIsDeleted()?:"")
                mValues.put("DeletedOn",aObjConditionFieldType.getDeletedOn()?:"")
                mValues.put("DeletedBy",aObjConditionFieldType.getDeletedBy()?:"")
                mDataBase.insertWithOnConflict("ConditionFieldType",null,mValues,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG,"Store ConditionFieldType in DB")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        finally {
            try
            {
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
               e.printStackTrace()
            }
        }
    }

    /**
     * Stores lookup field settings in the FieldLookup table: the ModuleID and AssociatedViewID,
     * multiselect and add flags, SecurityRoleID and UserID, the autocomplete, contains-with and
     * starts-with options, NoofSuggestionLength and a default LookupModuleRecordID.
     */
    fun insertFiledLookUp(mDataBase: SQLiteDatabase, aFieldData:List<FiledLookUp>) : Unit
    {
        try
        {
            mDataBase.beginTransaction()

            for (i in 0..aFieldData.size - 1)
            {
                var mValues = ContentValues()
                var m_ObjFieldLookup = aFieldData[i]

                mValues.put("FieldLookupID",m_ObjFieldLookup.getFieldLookupID()?:"")
                mValues.put("FieldID",m_ObjFieldLookup.getFieldID()?:"")
                mValues.put("ModuleID",m_ObjFieldLookup.getModuleID()?:"")
                mValues.put("IsMultiselect",m_ObjFieldLookup.getIsMultiselect()?:"")
                mValues.put("IsAdd",m_ObjFieldLookup.getIsAdd()?:"")
                mValues.put("AssociatedViewID",m_ObjFieldLookup.getAssociatedViewID()?:"")
                mValues.put("CreatedOn",m_ObjFieldLookup.getCreatedOn()?:"")
                mValues.put("CreatedBy",m_ObjFieldLookup.getCreatedBy()?:"")
                mValues.put("ModifiedOn",m_ObjFieldLookup.getModifiedOn()?:"")
                mValues.put("ModifiedBy",m_ObjFieldLookup.getModifiedBy()?:"")
                mValues.put("IsDeleted",m_ObjFieldLookup.getIsDeleted()?:"")
                mValues.put("DeletedOn",m_ObjFieldLookup.getDeletedOn()?:"")
                mValues.put("DeletedBy",m_ObjFieldLookup.getDeletedBy()?:"")
                mValues.put("SecurityRoleID",m_ObjFieldLookup.getSecurityRoleID()?:"")
                mValues.put("UserID",m_ObjFieldLookup.getUserID()?:"")
                mValues.put("IsAllowAutoComplete",m_ObjFieldLookup.getIsAllowAutoComplete()?:"")
                mValues.put("IsContainsWith",m_ObjFieldLookup.getIsContainsWith()?:"")
                mValues.put("IsStartsWith",m_ObjFieldLookup.getIsStartsWith()?:"")
                mValues.put("NoofSuggestionLength",m_ObjFieldLookup.getNoofSuggestionLength()?:"")
                mValues.put("IsSetDefaultValue",m_ObjFieldLookup.getIsSetDefaultValue()?:"")
                mValues.put("LookupModuleRecordID",m_ObjFieldLookup.getLookupModuleRecordID()?:"")
                // The table written is FieldLookup; a clashing row is replaced as a whole, so
                // every column above is rewritten on each sync.
                mDataBase.insertWithOnConflict("FieldLookup",null,
                    mValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG,"Store FieldLookup in DB")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        finally {
            try
            {
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
               e.printStackTrace()
            }
        }
    }

    // Stores lists of field lookup assignments, users and security role records into the local
    // database, each list inside one transaction. Existing rows with the same key are replaced.
    fun insertFiledLookUpFieldAssignment(mDataBase: SQLiteDatabase,
                                  aFieldData: List<FieldLookUpFieldAssignment>) {
        try {
            mDataBase.beginTransaction();
            // Each record writes one FieldLookUpFieldAssignment row tying a FieldID and
            // ModuleFieldID to an AssignToFieldID; the trailing semicolons in this block are
            // accepted by Kotlin and change nothing.
            for (mFields in aFieldData) {
                val cv = ContentValues();
                cv.put("FieldLookUpFieldAssignmentID",
                    mFields.fieldLookUpFieldAssignmentID ?: "");
                cv.put("FieldID",
                    mFields.fieldID ?: "");
                cv.put("ModuleFieldID",
                    mFields.moduleFieldID ?: "");
                cv.put("AssignToFieldID",
                    mFields.assignToFieldID ?: "");
                cv.put("CreatedOn",
                    mFields.createdOn ?: "");
                cv.put("CreatedBy",
                    mFields.createdBy ?: "");
                cv.put("ModifiedOn",
                    mFields.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    mFields.modifiedBy ?: "");
                cv.put("IsDeleted",
                    mFields.isDeleted ?: "");
                cv.put("DeletedOn",
                    mFields.deletedOn ?: "");
                cv.put("DeletedBy",
                    mFields.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "FieldLookUpFieldAssignment", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store FieldLookUpFieldAssignment in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes users into the same User table that storeUserInfo also fills, with a smaller column
     * set that includes UserID; see the note in storeUserInfo on how replacing a clashing row
     * resets the columns the other method wrote.
     */
    fun insertUsers(mDataBase: SQLiteDatabase, aFieldData: List<Users>) {
        try {
            mDataBase.beginTransaction();
            for (mFields in aFieldData) {
                val cv = ContentValues();
                cv.put("UserID", mFields.userID ?: "");
                cv.put("FirstName", mFields.firstName ?: "");
                cv.put("SurName", mFields.surName ?: "");
                cv.put("EmailID", mFields.emailID ?: "");
                cv.put("PhoneNo", mFields.phoneNo ?: "");
                cv.put("UserTypeID", mFields.userTypeID ?: "");
                cv.put("IsActive", mFields.isActive ?: "");
                cv.put("CreatedOn", mFields.createdOn ?: "");
                cv.put("CreatedBy", mFields.createdBy ?: "");
                cv.put("ModifiedOn", mFields.modifiedOn ?: "");
                cv.put("ModifiedBy", mFields.modifiedBy ?: "");
                cv.put("IsDeleted", mFields.isDeleted ?: "");
                cv.put("DeletedOn", mFields.deletedOn ?: "");
                cv.put("DeletedBy", mFields.deletedBy ?: "");
                // An insert failure for any user rolls back every user of this call, leaving the
                // User table as it was.
                mDataBase.insertWithOnConflict(
                    "User", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store User in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores SecurityRole rows with their OrganizationID; the view, form and field permission
     * writers below carry the same SecurityRoleID column, but each list runs in its own
     * transaction.
     */
    fun insertSecurityRoleData(mDataBase: SQLiteDatabase,
                        aSecurityRole: List<SecurityRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityRole) {
                val cv = ContentValues();
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("SecurityRoleName",
                    data.securityRoleName ?: "");
                cv.put("OrganizationID",
                    data.organizationID ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("IsSystem",
                    data.isSystem ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores per-role, per-view permission rows carrying SecurityRoleID, ModuleID and ViewID with
     * the viewable, importable, exportable and deletable flags as received.
     */
    fun insertSecurityViewRoleData(mDataBase: SQLiteDatabase,
                            aSecurityViewRole: List<SecurityViewRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityViewRole) {
                val cv = ContentValues();
                cv.put("SecurityViewRoleID",
                    data.securityViewRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("ViewID",
                    data.viewID ?: "");
                cv.put("IsViewable",
                    data.isViewable ?: "");
                cv.put("IsImportable",
                    data.isImportable ?: "");
                cv.put("IsExportable",
                    data.isExportable ?: "");
                cv.put("IsDeletable",
                    data.isDeletable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityViewRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityViewRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores per-role, per-form permission rows carrying SecurityRoleID, ModuleID and FormID with
     * the insertable, editable and deletable flags as received.
     */
    fun insertSecurityFormRoleData(mDataBase: SQLiteDatabase,
                            aSecurityFormRole: List<SecurityFormRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityFormRole) {
                val cv = ContentValues();
                cv.put("SecurityFormRoleID",
                    data.securityFormRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("FormID",
                    data.formID ?: "");
                cv.put("IsInsertable",
                    data.isInsertable ?: "");
                cv.put("IsEditable",
                    data.isEditable ?: "");
                cv.put("IsDeletable",
                    data.isDeletable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityFormRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityFormRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores per-role, per-field permission rows carrying SecurityRoleID, ModuleID and FieldID
     * with the viewable and editable flags as received.
     */
    fun insertSecurityFieldRoleData(mDataBase: SQLiteDatabase,
                             aSecurityFieldRole: List<SecurityFieldRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityFieldRole) {
                val cv = ContentValues();
                cv.put("SecurityFieldRoleID",
                    data.securityFieldRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("FieldID",
                    data.fieldID ?: "");
                cv.put("IsViewable",
                    data.isViewable ?: "");
                cv.put("IsEditable",
                    data.isEditable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityFieldRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityFieldRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores ModuleCustomActivity rows linking a ModuleID to an ActivityModuleID with context-menu
     * visibility and sort order; the try, catch and guarded finally are compressed onto few lines
     * but behave like the longer writers.
     */
    fun insertModuleCustomActivityData(mDataBase: SQLiteDatabase, aModuleCustomActivity: MutableList<ModuleCustomActivity>) {
        try {
            mDataBase.beginTransaction()
            for (i in aModuleCustomActivity.indices) {
                val aValues = ContentValues()
                aValues.put("ModuleCustomActivityID", aModuleCustomActivity[i].moduleCustomActivityID ?: "")
                aValues.put("ModuleID", aModuleCustomActivity[i].moduleID ?: "")
                aValues.put("ActivityModuleID", aModuleCustomActivity[i].activityModuleID ?: "")
                aValues.put("IsShowinContextMenu", aModuleCustomActivity[i].isShowinContextMenu ?: "")
                aValues.put("SortOrder", aModuleCustomActivity[i].sortOrder?: "")
                aValues.put("CreatedOn", aModuleCustomActivity[i].createdOn ?: "")
                aValues.put("CreatedBy", aModuleCustomActivity[i].createdBy ?: "")
                aValues.put("ModifiedOn", aModuleCustomActivity[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aModuleCustomActivity[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aModuleCustomActivity[i].isDeleted ?: "")
                aValues.put("DeletedOn", aModuleCustomActivity[i].deletedOn ?: "")
                aValues.put("DeletedBy", aModuleCustomActivity[i].deletedBy ?: "")
                mDataBase.insertWithOnConflict("ModuleCustomActivity", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store ModuleCustomActivity in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Stores the TaskActions lookup rows with name, active flag and sort order, in one transaction
     * whose end is guarded against a failed begin.
     */
    fun insertTaskActions(mDataBase: SQLiteDatabase, aTaskActions: MutableList<TaskActions>) {
        try {
            mDataBase.beginTransaction()
            for (i in aTaskActions.indices) {
                val aValues = ContentValues()
                aValues.put("TaskActionID", aTaskActions[i].taskActionID ?: "")
                aValues.put("TaskActionName", aTaskActions[i].taskActionName ?: "")
                aValues.put("IsActive", aTaskActions[i].isActive ?: "")
                aValues.put("SortOrder", aTaskActions[i].sortOrder ?: "")
                aValues.put("CreatedOn", aTaskActions[i].createdOn ?: "")
                aValues.put("CreatedBy", aTaskActions[i].createdBy ?: "")
                aValues.put("ModifiedOn", aTaskActions[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aTaskActions[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aTaskActions[i].isDeleted ?: "")
                aValues.put("DeletedOn", aTaskActions[i].deletedOn ?: "")
                aValues.put("DeletedBy", aTaskActions[i].deletedBy ?: "")
                mDataBase.insertWithOnConflict("TaskActions", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store TaskActions in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Stores ModuleTaskAction rows pairing a ModuleID with a TaskActionID, the same column the
     * TaskActions rows carry, in a separate transaction.
     */
    fun insertModuleTaskAction(mDataBase: SQLiteDatabase, aModuleTaskAction: MutableList<ModuleTaskAction>) {
        try {
            mDataBase.beginTransaction()
            for (i in aModuleTaskAction.indices) {
                val aValues = ContentValues()
                aValues.put("ModuleTaskActionID", aModuleTaskAction[i].moduleTaskActionID ?: "")
                aValues.put("ModuleID", aModuleTaskAction[i].moduleID ?: "")
                aValues.put("TaskActionID", aModuleTaskAction[i].taskActionID ?: "")
                aValues.put("CreatedOn", aModuleTaskAction[i].createdOn ?: "")
                aValues.put("CreatedBy", aModuleTaskAction[i].createdBy ?: "")
                aValues.put("ModifiedOn", aModuleTaskAction[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aModuleTaskAction[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aModuleTaskAction[i].isDeleted ?: "")
                aValues.put("DeletedOn", aModuleTaskAction[i].deletedOn ?: "")
                aValues.put("DeletedBy", aModuleTaskAction[i].deletedBy ?: "")
                mDataBase.insertWithOnConflict("ModuleTaskAction", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store ModuleTaskAction in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Inserts rows of arbitrary shape into the table named by internalName, using each map's keys
     * as column names, so the caller decides both the table and its columns and must match the
     * local schema exactly.
     */
    fun dbInsertData(mDataBase: SQLiteDatabase, internalName: String?, aDataList: ArrayList<HashMap<String, String>>) {
       // Begun before the try, so a failure to begin reaches the caller and the unguarded
       // endTransaction in finally is never reached.
       mDataBase.beginTransaction()

        try {
            System.out.print("###======= Store Dynamic  table insert value start")
            // A map containing a key that is not a column of the table, or an empty map, makes
            // insertWithOnConflict throw, because an empty ContentValues cannot be inserted
            // without a null-column hack; the catch then skips the success mark and every row of
            // the batch is rolled back.
            for (i in aDataList.indices) {
                val aValues = ContentValues()
                val aDataListHash = aDataList[i]

                // Every entry becomes one column; the map's iteration order only decides the order
                // of the puts, which does not affect the inserted row.
                for ((key, aValue) in aDataListHash) {

                    // The text "null" in any letter case is turned into empty text, and any other
                    // value is kept unchanged. Example: an entry Name to "NULL" and an entry Code
                    // to "A1" produce a row with empty Name and Code "A1".
                    when (aValue.equals("null", ignoreCase = true)) {
                        true -> aValues.put(key, "")
                        false -> aValues.put(key, aValue)
                    }
                }
                if(internalName.equals("DealerProducts33")) {
                    mDataBase.insertWithOnConflict(internalName, null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
                }else{
                   mDataBase.insertWithOnConflict(internalName, null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
                }


            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store Settings in DB")
            System.out.print("###======= dynamic  table insert value end")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Runs a complete statement built by the caller inside its own transaction; the text is
     * executed as given with no bound arguments, so quoting any values inside it is the caller's
     * job.
     */
    fun insertAddForm(mDataBase: SQLiteDatabase, aExecuteQuery:String){
        mDataBase.beginTransaction()

        try {
            // execSQL is meant for one statement that returns no rows. If it throws, the log line
            // and success mark are both skipped and the transaction is rolled back, so the log
            // shows only statements that ran.
            mDataBase.execSQL(aExecuteQuery)
            mLogger.e("Query",aExecuteQuery )
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Same flow as insertAddForm without the log line: the caller's statement runs in a
     * transaction that commits only if execSQL returns normally, and a failure is printed, not
     * rethrown.
     */
    fun updateForm(mDataBase: SQLiteDatabase, aExecuteQuery:String){
        mDataBase.beginTransaction()

        try {
           mDataBase.execSQL(aExecuteQuery)
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores MobileSubgrid definitions, each naming its ParentModuleID and ParentFieldID, the
     * linked module, view and lookup, row and column counts, the add, edit, multiselect and
     * serial-number flags, the core field update settings, the row limit and the sort settings.
     */
    fun insertSubGrid(mDataBase: SQLiteDatabase, mobileSubgrid: MutableList<MobileSubgrid>) {
        // Begun before the try, so a failed begin goes to the caller, and endTransaction in
        // finally is not guarded.
        mDataBase.beginTransaction()

        try {
            for (i in mobileSubgrid.indices) {
                val aValues = ContentValues()
                aValues.put("MobileSubgridID", mobileSubgrid[i].mobileSubgridID ?: "")
                aValues.put("ParentModuleID", mobileSubgrid[i].parentModuleID ?: "")
                aValues.put("ParentFieldID", mobileSubgrid[i].parentFieldID ?: "")
                aValues.put("MobileSubgridModuleID", mobileSubgrid[i].mobileSubgridModuleID ?: "")
                aValues.put("FieldSubTypeID", mobileSubgrid[i].fieldSubTypeID ?: "")
                aValues.put("LinkedModuleID", mobileSubgrid[i].linkedModuleID ?: "")
                aValues.put("LinkedModuleViewID", mobileSubgrid[i].linkedModuleViewID ?: "")
                aValues.put("MobileSubgridName", mobileSubgrid[i].mobileSubgridName ?: "")
                aValues.put("InternalName", mobileSubgrid[i].internalName ?: "")
                aValues.put("Description", mobileSubgrid[i].description ?: "")
                aValues.put("Rows", mobileSubgrid[i].rows ?: "")
                aValues.put("Columns", mobileSubgrid[i].columns ?: "")
                aValues.put("IsActive", mobileSubgrid[i].isActive ?: "")
                aValues.put("IsSystem", mobileSubgrid[i].isSystem ?: "")
                aValues.put("IsMultiselect", mobileSubgrid[i].isMultiselect ?: "")
                aValues.put("IsShowSerialNo", mobileSubgrid[i].isShowSerialNo ?: "")
                aValues.put("IsAdd", mobileSubgrid[i].isAdd ?: "")
                aValues.put("IsEdit", mobileSubgrid[i].isEdit ?: "")
                aValues.put("CreatedOn", mobileSubgrid[i].createdOn ?: "")
                aValues.put("CreatedBy", mobileSubgrid[i].createdBy ?: "")
                aValues.put("ModifiedOn", mobileSubgrid[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", mobileSubgrid[i].modifiedBy ?: "")
                aValues.put("IsDeleted", mobileSubgrid[i].isDeleted ?: "")
                aValues.put("DeletedOn", mobileSubgrid[i].deletedOn ?: "")
                aValues.put("DeletedBy", mobileSubgrid[i].deletedBy ?: "")
                // LinkedMobileSubgridIDs is stored as one string as received, however many IDs it
                // lists; nothing here splits or checks them.
                aValues.put("IsLinkedModule", mobileSubgrid[i].isLinkedModule ?: "")
                aValues.put("LinkedMobileSubgridIDs", mobileSubgrid[i].linkedMobileSubgridIDs ?: "")
                aValues.put("IsShowCommonItems", mobileSubgrid[i].isShowCommonItems ?: "")
                aValues.put("IsEditOnIconClick", mobileSubgrid[i].isEditOnIconClick ?: "")
                aValues.put("IsUpdateCorefield", mobileSubgrid[i].isUpdateCorefield ?: "")
                aValues.put("SubgridFieldID", mobileSubgrid[i].subgridFieldID ?: "")
                aValues.put("CoreFieldID", mobileSubgrid[i].coreFieldID ?: "")
                aValues.put("IsEnableRowReOrder", mobileSubgrid[i].isEnableRowReOrder ?: "")
                aValues.put("MaximumRowsLimit", mobileSubgrid[i].maximumRowsLimit ?: "")
                aValues.put("LinkedMobileLookupID", mobileSubgrid[i].linkedMobileLookupID ?: "")
                // IsShowFilter and IsAllowCheckList fall back to "0" when missing, while every
                // other column of the subgrid row falls back to empty text.
                aValues.put("IsShowFilter", mobileSubgrid[i].isShowFilter ?: "0")
                aValues.put("IsAllowCheckList", mobileSubgrid[i].isAllowCheckList ?: "0")
                aValues.put("OrderByFieldID", mobileSubgrid[i].orderByFieldID ?: "")
                aValues.put("SortOrder", mobileSubgrid[i].sortOrder ?: "")
                aValues.put("ChecklistEntityNameField", mobileSubgrid[i].checklistEntityNameField ?: "")
                aValues.put("IsLoadAllDataFromView", mobileSubgrid[i].isLoadAllDataFromView ?: "")
                mDataBase.insertWithOnConflict("MobileSubgrid", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // The debug line comes before the success mark here, unlike many writers, so it is
            // printed once every insert has returned, just before the batch is marked.
            mLogger.d(TAG, "Store MobileSubgrid in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores the field placement of subgrids: each row ties a FieldID to a MobileSubgridID and
     * MobileSubgridColumnID with row, column, spans, alignment, the source and assign-to fields,
     * the read-only, referenced, subtotal and visibility flags and CopyTotalCoreFieldID.
     */
    fun insertSubGridFields(
        mDataBase: SQLiteDatabase,
        subgridFieldAssignment: List<MobileSubgridField>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            // size holds the last index, not the count: four records give 3, and an empty list
            // gives -1 so the guard below skips the loop and the empty transaction commits.
            val size = subgridFieldAssignment.size - 1
            if (size >= 0) {
                // The loop runs x from 0 up to size and breaks right after inserting the record at
                // the last index; with four records the inserts happen for x = 0, 1, 2 and 3.
                do {
                    val aValues = ContentValues()
                    val aSubGridField = subgridFieldAssignment[x]
                    aValues.put(
                        "MobileSubgridID",
                        aSubGridField.getMobileSubgridID() ?: ""
                    )
                    aValues.put(
                        "MobileSubgridFieldID",
                        aSubGridField.getMobileSubgridFieldID() ?: ""
                    )
                    aValues.put(
                        "MobileSubgridColumnID",
                        aSubGridField.getMobileSubgridColumnID() ?: ""
                    )
                    aValues.put("FieldID", aSubGridField.getFieldID() ?: "")
                    aValues.put(
                        "SourceFieldID",
                        aSubGridField.getSourceFieldID() ?: ""
                    )
                    aValues.put(
                        "AssignToFieldID",
                        aSubGridField.getAssignToFieldID() ?: ""
                    )
                    aValues.put(
                        "IsAutoCreate",
                        aSubGridField.getIsAutoCreate() ?: ""
                    )
                    aValues.put(
                        "IsReadonly",
                        aSubGridField.getIsReadOnly() ?: ""
                    )
                    aValues.put(
                        "IsReferenced",
                        aSubGridField.getIsReferenced() ?: ""
                    )
                    aValues.put("RowNo", aSubGridField.getRowNo() ?: "")
                    aValues.put("ColumnNo", aSubGridField.getColumnNo() ?: "")
                    aValues.put("RowSpan", aSubGridField.getRowSpan() ?: "")
                    aValues.put("ColumnSpan", aSubGridField.getColumnSpan() ?: "")
                    aValues.put("Alignment", aSubGridField.getAlignment() ?: "")
                    aValues.put("CreatedOn", aSubGridField.getCreatedOn() ?: "")
                    aValues.put("CreatedBy", aSubGridField.getCreatedBy() ?: "")
                    aValues.put("ModifiedOn", aSubGridField.getModifiedOn() ?: "")
                    aValues.put("ModifiedBy", aSubGridField.getModifiedBy() ?: "")
                    aValues.put("IsDeleted", aSubGridField.getIsDeleted() ?: "")
                    aValues.put("DeletedOn", aSubGridField.getDeletedOn() ?: "")
                    aValues.put("DeletedBy", aSubGridField.getDeletedBy() ?: "")
                    aValues.put(
                        "IsAllowSubTotal",
                        aSubGridField.getIsAllowSubTotal() ?: ""
                    )
                    aValues.put("IsVisible", aSubGridField.getIsVisible() ?: "")
                    aValues.put(
                        "CopyTotalCoreFieldID",
                        aSubGridField.getCopyTotalCoreFieldID() ?: ""
                    )
                    aValues.put(
                        "IsHideFieldTitle",
                        aSubGridField.getIsHideFieldTitle() ?: ""
                    )
                    // The local alias refers to the same handle as the parameter, so the insert
                    // runs inside the transaction begun above.
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict(
                        "MobileSubgridField",
                        null,
                        aValues,
                        5
                    )
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store MobileSubgridField in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores MobileSubgridColumn rows with column number and width. Unlike the subgrid field
     * writer, values are put with no empty-text fallback, so a null getter result is stored as SQL
     * NULL.
     */
    fun insertSubGridColumns(
        mDataBase: SQLiteDatabase,
        mobileSubgridColumn: List<MobileSubgridColumn>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            // Same last-index convention as insertSubGridFields: three columns give size 2 and x
            // runs 0, 1 and 2 before the break.
            val size = mobileSubgridColumn.size - 1
            if (size >= 0) {
                do {
                    val aValues = ContentValues()
                    val aSubGridColumn = mobileSubgridColumn[x]
                    aValues.put(
                        "MobileSubgridColumnID",
                        aSubGridColumn.getMobileSubgridColumnID()
                    )
                    aValues.put(
                        "MobileSubgridID",
                        aSubGridColumn.getMobileSubgridID()
                    )
                    aValues.put("ColumnNo", aSubGridColumn.getColumnNo())
                    aValues.put("Width", aSubGridColumn.getWidth())
                    aValues.put("CreatedOn", aSubGridColumn.getCreatedOn())
                    aValues.put("CreatedBy", aSubGridColumn.getCreatedBy())
                    aValues.put("ModifiedOn", aSubGridColumn.getModifiedOn())
                    aValues.put("ModifiedBy", aSubGridColumn.getModifiedBy())
                    aValues.put("IsDeleted", aSubGridColumn.getIsDeleted())
                    aValues.put("DeletedOn", aSubGridColumn.getDeletedOn())
                    aValues.put("DeletedBy", aSubGridColumn.getDeletedBy())
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict(
                        "MobileSubgridColumn",
                        null,
                        aValues,
                        5
                    )
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store MobileSubgridColumn in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerBuilder rules: the TriggerActionID, TriggerOnTypeID and AssociatedID columns,
     * the web and form trigger flags, SaveOnFieldID, eight ActionValue columns that are not
     * interpreted here, and the overwrite, primary-field, batch-process and source-link settings.
     */
    fun insertTriggerBuilderData(
        mDataBase: SQLiteDatabase,
        mobileSubgridColumn: List<TriggerBuilder>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            // Uses the same last-index loop as the subgrid writers: for five rules size is 4 and x
            // runs 0 to 4; for no rules the guard skips the loop.
            val size = mobileSubgridColumn.size - 1
            if (size >= 0) {
                do {
                    val aValues = ContentValues()
                    val aTriggerBuilder = mobileSubgridColumn[x]
                    aValues.put(
                        "TriggerBuilderID", aTriggerBuilder.getTriggerBuilderID() ?: ""
                    )
                    aValues.put(
                        "TriggerActionID", aTriggerBuilder.getTriggerActionID() ?: ""
                    )
                    aValues.put(
                        "TriggerOnTypeID", aTriggerBuilder.getTriggerOnTypeID() ?: ""
                    )
                    aValues.put(
                        "AssociatedID", aTriggerBuilder.getAssociatedID() ?: ""
                    )
                    aValues.put(
                        "IsWebTrigger", aTriggerBuilder.getIsWebTrigger() ?: ""
                    )
                    aValues.put(
                        "IsFormTrigger", aTriggerBuilder.getIsFormTrigger() ?: ""
                    )
                    aValues.put(
                        "SaveOnFieldID", aTriggerBuilder.getSaveOnFieldID() ?: ""
                    )
                    aValues.put(
                        "ActionValue1", aTriggerBuilder.getActionValue1() ?: ""
                    )
                    aValues.put(
                        "ActionValue2", aTriggerBuilder.getActionValue2() ?: ""
                    )
                    aValues.put(
                        "ActionValue3", aTriggerBuilder.getActionValue3() ?: ""
                    )
                    aValues.put(
                        "ActionValue4", aTriggerBuilder.getActionValue4() ?: ""
                    )
                    aValues.put(
                        "ActionValue5", aTriggerBuilder.getActionValue5() ?: ""
                    )
                    aValues.put(
                        "ActionValue6", aTriggerBuilder.getActionValue6() ?: ""
                    )
                    aValues.put(
                        "ActionValue7", aTriggerBuilder.getActionValue7() ?: ""
                    )
                    aValues.put("ActionValue8", aTriggerBuilder.getActionValue8() ?: "")
                    aValues.put(
                        "IsActive", aTriggerBuilder.getIsActive() ?: ""
                    )
                    aValues.put(
                        "CreatedOn", aTriggerBuilder.getCreatedOn() ?: ""
                    )
                    aValues.put(
                        "CreatedBy", aTriggerBuilder.getCreatedBy() ?: ""
                    )
                    aValues.put(
                        "ModifiedOn", aTriggerBuilder.getModifiedOn() ?: ""
                    )
                    aValues.put(
                        "ModifiedBy", aTriggerBuilder.getModifiedBy() ?: ""
                    )
                    aValues.put(
                        "IsDeleted", aTriggerBuilder.getIsDeleted() ?: ""
                    )
                    aValues.put(
                        "DeletedOn", aTriggerBuilder.getDeletedOn() ?: ""
                    )
                    aValues.put(
                        "DeletedBy", aTriggerBuilder.getDeletedBy() ?: ""
                    )
                    aValues.put("FormID", aTriggerBuilder.getFormID() ?: "")
                    aValues.put(
                        "IsOverwrite",
                        aTriggerBuilder.getIsOverwrite() ?: ""
                    )
                    aValues.put(
                        "SourceModulePrimaryFields",
                        aTriggerBuilder.getSourceModulePrimaryFields() ?: ""
                    )
                    aValues.put(
                        "TargetModulePrimaryFields",
                        aTriggerBuilder.getTargetModulePrimaryFields() ?: ""
                    )
                    aValues.put(
                        "IsBatchProcessCopyData",
                        aTriggerBuilder.getIsBatchProcessCopyData() ?: ""
                    )
                    aValues.put(
                        "BatchProcessTriggerBuilderID",
                        aTriggerBuilder.getBatchProcessTriggerBuilderID() ?: ""
                    )
                    aValues.put(
                        "ShowSourceRecordLink",
                        aTriggerBuilder.getShowSourceRecordLink() ?: ""
                    )
                    aValues.put(
                        "SourceRecordLinkName",
                        aTriggerBuilder.getSourceRecordLinkName() ?: ""
                    )
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict(
                        "TriggerBuilder",
                        null,
                        aValues,
                        5
                    )
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store TriggerBuilder in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores calculation field mappings for trigger rules: each row carries MarkerText and
     * FieldMap as received, with ModuleID, RecordID and FieldID, under a TriggerBuilderID.
     */
    fun insertTriggerBuilderCalculationFieldMappingData(
        mDataBase: SQLiteDatabase,
        aTriggerBuilderCalculationFieldMapping: List<TriggerBuilderCalculationFieldMapping>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            val size = aTriggerBuilderCalculationFieldMapping.size - 1
            if (size >= 0) {
                do {
                    // apply runs the puts with the new ContentValues as receiver, and the record
                    // for this pass is read inside that block from index x, so the ContentValues
                    // is complete before the insert below uses it.
                    val contentValues = ContentValues().apply {
                        val aBuilders = aTriggerBuilderCalculationFieldMapping[x]
                        put("TriggerBuilderID", aBuilders.getTriggerBuilderID() ?: "")
                        put("TriggerBuilderCalculationFieldMappingID", aBuilders.getTriggerBuilderCalculationFieldMappingID() ?: "")
                        put("MarkerText", aBuilders.getMarkerText() ?: "")
                        put("FieldMap", aBuilders.getFieldMap() ?: "")
                        put("ModuleID", aBuilders.getModuleID() ?: "")
                        put("RecordID", aBuilders.getRecordID() ?: "")
                        put("FieldID", aBuilders.getFieldID() ?: "")
                        put("CreatedOn", aBuilders.getCreatedOn() ?: "")
                        put("CreatedBy", aBuilders.getCreatedBy() ?: "")
                        put("ModifiedOn", aBuilders.getModifiedOn() ?: "")
                        put("ModifiedBy", aBuilders.getModifiedBy() ?: "")
                        put("IsDeleted", aBuilders.getIsDeleted() ?: "")
                        put("DeletedOn", aBuilders.getDeletedOn() ?: "")
                        put("DeletedBy", aBuilders.getDeletedBy() ?: "")
                    }
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict("TriggerBuilderCalculationFieldMapping", null, contentValues, 5)
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store TriggerBuilderCalculationFieldMapping in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerBuilderMapping rows pairing a source module field with a target module field
     * under a TriggerBuilderID, in one transaction begun before the try.
     */
    fun insertTriggerBuilderMappingData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerBuilderMapping>) {
        mDataBase.beginTransaction()
        try {
            // 0 until size yields no values for an empty list, so no row is written and the empty
            // transaction still commits.
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerBuilderMappingID", mSubgridColumn.getTriggerBuilderMappingID() ?: "")
                contentValues.put("TriggerBuilderID", mSubgridColumn.getTriggerBuilderID() ?: "")
                contentValues.put("SourceModuleID", mSubgridColumn.getSourceModuleID() ?: "")
                contentValues.put("TargetModuleID", mSubgridColumn.getTargetModuleID() ?: "")
                contentValues.put("SourceModuleFieldID", mSubgridColumn.getSourceModuleFieldID() ?: "")
                contentValues.put("TargetModuleFieldID", mSubgridColumn.getTargetModuleFieldID() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                mDataBase.insertWithOnConflict("TriggerBuilderMapping", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerBuilderMapping in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerAction lookup rows with name, InternalName and active flag; a failed insert
     * rolls back the whole list.
     */
    fun insertTriggerActionData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerAction>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerActionID", mSubgridColumn.getTriggerActionID() ?: "")
                contentValues.put("TriggerActionName", mSubgridColumn.getTriggerActionName() ?: "")
                contentValues.put("InternalName", mSubgridColumn.getInternalName() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                mDataBase.insertWithOnConflict("TriggerAction", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerAction in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerOnType lookup rows, including the ControlType column, in one transaction.
     */
    fun insertTriggerOnTypeData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerOnType>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerOnTypeID", mSubgridColumn.getTriggerOnTypeID() ?: "")
                contentValues.put("TriggerOnTypeName", mSubgridColumn.getTriggerOnTypeName() ?: "")
                contentValues.put("InternalName", mSubgridColumn.getInternalName() ?: "")
                contentValues.put("ControlType", mSubgridColumn.getControlType() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                mDataBase.insertWithOnConflict("TriggerOnType", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerOnType in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerBuilderFLDateChangeMapping rows for a ListValueID with the AddType,
     * ActionType, AddFrom and AddDays columns, the Saturday and Sunday exclusion flags and
     * SaveOnFieldID, all copied as received.
     */
    fun insertaTriggerBuilderFLDateChangeMapping(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerBuilderFLDateChangeMapping>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerBuilderFLDateChangeMappingID", mSubgridColumn.getTriggerBuilderFLDateChangeMappingID() ?: "")
                contentValues.put("TriggerBuilderID", mSubgridColumn.getTriggerBuilderID() ?: "")
                contentValues.put("ListValueID", mSubgridColumn.getListValueID() ?: "")
                contentValues.put("AddType", mSubgridColumn.getAddType() ?: "")
                contentValues.put("ActionType", mSubgridColumn.getActionType() ?: "")
                contentValues.put("AddFrom", mSubgridColumn.getAddFrom() ?: "")
                contentValues.put("AddDays", mSubgridColumn.getAddDays() ?: "")
                contentValues.put("IsExcludeSaturday", mSubgridColumn.getIsExcludeSaturday() ?: "")
                contentValues.put("IsExcludeSunday", mSubgridColumn.getIsExcludeSunday() ?: "")
                contentValues.put("SaveOnFieldID", mSubgridColumn.getSaveOnFieldID() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                mDataBase.insertWithOnConflict("TriggerBuilderFLDateChangeMapping", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerBuilderFLDateChangeMapping in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Writes audit log rows through the helper's own database field rather than a parameter, so it
     * always targets the handle fetched in init; IsLocal is copied from each record.
     */
    fun insertModuleFormActionAuditLogsData(mobileSubgridColumn: List<ModuleFormActionAuditLogs>) {
        // Begun before the try; the end in finally is not guarded, so a failed commit reaches the
        // caller.
        mDataBase!!.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("ModuleRecordFieldAuditLogsID", mSubgridColumn.getModuleRecordFieldAuditLogsID() ?: "")
                contentValues.put("ModuleID", mSubgridColumn.getModuleID() ?: "")
                contentValues.put("RecordID", mSubgridColumn.getRecordID() ?: "")
                contentValues.put("FieldID", mSubgridColumn.getFieldID() ?: "")
                contentValues.put("FormID", mSubgridColumn.getFormID() ?: "")
                contentValues.put("Comments", mSubgridColumn.getComments() ?: "")
                contentValues.put("ListFieldID", mSubgridColumn.getListFieldID() ?: "")
                contentValues.put("ListValueID", mSubgridColumn.getListValueID() ?: "")
                contentValues.put("TimeInQueueModifiedOn", mSubgridColumn.getTimeInQueueModifiedOn() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                contentValues.put("IsLocal", mSubgridColumn.getIsLocal() ?: "")
                mDataBase!!.insertWithOnConflict("ModuleFormActionAuditLogs", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store ModuleFormActionAuditLogs in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores Logins rows for other accounts, with name, login mode and flag columns; this table is
     * separate from the LoginInfo table that storeLoginInfo writes.
     */
    fun insertLoginsData(
        mDataBase: SQLiteDatabase,
        aLoginsDetail: List<Logins>
    ) {
        mDataBase.beginTransaction()
        try {
            // i counts from 0 while it is below the list size, so two logins give passes 0 and 1
            // and an empty list inserts nothing.
            var i = 0
            while (i < aLoginsDetail.size) {
                val mContentValue = ContentValues()
                val mLoginData = aLoginsDetail[i]
                mContentValue.put("LoginID", mLoginData.loginID ?: "")
                mContentValue.put("ModuleID", mLoginData.moduleID ?: "")
                mContentValue.put("RecordID", mLoginData.recordID ?: "")
                mContentValue.put("Username", mLoginData.username ?: "")
                mContentValue.put("FirstName", mLoginData.firstName ?: "")
                mContentValue.put("SurName", mLoginData.surName ?: "")
                mContentValue.put("UserFullName", mLoginData.userFullName ?: "")
                mContentValue.put("LoginModeID", mLoginData.loginModeID ?: "")
                mContentValue.put("IsActive", mLoginData.isActive ?: "")
                mContentValue.put("IsSystem", mLoginData.isSystem ?: "")
                mContentValue.put("CreatedOn", mLoginData.createdOn ?: "")
                mContentValue.put("ModifiedOn", mLoginData.modifiedOn ?: "")
                mContentValue.put("IsReadOnly", mLoginData.isReadOnly ?: "")
                mContentValue.put("IsDeleted", mLoginData.isDeleted ?: "")
                mDataBase.insertWithOnConflict("Logins", null, mContentValue, SQLiteDatabase.CONFLICT_REPLACE)
                i++
            }
            mLogger.d(TAG, "Store Logins in DB")

            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Writes a single IMWall entry, not a list, in its own transaction through the field handle;
     * FileType, FileURL, FileName, Comments and IsLocal are stored as received.
     */
    fun insertToIMWall(aIMWallList: ItemMessage) {
        mDataBase!!.beginTransaction()
        try {
            val mContentValues = ContentValues()
            mContentValues.put("IMWallID", aIMWallList.imWallID ?: "")
            mContentValues.put("IMWallName", aIMWallList.imWallName ?: "")
            mContentValues.put("ModuleID", aIMWallList.moduleID ?: "")
            mContentValues.put("RecordID", aIMWallList.recordID ?: "")
            mContentValues.put(
                "ModuleInternalName",
                aIMWallList.moduleInternalName ?: ""
            )
            mContentValues.put("IsActive", aIMWallList.isActive ?: "")
            mContentValues.put("CreatedOn", aIMWallList.createdOn ?: "")
            mContentValues.put("CreatedBy", aIMWallList.createdBy ?: "")
            mContentValues.put(
                "ModifiedOn",
                aIMWallList.modifiedOn ?: ""
            )
            mContentValues.put(
                "ModifiedBy",
                aIMWallList.modifiedBy ?: ""
            )
            mContentValues.put("IsDeleted", aIMWallList.isDeleted ?: "")
            mContentValues.put("DeletedOn", aIMWallList.deletedOn ?: "")
            mContentValues.put("DeletedBy", aIMWallList.deletedBy ?: "")
            mContentValues.put("ActionType", aIMWallList.actionType ?: "")
            mContentValues.put("FileType", aIMWallList.fileType ?: "")

            mContentValues.put("FileURL", aIMWallList.fileURL ?: "")

            mContentValues.put("Comments", aIMWallList.comments ?: "")
            mContentValues.put("FileName", aIMWallList.fileName ?: "")
            mContentValues.put("IsLocal", aIMWallList.isLocal ?: "")

            // A clashing row is replaced whole, so if IMWallID is the table key, writing the same
            // entry twice leaves one row holding the second write's values.
            mDataBase!!.insertWithOnConflict(
                "IMWall",
                null,
                mContentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            mLogger.d(TAG, "Store IMWall in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()

        }
    }

    /**
     * Stores ChecklistFieldType rows, including the FieldTypeID, FieldSubTypeID, MinValue and
     * MaxValue columns, through the field handle.
     */
    fun insertChecklistFieldTypeData(mobileChecklistFieldType: List<ChecklistFieldType>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            // The inner try holds the loop and success mark and catches their failures; the outer
            // try only attaches the finally, whose endTransaction is not guarded here, so a failed
            // commit reaches the caller.
            try {
                while (i < mobileChecklistFieldType.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistFieldType[i]

                    mContentValue.put(
                        "ChecklistFieldTypeID",
                        mDynamicFormPal.checklistFieldTypeID ?: ""
                    )
                    mContentValue.put(
                        "ChecklistFieldTypeName",
                        mDynamicFormPal.checklistFieldTypeName ?: ""
                    )
                    mContentValue.put("FieldTypeID", mDynamicFormPal.fieldTypeID ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put("SortOrder", mDynamicFormPal.sortOrder ?: "")
                    mContentValue.put("MinValue", mDynamicFormPal.minValue ?: "")
                    mContentValue.put("MaxValue", mDynamicFormPal.maxValue ?: "")
                    mContentValue.put("IsActive", mDynamicFormPal.isActive ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistFieldType",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistFieldType in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores ChecklistQuestionType rows mapping each question type to a FieldTypeID and
     * FieldSubTypeID, with the same two-level try as the field type writer.
     */
    fun insertChecklistQuestionTypeData(mobileChecklistQuestionType: List<ChecklistQuestionType>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            try {
                while (i < mobileChecklistQuestionType.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistQuestionType[i]
                    mContentValue.put(
                        "ChecklistQuestionTypeID",
                        mDynamicFormPal.checklistQuestionTypeID ?: ""
                    )
                    mContentValue.put("QuestionTypeName", mDynamicFormPal.questionTypeName ?: "")
                    mContentValue.put("FieldTypeID", mDynamicFormPal.fieldTypeID ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put("SortOrder", mDynamicFormPal.sortOrder ?: "")
                    mContentValue.put("IsActive", mDynamicFormPal.isActive ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistQuestionType",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistQuestionType in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores the fields of each checklist with label name and description, sub type, mandatory
     * flag and row number, plus the video flag, allowed file types and maximum size as received.
     */
    fun insertChecklistFieldsData(mobileChecklistFields: List<ChecklistFields>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            try {
                while (i < mobileChecklistFields.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistFields[i]
                    mContentValue.put(
                        "ChecklistFieldID",
                        mDynamicFormPal.checklistFieldID ?: ""
                    )
                    mContentValue.put("ChecklistID", mDynamicFormPal.checklistID ?: "")
                    mContentValue.put("FieldLabelName", mDynamicFormPal.fieldLabelName ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put(
                        "FieldLabelDescription",
                        mDynamicFormPal.fieldLabelDescription ?: ""
                    )
                    mContentValue.put("IsMandatory", mDynamicFormPal.isMandatory ?: "")
                    mContentValue.put("RowNo", mDynamicFormPal.rowNo ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mContentValue.put("IsAllowVideo", mDynamicFormPal.isAllowVideo ?: "")
                    mContentValue.put("AllowedFileTypes", mDynamicFormPal.allowedFileTypes ?: "")
                    mContentValue.put(
                        "AllowedMaximumSize",
                        mDynamicFormPal.allowedMaximumSize ?: ""
                    )
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistFields",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistFields in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores ChecklistFixedList rows tying a ChecklistID and ChecklistFieldID to a ListID, with
     * the toggle-switch flag, through the field handle.
     */
    fun insertChecklistFixedListData(mobileChecklistFixedList: List<ChecklistFixedList>) {
        mDataBase!!.beginTransaction()

        try {
            for (checklistFixedListData in mobileChecklistFixedList) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistFixedListID",checklistFixedListData.getChecklistFixedListID() ?:"")
                contentValue.put("ChecklistID",checklistFixedListData.getChecklistID() ?:"")
                contentValue.put("FixedListName",checklistFixedListData.getFixedListName() ?:"")
                contentValue.put("ChecklistFieldID",checklistFixedListData.getChecklistFieldID() ?:"")
                contentValue.put("ListID",checklistFixedListData.getListID() ?:"")
                contentValue.put("IsToggleSwitch",checklistFixedListData.getIsToggleSwitch() ?:"")
                contentValue.put("CreatedOn",checklistFixedListData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",checklistFixedListData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",checklistFixedListData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",checklistFixedListData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",checklistFixedListData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",checklistFixedListData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",checklistFixedListData.getDeletedBy() ?:"")


                mDataBase!!.insertWithOnConflict("ChecklistFixedList", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistFixedList in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Stores the ChecklistHeader rows of each checklist with their RowNo and header name.
     */
    fun insertChecklistHeaderData(mobileChecklistHeader: List<ChecklistHeader>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistHeaderData in mobileChecklistHeader) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistHeaderID",addChecklistHeaderData.getChecklistHeaderID() ?:"")
                contentValue.put("ChecklistID",addChecklistHeaderData.getChecklistID() ?:"")
                contentValue.put("RowNo",addChecklistHeaderData.getRowNo() ?:"")
                contentValue.put("ChecklistHeaderName",addChecklistHeaderData.getChecklistHeaderName() ?:"")
                contentValue.put("CreatedOn",addChecklistHeaderData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistHeaderData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistHeaderData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistHeaderData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistHeaderData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistHeaderData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistHeaderData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistHeader", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistHeader in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Stores ChecklistQuestion rows, each placed under a ChecklistHeaderID by RowNo, with its
     * question type, mandatory, photo, comment and rules flags, ChecklistFixedListID and
     * Weightage.
     */
    fun insertChecklistQuestionData(mobileChecklistQuestion: List<ChecklistQuestion>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistQuestionData in mobileChecklistQuestion) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistQuestionID",addChecklistQuestionData.getChecklistQuestionID() ?:"")
                contentValue.put("ChecklistID",addChecklistQuestionData.getChecklistID() ?:"")
                contentValue.put("ChecklistHeaderID",addChecklistQuestionData.getChecklistHeaderID() ?:"")
                contentValue.put("RowNo",addChecklistQuestionData.getRowNo() ?:"")
                contentValue.put("QuestionText",addChecklistQuestionData.getQuestionText() ?:"")
                contentValue.put("ChecklistQuestionTypeID",addChecklistQuestionData.getChecklistQuestionTypeID() ?:"")
                contentValue.put("IsMandatory",addChecklistQuestionData.getIsMandatory() ?:"")
                contentValue.put("IsPhotoRequired",addChecklistQuestionData.getIsPhotoRequired() ?:"")
                contentValue.put("IsCommentsRequired",addChecklistQuestionData.getIsCommentsRequired() ?:"")
                contentValue.put("IsRules",addChecklistQuestionData.getIsRules() ?:"")
                contentValue.put("ChecklistFixedListID",addChecklistQuestionData.getChecklistFixedListID() ?:"")
                contentValue.put("Weightage",addChecklistQuestionData.getWeightage() ?:"")
                contentValue.put("CreatedOn",addChecklistQuestionData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistQuestionData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistQuestionData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistQuestionData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistQuestionData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistQuestionData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistQuestionData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistQuestion", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistQuestion in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Stores ChecklistQuesRules rows for a question, with Rules, ChecklistRuleDescription,
     * RulesValues and MaximumValue copied as received.
     */
    fun insertChecklistQuesRulesData(mobileChecklistQuesRules: List<ChecklistQuesRules>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistQuesRulesData in mobileChecklistQuesRules) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistQuesRulesID",addChecklistQuesRulesData.getChecklistQuesRulesID() ?:"")
                contentValue.put("ChecklistID",addChecklistQuesRulesData.getChecklistID() ?:"")
                contentValue.put("ChecklistHeaderID",addChecklistQuesRulesData.getChecklistHeaderID() ?:"")
                contentValue.put("ChecklistQuestionID",addChecklistQuesRulesData.getChecklistQuestionID() ?:"")
                contentValue.put("Rules",addChecklistQuesRulesData.getRules() ?:"")
                contentValue.put("ChecklistRuleDescription",addChecklistQuesRulesData.getChecklistRuleDescription() ?:"")
                contentValue.put("RulesValues",addChecklistQuesRulesData.getRulesValues() ?:"")
                contentValue.put("MaximumValue",addChecklistQuesRulesData.getMaximumValue() ?:"")
                contentValue.put("CreatedOn",addChecklistQuesRulesData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistQuesRulesData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistQuesRulesData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistQuesRulesData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistQuesRulesData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistQuesRulesData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistQuesRulesData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistQuesRules", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistQuesRules in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Stores ChecklistNotes rows with their NotesType and NotesDescription for a ChecklistID.
     */
    fun insertChecklistNotesData(mobileChecklistNotes: List<ChecklistNotes>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistNotesData in mobileChecklistNotes) {
                val contentValue = ContentValues()

                contentValue.put("CheckListNotesID",addChecklistNotesData.getCheckListNotesID() ?:"")
                contentValue.put("ChecklistID",addChecklistNotesData.getChecklistID() ?:"")
                contentValue.put("NotesType",addChecklistNotesData.getNotesType() ?:"")
                contentValue.put("NotesDescription",addChecklistNotesData.getNotesDescription() ?:"")
                contentValue.put("CreatedOn",addChecklistNotesData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistNotesData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistNotesData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistNotesData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistNotesData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistNotesData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistNotesData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistNotes", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistNotes in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores checklist entries, each tying a ChecklistID to a ModuleID and RecordID with the KPI
     * total, completion and notes-acceptance columns, SignatureUsers, NextAssessmentDate and the
     * subgrid IDs.
     */
    fun insertChecklistEntryData(mobileChecklistEntry: List<ChecklistEntry>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntry.indices) {
                    val values = ContentValues()
                    val checklistEntryEntity: ChecklistEntry = mobileChecklistEntry[i]
                    values.put("ChecklistEntryID", checklistEntryEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntryEntity.checklistID ?: "")
                    values.put("ModuleID", checklistEntryEntity.moduleID ?: "")
                    values.put("RecordID", checklistEntryEntity.recordID ?: "")
                    values.put("ChecklistKPITotal", checklistEntryEntity.checklistKPITotal ?: "")
                    values.put("IsDeleted", checklistEntryEntity.isDeleted ?: "")
                    values.put("CreatedOn", checklistEntryEntity.createdOn ?: "")
                    values.put("CreatedBy", checklistEntryEntity.createdBy ?: "")
                    values.put("ModifiedOn", checklistEntryEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntryEntity.modifiedBy ?: "")
                    values.put("DeletedOn", checklistEntryEntity.deletedOn ?: "")
                    values.put("DeletedBy", checklistEntryEntity.deletedBy ?: "")
                    values.put("IsCompleted", checklistEntryEntity.isCompleted ?: "")
                    values.put("CompletedBy", checklistEntryEntity.completedBy ?: "")
                    values.put("CompletedOn", checklistEntryEntity.completedOn ?: "")
                    values.put("IsNotesAccepted", checklistEntryEntity.isNotesAccepted ?: "")
                    values.put("NotesAcceptedBy", checklistEntryEntity.notesAcceptedBy ?: "")
                    values.put("NotesAcceptedOn", checklistEntryEntity.notesAcceptedOn ?: "")
                    values.put("NotesAcceptedOn", checklistEntryEntity.notesAcceptedOn ?: "")
                    values.put("SignatureUsers", checklistEntryEntity.signatureUsers ?: "")
                    values.put("NextAssessmentDate", checklistEntryEntity.nextAssessmentDate ?: "")
                    // The same IsLocal value from the argument goes on every row of the call; any
                    // local flag the records might carry is not read.
                    values.put("IsLocal", aIsLocal)
                    values.put("SubGridId", checklistEntryEntity.subGridId ?: "")
                    values.put("SubGridRecordId", checklistEntryEntity.subGridRecordId ?: "")
                    mDataBase!!.insertWithOnConflict("ChecklistEntry",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntry in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores comments on checklist entries; here IsLocal is taken from each comment record, unlike
     * the neighbouring entry writers that set it from an argument.
     */
    fun insertChecklistEntryCommentsData(mobileChecklistEntryComments: List<ChecklistEntryComments>, aInsertType: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryComments.indices) {
                    val values = ContentValues()
                    val checklistEntryCommentsEntity: ChecklistEntryComments = mobileChecklistEntryComments[i]
                    values.put("ChecklistEntryCommentsID", checklistEntryCommentsEntity.checklistEntryCommentsID ?: "")
                    values.put("ChecklistEntryID", checklistEntryCommentsEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntryCommentsEntity.checklistID ?: "")
                    values.put("Comments", checklistEntryCommentsEntity.comments ?: "")
                    values.put("IsDeleted", checklistEntryCommentsEntity.isDeleted ?: "")
                    values.put("CreatedBy", checklistEntryCommentsEntity.createdBy ?: "")
                    values.put("CreatedOn", checklistEntryCommentsEntity.createdOn ?: "")
                    values.put("ModifiedOn", checklistEntryCommentsEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntryCommentsEntity.modifiedBy ?: "")
                    values.put("DeletedOn", checklistEntryCommentsEntity.deletedOn ?: "")
                    values.put("DeletedBy", checklistEntryCommentsEntity.deletedBy ?: "")
                    values.put("IsLocal", checklistEntryCommentsEntity.isLocal ?: "")
                    mDataBase!!.insertWithOnConflict("ChecklistEntryComments",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryComments in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores the signatures of a checklist entry with image URL, signer name, SignedOn and
     * SignTypeId; every row gets IsLocal from aIsLocal.
     */
    fun insertChecklistEntrySignatureData(mobileChecklistEntrySignature: List<ChecklistEntrySignatures>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntrySignature.indices) {
                    val values = ContentValues()
                    val checklistEntrySignaturesEntity: ChecklistEntrySignatures = mobileChecklistEntrySignature[i]
                    values.put("ChecklistEntrySignID", checklistEntrySignaturesEntity.checklistEntrySignID ?: "")
                    values.put("ChecklistEntryID", checklistEntrySignaturesEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntrySignaturesEntity.checklistID ?: "")
                    values.put("UserID", checklistEntrySignaturesEntity.userID ?: "")
                    values.put("SignatureImageURL", checklistEntrySignaturesEntity.signatureImageURL ?: "")
                    values.put("SignatureByName", checklistEntrySignaturesEntity.signatureByName ?: "")
                    values.put("SignedOn", checklistEntrySignaturesEntity.signedOn ?: "")
                    values.put("SignTypeId", checklistEntrySignaturesEntity.signTypeId ?: "")
                    values.put("IsDeleted", checklistEntrySignaturesEntity.isDeleted ?: "")
                    values.put("CreatedBy", checklistEntrySignaturesEntity.createdBy ?: "")
                    values.put("CreatedOn", checklistEntrySignaturesEntity.createdOn ?: "")
                    values.put("ModifiedOn", checklistEntrySignaturesEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntrySignaturesEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntrySignatures",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntrySignatures in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores the values of multi-value core fields of a checklist entry, one row per value under a
     * ChecklistEntryCoreID, with IsLocal from the argument.
     */
    fun insertChecklistEntryCoreMultipleData(mobileChecklistEntryCoreMultiple: List<ChecklistEntryCoreMultiple>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryCoreMultiple.indices) {
                    val values = ContentValues()
                    val checkListEntryCoreMultipleEntity: ChecklistEntryCoreMultiple = mobileChecklistEntryCoreMultiple[i]
                    values.put("ChecklistEntryCoreMultipleID", checkListEntryCoreMultipleEntity.checklistEntryCoreMultipleID ?: "")
                    values.put("ChecklistEntryCoreID", checkListEntryCoreMultipleEntity.checklistEntryCoreID ?: "")
                    values.put("CoreValue", checkListEntryCoreMultipleEntity.coreValue ?: "")
                    values.put("IsDeleted", checkListEntryCoreMultipleEntity.isDeleted ?: "")
                    values.put("CreatedBy", checkListEntryCoreMultipleEntity.createdBy ?: "")
                    values.put("CreatedOn", checkListEntryCoreMultipleEntity.createdOn ?: "")
                    values.put("ModifiedOn", checkListEntryCoreMultipleEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checkListEntryCoreMultipleEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntryCoreMultiple",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryCoreMultiple in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores the core field values of a checklist entry, one row per ChecklistEntryCoreID;
     * updatePathToChecklistCore later rewrites CoreValue and ModifiedOn for a single row of this
     * table.
     */
    fun insertChecklistEntryCoreValuesData(mobileChecklistEntryCoreValues: List<ChecklistEntryCoreValues>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryCoreValues.indices) {
                    val values = ContentValues()
                    val checkListEntryCoreValuesEntity: ChecklistEntryCoreValues = mobileChecklistEntryCoreValues[i]
                    values.put("ChecklistEntryCoreID", checkListEntryCoreValuesEntity.checklistEntryCoreID ?: "")
                    values.put("ChecklistEntryID", checkListEntryCoreValuesEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checkListEntryCoreValuesEntity.checklistID ?: "")
                    // SQLite matches the key to the ChecklistFieldID column whatever its case.
                    values.put("CheckListFieldID", checkListEntryCoreValuesEntity.checklistFieldID ?: "")
                    values.put("CoreValue", checkListEntryCoreValuesEntity.coreValue ?: "")
                    values.put("IsDeleted", checkListEntryCoreValuesEntity.isDeleted ?: "")
                    values.put("CreatedBy", checkListEntryCoreValuesEntity.createdBy ?: "")
                    values.put("CreatedOn", checkListEntryCoreValuesEntity.createdOn ?: "")
                    values.put("ModifiedOn", checkListEntryCoreValuesEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checkListEntryCoreValuesEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntryCoreValues",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryCoreValues in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores one ChecklistEntryQuesAns row per answer with photo, comment, flag, rule, hidden and
     * signature columns; IsLocal is taken from each record, and the update helpers below later
     * change PhotoLocation, SignURL, AnswerText and ModifiedOn on single rows of this table.
     */
    fun insertChecklistEntryQuesAnsData(mobileChecklistEntryQuesAns: MutableList<ChecklistEntryQuesAns>, aInsertType: String,isEdit : String) {
        TKHelper().getUTCTime()
        TKHelper().getCurrentUser()
        mDataBase!!.beginTransaction()
        try {
            // For an empty list 0..-1 is an empty range, so no row is written and the empty
            // transaction commits.
            for (i in 0..(mobileChecklistEntryQuesAns.size - 1)) {
                val values = ContentValues()
                values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesAns[i].checklistEntryQuesID ?: "")
                values.put("ChecklistEntryID", mobileChecklistEntryQuesAns[i].checklistEntryID ?: "")
                values.put("ChecklistQuestionID", mobileChecklistEntryQuesAns[i].checklistQuestionID ?: "")
                values.put("RowNo", mobileChecklistEntryQuesAns[i].rowNo ?: "")
                // Multi-select answers are stored separately, so no answer text is kept here
                if (mobileChecklistEntryQuesAns[i].isMultiSelect=="1") {
                    values.put("AnswerText", "")
                }else {
                    // Reached for any value other than "1", including null, so an answer without
                    // the multi-select flag keeps its text.
                    values.put("AnswerText", mobileChecklistEntryQuesAns[i].answerText ?: "")
                }
                values.put("AnswerIsMandatory", mobileChecklistEntryQuesAns[i].answerIsMandatory ?: "")
                values.put("PhotoLocation", mobileChecklistEntryQuesAns[i].photoLocation ?: "")
                values.put("PhotoIsMandatory", mobileChecklistEntryQuesAns[i].photoIsMandatory ?: "")
                values.put("CommentsText", mobileChecklistEntryQuesAns[i].commentsText ?: "")
                values.put("CommentIsMandatory", mobileChecklistEntryQuesAns[i].commentIsMandatory ?: "")
                values.put("IsFlag", mobileChecklistEntryQuesAns[i].isFlag ?: "")
                values.put("CheckListRulesID", mobileChecklistEntryQuesAns[i].checkListRulesID ?: "")
                values.put("IsHidden", mobileChecklistEntryQuesAns[i].isHidden ?: "")
                values.put("IsDeleted", mobileChecklistEntryQuesAns[i].isDeleted ?: "")
                values.put("CreatedBy", mobileChecklistEntryQuesAns[i].createdBy ?: "")
                values.put("CreatedOn", mobileChecklistEntryQuesAns[i].createdOn ?: "")
                values.put("IsLocal", mobileChecklistEntryQuesAns[i].isLocal ?: "")
                values.put("ModifiedOn", mobileChecklistEntryQuesAns[i].modifiedOn ?: "")
                values.put("ModifiedBy", mobileChecklistEntryQuesAns[i].modifiedBy ?: "")
                values.put("SignURL", mobileChecklistEntryQuesAns[i].signURL ?: "")
                mDataBase!!.insertWithOnConflict("ChecklistEntryQuesAns", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistEntryQuesAns in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores the chosen ListValueIDs of multi-select answers, one row per choice under a
     * ChecklistEntryQuesID, with IsLocal from the argument.
     */
    fun insertChecklistEntryQuesMultipleData(mobileChecklistEntryQuesMultiple: MutableList<ChecklistEntryQuesMultiple>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileChecklistEntryQuesMultiple.size - 1)) {
                   val values = ContentValues()
                   values.put("ChecklistEntryQuesMultipleID", mobileChecklistEntryQuesMultiple[i].checklistEntryQuesMultipleID
                           ?: "")
                   values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesMultiple[i].checklistEntryQuesID
                           ?: "")
                   values.put("ListValueID", mobileChecklistEntryQuesMultiple[i].listValueID
                           ?: "")
                   values.put("IsDeleted", mobileChecklistEntryQuesMultiple[i].isDeleted
                           ?: "")
                   values.put("CreatedBy", mobileChecklistEntryQuesMultiple[i].createdBy
                           ?: "")
                   values.put("CreatedOn", mobileChecklistEntryQuesMultiple[i].createdOn
                           ?: "")
                   values.put("ModifiedOn", mobileChecklistEntryQuesMultiple[i].modifiedOn
                           ?: "")
                   values.put("ModifiedBy", mobileChecklistEntryQuesMultiple[i].modifiedBy
                           ?: "")
                   values.put("IsLocal", aIsLocal)
                   mDataBase!!.insertWithOnConflict("ChecklistEntryQuesMultiple", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG,"Store ChecklistEntryQuesMultiple in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores signature answers of checklist questions with image URL and signer name, tied to
     * ChecklistEntryID and ChecklistEntryQuesID, with IsLocal from the argument.
     */
    fun insertChecklistEntryQuesSignatureData(mobileChecklistEntryQuesSignatures: MutableList<ChecklistEntryQuesSignatures>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileChecklistEntryQuesSignatures.size - 1)) {
                  val values = ContentValues()
                  values.put("ChecklistEntryQuesSignID", mobileChecklistEntryQuesSignatures[i].checklistEntryQuesSignID
                          ?: "")
                  values.put("ChecklistEntryID", mobileChecklistEntryQuesSignatures[i].checklistEntryID
                          ?: "")
                  values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesSignatures[i].checklistEntryQuesID
                          ?: "")
                  values.put("ChecklistID", mobileChecklistEntryQuesSignatures[i].checklistID
                          ?: "")
                  values.put("ChecklistQuestionID", mobileChecklistEntryQuesSignatures[i].checklistQuestionID
                          ?: "")
                  values.put("SignatureImageURL", mobileChecklistEntryQuesSignatures[i].signatureImageURL
                          ?: "")
                  values.put("SignatureName", mobileChecklistEntryQuesSignatures[i].signatureName
                          ?: "")
                  values.put("IsDeleted", mobileChecklistEntryQuesSignatures[i].isDeleted
                          ?: "")
                  values.put("CreatedBy", mobileChecklistEntryQuesSignatures[i].createdBy
                          ?: "")
                  values.put("CreatedOn", mobileChecklistEntryQuesSignatures[i].createdOn
                          ?: "")
                  values.put("ModifiedOn", mobileChecklistEntryQuesSignatures[i].modifiedOn
                          ?: "")
                  values.put("ModifiedBy", mobileChecklistEntryQuesSignatures[i].modifiedBy
                          ?: "")
                  values.put("IsLocal", aIsLocal)
                  mDataBase!!.insertWithOnConflict("ChecklistEntryQuesSignatures", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG,"Store ChecklistEntryQuesSignatures in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Sets CoreValue and ModifiedOn on one ChecklistEntryCoreValues row through the field handle,
     * outside any transaction of its own; the three arguments fill the placeholders in order: URL,
     * current UTC time, core ID. Errors are printed and not rethrown.
     */
    fun updatePathToChecklistCore(aUrl: String, aChecklistEntryCoreID: String) {
        try {
            var aQuery =
                    "UPDATE ChecklistEntryCoreValues SET CoreValue = ?, ModifiedOn = ? " +
                            "WHERE ChecklistEntryCoreID = ?"
            // The update statement runs when the cursor is first moved
            var getCursorVal: Cursor? = this.mDataBase!!.rawQuery(aQuery,
                    arrayOf(aUrl, "${TKHelper().getUTCTime()}", aChecklistEntryCoreID))
            if (getCursorVal != null) {

                getCursorVal.moveToFirst()
            }
            getCursorVal!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores ModuleCheckLists rows assigning a ChecklistID to a ModuleID, in one transaction
     * through the field handle.
     */
    fun insertModuleCheckListsData(mobileModuleCheckLists: MutableList<ModuleCheckLists>) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileModuleCheckLists.size - 1)) {
                   val values = ContentValues()
                   values.put("ModuleCheckListID", mobileModuleCheckLists[i].moduleCheckListID
                           ?: "")
                   values.put("ModuleID", mobileModuleCheckLists[i].moduleID
                           ?: "")
                   values.put("ChecklistID", mobileModuleCheckLists[i].checklistID
                           ?: "")
                   values.put("IsActive", mobileModuleCheckLists[i].isActive
                           ?: "")
                   values.put("CreatedOn", mobileModuleCheckLists[i].createdOn
                           ?: "")
                   values.put("CreatedBy", mobileModuleCheckLists[i].createdBy
                           ?: "")
                   values.put("ModifiedOn", mobileModuleCheckLists[i].modifiedOn
                           ?: "")
                   values.put("ModifiedBy", mobileModuleCheckLists[i].modifiedBy
                           ?: "")
                   values.put("IsDeleted", mobileModuleCheckLists[i].isDeleted
                           ?: "")
                   values.put("DeletedOn", mobileModuleCheckLists[i].deletedOn
                           ?: "")
                   values.put("DeletedBy", mobileModuleCheckLists[i].deletedBy
                           ?: "")
                   mDataBase!!.insertWithOnConflict("ModuleCheckLists", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ModuleCheckLists in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }

    }

    /**
     * Stores KPI weightage bands of a checklist: each row gives a KPITitle and KPIColour for
     * FromValue and ToValue under a ParameterName, with RowNo; IsLocal is taken from each record.
     */
    fun insertChecklistKpiWeightage(aChecklistKPIWeightage: MutableList<ChecklistKPIWeightage>, aInsertType: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(aChecklistKPIWeightage.size - 1)) {

                    val values = ContentValues()
                    values.put("ChecklistKPIWeightageID", aChecklistKPIWeightage[i].checklistKPIWeightageID
                            ?: "")
                    values.put("ChecklistID", aChecklistKPIWeightage[i].checklistID
                            ?: "")
                    values.put("ParameterName", aChecklistKPIWeightage[i].parameterName
                            ?: "")
                    values.put("KPITitle", aChecklistKPIWeightage[i].KPITitle
                            ?: "")
                    values.put("KPIColour", aChecklistKPIWeightage[i].KPIColour
                            ?: "")
                    values.put("FromValue", aChecklistKPIWeightage[i].fromValue
                            ?: "")
                    values.put("ToValue", aChecklistKPIWeightage[i].toValue
                            ?: "")
                    values.put("RowNo", aChecklistKPIWeightage[i].rowNo
                            ?: "")
                    values.put("CreatedOn", aChecklistKPIWeightage[i].createdOn
                            ?: "")
                    values.put("CreatedBy", aChecklistKPIWeightage[i].createdBy
                            ?: "")
                    values.put("ModifiedOn", aChecklistKPIWeightage[i].modifiedOn
                            ?: "")
                    values.put("ModifiedBy", aChecklistKPIWeightage[i].modifiedBy
                            ?: "")
                    values.put("IsDeleted", aChecklistKPIWeightage[i].isDeleted
                            ?: "")
                    values.put("DeletedOn", aChecklistKPIWeightage[i].deletedOn
                            ?: "")
                    values.put("DeletedBy", aChecklistKPIWeightage[i].deletedBy
                            ?: "")
                    values.put("IsLocal", aChecklistKPIWeightage[i].isLocal
                            ?: "")
                    mDataBase!!.insertWithOnConflict("ChecklistKPIWeightage", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG,"Store ChecklistKPIWeightage in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }

    }

    /**
     * Sets PhotoLocation and ModifiedOn on the answer row whose ChecklistEntryQuesID matches;
     * execSQL with bound arguments runs at once, outside any transaction opened here, and matches
     * no row if the ID is unknown.
     */
    fun updatePathToChecklistQuesAns(aUrl: String, aChecklistEntryQuesAnsID: String) {
        try {
            val sql = "UPDATE ChecklistEntryQuesAns SET PhotoLocation = ?,ModifiedOn=? WHERE ChecklistEntryQuesID = ?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the same URL into both SignURL and AnswerText, stamps ModifiedOn and sets IsLocal to
     * 1 for one answer row; the four arguments bind in that order.
     */
    fun updatePathToChecklistQuesAnsWithSignature(aUrl: String, aChecklistEntryQuesAnsID: String) {
        try {
            val sql = "UPDATE ChecklistEntryQuesAns SET SignURL = ?, AnswerText = ?, " +
                    "ModifiedOn=?, IsLocal = 1 WHERE ChecklistEntryQuesID = " +
                    "?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, aUrl, TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only stamps ModifiedOn and sets IsLocal to 1 for the answer, leaving its content unchanged.
     */
    fun updateChecklistQuesAnsWithSignature(aChecklistEntryQuesAnsID: String) {
        try {
            val sql = "UPDATE ChecklistEntryQuesAns SET ModifiedOn=?, IsLocal = 1 WHERE ChecklistEntryQuesID = ?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets SignatureImageURL and ModifiedOn on the ChecklistEntrySignatures row found by
     * ChecklistEntrySignID.
     */
    fun updatePathToChecklistEntrySignature(aUrl: String, aChecklistEntrySignatureID: String) {
        try {
            val sql = "UPDATE ChecklistEntrySignatures SET SignatureImageURL = ?, " +
                    "ModifiedOn=? WHERE ChecklistEntrySignID = ?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, TKHelper().getUTCTime(), aChecklistEntrySignatureID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates SignatureUsers, IsLocal, ModifiedOn and ModifiedBy on one entry, but only while it
     * is not flagged deleted; the arguments bind in order: signature users, UTC time, current
     * user, entry ID.
     */
    fun updateChecklistEntryLocal(checklistEntryID: String, mSignatureUsers: String) {
        try {
            val sql = "UPDATE ChecklistEntry SET SignatureUsers=?,IsLocal='1', " +
                    "ModifiedOn=?,ModifiedBy=?" +
                    " WHERE ChecklistEntryID = ?  and IsDeleted=0"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(mSignatureUsers, TKHelper().getUTCTime(),
                TKHelper().getCurrentUser(), checklistEntryID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores copy-data log rows through the field handle; values go in without the empty-text
     * fallback, so null properties are stored as SQL NULL.
     */
    fun insertModuleCopyDataLogs(aModuleCopyDataLogs: List<ModuleCopyDataLogs>) {
        mDataBase!!.beginTransaction()
        try {
            for (i: Int in aModuleCopyDataLogs.indices) {
                val cv = ContentValues()
                cv.put("ModuleCopyDataLogsID", aModuleCopyDataLogs[i].copyDataLogsID)
                cv.put("SourceModuleID",aModuleCopyDataLogs[i].sourceModuleID)
                cv.put("SourceRecordID",aModuleCopyDataLogs[i].sourceRecordID)
                cv.put("TargetModuleID",aModuleCopyDataLogs[i].targetModuleID)
                cv.put("TargetRecordID",aModuleCopyDataLogs[i].targetRecordID)
                cv.put("LogActionType",aModuleCopyDataLogs[i].logActionType)
                cv.put("ActionComments",aModuleCopyDataLogs[i].actionComments)
                cv.put("IsDeleted", aModuleCopyDataLogs[i].isDeleted)
                cv.put("CreatedOn", aModuleCopyDataLogs[i].createdOn)
                cv.put("CreatedBy", aModuleCopyDataLogs[i].createdBy)
                cv.put("IsLocal", aModuleCopyDataLogs[i].isLocal)
                cv.put("TriggerBuilderID", aModuleCopyDataLogs[i].triggerBuilderID)
                mDataBase!!.insertWithOnConflict("ModuleCopyDataLogs", null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store ModuleCopyDataLogs in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores push notifications through the field handle, putting each property as is with no
     * fallback; a failed insert rolls back every notification of the call.
     */
    fun insertPushNotificationDetail(aPushNotication: ArrayList<PushNotification>)
    {
        mDataBase!!.beginTransaction()
        try
        {
            for (obj : PushNotification in aPushNotication)
            {
                val contentValues = ContentValues()
                contentValues.put("PushNotificationID",obj.pushNotificationID)
                contentValues.put("ModuleID",obj.moduleID)
                contentValues.put("RecordID",obj.recordID)
                contentValues.put("ActivityModuleID",obj.activityModuleID)
                contentValues.put("ActivityModulePKID",obj.activityModulePKID)
                contentValues.put("UserID",obj.userID)
                contentValues.put("NotificationTypeID",obj.notificationTypeID)
                contentValues.put("NotificationTitle",obj.notificationTitle)
                contentValues.put("NotificationText",obj.notificationText)
                contentValues.put("CreatedOn",obj.createdOn)
                contentValues.put("CreatedBy",obj.createdBy)
                contentValues.put("IsRead",obj.isRead)
                contentValues.put("ReadOn",obj.readOn)
                contentValues.put("IsArchived",obj.isArchived)
                contentValues.put("ArchivedOn",obj.archivedOn)
                contentValues.put("FileType",obj.fileType)
                contentValues.put("IMWallCreatedOn",obj.iMWallCreatedOn)
                contentValues.put("ActualComments",obj.actualComments)
                contentValues.put("ModuleIconURL",obj.moduleIconURL)
                contentValues.put("NotificationTypeIconURL",obj.notificationTypeIconURL)
                contentValues.put("IsSent",obj.isSent)
                contentValues.put("SentOn",obj.sentOn)
                contentValues.put("IsCustomNotification",obj.isCustomNotification)
                contentValues.put("IsDeleted",obj.isDeleted)

                mDataBase!!.insertWithOnConflict("PushNotifications", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE)

            }

            // Logged at error level rather than debug, and before the success mark.
            mLogger.e(TAG, "Store PushNotifications in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores date calculation mappings for trigger rules through the field handle, with no
     * empty-text fallback, so null properties become SQL NULL.
     */
    fun insertTriggerBuilderDateCalculationMapping(aTriggerBuilderDateCalculationMapping: List<TriggerBuilderDateCalculationMapping>)
    {
        mDataBase!!.beginTransaction()
        try
        {
            for (obj : TriggerBuilderDateCalculationMapping in aTriggerBuilderDateCalculationMapping)
            {
                val contentValues = ContentValues()
                contentValues.put("TriggerBuilderDateCalculationMappingID",obj.triggerBuilderDateCalculationMappingID)
                contentValues.put("TriggerBuilderID",obj.triggerBuilderID)
                contentValues.put("AddDateType",obj.addDateType)
                contentValues.put("DateCalculationType",obj.dateCalculationType)
                contentValues.put("AddDateCount",obj.addDateCount)
                contentValues.put("DateOnFieldType",obj.dateOnFieldType)
                contentValues.put("IsActive",obj.isActive)
                contentValues.put("CreatedOn",obj.createdOn)
                contentValues.put("CreatedBy",obj.createdBy)
                contentValues.put("ModifiedOn",obj.modifiedOn)
                contentValues.put("ModifiedBy",obj.modifiedBy)
                contentValues.put("IsDeleted",obj.isDeleted)
                contentValues.put("DeletedOn",obj.deletedOn)
                contentValues.put("DeletedBy",obj.deletedBy)
                mDataBase!!.insertWithOnConflict("TriggerBuilderDateCalculationMapping", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE)

            }

            mLogger.e(TAG, "Store TriggerBuilderDateCalculationMapping in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores Symbol rows. The outer try wraps the inner try, catch and finally, so even a failure
     * raised while handling one of those is printed rather than thrown.
     */
    fun insertSymbolDetails(mDataBase: SQLiteDatabase, aSymbolList: List<Symbol>)
    {
        try {

            // beginTransaction is inside the inner try, so the guarded endTransaction in the inner
            // finally also covers a failed begin.
            try {
                mDataBase.beginTransaction()
                for (i in aSymbolList.indices) {
                    val cv = ContentValues()
                    cv.put("SymbolID", aSymbolList[i].symbolID ?: "")
                    cv.put("SymbolAlignment", aSymbolList[i].symbolAlignment ?: "")
                    cv.put("SymbolDescription", aSymbolList[i].symbolDescription ?: "")
                    cv.put("SymbolText", aSymbolList[i].symbolText ?: "")
                    cv.put("SymbolText", aSymbolList[i].symbolText ?: "")
                    cv.put("FieldRelationID", aSymbolList[i].fieldRelationID ?: "")
                    cv.put("IsActive", aSymbolList[i].isActive ?: "")
                    cv.put("SortOrder", aSymbolList[i].sortOrder ?: "")
                    cv.put("CreatedOn", aSymbolList[i].createdOn ?: "")
                    cv.put("CreatedBy", aSymbolList[i].createdBy ?: "")
                    cv.put("ModifiedOn", aSymbolList[i].modifiedOn ?: "")
                    cv.put("ModifiedBy", aSymbolList[i].modifiedBy ?: "")
                    cv.put("IsDeleted", aSymbolList[i].isDeleted ?: "")
                    cv.put("DeletedOn", aSymbolList[i].deletedOn ?: "")
                    cv.put("DeletedBy", aSymbolList[i].deletedBy ?: "")
                    mDataBase.insertWithOnConflict("Symbol", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store Symbol in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores SecuritySubgridRole rows for each SubgridID, with the AddableSecurityRoleIds,
     * EditableSecurityRoleIds and DeleteSecurityRoleIds strings as received and the add, edit and
     * delete flags.
     */
    fun insertSubgridRoleMapping(mDataBase: SQLiteDatabase, aSubgridUserRoleMapping: List<SecuritySubgridRole>)
    {
        try {

            try {
                mDataBase.beginTransaction()
                for (i in aSubgridUserRoleMapping.indices) {
                    val cv = ContentValues()
                    cv.put("SecuritySubgridRoleId", aSubgridUserRoleMapping[i].securitySubgridRoleId ?: "")
                    cv.put("SubgridID", aSubgridUserRoleMapping[i].subgridID ?: "")
                    cv.put("AddableSecurityRoleIds", aSubgridUserRoleMapping[i].addableSecurityRoleIds ?: "")
                    cv.put("EditableSecurityRoleIds", aSubgridUserRoleMapping[i].editableSecurityRoleIds ?: "")
                    cv.put("DeleteSecurityRoleIds", aSubgridUserRoleMapping[i].deleteSecurityRoleIds ?: "")
                    cv.put("IsAddable", aSubgridUserRoleMapping[i].isAddable ?: "")
                    cv.put("IsEditable", aSubgridUserRoleMapping[i].isEditable ?: "")
                    cv.put("IsDeleteable", aSubgridUserRoleMapping[i].isDeleteable ?: "")
                    cv.put("IsMobileSubgrid", aSubgridUserRoleMapping[i].isMobileSubgrid ?: "")
                    cv.put("IsDeleted", aSubgridUserRoleMapping[i].isDeleted ?: "")
                    cv.put("CreatedOn", aSubgridUserRoleMapping[i].createdOn ?: "")
                    cv.put("CreatedBy", aSubgridUserRoleMapping[i].createdBy ?: "")
                    cv.put("ModifiedOn", aSubgridUserRoleMapping[i].modifiedOn ?: "")
                    cv.put("ModifiedBy", aSubgridUserRoleMapping[i].modifiedBy ?: "")
                    cv.put("DeletedOn", aSubgridUserRoleMapping[i].deletedOn ?: "")
                    cv.put("DeletedBy", aSubgridUserRoleMapping[i].deletedBy ?: "")
                    mDataBase.insertWithOnConflict("SecuritySubgridRole", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store SecuritySubgridRole in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // region Insert into Organisation table
    fun insertOrganisationData(mDataBase: SQLiteDatabase, aOrganisationList: MutableList<Organisation>) {
        try {
            // The inner try holds begin, inserts and success mark; the outer try only attaches the
            // guarded finally, so no failure from this method reaches the caller.
            try {

                mDataBase.beginTransaction()

                for (i in aOrganisationList.indices) {
                    val cv = ContentValues()
                    // Each value is chosen with an explicit null check, reading the record with
                    // get(i) every time; a null property is stored as empty text.
                    cv.put("OrganisationID", if (aOrganisationList.get(i).organisationID != null) aOrganisationList.get(i).organisationID else "")
                    cv.put("OrganisationName", if (aOrganisationList.get(i).organisationName != null) aOrganisationList.get(i).organisationName else "")
                    cv.put("RegistrationNumber", if (aOrganisationList.get(i).registrationNumber != null) aOrganisationList.get(i).registrationNumber else "")
                    cv.put("VATNumber", if (aOrganisationList.get(i).vatNumber != null) aOrganisationList.get(i).vatNumber else "")
                    cv.put("Address", if (aOrganisationList.get(i).address != null) aOrganisationList.get(i).address else "")
                    cv.put("PhoneNumber", if (aOrganisationList.get(i).phoneNumber != null) aOrganisationList.get(i).phoneNumber else "")
                    cv.put("SiteTitle", if (aOrganisationList.get(i).siteTitle != null) aOrganisationList.get(i).siteTitle else "")
                    cv.put("SiteCoreURL", if (aOrganisationList.get(i).siteCoreURL != null) aOrganisationList.get(i).siteCoreURL else "")
                    cv.put("LoginModeID", if (aOrganisationList.get(i).loginModeID != null) aOrganisationList.get(i).loginModeID else "")
                    cv.put("SPSiteURL", if (aOrganisationList.get(i).spSiteURL != null) aOrganisationList.get(i).spSiteURL else "")
                    cv.put("SPAdminUserName", if (aOrganisationList.get(i).spAdminUserName != null) aOrganisationList.get(i).spAdminUserName else "")
                    cv.put("SPAdminPassword", if (aOrganisationList.get(i).spAdminPassword != null) aOrganisationList.get(i).spAdminPassword else "")
                    cv.put("SPSubSiteName", if (aOrganisationList.get(i).spSubSiteName != null) aOrganisationList.get(i).spSubSiteName else "")
                    cv.put("TaskListName", if (aOrganisationList.get(i).taskListName != null) aOrganisationList.get(i).taskListName else "")
                    cv.put("MSTeamsName", if (aOrganisationList.get(i).msTeamsName != null) aOrganisationList.get(i).msTeamsName else "")
                    cv.put("MSTeamsAdminUsername", if (aOrganisationList.get(i).msTeamsAdminUsername != null) aOrganisationList.get(i).msTeamsAdminUsername else "")
                    cv.put("MSTeamsAdminUserPassword", if (aOrganisationList.get(i).msTeamsAdminUserPassword != null) aOrganisationList.get(i).msTeamsAdminUserPassword else "")
                    cv.put("ADHostName", if (aOrganisationList.get(i).adHostName != null) aOrganisationList.get(i).adHostName else "")
                    cv.put("ADDomainName", if (aOrganisationList.get(i).adDomainName != null) aOrganisationList.get(i).adDomainName else "")
                    cv.put("PhoneSplashLogoURL", if (aOrganisationList.get(i).phoneSplashLogoURL != null) aOrganisationList.get(i).phoneSplashLogoURL else "")
                    cv.put("TabletSplashLogoeURL", if (aOrganisationList.get(i).tabletSplashLogoeURL != null) aOrganisationList.get(i).tabletSplashLogoeURL else "")
                    cv.put("IsSPTaskSyncEnabled", if (aOrganisationList.get(i).isSPTaskSyncEnabled != null) aOrganisationList.get(i).isSPTaskSyncEnabled else "")
                    cv.put("IsEnableSSO", if (aOrganisationList.get(i).isEnableSSO != null) aOrganisationList.get(i).isEnableSSO else "")
                    cv.put("IsSystem", if (aOrganisationList.get(i).isSystem != null) aOrganisationList.get(i).isSystem else "")
                    cv.put("IsActive", if (aOrganisationList.get(i).isActive != null) aOrganisationList.get(i).isActive else "")
                    cv.put("IsMSTeamsSyncEnabled", if (aOrganisationList.get(i).isMSTeamsSyncEnabled != null) aOrganisationList.get(i).isMSTeamsSyncEnabled else "")
                    cv.put("CreatedOn", if (aOrganisationList.get(i).createdOn != null) aOrganisationList.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aOrganisationList.get(i).createdBy != null) aOrganisationList.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aOrganisationList.get(i).modifiedOn != null) aOrganisationList.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aOrganisationList.get(i).modifiedBy != null) aOrganisationList.get(i).modifiedBy else "")
                    cv.put("IsDeleted", if (aOrganisationList.get(i).isDeleted != null) aOrganisationList.get(i).isDeleted else "")
                    cv.put("DeletedOn", if (aOrganisationList.get(i).deletedOn != null) aOrganisationList.get(i).deletedOn else "")
                    cv.put("DeletedBy", if (aOrganisationList.get(i).deletedBy != null) aOrganisationList.get(i).deletedBy else "")
                    cv.put("SiteCollectionURL", if (aOrganisationList.get(i).siteCollectionURL != null) aOrganisationList.get(i).siteCollectionURL else "")
                    //payment related fields
                    cv.put("StripeApiKey",if(aOrganisationList.get(i).stripeApiKey !=null) aOrganisationList.get(i).stripeApiKey else "")
                    cv.put("EnableStripePayment",if(aOrganisationList.get(i).enableStripePayment !=null) aOrganisationList.get(i).enableStripePayment else "")
                    cv.put("StripWebHookUrl",if(aOrganisationList.get(i).stripWebHookUrl !=null) aOrganisationList.get(i).stripWebHookUrl else "")
                    cv.put("StripeMobileApiKey",if(aOrganisationList.get(i).stripeMobileApiKey !=null) aOrganisationList.get(i).stripeMobileApiKey else "")
                    // The payment columns above are stored in the same row as the organisation's
                    // other settings, so a replace rewrites them together.
                    mDataBase.insertWithOnConflict("Organisation", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store Organisation in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

    // region Insert into GlobalSettings table
    fun insertGlobalSettingsData(mDataBase: SQLiteDatabase, aGlobalSettingsList: MutableList<Globalsetting>) {
        try {
            try {
                mDataBase.beginTransaction()

                // Every record updates the shared preferences as well as its own row, so with
                // several records the last one in the list decides the stored preference values.
                // Example: a first record with flag "1" and a second with "0" leave branding off.
                for (i in aGlobalSettingsList.indices) {
                    val cv = ContentValues()
                    cv.put("GlobalSettingsID", if (aGlobalSettingsList.get(i).globalSettingsID != null) aGlobalSettingsList.get(i).globalSettingsID else "")
                    cv.put("AppFieldTitleFontName", if (aGlobalSettingsList.get(i).appFieldTitleFontName != null) aGlobalSettingsList.get(i).appFieldTitleFontName else "")
                    cv.put("AppFieldTitleFontColor", if (aGlobalSettingsList.get(i).appFieldTitleFontColor != null) aGlobalSettingsList.get(i).appFieldTitleFontColor else "")
                    cv.put("AppFieldTitleFontSize", if (aGlobalSettingsList.get(i).appFieldTitleFontSize != null) aGlobalSettingsList.get(i).appFieldTitleFontSize else "")
                    cv.put("AppFieldValueFontName", if (aGlobalSettingsList.get(i).appFieldValueFontName != null) aGlobalSettingsList.get(i).appFieldValueFontName else "")
                    cv.put("AppFieldValueFontColor", if (aGlobalSettingsList.get(i).appFieldValueFontColor != null) aGlobalSettingsList.get(i).appFieldValueFontColor else "")
                    cv.put("AppFieldValueFontSize", if (aGlobalSettingsList.get(i).appFieldValueFontSize != null) aGlobalSettingsList.get(i).appFieldValueFontSize else "")
                    cv.put("AppFieldOutlineBorderColor", if (aGlobalSettingsList.get(i).appFieldOutlineBorderColor != null) aGlobalSettingsList.get(i).appFieldOutlineBorderColor else "")
                    cv.put("AppFieldOutlineBorderFocusColor", if (aGlobalSettingsList.get(i).appFieldOutlineBorderFocusColor != null) aGlobalSettingsList.get(i).appFieldOutlineBorderFocusColor else "")
                    cv.put("AppIMWALLFontName", if (aGlobalSettingsList.get(i).appIMWALLFontName != null) aGlobalSettingsList.get(i).appIMWALLFontName else "")
                    cv.put("AppIMWALLFontColor", if (aGlobalSettingsList.get(i).appIMWALLFontColor != null) aGlobalSettingsList.get(i).appIMWALLFontColor else "")
                    cv.put("AppIMWALLFontSize", if (aGlobalSettingsList.get(i).appIMWALLFontSize != null) aGlobalSettingsList.get(i).appIMWALLFontSize else "")
                    cv.put("AppHeaderBackgroundColor", if (aGlobalSettingsList.get(i).appHeaderBackgroundColor != null) aGlobalSettingsList.get(i).appHeaderBackgroundColor else "")
                    cv.put("AppTabBackgroundColor", if (aGlobalSettingsList.get(i).appTabBackgroundColor != null) aGlobalSettingsList.get(i).appTabBackgroundColor else "")
                    cv.put("AppSectionBackgroundColor", if (aGlobalSettingsList.get(i).appSectionBackgroundColor != null) aGlobalSettingsList.get(i).appSectionBackgroundColor else "")
                    cv.put("AppFloatingButtonBackgroundColor", if (aGlobalSettingsList.get(i).appFloatingButtonBackgroundColor != null) aGlobalSettingsList.get(i).appFloatingButtonBackgroundColor else "")
                    cv.put("IsActive", if (aGlobalSettingsList.get(i).isActive != null) aGlobalSettingsList.get(i).isActive else "")
                    cv.put("IsDefault", if (aGlobalSettingsList.get(i).isDefault != null) aGlobalSettingsList.get(i).isDefault else "")
                    cv.put("IsDeleted", if (aGlobalSettingsList.get(i).isDeleted != null) aGlobalSettingsList.get(i).isDeleted else "")
                    cv.put("CreatedOn", if (aGlobalSettingsList.get(i).createdOn != null) aGlobalSettingsList.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aGlobalSettingsList.get(i).createdBy != null) aGlobalSettingsList.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aGlobalSettingsList.get(i).modifiedOn != null) aGlobalSettingsList.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aGlobalSettingsList.get(i).modifiedBy != null) aGlobalSettingsList.get(i).modifiedBy else "")
                    cv.put("IsEnableDynamicAppHomePage", if (aGlobalSettingsList.get(i).isEnableDynamicAppHomePage != null) aGlobalSettingsList.get(i).isEnableDynamicAppHomePage else "")

                    //brand color flag for the progressbar
                    Log.d(TAG, "hit : ProgressBar Color"+ aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar)
                    cv.put("IsBrandingColorEnabledProgressBar", if (aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar != null) aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar else "")
                    // String?.equals from the Kotlin standard library treats a null flag as not
                    // equal, so only the exact text "1" takes this branch; anything else,
                    // including null, goes to the else branch.
                    if (aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar.equals("1")) {
                        TKPrefs.putString("is_brand_color_enabled", "1")
                        Log.d(TAG, "hit : true")
                        // With the flag on and an empty or missing header colour, the fixed
                        // fallback colour code is stored; otherwise the record's header colour
                        // itself becomes the progress bar colour.
                        if (aGlobalSettingsList.get(i).appHeaderBackgroundColor.isNullOrEmpty()) {
                            TKPrefs.putString("progress_bar_color_code","#328AC9")
                        } else {
                            TKPrefs.putString("progress_bar_color_code",aGlobalSettingsList.get(i).appHeaderBackgroundColor.toString())
                        }
                    } else {
                        // Any flag other than "1" turns branding off and stores the same fixed
                        // fallback colour code.
                        TKPrefs.putString("is_brand_color_enabled", "0")
                        Log.d(TAG, "hit : false")
                        TKPrefs.putString("progress_bar_color_code","#328AC9")
                    }
                    // The preference writes above happen before this insert and before the commit,
                    // and nothing in this method undoes them if the batch later rolls back.
                    mDataBase.insertWithOnConflict("GlobalSettings", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store GlobalSettings in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

    // region Insert into SaveOnType table
    fun insertSaveOnType(mDataBase: SQLiteDatabase, aSaveonType: MutableList<SaveOnType>) {

        try {
            try {

                mDataBase.beginTransaction()

                for (i in aSaveonType.indices) {
                    val cv = ContentValues()
                    // Same null-check form as the organisation writer; the ControlType column is
                    // copied as received.
                    cv.put("SaveOnTypeID", if (aSaveonType.get(i).saveOnTypeID != null) aSaveonType.get(i).saveOnTypeID else "")
                    cv.put("SaveOnTypeName", if (aSaveonType.get(i).saveOnTypeName != null) aSaveonType.get(i).saveOnTypeName else "")
                    cv.put("InternalName", if (aSaveonType.get(i).internalName != null) aSaveonType.get(i).internalName else "")
                    cv.put("ControlType", if (aSaveonType.get(i).controlType != null) aSaveonType.get(i).controlType else "")
                    cv.put("IsActive", if (aSaveonType.get(i).isActive != null) aSaveonType.get(i).isActive else "")
                    cv.put("IsDeleted", if (aSaveonType.get(i).isDeleted != null) aSaveonType.get(i).isDeleted else "")
                    cv.put("CreatedOn", if (aSaveonType.get(i).createdOn != null) aSaveonType.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aSaveonType.get(i).createdBy != null) aSaveonType.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aSaveonType.get(i).modifiedOn != null) aSaveonType.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aSaveonType.get(i).modifiedBy != null) aSaveonType.get(i).modifiedBy else "")
                    cv.put("DeletedOn", if (aSaveonType.get(i).deletedOn != null) aSaveonType.get(i).deletedOn else "")
                    cv.put("DeletedBy", if (aSaveonType.get(i).deletedBy != null) aSaveonType.get(i).deletedBy else "")
                    mDataBase.insertWithOnConflict("SaveOnType", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store SaveOnType in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

    fun insertUserRoleMapping(
        mDataBase: SQLiteDatabase,
        aUserRoleMapping: MutableList<UserRoleMapping>
    ) {
        // beginTransaction is inside the try, so the guarded endTransaction below also covers the
        // case where beginning failed.
        try {

            mDataBase.beginTransaction()
            // One UserRoleMapping row per pairing of a UserID with a SecurityRoleID.
            for (aModel in aUserRoleMapping) {
                val values = ContentValues()

                values.put(
                    "UserSecurityRoleMappingID",
                    aModel.userSecurityRoleMappingID ?: ""
                )
                values.put("UserID", aModel.userID ?: "")
                values.put("SecurityRoleID", aModel.securityRoleID ?: "")
                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "UserRoleMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store UserRoleMapping in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores EmailTaggingSettings per module, with the inbox address, user name, password and
     * tagging flags copied as received.
     */
    fun insertEmailTaggingSettings(
        mDataBase: SQLiteDatabase,
        aEmailTaggingSettings: MutableList<EmailTaggingSettings>
    ) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aEmailTaggingSettings) {
                val values = ContentValues()

                values.put(
                    "EmailTaggingSettingsID",
                    aModel.emailTaggingSettingsID ?: ""
                )
                values.put("ModuleID", aModel.moduleID ?: "")
                values.put("InboxEmail", aModel.inboxEmail ?: "")
                values.put("UserName", aModel.userName ?: "")
                values.put("Password", aModel.password ?: "")
                values.put("IsCreateRecord", aModel.isCreateRecord ?: "")
                values.put("IsTagEmail", aModel.isTagEmail ?: "")
                values.put("IsMergeDuplicates", aModel.isMergeDuplicates ?: "")
                values.put("IsShowDuplicatesInView", aModel.isShowDuplicatesInView ?: "")
                values.put("IsMobile", aModel.isMobile ?: "")

                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "EmailTaggingSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store EmailTaggingSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores email tagging field mappings between a source and a target module field, each under
     * an EmailTaggingSettingsID.
     */
    fun insertEmailTaggingFieldMapping(
        mDataBase: SQLiteDatabase,
        aEmailTaggingFieldMapping: MutableList<EmailTaggingFieldMapping>
    ) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aEmailTaggingFieldMapping) {
                val values = ContentValues()

                values.put(
                    "EmailTaggingFieldMappingID",
                    aModel.emailTaggingFieldMappingID ?: ""
                )
                values.put("EmailTaggingSettingsID", aModel.emailTaggingSettingsID ?: "")
                values.put("SourceModuleID", aModel.sourceModuleID ?: "")
                values.put("TargetModuleID", aModel.targetModuleID ?: "")
                values.put("SourceModuleFieldID", aModel.sourceModuleFieldID ?: "")
                values.put("TargetModuleFieldID", aModel.targetModuleFieldID ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "EmailTaggingFieldMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store EmailTaggingFieldMapping in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores FixedListMasterChildAssignment rows that pair a ParentListValueID with a
     * ChildListValueID for a FieldID.
     */
    fun insertFixedListMasterChildAssignment(mDataBase: SQLiteDatabase, aFixedListMasterChildAssignment: MutableList<FixedListMasterChildAssignment>) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aFixedListMasterChildAssignment) {
                val values = ContentValues()

                values.put(
                    "FixedListMasterChildAssignmentID",
                    aModel.fixedListMasterChildAssignmentID ?: ""
                )
                values.put("FieldID", aModel.fieldID ?: "")
                values.put("ParentListValueID", aModel.parentListValueID ?: "")
                values.put("ChildListValueID", aModel.childListValueID ?: "")

                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "FixedListMasterChildAssignment",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FixedListMasterChildAssignment in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Stores CarePlanSettings name and value rows with the CanDownloadableToMobile flag.
     */
    fun insertCareplanSettingsData(
        mDataBase: SQLiteDatabase, aCareplanSettings: MutableList<TKCareplanSettings>) {

        // Begun before the try, and endTransaction in finally is not guarded, so a failed begin or
        // commit reaches the caller.
        mDataBase.beginTransaction()
        try {
            for (data in aCareplanSettings) {
                val values = ContentValues()
                values.put("CarePlanSettingsID", data.carePlanSettingsID ?: "")
                values.put("FieldName", data.fieldName ?: "")
                values.put("FieldValue", data.fieldValue ?: "")
                values.put("CanDownloadableToMobile", data.canDownloadableToMobile ?: "")
                values.put("CreatedOn", data.createdOn ?: "")
                values.put("CreatedBy", data.createdBy ?: "")
                values.put("ModifiedOn", data.modifiedOn ?: "")
                values.put("ModifiedBy", data.modifiedBy ?: "")
                values.put("IsDeleted", data.isDeleted ?: "")
                values.put("DeletedOn", data.deletedOn ?: "")
                values.put("DeletedBy", data.deletedBy ?: "")

                mDataBase.insertWithOnConflict("CarePlanSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful() // Commit the transaction
            mLogger.d(TAG, "Store CarePlanSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction() // End the transaction
        }
    }

    // This file holds one part of the TKInsertHelper class: methods that write lists of
    // careplan, checklist and reaction records into the local SQLite database in transactions.
    // Members used here but declared in other parts of the class:
    // val mLogger: Logger
    // TAG is assigned during construction in another part of the class.
    public fun insertCareplanSubgridData(mDataBase: SQLiteDatabase, careplanSubgridList: List<CareplanSubgrid>, cpModuleName: String) {
        // Writes careplan subgrid rows into the table named by cpModuleName, so that table must
        // have every column listed here, or the insert throws and the batch rolls back.
        mDataBase.beginTransaction()
        try {
            for (aCareplanSubgrid in careplanSubgridList) {
                val values = ContentValues()
                values.put("CarePlan2906ID", if (aCareplanSubgrid.carePlanID == null) "" else aCareplanSubgrid.carePlanID)
                values.put("CareplanDescription3012", if (aCareplanSubgrid.careplanDescription == null) "" else aCareplanSubgrid.careplanDescription)
                values.put("CareplanManagerID3018", if (aCareplanSubgrid.careplanManagerID == null) "" else aCareplanSubgrid.careplanManagerID)
                values.put("HandoverNotesID", if (aCareplanSubgrid.handoverNotesID == null) "" else aCareplanSubgrid.handoverNotesID)
                values.put("Incomingcomments3016", if (aCareplanSubgrid.incomingcomments == null) "" else aCareplanSubgrid.incomingcomments)
                values.put("Outgoingcomments3013", if (aCareplanSubgrid.outgoingcomments == null) "" else aCareplanSubgrid.outgoingcomments)
                values.put("OutgoingProfile3015", if (aCareplanSubgrid.outgoingProfile == null) "" else aCareplanSubgrid.outgoingProfile)
                values.put("OutgoingNurse3014", if (aCareplanSubgrid.outgoingNurse == null) "" else aCareplanSubgrid.outgoingNurse)
                values.put("CreatedBy", if (aCareplanSubgrid.createdBy == null) "" else aCareplanSubgrid.createdBy)
                values.put("CreatedOn", if (aCareplanSubgrid.createdOn == null) "" else aCareplanSubgrid.createdOn)
                values.put("ModifiedOn", if (aCareplanSubgrid.modifiedOn == null) "" else aCareplanSubgrid.modifiedOn)
                values.put("ModifiedBy", if (aCareplanSubgrid.modifiedBy == null) "" else aCareplanSubgrid.modifiedBy)
                values.put("IsDeleted", if (aCareplanSubgrid.IsDeleted == null) "" else aCareplanSubgrid.IsDeleted)
                values.put("DeletedOn", if (aCareplanSubgrid.deletedOn == null) "" else aCareplanSubgrid.deletedOn)
                values.put("DeletedBy", if (aCareplanSubgrid.deletedBy == null) "" else aCareplanSubgrid.deletedBy)
                // FollowUp3017 falls back to "0" when missing; every other column falls back to
                // empty text.
                values.put("FollowUp3017", if (aCareplanSubgrid.followUp == null) "0" else aCareplanSubgrid.followUp)
                values.put("IsActive", if (aCareplanSubgrid.IsActive == null) "" else aCareplanSubgrid.IsActive)
                values.put("IsLocal", if (aCareplanSubgrid.IsLocal == null) "" else aCareplanSubgrid.IsLocal)
                values.put("KPIModifiedOn", if (aCareplanSubgrid.kPIModifiedOn == null) "" else aCareplanSubgrid.kPIModifiedOn)
                values.put("AutoSequenceNo", if (aCareplanSubgrid.autoSequenceNo == null) "" else aCareplanSubgrid.autoSequenceNo)
                mDataBase.insertWithOnConflict(cpModuleName, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store $cpModuleName in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores CheckListExecutionSettings rows with the SecurityRoleIDs and SecurityUserIDs strings
     * as received.
     */
    public fun insertCheckListExecutionSettingsData(mDataBase: SQLiteDatabase, aCareplanSettings: List<CheckListExecutionSettings>){
        mDataBase.beginTransaction()
        try {
            for(aCareplanSettings in aCareplanSettings) {
                val values = ContentValues()
                values.put("CheckListExecutionSettingsID",if(aCareplanSettings.checkListExecutionSettingsID == null) "" else aCareplanSettings.checkListExecutionSettingsID)
                values.put("ModuleID",if(aCareplanSettings.moduleID == null) "" else aCareplanSettings.moduleID)
                values.put("SecurityRoleIDs",if(aCareplanSettings.securityRoleIDs == null) "" else aCareplanSettings.securityRoleIDs)
                values.put("SecurityUserIDs",if(aCareplanSettings.securityUserIDs == null) "" else aCareplanSettings.securityUserIDs)
                values.put("IsActive",if(aCareplanSettings.isActive == null) "" else aCareplanSettings.isActive)
                values.put("IsDeleted",if(aCareplanSettings.isDeleted == null) "" else aCareplanSettings.isDeleted)
                values.put("CreatedOn",if(aCareplanSettings.createdOn == null) "" else aCareplanSettings.createdOn)
                values.put("CreatedBy",if(aCareplanSettings.createdBy == null) "" else aCareplanSettings.createdBy)
                values.put("ModifiedOn",if(aCareplanSettings.modifiedOn == null) "" else aCareplanSettings.modifiedOn)
                values.put("ModifiedBy",if(aCareplanSettings.modifiedBy == null) "" else aCareplanSettings.modifiedBy)
                values.put("IsDeleted",if(aCareplanSettings.isDeleted == null) "" else aCareplanSettings.isDeleted)
                values.put("DeletedOn",if(aCareplanSettings.deletedOn == null) "" else aCareplanSettings.deletedOn)
                values.put("DeletedBy",if(aCareplanSettings.deletedBy == null) "" else aCareplanSettings.deletedBy)
                mDataBase.insertWithOnConflict(
                    "CheckListExecutionSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store CheckListExecutionSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores TriggerBuilderSubGridCoreFieldMapping rows pairing a SubGridFieldID with a
     * CoreFieldID under a TriggerBuilderID; no log line is written for this batch.
     */
    fun insertSubGridCoreFieldMapping(mDataBase: SQLiteDatabase, aSubGridCoreFieldMapping: List<TriggerBuilderSubGridCoreFieldMapping>
    ) {
        mDataBase.beginTransaction()
        try {
            for(aSubGridCoreFieldMapping in aSubGridCoreFieldMapping) {
                val values = ContentValues()
                values.put("TriggerBuilderSubGridCoreFieldMappingID",
                    if(aSubGridCoreFieldMapping.triggerBuilderSubGridCoreFieldMappingID == null) "" else aSubGridCoreFieldMapping.triggerBuilderSubGridCoreFieldMappingID)
                values.put("TriggerBuilderID",if(aSubGridCoreFieldMapping.triggerBuilderID == null) "" else aSubGridCoreFieldMapping.triggerBuilderID)
                values.put("SubGridFieldID",if(aSubGridCoreFieldMapping.subGridFieldID == null) "" else aSubGridCoreFieldMapping.subGridFieldID)
                values.put("CoreFieldID",if(aSubGridCoreFieldMapping.coreFieldID == null) "" else aSubGridCoreFieldMapping.coreFieldID)
                values.put("CreatedOn",if(aSubGridCoreFieldMapping.createdOn == null) "" else aSubGridCoreFieldMapping.createdOn)
                values.put("CreatedBy",if(aSubGridCoreFieldMapping.createdBy == null) "" else aSubGridCoreFieldMapping.createdBy)
                values.put("ModifiedOn",if(aSubGridCoreFieldMapping.modifiedOn == null) "" else aSubGridCoreFieldMapping.modifiedOn)
                values.put("ModifiedBy",if(aSubGridCoreFieldMapping.modifiedBy == null) "" else aSubGridCoreFieldMapping.modifiedBy)
                values.put("IsDeleted",if(aSubGridCoreFieldMapping.isDeleted == null) "" else aSubGridCoreFieldMapping.isDeleted)
                values.put("DeletedOn",if(aSubGridCoreFieldMapping.deletedOn == null) "" else aSubGridCoreFieldMapping.deletedOn)
                values.put("DeletedBy",if(aSubGridCoreFieldMapping.deletedBy == null) "" else aSubGridCoreFieldMapping.deletedBy)
                mDataBase.insertWithOnConflict(
                    "TriggerBuilderSubGridCoreFieldMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores FieldReaction rows linking a FieldID to a ReactionID with two label names, two icon
     * URLs, the show-label flag and alignment, without logging.
     */
    public fun insertFieldReaction(mDataBase: SQLiteDatabase, aFieldReaction : List<FieldReaction>){
        mDataBase.beginTransaction()
        try {
            for(aFieldReaction in aFieldReaction) {
                val values = ContentValues()
                values.put("CreatedBy", if (aFieldReaction.createdBy == null) "" else aFieldReaction.createdBy)
                values.put("CreatedOn", if (aFieldReaction.createdOn == null) "" else aFieldReaction.createdOn)
                values.put("DeletedBy", if (aFieldReaction.deletedBy == null) "" else aFieldReaction.deletedBy)
                values.put("DeletedOn", if (aFieldReaction.deletedOn == null) "" else aFieldReaction.deletedOn)
                values.put("IsDeleted", if (aFieldReaction.isDeleted == null) "" else aFieldReaction.isDeleted)
                values.put("ModifiedOn", if (aFieldReaction.modifiedOn == null) "" else aFieldReaction.modifiedOn)
                values.put("ModifiedBy", if (aFieldReaction.modifiedBy == null) "" else aFieldReaction.modifiedBy)
                values.put("FieldReactionID", if (aFieldReaction.fieldReactionID == null) "" else aFieldReaction.fieldReactionID)
                values.put("FieldID", if (aFieldReaction.fieldID == null) "" else aFieldReaction.fieldID)
                values.put("ReactionID", if (aFieldReaction.reactionID == null) "" else aFieldReaction.reactionID)
                values.put("LabelName1", if (aFieldReaction.labelName1 == null) "" else aFieldReaction.labelName1)
                values.put("LabelName2", if (aFieldReaction.labelName2 == null) "" else aFieldReaction.labelName2)
                values.put("IconURL1", if (aFieldReaction.iconURL1 == null) "" else aFieldReaction.iconURL1)
                values.put("IconURL2", if (aFieldReaction.iconURL2 == null) "" else aFieldReaction.iconURL2)
                values.put("IsShowLabel", if (aFieldReaction.isShowLabel == null) "" else aFieldReaction.isShowLabel)
                values.put("Alignment", if (aFieldReaction.alignment == null) "" else aFieldReaction.alignment)
                mDataBase.insertWithOnConflict(
                    "FieldReaction",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores Reaction rows with their name, two icon file names and active flag, without logging.
     */
    fun insertReaction(mDataBase: SQLiteDatabase, aReaction : List<Reaction>){
        mDataBase.beginTransaction()
        try {
            for(aReaction in aReaction) {
                val values = ContentValues()
                values.put("CreatedBy", if (aReaction.createdBy == null) "" else aReaction.createdBy)
                values.put("CreatedOn", if (aReaction.createdOn == null) "" else aReaction.createdOn)
                values.put("DeletedBy", if (aReaction.deletedBy == null) "" else aReaction.deletedBy)
                values.put("DeletedOn", if (aReaction.deletedOn == null) "" else aReaction.deletedOn)
                values.put("IsDeleted", if (aReaction.isDeleted == null) "" else aReaction.isDeleted)
                values.put("ModifiedOn", if (aReaction.modifiedOn == null) "" else aReaction.modifiedOn)
                values.put("ModifiedBy", if (aReaction.modifiedBy == null) "" else aReaction.modifiedBy)
                values.put("ReactionID", if (aReaction.reactionID == null) "" else aReaction.reactionID)
                values.put("ReactionName", if (aReaction.reactionName == null) "" else aReaction.reactionName)
                values.put("IconFileName1", if (aReaction.iconFileName1 == null) "" else aReaction.iconFileName1)
                values.put("IconFileName2", if (aReaction.iconFileName2 == null) "" else aReaction.iconFileName2)
                values.put("IsActive", if (aReaction.isActive == null) "" else aReaction.isActive)
                mDataBase.insertWithOnConflict(
                    "Reaction",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores reaction history without an IsLocal column; replacing a clashing row therefore
     * rebuilds it with the column default for IsLocal, dropping a value written by
     * insertReactionHistoryOnClick.
     */
    fun insertReactionHistory(mDataBase: SQLiteDatabase, aReactionHistory : List<ReactionHistory>){
        mDataBase.beginTransaction()
        try {
            for(aReactionHistory in aReactionHistory) {
                val values = ContentValues()
                values.put("CreatedBy", if (aReactionHistory.createdBy == null) "" else aReactionHistory.createdBy)
                values.put("CreatedOn", if (aReactionHistory.createdOn == null) "" else aReactionHistory.createdOn)
                values.put("DeletedBy", if (aReactionHistory.deletedBy == null) "" else aReactionHistory.deletedBy)
                values.put("DeletedOn", if (aReactionHistory.deletedOn == null) "" else aReactionHistory.deletedOn)
                values.put("IsDeleted", if (aReactionHistory.isDeleted == null) "" else aReactionHistory.isDeleted)
                values.put("ModifiedOn", if (aReactionHistory.modifiedOn == null) "" else aReactionHistory.modifiedOn)
                values.put("ModifiedBy", if (aReactionHistory.modifiedBy == null) "" else aReactionHistory.modifiedBy)
                values.put("ReactionHistoryID", if (aReactionHistory.reactionHistoryID == null) "" else aReactionHistory.reactionHistoryID)
                values.put("ModuleID", if (aReactionHistory.moduleID == null) "" else aReactionHistory.moduleID)
                values.put("FieldID", if (aReactionHistory.fieldID == null) "" else aReactionHistory.fieldID)
                values.put("FieldReactionID", if (aReactionHistory.fieldReactionID == null) "" else aReactionHistory.fieldReactionID)
                values.put("ReactionID", if (aReactionHistory.reactionID == null) "" else aReactionHistory.reactionID)
                values.put("ReactedOn", if (aReactionHistory.reactedOn == null) "" else aReactionHistory.reactedOn)
                values.put("ReactedBy", if (aReactionHistory.reactedBy == null) "" else aReactionHistory.reactedBy)
                values.put("RecordID", if (aReactionHistory.recordID == null) "" else aReactionHistory.recordID)
                mDataBase.insertWithOnConflict(
                    "ReactionHistory",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // Writes reaction history, field QR codes, menu link types, menu link settings and
    // trigger builder batch action field mappings into the local database.
    fun insertReactionHistoryOnClick(mDataBase: SQLiteDatabase, aReactionHistory: ReactionHistory) {
        // Writes one ReactionHistory row including IsLocal, which the list writer above leaves
        // out.
        try {
            mDataBase.beginTransaction()
            val mContentValues = ContentValues()
            mContentValues.put(
                "CreatedBy",
                aReactionHistory.createdBy ?: ""
            )
            mContentValues.put(
                "CreatedOn",
                aReactionHistory.createdOn ?: ""
            )
            mContentValues.put(
                "DeletedBy",
                aReactionHistory.deletedBy ?: ""
            )
            mContentValues.put(
                "DeletedOn",
                aReactionHistory.deletedOn ?: ""
            )
            mContentValues.put(
                "IsDeleted",
                aReactionHistory.isDeleted ?: ""
            )
            mContentValues.put(
                "ModifiedOn",
                aReactionHistory.modifiedOn ?: ""
            )
            mContentValues.put(
                "ModifiedBy",
                aReactionHistory.modifiedBy ?: ""
            )
            mContentValues.put(
                "ReactionHistoryID",
                aReactionHistory.reactionHistoryID ?: ""
            )
            mContentValues.put(
                "ModuleID",
                aReactionHistory.moduleID ?: ""
            )
            mContentValues.put(
                "FieldID",
                aReactionHistory.fieldID ?: ""
            )
            mContentValues.put(
                "FieldReactionID",
                aReactionHistory.fieldReactionID ?: ""
            )
            mContentValues.put(
                "ReactionID",
                aReactionHistory.reactionID ?: ""
            )
            mContentValues.put(
                "ReactedOn",
                aReactionHistory.reactedOn ?: ""
            )
            mContentValues.put(
                "ReactedBy",
                aReactionHistory.reactedBy ?: ""
            )
            mContentValues.put(
                "RecordID",
                aReactionHistory.recordID ?: ""
            )
            mContentValues.put(
                "IsLocal",
                aReactionHistory.isLocal ?: ""
            )

            mDataBase.insertWithOnConflict(
                "ReactionHistory",
                null,
                mContentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores FieldQRCode rows; orEmpty turns a null property into empty text, the same effect as
     * the elvis fallback used elsewhere.
     */
    fun insertFieldQRCode(mDataBase: SQLiteDatabase, aFieldQRCodeList: List<FieldQRCode>) {
        mDataBase.beginTransaction()
        try {
            for (mFieldQRCodeList in aFieldQRCodeList) {
                val mContentValues = ContentValues()
                mContentValues.put(
                    "FieldQRCodeID",
                    mFieldQRCodeList.fieldQRCodeID.orEmpty()
                )
                mContentValues.put(
                    "FieldID",
                    mFieldQRCodeList.fieldID.orEmpty()
                )
                mContentValues.put(
                    "QRCodeInputTypeID",
                    mFieldQRCodeList.qRCodeInputTypeID.orEmpty()
                )
                mContentValues.put(
                    "IsShowTextBox",
                    mFieldQRCodeList.isShowTextBox.orEmpty()
                )
                mContentValues.put(
                    "MappingFieldIDs",
                    mFieldQRCodeList.mappingFieldIDs.orEmpty()
                )
                mContentValues.put(
                    "SeparationSymbolID",
                    mFieldQRCodeList.separationSymbolID.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mFieldQRCodeList.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mFieldQRCodeList.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mFieldQRCodeList.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mFieldQRCodeList.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mFieldQRCodeList.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mFieldQRCodeList.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mFieldQRCodeList.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mFieldQRCodeList.deletedBy.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "FieldQRCode",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores MenuLinkType lookup rows with name, sort order and active flag.
     */
    fun insertMenuLinkType(mDataBase: SQLiteDatabase, aMenuLinkType: List<MenuLinkType>) {
        mDataBase.beginTransaction()
        try {
            for (mMenuLinkType in aMenuLinkType) {
                val mContentValues = ContentValues()
                mContentValues.put(
                    "MenuLinkTypeID",
                    mMenuLinkType.menuLinkTypeID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkTypeName",
                    mMenuLinkType.menuLinkTypeName.orEmpty()
                )
                mContentValues.put(
                    "SortOrder",
                    mMenuLinkType.sortOrder.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mMenuLinkType.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mMenuLinkType.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mMenuLinkType.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mMenuLinkType.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mMenuLinkType.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mMenuLinkType.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mMenuLinkType.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mMenuLinkType.deletedBy.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "MenuLinkType",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores MenuLinkSettings rows with every link target column, such as module, view, form,
     * record, checklist and external URL, copied as received.
     */
    fun insertMenuLinkSettings(
        mDataBase: SQLiteDatabase,
        aMenuLinkSettings: List<MenuLinkSettings>
    ) {
        mDataBase.beginTransaction()
        try {
            for (mMenuLinkSettings in aMenuLinkSettings) {
                val mContentValues = ContentValues()
                mContentValues.put(
                    "MenuLinkSettingsID",
                    mMenuLinkSettings.menuLinkSettingsID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkName",
                    mMenuLinkSettings.menuLinkName.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkIconID",
                    mMenuLinkSettings.menuLinkIconID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkTypeID",
                    mMenuLinkSettings.menuLinkTypeID.orEmpty()
                )
                mContentValues.put(
                    "AreaID",
                    mMenuLinkSettings.areaID.orEmpty()
                )
                mContentValues.put(
                    "ExternalURL",
                    mMenuLinkSettings.externalURL.orEmpty()
                )
                mContentValues.put(
                    "IsAvailableForMobile",
                    mMenuLinkSettings.isAvailableForMobile.orEmpty()
                )
                mContentValues.put(
                    "SecurityRoleID",
                    mMenuLinkSettings.securityRoleID.orEmpty()
                )
                mContentValues.put(
                    "UserID",
                    mMenuLinkSettings.userID.orEmpty()
                )
                mContentValues.put(
                    "RecordTypeID",
                    mMenuLinkSettings.recordTypeID.orEmpty()
                )
                mContentValues.put(
                    "ModuleID",
                    mMenuLinkSettings.moduleID.orEmpty()
                )
                mContentValues.put(
                    "MobileViewID",
                    mMenuLinkSettings.mobileViewID.orEmpty()
                )
                mContentValues.put(
                    "MobileFormID",
                    mMenuLinkSettings.mobileFormID.orEmpty()
                )
                mContentValues.put(
                    "RecordID",
                    mMenuLinkSettings.recordID.orEmpty()
                )
                mContentValues.put(
                    "LookupUsedModuleID",
                    mMenuLinkSettings.lookupUsedModuleID.orEmpty()
                )
                mContentValues.put(
                    "DocumentImagesMobViewID",
                    mMenuLinkSettings.documentImagesMobViewID.orEmpty()
                )
                mContentValues.put(
                    "DocumentImagesMobileFormID",
                    mMenuLinkSettings.documentImagesMobileFormID.orEmpty()
                )
                mContentValues.put(
                    "LibraryModuleRecordID",
                    mMenuLinkSettings.libraryModuleRecordID.orEmpty()
                )
                mContentValues.put(
                    "ChecklistID",
                    mMenuLinkSettings.checklistID.orEmpty()
                )
                mContentValues.put(
                    "ExecutedChecklistID",
                    mMenuLinkSettings.executedChecklistID.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mMenuLinkSettings.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mMenuLinkSettings.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mMenuLinkSettings.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mMenuLinkSettings.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mMenuLinkSettings.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mMenuLinkSettings.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mMenuLinkSettings.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mMenuLinkSettings.deletedBy.orEmpty()
                )
                mContentValues.put(
                    "ActivityModuleModuleID",
                    mMenuLinkSettings.activityModuleModuleID.orEmpty()
                )
                mContentValues.put(
                    "QRCodeFieldID",
                    mMenuLinkSettings.qRCodeFieldID.orEmpty()
                )
                mContentValues.put(
                    "IsHideLinkFromAppLeftMenu",
                    mMenuLinkSettings.isHideLinkFromAppLeftMenu.orEmpty()
                )
                // Both lines write diagnostics for every record and do not affect the values put.
                Log.d(TAG, "MenuLinkSettings: ${mMenuLinkSettings.isHideLinkFromAppLeftMenu}")
                println("Result:-- ${mMenuLinkSettings.menuLinkLoadRecordViewActionTypeID}")
                // IsLoadFirstViewRecord is the only column here that falls back to "0" instead of
                // empty text.
                mContentValues.put(
                    "IsLoadFirstViewRecord",
                    mMenuLinkSettings.isLoadFirstViewRecord ?: "0"
                )
                mContentValues.put(
                    "MenuLinkLoadRecordViewActionTypeID",
                    mMenuLinkSettings.menuLinkLoadRecordViewActionTypeID.orEmpty()
                )
                mContentValues.put(
                    "WebFormTabID",
                    mMenuLinkSettings.webFormTabID.orEmpty()
                )
                mContentValues.put(
                    "MobileFormTabID",
                    mMenuLinkSettings.mobileFormTabID.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "MenuLinkSettings",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores batch action field mappings: for each TriggerBuilderID, the view field by ID and
     * internal name, AssignValue, ValueType and DaysCount.
     */
    fun insertTriggerBuilderBatchActionFieldMapping(
        mDataBase: SQLiteDatabase,
        aTriggerBuilderBatchActionFieldMappings: List<TriggerBuilderBatchActionFieldMapping>
    ) {
        try {
            mDataBase.beginTransaction()
            for (mTriggerBuilderBatchActionFieldMapping in aTriggerBuilderBatchActionFieldMappings) {

                val mContentValues = ContentValues()
                mContentValues.put(
                    "TriggerBuilderBatchActionFieldMappingID",
                    mTriggerBuilderBatchActionFieldMapping.triggerBuilderBatchActionFieldMappingID.orEmpty()
                )

                mContentValues.put(
                    "TriggerBuilderID",
                    mTriggerBuilderBatchActionFieldMapping.triggerBuilderID.orEmpty()
                )

                mContentValues.put(
                    "ViewFieldID",
                    mTriggerBuilderBatchActionFieldMapping.viewFieldID.orEmpty()
                )

                mContentValues.put(
                    "ViewFieldInternalName",
                    mTriggerBuilderBatchActionFieldMapping.viewFieldInternalName.orEmpty()
                )

                mContentValues.put(
                    "AssignValue",
                    mTriggerBuilderBatchActionFieldMapping.assignValue.orEmpty()
                )

                mContentValues.put(
                    "ValueType",
                    mTriggerBuilderBatchActionFieldMapping.valueType.orEmpty()
                )

                mContentValues.put(
                    "DaysCount",
                    mTriggerBuilderBatchActionFieldMapping.daysCount.orEmpty()
                )

                mContentValues.put(
                    "IsDeleted",
                    mTriggerBuilderBatchActionFieldMapping.isDeleted.orEmpty()
                )

                mContentValues.put(
                    "CreatedOn",
                    mTriggerBuilderBatchActionFieldMapping.createdOn.orEmpty()
                )

                mContentValues.put(
                    "CreatedBy",
                    mTriggerBuilderBatchActionFieldMapping.createdBy.orEmpty()
                )

                mContentValues.put(
                    "ModifiedOn",
                    mTriggerBuilderBatchActionFieldMapping.modifiedOn.orEmpty()
                )

                mContentValues.put(
                    "ModifiedBy",
                    mTriggerBuilderBatchActionFieldMapping.modifiedBy.orEmpty()
                )

                mContentValues.put(
                    "DeletedOn",
                    mTriggerBuilderBatchActionFieldMapping.deletedOn.orEmpty()
                )

                mContentValues.put(
                    "DeletedBy",
                    mTriggerBuilderBatchActionFieldMapping.deletedBy.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "TriggerBuilderBatchActionFieldMapping",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store TriggerBuilderBatchActionFieldMapping in DB")
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (aE: Exception) {
                aE.printStackTrace()
            }
        }
    }

    /**
     * Stores TriggerBuilderFixedListCoreFieldMapping rows; the outer try wraps the inner try,
     * catch and finally so nothing thrown there escapes.
     */
    fun insertTriggerBuilderFixedListHideMapping(
        mDataBase: SQLiteDatabase,
        triggerBuilderFixedListCoreFieldMapping: MutableList<TriggerBuilderFixedListCoreFieldMapping>
    ) {
        try {
            try {
                mDataBase.beginTransaction()

                 for (triggerBuilderFixedList in triggerBuilderFixedListCoreFieldMapping) {
                    val newRow = ContentValues()
                    newRow.put("TriggerBuilderFixedListCoreFieldMappingID", triggerBuilderFixedList.triggerBuilderFixedListCoreFieldMappingID ?: "")
                    newRow.put("TriggerBuilderID", triggerBuilderFixedList.triggerBuilderID ?: "")
                    newRow.put("FormID", triggerBuilderFixedList.formID ?: "")
                    newRow.put("TargertHideID", triggerBuilderFixedList.targertHideID ?: "")

                    newRow.put("TargetMap", triggerBuilderFixedList.targetMap ?: "")
                    newRow.put("ListValueID", triggerBuilderFixedList.listValueID ?: "")
                    newRow.put("CreatedBy", triggerBuilderFixedList.createdBy ?: "")
                    newRow.put("CreatedOn", triggerBuilderFixedList.createdOn ?: "")
                    newRow.put("ModifiedBy", triggerBuilderFixedList.modifiedBy ?: "")
                    newRow.put("ModifiedOn", triggerBuilderFixedList.modifiedOn ?: "")
                    newRow.put("DeletedBy", triggerBuilderFixedList.deletedBy ?: "")
                    newRow.put("DeletedOn", triggerBuilderFixedList.deletedOn ?: "")
                    newRow.put("IsDeleted", triggerBuilderFixedList.isDeleted ?: "")
                    newRow.put("FixedListFieldID", triggerBuilderFixedList.fixedListFieldID ?: "")
                    mDataBase.insertWithOnConflict(
                        "TriggerBuilderFixedListCoreFieldMapping",
                        null,
                        newRow,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store TriggerBuilderFixedListCoreFieldMapping in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every row of TriggerBuilderFixedListCoreFieldMapping, since a null selection matches
     * all rows; no transaction is opened, so the delete commits at once unless the caller holds
     * one.
     */
    fun deleteTriggerBuilderFixedListHideMapping(mDataBase: SQLiteDatabase) {
        try {
            mDataBase.delete("TriggerBuilderFixedListCoreFieldMapping", null, null)
            mLogger.d(TAG, "Store TriggerBuilderFixedListCoreFieldMapping in DB DELETED")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Stores app home screen settings: menu item fonts and colours, column layouts and logos for
     * phone and tablet, settings menu placement and the powered-by options.
     */
    fun insertAppHomeMainSettings(mDataBase: SQLiteDatabase, aAppHomeMainSettings: MutableList<AppHomeMainSettings>){
        mDataBase.beginTransaction()
        try {
            for (value in aAppHomeMainSettings){
                val contentValues:ContentValues = ContentValues()
                contentValues.put("AppHomeMainSettingsID",value.appHomeMainSettingsID?:"")
                contentValues.put("MenuItemFontName",value.menuItemFontName?:"")
                contentValues.put("MenuItemFontColor",value.menuItemFontColor ?:"")
                contentValues.put("MenuItemFontSize",value.menuItemFontSize ?: "")
                contentValues.put("MenuItemBackgroundColorSingle",value.menuItemBackgroundColorSingle ?: "")
                contentValues.put("MenuItemBackgroundColorMulti",value.menuItemBackgroundColorMulti ?: "")
                contentValues.put("HomeScreenBackgroundColor",value.homeScreenBackgroundColor ?:"")
                contentValues.put("IsHideMenuItemText",value.isHideMenuItemText ?: "")
                contentValues.put("MobileColumnLayout",value.mobileColumnLayout ?: "")
                contentValues.put("MobileLogoURL",value.mobileLogoURL ?: "")
                contentValues.put("TabletColumnLayout",value.tabletColumnLayout ?: "")
                contentValues.put("TabletLogoURL",value.tabletLogoURL ?: "")
                contentValues.put("PoweredByLogoMode",value.poweredByLogoMode ?: "")
                contentValues.put("SettingMenuBackgroundColor",value.settingMenuBackgroundColor ?: "")
                contentValues.put("SettingMenuPosition",value.settingMenuPosition ?: "")
                contentValues.put("SettingIconTextFontColor",value.settingIconTextFontColor ?: "")
                contentValues.put("PrivacyPolicyURL",value.privacyPolicyURL ?: "")
                contentValues.put("IsHideSettingMenuText",value.isHideSettingMenuText ?: "")
                contentValues.put("IsActive",value.isActive ?: "")
                contentValues.put("CreatedOn",value.createdOn ?: "")
                contentValues.put("CreatedBy",value.createdBy ?: "")
                contentValues.put("ModifiedOn",value.modifiedOn ?: "")
                contentValues.put("ModifiedBy",value.modifiedBy ?: "")
                contentValues.put("IsDeleted",value.isDeleted ?: "")
                contentValues.put("DeletedOn",value.deletedOn ?: "")
                contentValues.put("DeletedBy",value.deletedBy ?: "")
                contentValues.put("IsHideMainLogo",value.isHideMainLogo ?: "")
                contentValues.put("IsHideNavigationBar",value.isHideNavigationBar ?: "")
                contentValues.put("PoweredByPosition",value.poweredByPosition ?: "")
                contentValues.put("MobileBackgroundImageURL",value.mobileBackgroundImageURL ?: "")
                contentValues.put("TabletBackgroundImageURL ",value.tabletBackgroundImageURL ?: "")
                contentValues.put("HidePoweredbyTKLogo",value.hidePoweredbyTKLogo ?: "")

                mDataBase.insertWithOnConflict("AppHomeMainSettings",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores per-module home icon settings: custom list and grid icon URLs, the IsAppMenuLink flag
     * and sort order.
     */
    fun insertAppHomeModuleIconSettings(mDataBase: SQLiteDatabase, aAppHomeModuleIconSettings: MutableList<AppHomeModuleIconSettings>){
        mDataBase.beginTransaction()
        try {
            for (value in aAppHomeModuleIconSettings){
                val contentValues:ContentValues = ContentValues()
                contentValues.put("AppHomeModuleIconSettingsID",value.appHomeModuleIconSettingsID ?: "")
                contentValues.put("ModuleID",value.moduleID ?: "")
                contentValues.put("IsCustomMenuIcon",value.isCustomMenuIcon ?: "")
                contentValues.put("CustomListIconURL",value.customListIconURL ?: "")
                contentValues.put("CustomGridIconURL",value.customGridIconURL ?: "")
                contentValues.put("IsActive",value.isActive ?: "")
                contentValues.put("CreatedOn",value.createdOn ?: "")
                contentValues.put("CreatedBy",value.createdBy ?: "")
                contentValues.put("ModifiedOn",value.modifiedOn ?: "")
                contentValues.put("ModifiedBy",value.modifiedBy ?: "")
                contentValues.put("IsDeleted",value.isDeleted ?: "")
                contentValues.put("DeletedOn",value.deletedOn ?: "")
                contentValues.put("DeletedBy",value.deletedBy ?: "")
                contentValues.put("IsAppMenuLink",value.isAppMenuLink ?: "")
                contentValues.put("SortOrder",value.sortOrder ?: "")


                mDataBase.insertWithOnConflict("AppHomeModuleIconSettings",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores IconSwitchMapping rows pairing source and target fields for a module, with arrival,
     * departure and mobile-field flags and a UserID.
     */
    fun insertIconSwitchMapping(mDataBase: SQLiteDatabase, aIconSwitchMappingDetail: MutableList<IconSwitchMapping>){
        mDataBase.beginTransaction()
        try {
            for (mapping in aIconSwitchMappingDetail){
                val newRow = ContentValues()
                newRow.put("IconSwitchMappingID", mapping.iconSwitchMappingID ?: "")
                newRow.put("ModuleID", mapping.moduleID ?: "")
                newRow.put("FieldID", mapping.fieldID ?: "")
                newRow.put("SourceFieldID", mapping.sourceFieldID ?: "")
                newRow.put("TargetFieldID", mapping.targetFieldID ?: "")
                newRow.put("CreatedBy", mapping.createdBy ?: "")
                newRow.put("CreatedOn", mapping.createdOn ?: "")
                newRow.put("ModifiedBy", mapping.modifiedBy ?: "")
                newRow.put("ModifiedOn", mapping.modifiedOn ?: "")
                newRow.put("IsDeleted", mapping.isDeleted ?: "")
                newRow.put("DeletedBy", mapping.deletedBy ?: "")
                newRow.put("DeletedOn", mapping.deletedOn ?: "")
                newRow.put("IsArrival", mapping.isArrival ?: "")
                newRow.put("IsMobileField", mapping.isMobileField ?: "")
                newRow.put("IsDeparture", mapping.isDeparture ?: "")
                newRow.put("UserID", mapping.userID ?: "")
                print("ICONSwitchMapping----$mapping")
                mDataBase.insertWithOnConflict(
                    "IconSwitchMapping",
                    null,
                    newRow,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

            }
            mLogger.d(TAG, "Store IconSwitchMapping in DB")
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Writes one SharePoint audit entry with values put as received.
     */
    fun insertSharePointAuditLog(mDataBase: SQLiteDatabase, aLog: SharePointAuditLog) {
        try {
            mDataBase.beginTransaction()
            val newRow = ContentValues()
            newRow.put("SharePointAuditLogID", aLog.sharePointAuditLogID)
            newRow.put("ActionName", aLog.actionName)
            newRow.put("Description", aLog.description)
            newRow.put("SharePointSiteURL", aLog.sharePointSiteURL)
            newRow.put("SharePointListName", aLog.sharePointListName)
            newRow.put("UserEmail", aLog.userEmail)
            newRow.put("CreatedOn", aLog.createdOn)
            newRow.put("CreatedBy", aLog.createdBy)
            mDataBase.insertWithOnConflict("SharePointAuditLog", null, newRow, SQLiteDatabase.CONFLICT_REPLACE)
            // Any exception before this line skips the mark, and the row is rolled back. The error
            // is printed but not rethrown.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try { mDataBase.endTransaction() } catch (_: Exception) {}
        }
    }

    /**
     * Stores CustomContextMenu rows tying a ModuleID and FormID to a list field and fixed list
     * field.
     */
    fun insertCustomContextMenu(mDataBase: SQLiteDatabase, aCustomContextMenuDetail: List<CustomContextMenu>) {

        mDataBase.beginTransaction()
        try {
            for (i in 0..aCustomContextMenuDetail.size - 1) {

                val initValues = ContentValues()

                initValues.put("CustomContextMenuID", aCustomContextMenuDetail.get(i).customContextMenuID
                        ?: "")
                initValues.put("ModuleID", aCustomContextMenuDetail.get(i).moduleID
                        ?: "")
                initValues.put("FormID", aCustomContextMenuDetail.get(i).formID
                        ?: "")
                initValues.put("ListFieldID", aCustomContextMenuDetail.get(i).listFieldID
                        ?: "")
                initValues.put("ListID", aCustomContextMenuDetail.get(i).listID
                        ?: "")
                initValues.put("FixedListFieldID", aCustomContextMenuDetail.get(i).fixedListFieldID
                        ?: "")
                initValues.put("IsMobileForm", aCustomContextMenuDetail.get(i).isMobileForm
                        ?: "")
                initValues.put("IsActive", aCustomContextMenuDetail.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", aCustomContextMenuDetail.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", aCustomContextMenuDetail.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", aCustomContextMenuDetail.get(i).modifiedOn
                        ?: "")
                initValues.put("ModifiedBy", aCustomContextMenuDetail.get(i).modifiedBy
                        ?: "")
                initValues.put("IsDeleted", aCustomContextMenuDetail.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", aCustomContextMenuDetail.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", aCustomContextMenuDetail.get(i).deletedBy
                        ?: "")

                print("CustomContextMenu----" + aCustomContextMenuDetail.get(i))

                mDataBase.insertWithOnConflict("CustomContextMenu", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG, "Store CustomContextMenu in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }


    /**
     * Stores permissions of custom context menu entries per ListValueID; IsAdd and IsView fall
     * back to "0", the other columns to empty text.
     */
    fun insertCustomContextMenuPermissions(mDataBase: SQLiteDatabase, aCustomContextMenuPermissionsDetail: List<CustomContextMenuPermissions>) {

        mDataBase.beginTransaction()
        try {
            for (i in 0..aCustomContextMenuPermissionsDetail.size - 1) {

                val initValues = ContentValues()

                initValues.put("ContextMenuPermissionID", aCustomContextMenuPermissionsDetail.get(i).contextMenuPermissionID
                        ?: "")
                initValues.put("CustomContextMenuID", aCustomContextMenuPermissionsDetail.get(i).customContextMenuID
                        ?: "")
                initValues.put("ListValueID", aCustomContextMenuPermissionsDetail.get(i).listValueID
                        ?: "")
                initValues.put("IsActive", aCustomContextMenuPermissionsDetail.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", aCustomContextMenuPermissionsDetail.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", aCustomContextMenuPermissionsDetail.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", aCustomContextMenuPermissionsDetail.get(i).modifiedOn
                        ?: "")
                initValues.put("ModifiedBy", aCustomContextMenuPermissionsDetail.get(i).modifiedBy
                        ?: "")
                initValues.put("IsDeleted", aCustomContextMenuPermissionsDetail.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", aCustomContextMenuPermissionsDetail.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", aCustomContextMenuPermissionsDetail.get(i).deletedBy
                        ?: "")
                initValues.put("LookUpModuleID", aCustomContextMenuPermissionsDetail.get(i).lookUpModuleID
                        ?: "")
                initValues.put("IsAdd", aCustomContextMenuPermissionsDetail.get(i).isAdd
                        ?: "0")
                initValues.put("IsView", aCustomContextMenuPermissionsDetail.get(i).isView
                        ?: "0")

                print("CustomContextMenuPermissions" + aCustomContextMenuPermissionsDetail.get(i))

                mDataBase.insertWithOnConflict("CustomContextMenuPermissions", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG, "Store CustomContextMenuPermissions in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Returns the row ID of the last header inserted, or -1 if the list is empty or an exception
     * rolled the batch back; with three headers the caller gets the third row's ID.
     */
    fun insertWareHouseHeader(mDataBase: SQLiteDatabase, wareHouseHeader: List<WareHouseHeader>): Long {

        var success: Long = -1

        mDataBase.beginTransaction()
        try {

            for (i in 0..wareHouseHeader.size - 1) {

                val initValues = ContentValues()

                initValues.put("WHHeaderID", wareHouseHeader.get(i).whHeaderID
                        ?: "")
                initValues.put("GAHeaderID", wareHouseHeader.get(i).GAHeaderID
                        ?: "")
                initValues.put("SAHeaderID", wareHouseHeader.get(i).SAHeaderID
                        ?: "")
                initValues.put("BinID", wareHouseHeader.get(i).binID
                        ?: "")
                initValues.put("PositionID", wareHouseHeader.get(i).positionID
                        ?: "")
                initValues.put("WHNumber", wareHouseHeader.get(i).WHNumber
                        ?: "")
                initValues.put("IsActive", wareHouseHeader.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", wareHouseHeader.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", wareHouseHeader.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", wareHouseHeader.get(i).modifiedOn
                        ?: "")
                initValues.put("IsDeleted", wareHouseHeader.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", wareHouseHeader.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", wareHouseHeader.get(i).deletedBy
                        ?: "")
                initValues.put("IsLocal", wareHouseHeader.get(i).isLocal
                        ?: "")
                initValues.put("AreasID", wareHouseHeader.get(i).areasID
                        ?: "")
                initValues.put("BuildingID", wareHouseHeader.get(i).buildingID
                        ?: "")
                initValues.put("IsleID", wareHouseHeader.get(i).isleID
                        ?: "")
                initValues.put("LevelID", wareHouseHeader.get(i).levelID
                        ?: "")
                initValues.put("GBHeaderID", wareHouseHeader.get(i).GBHeaderID
                        ?: "")

                // Each insert overwrites success, so only the last row's ID survives the loop.
                success = mDataBase.insertWithOnConflict("comm_WareHouseHeader", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)

            }

            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            // Reset so a rolled-back batch is not reported with the ID of a row that no longer
            // exists.
            success = -1
        } finally {
            mDataBase.endTransaction()
        }
        return success
    }

    /**
     * Stores warehouse item rows and returns the row ID of the last insert; with an empty list no
     * insert runs and the initial -1 is returned.
     */
    fun insertWareHouseItems(mDataBase: SQLiteDatabase, wareHouseItems: List<WareHouseItems>): Long {

        var success: Long = -1

        mDataBase.beginTransaction()
        try {

            for (i in 0..wareHouseItems.size - 1) {

                val initValues = ContentValues()

                initValues.put("WHItemID", wareHouseItems.get(i).whItemID
                        ?: "")
                initValues.put("WHHeaderID", wareHouseItems.get(i).whHeaderID
                        ?: "")
                initValues.put("GAHeaderID", wareHouseItems.get(i).GAHeaderID
                        ?: "")
                initValues.put("GAItemID", wareHouseItems.get(i).GAItemID
                        ?: "")
                initValues.put("SAHeaderID", wareHouseItems.get(i).SAHeaderID
                        ?: "")
                initValues.put("SAItemID", wareHouseItems.get(i).SAItemID
                        ?: "")
                initValues.put("MovedQty", wareHouseItems.get(i).movedQty
                        ?: "")
                initValues.put("IsActive", wareHouseItems.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", wareHouseItems.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", wareHouseItems.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedBy", wareHouseItems.get(i).modifiedBy
                        ?: "")
                initValues.put("ModifiedOn", wareHouseItems.get(i).modifiedOn
                        ?: "")
                initValues.put("IsDeleted", wareHouseItems.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", wareHouseItems.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", wareHouseItems.get(i).deletedBy
                        ?: "")
                initValues.put("IsLocal", wareHouseItems.get(i).isLocal
                        ?: "")
                initValues.put("DispatchQty", wareHouseItems.get(i).dispatchQty
                        ?: "")
                initValues.put("GBHeaderID", wareHouseItems.get(i).GBHeaderID
                        ?: "")
                initValues.put("GBItemID", wareHouseItems.get(i).GBItemID
                        ?: "")
                initValues.put("PickedQty", wareHouseItems.get(i).pickedQty
                        ?: "")
                initValues.put("ProductID", wareHouseItems.get(i).ProductID ?: "")
                initValues.put("PalletID", wareHouseItems.get(i).PalletID ?: "")
                initValues.put("PalletBarcode", wareHouseItems.get(i).PalletBarcode ?: "")

                success = mDataBase.insertWithOnConflict("comm_WareHouseItems", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)

            }

            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
        return success
    }
}
