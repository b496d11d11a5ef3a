/*
 * Forwards a selection from an autocomplete dropdown in a sub-grid row to
 * TKSubGridFields.onAutoCompleteItemClick. The row values captured at construction go first,
 * followed by the four values Android supplies for an item click, in the order it supplies them.
 */
package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

import kotlin.jvm.internal.Ref

/**
 * selectedRef and selectedTextRef are mutable holders rather than values, so anything the handler
 * stores in them is seen by every other holder of the same reference.
 */
class SubGridAutoCompleteItemClickListener(val type: FieldSubType, val fields: TKSubGridFields, val subgrid: MobileSubgrid, val layout: TextInputLayout, val autoCompleteView: AppCompatAutoCompleteTextView, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val selectedRef: Ref.ObjectRef<*>, val map: HashMap<*, *>, val autoCompleteAdapter: TKAutoCompleteSingleAdapter, val field: Field, val selectedTextRef: Ref.ObjectRef<*>) :
    AdapterView.OnItemClickListener {
    /**
     * position is the index of the tapped entry in the dropdown's adapter.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TKSubGridFields.onAutoCompleteItemClick(
            type,
            fields,
            subgrid,
            layout,
            autoCompleteView,
            name,
            adapter,
            index,
            title,
            selectedRef,
            map,
            autoCompleteAdapter,
            field,
            selectedTextRef,
            parent,
            view,
            position,
            id
        )
    }

}
