package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.webservice.CommonValues
import org.json.JSONArray

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    private var passTabId: String = ""
    private var aTaskContext: String = ""
    private var mEntityContext: String = ""
    private var mView: View? = null
    private var mTKHelper: TKHelper = TKHelper()
    private var mPassID: String = ""
    private var mPassScreen: String = ""
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    private var orderbyFieldName: String = ""
    private var sortASC: String = ""
    private var mCareplanBool: Boolean = false
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    private var aSimpleListTotalCount: Int = 0
    private var mExpandListAdapter: TKDynamicExpandListAdapter? = null

    /**
     * Pagination Load offset Simple list
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 0
    private var mSubFilter: String = ""
    private var mBusinessList: ExpandableListView? = null
    private var mContactList: RecyclerView? = null
    private lateinit var mAdvanceFilterFunction: TKAdvanceFilterFunction
    private var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()
    private var mOnDynamicListListener: OnDynamicListListener? = null

    interface OnDynamicListListener {
        fun onShowLocation(aShowLocationValue: String)

        fun onShowSearchIcon(aShowSearchIcon: String)
    }

    private fun loadNextDataFromApi(aSubgridFieldList: ArrayList<SubgridView>) {

        // The offset is updated before the queries below read it through getOffSet.
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)

        val aModule: String = mPassObject.getInternalName() ?: ""
        val list: ArrayList<HashMap<String, String>>?

        val aList = ArrayList<HashMap<String, String>>()

        // The care plan flag wins over the task and entity context checks. The plain view-list
        // query is the fallback when none of them match.
        if (mCareplanBool) {
            list = mDBHelper.getCarePlanListValue(
                aModule, mSubFilter, "20",
                getOffSet().toString(), sortASC, orderbyFieldName, aSubgridFieldList = aSubgridFieldList
            )
        } else if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
            // Only this branch refreshes aSimpleListTotalCount. The other branches leave it at its
            // previous value.
            aSimpleListTotalCount = mDBHelper.getCurrentTaskDbValueCount(
                aModule,
                mPassScreen,
                mPassID,
                mSubFilter,
                sortASC,
                mPassID
            )
            // The page size "20" and the offset are passed as strings.
            list = mDBHelper.getCurrentTaskDbValue(
                aModule, mPassScreen, mPassID, mSubFilter, "20",
                getOffSet().toString(), sortASC, mPassID, false, "", ""
            )
        } else {
            list =
                mDBHelper.getCurrentDbValue(
                    aModule,
                    mPassScreen,
                    mPassID,
                    mSubFilter,
                    "20",
                    getOffSet().toString(),
                    sortASC,
                    orderbyFieldName = orderbyFieldName,
                    aSubgridFieldList = aSubgridFieldList
                )
        }

        // A null or empty page only hides the progress bar. Rows already in dynamicList stay as
        // they are.
        if (list == null || list.isEmpty()) {
            mSimpleListAdapter!!.setProgressBarVisibility(false)
        } else {
            // This relies on mobileViewListList having at least one entry with a non-null ID.
            // Otherwise it throws before any rows are added.
            val mobileViewListField = mDBHelper.getMobileViewListField(
                "MobileViewListField",
                mobileViewListList.get(0).getMobileViewListID()!!
            )

            // With a geo filter set, only the rows returned by getNearestLocationSimple are
            // appended. The raw page from the query is then dropped.
            if (!TKDynamicTabController.mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                val aLocationList = getNearestLocationSimple(
                    TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                    mobileViewListField, list
                )
                // An empty geo result appends nothing, but the progress bar is still hidden below.
                if (aLocationList == null || aLocationList.isEmpty()) {
                    // No Data Found
                } else {
                    dynamicList.addAll(aLocationList)
                }
            } else {

                // Rows are appended, not replaced, so each call adds a page on top of the earlier
                // ones in dynamicList.
                dynamicList.addAll(list)
            }

            mSimpleListAdapter!!.setProgressBarVisibility(false)
        }
    }


    /**
     * When value is true, this always shows the module's no-data message and hides the contact
     * list. When false, visibility is worked out from each adapter's item count.
     */
    fun searchResult(value: Boolean) {

        if (value) {

            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                .setVisibility(View.VISIBLE)
            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                .setVisibility(View.VISIBLE)

            (mView!!.findViewById(R.id.no_data_found) as AppCompatTextView).setText(
                mTKHelper.showText(
                    mPassObject.getModuleName()!!
                )
            )
            mContactList?.setVisibility(View.GONE)


        } else {

            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                .setVisibility(View.GONE)
            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                .setVisibility(View.GONE)

            // Both adapters are checked independently and the simple list block runs last. When
            // both exist, its settings for no_data_found and no_data_found_layout override
            // whatever the expandable list block set, so an empty business list can have its
            // message hidden again here.
            if (mExpandListAdapter != null) {
                if (mExpandListAdapter!!.getGroupCount() > 0) {
                    mBusinessList?.setVisibility(View.VISIBLE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                } else {
                    mBusinessList?.setVisibility(View.GONE)

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found).setText(
                        mTKHelper.showText(
                            mPassObject.getModuleName()!!
                        )
                    )
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.VISIBLE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.VISIBLE)
                }
            }
            if (mSimpleListAdapter != null) {
                if (mSimpleListAdapter!!.getItemCount() > 0) {
                    mContactList?.setVisibility(View.VISIBLE)

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                } else {
                    mContactList?.setVisibility(View.GONE)

                    // An empty simple list reports through the no_Contact views and hides the
                    // no_data_found ones.
                    mView!!
                        .findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.VISIBLE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.VISIBLE)
                    mView!!
                        .findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setText(mTKHelper.showText(mPassObject.getModuleName()!!))

                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                }
            }
        }
    }

    /**
     * This builds the advanced filter form from the view list's search fields. If a filter was
     * retained under the view list ID, it restores that filter's UI, rebuilds mSubFilter and
     * reloads the tab list.
     */
    private fun createAdvanceSearchView() {
        try {

            val mobileViewListField = mDBHelper.getAdvancedSearchListField(
                "MobileViewListField",
                mobileViewListList.get(0).getMobileViewListID()!!
            )
            // This is cleared so that filter values from an earlier build do not feed into the sub
            // filter generated below.
            aSaveFilterList.clear()

            val layoutInflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val btn_params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // This is inflated without a parent. Its layout params come from btn_params when it is
            // added to ll_dynamic_filter.
            val view_add_child_form = layoutInflater
                .inflate(R.layout.inflate_add_form_next_view, null)

            view_add_child_form.findViewById<RelativeLayout>(R.id.form_parent_section_layout)
                .setVisibility(View.GONE)
            val aFormFieldLayout =
                view_add_child_form.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
            aFormFieldLayout.setVisibility(View.VISIBLE)

            // With no search fields, the filter form is never attached and the fallback layout is
            // shown instead.
            if (mobileViewListField == null || mobileViewListField.isEmpty()) {
                mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.VISIBLE);

            } else {

                // VIEW THE SEARCH LAYOUT

                val aRetainedJsonObject = TKPrefs.getStringRetain(
                    mobileViewListList.get(0).getMobileViewListID()!!,
                    ""
                )

                // A non-empty retained value means a filter was saved for this view list, so the
                // restore path runs.
                if (!aRetainedJsonObject.equals("")) {
                    mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.VISIBLE)
                    mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.GONE);

                    // Search Field Added
                    for (formTagField in mobileViewListField) {


                        // One filter view is created per field, in the order the fields were
                        // returned.
                        createDynamicFilterView(formTagField.getFieldID(), aFormFieldLayout)

                    }


                    // With exactly one field, the scroll area is pinned to the single-row minimum
                    // height instead of its layout height.
                    if (mobileViewListField?.size == 1) {
                        val aMinHeightInDp = mContext.resources.getDimensionPixelOffset(R.dimen.min_layout_height_signle)
                        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            aMinHeightInDp
                        )

                        mView!!.findViewById<LinearLayout>(R.id.layout_advanced_search_scroll_view)
                            .setLayoutParams(params)
                    }



                    (mView!!
                        .findViewById(R.id.ll_dynamic_filter) as LinearLayout).addView(
                        view_add_child_form,
                        btn_params
                    )

                    // This reads the same preference key that was just checked above, so it
                    // matches that check unless the value changed in between.
                    if (!TKPrefs.getStringRetain(
                            mobileViewListList.get(0).getMobileViewListID()!!,
                            ""
                        ).equals("")
                    ) {
                        // The listener must be set before this runs. Otherwise the null assertion
                        // throws and the catch below ends the restore.
                        mOnDynamicListListener!!.onShowSearchIcon("0")

                      val  aRetainedJsonObject1 = TKPrefs.getStringRetain(
                            mobileViewListList.get(0).getMobileViewListID()!!,
                            ""
                        )

                            /**
                             * PREVIOUS SEARCH FILTER RESTORED .
                             */

                        val  jsonArray = JSONArray(aRetainedJsonObject1)

                            // Retained the formFilter UI
                            mTKHelper.setRetain(mContext, jsonArray, mView!!)

                        /**
                         * GET VALUE FROM VIEW
                         */

                        getFormValue()

                        /**
                         * GENERATE SUB FILTER
                         */


                        mSubFilter = mAdvanceFilterFunction.getFilterViewList(
                            mobileViewListList.get(0),
                            mPassObject.getInternalName()!!,
                            aSaveFilterList,
                            ""
                        )

                        /**
                         * GET THE INITIAL VIEW LIST ITEM ON INITIAL ENTERING
                         */
                        getViewListByTab(
                            passTabId, mPassObject,
                            true
                        )

                    }


                } else {
                    /**
                     * APPLIED FILTER NOT FOUND ....
                     */

                    mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.VISIBLE)
                    mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.GONE);

                    // Search Field Added
                    for (formTagField in mobileViewListField) {


                        // The no-filter path builds the same form but skips restoring and
                        // reloading. mSubFilter is left as it was.
                        createDynamicFilterView(formTagField.getFieldID(), aFormFieldLayout)

                    }




                    if (mobileViewListField?.size == 1) {
                        val aMinHeightInDp = mContext.resources.getDimensionPixelOffset(R.dimen.min_layout_height_signle)
                        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            aMinHeightInDp)

                        mView!!.findViewById<LinearLayout>(R.id.layout_advanced_search_scroll_view)
                            .setLayoutParams(params)
                    }


                    (mView!!
                        .findViewById(R.id.ll_dynamic_filter) as LinearLayout).addView(
                        view_add_child_form,
                        btn_params
                    )



                }


            }


        } catch (e: Exception) {
            // Any failure above is printed and swallowed. The layout keeps whatever was added
            // before the throw, and mSubFilter keeps its earlier value.
            e.printStackTrace()
        }
    }

}
