package com.pelronix.tkenterprise.helper

import kotlin.jvm.internal.Ref

/**
 * Rows must be LinkedHashMap<String,String>, or the cast throws. compareValues puts rows lacking
 * the column first.
 */
class ColumnValueAscComparator<T> (private val fixedListSortingColumn :Ref.ObjectRef<String>) : Comparator<T> {


    /**
     * Compare two rows with sort order ascending.
     *
     * @param LHashMap1 Add Column Hashmap
     * @param LHashMap2 Add Column Hashmap
     * @return Int
     */
    override fun compare(LHashMap1: T, LHashMap2: T): Int {

            return compareValues((LHashMap1 as LinkedHashMap<String,String>)[fixedListSortingColumn.element],
                (LHashMap2 as LinkedHashMap<String,String>)[fixedListSortingColumn.element])

    }

}
