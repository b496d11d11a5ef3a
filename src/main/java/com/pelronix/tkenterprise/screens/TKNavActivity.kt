package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelronix.tkenterprise.pojo.Module

/**
 * Host activity of a task form: the add form reads the task module of its module and hands it
 * over here, and the host shows it in its title.
 */
class TKNavActivity : AppCompatActivity() {
    /** The task module of the form on screen, null when its module has none. */
    var mTaskModule: Module? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = android.view.View.generateViewId() })
    }

    fun taskModuleUpdate(aTaskModule: Module?, aForm: TKAddFormFragment) {
        mTaskModule = aTaskModule
        if (aTaskModule?.moduleName != null && aForm.isAdded) title = aTaskModule.moduleName
    }
}
