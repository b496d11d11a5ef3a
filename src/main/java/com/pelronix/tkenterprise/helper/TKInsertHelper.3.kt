package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileIcongrid
import com.pelronix.tkenterprise.pojo.MobileIcongridField
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Stores mobile form field, icon grid, icon grid field and Stripe payment configuration
 * rows into the local database inside a transaction.
 */
class TKInsertHelper : CommonValues {
    private val TAG: String = TKInsertHelper::class.java.getSimpleName()
    /**
     * Writes every row in one transaction, so either all rows land or, if any insert throws, none
     * do. The exception is printed and swallowed, so the caller gets no signal that the batch was
     * rolled back. An empty list still commits an empty transaction and logs.
     */
    fun insertMobileFormFieldData(mDataBase: SQLiteDatabase, aMobileFormFieldData: List<MobileFormField>) {
        try {
            try {
                // Kept inside the try so that a failure here still reaches the finally block.
                mDataBase.beginTransaction()
                for (i in aMobileFormFieldData.indices) {
                    val values = ContentValues()
                    // A null field is stored as an empty string rather than SQL NULL, so readers
                    // of these columns should test for "" and not IS NULL.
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
                    // Passed as it stands, with no empty-string fallback.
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

                    // CONFLICT_REPLACE deletes any existing row that clashes on a unique or
                    // primary key and inserts this one, so syncing the same IDs again overwrites
                    // rows instead of duplicating them.
                    mDataBase.insertWithOnConflict("MobileFormField", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                // Reached only when every insert succeeded; without this call endTransaction rolls
                // the whole batch back.
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store MobileFormField in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // endTransaction has its own try because it throws when beginTransaction itself failed
            // and no transaction is open; catching it keeps that error from escaping the finally.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the same rules as insertMobileFormFieldData: one all-or-nothing transaction, null
     * fields stored as "", and failures printed and swallowed.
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

                    // Replaces any row with a clashing key, so reloading the same grid overwrites
                    // it.
                    mDataBase.insertWithOnConflict("MobileIcongrid", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                // Skipped when an insert throws, which makes endTransaction discard every row of
                // this call.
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
     * Follows the same rules as insertMobileFormFieldData: one all-or-nothing transaction, null
     * fields stored as "", and failures printed and swallowed.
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

                    // Replaces any row with a clashing key, so reloading the same grid fields
                    // overwrites them.
                    mDataBase.insertWithOnConflict("MobileIcongridField", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store MobileIcongridField in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Guarded for the same reason as in insertMobileFormFieldData: with no open
            // transaction endTransaction throws.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the same rules as insertMobileFormFieldData: one all-or-nothing transaction, null
     * fields stored as "", and failures printed and swallowed.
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

                    // Replaces any row with a clashing key, so a fresh sync of the same
                    // configuration overwrites the stored one.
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
}
