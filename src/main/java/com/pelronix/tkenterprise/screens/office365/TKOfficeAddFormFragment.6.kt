package com.pelronix.tkenterprise.screens.office365

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

// Lookup dialogs: builds the filter dialogs for choice and single selection and wires
// their search, OK and cancel actions.
class TKOfficeAddFormFragment : Fragment() {

    /**
     * Marks the items already chosen for this field, then shows the list in a dialog. On OK, the
     * field's text and tag both get the trimmed adapter name.
     */
    private fun customChoiceDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout,
        aChoiceList: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails
    ) {

        var aListFilerList: java.util.ArrayList<ListValue> = java.util.ArrayList<ListValue>()
        if (aChoiceList.size > 0) {
            // Items with a null or empty textField are dropped, so they never appear or match. The
            // filtered list holds the same ListValue objects as aChoiceList, so check flags set
            // here also show on the caller's list.
            aListFilerList.addAll(aChoiceList.filter { !it.textField.isNullOrEmpty() })
        }

        if (aSpinnerLAYTag.tag != null) {
            val t: Any? =
            aSpinnerLAYTag.tag ?: ""
            var aSelectedVal = ""
            var aListValuew = ArrayList<ListValue>()
            // The tag is either a String for a single value or an ArrayList for several. A blank
            // String falls through to the multi branch with an empty list, so nothing is checked.
            if (t is String) {
                aSelectedVal = t

            } else if (t is ArrayList<*>) {
                aListValuew = t as? ArrayList<ListValue> ?: ArrayList<ListValue>()
            }
            if (aSelectedVal.isNotBlank()) {
                // single select
                for (i in aListFilerList) {
                    // Single values match on textField, ignoring case. The multi branch below
                    // compares case-sensitively.
                    if (i.textField.equals(aSelectedVal, true)) {
                        i.check = true
                    }
                }
            } else {
                // multi select
                for (i in aListFilerList) {
                    val aFilter = aListValuew.filter { it.textField.equals(i.textField) }

                    if (aFilter.size > 0) {
                        i.check = true
                    }

                }
            }
        }


        // Throws if the fragment is no longer attached to an activity.
        val aContext = activity!!
        val aCustomListDailog = Dialog(aContext)
        aCustomListDailog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps do not close the dialog. Only OK or cancel dismiss it.
        aCustomListDailog.setCancelable(false)
        aCustomListDailog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aCustomListDailog.findViewById<RecyclerView>(R.id.list_item)
        val aSubmitTXT = aCustomListDailog.findViewById<TextView>(R.id.ok_TXT)

        val aLableText = aCustomListDailog.findViewById<TextView>(R.id.lable_txt)

        val aCancelTXT = aCustomListDailog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = aCustomListDailog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearch = aCustomListDailog.findViewById<EditText>(R.id.item_search_EDT)
        aSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Each keystroke passes the full prepared list, so filtering always starts from
                // every item, not the previous result.
                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

        })

        aLableText.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // For an empty list this shows, for example, "No department found" for displayName
            // "Department", lowercased with the default locale.
            aNodataTXT.text = "No ${fieldDetail.displayName.lowercase(Locale.getDefault())} found"
        }
        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aCustomListDailog.show()
        // The listener reads the mSingleSelectionAdapter field when clicked, not when the dialog
        // was built.
        aSubmitTXT.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aTempDataid = mSingleSelectionAdapter.getDataName()
            val aData = aTempDataid.trim()
            aSpinnerEDT.setText(aData)
            aSpinnerLAYTag.tag = aData
            aCustomListDailog.dismiss()
        }
        // Cancel leaves text and tag unchanged, but check flags set above stay on the items.
        aCancelTXT.setOnClickListener {
            aCustomListDailog.dismiss()
        }


    }

    /**
     * Same flow as customChoiceDialog, but selections match and are stored by listValueID, not by
     * text.
     */
    fun customSingleDialog(
        aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout,
        aLookupList: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails
    ) {

        var aListFilerList: java.util.ArrayList<ListValue> = java.util.ArrayList<ListValue>()
        if (aLookupList.size > 0) {
            aListFilerList.addAll(aLookupList.filter { !it.textField.isNullOrEmpty() })
        }

        if (aSpinnerLAY.tag != null) {
            val t: Any? =
                aSpinnerLAY.tag ?: ""
            var aSelectedVal = ""
            var aListValuew = ArrayList<ListValue>()
            if (t is String) {
                aSelectedVal = t

            } else if (t is ArrayList<*>) {
                aListValuew = t as? ArrayList<ListValue> ?: ArrayList<ListValue>()
            }
            if (aSelectedVal.isNotBlank()) {
                // single select
                for (i in aListFilerList) {
                    // Matches on listValueID exactly, case-sensitive.
                    if (i.listValueID.equals(aSelectedVal)) {
                        i.check = true
                    }
                }
            } else {
                // multi select
                for (i in aListFilerList) {
                    val aFilter = aListValuew.filter { it.listValueID == i.listValueID }

                    if (aFilter.size > 0) {
                        i.check = true
                    }

                }
            }
        }


        val aContext = activity!!
        val aCustomListDailog = Dialog(aContext)
        aCustomListDailog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aCustomListDailog.setCancelable(false)
        aCustomListDailog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aCustomListDailog.findViewById<RecyclerView>(R.id.list_item)
        val aSubmitTXT = aCustomListDailog.findViewById<TextView>(R.id.ok_TXT)

        val aLableText = aCustomListDailog.findViewById<TextView>(R.id.lable_txt)

        val aCancelTXT = aCustomListDailog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = aCustomListDailog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearch = aCustomListDailog.findViewById<EditText>(R.id.item_search_EDT)
        aSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

        })

        aLableText.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNodataTXT.text = "No ${fieldDetail.displayName.lowercase(Locale.getDefault())} found"
        }
        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aCustomListDailog.show()
        // aSpinnerEDT is untyped. Only a TextInputEditText or AppCompatAutoCompleteTextView
        // receives the text. The tag is set for any type.
        aSubmitTXT.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aTempDataid = mSingleSelectionAdapter.getDataName()
            val aData = aTempDataid
            (aSpinnerEDT as? TextInputEditText)?.setText(mTKHelper.removeLastChar(aData))
            (aSpinnerEDT as? AppCompatAutoCompleteTextView)?.setText(mTKHelper.removeLastChar(aData))
            // The tag gets the adapter's ID, while the visible text comes from its name, so tag
            // and text differ here, unlike customChoiceDialog.
            aSpinnerLAY.tag =  mSingleSelectionAdapter.getDataID()
            aCustomListDailog.dismiss()
        }
        aCancelTXT.setOnClickListener {
            aCustomListDailog.dismiss()
        }


    }
}
