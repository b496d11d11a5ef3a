package com.pelronix.tkenterprise.screens

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TKAddFormFragment : BaseFragment(),
    ListenerEmbEdit, EmbeddedSubgridRefresh, Parcelable, MccModuleOnItemClickInterface.OnMccModule {

    /**
     * Initial hour and minute for the picker, as 24-hour values (0-23, 0-59), refreshed on every
     * timePickerDialog call.
     */
    private var mHours: Int = 0
    private var mMinutes: Int = 0

    fun timePickerDialog(aEditText: TextInputEditText,aEditTextInput: TextInputLayout,fieldFormat: String?,actionBilderSaveValue:ArrayList<ActionBuilderSaveValue>?,aSaveValue:CommonSaveValue,aFiledType:Field,aMobileFormField: MobileFormField,aFiledSubType: FieldSubType) {
        val cal: Calendar = Calendar.getInstance()
        // Only hour and minute are set on c when a time is picked; its date and seconds stay as
        // they were when the dialog opened.
        val c = Calendar.getInstance()
        // Start from the field's current time when it holds a valid value, otherwise from now
        if (aEditText.text.isNullOrEmpty() || !mTKHelper.isDateValid(
                aEditText.text.toString(),
                fieldFormat.toString()
            )
        ) {
            mHours = cal[Calendar.HOUR_OF_DAY]
            mMinutes = cal[Calendar.MINUTE]
        } else if (!aEditText.text.isNullOrEmpty()) {
            val fieldvalue = mTKHelper.convertDateTime(
                aEditText.text.toString(),
                fieldFormat.toString(),
                "HH:mm"
            )
                .toString()
                .split(":")
            // The text is first converted to "HH:mm", so "2:05 PM" gives 14 and 5.
            mHours = fieldvalue[0].toInt()
            mMinutes = fieldvalue[1].toInt()
        }

        // The last argument false shows a 12-hour clock, while the picked hourOfDay is still 0-23.
        val timePickerDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minute ->

                c.set(Calendar.HOUR_OF_DAY, hourOfDay)
                c.set(Calendar.MINUTE, minute)

                val aFormTag = aEditText.tag as FormTag
                if (!fieldFormat.isNullOrEmpty()) {
                    // This list is rebuilt on each pick, so it holds only this field's new value.
                    aTaskCommonVal = ArrayList<CommonSaveValue>()

                    if(aSaveValue.isActionBilder) {
                        val aTasCommonSaveVal = CommonSaveValue()
                        aTasCommonSaveVal.fieldName = aFormTag.fieldName
                        aTasCommonSaveVal.internalName = aFormTag.internalName
                        aTasCommonSaveVal.fieldType = aFormTag.mFieldType
                        aTasCommonSaveVal.value =
                            SimpleDateFormat(aFormTag.mFieldFormat).format(c.time)

                        aTaskCommonVal.add(aTasCommonSaveVal)
                        // The layout tag always stores the 24-hour "HH:mm" time, whatever format
                        // the field displays.
                        aEditTextInput.tag = SimpleDateFormat("HH:mm").format(c.time)
                        aEditText.setText(SimpleDateFormat(aFormTag.mFieldFormat).format(c.time))

                        // The field text and tag are set before this call, so the action builder
                        // receives the new value.
                        callDateChangeActionBuilder(aSaveValue,aFiledType,actionBilderSaveValue,aEditText, aEditTextInput, aFormTag, c,aTaskCommonVal)
                    }else{
                        aEditText.setText(SimpleDateFormat(aFormTag.mFieldFormat).format(c.time))
                    }
                } else
                    aEditText.setText(SimpleDateFormat("HH:mm").format(c.time))
            // These styling and error-clearing steps run for every picked time, whichever branch
            // set the text.
            mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText,aEditTextInput,mContext!!,false)
            mTKHelper.setAlignmentFontSizeColorCore(aEditText,aMobileFormField)
            aEditTextInput.tag = SimpleDateFormat("HH:mm").format(c.time)
            aEditTextInput.error = null
            aEditTextInput.isErrorEnabled = false

            }, mHours, mMinutes, false)

        timePickerDialog?.show()

        // Cancel triggers the leave action builder and leaves the field value unchanged.
        timePickerDialog?.setButton(
            DialogInterface.BUTTON_NEGATIVE, "Cancel"
        ) { _, _ ->
           callDateLeaveActionBuilder(aSaveValue,aFiledType,actionBilderSaveValue,aEditText, aEditTextInput)
        }

    }
    private fun filter(aSearchSTR:String?,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?) {
        val filteredlist: ArrayList<ListValue> = ArrayList()
        for (item in aItem) {
            // Case-insensitive substring match on textField or surName, both of which must be
            // non-null. An empty search matches every item.
            if (item.textField!!.toLowerCase().contains(aSearchSTR!!.toLowerCase()) || item.surName!!.toLowerCase().contains(aSearchSTR.toLowerCase())) {
                filteredlist.add(item)
            }
        }

        // An empty result hides the list and shows the no-record message instead.
        if (filteredlist.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filteredlist)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text ="No "+aFiledName!!.toLowerCase()+" found for \"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }
    private fun Multiselectfilter(aSearchSTR:String?,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?) {
        val filteredlist: ArrayList<ListValue> = ArrayList()
        for (item in aItem) {
            if (item.textField!!.toLowerCase().contains(aSearchSTR!!.toLowerCase()) || item.surName!!.toLowerCase().contains(aSearchSTR.toLowerCase())) {
                filteredlist.add(item)
            }
        }

        if (filteredlist.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mMultiSelectionAdapter.filterList(filteredlist)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text ="No "+aFiledName!!.toLowerCase()+" found for " + aSearchSTR
            aItemRC.visibility = View.GONE
        }
    }

    // Hides the keyboard when any view other than an EditText is touched
    fun setupUI(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { _: View?, _: MotionEvent? ->
                mTKHelper.hideKeyboard(mContext!!)
                // Returning false lets the touch continue to the view's normal handling after the
                // keyboard is hidden.
                false
            }
        }
        // Recurses through all descendants, so every non-EditText view in the tree hides the
        // keyboard when touched.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }
    private fun taskModule() {
        try {
            // The database read runs on IO, and the result is handed to the host activity on Main,
            // which must be a TKNavActivity.
            CoroutineScope(Dispatchers.IO).launch {
                val aModuleConfigTask = mDBHelper.getTaskModule("Module",mObjectModule.moduleID!!)
                withContext(Dispatchers.Main) {
                    (activity as TKNavActivity).taskModuleUpdate(aModuleConfigTask, this@TKAddFormFragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
