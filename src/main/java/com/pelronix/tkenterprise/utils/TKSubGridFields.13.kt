package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

/**
 * Builds the single- and multi-select picker dialogs for sub-grid spinner fields. mContext must be
 * set first, and it must be a FragmentActivity because the adapters are built from a cast of it.
 */
class TKSubGridFields : CommonValues {
    var mContext: Context? = null
    private lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var aFiledSubType: FieldSubType


    private fun customSingleDialog(
        aSpinnerEDT: Any,
        aSpinnerLAYTag: TextInputLayout,
        aListValueString: ArrayList<ListValue>,
        field: Field?
    ) {
        // Entries whose label is empty are dropped. A null label passes this test, whereas the
        // multi dialog drops nulls as well.
        val aListFilerList = ArrayList<ListValue>()

        for (aData in aListValueString) {
            if (aData.textField?.isEmpty() == true) {
            } else {
                aListFilerList.add(aData)
            }
        }
        val aListValueDefaultList: ArrayList<ListValue> = arrayListOf()
        for (aData in aListFilerList) {
            if (aData.isDefault.equals("1")) {
                aListValueDefaultList.add(aData)
            }
        }

        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog; only OK or Cancel dismiss it.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)

        val aItemRC: RecyclerView = aDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOKBTN: TextView = aDialog.findViewById<TextView>(R.id.ok_TXT)
        val aCancelBTN: TextView = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT: TextView = aDialog.findViewById<TextView>(R.id.no_data_available_TV)
        val aSearchET: EditText = aDialog.findViewById(R.id.item_search_EDT)
        aSearchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable) {
                // Filtering runs on every edit against the full label list, so narrowing and
                // widening both work.
                filter(p0.toString(), aListFilerList, aNodataTXT, aItemRC, field?.fieldName!!)
            }

        })



        // A new layout manager is built per dialog, because a RecyclerView cannot share one with
        // another list.
        mLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        aItemRC?.layoutManager = mLayoutManager

        if (aSpinnerLAYTag.tag != null) {
            val aValueString = aSpinnerLAYTag.tag as String
            var aValueArrayList: ArrayList<ListValue> = if (aSpinnerLAYTag.tag is String) {
                ArrayList()
            } else {
                aSpinnerLAYTag.tag as ArrayList<ListValue>
            }
            // The tag string holds one ID or comma-separated IDs. With "3,7", items "3" and "7"
            // are checked. Matching compares whole tokens, so "13" is not checked by "3".
            if (aValueString.isNotBlank()) {
                for (aForm2B in aListFilerList) {
                    if (aForm2B.listValueID.equals(aValueString)) {
                        // Checks are set on the caller's ListValue objects, and nothing here
                        // clears them. A Cancel therefore still leaves the opening checks in
                        // place.
                        aForm2B.setCheck(true)
                    } else if (aValueString.contains(",")) {
                        val aValues = aValueString.split(",")
                        val data = aValues.filter { it == aForm2B.listValueID }
                        if (data.isNotEmpty()) {
                            aForm2B.setCheck(true)
                        }
                    }
                }
            } else {
                for (aForm2B in aListFilerList) {
                    var isExisting =
                        aValueArrayList.filter { it.listValueID == aForm2B.listValueID }
                    if (isExisting.isNotEmpty()) {
                        aForm2B.setCheck(true)
                    }
                }
            }

        } else {
            // With no earlier selection, items whose isDefault is "1" start checked.
            for (aForm2B in aListFilerList) {
                if (aForm2B.isDefault.equals("1")) {
                    aForm2B.setCheck(true)
                }
            }
        }


        mSingleSelectionAdapter = TKSingleSelectionAdapter(
            mContext as FragmentActivity,
            aListFilerList
        )
        aItemRC.adapter = mSingleSelectionAdapter

        aDialog.show()
        // The tag is replaced with the adapter's selection before the text is set.
        // getValueFromSpinnerFixedAsString then reads the new tag.
        aOKBTN.setOnClickListener {
            mTKHelper.hideKeyboard(mContext!!)
            val aSearchSTR = mSingleSelectionAdapter.getDataName()
            val aSelectedID = mSingleSelectionAdapter.getDataID()
            aSpinnerLAYTag.tag = aSelectedID
            setSpinnerTextValue(aSpinnerEDT, aSearchSTR)
            if (aSearchSTR.isEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAYTag, mContext!!,
                        hasFocus = false
                    )
                    // aFiledSubType is lateinit and must be assigned before OK is pressed on a
                    // TextInputEditText, or this throws UninitializedPropertyAccessException.
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }


            } else {

                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAYTag, mContext!!,
                        hasFocus = false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!

                    )
                }

            }

            // Each OK appends a new entry. A field confirmed twice leaves two entries in
            // aSpinFixedCommonVal.
            val aData = CommonSaveValue()
            aData.fieldID = field?.fieldID
            aData.fieldType = field?.internalName
            aData.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAYTag)
            aSpinFixedCommonVal.add(aData)
            aDialog.dismiss()
        }
        aCancelBTN.setOnClickListener {
            aDialog.dismiss()
        }
    }

    /**
     * The match is a case-insensitive substring search on textField or surName, using the default
     * locale. An empty search matches every item, so clearing the box restores the full list.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {


        val aFilterData = ArrayList<ListValue>()

        for (aFilter in aItem) {
            // textField is dereferenced with !!, so every item passed in must have a non-null
            // label.
            if (aFilter.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                aFilter.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aFilterData.add(aFilter)
            }
        }
        // With no matches, the adapter is not updated and the list is only hidden. The message
        // uses the lowercased field name, e.g. "No city found for "xy"".
        if (aFilterData.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(aFilterData)

        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            // aFiledName must be non-null here, so the caller's field must carry a fieldName.
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC.visibility = View.GONE
        }

    }


    private fun customMultiDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aListData: ArrayList<ListValue>,
        field: Field?
    ) {
        val aListFilerList = ArrayList<ListValue>()

        for (aData in aListData) {
            if (aData.textField.isNullOrEmpty()) {

            } else {
                aListFilerList.add(aData)
            }
        }

        if (aSpinnerLAY.tag != null) {
            var aValueString = ""
            var aValueArrayList: ArrayList<ListValue> = ArrayList()
            if (aSpinnerLAY.tag is String) {
                aValueString = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aValueArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
            }
            if (aValueString.isNotBlank()) {
                for (aForm2B in aListFilerList) {

                    if (aForm2B.listValueID.equals(aValueString)) {
                        aForm2B.setCheck(true)
                    } else if (aValueString.contains(",")) {
                        val aValues = aValueString.split(",")
                        val data = aValues.filter { it == aForm2B.listValueID }
                        if (data.isNotEmpty()) {
                            aForm2B.setCheck(true)
                        }
                    }
                }
            } else {
                for (aForm2B in aListFilerList) {
                    val isExisting =
                        aValueArrayList.filter { it.listValueID == aForm2B.listValueID }
                    if (isExisting.isNotEmpty()) {
                        aForm2B.setCheck(true)
                    }
                }
            }
        } else {
            // This loop walks aListData, not the filtered list. Defaults with empty labels get
            // flagged too but are never shown. The shown items are the same objects, so their
            // flags carry over.
            for (aForm2B in aListData) {
                if (aForm2B.isDefault.equals("1")) {
                    aForm2B.setCheck(true)
                }
            }
        }


        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)


        val aItemRC: RecyclerView = aDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOKBTN: TextView = aDialog.findViewById<TextView>(R.id.ok_TXT)
        val aCancelBTN: TextView = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT: TextView = aDialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearchET: EditText = aDialog.findViewById(R.id.item_search_EDT)
        aSearchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable) {
                Multiselectfilter(
                    p0.toString(), aListFilerList, aNodataTXT, aItemRC, field?.fieldName
                )
            }

        })


        mLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        aItemRC.layoutManager = mLayoutManager


        mMultiSelectionAdapter = TKMultiSelectionAdapter(
            mContext as FragmentActivity,
            aListFilerList
        )
        aItemRC.adapter = mMultiSelectionAdapter
        aDialog.show()


        aOKBTN.setOnClickListener {
            val aSearchSTR = mMultiSelectionAdapter.getDataName()
            val aSelectedID = mMultiSelectionAdapter.getData()
            aSpinnerLAY.tag = aSelectedID
            // A non-empty name string loses its final character before display. The empty check
            // keeps removeLastChar from being asked to trim nothing.
            if (aSearchSTR != "") {
                setSpinnerTextValue(aSpinnerEDT, removeLastChar(aSearchSTR))
            } else {
                setSpinnerTextValue(aSpinnerEDT, aSearchSTR)
            }
            if (aSearchSTR.isEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAY, mContext!!, hasFocus = false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }
            } else {
                if (aSpinnerEDT is TextInputEditText) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aSpinnerEDT,
                        aSpinnerLAY, mContext!!, hasFocus = false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aSpinnerEDT,
                        field!!,
                        aFiledSubType.internalName!!
                    )
                }
            }

            val aData = CommonSaveValue()
            aData.fieldID = field?.fieldID
            aData.fieldType = field?.internalName
            aData.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            aSpinFixedCommonVal.add(aData)
            aDialog.dismiss()
        }
        aCancelBTN.setOnClickListener {
            aDialog.dismiss()
        }


    }

    private fun Multiselectfilter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView?,
        aFiledName: String?
    ) {


        val aFilterData = ArrayList<ListValue>()
        for (aFilter in aItem) {
            if (aFilter.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault())) ||
                aFilter.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aFilterData.add(aFilter)
            }
        }
        if (aFilterData.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC?.visibility = View.VISIBLE
            // This updates only the shown rows. aListFilerList itself is never narrowed, so later
            // searches still see every item.
            mMultiSelectionAdapter.filterList(aFilterData)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"$aSearchSTR\""
            aItemRC?.visibility = View.GONE
        }

    }


    /**
     * aSpinnerEDT is typed Any but must be a TextInputEditText, or the cast throws
     * ClassCastException.
     */
    fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String) {
        val aEDT = aSpinnerEDT as TextInputEditText

        aEDT.setText(aValue)
    }


    /**
     * Drops the final character, so "abc" becomes "ab". An empty string is returned unchanged,
     * because substring(0, -1) would throw.
     */
    private fun removeLastChar(str: String): String {
        var aDataString = str
        aDataString = if ("" != aDataString) aDataString.substring(0, aDataString.length - 1) else ""
        return aDataString
    }


}
