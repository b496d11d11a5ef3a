package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListColumn
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.screens.TKDynamicList
import com.pelronix.tkenterprise.utils.TKDynamicListHelper
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlin.jvm.internal.Ref

/**
 * Rows of a module's record list (TKDynamicList) and of a linked/embedded subgrid inside the add
 * form. Each record is laid out on its view list's grid (MobileViewList rows x columns), one cell
 * per MobileViewListField with the field label and the record's value. A tap opens the record
 * (list) or hands it to the form to edit (subgrid). In batch mode every row shows a check box that
 * adds or removes the record in TKDynamicList.mBatchContactList.
 */
class TKDynamicSimpleListAdapter private constructor(
    private val mActivity: FragmentActivity,
    private var mList: ArrayList<HashMap<String, String>>,
    private val mModule: Module,
    private val mMobileViewList: MobileViewList,
    private val mListFields: ArrayList<MobileViewListField>
) : RecyclerView.Adapter<TKDynamicSimpleListAdapter.ViewHolder>() {

    private var mTKDynamicList: TKDynamicList? = null
    private var mEmbEditListener: ListenerEmbEdit? = null
    private var mSubGrid: MobileSubgrid? = null
    private var isSpinnerVisible = false
    /**
     * "0" no batch selection, "1" pick rows one by one (mBatchContactList holds the ticked rows),
     * "2" every row selected (mBatchContactList holds the rows unticked, which the batch leaves out).
     */
    private var mBatchType = "0"

    /** Record list of a module view tab (TKDynamicList.setupRecyclerView). */
    constructor(
        activity: FragmentActivity, list: ArrayList<HashMap<String, String>>, module: Module,
        dynamicList: TKDynamicList, mobileView: MobileView, passTabId: String, mobileViewList: MobileViewList,
        fieldList: ArrayList<Field>, listener: TKDynamicList, listType: String, entityContext: String,
        taskContext: String, fromSubGrid: Boolean, mobileViewListFields: ArrayList<MobileViewListField>,
        subGridFields: ArrayList<SubgridView>, viewListFields: ArrayList<MobileViewListField>,
        columnList: ArrayList<MobileViewListColumn>, richTextView: String
    ) : this(activity, list, module, mobileViewList, mobileViewListFields) {
        mTKDynamicList = dynamicList
    }

    /** Rows of a linked or embedded subgrid inside a form; a tap hands the row to the form to edit. */
    constructor(
        activity: FragmentActivity, list: ArrayList<HashMap<String, String>>, module: Module,
        mobileView: MobileView, tabId: String, mobileViewList: MobileViewList, fromSubGrid: Boolean,
        isEmbedded: Boolean, subGrid: MobileSubgrid, embEditListener: ListenerEmbEdit,
        mobileViewListFields: ArrayList<MobileViewListField>, subGridFields: ArrayList<SubgridView>,
        viewListFields: ArrayList<MobileViewListField>, columnList: ArrayList<MobileViewListColumn>
    ) : this(activity, list, module, mobileViewList, mobileViewListFields) {
        mSubGrid = subGrid
        mEmbEditListener = embEditListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainLAY: RelativeLayout = itemView.findViewById(R.id.main_LAY)
        val cellsLAY: LinearLayout = itemView.findViewById(R.id.dynamic_view_vertical_LAY)
        val batchCB: CheckBox = itemView.findViewById(R.id.batch_select_CB)
        val pb: ProgressBar = itemView.findViewById(R.id.pb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dynamic_list_item, parent, false))

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = mList[position]
        holder.mainLAY.setBackgroundColor(rowColor(mMobileViewList, record, position))
        bindRecordCells(mActivity, holder.cellsLAY, mModule, mMobileViewList, mListFields, record)
        // The paging spinner shows under the last row while the next page loads.
        holder.pb.visibility = if (isSpinnerVisible && position == mList.size - 1) View.VISIBLE else View.GONE
        holder.batchCB.setOnCheckedChangeListener(null)
        holder.batchCB.visibility = if (mBatchType == "0") View.GONE else View.VISIBLE
        holder.batchCB.isChecked = TKDynamicList.mBatchContactList.contains(record) != (mBatchType == "2")
        holder.batchCB.setOnCheckedChangeListener { _, checked ->
            if (checked != (mBatchType == "2")) {
                if (!TKDynamicList.mBatchContactList.contains(record)) TKDynamicList.mBatchContactList.add(record)
            } else TKDynamicList.mBatchContactList.remove(record)
        }
        holder.itemView.setOnClickListener {
            when {
                mBatchType != "0" -> holder.batchCB.isChecked = !holder.batchCB.isChecked
                mEmbEditListener != null -> mEmbEditListener!!.onEmbEdit(mSubGrid!!, record)
                else -> mTKDynamicList?.callEditFragment(dynamicList = arrayListOf(record))
            }
        }
    }

    /** Only stores the flag; the spinner shows on the next bind of the last row. */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /** Replaces the rows (next page appended by the caller, search result, selection). */
    fun update(list: ArrayList<HashMap<String, String>>) {
        mList = list
        notifyDataSetChanged()
    }

    /**
     * Batch mode from the batch bar: "1" shows a check box per row, "2" (with aSelectedAll) marks
     * every row, "0" hides the boxes; each starts with an empty mBatchContactList.
     */
    fun updateSelectBatchIndividual(aSelectedType: String, aSelectedAll: Boolean) {
        mBatchType = if (aSelectedAll && aSelectedType == "2") "2" else aSelectedType
        TKDynamicList.mBatchContactList = ArrayList()
        notifyDataSetChanged()
    }

    /** Dial, mail or browse the value of a contact-type field (phone, e-mail, website). */
    fun contactActionClicked(aFieldSubTypeInternalName: String, aValue: String) {
        val intent = when (aFieldSubTypeInternalName) {
            "Phone", "Mobile" -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$aValue"))
            "Email" -> Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_EMAIL, arrayOf(aValue)),
                "Send Email"
            )
            "Website" -> Intent(Intent.ACTION_VIEW, Uri.parse(aValue))
            else -> return
        }
        try {
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            Log.d("Execption: ", " $e")
        }
    }

    companion object {
        /** A tap on a list cell of a contact-type field: runs its action with the cell value. */
        fun onListFieldClick(
            aFieldSubTypeInternalName: String, aValue: String, adapter: TKDynamicSimpleListAdapter,
            aModuleInternalName: String, field: Field, listField: MobileViewListField, view: View?
        ) {
            adapter.contactActionClicked(aFieldSubTypeInternalName, aValue)
        }

        /** Same as onListFieldClick, with the value read from the holder at tap time. */
        fun onListFieldRefClick(
            aFieldSubTypeInternalName: String, adapter: TKDynamicSimpleListAdapter, aModuleInternalName: String,
            field: Field, listField: MobileViewListField, ref: Ref.ObjectRef<*>, view: View?
        ) {
            adapter.contactActionClicked(aFieldSubTypeInternalName, ref.element?.toString() ?: "")
        }

        /**
         * Background of a record row: the trigger highlight colour for rows marked "is_HighLight_"
         * = "1" (when one is set), else the view list's even/odd row colours.
         */
        internal fun rowColor(viewList: MobileViewList?, record: Map<String, String>, position: Int): Int {
            val highlight = DBCommonValues.mActionColor_Code
            return try {
                when {
                    record["is_HighLight_"] == "1" && !highlight.isNullOrEmpty() -> Color.parseColor(highlight)
                    position % 2 == 0 -> Color.parseColor(viewList?.evenRowColor?.takeIf { it.isNotBlank() } ?: "#FAFBFC")
                    else -> Color.parseColor(viewList?.oddRowColor?.takeIf { it.isNotBlank() } ?: "#E7F1F9")
                }
            } catch (e: Exception) {
                Color.WHITE
            }
        }

        /**
         * Lays one record out on the view list's grid: a label/value cell per list field at its
         * row and column (1-based); ColSpan/RowSpan name the last column/row the cell covers. The
         * values are shown as TKDynamicListHelper words them (list value texts, record names,
         * formatted dates); the record itself keeps its stored values.
         */
        internal fun bindRecordCells(
            context: Context, container: LinearLayout, module: Module, viewList: MobileViewList?,
            listFields: List<MobileViewListField>, stored: Map<String, String>
        ) {
            val record = TKDynamicListHelper(context).aSetAdapterListValue(arrayListOf(HashMap(stored)), viewList?.mobileViewListID ?: "", module, false)[0]
            container.removeAllViews()
            val grid = GridLayout(context)
            grid.columnCount = maxOf(viewList?.columns?.toIntOrNull() ?: 1, 1)
            val inflater = LayoutInflater.from(context)
            // MobileViewListField rows carry the field id only; the record column is the field's
            // internal name, read once per list field and kept on it.
            listFields.filter { it.internalName.isNullOrEmpty() && !it.fieldID.isNullOrEmpty() }.forEach { f ->
                TKDbHelper(context).getDb().rawQuery("SELECT InternalName FROM Field WHERE FieldID = ?", arrayOf(f.fieldID)).use {
                    if (it.moveToFirst()) f.internalName = it.getString(0)
                }
            }
            for (f in listFields.sortedWith(compareBy({ it.rowNo?.toIntOrNull() ?: 0 }, { it.columnNo?.toIntOrNull() ?: 0 }))) {
                val row = maxOf((f.rowNo?.toIntOrNull() ?: 1) - 1, 0)
                val col = minOf(maxOf((f.columnNo?.toIntOrNull() ?: 1) - 1, 0), grid.columnCount - 1)
                val colSpan = maxOf((f.colSpan?.toIntOrNull() ?: 0) - col, 1).coerceAtMost(grid.columnCount - col)
                val rowSpan = maxOf((f.rowSpan?.toIntOrNull() ?: 0) - row, 1)
                val cell = inflater.inflate(R.layout.inflate_view_textview, grid, false)
                val label = cell.findViewById<TextView>(R.id.dynamic_list_label_TXT)
                label.text = f.label ?: ""
                label.visibility = if (f.isHideFieldTitle == "1") View.GONE else View.VISIBLE
                cell.findViewById<TextView>(R.id.dynamic_list_child_TXT).text = record[f.internalName ?: ""] ?: ""
                cell.findViewById<ImageView>(R.id.dynamic_list_child_IMG).visibility = View.GONE
                val params = GridLayout.LayoutParams(GridLayout.spec(row, rowSpan), GridLayout.spec(col, colSpan, 1f))
                params.width = 0
                grid.addView(cell, params)
            }
            container.addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}
