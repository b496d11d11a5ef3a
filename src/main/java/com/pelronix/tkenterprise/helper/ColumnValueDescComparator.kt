package com.pelronix.tkenterprise.helper

import kotlin.jvm.internal.Ref

/**
 * The arguments are swapped to reverse the order, so rows lacking the column sort last. Rows must
 * be LinkedHashMap<String,String>, or the cast throws.
 */
class ColumnValueDescComparator<T> (private val fixedListSortingColumn :Ref.ObjectRef<String>) : Comparator<T> {


    /**
     * Compare two rows with sort order descending.
     *
     * @param LHashMap1 AddColumn Hashmap fixedListSortingColumn :Ref.ObjectRef<String> key for get column value
     * @param LHashMap2 AddColumn Hashmap fixedListSortingColumn :Ref.ObjectRef<String> key for get column value
     * @return Int
     */
    override fun compare(LHashMap1: T, LHashMap2: T): Int {

            return compareValues((LHashMap2 as LinkedHashMap<String,String>)[fixedListSortingColumn.element],
                (LHashMap1 as LinkedHashMap<String,String>)[fixedListSortingColumn.element])

    }

}
