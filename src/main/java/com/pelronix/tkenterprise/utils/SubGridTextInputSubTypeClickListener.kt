/*
 * Forwards a click on a sub-typed text input in a sub-grid row to
 * TKSubGridFields.onTextInputSubTypeClick. It holds the same values as
 * SubGridTextInputSubTypeTagClickListener, but with the TextInputLayout before the edit text, and
 * it calls a different handler. Because every value is captured at construction, a listener reused
 * after the row changes still passes the objects it was built with.
 */
package com.pelronix.tkenterprise.utils

import android.view.View

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

class SubGridTextInputSubTypeClickListener(val fields: TKSubGridFields, val field: Field, val type: FieldSubType, val layout: TextInputLayout, val textInput: TextInputEditText, val tag: FormTag, val flag: Boolean, val subgrid: MobileSubgrid, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onTextInputSubTypeClick(
            fields,
            field,
            type,
            layout,
            textInput,
            tag,
            flag,
            subgrid,
            name,
            adapter,
            index,
            title,
            map,
            view
        )
    }

}
