package com.pelronix.tkenterprise.screens

import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.FormTag
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var photoPaths : ArrayList<String> = ArrayList()
    private var docPaths : ArrayList<String> = ArrayList()

    // Walks the two-column sections of every dynamic field and sets up attachment previews.
    private fun setImageUploadPreviewMultiple(currentFieldTagDetails: FormTag, photoPaths: ArrayList<String>?, docPaths: ArrayList<String>?, aBitmap: Bitmap? = null) {
        val count: Int = myDynamicLAY.getChildCount()

        // One list is shared by every section and both columns of this pass, so whatever
        // setAttachmentView adds to it carries over to later calls.
        val items = ArrayList<String>()
        if (count > 0) {
            for (i in 0 until count) {
                val childView: View = myDynamicLAY.getChildAt(i)
                val tagDetails = childView.findViewById<TextView>(R.id.edt_field).tag
                // Every child's edt_field must carry a FormTag tag, or this cast throws.
                val currentFieldTag: FormTag = (tagDetails) as FormTag
                // Every direct child of myDynamicLAY must contain dynamic_parent_layout, or the
                // getChildCount call below fails.
                val subLAY =
                    childView.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
                val subChildCnt: Int = subLAY.getChildCount()
                if (subChildCnt > 0) {
                    for (j in 0 until subChildCnt) {
                        val subChildView = subLAY.getChildAt(j)
                        // Only sub-children that hold a two-column section are visited; all others
                        // are skipped.
                        if (subChildView.findViewById<View>(R.id.form_two_column_section) != null) {
                            val sectionLAY: LinearLayout = subChildView.findViewById<LinearLayout>(R.id.form_two_column_section)
                            val columnOne =
                                sectionLAY.findViewById<LinearLayout>(
                                    R.id.form_column_one
                                )
                            val columnTwo =
                                sectionLAY.findViewById<LinearLayout>(
                                    R.id.form_column_two
                                )
                            val aColOneCount: Int = columnOne.getChildCount()
                            val aColTwoCount: Int = columnTwo.getChildCount()

                            // column 1
                            setSubchildValue1(aColOneCount, columnOne, currentFieldTagDetails, photoPaths, docPaths, aBitmap, items)
                            // column 2
                            setSubchildValue1(aColTwoCount, columnTwo, currentFieldTagDetails, photoPaths, docPaths, aBitmap, items)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls setAttachmentView on each direct child of the column, in order. The count is passed in
     * and must not exceed the column's child count. Zero does nothing.
     */
    private fun setSubchildValue1(aColOneCount: Int, aColumnOne: LinearLayout, currentFieldTagDetails: FormTag, photoPaths: ArrayList<String>?, docPaths: ArrayList<String>?, aBitmap: Bitmap?, filePaths: ArrayList<String>) {
        if (aColOneCount > 0) {
            for (k in 0 until aColOneCount) {
                val aSubChildView = aColumnOne.getChildAt(k)
                setAttachmentView(filePaths, currentFieldTagDetails, photoPaths, docPaths, aBitmap, aSubChildView)
            }
        }
    }

    /**
     * Unlike the multiple variant, this passes every direct child of dynamic_parent_layout
     * straight to setAttachmentView without looking for column sections.
     */
    private fun setImageUploadPreviewSingle(currentFieldTagDetails: FormTag, photoPaths: ArrayList<String>?, docPaths: ArrayList<String>?, aBitmap : Bitmap? = null) {
        val items = ArrayList<String>()
        val count: Int = myDynamicLAY.getChildCount()
        if (count > 0) {
            for (i in 0 until count) {
                val childView: View = myDynamicLAY.getChildAt(i)
                val subLAY =
                    childView.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
                val subChildCnt: Int = subLAY.getChildCount()
                if (subChildCnt > 0) {
                    for (j in 0 until subChildCnt) {
                        val subChildView = subLAY.getChildAt(j)
                        setAttachmentView(items, currentFieldTagDetails, photoPaths, docPaths, aBitmap, subChildView)
                    }
                }
            }
        }
    }
}
