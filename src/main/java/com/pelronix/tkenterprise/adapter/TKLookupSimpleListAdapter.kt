/*
 * Adapts a list of record rows, each a map of column name to string, into a RecyclerView lookup
 * picker whose rows are laid out as a grid of field cells described by mobile-view records in the
 * local database. Binding a row runs bindItems, which colours the row and calls
 * generateDynamicViewWithColumns; that reads the field and column layout, works out spans with
 * filterSpans and builds each cell through uiGenerationForGridLayout, which picks a renderer by
 * module, field type and subtype. Tapping a cell toggles the row in the shared mSelectedIdList and
 * mSelectedValueList and hands a LookUpPassData to a form fragment, a subgrid callback or a local
 * broadcast. ValueFilter narrows mContactList from listData by the module's name column. One of
 * the secondary constructors must be used so that init() runs after the context and module are
 * set.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKDynamicLookupList
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TKLinkedSubgridList
import com.pelronix.tkenterprise.screens.onFormUpdatedAndEditListener
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import com.pelronix.tkenterprise.pojo.MobileViewListColumn
import com.pelronix.tkenterprise.pojo.MobileViewListField
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.pojo.FieldOption
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import android.content.res.ColorStateList
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.switchmaterial.SwitchMaterial
import java.util.Locale


/**
 * The no-argument primary constructor sets nothing; the two secondary constructors fill the fields
 * and then call init(), which sets the lateinit managers and APP_PATH that binding depends on.
 */
class TKLookupSimpleListAdapter() : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {

    /**
     * Read by bindItems: while true, only the last row's progress bar is shown, e.g. with 20 rows
     * only position 19 shows it. Set through setProgressBarVisibility, which does not refresh any
     * row by itself.
     */
    var isSpinnerVisible: Boolean = false

    /**
     * Set by taskModule() when the database returns a task module for mPassModule's ID; in Lookup
     * cells it makes the ModuleID column show a module name and the RecordID column show the
     * linked record's text.
     */
    var isTask: Boolean = false

    var mPassID: String? = null
    /**
     * Time of the last accepted ModuleTabLink tap, shared by every link cell in the adapter; a tap
     * within 1000 ms of it is ignored.
     */
    private var mLastClickTime: Long = 0

    /**
     * Created on the first getFilter() call and returned on every later call.
     */
    private var mValueFilter: ValueFilter? = null

    /**
     * Built in init() from the external storage directory plus a dot-prefixed folder named after
     * the application; passed as the base folder when TwoOptions icons and some Like icons are
     * loaded.
     */
    private var APP_PATH: String? = null

    // Device height, read in init().
    private var mScreenSize = 0
    /**
     * These four are set only in init(); reading them on an adapter built with the bare primary
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var mNetworkManager: NetworkManager
    private lateinit var mDbHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mAppMenuLink: TKAppMenuLink
    /**
     * Span cells of the row being bound, stored 0-based; generateDynamicViewWithColumns resets
     * this set on every bind and filterSpans fills it before the cell loop reads it.
     */
    private var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    /**
     * Grid cells covered by another cell's span, stored 0-based; the cell loop creates nothing
     * there. Reset together with mFilterFieldsList on every bind.
     */
    private var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null

    /**
     * Key of the mobile view list whose field and column records are read from the database for
     * every bound row; must be non-null by then.
     */
    private var mMobileViewListID: String? = ""
    private var mPassTabId: String = ""
    private var mSortFieldName: String? = ""
    private var mSortField: String = ""
    private var mFieldList = arrayListOf<Field>()
    /**
     * "1" means several rows can be picked and each tap broadcasts the running selection without
     * closing; any other value means a single pick that closes the lookup.
     */
    var isMultiLookSelect: String = ""
    /**
     * Sent as moduleViewID in each LookUpPassData; set only through setModuleViewID.
     */
    private var mViewID: String? = ""
    /**
     * Display values of the picked rows, sent as selectedValue; the two selectedValue methods add
     * and remove entries, and a multi-select bind can replace the list with mSelectedValue's own
     * list.
     */
    private var mSelectedValueList = arrayListOf<String>()
    /**
     * IDs of the picked rows, read from the row's <module>ID column and sent as selectedId;
     * changed by the same methods as mSelectedValueList.
     */
    private var mSelectedIdList = arrayListOf<String>()

    /**
     * Must be a FragmentActivity, because init() casts it to build TKFragmentManager.
     */
    var mContext: Context? = null
    var mTKDynamicList: TKDynamicLookupList? = null

    /**
     * Rows currently shown; getItemCount and binding read it by position, and
     * ValueFilter.publishResults replaces it with a copy of the filter result.
     */
    var mContactList: ArrayList<HashMap<String, String>> = ArrayList()
    var mMobileView: MobileView? = null
    /**
     * The module whose records are listed; its internalName forms the row keys <module>ID and
     * <module>Name used for IDs, display names, links and search.
     */
    var mPassModule: Module? = null

    var mInternalName: String? = ""
    /**
     * Supplies the grid's row and column counts and the even and odd row colours used by
     * bindItems.
     */
    var mMobileViewList: MobileViewList? = null

    private var mSortFieldType: Field? = null
    private var mSortDisplayFieldName: String? = null

    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    private var mPassField: Field? = null
    /**
     * Selection passed in when the lookup opened; its selectedId ticks the matching rows and, for
     * multi-select, its lists become the adapter's selection lists.
     */
    private var mSelectedValue: LookUpPassData? = null
    /**
     * True when the second constructor is told the lookup serves a subgrid; a single pick then
     * goes to mSubGridLookUpLocalData's TKSubGridFields instead of a broadcast.
     */
    private var isFromSubGrid = false
    private var mSubGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    /**
     * Set through setMobileSubGrid; passed to linkedFilteration, and its internalName is sent as
     * aSubgridName or an empty string when unset.
     */
    private var aMobileSubGrid: MobileSubgrid? = null
    private var mTKLinkedSubGridList: TKLinkedSubgridList? = null
    private var mTKEditFormFragment: TKEditFormFragment? = null
    private var mTKAddFormFragment: TKAddFormFragment? = null
    val mTKHelper: TKHelper = TKHelper()
    val mTKViewHelper: TKViewHelper = TKViewHelper()

    /**
     * Used with a TKLinkedSubgridList; the optional edit or add form fragment, when given, checks
     * each pick with linkedFilteration and receives accepted single picks through
     * onLinkedDataReceived. mPassField is not set here, so LookUpPassData.fieldID stays null.
     */
    constructor(
        context: Context,
        contactList: ArrayList<HashMap<String, String>>,
        mPassModule: Module?,
        tKLinkedSubgridList: TKLinkedSubgridList,
        internalName: String,
        mobileViewListID: String?,
        mMobileView: MobileView,
        passTabId: String,
        sortFieldName: String?,
        mobileViewList: MobileViewList,
        sortaFiledType: Field?,
        sortField: String,
        aFieldList: ArrayList<Field>,
        sortDisplayFieldName: String,
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        aSelectedValue: LookUpPassData?,
        isMultiSelect: String,
        tKEditFormFragment: TKEditFormFragment? = null,
        tKAddFormFragment: TKAddFormFragment? = null
    ) : this() {

        mContext = context
        this.mContactList = contactList
        // listData keeps the full row set that ValueFilter searches; both fields start as the same
        // list object.
        this.listData = contactList
        this.mPassModule = mPassModule
        this.mTKLinkedSubGridList = tKLinkedSubgridList
        this.mInternalName = internalName
        this.mMobileViewListID = mobileViewListID
        this.mMobileView = mMobileView
        this.mPassTabId = passTabId
        this.mSortFieldName = sortFieldName
        this.mMobileViewList = mobileViewList
        this.mSortFieldType = sortaFiledType
        this.mSortField = sortField
        this.mFieldList = aFieldList
        this.mSortDisplayFieldName = sortDisplayFieldName
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.mSelectedValue = aSelectedValue
        this.isMultiLookSelect = isMultiSelect
        this.mTKEditFormFragment = tKEditFormFragment
        this.mTKAddFormFragment = tKAddFormFragment
        // Must come after the assignments above: init() dereferences mContext and taskModule()
        // dereferences mPassModule.moduleID, and either throws when null.
        init()
    }

    /**
     * Used with a TKDynamicLookupList, which publishResults tells through searchResult whether a
     * search found rows. No form fragment is set, so a single pick goes to the subgrid callback
     * when isFromSubGrid is true and to a local broadcast otherwise.
     */
    constructor(
        context: Context,
        contactList: ArrayList<HashMap<String, String>>,
        mPassModule: Module?,
        tkDynamicList: TKDynamicLookupList,
        internalName: String,
        mobileViewListID: String?,
        mMobileView: MobileView,
        passTabId: String,
        sortFieldName: String?,
        mobileViewList: MobileViewList,
        sortaFiledType: Field?,
        sortField: String,
        aFieldList: ArrayList<Field>,
        sortDisplayFieldName: String,
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        aPassField: Field,
        aSelectedValue: LookUpPassData?,
        isMultiSelect: String,
        isFromSubGrid: Boolean,
        subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal?
    ) : this() {

        mContext = context
        this.mContactList = contactList
        this.listData = contactList
        this.mTKDynamicList = tkDynamicList
        this.mInternalName = internalName
        this.mMobileViewListID = mobileViewListID
        this.mMobileView = mMobileView
        this.mPassTabId = passTabId
        this.mSortFieldName = sortFieldName
        this.mPassModule = mPassModule
        this.mMobileViewList = mobileViewList
        this.mSortFieldType = sortaFiledType
        this.mFieldList = aFieldList
        this.mSortDisplayFieldName = sortDisplayFieldName
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.mPassField = aPassField
        this.mSelectedValue = aSelectedValue
        this.isMultiLookSelect = isMultiSelect
        this.mSortField = sortField
        this.isFromSubGrid = isFromSubGrid
        this.mSubGridLookUpLocalData = subGridLookUpLocalData
        // Runs last for the same reason as in the first constructor: init() needs mContext and
        // mPassModule already assigned.
        init()
    }

    /**
     * Creates the helpers that need a Context, builds APP_PATH and finally runs taskModule(),
     * which queries the database for the module. mContext must be a FragmentActivity or the cast
     * throws ClassCastException.
     */
    fun init() {
        mScreenSize = mTKHelper.getDeviceHeight(mContext!!)
        mDbHelper = TKDbHelper(mContext!!)
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        mNetworkManager = NetworkManager()
        mAppMenuLink = TKAppMenuLink(mContext!!)

        // With an external path P and application name N this yields P/.N; the leading dot marks a
        // hidden folder on Unix-like file systems.
        APP_PATH = "${mTKHelper.getExternalPathDirectory(mContext!!)}/.${mTKHelper.getApplicationName(mContext!!)}"

        taskModule()
    }

    /**
     * Every row uses the same dynamic_list_item layout; its field cells are added later, in
     * bindItems.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dynamic_list_item, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mContactList = mContactList[position]
        holder.bindItems(mContactList, position)
        // Binding only adds a new GridLayout to the row layout and never clears it, so the holder
        // is kept out of recycling instead of being handed to another row with its old grid still
        // attached.
        holder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int {
        return mContactList.size
    }

    /**
     * Only stores the flag; the caller has to refresh the list before the last row's progress bar
     * changes.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }
    /**
     * Builds one row's GridLayout from the view list's row and column counts. Both span sets are
     * reset and filterSpans fills them before the cell loop reads them, so this order matters.
     * Each cell not covered by a span is looked up with Utility.forRetrievingCell and gets one
     * view per layout param from Utility.generaterLayoutParam. Any exception, such as a null or
     * non-numeric rows or columns value, is printed and the row is left without a grid.
     */
    private fun generateDynamicViewWithColumns(itemview: View, aMobileViewList: MobileViewList, aContact: HashMap<String, String>, position : Int) {
        try {

            mFilterFieldsList = LinkedHashSet()
            mNotCreateList = LinkedHashSet()
            val dynamic_view_linear_lay = itemview.findViewById<View>(R.id.dynamic_view_vertical_LAY) as LinearLayout
            val selected_item: View = itemview.findViewById(R.id.selected_item)

            // Both lists are read from the database on every bind, for every row.
            val fieldsList = mDbHelper.getMobileViewListFieldForView("MobileViewListField", mMobileViewListID!!)
            val columnList = mDbHelper.getMobileViewListColumn("MobileViewListColumn", mMobileViewListID!!)

            filterSpans(fieldsList, columnList)

            // Rows and columns are stored as strings; a count of 0 makes the loops below add no
            // cell.
            val columns = aMobileViewList.columns!!.toInt()
            val rows = aMobileViewList.rows!!.toInt()

            val gridLayout = GridLayout(mContext)

            gridLayout.columnCount = columns
            gridLayout.rowCount = rows

            if (rows > 0) {
                for (rowno in 0 until rows) {
                    if (columns > 0) {
                        for (colno in 0 until columns) {
                            var specs: GridLayout.LayoutParams

                            // Cells covered by another cell's span are not created
                            if (mNotCreateList!!.filter { it.row == rowno && it.column == colno }.isNullOrEmpty()) {
                                // aField is null when no field sits at this cell, and
                                // uiGenerationForGridLayout then adds no view.
                                var aField = Utility.forRetrievingCell(rowno, colno, fieldsList)
                                val generatedList = Utility.generaterLayoutParam(
                                    rowno,
                                    colno,
                                    mFilterFieldsList,
                                    columns,
                                    columnList
                                )
                                // Each layout param returned for the cell gets its own call, so
                                // one cell position can add more than one view.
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

            // The grid takes the row's full width and the height of its content.
            dynamic_view_linear_lay.addView(gridLayout, layoutparams)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Collects the column and row spans of the fields and the cells they cover
    private fun filterSpans(fieldsList: ArrayList<MobileViewListField>, columnList: ArrayList<MobileViewListColumn>) {
        try {
            if (!fieldsList.isNullOrEmpty()){
                // Fields hold 1-based rowNo and columnNo strings, and colSpan or rowSpan gives the
                // last column or row the field reaches, not a count. A null span makes the !!
                // throw, and the catch leaves both sets as filled up to that point.
                val columnFilterFields = fieldsList.filter { return@filter it.colSpan?.toInt()!! > 1 }
                val rowFilterFields = fieldsList.filter { return@filter it.rowSpan?.toInt()!! > 1 }

                if (!columnFilterFields.isNullOrEmpty()){
                    columnFilterFields.forEach { columnSpans ->
                        var colSpans: Int
                        var width = Utility.columnsWidthView(columnList, columnSpans.columnNo!!)
                        val spanFilterFields = fieldsList.filter { it.rowNo == columnSpans.rowNo }
                            .sortedWith(compareBy { it.columnNo?.toInt() })
                        // Example: a field at column 2 with colSpan 4 spans 4 - 2 + 1 = 3 columns,
                        // and columns 3 and 4 of the same row are checked below.
                        colSpans =
                            (columnSpans.colSpan?.toInt()!! - columnSpans.columnNo?.toInt()!!) + 1
                        // Only covered columns that hold a field in this row add their width and
                        // become a NotCreate cell; an empty covered column adds neither.
                        for (columnno in (columnSpans.columnNo?.toInt()!!)+1..columnSpans.colSpan?.toInt()!!) {
                            val columnSpanFields = spanFilterFields.filter { it.columnNo.equals(columnno.toString(),ignoreCase = true) }
                            if (!columnSpanFields.isNullOrEmpty()){
                                width += Utility.columnsWidthView(columnList, columnSpanFields[0].columnNo!!)
                                if (columnSpanFields[0].rowNo != null) {
                                    mNotCreateList?.add(
                                        Utility.NotCreate(
                                            columnSpanFields[0].rowNo?.toInt()?.minus(1)!!,
                                            columnSpanFields[0].columnNo?.toInt()?.minus(1)!!
                                        )
                                    )
                                }
                            }
                        }
                        // Stored 0-based, so the example field at row 1, column 2 is recorded at
                        // (0, 1) with span 3, type Column and the summed width of its columns.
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
                        // Example: a field at row 2 with rowSpan 3 spans 3 - 2 + 1 = 2 rows, and
                        // row 3 of the same column becomes a NotCreate cell when a field sits
                        // there.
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

    /**
     * Renders one cell: loads the full Field record for the view field, chooses a layout by
     * module, field type and subtype, fills it from the row map and adds it to the grid with
     * specs. A rendering error is printed and skips only this cell's view; the selection tick and
     * click listener after the try are still set for any non-null aField.
     */
    private fun uiGenerationForGridLayout(
        aField: MobileViewListField?, aContact:
        HashMap<String, String>, gridLayout: GridLayout, specs: GridLayout.LayoutParams?,
        aPosition : Int,aSelectedItem : View
    ) {
        val inflater = mContext!!
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        // With no field at this cell the inflated text view is never added, so the cell stays
        // empty.
        if (aField == null) {
            //Error found
            val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
            val aTxtChild =
                aView.findViewById<TextView>(R.id.dynamic_list_child_TXT)
            aTxtChild.setText("")

        } else {
            try {
                //Field Found
                val aFieldID = aField.fieldID!!
                val field: Field = mDbHelper.getFieldViewGeneration(
                    "Field",
                    aFieldID
                )
                val aFieldInternalName = field.internalName!!
                val aFieldModuleID = field.moduleID
                // Rows of this one fixed module ID show FirstName and SurName together instead of
                // the field's own column value.
                if (aFieldModuleID
                        .equals(
                            "15100000-0000-0000-0000-151000000001",
                            ignoreCase = false
                        )
                ) {
                    //Contact Details
                    val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
                    val aTxtChild =
                        aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                    val aIVChild =
                        aView.findViewById<ImageView>(R.id.dynamic_list_child_IMG)
                    aIVChild.setVisibility(View.GONE)
                    val aTxtHeading =
                        aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                    aTxtHeading.setText(aField.label ?: "")

                    if (aField.isHideFieldTitle == "1") {
                        aTxtHeading.setVisibility(View.GONE)
                    } else {
                        aTxtHeading.setVisibility(View.VISIBLE)
                    }
                    // A missing key gives the text "null", since toString is called on the
                    // nullable map value.
                    aTxtChild.setText(
                        String.format(
                            "%s %s", aContact["FirstName"].toString(),
                            aContact["SurName"].toString()
                        )
                    )


                    mTKHelper.setFieldTextValueANDFieldLabelValue(
                        aTxtChild, aTxtHeading, aField,
                        mContext!!
                    )
                    gridLayout.addView(aView, specs!!)
                } else if (aContact.containsKey(aFieldInternalName)) {
                    val aValue = aContact[aFieldInternalName].toString()
                    // The record's ID comes from the <module internal name>ID column, e.g.
                    // AccountID for a module named Account; Like and Comment cells use it.
                    val aRecordID =
                        aContact[mPassModule!!.internalName + "ID"].toString()

                    val fieldTypeInternalName: String =
                        mDbHelper.getFieldTypInternalName(
                            "FieldType",
                            field.fieldID ?: ""
                        )
                    val fieldSubTypeInternalName: String =
                        mDbHelper.getFieldSubTypInternalName(
                            "FieldSubType",
                            field.fieldSubTypeID!!, field.fieldTypeID!!
                        )

                    // Document, KPIindicator, Image and QRCode have their own layouts; every other
                    // type is routed by subtype first and then by type inside the text layout.
                    when (fieldTypeInternalName) {
                        "Document" -> {
                            val aView = inflater.inflate(R.layout.inflate_view_document, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aTxtFileName = aView.findViewById<AppCompatTextView>(R.id.tv_file_name)
                            val aLLAttachDetails =
                                aView.findViewById<LinearLayout>(R.id.lin_attachment_details)
                            val aAttachPreview = aView.findViewById<ImageView>(R.id.img_attached_preview)
                            val aImageViewFileIcon = aView.findViewById<ImageView>(R.id.iv_file_type)
                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }

                            // previewDocument chooses between the attachment details and the
                            // preview image and sets the tap that opens the file.
                            previewDocument(
                                aValue, mPassModule!!, aImageViewFileIcon, aTxtFileName,
                                aLLAttachDetails, aAttachPreview
                            )


                            mTKHelper.setFieldLabelValueSettings(aTxtHeading, aField, mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        "KPIindicator" -> {
                            val aView = inflater.inflate(R.layout.inflate_view_kpiindicator, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aIVKPYIndicator = aView.findViewById<AppCompatImageView>(R.id.ivKPYIndicator)
                            val aTxtValue =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                            val aIVThreeDots = aView.findViewById<LinearLayout>(R.id.ll_Threedots)
                            val LL_IVKPYIndicator = aView.findViewById<LinearLayout>(R.id.ivKPYIndicatorLinear)


                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }
                            //Value Setting
                            setGenericIndicator(
                                aIVKPYIndicator, aTxtValue, aValue, aContact,
                                aIVThreeDots
                            )
                            mTKHelper.setFieldTextValueANDFieldLabelValue(
                                aTxtValue, aTxtHeading, aField,
                                mContext!!
                            )

                            // IV KPY Indicator visible configuration
                            mTKHelper.setaIVKPYIndicatorValue(LL_IVKPYIndicator,
                                aField,mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        "Image", "QRCode" ->{
                            val aView = inflater.inflate(R.layout.inflate_view_imageview, null, false)
                            val aTxtHeading =
                                aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                            val aImageView = aView.findViewById<ImageView>(R.id.dynamic_list_view_IMG)
                            val imgPlayIcon = aView.findViewById<ImageView>(R.id.img_play_icon)
                            val aFrameImage = aView.findViewById<FrameLayout>(R.id.frame_image)

                            aTxtHeading.setText(aField.label ?: "")

                            if (aField.isHideFieldTitle == "1") {
                                aTxtHeading.setVisibility(View.GONE)
                            } else {
                                aTxtHeading.setVisibility(View.VISIBLE)
                            }

                            // Four cases in order: blank value, remote URL, existing local path,
                            // and anything else, which falls back to a placeholder chosen by
                            // isIncludeVideos.
                            if (aValue.isEmpty() || aValue.isBlank()) {
                                // No value: show a placeholder or try loading the raw value
                                if (field.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image_or_video)
                                        .fitCenter().into(aImageView)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(aValue).fitCenter()
                                        .placeholder(R.drawable.ic_no_image)
                                        .error(R.drawable.ic_no_image).into(aImageView)
                                }
                            } else if (aValue.startsWith("http", ignoreCase = true)) {
                                // Remote value: look for the locally stored copy of the file
                                val aFileName = aValue.substring(aValue.lastIndexOf('/') + 1)
                                // The local copy is looked up by module and by the file name after
                                // the last slash, e.g. a value ending in /photo1.jpg is searched
                                // as photo1.jpg.
                                val aModuleInternalName = mPassModule?.internalName ?: ""
                                val pathFromHttpUrl =
                                    mTKHelper.getPathFromHttpUrl(aModuleInternalName, aFileName, mContext!!)
                                // When a local path is known but no file exists there, nothing is
                                // loaded and the image view keeps its inflated look.
                                if (pathFromHttpUrl != "" && pathFromHttpUrl.isNotEmpty() && !pathFromHttpUrl.isBlank()) {
                                    if (File(pathFromHttpUrl).exists()) {
                                        // Only files the type helper reports as image are loaded
                                        // and given full width; any other file gets the video
                                        // placeholder.
                                        if (mTKHelper.getFileType(aFileName).equals("image", ignoreCase = true)) {
                                            aFrameImage.setLayoutParams(
                                                LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                                )
                                            )
                                            loadViewImage(pathFromHttpUrl, aImageView, imgPlayIcon)
                                        } else {
                                            Glide.with(mContext!!)
                                                .load(R.drawable.ic_video_placeholder)
                                                .fitCenter().into(aImageView)
                                        }
                                        // The preview tap is added only when the view field allows
                                        // it and only in the branches where a file exists on disk.
                                        if (aField.isAllowImagePreview == "1") {
                                            aImageView.setOnClickListener {
                                                mTKHelper.showImagePreview(mContext!!, pathFromHttpUrl)
                                            }
                                        }
                                    }
                                } else if (field.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image_or_video)
                                        .fitCenter().into(aImageView)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_no_image)
                                        .fitCenter().into(aImageView)
                                }
                            } else if (File(aValue).exists()) {
                                val aFileName = aValue.substring(aValue.lastIndexOf('/') + 1)
                                if (mTKHelper.getFileType(aFileName).equals("image", ignoreCase = true)) {
                                    aFrameImage.setLayoutParams(
                                        LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    )
                                    loadViewImage(aValue, aImageView, imgPlayIcon)
                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_video_placeholder)
                                        .fitCenter().into(aImageView)
                                }
                                if (aField.isAllowImagePreview == "1") {
                                    aImageView.setOnClickListener {
                                        mTKHelper.showImagePreview(mContext!!, aValue)
                                    }
                                }
                            } else if (field.isIncludeVideos == "1") {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_no_image_or_video)
                                    .fitCenter().into(aImageView)
                            } else {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_no_image)
                                    .fitCenter().into(aImageView)
                            }

                            mTKHelper.setFieldLabelValueSettings(aTxtHeading, aField, mContext!!)
                            gridLayout.addView(aView, specs!!)
                        }
                        else -> {
                            // GeoLocation, MultiRichText and the two link subtypes have their own
                            // layouts; every other subtype uses the text layout below with a value
                            // chosen by field type.
                            if (fieldSubTypeInternalName.equals("GeoLocation", ignoreCase = true)) {
                                val aView = inflater.inflate(R.layout.inflate_view_geolocation_2, null, false)
                                val aLLGeoLocation =
                                    aView.findViewById<LinearLayout>(R.id.view_geolocation_layout_2)
                                val aTxtHeading =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
                                val aTxtGeoChild =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_geo_child_TXT)
                                val aIVGeoIcon = aView.findViewById<ImageView>(R.id.dynamic_list_geo_icon)
                                aTxtGeoChild.setText(aValue)
                                aTxtHeading.setText(aField.label ?: "")

                                if (aField.isHideFieldTitle == "1") {
                                    aTxtHeading.setVisibility(View.GONE)
                                } else {
                                    aTxtHeading.setVisibility(View.VISIBLE)
                                }
                                // isShowCoordinateValues defaults to "0" when the field has none.
                                mTKHelper.setGeoLocationIconInView(
                                    aValue, field.isShowCoordinateValues ?: "0",
                                    aTxtGeoChild, aIVGeoIcon
                                )
                                mTKHelper.setFieldTextValueANDFieldLabelValue(
                                    aTxtGeoChild, aTxtHeading, aField,
                                    mContext!!
                                )
                                mTKHelper.setaIVKPYIndicatorValue(aLLGeoLocation, aField, mContext!!)
                                gridLayout.addView(aView, specs!!)
                            } else if (fieldSubTypeInternalName.equals("MultiRichText", ignoreCase = true)) {
                                // gridLayout and specs are passed on to the helper, and this
                                // branch adds no view of its own.
                                mTKHelper.setMultiRichTextCreationForView(
                                    inflater, gridLayout, specs!!, aField, aValue, mContext!!,
                                    mMobileView!!, mFragmentManager, Module(), aContact
                                )
                            } else if (fieldSubTypeInternalName.equals("ModuleTabLink", ignoreCase = true) ||
                                fieldSubTypeInternalName.equals("AppMenuLink", ignoreCase = true)
                            ) {
                                val aView = inflater.inflate(R.layout.inflate_view_icon_button_link, null, false)
                                // The subtype name is passed on so that taps open either a module
                                // tab or an app menu link.
                                dynamicLinkCreation(aView, field, fieldSubTypeInternalName, aField, aContact)
                                gridLayout.addView(aView, specs!!)
                            } else {

                                val aView = inflater.inflate(R.layout.inflate_view_textview, null, false)
                                val aTxtChild =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_TXT)
                                val aTxtHeading =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)

                                val aIVChild =
                                    aView.findViewById<ImageView>(R.id.dynamic_list_child_IMG)
                                val aTxtChildLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_label_TXT)
                                val aTxtChildLeftLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_left_label_TXT)
                                val aTxtChildTopLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_top_label_TXT)
                                val aTxtChildBottomLabel =
                                    aView.findViewById<AppCompatTextView>(R.id.dynamic_list_child_bottom_label_TXT)



                                //Assigning Value
                                aIVChild.setVisibility(View.GONE)

                                // The text view is shown by default with all three alternative
                                // labels hidden; Like, Comment and IconSwitch cells swap to the
                                // image view below.
                                aTxtChild.setVisibility(View.VISIBLE)
                                aTxtChildLeftLabel.setVisibility(View.GONE)
                                aTxtChildTopLabel.setVisibility(View.GONE)
                                aTxtChildBottomLabel.setVisibility(View.GONE)
                                aTxtChild.setTag(field.internalName)


                                //Setting text in UI
                                aTxtHeading.setText(aField.label ?: "")

                                if (aField.isHideFieldTitle == "1") {
                                    aTxtHeading.setVisibility(View.GONE)
                                } else {
                                    aTxtHeading.setVisibility(View.VISIBLE)
                                }

                                when (fieldTypeInternalName) {
                                    "Lookup" -> {
                                        // For task modules the ModuleID column shows the module's
                                        // name and RecordID shows the record text from that
                                        // module's table; when several values come back, the last
                                        // one wins.
                                        if (aFieldInternalName == "ModuleID" && isTask) {
                                            aTxtChild.setText(
                                                mDbHelper.getModuleName("Module", aContact["ModuleID"] ?: "")
                                            )
                                        } else if (aFieldInternalName == "RecordID" && isTask) {
                                            val aModuleInternalName =
                                                mDbHelper.getModuleInternalName("Module", aContact["ModuleID"] ?: "")
                                            for (value in mDbHelper.getTaskRecordValue(aModuleInternalName, aValue)) {
                                                aTxtChild.setText(value.textField ?: "")
                                            }
                                        } else {
                                            // Otherwise the target module comes from the first
                                            // FieldLookup entry for the field; with no entry the
                                            // text stays empty.
                                            val filedLookupIDList =
                                                mDbHelper.getFiledLookupIDList("FieldLookup", field.fieldID!!)
                                            if (!filedLookupIDList.isNullOrEmpty()) {
                                                val aModuleInternalName = mDbHelper.getModuleInternalName(
                                                    "Module",
                                                    filedLookupIDList[0].moduleID!!
                                                )
                                                // CreatedBy and ModifiedBy show login information
                                                // for the stored ID; other lookups map the stored ID
                                                // or comma-separated IDs to names with setTextValue,
                                                // using the assigned-user list for the User module
                                                // and the module's business ID list otherwise.
                                                if (aFieldInternalName != "CreatedBy" && aFieldInternalName != "ModifiedBy") {
                                                    if (aModuleInternalName.isNotEmpty()) {
                                                        if (aModuleInternalName == "User") {
                                                            setTextValue(
                                                                mDbHelper.getAssignedList(), aValue,
                                                                aTxtChild, aContact, aModuleInternalName
                                                            )
                                                        } else {
                                                            setTextValue(
                                                                mDbHelper.getBusinessIDList(aModuleInternalName),
                                                                aValue, aTxtChild, aContact, aModuleInternalName
                                                            )
                                                        }
                                                    } else {
                                                        setTextValue(
                                                            mDbHelper.getBusinessIDList(aModuleInternalName),
                                                            aValue, aTxtChild, aContact, aModuleInternalName
                                                        )
                                                    }
                                                } else {
                                                    aTxtChild.setText(mDbHelper.getLoginsInfo(aValue))
                                                }
                                            }
                                        }
                                    }
                                    "Like", "Comment" -> {
                                        // These cells show an icon and a count label instead of
                                        // the plain text view.
                                        aIVChild.setVisibility(View.VISIBLE)
                                        aTxtChild.setVisibility(View.GONE)
                                        likeCommentCreation(
                                            fieldSubTypeInternalName, aTxtChildLabel, aIVChild,
                                            aValue, aRecordID, field, aTxtChildLeftLabel,
                                            aTxtChildTopLabel, aTxtChildBottomLabel
                                        )
                                    }
                                    "FixedList" -> {
                                        // The field's list ID selects its list values; the stored
                                        // value holds one or more list value IDs, resolved by
                                        // setTextValue.
                                        val fieldListID = mDbHelper.getFieldListID("FieldList", field.fieldID!!)
                                        setTextValue(
                                            mDbHelper.getListValue("ListValue", fieldListID),
                                            aValue, aTxtChild, aContact, ""
                                        )
                                    }
                                    "Currency", "DecimalNumbers" -> {
                                        // decimalPlace defaults to "0" when the field has none.
                                        aTxtChild.setText(
                                            mTKHelper.convertDecimalValue(aValue, field.decimalPlace ?: "0")
                                        )
                                    }
                                    "TwoOptions" -> {
                                        val fieldOptions: FieldOption =
                                            mDbHelper.getFieldOptions("FieldOption", field.fieldID!!)
                                        // Both "1" and "true" in any case count as yes; any other
                                        // value, including an empty one, counts as no.
                                        val isYes = aValue == "1" || aValue.equals("true", ignoreCase = true)
                                        if (!fieldSubTypeInternalName.equals("IconSwitch", ignoreCase = true)) {
                                            // IsActive shows the raw 1 or 0; other fields show
                                            // value1 for yes and value2 for no.
                                            if (field.internalName.equals("IsActive", ignoreCase = true)) {
                                                aTxtChild.setText(if (isYes) "1" else "0")
                                            } else {
                                                aTxtChild.setText(if (isYes) fieldOptions.value1 else fieldOptions.value2)
                                            }
                                        } else {
                                            // IconSwitch shows the yes or no image instead of
                                            // text; when the matching URL is empty the image view
                                            // keeps its inflated look.
                                            aIVChild.setVisibility(View.VISIBLE)
                                            aTxtChild.setVisibility(View.GONE)
                                            if (!isYes) {
                                                if (fieldOptions.imageNoURL.isNotEmpty()) {
                                                    mTKHelper.loadImageForCommon(
                                                        mContext!!, aIVChild, mNetworkManager,
                                                        fieldOptions.imageNoURL, APP_PATH
                                                    )
                                                }
                                            } else if (fieldOptions.imageYesURL.isNotEmpty()) {
                                                mTKHelper.loadImageForCommon(
                                                    mContext!!, aIVChild, mNetworkManager,
                                                    fieldOptions.imageYesURL, APP_PATH
                                                )
                                            }
                                        }
                                    }
                                    "Percentage" -> {
                                        // Show only the whole part of the percentage
                                        if (aValue.contains(".")) {
                                            // Example: "45.6" shows as "45"; the fraction is cut,
                                            // not rounded.
                                            aTxtChild.setText(aValue.split(".")[0])
                                        } else {
                                            aTxtChild.setText(aValue)
                                        }
                                    }
                                    "DateTime" -> {
                                        // Stored values are read as yyyy-MM-dd for dates and HH:mm
                                        // for times and shown in the field's format, or in
                                        // dd/MM/yyyy and HH:mm when it has none; any other subtype
                                        // leaves the text empty.
                                        when (fieldSubTypeInternalName) {
                                            "DateTime" -> {
                                                aTxtChild.setText(mTKHelper.setDateTimeInView(aValue, field))
                                            }
                                            "DateOnly" -> {
                                                aTxtChild.setText(
                                                    if (field.fieldFormat.isNullOrEmpty())
                                                        mTKHelper.convertDateTime(aValue, "yyyy-MM-dd", "dd/MM/yyyy")
                                                    else
                                                        mTKHelper.convertDateTime(
                                                            aValue, "yyyy-MM-dd",
                                                            field.fieldFormat.toString()
                                                        )
                                                )
                                            }
                                            "TimeOnly" -> {
                                                aTxtChild.setText(
                                                    if (field.fieldFormat.isNullOrEmpty())
                                                        mTKHelper.convertDateTime(aValue, "HH:mm", "HH:mm")
                                                    else
                                                        mTKHelper.convertDateTime(
                                                            aValue, "HH:mm",
                                                            field.fieldFormat.toString()
                                                        )
                                                )
                                            }
                                        }
                                    }
                                    else -> {
                                        if (aFieldInternalName != "CreatedBy" && aFieldInternalName != "ModifiedBy") {
                                            // The literal string "null" in the row is shown as
                                            // empty text.
                                            if (aValue == "null") {
                                                aTxtChild.setText("")
                                            } else {
                                                aTxtChild.setText(aValue)
                                            }
                                        } else {
                                            aTxtChild.setText(mDbHelper.getUserInfo(aValue))
                                        }
                                    }
                                }


                                if ((fieldSubTypeInternalName == "Phone" || fieldSubTypeInternalName == "Mobile" ||
                                    fieldSubTypeInternalName == "Email" || fieldSubTypeInternalName == "Website") &&
                                    aValue.isNotEmpty()
                                ) {
                                    aTxtChild.setOnClickListener {
                                        val intent = Intent()
                                        var call: String = aValue
                                        when (fieldSubTypeInternalName) {
                                            "Phone" -> {
                                                intent.action = Intent.ACTION_DIAL
                                                call = "tel:$call"
                                            }
                                            "Mobile" -> {
                                                intent.action = Intent.ACTION_DIAL
                                                call = "tel:$call"
                                            }
                                            "Email" -> {
                                                intent.action = Intent.ACTION_SENDTO
                                                call = "mailto:$call"
                                            }
                                            "Website" -> {
                                                intent.action = Intent.ACTION_VIEW
                                                call = "http://$call"
                                            }
                                        }
                                        intent.data = Uri.parse(call)
                                        // With no app to handle the intent the exception is
                                        // printed and the tap does nothing.
                                        try {
                                            mContext!!.startActivity(intent)
                                        } catch (e: android.content.ActivityNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }

                                //Value Setting
                                mTKHelper.setFieldTextValueANDFieldLabelValue(
                                    aTxtChild, aTxtHeading, aField,
                                    mContext!!
                                )
                                gridLayout.addView(aView, specs!!)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }

            // The tick and multi-select lists are refreshed once per cell, so a row with several
            // cells repeats this work on each bind.
            if(mSelectedValue != null)
            {
                mPassModule!!.internalName + "ID"
                for (valueList in mSelectedValue!!.selectedId!!) {
                    // A row is ticked when its <module>ID value equals any ID in the passed
                    // selection.
                    if(mContactList.toList()[aPosition]["${mPassModule!!.internalName}ID"] == valueList)
                    {
                        aSelectedItem.setVisibility(View.VISIBLE)
                    }
                }
                // For multi-select the adapter's lists become the very list objects held by
                // mSelectedValue, so later taps change those lists as well.
                if(isMultiLookSelect.equals("1") == true){
                    mSelectedValueList =  mSelectedValue!!.selectedValue!!
                    mSelectedIdList = mSelectedValue!!.selectedId!!
                }
            }
            // Tapping the cell picks or drops its record (contactSelected): a multi-select sends the
            // selection to the list, a single pick goes to the form and closes the lookup.
            gridLayout.setOnClickListener { v -> contactSelected(this, aContact, aPosition, aSelectedItem, v) }
        }
    }




    private fun openPathFile(adapter: TKLookupSimpleListAdapter, value: String, v: View?) {
        adapter.mTKHelper.openFile(value, adapter.mContext, adapter.mFragmentManager)
    }

    private fun openValueFile(adapter: TKLookupSimpleListAdapter, value: String, v: View?) {
        adapter.mTKHelper.openFile(value, adapter.mContext, adapter.mFragmentManager)
    }

    private fun contactActionClicked(fieldSubTypeInternalName: String, value: String, adapter: TKLookupSimpleListAdapter, v: View?) {
        when (fieldSubTypeInternalName) {
            "Phone", "Mobile" -> {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$value")
                    adapter.mContext!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.d("Execption: ", " " + e)
                }
            }

            "Email" -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(value))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    adapter.mContext!!.startActivity(Intent.createChooser(intent, "Send Email"))
                } catch (e: Exception) {
                    Log.d("Execption: ", " " + e)
                }
            }

            "Website" -> {
                try {
                    val uri = Uri.parse(value)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    adapter.mContext!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.d("Execption: ", " " + e)
                    adapter.mTKHelper.showAlert(adapter.mContext!!, "Unable to open the link")
                }
            }

            else -> {
            }
        }
    }

    /**
     * Toggles the row in the selection lists, then builds a LookUpPassData from the adapter's
     * state and delivers it. Multi-select sends the running selection as a local broadcast and
     * keeps the lookup open; a single pick goes to the edit or add form, the subgrid callback or a
     * broadcast, and then onBackPress closes the lookup. All state is read through the adapter
     * passed in.
     */
    private fun contactSelected(adapter: TKLookupSimpleListAdapter, aContact: HashMap<String, String>, aPosition: Int, aSelectedItem: View, v: View?) {
        // User rows are keyed by FirstName and SurName, rows of other modules by their
        // <module>Name column.
        if (adapter.mPassModule?.internalName.equals("User", ignoreCase = true)) {
            adapter.userModuleSelectedValue(aContact, aPosition, aSelectedItem)
        } else {
            adapter.nonUserModuleSelectedValue(aContact, aPosition, aSelectedItem)
        }
        val aLookUpPassData = LookUpPassData()
        aLookUpPassData.internalName = adapter.mPassModule?.internalName
        // selectedId and selectedValue get the adapter's current lists, already changed by the
        // toggle above.
        aLookUpPassData.selectedId = adapter.mSelectedIdList
        aLookUpPassData.selectedValue = adapter.mSelectedValueList
        aLookUpPassData.moduleName = adapter.mPassModule?.moduleName
        aLookUpPassData.module = adapter.mPassModule
        aLookUpPassData.fieldID = adapter.mPassField?.fieldID
        aLookUpPassData.multiSelect = adapter.isMultiLookSelect
        aLookUpPassData.moduleViewID = adapter.mViewID
        aLookUpPassData.aSubgridName = adapter.aMobileSubGrid?.internalName ?: ""
        if(adapter.isMultiLookSelect=="1"){
            // When a linked subgrid list has a form, that form's linkedFilteration decides whether
            // the pick is accepted; with neither form the check is skipped.
            if(adapter.mTKLinkedSubGridList != null) {
                if (adapter.mTKEditFormFragment != null || adapter.mTKAddFormFragment != null) {
                    val isValueAvailable = if (adapter.mTKEditFormFragment != null) {
                        adapter.mTKEditFormFragment?.linkedFilteration(adapter.aMobileSubGrid, aLookUpPassData)
                    } else {
                        if (adapter.mTKAddFormFragment != null) {
                            adapter.mTKAddFormFragment?.linkedFilteration(adapter.aMobileSubGrid, aLookUpPassData)
                        } else {
                            true
                        }
                    }
                    // A rejected pick runs the same toggle again, which reverses the one made at
                    // the top, and nothing is sent.
                    if (!isValueAvailable!!) {
                        if (adapter.mPassModule?.internalName.equals("User", ignoreCase = true)) {
                            adapter.userModuleSelectedValue(aContact, aPosition, aSelectedItem)
                        } else {
                            adapter.nonUserModuleSelectedValue(aContact, aPosition, aSelectedItem)
                        }
                        return
                    }

                }
            }
            // Multi-select uses the extras keys Look_up_pass_value and Look_up_pass_bundle; the
            // single pick below uses Look_up_passing_value and Look_up_passing_bundle on the same
            // action, so a receiver can tell them apart.
            val bundle = Bundle()
            bundle.putSerializable("Look_up_pass_value", aLookUpPassData)
            LocalBroadcastManager.getInstance(adapter.mContext!!)
                    .sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full").putExtra("Look_up_pass_bundle", bundle))
        } else {
            val bundle = Bundle()
            bundle.putSerializable("Look_up_passing_value", aLookUpPassData)
            val aManager = LocalBroadcastManager.getInstance(adapter.mContext!!)
            // The edit form takes precedence when both fragments are set. A rejected pick clears
            // both lists and the tick and returns before onBackPress, so the lookup stays open.
            if(adapter.mTKEditFormFragment != null || adapter.mTKAddFormFragment != null) {
                if(adapter.mTKEditFormFragment != null){
                    if(!adapter.mTKEditFormFragment!!.linkedFilteration(adapter.aMobileSubGrid,aLookUpPassData)){
                        adapter.mSelectedValueList = ArrayList()
                        adapter.mSelectedIdList = ArrayList()
                        if (aSelectedItem.visibility == View.VISIBLE) {
                            aSelectedItem.visibility = View.GONE
                        }
                        return
                    }else{
                        adapter.mTKEditFormFragment!!.onLinkedDataReceived(aLookUpPassData)
                    }
                }else if(adapter.mTKAddFormFragment != null){
                    if(!adapter.mTKAddFormFragment!!.linkedFilteration(adapter.aMobileSubGrid,aLookUpPassData)){
                        adapter.mSelectedValueList = ArrayList()
                        adapter.mSelectedIdList = ArrayList()
                        if (aSelectedItem.visibility == View.VISIBLE) {
                            aSelectedItem.visibility = View.GONE
                        }
                        return
                    }else {
                        adapter.mTKAddFormFragment!!.onLinkedDataReceived(aLookUpPassData)
                    }
                }
            } else {
                // Without a form, a subgrid lookup calls the subgrid fields back directly and any
                // other lookup broadcasts.
                if (adapter.isFromSubGrid) {
                    adapter.mSubGridLookUpLocalData?.tKSubGridFields?.onLookDateUpdateReceived(adapter.mSubGridLookUpLocalData, aLookUpPassData)
                } else {
                    aManager.sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full").putExtra("Look_up_passing_bundle", bundle))
                }
            }
            // Every accepted single pick reaches this line and closes the lookup.
            adapter.mFragmentManager.onBackPress()
        }

    }
    /**
     * Sets up a ModuleTabLink or AppMenuLink cell in one of four looks chosen by the Field flags,
     * checked in order: image button, text button, icon only, or icon with text. Whatever the
     * look, the image, button, text row and icon all call callDynamicIconLink on tap. Here
     * mInternalName is the subtype name passed in by uiGenerationForGridLayout, not the adapter
     * field of that name. Errors are printed and leave the cell as far as it was built.
     */
    private fun dynamicLinkCreation(view: View, aFiled: Field, mInternalName: String, aMVField: MobileViewListField, aContact: HashMap<String, String>) {
        try {
            val dynamicView = view.findViewById<AppCompatTextView>(R.id.dynamic_list_label_TXT)
            val dynamicLink = view.findViewById<AppCompatTextView>(R.id.txt_link)
            val dynamicImgLink = view.findViewById<ImageView>(R.id.ic_linkicon)
            val dynamicBTNLink = view.findViewById<AppCompatTextView>(R.id.txt_button)
            val linearLayout = view.findViewById<LinearLayout>(R.id.icon_text_layout)
            val imageAsBTN = view.findViewById<AppCompatImageView>(R.id.btn_as_img)

            dynamicView.visibility = View.VISIBLE
            dynamicView.text = aMVField.label ?: ""

            if (aMVField.isHideFieldTitle == "1") dynamicView.visibility = View.GONE else dynamicView.visibility = View.VISIBLE

            val context = mContext!!

            mTKHelper.setFieldLabelValueSettings(dynamicView, aMVField, context)

            if (aFiled.showImageAsButton == "1") {
                linearLayout.visibility = View.GONE
                dynamicBTNLink.visibility = View.GONE
                imageAsBTN.visibility = View.VISIBLE



                // Only the file name after the last slash is used to find the module's locally
                // stored image; an empty path shows ic_no_image.
                var btnImg = aFiled.imageButtonURL  ?: ""
                btnImg = btnImg.substring(btnImg.lastIndexOf("/") + 1)
                val path = mTKHelper.getPathFromHttpUrl(mPassModule!!.internalName  ?: "", btnImg, context)

                Log.d("Path : ", path)
                if (path == "" || path.length == 0 || path.isBlank()) {
                    Glide.with(context).load(R.drawable.ic_no_image).fitCenter().into(imageAsBTN)
                } else {
                    Glide.with(context)
                            .load(File(path))
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .into(imageAsBTN)
                }


            } else if (aFiled.showAsButton == "1") {
                linearLayout.visibility = View.GONE
                dynamicBTNLink.visibility = View.VISIBLE
                imageAsBTN.visibility = View.GONE
                dynamicBTNLink.text = aFiled.iconText
                // The rounded background is tinted with a fixed colour before it is set on the
                // button.
                val drawable  = AppCompatResources.getDrawable(context, R.drawable.bg_rounded_blue)!!
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.parseColor("#328AC9"))
                dynamicBTNLink.background = drawable
                mTKHelper.setFieldTextValueSettings(dynamicBTNLink, aMVField, mContext!!)
            } else if (aFiled.hideLableText == "1") {
                linearLayout.visibility = View.VISIBLE
                dynamicBTNLink.visibility = View.GONE
                dynamicLink.visibility = View.GONE
                imageAsBTN.visibility = View.GONE

                try {
                    // A missing iconID makes the !! throw; the inner catch prints it, the icon
                    // keeps its inflated image, and the layout settings below still run.
                    val iconUrl = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, context)
                    if (iconUrl.isNotEmpty()) {
                        Glide.with(context)
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(dynamicImgLink)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mTKHelper.setViewLayoutSettings(linearLayout, dynamicBTNLink, aMVField, context)

            } else {
                linearLayout.visibility = View.VISIBLE
                dynamicBTNLink.visibility = View.GONE
                imageAsBTN.visibility = View.GONE
                dynamicLink.text = aFiled.iconText

                val tkHelper = TKHelper()
                tkHelper.setlableValueFontandColor(dynamicLink, context)

                try {
                    val iconUrl = mTKHelper.getModuleIconsFromInternal(aFiled.iconID!!, context)
                    if (iconUrl.isNotEmpty()) {
                        Glide.with(context)
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_business_1)
                                .into(dynamicImgLink)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mTKHelper.setViewLayoutSettings(linearLayout, dynamicLink, aMVField, mContext!!)
            }
            imageAsBTN.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            dynamicBTNLink.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            linearLayout.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
            dynamicImgLink.setOnClickListener { callDynamicIconLink(aFiled, mInternalName, aContact) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ModuleTabLink opens the current row's record in TkEditFormTabController at the linked tab;
     * AppMenuLink opens the configured menu link through mAppMenuLink; TriggerAction and any other
     * name do nothing.
     */
    private fun callDynamicIconLink(aField: Field, mInternalName: String, aContact: HashMap<String, String>) {
        when (mInternalName) {
            "ModuleTabLink" -> {
                val context = mContext!!
                val dbHelper = TKDbHelper(context)
                var tabNumber = dbHelper.getTabSortOrder(aField.tabID  ?: "")
                // A sort order of 0 or less shows the dynamic link alert instead of opening
                // anything.
                if (tabNumber > 0) {
                    val mCurrentMillis = TKDateHelper().getCurrentTimeMillis()
                    // Taps within 1000 ms of the last accepted one are dropped, e.g. a second tap
                    // 400 ms later opens nothing.
                    if (mCurrentMillis - mLastClickTime > 1000) {
                        mLastClickTime = mCurrentMillis
                        // The row's ID and name come from the <module>ID and <module>Name columns;
                        // missing ones are sent as empty strings.
                        val elements = "${mPassModule!!.internalName}ID"
                        val names = "${mPassModule!!.internalName}Name"
                        val id = aContact[elements] ?: ""
                        val name = aContact[names] ?: ""
                        val bundle = Bundle()
                        bundle.putString("AssociatedMobileFormID", mMobileView!!.associatedMobileFormID)
                        bundle.putString("AssociatedTabletFormID", mMobileView!!.associatedTabletFormID)
                        bundle.putSerializable("pass_Module", mPassModule)
                        bundle.putString("type", "1")
                        bundle.putString("pass_id", id)
                        bundle.putString("pass_record_name", name)
                        bundle.putString("Pass_tab", mPassTabId)
                        bundle.putSerializable("Pass_mobile_view", mMobileView)
                        // The bundle gets one less than the stored sort order, e.g. sort order 3
                        // is sent as _tabNumber 2.
                        tabNumber -= 1
                        bundle.putInt("_tabNumber", tabNumber)
                        val tkEditFormTabController = TkEditFormTabController()
                        mFragmentManager.updateContent(tkEditFormTabController, "TkEditFormTabController", bundle)
                    }
                } else {

                    val alertText = context.getString(R.string.alert_dynamiclink)

                    mTKHelper.showAlert(context, alertText)
                }
            }
            "AppMenuLink" -> {
                val context = mContext!!
                val dbHelper = TKDbHelper(context)
                // With no settings record for menuLinkSettingsID the tap does nothing.
                val settings = dbHelper.getSettingsDetials(aField.menuLinkSettingsID ?: "") ?: return
                // The alert is shown when openDynamicLink returns true.
                if (mAppMenuLink.openDynamicLink(settings, mFragmentManager)) {
                    val alertText = context.getString(R.string.alert_dynamiclink)
                    mTKHelper.showAlert(context, alertText)
                }

            }
            "TriggerAction" -> {
                // Trigger actions have no link to open here.
            }
        }
    }
    /**
     * Fills a Like or Comment cell: the label text and alignment through setAlignmentAndBold, the
     * icon, and the click listener from TKViewHelper. Any exception, such as a missing
     * FieldReaction for a Like field, is printed and leaves the cell partly filled.
     */
    private fun likeCommentCreation(aFieldSubTypeInternalName: String, aTextLabel: AppCompatTextView, aSwitchImg: ImageView,
                                    value: String, aRecordID: String, aFieldType: Field, aTextLeftLabel: AppCompatTextView?,
                                    aTextTopLabel: AppCompatTextView?, aTextBottomLabel: AppCompatTextView?) {
        try {
            var comments = value
            if (aFieldSubTypeInternalName.equals("Comment", true)) {
                aTextLabel.visibility = View.VISIBLE
                var resImage = R.drawable.ic_comments_grey
                try {
                    // Count data comes as "<count>-<flag>"; a positive flag selects the blue icon
                    val aCommentData: String =
                            mDbHelper.getCommentViewCount("IMWall", mPassModule!!.moduleID, aRecordID)
                    // Example: "4-1" shows 4 comments with the blue icon and "4-0" keeps the grey
                    // one; data without a dash throws on aCommnet[1] after the count is taken, and
                    // the catch keeps the grey icon.
                    val aCommnet = aCommentData.split("-")
                    // The database count replaces the row's own value when the two differ.
                    if (aCommnet[0] != value) {
                        comments = aCommnet[0]
                    }
                    if (aCommnet[1].toInt() > 0) {
                        resImage = R.drawable.ic_comments_blue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mTKViewHelper.setAlignmentAndBold(aFieldType.labelName ?: "",
                        comments, aTextLabel,
                        aFieldType.alignment
                                ?: "0", aTextLeftLabel,
                        aTextTopLabel, aTextBottomLabel)
                mTKHelper.loadFromUrlGlide("",
                        aSwitchImg, mContext!!, true, resImage)
                mTKViewHelper.likeCommentClickListener(mDbHelper, aTextLabel, aSwitchImg,
                        aFieldSubTypeInternalName, aRecordID, mPassModule!!,
                        mFragmentManager)
            } else if (aFieldSubTypeInternalName.equals("Like", true)) {
                aTextLabel.visibility = View.VISIBLE
                val likeFieldReaction: FieldReaction? = mDbHelper.getFieldReaction(aFieldType.fieldID ?: "")
                val aReactionHistory: ReactionHistory = mDbHelper.getReactionHistoryForView(mPassModule!!.moduleID
                        ?: "", aRecordID, aFieldType.fieldID ?: "")
                val aImages: String
                val aLabel: String
                // The liked look (labelName1, iconURL1, tag "1") is used only when a reaction
                // history exists, is not deleted and the row value is non-empty and not "0"; every
                // other case uses labelName2, iconURL2 and tag "0".
                if (aReactionHistory.reactionHistoryID.isNullOrEmpty()) {
                    aLabel = likeFieldReaction!!.labelName2 ?: ""
                    aImages = likeFieldReaction.iconURL2 ?: ""
                    aTextLabel.tag = "0"
                } else {
                    if (aReactionHistory.isDeleted == "0") {
                        if (!value.isNullOrEmpty() && value != "0") {
                            aLabel = likeFieldReaction!!.labelName1 ?: ""
                            aImages = likeFieldReaction.iconURL1 ?: ""
                            aTextLabel.tag = "1"
                        } else {
                            aLabel = likeFieldReaction!!.labelName2 ?: ""
                            aImages = likeFieldReaction.iconURL2 ?: ""
                            aTextLabel.tag = "0"
                        }
                    } else {
                        aLabel = likeFieldReaction!!.labelName2 ?: ""
                        aImages = likeFieldReaction.iconURL2 ?: ""
                        aTextLabel.tag = "0"
                    }
                }
                // The label is shown unless isShowLabel is "0" or missing.
                val aReactionLabel: String = if (likeFieldReaction.isShowLabel ?: "0" != "0") {
                    aLabel
                } else {
                    ""
                }
                mTKViewHelper.setAlignmentAndBold(aReactionLabel,
                        value, aTextLabel,
                        likeFieldReaction.alignment
                                ?: "0", aTextLeftLabel, aTextTopLabel, aTextBottomLabel)
                // For every reaction except one fixed reactionID the icon is a resource picked by
                // getLikeImage from aImages; that one reaction loads aImages from the folder at
                // APP_PATH.
                if (!likeFieldReaction.reactionID.equals("11111111-1111-1111-1111-000000000005", true)) {
                    val image = mTKViewHelper.getLikeImage(aImages)
                    mTKHelper.loadImageForCommon(
                        mContext!!, aSwitchImg, mNetworkManager, "",
                        "Resource", image
                    )
                } else {
                    mTKHelper.loadImageForCommon(
                        mContext!!, aSwitchImg, mNetworkManager, aImages,
                        APP_PATH, 0, true
                    )
                }
                mTKViewHelper.likeCommentClickListener(mDbHelper, aTextLabel, aSwitchImg,
                        aFieldSubTypeInternalName, aRecordID, mPassModule!!,
                        null, mDbHelper, aFieldType, likeFieldReaction, value,
                        mContext, aTextLeftLabel, aTextTopLabel, aTextBottomLabel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a URL with DiskCacheStrategy.NONE, so Glide keeps no disk copy and each call fetches
     * it again; ic_no_image shows while loading and on failure.
     */
    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {

        Glide.with(mContext!!)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(aNotifyModuleImg)
    }
    /**
     * Toggles a User row by its tick: the display value is FirstName and SurName joined by a
     * space, and the ID comes from the <module>ID column. Rows lacking either name key are
     * ignored. ArrayList.remove drops the first equal entry, so removing a name that two users
     * share removes whichever was added first.
     */
    private fun userModuleSelectedValue(aContact: HashMap<String, String>, position: Int, selectedItem: View) {
        val key = mPassModule?.internalName + "ID"
        if (aContact.containsKey("FirstName") && aContact.containsKey("SurName")) {
            val aSelectedValueName =
                    (mContactList[position]["FirstName"]
                            ?: "") + " " + (mContactList[position]["SurName"] ?: "")
            if (selectedItem.visibility == View.VISIBLE) {
                // Unticking in multi-select removes this row's ID and name; in single mode the
                // lists are replaced by new ones holding only this row.
                selectedItem.visibility = View.GONE
                if (isMultiLookSelect == "1") {
                    mContactList.toList()[position][key].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.remove(selectedId)
                            mSelectedValueList.remove(aSelectedValueName)
                        }
                    }
                } else {
                    mSelectedValueList = ArrayList()
                    mSelectedIdList = ArrayList()
                    mContactList.toList()[position][key].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.add(selectedId)
                            mSelectedValueList.add(aSelectedValueName)
                        }
                    }
                }
            } else {
                // Ticking appends the row to whatever selection is already held.
                selectedItem.visibility = View.VISIBLE
                mContactList.toList()[position][key].also { selectedId ->
                    if (selectedId != null) {
                        mSelectedIdList.add(selectedId)
                        mSelectedValueList.add(aSelectedValueName)
                    }
                }
            }
        }
    }

    /**
     * Same toggle for non-User modules, with the display value from the <module>Name column and
     * the ID from <module>ID. Rows without the name column are ignored, and a missing ID only
     * leaves the ID list unchanged.
     */
    private fun nonUserModuleSelectedValue(aContact: HashMap<String, String>, position: Int, selectedItem: View) {
        val key = mPassModule?.internalName + "Name"
        val idKey = mPassModule?.internalName + "ID"
        if (aContact.containsKey(key)) {
            if (selectedItem.visibility == View.VISIBLE) {
                selectedItem.visibility = View.GONE
                if (isMultiLookSelect == "1") {
                    mContactList.toList()[position][key].also { selectedValue ->
                        if (selectedValue != null) {
                            mSelectedValueList.remove(selectedValue)
                        }
                    }
                    mContactList.toList()[position][idKey].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.remove(selectedId)
                        }
                    }
                } else {
                    mSelectedValueList = ArrayList()
                    mSelectedIdList = ArrayList()
                    mContactList.toList()[position][key].also { selectedValue ->
                        if (selectedValue != null) {
                            mSelectedValueList.add(selectedValue)
                        }
                    }
                    mContactList.toList()[position][idKey].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.add(selectedId)
                        }
                    }
                }
            } else {
                selectedItem.visibility = View.VISIBLE
                mContactList.toList()[position][key].also { selectedValue ->
                    if (selectedValue != null) {
                        mSelectedValueList.add(selectedValue)
                    }
                }
                mContactList.toList()[position][idKey].also { selectedId ->
                    if (selectedId != null) {
                        mSelectedIdList.add(selectedId)
                    }
                }
            }
        }
    }

    /**
     * Shows a KPI indicator's name and colour parsed from the value by GenericInidcator. Nothing
     * is set for rows without a Utility.isLocal key. When that key is blank an empty parse shows
     * "N / A" with the default colour; when it is "1" and the parse is empty the three-dots view
     * is shown. A non-empty parse sets the Name text and tints the indicator with Color, and a
     * colour string Color.parseColor rejects throws into the catch.
     */
    private fun setGenericIndicator(ivKPYIndicator: AppCompatImageView,
                                    genericIndicatorTL: AppCompatTextView,
                                    kPIValue: String, aContact: HashMap<String, String>,
                                    aLLThreeDots: LinearLayout) {
        try {
            val aParseIndValueMap: HashMap<String, String> = mTKHelper.GenericInidcator(kPIValue)

            if (aContact.containsKey(Utility.isLocal)) {
                if (aContact[Utility.isLocal].isNullOrBlank()) {
                    if (aParseIndValueMap.size == 0) {
                        genericIndicatorTL.text = "N / A"
                        setDefaultColor(ivKPYIndicator)
                        return
                    }
                    if (!aParseIndValueMap.isNullOrEmpty()) {
                        genericIndicatorTL.text =
                                if (aParseIndValueMap.containsKey("Name")) aParseIndValueMap["Name"].toString() else ""
                        if (aParseIndValueMap.containsKey("Color")) {
                            if (!aParseIndValueMap["Color"].isNullOrBlank()) {
                                DrawableCompat.setTint(DrawableCompat.wrap(ivKPYIndicator.drawable),
                                        Color.parseColor(aParseIndValueMap["Color"]))
                                ivKPYIndicator.visibility = View.VISIBLE
                            } else {
                                ivKPYIndicator.visibility = View.VISIBLE
                            }
                        } else {
                            ivKPYIndicator.visibility = View.VISIBLE
                        }
                    }
                }
                if (aContact[Utility.isLocal].equals("1") && aParseIndValueMap.size == 0) {
                    aLLThreeDots.visibility = View.VISIBLE
                    setDefaultColor(ivKPYIndicator)
                } else if (!aParseIndValueMap.isNullOrEmpty()) {
                    genericIndicatorTL.text =
                            if (aParseIndValueMap.containsKey("Name")) aParseIndValueMap["Name"].toString() else ""
                    if (aParseIndValueMap.containsKey("Color")) {
                        if (!aParseIndValueMap["Color"].isNullOrBlank()) {
                            DrawableCompat.setTint(DrawableCompat.wrap(ivKPYIndicator.drawable),
                                    Color.parseColor(aParseIndValueMap["Color"]))
                            ivKPYIndicator.visibility = View.VISIBLE
                        } else {
                            ivKPYIndicator.visibility = View.VISIBLE
                        }
                    } else {
                        ivKPYIndicator.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDefaultColor(ivKPYIndicator: AppCompatImageView) {
        try {
            val unwrappedDrawable: Drawable? =
                    ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)
            val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#bfbfbf"))
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
            ivKPYIndicator.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a local file into the image view with fit-centre scaling, using ic_no_image while
     * loading and on error.
     */
    private fun loadViewImage(value: String, aImageView: ImageView, imgPlayIcon: ImageView) {
        try {
            val isVideoFIle = File(value).extension
            if (isVideoFIle.equals("mp4", true)) {
                imgPlayIcon.visibility = View.GONE
            }
            aImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(mContext!!)
                    .load(File(value))
                    .placeholder(R.drawable.ic_no_image)
                    .error(R.drawable.ic_no_image)
                    .into(aImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The rows the adapter was given, which a search filters; mContactList holds the rows shown. */
    private var listData: ArrayList<HashMap<String, String>>? = null
    private var aViewSubgridList: SubgridSetting? = null
    private var aRecyclerView: RecyclerView? = null
    private var aSwitchView: SwitchMaterial? = null
    private var aCrudPermission: CRUDPermission? = null
    /**
     * Turns a stored ID, or comma-separated IDs, into display text by matching each against
     * listValueID ignoring case. Example: "a1,b2" matching Alpha and Beta builds "Alpha,Beta,"
     * which then goes through removeLastChar. Contact entries show textField and surName. An empty
     * value leaves the text untouched; with a single ID the last matching entry wins and no match
     * leaves the text as it was.
     */
    private fun setTextValue(
        aListData: ArrayList<ListValue>,
        value: String,
        aTextView: AppCompatTextView,
        aContact: HashMap<String, String>,
        aModuleInternalName: String
    ) {
        if (value.isNotEmpty()) {
            if (value.contains(",")) {
                val strings = value.split(",").toTypedArray()
                val builder = StringBuilder()
                for (valueID in strings) {
                    val collection = aListData.filter { it.listValueID.equals(valueID, ignoreCase = true) }
                    for (value in collection) {
                        if (aModuleInternalName.equals("Contact", ignoreCase = true)) {
                            builder.append((value.textField ?: "") + " " + (value.surName ?: "")).append(",")
                        } else {
                            builder.append(value.textField).append(",")
                        }
                    }
                }
                val string = builder.toString()
                aTextView.text = mTKHelper.removeLastChar(string)
            } else {
                val collection = aListData.filter { it.listValueID.equals(value, ignoreCase = true) }
                for (value in collection) {
                    if (aModuleInternalName.equals("Contact", ignoreCase = true)) {
                        aTextView.text = (value.textField ?: "") + " " + (value.surName ?: "")
                    } else {
                        aTextView.text = value.textField
                    }
                }
            }
        }
    }

    override fun getFilter(): Filter {
        if (mValueFilter == null) {
            mValueFilter = ValueFilter()
        }
        return mValueFilter!!
    }

    /**
     * Replaces both the shown rows and the filter source with the same new list and redraws every
     * row; a null list throws. An active search is not applied again to the new rows.
     */
    fun update(mListData: java.util.ArrayList<HashMap<String, String>>?) {
        this.mContactList = mListData!!
        this.listData = mListData
        notifyDataSetChanged()
    }

    /**
     * Marks the adapter as a task list when the Module table returns a task module for
     * mPassModule's moduleID; this only ever sets isTask to true.
     */
    private fun taskModule() {
        val moduleID = mPassModule!!.moduleID!!
        val aDynamicModule = mDbHelper.getTaskModule("Module", moduleID)
        if (aDynamicModule != null) isTask = true
    }

    fun setModuleViewID(viewID: String?) {
        this.mViewID = viewID
    }

    fun setMobileSubGrid(mobileSubGrid: MobileSubgrid?) {
        this.aMobileSubGrid = mobileSubGrid
    }

    fun setPassID(mPassID: String?) {
        this.mPassID = mPassID
    }

    /**
     * Searches listData, or mContactList while listData is null, for rows whose name column
     * contains the constraint, ignoring case.
     */
    inner class ValueFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val results = FilterResults()
            // An empty constraint returns every row the adapter was given, unfiltered.
            if (constraint.isNotEmpty()) {
                val filterList = java.util.ArrayList<HashMap<String, String>>()
                for (map in listData ?: mContactList) {
                    // Pick the column to match against from the module name
                    var key = ""

                    // Contacts and Contact modules match on FirstName; all others on <module
                    // internal name>Name, e.g. AccountName for a module named Account.
                    key = if (mPassModule!!.internalName.equals("Contacts")) {
                        "FirstName"
                    } else {
                        if (mPassModule?.internalName.equals("Contact")) {
                            "FirstName"
                        } else {
                            mPassModule!!.internalName + "Name"
                        }
                    }

                    // Columns are checked until one matches, and the row is then added once.
                    for ((key1, value) in map.entries) {
                        // Column names are matched by containment ignoring case, so any column
                        // whose name contains the key is checked. Example: constraint "har" keeps
                        // a row whose AccountName is "Harbor".
                        if (key1.contains(key, true)) {
                            if (value.lowercase(Locale.getDefault())
                                    .contains(constraint.toString().lowercase(Locale.getDefault()))
                            ) {
                                filterList.add(map)
                                break
                            }
                        }
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = (listData ?: mContactList).size
                results.values = listData ?: mContactList
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // mContactList is replaced by a copy of the results. performFiltering searches
            // listData, so a changed or cleared search starts again from every row.
            mContactList = java.util.ArrayList()
            mContactList.addAll(results.values as ArrayList<HashMap<String, String>>)
            // searchResult gets false when rows were found and true when the result is empty.
            if (mTKDynamicList != null && results.count > 0) {
                mTKDynamicList!!.searchResult(false)
            } else if (mTKDynamicList != null) {
                mTKDynamicList!!.searchResult(true)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Shows a document cell. For a URL value the file name after the last slash is looked up as a
     * local copy: no copy shows the preview image, a found copy shows the attachment details. For
     * a local value the details show unless it is empty, when both are hidden. The file name and
     * type icon come from the value in both cases.
     */
    fun previewDocument(
        aValue: String,
        aModule: Module,
        aFileTypeIM: ImageView,
        aFileNameTV: AppCompatTextView,
        aAttachmentDetailsLAY: LinearLayout,
        aAttachedPreviewIM: ImageView
    ) {
        if (aValue.isNotEmpty() && aValue.startsWith("http", ignoreCase = true)) {
            val fileNameWithExtension = aValue.substring(aValue.lastIndexOf('/') + 1)
            val filePath = mTKHelper.getPathFromHttpUrl(aModule.internalName!!, fileNameWithExtension, mContext!!)
            if (filePath.isEmpty()){
                aAttachedPreviewIM.visibility = View.VISIBLE
                aAttachmentDetailsLAY.visibility = View.GONE
            } else {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.VISIBLE
            }
            aFileNameTV.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
            aFileNameTV.text =
                fileNameWithExtension
            mTKHelper.setDocumentIcon(
                aAttachedPreviewIM,
                aFileTypeIM,
                File(filePath).extension
            )
        } else {
            if (aValue.isEmpty()) {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.GONE
                Glide.with(mContext!!)
                    .load(R.drawable.ic_file_placeholder)
                    .fitCenter()
                    .into(aAttachedPreviewIM)
            } else {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.VISIBLE
            }
            aFileNameTV.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
            aFileNameTV.text =
                File(aValue).name

            mTKHelper.setDocumentIcon(
                aAttachedPreviewIM,
                aFileTypeIM,
                File(aValue).extension
            )
        }
        // The path is resolved again at tap time instead of reusing the one found while binding,
        // and openFile receives it.
        aAttachmentDetailsLAY.setOnClickListener {
            try {
                val filePath =
                    if (aValue.startsWith("http", ignoreCase = false)) {
                        val fileNameWithExtension = aValue.substring(aValue.lastIndexOf('/') + 1)
                        mTKHelper.getPathFromHttpUrl(aModule.internalName!!, fileNameWithExtension, mContext!!)
                    }else{
                        aValue
                    }
                mTKHelper.openFile(filePath, mContext, mFragmentManager)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Colours the row, sets its progress bar and builds its cells. Highlighted rows
         * (is_HighLight_ "1") use DBCommonValues.mActionColor_Code when it is set; all other rows
         * alternate the view list's even and odd colours by position, with fixed fallbacks when
         * those are blank. An unparsable colour string is printed and leaves the previous
         * background.
         */
        fun bindItems(aContact: HashMap<String, String>, position: Int) {
            val mainLAY = itemView.findViewById<RelativeLayout>(R.id.main_LAY)
            val pb = itemView.findViewById<ProgressBar>(R.id.pb)
            // The progress tint comes from the stored progress_bar_color_code preference, with a
            // fixed fallback colour.
            pb.indeterminateTintList = ColorStateList.valueOf(
                Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
            )
            try {
                if (aContact.containsKey("is_HighLight_")) {
                    if (aContact["is_HighLight_"] == "1") {
                        if (!DBCommonValues.mActionColor_Code.isNullOrEmpty()) {
                            mainLAY.setBackgroundColor(Color.parseColor(DBCommonValues.mActionColor_Code))
                        } else {
                            // Example: positions 0 and 2 take evenRowColor, position 1 takes
                            // oddRowColor.
                            if (position % 2 == 0) {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                            } else {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                            }
                        }
                    } else {
                        when {
                            (position % 2 == 0) -> {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                            }
                            else -> {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                            }
                        }
                    }
                } else {
                    when {
                        (position % 2 == 0) -> {
                            mainLAY.setBackgroundColor(Color.parseColor(
                                if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                        }
                        else -> {
                            mainLAY.setBackgroundColor(Color.parseColor(
                                if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only the last row's progress bar shows, and only while isSpinnerVisible is true.
            if (isSpinnerVisible) {
                if (position == mContactList.size.minus(1)) {
                    pb.visibility = View.VISIBLE
                } else {
                    pb.visibility = View.GONE
                }
            } else {
                pb.visibility = View.GONE
            }
            // mMobileViewList must be set, or the !! throws here, outside the catch above.
            generateDynamicViewWithColumns(itemView, mMobileViewList!!, aContact, position)
        }
    }
}
