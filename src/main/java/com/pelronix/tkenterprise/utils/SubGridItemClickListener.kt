/*
 * Forwards a selection from a sub-grid item list to TKSubGridFields.onSubGridItemClick. It takes
 * the same values in the same order as SubGridAutoCompleteItemClickListener but calls a different
 * handler, so picking the wrong class when wiring a view sends selections to the wrong handler.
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
 * The two Ref.ObjectRef holders are captured by reference, so a value the handler writes into them
 * outlives this click and is visible to later clicks that use the same holders.
 */
class SubGridItemClickListener(val type: FieldSubType, val fields: TKSubGridFields, val subgrid: MobileSubgrid, val layout: TextInputLayout, val autoCompleteView: AppCompatAutoCompleteTextView, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val selectedRef: Ref.ObjectRef<*>, val map: HashMap<*, *>, val autoCompleteAdapter: TKAutoCompleteSingleAdapter, val field: Field, val selectedTextRef: Ref.ObjectRef<*>) :
    AdapterView.OnItemClickListener {
    /**
     * parent, view, position and id come from Android and go last.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TKSubGridFields.onSubGridItemClick(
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
