/*
 * Orders MobileIcongridField values by columnNo, with null values first; any other argument type
 * fails the cast.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.MobileIcongridField

class IconColumnNoComparator<T> : Comparator<Any?> {
    override fun compare(fieldOption: Any?, fieldOption1: Any?): Int {
        return compareValues((fieldOption as MobileIcongridField).columnNo, (fieldOption1 as MobileIcongridField).columnNo)
    }
}
