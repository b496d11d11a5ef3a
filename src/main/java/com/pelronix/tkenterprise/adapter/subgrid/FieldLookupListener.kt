/*
 * Declares one callback that reports a field's lookup with a unique ID, an optional row position
 * and optional subgrid fields.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import com.pelronix.tkenterprise.utils.TKSubGridFields

interface FieldLookupListener {
    fun onFiledLookupUpdate(field: String, lookup: String, uniQueID: String, adapterPosition: Int?, tKSubGridFields: TKSubGridFields?)

}
