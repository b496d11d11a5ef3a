/*
 * Reads checklist data from the app's SQLite database and turns rows into checklist model objects,
 * string lists or column-name maps. The constructor takes one database handle from TKDBManager,
 * and each query method then runs its own rawQuery on it, walks the cursor from moveToFirst until
 * isAfterLast, and closes it; every query shown is a SELECT, so nothing here writes. Lookups that
 * return one value or object mostly keep the last matching row, while getChecklistMobileFormID and
 * getChecklistFieldInternalName keep the first. Upload readers pick rows flagged IsLocal=1 or
 * holding /storage paths, and download readers pick rows whose URL starts with http, joining
 * Module for its InternalName. On a caught failure a method returns what it had built so far,
 * usually an empty list, a default object or "".
 */
package com.pelronix.tkenterprise.helper

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFieldType
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFields
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ChecklistNotes
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuesRules
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestionType
import com.pelronix.tkenterprise.pojo.checklist.ModuleCheckLists
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKFilterFunction

import java.util.Locale

/**
 * Holds no cursor between calls, so once construction has produced a handle the public methods can
 * be called in any order. Each method opens and closes its own cursor on the shared mDataBase.
 */
class TKDbHelperChecklist(context: Context) {
    private val DATABASEVERSION = 6
    val mTAG = TKDbHelper::class.java.simpleName
    val mLogger = Logger()
    /**
     * Stays null when the init block fails. Methods use it with !!, which then throws
     * NullPointerException. Methods that catch only SQLException let that reach the caller.
     * Methods that catch Exception, or that use ?. followed by !!, return their empty default
     * instead.
     */
    private var mDataBase: SQLiteDatabase? = null
    /**
     * Supplies getUTCTime, getCurrentUser and createUniqueId. Several readers use these to stamp
     * or identify objects built in memory rather than copying stored values.
     */
    val mTKHelper = TKHelper()
    /**
     * Kept from the constructor. notifyToUserValue takes its own Context argument, which shadows
     * this field inside that method.
     */
    val mContext = context

    init {
        // The three TKDBManager calls run in sequence. If one throws, the later ones are skipped,
        // the stack trace is printed and mDataBase keeps its null value.
        try {
            TKDBManager.getContext(context)
            TKDBManager.open()
            mDataBase = TKDBManager.getDBDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    function: getCheckListEntryQuesAnsByQuery
    purpose: return ans responce from table ChecklistEntryQuesAns
    argument: ChecklistEntryID
    record in the form arraylist
    param :checklistEntryID
     */
    fun getCheckListEntryQuesAnsByQuery(checklistEntryID: String): ArrayList<ChecklistEntryQuesAns> {
        // Only ChecklistEntryQuesID is selected and set, so every other property of the returned
        // objects keeps its default. The query has no IsDeleted or IsLocal filter, so deleted
        // answers of the entry are listed too.
        val list: ArrayList<ChecklistEntryQuesAns> = ArrayList<ChecklistEntryQuesAns>()
        return try {
            val aTableName = "ChecklistEntryQuesAns"
            mLogger.e("Query ", "SELECT " + "ChecklistEntryQuesID" + " FROM " + aTableName + " where ChecklistEntryID = ?")
            // The entry ID is bound as a parameter, not concatenated. An ID with no answers gives
            // an empty cursor and an empty list.
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT " + "ChecklistEntryQuesID" + " FROM " + aTableName + " where ChecklistEntryID = ?", arrayOf(checklistEntryID))
            // moveToFirst positions on the first row when there is one. The count guard and the
            // isAfterLast loop then visit each row once, and moveToNext at the end of each pass is
            // what ends the loop.
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryQuesAns = ChecklistEntryQuesAns()
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    list.add(objChecklistEntryQuesAns)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    function: getChecklistEntryPostData
    purpose: return posting array of all local rows
     */
    fun getChecklistEntryPostData(): ArrayList<HashMap<String, Any>> {
        // Builds one map holding seven lists keyed by table name and returns it as the only
        // element of finalList. The outer list wraps a single map.
        val finalList: ArrayList<HashMap<String, Any>> = ArrayList()
        val lastMap: HashMap<String, Any> = HashMap<String, Any>()
        try {
            // Each private reader returns a non-null list, so the !! holds for their results. A
            // table with nothing to send yields an empty list, so all seven keys are still
            // present.
            val allChecklistEntry: ArrayList<ChecklistEntry> = getAllChecklistEntry()!!
            lastMap.set("ChecklistEntry", allChecklistEntry)

            val allChecklistEntryCoreValues: ArrayList<ChecklistEntryCoreValues> = getAllChecklistEntryCoreValues()!!
            lastMap.set("ChecklistEntryCoreValues", allChecklistEntryCoreValues)

            // Unlike the entry, core value, answer, signature and comment readers, the two
            // multi-select readers do not filter on IsDeleted. Their lists can therefore carry
            // local deletions to the post data.
            val allChecklistEntryCoreMultiple: ArrayList<ChecklistEntryCoreMultiple> = getAllChecklistEntryCoreMultiple()!!
            lastMap.set("ChecklistEntryCoreMultiple", allChecklistEntryCoreMultiple)

            val allChecklistEntryQuesAns: ArrayList<ChecklistEntryQuesAns> = getAllChecklistEntryQuesAns()!!
            lastMap.set("ChecklistEntryQuesAns", allChecklistEntryQuesAns)

            // Uses getAllChecklistEntryQuesMultiplePost, which reads every IsLocal=1 row. It does
            // not use the public getAllChecklistEntryQuesMultiple, which needs a table name and
            // one entry question ID.
            val allChecklistEntryQuesMultiple: ArrayList<ChecklistEntryQuesMultiple> = getAllChecklistEntryQuesMultiplePost()!!
            lastMap.set("ChecklistEntryQuesMultiple", allChecklistEntryQuesMultiple)

            val allChecklistEntrySignatures: ArrayList<ChecklistEntrySignatures> = getAllChecklistEntrySignatures()!!
            lastMap.set("ChecklistEntrySignatures", allChecklistEntrySignatures)

            val allChecklistEntryComments: ArrayList<ChecklistEntryComments> = getAllChecklistEntryComments()!!
            lastMap.set("ChecklistEntryComments", allChecklistEntryComments)

            // The map is added only after all seven reads finish. Any exception escaping a reader
            // therefore leaves finalList empty rather than holding a partial map. Example: a
            // NullPointerException while reading signatures makes the method return a list of size
            // 0, not a map with four keys.
            finalList.add(lastMap)
            // get(0) is available here because the add on the line above has just run.
            mLogger.v("POST_CHECKLIST_DATA", finalList.get(0).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalList
    }

    /*
    fun: getAllChecklistEntry
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntry(): ArrayList<ChecklistEntry>? {
        // Reads the entries flagged for upload (IsLocal=1, IsDeleted=0). Of the entry readers
        // shown, only this one also maps ChecklistKPITotal.
        val list: ArrayList<ChecklistEntry> = ArrayList<ChecklistEntry>()
        return try {
            val aTableName = "ChecklistEntry"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1")
            // No parameter is bound because the filter is fixed, so null is passed as the
            // selection arguments.
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntry = ChecklistEntry()
                    objChecklistEntry.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntry.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntry.moduleID = cursor.getString(cursor.getColumnIndex("ModuleID"))
                    objChecklistEntry.recordID = cursor.getString(cursor.getColumnIndex("RecordID"))
                    objChecklistEntry.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntry.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntry.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    // ModifiedOn and ModifiedBy are not read from the row. Each object is stamped
                    // with the current UTC time and the current user at read time, so two calls
                    // give different values for the same stored row.
                    objChecklistEntry.modifiedOn = mTKHelper.getUTCTime()
                    objChecklistEntry.modifiedBy = mTKHelper.getCurrentUser()
                    objChecklistEntry.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistEntry.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    objChecklistEntry.isCompleted = cursor.getString(cursor.getColumnIndex("IsCompleted"))
                    objChecklistEntry.completedBy = cursor.getString(cursor.getColumnIndex("CompletedBy"))
                    objChecklistEntry.completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"))
                    objChecklistEntry.isNotesAccepted = cursor.getString(cursor.getColumnIndex("IsNotesAccepted"))
                    objChecklistEntry.notesAcceptedBy = cursor.getString(cursor.getColumnIndex("NotesAcceptedBy"))
                    objChecklistEntry.notesAcceptedOn = cursor.getString(cursor.getColumnIndex("NotesAcceptedOn"))
                    objChecklistEntry.checklistKPITotal = cursor.getString(cursor.getColumnIndex("ChecklistKPITotal"))
                    objChecklistEntry.signatureUsers = cursor.getString(cursor.getColumnIndex("SignatureUsers"))
                    objChecklistEntry.nextAssessmentDate = cursor.getString(cursor.getColumnIndex("NextAssessmentDate"))
                    objChecklistEntry.subGridId = cursor.getString(cursor.getColumnIndex("SubGridId"))
                    objChecklistEntry.subGridRecordId = cursor.getString(cursor.getColumnIndex("SubGridRecordId"))
                    list.add(objChecklistEntry)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryCoreValues
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntryCoreValues(): ArrayList<ChecklistEntryCoreValues>? {
        // Same IsLocal=1 and IsDeleted=0 filter as the entry reader. Here ModifiedOn and
        // ModifiedBy are copied from the stored row rather than stamped.
        val list: ArrayList<ChecklistEntryCoreValues> = ArrayList<ChecklistEntryCoreValues>()
        return try {
            val aTableName = "ChecklistEntryCoreValues"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryCoreValues = ChecklistEntryCoreValues()
                    objChecklistEntryCoreValues.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                    objChecklistEntryCoreValues.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryCoreValues.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntryCoreValues.checklistFieldID = cursor.getString(cursor.getColumnIndex("ChecklistFieldID"))
                    objChecklistEntryCoreValues.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                    objChecklistEntryCoreValues.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryCoreValues.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryCoreValues.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryCoreValues.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryCoreValues.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntryCoreValues)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryCoreMultiple
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntryCoreMultiple(): ArrayList<ChecklistEntryCoreMultiple>? {
        // Filters only on IsLocal=1, so rows already marked deleted on the device are included.
        // The deletion stamp below is set from that flag.
        val list: ArrayList<ChecklistEntryCoreMultiple> = ArrayList<ChecklistEntryCoreMultiple>()
        return try {
            val aTableName = "ChecklistEntryCoreMultiple"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                    objChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreMultipleID"))
                    objChecklistEntryCoreMultiple.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                    objChecklistEntryCoreMultiple.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                    objChecklistEntryCoreMultiple.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryCoreMultiple.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryCoreMultiple.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryCoreMultiple.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryCoreMultiple.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    // DeletedOn and DeletedBy are not read from the table. IsDeleted equal to "1"
                    // gets the current UTC time and user, and any other value, including "0" or
                    // null, gets empty strings. Example: a row stored with IsDeleted "1" is sent
                    // with deletedOn set to the moment of this call.
                    if (objChecklistEntryCoreMultiple.isDeleted == "1"){
                        objChecklistEntryCoreMultiple.deletedOn = mTKHelper.getUTCTime()
                        objChecklistEntryCoreMultiple.deletedBy = mTKHelper.getCurrentUser()
                    }else{
                        objChecklistEntryCoreMultiple.deletedOn = ""
                        objChecklistEntryCoreMultiple.deletedBy = ""
                    }
                    list.add(objChecklistEntryCoreMultiple)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryQuesMultiplePost
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntryQuesMultiplePost(): ArrayList<ChecklistEntryQuesMultiple>? {
        // Reads every local multi-select answer row, deleted or not, for the post data. It differs
        // from getAllChecklistEntryQuesMultiple, which reads one entry question's undeleted rows.
        val list: ArrayList<ChecklistEntryQuesMultiple> = ArrayList<ChecklistEntryQuesMultiple>()
        return try {
            val aTableName = "ChecklistEntryQuesMultiple"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
                    objChecklistEntryQuesMultiple.checklistEntryQuesMultipleID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesMultipleID"))
                    objChecklistEntryQuesMultiple.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesMultiple.listValueID = cursor.getString(cursor.getColumnIndex("ListValueID"))
                    objChecklistEntryQuesMultiple.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesMultiple.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesMultiple.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesMultiple.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesMultiple.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    // Same rule as the core multi-select reader: "1" stamps deletion time and user
                    // now, and every other IsDeleted value leaves both fields as empty strings.
                    if (objChecklistEntryQuesMultiple.isDeleted == "1"){
                        objChecklistEntryQuesMultiple.deletedOn = mTKHelper.getUTCTime()
                        objChecklistEntryQuesMultiple.deletedBy = mTKHelper.getCurrentUser()
                    }else{
                        objChecklistEntryQuesMultiple.deletedOn = ""
                        objChecklistEntryQuesMultiple.deletedBy = ""
                    }
                    list.add(objChecklistEntryQuesMultiple)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    function: getAllChecklistEntrySignatures
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntrySignatures(): ArrayList<ChecklistEntrySignatures>? {
        // Reads the local, undeleted signature rows for upload. DeletedOn and DeletedBy are not
        // mapped, so they keep the model's defaults.
        val list: ArrayList<ChecklistEntrySignatures> = ArrayList<ChecklistEntrySignatures>()
        return try {
            val aTableName = "ChecklistEntrySignatures"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntrySignatures = ChecklistEntrySignatures()
                    objChecklistEntrySignatures.checklistEntrySignID = cursor.getString(cursor.getColumnIndex("ChecklistEntrySignID"))
                    objChecklistEntrySignatures.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntrySignatures.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntrySignatures.userID = cursor.getString(cursor.getColumnIndex("UserID"))
                    objChecklistEntrySignatures.signatureImageURL = cursor.getString(cursor.getColumnIndex("SignatureImageURL"))
                    objChecklistEntrySignatures.signatureByName = cursor.getString(cursor.getColumnIndex("SignatureByName"))
                    objChecklistEntrySignatures.signedOn = cursor.getString(cursor.getColumnIndex("SignedOn"))
                    objChecklistEntrySignatures.signTypeId = cursor.getString(cursor.getColumnIndex("SignTypeId"))
                    objChecklistEntrySignatures.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntrySignatures.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntrySignatures.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntrySignatures.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntrySignatures.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntrySignatures)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryQuesAns
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntryQuesAns(): ArrayList<ChecklistEntryQuesAns>? {
        // Reads the local, undeleted answers for upload, including SignURL beside PhotoLocation.
        // The IsLocal flag itself is not copied into the objects.
        val list: ArrayList<ChecklistEntryQuesAns> = ArrayList<ChecklistEntryQuesAns>()
        return try {
            val aTableName = "ChecklistEntryQuesAns"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryQuesAns = ChecklistEntryQuesAns()
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesAns.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryQuesAns.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistEntryQuesAns.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistEntryQuesAns.answerText = cursor.getString(cursor.getColumnIndex("AnswerText"))
                    objChecklistEntryQuesAns.answerIsMandatory = cursor.getString(cursor.getColumnIndex("AnswerIsMandatory"))
                    objChecklistEntryQuesAns.photoLocation = cursor.getString(cursor.getColumnIndex("PhotoLocation"))
                    objChecklistEntryQuesAns.photoIsMandatory = cursor.getString(cursor.getColumnIndex("PhotoIsMandatory"))
                    objChecklistEntryQuesAns.commentsText = cursor.getString(cursor.getColumnIndex("CommentsText"))
                    objChecklistEntryQuesAns.commentIsMandatory = cursor.getString(cursor.getColumnIndex("CommentIsMandatory"))
                    objChecklistEntryQuesAns.isFlag = cursor.getString(cursor.getColumnIndex("IsFlag"))
                    objChecklistEntryQuesAns.checkListRulesID = cursor.getString(cursor.getColumnIndex("CheckListRulesID"))
                    objChecklistEntryQuesAns.isHidden = cursor.getString(cursor.getColumnIndex("IsHidden"))
                    objChecklistEntryQuesAns.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesAns.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesAns.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesAns.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesAns.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntryQuesAns.signURL = cursor.getString(cursor.getColumnIndex("SignURL"))
                    list.add(objChecklistEntryQuesAns)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getChecklistEntryDetails
    purpose : entry row for the given ChecklistEntryID
    return: return entry
     */
    fun getChecklistEntryDetails(aTableName: String, aChecklistEntryID: String): ChecklistEntry {
        // Fills one object instead of a list. If several rows share the ID, each pass overwrites
        // every property and the last row read wins. With no match the object keeps its defaults,
        // so a missing entry is not signalled by null. ChecklistKPITotal is not mapped by this
        // reader.
        val objChecklistEntry = ChecklistEntry()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistEntryID=? and IsDeleted=0")
            // The table name is concatenated into the SQL, so callers must pass a real table name.
            // Only the entry ID is bound.
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where ChecklistEntryID=? and IsDeleted=0", arrayOf(aChecklistEntryID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    objChecklistEntry.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"));
                    objChecklistEntry.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"));
                    objChecklistEntry.moduleID = cursor.getString(cursor.getColumnIndex("ModuleID"));
                    objChecklistEntry.recordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                    objChecklistEntry.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                    objChecklistEntry.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                    objChecklistEntry.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    objChecklistEntry.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                    objChecklistEntry.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                    objChecklistEntry.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"));
                    objChecklistEntry.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                    objChecklistEntry.isCompleted = cursor.getString(cursor.getColumnIndex("IsCompleted"));
                    objChecklistEntry.completedBy = cursor.getString(cursor.getColumnIndex("CompletedBy"));
                    objChecklistEntry.completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                    objChecklistEntry.isNotesAccepted = cursor.getString(cursor.getColumnIndex("IsNotesAccepted"));
                    objChecklistEntry.notesAcceptedBy = cursor.getString(cursor.getColumnIndex("NotesAcceptedBy"));
                    objChecklistEntry.notesAcceptedOn = cursor.getString(cursor.getColumnIndex("NotesAcceptedOn"));
                    objChecklistEntry.signatureUsers = cursor.getString(cursor.getColumnIndex("SignatureUsers"));
                    objChecklistEntry.nextAssessmentDate = cursor.getString(cursor.getColumnIndex("NextAssessmentDate"));
                    objChecklistEntry.subGridId = cursor.getString(cursor.getColumnIndex("SubGridId"));
                    objChecklistEntry.subGridRecordId = cursor.getString(cursor.getColumnIndex("SubGridRecordId"));
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return objChecklistEntry
    }

    /*
    fun: getAllChecklistEntryComments
    purpose : rows of the table whose local flag is 1
    return: return list
     */
    private fun getAllChecklistEntryComments(): ArrayList<ChecklistEntryComments>? {
        // Reads the local, undeleted comments for upload. Unlike the signature reader, it also
        // maps DeletedOn and DeletedBy from the row.
        val list: ArrayList<ChecklistEntryComments> = ArrayList<ChecklistEntryComments>()
        return try {
            val aTableName = "ChecklistEntryComments"
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryComments = ChecklistEntryComments()
                    objChecklistEntryComments.checklistEntryCommentsID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCommentsID"))
                    objChecklistEntryComments.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryComments.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntryComments.comments = cursor.getString(cursor.getColumnIndex("Comments"))
                    objChecklistEntryComments.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryComments.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryComments.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryComments.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryComments.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntryComments.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistEntryComments.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    list.add(objChecklistEntryComments)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getChecklistEntryDetail
    purpose : all row getting using module id related, sub grid entries left out
    return: return list
     */
    fun getChecklistEntryDetail(aTableName: String, aModuleID: String, aRecordID: String, appID: String): ArrayList<ChecklistEntry> {
        // Rows are read in SQL order and filtered in Kotlin, so the list keeps the query's
        // ordering with sub-grid entries removed.
        val list: ArrayList<ChecklistEntry> = ArrayList<ChecklistEntry>()
        try {
            var query = ""
            // When appID equals the literal tested, only incomplete entries (IsCompleted=0) are
            // listed, newest ModifiedOn first. Otherwise all undeleted entries are listed, sorted
            // by IsCompleted ascending and then by ModifiedOn descending. Example: A(IsCompleted
            // 0, older), B(1, newer) and C(0, newer) come out as C, A, B.
            if (appID == "CarePlan360") {
                query = "SELECT * FROM " + aTableName + " where ModuleID=? and RecordID=? and IsCompleted =0 AND IsDeleted=0 order by ModifiedOn DESC"
            } else {
                query = "SELECT * FROM " + aTableName + " where ModuleID=? and RecordID=? and IsDeleted=0 order by IsCompleted, ModifiedOn DESC"
            }

            mLogger.e("Query ", query)
            // The first bound value fills ModuleID=? and the second fills RecordID=?, matching the
            // placeholder order.
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(aModuleID, aRecordID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    var objChecklistEntry = ChecklistEntry();
                    objChecklistEntry.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"));
                    objChecklistEntry.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"));
                    objChecklistEntry.moduleID = cursor.getString(cursor.getColumnIndex("ModuleID"));
                    objChecklistEntry.recordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                    objChecklistEntry.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                    objChecklistEntry.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                    objChecklistEntry.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    objChecklistEntry.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                    objChecklistEntry.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                    objChecklistEntry.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"));
                    objChecklistEntry.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                    objChecklistEntry.isCompleted = cursor.getString(cursor.getColumnIndex("IsCompleted"));
                    objChecklistEntry.completedBy = cursor.getString(cursor.getColumnIndex("CompletedBy"));
                    objChecklistEntry.completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                    objChecklistEntry.isNotesAccepted = cursor.getString(cursor.getColumnIndex("IsNotesAccepted"));
                    objChecklistEntry.notesAcceptedBy = cursor.getString(cursor.getColumnIndex("NotesAcceptedBy"));
                    objChecklistEntry.notesAcceptedOn = cursor.getString(cursor.getColumnIndex("NotesAcceptedOn"));
                    objChecklistEntry.signatureUsers = cursor.getString(cursor.getColumnIndex("SignatureUsers"));
                    objChecklistEntry.nextAssessmentDate = cursor.getString(cursor.getColumnIndex("NextAssessmentDate"));
                    objChecklistEntry.subGridId = cursor.getString(cursor.getColumnIndex("SubGridId"));
                    objChecklistEntry.subGridRecordId = cursor.getString(cursor.getColumnIndex("SubGridRecordId"));
                    // An entry is kept only when its SubGridId is null or empty, or equal to the
                    // literal compared here. Entries with any other SubGridId are left out and are
                    // listed by getSubgridChecklistEntryDetail instead.
                    if (objChecklistEntry.subGridId.isNullOrEmpty() || objChecklistEntry.subGridId == "" || objChecklistEntry.subGridId == "00000000-0000-0000-0000-000000000000") {
                        list.add(objChecklistEntry);
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getSubgridChecklistEntryDetail
    purpose : all row getting using sub grid id & sub grid record id related
    return: return list
     */
    fun getSubgridChecklistEntryDetail(aTableName: String, aModuleID: String, aRecordID: String, appID: String): ArrayList<ChecklistEntry> {
        // The parameters keep the names of the module variant. In this query, aModuleID binds
        // SubGridId and aRecordID binds SubGridRecordId.
        val list: ArrayList<ChecklistEntry> = ArrayList<ChecklistEntry>()
        try {
            var query = ""
            // Uses the same appID split and ordering as getChecklistEntryDetail. Every returned
            // row is added, with no SubGridId check in Kotlin.
            if (appID == "CarePlan360") {
                query = "SELECT * FROM " + aTableName + " where SubGridId=? and SubGridRecordId=? and IsCompleted =0 AND IsDeleted=0 order by ModifiedOn DESC"
            } else {
                query = "SELECT * FROM " + aTableName + " where SubGridId=? and SubGridRecordId=? and IsDeleted=0 order by IsCompleted, ModifiedOn DESC"
            }

            mLogger.e("Query ", query)
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(aModuleID, aRecordID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    var objChecklistEntry = ChecklistEntry();
                    objChecklistEntry.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"));
                    objChecklistEntry.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"));
                    objChecklistEntry.moduleID = cursor.getString(cursor.getColumnIndex("ModuleID"));
                    objChecklistEntry.recordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                    objChecklistEntry.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                    objChecklistEntry.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                    objChecklistEntry.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    objChecklistEntry.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                    objChecklistEntry.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                    objChecklistEntry.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"));
                    objChecklistEntry.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                    objChecklistEntry.isCompleted = cursor.getString(cursor.getColumnIndex("IsCompleted"));
                    objChecklistEntry.completedBy = cursor.getString(cursor.getColumnIndex("CompletedBy"));
                    objChecklistEntry.completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                    objChecklistEntry.isNotesAccepted = cursor.getString(cursor.getColumnIndex("IsNotesAccepted"));
                    objChecklistEntry.notesAcceptedBy = cursor.getString(cursor.getColumnIndex("NotesAcceptedBy"));
                    objChecklistEntry.notesAcceptedOn = cursor.getString(cursor.getColumnIndex("NotesAcceptedOn"));
                    objChecklistEntry.signatureUsers = cursor.getString(cursor.getColumnIndex("SignatureUsers"));
                    objChecklistEntry.nextAssessmentDate = cursor.getString(cursor.getColumnIndex("NextAssessmentDate"));
                    objChecklistEntry.subGridId = cursor.getString(cursor.getColumnIndex("SubGridId"));
                    objChecklistEntry.subGridRecordId = cursor.getString(cursor.getColumnIndex("SubGridRecordId"));

                    list.add(objChecklistEntry);

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getChecklistComments
    purpose : comments of the checklist entry, newest first
    return: return list
     */
    fun getChecklistComments(aTableName: String, aChecklistID: String?, aChecklistEntryID: String?): ArrayList<ChecklistEntryComments> {
        // Lists the undeleted comments of one entry, newest ModifiedOn first. A null ID is turned
        // into the text "null" by toString, so it matches only a row storing that text.
        val list: ArrayList<ChecklistEntryComments> = ArrayList<ChecklistEntryComments>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistID=? and ChecklistEntryID=? and IsDeleted=0 order by ModifiedOn desc")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where ChecklistID=? and ChecklistEntryID=? and IsDeleted=0 order by ModifiedOn desc", arrayOf(aChecklistID.toString(), aChecklistEntryID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryComment = ChecklistEntryComments()
                    objChecklistEntryComment.checklistEntryCommentsID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCommentsID"))
                    objChecklistEntryComment.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryComment.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntryComment.comments = cursor.getString(cursor.getColumnIndex("Comments"))
                    objChecklistEntryComment.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryComment.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryComment.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryComment.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryComment.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntryComment.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistEntryComment.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    list.add(objChecklistEntryComment)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getAllChecklistEntryQuesMultiple
    purpose : multiselect values stored for the entry question
    return: return list
     */
    fun getAllChecklistEntryQuesMultiple(aTableName: String, aChecklistEntryQuesID: String): ArrayList<ChecklistEntryQuesMultiple> {
        // Returns the stored selections of one entry question, leaving out deleted rows. DeletedOn
        // and DeletedBy are not mapped.
        val list: ArrayList<ChecklistEntryQuesMultiple> = ArrayList<ChecklistEntryQuesMultiple>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistEntryQuesID=? and IsDeleted=0 ")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where ChecklistEntryQuesID=? and IsDeleted=0 ", arrayOf(aChecklistEntryQuesID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
                    objChecklistEntryQuesMultiple.checklistEntryQuesMultipleID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesMultipleID"))
                    objChecklistEntryQuesMultiple.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesMultiple.listValueID = cursor.getString(cursor.getColumnIndex("ListValueID"))
                    objChecklistEntryQuesMultiple.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesMultiple.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesMultiple.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesMultiple.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesMultiple.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntryQuesMultiple)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getChecklistMobileFormID
    purpose : MobileFormID of the checklist module
    return: first MobileFormID found
     */
    fun getChecklistMobileFormID(aTableName: String): String {
        // The ModuleID literal is fixed in the SQL, so only the table name varies between calls.
        // The index counter keeps the first row's MobileFormID and skips the rest. Example: rows
        // F1 then F2 return "F1", and no row returns "".
        var aChecklistMobileFormID = ""
        try {
            mLogger.d(mTAG, "Get Info  from DB")
            var query = "SELECT MobileFormID FROM " + aTableName + " where ModuleID = '15100000-0000-0000-0000-151000000008' and IsActive=1 and IsDeleted=0 and IsQuick=0"
            var index = 0
            mLogger.e("Query ", query)
            var cursor = mDataBase!!.rawQuery(query, null)
            cursor.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    if (index == 0) {
                        aChecklistMobileFormID = cursor.getString(cursor.getColumnIndex("MobileFormID"))
                    }
                    index += 1
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistMobileFormID
    }

    /*
    fun: getChecklistFieldInternalName
    purpose : InternalName of the field
    return: first InternalName found
     */
    fun getChecklistFieldInternalName(aTableName: String, aFieldID: String): String {
        // Like getChecklistMobileFormID, this keeps the first matching InternalName, not the last.
        // The FieldID is bound and inactive or deleted fields are excluded.
        var aChecklistFieldInternalName = ""
        try {
            mLogger.d(mTAG, "Get Info  from DB")
            var query = "SELECT InternalName FROM " + aTableName + " where FieldID = ? and IsActive=1 and IsDeleted=0"
            var index = 0
            mLogger.e("Query ", query)
            var cursor = mDataBase!!.rawQuery(query, arrayOf(aFieldID))
            cursor.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    if (index == 0) {
                        aChecklistFieldInternalName = cursor.getString(cursor.getColumnIndex("InternalName"))
                    }
                    index += 1
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFieldInternalName
    }

    /*
    fun: notifyToUserValue
    purpose : user names or category names for a comma separated id list
    return: comma separated names
     */
    fun notifyToUserValue(aID: String, mContext: Context, aInternalName: String): String {
        // Splits aID on commas and trims each part, so "u1, u2" becomes "u1" and "u2". An empty
        // aID still gives one empty part, which is looked up once.
        var filterFunction = TKFilterFunction(mContext)
        var aFiledIDList = aID.split(",").map {it.trim()}
        var aStringBuilder = StringBuilder()
        for (k in aFiledIDList) {
            var aFiledTypeValue = ""
            // Only the two internal names checked here resolve anything. For any other
            // aInternalName each value stays empty, but a comma is still appended per ID. Example:
            // "a,b" with an unknown name builds ",," before removeLastChar.
            if (aInternalName == "Notify"){
                // User names come from the User table. In the next branch the category table name
                // is aInternalName itself, which is always ChecklistCategory there.
                aFiledTypeValue = getAssiginedUserNAme("User", k)
            }else if (aInternalName == "ChecklistCategory"){
                aFiledTypeValue = getChecklistCategoryName(aInternalName, k)
            }
            // Each name is followed by a comma, so two found names build "N1,N2,". With n IDs the
            // text holds exactly n commas before removeLastChar.
            aStringBuilder.append(aFiledTypeValue).append(",")
        }
        var aCheckListRules =  aStringBuilder.toString()
        // The joined text is passed to removeLastChar from TKFilterFunction, and that result is
        // what the method returns.
        aCheckListRules = filterFunction.removeLastChar(aCheckListRules)
        return aCheckListRules
    }

    /*
    fun: getAssiginedUserNAme
    purpose : user full name using user id from the table -->User
    return: first and sur name
     */
    fun getAssiginedUserNAme(aTableName: String, aFiledID: String): String {
        // Joins FirstName and SurName with one space and turns either null into "". A user with
        // both names null therefore yields " ", and an unknown ID yields "". If the ID matches
        // several rows, the last one wins.
        var aChecklistFieldName = ""
        try {
            mLogger.e("Query ", ("SELECT * FROM " + aTableName +
                    " where UserID  = ?  and IsDeleted=0 "))
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName +
                    " where UserID  = ?  and IsDeleted=0 ", arrayOf(aFiledID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                aChecklistFieldName = ""
                while (!cursor.isAfterLast()) {
                    var aFirstName = cursor.getString(cursor.getColumnIndex("FirstName"))
                    if (aFirstName == null) {
                        aFirstName = ""
                    }
                    var aSurName = cursor.getString(cursor.getColumnIndex("SurName"))
                    if (aSurName == null) {
                        aSurName = ""
                    }
                    aChecklistFieldName = aFirstName + " " + aSurName
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFieldName
    }

    fun getChecklistCategoryName(aTableName: String, aFiledID: String): String {
        // Declared nullable because getString can return null for a NULL column. The loop maps
        // that to "", and the return adds ?: "", so callers always get a non-null string. The last
        // matching row wins, and no match returns "".
        var aChecklistCategoryName: String? = ""
        try {
            mLogger.e("Query ", ("SELECT ChecklistCategoryName FROM " + aTableName +
                    " where ChecklistCategoryID  = ?  and IsDeleted=0 "))
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ChecklistCategoryName FROM " + aTableName +
                    " where ChecklistCategoryID  = ?  and IsDeleted=0 ", arrayOf(aFiledID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                aChecklistCategoryName = ""
                while (!cursor.isAfterLast()) {
                    aChecklistCategoryName = cursor.getString(cursor.getColumnIndex("ChecklistCategoryName"))
                    if (aChecklistCategoryName == null) {
                        aChecklistCategoryName = ""
                    }
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistCategoryName ?: ""
    }

    /*
    fun: getChecklistFieldTypeDetails
    purpose : field type using fieldsubtypeID from the table -->ChecklistFieldType
    return: field type
     */
    fun getChecklistFieldTypeDetails(aTableName: String, aFieldSubTypeID: String): ChecklistFieldType? {
        // Always returns the object created here, never null, despite the nullable return type.
        // With no active row for the sub-type its properties keep their defaults. When several
        // rows share the FieldSubTypeID, the last one read fills the object.
        val objChecklistFieldType = ChecklistFieldType()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where FieldSubTypeID=?" +
                    " and IsActive=1 and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where FieldSubTypeID=?" +
                    " and IsActive=1 and IsDeleted=0", arrayOf(aFieldSubTypeID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    objChecklistFieldType.checklistFieldTypeID = cursor.getString(cursor.getColumnIndex("ChecklistFieldTypeID"))
                    objChecklistFieldType.checklistFieldTypeName = cursor.getString(cursor.getColumnIndex("ChecklistFieldTypeName"))
                    objChecklistFieldType.fieldTypeID = cursor.getString(cursor.getColumnIndex("FieldTypeID"))
                    objChecklistFieldType.fieldSubTypeID = cursor.getString(cursor.getColumnIndex("FieldSubTypeID"))
                    objChecklistFieldType.sortOrder = cursor.getString(cursor.getColumnIndex("SortOrder"))
                    objChecklistFieldType.minValue = cursor.getString(cursor.getColumnIndex("MinValue"))
                    objChecklistFieldType.maxValue = cursor.getString(cursor.getColumnIndex("MaxValue"))
                    objChecklistFieldType.isActive = cursor.getString(cursor.getColumnIndex("IsActive"))
                    objChecklistFieldType.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistFieldType.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistFieldType.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistFieldType.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistFieldType.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistFieldType.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistFieldType.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))

                    mLogger.e("ChecklistFieldTypeID ", cursor.getString(cursor.getColumnIndex("ChecklistFieldTypeID")))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return objChecklistFieldType
    }

    /*
    fun: getChecklistFieldTypeName
    purpose : field type name of the checklist field, joined through FieldSubTypeID
    return: field type name
     */
    fun getChecklistFieldTypeName(aChecklistField: String): String {
        // Joins the field to its field type on FieldSubTypeID. Neither table is filtered on
        // IsDeleted or IsActive. If several type rows share the sub-type, the last name read is
        // returned, and an unknown field returns "".
        var aChecklistFieldTypeName = ""
        try {
            mLogger.e("Query ", "SELECT b.ChecklistFieldTypeName FROM ChecklistFields a JOIN ChecklistFieldType b ON a.FieldSubTypeID=b.FieldSubTypeID" +
                    " WHERE a.ChecklistFieldID=?")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT b.ChecklistFieldTypeName FROM ChecklistFields a JOIN ChecklistFieldType b ON a.FieldSubTypeID=b.FieldSubTypeID" +
                    " WHERE a.ChecklistFieldID=?", arrayOf(aChecklistField))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aChecklistFieldTypeName = cursor.getString(cursor.getColumnIndex("ChecklistFieldTypeName"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFieldTypeName
    }

    /*
    fun: getChecklistFixedListID
    purpose : ListID of the fixed list for the checklist field
    return: ListID, empty when no field id is given
     */
    fun getChecklistFixedListID(aTableName: String, aFieldSubTypeID: String): String {
        // The parameter named aFieldSubTypeID is bound to ChecklistFieldID in this query. The
        // result is the last matching ListID, or "" if nothing matches.
        var aChecklistFixedListID = ""
        try {
            // An empty argument returns "" at once, before any cursor is opened.
            if (aFieldSubTypeID.isNullOrEmpty()){
                return aChecklistFixedListID
            } else{
                mLogger.e("Query ", "SELECT ListID FROM " + aTableName + " where ChecklistFieldID=?"
                        + " and IsDeleted=0")
                var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ListID FROM " + aTableName + " where ChecklistFieldID=?"
                        + " and IsDeleted=0", arrayOf(aFieldSubTypeID))
                cursor!!.moveToFirst()
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        aChecklistFixedListID = cursor.getString(cursor.getColumnIndex("ListID"))
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFixedListID
    }

    /*
   fun: getCheckListIsShowKPI
   purpose : need to get kpi for that complated checklist
   return: return isshow kpi
    */
    fun getCheckListIsShowKPI(aTableName: String, aChecklistID: String): String {
        // Returns the raw IsShowKPI text of the active, undeleted checklist row, without parsing
        // it. An empty string means no such row matched.
        var aCheckListIsShowKPI = ""
        try {
            mLogger.e("Query ", "SELECT IsShowKPI FROM " + aTableName + " where ChecklistID=?" +
                    " and IsActive=1 and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT IsShowKPI FROM " + aTableName + " where ChecklistID=?" +
                    " and IsActive=1 and IsDeleted=0", arrayOf(aChecklistID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aCheckListIsShowKPI = cursor.getString(cursor.getColumnIndex("IsShowKPI"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aCheckListIsShowKPI
    }

    /*
  fun: getCheckListShowCompletionData
  purpose : need to get ShowCompletionData for that complated checklist
  return: return Show Completion Data
   */
    fun getCheckListShowCompletionData(aTableName: String, aChecklistID: String): String {
        // Same lookup as getCheckListIsShowKPI, but for the ShowCompletionData column. The local
        // aCheckListIsShowKPI holds that column's value here.
        var aCheckListIsShowKPI = ""
        try {
            mLogger.e("Query ", "SELECT ShowCompletionData FROM " + aTableName + " where ChecklistID=?" +
                    " and IsActive=1 and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ShowCompletionData FROM " + aTableName + " where ChecklistID=?" +
                    " and IsActive=1 and IsDeleted=0", arrayOf(aChecklistID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aCheckListIsShowKPI = cursor.getString(cursor.getColumnIndex("ShowCompletionData"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aCheckListIsShowKPI
    }

    /*
fun: getCheckListFieldsDataList
purpose : All fields captured in checklist Entry
return: return list
 */
    fun getCheckListFieldsDataList(aTableName: String, aChecklistID: String): ArrayList<ChecklistFields> {
        // Orders fields with cast(RowNo as Int), so RowNo values "2" and "10" sort as 2 before 10
        // even when RowNo is stored as text.
        val list: ArrayList<ChecklistFields> = ArrayList<ChecklistFields>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistID=?" +
                    " and IsDeleted=0 Order by cast(RowNo as Int)")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where ChecklistID=?" +
                    " and IsDeleted=0 Order by cast(RowNo as Int)", arrayOf(aChecklistID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    var objChecklistFields = ChecklistFields()
                    objChecklistFields.checklistFieldID = cursor.getString(cursor.getColumnIndex("ChecklistFieldID"))
                    objChecklistFields.checklistID = cursor.getString(cursor.getColumnIndex("CheckListID"))
                    objChecklistFields.fieldLabelName = cursor.getString(cursor.getColumnIndex("FieldLabelName"))
                    objChecklistFields.fieldSubTypeID = cursor.getString(cursor.getColumnIndex("FieldSubTypeID"))
                    objChecklistFields.fieldLabelDescription = cursor.getString(cursor.getColumnIndex("FieldLabelDescription"))
                    objChecklistFields.isMandatory = cursor.getString(cursor.getColumnIndex("IsMandatory"))
                    objChecklistFields.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistFields.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistFields.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistFields.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistFields.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistFields.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistFields.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistFields.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    objChecklistFields.isAllowVideo = cursor.getString(cursor.getColumnIndex("IsAllowVideo"))
                    objChecklistFields.allowedFileTypes = cursor.getString(cursor.getColumnIndex("AllowedFileTypes"))
                    objChecklistFields.allowedMaximumSize = cursor.getString(cursor.getColumnIndex("AllowedMaximumSize"))
                    list.add(objChecklistFields)
                    mLogger.e("ChecklistFieldID ", cursor.getString(cursor.getColumnIndex("ChecklistFieldID")))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getChecklistNotes
    purpose : notes of the checklist
    return: notes
     */
    fun getChecklistNotes(aTableName: String, aChecklistID: String?): ChecklistNotes {
        // Returns one notes object. If the checklist has several note rows, each overwrites the
        // last and the final row read remains. No match leaves defaults, and a null aChecklistID
        // is bound as "null".
        var objChecklistNotes = ChecklistNotes();
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistID = ? and IsDeleted=0")
            var cursor = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where ChecklistID = ? and IsDeleted=0", arrayOf(aChecklistID.toString()))
            cursor.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    objChecklistNotes.checkListNotesID = cursor.getString(cursor.getColumnIndex("CheckListNotesID"))
                    objChecklistNotes.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistNotes.notesType = cursor.getString(cursor.getColumnIndex("NotesType"))
                    objChecklistNotes.notesDescription = cursor.getString(cursor.getColumnIndex("NotesDescription"))
                    objChecklistNotes.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistNotes.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistNotes.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistNotes.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistNotes.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistNotes.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistNotes.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return objChecklistNotes
    }

    /*
    fun: getChecklistQuestionHeader
    purpose : question headers of the checklist ordered by RowNo
    return: return list
     */
    fun getChecklistQuestionHeader(aTableName: String, aChecklistID: String): ArrayList<ChecklistHeader> {
        // Returns the undeleted headers of one checklist in numeric RowNo order. Their IDs are
        // what getChecklistQuestions takes to list each header's questions.
        val list: ArrayList<ChecklistHeader> = ArrayList<ChecklistHeader>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistID = ? and IsDeleted=0 ORDER BY cast(RowNo as Int) ASC")
            // With ?. a null handle gives a null cursor. The !! on the next line then throws, and
            // the catch of Exception turns that into an empty list.
            var cursor = mDataBase?.rawQuery("SELECT * FROM " + aTableName + " where ChecklistID = ? and IsDeleted=0 ORDER BY cast(RowNo as Int) ASC", arrayOf(aChecklistID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    var objChecklistHeader = ChecklistHeader()
                    objChecklistHeader.checklistHeaderID = cursor.getString(cursor.getColumnIndex("ChecklistHeaderID"))
                    objChecklistHeader.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistHeader.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistHeader.checklistHeaderName = cursor.getString(cursor.getColumnIndex("ChecklistHeaderName"))
                    objChecklistHeader.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistHeader.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistHeader.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistHeader.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistHeader.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistHeader.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistHeader.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    list.add(objChecklistHeader)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /*
fun: getChecklistEntryAnswerDetails
purpose : stored answer of the question in the entry, or a new blank answer when none is stored
return: answer
 */
    fun getChecklistEntryAnswerDetails(aTableName: String, aChecklistEntryID: String, aChecklistQuestionID: ChecklistQuestion): ChecklistEntryQuesAns? {
        // Either maps the stored answer for this question in the entry or, when none exists,
        // builds a new answer object. It only reads and never inserts the new answer.
        var objChecklistEntryQuesAns = ChecklistEntryQuesAns()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistQuestionID=? and ChecklistEntryID=? and IsDeleted=0")
            // The question object supplies checklistQuestionID. toString turns a null ID into
            // "null", which matches only a row storing that text.
            var cursor = mDataBase?.rawQuery("SELECT * FROM " + aTableName + " where ChecklistQuestionID=? and ChecklistEntryID=? and IsDeleted=0", arrayOf(aChecklistQuestionID.checklistQuestionID.toString(), aChecklistEntryID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                // If duplicate stored answers exist for the question and entry, later rows
                // overwrite earlier ones and the last row read is returned.
                while (!cursor.isAfterLast()) {
                    objChecklistEntryQuesAns.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistEntryQuesAns.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistEntryQuesAns.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesAns.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryQuesAns.answerText = cursor.getString(cursor.getColumnIndex("AnswerText"))
                    objChecklistEntryQuesAns.answerIsMandatory = cursor.getString(cursor.getColumnIndex("AnswerIsMandatory"))
                    objChecklistEntryQuesAns.photoLocation = cursor.getString(cursor.getColumnIndex("PhotoLocation"))
                    objChecklistEntryQuesAns.signURL = cursor.getString(cursor.getColumnIndex("SignURL"))
                    objChecklistEntryQuesAns.photoIsMandatory = cursor.getString(cursor.getColumnIndex("PhotoIsMandatory"))
                    objChecklistEntryQuesAns.commentsText = cursor.getString(cursor.getColumnIndex("CommentsText"))
                    objChecklistEntryQuesAns.commentIsMandatory = cursor.getString(cursor.getColumnIndex("CommentIsMandatory"))
                    objChecklistEntryQuesAns.isFlag = cursor.getString(cursor.getColumnIndex("IsFlag"))
                    objChecklistEntryQuesAns.checkListRulesID = cursor.getString(cursor.getColumnIndex("CheckListRulesID"))
                    objChecklistEntryQuesAns.isHidden = cursor.getString(cursor.getColumnIndex("IsHidden"))
                    objChecklistEntryQuesAns.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesAns.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesAns.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesAns.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    cursor.moveToNext()
                }
            } else {
                // A new answer copies its mandatory flags from the question: IsMandatory goes to
                // answerIsMandatory, IsPhotoRequired to photoIsMandatory, and IsCommentsRequired
                // to commentIsMandatory. Text and path fields start empty, and IsFlag and IsHidden
                // start at "0".
                objChecklistEntryQuesAns.checklistQuestionID = aChecklistQuestionID.checklistQuestionID
                objChecklistEntryQuesAns.checklistEntryID = aChecklistEntryID
                objChecklistEntryQuesAns.rowNo = aChecklistQuestionID.rowNo
                objChecklistEntryQuesAns.isDeleted = "0"
                // The new ChecklistEntryQuesID comes from createUniqueId and is upper-cased with
                // the default locale.
                objChecklistEntryQuesAns.checklistEntryQuesID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                objChecklistEntryQuesAns.answerText = ""
                objChecklistEntryQuesAns.answerIsMandatory = aChecklistQuestionID.isMandatory
                objChecklistEntryQuesAns.photoLocation = ""
                objChecklistEntryQuesAns.signURL = ""
                objChecklistEntryQuesAns.photoIsMandatory = aChecklistQuestionID.isPhotoRequired
                objChecklistEntryQuesAns.commentsText = ""
                objChecklistEntryQuesAns.commentIsMandatory = aChecklistQuestionID.isCommentsRequired
                objChecklistEntryQuesAns.isFlag = "0"
                objChecklistEntryQuesAns.checkListRulesID = ""
                objChecklistEntryQuesAns.isHidden = "0"
                objChecklistEntryQuesAns.createdOn = mTKHelper.getUTCTime()
                objChecklistEntryQuesAns.createdBy = mTKHelper.getCurrentUser()
                objChecklistEntryQuesAns.modifiedOn = mTKHelper.getUTCTime()
                objChecklistEntryQuesAns.modifiedBy = mTKHelper.getCurrentUser()
                objChecklistEntryQuesAns.modifiedOn = ""
                objChecklistEntryQuesAns.modifiedBy = ""
            }
            // If rawQuery itself throws, this close is skipped and the catch returns the object as
            // it stood, possibly with no properties set.
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return objChecklistEntryQuesAns
    }

    /*
    fun: getChecklistQuestionRules
    purpose : rules of the question
    return: rules
     */
    fun getChecklistQuestionRules(aTableName: String, aChecklistQuestionID: String): ChecklistQuesRules {
        // Returns one rules object for the question. The last matching row wins, and no match
        // leaves default properties. Any exception, including a null database handle, is caught,
        // so the method always returns the object.
        var objChecklistQuesRules = ChecklistQuesRules()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistQuestionID = ? and IsDeleted=0")
            var cursor = mDataBase?.rawQuery("SELECT * FROM " + aTableName + " where ChecklistQuestionID = ? and IsDeleted=0", arrayOf(aChecklistQuestionID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    objChecklistQuesRules.checklistQuesRulesID = cursor.getString(cursor.getColumnIndex("ChecklistQuesRulesID"))
                    objChecklistQuesRules.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistQuesRules.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistQuesRules.checklistHeaderID = cursor.getString(cursor.getColumnIndex("ChecklistHeaderID"))
                    objChecklistQuesRules.rules = cursor.getString(cursor.getColumnIndex("Rules"))
                    objChecklistQuesRules.rulesValues = cursor.getString(cursor.getColumnIndex("RulesValues"))
                    objChecklistQuesRules.maximumValue = cursor.getString(cursor.getColumnIndex("MaximumValue"))
                    objChecklistQuesRules.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistQuesRules.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistQuesRules.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistQuesRules.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistQuesRules.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistQuesRules.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistQuesRules.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return objChecklistQuesRules
    }

    /*
    fun: getChecklistQuestions
    purpose : questions of the header ordered by RowNo
    return: return list
     */
    fun getChecklistQuestions(aTableName: String, aChecklistHeaderID: String): ArrayList<ChecklistQuestion> {
        // Lists the undeleted questions of one header in numeric RowNo order. The IsMandatory,
        // IsPhotoRequired and IsCommentsRequired values read here are the ones
        // getChecklistEntryAnswerDetails copies into a blank answer.
        val list: ArrayList<ChecklistQuestion> = ArrayList<ChecklistQuestion>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistHeaderID = ? and IsDeleted=0 ORDER BY cast(RowNo as Int) ASC")
            var cursor = mDataBase?.rawQuery("SELECT * FROM " + aTableName + " where ChecklistHeaderID = ? and IsDeleted=0 ORDER BY cast(RowNo as Int) ASC", arrayOf(aChecklistHeaderID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    var objChecklistQuestion = ChecklistQuestion()
                    objChecklistQuestion.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistQuestion.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistQuestion.checklistHeaderID = cursor.getString(cursor.getColumnIndex("ChecklistHeaderID"))
                    objChecklistQuestion.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistQuestion.questionText = cursor.getString(cursor.getColumnIndex("QuestionText"))
                    objChecklistQuestion.checklistQuestionTypeID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionTypeID"))
                    objChecklistQuestion.isMandatory = cursor.getString(cursor.getColumnIndex("IsMandatory"))
                    objChecklistQuestion.isPhotoRequired = cursor.getString(cursor.getColumnIndex("IsPhotoRequired"))
                    objChecklistQuestion.isCommentsRequired = cursor.getString(cursor.getColumnIndex("IsCommentsRequired"))
                    objChecklistQuestion.isRules = cursor.getString(cursor.getColumnIndex("IsRules"))
                    objChecklistQuestion.checklistFixedListID = cursor.getString(cursor.getColumnIndex("ChecklistFixedListID"))
                    objChecklistQuestion.weightage = cursor.getString(cursor.getColumnIndex("Weightage"))
                    objChecklistQuestion.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistQuestion.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistQuestion.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistQuestion.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistQuestion.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistQuestion.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistQuestion.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    list.add(objChecklistQuestion)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /*
    fun: getChecklistQuestionType
    purpose : active question type for the id
    return: question type
     */
    fun getChecklistQuestionType(aTableName: String, aChecklistQuestionTypeID: String): ChecklistQuestionType {
        // Only an active, undeleted type fills the object. With no such row, or on any exception,
        // the object keeps its defaults.
        var objChecklistQuestionType = ChecklistQuestionType()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where ChecklistQuestionTypeID = ? and IsActive=1 and IsDeleted=0")
            var cursor = mDataBase?.rawQuery("SELECT * FROM " + aTableName + " where ChecklistQuestionTypeID = ? and IsActive=1 and IsDeleted=0", arrayOf(aChecklistQuestionTypeID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    objChecklistQuestionType.checklistQuestionTypeID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionTypeID"))
                    objChecklistQuestionType.questionTypeName = cursor.getString(cursor.getColumnIndex("QuestionTypeName"))
                    objChecklistQuestionType.fieldTypeID = cursor.getString(cursor.getColumnIndex("FieldTypeID"))
                    objChecklistQuestionType.fieldSubTypeID = cursor.getString(cursor.getColumnIndex("FieldSubTypeID"))
                    objChecklistQuestionType.sortOrder = cursor.getString(cursor.getColumnIndex("SortOrder"))
                    objChecklistQuestionType.isActive = cursor.getString(cursor.getColumnIndex("IsActive"))
                    objChecklistQuestionType.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistQuestionType.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistQuestionType.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistQuestionType.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistQuestionType.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistQuestionType.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistQuestionType.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return objChecklistQuestionType
    }

    /*
    fun: getChecklistFieldIDListID
    purpose : ListID of the fixed list
    return: ListID
     */
    fun getChecklistFieldIDListID(aTableName: String, aChecklistFixedListID: String): String {
        // Maps a fixed-list ID to its ListID. The last matching row wins, and "" means no
        // undeleted row matched.
        var aChecklistFieldIDListID = ""
        try {
            mLogger.e("Query ", "SELECT ListID FROM " + aTableName + " where ChecklistFixedListID=? and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ListID FROM " + aTableName + " where ChecklistFixedListID=? and IsDeleted=0", arrayOf(aChecklistFixedListID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aChecklistFieldIDListID = cursor.getString(cursor.getColumnIndex("ListID"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFieldIDListID
    }


    /*
    fun: getChecklistFieldTypeYesNoID
    purpose : ChecklistFieldTypeID when it exists in the table -->ChecklistFieldType
    return: ChecklistFieldTypeID
     */
    fun getChecklistFieldTypeYesNoID(aTableName: String, aFiledID: String): String {
        // Selects the same ID it filters on, so it acts as an existence check. A non-deleted row
        // with ID X returns "X", and a missing or deleted one returns "".
        var aChecklistFieldIDName = ""
        try {
            mLogger.e("Query ", ("SELECT ChecklistFieldTypeID FROM " + aTableName +
                    " where ChecklistFieldTypeID  = ? and IsDeleted=0"))
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ChecklistFieldTypeID FROM " + aTableName +
                    " where ChecklistFieldTypeID  = ? and IsDeleted=0", arrayOf(aFiledID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aChecklistFieldIDName  = cursor.getString(cursor.getColumnIndex("ChecklistFieldTypeID"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aChecklistFieldIDName
    }

    /*
   fun: getAllChecklistEntryCoreValuesAndID
   purpose : checklist check core value and coreid
   return: return list
    */
    fun getAllChecklistEntryCoreValuesAndID(aChecklistID: String, aChecklistEntryID: String): ArrayList<HashMap<String, String>> {
        // Returns one map per core value, keyed by the selected column names, with FieldLabelName
        // taken from ChecklistFields. The join keeps only values whose field exists, belongs to
        // the same checklist and is not deleted.
        val list: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
        try {
            mLogger.e("Query ", "SELECT a.ChecklistEntryCoreID, a.ChecklistEntryID, a.ChecklistID, a.ChecklistFieldID, b.FieldLabelName, a.CoreValue, a.IsDeleted,a.CreatedOn," +
                    " a.CreatedBy, a.ModifiedOn, a.ModifiedBy FROM  ChecklistEntryCoreValues a " +
                    " JOIN ChecklistFields b ON a.ChecklistFieldID=b.ChecklistFieldID AND a.ChecklistID = b.ChecklistID and b.IsDeleted = 0" +
                    " WHERE a.IsDeleted = 0 AND a.ChecklistID=? AND a.ChecklistEntryID=? order by b.RowNo asc")
            // ORDER BY b.RowNo has no cast here, unlike the field list query, so the order follows
            // RowNo's stored type.
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT a.ChecklistEntryCoreID, a.ChecklistEntryID, a.ChecklistID, a.ChecklistFieldID, b.FieldLabelName, a.CoreValue, a.IsDeleted,a.CreatedOn," +
                    " a.CreatedBy, a.ModifiedOn, a.ModifiedBy FROM  ChecklistEntryCoreValues a " +
                    " JOIN ChecklistFields b ON a.ChecklistFieldID=b.ChecklistFieldID AND a.ChecklistID = b.ChecklistID and b.IsDeleted = 0" +
                    " WHERE a.IsDeleted = 0 AND a.ChecklistID=? AND a.ChecklistEntryID=? order by b.RowNo asc", arrayOf(aChecklistID, aChecklistEntryID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    var iHashList = HashMap<String, String>()
                    // The range 0..columnCount-1 covers each column once. Every column is copied
                    // as a string, and NULLs are stored as "".
                    for (i in 0..(cursor.columnCount - 1)){
                        var aFiledName = cursor.getColumnNames()[i]
                        if (aFiledName != null){
                            var aFiledValue = cursor.getString(cursor.getColumnIndex(aFiledName))
                            if (aFiledValue == null){
                                aFiledValue = ""
                            }
                            iHashList.put(aFiledName, aFiledValue)
                        }
                    }
                    list.add(iHashList)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }


    /*
    fun: getChecklistEntryMultiCoreValues
    purpose: checklist core multiple core values
    return: list
    */
    fun getChecklistEntryMultiCoreValues(aChecklistEntryCoreID: String): ArrayList<String> {
        // Resolves the selections of one multi-select core field to their ListValue texts.
        // Inactive or deleted list values drop out in the join, and GROUP BY TextField returns
        // each text once. Example: two selections whose values are both labelled "Yes" give a
        // single "Yes".
        val list: ArrayList<String> = ArrayList()
        try {
            val query = "select B.TextField from ChecklistEntryCoreMultiple A " +
                    "Inner join ListValue B on A.CoreValue=B.ListValueID where ChecklistEntryCoreID=? " +
                    "and A.IsDeleted=0 and B.IsActive=1 and B.IsDeleted=0 group by B.TextField"
            mLogger.e("Query ", query)
            val cursor = mDataBase!!.rawQuery(query, arrayOf(aChecklistEntryCoreID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("TextField")))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
  fun: getChecklistEntryMultiCoreID
  purpose: checklist core multiple list value ids
  return: list
  */
     fun getChecklistEntryMultiCoreID(aChecklistEntryCoreID: String): ArrayList<String> {
         // Same join as getChecklistEntryMultiCoreValues, but it returns ListValueIDs. Grouping by
         // ListValueID removes repeated selections of the same value.
         val list: ArrayList<String> = ArrayList()
         try {
             val query = ("select B.ListValueID from ChecklistEntryCoreMultiple" +
                     " A Inner join ListValue B on A.CoreValue=B.ListValueID" +
                     " where ChecklistEntryCoreID=? and A.IsDeleted=0" +
                     " and B.IsActive=1 and B.IsDeleted=0 group by B.ListValueID")
             mLogger.e("Query ", query)
             val cursor = mDataBase!!.rawQuery(query, arrayOf(aChecklistEntryCoreID))
             cursor!!.moveToFirst()
             if (cursor.getCount() > 0) {
                 while (!cursor.isAfterLast()) {
                     list.add(cursor.getString(cursor.getColumnIndex("ListValueID")))
                     cursor.moveToNext()
                 }
             }
             cursor.close()
         } catch (e: SQLException) {
             e.printStackTrace()
         }
         return list
     }

    /*
     fun: getAllChecklistEntryCoreMultipleID
     purpose : core multiple rows of the core id, one per list text
     return: return list
      */
     fun getAllChecklistEntryCoreMultipleID(aChecklistEntryCoreID: String): ArrayList<ChecklistEntryCoreMultiple> {
         // GROUP BY B.TextField with SELECT * gives one row per distinct list text. SQLite takes
         // the other columns, such as ChecklistEntryCoreMultipleID, from one row of each group, so
         // this query does not fix which of two same-text selections appears.
         val list: ArrayList<ChecklistEntryCoreMultiple> = ArrayList<ChecklistEntryCoreMultiple>()
         return try {
             val query = ("select * from ChecklistEntryCoreMultiple" +
                     " A Inner join ListValue B on A.CoreValue=B.ListValueID" +
                     " where ChecklistEntryCoreID=? and A.IsDeleted=0" +
                     " and B.IsActive=1 and B.IsDeleted=0 group by B.TextField")
             mLogger.e("Query ", query)
             val cursor = mDataBase!!.rawQuery(query, arrayOf(aChecklistEntryCoreID))
             cursor!!.moveToFirst()
             if (cursor.getCount() > 0) {
                 while (!cursor.isAfterLast()) {
                     val objChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                     // SELECT * over the join also returns ListValue's columns. Only the core
                     // multi-select properties are mapped onto the object.
                     objChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreMultipleID"))
                     objChecklistEntryCoreMultiple.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                     objChecklistEntryCoreMultiple.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                     objChecklistEntryCoreMultiple.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                     objChecklistEntryCoreMultiple.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                     objChecklistEntryCoreMultiple.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                     objChecklistEntryCoreMultiple.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                     objChecklistEntryCoreMultiple.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                     list.add(objChecklistEntryCoreMultiple)
                     cursor.moveToNext()
                 }
             }
             cursor.close()
             list
         } catch (e: SQLException) {
             e.printStackTrace()
             list
         }
     }

    /**
     * Same query as getAllChecklistEntryCoreMultipleID without GROUP BY, so every joined selection
     * is returned, including several that share one text.
     */
    fun getAllChecklistEntryCoreMultipleIDUngrouped(aChecklistEntryCoreID: String): ArrayList<ChecklistEntryCoreMultiple> {
        val list: ArrayList<ChecklistEntryCoreMultiple> = ArrayList<ChecklistEntryCoreMultiple>()
        return try {
            val query = ("select * from ChecklistEntryCoreMultiple" +
                    " A Inner join ListValue B on A.CoreValue=B.ListValueID" +
                    " where ChecklistEntryCoreID=? and A.IsDeleted=0" +
                    " and B.IsActive=1 and B.IsDeleted=0")
            mLogger.e("Query ", query)
            val cursor = mDataBase!!.rawQuery(query, arrayOf(aChecklistEntryCoreID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val objChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                    objChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreMultipleID"))
                    objChecklistEntryCoreMultiple.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                    objChecklistEntryCoreMultiple.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                    objChecklistEntryCoreMultiple.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryCoreMultiple.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryCoreMultiple.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryCoreMultiple.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryCoreMultiple.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntryCoreMultiple)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    function: getEntrySignatureDetailList
    purpose:signature detail
    return: list
    param :checklistEntryID
     */
    fun getEntrySignatureDetailList(checklistEntryID: String): ArrayList<ChecklistEntrySignatures> {
        // Lists the undeleted signatures of one entry. Every row shares the ChecklistEntryID
        // filtered on, so the ORDER BY on that column leaves their relative order to SQLite.
        var list: ArrayList<ChecklistEntrySignatures> = ArrayList();
        try {
            val query = "select * from ChecklistEntrySignatures where ChecklistEntryID=? and IsDeleted=0 ORDER BY ChecklistEntryID DESC";
            mLogger.e("Query ", query);
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(checklistEntryID));
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    var objChecklistEntrySignatures: ChecklistEntrySignatures = ChecklistEntrySignatures();
                    objChecklistEntrySignatures.checklistEntrySignID = cursor.getString(cursor.getColumnIndex("ChecklistEntrySignID"));
                    objChecklistEntrySignatures.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"));
                    objChecklistEntrySignatures.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"));
                    objChecklistEntrySignatures.userID = cursor.getString(cursor.getColumnIndex("UserID"));
                    objChecklistEntrySignatures.signatureImageURL = cursor.getString(cursor.getColumnIndex("SignatureImageURL"));
                    objChecklistEntrySignatures.signatureByName = cursor.getString(cursor.getColumnIndex("SignatureByName"));
                    objChecklistEntrySignatures.signedOn = cursor.getString(cursor.getColumnIndex("SignedOn"));
                    objChecklistEntrySignatures.signTypeId = cursor.getString(cursor.getColumnIndex("SignTypeId"));
                    objChecklistEntrySignatures.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                    objChecklistEntrySignatures.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                    objChecklistEntrySignatures.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    objChecklistEntrySignatures.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                    objChecklistEntrySignatures.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                    list.add(objChecklistEntrySignatures);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (e: SQLException) {
            e.printStackTrace();
        }
        return list;
    }

    /*
    fun: getModuleChecklistData
    purpose : active checklists linked to the module
    return: return list
    */
    fun getModuleChecklistData(aTableName: String, aModuleID: String?): ArrayList<ModuleCheckLists> {
        // Returns one ModuleCheckLists object per active, undeleted link row of the module. A null
        // aModuleID is bound as "null".
        var mTentFeildIDList : ArrayList<ModuleCheckLists> = ArrayList<ModuleCheckLists>()
        try {
            var query = "SELECT * FROM " + aTableName + " where ModuleID=?" +
                    " and IsActive=1 and IsDeleted=0"
            mLogger.e("Query ", query)
            var cursor = mDataBase!!.rawQuery(query, arrayOf(aModuleID.toString()))
            cursor.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    var objModuleCheckLists = ModuleCheckLists()
                    objModuleCheckLists.moduleCheckListID = cursor.getString(cursor.getColumnIndex("ModuleCheckListID"))
                    objModuleCheckLists.moduleID = cursor.getString(cursor.getColumnIndex("ModuleID"))
                    objModuleCheckLists.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objModuleCheckLists.isActive = cursor.getString(cursor.getColumnIndex("IsActive"))
                    objModuleCheckLists.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objModuleCheckLists.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objModuleCheckLists.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objModuleCheckLists.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objModuleCheckLists.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objModuleCheckLists.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objModuleCheckLists.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    mTentFeildIDList.add(objModuleCheckLists)
                    mLogger.e("ModuleCheckListID ", cursor.getString(cursor.getColumnIndex("ModuleCheckListID")))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return mTentFeildIDList
    }

    /*
    fun: getChecklistDetails
    purpose : column values of the active row whose <table>ID matches
    return: map of column name to value
    */
    fun getChecklistDetails(aTableName: String?, mChecklistID: String): HashMap<String, String> {
        var mTentFeildIDList = HashMap<String, String>()
        try {
            // The key column is built from the table name. Example: aTableName "Checklist" queries
            // ChecklistID=?, and "Module" would query ModuleID=?.
            var query = "SELECT * FROM " + aTableName + " where " + aTableName + "ID=?" +
                    " and IsActive=1 and IsDeleted=0"
            mLogger.e("Query ", query)
            var cursor = mDataBase!!.rawQuery(query, arrayOf(mChecklistID))
            cursor.moveToFirst()
            if (cursor.count > 0) {
                while (!cursor.isAfterLast()) {
                    // Every row writes into the same map, so if IDs repeat, later rows overwrite
                    // earlier values column by column. NULL values are stored as "".
                    for (i in 0..(cursor.columnCount - 1)) {
                        var aFiledName = cursor.getColumnNames()[i]
                        if (aFiledName != null) {
                            var aFiledValue = cursor.getString(cursor.getColumnIndex(aFiledName))
                            if (aFiledValue == null) {
                                aFiledValue = ""
                            }
                            mTentFeildIDList.put(aFiledName, aFiledValue)
                        }
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return mTentFeildIDList
    }

    /*
       fun: getChecklistQuestionRulesID
       purpose : Rules of the question from the rules table
       return: rules
       */
    fun getChecklistQuestionRulesID(aTableName: String, aChecklistQuestionID: String): String {
        // Returns the Rules text of the question, which the local aFieldSubTypeID holds here. The
        // last matching row wins, and no match returns "".
        var aFieldSubTypeID = ""
        try {
            mLogger.e("Query ", "SELECT Rules FROM " + aTableName + " where ChecklistQuestionID=?"
                    + " and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT Rules FROM " + aTableName + " where ChecklistQuestionID=?"
                    + " and IsDeleted=0", arrayOf(aChecklistQuestionID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aFieldSubTypeID = cursor.getString(cursor.getColumnIndex("Rules"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aFieldSubTypeID
    }

    /*
    function: getChecklistMultiselectListValueFromID
    purpose:List value for multiselect
    return: list
    param :aListID
     */
    fun getChecklistMultiselectListValueFromID(aTableName: String, aListID: String): ArrayList<String> {
        // The aListID argument is bound to ChecklistEntryQuesID. GROUP BY ListValueID returns each
        // selected value once, and null or empty IDs are skipped, so the list holds distinct
        // non-empty IDs.
        val list: ArrayList<String> = ArrayList<String>()
        try {
            val query = "SELECT ListValueID FROM " + aTableName + " where ChecklistEntryQuesID  = ?" +
                    " and IsDeleted=0 group by ListValueID"

            mLogger.e("Query ", query)

            val cursor: Cursor?
            cursor = mDataBase!!.rawQuery(query, arrayOf(aListID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    val aFirstName = cursor.getString(cursor.getColumnIndex("ListValueID"))
                    if (aFirstName != null && aFirstName.isNotEmpty()) {
                        list.add(aFirstName)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
function: getEntrySignatureDetail
purpose:signature data get using signature user id
return: signature detail
param :userID, checklistEntryID
 */
    fun getEntrySignatureDetail(userID: String?, checklistEntryID: String): ChecklistEntrySignatures {
        // LIMIT 1 caps the cursor at one row, so the loop runs at most once. A null userID is
        // bound as "null". With no match, the object keeps its defaults.
        var objChecklistEntrySignatures: ChecklistEntrySignatures = ChecklistEntrySignatures();
        try {
            val query = "select * from ChecklistEntrySignatures where UserID=? and ChecklistEntryID=? and IsDeleted=0 ORDER BY ChecklistEntryID DESC LIMIT 1";
            mLogger.e("Query ", query);
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(userID.toString(), checklistEntryID));
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    objChecklistEntrySignatures.checklistEntrySignID = cursor.getString(cursor.getColumnIndex("ChecklistEntrySignID"));
                    objChecklistEntrySignatures.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"));
                    objChecklistEntrySignatures.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"));
                    objChecklistEntrySignatures.userID = cursor.getString(cursor.getColumnIndex("UserID"));
                    objChecklistEntrySignatures.signatureImageURL = cursor.getString(cursor.getColumnIndex("SignatureImageURL"));
                    objChecklistEntrySignatures.signatureByName = cursor.getString(cursor.getColumnIndex("SignatureByName"));
                    objChecklistEntrySignatures.signedOn = cursor.getString(cursor.getColumnIndex("SignedOn"));
                    objChecklistEntrySignatures.signTypeId = cursor.getString(cursor.getColumnIndex("SignTypeId"));
                    objChecklistEntrySignatures.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                    objChecklistEntrySignatures.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                    objChecklistEntrySignatures.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                    objChecklistEntrySignatures.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                    objChecklistEntrySignatures.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (e: SQLException) {
            e.printStackTrace();
        }
        return objChecklistEntrySignatures;
    }

    /*
   function: getChecklistModuleID
   purpose: module id of the checklist entry
   return: module id
   param :checklistEntryID
    */
    fun getChecklistModuleID(checklistEntryID: String?): String {
        // Returns the ModuleID of an undeleted entry, or "" when none matches. A null ID is bound
        // as "null".
        var aModuleID : String = ""
        try {
            val query = "SELECT ModuleID FROM ChecklistEntry where ChecklistEntryID  = ?" +
                    " and IsDeleted=0";

            mLogger.e("Query ", query)
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(checklistEntryID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    aModuleID = cursor.getString(cursor.getColumnIndex("ModuleID"));
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aModuleID
    }

    /*
     fun: getAllChecklistEntryCoreFileValues
     purpose : local rows whose CoreValue is a file on the device storage
     return: return list
      */
     fun getAllChecklistEntryCoreFileValues(aTableName: String): ArrayList<ChecklistEntryCoreValues>? {
         // LIKE '/storage%' picks values beginning with /storage, compared without regard to ASCII
         // case, as SQLite's LIKE does by default. IsLocal=1 and IsDeleted=0 narrow this to
         // undeleted local rows.
         val list: ArrayList<ChecklistEntryCoreValues> = ArrayList<ChecklistEntryCoreValues>()
         return try {
             mLogger.e("Query ", "select * from " + aTableName + " where CoreValue like '/storage%'" +
                     " and IsDeleted=0 and IsLocal=1")
             val cursor: Cursor? = mDataBase!!.rawQuery("select * from " + aTableName + " where CoreValue like '/storage%'" +
                     " and IsDeleted=0 and IsLocal=1", null)
             cursor!!.moveToFirst()
             if (cursor.getCount() > 0) {
                 while (!cursor.isAfterLast) {
                     val mChecklistEntryCoreValues = ChecklistEntryCoreValues()
                     mChecklistEntryCoreValues.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                     mChecklistEntryCoreValues.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                     mChecklistEntryCoreValues.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                     mChecklistEntryCoreValues.checklistFieldID = cursor.getString(cursor.getColumnIndex("ChecklistFieldID"))
                     mChecklistEntryCoreValues.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                     mChecklistEntryCoreValues.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                     mChecklistEntryCoreValues.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                     mChecklistEntryCoreValues.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                     mChecklistEntryCoreValues.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                     mChecklistEntryCoreValues.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                     list.add(mChecklistEntryCoreValues)
                     cursor.moveToNext()
                 }
             }
             cursor.close()
             list
         } catch (e: SQLException) {
             e.printStackTrace()
             list
         }
     }

    /*
    fun: getAllChecklistEntryQuesAnsFile
    purpose : local rows whose PhotoLocation is a file on the device storage
    return: return list
     */
    fun getAllChecklistEntryQuesAnsFile(aTableName: String): ArrayList<ChecklistEntryQuesAns>? {
        // Picks local, undeleted answers whose PhotoLocation begins with /storage. SignURL is
        // mapped too, so both file columns travel with the row.
        val list: ArrayList<ChecklistEntryQuesAns> = ArrayList<ChecklistEntryQuesAns>()
        return try {
            mLogger.e("Query ", "select * from " + aTableName + " where PhotoLocation like '/storage%' and IsDeleted=0 and IsLocal=1")
            val cursor: Cursor? = mDataBase!!.rawQuery("select * from " + aTableName + " where PhotoLocation like '/storage%' and IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntryQuesAns = ChecklistEntryQuesAns()
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesAns.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryQuesAns.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistEntryQuesAns.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistEntryQuesAns.answerText = cursor.getString(cursor.getColumnIndex("AnswerText"))
                    objChecklistEntryQuesAns.answerIsMandatory = cursor.getString(cursor.getColumnIndex("AnswerIsMandatory"))
                    objChecklistEntryQuesAns.photoLocation = cursor.getString(cursor.getColumnIndex("PhotoLocation"))
                    objChecklistEntryQuesAns.signURL = cursor.getString(cursor.getColumnIndex("SignURL"))
                    objChecklistEntryQuesAns.photoIsMandatory = cursor.getString(cursor.getColumnIndex("PhotoIsMandatory"))
                    objChecklistEntryQuesAns.commentsText = cursor.getString(cursor.getColumnIndex("CommentsText"))
                    objChecklistEntryQuesAns.commentIsMandatory = cursor.getString(cursor.getColumnIndex("CommentIsMandatory"))
                    objChecklistEntryQuesAns.isFlag = cursor.getString(cursor.getColumnIndex("IsFlag"))
                    objChecklistEntryQuesAns.checkListRulesID = cursor.getString(cursor.getColumnIndex("CheckListRulesID"))
                    objChecklistEntryQuesAns.isHidden = cursor.getString(cursor.getColumnIndex("IsHidden"))
                    objChecklistEntryQuesAns.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesAns.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesAns.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesAns.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesAns.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntryQuesAns)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryQuesAnsFileWithSignatureField
    purpose : local rows whose SignURL is a file on the device storage
    return: return list
    */
    fun getAllChecklistEntryQuesAnsFileWithSignatureField(aTableName: String): ArrayList<ChecklistEntryQuesAns>? {
        // Same as the photo reader but tests SignURL. An answer holding both a local photo path
        // and a local signature path appears in both lists.
        val list: ArrayList<ChecklistEntryQuesAns> = ArrayList<ChecklistEntryQuesAns>()
        return try {
            mLogger.e("Query ", "select * from $aTableName where SignURL like '/storage%' and IsDeleted=0 and IsLocal=1")
            val cursor: Cursor? = mDataBase!!.rawQuery("select * from $aTableName where SignURL like '/storage%' and IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntryQuesAns = ChecklistEntryQuesAns()
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesAns.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryQuesAns.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistEntryQuesAns.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistEntryQuesAns.answerText = cursor.getString(cursor.getColumnIndex("AnswerText"))
                    objChecklistEntryQuesAns.answerIsMandatory = cursor.getString(cursor.getColumnIndex("AnswerIsMandatory"))
                    objChecklistEntryQuesAns.photoLocation = cursor.getString(cursor.getColumnIndex("PhotoLocation"))
                    objChecklistEntryQuesAns.signURL = cursor.getString(cursor.getColumnIndex("SignURL"))
                    objChecklistEntryQuesAns.photoIsMandatory = cursor.getString(cursor.getColumnIndex("PhotoIsMandatory"))
                    objChecklistEntryQuesAns.commentsText = cursor.getString(cursor.getColumnIndex("CommentsText"))
                    objChecklistEntryQuesAns.commentIsMandatory = cursor.getString(cursor.getColumnIndex("CommentIsMandatory"))
                    objChecklistEntryQuesAns.isFlag = cursor.getString(cursor.getColumnIndex("IsFlag"))
                    objChecklistEntryQuesAns.checkListRulesID = cursor.getString(cursor.getColumnIndex("CheckListRulesID"))
                    objChecklistEntryQuesAns.isHidden = cursor.getString(cursor.getColumnIndex("IsHidden"))
                    objChecklistEntryQuesAns.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesAns.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesAns.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesAns.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesAns.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntryQuesAns)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntrySignaturesFile
    purpose : local rows whose SignatureImageURL is a file on the device storage
    return: return list
     */
    fun getAllChecklistEntrySignaturesFile(aTableName: String): ArrayList<ChecklistEntrySignatures>? {
        // Picks local, undeleted signatures whose SignatureImageURL begins with /storage. Remote
        // http URLs are selected instead by getAllChecklistEntrySignaturesDownload.
        val list: ArrayList<ChecklistEntrySignatures> = ArrayList<ChecklistEntrySignatures>()
        return try {
            mLogger.e("Query ", "select * from " + aTableName + " where SignatureImageURL like '/storage%' and IsDeleted=0 and IsLocal=1")
            val cursor: Cursor? = mDataBase!!.rawQuery("select * from " + aTableName + " where SignatureImageURL like '/storage%' and IsDeleted=0 and IsLocal=1", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntrySignatures = ChecklistEntrySignatures()
                    objChecklistEntrySignatures.checklistEntrySignID = cursor.getString(cursor.getColumnIndex("ChecklistEntrySignID"))
                    objChecklistEntrySignatures.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntrySignatures.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntrySignatures.userID = cursor.getString(cursor.getColumnIndex("UserID"))
                    objChecklistEntrySignatures.signatureImageURL = cursor.getString(cursor.getColumnIndex("SignatureImageURL"))
                    objChecklistEntrySignatures.signatureByName = cursor.getString(cursor.getColumnIndex("SignatureByName"))
                    objChecklistEntrySignatures.signedOn = cursor.getString(cursor.getColumnIndex("SignedOn"))
                    objChecklistEntrySignatures.signTypeId = cursor.getString(cursor.getColumnIndex("SignTypeId"))
                    objChecklistEntrySignatures.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntrySignatures.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntrySignatures.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntrySignatures.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntrySignatures.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    list.add(objChecklistEntrySignatures)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
function: getChecklistKPIWeightAge
purpose: KPI weightage rows of the checklist
return: list ordered by RowNo
param :aChecklistID
*/

    fun getChecklistKPIWeightAge(aTableName: String, aChecklistID: String): ArrayList<ChecklistKPIWeightage> {
        // Ordered by RowNo as stored, without a cast. ModifiedOn and ModifiedBy are stamped with
        // the current time and user rather than read from the row.
        val list: ArrayList<ChecklistKPIWeightage> = ArrayList<ChecklistKPIWeightage>()
        try {
            mLogger.e("Query ", "SELECT * FROM " + aTableName + " where  ChecklistID=? and  IsDeleted=0 order by RowNo asc")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT * FROM " + aTableName + " where  ChecklistID=? and  IsDeleted=0 order by RowNo asc", arrayOf(aChecklistID))
            cursor!!.moveToFirst()
            if (cursor!!.count > 0) {
                while (!cursor.isAfterLast) {
                    var objChecklistKPIWeightage = ChecklistKPIWeightage()
                    objChecklistKPIWeightage.checklistKPIWeightageID = cursor.getString(cursor.getColumnIndex("ChecklistKPIWeightageID"))
                    objChecklistKPIWeightage.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistKPIWeightage.parameterName = cursor.getString(cursor.getColumnIndex("ParameterName"))
                    objChecklistKPIWeightage.kpiTitle = cursor.getString(cursor.getColumnIndex("KPITitle"))
                    objChecklistKPIWeightage.kpiColour = cursor.getString(cursor.getColumnIndex("KPIColour"))
                    objChecklistKPIWeightage.fromValue = cursor.getString(cursor.getColumnIndex("FromValue"))
                    objChecklistKPIWeightage.toValue = cursor.getString(cursor.getColumnIndex("ToValue"))
                    objChecklistKPIWeightage.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistKPIWeightage.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistKPIWeightage.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistKPIWeightage.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistKPIWeightage.modifiedOn = mTKHelper.getUTCTime()
                    objChecklistKPIWeightage.modifiedBy = mTKHelper.getCurrentUser()
                    objChecklistKPIWeightage.deletedOn = cursor.getString(cursor.getColumnIndex("DeletedOn"))
                    objChecklistKPIWeightage.deletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"))
                    list.add(objChecklistKPIWeightage)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }

    /*
function: getListIDFromChecklistQueID
purpose:get listid from the checklistquestion table
return: ListID
param :aChecklistQuestionID
 */
    fun getListIDFromChecklistQueID(aChecklistQuestionID : String? ): String {
        // Follows the question to its fixed list in one join to reach ListID. A deleted question
        // or list, or an unknown ID, returns "".
        var mListID : String = ""
        try {
            val query = "SELECT CF.ListID FROM ChecklistQuestion CH INNER JOIN ChecklistFixedList CF on CH.ChecklistFixedListID = CF.ChecklistFixedListID where ChecklistQuestionID  = ?" +
                    " and CH.IsDeleted=0 and CF.IsDeleted=0";

            mLogger.e("Query ", query)
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(aChecklistQuestionID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    mListID = cursor.getString(cursor.getColumnIndex("ListID"));
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return mListID
    }

    /*
    fun: getIsToggleSwitch
    purpose : IsToggleSwitch of the fixed list
    return: return atoggle value
     */
    fun getIsToggleSwitch(aTableName: String, aChecklistFixedListID: String): String {
        // Returns the raw IsToggleSwitch text of the fixed list. The last matching row wins, and
        // "" means no undeleted row matched.
        var aIsToggleSwitch = ""
        try {
            mLogger.e("Query ", "SELECT IsToggleSwitch FROM " + aTableName + " where ChecklistFixedListID=?" +
                    " and IsDeleted=0")
            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT IsToggleSwitch FROM " + aTableName + " where ChecklistFixedListID=?" +
                    " and IsDeleted=0", arrayOf(aChecklistFixedListID))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    aIsToggleSwitch = cursor.getString(cursor.getColumnIndex("IsToggleSwitch"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aIsToggleSwitch
    }

    /*
     fun: getIsDefaultListValueID
     purpose : IsDefault of the list value
     return: IsDefault value
      */
    fun getIsDefaultListValueID(aTableName: String, aListValueID: String?): String {
        // Returns the raw IsDefault text of an active, undeleted list value, or "" on no match. A
        // null ID is bound as "null".
        var aIsDefaultValue = ""
        try {
            mLogger.e("Query ", "SELECT IsDefault From " + aTableName + " where ListValueID  = ?" +
                    " and IsDeleted=0 and IsActive=1")

            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT IsDefault From " + aTableName + " where ListValueID  = ?" +
                    " and IsDeleted=0 and IsActive=1", arrayOf(aListValueID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    aIsDefaultValue = cursor.getString(cursor.getColumnIndex("IsDefault"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aIsDefaultValue
    }

    /*
  function: getListValueIDToggle
  purpose:locical true or false  value operations
  return: list value id
  param :aListID, aIsDefault
   */
    fun getListValueIDToggle(aTableName: String, aListID : String? ,aIsDefault : String?): String {
        // Looks up a ListValueID within one list by its IsDefault value. Both arguments pass
        // through toString, so a null becomes "null". The last matching row is returned.
        var mListValueID : String = ""
        try {
            val query = "SELECT ListvalueID From "+aTableName+" where ListID=? and IsDefault=? and IsDeleted=0";

            mLogger.e("Query ", query)
            var cursor: Cursor? = mDataBase!!.rawQuery(query, arrayOf(aListID.toString(), aIsDefault.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    mListValueID = cursor.getString(cursor.getColumnIndex("ListValueID"));
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return mListValueID
    }

    /*
    function: getWeightAgeValueListValueID
    purpose:listdata for getweightage
    return: weightage to operated from listdata
    param :aListValueID
     */
    fun getWeightAgeValueListValueID(aTableName: String, aListValueID: String?): String {
        // Returns the Weightage text of one selected list value. Only active, undeleted values
        // count, and "" means no match.
        var aWeightAge = ""
        try {
            mLogger.e("Query ", "SELECT Weightage FROM " + aTableName + " where ListValueID  = ?" +
                    " and IsDeleted=0 and IsActive=1")

            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT Weightage FROM " + aTableName + " where ListValueID  = ?" +
                    " and IsDeleted=0 and IsActive=1", arrayOf(aListValueID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    aWeightAge = cursor.getString(cursor.getColumnIndex("Weightage"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aWeightAge
    }

    /*
  function: getWeightAgeValueListID
  purpose:listdata for getweightage
  return: weightage to operated from listdata
  param :aListID not listvalue
   */
    fun getWeightAgeValueListID(aTableName: String, aListID: String?): String {
        // Takes the list's default value (IsDefault=1) instead of a selected value. If a list has
        // several active defaults, the last one read is returned.
        var aWeightAge = ""
        try {
            mLogger.e("Query ", "SELECT Weightage FROM " + aTableName + " where ListID  = ?" +
                    " and IsDeleted=0 and IsDefault=1 and IsActive=1")

            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT Weightage FROM " + aTableName + " where ListID  = ?" +
                    " and IsDeleted=0 and IsDefault=1 and IsActive=1", arrayOf(aListID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    aWeightAge = cursor.getString(cursor.getColumnIndex("Weightage"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aWeightAge
    }

    /*
  fun: getChecklistListKPITotal
  purpose: stored KPI total of the entry
  return: KPI total
  param :aChecklistEntryID
   */
    fun getChecklistListKPITotal(aTableName: String, aChecklistEntryID: String?): String {
        // Returns the stored ChecklistKPITotal of an undeleted entry as text, or "" when none
        // matches.
        var aKPITotal = ""
        try {
            mLogger.e("Query ", "SELECT ChecklistKPITotal FROM " + aTableName + " where ChecklistEntryID  = ?" +
                    " and IsDeleted=0")

            var cursor: Cursor? = mDataBase!!.rawQuery("SELECT ChecklistKPITotal FROM " + aTableName + " where ChecklistEntryID  = ?" +
                    " and IsDeleted=0", arrayOf(aChecklistEntryID.toString()))
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    aKPITotal = cursor.getString(cursor.getColumnIndex("ChecklistKPITotal"))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return aKPITotal
    }

    /*
    function: getAllChecklistEntrySignaturesDownload
    purpose: signatures whose image is still a remote http url, with the module internal name, for downloading.
    return: list
     */
    fun getAllChecklistEntrySignaturesDownload(): ArrayList<ChecklistEntrySignatures>? {
        // The INNER JOINs drop signatures whose entry or module row is missing. LIKE 'http%' also
        // matches values starting with https. InternalName comes from Module and is stored on each
        // signature.
        val list: ArrayList<ChecklistEntrySignatures> = ArrayList<ChecklistEntrySignatures>()
        return try {
            mLogger.e("Query ", ("select Module.InternalName,ChecklistEntrySignatures.* FROM ChecklistEntrySignatures INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntrySignatures.ChecklistEntryID INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID where ChecklistEntrySignatures.SignatureImageURL like 'http%'" +
                    " and ChecklistEntrySignatures.IsDeleted=0"))
            val cursor: Cursor? =  mDataBase!!.rawQuery(("select Module.InternalName,ChecklistEntrySignatures.* FROM ChecklistEntrySignatures INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntrySignatures.ChecklistEntryID INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID where ChecklistEntrySignatures.SignatureImageURL like 'http%'" +
                            " and ChecklistEntrySignatures.IsDeleted=0"), null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntrySignatures = ChecklistEntrySignatures()
                    objChecklistEntrySignatures.checklistEntrySignID = cursor.getString(cursor.getColumnIndex("ChecklistEntrySignID"))
                    objChecklistEntrySignatures.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntrySignatures.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntrySignatures.userID = cursor.getString(cursor.getColumnIndex("UserID"))
                    objChecklistEntrySignatures.signatureImageURL = cursor.getString(cursor.getColumnIndex("SignatureImageURL"))
                    objChecklistEntrySignatures.signatureByName = cursor.getString(cursor.getColumnIndex("SignatureByName"))
                    objChecklistEntrySignatures.signedOn = cursor.getString(cursor.getColumnIndex("SignedOn"))
                    objChecklistEntrySignatures.signTypeId = cursor.getString(cursor.getColumnIndex("SignTypeId"))
                    objChecklistEntrySignatures.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntrySignatures.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntrySignatures.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntrySignatures.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntrySignatures.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntrySignatures.internalName = cursor.getString(cursor.getColumnIndex("InternalName"))
                    list.add(objChecklistEntrySignatures)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getAllChecklistEntryCoreValuesDownload
    purpose: core values of the file field type that are still remote http urls, with the module internal name, for downloading.
    return: list
    */
    fun getAllChecklistEntryCoreValuesDownload(): ArrayList<ChecklistEntryCoreValues>? {
        // Limited to fields with the one FieldSubTypeID literal in the query and to CoreValue
        // starting with http. The "\n" in the SQL acts only as whitespace.
        val list: ArrayList<ChecklistEntryCoreValues> = ArrayList<ChecklistEntryCoreValues>()
        return try {
            mLogger.e("Query ", "SELECT Module.InternalName,ChecklistEntryCoreValues.* from ChecklistEntryCoreValues " +
                    "INNER JOIN ChecklistFields on ChecklistFields.ChecklistFieldID=ChecklistEntryCoreValues.ChecklistFieldID " +
                    "INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntryCoreValues.ChecklistEntryID " +
                    "INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID  where " +
                    "\nChecklistEntryCoreValues.CoreValue like 'http%'" +
                    " and ChecklistEntryCoreValues.IsDeleted=0 and ChecklistFields.FieldSubTypeID='18100000-0000-0000-0000-181000001101'")
            val cursor: Cursor? = mDataBase!!.rawQuery("SELECT Module.InternalName,ChecklistEntryCoreValues.* from ChecklistEntryCoreValues " +
                    "INNER JOIN ChecklistFields on ChecklistFields.ChecklistFieldID=ChecklistEntryCoreValues.ChecklistFieldID " +
                    "INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntryCoreValues.ChecklistEntryID " +
                    "INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID  where " +
                    "\nChecklistEntryCoreValues.CoreValue like 'http%'" +
                    " and ChecklistEntryCoreValues.IsDeleted=0 and ChecklistFields.FieldSubTypeID='18100000-0000-0000-0000-181000001101'", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntryCoreValues = ChecklistEntryCoreValues()
                    objChecklistEntryCoreValues.checklistEntryCoreID = cursor.getString(cursor.getColumnIndex("ChecklistEntryCoreID"))
                    objChecklistEntryCoreValues.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryCoreValues.checklistID = cursor.getString(cursor.getColumnIndex("ChecklistID"))
                    objChecklistEntryCoreValues.checklistFieldID = cursor.getString(cursor.getColumnIndex("ChecklistFieldID"))
                    objChecklistEntryCoreValues.coreValue = cursor.getString(cursor.getColumnIndex("CoreValue"))
                    objChecklistEntryCoreValues.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryCoreValues.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryCoreValues.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryCoreValues.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryCoreValues.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntryCoreValues.internalName = cursor.getString(cursor.getColumnIndex("InternalName"))
                    list.add(objChecklistEntryCoreValues)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
 function: getAllChecklistEntryQuestionAnswerSignatureDownload
 purpose:signature download while signature object download
 return: signature image download
 param :null
  */
    fun getAllChecklistEntryQuestionAnswerSignatureDownload(): ArrayList<ChecklistEntryQuesAns>? {
        // Picks undeleted answers whose SignURL starts with http, for entries whose entry and
        // module rows exist. Unlike the other download readers, it also maps IsLocal and stores
        // InternalName as moduleInternalName.
        val list: ArrayList<ChecklistEntryQuesAns> = ArrayList<ChecklistEntryQuesAns>()
        return try {
            mLogger.e("Query ", "select Module.InternalName,ChecklistEntryQuesAns.* FROM ChecklistEntryQuesAns INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntryQuesAns.ChecklistEntryID INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID where ChecklistEntryQuesAns.SignURL like 'http%'" +
                    " and ChecklistEntryQuesAns.IsDeleted=0");
            val cursor: Cursor? = mDataBase!!.rawQuery("select Module.InternalName,ChecklistEntryQuesAns.* FROM ChecklistEntryQuesAns INNER JOIN ChecklistEntry on ChecklistEntry.ChecklistEntryID=ChecklistEntryQuesAns.ChecklistEntryID INNER JOIN Module on Module.ModuleID=ChecklistEntry.ModuleID where ChecklistEntryQuesAns.SignURL like 'http%'" +
                    " and ChecklistEntryQuesAns.IsDeleted=0", null)
            cursor!!.moveToFirst()
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast) {
                    val objChecklistEntryQuesAns = ChecklistEntryQuesAns()
                    objChecklistEntryQuesAns.checklistEntryQuesID = cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesID"))
                    objChecklistEntryQuesAns.checklistEntryID = cursor.getString(cursor.getColumnIndex("ChecklistEntryID"))
                    objChecklistEntryQuesAns.checklistQuestionID = cursor.getString(cursor.getColumnIndex("ChecklistQuestionID"))
                    objChecklistEntryQuesAns.checkListRulesID = cursor.getString(cursor.getColumnIndex("CheckListRulesID"))
                    objChecklistEntryQuesAns.rowNo = cursor.getString(cursor.getColumnIndex("RowNo"))
                    objChecklistEntryQuesAns.answerText = cursor.getString(cursor.getColumnIndex("AnswerText"))
                    objChecklistEntryQuesAns.answerIsMandatory = cursor.getString(cursor.getColumnIndex("AnswerIsMandatory"))
                    objChecklistEntryQuesAns.photoLocation = cursor.getString(cursor.getColumnIndex("PhotoLocation"))
                    objChecklistEntryQuesAns.photoIsMandatory = cursor.getString(cursor.getColumnIndex("PhotoIsMandatory"))
                    objChecklistEntryQuesAns.commentsText = cursor.getString(cursor.getColumnIndex("CommentsText"))
                    objChecklistEntryQuesAns.commentIsMandatory = cursor.getString(cursor.getColumnIndex("CommentIsMandatory"))
                    objChecklistEntryQuesAns.isFlag = cursor.getString(cursor.getColumnIndex("IsFlag"))
                    objChecklistEntryQuesAns.isHidden = cursor.getString(cursor.getColumnIndex("IsHidden"))
                    objChecklistEntryQuesAns.isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"))
                    objChecklistEntryQuesAns.createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"))
                    objChecklistEntryQuesAns.createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"))
                    objChecklistEntryQuesAns.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"))
                    objChecklistEntryQuesAns.modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"))
                    objChecklistEntryQuesAns.isLocal = cursor.getString(cursor.getColumnIndex("IsLocal"))
                    objChecklistEntryQuesAns.signURL = cursor.getString(cursor.getColumnIndex("SignURL"))
                    objChecklistEntryQuesAns.moduleInternalName = cursor.getString(cursor.getColumnIndex("InternalName"))
                    list.add(objChecklistEntryQuesAns)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            list
        } catch (e: SQLException) {
            e.printStackTrace()
            list
        }
    }

    /*
    fun: getChecklistOrderByName
    purpose : SORT ALPHABATICALLY
    return: return list
     */
    fun getChecklistOrderByName(moduleID: String): ArrayList<HashMap<String, String>> {
        // Sorts by ChecklistName with SQLite's default BINARY collation, so capital letters come
        // before lowercase ones: "Zeta" precedes "alpha". Only links and checklists that are both
        // active and undeleted are returned.
        val aHashList: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
        // Declared before try so the catch block can close a cursor that the query already opened.
        var cursor: Cursor? = null
        try {
            val query = "SELECT C.* FROM Checklist C INNER JOIN ModuleCheckLists MC ON  C.ChecklistID = MC.ChecklistID " +
                    " where MC.ModuleID =? and C.IsActive=1 and C.IsDeleted=0 AND  MC.IsActive=1 and MC.IsDeleted=0  " +
                    "ORDER BY C.ChecklistName ASC ";

            mLogger.e("Query ",query)
            cursor = mDataBase!!.rawQuery(query, arrayOf(moduleID))
            cursor!!.moveToFirst()
            if (cursor.count > 0) {
                while (cursor.isAfterLast == false) {
                    var hashMapFilter = HashMap<String, String>()
                    // Each row becomes its own map of column name to string value, with NULLs
                    // stored as "", so the list keeps the name ordering.
                    for (i in 0..(cursor!!.columnCount - 1)) {
                        var aName = cursor.columnNames[i]
                        if (aName != null) {
                            var aValue = cursor.getString(cursor.getColumnIndex(aName))
                            if (aValue == null) {
                                aValue = ""
                            }
                            hashMapFilter.put(aName, aValue);
                        }

                    }
                    aHashList.add(hashMapFilter);
                    cursor.moveToNext()
                }
            }
            cursor?.close()

        } catch (e: SQLException) {
            // Closes the cursor when an SQLException came after the query had opened it. If
            // rawQuery itself failed, cursor is still null and ?. skips the close.
            cursor?.close()
            e.printStackTrace()
        }
        return aHashList
    }
}
