package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.Locale

class TKAddFormFragment : BaseFragment(), ListenerEmbEdit, EmbeddedSubgridRefresh,
    Parcelable, MccModuleOnItemClickInterface.OnMccModule {
    lateinit var mActionBuilder: TKActionBuilder
    private lateinit var aTaskCommonVal: ArrayList<CommonSaveValue>
    private var dialog: Dialog? = null
    private lateinit var mLayoutManager:LinearLayoutManager
    private var isManualClick: Boolean = false
    /**
     * Builds a one-entry value list from the edited view and passes it to every date-update
     * mapping whose trigger builder matches an action-builder trigger of type aAction. An
     * exception is printed, and the remaining triggers are then skipped.
     */
    private fun FLUpdateDateTimeActionBuilder(aEditText: Any, aField: Field,
                                      actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?
                                      , aSaveValue: CommonSaveValue, aAction: String,
                                      layout: Any,
                                      aFLUpdateDate: ArrayList<TriggerBuilderFLDateChangeMapping>) {
        var mFormTag: FormTag? = null
        if (layout is LinearLayout){
            // The layout must be a LinearLayout or RelativeLayout carrying a FormTag. Any other
            // layout leaves mFormTag null, and the !! below throws.
            mFormTag = layout.tag as FormTag
        }else if (layout is RelativeLayout){
            mFormTag = layout.tag as FormTag
        }

        // Reset on every call, so it only ever holds the value of this one field.
        aTaskCommonVal = ArrayList() // Contains the final Array of the task
        val mCommonSave = CommonSaveValue()
        mCommonSave.fieldName = mFormTag!!.fieldName
        mCommonSave.internalName = mFormTag.internalName
        mCommonSave.fieldType = mFormTag.mFieldType
        if (aEditText is SwitchCompat){
            mCommonSave.setValue(aEditText.text.toString())
        }else if(aEditText is TextView) {
            mCommonSave.setValue(aEditText.text.toString())
        }
        aTaskCommonVal.add(mCommonSave)
        if(actionBilderSaveValue != null) {
            try {
                // An empty list gives the range 0..-1, so there are no iterations.
                for (i in 0..(actionBilderSaveValue.size - 1)) {
                    val triggerOnType = actionBilderSaveValue[i].triggerOnTypeInternalName
                    val trigger = actionBilderSaveValue[i].triggerActionInternalName
                    val mActionBilderSaveVal = actionBilderSaveValue[i]
                    // Nothing runs unless the saved value is flagged as action-builder driven.
                    if (aSaveValue.isActionBilder) {
                        if (triggerOnType == aAction) {
                            val mActionArrayList = ArrayList<ActionBuilderSaveValue>()
                            mActionArrayList.add(actionBilderSaveValue[i])
                            for (j in 0..(aFLUpdateDate.size - 1)) {
                                if (aFLUpdateDate[j].triggerBuilderID == mActionBilderSaveVal.triggerBuilderID) {
                                    val mField = mDBHelper.getFieldDetails(
                                        "Field", aFLUpdateDate[j].saveOnFieldID.toString()
                                    )
                                    // The mapping entry is changed in place, so the caller's
                                    // aFLUpdateDate keeps the resolved internal name.
                                    aFLUpdateDate[j].saveOnFieldInternalName = mField.internalName
                                    mActionBuilder.setFLUpadteDateAction("Date", aTaskCommonVal, mActionArrayList,
                                        aFLUpdateDate[j], true)
                                }
                            }
                        }
                    }
                }
            }catch (e:Exception){e.printStackTrace()}
        }
    }


    /**
     * Shows a single-choice lookup for a list field. When isManualClick is false, the dialog is
     * never shown and the current preselection is applied straight away.
     */
    fun customSingleDialog(aSpinnerEDT: Any, aSpinnerLAYTag: TextInputLayout,
                           aListID: ArrayList<ListValue>,aMobFormField:MobileFormField,
                           aFiledType: Field,
                           actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?
                           ,aSaveValue: CommonSaveValue) {
        try {
            val aListFilerList = ArrayList<ListValue>()
            for (i in 0..(aListID.size - 1)) {
                // Entries with null or empty text are dropped and never shown.
                if (!aListID[i].getTextField().isNullOrEmpty()) {
                    aListFilerList.add(aListID[i])
                }
            }
            // The layout tag holds the current selection, either as a single list value ID
            // (String) or as a list of ListValue. The check flags are set on the shared ListValue
            // objects, so they carry over to later calls.
            if (aSpinnerLAYTag.tag != null) {
                var str = ""
                var aSelectedList = ArrayList<ListValue>()
                if (aSpinnerLAYTag.tag is String) {
                    str = aSpinnerLAYTag.tag as String
                } else if (aSpinnerLAYTag.tag is ArrayList<*>) {
                    aSelectedList = aSpinnerLAYTag.tag as ArrayList<ListValue>
                }
                if (!str.isNullOrBlank()) {
                    for (i in 0..(aListFilerList.size - 1)) {
                        if (aListFilerList[i].getListValueID().equals(str)) {
                            aListFilerList[i].setCheck(true)
                        }
                    }

                } else {
                    for (i in 0..(aListFilerList.size - 1)) {
                        val mSelect = aSelectedList.filter {
                            it.getListValueID().equals(aListFilerList[i].getListValueID())
                        }
                        if (mSelect.size > 0) {
                            aListFilerList[i].setCheck(true)
                        }
                    }
                }
            }
            val aDialog = Dialog(activity as Context)
            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so only OK or Cancel closes it.
            aDialog.setCancelable(false)
            aDialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC = aDialog.findViewById(R.id.list_item) as RecyclerView
            val okTXT = aDialog.findViewById(R.id.ok_TXT) as TextView
            val labelTXT = aDialog.findViewById(R.id.lable_txt) as TextView
            val cancelTXT = aDialog.findViewById(R.id.cancel_TXT) as TextView
            val aNoRecordTXT = aDialog.findViewById(R.id.no_list_data_found) as TextView
            val aSearschEDT = aDialog.findViewById(R.id.item_search_EDT) as EditText

            //Search Edit Text
            aSearschEDT.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    filter(s.toString(),aListFilerList,aNoRecordTXT,
                        aItemRC,aMobFormField.fieldName)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            } )
            labelTXT.setText(getString(R.string.lookup_title) + " " +aMobFormField.fieldName)
            if(aListFilerList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNoRecordTXT.visibility = View.GONE
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                // When the list is empty, fieldName must be non-null or this throws.
                aNoRecordTXT.text = "No "+aMobFormField.fieldName!!.lowercase(Locale.getDefault())+" found"
            }
            mLayoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            aItemRC.layoutManager = mLayoutManager
            mSingleSelectionAdapter = TKSingleSelectionAdapter(requireActivity(),aListFilerList)
            aItemRC.adapter = mSingleSelectionAdapter

            // In the programmatic path, the dialog is dismissed unshown and the action builders
            // run with the existing tag.
            if (!isManualClick){
                aDialog.dismiss()
            }else{
                aDialog.show()
            }
            if (!isManualClick) {
                onActionBuilderUpdate(actionBilderSaveValue, aFiledType, aSpinnerEDT
                    , aSpinnerLAYTag, aSaveValue)
                singleFixedListHideField(aMobFormField)
                if (aDialog.isShowing ) aDialog.dismiss()
            }
            //Ok Click
            okTXT.setOnClickListener {
                try {
                    var aValueSTR = "";var aTextFldSTR = ""
                    var aSelectList = ArrayList<ListValue>()
                    // Only the first checked item is taken, even if several are checked.
                    for (i in 0..(aListFilerList.size - 1)) {
                        if (aListFilerList[i].check == true) {
                            if (aTextFldSTR.isNullOrBlank()) {
                                aTextFldSTR = aListFilerList[i].getTextField() as String
                                aValueSTR = aListFilerList[i].getListValueID() as String
                                aSelectList.add(aListFilerList[i])
                            }
                        }
                    }
                    when (aSpinnerEDT) {
                        is TextView -> {
                            aSpinnerEDT.setText(aTextFldSTR)
                            // The ID string goes into the tag when it is non-empty. Otherwise the
                            // tag becomes aSelectList, which is empty if nothing was checked, and
                            // the text is cleared too.
                            if(aValueSTR.isNullOrEmpty()) {
                                aSpinnerLAYTag.tag = aSelectList
                            }else aSpinnerLAYTag.tag = aValueSTR
                        }
                    }
                    onActionBuilderUpdate(actionBilderSaveValue, aFiledType, aSpinnerEDT
                        , aSpinnerLAYTag, aSaveValue)
                    singleFixedListHideField(aMobFormField)
                    aDialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            /*cancelTXT OnClick*/
            cancelTXT.setOnClickListener {
                try {
                    // The visibility of lin_understood is only changed for date-update fields. "0"
                    // shows it and any other value hides it.
                    if(aSaveValue.isFLUpdateDate){
                        when(aFiledType.fldaftfieladdIDName){
                            "0" -> lin_understood.visibility = View.VISIBLE
                            else -> {
                                lin_understood.visibility = View.GONE
                            }
                        }
                    }
                }catch (e:Exception){}
                // Always reached, even if the block above throws, so Cancel always closes the
                // dialog.
                aDialog.dismiss()
            }
        }catch (e:Exception){e.printStackTrace()}
    }

}
