/*
 * Shows a delivery sign-off form where the receiving person enters a name, contact number, notes
 * and a drawn signature, then stores the delivery locally. onCreateView reads the dispatch header,
 * dispatch items and sales orders from the arguments, fills the read-only driver field and loads
 * the status list values. Tapping save checks that a name and a signature exist, writes the
 * signature JPEG to external storage, and inserts the delivery header, its media-library row and
 * one delivery item per dispatch item. It then updates the sales order and dispatch header
 * statuses. A confirmation dialog notifies the refresh listener, pops the back stack twice and may
 * start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchDeliveryItem
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import com.simplify.ink.InkView
import kotlinx.android.synthetic.main.fragment_comsupplier_signature.view.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Fragment backing the signature screen; its state lives in fields that onCreateView fills in a
 * fixed order before any click handler can read them.
 */
class COMSupplierSignatureFragment : Fragment() {

    /**
     * Lazily cast from the host activity, so it must not be touched before the fragment is
     * attached; every other lazy field below depends on it.
     */
    val mContext: Activity by lazy { activity as Activity }
    val mFragmentManager: TKFragmentManager by lazy { TKFragmentManager(mContext as FragmentActivity) }
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    /**
     * Bitmap captured from the signature dialog for type "1"; null means no signature yet, and the
     * save button refuses to save while it is null.
     */
    var mCollectionPersonSign: Bitmap? = null

    /**
     * Dispatch items read from the "DispatchDeliveryItem" argument; each becomes one delivery item
     * row on save.
     */
    private lateinit var mDispatchDelivery: ArrayList<DispatchDeliveryItem>
    private var mSalesOrderList = arrayListOf<SalesOrder>()
    /**
     * Source of the dispatch header ID, sales order ID and assigned driver; null falls back to
     * empty strings wherever it is read.
     */
    private var mDispatchtHeader: DispatchHeader? = null
    /**
     * Status values loaded by getSalesOrderStatus; only the first entry's ID is used as the new
     * sales order status.
     */
    var mListValueList = arrayListOf<ListValue>()

    var mRefreshListener: RefreshListener? = null
    var mObjectModule: Module? = null


    /**
     * Root view, assigned in onCreateView before any helper runs, because setToolbar,
     * setDriverInfo and the save path read controls through this field.
     */
    lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_comsupplier_signature, container, false)
        // getBundle must run first: setToolbar reads the module name for the title and
        // setDriverInfo reads the sales orders and dispatch header.
        getBundle(mView)
        setToolbar(mView)
        clickListener(mView)
        setDriverInfo()
        getSalesOrderStatus()
        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the configured toolbar colour after inflation, once the toolbar view exists.
        val aUIBuildingHelper = UIBuildingHelper(mContext)
        aUIBuildingHelper.updateToolbarColor(view.findViewById(R.id.common_toolbar_nav))
    }


    /**
     * Fills the disabled driver field, and stores the driver's user ID in the driver_TL tag;
     * insertIntoDB later reads that tag as SignPersonName1.
     */
    private fun setDriverInfo() {

        // When the logged-in user holds the driver role, the current user's full name is shown and
        // their ID becomes the tag.
        if (checkDriver()) {
            mView.driver_EDT.isEnabled = false

            val aUserObject = TKHelper().getCurrentUserFullName()
            mView.driver_EDT.setText(aUserObject)
            mView.driver_TL.tag = TKHelper().getCurrentUser()

        } else {
            mView.driver_EDT.isEnabled = false
            // Otherwise the driver comes from the dispatch header's AssignTo, but only when at
            // least one sales order was passed; with an empty list the field and tag stay unset
            // and the saved value becomes "".
            if (mSalesOrderList.size > 0) {
                val driverID = mDispatchtHeader?.getAssignTo() ?: ""
                val driverName = mDBHelper.getCommunicareUserInfo(driverID)

                mView.driver_EDT.setText(driverName)
                mView.driver_TL.tag = driverID
            }
        }
    }

    /**
     * Wires the signature image to open the drawing dialog and the toolbar save icon to validate
     * and save.
     */
    private fun clickListener(mView: View) {

        mView.customer_signature.setOnClickListener {
            showSignatureAlert(mView.customer_signature, "1")

        }

        mView.common_nav_save_img.setOnClickListener {

            mView.customer_name_EDT.text.toString()

            // Saves only when the trimmed name is non-empty and a signature exists; for example, a
            // name of "  " counts as empty.
            if (mView.customer_name_EDT.text.toString().trim().isNotEmpty() && mCollectionPersonSign != null) {
                insertIntoDB()

            } else if (mView.customer_name_EDT.text.toString().trim().isEmpty()) {
                TKHelper().showAlert(mContext, "Kindly enter your Name")

            } else if (mCollectionPersonSign == null) {
                TKHelper().showAlert(mContext, "Kindly enter your Signature")

            }
        }
    }

    /**
     * getBundle() method for encountering all the arguments passed from previous screen/Fragment
     */


    private fun getBundle(aView: View) {
        try {
            // Starts from an empty Module so the title falls back to "" when arguments are absent.
            mObjectModule = Module()
            arguments?.let {
                // A missing "pass_Module" yields null, whose cast to Module throws; the catch
                // below swallows it, the default Module stays, and the remaining keys are not
                // read.
                mObjectModule = arguments!!.getSerializable("pass_Module") as Module

                if (arguments!!.containsKey("DispatchDeliveryItem")) {
                    mDispatchDelivery = arguments!!.getSerializable("DispatchDeliveryItem") as ArrayList<DispatchDeliveryItem>
                }

                if (arguments!!.containsKey("DispatchRequestHeader")) {
                    mDispatchtHeader = arguments!!.getSerializable("DispatchRequestHeader") as DispatchHeader
                }


                if (arguments!!.containsKey("SalesOrder")) {
                    mSalesOrderList = arguments!!.getSerializable("SalesOrder") as ArrayList<SalesOrder>
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged; fields assigned before the failure keep their values.
            e.printStackTrace()
        }
    }

    private fun setToolbar(aView: View) {
        try {

            // With one back-stack entry the drawer icon is shown and the save icon hidden; deeper
            // in the stack the back icon and save icon are shown instead.
            if (mFragmentManager.getMBackStackCount() == 1) {

                aView.toolbar_nav_icon.visibility = View.VISIBLE
                aView.toolbar_back_icon.visibility = View.GONE
                aView.common_nav_search_img.visibility = View.VISIBLE
                aView.common_nav_more_img.visibility = View.VISIBLE
                aView.toolbar_nav_icon.setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }

                aView.common_nav_save_img.visibility = View.GONE

                val title = mObjectModule?.getModuleName() ?: ""
                aView.toolbar_nav_header_txt.text = title

            } else {
                aView.toolbar_nav_icon.visibility = View.GONE
                aView.toolbar_back_icon.visibility = View.VISIBLE
                aView.common_nav_search_img.visibility = View.GONE
                aView.common_nav_more_img.visibility = View.VISIBLE
                aView.common_nav_more_img.visibility = View.VISIBLE
                aView.common_nav_save_img.visibility = View.VISIBLE

                val title = mObjectModule?.getModuleName() ?: ""
                aView.toolbar_nav_header_txt.text = title
            }

            // Hides the keyboard before popping so it does not stay open over the previous screen.
            aView.toolbar_back_icon.setOnClickListener {
                TKHelper().hideKeyboard(activity!!)
                mFragmentManager.onBackPress()
            }

            // The scan mode preference defaults to the internal scanner string; in that mode both
            // text input hints get the white styles.
            val mSettingsScanMode = TKPrefs.getString("SETTINGS_SCAN_MODE", requireContext().resources.getString(R.string.internal_scanner))
            if (mSettingsScanMode == requireContext().resources.getString(R.string.internal_scanner)) {
                mView.customer_name_TL.setHintTextAppearance(R.style.TextAppearencePdaDeviceCommon_TextInputLayout_white)
                mView.customer_no_TL.setHintTextAppearance(R.style.TextAppearencePdaDeviceperson_number_TextInputLayout_white)
            }

            // Updates the notification badge in the toolbar from the database.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the status list ID and, when one exists, loads its values for index 3 into
     * mListValueList; an empty ID leaves the list empty and the sales order status update is
     * skipped on save.
     */
    private fun getSalesOrderStatus() {
        val listID = mDBHelper.getSupplierSalesOrderStatusId()

        if (listID.isNotEmpty()) {
            mListValueList = mDBHelper.getSupplierSalesOrderStatusValue(listID, 3)
        }

    }

    /**
     * Opens a full-width, untitled dialog with an InkView; aType "1" marks the captured signature
     * as the collection person's.
     */
    fun showSignatureAlert(aSignatureView: ImageView, aType: String) {

        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_inflate_signature)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnSave = dialog.findViewById(R.id.layout_inflate_signature_BTN_save) as Button
        val btnCancel = dialog.findViewById(R.id.layout_inflate_signature_BTN_clear) as Button
        val mInkView = dialog.findViewById(R.id.layout_inflate_signature_ink) as InkView
        val alertCloseImg = dialog.findViewById(R.id.signature_lay_close) as ImageView
        // The save button is hidden whenever the ink is cleared and shown again on the first
        // stroke, so an empty pad cannot be saved after clearing.
        mInkView.addListener(object : InkView.InkListener {
            override fun onInkClear() {
                btnSave.visibility = View.GONE
            }

            override fun onInkDraw() {
                btnSave.visibility = View.VISIBLE
            }
        })
        btnCancel.visibility = View.VISIBLE
        btnSave.setOnClickListener {
            // Renders the ink onto a white background, hands it to setSignature, then closes the
            // dialog.
            val updatedBitmap = mInkView.getBitmap(ContextCompat.getColor(mContext, R.color.white))
            setSignature(updatedBitmap, aSignatureView, aType)
            dialog.dismiss()
        }
        // Clear also drops any previously accepted type "1" signature, so save is blocked until a
        // new one is drawn.
        btnCancel.setOnClickListener {
            if (aType == "1") {
                mCollectionPersonSign = null
            }
            mInkView.clear()
        }

        // Closing the dialog keeps any earlier signature unchanged.
        alertCloseImg.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Ignores a null bitmap; otherwise stores it for type "1" and shows it in the given ImageView.
     */
    private fun setSignature(aBitmap: Bitmap?, aSignatureView: ImageView, aType: String) {
        if (aBitmap != null) {
            if (aType == "1") {
                mCollectionPersonSign = aBitmap
            }

            Glide.with(mContext).load(aBitmap).fitCenter().placeholder(R.drawable.ic_signature_placeholder)
                .error(R.drawable.ic_signature_placeholder).fallback(R.drawable.ic_signature_placeholder)
                .fitCenter().into(aSignatureView)

            // Padding of 10 px left and right and 5 px top and bottom is applied after the load
            // request.
            aSignatureView.setPadding(10, 5, 10, 5)

        }
    }

    /**
     * Builds one header with an uppercase unique ID and shared UTC timestamp, stores the signature
     * through insertMobileLibrary, then inserts the items and updates statuses.
     */
    private fun insertIntoDB() {
        TKHelper().hideKeyboard(mContext)
        val mUniqueID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
        val currentDateTime = TKHelper().getUTCTime()
        val mCurrentUserID = TKHelper().getCurrentUser()
        val collectionNotes = mView.collection_notes_EDT.text.toString()
        val customerName = mView.customer_name_EDT.text.toString()
        val customerNo = mView.customer_no_EDT.text.toString()
        // Reads the driver ID stored by setDriverInfo; a null tag becomes "".
        val collectionByID = if (mView.driver_TL.tag != null) mView.driver_TL.tag as String else ""

        val mDeliveryHedaer = mutableListOf<DeliveryManagementHeader>()
        val deliveryHeader = DeliveryManagementHeader()
        deliveryHeader.setDMHeaderID(mUniqueID)
        deliveryHeader.setDMNumber("")
        deliveryHeader.setDPHeaderID(mDispatchtHeader?.getDPHeaderID() ?: "")
        deliveryHeader.setSignPersonName1(collectionByID)
        deliveryHeader.setNotes(collectionNotes)
        deliveryHeader.setDeliverytoName(customerName)
        deliveryHeader.setDeliverytoContact(customerNo)
        deliveryHeader.setDeliverytoSign("")
        deliveryHeader.setIsActive("1")
        deliveryHeader.setCreatedOn(currentDateTime)
        deliveryHeader.setCreatedBy(mCurrentUserID)
        deliveryHeader.setModifiedOn(currentDateTime)
        deliveryHeader.setModifiedBy(mCurrentUserID)
        deliveryHeader.setIsDeleted("0")
        deliveryHeader.setIsLocal("1")
        mDeliveryHedaer.add(deliveryHeader)
        // Writes the signature file and inserts the header with DeliverytoSign set, so the stored
        // row carries the file path; the header is inserted a second time below. When the file
        // cannot be written, nothing is stored.
        insertMobileLibrary(deliveryHeader)
        // insertMobileLibrary sets DeliverytoSign to the file path, or to "" when writing failed;
        // the empty case stops here with an alert.
        if (deliveryHeader.getDeliverytoSign().isNullOrEmpty()) {
            TKHelper().showAlert(mContext, "Unable to save the signature. Please try again.")
            return
        }
        // Items and status updates follow only when this insert reports success.
        val isDelHeader = mDBHelper.insertDeliveryHeaders(mDeliveryHedaer)

        if (isDelHeader) {
            // With no dispatch items, no items are stored and no statuses change, yet the success
            // dialog still appears.
            if (mDispatchDelivery.size > 0) {

                val mDeliveryItem = mutableListOf<DeliveryManagementItems>()

                // Each dispatch item gets its own new ID and timestamp; for example, three
                // dispatch items produce three item rows linked to mUniqueID.
                for (deliveryItem in mDispatchDelivery) {
                    val deliveryItems = DeliveryManagementItems()
                    val mItemUID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                    val currentItemDateTime = TKHelper().getUTCTime()
                    val mItemCurrentUserID = TKHelper().getCurrentUser()

                    deliveryItems.setDMItemID(mItemUID)
                    deliveryItems.setDMHeaderID(mUniqueID)
                    deliveryItems.setDPHeaderID(mDispatchtHeader?.getDPHeaderID() ?: "")
                    deliveryItems.setDPItemID(deliveryItem.getDPItemID() ?: "")
                    deliveryItems.setDeliveredQty(deliveryItem.getDeliveryQty() ?: "")
                    deliveryItems.setIsActive("1")
                    deliveryItems.setCreatedOn(currentItemDateTime)
                    deliveryItems.setCreatedBy(mItemCurrentUserID)
                    deliveryItems.setModifiedBy(mItemCurrentUserID)
                    deliveryItems.setModifiedOn(currentItemDateTime)
                    deliveryItems.setIsDeleted("0")
                    deliveryItems.setDeletedOn("")
                    deliveryItems.setDeletedBy("")
                    deliveryItems.setIsLocal("1")

                    mDeliveryItem.add(deliveryItems)
                }


                val isDelItem = mDBHelper.insertDeliveryItems(mDeliveryItem)

                // Status updates run only after the item rows were inserted successfully.
                if (isDelItem) {
                    /** Updating the sales order and dispatch header status **/
                    if (mListValueList.size > 0) {
                        // Sets SOStatus of the dispatch header's sales order to the first loaded
                        // status value's ID.
                        mDBHelper.updateDeliveryStatus("SalesOrder", "SalesOrderID",
                            mDispatchtHeader?.getSalesOrderID() ?: "", "SOStatus", mListValueList[0].getListValueID() ?: "", 1)
                    }
                    // Sets the dispatch header's Status to "3" regardless of the sales order
                    // update.
                    mDBHelper.updateDeliveryStatus("Comm_DispatchHeader", "DPHeaderID",
                        mDispatchtHeader?.getDPHeaderID() ?: "", "Status", "3", 2)

                }
            }

            // Shown whenever the header insert succeeded, including when the item insert failed.
            showBackAlert("Saved successfully ")
        }
    }

    /**
     * Writes the signature image, records its path on the header, inserts the header and, if a
     * file was written, one MobileLibraries row pointing at it.
     */
    private fun insertMobileLibrary(aDeliverHeader: DeliveryManagementHeader) {
        val mobileLibrariesList = arrayListOf<MobileLibraries>()

        // Without a signature, the header is still inserted with its current DeliverytoSign and no
        // library row.
        if (mCollectionPersonSign != null) {
            //Collection person
            val mFile = bitmapToFile(mCollectionPersonSign, mContext, "Comm_DeliveryManagementHeader")

            // The library row links module ID, table "Comm_DeliveryManagementHeader", the header
            // ID and column "DeliverytoSign" to the file path.
            if (mCollectionPersonSign != null && mFile.isNotEmpty()) {
                val mediaUID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                mobileLibrariesList.add(MobileLibraries(mediaUID, mObjectModule?.getModuleID() ?: "",
                    "Comm_DeliveryManagementHeader", aDeliverHeader.getDMHeaderID().toString(),
                    "DeliverytoSign", "", mFile, "0"))
            }

            // An empty path is written to the header before returning, so the caller can detect
            // the failed write; nothing is inserted in that case.
            aDeliverHeader.setDeliverytoSign(mFile)
            if (mFile.isEmpty()) return
        }

        val mCollectionHeaderObj = arrayListOf<DeliveryManagementHeader>()
        mCollectionHeaderObj.add(aDeliverHeader)
        mDBHelper.insertDeliveryHeaders(mCollectionHeaderObj)
        // Library rows are inserted only after the header row.
        if (mobileLibrariesList.size > 0) {
            mDBHelper.insertCommunicaretMobileLibraries(mobileLibrariesList, "DMHeaderID")
        }
    }

    /**
     * Updates an existing header's notes, signer and modified fields, re-inserts it, stores the
     * signature again and appends new item rows.
     */
    private fun updateIntoDB(aDeliveryHeader: DeliveryManagementHeader?) {

        val collectionNotes = mView.collection_notes_EDT.text.toString()
        // Requires the collection_person_TL tag to be a String; a null tag fails this cast.
        val collectionByID = mView.collection_person_TL.tag as String
        val currentDateTime = TKHelper().getUTCTime()
        val mCurrentUserID = TKHelper().getCurrentUser()

        val mDeliveryHeader = mutableListOf<DeliveryManagementHeader>()

        // aDeliveryHeader must be non-null; the !! throws otherwise.
        aDeliveryHeader!!.setNotes(collectionNotes)
        aDeliveryHeader.setSignPersonName1(collectionByID)
        aDeliveryHeader.setModifiedBy(mCurrentUserID)
        aDeliveryHeader.setModifiedOn(currentDateTime)

        mDeliveryHeader.add(aDeliveryHeader)
        mDBHelper.insertDeliveryHeaders(mDeliveryHeader)

        insertMobileLibrary(aDeliveryHeader)


        // Each item row gets a fresh ID and keeps the existing header's ID.
        if (mDispatchDelivery.isNotEmpty()) {
            val mDeliveryItem = mutableListOf<DeliveryManagementItems>()
            for (deliveryItem in mDispatchDelivery) {
                val deliveryItems = DeliveryManagementItems()
                val mItemUID = TKHelper().createUniqueId().uppercase(Locale.getDefault())
                val currentItemDateTime = TKHelper().getUTCTime()
                val mItemCurrentUserID = TKHelper().getCurrentUser()

                deliveryItems.setDMItemID(mItemUID)
                deliveryItems.setDMHeaderID(aDeliveryHeader.getDMHeaderID())
                // Unlike insertIntoDB, the dispatch header ID comes from each dispatch item rather
                // than from mDispatchtHeader.
                deliveryItems.setDPHeaderID(deliveryItem.getDPHeaderID() ?: "")
                deliveryItems.setDPItemID(deliveryItem.getDPItemID() ?: "")
                deliveryItems.setDeliveredQty(deliveryItem.getDeliveryQty() ?: "")
                deliveryItems.setIsActive("1")
                deliveryItems.setCreatedOn(currentItemDateTime)
                deliveryItems.setCreatedBy(mItemCurrentUserID)
                deliveryItems.setModifiedBy(mItemCurrentUserID)
                deliveryItems.setModifiedOn(currentItemDateTime)
                deliveryItems.setIsDeleted("0")
                deliveryItems.setDeletedOn("")
                deliveryItems.setDeletedBy("")
                deliveryItems.setIsLocal("1")
                mDeliveryItem.add(deliveryItems)
            }

            mDBHelper.insertDeliveryItems(mDeliveryItem)
        }
    }

    /**
     * Returns the absolute path of the written JPEG, or "" when the bitmap is null or writing
     * throws an IOException.
     */
    fun bitmapToFile(bitmap: Bitmap?, context: Context?, moduleName: String?): String {
        if (bitmap != null) {
            //Convert to byte array
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Compresses to JPEG at quality 90 in memory before any file is opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
            // The folder name starts with a dot; the path becomes <external storage>/.<app
            // name>/<moduleName>/Sign_<timestamp>.jpg.
            val mediaFolderName = "/.${Utility.getApplicationName(context!!)}"
            val fileName = "Sign" + "_${TKHelper().getCurrentDateTimeWithMilliSec()}" + ".jpg"
            val filleDirectory = android.os.Environment.getExternalStorageDirectory().toString() + mediaFolderName
            // A null moduleName becomes the folder name "null" through toString.
            val docsFolder = File(filleDirectory, moduleName.toString())

            if (!docsFolder.exists()) {
                docsFolder.mkdirs()
            }

            // use closes the stream even when write throws.
            try {
                val imagePath = File(docsFolder.absoluteFile, fileName)
                imagePath.createNewFile()
                FileOutputStream(imagePath).use { fos ->
                    fos.write(byteArrayOutputStream.toByteArray())
                }
                return imagePath.absolutePath

            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
        } else {
            return ""
        }
    }

    /**
     * Shows a stored signature: remote values are mapped to a local file path, and other values
     * are loaded as given.
     */
    private fun setEditSignature(aDMHeader: DeliveryManagementHeader?, aFile1SignatureView: ImageView) {

        if (aDMHeader != null) {

            //Show signature data ...
            if (aDMHeader.getDeliverytoSign() != null) {
                val signPerson1SignFile = aDMHeader.getDeliverytoSign()!!

                // A value starting with "http" in any letter case is treated as remote.
                if (signPerson1SignFile.isNotEmpty() && signPerson1SignFile.startsWith("http", true)) {
                    // Takes the text after the last '/', so a value ending in "/docs/Sign_1.jpg"
                    // yields "Sign_1.jpg".
                    val fileName = signPerson1SignFile.substring(signPerson1SignFile.lastIndexOf('/') + 1)
                    val filePath = TKHelper().getPathFromHttpUrl("Comm_DeliveryManagementHeader", fileName, mContext)

                    Glide.with(mContext).load(filePath).fitCenter().placeholder(R.drawable.ic_signature_placeholder)
                        .error(R.drawable.ic_signature_placeholder).fallback(R.drawable.ic_signature_placeholder)
                        .fitCenter().into(aFile1SignatureView)

                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                } else {
                    // Local paths, and empty values that fail the first check, go straight to
                    // Glide, which shows the placeholder when loading fails.
                    Glide.with(mContext).load(signPerson1SignFile).fitCenter().placeholder(R.drawable.ic_signature_placeholder)
                        .error(R.drawable.ic_signature_placeholder).fallback(R.drawable.ic_signature_placeholder)
                        .fitCenter().into(aFile1SignatureView)

                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                }
            }

        }
    }

    /**
     * Reads the stored user object and loads its security role for the user's role and
     * organisation.
     */
    private fun checkDriver(): Boolean {
        val isDriver: Boolean

        val mLoginResponse = TKPrefs.getObject("User_object", LoginResponse.UserInfo::class.java)
        val mObjectSecurityRole = mDBHelper
            .getSecurityRole("SecurityRole", mLoginResponse?.roleID, mLoginResponse?.organisationID)
        // True only when a role was found and its ID equals this fixed role ID, compared ignoring
        // case.
        isDriver = mObjectSecurityRole != null && mObjectSecurityRole.getSecurityRoleID().equals("11100000-0000-0000-0000-112000000003", true)

        return isDriver

    }

    /**
     * Shows a non-cancelable confirmation; its OK button drives everything that follows a save.
     */
    private fun showBackAlert(aMessage: String) {
        try {

            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(activity!!.resources.getString(R.string.app_name))
            builder.setMessage(aMessage)
            // Dismisses, notifies the refresh listener with "1" and the module, then pops the back
            // stack twice.
            builder.setPositiveButton("Ok") { dialogInterface, i ->

                dialogInterface.dismiss()
                // mObjectModule must be non-null here; getBundle always sets at least an empty
                // Module.
                if (mRefreshListener != null) {
                    mRefreshListener!!.onRefreshUpdate("1", mObjectModule!!)
                }
                mFragmentManager.onBackPress()
                mFragmentManager.onBackPress()

                val mNetworkManager = NetworkManager()
                //Call sync automatically if internet connected
                if (mNetworkManager.isInternetOn(mContext)) {
                    // A sync starts only when the stored sync type is empty; an absent key reads
                    // as "A" and no sync starts.
                    val mCommonSyncType = TKPrefs.getString("COMMON_SYNC_TYPE", "A")
                    if (mCommonSyncType == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (mContext as TKMainActivity).showForeProgressBar()
                        (mContext as TKMainActivity).startOneTimeSync("A", false)
                    }
                } else {
                    // Without a connection only an alert is shown; the saved rows stay local.
                    TKHelper().showAlert(mContext, "Please check your internet connection")
                }

            }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the listener that showBackAlert notifies after a successful save.
     */
    fun setRefreshListener(mRefreshListener: RefreshListener?, mObjectModule: Module?) {
        this.mRefreshListener = mRefreshListener
    }


}
