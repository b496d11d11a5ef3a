package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.webservice.DBCommonValues
import org.parceler.Parcels

/**
 * Add form for a record of a linked-module subgrid, opened from the subgrid's add icon: hosts an
 * add form for the subgrid (and its security role) passed as parcels.
 */
class TK_ListView_addForm : AppCompatActivity() {
    var mSubGrid: MobileSubgrid? = null
    var mSubGridRole: SecurityRoleForMobileSubgrid? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        mSubGrid = Parcels.unwrap<MobileSubgrid>(extras?.getParcelable(DBCommonValues.mobileSubgridRef))
        mSubGridRole = Parcels.unwrap<SecurityRoleForMobileSubgrid>(extras?.getParcelable(DBCommonValues.subGriRoleDetails))
        val frame = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(frame)
        if (savedInstanceState == null) {
            val form = TKAddFormFragment()
            form.setEmbSubgridModule(mSubGrid)
            form.setEmbSubgridPassed(true)
            supportFragmentManager.beginTransaction().add(frame.id, form).commit()
        }
    }
}
