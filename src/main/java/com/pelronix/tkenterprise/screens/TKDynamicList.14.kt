package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Fragment that lists dynamic records and reacts to child-row, form-update and batch-selection
 * callbacks from its adapters.
 */
class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {

    private lateinit var mFilterFunction: TKFilterFunction
     private var mContactList: RecyclerView? = null
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    /**
     * Passes the batch adapter's selection (one type, or all when aSelectedAll is true) on to
     * setSelectBatchIndividual.
     */
    override fun setIndividualBatchListener(aSelectedType: String, aSelectedAll: Boolean) {
        setSelectBatchIndividual(aSelectedType, aSelectedAll)
    }

    @SuppressLint("StaticFieldLeak")
    inner class DynamicListAsyncTask(
        val aSubgridFieldList: ArrayList<SubgridView>,
        val search: Boolean,
        val isScannen: Boolean = false,
        val aScannerFiledInternalName: String = "",
        val aScannenValue: String = ""
    ) :
        CoRoutineAsyncTask<Int, Int, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg values: Int?): String? {
            // Replaces dynamicList with the filtered result. The key column is the internal name
            // plus "ID", so "Contact" becomes "ContactID".
            dynamicList = mFilterFunction.checkHiddenData(
                mMobileView.associatedMobileFormID,
                dynamicList,
                mPassObject.internalName + "ID",
                mFilterFunction,
                mPassObject.internalName!!,
                mActionBuilder
            )
            // This marker is the only result onPostExecute acts on.
            return "DATA"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Any result other than "DATA", including null, leaves the screen untouched.
            if (result == "DATA") {
                setOffset(0)
                Thread.sleep(1000)
                setupRecyclerView(aSubgridFieldList)


                // Reorders rows by distance only when a geolocation filter is set. The field list
                // comes from the first MobileViewList, so that list must not be empty.
                if (!TKDynamicTabController.mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                    try {
                        val mobileViewListField = mDBHelper.getMobileViewListField(
                            "MobileViewListField",
                            mobileViewListList.get(0).mobileViewListID!!
                        )
                        val mSortedAddresslist = getNearestLocationSimple(
                            TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                            mobileViewListField, dynamicList
                        )
                        // Sorting finishes before the list is cleared, so an exception thrown
                        // while sorting leaves dynamicList unchanged.
                        dynamicList.clear()
                        dynamicList.addAll(mSortedAddresslist)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // With rows present, the contact list is shown and every empty-state view is
                // hidden.
                if (dynamicList != null && dynamicList.isNotEmpty()) {

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE

                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE

                    mContactList?.visibility = View.VISIBLE
                    mBusinessList?.visibility = View.GONE
                    val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                    mTxtView.visibility = View.GONE
                    val mTxtlayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                    mTxtlayout.visibility = View.GONE
                } else {

                    val mTxtView: AppCompatTextView? = mView!!.findViewById(R.id.no_Contact_data_found)
                    mTxtView?.text = mTKHelper.showText(mPassObject.moduleName!!)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE

                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
                    mContactList?.visibility = View.GONE
                    mBusinessList?.visibility = View.GONE
                    val mTxtView1: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                    mTxtView1.visibility = View.GONE
                    val mTxtlayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                    mTxtlayout.visibility = View.GONE
                    // With no rows, the search icon stays visible only when this load came from a
                    // search. The filter bar is hidden and mSearchBool is reset.
                    if (search) {
                        TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
                    } else {
                        TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                    }
                    val rlFilterLayout: RelativeLayout = mView!!.findViewById(R.id.rl_filter)
                    rlFilterLayout.visibility = View.GONE
                    mSearchBool = false
                }
                // An empty list skips the scan branch entirely, and the adapter is not updated on
                // this path.
                if (isScannen) {
                    if (dynamicList.size > 0) {
                        val mSelectedPresent = dynamicList.filter {
                            // Matching is a case-insensitive substring test, not an exact match.
                            it.getValue(aScannerFiledInternalName).contains(
                                aScannenValue,
                                true
                            )
                        }
                        if (mSelectedPresent.size > 0) {
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE

                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE

                            mContactList?.visibility = View.VISIBLE
                            mBusinessList?.visibility = View.GONE
                            val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                            mTxtView.visibility = View.GONE
                            val mTxtLayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                            mTxtLayout.visibility = View.GONE
                            // A single match opens its edit screen directly, while several matches
                            // narrow the list to just those rows.
                            if (mSelectedPresent.size == 1) {
                                callEditFragment(aList = mSelectedPresent as ArrayList<HashMap<String, String>>)
                            } else {
                                mSimpleListAdapter?.update(mSelectedPresent as ArrayList<HashMap<String, String>>)
                            }
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            // After a match, dynamicList holds only the matched rows.
                            dynamicList.clear()
                            dynamicList.addAll(mSelectedPresent)
                        } else {
                            // The clear-scanner button is shown whether or not anything matched.
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            val mTextView = mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                            mTextView?.text = mTKHelper.showText(mPassObject.moduleName!!)
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE

                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE

                            mContactList?.visibility = View.GONE
                            mBusinessList?.visibility = View.GONE
                            val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                            mTxtView.visibility = View.GONE
                            val mTxtLayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                            mTxtLayout.visibility = View.GONE
                        }
                    }
                } else {
                    // Without a scan, the adapter receives the full filtered list.
                    mSimpleListAdapter?.update(dynamicList)
                }
                // Called with false, so a task that is still running is not interrupted.
                dynamicListAsyncTask.cancel(false)
            }
        }


    }


    private lateinit var mActionBuilder: TKActionBuilder


    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()

    private lateinit var dynamicListAsyncTask: DynamicListAsyncTask

    private var mBusinessList: ExpandableListView? = null

    companion object {
        /**
         * Held in the companion, so one batch selection list is shared by every TKDynamicList
         * instance.
         */
        var mBatchContactList: ArrayList<HashMap<String, String>> = ArrayList()

    }
}
