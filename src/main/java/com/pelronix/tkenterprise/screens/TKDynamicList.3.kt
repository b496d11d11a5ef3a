package com.pelronix.tkenterprise.screens

import android.graphics.PorterDuff
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.TKBatchProcess
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.zxing.integration.android.IntentIntegrator

class TKDynamicList : Fragment(),
    CommonValues,
    TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {

    private var tkUIFields: TKUiFields? = null
    private val mLogger = Logger()
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    private var mActionBuilder: TKActionBuilder? = null
    private var mBatchAdapter: TKBatchProcessAdapter? = null
    private var mView                                       : View? = null
    private var mgProgressDialog                            : TKProgressDialog? = null
    private var mAddBusinessBTN                             : FloatingActionButton? = null
    private var mQRScannerBTN                               : FloatingActionButton? = null
    private var mSearchView                                 : SearchView? = null
    private var mTextLableName                              : TextView? = null
    private var mFilterFunction                             : TKFilterFunction? = null
    private var mAdvanceFilterFunction                      : TKAdvanceFilterFunction? = null
    private var mLoginInfo                                  : LoginResponse.Logins? = null
    private var mQRMenuLink                                 : Boolean = false
    private var mobileViewListList                          : ArrayList<MobileViewList> = ArrayList()
    private var mBusinessList                               : ExpandableListView? = null
    private var mContactList                                : RecyclerView? = null
    private var mSubFilter                                  : String? = null
    private var passTabId                                   : String = ""
    private var mFilterQueryList                            : ArrayList<FilterQueryList> = ArrayList()
    private var mCareplanBool                               : Boolean = false

    private var mRichTextView                               : String? = null

    //BatchProcess
    private var mBatchProcessRV: RecyclerView? = null
    private var mBatchProcessLAY: RelativeLayout? =null
    private var mBatchScrollLeftIM:ImageView? = null
    private var mBatchScrollRightIM:ImageView? =null


    companion object {
        /**
         * Lives in the companion object, so one list is shared by every instance of this fragment.
         * Paging replaces it with a new empty list rather than clearing it in place.
         */
        var mBatchContactList                                  : ArrayList<HashMap<String, String>> = ArrayList()

    }

    /** Intialize the member and widgets */
    private fun init(mView: View) {
        mFilterFunction = TKFilterFunction(requireActivity())
        mAdvanceFilterFunction = TKAdvanceFilterFunction(requireActivity())
        mActionBuilder = TKActionBuilder(requireActivity())
        mActionBilderFromLoad = ArrayList()
        mgProgressDialog = TKProgressDialog(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mBusinessList = mView.findViewById(R.id.expandableListView)
        mContactList = mView.findViewById(R.id.contact_list_RV)
        mAddBusinessBTN = mView.findViewById<View>(R.id.add_business_fab_btn) as FloatingActionButton
        mQRScannerBTN = mView.findViewById<View>(R.id.scanner_QR_fab_btn) as FloatingActionButton
        val uiBuildingHelper = UIBuildingHelper(mContext)
        // Each FAB gets its own helper call so both buttons get the same background colour.
        uiBuildingHelper.updateFabBackgroundColor(mAddBusinessBTN!!)
        val uiBuildingHelper2 = UIBuildingHelper(mContext)
        uiBuildingHelper2.updateFabBackgroundColor(mQRScannerBTN!!)

        mSearchView = mView.findViewById(R.id.search_view)
        mTextLableName = mView.findViewById(R.id.text_lable_name)
        mListData = LinkedHashMap()

        mLoginInfo = TKPrefs
            .getObject("Login_object", LoginResponse.Logins::class.java)

        /** Set Listener */
        clickListener()
        getBundleValue()
        taskModule()


        /** Adding Widgets And Scenes/Component */
        tkUIFields = null
        mSubFilter = ""
        mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", passTabId)
        // Indexing [0] requires at least one MobileViewList row for this tab. An empty list throws
        // here, before the filters are built.
        tkUIFields = TKUiFields(
            requireActivity(),
            mPassObject,
            mView.findViewById(R.id.ll_dynamic_filter),
            "",
            "",
            mobileViewListList[0].mobileViewListID.orEmpty()
        )
        mFilterQueryList.clear()

        mCareplanBool = setCareplanValue()

        mFilterQueryList = applyDefaultFilter() // to set the default fields

        /**set the toolbar settings*/
        setToolbar()

        // In RichTextView mode both the advanced search and the batch process row are skipped.
        if (mRichTextView != "RichTextView") {
            createAdvanceSearchView()
            setBatchProcessList()// Batchprocess design
        }

        //Scanner
        if (mQRMenuLink) IntentIntegrator.forSupportFragment(this).initiateScan()
    }


    /**
     * Builds the horizontal batch action row from the trigger builders of the first mobile view
     * list. One action is shown at a time, paged with the arrows.
     */
    private fun setBatchProcessList(){
        try {
            mBatchProcessLAY = mView!!.findViewById(R.id.batch_process_LAY)
            mBatchProcessRV = mView!!.findViewById(R.id.batch_process_RV)
            mBatchScrollRightIM = mView!!.findViewById(R.id.batch_scroll_right_IM)
            mBatchScrollLeftIM = mView!!.findViewById(R.id.batch_scroll_left_IM)

            var mTkBatchList: TKBatchProcess
            var triggerBuilderBatchList: ArrayList<TKBatchProcess>
            var aActiontype:String? = ""

            val triggerBuilder = mDBHelper.getTriggerBuilderData(
                "TriggerBuilder",
                mobileViewListList[0].mobileViewListID,
                "")

            // When there is no trigger builder data (null or empty), the batch views keep whatever
            // visibility the layout gives them.
            if(triggerBuilder!=null && triggerBuilder.isNotEmpty()){
                triggerBuilderBatchList = ArrayList()
                var mTKTriggerBAFM: ArrayList<TriggerBuilderBatchActionFieldMapping>
                for(i in triggerBuilder.indices){
                    aActiontype = mDBHelper.getTriggerActionDatas("TriggerAction", triggerBuilder[i].triggerActionID.orEmpty()).internalName
                    // Only trigger builders whose TriggerAction internal name is "BatchAction"
                    // become batch entries. All others are skipped.
                    if(aActiontype == "BatchAction"){
                        //get field mapping using triggerbuilderid
                        mTKTriggerBAFM = mDBHelper.getTriggerBuilderBatchActionFieldMapping(triggerBuilder[i].triggerBuilderID.orEmpty())

                        mTkBatchList = TKBatchProcess()
                        mTkBatchList.aDisplayName = triggerBuilder[i].actionValue1.orEmpty()
                        mTkBatchList.aTriggerBAFMappingList = mTKTriggerBAFM
                        mTkBatchList.triggerBuilderID = triggerBuilder[i].triggerBuilderID.orEmpty()

                        // Copy-data is switched on only when the stored flag is exactly "1". Any
                        // other value leaves the default.
                        if(triggerBuilder[i].isBatchProcessCopyData == "1"){
                            mTkBatchList.setIsBatchProcessCopyData(true)
                        }
                        triggerBuilderBatchList.add(mTkBatchList)
                    }
                }

                if(triggerBuilderBatchList.isNotEmpty()){
                    mBatchProcessLAY!!.visibility = View.VISIBLE
                    mBatchProcessRV!!.visibility = View.VISIBLE

                    // Batch actions are paged with the arrow buttons
                    val aLayoutManager: LinearLayoutManager = object : LinearLayoutManager(mContext, HORIZONTAL, false) {
                        // Swiping is turned off so the visible batch action changes only through
                        // the arrow buttons. scrollToPosition still moves the list from code.
                        override fun canScrollHorizontally(): Boolean = false
                    }
                    mBatchProcessRV!!.layoutManager = aLayoutManager

                    mBatchAdapter = TKBatchProcessAdapter(mContext, mPassObject, triggerBuilderBatchList ,this)
                    mBatchProcessRV!!.adapter = mBatchAdapter
                    // Starts at the first action so the list matches aCount's starting value of 0.
                    aLayoutManager.scrollToPosition(0)

                    mBatchScrollRightIM!!.visibility = View.VISIBLE
                    mBatchScrollLeftIM!!.visibility = View.VISIBLE
                    // The left arrow starts disabled and greyed because the list opens at position
                    // 0.
                    mBatchScrollLeftIM!!.isEnabled = false
                    mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)

                    // This index is shared by both arrow listeners and tracks which batch action
                    // is shown. Enabling and disabling the arrows keeps it within 0..size-1. With
                    // 3 actions, two right clicks bring it to 2, which equals size-1, so the right
                    // arrow is disabled.
                    var aCount = 0
                    // With a single action both arrows stay greyed and no click listeners are
                    // attached, so aCount never changes.
                    if(triggerBuilderBatchList.size == 1){
                        mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                        mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                        mBatchScrollRightIM!!.isEnabled = false
                    }else {
                        // Right Scroll Arrow
                        mBatchScrollRightIM!!.setOnClickListener {
                            // Moving to another action starts a fresh selection. The shared
                            // contact list is replaced, the adapter checkboxes are cleared and
                            // setSelectBatchIndividual is called with "0" and false, so nothing
                            // selected under one action carries over to the next.
                            mBatchContactList = ArrayList()
                            mBatchAdapter!!.updateSelectedCheckbox(false)
                            setSelectBatchIndividual("0", false)
                            aCount++
                            if(aCount == triggerBuilderBatchList.size-1) {
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollRightIM!!.isEnabled = false
                                mBatchScrollLeftIM!!.isEnabled = true
                            }else{
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.isEnabled = true
                            }
                        }

                        //Left Scroll Arrow
                        mBatchScrollLeftIM!!.setOnClickListener {
                            // The left arrow resets the selection in the same way, for the same
                            // reason.
                            mBatchContactList = ArrayList()
                            mBatchAdapter!!.updateSelectedCheckbox(false)
                            setSelectBatchIndividual("0", false)
                            aCount--
                            if(aCount == 0) {
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.isEnabled = false
                                mBatchScrollRightIM!!.isEnabled = true
                            }else{
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                            }
                        }
                    }
                }else{
                    // Hides the batch row when trigger builders exist but none is a batch action.
                    mBatchProcessLAY!!.visibility = View.GONE
                }
            }
        }catch (e:Exception){
            mLogger.e("", e.toString())
        }
    }

}
