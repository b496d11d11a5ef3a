package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {

    lateinit var mView: View
    lateinit var aObjectModule: Module
    var mContext: Context? = null

    private var aMobileForm: MobileForm? = null
    private var mPassObject: Module? = null
    private var mContextBool = false
    private var mMenuLink = false
    private var mFormID = ""
    private var passTabId: String? = ""
    private var mBackstackCount = 0
    private var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField> =
        ArrayList<SubgridFieldToCoreField>()
    private var aSubgridSize: Int = 0
    private var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    private val mLogger: Logger = Logger()
    private lateinit var mTKHelper: TKHelper


    /**
     * These are shared by every instance, so the edited values in aCommonEditArrayList carry
     * across tabs and are not owned by a single fragment.
     */
    companion object {
        private var mFragmentManager: TKFragmentManager? = null
        var aCommonEditArrayList: ArrayList<CommonSaveValue> = ArrayList()

    }

    override fun onResume() {
        super.onResume()
        try {
            (activity)?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
            mBackstackCount = mFragmentManager!!.mBackStackCount
            val value = mBackstackCount
            // Saved edits are keyed by back stack depth as a string. They are restored only when
            // the fragment came from the menu link or is at least two levels deep. An empty saved
            // list leaves the current values untouched.
            when {
                mMenuLink && mContextBool -> {
                    var tempHashMap =
                        (activity as TKMainActivity).getEditBackStackHashMap(
                            mBackstackCount.toString()
                        )
                    if (tempHashMap.size > 0) {
                        aCommonEditArrayList.clear()
                        aCommonEditArrayList.addAll(tempHashMap)
                    }
                }
                value >= 2 && mContextBool -> {
                    var tempHashMap =
                        (activity as TKMainActivity).getEditBackStackHashMap(
                            mBackstackCount.toString()
                        )
                    if (tempHashMap.size > 0) {
                        aCommonEditArrayList.clear()
                        aCommonEditArrayList.addAll(tempHashMap)
                    }
                }
            }
            mTKHelper.setNotificationCountwithNavigation(
                mDBHelper,
                mView,
                mFragmentManager!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Drops both the shared edit values and the saved entry for the current depth, so a later
     * onResume at this depth has nothing to restore.
     */
    fun onResumeFragment() {
        mBackstackCount = mFragmentManager!!.mBackStackCount
        aCommonEditArrayList.clear()
        (activity as TKMainActivity).removeBackStackHashMap(mBackstackCount.toString())
    }

    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }

    private fun getcallMultiValues(
        aMobileFormSelectionID: String?, it: MobileFormSection,
    ) {
        try {
            val aMobileFormFieldColumnOne: ArrayList<MobileFormField>
            val aMobileFormFieldColumnTwo: ArrayList<MobileFormField>

            // Users of this type read fields straight from the database. All others get the lists
            // filtered by TKSecurityRole for the module.
            if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                aMobileFormFieldColumnOne =
                    mDBHelper.getMobileFormFieldColumnOne(
                        "MobileFormField",
                        aMobileFormSelectionID.toString()
                    )
                aMobileFormFieldColumnTwo =
                    mDBHelper.getMobileFormFieldColumnTwo(
                        "MobileFormField",
                        aMobileFormSelectionID.toString()
                    )

            } else {


                aMobileFormFieldColumnOne = TKSecurityRole(mContext!!).setFieldColumnOneSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID.toString()
                )

                aMobileFormFieldColumnTwo = TKSecurityRole(mContext!!).setFieldColumnTwoSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID.toString()
                )
            }
            // An empty column is skipped, so the section keeps whatever column list it already
            // had.
            if (aMobileFormFieldColumnOne.size > 0) {
                getFieldDetails(aMobileFormFieldColumnOne, it, "1")
            }
            if (aMobileFormFieldColumnTwo.size > 0) {
                getFieldDetails(aMobileFormFieldColumnTwo, it, "2")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The subgrid mapping is built before subgrid values are written to the core fields. Both use
     * mPassId, so that record must already be set.
     */
    fun saveDialogProcess() {
        if (aMobileForm != null) {
            SubGridToCoreFieldMapping(mContext!!).setSubGridToCoreFieldMapping(
                aObjectModule,
                aMobileForm!!,
                mPassId,
                "2"
            )
        }
        if (subgridFieldToCoreFieldList.size > 0) {
            mTKHelper.updateSubgridValueToCoreValue(
                mPassId,
                subgridFieldToCoreFieldList,
                mDBHelper
            )
        }

        setSaveButtonState(true)
        // The listener is told only when a tab ID and a module are both present. A blank tab ID
        // skips the notice without error.
        if (!passTabId.isNullOrBlank() && mPassObject != null) {
            onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                passTabId!!,
                mPassObject!!
            )
        }
        // The copy filter receives the shared edit list, so it sees values gathered by any tab
        // that wrote into it.
        mCopyModuleData.checkCopyDataFilter(
            mFormID,
            aObjectModule,
            aCommonEditArrayList,
            mPassId
        )

        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }
    }

    private fun getcallsingleValue(
        aMobileFormSelectionID: String?,
        it: MobileFormSection,
    ) {
        try {
            val aMobileFormFieldList: ArrayList<MobileFormField>
            if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                aMobileFormFieldList =
                    mDBHelper.getMobileFormFieldListwithsection(
                        "MobileFormField",
                        aMobileFormSelectionID!!
                    )
            } else {
                aMobileFormFieldList = TKSecurityRole(mContext!!).setFieldSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID ?: ""
                )
            }

            // aSubgridSize is never reset here and adds up across every section loaded. A field
            // counts only with subgrid and active set to "1" and deleted set to "0".
            if (aMobileFormFieldList.size > 0) {
                getAssignedToFieldIsAvailable(aMobileFormFieldList)
                aSubgridSize += aMobileFormFieldList.filter {
                    it.getIsSubgrid() == "1" &&
                            it.getIsActive() == "1" && it.getIsDeleted() == "0"
                }.size
                mLogger.e("subgrid size", "" + aSubgridSize)
                getFieldDetails(aMobileFormFieldList, it, "0")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops at the first AssignedTo field. The flag is only ever set to true, so one earlier hit
     * stays in effect for later sections.
     */
    private fun getAssignedToFieldIsAvailable(aMobileFormFieldList: ArrayList<MobileFormField>) {
        for (aMobileFormField in aMobileFormFieldList) {
            val aField: Field = mDBHelper.getFieldDetails(
                "Field",
                aMobileFormField.getFieldID()!!
            )
            if (aField.getInternalName() == "AssignedTo") {
                mAssignedToFieldAvailable = true
                break
            }
        }
    }

    fun getFieldDetails(
        aMobileFormFieldList: ArrayList<MobileFormField>,
        it: MobileFormSection,
        aType: String,
    ) {
        // Any database error is caught and printed, leaving the section's lists as they were.
        try {
            if (aMobileFormFieldList.size > 0) {
                val aCarePlanSettings: ArrayList<TKCareplanSettings> =
                    mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandOverShiftDate','HandOverShiftStartTime','HandOverShiftEndTime','HandoverShiftUserCarer','HandoverOutgoingShiftUserCarer','HandoverNotesName'")

                var isModuleEnabled = false
                if (!aCarePlanSettings.isNullOrEmpty()) {
                    val tempArray = aCarePlanSettings.filter {
                        it.getFieldValue().equals(aObjectModule.getInternalName(), true)
                    }
                    if (tempArray.isNotEmpty()) {
                        isModuleEnabled = true
                    }
                }

                // A module counts as the handover module when any of the listed handover settings
                // holds its internal name, compared case-insensitively. Only then are fields
                // hidden from the settings.
                if (isModuleEnabled) {
                    // Handover module: hide the reviewer fields that belong to the current notes status
                    val aStatusSettings: ArrayList<TKCareplanSettings> =
                        mDBHelper.getCarePlanSettingsValue("'HandoverNotesStatus','HandoverNSHandover','HandoverReviewedBy','HandoverReviewedByPhoto','HandoverNSActive'")
                    var mFieldName = ""
                    var mFieldPhotoName = ""
                    if (!aStatusSettings.isNullOrEmpty()) {
                        val aTempHashMap = mDBHelper.getCurrentItem(
                            aObjectModule.getInternalName(),
                            mPassId,
                            mType
                        )
                        val aTempCareSettingArray = aStatusSettings.filter {
                            it.getFieldName().equals("HandoverNotesStatus", true)
                        }
                        // Finds the list value the current record stores in the status field, then
                        // its display name. Example: the status setting names field "NoteStatus",
                        // the record holds a list value ID there, and its name is "Handover". If
                        // any status setting's value equals "Handover", the reviewer fields are
                        // resolved. When several settings match, the last one read wins.
                        for (aCareSettingPlan in aTempCareSettingArray) {
                            if (aTempHashMap.containsKey(aCareSettingPlan.getFieldValue())) {
                                val listValueId =
                                    aTempHashMap[aCareSettingPlan.getFieldValue()] ?: ""
                                val mListName =
                                    mDBHelper.getFieldListName("ListValue", listValueId)

                                val mTempArray = aStatusSettings.filter {
                                    it.getFieldValue().equals(mListName, true)
                                }
                                for (mTempCareSettings in mTempArray) {
                                    val mTempFieldArray = aStatusSettings.filter {
                                        it.getFieldName().equals("HandoverReviewedBy", true)
                                    }
                                    for (aCare in mTempFieldArray) {
                                        mFieldName = aCare.getFieldValue()
                                    }
                                    val mTempFieldPhotoArray = aStatusSettings.filter {
                                        it.getFieldName().equals("HandoverReviewedByPhoto", true)
                                    }
                                    for (aCare in mTempFieldPhotoArray) {
                                        mFieldPhotoName = aCare.getFieldValue()
                                    }
                                }
                            }
                        }
                    }

                    for (aMobileFormField in aMobileFormFieldList) {
                        val aFieldClickItem: Field = mDBHelper.getFieldDetails(
                            "Field",
                            aMobileFormField.getFieldID()!!, true
                        )

                        // Both reviewer names must be found before either field is hidden, so a
                        // status with only one of them configured hides nothing.
                        if (mFieldName.isNotEmpty() && mFieldPhotoName.isNotEmpty()) {
                            if (aFieldClickItem.getInternalName()
                                .equals(mFieldName, true) || aFieldClickItem.getInternalName()
                                    .equals(mFieldPhotoName, true)
                            ) {
                                aMobileFormField.setIsVisible("0")
                            }
                        }

                        // Any field whose internal name is itself a handover setting value is
                        // always hidden in this module, whatever the status.
                        val tempArray = aCarePlanSettings.filter { care ->
                            (care.getFieldValue().equals(aFieldClickItem.getInternalName(), true))
                        }
                        for (aCareItem in tempArray) {
                            aMobileFormField.setIsVisible("0")
                        }
                        aFieldClickItem.setMFieldSubTypeList(
                            mDBHelper.getFieldSubTypDetails(
                                "FieldSubType",
                                aFieldClickItem.getFieldSubTypeID()!!, aFieldClickItem.getFieldTypeID()!!
                            )
                        )
                        aMobileFormField.setMFieldList(aFieldClickItem)
                    }
                } else {
                    getAssignedToFieldIsAvailable(aMobileFormFieldList)
                    for (aMobileFormField in aMobileFormFieldList) {
                        val aFieldClickItem: Field = mDBHelper.getFieldDetails(
                            "Field",
                            aMobileFormField.getFieldID()!!, true
                        )
                        // Outside the handover module, a field whose lookup returns no ID gets no
                        // details attached and is still kept in the list.
                        if (!aFieldClickItem.getFieldID().isNullOrEmpty()) {
                            aFieldClickItem.setMFieldSubTypeList(
                                mDBHelper.getFieldSubTypDetails(
                                    "FieldSubType",
                                    aFieldClickItem.getFieldSubTypeID()!!, aFieldClickItem.getFieldTypeID()!!
                                )
                            )

                            aMobileFormField.setMFieldList(aFieldClickItem)
                        }
                    }
                }


                // The type chooses which section list receives the fields: "0" is single column,
                // "1" and "2" are the two columns. Any other value fills nothing.
                when (aType) {
                    "0" -> {
                        it.setMMobileFormFieldList(aMobileFormFieldList)
                    }
                    "1" -> {
                        it.setMMobileFormColOneList(aMobileFormFieldList)
                    }
                    "2" -> {
                        it.setMMobileFormColTwoList(aMobileFormFieldList)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
