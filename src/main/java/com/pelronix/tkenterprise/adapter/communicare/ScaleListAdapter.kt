/*
 * Backs a list view of Device entries, showing each device's name and icon in a row inflated from
 * a layout. getView reads the current list through getItem. The two update methods at the end
 * change that list and then call notifyDataSetChanged so the list view redraws its rows.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.Device

/** Custom list adapter */
class ScaleListAdapter(
    aContext: Activity,
    aSoArrayList: MutableList<Device>
) :
    BaseAdapter() {

    private val myContext: Activity = aContext
    /**
     * Holds the caller's list itself rather than a copy, so addItem also changes the list that the
     * caller passed in.
     */
    private var mySoArrayList: MutableList<Device>? = aSoArrayList

    override fun getCount(): Int {
        return mySoArrayList!!.size
    }

    override fun getItem(position: Int): Device {
        return mySoArrayList!![position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * getView fetches this again each time it has to inflate a new row.
     */
    private var myInflater: LayoutInflater? = null

    /**
     * Kept in each row's tag so that a recycled row can skip the findViewById lookups.
     */
    inner class ViewHolder {
        internal var myName: TextView? = null
        internal var mySelectionIMG: ImageView? = null
    }

    /** Builds the row view showing the device name and icon */
    override fun getView(
        aPosition: Int,
        aView: View?,
        aViewGroup: ViewGroup
    ): View? {
        var holder: ViewHolder? = null
        var aView = aView
        // A null view means there is no row to recycle, so a new one is inflated. Passing false
        // keeps the parent from attaching it, because the list view attaches it itself.
        if (aView == null) {
            myInflater =
                myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            aView =
                myInflater!!.inflate(R.layout.layout_inflate_scale_list, aViewGroup, false)
            holder = ViewHolder()

            holder.myName =
                aView!!.findViewById<View>(R.id.layout_inflate_location_name_TXT) as TextView

            holder.mySelectionIMG =
                aView.findViewById<View>(R.id.layout_inflate_loation_list_IMG) as ImageView

            aView.tag = holder
        } else {
            // Recycled rows were created by the branch above, so their tag holds a ViewHolder.
            holder = aView.tag as ViewHolder
        }

        holder.myName!!.text = getItem(aPosition).getName()

        // getIcon must give a drawable resource id, because setImageResource takes one.
        holder.mySelectionIMG!!.setImageResource(getItem(aPosition).getIcon())



        return aView
    }


    /**
     * Replaces the old list instead of merging into it, and later addItem calls append to this new
     * list.
     */
    fun updatedAndClearData(myReviewInfoTotalArraylist: MutableList<Device>) {
        this.mySoArrayList = myReviewInfoTotalArraylist
        this.notifyDataSetChanged()
    }


    fun addItem(myReviewInfoTotalArraylist: Device) {
        this.mySoArrayList!!.add(myReviewInfoTotalArraylist)
        this.notifyDataSetChanged()
    }


}
