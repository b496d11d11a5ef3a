/*
 * Handles a tap on a two-state icon switch in an edit form by flipping the shown value between the
 * option's value1 and value2 and writing the result into the shared save value. The switch text
 * view's tag holds the state: "1" means value1 is shown, and the tap takes the opposite branch.
 * For a field whose internal name is CheckIn, the tap first checks location permissions and
 * whether location is on, then either reports attendance to the fragment at once or asks the user
 * to open location settings. After the flip, action-builder rules are refreshed and a save is
 * requested. One second later the flip is undone if a stored validation flag is set.
 */
package com.pelronix.tkenterprise.screens

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs

import kotlin.jvm.internal.Ref

/**
 * Each instance is built for one switch, from the views and save objects it updates, and is called
 * as a plain no-argument function, so it can be passed as a () -> Unit click callback.
 */
internal class IconSwitchTapAction(
    mSwitchText: TextView,
    aFiled: Field,
    fragment: TKEditFormFragment,
    aSwitchLayout: RelativeLayout,
    aModule: Ref.ObjectRef<ArrayList<Module>>,
    aSaveMultiValue: CommonSaveValue,
    aFieldoption: FieldOption,
    mSwitchImg: ImageView,
    aActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>
) : () -> Unit {
    /**
     * The constructor arguments are kept unchanged in fields so that the tap handler can reach
     * them, and so can the dialog and delayed callbacks it creates, which run after invoke
     * returns.
     */
    private val aSwitchText = mSwitchText
    private val aFiledType = aFiled
    private val formFragment = fragment
    private val aSwitchLayout = aSwitchLayout
    /**
     * A mutable box whose element is read at each call, so a callback that fires later, such as a
     * dialog's Cancel, passes the module list the box holds at that moment rather than the one it
     * held at construction.
     */
    private val aModule = aModule
    private val aSaveValue = aSaveMultiValue
    private val aFieldoption = aFieldoption
    private val aSwitchImg = mSwitchImg
    private val aActionBilderSaveValue = aActionBilderSaveValue

    override fun invoke() {
        // Captured by the dialog callbacks. It becomes true only when both location permissions
        // are granted and location is on, and each Cancel handler sets it back to false before
        // reporting.
        var isPermission = false
        // Any exception thrown while the tap is handled, such as a color string that
        // Color.parseColor rejects or a dialog background of another drawable type, is printed and
        // ends the handler. No action-builder update, save or delayed revert then happens for that
        // tap. Button listeners run later and are outside this catch.
        try {
            // Tag "1" means the switch currently shows value1, so this branch moves it to value2.
            if (aSwitchText.tag == "1") {
                Log.e("OnSite", "YES----" + aFiledType.getInternalName())
                if (aFiledType.getInternalName().equals("CheckIn")) {
                    // Attendance is reported straight away only when fine location is granted,
                    // coarse location is granted and TKLocation reports location enabled. If any
                    // of the three fails, the location prompt is shown instead.
                    if (ActivityCompat.checkSelfPermission(
                            formFragment.mContext!!,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(
                            formFragment.mContext!!,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        && TKLocation(formFragment.mContext!!).isLocationEnabled()
                    ) {
                        isPermission = true
                        // Runs before the switch is flipped below, so the fragment receives the
                        // views still in their old state. The last argument is "1" on this branch
                        // and an empty string on the other.
                        formFragment.setRotaAttendence(
                            aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                            aSwitchText, aFieldoption, aSwitchImg!!, isPermission, "1"
                        )
                    } else {
                        // A preference value of "1" selects the branded custom dialog. Any other
                        // value, including the default "0", falls back to a stock AlertDialog with
                        // the same message.
                        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                            Log.d("TAG", "hit showActionAlertDialog: 1")
                            val dialog = Dialog(formFragment.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            // Not cancelable, so back presses and outside taps do not close it and
                            // the user must choose a button.
                            dialog!!.setCancelable(false)
                            dialog!!.setContentView(R.layout.custom_dialog_twobutton)

                            val lbl_text = dialog.findViewById(ViewIds.txt_diaTxt) as TextView
                            lbl_text.text = formFragment.mContext!!.getString(R.string.location_alert)

                            var yesBtn = dialog.findViewById(ViewIds.txt_diaYesBtn) as TextView
                            yesBtn.text = formFragment.mContext!!.getString(R.string.ok)

                            val noBtn = dialog.findViewById(ViewIds.txt_diaNoBtn) as TextView
                            noBtn.text = formFragment.mContext!!.getString(R.string.cancel)

                            // Brand color string from preferences, with the given hex as the
                            // default. It fills both buttons and the 3-pixel border of the
                            // dialog's background.
                            val rightButtonColorCode = TKPrefs.getString("progress_bar_color_code", "#328AC9")
                            val dialog_layMain = dialog.findViewById(ViewIds.lay_dialog) as ConstraintLayout
                            val diaYesBt = dialog.findViewById(ViewIds.txt_diaYesBtn) as TextView

                            diaYesBt.setBackgroundColor(Color.parseColor(rightButtonColorCode))
                            dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                .setBackgroundColor(Color.parseColor(rightButtonColorCode))
                            // The cast requires the dialog root's background to be a
                            // GradientDrawable. With any other background the exception is caught
                            // by the outer handler and the dialog is never shown.
                            val gradientDrawable = dialog_layMain.background as GradientDrawable
                            gradientDrawable.setStroke(3, Color.parseColor(rightButtonColorCode))

                            yesBtn = dialog.findViewById(ViewIds.txt_diaYesBtn)
                            // OK only opens the system location settings and closes the dialog.
                            // Attendance is not reported on this path.
                            yesBtn.setOnClickListener {
                                formFragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                dialog.dismiss()
                            }

                            val btnNo = dialog.findViewById(ViewIds.txt_diaNoBtn) as TextView
                            // Cancel reports attendance without location, passing false for the
                            // permission flag.
                            btnNo.setOnClickListener {
                                dialog.dismiss()
                                isPermission = false
                                formFragment.setRotaAttendence(
                                    aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                                    aSwitchText, aFieldoption, aSwitchImg!!, isPermission, "1"
                                )
                            }
                            dialog.show()
                        } else {
                            // Same choices as the custom dialog: ok opens location settings
                            // without reporting, and Cancel reports with isPermission set to
                            // false.
                            val builder = AlertDialog.Builder(formFragment.mContext)
                            builder.setTitle(
                                formFragment.mContext!!.getString(R.string.app_name)
                            )
                                .setCancelable(false)
                                .setMessage(formFragment.mContext!!.getString(R.string.location_alert))
                                .setPositiveButton("ok") { dialog, which -> formFragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                                .setNegativeButton("Cancel") { dialog, which ->
                                    dialog.dismiss()
                                    isPermission = false
                                    formFragment.setRotaAttendence(
                                        aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                                        aSwitchText, aFieldoption, aSwitchImg!!, isPermission, "1"
                                    )
                                }.show()
                        }
                    }
                }

                // The flip to value2 runs whatever the CheckIn path chose, even while a location
                // prompt is still open.
                formFragment.loadNoData(aSwitchText, aFieldoption, aSwitchImg!!)
                aSaveValue.setTextValue(aFieldoption.value2)
            } else {
                // Same CheckIn handling as the branch above, but for a switch moving to value1,
                // with an empty string as the final argument.
                if (aFiledType.getInternalName().equals("CheckIn")) {
                    if (ActivityCompat.checkSelfPermission(
                            formFragment.mContext!!,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(
                            formFragment.mContext!!, Manifest.permission
                                .ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED && TKLocation(
                            formFragment.mContext!!
                        ).isLocationEnabled()
                    ) {

                        isPermission = true
                        formFragment.setRotaAttendence(
                            aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                            aSwitchText, aFieldoption, aSwitchImg!!, isPermission, ""
                        )

                    } else {
                        // Same dialog choice as before: the branded layout with brand colors, or a
                        // stock AlertDialog.
                        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                            Log.d("TAG", "hit showActionAlertDialog: 1")
                            val dialog = Dialog(formFragment.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog!!.setCancelable(false)
                            dialog!!.setContentView(R.layout.custom_dialog_twobutton)

                            val lbl_text = dialog.findViewById(ViewIds.txt_diaTxt) as TextView
                            lbl_text.text = formFragment.mContext!!.getString(R.string.location_alert)

                            var yesBtn = dialog.findViewById(ViewIds.txt_diaYesBtn) as TextView
                            yesBtn.text = formFragment.mContext!!.getString(R.string.ok)

                            val noBtn = dialog.findViewById(ViewIds.txt_diaNoBtn) as TextView
                            noBtn.text = formFragment.mContext!!.getString(R.string.cancel)

                            val rightButtonColorCode = TKPrefs.getString("progress_bar_color_code", "#328AC9")
                            val dialog_layMain = dialog.findViewById(ViewIds.lay_dialog) as ConstraintLayout
                            val diaYesBt = dialog.findViewById(ViewIds.txt_diaYesBtn) as TextView

                            diaYesBt.setBackgroundColor(Color.parseColor(rightButtonColorCode))
                            dialog.findViewById<TextView>(ViewIds.txt_diaNoBtn)
                                .setBackgroundColor(Color.parseColor(rightButtonColorCode))
                            val gradientDrawable = dialog_layMain.background as GradientDrawable
                            gradientDrawable.setStroke(3, Color.parseColor(rightButtonColorCode))

                            yesBtn = dialog.findViewById(ViewIds.txt_diaYesBtn)
                            yesBtn.setOnClickListener {
                                formFragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                dialog.dismiss()
                            }

                            val btnNo = dialog.findViewById(ViewIds.txt_diaNoBtn) as TextView
                            btnNo.setOnClickListener {
                                dialog.dismiss()
                                isPermission = false
                                formFragment.setRotaAttendence(
                                    aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                                    aSwitchText, aFieldoption, aSwitchImg!!, isPermission, ""
                                )
                            }
                            dialog.show()
                        } else {
                            val builder = AlertDialog.Builder(formFragment.mContext)
                            builder.setTitle(
                                formFragment.mContext!!.getString(R.string.app_name)
                            )
                                .setCancelable(false)
                                .setMessage(formFragment.mContext!!.getString(R.string.location_alert))
                                .setPositiveButton("ok") { dialog, which -> formFragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                                .setNegativeButton("Cancel") { dialog, which ->
                                    dialog.dismiss()
                                    isPermission = false
                                    formFragment.setRotaAttendence(
                                        aSwitchLayout, aFiledType, aModule.element, aSaveValue,
                                        aSwitchText, aFieldoption, aSwitchImg!!, isPermission, ""
                                    )
                                }.show()
                        }
                    }
                }
                // The switch now shows value1 and the yes image and carries tag "1". The
                // action-builder update and the delayed revert read this state next.
                aSwitchText.text = aFieldoption.value1
                formFragment.LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg!!, aSwitchText)
                aSwitchText.tag = "1"
                aSaveValue.setTextValue(aFieldoption.value1)
            }
            // The numeric argument is 0 when the switch now holds tag "1" and 1 otherwise. For
            // example, tapping a switch tagged "0" sets the tag to "1" and sends 0.
            formFragment.onActionBuilderUpdate(
                aActionBilderSaveValue,
                aFiledType, aSwitchText!!, aSwitchLayout, aSaveValue,
                if (aSwitchText.tag == "1") 0 else 1, aFieldoption
            )
            // The delayed check below reads the ValidationFailed preference one second after this
            // call, so it sees whatever value the save has stored by then.
            formFragment.onSaveData!!.OnSave(false)
            // The no-argument Handler posts to the Looper of the thread that runs invoke.
            val handler = Handler()
            // After the save has run, put the switch back if validation failed
            val mRunnable = Runnable {
                if (TKPrefs.getBoolean("ValidationFailed", false)) {
                    // Branches on the state after the toggle: tagged "1" goes back to no, anything
                    // else goes back to yes. This revert also restores the text value and
                    // action-builder rules.
                    if (aSwitchText.tag == "1") {
                        formFragment.loadNoData(aSwitchText, aFieldoption, aSwitchImg!!)
                        aSaveValue.setTextValue(aFieldoption.value2)
                    } else {
                        aSwitchText.text = aFieldoption.value1
                        formFragment.LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg!!, aSwitchText)
                        aSwitchText.tag = "1"
                        // When going back to yes, the revert also clears any color filter left on
                        // the image.
                        aSwitchImg!!.colorFilter = null
                        aSaveValue.setTextValue(aFieldoption.value1)
                    }
                    formFragment.onActionBuilderUpdate(
                        aActionBilderSaveValue,
                        aFiledType, aSwitchText, aSwitchLayout, aSaveValue,
                        if (aSwitchText.tag == "1") 0 else 1, aFieldoption
                    )
                }
            }
            // The check runs once, 1000 ms after the tap.
            handler.postDelayed(mRunnable, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
