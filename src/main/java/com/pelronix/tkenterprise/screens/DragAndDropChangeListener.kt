/*
 * Forwards drag-and-drop reorders from the gesture list to the sub-grid adapter, passing only the
 * from and to positions. Removals are ignored.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.thesurix.gesturerecycler.GestureAdapter

class DragAndDropChangeListener(private val tkSubGridAdapter: TKSubGridAdapter) : GestureAdapter.OnDataChangeListener<LinkedHashMap<String, String>> {

    override fun onItemRemoved(item: LinkedHashMap<String, String>, position: Int) {
        // Removal needs no handling here
    }

    override fun onItemReorder(item: LinkedHashMap<String, String>, fromPos: Int, toPos: Int) {
        // The moved item is not passed on, so the adapter must work from the two positions alone.
        tkSubGridAdapter.reorderItemsonDrag(fromPos, toPos)
    }


}
