/*
 * Orders ContextMenu items by formName via compareValues, so any null name sorts before non-null
 * names.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.ContextMenu

class TkEditFormTabControllerCategoryComparator : Comparator<ContextMenu> {
    override fun compare (o1: ContextMenu, o2: ContextMenu): Int {
        return compareValues(o1.formName, o2.formName)
    }
}
