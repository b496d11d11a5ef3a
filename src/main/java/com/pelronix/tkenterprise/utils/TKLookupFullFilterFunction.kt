/*
 * Turns filter rules stored in the local database into SQLite WHERE fragments that narrow a lookup
 * field's choices, and wraps them in a SELECT of the looked-up table's ids. getFilterFunction must
 * run first: it stores the form type, layout and fragment list that later calls read.
 * getFilterFieldValue has every form fragment push its values into a static list on the add or
 * edit tab controller, and that list is what getFilterLookupList passes down when a rule compares
 * against another field on the form. getFilterLookupList reads the Filter and FilterCondition
 * rows, sends each condition to a builder chosen by its filter type, and joins the non-empty
 * fragments with AND or OR. Every builder gets its operator text from checkConditionQueryType or
 * checkConditionQueryTypeDateTime, prints any exception and returns whatever it had built, which
 * is often an empty string.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FilterCondition
import com.pelronix.tkenterprise.pojo.FilterConditionValue
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.QueryType
import com.pelronix.tkenterprise.screens.TKActionBuilder
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import java.util.Calendar
import java.util.Locale

/**
 * One instance serves one form at a time: getFilterFunction sets the mutable fields below, and the
 * later public calls read them, so they depend on that call having been made first.
 */
class TKLookupFullFilterFunction(val mContext: Context) {
    /**
     * Every read of the Filter, FilterCondition, Field, FieldType, Condition, List, ListValue,
     * FieldLookup, Module and FilterFunction rows in this class goes through this helper.
     */
    var mDBHelper = TKDbHelper(mContext)
    /**
     * Only assigned in getFilterFunction and never read in this class; reading it before that call
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var myDynamicLAY: LinearLayout
    /**
     * "1" selects the add form's fragments and TkAddFormTabController's list. getFilterFieldValue
     * treats any other value as the edit form, but getFormFilterFieldValue also recognises "2" and
     * returns an empty value for every other type.
     */
    var mType = "1"
    /**
     * Stays null until getFilterFunction runs; getFilterFieldValue dereferences it with !!, so
     * calling that first throws a NullPointerException.
     */
    var mFragmentList: ArrayList<Fragment>? = null
    /**
     * Only used by checkFunctionQueryType, to shift the current date by a stored number of days,
     * months or years.
     */
    var aTKActionBuilder = TKActionBuilder(mContext)

    /**
     * Must be called before getFilterFieldValue or getFilterLookupList, because both read mType
     * and getFilterFieldValue reads mFragmentList.
     */
    fun getFilterFunction(
        aDynamicLAY: LinearLayout,
        aFragmentList: ArrayList<Fragment>,
        aType: String
    ) {
        // The type decides which shared list is reset to an empty one before values are collected
        // again; while the edit screen lends its list to the add form's code (its tabs), both
        // names hold that screen's values and neither is reset. Type "1" resets neither: the add
        // form's list holds an entry for each of its fields, which getFormValue only updates, and
        // the edit list may be the one of an edit screen below the add form.
        mType = aType
        if (!TkEditFormTabController.isEditListShared()) {
            if (mType != "1") {
                // This is the only reset this method does. aCommonEditArrayList is never replaced
                // here, whatever the type.
                TkAddFormTabController.aCommonArrayList = ArrayList()
            }
        }
        myDynamicLAY = aDynamicLAY
        mFragmentList = ArrayList()
        // The empty list created on the line above is replaced at once, so the field ends up
        // holding the caller's own list object, and later changes the caller makes to it are
        // visible here.
        mFragmentList = aFragmentList
    }

    /**
     * Getting Field value
     */
    fun getFilterFieldValue(): ArrayList<CommonSaveValue> {
        // Each fragment's getFormValue writes into the controller's static list. The method then
        // returns that same list object, so a caller that changes the result also changes the
        // controller's state.
        if (mType == "1") {
            for (item in mFragmentList!!) {
                // With type "1" every fragment must be a TKAddFormFragment. Any other kind throws
                // a ClassCastException, which nothing here catches.
                val mViewFragment: TKAddFormFragment = item as TKAddFormFragment
                mViewFragment.getFormValue()
            }
            return TkAddFormTabController.aCommonArrayList
        } else {
            for (item in mFragmentList!!) {
                // With any type other than "1", every fragment must be a TKEditFormFragment, or
                // the cast throws to the caller.
                val mViewFragment: TKEditFormFragment = item as TKEditFormFragment
                mViewFragment.getFormValue()
            }
            return TkEditFormTabController.aCommonEditArrayList
        }
    }

    /**
     * Find Lookup
     */
    fun getFilterLookupList(
        aLookupList: ArrayList<FiledLookUp>,
        aTableName: String,
        mCommonFormValue: ArrayList<CommonSaveValue>
    ): ArrayList<FilterQueryList> {
        // Only the first FiledLookUp entry is used. This read sits outside the try, so an empty
        // aLookupList throws IndexOutOfBoundsException to the caller instead of returning an empty
        // result.
        val aFilterColumnID = aLookupList[0].fieldLookupID
        // Holds at most one FilterQueryList. It stays empty when any step inside the try throws,
        // so callers have to handle an empty list.
        val mFinalQueryList = ArrayList<FilterQueryList>()
        val mSubQuery = StringBuilder()
        // Collects each non-empty condition fragment together with its join flag, in the order the
        // conditions are stored.
        val mQueryArray = ArrayList<QueryType>()
        try {
            val aFilterLookupArrayList =
                mDBHelper.getFilterByLookup("Filter", aFilterColumnID, false)
            // With no Filter row the subquery stays empty, and the final SELECT below then filters
            // only on IsDeleted (or on roles, for the User table).
            if (aFilterLookupArrayList.isNullOrEmpty().not()) {
                // Only the first Filter row found for the lookup is used; its FilterCondition rows
                // drive the loop below.
                val aFilterCondition = mDBHelper.getFilterConditionList(
                    "FilterCondition",
                    aFilterLookupArrayList[0].filterID
                )
                if (aFilterCondition.isNullOrEmpty().not()) {
                    var mFunalQuery = ""
                    for (i in aFilterCondition.indices) {
                        val mQueryType = QueryType()
                        mFunalQuery = ""
                        val mFilterCondition = aFilterCondition[i]
                        // A condition whose Field row has no internal name is skipped without any
                        // trace, because there is no column name to put in the SQL.
                        val aField = mDBHelper.getFilterFieldDetails(
                            "Field",
                            mFilterCondition.fieldID.toString()
                        )
                        if (aField.internalName.isNullOrEmpty().not()) {
                            val aFieldType = mDBHelper.getFieldTypDetails(
                                "FieldType",
                                aField.fieldTypeID.toString()
                            )
                            // Filter type "1" goes to callFreeTextFilter, "2" to callFuctionFilter
                            // and "3" to callFieldFilter, which reads the current form values. Any
                            // other type produces a clause only when the column is a Lookup or
                            // FixedList; for every other column type the condition is dropped.
                            if (mFilterCondition.filterType == "1") {
                                mFunalQuery =
                                    callFreeTextFilter(mFilterCondition, aField, aFieldType)
                            } else if (mFilterCondition.filterType == "2") {
                                mFunalQuery =
                                    callFuctionFilter(mFilterCondition, aField, aFieldType)
                            } else if (mFilterCondition.filterType == "3") {
                                mFunalQuery = callFieldFilter(
                                    mFilterCondition,
                                    aField,
                                    aFieldType,
                                    mCommonFormValue
                                )
                            } else {
                                if (aFieldType.internalName == "Lookup") {
                                    mFunalQuery = callLookupFilter(mFilterCondition, aField)
                                } else if (aFieldType.internalName == "FixedList") {
                                    mFunalQuery = callFixedListFilter(mFilterCondition, aField)
                                }
                            }
                            // Empty fragments are left out, so a condition that failed or matched
                            // no branch leaves no dangling AND or OR behind.
                            if (mFunalQuery.length > 0) {
                                mQueryType.mQuery = mFunalQuery
                                // The isJoinAnd flag goes into mQueryType. In the join below, "1"
                                // means AND and any other value means OR.
                                mQueryType.mQueryType = mFilterCondition.isJoinAnd
                                mQueryArray.add(mQueryType)
                            }

                        }
                    }
                    if (mQueryArray.isNotEmpty()) {
                        // The flag of each fragment decides the operator written after it, so the
                        // last fragment's flag is never used. Example: fragments A (flag "1"), B
                        // (flag "0") and C give "A AND B OR C". No parentheses are added, so
                        // SQLite's precedence makes this (A AND B) OR C.
                        for (k in mQueryArray.indices) {
                            val mQueryObje = mQueryArray[k]
                            if (k == mQueryArray.size - 1) {
                                mSubQuery.append(mQueryArray[k].mQuery)
                            } else {
                                mSubQuery.append(mQueryArray[k].mQuery)
                                if (mQueryObje.mQueryType == "1") {
                                    mSubQuery.append(" AND ")
                                } else {
                                    mSubQuery.append(" OR ")
                                }
                            }
                        }
                    }

                }
            }

            //Sub Query
            var mOrderbyColumn = aTableName + "Name"
            // For most tables the id and sort columns come from the table name; for example
            // "Account" selects AccountID and orders by AccountName.
            val mGetFilterColumn = aTableName + "ID"
            var mQuery = ""

            // The User table is matched case-insensitively and gets its own handling, sorted by
            // FirstName. In the role branch below there is no ORDER BY, only GROUP BY.
            if (aTableName.equals("User", true)) {
                mOrderbyColumn = "FirstName"
                // Role filtering applies only when the first lookup entry carries a non-empty
                // securityRoleID; otherwise the plain SELECT further down is used.
                val securityRoleID =
                    if (aLookupList[0].securityRoleID.isNullOrEmpty()) "" else aLookupList[0].securityRoleID
                if (securityRoleID.isNullOrEmpty().not()) {
                    // Both converted strings are placed inside IN ( ... ), so TKHelper's
                    // INConditionConverts output has to be in that list form. An empty user-id
                    // result leaves out the UserID restriction.
                    val getRoleID = TKHelper().INConditionConverts(securityRoleID.toString())
                    val UserIDS = TKHelper().INConditionConverts(aLookupList[0].userID ?: "")
                    // Joins User to UserRoleMapping and keeps active, undeleted users in the given
                    // roles, excluding the one UserTypeID literal shown. The condition subquery is
                    // appended with AND, and its column names are unqualified, so they resolve
                    // against the joined tables. GROUP BY returns each UserID only once even when
                    // the user holds several matching roles.
                    mQuery = "(SELECT URM.UserID FROM " + aTableName + " U  " +
                            "INNER JOIn UserRoleMapping URM ON U.UserID = URM.UserID " +
                            "WHERE  UserTypeID NOT IN('11100000-0000-0000-0000-111000000001') AND " +
                            " U.IsActive=1 and U.IsDeleted=0 AND  U.IsActive=1 and U.IsDeleted=0 AND URM.SecurityRoleID IN (${getRoleID})  " +
                            "${if (UserIDS.isNullOrBlank().not()) " AND  URM.UserID IN (${UserIDS})" else ""}  " +
                            "${if (mSubQuery.isNotEmpty()) " AND " + mSubQuery.toString() else ""}  " +
                            "group by URM.UserID  )"

                } else {
                    // A User lookup without roles is filtered like any other table, but sorted by
                    // FirstName.
                    mQuery =
                        " ( SELECT " + mGetFilterColumn + " FROM " + aTableName + " where IsDeleted=0  " +
                                "${if (mSubQuery.isNotEmpty()) " AND " + mSubQuery.toString() else ""} order by $mOrderbyColumn ) "
                }
            } else {
                // Example: table "Account" with subquery "Status = 'x'" gives " ( SELECT AccountID
                // FROM Account where IsDeleted=0 AND Status = 'x' order by AccountName ) ".
                // Without conditions the AND part is left out.
                mQuery =
                    " ( SELECT " + mGetFilterColumn + " FROM " + aTableName + " where IsDeleted=0  ${if (mSubQuery.isNotEmpty()) " AND " + mSubQuery.toString() else ""}  " + "order by $mOrderbyColumn ) "
            }
            //final query
            val aFilterQueryList = FilterQueryList()
            // Both the whole parenthesised SELECT and the bare joined conditions are returned, so
            // the caller can use either form.
            aFilterQueryList.aFinalQuery = mQuery
            aFilterQueryList.aSubquery = mSubQuery.toString()
            mFinalQueryList.add(aFilterQueryList)
        } catch (e: Exception) {
            // Any failure in the database reads or the builders ends up here, and the method then
            // returns the empty list.
            e.printStackTrace()
        }
        return mFinalQueryList
    }

    /**
     * Builds a clause that compares the lookup's own column with the value the user has currently
     * entered in another field of the same form; that other field is named by the condition's
     * first FilterConditionValue.
     */
    private fun callFieldFilter(
        aFilterCondition: FilterCondition,
        aField: Field,
        aFieldType: FieldType,
        mCommonFormValue: ArrayList<CommonSaveValue>
    ): String {
        var mFunalQuery = StringBuilder()
        var mConditionQuery = ""

        try {
            // Only the first Condition row is used. An empty list throws, is caught below, and the
            // method returns an empty string.
            val aCondition = mDBHelper.getConditionList(
                "Condition", aFilterCondition.conditionID
            )
            mConditionQuery = aCondition[0].internalText.toString()
            val aFilterConditionValue = mDBHelper.getFilterConditionValueList(
                "FilterConditionValue",
                aFilterCondition.filterConditionID
            )
            // referenceID holds the Field id of the form field to read, not a literal value to
            // compare against.
            val mFilterValueFieldID = aFilterConditionValue[0].referenceID.toString()
            val aFilterFieldDetail =
                mDBHelper.getFieldDetails("Field", mFilterValueFieldID)

            // If that field is not in the form list or holds an empty value, no clause is built
            // and the condition is dropped by the caller.
            var mFieldValue = getFormFilterFieldValue(mCommonFormValue, aFilterFieldDetail)

            if (mFieldValue.length > 0) {

                // When the filtered column is a Lookup or FixedList, the form value is treated as
                // one or more comma-separated ids. Example: "a,b" with DoesNotEqual gives " Col
                // NOT IN ('a','b')". Any other operator, including IsEqualTo, gives IN.
                if (aFieldType.internalName == "Lookup" || aFieldType.internalName == "FixedList") {
                    var mValueList = ""
                    if (mFieldValue.contains(",")) {
                        val mValueArray = mFieldValue.split(",")
                        val multiselectMetaValue = StringBuilder()
                        for (item in mValueArray) {
                            // escapeSqlText doubles each single quote in the item. A trailing
                            // comma is appended after every item and is trimmed again by
                            // TKHelper().removeLastChar before the list is closed.
                            multiselectMetaValue.append("'" + escapeSqlText(item) + "'").append(",")
                        }
                        mValueList = multiselectMetaValue.toString()
                        if (mConditionQuery.equals("DoesNotEqual", true)) {
                            mFunalQuery.append(
                                " " + aField.internalName.toString() + " NOT IN (" + TKHelper().removeLastChar(
                                    mValueList
                                ) + ")"
                            )
                        } else {
                            mFunalQuery.append(
                                " " + aField.internalName.toString() + " IN (" + TKHelper().removeLastChar(
                                    mValueList
                                ) + ")"
                            )
                        }

                    } else {
                        // With a single value and no comma, the same NOT IN / IN choice is made
                        // over a one-item list.
                        if (mConditionQuery.equals("DoesNotEqual", true)) {
                            mFunalQuery.append(
                                " " + aField.internalName.toString() + " NOT IN ('" + escapeSqlText(mFieldValue) + "')"
                            )
                        } else {
                            mFunalQuery.append(
                                " " + aField.internalName.toString() + "  IN ('" + escapeSqlText(mFieldValue) + "')"
                            )
                        }
                    }

                } else {
                    //Field Type
                    val aFieldTypeCondition = mDBHelper.getFieldTypDetails(
                        "FieldType",
                        aFilterFieldDetail.fieldTypeID.toString()
                    )

                    // For other column types, the type of the source form field decides the
                    // branch. A Lookup or FixedList source falls back to the builders that use the
                    // condition's stored value, so the form value read above is not used on that
                    // path.
                    if (aFieldTypeCondition.internalName.equals("Lookup", true)) {
                        val mFunalQueryCondition =
                            callLookupFilter(aFilterCondition, aField)
                        mFunalQuery.append(mFunalQueryCondition)
                    } else if (aFieldTypeCondition.internalName.equals("FixedList", true)) {
                        val mFunalQueryCondition =
                            callFixedListFilter(aFilterCondition, aField)
                        mFunalQuery.append(mFunalQueryCondition)
                    } else if (aFieldTypeCondition.internalName.equals(
                            "DecimalNumbers",
                            true
                        ) || aFieldTypeCondition.internalName.equals("Percentage", true)
                        || aFieldTypeCondition.internalName.equals("Currency", true)
                    ) {
                        // Normalises numeric text to contain a decimal point: "12" becomes "12.0",
                        // "12." becomes "12.0", and "12.5" is kept. The column is cast to float
                        // and compared with the quoted value, for example " CAST(Price as float )
                        // > '12.0' ".
                        mFieldValue = if (mFieldValue.contains(".").not()) {
                            "$mFieldValue.0"
                        } else {
                            val mFieldValueArray = mFieldValue.split(".")
                            if (mFieldValueArray[1].length == 0) {
                                mFieldValueArray[0] + ".0"
                            } else {
                                mFieldValue
                            }
                        }
                        mFunalQuery.append(
                            " CAST(" + aField.internalName.toString() + " as float ) " + checkConditionQueryType(
                                mConditionQuery, mFieldValue
                            )
                        )

                    } else if (aFieldTypeCondition.internalName.equals("DateTime", true)) {
                        // A form value that is valid in the source field's own format is used as
                        // Date('value'). Otherwise today's date in yyyy-MM-dd is used in its
                        // place, so an unparsable entry compares against today.
                        val mFieldFoemat =
                            if (TKHelper().isDateValid(mFieldValue, aFilterFieldDetail.fieldFormat.toString()))
                                " Date('${escapeSqlText(mFieldValue)}')"
                            else {
                                " Date( '" + TKHelper().getFormatCurrentDate("yyyy-MM-dd") + "' )"
                            }
                        // checkConditionQueryTypeDateTime handles only IsEqualTo, IsLessthan,
                        // IsGreaterthan and IsEmpty; for any other operator it adds no comparison
                        // text after Date(column).
                        mFunalQuery.append(
                            "Date(" + aField.internalName.toString() + ") " + checkConditionQueryTypeDateTime(
                                mConditionQuery, mFieldFoemat
                            )
                        )
                    } else {
                        // Any other source type compares the column directly with the raw form
                        // value, using the operator text from checkConditionQueryType.
                        mFunalQuery.append(
                            " " + aField.internalName.toString() + " " + checkConditionQueryType(
                                mConditionQuery, mFieldValue
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions, for example from an empty Condition or FilterConditionValue list, leave
            // whatever was appended so far, usually nothing.
            e.printStackTrace()
        }

        return mFunalQuery.toString()
    }

    /**
     * Finds the current value of a form field by matching its internal name against the shared add
     * or edit list, depending on mType.
     */
    private fun getFormFilterFieldValue(
        mCommonFormValue: ArrayList<CommonSaveValue>, aFieldDeatil: Field
    ): String {
        var mFieldValue = ""
        try {
            //New
            if (mType == "1") {
                // If the controller's list is empty, it is first filled from the list that was
                // passed in, so a value can still be found before any fragment has pushed values.
                for (k in mCommonFormValue.indices) {
                    if (TkAddFormTabController.aCommonArrayList.isNullOrEmpty() && TkAddFormTabController.aCommonArrayList.size <= 0) {
                        TkAddFormTabController.aCommonArrayList = ArrayList()
                        TkAddFormTabController.aCommonArrayList.addAll(mCommonFormValue)
                    }
                    // The loop indexes the controller's list with the indices of mCommonFormValue.
                    // If that list is shorter, the exception is caught below and the value found
                    // so far is returned.
                    val mTKAddForm = TkAddFormTabController.aCommonArrayList[k]
                    // Every matching entry overwrites mFieldValue, so with duplicate internal
                    // names the last one wins; a null value becomes "".
                    if (mTKAddForm.internalName == aFieldDeatil.internalName) {
                        mFieldValue = mTKAddForm.value ?: ""
                    }
                }
            } else if (mType == "2") {
                // The same lookup runs against the edit controller's list. Any type other than "1"
                // or "2" returns "".
                for (k in mCommonFormValue.indices) {
                    if (TkEditFormTabController.aCommonEditArrayList.isNullOrEmpty() && TkEditFormTabController.aCommonEditArrayList.size <= 0) {
                        TkEditFormTabController.aCommonEditArrayList = ArrayList()
                        TkEditFormTabController.aCommonEditArrayList.addAll(mCommonFormValue)
                    }
                    val mTKEditForm = TkEditFormTabController.aCommonEditArrayList[k]
                    if (mTKEditForm.internalName == aFieldDeatil.internalName) {
                        mFieldValue = mTKEditForm.value ?: ""
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return mFieldValue
    }

    /**
     * Builds a clause for a FixedList column from the condition's stored value, matching it
     * against that list's ListValue rows.
     */
    private fun callFixedListFilter(
        aFilterCondition: FilterCondition,
        aFieldDeatil: Field
    ): String {
        var mFunalQuery = StringBuilder()
        try {
            // A Field without fieldID throws here; the exception is caught and the method returns
            // "".
            val mFieldID = aFieldDeatil.fieldID!!
            val mFieldListID = mDBHelper.getFieldListID("FieldList", mFieldID)
            val mGetList = mDBHelper.getListData("List", mFieldListID)
            // No clause is built when the field has no list id or the List table has no row for
            // it.
            if (mFieldListID.length > 0) {
                if (mGetList.size > 0) {
                    var mListValue = ""
                    var mValueList = ""
                    val aCondition = mDBHelper.getConditionList(
                        "Condition",
                        aFilterCondition.conditionID
                    )
                    var mConditionQuery = aCondition[0].internalText.toString()
                    val aFilterConditionValue = mDBHelper.getFilterConditionValueList(
                        "FilterConditionValue", aFilterCondition.filterConditionID
                    )

                    // For filter type "4", the stored value is upper-cased and looked up as a
                    // ListValue, and that entry's textField becomes the text to compare. If no
                    // text is found, mListValue stays "".
                    if (aFilterCondition.filterType == "4") {
                        val mConditionValue = aFilterConditionValue[0].value.toString().uppercase(Locale.getDefault())
                        val mListValueText = mDBHelper.getParticularFilterListValue(
                            "ListValue", mFieldListID, mConditionValue
                        )
                        if (mListValueText.textField.isNullOrEmpty().not()) {
                            mListValue = mListValueText.textField.toString()
                        }
                    } else {
                        // Other filter types compare the stored value as it is.
                        mListValue = aFilterConditionValue[0].value.toString()
                    }
                    // From here on mConditionQuery holds operator text instead of the operator
                    // name; for example IsEqualTo with "Open" becomes " = 'Open' COLLATE NOCASE ".
                    mConditionQuery = checkConditionQueryType(mConditionQuery, mListValue)
                    // The original operator name is read again from aCondition, because
                    // mConditionQuery was overwritten on the line above.
                    if (aCondition[0].internalText.toString()
                            .equals("IsEmpty", true)
                    ) {
                        // IsEmpty matches a column that equals empty text or equals the fixed id
                        // literal below. Both tests are grouped in parentheses so that the outer
                        // AND/OR join does not split them.
                        mFunalQuery.append(
                            " ( " + aFieldDeatil.internalName.toString() + " " + mConditionQuery + " "

                        ).append(" OR ")
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " = '00000000-0000-0000-0000-000000000000' ) "
                        )
                    } else if (aCondition[0].internalText.toString()
                            .equals("NotEmpty", true)
                    ) {
                        // NotEmpty needs both tests to hold: the column is not empty text and is
                        // not the fixed id literal.
                        mFunalQuery.append(
                            " ( " + aFieldDeatil.internalName.toString() + " " + mConditionQuery + " "

                        ).append(" AND ")
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " != '00000000-0000-0000-0000-000000000000' ) "
                        )
                    } else {
                        // Any other operator fetches the ListValue rows that match the operator
                        // text and uses their listValueID values.
                        val getListValue = mDBHelper.getFilterListValue(
                            "ListValue", mFieldListID, mConditionQuery
                        )

                        val multiselectMetaValue = StringBuilder()
                        if (mGetList[0].isMultiselect == "1") {
                            if (getListValue.isNullOrEmpty().not()) {
                                for (i in getListValue.indices) {
                                    if (i == 0) {
                                        multiselectMetaValue.append(" Like ").append("'%" + getListValue[i].listValueID + "%'")
                                            .append(" OR ")
                                    } else {
                                        multiselectMetaValue.append(aFieldDeatil.internalName).append(
                                            " Like "
                                        )
                                            .append("'%" + getListValue[i].listValueID + "%'")
                                            .append(" OR ")
                                    }
                                }
                            }
                            mValueList = multiselectMetaValue.toString()
                            mFunalQuery.append(
                                " " + aFieldDeatil.internalName.toString() + " " + TKHelper().removeLastNoChar(
                                    mValueList, 3
                                ) + " "
                            )
                        } else {
                            // A single-select list matches the column against the quoted ids. With
                            // no matching ids the result is "Col IN ()", which SQLite accepts and
                            // which matches no row.
                            if (getListValue.isNullOrEmpty().not()) {
                                for (i in getListValue.indices) {
                                    multiselectMetaValue.append("'" + getListValue[i].listValueID + "'")
                                        .append(",")
                                }
                            }
                            mValueList = multiselectMetaValue.toString()
                            mFunalQuery.append(
                                " " + aFieldDeatil.internalName.toString() + " IN (" + removeLastChar(
                                    mValueList
                                ) + ")"
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mFunalQuery.toString()
    }


    /**
     * Builds a clause for a Lookup column. Lookups into modules other than User are first resolved
     * against the target module's table; lookups into User have their own filter-type handling.
     */
    private fun callLookupFilter(
        aFilterCondition: FilterCondition,
        aFieldDeatil: Field
    ): String {
        var mFunalQuery = StringBuilder()
        var mFunalQueryCondition = ""
        var mConditionQuery = ""

        try {
            // This is the type of the filtered field itself. The non-User branch below only builds
            // anything when this type is "Lookup".
            val aFieldType = mDBHelper.getFieldTypDetails(
                "FieldType", aFieldDeatil.fieldTypeID.toString()
            )

            val aFieldLookupDetail = mDBHelper.getFiledLookupIDList(
                "FieldLookup", aFieldDeatil.fieldID.toString()
            )

            val aCondition = mDBHelper.getConditionList(
                "Condition", aFilterCondition.conditionID
            )


            val aFilterConditionValueList = mDBHelper.getFilterConditionValueList(
                "FilterConditionValue", aFilterCondition.filterConditionID
            )

            // A field without a FieldLookup row cannot be resolved, so the method returns an empty
            // clause.
            if (aFieldLookupDetail.isNullOrEmpty()) return mFunalQuery.toString()

            val aModuleDetail = mDBHelper.getModule(
                "Module",
                aFieldLookupDetail[0].moduleID.toString(),
            )

            // If there is no Condition row, mConditionQuery stays empty and
            // checkConditionQueryType then yields no operator text.
            if (aCondition.isNullOrEmpty().not())
                mConditionQuery = aCondition[0].internalText.toString()

            if (aModuleDetail.internalName.equals("User", true).not()) {

                if (aFieldType.internalName == "Lookup") {
                    val moduleInternalname = aModuleDetail.internalName
                    var mValueList = ""
                    var mFinalConditionQuery = ""
                    var mFieldValue = ""
                    // With filter type "5" the stored value holds ids. They are upper-cased and
                    // matched on the module's ID column. Example: value "ab,cd" with IsEqualTo on
                    // module "Account" gives " AccountID IN ( 'AB','CD' )".
                    if (aFilterCondition.filterType == "5") {
                        mFieldValue = aFilterConditionValueList[0].value.toString()
                        val mFieldValueToUpper = mFieldValue.uppercase(Locale.getDefault())
                        if (mFieldValueToUpper.contains(",")) {
                            val mValueArray = TKHelper().stringToArray(mFieldValueToUpper, ",")
                            val multiselectMetaValue = java.lang.StringBuilder()
                            for (item in mValueArray) {
                                // Here the items go into the quotes without escapeSqlText, unlike
                                // the items in callFieldFilter.
                                multiselectMetaValue.append("'" + item + "'").append(",")
                            }
                            mValueList = multiselectMetaValue.toString()
                            if (mConditionQuery.equals("DoesNotEqual", true)) {
                                mFinalConditionQuery =
                                    " " + moduleInternalname + "ID" + " NOT IN ( " + removeLastChar(
                                        mValueList
                                    ) + " )"
                            } else {
                                mFinalConditionQuery =
                                    " " + moduleInternalname + "ID" + " IN ( " + removeLastChar(
                                        mValueList
                                    ) + " )"
                            }

                        } else {
                            mFinalConditionQuery = checkConditionQueryType(
                                mConditionQuery, mFieldValueToUpper
                            )
                            mFinalConditionQuery = " " + moduleInternalname + "ID" + " " +  mFinalConditionQuery
                        }
                    } else {

                        // Other filter types compare the stored value with the module's Name
                        // column; for example Contains "abc" gives " AccountName  LIKE '%abc%'".
                        mFieldValue = aFilterConditionValueList[0].value.toString()

                        mFinalConditionQuery = checkConditionQueryType(
                            mConditionQuery, mFieldValue
                        )
                        mFinalConditionQuery = " " + moduleInternalname + "Name" + " " +  mFinalConditionQuery
                    }

                    // The condition built above runs against the module's own table. The values it
                    // returns are quoted into the IN list below. A null module internal name
                    // throws at !!, is caught, and the method returns "".
                    val aConditionValue =
                        mDBHelper.getFilterValueList(
                            moduleInternalname!!,
                            mFinalConditionQuery
                        )

                    val multiselectMetaValue = java.lang.StringBuilder()
                    if (aConditionValue.isNullOrEmpty().not()) {
                        for (k in aConditionValue.indices) {
                            multiselectMetaValue.append("'" + aConditionValue[k].toString() + "'")
                                .append(",")
                        }
                    }

                    // IsEmpty and NotEmpty test the filtered column directly and ignore the values
                    // matched in the module.
                    if (mConditionQuery.equals("IsEmpty", true) || mConditionQuery.equals("NotEmpty", true)) {
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " " + checkConditionQueryType(
                                mConditionQuery, mFieldValue
                            ) + " "
                        )
                    } else {
                        // Any other operator restricts the column to the matched values; no
                        // matches gives an empty IN ().
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " IN (" + removeLastChar(
                                multiselectMetaValue.toString()
                            ) + ")"
                        )

                    }
                }
            } else {
                if (aFilterCondition.filterType == "2") {
                    // The first FilterConditionValue's referenceID names the FilterFunction row;
                    // if that row is missing, the function name is "".
                    val aFunctionID = aFilterConditionValueList[0].referenceID.toString()
                    val aFilterFunctionValue =
                        mDBHelper.getFilterFuctionValue("FilterFunction", aFunctionID)

                    var mFunctionName =
                        if (aFilterFunctionValue != null) aFilterFunctionValue.internalText.toString() else ""
                    mFunctionName = mFunctionName.replace(" ", "")
                    if (mFunctionName == "CurrentUser()") {
                        val mCurrentUser = TKHelper().getCurrentUser()
                        mFunalQueryCondition =
                            aFieldDeatil.internalName + " " + (checkConditionQueryType(
                                mConditionQuery, mCurrentUser
                            ))
                    }
                    // This result is what gets appended. It comes from checkFunctionQueryType,
                    // which picks its branch by the function name with spaces removed.
                    mFunalQueryCondition = checkFunctionQueryType(
                        mFunctionName, aFieldDeatil, mConditionQuery,
                        aFilterConditionValueList[0]
                    )

                    if (mFunalQueryCondition.length > 0) {
                        mFunalQuery.append(mFunalQueryCondition)
                    }
                } else if (aFilterCondition.filterType == "5") {
                    // For a User lookup with filter type "5", the stored ids are upper-cased and
                    // matched directly on the field's column without a database read. Example:
                    // "u1,u2" with DoesNotEqual gives " Col   NOT IN ( 'U1','U2' ) ".
                    val mValue = aFilterConditionValueList[0].value.toString().uppercase(Locale.getDefault())
                    val mValueQuery = if (mValue.contains(",")) {
                        val mValueArray = TKHelper().stringToArray(mValue, ",")
                        var mValueList = ""
                        val multiselectMetaValue = java.lang.StringBuilder()
                        for (item in mValueArray) {
                            multiselectMetaValue.append("'" + item + "'")
                                .append(",")
                        }
                        mValueList = multiselectMetaValue.toString()
                        if (mConditionQuery.equals("DoesNotEqual", true)) {
                            "  NOT IN ( ${removeLastChar(mValueList)} )"
                        } else {
                            "  IN ( ${removeLastChar(mValueList)} )"
                        }
                    } else {
                        if (mConditionQuery.equals("DoesNotEqual", true)) {
                            "  NOT IN ( '${mValue}' )"
                        } else {
                            "  IN ( '${mValue}' )"
                        }
                    }

                    mFunalQuery.append(" " + aFieldDeatil.internalName + " " + mValueQuery + " ")
                    // Returns early; the catch and the final return are reached only on the other
                    // paths.
                    return mFunalQuery.toString()

                } else {
                    // Other filter types for User lookups pass the operator text, the operator
                    // name and the condition to getFilterLookupUserList and use the userID of each
                    // returned row.
                    val mFilterValue = aFilterConditionValueList[0].value.toString()
                    val mFilterValueQuery =
                        checkConditionQueryType(mConditionQuery, mFilterValue)
                    val userArrayList =
                        mDBHelper.getFilterLookupUserList(
                            aModuleDetail.internalName.toString(),
                            mFilterValueQuery, mConditionQuery, aFilterCondition
                        )
                    val multiselectMetaValue = java.lang.StringBuilder()
                    // IsEmpty and NotEmpty are built the same way as in callFixedListFilter: a
                    // parenthesised pair of tests against empty text and the fixed id literal.
                    if (mConditionQuery.equals("IsEmpty", true)) {
                        mFunalQuery.append(
                            " ( " + aFieldDeatil.internalName.toString() + " " + checkConditionQueryType(
                                mConditionQuery, mFilterValue
                            ) + " "

                        ).append(" OR ")
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " = '00000000-0000-0000-0000-000000000000' ) "
                        )
                    } else if (mConditionQuery.equals("NotEmpty", true)) {
                        mFunalQuery.append(
                            " ( " + aFieldDeatil.internalName.toString() + " " + checkConditionQueryType(
                                mConditionQuery, mFilterValue
                            ) + " "

                        ).append(" AND ")
                        mFunalQuery.append(
                            " " + aFieldDeatil.internalName.toString() + " != '00000000-0000-0000-0000-000000000000' ) "
                        )
                    } else {
                        // The FieldLookup's multiselect flag decides between LIKE matching on each
                        // user id inside a text column and a plain IN list of ids.
                        if (aFieldLookupDetail[0].isMultiselect == "1") {
                            if (userArrayList.isNullOrEmpty().not()) {
                                for (i in userArrayList.indices) {
                                    if (i == 0) {
                                        multiselectMetaValue.append(" Like ")
                                            .append("'%" + userArrayList[i].userID + "%'")
                                            .append(" OR ")
                                    } else {
                                        multiselectMetaValue.append(aFieldDeatil.internalName)
                                            .append(" Like ")
                                            .append("'%" + userArrayList[i].userID + "%'")
                                            .append(" OR ")
                                    }
                                }
                            }
                            mFunalQuery.append(
                                " " + aFieldDeatil.internalName.toString() + " " + TKHelper().removeLastNoChar(
                                    multiselectMetaValue.toString(),
                                    3
                                ) + " "
                            )
                        } else {
                            if (userArrayList.isNullOrEmpty().not()) {
                                for (i in userArrayList.indices) {
                                    multiselectMetaValue.append("'" + userArrayList[i].userID.toString() + "'")
                                        .append(",")
                                }
                            }
                            mFunalQuery.append(
                                " " + aFieldDeatil.internalName.toString() + " IN (" + removeLastChar(
                                    multiselectMetaValue.toString()
                                ) + ")"
                            )
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mFunalQuery.toString()
    }

    /**
     * Reads the condition's operator and its function reference, then hands both to
     * checkFunctionQueryType.
     */
    private fun callFuctionFilter(
        aFilterCondition: FilterCondition,
        aFieldName: Field,
        aFieldType: FieldType
    ): String {
        var mFunalQuery = StringBuilder()
        try {

            val aCondition = mDBHelper.getConditionList(
                "Condition", aFilterCondition.conditionID
            )
            val mConditionQuery = aCondition[0].internalText.toString()
            val aFilterConditionValueList = mDBHelper.getFilterConditionValueList(
                "FilterConditionValue", aFilterCondition.filterConditionID
            )
            // Only the first FilterConditionValue is used. An empty list throws here, and the
            // method returns "".
            val aFunctionID = aFilterConditionValueList[0].referenceID.toString()
            val aFilterFunctionValue =
                mDBHelper.getFilterFuctionValue("FilterFunction", aFunctionID)
            var mFunctionName =
                if (aFilterFunctionValue != null) aFilterFunctionValue.internalText.toString() else ""
            // Removing spaces lets a stored name such as "CurrentDate() + 1D" match the fixed keys
            // in checkFunctionQueryType. A name that matches no key gives "".
            mFunctionName = mFunctionName.replace(" ", "")
            var mFunalQueryCondition = ""

            mFunalQueryCondition = checkFunctionQueryType(
                mFunctionName, aFieldName, mConditionQuery,
                aFilterConditionValueList[0]
            )
            if (mFunalQueryCondition.length > 0) {
                mFunalQuery.append(mFunalQueryCondition)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mFunalQuery.toString()
    }

    /**
     * Maps a function name to a clause on the field's column. The names ending in +1D, -1M and so
     * on are fixed keys only; the amount actually added or subtracted comes from
     * addOrMinusValue.value.
     */
    private fun checkFunctionQueryType(
        aConditionValue: String,
        aField: Field,
        aConditionQuery: String,
        addOrMinusValue: FilterConditionValue
    ): String {
        var mFuncationQuery = ""
        try {
            // Holds the current time and is passed as the base date for every offset branch.
            val announcement = Calendar.getInstance()
            val mColumName = aField.internalName

            when (aConditionValue) {
                "CurrentDateTime()" -> {
                    val currenDate = TKHelper().getFormatCurrentDate("yyyy-MM-dd")
                    // When excludeYear is "1", only month and day are compared through
                    // excludeYearQuery; otherwise the whole date is compared, for example "
                    // date(DueDate)  = '<today>' COLLATE NOCASE ".
                    mFuncationQuery = if (addOrMinusValue.excludeYear == "1") {
                        excludeYearQuery(currenDate,mColumName,aConditionQuery)
                    } else
                        " date(" + mColumName + ") ${checkConditionQueryType(aConditionQuery, currenDate)} "
                }
                "CurrentDate()" -> {
                    val currenDate = TKHelper().getFormatCurrentDate("yyyy-MM-dd")
                    mFuncationQuery = if (addOrMinusValue.excludeYear == "1") {
                        excludeYearQuery(currenDate,mColumName,aConditionQuery)
                    } else
                     " date(" + mColumName + ") ${checkConditionQueryType(aConditionQuery, currenDate)} "
                }
                "CurrentTime()" -> {
                    // Only hour and minute of the current time are formatted, and they are
                    // compared with time() of the column.
                    val currenDate = TKHelper().getFormatCurrentDate("HH:mm")
                    mFuncationQuery =
                        " time(" + mColumName + ") ${checkConditionQueryType(aConditionQuery, currenDate)}"
                }

                "CurrentDate()+1D" -> {
                    //Add
                    val filterOptionValue = addOrMinusValue.value
                    // A null value throws at !!, is caught, and the method returns "". With value
                    // "3" the date is shifted by "3" using the "DAY" unit and the "Add" mode.
                    val date = aTKActionBuilder.addFilterDateValue(
                        "DAY",
                        announcement,
                        filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Add"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                        " date(" + mColumName + ") ${
                            checkConditionQueryType(
                                aConditionQuery,
                                date
                            )
                        } "
                    }
                }

                "CurrentDate()+1M" -> {
                    //Add
                    val filterOptionValue = addOrMinusValue.value
                    val date = aTKActionBuilder.addFilterDateValue(
                        "MONTH",
                        announcement,
                        filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Add"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                        " date(" + mColumName + ") ${
                            checkConditionQueryType(
                                aConditionQuery,
                                date
                            )
                        } "
                    }
                }

                "CurrentDate()+1Y" -> {
                    //Add
                    val filterOptionValue = addOrMinusValue.value
                    val date = aTKActionBuilder.addFilterDateValue(
                        "YEAR",
                        announcement,
                        filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Add"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                        " date(" + mColumName + ") ${
                            checkConditionQueryType(
                                aConditionQuery,
                                date
                            )
                        } "
                    }
                }

                "CurrentDate()-1D" -> {
                    val filterOptionValue = addOrMinusValue.value
                    // The subtracting keys pass the value with a leading minus sign and the "Sub"
                    // mode; for example value "3" is passed as "-3".
                    val date = aTKActionBuilder.addFilterDateValue(
                        "DAY",
                        announcement,
                        "-" + filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Sub"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                    " date(" + mColumName + ") ${checkConditionQueryType(aConditionQuery, date)} "
                    }
                }

                "CurrentDate()-1M" -> {
                    val filterOptionValue = addOrMinusValue.value
                    val date = aTKActionBuilder.addFilterDateValue(
                        "MONTH",
                        announcement,
                        "-" + filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Sub"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                        " date(" + mColumName + ") ${
                            checkConditionQueryType(
                                aConditionQuery,
                                date
                            )
                        } "
                    }
                }

                "CurrentDate()-1Y" -> {
                    val filterOptionValue = addOrMinusValue.value
                    val date = aTKActionBuilder.addFilterDateValue(
                        "YEAR",
                        announcement,
                        "-" + filterOptionValue!!,
                        "yyyy-MM-dd",
                        "Sub"
                    )
                    mFuncationQuery = if (addOrMinusValue.excludeYear.equals("1")) {
                        excludeYearQuery(date,mColumName,aConditionQuery)
                    } else{
                    " date(" + mColumName + ") ${checkConditionQueryType(aConditionQuery, date)} "}
                }

                "CurrentUser()" -> {
                    // CurrentUser() compares the column with TKHelper's getCurrentAssingedtoUser
                    // value, using the same operator mapping as plain text.
                    val currentAssignedTo = TKHelper().getCurrentAssingedtoUser()
                    mFuncationQuery =
                        mColumName + " ${checkConditionQueryType(aConditionQuery, currentAssignedTo)}"
                }

                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mFuncationQuery
    }


    /**
     * Builds a clause from the condition's stored value. Lookup and FixedList columns are
     * delegated, and the value is normalised according to the column's type.
     */
    private fun callFreeTextFilter(
        aFilterCondition: FilterCondition,
        aFieldName: Field,
        aFieldType: FieldType
    ): String {
        var mFunalQuery = StringBuilder()
        try {
            val aCondition = mDBHelper.getConditionList(
                "Condition", aFilterCondition.conditionID
            )
            // Only the first Condition row is used; an empty list ends the method with "".
            val mConditionQuery = aCondition[0].internalText.toString()

            val aFilterConditionValueList = mDBHelper.getFilterConditionValueList(
                "FilterConditionValue", aFilterCondition.filterConditionID
            )

            if (aFieldType.internalName == "Lookup") {
                val mFunalQueryCondition = callLookupFilter(aFilterCondition, aFieldName)
                mFunalQuery.append(mFunalQueryCondition)
            } else if (aFieldType.internalName == "FixedList") {
                val mFunalQueryCondition = callFixedListFilter(aFilterCondition, aFieldName)
                mFunalQuery.append(mFunalQueryCondition)
            } else if (aFieldType.internalName == "TwoOptions") {
                // TwoOptions values map "True" in any case, or "1", to "1"; every other value,
                // including an empty one, maps to "0".
                var mFilterValue = aFilterConditionValueList[0].value.toString()
                mFilterValue =
                    if (mFilterValue.equals("True", true) || mFilterValue == "1") "1" else "0"
                mFunalQuery.append(" " + aFieldName.internalName + " ${checkConditionQueryType(mConditionQuery, mFilterValue)}")
            } else if (aFieldType.internalName == "DecimalNumbers"
                || aFieldType.internalName == "Percentage"
                || aFieldType.internalName == "Currency"
            ) {
                var mFilterValue = aFilterConditionValueList[0].value.toString()
                // Same decimal normalisation as in callFieldFilter, for example "7" becomes "7.0"
                // before the float comparison.
                mFilterValue = if (mFilterValue.contains(".").not()) {
                    "$mFilterValue.0"
                } else {
                    val mFieldValueArray = mFilterValue.split(".")
                    if (mFieldValueArray[1].length == 0) {
                        mFieldValueArray[0] + ".0"
                    } else {
                        mFilterValue
                    }
                }
                mFunalQuery.append(
                    " CAST(" + aFieldName.internalName + " as float ) " +
                            checkConditionQueryType(
                                mConditionQuery, mFilterValue
                            )
                )
            } else {
                var mFilterValue = aFilterConditionValueList[0].value.toString()
                // Only a column named IsActive in any case gets the True/False mapping, and here
                // "1" becomes "0" because only "True" maps to "1". Other columns use the raw
                // value.
                mFilterValue =
                    if (aFieldName.internalName.equals("IsActive", true)) if (mFilterValue.equals(
                            "True",
                            true
                        )
                    ) "1" else "0"
                    else mFilterValue
                mFunalQuery.append(
                    " " + aFieldName.internalName + " ${
                        checkConditionQueryType(
                            mConditionQuery,
                            mFilterValue
                        )
                    }"
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mFunalQuery.toString()
    }

    /**
     * Turns an operator name into SQL operator text with the escaped value. Names are matched
     * exactly and case-sensitively, unlike the equals(..., true) checks elsewhere; an empty or
     * unknown name returns "". Example: Beginswith with "O'Neil" gives " LIKE 'O''Neil%'".
     */
    private fun checkConditionQueryType(aConditionQuery: String, aConditionValue: String): String {
        var mConditionQuery = ""
        try {
            if (aConditionQuery.length > 0) {
                val mValue = escapeSqlText(aConditionValue)
                // IsEqualTo and DoesNotEqual add COLLATE NOCASE so that case is ignored. IsEmpty
                // and NotEmpty ignore the value and compare with empty text.
                when (aConditionQuery) {
                    "IsEqualTo" -> mConditionQuery = " = '$mValue' COLLATE NOCASE "
                    "DoesNotEqual" -> mConditionQuery =
                        " != '$mValue' COLLATE NOCASE "

                    "Beginswith" -> mConditionQuery = " LIKE '$mValue%'"
                    "Endswith" -> mConditionQuery = " LIKE '%$mValue'"
                    "Contains" -> mConditionQuery = " LIKE '%$mValue%'"
                    "IsEmpty" -> mConditionQuery = " = '' "
                    "IsLessthan" -> mConditionQuery = " < '$mValue' "
                    "IsGreaterthan" -> mConditionQuery = " > '$mValue' "
                    "Between" -> if (aConditionQuery.equals("Between")) ""
                    "NotEmpty" -> mConditionQuery = "!= ''"
                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mConditionQuery
    }

    /**
     * Doubles every single quote, which is how SQL writes a quote inside a string literal; for
     * example "it's" becomes "it''s".
     */
    private fun escapeSqlText(value: String): String {
        return value.replace("'", "''")
    }

    /**
     * Drops the trailing comma left by the list builders, for example "'a','b'," becomes
     * "'a','b'". An empty string stays empty, so an empty list is not cut.
     */
    fun removeLastChar(str: String): String {
        if (str != "") {
            return str.substring(0, str.length - 1)
        } else {
            return ""
        }

    }

    /**
     * Unlike checkConditionQueryType, the value goes in unquoted, because callers pass an SQL
     * expression such as Date('...') or a strftime call. Only IsEqualTo, IsLessthan, IsGreaterthan
     * and IsEmpty produce text.
     */
    private fun checkConditionQueryTypeDateTime(
        aConditionQuery: String,
        aConditionValue: String
    ): String {
        var mConditionQuery = ""
        try {
            if (aConditionQuery.length > 0) {
                when (aConditionQuery) {
                    "IsEqualTo" -> mConditionQuery = " = $aConditionValue COLLATE NOCASE "
                    "IsLessthan" -> mConditionQuery = " < $aConditionValue"
                    "IsGreaterthan" -> mConditionQuery = " > $aConditionValue"
                    "IsEmpty" -> mConditionQuery = " = '' "
                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mConditionQuery
    }

    /**
     * Compares month and day only, by formatting both sides with strftime('%m-%d'). Example:
     * column Birthday, value "<date>" and IsEqualTo give "strftime('%m-%d', date(Birthday))  =
     * strftime('%m-%d', date('<date>')) COLLATE NOCASE ".
     */
    fun excludeYearQuery(
        aFunValue: String, aFieldName: String?,
        aConditionQuery: String
    ): String {
        // The date string is placed inside quotes without escapeSqlText; callers pass dates they
        // formatted themselves as yyyy-MM-dd.
        val funValue = "strftime('%m-%d', date('" +aFunValue+"'))"
        return "strftime('%m-%d', date(" + aFieldName + ")) ${
            checkConditionQueryTypeDateTime(
                aConditionQuery,
                funValue
            )
        } "

    }

}
