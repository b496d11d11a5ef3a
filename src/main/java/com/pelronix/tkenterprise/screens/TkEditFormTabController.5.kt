package com.pelronix.tkenterprise.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
companion object {
    /**
     * Shared by every instance of this controller. Reading it before it is assigned throws, and
     * the try blocks in the save path catch that, so nothing is saved.
     */
    lateinit var aCommonEditArrayList: ArrayList<CommonSaveValue>
}
private lateinit var mTKHelper: TKHelper
private var abool = true
private var aSaveGeoCurrentLocation: MutableList<ActionBuilderSaveValue>? = null
private var aTimeInQueue: MutableList<ActionBuilderSaveValue>? = null
private var mFormID = ""
private var attachmentList = ArrayList<MobileLibraries>()
lateinit var mActionBuilder: TKActionBuilder
private var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()
var mContext: Context? = null

/**
 * A null from checkActionBuilder makes the !! throw. The catch below then skips insertFormDetail,
 * so no save happens.
 */
fun insertFormValuesIntoDB() {
    try {
        if (NetworkManager().isInternetOn(mContext!!)) {
            if (TKLocation(mContext!!).locationPermission()) {
                if (mTKHelper.isLocationEnabled(mContext!!)) {
                    // The current location is requested only when there is internet, location
                    // permission and location services are on. The time-in-queue lookup below runs
                    // either way.
                    val actionBuilderSaveValueList = TKActionBuilder(mContext!!).checkActionBuilder(mFormID)!!
                    val tempActionBuilder =
                        ArrayList<ActionBuilderSaveValue>()
                    actionBuilderSaveValueList.forEach {
                        // Only the subtype is compared without case. The trigger names must match
                        // exactly.
                        if (it.triggerOnTypeInternalName.equals("FormOnSaveUpdate")
                            && it.triggerActionInternalName.equals("GetCurrentLocationAction")
                            && it.saveOnFieldSubTypeInternalName.equals("GeoLocation", true)
                        ) {
                            tempActionBuilder.add(it)
                        }
                    }
                    aSaveGeoCurrentLocation = tempActionBuilder
                    if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                        if (ActivityCompat.checkSelfPermission(
                                mContext!!,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                mContext!!,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            if (mTKHelper.isLocationEnabled(mContext!!)) {
                                // The result arrives asynchronously, and insertFormDetail is not
                                // held back for it. aLocation may still be unset when the form is
                                // written.
                                mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
                                    try {
                                        if (task.isSuccessful && task.result != null) {
                                            aLocation = task.result
                                            if (aLocation == null) {
                                                // GPS is open so request the location
                                                mLocation.requestNewLocationData()
                                            } else {
                                                aLocation = task.result
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Time in Queue
        val actionBuilderSaveValueList =
            TKActionBuilder(mContext!!).checkActionBuilder(mFormID)!!
        val tempActionBuilder = ArrayList<ActionBuilderSaveValue>()
        actionBuilderSaveValueList.forEach {
            // All three checks are case-sensitive, and the action must belong to this form's ID.
            if (it.triggerOnTypeInternalName.equals("FormOnSave")
                && it.triggerActionInternalName.equals("TimeinQueue")
                && it.formID.equals(getMFormID())
            ) {
                tempActionBuilder.add(it)
            }
        }
        aTimeInQueue = tempActionBuilder
        insertFormDetail()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Every fragment's values are gathered before validation runs. Nothing is written unless abool is
 * still true afterwards.
 */
private fun insertFormDetail() {
    // insert all the master detail details
    try {
        (0..(mFragmentList.size - 1)).forEach {
            val editFormFragment = mFragmentList[it] as TKEditFormFragment
            editFormFragment.getFormValue()
            // These entries are appended on each call and are never cleared here.
            subgridFieldToCoreFieldList.addAll(editFormFragment.subgridFieldToCoreFieldList)
        }
        checkValidation()
        if (abool) {
            TKPrefs.putBoolean("ValidationFailed", false)
            (0..mFragmentList.size - 1).forEach {
                val tkAddFormFragment = mFragmentList.get(it) as TKEditFormFragment
                // If any fragment's subgrid check fails, the save button is turned back on and the
                // method stops before anything is stamped or written.
                if (!tkAddFormFragment.checkSubgridValue(mView)) {
                    setSaveButtonState(true)
                    return
                }
            }

            // The UTC time and user are read once so the QR details and the insert share the same
            // timestamp.
            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()

            // The action builders change aCommonEditArrayList in place. They must run before QR
            // generation and the insert so the generated values are encoded and saved. Frequency
            // counts are written first, so the concatenation and calculation actions receive a
            // list that already holds them.
            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()
            //split QR code values
            mQRCodecreation.setQRCodeCreation(
                aObjectModule,
                "Edit",
                mUTCTime,
                mCurrentUser
            )
            mQRCodecreation.generateAddFormQRCodeDetails(aCommonEditArrayList, mPassId)
            insertIntoDB(attachmentList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun checkConCatActionBuilder() {
    try {
        val _checkConcateOnSaveActionBuilder =
            mActionBuilder.checkConcateOnSaveActionBuilder(
                mFormID,
                aCommonEditArrayList
            )
        if (_checkConcateOnSaveActionBuilder.size > 0) {
            // Entries are read as a field ID followed by its value. For ["F1", "a b"], every field
            // whose ID equals "F1" (ignoring case) is set to "a b".
            _checkConcateOnSaveActionBuilder.forEachIndexed { index, listValue ->
                val _getFilteredArrayList = aCommonEditArrayList.filter {
                    it.fieldID.equals(listValue, true)
                }
                _getFilteredArrayList.forEach { commonEditArrayList ->
                    commonEditArrayList.value = _checkConcateOnSaveActionBuilder[index + 1]
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * There is no local catch. A failure here is caught in insertFormDetail and stops the save.
 */
private fun checkCalculationOnSaveActionBuilder() {
    val _checkConcateOnSaveActionBuilder =
        mActionBuilder.checkCalculationOnSaveActionBuilder(
            mFormID,
            aCommonEditArrayList
        )
    if (_checkConcateOnSaveActionBuilder.size > 0) {
        // Each key is a field ID. Every field with that ID (ignoring case) gets the computed
        // value.
        _checkConcateOnSaveActionBuilder.forEach { _listValue ->
            val _getFilteredArrayList =
                aCommonEditArrayList.filter { it.fieldID.equals(_listValue.key, true) }
            _getFilteredArrayList.forEach { commonEditArrayList ->
                commonEditArrayList.value = _listValue.value
            }
        }
    }
}

private fun checkSubGridFrequencyActionBuilder() {
    try {
        if (aCommonEditArrayList.size > 0) {
            aCommonEditArrayList.forEachIndexed { index, commonSaveValue ->
                if (commonSaveValue.isSubgrid == "1") {
                    val aMobileSubgrid = mDBHelper.getSubGrid(
                        "MobileSubgrid",
                        commonSaveValue.fieldID!!
                    )
                    val mSubGridFreuquency =
                        mActionBuilder.checkSUbGridFreuquencyOnSaveActionBuilder(commonSaveValue.fieldID!!)!!
                    if (mSubGridFreuquency.size > 0) {
                        (0..mSubGridFreuquency.size - 1).forEach { size ->
                            val aSubGridInternalName = aMobileSubgrid.internalName
                            // The first fragment that holds this subgrid locally and yields a
                            // non-empty count sets the value. An empty count keeps scanning the
                            // remaining fragments.
                            for (fragment in mFragmentList) {
                                val tkEditFormFragment = fragment as TKEditFormFragment
                                if (tkEditFormFragment.checkSubgridIsLocalValue(aSubGridInternalName!!)) {
                                    val aSubGridFreuquencyCount =
                                        mActionBuilder.setSubGridFreuquencyOnSaveActionBuilder(
                                            mSubGridFreuquency[size],
                                            aCommonEditArrayList
                                        )
                                    if (aSubGridFreuquencyCount.length > 0) {
                                        aCommonEditArrayList.filter {
                                            it.fieldID!!.equals(
                                                mSubGridFreuquency[size].saveOnFieldID,
                                                true
                                            )
                                        }.onEach { it.value = aSubGridFreuquencyCount }
                                        // This leaves only the fragment loop. The next frequency
                                        // action is still processed.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

}
