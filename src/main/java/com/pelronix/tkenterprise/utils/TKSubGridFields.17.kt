package com.pelronix.tkenterprise.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

class TKSubGridFields : CommonValues {
    private val mTKHelper = TKHelper()

    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mBroadcastReceiverForSubgrid: BroadcastReceiver
    private var mContext: Context? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null

    // SubGrid.Spinner
    private var aFiledSubType: FieldSubType? = null

    /**
     * Builds the values to copy into the form from the first selected lookup record, one per
     * assigned field present in that record. Returns an empty list when there are no assignments
     * or nothing matches.
     */
    private fun getDataValues(
        aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>,
        lookUpPassData: LookUpPassData
    ): ArrayList<AddFormValue> {
        val mCommonSaveValueList: ArrayList<CommonSaveValue> = ArrayList()
        val mAddFormValueList: ArrayList<AddFormValue> = ArrayList()
        val mModuleFieldFromAssignment: ArrayList<Field> = ArrayList()
        val mSelectedValues: ArrayList<String> = ArrayList()

        if (aLookUpFieldAssignment.size != 0) {

            for (index in aLookUpFieldAssignment.indices) {
                val mSavedFiled: Field? =
                    aLookUpFieldAssignment[index].moduleFieldID?.let {
                        mDBHelper.getFieldDetails("Field", it)
                    }
                // Every assignment must resolve to a stored Field; a null moduleFieldID or a
                // missing record throws here.
                mModuleFieldFromAssignment.add(mSavedFiled!!)
            }
            var mDatabaseValue: HashMap<String, String> = HashMap()

            // Only the first selected id is used to read the lookup record. With no selection the
            // map stays empty and the result is an empty list. selectedId and internalName must be
            // non-null.
            if (lookUpPassData.selectedId?.size!! > 0) {
                mDatabaseValue = mDBHelper.getLookUpModuleValues(
                    lookUpPassData.internalName!!,
                    lookUpPassData.selectedId!![0]
                )
            }

            if (mModuleFieldFromAssignment.size > 0) {

                for (moduleIndex in mModuleFieldFromAssignment.indices) {
                    val commonSaveValue = CommonSaveValue()
                    // Keys in the record map are unique, so each assigned field adds at most one
                    // value.
                    for ((key, value) in mDatabaseValue) {
                        if (key == mModuleFieldFromAssignment[moduleIndex].internalName) {
                            commonSaveValue.internalName = key
                            commonSaveValue.value = value
                            commonSaveValue.fieldID = mModuleFieldFromAssignment[moduleIndex].fieldID
                            mCommonSaveValueList.add(commonSaveValue)
                        }
                    }
                }

            }

            if (mCommonSaveValueList.size > 0) {
                for (index in 0 until mCommonSaveValueList.size) {
                    val addFormValue = AddFormValue()

                    val lookUpFieldAssignmentInlineField = FieldLookUpFieldAssignment()

                    // For each matched value, the assignment is looked up again by this lookup
                    // field and the source field to find the target field, whose internalName
                    // receives the value.
                    val mLookUpFieldAssignment = mDBHelper.getFieldAssginedLookUp(
                        "FieldLookUpFieldAssignment",
                        lookUpPassData.fieldID!!,
                        mCommonSaveValueList[index].fieldID!!
                    )
                    val moduleField: Field = mDBHelper.getFieldDetails(
                        "Field",
                        mLookUpFieldAssignment.assignToFieldID.toString()
                    )
                    addFormValue.internalName = moduleField.internalName.toString()
                    addFormValue.value = mCommonSaveValueList[index].value.toString()

                    mAddFormValueList.add(addFormValue)
                }
            }
        }
        return mAddFormValueList
    }

    /**
     * Joins the ids with commas and no spaces, so ["a","b","c"] gives "a,b,c"; an empty list gives
     * "".
     */
    fun getData(selectedId: ArrayList<String>): String {
        var getData = ""
        for ((index, data) in selectedId.withIndex()) {
            getData = getData + data
            if (index + 1 != selectedId.size)
                getData = "$getData,"
        }
        return getData
    }

    fun setParetLayoutForLookUp(llDynamicParent: LinearLayout) {
        // Stored on TkEditFormTabController, so it is shared by every instance and replaced by the
        // next call.
        TkEditFormTabController.myDynamicLAY = llDynamicParent
    }

    /*------------------Starts----------SubGrid BroadCast Receiver-----------------Start-----*/
    fun registerSubGridBroadCasteReceiver(){
        // mContext and mBroadcastReceiverForSubgrid must be set first: a null context throws here,
        // and the lateinit receiver throws if it was never assigned.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        val filterForSubGrid = IntentFilter()
        filterForSubGrid.addAction(Utility.actionFilterSubgrid)
        filterForSubGrid.addAction("com.pelronix.tkenterprise.project.action.rich_text_subgrid")
        filterForSubGrid.addAction("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiverForSubgrid, filterForSubGrid)
    }
    fun unRegisterSubGridBroadCasteReceiver(){
        if (mLocalBroadcastManager != null) { // No need to remove receiver if we didn't add it
            mLocalBroadcastManager?.unregisterReceiver(mBroadcastReceiverForSubgrid)
        }
    }
    /*------------------Ends------------SubGrid BroadCast Receiver---------------------End------*/

    /*-----------------Starts----Lookup Both Lite And Full Function Methods------------Start-----*/
    fun lookUpCreationInEditForm(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText, mFragmentManager: TKFragmentManager,
        lookUpValue: String?, fromSourceFiled: Boolean, tvLableValue: AppCompatTextView,
        mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter,
        adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>,
        fromAdd: Boolean, fromEdit: Boolean, aSpinnerRel: RelativeLayout, aLookupAdd: ImageView,
        aLookupView: ImageView,
        mLookupPassAddData: LookUpPassData?, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType
        val mCommoField: Field = aFiledType
        // Stays "0" unless the subtype is LookupLite or LookupFull, the field has a lookup, and no
        // add pass data was given. A null isAdd on the first lookup also counts as "0".
        var mIsAdd = "0"
        if (aFiledSubType.internalName == "LookupLite" || aFiledSubType.internalName == "LookupFull") {
            val mFiledLookupIDList: ArrayList<FiledLookUp> =
                mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID.orEmpty())
            if (mFiledLookupIDList.size > 0) {
                mIsAdd =
                    if (mLookupPassAddData == null) {
                        mFiledLookupIDList[0].isAdd ?: "0"
                    } else {
                        "0"
                    }
                // Lookups on the User module never offer adding a record
                if (mDBHelper.getModule(
                        "Module",
                        mFiledLookupIDList[0].moduleID!!
                    ).internalName == "User"
                ) {
                    mIsAdd = "0"
                }
            }
        }
        aLookupView.visibility = View.VISIBLE

        try {
            // The text field only shows the chosen value; turning off focus, the keyboard and the
            // cursor makes taps act as a picker.
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.setShowSoftInputOnFocus(false)
            aSpinnerEDT.setCursorVisible(false)
            mTKHelper.hideFieldTitleSubGrid(subgridField, aFiledType, aSpinnerLAY, aSpinnerEDT)
            val mTag = FormTag()
            mTag.fieldName = mCommoField.fieldName
            mTag.internalName = mCommoField.internalName
            mTag.mFieldType = aFiledSubType.internalName
            mTag.commaSeparate = mCommoField.isCommaSeperated
            mTag.fieldID = mCommoField.fieldID
            // The tag carries the field metadata that later code reads back from this view.
            aSpinnerEDT.tag = mTag

            // Values other than "1" or "0" leave the required marking unchanged.
            if (mCommoField.isRequired.equals("1", ignoreCase = false)) {
                markRequiredInRed(aSpinnerLAY)
            } else if (mCommoField.isRequired.equals("0", ignoreCase = false)) {
                markNotRequired(aSpinnerLAY)
            }
            var aReadOnly = false
            // Read-only wins: isFieldEnabledSubGrid is only consulted when isReadOnly is "0". Any
            // other isReadOnly value leaves the enabled state as the views already had it.
            if (mCommoField.isReadOnly.equals("1", ignoreCase = false)) {
                aSpinnerEDT.isEnabled = false
                aLookupAdd.isEnabled = false
                aLookupView.isEnabled = false
                aReadOnly = true
            } else if (mCommoField.isReadOnly.equals("0", ignoreCase = false)) {
                aSpinnerEDT.isEnabled = true
                aLookupAdd.isEnabled = true
                aLookupView.isEnabled = true
                if (mCommoField.isFieldEnabledSubGrid.equals("1", ignoreCase = false)) {
                    aSpinnerEDT.isEnabled = true
                    aLookupAdd.isEnabled = true
                    aLookupView.isEnabled = true
                } else if (mCommoField.isFieldEnabledSubGrid.equals("0", ignoreCase = false)) {
                    aSpinnerEDT.isEnabled = false
                    aLookupAdd.isEnabled = false
                    aLookupView.isEnabled = false
                }
            }
            mTKHelper.setFiledLength(
                aSpinnerEDT, mCommoField.fieldLength
            )
            // Set Business Values to Filed

            val mTempMobileSubgridField: ArrayList<MobileSubgridField> =
                mDBHelper.getMobilbeSubgridField("MobileSubgridField", mCommoField.fieldID!!)
            var mFiledLookupIDList: ArrayList<FiledLookUp> = ArrayList()
            if (mTempMobileSubgridField.size > 0) {
                val mSourceFiledID = "" + mTempMobileSubgridField[0].sourceFieldID
                // If the first subgrid row names a source field other than the all-zero id,
                // lookups are read for that source field. Otherwise, and when there is no subgrid
                // row, they are read for this field's own id.
                mFiledLookupIDList = if (mSourceFiledID == "00000000-0000-0000-0000-000000000000") {
                    mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID!!)
                } else {
                    mDBHelper.getFiledLookupIDList("FieldLookup", mSourceFiledID)
                }
            } else {
                mFiledLookupIDList =
                    mDBHelper.getFiledLookupIDList("FieldLookup", mCommoField.fieldID!!)
            }
            // When a lookup exists, only the LookupLite and LookupFull subtypes get a value set;
            // other subtypes leave the text unchanged.
            if (mFiledLookupIDList.size > 0) {
                if (aFiledSubType.internalName.equals("LookupLite", ignoreCase = false)
                    || aFiledSubType.internalName.equals("LookupFull", ignoreCase = false)
                ) {
                    setlookupLiteSelectedValue(
                        aSpinnerLAY, aSpinnerEDT, mTag, lookUpValue ?: "",
                        mFiledLookupIDList, aFiledType, aFiledSubType
                    )
                    aSpinnerEDT.tag = mTag
                }
            } else {
                // Fields with no lookup show their value through the fixed-list path.
                setFixedListSelectedValue(
                    aSpinnerLAY,
                    aSpinnerEDT, mTag, lookUpValue ?: "", aFiledType, aFiledSubType
                )
            }
            // With adding allowed, the add icon opens the add flow, the view icon opens the
            // picker, and tapping the text field does nothing. Without it, the text field itself
            // opens the picker.
            if (mIsAdd == "1") {
                aLookupAdd.visibility = View.VISIBLE

                aSpinnerEDT.isClickable = false
                aLookupAdd.setOnClickListener(View.OnClickListener {
                    spinnerAddClick(
                        aFiledType, mobileSubgrid ?: MobileSubgrid(), aSpinnerEDT, aSpinnerLAY,
                        uniQueID, tkSubGridAdapter, adapterPosition, subGridType, itemValue, fromAdd
                    )
                })

                // Replaces any listener set on this view earlier, so taps on the text field do
                // nothing while the icons handle input.
                aSpinnerEDT.setOnClickListener { view -> }

                aLookupView.setOnClickListener(View.OnClickListener {
                    spinnerClickEdit(
                        aFiledType,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT, mTag, fromAdd, mobileSubgrid, uniQueID,
                        tkSubGridAdapter, adapterPosition, subGridType, itemValue
                    )
                })
            } else {
                aLookupAdd.visibility = View.GONE
                aSpinnerEDT.isClickable = true
                aSpinnerEDT.setOnClickListener(View.OnClickListener { view ->
                    spinnerClickEdit(
                        mCommoField,
                        aFiledSubType,
                        aSpinnerLAY,
                        aSpinnerEDT, mTag, fromAdd, mobileSubgrid, uniQueID, tkSubGridAdapter,
                        adapterPosition, subGridType, itemValue
                    )
                })
            }
            if (fromSourceFiled) {
                tvLableValue.tag = mTag
                // When fromSourceFiled is set, the label takes the same metadata and the value
                // just shown in the text field.
                tvLableValue.text = aSpinnerEDT.text
            }
            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT, aSpinnerLAY,
                    mContext!!, false, aReadOnly
                )
                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType, aFiledSubType.internalName!!
                )
            } else {
                // Outline styling depends on two row flags. When SubgridEditIconRecord is present,
                // only "1" applies it, whatever isDoneVisible is. When it is absent, styling
                // always applies if isDoneVisible is "0", and otherwise only for fields from a
                // linked subgrid.
                if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(
                            aSpinnerEDT, aSpinnerLAY,
                            mContext!!, false, aReadOnly
                        )
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    } else {
                        if (aFiledType.isFromLinkedSubgridEnabled()!!) {


                            mTKHelper.setGlobalSettingforfieldtittleoutline(
                                aSpinnerEDT,
                                aSpinnerLAY, mContext!!, false, aReadOnly
                            )
                        }
                    }
                }
                mTKHelper.setAlignmentFontSizeColor(
                    aSpinnerEDT,
                    aFiledType, aFiledSubType.internalName!!
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
