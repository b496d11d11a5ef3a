/*
 * Decides whether a lookup's add action may open a new-record form for its module. The lookup list
 * must be non-empty and the module must have availableInMobile set to "1". After that, one fixed
 * user type or the User module passes straight through, and any other user needs a non-empty view
 * security role for the module. Passing cases replace the content with the add-form tab
 * controller, handing it the module, form ID and lookup data. Every failing case shows the same
 * "No Record Found" alert.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle

import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKSecurityRole

suspend fun TKAddFormFragment.spinnerAddClickCoroutine(aLookupList: ArrayList<FiledLookUp>, aModule: Module, aMobileFormID: String?, lookUpPassData: LookUpPassData?) {

    if (aLookupList.size > 0) {
        if (aModule.availableInMobile == "1") {

            // Both comparisons ignore case. This branch and the role-checked branch build
            // identical bundles.
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", true) || aModule.internalName.equals("User", true)) {
                val bundle = Bundle()
                bundle.putString("type", "1")
                bundle.putSerializable("pass_Module", aModule)
                bundle.putString("AssociatedMobileFormID", aMobileFormID)
                // The one form ID is sent as both the mobile and the tablet form ID.
                bundle.putString("AssociatedTabletFormID", aMobileFormID)
                bundle.putSerializable("lookup_field", lookUpPassData)
                mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
            } else {
                // A null module ID is checked as an empty string. A null or empty role result
                // counts as no access and falls through to the alert.
                if (!TKSecurityRole(mContext!!).setViewSecurityRole(aModule.moduleID ?: "").isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putSerializable("pass_Module", aModule)
                    bundle.putString("AssociatedMobileFormID", aMobileFormID)
                    bundle.putString("AssociatedTabletFormID", aMobileFormID)
                    bundle.putSerializable("lookup_field", lookUpPassData)
                    mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
                } else{
                    mTKHelper.showAlert(mContext!!, "No Record Found")
                }
            }

        } else {
            mTKHelper.showAlert(mContext!!, "No Record Found")
        }
    } else {
        mTKHelper.showAlert(mContext!!, "No Record Found")
    }
}
