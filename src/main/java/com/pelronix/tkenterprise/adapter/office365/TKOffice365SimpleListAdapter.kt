/*
 * Renders each OfficeItems entry as a card with eight column slots, laid out as four rows with a
 * left and a right side. Each column value is turned into an inflated label/value view, and the
 * column type and format decide how the value is shown. Tapping a card opens an edit form fragment
 * when the device is online. The caller feeds data through updateAll or update, which append rows
 * and replace the lookup map, and empties the list with clearData. setProgressBarVisibility sets
 * the flag that shows a spinner on the last row.
 */
package com.pelronix.tkenterprise.adapter.office365

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.office365.ColumnTypeDetail
import com.pelronix.tkenterprise.pojo.office365.OfficeItems
import com.pelronix.tkenterprise.pojo.office365.OfficeListDetails
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.office365.TKOffice365ListFragment
import com.pelronix.tkenterprise.screens.office365.TKOfficeEditFormFragment
import com.pelronix.tkenterprise.screens.office365.onUpdatedAdapterListener
import com.pelronix.tkenterprise.utils.NetworkManager

/**
 * The adapter holds the same list object the caller passes in, so clearData, update and updateAll
 * change the caller's list as well.
 */
class TKOffice365SimpleListAdapter(
    val mContext: FragmentActivity,
    var mItemArrayList: ArrayList<OfficeItems>,
    var mSiteId: String,
    var mListId: String,
    var tkOffice365ListFragment: TKOffice365ListFragment,
    var ListName: String
) :
    RecyclerView.Adapter<TKOffice365SimpleListAdapter.ViewHolder>() {
    /**
     * Read only inside bindItems, so a change appears only when a row is bound again.
     */
    var isSpinnerVisible = false
    /**
     * Keyed by the value stored in a column's first slot; each entry lists the candidates whose id
     * is matched against the column's second slot to find a title.
     */
    var mLookupHashMap: HashMap<String, ArrayList<ColumnTypeDetail>> = HashMap()
    var mColumnHashMap: HashMap<String, ColumnTypeDetail> = HashMap()
    /**
     * Stays null until update or updateAll runs, and is passed to the edit form as is.
     */
    var mListObject: SubList.SubListDetails? = null
    var mTKHelper: TKHelper = TKHelper()
    private val mFragmentManager = TKFragmentManager(mContext)
    /**
     * One instance is shared by every view this adapter adds, so all column views fill the slot's
     * width and wrap their height.
     */
    private val mParentLayoutParam: LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.dynamic_office_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mItemArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var itemview: View = itemview
        val aRootLayout: LinearLayout = itemview.findViewById(R.id.office_root_layout)
        val aProgressBar: ProgressBar = this.itemview.findViewById(R.id.lazy_load_PB)

        fun bindItems(position: Int) {
            // Holders are recycled, so each slot is emptied before binding; otherwise views from
            // an earlier row would pile up under the new ones.
            val aFirstColumnLeft = itemview.findViewById<LinearLayout>(R.id.first_left_lay)!!
            val aFirstColumnRight = itemview.findViewById<LinearLayout>(R.id.first_right_lay)!!
            val aSecondColumnLeft = itemview.findViewById<LinearLayout>(R.id.second_left_lay)!!
            val aSecondColumnRight = itemview.findViewById<LinearLayout>(R.id.second_right_lay)!!
            val aThirdColumnLeft = itemview.findViewById<LinearLayout>(R.id.third_left_lay)!!
            val aThirdColumnRight = itemview.findViewById<LinearLayout>(R.id.third_right_lay)!!
            val aFourthColumnLeft = itemview.findViewById<LinearLayout>(R.id.fourth_left_lay)!!
            val aFourthColumnRight = itemview.findViewById<LinearLayout>(R.id.fourth_right_lay)!!
            aFirstColumnLeft.removeAllViews()
            aFirstColumnRight.removeAllViews()
            aSecondColumnLeft.removeAllViews()
            aSecondColumnRight.removeAllViews()
            aThirdColumnLeft.removeAllViews()
            aThirdColumnRight.removeAllViews()
            aFourthColumnLeft.removeAllViews()
            aFourthColumnRight.removeAllViews()

            val aDataObject = mItemArrayList[position]
            val aItemHashMap = aDataObject.aItemHashMap

            // Keys outside "1" to "8" are ignored, so a column mapped to any other position is
            // never shown. Every key goes through the same type dispatch.
            for ((aColumnPos, value) in aItemHashMap) {
                when (aColumnPos) {
                    "1" -> createDynamicView(aFirstColumnLeft, value)
                    "2" -> createDynamicView(aFirstColumnRight, value)
                    "3" -> createDynamicView(aSecondColumnLeft, value)
                    "4" -> createDynamicView(aSecondColumnRight, value)
                    "5" -> createDynamicView(aThirdColumnLeft, value)
                    "6" -> createDynamicView(aThirdColumnRight, value)
                    "7" -> createDynamicView(aFourthColumnLeft, value)
                    "8" -> createDynamicView(aFourthColumnRight, value)
                }
            }

            // The listener captures this binding's aDataObject and replaces any listener left from
            // an earlier binding, so a tap always opens the item shown.
            aRootLayout.setOnClickListener {
                val aAddBundle = Bundle()
                aAddBundle.putString(
                    "SiteID",
                    mSiteId
                )
                aAddBundle.putString(
                    "ListID",
                    mListId
                )
                aAddBundle.putSerializable("ItemID", aDataObject.aItemId)
                aAddBundle.putSerializable("ListObject", mListObject)
                aAddBundle.putString("ListName", ListName)
                val aNetworkManager = NetworkManager()
                // When the device is offline the form is never created, and only an alert is
                // shown.
                if (aNetworkManager.isInternetOn(mContext)) {
                    val aEditItemForm = TKOfficeEditFormFragment()
                    // The list fragment must implement onUpdatedAdapterListener, or this cast
                    // throws when the row is tapped.
                    aEditItemForm.setonFormUpdateListener(
                        tkOffice365ListFragment as onUpdatedAdapterListener,
                        ""
                    )
                    mFragmentManager.updateContent(
                        aEditItemForm,
                        "TKOfficeEditFormFragment",
                        aAddBundle
                    )
                } else {
                    mTKHelper.showAlert(mContext, mContext.getString(R.string.check_internet))
                }
            }

            // With the flag on, only the last row shows the spinner; for example, with 10 items
            // only position 9 shows it and the other rows hide it.
            if (isSpinnerVisible) {
                if (position == mItemArrayList.size - 1) {
                    // Color.parseColor throws on a malformed stored value, so the preference must
                    // hold a valid color string.
                    val aProgressBarColor = TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                    aProgressBar.indeterminateTintList =
                        ColorStateList.valueOf(Color.parseColor(aProgressBarColor))
                    aProgressBar.visibility = View.VISIBLE
                } else
                    aProgressBar.visibility = View.GONE
            } else {
                aProgressBar.visibility = View.GONE
            }
        }

    }
    /**
     * Does not notify the adapter, so the caller must trigger a refresh or the next update before
     * the RecyclerView reads the new count.
     */
    fun clearData() {
        mItemArrayList.clear()
    }
    /**
     * Rows are appended rather than replaced, which supports paged loading. The old lookup map is
     * cleared before being swapped, so a map the caller passed in an earlier call is emptied too.
     */
    fun updateAll(
        aDataList: ArrayList<OfficeItems>,
        aLookupHashMap: HashMap<String, ArrayList<ColumnTypeDetail>>,
        aColumnHashMap: HashMap<String, ColumnTypeDetail>,
        aSiteId: String,
        aListId: String,
        aListObject: SubList.SubListDetails?,
        mListName: String
    ) {
        mLookupHashMap.clear()
        mLookupHashMap = aLookupHashMap
        mItemArrayList.addAll(aDataList)
        mSiteId = aSiteId
        mListId = aListId
        mListObject = aListObject
        ListName = mListName

        notifyDataSetChanged()
    }
    /**
     * Behaves the same as updateAll, but keeps the current ListName.
     */
    fun update(
        aDataList: ArrayList<OfficeItems>,
        aLookupHashMap: HashMap<String, ArrayList<ColumnTypeDetail>>,
        aColumnHashMap: HashMap<String, ColumnTypeDetail>,
        aSiteId: String,
        aListId: String,
        aListObject: SubList.SubListDetails?
    ) {
        mLookupHashMap.clear()
        mLookupHashMap = aLookupHashMap
        mItemArrayList.addAll(aDataList)
        mSiteId = aSiteId
        mListId = aListId
        mListObject = aListObject
        notifyDataSetChanged()
    }

    /**
     * Only sets the flag and does not notify, so the spinner appears or disappears on the next
     * bind of the last row.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /**
     * Only "geolocation" gets its own layout. Text, dateTime, any other type and a null column
     * detail all go to callTextTypeView, which picks the display by type itself.
     */
    private fun createDynamicView(aFirstColumnLeft: LinearLayout, value: OfficeListDetails) {
        when (value.columnDetail?.aColumntype) {
            "geolocation" -> {
                callLocationView(aFirstColumnLeft, value.valueList, value.columnDetail)
            }
            "text" -> {
                callTextTypeView(aFirstColumnLeft, value.valueList, value.columnDetail)
            }
            "dateTime" -> {
                callTextTypeView(aFirstColumnLeft, value.valueList, value.columnDetail)
            }
            else -> {
                callTextTypeView(aFirstColumnLeft, value.valueList, value.columnDetail)
            }
        }
    }

    /**
     * Shows valueList[1] as the value, so the list needs at least two entries; unlike
     * callTextTypeView there is no catch here, so a short list throws during binding.
     */
    private fun callLocationView(
        aFirstColumnLeft: LinearLayout,
        valueList: ArrayList<String>,
        columnDetail: ColumnTypeDetail?
    ) {
        // Inflated without a parent, so its size comes from mParentLayoutParam when it is added.
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View =
            inflater.inflate(R.layout.inflate_view_geolocation, null, false)
        val aLabel: AppCompatTextView =
            view.findViewById(R.id.dynamic_list_label_TXT)
        val aChild: AppCompatTextView =
            view.findViewById(R.id.dynamic_list_geo_child_TXT)
        aChild.text = valueList[1] ?: ""
        aLabel.text = columnDetail?.displayName ?: ""
        aLabel.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        aChild.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        aFirstColumnLeft.addView(view, mParentLayoutParam)
    }

    /**
     * Checks in order: a lookup match wins over the type, then text, then dateTime, and any other
     * type shows the raw value. The view is added only at the end, so any exception drops the
     * whole column from the card.
     */
    private fun callTextTypeView(
        aFirstColumnLeft: LinearLayout, value:  java.util.ArrayList<String>,
        aColumnTypeDetail: ColumnTypeDetail?
    ) {
        try {
            val inflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val aTypeValue = aColumnTypeDetail?.aColumntype
            val view: View =
                inflater.inflate(R.layout.inflate_view_textview, null, false)
            val aLabel: AppCompatTextView =
                view.findViewById(R.id.dynamic_list_label_TXT)
            val aChild: AppCompatTextView =
                view.findViewById(R.id.dynamic_list_child_TXT)
            aLabel.text = aColumnTypeDetail?.displayName
            // This check runs before the type is examined, so a column of any type whose first
            // value is a lookup key shows a looked-up title.
            if (mLookupHashMap.containsKey(value[0])) {

               // value[0] is the lookup key, value[1] the looked-up item id

                val aArrayList =
                    mLookupHashMap[value[0]]!!

                // Ids are compared ignoring case. If several entries match, the last one's title
                // is shown; if none match, the value stays empty. For example, the value pair
                // ("Dept", "5") shows the title of the entry with id "5" in the "Dept" list.
                val aTitle = aArrayList.filter { it.id.equals(value[1], true) }
                for (aMatch in aTitle) {
                    aChild.text = aMatch.title
                }
            } else if (aTypeValue == "text") {
                // On a null detail or format this equals is false, so anything other than exactly
                // "plain" is rendered as HTML.
                if (aColumnTypeDetail?.format.equals("plain")) {
                    aChild.text = value[1]
                } else {
                    // The flags overload exists only from API 24; older devices use the deprecated
                    // single-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        aChild.text = Html.fromHtml(
                            value[1],
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    else
                        aChild.text = Html.fromHtml(value[1])
                }
            } else if (aTypeValue == "dateTime") {
                val aSlashTime: String
                // Both branches read the same ISO-style input pattern with a zone offset.
                // "dateOnly" keeps only day/month/year, and any other format also adds hours and
                // minutes.
                if (aColumnTypeDetail?.format.equals("dateOnly")) {
                    aSlashTime = mTKHelper.convertDateTime(
                        value[1],
                        "yyyy-MM-dd'T'HH:mm:ssX",
                        "dd/MM/yyyy"
                    )
                } else {
                    aSlashTime = mTKHelper.convertDateTime(
                        value[1],
                        "yyyy-MM-dd'T'HH:mm:ssX",
                        "dd/MM/yyyy HH:mm"
                    )
                }
                aChild.text = aSlashTime
            } else {
                aChild.text = value[1]
            }
            aLabel.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            aChild.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            aFirstColumnLeft.addView(view, mParentLayoutParam)

        } catch (e: Exception) {
            // Errors such as a value list that is too short or a failed conversion are only
            // logged, so binding carries on with the remaining columns.
            e.printStackTrace()
        }

    }

}
