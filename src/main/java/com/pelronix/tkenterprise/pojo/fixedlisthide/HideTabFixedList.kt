/*
 * Callbacks to hide a fixed-list tab at a position, show one again, or show every tab.
 */
package com.pelronix.tkenterprise.pojo.fixedlisthide

interface HideTabFixedList{
    fun hideTabFixedList(
        tabName: String?,
        tabID: String?,
        position: Int
    )
    fun showTabFixedList(
        tabID: String?,
        position: Int
    )
    fun displayAllTabs()

}
