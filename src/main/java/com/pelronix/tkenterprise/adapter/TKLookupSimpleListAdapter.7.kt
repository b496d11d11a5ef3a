package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKDynamicLookupList
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class TKLookupSimpleListAdapter(
    internal var mActivity: FragmentActivity,
    internal var mListData: ArrayList<HashMap<String, String>>,
    internal var aPid: String,
    private var aModule: String,
    var mTKDynamicList: TKDynamicLookupList?,
    internal var viewID: String,
    internal var mRecyclerView: RecyclerView,
    internal var aMMobileViewList: MobileViewList,
    internal var mCRUDPermission: CRUDPermission,
    internal var from: String
) : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {

    var mMobileViewList: MobileViewList? = null
    var mContext: Context? = null
    var mContactList = ArrayList<HashMap<String, String>>()
    var mFragmentManager: TKFragmentManager? = null
    var mPassModule: Module? = null
    private var mValueFilter: ValueFilter? = null
    val mTKHelper: TKHelper = TKHelper()
    private lateinit var mDbHelper: TKDbHelper
    private var listData: ArrayList<HashMap<String, String>>? = null
    private var mViewID: String? = ""
    private var mPassID: String? = null
    var isSpinnerVisible: Boolean = false
    private var aMobileSubGrid: MobileSubgrid? = null
    private var aViewSubgridList: SubgridSetting? = null
    private var aRecyclerView: RecyclerView? = null
    private var aSwitchView: SwitchMaterial? = null
    private var aCrudPermission: CRUDPermission? = null
    private var isTask = false

    private fun setTextValue(
        aListData: ArrayList<ListValue>,
        value: String,
        aTextView: AppCompatTextView,
        aContact: HashMap<String, String>,
        aModuleInternalName: String
    ) {
        // An empty value leaves whatever text the view already shows.
        if (value.isNotEmpty()) {
            if (value.contains(",")) {
                // Comma-separated IDs are each looked up case-insensitively. Every match is
                // written with a trailing comma, and the last character is then dropped. With
                // "3,7", where 3 is "Anna" and 7 is "Ben", the text becomes "Anna,Ben".
                val strings = value.split(",").toTypedArray()
                val builder = StringBuilder()
                for (value1 in strings) {
                    val collection = aListData.filter { it.listValueID.equals(value1, ignoreCase = true) }
                    for (value in collection) {
                        // Contact entries show the first name and surname separated by a space.
                        if (aModuleInternalName.equals("Contact", ignoreCase = true)) {
                            builder.append(value.textField + " " + value.surName).append(",")
                        } else {
                            builder.append(value.textField).append(",")
                        }
                    }
                }
                val string = builder.toString()
                aTextView.text = mTKHelper.removeLastChar(string)
            } else {
                // If several entries share the ID, the last one written wins. If none match, the
                // text is left unchanged.
                val collection = aListData.filter { it.listValueID.equals(value, ignoreCase = true) }
                for (value in collection) {
                    if (aModuleInternalName.equals("Contact", ignoreCase = true)) {
                        aTextView.text = value.textField + " " + value.surName
                    } else {
                        aTextView.text = value.textField
                    }
                }
            }
        }
    }

    override fun getFilter(): Filter {
        // The filter is created on first use and then reused.
        if (mValueFilter == null) {
            mValueFilter = ValueFilter()
        }
        return mValueFilter!!
    }

    fun update(mListData: java.util.ArrayList<HashMap<String, String>>?) {
        // This replaces the shown list. A null argument throws.
        this.mContactList = mListData!!
        notifyDataSetChanged()
    }

    private fun taskModule() {
        val moduleID = mPassModule!!.moduleID!!
        val aDynamicModule = mDbHelper.getTaskModule("Module", moduleID)
        // isTask is only ever set to true here and is not cleared when no task module is found.
        if (aDynamicModule != null) isTask = true
    }

    fun setModuleViewID(viewID: String?) {
        this.mViewID = viewID
    }

    fun setMobileSubGrid(mobileSubGrid: MobileSubgrid?) {
        this.aMobileSubGrid = mobileSubGrid
    }

    fun setPassID(mPassID: String?) {
        this.mPassID = mPassID
    }

    inner class ValueFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val results = FilterResults()
            // An empty constraint returns the whole current list unfiltered.
            if (constraint.isNotEmpty()) {
                val filterList = java.util.ArrayList<HashMap<String, String>>()
                for (map in mContactList) {
                    // Pick the column to match against from the module name
                    var key = ""

                    // The column name is built from the module name. "Contacts" and "Contact" both
                    // match on "FirstName", and any other module uses its name plus "Name", so
                    // "Account" gives "AccountName".
                    key = if (mPassModule!!.internalName.equals("Contacts")) {
                        "FirstName"
                    } else {
                        if (mPassModule?.internalName.equals("Contact")) {
                            "FirstName"
                        } else {
                            mPassModule!!.internalName + "Name"
                        }
                    }

                    // Every column is checked, and a row is added once for each column that
                    // matches. A row matching in two columns therefore appears twice in the
                    // results.
                    for ((key1, value) in map.entries) {
                        // The key test is a case-insensitive substring test, so "AccountName" also
                        // matches a column such as "ParentAccountName".
                        if (key1.contains(key, true)) {
                            // Values are matched as case-insensitive substrings, using the default
                            // locale for lowercasing.
                            if (value.lowercase(Locale.getDefault())
                                    .contains(constraint.toString().lowercase(Locale.getDefault()))
                            ) {
                                filterList.add(map)
                            }
                        }
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = mContactList.size
                results.values = mContactList
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // mContactList is replaced by a copy of the results. It is also the list that
            // performFiltering searches, so the next filter only searches rows that survived this
            // one.
            mContactList = java.util.ArrayList()
            mContactList.addAll(results.values as ArrayList<HashMap<String, String>>)
            if (mTKDynamicList != null) {
                mTKDynamicList!!.searchResult(false)
            } else if (mTKDynamicList != null) {
                mTKDynamicList!!.searchResult(true)
            }
            notifyDataSetChanged()
        }
    }

    fun previewDocument(
        aValue: String,
        aModule: Module,
        aFileTypeIM: ImageView,
        aFileNameTV: AppCompatTextView,
        aAttachmentDetailsLAY: LinearLayout,
        aAttachedPreviewIM: ImageView
    ) {
        if (aValue.isNotEmpty() && aValue.startsWith("http", ignoreCase = true)) {
            // The file name is the text after the last '/', so ".../docs/a.pdf" gives "a.pdf".
            // With no '/' the whole value is used.
            val fileNameWithExtension = aValue.substring(aValue.lastIndexOf('/') + 1)
            val filePath = mTKHelper.getPathFromHttpUrl(aModule.internalName!!, fileNameWithExtension, mContext!!)
            // An empty local path shows the preview image and hides the details row. Otherwise the
            // details row is shown.
            if (filePath.isEmpty()){
                aAttachedPreviewIM.visibility = View.VISIBLE
                aAttachmentDetailsLAY.visibility = View.GONE
            } else {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.VISIBLE
            }
            aFileNameTV.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
            aFileNameTV.text =
                fileNameWithExtension
            mTKHelper.setDocumentIcon(
                aAttachedPreviewIM,
                aFileTypeIM,
                File(filePath).extension
            )
        } else {
            // An empty value hides both views, and the placeholder is loaded into the hidden
            // image.
            if (aValue.isEmpty()) {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.GONE
                Glide.with(mContext!!)
                    .load(R.drawable.ic_file_placeholder)
                    .fitCenter()
                    .into(aAttachedPreviewIM)
            } else {
                aAttachedPreviewIM.visibility = View.GONE
                aAttachmentDetailsLAY.visibility = View.VISIBLE
            }
            aFileNameTV.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
            aFileNameTV.text =
                File(aValue).name

            mTKHelper.setDocumentIcon(
                aAttachedPreviewIM,
                aFileTypeIM,
                File(aValue).extension
            )
        }
        aAttachmentDetailsLAY.setOnClickListener {
            try {
                val filePath =
                    if (aValue.startsWith("http", ignoreCase = false)) {
                        val fileNameWithExtension = aValue.substring(aValue.lastIndexOf('/') + 1)
                        mTKHelper.getPathFromHttpUrl(aModule.internalName!!, fileNameWithExtension, mContext!!)
                    }else{
                        aValue
                    }
                // Any failure to open the file is printed and ignored.
                mTKHelper.openFile(filePath, mContext, mFragmentManager)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(aContact: HashMap<String, String>, position: Int) {
            val mainLAY = itemView.findViewById<RelativeLayout>(R.id.main_LAY)
            val pb = itemView.findViewById<ProgressBar>(R.id.pb)
            // The spinner tint comes from preferences, with a default colour when none is stored.
            pb.indeterminateTintList = ColorStateList.valueOf(
                Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
            )
            try {
                // Only a value of exactly "1" counts as highlighted. A highlighted row uses the
                // action colour when one is set, and otherwise falls back to the alternating row
                // colours.
                if (aContact.containsKey("is_HighLight_")) {
                    if (aContact["is_HighLight_"] == "1") {
                        if (!DBCommonValues.mActionColor_Code.isNullOrEmpty()) {
                            mainLAY.setBackgroundColor(Color.parseColor(DBCommonValues.mActionColor_Code))
                        } else {
                            // Even positions use evenRowColor and odd ones use oddRowColor, each
                            // with a default when blank.
                            if (position % 2 == 0) {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                            } else {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                            }
                        }
                    } else {
                        when {
                            (position % 2 == 0) -> {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                            }
                            else -> {
                                mainLAY.setBackgroundColor(Color.parseColor(
                                    if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                            }
                        }
                    }
                } else {
                    when {
                        (position % 2 == 0) -> {
                            mainLAY.setBackgroundColor(Color.parseColor(
                                if (!mMobileViewList?.evenRowColor.isNullOrBlank()) mMobileViewList?.evenRowColor else "#FAFBFC"))
                        }
                        else -> {
                            mainLAY.setBackgroundColor(Color.parseColor(
                                if (!mMobileViewList?.oddRowColor.isNullOrBlank()) mMobileViewList?.oddRowColor else "#E7F1F9"))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isSpinnerVisible) {
                // The spinner is shown only on the last row while isSpinnerVisible is set.
                if (position == mContactList.size.minus(1)) {
                    pb.visibility = View.VISIBLE
                } else {
                    pb.visibility = View.GONE
                }
            } else {
                pb.visibility = View.GONE
            }
            // mMobileViewList must be set before any row is bound, or this throws.
            generateDynamicViewWithColumns(itemView, mMobileViewList!!, aContact, position)
        }
    }
}
