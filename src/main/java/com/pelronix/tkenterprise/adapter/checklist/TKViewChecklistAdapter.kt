/*
 * Binds a list of checklist entries to RecyclerView rows. For each row it reads the checklist's
 * details and the creator's name from two database helpers at bind time. The secondary constructor
 * must be used, because it sets the lateinit context, list and listener that getItemCount and
 * onBindViewHolder read, and then builds the helpers. onCreateViewHolder inflates each row.
 * onBindViewHolder fills the row or hides it when no details are found, and wires a click that
 * hands the entry and three detail flags to the listener.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry

class TKViewChecklistAdapter() : RecyclerView.Adapter<TKViewChecklistAdapter.ViewHolder>() {

    private lateinit var mContext: Context
    private lateinit var mViewCheckList: ArrayList<ChecklistEntry>
    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private lateinit var listener: ChecklistOnItemClickInterface.OnItemClickInterfaceChecklistEntry
    /**
     * Used only to reformat the completion timestamp in onBindViewHolder.
     */
    private val mTKHelper: TKHelper = TKHelper()


    constructor(
        mContext: Context,
        mViewCheckList: ArrayList<ChecklistEntry>,
        listener: ChecklistOnItemClickInterface.OnItemClickInterfaceChecklistEntry
    ) : this() {
        this.mContext = mContext
        this.mViewCheckList = mViewCheckList
        this.listener = listener
        init()
    }

    /**
     * Must run after mContext is assigned, since both helpers are built from it.
     */
    private fun init() {
        mDBHelper = TKDbHelper(mContext)
        mDBHelperChecklist = TKDbHelperChecklist(mContext)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvChecklistViewName: TextView = itemView.findViewById(R.id.tv_checklist_view_name)
        val tvChecklistVersionNumber: TextView = itemView.findViewById(R.id.tv_checklist_version_no)
        val tvCompletedOn: TextView = itemView.findViewById(R.id.tv_completed_on)
        val tvChecklistStatus: TextView = itemView.findViewById(R.id.tv_checklist_status)
        val tvCheckListCreatedBy: TextView = itemView.findViewById(R.id.tv_checklist_created_by)
        val linRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val rlViewChecklist: RelativeLayout = itemView.findViewById(R.id.rl_view_checklist)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Replaces the stored context with the parent's, but the helpers keep the context they
        // were built with in init.
        mContext = parent.context
        val layoutInflater = LayoutInflater.from(mContext)
        val itemView: View =
            layoutInflater.inflate(R.layout.infalte_checklistview, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        // A list size is never negative, so this returns the size, and 0 for an empty list.
        return if (mViewCheckList.size > 0) {
            mViewCheckList.size
        } else {
            0
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // These stay empty strings when the details lack the matching key, and are passed
            // as-is to the listener on click.
            var aIncludeAssignedToSignature = ""
            var aIncludeSharedWithSignature = ""
            var aIsNextAssessmentDate = ""
            // A null checklistID makes the !! throw, which the outer catch swallows, so that row
            // is left as it was last bound.
            var checklistDetails =
                mDBHelperChecklist.getChecklistDetails(
                    "Checklist",
                    mViewCheckList.get(position).checklistID!!
                )

            // An empty details map hides the row's content instead of binding it.
            if (checklistDetails.size > 0) {
                holder.rlViewChecklist.visibility = View.VISIBLE
                val loginsInfoCreatedBy = mDBHelper.getLoginsInfo(
                    mViewCheckList.get(position).createdBy!!
                )
                holder.tvCheckListCreatedBy.setText(loginsInfoCreatedBy)
                // When a key is missing, or the version below is empty, the TextView keeps
                // whatever text it already held from an earlier bind of this holder.
                if(checklistDetails.containsKey("ChecklistName")){
                    holder.tvChecklistViewName.setText(checklistDetails.get("ChecklistName"))
                }

                if(checklistDetails.containsKey("IncludeAssignedToSignature")){
                    aIncludeAssignedToSignature = checklistDetails.get("IncludeAssignedToSignature")!!
                }
                if(checklistDetails.containsKey("IncludeSharedWithSignature")){
                    aIncludeSharedWithSignature = checklistDetails.get("IncludeSharedWithSignature")!!
                }
                if(checklistDetails.containsKey("IsNextAssessmentDate")){
                    aIsNextAssessmentDate = checklistDetails.get("IsNextAssessmentDate")!!
                }
                if (checklistDetails.containsKey("CheckListVersion")) {
                    val versionNo = checklistDetails.get("CheckListVersion")
                    if (versionNo!!.length > 0) {
                        holder.tvChecklistVersionNumber.setText(
                            versionNo
                        )
                    }
                }

                // Alternates row shading, so positions 0 and 2 get the first colour and positions
                // 1 and 3 get the second.
                if (position % 2 == 0) {
                    holder.linRootLayout.setBackgroundColor(Color.parseColor("#FAFBFC"))
                } else {
                    holder.linRootLayout.setBackgroundColor(Color.parseColor("#E7F1F9"))
                }

                // Only the exact string "1" counts as completed, so null, "", "0" or "true" all
                // show Pending with a blank completion date.
                if (mViewCheckList.get(position).isCompleted.isNullOrEmpty()
                    || !mViewCheckList.get(position).isCompleted.equals("1")
                ) {
                    holder.tvChecklistStatus.setText("Pending")
                    holder.tvCompletedOn.setText("")
                } else {
                    holder.tvChecklistStatus.setText("Completed")

                    try {
                        // Reformats the timestamp from year-month-day with time into
                        // day/month/year. If completedOn is null or does not parse, the error is
                        // printed and the status still reads Completed.
                        val convertedDate = mTKHelper.convertDateTime(
                            mViewCheckList.get(position).completedOn!!,
                            "yyyy-MM-dd HH:mm:ss",
                            "dd/MM/yyyy"
                        )
                        holder.tvCompletedOn.setText(convertedDate)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                // The lambda captures the position and the three flags as they were at bind time.
                holder.linRootLayout.setOnClickListener {
                    listener.onItemClick(mViewCheckList.get(position), aIncludeAssignedToSignature, aIncludeSharedWithSignature, aIsNextAssessmentDate)

                }

            } else {
                holder.rlViewChecklist.visibility = View.GONE
            }

            holder.setIsRecyclable(true)
        } catch (e: Exception) {
            // Any failure while binding is only printed, so the row may show partly bound data.
            e.printStackTrace()
        }

    }


}
