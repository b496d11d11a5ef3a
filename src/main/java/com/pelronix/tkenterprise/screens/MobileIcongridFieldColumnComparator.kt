/*
 * Orders MobileIcongridField items by ascending columnNo using compareValues, so sorting a list
 * with it puts lower column numbers first.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.MobileIcongridField

class MobileIcongridFieldColumnComparator : Comparator<MobileIcongridField> {

    override fun compare(job1: MobileIcongridField, job2: MobileIcongridField): Int {
        return compareValues(job1.columnNo, job2.columnNo)
    }
}
