package com.pelronix.tkenterprise.screens.checklist

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger

class TKCheckListTabController() : Fragment(){



    private var mFragmentManager: TKFragmentManager? = null
    private var mPassModule: Module? = null
    private var mIsEdit: String? = null
    private var mMenuLink = false
    private lateinit var viewPager: ViewPager

    private val mLogger = Logger()
    private val mTag = TKCheckListTabController::class.java.simpleName

    companion object {
        /**
         * Shared by every instance of this class, so opening another checklist replaces the entry
         * id that the save and complete steps use.
         */
        private var checklistEntryID : String = ""
    }

    private var mIsIncludeAssignedToSignature = ""
    private var mIsIncludeSharedWithSignature = ""
    private var mNextAssessmentDateValue = ""

    private var mCheckListEntrySignatureList = ArrayList<ChecklistEntrySignatures>()

    /**
     * Saves without asking for a next assessment date: values are written and the entry is marked
     * through the on-save update, not through updateCheckLisIsCompleted.
     */
    private fun confirmTabChange(tkCheckListTabController: TKCheckListTabController, aDialog: Dialog, view: View){
        tkCheckListTabController.insertAllCheckListValuesintoDB()
        aDialog.dismiss()
        tkCheckListTabController.updateEntryTableLocalStatus()

        tkCheckListTabController.getMDBHelper().updateChecklisIsCompletedonSave("ChecklistEntry", checklistEntryID)

        // "1" pops one screen and "0" pops two; any other value leaves the back stack unchanged.
        if (tkCheckListTabController.mIsEdit == "1") {
            tkCheckListTabController.mFragmentManager?.onBackPress()
        } else if (tkCheckListTabController.mIsEdit == "0") {
            tkCheckListTabController.mFragmentManager?.onBackPress()
            tkCheckListTabController.mFragmentManager?.onBackPress()
        }

        // Needs the host to be TKMainActivity; with any other host the cast throws.
        if (tkCheckListTabController.mMenuLink) {
            (tkCheckListTabController.context as TKMainActivity).openDrawer()
        }

    }

    private fun checkTabChangeSignatures(tkCheckListTabController: TKCheckListTabController, aContext: Context, aDialog: Dialog, view: View){

        // Requires mPassModule to be set. When execution is allowed, only type "4" signatures are
        // checked; otherwise the assigned-to and shared-with rules apply.
        if (tkCheckListTabController.mPassModule!!.isAllowChecklistExecution == "1") {

            if(tkCheckListTabController.validateSignatureBY(aContext, aDialog)) {
                tkCheckListTabController.checkNextAssessmentDateValidation(aDialog)
            }
        } else {

            if(tkCheckListTabController.validateAssignedToSignature(aContext, aDialog)) {
                tkCheckListTabController.checkNextAssessmentDateValidation(aDialog)
            }
        }

    }


    private fun insertCompleteData(){
        insertAllCheckListValuesintoDB()
        // Unlike confirmTabChange, this stores mNextAssessmentDateValue with the completion.
        getMDBHelper().updateCheckLisIsCompleted("ChecklistEntry", checklistEntryID, mNextAssessmentDateValue)
        updateEntryTableLocalStatus()

        if (mIsEdit == "1") {
            mFragmentManager?.onBackPress()
        } else if (mIsEdit == "0") {
            mFragmentManager?.onBackPress()
            mFragmentManager?.onBackPress()
        }

        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }

    }

    private fun checkNextAssessmentDateValidation(aMainDialog: Dialog){

        try {

            // Only the first row is read. A missing row or a value other than "1" completes the
            // entry without asking for a date.
            val logoOrientationList: ArrayList<Settings> = getMDBHelper().getSettingsInfo("Settings", "IsNextAssessmentDateEnabled")

            if(logoOrientationList.size > 0){
                if(logoOrientationList[0].fieldValue  == "1"){
                    showAssessmentDateDialog(aMainDialog)
                } else {
                    aMainDialog.dismiss()
                    insertCompleteData()
                }
            } else {
                aMainDialog.dismiss()
                insertCompleteData()
            }

        } catch (e: Exception){
            mLogger.e(mTag, e.toString())
        }

    }


    private fun validateSignatureBY(aContext: Context, aMainDialog: Dialog) : Boolean{

        try {

            // A row counts as signed once it has any non-empty image URL.
            val checkListSQBY = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "4" }

            if(checkListSQBY.isNotEmpty()){
                aMainDialog.dismiss()
                tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload signature")
                return false
            }

        } catch (e: Exception){
            mLogger.e(e.toString())
        }

        return true
    }


    private fun validateAssignedToSignature(aContext: Context, aMainDialog: Dialog) : Boolean{

        try {

            // Type ids used here: "1" assigned to, "2" shared with, "3" contact. Checks run in
            // that order, and only the first gap found is reported, after the main dialog is
            // dismissed.
            if(mIsIncludeAssignedToSignature == "1" && mIsIncludeSharedWithSignature == "1"){

                // An empty list fails outright, because neither required signature row exists.
                if(mCheckListEntrySignatureList.size == 0) {
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Assigned To and Shared With signatures")
                    return false
                } else if(mCheckListEntrySignatureList.isNotEmpty()) {

                    val checkListAssignedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "1" }
                    val checkListSharedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "2" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }

                    // A type with no rows at all does not block. Only rows that exist but have no
                    // image do.
                    if(checkListAssignedToSQ.isNotEmpty() && checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Assigned To and Shared With signatures")
                        return false
                    } else if(checkListAssignedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                        return false
                    } else if(checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }

                }

            } else if(mIsIncludeAssignedToSignature == "1"){
                if(mCheckListEntrySignatureList.isEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                    return false
                } else {
                    val checkListAssignedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "1" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }
                    if(checkListAssignedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Assigned To signature")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }
                }

            }  else if(mIsIncludeSharedWithSignature == "1"){
                if(mCheckListEntrySignatureList.isEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                    return false
                } else {

                    val checkListSharedToSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "2" }
                    val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }

                    if(checkListSharedToSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload the Shared With signatures")
                        return false
                    } else if(checkListContactSQ.isNotEmpty()){
                        aMainDialog.dismiss()
                        tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                        return false
                    }
                }
            } else if(mPassModule!!.internalName == "Business" || mPassModule!!.internalName == "Contact") {
                val checkListContactSQ = mCheckListEntrySignatureList.filter { it.signatureImageURL.isNullOrEmpty() && it.signTypeId == "3" }
                if(checkListContactSQ.isNotEmpty()){
                    aMainDialog.dismiss()
                    tabChangeAlertSignatureAlert(aContext,"In Signature tab, please upload Contact Users signature")
                    return false
                }
            }

        } catch (e: Exception){
            mLogger.e(mTag, e.toString())
            // Here a failure blocks completion, while validateSignatureBY lets it through.
            return false
        }

        return true
    }


    private fun tabChangeAlertSignatureAlert(aContext : Context, aMessage : String) {


        try {

            // Both branches can be closed only with the button, because cancel and outside-touch
            // are off, so the user always ends up on the signature tab.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {

                Log.d("TAG", "hit showActionAlertDialog: 1")
                val tkDialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                tkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                tkDialog.setCancelable(false)
                tkDialog.setContentView(R.layout.custom_dialog_onebutton)
                tkDialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                tkDialog.findViewById<TextView>(R.id.txt_diaBtn).text = getString(R.string.ok)

                (tkDialog.findViewById<TextView>(R.id.txt_diaBtn)).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                ((tkDialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)).background as GradientDrawable).setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                // Closing the alert jumps to the signature tab
                tkDialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    tkDialog.dismiss()
                    // Index 4 is the fifth page. viewPager must already be initialised.
                    viewPager.currentItem = 4
                }

                tkDialog.show()


            } else {

                val builder = AlertDialog.Builder(aContext)
                builder.setMessage(aMessage)
                    .setTitle(aContext.getString(R.string.app_name)).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                        DialogInterface.OnClickListener { di, i ->
                            di.dismiss()

                            viewPager.currentItem = 4

                        })
                    .setNegativeButton(getString(R.string.complete),
                        DialogInterface.OnClickListener { di, i ->
                            di.dismiss()
                        })

                val alert = builder.create()
                alert.setCanceledOnTouchOutside(false)
                alert.show()

                // AlertDialog buttons exist only after show(), so they are coloured and hidden
                // here.
                val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))

                val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
                // The complete button is hidden, so OK is the only choice.
                negativeButton.visibility= View.GONE
            }


        } catch ( e: Exception){
            e.printStackTrace()
        }


    }


}
