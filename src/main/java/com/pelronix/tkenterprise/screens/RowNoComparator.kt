/*
 * Orders MobileSubgridField values by rowNo, with null values first; any other argument type fails
 * the cast.
 */
package com.pelronix.tkenterprise.screens

import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class RowNoComparator<T> : Comparator<Any?> {
    override fun compare(fieldOption: Any?, fieldOption1: Any?): Int {
        return compareValues((fieldOption as MobileSubgridField).rowNo, (fieldOption1 as MobileSubgridField).rowNo)
    }
}
