/*
 * Forwards a click to TKSubGridFields.onLayoutToggleClick, handing it a header RelativeLayout, a
 * second RelativeLayout, an ImageView, the hosting Fragment and the sub-grid data, with the
 * clicked view last. The Fragment stays referenced for as long as this listener is attached to a
 * view.
 */
package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

class SubGridLayoutToggleClickListener(val headerLayout: RelativeLayout, val tag: FormTag, val field: Field, val fields: TKSubGridFields, val toggleLayout: RelativeLayout, val map: HashMap<*, *>, val subgrid: MobileSubgrid, val fragment: Fragment, val imageView: ImageView): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onLayoutToggleClick(
            headerLayout,
            tag,
            field,
            fields,
            toggleLayout,
            map,
            subgrid,
            fragment,
            imageView,
            view
        )
    }

}
