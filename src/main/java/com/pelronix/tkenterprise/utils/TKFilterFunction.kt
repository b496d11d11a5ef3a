package com.pelronix.tkenterprise.utils

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.screens.TKActionBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Filter and lookup helpers of the list and form screens: the stored data filters (Filter,
 * FilterCondition) applied to lookups, view lists, subgrid rows and form items, the hidden
 * records of a form, batch function values, and small value helpers.
 */
class TKFilterFunction(val mContext: Context? = null, aDBHelper: TKDbHelper? = null) {

    private val mDBHelper: TKDbHelper? by lazy { aDBHelper ?: mContext?.let { TKDbHelper(it) } }
    private val mLookupFilter: TKLookupFullFilterFunction? by lazy { mContext?.let { TKLookupFullFilterFunction(it) } }
    private val mItemFilter: TKSubGridItemFilterFunction? by lazy { mContext?.let { TKSubGridItemFilterFunction(it) } }

    /** The list row being checked (setViewItemValue) and the form's current record (setFormItemValue). */
    private var mViewItemValue = HashMap<String, String>()
    private var mFormItemValue = HashMap<String, String>()

    /** aValue without its last character, e.g. the trailing comma of a joined list; "" stays "". */
    fun removeLastChar(aValue: String): String = if (aValue.isEmpty()) aValue else aValue.substring(0, aValue.length - 1)

    fun isNullOrEmpty(aValue: String?): Boolean = aValue == null || aValue.trim().isEmpty() || aValue.equals("null", true)

    /** True for "", blanks and any text that reads as the number zero ("0", "0.00"). */
    fun isEmptyOrZero(aValue: String?): Boolean {
        if (isNullOrEmpty(aValue)) return true
        return aValue!!.replace(",", "").trim().toDoubleOrNull() == 0.0
    }

    /** The record's stored value of aField ("" when missing). */
    fun setColumnValue(aRecord: HashMap<String, String>, aField: Field, aSubType: String): String =
        setColumnValueSubGrid(aRecord[aField.internalName ?: ""], aField.internalName ?: "", aSubType)

    /** A subgrid cell's stored value ("" for none); date values keep their stored form, trimmed. */
    fun setColumnValueSubGrid(aValue: String?, aFieldInternalName: String, aSubType: String): String {
        if (isNullOrEmpty(aValue)) return ""
        return aValue!!.trim()
    }

    /** The label of a form field: the form's field name, else the display name, else the field's label. */
    fun getFieldName(aField: Field, aDisplayName: String?, aMobileFormField: MobileFormField): String = when {
        !isNullOrEmpty(aMobileFormField.fieldName) -> aMobileFormField.fieldName!!
        !isNullOrEmpty(aDisplayName) -> aDisplayName!!
        else -> aField.labelName ?: aField.internalName ?: ""
    }

    /**
     * False (with the error shown on aLayout) when a required field is left empty; true otherwise,
     * clearing an earlier error.
     */
    fun isFilled(aEditText: TextInputEditText, aLayout: TextInputLayout, aContext: Context, aField: Field,
                 aMobileFormField: MobileFormField): Boolean {
        val aRequired = aMobileFormField.isRequired == "1" || aMobileFormField.isRequired.equals("true", true) ||
            aField.isRequired == "1" || aField.isRequired.equals("true", true)
        if (aRequired && isNullOrEmpty(aEditText.text?.toString())) {
            aLayout.error = getFieldName(aField, aField.labelName, aMobileFormField) + " is required"
            return false
        }
        aLayout.error = null
        return true
    }

    /** Collects the current form values (of the add form when aType is "1") for filters that compare with them. */
    fun getFilterFunction(aDynamicLAY: LinearLayout, aFragmentList: ArrayList<Fragment>, aType: String) {
        mLookupFilter?.getFilterFunction(aDynamicLAY, aFragmentList, aType)
    }

    /** The records of lookup table aTableName that pass the lookup's filter, as id and display name. */
    fun getFilterLookupList(aLookupList: ArrayList<FiledLookUp>, aTableName: String): ArrayList<ListValue> {
        val aResult = ArrayList<ListValue>()
        val aDB = mDBHelper ?: return aResult
        try {
            val aFormValues = try {
                mLookupFilter?.getFilterFieldValue() ?: ArrayList()
            } catch (e: Exception) {
                ArrayList()
            }
            val aQueries = mLookupFilter?.getFilterLookupList(aLookupList, aTableName, aFormValues) ?: return aResult
            if (aQueries.isEmpty()) return aResult
            val aIsUser = aTableName.equals("User", true)
            val aSql = if (aIsUser) {
                "SELECT UserID, FirstName, LastName FROM \"User\" WHERE UserID IN ${aQueries[0].aFinalQuery} ORDER BY FirstName"
            } else {
                "SELECT ${aTableName}ID, ${aTableName}Name FROM \"$aTableName\" WHERE ${aTableName}ID IN ${aQueries[0].aFinalQuery} ORDER BY ${aTableName}Name"
            }
            aDB.getDb().rawQuery(aSql, null).use { c ->
                while (c.moveToNext()) {
                    val aValue = ListValue()
                    aValue.ListValueID = c.getString(0)
                    aValue.TextField = if (aIsUser) listOfNotNull(c.getString(1), c.getString(2)).joinToString(" ") else c.getString(1)
                    aValue.IsDefault = "0"
                    if (aIsUser) aValue.SurName = c.getString(2)
                    aResult.add(aValue)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aResult
    }

    /** The view list's default filter as a subquery of the ids it shows (one entry; none without a screen). */
    fun getFilterViewList(aMobileViewList: MobileViewList, aTableName: String, aValue: String = ""): ArrayList<FilterQueryList> {
        val aResult = ArrayList<FilterQueryList>()
        val aActivity = mContext as? FragmentActivity ?: return aResult
        try {
            val aQuery = FilterQueryList()
            aQuery.aFinalQuery = TKAdvanceFilterFunction(aActivity).getFilterViewList(aMobileViewList, aTableName, ArrayList(), "")
            aQuery.aSubquery = ""
            aResult.add(aQuery)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aResult
    }

    /** Keeps the list row being checked, read by filters on fields the row does not hold. */
    fun setViewItemValue(aItem: HashMap<String, String>) {
        mViewItemValue = aItem
    }

    /** Keeps the form's current record (the first row of aItems). */
    fun setFormItemValue(aItems: ArrayList<*>?) {
        mFormItemValue = firstRecord(aItems)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firstRecord(aItems: ArrayList<*>?): HashMap<String, String> {
        val aFirst = aItems?.firstOrNull() as? Map<String, String?> ?: return HashMap()
        val aMap = HashMap<String, String>()
        aFirst.forEach { (k, v) -> aMap[k] = v ?: "" }
        return aMap
    }

    /** True when the row aItem passes data filter aFilterID. */
    fun getFilterSubgridItem(aFilterID: String, aModuleName: String, aItem: HashMap<String, String>): Boolean = try {
        val aRow = LinkedHashMap(mViewItemValue)
        aRow.putAll(aItem)
        mItemFilter?.getFilterConditionResult(aFilterID, aModuleName, aRow) ?: false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** True when the form's values (aFieldValues, then the stored record) pass data filter aFilterID. */
    fun getFilterFieldItem(aFilterID: String, aModuleName: String, aFieldValues: HashMap<String, String>, aCurrentItem: ArrayList<*>?): Boolean = try {
        val aRecord = if (aCurrentItem.isNullOrEmpty()) mFormItemValue else firstRecord(aCurrentItem)
        mItemFilter?.getFieldFilterConditionResult(aFilterID, aModuleName, aFieldValues, aRecord) ?: false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** The record aUniqueID of module aModuleName when it passes filter aFilterID, else an empty list. */
    fun getFilterList(aFilterID: String, aModuleName: String, aUniqueID: String): ArrayList<HashMap<String, String>> {
        val aResult = ArrayList<HashMap<String, String>>()
        val aDB = mDBHelper ?: return aResult
        try {
            aDB.getDb().rawQuery("SELECT * FROM \"$aModuleName\" WHERE ${aModuleName}ID = ?", arrayOf(aUniqueID)).use { c ->
                if (c.moveToFirst()) {
                    val aRow = LinkedHashMap<String, String>()
                    for (i in 0 until c.columnCount) aRow[c.getColumnName(i)] = c.getString(i) ?: ""
                    if (mItemFilter?.getFilterConditionResult(aFilterID, aModuleName, aRow) == true) aResult.add(HashMap(aRow))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aResult
    }

    /** Active "hide" data filters of form aFormID: records that pass one of them are hidden from lists. */
    private fun hideFilterIDs(aFormID: String?): List<String> {
        val aDB = mDBHelper ?: return emptyList()
        val aIDs = ArrayList<String>()
        try {
            aDB.getDb().rawQuery(
                "SELECT FilterID FROM Filter WHERE ReferenceID = ? AND FilterFor LIKE '%Hid%' AND IFNULL(IsDeleted,'0') IN ('0','false') AND IFNULL(IsActive,'1') IN ('1','true')",
                arrayOf(aFormID ?: "")
            ).use { c -> while (c.moveToNext()) aIDs.add(c.getString(0)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aIDs
    }

    private fun isHidden(aFilterIDs: List<String>, aModuleName: String, aRow: Map<String, String>): Boolean =
        aFilterIDs.any { mItemFilter?.getFilterConditionResult(it, aModuleName, LinkedHashMap(aRow)) == true }

    /** aList without the records hidden on form aFormID. */
    fun checkHiddenData(aFormID: String?, aList: ArrayList<HashMap<String, String>>?, aIDFieldName: String, aFilterFunction: TKFilterFunction,
                        aModuleName: String, aActionBuilder: TKActionBuilder?): ArrayList<HashMap<String, String>> {
        if (aList == null) return ArrayList()
        val aFilters = hideFilterIDs(aFormID)
        if (aFilters.isEmpty()) return aList
        return ArrayList(aList.filter { !isHidden(aFilters, aModuleName, it) })
    }

    /** Grouped lists without the records hidden on form aFormID (empty groups are dropped). */
    fun checkHiddenDataFromGroup(aFormID: String?, aGroups: LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>?, aIDFieldName: String,
                                 aFilterFunction: TKFilterFunction, aModuleName: String, aActionBuilder: TKActionBuilder?): LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> {
        if (aGroups == null) return LinkedHashMap()
        val aFilters = hideFilterIDs(aFormID)
        if (aFilters.isEmpty()) return aGroups
        val aResult = LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>()
        aGroups.forEach { (aKey, aRows) ->
            val aShown = ArrayList(aRows.filter { !isHidden(aFilters, aModuleName, it) })
            if (aShown.isNotEmpty()) aResult[aKey] = aShown
        }
        return aResult
    }

    /** Grouped lookup lists without the records hidden on form aFormID (empty groups are dropped). */
    fun checkHiddenDataFromLookupGroup(aFormID: String?, aGroups: LinkedHashMap<String, ArrayList<SubListArray>>?, aIDFieldName: String,
                                       aFilterFunction: TKFilterFunction, aModuleName: String, aActionBuilder: TKActionBuilder?): LinkedHashMap<String, ArrayList<SubListArray>> {
        if (aGroups == null) return LinkedHashMap()
        val aFilters = hideFilterIDs(aFormID)
        if (aFilters.isEmpty()) return aGroups
        val aResult = LinkedHashMap<String, ArrayList<SubListArray>>()
        aGroups.forEach { (aKey, aRows) ->
            val aShown = ArrayList(aRows.filter { !isHidden(aFilters, aModuleName, it.singleSubChild ?: HashMap()) })
            if (aShown.isNotEmpty()) aResult[aKey] = aShown
        }
        return aResult
    }

    /**
     * The value a batch process assigns for filter function aFunction ("CurrentDate()",
     * "CurrentDate()+1D", "CurrentUser()" ...), the day/month/year offset being aDaysCount.
     */
    fun checkFunctionQueryTypeBatch(aFunction: String, aDaysCount: String, aFieldName: String): String {
        val aCount = aDaysCount.trim().toIntOrNull() ?: 0
        val aCalendar = Calendar.getInstance()
        fun format(aPattern: String) = SimpleDateFormat(aPattern, Locale.ROOT).format(aCalendar.time)
        return when (aFunction) {
            "CurrentDateTime()" -> format("yyyy-MM-dd HH:mm:ss")
            "CurrentDate()" -> format("yyyy-MM-dd")
            "CurrentTime()" -> format("HH:mm:ss")
            "CurrentDate()+1D" -> { aCalendar.add(Calendar.DAY_OF_MONTH, aCount); format("yyyy-MM-dd") }
            "CurrentDate()-1D" -> { aCalendar.add(Calendar.DAY_OF_MONTH, -aCount); format("yyyy-MM-dd") }
            "CurrentDate()+1M" -> { aCalendar.add(Calendar.MONTH, aCount); format("yyyy-MM-dd") }
            "CurrentDate()-1M" -> { aCalendar.add(Calendar.MONTH, -aCount); format("yyyy-MM-dd") }
            "CurrentDate()+1Y" -> { aCalendar.add(Calendar.YEAR, aCount); format("yyyy-MM-dd") }
            "CurrentDate()-1Y" -> { aCalendar.add(Calendar.YEAR, -aCount); format("yyyy-MM-dd") }
            "CurrentUser()" -> TKHelper().getCurrentUser()
            else -> ""
        }
    }
}
