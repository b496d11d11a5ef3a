package com.pelronix.tkenterprise.screens.checklist

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import java.util.Locale

/**
 * Fragment whose ViewPager shows the checklist tabs; its dialogs send the user to the tab that
 * needs attention.
 */
class TKCheckListTabController : Fragment() {

    private var mContext: Context? = null

    private lateinit var viewPager: ViewPager

    /**
     * Starts true and is only ever set to false inside checkMinAndMaxValidation.
     */
    private var mBoolCoreInformation: Boolean = true

    private val mLogger = Logger()

    private val mTag = TKCheckListTabController::class.java.simpleName

    /**
     * Returns a user-facing message when value lies outside minValue or maxValue, or "" otherwise.
     * A missing or empty bound is not checked, and an empty value skips every check.
     */
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonChecklistCoreSaveValue): String {
            var valueRange = ""
            try {
                if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                                if (aCommonSaveValue.value!!.toDouble() >  aCommonSaveValue.maxValue!!.toDouble()) {
                                    mBoolCoreInformation = false
                                    valueRange =
                                        "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                            .lowercase(Locale.getDefault()) +
                                                ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                                }
                            }
                            if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                                if (aCommonSaveValue.value!!.toDouble() <  aCommonSaveValue.minValue!!.toDouble()) {
                                    mBoolCoreInformation = false
                                    valueRange =
                                        "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                            .lowercase(Locale.getDefault()) +
                                                ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + "  "
                                }
                            }
                        }
                    }
                    // These one-sided checks run after the nested pair and assign valueRange
                    // again, so the last matching check decides the message. With min "10", max
                    // "20" and value "25", the text ends "must be less than 20".
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() >  aCommonSaveValue.maxValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            valueRange =
                                "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                    .lowercase(Locale.getDefault()) +
                                        ".The value must be less than " + aCommonSaveValue.maxValue + " "
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            valueRange = "You've entered wrong value of  " + aCommonSaveValue.fieldLabelName.toString()
                                .lowercase(Locale.getDefault()) +
                                    ".The value must be greater than  " + aCommonSaveValue.minValue + " "
                        }
                    }
                }
                // valueRange is only filled together with clearing the flag, so either branch
                // returns "" when no bound was broken by this value.
                if (!mBoolCoreInformation) {
                    return valueRange
                } else
                    valueRange = ""
            } catch (e: Exception) {
                e.printStackTrace()
                // An empty string is returned both when nothing was out of range and when parsing
                // failed, so callers cannot tell the two apart.
                return ""
            }
            return valueRange

    }

    private fun tabChangeAlert(
        aMessage: String,
        aCommonSaveValue: CommonChecklistCoreSaveValue
    ) {
        try {
            // The branded dialog is used only when the stored flag is exactly "1"; any other
            // value, including the default "0", falls back to the platform AlertDialog.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")

                val dialog = Dialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                // The no-title feature has to be requested before setContentView, or the platform
                // throws once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // With cancel disabled, back cannot close the dialog, so the OK button is the only
                // way out and it always moves the pager.
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)

                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaBtn).text =
                    getString(R.string.ok)
                dialog.findViewById<TextView>(R.id.txt_diaBtn)
                    .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val shapeDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable
                shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    viewPager.currentItem = aCommonSaveValue.tab
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                // activity may be null here; the following activity!! then throws and the dialog
                // is skipped through the catch.
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity!!.resources.getString(R.string.app_name))
                builder.setMessage(aMessage)
                builder.setPositiveButton("Ok") { di, _ ->
                    viewPager.currentItem = aCommonSaveValue.tab
                    di.dismiss()
                }

                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * aTabPostition is a string; only "0" to "4" move the pager, and any other value just closes
     * the dialog.
     */
    private fun tabChangeAlertNotes(aMessage: String, aTabPostition: String) {
        try {
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")

                val dialog = Dialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)

                dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                dialog.findViewById<TextView>(R.id.txt_diaBtn).text =
                    getString(R.string.ok)
                dialog.findViewById<TextView>(R.id.txt_diaBtn)
                    .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val shapeDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable
                shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {

                    when (aTabPostition) {
                        "0" -> {
                            viewPager.currentItem = 0
                            dialog.dismiss()
                        }
                        "1" -> {
                            viewPager.currentItem = 1
                            dialog.dismiss()
                        }
                        "2" -> {
                            viewPager.currentItem = 2
                            dialog.dismiss()
                        }
                        "3" -> {
                            viewPager.currentItem = 3
                            dialog.dismiss()
                        }
                        "4" -> {
                            viewPager.currentItem = 4
                            dialog.dismiss()
                        }
                        else -> {}
                    }
                    // Closes the dialog for positions the when does not match; the matched
                    // branches have already dismissed it.
                    dialog.dismiss()
                }

                dialog.show()
            } else {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity!!.resources.getString(R.string.app_name))
                builder.setMessage(aMessage)
                builder.setPositiveButton("Ok") { di, _ ->
                    when (aTabPostition) {
                        "0" -> {
                            viewPager.currentItem = 0
                            di.dismiss()
                        }
                        "1" -> {
                            viewPager.currentItem = 1
                            di.dismiss()
                        }
                        "2" -> {
                            viewPager.currentItem = 2
                            di.dismiss()
                        }
                        "3" -> {
                            viewPager.currentItem = 3
                            di.dismiss()
                        }
                        "4" -> {
                            viewPager.currentItem = 4
                            di.dismiss()
                        }
                        else -> {}
                    }
                    // Closes the dialog for positions the when does not match.
                    di.dismiss()
                }

                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun tabChangeAlert(
        aContext: Context
    ) {
        try {
            // Built from mContext, so a null mContext throws here and is only logged.
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_checklist_complete_save)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            val mLnrBack = dialog.findViewById<TextView>(R.id.LnrBackTo)
            val mLnK = dialog.findViewById<TextView>(R.id.LnrOk)

            dialog.findViewById<TextView>(R.id.txt_checklist_complete).text = mContext!!.getString(R.string.complete)
            dialog.findViewById<TextView>(R.id.txt_checklist_save).text = mContext!!.getString(R.string.save)
            dialog.findViewById<TextView>(R.id.txt_checklist_complete).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            dialog.findViewById<TextView>(R.id.txt_checklist_save).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            val shapeDrawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_checklist).background as GradientDrawable
            shapeDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

            // OK returns the pager to the first tab; the back button only closes the dialog and
            // stays on the current tab.
            mLnK.setOnClickListener {
                viewPager.currentItem = 0
                dialog.dismiss()
            }

            mLnrBack.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()

        } catch (e: Exception) {
            // Failures here go through mLogger, whereas the other dialogs only print the stack
            // trace.
            mLogger.e(mTag, e.toString())
        }
    }


}
