/*
 * Records the move of shipment goods into a warehouse location built from area, building, isle,
 * level, position and bin, either as a new move ("add", fed by a ShipmentArrivalCollectionItem) or
 * for an existing warehouse header ("edit"). onCreateView runs init, then findView, then
 * clickListener, which fills the product list and wires the cascading lookup dialogs; every chosen
 * location ID is kept in the tag of its TextInputLayout, and all later steps read the selection
 * back from those tags. While the fragment is started, barcode scans arrive through EventBus and
 * either mark the listed items as scanned or fill the location fields from database lookups.
 * Saving goes through checkValidation to insertIntoDB or updateIntoDB, which write a header row
 * and item rows and then show a dialog that notifies the caller's listener, goes back and may
 * start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getCommunicareWareHouseItemList
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * The visible text of each location field is only a label; the selected ID lives in the tag of the
 * matching TextInputLayout, and a null tag means "nothing selected" for the lookup handlers, while
 * an empty string tag counts as selected there but as missing in insertIntoDB and updateIntoDB.
 */
class COMMoveToWareHouseCustomerDetail : Fragment(), CommonValues {

    /**
     * Assigned in onCreateView before init runs; almost every method looks up views through it, so
     * calling them before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mView: View
    private val TAG = "WareHouseCustomerDetail"
    /**
     * Set to the host activity in init; the many alerts use mContext!!, so they only work while
     * the fragment is attached.
     */
    var mContext: Context? = null
    var aRvGoodArrivalList: RecyclerView? = null
    var aIvSubGridAdd: ImageView? = null
    var tvSubgridTitle: TextView? = null
    var aIvSubGridPlus: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aViewBg: View? = null
    /**
     * Replaced every time customSingleDialog opens a dialog; the search filter and the OK handler
     * both read this field, so they always act on the most recently opened dialog's adapter.
     */
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Built by initRecyclerView in add mode or by clickListener in edit mode; checkValidation and
     * loadScannedData read the rows back through retreiveData(viewType).
     */
    var aCOMBaseRecyclerAdapter: COMBaseRecyclerAdapter? = null
    private lateinit var mObjectModule: Module
    /**
     * Set through updateListener and dereferenced with !! in showBackAlert for edit mode, so the
     * caller must set it before an edit save reaches the success dialog.
     */
    var mUpdatListener: UpdateListener? = null
    /**
     * Set through setaRefreshListener and dereferenced with !! in showBackAlert for add mode, so
     * the caller must set it before an add save reaches the success dialog.
     */
    var mRefreshListener: RefreshListener? = null
    /**
     * SA header ID taken from mGoodsItem in getBundle; insertIntoDB writes it as the SAHeaderID of
     * the new warehouse header. Stays empty in edit mode.
     */
    private var mGA_ID: String = ""
    /**
     * Only filled in add mode; supplies the pallet barcode, pallet ID and SA header ID that drive
     * the list, isBin and the scan checks.
     */
    var mGoodsItem: ShipmentArrivalCollectionItem? = null
    /**
     * Only filled in edit mode; supplies the location IDs shown on screen and the identity and
     * creation fields that updateIntoDB carries over.
     */
    var mWareHouseHeader: WareHouseHeader? = null
    var mEditWareHouseItemList: ArrayList<WareHouseItems> = ArrayList()
    /**
     * getBundle only ever sets the lowercase values "add" or "edit", which keeps the
     * case-insensitive checks and the plain == checks in checkValidation and initRecyclerView in
     * agreement.
     */
    var mPageType = "add"
    /**
     * Chosen in clickListener before initRecyclerView runs, because the adapter is built with it
     * and retreiveData, addFields and updateFields all take it to pick the row type.
     */
    var viewType = ""
    private var mgProgressDialog: TKProgressDialog? = null
    /**
     * True in add mode when the goods item's pallet ID equals the fixed ID compared in
     * clickListener; it switches the area and position lookups, which of bin or position
     * insertIntoDB requires, the scan alert text and whether scanned barcodes are tried as bins.
     */
    private var isBin = false
    /**
     * Set by loadScannedData when the pallet barcode is scanned; insertIntoDB refuses to save
     * while it is false.
     */
    private var isScannedPallet = false
    /**
     * Becomes true in loadScannedData once the required location (position, or bin when isBin) is
     * already selected, or when any non-pallet barcode is scanned; a pallet scan only marks the
     * listed items when it is true.
     */
    private var isScannedPositionBin = false

    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mDBHelper: TKDbHelper

    /**
     * One shared helper, created on first use; other places in this class create a fresh TKHelper
     * for each call instead.
     */
    val mTKHelper by lazy {
        TKHelper()
    }
    /**
     * Cast on first access and then cached, so the first access must happen while the fragment is
     * attached.
     */
    val mActivity: Activity by lazy {
        activity as Activity
    }

    /**
     * The three setup calls run in a fixed order: init reads the arguments and prepares the
     * toolbar and fields, findView caches the list views, and clickListener then needs both the
     * page type from init and the RecyclerView from findView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // adds it to the container itself.
        mView = inflater.inflate(
            R.layout.fragment_customermove_to_ware_house_detail,
            container,
            false
        )
        init(mView)
        // Must come before clickListener, whose initRecyclerView uses aRvGoodArrivalList and the
        // sub-grid icons found here; the views stay null otherwise and the list never gets an
        // adapter.
        findView(mView)
        clickListener(mView)
        return mView
    }

    /**
     * The toolbar colour is applied here rather than in init because requireView only returns the
     * view after onCreateView has returned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UIBuildingHelper(mActivity).updateToolbarColor(
            requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)
        )
    }

    /**
     * Prepares helpers, reads the arguments, configures the toolbar and status bar, turns the six
     * location fields into tap-only pickers and pre-fills the area and building; in edit mode all
     * six fields are then disabled.
     */
    fun init(mView: View) {

        mContext = activity
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        // Throws IllegalStateException when the fragment was created without an arguments bundle;
        // the returned bundle is not used, only the check.
        requireArguments()
        // Has to run before setToolbar, which reads mObjectModule for the title and module ID and
        // mPageType for the save and scan icons.
        getBundle()
        setToolbar()
        updateStatusBarColor()

        mView.findViewById<TextView>(R.id.edit_ga_number).visibility = View.VISIBLE
        // Each location field becomes a tap target that opens a lookup dialog instead of taking
        // typed input.
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT))
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT))
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT))
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT))
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT))
        setSpinner(mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT))
        // Runs in both modes; in edit mode clickListener later overwrites area and building with
        // the header's own values.
        setDefaultSelection()

        if (mPageType.equals("edit", true)) {
            disableEdit(mView)
        }
    }

    /**
     * Pre-fills area and building from the names and IDs stored in TKPrefs. When nothing is stored
     * both come back as "", and the empty tag is not null, so the building, isle, level and
     * position dialogs treat the area as chosen, while insertIntoDB still rejects the empty area
     * ID.
     */
    private fun setDefaultSelection() {
        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(
            TKPrefs.getString(
                "AreasValue", ""
            )
        )
        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
            TKPrefs.getString("AreasID", "")
        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(
            TKPrefs.getString(
                "BuildingsValue", ""
            )
        )
        mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
            TKPrefs.getString("BuildingsID", "")
    }

    /**
     * Paints the status bar in the configured header background colour.
     */
    fun updateStatusBarColor() {
        val header_background = UISettingsHelper(mContext!!).appHeaderBackground
        val window = requireActivity().window
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // finally change the color
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = header_background
    }

    /**
     * In edit mode the stored location cannot be changed through the pickers; clickListener still
     * attaches their click listeners, but disabled views do not deliver clicks.
     */
    private fun disableEdit(mView: View) {
        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).isEnabled = false
        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).isEnabled =
            false
        mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).isEnabled = false
        mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).isEnabled = false
        mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).isEnabled =
            false
        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).isEnabled = false
    }

    /**
     * Sets up scanning, fills the product list for the current mode, attaches one lookup handler
     * per location level and attaches the save action. Each lookup handler builds parallel lists
     * of column names and selected IDs from the levels above it and opens the picker only when
     * every parent level has a non-null tag, otherwise it alerts about the first missing level.
     */
    private fun clickListener(mView: View) {
        // With the internal scanner mode the scanner is connected as soon as the view is built;
        // the cast requires the host activity to be a TKMainActivity.
        if (TKPrefs.getString("SETTINGS_SCAN_MODE", "") == "Internal Scanner") {
            (activity as TKMainActivity).barcodeInternalScanConnect()
        }

        // "External Scanner" starts an external scan; any other stored mode, including an empty
        // one, falls back to the internal scanner.
        mView.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {

            if (TKPrefs.getString("SETTINGS_SCAN_MODE", "") == "External Scanner") {
                (activity as TKMainActivity).barcodeScanClick()
            } else
                (activity as TKMainActivity).barcodeInternalScan()
        }

        // Edit mode shows the stored items of the warehouse header and its saved location; add
        // mode shows the remaining arrived quantities of the goods item.
        if (mPageType.equals("edit", true)) {

            viewType = "Move to Warehouse"
            // viewType is set first because initRecyclerView and the adapter built below both use
            // it.
            initRecyclerView(mView)

            // Loads the stored item rows of the edited header; an empty header ID is passed when
            // mWareHouseHeader is null.
            val aScanZoneItemFilterList = mDBHelper.getCommunicareWareHouseItemList(
                null, mWareHouseHeader?.getWHHeaderID().orEmpty(), true,
                "1"
            )
            // initRecyclerView builds no adapter in edit mode, so this adapter, with the stored
            // items in the seventh position and two true flags, is the only one the list gets in
            // that mode.
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                requireActivity(),
                viewType,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                aScanZoneItemFilterList,
                ArrayList(),
                true,
                true
            )

            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter

            // Each level's stored ID is resolved through getCommunicarePosition with the table
            // name; its name goes into the field and its ID into the layout tag, the same pair a
            // dialog selection would write.
            val aSAPosition = mDBHelper.getCommunicarePosition(
                "Positions",
                mWareHouseHeader?.getPositionID()
            )

            val aSABin = mDBHelper.getCommunicarePosition("Bins", mWareHouseHeader?.getBinID())

            val aSAArea = mDBHelper.getCommunicarePosition("Areas", mWareHouseHeader?.getAreasID())

            val aSABuilding =
                mDBHelper.getCommunicarePosition("Buildings", mWareHouseHeader?.getBuildingID())

            val aSAIsle = mDBHelper.getCommunicarePosition("Isles", mWareHouseHeader?.getIsleID())

            val aSALevel = mDBHelper.getCommunicarePosition("Levels", mWareHouseHeader?.getLevelID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                .setText(aSAArea.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                aSAArea.getPositionID()
            mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                .setText(aSABuilding.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                aSABuilding.getPositionID()
            mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                .setText(aSAIsle.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                aSAIsle.getPositionID()
            mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                .setText(aSALevel.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                aSALevel.getPositionID()
            mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                .setText(aSAPosition.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                aSAPosition.getPositionID()
            mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                .setText(aSABin.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                aSABin.getPositionID()
            // A null header gives the label "WH NUMBER null", because plus converts the null value
            // to its text.
            mView.findViewById<TextView>(R.id.edit_ga_number).text =
                "WH NUMBER ".plus(mWareHouseHeader?.getWHNumber())

        } else {

            // The header label shows the goods item's SA number.
            viewType = "Shipment Collections"
            mView.findViewById<TextView>(R.id.edit_ga_number).text =
                "SA NUMBER ".plus(mGoodsItem?.getSANumber())

            initRecyclerView(mView)
            // Runs after initRecyclerView, because it fills the adapter created there; calling it
            // first would leave the adapter null and the list empty.
            getGoodsArrivalList(mGoodsItem)
            // The pallet ID comparison decides isBin once, when the view is built; everything that
            // depends on it reads this field afterwards.
            isBin =
                mGoodsItem?.getPalletID() == "19100000-0000-0000-0000-192000000004"
        }

        // Area is the top level, so its lookup takes no parent columns, only the isBin flag.
        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setOnClickListener {
            val aListAreaSelectList = mDBHelper.getAreaLookupList(
                "Areas", isBin, ArrayList(),
                ArrayList()
            )

            customSingleDialog(
                mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT),
                mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout),
                aListAreaSelectList,
                "Areas"
            )
        }

        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
            .setOnClickListener {
                // Column names and values are kept as two parallel lists, so index i of one
                // belongs to index i of the other; both lists must grow together.
                val aTmpAddWhereColumn = ArrayList<String>()
                val aTmpAddWhereColumnValue = ArrayList<String>()

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    aTmpAddWhereColumn.add("Area")
                    aTmpAddWhereColumnValue.add(
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
                    )
                }

                // The same null check is repeated to choose between opening the dialog and showing
                // the alert; with a null area the building lookup is never queried.
                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    val aListBuildingSelectList = mDBHelper.getLookupList(
                        "Buildings",
                        aTmpAddWhereColumn, aTmpAddWhereColumnValue
                    )
                    customSingleDialog(
                        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT),
                        mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout),
                        aListBuildingSelectList,
                        "Buildings"
                    )
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Please Select Area"
                    )
                }
            }

        // Isle needs area and building, added in that order as "Area" and "BuildingName".
        mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
            .setOnClickListener {
                val aTmpAddWhereColumn = ArrayList<String>()
                val aTmpAddWhereColumnValue = ArrayList<String>()
                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    aTmpAddWhereColumn.add("Area")
                    aTmpAddWhereColumnValue.add(
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
                    )
                    if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
                        aTmpAddWhereColumn.add("BuildingName")
                        aTmpAddWhereColumnValue.add(
                            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
                        )
                        val aListIsleSelectList = mDBHelper.getLookupList(
                            "Isles",
                            aTmpAddWhereColumn, aTmpAddWhereColumnValue
                        )
                        customSingleDialog(
                            mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT),
                            mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout),
                            aListIsleSelectList,
                            "Isles"
                        )
                    } else {
                        TKHelper().showAlert(
                            mContext!!,
                            "Please Select Building"
                        )
                    }
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Please Select Area"
                    )
                }
            }

        // Level needs area, building and isle; each missing parent produces its own alert, checked
        // from the top down.
        mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
            .setOnClickListener {
                val aTmpAddWhereColumn = ArrayList<String>()
                val aTmpAddWhereColumnValue = ArrayList<String>()
                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    aTmpAddWhereColumn.add("Area")
                    aTmpAddWhereColumnValue.add(
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
                    )
                    if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
                        aTmpAddWhereColumn.add("BuildingName")
                        aTmpAddWhereColumnValue.add(
                            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
                        )
                        if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) {
                            aTmpAddWhereColumn.add("IsleName")
                            aTmpAddWhereColumnValue.add(
                                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
                            )
                            val aListLevelSelectList = mDBHelper.getLookupList(
                                "Levels",
                                aTmpAddWhereColumn, aTmpAddWhereColumnValue
                            )
                            customSingleDialog(
                                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT),
                                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout),
                                aListLevelSelectList,
                                "Levels"
                            )
                        } else {
                            TKHelper().showAlert(
                                mContext!!,
                                "Please Select Isle"
                            )
                        }
                    } else {
                        TKHelper().showAlert(
                            mContext!!,
                            "Please Select Building"
                        )
                    }
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Please Select Area"
                    )
                }
            }

        // Position needs all four upper levels and uses its own lookup method, which also takes
        // isBin.
        mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
            .setOnClickListener {
                val aTmpAddWhereColumn = ArrayList<String>()
                val aTmpAddWhereColumnValue = ArrayList<String>()

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    aTmpAddWhereColumn.add("Area")
                    aTmpAddWhereColumnValue.add(
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
                    )
                    if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
                        aTmpAddWhereColumn.add("BuildingName")
                        aTmpAddWhereColumnValue.add(
                            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
                        )
                        if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) {
                            aTmpAddWhereColumn.add("IsleName")
                            aTmpAddWhereColumnValue.add(
                                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
                            )
                            if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null) {
                                aTmpAddWhereColumn.add("Level")
                                aTmpAddWhereColumnValue.add(
                                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String
                                )

                                // Example: area, building, isle and level all selected give the
                                // columns [Area, BuildingName, IsleName, Level] with their four
                                // IDs at the same indexes.
                                val aListPositionSelectList = mDBHelper.getPositionLookupList(
                                    "Positions",
                                    aTmpAddWhereColumn,
                                    aTmpAddWhereColumnValue, isBin
                                )
                                customSingleDialog(
                                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT),
                                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout),
                                    aListPositionSelectList,
                                    "Positions"
                                )

                            } else {
                                TKHelper().showAlert(
                                    mContext!!,
                                    "Please Select Level"
                                )
                            }

                        } else {
                            TKHelper().showAlert(
                                mContext!!,
                                "Please Select Isle"
                            )
                        }
                    } else {
                        TKHelper().showAlert(
                            mContext!!,
                            "Please Select Building"
                        )
                    }
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Please Select Area"
                    )
                }
            }

        // Bin is the lowest level and needs all five upper selections, adding "Position" as the
        // fifth column.
        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
            .setOnClickListener {
                val aTmpAddWhereColumn = ArrayList<String>()
                val aTmpAddWhereColumnValue = ArrayList<String>()

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
                    aTmpAddWhereColumn.add("Area")
                    aTmpAddWhereColumnValue.add(
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
                    )
                    if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
                        aTmpAddWhereColumn.add("BuildingName")
                        aTmpAddWhereColumnValue.add(
                            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
                        )
                        if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) {
                            aTmpAddWhereColumn.add("IsleName")
                            aTmpAddWhereColumnValue.add(
                                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
                            )
                            if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null) {
                                aTmpAddWhereColumn.add("Level")
                                aTmpAddWhereColumnValue.add(
                                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String
                                )
                                if (mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag != null) {
                                    aTmpAddWhereColumn.add("Position")
                                    aTmpAddWhereColumnValue.add(
                                        mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag as String
                                    )

                                    val aListBinSelectList = mDBHelper.getLookupList(
                                        "Bins",
                                        aTmpAddWhereColumn, aTmpAddWhereColumnValue
                                    )
                                    customSingleDialog(
                                        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT),
                                        mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout),
                                        aListBinSelectList,
                                        "Bins"
                                    )
                                } else {
                                    TKHelper().showAlert(
                                        mContext!!,
                                        "Please Select Position"
                                    )
                                }
                            } else {
                                TKHelper().showAlert(
                                    mContext!!,
                                    "Please Select Level"
                                )
                            }
                        } else {
                            TKHelper().showAlert(
                                mContext!!,
                                "Please Select Isle"
                            )
                        }
                    } else {
                        TKHelper().showAlert(
                            mContext!!,
                            "Please Select Building"
                        )
                    }
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Please Select Area"
                    )
                }
            }

        // Save is the only path to the database writes; which icons are visible is decided in
        // setToolbar.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            checkValidation()
        }
    }

    /**
     * Edit-mode save. Keeps the header's ID, GA and SA header IDs, WH number and creation fields
     * from mWareHouseHeader, replaces the six location IDs with the current tags and stamps the
     * modified time and user. Item rows keep their own IDs, links, moved quantity and creation
     * fields; only the active, deleted, local and modified fields are set again.
     */
    private fun updateIntoDB(aList: ArrayList<WareHouseItems>) {

        val aWHHeaderID =
            TKHelper().createUniqueId().uppercase(Locale.getDefault())
        val utcTime = TKHelper().utcTime
        val currentUser = TKHelper().currentUser
        // A null tag becomes "", so an unselected level is stored as an empty ID instead of
        // failing the String cast.
        val aAreaID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
            else ""

        val aBuildingID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
            else ""

        val aIsleID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
            else ""

        val aLevelID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String
            else ""

        val aBinID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag as String
            else ""

        val aPositionID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag as String
            else ""


        // Only the position is required here; the other levels may be saved empty.
        if (aPositionID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Position")
        } else {

            val mAddWareHouseBaseHeader = ArrayList<WareHouseHeader>()

            val aWareHouseHeader = WareHouseHeader()
            aWareHouseHeader.setWHHeaderID(mWareHouseHeader?.getWHHeaderID().orEmpty())
            aWareHouseHeader.setGAHeaderID(mWareHouseHeader?.getGAHeaderID().orEmpty())
            aWareHouseHeader.setSAHeaderID(mWareHouseHeader?.getSAHeaderID().orEmpty())
            aWareHouseHeader.setWHNumber(mWareHouseHeader?.getWHNumber().orEmpty())
            aWareHouseHeader.setBinID(aBinID)
            aWareHouseHeader.setPositionID(aPositionID)
            aWareHouseHeader.setAreasID(aAreaID)
            aWareHouseHeader.setBuildingID(aBuildingID)
            aWareHouseHeader.setIsleID(aIsleID)
            aWareHouseHeader.setLevelID(aLevelID)
            aWareHouseHeader.setIsActive("1")
            aWareHouseHeader.setCreatedOn(mWareHouseHeader?.getCreatedOn().orEmpty())
            aWareHouseHeader.setCreatedBy(mWareHouseHeader?.getCreatedBy().orEmpty())
            aWareHouseHeader.setModifiedOn(utcTime)
            aWareHouseHeader.setModifiedBy(currentUser)
            aWareHouseHeader.setIsDeleted("0")
            aWareHouseHeader.setIsLocal("1")

            mAddWareHouseBaseHeader.add(aWareHouseHeader)
            // Item rows are written only when the header insert returns a non-negative result;
            // otherwise the method ends without any message.
            val result = mDBHelper.insertWareHouseHeader(mAddWareHouseBaseHeader)

            if (result >= 0) {
                // The success dialog, and with it the listener call and the navigation back, only
                // appear when at least one item row was passed in.
                if (aList.isNotEmpty()) {
                    val mAddWareHouseBase = ArrayList<WareHouseItems>()

                    for (data in aList) {

                        val aWareHouseItems = WareHouseItems()
                        // Each row is stamped with a fresh time and user, which shadow the header
                        // values read above.
                        val utcTime = TKHelper().utcTime
                        val currentUser = TKHelper().currentUser

                        aWareHouseItems.setWHItemID(data.getWHItemID())
                        aWareHouseItems.setWHHeaderID(data.getWHHeaderID())
                        aWareHouseItems.setGAHeaderID(data.getGAHeaderID())
                        aWareHouseItems.setGAItemID(data.getGAItemID())
                        aWareHouseItems.setSAHeaderID(data.getSAHeaderID())
                        aWareHouseItems.setSAItemID(data.getSAItemID())
                        aWareHouseItems.setMovedQty(data.getMovedQty())
                        aWareHouseItems.setIsActive("1")
                        aWareHouseItems.setCreatedOn(data.getCreatedOn())
                        aWareHouseItems.setCreatedBy(data.getCreatedBy())
                        aWareHouseItems.setModifiedBy(currentUser)
                        aWareHouseItems.setModifiedOn(utcTime)
                        aWareHouseItems.setIsDeleted("0")
                        aWareHouseItems.setDeletedOn("")
                        aWareHouseItems.setDeletedBy("")
                        aWareHouseItems.setIsLocal("1")

                        mAddWareHouseBase.add(aWareHouseItems)

                    }
                    mDBHelper.insertWareHouseItems(mAddWareHouseBase)
                    // Shown after insertWareHouseItems returns; its result is not checked.
                    showBackAlert("Updated successfully ")
                }
            }

        }
    }

    /**
     * Appends a column name and ID pair for each of area, building, isle and level whose tag is
     * non-null, without stopping at a gap. Example: area and level set, building and isle null,
     * gives [Area, Level], where the click handlers would have stopped with "Please Select
     * Building".
     */
    private fun checkTag(
        mView: View,
        aTmpAddWhereColumn: ArrayList<String>,
        aTmpAddWhereColumnValue: ArrayList<String>
    ) {
        if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
            aTmpAddWhereColumn.add("Area")
            aTmpAddWhereColumnValue.add(
                mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
            )
        }

        if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
            aTmpAddWhereColumn.add("BuildingName")
            aTmpAddWhereColumnValue.add(
                mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
            )
        }

        if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) {
            aTmpAddWhereColumn.add("IsleName")
            aTmpAddWhereColumnValue.add(
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
            )
        }

        if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null) {
            aTmpAddWhereColumn.add("Level")
            aTmpAddWhereColumnValue.add(
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String
            )
        }
    }

    /**
     * Non-focusable with no soft keyboard and no cursor, the field only reacts to clicks, which
     * open the lookup dialog.
     */
    private fun setSpinner(text: TextInputEditText) {
        text.isFocusable = false
        text.showSoftInputOnFocus = false
        text.isCursorVisible = false
    }

    /**
     * Reads the mode from the argument keys; the bundle must carry GoodsItem for "add", wareHouse
     * for "edit" and pass_Module in both cases, since each value is cast to a non-null type and a
     * missing one throws.
     */
    private fun getBundle() {
        // Gives mObjectModule a value even when there are no arguments, so setToolbar can read it
        // without an uninitialized lateinit.
        mObjectModule = Module()

        if (arguments != null) {
            arguments?.apply {
                // "add" is checked first, so a bundle holding both keys opens in add mode.
                if (containsKey("add")) {
                    mPageType = "add"
                    mGoodsItem = arguments?.getSerializable("GoodsItem") as ShipmentArrivalCollectionItem
                    mGA_ID = mGoodsItem?.getSAHeaderID().orEmpty()
                } else if (containsKey("edit")) {
                    mPageType = "edit"
                    mWareHouseHeader = arguments?.getSerializable("wareHouse") as WareHouseHeader
                }
                mObjectModule =
                    arguments?.getSerializable("pass_Module") as Module
            }
        }
    }

    /**
     * Decides the toolbar icons in two passes: first by back-stack depth (depth 1 shows the drawer
     * icon and hides save; deeper shows back, scan and save), then by mode and permission. Any
     * exception is printed and leaves the toolbar partly set up.
     */
    private fun setToolbar() {
        try {
            if (mFragmentManager.getMBackStackCount() == 1) {
                (mView.findViewById<View>(R.id.toolbar_nav_icon) as ImageView).visibility =
                    View.VISIBLE
                (mView.findViewById<View>(R.id.toolbar_back_icon) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.common_nav_search_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.common_nav_more_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.toolbar_nav_icon) as ImageView).setOnClickListener {
                    (activity as TKMainActivity?)!!.openDrawer()

                }
                (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                    mObjectModule.getModuleName() ?: ""

            } else {
                (mView.findViewById<View>(R.id.toolbar_nav_icon) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.toolbar_back_icon) as ImageView).visibility =
                    View.VISIBLE
                (mView.findViewById<View>(R.id.common_nav_search_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.common_nav_more_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<View>(R.id.common_nav_more_img) as ImageView).visibility =
                    View.GONE
                (mView.findViewById<ImageView>(R.id.iv_scan)).visibility = View.VISIBLE
                (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                    View.VISIBLE
                (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                    mObjectModule.getModuleName() ?: ""
            }

            // This second pass overrides the save icon set above: edit mode hides save and scan,
            // the user type ID compared here always shows save, and every other user gets save
            // only if TKSecurityRole grants the module with "1".
            if (mPageType.equals("edit", true)) {
                (mView.findViewById<View>(R.id.iv_scan) as ImageView).visibility = View.GONE
                (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                    View.GONE
            } else if (mTKHelper.getCurrentUserType()
                    .equals("11100000-0000-0000-0000-111000000002", true)
            ) {
                (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                    View.VISIBLE
            } else {
                val aSecurityRole = TKSecurityRole(requireActivity())
                if (aSecurityRole.setStaticFormRole(
                        mObjectModule.getModuleID() ?: "",
                        "1"
                    )
                ) {
                    (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                        View.VISIBLE
                } else {
                    (mView.findViewById<View>(R.id.common_nav_save_img) as ImageView).visibility =
                        View.GONE
                }
            }
            // The back icon hides the keyboard before going back so it does not stay open over the
            // previous screen.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }
            // Runs after the icon setup, inside the same try block.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the list and sub-grid views; any missing view stays null, and initRecyclerView then
     * skips the expand and collapse handlers.
     */
    private fun findView(aView: View) {
        try {
            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
            aViewBg = aView.findViewById(R.id.ViewBg)
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the rows from the adapter and routes them by mode: add rows go to insertIntoDB as
     * ShipmentArrivalCollectionItem, edit rows go to updateIntoDB as WareHouseItems. An empty list
     * only shows a toast and writes nothing.
     */
    private fun checkValidation() {
        if (mPageType=="add") {
            val aList =
                aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList
            if (aList.isNullOrEmpty()) {
                Toast.makeText(mActivity, "no change in the list", Toast.LENGTH_LONG).show()
            } else {
                // The cast is unchecked; it holds only as long as the adapter returns shipment
                // rows for the "Shipment Collections" view type.
                aList as ArrayList<ShipmentArrivalCollectionItem>
                insertIntoDB(aList)
            }
        } else if (mPageType=="edit") {
            val aList =
                aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList
            if (aList.isNullOrEmpty()) {
                Toast.makeText(mActivity, "no change in the list", Toast.LENGTH_LONG).show()
            } else {
                aList as ArrayList<WareHouseItems>
                updateIntoDB(aList)
            }
        }

    }

    /**
     * Add-mode save. Checks the selected levels from the top down, then requires the pallet scan,
     * then writes one new header and one item row per listed item, all sharing the new header ID.
     */
    private fun insertIntoDB(aGoodsArrivalList: List<ShipmentArrivalCollectionItem>) {

        // A fresh uppercase unique ID becomes the header ID, and every item row written below
        // points to it.
        val aWHHeaderID =
            TKHelper().createUniqueId().uppercase(Locale.getDefault())
        val utcTime = TKHelper().utcTime
        val currentUser = TKHelper().currentUser
        val aAreaID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String
            else ""

        val aBuildingID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String
            else ""

        val aIsleID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String
            else ""

        val aLevelID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String
            else ""

        val aBinID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag as String
            else ""

        val aPositionID =
            if (mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag != null)
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag as String
            else ""

        // The checks stop at the first empty level, so the user sees one alert at a time, from
        // area down.
        if (aAreaID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Area")
            return
        } else if (aBuildingID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Building")
            return
        } else if (aIsleID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Isle")
            return
        } else if (aLevelID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Level")
            return
        } else if (mGoodsItem?.getPalletID() == "19100000-0000-0000-0000-192000000004") {
            if (aBinID.isEmpty()) {
                TKHelper().showAlert(mContext!!, "Please Select Bin")
                return
            }
        } else {
            if (aPositionID.isEmpty()) {
                TKHelper().showAlert(mContext!!, "Please Select Position")
                return
            }
        }

        // The location may be complete but nothing is saved until the pallet barcode has been
        // scanned; the alert text says "box" or "pallet" depending on the same pallet ID test.
        if (!isScannedPallet) {
            if (mGoodsItem?.getPalletID() == "19100000-0000-0000-0000-192000000004")
                TKHelper().showAlert(mContext!!, "Please scan box before update")
            else
                TKHelper().showAlert(mContext!!, "Please scan pallet before update")

            return
        }

        val mAddWareHouseBaseHeader = ArrayList<WareHouseHeader>()

        // A new header has no GA header ID and no WH number; the SA header ID comes from mGA_ID
        // and created and modified use the same time and user.
        val aWareHouseHeader = WareHouseHeader()
        aWareHouseHeader.setWHHeaderID(aWHHeaderID)
        aWareHouseHeader.setGAHeaderID("")
        aWareHouseHeader.setSAHeaderID(mGA_ID)
        aWareHouseHeader.setWHNumber("")
        aWareHouseHeader.setBinID(aBinID)
        aWareHouseHeader.setPositionID(aPositionID)
        aWareHouseHeader.setAreasID(aAreaID)
        aWareHouseHeader.setBuildingID(aBuildingID)
        aWareHouseHeader.setIsleID(aIsleID)
        aWareHouseHeader.setLevelID(aLevelID)
        aWareHouseHeader.setIsActive("1")
        aWareHouseHeader.setCreatedOn(utcTime)
        aWareHouseHeader.setCreatedBy(currentUser)
        aWareHouseHeader.setModifiedOn(utcTime)
        aWareHouseHeader.setModifiedBy(currentUser)
        aWareHouseHeader.setIsDeleted("0")
        aWareHouseHeader.setIsLocal("1")

        mAddWareHouseBaseHeader.add(aWareHouseHeader)
        // Item rows are written only when the header insert returns a non-negative result.
        val result = mDBHelper.insertWareHouseHeader(mAddWareHouseBaseHeader)

        if (result >= 0) {
            if (aGoodsArrivalList.isNotEmpty()) {
                val mAddWareHouseBase = ArrayList<WareHouseItems>()

                for (data in aGoodsArrivalList) {

                    val aWareHouseItems = WareHouseItems()
                    // Each item row gets its own fresh uppercase ID.
                    val aWHItemID =
                        TKHelper().createUniqueId().uppercase(Locale.getDefault())
                    val utcTime = TKHelper().utcTime
                    val currentUser = TKHelper().currentUser

                    aWareHouseItems.setWHItemID(aWHItemID)
                    aWareHouseItems.setWHHeaderID(aWHHeaderID)
                    aWareHouseItems.setGAHeaderID("")
                    aWareHouseItems.setGAItemID("")
                    aWareHouseItems.setSAHeaderID(data.getSAHeaderID())
                    aWareHouseItems.setSAItemID(data.getSAItemID())
                    // The moved quantity is the arrived quantity shown in the list, which
                    // getGoodsArrivalList has already reduced by earlier moves of the same
                    // item.
                    aWareHouseItems.setMovedQty(data.getArrivedQty())
                    aWareHouseItems.setIsActive("1")
                    aWareHouseItems.setCreatedOn(utcTime)
                    aWareHouseItems.setCreatedBy(currentUser)
                    aWareHouseItems.setModifiedBy(currentUser)
                    aWareHouseItems.setModifiedOn(utcTime)
                    aWareHouseItems.setIsDeleted("0")
                    aWareHouseItems.setDeletedOn("")
                    aWareHouseItems.setDeletedBy("")
                    aWareHouseItems.setIsLocal("1")

                    mAddWareHouseBase.add(aWareHouseItems)

                }
                // The success dialog follows the item insert; its result is not checked.
                mDBHelper.insertWareHouseItems(mAddWareHouseBase)
                showBackAlert("Saved successfully ")
            }
        }
    }

    /**
     * Shows a dialog that cannot be closed by touching outside; OK is the only way out and
     * triggers the listener, the navigation and the sync check.
     */
    private fun showBackAlert(aMessage: String?) {
        //Show success message and back to previous screen
        try {
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle(requireActivity().resources.getString(R.string.app_name))
            alertDialog.setMessage(aMessage)
            alertDialog.setPositiveButton(
                "Ok"
            ) { dialog, which ->
                dialog.dismiss()
                // Add mode notifies the refresh listener and edit mode the update listener, both
                // with "1" and the current module.
                if (mPageType.equals("add",true)) {
                    mRefreshListener!!.onRefreshUpdate("1", mObjectModule)
                } else if (mPageType.equals("edit",true)) {
                    mUpdatListener!!.onUpdateList("1", mObjectModule)
                }

                // onBackPress is called twice, so two steps of navigation are taken back from this
                // screen.
                mFragmentManager.onBackPress()
                mFragmentManager.onBackPress()

                // The sync check runs after the navigation and still uses mContext, so it relies
                // on the host activity staying the same.
                val mNetworkManager = NetworkManager()
                if (mNetworkManager.isInternetOn(mContext!!)) {
                    // A sync starts only when the stored sync type is exactly ""; a missing key
                    // returns the default "A" and starts nothing. Before starting, the type is set
                    // to "FS" and the foreground progress bar is shown.
                    if (TKPrefs.getString(
                            "COMMON_SYNC_TYPE",
                            "A"
                        ) == ""
                    ) {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (mContext as TKMainActivity).showForeProgressBar()
                        (mContext as TKMainActivity).startOneTimeSync(
                            "A",
                            false
                        )
                    }
                } else {
                    // When offline the data stays saved locally and only this alert is shown.
                    TKHelper().showAlert(
                        mContext!!,
                        "Please check your internet connection"
                    )
                }

            }
            val dialog = alertDialog.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares the product list: hides the expand icon, sets the title and a vertical layout
     * manager, and in add mode creates an empty adapter that getGoodsArrivalList fills later.
     */
    private fun initRecyclerView(aView: View) {
        aIvSubGridPlus?.visibility = View.GONE
        tvSubgridTitle?.text = getString(R.string.products)
        aRvGoodArrivalList?.layoutManager = LinearLayoutManager(mContext)

        // In edit mode clickListener assigns its own adapter right after this call, so none is
        // created here.
        if (mPageType!="edit") {
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(
                requireActivity(),
                viewType,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                true
            )
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }

        // The expand and collapse handlers are attached only when all four views were found; the
        // RecyclerView itself may be null.
        if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
            addExpandListener(
                aIvSubGridPlus!!,
                aIvSubGridMinus!!,
                aRvGoodArrivalList,
                aIvSubGridAdd!!,
                aViewBg!!
            )
        }
    }

    /**
     * Plus shows the list and its background and swaps itself for minus; minus hides them and
     * swaps back, so only one of the two icons is visible at a time.
     */
    private fun addExpandListener(
        ivSubGridPlus: ImageView,
        ivSubGridMinus: ImageView,
        rvSubgrid: RecyclerView?,
        ivSubGridAdd: ImageView,
        viewBg: View
    ) {
        try {
            ivSubGridPlus.setOnClickListener {

                ivSubGridPlus.visibility = View.GONE
                ivSubGridMinus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }
            ivSubGridMinus.setOnClickListener {
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Loads the arrival items of the scanned pallet, subtracts the quantities already moved into
     * the warehouse and shows only items with something left. A null pallet barcode makes the !!
     * throw; like a non-numeric quantity, it is caught and printed before the adapter is cleared,
     * so the list keeps its earlier content.
     */
    fun getGoodsArrivalList(aSAItem: ShipmentArrivalCollectionItem?) {
        try {
            // Items are selected by pallet barcode and SA header ID together.
            var aShipmentsArrivalItem =
                mDBHelper.getCommunicareShipmentsArrivalItemListForPallet(
                    aSAItem?.getCSPalletBarcode()!!, aSAItem.getSAHeaderID().orEmpty()
                )

            // Earlier warehouse moves are loaded for the whole SA header and then matched per item
            // below.
            var goodsArrivalList = mDBHelper.getCommunicareWareHouseItemList(
                null,
                aSAItem?.getSAHeaderID().orEmpty(),
                false,
                ""
            )

            // subtract the quantities already moved to the warehouse
            for (data in aShipmentsArrivalItem) {

                // Matching is on the SA item ID, so each arrival item has only its own earlier
                // warehouse moves subtracted. Example: arrived 10, earlier moves of 4 and 3 of
                // the same item give a sum of 7, leaving 3.0 before doubleConverTOString
                // formats it.
                val extractTodaysListBySAItemID: List<WareHouseItems> =
                    goodsArrivalList.filter { item -> item.getSAItemID() == data.getSAItemID() }

                if (extractTodaysListBySAItemID.isNotEmpty()) {
                    var sum = 0.0
                    for (item in extractTodaysListBySAItemID) {
                        // A null moved quantity counts as 0.0, while a non-numeric one throws
                        // NumberFormatException and ends the whole method in the catch block.
                        sum += item.getMovedQty()?.toDouble() ?: 0.0
                    }
                    data.setArrivedQty(mTKHelper.doubleConverTOString((data.getArrivedQty()?.toDouble()?.minus(sum)).toString()))
                }
            }
            // Items with nothing left are dropped. Example: arrived 5 with earlier moves of 2 and
            // 3 leaves 0.0, which is not above 0.0, so the item is hidden; a null arrived quantity
            // also counts as 0.0 and is hidden.
            val aShipmentsArrivalItemNew =
                aShipmentsArrivalItem.filter { item -> (item.getArrivedQty()?.toDouble() ?: 0.0) > 0.0 }

            // The adapter is cleared before adding, so calling this again replaces the rows
            // instead of appending them.
            aCOMBaseRecyclerAdapter?.clear()
            aCOMBaseRecyclerAdapter?.addFields(ArrayList(aShipmentsArrivalItemNew), viewType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Opens a single-choice lookup dialog for one level. Rows are kept only if they have a text or
     * a surname, the current selection is marked from the layout tag, and OK writes the chosen
     * name into the field and its ID into the tag before clearing every level below.
     */
    private fun customSingleDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aTitleName: String
    ) {
        // Rows with neither text nor surname would show as blank lines, so they are left out of
        // both the dialog and the search.
        var aListFilerList = ArrayList<ListValue>()
        for (data in aListID) {
            if ((data.getTextField() ?: "").isNotEmpty() || data.getSurName().isNotEmpty()) {
                aListFilerList.add(data)
            }
        }
        // The tag may hold a single ID string, as written by OK and by scans, or a list of
        // ListValue rows; both forms are handled.
        if (aSpinnerLAYTag.tag != null) {
            var aSelectedDate = ""
            var aListSelectedDate = ArrayList<ListValue>()
            if (aSpinnerLAYTag.tag is String) {
                aSelectedDate = aSpinnerLAYTag.tag as String
            } else if (aSpinnerLAYTag.tag is ArrayList<*>) {
                aListSelectedDate =
                    aSpinnerLAYTag.tag as ArrayList<ListValue>
            }

            // Marking changes the ListValue objects of the passed-in list, so those objects stay
            // checked even after Cancel.
            if (aSelectedDate.isNotBlank()) {
                for (aSelectedItem in aListFilerList) {
                    if (aSelectedItem.getListValueID().equals(aSelectedDate)) {
                        aSelectedItem.setCheck(true)
                    }
                }

            } else {
                // Example: a tag list holding the rows with IDs A and C marks exactly the dialog
                // rows whose IDs are A or C.
                for (aSelectItem in aListFilerList) {

                    val aTmpFilterList =
                        aListSelectedDate.filter { item -> (item.getListValueID() == aSelectItem.getListValueID()) }
                    if (aTmpFilterList.size > 0) {
                        aSelectItem.setCheck(true)
                    }

                }
            }
        }



        // activity!! throws if the fragment has been detached when the field is tapped.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back and outside touches do nothing; only OK and Cancel close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = dialog.findViewById<View>(R.id.list_item) as RecyclerView
        val okTXT = dialog.findViewById<View>(R.id.ok_TXT) as TextView
        val lableTXT = dialog.findViewById<View>(R.id.lable_txt) as TextView
        val cancelTXT = dialog.findViewById<View>(R.id.cancel_TXT) as TextView
        val aNodataTXT = dialog.findViewById<View>(R.id.no_list_data_found) as TextView
        val searchEDT = dialog.findViewById<View>(R.id.item_search_EDT) as EditText
        // Every edit of the search box filters the full list again, not the previous result.
        searchEDT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(),aListFilerList, aNodataTXT, aItemRC, aTitleName
                )
            }
        })
        lableTXT.text = getString(R.string.lookup_title)+" "+aTitleName
        // An empty list shows "No <level> found" in lowercase, for example "No bins found".
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNodataTXT.setText("No " + aTitleName.lowercase(Locale.getDefault()) + " found")
        }
        mLayoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        aItemRC.layoutManager = mLayoutManager
        // A new adapter for every dialog; filter and the OK handler read it through the field.
        mSingleSelectionAdapter =
            TKSingleSelectionAdapter(requireActivity(), aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter

        dialog.show()
        // OK uses whatever the adapter reports as selected, then clears all lower levels, even
        // when the same value as before is chosen again.
        okTXT.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity())
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            clearFieldsValue(aTitleName)
            dialog.dismiss()
        }
        // Cancel leaves the field text and tag unchanged.
        cancelTXT.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Clears the text and tag of every level below the one just chosen, so no lower selection can
     * belong to a different parent. Example: choosing "Isles" clears level, position and bin;
     * "Bins" matches no branch and clears nothing.
     */
    private fun clearFieldsValue(aTitleName: String) {
        when (aTitleName) {
            "Areas" -> {

                mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = null

                mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = null

                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null

            }
            "Buildings" -> {

                mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = null

                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null

            }
            "Isles" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null

            }
            "Levels" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null


                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null

            }

            "Positions" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                    .setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
        }
    }

    /**
     * Matches rows whose text or surname contains the search text, ignoring case with the default
     * locale. An empty search matches every row because every string contains "". With no match
     * the adapter is not updated, only hidden, so it keeps the last non-empty result.
     */
    private fun filter(
        aSearchSTR: String, aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView, aItemRC: RecyclerView, aFiledName: String) {
        val aNewFilterItemList = ArrayList<ListValue>()
        for (data in aItem) {
            if ((data.getTextField() ?: "").lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || data.getSurName()
                    .lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aNewFilterItemList.add(data)
            }
        }
        if (aNewFilterItemList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList( aNewFilterItemList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text =
                "No " + aFiledName.lowercase(Locale.getDefault()) + " found for \"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }


    /**
     * Only the listener is stored; the module argument is not kept.
     */
    fun setaRefreshListener(aRefreshListener: RefreshListener, mObjectModule: Module) {
        mRefreshListener = aRefreshListener
    }

    /**
     * Only the listener is stored; the module argument is not kept.
     */
    fun updateListener(aUpdatListener: UpdateListener, mObjectModule: Module) {
        mUpdatListener = aUpdatListener
    }
    override fun onStart() {
        super.onStart()
        // Scans reach this screen only between onStart and onStop; registering must stay paired
        // with the unregister in onStop, since EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventCommunicare) {
        val productIDLength: Int = event.getProductId().length
        // Events with an empty product ID are ignored.
        if (productIDLength > 0) {
            loadScannedData(event.getProductId())
        }
    }


    /**
     * Handles one scanned barcode. If it equals the goods item's pallet barcode, the pallet counts
     * as scanned and, when the location is already chosen, every listed item is marked scanned.
     * Any other barcode is tried as a location, and each lookup that finds it fills all six fields
     * and tags. Any exception is shown to the user as an alert with its message.
     */
    private fun loadScannedData(scannedBarcode: String) {
        try {
            // Reused for each lookup result in turn.
            var aScannedItems: HashMap<String, String> = java.util.HashMap()
            // last non-empty lookup result, used to validate the scanned barcode
            var aMatchedItems: HashMap<String, String> = java.util.HashMap()

            // The location is read before anything changes, so the flag check below reflects the
            // selection made before this scan.
            val aAreaID =
                if (mView.findViewById<TextInputLayout?>(R.id.warehouse_area_layout).tag != null) mView.findViewById<TextInputLayout?>(
                    R.id.warehouse_area_layout
                ).tag as String else ""
            val aBuildingID =
                if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) mView.findViewById<TextInputLayout>(
                    R.id.warehouse_building_layout
                ).tag as String else ""
            val aIsleID =
                if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) mView.findViewById<TextInputLayout>(
                    R.id.warehouse_isle_layout
                ).tag as String else ""
            val aLevelID =
                if (mView.findViewById<TextInputLayout?>(R.id.warehouse_level_layout).tag != null) mView.findViewById<TextInputLayout?>(
                    R.id.warehouse_level_layout
                ).tag as String else ""
            val aBinID =
                if (mView.findViewById<TextInputLayout?>(R.id.warehouse_bin_layout).tag != null) mView.findViewById<TextInputLayout?>(
                    R.id.warehouse_bin_layout
                ).tag as String else ""
            val aPositionID =
                if (mView.findViewById<TextInputLayout?>(R.id.warehouse_position_layout).tag != null) mView.findViewById<TextInputLayout?>(
                    R.id.warehouse_position_layout
                ).tag as String else ""

            // Example: without isBin and with a position tag set, the flag becomes true, so a
            // following pallet scan marks the items; with isBin only a selected bin sets it.
            if ((!isBin && aPositionID.isNotEmpty())) {
                isScannedPositionBin = true
            } else if (isBin && aBinID.isNotEmpty()) {
                isScannedPositionBin = true
            }


            // Only add mode has a goods item; in edit mode the comparison is with null, so every
            // scan takes the location path.
            if (scannedBarcode == mGoodsItem?.getCSPalletBarcode()) {
                isScannedPallet = true
                // With the flag false and a position already chosen, for example in bin mode with
                // no bin selected, the pallet still counts as scanned but no items are marked and
                // no alert is shown.
                if (!isScannedPositionBin) {
                    if (aPositionID.isEmpty())
                        TKHelper().showAlert(mContext!!, "Please Select Position")
                } else if (scannedBarcode == mGoodsItem?.getCSPalletBarcode()) {

                    // The unchecked cast assumes the adapter holds shipment rows, which only add
                    // mode sets up.
                    var aWareHouseItemList: ArrayList<ShipmentArrivalCollectionItem> =
                        (aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<ShipmentArrivalCollectionItem>)

                    if (aWareHouseItemList.isNotEmpty()) {
                        for (data in aWareHouseItemList) {
                            data.setScanned(true)
                        }
                        // The same list objects are marked and passed back, so the adapter can
                        // show their scanned state.
                        aCOMBaseRecyclerAdapter?.updateFields(
                            aWareHouseItemList,
                            viewType
                        )
                    }

                }
            } else {
                // The flag is set before any lookup runs, so it stays true even when the barcode
                // is reported as invalid below.
                isScannedPositionBin = true
                if (isBin) {
                    // Bin barcodes are looked up only for items with the matching pallet ID.
                    aScannedItems = mDBHelper.getCommunicareScannedBinDetails(scannedBarcode)

                    // Keys missing from the result map become "", so a level the lookup did not
                    // return is shown blank with an empty, non-null tag.
                    if (aScannedItems.isNotEmpty()) {
                        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                            .setText(
                                aScannedItems.get("AreasName").orEmpty()
                            )
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                            aScannedItems.get("AreasID").orEmpty()

                        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                            .setText(aScannedItems.get("BuildingsName").orEmpty())
                        mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                            aScannedItems.get("BuildingsID").orEmpty()

                        mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                            .setText(aScannedItems.get("IslesName").orEmpty())
                        mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                            aScannedItems.get("IslesID").orEmpty()

                        mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                            .setText(aScannedItems.get("LevelsName").orEmpty())
                        mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                            aScannedItems.get("LevelsID").orEmpty()


                        mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                            .setText(aScannedItems.get("PositionsName").orEmpty())
                        mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                            aScannedItems.get("PositionsID").orEmpty()


                        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                            .setText(aScannedItems.get("BinsName").orEmpty())
                        mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                            aScannedItems.get("BinsID").orEmpty()

                        aMatchedItems = aScannedItems
                    }
                }

                // Position lookup also gets isBin, so the result may depend on the pallet type.
                aScannedItems =
                    mDBHelper.getCommunicareScannedPositionDetails(scannedBarcode, isBin)
                if (aScannedItems.isNotEmpty()) {

                    // An occupied position stops the scan with an alert before the fields are
                    // filled, but fields already filled by the bin lookup above stay as they are.
                    if (mDBHelper.checkIsPositionOccupied(scannedBarcode).isNotEmpty()) {
                        TKHelper().showAlert(mContext!!, "This location is already occupied")
                        return
                    }

                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(aScannedItems.get("AreasName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                        aScannedItems.get("AreasID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(aScannedItems.get("BuildingsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                        aScannedItems.get("BuildingsID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(aScannedItems.get("IslesName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                        aScannedItems.get("IslesID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(aScannedItems.get("LevelsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                        aScannedItems.get("LevelsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(aScannedItems.get("PositionsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                        aScannedItems.get("PositionsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(aScannedItems.get("BinsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                        aScannedItems.get("BinsID").orEmpty()

                    aMatchedItems = aScannedItems
                }

                // The lookups run in the order bin, position, level, isle, building, area, and
                // each match overwrites all six fields, so when a barcode matches several tables
                // the last match wins, down to an area match that can blank the lower levels.
                aScannedItems = mDBHelper.getCommunicareScannedLevelDetails(scannedBarcode)

                if (aScannedItems.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(aScannedItems.get("AreasName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                        aScannedItems.get("AreasID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(aScannedItems.get("BuildingsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                        aScannedItems.get("BuildingsID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(aScannedItems.get("IslesName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                        aScannedItems.get("IslesID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(aScannedItems.get("LevelsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                        aScannedItems.get("LevelsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(aScannedItems.get("PositionsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                        aScannedItems.get("PositionsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(aScannedItems.get("BinsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                        aScannedItems.get("BinsID").orEmpty()

                    aMatchedItems = aScannedItems
                }

                aScannedItems = mDBHelper.getCommunicareScannedIsleDetails(scannedBarcode)

                if (aScannedItems.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(aScannedItems.get("AreasName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                        aScannedItems.get("AreasID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(aScannedItems.get("BuildingsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                        aScannedItems.get("BuildingsID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(aScannedItems.get("IslesName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                        aScannedItems.get("IslesID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(aScannedItems.get("LevelsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                        aScannedItems.get("LevelsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(aScannedItems.get("PositionsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                        aScannedItems.get("PositionsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(aScannedItems.get("BinsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                        aScannedItems.get("BinsID").orEmpty()

                    aMatchedItems = aScannedItems
                }

                aScannedItems = mDBHelper.getCommunicareScannedBuildingDetails(scannedBarcode)

                if (aScannedItems.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(aScannedItems.get("AreasName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                        aScannedItems.get("AreasID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(aScannedItems.get("BuildingsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                        aScannedItems.get("BuildingsID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(aScannedItems.get("IslesName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                        aScannedItems.get("IslesID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(aScannedItems.get("LevelsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                        aScannedItems.get("LevelsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(aScannedItems.get("PositionsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                        aScannedItems.get("PositionsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(aScannedItems.get("BinsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                        aScannedItems.get("BinsID").orEmpty()

                    aMatchedItems = aScannedItems
                }

                aScannedItems = mDBHelper.getCommunicareScannedAreaDetails(scannedBarcode)

                if (aScannedItems.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(aScannedItems.get("AreasName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag =
                        aScannedItems.get("AreasID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(aScannedItems.get("BuildingsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag =
                        aScannedItems.get("BuildingsID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(aScannedItems.get("IslesName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag =
                        aScannedItems.get("IslesID").orEmpty()

                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(aScannedItems.get("LevelsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag =
                        aScannedItems.get("LevelsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(aScannedItems.get("PositionsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag =
                        aScannedItems.get("PositionsID").orEmpty()


                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(aScannedItems.get("BinsName").orEmpty())
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag =
                        aScannedItems.get("BinsID").orEmpty()

                    aMatchedItems = aScannedItems
                }

                // Nothing matched in any table, so the fields keep the values they had before the
                // scan.
                if (aMatchedItems.isEmpty()) {
                    TKHelper().showAlert(mContext!!, "Please scan valid barcode")
                    return
                }
            }
        } catch (e: Exception) {
            // The alert falls back to the exception's text when it has no message.
            e.printStackTrace()
            mTKHelper.showAlert(
                mContext!!,
                e.message ?: e.toString()
            )
        }
    }




}
