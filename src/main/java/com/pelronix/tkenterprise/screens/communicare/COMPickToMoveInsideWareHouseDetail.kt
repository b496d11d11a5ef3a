/*
 * Runs a screen that records stock being picked for a move inside the warehouse: a location is
 * chosen by scanning, the stock items at that location are listed, and the rows with a picked
 * quantity are saved locally as one header plus its items. Arguments are read first and set either
 * add or edit mode. After that the views, toolbar, scan button and item list are wired. Scanned
 * barcodes arrive through EventBus and go to loadScannedData, which fills the six location fields
 * and reloads the list. Each location field keeps its display name as text and its ID in the tag
 * of the surrounding TextInputLayout, and insertIntoDB and loadScannedData read those tags back.
 * Saving runs checkValidation, then insertIntoDB, then showBackAlert, which replaces the fragment
 * stack with the completed-moves list and may start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.annotation.SuppressLint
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
import com.pelronix.tkenterprise.adapter.communicare.COMPickToMoveInsideBaseRecyclerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseHeader
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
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
 * Only receives scan events between onStart and onStop, because that is when it is registered with
 * EventBus. Any UI work before onCreateView has inflated mView will fail on the lateinit field.
 */
class COMPickToMoveInsideWareHouseDetail : Fragment(), CommonValues {

  /**
   * Only the catch block in loadScannedData uses this shared instance; every other call site
   * builds a new TKHelper on the spot.
   */
  val mTKHelper: TKHelper by lazy { TKHelper() }
  /**
   * Holds whatever updateListener last stored; nothing else in this class reads or writes it.
   */
  var mUpdatListener: UpdateListener? = null
  /**
   * Filled only in add mode from the "GoodsItem" argument. Its pallet ID sets isBin in
   * clickListener and decides whether insertIntoDB demands a bin. In edit mode it stays null, so
   * neither of those comparisons matches.
   */
  var mGoodsItem: GoodsArrivalItems? =null
  var mContext: Context? = null
  /**
   * Created first thing in init. getBundle reads it in edit mode, so it must exist before
   * getBundle runs.
   */
  lateinit var mDBHelper: TKDbHelper
  lateinit var mFragmentManager: TKFragmentManager
  lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
  lateinit var mView: View
  var mRefreshListener: RefreshListener? = null
  var mEditWareHouseItemList: ArrayList<WareHouseItems> = ArrayList()
  /**
   * getBundle overwrites this default depending on whether the arguments hold an "add" key or an
   * "edit" key. Some checks compare it case-insensitively and others exactly, so keep the values
   * lowercase.
   */
  var mPageType = "add"   // add or edit
  /**
   * Add mode creates this in initRecyclerView with empty lists. Edit mode creates it later in
   * clickListener from the saved scan list. Every call on it is null-safe, except the casts in
   * checkValidation.
   */
  var aCOMBaseRecyclerAdapter : COMPickToMoveInsideBaseRecyclerAdapter? = null
  /**
   * Only set in edit mode, from the "wareHouse" argument through a safe cast, so a missing or
   * wrong-typed argument leaves it null. clickListener uses its header ID to load the saved scan
   * list.
   */
  var aPickFromWarehouseHeader: PickFromWarehouseHeader? = null
  /**
   * Passed unchanged as the view type on every adapter call: construction, retreiveData, addFields
   * and updateFields.
   */
  var viewType = "Picked to Inside Move Warehouse"
  private var mGA_ID = ""
  /**
   * getBundle always assigns this, first an empty Module and then the "pass_Module" argument when
   * arguments exist. It supplies the toolbar title, the module ID for the role check, and the
   * bundle passed to the completed list.
   */
  private lateinit var mObjectModule: Module
  /**
   * Casts lazily on first use, so the first access must happen while the fragment is attached to
   * an activity.
   */
  val mActivity: Activity by lazy { activity as Activity }

  var aRvGoodArrivalList: RecyclerView? = null
  var aIvSubGridAdd: ImageView? = null
  var aIvSubGridMinus: ImageView? = null
  var aIvSubGridPlus: ImageView? = null
  var aViewBg: View? = null
  var aiEditGaNumber: TextView? = null
  var tvSubgridTitle : TextView? = null
  private lateinit var mLayoutManager: LinearLayoutManager
  var notification_count_txt: TextView? = null
  var aPickTOMoveInsideScanList = ArrayList<PickFromWarehouseItems>()
  private var mgProgressDialog : TKProgressDialog? = null
  /**
   * True only in add mode when the goods item's pallet ID equals the fixed ID checked in
   * clickListener. It makes loadScannedData require a bin instead of a position and also look up
   * bin details.
   */
  private var isBin : Boolean = false
  /**
   * Becomes true once a position (or a bin, in bin mode) is set, or as soon as any non-pallet
   * barcode is scanned. No shown code sets it back to false, so it stays true for the rest of this
   * fragment's life.
   */
  private var isScannedPositionBin : Boolean = false
  private var isScannedPallet : Boolean = false
  /**
   * Loaded in edit mode from the breakdown table. loadScannedData matches scanned barcodes against
   * the pallet barcodes in this list.
   */
  var mGoodsBreakdownItem: ArrayList<GoodsBreakdownItem>? =null
  /**
   * isLocationTabelCheckEnable sets this to true only when all five location tables exist.
   * loadScannedData reads it and immediately resets it to false, so every scan checks the tables
   * again.
   */
  private var mLocationTableEnable = false

  /**
   * mContext is taken from the activity here, and init runs before the view is returned, so all
   * listeners and the adapter exist before onViewCreated applies the colours.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    mView = inflater.inflate(R.layout.fragment_pick_to_move_inside_warehouse_detail, container, false)
    mContext = activity
    init(mView)
    return mView
  }

  /**
   * Colours the toolbar from the UI settings, then the status bar. Both need the inflated view and
   * mContext from onCreateView.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mContext?.let { UIBuildingHelper(it).updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav)) }
    updateStatusBarColor()
  }

  /**
   * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
   * Window.statusBarColor to take effect. Clearing FLAG_FULLSCREEN makes the status bar visible.
   * mContext!! throws if this is called before onCreateView.
   */
  fun updateStatusBarColor() {
    val uiSettingsHelper = UISettingsHelper(mContext!!)
    val uiColor = uiSettingsHelper.getAppHeaderBackground()
    val window = requireActivity().window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(
      WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    )
    requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.statusBarColor = uiColor
  }

    /**
     * The steps run in a fixed order. The DB helper comes before getBundle because edit mode
     * queries the database. getBundle comes before setToolbar because the toolbar depends on the
     * mode and module. findView comes before initRecyclerView and clickListener because both use
     * the found views. An exception at any step skips all the steps after it and is only printed.
     */
    fun init(mView: View) {
        try {
            mDBHelper = TKDbHelper(requireActivity())
            mFragmentManager = TKFragmentManager(requireActivity())

            // requireArguments throws IllegalStateException when the fragment has no arguments.
            // The catch below then swallows it, and nothing after this line runs, including the
            // toolbar and listeners.
            requireArguments()

            getBundle()

            setToolbar(mView)
            findView(mView)
            initRecyclerView(mView)
            clickListener(mView)

            // All six location fields become display-only. Their values come only from scans, from
            // setDefaultSelection, or from the selection dialog.
            setSpinner(mView.findViewById(R.id.warehouse_area_spinner_EDT))
            setSpinner(mView.findViewById(R.id.warehouse_building_spinner_EDT))
            setSpinner(mView.findViewById(R.id.warehouse_isle_spinner_EDT))
            setSpinner(mView.findViewById(R.id.warehouse_level_spinner_EDT))
            setSpinner(mView.findViewById(R.id.warehouse_position_spinner_EDT))
            setSpinner(mView.findViewById(R.id.warehouse_bin_spinner_EDT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

  /**
   * Changes clickability only. setSpinner has already disabled and unfocused these fields, so
   * enabling here does not make them editable.
   */
  fun setHeaderFieldEnable(aStatus: Boolean) {
    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).isClickable = aStatus
    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).isClickable = aStatus
    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).isClickable = aStatus
    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).isClickable = aStatus
    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).isClickable = aStatus
    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).isClickable = aStatus
  }

  /**
   * Connects the internal scanner up front only when the saved scan mode is exactly "Internal
   * Scanner". The scan icon starts the external scanner only for "External Scanner"; any other
   * value, including an unset one, uses the internal scan.
   */
  private fun clickListener(aView: View) {
    try {
      if (TKPrefs.getString("SETTINGS_SCAN_MODE", "").equals("Internal Scanner")) {
        (activity as TKMainActivity).barcodeInternalScanConnect()
      }

      aView.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
        if (TKPrefs.getString("SETTINGS_SCAN_MODE", "").equals("External Scanner")) {
          (activity as TKMainActivity).barcodeScanClick()
        } else {
          (activity as TKMainActivity).barcodeInternalScan()
        }
      }

      // Edit mode replaces any adapter built earlier with one filled from the saved scan list for
      // this header. Add mode only works out isBin, because initRecyclerView has already attached
      // an empty adapter.
      if (mPageType.equals("edit", true)) {
        val aScanList = mDBHelper.getScanPickToMoveCommunicareWareHouseItemList("", aPickFromWarehouseHeader?.getPWHHeaderID().toString(), null, true, "0")

        aCOMBaseRecyclerAdapter = COMPickToMoveInsideBaseRecyclerAdapter(requireActivity(), viewType, ArrayList(),
                ArrayList(), ArrayList(), ArrayList(), aScanList,ArrayList(), true)
          aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
      } else {
        // equals on a nullable string returns false for a null pallet ID, so a goods item without
        // a pallet ID gives isBin = false.
        if (mGoodsItem?.getPalletID().equals("19100000-0000-0000-0000-192000000004")) {
          isBin = true
        } else {
          isBin = false
        }
      }

      // The save icon runs the whole save chain: checkValidation, then insertIntoDB, then
      // showBackAlert.
      aView.findViewById<ImageView>(R.id.common_nav_save_img)!!.setOnClickListener {
        checkValidation()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Puts the stored area and building names into the fields and the matching stored IDs into the
   * layout tags, using the same text-and-tag pairing as scanning.
   */
  private fun setDefaultSelection() {
    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(TKPrefs.getString("AreasValue", ""))
    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = TKPrefs.getString("AreasID", "")

    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(
            TKPrefs.getString(
                    "BuildingsValue",
                    ""
            )
    )
    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = TKPrefs.getString(
            "BuildingsID",
            ""
    )
  }

  /**
   * Adds one column name and its tag value for each location field whose tag is set, in the order
   * area, building, isle, level. For example, with only area and building set, the columns become
   * [Area, BuildingName]. The tags are cast to String, so a list stored in a tag would throw here.
   */
  private fun checkTag(aView: View, aWhereColumn: ArrayList<String>, aWhereColumnValue: ArrayList<String>) {
    if (aView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag != null) {
      aWhereColumn.add("Area")
      aWhereColumnValue.add(aView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String)
    }
    if (aView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag != null) {
      aWhereColumn.add("BuildingName")
      aWhereColumnValue.add(aView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String)
    }
    if (aView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag != null) {
      aWhereColumn.add("IsleName")
      aWhereColumnValue.add(aView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String)
    }
    if (aView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag != null) {
      aWhereColumn.add("Level")
      aWhereColumnValue.add(aView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String)
    }
  }

  /**
   * Blocks focus, the keyboard and the cursor, and disables the field, so the user cannot type a
   * location by hand.
   */
  private fun setSpinner(aText: TextInputEditText) {
    aText.isFocusable = false
    aText.showSoftInputOnFocus = false
    aText.isCursorVisible = false
    aText.isEnabled = false
  }

  /**
   * when takes the first key that matches, so arguments holding both "add" and "edit" are treated
   * as add. The casts of "GoodsItem" and "pass_Module" are unchecked and throw if the value is
   * missing or of another type; init's catch then stops setup.
   */
  @Suppress("DEPRECATION")
  private fun getBundle() {
    mObjectModule = Module()
    if (arguments != null) {
      val bundle = requireArguments()

      when {
        bundle.containsKey("add") -> {
          mPageType = "add"
          mGoodsItem = bundle.getSerializable("GoodsItem") as GoodsArrivalItems
          mGA_ID = mGoodsItem?.getGAHeaderID() ?: ""
        }
        bundle.containsKey("edit") -> {
          mPageType = "edit"
          aPickFromWarehouseHeader = bundle.getSerializable("wareHouse") as? PickFromWarehouseHeader
          // Loads the breakdown list whose pallet barcodes let loadScannedData tell a pallet scan
          // from a location scan.
          mGoodsBreakdownItem = mDBHelper.getGoodsBreakDownEditItemList("Comm_GoodsBreakdownItem", "","GoodsBreakDownList")
        }
      }
      mObjectModule = bundle.getSerializable("pass_Module") as Module
    }
  }

  /**
   * A back-stack count of 1 means this is the root screen: it shows the drawer icon and hides
   * save. Otherwise it shows back, scan and save. Edit mode then overrides save visibility: the
   * fixed user type always gets save, and other users get it only if the security role check for
   * this module with "1" passes.
   */
  private fun setToolbar(aView: View) {
    try {
      val aBackStackCount = mFragmentManager.mBackStackCount
      if (aBackStackCount == 1) {
        aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
        aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity).openDrawer() }
        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName() ?: ""
      } else {
        aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
        aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
        aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
        aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName() ?: ""
      }

      if (mPageType.equals("edit", true)) {
        aView.findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
        if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {
          aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
        } else {
          if (TKSecurityRole(requireActivity()).setStaticFormRole(mObjectModule.getModuleID() ?: "", "1")) {
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
          } else {
            aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
          }
        }
      }

      // The notification badge is hidden here before the helper updates notification state for
      // this view.
      notification_count_txt = aView.findViewById(R.id.notification_count_txt)
      notification_count_txt!!.visibility = View.GONE

      // Hides the keyboard before popping the back stack, so it does not stay open over the
      // previous screen.
      aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
        TKHelper().hideKeyboard(requireActivity())
        mFragmentManager.onBackPress()
      }
      TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Caches the list views used by initRecyclerView and addExpandListener. Any ID missing from the
   * layout leaves that field null.
   */
  private fun findView(aView: View) {
    try {
      aRvGoodArrivalList = aView.findViewById(R.id.rvGoodArrivalList)
      aIvSubGridAdd = aView.findViewById(R.id.ivSubGridAdd)
      aIvSubGridMinus = aView.findViewById(R.id.ivSubGridMinus)
      aIvSubGridPlus = aView.findViewById(R.id.ivSubGridPlus)
      aViewBg = aView.findViewById(R.id.ViewBg)
      aiEditGaNumber = aView.findViewById(R.id.mi_edit_ga_number)
      tvSubgridTitle = aView.findViewById(R.id.tvSubgridTitle)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

    /**
     * Both modes do the same thing. They read the adapter rows and keep those whose pickedQty is
     * non-null, non-empty and greater than zero as an Int. For example, quantities "3", "", "0"
     * and null keep only the "3" row. An empty adapter list shows a toast; a list with no positive
     * quantity shows an alert.
     */
    private fun checkValidation() {
        TKHelper().hideKeyboard(mContext!!)
        if (mPageType.equals(
                "add"
            )
        ) {
            val aGoodsArrivalList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PickFromWarehouseItems>
            if (!(aGoodsArrivalList.isEmpty())) {
                val aPickFromWarehouseItems: ArrayList<PickFromWarehouseItems> = ArrayList()
                for (i in aGoodsArrivalList) {
                    // toInt() throws NumberFormatException for text such as "2.5", and this method
                    // has no try block.
                    if (i.pickedQty != null && !(i.pickedQty.equals(
                            ""
                        )) && i.pickedQty!!.toInt() > 0
                    ) {

                        aPickFromWarehouseItems.add(i)
                    }
                }
                if (aPickFromWarehouseItems.size > 0) {
                    insertIntoDB(aPickFromWarehouseItems)
                } else {
                    TKHelper().showAlert(mActivity, "Please Enter Picked Quantity")
                }
            } else {
                Toast.makeText(mActivity,"no change in the list",Toast.LENGTH_LONG).show()
            }
        } else if (mPageType.equals("edit")) {
            val aGoodsArrivalList = aCOMBaseRecyclerAdapter?.retreiveData(viewType) as ArrayList<PickFromWarehouseItems>
            if (!(aGoodsArrivalList.isEmpty())) {
                val aPickFromWarehouseItems: ArrayList<PickFromWarehouseItems> = ArrayList()
                for (i in aGoodsArrivalList) {
                    if (i.pickedQty != null && !(i.pickedQty.equals(
                            ""
                        )) && i.pickedQty!!.toInt() > 0
                    ) {

                        aPickFromWarehouseItems.add(i)
                    }
                }
                if (aPickFromWarehouseItems.size > 0) {
                    insertIntoDB(aPickFromWarehouseItems)
                } else {
                    TKHelper().showAlert(mActivity, "Please Enter Picked Quantity")
                }
            } else {
                Toast.makeText(mActivity,"no change in the list",Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The header ID, timestamp and user are computed once. The six location IDs are read from the
     * layout tags, with an unset tag read as an empty string. The checks run area, building, isle,
     * level, then position; the first empty one shows its alert, and nothing is written.
     */
    private fun insertIntoDB(aGoodsArrivalList: List<PickFromWarehouseItems>) {
        val aHeaderID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
        val aCreatedOn = TKHelper().getUTCTime()
        val aCreatedBy: String = TKHelper().getCurrentUser()
        val aAreasID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String? ?: ""
        val aBuildingsID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String? ?: ""
        val aIsleID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String? ?: ""
        val aLevelID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String? ?: ""
        var aBinID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag as String? ?: ""
        val aPositionID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag as String? ?: ""

        if (mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag != null) {
            aBinID = mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag as String
        }

        if (aAreasID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Area")
        } else if (aBuildingsID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Building")
        } else if (aIsleID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Isle")
        } else if (aLevelID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Level")
        } else if (aPositionID.isEmpty()) {
            TKHelper().showAlert(mContext!!, "Please Select Position")
        } else {
            // A bin is required only when the goods item carries the fixed pallet ID. In edit mode
            // mGoodsItem is null, so this branch never requires a bin.
            if (mGoodsItem?.getPalletID().equals("19100000-0000-0000-0000-192000000004")) {
                if(aBinID.isEmpty()){
                    TKHelper().showAlert(mContext!!, "Please Select Bin")
                    return
                }
            } else {
                if (aPositionID.isEmpty()) {
                    TKHelper().showAlert(mContext!!, "Please Select Position")
                    return
                }
            }

            val aPickFromWarehouseHeader = ArrayList<PickFromWarehouseHeader>()

            val aPickFromWarehouseHeaderObj = PickFromWarehouseHeader()
            aPickFromWarehouseHeaderObj.setPWHHeaderID(aHeaderID)
            aPickFromWarehouseHeaderObj.setPickedDate(aCreatedOn)
            aPickFromWarehouseHeaderObj.setAreasID(aAreasID)
            aPickFromWarehouseHeaderObj.setBuildingID(aBuildingsID)
            aPickFromWarehouseHeaderObj.setIsleID(aIsleID)
            aPickFromWarehouseHeaderObj.setLevelID(aLevelID)
            // An empty bin ID is replaced by the fixed ID on this line, so the header is never
            // saved with an empty bin value.
            val binOf = if (aBinID.isEmpty()) "00000000-0000-0000-0000-000000000000" else aBinID
            aPickFromWarehouseHeaderObj.setBinID(binOf)
            aPickFromWarehouseHeaderObj.setPositionID(aPositionID)

            // Created and modified fields share the same time and user. The new row is marked
            // active, not deleted, local and synced.
            aPickFromWarehouseHeaderObj.setIsActive("1")
            aPickFromWarehouseHeaderObj.setCreatedOn(aCreatedOn)
            aPickFromWarehouseHeaderObj.setCreatedBy(aCreatedBy)
            aPickFromWarehouseHeaderObj.setModifiedOn(aCreatedOn)
            aPickFromWarehouseHeaderObj.setModifiedBy(aCreatedBy)
            aPickFromWarehouseHeaderObj.setIsDeleted("0")
            aPickFromWarehouseHeaderObj.setDeletedOn("")
            aPickFromWarehouseHeaderObj.setDeletedBy("")
            aPickFromWarehouseHeaderObj.setIsLocal("1")
            aPickFromWarehouseHeaderObj.setIsSynced("1")

            aPickFromWarehouseHeader.add(aPickFromWarehouseHeaderObj)

            // Items are written only if the header insert returns true. If it returns false, no
            // items are saved and no message appears.
            if (mDBHelper.insertPickFromWarehouseHeader(aPickFromWarehouseHeader)) {
                if (!(aGoodsArrivalList.isEmpty())) {
                    val aPickFromWarehouseItemsList = ArrayList<PickFromWarehouseItems>()
                    // Each item gets its own new ID and the shared header ID that links it to the
                    // header. Only WHItemID and the picked quantity are copied from the adapter
                    // row.
                    for (aGoodsArrivalObj in aGoodsArrivalList) {

                        val aPickFromWarehouseItemObj = PickFromWarehouseItems()
                        val aItemID: String = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                        val aCreatedOn: String = TKHelper().getUTCTime()
                        val aCreatedBy: String = TKHelper().getCurrentUser()

                        aPickFromWarehouseItemObj.setPWHItemID(aItemID)
                        aPickFromWarehouseItemObj.setPWHHeaderID(aHeaderID)
                        aPickFromWarehouseItemObj.setWHItemID(aGoodsArrivalObj.getWHItemID())
                        aPickFromWarehouseItemObj.setPickedQty(aGoodsArrivalObj.getPickedQty())

                        aPickFromWarehouseItemObj.setIsActive("1")
                        aPickFromWarehouseItemObj.setCreatedOn(aCreatedOn)
                        aPickFromWarehouseItemObj.setCreatedBy(aCreatedBy)
                        aPickFromWarehouseItemObj.setModifiedBy(aCreatedBy)
                        aPickFromWarehouseItemObj.setModifiedOn(aCreatedOn)
                        aPickFromWarehouseItemObj.setIsDeleted("0")
                        aPickFromWarehouseItemObj.setDeletedOn("")
                        aPickFromWarehouseItemObj.setDeletedBy("")
                        aPickFromWarehouseItemObj.setIsLocal("1")
                        aPickFromWarehouseItemObj.setIsSynced("1")

                        aPickFromWarehouseItemsList.add(aPickFromWarehouseItemObj)
                    }
                    mDBHelper.insertPickFromWarehouseItems(aPickFromWarehouseItemsList)
                    // After the items insert, the success dialog appears. Its Ok button moves on
                    // to the completed list.
                    showBackAlert("Saved successfully ")
                }
            }
        }
    }

    /**
     * Touching outside cannot dismiss the dialog, so leaving happens only through Ok. Ok first
     * clears the whole fragment stack and opens the completed-moves list with the module. Only
     * after that does it check the network and the sync type.
     */
    @Suppress("DEPRECATION")
    private fun showBackAlert(aMessage: String) {
        try {
            val aBuilder = AlertDialog.Builder(activity)
            aBuilder.setTitle(requireActivity().resources.getString(R.string.app_name))
            aBuilder.setMessage(aMessage)
            aBuilder.setPositiveButton("Ok") { dialogInterface, _ ->
                dialogInterface.dismiss()

                if (mPageType.equals("add", true)) {
                } else if (mPageType.equals("edit", true)) {
                }

                val mBundle = Bundle()
                mBundle.putSerializable("pass_Module", mObjectModule)
                // Clearing every fragment before adding the list means Back cannot return to this
                // form after a save.
                mFragmentManager.clearAllFragments()
                mFragmentManager.updateContent(
                    COMCompletePickMoveList(),
                    "COMCompletePickMoveList",
                    mBundle
                )

                try {
                    // A sync starts only when the device is online and the stored COMMON_SYNC_TYPE
                    // is an empty string. The stored value is then set to "FS" before the progress
                    // bar and a one-time sync of type "A" start. When offline, only an alert is
                    // shown.
                    if (NetworkManager().isInternetOn(mContext!!)) {
                        if (TKPrefs.getString(
                                "COMMON_SYNC_TYPE",
                                "A"
                            ) == ""
                        ) {
                            TKPrefs.putString(
                                "COMMON_SYNC_TYPE",
                                "FS"
                            )
                            (mContext as TKMainActivity).showForeProgressBar()
                            (mContext as TKMainActivity).startOneTimeSync("A", false)
                        }
                    } else {
                        TKHelper().showAlert(mContext!!, "Please check your internet connection")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val aAlertDialog = aBuilder.create()
            aAlertDialog.setCanceledOnTouchOutside(false)
            aAlertDialog.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Hides the plus icon and the GA number, and titles the sub-grid as products. Add mode
     * attaches an empty adapter here. Edit mode leaves the adapter to clickListener, which init
     * calls afterwards.
     */
    private fun initRecyclerView(aView: View) {
        aIvSubGridPlus?.visibility = View.GONE
        tvSubgridTitle?.text = getString(R.string.products)
        aiEditGaNumber?.text = ""
        aiEditGaNumber?.visibility = View.GONE

        aRvGoodArrivalList?.layoutManager = LinearLayoutManager(mContext)

        if (!mPageType.equals("edit")) {
            aCOMBaseRecyclerAdapter = COMPickToMoveInsideBaseRecyclerAdapter(requireActivity(), viewType,
              ArrayList(), ArrayList(),ArrayList(),ArrayList(), ArrayList(), ArrayList(), false, false, null,0)
            aRvGoodArrivalList?.adapter = aCOMBaseRecyclerAdapter
        }

        // Expand and collapse are wired only when all four views were found, because
        // addExpandListener needs non-null views.
        if (aIvSubGridMinus != null && aIvSubGridPlus != null && aIvSubGridAdd != null && aViewBg != null) {
            addExpandListener(aIvSubGridPlus!!, aIvSubGridMinus!!, aRvGoodArrivalList, aIvSubGridAdd!!, aViewBg!!)
        }
    }

    /**
     * Plus shows the list and its background and swaps itself for minus. Minus hides both and
     * swaps back. Each button hides itself, so only one of the two is visible after any tap.
     */
    private fun addExpandListener(ivSubGridPlus: ImageView, ivSubGridMinus: ImageView, rvSubgrid: RecyclerView?, ivSubGridAdd: ImageView, viewBg: View) {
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
   * Loads the arrival items for the goods item's pallet barcode and header ID and replaces the
   * adapter contents with them. A null item or null barcode throws at the !! before the adapter is
   * cleared, so the adapter keeps its rows and an empty list is returned.
   */
  fun getGoodsArrivalList(aGAHeader: GoodsArrivalItems?): ArrayList<GoodsArrivalItems>{
    try {
      val aGoodsArrivalItem: ArrayList<GoodsArrivalItems> = mDBHelper.getCommunicareGoodsArrivelItemListForPallet(aGAHeader?.getPalletBarcode()!!,aGAHeader?.getGAHeaderID()?:"",true)
      aCOMBaseRecyclerAdapter?.clear()
      aCOMBaseRecyclerAdapter?.addFields(aGoodsArrivalItem,viewType)
      return aGoodsArrivalItem
    } catch (e: Exception) {
      e.printStackTrace()
      return ArrayList()
    }
  }

    /**
     * Keeps the entries that have a non-empty text field or a non-empty surname, and pre-checks
     * those matching the layout's current tag. It then shows a modal single-choice dialog with
     * search. Ok copies the chosen name into the field and the chosen ID into the tag, then clears
     * the dependent fields. Cancel changes nothing.
     */
    private fun customSingleDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aTitleName: String
    ) {
        val aListFilerList: ArrayList<ListValue> = ArrayList()

        if (aListID.size > 0) {
            for (data in aListID) {
                if ((data.getTextField() != null && data.getTextField()!!.isNotEmpty()) || data.getSurName().isNotEmpty()) {
                    aListFilerList.add(data)
                }
            }
        }

        // A String tag pre-checks the entry with that exact ID. A list tag pre-checks every entry
        // whose ID appears in the list. A blank String tag falls into the list branch with an
        // empty list, so nothing is checked.
        if (aSpinnerLAYTag.tag != null) {
            var mSTR = ""
            var mTagArraylist: ArrayList<ListValue> = ArrayList()
            if (aSpinnerLAYTag.tag is String) {
                mSTR = aSpinnerLAYTag.tag as String
            } else if (aSpinnerLAYTag.tag is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                mTagArraylist = aSpinnerLAYTag.tag as ArrayList<ListValue>
            }
            if (mSTR.isNotBlank()) {
                for (data in aListFilerList) {
                    if (data.getListValueID().equals(mSTR)) {
                        data.isCheck = true
                    }
                }
            } else {
                for (data in aListFilerList) {
                    val aTemp = mTagArraylist.filter { it.getListValueID().equals(data.getListValueID()) }
                    if (aTemp.size > 0) {
                        data.isCheck = true
                    }
                }
            }
        }


        // setCancelable(false) means the dialog closes only through Ok or Cancel.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val okTxt: TextView = dialog.findViewById(R.id.ok_TXT)
        val lableTxt: TextView = dialog.findViewById(R.id.lable_txt)
        val cancelTxt: TextView = dialog.findViewById(R.id.cancel_TXT)
        val aNodataTXT: TextView = dialog.findViewById(R.id.no_list_data_found)
        val searchEdt: EditText = dialog.findViewById(R.id.item_search_EDT)


        // Every edit of the search box filters the list from the full set of entries, not from the
        // previous result, so deleting characters brings entries back.
        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(aEditText: Editable?) {
                filter(aEditText.toString(), aListFilerList, aNodataTXT, aItemRC, aTitleName)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        lableTxt.text = getString(R.string.lookup_title) + " " + aTitleName

        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // For example, the title "Positions" with no usable entries shows "No positions
            // found".
            aNodataTXT.text = "No " + aTitleName.lowercase(Locale.getDefault()) + " found"
        }

        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        // This field is shared with filter, which pushes filtered results into this adapter. The
        // shared field therefore points at the adapter of the most recently opened dialog.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(requireActivity(), aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter

        dialog.show()

        okTxt.setOnClickListener {
            TKHelper().hideKeyboard(requireActivity())
            aSpinnerEDT.setText(mSingleSelectionAdapter.getDataName())
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            // Runs after the new tag is stored, so only the levels below the chosen one are reset.
            clearFieldsValue(aTitleName)
            dialog.dismiss()
        }

        cancelTxt.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The levels are ordered area > building > isle > level > position > bin. Choosing one level
     * empties the text and tag of every level below it; for example, "Isles" clears level,
     * position and bin. The title must match a case exactly. Any other title, such as "Bins",
     * clears nothing.
     */
    private fun clearFieldsValue(aTitleName: String) {
        when (aTitleName) {
            "Areas" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
            "Buildings" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
            "Isles" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
            "Levels" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = null
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
            "Positions" -> {
                mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText("")
                mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = null
            }
        }
    }

    /**
     * Matches the search text case-insensitively against the text field or the surname, using the
     * default locale. Any match goes to the shared selection adapter; no match hides the list. For
     * example, "b7" in the "Positions" dialog with no hits shows: No positions found for "b7".
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String
    ) {
        val filteredSpinerItem = ArrayList<ListValue>()
        for (item in aItem) {
            if (item.getTextField()!!
                    .lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
                || item.getSurName()
                    .lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredSpinerItem.add(item)
            }
        }
        if (filteredSpinerItem.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filteredSpinerItem)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text =
                "No " + aFiledName.lowercase(Locale.getDefault()) + " found for \"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }


  /**
   * Only stores the refresh listener; the module parameter is not used.
   */
  fun setaRefreshListener(aRefreshListener: RefreshListener, mObjectModule: Module) {
    mRefreshListener = aRefreshListener
  }

  fun updateListener(aUpdatListener: UpdateListener, mObjectModule: Module) {
    mUpdatListener = aUpdatListener
  }


  /**
   * Registering in onStart and unregistering in onStop keeps the pair balanced. EventBus throws if
   * the same subscriber is registered twice.
   */
  override fun onStart() {
    super.onStart()
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Delivered on the main thread, so loadScannedData can update views directly. Events with an
   * empty product ID are dropped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: MessageEventCommunicare) {
    if(event.getProductId().isNotEmpty()) {
      loadScannedData(event.getProductId())
    }
  }

  /**
   * A scan is first classed as a pallet or a location. A pallet scan needs a location to be chosen
   * already, then lists that pallet's items at the position that have a positive quantity. Any
   * other scan is treated as a location barcode: it is looked up at each level, the six fields are
   * filled, and the items at the resulting position are listed. Every exception becomes an alert
   * showing its message.
   */
  @SuppressLint("NotifyDataSetChanged")
  private fun loadScannedData(name: String) {
    try {
        // Uses mGoodsBreakdownItem, which getBundle fills only in edit mode; when it is null no
        // scan counts as a pallet. The iterator is taken before the size check and its sequence
        // can be consumed once.
        val iterator: Iterator<GoodsBreakdownItem> = (mGoodsBreakdownItem ?: ArrayList()).iterator()
        // onMessageEvent passes only non-empty names, and this value stays empty when no breakdown
        // entry matches. So an unmatched scan always takes the location branch below.
        var aPalletBarcodeName =""
        if((mGoodsBreakdownItem?.size ?: 0)>0) {
            aPalletBarcodeName = iterator.asSequence()
                .filter { it.getPalletBarcode().equals(name) }.toList().let {
                    if (it.isNotEmpty()) {
                        it[0].getPalletBarcode().toString()
                    } else {
                        ""
                    }
                }
        }

        // An empty map that serves as the bin details when not in bin mode, so the position
        // fallback further down never sees null.
        val aTag = HashMap<String, String>()
        val aAreasID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag as String? ?: ""
        val aBuildingsID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag as String? ?: ""
        val aIsleID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag as String? ?: ""
        val aLevelID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag as String? ?: ""
        val aBinID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag as String? ?: ""
        val aPositionID: String =
            mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag as String? ?: ""

        // For example, outside bin mode with a position tag already set, the position counts as
        // chosen. In bin mode only a set bin tag counts.
        if (!isBin && aPositionID.isNotEmpty()) {
            isScannedPositionBin = true
        } else if (isBin && aBinID.isNotEmpty()) {
            isScannedPositionBin = true
        }
        if (name == aPalletBarcodeName) {
            isScannedPallet = true
            // A pallet scanned before a location is chosen always stops here. The alert appears
            // only when the position is empty; in bin mode with a position set but no bin, the
            // scan is dropped silently.
            if (!isScannedPositionBin) {
                if (aPositionID.isEmpty()) {
                        TKHelper().showAlert(mContext!!, "Please Select Position")
                }
                return
            } else {
                if (name == aPalletBarcodeName) {
                    // Uses the position ID from the fields and keeps rows with a non-empty
                    // WHItemID and a quantity above zero. A non-integer quantity throws, and the
                    // outer catch shows the error.
                    val aScannedPickedItems = mDBHelper.getScanPickToMoveInsideWareHouseItemListCommunicare("", name, aPositionID, true, "1").filter {
                        if (it.getWHItemID() != null && it.getWHItemID() != "") {
                            (it.qty.toString().toInt() > 0)
                        } else
                            false
                    }

                    if (aScannedPickedItems.isNotEmpty() && aScannedPickedItems.isNotEmpty()) {
                        if (aScannedPickedItems.isNotEmpty()) {
                            aScannedPickedItems.forEach {
                                it.setScanned(true)
                            }
                            aCOMBaseRecyclerAdapter?.clear()
                            // Every listed row is marked as scanned, and the adapter contents are
                            // replaced rather than merged.
                            aCOMBaseRecyclerAdapter?.updateFields(aScannedPickedItems as ArrayList<PickFromWarehouseItems>,viewType)
                        }
                    } else {
                        TKHelper().showAlert(mContext!!, "There is no Product in this  position ")
                        return
                    }
                }
            }
        } else {
            // Any location barcode counts as a chosen location before it is checked for validity,
            // so a later pallet scan passes the check above even if this barcode matched nothing.
            isScannedPositionBin = true
            // Bin mode needs the Bins table as well as the five tables checked by
            // isLocationTabelCheckEnable. If a table is missing, the flag stays false, the alert
            // is shown, and the method does nothing more.
            if(isBin) {
                if(mDBHelper.isTableExists("Bins")) {
                    isLocationTabelCheckEnable()
                } else {
                    TKHelper().showAlert(mContext!!, "Kindly Enable the BIN Modules in App ")
                }
            } else {
                isLocationTabelCheckEnable()
            }


            if (mLocationTableEnable) {
                // Reset right away so the next scan runs the table check again.
                mLocationTableEnable = false
                var aBinDetail: MutableMap<String, String> = aTag
                if (isBin) {
                    aBinDetail = mDBHelper.getCommunicareScannedBinDetails(name)
                }

                // A bin match fills all six fields and their tags. A key missing from the map
                // gives an empty text and an empty tag.
                if (isBin && aBinDetail.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aBinDetail["AreasName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aBinDetail["AreasID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aBinDetail["BuildingsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aBinDetail["BuildingsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aBinDetail["IslesName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aBinDetail["IslesID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aBinDetail["LevelsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aBinDetail["LevelsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aBinDetail["PositionsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aBinDetail["PositionsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aBinDetail["BinsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aBinDetail["BinsID"]?.toString() ?: ""
                }


                // Position details are looked up with the bin flag. When the stock-required
                // preference is "1" and the position holds no stock, the alert ends the scan
                // before the position values are written. Any bin values written above stay in
                // place.
                var aPositionDetail: MutableMap<String, String> = mDBHelper.getCommunicareScannedPositionDetails(name, isBin)
                if (aPositionDetail.isNotEmpty()) {
                    val aStock = mDBHelper.checkIsPositionOccupied(name)
                    if(TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")) {
                        if(aStock.isEmpty()) {
                            TKHelper().showAlert(mContext!!, "There is no Product in this  position ")
                            return
                        }
                    }

                  mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aPositionDetail["AreasName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aPositionDetail["AreasID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aPositionDetail["BuildingsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aPositionDetail["BuildingsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aPositionDetail["IslesName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aPositionDetail["IslesID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aPositionDetail["LevelsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aPositionDetail["LevelsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aPositionDetail["PositionsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aPositionDetail["PositionsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aPositionDetail["BinsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aPositionDetail["BinsID"]?.toString() ?: ""
                } else {
                    // When no position matches, the bin details, or the empty map outside bin
                    // mode, are carried forward for the level fallback.
                    aPositionDetail = aBinDetail
                }

                // aLevelDetail ends up holding the last non-empty lookup; its position is used for the item list
                var aLevelDetail: MutableMap<String, String> = mDBHelper.getCommunicareScannedLevelDetails(name)
                if (aLevelDetail.isNotEmpty()) {
                    mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aLevelDetail["AreasName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aLevelDetail["AreasID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aLevelDetail["BuildingsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aLevelDetail["BuildingsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aLevelDetail["IslesName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aLevelDetail["IslesID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aLevelDetail["LevelsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aLevelDetail["LevelsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aLevelDetail["PositionsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aLevelDetail["PositionsID"]?.toString() ?: ""
                    mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aLevelDetail["BinsName"]?.toString() ?: "")
                    mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aLevelDetail["BinsID"]?.toString() ?: ""
                } else {
                    aLevelDetail = aPositionDetail
                }

                // Lookups run bin, position, level, isle, building, area, and each match
                // overwrites all six fields. For example, a barcode that matches both a level and
                // an area ends with the area's values in the fields, and the area's map in
                // aLevelDetail.
                val aIsleDetail = mDBHelper.getCommunicareScannedIsleDetails(name)
                if (aIsleDetail.isNotEmpty()) {
                  mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aIsleDetail["AreasName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aIsleDetail["AreasID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aIsleDetail["BuildingsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aIsleDetail["BuildingsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aIsleDetail["IslesName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aIsleDetail["IslesID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aIsleDetail["LevelsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aIsleDetail["LevelsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aIsleDetail["PositionsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aIsleDetail["PositionsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aIsleDetail["BinsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aIsleDetail["BinsID"]?.toString() ?: ""
                  aLevelDetail = aIsleDetail
                }

                val aBuildingDetail = mDBHelper.getCommunicareScannedBuildingDetails(name)
                if (aBuildingDetail.isNotEmpty()) {
                  mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aBuildingDetail["AreasName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aBuildingDetail["AreasID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aBuildingDetail["BuildingsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aBuildingDetail["BuildingsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aBuildingDetail["IslesName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aBuildingDetail["IslesID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aBuildingDetail["LevelsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aBuildingDetail["LevelsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aBuildingDetail["PositionsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aBuildingDetail["PositionsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aBuildingDetail["BinsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aBuildingDetail["BinsID"]?.toString() ?: ""
                  aLevelDetail = aBuildingDetail
                }

                val aAreaDetail = mDBHelper.getCommunicareScannedAreaDetails(name)
                if (aAreaDetail.isNotEmpty()) {
                  mView.findViewById<TextInputEditText>(R.id.warehouse_area_spinner_EDT).setText(aAreaDetail["AreasName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_area_layout).tag = aAreaDetail["AreasID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_building_spinner_EDT).setText(aAreaDetail["BuildingsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_building_layout).tag = aAreaDetail["BuildingsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_isle_spinner_EDT).setText(aAreaDetail["IslesName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_isle_layout).tag = aAreaDetail["IslesID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_level_spinner_EDT).setText(aAreaDetail["LevelsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_level_layout).tag = aAreaDetail["LevelsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_position_spinner_EDT).setText(aAreaDetail["PositionsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_position_layout).tag = aAreaDetail["PositionsID"]?.toString() ?: ""
                  mView.findViewById<TextInputEditText>(R.id.warehouse_bin_spinner_EDT).setText(aAreaDetail["BinsName"]?.toString() ?: "")
                  mView.findViewById<TextInputLayout>(R.id.warehouse_bin_layout).tag = aAreaDetail["BinsID"]?.toString() ?: ""
                  aLevelDetail = aAreaDetail
                }

                // Empty only when every lookup found nothing, including the bin and position
                // fallbacks.
                if (aLevelDetail.isEmpty()) {
                    TKHelper().showAlert(mContext!!, "Please scan valid barcode")
                    return
                }

                // Lists the items at the position of the chosen details. Unlike the pallet path,
                // rows with zero quantity are kept; only rows without a WHItemID are dropped.
                val aScannedPickedItems = mDBHelper.getScanPickToMoveInsideWareHouseItemListCommunicare("", name, aLevelDetail["PositionsID"] ?: "", true, "1").filter {
                  if (it.getWHItemID() != null && it.getWHItemID() != "") {
                    true
                  } else
                    false
                }

                if (aScannedPickedItems.isNotEmpty() && aScannedPickedItems.isNotEmpty()) {

                  if (aScannedPickedItems.isNotEmpty()) {

                    aScannedPickedItems.forEach {
                      it.setScanned(true)
                    }

                    aCOMBaseRecyclerAdapter?.clear()
                    aCOMBaseRecyclerAdapter?.updateFields(aScannedPickedItems as ArrayList<PickFromWarehouseItems>,viewType)

                  }
                } else {
                    // After the alert, the query runs again with empty barcode and position
                    // filters, and any rows it returns replace the list.
                    TKHelper().showAlert(mContext!!, "There is no Product in this  position ")

                    val aScannedPickedItems = mDBHelper.getScanPickToMoveInsideWareHouseItemListCommunicare("", "", "", true, "1").filter {
                      if (it.getWHItemID() != null && it.getWHItemID() != "") {
                        true
                      } else
                        false
                    }

                    if (aScannedPickedItems.isNotEmpty() && aScannedPickedItems.isNotEmpty()) {

                      if (aScannedPickedItems.isNotEmpty()) {

                        aScannedPickedItems.forEach {
                          it.setScanned(true)
                        }

                        aCOMBaseRecyclerAdapter?.clear()
                        aCOMBaseRecyclerAdapter?.updateFields(aScannedPickedItems as ArrayList<PickFromWarehouseItems>,viewType)

                      }
                    }
                }
              }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Every failure in this method, including a cast or number error, reaches the user as an
        // alert with the exception text.
        mTKHelper.showAlert(mContext!!, e.message ?: e.toString())
    }
  }

    /**
     * Checks the Positions, Levels, Isles, Buildings and Areas tables in that order and alerts on
     * the first one missing. Only when all five exist does it set mLocationTableEnable. It never
     * sets the flag to false, so the caller resets it after each use.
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
                    TKHelper().showAlert(mContext!!, "Kindly Enable the Isle Modules in App ")
                }
            } else {
                TKHelper().showAlert(mContext!!, "Kindly Enable the Level Modules in App")
            }
        } else {
            TKHelper().showAlert(mContext!!, "Kindly Enable the Position Modules in App ")
        }
    }
}
