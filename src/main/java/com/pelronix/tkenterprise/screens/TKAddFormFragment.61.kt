package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.utils.TKEmbededViewList
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private lateinit var mTKHelper: TKHelper
    private var embSbgRecordID: String? = null
    lateinit var mObjectModule: Module
    private val embSubGridList = HashMap<String, TKEditFormFragment.EmbLocalModal>()
    private lateinit var tkSubGridList: MutableMap<String, Utility.SubLocalList>
    private var mContext: Context? = null
    private var mSubFilter: String? = null
    private var notCreatList: LinkedHashSet<Utility.NotCreate>? = null
    private var filterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var totalAdapter: TKSubGridTotalAdapter? = null
    private lateinit var tkEmbededViewList: TKEmbededViewList

    /**
     * Sorts subgrid fields by row number.
     */
    private class SpanRowComparator : Comparator<MobileSubgridField> {
        /**
         * Compares two subgrid fields by their row number.
         */
        override fun compare(obj1: MobileSubgridField, obj2: MobileSubgridField): Int {
            // A null or non-numeric row number makes the pair compare as equal instead of failing
            // the sort.
            var value = 0
            try {
                if (obj1.rowNo!!.toInt() > obj2.rowNo!!.toInt()) {
                    value = 1
                } else if (obj1.rowNo!!.toInt() < obj2.rowNo!!.toInt()) {
                    value = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }
    }

    /**
     * Sorts subgrid fields by column number.
     */
    private class SpanColumnComparator : Comparator<MobileSubgridField> {
        /**
         * Compares two subgrid fields by their column number.
         */
        override fun compare(obj1: MobileSubgridField, obj2: MobileSubgridField): Int {
            // A null or non-numeric column number makes the pair compare as equal instead of
            // failing the sort.
            var value = 0
            try {
                if (obj1.columnNo!!.toInt() > obj2.columnNo!!.toInt()) {
                    value = 1
                } else if (obj1.columnNo!!.toInt() < obj2.columnNo!!.toInt()) {
                    value = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }
    }

    private fun filterSpans(aFieldList: ArrayList<MobileSubgridField>, aSubGridModal: MobileSubgrid) {
        try {
            // mobileSubgridID must be non-null; otherwise the catch below ends the call before the
            // sets are reset.
            val aSubGridColumnList = getMDBHelper().getSubGridColumns(null, aSubGridModal.mobileSubgridID!!)
            // Both sets are replaced on every call. If a field has a null or non-numeric number,
            // the catch below leaves them holding only the entries added before the failure.
            filterFieldsList = LinkedHashSet()
            notCreatList = LinkedHashSet()
            if (!aFieldList.isNullOrEmpty()) {
                val columnSpanList = aFieldList.filter { it.columnSpan!!.toInt() > 1 }
                val rowSpanList = aFieldList.filter { it.rowSpan!!.toInt() > 1 }
                if (columnSpanList.isNotEmpty()) {
                    for (spanField in columnSpanList) {
                        var colWidth = Utility.columnsWidthSubGridView(aSubGridColumnList, spanField.columnNo!!)
                        val rowColumnList = aFieldList.filter { it.rowNo == spanField.rowNo }.sortedWith(SpanRowComparator())
                        // The range is inclusive and empty when columnSpan is not above columnNo,
                        // so only the span field's own entry is recorded.
                        for (i in spanField.columnNo!!.toInt() + 1..spanField.columnSpan!!.toInt()) {
                            val rowColList = rowColumnList.filter { it.columnNo.equals("$i", true) }
                            if (rowColList.isNotEmpty()) {
                                val columnField = rowColList[0]
                                colWidth += Utility.columnsWidthSubGridView(aSubGridColumnList, columnField.columnNo!!)
                                // Covered cells are stored zero-based, matching the span origin in
                                // SpanPosition; LinkedHashSet drops duplicates and keeps insertion
                                // order.
                                getNotCreatList()?.add(Utility.NotCreate(columnField.rowNo!!.toInt() - 1, columnField.columnNo!!.toInt() - 1))
                            }
                        }
                        // Worked example: columnNo 2 and columnSpan 4 absorb columns 3 and 4,
                        // giving a span of 4 - 2 + 1 = 3 stored at zero-based (row - 1, 1). The
                        // columnSpan value is read as the last covered column number, not as a
                        // count.
                        val filterFields = Utility.SpanPosition(spanField.rowNo!!.toInt() - 1, spanField.columnNo!!.toInt() - 1, spanField.columnSpan!!.toInt() - spanField.columnNo!!.toInt() + 1, Utility.SpanType.Column.name, colWidth)
                        getFilterFieldsList()?.add(filterFields)
                    }
                }
                if (rowSpanList.isNotEmpty()) {
                    for (spanField in rowSpanList) {
                        var colWidth = Utility.columnsWidthSubGridView(aSubGridColumnList, spanField.columnNo!!)
                        val rowList = aFieldList.filter { it.columnNo == spanField.columnNo }.sortedWith(SpanColumnComparator())
                        for (i in spanField.rowNo!!.toInt() + 1..spanField.rowSpan!!.toInt()) {
                            val rowDataList = rowList.filter { it.rowNo.equals("$i", true) }
                            if (rowDataList.isNotEmpty()) {
                                val columnField = rowDataList[0]
                                colWidth += Utility.columnsWidthSubGridView(aSubGridColumnList, columnField.columnNo!!)
                                getNotCreatList()?.add(Utility.NotCreate(columnField.rowNo!!.toInt() - 1, columnField.columnNo!!.toInt() - 1))
                            }
                        }
                        // Worked example: rowNo 1 and rowSpan 3 absorb rows 2 and 3, giving a span
                        // of 3 - 1 + 1 = 3 at zero-based row 0.
                        val filterFields = Utility.SpanPosition(spanField.rowNo!!.toInt() - 1, spanField.columnNo!!.toInt() - 1, spanField.rowSpan!!.toInt() - spanField.rowNo!!.toInt() + 1, Utility.SpanType.Row.name, colWidth)
                        getFilterFieldsList()?.add(filterFields)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method used to set attachment View, after selecting file.
     */
    private fun allowFileAttach(aFieldID: String, imgPath: String, aUniqueID: String, aTag: FormTag, aBitmap: Bitmap?, aFieldType: String,
                                imgAttachedPreview: ImageView, lblFileName: TextView, imgFileTypeIcon: ImageView,
                                linAttachmentDetails: LinearLayout, imgPlayIcon: ImageView) {
        // The attachment is recorded before any view changes. For "Image", a failure skips the
        // icon and layout updates, but the preview and value are still set below.
        val aSuccess = setAttachmentList(aFieldID, imgPath, aUniqueID, aTag, aBitmap, aFieldType)
        when (aFieldType) {
            "Image" -> {
                if (aSuccess) {
                    // File.extension is the text after the last dot, and the comparison is
                    // case-sensitive.
                    if (File(imgPath).extension == "mp4") {
                        imgPlayIcon.visibility = View.VISIBLE
                        imgFileTypeIcon.setImageResource(R.drawable.ic_doc_vid)
                    } else {
                        imgPlayIcon.visibility = View.GONE
                        imgFileTypeIcon.setImageResource(R.drawable.ic_doc_img)
                        mTKHelper.setImageDisplayType(imgAttachedPreview, aTag.mDisplaySizeType)
                    }
                    linAttachmentDetails.visibility = View.VISIBLE
                    // mContext must already be set, or this throws.
                    linAttachmentDetails.background = ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                    imgFileTypeIcon.visibility = View.GONE; lblFileName.visibility = View.INVISIBLE
                }
                Utility.setImageUpload(File(imgPath), this, imgAttachedPreview)
                aTag.mValue = imgPath
            }
            "Signature" -> {
                if (aBitmap != null) {
                    imgFileTypeIcon.visibility = View.GONE
                    Utility.setImageUploadSignature(aBitmap, null, this, imgAttachedPreview)
                    imgAttachedPreview.setPadding(10, 5, 10, 5)
                    // mValue only receives the bitmap's toString text; the image itself is kept in
                    // aTag.bitmap.
                    aTag.mValue = aBitmap.toString()
                    aTag.bitmap = aBitmap
                }
                // The details row is shown even when no bitmap was supplied.
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background = ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
            }
            "Document" -> {
                Utility.setImageUpload(File(imgPath), this, imgAttachedPreview)
                linAttachmentDetails.visibility = View.VISIBLE
                linAttachmentDetails.background = ContextCompat.getDrawable(mContext!!, R.drawable.border_line)
                lblFileName.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                mTKHelper.setDocumentIcon(imgAttachedPreview, imgFileTypeIcon, File(imgPath).extension)
                aTag.mValue = imgPath
                lblFileName.text = File(imgPath).name
            }
        }
        // The tag is attached after mValue is updated, so readers of the view's tag see the new
        // path. For any other field type, the tag is still attached with its value unchanged.
        imgAttachedPreview.tag = aTag
    }


    /**
     *  setColumnValue() method used for retrieve the value of a Subgrid Column.
     *  Returns the column value, formatted as a decimal for numeric column types.
     * @param aHashMap  HashMap<String, String>
     * @param aInternalName String?
     * @param aType String
     */
    fun setColumnValue(aHashMap: HashMap<String, String>, aInternalName: String?, aType: String): String {
        var aColumnValue = ""
        try {
            // A missing key or a null value both give "".
            val aValue = if (aHashMap.containsKey(aInternalName)) aHashMap[aInternalName] ?: "" else ""
            // The literal text "null" is also treated as empty.
            aColumnValue = if (aValue != "null") {
                aValue
            } else ""
            // Numeric types are passed to convertDecimalValue even when the value is empty, with
            // "0" as the second argument.
            when (aType) {
                "Decimal", "SmallMoney", "BigMoney", "Percentage" -> aColumnValue = mTKHelper.convertDecimalValue(aColumnValue, "0")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aColumnValue
    }

    /**
     *  fromEmbSubgridValues() method used for retrieve Embedded Subgrid All Values.
     *  Return FormValues data.
     * @param aContact HashMap<String, String>?
     */
    fun fromEmbSubgridValues(aContact: HashMap<String, String>?): ArrayList<AddFormValue> {
        val asubContactList = ArrayList<AddFormValue>()
        try {
            if (aContact != null && aContact.size > 0) {
                // One entry is added per key, in HashMap iteration order, which is not defined. A
                // null or empty map gives an empty list.
                for (aCon in aContact.keys) {
                    val aContVal = AddFormValue()
                    aContVal.internalName = aCon
                    aContVal.value = aContact[aCon] ?: ""
                    asubContactList.add(aContVal)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return asubContactList
    }


    /**
     *  getEmbSubGridList() method used for retrieve fromEmbeddedSubGridList Values.
     *  Return EmbLocalModal data.
     */
    fun getEmbSubGridList(): HashMap<String, TKEditFormFragment.EmbLocalModal> {
        // This returns the live map, so changes made by callers affect this fragment's entries.
        return embSubGridList
    }

    /**
     *  getEmbeddedViewList() method get the EmbeddedViewList.
     * @param aLinkedModuleDetail Module
     * @param aMobileViewDetail MobileView
     * @param aMobileViewTab MobileViewTab
     * @param aMobileViewListList ArrayList<MobileViewList>
     * @param rvSubgrid RecyclerView
     * @param aSubGridModal Subgrid
     * @param isRefresed Boolean
     * @param aMobileViewTabList  ArrayList<MobileViewTab>
     * @param tvSubgridTotaledit EditText
     * @param viewBg View
     * @param ivSubGridTotal ImageView
     */
    @Suppress("UNCHECKED_CAST")
    private fun getEmbeddedViewList(aLinkedModuleDetail: Module, aMobileViewDetail: MobileView, aMobileViewTab: MobileViewTab,
                                    aMobileViewListList: ArrayList<MobileViewList>, rvSubgrid: RecyclerView, aSubGridModal: MobileSubgrid,
                                    isRefresed: Boolean, aMobileViewTabList: ArrayList<MobileViewTab>, tvSubgridTotaledit: EditText,
                                    viewBg: View, ivSubGridTotal: ImageView, noContactLayout: LinearLayout, noContactText: AppCompatTextView) {
        try {
            // This must run before the fetch below, because it sets mSubFilter, which the fetch
            // reads.
            applyDefaultFilter(aMobileViewListList, mObjectModule)
            val mDataMap = tkEmbededViewList.getEmbeddedViewList(aLinkedModuleDetail, aMobileViewDetail, aMobileViewTab, aMobileViewListList, aSubGridModal, embSbgRecordID, mObjectModule, mSubFilter)
            // Entries are keyed by internal name, and a null name maps to "". A later call with
            // the same name replaces the entry. If the fetch above throws, neither map is updated.
            embSubGridList[aSubGridModal.internalName ?: ""] = TKEditFormFragment.EmbLocalModal(aLinkedModuleDetail, aMobileViewDetail, aMobileViewTab, aMobileViewListList, rvSubgrid, aSubGridModal, isRefresed, aMobileViewTabList, tvSubgridTotaledit, viewBg, ivSubGridTotal, noContactLayout, noContactText)
            setEmbeddedView(mDataMap, aLinkedModuleDetail, aMobileViewListList, aMobileViewDetail, aMobileViewTabList, rvSubgrid, aSubGridModal, isRefresed)
            // The subgrid is registered with a new adapter and an empty list only after
            // setEmbeddedView has run.
            tkSubGridList[aSubGridModal.internalName ?: ""] = Utility.SubLocalList(TKSubGridAdapter(), Utility.SubGridType.Embedded.name, aSubGridModal, rvSubgrid, java.util.ArrayList(), "", null, totalAdapter, tvSubgridTotaledit, viewBg, null, ivSubGridTotal)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyDefaultFilter(aMobileViewListList: ArrayList<MobileViewList>, aModule: Module) {
        // Only the first view list entry is used. An empty list throws here, and requireActivity
        // throws when the fragment is detached.
        val mFilterList = TKFilterFunction(requireActivity()).getFilterViewList(aMobileViewListList.get(0), aModule.internalName!!)

        // When no filter is found, mSubFilter keeps its previous value.
        if (mFilterList.isNotEmpty()) {
            mSubFilter = mFilterList[0].aFinalQuery
        }
    }
}
