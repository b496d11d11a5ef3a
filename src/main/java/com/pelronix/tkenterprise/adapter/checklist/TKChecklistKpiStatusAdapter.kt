/*
 * A RecyclerView adapter that lists KPI weightage bands. Each row has a circle tinted with the
 * band's colour, the band's title, and its from and to values. The colour is parsed first in each
 * bind. If the colour string cannot be parsed, the exception is caught and printed, and that row's
 * text views keep whatever they showed before.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage

import java.util.ArrayList

class TKChecklistKpiStatusAdapter : RecyclerView.Adapter<TKChecklistKpiStatusAdapter.ViewHolder> {

    private lateinit var mContext: Context
    private lateinit var mChecklistKPIWeightAge : ArrayList<ChecklistKPIWeightage>

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCircleColor : ImageView = itemView.findViewById(R.id.img_circle_color)
        val tvStatusName: TextView = itemView.findViewById(R.id.tv_status_name)
        val tvFromValue: TextView = itemView.findViewById(R.id.tv_status_fromvalue)
        val tvToValue: TextView = itemView.findViewById(R.id.tv_status_tovalue)
    }
    /**
     * A null context fails on the !! here. The list is kept by reference, not copied.
     */
    constructor(mContext: Context?, aChecklistKPIWeightAge: ArrayList<ChecklistKPIWeightage>) {
        this.mContext = mContext!!
        this.mChecklistKPIWeightAge = aChecklistKPIWeightAge}

    /**
     * This constructor leaves both lateinit fields unset, so binding fails until they are
     * assigned.
     */
    constructor()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent's context replaces the one given to the constructor.
        mContext = parent.context
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.checklist_kpi_status_type, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: TKChecklistKpiStatusAdapter.ViewHolder, position: Int) {
        try {

            val imging = holder.imgCircleColor
            // Color.parseColor accepts forms such as "#RRGGBB". For example, "#FF0000" tints the
            // circle red. An invalid string throws and skips the three text assignments below.
            imging.backgroundTintList = ColorStateList.valueOf(Color.parseColor(mChecklistKPIWeightAge[position].kpiColour))

            holder.tvStatusName.text = mChecklistKPIWeightAge[position].kpiTitle
            holder.tvFromValue.text = mChecklistKPIWeightAge[position].fromValue
            holder.tvToValue.text = mChecklistKPIWeightAge[position].toValue

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // For any list this returns the same value as size.
        return if (mChecklistKPIWeightAge.size > 0) {
            mChecklistKPIWeightAge.size
        } else 0
    }
}
