/*
 * Handles a tap on a two-state icon switch in an edit form: it flips the switch between its yes
 * and no state, which is tracked in the text view's tag, and writes the matching text into the
 * saved value. When the field's internal name is "CheckIn", it first records attendance through
 * the fragment. If location permissions or the location service are missing, it shows a dialog
 * that either opens location settings or records attendance without location. After the flip it
 * notifies the fragment's action-builder logic and triggers a save. One second later it shows the
 * opposite of the current state if a stored preference reports failed validation.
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
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * Bundles the views, field data and save targets for one switch and is itself a no-argument
 * function, so an instance can be passed wherever a () -> Unit callback is expected. The views and
 * value objects are the caller's own instances, so writes here change them directly.
 */
class IconSwitchCreationAction(
    private val aSwitchText: TextView,
    private val aFiledType: Field,
    private val fragment: TKEditFormFragment,
    private val aSwitchLayout: RelativeLayout,
    private val aModule: ArrayList<Module>,
    private val aSaveValue: CommonSaveValue,
    private val aFieldoption: FieldOption,
    private val aSwitchImg: ImageView,
    private val aActionBilderSaveValue:ArrayList<ActionBuilderSaveValue>
) : () -> Unit{
    /**
     * Picks a branch from the current tag, runs the optional check-in step, updates the switch and
     * saved value, tells the fragment, saves, then schedules the validation check; a second call
     * sees the tag the first one left behind.
     */
    override fun invoke() {
        // The try covers only work done during this call; dialog click listeners and the delayed
        // runnable run later, outside it, so an exception thrown there is not caught here.
        try {
                // Tag "1" is what the other branch sets together with value1 and imageYesURL, so
                // this branch turns the switch from yes towards no.
                if (aSwitchText.tag == "1") {

                    Log.e("OnSite", "YES----" + aFiledType.internalName)
                    // Only an internal name exactly equal to "CheckIn" records attendance; equals
                    // is case-sensitive, so "checkin" goes straight to the toggle below.
                    if (aFiledType.internalName.equals("CheckIn")) {

                        // Check-in needs both location permissions and an enabled location service;
                        // otherwise the user is offered the location settings
                        if (ActivityCompat.checkSelfPermission(
                                fragment.mContext!!,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                fragment.mContext!!,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && TKLocation(fragment.mContext!!).isLocationEnabled()
                        ) {
                                    // Location is usable, so attendance is recorded with true;
                                    // this branch passes "1" as the last argument, while the yes
                                    // branch passes "".
                                    fragment.setRotaAttendence(
                                        aSwitchLayout,
                                        aFiledType,
                                        aModule,
                                        aSaveValue,
                                        aSwitchText,
                                        aFieldoption,
                                        aSwitchImg,
                                        true, "1"
                                    )
                        } else {

                                    // Chooses the dialog style: a stored flag of exactly "1"
                                    // builds a custom two-button dialog tinted with the stored
                                    // color; any other value, including the default "0" when
                                    // nothing is stored, falls back to a standard AlertDialog.
                                    if (TKPrefs.getString("is_brand_color_enabled", "0")
                                            .equals("1")
                                    ) {
                                        Log.d("TAG", "hit showActionAlertDialog: 1")
                                        // If mContext is null the !! throws, the catch swallows
                                        // it, and the toggle and save further down are skipped for
                                        // this call.
                                        val dialog: Dialog = Dialog(
                                            (fragment.mContext!!),
                                            R.style.Theme_AppCompat_DayNight_Dialog_Alert
                                        )
                                        // requestWindowFeature must run before setContentView,
                                        // otherwise the platform throws.
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                        // Back press and outside taps cannot close it; each of the
                                        // two buttons dismisses it explicitly.
                                        dialog.setCancelable(false)
                                        // The layout must contain txt_diaTxt, txt_diaYesBtn,
                                        // txt_diaNoBtn and lay_dialog for the lookups below to
                                        // find their views.
                                        dialog.setContentView(R.layout.custom_dialog_twobutton)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaTxt)
                                        ).text = (fragment.mContext!!).getString(R.string.location_alert)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaYesBtn)
                                        ).text = (fragment.mContext!!).getString(R.string.ok)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaNoBtn)
                                        ).text = (fragment.mContext!!).getString(R.string.cancel)

                                        // Both buttons and the border share one stored color
                                        // string, defaulting to "#328AC9"; Color.parseColor throws
                                        // IllegalArgumentException on a malformed value, which
                                        // lands in the catch, so the dialog is not shown and the
                                        // toggle below is skipped.
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaYesBtn)
                                        ).setBackgroundColor(
                                            Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        );
                                        dialog.findViewById<TextView>((R.id.txt_diaNoBtn))
                                            .setBackgroundColor(
                                                Color.parseColor(
                                                    TKPrefs.getString(
                                                        "progress_bar_color_code",
                                                        "#328AC9"
                                                    )
                                                )
                                            )

                                        // The cast assumes lay_dialog's background is a
                                        // GradientDrawable; any other drawable type throws
                                        // ClassCastException into the catch.
                                        val shape: GradientDrawable =
                                            dialog.findViewById<ConstraintLayout>(
                                                (R.id.lay_dialog)
                                            ).background as GradientDrawable

                                        // The stroke width of 3 is in pixels, not dp, so the
                                        // border looks thinner on denser screens.
                                        shape.setStroke(
                                            3, Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        );


                                        // OK only opens the system location settings and closes
                                        // the dialog; no attendance is recorded on this path
                                        // during this call.
                                        dialog.findViewById<TextView>((R.id.txt_diaYesBtn))
                                            .setOnClickListener {
                                                fragment.mContext!!.startActivity(
                                                    Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                    )
                                                )
                                                dialog.dismiss()
                                            }

                                        // Cancel closes the dialog and records attendance with
                                        // false, meaning without a usable location.
                                        dialog.findViewById<TextView>((R.id.txt_diaNoBtn))
                                            .setOnClickListener {
                                                dialog.dismiss()
                                                fragment.setRotaAttendence(
                                                    aSwitchLayout,
                                                    aFiledType,
                                                    aModule,
                                                    aSaveValue,
                                                    aSwitchText,
                                                    aFieldoption,
                                                    aSwitchImg,
                                                    false, "1"
                                                )
                                            }

                                        // show() does not wait for a choice; execution continues
                                        // at once, so the switch flips and the save runs before
                                        // the user picks OK or Cancel.
                                        dialog.show()

                                    } else
                                    {
                                        // AlertDialog closes itself after either button. The
                                        // positive handler therefore only launches settings, while
                                        // the negative handler also records attendance with false.
                                        var alertDialog = AlertDialog.Builder((fragment.mContext))
                                        alertDialog.setTitle(fragment.mContext!!.getString(R.string.app_name))
                                            .setCancelable(false)
                                            .setMessage(fragment.mContext!!.getString(R.string.location_alert))
                                            .setPositiveButton("ok")
                                            { dialogInterface, i ->
                                                fragment.mContext!!.startActivity(
                                                    Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                    )
                                                )
                                            }
                                            .setNegativeButton("Cancel")
                                            { dialogInterface, i ->
                                                dialogInterface.dismiss()
                                                fragment.setRotaAttendence(
                                                    aSwitchLayout,
                                                    aFiledType,
                                                    aModule,
                                                    aSaveValue,
                                                    aSwitchText,
                                                    aFieldoption,
                                                    aSwitchImg,
                                                    false, "1"
                                                )
                                            }
                                            .show()
                                    }
                        }
                    }
                    // Runs whether or not the check-in step ran or its dialog is still open;
                    // loadNoData gets the text view, option and image to draw the no state.
                    fragment.loadNoData(aSwitchText, aFieldoption,aSwitchImg)
                    // The saved value becomes value2, the text paired with the no state.
                    aSaveValue.textValue = aFieldoption.value2
                } else {

                    // Mirrors the check-in handling above for a switch turning to yes; the
                    // recorded calls differ only in passing "" instead of "1" as the last
                    // argument.
                    if (aFiledType.internalName.equals("CheckIn")) {
                        // Check-in needs both location permissions and an enabled location service;
                        // otherwise the user is offered the location settings
                        if (ActivityCompat.checkSelfPermission(
                                fragment.mContext!!,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                fragment.mContext!!,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && TKLocation(fragment.mContext!!).isLocationEnabled()
                        ) {
                                    // Location is usable, so attendance is recorded with true and
                                    // "".
                                    fragment.setRotaAttendence(
                                        aSwitchLayout,
                                        aFiledType,
                                        aModule,
                                        aSaveValue,
                                        aSwitchText,
                                        aFieldoption,
                                        aSwitchImg,
                                        true, ""
                                    )
                        } else {

                                    // Same choice between the brand-colored custom dialog and the
                                    // standard AlertDialog as in the no branch.
                                    if (TKPrefs.getString("is_brand_color_enabled", "0")
                                            .equals("1")
                                    ) {
                                        Log.d("TAG", "hit showActionAlertDialog: 1")
                                        // An exception here, from the context, the color parsing
                                        // or the drawable cast, skips the yes state below, so the
                                        // tag stays unchanged.
                                        val dialog: Dialog = Dialog(
                                            (fragment.mContext!!),
                                            R.style.Theme_AppCompat_DayNight_Dialog_Alert
                                        )
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                        dialog.setCancelable(false)
                                        dialog.setContentView(R.layout.custom_dialog_twobutton)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaTxt)
                                        ).text = (fragment.mContext!!).getString(R.string.location_alert)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaYesBtn)
                                        ).text = (fragment.mContext!!).getString(R.string.ok)
                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaNoBtn)
                                        ).text = (fragment.mContext!!).getString(R.string.cancel)

                                        dialog.findViewById<TextView>(
                                            (R.id.txt_diaYesBtn)
                                        ).setBackgroundColor(
                                            Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        );
                                        dialog.findViewById<TextView>((R.id.txt_diaNoBtn))
                                            .setBackgroundColor(
                                                Color.parseColor(
                                                    TKPrefs.getString(
                                                        "progress_bar_color_code",
                                                        "#328AC9"
                                                    )
                                                )
                                            )

                                        val shape: GradientDrawable =
                                            dialog.findViewById<ConstraintLayout>(
                                                (R.id.lay_dialog)
                                            ).background as GradientDrawable

                                        shape.setStroke(
                                            3, Color.parseColor(
                                                TKPrefs.getString(
                                                    "progress_bar_color_code",
                                                    "#328AC9"
                                                )
                                            )
                                        );


                                        // OK opens location settings without recording attendance.
                                        dialog.findViewById<TextView>((R.id.txt_diaYesBtn))
                                            .setOnClickListener {
                                                fragment.mContext!!.startActivity(
                                                    Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                    )
                                                )
                                                dialog.dismiss()
                                            }

                                        // Cancel records attendance with false and "".
                                        dialog.findViewById<TextView>((R.id.txt_diaNoBtn))
                                            .setOnClickListener {
                                                dialog.dismiss()
                                                fragment.setRotaAttendence(
                                                    aSwitchLayout,
                                                    aFiledType,
                                                    aModule,
                                                    aSaveValue,
                                                    aSwitchText,
                                                    aFieldoption,
                                                    aSwitchImg,
                                                    false, ""
                                                )
                                            }

                                        // Not blocking: the yes state below is applied while the
                                        // dialog is still on screen.
                                        dialog.show()

                                    } else {
                                        // The standard AlertDialog used when the brand color flag
                                        // is not "1".
                                        var alertDialog = AlertDialog.Builder((fragment.mContext))
                                        alertDialog.setTitle(fragment.mContext!!.getString(R.string.app_name))
                                            .setCancelable(false)
                                            .setMessage(fragment.mContext!!.getString(R.string.location_alert))
                                            .setPositiveButton("ok")
                                            { dialogInterface, i ->
                                                fragment.mContext!!.startActivity(
                                                    Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                    )
                                                )
                                            }
                                            .setNegativeButton("Cancel")
                                            { dialogInterface, i ->
                                                dialogInterface.dismiss()
                                                fragment.setRotaAttendence(
                                                    aSwitchLayout,
                                                    aFiledType,
                                                    aModule,
                                                    aSaveValue,
                                                    aSwitchText,
                                                    aFieldoption,
                                                    aSwitchImg,
                                                    false, ""
                                                )
                                            }
                                            .show()
                                    }
                        }
                    }
                    // Text, image, tag and saved value are all set to the yes side, so the next
                    // call and the delayed check both see tag "1".
                    aSwitchText.text = aFieldoption.value1
                    fragment.LoadSwichImage(
                        aFieldoption.imageYesURL,
                        aSwitchImg,
                        aSwitchText
                    )
                    // Setting the tag to "1" is what routes the next tap into the no branch.
                    aSwitchText.tag = "1"
                    aSaveValue.textValue = aFieldoption.value1
                }
            // The index is computed after the branch has run. The yes branch always leaves tag
            // "1", giving 0. After the no branch the index is 1 unless the tag still reads "1".
            fragment.onActionBuilderUpdate(
                aActionBilderSaveValue, aFiledType, aSwitchText,
                aSwitchLayout, aSaveValue, if (aSwitchText.tag == "1") 0 else 1,aFieldoption
            )

            // Triggers a save with false; a null onSaveData makes the !! throw into the catch, so
            // the delayed check below is never scheduled.
            fragment.onSaveData!!.OnSave(false)


            // Handler() with no looper argument binds to the calling thread's looper, so invoke
            // must run on a thread that has one; the runnable fires after 1000 ms.
            Handler().postDelayed({
                // The flag is read only when the delay ends, so only a value present by then
                // affects this call; with the default false the switch is left as it is.
                if (TKPrefs.getBoolean("ValidationFailed", false)) {
                    // Shows the opposite of the state now in the tag: a switch showing yes is
                    // redrawn as no through loadNoData, anything else as yes.
                    if (aSwitchText.tag == "1") {
                        fragment.loadNoData(aSwitchText, aFieldoption, aSwitchImg)
                    } else {
                        // Rebuilds the yes state the same way as the yes branch, but
                        // aSaveValue.textValue is not changed here and neither the action-builder
                        // update nor the save runs again.
                        aSwitchText.text = aFieldoption.value1
                        fragment.LoadSwichImage(
                            aFieldoption.imageYesURL,
                            aSwitchImg,
                            aSwitchText
                        )
                        aSwitchText.tag = "1"
                        // Removes any color filter on the image so the yes icon draws without a
                        // tint.
                        aSwitchImg.setColorFilter(null)
                    }
                }
            }, 1000)


        } catch (e: Exception) {
            // Errors are only printed. The switch can be left partly updated, for example with its
            // tag changed but no save run.
            e.printStackTrace()
        }
    }

}
