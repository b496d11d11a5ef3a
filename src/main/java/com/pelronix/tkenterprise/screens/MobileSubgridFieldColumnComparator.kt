/*
 * Orders MobileSubgridField items by ascending columnNo using compareValues, so sorting a list
 * with it puts lower column numbers first.
 */
package com.pelronix.tkenterprise.screens

import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class MobileSubgridFieldColumnComparator : Comparator<MobileSubgridField> {

    override fun compare(job1: MobileSubgridField, job2: MobileSubgridField): Int {
        return compareValues(job1.columnNo, job2.columnNo)
    }
}
