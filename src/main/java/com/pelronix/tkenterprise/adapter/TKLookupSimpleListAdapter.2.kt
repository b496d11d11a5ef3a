package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.view.View
import android.widget.Filterable
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListColumn
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.utils.Utility

/**
 * Lists lookup items, laying out each item's fields in a GridLayout whose size and spans come from
 * the view list definition.
 */
class TKLookupSimpleListAdapter : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(),Filterable {

    private var mContext : Context? = null
    private var mMobileViewListID: String? = ""
    private lateinit var mDbHelper: TKDbHelper

    private var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null

    private fun generateDynamicViewWithColumns(itemview: View, aMobileViewList: MobileViewList, aContact: HashMap<String, String>, position : Int) {
        try {

            // Both sets are rebuilt for every item and must be cleared before filterSpans fills
            // them, or spans from an earlier item would carry over.
            mFilterFieldsList = LinkedHashSet()
            mNotCreateList = LinkedHashSet()
            val dynamic_view_linear_lay = itemview.findViewById<View>(R.id.dynamic_view_vertical_LAY) as LinearLayout
            val selected_item: View = itemview.findViewById(R.id.selected_item)

            // mDbHelper and mMobileViewListID must be set before binding; both tables are queried
            // again for each item.
            val fieldsList = mDbHelper.getMobileViewListFieldForView("MobileViewListField", mMobileViewListID!!)
            val columnList = mDbHelper.getMobileViewListColumn("MobileViewListColumn", mMobileViewListID!!)

            filterSpans(fieldsList, columnList)

            val columns = aMobileViewList.columns!!.toInt()
            val rows = aMobileViewList.rows!!.toInt()

            val gridLayout = GridLayout(mContext)

            gridLayout.columnCount = columns
            gridLayout.rowCount = rows

            // With zero rows or columns the grid is still added, just empty.
            if (rows > 0) {
                for (rowno in 0 until rows) {
                    if (columns > 0) {
                        for (colno in 0 until columns) {
                            var specs: GridLayout.LayoutParams

                            // Cells covered by another cell's span are not created
                            if (mNotCreateList!!.filter { it.row == rowno && it.column == colno }.isNullOrEmpty()) {
                                var aField = Utility.forRetrievingCell(rowno, colno, fieldsList)
                                val generatedList = Utility.generaterLayoutParam(
                                    rowno,
                                    colno,
                                    mFilterFieldsList,
                                    columns,
                                    columnList
                                )
                                // One cell can yield several layout params; the cell's view is
                                // generated once per param.
                                generatedList.forEach { jt ->
                                    specs = jt
                                    uiGenerationForGridLayout(aField, aContact, gridLayout, specs, position, selected_item)
                                }
                            }
                        }
                    }
                }
            }

            val layoutparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            dynamic_view_linear_lay.addView(gridLayout, layoutparams)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Collects the column and row spans of the fields and the cells they cover
    private fun filterSpans(fieldsList: ArrayList<MobileViewListField>, columnList: ArrayList<MobileViewListColumn>) {
        // Any failure stops span collection, and cells are then laid out without spans.
        try {
            if (!fieldsList.isNullOrEmpty()){
                // A null colSpan or rowSpan throws here; the catch below then leaves both span
                // sets empty.
                val columnFilterFields = fieldsList.filter { return@filter it.colSpan?.toInt()!! > 1 }
                val rowFilterFields = fieldsList.filter { return@filter it.rowSpan?.toInt()!! > 1 }

                if (!columnFilterFields.isNullOrEmpty()){
                    columnFilterFields.forEach { columnSpans ->
                        var colSpans: Int
                        var width = Utility.columnsWidthView(columnList, columnSpans.columnNo!!)
                        val spanFilterFields = fieldsList.filter { it.rowNo == columnSpans.rowNo }
                            .sortedWith(compareBy { it.columnNo?.toInt() })
                        // colSpan holds the last covered column (1-based, inclusive), not a count,
                        // so columnNo 2 with colSpan 4 gives a span of 3.
                        colSpans =
                            (columnSpans.colSpan?.toInt()!! - columnSpans.columnNo?.toInt()!!) + 1
                        // Only covered columns that hold a field in the same row add their width
                        // and are marked as not created; empty covered columns add neither.
                        for (columnno in (columnSpans.columnNo?.toInt()!!)+1..columnSpans.colSpan?.toInt()!!) {
                            // Matches only when the stored columnNo text is the plain integer
                            // form, so "03" would not match 3.
                            val columnSpanFields = spanFilterFields.filter { it.columnNo.equals(columnno.toString(),ignoreCase = true) }
                            if (!columnSpanFields.isNullOrEmpty()){
                                width += Utility.columnsWidthView(columnList, columnSpanFields[0].columnNo!!)
                                if (columnSpanFields[0].rowNo != null) {
                                    // NotCreate uses 0-based row and column to match the grid loop
                                    // indices.
                                    mNotCreateList?.add(
                                        Utility.NotCreate(
                                            columnSpanFields[0].rowNo?.toInt()?.minus(1)!!,
                                            columnSpanFields[0].columnNo?.toInt()?.minus(1)!!
                                        )
                                    )
                                }
                            }
                        }
                        val spanPosition = Utility.SpanPosition(
                            columnSpans.rowNo?.toInt()?.minus(1)!!,
                            columnSpans.columnNo?.toInt()?.minus(1)!!,
                            colSpans,
                            Utility.SpanType.Column.name,
                            width
                        )
                        mFilterFieldsList?.add(spanPosition)
                    }
                }
                if (!rowFilterFields.isNullOrEmpty()){
                    rowFilterFields.forEach { rowSpans ->
                        var rowspans: Int
                        var width = Utility.columnsWidthView(columnList, rowSpans.columnNo!!)
                        val spanFilterFields = fieldsList.filter { it.columnNo == rowSpans.columnNo }
                            .sortedWith(compareBy { it.rowNo?.toInt() })
                        // rowSpan is likewise the last covered row, so rowNo 1 with rowSpan 3
                        // gives a span of 3 and rows 2 and 3 are skipped.
                        rowspans = (rowSpans.rowSpan?.toInt()!! - rowSpans.rowNo?.toInt()!!) + 1

                        for (rowno in (rowSpans.rowNo?.toInt()!!)+1..rowSpans.rowSpan?.toInt()!!){
                            val rowSpanFields = spanFilterFields.filter { it.rowNo.equals(rowno.toString(),ignoreCase = true) }
                            if (!rowSpanFields.isNullOrEmpty()){
                                width += Utility.columnsWidthView(columnList, rowSpanFields[0].columnNo!!)
                                if (rowSpanFields[0].rowNo != null) {
                                    mNotCreateList?.add(
                                        Utility.NotCreate(
                                            rowSpanFields[0].rowNo?.toInt()?.minus(1)!!,
                                            rowSpanFields[0].columnNo?.toInt()?.minus(1)!!
                                        )
                                    )
                                }
                            }
                        }
                        val spanPosition = Utility.SpanPosition(
                            rowSpans.rowNo?.toInt()?.minus(1)!!,
                            rowSpans.columnNo?.toInt()?.minus(1)!!,
                            rowspans,
                            Utility.SpanType.Row.name,
                            width
                        )
                        mFilterFieldsList?.add(spanPosition)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
