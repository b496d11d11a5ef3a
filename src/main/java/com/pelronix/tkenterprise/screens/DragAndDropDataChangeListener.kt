package com.pelronix.tkenterprise.screens

/** Drag-and-drop listener of a subgrid: a reorder moves the adapter's rows (same as DragAndDropChangeListener). */
typealias DragAndDropDataChangeListener = DragAndDropChangeListener
