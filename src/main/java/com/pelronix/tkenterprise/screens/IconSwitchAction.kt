/*
 * Toggles a two-state icon switch in an edit form between its option's value1 and value2, keeping
 * the shared save value and action-builder list in step. The fragment hands over its views and
 * model objects, and invoke reads the current state from the text view's tag, where "1" means on.
 * For a "CheckIn" field, the toggle first needs fine and coarse location permission and location
 * turned on. With all three it records attendance and carries on; without them it shows a prompt
 * and stops. A toggle that runs to the end finishes with one onActionBuilderUpdate call, whose
 * flag comes from the tag.
 */
package com.pelronix.tkenterprise.screens

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * Holds the views and model objects of one switch field. Because it implements () -> Unit, the
 * instance can itself be passed as a no-argument callback, and each invoke performs one toggle on
 * the same shared objects.
 */
internal class IconSwitchAction(
    private val aSwitchText: TextView,
    private val aFiledType: Field,
    private val fragment: TKEditFormFragment,
    private val aSwitchLayout: RelativeLayout,
    private val aModule: ArrayList<Module>,
    private val aSaveValue: CommonSaveValue,
    private val aFieldoption: FieldOption,
    private val aSwitchImg: ImageView,
    private val aActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>
): () -> Unit {


    // Toggles the switch; a "CheckIn" field also records attendance and asks for location access when missing.
    override fun invoke() {
      // Any exception thrown before invoke returns is caught below and only printed, leaving the
      // toggle half done. Examples are a null mContext, a colour string that Color.parseColor
      // rejects, or a dialog background that is not a GradientDrawable. The dialog click handlers
      // run later, outside this try.
      try {
       // The dialog callbacks capture this var, but invoke has already returned when they run, so
       // their assignment only changes the value they pass to setRotaAttendence.
       var isPermission = false
        // Tag "1" means the switch is on now, so this branch turns it off; any other tag, null
        // included, goes to the turning-on branch.
        if (aSwitchText.tag == "1") {
            Log.e("OnSite", "YES----" + aFiledType.internalName )
            // Only a field whose internalName is exactly "CheckIn" involves location and
            // attendance; every other field goes straight to the toggle.
            if (aFiledType.internalName == "CheckIn") {
                // Check-in needs fine and coarse location both granted and location enabled; if
                // any of the three fails, the prompt below replaces the attendance call.
                if ((ActivityCompat.checkSelfPermission(fragment.mContext!!,  Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        fragment.mContext!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) ==
                            PackageManager.PERMISSION_GRANTED) && TKLocation(fragment.mContext!!).isLocationEnabled()
                ) {
                    isPermission = true
                    // Records attendance with permission true, then falls through to the toggle;
                    // the last argument "1" marks that the switch was on when tapped, where the
                    // other branch passes an empty string.
                    fragment.setRotaAttendence(
                        aSwitchLayout,
                        aFiledType,
                        aModule,
                        aSaveValue,
                        aSwitchText,
                        aFieldoption,
                        aSwitchImg,
                        isPermission, "1"
                    )
                } else {
                    // The branded dialog is used only when the stored flag is exactly "1"; a
                    // missing key defaults to "0" and leads to the plain AlertDialog below.
                    if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                        Log.d("TAG", "hit showActionAlertDialog: 1")
                        // custom_dialog_twobutton must contain txt_diaTxt, txt_diaYesBtn,
                        // txt_diaNoBtn and lay_dialog, or findViewById returns null and the calls
                        // on it throw.
                        val dialog = Dialog(fragment.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // Not cancelable, so back presses and outside taps do nothing and the user
                        // must choose one of the two buttons.
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.custom_dialog_twobutton)
                        dialog.findViewById<TextView>(R.id.txt_diaTxt).setText(fragment.mContext!!.getString(R.string.location_alert))
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn)
                            .setText(fragment.mContext!!.getString(R.string.ok))
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn)
                            .setText(fragment.mContext!!.getString(R.string.cancel))
                        // Both buttons and the border take the stored brand colour, defaulting to
                        // "#328AC9"; a stored value that parseColor cannot read throws and ends
                        // the whole toggle in the catch.
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        // The root layout's background is cast to GradientDrawable so a 3-pixel
                        // border can be drawn; a background of any other drawable type throws
                        // ClassCastException here.
                        val bgShape =
                            dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                        bgShape.setStroke(
                            3, Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        // OK opens the system location settings and closes the dialog without
                        // recording anything or changing the switch, so the user has to tap again
                        // after returning.
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                            fragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            dialog.dismiss()
                        }
                        // Cancel records attendance with isPermission false, after the
                        // action-builder update that a toggle without the prompt makes.
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                            dialog.dismiss()
                            isPermission = false
                            // Flag 1 here, while the turning-on branch's Cancel passes 0.
                            fragment.onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, 1, aFieldoption)
                            fragment.setRotaAttendence(
                                aSwitchLayout,
                                aFiledType,
                                aModule,
                                aSaveValue,
                                aSwitchText,
                                aFieldoption,
                                aSwitchImg,
                                isPermission, "1"
                            )
                        }
                        // show returns at once, so invoke reaches the CheckIn return check below
                        // while the dialog is still open.
                        dialog.show()

                    } else {
                        // Fallback dialog, with the same message and not cancelable. AlertDialog
                        // buttons also dismiss it on their own, so OK only has to open the
                        // settings screen.
                        AlertDialog.Builder(fragment.mContext)
                            .setTitle(fragment.mContext!!.getString(R.string.app_name))
                            .setCancelable(false)
                            .setMessage(fragment.mContext!!.getString(R.string.location_alert))
                            .setPositiveButton("ok") { dialog, id ->
                                fragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            }
                            .setNegativeButton("Cancel") { dialog, id ->
                                dialog.dismiss()
                                // Same outcome as the branded Cancel: action-builder flag 1 first,
                                // then attendance with permission false and "1".
                                isPermission = false
                                fragment.onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, 1, aFieldoption)
                                fragment.setRotaAttendence(
                                    aSwitchLayout,
                                    aFiledType,
                                    aModule,
                                    aSaveValue,
                                    aSwitchText,
                                    aFieldoption,
                                    aSwitchImg,
                                    isPermission, "1"
                                )
                            }
                            .show()
                    }
                }
            }
            // While the location prompt is open nothing changes: OK records nothing, and Cancel
            // moves the switch to value2 as it records attendance.
            if (aFiledType.internalName == "CheckIn" && !isPermission) return
            // Unlike the turning-on path, this one does not set the tag itself, so newTag below
            // depends on what loadNoData leaves in the tag.
            fragment.loadNoData(aSwitchText, aFieldoption, aSwitchImg)
            // The saved text takes value2, the counterpart of value1 stored when the switch turns
            // on.
            aSaveValue.setTextValue(aFieldoption.value2)
        } else {
            // Mirrors the check above for turning the switch on. The only differences are the
            // empty last argument to setRotaAttendence and action-builder flag 0 in the Cancel
            // handlers.
            if (aFiledType.internalName == "CheckIn") {
                if ((ActivityCompat.checkSelfPermission(
                        fragment.mContext!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) ==
                            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(fragment.mContext!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) && TKLocation(fragment.mContext!!).isLocationEnabled()
                ) {
                    // Permission present, so attendance is recorded at once and execution falls
                    // through to set value1 and the "1" tag.
                    isPermission = true
                    fragment.setRotaAttendence(
                        aSwitchLayout,
                        aFiledType,
                        aModule,
                        aSaveValue,
                        aSwitchText,
                        aFieldoption,
                        aSwitchImg,
                        isPermission, ""
                    )
                } else {
                    // Same branded-versus-plain choice as in the off branch, driven by the same
                    // stored flag.
                    if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                        Log.d("TAG", "hit showActionAlertDialog: 1")
                        val dialog = Dialog(fragment.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.custom_dialog_twobutton)
                        dialog.findViewById<TextView>(R.id.txt_diaTxt).setText(fragment.mContext!!.getString(R.string.location_alert))
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn)
                            .setText(fragment.mContext!!.getString(R.string.ok))
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn)
                            .setText(fragment.mContext!!.getString(R.string.cancel))
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        val bgShape =
                            dialog.findViewById<ConstraintLayout>(R.id.lay_dialog).background as GradientDrawable
                        bgShape.setStroke(
                            3, Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                            fragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            dialog.dismiss()
                        }
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                            dialog.dismiss()
                            isPermission = false
                            // Passes 0, the same flag the normal path computes after setting the
                            // tag to "1", and then records attendance with permission false.
                            fragment.onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, 0, aFieldoption)
                            fragment.setRotaAttendence(
                                aSwitchLayout,
                                aFiledType,
                                aModule,
                                aSaveValue,
                                aSwitchText,
                                aFieldoption,
                                aSwitchImg,
                                isPermission,
                                ""
                            )
                        }
                        dialog.show()

                    } else {
                        // Plain fallback with fixed "ok" and "Cancel" labels rather than string
                        // resources.
                        AlertDialog.Builder(fragment.mContext)
                            .setTitle(fragment.mContext!!.getString(R.string.app_name))
                            .setCancelable(false)
                            .setMessage(fragment.mContext!!.getString(R.string.location_alert))
                            .setPositiveButton("ok") { dialog, id ->
                                fragment.mContext!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            }
                            .setNegativeButton("Cancel") { dialog, id ->
                                dialog.dismiss()
                                isPermission = false
                                // Flag 0, as in the branded Cancel of this branch.
                                fragment.onActionBuilderUpdate(aActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, 0, aFieldoption)
                                fragment.setRotaAttendence(
                                    aSwitchLayout,
                                    aFiledType,
                                    aModule,
                                    aSaveValue,
                                    aSwitchText,
                                    aFieldoption,
                                    aSwitchImg,
                                    isPermission, ""
                                )
                            }
                            .show()
                    }
                }
            }

            // As above: a check-in waiting on the location prompt turns on only through Cancel,
            // which records attendance.
            if (aFiledType.internalName == "CheckIn" && !isPermission) return
            // Text and image change first, then the tag becomes "1", then value1 is saved. The tag
            // must be set before newTag is computed so that this path yields 0.
            aSwitchText.setText(aFieldoption.value1)
            // Shows the option's "yes" image next to the new text.
            fragment.LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg, aSwitchText)
            aSwitchText.setTag("1")
            aSaveValue.setTextValue(aFieldoption.value1)
        }
        // Worked case: turning on sets the tag to "1" just above, so newTag is 0, and any other
        // tag gives 1. The flag is therefore the inverse of the on state read after the toggle.
        val newTag = if (aSwitchText.getTag() == "1") 0 else 1
        // Runs once per toggle that reaches the end. A check-in that showed the prompt returned
        // earlier and makes this call from its Cancel handler instead, while its OK makes none.
        fragment.onActionBuilderUpdate(
            aActionBilderSaveValue,
            aFiledType,
            aSwitchText,
            aSwitchLayout,
            aSaveValue,
            newTag,
            aFieldoption
        )
    } catch (e: Exception) {
        // Errors are only printed; the text, image, tag, saved value and action-builder list may
        // be left partly updated.
        e.printStackTrace()
    }

}
}
