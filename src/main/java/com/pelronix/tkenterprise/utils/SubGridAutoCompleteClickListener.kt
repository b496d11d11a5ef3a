/*
 * Forwards a click on an autocomplete field in a sub-grid row to
 * TKSubGridFields.onAutoCompleteClick. Every value the handler needs is captured when the listener
 * is built, and the clicked view is added last.
 */
package com.pelronix.tkenterprise.utils

import android.view.View

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

import java.util.HashMap

class SubGridAutoCompleteClickListener(val fields: TKSubGridFields, val field: Field, val subgrid: MobileSubgrid, val autoCompleteView: AppCompatAutoCompleteTextView, val layout: TextInputLayout, val name: String, val adapter: TKSubGridAdapter, val index: Int, val title: String, val map: HashMap<*, *>, val flag: Boolean): View.OnClickListener {
    /**
     * The view may be null and is passed on without a check.
     */
    override fun onClick(view: View?) {
        TKSubGridFields.onAutoCompleteClick(
            fields,
            field,
            subgrid,
            autoCompleteView,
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
