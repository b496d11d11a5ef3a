/*
 * Forwards a click on a sub-typed autocomplete field in a sub-grid row to
 * TKSubGridFields.onAutoCompleteSubTypeClick. Unlike the plain autocomplete click listener, it
 * also carries a FieldSubType and a FormTag, and its argument order differs: type, tag and flag
 * come before the sub-grid. The call keeps that order and adds the clicked view last.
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

class SubGridAutoCompleteSubTypeClickListener(val fields: TKSubGridFields, val field: Field, val type: FieldSubType, val autoCompleteView: AppCompatAutoCompleteTextView, val layout: TextInputLayout, val tag: FormTag, val flag: Boolean, val subgrid: MobileSubgrid, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onAutoCompleteSubTypeClick(
            fields,
            field,
            type,
            autoCompleteView,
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
