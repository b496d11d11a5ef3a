package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.FilterCondition
import com.pelronix.tkenterprise.pojo.FilterConditionValue
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.webservice.CommonValues

// Writes mobile view list fields, filters, filter conditions and filter
// condition values into the local SQLite database in bulk transactions.
class TKInsertHelper: CommonValues{
    private val TAG = TKInsertHelper::class.java.simpleName

    /**
     * Each call is all-or-nothing. Rows are committed only if every insert succeeds; otherwise the
     * transaction rolls back and nothing from this list is kept. Errors are printed and swallowed,
     * so the caller gets no signal of failure. An empty list opens and commits a transaction that
     * writes nothing.
     */
    fun insertMobileViewListFieldData(mDataBase: SQLiteDatabase, aMobileViewListField: List<MobileViewListField>) {
        try {
            // If this throws, the finally block still runs and endTransaction fails because no
            // transaction is open. That is why endTransaction has its own try.
            mDataBase.beginTransaction()
            for (mMobileViewListField in aMobileViewListField) {
                val cv = ContentValues()
                // A null field is stored as an empty string, never as SQL NULL, so reads must test
                // for "" rather than IS NULL.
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
                cv.put("IsEnableBriefFull", mMobileViewListField.isEnableBriefFull ?: "")
                cv.put("NoofWords", mMobileViewListField.noofWords ?: "")
                cv.put("ReadMore", mMobileViewListField.readMore ?: "")
                cv.put("IsAllowImagePreview", mMobileViewListField.isAllowImagePreview ?: "")
                cv.put("IsHideFieldTitle", mMobileViewListField.isHideFieldTitle ?: "")
                cv.put("IsAllowAutoGrow", mMobileViewListField.isAllowAutoGrow ?: "")

                // CONFLICT_REPLACE deletes any row that clashes on a unique key and then inserts
                // this one. A null field here therefore blanks a value stored earlier, and with
                // duplicate keys in the list the last entry wins. A column name the table lacks
                // makes this throw and aborts the whole list.
                mDataBase.insertWithOnConflict("MobileViewListField", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // This is reached only after every row is inserted. If it is skipped, endTransaction
            // rolls back.
            mDataBase.setTransactionSuccessful()
            // This is logged before endTransaction commits, so it does not prove the rows were
            // saved.
            mLogger.d(TAG, "Store MobileViewListField in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Commits or rolls back the whole list. Its own failure is caught so it does not
                // escape the method.
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This follows the same all-or-nothing, replace-on-conflict rules as
     * insertMobileViewListFieldData. A replaced Filter row is rewritten in full, not merged.
     */
    fun insertFilter(mDataBase: SQLiteDatabase, aFilter: List<Filter>) {
        try {
            mDataBase.beginTransaction()
            for (mFilter in aFilter) {
                val cv = ContentValues()
                // Null becomes "", so a filter with no FilterID is stored under an empty key.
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
     * This follows the same all-or-nothing, replace-on-conflict rules as
     * insertMobileViewListFieldData. Conditions are stored independently of insertFilter, and no
     * check is made that FilterID exists.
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
     * This follows the same all-or-nothing, replace-on-conflict rules as
     * insertMobileViewListFieldData. Values are stored without checking that FilterConditionID
     * exists.
     */
    fun insertFilterConditionValue(mDataBase: SQLiteDatabase, aFilterConditionValue: List<FilterConditionValue>) {
        try {
            mDataBase.beginTransaction()
            for (mFilterConditionValue in aFilterConditionValue) {
                val cv = ContentValues()
                cv.put("FilterConditionValueID", mFilterConditionValue.filterConditionValueID ?: "")
                cv.put("FilterConditionID", mFilterConditionValue.filterConditionID ?: "")
                cv.put("SequenceNo", mFilterConditionValue.sequenceNo ?: "")
                // Value and Value1 are both written. A null in either is stored as "",
                // indistinguishable from an empty value sent by the source.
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

}
