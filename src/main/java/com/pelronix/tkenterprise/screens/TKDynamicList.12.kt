package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Fragment that reads and resets the fields of a dynamically built filter form, and marks list
 * rows with an "is_HighLight_" flag of "1" or "0".
 */
class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {

    private var mView : View?= null

    private var tkUIFields : TKUiFields? = null

    private lateinit var mActionBuilder : TKActionBuilder
    private lateinit var mTKHelper : TKHelper

    var dynamicList : ArrayList<HashMap<String, String>>? = null
    var dynamicSubList : LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>? = null

    private lateinit var mobileViewListList : ArrayList<MobileViewList>

    /**
     * Walks every row under dynamic_parent_layout and appends one AddFormValue per row, even when
     * no known field is found. The field kind is detected by which view id the row contains. If a
     * row holds several kinds, they all write into the same mAddValue. An exception ends the walk,
     * and aFormValue keeps the rows added so far.
     */
    private fun getSingleFormValue(parentView : View, aFormValue : ArrayList<AddFormValue>, aChild : Int) {

        try {
            val dynamicLayout = parentView.findViewById(R.id.dynamic_parent_layout) as LinearLayout
            val dCount = dynamicLayout.childCount
            if (dCount > 0) {
                var k = 0
                while (k < dCount){
                    val mainlayout = dynamicLayout.getChildAt(k)
                    val mAddValue = AddFormValue()
                    if (mainlayout.findViewById<View>(R.id.form_add_EDT) != null) {
                        val addEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_add_EDT)

                        // Untagged fields are skipped. A null tkUIFields skips the field too, so
                        // the row is appended empty.
                        if (mTKHelper.checkEditTextTag(addEDT) && tkUIFields != null) {

                            tkUIFields?.getEditTextTagValue(addEDT, mAddValue, aChild)
                        }
                    }

                    if (mainlayout.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val addMULEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_add_mul_EDT)

                        if (mTKHelper.checkEditTextTag(addMULEDT) && tkUIFields != null) {

                            tkUIFields?.getMultiTextTagValue(addMULEDT, mAddValue, aChild)
                        }
                    }

                    // spinner
                    if (mainlayout.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val spinnerLAY: TextInputLayout =
                            mainlayout.findViewById(R.id.form_spinner_LAY)
                        val spinnerEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_spinner_EDT)

                        if (mTKHelper.checkEditTextTag(spinnerEDT) && tkUIFields != null) {

                            tkUIFields?.getSpinnerTagValue(spinnerEDT, mAddValue, aChild, spinnerLAY)
                        }
                    }

                    // checkbox
                    if (mainlayout.findViewById<View>(R.id.form_checkbox_layout) != null) {
                        val checkboxLAY: LinearLayout =
                            mainlayout.findViewById(R.id.form_checkbox_layout)
                        val checkboxCC: AppCompatCheckBox =
                            mainlayout.findViewById(R.id.form_checkbox)

                        if (mTKHelper.checkEditTextTag(checkboxLAY) && tkUIFields != null) {

                            tkUIFields?.getCheckBoxTagValue(checkboxLAY, mAddValue, aChild, checkboxCC)
                        }
                    }

                    // Switch
                    if (mainlayout.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val switchCC: SwitchCompat = mainlayout.findViewById(R.id.form_switch)
                        val switchLAY: LinearLayout =
                            mainlayout.findViewById(R.id.form_SwitchCompat_layout)

                        if (mTKHelper.checkEditTextTag(switchLAY) && tkUIFields != null) {

                            tkUIFields?.getSwitchTagValue(switchLAY, mAddValue, aChild, switchCC)
                        }
                    }

                    // Radio
                    if (mainlayout.findViewById<View>(R.id.form_RadioGroup_layout) != null) {

                        val mRadioGroup: RadioGroup = mainlayout.findViewById(R.id.form_radio_group)
                        val mRadioLayLin: LinearLayout =
                            mainlayout.findViewById(R.id.form_RadioGroup_layout)

                        if (mTKHelper.checkEditTextTag(mRadioLayLin) && tkUIFields != null) {
                            tkUIFields?.getRadioGroupTagValue(mRadioLayLin, mRadioGroup, mAddValue, aChild)
                        }
                    }

                    if (mainlayout.findViewById<View>(R.id.form_location_LAY) != null) {
                        val addEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_location_EDT)

                        if (mTKHelper.checkEditTextTag(addEDT)) {

                            val geoLocationTag = tkUIFields?.getGeoLocationEditTextTagValue(addEDT, mAddValue, aChild)!!

                            // Only locations with a value go into the shared list on
                            // TKDynamicTabController. clearAll empties that list.
                            if (geoLocationTag.mValue != "" && !geoLocationTag.mValue.isNullOrEmpty()) {
                                TKDynamicTabController.mGeoLocationFieldFilterDynamicList.add(geoLocationTag)
                            }
                        }
                    }

                    aFormValue.add(mAddValue)
                    k += 1
                }
            }
        } catch (ae: Exception) {
            // The failure is printed and swallowed, and the caller still sees a partly filled
            // aFormValue.
            ae.printStackTrace()
        }
    }

    /**
     * Order: the shared geo-location list is emptied first, then the keyboard is hidden, then
     * every block under ll_dynamic_filter is reset. requireActivity throws if the fragment is not
     * attached.
     */
    private fun clearAll() {
        TKDynamicTabController.mGeoLocationFieldFilterDynamicList.clear()
        val mActivity = requireActivity()
        mTKHelper.hideKeyboard(mActivity)

        // region FILTER FORM
        val mainFormLay: LinearLayout = mView!!.findViewById(R.id.ll_dynamic_filter)

        val formChildCount = mainFormLay.childCount

        if(formChildCount > 0){
            for (i in 0 until formChildCount) {
                val child = mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)?.getChildAt(i)
                setSingleFormValue(child!!)
            }
        }
        // endregion
    }

    /**
     * Resets each recognised field in every row. The tag's mValue becomes "", the widget is
     * cleared, and the same tag object is set back. Fields without a tag are left untouched. A tag
     * that is not a FormTag throws ClassCastException, which is caught here and stops the
     * remaining rows.
     */
    private fun setSingleFormValue(parentView : View){
        try{
            val mainParentLay: LinearLayout = parentView.findViewById(R.id.dynamic_parent_layout)
            val mainChildCount = mainParentLay.childCount

            if(mainChildCount > 0){
                for (k in 0 until mainChildCount) {

                    val mainLayout: View = mainParentLay.getChildAt(k)

                    //region Common EditText
                    if(mainLayout.findViewById<View>(R.id.form_add_EDT) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_add_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    //endregion

                    // region CommonMultiLine
                    if(mainLayout.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_add_mul_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    // endregion

                    // region Spinner
                    if(mainLayout.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val spinnerLayEDT:TextInputLayout = mainLayout.findViewById(R.id.form_spinner_LAY)
                        val spinnerEDT:TextInputEditText = mainLayout.findViewById(R.id.form_spinner_EDT)

                        if(spinnerEDT.tag != null){
                            val tag: FormTag = spinnerEDT.tag as FormTag

                            tag.mValue = ""

                            spinnerEDT.tag = tag
                            spinnerEDT.setText("")

                            // After a reset the layout tag is an empty list for a multi-select
                            // spinner that had a tag, and an empty string in every other case.
                            if (tag.multiSelect == "1") {
                                if (spinnerLayEDT.tag != null) {
                                    spinnerLayEDT.tag = arrayListOf<String>()
                                } else spinnerLayEDT.tag = ""

                            } else {
                                if (spinnerLayEDT.tag != null) {
                                    spinnerLayEDT.tag = ""
                                } else spinnerLayEDT.tag = ""
                            }
                        }
                    }
                    // endregion

                    // region Checkbox
                    if(mainLayout.findViewById<View>(R.id.form_checkbox_layout) != null) {
                        val checkboxLay:LinearLayout = mainLayout.findViewById(R.id.form_checkbox_layout)
                        val checkboxEDT:AppCompatCheckBox = mainLayout.findViewById(R.id.form_checkbox)

                        if(checkboxLay.tag != null){
                            val tag: FormTag = checkboxLay.tag as FormTag

                            tag.mValue = ""

                            checkboxLay.tag = tag
                            checkboxEDT.isChecked = false
                        }
                    }
                    // endregion

                    // region Switch
                    if(mainLayout.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val switchLay:LinearLayout = mainLayout.findViewById(R.id.form_SwitchCompat_layout)
                        val switchEDT:SwitchCompat = mainLayout.findViewById(R.id.form_switch)

                        if(switchLay.tag != null){
                            val tag: FormTag = switchLay.tag as FormTag

                            tag.mValue = ""

                            switchLay.tag = tag
                            switchEDT.isChecked = false
                        }
                    }
                    // endregion

                    // region RadioGroup
                    if(mainLayout.findViewById<View>(R.id.form_RadioGroup_layout) != null) {
                        val radioLay:LinearLayout = mainLayout.findViewById(R.id.form_RadioGroup_layout)
                        val radioGroupEDT:RadioGroup = mainLayout.findViewById(R.id.form_radio_group)

                        if(radioLay.tag != null){
                            val tag: FormTag = radioLay.tag as FormTag

                            tag.mValue = ""

                            radioLay.tag = tag

                            // Every RadioButton in the group is unchecked. Other child views are
                            // skipped.
                            val radioCount = radioGroupEDT.childCount

                            var i = 0
                            if (radioCount > 0) {
                                while (i < radioCount) {
                                    val radioButton = radioGroupEDT.getChildAt(i)
                                    if (radioButton is RadioButton) {
                                        radioButton.isChecked = false
                                        if (i == i) {
                                            radioButton.isChecked
                                        }
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    // endregion

                    // region Location
                    if(mainLayout.findViewById<View>(R.id.form_location_LAY) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_location_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""
                            // Location tags also lose their coordinates and return to 0.0 / 0.0.
                            tag.mLat = 0.0
                            tag.mLong = 0.0

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    //endregion
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //region #region For Task Status

    private var isTask = false

    /**
     * isTask turns true when a task module row exists for this module. Nothing here sets it back
     * to false. A null moduleID throws.
     */
    private fun taskModule() {

        val taskStatusID = mDBHelper.getTaskModule("Module", mPassObject.moduleID!!)
        if (taskStatusID != null) {
            isTask = true
        }

    }

    //endregion

    //region #region For Offset

    private var mOffset = 0

    /**
     * The page is stored as given, with no range check.
     */
    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    //endregion

    private lateinit var mFilterFunction: TKFilterFunction

    /**
     * Flags every row of dynamicList against the filter mFilterID. A null internalName is treated
     * as "" and stored in DBCommonValues.mModule_Name. An empty or null list does nothing.
     */
    private fun CheckFilterCondtion_View() {
        try {

            var moduleName = mPassObject.internalName
            if (moduleName == null) {
                moduleName = ""
            }
            DBCommonValues.mModule_Name =  moduleName

            // For example, internalName "Task" gives "TaskID".
            val keyID = moduleName + "ID"

            if(dynamicList != null && dynamicList!!.isNotEmpty()) {

                var index = 0
                while (index < dynamicList!!.size) {

                    // The live row goes to setViewItemValue, but the filter check gets a
                    // LinkedHashMap copy, so any change the check makes to mapData never reaches
                    // the row. Only the "is_HighLight_" put below writes back.
                    mFilterFunction.setViewItemValue(dynamicList!![index])

                    val mapData = LinkedHashMap<String, String>(dynamicList!![index])

                    val isOk = mFilterFunction.getFilterSubgridItem(mFilterID, moduleName, mapData)

                    if(isOk){
                        // The flag is overwritten on every pass, so a row flagged "1" earlier
                        // becomes "0" if it no longer matches.
                        dynamicList!![index].put("is_HighLight_", "1")
                    } else {
                        dynamicList!![index].put("is_HighLight_", "0")
                    }
                    index += 1
                }
            }
        } catch (ae: Exception) {
            ae.printStackTrace()
        }
    }

    /**
     * Same highlighting as the flat list, applied to every child item of every header. Empty
     * headers are skipped.
     */
    private fun CheckFilterCondtion_ExpandListView() {
        try {
            var moduleName = mPassObject.internalName
            if (moduleName == null) {
                moduleName = ""
            }

            if(dynamicSubList != null && dynamicSubList!!.isNotEmpty()) {
                dynamicSubList!!.forEach { key, headerList ->
                    if(headerList.isNotEmpty()){
                        // Unlike the flat list, these items are checked and flagged in place, with
                        // no copy and no setViewItemValue call. The module name is not stored in
                        // DBCommonValues here.
                        headerList.forEach { mItem ->
                            val isOk = mFilterFunction.getFilterSubgridItem(mFilterID, moduleName, mItem)

                            if(isOk){
                                mItem.put("is_HighLight_", "1")
                            } else {
                                mItem.put("is_HighLight_", "0")
                            }
                        }
                    }
                }
            }
        } catch (ae: Exception) {
            ae.printStackTrace()
        }
    }

    //region ActionColor

    private fun GetActionColorView() {
        try {
            // An empty mobileViewListList throws on get(0). An uninitialised lateinit throws too.
            // Both are caught below, leaving mActionColor_Code unchanged.
            val mMobileViewTabID = mobileViewListList.get(0).mobileViewTabID

            // A null tab ID or view ID is passed on as "".
            val mMobileViewTabIDz = mMobileViewTabID ?: ""

            val mMobileViewTabName = mMobileView.mobileViewID
            val mMobileViewTabNamez = mMobileViewTabName ?: ""

            val mActionListAdapterView = mActionBuilder.checkActionBuilderView(
                mMobileViewTabIDz,
                mMobileViewTabNamez
            )

            if (mActionListAdapterView != null && mActionListAdapterView.isNotEmpty()) {
                for (actionObject in mActionListAdapterView) {

                    val triggetID = actionObject.triggerOnTypeInternalName
                    val mObjectActionName = actionObject.triggerActionInternalName

                    // Only ViewOnLoad/HighlightColour actions count. Each match overwrites
                    // mActionColor_Code, so the last match wins. A match saved on any other field
                    // clears the code. If nothing matches, the previous code stays.
                    if (triggetID == "ViewOnLoad" && mObjectActionName == "HighlightColour") {

                        if (actionObject.saveOnFieldInternalName == "ViewOnly" || actionObject.saveOnFieldInternalName == "ViewandSubgrid") {
                            DBCommonValues.mActionColor_Code = actionObject.actionValue2 ?: ""
                        } else DBCommonValues.mActionColor_Code = ""

                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion
}
