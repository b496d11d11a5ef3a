package com.pelronix.tkenterprise.screens

import android.content.Context
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKFilterFunction
import java.util.Locale

/**
 * Validates the collected form values before a save. On a failure it raises a tab alert that
 * points at the failing field.
 */
class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog, HideTabFixedList,
    TKEditFormFragment.OnSaveData {
    /**
     * Result of the last validation pass. It is set false on every failure path except the min and
     * max messages.
     */
    private var abool: Boolean = true
    private var mUniqueID: String = ""
    @JvmField
    internal var ispayment: Boolean = false
    @JvmField
    internal var mContext: Context? = null
    @JvmField
    var mFilterFunction: TKFilterFunction? = null
    private val mLogger = Logger()
    private var mStripeConfigurationList: MutableList<StripePaymentConfiguration>? = null
    private var mTKHelper = TKHelper()
    private var stripeAmountValue: String? = null
    private var stripeTitleValue: String? = null

    // Walks every collected save value and runs the payment, required, task, lookup, email,
    // website, phone, number and date checks; the first failure raises a tab alert.
    private fun checkValidation() {
        try {
            for (i in aCommonArrayList.indices) {
                val lValidValue1 = aCommonArrayList[i]
                /* Payment field validation start */
                if (ispayment) {
                    if (mStripeConfigurationList!!.size > 0) {
                        for (k in 0 until mStripeConfigurationList!!.size) {
                            if (mStripeConfigurationList!![k].paymentAmountFieldID == lValidValue1.fieldID) {
                                stripeAmountValue = lValidValue1.value.toString()
                                if (stripeAmountValue.isNullOrEmpty() || stripeAmountValue == ""){
                                    abool = false
                                    val mLengthToast: String =
                                        mContext!!.resources.getString(R.string.payment_amt_field_empty)
                                    tabChangeAlert(mLengthToast, lValidValue1)

                                    return
                                }
                                else {
                                    // A zero or negative amount fails, for example "0" or "-5".
                                    // Text that cannot be parsed throws and lands in the catch
                                    // below.
                                    if (stripeAmountValue!!.toDouble() <= 0) {
                                        abool = false
                                        val mLengthToast: String =
                                            mContext!!.resources.getString(R.string.payment_valid_amount)
                                        tabChangeAlert(mLengthToast, lValidValue1)
                                        return
                                    }
                                }
                            }
                            if (mStripeConfigurationList!![k].paymentTitleFieldID == lValidValue1.fieldID){
                                stripeTitleValue = lValidValue1.value.toString()
                                if (stripeTitleValue.isNullOrEmpty() || stripeTitleValue == "") {
                                    abool = false
                                    val mLengthToast: String =
                                        mContext!!.resources.getString(R.string.payment_title_field_empty)
                                    tabChangeAlert(mLengthToast, lValidValue1)
                                    return
                                }
                            }
                            // The filter lookup runs for every field and every configuration, not
                            // only the payment fields. Only the first filter returned is evaluated
                            // against the current item and the field value map.
                            val lFilterListArray: ArrayList<Filter>? = mDBHelper.getFilterByLookup("Filter", mStripeConfigurationList!![k].stripePaymentConfigurationID,false)
                            if (!lFilterListArray.isNullOrEmpty()) {
                                val fieldValueMap: java.util.HashMap<String, String> =
                                    mTKHelper.convertArrayListToHashMap(aCommonArrayList)
                                val currentItem = mDBHelper.getCurrentItem(mObjectModule.internalName,mUniqueID, mType)
                                // The form item must be set before getFilterFieldItem is called,
                                // since both read the same current item.
                                mFilterFunction!!.setFormItemValue(currentItem)
                                val Status: Boolean = mFilterFunction!!.getFilterFieldItem(lFilterListArray[0].filterID!!, mObjectModule.internalName!!, fieldValueMap, currentItem)
                                if (!Status) {
                                    abool = false
                                    val mLengthToast: String = mContext!!.resources.getString(R.string.business_conditions_alert)
                                    tabChangeAlert(mLengthToast, lValidValue1)
                                    return
                                }
                            }

                        }
                    }else{
                        abool = false
                        tabChangeAlert("The Payment Fields are not mapped to this module",lValidValue1)
                        // With no payment configuration mapped, this break stops every later
                        // check, including the required-field checks, for all remaining fields.
                        break
                    }

                } /* Payment field validation ended */

                /*Empty Validation start*/
                if (lValidValue1.isRequire == "1" && lValidValue1.value.isNullOrEmpty()) {
                    abool = false
                    mLogger.e("Current tab", lValidValue1.tab.toString())
                    tabChangeAlert("Please enter " + lValidValue1.fieldName.toString().lowercase(Locale.getDefault()),lValidValue1)

                    // Break and return act alike here, because nothing follows the outer loop
                    // inside the try. Either way the first failing field in list order is the only
                    // one alerted.
                    break
                } /*Empty Validation ended*/

                /*Complete validation start*/
                if (lValidValue1.isTask && (lValidValue1.internalName == "Status"  || lValidValue1.internalName == "TaskStatusID")) {
                    // The display text is trimmed and compared case-insensitively, so " completed
                    // " and "COMPLETE" both require a non-empty completion date elsewhere in the
                    // list.
                    if(lValidValue1.aDisplayValue!!.trim().equals("Completed",true) || lValidValue1.aDisplayValue!!.trim().equals("Complete",true))  {
                        for (l in aCommonArrayList.indices) {
                            val lValidValue2 = aCommonArrayList[l]
                            if (lValidValue2.isTask && (lValidValue2.internalName == "DateCompleted" || lValidValue2.internalName == "CompletedOn")) {
                                if (lValidValue2.value!!.isEmpty()) {
                                    abool = false
                                    tabChangeAlert("Enter " + lValidValue2.fieldName,lValidValue1)
                                    return
                                }
                            }
                        }
                    }
                }  /* Complete validation ended */
                else {
                    if (lValidValue1.isTask && (lValidValue1.internalName == "DateCompleted" || lValidValue1.internalName == "CompletedOn")) {
                        for (l in aCommonArrayList.indices) {
                            val lValidValue2 = aCommonArrayList[l]
                            if (lValidValue2.isTask && (lValidValue2.internalName == "StartDate" || lValidValue2.internalName == "StartOn")) {
                                if (lValidValue2.value!!.isNotEmpty()) {
                                    if (lValidValue1.value!!.isNotEmpty()) {
                                        // The start value goes first and the completion value
                                        // second. Both must be non-empty, otherwise the pair is
                                        // not compared.
                                        val Status = checkDates(lValidValue2.value!!, lValidValue1.value!!, lValidValue2.fieldType, lValidValue1.fieldType)
                                        if (!Status) {
                                            abool = false
                                            tabChangeAlert("Enter correct " + lValidValue1.fieldName,lValidValue1)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // Completion date checked against the start date; the result flag is left as it is
                        continue
                    } else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "Email") { /*Valid email Check Validation*/
                        if (!mTKHelper.isValidEmail(lValidValue1.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ",lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && ((lValidValue1.fieldType!! == "LookupLite") || (lValidValue1.fieldType!! == "LookupFull") || (lValidValue1.fieldType!! == "FixedList"))) { /*Mandatory Validation for Lookup Start*/
                        val settings: ArrayList<Settings>? = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        // An empty value fails, and so does a value equal to this identifier. A
                        // filled ContactName gets one more check against a user count when the
                        // module matches the stored setting.
                        if ((!lValidValue1.value.isNullOrEmpty()) && (lValidValue1.value != "00000000-0000-0000-0000-000000000000")) {
                            if(lValidValue1.internalName.equals("ContactName",true) ){
                                // This check applies only when the CallMessengerModuleID setting
                                // exists and equals this module's ID, ignoring case.
                                if(!settings.isNullOrEmpty() && settings[0].fieldValue.equals(mObjectModule.moduleID,true)){
                                    if(!mDBHelper.getQRcodeUserCount(lValidValue1.value?:"")){
                                        abool = false
                                        val str = getString(R.string.covid_contact_error)
                                        tabChangeAlert(str, lValidValue1)
                                        return
                                    }
                                }
                            }
                        } else {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                            break
                        }
                    } /*Mandatory Validation for Lookup Ends*/

                    else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "Website") { /*Valid Website Check*/
                        if (!mTKHelper.isValidURL(lValidValue1.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName!!.lowercase(Locale.getDefault()),lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && (lValidValue1.fieldType!! == "Mobile" || lValidValue1.fieldType!! == "Phone")) { /*Mandatory Validation check for Mobile & Phone*/
                        // Length counts every character, so "123456" is rejected and "1234567"
                        // passes whether or not it contains digits.
                        if (lValidValue1.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && (lValidValue1.fieldType!! == "Decimal" || lValidValue1.fieldType!! == "BigMoney" || lValidValue1.fieldType!! == "SmallMoney")) {/*Mandatory Validation check for currency & decimal*/
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            // Only these exact strings are rejected. Values such as "0", "-1" or
                            // "1." fall through to the min and max check.
                            if (((lValidValue1.value == ".")) || ((lValidValue1.value == "-.")) || ((lValidValue1.value == "-.0")) || ((lValidValue1.value == "-.00")) || ((lValidValue1.value == "-0.0")) || ((lValidValue1.value == "-0.00")) || ((lValidValue1.value == "-0.")) || ((lValidValue1.value == "-0"))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                            // A non-empty message from the min and max check becomes the alert
                            // text itself.
                            val aErrorString = checkMinAndMaxValidation(lValidValue1)
                            if (!aErrorString.isNullOrEmpty()) {
                                tabChangeAlert(aErrorString, lValidValue1)
                                break
                            }
                        }
                    }


                    else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "DateTime") { /*Appointment date range check*/
                        mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        val lSettingsIDList: ArrayList<com.pelronix.tkenterprise.pojo.Module>? = mDBHelper.getQRSettingsInfo("'CallMessengerModuleID','CustomerAppointmentModuleID','CovidModuleID'")
                        if (!lSettingsIDList.isNullOrEmpty()) {
                            // Only settings entries whose module ID matches this module, ignoring
                            // case, are kept. Each match repeats the same AppointmentFrom check
                            // against AppointmentTo.
                            val lSettingsIDList = lSettingsIDList.filter { it.moduleID.equals(mObjectModule.moduleID,true) }
                            for (aSettingsInfo in lSettingsIDList) {
                                if (lValidValue1.internalName == "AppointmentTo") {
                                    for (l in aCommonArrayList.indices) {
                                        val lValidValue2 = aCommonArrayList[l]
                                        if (lValidValue2.internalName == "AppointmentFrom") {
                                            /* Date From(l) and Date to(i) can not be empty */
                                            if ((lValidValue2.value!!.length) > 0 && (lValidValue1.value!!.length) > 0) {
                                                val status = checkDates(lValidValue2.value!!, lValidValue1.value!!, lValidValue2.fieldType, lValidValue1.fieldType)
                                                if (!status) {
                                                    setAbool(false)
                                                    tabChangeAlert("Enter correct " + lValidValue1.fieldName,lValidValue1)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }  /*Appointment date range check ended*/
                    else if (lValidValue1.isTask && (lValidValue1.internalName == "Status" || lValidValue1.internalName == "TaskStatusID")) { /*Completed Date validation*/
                        if (lValidValue1.value == "3A90320F-526B-4C7B-A33B-925F4E48F47D" && lValidValue1.isTask && (lValidValue1.internalName == "DateCompleted" || lValidValue1.internalName == "CompletedOn")) {
                            if (lValidValue1.value!!.isEmpty()) {
                                abool = false
                                tabChangeAlert("Enter " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    }  /*Completed Date validation ended*/
                    else if (lValidValue1.fieldType!! == "Email") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (!mTKHelper.isValidEmail(lValidValue1.value.toString())) { /*Valid email Check Validation*/
                                abool = false
                                tabChangeAlert("Please enter valid email address ",lValidValue1)
                                break
                            }
                        }
                    } else if (lValidValue1.fieldType!! == "Website") { /*Valid Website Check*/

                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (!(mTKHelper.isValidURL(lValidValue1.value.toString()))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName!!.lowercase(Locale.getDefault()),lValidValue1)
                                break
                            }
                        }

                    } else if (lValidValue1.fieldType!! == "Mobile" || lValidValue1.fieldType!! == "Phone") { /*Validation check for Mobile & Phone*/
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if ((lValidValue1.value!!.length <= 6)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    }
                    else if (lValidValue1.fieldType!! == "TimeOnly" || lValidValue1.fieldType!! == "DateOnly" || lValidValue1.fieldType!! == "DateTime") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            // The format key is the field type plus "DataBase", for example
                            // "DateOnlyDataBase", so a value is validated in its stored format.
                            val str: String = mTKHelper.getDateTimeFormatBasedOnAction(lValidValue1.fieldType!! + "DataBase")
                            if (!mTKHelper.isDateValid(lValidValue1.value.toString(), str)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    } else if (lValidValue1.fieldType!! == "Decimal" || lValidValue1.fieldType!! == "SmallMoney" || lValidValue1.fieldType!! == "BigMoney") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (((lValidValue1.value == ".")) || ((lValidValue1.value == "-.")) || ((lValidValue1.value == "-.0")) || ((lValidValue1.value == "-.00")) || ((lValidValue1.value == "-0.0")) || ((lValidValue1.value == "-0.00")) || ((lValidValue1.value == "-0.")) || ((lValidValue1.value == "-0"))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            } else {/*Max and min Check*/
                                val aErrorString = checkMinAndMaxValidation(lValidValue1)
                                if (!aErrorString.isNullOrEmpty()) {
                                    tabChangeAlert(aErrorString, lValidValue1)
                                    break
                                }
                            }
                        }
                    } else {/*Max and min Check*/
                        val aErrorString = checkMinAndMaxValidation(lValidValue1)
                        if (!aErrorString.isNullOrEmpty()) {
                            tabChangeAlert(aErrorString, lValidValue1)
                            break
                        }
                    }

                    // Reached only when a field in this branch passes, so the flag reflects the
                    // last field checked. The completion-date path skips this because of its
                    // continue, and the Complete status path never reaches it.
                    abool = true
                }
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
            abool = false
        }

    }


}
