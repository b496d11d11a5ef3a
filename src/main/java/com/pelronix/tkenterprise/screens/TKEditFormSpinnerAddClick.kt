/*
 * Handles the add action next to a lookup spinner. If the lookup list has entries, the module is
 * marked available on mobile and the user may view it, the add-form tab controller opens with the
 * module and lookup context in a bundle. Each failed check shows a "No Record Found" alert
 * instead.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKSecurityRole

fun spinnerAddClick(aLookupList: ArrayList<FiledLookUp>,
                    aModule: Module,
                    fragment: TKEditFormFragment,
                    aMobileFormID : String?,
                    lookUpPassData: LookUpPassData?)
{
    if (aLookupList.size > 0) {

        // Only the exact string "1" counts as available, and any other value goes to the alert.
        if (aModule.availableInMobile.equals("1")) {

            // Users with this fixed type ID, compared ignoring case, and the User module skip the
            // security-role lookup and open the form directly.
            if (!fragment.mUserType.equals("11100000-0000-0000-0000-111000000002", true) &&
                !aModule.internalName.equals("User", true)) {

                val mTkSecurityRole = TKSecurityRole(fragment.mContext!!)
                val mainTabArrayList = mTkSecurityRole.setViewSecurityRole(aModule.moduleID.orEmpty())

                // A null or empty tab list from the role check means the user may not view the
                // module, so the alert is shown instead.
                if (mainTabArrayList != null && mainTabArrayList.isNotEmpty()) {

                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putSerializable("pass_Module", aModule)
                    bundle.putString("AssociatedMobileFormID", aMobileFormID)
                    // Both form ID keys carry the same mobile form ID.
                    bundle.putString("AssociatedTabletFormID", aMobileFormID)
                    bundle.putSerializable("lookup_field", lookUpPassData)
                    fragment.mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)

                } else {
                    fragment.mTKHelper.showAlert(fragment.mContext!!, "No Record Found")
                }

            } else {
                val bundle = Bundle()
                bundle.putString("type", "1")
                bundle.putSerializable("pass_Module", aModule)
                bundle.putString("AssociatedMobileFormID", aMobileFormID)
                bundle.putString("AssociatedTabletFormID", aMobileFormID)
                bundle.putSerializable("lookup_field", lookUpPassData)
                fragment.mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
            }

        } else {
            fragment.mTKHelper.showAlert(fragment.mContext!!, "No Record Found")
        }

    } else {
        fragment.mTKHelper.showAlert(fragment.mContext!!, "No Record Found")
    }
}
