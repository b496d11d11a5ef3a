/*
 * Forwards a click on an image toggle in a sub-grid to TKSubGridFields.onImageToggleClick, passing
 * the shared map, the form tag, the containing LinearLayout, two image views and the fields
 * object, then the clicked view.
 */
package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.pelronix.tkenterprise.pojo.FormTag

import java.util.HashMap

class SubGridImageToggleClickListener(val map: HashMap<*, *>, val tag: FormTag, val layout: LinearLayout, val imageView: ImageView, val secondImageView: ImageView, val fields: TKSubGridFields): View.OnClickListener {
    override fun onClick(view: View?) {
        TKSubGridFields.onImageToggleClick(
            map,
            tag,
            layout,
            imageView,
            secondImageView,
            fields,
            view
        )
    }

}
