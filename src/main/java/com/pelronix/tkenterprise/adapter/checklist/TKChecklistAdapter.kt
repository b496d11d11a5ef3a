/*
 * Shows a list of checklists, each row built from a string map with its name, number and version,
 * and reports the checklist's ID and three signature and assessment strings to the listener when
 * the row is tapped. The constructor stores the listener and the list of maps and creates a
 * checklist database helper from the context. onBindViewHolder reads the map at the row's
 * position, treats any missing key as an empty string, and hides rows whose map is empty or has
 * neither a name nor a number. Rows alternate between two background colours by position.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface

/**
 * checklist Adapter
 * TKChecklistAdapter is used to display checklists list
 */
class TKChecklistAdapter : RecyclerView.Adapter<TKChecklistAdapter.ViewHolder> {

    //variable declaration
    private lateinit var mChecklistDetails: java.util.ArrayList<HashMap<String, String>>
    private lateinit var mContext: Context
    /**
     * Created from the constructor's context in init.
     */
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private lateinit var listener: ChecklistOnItemClickInterface.OnItemClickInterfaceModuleChecklist

    constructor()

    /**
     * parameterized constructor
     * @param mContext as Context
     * @param listener as OnItemClickInterfaceModuleChecklist
     * @param aChecklistDetails as ArrayList<HashMap<String, String>>
     */
    constructor(
        mContext: Context,
        listener: ChecklistOnItemClickInterface.OnItemClickInterfaceModuleChecklist,
        aChecklistDetails: ArrayList<HashMap<String, String>>
    ) {
        this.mContext = mContext
        this.listener = listener
        mChecklistDetails = aChecklistDetails
        init()
    }

    /**
     * initialize objects
     */
    private fun init() {
        mDBHelperChecklist = TKDbHelperChecklist(mContext)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Replaces the constructor's context with the parent's, which is then used for inflation.
        mContext = parent.context
        val itemView: View =
            LayoutInflater.from(mContext).inflate(R.layout.infalte_checklist, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A size is never negative, so this is always the list size; an empty list gives no rows.
        return if (mChecklistDetails.size > 0) {
            mChecklistDetails.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // These values start empty and stay so when their key is absent; the click listener
            // below captures the values read in this bind.
            var aCheckListID = ""
            val aHashMap = mChecklistDetails[position]

            var aIncludeAssignedToSignature = ""
            var aIncludeSharedWithSignature = ""
            var aIsNextAssessmentDate = ""

            if (aHashMap.size > 0) {

                // The row is hidden only when both keys are absent; either one alone is enough to
                // show it.
                if (!aHashMap.containsKey("ChecklistName")
                    && !aHashMap.containsKey("ListNumber")
                ) {
                    holder.rlChecklist.visibility = View.GONE
                } else {
                    holder.rlChecklist.visibility = View.VISIBLE
                    // Recycled holders keep text from an earlier row, so all three fields are
                    // cleared before the keys present in this map are filled in.
                    holder.atvChecklistName.text = ""
                    holder.atvChecklistNumber.text = ""
                    holder.atvChecklistVersion.text = ""
                    if (aHashMap.containsKey("ChecklistName")) {
                        holder.atvChecklistName.text = aHashMap["ChecklistName"]
                    }
                    if (aHashMap.containsKey("ListNumber")) {
                        holder.atvChecklistNumber.text = aHashMap["ListNumber"]
                    }

                    if (aHashMap.containsKey("IncludeAssignedToSignature")) {
                        aIncludeAssignedToSignature = aHashMap["IncludeAssignedToSignature"]!!
                    }
                    if (aHashMap.containsKey("IncludeSharedWithSignature")) {
                        aIncludeSharedWithSignature = aHashMap["IncludeSharedWithSignature"]!!
                    }
                    if (aHashMap.containsKey("IsNextAssessmentDate")) {
                        aIsNextAssessmentDate = aHashMap["IsNextAssessmentDate"]!!
                    }

                    if (aHashMap.containsKey("CheckListVersion")) {
                        // An empty version leaves the text view blank.
                        if (aHashMap["CheckListVersion"]!!.isNotEmpty()) {
                            holder.atvChecklistVersion.text = aHashMap["CheckListVersion"]!!
                        }
                    }
                    if (aHashMap.containsKey("ChecklistID")) {
                        aCheckListID = aHashMap["ChecklistID"]!!
                    }

                    // Changing backgroud of layout if position is even or odd
                    if (position % 2 == 0) {
                        // Even positions get the first colour and odd ones the second; e.g.
                        // position 3 gives 3 % 2 = 1, so #E7F1F9.
                        holder.rlChecklist.setBackgroundColor(Color.parseColor("#FAFBFC"))
                    } else {
                        holder.rlChecklist.setBackgroundColor(Color.parseColor("#E7F1F9"))
                    }

                    // Setting a listener on each bind replaces the one from the holder's previous
                    // row, so a tap reports this row's values.
                    holder.rlChecklist.setOnClickListener {
                        listener.onItemClickModuleChecklist(
                            aCheckListID, aIncludeAssignedToSignature,
                            aIncludeSharedWithSignature,
                            aIsNextAssessmentDate
                        )
                    }
                }
            } else {
                // An empty map hides the row without touching its text or click listener.
                holder.rlChecklist.visibility = View.GONE
            }
            // Marks the holder as recyclable again after binding.
            holder.setIsRecyclable(true)
        } catch (e: Exception) {
            // Any failure, such as a key that maps to null, is only printed, and the row keeps
            // whatever was already set.
            e.printStackTrace()
        }
    }

    /**
     * View holder class to view the views
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder by their ids in the inflated layout.
         */
        val rlChecklist: RelativeLayout = itemView.findViewById(R.id.rl_view_checklist)
        val atvChecklistName: TextView = itemView.findViewById(R.id.tv_checklist_name)
        val atvChecklistNumber: TextView = itemView.findViewById(R.id.tv_checklist_number)
        val atvChecklistVersion: TextView = itemView.findViewById(R.id.tv_checklist_version)
    }
}
