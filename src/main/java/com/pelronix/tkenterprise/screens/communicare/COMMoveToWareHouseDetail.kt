/*
 * Lets a user place goods-arrival items into a warehouse location chosen along the Area, Building,
 * Isle, Level, Position and Bin chain, then stores a WareHouseHeader with its WareHouseItems in
 * the local database. onCreateView runs init, findView, initRecyclerView and clickListener in that
 * order. The arguments pick add mode, which lists the items of one pallet, or edit mode, which
 * lists stored warehouse items and refills the location fields. Each location's chosen ID lives in
 * its TextInputLayout tag, which the lookup dialogs, barcode scans, validation and saving all
 * share. The save icon runs checkValidation, then insertIntoDB or updateIntoDB, then
 * showBackAlert, which notifies the host and pops the screen.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare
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

class COMMoveToWareHouseDetail :Fragment(),CommonValues {
    /**
     * Root view from onCreateView; every location field and tag is read through it, so no method
     * that touches the form may run before onCreateView.
     */
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    /**
     * Starts as "add" and is set by getBundle from the argument key. It picks the adapter source
     * in clickListener and initRecyclerView, the toolbar icons, the save path in checkValidation
     * and which host listener showBackAlert calls.
     */
    var mPageType = "add"
    /**
     * Passed unchanged to every COMBaseRecyclerAdapter call (constructor, addFields, retreiveData
     * and updateFields), so the adapter is always addressed with this same value.
     */
    var viewType = "Move to Warehouse"
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Replaced in getBundle by the "pass_Module" argument. Its name becomes the toolbar title, its
     * ID is the form checked by TKSecurityRole for the save icon, and it is handed back to the
     * host listener after a save.
     */
    private lateinit var mObjectModule : Module
    /**
     * Set by updateListener and called with !! in showBackAlert after an edit-mode save, so the
     * host must set it before such a save or the OK button throws a NullPointerException.
     */
    var mUpdatListener : UpdateListener? = null
    /**
     * Set by setaRefreshListener and called with !! in showBackAlert after an add-mode save, so
     * the host must set it first or the OK button throws a NullPointerException.
     */
    var mRefreshListener : RefreshListener? = null
    /**
     * Set to the host activity in init; the alerts throughout use mContext!!, so they rely on init
     * having run.
     */
    var mContext : Context?=null
    /**
     * Goods-arrival header ID of the add-mode item, or "" when it has none; insertIntoDB writes it
     * as the new header's GAHeaderID.
     */
    private var mGA_ID=""
    /**
     * Add-mode item from the "GoodsItem" argument. Its pallet barcode selects the listed rows and
     * is the barcode that counts as a pallet scan. Its pallet ID sets isBin and decides whether
     * insertIntoDB requires a Bin or a Position. Its order number and supplier fill the header
     * text.
     */
    var mGoodsItem : GoodsArrivalItems?=null
    /**
     * Edit-mode item, read from the same "GoodsItem" key. Its WH header ID selects the stored
     * warehouse items, and its six location IDs refill the form in clickListener.
     */
    var mWareHouseHeaderItems : GoodsArrivalItems?=null
    /**
     * Source of the header IDs, number and creation fields that updateIntoDB copies; each of them
     * falls back to "" while this is null.
     */
    var mWareHouseHeader : WareHouseHeader?=null
    var aRvGoodArrivalList: RecyclerView? = null
    var mEditWareHouseItemList: ArrayList<WareHouseItems> = ArrayList()

    var aIvSubGridAdd: ImageView? = null
    var aIvSubGridMinus: ImageView? = null
    var aIvSubGridPlus: ImageView? = null
    var aViewBg: View? = null
    var tvSubgridTitle: TextView? = null
    var tvponumber: TextView? = null
    var tvsupplier_name: TextView? = null
    var tvlayout: LinearLayout? = null
    var  notification_count_txt: TextView? = null

    var aCOMBaseRecyclerAdapter: COMBaseRecyclerAdapter? = null
    /**
     * Becomes true once a scan matches the pallet barcode of mGoodsItem, and it is not reset in
     * this class. insertIntoDB demands it when the stock-required setting is off. With the setting
     * on, it lets a save through even when some rows are unchecked.
     */
    private var isScannedPallet: Boolean = false
    /**
     * Becomes true when a scan arrives while the location that fits the package (a Position, or a
     * Bin when isBin) is already chosen, or when any non-pallet barcode is scanned. A pallet scan
     * marks the rows scanned only once this is true, and nothing here sets it back to false.
     */
    private var isScannedPositionBin: Boolean = false
    /**
     * Computed in clickListener from the add-mode pallet ID, so it stays false in edit mode. It is
     * passed into the Area and Position lookups and decides whether scans and saves need a Bin or
     * a Position.
     */
    private var isBin: Boolean = false
    /**
     * Set only by isLocationTabelCheckEnable, and only when all five location tables exist.
     * loadScannedData resets it right after reading it, so every scan repeats the table check.
     */
    private var mLocationTableEnable: Boolean = false

    /**
     * Recreated for each lookup dialog. filter and the OK button both use the most recent adapter,
     * so only the dialog opened last has a current adapter.
     */
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    private var mLayoutManager: LinearLayoutManager?=null
    private var mgProgressDialog: TKProgressDialog? = null

    /**
     * Order-status label. insertIntoDB sets it to "Completed" when the arrived and moved totals of
     * the checked rows match. It is never cleared, so a later save in the same fragment keeps that
     * value.
     */
    private var mStatus: String = ""

    val mTKHelper : TKHelper by lazy { TKHelper() }
    /**
     * Host activity, cast on first use; the toasts in checkValidation are shown with it.
     */
    val mActivity: Activity by lazy{activity as Activity}
    /**
     * Status list values loaded by getGoodMoveToWareHouseOrderStatus; updateSOStatus uses the ID
     * of its first entry.
     */
    private var mListValueList: ArrayList<ListValue> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_commove_to_ware_house_detail, container, false)
        // Order matters. init reads the arguments and sets mPageType before initRecyclerView
        // decides whether to build the add-mode adapter. clickListener comes last because in add
        // mode it fills that adapter through getGoodsArrivalList and uses the header views found
        // by findView. In edit mode clickListener builds the adapter itself.
        init(mView)
        findView(mView)
        initRecyclerView(mView)
        clickListener(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext was set in init during onCreateView, so the toolbar tint is applied whenever
        // the view exists.
        mContext?.let { UIBuildingHelper(it).updateToolbarColor(requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)) }
    }
    /**
     * Sets up the helpers and reads the arguments, configures the toolbar, turns the six location
     * fields into tap-only pickers and prefills Area and Building from saved preferences.
     */
    fun init(mView: View){
        mContext = requireActivity()
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        // requireArguments throws IllegalStateException when the fragment has no arguments, so the
        // screen must be opened with a bundle.
        requireArguments()
        // getBundle must run before setToolbar, which reads mPageType and the lateinit
        // mObjectModule that getBundle assigns.
        getBundle()
        setToolbar(mView)

        setSpinner(mView.findViewById(R.id.warehouse_area_spinner_EDT))
        setSpinner(mView.findViewById(R.id.warehouse_building_spinner_EDT))
        setSpinner(mView.findViewById(R.id.warehouse_isle_spinner_EDT))
        setSpinner(mView.findViewById(R.id.warehouse_level_spinner_EDT))
        setSpinner(mView.findViewById(R.id.warehouse_position_spinner_EDT))
        setSpinner(mView.findViewById(R.id.warehouse_bin_spinner_EDT))

        // Runs after setSpinner and before clickListener; in edit mode clickListener then
        // overwrites these Area and Building values with the stored ones.
        setDefaultSelection()

    }

    /**
     * Wires the scan icon, fills the form and product list for the current mode, attaches a lookup
     * to each location field and hooks up the save icon.
     */
    private fun clickListener(mView: View) {

        mView.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // The scan-mode preference chooses between the activity's external and internal
            // scanner; this fragment receives scanned barcodes in onMessageEvent.
            if (TKPrefs.getString("SETTINGS_SCAN_MODE","") == "External Scanner") {
                (activity as TKMainActivity).barcodeScanClick()
            } else {
                (activity as TKMainActivity).barcodeInternalScan()
            }
        }

        if (mPageType.equals("edit", true)) {
            //edit
            val aItemList = mWareHouseHeaderItems.let { item->mDBHelper.getCommunicareWareHouseItemList(whereClause = null,whereArg = mWareHouseHeaderItems?.getWHHeaderID() ?:"",true,"0")}
            aCOMBaseRecyclerAdapter = COMBaseRecyclerAdapter(requireActivity(),viewType, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), aItemList, arrayListOf(),true)
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter

            // Each stored location ID is looked up in its own table to get a display name and ID.
            // The name goes into the field and the ID into the layout tag, the same convention the
            // lookup dialog uses, so saving and later lookups read these values.
            val aPositionItem =  mDBHelper.getCommunicarePosition("Positions",mWareHouseHeaderItems?.getPositionID())
            val aBinItem =  mDBHelper.getCommunicarePosition("Bins",mWareHouseHeaderItems?.getBinID())
            val aAreaItem =  mDBHelper.getCommunicarePosition("Areas",mWareHouseHeaderItems?.getAreasID())
            val aBuildingItem =  mDBHelper.getCommunicarePosition("Buildings",mWareHouseHeaderItems?.getBuildingID())
            val aIsleItem =  mDBHelper.getCommunicarePosition("Isles",mWareHouseHeaderItems?.getIsleID())
            val aLevelItem =  mDBHelper.getCommunicarePosition("Levels",mWareHouseHeaderItems?.getLevelID())


            mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aAreaItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(aAreaItem.getPositionID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aBuildingItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(aBuildingItem.getPositionID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aIsleItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(aIsleItem.getPositionID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aLevelItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(aLevelItem.getPositionID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aPositionItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(aPositionItem.getPositionID())

            mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aBinItem.getPositionName())
            mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(aBinItem.getPositionID())
            tvlayout?.visibility = View.VISIBLE
            tvponumber?.text = mWareHouseHeaderItems?.getOrderNumber() ?: ""
            // The supplier ID is turned into a business name; with no edit item or no supplier the
            // text is cleared.
            tvsupplier_name?.text = mWareHouseHeaderItems?.let { item->item.getSupplier()?.let {mDBHelper.getBusinessName("Business",it)} }



        } else {
            //add

            if (TKPrefs.getString("CommunicareStockRequiredEnabled","") == "1") {
                tvlayout?.visibility = View.VISIBLE
                tvponumber?.text = mGoodsItem?.getOrderNumber() ?: ""
                tvsupplier_name?.text = mGoodsItem?.let { item->item.getSupplier()?.let {mDBHelper.getBusinessName("Business",it)} }
            } else {
                tvlayout?.visibility = View.VISIBLE
                tvponumber?.text = mGoodsItem?.getOrderNumber() ?: ""
                tvsupplier_name?.text = mGoodsItem?.let { item->item.getSupplier()?.let {mDBHelper.getBusinessName("Business",it)} }
            }


            // Fills the adapter with the rows for this item's pallet barcode.
            getGoodsArrivalList(mGoodsItem)
            // isBin is set only in add mode, by comparing the pallet ID with the fixed ID that
            // insertIntoDB also checks. A match means later lookups, scans and saves need a Bin.
            isBin = mGoodsItem?.getPalletID() == "19100000-0000-0000-0000-192000000004"
        }

        // Area is the top of the chain, so it needs no parent selection; getAreaLookupList
        // receives isBin and empty filter lists. If the Areas table is absent, the user is asked
        // to enable that module instead.
        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setOnClickListener {

            if(mDBHelper.isTableExists("Areas")) {
                val aAreaList: ArrayList<ListValue> = mDBHelper.getAreaLookupList("Areas", isBin,
                    arrayListOf(), arrayListOf()
                )

                customSingleDialog(mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT),
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout),
                    aAreaList,
                    "Areas"
                )
            }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the Area Modules in App ")
            }
                       }

        // Building needs a chosen Area. The lookup filters Buildings on column "Area" equal to the
        // area tag, and when there is no area tag an alert is shown instead of the dialog.
        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setOnClickListener {
            if(mDBHelper.isTableExists("Buildings")) {
            var aAreaColumn: ArrayList<String> = arrayListOf()
            var aAreaWhereVa: ArrayList<String> = arrayListOf()

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                aAreaColumn.add("Area")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String)
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                val aBuildingList: ArrayList<ListValue> = mDBHelper.getLookupList("Buildings", aAreaColumn, aAreaWhereVa
                )

                customSingleDialog(
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT), mView.findViewById<TextInputLayout>(
                        R.id.warehouse_building_layout
                    ), aBuildingList, "Buildings")
            }else{
                TKHelper().showAlert(mContext!!,"Please Select Area")
            }
        }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the Building Modules in App ")
            }
        }

        // Isle needs an Area and a Building. Each missing parent shows its own alert and returns
        // before any query. Example: area A1 and building B1 give a query on Isles with columns
        // [Area, BuildingName] and values [A1, B1].
        mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setOnClickListener {
            if( mDBHelper.isTableExists("Isles")) {
                var aAreaColumn: ArrayList<String> = arrayListOf()
                var aAreaWhereVa: ArrayList<String> = arrayListOf()

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                    aAreaColumn.add("Area")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String)

                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Area")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null) {
                    aAreaColumn.add("BuildingName")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String)
                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Building")
                    return@setOnClickListener
                }
                val aAreaList: ArrayList<ListValue> = mDBHelper.getLookupList(
                    "Isles", aAreaColumn, aAreaWhereVa
                )

                customSingleDialog(mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT), mView.findViewById<TextInputLayout>(
                    R.id.warehouse_isle_layout
                ), aAreaList, "Isles")

            }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the Isle Modules in App ")
            }
        }

        // Level adds the Isle filter to the same chain, so its query uses columns Area,
        // BuildingName and IsleName in that order. The checks stop at the first missing parent.
        mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setOnClickListener {
            if( mDBHelper.isTableExists("Levels")) {
            var aAreaColumn: ArrayList<String> = arrayListOf()
            var aAreaWhereVa: ArrayList<String> = arrayListOf()

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                aAreaColumn.add("Area")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String)

            } else {
                TKHelper().showAlert(mContext!!, "Please Select Area")
                return@setOnClickListener
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null) {
                aAreaColumn.add("BuildingName")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String)
            } else {
                TKHelper().showAlert(mContext!!, "Please Select Building")
                return@setOnClickListener
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null) {
                aAreaColumn.add("IsleName")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String)
            } else {
                TKHelper().showAlert(mContext!!, "Please Select Isle")
                return@setOnClickListener
            }


            val aAreaList: ArrayList<ListValue> = mDBHelper.getLookupList("Levels", aAreaColumn,aAreaWhereVa)

            customSingleDialog(
                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT), mView.findViewById<TextInputLayout>(
                    R.id.warehouse_level_layout
                ), aAreaList, "Levels")

            }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the Level Modules in App")
            }
        }

        // Position needs all four parents. It uses getPositionLookupList, which also receives
        // isBin, unlike the plain getLookupList used for Building, Isle, Level and Bin.
        mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setOnClickListener {
            if( mDBHelper.isTableExists("Positions")) {
            var aAreaColumn: ArrayList<String> = arrayListOf()
            var aAreaWhereVa: ArrayList<String> = arrayListOf()

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                aAreaColumn.add("Area")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String)

            } else {
                TKHelper().showAlert(mContext!!, "Please Select Area")
                return@setOnClickListener
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null) {
                aAreaColumn.add("BuildingName")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String)
            } else {
                TKHelper().showAlert(mContext!!, "Please Select Building")
                return@setOnClickListener
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null) {
                aAreaColumn.add("IsleName")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String)
            } else {
                TKHelper().showAlert(mContext!!, "Please Select Isle")
                return@setOnClickListener
            }

            if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() != null) {
                aAreaColumn.add("Level")
                aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() as String)
            } else {
                TKHelper().showAlert(mContext!!, "Please Select Level")
                return@setOnClickListener
            }
            val aAreaList: ArrayList<ListValue> = mDBHelper.getPositionLookupList(
                "Positions", aAreaColumn,aAreaWhereVa,isBin
            )

            customSingleDialog(
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT),
                mView.findViewById<TextInputLayout>(
                    R.id.warehouse_position_layout
                ),
                aAreaList,
                "Positions"
            )
        }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the Position Modules in App ")
            }

        }

        // Bin needs all five levels above it and adds the "Position" column, so a Bin can be
        // picked only once a position is chosen.
        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setOnClickListener {
            if( mDBHelper.isTableExists("Bins")) {
                var aAreaColumn: ArrayList<String> = arrayListOf()
                var aAreaWhereVa: ArrayList<String> = arrayListOf()

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null) {
                    aAreaColumn.add("Area")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String)

                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Area")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null) {
                    aAreaColumn.add("BuildingName")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String)
                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Building")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null) {
                    aAreaColumn.add("IsleName")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String)
                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Isle")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() != null) {
                    aAreaColumn.add("Level")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() as String)
                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Level")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() != null) {
                    aAreaColumn.add("Position")
                    aAreaWhereVa.add(mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() as String)
                } else {
                    TKHelper().showAlert(mContext!!, "Please Select Position")
                    return@setOnClickListener
                }

                val aAreaList: ArrayList<ListValue> = mDBHelper.getLookupList(
                    "Bins", aAreaColumn,aAreaWhereVa
                )

                customSingleDialog(
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT), mView.findViewById<TextInputLayout>(
                        R.id.warehouse_bin_layout
                    ), aAreaList, "Bins")
            }else{
                TKHelper().showAlert(mContext!!,"Kindly Enable the BIN Modules in App ")
            }
        }

        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            // setToolbar hides this icon in edit mode. In add mode it is shown only for the fixed
            // user type or when the security role allows the module.
            checkValidation()
        }
    }


    /**
     * Saves an edited move. It requires only a Position and writes one header built from
     * mWareHouseHeader plus the six current location tags. Each given item is then rewritten with
     * fresh modified-on and modified-by values while keeping its IDs, moved quantity and creation
     * fields.
     */
    private fun updateIntoDB(aList:ArrayList<WareHouseItems> ) {
        TKHelper().hideKeyboard(mContext!!)
        var mId = TKHelper().createUniqueId().toUpperCase()
        var aDate = TKHelper().getUTCTime()
        var aCreatedBy = TKHelper().getCurrentUser()

        // Each location ID is read as a String from its layout tag, or is "" when the tag has been
        // cleared.
        var aAreaId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String else ""
        var aBuildingId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String else ""
        var aIsleId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String else ""
        var aLevelId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() as String else ""
        var aBinId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() as String else ""
        var aPositionId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() as String else ""

        // Unlike insertIntoDB, only the Position is checked here; the other five IDs may be saved
        // as "".
        if (aPositionId.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Position")
            return
        }
        var aArrayList = arrayListOf<WareHouseHeader>()
        var aItem = WareHouseHeader().apply {
            setWHHeaderID(mWareHouseHeader?.getWHHeaderID() ?:"")
            setGAHeaderID(mWareHouseHeader?.getGAHeaderID() ?:"")
            setSAHeaderID(mWareHouseHeader?.getSAHeaderID() ?:"")
            setWHNumber(mWareHouseHeader?.getWHNumber() ?:"")
            setBinID(aBinId)
            setPositionID(aPositionId)
            setAreasID(aAreaId)
            setBuildingID(aBuildingId)
            setIsleID(aIsleId)
            setLevelID(aLevelId)
            setIsActive("1")
            setCreatedOn(mWareHouseHeader?.getCreatedOn() ?:"")
            setCreatedBy(mWareHouseHeader?.getCreatedBy() ?: "")
            setModifiedOn(aDate)
            setModifiedBy(aCreatedBy)
            setIsDeleted("0")
            setIsLocal("1")
        }
        aArrayList.add(aItem)

        // The items are rewritten only when the header call returns zero or more, and the success
        // alert appears only when the list is not empty; otherwise no alert is shown.
        if(mDBHelper.insertWareHouseHeader(aArrayList) >= 0){

            if (aList.isNotEmpty()) {
                var aUpdateItemArray = arrayListOf<WareHouseItems>()
                // Example: two items give two WareHouseItems with their original WH item and
                // header IDs, IsActive "1", IsDeleted "0", empty deleted fields and the same
                // modifying user and time source.
                for (data in aList) {
                    var aItem = data
                    var aDate = TKHelper().getUTCTime()
                    var aCreatedBy = TKHelper().getCurrentUser()

                    var aItem1 = WareHouseItems().apply {
                        setWHItemID(aItem.getWHItemID())
                        setWHHeaderID(aItem.getWHHeaderID())
                        setGAHeaderID(aItem.getGAHeaderID())
                        setGAItemID(aItem.getGAItemID())
                        setSAHeaderID(aItem.getSAHeaderID())
                        setSAItemID(aItem.getSAItemID())
                        setMovedQty(aItem.getMovedQty())
                        setIsActive("1")
                        setCreatedOn(aItem.getCreatedOn())
                        setCreatedBy(aItem.getCreatedBy())
                        setModifiedBy(aCreatedBy)
                        setModifiedOn(aDate)
                        setIsDeleted("0")
                        setDeletedOn("")
                        setDeletedBy("")
                        setIsLocal("1")
                    }
                    aUpdateItemArray.add(aItem1)
                }
                mDBHelper.insertWareHouseItems(aUpdateItemArray)
                showBackAlert("Updated successfully ")
            }
        }
    }

    /**
     * Prefills the Area and Building names and IDs from the "AreasValue"/"AreasID" and
     * "BuildingsValue"/"BuildingsID" preferences.
     */
    private fun setDefaultSelection() {
        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(TKPrefs.getString("AreasValue",""))
        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(TKPrefs.getString("AreasID",""))
        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(TKPrefs.getString("BuildingsValue",""))
        mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(TKPrefs.getString("BuildingsID",""))

    }

    /**
     * Appends a column and value pair for each of Area, BuildingName, IsleName and Level whose tag
     * is set, in that order, to the given lists. Unlike the click handlers, it skips a missing
     * level instead of reporting it.
     */
    private fun checkTag(mView: View,  aWhereColumn: java.util.ArrayList<String>, aWhereColumnValue: java.util.ArrayList<String>) {
        if (mView.findViewById<TextInputLayout?>(R.id.warehouse_area_layout).getTag() != null) {
            aWhereColumn.add("Area")
            aWhereColumnValue.add(mView.findViewById<TextInputLayout?>(R.id.warehouse_area_layout).getTag() as String)
        }

        if (mView.findViewById<TextInputLayout?>(R.id.warehouse_building_layout).getTag() != null) {
            aWhereColumn.add("BuildingName")
            aWhereColumnValue.add(mView.findViewById<TextInputLayout?>(R.id.warehouse_building_layout).getTag() as String)
        }

        if (mView.findViewById<TextInputLayout?>(R.id.warehouse_isle_layout).getTag() != null) {
            aWhereColumn.add("IsleName")
            aWhereColumnValue.add(mView.findViewById<TextInputLayout?>(R.id.warehouse_isle_layout).getTag() as String)
        }

        if (mView.findViewById<TextInputLayout?>(R.id.warehouse_level_layout).getTag() != null) {
            aWhereColumn.add("Level")
            aWhereColumnValue.add(mView.findViewById<TextInputLayout?>(R.id.warehouse_level_layout).getTag() as String)
        }

    }

    /**
     * Makes a field non-focusable with no keyboard or cursor, so a tap reaches its click listener,
     * which opens the lookup dialog instead of allowing typing.
     */
    private fun setSpinner(text: TextInputEditText) {
        text.isFocusable = false
        text.showSoftInputOnFocus = false
        text.isCursorVisible = false
    }

    /**
     * Decides the mode from which key the arguments contain, checking "add" first, so a bundle
     * with both keys opens in add mode. With neither key, mPageType stays "add" and mGoodsItem
     * stays null. The "GoodsItem" and "pass_Module" casts are to non-null types, so a missing
     * value throws.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if(arguments != null) {

            requireArguments().run {
                if(containsKey("add")) {
                    mPageType = "add"
                    mGoodsItem = getSerializable("GoodsItem") as GoodsArrivalItems
                    mGA_ID = mGoodsItem?.getGAHeaderID() ?: ""
                    // In add mode with the internal scanner setting, the activity's internal
                    // scanner is connected as soon as the screen opens.
                    if (TKPrefs.getString("SETTINGS_SCAN_MODE","") == "Internal Scanner") {
                        (activity as TKMainActivity).barcodeInternalScanConnect()
                    }
                } else {
                    if(containsKey("edit")) {
                        mPageType = "edit"
                        mWareHouseHeaderItems = getSerializable("GoodsItem") as GoodsArrivalItems
                    }
                }
                mObjectModule = getSerializable("pass_Module") as Module
            }
        }
    }


    /**
     * Sets the toolbar icons in two passes. First the back-stack depth chooses between the drawer
     * icon and the back icon, then the mode overrides scan and save visibility. Example: at depth
     * 1 in add mode, save is first hidden and then shown again if the user type matches or the
     * role check passes. Any exception is printed and the rest of the setup is skipped.
     */
    private fun setToolbar(mView: View) {
        try {
            val mBackStackCount = mFragmentManager.mBackStackCount
            if (mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_search_img).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener{
                    (activity as TKMainActivity).openDrawer()
                }
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                    .setText("" + (if(mObjectModule.getModuleName() != null) mObjectModule.getModuleName() else ""))

            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.common_nav_search_img).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.iv_scan).setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.VISIBLE)
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                    .setText("" + (if(mObjectModule.getModuleName() != null) mObjectModule.getModuleName() else ""))

            }
            if (mPageType.equals("edit", true)) {
                mView.findViewById<ImageView>(R.id.iv_scan).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
            } else {
                // A user type equal to this fixed ID always gets the save icon. Every other user
                // needs setStaticFormRole to return true for this module's ID with "1".
                if(mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002",true)){
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.VISIBLE)
                }else
                {
                    val mTKSecurityRole = TKSecurityRole(requireActivity())
                    if (mTKSecurityRole.setStaticFormRole(mObjectModule.getModuleID() ?: "","1")) {
                        mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.VISIBLE)
                    } else {
                        mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
                    }
                }

            }

            notification_count_txt = mView.findViewById<TextView>(R.id.notification_count_txt)
            notification_count_txt!!.visibility = View.GONE
            // Hides the keyboard first, then pops the back stack through TKFragmentManager.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress() }

            TKHelper().setNotificationCountwithNavigation(mDBHelper,mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the product-list and header views. They stay nullable and are used through safe
     * calls, so a missing view skips its update.
     */
    private fun findView(aView: View) {
        try {
            aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
            aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd);
            aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus);
            aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus);
            aViewBg = aView.findViewById(R.id.ViewBg);
            tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle);
            tvponumber = aView.findViewById(R.id.ponumber);
            tvsupplier_name = aView.findViewById(R.id.Supplier_name);
            tvlayout = aView.findViewById(R.id.layout2);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the rows back from the adapter, as GoodsArrivalItems in add mode or as WareHouseItems
     * in edit mode, and hands them to the matching save. An empty list only shows a toast and
     * saves nothing. A mode other than "add" or "edit" does nothing.
     */
    private fun checkValidation() {
        TKHelper().hideKeyboard(mContext!!)

        if(mPageType == "add"){
            var aGoodsArrivalList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<GoodsArrivalItems>
            if (aGoodsArrivalList.isEmpty()) {
                Toast.makeText(mActivity,"No change in the product list", Toast.LENGTH_LONG).show()
            } else {
                insertIntoDB(aGoodsArrivalList)
            }
        }else if(mPageType == "edit"){
            var aGoodsArrivalList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<WareHouseItems>
            if (aGoodsArrivalList.isEmpty()) {
                Toast.makeText(mActivity,"No change in the product list", Toast.LENGTH_LONG).show()
            } else {
                updateIntoDB(aGoodsArrivalList)
            }
        }
    }

    // Insert into DB
    private fun insertIntoDB(aGoodsArrivalList: java.util.ArrayList<GoodsArrivalItems>) {
        // Saves a new move. It checks the location chain from the top down, then the scan or
        // selection rule, then updates the order status. It then writes one new header with a
        // fresh ID, followed by one WareHouseItems row per adapter row, all linked by mId.
        var mId = TKHelper().createUniqueId().toUpperCase()
        var aDate = TKHelper().getUTCTime()
        var aCreatedBy = TKHelper().getCurrentUser()

        var aAreaId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String else ""
        var aBuildingId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String else ""
        var aIsleId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String else ""
        var aLevelId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() as String else ""
        var aBinId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() as String else ""
        var aPositionId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() as String else ""

        // Each check returns at the first gap, so only the highest missing level is reported.
        // Area, Building, Isle and Level are always required.
        if (aAreaId.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Area")
            return
        }
        if (aBuildingId.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Building")
            return
        }
        if (aIsleId.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Isle")
            return
        }
        if (aLevelId.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Level")
            return
        }
        // With the fixed pallet ID (the isBin case) a Bin is required and Position is not checked.
        // Otherwise a Position is required and Bin may stay empty.
        if (mGoodsItem?.getPalletID().equals("19100000-0000-0000-0000-192000000004")) {
            if (aBinId.isEmpty()) {
                TKHelper().showAlert(mContext!!, "Please Select Bin")
                return
            }
        } else {
            if (aPositionId.isEmpty()) {
                TKHelper().showAlert(mContext!!, "Please Select Position")
                return
            }
        }
        // With the stock-required setting on, a save needs either a scanned pallet or every row
        // checked. Example: three rows with two checked and no pallet scan stop here, but after a
        // pallet scan the same rows pass. With the setting off a pallet scan is always required,
        // and the alert wording depends on the pallet ID.
        if(TKPrefs.getString("CommunicareStockRequiredEnabled","") == "1"){
            val aItemList =   aGoodsArrivalList.filter { data -> data.getIslChecked()?.get() == true}
            if (!isScannedPallet) {
                if (aGoodsArrivalList.size != aItemList.size) {
                    TKHelper().showAlert(mContext!!,"Please manually select the product in the list or Scan the product Barcode")
                    return
                }
            }
        }else{
            if (!isScannedPallet) {
                if (mGoodsItem?.getPalletID().equals("19100000-0000-0000-0000-192000000004")) {
                    TKHelper().showAlert(mContext!!, "Please scan box before update")
                } else {
                    TKHelper().showAlert(mContext!!, "Please scan pallet before update")
                }
                return
            }
        }

        // Status is derived only from the checked rows. Example: arrived quantities 5 and 3
        // against moved quantities 5 and 3 give 8 == 8, so mStatus becomes "Completed". A null
        // or non-numeric arrived quantity throws here, before anything is written, and a missing
        // or non-numeric moved quantity counts as 0.
        var aItemList =   aGoodsArrivalList.filter { data -> data.getIslChecked()?.get() == true}

        var aArrived = 0
        var aMoved = 0

        for ( data in aItemList){
            aArrived += "${Integer.parseInt("${data.getL_ArrivedQty()!!.get()}")}".toInt()
            aMoved += data.getMovedQty()?.toIntOrNull() ?: 0
        }
        if (aArrived == aMoved) {
            mStatus = "Completed"
        }
        // Turns mStatus into a status number and loads mListValueList. This happens before the
        // header is written, whatever the outcome of the insert.
        getGoodMoveToWareHouseOrderStatus()

        var aArrayList = arrayListOf<WareHouseHeader>()
        var aItem = WareHouseHeader().apply {
            // The header gets a fresh ID; the SA header ID and WH number stay empty for a new
            // move.
            setWHHeaderID(mId)
            setGAHeaderID(mGA_ID)
            setSAHeaderID("")
            setWHNumber("")
            // With the stock-required setting on, the header takes its GB header ID from the first
            // row only; each row still records its own in setGBHeaderID below.
            if(TKPrefs.getString("CommunicareStockRequiredEnabled","") == "1") {
                if (aGoodsArrivalList.isNotEmpty()) {
                    setGBHeaderID(aGoodsArrivalList[0].getGBHeaderID())
                }
            }
            setAreasID(aAreaId)
            setBuildingID(aBuildingId)
            setIsleID(aIsleId)
            setLevelID(aLevelId)
            setBinID(aBinId)
            setPositionID(aPositionId)
            setIsActive("1")
            setCreatedOn(aDate)
            setCreatedBy(aCreatedBy)
            setModifiedOn(aDate)
            setModifiedBy(aCreatedBy)
            setIsDeleted("0")
            setIsLocal("1")
        }
        aArrayList.add(aItem)
        if(mDBHelper.insertWareHouseHeader(aArrayList) >= 0){

            if (aGoodsArrivalList.isNotEmpty()) {
                var aUpdateItemArray = arrayListOf<WareHouseItems>()
                // Every adapter row is written, checked or not. Each row gets its own new WH item
                // ID and the new header ID mId.
                for (data in aGoodsArrivalList.indices) {
                    var aItem = aGoodsArrivalList[data]
                    var mItemId = TKHelper().createUniqueId().toUpperCase()
                    var aDate = TKHelper().getUTCTime()
                    var aCreatedBy = TKHelper().getCurrentUser()

                    var aItem1 = WareHouseItems().apply {
                        setWHItemID(mItemId)
                        setWHHeaderID(mId)
                        setGAHeaderID(aItem.getGAHeaderID())
                        setGAItemID(aItem.getGAItemID())
                        if(TKPrefs.getString("CommunicareStockRequiredEnabled","") == "1") {
                            setGBHeaderID(aItem.getGBHeaderID())
                            setGBItemID(aItem.getGBItemID())
                            // With the setting on, an empty or null picked quantity is stored as
                            // "0" and the row's moved quantity is kept. With it off, the arrived
                            // quantity is stored as the moved quantity, or "" when it is missing.
                            setPickedQty(aItem.getPickedQty().let{data->if(data.isNullOrEmpty()) "0" else data} )
                            setMovedQty(aItem.getMovedQty() ?: "")
                        }else{
                            setMovedQty(aItem.getL_ArrivedQty()?.get() ?: "")
                        }
                        setSAHeaderID("")
                        setSAItemID("")
                        setDispatchQty("0")
                        setIsActive("1")
                        setCreatedOn(aDate)
                        setCreatedBy(aCreatedBy)
                        setModifiedBy(aCreatedBy)
                        setModifiedOn(aDate)
                        setIsDeleted("0")
                        setDeletedOn("")
                        setDeletedBy("")
                        setIsLocal("1")
                    }
                    aUpdateItemArray.add(aItem1)
                }
                // The success alert, and with it the host refresh and the return to the previous
                // screen, follows only when the item insert also returns zero or more.
                if(mDBHelper.insertWareHouseItems(aUpdateItemArray) >= 0){
                    showBackAlert("Saved successfully ")
                }
            }
        }

    }
    /**
     * Writes the ID of the first loaded status value into OrderStatus of the PurchaseOrder row
     * whose PurchaseOrderID is the PO header ID of the first goods item. It does nothing unless
     * both mListValueList and the given list have entries, and errors are only printed.
     */
    private fun updateSOStatus(aGoodsHeader: java.util.ArrayList<GoodsArrivalItems>) {
        try {
            if(mListValueList.size > 0 && aGoodsHeader.size > 0 ){
                mDBHelper.updateDeliveryStatus(
                        "PurchaseOrder",
                        "PurchaseOrderID",
                        aGoodsHeader[0].getPOHeaderID() ?: "",
                        "OrderStatus",
                        "${mListValueList[0].getListValueID() ?: ""}",
                        1
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Order status
    private fun getGoodMoveToWareHouseOrderStatus() {

        // Maps the status label to a type number, defaulting to "1". Example: "Completed" gives 5,
        // which, together with the supplier purchase-order status list ID, selects the matching
        // list value. An empty list ID leaves mListValueList unchanged.
        try {
            val mType =  when(mStatus){
                "Package Assigned" -> "2"
                "Partially Arrived" -> "3"
                "Completed" -> "5"
                "Arrived" -> "4"
                "GB completed" -> "6"
                "GB Partially Completed" -> "7"
                else -> "1"
            }

            val mListId= mDBHelper.getSupplierPurchaseOrderStatusId()
            if (mListId.length > 0) {
                mListValueList = mDBHelper.getSupplierSalesOrderStatusValue(mListId, mType.toInt())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    //Common Pop Message
    private fun showBackAlert(aMessage: String) {
        // Shows a non-cancellable message. Its OK button notifies the host listener for the
        // current mode, may start a sync and then pops this screen; the back navigation runs
        // whether or not the device is online.
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle("" + requireActivity().getResources().getString(R.string.app_name))
            builder.setMessage("" + aMessage)
            builder.setPositiveButton("Ok") { dialog, which ->
                dialog.dismiss();
                // Only "add" and "edit" reach a listener, and the matching listener must have been
                // set, since !! throws otherwise.
                when {
                    mPageType.equals("add", true) -> {
                        mRefreshListener!!.onRefreshUpdate("1", mObjectModule);
                    }
                    mPageType.equals("edit", true) -> {
                        mUpdatListener!!.onUpdateList("1", mObjectModule)
                    }
                }

                try {
                    if ( NetworkManager().isInternetOn(mContext!!)) {
                        // A one-time sync starts only when the stored COMMON_SYNC_TYPE equals "".
                        // The value is set to "FS" first, so a later save meets a different value
                        // and does not start a second sync from here.
                        if( TKPrefs.getString("COMMON_SYNC_TYPE","A") == ""){
                            TKPrefs.putString("COMMON_SYNC_TYPE","FS")
                            (mContext as TKMainActivity).showForeProgressBar()
                            (mContext as TKMainActivity).startOneTimeSync("A", false)
                        }
                    } else {
                        TKHelper().showAlert(mContext!!,"Please check your internet connection")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs after the listener call and any sync start, so this screen closes after
                // every OK press.
                mFragmentManager.onBackPress()
            }
            val alert = builder.create()
            alert.setCanceledOnTouchOutside(false)
            alert.setCancelable(false)
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares the product list. It hides the expand icon and sets a vertical layout. Outside edit
     * mode it also attaches an empty adapter that clickListener fills later. The expand and
     * collapse toggle is wired only if all four of its views were found.
     */
    private fun initRecyclerView(aView: View) {

        aIvSubGridPlus?.setVisibility(View.GONE)
        tvSubgridTitle?.setText(R.string.products)
        aRvGoodArrivalList?.layoutManager = LinearLayoutManager(mContext)
        if (mPageType != "edit") {
            aCOMBaseRecyclerAdapter =  COMBaseRecyclerAdapter(requireActivity(),viewType, arrayListOf(), arrayListOf(),arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }
        if (aIvSubGridMinus != null && aIvSubGridAdd!=null && aIvSubGridPlus!=null && aViewBg!=null)
            addExpandListener(aIvSubGridPlus!!, aIvSubGridMinus!!, aRvGoodArrivalList, aIvSubGridAdd!!, aViewBg!!)
    }
    // Expand and collapse the product list
    private fun addExpandListener(ivSubGridPlus:ImageView,ivSubGridMinus:ImageView, rvSubgrid: RecyclerView?, ivSubGridAdd:ImageView, viewBg:View){
        // Plus shows the list and its background and swaps to the minus icon. Minus hides them and
        // swaps back, so after any tap exactly one of the two icons is visible.
        try {
            ivSubGridPlus.setOnClickListener{
                ivSubGridPlus.visibility = View.GONE
                ivSubGridMinus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }
            ivSubGridMinus.setOnClickListener{
                ivSubGridMinus.visibility = View.GONE
                ivSubGridPlus.visibility = View.VISIBLE
                rvSubgrid?.visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Replaces the adapter contents with the goods items for the item's pallet barcode and returns
     * them. The rows are filtered by GB item ID when the stock-required setting is on and by GA
     * header ID otherwise. A null item or barcode throws at !! before the adapter is cleared; the
     * exception is printed, the adapter keeps its rows and an empty list is returned.
     */
    fun getGoodsArrivalList( aGAHeader: GoodsArrivalItems?): ArrayList<GoodsArrivalItems> {
        try {

            val id = if(TKPrefs.getString("CommunicareStockRequiredEnabled","") == "1") aGAHeader?.getGBItemID() else aGAHeader?.getGAHeaderID()
            val aGoodsList =mDBHelper.getCommunicareGoodsArrivelItemListForPallet(aGAHeader?.getPalletBarcode()!! ,id ?:"", true)
            aCOMBaseRecyclerAdapter?.clear()
            aCOMBaseRecyclerAdapter?.addFields(aGoodsList, viewType)

            return  aGoodsList

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return  arrayListOf()
    }

    // Common spinner list dialog
    private fun customSingleDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout, aListID: java.util.ArrayList<ListValue>, aTitleName: String
    ) {
        // Drops entries whose text field and surname are both empty, so they can never be picked.
        // The copy holds the same ListValue objects, so setCheck below marks entries of the fresh
        // lookup result.
        var aListFilerList: java.util.ArrayList<ListValue> = arrayListOf()
        var aListFilerList1 =  aListID.filter { data-> data.getTextField()?.isNotEmpty() == true || data.getSurName().isNotEmpty() }
        aListFilerList.addAll(aListFilerList1)

        // Pre-marks the current choice. A non-blank String tag marks the entry with that list
        // value ID. Otherwise, an ArrayList tag marks every entry whose ID appears in it. Example:
        // tag "B1" checks only the entry with ID "B1".
        if (aSpinnerLAYTag.tag != null) {
            var aAny =   if(aSpinnerLAYTag.tag is java.util.ArrayList<*>)  aSpinnerLAYTag.tag as ArrayList<ListValue> else ArrayList()
            val aStr =  if(aSpinnerLAYTag.tag is String) aSpinnerLAYTag.tag as String else ""

            if (!aStr.isNullOrBlank()) {
                for(index in aListFilerList.indices) {
                    val aItem = aListFilerList[index]
                    if (aItem.getListValueID() == aStr) {
                        aItem.setCheck(true)
                    }
                }
            } else {
                for(index in aListFilerList.indices) {
                    val aItem = aListFilerList[index]
                    if (aAny.filter { t->  t.getListValueID() == aItem.getListValueID() }.size  >0) {
                        aItem.setCheck(true)
                    }
                }
            }
        }

        // The dialog cannot be cancelled by the back key or an outside touch, so it closes only
        // through OK or Cancel.
        val dialog = activity?.let { Dialog(it) }!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter);
        var aItemRC = dialog.findViewById<RecyclerView>(R.id.list_item)
        val aOKBtnTXT = dialog.findViewById<TextView>(R.id.ok_TXT)
        val aLableTXT = dialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelBtnTXT = dialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = dialog.findViewById<TextView>(R.id.no_list_data_found)
        var aSearchEDT = dialog.findViewById<EditText>(R.id.item_search_EDT)

        // Each text change reruns filter over the full list, so deleting characters brings entries
        // back.
        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(), aListFilerList, aNodataTXT, aItemRC, aTitleName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        aLableTXT.setText(getString(R.string.lookup_title)+" "+aTitleName)

        if (aListFilerList.size > 0) {
            aItemRC.visibility =  View.VISIBLE
            aNodataTXT.visibility =  View.GONE

        } else {
            aNodataTXT.visibility =  View.VISIBLE
            aItemRC.visibility =  View.GONE
            aNodataTXT.text = "No ${aTitleName.toLowerCase()} found"
        }

        mLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        aItemRC.layoutManager = mLayoutManager;
        mSingleSelectionAdapter = TKSingleSelectionAdapter(requireActivity(), aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        dialog.show();
        // OK copies the adapter's selected name into the field and its ID into the layout tag,
        // then clears every lower level, even when the same entry is chosen again. Cancel leaves
        // the field, the tag and the lower levels untouched.
        aOKBtnTXT.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity())
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.setTag(mSingleSelectionAdapter.getDataID())
            clearFieldsValue(aTitleName)
            dialog.dismiss();
        }
        aCancelBtnTXT.setOnClickListener {
            dialog.dismiss();
        }
    }

    /**
     * Empties the text and nulls the tag of every level below the one just chosen, so the lower
     * lookups demand a fresh choice. Example: choosing an Isle clears Level, Position and Bin,
     * while choosing a Bin matches no case and clears nothing.
     */
    private fun clearFieldsValue(aTitleName: String) {
        when (aTitleName) {
            "Positions" -> {
                mView .findViewById<TextInputEditText?>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(null)
            }
            "Levels" -> {
                mView .findViewById<TextInputEditText?>(R.id.warehouse_position_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(null)
            }
            "Isles" -> {
                mView .findViewById<TextInputEditText?>(R.id.warehouse_level_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_position_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(null)
            }
            "Buildings" -> {
                mView .findViewById<TextInputEditText?>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_level_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_position_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(null)
            }
            "Areas" -> {
                mView .findViewById<TextInputEditText?>(R.id.warehouse_building_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_level_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_position_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(null)
                mView .findViewById<TextInputEditText?>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView .findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(null)
            }
        }
    }

    /**
     * Keeps entries whose text field or surname contains the search text, ignoring case; an empty
     * search matches every entry. With matches, the adapter shows them. With none, the list is
     * hidden and a message quotes the search, while the adapter keeps its previous list. Example:
     * "ab" matches "Aisle AB".
     */
    private fun filter( aSearchSTR: String, aItem: java.util.ArrayList<ListValue>,aNoRecordTXT:TextView, aItemRC:RecyclerView, aFiledName: String) {
        var aArrayList = ArrayList<ListValue>()
        for ( data:ListValue in aItem) {
            if ((data.getTextField() ?: "").lowercase(Locale.getDefault())
                    .contains(aSearchSTR.toLowerCase()) ||
                data.getSurName().lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aArrayList.add(data)
            }

        }
        if (aArrayList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(aArrayList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName.toLowerCase()} found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Must be called by the host before an add-mode save, since showBackAlert calls this listener
     * with !!.
     */
    public fun setaRefreshListener(aRefreshListener : RefreshListener, mObjectModule: Module){
        this.mRefreshListener = aRefreshListener
    }
    /**
     * Must be called by the host before an edit-mode save, since showBackAlert calls this listener
     * with !!.
     */
    public fun updateListener(aUpdatListener : UpdateListener, mObjectModule: Module){
        this.mUpdatListener = aUpdatListener
    }


    override fun onStart() {
        super.onStart()
        // Scans reach onMessageEvent only between onStart and onStop. EventBus requires a
        // @Subscribe method in this class in order to register it, and onMessageEvent provides
        // one.
        EventBus.getDefault().register(this);
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the form can be updated directly; events with an empty
     * product ID are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventCommunicare) {
        if (event.getProductId().isNotEmpty()) {
            loadScannedData(event.getProductId())
        }
    }
    private fun loadScannedData(aScannedBarcode: String) {
           try {
               // Handles one scanned barcode. A barcode equal to the pallet barcode of mGoodsItem
               // counts as the pallet scan. Any other barcode is looked up as a location and, when
               // found, fills all six location fields. In edit mode mGoodsItem is null, so every
               // scan takes the location path.
               var aMap: HashMap<String, String> = HashMap()


               val  aAreaId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).getTag() as String else ""
               val  aBuildingId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).getTag() as String else ""
               val  aIsleId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).getTag() as String else ""
               val  aLevelId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).getTag() as String else ""
               val  aBinId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).getTag() as String else ""
               val  aPositionId = if(mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() != null)  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).getTag() as String else ""

               // Records that the location fitting the package is already chosen: a Position for a
               // pallet, or a Bin when isBin. Example: with isBin false and position tag P1, the
               // flag is set before the pallet check below.
               if (!isBin && aPositionId.length > 0) {
                   isScannedPositionBin = true
               } else if (isBin && aBinId.length > 0) {
                   isScannedPositionBin = true
               }



               // Scan order matters. If the pallet is scanned before the location is set,
               // isScannedPallet becomes true but the rows are not marked. Once the location is
               // set, a second pallet scan marks every row scanned and pushes the rows back to the
               // adapter.
               if(aScannedBarcode ==  mGoodsItem?.getPalletBarcode()){
                   isScannedPallet = true

                   if (!isScannedPositionBin) {
                       // When isBin is true and a Position is set but no Bin, this returns without
                       // an alert.
                       if (aPositionId.isEmpty()) {
                           TKHelper().showAlert(mContext!!, "Please Select Position ")
                       }
                       return
                   } else {


                       if (aScannedBarcode == mGoodsItem?.getPalletBarcode()) {
                           val aList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<GoodsArrivalItems>
                           if (aList.isNotEmpty()) {
                               aList.forEach { it.setScanned(true) }
                               aCOMBaseRecyclerAdapter?.updateFields(aList, viewType)
                           }
                       }
                   }
               }else{
                   // Any non-pallet barcode sets this flag, whether or not it resolves to a
                   // location.
                   isScannedPositionBin = true


            // For a box package the Bins table must exist in addition to the five tables checked
            // by isLocationTabelCheckEnable. If it is missing, only the alert is shown and no
            // lookup follows.
            if (isBin) {
                if (mDBHelper.isTableExists("Bins")) {
                    isLocationTabelCheckEnable()
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Kindly Enable the BIN Modules in App "
                    )
                }
            } else {
                isLocationTabelCheckEnable()
            }

            // The flag is cleared at once, so the next scan must pass the table check again.
            if (mLocationTableEnable) {
                mLocationTableEnable = false

                var binScanner: HashMap<String, String> = HashMap()
                // Bins are looked up only for a box package. A match fills all six fields from the
                // returned map keys, with "" for any absent key.
                if (isBin) {
                    binScanner = mDBHelper.getCommunicareScannedBinDetails(aScannedBarcode);
                    if (binScanner.isNotEmpty()) {
                        mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                            .setText(binScanner["AreasName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout)
                            .setTag(binScanner["AreasID"] ?: "")
                        mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                            .setText(binScanner["BuildingsName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout)
                            .setTag(binScanner["BuildingsID"] ?: "")
                        mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                            .setText(binScanner["IslesName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout)
                            .setTag(binScanner["IslesID"] ?: "")
                        mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                            .setText(binScanner["LevelsName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout)
                            .setTag(binScanner["LevelsID"] ?: "")
                        mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                            .setText(binScanner["PositionsName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout)
                            .setTag(binScanner["PositionsID"] ?: "")
                        mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                            .setText(binScanner["BinsName"] ?: "")
                        mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout)
                            .setTag(binScanner["BinsID"] ?: "")
                        aMap = binScanner
                    }
                }

                // The same barcode is then tried as a position, level, isle, building and area, in
                // that order. Each non-empty result overwrites all six fields and aMap, so when a
                // barcode matches more than one table the last match in this order wins.
                val  positionScanner = mDBHelper.getCommunicareScannedPositionDetails(aScannedBarcode,isBin);
                if (positionScanner.isNotEmpty()) {

                    mDBHelper.checkIsPositionOccupied(aScannedBarcode)
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT)
                        .setText(positionScanner["AreasName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout)
                        .setTag(positionScanner["AreasID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT)
                        .setText(positionScanner["BuildingsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout)
                        .setTag(positionScanner["BuildingsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT)
                        .setText(positionScanner["IslesName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout)
                        .setTag(positionScanner["IslesID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT)
                        .setText(positionScanner["LevelsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout)
                        .setTag(positionScanner["LevelsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT)
                        .setText(positionScanner["PositionsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout)
                        .setTag(positionScanner["PositionsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT)
                        .setText(positionScanner["BinsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout)
                        .setTag(positionScanner["BinsID"] ?: "")
                    aMap = positionScanner
                }

                val  levelScanner = mDBHelper.getCommunicareScannedLevelDetails(aScannedBarcode);
                if (levelScanner.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(levelScanner["AreasName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(levelScanner["AreasID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(levelScanner["BuildingsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(levelScanner["BuildingsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(levelScanner["IslesName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(levelScanner["IslesID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(levelScanner["LevelsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(levelScanner["LevelsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(levelScanner["PositionsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(levelScanner["PositionsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(levelScanner["BinsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(levelScanner["BinsID"] ?: "")
                    aMap = levelScanner
                }

                val  isleScanner = mDBHelper.getCommunicareScannedIsleDetails(aScannedBarcode);
                if (isleScanner.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(isleScanner["AreasName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(isleScanner["AreasID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(isleScanner["BuildingsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(isleScanner["BuildingsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(isleScanner["IslesName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(isleScanner["IslesID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(isleScanner["LevelsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(isleScanner["LevelsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(isleScanner["PositionsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(isleScanner["PositionsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(isleScanner["BinsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(isleScanner["BinsID"] ?: "")
                    aMap = isleScanner
                }

                val  buildingsScanner = mDBHelper.getCommunicareScannedBuildingDetails(aScannedBarcode);
                if (buildingsScanner.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(buildingsScanner["AreasName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(buildingsScanner["AreasID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(buildingsScanner["BuildingsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(buildingsScanner["BuildingsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(buildingsScanner["IslesName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(buildingsScanner["IslesID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(buildingsScanner["LevelsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(buildingsScanner["LevelsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(buildingsScanner["PositionsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(buildingsScanner["PositionsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(buildingsScanner["BinsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(buildingsScanner["BinsID"] ?: "")
                    aMap = buildingsScanner
                }

                val  areaScanner = mDBHelper.getCommunicareScannedAreaDetails(aScannedBarcode);
                if (areaScanner.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(areaScanner["AreasName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).setTag(areaScanner["AreasID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(areaScanner["BuildingsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).setTag(areaScanner["BuildingsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(areaScanner["IslesName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).setTag(areaScanner["IslesID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(areaScanner["LevelsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).setTag(areaScanner["LevelsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(areaScanner["PositionsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).setTag(areaScanner["PositionsID"] ?: "")
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(areaScanner["BinsName"] ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).setTag(areaScanner["BinsID"] ?: "")
                    aMap = areaScanner
                }


                // For a box package, having no Bin match is an error even if another level
                // matched. Otherwise the alert appears only when no table matched at all.
                if (binScanner.isEmpty() && isBin) {
                    TKHelper().showAlert(
                        mContext!!,
                        "The package selected is a box and can be moved only into a Bin. Please scan a Bin location barcode."
                    )
                } else if (aMap.isEmpty()) {
                    TKHelper().showAlert(
                        mContext!!,
                        "The package selected is a pallet and can be moved only into a Position. Please scan a Position barcode."
                    )
                }
            }
        }
        }catch (e:Exception){
            // Any exception is printed, and its message, or its text when the message is null, is
            // shown to the user.
            e.printStackTrace()
            TKHelper().showAlert(mContext!!, "${e.message ?: e.toString()}")
        }
    }

    /**
     * Checks the Positions, Levels, Isles, Buildings and Areas tables in that order and alerts on
     * the first missing one. Only when all of them exist does it set mLocationTableEnable, and it
     * never sets the flag to false itself.
     */
    fun isLocationTabelCheckEnable() {
        if (mDBHelper.isTableExists("Positions")) {
            if (mDBHelper.isTableExists("Levels")) {
                if (mDBHelper.isTableExists("Isles")) {
                    if (mDBHelper.isTableExists("Buildings")) {
                        if (mDBHelper.isTableExists("Areas")) {
                            mLocationTableEnable = true
                        } else {
                            TKHelper().showAlert(
                                mContext!!,
                                "Kindly Enable the Area Modules in App "
                            )
                        }
                    } else {
                        TKHelper().showAlert(
                            mContext!!,
                            "Kindly Enable the Building Modules in App "
                        )
                    }
                } else {
                    TKHelper().showAlert(
                        mContext!!,
                        "Kindly Enable the Isle Modules in App "
                    )
                }
            } else {
                TKHelper().showAlert(
                    mContext!!,
                    "Kindly Enable the Level Modules in App"
                )
            }
        } else {
            TKHelper().showAlert(
                mContext!!,
                "Kindly Enable the Position Modules in App "
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
