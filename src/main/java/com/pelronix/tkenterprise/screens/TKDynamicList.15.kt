package com.pelronix.tkenterprise.screens

import android.os.Build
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
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.webservice.CommonValues
import java.util.TreeMap

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    private var mContactList: RecyclerView? = null

    private var mBusinessList: ExpandableListView? = null

    var mView: View? = null

    companion object {
        /**
         * The companion holds one list shared by every TKDynamicList instance, independent of any
         * single fragment's lifetime.
         */
        var mBatchContactList = ArrayList<HashMap<String, String>>()
    }

    private lateinit var mobileViewListGroupList: ArrayList<MobileViewListGroup>

    private var mobileViewListList = ArrayList<MobileViewList>()

    val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()

    private lateinit var dynamicExpandListAsyncTask: DynamicExpandListAsyncTask

    interface OnDynamicListListener {
        fun onShowLocation(aShowLocationValue: String)
        fun onShowSearchIcon(aShowSearchIcon: String)
    }

    /**
     * Loads the group data off the main thread, then sorts the groups, applies the optional
     * geo-location filter and updates the views.
     */
    inner class DynamicExpandListAsyncTask(val mobileViewListGroupList: ArrayList<MobileViewListGroup>,
                                           val moduleObj: Module,
                                           val isSearch: Boolean,
                                           val aSubgridFieldList: ArrayList<SubgridView>,
                                           val isScannen: Boolean,
                                           val aScannerFiledInternalName: String,
                                           val aScannenValue: String) :
        CoRoutineAsyncTask<Int, Int, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg values: Int?): String {
            getMobileViewGroup(
                mobileViewListGroupList, moduleObj,
                isSearch, aSubgridFieldList,
                isScannen, aScannerFiledInternalName,
                aScannenValue
            )
            // This marker is the value onPostExecute compares against before updating the views.
            return "DATA"

        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // onPostExecute only acts on the "DATA" marker returned by doInBackground. Any other
            // result skips every view update below.
            if ("DATA" == result) {
                // Copying into a TreeMap sorts the group keys in natural String order.
                // dynamicSubList is then cleared and refilled from that copy so its entries follow
                // the sorted order.
                val treeMap = TreeMap<String, ArrayList<LinkedHashMap<String, String>>>(dynamicSubList)
                dynamicSubList.clear()
                val sortedHashMap = LinkedHashMap(treeMap)
                if (!sortedHashMap.isNullOrEmpty()) {
                    dynamicSubList.putAll(LinkedHashMap(treeMap))
                }
                if (aUnCAtArray.isNotEmpty()) {
                    // This is put after the sorted refill, so it replaces any sorted group with
                    // the same key. Without entries in aUnCAtArray, no "Uncategorized" group is
                    // added.
                    dynamicSubList["Uncategorized"] = aUnCAtArray
                }
                val mGeoLocationFieldFilterDynamicList =
                    TKDynamicTabController.mGeoLocationFieldFilterDynamicList
                if (!mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                    // Any exception here, including an empty mobileViewListList at index 0 or a
                    // null list ID, is only printed. The list is still shown, without
                    // nearest-location filtering.
                    try {
                        val aMobileViewListFields =
                            mDBHelper.getMobileViewListField(
                                "MobileViewListField",
                                mobileViewListList[0].mobileViewListID!!
                            )
                        getNearestLocationExpandList(
                            TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                            aMobileViewListFields
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Below API N no adapter is set and no visibility changes are made. Only
                // setGroupCollapse runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isScannen) {
                        if (dynamicSubList.size > 0) {
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.visibility=
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                                ?.visibility=
                                View.GONE
                            mContactList?.visibility = View.VISIBLE
                            mBusinessList?.visibility = View.GONE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)!!.visibility =
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)!!.visibility =
                                View.GONE
                            // A scan that yields exactly one group opens the edit screen straight
                            // away. The adapter is still set afterwards.
                            if (dynamicSubList.size == 1) {
                                callEditFragment(dynamicSubList)
                            } else {
                                mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                    View.VISIBLE
                            }
                            setDynamicListAdapter(isSearch)
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                        } else {
                            // An empty scan result hides both lists and shows a message built from
                            // the module name. The clear button stays visible so the scan can be
                            // reset.
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.text = mTKHelper.showText(mPassObject.moduleName!!)
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.visibility=
                                View.VISIBLE
                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                                                          ?.visibility=
                                View.VISIBLE
                            mContactList?.visibility = View.GONE
                            mBusinessList?.visibility = View.GONE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)!!
                                .visibility =
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)!!.visibility =
                                View.GONE
                        }
                    } else {
                        setDynamicListAdapter(isSearch)
                    }
                }
                setGroupCollapse(mobileViewListGroupList)
                dynamicExpandListAsyncTask.cancel(false)
            }
        }
    }
}
