package com.pelronix.tkenterprise.screens.office365

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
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
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TKOfficeEditFormFragment : Fragment() {

    /**
     * Start date for the picker; mMonth is zero-based as in Calendar, so a month of 3 is stored as
     * 2.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0


    fun customSingleDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aLookupList: ArrayList<ListValue>,
        fieldDetail: OfficeFieldDetails,
    ) {

        // Only items with non-empty text are listed; the same ListValue objects are kept, so
        // setCheck below also marks them in the caller's list.
        var aListFilerList: ArrayList<ListValue> = ArrayList()
        if (aLookupList.size > 0) {
            for (items in aLookupList) {
                if (!items.textField.isNullOrEmpty()) {
                    aListFilerList.add(items)
                }
            }
        }
        // The layout tag holds the previous selection: an id or a list of values
        if (aSpinnerLAY.tag != null) {
            var aDataId = ""
            var aDatalist: ArrayList<ListValue> = arrayListOf()
            if (aSpinnerLAY.tag is String) {
                aDataId = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aDatalist =
                    (aSpinnerLAY.tag as ArrayList<ListValue>)
            }

            // A blank id falls through to the list match, which checks nothing when the list is
            // empty too.
            if (aDataId.isNotBlank()) {
                for (items in aListFilerList) {
                    if (items.listValueID.equals(aDataId)) {
                        // Check flags are only ever set here, never cleared, so earlier flags on
                        // these objects stay set.
                        items.setCheck(true)
                    }
                }
            } else {
                for (list in aListFilerList) {

                    // An item is checked when any stored value has the same listValueID.
                    if (aDatalist.filter { it.listValueID.equals(list.listValueID) }.size > 0) {
                        list.setCheck(true)
                    }
                }
            }

        }


        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only OK or Cancel closes the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val okTXT = dialog.findViewById(R.id.ok_TXT) as TextView
        val lableTXT = dialog.findViewById(R.id.lable_txt) as TextView
        val cancelTXT = dialog.findViewById(R.id.cancel_TXT) as TextView
        val aNodataTXT = dialog.findViewById(R.id.no_list_data_found) as TextView
        val aSearchEDT = dialog.findViewById(R.id.item_search_EDT) as EditText

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Each edit filters the full pre-filtered list, not the last filtered result.
                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        lableTXT.text = getString(R.string.lookup_title) + " " + fieldDetail.displayName
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // For example, a display name of "Country" gives "No country found".
            aNodataTXT.text = "No " + fieldDetail.displayName.lowercase(Locale.getDefault()) + " found"
        }

        mLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        dialog.show()
        okTXT.setOnClickListener {
            // The search field may still hold focus, so the keyboard is hidden before closing.
            mTKHelper.hideKeyboard(activity!!)
            val dataName: String = mSingleSelectionAdapter.dataName
            if (aSpinnerEDT is TextInputEditText) {
                // The last character of the adapter's name is dropped, even when the name is
                // empty.
                aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
            }
            // A String tag is read back as a single id when the dialog reopens.
            aSpinnerLAY.tag = mSingleSelectionAdapter.dataID
            dialog.dismiss()
        }

        cancelTXT.setOnClickListener {
            dialog.dismiss()
        }

    }

    private fun customMultiDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aListData: ArrayList<ListValue>,
        fieldDetail: OfficeFieldDetails,
    ) {
        val aListFilerList: ArrayList<ListValue> = ArrayList()
        if (aListData.size > 0) {
            for (items in aListData) {
                if (!items.textField.isNullOrEmpty()) {
                    aListFilerList.add(items)
                }
            }
        }
        // The layout tag holds the previous selection: an id or a list of values
        if (aSpinnerLAY.tag != null) {
            var aDataId = ""
            var aDatalist: ArrayList<ListValue> = arrayListOf()
            if (aSpinnerLAY.tag is String) {
                aDataId = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aDatalist =
                    (aSpinnerLAY.tag as ArrayList<ListValue>)
            }

            if (aDataId.isNotBlank()) {
                for (items in aListFilerList) {
                    if (items.listValueID.equals(aDataId)) {
                        items.setCheck(true)
                    }
                }
            } else {
                for (list in aListFilerList) {

                    if (aDatalist.filter { it.listValueID.equals(list.listValueID) }.size > 0) {
                        list.setCheck(true)
                    }
                }
            }
        } else {
            // With no earlier selection, items whose isDefault is "1" start checked; this walks
            // the unfiltered list, so hidden items with empty text can be checked too.
            for (list in aListData) {
                if (list.isDefault == "1") {
                    list.setCheck(true)
                }
            }
        }

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val okTXT = dialog.findViewById(R.id.ok_TXT) as TextView
        val lableTXT = dialog.findViewById(R.id.lable_txt) as TextView
        val cancelTXT = dialog.findViewById(R.id.cancel_TXT) as TextView
        val aNodataTXT = dialog.findViewById(R.id.no_list_data_found) as TextView
        val aSearchEDT = dialog.findViewById(R.id.item_search_EDT) as EditText

        lableTXT.text = getString(R.string.lookup_title) + " " + fieldDetail.displayName

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Multiselectfilter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        mLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mMultiSelectionAdapter
        dialog.show()
        okTXT.setOnClickListener {
            val dataName: String = mMultiSelectionAdapter.dataName
            // removeLastChar is applied only to a non-empty name; an empty selection clears the
            // field.
            if (dataName.isNotEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                }
            } else {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(dataName)
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(dataName)
                }
            }

            // A list tag is read back as a multi-selection when the dialog reopens.
            aSpinnerLAY.tag = mMultiSelectionAdapter.data
            dialog.dismiss()
        }

        cancelTXT.setOnClickListener {
            dialog.dismiss()
        }

    }

    private fun datePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String,
    ) {
        try {
            val mcurrentDate = Calendar.getInstance()
            // Empty text or text that does not parse in fieldFormat opens the picker on today.
            if (aEditText.text.isNullOrEmpty() || !mTKHelper.isDateValid(
                    aEditText.text.toString(),
                    fieldFormat
                )
            ) {
                mYear = mcurrentDate.get(Calendar.YEAR)
                mMonth = mcurrentDate.get(Calendar.MONTH)
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH)
            } else if (!aEditText.text.isNullOrEmpty()) {
                // Normalising to yyyy-MM-dd makes the split below yield year, month and day in
                // that order.
                val existingDate = mTKHelper.convertDateTime(
                    aEditText.text.toString(),
                    fieldFormat,
                    "yyyy-MM-dd"
                )
                val arrSplit = existingDate.split("-")
                mYear = arrSplit[0].toInt()
                // Calendar and DatePickerDialog use zero-based months, so a parsed month of 3
                // becomes 2.
                mMonth = arrSplit[1].toInt() - 1
                mDay = arrSplit[2].toInt()
            }
            val aCalendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                activity!!,
                { _, year, monthOfYear, dayOfMonth ->
                    aCalendar.set(year, monthOfYear, dayOfMonth)
                    // Written back in fieldFormat, so the isDateValid check above accepts it on
                    // the next open.
                    aEditText.setText(
                        SimpleDateFormat(fieldFormat, Locale.getDefault()).format(aCalendar.time)
                    )
                    // A picked date clears any validation error shown on the layout.
                    aEditTextInput.error = null
                },
                mYear,
                mMonth,
                mDay
            )

            datePickerDialog.show()

            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel"
            ) { dialog, _ ->
                dialog.dismiss()
            }
        } catch (e: Exception) {
            // Parse failures and a detached fragment end here: the error is printed and no picker
            // is shown.
            e.printStackTrace()
        }
    }

}
