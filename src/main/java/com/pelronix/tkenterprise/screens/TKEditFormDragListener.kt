/*
 * Relays drag-and-drop row moves from the gesture recycler to the sub-grid adapter, so the
 * adapter's ordering follows the drag. Removals made by gesture are not acted on.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.thesurix.gesturerecycler.GestureAdapter

class TKEditFormDragListener(private val tkSubGridAdapter: TKSubGridAdapter): GestureAdapter.OnDataChangeListener<LinkedHashMap<String,String?>> {

    override fun onItemReorder(item: LinkedHashMap<String, String?>, fromPos: Int, toPos: Int) {
        tkSubGridAdapter.reorderItemsonDrag(fromPos,toPos)
    }

    override fun onItemRemoved(item: LinkedHashMap<String, String?>, position: Int) {
        //not used
    }
}
