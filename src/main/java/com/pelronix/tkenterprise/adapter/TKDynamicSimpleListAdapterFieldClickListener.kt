/*
 * Forwards each click on a list field to the shared static handler
 * TKDynamicSimpleListAdapter.onListFieldClick, passing along the values captured when the listener
 * was built.
 */
package com.pelronix.tkenterprise.adapter

import android.view.View

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewListField

class TKDynamicSimpleListAdapterFieldClickListener(
    val first: String,
    val second: String,
    val adapter: TKDynamicSimpleListAdapter,
    val third: String,
    val field: Field,
    val listField: MobileViewListField
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The arguments go in constructor order, and the clicked view, which may be null, is added
        // last.
        TKDynamicSimpleListAdapter.onListFieldClick(
            first,
            second,
            adapter,
            third,
            field,
            listField,
            view
        )
    }
}
