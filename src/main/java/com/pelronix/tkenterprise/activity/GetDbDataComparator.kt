/*
 * Orders modules ascending by menuDisplayName; compareValues sorts null names before all others.
 */
package com.pelronix.tkenterprise.activity

import com.pelronix.tkenterprise.pojo.Module
import java.util.Comparator

class GetDbDataComparator: Comparator<Module> {
    override fun compare(first: Module, second: Module): Int = compareValues(first.menuDisplayName, second.menuDisplayName)
}
