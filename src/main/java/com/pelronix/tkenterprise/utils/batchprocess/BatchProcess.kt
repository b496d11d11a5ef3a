/*
 * Runs a batch update over a module's records once the user confirms it in a dialog.
 * setBatchProcess must be called first: it stores the type, the module name and the batch process,
 * fills aSourceDataList from the list screen's shared selection, and opens the confirmation. On
 * Yes, InsertIntoDBAsync builds one UPDATE statement from the batch process's field mappings and
 * runs it through TKDbHelper in its doInBackground. If that succeeds, rows may be handed on to
 * TKCopyModuleData through the configured trigger builder. The list's fragment is then replaced
 * with a fresh TKDynamicTabController.
 */
package com.pelronix.tkenterprise.utils.batchprocess

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKBatchProcess
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.screens.TKDynamicTabController
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.TKCopyModuleData
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog

class BatchProcess(val mContext: Context,
                    val mDBHelper: TKDbHelper,
                    val mFilterFunction: TKFilterFunction,
                    val mTKDynamicList: TKDynamicList,
                    val mPassObject: Module,
                    val mMobileViewID: String?,
                    val mFragmentManager : TKFragmentManager) {

    /**
     * Type 1 targets the selected records. Type 2 targets every non-deleted record except the
     * selected ones, or all of them when nothing is selected. Any other value, including the
     * default 0, produces no query and no copy.
     */
    private var mSelectedType: Int = 0
    /**
     * Holds the deduplicated rows from the selection. It is lateinit, so getRecordIDs and the
     * query builders throw UninitializedPropertyAccessException if they run before
     * setBatchProcess.
     */
    lateinit var aSourceDataList: ArrayList<HashMap<String, String>>
    var mTKBatchProcess: TKBatchProcess? = null
    val mTKHelper = TKHelper()

    /**
     * Used both as the table name in the UPDATE and, with "ID" appended, as the key of each row's
     * ID. For example, "Contact" gives table Contact and key ContactID.
     */
    var mModuleInternalName : String = ""

    fun setBatchProcess(aSelectedType: Int, aModuleInternalName: String, aTKBatchProcess: TKBatchProcess) {
        mSelectedType = aSelectedType
        mModuleInternalName = aModuleInternalName
        mTKBatchProcess = aTKBatchProcess
        val mRecordIDList = TKDynamicList.mBatchContactList
        val mTempIDList: ArrayList<HashMap<String, String>> = if (mRecordIDList != null && mRecordIDList.isNotEmpty()) {
            val mainUidSet = HashSet<String?>()
            // filterTo keeps a row only when HashSet.add returns true, so only the first row per
            // ID survives. IDs [5, 7, 5] become [5, 7]. Rows lacking the key all share a null ID,
            // so only the first of them is kept.
            mRecordIDList.filterTo(java.util.ArrayList()) { mainUidSet.add(it[aModuleInternalName+"ID"]) }
        } else
            arrayListOf()
        aSourceDataList = mTempIDList
        when (mSelectedType) {
            1 -> {
                // With type 1 and an empty selection no dialog opens, so nothing runs. Type 2
                // always asks, because an empty selection there means every record.
                if (aSourceDataList.isNotEmpty())
                    showAlert(" Are you sure want to ${aTKBatchProcess.aDisplayName} for the selected records?")
            }
            2 -> {
                showAlert(" Are you sure want to ${aTKBatchProcess.aDisplayName} for all the selected records in this view?")
            }
        }
    }

    /**
     * Returns the full UPDATE statement, or "" when nothing applies. It is called twice per
     * confirmation: once for the log on Yes and once in doInBackground. The logged text and the
     * executed text can therefore differ in ModifiedOn.
     */
    private fun getBatchProcessQuery(): String {
        try {
            when (mSelectedType) {
                1 -> {
                    val mRecordIDString = StringBuilder()
                    if (aSourceDataList.isNotEmpty()) {
                        aSourceDataList.forEach {
                            // Each ID is quote-escaped and followed by a comma. The joined text
                            // then passes through removeLastChar and INConditionConverts to form
                            // the IN list.
                            mRecordIDString.append("${escapeSqlText(it[mModuleInternalName+"ID"])}${","}")
                        }
                        val mQueryIds = mTKHelper.INConditionConverts(mTKHelper.removeLastChar(mRecordIDString.toString()))
                        val mainUID = mModuleInternalName+"ID"
                        // mTKBatchProcess!! throws if the batch process is null, and the catch
                        // below turns that into an empty result.
                        val mQuery = getUpdateQuery(mTKBatchProcess!!.aTriggerBAFMappingList)
                        if (mQuery.isNotEmpty())
                            return "UPDATE $mModuleInternalName SET $mQuery WHERE $mainUID IN ($mQueryIds) and IsDeleted=0"
                    }
                }
                2 -> {
                    val mRecordIDString = StringBuilder()
                    if (aSourceDataList.isNotEmpty()) {
                        aSourceDataList.forEach {
                            mRecordIDString.append("${escapeSqlText(it[mModuleInternalName+"ID"])}${","}")
                        }
                        val mQueryIds = mTKHelper.INConditionConverts(mTKHelper.removeLastChar(mRecordIDString.toString()))
                        val mainUID = mModuleInternalName+"ID"
                        val mQuery = getUpdateQuery(mTKBatchProcess!!.aTriggerBAFMappingList)
                        if (mQuery.isNotEmpty())
                            // Type 2 with a selection excludes the selected IDs with NOT IN. Every
                            // branch limits the update to rows with IsDeleted=0.
                            return "UPDATE $mModuleInternalName SET $mQuery WHERE $mainUID NOT IN ($mQueryIds) and IsDeleted=0"
                    } else {
                        val mQuery = getUpdateQuery(mTKBatchProcess!!.aTriggerBAFMappingList)
                        if (mQuery.isNotEmpty())
                            return "UPDATE $mModuleInternalName SET $mQuery WHERE IsDeleted=0"
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // An empty result comes from any type other than 1 or 2, from an empty type 1 selection,
        // from a batch process with no field mappings, or from a caught exception.
        return ""
    }

    /**
     * Builds the SET clause. A static mapping Status="Closed" yields Status='Closed', followed by
     * the audit columns. A null or empty list gives "", which getBatchProcessQuery treats as no
     * update. Mappings with another valueType, or with a null dynamic result, add nothing, but the
     * audit columns still keep the clause non-empty.
     */
    private fun getUpdateQuery(aTriggerBAFMappingList: ArrayList<TriggerBuilderBatchActionFieldMapping>?): String {
        val mQueryStringBuilder: StringBuilder = StringBuilder()
        try {
            if (aTriggerBAFMappingList != null && aTriggerBAFMappingList.isNotEmpty()) {
                aTriggerBAFMappingList.forEach {
                    when (it.valueType) {
                        "0" -> {  // Static
                            mQueryStringBuilder.append("${it.viewFieldInternalName}${"="}${"'"}${escapeSqlText(it.assignValue)}${"'"}${","}")
                        }
                        "1" -> {  // Dynamic
                            val mAssignedValue = it.assignValue ?: ""
                            // A dynamic value looks up the FilterFunction row named by
                            // assignValue. That row's internalText, the day count (default "0")
                            // and the target field name are then handed to
                            // checkFunctionQueryTypeBatch.
                            val mFilterFunctionValue = mDBHelper.getFilterFuctionValue("FilterFunction", mAssignedValue )
                            val mDayCount = if (!it.daysCount.isNullOrEmpty()) it.daysCount!! else "0"
                            val internalText = mFilterFunctionValue?.internalText ?: ""
                            val viewFieldInternalName = if(it.viewFieldInternalName!=null) it.viewFieldInternalName!! else ""
                            // The right side refers to the constructor's TKFilterFunction
                            // property, because a Kotlin local is not in scope inside its own
                            // initializer. From here on the local shadows that property within
                            // this branch.
                            val mFilterFunction: String? = mFilterFunction.checkFunctionQueryTypeBatch(internalText, mDayCount, viewFieldInternalName)
                            if (mFilterFunction != null) {
                                mQueryStringBuilder.append("${it.viewFieldInternalName}${"="}${"'"}${escapeSqlText(mFilterFunction)}${"'"}${","}")
                                Log.e("AssignValue",mFilterFunction)
                            }

                        }
                    }
                }
                val mModifiedOn = mTKHelper.getUTCTime()
                val mModifiedBy = mTKHelper.getCurrentUser()

                // Every update also stamps ModifiedOn with the UTC time and ModifiedBy with the
                // current user, and sets IsLocal to 1. No comma follows IsLocal, so the
                // per-mapping trailing commas above need no trimming.
                mQueryStringBuilder.append("ModifiedOn").append("=").append("'"+escapeSqlText(mModifiedOn)+"'").append(",")
                    .append("ModifiedBy").append("=").append("'"+escapeSqlText(mModifiedBy)+"'").append(",")
                    .append("IsLocal =1")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return mQueryStringBuilder.toString()
    }

    /**
     * Builds the same ID list that getBatchProcessQuery builds, over the whole deduplicated
     * selection.
     */
    fun getRecordIDs(): String {
        val mRecordIDString = StringBuilder()
        aSourceDataList.forEach {
            mRecordIDString.append("${escapeSqlText(it[mModuleInternalName+"ID"])}${","}")
        }
        return mTKHelper.INConditionConverts(mTKHelper.removeLastChar(mRecordIDString.toString()))
    }

    /**
     * Puts any value into a string template and doubles its single quotes, so it's becomes it''s.
     * A null value becomes the text null.
     */
    private fun escapeSqlText(aValue: Any?): String {
        return "$aValue".replace("'", "''")
    }

    /**
     * Any throw here is caught, and then no dialog shows. Examples are Color.parseColor rejecting
     * the stored color code, or the layout background not being a GradientDrawable.
     */
    fun showAlert(aMessage: String) {

        try {
            // A preference value of "1" picks the custom two-button layout, tinted with
            // progress_bar_color_code (default #328AC9). Any other value uses a stock AlertDialog.
            if (TKPrefs.getString("is_brand_color_enabled", "0")=="1") {

                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(mTKDynamicList.requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_twobutton)
                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).text = mTKDynamicList.requireActivity().getString(R.string.label_yes)
                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).text = mTKDynamicList.requireActivity().getString(R.string.label_no)
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val bgShape = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                bgShape.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                    // This query is built only for the log. InsertIntoDBAsync rebuilds it when it
                    // runs.
                    Log.e("Batch Process", getBatchProcessQuery())
                    InsertIntoDBAsync().execute()
                    dialog.dismiss()
                }
                dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            } else {
                val alertDialogBuilder = AlertDialog.Builder(mTKDynamicList.requireActivity())
                alertDialogBuilder.setMessage(aMessage)
                        .setTitle(mTKDynamicList.requireActivity().getString(R.string.app_name))
                        .setCancelable(false)
                        .setPositiveButton(mTKDynamicList.requireActivity().getString(R.string.label_yes)) { dialog, _ ->
                            Log.e("Batch Process", getBatchProcessQuery())
                            InsertIntoDBAsync().execute()
                            dialog.dismiss()
                        }
                        .setNegativeButton(mTKDynamicList.requireActivity().getString(R.string.label_no)) { dialog, _ ->
                            dialog.dismiss()
                        }

                val alert = alertDialogBuilder.create()
                alert.show()
                // AlertDialog.getButton returns null before show(), so the button colors can only
                // be set after that call.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mTKDynamicList.requireActivity(), R.color.colorPrimary))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mTKDynamicList.requireActivity(), R.color.colorPrimary))
            }
        }catch (e: Exception){
            e.printStackTrace();
        }
    }

    /**
     * It is an inner class so it can read the outer selection, type and helpers directly. Each Yes
     * creates and executes a new instance.
     */
    inner class InsertIntoDBAsync : CoRoutineAsyncTask<Int?, Int, String?>() {
        private lateinit var mProgressDialog: TKProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            try {
                // If this fails, mProgressDialog stays uninitialized. The isShowing check in
                // onPostExecute then throws, and its catch absorbs that, which also skips the
                // navigation.
                mProgressDialog = TKProgressDialog(mTKDynamicList.requireActivity())
                mProgressDialog.setCancelable(false)
                mProgressDialog.setMessage("Loading...")
                mProgressDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: Int?): String {
            var mResult = ""
            // The query may be empty here. Copying and the SUCCESS result happen only when
            // updateForm returns true.
            if(mDBHelper.updateForm(getBatchProcessQuery())) {
                batchProcessCopydata()
                mResult = "SUCCESS"
            }

            return mResult
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {

                if (mProgressDialog.isShowing)
                    mProgressDialog.dismiss()

                // Kotlin's equals on a nullable String is null-safe, so a null result simply takes
                // the else branch.
                if(result.equals("SUCCESS")) {
                    // On success the current fragment is removed and the tab controller is
                    // reopened with the same module and mobile view, which reloads the list.
                    mFragmentManager.removeFragment(2)
                    val mTKBundle = Bundle()
                    mTKBundle.putSerializable("pass_Module", mPassObject as java.io.Serializable?)
                    mTKBundle.putString("mobile_view", mMobileViewID)
                    mFragmentManager.updateContent(TKDynamicTabController(), "TKDynamicTabController", mTKBundle)

                } else {
                    Log.e("Batch Query Process","Something went wrong!")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs only after a successful update. Type 1 copies only when isBatchProcessCopyData is set,
     * and it passes the row maps collected by setBatchProcess rather than re-reading them. Type 2
     * reads its rows from the database after the update: those outside the selection if there is
     * one, otherwise everything via "All".
     */
    private fun batchProcessCopydata() {
        try {
            when (mSelectedType) {
                1 -> {
                    if (aSourceDataList.isNotEmpty()) {
                        if (mTKBatchProcess!=null && mTKBatchProcess!!.isBatchProcessCopyData) {
                            Log.e("Batchcopydata","Active")
                            if (aSourceDataList.isNotEmpty()) {
                                callCopyDataTrigger(aSourceDataList)
                            }
                        } else {
                            Log.e("Batchcopy data","InActive")
                        }
                    }
                }
                2 -> {
                    val mRecordIDString = StringBuilder()
                    val mainUID = mModuleInternalName+"ID"
                    if (aSourceDataList.isNotEmpty()) {
                        if (aSourceDataList.isNotEmpty()) {
                            aSourceDataList.forEach {
                                mRecordIDString.append("${escapeSqlText(it[mainUID])}${","}")
                            }
                        }
                        val mQueryIds = mTKHelper.INConditionConverts(mTKHelper.removeLastChar(mRecordIDString.toString()))
                        if (mQueryIds.isNotEmpty()) {
                            // The condition text is passed to getAllDbValue as-is, and no copy
                            // runs if the ID list comes out empty.
                            val mQuery = " $mainUID NOT IN ($mQueryIds) "
                            val mRecords = mDBHelper.getAllDbValue(mModuleInternalName, mQuery)
                            if (mRecords!=null && mRecords.isNotEmpty()) {
                                callCopyDataTrigger(mRecords)
                            }
                        }
                    } else {
                        val mRecords = mDBHelper.getAllDbValue(mModuleInternalName, "", "All")
                        if (mRecords!=null && mRecords.isNotEmpty()) {
                            callCopyDataTrigger(mRecords)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter shadows the aSourceDataList property. In type 2 this loop therefore walks the
     * rows read from the database, not the selection.
     */
    private fun callCopyDataTrigger(aSourceDataList: ArrayList<HashMap<String, String>>) {
        aSourceDataList.forEach {
            getCopyTriggerBuilderData(it)
        }
    }

    /**
     * Looks up the trigger builder again for every row and uses only its first entry. Its
     * associated ID and trigger builder ID go, with the row and mPassObject, to a new
     * TKCopyModuleData. A null batch process or an empty lookup leaves the row uncopied.
     * Exceptions are caught per row, so later rows still run.
     */
    private fun getCopyTriggerBuilderData(aSourceHashMap: HashMap<String, String>) {
        try {
            val mTriggerBuilderList = mDBHelper.getTriggerBuilderCopyData("TriggerBuilder", mTKBatchProcess!!.triggerBuilderID)
            if (mTriggerBuilderList!= null && mTriggerBuilderList.isNotEmpty()) {
                val mTKCopyModuleData = TKCopyModuleData(mContext)
                val mAssociatedID = mTriggerBuilderList[0].associatedID ?: ""
                val mTriggerBuilderID = mTriggerBuilderList[0].triggerBuilderID ?: ""
                mTKCopyModuleData.setBatchProcessCopydata(mAssociatedID, aSourceHashMap, mPassObject, mTriggerBuilderID)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
