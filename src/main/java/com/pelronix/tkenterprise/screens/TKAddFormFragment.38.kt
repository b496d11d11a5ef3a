package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    @JvmField
    var mActionBuilder: TKActionBuilder? = null
    /**
     * This must be non-null before any focus event or alert, because it is dereferenced with !!
     * throughout.
     */
    private var mContext: Context? = null
    private lateinit var mTKHelper: TKHelper
    private lateinit var mLogger: Logger
    /**
     * This list is reassigned on each date action call. Reading it before the first call throws,
     * since it is lateinit.
     */
    private lateinit var aTaskCommonVal:ArrayList<CommonSaveValue>

    // Focus change handling of a date field: runs the field's date actions on focus, leave and change.
    private fun calenderFocusChangeListenerLambda134(
        aActionBuilderSaveValue:ArrayList<ActionBuilderSaveValue>?,
        aTKAddFormFragment:TKAddFormFragment,
        aEditText:TextInputEditText,
        aEditTextInputLAY:TextInputLayout,
        aMobileFormField: MobileFormField,
        aField: Field,
        aSaveValue: CommonSaveValue,
        aFMCalender: View?, hasfocus: Boolean) {
        // Any exception here, such as a null context, a failed cast or a short result list, is
        // only printed. The entries after the failing one are then not processed for this focus
        // event.
        try {
            aActionBuilderSaveValue?.let {  aSActionBuilderSaveValueSize ->
                for (i in aSActionBuilderSaveValueSize.indices) {
                    val mTriggerBuilderName = aSActionBuilderSaveValueSize[i].getTriggerOnTypeInternalName()
                    val mTriggerBuilderActionName = aSActionBuilderSaveValueSize[i].getTriggerActionInternalName()
                    val triggerBuilderID = aSActionBuilderSaveValueSize[i] as ActionBuilderSaveValue
                    // Leaving the field validates the date before any entry is dispatched. An
                    // invalid date is alerted and cleared here, so the actions below see either
                    // empty text or a valid date.
                    if (!hasfocus) {
                        aTKAddFormFragment.getMTKHelper().setGlobalSettingforfieldtittleoutline(aEditText,aEditTextInputLAY,aTKAddFormFragment.getMContext()!!,false)
                        aTKAddFormFragment.getMTKHelper().hideFieldTitle(aMobileFormField,aEditTextInputLAY,aEditText)
                        // dateEmpty is 1 for empty text and 0 otherwise. Only text with 0 is
                        // validated.
                        var dateEmpty = 0
                        if (aEditText.text.toString().isNullOrEmpty()) {
                            dateEmpty = 1
                        }
                        if (dateEmpty == 0) {
                            val dateCheck = aTKAddFormFragment.getMTKHelper()
                                .isDateValid(aEditText.text.toString(), aField.getFieldFormat().toString())
                            if (!dateCheck) {
                                aTKAddFormFragment.getMTKHelper().showAlert(aTKAddFormFragment.getMContext()!!, "Invalid Date ${aField.getFieldName()}")
                                // After the text is cleared, the remaining entries of this loop
                                // find the field empty, so the alert does not repeat for them.
                                aEditText.setText("")
                            }
                        }

                        if (mTriggerBuilderActionName.equals("ConcatAction", true))
                        {
                            // The action builder is given the current layout, fragment list and
                            // form ID before every concat lookup, once for each concat entry in
                            // the list.
                            aTKAddFormFragment.getMActionBuilder().getActionBuilderFunction(aTKAddFormFragment.getMContext(), aTKAddFormFragment.getMyDynamicLAY(),aTKAddFormFragment.getMFragmentList(), "1", aTKAddFormFragment.getMFormID())

                            val triggerBuilderName = aTKAddFormFragment.getMActionBuilder().checkConcatActionBuilder(aField.getFieldID() ?: "", "FieldOnLeave")

                            if (triggerBuilderName.size > 0) {
                                // Index 0 of the lookup result is read as the field ID and index 1
                                // as the value. Both are only logged.
                                aTKAddFormFragment.getMLogger().e("FieldId", triggerBuilderName[0])
                                aTKAddFormFragment.getMLogger().e("Value", triggerBuilderName[1])
                            }

                        }
                        else if(!triggerBuilderID.getActionValue1().equals(aField.getInternalName(), true)
                            && !triggerBuilderID.getActionValue2().equals(aField.getInternalName(), true)
                            && !triggerBuilderID.getActionValue3().equals(aField.getInternalName(), true)
                            && !triggerBuilderID.getActionValue4().equals(aField.getInternalName(), true)) {

                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == "FieldOnLeave")) {
                                val actionBuilderDateList =
                                    ArrayList<ActionBuilderSaveValue>()
                                actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                // Each entry is passed in its own one-element list, so only that
                                // entry's action runs.
                                aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,mTriggerBuilderName.toString())
                                actionBuilderDateList.clear()
                            }

                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == "FieldOnChange")) {
                                // While the old value is null, change actions never fire for this
                                // field. The old value only advances when an action runs, so each
                                // change is measured against the value that last triggered one.
                                if (aSaveValue.getDateOldValue() != null && aSaveValue.getDateOldValue() != aEditText.text.toString()) {
                                    val actionBuilderDateList =
                                        ArrayList<ActionBuilderSaveValue>()
                                    actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                    aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,mTriggerBuilderName.toString())
                                    actionBuilderDateList.clear()
                                    aSaveValue.setDateOldValue(aEditText.text.toString())
                                }
                            }
                        }
                        else{
                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == "FieldOnLeave")) {
                                val dateEmpty = aEditText.text.toString().isEmpty()
                                if (!dateEmpty) {
                                    val dateCheck =
                                       aTKAddFormFragment.getMTKHelper().isDateValid(aEditText.text.toString(), aField.getFieldFormat().toString())
                                    if (!dateCheck) {
                                        aTKAddFormFragment.getMTKHelper().showAlert(
                                            aTKAddFormFragment.getMContext()!!,
                                            "Invalid Date ${aField.getFieldName()}"
                                        )
                                    } else {

                                        val actionBuilderDateList =
                                            ArrayList<ActionBuilderSaveValue>()
                                        actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                        aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,mTriggerBuilderName.toString())
                                        actionBuilderDateList.clear()
                                    }
                                }
                            }

                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == "FieldOnChange")) {
                                // Here the old value advances only after a non-empty, valid date
                                // has run the action. An empty or invalid entry leaves it
                                // unchanged, so the same change is detected again on the next
                                // leave.
                                if (aSaveValue.getDateOldValue() != null && aSaveValue.getDateOldValue() != aEditText.text.toString()) {
                                    val dateEmpty = aEditText.text.toString().isEmpty()
                                    if (!dateEmpty) {
                                        val dateCheck =
                                            aTKAddFormFragment.getMTKHelper().isDateValid(aEditText.text.toString(), aField.getFieldFormat().toString())
                                        if (!dateCheck) {
                                            aTKAddFormFragment.getMTKHelper().showAlert(
                                                aTKAddFormFragment.getMContext()!!,
                                                "Invalid Date ${aField.getFieldName()}"
                                            )
                                        } else {
                                            val actionBuilderDateList =
                                                ArrayList<ActionBuilderSaveValue>()
                                            actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                            aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,mTriggerBuilderName.toString())
                                            actionBuilderDateList.clear()
                                            aSaveValue.setDateOldValue(aEditText.text.toString())
                                        }
                                    }
                                }
                            }
                        }

                    }
                    if (hasfocus) {

                        aTKAddFormFragment.getMTKHelper().setGlobalSettingforfieldtittleoutline(aEditText,aEditTextInputLAY,aTKAddFormFragment.getMContext()!!,true)

                        aTKAddFormFragment.getMTKHelper().hideFieldTitle(aMobileFormField,aEditTextInputLAY,aEditText)
                        if (mTriggerBuilderActionName.equals("ConcatAction", true))
                        {

                            // This is the focus counterpart of the concat handling on leave: the
                            // same setup runs, and the lookup then uses "FieldOnFocus".
                            aTKAddFormFragment.getMActionBuilder().getActionBuilderFunction(aTKAddFormFragment.getMContext(), aTKAddFormFragment.getMyDynamicLAY(),aTKAddFormFragment.getMFragmentList(), "1", aTKAddFormFragment.getMFormID())

                            val triggerBuilderName = aTKAddFormFragment.getMActionBuilder().checkConcatActionBuilder(aField.getFieldID() ?: "", "FieldOnFocus")

                            if (triggerBuilderName.size > 0) {
                                aTKAddFormFragment.getMLogger().e("FieldId", triggerBuilderName[0])
                                aTKAddFormFragment.getMLogger().e("Value", triggerBuilderName[1])
                            }

                        }
                        else {
                            // The context must be a TKMainActivity. Any other context throws here,
                            // and the catch then ends this event. The keyboard is shown once for
                            // each non-concat entry.
                            aTKAddFormFragment.getMTKHelper().show_keyboard(aTKAddFormFragment.getMContext()!! as TKMainActivity)

                            if(!triggerBuilderID.getActionValue1().equals(aField.getInternalName(), true)
                                && !triggerBuilderID.getActionValue2().equals(aField.getInternalName(), true)
                                && !triggerBuilderID.getActionValue3().equals(aField.getInternalName(), true)
                                && !triggerBuilderID.getActionValue4().equals(aField.getInternalName(), true)) {

                                // When this field is not an operand, focus actions run without any
                                // date check, even on empty text.
                                if (aSaveValue.isActionBilder() && mTriggerBuilderName == "FieldOnFocus") {
                                    val actionBuilderDateList =
                                        ArrayList<ActionBuilderSaveValue>()
                                    actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                    aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,"FieldOnFocus")
                                    actionBuilderDateList.clear()
                                }
                            }
                            else{
                                if (aSaveValue.isActionBilder() && mTriggerBuilderName == "FieldOnFocus") {
                                    val dateEmpty = aEditText.text.toString().isEmpty()
                                    if (!dateEmpty) {
                                        val dateCheck =
                                           aTKAddFormFragment.getMTKHelper().isDateValid(aEditText.text.toString(), aField.getFieldFormat().toString())
                                        // On focus an invalid date is alerted but left in place.
                                        // Only leaving the field clears it.
                                        if(dateCheck) {

                                            val actionBuilderDateList =
                                                ArrayList<ActionBuilderSaveValue>()
                                            actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                            aTKAddFormFragment.dateAndTimeActionBuilder(aEditText,aEditTextInputLAY,aField,actionBuilderDateList,aSaveValue,"FieldOnFocus")
                                            actionBuilderDateList.clear()
                                        }
                                        else {
                                            aTKAddFormFragment.getMTKHelper().showAlert(
                                                aTKAddFormFragment.getMContext()!!,
                                                "Invalid Date ${aField.getFieldName()}"
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun dateAndTimeActionBuilder(aEditText:TextInputEditText,aEditTextInputLAY:TextInputLayout,  aField: Field,actionBilderSaveValue:ArrayList<ActionBuilderSaveValue>?,aSaveValue: CommonSaveValue,aAction:String){
        val formTag = aEditText.tag as FormTag
        // The shared list is replaced on every call, so it holds only this field's single entry
        // for the setDateAction calls below.
        aTaskCommonVal = ArrayList()

        val aTaskSaveCommonValue = CommonSaveValue()
        aTaskSaveCommonValue.setFieldName(formTag.getFieldName())
        aTaskSaveCommonValue.setInternalName(formTag.getInternalName())
        aTaskSaveCommonValue.setFieldType(formTag.getMFieldType())
        // The stored value is the typed text converted from the field format into the same field
        // format, not a database format.
        aTaskSaveCommonValue.setValue(mTKHelper.convertDateTime(aEditText.text.toString(), aField.getFieldFormat().toString(), aField.getFieldFormat().toString()))
        aTaskCommonVal.add(aTaskSaveCommonValue)

        // The layout tag holds the same date in the database format, which is looked up from the
        // field format with "DataBase" appended. The visible text stays in the field format.
        aEditTextInputLAY.setTag(mTKHelper.convertDateTime(aEditText.text.toString(), aField.getFieldFormat().toString(),
            mTKHelper.getDateTimeFormatBasedOnAction("" + aField.getFieldFormat()+"DataBase")))

        aEditText.setText(
            mTKHelper.convertDateTime(
            aEditText.text.toString(),
            aField.getFieldFormat().toString(),
            aField.getFieldFormat().toString()))

        try {
            actionBilderSaveValue?.let { aSActionBuilderSaveValueSize ->

                for (i in aSActionBuilderSaveValueSize.indices) {
                    val mTriggerBuilderName = aSActionBuilderSaveValueSize[i].getTriggerOnTypeInternalName()
                    val mTriggerBuilderActionName = aSActionBuilderSaveValueSize[i].getTriggerActionInternalName()
                    val triggerBuilderID = aSActionBuilderSaveValueSize[i] as ActionBuilderSaveValue
                    // Concat entries are skipped here. They are handled only by the focus handler.
                    if(!mTriggerBuilderActionName.equals("ConcatAction", true)) {
                        // When this field is one of the action operands, setDateAction runs only
                        // on a non-empty, valid date. When it is not, the action runs on the text
                        // as it stands.
                        if (triggerBuilderID.getActionValue1().equals(aField.getInternalName(), true)
                            || triggerBuilderID.getActionValue2().equals(aField.getInternalName(), true)
                            || triggerBuilderID.getActionValue3().equals(aField.getInternalName(), true)
                            || triggerBuilderID.getActionValue4().equals(aField.getInternalName(), true)) {

                            // Only entries whose trigger name equals aAction run. The focus
                            // handler passes each entry's own trigger name, so this holds for
                            // every entry it sends.
                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == aAction)) {

                                val dateEmpty = aEditText.text.toString().isNullOrEmpty()
                                if (!dateEmpty) {
                                    val dateCheck =
                                        mTKHelper.isDateValid(aEditText.text.toString(), aField.getFieldFormat().toString())
                                    if (dateCheck) {
                                        val actionBuilderDateList =
                                            ArrayList<ActionBuilderSaveValue>()
                                        actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                        // Whatever setDateAction returns, the text is afterwards
                                        // converted again into the field format.
                                        if (getMActionBuilder().setDateAction(
                                                "" + "Date",
                                                aTaskCommonVal,
                                                actionBuilderDateList
                                            )
                                        ) {
                                            aEditText.setText(
                                                mTKHelper.convertDateTime(
                                                    aEditText.text.toString(),
                                                    aField.getFieldFormat().toString(),
                                                    aField.getFieldFormat().toString()
                                                )
                                            )
                                        }
                                        else{
                                            aEditText.setText(
                                                mTKHelper.convertDateTime(
                                                    aEditText.text.toString(),
                                                    aField.getFieldFormat().toString(),
                                                    aField.getFieldFormat().toString()
                                                )
                                            )
                                        }

                                    } else {
                                        // An invalid date is alerted but not cleared here, and the
                                        // action is not run.
                                        mTKHelper.showAlert(
                                            mContext!!,
                                            "Invalid Date ${aField.getFieldName()}"
                                        )
                                    }
                                }
                            }
                        }
                        else {

                            if (aSaveValue.isActionBilder() && (mTriggerBuilderName == aAction)) {
                                val actionBuilderDateList =
                                    ArrayList<ActionBuilderSaveValue>()
                                actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])
                                if (getMActionBuilder().setDateAction(
                                        "" + "Date",
                                        aTaskCommonVal,
                                        actionBuilderDateList
                                    )
                                ) {
                                    aEditText.setText(
                                        mTKHelper.convertDateTime(
                                            aEditText.text.toString(),
                                            aField.getFieldFormat().toString(),
                                            aField.getFieldFormat().toString()
                                        )
                                    )
                                }
                                else{

                                    aEditText.setText(
                                        mTKHelper.convertDateTime(
                                            aEditText.text.toString(),
                                            aField.getFieldFormat().toString(),
                                            aField.getFieldFormat().toString()
                                        )
                                    )
                                }

                            }
                        }
                    }


                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun FLUpdateDateTimeActionBuilder(aEditText:TextInputEditText,aEditTextInputLAY:TextInputLayout,  aField: Field,actionBilderSaveValue:ArrayList<ActionBuilderSaveValue>?,aSaveValue: CommonSaveValue,aAction:String,aFLUpdateDate:ArrayList<TriggerBuilderFLDateChangeMapping>){
        val formTag = aEditText.tag as FormTag
        // The shared list is replaced here as well, so it holds only this field's entry.
        aTaskCommonVal = ArrayList()

        val aTaskSaveCommonValue = CommonSaveValue()
        aTaskSaveCommonValue.setFieldName(formTag.getFieldName())
        aTaskSaveCommonValue.setInternalName(formTag.getInternalName())
        aTaskSaveCommonValue.setFieldType(formTag.getMFieldType())
        // Unlike dateAndTimeActionBuilder, this stores the raw text without format conversion.
        aTaskSaveCommonValue.setValue(aEditText.text.toString())
        aTaskCommonVal.add(aTaskSaveCommonValue)

        try {
            actionBilderSaveValue?.let { aSActionBuilderSaveValueSize ->

                for (i in aSActionBuilderSaveValueSize.indices) {
                    val mTriggerBuilderName = aSActionBuilderSaveValueSize[i].getTriggerOnTypeInternalName()
                    aSActionBuilderSaveValueSize[i].getTriggerActionInternalName()
                    val triggerBuilderID = aSActionBuilderSaveValueSize[i] as ActionBuilderSaveValue

                    // One single-entry list is shared by all matching mappings of this entry.
                    if (aSaveValue.isActionBilder() && (mTriggerBuilderName == aAction)) {

                        val actionBuilderDateList =
                            ArrayList<ActionBuilderSaveValue>()
                        actionBuilderDateList.add(aSActionBuilderSaveValueSize[i])


                        // Every mapping whose trigger builder ID equals this entry's, compared
                        // case-sensitively, is applied in list order. If no mapping matches, this
                        // entry updates nothing.
                        for (ik in aFLUpdateDate.indices)
                        {
                            if(aFLUpdateDate[ik].getTriggerBuilderID().equals(triggerBuilderID.getTriggerBuilderID(),false))
                            {
                                val mField = getMDBHelper().getFieldDetails(
                                    "Field",
                                    "" + aFLUpdateDate[ik].getSaveOnFieldID()
                                )
                                // The internal name of the save-on field is written into the
                                // mapping before the action uses it. It stays set on the mapping
                                // object after this call.
                                aFLUpdateDate[ik].setSaveOnFieldInternalName(mField.getInternalName())
                                getMActionBuilder().setFLUpadteDateAction("" + "Date", aTaskCommonVal, actionBuilderDateList,aFLUpdateDate[ik],true)

                            }

                        }

                    }

                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
