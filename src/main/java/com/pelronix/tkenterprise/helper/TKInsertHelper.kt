package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.Logins
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes server responses into the local tables. Every method writes through its own
 * SQLiteDatabase parameter, which shadows the mDataBase field, so the caller decides which handle
 * is used.
 */
class TKInsertHelper(val mContext: Context) : CommonValues {
    // Database attributes.
    val TAG = TKInsertHelper::class.java.simpleName
    private val DATABASE_VERSION = 6
    private lateinit var mDataBase: SQLiteDatabase
    val mLogger by lazy { createMLogger() }

    /**
     * Creating an instance hands the context to TKDBManager, opens the database and keeps its
     * handle, in that order.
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
        try {
            mLogger.d(TAG, "Store Login info in DB")

            // Only SQLException is caught here. Any other exception escapes after the finally
            // block, and the transaction rolls back because it was never marked successful.
            mDataBase.beginTransaction()

            // A row is written only when loginID is non-empty. With an empty ID the transaction
            // still commits, but with no changes.
            if (aLoginInfo.loginID.length > 0) {

                val loginInfo = ContentValues()
                loginInfo.put("LoginID", aLoginInfo.loginID ?: "")
                loginInfo.put("ModuleID", aLoginInfo.moduleID ?: "")
                loginInfo.put("UserID", aLoginInfo.userID ?: "")
                loginInfo.put("Username", aLoginInfo.username ?: "")
                loginInfo.put("LoginModeID", aLoginInfo.loginModeID ?: "")
                loginInfo.put("LoginModeName", aLoginInfo.loginModeName ?: "")
                // Flag columns default to "0" when the response leaves them out, while text
                // columns default to an empty string.
                loginInfo.put("IsActive", aLoginInfo.isActive ?: "0")
                loginInfo.put("IsSystem", aLoginInfo.isSystem ?: "0")
                loginInfo.put("IsReadOnly", aLoginInfo.isReadOnly ?: "0")

                // CONFLICT_REPLACE deletes any existing row that clashes on a unique key and
                // inserts this one. Columns not set in loginInfo take their defaults rather than
                // keeping their old values.
                mDataBase.insertWithOnConflict(
                    "LoginInfo",
                    null,
                    loginInfo,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

            }
            // Skipped when the insert throws, so endTransaction rolls back the partial write.
            mDataBase.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // This function is used to insert data into User
    fun storeUserInfo(mDataBase: SQLiteDatabase, aUserInfo: LoginResponse.UserInfo) {
        // Called outside the try, so a failure to begin never reaches endTransaction.
        mDataBase.beginTransaction()
        try {
            mLogger.d(TAG, "Store User info in DB")

            // Nothing is stored without a non-empty emailID.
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


                mDataBase.insertWithOnConflict(
                    "User",
                    null,
                    userInfo,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                // Marked successful only inside the branch. With an empty emailID, the transaction
                // ends unmarked and rolls back, which differs from storeLoginInfo.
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
        // All rows share one transaction. One failing row rolls back the whole list, and an empty
        // list commits nothing.
        mDataBase.beginTransaction()
        try {
            for (index in aMobileViewList.indices) {
                val settingsValues = ContentValues()
                settingsValues.put("SettingsID", aMobileViewList[index].settingsID ?: "")
                settingsValues.put(
                    "CommunicareStockRequiredEnabled",
                    aMobileViewList[index].communicareStockRequiredEnabled ?: ""
                )
                settingsValues.put("FieldName", aMobileViewList[index].fieldName ?: "")
                settingsValues.put("FieldValue", aMobileViewList[index].fieldValue ?: "")
                settingsValues.put("CreatedOn", aMobileViewList[index].createdOn ?: "")
                settingsValues.put("ModifiedOn", aMobileViewList[index].modifiedOn ?: "")
                // Missing IsDeleted falls back to an empty string here, not "0" as in the login
                // and user tables.
                settingsValues.put("IsDeleted", aMobileViewList[index].isDeleted ?: "")

                // Insert a row.
                mDataBase.insertWithOnConflict(
                    "Settings", null, settingsValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // Reached only if every row was inserted. The catch below takes any Exception and only
            // prints it, so the caller cannot tell whether the batch was stored.
            mDataBase.setTransactionSuccessful()
            // Logged only after the batch succeeds.
            mLogger.d(TAG, "Store Settings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    // This function is used to insert field data into DB.
    fun insertFieldData(mDataBase: SQLiteDatabase, aFieldData: List<Field>) {
        // Same batch rule as the settings insert: one row fails, the whole list rolls back and the
        // error is only printed.
        mDataBase.beginTransaction()
        try {
            for (index in aFieldData.indices) {
                val fieldValues = ContentValues()
                fieldValues.put("FieldID", aFieldData[index].fieldID ?: "")
                fieldValues.put("ModuleID", aFieldData[index].moduleID ?: "")
                fieldValues.put("FieldName", aFieldData[index].fieldName ?: "")
                fieldValues.put("InternalName", aFieldData[index].internalName ?: "")
                fieldValues.put("Description", aFieldData[index].description ?: "")
                fieldValues.put("FieldTypeID", aFieldData[index].fieldTypeID ?: "")
                fieldValues.put("FieldSubTypeID", aFieldData[index].fieldSubTypeID ?: "")
                // Field flags fall back to an empty string rather than "0".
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
                // From here on there is no fallback. If a value is null, the column gets SQL NULL
                // instead of an empty string.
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
            // Marking success before the log line means the log only appears when the whole list
            // was stored.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store Field in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

}
