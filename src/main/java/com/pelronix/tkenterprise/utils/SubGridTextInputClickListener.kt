/*
 * Forwards a click on a text input in a sub-grid row to TKSubGridFields.onTextInputClick. It
 * passes the fields object, the field, the sub-grid, the edit text and its layout, then name,
 * adapter, index and title, then the shared map and the flag, and finally the clicked view.
 */
package com.pelronix.tkenterprise.utils

import android.view.View

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

class SubGridTextInputClickListener(val fields: TKSubGridFields, val field: Field, val subgrid: MobileSubgrid, val textInput: TextInputEditText, val layout: TextInputLayout, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>, val flag: Boolean): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onTextInputClick(
            fields,
            field,
            subgrid,
            textInput,
            layout,
            name,
            adapter,
            index,
            title,
            map,
            flag,
            view
        )
    }

}
