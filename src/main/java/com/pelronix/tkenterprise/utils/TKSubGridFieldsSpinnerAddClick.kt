/*
 * Opens the add form for a sub-grid lookup field. The database reads run on the caller's
 * dispatcher, and all UI work switches to Dispatchers.Main. It finds the field's lookup rows,
 * loads the first row's module and mobile form ID, packs the selection state into a
 * LookUpPassData, and builds the sub-grid context through fields.setLookUpLocalData. On the main
 * thread it checks mobile availability and view security, then hands a TkAddFormTabController with
 * that context to the fragment manager; otherwise it shows a "No Record Found" alert.
 */
package com.pelronix.tkenterprise.utils

import android.os.Bundle
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun spinnerAddClickJob(
    fromAdd: Boolean,
    fields: TKSubGridFields,
    aFiledType: Field,
    mobileSubgrid: MobileSubgrid,
    aSpinnerLAY: TextInputLayout,
    aSpinnerEDT: Any,
    uniQueID: String,
    tkSubGridAdapter: TKSubGridAdapter,
    adapterPosition: Int,
    subGridType: String,
    itemValue: HashMap<String, String>
) {
    // When called from the add form, the current common list is saved in the activity, keyed by
    // the current back-stack count, before navigating away; the edit path skips this.
    if (fromAdd) {
        (fields.mContext as TKMainActivity).putEditBackStackHashMap(
            fields.mFragmentManager!!
                .mBackStackCount.toString(), TkAddFormTabController.aCommonArrayList
        )
    }
    val fieldID = aFiledType.fieldID!!
    val filedLookupIDList: ArrayList<FiledLookUp> =
        fields.mDBHelper.getFiledLookupIDList("FieldLookup", fieldID)
    val mTKLookupFullFilterFunction: TKLookupFullFilterFunction
    mTKLookupFullFilterFunction = TKLookupFullFilterFunction(fields.mContext!!)
    // The filter function runs only when the edit form's shared dynamic layout is set.
    if (TkEditFormTabController.myDynamicLAY != null) {
        mTKLookupFullFilterFunction.getFilterFunction(
            TkEditFormTabController.myDynamicLAY!!,
            fields.getMFragmentList(),
            "1"
        )
    }
    // With no lookup rows there is nothing to open, so an alert is shown on the main thread. The
    // function returns early because the later steps index filedLookupIDList[0].
    if (filedLookupIDList.isEmpty()) {
        withContext(Dispatchers.Main) {
            fields.mTKHelper.showAlert(
                fields.mContext!!,
                "No Record Found"
            )
        }
        return
    }
    // Only the first lookup row decides the module and the multiselect flag; any further rows are
    // ignored.
    val module =
        fields.mDBHelper.getModule(
            "Module",
            filedLookupIDList[0].moduleID!!
        )
    val mobileFormID = fields.mDBHelper.getMobileFormID("MobileForm", module.moduleID!!)
    val passData = LookUpPassData()
    passData.internalName = module.internalName
    // selectedId comes from the spinner's current tag or value, so the opened form receives what
    // is already chosen; selectedValue starts empty.
    passData.selectedId = fields.getSpinnerTagValueAdd(aSpinnerEDT, aSpinnerLAY)
    passData.selectedValue = ArrayList()
    passData.moduleName = module.moduleName
    passData.module = module
    passData.fieldID = fieldID
    passData.multiSelect = filedLookupIDList[0].isMultiselect
    passData.aSubgridName = mobileSubgrid.internalName ?: ""
    // Falls back to an empty list when no fields are registered under the sub-grid's internal
    // name.
    var subGridFields: ArrayList<MobileSubgridField> = ArrayList()
    val key = mobileSubgrid.internalName
    if (fields.subGridFieldsList.containsKey(key)) {
        subGridFields = fields.subGridFieldsList[mobileSubgrid.internalName]!!
    }

    val lookUpLocalData = fields.setLookUpLocalData(
        aSpinnerLAY,
        aSpinnerEDT,
        fields,
        mobileSubgrid,
        uniQueID,
        tkSubGridAdapter,
        adapterPosition,
        subGridFields,
        subGridType,
        filedLookupIDList[0].isMultiselect,
        itemValue
    )
    withContext(Dispatchers.Main) {
        val layoutCount: Int
        if (filedLookupIDList.size > 0) {
            // Only a module whose availableInMobile equals "1" can open a form; any other value
            // shows the alert.
            if (module.availableInMobile == "1") {
                // This user type and the User module skip the view security check
                if (!fields.mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)
                    && !module.internalName.equals("User", true)
                ) {
                    // layoutCount is the number of view-security entries for the module, or 0 when
                    // the call returns null; a positive count is needed to open the form.
                    layoutCount = TKSecurityRole(fields.mContext!!).setViewSecurityRole(module.moduleID ?: "")?.size ?: 0
                } else {
                    // Exempt users and the User module get 1, which always passes the check below.
                    layoutCount = 1
                }
                if (layoutCount > 0) {
                    // The bundle carries type "1", the module, the same mobile form ID under both
                    // the mobile and tablet keys, and passData under lookup_field.
                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putSerializable("pass_Module", module)
                    bundle.putString("AssociatedMobileFormID", mobileFormID)
                    bundle.putString("AssociatedTabletFormID", mobileFormID)
                    bundle.putSerializable(
                        "lookup_field",
                        passData
                    )
                    val tkAddFormTabController = TkAddFormTabController()
                    // The sub-grid context built earlier is attached before the controller is
                    // handed to the fragment manager.
                    tkAddFormTabController.setSubGridLookUpLocal(lookUpLocalData)
                    // If no fragment manager is set, nothing is shown and no alert appears.
                    if (fields.mFragmentManager != null) {
                        fields.mFragmentManager!!.updateContent(
                            tkAddFormTabController,
                            "TkAddFormTabController",
                            bundle
                        )
                    }
                } else {
                    fields.mTKHelper.showAlert(
                        fields.mContext!!,
                        "No Record Found"
                    )
                }
            } else {
                fields.mTKHelper.showAlert(
                    fields.mContext!!,
                    "No Record Found"
                )
            }
        } else {
            fields.mTKHelper.showAlert(
                fields.mContext!!,
                "No Record Found"
            )
        }
    }
}
