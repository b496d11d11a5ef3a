/*
 * Drives an editable, drag-reorderable list of subgrid rows, where each row is a LinkedHashMap
 * from field keys to string values. The constructor loads the rows into the gesture adapter's data
 * and into a parallel subGridItemList, and onNewItemAddorRemoved rebuilds that list from data.
 * Some mutators write to subGridItemList and others to data, then redraw the rows they touched.
 * Creating a row hands each ViewHolder the adapter itself plus shared collections, and for linked
 * subgrids the field list of the linked module's first view list. Rows carry marker keys such as
 * SubgridNewRecord, AutoSequenceNo and lookup flags, and snapshots of rows can be saved and
 * fetched by unique ID.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.listener.onEditBack
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import com.thesurix.gesturerecycler.GestureAdapter

/**
 * Top-level, so one value is shared by every adapter instance in the process; addFiled and
 * onNewItemAddorRemoved set it to "1" together with mType.
 */
var aType: String = ""

/**
 * The type parameters make each row a LinkedHashMap, so the insertion order of a row's fields is
 * kept.
 */
class TKSubGridAdapter : GestureAdapter<LinkedHashMap<String, String>, ViewHolder<LinkedHashMap<String, String>>> {
    var context: Context? = null
    lateinit var view: View
    private var viewItem: ArrayList<MobileSubgridField>? = null
    /**
     * One set for the whole adapter: every holder receives this same object, and getMediaFieldName
     * returns it.
     */
    var mMediaFieldName = mutableSetOf<FileType>()
    var mDBHelper: TKDbHelper? = null
    var mModule: Module? = null
    var mType: String? = null
    private var businessId: String? = null
    var mFragmentManager: TKFragmentManager? = null
    var subGrid: MobileSubgrid? = null
    var filterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    var notCreatList: LinkedHashSet<Utility.NotCreate>? = null
    var subGridType: String? = null
    private var subGridItemList: MutableList<LinkedHashMap<String, String>>? = null
    /**
     * Snapshots saved by saveOldValue; the newest snapshot for a unique ID sits before the older
     * ones.
     */
    private var mOldListValue = ArrayList<LinkedHashMap<String, String>>()
    /**
     * Every holder gets this same list, and getDeleteItems returns it as it is.
     */
    private var mDeletedItemList = ArrayList<LinkedHashMap<String, String>>()
    var mFragmentList: ArrayList<Fragment>? = null
    var tKSubGridFields: TKSubGridFields? = null
    private var isFromAdd: Boolean? = null
    private var isFromEdit: Boolean? = null
    private var tkAddFormFragment: TKAddFormFragment? = null
    private var tkEditFormFragment: TKEditFormFragment? = null
    private var isReadOnly: String? = null
    var mFromID: String? = null
    var IsNewLinkedSubgrid = false
    var rvSubgridProgressView: ProgressBar? = null
    var rvSubgrid: RecyclerView? = null
    /**
     * The next AutoSequenceNo for a row added to a reorderable subgrid; it starts at 1 and the
     * edit-mode constructor moves it past the last row.
     */
    var autoSequenceNo = 1
    var isDoneClick = false
    var mEditBack: onEditBack? = null

    var mLookupPassAddData: LookUpPassData? = null
    var cp_InComment = false
    var cp_OutComment = false
    var mTKHelper = TKHelper()
    var mEditFocus: EditText? = null
    private var mMccModuleOnItemClickInterface: MccModuleOnItemClickInterface.OnMccModule? = null
    lateinit var parentFragment: Fragment


    /**
     * Leaves every field at its default; onCreateViewHolder asserts non-null on context,
     * mDBHelper, mModule and others, so an adapter built only this way fails when rows are
     * created.
     */
    constructor() {

    }

    constructor(
        context: Context,
        viewItem: ArrayList<MobileSubgridField>, mDBHelper: TKDbHelper, mModule: Module, mType: String, businessId: String,
        mFragmentManager: TKFragmentManager, subGrid: MobileSubgrid, filterFieldsList: LinkedHashSet<Utility.SpanPosition>?,
        notCreatList: LinkedHashSet<Utility.NotCreate>?, subGridType: String,
        subGridItemList: ArrayList<LinkedHashMap<String, String>>, mFragmentList: ArrayList<Fragment>,
        tKSubGridFields: TKSubGridFields, isFromAdd: Boolean,
        isFromEdit: Boolean, tkAddFormFragment: TKAddFormFragment?, tkEditFormFragment: TKEditFormFragment?,
        isReadOnly: String, aFromID: String,
        rvSubgridProgressView: ProgressBar, rvSubgrid: RecyclerView, mLookupPassAddData: LookUpPassData? = null, cpInComment: Boolean = false, cpOutComment: Boolean = false, parentFragment: Fragment, aMccModuleOnItemClickInterface: MccModuleOnItemClickInterface.OnMccModule? = null
    ) : this() {
        this.context = context
        this.viewItem = viewItem
        this.mDBHelper = mDBHelper
        this.mModule = mModule
        this.mType = mType
        this.businessId = businessId
        this.mFragmentManager = mFragmentManager
        this.subGrid = subGrid
        this.filterFieldsList = filterFieldsList
        this.notCreatList = notCreatList
        this.subGridType = subGridType
        this.subGridItemList = subGridItemList
        // the rows shown are the gesture adapter's data
        setData(subGridItemList)
        this.mFragmentList = mFragmentList
        this.tKSubGridFields = tKSubGridFields
        this.isFromAdd = isFromAdd
        this.isFromEdit = isFromEdit
        this.tkAddFormFragment = tkAddFormFragment
        this.tkEditFormFragment = tkEditFormFragment
        this.isReadOnly = isReadOnly
        this.mFromID = aFromID
        this.rvSubgridProgressView = rvSubgridProgressView
        this.rvSubgrid = rvSubgrid
        this.mLookupPassAddData = mLookupPassAddData
        this.cp_InComment = cpInComment
        this.cp_OutComment = cpOutComment
        this.parentFragment = parentFragment
        this.mMccModuleOnItemClickInterface = aMccModuleOnItemClickInterface
        // The edit form must implement onEditBack, or this cast throws ClassCastException.
        if (tkEditFormFragment != null) mEditBack = tkEditFormFragment as onEditBack
        autoSequenceNo = 1
        // Continue numbering after the last row's sequence when editing a reorderable subgrid
        if (isFromEdit && subGrid.isEnableRowReOrder == "1" && subGridItemList.size > 0) {
            var aItem = subGridItemList[subGridItemList.size - 1]
            if (aItem.containsKey("AutoSequenceNo") && !aItem["AutoSequenceNo"].isNullOrBlank()) {
                // Example: a last row with AutoSequenceNo "7" makes the next added row 8; a
                // non-numeric value throws NumberFormatException out of the constructor.
                autoSequenceNo = aItem["AutoSequenceNo"]!!.toInt() + 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<LinkedHashMap<String, String>> {
        // Overwritten on each call, so view and mEditFocus always refer to the most recently
        // created row.
        view = LayoutInflater.from(context).inflate(R.layout.subgrid_row_item, parent, false)
        var linkedModuleField: ArrayList<MobileViewListField>? = null
        if (subGridType.equals(Utility.SubGridType.Linked.name, ignoreCase = true)) {
            // Linked subgrids walk three lookups: the linked module's view tab, that tab's first
            // view list, then that list's fields. get(0) throws if a lookup returns an empty list,
            // and a null helper leaves linkedModuleField null.
            var mobileViewTab =
                mDBHelper?.getMobileViewTab("MobileViewTab", subGrid?.linkedModuleViewID ?: "")
            var mobileViewTabList =
                mDBHelper?.getMobileViewList("MobileViewList", mobileViewTab?.get(0)?.mobileViewTabID ?: "")
            linkedModuleField = mDBHelper?.getMobileViewListFieldForView(
                "MobileViewListField",
                mobileViewTabList?.get(0)?.mobileViewListID ?: ""
            )

        }
        mEditFocus = view.findViewById(R.id.tvSubgrid_edit_focus)
        // Every holder gets this adapter and the same subGridItemList, media set, deleted list and
        // edit-focus view, so anything written to them is seen here.
        return ViewHolder(
            view,
            viewItem,
            context!!,
            mDBHelper!!,
            mModule!!,
            mType!!,
            mFragmentManager!!,
            subGrid!!,
            filterFieldsList,
            notCreatList,
            subGridType!!,
            viewItem!!,
            subGridItemList!!,
            this,
            tKSubGridFields!!,
            isFromAdd!!,
            isFromEdit!!,
            linkedModuleField,
            tkAddFormFragment,
            tkEditFormFragment,
            isReadOnly,
            mMediaFieldName,
            mFromID,
            mEditFocus,
            mDeletedItemList,
            mEditBack,
            businessId,
            mLookupPassAddData,
            cp_InComment,
            cp_OutComment,
            parentFragment,
            mMccModuleOnItemClickInterface
        )
    }


    fun getMediaFieldName(): MutableSet<FileType> {
        return mMediaFieldName
    }

    fun getItemCountNumber(): Int {
        var aCount = 0
        // Counts the gesture adapter's data, not subGridItemList.
        aCount = data.size
        return aCount
    }

    fun getStoredData(): ArrayList<LinkedHashMap<String, String>> {
        // Shallow copy: the list is new but the row maps are the same objects, so editing a
        // returned map edits the row.
        var list = ArrayList<LinkedHashMap<String, String>>()
        try {
            list.addAll(data)
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
        return list
    }

    /** getStoredData() for callers that read it as a property. */
    val storedData: ArrayList<LinkedHashMap<String, String>>
        /**
         * JvmName gives this getter its own JVM name; without it, the property getter would clash
         * with getStoredData().
         */
        @JvmName("storedDataProperty") get() = getStoredData()

    fun getDeleteItems(): ArrayList<LinkedHashMap<String, String>> {
        return mDeletedItemList
    }

    fun addFiled(moreItem: LinkedHashMap<String, String>) {
        rvSubgrid?.visibility = View.GONE
        // Hides the list behind a spinner tinted from the progress_bar_color_code preference, with
        // #328AC9 as the default; parseColor throws on a malformed stored value.
        rvSubgridProgressView?.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
        rvSubgridProgressView?.visibility = View.VISIBLE
        // This empty-valued marker key flags the row as new.
        moreItem["SubgridNewRecord"] = ""
        subGridItemList?.add(moreItem)
        mType = "1"
        aType = "1"
        if (subGrid?.isShowSerialNo == "1") {
            // With serial numbers shown, positions are renumbered and every row is redrawn.
            mTKHelper.reOrderPosition(subGridItemList)
            reOrderItems(subGridItemList)
        } else {
            notifyItemChanged(moreItem.size - 1)
        }
        // Handler() binds to the calling thread's looper, so this must run on a looper thread; the
        // list comes back after 100 ms.
        Handler().postDelayed({
            rvSubgridProgressView?.visibility = View.GONE
            rvSubgrid?.visibility = View.VISIBLE
        }, 100)
    }

    fun notifyActionBuilderSignatureUpdate(adapterPosition: Int, valuesAttached: HashMap<String, String>) {
        // Replaces the row at the position, in the shown rows too. The map passed in must really
        // be a LinkedHashMap or the cast throws.
        data[adapterPosition] = valuesAttached as LinkedHashMap<String, String>
        subGridItemList?.set(adapterPosition, valuesAttached)
        notifyItemChanged(adapterPosition)
    }

    fun getDBValues(uniqueIDs: Map<String, ArrayList<String>>): ArrayList<HashMap<String, String>>? {
        // Builds a quoted, comma-separated ID string for this subgrid's internal name, so IDs a
        // and b become 'a','b'; an absent key gives an empty string.
        var idList = ""
        val list = uniqueIDs.get(this.subGrid?.internalName ?: "")
        list?.let {
            for (i in list.indices) {
                if ((i + 1) == list.size)
                    idList = "${idList}'${list.get(i)}'"
                else
                    idList = "${idList}'${list.get(i)}',"
            }
        }

        Log.i("PassedIDs", idList)
        // internalName!! throws if the subgrid or its name is null.
        return mDBHelper!!.getSubgridValuesBaseIds(subGrid?.internalName!!, idList)
    }

    fun removeItemAt(adapterPosition: Int) {
        try {
            // Only Independent and Linked subgrids delete here; Embedded and any other type leave
            // the rows untouched.
            if (subGridType.equals(Utility.SubGridType.Independent.name, ignoreCase = true) ||
                subGridType.equals(Utility.SubGridType.Linked.name, ignoreCase = true)
            ) {
                val list = ArrayList<Int>()
                list.add(adapterPosition)
                // The database delete gets a one-element list holding the row position. The
                // adapter row is removed only when that returns true, and any exception is printed
                // and swallowed.
                val isDelete = mDBHelper!!.removeParticularRow(subGrid?.internalName!!, list)
                if (isDelete) {
                    // remove(), as the row's delete icon uses: the shown rows lose it and subGridItemList follows
                    var mSubgridItemList = remove(adapterPosition)
                }
            } else if (subGridType.equals(Utility.SubGridType.Embedded.name, ignoreCase = true))
            else {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        // Empties subGridItemList and redraws every row.
        subGridItemList?.clear()
        notifyDataSetChanged()
    }

    fun setLookUpSelected(
        adapterPosition: Int, field: String?,
        subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal,
        isFromUser: Boolean = false
    ) {
        // Reads the row at adapterPosition but writes it back at
        // subGridLookUpLocal.adapterPosition; either way the map itself is edited in place.
        var mList = subGridItemList!![adapterPosition]
        if (mList.size > 0) {
            val uniqueFildName = Utility.getUniqueKey()
            // The ID is read under the subgrid's internal name plus "ID", so internalName "Item"
            // reads "ItemID". It is stored under the key Utility.getUniqueKey() returns, and a
            // missing ID is stored as an empty string.
            val id = subGridLookUpLocal.itemValue?.get(
                subGridLookUpLocal.mobileSubgrid?.internalName +
                        "ID"
            )
            mList[uniqueFildName] = id ?: ""
            // These flags mark the row as carrying lookup data and record the field that chose it;
            // _User is added only for selections the user made.
            mList["isLookUpDataPassed"] = "true"
            mList["isLookFiledName"] = field ?: ""
            if (isFromUser)
                mList["_User"] = ""
            val removedValues = subGridItemList?.set(subGridLookUpLocal.adapterPosition, mList)
        }
        // Runs even for an empty row, which is left unchanged.
        notifyItemChanged(adapterPosition)
    }

    fun setFixedMasterChild(
        adapterPosition: Int, aItemValue: HashMap<String, String>,
        mobileSubgrid: MobileSubgrid
    ) {
        var mList = subGridItemList!![adapterPosition]
        if (mList.size > 0) {
            val uniqueFildName = Utility.getUniqueKey()
            // Same rule as setLookUpSelected: the ID under internalName + "ID", or an empty
            // string, is stored under the unique key, but without the lookup flags.
            mList[uniqueFildName] = aItemValue[mobileSubgrid.internalName + "ID"] ?: ""
            val removedValues = subGridItemList?.set(adapterPosition, mList)
        }
        notifyItemChanged(adapterPosition)
    }

    fun saveOldValue(aUniqueIDName: String, oldValue: LinkedHashMap<String, String>) {
        // A blank key name saves nothing.
        if (!aUniqueIDName.isBlank()) {
            for ((i, item) in mOldListValue.withIndex()) {
                // A match needs the key in both maps with equal values. The copy is inserted
                // before the older snapshot, so getOldValue, which returns the first match, sees
                // the newest; with no match the copy is appended.
                if (item.containsKey(aUniqueIDName) && oldValue.containsKey(aUniqueIDName) &&
                    item[aUniqueIDName] == oldValue[aUniqueIDName]
                ) {
                    // clone() copies the map shallowly, but the values are immutable strings, so
                    // later edits to the row don't reach the snapshot.
                    var mClone = oldValue.clone() as LinkedHashMap<String, String>
                    mOldListValue.add(i, mClone)
                    return
                }
            }
            var mClone = oldValue.clone() as LinkedHashMap<String, String>
            mOldListValue.add(mClone)
        }
    }

    fun getOldValue(aUniqueIDName: String, aUnquieID: String?): LinkedHashMap<String, String>? {
        // Returns null for a blank key name, a null or blank ID, or no match; otherwise it returns
        // the stored snapshot itself, not a copy.
        if (!aUniqueIDName.isBlank() && aUnquieID != null &&
            !aUnquieID.isBlank()
        ) {
            for ((i, list) in mOldListValue.withIndex()) {
                if (list.containsKey(aUniqueIDName) && list[aUniqueIDName] == aUnquieID) {
                    return list
                }
            }
        }
        return null
    }

    fun reOrderItems(subGridItemList: List<LinkedHashMap<String, String>>?) {
        try {
            if (!subGridItemList.isNullOrEmpty() && subGridItemList.size > 0) {
                // Redraws every row from last to first; a null or empty list does nothing.
                for (j in (subGridItemList!!.size - 1) downTo 0) {
                    notifyItemChanged(j)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewItemAddorRemoved(isAdd: Boolean) {
        try {
            Log.i("add", isAdd.toString())
            subGridItemList?.clear()
            // Rebuilds subGridItemList from data, so both hold the same rows in the same order.
            subGridItemList?.addAll(data)

            if (isAdd) {
                IsNewLinkedSubgrid = true
                rvSubgrid?.visibility = View.GONE
                rvSubgridProgressView?.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                rvSubgridProgressView?.visibility = View.VISIBLE
                // The new row is taken to be the last one.
                val map = subGridItemList?.get(subGridItemList!!.size - 1)
                map?.put("SubgridNewRecord", "")
                mType = "1"
                aType = "1"
                // There are three cases. With serial numbers shown, all rows are renumbered and
                // redrawn. With row reorder, the new row gets the counter value only if it already
                // has an AutoSequenceNo key, so a counter of 8 gives "8" and moves to 9. Otherwise
                // only the last row is redrawn.
                if (subGrid?.isShowSerialNo == "1") {
                    mTKHelper.reOrderPosition(subGridItemList)
                    reOrderItems(subGridItemList)
                } else if (subGrid?.isEnableRowReOrder == "1") {
                    if (map!= null && map?.containsKey("AutoSequenceNo") == true) {
                        map?.put("AutoSequenceNo", autoSequenceNo.toString())
                        autoSequenceNo += 1
                        notifyItemChanged(if (subGridItemList != null) subGridItemList!!.size - 1 else 0)

                    }
                } else {
                    notifyItemChanged(if (subGridItemList != null) subGridItemList!!.size - 1 else 0)
                }
                Handler().postDelayed({
                    rvSubgridProgressView?.visibility = View.GONE
                    rvSubgrid?.visibility = View.VISIBLE
                }, 100)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reorderItemsonDrag(fromPos: Int = -1, toPos: Int = -1) {
        try {
            // A missing login object or user ID throws at the !!, gets printed, and leaves every
            // row unchanged.
            var user = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
            val userID = user?.userID!!
            var sequnceList = 1
            // Renumber from the first row to the last, so the last row keeps the highest number
            // that the add counter continues from
            for (i in 0 until data.size) {
                // Rows without AutoSequenceNo take no number, so keyed, unkeyed and keyed rows
                // become 1, unchanged and 2. Every row, keyed or not, gets the UTC modification
                // time and the user ID.
                val itemList = data[i]
                if (itemList.containsKey("AutoSequenceNo")) {
                    itemList["AutoSequenceNo"] = sequnceList.toString()
                    sequnceList++
                }
                itemList["ModifiedOn"] = mTKHelper.getUTCTime()
                itemList["ModifiedBy"] = userID
                notifyItemChanged(i)
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    fun setAutoSequenceNo(fromPos: Int, toPos: Int, autoSequenceNo: Int) {
        try {
            // Gives every keyed row in the inclusive range the same number. A fromPos above toPos
            // does nothing; an index past the end throws after the earlier rows were changed, and
            // is printed.
            for (i in fromPos..toPos) {
                val itemList = data[i]
                if (itemList.containsKey("AutoSequenceNo")) {
                    itemList["AutoSequenceNo"] = autoSequenceNo.toString()
                }
                notifyItemChanged(i)
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    /**
     * Returns the parsed AutoSequenceNo, or 0 when the key is missing or the value is null or not
     * a number.
     */
    private fun getAutoSequenceNumber(item: LinkedHashMap<String, String>): Int {
        try {
            if (item.containsKey("AutoSequenceNo")) {
                return item["AutoSequenceNo"]?.toInt() ?: 0
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
        return 0
    }
}
