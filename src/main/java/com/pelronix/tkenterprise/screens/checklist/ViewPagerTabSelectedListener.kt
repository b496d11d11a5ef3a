/*
 * Moves the ViewPager to each selected tab and, while TKCheckListTabController.checklistEntryID is
 * empty, sends the selection back to tab index 3.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.os.Handler

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

internal class ViewPagerTabSelectedListener(private val viewPager: ViewPager, private val controller: TKCheckListTabController) :
    TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        // Delayed by 100 ms so the reselect runs after this callback; the pager first shows the
        // tapped page, then returns to index 3.
        if (TKCheckListTabController.checklistEntryID.isEmpty() && tab.position != 3) {
            //while no entry exists, switch back to the tab at index 3
            val handler = Handler()
            handler.postDelayed({ controller.tabLayout.getTabAt(3)!!.select() }, 100)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
