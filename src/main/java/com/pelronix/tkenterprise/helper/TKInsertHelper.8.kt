package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.Condition
import com.pelronix.tkenterprise.pojo.ConditionFieldType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FilterFunction
import com.pelronix.tkenterprise.pojo.FilterFunctionFieldTypeMapping
import com.pelronix.tkenterprise.webservice.CommonValues

// Stores filter, condition and field lookup records in the local database, each list
// inside one transaction; rows with a conflicting key are replaced.
class TKInsertHelper :CommonValues{
    private val TAG:String = ""

    /**
     * Writes every FilterFunction item to the FilterFunction table in one transaction, so either
     * the whole list is kept or none of it is.
     */
    fun insertFilterFunction(mDataBase: SQLiteDatabase, aFilterFunction:List<FilterFunction>) : Unit
    {
        try
        {
            mDataBase.beginTransaction()

            // For an empty list the range is 0..-1 and no rows are written, but the empty
            // transaction still commits and the log line is still written.
            for (i in 0..aFilterFunction.size - 1)
            {
                var mValues = ContentValues()
                var aObjFilterFunction = aFilterFunction[i]

                // A null field is written as an empty string, not SQL NULL, so an IS NULL test on
                // these columns never matches rows written here.
                mValues.put("FilterFunctionID",aObjFilterFunction.getFilterFunctionID()?:"")
                mValues.put("FilterFunctionText",aObjFilterFunction.getFilterFunctionText()?:"")
                mValues.put("InternalText",aObjFilterFunction.getInternalText()?:"")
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
                // With CONFLICT_REPLACE, a row that clashes on a unique key replaces the stored
                // row. Two items with the same key in one list leave only the later one.
                mDataBase.insertWithOnConflict("FilterFunction",null,mValues,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            // This is reached only when no insert threw. Marking success here makes endTransaction
            // commit rather than roll back.
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG,"Store FilterFunction in DB")
        }
        catch (e:Exception)
        {
            // The failure is only printed. The caller gets no exception and no result, so it
            // cannot tell a stored list from a rolled-back one.
            e.printStackTrace()
        }
        finally {
            try
            {
                // If beginTransaction threw, no transaction is open and endTransaction throws as
                // well; this inner catch keeps that from escaping the finally block. After a
                // failed insert, this call rolls back every row of the list written so far.
                mDataBase.endTransaction()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the same transaction pattern for FilterFunctionFieldTypeMapping rows, each pairing a
     * FilterFunctionID with a FieldTypeID.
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
            // This log line is reached only after the batch was marked successful.
            getMLogger().d(TAG,"Store FilterFunctionFieldTypeMapping in DB")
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
     * Follows the same transaction pattern for the Condition table.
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
            getMLogger().d(TAG,"Store Condition in DB")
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
     * Follows the same transaction pattern for ConditionFieldType rows, each pairing a ConditionID
     * with a FieldTypeID.
     */
    fun insertConditionFieldType(mDataBase: SQLiteDatabase,
                                 aConditionFieldType:List<ConditionFieldType>) : Unit
    {
        try
        {
            // If beginTransaction throws here, the loop and setTransactionSuccessful are skipped
            // and the error goes to the catch below.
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
            getMLogger().d(TAG,"Store ConditionFieldType in DB")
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
     * Writes FiledLookUp items to the FieldLookup table in one transaction, using the same commit,
     * rollback and replace rules as the methods above.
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
                // A missing suggestion length is stored as an empty string, not as 0.
                mValues.put("NoofSuggestionLength",m_ObjFieldLookup.getNoofSuggestionLength()?:"")
                mValues.put("IsSetDefaultValue",m_ObjFieldLookup.getIsSetDefaultValue()?:"")
                mValues.put("LookupModuleRecordID",m_ObjFieldLookup.getLookupModuleRecordID()?:"")
                mDataBase.insertWithOnConflict("FieldLookup",null,
                    mValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG,"Store FieldLookup in DB")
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
}
