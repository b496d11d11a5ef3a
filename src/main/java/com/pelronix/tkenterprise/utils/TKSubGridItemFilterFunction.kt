/*
 * Checks a record's field values against the conditions of a stored data filter and returns
 * whether the record passes. The two public entry points load a filter's conditions through
 * TKDbHelper, resolve each condition's field and field type, pick a value for that field from the
 * supplied maps, and dispatch by filter type to the free-text, function, Lookup or FixedList
 * checkers. Each checker returns one Boolean per condition, and the entry point then folds that
 * list with AND (no false result) or OR (any true result), chosen from a condition's join flag.
 * Most comparisons end in checkConditionQueryType or its date and decimal variants, which branch
 * on the condition's internal text such as IsEqualTo, Contains or IsGreaterthan. The values that
 * callSubGridFieldFilter compares against come from mSubgridItemValue, which stays empty until
 * setSubGridItemValue stores a map, so an instance carries state between calls.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context

import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.FilterCondition
import com.pelronix.tkenterprise.pojo.FilterConditionValue
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.screens.TKActionBuilder

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Builds its database helper and action builder from the given Context. Instances keep the subgrid
 * value map between calls, so every evaluation on one instance sees the map that was last set.
 */
class TKSubGridItemFilterFunction(context: Context) {
    /**SubGrid item values used by the SubGrid field filter*/
    private var mSubgridItemValue = HashMap<String, String>()

    /**Initialaze the Database*/
    var mDBHelper = TKDbHelper(context)
    /**
     * Used only to shift today's date for the CurrentDate()+ and CurrentDate()- function filters
     * in checkFunctionQueryType.
     */
    private val aTKActionBuilder: TKActionBuilder = TKActionBuilder(context)
    /**
     * Get the ItemFilter Result of the Given DataFilterID
     */
    fun getFilterConditionResult(
        aFilterID: String,
        aModuleInternalName: String,
        aItemValue: LinkedHashMap<String, String>,
    ): Boolean {
        // Stays false when the filter has no conditions, or when no condition's field has an
        // internal name, because the operator text then stays empty and neither fold below runs.
        var isFilterResult = false
        // Overwritten for every condition whose field has an internal name, even when the item
        // lacks that field, so the join flag of the last such condition decides AND or OR for the
        // whole list; e.g. flags 1 then 0 give OR.
        var szOperation = ""
        /**Get the FilterCondtion List based on the DataFilterID*/
        val mFilterConditionList = mDBHelper.getFilterConditionList("FilterCondition", aFilterID)
        // Holds one result per condition that was actually evaluated; a condition whose field is
        // absent from aItemValue adds nothing, and neither does a condition of another filter type
        // on a field that is neither Lookup nor FixedList.
        val mTempVaue = ArrayList<Boolean>()
        if (mFilterConditionList.isNotEmpty()) {
            /*-----------foreach start---------------*/
            for (i in mFilterConditionList.indices) {
                // Resolves the condition's field record; its internal name is the key looked up in
                // aItemValue and its type ID selects the field type below.
                val mFiedDetail = mDBHelper.getFilterFieldDetails("Field", mFilterConditionList[i].fieldID.toString())
                if (!mFiedDetail.internalName.isNullOrEmpty()) {
                    // Only keys present in this map are checked; unlike
                    // getFieldFilterConditionResult there is no second map and no current-user or
                    // current-time default.
                    if (aItemValue.containsKey(mFiedDetail.internalName)) {
                        // toString on a null map value yields the text null, so a present key
                        // holding null is compared as that four-letter string.
                        val mData = aItemValue[mFiedDetail.internalName].toString()
                        val mFieldType = mDBHelper.getFieldTypDetails("FieldType", mFiedDetail.fieldTypeID.toString())
                        // Filter type codes used here: 1 is a free-text condition and 2 a function
                        // condition; every other code falls through to the field-type dispatch.
                        if (mFilterConditionList[i].filterType == "1") {
                            val mCallFreeText = callFreeTextFilter(mFilterConditionList[i], mFiedDetail, mFieldType, mData)
                            mTempVaue.add(mCallFreeText)
                        } else if (mFilterConditionList[i].filterType == "2") {
                            val mCallFuction = callFuctionFilterItem(mFilterConditionList[i], mFiedDetail, mData, mFieldType)
                            mTempVaue.add(mCallFuction)
                        } else {
                            /**Other filter types are checked by the field type: Lookup or FixedList*/
                            if (mFieldType.internalName.equals("Lookup", false)) {
                                val mCallLookup = callLookupFilter(mFilterConditionList[i], mFiedDetail, mData)
                                mTempVaue.add(mCallLookup)
                            } else if (mFieldType.internalName.equals("FixedList", false)) {
                                val mFiexdList = callFixedListFilter(mFilterConditionList[i], mFiedDetail, mData)
                                mTempVaue.add(mFiexdList)
                            }
                        }
                    }
                    // Join flag 1 means AND, any other value, including null, means OR.
                    szOperation = if (mFilterConditionList[i].isJoinAnd == "1") {
                        /*---------------AND Condition-----------------*/
                        "AND"
                    } else {
                        /*-----------OR Condition -------------------*/
                        "OR"
                    }
                }
            }
            /*-----------foreach end-------------------------*/
            if (szOperation == "AND") {
                // AND passes when no collected result is false. Results [true, false] give false;
                // an empty list gives true, which happens when every condition's field is missing
                // from aItemValue.
                isFilterResult = !mTempVaue.any { !it }
            } else if (szOperation == "OR") {
                // OR passes when at least one result is true; [false, true] gives true and an
                // empty list gives false.
                isFilterResult = mTempVaue.any { it }
            }
        }
        return isFilterResult
    }

    /**
     * Get the FieldFilter Result of the Given DataFilterID
     * @param aFilterID DataFilterID
     * @param aModuleInternalName Module internal name
     * @param aItemValue Item values checked first
     * @param aDBItemValue Item values used when the field is not in aItemValue
     * @return it return boolean Result
     */
    fun getFieldFilterConditionResult(
        aFilterID: String,
        aModuleInternalName: String,
        aItemValue: HashMap<String, String>,
        aDBItemValue: HashMap<String, String>,
    ): Boolean {
        // An empty condition list sets this to true further down, the opposite of
        // getFilterConditionResult, so a filter without conditions lets every item through here.
        var szFilterResult = false
        /**
         * Get the List of FilterCondtion List Based on the DataFilterID
         */
        val mFilterConditionList = mDBHelper.getFilterConditionList("FilterCondition", aFilterID)
        /**Initialaze the ArrayList to Store the Filter Field condition Result*/
        val mTempVaue = ArrayList<Boolean>()
        /*----------------Start forechdaLopp Each Condition of Field--*/
        if (mFilterConditionList.isNotEmpty()) {
            // Each condition contributes at most one result, evaluated against a value resolved
            // from aItemValue, then aDBItemValue, then a default.
            for (i in mFilterConditionList.indices) {
                /**
                 * Get the Field Detail By Field ID From FilterCondition
                 */
                val mFiedDetail = mDBHelper.getFilterFieldDetails("Field", mFilterConditionList[i].fieldID.toString())
                // Conditions whose field has no internal name are skipped and contribute no
                // result.
                if (!mFiedDetail.internalName.isNullOrEmpty()) {
                    // Defaults to empty, so a field found in neither map, other than the four
                    // audit fields handled below, is tested as an empty string and IsEmpty can
                    // succeed.
                    var mData = ""
                    // aItemValue wins whenever it has the key, even when the value there is empty;
                    // aDBItemValue is read only when the key is absent.
                    if (aItemValue.containsKey(mFiedDetail.internalName.toString())) {
                        // CreatedBy and ModifiedBy hold user IDs; getCurrentUserIDLogins turns the
                        // ID into a login so the condition is compared against the login text.
                        if (mFiedDetail.internalName == "CreatedBy" || mFiedDetail.internalName == "ModifiedBy") {
                            val mNewValue = aItemValue[mFiedDetail.internalName.toString()]
                            val mdoorID = mNewValue ?: ""
                            /*Get the login of the UserID*/
                            mData = mDBHelper.getCurrentUserIDLogins(mdoorID)
                            // When the login lookup returns empty, or the ID itself is empty, the
                            // raw ID text is compared instead.
                            if (mData.isEmpty() || mdoorID == "") {
                                /**If no login is found or the UserID is empty, the raw value is used*/
                                mData = mdoorID
                            }
                        } else {
                            // A present key mapped to null leaves the value empty rather than the
                            // text null, unlike getFilterConditionResult.
                            if (aItemValue[mFiedDetail.internalName.toString()] != null) {
                                mData = aItemValue[mFiedDetail.internalName.toString()].toString()
                            }
                        }
                    } else {
                        // Same resolution as above, against the second map, used when the first
                        // map lacks the field.
                        if (aDBItemValue.containsKey(mFiedDetail.internalName.toString())) {
                            if (mFiedDetail.internalName == "CreatedBy" || mFiedDetail.internalName == "ModifiedBy") {
                                val mNewValue = aDBItemValue[mFiedDetail.internalName.toString()]
                                val mdoorID = mNewValue ?: ""
                                mData = mDBHelper.getCurrentUserIDLogins(mdoorID)
                                if (mData.isEmpty() || mdoorID == "") {
                                    mData = mdoorID
                                }
                            } else {
                                if (aDBItemValue[mFiedDetail.internalName.toString()] != null) {
                                    mData = aDBItemValue[mFiedDetail.internalName.toString()].toString()
                                }
                            }
                        } else {
                            /**If the field is in neither map, the current user or time is used to check the condition*/
                            if (mFiedDetail.internalName == "CreatedBy" || mFiedDetail.internalName == "ModifiedBy") {
                                // For a field in neither map, the audit user fields assume
                                // TKHelper's current assigned user and the audit time fields
                                // assume TKHelper's UTC time, so such a record is judged as if it
                                // were being created now by the current user.
                                mData = TKHelper().currentAssingedtoUser
                            } else if (mFiedDetail.internalName == "CreatedOn" || mFiedDetail.internalName == "ModifiedOn") {
                                /**
                                 * Get the Current Time
                                 */
                                mData = TKHelper().utcTime
                            }
                        }
                    }
                    // The field type is loaded after the value is chosen; it drives both the
                    // free-text checker and the Lookup or FixedList dispatch.
                    val mFieldType = mDBHelper.getFieldTypDetails("FieldType", mFiedDetail.fieldTypeID.toString())
                    if (mFilterConditionList[i].filterType == "1") {
                        val mCallFreeText: Boolean = callFreeTextFilter(mFilterConditionList[i], mFiedDetail, mFieldType, mData)
                        mTempVaue.add(mCallFreeText)
                    } else if (mFilterConditionList[i].filterType == "2") {
                        val mCallFuction: Boolean = callFuctionFilterItem(mFilterConditionList[i], mFiedDetail, mData, mFieldType)
                        mTempVaue.add(mCallFuction)
                    } else {
                        /**Other filter types are checked by the field type: Lookup or FixedList*/
                        if (mFieldType.internalName.equals("Lookup", false)) {
                            val mCallLookup: Boolean = callLookupFilter(mFilterConditionList[i], mFiedDetail, mData)
                            mTempVaue.add(mCallLookup)
                        } else if (mFieldType.internalName.equals("FixedList", false)) {
                            val mFiexdList: Boolean = callFixedListFilter(mFilterConditionList[i], mFiedDetail, mData)
                            mTempVaue.add(mFiexdList)
                        }
                    }
                }
            }
            /*------------forEach each Condition of Field end----*/
            var mAndOrNext = ""
            // Only the first condition's join flag picks the operator here, whatever later flags
            // say; e.g. flags 0, 1, 1 give OR. This read is safe because the list is known to be
            // non-empty.
            mAndOrNext = if (mFilterConditionList[0].isJoinAnd == "1") {
                "AND"
            } else {
                "OR"
            }
            if (mAndOrNext == "AND") {
                // AND: results [true, true] pass, [true, false] fail; if every condition was
                // skipped the list is empty and the item passes.
                if (!mTempVaue.any { !it }) {
                    /**Based on the Condition result it is true it will pass Else it will return False*/
                    szFilterResult = true
                }
            } else if (mAndOrNext == "OR") {
                // OR: one true result is enough; an empty list fails.
                if (mTempVaue.any { it }) {
                    /**Based on the Condition result it is true it will pass Else it will return False*/
                    szFilterResult = true
                }
            }
        } else {
            // A filter with no conditions passes every item.
            szFilterResult = true
        }
        return szFilterResult
    }

    /**Filter Function to Get the Item are result based on the Giver FunctionValue*/
    private fun callFuctionFilterItem(
        aFilterCondition: FilterCondition,
        aFieldName: Field,
        aData: String,
        aFieldType: FieldType,
    ): Boolean {
        // Any failure below, such as an empty Condition or FilterConditionValue list, leaves this
        // false through the catch.
        var mResult = false
        /*---------try Start------------*/
        try {
            /**Get the ConditionQueryList*/
            val mConditionList = mDBHelper.getConditionList("Condition", aFilterCondition.conditionID)
            // Only the first Condition row is read; its internal text is the comparison name, e.g.
            // IsEqualTo. An empty list throws and the condition fails.
            val mConditionQuery = mConditionList[0].internalText.toString()
            val mConditionValueList = mDBHelper.getFilterConditionValueList("FilterConditionValue", aFilterCondition.filterConditionID)
            /**Getting the FunctionID*/
            val mFunctionID = mConditionValueList[0].referenceID.toString()
            /**Get the FunctionQuery by Given the FunctionID*/
            val mFuctionValue = mDBHelper.getFilterFuctionValue("FilterFunction", mFunctionID)
            var mFuction = ""
            // A missing function leaves the text empty, which matches no branch in
            // checkFunctionQueryType and yields false.
            if (mFuctionValue != null) {
                mFuction = mFuctionValue.internalText.toString()
            }
            /**  here we clear whitespece*/
            mFuction = mFuction.replace(" ", "")
            // Spaces are stripped first so that stored text such as CurrentDate() + 1D matches the
            // literal branch labels such as CurrentDate()+1D.
            mResult = checkFunctionQueryType(mFuction, aFieldName, mConditionQuery, mConditionValueList[0], aData)
        } /*---------try End------------*/
        catch (e: Exception) {
            e.printStackTrace()
        }
        return mResult
    }

    /**Check the FuctionFilter to check the Conditoin Reuslt*/
    private fun checkFunctionQueryType(
        aConditionValue: String,
        aField: Field,
        aConditionQuery: String,
        addOrMinusValue: FilterConditionValue,
        aData: String,
    ): Boolean {
        // Today's calendar, passed to addFilterDateValue as the base for the shifted-date
        // branches.
        val mToDay = Calendar.getInstance()
        /**Getting the InternalName into the Field*/
        val mFieldInternalName = aField.internalName
        // The !! calls run before the try, so a null sub type or type ID throws to the caller;
        // both callers wrap this call in their own try and return false.
        val mFiledSubTyp: FieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
        var reslt = false
        try {
            // Function text that matches no label leaves the result false.
            when (aConditionValue) {
                "CurrentDate()" -> {
                    // CurrentDate(): today as yyyy-MM-dd, and the item value is cut from a full
                    // timestamp to its date so both sides share one pattern.
                    val mDateValue = TKHelper().getFormatCurrentDate("yyyy-MM-dd")
                    var dataDate = TKHelper().convertDateTime(aData, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
                    // excludeYear 1 compares only day and month through excludeYearQuerySubgrid,
                    // e.g. a stored 05-03 of any year equals today's 05-03; any other flag
                    // compares the full date.
                    reslt = if (addOrMinusValue.excludeYear == "1") {
                        excludeYearQuerySubgrid(mDateValue, mFieldInternalName, aConditionQuery, mFiledSubTyp, dataDate)
                    } else {
                        checkConditionQueryType(aConditionQuery, mDateValue, dataDate, mFiledSubTyp)
                    }
                }
                "CurrentTime()" -> {
                    // CurrentTime(): the current HH:mm is compared with the raw item value by the
                    // rules checkConditionQueryType applies for the field's sub type.
                    val mCurrentTime = TKHelper().getFormatCurrentDate("HH:mm")
                    reslt = checkConditionQueryType(aConditionQuery, mCurrentTime, aData, mFiledSubTyp)
                }
                "CurrentUser()" -> {
                    // CurrentUser(): the item value is compared with TKHelper's current assigned
                    // user.
                    val mTempUser = TKHelper().currentAssingedtoUser
                    reslt = checkConditionQueryType(aConditionQuery, mTempUser, aData, mFiledSubTyp)
                }
                "CurrentDate()+1D", "CurrentDate()+1M", "CurrentDate()+1Y", "CurrentDate()-1D", "CurrentDate()-1M", "CurrentDate()-1Y" -> {
                    val mAddordate: String
                    var currentDate = ""
                    // The unit comes only from the label's last letter: D maps to DAY, M to MONTH,
                    // anything else to YEAR.
                    mAddordate = when (aConditionValue) {
                        "CurrentDate()+1D", "CurrentDate()-1D" -> {
                            "DAY"
                        }
                        "CurrentDate()+1M", "CurrentDate()-1M" -> {
                            "MONTH"
                        }
                        else -> {
                            "YEAR"
                        }
                    }
                    // The sign comes from the label and the amount from the condition value's
                    // value field, so the 1 in the label is not used as an amount. E.g.
                    // CurrentDate()-1M with value 2 calls addFilterDateValue with MONTH, -2 and
                    // Sub, while CurrentDate()+1D with value 3 passes DAY, 3 and Add.
                    val mPlusOrMins = aConditionValue.startsWith("CurrentDate()+")
                    // A null value throws here and is caught below, giving false.
                    val mValue = addOrMinusValue.value!!
                    currentDate = if (mPlusOrMins) {
                        aTKActionBuilder.addFilterDateValue(mAddordate, mToDay, mValue, "yyyy-MM-dd", "Add")
                    } else {
                        aTKActionBuilder.addFilterDateValue(mAddordate, mToDay, "-$mValue", "yyyy-MM-dd", "Sub")
                    }
                    var dataDate = TKHelper().convertDateTime(aData, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
                    reslt = if (addOrMinusValue.excludeYear == "1") {
                        excludeYearQuerySubgrid(currentDate, mFieldInternalName, aConditionQuery, mFiledSubTyp, dataDate)
                    } else {
                        checkConditionQueryType(aConditionQuery, currentDate, dataDate, mFiledSubTyp)
                    }
                }
                "CurrentDateTime()" -> {
                    // CurrentDateTime(): the full timestamp with milliseconds is compared against
                    // the item value without converting it first.
                    var mDateValue = TKHelper().getFormatCurrentDate("yyyy-MM-dd HH:mm:ss.SSS")
                    reslt = if (addOrMinusValue.excludeYear == "1") {
                        excludeYearQuerySubgrid(mDateValue, mFieldInternalName, aConditionQuery, mFiledSubTyp, aData)
                    } else {
                        checkConditionQueryType(aConditionQuery, mDateValue, aData, mFiledSubTyp)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return reslt
    }

    /**Check the ConditionQueryType based on the FiledSubType and Return the result*/
    private fun checkConditionQueryType(
        aConditionQuery: String,
        aConditionValue: String,
        aData: String,
        aFiledSubType: FieldSubType,
        aFieldType: FieldType = FieldType(),
    ): Boolean {
        var mReusltBooleanValue = false
        /*---------Try Start------------*/
        try {
            // Date rules apply only when the sub type is exactly DateOnly or DateTime, matched
            // case-sensitively here; every other sub type, including FixedList, takes the string
            // rules.
            if (aFiledSubType.internalName.equals("DateOnly", false) || aFiledSubType.internalName.equals("DateTime", false)) {
                var mConditionvalue = ""
                var mDatavalue = ""
                if (aFiledSubType.internalName.equals("DateOnly", true)) {
                    // Both sides are passed through TKHelper.convertDateTime with the same input
                    // and output pattern, so values are reformatted into one shape before
                    // comparing.
                    mConditionvalue = TKHelper().convertDateTime(aConditionValue, "yyyy-MM-dd", "yyyy-MM-dd")
                    mDatavalue = TKHelper().convertDateTime(aData, "yyyy-MM-dd", "yyyy-MM-dd")
                } else if (aFiledSubType.internalName.equals("DateTime", true)) {
                    mConditionvalue = TKHelper().convertDateTime(aConditionValue, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                    mDatavalue = TKHelper().convertDateTime(aData, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                }
                if (aConditionQuery.isNotEmpty()) when (aConditionQuery) {
                    "IsEqualTo" -> {
                        // IsEqualTo compares the reformatted strings ignoring case, so for
                        // DateTime the time down to milliseconds must also match.
                        val mcompDate = mDatavalue.equals(mConditionvalue, true)
                        mReusltBooleanValue = mcompDate
                    }
                    "IsGreaterthan" -> {
                        // Ordering parses with a yyyy-MM-dd pattern even for DateTime values;
                        // SimpleDateFormat.parse(String) ignores trailing text, so the time part
                        // plays no role and two values on the same day are neither greater nor
                        // less. Unparseable text throws and leaves false.
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val startDate = sdf.parse(mDatavalue)
                        val endDate = sdf.parse(mConditionvalue)
                        mReusltBooleanValue = startDate.after(endDate)
                    }
                    "IsLessthan" -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val startDate = sdf.parse(mDatavalue)
                        val endDate = sdf.parse(mConditionvalue)
                        mReusltBooleanValue = startDate.before(endDate)
                    }
                }
            } else {
                // All string rules ignore case, and an unknown or empty comparison name leaves the
                // result false.
                if (aConditionQuery.isNotEmpty()) when (aConditionQuery) {
                    "Beginswith" -> {
                        // e.g. data ABC-100 with condition value abc gives true.
                        mReusltBooleanValue = aData.startsWith(aConditionValue, true)
                    }
                    "Endswith" -> {
                        mReusltBooleanValue = aData.endsWith(aConditionValue, true)
                    }
                    "Contains" -> {
                        mReusltBooleanValue = aData.contains(aConditionValue, true)
                    }
                    "DoesNotEqual" -> {
                        // DoesNotEqual is the negation of the case-insensitive equality, so data
                        // Open against OPEN gives false.
                        var compareTo = aData.equals(aConditionValue, true)
                        mReusltBooleanValue = !compareTo
                    }
                    "IsEqualTo" -> {
                        mReusltBooleanValue = aData.equals(aConditionValue, true)
                    }
                    "IsEmpty" -> {
                        // For the FixedList sub type the all-zero identifier text counts as empty,
                        // just like the empty string; other sub types treat only the empty string
                        // as empty.
                        if (aFiledSubType.internalName.equals("FixedList", false)) {
                            var mFixedList = false
                            mFixedList = aData == "" || aData == "00000000-0000-0000-0000-000000000000"
                            mReusltBooleanValue = mFixedList
                        } else {
                            mReusltBooleanValue = aData == ""
                        }
                    }
                    "NotEmpty" -> {
                        // Mirror of IsEmpty: true only when the value is neither empty nor, for
                        // FixedList, the all-zero identifier text.
                        if (aFiledSubType.internalName.equals("FixedList", false)) {
                            var mFixedList = false
                            mFixedList = aData != "" && aData != "00000000-0000-0000-0000-000000000000"
                            mReusltBooleanValue = mFixedList
                        } else {
                            mReusltBooleanValue = aData != ""
                        }
                    }
                }
            }
        } /*------------Try end------------*/
        catch (e: Exception) {
            e.printStackTrace()
        }
        return mReusltBooleanValue
    }

    /**
     * Check ExcludeYear on FuctionFilter To Check the Result of the Condition
     */
    private fun checkConditionQueryTypeDateTime(aConditionQuery: String, aData: String, aConditionValue: String): Boolean {
        var mReusltBooleanValue = false
        try {
            // Inputs are the dd-MM strings built by excludeYearQuerySubgrid, so only day and month
            // take part.
            if (aConditionQuery.isNotEmpty()) when (aConditionQuery) {
                "IsEqualTo" -> {
                    val mcompDate = aData.equals(aConditionValue, true)
                    mReusltBooleanValue = mcompDate
                }
                "IsGreaterthan" -> {
                    // Parsing dd-MM places both sides in the same default year, so ordering is by
                    // month then day; e.g. 05-03 is after 20-02, so IsGreaterthan is true, and
                    // 02-01 is before 30-12 because the comparison does not wrap at year end.
                    val sdf = SimpleDateFormat("dd-MM", Locale.getDefault())
                    val startDate = sdf.parse(aData)
                    val endDate = sdf.parse(aConditionValue)
                    mReusltBooleanValue = startDate.after(endDate)
                }
                "IsLessthan" -> {
                    // Same parsing as above; unparseable text, such as an empty string, throws and
                    // leaves false.
                    val sdf = SimpleDateFormat("dd-MM", Locale.getDefault())
                    val startDate = sdf.parse(aData)
                    val endDate = sdf.parse(aConditionValue)
                    mReusltBooleanValue = startDate.before(endDate)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mReusltBooleanValue
    }

    /**
     * check the Condition Value Based on CondtionQueryType Found on the Decimal Value
     * Used to get Boolean Result For the CondtionType and value
     */
    private fun checkConditionQueryTypeDecimal(
        aConditionQuery: String,
        aConditionValue: BigDecimal,
        aData: BigDecimal,
        aFieldType: FieldType = FieldType(),
    ): Boolean {
        try {
            // Returns true only for DecimalNumbers, Percentage or Currency types; with the default
            // FieldType() argument, or any other type, the result is false without comparing.
            if (aFieldType.internalName.equals("DecimalNumbers", false) || aFieldType.internalName.equals("Percentage", false) || aFieldType.internalName.equals(
                    "Currency",
                    false
                )
            ) {
                if (aConditionQuery.isNotEmpty()) when (aConditionQuery) {
                    "IsEqualTo" -> {
                        // Kotlin == calls BigDecimal.equals, which also compares scale; the .00
                        // padding done by the callers gives whole numbers scale 2, so 7 and 7.00
                        // both arrive as 7.00 and compare equal.
                        if (aData == aConditionValue) {
                            return true
                        }
                    }
                    "IsGreaterthan" -> {
                        // > and < go through compareTo, which ignores scale, so 7.50 > 7.5 is
                        // false.
                        if (aData > aConditionValue) {
                            return true
                        }
                    }
                    "IsLessthan" -> {
                        if (aData < aConditionValue) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * ExcludeYearQuerySub Used to get excludeYearQuery of the Sub
     */
    fun excludeYearQuerySubgrid(
        aFunValue: String,
        aFieldName: String?,
        aConditionQuery: String,
        aFiledSubType: FieldSubType,
        aData: String,
    ): Boolean {
        var mReusltBooleanValue = false
        try {
            var mConditionvalue = ""
            var mDatavalue = ""
            // Both sides are reduced to dd-MM. For DateTime the function value is read with a
            // date-only pattern and the item value with the full timestamp pattern. Any other sub
            // type leaves both empty, which IsEqualTo treats as equal while ordering fails to
            // parse and gives false.
            if (aFiledSubType.internalName.equals("DateOnly", true)) {
                mConditionvalue = TKHelper().convertDateTime(aFunValue, "yyyy-MM-dd", "dd-MM")
                mDatavalue = TKHelper().convertDateTime(aData, "yyyy-MM-dd", "dd-MM")
            } else if (aFiledSubType.internalName.equals("DateTime", true)) {
                mConditionvalue = TKHelper().convertDateTime(aFunValue, "yyyy-MM-dd", "dd-MM")
                mDatavalue = TKHelper().convertDateTime(aData, "yyyy-MM-dd HH:mm:ss.SSS", "dd-MM")
            }
            // The reduced item value is passed first and the function value second, so
            // IsGreaterthan asks whether the item's day and month come after the function's.
            mReusltBooleanValue = checkConditionQueryTypeDateTime(aConditionQuery, mDatavalue, mConditionvalue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mReusltBooleanValue
    }

    /**Free Text Filter value and get Result*/
    private fun callFreeTextFilter(
        aFilterCondition: FilterCondition,
        aFieldName: Field,
        aFieldType: FieldType,
        aData: String,
    ): Boolean {
        var mResult = false
        try {
            /**get Filed Details here*/
            val mFiledSubTyp: FieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldName.fieldSubTypeID!!, aFieldName.fieldTypeID!!)
            /**Get the Condition Query*/
            val mConditionList = mDBHelper.getConditionList("Condition", aFilterCondition.conditionID)
            // The first Condition row's text is the comparison name; empty Condition or value
            // lists throw and the condition fails.
            val mConditionQuery = mConditionList[0].internalText.toString()
            val mConditionValueList = mDBHelper.getFilterConditionValueList("FilterConditionValue", aFilterCondition.filterConditionID)
            // Lookup and FixedList fields go to their own checkers even under a free-text filter;
            // those checkers reload the condition rows themselves.
            if (aFieldType.internalName.equals("Lookup", false)) {
                mResult = callLookupFilter(aFilterCondition, aFieldName, aData)
            } else if (aFieldType.internalName.equals("FixedList", false)) {
                mResult = callFixedListFilter(aFilterCondition, aFieldName, aData)
            } else {
                /**  ,TwoOptions Used to Show Based On Condition Value and Data eg. True or False default value is False(0)*/
                if (aFieldType.internalName.equals("TwoOptions", false)) {
                    // TwoOptions: a condition value of True in any case, or 1, becomes 1 and
                    // anything else becomes 0, so the stored item value is compared with a digit;
                    // e.g. item 1 against condition True under IsEqualTo gives true.
                    val mConditiontwooptionsValue = mConditionValueList[0].value.toString()
                    val mConVdata = if (mConditiontwooptionsValue.equals("True", true) || mConditiontwooptionsValue == "1") {
                        /**Two options values are compared as 1 or 0*/
                        "1"
                    } else {
                        "0"
                    }
                    val condtionValue = mConVdata
                    val mReult: Boolean = checkConditionQueryType(mConditionQuery, condtionValue, aData, mFiledSubTyp)
                    mResult = mReult
                } else if (!aFieldType.internalName.equals("DecimalNumbers", false) && !aFieldType.internalName.equals(
                        "Percentage",
                        false
                    ) && !aFieldType.internalName.equals("Currency", false)
                ) {
                    val condtionValue: String
                    val mConVdata = mConditionValueList[0].value.toString()
                    // IsActive fields, matched ignoring case, get the same True or 1
                    // normalisation; every other non-numeric field compares the condition value
                    // text as stored.
                    condtionValue = if (aFieldName.internalName.equals("IsActive", true)) {
                        if (mConVdata.equals("True", true) || mConVdata == "1") {
                            "1"
                        } else {
                            "0"
                        }
                    } else {
                        mConditionValueList[0].value.toString()
                    }
                    val mReult: Boolean = checkConditionQueryType(mConditionQuery, condtionValue, aData, mFiledSubTyp)
                    mResult = mReult
                } else {
                    // Numeric types: both sides are padded to at least two decimals before
                    // BigDecimal parsing; e.g. 12 becomes 12.00 and 12. becomes 12.00, while 12.5
                    // stays 12.5.
                    var mConDec: String = mConditionValueList[0].value.toString()
                    if (!mConDec.contains(".")) {
                        mConDec = "$mConDec.00"
                    } else {
                        // The text contains a dot here, so split yields at least two parts; a
                        // value such as 1.2.3 keeps its form and BigDecimal later throws, so the
                        // condition fails.
                        val list = mConDec.split(".")
                        if (list[1].isEmpty()) {
                            mConDec = list[0] + ".00"
                        }
                    }
                    val mDataValue: String
                    // An empty item value becomes .00, which BigDecimal reads as zero, so an empty
                    // numeric field compares as 0.00.
                    if (!aData.contains(".")) {
                        mDataValue = "$aData.00"
                    } else {
                        val list = aData.split(".")
                        mDataValue = if (list[1].isEmpty()) {
                            list[0] + ".00"
                        } else {
                            aData
                        }
                    }
                    val mDataDecimal = BigDecimal(mDataValue)
                    val mConValueDecimal = BigDecimal(mConDec)
                    mResult = checkConditionQueryTypeDecimal(mConditionQuery, mConValueDecimal, mDataDecimal, aFieldType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, e.g. a NumberFormatException from BigDecimal on text such as abc.00,
            // makes the condition fail.
            mResult = false
        }
        return mResult
    }

    /**filter Function Item LookUp*/
    private fun callLookupFilter(
        aFilterCondition: FilterCondition,
        aFieldDetail: Field,
        aDatastr: String,
    ): Boolean {
        // Starts as the raw item value; only filter type 6 replaces it with the user's login.
        var mData = aDatastr
        var mResult = false
        try {
            val mFieldType = mDBHelper.getFieldTypDetails("FieldType", aFieldDetail.fieldTypeID.toString())
            val mFiledSubTyp: FieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldDetail.fieldSubTypeID!!, aFieldDetail.fieldTypeID!!)
            // The field's lookup rows name the target module; with no rows nothing is evaluated
            // and the result stays false.
            val mFiledLookupIDList = mDBHelper.getFiledLookupIDList("FieldLookup", aFieldDetail.fieldID.toString())
            val mConditionList = mDBHelper.getConditionList("Condition", aFilterCondition.conditionID)
            val mConditionValueList = mDBHelper.getFilterConditionValueList("FilterConditionValue", aFilterCondition.filterConditionID)
            if (mConditionValueList.size > 0) {
                val mHelper = TKHelper()
                // The first condition value is rewritten through replaceString in place on the
                // loaded object before any branch reads it; a null value throws via !! and the
                // condition fails.
                mConditionValueList[0].value = mHelper.replaceString(mConditionValueList[0].value!!)
            }
            if (mFiledLookupIDList.isNotEmpty()) {
                val mModuleDetails = mDBHelper.getModule("Module", mFiledLookupIDList[0].moduleID.toString())
                val mConditionString: String
                // A missing Condition row gives an empty comparison name, which makes
                // checkConditionQueryType return false.
                mConditionString = if (mConditionList.isNotEmpty()) {
                    mConditionList[0].internalText.toString()
                } else {
                    ""
                }
                // Lookups into the module named User, matched ignoring case, branch on filter
                // type: 2 is a function, 5 a list of values, 6 user IDs or names, and any other
                // type compares display names.
                if (mModuleDetails.internalName.equals("User", true)) {
                    if (aFilterCondition.filterType == "2") {
                        // Type 2: the first value's reference ID selects a FilterFunction whose
                        // space-stripped text is evaluated by checkFunctionQueryType against the
                        // raw item value.
                        val mFunctionID = mConditionValueList[0].referenceID.toString()
                        val mFuctionValue = mDBHelper.getFilterFuctionValue("FilterFunction", mFunctionID)
                        var mFuction = ""
                        if (mFuctionValue != null) {
                            mFuction = mFuctionValue.internalText.toString()
                        }
                        mFuction = mFuction.replace(" ", "")
                        if (mFuction == "CurrentUser()") {
                            val mCurrentUser: String = TKHelper().getCurrentUser()
                            val mFieldNames: String = aFieldDetail.internalName.toString()
                            mResult = checkFunctionQueryType(mFuction, aFieldDetail, mConditionString, mConditionValueList[0], aDatastr)
                        } else {
                            mResult = checkFunctionQueryType(mFuction, aFieldDetail, mConditionString, mConditionValueList[0], aDatastr)
                        }
                    } else if (aFilterCondition.filterType == "5") {
                        // Type 5: the condition value is a comma list, upper-cased, and the item
                        // passes when any entry satisfies the comparison; e.g. list a,b with
                        // IsEqualTo and data b matches the second entry, since the string rules
                        // ignore case.
                        val mDoor = mConditionValueList[0].value.toString()
                        val mConditionValueDoor = mDoor.uppercase(Locale.getDefault())
                        val mConditionValues = mConditionValueDoor.split(",")
                        var mResultRef = false
                        for (mValue: String in mConditionValues) {
                            mResultRef = checkConditionQueryType(mConditionString, mValue, mData, mFiledSubTyp)
                            if (mResultRef) {
                                break
                            }
                        }
                        mResult = mResultRef
                    } else if (aFilterCondition.filterType == "6") {
                        // Type 6: the item value is swapped for the user's login when the lookup
                        // returns something and the item value is non-empty.
                        val mdoorID = mDBHelper.getCurrentUserIDLogins(aDatastr)
                        if (mdoorID.isNotEmpty() && aDatastr != "") {
                            mData = mdoorID
                        }
                        // When value is empty, value1 supplies the comparison list instead.
                        var mValue = mConditionValueList[0].value.toString().uppercase(Locale.getDefault())
                        if (mValue.isEmpty() || mValue == "") {
                            mValue = mConditionValueList[0].value1.toString().uppercase(Locale.getDefault())
                            var aValue: String
                            val mValueBuilder = java.lang.StringBuilder()
                            if (mValue.isNotEmpty()) {
                                aValue = mValue
                                val aryValue = aValue.split(",")
                                if (aryValue.isNotEmpty()) {
                                    for (strName: String in aryValue) {
                                        // Each comma-separated name in value1 is passed to
                                        // getUserIDFromSec; the results are joined with commas and
                                        // removeLastChar drops the trailing comma.
                                        mValueBuilder.append(mDBHelper.getUserIDFromSec(strName)).append(",")
                                    }
                                }
                                aValue = mValueBuilder.toString()
                                val mHelper = TKHelper()
                                mValue = mHelper.removeLastChar(aValue)
                            }
                        }
                        // IsEmpty and NotEmpty test the possibly swapped value: empty text or the
                        // all-zero identifier text, compared ignoring case, counts as empty.
                        if (mConditionString.equals("IsEmpty", true)) {
                            mResult = !(mData != "" && !mData.equals("00000000-0000-0000-0000-000000000000", true))
                        } else if (mConditionString.equals("NotEmpty", true)) {
                            mResult = mData != "" && !mData.equals("00000000-0000-0000-0000-000000000000", true)
                        } else {
                            var mResultRef = false
                            val values = mValue.split(",")
                            for (mValues: String in values) {
                                mResultRef = checkConditionQueryType(mConditionString, mValues, mData, mFiledSubTyp)
                                if (mResultRef) {
                                    break
                                }
                            }
                            mResult = mResultRef
                        }
                    } else {
                        // Other filter types: the condition value is compared with user display
                        // names built as first name, a space and surname.
                        val mOprerValue = mConditionValueList[0].value.toString()
                        if (mConditionString.equals("IsEmpty", true)) {
                            if (!(aDatastr != "" && !aDatastr.equals("00000000-0000-0000-0000-000000000000", true))) {
                                mResult = true
                            }
                        } else if (mConditionString.equals("NotEmpty", true)) {
                            if (!(aDatastr == "" || aDatastr.equals("00000000-0000-0000-0000-000000000000", true))) {
                                mResult = true
                            }
                        } else {
                            /**Look up the user names for the given data*/
                            val mConstValue = StringBuilder()
                            // Comma-separated data means several users; each ID is wrapped in
                            // single quotes with inner quotes doubled, so a,b'c becomes the text
                            // IN ( 'a','b''c' ) handed to the helper with mode 2, and any matching
                            // display name passes.
                            if (aDatastr.contains(",")) {
                                val arData = aDatastr
                                val booleanList = ArrayList<Boolean>()
                                val arDatavalue = TKHelper().stringToArray(arData, ",")
                                if (arDatavalue.size > 0) {
                                    for (value: String in arDatavalue) {
                                        mConstValue.append("'" + value.replace("'", "''") + "'").append(",")
                                    }
                                }
                                val arDataQuery = mConstValue.toString()
                                val arDataString = removeLastChar(arDataQuery)
                                val strResult = " IN ( $arDataString )"
                                val mUserList: ArrayList<Users> = mDBHelper.getFilterLookupUserListSubgrid(mModuleDetails.internalName, strResult, 2)
                                if (mUserList.size > 0) {
                                    val counts = mUserList.size
                                    for (mCount: Int in 0 until counts) {
                                        val mdata = mUserList[mCount].firstName + " " + mUserList[mCount].surName
                                        val mCompareResult = checkConditionQueryType(mConditionString, mOprerValue, mdata, mFiledSubTyp)
                                        booleanList.add(mCompareResult)
                                    }
                                }

                                val mCount = booleanList.any { it }
                                mResult = mCount

                            } else {
                                // A single ID is handed over raw with mode 1, and only the first
                                // returned user's display name is compared; no user means the
                                // condition fails.
                                val mUserList: ArrayList<Users> = mDBHelper.getFilterLookupUserListSubgrid(mModuleDetails.internalName, aDatastr, 1)
                                if (mUserList.size > 0) {
                                    val mdata = mUserList[0].firstName + " " + mUserList[0].surName
                                    val mCompareResults = checkConditionQueryType(mConditionString, mOprerValue, mdata, mFiledSubTyp)
                                    mResult = mCompareResults
                                } else {
                                    mResult = false
                                }
                            }
                        }
                    }
                } else {
                    // For other modules only Lookup field types are evaluated; any other field
                    // type leaves the result false.
                    if (mFieldType.internalName.equals("Lookup", false)) {
                        val internalName = mModuleDetails.internalName
                        // Type 5 outside the User module: the item value is compared with the
                        // single condition value ignoring case, inverted for DoesNotEqual; every
                        // other comparison name is treated as equality.
                        if (aFilterCondition.filterType == "5") {
                            val mFirstConditionValue = mConditionValueList[0].value.toString()
                            val mConditionValue = mFirstConditionValue.uppercase(Locale.getDefault())
                            if (mConditionString.equals("DoesNotEqual", true)) {
                                mResult = !aDatastr.equals(mConditionValue, true)
                            } else {
                                /**
                                 * Get the Result if DataEquals to  the Give Value.
                                 */
                                mResult = aDatastr.equals(mConditionValue, true)
                            }
                        } else {
                            val mOprerValue = mConditionValueList[0].value.toString()
                            if (mConditionString.equals("IsEmpty", true)) {
                                if (!(aDatastr != "" && !aDatastr.equals("00000000-0000-0000-0000-000000000000", true))) {
                                    mResult = true
                                }
                            } else if (mConditionString.equals("NotEmpty", true)) {
                                if (!(aDatastr == "" || aDatastr.equals("00000000-0000-0000-0000-000000000000", true))) {
                                    mResult = true
                                }
                            } else {
                                /**
                                 * Look up the display values for the given data
                                 */
                                val mConstValue = StringBuilder()
                                // Several values are quoted and escaped the same way as for users,
                                // and getFilterValue returns the display strings compared below;
                                // any match passes.
                                if (aDatastr.contains(",")) {
                                    val arData = aDatastr
                                    val booleanList = ArrayList<Boolean>()
                                    val arDatavalue = TKHelper().stringToArray(arData, ",")
                                    if (arDatavalue.size > 0) {
                                        for (value: String in arDatavalue) {
                                            mConstValue.append("\'" + value.replace("'", "''") + "\'").append(",")
                                        }
                                    }
                                    val arDataQuery = mConstValue.toString()
                                    val arDataString = removeLastChar(arDataQuery)
                                    val strResult = " IN ( $arDataString )"
                                    val resultTemp: List<String> = mDBHelper.getFilterValue(internalName ?: "", strResult, 2)
                                    if (resultTemp.size > 0) {
                                        for (mdata: String in resultTemp) {
                                            val mCompResults: Boolean = checkConditionQueryType(mConditionString, mOprerValue, mdata, mFiledSubTyp)
                                            booleanList.add(mCompResults)
                                        }
                                    }
                                    val mCount = booleanList.any { it }
                                    mResult = mCount
                                } else {
                                    // A single value is passed raw with mode 1; only the first
                                    // returned display string is compared, and none found fails
                                    // the condition.
                                    val resultTemp: List<String> = mDBHelper.getFilterValue(internalName ?: "", aDatastr, 1)
                                    if (resultTemp.size > 0) {
                                        val mTempData = resultTemp[0]
                                        val mCompResults: Boolean = checkConditionQueryType(mConditionString, mOprerValue, mTempData, mFiledSubTyp)
                                        mResult = mCompResults
                                    } else {
                                        mResult = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            mResult = false
        }
        return mResult
    }

    /**
     * Check a FixedList field against the filter condition*/
    private fun callFixedListFilter(
        aFilterCondition: FilterCondition,
        aFieldDeatil: Field,
        aData: String,
    ): Boolean {
        val aFilterData = StringBuilder()
        var aResult = false
        try {
            // A null field ID throws at !!, and the catch leaves the result false.
            val aListId = mDBHelper.getFieldListID("FieldList", aFieldDeatil.fieldID!!)
            val aFiledSubTyp: FieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldDeatil.fieldSubTypeID!!, aFieldDeatil.fieldTypeID!!)
            val mListFieldDetail = mDBHelper.getListData("List", aListId)
            val mInternalName = aFieldDeatil.internalName
            // Nothing is evaluated unless the field has a list ID and that list has entries;
            // otherwise the result stays false.
            if (aListId.isNotEmpty() && mListFieldDetail.size > 0) {
                val mConditionList = mDBHelper.getConditionList("Condition", aFilterCondition.conditionID)
                val mConditionString = mConditionList[0].internalText.toString()
                val mConditionValueList = mDBHelper.getFilterConditionValueList("FilterConditionValue", aFilterCondition.filterConditionID)
                // Type 4: the raw item value is compared with the condition value ignoring case,
                // inverted for DoesNotEqual; every other comparison name is treated as equality.
                if (aFilterCondition.filterType == "4") {
                    val mValue = mConditionValueList[0].value.toString()
                    val mConditionValue = mValue.uppercase(Locale.getDefault())
                    mDBHelper.getParticularFilterListValue("ListValue", aListId, mConditionValue)
                    aResult = if (mConditionString.equals("DoesNotEqual", true)) {
                        !aData.equals(mConditionValue, true)
                    } else {
                        aData.equals(mConditionValue, true)
                    }
                } else {
                    val mOprerValue: String
                    mOprerValue = mConditionValueList[0].value.toString()
                    // Empty text or the all-zero identifier text, compared ignoring case, counts
                    // as an empty selection.
                    if (mConditionString.equals("IsEmpty", true)) {
                        aResult = !(aData != "" && !aData.equals("00000000-0000-0000-0000-000000000000", true))
                    } else if (mConditionString.equals("NotEmpty", true)) {
                        aResult = !(aData == "" || aData.equals("00000000-0000-0000-0000-000000000000", true))
                    } else {
                        // Several selections: getFilterListValue receives the raw comma text with
                        // mode 2, the text of each returned entry is compared, and any match
                        // passes.
                        if (aData.contains(",")) {
                            val arData = aData
                            val arDatavalue = TKHelper().stringToArray(arData, ",")
                            if (arDatavalue.size > 0) {
                                for (value: String in arDatavalue) {
                                    aFilterData.append("'$value'").append(",")
                                }
                            }
                            val arDataQuery = aFilterData.toString()
                            val arDataString = removeLastChar(arDataQuery)
                            val strResult = " IN ( $arDataString ) "
                            val resultTemp: List<ListValue> = mDBHelper.getFilterListValue("ListValue", aListId, aData, 2)
                            val mBooleanValue = ArrayList<Boolean>()
                            if (resultTemp.size > 0) {
                                for (mdata: ListValue in resultTemp) {
                                    val mCompResults: Boolean = checkConditionQueryType(mConditionString, mOprerValue, mdata.textField ?: "", aFiledSubTyp)
                                    mBooleanValue.add(mCompResults)
                                }
                            }
                            aResult = mBooleanValue.any { it }
                        } else {
                            /**Getting Data for FilterListValue By ListID And TextFieldValue*/
                            val resultTemp = mDBHelper.getFilterListValue("ListValue", aListId, aData, 1)
                            // One selection: only the first returned entry's text is compared, a
                            // null text counts as empty, and no entry at all fails the condition.
                            aResult = if (resultTemp.size > 0) {
                                checkConditionQueryType(mConditionString, mOprerValue, resultTemp[0].textField ?: "", aFiledSubTyp)
                            } else {
                                false
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return aResult
    }

    /**
     * SubGrid Field Filter is Used to show Based onf the FilterSubGridField
     */
    private fun callSubGridFieldFilter(
        aFilterCondition: FilterCondition,
        aField: Field,
        aFieldType: FieldType,
        aData: String,
    ): Boolean {
        try {
            var mResult = false
            val mCondition = mDBHelper.getConditionList("Condition", aFilterCondition.conditionID)
            val mConditionQuery = mCondition[0].internalText.toString()
            val mFilterConditionValueList = mDBHelper.getFilterConditionValueList("FilterConditionValue", aFilterCondition.filterConditionID)
            // Here the first condition value's reference ID names another field, whose subgrid
            // value becomes the comparison operand.
            val mFilterFieldID = mFilterConditionValueList[0].referenceID.toString()
            val mFieldDetail = mDBHelper.getFieldDetails("Field", mFilterFieldID)
            val mFiledSubTyp: FieldSubType =
                mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
            /**Get the SubGrid item value of the referenced field*/
            val mFieldData = getSubGridFilterFieldValue(mFieldDetail)
            /**If InputData Value is Empty Getting False*/
            if (mFieldData.isEmpty()) {
                // A missing or empty subgrid value fails the condition.
                return mResult
            }
            // When the item's own field type is Lookup or FixedList, the check is case-insensitive
            // equality between the item value and the whole subgrid value, inverted for
            // DoesNotEqual; every other comparison name acts as equality.
            if (aFieldType.internalName.equals("Lookup", false) || aFieldType.internalName.equals("FixedList", false)) {
                val mBuilder = StringBuilder()
                /**Multiple values are comma separated*/
                if (mFieldData.contains(",")) {
                    val array = mFieldData.split(",")
                    if (array.isNotEmpty()) {
                        for (mData: String in array) {
                            mBuilder.append("'$mData'").append(",")
                        }
                    }
                    if (mConditionQuery != "DoesNotEqual") {
                        mResult = aData.equals(mFieldData, true)
                    } else {
                        mResult = aData.equals(mFieldData, true)
                        if (mResult) {
                            mResult = false
                        } else {
                            mResult = true
                        }
                    }
                } else {
                    /**Single value*/
                    if (mConditionQuery == "DoesNotEqual") {
                        mResult = aData.equals(mFieldData, true)
                        /**Based on the Resutl we Need to check the Value*/
                        if (mResult) {
                            mResult = false
                        } else {
                            mResult = true
                        }
                    } else {
                        mResult = aData.equals(mFieldData, true)
                    }
                }
            } else {
                // Otherwise the referenced field's type, not the item field's, chooses the rule.
                val mFieldDetailType = mDBHelper.getFieldTypDetails("FieldType", mFieldDetail.fieldTypeID.toString())
                /**Filed Detail Other then Lookup and FixedList have passed Data to Compare value*/
                if (mFieldDetailType.internalName.equals("Lookup", false)) {
                    // Lookup and FixedList referenced fields are rechecked through the normal
                    // checkers, which compare against this condition's stored values rather than
                    // the subgrid value.
                    mResult = callLookupFilter(aFilterCondition, aField, aData)
                } else if (mFieldDetailType.internalName.equals("FixedList", false)) {
                    mResult = callFixedListFilter(aFilterCondition, aField, aData)
                } else if (mFieldDetailType.internalName.equals("DecimalNumbers", false) || mFieldDetailType.internalName.equals(
                        "Percentage",
                        false
                    ) || mFieldDetailType.internalName.equals("Currency", false)
                ) {
                    // Same padding as in callFreeTextFilter, e.g. subgrid value 5 becomes 5.00
                    // before BigDecimal parsing.
                    val mFieldDataDec = mFieldData
                    val mConDec: String
                    val mDataTempValue: String
                    /**Add .00 when the value has no decimal part*/
                    if (!mFieldDataDec.contains(".")) {
                        mConDec = "$mFieldDataDec.00"
                    } else {
                        val list = mFieldDataDec.split(".")
                        val mValue: String
                        if (list[1].isEmpty()) {
                            mValue = list[0] + ".00"
                            mConDec = mValue
                        } else {
                            mConDec = mFieldDataDec
                        }
                    }
                    if (!aData.contains(".")) {
                        mDataTempValue = "$aData.00"
                    } else {
                        val list = aData.split(".")
                        mDataTempValue = if (list[1].isEmpty()) {
                            list[0] + ".00"
                        } else {
                            aData
                        }
                    }
                    /**Item data as decimal*/
                    val mDataDecimal = BigDecimal(mDataTempValue)
                    /**SubGrid field value as decimal*/
                    val mConValueDecimal = BigDecimal(mConDec)
                    // The subgrid value is the condition side and the item value the data side, so
                    // IsGreaterthan asks whether the item exceeds the subgrid value.
                    mResult = checkConditionQueryTypeDecimal(mConditionQuery, mConValueDecimal, mDataDecimal, mFieldDetailType)
                } else {
                    if (mFieldDetailType.internalName.equals("DateTime", false)) {
                        var mFieldDateFormat = mFieldData
                        // A subgrid value that is not valid under the referenced field's format is
                        // replaced by today's date as yyyy-MM-dd.
                        if (!TKHelper().isDateValid(mFieldData, mFieldDetail.fieldFormat.toString())) {
                            mFieldDateFormat = TKHelper().getFormatCurrentDate("yyyy-MM-dd")
                        } else {
                            mFieldDateFormat = mFieldData
                        }
                        mResult = checkConditionQueryType(mConditionQuery, mFieldDateFormat, aData, mFiledSubTyp)
                    } else {
                        mResult = checkConditionQueryType(mConditionQuery, mFieldData, aData, mFiledSubTyp)
                    }
                }
            }
            return mResult
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /** SubGridData Check Codition */
    private fun getSubGridFilterFieldValue(aFieldDeatil: Field): String {
        var mReusltValue = ""
        try {
            /**to check the Key is Present into the HashmMap */
            if (mSubgridItemValue.containsKey(aFieldDeatil.internalName)) {
                // A key present with a null value still yields an empty string;
                // callSubGridFieldFilter then fails the condition.
                mReusltValue = mSubgridItemValue[aFieldDeatil.internalName] ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mReusltValue
    }

    /**This Method Used to Remove The Last Char*/
    fun removeLastChar(str: String): String {
        // Drops the final character of a non-empty string; used to strip the trailing comma from
        // built lists, e.g. 'a','b', becomes 'a','b'.
        if (str != "") {
            return str.substring(0, str.length - 1)
        }
        return ""
    }

    /**This Method Used to Remove The Last Three Chars*/
    fun removeLastTwoChar(str: String): String {
        if (str != "") {
            // Drops the final three characters; a non-empty string shorter than three characters
            // makes substring throw.
            return str.substring(0, str.length - 3)
        }
        return ""
    }

    /**This Method Used to Set the ItemValue*/
    fun setSubGridItemValue(aItemValue: LinkedHashMap<String, String>) {
        // Keeps the caller's map itself rather than a copy, so later changes the caller makes to
        // it are seen by getSubGridFilterFieldValue.
        mSubgridItemValue = aItemValue
    }
}
