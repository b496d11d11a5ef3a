/*
 * Applies colours from UISettingsHelper to floating buttons, toolbars, tabs, section headers,
 * progress bars and the activity window's status bar. Each method makes a fresh UISettingsHelper
 * from the held context, reads one colour property and writes it into the view or window it is
 * given. Most methods wrap the read in runBlocking, so the caller's thread waits until the colour
 * has been applied. updateTabLayoutColor instead returns at once and applies its colour later on
 * the main dispatcher.
 */
package com.pelronix.tkenterprise.helper.uisettings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Necessary helpers to update User Interface
 */
class UIBuildingHelper(val context: Context) {

    fun updateFabBackgroundColor(fab: FloatingActionButton) {
        // The async has no dispatcher, so it runs on runBlocking's event loop in the calling
        // thread; the tint is set before the method returns.
        runBlocking {
            launch {
                val uiSettingsHelper = async {
                    UISettingsHelper(context).appFloatingButtonBackgroundColor
                }
                fab.backgroundTintList = ColorStateList.valueOf(uiSettingsHelper.await())
            }
        }
    }

    /**
     * runBlocking waits for the child and its IO read as well, so the caller is blocked until the
     * header colour has been read and applied.
     */
    fun updateToolbarColor(toolbar: Toolbar) {
        runBlocking {
            launch {
                val uiSettingsHelper = async(Dispatchers.IO) {
                    UISettingsHelper(context).appHeaderBackground
                }
                toolbar.setBackgroundColor(uiSettingsHelper.await())
            }
        }
    }

    fun updateTabLayoutColor(tabs: TabLayout) {
        // GlobalScope.launch is not tied to any lifecycle and returns immediately; the colour is
        // read on IO and applied on Main afterwards, so the tabs keep their previous colour until
        // then.
        GlobalScope.launch(Dispatchers.Main) {
            val uiSettingsHelper = async(Dispatchers.IO) {
                UISettingsHelper(context).appTabBackgroundColor
            }
            tabs.setBackgroundColor(uiSettingsHelper.await())
        }
    }

    fun updateSectionLayoutColor(
        parentSection: TextView?,
        sectionCollapseImage: AppCompatImageView?,
        lineHeader: View?,
        colorViewExtra: View? = null
    ) {
        runBlocking {
            launch {
                val uiSettingsHelper = async(Dispatchers.IO) {
                    UISettingsHelper(context).appSectionBackgroundColor
                }
                // Awaiting an already completed Deferred returns the stored value without reading
                // again, so all four views get the colour from one settings read.
                parentSection?.setBackgroundColor(uiSettingsHelper.await())
                sectionCollapseImage?.setImageTintList(
                    ColorStateList.valueOf(
                        uiSettingsHelper.await()
                    )
                )
                lineHeader?.setBackgroundColor(uiSettingsHelper.await())
                colorViewExtra?.setBackgroundColor(uiSettingsHelper.await())
            }
        }
    }

    fun updateSectionLayoutColorForeground(
        parentSection: TextView?,
        sectionCollapseImage: AppCompatImageView?,
        lineHeader: View?,
        appSectionBackgroundColor: Int
    ) {
        // The colour comes from the caller, so nothing is read from settings and the views are
        // updated synchronously; unlike updateSectionLayoutColor there is no extra view.
        parentSection?.setBackgroundColor(appSectionBackgroundColor)
        sectionCollapseImage?.setImageTintList(
            ColorStateList.valueOf(
                appSectionBackgroundColor
            )
        )
        lineHeader?.setBackgroundColor(appSectionBackgroundColor)
    }

    fun updateStatusBarColor(activity: FragmentActivity) {
        val uiSettingsHelper = UISettingsHelper(context).appHeaderBackground
        val window = activity.window
        // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared; clearing FLAG_FULLSCREEN shows the status bar again
        // after a full-screen screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = uiSettingsHelper
    }

    fun updateProgressbarColor(progressBar: ProgressBar) {
        val uiSettingsHelper = UISettingsHelper(context).appHeaderBackground
        progressBar.setBackgroundColor(uiSettingsHelper)
        progressBar.secondaryProgressTintList = ColorStateList.valueOf(uiSettingsHelper)
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour; "#328AC9" applies only when the preference is absent.
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
    }

    fun updateStatusBarColorCustomHomeFullScreen(activity: FragmentActivity) {
        val uiSettingsHelper = UISettingsHelper(context).appHeaderBackground
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Passing FLAG_FULLSCREEN as both value and mask turns it on, hiding the status bar; its
        // colour is then set to transparent.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
    }

    fun updateStatusBarColorCustomColor(activity: FragmentActivity, aColorCode: Int) {
        val uiSettingsHelper = UISettingsHelper(context).appHeaderBackground
        val window = activity.window
        // Same flag steps as updateStatusBarColor, but the status bar gets the caller's colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = aColorCode
    }

    /**
     * runBlocking can throw InterruptedException if the waiting thread is interrupted; the
     * annotation declares that to Java callers.
     */
    @Throws(InterruptedException::class)
    fun updateToolbarColorCustomHome(aView: View) {
        runBlocking {
            launch {
                val uiSettingsHelper = async(Dispatchers.IO) {
                    UISettingsHelper(context).appHeaderBackground
                }
                aView.setBackgroundColor(uiSettingsHelper.await())
            }
        }
    }
}
