package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.DBCommonValues
import org.parceler.Parcels

/**
 * Loads the add form for a new row of an embedded subgrid: the subgrid, its role and the
 * embedded-edit data (parent ref id etc.) come as parcels and are handed to the hosted form.
 */
class DummyLoadAddForm : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val subGrid = Parcels.unwrap<MobileSubgrid>(extras?.getParcelable(DBCommonValues.mobileSubgridRef))
        val role = Parcels.unwrap<SecurityRoleForMobileSubgrid>(extras?.getParcelable(DBCommonValues.subGriRoleDetails))
        val editData = Parcels.unwrap<Utility.EmbSubgridEdit>(extras?.getParcelable("mFormEditData"))
        val frame = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(frame)
        if (savedInstanceState == null) {
            val form = TKAddFormFragment()
            form.setEmbSubgridModule(subGrid)
            form.setEmbSubgridData(editData)
            form.setEmbSubgridPassed(true)
            if (role != null && editData != null) form.setEmbSbgPassID(editData.isUniqueParentID)
            supportFragmentManager.beginTransaction().add(frame.id, form).commit()
        }
    }
}
