/*
 * A dialog with no title and a transparent background that shows a progress wheel and a loading
 * text from the custom_dialog_box layout. The constructor inflates the layout, finds both views
 * and colours the wheel from the progress_bar_color_code preference, falling back to #328AC9. Any
 * failure during that setup is only printed by printStackTrace. setMessage then replaces the text,
 * and it relies on the constructor having found the text view.
 */
package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pnikosis.materialishprogress.ProgressWheel

class TKProgressDialog(context: Context) : Dialog(context) {
    /**
     * Description: Declaring UI elements.
     */
    private var myLoadingTxt: TextView? = null
    private var myProgressWheel: ProgressWheel? = null
    private val TAG = "TKProgressDialog"

    /**
     * Description: Declaring Global Objects.
     */
    private var myContext: Context? = null
    private var myAppContext: Context? = null
    /**
     * Description: Declaring Objects.
     */
    val aGlobalSettings: Globalsetting = TKPrefs.getObject("globalsettings", Globalsetting::class.java)

    init {
        try {
            myContext = context
            // The no-title feature has to be requested before setContentView installs the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.custom_dialog_box)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            /*Initialize UI elements*/
            myLoadingTxt =
                findViewById<View>(R.id.custom_dialog_box_TV_loading_text) as TextView
            myProgressWheel =
                findViewById<View>(R.id.custom_dialog_box_PB_loading) as ProgressWheel
            Log.d(TAG, "hit progress called: ")
            myProgressWheel!!.setBarColor(
                Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells user what progress dialog is about
     * @param aLoadingText String
     */
    fun setMessage(aLoadingText: String) {
        myLoadingTxt!!.text = aLoadingText
    }
}
