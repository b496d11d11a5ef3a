/*
 * Forwards a click on a sub-typed input field in a sub-grid row to
 * TKSubGridFields.onSubTypeInputClick. It carries the same values as
 * SubGridAutoCompleteSubTypeClickListener, except that the TextInputLayout comes before the
 * autocomplete view, and it calls a separate handler. All values are fixed when the listener is
 * built; only the clicked view, which may be null, comes from the event.
 */
package com.pelronix.tkenterprise.utils

import android.view.View

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

class SubGridSubTypeInputClickListener(val fields: TKSubGridFields, val field: Field, val type: FieldSubType, val layout: TextInputLayout, val autoCompleteView: AppCompatAutoCompleteTextView, val tag: FormTag, val flag: Boolean, val subgrid: MobileSubgrid, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onSubTypeInputClick(
            fields,
            field,
            type,
            layout,
            autoCompleteView,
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
