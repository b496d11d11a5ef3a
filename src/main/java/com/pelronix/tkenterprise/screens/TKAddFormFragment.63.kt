package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageManager
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.pojo.subgrid.subTotal
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import com.thesurix.gesturerecycler.GestureManager
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment :
    BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    lateinit var mTKHelper: TKHelper
    private var tKSubGridFields: TKSubGridFields? = null
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private lateinit var tkSubGridList: MutableMap<String, Utility.SubLocalList>
    private val subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>> = LinkedHashMap()
    private lateinit var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField>
    private lateinit var mSubTotalStripeList: ArrayList<subTotal>

    fun showStripeSubgridTotal(subGrid: MobileSubgrid?) {
        try {
            if (subGrid != null) {
                val fields: ArrayList<MobileSubgridField>
                var showTotalView: Boolean
                if (tkSubGridList.containsKey(subGrid.internalName)) {
                    // sub-grid adapter
                    val mSBAdapter = tkSubGridList[subGrid.internalName]?.tkSubGridAdapter ?: return
                    // The `!!` throws when the sub-grid has no field list; the outer catch then
                    // ends the method without changing any form field.
                    fields = this.subGridFieldsList[subGrid.internalName]!!
                    val showTotalField = fields.filter { it.showTotalView }
                    showTotalView = showTotalField.isEmpty()
                    if (showTotalView) return
                    // A field is copied to a core field only if `copyTotalCoreFieldID` is
                    // non-empty and `isAllowSubTotal` is the string "1".
                    val showTotalWithFormulaField = this.subGridFieldsList[subGrid.internalName]!!.filter { it.copyTotalCoreFieldID!!.isNotEmpty() }
                    val allowSubTotalField = showTotalWithFormulaField.filter { it.isAllowSubTotal == "1" }
                    showTotalView = allowSubTotalField.isEmpty()
                    if (showTotalView) return
                    val subGridTotalList = ArrayList<Field>()
                    // The list is rebuilt on every call, so totals never carry over from an
                    // earlier refresh.
                    mSubTotalStripeList = ArrayList()
                    val fieldIDs = subGridFieldsList[subGrid.internalName]
                    if (fieldIDs != null && fieldIDs.isNotEmpty()) {
                        val showTotalViewField = fieldIDs.filter { it.showTotalView }
                        for (i in showTotalViewField) {
                            val namedEntryData = mDBHelper.getFieldDetails("Field", i.fieldID ?: "")
                            subGridTotalList.add(namedEntryData)
                        }
                    }

                    // Sum each total field over all sub-grid rows
                    val subTotalSubGrid = mSBAdapter.storedData!!
                    if (subTotalSubGrid.size > 0) {
                        for (j in subTotalSubGrid) {
                            for (i in subGridTotalList) {
                                if (!j.containsKey(i.internalName)) {
                                    continue
                                }
                                try {
                                    // Missing or non-numeric cells count as 0.0 and still create a
                                    // total entry. For example, rows "2.5", "abc" and "4" give
                                    // 6.5.
                                    var subGridFieldValue = 0.0
                                    try {
                                        subGridFieldValue = j[i.internalName]!!.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    val fieldTypeID = i.fieldTypeID ?: ""
                                    val fieldType = i.fieldSubTypeID ?: ""
                                    val fieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", fieldType, fieldTypeID)
                                    val aSubTotal = subTotal()
                                    aSubTotal.aFieldValue = subGridFieldValue
                                    aSubTotal.aFieldName = i.fieldName!!
                                    aSubTotal.aField = i
                                    aSubTotal.aFieldSubType = fieldSubType
                                    // Totals are keyed by `fieldName`. The first row creates the
                                    // entry and later rows add to it, so list order follows the
                                    // first field met in `subGridTotalList`.
                                    if (mSubTotalStripeList.size > 0) {
                                        val tempList = mSubTotalStripeList.filter { it.aFieldName == i.fieldName }
                                        for (k in tempList) {
                                            k.aFieldValue = k.aFieldValue + subGridFieldValue
                                        }
                                        if (tempList.isEmpty()) {
                                            mSubTotalStripeList.add(aSubTotal)
                                        }
                                    } else {
                                        mSubTotalStripeList.add(aSubTotal)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    // Copy the totals into the matching core fields of every form page
                    for (g in mFragmentList) {
                        // Every page in `mFragmentList` is updated, not only this fragment. A page
                        // of another type throws and stops the method.
                        val tkAddEditFrg = g as TKAddFormFragment
                        val subannotLAY = tkAddEditFrg.myDynamicLAY
                        val totalAddForm = subannotLAY.childCount
                        for (i in 0 until totalAddForm) {
                            val o = subannotLAY.getChildAt(i)
                            val forEachDynamicLAY = o.findViewById<View>(R.id.dynamic_parent_layout)
                            val dynamicLAY = forEachDynamicLAY as LinearLayout
                            val totalDynamicField = dynamicLAY.childCount
                            var j = 0
                            while (j < totalDynamicField) {
                                val v = dynamicLAY.getChildAt(j)
                                val findViewById = v.findViewById<View>(R.id.form_add_EDT)
                                // Rows without a `form_add_EDT` input are skipped.
                                if (findViewById != null) {
                                    val editText = findViewById as TextInputEditText
                                    val formTag = editText.tag as FormTag

                                    for (k in allowSubTotalField.indices) {
                                        val fld = mDBHelper.getFieldDetails("Field", allowSubTotalField[k].copyTotalCoreFieldID!!)
                                        if (formTag.internalName == fld.internalName) {
                                            if (mSubTotalStripeList.size > 0) {
                                                // Totals are matched to core fields by position `k`,
                                                // so `mSubTotalStripeList` must be in the same order
                                                // as `allowSubTotalField`. A total of exactly 0.0
                                                // leaves the field's current text unchanged. An
                                                // empty total list clears the field.
                                                if (mSubTotalStripeList[k].aFieldValue.toString() != "0.0") {
                                                    editText.setText(mSubTotalStripeList[k].aFieldValue.toString())
                                                }
                                            } else {
                                                editText.setText("")
                                            }
                                        }
                                    }
                                }
                                j++
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks whether the records selected in the lookup already exist in the linked sub-grid.
     *
     * @param aMobileSubgrid :Model contain subgrid data
     * @param lookUpPassData :Records selected in the lookup
     * @return true if none of the selected records is already in the sub-grid
     */
    public fun linkedFilteration(aMobileSubgrid: MobileSubgrid?, lookUpPassData: LookUpPassData?) :Boolean{
        try {
            // If there is no sub-grid, no stored sub-grids or no selection, the method returns
            // true. A null `selectedId` throws and yields false without an alert.
            if (aMobileSubgrid != null && tkSubGridList.size > 0 && lookUpPassData != null && lookUpPassData!!.selectedId!!.size > 0) {
                if (tkSubGridList.containsKey(aMobileSubgrid.internalName ?: "")) {
                    val aLocalList = tkSubGridList[aMobileSubgrid.internalName]
                    if (aLocalList != null && aLocalList!!.tkSubGridAdapter != null) {
                        val mSBAdapter = aLocalList!!.tkSubGridAdapter
                        val subGridList = mSBAdapter!!.storedData
                        var selectedItemCount = 0
                        // Rows store the linked record id under the module's internal name plus
                        // "ID". For example, module "Customer" uses the key "CustomerID".
                        val internalName =
                            mDBHelper.getModule("Module", aMobileSubgrid.linkedModuleID
                                    ?: "").internalName + "ID"

                        if (lookUpPassData!!.selectedId != null) {
                            // The outer loop repeats the full inner scan once per selected id.
                            // With 2 selected ids and 1 already present, the count reaches 2.
                            // Either way, any match raises the alert and returns false.
                            for (s1 in lookUpPassData!!.selectedId!!) {
                                if (subGridList != null && subGridList.size > 0) {
                                    if (lookUpPassData != null && lookUpPassData!!.selectedId != null) {
                                        for (s2 in lookUpPassData!!.selectedId!!) {
                                            val recordList = subGridList.filter { it[internalName].equals(s2) }
                                            if (recordList.isNotEmpty()) {
                                                selectedItemCount++
                                                if (selectedItemCount > 1) {
                                                    mTKHelper.showAlert(mContext!!, "The selected record already exists in the sub-grid.")
                                                    return false
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This catches a single match that did not trigger the early return inside
                        // the loop.
                        if (selectedItemCount > 0) {
                            mTKHelper.showAlert(mContext!!, "The selected record already exists in the sub-grid.")
                            return false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure counts as "not allowed", so nothing is added when the check itself
            // breaks.
            return false
        }
        return true
    }

    /**
     * This records which sub-grid field feeds which core field for `tableName`. If a lookup fails,
     * the pair is left out and no error is raised.
     */
    private fun setSubgridUpdateDetails(tableName: String, subGrid: MobileSubgrid) {
        try {
            val subGridField = mDBHelper.getViewFieldDetails("Field", subGrid.subgridFieldID!!)
            val subGridFieldSubType = Utility.getFieldSubType(mDBHelper, subGridField)
            val coreField = mDBHelper.getViewFieldDetails("Field", subGrid.coreFieldID!!)
            subgridFieldToCoreFieldList.add(SubgridFieldToCoreField(tableName, subGrid.internalName, subGridField.internalName, coreField.internalName, subGridFieldSubType.internalName, subGrid.subgridFieldID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDragandDropEnable(rvSubgrid: RecyclerView, tkSubGridAdapter: TKSubGridAdapter) {
        try {
            // The adapter must be attached before `GestureManager` builds its touch handling on
            // this RecyclerView.
            rvSubgrid.setHasFixedSize(true)
            rvSubgrid.adapter = tkSubGridAdapter
            // Long press drags rows up or down, and a swipe left or right is handled as a swipe
            // gesture.
            GestureManager.Builder(rvSubgrid)
                    .setLongPressDragEnabled(true)
                    .setSwipeFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
                    .setDragFlags(ItemTouchHelper.DOWN or ItemTouchHelper.UP)
                    .build()
            // The listener gets the same adapter so drag and drop changes apply to its data.
            tkSubGridAdapter.setDataChangeListener(DragAndDropDataChangeListener(tkSubGridAdapter))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            123 -> {
                // Only the first result is checked; the location is read only when that permission
                // was granted.
                if (requestCode == 123 && grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mLocation.getLastLocation()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The bundle is removed and both receivers are released on every pause, so no local
        // broadcast reaches this fragment while it is paused.
        removeBundle()
        mLocalBroadcastManager?.unregisterReceiver(mBroadcastReceiver)
        tKSubGridFields?.unRegisterSubGridBroadCasteReceiver()
    }

}
