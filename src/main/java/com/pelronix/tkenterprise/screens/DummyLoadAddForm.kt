package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.DBCommonValues
import org.parceler.Parcels

/**
 * Loads the add form for a new row of an embedded subgrid: the subgrid and the embedded-edit
 * data (parent ref id etc.) come as parcels and are handed to the hosted form.
 */
class DummyLoadAddForm : AppCompatActivity() {
    private var frameId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val subGrid = Parcels.unwrap<MobileSubgrid>(extras?.getParcelable(DBCommonValues.mobileSubgridRef))
        val editData = Parcels.unwrap<Utility.EmbSubgridEdit>(extras?.getParcelable("mFormEditData"))
        frameId = savedInstanceState?.getInt("frameId", 0)?.takeIf { it != 0 } ?: android.view.View.generateViewId()
        val frame = FrameLayout(this).apply { id = frameId }
        setContentView(frame)
        if (savedInstanceState == null) {
            val form = TKAddFormFragment()
            form.setEmbSubgridModule(subGrid)
            form.setEmbSubgridData(editData)
            form.setEmbSubgridPassed(true)
            if (editData != null) form.setEmbSbgPassID(editData.isUniqueParentID)
            supportFragmentManager.beginTransaction().add(frame.id, form).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("frameId", frameId)
    }
}
