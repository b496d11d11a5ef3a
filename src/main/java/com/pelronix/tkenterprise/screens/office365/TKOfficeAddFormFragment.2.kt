package com.pelronix.tkenterprise.screens.office365

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.JsonObject
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
 * Screen Name : Office365 Map SharePoint List Field in UI Screen & Further Save Data in SharePoint List
 *
 * Description : This screen is used to display List & Savedata in SharePoint List.
 *
 */
class TKOfficeAddFormFragment : Fragment() {
    lateinit var mView: View
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>
    var mListObject: SubList.SubListDetails? = null
    private lateinit var mProgressDialog: TKProgressDialog
    private var mLastClickTime: Long = 0
    private var mSiteID = ""
    private var mListID = ""
    private var photoPaths: ArrayList<String>? = null
    private var docPaths: ArrayList<String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar lookup asserts non-null, so a layout without common_toolbar_nav throws here.
        activity?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
        activity?.let {
            UIBuildingHelper(it).updateSectionLayoutColor(
                this.view?.findViewById<TextView>(R.id.parent_form_section),
                this.view?.findViewById<AppCompatImageView>(R.id.section_collapse_image),
                this.view?.findViewById<View>(R.id.lineHeader)
            )
        }
    }

    private fun setToolbar() {
        try {
            // A back stack count of 1 means this screen is the root, so the drawer icon is shown.
            // Deeper in the stack it gets a back arrow and a save button.
            if (mFragmentManager.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                setSaveButton()
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    // The keyboard is hidden before popping so it does not stay open over the
                    // previous screen.
                    mTKHelper.hideKeyboard(activity!!)
                    mFragmentManager.onBackPress()
                }
            }
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)

            (activity as TKMainActivity).hideProgressBar()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /*
        Methods used to save the list item to SharePoint ListName
         */
    private fun setSaveButton() {
        try {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                // Nothing is read or validated while offline; only the alert is shown.
                if (NetworkManager().isInternetOn(mContext!!)) {
                    // mDriveID is only overwritten when the list has a drive, so otherwise it
                    // keeps its earlier value.
                    if (mListObject != null && mListObject!!.getADrive() != null) {
                        mDriveID = mListObject!!.getADrive()!!.getId()
                    }

                    val time = TKDateHelper().currentTimeMillis
                    // Taps that come within 2000 ms of mLastClickTime are ignored, so a quick
                    // double tap cannot send the same item twice.
                    if ((time - mLastClickTime) > 2000L) {
                        // abool is reset to true before every attempt; checkValidation() can clear
                        // it to block this save.
                        abool = true
                        getFormValue()
                        checkValidation()

                        if (abool) {
                            val fieldHashMap = JsonObject()

                            // Only fields with a non-empty value are sent. Lookup fields go under
                            // the internal name plus "LookupId". Booleans become true only for the
                            // value "1". MetadataColumn and the Simple, personOrGroup and
                            // defaultValue types are never added.
                            aCommonArrayList.filter { it.getValue().isNullOrEmpty().not() }
                                .forEach {
                                    when {
                                        it.getFieldType() == "lookup" -> {
                                            fieldHashMap.addProperty(it.getInternalName()!! + "LookupId", it.getValue() ?: "")
                                        }
                                        it.getFieldType() == "boolean" -> {
                                            fieldHashMap.addProperty(it.getInternalName()!!, it.getValue() == "1")
                                        }
                                        it.getInternalName().equals("MetadataColumn", ignoreCase = true)
                                                || it.getFieldType().equals("Simple", ignoreCase = true)
                                            .or(it.getFieldType().equals("personOrGroup", ignoreCase = true))
                                            .or(it.getFieldType().equals("defaultValue", ignoreCase = true)) -> {}
                                        else -> fieldHashMap.addProperty(it.getInternalName()!!, it.getValue() ?: "")
                                    }
                                }

                            mFinalJsonObj = JsonObject()
                            mFinalJsonObj.add("fields", fieldHashMap)

                            // If there are several FileLeafRef entries the last one wins. If there
                            // are none the name stays empty.
                            val nameList: List<CommonSaveValue> = aCommonArrayList.filter { it.getInternalName().equals("FileLeafRef", ignoreCase = true) }
                            var fileLeafValue = ""
                            nameList.forEach {
                                fileLeafValue = it.getValue() ?: ""
                            }

                            // The file upload path needs both an attachment and a drive ID.
                            // Otherwise only the field JSON is inserted.
                            if (mAttachment && mDriveID.isNotEmpty()) {
                                // A photo takes priority over a document. Only the first path of
                                // either list is used.
                                val file: File = if (this.photoPaths != null && this.photoPaths!!.size != 0) {
                                    File(photoPaths!![0])
                                } else {
                                    File(docPaths!![0])
                                }
                                // Integer division truncates. 5,000,000 bytes gives 4 and is
                                // allowed, while 5,242,880 bytes gives 5 and is rejected.
                                val file_size: Long = file.length() / 1024 / 1024

                                // Files over the limit are not uploaded; the user only sees the
                                // alert.
                                if (file_size > 4) {
                                    mTKHelper.showAlert(mContext!!, "The maximum request File length supported is 4MB.")
                                } else {
                                    insertFileAttachment(fileLeafValue)
                                }
                            } else {
                                insertIntoSharePoint(mFinalJsonObj)
                            }
                        }
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, getString(R.string.check_internet))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
       Methods used to call the API and get the list columns from SharePoint
       */
    private fun callGraphAPIGetListColumns() {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            // Set only when both lookup and person/group columns exist. In that case this callback
            // leaves the progress dialog showing instead of dismissing it below.
            var anBoolean = false
            TKApiClient.getOffice365Service()
                .getOffice365ListColumnsForm(mSiteID, mListID, TKHelper.addOffice365Header(accessToken))
                .enqueue(object : Callback<ColumnResponse> {
                    override fun onFailure(call: Call<ColumnResponse>, t: Throwable) {
                        // On a network failure the dialog is closed and nothing is shown to the
                        // user.
                        Log.e("Error", t.toString())
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }

                    override fun onResponse(call: Call<ColumnResponse>, response: Response<ColumnResponse>) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {

                                if (response.body()?.getAColumnValue() != null &&
                                    response.body()?.getAColumnValue()!!.isNotEmpty()
                                ) {

                                    // Hidden, read-only and "_Hidden" group columns are left out,
                                    // so they never get a view or a saved value.
                                    val filterColumnList =
                                        response.body()?.getAColumnValue()?.filterNot {
                                            it.getHidden()
                                                    || it.getReadOnly()
                                                    || it.getColumnGroup().equals("_Hidden", ignoreCase = true)
                                        }

                                    if (filterColumnList?.isNotEmpty()!!) {
                                        val lookupColumns = filterColumnList.filter { it.getALookupColumn() != null }
                                        val personGroupColumns =
                                            filterColumnList.filter { it.getAPersonOrGroupColumn() != null }
                                        // Every branch fetches the content type first and builds
                                        // the views last. The branches differ only in which value
                                        // lists are fetched in between.
                                        if (lookupColumns.isNotEmpty() && personGroupColumns.isNotEmpty()) {
                                            anBoolean = true
                                            getListContentType()
                                            getLookupValue(filterColumnList)
                                            getPersonGroupValue(filterColumnList)

                                            createDynamicView(filterColumnList)
                                        } else if (lookupColumns.isNotEmpty()) {
                                            getListContentType()
                                            getLookupValue(filterColumnList)

                                            createDynamicView(filterColumnList)
                                        } else if (personGroupColumns.isNotEmpty()) {
                                            getListContentType()
                                            getPersonGroupValue(filterColumnList)

                                            createDynamicView(filterColumnList)
                                        } else {
                                            getListContentType()

                                            createDynamicView(filterColumnList)
                                        }
                                    }
                                }
                            }
                            // Only here, or on an error or failure, is the dialog closed. An empty
                            // column list also ends here.
                            if (!anBoolean) {
                                if (mProgressDialog.isShowing) {
                                    mProgressDialog.dismiss()
                                }
                            }
                        } else {
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while starting the request still closes the dialog so the screen is not
            // left blocked.
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /*
       Methods used to get the person/group list from SharePoint
       */
    private fun getPersonGroupValue(aFinalColumnList: List<OfficeFieldDetails>) {
        try {
            val filterColumn: List<OfficeFieldDetails> =
                aFinalColumnList.filter { it.getAPersonOrGroupColumn() != null }
            if (filterColumn.isNotEmpty()) {
                val createCall = TKApiClient.getOffice365Service()
                    .getOffice365UserList(TKHelper.addOffice365Header(accessToken))
                // execute() is synchronous and blocks the calling thread until the user list
                // returns.
                val response = createCall.execute()
                if (response.isSuccessful) {
                    // A null body throws here, and the catch below only logs it, so no users are
                    // added.
                    val body = response.body()!!
                    if (body.getAUserList() != null && body.getAUserList()!!.isNotEmpty()) {
                        body.getAUserList()?.forEach {
                            val listValueDetails = ListValue()
                            listValueDetails.setListValueID(it.getId())
                            listValueDetails.setTextField(it.getDisplayName() ?: "")
                            listValueDetails.setEmail(it.getMail() ?: "")
                            listValueDetails.setSurName(it.getSurname() ?: "")
                            // Users are appended to mPersonUserList without clearing it first.
                            // Repeated calls therefore accumulate entries.
                            mPersonUserList.add(listValueDetails)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
