/*
 * Turns a list of saved filter values into an SQLite subquery that selects the IDs of matching,
 * non-deleted rows of one table. getFilterViewList looks up each filter's field, field type and
 * subtype through TKDbHelper, then asks checkConditionQueryType for the operator and quoted value.
 * Filters on the table's own module go into the WHERE clause; filters on other modules go into a
 * separate AND chain appended after the subquery. The only state is the helper built from the
 * activity; each call builds its strings from scratch, though TwoOptions values are rewritten in
 * the caller's list. callFixedListFilter and removeLastChar build an IN list of list-value IDs for
 * a fixed-list field.
 */
package com.pelronix.tkenterprise.utils

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FilterCondition
import com.pelronix.tkenterprise.pojo.MobileViewList

/**
 * Holds a database helper bound to the given activity; the activity is used only to construct it.
 */
class TKAdvanceFilterFunction(val context: FragmentActivity) {

    /**
     * Created once per instance and used by every lookup below, so all queries of one instance go
     * through this helper.
     */
    var mDBHelper = TKDbHelper(context)

    /**
     * Returns text of the form "(SELECT <T>ID FROM <T> WHERE ... AND IsDeleted=0 order by <T>Name
     * ) " followed by any cross-module conditions. The ID and Name columns are made by appending
     * suffixes to aTableName, so the table must have columns named that way. Example: aTableName
     * "Account", no saved filters and an empty aSubquery give "(SELECT AccountID FROM Account
     * WHERE IsDeleted=0 order by AccountName) ".
     */
    fun getFilterViewList(
        aLookupList: MobileViewList,
        aTableName: String,
        aSaveFilterList: ArrayList<CommonSaveValue>,
        aSubquery: String
    ): String {

        var lStrViewValue: String
        // Seeded with aSubquery so caller-supplied conditions come first; own-module filters are
        // joined after it with " AND ".
        var lStrConditionValue = StringBuilder()
        lStrConditionValue.append(aSubquery)

        var lDefaultListField = StringBuilder()
        lDefaultListField.append(aTableName + "Name")

        var lDefaultListID = StringBuilder()
        lDefaultListID.append(aTableName + "ID")

        // Collects conditions on fields of other modules; each one begins with AND and is placed
        // after the closing parenthesis of the subquery, outside its WHERE clause.
        var leftJoinCondition = StringBuilder()
        leftJoinCondition.append("")






        if (aSaveFilterList.isNotEmpty()) {

            for (index in aSaveFilterList.indices) {

                var lstrCondition = ""
                var lDefaultModule: Boolean = true
                var lstrFieldInternalName = ""

                //get the internal name of the field from the view-field table
                var lFieldDEtail: Field = mDBHelper.getViewFieldDetails(
                    "Field",
                    aSaveFilterList[index].fieldID.toString()
                )


                // A filter belongs to another module when its moduleInternalName differs from
                // aTableName (case-sensitive); its column is then qualified as "<module>.<column>"
                // and its condition goes to leftJoinCondition.
                if (!aSaveFilterList[index].moduleInternalName.equals(aTableName)) {
                    lDefaultModule = false
                    lstrFieldInternalName =
                        aSaveFilterList[index].moduleInternalName + "." + lFieldDEtail.internalName.toString()

                } else {

                    lstrFieldInternalName = lFieldDEtail.internalName.toString()
                }


                // The field type's internal name selects the branch of the when below. Type and
                // subtype are looked up for every filter, even those skipped for an empty value.
                // fieldTypeID and fieldSubTypeID are dereferenced with !!, so a field missing
                // either throws NullPointerException.
                val moduleStatuslist = mDBHelper.getFieldTypDetails(
                    "FieldType",
                    lFieldDEtail.fieldTypeID.toString()
                )
                //map the condition with the type

                var mfieldSubTypeDetails = mDBHelper.getFieldSubTypDetails(
                    "FieldSubType", lFieldDEtail.fieldSubTypeID!!, lFieldDEtail.fieldTypeID!!
                )

                // Filters whose value is null or empty add nothing, not even the AND separator.
                if (!aSaveFilterList[index].value.isNullOrEmpty()) {



                    // Only own-module conditions need a separator here; cross-module ones carry
                    // their own leading AND. Nothing is added while the buffer is still empty, so
                    // with an empty aSubquery the first condition starts the WHERE clause
                    // directly.
                    if (lDefaultModule) {

                            var isContain = lStrConditionValue.toString()
                            if (isContain.length > 0) {
                                lStrConditionValue.append(" AND ")
                            }
                    }


                    // Example for an own-module text field "Name" with value "ab" and aSubquery
                    // "X": the buffer becomes "X AND  Name  LIKE '%ab%' COLLATE NOCASE ".
                    when (moduleStatuslist.internalName.toString()) {

                        "Lookup","FixedList"->{
                            // Lookup and FixedList values are matched as a case-insensitive
                            // substring of the stored column text, not as an exact ID.
                            lstrCondition = "Contains"
                            var mFilterValue = aSaveFilterList[index].value!!
                            if ((!lDefaultModule)) {

                                leftJoinCondition.append(
                                    "AND  " + lstrFieldInternalName + " " +
                                            checkConditionQueryType(lstrCondition, mFilterValue)
                                )
                            } else {


                                lStrConditionValue.append(

                                    " " + lstrFieldInternalName + " " +
                                            checkConditionQueryType(lstrCondition, mFilterValue)
                                )
                            }

                        }



                        /*Two options filter function below used. */


                        "TwoOptions" -> {
                            // Accepts "true"/"false" in any case or "1"/"0" and stores the
                            // normalized digit back into the caller's list item, so the caller
                            // sees the change after return. Any other value is left as entered and
                            // is then compared by numberEqual as quoted text.
                            if (aSaveFilterList[index].value.equals("True", true) || aSaveFilterList[index].value == "1") {
                                aSaveFilterList[index].value = "1"
                            } else if (aSaveFilterList[index].value.equals(
                                    "False",
                                    true
                                ) || aSaveFilterList[index].value == "0"
                            ) {
                                aSaveFilterList[index].value = "0"
                            }
                            // numberEqual leaves "1" or "0" unquoted, so a column IsActive with
                            // value "True" gives " IsActive  = 1 ".
                            if ((!lDefaultModule)) {
                                leftJoinCondition.append(
                                    " AND " + lstrFieldInternalName.toString() + " " +
                                            checkConditionQueryType(
                                                "numberEqual",
                                                aSaveFilterList[index].value!!
                                            )
                                )
                            } else {

                                lStrConditionValue.append(
                                    " " + lstrFieldInternalName.toString() + " " +
                                            checkConditionQueryType(
                                                "numberEqual",
                                                aSaveFilterList[index].value!!
                                            )
                                )
                            }

                        }

                        "DecimalNumbers","Percentage" -> {
                            // Makes a whole number look like a decimal: "5" becomes "5.0" and "5."
                            // becomes "5.0", while "5.25" is kept. The value is compared against
                            // the column cast to float.
                            var mDecimaValue = aSaveFilterList[index].value!!
                            if (!mDecimaValue.contains(".")) {
                                mDecimaValue = "$mDecimaValue" + ".0"
                            } else {
                                // split keeps an empty last part for a trailing dot, so index 1
                                // always exists once the string contains a dot.
                                val mSplitDecimalvalue = mDecimaValue.split(".")
                                if (mSplitDecimalvalue[1].length == 0) {
                                    mDecimaValue = "${mSplitDecimalvalue[0]}" + ".0"
                                }
                            }
                            // Example: column "Rate" with value "5" gives " CAST(Rate as float ) =
                            // 5.0 ". A value that is not a plain number, such as "1.2.3", is
                            // compared as the quoted text '1.2.3'.
                            if ((!lDefaultModule)) {
                                leftJoinCondition.append(
                                    " AND CAST(" + lstrFieldInternalName.toString()  +  " as float " + ")" + checkConditionQueryType(
                                        "numberEqual",
                                        mDecimaValue
                                    )
                                )
                            } else {
                                lStrConditionValue.append(
                                    " CAST(" + lstrFieldInternalName.toString() + " as float " + ")" + checkConditionQueryType(
                                        "numberEqual",
                                        mDecimaValue
                                    )
                                )
                            }

                        }

                        "Currency" -> {
                            // A value without a dot gets ".00", so "12" becomes "12.00", while a
                            // trailing dot gets ".0", so "12." becomes "12.0"; both compare equal
                            // as numbers after the float cast.
                            var mCurrencyValue = aSaveFilterList[index].value!!
                            if (!mCurrencyValue.contains(".")) {
                                mCurrencyValue = "$mCurrencyValue" + ".00"
                            } else {
                                val mSplitCurrencyValue = mCurrencyValue.split(".")
                                if (mSplitCurrencyValue[1].length == 0) {
                                    mCurrencyValue = "${mSplitCurrencyValue[0]}" + ".0"
                                }
                            }
                            if ((!lDefaultModule)) {
                                leftJoinCondition.append(
                                    " AND CAST(" + lstrFieldInternalName.toString()  +  " as float " + ")" + checkConditionQueryType(
                                        "numberEqual",
                                        mCurrencyValue
                                    )
                                )
                            } else {
                                lStrConditionValue.append(
                                    " CAST(" + lstrFieldInternalName.toString() + " as float " + ")" + checkConditionQueryType(
                                        "numberEqual",
                                        mCurrencyValue
                                    )
                                )
                            }
                        }

                        "DateTime" -> {
                            // The subtype decides how the stored value is compared; a subtype
                            // other than these three adds no condition.
                            when (mfieldSubTypeDetails.internalName.toString()) {
                                "DateTime" -> {
                                    // A value "<date> <time>" is reduced to the text before its
                                    // first space and compared with date() of the column, so any
                                    // time on that day matches; a value with no space is used
                                    // whole.
                                    var lstrSelectedDateTime =
                                        aSaveFilterList[index].value!!.split(" ")



                                    val minDate: String =
                                        lstrSelectedDateTime[0]
                                    if ((!lDefaultModule)) {
                                        leftJoinCondition.append(
                                            " AND date(" + lstrFieldInternalName + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        minDate
                                                    ) + " "
                                        )
                                    } else {
                                        lStrConditionValue.append(
                                            " date(" + lstrFieldInternalName + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        minDate
                                                    ) + " "
                                        )
                                    }
                                }
                                "DateOnly" -> {
                                    // DateOnly values are passed whole, so they must already be in
                                    // the YYYY-MM-DD form that SQLite date() returns for the
                                    // comparison to match.
                                    if ((!lDefaultModule)) {
                                        leftJoinCondition.append(
                                            " AND date(" + lstrFieldInternalName.toString() + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        aSaveFilterList[index].value!!
                                                    ) + " " + ""
                                        )
                                    } else {
                                        lStrConditionValue.append(
                                            " date(" + lstrFieldInternalName.toString() + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        aSaveFilterList[index].value!!
                                                    ) + " "
                                        )
                                    }

                                }
                                "TimeOnly" -> {
                                    // TimeOnly compares the raw column text with the quoted value,
                                    // with no date or time function applied.
                                    if ((!lDefaultModule)) {
                                        leftJoinCondition.append(
                                            " AND (" + lstrFieldInternalName.toString() + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        aSaveFilterList[index].value!!
                                                    ) + " " + ""
                                        )
                                    } else {
                                        lStrConditionValue.append(
                                            " (" + lstrFieldInternalName.toString() + ") " +
                                                    checkConditionQueryType(
                                                        "IsEqualTo",
                                                        aSaveFilterList[index].value!!
                                                    ) + " "
                                        )
                                    }

                                }
                            }
                        }
                        else -> {
                            // Any other field type falls back to a case-insensitive substring
                            // match on the column text.
                            lstrCondition = "Contains"
                            if ((!lDefaultModule)) {
                                leftJoinCondition.append(
                                    " AND " + lstrFieldInternalName.toString() + " " +
                                            checkConditionQueryType(lstrCondition, aSaveFilterList[index].value!!))
                            } else {
                                lStrConditionValue.append(
                                    " " + lstrFieldInternalName.toString() + " " +
                                            checkConditionQueryType(lstrCondition, aSaveFilterList[index].value!!)
                                )
                            }
                        }
                    }
                }
            }
        }

        // Own-module conditions are joined to the IsDeleted=0 check with AND; with no conditions
        // only that check remains.
        if (lStrConditionValue.toString().length > 0) {
            lStrViewValue =
                "(SELECT " + lDefaultListID + " FROM " + aTableName + " WHERE " + lStrConditionValue + "   AND IsDeleted=0 order by " + lDefaultListField + " ) "
        } else {
            lStrViewValue =
                "(SELECT " + lDefaultListID + " FROM " + aTableName + " WHERE IsDeleted=0 order by " + lDefaultListField + ") "
        }


        // Cross-module conditions are concatenated after the parenthesised subquery, so in the
        // returned text they sit outside it.
        if (leftJoinCondition.toString().length > 0) {
            lStrViewValue = lStrViewValue + leftJoinCondition
        }


        // Logs the full query at error level on every call.
        Log.e("Final query", lStrViewValue)


        return lStrViewValue
    }

    /*Check query type and return the condition query that will made with the internal name and selected value*/
    private fun checkConditionQueryType(
        aConditionQuery: String,
        aConditionValue: String
    ): String {
        // Stays empty for an empty or unrecognised condition name and for "Between", so the caller
        // gets a column name with no operator after it.
        var lStrConditionQuery = ""
        // single quotes are doubled so the value stays inside its SQL string literal
        val lStrQuotedValue = aConditionValue.replace("'", "''")
        // Example: ("Contains", "O'Neil") gives " LIKE '%O''Neil%' COLLATE NOCASE ", since the
        // doubled quote keeps the value inside its literal.
        if (aConditionQuery.isNotEmpty()) {
            // IN puts aConditionValue between parentheses without escaping, so it expects a ready
            // list: "'a','b'" gives " IN ('a','b') ". NotEmpty ignores the value. numberEqual
            // leaves the trimmed value unquoted only if it is an optionally signed number with or
            // without a fraction or a leading-dot fraction: " 3.5 " gives " = 3.5 ", ".5" gives "
            // = .5 ", and "abc" gives " = 'abc' ".
            when (aConditionQuery) {
                "Beginswith" -> lStrConditionQuery =
                    " LIKE " + "'" + lStrQuotedValue + "%'" + " COLLATE NOCASE "
                "Between" -> lStrConditionQuery = ""
                "Contains" -> lStrConditionQuery =
                    " LIKE " + "'%" + lStrQuotedValue + "%'" + " COLLATE NOCASE "
                "DoesNotEqual" -> lStrConditionQuery = " != " + "'" + lStrQuotedValue + "'"
                "IN" ->
                    lStrConditionQuery = " IN " + "(" + aConditionValue + ") "
                "IsEqualTo" -> lStrConditionQuery =
                    " = " + "'" + lStrQuotedValue + "'"
                "IsGreaterthan" -> lStrConditionQuery = " > " + "'" + lStrQuotedValue + "' "
                "Endswith" -> lStrConditionQuery = " LIKE " + "'%" + lStrQuotedValue + "'"
                "NotEmpty" -> lStrConditionQuery = "!= ''"
                "numberEqual" -> lStrConditionQuery =
                    if (aConditionValue.trim().matches(Regex("[+-]?(\\d+\\.?\\d*|\\.\\d+)"))) {
                        " = " + aConditionValue.trim() + " "
                    } else {
                        " = " + "'" + lStrQuotedValue + "' "
                    }

            }
        }


        return lStrConditionQuery
    }

    /**
     * Builds " <column> IN ('id1','id2')" for a fixed-list field. It finds the field's list, turns
     * the first saved condition and its first value into an operator fragment, passes that
     * fragment with the list ID to getFilterListValue and quotes each returned listValueID. Both
     * condition lists are read at index 0, so each must hold at least one entry or
     * IndexOutOfBoundsException is thrown; fieldID must be non-null.
     */
    private fun callFixedListFilter(
        aFilterCondition: FilterCondition,
        aFieldDeatil: Field
    ): String {
        var lStrCondition = StringBuilder()
        var mFixedListID = mDBHelper.getFieldListID(
            "FieldList",
            aFieldDeatil.fieldID!!
        )
        // An empty list ID means the field has no fixed list, so the result is an empty string.
        if (mFixedListID.length > 0) {
            val mConditionList = mDBHelper.getConditionList(
                "Condition", aFilterCondition.conditionID
            )
            val mFilterConditionValueList =
                mDBHelper.getFilterConditionValueList(
                    "FilterConditionValue", aFilterCondition.filterConditionID
                )
            // The fragment, such as " LIKE '%ab%' COLLATE NOCASE ", carries no column name; the
            // list-value lookup supplies its own.
            var lfilterValue = checkConditionQueryType(
                mConditionList[0].internalText.toString(),
                mFilterConditionValueList[0].value.toString()
            )
            var listValueIDList = mDBHelper.getFilterListValue(
                "ListValue", mFixedListID, lfilterValue
            )

            var listValueIDs = StringBuilder()

            // With no matching list values the result is " <column> IN ()".
            if (!listValueIDList.isNullOrEmpty()) {
                for (i in listValueIDList.indices) {
                    listValueIDs.append("'" + listValueIDList[i].listValueID + "'").append(",")
                }
            }

            // removeLastChar drops the comma left after the last ID, so "'7','9'," becomes
            // "'7','9'".
            lStrCondition.append(
                " " + aFieldDeatil.internalName.toString() +
                        " " + "IN"
                        + " (" + removeLastChar(listValueIDs.toString()) + ")"
            )
        }
        return lStrCondition.toString()
    }

    /**
     * Removes the final character of a non-empty string; an empty string is returned unchanged, so
     * no index error occurs.
     */
    fun removeLastChar(str: String): String {
        var str = str
        if (str != "") str = str.substring(0, str.length - 1)
        return str
    }
}
