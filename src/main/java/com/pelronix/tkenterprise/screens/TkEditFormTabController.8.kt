package com.pelronix.tkenterprise.screens

import android.content.Context
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKFilterFunction

/**
 * Tab host for the edit form. It validates the shared edit values before they are saved, including
 * Stripe payment fields when ispayment is set.
 */
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData, DisplaySaveDialog, HideTabFixedList {
    private var mContext: Context? = null
    private var mStripeConfigurationList: List<StripePaymentConfiguration>? = null
    /**
     * Holds the result of the last checkValidation call. It starts true, so it reads as valid
     * until a check runs.
     */
    var abool = true

    private val mTKHelper: TKHelper = TKHelper()
    private var ispayment: Boolean = false
    private var stripeAmountValue: String? = ""
    private var stripeTitleValue: String? = ""

    private var mFilterFunction: TKFilterFunction? = null


    // Checks each editable value in turn: payment fields, required fields, email, website,
    // phone, money, date and date-range rules. The first invalid value raises an alert
    // and leaves abool false.
    private fun checkValidation() {
        try {
            // Values are checked in list order, and the first failure stops the loop, so the alert
            // always names the earliest bad field.
            for (aCommonSaveValue in aCommonEditArrayList) {
                if (ispayment) {
                    // A null list throws on the !!, which the catch below turns into abool false
                    // with no alert.
                    if (mStripeConfigurationList!!.isNullOrEmpty()) {
                        abool = false
                        tabChangeAlert("The Payment Fields are not mapped to this module", aCommonSaveValue)
                        return
                    }
                    // forEach is inline, so each return inside this lambda leaves checkValidation
                    // itself, not just the current configuration.
                    mStripeConfigurationList!!.forEach {

                        if (it.paymentAmountFieldID == aCommonSaveValue.fieldID) {
                            stripeAmountValue = aCommonSaveValue.value.toString()
                            if (stripeAmountValue.isNullOrEmpty() || stripeAmountValue == "") {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_amt_field_empty), aCommonSaveValue)
                                return
                            } else if (stripeAmountValue!!.toDouble() <= 0) {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_valid_amount), aCommonSaveValue)
                                return
                            }
                        }

                        if (it.paymentTitleFieldID == aCommonSaveValue.fieldID) {
                            stripeTitleValue = aCommonSaveValue.value.toString()
                            if (stripeTitleValue.isNullOrEmpty() || stripeTitleValue == "") {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_title_field_empty), aCommonSaveValue)
                                return
                            }
                        }

                        // Only the first Filter returned for this configuration is evaluated. It
                        // sees the edited values and the stored item for mPassId together.
                        val aOSettingsArrayList = mDBHelper.getFilterByLookup("Filter", it.stripePaymentConfigurationID, false)
                        if (!aOSettingsArrayList.isNullOrEmpty()) {
                            val aCommonEditArrayListHashMap = mTKHelper.convertArrayListToHashMap(aCommonEditArrayList)
                            val currentItemValues = mDBHelper.getCurrentItem(aObjectModule.internalName, mPassId, mType)
                            mFilterFunction!!.setFormItemValue(currentItemValues)
                            val isBool: Boolean = mFilterFunction!!.getFilterFieldItem((aOSettingsArrayList[0] as Filter).filterID!!, aObjectModule.internalName!!, aCommonEditArrayListHashMap, currentItemValues)
                            if (!isBool) {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.business_conditions_alert), aCommonSaveValue)
                                return
                            }

                        }


                    }
                }

                // isRequire is the string "1" for required fields. A null or empty value fails.
                if ((aCommonSaveValue.isRequire.equals("1")) && aCommonSaveValue.value.isNullOrEmpty()) {
                    abool = false
                    tabChangeAlert("Please enter ${aCommonSaveValue.fieldName.toString().toLowerCase()}", aCommonSaveValue)
                    return
                }
                // A task marked Completed or Complete needs a non-empty DateCompleted or
                // CompletedOn. The alert is tied to the status field, not the date field.
                if (aCommonSaveValue.isTask && (aCommonSaveValue.internalName == "Status" || aCommonSaveValue.internalName == "TaskStatusID")) {

                    if (aCommonSaveValue.aDisplayValue!!.trim().toString().equals("Completed", ignoreCase = true) ||
                        aCommonSaveValue.aDisplayValue!!.trim().toString().equals("Complete", ignoreCase = true)) {
                        for (abCommonSaveValue in aCommonEditArrayList) {
                            if (!abCommonSaveValue.isTask) {
                                continue
                            }
                            if (abCommonSaveValue.internalName == "DateCompleted" || abCommonSaveValue.internalName == "CompletedOn") {
                                val value = abCommonSaveValue.value!!
                                if (value.isEmpty()) {
                                    abool = false
                                    tabChangeAlert("Enter " + abCommonSaveValue.fieldName, aCommonSaveValue)
                                    return
                                }
                            }

                        }
                    }
                } else if (aCommonSaveValue.isTask && (aCommonSaveValue.internalName == "DateCompleted" || aCommonSaveValue.internalName == "CompletedOn")) {
                    for (abCommonSaveValue in aCommonEditArrayList) {
                        if (!abCommonSaveValue.isTask) {
                            continue
                        }
                        if (abCommonSaveValue.internalName == "StartDate" || abCommonSaveValue.internalName == "StartOn") {
                            val value = abCommonSaveValue.value!!

                            if (value.length > 0
                                && aCommonSaveValue.value!!.length > 0
                                && !CheckDates(value.toString(), aCommonSaveValue.value!!, abCommonSaveValue.fieldType, aCommonSaveValue.fieldType)) {
                                abool = false
                                tabChangeAlert("Enter correct " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                return
                            }
                        }
                    }
                } else {
                    // Required-field branches come before the optional ones in this else-if chain.
                    // A required Email, Website, Phone or number never reaches the looser checks
                    // further down.
                    if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Email")) {
                        if (!mTKHelper.isValidEmail(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ", aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "LookupLite" || aCommonSaveValue.fieldType!!.toString() == "LookupFull" || aCommonSaveValue.fieldType!!.toString() == "FixedList")) {

                        val abCommonSaveValue: ArrayList<Settings> = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        // For a required lookup or fixed list, an empty value or the all-zero id
                        // raises "Please enter valid".
                        if (!aCommonSaveValue.value.toString().isNullOrEmpty() && aCommonSaveValue.value != "00000000-0000-0000-0000-000000000000") {
                            if ((aCommonSaveValue.internalName).equals("ContactName", true)) {
                                // ContactName is only checked against QR-code users when this
                                // module is the one set as CallMessengerModuleID.
                                if (!abCommonSaveValue.isNullOrEmpty() && abCommonSaveValue[0].fieldValue.equals(aObjectModule.moduleID, true)) {
                                    val abExists: Boolean = mDBHelper.getQRcodeUserCount(aCommonSaveValue.value ?: "")
                                    if (!abExists) {
                                        abool = false
                                        tabChangeAlert(getString(R.string.covid_contact_error), aCommonSaveValue)
                                        return
                                    }
                                }
                            }
                        }else {
                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}", aCommonSaveValue)

                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Website")) {
                        if (!mTKHelper.isValidURL(aCommonSaveValue.value.toString())) {

                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName!!.toLowerCase()}", aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Mobile" || aCommonSaveValue.fieldType!!.toString() == "Phone")) {
                        // The length counts every character, so "123456" fails and "1234567"
                        // passes.
                        if (aCommonSaveValue.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid" + " " + aCommonSaveValue.fieldName, aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Decimal" || aCommonSaveValue.fieldType!!.toString() == "BigMoney" || aCommonSaveValue.fieldType!!.toString() == "SmallMoney")) {
                        // Values made only of a sign, a point or zeros are rejected
                        if (aCommonSaveValue.value.isNullOrEmpty().not()) {
                            // An unsigned "0" or "0.0" is not in this list, so it goes on to the
                            // min and max check.
                            if (aCommonSaveValue.value.equals(".")
                                || aCommonSaveValue.value.equals("-.")
                                || aCommonSaveValue.value.equals("-.0")
                                || aCommonSaveValue.value.equals("-.00")
                                || aCommonSaveValue.value.equals("-0.0")
                                || aCommonSaveValue.value.equals("-0.00")
                                || aCommonSaveValue.value.equals("-0.")
                                || aCommonSaveValue.value.equals("-0")) {

                                abool = false
                                tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}",
                                    aCommonSaveValue)
                                return
                            }

                            // An empty message means the value is within its limits. This path
                            // shows the alert but does not set abool.
                            val message = checkMinAndMaxValidation(aCommonSaveValue)
                            if (message.isNotEmpty()) {
                                tabChangeAlert(message, aCommonSaveValue)
                                return
                            }
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && aCommonSaveValue.fieldType!!.toString() == "DateTime") {
                        val abCommonSaveValue: ArrayList<Settings> = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        // The setting names are passed as one quoted, comma-separated string.
                        val AppointmentQRcodeSettingsInfo = mDBHelper.getQRSettingsInfo("'CallMessengerModuleID','CustomerAppointmentModuleID','CovidModuleID'")
                        if (!AppointmentQRcodeSettingsInfo.isNullOrEmpty()) {
                            // The AppointmentFrom/AppointmentTo check runs once for each QR
                            // setting whose moduleID matches this module.
                            for (id in AppointmentQRcodeSettingsInfo.filter {
                                it.moduleID.equals(aObjectModule.moduleID, true)
                            }) {
                                // AppointmentTo is compared with AppointmentFrom, with From passed
                                // first. The check is skipped if either one is empty.
                                if (aCommonSaveValue.internalName == "AppointmentTo") {
                                    for (abCommonSaveValue in aCommonEditArrayList) {
                                        if ((abCommonSaveValue.internalName == "AppointmentFrom")) {
                                            if (abCommonSaveValue.value!!.length > 0 && aCommonSaveValue.value!!.length > 0) {
                                                if (!CheckDates(abCommonSaveValue.value!!, aCommonSaveValue.value!!, abCommonSaveValue.fieldType, aCommonSaveValue.fieldType)) {
                                                    abool = false
                                                    tabChangeAlert("Enter correct " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (aCommonSaveValue.fieldType!!.toString() == "Email") {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && !mTKHelper.isValidEmail(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ", aCommonSaveValue)

                            return
                        }
                    } else if (aCommonSaveValue.fieldType!!.toString() == "Website") {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && !mTKHelper.isValidURL(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName!!.toLowerCase()}", aCommonSaveValue)
                            return
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "Mobile") || (aCommonSaveValue.fieldType!!.toString() == "Phone")) {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid" + " " + aCommonSaveValue.fieldName, aCommonSaveValue)
                            return
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "TimeOnly" || aCommonSaveValue.fieldType!!.toString() == "DateOnly" || aCommonSaveValue.fieldType!!.toString() == "DateTime")) {
                        if (!aCommonSaveValue.value.isNullOrEmpty()) {
                            // The format key is the field type plus "DataBase", e.g. "DateOnly"
                            // becomes "DateOnlyDataBase".
                            val format = mTKHelper.getDateTimeFormatBasedOnAction(aCommonSaveValue.fieldType!! + "DataBase")
                            if (!mTKHelper.isDateValid(aCommonSaveValue.value.toString(), format)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                return
                            }
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "Decimal" || aCommonSaveValue.fieldType!!.toString() == "SmallMoney" || aCommonSaveValue.fieldType!!.toString() == "BigMoney")) {
                        // Values made only of a sign, a point or zeros are rejected
                        if (aCommonSaveValue.value.isNullOrEmpty().not()) {
                            if (aCommonSaveValue.value.equals(".")
                                || aCommonSaveValue.value.equals("-.")
                                || aCommonSaveValue.value.equals("-.0")
                                || aCommonSaveValue.value.equals("-.00")
                                || aCommonSaveValue.value.equals("-0.0")
                                || aCommonSaveValue.value.equals("-0.00")
                                || aCommonSaveValue.value.equals("-0.")
                                || aCommonSaveValue.value.equals("-0")) {
                                abool = false
                                tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}",
                                    aCommonSaveValue)
                                return
                            }

                            val message = checkMinAndMaxValidation(aCommonSaveValue)
                            if (message.isNotEmpty()) {
                                tabChangeAlert(message, aCommonSaveValue)
                                return
                            }
                        }
                    } else {
                        // Every other field type is checked only against its min and max limits.
                        val message = checkMinAndMaxValidation(aCommonSaveValue)
                        if (message.isNotEmpty()) {
                            tabChangeAlert(message, aCommonSaveValue)
                            return
                        }
                    }


                    // A value that gets through the whole chain sets abool back to true. With an
                    // empty list, abool keeps whatever value it had before.
                    abool = true
                }
            }
        } catch (ex: Exception) {
            // Any exception here (a failed !!, a cast or a number parse) ends validation with
            // abool false and no alert shown.
            ex.printStackTrace()
            abool = false
        }
    }

    companion object {
        /**
         * Shared by every instance of this class. checkValidation reads the values being edited
         * from here.
         */
        var aCommonEditArrayList: ArrayList<CommonSaveValue> = ArrayList()

    }

}
