/*
 * Shows a list of batch processes in which each row has a name and two checkboxes, Select and
 * Select All. Clicking a checkbox sets a selection mode in mSelectedType and reports a string code
 * to OnBatchListener. Tapping a row's name asks the listener to refresh with that mode, the
 * module's internal name and the row's TKBatchProcess. The private helpers build an SQL UPDATE
 * from the same mode. getBatchProcessQuery picks the WHERE clause from the IDs in
 * TKDynamicList.mBatchContactList, and getUpdateQuery builds the SET clause from the process's
 * field mappings.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FilterFunction
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKBatchProcess
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.utils.TKFilterFunction

class TKBatchProcessAdapter() : RecyclerView.Adapter<TKBatchProcessAdapter.ViewHolder>() {

    /**
     * Replaced in onCreateViewHolder by the parent's context, but the DB helper and filter
     * function keep the context given to the constructor.
     */
    private lateinit var mContext: Context
    private lateinit var mPassObject: Module
    private lateinit var mTKFilterFunction: TKFilterFunction
    /**
     * When false, each bind resets both boxes to unchecked with their default labels; when true,
     * bind leaves the box state alone.
     */
    private var mSelectedCheckbox: Boolean = false
    private lateinit var mOnBatchListener: OnBatchListener
    private lateinit var mTKBatchProcessList: ArrayList<TKBatchProcess>
    private lateinit var mTKDbHelper: TKDbHelper
    private val mTKHelper = TKHelper()
    /**
     * Starts at 0, becomes 1 after checking Select, 2 after checking Select All and 3 after
     * unchecking either. It is shared by all rows, so the last click on any row sets the mode used
     * by every name tap.
     */
    private var mSelectedType: Int = 0

    constructor(
        aContext: Context,
        aPassObject: Module,
        aTKBatchProcessList: ArrayList<TKBatchProcess>,
        aOnBatchListener: OnBatchListener
    ) : this() {
        this.mContext = aContext
        mTKDbHelper = TKDbHelper(mContext)
        this.mTKFilterFunction = TKFilterFunction(mContext)
        this.mPassObject = aPassObject
        this.mTKBatchProcessList = aTKBatchProcessList
        this.mOnBatchListener = aOnBatchListener
    }

    override fun getItemCount(): Int {
        return if (mTKBatchProcessList.size > 0) {
            mTKBatchProcessList.size
        } else {
            0
        }
    }

    /**
     * Passing false clears both checkboxes on every row, since notifyDataSetChanged rebinds all
     * visible holders.
     */
    fun updateSelectedCheckbox(aSelectedType: Boolean) {
        this.mSelectedCheckbox = aSelectedType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ViewHolder {
        mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.infalte_batchprocessview_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * get values and assign values
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            val lObject: TKBatchProcess = mTKBatchProcessList[position]

            // Recycled holders keep their old checkbox state unless it is reset here.
            if (!mSelectedCheckbox) {
                holder.cbSelect.isChecked = mSelectedCheckbox
                holder.cbSelectAll.isChecked = mSelectedCheckbox
                holder.cbSelect.text = "Select"
                holder.cbSelectAll.text = "Select All"
            }
            // Listeners are set again on each bind and replace those from the holder's earlier
            // binding.
            holder.cbSelect.setOnClickListener { view ->
                holder.cbSelectAll.isChecked = false
                val lSelect: Boolean = holder.cbSelect.isChecked
                if (lSelect) {
                    holder.cbSelect.text = "Cancel"
                    mSelectedType = 1
                    mOnBatchListener.setIndividualBatchListener("1", true)
                } else {
                    holder.cbSelect.text = "Select"
                    mSelectedType = 3
                    mOnBatchListener.setIndividualBatchListener("0", false)
                }
            }
            holder.cbSelectAll.setOnClickListener { view ->
                holder.cbSelect.isChecked = false
                holder.cbSelect.text = "Select"
                val aSelect: Boolean = holder.cbSelectAll.isChecked
                if (aSelect) {
                    mSelectedType = 2
                    mOnBatchListener.setIndividualBatchListener("2", true)
                } else {
                    mSelectedType = 3
                    // Unchecking Select All sends the same "0", false code as unchecking Select,
                    // and both set mode 3.
                    mOnBatchListener.setIndividualBatchListener("0", false)
                }
            }

            holder.tvBatchProcessName.text = lObject.aDisplayName
            holder.tvBatchProcessName.setOnClickListener { view ->
                if (mSelectedType == 1 && !TKDynamicList.mBatchContactList.isNullOrEmpty()) {
                    mOnBatchListener.setRefreshList(true, mSelectedType, mPassObject.internalName ?: "", lObject)
                } else if (mSelectedType == 2) {
                    mOnBatchListener.setRefreshList(true, mSelectedType, mPassObject.internalName ?: "", lObject)
                }
            }
            holder.setIsRecyclable(true)
        } catch (mException: Exception) {
            mException.printStackTrace()
        }
    }

    /**
     * Builds the SET part of the batch update query
     */
    private fun getUpdateQuery(aTriggerBAFMappingList: ArrayList<TriggerBuilderBatchActionFieldMapping>?): String {
        val mStringBuilder = StringBuilder()
        try {
            if (!aTriggerBAFMappingList.isNullOrEmpty()) {
                for (lObject: TriggerBuilderBatchActionFieldMapping in aTriggerBAFMappingList) {
                    // Value type "0" quotes the literal assign value; for example field Status
                    // with value O'Neil appends Status='O''Neil',. Mappings with any value type
                    // other than "0" or "1" add nothing.
                    if (lObject.valueType == "0") {
                        mStringBuilder.append((lObject.viewFieldInternalName + "='" + escapeSqlValue(lObject.assignValue) + "'") + ",")
                    } else if (lObject.valueType == "1") {
                        // Value type "1" looks up a FilterFunction by the assign value and passes
                        // its internalText, the day count and the field name to
                        // checkFunctionQueryTypeBatch, whose result is quoted like a literal.
                        val aFilterFunction: FilterFunction? =
                            mTKDbHelper.getFilterFuctionValue(
                                "FilterFunction",
                                lObject.assignValue ?: ""
                            )
                        // A null or empty day count becomes "0".
                        val aDaysCount = if (lObject.daysCount.isNullOrEmpty()) {
                            "0"
                        } else {
                            lObject.daysCount
                        }
                        val aFuctionValue =
                            mTKFilterFunction.checkFunctionQueryTypeBatch(
                                aFilterFunction?.internalText ?: "",
                                aDaysCount,
                                lObject.viewFieldInternalName ?: ""
                            )
                        mStringBuilder.append((lObject.viewFieldInternalName + "='" + escapeSqlValue(aFuctionValue) + "'") + ",")
                        Log.e("AssignValue", aFuctionValue)
                    }
                }
                // The audit columns are appended only for a non-empty mapping list, and IsLocal =1
                // closes the clause without a comma. For example:
                // Status='Open',ModifiedOn='<utc>',ModifiedBy='<user>',IsLocal =1. A null or empty
                // list returns an empty string.
                val aUTCDateTime: String = mTKHelper.getUTCTime()
                val aCurrentUserId: String = mTKHelper.getCurrentUser()
                mStringBuilder.append("ModifiedOn").append("=")
                mStringBuilder.append("'$aUTCDateTime'").append(",")
                mStringBuilder.append("ModifiedBy").append("=")
                mStringBuilder.append("'$aCurrentUserId'").append(",")
                mStringBuilder.append("IsLocal =1")
            }
        } catch (mException: Exception) {
            // On an error, whatever was appended before it is still returned.
            mException.printStackTrace()
        }
        return mStringBuilder.toString()
    }

    /**
     * Returns an empty string if the mode is not 1 or 2, if mode 1 has no listed records, or if an
     * error is thrown.
     */
    private fun getBatchProcessQuery(aTKBatchProcess: TKBatchProcess): String {

        try {
            when {
                mSelectedType == 1 -> {
                    val lBuilder = StringBuilder()
                    if (!TKDynamicList.mBatchContactList.isNullOrEmpty()) {
                        for (map: HashMap<String, String> in TKDynamicList.mBatchContactList!!) {
                            // The key is the module's internal name plus "ID", for example
                            // ContactID for module Contact. A map without that key contributes the
                            // text null.
                            lBuilder.append(escapeSqlValue(map.get(mPassObject.internalName + "ID")) + ",")
                        }
                        var aRemainingString =
                            lBuilder.toString()
                        // removeLastChar drops the trailing comma left by the loop before the list
                        // is converted for the IN clause.
                        aRemainingString = mTKHelper.INConditionConverts(mTKHelper.removeLastChar(aRemainingString))
                        val aPrime = mPassObject.internalName + "ID"
                        val aUpdateQuery = getUpdateQuery(aTKBatchProcess.aTriggerBAFMappingList)
                        val lUpdatedQuery =
                            "UPDATE " + (mPassObject.internalName ?: "") + " SET " + aUpdateQuery +
                                    " WHERE " + aPrime + " IN (" + aRemainingString + ")" + " and " +
                                    "IsDeleted" + "=0"
                        return lUpdatedQuery
                    }
                }
                // Mode 2 means every record except the listed ones, so it uses NOT IN. With no
                // listed records, it updates every non-deleted row of the module's table.
                mSelectedType == 2 -> {
                    val mStringBuilder = StringBuilder()
                    if (!TKDynamicList.mBatchContactList.isNullOrEmpty()) {
                        for (map: HashMap<String, String> in TKDynamicList.mBatchContactList!!) {
                            mStringBuilder.append(escapeSqlValue(map.get(mPassObject.internalName + "ID")) + ",")
                        }
                        var aRemainingString =
                            mStringBuilder.toString()
                        aRemainingString = mTKHelper.INConditionConverts(mTKHelper.removeLastChar(aRemainingString))
                        val aPrime = mPassObject.internalName + "ID"
                        val aUpdateQuery = getUpdateQuery(aTKBatchProcess.aTriggerBAFMappingList)

                        val lUpdatedQuery =
                            "UPDATE " + (mPassObject.internalName ?: "") + " SET " + aUpdateQuery +
                                    " WHERE " + aPrime + " NOT IN (" + aRemainingString + ")" + " and " +
                                    "IsDeleted" + "=0"
                        return lUpdatedQuery
                    } else {
                        val aUpdateQuery = getUpdateQuery(aTKBatchProcess.aTriggerBAFMappingList)
                        val lUpdatedQuery =
                            "UPDATE " + (mPassObject.internalName ?: "") + " SET " + aUpdateQuery +
                                    " WHERE " + "IsDeleted" + "=0"
                        return lUpdatedQuery
                    }

                }
            }
        } catch (mException: Exception) {
            mException.printStackTrace()
        }
        return ""
    }

    /**
     * Doubles each single quote so the value stays inside its quotes. A null becomes the text null
     * through Kotlin's nullable toString.
     */
    private fun escapeSqlValue(aValue: String?): String {
        return aValue.toString().replace("'", "''")
    }

    /**
     * Looks up the three views once per inflated row layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBatchProcessName: AppCompatTextView =
            itemView.findViewById(R.id.tv_batch_process_view_name)
        val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)
        val cbSelectAll: CheckBox = itemView.findViewById(R.id.cb_selectAll)
    }

    /**
     * setRefreshList is called from name taps and setIndividualBatchListener from checkbox clicks,
     * with code "1" for Select, "2" for Select All and "0" for clearing.
     */
    interface OnBatchListener {
        fun setRefreshList(
            aSelect: Boolean,
            mSelectedType: Int,
            aModuleInternalName: String,
            aTKBatchProcess: TKBatchProcess
        )

        fun setIndividualBatchListener(
            aSelectedType: String,
            aSelectedAll: Boolean
        )
    }
}
