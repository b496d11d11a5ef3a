package com.pelronix.tkenterprise.screens.office365

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.utils.TKProgressDialog
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class TKOfficeEditFormFragment : Fragment() {
    private lateinit var mProgressDialog: TKProgressDialog
    private var abool = true
    private var mSiteID = ""
    private var mListID = ""

    /**
     * Returns the error message for a value outside its min/max range, or "" when the value
     * passes, has no limits, or has no value.
     */
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        try {
            var resultString = ""
            var returnresultString = ""
            if (aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.minValue.isNullOrEmpty()) {
                // NO_OP.
                returnresultString = ""
            }
            if (!aCommonSaveValue.maxValue.isNullOrEmpty()) {
                if (!aCommonSaveValue.value.isNullOrEmpty()) {
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        abool = false
                        val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                        returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                    }

                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                        abool = false
                        val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                        returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                    }
                }
            }

            if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                abool = false
                val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be less than " + aCommonSaveValue.maxValue + " "
            }

            if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                abool = false
                val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be greater than  " + aCommonSaveValue.minValue + " "
            }

            // abool is a field and is only ever set to false here. Either branch returns "" when
            // no rule fired, because returnresultString starts empty.
            returnresultString = if (abool) {
                resultString
            } else {
                returnresultString
            }
            return returnresultString
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    private fun callGraphAPIGetListColumns() {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            // Set when both lookup and person columns were loaded; the dialog is then left open here.
            var valueFound = false
            TKApiClient.getOffice365Service().getOffice365ListColumnsForm(
                mSiteID, mListID, TKHelper.addOffice365Header(accessToken)
            ).enqueue(object : Callback<ColumnResponse> {
                override fun onResponse(
                    call: Call<ColumnResponse>,
                    response: Response<ColumnResponse>
                ) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            val columnValue = response.body()!!.aColumnValue

                            if (columnValue.isNullOrEmpty().not()) {
                                var finalColumnList: MutableList<OfficeFieldDetails> =
                                    ArrayList()
                                // Only columns that are visible, writable and not in the "_Hidden"
                                // group reach the form.
                                columnValue?.forEach {
                                    if (!it.hidden) {
                                        if (!it.readOnly) {
                                            // The group is compared ignoring case, so "_hidden" is
                                            // also dropped. A null group is kept.
                                            if (!it.columnGroup.equals("_Hidden", true)) {
                                                finalColumnList.add(it)
                                            }
                                        }
                                    }
                                }
                                if (finalColumnList.isNotEmpty()) {

                                    val lookupColumns: List<OfficeFieldDetails> =
                                        finalColumnList.filter { it.aLookupColumn != null }

                                    val personOrGroupColumns: List<OfficeFieldDetails> =
                                        finalColumnList.filter { it.aPersonOrGroupColumn != null }

                                    when {
                                        // Lookup and person option lists are fetched before
                                        // createDynamicView gets the same list objects.
                                        // getLookupValue stores its results on these column
                                        // entries.
                                        lookupColumns.isNotEmpty() && personOrGroupColumns.isNotEmpty() -> {
                                            valueFound = true
                                            getLookupValue(finalColumnList)
                                            getPersonGroupValue(finalColumnList)
                                            callGraphAPIGetListItemDetail()
                                            createDynamicView(finalColumnList)
                                        }

                                        lookupColumns.isNotEmpty() -> {

                                            getLookupValue(finalColumnList)
                                            callGraphAPIGetListItemDetail()
                                            createDynamicView(finalColumnList)
                                        }

                                        personOrGroupColumns.isNotEmpty() -> {

                                            getPersonGroupValue(finalColumnList)
                                            callGraphAPIGetListItemDetail()
                                            createDynamicView(finalColumnList)
                                        }

                                        else -> {
                                            callGraphAPIGetListItemDetail()
                                            createDynamicView(finalColumnList)
                                        }
                                    }
                                }
                            }
                        }
                        // Also reached when the body or the filtered list is empty, so the dialog
                        // never stays open without a view.
                        if (!valueFound) {
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }
                    } else {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }
                }

                override fun onFailure(call: Call<ColumnResponse>, t: Throwable) {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Loads the user list once, however many person or group columns there are, and appends every
     * user to mPersonUserList as a ListValue.
     */
    private fun getPersonGroupValue(aFinalColumnList: MutableList<OfficeFieldDetails>) {
        try {
            val personOrGroupColumnsList: MutableList<OfficeFieldDetails> =
                aFinalColumnList.filter { it.aPersonOrGroupColumn != null }
                    .toMutableList()
            if (personOrGroupColumnsList.isNotEmpty()) {
                val aOfficeUser =
                    TKApiClient.getOffice365Service().getOffice365UserList(
                        TKHelper.addOffice365Header(accessToken)
                    ).execute()
                if (aOfficeUser.isSuccessful) {
                    val aUserDetail = aOfficeUser.body()
                    val aUserList = aUserDetail!!.aUserList
                    if (!aUserList.isNullOrEmpty()) {
                        for (userValue in aUserList) {
                            val aListValue = ListValue()
                            aListValue.listValueID = userValue.id
                            // Missing display name, mail or surname are stored as "", so later
                            // text handling never gets null.
                            aListValue.textField = userValue.displayName ?: ""
                            aListValue.email = userValue.mail ?: ""
                            aListValue.surName = userValue.surname ?: ""
                            mPersonUserList.add(aListValue)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Exceptions go back to the caller, which decides how to report them.
            throw ex
        }
    }

    /**
     * For each lookup column, fetches the items of its source list and attaches them as that
     * column's options.
     */
    private fun getLookupValue(aFinalColumnList: MutableList<OfficeFieldDetails>) {
        try {
            val lookupColumns: MutableList<OfficeFieldDetails> =
                aFinalColumnList.filter { it.aLookupColumn != null }.toMutableList()
            if (lookupColumns.isNotEmpty()) {
                lookupColumns.forEach { value ->
                    val displayField: String? = value.aLookupColumn?.columnName ?: ""
                    val listID: String? = value.aLookupColumn?.listId ?: ""
                    // Requests only the id and the display field. For a column named "Title" this
                    // is "fields(select=id,Title)".
                    val select = "fields(select=id,$displayField)"
                    val getAllLookupList =
                        TKApiClient.getOffice365Service().getOffice365LookupDetails(
                            mSiteID,
                            listID ?: "",
                            select,
                            TKHelper.addOffice365Header(accessToken)
                        ).execute()
                    if (getAllLookupList.isSuccessful) {
                        val getAllLookList = getAllLookupList.body()
                        val jObject = JSONObject(getAllLookList!!.string())
                        // The items sit in the "value" array, and each item's columns sit in its
                        // "fields" object.
                        val items: JSONArray = jObject.get("value") as JSONArray
                        var lookupList: ArrayList<ListValue> = arrayListOf()
                        // When the source list has no items, the column keeps whatever
                        // lookupListValue it already had.
                        if (items.length() > 0) {

                            for (index in 0 until items.length()) {
                                val aLookupField: JSONObject =
                                    items.getJSONObject(index).get("fields") as JSONObject
                                val key = aLookupField.keys()
                                val aListValue = ListValue()
                                while (key.hasNext()) {
                                    val keyName = key.next()
                                    // The etag is metadata, not a column, so it is skipped.
                                    if (keyName != "@odata.etag") {

                                        var keyValue = aLookupField.getString(keyName) ?: ""

                                        // Only "id" and the display field are kept. Other keys are
                                        // ignored.
                                        if (keyName == "id") {
                                            aListValue.listValueID = keyValue
                                        } else if (keyName == displayField) {
                                            aListValue.textField = keyValue
                                        }
                                    }
                                }
                                // An entry is added for every item, even if neither key was
                                // present.
                                lookupList.add(aListValue)
                            }

                            if (lookupList.isNotEmpty()) {
                                // Every column with the same name as the lookup column receives
                                // the option list.
                                val lookupColumnsList: MutableList<OfficeFieldDetails> =
                                    aFinalColumnList.filter { it.name == value.name }
                                        .toMutableList()
                                lookupColumnsList.forEach { lookUpValue ->
                                    lookUpValue.lookupListValue = lookupList
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            throw ex
        }
    }
}
