/*
 * Forwards each click to the static handler TKDynamicSimpleListAdapter.onListFieldRefClick,
 * passing the values captured at construction, a Ref.ObjectRef holder, and the clicked view.
 */
package com.pelronix.tkenterprise.adapter

import android.view.View

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewListField

import kotlin.jvm.internal.Ref

class TKDynamicSimpleListAdapterFieldRefClickListener(
    val first: String,
    val adapter: TKDynamicSimpleListAdapter,
    val second: String,
    val field: Field,
    val listField: MobileViewListField,
    val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The Ref.ObjectRef is passed as the same holder object, so a value stored into it after
        // construction is what the handler receives.
        TKDynamicSimpleListAdapter.onListFieldRefClick(
            first,
            adapter,
            second,
            field,
            listField,
            ref,
            view
        )
    }
}
