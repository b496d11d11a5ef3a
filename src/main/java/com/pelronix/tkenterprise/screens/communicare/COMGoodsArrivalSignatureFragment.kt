/*
 * Captures two signatures and saves a goods arrival for a purchase order into the local database,
 * either as a new record or as an update of a record passed in. The arguments choose the mode: an
 * "add" key brings the module, pack items, PO id, batch number and status, and an "edit" key
 * brings an existing header and its items. The save icon, or OnSaveWithoutSign called from another
 * screen, runs insertIntoDB or updateIntoDB. Each of these writes the header and then calls
 * insertMobileLibrary, which turns any drawn signature bitmaps into JPEG files, records them and
 * rewrites the header with their paths, and then writes the item rows. After an add whose items
 * were saved, the status row found by getPurchaseOrderStatus is applied to the purchase order, and
 * showBackAlert moves two screens back and may start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.simplify.ink.InkView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Works as a screen of its own through its view, and also as a save helper through
 * OnSaveWithoutSign. In the helper case init never runs, so that method fills the fields it needs
 * itself.
 */
class COMGoodsArrivalSignatureFragment : Fragment(), COMGoodsArrivalDetails.OnSaveDataWithoutSign {
    lateinit var mView: View
    lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mObjectModule: Module
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper

    /**
     * Signature drawn for the store manager view (type "1"). It is null until saved from the
     * dialog, and the dialog's clear button sets it back to null. In edit mode it stays null
     * unless a new signature is drawn, so the stored signFileName1 is left as it was.
     */
    var mManagerSign: Bitmap? = null
    /**
     * Signature drawn for the delivery person view (type "2"). It follows the same rules as
     * mManagerSign and feeds signFileName2.
     */
    var mDeliveryPersonSign: Bitmap? = null

    private var mgProgressDialog: TKProgressDialog? = null
    /**
     * These three are filled from the add arguments or by OnSaveWithoutSign. mStatus is turned
     * into a status number by getPurchaseOrderStatus.
     */
    private var mPO_ID = ""
    private var mBATCH_NO = ""
    private var mStatus = ""

    // For Edit
    var mGAHeader: GoodsArrivalHeader? = null
    var mProductList = ArrayList<PurchasePackItems>()
    var mGAItemList = ArrayList<GoodsArrivalItems>()
    /**
     * Mode switch compared case-sensitively: "Add" for new records and "edit" for updates. Any
     * other value makes the save icon do nothing.
     */
    var mPageType = "Add"
    var mEditDeliveryPersonSign: String? = null
    var mEditManagerSign: String? = null
    var mRefreshListener: RefreshListener? = null

    /**
     * Set only by OnSaveWithoutSign. When true, both save methods skip reading the screen's text
     * fields, so notes, person and name are saved empty.
     */
    private var isFromGoodsArrival = false
    /**
     * Result flag of the last updateIntoDB run. Callers read it right after that run to decide
     * whether to show the success alert.
     */
    private var isUpdateSaved = false
    /**
     * Status rows looked up by getPurchaseOrderStatus. Only the first row's id is used, and an
     * empty list skips the purchase order status update.
     */
    private var mListValueList = ArrayList<ListValue>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_comsignature, container, false)
        // Every later step takes its context from here, including the database helper, dialogs,
        // toasts and Glide loads.
        this.mContext = activity
        this.init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar tint is applied only when onCreateView captured a context.
        if (mContext != null) {
            val mUIBuildingHelper = UIBuildingHelper(mContext!!)
            mUIBuildingHelper.updateToolbarColor(getView()?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
        updateStatusBarColor()
    }

    fun updateStatusBarColor() {
        val mUISettingsHelper = UISettingsHelper(mContext!!)
        val mAppTopHeaderColor = mUISettingsHelper.getAppHeaderBackground()
        // Drawing system bar backgrounds with translucent status cleared is what lets the
        // statusBarColor assignment take effect. Fullscreen is also cleared so that the coloured
        // status bar is shown.
        val window = requireActivity().window
        with(window) {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = mAppTopHeaderColor
    }

    fun init(mView: View) {
        try {
            // Order matters here. getBundle fills mObjectModule, mPageType and mStatus, which
            // setToolbar reads for the title and getPurchaseOrderStatus reads for the lookup, so
            // it must run first. Any exception stops the rest of setup and is only printed.
            mDBHelper = TKDbHelper(activity!!)
            mFragmentManager = TKFragmentManager(activity!!)
            getBundle()
            setToolbar()
            clickListener()
            getPurchaseOrderStatus()
            // The collection person field is display-only. The value that gets saved comes from
            // the tag on its layout, not from this text.
            mView.findViewById<TextInputEditText>(R.id.collection_person_EDT).isEnabled = false

            when (mPageType) {
                "edit" -> {
                    setEditSignature(
                        mGAHeader!!,
                        mView.findViewById(R.id.store_manager_signature),
                        mView.findViewById(R.id.delivery_manager_signature)
                    )

                    // Setting Values
                    val arrivalNotes =
                        mView.findViewById<View>(R.id.collection_notes_EDT) as TextInputEditText
                    arrivalNotes.setText(mGAHeader?.notes ?: "")

                    // Setting Values
                    val collectionName =
                        mView.findViewById<View>(R.id.collection_person_name_EDT) as TextInputEditText
                    collectionName.setText(mGAHeader?.deliveryPersonName ?: "")

                    // The text shows the name resolved from the stored signPersonName2. The layout
                    // tag keeps the raw signPersonName2, so a save writes that same value back
                    // unchanged.
                    val personName = mDBHelper.getLoginsInfo(mGAHeader?.signPersonName2 ?: "")
                    mView.findViewById<TextInputEditText>(R.id.collection_person_EDT)
                        .setText(personName)

                    // Tag
                    mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                        .setTag(mGAHeader?.signPersonName2 ?: "")
                }

                else -> {
                    // For a new record the field shows the current user's full name. The tag holds
                    // the current user, which insertIntoDB reads as signPersonName2.
                    val aFullName = TKHelper().getCurrentUserFullName()
                    mView.findViewById<TextInputEditText>(R.id.collection_person_EDT)
                        .setText(aFullName)
                    // Tag
                    mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                        .setTag(TKHelper().getCurrentUser())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getBundle() {
        try {
            // A fresh Module is assigned first, so mObjectModule is initialized even when there
            // are no arguments or neither key matches.
            mObjectModule = Module()
            if (arguments != null) {
                val bundle = arguments
                when {
                    // "add" is checked before "edit", so a bundle holding both keys is treated as
                    // add. The casts throw when a value is missing or of another type. The catch
                    // then leaves whatever fields were already set.
                    bundle!!.containsKey("add") -> {
                        // Add
                        mPageType = "Add"
                        mObjectModule =
                            bundle.getSerializable("pass_Module") as Module
                        mProductList = bundle.getSerializable("GoodsList") as ArrayList<PurchasePackItems>
                        mPO_ID = bundle.getString("PO_ID") ?: ""
                        mBATCH_NO = bundle.getString("BATCH_NO") ?: ""
                        mStatus = bundle.getString("Status") ?: ""
                    }
                    bundle.containsKey("edit") -> {
                        // Edit
                        mPageType = "edit"
                        mObjectModule =
                            bundle.getSerializable("pass_Module") as Module
                        mGAHeader = bundle.getSerializable("GAHeader") as GoodsArrivalHeader
                        mGAItemList = bundle.getSerializable("GAList") as ArrayList<GoodsArrivalItems>
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setToolbar() {
        try {
            when {
                // With exactly one back-stack entry the screen is a root, so the drawer icon is
                // shown. Otherwise the back arrow is shown and search is hidden.
                mFragmentManager.getMBackStackCount() == 1 -> {
                    mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                        View.VISIBLE
                    mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                        View.GONE
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                        View.VISIBLE

                    mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }

                    // Save
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                        View.GONE
                }
                else -> {
                    mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                        View.GONE
                    mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                        View.GONE
                    mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                        View.VISIBLE
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                        View.VISIBLE
                }
            }
            // Save
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                .setText(mObjectModule.moduleName ?: "")

            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(activity!!)
                mFragmentManager.onBackPress()
            }
            // The white hint style applies when the scan mode preference equals the internal
            // scanner string. That string is also the default, so an unset preference gets the
            // white style too.
            if (TKPrefs.getString(
                    "SETTINGS_SCAN_MODE",
                    requireContext().resources.getString(R.string.internal_scanner)
                ) == requireContext().resources.getString(R.string.internal_scanner)
            ) {
                mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                    .setHintTextAppearance(R.style.TextAppearencePdaDeviceCommon_TextInputLayout_white)
            }

            // Notification Count
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clickListener() {
        // Signature
        mView.findViewById<ImageView>(R.id.store_manager_signature).setOnClickListener {
            // Type "1" is stored into mManagerSign and "2" into mDeliveryPersonSign. setSignature
            // and the dialog's clear button depend on these codes.
            showSignatureAlert(mView.findViewById(R.id.store_manager_signature), "1")
        }

        // Signature
        mView.findViewById<ImageView>(R.id.delivery_manager_signature).setOnClickListener {
            showSignatureAlert(mView.findViewById(R.id.delivery_manager_signature), "2")
        }

        // Save
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            TKHelper().hideKeyboard(mContext!!)
            when (mPageType) {
                "Add" -> {
                    // Add needs both signatures. The toast names only one missing signature: when
                    // both are missing, mManagerSign is null, so it asks for the customer
                    // signature.
                    if (mManagerSign != null && mDeliveryPersonSign != null) {
                        insertIntoDB()
                    } else {
                        Toast.makeText(
                            mContext,
                            "Kindly add signature for " + if (mManagerSign == null) "customer signature" else "collection person signature",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                "edit" -> {
                    // Edit saves without requiring any signature. The alert follows only when
                    // updateIntoDB set isUpdateSaved.
                    updateIntoDB()
                    if (isUpdateSaved) showBackAlert("Updated successfully ")
                }
            }
        }
    }

    private fun insertIntoDB() {
        try {
            TKHelper().hideKeyboard(mContext!!)
            // The header id is generated once. It is reused as gaHeaderID on every item row and as
            // the record id of the signature library rows.
            val aGAHeaderID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
            val aCreatedOn = TKHelper().utcTime
            val aCreatedBy = TKHelper().currentUser

            var aNotes = ""
            var aSignPersonName2 = ""
            var aCollectionPersonName = ""

            // Screen values are read only when this fragment's own view is in use. When called
            // through OnSaveWithoutSign they stay empty. The collection person comes from the
            // layout tag and falls back to an empty string when no tag is set.
            if (!isFromGoodsArrival) {
                // Arrival Notes
                aNotes =
                    mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT)?.let { it.text.toString() } ?: ""

                // Collection Person
                aSignPersonName2 =
                    if (mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                            .getTag() != null
                    ) mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                        .getTag() as String else ""

                // Collection Name
                aCollectionPersonName =
                    mView.findViewById<TextInputEditText>(R.id.collection_person_name_EDT)?.let { it.text.toString() } ?: ""
            }

            // Header
            val mHeaderList = ArrayList<GoodsArrivalHeader>()

            val mGoodsArrivalHeader = GoodsArrivalHeader()
            mGoodsArrivalHeader.gaHeaderID = aGAHeaderID
            // The number and both signature file names start empty. insertMobileLibrary fills
            // signFileName1 and signFileName2 from the saved bitmap files and writes the header
            // again.
            mGoodsArrivalHeader.gaNumber = ""
            mGoodsArrivalHeader.batchNumber = mBATCH_NO
            mGoodsArrivalHeader.poHeaderID = mPO_ID
            mGoodsArrivalHeader.signFileName1 = ""
            mGoodsArrivalHeader.signPersonName1 = ""
            mGoodsArrivalHeader.signFileName2 = ""
            mGoodsArrivalHeader.signPersonName2 = aSignPersonName2
            mGoodsArrivalHeader.notes = aNotes
            mGoodsArrivalHeader.deliveryPersonName = aCollectionPersonName
            mGoodsArrivalHeader.isActive = "1"
            mGoodsArrivalHeader.createdOn = aCreatedOn
            mGoodsArrivalHeader.createdBy = aCreatedBy
            mGoodsArrivalHeader.modifiedOn = aCreatedOn
            mGoodsArrivalHeader.isDeleted = "0"
            mGoodsArrivalHeader.isLocal = "1"
            mHeaderList.add(mGoodsArrivalHeader)

            // insertMobileLibrary runs whatever the header result is. Only a result of zero or
            // more goes on to the items and the success alert.
            val isSavedHeader = mDBHelper.insertGoodsArrivalHeader(mHeaderList)
            // Check Library
            insertMobileLibrary(mGoodsArrivalHeader)

            if (isSavedHeader >= 0) {
                // With an empty product list no items are written and the purchase order status is
                // left alone, yet the success alert still shows.
                if (mProductList.isNotEmpty()) {
                    val mItemList = ArrayList<GoodsArrivalItems>()
                    val max = mProductList.size - 1
                    for (i in 0..max) {
                        // Products
                        val item = mProductList[i]

                        // Arrival Items
                        val mArrivalItems = GoodsArrivalItems()
                        val aGAItemID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                        val aCreatedOn = TKHelper().utcTime
                        val aCreatedBy = TKHelper().currentUser

                        mArrivalItems.gaItemID = aGAItemID
                        mArrivalItems.gaHeaderID = aGAHeaderID
                        mArrivalItems.poHeaderID = item.poHeaderID
                        mArrivalItems.isActive = "1"
                        mArrivalItems.createdOn = aCreatedOn
                        mArrivalItems.createdBy = aCreatedBy
                        mArrivalItems.modifiedBy = aCreatedBy
                        mArrivalItems.modifiedOn = aCreatedOn
                        mArrivalItems.isDeleted = "0"
                        mArrivalItems.deletedOn = ""
                        mArrivalItems.deletedBy = ""
                        mArrivalItems.isLocal = "1"

                        // Stock Req Enabled
                        val mStockReqEnabled =
                            TKPrefs.getString(
                                "CommunicareStockRequiredEnabled",
                                ""
                            )
                        if (mStockReqEnabled == "1") {
                            mArrivalItems.t_arrivedQty =
                                item.arrived?.get() ?: "0"
                            mArrivalItems.poItemID = item.poItemID ?: ""
                            mArrivalItems.ppItemID = ""
                            mArrivalItems.t_damagedQty = "0"
                            mArrivalItems.palletTypeID = ""
                            mArrivalItems.palletBarcode = ""
                            mArrivalItems.palletID = ""
                        } else {
                            mArrivalItems.t_arrivedQty = item.qty ?: ""
                            mArrivalItems.poItemID = item.poItemID
                            mArrivalItems.ppItemID = item.ppItemID ?: ""
                            mArrivalItems.t_damagedQty = item.damage?.get()?.toString() ?: "0"
                            mArrivalItems.palletTypeID = item.palletTypeID
                            mArrivalItems.palletBarcode = item.palletBarcode
                            mArrivalItems.palletID = item.palletID
                        }

                        mItemList.add(mArrivalItems)
                    }

                    // The purchase order status changes only when the item insert reports success.
                    val isItemsSaved = mDBHelper.insertGoodsArrivalItems(mItemList)
                    if (isItemsSaved) {
                        updateSOStatus(mHeaderList)
                    }
                }
                showBackAlert("Saved successfully ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateSOStatus(aGoodsHeader: ArrayList<GoodsArrivalHeader>) {
        try {
            // Runs only when there is a status row and a header. The first header's PO id gets the
            // id of the first status row found by getPurchaseOrderStatus.
            if (mListValueList.size > 0 && aGoodsHeader.size > 0) {
                mDBHelper.updateDeliveryStatus(
                    "PurchaseOrder",
                    "PurchaseOrderID",
                    aGoodsHeader[0].poHeaderID ?: "",
                    "OrderStatus",
                    mListValueList[0].listValueID ?: "",
                    1
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateIntoDB() {
        // Reset first, so a failure anywhere below leaves it false and the caller shows no success
        // alert.
        isUpdateSaved = false
        try {
            var aArrivalNotes = ""
            var aCollectionPerson = ""
            var aCollectionPersonName = ""

            if (!isFromGoodsArrival) {
                // Arrival Notes
                aArrivalNotes =
                    mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).text.toString()
                // In edit mode this cast reads the tag set in init. A null tag throws, and the
                // catch reports it as Update failed.
                aCollectionPerson = mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                    .getTag() as String
                aCollectionPersonName =
                    mView.findViewById<TextInputEditText>(R.id.collection_person_name_EDT).text.toString()
            }

            // Modified At
            val aModifiedOn = TKHelper().utcTime
            val aModifiedBy = TKHelper().currentUser

            // Header
            val mHeaderList = ArrayList<GoodsArrivalHeader>()
            // The header from the arguments is changed in place and saved again under its existing
            // gaHeaderID. Only the notes, the person fields and the modified stamps change. A null
            // mGAHeader makes the !! below throw, so the catch shows the failure toast.
            val mGoodsArrivalHeader = mGAHeader
            mGoodsArrivalHeader?.notes = aArrivalNotes
            mGoodsArrivalHeader?.signPersonName2 = aCollectionPerson
            mGoodsArrivalHeader?.deliveryPersonName = aCollectionPersonName
            mGoodsArrivalHeader?.modifiedBy = aModifiedBy
            mGoodsArrivalHeader?.modifiedOn = aModifiedOn
            mHeaderList.add(mGoodsArrivalHeader!!)
            mDBHelper.insertGoodsArrivalHeader(mHeaderList)

            // Check Library
            insertMobileLibrary(mGoodsArrivalHeader)

            // Items are rewritten with their original item ids, header id, PO ids, quantities and
            // created stamps. Only the modified stamps and the active, deleted and local flags are
            // set anew.
            if (mGAItemList.isNotEmpty()) {
                val mItemList = ArrayList<GoodsArrivalItems>()
                val max = mGAItemList.size - 1
                for (i in 0..max) {
                    // Arrival Items
                    val item = mGAItemList[i]
                    val mArrivalItems = GoodsArrivalItems()

                    val aGAItemID =
                        TKHelper().createUniqueId().uppercase(Locale.getDefault())
                    val aCreatedOn = TKHelper().utcTime
                    val aCreatedBy = TKHelper().currentUser

                    mArrivalItems.gaItemID = item.gaItemID
                    mArrivalItems.gaHeaderID = item.gaHeaderID
                    mArrivalItems.poHeaderID = item.poHeaderID
                    mArrivalItems.poItemID = item.poItemID
                    mArrivalItems.l_ArrivedQty = item.l_ArrivedQty
                    mArrivalItems.l_DamagedQty = item.l_DamagedQty
                    mArrivalItems.isActive = "1"
                    mArrivalItems.createdOn = item.createdOn
                    mArrivalItems.createdBy = item.createdBy
                    mArrivalItems.modifiedBy = aCreatedBy
                    mArrivalItems.modifiedOn = aCreatedOn
                    mArrivalItems.isDeleted = "0"
                    mArrivalItems.deletedOn = ""
                    mArrivalItems.deletedBy = ""
                    mArrivalItems.isLocal = "1"

                    mItemList.add(mArrivalItems)
                }

                mDBHelper.insertGoodsArrivalItems(mItemList)
            }
            isUpdateSaved = true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(mContext, "Update failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For each signature bitmap that is present, writes a JPEG, adds a library row that links the
     * file path to this header and to SignFileName1 or SignFileName2, and puts the path into the
     * header. It then saves the header and the library rows. Both save methods call it right after
     * writing the header.
     */
    private fun insertMobileLibrary(aGoodsArrival: GoodsArrivalHeader) {
        try {
            val mLibrayList = ArrayList<MobileLibraries>()

            if (mManagerSign != null) {
                // Convert Bitmap to File
                val mImagePath =
                    bitmapToFile(mManagerSign, mContext, "comm_GoodsArrivalHeader")

                // If the file write fails, the path is empty and no library row is added, but
                // signFileName1 is still set to that empty path.
                if (mManagerSign != null && mImagePath.isNotEmpty()) {
                    // Insert
                    val mMobileLibrary = MobileLibraries(
                        TKHelper().createUniqueId().uppercase(Locale.getDefault()),
                        "${mObjectModule.moduleID}",
                        "comm_GoodsArrivalHeader",
                        "${aGoodsArrival.gaHeaderID}",
                        "SignFileName1",
                        "",
                        "$mImagePath",
                        "0"
                    )
                    mLibrayList.add(mMobileLibrary)
                }
                // Update
                aGoodsArrival.signFileName1 = mImagePath
            }

            if (mDeliveryPersonSign != null) {
                // Convert Bitmap to File
                val mImagePath =
                    bitmapToFile(mDeliveryPersonSign, mContext, "comm_GoodsArrivalHeader")

                if (mDeliveryPersonSign != null && mImagePath.isNotEmpty()) {
                    // Insert
                    val mMobileLibrary = MobileLibraries(
                        TKHelper().createUniqueId().uppercase(Locale.getDefault()),
                        "${mObjectModule.moduleID}",
                        "comm_GoodsArrivalHeader",
                        "${aGoodsArrival.gaHeaderID}",
                        "SignFileName2",
                        "",
                        "$mImagePath",
                        "0"
                    )
                    mLibrayList.add(mMobileLibrary)
                }
                // Update
                aGoodsArrival.signFileName2 = mImagePath
            }

            // Saving Sign File Path
            val mHeaderList = ArrayList<GoodsArrivalHeader>()
            // The header is saved again so the new file paths reach the database. When neither
            // bitmap is set, the same header is just rewritten.
            mHeaderList.add(aGoodsArrival)
            mDBHelper.insertGoodsArrivalHeader(mHeaderList)

            // Insert Library
            if (mLibrayList.size > 0) {
                // Runs only when at least one signature file was written. The rows are passed
                // together with the "GAHeaderID" key string.
                mDBHelper.insertCommunicaretMobileLibraries(mLibrayList, "GAHeaderID")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a full-width, untitled pad for drawing one signature. aType ("1" or "2") picks which
     * bitmap field the result fills, and aSignatureView is where it is shown.
     */
    fun showSignatureAlert(aSignatureView: ImageView, aType: String) {
        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_inflate_signature)

            val window: Window = dialog.window!!
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val mSaveSignature =
                dialog.findViewById<Button>(R.id.layout_inflate_signature_BTN_save)
            val mClearSignature =
                dialog.findViewById<Button>(R.id.layout_inflate_signature_BTN_clear)
            val mInkView = dialog.findViewById<InkView>(R.id.layout_inflate_signature_ink)
            val mSignatureLay = dialog.findViewById<ImageView>(R.id.signature_lay_close)

            // The save button hides whenever the ink is cleared and shows again once drawing
            // starts, so a pad that was just cleared cannot be saved blank.
            mInkView.addListener(object : InkView.InkListener {
                override fun onInkClear() {
                    mSaveSignature.visibility = View.GONE
                }

                override fun onInkDraw() {
                    mSaveSignature.visibility = View.VISIBLE
                }

            })

            //Show clear button
            mClearSignature.visibility = View.VISIBLE

            // Save
            mSaveSignature.setOnClickListener {
                // The drawn ink is turned into a bitmap with the white colour resource passed in.
                // setSignature then stores and shows it before the dialog closes.
                val bitmap = mInkView.getBitmap(ContextCompat.getColor(mContext!!, R.color.white))
                setSignature(bitmap, aSignatureView, aType)
                dialog.dismiss()
            }

            //Clear Signature View
            mClearSignature.setOnClickListener {
                // Clearing drops the stored bitmap of this type right away, even if the dialog is
                // then closed without saving. The image view keeps whatever it was showing.
                if (aType == "1") {
                    mManagerSign = null
                } else if (aType == "2") {
                    mDeliveryPersonSign = null
                }
                mInkView.clear()
            }

            // Close
            mSignatureLay.setOnClickListener { dialog.dismiss() }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSignature(aBitmap: Bitmap?, aSignatureView: ImageView, aType: String) {
        // A null bitmap leaves both the stored signature and the view unchanged.
        if (aBitmap != null) {
            try {
                if (aType == "1") {
                    mManagerSign = aBitmap
                } else if (aType == "2") {
                    mDeliveryPersonSign = aBitmap
                }
                Glide.with(mContext!!)
                    .load(aBitmap)
                    .fitCenter()
                    .placeholder(R.drawable.ic_signature_placeholder)
                    .error(R.drawable.ic_signature_placeholder)
                    .fallback(R.drawable.ic_signature_placeholder)
                    .fitCenter()
                    .into(aSignatureView)
                // Padding in pixels keeps the signature image off the view's edges. The same
                // values are used for loaded signatures in edit mode.
                aSignatureView.setPadding(10, 5, 10, 5)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setEditSignature(
        aGAHeader: GoodsArrivalHeader,
        aFile1SignatureView: ImageView,
        aFile2SignatureView: ImageView
    ) {
        if (aGAHeader != null) {
            try {
                // File 1 Signature
                if (aGAHeader.signFileName1 != null) {
                    // A value that starts with http, in any letter case, is cut to the text after
                    // its last '/'. For example, a value ending in /Sign_7.jpg gives Sign_7.jpg,
                    // which is passed to getPathFromHttpUrl with the comm_GoodsArrivalHeader
                    // folder name. With no '/', lastIndexOf returns -1, so the whole value is
                    // used. Other values, such as paths written by bitmapToFile, are loaded
                    // directly.
                    if (aGAHeader.signFileName1?.isNotEmpty() == true && aGAHeader.signFileName1?.startsWith(
                            "http",
                            ignoreCase = true
                        ) == true
                    ) {
                        val aFileName = aGAHeader.signFileName1!!.substring(aGAHeader.signFileName1!!.lastIndexOf('/') + 1)
                        val mImagePath =
                            mContext?.let { TKHelper().getPathFromHttpUrl("comm_GoodsArrivalHeader", aFileName, it) }

                        Glide.with(mContext!!)
                            .load(mImagePath)
                            .fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder)
                            .fitCenter()
                            .into(aFile1SignatureView)
                        aFile1SignatureView.setPadding(10, 5, 10, 5)
                    } else {
                        Glide.with(mContext!!)
                            .load(aGAHeader.signFileName1)
                            .fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder)
                            .fitCenter()
                            .into(aFile1SignatureView)
                        aFile1SignatureView.setPadding(10, 5, 10, 5)
                    }
                }

                // File 2 Signature
                if (aGAHeader.signFileName2 != null) {
                    // The second signature file gets the same URL or path handling as the first.
                    if (aGAHeader.signFileName2?.isNotEmpty() == true && aGAHeader.signFileName2?.startsWith(
                            "http",
                            ignoreCase = true
                        ) == true
                    ) {
                        val aFileName = aGAHeader.signFileName2!!.substring(aGAHeader.signFileName2!!.lastIndexOf('/') + 1)
                        val mImagePath =
                            mContext?.let { TKHelper().getPathFromHttpUrl("comm_GoodsArrivalHeader", aFileName, it) }

                        Glide.with(mContext!!)
                            .load(mImagePath)
                            .fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder)
                            .fitCenter()
                            .into(aFile2SignatureView)
                        aFile2SignatureView.setPadding(10, 5, 10, 5)
                    } else {
                        Glide.with(mContext!!)
                            .load(aGAHeader.signFileName2)
                            .fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder)
                            .fitCenter()
                            .into(aFile2SignatureView)
                        aFile2SignatureView.setPadding(10, 5, 10, 5)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory and creates the folder named by
     * moduleName under the external path directory if it is missing. It then writes Sign_ plus the
     * current date-time with milliseconds and .jpg into that folder and returns the file's
     * absolute path. A null bitmap or any exception returns an empty string, which callers check
     * with isNotEmpty.
     */
    fun bitmapToFile(bitmap: Bitmap?, mContext: Context?, moduleName: String?): String {
        if (bitmap != null) {
            try {
                //create a file to write bitmap data
                val bos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                val externalPathDirectory = TKHelper().getExternalPathDirectory(mContext!!)
                val dirName = moduleName
                val file = File(externalPathDirectory, dirName.toString())
                if (!file.exists()) {
                    file.mkdirs()
                }
                try {
                    val f = File(file.absoluteFile, "Sign_" + TKHelper().currentDateTimeWithMilliSec + ".jpg")
                    f.createNewFile()
                    //write the bytes in file
                    val fos = FileOutputStream(f)
                    fos.write(bos.toByteArray())
                    fos.close()
                    return f.absolutePath

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Only the listener is kept. showBackAlert's OK button calls it with "1" and the current
     * module.
     */
    fun setRefreshListener(
        aRefreshListener: RefreshListener?,
        mObjectModule: Module
    ) {
        mRefreshListener = aRefreshListener
    }

    private fun showBackAlert(aMessage: String) {
        try {
            val builder =
                AlertDialog.Builder(mContext)
            builder.setTitle(mContext!!.resources.getString(R.string.app_name))
            builder.setMessage(aMessage) // Your message to show
            // The alert cannot be dismissed by touching outside it, so this handler is the way on
            // after a save.
            builder.setPositiveButton("Ok") { dialog, which -> // Actions to do after clicking ok
                dialog.dismiss()
                mRefreshListener?.onRefreshUpdate("1", mObjectModule)
                // Both branches pop two back-stack entries, leaving this screen and the one before
                // it.
                if (!isFromGoodsArrival) {
                    mFragmentManager.onBackPress()
                    mFragmentManager.onBackPress()
                } else {
                    mFragmentManager.onBackPress()
                    mFragmentManager.onBackPress()
                }
                if (NetworkManager().isInternetOn(mContext!!)) {
                    // When the preference is absent the default "A" is returned, so the one-time
                    // sync starts only when the stored value is empty. In that case the value is
                    // first set to "FS". When offline, a connection alert shows even though the
                    // local save already succeeded.
                    val tkpref_sync_type = TKPrefs.getString("COMMON_SYNC_TYPE", "A");
                    if (tkpref_sync_type == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS");
                        (mContext as TKMainActivity)?.showForeProgressBar();
                        (mContext as TKMainActivity)?.startOneTimeSync("A", false);
                    }
                } else {
                    TKHelper().showAlert(mContext!!, "Please check your internet connection");
                }
            }
            val alert = builder.create()
            alert.setCanceledOnTouchOutside(false)
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPurchaseOrderStatus() {
        try {
            // Maps the status text to a number, for example "Arrived" gives 4. An empty or unknown
            // status gives 1. The number is then passed with the stored status id to fetch the
            // status rows.
            val mStatusInt = when (mStatus) {
                "Package Assigned" -> 2
                "Arrived" -> 4
                "Partially Arrived" -> 3
                "Completed" -> 5
                else -> 1
            }

            val mStatusID =
                mDBHelper.getSupplierPurchaseOrderStatusId()

            // An empty status id skips the lookup and keeps the earlier list. If that list is
            // empty too, no purchase order status update happens.
            if (mStatusID.isNotEmpty()) {
                mListValueList =
                    mDBHelper.getSupplierSalesOrderStatusValue(mStatusID, mStatusInt)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lets another screen save a goods arrival without this fragment's view. It copies in the
     * context, ids, items, fragment manager, module and status, creates the database helper, looks
     * up the status and then runs the save for pageType, which must be exactly "Add" or "edit".
     * isFromGoodsArrival keeps the save methods from reading the screen fields. Signature library
     * rows are made only if bitmaps were set on this instance.
     */
    override fun OnSaveWithoutSign(
        pageType: String,
        mContext: Context,
        mPO_ID: String,
        mBATCH_NO: String,
        aList: ArrayList<PurchasePackItems>,
        mFragmentManager: TKFragmentManager,
        mObjectModule: Module,
        mStatus: String
    ) {
        this.mContext = mContext
        this.isFromGoodsArrival = true
        this.mBATCH_NO = mBATCH_NO
        this.mPO_ID = mPO_ID
        this.mProductList = aList
        this.mFragmentManager = mFragmentManager
        this.mObjectModule = mObjectModule
        this.mStatus = mStatus

        // The helper is created here because init, which normally creates it, runs only when the
        // view is built.
        mDBHelper = TKDbHelper(mContext)
        getPurchaseOrderStatus()
        when (pageType) {
            "Add" -> {
                insertIntoDB()
            }
            "edit" -> {
                updateIntoDB()
                if (isUpdateSaved) showBackAlert("Updated successfully ")
            }
        }
    }
}
