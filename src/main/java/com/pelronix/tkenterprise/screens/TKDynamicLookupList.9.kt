package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R.id.dynamic_parent_layout
import com.pelronix.tkenterprise.R.id.form_RadioGroup_layout
import com.pelronix.tkenterprise.R.id.form_SwitchCompat_layout
import com.pelronix.tkenterprise.R.id.form_add_EDT
import com.pelronix.tkenterprise.R.id.form_add_mul_EDT
import com.pelronix.tkenterprise.R.id.form_checkbox
import com.pelronix.tkenterprise.R.id.form_checkbox_layout
import com.pelronix.tkenterprise.R.id.form_location_EDT
import com.pelronix.tkenterprise.R.id.form_location_LAY
import com.pelronix.tkenterprise.R.id.form_radio_group
import com.pelronix.tkenterprise.R.id.form_spinner_EDT
import com.pelronix.tkenterprise.R.id.form_spinner_LAY
import com.pelronix.tkenterprise.R.id.form_switch
import com.pelronix.tkenterprise.R.id.ll_dynamic_filter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@Suppress("UNCHECKED_CAST", "DEPRECATION", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VARIABLE",
    "LocalVariableName"
)
/**
 * Fragment that reads a dynamic filter form, copies its values into saved filter entries, and
 * flags list rows with "is_HighLight_" for highlighting.
 */
class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener {
    lateinit var mView: View
    private var tkUIFields: TKUiFields? = null
    lateinit var mPassObject: Module
    lateinit var mMobileView: MobileView
    var mFilterID: String? = null
    private var mobileViewListList : ArrayList<MobileViewList> = ArrayList()

    private var dynamicList : ArrayList<HashMap<String, String>> = ArrayList()
    private var dynamicSubList: LinkedHashMap<String, ArrayList<SubListArray>> = LinkedHashMap()

    private lateinit var mFilterFunction: TKFilterFunction

    private lateinit var mActionBuilder: TKActionBuilder
    private var mOffset = 0

    private val mTKHelper: TKHelper = TKHelper()
    private var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()

    private fun getFormValue() {
        TKHelper().hideKeyboard(activity!!)
        val aParentLayout = mView.findViewById<LinearLayout>(ll_dynamic_filter)!!
        val aParentCount = aParentLayout.childCount
        val aFormValue = ArrayList<AddFormValue>()
        if (0 < aParentCount) {
            var aParent: Int
            aParent = 0
            // Reads every child but the last inside the loop, then the last one below, so all
            // indices 0..count-1 are visited. With 3 children the loop reads 0 and 1, then 2 is
            // read after it. With 1 child the loop is skipped and only child 0 is read.
            while (aParent + 1 < aParentCount) {
                val aSingleParentLayout = mView.findViewById<LinearLayout>(ll_dynamic_filter)
                    ?.getChildAt(aParent)
                getSingleFormValue(aSingleParentLayout!!, aFormValue, aParent)
                ++aParent
            }
            getSingleFormValue(
                mView.findViewById<LinearLayout>(ll_dynamic_filter)?.getChildAt(aParent)!!,
                aFormValue,
                aParent
            )
        }

        // Only internal names already in aSaveFilterList take a value; form values with no match
        // are dropped. If several saved entries share a name, each gets the value. If several form
        // rows share a name, the last row wins.
        for (i in aFormValue.indices) {
            val aAddValue = aFormValue[i]

            val lSaveFilterListSize = aSaveFilterList.size
            for (j in 0 until lSaveFilterListSize) {
                val AFilterSaveValue = aSaveFilterList[j]

                if(aAddValue.internalName == AFilterSaveValue.internalName) {
                    AFilterSaveValue.value = aAddValue.value
                }
            }
        }
    }

    private fun getSingleFormValue(
        parentView: View,
        aFormValue: ArrayList<AddFormValue>,
        aChild: Int
    ) {
        val aDynamicLayout = parentView.findViewById<LinearLayout>(dynamic_parent_layout)
        val aChildCount = aDynamicLayout.childCount
        if (0 < aChildCount) {
            var j: Int
            j = 0
            while (j < aChildCount) {
                val aFormAdapterValue = aDynamicLayout.getChildAt(j)
                val mFormValue = AddFormValue()
                if (aFormAdapterValue.findViewById<View>(form_add_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_EDT)
                    if (mTKHelper.checkEditTextTag(aEditView)) {
                        tkUIFields?.getEditTextTagValue(aEditView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_add_mul_EDT) != null) {
                    val aEditView =
                        aFormAdapterValue.findViewById<TextInputEditText>(form_add_mul_EDT)
                    if (mTKHelper.checkEditTextTag(aEditView)) {
                        tkUIFields?.getMultiTextTagValue(aEditView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_spinner_LAY) != null) {
                    val aSpinLay =
                        aFormAdapterValue.findViewById<TextInputLayout>(form_spinner_LAY)
                    val aSpinView =
                        aFormAdapterValue.findViewById<View>(form_spinner_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aSpinView)) {
                        tkUIFields?.getSpinnerTagValue(aSpinView, mFormValue, aChild, aSpinLay)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_RadioGroup_layout) != null) {
                    val aRadioView =
                        aFormAdapterValue.findViewById<View>(form_radio_group) as RadioGroup
                    val aRadioLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_RadioGroup_layout)
                    if (mTKHelper.checkEditTextTag(aRadioLayout)) {
                        tkUIFields?.getRadioGroupTagValue(aRadioLayout, aRadioView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_SwitchCompat_layout) != null) {
                    val aSwitchButton =
                        aFormAdapterValue.findViewById<View>(form_switch) as SwitchCompat
                    val aSwitchLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_SwitchCompat_layout)
                    if (mTKHelper.checkEditTextTag(aSwitchLayout)) {
                        tkUIFields?.getSwitchTagValue(aSwitchLayout, mFormValue, aChild, aSwitchButton)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_checkbox_layout) != null) {
                    val aCheckboxLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_checkbox_layout)
                    val aCheckboxButton =
                        aFormAdapterValue.findViewById<View>(form_checkbox) as AppCompatCheckBox
                    if (mTKHelper.checkEditTextTag(aCheckboxLayout)) {
                        tkUIFields?.getCheckBoxTagValue(aCheckboxLayout, mFormValue, aChild, aCheckboxButton)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_location_LAY) != null) {
                    val aGeoEdt =
                        aFormAdapterValue.findViewById<View>(form_location_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aGeoEdt)) {
                        val aFormTag = tkUIFields?.getGeoLocationEditTextTagValue(aGeoEdt, mFormValue, aChild)
                        // aFormTag is asserted non-null, so tkUIFields must be set before this
                        // runs. Only tags with a non-empty value are appended to the shared list
                        // on TKDynamicLookupTabController. The list is appended to, not replaced,
                        // on each read.
                        if ((aFormTag!!.mValue != "") && !aFormTag.mValue.isNullOrEmpty()) {
                            TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
                                .add(aFormTag)
                        }
                    }
                }
                // One AddFormValue is added per row, even when no known widget id was found in it.
                // A row holding several widget ids fills the same object in turn.
                aFormValue.add(mFormValue)
                j++
            }
        }
    }

    private fun setSingleFormValue(parentView: View, aFormValue: ArrayList<AddFormValue>, aChild: Int) {
        val aLinearlayout: LinearLayout? = parentView.findViewById<LinearLayout>(dynamic_parent_layout)
        val aChildCount = aLinearlayout!!.childCount
        if (0 < aChildCount) {
            var j: Int
            j = 0
            while (j < aChildCount) {
                val aFormAdapterValue = aLinearlayout.getChildAt(j)
                // Resets each widget to empty. Widgets whose tag is null are left as they are.
                if (aFormAdapterValue.findViewById<View>(form_add_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_EDT)
                    if(aEditView.getTag() != null) {
                        val aTag: FormTag = aEditView.getTag() as FormTag
                        aTag.mValue = ""
                        aEditView.setTag(aTag)
                        aEditView.setText("")
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_add_mul_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_mul_EDT)
                    if(aEditView.getTag() != null) {
                        val aTag: FormTag = aEditView.getTag() as FormTag
                        aTag.mValue = ""
                        aEditView.setTag(aTag)
                        aEditView.setText("")
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_spinner_LAY) != null) {
                    val aSpinLay = aFormAdapterValue.findViewById<TextInputLayout>(form_spinner_LAY)
                    val aSpinView = aFormAdapterValue.findViewById<View>(form_spinner_EDT) as TextInputEditText
                    if(aSpinView.getTag() != null) {
                        val aTag: FormTag = aSpinView.getTag() as FormTag
                        aTag.mValue = ""
                        aSpinView.setTag(aTag)
                        aSpinView.setText("")
                        // A multi-select spinner whose layout already has a tag gets an empty
                        // MobileViewList list. Every other case stores an empty string in the
                        // layout tag.
                        if(aTag.multiSelect.equals("1")) {
                            if(aSpinLay.getTag() != null) {
                                aSpinLay.setTag(ArrayList<MobileViewList>())
                            } else {
                                aSpinLay.setTag("")
                            }
                        } else {
                            if(aSpinLay.getTag() != null)
                                aSpinLay.setTag("")
                            else
                                aSpinLay.setTag("")
                        }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_checkbox_layout) != null) {
                    val aCheckboxLayout = aFormAdapterValue.findViewById<LinearLayout>(form_checkbox_layout)
                    val aCheckboxButton = aFormAdapterValue.findViewById<View>(form_checkbox) as AppCompatCheckBox
                    if(aCheckboxLayout.getTag() != null) {
                        val aTag: FormTag = aCheckboxLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aCheckboxLayout.setTag(aTag)
                        aCheckboxButton.let { it -> it.isChecked = false }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_SwitchCompat_layout) != null) {
                    val aSwitchLayout = aFormAdapterValue.findViewById<LinearLayout>(form_SwitchCompat_layout)
                    val aSwitchButton = aFormAdapterValue.findViewById<View>(form_switch) as SwitchCompat
                    if(aSwitchLayout.getTag() != null) {
                        val aTag: FormTag = aSwitchLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aSwitchLayout  .setTag(aTag)
                        aSwitchButton?.let { it -> it.isChecked = false }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_RadioGroup_layout) != null) {
                    val aRadioLayout = aFormAdapterValue.findViewById<LinearLayout>(form_RadioGroup_layout)
                    val aRadioView = aFormAdapterValue.findViewById<View>(form_radio_group) as RadioGroup
                    if(aRadioLayout.getTag() != null) {
                        val aTag: FormTag = aRadioLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aRadioLayout.setTag(aTag)
                        val radioCount: Int = aRadioView.childCount
                        if (0 < radioCount) {
                            var radioCount_Local: Int
                            radioCount_Local = 0
                            while (radioCount_Local < radioCount) {
                                val aRadioButton = aRadioView.getChildAt(radioCount_Local)
                                if (aRadioButton is RadioButton) {
                                    aRadioButton.setChecked(false)
                                    if(radioCount_Local == radioCount_Local) {
                                        if(aRadioButton.isChecked()) {
                                        }
                                    }
                                }
                                radioCount_Local++
                            }
                        }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_location_LAY) != null) {
                    val aGeoEdt = aFormAdapterValue.findViewById<View>(form_location_EDT) as TextInputEditText
                    if(aGeoEdt.getTag() != null) {
                        val aTag: FormTag = aGeoEdt.getTag() as FormTag
                        aTag.mValue = ""
                        // Clearing a location also zeroes its coordinates, so a stale position
                        // cannot remain behind an empty text.
                        aTag.mLat = 0.toDouble()
                        aTag.mLong = 0.toDouble()
                        aGeoEdt.setTag(aTag)
                        aGeoEdt.setText("")
                    }
                }
                j++
            }
        }
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    private fun CheckFilterCondtion_View() {
        try {
            if (dynamicList.size > 0) {
                for (DynamicList in dynamicList) {
                    // For each row, the view item value is set before the row is tested against
                    // mFilterID.
                    mFilterFunction.setViewItemValue(DynamicList)

                    // The filter check receives a copy of the row, so changes made during the
                    // check do not alter dynamicList itself.
                    val aObject = LinkedHashMap<String, String?>(DynamicList)
                    val aInternalName = mPassObject.internalName ?: ""
                    aInternalName.plus("ID")

                    val isContains = mFilterFunction.getFilterSubgridItem(
                        mFilterID,  aInternalName, aObject
                    )

                    if (isContains) {
                        // Every row gets an explicit "1" or "0", so a flag from an earlier pass is
                        // overwritten.
                        DynamicList["is_HighLight_"] = "1"
                    } else {
                        DynamicList["is_HighLight_"] = "0"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun CheckFilterCondtion_ExpandListView() {
        try {
            if (dynamicSubList.size > 0) {

                for ((key, value) in dynamicSubList) {

                    if (value.size > 0) {
                        for (aSubList in value) {
                            val aInternalName = mPassObject.internalName ?: ""
                            aInternalName.plus("ID")

                            mFilterFunction.getFilterSubgridItem(
                                mFilterID,  aInternalName, aSubList as LinkedHashMap<String, String?>
                            )

                            // Every sub-list row reached here is flagged "1".
                            aSubList["is_HighLight_"] = "1"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun GetActionColorView() {
        try {
            // Uses the tab id of the first mobileViewListList entry. An empty list throws, and
            // that exception is caught below, leaving the colour unchanged.
            val aActionList = mActionBuilder.checkActionBuilderView(
                mobileViewListList[0].mobileViewTabID ?: "", mMobileView.mobileViewID ?: ""
            )

            if (aActionList != null && aActionList.size > 0) {
                for (aMobileActionBuilder in aActionList) {
                    val aAB_TriggerOnTypeInternalName =
                        aMobileActionBuilder.triggerOnTypeInternalName
                    val aAB_TriggerActionInternalName =
                        aMobileActionBuilder.triggerActionInternalName

                    // Only ViewOnLoad/HighlightColour actions touch the colour. Actions are
                    // applied in list order, so the last matching one decides the final value.
                    if (aAB_TriggerOnTypeInternalName.equals("ViewOnLoad")) {
                        if (aAB_TriggerActionInternalName.equals("HighlightColour")) {
                            if (aMobileActionBuilder.saveOnFieldInternalName.equals(
                                    "ViewOnly"
                                ) || aMobileActionBuilder.saveOnFieldInternalName.equals(
                                    "ViewandSubgrid"
                                )
                            )
                                // The colour is written to shared DBCommonValues, not to this
                                // fragment. A HighlightColour action saved on any other field
                                // resets it to an empty string.
                                DBCommonValues.let { it.mActionColor_Code = aMobileActionBuilder.actionValue2 ?: "" }
                            else DBCommonValues.let { it.mActionColor_Code = "" }
                        }
                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
