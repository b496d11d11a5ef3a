/*
 * Collects two drawn signatures and a note for a shipment arrival or collection, then writes a
 * header row and item rows to the local database through TKDbHelper. getBundle reads the fragment
 * arguments into a mode ("Add" or "edit"), a screen type and the item lists, and it must run
 * before setToolbar because the toolbar title comes from mObjectModule. init then fills the form
 * from an existing header when editing, or in the read-only collection-to-arrival case. The
 * toolbar save icon sends control to insertIntoDB, to an inline collection-to-arrival update, or
 * to updateIntoDB. Drawn signatures stay in two Bitmap fields until insertMobileLibrary writes
 * them to JPEG files, and showBackAlert then closes the flow.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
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
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.simplify.ink.InkView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import com.pelronix.tkenterprise.helper.getCurrentDbValueCount

/**
 * The fields below are shared state that the click handlers read long after init, so values set in
 * getBundle and init must stay consistent with mPageType and ScreenType for the whole life of the
 * view.
 */
class COMShipmentACSignatureFragment : Fragment() {

    lateinit var mView: View
    /**
     * Set to the host activity in onCreateView, and many methods dereference it with !!, so they
     * can only run while the fragment is attached.
     */
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    private var mgProgressDialog: TKProgressDialog? = null
    /**
     * Signature bitmaps for the store manager or customer ("1") and the delivery or collection
     * person ("2"). Null means nothing is signed. setSignature sets them, the dialog's Clear
     * button resets them, and in normal Add mode both must be non-null before saving.
     */
    var mManagerSign: Bitmap? = null
    var mDeliveryPersonSign: Bitmap? = null
    var mRefreshListener: RefreshListener? = null
    private lateinit var mObjectModule: Module

    /**
     * Items passed under "isFromArrivalItem". Only the collection-to-arrival save path copies them
     * back into the item table.
     */
    var mFromArrival = ArrayList<ShipmentArrivalCollectionItem>()
    /**
     * Items passed under "isFromCollectionItem". insertIntoDB turns each one into one new item
     * row, and their count is compared with the stored item count to choose the header status.
     */
    var mFromCollection = ArrayList<CustomerShipmentItems>()
    /**
     * Read from "PO_ID". insertIntoDB stores it as the new header's CSHeaderID, and that value is
     * also the key passed to updateCustShipmentHeader.
     */
    private var mPO_ID = ""
    private var mBATCH_NO = ""

    /**
     * The comparisons are case-sensitive and use "Add" and "edit" exactly as getBundle assigns
     * them, so any other spelling reaches neither save branch.
     */
    var mPageType: String = "Add"
    /**
     * Read from "SCREEN". "COMShipmentArrivalList" or "COMShipmentCollectionList" decides whether
     * quantities go to ArrivedQty or CollectedQty and which statuses a new header gets.
     */
    var ScreenType: String = ""
    var mCSHeaderID = ""
    var mSACHeader: ShipmentArrivalCollectionHeader? = null
    var mSACItemList = ArrayList<ShipmentArrivalCollectionItem>()
    var mEditManagerSign: String? = null
    var mEditDeliveryPersonSign: String? = null
    /**
     * Read with getInt, so it is 0 when the argument is missing. A value of 1 on the arrival list
     * with mStatus other than "5" turns on the prefilled, read-only form and the save path that
     * needs no signatures.
     */
    var CollectionToArrival: Int = 0
    var mStatus: String = ""
    var IsCollect = 0


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // init runs before the view is returned, so every lateinit field is set by the time
        // onViewCreated or any click handler runs.
        mView = inflater.inflate(R.layout.fragment_comsignature, container, false)
        mContext = activity
        init(mView)
        return mView
    }

    /**
     * Only tints the toolbar. requireView works here because onCreateView has already returned
     * mView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext?.let {
            UIBuildingHelper(it).updateToolbarColor(
                    requireView().findViewById<Toolbar>(
                            R.id.common_toolbar_nav
                    )
            )
        }
    }

    /**
     * The order matters. The helpers are created first because getBundle's results feed
     * setToolbar, and the edit and prefill branches below need both the database helper and the
     * arguments.
     */
    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        // The person field is always read-only. Its text is a display name, and the real user id
        // travels in the TextInputLayout tag, which insertIntoDB and updateIntoDB read back.
        mView.findViewById<TextInputEditText>(R.id.collection_person_EDT).isEnabled = false
        getBundle()
        setToolbar()
        clickListener()
        updateStatusBarColor()
        // mSACHeader!! is non-null here because getBundle sets mSACHeader in the same branch that
        // sets mPageType to "edit".
        when (mPageType == "edit") {
            true -> {
                setEditSignature(
                        mSACHeader!!,
                        mView.findViewById(R.id.store_manager_signature),
                        mView.findViewById(R.id.delivery_manager_signature)
                )

                mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT)
                        .setText(mSACHeader?.getNotes() ?: "")
                // getLoginsInfo turns the stored id in SignPersonName2 into the name shown in the
                // field. The raw id goes into the tag so that updateIntoDB saves it unchanged.
                val uname = mDBHelper.getLoginsInfo(
                        mSACHeader?.getSignPersonName2() ?: ""
                )
                mView.findViewById<TextInputEditText>(R.id.collection_person_EDT)
                        .setText(uname)
                mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                        .tag = mSACHeader?.getSignPersonName2() ?: ""
            }
            false -> {
                // The collection-to-arrival prefill loads the stored arrival headers for
                // mCSHeaderID and uses only the first one. list[0] needs at least one row and
                // throws on an empty list.
                if (ScreenType == "COMShipmentArrivalList" && CollectionToArrival == 1 && mStatus != "5") {
                    val list = mDBHelper.getCommShipmentACHeaderList(
                            "comm_ShipmentArrivalHeader",
                            mCSHeaderID, "1"
                    )
                    setEditSignature(
                            list[0],
                            mView.findViewById(R.id.store_manager_signature),
                            mView.findViewById(R.id.delivery_manager_signature)
                    )
                    mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT)
                            .setText(list[0].getNotes() ?: "")
                    val uname = mDBHelper.getLoginsInfo(list[0].getSignPersonName2() ?: "")
                    mView.findViewById<TextInputEditText>(R.id.collection_person_EDT)
                            .setText(uname)

                    // All four inputs are disabled so the prefilled signatures, notes and person
                    // stay as loaded from the stored header.
                    mView.findViewById<ImageView>(R.id.store_manager_signature).isEnabled =
                            false
                    mView.findViewById<ImageView>(R.id.delivery_manager_signature).isEnabled =
                            false
                    mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).isEnabled =
                            false
                    mView.findViewById<TextInputEditText>(R.id.collection_person_EDT).isEnabled =
                            false

                }
                // This runs for every non-edit case, the prefill case included. The person field
                // therefore ends up showing the current user's name, and the tag ends up holding
                // the current user's id, replacing what the prefill branch set above.
                val uname = TKHelper().getCurrentUserFullName()
                mView.findViewById<TextInputEditText>(R.id.collection_person_EDT).setText(uname)
                mView.findViewById<TextInputLayout>(R.id.collection_person_TL).tag =
                        TKHelper().getCurrentUser()
            }
        }

    }

    /**
     * Paints the activity's status bar in the configured app header colour. The window flags must
     * change before setStatusBarColor takes effect.
     */
    fun updateStatusBarColor() {
        val toolbarBackground = UISettingsHelper(mContext!!).getAppHeaderBackground()
        val window: Window = requireActivity().window
        // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // finally change the color
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setStatusBarColor(toolbarBackground)
    }

    /**
     * IsCollect becomes 1 only when the customer shipment header's IsCollect text reads "true" in
     * any case. A value such as "1" makes toBoolean return false, so IsCollect stays 0.
     */
    private fun getCollectionArrival() {
        val custHeader = mDBHelper.getCommCustShipmentHeaderList(
            "comm_CustomerShipmentHeader",
            mCSHeaderID
        )
        val isColl = custHeader.getIsCollect()
        if (isColl != null && isColl.toBoolean())
            IsCollect = 1
    }


    private fun getBundle() {
        // Assigned before any argument check, so the lateinit module is initialised even when
        // there are no arguments, and setToolbar can still read its name.
        mObjectModule = Module()
        if (arguments != null) {
            ScreenType = requireArguments().getString("SCREEN") ?: ""
            mCSHeaderID = requireArguments().getString("CSHeaderID") ?: ""
            mStatus = requireArguments().getString("Status") ?: ""
            // getInt returns 0 when the key is absent, which keeps the collection-to-arrival
            // branches off.
            CollectionToArrival = requireArguments().getInt("CollectionToArrival")
            // "add" is checked first, so if both "add" and "edit" are present the fragment opens
            // in Add mode.
            when (requireArguments().containsKey("add")) {
                true -> {
                    mPageType = "Add"
                    mObjectModule =
                        requireArguments().getSerializable("pass_Module") as Module
                    if (requireArguments().containsKey("isFromCollectionItem"))
                        // These unchecked casts assume the caller put an ArrayList of the matching
                        // type under each key. A different type throws ClassCastException here.
                        mFromCollection =
                            requireArguments().getSerializable("isFromCollectionItem") as ArrayList<CustomerShipmentItems>
                    if (requireArguments().containsKey("isFromArrivalItem"))
                        mFromArrival =
                            requireArguments().getSerializable("isFromArrivalItem") as ArrayList<ShipmentArrivalCollectionItem>
                    mPO_ID = requireArguments().getString("PO_ID") ?: ""
                    mBATCH_NO = requireArguments().getString("BATCH_NO") ?: ""
                }
                false ->
                    when (requireArguments().containsKey("edit")) {
                        true -> {
                            mPageType = "edit"
                            mObjectModule =
                                    requireArguments().getSerializable("pass_Module") as Module
                            // In edit mode the header and its items come only from the arguments,
                            // never from the database. updateIntoDB later saves these same objects
                            // back.
                            mSACHeader =
                                    requireArguments().getSerializable("SAHeader")
                                            as ShipmentArrivalCollectionHeader
                            mSACItemList = requireArguments().getSerializable("SAList")
                                    as ArrayList<ShipmentArrivalCollectionItem>
                        }
                        // With neither key present, mPageType stays "Add" and the module stays the
                        // empty one created above.
                        false -> {
                        }
                    }

            }
        }

    }

    private fun setToolbar() {
        try {
            // A back stack count of 1 is treated as this fragment being the root screen. It then
            // shows the drawer icon in place of the back arrow.
            if (mFragmentManager.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                        View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                        View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                        View.VISIBLE
                // The cast assumes the host is TKMainActivity. The lambda runs on tap, outside the
                // try block below.
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                        View.GONE

            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                        View.GONE

                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                        View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                        View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                        View.VISIBLE

            }
            // This runs after the if/else, so the save icon ends up visible whichever branch ran.
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.VISIBLE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule.getModuleName() ?: ""
            // The keyboard is hidden before the fragment is popped so it does not stay over the
            // previous screen.
            mView.findViewById<View>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }

            val def_Scan = requireContext().resources.getString(R.string.internal_scanner)
            // An unset preference falls back to the internal scanner string. That case counts as
            // internal scanner mode, and only that mode gets the white hint style on the person
            // field.
            val scanMode = TKPrefs.getString("SETTINGS_SCAN_MODE", def_Scan)
            if (scanMode != requireContext().resources.getString(R.string.internal_scanner)) {
            } else {
                mView.findViewById<TextInputLayout>(R.id.collection_person_TL)
                        .setHintTextAppearance(R.style.TextAppearencePdaDeviceCommon_TextInputLayout_white)
            }
           TKHelper().setNotificationCountwithNavigation(mDBHelper, mView,mFragmentManager)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clickListener() {

        // The type string passed to showSignatureAlert ("1" or "2") decides which bitmap field the
        // drawn signature is stored in.
        mView.findViewById<ImageView>(R.id.store_manager_signature).setOnClickListener {
            showSignatureAlert(
                    mView.findViewById(R.id.store_manager_signature),
                    "1"
            )
        }
        mView.findViewById<ImageView>(R.id.delivery_manager_signature).setOnClickListener {
            showSignatureAlert(
                    mView.findViewById(R.id.delivery_manager_signature),
                    "2"
            )
        }
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            when (mPageType == "Add") {
                true -> {
                    // The collection-to-arrival save needs no signatures. It marks each arrival
                    // item's SA header as arrived, with the current UTC time and user, before the
                    // status is worked out.
                    if (ScreenType == "COMShipmentArrivalList" && CollectionToArrival == 1 && mStatus != "5") {
                        mFromArrival.forEach {
                            mDBHelper.updateArrivalInSAHeaderTable(
                                    it.getSAHeaderID()!!, TKHelper().getUTCTime(),
                                    TKHelper().getCurrentUser()
                            )
                        }

                        // The customer shipment item count is compared with the arrival items
                        // already stored for this header, before the copies below are inserted.
                        // For example, 10 against 6 stores status "3", and 6 against 6 stores "5".
                        val count = mDBHelper.getCurrentDbValueCount(
                                "comm_CustomerShipmentItems", "",
                                mCSHeaderID, "", false, ArrayList<Any>()
                        )
                        if (count > mDBHelper.getCommShipmentACItemList(
                                        null, mCSHeaderID, false
                                ).size
                        )
                            mDBHelper.updateCustShipmentHeader(
                                    mCSHeaderID, "3",
                                    "1"
                            )
                        else
                            mDBHelper.updateCustShipmentHeader(
                                    mCSHeaderID, "5",
                                    "1"
                            )

                        // insert directly
                        if (mFromArrival.isNotEmpty()) {
                            val itemList = ArrayList<ShipmentArrivalCollectionItem>()
                            val SAHeaderId =
                                    TKHelper().createUniqueId().toUpperCase()

                            // Each arrival item is copied with its existing ids, quantities and
                            // creation fields. Only the modified stamps are refreshed, and the
                            // copy is flagged active, not deleted and local.
                            mFromArrival.forEach {
                                val itemID =
                                        TKHelper().createUniqueId().toUpperCase()
                                val dateTime = TKHelper().getUTCTime()
                                val uname = TKHelper().getCurrentUser()
                                var objLine = ShipmentArrivalCollectionItem()
                                objLine.setSAItemID(it.getSAItemID())
                                objLine.setSAHeaderID(it.getSAHeaderID())
                                objLine.setCSHeaderID(it.getCSHeaderID())
                                objLine.setCSItemID(it.getCSItemID())
                                objLine.setArrivedQty(it.getArrivedQty())
                                objLine.setCollectedQty(it.getCollectedQty())
                                objLine.setCSPalletBarcode(it.getCSPalletBarcode())
                                objLine.setCSPalletID(it.getCSPalletID())
                                objLine.setIsActive("1")
                                objLine.setCreatedOn(it.getCreatedOn())
                                objLine.setCreatedBy(it.getCreatedBy())
                                objLine.setModifiedBy(uname)
                                objLine.setModifiedOn(dateTime)
                                objLine.setIsDeleted("0")
                                objLine.setDeletedOn("")
                                objLine.setDeletedBy("")
                                objLine.setIsLocal("1")

                                itemList.add(objLine)
                            }
                            mDBHelper.insertShipmentACItems(itemList)
                        }
                        // The success alert appears whether or not any items were copied.
                        showBackAlert(
                                "Updated successfully ")
                    } else {
                        // A normal Add save needs both signatures. The message names the customer
                        // signature whenever mManagerSign is missing, so with both missing it asks
                        // for the customer signature first.
                        if (mManagerSign != null && mDeliveryPersonSign != null)
                            insertIntoDB()
                        else
                            TKHelper().showAlert(
                                    mContext!!,
                                    "Kindly add " + if (mManagerSign == null) "customer signature" else "collection person signature"
                            )

                    }

                }
                // Edit saves skip the signature check. Signatures drawn in this session are still
                // picked up by insertMobileLibrary inside updateIntoDB.
                false ->
                    if (mPageType == "edit") {
                        updateIntoDB()
                        showBackAlert(
                                "Updated successfully ")
                    }
            }
        }
    }

    private fun collectionToArrivalUpdate() {

        try {

            // mCSHeaderID is the id passed to updateArrivalInSAHeaderTable here. The status is
            // then chosen by comparing the customer item count with the number of mFromArrival
            // entries, so 5 items against 3 entries gives "3".
            mDBHelper.updateArrivalInSAHeaderTable(
                    mCSHeaderID, TKHelper().getUTCTime(),
                    TKHelper().getCurrentUser()
            )
            val count = mDBHelper.getCurrentDbValueCount(
                    "comm_CustomerShipmentItems", "",
                    mCSHeaderID, "", false, ArrayList<Any>()
            )
            if (count > mFromArrival.size)
                mDBHelper.updateCustShipmentHeader(
                        mCSHeaderID, "3",
                        "1"
                )
            else
                mDBHelper.updateCustShipmentHeader(
                        mCSHeaderID, "5",
                        "1"
                )

            // The item inserts run after the status update, and any exception at any step is
            // printed, which stops the steps that follow it.
            directArrivalInsert()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun directArrivalInsert() {
        try {
            if (mFromCollection.isNotEmpty()) {
                val itemList = ArrayList<ShipmentArrivalCollectionItem>()
                mFromCollection.forEach {
                    // A new SA header id is generated inside the loop, so every item row built
                    // here gets its own header id.
                    val SAHeaderId = TKHelper().createUniqueId().toUpperCase()
                    val SAItemId = TKHelper().createUniqueId().toUpperCase()
                    val dateTime = TKHelper().getUTCTime()
                    val uname = TKHelper().getCurrentUser()
                    var objLine = ShipmentArrivalCollectionItem()
                    objLine.setSAItemID(SAItemId)
                    objLine.setSAHeaderID(SAHeaderId)
                    objLine.setCSHeaderID(it.getCSHeaderID())
                    objLine.setCSItemID(it.getCSItemID())
                    // Only the two known screen types set quantities. The quantity goes into one
                    // column and the other is written as "0". Any other screen type leaves both
                    // unset.
                    if (ScreenType == "COMShipmentArrivalList") {
                        objLine.setArrivedQty(it.getQty())
                        objLine.setCollectedQty("0")
                    } else if (ScreenType == "COMShipmentCollectionList") {
                        objLine.setCollectedQty(it.getQty())
                        objLine.setArrivedQty("0")
                    }
                    objLine.setCSPalletBarcode(it.getPalletBarcode() ?: "")
                    objLine.setCSPalletID(it.getPalletID() ?: "")
                    objLine.setCreatedOn(dateTime)
                    objLine.setCreatedBy(uname)
                    objLine.setModifiedBy(uname)
                    objLine.setModifiedOn(dateTime)
                    objLine.setIsActive("1")
                    objLine.setIsDeleted("0")
                    objLine.setDeletedOn("")
                    objLine.setDeletedBy("")
                    objLine.setIsLocal("1")

                    itemList.add(objLine)
                }
                mDBHelper.insertShipmentACItems(itemList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun insertIntoDB() {
        // The keyboard is hidden before the form is read. The item count comes from the customer
        // shipment items for mCSHeaderID and drives the status choice below.
        TKHelper().hideKeyboard(mContext!!)
        val itemCount = mDBHelper.getCurrentDbValueCount(
                "comm_CustomerShipmentItems", "",
                mCSHeaderID, "", false, ArrayList<Any>()
        )
        val Note = mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).text.toString()
        val SAHeaderId = TKHelper().createUniqueId().toUpperCase()
        val dateTime = TKHelper().getUTCTime()
        val uname = TKHelper().getCurrentUser()
        // The safe cast with an empty-string fallback means a missing tag stores an empty sign
        // person, not a crash.
        val signPerson = mView.findViewById<TextInputLayout>(R.id.collection_person_TL).tag as String? ?: ""
        val SAHeader_list = ArrayList<ShipmentArrivalCollectionHeader>()
        var objHead = ShipmentArrivalCollectionHeader()
        objHead.setSAHeaderID(SAHeaderId)
        objHead.setSANumber("")
        objHead.setBatchNumber(mBATCH_NO)
        objHead.setCSHeaderID(mPO_ID)
        objHead.setSignFileName1("") //Manager
        objHead.setSignPersonName1("")
        objHead.setSignFileName2("")//delivery
        objHead.setSignPersonName2(signPerson)
        objHead.setNotes(Note)

        // Collection saves get status "2" when the stored item count is greater than the collected
        // items, otherwise "4". Arrival saves use "3" or "5" the same way. For example, 8 items
        // with 8 collected gives "4".
        if (ScreenType == "COMShipmentCollectionList") {
            objHead.setCollectedBy(uname)
            objHead.setCollectedOn(dateTime)
            objHead.setIsCollected("1")
            objHead.setIsArrived("0")
            if (itemCount > mFromCollection.size) {
                objHead.setStatus("2")
            } else {
                objHead.setStatus("4")
            }
        } else if (ScreenType == "COMShipmentArrivalList") {
            objHead.setIsArrived("1")
            if (itemCount > mFromCollection.size) {
                objHead.setStatus("3")
            } else {
                objHead.setStatus("5")
            }
        }
        objHead.setIsActive("1")
        objHead.setCreatedOn(dateTime)
        objHead.setCreatedBy(uname)
        objHead.setModifiedOn(dateTime)
        objHead.setIsDeleted("0")
        objHead.setIsLocal("1")
        SAHeader_list.add(objHead)
        // The returned id is checked below, but the customer header status update and the
        // signature files are written before that check, whatever id comes back.
        val saHeaderId = mDBHelper.insertShipmentACHeader(SAHeader_list)
        // The last argument is "0" here, while the collection-to-arrival path passes "1" for the
        // same parameter.
        mDBHelper.updateCustShipmentHeader(
                objHead.getCSHeaderID()!!,
                objHead.getStatus(), "0"
        )
        // insertMobileLibrary writes the signature files, puts their paths on objHead and inserts
        // the header again, so the header is written twice.
        insertMobileLibrary(objHead)

        //Item
        if (saHeaderId >= 0) {
            if (mFromCollection.isNotEmpty()) {
                val itemList = ArrayList<ShipmentArrivalCollectionItem>()

                mFromCollection.forEach {
                    val SAItemId = TKHelper().createUniqueId().toUpperCase()
                    val dateTime = TKHelper().getUTCTime()
                    val uname = TKHelper().getCurrentUser()
                    var objLine = ShipmentArrivalCollectionItem()
                    objLine.setSAItemID(SAItemId)
                    // Every item shares the SAHeaderId created above, which links the rows to this
                    // header.
                    objLine.setSAHeaderID(SAHeaderId)
                    objLine.setCSHeaderID(it.getCSHeaderID())
                    objLine.setCSItemID(it.getCSItemID())
                    if (ScreenType == "COMShipmentArrivalList") {
                        objLine.setArrivedQty(it.getQty())
                        objLine.setCollectedQty("0")
                    } else if (ScreenType == "COMShipmentCollectionList") {
                        objLine.setCollectedQty(it.getQty())
                        objLine.setArrivedQty("0")
                    }
                    objLine.setCSPalletBarcode(it.getPalletBarcode() ?: "")
                    objLine.setCSPalletID(it.getPalletID() ?: "")
                    objLine.setCreatedOn(dateTime)
                    objLine.setCreatedBy(uname)
                    objLine.setModifiedBy(uname)
                    objLine.setModifiedOn(dateTime)
                    objLine.setIsActive("1")
                    objLine.setIsDeleted("0")
                    objLine.setDeletedOn("")
                    objLine.setDeletedBy("")
                    objLine.setIsLocal("1")

                    itemList.add(objLine)
                }
                mDBHelper.insertShipmentACItems(itemList)
            }
            showBackAlert(
                    "Saved successfully ")
        }


    }

    private fun updateIntoDB() {
        val Note = mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).text.toString()
        // This cast is non-null, so it depends on init having set the tag in edit mode, either to
        // the stored SignPersonName2 or to an empty string.
        val signPerson = mView.findViewById<TextInputLayout>(R.id.collection_person_TL).tag as String
        val dateTime = TKHelper().getUTCTime()
        val uname = TKHelper().getCurrentUser()
        val SAHeader_list = ArrayList<ShipmentArrivalCollectionHeader>()
        // The header from the arguments is changed in place and inserted again with its original
        // id, so only notes, sign person and modified stamps change.
        val objDB = mSACHeader!!
        objDB.setNotes(Note)
        objDB.setSignPersonName2(signPerson)
        objDB.setModifiedBy(uname)
        objDB.setModifiedOn(dateTime)
        SAHeader_list.add(objDB)
        mDBHelper.insertShipmentACHeader(SAHeader_list)
        // Signatures not redrawn in this session stay as stored, because insertMobileLibrary only
        // touches a file name when its bitmap is non-null.
        insertMobileLibrary(objDB)
        //Item
        if (mSACItemList.isNotEmpty()) {
            val itemList = ArrayList<ShipmentArrivalCollectionItem>()

            // Each item is rewritten with the same ids, quantities and creation fields. Only the
            // modified stamps and the active, deleted and local flags are set again.
            mSACItemList.forEach {

                val dateTime = TKHelper().getUTCTime()
                val uname = TKHelper().getCurrentUser()
                var objLine = ShipmentArrivalCollectionItem()
                objLine.setSAItemID(it.getSAItemID())
                objLine.setSAHeaderID(it.getSAHeaderID())
                objLine.setCSHeaderID(it.getCSHeaderID())
                objLine.setCSItemID(it.getCSItemID())
                objLine.setArrivedQty(it.getArrivedQty())
                objLine.setCollectedQty(it.getCollectedQty())
                objLine.setCSPalletBarcode(it.getCSPalletBarcode())
                objLine.setCSPalletID(it.getCSPalletID())
                objLine.setIsActive("1")
                objLine.setCreatedOn(it.getCreatedOn())
                objLine.setCreatedBy(it.getCreatedBy())
                objLine.setModifiedBy(uname)
                objLine.setModifiedOn(dateTime)
                objLine.setIsDeleted("0")
                objLine.setDeletedOn("")
                objLine.setDeletedBy("")
                objLine.setIsLocal("1")

                itemList.add(objLine)
            }
            mDBHelper.insertShipmentACItems(itemList)
        }


    }

    /**
     * Each signature bitmap is handled on its own. It is written to a file, recorded as a
     * MobileLibraries row pointing at the header id and column, and its path is set on the header.
     */
    private fun insertMobileLibrary(saHeader: ShipmentArrivalCollectionHeader) {
        val lst = ArrayList<MobileLibraries>()
        mManagerSign?.let {
            val filepath = bitmapToFile(it, mContext, "comm_ShipmentArrivalHeader")
            // When bitmapToFile returns an empty path, no library row is added, but the empty path
            // is still written into the header's file name field below.
            if (mManagerSign != null && filepath.isNotEmpty()) {
                lst.add(
                        MobileLibraries(
                                TKHelper().createUniqueId().toUpperCase(),
                                mObjectModule.getModuleID().toString(), "comm_ShipmentArrivalHeader",
                                saHeader.getSAHeaderID().toString(),
                                "SignFileName1", "", filepath, "0", false
                        )
                )
            }
            saHeader.setSignFileName1(filepath)
        }
        mDeliveryPersonSign?.let {
            val filepath = bitmapToFile(it, mContext, "comm_ShipmentArrivalHeader")
            if (mDeliveryPersonSign != null && filepath.isNotEmpty()) {
                lst.add(
                        MobileLibraries(
                                TKHelper().createUniqueId().toUpperCase(),
                                mObjectModule.getModuleID().toString(), "comm_ShipmentArrivalHeader",
                                saHeader.getSAHeaderID().toString(),
                                "SignFileName2", "", filepath, "0", false
                        )
                )
            }
            saHeader.setSignFileName2(filepath)
        }
        val list = ArrayList<ShipmentArrivalCollectionHeader>()
        list.add(saHeader)
        // The header is inserted again so the new file paths are stored. Library rows are inserted
        // only when at least one file was written.
        mDBHelper.insertShipmentACHeader(list)
        if (lst.size > 0) {
            mDBHelper.insertCommunicaretMobileLibraries(lst, "SAHeaderID")
        }

    }

    fun showSignatureAlert(aSignatureView: ImageView, aType: String) {
        // A full-width, untitled dialog holds the ink pad. The drawn image reaches the fragment
        // only through the Save button.
        val dialog = Dialog(mContext!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_inflate_signature)
        val window: Window = dialog.window!!
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        )
        val btnSave: Button =
                dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_save) as Button
        val btnClear: Button =
                dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_clear) as Button
        val inkSign: InkView =
                dialog.findViewById<View>(R.id.layout_inflate_signature_ink) as InkView
        val btnClose: ImageView = dialog.findViewById<View>(R.id.signature_lay_close) as ImageView
        // Save appears only after something has been drawn and hides again after a clear, so an
        // empty pad cannot be saved.
        inkSign.addListener(object : InkView.InkListener {
            override fun onInkDraw() {
                btnSave.visibility = View.VISIBLE
            }

            override fun onInkClear() {
                btnSave.visibility = View.GONE
            }
        })
        btnClear.visibility = View.VISIBLE
        btnSave.setOnClickListener {
            // The bitmap is rendered on the white colour resource, so the stored JPEG has a solid
            // background.
            val bitmap = inkSign.getBitmap(
                    ContextCompat.getColor(mContext!!, R.color.white)
            )

            setSignature(bitmap, aSignatureView, aType)
            dialog.dismiss()
        }
        // Clear also drops the stored bitmap for this type, so a signature saved earlier no longer
        // counts for saving, even though its ImageView still shows the old image.
        btnClear.setOnClickListener {
            if (aType == "1")
                mManagerSign = null
            else if (aType == "2")
                mDeliveryPersonSign = null
            inkSign.clear()
        }
        // Close dismisses the dialog and keeps whatever bitmap was saved before.
        btnClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun setSignature(aBitmap: Bitmap?, aSignatureView: ImageView, aType: String) {
        // A null bitmap leaves both the field and the view unchanged. Types other than "1" and "2"
        // show the image without storing it.
        if (aBitmap != null) {
            when (aType) {
                "1" -> mManagerSign = aBitmap
                "2" -> mDeliveryPersonSign = aBitmap
            }
            Glide.with(mContext!!).load(aBitmap).fitCenter()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).fallback(R.drawable.image_placeholder)
                    .fitCenter()
                    .into(aSignatureView)
            // The padding is in pixels and keeps the signature image off the frame edges.
            aSignatureView.setPadding(10, 5, 10, 5)
        }

    }

    private fun setEditSignature(
            aGAHeader: ShipmentArrivalCollectionHeader?,
            aFile1SignatureView: ImageView,
            aFile2SignatureView: ImageView
    ) {
        if (aGAHeader != null) {
            aGAHeader.getSignFileName1()?.let {
                // A stored value starting with "http" is mapped to a local file by its last path
                // segment. For example, a value ending in /Sign_1.jpg looks up Sign_1.jpg under
                // comm_ShipmentArrivalHeader.
                if (it.isNotEmpty() && it.startsWith("http", ignoreCase = true)) {
                    val name = it.substring(it.lastIndexOf('/') + 1)
                    val file = TKHelper().getPathFromHttpUrl(
                            "comm_ShipmentArrivalHeader", name,
                            mContext!!
                    )
                    // Only the arrival list in collection-to-arrival mode decodes the local file
                    // into mManagerSign. Every other mode just displays it.
                    if (ScreenType == "COMShipmentArrivalList" && CollectionToArrival == 1) {
                        mManagerSign = BitmapFactory.decodeFile(file, BitmapFactory.Options())
                    }
                    Glide.with(mContext!!).load(file).fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder).fitCenter()
                            .into(aFile1SignatureView)
                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                } else {
                    // Values that do not start with "http", such as a local path written by
                    // bitmapToFile, are handed straight to Glide.
                    Glide.with(mContext!!).load(it).fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder).fitCenter()
                            .into(aFile1SignatureView)
                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                }
            }

            // This handles the second signature the same way as the first, into
            // mDeliveryPersonSign and the delivery person view.
            if (aGAHeader.getSignFileName2() != null) {
                val str = aGAHeader.getSignFileName2()!!
                if (str.isNotEmpty() && str.startsWith("http", ignoreCase = true)) {
                    val name = str.substring(str.lastIndexOf('/') + 1)
                    val file = TKHelper().getPathFromHttpUrl(
                            "comm_ShipmentArrivalHeader", name,
                            mContext!!
                    )
                    if (ScreenType == "COMShipmentArrivalList" && CollectionToArrival == 1) {
                        mDeliveryPersonSign = BitmapFactory.decodeFile(file, BitmapFactory.Options())
                    }
                    Glide.with(mContext!!).load(file).fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder).fitCenter()
                            .into(aFile2SignatureView)
                    aFile2SignatureView.setPadding(10, 5, 10, 5)
                } else {
                    Glide.with(mContext!!).load(str).fitCenter()
                            .placeholder(R.drawable.ic_signature_placeholder)
                            .error(R.drawable.ic_signature_placeholder)
                            .fallback(R.drawable.ic_signature_placeholder).fitCenter()
                            .into(aFile2SignatureView)
                    aFile2SignatureView.setPadding(10, 5, 10, 5)
                }
            }
        }
    }

    fun bitmapToFile(bitmap: Bitmap?, mContext: Context?, moduleName: String): String {
        if (bitmap != null) {
            val bytes = ByteArrayOutputStream()
            // The image is compressed to JPEG at quality 90 in memory first, and the bytes are
            // written only after the target file is created.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
            var outStream: FileOutputStream? = null
            // The folder sits under the external storage root, named with a dot and the
            // application name, with one subfolder per moduleName.
            val wallpaperDirectoryPath = Environment.getExternalStorageDirectory().toString() +
                    "/." + Utility.getApplicationName(mContext!!)
            val wallpaperDirectory = File(
                    wallpaperDirectoryPath,
                    moduleName
            )
            // have the object build the directory structure, if needed.
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs()
            }
            try {
                val wallpaperfile = File(
                        wallpaperDirectory.absoluteFile, "Sign_" + TKHelper()
                        .getCurrentDateTimeWithMilliSec() + ".jpg"
                )
                wallpaperfile.createNewFile()
                outStream = FileOutputStream(wallpaperfile)
                // use closes the stream even when write throws. The absolute path returned here is
                // what insertMobileLibrary stores.
                outStream.use { it.write(bytes.toByteArray()) }
                return wallpaperfile.absolutePath

            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException returns an empty path. A null bitmap does the same below, so
                // callers must treat an empty string as "no file".
                return ""
            }
        }
        return ""
    }

    /**
     * Only the listener is kept. showBackAlert later calls it with "1" and the current module.
     */
    fun setRefreshListener(aRefreshListener: RefreshListener?, mObjectModule: Module) {
        mRefreshListener = aRefreshListener
    }

    private fun showBackAlert(aMessage: String) {
        try {
            val alert: AlertDialog.Builder = AlertDialog.Builder(activity)
            alert.setTitle(requireActivity().resources.getString(R.string.app_name))
            alert.setMessage(aMessage)

            // Ok notifies the listener and then pops two back stack entries, leaving both this
            // screen and the one beneath it.
            alert.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
                if (mRefreshListener != null)
                    mRefreshListener!!.onRefreshUpdate("1", mObjectModule)
                mFragmentManager.onBackPress()
                mFragmentManager.onBackPress()
                if (NetworkManager().isInternetOn(mContext!!)) {
                    // An unset preference reads as "A", which skips the sync. The sync starts only
                    // when the stored value is empty, and the value is set to "FS" first.
                    val syncType = TKPrefs.getString(
                        "COMMON_SYNC_TYPE",
                        "A"
                    )
                    if (syncType == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (mContext as TKMainActivity).showForeProgressBar()
                        (mContext as TKMainActivity).startOneTimeSync(
                            "A", false
                        )
                    }

                } else TKHelper().showAlert(
                    mContext!!,
                    "Please check your internet connection"
                )
            }

            val dialog = alert.create()
            // Taps outside do not close the alert. The back key can still cancel it, and in that
            // case the Ok steps do not run.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (e: Exception) {
            // Exceptions while building the alert are printed, and the screen stays open.
            e.printStackTrace()
        }

    }

}
