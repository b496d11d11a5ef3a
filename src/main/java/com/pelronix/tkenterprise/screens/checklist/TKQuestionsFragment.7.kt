package com.pelronix.tkenterprise.screens.checklist

import android.app.Dialog
import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistQuestionListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListModel
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKQuestionsFragment : Fragment(), Parcelable,
    TKChecklistQuestionListAdapter.OnActionClickedListener,View.OnClickListener{

    private val mTKHelper = TKHelper()
    private var mOnChecklistActionClickedListener: OnChecklistActionClickedListener? = null

    private var mChecklistQuestions = ArrayList<ChecklistQuestion>()
    private lateinit var mChecklistQuestionListAdapter: TKChecklistQuestionListAdapter
    var mContext: Context? = null


    private lateinit var mSignaturePath:String
    private lateinit var mEditText:TextInputEditText
    private lateinit var mEditTextLayOut:TextInputLayout
    private  var mIsComleted = -1
    private var mKPIWeightAgeHashMap: MutableMap<String, String> = HashMap()
    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter


    /**
     * Chooses the picker from the first List row: isMultiselect "0" gives the single-choice
     * dialog, any other value the multi-choice one. When the list has no row, the single-choice
     * dialog is used. Any exception is only printed, so no dialog appears.
     */
    private fun showFixedListChecklist(aListID:String,aChecklistQuestion:ChecklistQuestion,aEdit:TextInputEditText,aSpinnerLAY:TextInputLayout) {
        try{
            val listDataList: ArrayList<ListModel>
            val listValue: ArrayList<ListValue>
            listDataList = mDBHelper.getListData("List",aListID)
            listValue = mDBHelper.getListValue("ListValue",aListID)
            if( listDataList.isNotEmpty() )
            {
                if (listDataList[0].isMultiselect == "0") {
                    customSingleDialog(listValue, aEdit,aChecklistQuestion,aSpinnerLAY)

                } else {
                    customMultiDialog(listValue,aEdit,aChecklistQuestion,aSpinnerLAY)
                }
            }else{
                customSingleDialog(listValue,aEdit,aChecklistQuestion,aSpinnerLAY)
            }
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When aIsCompleted is "1" the dialog is read-only: OK is hidden and the field disabled, so
     * only Cancel closes it.
     */
    private fun popupComments(aComments:String,aChecklistQuestion:ChecklistQuestion,aImageView:ImageView,aIsCompleted:String,aQuestionTypeName:String) {

        try {
            val dialog = Dialog(mContext!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_checklist_comments)
            val window: Window? = dialog.window
            window!!.setLayout(
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

             val mEidtComments =dialog.findViewById<TextInputEditText>(R.id.edt_new_comments)
            val mEdittextLayout =dialog.findViewById<TextInputLayout>(R.id.edt_new_comments_layout)
          val mHeading =dialog.findViewById<TextView>(R.id.layout_inflate_signature_TXT_title)
          val mCancel =dialog.findViewById<TextView>(R.id.txt_comment_cancel)
          val mOk =dialog.findViewById<TextView>(R.id.txt_comment_ok)
                if(aIsCompleted =="1"){
                    mOk.visibility =View.GONE
                    mEidtComments.isEnabled =false
                }
            mEidtComments.setText(aComments)

            mCancel.setOnClickListener {
                dialog.dismiss()
            }

            mOk.setOnClickListener {

              val mCmnt =  "${mEidtComments.text}"
                // An empty comment raises an alert and keeps the dialog open, so a blank comment
                // is never stored.
                if(mCmnt =="")
                {
                    mTKHelper.showAlert(mContext!!,"Please enter your comments.")

                }else {
                    aChecklistQuestion.answerByQuestion.commentsText = mCmnt
                    updateModifyAns(aChecklistQuestion)
                    aImageView.setImageResource(R.drawable.ic_checklist_que_comment_yes)
                    // Only an "N/A" question gets its weightage applied. Any other type has its
                    // KPI entry dropped.
                    if(aQuestionTypeName =="N/A")
                        setKPIWeightAndColor(
                            aChecklistQuestion.checklistQuestionID!!,
                            aChecklistQuestion.weightage!!
                        )
                    else
                        mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)


                    dialog.dismiss()
                }
            }

            dialog.show()
            mTKHelper.setImageLableFontandColor(mHeading,mContext!!)
            mTKHelper.setGlobalSettingforfieldtittleoutline(mEidtComments,mEdittextLayout,mContext!!,false)
            editTextConcatFocusChangeListener(mEidtComments,mEdittextLayout)
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The outline style follows focus: true while the field has focus, false once it loses it.
     */
    fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout) {
        aEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        false
                    )
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        true
                    )
                }
            }

    }

    /**
     * Any exception here, including a null answerText, is only printed and the dialog is not
     * shown.
     */
    private fun customSingleDialog(
        aListID:ArrayList<ListValue>,
        aEdit: TextInputEditText,
        aChecklistQuestion: ChecklistQuestion,
        aSpinnerLAY: TextInputLayout,
    ) {
        try {

            // Only entries that carry a text are offered
            var aListFilerList = ArrayList<ListValue>()
            aListID.forEach {
            if (!it.textField.isNullOrEmpty()){
                aListFilerList.add(it)
            }
            }
            var aSelectedDataList = ArrayList<String>()

            // answerText holds one list value ID or a comma-separated run of them, e.g. "3,7"
            // marks the entries with IDs "3" and "7". The match ignores case.
            if (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty()) {
                if (aChecklistQuestion.answerByQuestion.answerText!!.contains(",")) {
                    aSelectedDataList =
                        aChecklistQuestion.answerByQuestion.answerText!!.split(",") as ArrayList<String>
                } else {
                    aSelectedDataList.add(aChecklistQuestion.answerByQuestion.answerText!!)
                }

                for (selectedItem in aSelectedDataList) {
                    for (item in aListFilerList) {
                        if (item.listValueID.equals(selectedItem, true)) {
                            item.isCheck = true
                        }
                    }
                }
            }
            var aAnswerDataList = ArrayList<ListValue>()

            val postOptionFor = ""
            if( !postOptionFor.isBlank()) {
                for (item in aListFilerList) {
                    if (item.listValueID =="") {
                        item.isCheck = true
                    }
                }
            }else{
                for (item in aListFilerList) {
                    for (selectedItem in aAnswerDataList) {
                        if (item.listValueID.equals(selectedItem.listValueID, false)) {
                            item.isCheck = true
                        }
                    }
                }
            }

            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so the dialog closes only through OK or Cancel. Both also clear
            // focus from the field.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.inflate_layout_filter)
            val aItemRC:RecyclerView = dialog.findViewById(R.id.list_item)
            val aOkTXT: TextView = dialog.findViewById(R.id.ok_TXT)
            val aListTXT: TextView = dialog.findViewById(R.id.lable_txt)
            val aCancelTXT: TextView = dialog.findViewById(R.id.cancel_TXT)
            val aNodataTXT:TextView = dialog.findViewById(R.id.no_list_data_found)
            val aEdtFilter: EditText = dialog.findViewById(R.id.item_search_EDT)
            aEdtFilter.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Each edit re-filters the text-bearing list, not the result of the previous
                // filter, so deleting characters widens the matches again.
                override fun afterTextChanged(aSearchCHR: Editable) {
                    filter(
                        aSearchCHR.toString(),
                        aListFilerList,
                        aNodataTXT,
                        aItemRC,
                        aChecklistQuestion.questionText
                    )
                }
            })

            aListTXT.text =aChecklistQuestion.questionText
            // An empty list shows the no-data text in place of the list.
            if (aListFilerList.size > 0) {
                aItemRC.visibility = View.VISIBLE
                aNodataTXT.visibility = View.GONE
            } else {
                aNodataTXT.visibility = View.VISIBLE
                aItemRC.visibility = View.GONE
                aNodataTXT.text = getString(R.string.no_data_found)
            }

            mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            aItemRC.layoutManager = mLayoutManager
            // Kept in a field because the OK handler reads the selection through
            // mSingleSelectionAdapter. Opening another dialog replaces it.
            mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
            aItemRC.adapter = mSingleSelectionAdapter
            dialog.show()

            aOkTXT.setOnClickListener {
                mTKHelper.hideKeyboard(mContext!!)
                val singleNAME: String =
                    mSingleSelectionAdapter.getDataName()
                // The field shows the chosen name, while the answer stores its list value ID.
                aSpinnerLAY.hint =""
                aEdit.setText(singleNAME)
                val singleID: String =
                    mSingleSelectionAdapter.getDataID()

                aChecklistQuestion.answerByQuestion.answerText =singleID


                updateModifyAns(aChecklistQuestion)
                // Holds the weightage of the chosen list value, so the KPI value is that single
                // weight, e.g. a weight of "4" sums to 4.
                val AgeList = ArrayList<String>()
                AgeList.add(
                    mDBHelperChecklist.getWeightAgeValueListValueID(
                        "ListValue",
                        singleID
                    )
                )


                if (AgeList.size > 0) {
                    val mKpiValue = mTKHelper.sumOFStringarray(AgeList)
                    // This question's old KPI entry is dropped before the new weight is set, so an
                    // earlier choice never carries over.
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,mKpiValue.toString())

                }else{
                    mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    setKPIWeightAndColor(aChecklistQuestion.checklistQuestionID!!,"0")

                }

                aEdit.clearFocus()
                dialog.dismiss()

            }
            aCancelTXT.setOnClickListener {
                aEdit.clearFocus()
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
