/*
 * Turns the screen's argument into move items, lets the user choose a target location one level at
 * a time, and saves a move record. onCreateView must run first, because it sets the view and
 * database helper that the other methods use. It also fills the adapter with items built by
 * toMoveItem and connects each location field to chooseLocation. The chosen location IDs live only
 * in the tags of the field layouts: chooseLocation writes them, tagOf reads them, and save copies
 * them into the header. save checks the tags and the quantities, inserts one header and its items,
 * and after the user confirms it notifies the listener, leaves the screen and may start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getCommunicareWareHouseItemList
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMMoveToInsideBaseRecyclerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHHeader
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import java.util.Locale

/**
 * Move inside the warehouse: puts stock that was picked from a location (a PickFromWarehouseItems
 * of the completed-pick list, or the items of a WareHouseHeader) into a new location. The user
 * chooses Area, Building, Isle, Level, Position (or Bin for bin pallets) and the moved quantity of
 * each item; save writes a comm_MoveInsideWHHeader with its comm_MoveInsideWHItems (IsLocal=1),
 * starts the sync that posts them (PostMoveInsideWareHouseDataToServer) and returns to the list.
 */
class COMMoveToInsideWareHouseDetail : Fragment() {
    /**
     * Key passed to the adapter on construction and again to retreiveData in save. Both uses must
     * carry the same value so the adapter hands back the move items.
     */
    private val viewType = "Move to Warehouse"
    /**
     * Compared with the pallet ID of a picked item. A match puts the screen into bin mode.
     */
    private val BIN_PALLET_ID = "19100000-0000-0000-0000-192000000004"
    /**
     * The view and the two helpers are set in onCreateView. Any method that runs before it throws
     * on these uninitialized properties.
     */
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    private var mObjectModule = Module()
    /**
     * Optional. If updateListener is never called, save still writes the record, but no list is
     * told to refresh.
     */
    private var mUpdatListener: UpdateListener? = null
    /**
     * Set only from a PickFromWarehouseItems argument and false otherwise. In bin mode Position is
     * neither required nor used as a filter, Bin is required, and the Areas and Positions lookups
     * receive the flag.
     */
    private var isBin = false
    /**
     * Holds the items whose moved quantities the user edits. save reads them back from here.
     */
    private var aAdapter: COMMoveToInsideBaseRecyclerAdapter? = null

    /** Location levels top-down: table, field layout, field, the column a child filters this level by. */
    private class Level(val table: String, val layout: Int, val field: Int, val column: String)
    /**
     * The order is relied on in two places. chooseLocation treats the earlier entries as parents
     * and the later ones as children, and save maps indexes 0 to 5 onto the header's Area,
     * Building, Isle, Level, Position and Bin IDs. Reordering the entries breaks both.
     */
    private val aLevels = listOf(
        Level("Areas", R.id.warehouse_area_layout, R.id.warehouse_area_spinner_EDT, "Area"),
        Level("Buildings", R.id.warehouse_building_layout, R.id.warehouse_building_spinner_EDT, "BuildingName"),
        Level("Isles", R.id.warehouse_isle_layout, R.id.warehouse_isle_spinner_EDT, "IsleName"),
        Level("Levels", R.id.warehouse_level_layout, R.id.warehouse_level_spinner_EDT, "Level"),
        Level("Positions", R.id.warehouse_position_layout, R.id.warehouse_position_spinner_EDT, "Position"),
        Level("Bins", R.id.warehouse_bin_layout, R.id.warehouse_bin_spinner_EDT, "Bin")
    )

    /**
     * Also replaces the module. onCreateView overwrites it again when the arguments carry a Module
     * under pass_Module.
     */
    fun updateListener(aUpdatListener: UpdateListener, mObjectModule: Module) {
        mUpdatListener = aUpdatListener
        this.mObjectModule = mObjectModule
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_pick_to_move_inside_warehouse_detail, container, false)
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        // Stays empty when there are no arguments or the wareHouse value has another type. In that
        // case save can only answer "Please Enter Moved Quantity".
        val aItems = ArrayList<MoveInsideWHItems>()
        arguments?.let { aArgs ->
            (aArgs.getSerializable("pass_Module") as? Module)?.let { mObjectModule = it }
            when (val aWareHouse = aArgs.getSerializable("wareHouse")) {
                is PickFromWarehouseItems -> {
                    // Only this branch can switch bin mode on, so moves built from a
                    // WareHouseHeader never run in bin mode.
                    isBin = aWareHouse.getPalletID() == BIN_PALLET_ID
                    // One item is built from the picked line, and its picked quantity becomes the
                    // starting moved quantity.
                    aItems.add(toMoveItem(aWareHouse.getPWHItemID(), aWareHouse.getWHItemID(), aWareHouse.getPickedQty(),
                        aWareHouse.getProductDescription(), aWareHouse.getProductsName(), aWareHouse.getPalletBarcode(), aWareHouse.getPalletTypeID()))
                }
                is WareHouseHeader -> mDBHelper.getCommunicareWareHouseItemList(null, aWareHouse.getWHHeaderID() ?: "", true, "0").forEach {
                    // Items loaded for the header get an empty PWHItemID, and the stored moved
                    // quantity becomes their starting quantity. A null header ID is passed to the
                    // query as "".
                    aItems.add(toMoveItem("", it.getWHItemID(), it.getMovedQty(), it.getProductDescription(), it.getProductName(),
                        it.getPalletBarcode(), it.getPalletTypeID()))
                }
            }
        }
        // Runs after the arguments are read, so the title shows the module taken from them.
        setToolbar()
        mView.findViewById<TextView>(R.id.tvSubgridTitle).text = getString(R.string.products)
        mView.findViewById<View>(R.id.mi_edit_ga_number).visibility = View.GONE
        val aRecyclerView = mView.findViewById<RecyclerView>(R.id.rvGoodArrivalList)
        aRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // The move items go in as the fifth list; the other lists are empty.
        aAdapter = COMMoveToInsideBaseRecyclerAdapter(requireActivity(), viewType, ArrayList(), ArrayList(), ArrayList(),
            ArrayList(), aItems, ArrayList(), true)
        aRecyclerView.adapter = aAdapter
        // The index passed to chooseLocation is the level's position in aLevels, which drives its
        // parent and child handling.
        aLevels.forEachIndexed { aIndex, aLevel ->
            val aField = mView.findViewById<TextInputEditText>(aLevel.field)
            // Without focus or a cursor the keyboard never opens, so a value can only come from
            // the lookup dialog and always carries an ID in the tag.
            aField.isFocusable = false
            aField.isCursorVisible = false
            aField.setOnClickListener { chooseLocation(aIndex) }
        }
        // The save icon is the only path that writes data.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener { save() }
        return mView
    }

    /**
     * Null text inputs become "", but the pallet barcode and type ID stay nullable. Qty and
     * MovedQty both get the incoming quantity, so a picked quantity of "5" is saved as moved 5
     * unless the user edits it.
     */
    private fun toMoveItem(aPWHItemID: String?, aWHItemID: String?, aQty: String?, aDescription: String?, aName: String?,
                           aPalletBarcode: String?, aPalletTypeID: String?): MoveInsideWHItems {
        val aItem = MoveInsideWHItems()
        // A fresh ID for each item, upper-cased with the default locale, the same way save builds
        // the header ID.
        aItem.MIWHItemID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
        aItem.PWHItemID = aPWHItemID ?: ""
        aItem.WHItemID = aWHItemID ?: ""
        aItem.Qty = aQty ?: ""
        aItem.MovedQty = aQty ?: ""
        aItem.ProductDescription = aDescription ?: ""
        aItem.ProductsName = aName ?: ""
        aItem.PalletBarcode = aPalletBarcode
        aItem.PalletTypeID = aPalletTypeID
        // Uses the name of the first pallet found for the type ID, and "" when the lookup returns
        // nothing.
        aItem.PalletName = mDBHelper.getPalletName(aPalletTypeID ?: "").firstOrNull()?.PalletName ?: ""
        return aItem
    }

    /**
     * On this screen only the back arrow and the save icon stay visible in the toolbar.
     */
    private fun setToolbar() {
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { mFragmentManager.onBackPress() }
        mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
    }

    /**
     * Reads the chosen ID stored in a level's layout tag. A null tag gives "", and that is how
     * "not chosen" is detected. The tag must be a String or null for the cast to hold.
     */
    private fun tagOf(aLevel: Level): String = mView.findViewById<TextInputLayout>(aLevel.layout).tag as String? ?: ""

    /**
     * Lists the values of level aIndex under the levels chosen above it (each must be chosen
     * first), and stores the choice as the field's text and the layout's tag; the levels below
     * are cleared.
     */
    private fun chooseLocation(aIndex: Int) {
        val aLevel = aLevels[aIndex]
        // Checked before the parents, so a missing table stops here with only this alert.
        if (!mDBHelper.isTableExists(aLevel.table)) {
            TKHelper().showAlert(requireActivity(), "Kindly Enable the ${aLevel.table} Modules in App ")
            return
        }
        val aColumns = ArrayList<String>()
        val aValues = ArrayList<String>()
        // Example: tapping Isles (index 2) after choosing Area and Building filters by the columns
        // ["Area", "BuildingName"] with the two stored IDs. The first unchosen parent stops the
        // lookup with an alert.
        for (aParent in aLevels.subList(0, aIndex)) {
            // In bin mode Bins is filtered only by Area, Building, Isle and Level.
            if (aParent.table == "Positions" && isBin) continue
            if (tagOf(aParent).isEmpty()) {
                // The alert text drops the trailing "s", so "Isles" becomes "Isle".
                TKHelper().showAlert(requireActivity(), "Please Select ${aParent.table.removeSuffix("s")}")
                return
            }
            aColumns.add(aParent.column)
            aValues.add(tagOf(aParent))
        }
        // Areas and Positions use their own lookups, which also take the bin flag, although the
        // argument order differs between the two. The other levels share the generic lookup.
        val aList: ArrayList<ListValue> = when (aLevel.table) {
            "Areas" -> mDBHelper.getAreaLookupList("Areas", isBin, aColumns, aValues)
            "Positions" -> mDBHelper.getPositionLookupList("Positions", aColumns, aValues, isBin)
            else -> mDBHelper.getLookupList(aLevel.table, aColumns, aValues)
        }
        // Cancel or an empty list leaves the current choice and its children unchanged.
        AlertDialog.Builder(requireActivity())
            .setTitle(aLevel.table)
            .setItems(aList.map { it.textField ?: "" }.toTypedArray()) { aDialog, aWhich ->
                mView.findViewById<TextInputEditText>(aLevel.field).setText(aList[aWhich].textField)
                // The text is only for display; save and the child lookups read the ID from the
                // tag.
                mView.findViewById<TextInputLayout>(aLevel.layout).tag = aList[aWhich].listValueID
                // Picking a new parent clears every lower level. For example, a new Building
                // empties Isle, Level, Position and Bin, so no child of the old building can be
                // saved.
                for (aChild in aLevels.subList(aIndex + 1, aLevels.size)) {
                    mView.findViewById<TextInputEditText>(aChild.field).setText("")
                    mView.findViewById<TextInputLayout>(aChild.layout).tag = null
                }
                aDialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Checks the location and quantities, then writes the move header and items and syncs. */
    private fun save() {
        TKHelper().hideKeyboard(requireActivity())
        // The first required level without an ID stops the save. Area, Building, Isle and Level
        // are always required, Position only outside bin mode, and Bin only in bin mode.
        for (aLevel in aLevels) {
            val isNeeded = when (aLevel.table) { "Positions" -> !isBin; "Bins" -> isBin; else -> true }
            if (isNeeded && tagOf(aLevel).isEmpty()) {
                TKHelper().showAlert(requireActivity(), "Please Select ${aLevel.table.removeSuffix("s")}")
                return
            }
        }
        // Keeps only items whose moved quantity parses to a number above zero. For example, "2.5"
        // is kept, while "0", "" and "abc" are dropped.
        @Suppress("UNCHECKED_CAST")
        val aItems = (aAdapter?.retreiveData(viewType) as ArrayList<MoveInsideWHItems>)
            .filter { (it.MovedQty.toDoubleOrNull() ?: 0.0) > 0.0 }
        // Nothing is written when no item has a positive moved quantity.
        if (aItems.isEmpty()) {
            TKHelper().showAlert(requireActivity(), "Please Enter Moved Quantity")
            return
        }
        // One timestamp and one user are shared by the header and all items, so their audit fields
        // match.
        val aNow = TKHelper().getUTCTime()
        val aUser = TKHelper().getCurrentUser()
        val aHeader = MoveInsideWHHeader()
        // Items link to this header through the ID copied onto them below.
        aHeader.MIWHHeaderID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
        aHeader.MovedDate = aNow
        aHeader.AreasID = tagOf(aLevels[0])
        aHeader.BuildingID = tagOf(aLevels[1])
        aHeader.IsleID = tagOf(aLevels[2])
        aHeader.LevelID = tagOf(aLevels[3])
        // Outside bin mode the bin ID is empty, and the next line stores a fixed constant ID in
        // its place. In bin mode PositionID stays "".
        aHeader.PositionID = tagOf(aLevels[4])
        aHeader.BinID = tagOf(aLevels[5]).ifEmpty { "00000000-0000-0000-0000-000000000000" }
        aHeader.IsActive = "1"
        aHeader.CreatedOn = aNow
        aHeader.CreatedBy = aUser
        aHeader.ModifiedOn = aNow
        aHeader.ModifiedBy = aUser
        aHeader.IsDeleted = "0"
        aHeader.IsLocal = "1"
        aHeader.IsSynced = "0"
        // Each saved item takes the header's ID, the header's position and the same audit and flag
        // values.
        for (aItem in aItems) {
            aItem.MIWHHeaderID = aHeader.MIWHHeaderID
            aItem.PositionID = aHeader.PositionID
            aItem.IsActive = "1"
            aItem.CreatedOn = aNow
            aItem.CreatedBy = aUser
            aItem.ModifiedOn = aNow
            aItem.ModifiedBy = aUser
            aItem.IsDeleted = "0"
            aItem.IsLocal = "1"
            aItem.IsSynced = "0"
        }
        // The header is inserted before its items.
        mDBHelper.insertMoveInsideWHHeader(arrayListOf(aHeader))
        mDBHelper.insertMoveInsideWHItems(ArrayList(aItems))
        // The dialog cannot be cancelled, so leaving the screen and the sync both wait for Ok.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.app_name)
            .setMessage("Saved successfully ")
            .setCancelable(false)
            .setPositiveButton("Ok") { aDialog, _ ->
                aDialog.dismiss()
                // The activity is captured before leaving the screen, so the calls after
                // onBackPress do not depend on this fragment still being attached.
                val aActivity = requireActivity()
                mUpdatListener?.onUpdateList("1", mObjectModule)
                mFragmentManager.onBackPress()
                if (NetworkManager().isInternetOn(aActivity)) {
                    // A sync starts only when the stored value is empty. The default is "A", so a
                    // missing key does not start one. When it does start, the preference is set to
                    // "FS" first. The host must be a TKMainActivity for the cast.
                    if (TKPrefs.getString("COMMON_SYNC_TYPE", "A") == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (aActivity as TKMainActivity).showForeProgressBar()
                        aActivity.startOneTimeSync("A", false)
                    }
                } else {
                    // Without a connection the record stays saved locally and only this alert is
                    // shown.
                    TKHelper().showAlert(aActivity, "Please check your internet connection")
                }
            }
            .show()
    }
}
