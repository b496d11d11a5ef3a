package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.text.ParseException
import java.text.SimpleDateFormat

class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
        HideTabFixedList, TKEditFormFragment.OnSaveData {

    private var mTKHelper = TKHelper()
    /**
     * A running total across every section loaded. It only grows here.
     */
    private var mFieldSize: Int = 0
    private var mPassObject: Module? = null
    /**
     * Reading this before setSubgridPassId runs throws UninitializedPropertyAccessException. The
     * same applies to embSbgRecordID and setSubgridRecordId.
     */
    lateinit var embSbgPassID: String
    lateinit var embSbgRecordID: String
    private var passTabId: String = ""
    var embeddedSubgridRefresh: EmbeddedSubgridRefresh? =null
    var embSubGridPassed: MobileSubgrid? =null
    var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    var ispayment: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun tabChangeAlert(aMessage: String, aCommonSaveValue: CommonSaveValue?) {
        try {
            (this!!.requireActivity()).runOnUiThread {
                // The payment progress bar is hidden first so it does not stay over the validation
                // message.
                if (ispayment)
                    TKStripePayment().hideProgressBar()
                // The custom one-button dialog is used only when the brand colour flag is exactly
                // "1"; any other value gets the stock AlertDialog.
                if (TKPrefs.getString("is_brand_color_enabled","0").equals("1")){
                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    val dialog = Dialog(this!!.requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.custom_dialog_onebutton)
                    dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).text = getString(R.string.ok)
                    // If no colour is stored, the default "#328AC9" is used here and for the
                    // border.
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code","#328AC9")))
                    var border : Drawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background
                    // The cast needs the layout background to be a GradientDrawable so that
                    // setStroke can tint its border.
                    var shape = (border as android.graphics.drawable.GradientDrawable)
                    shape.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code","#328AC9")))
                    // The OK button is the only way out of this dialog. It turns saving back on,
                    // moves the pager to the tab that failed validation, and records the failure
                    // in preferences.
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                        setSaveButtonState(true)
                        viewPager!!.currentItem = validationTabNo
                        TKPrefs.putBoolean("ValidationFailed", true)
                        dialog.dismiss()
                    }
                    dialog.show()
                }
                else{
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(this!!.requireActivity().resources.getString(R.string.app_name))
                    builder.setMessage(aMessage)
                    builder.setPositiveButton("Ok") { dialogInterface, i ->
                        setSaveButtonState(true)
                        viewPager!!.currentItem = validationTabNo
                        TKPrefs.putBoolean("ValidationFailed", true)
                        dialogInterface.dismiss()
                    }
                    val dialog = builder.create()
                    // Only outside touches are blocked. The Back key can still cancel this dialog,
                    // and then the save button state and the current tab stay as they were.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

        /**
         * The listener, tab ID and module are stored together, so this call replaces all three at
         * once.
         */
        fun setonFormUpdateListener(onFormUpdatedAndEditListener: onFormUpdatedAndEditListener ,passTabId: String, mPassObject: Module) {
            this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
            this.passTabId = passTabId
            this.mPassObject = mPassObject
        }

        // True when the converted start date is not after the end date
        @SuppressLint("SimpleDateFormat")
        private fun checkDates(
            startDate: String?, endDate: String?,
            aOriginalType: String, aType: String
        ): Boolean {
            var isValidstartDate = false
            var convertStartDate: String? = null
            // The start date is rewritten into the format named by aType, so both sides compare at
            // the same precision. A "DateTime" start checked as "DateOnly" loses its time part.
            // Any aType other than "DateOnly" is treated as "DateTime", and any aOriginalType
            // other than "DateOnly" is read as a full timestamp.
            if (aType == "DateTime") {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }
            } else if (aType == "DateOnly") {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd"
                    )
                }
            } else {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }
            }

            // endDate is never converted, so it must already be in this format; an endDate that
            // does not parse makes the method return false.
            val simpleDateFormat = if (aType == "DateTime") {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            } else if (aType == "DateOnly") {
                SimpleDateFormat("yyyy-MM-dd")
            } else {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            }
            try {
                // Equality counts at the precision of the chosen format, so with "DateOnly" a
                // start and end on the same day pass, whatever their times were.
                if (simpleDateFormat.parse(convertStartDate).before(
                        (simpleDateFormat.parse(
                            endDate
                        ))
                    ) ||
                    (simpleDateFormat.parse(endDate).after((simpleDateFormat.parse(convertStartDate)))) ||
                    simpleDateFormat.parse(convertStartDate).equals(simpleDateFormat.parse(endDate))
                ) {
                    isValidstartDate = true
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return isValidstartDate
        }

        fun setEmbeddedSubgridRefreshListener(embeddedSubgridRefresh: EmbeddedSubgridRefresh) {
            this.embeddedSubgridRefresh = embeddedSubgridRefresh
        }

        fun setSubgridPassId(embSbgPassID: String) {
            this.embSbgPassID = embSbgPassID
        }

        fun setSubgridRecordId(embSbgRecordID: String) {
            this.embSbgRecordID = embSbgRecordID
        }

        fun setEmbSubgdData(aEmbsbdata: MobileSubgrid?) {
            embSubGridPassed = aEmbsbdata
        }

        fun setFromData(embEditData: Utility.EmbSubgridEdit) {
            mEmbEditData = embEditData
        }

        private fun setSubGridFieldSave(aFormKey:String ,aFieldValue:ArrayList<CommonSaveValue>,mObjectModule:Module){
            try {
                // An empty list gives the range 0..-1, so no tab is notified. Every entry must be
                // a TKAddFormFragment, because a failed cast ends the loop and the remaining tabs
                // are not told about the save.
                var size=mFragmentList.size-1
                for (i in 0..size) {
                    var mFragmentTabList: TKAddFormFragment?=(mFragmentList[i] as TKAddFormFragment)
                    mFragmentTabList?.setFormSavedSuccesfully(true, aFormKey,aFieldValue,mObjectModule)
                }

            } catch(e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * These members are shared by every instance of this fragment, so a second instance
         * replaces the ViewPager that the alert's OK button moves.
         */
        companion object{
            @JvmField
            var aCommonArrayList: ArrayList<CommonSaveValue>? =null
            private var dialog: Dialog? = null
            private var viewPager: ViewPager? = null
        }
        /**
         * This fragment must be hosted by TKMainActivity, because the cast fails in any other
         * activity.
         */
        fun setNotificationCount() {
            (activity as TKMainActivity).updateNotificationForStatusbar()
            mTKHelper.setNotificationCount(mDBHelper, mView)
        }
        private fun getcallMultiValues(
            aMobileFormSelectionID: String?,
            aMobileFormSection: MobileFormSection
        ) {
            try {
                var aMobileFormColOneList: ArrayList<MobileFormField>
                var aMobileFormColTwoList: ArrayList<MobileFormField>
                // This user type reads the fields straight from the database, others through the security role
                if ((mTKHelper.currentUserType).equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                    aMobileFormColOneList =
                        mDBHelper.getMobileFormFieldColumnOne("MobileFormField", aMobileFormSelectionID.toString())
                    aMobileFormColTwoList =
                        mDBHelper.getMobileFormFieldColumnTwo("MobileFormField", aMobileFormSelectionID.toString())
                } else {
                    aMobileFormColOneList =
                        mSecurityRole!!.setFieldColumnOneSecurityRole(mObjectModule.moduleID, aMobileFormSelectionID.toString())
                    aMobileFormColTwoList =
                        mSecurityRole!!.setFieldColumnTwoSecurityRole(mObjectModule.moduleID, aMobileFormSelectionID.toString())
                }
                // Empty columns are skipped, so they neither add to mFieldSize nor replace the
                // section's existing column list.
                if (aMobileFormColOneList.size > 0) {
                    mFieldSize += aMobileFormColOneList.size
                    getFieldDetails(aMobileFormColOneList, aMobileFormSection, "1")
                }

                if (aMobileFormColTwoList.size > 0) {
                    mFieldSize += aMobileFormColTwoList.size
                    getFieldDetails(aMobileFormColTwoList, aMobileFormSection, "2")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        private fun getcallsingleValue(
            aMobileFormSelectionID: String?,
            aMobileFormSection: MobileFormSection
        ) {
            try {
                var aMobileFormFieldList: ArrayList<MobileFormField>
                if ((mTKHelper.currentUserType).equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                    aMobileFormFieldList =
                        mDBHelper.getMobileFormFieldListwithsection(
                            "MobileFormField",
                            aMobileFormSelectionID!!
                        )
                } else {
                    aMobileFormFieldList =
                        mSecurityRole!!.setFieldSecurityRole(
                            mObjectModule.moduleID,
                            aMobileFormSelectionID ?: ""
                        )
                }
                if (aMobileFormFieldList.size > 0) {
                    mFieldSize += aMobileFormFieldList.size
                    getFieldDetails(aMobileFormFieldList, aMobileFormSection, "0")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getFieldDetails(
            aMobileFormFieldList: ArrayList<MobileFormField>,
            it: MobileFormSection,
            aType: String
        ) {
            // Any exception, such as a null fieldSubTypeID, skips the rest of the loop and the
            // assignment below, so the section keeps its old list.
            try {
                var aFieldList: Field
                if (aMobileFormFieldList.size > 0) {
                    var carePlanSettingsValue = mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandoverReviewedBy','HandoverReviewedByPhoto','HandOverShiftDate','HandOverShiftStartTime','HandOverShiftEndTime','HandoverShiftUserCarer','HandoverOutgoingShiftUserCarer','HandoverNotesName'")
                    if (carePlanSettingsValue != null) {
                        if (carePlanSettingsValue.isNotEmpty()) {
                            // When a setting names this module, fields that a setting also names are hidden
                            var hideSecList = carePlanSettingsValue?.filter {
                                it.fieldValue.equals(mObjectModule.internalName, true) == true
                            }
                            // Fields are hidden only when at least one setting names this module's
                            // internal name and another names the field's internal name.
                            // Comparisons ignore case.
                            if (hideSecList?.isNotEmpty() == true) {
                                for (mMobileFormField in aMobileFormFieldList) {
                                    aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                    val hideFieldName = carePlanSettingsValue?.filter {
                                        it.fieldValue.equals(aFieldList.internalName, true) == true
                                    }
                                    if (hideFieldName?.isNotEmpty() == true) {
                                        hideSecList.forEach { setting ->
                                            mMobileFormField.isVisible = "0"
                                        }
                                    }
                                    aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                    mMobileFormField.mFieldList = aFieldList
                                }
                            } else {
                                for (mMobileFormField in aMobileFormFieldList) {
                                    aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                    // Fields with no matching Field record keep their previous
                                    // mFieldList.
                                    if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                        aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                        mMobileFormField.mFieldList = aFieldList
                                    }
                                }
                            }
                        } else {
                            for (mMobileFormField in aMobileFormFieldList) {
                                aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                    aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                    mMobileFormField.mFieldList = aFieldList
                                }
                            }
                        }
                    } else {
                        for (mMobileFormField in aMobileFormFieldList) {
                            aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                            if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                mMobileFormField.mFieldList = aFieldList
                            }
                        }
                    }
                    // "0" fills the single-column list, and "1" and "2" fill the two column lists.
                    // Any other type loads the field details but attaches them to nothing.
                    when (aType) {
                        "0" -> it.mMobileFormFieldList = aMobileFormFieldList
                        "1" -> it.mMobileFormColOneList = aMobileFormFieldList
                        "2" -> it.mMobileFormColTwoList = aMobileFormFieldList
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
