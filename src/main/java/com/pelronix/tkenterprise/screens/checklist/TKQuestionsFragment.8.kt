package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

// Checklist questions screen: the multi-select dialog, its search filters,
// and the KPI weightage colour and status logic.
class TKQuestionsFragment : Fragment(), Parcelable,
    TKChecklistQuestionListAdapter.OnActionClickedListener, View.OnClickListener {

    private var mIsShowKPICountOnComplete = false

    private lateinit var mChecklistKPIWeightAgeList : ArrayList<ChecklistKPIWeightage>
    private lateinit var mKPIWeightAgeHashMap: MutableMap<String, String>
    private val mTKHelper = TKHelper()
    private lateinit var mLayoutManager: LinearLayoutManager


    private fun customMultiDialog(
        aListData: ArrayList<ListValue>,
        aEdit: TextInputEditText,
        aChecklistQuestion: ChecklistQuestion,
        aSpinnerLAY: TextInputLayout
    ) {
        try {
            // Entries with a null or empty textField are dropped. This also keeps the textField!!
            // in the filters from failing.
            val aListFilerList = ArrayList<ListValue>()
            if (aListData.size > 0) {
                for (k in 0 until aListData.size) {
                    val aListValue = aListData[k]
                    if (!aListValue.textField.isNullOrEmpty()){
                        aListFilerList.add(aListValue)
                    }
                }
            }

            // Because "MultiSelect" is itself non-empty, any non-empty stored answer is split on
            // commas. Each id found there pre-checks the list entry with the same listValueID,
            // ignoring case. A null answerText throws, and the catch below means the dialog never
            // opens.
            if (aChecklistQuestion.answerByQuestion.answerText!! == "MultiSelect" || aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty()) {
                val aExistedAns = mTKHelper.stringToArray(aChecklistQuestion.answerByQuestion.answerText!!, ",")
                for (j in 0 until aExistedAns.size) {
                    val aAns = aExistedAns[j]
                    for (i in 0 until aListFilerList.size) {
                        if (aListFilerList[i].listValueID.equals(aAns, ignoreCase = true)) {
                            // Sets the flag on the shared ListValue objects, so aListData sees the
                            // same check state.
                            aListFilerList[i].check = true
                        }
                    }
                }
            }

            val aDialog = Dialog(activity!!)
            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog closes only through the Clear or Apply buttons, not through back or an
            // outside tap.
            aDialog.setCancelable(false)
            aDialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC = aDialog.findViewById<RecyclerView>(R.id.list_item)
            val aApplyTXT = aDialog.findViewById<TextView>(R.id.ok_TXT)
            val aHeaderTXT = aDialog.findViewById<TextView>(R.id.lable_txt)
            val aClearTXT = aDialog.findViewById<TextView>(R.id.cancel_TXT)
            val aNodataTXT = aDialog.findViewById<TextView>(R.id.no_list_data_found)
            val aSearchEDT = aDialog.findViewById<EditText>(R.id.item_search_EDT)
            val aFieldName = aChecklistQuestion.questionText
            aHeaderTXT.text = aFieldName

            aSearchEDT.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Filters the full list on every change, not the previous result, so deleting
                    // characters widens the matches again. An empty search matches every entry.
                    multiSelectFilter(s.toString(), aListFilerList, aNodataTXT, aItemRC, aChecklistQuestion.questionText)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            aItemRC.layoutManager = mLayoutManager

            mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
            aItemRC.adapter = mMultiSelectionAdapter

            aDialog.show()

            // Clear dismisses without touching the stored answer or the KPI totals.
            aClearTXT.setOnClickListener { v ->
                aEdit.clearFocus()
                aDialog.dismiss()
            }

            aApplyTXT.setOnClickListener { v ->
                val aAddedList = mMultiSelectionAdapter.data
                val aAddedDataName = mMultiSelectionAdapter.dataName
                if (aAddedDataName.isEmpty()) {
                    aSpinnerLAY.hint = ""
                    aEdit.setText(aAddedDataName)
                } else {
                    val aModifiedDataName = mFilterFunction.removeLastChar(aAddedDataName)
                    aSpinnerLAY.hint = ""
                    aEdit.setText(aModifiedDataName)
                }


                val aWeigthAgeList = ArrayList<String>()

                // Each id is followed by a comma, e.g. "3,7,", and the stored answer is this
                // string passed through removeLastChar.
                val aListValueID = StringBuilder()
                for (i in 0 until aAddedList.size) {
                    val aListValue = aAddedList[i].listValueID

                    val aWeightAge = mDBHelperChecklist.getWeightAgeValueListValueID(
                        "ListValue", aListValue)

                    aWeigthAgeList.add(aWeightAge)

                    aListValueID.append(aListValue).append(",")
                }

                aChecklistQuestion.answerByQuestion.answerText = mFilterFunction.removeLastChar(aListValueID.toString())
                updateModifyAns(aChecklistQuestion)
                if (aWeigthAgeList.size > 0) {
                    val aWeightAgeTotalValue = mTKHelper.sumOFStringarray(aWeigthAgeList)
                    /* For KPI weight Age calculation */

                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!, "$aWeightAgeTotalValue")

                } else {
                    // An empty selection still stores "0" for this question, so it stays in the
                    // map.
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,"0")
                }

                aEdit.clearFocus()
                aDialog.dismiss()
            }
        } catch (e: Exception) {
            // Any failure while building the dialog is logged and the dialog is not shown.
            e.printStackTrace()
        }
    }

    private fun filter(aSearchSTR: String?, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
                       aItemRC: RecyclerView, aFiledName: String?) {
        try {
            val filteredList = ArrayList<ListValue>()
            for (aTeam in aItem) {
                // if the existing elements contains the search input
                if (aTeam.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR!!.lowercase(Locale.getDefault())) || aTeam.surName.lowercase(Locale.getDefault()).contains(
                        aSearchSTR.lowercase(Locale.getDefault())
                    )) {
                    // add the filtered data to the filteredList
                    filteredList.add(aTeam)
                }
            }

            // Check for filteredList or not
            if (filteredList.size > 0) {
                // Single-selection counterpart: it updates mSingleSelectionAdapter and quotes the
                // search text in the message.
                aNoRecordTXT.visibility = View.GONE
                aItemRC.visibility = View.VISIBLE
                mSingleSelectionAdapter.filterList(filteredList)
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for \"" + aSearchSTR + "\""
                aItemRC.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun multiSelectFilter(aSearchSTR: String?, aItem: ArrayList<ListValue>, aNoRecordTXT: TextView,
                       aItemRC: RecyclerView, aFiledName: String?) {
        try {
            val filteredList = ArrayList<ListValue>()
            for (aTeam in aItem) {
                // if the existing elements contains the search input
                if (aTeam.textField!!.lowercase(Locale.getDefault()).contains(aSearchSTR!!.lowercase(Locale.getDefault())) || aTeam.surName.lowercase(Locale.getDefault()).contains(
                        aSearchSTR.lowercase(Locale.getDefault())
                    )) {
                    // add the filtered data to the filteredList
                    filteredList.add(aTeam)
                }
            }

            // Check for filteredList or not
            if (filteredList.size > 0) {
                aNoRecordTXT.visibility = View.GONE
                aItemRC.visibility = View.VISIBLE
                mMultiSelectionAdapter.filterList(filteredList)
            } else {
                aNoRecordTXT.visibility = View.VISIBLE
                aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for " + aSearchSTR
                aItemRC.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setKPIWeightAndColor(aChecklistQuestionID :String , aValue: String){
        try{
            // Keyed by question id, so answering a question again replaces its weight instead of
            // adding to it. The total is summed over all questions, e.g. "2.5" and "4" give 6.5.
            mKPIWeightAgeHashMap[aChecklistQuestionID] = aValue

            val aKPIWeightAgeList: ArrayList<String> = ArrayList(mKPIWeightAgeHashMap.values)

            val aTotalValue = mTKHelper.sumOFStringarray(aKPIWeightAgeList)
            // Set on every recalculation, including one that results in a zero weight.
            mIsShowKPICountOnComplete = true
            setColorandStatus(aTotalValue)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    /**
     * Picks the first band that covers the total and stops. Both bounds set means an inclusive
     * range, only fromValue set means open-ended upward, and only toValue set means everything up
     * to it. A band with both bounds empty or zero is skipped. Example: bands (empty–10), (11–20),
     * (21–empty) with a total of 15 match the second band.
     */
    private fun setColorandStatus(aTotalValue :Double){
        try{
            for (i in 0 until mChecklistKPIWeightAgeList.size){
                var aFromValue = "0".toDouble()
                var aToValue = "0".toDouble()
                // An empty bound counts as 0, so 0 cannot be told apart from "not set". A null
                // bound throws and abandons the whole colour update.
                if (mChecklistKPIWeightAgeList[i].fromValue!!.isNotEmpty()){
                    aFromValue = mChecklistKPIWeightAgeList[i].fromValue!!.toDouble()
                }
                if (mChecklistKPIWeightAgeList[i].toValue!!.isNotEmpty()){
                    aToValue = mChecklistKPIWeightAgeList[i].toValue!!.toDouble()
                }

                if (aFromValue != 0.0 && aToValue != 0.0){
                    if (aFromValue <= aTotalValue && aTotalValue <= aToValue){
                        updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                            mChecklistKPIWeightAgeList[i].parameterName,
                            mChecklistKPIWeightAgeList[i].kpiColour,
                            aTotalValue)
                        break
                    }

                }else{
                    if (aFromValue != 0.0 && aToValue == 0.0){
                        if (aTotalValue >= aFromValue){
                            updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                                mChecklistKPIWeightAgeList[i].parameterName,
                                mChecklistKPIWeightAgeList[i].kpiColour,
                                aTotalValue)
                            break
                        }
                    }else{
                        if (aFromValue == 0.0){
                            if (aToValue != 0.0){
                                if (aTotalValue <= aToValue){
                                    updateWeightAgeKPI(mChecklistKPIWeightAgeList[i].kpiTitle,
                                        mChecklistKPIWeightAgeList[i].parameterName,
                                        mChecklistKPIWeightAgeList[i].kpiColour,
                                        aTotalValue)
                                    break
                                }
                            }
                        }
                    }
                }
                setTotalWeightInText(aTotalValue)
            }
            // Runs whether or not a band matched, so the total text is refreshed even when no band
            // covers the value.
            setTotalWeightInText(aTotalValue)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

}
