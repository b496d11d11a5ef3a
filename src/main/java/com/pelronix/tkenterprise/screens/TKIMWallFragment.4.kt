package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListenerReverse
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.ConstantVal
import java.util.Locale

/**
 *
 * Screen to show all document data in chat mode
 * extend from fragment
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TKIMWallFragment() : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {
    private lateinit var mHelper: TKHelper
    lateinit var mView: View
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListenerReverse
    var mRecordID: String = ""
    var mContext: Context? = null
    var mModule: Module? = null
    private var mRecyclerView: RecyclerView? = null
    private lateinit var mAdapter: ChatAdapter
    lateinit var mDBHelper: TKDbHelper
    private var mLayoutManager: LinearLayoutManager? = null
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    var aSimpleListTotalCount: Int = 0
    private  var aTotalPage: Int = 0
    var aIMWallData: ArrayList<ItemMessage> = ArrayList()
    var aDataLoadType: String = ""
    private  var mOffset: Int = 0
    private val NO_OF_PAGE_LOAD_OFFSET = 0
    var filterSelectedItem: String?=null
    private var aIMWallPageSize : String = ""

    /**
     *
     * This function use to open lookup list for particular field
     */
    fun customSingleDialog(aListID: ArrayList<ListValue>, aFiledName: String?, aRelativeLAYTag: RelativeLayout) {
        var aItemRC: RecyclerView
        var aNoRecordTXT: TextView
        var aListFilerList = ArrayList<ListValue>()
        // The previous choice is read back from the anchor view's tag, and an empty string is used
        // when no tag has been set yet.
        var aPreviousSelectedVlue = aRelativeLAYTag.tag?.toString()?:""
        for (mLstVal in aListID) {
            // The pallet fields are copied into listValueID and surName on the passed-in items
            // themselves, so the caller's list is changed too.
            mLstVal.listValueID = mLstVal.palletID
            mLstVal.surName = mLstVal.palletName.toString()
            // Entries with a null or empty palletName are dropped, which lets filter() dereference
            // palletName without a null check.
            if (!mLstVal.palletName.isNullOrEmpty()) {
                aListFilerList.add(mLstVal)
            }
        }
        for (mLstVal in aListFilerList) {
            // Matching is by palletID against the stored tag, so reopening the dialog pre-checks
            // the last applied choice.
            if (mLstVal.palletID == (aPreviousSelectedVlue)) {
                mLstVal.check = true
            }
        }
        // mContext must be set before this is called; both the dialog and the adapter below are
        // built from it.
        var aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog; only OK or Cancel dismiss it.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        aItemRC = aDialog.findViewById<RecyclerView>(R.id.list_item)
        var aOkTXT = aDialog.findViewById<TextView>(R.id.ok_TXT)
        var aLableTXT = aDialog.findViewById<TextView>(R.id.lable_txt)
        var aCancelTXT = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        aNoRecordTXT = aDialog.findViewById<TextView>(R.id.no_list_data_found)
        var aSearchEDT: EditText = aDialog.findViewById<EditText>(R.id.item_search_EDT)
        aSearchEDT!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(), aListFilerList, aNoRecordTXT, aItemRC, aFiledName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        aLableTXT.setText(mContext!!.getString(R.string.lookup_title) + " " + aFiledName);
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoRecordTXT.visibility = View.GONE
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // aFiledName must be non-null whenever the filtered list is empty, or this line
            // throws.
            aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found"
        }
        aItemRC.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The field is replaced on every open, and filter() reads this field, so searching always
        // acts on the adapter of the latest dialog.
        mSingleSelectionAdapter =
            TKSingleSelectionAdapter(
                mContext as FragmentActivity,
                aListFilerList
            )
        aItemRC.adapter = mSingleSelectionAdapter
        aDialog.show()
        /**
         * Handles the OK button click within the dialog.
         *
         * When OK is clicked, the value selected in the single-select adapter (or the
         * previous filter when nothing is selected) becomes the IM wall filter and the
         * IM wall data is reloaded. The dialog is then dismissed.
         */
        aOkTXT.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHelper.hideKeyboard(mContext!!)
                var aSelectedVaue: String? = ""
                val aAarlyfSelectedVaue: String = mSingleSelectionAdapter!!.getDataID();
                // An empty id means nothing is checked, so the previous filterSelectedItem is kept
                // and may still be null.
                if (aAarlyfSelectedVaue == "") {
                    aSelectedVaue=filterSelectedItem
                } else {
                    aSelectedVaue = aAarlyfSelectedVaue
                }
                // The tag is written back here so the next open can pre-check this value.
                aRelativeLAYTag.setTag(aSelectedVaue)
                var helper = TKHelper()
                helper.hideKeyboard(mContext!!)
                // Clearing first makes aIMWallData.size pass "0" as the start position, so the
                // reload begins from the first record.
                aIMWallData.clear();
                filterSelectedItem  = aSelectedVaue
                aSimpleListTotalCount = mDBHelper.getCurrentIMWallDbValueCount(
                    mRecordID, "aDataLoadType"
                );
                aIMWallData = mDBHelper.getIMWallDocumentData(
                    "IMWall",
                    mModule?.moduleID.toString(),
                    mRecordID,
                    aDataLoadType,
                    aIMWallData.size.toString(),
                    getOffSet().toString(),
                    aIMWallPageSize,
                    filterSelectedItem
                );
                callAdapter()
                iJustWantToScroll()
                setOffset(0)
                getTotalPageCount()
                setupDataLoading()
                checkIMWallIsEmpty()

                aDialog.dismiss()
            }
        })
        aCancelTXT.setOnClickListener(View.OnClickListener {
            var helper = TKHelper()
            helper.hideKeyboard(mContext!!)
            aDialog.dismiss()
        })
    }

    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {
        var filteredlist = ArrayList<ListValue>()
        for (item in aItem) {
            // Matching is a case-insensitive substring test in the default locale, so an empty
            // search keeps every item.
            if (item.palletName!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
                || item.palletName!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredlist.add(item)
            }
        }
        // When nothing matches, the adapter keeps its previous list but the list view is hidden.
        if (filteredlist.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter!!.filterList(filteredlist)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for " + "\"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Sets up scroll/pagination listener for lazy loading IM Wall data.
     * Handles loading additional data when user scrolls to the bottom.
     */
    private fun setupDataLoading() {
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListenerReverse(
            (mLayoutManager)!!,
            EndlessRecyclerViewScrollListenerReverse.LoadOnScrollDirection.BOTTOM
        ) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int, view: RecyclerView
            ) {
                try {
                    // No further pages are requested when the total count is zero.
                    if (aSimpleListTotalCount > 0) {
                        // The offset only ever moves by NO_OF_PAGE_LOAD_OFFSET, which is 0, so it
                        // stays 0. Paging advances through the start position instead.
                        if (aTotalPage >= getOffSet()) {
                            mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.VISIBLE
                            // Adapter changes are posted because RecyclerView does not allow them
                            // during a scroll callback.
                            mRecyclerView!!.post { mAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else { // Remove the Loading Footer View after data is loaded
                            mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.GONE
                            mRecyclerView!!.post { mAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        mRecyclerView!!.addOnScrollListener(myEndlessScrollListener)
    }

    /**
     * Loads next set of data from IM Wall and updates UI.
     */
    private fun loadNextDataFromApi() {
        // Loading continues only while the loaded rows do not exceed the counted total.
        if (aIMWallData.size <= aSimpleListTotalCount) {
            setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
            // The current list size is passed as the start position, so each page continues after
            // the rows already loaded.
            var aNewItems = mDBHelper.getIMWallData(
                "IMWall",
                mModule?.moduleID.toString(),
                mRecordID,
                aDataLoadType,
                aIMWallData.size.toString(),
                getOffSet().toString(),
                aIMWallPageSize,
                filterSelectedItem
            );
            aIMWallData.addAll(aNewItems)
            // Posted so the adapter update and hiding the footer spinner run after the scroll
            // callback returns.
            mRecyclerView!!.post {
                mAdapter?.updateAdapter(aIMWallData)
                mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.GONE
            }
        }
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * Calculates total number of pages for pagination.
     */
    fun getTotalPageCount() {
        aTotalPage = 0
        aTotalPage = if (aSimpleListTotalCount > 0) {
            // The page count uses a fixed 20 rows with integer division, not aIMWallPageSize. For
            // example, 45 rows give 2 pages and 19 rows give 0.
            aSimpleListTotalCount / "20".toInt()
        } else {
            0
        }
    }

    /**
     * context menu option for category on custom popupwindow
     */
    private fun showCategoryMenu(aToolbar: Toolbar) {
        var aDataT: ArrayList<ContextMenu> = ArrayList()
        val aMenu1 = ContextMenu()
        aMenu1.setDisplayName("User comments")
        aMenu1.setDiaplayType("1")
        aDataT.add(aMenu1)

        val aMenu2 = ContextMenu()
        aMenu2.setDisplayName("System audits")
        aMenu2.setDiaplayType("1")
        aDataT.add(aMenu2)

        val aMenu3 = ContextMenu()
        aMenu3.setDisplayName("All comments")
        aMenu3.setDiaplayType("1")
        aDataT.add(aMenu3)

        val aDatePopupWindow = CategoryDropdownMenu(activity as Context?, aDataT)
        aDatePopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        aDatePopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        aDatePopupWindow.setOutsideTouchable(true)
        aDatePopupWindow.setFocusable(true)
        aDatePopupWindow.elevation = 5.0f
        aDatePopupWindow.setClippingEnabled(true)
        aDatePopupWindow.setBackgroundDrawable(null)
        // On N and above the popup is placed by coordinates, with y at the toolbar's bottom edge
        // in the window. Older versions drop it down from the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            aDatePopupWindow.showAtLocation(
                activity!!.window.decorView,
                Gravity.NO_GRAVITY,
                location[1] + aToolbar.width - TKHelper.pxFromDp(activity!!, 150),
                location[1] + aToolbar.height
            )
        } else {
            aDatePopupWindow.showAsDropDown(aToolbar)
        }
        aDatePopupWindow.setOverlapAnchor(true)
        aDatePopupWindow.update()

        aDatePopupWindow.setCategorySelectedListener { aPosition, aMenu ->
            aIMWallData.clear()
            aIMWallData = ArrayList();
            rgCategory.setText(aMenu.displayName)
            // The category is matched by its display text, ignoring case. Any other choice, such
            // as "All comments", loads both types joined with a comma.
            aDataLoadType = if (rgCategory.text.toString().equals(ConstantVal.USER_COMMENT, true)) {
                ConstantVal.USER_COMMENT_ONLY
            } else if (rgCategory.text.toString().equals(ConstantVal.SYSTEM_AUDIT, true)) {
                ConstantVal.SYSTEM_AUDIT_ONLY
            } else {
                ConstantVal.USER_COMMENT_ONLY + "," + ConstantVal.SYSTEM_AUDIT_ONLY
            }
            setOffset(0)
            // The total is counted by the IM wall type, whichever category is selected.
            aSimpleListTotalCount = mDBHelper.getCurrentIMWallDbValueCount(
                mRecordID, ConstantVal.COSTER_TYPE_IM_WALL
            );
            aIMWallData = mDBHelper.getIMWallDocumentData(
                "IMWall",
                mModule?.moduleID.toString(),
                mRecordID,
                aDataLoadType,
                aIMWallData.size.toString(),
                getOffSet().toString(),
                aIMWallPageSize,
                filterSelectedItem
            );
            callAdapter()
            iJustWantToScroll()
            // The offset is reset after the adapter is rebuilt, and the page count is recomputed
            // before the scroll listener is attached.
            setOffset(0)
            getTotalPageCount()
            setupDataLoading()
            checkIMWallIsEmpty()
            aDatePopupWindow.dismiss()
        }
    }

}
