/*
 * Feeds a RecyclerView a fixed palette of eleven colours, each drawn as a round swatch. A tap on a
 * swatch passes its colour to the listener set through setOnColorPickerClickListener.
 */
package com.pelronix.tkenterprise.screens.photoeditor.editimage

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

/** The photo editor's palette: one round swatch per colour; a tap reports the colour. */
class ColorPickerAdapter(private val mContext: FragmentActivity) :
    RecyclerView.Adapter<ColorPickerAdapter.Holder>() {

    /**
     * The order here is the order on screen, because onBindViewHolder indexes this array by
     * position and getItemCount returns its length.
     */
    private val mColors = intArrayOf(
        Color.RED, Color.BLACK, Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW,
        Color.CYAN, Color.MAGENTA, Color.GRAY, Color.parseColor("#FF9800"), Color.parseColor("#795548")
    )
    private var mListener: OnColorPickerClickListener? = null

    interface OnColorPickerClickListener {
        fun onColorPickerClickListener(colorCode: Int)
    }

    fun setOnColorPickerClickListener(listener: OnColorPickerClickListener) {
        mListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * This is 36 dp in pixels, so at density 2.0 a swatch is 72 by 72; the margins of 8 are
         * raw pixels and are not scaled.
         */
        val size = (36 * mContext.resources.displayMetrics.density).toInt()
        val view = View(mContext)
        view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(8, 8, 8, 8) }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val swatch = GradientDrawable()
        swatch.shape = GradientDrawable.OVAL
        swatch.setColor(mColors[position])
        swatch.setStroke(2, Color.DKGRAY)
        holder.itemView.background = swatch
        // With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener { mListener?.onColorPickerClickListener(mColors[position]) }
    }

    override fun getItemCount(): Int = mColors.size
}
