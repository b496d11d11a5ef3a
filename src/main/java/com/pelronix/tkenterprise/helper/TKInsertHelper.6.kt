package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListColumn
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes mobile view configuration lists into their SQLite tables. Each call runs in one
 * transaction, and a row whose key already exists is overwritten.
 */
class TKInsertHelper : CommonValues{

	/**
	 * Tag for the debug line logged after a successful store.
	 */
	private val TAG = TKInsertHelper::class.java.simpleName

	/**
	 * The order of the list is the insert order. Within one list, a later item with a duplicate
	 * key replaces the earlier one.
	 */
	fun insertMobileViewTabData(
		mDataBase: SQLiteDatabase,
		aMobileViewTabList: List<MobileViewTab>) {
			try{

				try {
					mDataBase.beginTransaction()
					// For an empty list this is -1, so the loop is skipped but an empty
					// transaction is still opened and committed. For 3 tabs, lastIndex is 2 and
					// the loop visits 0, 1 and 2. It stops when index + 1 = 3 exceeds 2.
					val lastIndex = aMobileViewTabList.size - 1
					var nextIndex = 0
					if (lastIndex >= 0) {
						var index: Int
						do {
							index = nextIndex
							nextIndex++
							val mobileViewTabVal = ContentValues()
							val mobileViewTab = aMobileViewTabList[index]

							// A null field is stored as an empty string, so these columns never
							// get SQL NULL from here. Readers must treat "" as "no value".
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
							// Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. A row with
							// the same primary or unique key is deleted and this row takes its
							// place, so re-sending a tab updates it instead of failing.
							mDataBase.insertWithOnConflict("MobileViewTab",
								null as String?,
								mobileViewTabVal,
								5)
						} while (index + 1 <= lastIndex)
					}
					// This must stay after the last insert and before endTransaction, with no more
					// database work between them. Only then are the rows committed.
					mDataBase.setTransactionSuccessful()
					mLogger.d(TAG, "Store MobileViewTab in DB")

			} catch (exp_: Exception) {
				exp_.printStackTrace()

			}
		} finally {
			// endTransaction runs even when beginTransaction threw. With no open transaction it
			// throws too, so it is wrapped in its own try to keep that out of the caller.
			try {
				mDataBase.endTransaction()
			} catch (ee: Exception) {
				ee.printStackTrace()
			}
		}
	}

	/**
	 * Same pattern as insertMobileViewTabData, for the MobileViewList table. All rows are
	 * committed together or none are.
	 */
	fun insertMobileViewListData(
		mDataBase: SQLiteDatabase,
		aMobileViewList: List<MobileViewList>) {
			try{

			try {
				mDataBase.beginTransaction()
				val lastIndex = aMobileViewList.size - 1
				var nextIndex = 0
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
						// Also CONFLICT_REPLACE: an existing list with the same key is replaced.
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
	 * Same pattern, for MobileViewListGroup. Nulls become "" and rows with a duplicate key are
	 * replaced.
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
	 * Same pattern, for MobileViewListColumn. One failing row rolls back the whole list.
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
}
