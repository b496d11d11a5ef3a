/*
 * Shows the items of a SharePoint list read through Microsoft Graph, with pickers for the site and
 * the list and with endless paging. On creation a chain of asynchronous calls runs in a fixed
 * order. The organisation's site collection URL gives the root site id, and that site's sub-sites
 * fill the site picker with the first one chosen. That site's lists fill the list picker with the
 * first one chosen, and its visible editable columns are read. Up to eight of those columns become
 * the field selection, lookup columns are resolved, and only then are items fetched. The chosen
 * site, list, select string, column map and next-page link live in fields that later requests
 * read, so an item fetch must follow a column fetch for the same list. The search button and the
 * add-form callback both restart the chain at the column step.
 */
package com.pelronix.tkenterprise.screens.office365

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.office365.TKOffice365SimpleListAdapter
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.ColumnTypeDetail
import com.pelronix.tkenterprise.pojo.office365.OfficeItems
import com.pelronix.tkenterprise.pojo.office365.OfficeListDetails
import com.pelronix.tkenterprise.pojo.office365.OfficeLookup
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.pojo.office365.SubSite
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import java.net.URL
import java.util.Locale
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements onUpdatedAdapterListener, so the add form opened from the floating button, and the
 * list adapter built in setRecyclerAdapter, are given this fragment as their listener.
 */
class TKOffice365ListFragment : Fragment(), onUpdatedAdapterListener{
    /**
     * One progress dialog serves the whole request chain. Whichever callback ends a chain
     * dismisses it, and every dismissal is guarded by isShowing.
     */
    private lateinit var mProgressDialog: TKProgressDialog
    lateinit var mContext: Context
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mView: View
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mSearchButton: Button
    lateinit var mClearButton: Button
    lateinit var mAddFormButton: FloatingActionButton
    /**
     * Separate adapters for the site and list pickers, because filter and filterList each write to
     * their own one. Each is replaced every time its picker opens.
     */
    lateinit var mSingleSelectionAdapter : TKSingleSelectionAdapter
    lateinit var mListSingleSelectionAdapter : TKSingleSelectionAdapter
    lateinit var aListEditLayout : TextInputEditText
    lateinit var aSiteEditLayout : TextInputEditText
    /**
     * Site picker entries, rebuilt from the sub-site response and cleared at the start of every
     * sub-site fetch.
     */
    var mSubSiteList : ArrayList<ListValue> = ArrayList()
    /**
     * List picker entries, holding only non-hidden lists. Cleared whenever lists are fetched for a
     * site.
     */
    var mSubListList : ArrayList<ListValue> = ArrayList()
    /**
     * The chosen list object, passed to the add form and to the adapter. Set to the first list on
     * load, and to the entry with the matching id when a list is picked.
     */
    var mListObject : SubList.SubListDetails? = null
    /**
     * Lookup values keyed by column internal name. Filled by getLookupDetails and cleared at the
     * start of each column fetch, so values from a previous list do not reach the adapter.
     */
    var mLookupHashMap : HashMap<String, ArrayList<ColumnTypeDetail>> = HashMap()
    /**
     * Graph id of the chosen site. Every list, column, lookup and item request is built from it.
     */
    var mSiteId : String = ""
    /**
     * Graph id of the chosen list, used with mSiteId by the column, item and paging requests.
     */
    var mListId : String = ""
    /**
     * The fields(select=...) expression built from the chosen columns. It is reused by paging and
     * handed to the add form.
     */
    var mFilterColumnStr : String = ""
    lateinit var mSimpleListAdapter : TKOffice365SimpleListAdapter
    /**
     * Read once from preferences in init and passed through TKHelper.addOffice365Header on each
     * call.
     */
    var mAccessToken : String = ""
    /**
     * Kept so setRecyclerAdapter can detach the previous listener before attaching a new one.
     */
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    var mNextLink : String = ""
    /**
     * Column map of the last item request. It is reused for paging, so later pages lay out the
     * same columns in the same order.
     */
    var mCommonColumnHashMap : HashMap<String, ColumnTypeDetail> = HashMap()
    var mListName : String = ""
    /**
     * Raw list objects of the chosen site, hidden ones included. Used to find the list object by
     * id after the user picks a list.
     */
    var mListArrayList : ArrayList<SubList.SubListDetails>? = null
    companion object{
        var isRefresh : Boolean = false
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView =
            inflater.inflate(R.layout.fragment_tk_office365_list, container, false)
        // mContext holds the activity, and init needs it for the network checks.
        mContext = activity!!
        // init starts the first request here. Retrofit delivers enqueued callbacks later on the
        // main thread, after this view has been returned, which the requireView calls in those
        // callbacks rely on.
        init()
        return mView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up an empty list and its paging listener. The no-items text shows because ashow
        // defaults to false.
        setRecyclerAdapter()
        activity?.let { UIBuildingHelper(it).updateToolbarColor(requireView().findViewById<Toolbar>(R.id.common_toolbar_nav)) }
        activity?.let { UIBuildingHelper(it).updateFabBackgroundColor(requireView().findViewById(R.id.office_add_form)) }
    }
    /**
     * Ignores both ids. Reloads columns for the current mSiteId and mListId with the progress
     * dialog, which in turn refetches the first page of items.
     */
    override fun onFormUpdatedAndEdit( msiteid: String, mlistid: String) {
        callGraphAPIGetListColumns(true)
    }

    private fun init(){
        mProgressDialog = TKProgressDialog(activity!!)
        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(activity!!)
        setToolBar()
        // A missing preference falls back to an empty string.
        mAccessToken = TKPrefs.getString("Office365_AccessToken", "") ?: ""
        // Both pickers are wired before any request is made, so later callbacks can write the
        // chosen names into aSiteEditLayout and aListEditLayout.
        loadSiteView()
        loadListView()
        mSearchButton =  mView.findViewById(R.id.search_BTN)
        mClearButton =  mView.findViewById(R.id.clear_BTN)
        mAddFormButton =  mView.findViewById(R.id.office_add_form)
        // Search reloads columns, and then items, for the site and list currently chosen. Picking
        // a list in its dialog does not fetch anything by itself.
        mSearchButton.setOnClickListener {
            if (NetworkManager().isInternetOn(mContext)) {
                callGraphAPIGetListColumns(true)
            }else {
                mTKHelper.showAlert(mContext, getString(R.string.check_internet))
            }
        }
         mClearButton.setOnClickListener {
             // Clearing has no action
         }
        // The bundle carries the current ids, list object and name. The add form also gets this
        // fragment as its listener and the current select string.
        mAddFormButton.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("SiteID", mSiteId)
            mBundle.putString("ListID", mListId)
            mBundle.putSerializable("ListObject", mListObject as Serializable?)
            mBundle.putString("ListName", mListName)
            if (NetworkManager().isInternetOn(mContext)) {
                val ofAddForm = TKOfficeAddFormFragment()
                ofAddForm.setonFormUpdateListener( this, mFilterColumnStr)
                mFragmentManager.updateContent(ofAddForm, "TKOfficeAddFormFragment", mBundle)
            }else {
                mTKHelper.showAlert(mContext, getString(R.string.check_internet))
            }
        }
        // The load chain starts only when online. Offline, the screen stays empty until the search
        // button is used.
        if (NetworkManager().isInternetOn(mContext)) {
            callGraphAPIGetDefaultSiteId()
        }else {
            mTKHelper.showAlert(mContext, getString(R.string.check_internet))
        }
    }
    /**
     * Makes the list field read-only: not focusable, no soft keyboard and no cursor. The lookup
     * icon dialog is the only way to change it.
     */
    private fun loadListView(){
        val aListEditLTO: TextInputLayout = mView.findViewById(R.id.list_form_spinner_LAY)
         aListEditLayout= mView.findViewById(R.id.list_form_spinner_EDT)
        val aListIMG: ImageView = mView.findViewById(R.id.list_edit_Lookup_Icon)
        aListEditLayout.setFocusable(false)
        aListEditLayout.setShowSoftInputOnFocus(false)
        aListEditLayout.setCursorVisible(false)
        aListEditLTO.setHint("Lists and Libraries")

        // Opens the picker over mSubListList as it is now. Before the list fetch returns, that
        // list is empty and the dialog shows the no-library message.
        aListIMG.setOnClickListener {
                callListDetails(mSubListList)
        }
    }

    /**
     * Same read-only setup as loadListView, for the site field.
     */
    private fun loadSiteView(){
        val aListEditLTO: TextInputLayout = mView.findViewById(R.id.site_form_spinner_LAY)
         aSiteEditLayout= mView.findViewById(R.id.site_form_spinner_EDT)
        val aSiteIMG: ImageView = mView.findViewById(R.id.site_edit_Lookup_Icon)
        aSiteEditLayout.setFocusable(false)
        aSiteEditLayout.setShowSoftInputOnFocus(false)
        aSiteEditLayout.setCursorVisible(false)
        aListEditLTO.setHint("Sites")

        // Opens the picker over the current sub-site entries, which stay empty until the sub-site
        // request succeeds.
        aSiteIMG.setOnClickListener {
                callSiteDetails(mSubSiteList)

        }
    }
    /**
     * When this screen is the only back-stack entry, the drawer icon shows and opens the drawer;
     * deeper in the stack, the back icon shows. An enabled dynamic home page forces the back icon,
     * and that branch is the only one here that gives the back icon a click listener.
     */
    private fun setToolBar() {
        if (mFragmentManager.getMBackStackCount() == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                .setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                View.GONE
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                View.GONE
        }
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Sharepoint"
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        if (TKMainActivity.getIsEnableDynamicAppHomePage()) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener { mFragmentManager.onBackPress() }
        }
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        mTKHelper.setNotificationCountwithNavigation( mDBHelper, mView,  mFragmentManager)

    }
    /**
     * Replaces the adapter with a new, empty one on every call, so earlier rows are dropped. With
     * ashow false it also shows the no-data layout. The first-page loader passes true just before
     * filling the new adapter.
     */
    private fun setRecyclerAdapter(ashow : Boolean = false) {
        if (!ashow){
            requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.no_data_found).text = "No listitems found"
        }
        val myLayoutManager =  LinearLayoutManager(activity!!)
        requireView().findViewById<RecyclerView>(R.id.office_list_RV).layoutManager = myLayoutManager
        requireView().findViewById<RecyclerView>(R.id.office_list_RV).setHasFixedSize(true)
        mSimpleListAdapter = TKOffice365SimpleListAdapter(activity!!, ArrayList(), "","", this, "")
        requireView().findViewById<RecyclerView>(R.id.office_list_RV).adapter = mSimpleListAdapter
        // Detaches the old listener first. Otherwise each call would add another listener, and one
        // scroll could start several page requests.
        if (::myEndlessScrollListener.isInitialized) requireView().findViewById<RecyclerView>(R.id.office_list_RV).removeOnScrollListener(myEndlessScrollListener)
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {

            // Ignores page and totalItemsCount and relies only on mNextLink.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (mNextLink.isNotEmpty()) {
                    mSimpleListAdapter.setProgressBarVisibility(true)
                    // Keeps only the text after the last '=' of the next link; a link ending in
                    // 'token=ABC' gives 'ABC'. The paging call sends that back together with the
                    // same select string and column map.
                    val mNextlink = mNextLink.substring(mNextLink.lastIndexOf("=") + 1)
                    callGraphAPIGetListItemDetailPaging(mFilterColumnStr, mCommonColumnHashMap, mNextlink)
                } else {
                    mSimpleListAdapter.setProgressBarVisibility(false)
                    mSimpleListAdapter.notifyDataSetChanged()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.office_list_RV)
            .addOnScrollListener(myEndlessScrollListener)
    }

    private fun callSiteDetails(mSiteList : ArrayList<ListValue>) {
        customSiteSingleDialog(mSiteList)
    }
    /**
     * Builds a non-cancelable picker dialog over the given entries, so only OK or Cancel closes
     * it. Typing filters through filter, which writes into mSingleSelectionAdapter.
     */
    private fun customSiteSingleDialog( mSiteList : ArrayList<ListValue>) {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC : RecyclerView = dialog.findViewById(R.id.list_item)
            val aOkTXT : TextView = dialog.findViewById(R.id.ok_TXT)
            val aHeadTXT : TextView = dialog.findViewById(R.id.lable_txt)
            val aClearTXT : TextView = dialog.findViewById(R.id.cancel_TXT)
            val aNodataTXT : TextView = dialog.findViewById(R.id.no_list_data_found)
            val aSearchView : EditText = dialog.findViewById(R.id.item_search_EDT)
            aSearchView.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Runs after every change, including deleting back to an empty string. That
                    // empty string matches every entry, because any text contains it.
                    filter(s.toString(),mSiteList,aNodataTXT,aItemRC, "Sites")

                }
            })
            aHeadTXT.text = getString(R.string.lookup_title) + " Sites"
            if ( mSiteList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNodataTXT.visibility = View.GONE
            } else {
                aNodataTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                aNodataTXT.text =  "No sites found"
            }
            val lastBlock = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            aItemRC.layoutManager = lastBlock as RecyclerView.LayoutManager
            // A new adapter each time the dialog opens. filter and the OK handler both read this
            // field, so it must point at the adapter of the open dialog.
            mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, mSiteList)
            aItemRC.adapter = mSingleSelectionAdapter
            dialog.show()

            // OK takes the adapter's current selection and stores its id as mSiteId. It then
            // reloads that site's lists with the progress dialog shown; the name is written to the
            // field after the request is queued.
            aOkTXT.setOnClickListener {
                mTKHelper.hideKeyboard(activity!!)
                val aDatanam: String = mSingleSelectionAdapter.getOffice365DataName()
                mSiteId = mSingleSelectionAdapter.getOffice365ID()
                callGraphAPIGetListDetail(mSiteId,true )
                aSiteEditLayout.setText(aDatanam)
                dialog.dismiss()
            }
            aClearTXT.setOnClickListener {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun callListDetails(mSiteList : ArrayList<ListValue>) {
        customListSingleDialog(mSiteList)
    }
    /**
     * Same picker as the site dialog, but over list entries and mListSingleSelectionAdapter, with
     * filterList handling the search.
     */
    private fun customListSingleDialog( mSiteList : ArrayList<ListValue>) {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC : RecyclerView = dialog.findViewById(R.id.list_item)
            val aOkTXT : TextView = dialog.findViewById(R.id.ok_TXT)
            val aHeadTXT : TextView = dialog.findViewById(R.id.lable_txt)
            val aClearTXT : TextView = dialog.findViewById(R.id.cancel_TXT)
            val aNodataTXT : TextView = dialog.findViewById(R.id.no_list_data_found)
            val aSearchView : EditText = dialog.findViewById(R.id.item_search_EDT)
            aSearchView.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }
                override fun afterTextChanged(s: Editable) {
                    filterList(s.toString(),mSiteList,aNodataTXT,aItemRC, "Lists and Libraries")

                }
            })
            aHeadTXT.text = getString(R.string.lookup_title) +" Lists and Libraries "
            if ( mSiteList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNodataTXT.visibility = View.GONE
            } else {
                aNodataTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                aNodataTXT.text = getString(R.string.office_no_library_error)
            }
            val lastBlock = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            aItemRC.layoutManager = lastBlock as RecyclerView.LayoutManager
            mListSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, mSiteList)
            aItemRC.adapter = mListSingleSelectionAdapter
            dialog.show()

            // OK records the id and name and updates the field, but requests nothing. The items
            // change only after Search.
            aOkTXT.setOnClickListener {
                mTKHelper.hideKeyboard(activity!!)
                val aDatanam: String = mListSingleSelectionAdapter.getOffice365DataName()
                mListId = mListSingleSelectionAdapter.getOffice365ID()
                mListName = aDatanam
                if (mListArrayList != null && mListArrayList!!.isNotEmpty()){
                    // Finds the raw list with the same id, ignoring case. If several match, the
                    // last one wins. If none match, mListObject keeps the previous list.
                    val aListFilter = mListArrayList!!.filter { SubList -> SubList.getId().equals(mListId,true) }
                    for (aFilter in aListFilter){
                        mListObject = aFilter
                    }
                }
                aListEditLayout.setText(aDatanam)
                dialog.dismiss()
            }
            aClearTXT.setOnClickListener {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First step of the chain. The progress dialog shown here stays up until a later step
     * dismisses it.
     */
    private fun callGraphAPIGetDefaultSiteId(){
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            val organisation = mDBHelper.getOrganisation()
            var aDefaultSiteURL = ""
            // A missing site collection URL leaves the path empty, and the request is still sent
            // with it.
            if (organisation.getSiteCollectionURL() != null) {
                aDefaultSiteURL = organisation.getSiteCollectionURL()!!
            }
            if (aDefaultSiteURL.isNotEmpty()) {
                try {
                    // Turns the URL into a Graph site path. Host H with a path containing
                    // 'development' in any letter case gives '/H:/sites/Development'; any other
                    // path gives '/H'. A URL that fails to parse keeps its raw string.
                    val url = URL(aDefaultSiteURL)
                    val aDefaultSite = url.host
                    val mSubSiteName = url.path
                    aDefaultSiteURL = if (mSubSiteName.trim().contains("Development", true)) {
                        "/$aDefaultSite:/sites/Development"
                    }else{
                        "/$aDefaultSite"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The path built above is the only site argument; the token header is added as in
            // every Graph call here.
            val call = TKApiClient.getOffice365Service().getOffice365DefaultSite(aDefaultSiteURL,TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        // The body's 'id' is the root site's Graph id and the input to the
                        // sub-site request. JSONObject.getString throws if 'id' is missing.
                        val bodyStr = response.body()!!.string()
                        val jsonObject =JSONObject(bodyStr)
                        val aSite = jsonObject.getString("id"  )
                        if (!aSite.isNullOrEmpty()){
                            callGraphAPIGetSubSiteId(aSite)
                        } else {
                            mTKHelper.showAlert(activity!!,"something wrong try again later")
                        }
                    } else {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        mTKHelper.showAlert(activity!!,"something wrong try again later")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("Error", "$t")
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Second step. Fills the site picker from the given site's sub-sites, then continues with
     * lists for one site.
     */
    private fun callGraphAPIGetSubSiteId(aSiteId : String){
        try {
            mSubSiteList.clear()
            val call = TKApiClient.getOffice365Service().getOffice365SubSite(aSiteId,TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(object : Callback<SubSite> {
                override fun onResponse(
                    call: Call<SubSite>,
                    response: Response<SubSite>
                ) {
                    // The screen was left (or made anew) while the request was out: its view is gone.
                    if (view == null) return
                    if (response.isSuccessful) {
                        val mSubsitemodal = response.body()!!
                        val aSubSite = mSubsitemodal.getSubSiteList()
                        // With sub-sites present, the first becomes the current site and the only
                        // checked entry, and lists are then loaded for it rather than for the root
                        // site.
                        if (aSubSite != null && aSubSite.isNotEmpty()){
                            val aSiteName = aSubSite[0].getDisplayName()
                            mSiteId = aSubSite[0].getId()
                            aSiteEditLayout.setText(aSiteName)
                            for ((index, value) in aSubSite.withIndex()) {
                                val listValue = ListValue()
                                listValue.setListValueID(value.getId())
                                listValue.setTextField(value.getDisplayName())
                                listValue.setValueField(value.getName())
                                listValue.setCheck(index == 0)
                                mSubSiteList.add(listValue)
                            }
                            // Resets the item list to an empty adapter before the lists load.
                            setRecyclerAdapter()
                            callGraphAPIGetListDetail(mSiteId)
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                            mSubSiteList.clear()
                            mSiteId = aSiteId
                            callGraphAPIGetListDetail(mSiteId)
                        }
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        mTKHelper.showAlert(activity!!,"something wrong try again later")
                    }
                }
                override fun onFailure(call: Call<SubSite>, t: Throwable) {
                    Log.e("Error", "$t")
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Third step. aShow is true only when the user picks a site, since the chain started from init
     * already has the dialog up.
     */
    private fun callGraphAPIGetListDetail(aSiteId : String,aShow: Boolean = false){
        try {
            // Both list stores are cleared before the call, so the list picker is empty while the
            // request is pending.
            mSubListList.clear()
            mListArrayList?.clear()
            if (aShow){
                mProgressDialog.setMessage("Loading...")
                mProgressDialog.show()
                mProgressDialog.setCancelable(false)
            }
            // aSiteId is either the chosen sub-site or, when there are none, the root site.
            val call = TKApiClient.getOffice365Service().getOffice365List(aSiteId,TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(object : Callback<SubList> {
                override fun onResponse(
                    call: Call<SubList>,
                    response: Response<SubList>
                ) {
                    if (view == null) return
                    if (response.isSuccessful) {
                        val mSubsitemodal = response.body()!!
                        mListArrayList = mSubsitemodal.getSubSiteList()
                        // The first list becomes current and its columns are requested straight
                        // away. That request only reads mSiteId and mListId, which are already
                        // set, so building the picker entries afterwards does not affect it.
                        if (mListArrayList != null && mListArrayList!!.isNotEmpty()){
                            val aListName = mListArrayList!![0].getDisplayName()
                            mListId = mListArrayList!![0].getId()
                            mListName = aListName
                            aListEditLayout.setText(aListName)
                            mListObject = mListArrayList!![0]
                            callGraphAPIGetListColumns()
                            for (value in mListArrayList!!) {
                                val listValue = ListValue()
                                listValue.setListValueID(value.getId())
                                listValue.setTextField(value.getDisplayName())
                                listValue.setValueField(value.getName())
                                val aListHidden = value.getAList()
                                // Hidden lists are left out of the picker. After each add the
                                // first entry is marked checked again, so the first visible list
                                // shows as selected.
                                if (!aListHidden!!.getHidden()) {
                                    mSubListList.add(listValue)
                                    mSubListList[0].setCheck(true)
                                }
                            }
                        } else {
                            // An empty result clears the list choice and shows the no-data layout.
                            // No column request follows.
                            mSubListList.clear()
                            mListId= ""
                            aListEditLayout.setText("")
                            requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }
                    } else {
                        mSubListList.clear()
                        mListId= ""
                        aListEditLayout.setText("")
                        requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        mTKHelper.showAlert(activity!!,"something wrong try again later")
                    }
                }

                override fun onFailure(call: Call<SubList>, t: Throwable) {
                    Log.e("Error", "$t")
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Loads the first page of items for mSiteId and mListId with the given select string, and
     * rebuilds the adapter with them. Each item becomes a map from '1', '2', … to one cell per
     * chosen column, in column-name order. A cell holds the column name and the item's value.
     */
    fun callGraphAPIGetListItemDetail(aFilter : String,  aColumnHashMap : HashMap<String, ColumnTypeDetail>){
        try {
            // Empties the current adapter before the call; once rows arrive it is replaced by a
            // fresh adapter anyway.
            mSimpleListAdapter.clearData()
            // '20' is passed as a literal string argument next to the select string.
            val call = TKApiClient.getOffice365Service().getOffice365ListItems(mSiteId,mListId,aFilter,"20",TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (view == null) return
                    // Reset before parsing, so a failed or unparseable response leaves paging
                    // stopped.
                    mNextLink = ""
                    if (response.isSuccessful) {
                        val bodyStr = response.body()!!.string()
                        val jsonObject = JSONObject(bodyStr)
                        // An @odata.nextLink means more items exist. Without one, the footer
                        // progress is hidden.
                        if (jsonObject.has("@odata.nextLink")) {
                            mNextLink = jsonObject.getString("@odata.nextLink")
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                        }
                        val jsonArray: JSONArray? = jsonObject.get("value") as JSONArray
                        val aOfficeItemList = ArrayList<OfficeItems>()
                        if ( jsonArray!!.length() > 0) {
                            val aHashMapOfficeLists = ArrayList<HashMap<String,OfficeListDetails>>()
                            for (i in 0 until jsonArray.length()) {
                                val listitems = OfficeItems()
                                val aJsonObjectData: JSONObject = jsonArray.getJSONObject(i)
                                val aId = aJsonObjectData.get("id") as String
                                val mJSONObject = aJsonObjectData.get("fields") as JSONObject
                                val aKeys =mJSONObject.keys()
                                val aOfficeDetailHashMap = HashMap<String, OfficeListDetails>()
                                val aDataHashMapResponse = HashMap<String, String>()
                                // Flattens every field into one string. An object gives its Label,
                                // Url or Email, checked in that order, or else its JSON text. An
                                // array gives the Email of each element, joined with commas. Any
                                // other value gives its string form, except @odata.etag, which is
                                // skipped.
                                while (aKeys.hasNext()) {
                                    val getKey: String = aKeys.next()
                                    if (mJSONObject.get(getKey) is JSONObject) {
                                        val aDataObject = mJSONObject.get(getKey) as JSONObject
                                        if (aDataObject.has("Label")) {
                                            aDataHashMapResponse[getKey]=  aDataObject.getString("Label")
                                        } else if (aDataObject.has("Url")) {
                                            aDataHashMapResponse[getKey]=  aDataObject.getString("Url")
                                        } else if (aDataObject.has("Email")) {
                                            aDataHashMapResponse[getKey]=  aDataObject.getString("Email")
                                        } else {
                                            aDataHashMapResponse[getKey]=  mJSONObject.getString(getKey)
                                        }
                                    } else if (mJSONObject.get(getKey) is JSONArray) {
                                        val jsonArrayMuiltList = mJSONObject.get(getKey) as JSONArray
                                        val mMultistringlist = StringBuilder()
                                        // Two elements with Email a and b build 'a,b,' before
                                        // removeLastChar is applied. getJSONObject throws if an
                                        // element is not an object.
                                        if ( jsonArrayMuiltList.length() > 0) {
                                            for (k in 0 until jsonArrayMuiltList.length()) {
                                                val jsonObjecst = jsonArrayMuiltList.getJSONObject(k)
                                                if (jsonObjecst.has("Email")) {
                                                    mMultistringlist.append(jsonObjecst.getString("Email")).append(",")
                                                }
                                            }
                                            aDataHashMapResponse[getKey]= mTKHelper.removeLastChar(mMultistringlist.toString())
                                        }else{
                                            // An empty array stores an empty string.
                                            aDataHashMapResponse[getKey]="$mMultistringlist"
                                        }
                                    } else if(getKey != "@odata.etag"){
                                        aDataHashMapResponse[getKey]= mJSONObject.getString(getKey)
                                    }
                                }
                                val mFinalGetResponse = aDataHashMapResponse.toList().sortedWith(
                                    Comparator<Pair<String, String>> { a, b ->
                                        a.first.compareTo(b.first)
                                    }).toMap()
                                // Columns are ordered by internal name with String.compareTo,
                                // which puts upper case before lower case, so 'Title' comes before
                                // 'amount'. This order fixes the numeric keys below.
                                val aFinalColumn = aColumnHashMap.toList().sortedWith(
                                    Comparator<Pair<String, ColumnTypeDetail>> { a, b ->
                                        a.first.compareTo(b.first)
                                    }).toMap()
                                // Keys start at 1. An item with columns Price and Title gets '1'
                                // for Price and '2' for Title. A column missing from the item's
                                // fields still gets an entry, with an empty value.
                                var aIndex = 1
                                for (aFinal in aFinalColumn.keys){
                                    val aOfficeListDetails = OfficeListDetails()
                                    if (mFinalGetResponse.containsKey(aFinal)){
                                        aOfficeListDetails.setColumnDetail(aFinalColumn[aFinal])
                                        val aArrayListString = ArrayList<String>()
                                        aArrayListString.add(aFinal)
                                        aArrayListString.add(mFinalGetResponse[aFinal] ?:"" )
                                        aOfficeListDetails.setValueList(aArrayListString)
                                    } else {
                                        aOfficeListDetails.setColumnDetail(aFinalColumn[aFinal])
                                        val aArrayListString = ArrayList<String>()
                                        aArrayListString.add(aFinal)
                                        aArrayListString.add("" )
                                        aOfficeListDetails.setValueList(aArrayListString)
                                    }
                                    aOfficeListDetails.setItemId(aId)
                                    aOfficeDetailHashMap[aIndex.toString()] = aOfficeListDetails
                                    aIndex++
                                }
                                listitems.setAItemId(aId)
                                listitems.setAItemHashMap(aOfficeDetailHashMap)
                                aOfficeItemList.add(listitems)
                                aHashMapOfficeLists.add(aOfficeDetailHashMap)
                            }
                            // The adapter receives rows only here. setRecyclerAdapter(true) makes
                            // a fresh adapter without the no-data text, and updateAll loads it
                            // with the rows, lookup values, columns and list context.
                            if (aHashMapOfficeLists.isNotEmpty()){
                                requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.VISIBLE
                                setRecyclerAdapter(true)
                                mSimpleListAdapter.updateAll( aOfficeItemList,mLookupHashMap,aColumnHashMap,mSiteId, mListId, mListObject, mListName)
                            }
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                            mSimpleListAdapter.updateAll( aOfficeItemList,mLookupHashMap,aColumnHashMap,mSiteId, mListId, mListObject, mListName)
                        }
                    }
                    // The chain ends here, so the dialog opened earlier is dismissed after a
                    // successful, failed or empty response.
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mNextLink = ""
                    Log.e("Error", "$t")
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            mNextLink = ""
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Fourth step. Reads the list's column definitions and keeps the visible, editable ones for
     * getFirstEightElement. Called with aShow true from Search and from the add-form callback,
     * which each start a new chain.
     */
    private fun callGraphAPIGetListColumns(aShow:Boolean=false) {
        try {
            // Lookup values of the previous list are dropped before the new columns arrive.
            mLookupHashMap.clear()
            if (aShow) {
                mProgressDialog.setMessage("Loading...")
                mProgressDialog.show()
                mProgressDialog.setCancelable(false)
            }
            val call = TKApiClient.getOffice365Service().getOffice365ListColumns(mSiteId,mListId,TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        val bodyStr = response.body()!!.string()
                        val jsonObject =JSONObject(bodyStr)
                        val jsonArray: JSONArray? = jsonObject.get("value") as JSONArray
                        if ( jsonArray!!.length() > 0) {
                            val aAllListHistory = ArrayList<HashMap<String,String>>()
                            for (i in 0 until jsonArray.length()) {
                                val aJSONObject: JSONObject = jsonArray.getJSONObject(i)
                                val mJSONObjectKEY = aJSONObject.keys()
                                val mHashMap = HashMap<String, String>()
                                var aIsObject = false
                                // Every property is stored as a string. _Col_type is written as
                                // 'Simple' while no object property has been seen. When an object
                                // property is named after one of the listed types, _Col_type
                                // becomes that name; an object with another name stops the
                                // 'Simple' writes without setting a type. A column with a nested
                                // 'text' object ends as 'text', and one with no object ends as
                                // 'Simple'.
                                while (mJSONObjectKEY.hasNext()) {
                                    val getKey: String = mJSONObjectKEY.next()
                                    mHashMap[getKey] = aJSONObject.getString(getKey)
                                    if (aJSONObject.has(getKey) && aJSONObject.get(getKey) is JSONObject){
                                        when(getKey){
                                            "choice",
                                            "calculated",
                                            "lookup",
                                            "number",
                                            "text",
                                            "boolean",
                                            "geolocation",
                                            "currency",
                                            "dateTime",
                                            "personOrGroup" -> {
                                                mHashMap["_Col_type"]= getKey
                                            }
                                        }
                                        aIsObject = true
                                    }
                                    if (!aIsObject){
                                        mHashMap["_Col_type"]= "Simple"
                                    }
                                }
                                // Keeps only columns whose hidden and readOnly values are both the
                                // string 'false'. A column missing either flag is dropped.
                                if (mHashMap.containsKey("hidden") && mHashMap.containsKey("readOnly")
                                        && mHashMap["hidden"] == "false" && mHashMap["readOnly"] == "false"){
                                    aAllListHistory.add(mHashMap)
                                }
                            }
                            // An empty 'value' array ends the chain here, without an item request.
                            getFirstEightElement(aAllListHistory)
                        }
                    } else {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("Error", "$t")
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }
    /**
     * Turns up to eight kept columns into the select string and the column map, then loads lookups
     * or items. Columns are sorted by 'name' first, so the eight are the first eight by name.
     */
    private fun getFirstEightElement( aDataList: ArrayList<HashMap<String, String>>){
        val aColumnHashMap = HashMap<String, ColumnTypeDetail>()
        try {
            if ( aDataList.isNotEmpty()) {
                if (aDataList.size > 1){
                    // sortBy puts entries without a 'name' first.
                    aDataList.sortBy { it["name"] }
                }
                val aOfficeLookup = ArrayList<OfficeLookup>()
                val builder = StringBuilder()
                builder.append("fields(select=")
                var aIsLookUp = false
                for ((index, value) in aDataList.withIndex()) {
                    // Only indexes 0 to 7 are used. Later columns never enter the select string or
                    // the map.
                    if ( index <= 7){
                        val aColumnTypeDetail = ColumnTypeDetail()
                        // A column without _Col_type is left out of both the select string and the
                        // map.
                        if (value.containsKey("_Col_type")){
                            when(value["_Col_type"]){
                                "lookup" -> {
                                    // The 'lookup' object gives the target list id, the shown
                                    // column and whether several values are allowed. Each becomes
                                    // an OfficeLookup whose filter selects only id and that
                                    // column; columnName Title gives 'fields(select=id,Title)'.
                                    val aLookUp = value["lookup"]?: ""
                                    val mJSONObject =JSONObject(aLookUp)
                                    val aId = mJSONObject.get("listId") as String
                                    val aDataColumn = mJSONObject.get("columnName") as String
                                    val amultivalue = mJSONObject.get("allowMultipleValues") as Boolean
                                    val aFilter = "fields(select=id,$aDataColumn)"
                                    val officeLookup = OfficeLookup()
                                    officeLookup.setListId(aId)
                                    officeLookup.setColumnName(aDataColumn)
                                    officeLookup.setAllowMultipleValues(amultivalue)
                                    officeLookup.setFilter(aFilter)
                                    aOfficeLookup.add(officeLookup)
                                    builder.append(value["name"]).append(",")
                                    aColumnTypeDetail.setId(aId)
                                    aColumnTypeDetail.setTitle(aDataColumn)
                                    aColumnTypeDetail.setMultiSelect(amultivalue)
                                    aColumnTypeDetail.setAColumntype(value["_Col_type"]!!)
                                    aColumnTypeDetail.setDisplayName(value["displayName"]!!)
                                    // The map key is the column's internal name, which matches the
                                    // keys in an item's fields.
                                    aColumnHashMap[value["name"]!!] = aColumnTypeDetail
                                    aIsLookUp = true
                                }
                                "text" -> {
                                    val aLookUp = value["text"]?: ""
                                    val mJSONObject =JSONObject(aLookUp)
                                    // maxLength takes precedence over textType: a text column that
                                    // has both records only its maxLength.
                                    if (mJSONObject.has("maxLength")){
                                        aColumnTypeDetail.setMaxLength(mJSONObject.get("maxLength") as Int)
                                    } else if (mJSONObject.has("textType")){
                                        aColumnTypeDetail.setFormat(mJSONObject.get("textType") as String)
                                    }
                                    // get throws if allowMultipleLines is missing. That exception
                                    // leaves this method through the catch below, so nothing
                                    // further is loaded.
                                    aColumnTypeDetail.setMultiSelect(mJSONObject.get("allowMultipleLines") as Boolean)
                                    aColumnTypeDetail.setAColumntype(value["_Col_type"]!!)
                                    aColumnTypeDetail.setDisplayName(value["displayName"]!!)
                                    aColumnHashMap[value["name"]!!] = aColumnTypeDetail
                                    builder.append(value["name"]).append(",")
                                }
                                "dateTime" -> {
                                    val aLookUp = value["dateTime"]?: ""
                                    val mJSONObject =JSONObject(aLookUp)
                                    if (mJSONObject.has("displayAs")){
                                        aColumnTypeDetail.setDisplayAs(mJSONObject.get("displayAs") as String)
                                    }
                                    if (mJSONObject.has("format")){
                                        aColumnTypeDetail.setFormat(mJSONObject.get("format") as String)
                                    }
                                    aColumnTypeDetail.setAColumntype(value["_Col_type"]!!)
                                    aColumnTypeDetail.setDisplayName(value["displayName"]!!)
                                    aColumnHashMap[value["name"]!!] = aColumnTypeDetail
                                    builder.append(value["name"]).append(",")
                                }
                                "personOrGroup" -> {
                                    builder.append(value["name"]).append(",")
                                    aColumnTypeDetail.setAColumntype(value["_Col_type"]!!)
                                    aColumnTypeDetail.setDisplayName(value["displayName"]!!)
                                    aColumnHashMap[value["name"]!!] = aColumnTypeDetail
                                }
                                else -> {
                                    aColumnTypeDetail.setAColumntype(value["_Col_type"]!!)
                                    aColumnTypeDetail.setDisplayName(value["displayName"]!!)
                                    aColumnHashMap[value["name"]!!] = aColumnTypeDetail
                                    // A column named Image is requested as 'Images' in the select
                                    // string, while its map key stays 'Image'.
                                    if (value["name"] == "Image"){
                                        builder.append("Images").append(",")
                                    }else{
                                        builder.append(value["name"]).append(",")
                                    }
                                }
                            }
                        }
                    }
                }
                // Each branch appends a comma after its name, so Price and Title build
                // 'fields(select=Price,Title,'. That string goes through removeLastChar before ')'
                // is added.
                var mString = builder.toString()
                mString = mTKHelper.removeLastChar(mString)
                mString +=")"
                mFilterColumnStr = mString
                // Kept for paging and the add form. It is the same map object that is passed on
                // below.
                mCommonColumnHashMap = aColumnHashMap
                // With any lookup column, items wait for the lookup requests; otherwise they load
                // at once.
                if (aIsLookUp || aOfficeLookup.isNotEmpty()) {
                    getLookupDetails(aOfficeLookup,mString,aColumnHashMap)
                } else {
                    callGraphAPIGetListItemDetail(mString,aColumnHashMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Issues one lookup request per lookup column, all in parallel. The item request is made only
     * once the count of finished lookup requests equals the number of lookup columns, so items
     * are never fetched before every lookup request has finished. A failed request still counts,
     * and items then load without that lookup list.
     */
    private fun getLookupDetails( aLookupList : ArrayList<OfficeLookup>,  aFinalResStr : String,  aColumnHashMap : HashMap<String, ColumnTypeDetail>){
        try {
            // Callbacks of enqueued calls run one at a time on Android's main thread, so this
            // captured counter is changed by only one callback at a time.
            var aLookupCount = 0
            for (aList in aLookupList){
                // Each lookup reads its target list in mSiteId, with a filter that selects only id
                // and the shown column.
                val call = TKApiClient.getOffice365Service().getOffice365LookupDetails(mSiteId,aList.getListId(),aList.getFilter(),TKHelper.addOffice365Header(mAccessToken))
                call.enqueue(
                    object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            // Counted before parsing, for successful and error responses alike.
                            aLookupCount++
                            if (response.isSuccessful) {
                                val bodyStr = response.body()!!.string()
                                val jsonObject = JSONObject(bodyStr)
                                val jsonArray: JSONArray? = jsonObject.get("value") as? JSONArray
                                if (jsonArray!!.length() > 0) {
                                    val aLookupList = ArrayList<ListValue>()
                                    for (i in 0 until jsonArray.length()) {
                                        val aJSONObject: JSONObject = jsonArray.getJSONObject(i)
                                        val aId = aJSONObject.get("id") as? String
                                        // Each row's column sits in its "fields" object, read by the
                                        // lookup's own column name. A row missing that column, or
                                        // with a non-string id, fails the non-null assertions below,
                                        // and the surrounding method catch is not reached from
                                        // inside this callback.
                                        val aColumnName = aJSONObject.getJSONObject("fields").get(aList.getColumnName()) as? String
                                        val listValue = ListValue()
                                        listValue.setListValueID(aId!!)
                                        listValue.setTextField(aColumnName!!)
                                        aLookupList.add(listValue)
                                    }
                                    // Keyed by this list's lookup columns that point at the looked-up
                                    // list and column, whose cells hold the looked-up item ids.
                                    // The list shows lookups as id/title pairs.
                                    for ((aName, aColumn) in aColumnHashMap)
                                        // Column type, target list id and shown column must all
                                        // match. Two lookup columns into the same list but with
                                        // different shown columns therefore each get only their
                                        // own values.
                                        if (aColumn.aColumntype == "lookup" && aColumn.id == aList.getListId() && aColumn.title == aList.getColumnName())
                                            // Each value becomes a ColumnTypeDetail holding the
                                            // looked-up item's id and its shown text. A later
                                            // response for the same column replaces the earlier
                                            // entry.
                                            mLookupHashMap[aName] = ArrayList(aLookupList.map { ColumnTypeDetail().apply { id = it.listValueID; title = it.textField } })
                                }
                            }
                            // aLookupList here is the method's parameter, not the local list of
                            // values declared inside the success block. With three lookup columns,
                            // the third response to finish triggers the item request.
                            if (aLookupList.size == aLookupCount){
                                callGraphAPIGetListItemDetail(aFinalResStr,aColumnHashMap)
                            }
                        }
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            aLookupCount++
                            Log.e("Error", "$t")
                            if (aLookupList.size == aLookupCount){
                                callGraphAPIGetListItemDetail(aFinalResStr,aColumnHashMap)
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Keeps entries whose text or surname contains the typed text, ignoring case in the default
     * locale, and shows them through mSingleSelectionAdapter. With no match the list is hidden and
     * a message names the field; typing 'hr' in the site picker gives: No sites found for "hr".
     */
    private fun filter(aSearchSTR: String, aItem: ArrayList<ListValue>, aNoRecordTXT :TextView, aItemRC : RecyclerView, aFiledName: String) {
        try {
            val temp: ArrayList<ListValue> = ArrayList()
            for (d in aItem) {
                if (d.getTextField()!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                        d.getSurName()!!.lowercase(Locale.getDefault())
                            .contains(aSearchSTR.lowercase(Locale.getDefault()))
                ) {
                    temp.add(d)
                }
            }
            // The adapter receives only the matches. When nothing matches it keeps its last list,
            // but that list is hidden.
            if (temp.size > 0) {
                aNoRecordTXT.visibility =View.GONE
                aItemRC.visibility =View.VISIBLE
                mSingleSelectionAdapter.filterList(temp)
            } else {
                aNoRecordTXT.visibility =View.VISIBLE
                aNoRecordTXT.text = "No ${aFiledName.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
                aItemRC.visibility =View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Same matching as filter, but for the list picker, writing to mListSingleSelectionAdapter.
     */
    private fun filterList(aSearchSTR: String, aItem: ArrayList<ListValue>, aNoRecordTXT :TextView, aItemRC : RecyclerView, aFiledName: String) {
        try {
            val temp: ArrayList<ListValue> = ArrayList()
            for (d in aItem) {
                if (d.getTextField()!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                    d.getSurName()!!.lowercase(Locale.getDefault())
                        .contains(aSearchSTR.lowercase(Locale.getDefault()))
                ) {
                    temp.add(d)
                }
            }
            if (temp.size > 0) {
                aNoRecordTXT.visibility =View.GONE
                aItemRC.visibility =View.VISIBLE
                mListSingleSelectionAdapter.filterList(temp)
            } else {
                aNoRecordTXT.visibility =View.VISIBLE
                aNoRecordTXT.text = "No ${aFiledName.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
                aItemRC.visibility =View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the status bar colour each time the screen comes back to the foreground.
        activity?.let {  UIBuildingHelper(it).updateStatusBarColor(it) }
    }
    private fun callGraphAPIGetListItemDetailPaging(aFilter : String,  aColumnHashMap : HashMap<String, ColumnTypeDetail>, mNextLink : String){
        try {
            val call = TKApiClient.getOffice365Service().getOffice365ListItemsPaging(mSiteId,mListId,aFilter,"20",mNextLink,TKHelper.addOffice365Header(mAccessToken))
            call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (view == null) return
                        // Cleared before parsing, so onLoadMore stops unless this page supplies a
                        // new link.
                        this@TKOffice365ListFragment.mNextLink = ""
                        if (response.isSuccessful) {
                            val bodyStr = response.body()!!.string()
                            val jsonObject =JSONObject(bodyStr)
                            if (jsonObject.has("@odata.nextLink")) {
                                this@TKOffice365ListFragment.mNextLink = jsonObject.getString("@odata.nextLink")
                            }else{
                                mSimpleListAdapter.setProgressBarVisibility(false)
                            }
                            val jsonArray: JSONArray? = jsonObject.get("value") as JSONArray
                            val aOfficeItemList = ArrayList<OfficeItems>()
                            // Rows are built exactly as for the first page, so cells line up under
                            // the same '1', '2', … keys.
                            if ( jsonArray!!.length() > 0) {
                                val aHashMapOfficeLists = ArrayList<HashMap<String,OfficeListDetails>>()
                                for (i in 0 until jsonArray.length()) {
                                    val listitems = OfficeItems()
                                    val aJsonObjectData: JSONObject = jsonArray.getJSONObject(i)
                                    val aId = aJsonObjectData.get("id") as String
                                    val mJSONObject = aJsonObjectData.get("fields") as JSONObject
                                    val aKeys =mJSONObject.keys()
                                    val aOfficeDetailHashMap = HashMap<String, OfficeListDetails>()
                                    val aDataHashMapResponse = HashMap<String, String>()
                                    while (aKeys.hasNext()) {
                                        val getKey: String = aKeys.next()
                                        if (mJSONObject.get(getKey) is JSONObject) {
                                            val aDataObject = mJSONObject.get(getKey) as JSONObject
                                            if (aDataObject.has("Label")) {
                                                aDataHashMapResponse[getKey]=  aDataObject.getString("Label")
                                            } else if (aDataObject.has("Url")) {
                                                aDataHashMapResponse[getKey]=  aDataObject.getString("Url")
                                            } else if (aDataObject.has("Email")) {
                                                aDataHashMapResponse[getKey]=  aDataObject.getString("Email")
                                            } else {
                                                aDataHashMapResponse[getKey]=  mJSONObject.getString(getKey)
                                            }
                                        } else if (mJSONObject.get(getKey) is JSONArray) {
                                            val jsonArrayMuiltList = mJSONObject.get(getKey) as JSONArray
                                            val mMultistringlist = StringBuilder()
                                            if ( jsonArrayMuiltList.length() > 0) {
                                                for (k in 0 until jsonArrayMuiltList.length()) {
                                                    val jsonObjecst = jsonArrayMuiltList.getJSONObject(k)
                                                    if (jsonObjecst.has("Email")) {
                                                        mMultistringlist.append(jsonObjecst.getString("Email")).append(",")
                                                    }
                                                }
                                                aDataHashMapResponse[getKey]= mTKHelper.removeLastChar(mMultistringlist.toString())
                                            }else{
                                                aDataHashMapResponse[getKey]="$mMultistringlist"
                                            }
                                        } else if(getKey != "@odata.etag"){
                                            aDataHashMapResponse[getKey]= mJSONObject.getString(getKey)
                                        }
                                    }
                                    val mFinalGetResponse = aDataHashMapResponse.toList().sortedWith(
                                        Comparator<Pair<String, String>> { a, b ->
                                            a.first.compareTo(b.first)
                                        }).toMap()
                                    val aFinalColumn = aColumnHashMap.toList().sortedWith(
                                        Comparator<Pair<String, ColumnTypeDetail>> { a, b ->
                                            a.first.compareTo(b.first)
                                        }).toMap()
                                    var aIndex = 1
                                    for (aFinal in aFinalColumn.keys){
                                        val aOfficeListDetails = OfficeListDetails()
                                        if (mFinalGetResponse.containsKey(aFinal)){
                                            aOfficeListDetails.setColumnDetail(aFinalColumn[aFinal])
                                            val aArrayListString = ArrayList<String>()
                                            aArrayListString.add(aFinal)
                                            aArrayListString.add(mFinalGetResponse[aFinal] ?:"" )
                                            aOfficeListDetails.setValueList(aArrayListString)
                                        } else {
                                            aOfficeListDetails.setColumnDetail(aFinalColumn[aFinal])
                                            val aArrayListString = ArrayList<String>()
                                            aArrayListString.add(aFinal)
                                            aArrayListString.add("" )
                                            aOfficeListDetails.setValueList(aArrayListString)
                                        }
                                        aOfficeListDetails.setItemId(aId)
                                        aOfficeDetailHashMap[aIndex.toString()] = aOfficeListDetails
                                        aIndex++
                                    }
                                    listitems.setAItemId(aId)
                                    listitems.setAItemHashMap(aOfficeDetailHashMap)
                                    aOfficeItemList.add(listitems)
                                    aHashMapOfficeLists.add(aOfficeDetailHashMap)
                                }
                                if (aHashMapOfficeLists.isNotEmpty()){
                                    requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.VISIBLE
                                    // Appends through update, which, unlike updateAll for the
                                    // first page, is not given the list name.
                                    mSimpleListAdapter.update( aOfficeItemList,mLookupHashMap,aColumnHashMap,mSiteId, mListId, mListObject)
                                }
                            } else {
                                // An empty page switches to the empty layout and hides the list.
                                requireView().findViewById<RelativeLayout>(R.id.no_data_found_layout).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.office_list_RV).visibility = View.GONE
                                mSimpleListAdapter.update( aOfficeItemList,mLookupHashMap,aColumnHashMap,mSiteId, mListId, mListObject)
                            }
                        }
                        // Paging never opens the progress dialog; this dismissal only matters if
                        // one is already showing.
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        this@TKOffice365ListFragment.mNextLink = ""
                        Log.e("Error", "$t")
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            // this.mNextLink names the field, because the parameter has the same name.
            this.mNextLink = ""
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

}
