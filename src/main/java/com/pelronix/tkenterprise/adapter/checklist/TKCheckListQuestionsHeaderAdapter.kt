/*
 * Shows a list of checklist headers, each row holding its own vertical list of that header's
 * questions, which the user can collapse or expand by tapping the header row. The full constructor
 * marks every header expanded and keeps the completion flag, listener and module, which are handed
 * on to every question adapter built while binding. Each bound question adapter is stored by
 * header position in aQuestionAdapter, so notifyChanges can refresh only the questions whose
 * isRefresh flag is set and then rebind their header rows. Only the full constructor sets the
 * lateinit fields, so it must be used before the adapter is attached.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.databinding.ChecklistHeaderQuesLayoutBinding
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader

/**
 * Show Question Header List for Category
 * Show Question List inter grated with Header List
 */
class TKCheckListQuestionsHeaderAdapter : RecyclerView.Adapter<TKCheckListQuestionsHeaderAdapter.ViewHolder> {

    // Variable Declaration
    private lateinit var mContext: Context
    private lateinit var mCheckListHeaderList: ArrayList<ChecklistHeader>
    private lateinit var aBinding: ChecklistHeaderQuesLayoutBinding
    private lateinit var listener: TKChecklistQuestionListAdapter.OnActionClickedListener
    private lateinit var mIsCompleted: String
    private lateinit var mModule: Module
    /**
     * Indexed by header position; entries for positions not yet bound are filler adapters that a
     * later bind of that position overwrites.
     */
    private val aQuestionAdapter: ArrayList<TKChecklistQuestionListAdapter> = ArrayList()
    /**
     * Holds only the most recently built question adapter; each bind overwrites it before storing
     * it in aQuestionAdapter.
     */
    private lateinit var mTKChecklistQuestionListAdapter: TKChecklistQuestionListAdapter

    // Constructor
    constructor()

    /**
     * parametrized Constructor
     *
     * @param mContext : Context
     * @param aCheckListHeaderList : [ArrayList<ChecklistHeader>]
     */
    constructor(
        mContext: Context,
        aCheckListHeaderList: ArrayList<ChecklistHeader>,
        mIsCompleted: String,
        listener: TKChecklistQuestionListAdapter.OnActionClickedListener,
        module: Module
    ) {
        this.mContext = mContext
        mCheckListHeaderList = aCheckListHeaderList
        // The headers open expanded, as their question lists show when first drawn.
        aCheckListHeaderList.forEach { it.isExpand = true }
        this.listener = listener
        this.mIsCompleted = mIsCompleted
        mModule = module
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Replaces the constructor's context with the parent's, so inflation and the nested layout
        // managers use the context of the view hierarchy.
        mContext = parent.context
        aBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.checklist_header_ques_layout, parent, false
        )
        return ViewHolder(aBinding)
    }

    override fun getItemCount(): Int {
        // A size is never negative, so both branches come to the list size; an empty list gives
        // zero rows.
        return if (mCheckListHeaderList.size > 0) {
            mCheckListHeaderList.size
        } else {
            0
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see and can change the
     * isExpand and isRefresh flags that binding reads.
     */
    fun getQuestionHeaderList(): ArrayList<ChecklistHeader> {
        return mCheckListHeaderList
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val checklistHeader = mCheckListHeaderList[position]
            holder.tvQuesHeader.text = checklistHeader.checklistHeaderName
            holder.rvQuestion.setHasFixedSize(true)
            holder.rvQuestion.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            // Each bind builds a new question adapter for this header's questions and stores it in
            // aQuestionAdapter at this header's position.
            mTKChecklistQuestionListAdapter = TKChecklistQuestionListAdapter(
                mContext,
                checklistHeader.headerQuestion,
                mIsCompleted, listener, mModule
            )
            holder.rvQuestion.adapter = mTKChecklistQuestionListAdapter
            // Pads the list so the assignment below cannot go out of range; e.g. if position 2 is
            // bound first on an empty list, adapters for 0, 1 and 2 are added, then index 2 is
            // replaced.
            while (aQuestionAdapter.size <= position) {
                val k = aQuestionAdapter.size
                aQuestionAdapter.add(
                    TKChecklistQuestionListAdapter(
                        mContext,
                        mCheckListHeaderList[k].headerQuestion,
                        mIsCompleted, listener, mModule
                    )
                )
            }
            aQuestionAdapter[position] = mTKChecklistQuestionListAdapter
            // Holders are recycled, so visibility and the arrow icon are always reset from the
            // header's stored isExpand flag, not left from an earlier row.
            holder.rvQuestion.visibility = if (checklistHeader.isExpand) View.VISIBLE else View.GONE
            holder.headerIndicator.setImageResource(
                if (checklistHeader.isExpand) R.drawable.ic_checklistque_up else R.drawable.ic_checklistque_down
            )
            // Item Expand
            holder.linExpand.setOnClickListener {
                // Toggles the flag in the model as well as the views, so the chosen state survives
                // later rebinds; position is the one captured when this row was bound.
                if (mCheckListHeaderList[position].isExpand) {
                    holder.rvQuestion.visibility = View.GONE
                    mCheckListHeaderList[position].isExpand = false
                    holder.headerIndicator.setImageResource(R.drawable.ic_checklistque_down)
                } else {
                    holder.rvQuestion.visibility = View.VISIBLE
                    mCheckListHeaderList[position].isExpand = true
                    holder.headerIndicator.setImageResource(R.drawable.ic_checklistque_up)
                }
            }
        } catch (e: Exception) {
            // Any failure while binding is only printed, leaving that row partly filled.
            e.printStackTrace()
        }
    }

    /**
     * For each header with a flagged question, clears each flag, notifies the stored question
     * adapter at that question's index, then rebinds the header row; e.g. questions 0 and 3
     * flagged under header 1 give two nested notifications, then notifyItemChanged(1).
     */
    fun notifyChanges() {
        try {
            for (i in mCheckListHeaderList.indices) {
                if (mCheckListHeaderList[i].headerQuestion.any { it.isRefresh }) {
                    // A header that was never bound has no stored adapter; its flags are still
                    // cleared, but only the header row gets notified.
                    val checkList = aQuestionAdapter.getOrNull(i)
                    for (j in mCheckListHeaderList[i].headerQuestion.indices) {
                        if (mCheckListHeaderList[i].headerQuestion[j].isRefresh) {
                            mCheckListHeaderList[i].headerQuestion[j].isRefresh = false
                            checkList?.notifyItemChanged(j)
                        }
                    }
                    notifyItemChanged(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ========= View Holder class to bind the UI views
     */
    class ViewHolder(aBinding: ChecklistHeaderQuesLayoutBinding?) : RecyclerView.ViewHolder(aBinding?.root!!) {

        // GLOBAL DECLARATION
        val aView: View = aBinding?.root!!

        /**
         * Views are looked up by id from the binding's root; the binding is used for nothing else.
         */
        val tvQuesHeader: TextView = aView.findViewById(R.id.tv_ques_header)
        val rvQuestion: RecyclerView = aView.findViewById(R.id.rv_question)
        val headerIndicator = aView.findViewById<View>(R.id.im_checklistques_expand) as ImageView
        val linExpand = aView.findViewById<View>(R.id.lin_expand) as LinearLayout

    }
}
