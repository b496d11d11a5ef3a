package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    var mContext: Context? = null
    private var mOffset: Int = 0
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>
    private var isManualClick: Boolean = false

    /**
     * Setting offset values to global variable
     */
    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    /**
     * Show and use custom drop down dialog
     */
    private fun customDropDownDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout, aListID: ArrayList<DropDownList>,
        aFiledName: String, aFiledType: Field, mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>, aSaveValue: CommonSaveValue, aSpinnerLay: RelativeLayout
    ) {
        val dialog = Dialog(activity!!)
        // Field options are read before the dialog opens and passed on with the selection.
        val aFieldoption = mDBHelper.getFieldOptions("FieldOption", aFiledType.fieldID!!)
        // When a value was picked before, clear every check and re-check the entry whose value
        // matches the field text, ignoring case and surrounding spaces.
        if(aSpinnerLAYTag.tag != null){
            for (i in 0..aListID.size - 1) {
                aListID[i].isChecked = false
            }
            for (i in 0..aListID.size - 1) {
                if (aSpinnerEDT.text.toString().trim().equals(aListID[0].mValue!!.trim(), ignoreCase = true)) {
                    aListID[0].isChecked = true
                } else if (aSpinnerEDT.text.toString().trim().equals(aListID[1].mValue!!.trim(), ignoreCase = true)) {
                    aListID[1].isChecked = true
                }
            }
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps cannot close the dialog, so OK or Cancel always decides how
        // the check states end up.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_drop_down)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val aOKBTN: TextView = dialog.findViewById(R.id.ok_TXT)
        val aLableTXT: TextView = dialog.findViewById(R.id.lable_txt)
        val aCancelBTN: TextView = dialog.findViewById(R.id.cancel_TXT)
        aLableTXT.text = "Choose your ${aFiledName}"

        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mDropDownAdapterAdapter = TKDropDownAdapter(requireActivity(), aListID)
        aItemRC.adapter = mDropDownAdapterAdapter
        dialog.show()

        aOKBTN.setOnClickListener {
            // Only a name that differs from the field text changes anything; picking the same
            // value just closes the dialog.
            if (aSpinnerEDT.text.toString() != mDropDownAdapterAdapter.getDataName()) {
                // A confirmation alert is shown only when showConfirmationAlert is exactly 1.
                if (aFiledType.showConfirmationAlert != null && aFiledType.showConfirmationAlert == 1) {
                    var aValue: Boolean = false
                    for (aList in aListID) {
                        if (aList.isChecked) {
                            aValue = true
                        }
                    }
                    // With nothing checked, the dialog closes and the field keeps its value.
                    if (aValue) {
                        var aUserConfirmation: String = ""
                        // The first entry uses the confirmation text and the second uses the
                        // non-confirmation text; either falls back to the placeholder string when
                        // null.
                        for (i in 0..aListID.size - 1) {
                            if (aListID[i].isChecked && i == 0) {
                                aUserConfirmation = aFiledType.confirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)
                            } else if (aListID[i].isChecked && i == 1) {
                                aUserConfirmation = aFiledType.nonConfirmationdialogueAlertText ?: getString(R.string.alert_save_placeholder)

                            }
                        }

                        mTKHelper.showAlertForTwoOptionsStateChange(requireContext(),
                            aUserConfirmation,
                            aFiledType.confirmButtonText ?: getString(R.string.alert_confirm_placeholder),
                            aFiledType.canceButtonText ?: getString(R.string.alert_cancel_placeholder),
                            {
                                // The field changes only in the confirm callback; the empty cancel
                                // callback leaves the drop-down open so another value can be
                                // chosen.
                                aSpinnerEDT.setText(mDropDownAdapterAdapter.getDataName())
                                // The tag keeps the selected ID, and a non-null tag makes the next
                                // opening re-check entries from the text.
                                aSpinnerLAYTag.tag = mDropDownAdapterAdapter.getDataID()
                                // The first entry is sent as 0 and any other choice as 1.
                                onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSpinnerEDT, aSpinnerLay, aSaveValue, if (aListID[0].isChecked) 0 else 1, aFieldoption)
                                dialog.dismiss()
                            },
                            {}
                        )

                    } else {
                        dialog.dismiss()
                    }

                } else {
                    // mContext must be set before OK is pressed here.
                    mTKHelper.hideKeyboard(mContext!!)
                    aSpinnerEDT.setText(mDropDownAdapterAdapter.getDataName())
                    aSpinnerLAYTag.tag = mDropDownAdapterAdapter.getDataID()
                    onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSpinnerEDT, aSpinnerLay, aSaveValue, if (aListID[0].isChecked) 0 else 1, aFieldoption)
                    dialog.dismiss()
                }
            } else {
                dialog.dismiss()
            }
        }

        aCancelBTN.setOnClickListener {
            for (i in 0..aListID.size - 1) {
                // The adapter changed the shared list's check flags, so they are reset to match
                // the current text and a cancelled pick does not carry over.
                aListID[i].isChecked = aListID[i].mValue == aSpinnerEDT.text.toString()
            }
            dialog.dismiss()

        }

    }

    /**
     * Making and show custom multi selection dialog
     */

    private fun customMultiDialog(
        aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout, aListData: ArrayList<ListValue>, aMobFormField: MobileFormField,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>, aSaveValue: CommonSaveValue, aFiledType: Field
    ) {
        // Entries with a null or empty textField are left out of the list shown and searched.
        var aListFilerList = ArrayList<ListValue>()
        if (aListData.size > 0) {
            for (aValue in aListData) {
                if (!aValue.textField.isNullOrEmpty()) {
                    aListFilerList.add(aValue)
                }
            }
        }

        if (aSpinnerLAY.tag != null) {
            var aUpdatedLookupValue = ""
            var arrayList1 = ArrayList<ListValue>()

            // The tag holds either one selected ID string or a list of ListValue; any other type
            // leaves both empty and nothing is checked.
            when (aSpinnerLAY.tag) {
                is String -> {
                    aUpdatedLookupValue = aSpinnerLAY.tag as String
                }

                is ArrayList<*> -> {
                    arrayList1 = aSpinnerLAY.tag as ArrayList<ListValue>
                }
            }
            // A blank string falls through to the list branch.
            if (aUpdatedLookupValue.isNotBlank()) {
                for (i in 0 until aListFilerList.size) {
                    if (aListFilerList[i].listValueID.equals(aUpdatedLookupValue)) {
                        aListFilerList[i].isCheck = true
                    }
                }
            } else {
                for (i in 0 until aListFilerList.size) {
                    val filteredList = arrayList1.filter { it.listValueID.equals(aListFilerList[i].listValueID) }
                    if (filteredList.isNotEmpty()) {
                        aListFilerList[i].isCheck = true
                    }
                }
            }
        } else {
            // Without a tag, defaults are checked on aListData; the filtered list holds the same
            // objects, so shown defaults appear checked.
            for (i in 0 until aListData.size) {
                if (aListData[i].isDefault.equals("1")) {
                    aListData[i].isCheck = true
                }
            }
        }

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val aOKBTN: TextView = dialog.findViewById(R.id.ok_TXT)
        val aLableTXT: TextView = dialog.findViewById(R.id.lable_txt)
        val aCancelBTN: TextView = dialog.findViewById(R.id.cancel_TXT)
        val aNodataTXT: TextView = dialog.findViewById(R.id.no_list_data_found)
        val aSearchEDT: EditText = dialog.findViewById(R.id.item_search_EDT)
        aLableTXT.text = getString(R.string.lookup_title) + " " + aMobFormField.fieldName

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Each edit re-filters the non-empty entries by the search text.
                Multiselectfilter(s.toString(), aListFilerList, aNodataTXT, aItemRC, aMobFormField.fieldName)
            }
        })

        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mMultiSelectionAdapter = TKMultiSelectionAdapter(requireActivity(), aListFilerList)
        aItemRC.adapter = mMultiSelectionAdapter

        // Unless opened by a manual click, the dialog and its check states are still set up but
        // never displayed.
        if (isManualClick) {
            dialog.show()
        } else {
            dialog.dismiss()
        }

        aOKBTN.setOnClickListener {
            customMultiDialogOkClick(this, aSpinnerEDT, aSpinnerLAY, aMobFormField, aFiledType, aSaveValue, actionBilderSaveValue, dialog, it)
        }

        aCancelBTN.setOnClickListener {
            customMultiDialogCancelClick(aFiledType, aSaveValue, actionBilderSaveValue, this, dialog, it)

        }
    }

}
