/*
 * Shows a linked module's records as a checkable list with a search box that can be hidden and an
 * optional nearest-first order, and forwards each tap to whichever form fragment was set. The host
 * calls newInstance and the setters before the view exists. onCreateView then builds the views and
 * calls load, which fills rows. filter derives shown from rows, and the adapter draws shown.
 * picked keeps the ticks between taps, and places keeps each record's coordinate text for the
 * distance sort.
 */
package com.pelronix.tkenterprise.screens

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * One tab of the linked-subgrid picker (TKSubgridTabController): lists the records of the linked
 * module; picking records hands them to the add or edit form, which links them as subgrid rows.
 */
class TKLinkedSubgridList : Fragment() {

    /**
     * Only the first inner list is read by load; when it is missing or empty, the records come
     * from the module's table instead.
     */
    private var dataList = ArrayList<ArrayList<ListValue>>()
    private var module: Module? = null
    private var mobileViewId = ""
    private var mobileView: MobileView? = null
    private var passId = ""
    private var passScreen = ""
    private var type = 0
    private var multiSelect = "0"
    private var viewId = ""
    private var subgrid: MobileSubgrid? = null
    private var viewTab: MobileViewTab? = null
    private var editFragment: TKEditFormFragment? = null
    private var addFragment: TKAddFormFragment? = null
    private var showCommonItems = ""
    private var showLocationPin = false
    private var nearTo: Location? = null
    private var search: EditText? = null
    /**
     * rows holds every loaded record and shown the filtered, sorted subset the adapter reads.
     * picked maps ticked ids to their text in tick order. places maps record ids to their first
     * "lat,long" column value, or "" when there is none.
     */
    private val rows = ArrayList<ListValue>()
    private val shown = ArrayList<ListValue>()
    private val picked = LinkedHashMap<String, String>()
    private val places = HashMap<String, String>()
    private val adapter = RowAdapter()

    /**
     * Fills the fields on this same instance and returns it, so it has to run before onCreateView,
     * where load reads dataList and module.
     */
    fun newInstance(
        dataList: ArrayList<ArrayList<ListValue>>, module: Module, mobileViewId: String, mobileView: MobileView,
        passId: String, passScreen: String, type: Int, multiSelect: String, showSearch: Boolean, showMap: Boolean,
        viewId: String, subgrid: MobileSubgrid, viewTab: MobileViewTab
    ): TKLinkedSubgridList {
        this.dataList = dataList; this.module = module; this.mobileViewId = mobileViewId; this.mobileView = mobileView
        this.passId = passId; this.passScreen = passScreen; this.type = type; this.multiSelect = multiSelect
        this.viewId = viewId; this.subgrid = subgrid; this.viewTab = viewTab
        return this
    }

    fun setEditFragment(f: TKEditFormFragment?) { editFragment = f }
    fun setAddFragment(f: TKAddFormFragment?) { addFragment = f }
    fun setPassID(id: String) { passId = id }
    fun setShowCommonItems(value: String) { showCommonItems = value }
    fun showMapLocationIcon(isLocationPin: String) { showLocationPin = isLocationPin == "1" }

    /** Shows or hides the search box; hiding it clears the search. */
    fun searchOption(show: Boolean, keep: Boolean) {
        search?.visibility = if (show) View.VISIBLE else View.GONE
        // With keep set, the box is hidden but its text, and so the current filter, stays applied.
        if (!show && !keep) search?.setText("")
    }

    /** A place picked on the map: the records are listed nearest first (by their "lat,long" values). */
    fun setLocationEntry(data: MapPassData) {
        // A coordinate that does not parse becomes 0.0. Re-running filter with the current search
        // text applies the new order at once.
        nearTo = Location("map").apply {
            latitude = data.mLatitude.toDoubleOrNull() ?: 0.0; longitude = data.mlongitude.toDoubleOrNull() ?: 0.0
        }
        filter(search?.text?.toString() ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        search = EditText(requireContext()).apply { hint = "Search"; visibility = View.GONE }
        // Every edit re-filters the rows already in memory; the table is not queried again.
        search!!.addTextChangedListener { filter(it?.toString() ?: "") }
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        root.addView(search); root.addView(list)
        // load runs here because it needs requireContext for the database, and the adapter is
        // already attached, so its final notify draws the rows.
        load()
        return root
    }

    /** Records of the linked module (the ones given in dataList when the host passes them). */
    private fun load() {
        rows.clear()
        dataList.firstOrNull()?.let { rows.addAll(it) }
        val table = module?.internalName
        // Records whose IsDeleted is '1' or 'true' are left out; IFNULL makes a null IsDeleted
        // count as not deleted.
        if (rows.isEmpty() && table != null) try {
            TKDbHelper(requireContext()).getDb().rawQuery(
                "SELECT * FROM \"$table\" WHERE IFNULL(IsDeleted, '') NOT IN ('1', 'true')", null
            ).use { c ->
                val idCol = c.getColumnIndex(table + "ID")
                // Without a <table>Name column the id is also the display text. Without a
                // <table>ID column the loop never runs and nothing is listed.
                val nameCol = c.getColumnIndex(table + "Name").let { if (it < 0) idCol else it }
                while (idCol >= 0 && c.moveToNext()) {
                    val v = ListValue()
                    v.ListValueID = c.getString(idCol); v.TextField = c.getString(nameCol) ?: ""
                    // Takes the first column whose whole text is two signed decimals joined by a
                    // comma: "12.5,-3" matches, but "12.5, -3" with a space does not.
                    places[v.ListValueID ?: ""] = (0 until c.columnCount).map { c.getString(it) ?: "" }
                        .firstOrNull { it.matches(Regex("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) } ?: ""
                    rows.add(v)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty text matches every row, because contains("") is always true.
        filter("")
    }

    private fun filter(text: String) {
        shown.clear()
        // The match is case-insensitive and checks only the display text.
        shown.addAll(rows.filter { (it.TextField ?: "").contains(text, true) })
        nearTo?.let { here ->
            shown.sortBy { v ->
                val p = (places[v.ListValueID ?: ""] ?: "").split(",")
                // Records without a usable coordinate sort last with Float.MAX_VALUE. sortBy is
                // stable, so ties keep their search order. distanceBetween writes the distance in
                // metres into the single slot of the array.
                if (p.size != 2) Float.MAX_VALUE
                else FloatArray(1).also { Location.distanceBetween(here.latitude, here.longitude, p[0].toDouble(), p[1].toDouble(), it) }[0]
            }
        }
        adapter.notifyDataSetChanged()
    }

    /** Hands the record a tap picks to the form; a refused pick (already linked) is undone. */
    private fun pick(v: ListValue) {
        val id = v.ListValueID ?: return
        // A second tap on a ticked record unticks it. In single-select mode a new tick first
        // clears the others, so at most one id stays picked.
        if (picked.containsKey(id)) picked.remove(id) else {
            if (multiSelect != "1") picked.clear()
            picked[id] = v.TextField ?: ""
        }
        val data = LookUpPassData()
        data.InternalName = module?.internalName; data.Module = module; data.ModuleName = module?.moduleName
        // only the record this tap ticks: the ones ticked before are already rows of the subgrid
        data.SelectedId = ArrayList(listOfNotNull(id.takeIf { picked.containsKey(it) })); data.SelectedValue = ArrayList(listOfNotNull(picked[id]))
        data.MultiSelect = multiSelect; data.ModuleViewID = viewId; data.aSubgridName = subgrid?.internalName ?: ""
        // The edit form is asked first, then the add form; with neither set, the pick counts as
        // accepted.
        val accepted = editFragment?.linkedFilteration(subgrid, data) ?: addFragment?.linkedFilteration(subgrid, data) ?: true
        if (!accepted) {
            picked.remove(id)
        } else if (multiSelect != "1") {
            editFragment?.onLinkedDataReceived(data) ?: addFragment?.onLinkedDataReceived(data)
            parentFragment?.parentFragmentManager?.popBackStack()
        } else {
            editFragment?.onLinkedDataReceived(data) ?: addFragment?.onLinkedDataReceived(data)
        }
        // Redraws so the check marks follow picked, including a refused tick removed just above.
        adapter.notifyDataSetChanged()
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = CheckedTextView(parent.context)
            row.setPadding(32, 24, 32, 24)
            row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = shown[position]
            val row = holder.itemView as CheckedTextView
            row.text = v.TextField
            row.isChecked = picked.containsKey(v.ListValueID)
            // The checkbox drawable is swapped by hand to match isChecked.
            row.setCheckMarkDrawable(if (row.isChecked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
            // The listener captures the bound record, so a recycled row always picks the record it
            // was last bound to.
            row.setOnClickListener { pick(v) }
        }

        override fun getItemCount() = shown.size
    }
}
