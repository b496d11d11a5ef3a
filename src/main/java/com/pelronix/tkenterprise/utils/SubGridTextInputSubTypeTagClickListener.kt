/*
 * Forwards a click to TKSubGridFields.onTextInputSubTypeTagClick for a sub-grid text input that
 * carries a FieldSubType and a FormTag. It places the edit text before its layout, the reverse of
 * SubGridTextInputSubTypeClickListener, and the call keeps this class's order. The map is typed
 * HashMap<*, *>, so this listener cannot put entries into it and only passes it on.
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

class SubGridTextInputSubTypeTagClickListener(val fields: TKSubGridFields, val field: Field, val type: FieldSubType, val textInput: TextInputEditText, val layout: TextInputLayout, val tag: FormTag, val flag: Boolean, val subgrid: MobileSubgrid, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onTextInputSubTypeTagClick(
            fields,
            field,
            type,
            textInput,
            layout,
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
