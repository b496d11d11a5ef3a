/*
 * Captures a customer's name and drawn signature for a dispatch, then stores a delivery header,
 * one delivery item per dispatch item, and the signature image in the local database. onCreateView
 * reads the module, dispatch header, dispatch items and sales orders from the arguments, then sets
 * up the toolbar, the driver field and the status list values. A signature moves from the ink
 * dialog through setSignature into mCollectionPersonSign, then into a JPEG file via bitmapToFile;
 * that file's path is set on the header and linked through a mobile library row. The save icon
 * runs insertIntoDB only when a name and a signature are both present. After a successful save,
 * confirming the alert pops two screens and may start a sync.
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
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
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SecurityRole
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchDeliveryItem
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.simplify.ink.InkView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Keeps state shared by the argument read, the signature dialog and the save; every database call
 * goes through mDBHelper, which is built lazily from the host activity.
 */
class COMCustomerSignatureFragment : Fragment() {

    lateinit var mView: View
    /**
     * Resolved on first read, so the first read must happen while the fragment is attached; the
     * cast fails if activity is null at that moment.
     */
    val mContext: Activity by lazy { activity as Activity }
    /**
     * Wraps the host activity, which must therefore be a FragmentActivity; setToolbar reads its
     * back stack count and the back actions pop through it.
     */
    val mFragmentManager: TKFragmentManager by lazy { TKFragmentManager(mContext as FragmentActivity) }
    val mDBHelper by lazy { TKDbHelper(mContext) }
    var mObjectModule: Module? = null
    /**
     * Set only by getBundle, and only when the arguments carry "DispatchDeliveryItem";
     * insertIntoDB reads its size, so the save path depends on that key being present.
     */
    private lateinit var mDispatchDelivery: ArrayList<DispatchDeliveryItem>
    /**
     * Bitmap from the last dialog save for type "1"; it is null until then and is reset to null by
     * the dialog's clear button. The save click and insertMobileLibrary both test it.
     */
    var mCollectionPersonSign: Bitmap? = null
    /**
     * Supplies DPHeaderID, DRHeaderID and AssignTo; when it is null, each of these falls back to
     * "" where it is read.
     */
    private var mDispatchtHeader: DispatchHeader? = null
    private var mSalesOrderList = ArrayList<SalesOrder>()
    /**
     * Filled by getSalesOrderStatus; insertIntoDB only checks whether it is empty to decide
     * whether to update the request header status.
     */
    var mListValueList: ArrayList<ListValue> = ArrayList()
    /**
     * Order matters: mView must be assigned before the helpers read the field. getBundle must run
     * before setToolbar, which needs the module name, and before setDriverInfo, which needs the
     * dispatch header.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_comsupplier_signature, container, false)
        getBundle(mView)
        setToolbar(mView)
        clickListener(mView)
        setDriverInfo()
        getSalesOrderStatus()
        updateStatusBarColor()
        return mView
    }
    /**
     * Drawing system bar backgrounds must be enabled and the translucent flag cleared, or
     * statusBarColor has no effect; the change applies to the whole activity window, not just this
     * screen.
     */
    fun updateStatusBarColor() {
        val headerColor = UISettingsHelper(mContext  as Context).getAppHeaderBackground()


        val window = requireActivity().window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Clearing fullscreen as well keeps the coloured status bar visible.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = headerColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Check if mContext is not null before calling it
        if (mContext != null) {
            val uiHelper = UIBuildingHelper(mContext)
            // The cast fails if the layout has no Toolbar under common_toolbar_nav.
            uiHelper.updateToolbarColor(getView()?.findViewById<View>(R.id.common_toolbar_nav) as Toolbar)
        }
    }

    /**
     * The driver field is disabled in both branches. It shows a display name, while the matching
     * user id goes into driver_TL's tag, which insertIntoDB reads as collectedBy. With a null
     * dispatch header, the lookup runs with "" and the tag becomes null.
     */
    private fun setDriverInfo() {

        if (checkDriver()) {
            mView.findViewById<TextInputEditText>(R.id.driver_EDT).isEnabled = false
            val driverName = TKHelper().getCurrentUserFullName()
            mView.findViewById<TextInputEditText>(R.id.driver_EDT).setText(driverName)
            mView.findViewById<TextInputLayout>(R.id.driver_TL).tag = TKHelper().getCurrentUser()
        } else {
            mView.findViewById<TextInputEditText>(R.id.driver_EDT).isEnabled = false
            val userid = mDispatchtHeader?.getAssignTo()
            val userName = mDBHelper.getCommunicareUserInfo(userid ?: "")
            mView.findViewById<TextInputEditText>(R.id.driver_EDT).setText(userName)
            mView.findViewById<TextInputLayout>(R.id.driver_TL).tag = userid
        }



    }

    /**
     * The signature image opens the dialog with type "1", the only type that setSignature and the
     * clear button treat specially.
     */
    private fun clickListener(mView: View) {
        mView.findViewById<ImageView>(R.id.customer_signature).setOnClickListener {
            showSignatureAlert(mView.findViewById(R.id.customer_signature), "1")

        }


        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            var custName = mView.findViewById<TextInputEditText>(R.id.customer_name_EDT).text.toString()
            // When both the name and the signature are missing, only the name alert appears
            // because it is checked first.
            if (custName.trim().length > 0 && mCollectionPersonSign != null) {
                insertIntoDB()
            } else {
                custName = mView.findViewById<TextInputEditText>(R.id.customer_name_EDT).text.toString()
                if (custName.trim().length ==0 ) {
                    TKHelper().showAlert(mContext, "Kindly enter your Name")
                } else if (mCollectionPersonSign == null) {
                    TKHelper().showAlert(mContext, "Kindly enter your Signature")
                }

            }

        }


    }

    /**
     * Any failing cast is caught and printed. For example, if "pass_Module" is missing,
     * getSerializable returns null, the cast throws, and mObjectModule stays the empty Module
     * created first. Every field after that cast is then left unset.
     */
    private fun getBundle(aView: View?) {
        try {
            mObjectModule = Module()
            if (arguments != null) {
                val mReceivedBundle = requireArguments()
                mObjectModule = mReceivedBundle.getSerializable("pass_Module") as Module
                if (mReceivedBundle.containsKey("DispatchDeliveryItem")) {
                    mDispatchDelivery = mReceivedBundle.getSerializable("DispatchDeliveryItem") as ArrayList<DispatchDeliveryItem>

                }

                if (mReceivedBundle.containsKey("DispatchRequestHeader")) {
                    mDispatchtHeader = mReceivedBundle.getSerializable("DispatchRequestHeader") as DispatchHeader

                }
                if (mReceivedBundle.containsKey("SalesOrder")) {
                    mSalesOrderList = mReceivedBundle.getSerializable("SalesOrder") as ArrayList<SalesOrder>

                }
            } // bundle != null


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A back stack count of 1 treats this screen as the root: it shows the drawer icon and hides
     * the save icon. Otherwise the back arrow and save icon are shown. The save icon's listener is
     * the only caller of insertIntoDB.
     */
    private fun setToolbar(aView: View) {
        try {
            if (mFragmentManager.mBackStackCount == 1) {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity).openDrawer() }
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule?.getModuleName() ?: ""
            } else {
                aView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
                aView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                aView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule?.getModuleName() ?: ""
            }
            // Hides the keyboard before popping, so it does not stay open over the previous
            // screen.
            aView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                TKHelper().hideKeyboard(requireActivity())
                mFragmentManager.onBackPress()
            }
            // When the preference is unset, the default is the internal scanner string itself, so
            // the white hint styles also apply in that case.
            if (TKPrefs.getString("SETTINGS_SCAN_MODE", requireContext().getResources()
                    .getString(R.string.internal_scanner)).equals(requireContext().getResources().getString(R.string.internal_scanner))) {
                mView.findViewById<TextInputLayout>(R.id.customer_name_TL).setHintTextAppearance(R.style.TextAppearencePdaDeviceCommon_TextInputLayout_white)
                mView.findViewById<TextInputLayout>(R.id.customer_no_TL).setHintTextAppearance(R.style.TextAppearencePdaDeviceperson_number_TextInputLayout_white)

            }
            // An exception in any step above is printed and swallowed, leaving the toolbar partly
            // configured.
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty status id leaves mListValueList empty, which later skips the request header status
     * update.
     */
    private fun getSalesOrderStatus() {
        val mlistValueID = mDBHelper.getSupplierSalesOrderStatusId()
        if (mlistValueID.length > 0){
            mListValueList = mDBHelper.getSupplierSalesOrderStatusValue(mlistValueID, 3)
        }

    }

    /**
     * The dialog spans the screen width. The save button appears after the first stroke and hides
     * again on clear, so it cannot be pressed before anything is drawn. The close icon dismisses
     * without touching the stored signature.
     */
    fun showSignatureAlert(aSignatureView: ImageView, aType:String) {
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_inflate_signature)
        val window = dialog.window
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val signatureSaveBtn = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_save) as Button
        val signatureClearBtn = dialog.findViewById<View>(R.id.layout_inflate_signature_BTN_clear) as Button
        val inkView = dialog.findViewById<View>(R.id.layout_inflate_signature_ink) as InkView
        val mCloseIcon = dialog.findViewById<View>(R.id.signature_lay_close) as ImageView
        inkView.addListener(object : InkView.InkListener {
            override fun onInkClear() {
                signatureSaveBtn.visibility = View.GONE
            }

            override fun onInkDraw() {
                signatureSaveBtn.visibility = View.VISIBLE
            }
        })
        signatureClearBtn.visibility = View.VISIBLE
        signatureSaveBtn.setOnClickListener {
            // Renders the ink onto a white background before handing the bitmap to setSignature.
            val bitmap = inkView.getBitmap(ContextCompat.getColor(mContext, R.color.white))
            setSignature(bitmap, aSignatureView,aType)
            dialog.dismiss()
        }
        signatureClearBtn.setOnClickListener {
            // Clearing drops the stored bitmap at once, even if the dialog is then closed. The
            // image view keeps its earlier picture, but the save click will ask for a signature
            // again.
            if (aType == "1") {
                mCollectionPersonSign = null
            }
            inkView.clear()
        }
        mCloseIcon.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A null bitmap changes nothing. Otherwise the bitmap is stored for type "1" and loaded into
     * the view with the placeholder used for errors and null input.
     */
    private fun setSignature(aBitmap: Bitmap?, aSignatureView: ImageView, aType:String) {
        if (aBitmap != null) {
            if (aType == "1") {
                mCollectionPersonSign = aBitmap
            }
            Glide.with(mContext!!).load(aBitmap).fitCenter()
                .placeholder(R.drawable.ic_signature_placeholder)
                .error(R.drawable.ic_signature_placeholder)
                .fallback(R.drawable.ic_signature_placeholder)
                .fitCenter().into(aSignatureView)

            aSignatureView.setPadding(10, 5, 10, 5)
        }
    }


    /**
     * One uppercased unique id becomes the header's DMHeaderID, and every item below reuses it to
     * link back. Created and modified times start equal.
     */
    private fun insertIntoDB() {
        TKHelper().hideKeyboard(mContext)
        val mDMHeaderID = TKHelper().createUniqueId().uppercase()
        val mCurrentDate = TKHelper().getUTCTime()
        val mCurrentUser = TKHelper().getCurrentUser()
        val notes = mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).text.toString()

        val DeliveryPersonName = mView.findViewById<TextInputEditText>(R.id.customer_name_EDT).text.toString()
        val mobileNo = mView.findViewById<TextInputEditText>(R.id.customer_no_EDT).text.toString()
        // A null tag, as set by setDriverInfo when there is no dispatch header, becomes "".
        val collectedBy = mView.findViewById<TextInputLayout>(R.id.driver_TL).tag as String? ?: ""




        val mDMHeadersList: ArrayList<DeliveryManagementHeader> = ArrayList()
        val mDMHeaderObject = DeliveryManagementHeader()
        mDMHeaderObject.setDMHeaderID(mDMHeaderID)
        mDMHeaderObject.setDMNumber("")
        mDMHeaderObject.setDPHeaderID(mDispatchtHeader?.getDPHeaderID() ?: "")
        mDMHeaderObject.setSignPersonName1(collectedBy)
        mDMHeaderObject.setNotes(notes)
        mDMHeaderObject.setDeliverytoName(DeliveryPersonName)
        mDMHeaderObject.setDeliverytoContact(mobileNo)
        // Starts empty; insertMobileLibrary fills in the file path, and the check below relies on
        // that.
        mDMHeaderObject.setDeliverytoSign("")
        mDMHeaderObject.setIsActive("1")
        mDMHeaderObject.setCreatedOn(mCurrentDate)
        mDMHeaderObject.setCreatedBy(mCurrentUser)
        mDMHeaderObject.setModifiedOn(mCurrentDate)
        mDMHeaderObject.setModifiedBy(mCurrentUser)
        mDMHeaderObject.setIsDeleted("0")
        mDMHeaderObject.setIsLocal("1")
        mDMHeadersList.add(mDMHeaderObject)
        // insertMobileLibrary writes the signature file, sets its path on this header and stores
        // it; the same header is then passed to insertDeliveryHeaders a second time here. When
        // the file cannot be written, nothing is stored.
        insertMobileLibrary(mDMHeaderObject)
        if (mDMHeaderObject.getDeliverytoSign().isNullOrEmpty()) {
            TKHelper().showAlert(mContext, "Unable to save the signature. Please try again.")
            return
        }
        // Only a true result continues to items, status updates and the success alert.
        val status = mDBHelper.insertDeliveryHeaders(mDMHeadersList)


        if (status) {

            // An empty dispatch item list skips items and status updates, yet the success alert
            // below still shows.
            if (mDispatchDelivery.size > 0) {
                var mDMItemsList: ArrayList<DeliveryManagementItems> = ArrayList()

                // Each item gets its own id and timestamp. It takes DPHeaderID from the dispatch
                // header, not from the item.
                for (dataItems in mDispatchDelivery) {

                    val mDMItemObject = DeliveryManagementItems()
                    val mDMItemID = TKHelper().createUniqueId().uppercase()
                    val mCurrentDate = TKHelper().getUTCTime()
                    val mCurrentUser = TKHelper().getCurrentUser()
                    mDMItemObject.setDMItemID(mDMItemID)
                    mDMItemObject.setDMHeaderID(mDMHeaderID)
                    mDMItemObject.setDPHeaderID(mDispatchtHeader?.getDPHeaderID() ?: "")
                    mDMItemObject.setDPItemID(dataItems.getDPItemID() ?: "")
                    // A null quantity is stored as "".
                    mDMItemObject.setDeliveredQty(dataItems.getDeliveryQty() ?: "")
                    mDMItemObject.setIsActive("1")
                    mDMItemObject.setCreatedOn(mCurrentDate)
                    mDMItemObject.setCreatedBy(mCurrentUser)
                    mDMItemObject.setModifiedBy(mCurrentUser)
                    mDMItemObject.setModifiedOn(mCurrentDate)
                    mDMItemObject.setIsDeleted("0")
                    mDMItemObject.setDeletedOn("")
                    mDMItemObject.setDeletedBy("")
                    mDMItemObject.setIsLocal("1")
                    mDMItemsList.add(mDMItemObject)
                }


                val status = mDBHelper.insertDeliveryItems(mDMItemsList)
                // Status updates run only when the items insert succeeds.
                if (status) {

                    if (mListValueList.size > 0){
                        val headerID = mDispatchtHeader?.getDRHeaderID() ?: ""
                        mListValueList[0].getListValueID()
                        // The request header status is set to "3" only when the list values are
                        // not empty; the dispatch header below is set to "3" regardless of them.
                        mDBHelper.updateDeliveryStatus("Comm_DeliveryRequestHeader", "DRHeaderID", headerID,"Status","3",2)
                    }
                    //Here update dispach status
                    val statusHeaderID = mDispatchtHeader?.getDPHeaderID() ?: ""
                    mDBHelper.updateDeliveryStatus("Comm_DispatchHeader", "DPHeaderID", statusHeaderID,"Status","3",2)
                }

            }



            // Shown whenever the header insert succeeded, whatever the items insert returned.
            showBackAlert("Saved successfully ")

        }

    }

    /**
     * With a bitmap, the file is written first. An empty path sets "" on the header and returns
     * before any insert. A non-empty path builds one library row whose reference id is the
     * header's DMHeaderID, stores the header, then stores the row. Without a bitmap, the header is
     * stored with no library row.
     */
    private fun insertMobileLibrary(aDeliverHeader: DeliveryManagementHeader) {
        var mMobileLibraryList = ArrayList<MobileLibraries>()
        if (mCollectionPersonSign != null) {
            var signImageUrl = bitmapToFile(mCollectionPersonSign, mContext, "Comm_DeliveryManagementHeader")
            if (mCollectionPersonSign != null && signImageUrl.length > 0){
                val mMobileLibId = TKHelper().createUniqueId().uppercase()
                val mModuleID = mObjectModule?.getModuleID() ?: ""
                val mRefID = aDeliverHeader.getDMHeaderID().toString()
                val mLibTable = "Comm_DeliveryManagementHeader"
                val mLibField = "DeliverytoSign"
                val mLibType = ""
                val mLibURL = signImageUrl
                val mLibURLType = "0"
                // The row ties the file path to table Comm_DeliveryManagementHeader, field
                // DeliverytoSign and this header id, with URL type "0".
                val mMobileLibrariesObject = MobileLibraries(
                    mMobileLibId, mModuleID, mLibTable, mRefID, mLibField, mLibType, mLibURL, mLibURLType
                )
                mMobileLibraryList.add(mMobileLibrariesObject)

            }


            aDeliverHeader.setDeliverytoSign(signImageUrl)
            if (signImageUrl.isEmpty()) return

        }

        val mHeaderList: ArrayList<DeliveryManagementHeader> = ArrayList()
        mHeaderList.add(aDeliverHeader)

        val headerstatus = mDBHelper.insertDeliveryHeaders(mHeaderList)
        if (mMobileLibraryList.size > 0){
            val status = mDBHelper.insertCommunicaretMobileLibraries(mMobileLibraryList, "DMHeaderID")
        }

    }

    private fun updateIntoDB(aDeliveryHeader: DeliveryManagementHeader) {


        val notes = mView.findViewById<TextInputEditText>(R.id.collection_notes_EDT).text.toString()
        val collectedBy = mView.findViewById<TextInputLayout>(R.id.collection_person_TL).tag as String

        val mCurrentDate = TKHelper().getUTCTime()
        val mCurrentUser = TKHelper().getCurrentUser()


        val mCollectionHeadersList: ArrayList<DeliveryManagementHeader> = ArrayList()

        aDeliveryHeader.setNotes(notes);
        aDeliveryHeader.setSignPersonName1(collectedBy);
        aDeliveryHeader.setModifiedOn(mCurrentDate);
        aDeliveryHeader.setModifiedBy(mCurrentUser);
        mCollectionHeadersList.add(aDeliveryHeader);

        val status = mDBHelper.insertDeliveryHeaders(mCollectionHeadersList)
        insertMobileLibrary(aDeliveryHeader)

        if (mDispatchDelivery!!.isNotEmpty()) {

            var mCollectionDetailsList: ArrayList<DeliveryManagementItems> = ArrayList()

            for (dataItems in mDispatchDelivery!!) {

                val mCollectionItemObject = DeliveryManagementItems()
                val mDMItemID = TKHelper().createUniqueId().uppercase()
                val mModifiedOn = TKHelper().getUTCTime()
                val mModifiedBy = TKHelper().getCurrentUser()
                mCollectionItemObject.setDMItemID(mDMItemID)
                mCollectionItemObject.setDMHeaderID(aDeliveryHeader.getDMHeaderID())

                mCollectionItemObject.setDPHeaderID(dataItems.getDPHeaderID() ?: "")
                mCollectionItemObject.setDPItemID(dataItems.getDPItemID() ?: "")
                mCollectionItemObject.setDeliveredQty(dataItems.getDeliveryQty() ?: "")
                mCollectionItemObject.setIsActive("1")
                mCollectionItemObject.setCreatedOn(mModifiedOn)
                mCollectionItemObject.setCreatedBy(mModifiedBy)
                mCollectionItemObject.setModifiedBy(mModifiedBy)
                mCollectionItemObject.setModifiedOn(mModifiedOn)
                mCollectionItemObject.setIsDeleted("0")
                mCollectionItemObject.setDeletedOn("")
                mCollectionItemObject.setDeletedBy("")
                mCollectionItemObject.setIsLocal("1")
                mCollectionDetailsList.add(mCollectionItemObject)
            }
            val status = mDBHelper.insertDeliveryItems(mCollectionDetailsList)

        }
    }

    /**
     * Compresses to JPEG at quality 90 in memory, then writes under external storage in a
     * dot-prefixed folder named after the app, with moduleName as a subfolder. For example,
     * moduleName "Comm_DeliveryManagementHeader" gives .../.<app
     * name>/Comm_DeliveryManagementHeader/Sign_<time>.jpg. It returns the absolute path, or "" for
     * a null bitmap or an IOException.
     */
    fun bitmapToFile(bitmap: Bitmap?, context: Context?, moduleName: String): String {
        if (bitmap != null) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            // context must be non-null here, or the assertion throws.
            val dir = Environment.getExternalStorageDirectory().toString() + "/." + Utility.getApplicationName(context!!)
            val subpath = File(dir, moduleName)
            // mkdirs' result is not checked; a folder that cannot be created surfaces as an
            // IOException from createNewFile, which returns "".
            if (!subpath.exists()) {
                subpath.mkdirs()
            }
            val file: File
            try {
                // The millisecond timestamp in the name keeps repeated saves from reusing one
                // file.
                file = File(subpath.absoluteFile, "Sign_" + TKHelper().getCurrentDateTimeWithMilliSec() + ".jpg")
                file.createNewFile()
                val fo = FileOutputStream(file)
                fo.write(stream.toByteArray())
                fo.close()
                return file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    private fun setEditSignature(aDMHeader: DeliveryManagementHeader?, aFile1SignatureView : ImageView) {
        if (aDMHeader != null) {
            val signImage: String? = aDMHeader.getDeliverytoSign()
            if (signImage != null) {

                if (signImage.length > 0 && signImage.startsWith("http", true)) {
                    val later = signImage.subSequence(signImage.lastIndexOf('/') + 1, signImage.length).toString()
                    val mFilePath = TKHelper().getPathFromHttpUrl("Comm_DeliveryManagementHeader", later, mContext)
                    Glide.with(mContext!!).
                    load(mFilePath).fitCenter()
                        .placeholder(R.drawable.ic_signature_placeholder)
                        .error(R.drawable.ic_signature_placeholder)
                        .fallback(R.drawable.ic_signature_placeholder)
                        .fitCenter().into(aFile1SignatureView)

                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                } else {
                    Glide.with(mContext!!)
                        .load(signImage)
                        .fitCenter()
                        .placeholder(R.drawable.ic_signature_placeholder)
                        .error(R.drawable.ic_signature_placeholder)
                        .fallback(R.drawable.ic_signature_placeholder)
                        .fitCenter().into(aFile1SignatureView)
                    aFile1SignatureView.setPadding(10, 5, 10, 5)
                }

            }

        }
    }

    /**
     * Reads the logged-in user from preferences and looks up its security role by role and
     * organisation id. The result is true only when a role is found and its id equals the fixed
     * id, ignoring case; a missing user passes null ids to the lookup.
     */
    private fun checkDriver(): Boolean {
        var isDriver = false
        val userobj: LoginResponse.UserInfo? = TKPrefs
            .getObject("User_object", LoginResponse.UserInfo::class.java)
        val roleObj: SecurityRole? =
            mDBHelper.getSecurityRole("SecurityRole", userobj?.roleID, userobj?.organisationID)
        if (roleObj != null) {
            isDriver = "11100000-0000-0000-0000-112000000003".equals(roleObj.getSecurityRoleID(), ignoreCase = true)
        } // driver
        return isDriver
    }
    /**
     * Confirming dismisses the alert and pops two entries, this screen and the one before it.
     * Online, the one-time sync starts only when the stored COMMON_SYNC_TYPE equals ""; the key is
     * switched to "FS" first. A missing key reads as "A" and starts nothing. Offline, a connection
     * alert is shown instead.
     */
    private fun showBackAlert(aMessage: String) {
        try {
            val mAlertDialogBuilder = AlertDialog.Builder(getActivity())
            mAlertDialogBuilder.setTitle(requireActivity().resources.getString(R.string.app_name))
            mAlertDialogBuilder.setMessage(aMessage)
            mAlertDialogBuilder.setPositiveButton("Ok"
            ) { arg0, arg1 ->

                arg0.dismiss()

                mFragmentManager.onBackPress()
                mFragmentManager.onBackPress()

                val mNetworkManager = NetworkManager()
                val isNetworkConnected: Boolean = mNetworkManager.isInternetOn(mContext)
                if (isNetworkConnected) {
                    val SYNC_TYPE = TKPrefs.getString("COMMON_SYNC_TYPE", "A")
                    if (SYNC_TYPE == "") {
                        TKPrefs.putString("COMMON_SYNC_TYPE", "FS")
                        (mContext as TKMainActivity).showForeProgressBar()
                        (mContext as TKMainActivity).startOneTimeSync("A", false)
                    }
                } else {
                    TKHelper().showAlert(mContext, "Please check your internet connection")
                }
            }
            val mAlertDialog = mAlertDialogBuilder.create()
            // Tapping outside does not close the dialog, so the back pops and sync run only
            // through Ok.
            mAlertDialog.setCanceledOnTouchOutside(false)
            mAlertDialog.show()
        } catch (e: Exception) {
            // A failure building or showing the alert is printed; the screen then stays open after
            // the save.
            e.printStackTrace()
        }
    }



}
