/*
 * Orders MobileSubgridField items by ascending rowNo using compareValues, so sorting a list with
 * it puts lower row numbers first.
 */
package com.pelronix.tkenterprise.screens

import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class MobileSubgridFieldRowComparator : Comparator<MobileSubgridField> {

    override fun compare(job1: MobileSubgridField, job2: MobileSubgridField): Int {
        return compareValues(job1.rowNo, job2.rowNo)
    }
}
